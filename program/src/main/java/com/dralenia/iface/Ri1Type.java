package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * Holds the fields of one message and maps them to and from a SOAPElement. Every field is optional
 * and may be null.
 */
public class Ri1Type {
    protected SecurityParametersType sPar;
    protected String spId;
    protected byte[] uidSp;
    protected PubKeyType sppuk;
    protected byte[] esppuk;
    protected PubKeyType dhpuk1;
    protected String displayNameSp;
    /**
     * displayIconSp, like the other byte-array fields, is stored and returned by reference, not
     * copied.
     */
    protected byte[] displayIconSp;
    protected String homeUrl;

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
     * Gets the value of the spId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSpId() {
        return spId;
    }

    /**
     * Sets the value of the spId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSpId(String value) {
        this.spId = value;
    }

    /**
     * Gets the value of the uidSp property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getUidSp() {
        return uidSp;
    }

    /**
     * Sets the value of the uidSp property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setUidSp(byte[] value) {
        this.uidSp = value;
    }

    /**
     * Gets the value of the sppuk property.
     *
     * @return
     *     possible object is
     *     {@link PubKeyType }
     *
     */
    public PubKeyType getSppuk() {
        return sppuk;
    }

    /**
     * Sets the value of the sppuk property.
     *
     * @param value
     *     allowed object is
     *     {@link PubKeyType }
     *
     */
    public void setSppuk(PubKeyType value) {
        this.sppuk = value;
    }

    /**
     * Gets the value of the esppuk property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getEsppuk() {
        return esppuk;
    }

    /**
     * Sets the value of the esppuk property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setEsppuk(byte[] value) {
        this.esppuk = value;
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
     * Gets the value of the displayNameSp property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDisplayNameSp() {
        return displayNameSp;
    }

    /**
     * Sets the value of the displayNameSp property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDisplayNameSp(String value) {
        this.displayNameSp = value;
    }

    /**
     * Gets the value of the displayIconSp property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getDisplayIconSp() {
        return displayIconSp;
    }

    /**
     * Sets the value of the displayIconSp property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setDisplayIconSp(byte[] value) {
        this.displayIconSp = value;
    }

    /**
     * Gets the value of the homeUrl property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Sets the value of the homeUrl property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setHomeUrl(String value) {
        this.homeUrl = value;
    }


    public Ri1Type() {
        super();

    }
    /**
     * Writes one child per non-null field in declaration order, sPar first and homeUrl last. Null
     * fields are skipped, so an all-null object yields an element with no children. Tag names must
     * match those read in deserialize for the fields to round-trip.
     */
    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);
        if (this.sPar != null)
            element.addChild(this.sPar.serialize("sPar"));
        if(this.spId != null)
            element.addChild(new SOAPElement("spId", this.spId));
        if (this.uidSp != null)
            element.addChild(new SOAPElement("uidSp", this.uidSp));
        if (this.sppuk != null)
            element.addChild(this.sppuk.serialize("sppuk"));
        if (this.esppuk != null)
            element.addChild(new SOAPElement("esppuk", this.esppuk));
        if (this.dhpuk1 != null)
            element.addChild(this.dhpuk1.serialize("dhpuk1"));
        if(this.displayNameSp != null)
            element.addChild(new SOAPElement("displayNameSp", this.displayNameSp));
        if (this.displayIconSp != null)
            element.addChild(new SOAPElement("displayIconSp", this.displayIconSp));
        if(this.homeUrl != null)
         element.addChild(new SOAPElement("homeUrl", this.homeUrl));

        return element;
    }

    /**
     * A null or empty message leaves every field as it was.
     */
    public void deserialize(SOAPElement message) {
        if(message == null) return;
        if(message.isEmpty() == true) return;
        // sPar, sppuk and dhpuk1 are rebuilt as new instances whenever their tag is present. An
        // earlier object is dropped, not merged.
        if (message.getElementByTagName("sPar") != null) {
            this.sPar = new SecurityParametersType();
            this.sPar.deserialize(message.getElementByTagName("sPar"));
        }
        // Strings and byte arrays are assigned only when the lookup returns non-null, so a tag
        // missing from message keeps the value the field already had.
        if(message.getElementTextValue("spId")!= null)
            this.spId = message.getElementTextValue("spId");
        if (message.getElementByteArrayValue("uidSp") != null)
            this.uidSp = message.getElementByteArrayValue("uidSp");
        // sppuk and esppuk are read independently, so one can be present without the other.
        if (message.getElementByTagName("sppuk") != null) {
            this.sppuk = new PubKeyType();
            this.sppuk.deserialize(message.getElementByTagName("sppuk"));
        }
        if (message.getElementByteArrayValue("esppuk") != null)
            this.esppuk = message.getElementByteArrayValue("esppuk");
        if (message.getElementByTagName("dhpuk1") != null) {
            this.dhpuk1 = new PubKeyType();
            this.dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
        }
        if(message.getElementTextValue("displayNameSp")!= null)
            this.displayNameSp = message.getElementTextValue("displayNameSp");
        if (message.getElementByteArrayValue("displayIconSp") != null)
            this.displayIconSp = message.getElementByteArrayValue("displayIconSp");
        if(message.getElementTextValue("homeUrl")!= null)
            this.homeUrl = message.getElementTextValue("homeUrl");



    }
}
