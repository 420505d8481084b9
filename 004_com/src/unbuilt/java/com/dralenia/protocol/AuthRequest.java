/*
 * Collects the fields of an authentication request through setters and turns them into an
 * XmlElement tree with toXml. Fields can be set in any order, and toXml appends one child per
 * non-null field in a fixed order. The management descriptor, the ext object and each
 * authentication vector are nested through their own conversion methods. Authentication vectors
 * are not set directly but added to the list that getAuthVectors hands out.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Authentication request.
 */
public final class AuthRequest {
  private String peigStatus;
  private byte[] uid;
  private PeigDescriptor mgmtPeig;
  private String peigInputType;
  private ExtObject extObject;
  /**
   * Stays null until getAuthVectors is first called, and while it is null toXml writes no vectors.
   */
  private List<AuthenticationVector> authVectors;
  private byte[] sessionKey;
  private byte[] userProof;

  public void setPeigStatus(final String peigStatus) {
    this.peigStatus = peigStatus;
  }

  public void setUid(final byte[] uid) {
    this.uid = uid;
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
    // Creates the list on the first call and returns that same instance afterwards, so callers add
    // vectors to it directly.
    if (authVectors == null) {
      authVectors = new ArrayList<AuthenticationVector>();
    }
    return authVectors;
  }

  public void setSessionKey(final byte[] sessionKey) {
    this.sessionKey = sessionKey;
  }

  public void setUserProof(final byte[] userProof) {
    this.userProof = userProof;
  }

  /**
   * The result's children follow this method's order, not the order the fields were set; with only
   * uid and sessionKey set, the element has two children, uid then sZ.
   */
  public XmlElement toXml(final String elementName) {
    final XmlElement element = new XmlElement(elementName);
    // -- peigStatus
    if (peigStatus != null) {
      // The peigStatus field is written under the element name statusPeig.
      final XmlElement subelement = new XmlElement("statusPeig", peigStatus);
      element.addChild(subelement);
    }
    // -- uid
    if (uid != null) {
      final XmlElement subelement = new XmlElement("uid", uid);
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
        // Null entries are skipped, so a list of three vectors with one null yields two
        // authenticationVector children, in list order.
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
    // -- userProof
    if (userProof != null) {
      final XmlElement subelement = new XmlElement("userProof", userProof);
      element.addChild(subelement);
    }
    return element;
  }
}
