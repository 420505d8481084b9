/*
 * Helpers over the SOAP Element tree that serialize an element and its subtree to markup text, and
 * find or remove the first descendant with a given tag.
 */
package com.dralenia.net.soap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SOAPUtils {

	public static String elementToString(Element el) {
		
		final StringBuilder sb = new StringBuilder(""); 
		int childNum = el.getNumChildren();
		Hashtable<String,String> attributes = el.getAttributes();
		// Text elements emit only their text. Other elements emit an open tag with attributes,
		// then each child serialized recursively, then a close tag, so an element with no children
		// prints as <a></a>.
		if(!el.isTextElement()) {
			sb.append("<" + el.getTagName());
			if(attributes != null) {
				// Attribute order follows the Hashtable key enumeration, not insertion order.
				for (Enumeration<String> em = attributes.keys(); em.hasMoreElements();) {
					String attrStr = em.nextElement();
					String attrVal = attributes.get(attrStr);
					sb.append(" " + attrStr + "=\"" + attrVal + "\"");
				}
			}
			sb.append(">");
						
			if(childNum > 0) {
				for (int i = 0; i < childNum; i++) {
					sb.append(elementToString(el.getChildAt(i)));
				}
			}
			sb.append("</" + el.getTagName() + ">");
		}
		else {
			sb.append(el.getText());
		}
		return sb.toString();
		
	}

	public static Element removeElement(final Element parent, final String toRemove) {
		final Element el = getElementByTagName(parent, toRemove);
		// The match is detached from its own parent, which may sit deeper than parent. When
		// nothing matches, parent is returned unchanged.
		if (el != null) {
			el.getParent().removeChildAt(el.getParent().getChildIndex(el));
		}
		return parent;
	}

	public static Element getElementByTagName(final Element parent, final String tagName) {
		Vector<Element> v = parent.getDescendantsByTagName(tagName, Integer.MAX_VALUE);
		if(!v.isEmpty() && v.get(0) != null) {
			return v.get(0);
		}
		return null;
	}
}
