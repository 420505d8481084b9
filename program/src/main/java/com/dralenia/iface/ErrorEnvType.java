/*
 * Wraps a single status string and converts it to and from a SOAPElement, writing the status child
 * only when it is set and reading it back only when it is found.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class ErrorEnvType {

	protected String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		if (status != null)
			element.addChild(new SOAPElement("status", status));

		return element;
	}

	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
		if (message.getElementTextValue("status") != null)
			this.status = message.getElementTextValue("status");
	}
}
