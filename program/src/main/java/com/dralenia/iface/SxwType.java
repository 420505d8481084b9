package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for sXwType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="sXwType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="statusPeig" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="extObject" type="extObjectType" minOccurs="0"/>
 *         &lt;element name="authenticationVector" type="authenticationVectorType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="sZ" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class SxwType {
	
	// elements
	protected String statusPeig;
	/**
	 * extObject is serialized as a nested subtree through its own serialize.
	 */
	protected ExtObjectType extObject;
	/**
	 * Stays null until the getter or deserialize creates it. A null list and an empty list both
	 * yield no vector elements.
	 */
	protected List<AuthenticationVectorType> authenticationVector;
	/**
	 * sz keeps the caller's array without copying, so later edits to it show up on the wire.
	 */
	protected byte[] sz;
	
	/**
	 * Gets the value of the statusPeig property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatusPeig() {
		return statusPeig;
	}
	
	/**
	 * Sets the value of the statusPeig property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStatusPeig(String value) {
		statusPeig = value;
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
		// Lazy creation means this getter never returns null, and callers fill this same list.
		if (authenticationVector == null) {
			authenticationVector = new ArrayList<AuthenticationVectorType>();
		}
		return authenticationVector;
	}
	
	/**
	 * Gets the value of the sz property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getSZ() {
		return sz;
	}
	
	/**
	 * Sets the value of the sz property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setSZ(byte[] value) {
		sz = value;
	}
	
	/**
	 * Children follow the schema sequence: statusPeig, extObject, each authenticationVector, then
	 * sZ. Null fields are left out entirely, not written empty.
	 */
	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);
		
		// string
		if (statusPeig != null) {
			element.addChild(new SOAPElement("statusPeig", statusPeig));
		}
		
		// object
		if (extObject != null) {
			element.addChild(extObject.serialize("extObject"));
		}
		
		// array object
		if (authenticationVector != null && authenticationVector != null) {
			// Each vector becomes a separate "authenticationVector" sibling. Null list entries are
			// skipped, so the output count can be lower than size().
			for (int i = 0; i < authenticationVector.size(); i++) {
				// check not null
				if (authenticationVector.get(i) != null) {
					element.addChild(authenticationVector.get(i).serialize("authenticationVector"));
				}
			}
		}
		
		// binary
		if (sz != null) {
			// The wire name is "sZ" with a capital Z, matching the name deserialize reads.
			element.addChild(new SOAPElement("sZ", sz));
		}
		return element;
	}
	
	/**
	 * A null or empty message returns without changing any field. Absent children keep their
	 * previous values.
	 */
	public void deserialize(SOAPElement message) {
		if (message == null) {
			return;
		}
		if (message.isEmpty() == true) {
			return;
		}
		// statusPeig
		if (message.getElementTextValue("statusPeig") != null) {
			statusPeig = message.getElementTextValue("statusPeig");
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
			// The list is replaced, not appended to, whenever the lookup returns non-null.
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
		// sz
		if (message.getElementByteArrayValue("sZ") != null) {
			sz = message.getElementByteArrayValue("sZ");
		}
	}
}
