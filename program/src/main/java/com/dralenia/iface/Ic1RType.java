/*
 * Holds one reply record that mixes text fields, raw byte arrays and two nested types,
 * SecurityParametersType under sParn and PubKeyType under dhpuk1, and converts it to and from a
 * SOAPElement. serialize writes a child for each non-null field, in the order the fields are
 * declared, and hands the two nested types to their own serialize. deserialize reads the same tags
 * and creates a fresh nested object for each nested tag it finds. No field depends on another
 * here, so any subset may be set.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ic1RType {

	protected String statusPeig;
	protected SecurityParametersType sParn;
	protected byte[] uid;
	protected byte[] rs2;
	protected PubKeyType dhpuk1;
	protected String peigInputType;
	/**
	 * peigCommit and newPeigCommit are separate fields with separate tags, and nothing in this
	 * class relates or compares them.
	 */
	protected byte[] peigCommit;
	protected byte[] newPeigCommit;

    public String getStatusPeig() {
        return statusPeig;
    }

    public void setStatusPeig(String value) {
        this.statusPeig = value;
    }

    public SecurityParametersType getSParn() {
        return sParn;
    }

    public void setSParn(SecurityParametersType value) {
        this.sParn = value;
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

    public byte[] getNewPeigCommit() {
        return newPeigCommit;
    }

    public void setNewPeigCommit(byte[] value) {
        this.newPeigCommit = value;
    }

	/**
	 * The root takes the caller's tag name, while the child tags are fixed strings that
	 * deserialize must read back exactly, including the mixed case of "sParn".
	 */
	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		if (statusPeig != null)
			element.addChild(new SOAPElement("statusPeig", statusPeig));
		if (sParn != null)
			element.addChild(sParn.serialize("sParn"));
		if (uid != null)
			element.addChild(new SOAPElement("uid", uid));
		if (rs2 != null)
			element.addChild(new SOAPElement("rs2", rs2));
		if (dhpuk1 != null)
			element.addChild(dhpuk1.serialize("dhpuk1"));
		if (peigInputType != null)
			element.addChild(new SOAPElement("peigInputType", peigInputType));
		if (peigCommit != null)
			element.addChild(new SOAPElement("peigCommit", peigCommit));
		if (newPeigCommit != null)
			element.addChild(new SOAPElement("newPeigCommit", newPeigCommit));

		return element;
	}

	/**
	 * Text and byte fields are copied only when found. The nested sParn and dhpuk1 objects are
	 * instead rebuilt from scratch whenever their tags appear, replacing any object set earlier.
	 */
	public void deserialize(SOAPElement message) {

		if (message == null)
			return;
		if (message.isEmpty())
			return;
		if (message.getElementTextValue("statusPeig") != null)
			this.statusPeig = message.getElementTextValue("statusPeig");
		if (message.getElementByTagName("sParn") != null) {
			this.sParn = new SecurityParametersType();
			this.sParn.deserialize(message.getElementByTagName("sParn"));
		}
		if (message.getElementByteArrayValue("uid") != null)
			this.uid = message.getElementByteArrayValue("uid");
		if (message.getElementByteArrayValue("rs2") != null)
			this.rs2 = message.getElementByteArrayValue("rs2");
		// PubKeyType parses the dhpuk1 subtree itself, applying its own null and empty checks;
		// this class only creates it and passes the subtree along.
		if (message.getElementByTagName("dhpuk1") != null) {
			this.dhpuk1 = new PubKeyType();
			this.dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
		}
		if (message.getElementTextValue("peigInputType") != null)
			this.peigInputType = message.getElementTextValue("peigInputType");
		if (message.getElementByteArrayValue("peigCommit") != null)
			this.peigCommit = message.getElementByteArrayValue("peigCommit");
		if (message.getElementByteArrayValue("newPeigCommit") != null)
			this.newPeigCommit = message.getElementByteArrayValue("newPeigCommit");
	}
}
