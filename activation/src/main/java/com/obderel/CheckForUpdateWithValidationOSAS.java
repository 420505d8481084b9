package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of CheckForUpdateWithValidationOSAS. Fields, not getters, are bound, and
 * propOrder fixes siteId, productId, productKey, otherInfo in the XML, the order of the UpdateSoap
 * parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "siteId",
    "productId",
    "productKey",
    "otherInfo"
})
@XmlRootElement(name = "CheckForUpdateWithValidationOSAS")
public class CheckForUpdateWithValidationOSAS {

    protected String siteId;
    protected String productId;
    protected String productKey;
    protected String otherInfo;

}
