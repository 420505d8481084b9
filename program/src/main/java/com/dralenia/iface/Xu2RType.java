package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for xU2RType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="xU2RType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="statusPeig" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="uid" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="extObjectName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="extObject" type="extObjectType" minOccurs="0"/>
 *         &lt;element name="mgmtPeig" type="mgmtPeigType" minOccurs="0"/>
 *         &lt;element name="peigInputType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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

public class Xu2RType {
	
	// elements
	protected String statusPeig;
	/**
	 * uid and sz keep the caller's array without copying, so later edits to it reach the next
	 * serialize.
	 */
	protected byte[] uid;
	/**
	 * Unlike Xu1Type, extObjectName here is a list of strings, written as one sibling element per
	 * entry.
	 */
	protected List<String> extObjectName;
	protected ExtObjectType extObject;
	/**
	 * mgmtPeig is a nested object serialized through its own serialize under the tag "mgmtPeig".
	 */
	protected MgmtPeigType mgmtPeig;
	protected String peigInputType;
	/**
	 * Stays null until the getter or deserialize creates it. A null list and an empty list both
	 * serialize to no elements.
	 */
	protected List<AuthenticationVectorType> authenticationVector;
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
	 * Gets the value of the extObjectName property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside this object. This is why there is
	 * not a <CODE>set</CODE> method for the extObjectName property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getExtObjectName().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getExtObjectName() {
		// Lazy creation means this getter never returns null. Callers add names to this same list.
		if (extObjectName == null) {
			extObjectName = new ArrayList<String>();
		}
		return extObjectName;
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
	 * Gets the value of the mgmtPeig property.
	 * 
	 * @return possible object is {@link MgmtPeigType }
	 * 
	 */
	public MgmtPeigType getMgmtPeig() {
		return mgmtPeig;
	}
	
	/**
	 * Sets the value of the mgmtPeig property.
	 * 
	 * @param value
	 *            allowed object is {@link MgmtPeigType }
	 * 
	 */
	public void setMgmtPeig(MgmtPeigType value) {
		mgmtPeig = value;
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
	 * Children follow the schema sequence: statusPeig, uid, each extObjectName, extObject,
	 * mgmtPeig, peigInputType, each authenticationVector, then sZ. Null single fields are skipped,
	 * and reordering these blocks changes the output order.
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
		
		// array
		if (extObjectName != null && extObjectName != null) {
			// Each string becomes its own "extObjectName" sibling in list order. For example, two
			// names give two elements.
			for (int i = 0; i < extObjectName.size(); i++) {
				element.addChild(new SOAPElement("extObjectName", extObjectName.get(i)));
			}
		}
		
		// object
		if (extObject != null) {
			element.addChild(extObject.serialize("extObject"));
		}
		
		// object
		if (mgmtPeig != null) {
			element.addChild(mgmtPeig.serialize("mgmtPeig"));
		}
		
		// string
		if (peigInputType != null) {
			element.addChild(new SOAPElement("peigInputType", peigInputType));
		}
		
		// array object
		if (authenticationVector != null && authenticationVector != null) {
			// Null vector entries are skipped, so the element count can be lower than size().
			for (int i = 0; i < authenticationVector.size(); i++) {
				// check not null
				if (authenticationVector.get(i) != null) {
					element.addChild(authenticationVector.get(i).serialize("authenticationVector"));
				}
			}
		}
		
		// binary
		if (sz != null) {
			// The wire name is "sZ" with a capital Z, the same spelling deserialize reads.
			element.addChild(new SOAPElement("sZ", sz));
		}
		return element;
	}
	
	/**
	 * A null or empty message returns without changing any field. Children absent from the message
	 * keep their earlier values.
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
		// extObjectName
		if (message.getAllElementsByTagName("extObjectName") != null) {
			// create new ArrayList
			extObjectName = new ArrayList<String>();
			// fetch all elements
			ArrayList<SOAPElement> elements_extObjectName = message.getAllElementsByTagName("extObjectName");
			// loop through elements
			for (SOAPElement x : elements_extObjectName) {
				// fetch value
				String tmp = x.getElementTextValue();
				// add element to output list
				extObjectName.add(tmp);
			}
		}
		// extObject
		// element is object or output object
		if (message.getElementByTagName("extObject") != null) {
			// A fresh ExtObjectType is built on every call instead of updating the previous one.
			extObject = new ExtObjectType();
			// deserialization
			extObject.deserialize(message.getElementByTagName("extObject"));
		}
		// mgmtPeig
		// element is object or output object
		if (message.getElementByTagName("mgmtPeig") != null) {
			// A fresh MgmtPeigType is built on every call instead of updating the previous one.
			mgmtPeig = new MgmtPeigType();
			// deserialization
			mgmtPeig.deserialize(message.getElementByTagName("mgmtPeig"));
		}
		// peigInputType
		if (message.getElementTextValue("peigInputType") != null) {
			peigInputType = message.getElementTextValue("peigInputType");
		}
		// authenticationVector
		// element is object or output object
		if (message.getAllElementsByTagName("authenticationVector") != null) {
			// The list is replaced, not merged, whenever the lookup returns non-null. Entries keep
			// the order the lookup returns.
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
