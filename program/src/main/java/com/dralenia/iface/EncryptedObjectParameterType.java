/*
 * Holds one named parameter as a version string plus three byte arrays for the name, a value and a
 * secondary value, and converts it to and from a SOAPElement. Every field except version travels
 * as bytes, so this class does no text decoding of the name. ExtObjectType builds its list from
 * these, one for each repeated objectParameters child.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class EncryptedObjectParameterType {

	protected String version;
	/**
	 * Stored as raw bytes rather than as a String, so comparing two names needs a content
	 * comparison such as Arrays.equals, not equals on the arrays.
	 */
	protected byte[] parameterName;
	protected byte[] parameterValue;
	protected byte[] parameterSecondaryValue;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public byte[] getParameterName() {
        return parameterName;
    }

    public void setParameterName(byte[] value) {
        this.parameterName = value;
    }

    public byte[] getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(byte[] value) {
        this.parameterValue = value;
    }

    public byte[] getParameterSecondaryValue() {
        return parameterSecondaryValue;
    }

    public void setParameterSecondaryValue(byte[] value) {
        this.parameterSecondaryValue = value;
    }

	/**
	 * Children are written in the order version, name, value, secondary value, and each one only
	 * when it is non-null; a parameter whose secondary value is unset therefore has no
	 * parameterSecondaryValue element.
	 */
	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		if (version != null)
			element.addChild(new SOAPElement("version", version));
		if (parameterName != null)
			element.addChild(new SOAPElement("parameterName", parameterName));
		if (parameterValue != null)
			element.addChild(new SOAPElement("parameterValue", parameterValue));
		if (parameterSecondaryValue != null)
			element.addChild(new SOAPElement("parameterSecondaryValue", parameterSecondaryValue));

		return element;
	}

	/**
	 * Each byte field is set only when getElementByteArrayValue returns non-null, so on a fresh
	 * object a missing parameterSecondaryValue stays null.
	 */
	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
		if (message.getElementTextValue("version") != null)
			this.version = message.getElementTextValue("version");
		if (message.getElementByteArrayValue("parameterName") != null)
			this.parameterName = message.getElementByteArrayValue("parameterName");
		if (message.getElementByteArrayValue("parameterValue") != null)
			this.parameterValue = message.getElementByteArrayValue("parameterValue");
		if (message.getElementByteArrayValue("parameterSecondaryValue") != null)
			this.parameterSecondaryValue = message.getElementByteArrayValue("parameterSecondaryValue");
	}
}
