/*
 * Carries optional values, most of them raw byte arrays, plus a nested public key, an extension
 * object and a repeated list of authentication vectors, and maps them to and from a SOAPElement
 * tree. serialize writes children in a fixed order and skips nulls. deserialize looks each child
 * up by tag name, so reading does not depend on that order. Tag names are literals kept in step
 * between the two methods, and some differ in case from their field names, such as sz being
 * written as sZ.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

public class Ic2RType
{
	/**
	 * Status of the UID in IdentityServer.
	 */

	protected String statusPeig;
	protected byte[] uid;
	protected byte[] uidPeign;
	protected PubKeyType uipkn;
	protected byte[] euipkn;

	/**
	 * Signed part of syntax(IC-2) by user's identity keypair.
	 */

	protected byte[] signItem;
	protected ExtObjectType extObject;

	/**
	 * Vector of Verification Factors for IS, comprising SIDT, Authentication Scheme and Random
	 */

	protected List<AuthenticationVectorType> authenticationVector;

	/**
	 * Random secure string. Entered by peig to sign second registration item when first is signed.
	 */

	protected byte[] sz;

	/**
	 * New random secure string.
	 */

	protected byte[] newSZ;

	public String getStatusPeig() {
		return statusPeig;
	}

	public void setStatusPeig(String value) {
		this.statusPeig = value;
	}

	public byte[] getUid() {
		return uid;
	}

	public void setUid(byte[] value) {
		this.uid = value;
	}

	public byte[] getUidPeign() {
		return uidPeign;
	}

	public void setUidPeign(byte[] value) {
		this.uidPeign = value;
	}

	public PubKeyType getUipkn() {
		return uipkn;
	}

	public void setUipkn(PubKeyType value) {
		this.uipkn = value;
	}

	public byte[] getEuipkn() {
		return euipkn;
	}

	public void setEuipkn(byte[] value) {
		this.euipkn = value;
	}

	public byte[] getSignItem() {
		return signItem;
	}

	public void setSignItem(byte[] value) {
		this.signItem = value;
	}

	public ExtObjectType getExtObject() {
		return extObject;
	}

	public void setExtObject(ExtObjectType value) {
		this.extObject = value;
	}

	/**
	 * Creates the list on first access and returns it live, so callers add entries through it.
	 * There is no setter, and a fresh object returns an empty list rather than null.
	 */
	public List<AuthenticationVectorType> getAuthenticationVector() {
		if (authenticationVector == null) {
			authenticationVector = new ArrayList<AuthenticationVectorType>();
		}
		return authenticationVector;
	}

	public byte[] getSZ() {
		return sz;
	}

	public void setSZ(byte[] value) {
		this.sz = value;
	}

	public byte[] getNewSZ() {
		return newSZ;
	}

	public void setNewSZ(byte[] value) {
		this.newSZ = value;
	}

	public SOAPElement serialize (String xName)
	{
		SOAPElement element = new SOAPElement(xName);

		if (statusPeig != null) {
			element.addChild(new SOAPElement("statusPeig",statusPeig));
		}

		if (uid != null) {
			element.addChild(new SOAPElement("uid",uid));
		}

		if (uidPeign != null) {
			element.addChild(new SOAPElement("uidPeign",uidPeign));
		}

		if (uipkn != null) {
			element.addChild(uipkn.serialize("uipkn"));
		}

		if (euipkn != null) {
			element.addChild(new SOAPElement("euipkn",euipkn));
		}

		if (signItem != null) {
			element.addChild(new SOAPElement("signItem",signItem));
		}

		if (extObject != null) {
			element.addChild(extObject.serialize("extObject"));
		}

		// Each non-null entry becomes its own child, and all of them share the tag
		// authenticationVector. Null entries are skipped, so a list of three with a null in the
		// middle writes two children and reads back as a two-entry list.
		if ((authenticationVector != null) && (authenticationVector != null))
		{
			for (int i = 0; i < this.authenticationVector.size(); i++)
			{
				if (this.authenticationVector.get(i) != null)
				{
					element.addChild(this.authenticationVector.get(i).serialize("authenticationVector"));
				}
			}
		}

		if (sz != null) {
			element.addChild(new SOAPElement("sZ",sz));
		}

		if (newSZ != null) {
			element.addChild(new SOAPElement("newSZ",newSZ));
		}

		return element;
	}

	/**
	 * A null or empty message returns before any field is touched. Otherwise each field is
	 * replaced only when its lookup yields non-null, which leaves earlier values in place for
	 * absent tags.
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

		 
		 if (message.getElementTextValue("statusPeig") != null) {
			 statusPeig = message.getElementTextValue("statusPeig");
		 }

		 if (message.getElementByteArrayValue("uid") != null) {
			 uid = message.getElementByteArrayValue("uid");
		 }

		 if (message.getElementByteArrayValue("uidPeign") != null) {
			 uidPeign = message.getElementByteArrayValue("uidPeign");
		 }

		 if (message.getElementByTagName("uipkn") != null) {
			 uipkn = new PubKeyType();
			 uipkn.deserialize(message.getElementByTagName("uipkn"));
		 }

		 if (message.getElementByteArrayValue("euipkn") != null) {
			 euipkn = message.getElementByteArrayValue("euipkn");
		 }

		 if (message.getElementByteArrayValue("signItem") != null) {
			 signItem = message.getElementByteArrayValue("signItem");
		 }

		 if (message.getElementByTagName("extObject") != null) {
			 extObject = new ExtObjectType();
			 extObject.deserialize(message.getElementByTagName("extObject"));
		 }

		 // When the lookup returns a list, the field is replaced by a new list rather than
		 // appended to, so entries added earlier through getAuthenticationVector are dropped. Each
		 // child is decoded into a new AuthenticationVectorType in the order the lookup returns
		 // them.
		 if (message.getAllElementsByTagName("authenticationVector") != null)
		 {
			authenticationVector = new ArrayList<AuthenticationVectorType>();
			ArrayList<SOAPElement> elements_authenticationVector = message.getAllElementsByTagName("authenticationVector");

			for (SOAPElement x:elements_authenticationVector)
		    {
				 AuthenticationVectorType tmp = new AuthenticationVectorType();
				 tmp.deserialize(x);
		    	 this.authenticationVector.add(tmp);
		    }
		 }

		 if (message.getElementByteArrayValue("sZ") != null) {
			 sz = message.getElementByteArrayValue("sZ");
		 }

		 if (message.getElementByteArrayValue("newSZ") != null) {
			 newSZ = message.getElementByteArrayValue("newSZ");
		 }

	}

}
