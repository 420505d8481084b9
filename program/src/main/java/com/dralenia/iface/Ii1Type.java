/*
 * Carries nine values, including sPar, an spId string, a byte-array uidSp, a PubKeyType sppuk, a
 * byte array esppuk, a second key dhpuk1, display name and icon, and a homeUrl string, and maps
 * them to and from a SOAPElement tree. serialize creates the outer element under the caller's name
 * and appends one child per non-null field; deserialize fills an existing instance from such an
 * element. The tag strings in the two methods equal the field names and must stay aligned, and
 * nested SecurityParametersType and PubKeyType values handle their own conversion.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ii1Type  {
   
    protected SecurityParametersType sPar;
    protected String spId;
    protected byte[] uidSp;
    protected PubKeyType sppuk;
    protected byte[] esppuk;
    protected PubKeyType dhpuk1;
    protected String displayNameSp;
    /**
     * Raw bytes, passed to the byte[] SOAPElement constructor rather than the string one.
     */
    protected byte[] displayIconSp;
    protected String homeUrl;

    public SecurityParametersType getSPar() {
        return sPar;
    }

    public void setSPar(SecurityParametersType value) {
        this.sPar = value;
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

    public byte[] getEsppuk() {
        return esppuk;
    }

    public void setEsppuk(byte[] value) {
        this.esppuk = value;
    }

    public PubKeyType getDhpuk1() {
        return dhpuk1;
    }

    public void setDhpuk1(PubKeyType value) {
        this.dhpuk1 = value;
    }

    public String getDisplayNameSp() {
        return displayNameSp;
    }

    public void setDisplayNameSp(String value) {
        this.displayNameSp = value;
    }

    public byte[] getDisplayIconSp() {
        return displayIconSp;
    }

    public void setDisplayIconSp(byte[] value) {
        this.displayIconSp = value;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String value) {
        this.homeUrl = value;
    }
    
    /**
     * Writes sPar first, then the other non-null fields in declaration order; an instance with
     * every field null yields an element holding only the name xName.
     */
    public SOAPElement serialize(String xName)
    {
        SOAPElement msg = new SOAPElement(xName);
        
        if(sPar != null)
            msg.addChild(sPar.serialize("sPar"));
        
        if(spId != null)
            msg.addChild(new SOAPElement("spId", spId));
        
        if(uidSp != null)
            msg.addChild(new SOAPElement("uidSp", uidSp));
        
        if(sppuk != null)
            msg.addChild(sppuk.serialize("sppuk"));
        
        if(esppuk != null)
            msg.addChild(new SOAPElement("esppuk", esppuk));
        
        if(dhpuk1 != null)
            msg.addChild(dhpuk1.serialize("dhpuk1"));
        
        if(displayNameSp != null)
            msg.addChild(new SOAPElement("displayNameSp", displayNameSp));
        
        if(displayIconSp != null)
            msg.addChild(new SOAPElement("displayIconSp", displayIconSp));

        if(homeUrl != null)
            msg.addChild(new SOAPElement("homeUrl", homeUrl));
        
        return msg;
    }
    
    /**
     * Returns early on a null or empty message, leaving all fields as they were. Otherwise each
     * field is overwritten only when its lookup is non-null, so a message carrying just spId and
     * homeUrl changes those two and keeps the other seven.
     */
    public void deserialize(SOAPElement message)
    {
        if(message == null)
            return;
        
        if(message.isEmpty())
            return;
        
        if(message.getElementByTagName("sPar") != null)
        {
            this.sPar = new SecurityParametersType(); 
            this.sPar.deserialize(message.getElementByTagName("sPar"));
        }
        
        if(message.getElementTextValue("spId") != null)
            this.spId = message.getElementTextValue("spId");
        
        if(message.getElementByteArrayValue("uidSp") != null)
            this.uidSp = message.getElementByteArrayValue("uidSp");
        
        if(message.getElementByTagName("sppuk") != null)
        {
            this.sppuk = new PubKeyType(); 
            this.sppuk.deserialize(message.getElementByTagName("sppuk"));
        }
        
        if(message.getElementByteArrayValue("esppuk") != null)
            this.esppuk = message.getElementByteArrayValue("esppuk");
        
        if(message.getElementByTagName("dhpuk1") != null)
        {
            this.dhpuk1 = new PubKeyType(); 
            this.dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
        }
        
        // Text fields are read with getElementTextValue and byte fields such as displayIconSp with
        // getElementByteArrayValue, matching the constructor each used in serialize.
        if(message.getElementTextValue("displayNameSp") != null)
            this.displayNameSp = message.getElementTextValue("displayNameSp");
        
        if(message.getElementByteArrayValue("displayIconSp") != null)
            this.displayIconSp = message.getElementByteArrayValue("displayIconSp");
        
        if(message.getElementTextValue("homeUrl") != null)
            this.homeUrl = message.getElementTextValue("homeUrl");
    }
}
