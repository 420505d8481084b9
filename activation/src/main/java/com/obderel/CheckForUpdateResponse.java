package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "checkForUpdateResult"
})
@XmlRootElement(name = "CheckForUpdateResponse")
public class CheckForUpdateResponse {

    // A byte[] binds to base64Binary, so the element text is base64-decoded into these bytes. The
    // field is null when the element is absent.
    @XmlElement(name = "CheckForUpdateResult")
    protected byte[] checkForUpdateResult;

    /**
     * Gets the value of the checkForUpdateResult property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCheckForUpdateResult() {
        return checkForUpdateResult;
    }

    /**
     * Sets the value of the checkForUpdateResult property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCheckForUpdateResult(byte[] value) {
        // The array is stored as given, not copied, so later changes made by the caller show
        // through the getter.
        this.checkForUpdateResult = ((byte[]) value);
    }

}
