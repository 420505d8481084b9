/*
 * Carries nine values of one message, among them a status string, security parameters and three
 * PubKeyType keys, and maps them to and from a SOAPElement tree. serialize builds an element with
 * the caller's name and adds a child for each non-null field, handing SecurityParametersType and
 * PubKeyType fields to their own serialize; deserialize reverses this on an existing instance.
 * Both methods use the same literal tag names, which here equal the field names, so a rename must
 * be made in both places to keep a round trip intact.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ii1RType {
   
    protected String statusPeig;
    protected SecurityParametersType sPar;
    protected byte[] uidPeig;
    protected PubKeyType uipk;
    protected byte[] euipk;
    protected byte[] rs2;
    /**
     * dhpuk1 and dhpuk2 share a type and are told apart in the message only by their tags "dhpuk1"
     * and "dhpuk2".
     */
    protected PubKeyType dhpuk1;
    protected PubKeyType dhpuk2;
    protected String peigInputType;

    public String getStatusPeig() {
        return statusPeig;
    }

    public void setStatusPeig(String value) {
        this.statusPeig = value;
    }

    public SecurityParametersType getSPar() {
        return sPar;
    }

    public void setSPar(SecurityParametersType value) {
        this.sPar = value;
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

    public byte[] getEuipk() {
        return euipk;
    }

    public void setEuipk(byte[] value) {
        this.euipk = value;
    }

    public byte[] getRs2() {
        return rs2;
    }

    public void setRs2(byte[] value) {
        this.rs2 = value;
    }

    public PubKeyType getDhpuk1() {
        return dhpuk1;
    }

    public void setDhpuk1(PubKeyType value) {
        this.dhpuk1 = value;
    }

    public PubKeyType getDhpuk2() {
        return dhpuk2;
    }

    public void setDhpuk2(PubKeyType value) {
        this.dhpuk2 = value;
    }

    public String getPeigInputType() {
        return peigInputType;
    }

    public void setPeigInputType(String value) {
        this.peigInputType = value;
    }
    
    /**
     * Children appear in field order and null fields are left out, so calling this on a fresh
     * instance yields an element named xName with no children.
     */
    public SOAPElement serialize(String xName)
    {
        SOAPElement msg = new SOAPElement(xName);
        
        if(statusPeig != null)
            msg.addChild(new SOAPElement("statusPeig", statusPeig));
        
        if(sPar != null)
            msg.addChild(sPar.serialize("sPar"));
        
        if(uidPeig != null)
            msg.addChild(new SOAPElement("uidPeig", uidPeig));
        
        if(uipk != null)
            msg.addChild(uipk.serialize("uipk"));
        
        if(euipk != null)
            msg.addChild(new SOAPElement("euipk", euipk));
        
        if(rs2 != null)
            msg.addChild(new SOAPElement("rs2", rs2));
        
        if(dhpuk1 != null)
            msg.addChild(dhpuk1.serialize("dhpuk1"));
        
        if(dhpuk2 != null)
            msg.addChild(dhpuk2.serialize("dhpuk2"));

        
        if(peigInputType != null)
            msg.addChild(new SOAPElement("peigInputType", peigInputType));
        
        return msg;
    }
    
    /**
     * A null or empty message is ignored. Each nested key element gets a newly created PubKeyType
     * before its own deserialize runs, so a key object held earlier is replaced rather than
     * modified; fields whose tag is missing keep their prior values.
     */
    public void deserialize(SOAPElement message)
    {
        if(message == null)
            return;
        
        if(message.isEmpty())
            return;
        
        if(message.getElementTextValue("statusPeig") != null)
            this.statusPeig = message.getElementTextValue("statusPeig");
        
        if(message.getElementByTagName("sPar") != null)
        {
            this.sPar = new SecurityParametersType(); 
            this.sPar.deserialize(message.getElementByTagName("sPar"));
        }
        
        // Byte values come through getElementByteArrayValue, called twice per field: once for the
        // null test and once for the assignment.
        if(message.getElementByteArrayValue("uidPeig") != null)
            this.uidPeig = message.getElementByteArrayValue("uidPeig");
        
        if(message.getElementByTagName("uipk") != null)
        {
            this.uipk = new PubKeyType(); 
            this.uipk.deserialize(message.getElementByTagName("uipk"));
        }
        
        if(message.getElementByteArrayValue("euipk") != null)
            this.euipk = message.getElementByteArrayValue("euipk");
        
        if(message.getElementByteArrayValue("rs2") != null)
            this.rs2 = message.getElementByteArrayValue("rs2");
        
        if(message.getElementByTagName("dhpuk1") != null)
        {
            this.dhpuk1 = new PubKeyType(); 
            this.dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
        }
        
        if(message.getElementByTagName("dhpuk2") != null)
        {
            this.dhpuk2 = new PubKeyType(); 
            this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
        }
        
        if(message.getElementTextValue("peigInputType") != null)
            this.peigInputType = message.getElementTextValue("peigInputType");
    }
}
