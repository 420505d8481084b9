package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for Iu2RType complex type.
 * 
 * <pre>
 * &lt;complexType name="Iu2RType">
 *   &lt;sequence>
 *     &lt;element name="statusPeig" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="mgmtPeig" type="mgmtPeigType" minOccurs="0"/>
 *     &lt;element name="peigInputType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="extObject" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *     &lt;element name="authenticationVector" type="AuthenticationVectorType" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;element name="sZ" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="userProof" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class Iu2RType {

    /**
     * Holds the fields of the Iu2RType complex type. All are optional, and null fields are omitted
     * when serialising.
     */
    protected String statusPeig;
    protected byte[] uid;
    protected MgmtPeigType mgmtPeig;
    protected String peigInputType;
    protected ExtObjectType extObject;
    protected List<AuthenticationVectorType> authenticationVector;
    protected byte[] sz;
    protected byte[] userProof;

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
     * Gets the value of the mgmtPeig property.
     * 
     * @return
     *         possible object is
     *         {@link MgmtPeigType }
     *         
     */
    public MgmtPeigType getMgmtPeig() {
        return mgmtPeig;
    }

    /**
     * Sets the value of the mgmtPeig property.
     * 
     * @param value
     *            allowed object is
     *            {@link MgmtPeigType }
     *            
     */
    public void setMgmtPeig(MgmtPeigType value) {
        this.mgmtPeig = value;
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
     * Gets the value of the authenticationVector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the authenticationVector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAuthenticationVector().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AuthenticationVectorType }
     * 
     * 
     */
    public List<AuthenticationVectorType> getAuthenticationVector() {
        if (authenticationVector == null) {
            // Created on first access so items can be added through the returned live list, since
            // there is no setter for this field.
            authenticationVector = new ArrayList<AuthenticationVectorType>();
        }
        return this.authenticationVector;
    }

    /**
     * Gets the value of the sz property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getSZ() {
        return sz;
    }

    /**
     * Sets the value of the sz property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setSZ(byte[] value) {
        this.sz = value;
    }

    /**
     * Gets the value of the userProof property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getUserProof() {
        return userProof;
    }

    /**
     * Sets the value of the userProof property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setUserProof(byte[] value) {
        this.userProof = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Children are appended in schema sequence order: statusPeig, uid, mgmtPeig,
    	// peigInputType, extObject, the authenticationVector entries, sZ, userProof.
    	if(this.statusPeig!=null) {
    		element.addChild(new SOAPElement("statusPeig",this.statusPeig));
    	}
    	
    	if(this.uid!=null) {
    		element.addChild(new SOAPElement("uid",this.uid));
    	}
    	
    	if(this.mgmtPeig!=null) {
    		element.addChild(this.mgmtPeig.serialize("mgmtPeig"));
    	}
    	
    	if(this.peigInputType!=null) {
    		element.addChild(new SOAPElement("peigInputType",this.peigInputType));
    	}
    	
    	if(this.extObject!=null) {
    		element.addChild(this.extObject.serialize("extObject"));
    	}
    	
    	if(this.authenticationVector!=null) {
    		if(this.authenticationVector!=null) {
				// Each non-null entry becomes its own "authenticationVector" child. Null entries
				// are dropped, so the count read back can be smaller than the list size.
				for(int i=0;i<this.authenticationVector.size();i++) {
					if(this.authenticationVector.get(i)!=null) {
						element.addChild(this.authenticationVector.get(i).serialize("authenticationVector"));
					}
				}
			}
    	}
    
    	if(this.sz!=null) {
    		// The tag is "sZ" with a capital Z, and the field name sz differs only in case.
    		element.addChild(new SOAPElement("sZ",this.sz));
    	}
    	
    	if(this.userProof!=null) {
    		element.addChild(new SOAPElement("userProof",this.userProof));
    	}
    	
    	return element;
    }
    
    /**
     * Fields whose element is absent keep their previous values, and a null or empty message
     * leaves every field as it was. Reusing an instance can therefore mix values from two
     * messages.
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
		
		if(message.getElementByteArrayValue("uid")!=null) {
			this.uid = message.getElementByteArrayValue("uid");
		}
		
		if(message.getElementByTagName("mgmtPeig")!=null) {
			// A new MgmtPeigType replaces the old one, so none of its earlier fields survive.
			this.mgmtPeig = new MgmtPeigType();
			this.mgmtPeig.deserialize(message.getElementByTagName("mgmtPeig"));
		}
		
		if(message.getElementTextValue("peigInputType")!=null) {
			this.peigInputType = message.getElementTextValue("peigInputType");
		}
		
		if(message.getElementByTagName("extObject")!=null) {
			this.extObject = new ExtObjectType();
			this.extObject.deserialize(message.getElementByTagName("extObject"));
		}
		
		if(message.getAllElementsByTagName("authenticationVector")!=null) {
			// The list is replaced whenever the lookup returns one, so references obtained earlier
			// from getAuthenticationVector are detached. Each returned element becomes a new
			// AuthenticationVectorType in the order the lookup gives.
			this.authenticationVector = new ArrayList<AuthenticationVectorType>();
			ArrayList<SOAPElement> elements_authenticationVector = message.getAllElementsByTagName("authenticationVector");
			for(SOAPElement x:elements_authenticationVector) {
				AuthenticationVectorType tmp = new AuthenticationVectorType();
				tmp.deserialize(x);
				this.authenticationVector.add(tmp);
			}
		}
		
		if(message.getElementByteArrayValue("sZ")!=null) {
			this.sz = message.getElementByteArrayValue("sZ");
		}
		
		if(message.getElementByteArrayValue("userProof")!=null) {
			// userProof is read as binary, matching its base64Binary schema type.
			this.userProof = message.getElementByteArrayValue("userProof");
		}
	}

}
