/*
 * Reads an error report from an XML element into three string fields, taken from the statusAim,
 * returnStatus and peigReturnName children. A null or empty element, or a missing child, leaves
 * the matching field null. Only getters expose the values.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an ErrorDetail object in the DRALENIA protocol.
 */
public final class ErrorDetail {

    /**
     * Filled from the statusAim child; the field name and the tag name differ.
     */
    private String aimStatus;
    private String returnStatus;
    private String peigReturnName;

    public ErrorDetail() {
    }

    public String getAimStatus() {
        return aimStatus;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public String getPeigReturnName() {
        return peigReturnName;
    }

    /**
     * DraleniaResponse and BindingResponse both call this method for their errorMessage child.
     */
    public void fromElement(XmlElement element) {
        if (element == null) {
            return;
        }
        if (element.isEmpty()) {
            return;
        }

        if (element.getChildText("statusAim") != null) {
            this.aimStatus = element.getChildText("statusAim");
        }
        if (element.getChildText("returnStatus") != null) {
            this.returnStatus = element.getChildText("returnStatus");
        }
        if (element.getChildText("peigReturnName") != null) {
            this.peigReturnName = element.getChildText("peigReturnName");
        }
    }
}
