/*
 * Builds an outgoing request element from optional fields the caller sets. Scalar fields are set
 * through setters. The two lists are created lazily by their getters, so callers add names and
 * vectors to the list those getters return. toElement writes statusPeig, uid, one extObjectName
 * child per name, extObject, mgmtPeig, peigInputType, one authenticationVector child per non-null
 * vector and sZ, in that order, skipping anything that is null.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Represents an ExtObjectRequest request in the DRALENIA protocol.
 */
public final class ExtObjectRequest {

    private String peigStatus;
    private byte[] userId;
    private java.util.List<String> extObjectNames;
    private ExtObject extObject;
    private PeigDescriptor mgmtPeig;
    private String peigInputType;
    private java.util.List<AuthenticationVector> authenticationVectors;
    private byte[] sigData;

    public ExtObjectRequest() {
    }

    public void setPeigStatus(String peigStatus) {
        this.peigStatus = peigStatus;
    }

    public void setUserId(byte[] userId) {
        this.userId = userId;
    }

    /**
     * Creates the list on the first call and returns that same instance afterwards. Adding to it
     * is the only way to supply names, since no setter exists for this list.
     */
    public java.util.List<String> getExtObjectNames() {
        if (extObjectNames == null) {
            extObjectNames = new java.util.ArrayList<>();
        }
        return extObjectNames;
    }

    public void setExtObject(ExtObject extObject) {
        this.extObject = extObject;
    }

    public void setMgmtPeig(PeigDescriptor mgmtPeig) {
        this.mgmtPeig = mgmtPeig;
    }

    public void setPeigInputType(String peigInputType) {
        this.peigInputType = peigInputType;
    }

    /**
     * Same lazy creation as the name list. Entries added here are serialized by toElement under
     * the authenticationVector tag.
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

    /**
     * Child order follows the order of the checks below, so a receiver sees the names before
     * extObject and the vectors after peigInputType.
     */
    public XmlElement toElement(String tagName) {
        XmlElement element = new XmlElement(tagName);
        if (peigStatus != null) {
            element.addChild(new XmlElement("statusPeig", peigStatus));
        }
        if (userId != null) {
            element.addChild(new XmlElement("uid", userId));
        }
        // A list never requested through its getter stays null and produces no children. An empty
        // list also produces none.
        if (extObjectNames != null) {
            if (extObjectNames != null) {
                // Each name becomes its own extObjectName sibling, in list order. With names A and
                // B, the element gets extObjectName A followed by extObjectName B.
                for (int i = 0; i < extObjectNames.size(); i++) {
                    element.addChild(new XmlElement("extObjectName", extObjectNames.get(i)));
                }
            }
        }
        if (extObject != null) {
            element.addChild(extObject.toHandle("extObject"));
        }
        if (mgmtPeig != null) {
            element.addChild(mgmtPeig.toXml("mgmtPeig"));
        }
        if (peigInputType != null) {
            element.addChild(new XmlElement("peigInputType", peigInputType));
        }
        if (authenticationVectors != null) {
            if (authenticationVectors != null) {
                for (int i = 0; i < authenticationVectors.size(); i++) {
                    // Null entries are skipped, not written. A list of three with a null in the
                    // middle yields two authenticationVector children.
                    if (authenticationVectors.get(i) != null) {
                        element.addChild(authenticationVectors.get(i).toElement("authenticationVector"));
                    }
                }
            }
        }
        if (sigData != null) {
            // sigData is written under the sZ tag, as ExtObjectVectorRequest does.
            element.addChild(new XmlElement("sZ", sigData));
        }
        return element;
    }
}
