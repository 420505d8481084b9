/*
 * Holds three status strings and converts them to and from a SOAPElement, with one text child for
 * each non-null field. ADUCIDresponse reads it under the errorMessage tag. Its returnStatus and
 * peigReturnName tags also appear in AokType, but this type has no nested object or byte data.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class ErrorMessageType {

	protected String statusAim;
	protected String returnStatus;
	protected String peigReturnName;

    public String getStatusAim() {
        return statusAim;
    }

    public void setStatusAim(String value) {
        this.statusAim = value;
    }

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

	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		if (statusAim != null)
			element.addChild(new SOAPElement("statusAim", statusAim));
		if (returnStatus != null)
			element.addChild(new SOAPElement("returnStatus", returnStatus));
		if (peigReturnName != null)
			element.addChild(new SOAPElement("peigReturnName", peigReturnName));

		return element;
	}

	/**
	 * Values are copied as plain strings with no check against a fixed set, so any status text
	 * that arrives is stored unchanged. A tag that is missing leaves the matching field as it was.
	 */
	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
		if (message.getElementTextValue("statusAim") != null)
			this.statusAim = message.getElementTextValue("statusAim");
		if (message.getElementTextValue("returnStatus") != null)
			this.returnStatus = message.getElementTextValue("returnStatus");
		if (message.getElementTextValue("peigReturnName") != null)
			this.peigReturnName = message.getElementTextValue("peigReturnName");
	}
}
