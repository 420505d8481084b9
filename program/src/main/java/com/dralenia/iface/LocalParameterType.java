package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for LocalParameterType complex type.
 * 
 * <pre>
 * &lt;complexType name="LocalParameterType">
 *   &lt;sequence>
 *     &lt;element name="parameterName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="parameterValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class LocalParameterType {

    /**
     * Holds one optional name and value pair. Either part may be null, and a null part is not
     * written.
     */
    protected String parameterName;
    protected String parameterValue;

    /**
     * Gets the value of the parameterName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getParameterName() {
        return parameterName;
    }

    /**
     * Sets the value of the parameterName property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setParameterName(String value) {
        this.parameterName = value;
    }

    /**
     * Gets the value of the parameterValue property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getParameterValue() {
        return parameterValue;
    }

    /**
     * Sets the value of the parameterValue property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setParameterValue(String value) {
        this.parameterValue = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// parameterName is written before parameterValue, matching the schema sequence.
    	if(this.parameterName!=null) {
    		element.addChild(new SOAPElement("parameterName",this.parameterName));
    	}
    	if(this.parameterValue!=null) {
    		element.addChild(new SOAPElement("parameterValue",this.parameterValue));
    	}
    	
    	return element;
    }
    
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		// A null or empty message leaves both parts unchanged. An element missing from the message
		// also keeps its old value, so a name and a value from different messages can end up
		// paired.
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("parameterName")!=null) {
			this.parameterName = message.getElementTextValue("parameterName");
		}
		
		if(message.getElementTextValue("parameterValue")!=null) {
			this.parameterValue = message.getElementTextValue("parameterValue");
		}
	}

}
