/*
 * Builds a details request from setters and turns it into an XmlElement with toXml. Keys, the
 * management descriptor, the ext object and each authentication vector are nested through their
 * own conversion methods. Other fields become direct text or byte children. Authentication vectors
 * are added to the list from getAuthVectors, which toXml reads back when writing.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Peig details request.
 */
public final class PeigDetailsRequest {
  private String peigStatus;
  private byte[] uid;
  private byte[] uidPeig;
  private KeyInfo uipk;
  private PeigDescriptor mgmtPeig;
  private String peigInputType;
  private ExtObject extObject;
  /**
   * Null until getAuthVectors runs, and while it is null toXml writes no authenticationVector
   * children.
   */
  private List<AuthenticationVector> authVectors;
  private byte[] sessionKey;

  public void setPeigStatus(final String peigStatus) {
    this.peigStatus = peigStatus;
  }

  public void setUidPeig(final byte[] uidPeig) {
    this.uidPeig = uidPeig;
  }

  public void setUipk(final KeyInfo uipk) {
    this.uipk = uipk;
  }

  public void setMgmtPeig(final PeigDescriptor mgmtPeig) {
    this.mgmtPeig = mgmtPeig;
  }

  public void setPeigInputType(final String peigInputType) {
    this.peigInputType = peigInputType;
  }

  public void setExtObject(final ExtObject extObject) {
    this.extObject = extObject;
  }

  /**
   * Returns list of authentication vectors.
   *
   * @return list of {@link AuthenticationVector}
   */
  public List<AuthenticationVector> getAuthVectors() {
    // Creates the list lazily and returns the same instance on each call, so adding to the
    // returned list changes what toXml emits.
    if (authVectors == null) {
      authVectors = new ArrayList<AuthenticationVector>();
    }
    return authVectors;
  }

  public void setSessionKey(final byte[] sessionKey) {
    this.sessionKey = sessionKey;
  }

  /**
   * Each non-null field adds one child in the fixed order of the checks below; with only
   * peigStatus and sessionKey set, the result has two children, statusPeig then sZ.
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
    // -- uidPeig
    if (uidPeig != null) {
      final XmlElement subelement = new XmlElement("uidPeig", uidPeig);
      element.addChild(subelement);
    }
    // -- uipk
    if (uipk != null) {
      // The uipk key is nested as a KeyInfo element named uipk rather than written as raw bytes.
      final XmlElement subelement = uipk.toXml("uipk");
      element.addChild(subelement);
    }
    // -- mgmtPeig
    if (mgmtPeig != null) {
      final XmlElement subelement = mgmtPeig.toXml("mgmtPeig");
      element.addChild(subelement);
    }
    // -- peigInputType
    if (peigInputType != null) {
      final XmlElement subelement = new XmlElement("peigInputType", peigInputType);
      element.addChild(subelement);
    }
    // -- extObject
    if (extObject != null) {
      final XmlElement subelement = extObject.toHandle("extObject");
      element.addChild(subelement);
    }
    // -- authVectors
    if (authVectors != null && authVectors != null) {
      for (int i = 0; i < authVectors.size(); ++i) {
        // Null entries are skipped while the others keep their order, so vectors appear in list
        // order.
        if (authVectors.get(i) != null) {
          final XmlElement subelement = authVectors.get(i).toElement("authenticationVector");
          element.addChild(subelement);
        }
      }
    }
    // -- sessionKey
    if (sessionKey != null) {
      final XmlElement subelement = new XmlElement("sZ", sessionKey);
      element.addChild(subelement);
    }
    return element;
  }
}
