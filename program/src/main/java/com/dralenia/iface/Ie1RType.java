/*
 * Holds optional values, among them the byte arrays uid, rs2 and peigCommit, the nested public key
 * dhpuk1 and two strings, and maps them to and from a SOAPElement tree. serialize writes one child
 * per non-null field in declaration order. deserialize reads each value back by tag name: strings
 * as text, byte arrays through the byte-array getter, and dhpuk1 through PubKeyType's own
 * deserialize.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ie1RType
{
	/**
	 * Status of the UID in IdentityServer.
	 */

	protected String statusPeig;
	protected byte[] uid;
	protected byte[] rs2;
	protected PubKeyType dhpuk1;
	protected String peigInputType;
	protected byte[] peigCommit;

	public String getStatusPeig() {
		return statusPeig;
	}

	public void setStatusPeig(String value) {
		this.statusPeig = value;
	}

	public byte[] getUid() {
		return uid;
	}

	public void setUid(byte[] value) {
		this.uid = value;
	}

	public byte[] getRs2() {
		return rs2;
	}

	public void setRs2(byte[] value) {
		this.rs2 = value;
	}

	public PubKeyType getDhpuk1() {
		return dhpuk1;
	}

	public void setDhpuk1(PubKeyType value) {
		this.dhpuk1 = value;
	}

	public String getPeigInputType() {
		return peigInputType;
	}

	public void setPeigInputType(String value) {
		this.peigInputType = value;
	}

	public byte[] getPeigCommit() {
		return peigCommit;
	}

	public void setPeigCommit(byte[] value) {
		this.peigCommit = value;
	}

	/**
	 * Only null fields are omitted, so an empty string or a zero-length array still yields a child
	 * element under its tag.
	 */
	public SOAPElement serialize (String xName)
	{
		SOAPElement element = new SOAPElement(xName);

		if (statusPeig != null) {
			element.addChild(new SOAPElement("statusPeig",statusPeig));
		}

		if (uid != null) {
			element.addChild(new SOAPElement("uid",uid));
		}

		if (rs2 != null) {
			element.addChild(new SOAPElement("rs2",rs2));
		}

		if (dhpuk1 != null) {
			element.addChild(dhpuk1.serialize("dhpuk1"));
		}

		if (peigInputType != null) {
			element.addChild(new SOAPElement("peigInputType",peigInputType));
		}

		if (peigCommit != null) {
			element.addChild(new SOAPElement("peigCommit",peigCommit));
		}

		return element;
	}

	/**
	 * Returns before touching state when the message is null or empty. Otherwise a field keeps its
	 * old value if its tag lookup returns null, so reusing an instance across messages can leave
	 * stale values.
	 */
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

		 
		 if (message.getElementTextValue("statusPeig") != null) {
			 statusPeig = message.getElementTextValue("statusPeig");
		 }

		 if (message.getElementByteArrayValue("uid") != null) {
			 uid = message.getElementByteArrayValue("uid");
		 }

		 if (message.getElementByteArrayValue("rs2") != null) {
			 rs2 = message.getElementByteArrayValue("rs2");
		 }

		 if (message.getElementByTagName("dhpuk1") != null) {
			 dhpuk1 = new PubKeyType();
			 dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
		 }

		 if (message.getElementTextValue("peigInputType") != null) {
			 peigInputType = message.getElementTextValue("peigInputType");
		 }

		 if (message.getElementByteArrayValue("peigCommit") != null) {
			 peigCommit = message.getElementByteArrayValue("peigCommit");
		 }

	}

}
