/*
 * Carries status and identifier strings, a nested ExtObjectType, a PubKeyType and three byte
 * arrays, and maps them to and from a SOAPElement tree. serialize emits one child per non-null
 * field under the caller's element name, delegating the two nested objects to their own serialize
 * with fixed tag names. deserialize looks up the same tags and overwrites only the fields whose
 * lookup returns non-null. The byte arrays go under the tags "eX", "sY" and "schnorrE", and these
 * names must match in both methods.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Sx2RType {

    protected String statusSp;
    protected String spId;
    protected ExtObjectType extObject;
    protected byte[] ex;
    protected PubKeyType dhpuk2;
    protected byte[] sy;
    protected byte[] schnorrE;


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

    public byte[] getEX() {
	return ex;
    }

    public void setEX(byte[] value) {
	// ex, sy and schnorrE all keep the caller's array by reference rather than a copy, so later
	// changes to it show up here.
	this.ex = value;
    }

    public PubKeyType getDhpuk2() {
	return dhpuk2;
    }

    public void setDhpuk2(PubKeyType value) {
	this.dhpuk2 = value;
    }


    public byte[] getSY() {
	return sy;
    }

    public void setSY(byte[] value) {
	this.sy = value;
    }


    public byte[] getSchnorrE() {
	return schnorrE;
    }

    public void setSchnorrE(byte[] value) {
	this.schnorrE = value;
    }

    /**
     * Children are appended in field order, and a null field is omitted rather than written as an
     * empty element.
     */
    public SOAPElement serialize(String xName) {
	SOAPElement element = new SOAPElement(xName);
	if (this.statusSp != null) {
	    element.addChild(new SOAPElement("statusSp", statusSp));
	}
	if (this.spId != null) {
	    element.addChild(new SOAPElement("spId", spId));
	}
	if (this.extObject != null) {
	    element.addChild(this.extObject.serialize("extObject"));
	}
	if (this.ex != null) {
	    element.addChild(new SOAPElement("eX", ex));
	}
	if (this.dhpuk2 != null) {
	    element.addChild(this.dhpuk2.serialize("dhpuk2"));
	}
	if (this.sy != null) {
	    element.addChild(new SOAPElement("sY", sy));
	}
	if (this.schnorrE != null) {
	    element.addChild(new SOAPElement("schnorrE", schnorrE));
	}

	return element;
    }

    /**
     * A null or empty message changes nothing. Otherwise, a value already set survives when its
     * tag yields null, so reusing an instance merges the new data into the old rather than
     * resetting it.
     */
    public void deserialize(SOAPElement message) {

	if (message == null) {
	    return;
	}
	if (message.isEmpty()) {
	    return;
	}
	
	if (message.getElementTextValue("statusSp") != null) {
	    this.statusSp = message.getElementTextValue("statusSp");
	}
	if (message.getElementTextValue("spId") != null) {
	    this.spId = message.getElementTextValue("spId");
	}
	if (message.getElementByTagName("extObject") != null) {
	    this.extObject = new ExtObjectType();
	    this.extObject.deserialize(message.getElementByTagName("extObject"));
	}
	if (message.getElementByteArrayValue("eX") != null) {
	    this.ex = message.getElementByteArrayValue("eX");
	}
	if (message.getElementByTagName("dhpuk2") != null) {
	    // As with extObject, a new PubKeyType is built whenever the tag exists, replacing any
	    // previous key object rather than updating it.
	    this.dhpuk2 = new PubKeyType();
	    this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
	}
	if (message.getElementByteArrayValue("sY") != null) {
	    this.sy = message.getElementByteArrayValue("sY");
	}
	if (message.getElementByteArrayValue("schnorrE") != null) {
	    this.schnorrE = message.getElementByteArrayValue("schnorrE");
	}
    }

}
