package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for Iu2Type complex type.
 * 
 * <pre>
 * &lt;complexType name="Iu2Type">
 *   &lt;sequence>
 *     &lt;element name="spId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="extObject" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *     &lt;element name="eX" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="dhpuk2" type="PubKeyType" minOccurs="0"/>
 *     &lt;element name="sY" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="schnorrE" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class Iu2Type {

    /**
     * Holds the fields of the Iu2Type complex type. Each is optional, and null means the element
     * is not written.
     */
    protected String spId;
    protected ExtObjectType extObject;
    /**
     * The wire tags for ex and sy are "eX" and "sY". serialize and deserialize must use the same
     * spelling.
     */
    protected byte[] ex;
    protected PubKeyType dhpuk2;
    protected byte[] sy;
    protected byte[] schnorrE;

    /**
     * Gets the value of the spId property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSpId() {
        return spId;
    }

    /**
     * Sets the value of the spId property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setSpId(String value) {
        this.spId = value;
    }

    /**
     * Gets the value of the extObject property.
     * 
     * @return
     *         possible object is
     *         {@link ExtObjectType }
     *         
     */
    public ExtObjectType getExtObject() {
        return extObject;
    }

    /**
     * Sets the value of the extObject property.
     * 
     * @param value
     *            allowed object is
     *            {@link ExtObjectType }
     *            
     */
    public void setExtObject(ExtObjectType value) {
        this.extObject = value;
    }

    /**
     * Gets the value of the ex property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getEX() {
        return ex;
    }

    /**
     * Sets the value of the ex property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setEX(byte[] value) {
        this.ex = value;
    }

    /**
     * Gets the value of the dhpuk2 property.
     * 
     * @return
     *         possible object is
     *         {@link PubKeyType }
     *         
     */
    public PubKeyType getDhpuk2() {
        return dhpuk2;
    }

    /**
     * Sets the value of the dhpuk2 property.
     * 
     * @param value
     *            allowed object is
     *            {@link PubKeyType }
     *            
     */
    public void setDhpuk2(PubKeyType value) {
        this.dhpuk2 = value;
    }

    /**
     * Gets the value of the sy property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getSY() {
        return sy;
    }

    /**
     * Sets the value of the sy property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setSY(byte[] value) {
        this.sy = value;
    }

    /**
     * Gets the value of the schnorrE property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getSchnorrE() {
        return schnorrE;
    }

    /**
     * Sets the value of the schnorrE property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setSchnorrE(byte[] value) {
        this.schnorrE = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Children follow schema sequence order: spId, extObject, eX, dhpuk2, sY, schnorrE.
    	if(this.spId!=null) {
    		element.addChild(new SOAPElement("spId",this.spId));
    	}
    	
    	if(this.extObject!=null) {
    		element.addChild(this.extObject.serialize("extObject"));
    	}
    	
    	if(this.ex!=null) {
    		element.addChild(new SOAPElement("eX",this.ex));
    	}
    	
    	if(this.dhpuk2!=null) {
    		// dhpuk2 is nested through PubKeyType.serialize, so its own child tags, such as
    		// KeyName and KeyValue, appear under "dhpuk2".
    		element.addChild(this.dhpuk2.serialize("dhpuk2"));
    	}
    	
    	if(this.sy!=null) {
    		element.addChild(new SOAPElement("sY",this.sy));
    	}
    	
    	if(this.schnorrE!=null) {
    		element.addChild(new SOAPElement("schnorrE",this.schnorrE));
    	}
    	
    	return element;
    }
    
    /**
     * Fields whose element is absent keep their prior values, and a null or empty message changes
     * nothing.
     */
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("spId")!=null) {
			this.spId = message.getElementTextValue("spId");
		}
		
		if(message.getElementByTagName("extObject")!=null) {
			this.extObject = new ExtObjectType();
			this.extObject.deserialize(message.getElementByTagName("extObject"));
		}
		
		if(message.getElementByteArrayValue("eX")!=null) {
			this.ex = message.getElementByteArrayValue("eX");
		}
		
		if(message.getElementByTagName("dhpuk2")!=null) {
			// A fresh PubKeyType replaces any earlier one instead of merging into it.
			this.dhpuk2 = new PubKeyType();
			this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
		}
		
		if(message.getElementByteArrayValue("sY")!=null) {
			this.sy = message.getElementByteArrayValue("sY");
		}
		
		if(message.getElementByteArrayValue("schnorrE")!=null) {
			this.schnorrE = message.getElementByteArrayValue("schnorrE");
		}
	}

}
