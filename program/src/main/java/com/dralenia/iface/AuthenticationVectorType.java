/*
 * Holds a version string, an index string and a byte-array value, and converts them to and from a
 * flat SOAPElement with one child for each field that is set.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class AuthenticationVectorType {

	protected String version;
	/**
	 * index is kept as text rather than a number, so no parsing or range check happens here, and
	 * whatever string arrives is stored as it is.
	 */
	protected String index;
	protected byte[] value;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String value) {
        this.index = value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		if (version != null)
			element.addChild(new SOAPElement("version", version));
		if (index != null)
			element.addChild(new SOAPElement("index", index));
		if (value != null)
			element.addChild(new SOAPElement("value", value));

		return element;
	}

	/**
	 * A null or empty message changes nothing, and a child that is absent leaves its field as it
	 * was; on a fresh object that field stays null.
	 */
	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
		if (message.getElementTextValue("version") != null)
			this.version = message.getElementTextValue("version");
		if (message.getElementTextValue("index") != null)
			this.index = message.getElementTextValue("index");
		if (message.getElementByteArrayValue("value") != null)
			this.value = message.getElementByteArrayValue("value");
	}
}
