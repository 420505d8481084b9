/*
 * Reads only the spId text child from an element. A null or empty element, or a missing child,
 * leaves spId unchanged, which is null on a fresh instance.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * SP ID reader.
 */
public final class SpIdReader {
  private String spId;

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
    // -- spId
    if (element.getChildText("spId") != null) {
      spId = element.getChildText("spId");
    }
  }
}
