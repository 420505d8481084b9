/*
 * Reads a binding reply from an XML element into fields that only getters expose. fromElement
 * looks up each child by tag: text for version, returnUri, statusSp and returnStatus, and bytes
 * for eX into sessionKey and sY into signature. It also builds nested objects, dhpuk2 through
 * KeyInfo.readFrom and errorMessage through ErrorDetail.fromElement. A child absent from the
 * element leaves its field unchanged.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents a BindingResponse response in the DRALENIA protocol.
 */
public final class BindingResponse {

    private String version;

    private String returnUri;

    private String statusSp;
    private String returnStatus;
    private byte[] sessionKey;
    private KeyInfo dhPublicKey;
    private byte[] signature;
    private ErrorDetail errorMessage;

    public BindingResponse() {
    }

    public String getVersion() {
        return version;
    }

    public String getReturnUri() {
        return returnUri;
    }

    public String getStatusSp() {
        return statusSp;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public byte[] getSignature() {
        return signature;
    }

    public ErrorDetail getErrorMessage() {
        return errorMessage;
    }

    /**
     * Precondition: element must be non-null, because isEmpty is called on it before any null
     * check. An empty element returns before any field is touched.
     */
    public void fromElement(XmlElement element) {
        if (element.isEmpty()) {
            return;
        }

        if (element.getChildText("version") != null) {
            this.version = element.getChildText("version");
        }
        // bindingId is read but not stored
        if (element.getChildBytes("bindingId") != null) {
            byte[] bindingId = element.getChildBytes("bindingId");
        }
        if (element.getChildText("returnUri") != null) {
            this.returnUri = element.getChildText("returnUri");
        }
        if (element.getChildText("statusSp") != null) {
            this.statusSp = element.getChildText("statusSp");
        }
        if (element.getChildText("returnStatus") != null) {
            this.returnStatus = element.getChildText("returnStatus");
        }
        // The eX child becomes sessionKey and sY becomes signature. ExtObjectResponse maps the
        // same two tags to fields of the same names.
        if (element.getChildBytes("eX") != null) {
            this.sessionKey = element.getChildBytes("eX");
        }
        if (element.findChild("dhpuk2") != null) {
            // A new KeyInfo is created on each call that finds dhpuk2, so a repeated parse
            // replaces the earlier key object.
            dhPublicKey = new KeyInfo();
            dhPublicKey.readFrom(element.findChild("dhpuk2"));
        }
        if (element.getChildBytes("sY") != null) {
            this.signature = element.getChildBytes("sY");
        }
        if (element.findChild("errorMessage") != null) {
            // The errorMessage child is parsed alongside the other fields, so a reply can carry
            // both status values and an ErrorDetail.
            errorMessage = new ErrorDetail();
            errorMessage.fromElement(element.findChild("errorMessage"));
        }
    }
}
