package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>
 * Java class for xU1Type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="xU1Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="spId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="exMethod" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="extObjectName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class Xu1Type {
	
	// elements
	protected String spId;
	/**
	 * All three fields are optional strings, and none of them is validated here.
	 */
	protected String exMethod;
	protected String extObjectName;
	
	/**
	 * Gets the value of the spId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSpId() {
		return spId;
	}
	
	/**
	 * Sets the value of the spId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSpId(String value) {
		spId = value;
	}
	
	/**
	 * Gets the value of the exMethod property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExMethod() {
		return exMethod;
	}
	
	/**
	 * Sets the value of the exMethod property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExMethod(String value) {
		exMethod = value;
	}
	
	/**
	 * Gets the value of the extObjectName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExtObjectName() {
		return extObjectName;
	}
	
	/**
	 * Sets the value of the extObjectName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExtObjectName(String value) {
		extObjectName = value;
	}
	
	/**
	 * Writes spId, exMethod and extObjectName in that order, skipping any that is null. With all
	 * three null the result is a bare xName element.
	 */
	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);
		
		// string
		if (spId != null) {
			element.addChild(new SOAPElement("spId", spId));
		}
		
		// string
		if (exMethod != null) {
			element.addChild(new SOAPElement("exMethod", exMethod));
		}
		
		// string
		if (extObjectName != null) {
			element.addChild(new SOAPElement("extObjectName", extObjectName));
		}
		return element;
	}
	
	/**
	 * A null or empty message leaves all three fields unchanged. A child absent from a non-empty
	 * message also keeps its earlier value.
	 */
	public void deserialize(SOAPElement message) {
		if (message == null) {
			return;
		}
		if (message.isEmpty() == true) {
			return;
		}
		// spId
		if (message.getElementTextValue("spId") != null) {
			spId = message.getElementTextValue("spId");
		}
		// exMethod
		if (message.getElementTextValue("exMethod") != null) {
			exMethod = message.getElementTextValue("exMethod");
		}
		// extObjectName
		if (message.getElementTextValue("extObjectName") != null) {
			extObjectName = message.getElementTextValue("extObjectName");
		}
	}
}
