package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * Holds the fields of one message and maps them to and from a SOAPElement. Every field may be null
 * and is then omitted.
 */
public class Ri2Type {
    protected String statusSp;
    protected String spId;
    protected byte[] uidSp;
    protected PubKeyType sppuk;
    /**
     * Fields ex and sy are written and read under the tags "eX" and "sY", which differ in case
     * from the field names. Serialize and deserialize must change together.
     */
    protected byte[] ex;
    protected PubKeyType dhpuk2;
    protected byte[] sy;
    /**
     * schnorrE is stored and returned by reference like the other byte arrays, so the getters
     * return the array itself.
     */
    protected byte[] schnorrE;

    /**
     * Gets the value of the statusSp property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStatusSp() {
        return statusSp;
    }

    /**
     * Sets the value of the statusSp property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStatusSp(String value) {
        this.statusSp = value;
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
     * Gets the value of the eX property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getEX() {
        return ex;
    }

    /**
     * Sets the value of the eX property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setEX(byte[] value) {
        this.ex = value;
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
     * Gets the value of the sY property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getSY() {
        return sy;
    }

    /**
     * Sets the value of the sY property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setSY(byte[] value) {
        this.sy = value;
    }

    /**
     * Gets the value of the schnorrE property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getSchnorrE() {
        return schnorrE;
    }

    /**
     * Sets the value of the schnorrE property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setSchnorrE(byte[] value) {
        this.schnorrE = value;
    }


    public Ri2Type() {
        super();

    }
    /**
     * Children follow declaration order from statusSp to schnorrE, one per non-null field. Byte
     * arrays and strings use the two-argument SOAPElement constructor, while sppuk and dhpuk2
     * write themselves.
     */
    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);
        if(this.statusSp != null)
            element.addChild(new SOAPElement("statusSp", this.statusSp));
        if(this.spId != null)
            element.addChild(new SOAPElement("spId", this.spId));
        if (this.uidSp != null)
            element.addChild(new SOAPElement("uidSp", this.uidSp));
        if (this.sppuk != null)
            element.addChild(this.sppuk.serialize("sppuk"));
        if (this.ex != null)
            element.addChild(new SOAPElement("eX", this.ex));
        if (this.dhpuk2 != null)
            element.addChild(this.dhpuk2.serialize("dhpuk2"));
        if (this.sy != null)
            element.addChild(new SOAPElement("sY", this.sy));
        if (this.schnorrE != null)
            element.addChild(new SOAPElement("schnorrE", this.schnorrE));

        return element;
    }

    /**
     * A null or empty message returns at once with no field changed.
     */
    public void deserialize(SOAPElement message) {
        if(message == null) return;
        if(message.isEmpty() == true) return;
        // Each field is overwritten only when its tag is present, so values from an earlier call
        // or setter survive a message that lacks them.
        if(message.getElementTextValue("statusSp")!= null)
            this.statusSp = message.getElementTextValue("statusSp") ;
        if(message.getElementTextValue("spId")!= null)
            this.spId = message.getElementTextValue("spId") ;
        if (message.getElementByteArrayValue("uidSp") != null)
            this.uidSp = message.getElementByteArrayValue("uidSp");
        // sppuk and dhpuk2 get new instances whenever their tags appear, and the previous objects
        // are dropped.
        if (message.getElementByTagName("sppuk") != null) {
            this.sppuk = new PubKeyType();
            this.sppuk.deserialize(message.getElementByTagName("sppuk"));
        }
        if (message.getElementByteArrayValue("eX") != null)
            this.ex = message.getElementByteArrayValue("eX");
        if (message.getElementByTagName("dhpuk2") != null) {
            this.dhpuk2 = new PubKeyType();
            this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
        }
        if (message.getElementByteArrayValue("sY") != null)
            this.sy = message.getElementByteArrayValue("sY");
        if (message.getElementByteArrayValue("schnorrE") != null)
            this.schnorrE = message.getElementByteArrayValue("schnorrE");


    }
}
