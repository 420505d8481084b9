/*
 * JAXB body of the ValidateKey reply, whose single boolean element the proxy returns from
 * UpdateSoap.validateKey.
 */
package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "validateKeyResult"
})
@XmlRootElement(name = "ValidateKeyResponse")
public class ValidateKeyResponse {

    // Because the field is a primitive boolean, a missing ValidateKeyResult element leaves it
    // false rather than null.
    @XmlElement(name = "ValidateKeyResult")
    protected boolean validateKeyResult;

    /**
     * Gets the value of the validateKeyResult property.
     * 
     */
    public boolean isValidateKeyResult() {
        return validateKeyResult;
    }

    /**
     * Sets the value of the validateKeyResult property.
     * 
     */
    public void setValidateKeyResult(boolean value) {
        this.validateKeyResult = value;
    }

}
