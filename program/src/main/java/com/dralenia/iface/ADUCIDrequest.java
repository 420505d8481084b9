package com.dralenia.iface;

import com.dralenia.net.soap.SOAPBody;
import com.dralenia.net.soap.SOAPElement;
import com.dralenia.net.soap.SOAPEnvelope;
import com.dralenia.net.soap.SOAPHeader;
import com.dralenia.net.soap.SOAPMessage;
import com.dralenia.net.soap.SOAPMessageHeader;

/**
 * Data holder for a request. It carries version, authId, a set of optional step payloads and an
 * optional error envelope. serialize emits only the non-null members, and deserialize sets only
 * the members whose elements it finds. No rule here limits how many payloads are set at once.
 */
public class ADUCIDrequest {

	protected String version;
	protected byte[] authId;
	protected Ii1RType ii1R;
	protected Ii2RType ii2R;
	protected Ii3RType ii3R;
	protected Ri1RType ri1R;
	protected Ri2RType ri2R;
	protected Iu1RType iu1R;
	protected Iu2RType iu2R;
	protected Ic1RType ic1R;
	protected Ic2RType ic2R;
	protected Ic3RType ic3R;
	protected Rc1RType rc1R;
	protected Ie1RType ie1R;
	protected Ie2RType ie2R;
	protected Xu1RType xu1R;
	protected Xu2RType xu2R;
	protected XuwType xuw;
	protected Sx1Type sx1;
	protected Sx2Type sx2;
	protected Sx3Type sx3;
	protected SxwType sxw;
	protected ErrorEnvType errorMessage;

	/**
	 * Get the value of the version property.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set the value of the version property.
	 */
	public void setVersion(String value) {
		this.version = value;
	}

	/**
	 * Get the value of the authId property.
	 */
	public byte[] getAuthId() {
		return authId;
	}

	/**
	 * Set the value of the authId property.
	 */
	public void setAuthId(byte[] value) {
		this.authId = value;
	}

	/**
	 * Get the value of the ii1R property.
	 */
	public Ii1RType getIi1R() {
		return ii1R;
	}

	/**
	 * Set the value of the ii1R property.
	 */
	public void setIi1R(Ii1RType value) {
		this.ii1R = value;
	}

	/**
	 * Get the value of the ii2R property.
	 */
	public Ii2RType getIi2R() {
		return ii2R;
	}

	/**
	 * Set the value of the ii2R property.
	 */
	public void setIi2R(Ii2RType value) {
		this.ii2R = value;
	}

	/**
	 * Get the value of the ii3R property.
	 */
	public Ii3RType getIi3R() {
		return ii3R;
	}

	/**
	 * Set the value of the ii3R property.
	 */
	public void setIi3R(Ii3RType value) {
		this.ii3R = value;
	}

	/**
	 * Get the value of the ri1R property.
	 */
	public Ri1RType getRi1R() {
		return ri1R;
	}

	/**
	 * Set the value of the ri1R property.
	 */
	public void setRi1R(Ri1RType value) {
		this.ri1R = value;
	}

	/**
	 * Get the value of the ri2R property.
	 */
	public Ri2RType getRi2R() {
		return ri2R;
	}

	/**
	 * Set the value of the ri2R property.
	 */
	public void setRi2R(Ri2RType value) {
		this.ri2R = value;
	}

	/**
	 * Get the value of the iu1R property.
	 */
	public Iu1RType getIu1R() {
		return iu1R;
	}

	/**
	 * Set the value of the iu1R property.
	 */
	public void setIu1R(Iu1RType value) {
		this.iu1R = value;
	}

	/**
	 * Get the value of the iu2R property.
	 */
	public Iu2RType getIu2R() {
		return iu2R;
	}

	/**
	 * Set the value of the iu2R property.
	 */
	public void setIu2R(Iu2RType value) {
		this.iu2R = value;
	}

	/**
	 * Get the value of the ic1R property.
	 */
	public Ic1RType getIc1R() {
		return ic1R;
	}

	/**
	 * Set the value of the ic1R property.
	 */
	public void setIc1R(Ic1RType value) {
		this.ic1R = value;
	}

	/**
	 * Get the value of the ic2R property.
	 */
	public Ic2RType getIc2R() {
		return ic2R;
	}

	/**
	 * Set the value of the ic2R property.
	 */
	public void setIc2R(Ic2RType value) {
		this.ic2R = value;
	}

	/**
	 * Get the value of the ic3R property.
	 */
	public Ic3RType getIc3R() {
		return ic3R;
	}

	/**
	 * Set the value of the ic3R property.
	 */
	public void setIc3R(Ic3RType value) {
		this.ic3R = value;
	}

	/**
	 * Get the value of the rc1R property.
	 */
	public Rc1RType getRc1R() {
		return rc1R;
	}

	/**
	 * Set the value of the rc1R property.
	 */
	public void setRc1R(Rc1RType value) {
		this.rc1R = value;
	}

	/**
	 * Get the value of the ie1R property.
	 */
	public Ie1RType getIe1R() {
		return ie1R;
	}

	/**
	 * Set the value of the ie1R property.
	 */
	public void setIe1R(Ie1RType value) {
		this.ie1R = value;
	}

	/**
	 * Get the value of the ie2R property.
	 */
	public Ie2RType getIe2R() {
		return ie2R;
	}

	/**
	 * Set the value of the ie2R property.
	 */
	public void setIe2R(Ie2RType value) {
		this.ie2R = value;
	}

	/**
	 * Get the value of the xu1R property.
	 */
	public Xu1RType getXu1R() {
		return xu1R;
	}

	/**
	 * Set the value of the xu1R property.
	 */
	public void setXu1R(Xu1RType value) {
		this.xu1R = value;
	}

	/**
	 * Get the value of the xu2R property.
	 */
	public Xu2RType getXu2R() {
		return xu2R;
	}

	/**
	 * Set the value of the xu2R property.
	 */
	public void setXu2R(Xu2RType value) {
		this.xu2R = value;
	}

	/**
	 * Get the value of the xuw property.
	 */
	public XuwType getXuw() {
		return xuw;
	}

	/**
	 * Set the value of the xuw property.
	 */
	public void setXuw(XuwType value) {
		this.xuw = value;
	}

	/**
	 * Get the value of the sx1 property.
	 */
	public Sx1Type getSx1() {
		return sx1;
	}

	/**
	 * Set the value of the sx1 property.
	 */
	public void setSx1(Sx1Type value) {
		this.sx1 = value;
	}

	/**
	 * Get the value of the sx2 property.
	 */
	public Sx2Type getSx2() {
		return sx2;
	}

	/**
	 * Set the value of the sx2 property.
	 */
	public void setSx2(Sx2Type value) {
		this.sx2 = value;
	}

	/**
	 * Get the value of the sx3 property.
	 */
	public Sx3Type getSx3() {
		return sx3;
	}

	/**
	 * Set the value of the sx3 property.
	 */
	public void setSx3(Sx3Type value) {
		this.sx3 = value;
	}

	/**
	 * Get the value of the sxw property.
	 */
	public SxwType getSxw() {
		return sxw;
	}

	/**
	 * Set the value of the sxw property.
	 */
	public void setSxw(SxwType value) {
		this.sxw = value;
	}

	/**
	 * Get the value of the errorMessage property.
	 */
	public ErrorEnvType getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Set the value of the errorMessage property.
	 */
	public void setErrorMessage(ErrorEnvType value) {
		this.errorMessage = value;
	}

	/**
	 * Returns a complete SOAP message, not a bare element. The message holds a transport header
	 * carrying the content type, and an envelope with a SOAP header and a body. All request data
	 * goes into the body element. Each call builds a new message from the current field values.
	 */
	public SOAPMessage serialize() {
		
		SOAPMessage sMessage = new SOAPMessage();
		
		SOAPMessageHeader smHeader = new SOAPMessageHeader();
		sMessage.setSmHeader(smHeader);
		// application/soap+xml is the SOAP 1.2 media type. The declared UTF-8 charset must match
		// how the message text is encoded when sent.
		smHeader.setContentType("application/soap+xml; charset=UTF-8");
		
		SOAPEnvelope sEnvelope = new SOAPEnvelope();
		sMessage.setsEnvelope(sEnvelope);

		SOAPHeader sHeader = new SOAPHeader();
		// The SOAP header is attached but nothing is added to it. All request content lives in the
		// body.
		sEnvelope.setsHeader(sHeader);
		
		// The body element itself is named ADUCIDrequest, and all members become its direct
		// children in the order of the statements below.
		SOAPBody element = new SOAPBody("ADUCIDrequest");
		sEnvelope.setsBody(element);
		
		if (version != null) {
			SOAPElement versionElem = new SOAPElement("version", this.version);
			element.addChild(versionElem);
		}

		if (authId != null) {
			SOAPElement authIdElem = new SOAPElement("authId", this.authId);
			element.addChild(authIdElem);
		}
		
		// Field names use a capital R, such as ii1R, but the wire tags are lower case, such as
		// "ii1r". deserialize looks up the same lower-case strings. A tag changed on one side only
		// is silently lost on a round trip.
		if(ii1R!=null) {
			SOAPElement ii1rElem = ii1R.serialize("ii1r");
			element.addChild(ii1rElem);
		}

		if(ii2R!=null) {
			SOAPElement ii2rElem = ii2R.serialize("ii2r");
			element.addChild(ii2rElem);
		}
		
		if(ii3R!=null) {
			SOAPElement ii3rElem = ii3R.serialize("ii3r");
			element.addChild(ii3rElem);
		}
		
		if(ri1R!=null) {
			SOAPElement ri1rElem = ri1R.serialize("ri1r");
			element.addChild(ri1rElem);
		}

		if(ri2R!=null) {
			SOAPElement ri2rElem = ri2R.serialize("ri2r");
			element.addChild(ri2rElem);
		}


		// Children are appended in statement order, grouped as ii, ri, iu, ic, rc, ie, xu, then
		// sx. Reordering these blocks changes the order of body children.
		if(iu1R!=null) {
			SOAPElement iu1rElem = iu1R.serialize("iu1r");
			element.addChild(iu1rElem);
		}

		if(iu2R!=null) {
			SOAPElement iu2rElem = iu2R.serialize("iu2r");
			element.addChild(iu2rElem);
		}


		if(ic1R!=null) {
			SOAPElement ic1rElem = ic1R.serialize("ic1r");
			element.addChild(ic1rElem);
		}

		if(ic2R!=null) {
			SOAPElement ic2rElem = ic2R.serialize("ic2r");
			element.addChild(ic2rElem);
		}

		if(ic3R!=null) {
			SOAPElement ic3rElem = ic3R.serialize("ic3r");
			element.addChild(ic3rElem);
		}
		
		if(rc1R!=null) {
			SOAPElement rc1rElem = rc1R.serialize("rc1r");
			element.addChild(rc1rElem);
		}

		if(ie1R!=null) {
			SOAPElement ie1rElem = ie1R.serialize("ie1r");
			element.addChild(ie1rElem);
		}

		if(ie2R!=null) {
			SOAPElement ie2rElem = ie2R.serialize("ie2r");
			element.addChild(ie2rElem);
		}

		
		if(xu1R!=null) {
			SOAPElement xu1rElem = xu1R.serialize("xu1r");
			element.addChild(xu1rElem);
		}

		if(xu2R!=null) {
			SOAPElement xu2rElem = xu2R.serialize("xu2r");
			element.addChild(xu2rElem);
		}

		if(xuw!=null) {
			SOAPElement xuwElem = xuw.serialize("xuw");
			element.addChild(xuwElem);
		}


		if(sx1!=null) {
			SOAPElement sx1Elem = sx1.serialize("sx1");
			element.addChild(sx1Elem);
		}

		if(sx2!=null) {
			SOAPElement sx2Elem = sx2.serialize("sx2");
			element.addChild(sx2Elem);
		}

		if(sx3!=null) {
			SOAPElement sx3Elem = sx3.serialize("sx3");
			element.addChild(sx3Elem);
		}

		if(sxw!=null) {
			SOAPElement sxwElem = sxw.serialize("sxw");
			element.addChild(sxwElem);
		}
		
		// The error envelope is always appended last among the children, after any step payloads.
		if(errorMessage != null){
			SOAPElement errorMessageElem = this.errorMessage.serialize("errorMessage");
			element.addChild(errorMessageElem);
		}
		
		return sMessage;
	}
	
	/**
	 * Fills this object in place from the given element. A null or empty element changes nothing.
	 * Members whose tags are missing keep their previous values rather than being cleared. Each
	 * member found gets a new instance before its own deserialize runs, so previously held member
	 * objects are replaced, not modified.
	 */
	public void deserialize(SOAPElement message) {
		
		if(message==null) return;

		if(message.isEmpty()) return;
		
		// Each lookup runs twice, once to test and once to assign. Only a present element
		// overwrites the field.
		if(message.getElementTextValue("version") != null)
			this.version = message.getElementTextValue("version");
		
		if(message.getElementByteArrayValue("authId") != null)
			this.authId = message.getElementByteArrayValue("authId");		

		
		// The tag strings here must stay identical to those used in serialize, or a serialized
		// request will not read back.
		if(message.getElementByTagName("ii1r") != null) {
			this.ii1R = new Ii1RType();
			this.ii1R.deserialize(message.getElementByTagName("ii1r"));
		}

		if(message.getElementByTagName("ii2r") != null) {
			this.ii2R = new Ii2RType();
			this.ii2R.deserialize(message.getElementByTagName("ii2r"));
		}

		if(message.getElementByTagName("ii3r") != null) {
			this.ii3R = new Ii3RType();
			this.ii3R.deserialize(message.getElementByTagName("ii3r"));
		}

		
		if(message.getElementByTagName("ri1r") != null) {
			this.ri1R = new Ri1RType();
			this.ri1R.deserialize(message.getElementByTagName("ri1r"));
		}

		if(message.getElementByTagName("ri2r") != null) {
			this.ri2R = new Ri2RType();
			this.ri2R.deserialize(message.getElementByTagName("ri2r"));
		}


		if(message.getElementByTagName("iu1r") != null) {
			this.iu1R = new Iu1RType();
			this.iu1R.deserialize(message.getElementByTagName("iu1r"));
		}

		if(message.getElementByTagName("iu2r") != null) {
			this.iu2R = new Iu2RType();
			this.iu2R.deserialize(message.getElementByTagName("iu2r"));
		}


		if(message.getElementByTagName("ic1r") != null) {
			this.ic1R = new Ic1RType();
			this.ic1R.deserialize(message.getElementByTagName("ic1r"));
		}

		if(message.getElementByTagName("ic2r") != null) {
			this.ic2R = new Ic2RType();
			this.ic2R.deserialize(message.getElementByTagName("ic2r"));
		}

		if(message.getElementByTagName("ic3r") != null) {
			this.ic3R = new Ic3RType();
			this.ic3R.deserialize(message.getElementByTagName("ic3r"));
		}
		
		
		if(message.getElementByTagName("rc1r") != null) {
			this.rc1R = new Rc1RType();
			this.rc1R.deserialize(message.getElementByTagName("rc1r"));
		}

		if(message.getElementByTagName("ie1r") != null) {
			this.ie1R = new Ie1RType();
			this.ie1R.deserialize(message.getElementByTagName("ie1r"));
		}

		if(message.getElementByTagName("ie2r") != null) {
			this.ie2R = new Ie2RType();
			this.ie2R.deserialize(message.getElementByTagName("ie2r"));
		}


		if(message.getElementByTagName("xu1r") != null) {
			this.xu1R = new Xu1RType();
			this.xu1R.deserialize(message.getElementByTagName("xu1r"));
		}

		if(message.getElementByTagName("xu2r") != null) {
			this.xu2R = new Xu2RType();
			this.xu2R.deserialize(message.getElementByTagName("xu2r"));
		}

		if(message.getElementByTagName("xuw") != null) {
			this.xuw = new XuwType();
			this.xuw.deserialize(message.getElementByTagName("xuw"));
		}


		if(message.getElementByTagName("sx1") != null) {
			this.sx1 = new Sx1Type();
			this.sx1.deserialize(message.getElementByTagName("sx1"));
		}

		if(message.getElementByTagName("sx2") != null) {
			this.sx2 = new Sx2Type();
			this.sx2.deserialize(message.getElementByTagName("sx2"));
		}

		if(message.getElementByTagName("sx3") != null) {
			this.sx3 = new Sx3Type();
			this.sx3.deserialize(message.getElementByTagName("sx3"));
		}

		if(message.getElementByTagName("sxw") != null) {
			this.sxw = new SxwType();
			this.sxw.deserialize(message.getElementByTagName("sxw"));
		}


		// This is read as an ErrorEnvType, matching the type serialize writes under the same
		// "errorMessage" tag.
		if(message.getElementByTagName("errorMessage") != null) {
			this.errorMessage = new ErrorEnvType();
			this.errorMessage.deserialize(message.getElementByTagName("errorMessage"));
		}
		
	}
	
}
