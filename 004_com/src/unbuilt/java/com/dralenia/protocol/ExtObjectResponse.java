/*
 * Reads a reply carrying an extension object into getter-only fields. fromElement takes the spId
 * text, an ExtObject from the extObject child, eX bytes as sessionKey, a KeyInfo from dhpuk2, sY
 * bytes as signature, and the schnorrE bytes. A null or empty element sets nothing. Any absent
 * child leaves its field as it was.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an ExtObjectResponse response in the DRALENIA protocol.
 */
public final class ExtObjectResponse {

    private String serviceProviderId;

    private ExtObject extObject;
    private byte[] sessionKey;
    private KeyInfo dhPublicKey;
    private byte[] signature;
    private byte[] schnorrE;

    public ExtObjectResponse() {
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public ExtObject getExtObject() {
        return extObject;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public KeyInfo getDhPublicKey() {
        return dhPublicKey;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getSchnorrE() {
        return schnorrE;
    }

    public void fromElement(XmlElement element) {
        if (element == null) return;
        if (element.isEmpty()) return;

        if (element.getChildText("spId") != null) {
            this.serviceProviderId = element.getChildText("spId");
        }
        if (element.findChild("extObject") != null) {
            extObject = new ExtObject();
            // ExtObject parses through fromHandle, the same call AokResponse and
            // ExtObjectVectorResponse use for this tag.
            extObject.fromHandle(element.findChild("extObject"));
        }
        if (element.getChildBytes("eX") != null) {
            this.sessionKey = element.getChildBytes("eX");
        }
        if (element.findChild("dhpuk2") != null) {
            dhPublicKey = new KeyInfo();
            // KeyInfo parses through readFrom. A new instance replaces any earlier key each time
            // dhpuk2 is present.
            dhPublicKey.readFrom(element.findChild("dhpuk2"));
        }
        if (element.getChildBytes("sY") != null) {
            this.signature = element.getChildBytes("sY");
        }
        if (element.getChildBytes("schnorrE") != null) {
            // schnorrE is stored as raw bytes under the same name as its tag, and is the only tag
            // here that BindingResponse does not read.
            this.schnorrE = element.getChildBytes("schnorrE");
        }
    }
}
