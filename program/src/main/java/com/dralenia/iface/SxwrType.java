package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for sXwrType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="sXwrType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="statusSp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="extObject" type="extObjectType" minOccurs="0"/>
 *         &lt;element name="authenticationVector" type="authenticationVectorType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="sY" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class SxwrType {
	
	// elements
	protected String statusSp;
	/**
	 * extObject is serialized as a nested subtree through its own serialize.
	 */
	protected ExtObjectType extObject;
	/**
	 * Stays null until the getter or deserialize creates it. A null list and an empty list both
	 * serialize to nothing.
	 */
	protected List<AuthenticationVectorType> authenticationVector;
	/**
	 * sy keeps the caller's array without copying, so later edits to it reach the next serialize.
	 */
	protected byte[] sy;
	
	/**
	 * Gets the value of the statusSp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatusSp() {
		return statusSp;
	}
	
	/**
	 * Sets the value of the statusSp property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatusSp(String value) {
		statusSp = value;
	}
	
	/**
	 * Gets the value of the extObject property.
	 * 
	 * @return possible object is {@link ExtObjectType }
	 * 
	 */
	public ExtObjectType getExtObject() {
		return extObject;
	}
	
	/**
	 * Sets the value of the extObject property.
	 * 
	 * @param value
	 *            allowed object is {@link ExtObjectType }
	 * 
	 */
	public void setExtObject(ExtObjectType value) {
		extObject = value;
	}
	
	/**
	 * Gets the value of the authenticationVector property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside this object. This is why there is
	 * not a <CODE>set</CODE> method for the authenticationVector property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAuthenticationVector().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AuthenticationVectorType }
	 * 
	 * 
	 */
	public List<AuthenticationVectorType> getAuthenticationVector() {
		// Lazy creation means this getter never returns null, and items added through it are what
		// serialize writes.
		if (authenticationVector == null) {
			authenticationVector = new ArrayList<AuthenticationVectorType>();
		}
		return authenticationVector;
	}
	
	/**
	 * Gets the value of the sy property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getSY() {
		return sy;
	}
	
	/**
	 * Sets the value of the sy property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setSY(byte[] value) {
		sy = value;
	}
	
	/**
	 * Children follow the schema sequence: statusSp, extObject, each authenticationVector, then
	 * sY. Null fields produce no child element.
	 */
	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);
		
		// string
		if (statusSp != null) {
			element.addChild(new SOAPElement("statusSp", statusSp));
		}
		
		// object
		if (extObject != null) {
			element.addChild(extObject.serialize("extObject"));
		}
		
		// array object
		if (authenticationVector != null && authenticationVector != null) {
			// Each vector becomes its own "authenticationVector" sibling in list order. Null
			// entries are skipped.
			for (int i = 0; i < authenticationVector.size(); i++) {
				// check not null
				if (authenticationVector.get(i) != null) {
					element.addChild(authenticationVector.get(i).serialize("authenticationVector"));
				}
			}
		}
		
		// binary
		if (sy != null) {
			// The wire name is "sY" with a capital Y while the field is sy. deserialize must use
			// the same spelling.
			element.addChild(new SOAPElement("sY", sy));
		}
		return element;
	}
	
	/**
	 * A null or empty message leaves all fields as they were. Children missing from the message
	 * keep earlier values.
	 */
	public void deserialize(SOAPElement message) {
		if (message == null) {
			return;
		}
		if (message.isEmpty() == true) {
			return;
		}
		// statusSp
		if (message.getElementTextValue("statusSp") != null) {
			statusSp = message.getElementTextValue("statusSp");
		}
		// extObject
		// element is object or output object
		if (message.getElementByTagName("extObject") != null) {
			extObject = new ExtObjectType();
			// deserialization
			extObject.deserialize(message.getElementByTagName("extObject"));
		}
		// authenticationVector
		// element is object or output object
		if (message.getAllElementsByTagName("authenticationVector") != null) {
			// The list is replaced on each call where the lookup is non-null, never merged with
			// earlier entries.
			authenticationVector = new ArrayList<AuthenticationVectorType>();
			// fetch all elements
			ArrayList<SOAPElement> elements_authenticationVector = message.getAllElementsByTagName("authenticationVector");
			// loop through elements
			for (SOAPElement x : elements_authenticationVector) {
				// authenticationVector object
				AuthenticationVectorType tmp = new AuthenticationVectorType();
				// deserialize new authenticationVector
				tmp.deserialize(x);
				// add authenticationVector to output list
				authenticationVector.add(tmp);
			}
		}
		// sy
		if (message.getElementByteArrayValue("sY") != null) {
			sy = message.getElementByteArrayValue("sY");
		}
	}
}
