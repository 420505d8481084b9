/*
 * Carries optional values, most of them strings or raw byte arrays, along with two nested public
 * keys and an extension object, and maps them to and from a SOAPElement tree. serialize builds an
 * element under the caller's name and appends one child per non-null field in a fixed order.
 * deserialize finds each child by tag name and fills only the fields whose tag is present. The two
 * methods share literal tag names, so renaming one side breaks the round trip.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Ic2Type
{
	/**
	 * Status of the Service Provider.
	 */

	protected String statusSp;
	protected String spId;
	protected byte[] uidSpn;
	protected PubKeyType sppukn;
	protected byte[] esppukn;

	/**
	 * Signed part of syntax(IC-2) by Service Provider's identity keypair.
	 */

	protected byte[] signItem;
	protected String displayNameSp;
	protected byte[] displayIconSp;
	protected String homeUrl;
	protected ExtObjectType extObject;
	protected byte[] ex;
	protected PubKeyType dhpuk2;
	/**
	 * sy and newSY are written under separate tags, sY and newSY, so either one can be sent
	 * without the other.
	 */
	protected byte[] sy;
	protected byte[] newSY;
	/**
	 * schnorrE and newSchnorrE are passed through as given; this class does no length or content
	 * check on them.
	 */
	protected byte[] schnorrE;
	protected byte[] newSchnorrE;

	public String getStatusSp() {
		return statusSp;
	}

	public void setStatusSp(String value) {
		this.statusSp = value;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String value) {
		this.spId = value;
	}

	public byte[] getUidSpn() {
		return uidSpn;
	}

	public void setUidSpn(byte[] value) {
		this.uidSpn = value;
	}

	public PubKeyType getSppukn() {
		return sppukn;
	}

	public void setSppukn(PubKeyType value) {
		this.sppukn = value;
	}

	public byte[] getEsppukn() {
		return esppukn;
	}

	public void setEsppukn(byte[] value) {
		this.esppukn = value;
	}

	public byte[] getSignItem() {
		return signItem;
	}

	public void setSignItem(byte[] value) {
		this.signItem = value;
	}

	public String getDisplayNameSp() {
		return displayNameSp;
	}

	public void setDisplayNameSp(String value) {
		this.displayNameSp = value;
	}

	public byte[] getDisplayIconSp() {
		return displayIconSp;
	}

	public void setDisplayIconSp(byte[] value) {
		this.displayIconSp = value;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String value) {
		this.homeUrl = value;
	}

	public ExtObjectType getExtObject() {
		return extObject;
	}

	public void setExtObject(ExtObjectType value) {
		this.extObject = value;
	}

	public byte[] getEX() {
		return ex;
	}

	public void setEX(byte[] value) {
		this.ex = value;
	}

	public PubKeyType getDhpuk2() {
		return dhpuk2;
	}

	public void setDhpuk2(PubKeyType value) {
		this.dhpuk2 = value;
	}

	public byte[] getSY() {
		return sy;
	}

	public void setSY(byte[] value) {
		this.sy = value;
	}

	public byte[] getNewSY() {
		return newSY;
	}

	public void setNewSY(byte[] value) {
		this.newSY = value;
	}

	public byte[] getSchnorrE() {
		return schnorrE;
	}

	public void setSchnorrE(byte[] value) {
		this.schnorrE = value;
	}

	public byte[] getNewSchnorrE() {
		return newSchnorrE;
	}

	public void setNewSchnorrE(byte[] value) {
		this.newSchnorrE = value;
	}

	/**
	 * Child order follows the if-chain from statusSp to newSchnorrE. Only null fields are skipped,
	 * so an empty string or a zero-length array still produces a child.
	 */
	public SOAPElement serialize (String xName)
	{
		SOAPElement element = new SOAPElement(xName);

		if (statusSp != null) {
			element.addChild(new SOAPElement("statusSp",statusSp));
		}

		if (spId != null) {
			element.addChild(new SOAPElement("spId",spId));
		}

		if (uidSpn != null) {
			element.addChild(new SOAPElement("uidSpn",uidSpn));
		}

		if (sppukn != null) {
			element.addChild(sppukn.serialize("sppukn"));
		}

		if (esppukn != null) {
			element.addChild(new SOAPElement("esppukn",esppukn));
		}

		if (signItem != null) {
			element.addChild(new SOAPElement("signItem",signItem));
		}

		if (displayNameSp != null) {
			element.addChild(new SOAPElement("displayNameSp",displayNameSp));
		}

		if (displayIconSp != null) {
			element.addChild(new SOAPElement("displayIconSp",displayIconSp));
		}

		if (homeUrl != null) {
			element.addChild(new SOAPElement("homeUrl",homeUrl));
		}

		if (extObject != null) {
			element.addChild(extObject.serialize("extObject"));
		}

		// The field ex is written under the tag eX, and sy below it under sY. deserialize uses the
		// same spellings, so both sides must change together.
		if (ex != null) {
			element.addChild(new SOAPElement("eX",ex));
		}

		if (dhpuk2 != null) {
			element.addChild(dhpuk2.serialize("dhpuk2"));
		}

		if (sy != null) {
			element.addChild(new SOAPElement("sY",sy));
		}

		if (newSY != null) {
			element.addChild(new SOAPElement("newSY",newSY));
		}

		if (schnorrE != null) {
			element.addChild(new SOAPElement("schnorrE",schnorrE));
		}

		if (newSchnorrE != null) {
			element.addChild(new SOAPElement("newSchnorrE",newSchnorrE));
		}

		return element;
	}

	/**
	 * Returns at once for a null or empty message, leaving all fields as they were. Otherwise each
	 * field is overwritten only when its lookup is non-null, so deserializing into a reused object
	 * can mix old and new values.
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

		 
		 if (message.getElementTextValue("statusSp") != null) {
			 statusSp = message.getElementTextValue("statusSp");
		 }

		 if (message.getElementTextValue("spId") != null) {
			 spId = message.getElementTextValue("spId");
		 }

		 if (message.getElementByteArrayValue("uidSpn") != null) {
			 uidSpn = message.getElementByteArrayValue("uidSpn");
		 }

		 // Structured children are rebuilt as fresh objects and decoded by their own deserialize
		 // methods. The new instance replaces any earlier one held in the field rather than being
		 // merged into it.
		 if (message.getElementByTagName("sppukn") != null) {
			 sppukn = new PubKeyType();
			 sppukn.deserialize(message.getElementByTagName("sppukn"));
		 }

		 if (message.getElementByteArrayValue("esppukn") != null) {
			 esppukn = message.getElementByteArrayValue("esppukn");
		 }

		 if (message.getElementByteArrayValue("signItem") != null) {
			 signItem = message.getElementByteArrayValue("signItem");
		 }

		 // displayNameSp and homeUrl are read as text, while displayIconSp is read as bytes. This
		 // matches the string and byte-array constructors used when writing them.
		 if (message.getElementTextValue("displayNameSp") != null) {
			 displayNameSp = message.getElementTextValue("displayNameSp");
		 }

		 if (message.getElementByteArrayValue("displayIconSp") != null) {
			 displayIconSp = message.getElementByteArrayValue("displayIconSp");
		 }

		 if (message.getElementTextValue("homeUrl") != null) {
			 homeUrl = message.getElementTextValue("homeUrl");
		 }

		 if (message.getElementByTagName("extObject") != null) {
			 extObject = new ExtObjectType();
			 extObject.deserialize(message.getElementByTagName("extObject"));
		 }

		 if (message.getElementByteArrayValue("eX") != null) {
			 ex = message.getElementByteArrayValue("eX");
		 }

		 if (message.getElementByTagName("dhpuk2") != null) {
			 dhpuk2 = new PubKeyType();
			 dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
		 }

		 if (message.getElementByteArrayValue("sY") != null) {
			 sy = message.getElementByteArrayValue("sY");
		 }

		 if (message.getElementByteArrayValue("newSY") != null) {
			 newSY = message.getElementByteArrayValue("newSY");
		 }

		 if (message.getElementByteArrayValue("schnorrE") != null) {
			 schnorrE = message.getElementByteArrayValue("schnorrE");
		 }

		 if (message.getElementByteArrayValue("newSchnorrE") != null) {
			 newSchnorrE = message.getElementByteArrayValue("newSchnorrE");
		 }

	}

}
