/*
 * Holds six values of one message and converts them to and from a SOAPElement tree: serialize
 * writes only non-null fields as children of a new element, and deserialize copies back whichever
 * children it finds. ExtObjectType and PubKeyType values convert themselves through their own
 * serialize and deserialize, while the three byte arrays are written under the tags "eX", "sY" and
 * "schnorrE".
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ie2Type {
   
    protected String spId;
    protected ExtObjectType extObject;
    protected byte[] ex;
    protected PubKeyType dhpuk2;
    protected byte[] sy;
    protected byte[] schnorrE;

    public String getSpId() {
        return spId;
    }

    public void setSpId(String value) {
        this.spId = value;
    }

    public ExtObjectType getExtObject() {
        return extObject;
    }

    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
    }

    public byte[] getEX() {
        return ex;
    }

    /**
     * Stores the caller's array reference without copying, so later changes to that array show up
     * in what serialize writes.
     */
    public void setEX(byte[] value) {
        this.ex = value;
    }

    public PubKeyType getDhpuk2() {
        return dhpuk2;
    }

    public void setDhpuk2(PubKeyType value) {
        this.dhpuk2 = value;
    }

    public byte[] getSY() {
        return sy;
    }

    public void setSY(byte[] value) {
        this.sy = value;
    }

    public byte[] getSchnorrE() {
        return schnorrE;
    }

    public void setSchnorrE(byte[] value) {
        this.schnorrE = value;
    }
    
    /**
     * Children follow the field order, and each tag string here must match the one deserialize
     * looks up.
     */
    public SOAPElement serialize(String xName)
    {
        SOAPElement msg = new SOAPElement(xName);
        
        if(spId != null)
            msg.addChild(new SOAPElement("spId", spId));
        
        if(extObject != null)
            msg.addChild(extObject.serialize("extObject"));
        
        if(ex != null)
            msg.addChild(new SOAPElement("eX", ex));
        
        if(dhpuk2 != null)
            msg.addChild(dhpuk2.serialize("dhpuk2"));
        
        if(sy != null)
            msg.addChild(new SOAPElement("sY", sy));
        
        if(schnorrE != null)
            msg.addChild(new SOAPElement("schnorrE", schnorrE));
        
        return msg;
    }
    
    /**
     * Returns without change for a null or empty message. A nested element found for extObject or
     * dhpuk2 replaces the field with a newly created object, while absent children leave their
     * fields as they were.
     */
    public void deserialize(SOAPElement message)
    {
        if(message == null)
            return;
        
        if(message.isEmpty())
            return;
        
        if(message.getElementTextValue("spId") != null)
            this.spId = message.getElementTextValue("spId");
        
        if(message.getElementByTagName("extObject") != null)
        {
            this.extObject = new ExtObjectType(); 
            this.extObject.deserialize(message.getElementByTagName("extObject"));
        }
        
        if(message.getElementByteArrayValue("eX") != null)
            this.ex = message.getElementByteArrayValue("eX");
        
        if(message.getElementByTagName("dhpuk2") != null)
        {
            this.dhpuk2 = new PubKeyType(); 
            this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
        }
        
        if(message.getElementByteArrayValue("sY") != null)
            this.sy = message.getElementByteArrayValue("sY");
        
        if(message.getElementByteArrayValue("schnorrE") != null)
            this.schnorrE = message.getElementByteArrayValue("schnorrE");
    }
}
