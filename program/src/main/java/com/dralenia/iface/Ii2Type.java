/*
 * Carries nine values, among them the strings statusSp and spId, a byte-array uidSp, PubKeyType
 * keys sppuk and dhpuk2, an ExtObjectType and three byte arrays, and maps them to and from a
 * SOAPElement tree. A sender sets fields and calls serialize with the outer element name; a
 * receiver calls deserialize on a new instance with the received element. Only non-null fields are
 * written, and deserialize only assigns fields whose child it finds, so a field missing from the
 * message stays null in a fresh receiver.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ii2Type {
   
    protected String statusSp;
    protected String spId;
    protected byte[] uidSp;
    protected PubKeyType sppuk;
    protected byte[] ex;
    protected PubKeyType dhpuk2;
    protected ExtObjectType extObject;
    protected byte[] sy;
    protected byte[] schnorrE;

    public String getStatusSp() {
        return statusSp;
    }

    public void setStatusSp(String value) {
        this.statusSp = value;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String value) {
        this.spId = value;
    }

    public byte[] getUidSp() {
        return uidSp;
    }

    public void setUidSp(byte[] value) {
        this.uidSp = value;
    }

    public PubKeyType getSppuk() {
        return sppuk;
    }

    public void setSppuk(PubKeyType value) {
        this.sppuk = value;
    }

    public byte[] getEX() {
        return ex;
    }

    public void setEX(byte[] value) {
        this.ex = value;
    }

    public PubKeyType getDhpuk2() {
        return dhpuk2;
    }

    public void setDhpuk2(PubKeyType value) {
        this.dhpuk2 = value;
    }

    public ExtObjectType getExtObject() {
        return extObject;
    }

    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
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

    /**
     * Stores the array reference without copying; changing the array afterwards changes what
     * serialize emits.
     */
    public void setSchnorrE(byte[] value) {
        this.schnorrE = value;
    }
    
    /**
     * Appends children in field order; ex and sy are written under "eX" and "sY", the exact tags
     * deserialize looks up.
     */
    public SOAPElement serialize(String xName)
    {
        SOAPElement msg = new SOAPElement(xName);
        
        if(statusSp != null)
            msg.addChild(new SOAPElement("statusSp", statusSp));
        
        if(spId != null)
            msg.addChild(new SOAPElement("spId", spId));
        
        if(uidSp != null)
            msg.addChild(new SOAPElement("uidSp", uidSp));
        
        if(sppuk != null)
            msg.addChild(sppuk.serialize("sppuk"));
        
        if(ex != null)
            msg.addChild(new SOAPElement("eX", ex));
        
        if(dhpuk2 != null)
            msg.addChild(dhpuk2.serialize("dhpuk2"));
        
        if(extObject != null)
            msg.addChild(extObject.serialize("extObject"));
        
        if(sy != null)
            msg.addChild(new SOAPElement("sY", sy));
        
        if(schnorrE != null)
            msg.addChild(new SOAPElement("schnorrE", schnorrE));
        
        return msg;
    }
    
    /**
     * Returns at once for null or empty input. For each nested type it creates a new object and
     * calls that object's deserialize with the matching child, so nested state is never merged
     * into an older object.
     */
    public void deserialize(SOAPElement message)
    {
        if(message == null)
            return;
        
        if(message.isEmpty())
            return;
        
        // Each lookup on message runs twice per field, once for the test and once for the value; a
        // lookup that returns null leaves the field untouched.
        if(message.getElementTextValue("statusSp") != null)
            this.statusSp = message.getElementTextValue("statusSp");
        
        if(message.getElementTextValue("spId") != null)
            this.spId = message.getElementTextValue("spId");
        
        if(message.getElementByteArrayValue("uidSp") != null)
            this.uidSp = message.getElementByteArrayValue("uidSp");
        
        if(message.getElementByTagName("sppuk") != null)
        {
            this.sppuk = new PubKeyType(); 
            this.sppuk.deserialize(message.getElementByTagName("sppuk"));
        }
        
        if(message.getElementByteArrayValue("eX") != null)
            this.ex = message.getElementByteArrayValue("eX");
        
        if(message.getElementByTagName("dhpuk2") != null)
        {
            this.dhpuk2 = new PubKeyType(); 
            this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
        }
        
        if(message.getElementByTagName("extObject") != null)
        {
            this.extObject = new ExtObjectType(); 
            this.extObject.deserialize(message.getElementByTagName("extObject"));
        }
        
        if(message.getElementByteArrayValue("sY") != null)
            this.sy = message.getElementByteArrayValue("sY");
        
        if(message.getElementByteArrayValue("schnorrE") != null)
            this.schnorrE = message.getElementByteArrayValue("schnorrE");
    }
}
