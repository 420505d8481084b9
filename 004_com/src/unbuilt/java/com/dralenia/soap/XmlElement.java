package com.dralenia.soap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This represents an element node in the Xml Tree.
 * It can have one immediate value, which is a node
 * (Element or Leaf), and any number of children.
 */
public final class XmlElement extends XmlNode
{
	/**
	 * Constructor for this, taking the tagname ONLY.
	 *
	 * @param tagName This will be the tagName of the node
	 */
	public XmlElement(String tagName)
	{
		super(tagName);
	}

	/**
	 * Constructor used for Leaf Nodes,
	 * which hold only a text value.
	 *
	 * @param tagName
	 * @param notUsed
	 */
	private XmlElement(String tagName, byte notUsed)
	{
		super(tagName, (byte) 0);
	}

	/**
	 * Copies an existing node.
	 *
	 * @param node
	 */
	public XmlElement(XmlNode node)
	{
		// For a leaf, the text goes in the tag-name slot, as in the leaf constructors, which pass
		// the value as the tag name.
		super(node.isLeaf() ? node.getText() : node.getTagName());

		setLeaf(node.isLeaf());
		if (node.isLeaf())
			setText(node.getText());
		if (node.getAttributes() != null && node.getAttributes().size() > 0)
		{
			Enumeration en = node.getAttributes().keys();
			while (en.hasMoreElements())
			{
				String key = (String) en.nextElement();
				setAttribute(key, (String) node.getAttributes().get(key));
			}
		}

		for (int i = 0; i < node.getChildCount(); i++)
		{
			// Children are copied recursively with their value nodes cleared. Only this top node
			// takes over the source's value, at the end.
			XmlElement elem = new XmlElement(node.getChild(i));
			elem.setValue(null);
			super.appendChild(elem);
		}

		super.setValue(node.getValue());
	}

	/**
	 * Constructor used for Leaf Nodes,
	 * which have a tagName and a leaf value.
	 *
	 * @param tagName
	 * @param value
	 */
	public XmlElement(String tagName, String value)
	{
		super(tagName);
		// The value becomes a single leaf child. XmlWriter escapes it when it writes it out.
		super.appendChild(new XmlElement(value, (byte) 0));
	}

	/**
	 * Constructor used for Leaf Nodes,
	 * which have a tagName and a leaf value.
	 *
	 * @param tagName
	 * @param value
	 */
	public XmlElement(String tagName, byte[] value)
	{
		super(tagName);
		// Bytes are stored Base64-encoded, and getChildBytes decodes them again.
		super.appendChild(new XmlElement(Base64Util.encode(value), (byte) 0));
	}

	/**
	 * Constructor used for Leaf Nodes,
	 * which have a tagName and a leaf value.
	 *
	 * @param tagName
	 * @param value
	 */
	public XmlElement(String tagName, Integer value)
	{
		super(tagName);
		// String concatenation turns a null value into the text "null".
		super.appendChild(new XmlElement("" + value, (byte) 0));
	}

	/**
	 * Public shortcut, to allow append-parent-to-child relation
	 *
	 * @param node
	 */
	public final void addChild(XmlElement node)
	{
		super.appendChild(node);
	}

	/**
	 * Sets the value node of this element.
	 *
	 * @param node
	 */
	@Override
	protected final void setValue(XmlNode node)
	{
		super.setValue(node);
	}

	/**
	 * Finds the first child with this tagname.
	 * This allows only one dimension of lookup.
	 * If no children with this tagname are found, will return null.
	 *
	 * @param tagname
	 * @return Node with this tagname, or null.
	 */
	public final XmlElement findChild(String tagname)
	{
		Vector nodes = getChildrenByTagName(tagname);
		if (nodes.size() > 0 && nodes.get(0) != null)
			return (XmlElement) nodes.get(0);
		return null;
	}

	/**
	 * Finds the all children with this tagname.
	 * This allows only one dimension of lookup.
	 *
	 * @param tagname
	 * @return ArrayList object, with all the matched children, or null if none match.
	 */
	public final ArrayList<XmlElement> findChildren(String tagname)
	{
		// Returns null, not an empty list, when nothing matches.
		Vector nodes = getChildrenByTagName(tagname);
		if (nodes.size() > 0 && nodes.get(0) != null)
		{
			ArrayList<XmlElement> result = new ArrayList<XmlElement>();
			for (int i = 0; i < nodes.size(); i++)
				result.add((XmlElement) nodes.get(i));
			return result;
		}
		return null;
	}

	/**
	 * Returns the value of a child with this tagName, or null if not found.
	 * Returns the value of the first child, if there are more than one with this tagname.
	 * Will return null if the child has no value, or if child is Element.
	 *
	 * @param tagname
	 * @return String object
	 */
	public final String getChildText(String tagname)
	{
		// Reads the first leaf under the first matching child. Any exception is swallowed and
		// returned as null, so absence and failure look the same.
		try
		{
			XmlElement child = findChild(tagname);
			if (child != null)
			{
				Vector childTexts = child.getChildren();

				for (int i = 0; i < childTexts.size(); i++)
				{
					XmlNode node = (XmlNode) childTexts.get(i);

					if (node.isLeaf())
						return node.getText();
				}

				return null;
			}
			return null;
		}
		catch (Exception ignored)
		{
			return null;
		}
	}

	/**
	 * Returns the value of a child with this tagName, or null if not found.
	 * Returns the value of the first child, if there are more than one with this tagname.
	 * Will return null if the child has no value, if child is Element, or if the value is not a number.
	 *
	 * @param tagname
	 * @return Integer object
	 */
	public final Integer getChildInt(String tagname)
	{
		try
		{
			XmlElement child = findChild(tagname);
			if (child != null)
			{
				Vector childTexts = child.getChildren();

				for (int i = 0; i < childTexts.size(); i++)
				{
					XmlNode node = (XmlNode) childTexts.get(i);

					if (node.isLeaf())
						return Integer.parseInt(node.getText());
				}

				return null;
			}
			return null;
		}
		catch (Exception ignored)
		{
			return null;
		}
	}

	/**
	 * Returns the Base64 decoded value of a child with this tagName, or null if not found.
	 * Returns the value of the first child, if there are more than one with this tagname.
	 * Will return null if the child has no value, if child is Element, or if decoding fails.
	 *
	 * @param tagname
	 * @return decoded bytes
	 */
	public final byte[] getChildBytes(String tagname)
	{
		try
		{
			XmlElement child = findChild(tagname);
			if (child != null)
			{
				Vector childTexts = child.getChildren();

				for (int i = 0; i < childTexts.size(); i++)
				{
					XmlNode node = (XmlNode) childTexts.get(i);

					if (node.isLeaf())
						return Base64Util.decode(node.getText().getBytes());
				}

				return null;
			}
			return null;
		}
		catch (Exception ignored)
		{
			return null;
		}
	}
}
