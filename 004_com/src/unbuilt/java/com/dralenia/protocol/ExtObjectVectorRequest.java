/*
 * Builds a request element from a peig status, an ExtObject, a list of authentication vectors and
 * signature bytes. The vector list is created lazily by its getter, so callers fill it through the
 * list that getter returns. toElement writes statusPeig, extObject, one authenticationVector child
 * per non-null entry, and sZ, leaving out null fields.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an ExtObjectVectorRequest request in the DRALENIA protocol.
 */
public final class ExtObjectVectorRequest {

    private String peigStatus;
    private ExtObject extObject;
    private java.util.List<AuthenticationVector> authenticationVectors;
    private byte[] sigData;

    public ExtObjectVectorRequest() {
    }

    public void setPeigStatus(String peigStatus) {
        this.peigStatus = peigStatus;
    }

    public void setExtObject(ExtObject extObject) {
        this.extObject = extObject;
    }

    /**
     * Returns the same list on every call once it exists. No other member assigns this field, so
     * an untouched list stays null and writes no vectors.
     */
    public java.util.List<AuthenticationVector> getAuthenticationVectors() {
        if (authenticationVectors == null) {
            authenticationVectors = new java.util.ArrayList<>();
        }
        return authenticationVectors;
    }

    public void setSigData(byte[] sigData) {
        this.sigData = sigData;
    }

    public XmlElement toElement(String tagName) {
        XmlElement element = new XmlElement(tagName);
        if (peigStatus != null) {
            element.addChild(new XmlElement("statusPeig", peigStatus));
        }
        if (extObject != null) {
            // The ExtObject serializes itself through toHandle under the extObject tag.
            element.addChild(extObject.toHandle("extObject"));
        }
        if (authenticationVectors != null) {
            if (authenticationVectors != null) {
                for (int i = 0; i < authenticationVectors.size(); i++) {
                    // Null entries are skipped, so the number of children equals the number of
                    // non-null vectors, in list order.
                    if (authenticationVectors.get(i) != null) {
                        element.addChild(authenticationVectors.get(i).toElement("authenticationVector"));
                    }
                }
            }
        }
        if (sigData != null) {
            element.addChild(new XmlElement("sZ", sigData));
        }
        return element;
    }
}
