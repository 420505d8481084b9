/*
 * Fills its fields from a received XmlElement through readFrom and exposes them through getters.
 * The nested ext object and key elements are parsed by fresh ExtObject and KeyInfo instances. Byte
 * fields come from children with short tags such as eX, sY and schnorrE.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Authentication response.
 */
public final class AuthResponse {
  private String spId;
  private ExtObject extObject;
  private byte[] ephemeralX;
  private KeyInfo dhpuk2;
  private byte[] sigY;
  private byte[] schnorrProof;

  public String getSpId() {
    return spId;
  }

  public ExtObject getExtObject() {
    return extObject;
  }

  public byte[] getEphemeralX() {
    return ephemeralX;
  }

  public KeyInfo getDhpuk2() {
    return dhpuk2;
  }

  public byte[] getSigY() {
    return sigY;
  }

  public byte[] getSchnorrProof() {
    return schnorrProof;
  }

  /**
   * Does nothing for a null or empty element; an absent child leaves its field as it was, so a
   * reused instance keeps values from an earlier read.
   */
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
    // -- extObject
    if (element.findChild("extObject") != null) {
      // A new object is created on each read, so an earlier parsed value is replaced rather than
      // merged.
      extObject = new ExtObject();
      extObject.fromHandle(element.findChild("extObject"));
    }
    // -- ephemeralX
    if (element.getChildBytes("eX") != null) {
      ephemeralX = element.getChildBytes("eX");
    }
    // -- dhpuk2
    if (element.findChild("dhpuk2") != null) {
      dhpuk2 = new KeyInfo();
      dhpuk2.readFrom(element.findChild("dhpuk2"));
    }
    // -- sigY
    if (element.getChildBytes("sY") != null) {
      sigY = element.getChildBytes("sY");
    }
    // -- schnorrProof
    if (element.getChildBytes("schnorrE") != null) {
      schnorrProof = element.getChildBytes("schnorrE");
    }
  }
}
