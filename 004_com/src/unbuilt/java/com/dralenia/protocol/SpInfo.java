/*
 * Parses an SP description from an XmlElement in readFrom and exposes each of its nine parts
 * through a getter. The nested security parameters and the sppuk and dhpuk1 keys are each parsed
 * by a fresh object of their own type. The remaining parts are copied as text or bytes.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * SP information.
 */
public final class SpInfo {
  private SecurityParameters sParams;
  private String spId;
  private byte[] uidSp;
  private KeyInfo sppuk;
  private byte[] esppuk;
  private KeyInfo dhpuk1;
  private String displayNameSp;
  private byte[] displayIconSp;
  private String homeUrl;

  public SecurityParameters getSParams() {
    return sParams;
  }

  public String getSpId() {
    return spId;
  }

  public byte[] getUidSp() {
    return uidSp;
  }

  public KeyInfo getSppuk() {
    return sppuk;
  }

  public byte[] getEsppuk() {
    return esppuk;
  }

  public KeyInfo getDhpuk1() {
    return dhpuk1;
  }

  public String getDisplayNameSp() {
    return displayNameSp;
  }

  public byte[] getDisplayIconSp() {
    return displayIconSp;
  }

  public String getHomeUrl() {
    return homeUrl;
  }

  /**
   * Returns at once for a null or empty element. Each child found replaces its field, while an
   * absent child keeps the earlier value, so a reused instance can mix two reads.
   */
  public void readFrom(final XmlElement element) {
    if (element == null) {
      return;
    }
    if (element.isEmpty()) {
      return;
    }
    // -- sParams
    if (element.findChild("sPar") != null) {
      // Security parameters are taken from the sPar child, the tag that PeigUpdateRequest writes.
      sParams = new SecurityParameters();
      sParams.readFrom(element.findChild("sPar"));
    }
    // -- spId
    if (element.getChildText("spId") != null) {
      spId = element.getChildText("spId");
    }
    // -- uidSp
    if (element.getChildBytes("uidSp") != null) {
      uidSp = element.getChildBytes("uidSp");
    }
    // -- sppuk
    if (element.findChild("sppuk") != null) {
      sppuk = new KeyInfo();
      sppuk.readFrom(element.findChild("sppuk"));
    }
    // -- esppuk
    if (element.getChildBytes("esppuk") != null) {
      // esppuk is read as plain bytes, unlike sppuk above, which is parsed as a KeyInfo.
      esppuk = element.getChildBytes("esppuk");
    }
    // -- dhpuk1
    if (element.findChild("dhpuk1") != null) {
      dhpuk1 = new KeyInfo();
      dhpuk1.readFrom(element.findChild("dhpuk1"));
    }
    // -- displayNameSp
    if (element.getChildText("displayNameSp") != null) {
      displayNameSp = element.getChildText("displayNameSp");
    }
    // -- displayIconSp
    if (element.getChildBytes("displayIconSp") != null) {
      displayIconSp = element.getChildBytes("displayIconSp");
    }
    // -- homeUrl
    if (element.getChildText("homeUrl") != null) {
      homeUrl = element.getChildText("homeUrl");
    }
  }
}
