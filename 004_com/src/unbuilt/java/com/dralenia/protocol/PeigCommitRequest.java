/*
 * Assembles a commit request from setters and converts it with toXml into an element whose
 * children follow a fixed order. Security parameters and the dhpuk1 key are nested through their
 * own conversion methods. Strings and byte arrays become direct children, and any null field is
 * left out.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * PEIG commit request.
 */
public final class PeigCommitRequest {
  private String peigStatus;
  private SecurityParameters sParams;
  private byte[] uid;
  private byte[] rs2Data;
  private KeyInfo dhpuk1;
  private String peigInputType;
  private byte[] peigCommit;
  private byte[] newPeigCommit;

  public void setPeigStatus(final String peigStatus) {
    this.peigStatus = peigStatus;
  }

  public void setSParams(final SecurityParameters sParams) {
    this.sParams = sParams;
  }

  public void setUid(final byte[] uid) {
    this.uid = uid;
  }

  public void setRs2Data(final byte[] rs2Data) {
    this.rs2Data = rs2Data;
  }

  public void setDhpuk1(final KeyInfo dhpuk1) {
    this.dhpuk1 = dhpuk1;
  }

  public void setPeigInputType(final String peigInputType) {
    this.peigInputType = peigInputType;
  }

  public void setPeigCommit(final byte[] peigCommit) {
    this.peigCommit = peigCommit;
  }

  public void setNewPeigCommit(final byte[] newPeigCommit) {
    this.newPeigCommit = newPeigCommit;
  }

  /**
   * Children come in the order statusPeig, sParn, uid, rs2, dhpuk1, peigInputType, peigCommit,
   * newPeigCommit, no matter what order the setters ran in.
   */
  public XmlElement toXml(final String elementName) {
    final XmlElement element = new XmlElement(elementName);
    // -- peigStatus
    if (peigStatus != null) {
      final XmlElement subelement = new XmlElement("statusPeig", peigStatus);
      element.addChild(subelement);
    }
    // -- sParams
    if (sParams != null) {
      // Security parameters go under the tag sParn, the same tag that SpParamsReader looks for.
      final XmlElement subelement = sParams.toElement("sParn");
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
      // The current commit and the new commit are written independently, so either, both or
      // neither may appear.
      final XmlElement subelement = new XmlElement("peigCommit", peigCommit);
      element.addChild(subelement);
    }
    // -- newPeigCommit
    if (newPeigCommit != null) {
      final XmlElement subelement = new XmlElement("newPeigCommit", newPeigCommit);
      element.addChild(subelement);
    }
    return element;
  }
}
