package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "checkForUpdateWithValidationResult"
})
@XmlRootElement(name = "CheckForUpdateWithValidationResponse")
public class CheckForUpdateWithValidationResponse {

    // The element name is capitalised to match the reply. A byte[] binds to base64Binary, so the
    // text is decoded into raw bytes, and the field is null when the element is absent.
    @XmlElement(name = "CheckForUpdateWithValidationResult")
    protected byte[] checkForUpdateWithValidationResult;

    /**
     * Gets the value of the checkForUpdateWithValidationResult property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCheckForUpdateWithValidationResult() {
        return checkForUpdateWithValidationResult;
    }

    /**
     * Sets the value of the checkForUpdateWithValidationResult property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCheckForUpdateWithValidationResult(byte[] value) {
        // The array is stored as given, not copied, so later changes made by the caller show
        // through the getter.
        this.checkForUpdateWithValidationResult = ((byte[]) value);
    }

}
