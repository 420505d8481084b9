/*
 * Holds optional status and identifier strings, a nested ExtObjectType and a byte array, and maps
 * them to and from a SOAPElement tree. serialize builds an element with the caller's name and
 * appends one child per non-null field, passing extObject to its own serialize under the fixed tag
 * "extObject". deserialize reads the same tags back and overwrites only the fields whose lookup
 * returns non-null. The byte array travels under the tag "sY", which both methods must spell the
 * same way.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ri3Type {

    protected String returnStatus;
    protected String statusSp;
    protected String spId;
    protected ExtObjectType extObject;
    protected byte[] sy;
    protected String peigReturnName;


    public String getReturnStatus() {
        return returnStatus;
    }


    public void setReturnStatus(String value) {
        this.returnStatus = value;
    }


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


    /**
     * The array is kept by reference, not copied, so later changes by the caller show up in the
     * serialized output.
     */
    public void setSY(byte[] value) {
        this.sy = value;
    }


    public String getPeigReturnName() {
        return peigReturnName;
    }

    public void setPeigReturnName(String value) {
        this.peigReturnName = value;
    }

    /**
     * A null field is left out rather than written as an empty element. Children follow the field
     * order: returnStatus, statusSp, spId, extObject, sY, peigReturnName.
     */
    public SOAPElement serialize(String xName) {
	SOAPElement element = new SOAPElement(xName);
	if (this.returnStatus != null) {
	    element.addChild(new SOAPElement("returnStatus", returnStatus));
	}
	if (this.statusSp != null) {
	    element.addChild(new SOAPElement("statusSp", statusSp));
	}
	if (this.spId != null) {
	    element.addChild(new SOAPElement("spId", spId));
	}
	if (this.extObject != null) {
	    element.addChild(this.extObject.serialize("extObject"));
	}
	if (this.sy != null) {
	    element.addChild(new SOAPElement("sY", sy));
	}
	if (this.peigReturnName != null) {
	    element.addChild(new SOAPElement("peigReturnName", peigReturnName));
	}
	return element;
    }

    /**
     * A null or empty message leaves the object untouched. Otherwise, a field that is already set
     * keeps its value when the lookup for its tag returns null, so calling this on a reused object
     * merges into it rather than resetting it.
     */
    public void deserialize(SOAPElement message) {

	if (message == null) {
	    return;
	}
	if (message.isEmpty()) {
	    return;
	}
	if (message.getElementTextValue("returnStatus") != null) {
	    this.returnStatus = message.getElementTextValue("returnStatus");
	}
	if (message.getElementTextValue("statusSp") != null) {
	    this.statusSp = message.getElementTextValue("statusSp");
	}
	if (message.getElementTextValue("spId") != null) {
	    this.spId = message.getElementTextValue("spId");
	}
	if (message.getElementByTagName("extObject") != null) {
	    // A fresh ExtObjectType is built each time the tag is found, replacing any earlier one
	    // instead of updating it.
	    this.extObject = new ExtObjectType();
	    this.extObject.deserialize(message.getElementByTagName("extObject"));
	}
	if (message.getElementByteArrayValue("sY") != null) {
	    this.sy = message.getElementByteArrayValue("sY");
	}
	if (message.getElementTextValue("peigReturnName") != null) {
	    this.peigReturnName = message.getElementTextValue("peigReturnName");
	}
    }

}
