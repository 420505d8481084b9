/*
 * Holds four optional values, statusSp, spId, an extension object and the byte array sy, and maps
 * them to and from a SOAPElement tree. serialize adds a child for each non-null field under a
 * literal tag, writing sy as sY. deserialize reads the same tags back and overwrites only fields
 * whose lookup is non-null, returning early on a null or empty message.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ic3Type
{
	/**
	 * Status of the Service Provider.
	 */

	protected String statusSp;
	protected String spId;
	protected ExtObjectType extObject;
	protected byte[] sy;

	public String getStatusSp() {
		return statusSp;
	}

	public void setStatusSp(String value) {
		this.statusSp = value;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String value) {
		this.spId = value;
	}

	public ExtObjectType getExtObject() {
		return extObject;
	}

	public void setExtObject(ExtObjectType value) {
		this.extObject = value;
	}

	public byte[] getSY() {
		return sy;
	}

	public void setSY(byte[] value) {
		this.sy = value;
	}

	public SOAPElement serialize (String xName)
	{
		SOAPElement element = new SOAPElement(xName);

		if (statusSp != null) {
			element.addChild(new SOAPElement("statusSp",statusSp));
		}

		if (spId != null) {
			element.addChild(new SOAPElement("spId",spId));
		}

		if (extObject != null) {
			element.addChild(extObject.serialize("extObject"));
		}

		if (sy != null) {
			element.addChild(new SOAPElement("sY",sy));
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

		 
		 if (message.getElementTextValue("statusSp") != null) {
			 statusSp = message.getElementTextValue("statusSp");
		 }

		 if (message.getElementTextValue("spId") != null) {
			 spId = message.getElementTextValue("spId");
		 }

		 // The extension object is rebuilt as a new instance each time its tag is found, replacing
		 // any earlier one rather than merging with it.
		 if (message.getElementByTagName("extObject") != null) {
			 extObject = new ExtObjectType();
			 extObject.deserialize(message.getElementByTagName("extObject"));
		 }

		 if (message.getElementByteArrayValue("sY") != null) {
			 sy = message.getElementByteArrayValue("sY");
		 }

	}

}
