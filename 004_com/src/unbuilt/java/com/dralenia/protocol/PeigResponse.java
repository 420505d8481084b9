/*
 * Holds response data with a getter and setter for each of six fields, and toXml serialises them.
 * Those fields share types and element names with the matching fields of PeigCommitRequest, which
 * has security parameters and newPeigCommit as well. A null field produces no child.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Peig data response.
 */
public final class PeigResponse {
  private String peigStatus;
  private byte[] uid;
  private byte[] rs2Data;
  private KeyInfo dhpuk1;
  private String peigInputType;
  private byte[] peigCommit;

  public String getPeigStatus() {
    return peigStatus;
  }

  public void setPeigStatus(final String peigStatus) {
    this.peigStatus = peigStatus;
  }

  public byte[] getUid() {
    return uid;
  }

  public void setUid(final byte[] uid) {
    this.uid = uid;
  }

  public byte[] getRs2Data() {
    return rs2Data;
  }

  public void setRs2Data(final byte[] rs2Data) {
    this.rs2Data = rs2Data;
  }

  /**
   * Returns the stored KeyInfo itself, so changes made through it show up in later toXml output.
   */
  public KeyInfo getDhpuk1() {
    return dhpuk1;
  }

  public void setDhpuk1(final KeyInfo dhpuk1) {
    this.dhpuk1 = dhpuk1;
  }

  public String getPeigInputType() {
    return peigInputType;
  }

  public void setPeigInputType(final String peigInputType) {
    this.peigInputType = peigInputType;
  }

  public byte[] getPeigCommit() {
    return peigCommit;
  }

  public void setPeigCommit(final byte[] peigCommit) {
    this.peigCommit = peigCommit;
  }

  /**
   * Writes non-null fields in the order statusPeig, uid, rs2, dhpuk1, peigInputType, peigCommit;
   * an instance with nothing set gives an element with no children.
   */
  public XmlElement toXml(final String elementName) {
    final XmlElement element = new XmlElement(elementName);
    // -- peigStatus
    if (peigStatus != null) {
      final XmlElement subelement = new XmlElement("statusPeig", peigStatus);
      element.addChild(subelement);
    }
    // -- uid
    if (uid != null) {
      final XmlElement subelement = new XmlElement("uid", uid);
      element.addChild(subelement);
    }
    // -- rs2Data
    if (rs2Data != null) {
      final XmlElement subelement = new XmlElement("rs2", rs2Data);
      element.addChild(subelement);
    }
    // -- dhpuk1
    if (dhpuk1 != null) {
      final XmlElement subelement = dhpuk1.toXml("dhpuk1");
      element.addChild(subelement);
    }
    // -- peigInputType
    if (peigInputType != null) {
      final XmlElement subelement = new XmlElement("peigInputType", peigInputType);
      element.addChild(subelement);
    }
    // -- peigCommit
    if (peigCommit != null) {
      final XmlElement subelement = new XmlElement("peigCommit", peigCommit);
      element.addChild(subelement);
    }
    return element;
  }
}
