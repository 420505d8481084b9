package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for Iu1RType complex type.
 * 
 * <pre>
 * &lt;complexType name="Iu1RType">
 *   &lt;sequence>
 *     &lt;element name="statusPeig" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="rs2" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="dhpuk1" type="PubKeyType" minOccurs="0"/>
 *     &lt;element name="peigInputType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="peigCommit" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class Iu1RType {

    /**
     * Holds the fields of the Iu1RType complex type. Each may be null, and a null field is omitted
     * on serialisation.
     */
    protected String statusPeig;
    /**
     * Binary fields are kept as byte arrays. The setters store the array without copying, so later
     * changes by the caller show up in the next serialize.
     */
    protected byte[] uid;
    protected byte[] rs2;
    protected PubKeyType dhpuk1;
    protected String peigInputType;
    protected byte[] peigCommit;

    /**
     * Gets the value of the statusPeig property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getStatusPeig() {
        return statusPeig;
    }

    /**
     * Sets the value of the statusPeig property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setStatusPeig(String value) {
        this.statusPeig = value;
    }

    /**
     * Gets the value of the uid property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setUid(byte[] value) {
        this.uid = value;
    }

    /**
     * Gets the value of the rs2 property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getRs2() {
        return rs2;
    }

    /**
     * Sets the value of the rs2 property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setRs2(byte[] value) {
        this.rs2 = value;
    }

    /**
     * Gets the value of the dhpuk1 property.
     * 
     * @return
     *         possible object is
     *         {@link PubKeyType }
     *         
     */
    public PubKeyType getDhpuk1() {
        return dhpuk1;
    }

    /**
     * Sets the value of the dhpuk1 property.
     * 
     * @param value
     *            allowed object is
     *            {@link PubKeyType }
     *            
     */
    public void setDhpuk1(PubKeyType value) {
        this.dhpuk1 = value;
    }

    /**
     * Gets the value of the peigInputType property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getPeigInputType() {
        return peigInputType;
    }

    /**
     * Sets the value of the peigInputType property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setPeigInputType(String value) {
        this.peigInputType = value;
    }

    /**
     * Gets the value of the peigCommit property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getPeigCommit() {
        return peigCommit;
    }

    /**
     * Sets the value of the peigCommit property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setPeigCommit(byte[] value) {
        this.peigCommit = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Order follows the schema sequence: statusPeig, uid, rs2, dhpuk1, peigInputType,
    	// peigCommit.
    	if(this.statusPeig!=null) {
    		element.addChild(new SOAPElement("statusPeig",this.statusPeig));
    	}
    	
    	if(this.uid!=null) {
    		element.addChild(new SOAPElement("uid",this.uid));
    	}
    	
    	if(this.rs2!=null) {
    		element.addChild(new SOAPElement("rs2",this.rs2));
    	}
    	
    	if(this.dhpuk1!=null) {
    		// dhpuk1 is written as a nested element built by PubKeyType.serialize, not as a plain
    		// value.
    		element.addChild(this.dhpuk1.serialize("dhpuk1"));
    	}
    
    	if(this.peigInputType!=null) {
    		element.addChild(new SOAPElement("peigInputType",this.peigInputType));
    	}
    	
    	if(this.peigCommit!=null) {
    		element.addChild(new SOAPElement("peigCommit",this.peigCommit));
    	}
    	
    	return element;
    }
    
    /**
     * Fields whose element is absent keep their previous values, so reusing an instance can leave
     * values from an older message. A null or empty message changes nothing.
     */
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("statusPeig")!=null) {
			this.statusPeig = message.getElementTextValue("statusPeig");
		}
		
		// uid is read as binary, matching its base64Binary schema type.
		if(message.getElementByteArrayValue("uid")!=null) {
			this.uid = message.getElementByteArrayValue("uid");
		}
		
		if(message.getElementByteArrayValue("rs2")!=null) {
			this.rs2 = message.getElementByteArrayValue("rs2");
		}
		
		if(message.getElementByTagName("dhpuk1")!=null) {
			// A new PubKeyType replaces any earlier one, and its fields come only from this
			// message.
			this.dhpuk1 = new PubKeyType();
			this.dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
		}
		
		if(message.getElementTextValue("peigInputType")!=null) {
			this.peigInputType = message.getElementTextValue("peigInputType");
		}
		
		if(message.getElementByteArrayValue("peigCommit")!=null) {
			this.peigCommit = message.getElementByteArrayValue("peigCommit");
		}
	}

}
