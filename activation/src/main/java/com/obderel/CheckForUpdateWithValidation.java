package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of CheckForUpdateWithValidation. Fields, not getters, are bound, and propOrder
 * fixes siteId, productId, otherInfo in the XML, the order of the UpdateSoap parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "siteId",
    "productId",
    "otherInfo"
})
@XmlRootElement(name = "CheckForUpdateWithValidation")
public class CheckForUpdateWithValidation {

    protected String siteId;
    protected String productId;
    protected String otherInfo;

}
