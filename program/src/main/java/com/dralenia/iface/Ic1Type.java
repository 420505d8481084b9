/*
 * Holds three optional values, sParn, spId and dhpuk1, and converts them to and from a SOAPElement
 * tree. serialize builds an element under the caller's name and adds a child only for each
 * non-null field, nesting the two structured values through their own serialize methods.
 * deserialize reads the same literal tag names back, so the two methods must keep those tags in
 * step.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ic1Type
{
	protected SecurityParametersType sParn;
	protected String spId;
	protected PubKeyType dhpuk1;

	public SecurityParametersType getSParn() {
		return sParn;
	}

	public void setSParn(SecurityParametersType value) {
		this.sParn = value;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String value) {
		this.spId = value;
	}

	public PubKeyType getDhpuk1() {
		return dhpuk1;
	}

	public void setDhpuk1(PubKeyType value) {
		this.dhpuk1 = value;
	}

	public SOAPElement serialize (String xName)
	{
		SOAPElement element = new SOAPElement(xName);

		if (sParn != null) {
			element.addChild(sParn.serialize("sParn"));
		}

		if (spId != null) {
			element.addChild(new SOAPElement("spId",spId));
		}

		if (dhpuk1 != null) {
			element.addChild(dhpuk1.serialize("dhpuk1"));
		}

		return element;
	}

	/**
	 * Leaves every field untouched when the message is null or empty. Otherwise it overwrites only
	 * the fields whose tag lookup is non-null, so values already set survive a message that lacks
	 * them.
	 */
	public void deserialize (SOAPElement message)
	{
		 if (message == null)
		 {
			 return;
		 }
		 
		 if (message.isEmpty() == true)
		 {
			 return;
	     }

		 
		 if (message.getElementByTagName("sParn") != null) {
			 sParn = new SecurityParametersType();
			 sParn.deserialize(message.getElementByTagName("sParn"));
		 }

		 if (message.getElementTextValue("spId") != null) {
			 spId = message.getElementTextValue("spId");
		 }

		 if (message.getElementByTagName("dhpuk1") != null) {
			 dhpuk1 = new PubKeyType();
			 dhpuk1.deserialize(message.getElementByTagName("dhpuk1"));
		 }

	}

}
