package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "downloadLocation2Result"
})
@XmlRootElement(name = "DownloadLocation2Response")
public class DownloadLocation2Response {

    // The element name is capitalised to match the reply. Renaming it leaves the result unmatched,
    // and the field stays null, as it does when the element is absent.
    @XmlElement(name = "DownloadLocation2Result")
    protected String downloadLocation2Result;

    /**
     * Gets the value of the downloadLocation2Result property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDownloadLocation2Result() {
        return downloadLocation2Result;
    }

    /**
     * Sets the value of the downloadLocation2Result property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDownloadLocation2Result(String value) {
        this.downloadLocation2Result = value;
    }

}
