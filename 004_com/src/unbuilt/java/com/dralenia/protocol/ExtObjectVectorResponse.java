/*
 * Reads a reply holding a status, an ExtObject, any number of authenticationVector children and a
 * signature into fields exposed by getters. fromElement copies statusSp text into spStatus, parses
 * extObject, rebuilds the vector list from the matching children, and copies sY bytes into
 * signature. setSpStatus and setSignature let the status and signature be set directly.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an ExtObjectVectorResponse response in the DRALENIA protocol.
 */
public final class ExtObjectVectorResponse {

    private String spStatus;
    private ExtObject extObject;
    private java.util.List<AuthenticationVector> authenticationVectors;
    private byte[] signature;

    public ExtObjectVectorResponse() {
    }

    public String getSpStatus() {
        return spStatus;
    }

    public void setSpStatus(String spStatus) {
        this.spStatus = spStatus;
    }

    public ExtObject getExtObject() {
        return extObject;
    }

    /**
     * Creates an empty list on first use, so callers get a non-null list even when no vectors were
     * parsed.
     */
    public java.util.List<AuthenticationVector> getAuthenticationVectors() {
        if (authenticationVectors == null) {
            authenticationVectors = new java.util.ArrayList<>();
        }
        return authenticationVectors;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void fromElement(XmlElement element) {
        if (element == null) return;
        // A null or empty element returns at once, leaving the vector list as it was.
        if (element.isEmpty()) return;

        if (element.getChildText("statusSp") != null) {
            this.spStatus = element.getChildText("statusSp");
        }
        if (element.findChild("extObject") != null) {
            extObject = new ExtObject();
            extObject.fromHandle(element.findChild("extObject"));
        }
        // When findChildren returns a list, the old vector list is replaced by a new one rather
        // than appended to. A non-null empty result leaves an empty list.
        if (element.findChildren("authenticationVector") != null) {
            authenticationVectors = new java.util.ArrayList<>();
            for (XmlElement rs : element.findChildren("authenticationVector")) {
                AuthenticationVector item = new AuthenticationVector();
                // Each child is parsed into its own AuthenticationVector in document order, so
                // three children give a list of three in the same order.
                item.fromElement(rs);
                authenticationVectors.add(item);
            }
        }
        if (element.getChildBytes("sY") != null) {
            this.signature = element.getChildBytes("sY");
        }
    }
}
