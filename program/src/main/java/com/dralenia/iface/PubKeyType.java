package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for PubKeyType complex type.
 * 
 * <pre>
 * &ltcomplexType name="PubKeyType"&gt
 *   &ltsequence&gt
 *     &ltelement name="KeyName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt
 *     &ltelement name="KeyValue" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt
 *     &ltelement name="MgmtData" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt
 *     &ltelement name="PGPData" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt
 *     &ltelement name="RetrievalMethod" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt
 *     &ltelement name="SPKIData" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt
 *     &ltelement name="X509Data" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt
 *   &lt/sequence&gt
 * &lt/complexType&gt
 * </pre>
 * 
 * 
 */
public class PubKeyType {

    /**
     * Holds the fields of the PubKeyType complex type. Only keyValue is binary and the rest are
     * text, and all are optional.
     */
    protected String keyName;
    /**
     * Stored without copying, so the getter returns the same array the setter received.
     */
    protected byte[] keyValue;
    protected String mgmtData;
    protected String pgpData;
    protected String retrievalMethod;
    protected String spkiData;
    protected String x509Data;

    /**
     * Gets the value of the keyName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getKeyName() {
        return keyName;
    }

    /**
     * Sets the value of the keyName property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setKeyName(String value) {
        this.keyName = value;
    }

    /**
     * Gets the value of the keyValue property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getKeyValue() {
        return keyValue;
    }

    /**
     * Sets the value of the keyValue property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setKeyValue(byte[] value) {
        this.keyValue = value;
    }

    /**
     * Gets the value of the mgmtData property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getMgmtData() {
        return mgmtData;
    }

    /**
     * Sets the value of the mgmtData property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setMgmtData(String value) {
        this.mgmtData = value;
    }

    /**
     * Gets the value of the pgpData property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getPGPData() {
        return pgpData;
    }

    /**
     * Sets the value of the pgpData property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setPGPData(String value) {
        this.pgpData = value;
    }

    /**
     * Gets the value of the retrievalMethod property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getRetrievalMethod() {
        return retrievalMethod;
    }

    /**
     * Sets the value of the retrievalMethod property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setRetrievalMethod(String value) {
        this.retrievalMethod = value;
    }

    /**
     * Gets the value of the spkiData property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getSPKIData() {
        return spkiData;
    }

    /**
     * Sets the value of the spkiData property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setSPKIData(String value) {
        this.spkiData = value;
    }

    /**
     * Gets the value of the x509Data property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getX509Data() {
        return x509Data;
    }

    /**
     * Sets the value of the x509Data property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setX509Data(String value) {
        this.x509Data = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Wire tags start with a capital letter (KeyName, KeyValue, MgmtData, PGPData,
    	// RetrievalMethod, SPKIData, X509Data), unlike the field names, and deserialize reads the
    	// same spellings. Children follow the schema sequence order.
    	if(this.keyName!=null) {
    		element.addChild(new SOAPElement("KeyName",this.keyName));
    	}
    	if(this.keyValue!=null) {
    		element.addChild(new SOAPElement("KeyValue",this.keyValue));
    	}
    	if(this.mgmtData!=null) {
    		element.addChild(new SOAPElement("MgmtData",this.mgmtData));
    	}
    	if(this.pgpData!=null) {
    		element.addChild(new SOAPElement("PGPData",this.pgpData));
    	}
    	if(this.retrievalMethod!=null) {
    		element.addChild(new SOAPElement("RetrievalMethod",this.retrievalMethod));
    	}
    	if(this.spkiData!=null) {
    		element.addChild(new SOAPElement("SPKIData",this.spkiData));
    	}
    	if(this.x509Data!=null) {
    		element.addChild(new SOAPElement("X509Data",this.x509Data));
    	}
    	
    	return element;
    }
    
    /**
     * Fields whose element is absent keep their old values, and a null or empty message changes
     * nothing. The callers for dhpuk1 and dhpuk2 create a new instance before each call, so
     * nothing carries over there.
     */
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("KeyName")!=null) {
			this.keyName = message.getElementTextValue("KeyName");
		}
		
		// KeyValue is read as binary, matching its base64Binary schema type.
		if(message.getElementByteArrayValue("KeyValue")!=null) {
			this.keyValue = message.getElementByteArrayValue("KeyValue");
		}
		
		if(message.getElementTextValue("MgmtData")!=null) {
			this.mgmtData = message.getElementTextValue("MgmtData");
		}
		
		if(message.getElementTextValue("PGPData")!=null) {
			this.pgpData = message.getElementTextValue("PGPData");
		}
		
		if(message.getElementTextValue("RetrievalMethod")!=null) {
			this.retrievalMethod = message.getElementTextValue("RetrievalMethod");
		}
		
		if(message.getElementTextValue("SPKIData")!=null) {
			this.spkiData = message.getElementTextValue("SPKIData");
		}
		
		if(message.getElementTextValue("X509Data")!=null) {
			this.x509Data = message.getElementTextValue("X509Data");
		}
	}

}
