/*
 * Carries a result made of two status strings, an optional nested ExtObjectType and a byte array,
 * and maps it to and from a SOAPElement. serialize appends a child only for each non-null field
 * and hands extObject to its own serialize. deserialize reads the same tags back and builds a new
 * ExtObjectType when that tag is present.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class AokType {

	protected String returnStatus;
	protected String peigReturnName;
	protected ExtObjectType extObject;
	protected byte[] sy;

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String value) {
        this.returnStatus = value;
    }

    public String getPeigReturnName() {
        return peigReturnName;
    }

    public void setPeigReturnName(String value) {
        this.peigReturnName = value;
    }

    public ExtObjectType getExtObject() {
        return extObject;
    }

    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
    }

    /**
     * The byte field is written and read under the tag "sY" with a capital Y. What must match
     * between serialize and deserialize is that tag string, not the accessor name.
     */
    public byte[] getSY() {
        return sy;
    }

    public void setSY(byte[] value) {
        this.sy = value;
    }

	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		if (returnStatus != null)
			element.addChild(new SOAPElement("returnStatus", returnStatus));
		if (peigReturnName != null)
			element.addChild(new SOAPElement("peigReturnName", peigReturnName));
		if (extObject != null)
			element.addChild(extObject.serialize("extObject"));
		if (sy != null)
			element.addChild(new SOAPElement("sY", sy));

		return element;
	}

	/**
	 * Fields missing from message keep their previous values, and a present extObject tag replaces
	 * any ExtObjectType held before.
	 */
	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
		if (message.getElementTextValue("returnStatus") != null)
			this.returnStatus = message.getElementTextValue("returnStatus");
		if (message.getElementTextValue("peigReturnName") != null)
			this.peigReturnName = message.getElementTextValue("peigReturnName");
		if (message.getElementByTagName("extObject") != null) {
			this.extObject = new ExtObjectType();
			this.extObject.deserialize(message.getElementByTagName("extObject"));
		}
		if (message.getElementByteArrayValue("sY") != null)
			this.sy = message.getElementByteArrayValue("sY");
	}
}
