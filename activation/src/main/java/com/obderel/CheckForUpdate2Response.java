package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "checkForUpdate2Result"
})
@XmlRootElement(name = "CheckForUpdate2Response")
public class CheckForUpdate2Response {

    // A byte[] binds to base64Binary, so the element text is base64-decoded into these bytes. The
    // field is null when the element is absent.
    @XmlElement(name = "CheckForUpdate2Result")
    protected byte[] checkForUpdate2Result;

    /**
     * Gets the value of the checkForUpdate2Result property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCheckForUpdate2Result() {
        return checkForUpdate2Result;
    }

    /**
     * Sets the value of the checkForUpdate2Result property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCheckForUpdate2Result(byte[] value) {
        // The array is stored as given, not copied, so later changes made by the caller show
        // through the getter.
        this.checkForUpdate2Result = ((byte[]) value);
    }

}
