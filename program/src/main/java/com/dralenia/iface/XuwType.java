/*
 * Carries a status string, an optional extension object, a repeated list of authentication vectors
 * and one byte array, and maps them to and from a SOAPElement tree. serialize writes one
 * authenticationVector child for each non-null list entry, in list order, so the repeated tag
 * stands for the list. deserialize gathers every authenticationVector child into new
 * AuthenticationVectorType objects. The list has no setter: its getter creates it on first use,
 * and callers fill the list that the getter returns.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

public class XuwType {

    protected String statusPeig;
    protected ExtObjectType extObject;
    /**
     * Stays null until the getter or deserialize creates it; serialize skips it while it is null,
     * so an untouched list and an empty list both produce no children.
     */
    protected List<AuthenticationVectorType> authenticationVector;
    protected byte[] sz;

    public String getStatusPeig() {
        return statusPeig;
    }

    public void setStatusPeig(String value) {
        this.statusPeig = value;
    }

    public ExtObjectType getExtObject() {
        return extObject;
    }

    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
    }

    /**
     * Returns the list this object holds, so entries the caller adds to it are the ones serialize
     * later writes.
     */
    public List<AuthenticationVectorType> getAuthenticationVector() {
        if (authenticationVector == null) {
            authenticationVector = new ArrayList<AuthenticationVectorType>();
        }
        return this.authenticationVector;
    }

    public byte[] getSZ() {
        return sz;
    }

    public void setSZ(byte[] value) {
        this.sz = value;
    }

    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);

        if (this.statusPeig != null) {
            element.addChild(new SOAPElement("statusPeig", this.statusPeig));
        }

        if (this.extObject != null) {
            element.addChild(this.extObject.serialize("extObject"));
        }

        if (this.authenticationVector != null) {
            if (authenticationVector != null) {
                // Null entries are skipped, so a list of three with one null entry yields two
                // authenticationVector children.
                for (int i = 0; i < authenticationVector.size(); i++) {
                    if (authenticationVector.get(i) != null) {
                        element.addChild(authenticationVector.get(i).serialize("authenticationVector"));
                    }
                }
            }
        }

        if (this.sz != null) {
            element.addChild(new SOAPElement("sZ", this.sz));
        }

        return element;
    }

    public void deserialize(SOAPElement message) {

        // A null or empty message leaves all fields as they were.
        if (message == null) return;
        if (message.isEmpty()) return;

        if (message.getElementTextValue("statusPeig") != null) {
            this.statusPeig = message.getElementTextValue("statusPeig");
        }

        if (message.getElementByTagName("extObject") != null) {
            this.extObject = new ExtObjectType();
            this.extObject.deserialize(message.getElementByTagName("extObject"));
        }

        // When the lookup returns a list, any entries held before are discarded. They are replaced
        // by one newly deserialized object for each matching child, in the order the lookup
        // returns them.
        if (message.getAllElementsByTagName("authenticationVector") != null) {
            authenticationVector = new ArrayList<AuthenticationVectorType>();
            ArrayList<SOAPElement> elements_authenticationVector = message.getAllElementsByTagName("authenticationVector");
            for (SOAPElement x : elements_authenticationVector) {
                AuthenticationVectorType tmp = new AuthenticationVectorType();
                tmp.deserialize(x);
                authenticationVector.add(tmp);
            }
        }

        // Read under the tag sZ, the same name serialize writes.
        if (message.getElementByteArrayValue("sZ") != null) {
            this.sz = message.getElementByteArrayValue("sZ");
        }
    }
}
