package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for Ii3Type complex type.
 * 
 * <pre>
 * &lt;complexType name="Ii3Type">
 *   &lt;sequence>
 *     &lt;element name="returnStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="statusSp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="spId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="extObject" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *     &lt;element name="sY" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="peigReturnName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class Ii3Type {

    /**
     * Holds the fields of the Ii3Type complex type. Every field is optional, and null means the
     * element is not written.
     */
    protected String returnStatus;
    protected String statusSp;
    protected String spId;
    protected ExtObjectType extObject;
    /**
     * Stored as given, not copied. The setter and getter share the same array, so changing it
     * afterwards changes what serialize writes.
     */
    protected byte[] sy;
    protected String peigReturnName;

    /**
     * Gets the value of the returnStatus property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getReturnStatus() {
        return returnStatus;
    }

    /**
     * Sets the value of the returnStatus property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setReturnStatus(String value) {
        this.returnStatus = value;
    }

    /**
     * Gets the value of the statusSp property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getStatusSp() {
        return statusSp;
    }

    /**
     * Sets the value of the statusSp property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setStatusSp(String value) {
        this.statusSp = value;
    }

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
     * Gets the value of the peigReturnName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getPeigReturnName() {
        return peigReturnName;
    }

    /**
     * Sets the value of the peigReturnName property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setPeigReturnName(String value) {
        this.peigReturnName = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Children are appended in schema sequence order: returnStatus, statusSp, spId, extObject,
    	// sY, peigReturnName. Null fields are skipped, so an object with all fields null
    	// serialises to an empty element named xName.
    	if(this.returnStatus!=null) {
    		element.addChild(new SOAPElement("returnStatus",this.returnStatus));
    	}
    	if(this.statusSp!=null) {
    		element.addChild(new SOAPElement("statusSp",this.statusSp));
    	}
    	if(this.spId!=null) {
    		element.addChild(new SOAPElement("spId",this.spId));
    	}
    	if(this.extObject!=null) {
    		element.addChild(this.extObject.serialize("extObject"));
    	}
    	if(this.sy!=null) {
    		// The wire tag is "sY" with a capital Y and differs in case from the field sy.
    		// deserialize must read the same tag.
    		element.addChild(new SOAPElement("sY",this.sy));
    	}
    	if(this.peigReturnName!=null) {
    		element.addChild(new SOAPElement("peigReturnName",this.peigReturnName));
    	}
    	
    	return element;
    }
    
    /**
     * Reads each field from its child element. Fields whose element is absent keep their earlier
     * values, and a null or empty message leaves the object untouched.
     */
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("returnStatus")!=null) {
			this.returnStatus = message.getElementTextValue("returnStatus");
		}
		
		if(message.getElementTextValue("statusSp")!=null) {
			this.statusSp = message.getElementTextValue("statusSp");
		}
		
		if(message.getElementTextValue("spId")!=null) {
			this.spId = message.getElementTextValue("spId");
		}
		
		if(message.getElementByTagName("extObject")!=null) {
			// A fresh ExtObjectType replaces any existing one rather than merging into it.
			this.extObject = new ExtObjectType();
			this.extObject.deserialize(message.getElementByTagName("extObject"));
		}
		
		if(message.getElementByteArrayValue("sY")!=null) {
			this.sy = message.getElementByteArrayValue("sY");
		}
		
		if(message.getElementTextValue("peigReturnName")!=null) {
			this.peigReturnName = message.getElementTextValue("peigReturnName");
		}
	}

}
