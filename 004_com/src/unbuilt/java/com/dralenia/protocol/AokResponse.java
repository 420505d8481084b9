/*
 * Fills a read-only holder from a parsed XML element. fromElement copies the returnStatus and
 * peigReturnName child texts, builds an ExtObject from the extObject child, and stores the sY
 * child's bytes as the signature. After that, only getters expose the values. A null or empty
 * element leaves every field null.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an AokResponse response in the DRALENIA protocol.
 */
public final class AokResponse {

    private String returnStatus;
    private String peigReturnName;
    private ExtObject extObject;
    private byte[] signature;

    public AokResponse() {
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public String getPeigReturnName() {
        return peigReturnName;
    }

    public ExtObject getExtObject() {
        return extObject;
    }

    public byte[] getSignature() {
        return signature;
    }

    /**
     * Each field is assigned only when its child lookup is non-null. If fromElement is called
     * twice, fields whose tags are missing from the second element keep their earlier values.
     */
    public void fromElement(XmlElement element) {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("returnStatus") != null) {
            this.returnStatus = element.getChildText("returnStatus");
        }
        if (element.getChildText("peigReturnName") != null) {
            this.peigReturnName = element.getChildText("peigReturnName");
        }
        if (element.findChild("extObject") != null) {
            // A fresh ExtObject replaces any earlier one before it parses the child through
            // fromHandle.
            extObject = new ExtObject();
            extObject.fromHandle(element.findChild("extObject"));
        }
        if (element.getChildBytes("sY") != null) {
            this.signature = element.getChildBytes("sY");
        }
    }
}
