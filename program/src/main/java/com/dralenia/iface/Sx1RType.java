/*
 * Wraps one spId string for SOAP exchange. serialize adds an spId child only when spId is set.
 * deserialize copies spId back, leaving it unchanged for a null or empty message or a null lookup.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Sx1RType {

    protected String spId;


    public String getSpId() {
        return spId;
    }


    public void setSpId(String value) {
        this.spId = value;
    }

    public SOAPElement serialize(String xName) {
	SOAPElement element = new SOAPElement(xName);
	if (this.spId != null) {
	    element.addChild(new SOAPElement("spId", spId));
	}
	return element;
    }

    public void deserialize(SOAPElement message) {

	if  (message == null)
	{
	    return;
	}
	if (message.isEmpty()) {
	    return;
	}
	if (message.getElementTextValue("spId") != null) {
	    this.spId = message.getElementTextValue("spId");
	}
    }

}
