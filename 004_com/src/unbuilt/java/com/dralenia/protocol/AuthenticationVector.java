/*
 * Holds a version, an index and a byte value that travel as one XML element in both directions.
 * toElement writes version, index and value children under a tag the caller chooses, and
 * fromElement reads the same three tag names back. Both methods skip null fields and absent
 * children. So an element written from an object with only an index set reads back with version
 * and value still null.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an AuthenticationVector object in the DRALENIA protocol.
 */
public final class AuthenticationVector {

    private String version;
    private String index;
    private byte[] value;

    public AuthenticationVector() {
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * The caller supplies the tag name. ExtObjectRequest and ExtObjectVectorRequest both pass
     * authenticationVector.
     */
    public XmlElement toElement(String tagName) {
        XmlElement element = new XmlElement(tagName);
        if (version != null) {
            element.addChild(new XmlElement("version", version));
        }
        if (index != null) {
            element.addChild(new XmlElement("index", index));
        }
        if (value != null) {
            element.addChild(new XmlElement("value", value));
        }
        return element;
    }

    /**
     * A null or empty element sets nothing. Otherwise only the fields whose child is present are
     * overwritten: version as text, value as bytes.
     */
    public void fromElement(XmlElement element) {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("version") != null) {
            this.version = element.getChildText("version");
        }
        if (element.getChildText("index") != null) {
            this.index = element.getChildText("index");
        }
        if (element.getChildBytes("value") != null) {
            this.value = element.getChildBytes("value");
        }
    }
}
