package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "checkForUpdateWithValidationOSASResult"
})
@XmlRootElement(name = "CheckForUpdateWithValidationOSASResponse")
public class CheckForUpdateWithValidationOSASResponse {

    // The element name must keep the OSAS suffix and capital C. A byte[] binds to base64Binary, so
    // the text is decoded into raw bytes, and the field is null when the element is absent.
    @XmlElement(name = "CheckForUpdateWithValidationOSASResult")
    protected byte[] checkForUpdateWithValidationOSASResult;

    /**
     * Gets the value of the checkForUpdateWithValidationOSASResult property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCheckForUpdateWithValidationOSASResult() {
        return checkForUpdateWithValidationOSASResult;
    }

    /**
     * Sets the value of the checkForUpdateWithValidationOSASResult property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCheckForUpdateWithValidationOSASResult(byte[] value) {
        // The array is stored as given, not copied, so later changes made by the caller show
        // through the getter.
        this.checkForUpdateWithValidationOSASResult = ((byte[]) value);
    }

}
