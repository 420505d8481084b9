package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>Java class for moduleInfoType complex type.
 * 
 * <pre>
 * &lt;complexType name="moduleInfoType">
 *   &lt;sequence>
 *     &lt;element name="technologyName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="moduleName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="moduleVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="moduleStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class ModuleInfoType {

    /**
     * Holds the four optional text fields of the moduleInfoType complex type. Null fields are not
     * written.
     */
    protected String technologyName;
    protected String moduleName;
    protected String moduleVersion;
    protected String moduleStatus;

    /**
     * Gets the value of the technologyName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getTechnologyName() {
        return technologyName;
    }

    /**
     * Sets the value of the technologyName property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setTechnologyName(String value) {
        this.technologyName = value;
    }

    /**
     * Gets the value of the moduleName property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Sets the value of the moduleName property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setModuleName(String value) {
        this.moduleName = value;
    }

    /**
     * Gets the value of the moduleVersion property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getModuleVersion() {
        return moduleVersion;
    }

    /**
     * Sets the value of the moduleVersion property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setModuleVersion(String value) {
        this.moduleVersion = value;
    }

    /**
     * Gets the value of the moduleStatus property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getModuleStatus() {
        return moduleStatus;
    }

    /**
     * Sets the value of the moduleStatus property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     *            
     */
    public void setModuleStatus(String value) {
        this.moduleStatus = value;
    }
    
    /***********************************************************************
	 * METHODS FOR SOAP
	 ***********************************************************************/
    public SOAPElement serialize(String xName) {
    	//create SOAP element
    	SOAPElement element = new SOAPElement(xName);
    	
    	// Order follows the schema sequence: technologyName, moduleName, moduleVersion,
    	// moduleStatus. With all four null, the result is an empty element named xName.
    	if(this.technologyName!=null) {
    		element.addChild(new SOAPElement("technologyName",this.technologyName));
    	}
    	
    	if(this.moduleName!=null) {
    		element.addChild(new SOAPElement("moduleName",this.moduleName));
    	}
    	
    	if(this.moduleVersion!=null) {
    		element.addChild(new SOAPElement("moduleVersion",this.moduleVersion));
    	}
    	
    	if(this.moduleStatus!=null) {
    		element.addChild(new SOAPElement("moduleStatus",this.moduleStatus));
    	}
    	
    	return element;
    }
    
    public void deserialize(SOAPElement message) {
		//NULL pointer check
		if(message==null) {
    		return;
    	}
		// A null or empty message leaves all fields unchanged. Any field whose element is missing
		// keeps its old value, so reusing an instance can mix values from two messages.
		if(message.isEmpty()) {
			return;
		}
		
		if(message.getElementTextValue("technologyName")!=null) {
			this.technologyName = message.getElementTextValue("technologyName");
		}
		
		if(message.getElementTextValue("moduleName")!=null) {
			this.moduleName = message.getElementTextValue("moduleName");
		}
		
		if(message.getElementTextValue("moduleVersion")!=null) {
			this.moduleVersion = message.getElementTextValue("moduleVersion");
		}
		
		if(message.getElementTextValue("moduleStatus")!=null) {
			this.moduleStatus = message.getElementTextValue("moduleStatus");
		}
	}

}
