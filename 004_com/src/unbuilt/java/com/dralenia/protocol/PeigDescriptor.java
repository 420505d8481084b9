/*
 * Holds a version string and byte-array name, type and colour values set through setters, and
 * toXml writes each non-null one as a child element.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Peig descriptor.
 */
public final class PeigDescriptor {
  private String version;
  private byte[] peigName;
  private byte[] peigType;
  private byte[] peigColor;
  private byte[] peigSkin;

  public void setVersion(final String version) {
    this.version = version;
  }

  public void setPeigName(final byte[] peigName) {
    this.peigName = peigName;
  }

  public void setPeigType(final byte[] peigType) {
    this.peigType = peigType;
  }

  public void setPeigColor(final byte[] peigColor) {
    this.peigColor = peigColor;
  }

  /**
   * The caller supplies the outer name, as AuthRequest and PeigDetailsRequest do with mgmtPeig.
   * Children follow the order version, peigName, peigType, peigColor, then peigSkin.
   */
  public XmlElement toXml(final String elementName) {
    final XmlElement element = new XmlElement(elementName);
    // -- version
    if (version != null) {
      final XmlElement subelement = new XmlElement("version", version);
      element.addChild(subelement);
    }
    // -- peigName
    if (peigName != null) {
      final XmlElement subelement = new XmlElement("peigName", peigName);
      element.addChild(subelement);
    }
    // -- peigType
    if (peigType != null) {
      final XmlElement subelement = new XmlElement("peigType", peigType);
      element.addChild(subelement);
    }
    // -- peigColor
    if (peigColor != null) {
      final XmlElement subelement = new XmlElement("peigColor", peigColor);
      element.addChild(subelement);
    }
    // -- peigSkin
    if (peigSkin != null) {
      final XmlElement subelement = new XmlElement("peigSkin", peigSkin);
      element.addChild(subelement);
    }
    return element;
  }
}
