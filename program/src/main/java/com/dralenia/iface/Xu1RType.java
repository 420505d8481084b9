package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

/**
 * <p>
 * Java class for xU1RType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="xU1RType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="statusPeig" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="rs2" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="dhpuk1" type="pubKeyType" minOccurs="0"/>
 *         &lt;element name="peigInputType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="peigCommit" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class Xu1RType {
	
	// elements
	protected String statusPeig;
	/**
	 * uid, rs2 and peigCommit hold the caller's array without copying, so later edits to those
	 * arrays show up in the next serialize.
	 */
	protected byte[] uid;
	protected byte[] rs2;
	protected PubKeyType dhpuk1;
	/**
	 * peigInputType is plain text. Neither the setter nor deserialize checks its content.
	 */
	protected String peigInputType;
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
	 * Gets the value of the peigInputType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPeigInputType() {
		return peigInputType;
	}
	
	/**
	 * Sets the value of the peigInputType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPeigInputType(String value) {
		peigInputType = value;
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
	 * Children follow the schema sequence: statusPeig, uid, rs2, dhpuk1, peigInputType, then
	 * peigCommit. Null fields are skipped, so an empty instance yields a bare xName element.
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
			// The nested key writes its own subtree under "dhpuk1".
			element.addChild(dhpuk1.serialize("dhpuk1"));
		}
		
		// string
		if (peigInputType != null) {
			// peigInputType sits between dhpuk1 and peigCommit to keep the schema order. Moving
			// this block would reorder the output.
			element.addChild(new SOAPElement("peigInputType", peigInputType));
		}
		
		// binary
		if (peigCommit != null) {
			element.addChild(new SOAPElement("peigCommit", peigCommit));
		}
		return element;
	}
	
	/**
	 * A null or empty message returns without touching any field. A child missing from the message
	 * keeps its field's earlier value, so a reused instance can mix old and new data.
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
			// A new PubKeyType is built on every call rather than updating the previous one.
			dhpuk1 = new PubKeyType();
			// deserialization
			dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
		}
		// peigInputType
		if (message.getElementTextValue("peigInputType") != null) {
			peigInputType = message.getElementTextValue("peigInputType");
		}
		// peigCommit
		if (message.getElementByteArrayValue("peigCommit") != null) {
			peigCommit = message.getElementByteArrayValue("peigCommit");
		}
	}
}
