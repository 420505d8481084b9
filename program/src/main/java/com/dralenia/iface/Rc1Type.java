package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * Carries sParn and spId to and from a SOAPElement. Either may be null and is then left out of the
 * output.
 */
public class Rc1Type {
    protected SecurityParametersType sParn;
    protected String spId;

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


    public Rc1Type() {
        super();

    }

    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);
        if(this.sParn != null)
            element.addChild(this.sParn.serialize("sParn"));
        if(this.spId != null)
            element.addChild(new SOAPElement("spId", this.spId));

        return element;
    }

    /**
     * Null or empty input leaves both fields unchanged. An absent tag keeps the value already
     * held, so only tags present in message overwrite anything.
     */
    public void deserialize(SOAPElement message) {
        if(message == null) return;
        if(message.isEmpty() == true) return;
        if(message.getElementByTagName("sParn") != null) {
            this.sParn = new SecurityParametersType();
            this.sParn.deserialize(message.getElementByTagName("sParn"));
        }
        if(message.getElementTextValue("spId")!= null)
            this.spId = message.getElementTextValue("spId");



    }
}
