/*
 * Holds a key description of up to seven parts and converts it both ways. toXml writes each
 * non-null field as a child named KeyName, KeyValue, MgmtData and so on, and readFrom copies the
 * same children back. Only keyValue has a setter and getter; the other fields are filled by
 * readFrom and carried through to toXml. An instance read from one element can therefore be
 * written again under another outer name.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Key info.
 */
public final class KeyInfo {
  private String keyName;
  private byte[] keyValue;
  private String mgmtData;
  private String pgpData;
  private String retrievalMethod;
  private String spkiData;
  private String x509Data;

  public byte[] getKeyValue() {
    return keyValue;
  }

  public void setKeyValue(final byte[] keyValue) {
    this.keyValue = keyValue;
  }

  /**
   * elementName names the outer element, such as dhpuk1 or uipk in the request classes, and the
   * children always appear in field order.
   */
  public XmlElement toXml(final String elementName) {
    final XmlElement element = new XmlElement(elementName);
    // -- keyName
    if (keyName != null) {
      final XmlElement subelement = new XmlElement("KeyName", keyName);
      element.addChild(subelement);
    }
    // -- keyValue
    if (keyValue != null) {
      final XmlElement subelement = new XmlElement("KeyValue", keyValue);
      element.addChild(subelement);
    }
    // -- mgmtData
    if (mgmtData != null) {
      final XmlElement subelement = new XmlElement("MgmtData", mgmtData);
      element.addChild(subelement);
    }
    // -- pgpData
    if (pgpData != null) {
      final XmlElement subelement = new XmlElement("PGPData", pgpData);
      element.addChild(subelement);
    }
    // -- retrievalMethod
    if (retrievalMethod != null) {
      final XmlElement subelement = new XmlElement("RetrievalMethod", retrievalMethod);
      element.addChild(subelement);
    }
    // -- spkiData
    if (spkiData != null) {
      final XmlElement subelement = new XmlElement("SPKIData", spkiData);
      element.addChild(subelement);
    }
    // -- x509Data
    if (x509Data != null) {
      final XmlElement subelement = new XmlElement("X509Data", x509Data);
      element.addChild(subelement);
    }
    return element;
  }

  /**
   * Returns unchanged for a null or empty element; each child found overwrites its field, and a
   * missing child leaves the old value in place.
   */
  public void readFrom(final XmlElement element) {
    if (element == null) {
      return;
    }
    if (element.isEmpty()) {
      return;
    }
    // -- keyName
    if (element.getChildText("KeyName") != null) {
      keyName = element.getChildText("KeyName");
    }
    // -- keyValue
    if (element.getChildBytes("KeyValue") != null) {
      // KeyValue is read as bytes while every other part is read as text, matching how toXml
      // writes them.
      keyValue = element.getChildBytes("KeyValue");
    }
    // -- mgmtData
    if (element.getChildText("MgmtData") != null) {
      mgmtData = element.getChildText("MgmtData");
    }
    // -- pgpData
    if (element.getChildText("PGPData") != null) {
      pgpData = element.getChildText("PGPData");
    }
    // -- retrievalMethod
    if (element.getChildText("RetrievalMethod") != null) {
      retrievalMethod = element.getChildText("RetrievalMethod");
    }
    // -- spkiData
    if (element.getChildText("SPKIData") != null) {
      spkiData = element.getChildText("SPKIData");
    }
    // -- x509Data
    if (element.getChildText("X509Data") != null) {
      x509Data = element.getChildText("X509Data");
    }
  }
}
