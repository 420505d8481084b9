package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for Ii3RType complex type.
 * 
 * <pre>
 * &lt;complexType name="Ii3RType">
 *   &lt;sequence>
 *     &lt;element name="statusPeig" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="extObject" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *     &lt;element name="authenticationVector" type="AuthenticationVectorType" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;element name="sZ" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class Ii3RType {

    /**
     * Holds the fields of the Ii3RType complex type. Every field may be null, and a null field is
     * left out when serialising, matching minOccurs="0".
     */
    protected String statusPeig;
    protected ExtObjectType extObject;
    protected List<AuthenticationVectorType> authenticationVector;
    protected byte[] sz;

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
            // there is no setter. An empty list serialises to no "authenticationVector" children.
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
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Children are appended in schema sequence order: statusPeig, extObject, the
    	// authenticationVector entries, then sZ. Keep this order when adding fields.
    	if(this.statusPeig!=null) {
    		element.addChild(new SOAPElement("statusPeig",this.statusPeig));
    	}
    	
    	if(this.extObject!=null) {
    		element.addChild(this.extObject.serialize("extObject"));
    	}
    	
    	if(this.authenticationVector!=null) {
    		if(this.authenticationVector!=null) {
				// Each non-null entry becomes its own "authenticationVector" child. A list of
				// three with one null entry yields two children.
				for(int i=0;i<this.authenticationVector.size();i++) {
					if(this.authenticationVector.get(i)!=null) {
						element.addChild(this.authenticationVector.get(i).serialize("authenticationVector"));
					}
				}
			}
    	}
    
    	if(this.sz!=null) {
    		// The wire tag is "sZ" with a capital Z, while the field is sz. deserialize reads the
    		// same spelling.
    		element.addChild(new SOAPElement("sZ",this.sz));
    	}
    	
    	return element;
    }
    
    /**
     * Fills fields from matching child elements. A field whose element is missing keeps its
     * previous value, so reusing an instance can mix data from two messages. A null or empty
     * message changes nothing.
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
		
		if(message.getElementByTagName("extObject")!=null) {
			// A new ExtObjectType replaces any earlier one, so its old fields are not merged.
			this.extObject = new ExtObjectType();
			this.extObject.deserialize(message.getElementByTagName("extObject"));
		}
		
		if(message.getAllElementsByTagName("authenticationVector")!=null) {
			// Whenever the lookup returns a list, even an empty one, the old list is replaced
			// rather than appended to. A reference taken earlier from getAuthenticationVector is
			// then detached from this object.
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
	}

}
