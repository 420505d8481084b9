package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "activateResult"
})
@XmlRootElement(name = "ActivateResponse")
public class ActivateResponse {

    // The element name is capitalised to match the reply. Without this annotation the field would
    // map to activateResult and never be filled when a reply is read.
    @XmlElement(name = "ActivateResult")
    protected String activateResult;

    /**
     * Gets the value of the activateResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActivateResult() {
        return activateResult;
    }

    /**
     * Sets the value of the activateResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActivateResult(String value) {
        this.activateResult = value;
    }

}
