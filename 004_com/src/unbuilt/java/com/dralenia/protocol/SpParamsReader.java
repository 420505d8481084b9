/*
 * Reads the security parameters and spId from an element, taking the parameters from the sParn
 * child, which is the tag PeigCommitRequest writes. A null or empty element leaves both fields
 * unchanged.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Security parameters reader.
 */
public final class SpParamsReader {
  private SecurityParameters sParams;
  private String spId;

  public SecurityParameters getSParams() {
    return sParams;
  }

  public String getSpId() {
    return spId;
  }

  public void readFrom(final XmlElement element) {
    if (element == null) {
      return;
    }
    if (element.isEmpty()) {
      return;
    }
    // -- sParams
    if (element.findChild("sParn") != null) {
      // A new SecurityParameters is created on each read, replacing any earlier one.
      sParams = new SecurityParameters();
      sParams.readFrom(element.findChild("sParn"));
    }
    // -- spId
    if (element.getChildText("spId") != null) {
      spId = element.getChildText("spId");
    }
  }
}
