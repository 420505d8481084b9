package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for Iu1Type complex type.
 * 
 * <pre>
 * &lt;complexType name="Iu1Type">
 *   &lt;sequence>
 *     &lt;element name="spId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class Iu1Type {

    /**
     * Holds the single optional spId of the Iu1Type complex type. When spId is null, serialize
     * yields an empty element named xName.
     */
    protected String spId;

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
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    //serialize
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	if(this.spId!=null) {
    		element.addChild(new SOAPElement("spId",this.spId));
    	}
    	
    	return element;
    }

    //deserialize
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		// A null or empty message leaves spId unchanged, as does a message without an spId
		// element.
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("spId")!=null) {
			this.spId = message.getElementTextValue("spId");
		}
	}

}
