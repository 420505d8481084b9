/*
 * Turns an XmlNode tree into markup text by depth-first recursion. Element nodes become a start
 * tag with attributes, their serialized children and an end tag. Leaf nodes contribute only their
 * escaped text.
 */
package com.dralenia.soap;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Serializes an Xml node tree to a string.
 */
public class XmlWriter
{
	public static String serialize(XmlNode node)
	{
		StringBuilder result = new StringBuilder();

		result.append("");

		int children = node.getChildCount();

		Hashtable attributes = node.getAttributes();

		if (!node.isLeaf())
		{
			result.append("<" + node.getTagName());

			if (attributes != null)
			{
				Enumeration keys = attributes.keys();
				// Attributes come out in the Hashtable's enumeration order, which is not their
				// insertion order.
				while (keys.hasMoreElements())
				{
					String key = (String) keys.nextElement();
					result.append(" " + key + "=\"" + escape((String) attributes.get(key)) + "\"");
				}
			}
			result.append(">");

			if (children > 0)
			{
				for (int i = 0; i < children; i++)
				{
					result.append(serialize(node.getChild(i)));
				}
			}
			result.append("</" + node.getTagName() + ">");
		}
		else
		{
			result.append(escape(node.getText()));
		}

		return result.toString();
	}

	/**
	 * Replaces the five XML-reserved characters with entity references; for example, Tom & "Jerry"
	 * becomes Tom &amp; &quot;Jerry&quot;.
	 */
	private static String escape(String text)
	{
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			switch (ch)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
