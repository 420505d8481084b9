package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "downloadLocationResult"
})
@XmlRootElement(name = "DownloadLocationResponse")
public class DownloadLocationResponse {

    // The element name is capitalised to match the reply. Renaming it leaves the result unmatched,
    // and the field stays null, as it does when the element is absent.
    @XmlElement(name = "DownloadLocationResult")
    protected String downloadLocationResult;

    /**
     * Gets the value of the downloadLocationResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDownloadLocationResult() {
        return downloadLocationResult;
    }

    /**
     * Sets the value of the downloadLocationResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDownloadLocationResult(String value) {
        this.downloadLocationResult = value;
    }

}
