/*
 * Carries a parameter as three byte arrays, a name, a value and a secondary value, plus a version
 * string, to and from an XML element. toElement writes version, parameterName, parameterValue and
 * parameterSecondaryValue children under the caller's tag and skips nulls. fromElement reads the
 * same tags back, taking text for version and bytes for the rest. version is only filled by
 * fromElement.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents a Parameter object in the DRALENIA protocol.
 */
public final class Parameter {

    private String version;
    private byte[] parameterName;
    private byte[] parameterValue;
    private byte[] parameterSecondaryValue;

    public Parameter() {
    }

    public byte[] getParameterName() {
        return parameterName;
    }

    public void setParameterName(byte[] parameterName) {
        this.parameterName = parameterName;
    }

    public byte[] getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(byte[] parameterValue) {
        this.parameterValue = parameterValue;
    }

    public byte[] getParameterSecondaryValue() {
        return parameterSecondaryValue;
    }

    public void setParameterSecondaryValue(byte[] parameterSecondaryValue) {
        this.parameterSecondaryValue = parameterSecondaryValue;
    }

    /**
     * The byte fields go through XmlElement's byte-array constructor, while version uses the
     * string form. fromElement mirrors this with getChildBytes and getChildText.
     */
    public XmlElement toElement(String tagName) {
        XmlElement element = new XmlElement(tagName);
        if (version != null) {
            element.addChild(new XmlElement("version", version));
        }
        if (parameterName != null) {
            element.addChild(new XmlElement("parameterName", parameterName));
        }
        if (parameterValue != null) {
            element.addChild(new XmlElement("parameterValue", parameterValue));
        }
        if (parameterSecondaryValue != null) {
            element.addChild(new XmlElement("parameterSecondaryValue", parameterSecondaryValue));
        }
        return element;
    }

    /**
     * A null or empty element leaves all four fields unchanged. Otherwise only the fields with a
     * matching child are replaced, so missing tags keep earlier values.
     */
    public void fromElement(XmlElement element) {
        if (element == null) {
            return;
        }
        if (element.isEmpty()) {
            return;
        }

        if (element.getChildText("version") != null) {
            this.version = element.getChildText("version");
        }
        if (element.getChildBytes("parameterName") != null) {
            this.parameterName = element.getChildBytes("parameterName");
        }
        if (element.getChildBytes("parameterValue") != null) {
            this.parameterValue = element.getChildBytes("parameterValue");
        }
        if (element.getChildBytes("parameterSecondaryValue") != null) {
            this.parameterSecondaryValue = element.getChildBytes("parameterSecondaryValue");
        }
    }
}
