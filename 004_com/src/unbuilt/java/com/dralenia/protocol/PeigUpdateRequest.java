/*
 * Gathers up to eleven values for an update request through setters, and toXml writes them into
 * one XmlElement. The three keys and the security parameters are nested by their own conversion
 * methods. The remaining strings and byte arrays become direct children, and a field left null
 * produces no child.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Peig update request.
 */
public final class PeigUpdateRequest {
  private String peigStatus;
  private SecurityParameters sParams;
  private byte[] uidPeig;
  private byte[] uids;
  private KeyInfo uipk;
  private byte[] euipk;
  private byte[] rs2Data;
  private KeyInfo dhpuk1;
  private KeyInfo dhpuk2;
  private String peigInputType;
  private byte[] oldUid;

  public void setPeigStatus(final String peigStatus) {
    this.peigStatus = peigStatus;
  }

  public void setSParams(final SecurityParameters sParams) {
    this.sParams = sParams;
  }

  public void setUidPeig(final byte[] uidPeig) {
    this.uidPeig = uidPeig;
  }

  public void setUids(final byte[] uids) {
    this.uids = uids;
  }

  public void setUipk(final KeyInfo uipk) {
    this.uipk = uipk;
  }

  public void setEuipk(final byte[] euipk) {
    this.euipk = euipk;
  }

  public void setRs2Data(final byte[] rs2Data) {
    this.rs2Data = rs2Data;
  }

  public void setDhpuk1(final KeyInfo dhpuk1) {
    this.dhpuk1 = dhpuk1;
  }

  public void setDhpuk2(final KeyInfo dhpuk2) {
    this.dhpuk2 = dhpuk2;
  }

  public void setPeigInputType(final String peigInputType) {
    this.peigInputType = peigInputType;
  }

  public void setOldUid(final byte[] oldUid) {
    this.oldUid = oldUid;
  }

  /**
   * Child order is fixed: statusPeig, sPar, uidPeig, uids, uipk, euipk, rs2, dhpuk1, dhpuk2,
   * peigInputType, oldUid. Setting just uipk and oldUid gives two children, uipk then oldUid.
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
      // Security parameters are written under sPar, the tag that SpInfo reads; PeigCommitRequest
      // uses sParn instead.
      final XmlElement subelement = sParams.toElement("sPar");
      element.addChild(subelement);
    }
    // -- uidPeig
    if (uidPeig != null) {
      final XmlElement subelement = new XmlElement("uidPeig", uidPeig);
      element.addChild(subelement);
    }
    // -- uids
    if (uids != null) {
      final XmlElement subelement = new XmlElement("uids", uids);
      element.addChild(subelement);
    }
    // -- uipk
    if (uipk != null) {
      // uipk is nested as a KeyInfo while euipk below is written as raw bytes, and both may be
      // present at once.
      final XmlElement subelement = uipk.toXml("uipk");
      element.addChild(subelement);
    }
    // -- euipk
    if (euipk != null) {
      final XmlElement subelement = new XmlElement("euipk", euipk);
      element.addChild(subelement);
    }
    // -- rs2Data
    if (rs2Data != null) {
      final XmlElement subelement = new XmlElement("rs2", rs2Data);
      element.addChild(subelement);
    }
    // -- dhpuk1
    if (dhpuk1 != null) {
      // dhpuk1 and dhpuk2 are separate KeyInfo children, written in that order.
      final XmlElement subelement = dhpuk1.toXml("dhpuk1");
      element.addChild(subelement);
    }
    // -- dhpuk2
    if (dhpuk2 != null) {
      final XmlElement subelement = dhpuk2.toXml("dhpuk2");
      element.addChild(subelement);
    }
    // -- peigInputType
    if (peigInputType != null) {
      final XmlElement subelement = new XmlElement("peigInputType", peigInputType);
      element.addChild(subelement);
    }
    // -- oldUid
    if (oldUid != null) {
      final XmlElement subelement = new XmlElement("oldUid", oldUid);
      element.addChild(subelement);
    }
    return element;
  }
}
