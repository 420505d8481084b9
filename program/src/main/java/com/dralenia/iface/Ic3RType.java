/*
 * Carries a smaller set of optional values, including a nested MgmtPeigType, an extension object
 * and a repeated list of authentication vectors, and maps them to and from a SOAPElement tree.
 * serialize adds one child per non-null field and one child per non-null list entry, all under
 * literal tag names. deserialize reads the same names back by lookup, so the order of children
 * does not matter to it. The field sz travels under the tag sZ.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

import java.util.ArrayList;
import java.util.List;

public class Ic3RType
{
	/**
	 * Status of the UID in IdentityServer.
	 */

	protected String statusPeig;
	protected byte[] uid;
	protected MgmtPeigType mgmtPeig;
	protected String peigInputType;
	protected ExtObjectType extObject;

	/**
	 * Vector of Verification Factors for IS, comprising SIDT, Authentication Scheme and Random
	 */

	protected List<AuthenticationVectorType> authenticationVector;

	/**
	 * Random secure string. Entered by peig to sign second registration item when first is signed.
	 */

	protected byte[] sz;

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

	public MgmtPeigType getMgmtPeig() {
		return mgmtPeig;
	}

	public void setMgmtPeig(MgmtPeigType value) {
		this.mgmtPeig = value;
	}

	public String getPeigInputType() {
		return peigInputType;
	}

	public void setPeigInputType(String value) {
		this.peigInputType = value;
	}

	public ExtObjectType getExtObject() {
		return extObject;
	}

	public void setExtObject(ExtObjectType value) {
		this.extObject = value;
	}

	/**
	 * Creates the list lazily and hands it out live. Adding through the returned list is the only
	 * way to fill it, since there is no setter.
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

	public SOAPElement serialize (String xName)
	{
		SOAPElement element = new SOAPElement(xName);

		if (statusPeig != null) {
			element.addChild(new SOAPElement("statusPeig",statusPeig));
		}

		if (uid != null) {
			element.addChild(new SOAPElement("uid",uid));
		}

		if (mgmtPeig != null) {
			element.addChild(mgmtPeig.serialize("mgmtPeig"));
		}

		if (peigInputType != null) {
			element.addChild(new SOAPElement("peigInputType",peigInputType));
		}

		if (extObject != null) {
			element.addChild(extObject.serialize("extObject"));
		}

		// Each entry is written as a separate sibling tagged authenticationVector. Null entries
		// are left out, so the list read back can be shorter than the one written.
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

		return element;
	}

	/**
	 * A null or empty message leaves every field as it was. Other messages overwrite only the
	 * fields whose tags are found.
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

		 if (message.getElementByTagName("mgmtPeig") != null) {
			 mgmtPeig = new MgmtPeigType();
			 mgmtPeig.deserialize(message.getElementByTagName("mgmtPeig"));
		 }

		 if (message.getElementTextValue("peigInputType") != null) {
			 peigInputType = message.getElementTextValue("peigInputType");
		 }

		 if (message.getElementByTagName("extObject") != null) {
			 extObject = new ExtObjectType();
			 extObject.deserialize(message.getElementByTagName("extObject"));
		 }

		 // Any non-null lookup result replaces the whole list and discards entries added before.
		 // An empty result leaves the field holding an empty list rather than null.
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

	}

}
