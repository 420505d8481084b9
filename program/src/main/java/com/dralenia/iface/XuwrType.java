package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Response body with an SP status, an extension object, authentication vectors and the sY bytes.
 * Tag names match serialize and deserialize.
 */
public class XuwrType {

    protected String statusSp;
    protected ExtObjectType extObject;
    protected List<AuthenticationVectorType> authenticationVector;
    protected byte[] sy;

    /**
     * Gets the value of the statusSp property.
     *
     * @return possible object is {@link String }
     */
    public String getStatusSp() {
        return statusSp;
    }

    /**
     * Sets the value of the statusSp property.
     *
     * @param value allowed object is {@link String }
     */
    public void setStatusSp(String value) {
        this.statusSp = value;
    }

    /**
     * Gets the value of the extObject property.
     *
     * @return possible object is {@link ExtObjectType }
     */
    public ExtObjectType getExtObject() {
        return extObject;
    }

    /**
     * Sets the value of the extObject property.
     *
     * @param value allowed object is {@link ExtObjectType }
     */
    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
    }

    /**
     * Gets the value of the authenticationVector property.
     */
    public List<AuthenticationVectorType> getAuthenticationVector() {
        if (authenticationVector == null) {
            authenticationVector = new ArrayList<AuthenticationVectorType>();
        }
        return this.authenticationVector;
    }

    /**
     * Gets the value of the sy property.
     */
    public byte[] getSY() {
        return sy;
    }

    /**
     * Sets the value of the sy property.
     */
    public void setSY(byte[] value) {
        this.sy = value;
    }

    /**
     * Null fields and null list entries are left out. Order is always statusSp, extObject,
     * authenticationVector items, sY.
     */
    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);

        if (this.statusSp != null) {
            element.addChild(new SOAPElement("statusSp", this.statusSp));
        }

        if (this.extObject != null) {
            element.addChild(this.extObject.serialize("extObject"));
        }

        // Each entry is written as a separate authenticationVector element, so the list is
        // flattened into repeated siblings.
        if (this.authenticationVector != null) {
            if (authenticationVector != null) {
                for (int i = 0; i < authenticationVector.size(); i++) {
                    if (authenticationVector.get(i) != null) {
                        element.addChild(authenticationVector.get(i).serialize("authenticationVector"));
                    }
                }
            }
        }

        if (this.sy != null) {
            element.addChild(new SOAPElement("sY", this.sy));
        }

        return element;
    }

    /**
     * A null or empty message changes nothing. Scalar fields missing from the message keep their
     * previous values.
     */
    public void deserialize(SOAPElement message) {

        if (message == null) return;
        if (message.isEmpty()) return;

        if (message.getElementTextValue("statusSp") != null) {
            this.statusSp = message.getElementTextValue("statusSp");
        }

        if (message.getElementByTagName("extObject") != null) {
            this.extObject = new ExtObjectType();
            this.extObject.deserialize(message.getElementByTagName("extObject"));
        }

        // A list returned here replaces the current vector list completely, even if it holds no
        // elements.
        if (message.getAllElementsByTagName("authenticationVector") != null) {
            authenticationVector = new ArrayList<AuthenticationVectorType>();
            ArrayList<SOAPElement> elements_authenticationVector = message.getAllElementsByTagName("authenticationVector");
            for (SOAPElement x : elements_authenticationVector) {
                AuthenticationVectorType tmp = new AuthenticationVectorType();
                tmp.deserialize(x);
                authenticationVector.add(tmp);
            }
        }

        if (message.getElementByteArrayValue("sY") != null) {
            this.sy = message.getElementByteArrayValue("sY");
        }
    }

}
