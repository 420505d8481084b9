/*
 * Carries a status string, two byte-array identifiers, a PubKeyType key, MgmtPeigType and
 * ExtObjectType objects, an input-type string, a list of AuthenticationVectorType entries and a
 * byte array sz, and maps them to and from a SOAPElement tree. serialize writes each non-null
 * field as a child of a new element named by the caller, repeating the authenticationVector tag
 * once per non-null list entry; deserialize reverses this on an existing instance. Nested types
 * convert themselves through their own methods, and the tag names in both methods must match for
 * values to survive a round trip.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

public class Ii2RType {
   
    protected String statusPeig;
    protected byte[] uid;
    protected byte[] uidPeig;
    protected PubKeyType uipk;
    protected MgmtPeigType mgmtPeig;
    protected String peigInputType;
    protected ExtObjectType extObject;
    /**
     * Null until the getter or deserialize creates it; serialize skips it while null.
     */
    protected List<AuthenticationVectorType> authenticationVector;
    protected byte[] sz;

    public String getStatusPeig() {
        return statusPeig;
    }

    public void setStatusPeig(String value) {
        this.statusPeig = value;
    }

    public byte[] getUid() {
        return uid;
    }

    public void setUid(byte[] value) {
        this.uid = value;
    }

    public byte[] getUidPeig() {
        return uidPeig;
    }

    public void setUidPeig(byte[] value) {
        this.uidPeig = value;
    }

    public PubKeyType getUipk() {
        return uipk;
    }

    public void setUipk(PubKeyType value) {
        this.uipk = value;
    }

    public MgmtPeigType getMgmtPeig() {
        return mgmtPeig;
    }

    public void setMgmtPeig(MgmtPeigType value) {
        this.mgmtPeig = value;
    }

    public String getPeigInputType() {
        return peigInputType;
    }

    public void setPeigInputType(String value) {
        this.peigInputType = value;
    }

    public ExtObjectType getExtObject() {
        return extObject;
    }

    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
    }

    /**
     * Lazily creates and returns the live list, so callers add entries through it since there is
     * no setter. deserialize may later replace the list object, leaving a reference obtained
     * earlier detached from this instance.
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
    
    /**
     * Children follow field order, with null fields omitted. The tag for sz is "sZ", which differs
     * in case from the field name.
     */
    public SOAPElement serialize(String xName)
    {
        SOAPElement msg = new SOAPElement(xName);
        
        if(statusPeig != null)
            msg.addChild(new SOAPElement("statusPeig", statusPeig));
        
        if(uid != null)
            msg.addChild(new SOAPElement("uid", uid));
        
        if(uidPeig != null)
            msg.addChild(new SOAPElement("uidPeig", uidPeig));
        
        if(uipk != null)
            msg.addChild(uipk.serialize("uipk"));
        
        if(mgmtPeig != null)
            msg.addChild(mgmtPeig.serialize("mgmtPeig"));
        
        if(peigInputType != null)
            msg.addChild(new SOAPElement("peigInputType", peigInputType));
        
        if(extObject != null)
            msg.addChild(extObject.serialize("extObject"));
        
        if(authenticationVector != null)
        {
            if(authenticationVector != null)
            {   
                // Writes one sibling per non-null entry; with entries [a, null, b] the output
                // holds two authenticationVector elements, and a receiver reading them back gets a
                // list of size two.
                for(int i = 0; i < authenticationVector.size(); i++)
                {
                    if(authenticationVector.get(i) != null)
                        msg.addChild(authenticationVector.get(i).serialize("authenticationVector"));
                }
            }
        }
        
        if(sz != null)
            msg.addChild(new SOAPElement("sZ", sz));
        
        return msg;
    }
    
    /**
     * Null or empty input changes nothing, and absent children keep the current field values.
     */
    public void deserialize(SOAPElement message)
    {
        if(message == null)
            return;
        
        if(message.isEmpty())
            return;
        
        if(message.getElementTextValue("statusPeig") != null)
            this.statusPeig = message.getElementTextValue("statusPeig");
        
        if(message.getElementByteArrayValue("uid") != null)
            this.uid = message.getElementByteArrayValue("uid");
        
        if(message.getElementByteArrayValue("uidPeig") != null)
            this.uidPeig = message.getElementByteArrayValue("uidPeig");
        
        if(message.getElementByTagName("uipk") != null)
        {
            this.uipk = new PubKeyType(); 
            this.uipk.deserialize(message.getElementByTagName("uipk"));
        }
        
        if(message.getElementByTagName("mgmtPeig") != null)
        {
            this.mgmtPeig = new MgmtPeigType(); 
            this.mgmtPeig.deserialize(message.getElementByTagName("mgmtPeig"));
        }
        
        if(message.getElementTextValue("peigInputType") != null)
            this.peigInputType = message.getElementTextValue("peigInputType");
        
        if(message.getElementByTagName("extObject") != null)
        {
            this.extObject = new ExtObjectType(); 
            this.extObject.deserialize(message.getElementByTagName("extObject"));
        }
        
        // When the lookup returns a list, the field is replaced with a new list built in the order
        // returned, discarding entries already held; each element becomes a fresh
        // AuthenticationVectorType through its own deserialize.
        if(message.getAllElementsByTagName("authenticationVector") != null)
        {
            this.authenticationVector = new ArrayList<AuthenticationVectorType>();

            ArrayList<SOAPElement> elements_authenticationVector = message.getAllElementsByTagName("authenticationVector");
            
            for (SOAPElement x : elements_authenticationVector) {
                AuthenticationVectorType tmp = new AuthenticationVectorType();
                tmp.deserialize(x);
                this.authenticationVector.add(tmp);
            }
        }
        
        if(message.getElementByteArrayValue("sZ") != null)
            this.sz = message.getElementByteArrayValue("sZ");
    }
}
