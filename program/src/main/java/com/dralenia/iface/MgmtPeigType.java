package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for mgmtPeigType complex type.
 * 
 * <pre>
 * &lt;complexType name="mgmtPeigType">
 *   &lt;sequence>
 *     &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="peigName" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="peigType" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="peigColor" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *     &lt;element name="peigSkin" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class MgmtPeigType {

    /**
     * Holds the fields of the mgmtPeigType complex type. version is text, and the other four are
     * base64Binary in the schema and kept as byte arrays.
     */
    protected String version;
    /**
     * Setters store the array itself, not a copy, so later changes by the caller show up in the
     * next serialize.
     */
    protected byte[] peigName;
    protected byte[] peigType;
    protected byte[] peigColor;
    protected byte[] peigSkin;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the peigName property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getPeigName() {
        return peigName;
    }

    /**
     * Sets the value of the peigName property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setPeigName(byte[] value) {
        this.peigName = value;
    }

    /**
     * Gets the value of the peigType property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getPeigType() {
        return peigType;
    }

    /**
     * Sets the value of the peigType property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setPeigType(byte[] value) {
        this.peigType = value;
    }

    /**
     * Gets the value of the peigColor property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getPeigColor() {
        return peigColor;
    }

    /**
     * Sets the value of the peigColor property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setPeigColor(byte[] value) {
        this.peigColor = value;
    }

    /**
     * Gets the value of the peigSkin property.
     * 
     * @return
     *         possible object is
     *         byte[]
     */
    public byte[] getPeigSkin() {
        return peigSkin;
    }

    /**
     * Sets the value of the peigSkin property.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setPeigSkin(byte[] value) {
        this.peigSkin = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Order follows the schema sequence: version, peigName, peigType, peigColor, peigSkin.
    	// Null fields are skipped.
    	if(this.version!=null) {
    		element.addChild(new SOAPElement("version",this.version));
    	}
    	if(this.peigName!=null) {
    		element.addChild(new SOAPElement("peigName",this.peigName));
    	}
    	if(this.peigType!=null) {
    		element.addChild(new SOAPElement("peigType",this.peigType));
    	}
    	if(this.peigColor!=null) {
    		element.addChild(new SOAPElement("peigColor",this.peigColor));
    	}
    	if(this.peigSkin!=null) {
    		element.addChild(new SOAPElement("peigSkin",this.peigSkin));
    	}
    	
    	return element;
    }
    
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		// A null or empty message leaves every field unchanged. An element missing from the
		// message keeps that field's previous value.
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("version")!=null) {
			this.version = message.getElementTextValue("version");
		}
		
		// Binary fields are read with getElementByteArrayValue to match their base64Binary schema
		// type.
		if(message.getElementByteArrayValue("peigName")!=null) {
			this.peigName = message.getElementByteArrayValue("peigName");
		}
		
		if(message.getElementByteArrayValue("peigType")!=null) {
			this.peigType = message.getElementByteArrayValue("peigType");
		}
		
		if(message.getElementByteArrayValue("peigColor")!=null) {
			this.peigColor = message.getElementByteArrayValue("peigColor");
		}
		
		if(message.getElementByteArrayValue("peigSkin")!=null) {
			this.peigSkin = message.getElementByteArrayValue("peigSkin");
		}
	}

}
