package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * Holds the fields of one message and maps them to and from a SOAPElement. Every field may be
 * null. A null field is left out on serialize, and an absent tag leaves the field as it was on
 * deserialize.
 */
public class Rc1RType {
    protected String statusPeig;
    protected SecurityParametersType sParn;
    /**
     * Byte-array fields are stored and returned by reference. A caller that changes an array after
     * setting or getting it also changes this object and what serialize writes.
     */
    protected byte[] uid;
    protected byte[] rs2;
    protected PubKeyType dhpuk1;
    protected String peigInputType;
    protected byte[] peigCommit;
    protected byte[] newPeigCommit;

    /**
     * Gets the value of the statusPeig property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStatusPeig() {
        return statusPeig;
    }

    /**
     * Sets the value of the statusPeig property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStatusPeig(String value) {
        this.statusPeig = value;
    }

    /**
     * Gets the value of the sParn property.
     *
     * @return
     *     possible object is
     *     {@link SecurityParametersType }
     *
     */
    public SecurityParametersType getSParn() {
        return sParn;
    }

    /**
     * Sets the value of the sParn property.
     *
     * @param value
     *     allowed object is
     *     {@link SecurityParametersType }
     *
     */
    public void setSParn(SecurityParametersType value) {
        this.sParn = value;
    }

    /**
     * Gets the value of the uid property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setUid(byte[] value) {
        this.uid = value;
    }

    /**
     * Gets the value of the rs2 property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getRs2() {
        return rs2;
    }

    /**
     * Sets the value of the rs2 property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setRs2(byte[] value) {
        this.rs2 = value;
    }

    /**
     * Gets the value of the dhpuk1 property.
     *
     * @return
     *     possible object is
     *     {@link PubKeyType }
     *
     */
    public PubKeyType getDhpuk1() {
        return dhpuk1;
    }

    /**
     * Sets the value of the dhpuk1 property.
     *
     * @param value
     *     allowed object is
     *     {@link PubKeyType }
     *
     */
    public void setDhpuk1(PubKeyType value) {
        this.dhpuk1 = value;
    }

    /**
     * Gets the value of the peigInputType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPeigInputType() {
        return peigInputType;
    }

    /**
     * Sets the value of the peigInputType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPeigInputType(String value) {
        this.peigInputType = value;
    }

    /**
     * Gets the value of the peigCommit property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getPeigCommit() {
        return peigCommit;
    }

    /**
     * Sets the value of the peigCommit property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setPeigCommit(byte[] value) {
        this.peigCommit = value;
    }

    /**
     * Gets the value of the newPeigCommit property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getNewPeigCommit() {
        return newPeigCommit;
    }

    /**
     * Sets the value of the newPeigCommit property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setNewPeigCommit(byte[] value) {
        this.newPeigCommit = value;
    }


    public Rc1RType() {
        super();

    }
    /**
     * Children are added in declaration order, each only when its field is non-null, so an object
     * with every field null gives an element with no children. The tag names here must match those
     * read in deserialize for a round trip to restore the same fields.
     */
    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);
        if(this.statusPeig != null)
            element.addChild(new SOAPElement("statusPeig", this.statusPeig));
        if (this.sParn != null)
            element.addChild(this.sParn.serialize("sParn"));
        if (this.uid != null)
            element.addChild(new SOAPElement("uid", this.uid));
        if (this.rs2 != null)
            element.addChild(new SOAPElement("rs2", this.rs2));
        if (this.dhpuk1 != null)
            element.addChild(this.dhpuk1.serialize("dhpuk1"));
        if(this.peigInputType != null)
            element.addChild(new SOAPElement("peigInputType", this.peigInputType));
        if (this.peigCommit != null)
            element.addChild(new SOAPElement("peigCommit", this.peigCommit));
        if (this.newPeigCommit != null)
            element.addChild(new SOAPElement("newPeigCommit", this.newPeigCommit));

        return element;
    }

    /**
     * A null message or one that isEmpty reports as empty leaves every field unchanged.
     */
    public void deserialize(SOAPElement message) {
        if(message == null) return;
        if(message.isEmpty() == true) return;
        // A field is overwritten only when its tag is found. An absent tag keeps the earlier
        // value, so deserializing into a reused object can mix old and new data.
        if(message.getElementTextValue("statusPeig")!= null)
            this.statusPeig = message.getElementTextValue("statusPeig");
        // A present tag always replaces sParn with a new instance rather than filling the existing
        // one.
        if (message.getElementByTagName("sParn") != null) {
            this.sParn = new SecurityParametersType();
            this.sParn.deserialize(message.getElementByTagName("sParn"));
        }
        if (message.getElementByteArrayValue("uid") != null)
            this.uid = message.getElementByteArrayValue("uid");
        if (message.getElementByteArrayValue("rs2") != null)
            this.rs2 = message.getElementByteArrayValue("rs2");
        // As with sParn, dhpuk1 is rebuilt from a new instance whenever its tag is present.
        if (message.getElementByTagName("dhpuk1") != null) {
            this.dhpuk1 = new PubKeyType();
            this.dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
        }
        if(message.getElementTextValue("peigInputType")!= null)
            this.peigInputType = message.getElementTextValue("peigInputType");
        if (message.getElementByteArrayValue("peigCommit") != null)
            this.peigCommit = message.getElementByteArrayValue("peigCommit");
        if (message.getElementByteArrayValue("newPeigCommit") != null)
            this.newPeigCommit = message.getElementByteArrayValue("newPeigCommit");



    }
}
