/*
 * Holds six values of one message and converts them to and from a SOAPElement tree. Callers fill
 * it through setters and the list getter, then call serialize with the outer element name; a
 * receiver creates an instance and calls deserialize with the received element. The tag names
 * written by serialize are the ones deserialize looks up, so renaming one side alone drops that
 * value on a round trip.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

public class Ie2RType {
   
    protected String statusPeig;
    protected byte[] uid;
    protected MgmtPeigType mgmtPeig;
    protected String peigInputType;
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

    /**
     * Creates the list on first call and returns the live field, so adding to the returned list is
     * how entries are set; there is no setter. Until this getter or deserialize runs, the field
     * stays null and serialize writes no authenticationVector element.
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
     * Builds an element named xName and appends one child per non-null field in declaration order;
     * null fields are left out rather than written empty. The byte-array fields use the byte[]
     * constructor, and sz is written under the tag "sZ".
     */
    public SOAPElement serialize(String xName)
    {
        SOAPElement msg = new SOAPElement(xName);
        
        if(statusPeig != null)
            msg.addChild(new SOAPElement("statusPeig", statusPeig));
        
        if(uid != null)
            msg.addChild(new SOAPElement("uid", uid));
        
        if(mgmtPeig != null)
            msg.addChild(mgmtPeig.serialize("mgmtPeig"));
        
        if(peigInputType != null)
            msg.addChild(new SOAPElement("peigInputType", peigInputType));
        
        if(authenticationVector != null)
        {
            if(authenticationVector != null)
            {   
                // Each entry becomes a separate sibling element with the same tag, and null
                // entries are skipped, so a list [a, null, b] produces two elements and reads back
                // as a list of size two with b at index one.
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
     * A null or empty message leaves the object untouched, and a field whose child is absent keeps
     * its current value, so reusing one instance for two messages can mix their values.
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
        
        if(message.getElementByTagName("mgmtPeig") != null)
        {
            this.mgmtPeig = new MgmtPeigType(); 
            this.mgmtPeig.deserialize(message.getElementByTagName("mgmtPeig"));
        }
        
        if(message.getElementTextValue("peigInputType") != null)
            this.peigInputType = message.getElementTextValue("peigInputType");
        
        // When the lookup returns a list, the field is replaced by a new list, dropping entries
        // added earlier.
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
