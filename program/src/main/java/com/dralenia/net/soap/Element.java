package com.dralenia.net.soap;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a parsed or built XML tree: either an element with a tag name, attributes and
 * children, or a text node holding only its text.
 */
public class Element {

	private String tagName;
	private String text;
	private boolean textElement;
	private Element parent;
	private Hashtable<String, String> attributes;
	private final Vector<Element> children = new Vector<Element>();
	/**
	 * Set by the parser on comments and declarations, which it leaves out of the tree.
	 */
	boolean ignored = false;

	/**
	 * An element with the given tag name.
	 */
	public Element(String tagName) {
		this(tagName, false);
	}

	/**
	 * With textElement true, txt is the node's text instead of its tag name.
	 */
	public Element(String txt, boolean textElement) {
		this.textElement = textElement;
		if (textElement) {
			this.text = txt;
		} else {
			this.tagName = txt;
		}
	}

	public String getTagName() {
		return tagName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isTextElement() {
		return textElement;
	}

	public void setTextElement(boolean textElement) {
		this.textElement = textElement;
	}

	public Element getParent() {
		return parent;
	}

	protected void setParent(Element parent) {
		this.parent = parent;
	}

	/**
	 * Null while no attribute is set.
	 */
	public Hashtable<String, String> getAttributes() {
		return attributes;
	}

	public void setAttribute(String name, String value) {
		if (attributes == null) {
			attributes = new Hashtable<String, String>();
		}
		attributes.put(name, value);
	}

	public Vector<Element> getChildren() {
		return children;
	}

	public int getNumChildren() {
		return children.size();
	}

	public Element getChildAt(int index) {
		return children.get(index);
	}

	/**
	 * Position of the child, or -1 when it is not a child of this element.
	 */
	public Integer getChildIndex(Element child) {
		return children.indexOf(child);
	}

	public void removeChildAt(Integer index) {
		Element child = children.remove(index.intValue());
		child.setParent(null);
	}

	public void insertChildAt(Element child, int index) {
		children.insertElementAt(child, index);
		child.setParent(this);
	}

	public void addChild(Element child) {
		children.add(child);
		child.setParent(this);
	}

	/**
	 * No children and no text.
	 */
	public boolean isEmpty() {
		return children.isEmpty() && (text == null || text.length() == 0);
	}

	/**
	 * Descendants whose tag matches, depth first in document order, down to maxDepth levels
	 * below this element. Tags match without regard to case or a namespace prefix, so "ns1:spId"
	 * and "spid" both match "spId".
	 */
	public Vector<Element> getDescendantsByTagName(String name, int maxDepth) {
		Vector<Element> result = new Vector<Element>();
		collect(this, localName(name), maxDepth, result);
		return result;
	}

	private static void collect(Element el, String name, int depth, Vector<Element> result) {
		if (depth <= 0) {
			return;
		}
		for (Element child : el.children) {
			if (!child.textElement && child.tagName != null && localName(child.tagName).equalsIgnoreCase(name)) {
				result.add(child);
			}
			collect(child, name, depth - 1, result);
		}
	}

	private static String localName(String tag) {
		int colon = tag.indexOf(':');
		return colon < 0 ? tag : tag.substring(colon + 1);
	}
}
