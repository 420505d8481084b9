package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fields of one message and maps them to and from a SOAPElement. All fields may be null,
 * and authenticationVector may hold any number of entries.
 */
public class Ri2RType {
    protected String statusPeig;
    protected byte[] uid;
    protected byte[] uidPeig;
    protected PubKeyType uipk;
    protected MgmtPeigType mgmtPeig;
    protected String peigInputType;
    protected ExtObjectType extObject;
    /**
     * This list has no setter. Callers fill it through the list returned by
     * getAuthenticationVector.
     */
    protected List<AuthenticationVectorType> authenticationVector;
    protected byte[] sz;

    /**
     * Gets the value of the statusPeig property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStatusPeig() {
        return statusPeig;
    }

    /**
     * Sets the value of the statusPeig property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStatusPeig(String value) {
        this.statusPeig = value;
    }

    /**
     * Gets the value of the uid property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setUid(byte[] value) {
        this.uid = value;
    }

    /**
     * Gets the value of the uidPeig property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getUidPeig() {
        return uidPeig;
    }

    /**
     * Sets the value of the uidPeig property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setUidPeig(byte[] value) {
        this.uidPeig = value;
    }

    /**
     * Gets the value of the uipk property.
     *
     * @return
     *     possible object is
     *     {@link PubKeyType }
     *
     */
    public PubKeyType getUipk() {
        return uipk;
    }

    /**
     * Sets the value of the uipk property.
     *
     * @param value
     *     allowed object is
     *     {@link PubKeyType }
     *
     */
    public void setUipk(PubKeyType value) {
        this.uipk = value;
    }

    /**
     * Gets the value of the mgmtPeig property.
     *
     * @return
     *     possible object is
     *     {@link MgmtPeigType }
     *
     */
    public MgmtPeigType getMgmtPeig() {
        return mgmtPeig;
    }

    /**
     * Sets the value of the mgmtPeig property.
     *
     * @param value
     *     allowed object is
     *     {@link MgmtPeigType }
     *
     */
    public void setMgmtPeig(MgmtPeigType value) {
        this.mgmtPeig = value;
    }

    /**
     * Gets the value of the peigInputType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPeigInputType() {
        return peigInputType;
    }

    /**
     * Sets the value of the peigInputType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPeigInputType(String value) {
        this.peigInputType = value;
    }

    /**
     * Gets the value of the extObject property.
     *
     * @return
     *     possible object is
     *     {@link ExtObjectType }
     *
     */
    public ExtObjectType getExtObject() {
        return extObject;
    }

    /**
     * Sets the value of the extObject property.
     *
     * @param value
     *     allowed object is
     *     {@link ExtObjectType }
     *
     */
    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
    }

    /**
     * Gets the value of the authenticationVector property.
     *
     */
    public List<AuthenticationVectorType> getAuthenticationVector() {
        // Creates an empty list on first call, so this never returns null. The returned list is
        // the live field, and additions to it are serialized.
        if (authenticationVector == null) {
            authenticationVector = new ArrayList<>();
        }
        return this.authenticationVector;
    }

    /**
     * Gets the value of the sz property.
     *
     * @return
     *     possible object is
     *     byte[] }
     *
     */
    public byte[] getSZ() {
        return sz;
    }

    /**
     * Sets the value of the sz property.
     *
     * @param value
     *     allowed object is
     *     byte[] }
     *
     */
    public void setSZ(byte[] value) {
        this.sz = value;
    }


    public Ri2RType() {
        super();

    }
    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);
        if(this.statusPeig != null)
            element.addChild(new SOAPElement("statusPeig", this.statusPeig));
        if (this.uid != null)
            element.addChild(new SOAPElement("uid", this.uid));
        if (this.uidPeig != null)
            element.addChild(new SOAPElement("uidPeig", this.uidPeig));
        if (this.uipk != null)
            element.addChild(this.uipk.serialize("uipk"));
        if (this.mgmtPeig != null)
            element.addChild(this.mgmtPeig.serialize("mgmtPeig"));
        if(this.peigInputType != null)
            element.addChild(new SOAPElement("peigInputType", this.peigInputType));
        if (this.extObject != null)
            element.addChild(this.extObject.serialize("extObject"));
        // Each non-null entry becomes its own child named authenticationVector, in list order.
        // Null entries are skipped, and a null or empty list writes nothing.
        if((this.authenticationVector != null) && (this.authenticationVector != null)){
            for(int i = 0; i < this.authenticationVector.size();i++){
                if(this.authenticationVector.get(i) != null)
                    element.addChild(this.authenticationVector.get(i).serialize("authenticationVector"));
            }
        }
        // The field sz is written under the tag "sZ", which deserialize reads back. Renaming
        // either side alone breaks the round trip.
        if (this.sz != null)
            element.addChild(new SOAPElement("sZ", this.sz));

        return element;
    }

    /**
     * Null or empty input leaves all fields unchanged, and any tag not found keeps the existing
     * value.
     */
    public void deserialize(SOAPElement message) {
        if(message == null) return;
        if(message.isEmpty() == true) return;
        if(message.getElementTextValue("statusPeig")!= null)
            this.statusPeig = message.getElementTextValue("statusPeig");
        if (message.getElementByteArrayValue("uid") != null)
            this.uid = message.getElementByteArrayValue("uid");
        if (message.getElementByteArrayValue("uidPeig") != null)
            this.uidPeig = message.getElementByteArrayValue("uidPeig");
        // uipk, mgmtPeig and extObject are replaced by new instances when their tags appear, never
        // merged with earlier content.
        if (message.getElementByTagName("uipk") != null) {
            this.uipk = new PubKeyType();
            this.uipk.deserialize(message.getElementByTagName("uipk"));
        }
        if (message.getElementByTagName("mgmtPeig") != null) {
            this.mgmtPeig = new MgmtPeigType();
            this.mgmtPeig.deserialize(message.getElementByTagName("mgmtPeig"));
        }
        if(message.getElementTextValue("peigInputType")!= null)
            this.peigInputType = message.getElementTextValue("peigInputType");
        if (message.getElementByTagName("extObject") != null) {
            this.extObject = new ExtObjectType();
            this.extObject.deserialize(message.getElementByTagName("extObject"));
        }
        // Whenever the lookup returns a list, the existing entries are discarded. They are
        // replaced by one new AuthenticationVectorType per element returned, in the order
        // returned, so two matching elements give a list of size two.
        if(message.getAllElementsByTagName("authenticationVector") != null){
            this.authenticationVector = new ArrayList<>();
            ArrayList<SOAPElement> elements_authenticationVector = message.getAllElementsByTagName("authenticationVector");
            for (SOAPElement x : elements_authenticationVector){
                AuthenticationVectorType tmp = new AuthenticationVectorType();
                tmp.deserialize(x);
                this.authenticationVector.add(tmp);
            }
        }
        if (message.getElementByteArrayValue("sZ") != null)
            this.sz = message.getElementByteArrayValue("sZ");


    }
}
