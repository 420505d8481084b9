/*
 * Holds one response record made of a version string, a byte-array authId and up to twenty-three
 * optional nested sections, and converts it to and from a SOAPElement tree. serialize builds an
 * element named by the caller and appends one child for each non-null field, in the order the
 * fields are declared. Each nested section renders itself through its own serialize under a fixed
 * tag. deserialize looks up the same tags, copies text and byte values directly, and creates a
 * fresh nested object for each section tag it finds, which then reads its own subtree. Fields are
 * plain mutable state with no validation, so any combination of sections may be set at once.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class ADUCIDresponse {

	protected String version;
	/**
	 * Raw bytes; the object keeps whatever array reference it was given or that the message lookup
	 * returned, and makes no copy of its own.
	 */
	protected byte[] authId;
	protected Ii1Type ii1;
	protected Ii2Type ii2;
	protected Ii3Type ii3;
	protected Ri1Type ri1;
	protected Ri2Type ri2;
	protected Ri3Type ri3;
	protected Iu1Type iu1;
	protected Iu2Type iu2;
	protected Ic1Type ic1;
	protected Ic2Type ic2;
	protected Ic3Type ic3;
	protected Rc1Type rc1;
	protected Ie1Type ie1;
	protected Ie2Type ie2;
	protected Xu1Type xu1;
	protected Xu2Type xu2;
	protected XuwrType xuwr;
	/**
	 * The field name uses a capital R, but its XML tag is lowercase "sx1r" in both serialize and
	 * deserialize, and the same holds for sx2R and sx3R; renaming a tag means changing it in both
	 * methods.
	 */
	protected Sx1RType sx1R;
	protected Sx2RType sx2R;
	protected Sx3RType sx3R;
	protected SxwrType sxwr;
	protected ErrorMessageType errorMessage;
	protected AokType aok;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public byte[] getAuthId() {
        return authId;
    }

    /**
     * Stores the caller's array itself, so bytes the caller changes afterwards show up in a later
     * serialize.
     */
    public void setAuthId(byte[] value) {
        this.authId = value;
    }

    public Ii1Type getIi1() {
        return ii1;
    }

    public void setIi1(Ii1Type value) {
        this.ii1 = value;
    }

    public Ii2Type getIi2() {
        return ii2;
    }

    public void setIi2(Ii2Type value) {
        this.ii2 = value;
    }

    public Ii3Type getIi3() {
        return ii3;
    }

    public void setIi3(Ii3Type value) {
        this.ii3 = value;
    }

    public Ri1Type getRi1() {
        return ri1;
    }

    public void setRi1(Ri1Type value) {
        this.ri1 = value;
    }

    public Ri2Type getRi2() {
        return ri2;
    }

    public void setRi2(Ri2Type value) {
        this.ri2 = value;
    }

    public Ri3Type getRi3() {
        return ri3;
    }

    public void setRi3(Ri3Type value) {
        this.ri3 = value;
    }

    public Iu1Type getIu1() {
        return iu1;
    }

    public void setIu1(Iu1Type value) {
        this.iu1 = value;
    }

    public Iu2Type getIu2() {
        return iu2;
    }

    public void setIu2(Iu2Type value) {
        this.iu2 = value;
    }

    public Ic1Type getIc1() {
        return ic1;
    }

    public void setIc1(Ic1Type value) {
        this.ic1 = value;
    }

    public Ic2Type getIc2() {
        return ic2;
    }

    public void setIc2(Ic2Type value) {
        this.ic2 = value;
    }

    public Ic3Type getIc3() {
        return ic3;
    }

    public void setIc3(Ic3Type value) {
        this.ic3 = value;
    }

    public Rc1Type getRc1() {
        return rc1;
    }

    public void setRc1(Rc1Type value) {
        this.rc1 = value;
    }

    public Ie1Type getIe1() {
        return ie1;
    }

    public void setIe1(Ie1Type value) {
        this.ie1 = value;
    }

    public Ie2Type getIe2() {
        return ie2;
    }

    public void setIe2(Ie2Type value) {
        this.ie2 = value;
    }

    public Xu1Type getXu1() {
        return xu1;
    }

    public void setXu1(Xu1Type value) {
        this.xu1 = value;
    }

    public Xu2Type getXu2() {
        return xu2;
    }

    public void setXu2(Xu2Type value) {
        this.xu2 = value;
    }

    public XuwrType getXuwr() {
        return xuwr;
    }

    public void setXuwr(XuwrType value) {
        this.xuwr = value;
    }

    public Sx1RType getSx1R() {
        return sx1R;
    }

    public void setSx1R(Sx1RType value) {
        this.sx1R = value;
    }

    public Sx2RType getSx2R() {
        return sx2R;
    }

    public void setSx2R(Sx2RType value) {
        this.sx2R = value;
    }

    public Sx3RType getSx3R() {
        return sx3R;
    }

    public void setSx3R(Sx3RType value) {
        this.sx3R = value;
    }

    public SxwrType getSxwr() {
        return sxwr;
    }

    public void setSxwr(SxwrType value) {
        this.sxwr = value;
    }

    public ErrorMessageType getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ErrorMessageType value) {
        this.errorMessage = value;
    }

    public AokType getAok() {
        return aok;
    }

    public void setAok(AokType value) {
        this.aok = value;
    }

	/**
	 * xName becomes the root element's name, which lets an enclosing message choose the tag; the
	 * child tags below are fixed. An object with every field null yields a root element with no
	 * children.
	 */
	public SOAPElement serialize(String xName) {
		SOAPElement element = new SOAPElement(xName);

		// Each field is written only when it is non-null, so an unset field simply has no element
		// in the output, with no placeholder.
		if (version != null)
			element.addChild(new SOAPElement("version", version));
		// Byte values go through the SOAPElement constructor that takes a byte[] and are read back
		// with getElementByteArrayValue, so the byte encoding on the wire is whatever SOAPElement
		// applies on both sides.
		if (authId != null)
			element.addChild(new SOAPElement("authId", authId));
		// Each nested section serializes itself under the tag passed here, and this string must
		// match the tag that deserialize looks up for the same field.
		if (ii1 != null)
			element.addChild(ii1.serialize("ii1"));
		if (ii2 != null)
			element.addChild(ii2.serialize("ii2"));
		if (ii3 != null)
			element.addChild(ii3.serialize("ii3"));
		if (ri1 != null)
			element.addChild(ri1.serialize("ri1"));
		if (ri2 != null)
			element.addChild(ri2.serialize("ri2"));
		if (ri3 != null)
			element.addChild(ri3.serialize("ri3"));
		if (iu1 != null)
			element.addChild(iu1.serialize("iu1"));
		if (iu2 != null)
			element.addChild(iu2.serialize("iu2"));
		if (ic1 != null)
			element.addChild(ic1.serialize("ic1"));
		if (ic2 != null)
			element.addChild(ic2.serialize("ic2"));
		if (ic3 != null)
			element.addChild(ic3.serialize("ic3"));
		if (rc1 != null)
			element.addChild(rc1.serialize("rc1"));
		if (ie1 != null)
			element.addChild(ie1.serialize("ie1"));
		if (ie2 != null)
			element.addChild(ie2.serialize("ie2"));
		if (xu1 != null)
			element.addChild(xu1.serialize("xu1"));
		if (xu2 != null)
			element.addChild(xu2.serialize("xu2"));
		if (xuwr != null)
			element.addChild(xuwr.serialize("xuwr"));
		if (sx1R != null)
			element.addChild(sx1R.serialize("sx1r"));
		if (sx2R != null)
			element.addChild(sx2R.serialize("sx2r"));
		if (sx3R != null)
			element.addChild(sx3R.serialize("sx3r"));
		if (sxwr != null)
			element.addChild(sxwr.serialize("sxwr"));
		if (errorMessage != null)
			element.addChild(errorMessage.serialize("errorMessage"));
		if (aok != null)
			element.addChild(aok.serialize("aok"));

		return element;
	}

	/**
	 * Fills this object from message in place. Fields whose tags are absent keep their current
	 * values, so reusing an instance for a second message can leave data from both mixed together.
	 */
	public void deserialize(SOAPElement message) {

		// A null message or one reporting isEmpty() leaves every field untouched rather than
		// clearing it.
		if (message == null)
			return;
		if (message.isEmpty())
			return;
		// Each lookup is made twice, once as the presence test and once for the value; when the
		// first call returns null, the field is skipped.
		if (message.getElementTextValue("version") != null)
			this.version = message.getElementTextValue("version");
		if (message.getElementByteArrayValue("authId") != null)
			this.authId = message.getElementByteArrayValue("authId");
		// A present section gets a new object before the subtree is handed over, so any nested
		// object already held in this field is replaced rather than updated; the child then
		// applies the same null and empty checks to its own subtree.
		if (message.getElementByTagName("ii1") != null) {
			this.ii1 = new Ii1Type();
			this.ii1.deserialize(message.getElementByTagName("ii1"));
		}
		if (message.getElementByTagName("ii2") != null) {
			this.ii2 = new Ii2Type();
			this.ii2.deserialize(message.getElementByTagName("ii2"));
		}
		if (message.getElementByTagName("ii3") != null) {
			this.ii3 = new Ii3Type();
			this.ii3.deserialize(message.getElementByTagName("ii3"));
		}
		if (message.getElementByTagName("ri1") != null) {
			this.ri1 = new Ri1Type();
			this.ri1.deserialize(message.getElementByTagName("ri1"));
		}
		if (message.getElementByTagName("ri2") != null) {
			this.ri2 = new Ri2Type();
			this.ri2.deserialize(message.getElementByTagName("ri2"));
		}
		if (message.getElementByTagName("ri3") != null) {
			this.ri3 = new Ri3Type();
			this.ri3.deserialize(message.getElementByTagName("ri3"));
		}
		if (message.getElementByTagName("iu1") != null) {
			this.iu1 = new Iu1Type();
			this.iu1.deserialize(message.getElementByTagName("iu1"));
		}
		if (message.getElementByTagName("iu2") != null) {
			this.iu2 = new Iu2Type();
			this.iu2.deserialize(message.getElementByTagName("iu2"));
		}
		if (message.getElementByTagName("ic1") != null) {
			this.ic1 = new Ic1Type();
			this.ic1.deserialize(message.getElementByTagName("ic1"));
		}
		if (message.getElementByTagName("ic2") != null) {
			this.ic2 = new Ic2Type();
			this.ic2.deserialize(message.getElementByTagName("ic2"));
		}
		if (message.getElementByTagName("ic3") != null) {
			this.ic3 = new Ic3Type();
			this.ic3.deserialize(message.getElementByTagName("ic3"));
		}
		if (message.getElementByTagName("rc1") != null) {
			this.rc1 = new Rc1Type();
			this.rc1.deserialize(message.getElementByTagName("rc1"));
		}
		if (message.getElementByTagName("ie1") != null) {
			this.ie1 = new Ie1Type();
			this.ie1.deserialize(message.getElementByTagName("ie1"));
		}
		if (message.getElementByTagName("ie2") != null) {
			this.ie2 = new Ie2Type();
			this.ie2.deserialize(message.getElementByTagName("ie2"));
		}
		if (message.getElementByTagName("xu1") != null) {
			this.xu1 = new Xu1Type();
			this.xu1.deserialize(message.getElementByTagName("xu1"));
		}
		if (message.getElementByTagName("xu2") != null) {
			this.xu2 = new Xu2Type();
			this.xu2.deserialize(message.getElementByTagName("xu2"));
		}
		if (message.getElementByTagName("xuwr") != null) {
			this.xuwr = new XuwrType();
			this.xuwr.deserialize(message.getElementByTagName("xuwr"));
		}
		// Reads the lowercase tag "sx1r" so that it matches what serialize writes for the sx1R
		// field.
		if (message.getElementByTagName("sx1r") != null) {
			this.sx1R = new Sx1RType();
			this.sx1R.deserialize(message.getElementByTagName("sx1r"));
		}
		if (message.getElementByTagName("sx2r") != null) {
			this.sx2R = new Sx2RType();
			this.sx2R.deserialize(message.getElementByTagName("sx2r"));
		}
		if (message.getElementByTagName("sx3r") != null) {
			this.sx3R = new Sx3RType();
			this.sx3R.deserialize(message.getElementByTagName("sx3r"));
		}
		if (message.getElementByTagName("sxwr") != null) {
			this.sxwr = new SxwrType();
			this.sxwr.deserialize(message.getElementByTagName("sxwr"));
		}
		// errorMessage and aok are read like any other section. Nothing here makes them exclusive,
		// so both are populated if both tags appear in the message.
		if (message.getElementByTagName("errorMessage") != null) {
			this.errorMessage = new ErrorMessageType();
			this.errorMessage.deserialize(message.getElementByTagName("errorMessage"));
		}
		if (message.getElementByTagName("aok") != null) {
			this.aok = new AokType();
			this.aok.deserialize(message.getElementByTagName("aok"));
		}
	}
}
