package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * Holds the fields of one message and maps them to and from a SOAPElement. Any field may be null.
 */
public class Ri1RType {
    protected String statusPeig;
    protected SecurityParametersType sPar;
    /**
     * The byte-array fields are kept and handed out by reference. Changing an array after set or
     * get also changes this object and what serialize writes.
     */
    protected byte[] uidPeig;
    protected byte[] uids;
    protected PubKeyType uipk;
    protected byte[] euipk;
    protected byte[] rs2;
    protected PubKeyType dhpuk1;
    protected PubKeyType dhpuk2;
    protected String peigInputType;
    protected byte[] oldUid;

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
     * Gets the value of the sPar property.
     *
     * @return
     *     possible object is
     *     {@link SecurityParametersType }
     *
     */
    public SecurityParametersType getSPar() {
        return sPar;
    }

    /**
     * Sets the value of the sPar property.
     *
     * @param value
     *     allowed object is
     *     {@link SecurityParametersType }
     *
     */
    public void setSPar(SecurityParametersType value) {
        this.sPar = value;
    }

    /**
     * Gets the value of the uidPeig property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getUidPeig() {
        return uidPeig;
    }

    /**
     * Sets the value of the uidPeig property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setUidPeig(byte[] value) {
        this.uidPeig = value;
    }

    /**
     * Gets the value of the uids property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getUids() {
        return uids;
    }

    /**
     * Sets the value of the uids property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setUids(byte[] value) {
        this.uids = value;
    }

    /**
     * Gets the value of the uipk property.
     *
     * @return
     *     possible object is
     *     {@link PubKeyType }
     *
     */
    public PubKeyType getUipk() {
        return uipk;
    }

    /**
     * Sets the value of the uipk property.
     *
     * @param value
     *     allowed object is
     *     {@link PubKeyType }
     *
     */
    public void setUipk(PubKeyType value) {
        this.uipk = value;
    }

    /**
     * Gets the value of the euipk property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getEuipk() {
        return euipk;
    }

    /**
     * Sets the value of the euipk property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setEuipk(byte[] value) {
        this.euipk = value;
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
     * Gets the value of the dhpuk2 property.
     *
     * @return
     *     possible object is
     *     {@link PubKeyType }
     *
     */
    public PubKeyType getDhpuk2() {
        return dhpuk2;
    }

    /**
     * Sets the value of the dhpuk2 property.
     *
     * @param value
     *     allowed object is
     *     {@link PubKeyType }
     *
     */
    public void setDhpuk2(PubKeyType value) {
        this.dhpuk2 = value;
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
     * Gets the value of the oldUid property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getOldUid() {
        return oldUid;
    }

    /**
     * Sets the value of the oldUid property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setOldUid(byte[] value) {
        this.oldUid = value;
    }


    public Ri1RType() {
        super();

    }
    /**
     * Each non-null field becomes one child, in declaration order from statusPeig to oldUid, and
     * null fields produce no child. sPar, uipk, dhpuk1 and dhpuk2 are written by their own
     * serialize under the tag given here. Tag names must stay equal to those deserialize reads, or
     * a written element will not read back into the same fields.
     */
    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);
        if(this.statusPeig != null)
            element.addChild(new SOAPElement("statusPeig", this.statusPeig));
        if (this.sPar != null)
            element.addChild(this.sPar.serialize("sPar"));
        if (this.uidPeig != null)
            element.addChild(new SOAPElement("uidPeig", this.uidPeig));
        if (this.uids != null)
            element.addChild(new SOAPElement("uids", this.uids));
        if (this.uipk != null)
            element.addChild(this.uipk.serialize("uipk"));
        if (this.euipk != null)
            element.addChild(new SOAPElement("euipk", this.euipk));
        if (this.rs2 != null)
            element.addChild(new SOAPElement("rs2", this.rs2));
        if (this.dhpuk1 != null)
            element.addChild(this.dhpuk1.serialize("dhpuk1"));
        if (this.dhpuk2 != null)
            element.addChild(this.dhpuk2.serialize("dhpuk2"));
        if(this.peigInputType != null)
            element.addChild(new SOAPElement("peigInputType", this.peigInputType));
        if (this.oldUid != null)
            element.addChild(new SOAPElement("oldUid", this.oldUid));

        return element;
    }

    /**
     * Returns without change for a null message or one that isEmpty reports as empty.
     */
    public void deserialize(SOAPElement message) {
        if(message == null) return;
        if(message.isEmpty() == true) return;
        // Only tags found in message overwrite a field. Missing tags leave the old value in place,
        // so reusing an instance for a second message can carry fields over from the first.
        if(message.getElementTextValue("statusPeig")!= null)
            this.statusPeig = message.getElementTextValue("statusPeig");
        // When a tag is present, the nested object is replaced by a new instance before
        // deserializing, so none of its earlier content survives.
        if (message.getElementByTagName("sPar") != null) {
            this.sPar = new SecurityParametersType();
            this.sPar.deserialize(message.getElementByTagName("sPar"));
        }
        // Each byte-array value is fetched twice, once for the null test and once for the
        // assignment.
        if (message.getElementByteArrayValue("uidPeig") != null)
            this.uidPeig = message.getElementByteArrayValue("uidPeig");
        if (message.getElementByteArrayValue("uids") != null)
            this.uids = message.getElementByteArrayValue("uids");
        if (message.getElementByTagName("uipk") != null) {
            this.uipk = new PubKeyType();
            this.uipk.deserialize(message.getElementByTagName("uipk"));
        }
        if (message.getElementByteArrayValue("euipk") != null)
            this.euipk = message.getElementByteArrayValue("euipk");

        if (message.getElementByteArrayValue("rs2") != null)
            this.rs2 = message.getElementByteArrayValue("rs2");
        // dhpuk1 and dhpuk2 are read from separate tags, so one can be set while the other keeps
        // its earlier value.
        if (message.getElementByTagName("dhpuk1") != null) {
            this.dhpuk1 = new PubKeyType();
            this.dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
        }
        if (message.getElementByTagName("dhpuk2") != null) {
            this.dhpuk2 = new PubKeyType();
            this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
        }
        if(message.getElementTextValue("peigInputType")!= null)
            this.peigInputType = message.getElementTextValue("peigInputType");
        if (message.getElementByteArrayValue("oldUid") != null)
            this.oldUid = message.getElementByteArrayValue("oldUid");



    }
}
