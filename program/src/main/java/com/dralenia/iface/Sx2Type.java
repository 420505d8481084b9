package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>
 * Java class for sX2Type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="sX2Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="statusPeig" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="rs2" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="dhpuk1" type="pubKeyType" minOccurs="0"/>
 *         &lt;element name="peigCommit" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class Sx2Type {
	
	// elements
	protected String statusPeig;
	/**
	 * uid, rs2 and peigCommit hold the caller's array itself. The setters and getters do not copy,
	 * so a change made to the array after setting it shows up in the next serialize.
	 */
	protected byte[] uid;
	protected byte[] rs2;
	protected PubKeyType dhpuk1;
	protected byte[] peigCommit;
	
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
	 * Gets the value of the uid property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getUid() {
		return uid;
	}
	
	/**
	 * Sets the value of the uid property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setUid(byte[] value) {
		uid = value;
	}
	
	/**
	 * Gets the value of the rs2 property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getRs2() {
		return rs2;
	}
	
	/**
	 * Sets the value of the rs2 property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setRs2(byte[] value) {
		rs2 = value;
	}
	
	/**
	 * Gets the value of the dhpuk1 property.
	 * 
	 * @return possible object is {@link PubKeyType }
	 * 
	 */
	public PubKeyType getDhpuk1() {
		return dhpuk1;
	}
	
	/**
	 * Sets the value of the dhpuk1 property.
	 * 
	 * @param value
	 *            allowed object is {@link PubKeyType }
	 * 
	 */
	public void setDhpuk1(PubKeyType value) {
		dhpuk1 = value;
	}
	
	/**
	 * Gets the value of the peigCommit property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getPeigCommit() {
		return peigCommit;
	}
	
	/**
	 * Sets the value of the peigCommit property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setPeigCommit(byte[] value) {
		peigCommit = value;
	}
	
	/**
	 * Builds an element named xName with one child per non-null field, in the schema's sequence
	 * order. A null field produces no child rather than an empty one, so an instance with nothing
	 * set serializes to a bare xName element.
	 */
	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);
		
		// string
		if (statusPeig != null) {
			element.addChild(new SOAPElement("statusPeig", statusPeig));
		}
		
		// binary
		if (uid != null) {
			element.addChild(new SOAPElement("uid", uid));
		}
		
		// binary
		if (rs2 != null) {
			element.addChild(new SOAPElement("rs2", rs2));
		}
		
		// object
		if (dhpuk1 != null) {
			// The nested key writes its own subtree under the tag "dhpuk1" instead of a single
			// text or binary value.
			element.addChild(dhpuk1.serialize("dhpuk1"));
		}
		
		// binary
		if (peigCommit != null) {
			element.addChild(new SOAPElement("peigCommit", peigCommit));
		}
		return element;
	}
	
	/**
	 * Fills fields from the children of message. A null or empty message leaves every field as it
	 * was. A child missing from a non-empty message also leaves its field untouched, so a reused
	 * instance can mix old and new values.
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
		// uid
		if (message.getElementByteArrayValue("uid") != null) {
			uid = message.getElementByteArrayValue("uid");
		}
		// rs2
		if (message.getElementByteArrayValue("rs2") != null) {
			rs2 = message.getElementByteArrayValue("rs2");
		}
		// dhpuk1
		// element is object or output object
		if (message.getElementByTagName("dhpuk1") != null) {
			// A fresh PubKeyType is built on every call rather than updating the previous one, so
			// a caller holding the old key does not see the new values.
			dhpuk1 = new PubKeyType();
			// deserialization
			dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
		}
		// peigCommit
		if (message.getElementByteArrayValue("peigCommit") != null) {
			peigCommit = message.getElementByteArrayValue("peigCommit");
		}
	}
}
