/*
 * An Element tree node for SOAP messages. It adds constructors that make a tag with one text child
 * from a string, Base64-encoded bytes or an Integer, a deep-copy constructor, XML serialization,
 * and lookups that return the first descendant with a given tag. Its typed readers take the first
 * text child of that descendant, and they return null both when nothing is found and when
 * conversion throws.
 */
package com.dralenia.net.soap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SOAPElement extends Element {
	
	public SOAPElement(String txt) {
		super(txt);
	}
	
	public SOAPElement(String txt, boolean isTextElement) {
		super(txt, isTextElement);
	}
	
	/**
	 * Deep copy: a text element passes its text to super where other elements pass their tag name,
	 * then attributes and children are copied recursively.
	 */
	public SOAPElement(Element el) {
		super(el.isTextElement() ? el.getText() : el.getTagName());
		
		this.setTextElement(el.isTextElement());
		
		if (el.isTextElement()) {
			this.setText(el.getText());
		}
		
		if (el.getAttributes() != null && el.getAttributes().size() > 0) {
			// Attributes are read from a Hashtable, so they are copied in its enumeration order,
			// not the order they were set.
			Enumeration e = el.getAttributes().keys();
			while (e.hasMoreElements()) {
				String attKey = (String)e.nextElement();
				String attVal = el.getAttributes().get(attKey);
				this.setAttribute(attKey, attVal);
			}
		}
		
		for (int i = 0; i < el.getNumChildren(); i++) {
			SOAPElement tEl = new SOAPElement(el.getChildAt(i));
			// The recursive copy ends by taking its source's parent, which is el itself, so that
			// link is cleared before the copy is attached here.
			tEl.setParent(null);
			this.addChild(tEl);
		}
		
		// The top-level copy reports the same parent as the source.
		this.setParent(el.getParent());
	}
	
	public SOAPElement(String tagName, String childTxtElValue) {
		super(tagName);
		this.addChild(new SOAPElement(childTxtElValue, true));
	}

	public SOAPElement(String tagName, byte[] x) {
		super(tagName);
		// The bytes are stored as Base64 text; getElementByteArrayValue decodes them back.
		this.addChild(new SOAPElement(Base64.encode(x), true));
	}
	
	public SOAPElement(String tagName, Integer x) {
		super(tagName);
		this.addChild(new SOAPElement("" + x, true));
	}

	public void addChild(SOAPElement childElement) {
		super.addChild(childElement);
	}
	
	@Override
	protected void setParent(Element parent) {
		super.setParent(parent);
	}
	
	/**
	 * Builds the XML text recursively: a start tag with its attributes, then each child's text,
	 * then an end tag; a text element contributes only its text. For tag a with attribute x set to
	 * 1 and text child hi the result is <a x="1">hi</a>. A childless element prints as a start and
	 * end tag pair, never self-closing. Every child must be a SOAPElement or the cast throws
	 * ClassCastException.
	 */
	public String elementToString() {
		String str = "";
		int childNum = this.getNumChildren();
		Hashtable attributes = this.getAttributes();
		if (!this.isTextElement()) {
			str += "<" + this.getTagName();
			if (attributes != null) {
				Enumeration e = attributes.keys();
				while (e.hasMoreElements()) {
					String attrStr = (String)e.nextElement();
					String attrVal = (String)attributes.get(attrStr);
					str += " " + attrStr + "=\"" + attrVal + "\"";
				}
			}
			str += ">";
			if (childNum > 0) {
				for(int i = 0; i < childNum; i++) {
					str += ((SOAPElement)this.getChildAt(i)).elementToString();
				}
			}
			str += "</" + this.getTagName() + ">";
		} else {
			str += this.getText();
		}
		
		return str;
	}
	
	/**
	 * Removes only the first match found by getElementByTagName; a missing match or a match with
	 * no parent leaves the tree unchanged.
	 */
	public void removeElementByTagName(String tagName) {
		Element el = this.getElementByTagName(tagName);
		if (el == null || el.getParent() == null) {
			return;
		}
		Element parent = el.getParent();
		Integer i = parent.getChildIndex(el);
		parent.removeChildAt(i);
	}
	
	public SOAPElement getElementByTagName(String tagName) {
		// Passes Integer.MAX_VALUE as the second argument of getDescendantsByTagName and keeps the
		// first entry of the Vector it returns, or null when the Vector is empty.
		Vector v = this.getDescendantsByTagName(tagName, Integer.MAX_VALUE);
		if (v.size() > 0 && v.get(0) != null) {
			return (SOAPElement)v.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns null instead of an empty list when nothing matches, so callers must check for null.
	 */
	public ArrayList<SOAPElement> getAllElementsByTagName(String tagName) {
		ArrayList<SOAPElement> result = null;
		Vector v = this.getDescendantsByTagName(tagName, Integer.MAX_VALUE);
		
		if (v.size() > 0 && v.get(0) != null) {
			result = new ArrayList<SOAPElement>();
			for (int i = 0; i < v.size(); i++) {
				result.add((SOAPElement)v.get(i));
			}
		}
		return result;
	}

	/**
	 * Appends a new text child and keeps any existing ones; getElementTextValue still returns the
	 * first text child.
	 */
	public void addElementTextValue(String txtVal) {
		Element childEl = new SOAPElement(txtVal, true);
		this.addChild(childEl);
	}
	
	/**
	 * Looks at this element's direct children only and returns the first text child's text, or
	 * null when there is none.
	 */
	public String getElementTextValue() {
		Vector children = this.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element tmp = (Element)children.get(i);
			if (tmp.isTextElement()) {
				return tmp.getText();
			}
		}
		return null;		
	}

	/**
	 * Finds the first descendant with the tag and returns its first text child; a missing tag, no
	 * text child or any exception gives null.
	 */
	public String getElementTextValue(String elName) {
		try {
			SOAPElement el = this.getElementByTagName(elName);
			if (el == null) {
				return null;
			}
	
			Vector children = el.getChildren();
			for (int i = 0; i < children.size(); i++) {
				Element tmp = (Element)children.get(i);
				if (tmp.isTextElement()) {
					return tmp.getText();
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public Integer getElementIntegerValue(String elName) {
		try {
			SOAPElement el = this.getElementByTagName(elName);
			
			if (el == null) {
				return null;
			}

			Vector children = el.getChildren();
			for (int i = 0; i < children.size(); i++) {
				Element tmp = (Element)children.get(i);
				if (tmp.isTextElement()) {
					// Integer.parseInt does not trim, so "42" gives 42 while " 42" throws
					// NumberFormatException, which the catch turns into null.
					return Integer.parseInt(tmp.getText());
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public Boolean getElementBooleanValue(String elName) {
		try {
			SOAPElement el = this.getElementByTagName(elName);
			
			if (el == null) {
				return null;
			}

			Vector children = el.getChildren();
			for (int i = 0; i < children.size(); i++) {
				Element tmp = (Element)children.get(i);
				if (tmp.isTextElement()) {
					// True when the lowercased text contains "true" anywhere: "True" gives true,
					// while "1" and "false" give false.
					int pos = tmp.getText().toLowerCase().indexOf("true");
					return (pos > -1);
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getElementByteArrayValue(String elName) {
		try {
			SOAPElement el = this.getElementByTagName(elName);
			
			if (el == null) {
				return null;
			}

			Vector children = el.getChildren();
			for (int i = 0; i < children.size(); i++) {
				Element tmp = (Element)children.get(i);
				if (tmp.isTextElement()) {
					// The text's bytes, taken in the platform default charset, are Base64-decoded;
					// any exception from decoding makes the method return null.
					return Base64.decode(tmp.getText().getBytes());
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getElementByteArrayValueNoDecode(String elName) {
		try {
			SOAPElement el = this.getElementByTagName(elName);
			
			if (el == null) {
				return null;
			}

			Vector children = el.getChildren();
			for (int i = 0; i < children.size(); i++) {
				Element tmp = (Element)children.get(i);
				if (tmp.isTextElement()) {
					// Returns the raw text bytes in the platform default charset, with no Base64
					// decoding.
					return tmp.getText().getBytes();
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}
}
