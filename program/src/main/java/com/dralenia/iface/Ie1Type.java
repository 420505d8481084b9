/*
 * Wraps the single optional string spId and maps it to and from a SOAPElement. serialize adds an
 * spId child only when the value is non-null, and deserialize sets it only from a non-null value
 * in a non-empty message.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ie1Type
{
	protected String spId;

	public String getSpId() {
		return spId;
	}

	public void setSpId(String value) {
		this.spId = value;
	}

	public SOAPElement serialize (String xName)
	{
		SOAPElement element = new SOAPElement(xName);

		if (spId != null) {
			element.addChild(new SOAPElement("spId",spId));
		}

		return element;
	}

	public void deserialize (SOAPElement message)
	{
		 if (message == null)
		 {
			 return;
		 }
		 
		 if (message.isEmpty() == true)
		 {
			 return;
	     }

		 
		 if (message.getElementTextValue("spId") != null) {
			 spId = message.getElementTextValue("spId");
		 }

	}

}
