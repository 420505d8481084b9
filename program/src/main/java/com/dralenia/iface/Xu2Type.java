/*
 * Holds one message body with six optional fields and converts it to and from a SOAPElement tree.
 * The fields are an identifier string, a nested extension object, a public key and three byte
 * arrays. serialize builds an element with the name the caller passes and adds one child for each
 * non-null field, in a fixed order, so a field that is not set writes no child at all. deserialize
 * reads the same child tags back. extObject and dhpuk2 are rebuilt through their own deserialize
 * methods, and the strings and byte arrays are copied from the text or byte value of each child.
 */
package com.dralenia.iface;

import com.dralenia.net.soap.SOAPElement;

public class Xu2Type {

    protected String spId;
    protected ExtObjectType extObject;
    protected byte[] ex;
    protected PubKeyType dhpuk2;
    protected byte[] sy;
    protected byte[] schnorrE;

    public String getSpId() {
        return spId;
    }

    public void setSpId(String value) {
        this.spId = value;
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

    public byte[] getSchnorrE() {
        return schnorrE;
    }

    public void setSchnorrE(byte[] value) {
        this.schnorrE = value;
    }

    /**
     * The caller chooses the element name, so the same body can appear under different tags; a
     * call with only spId and eX set yields an element with exactly those two children.
     */
    public SOAPElement serialize(String xName) {
        SOAPElement element = new SOAPElement(xName);

        if (this.spId != null) {
            element.addChild(new SOAPElement("spId", this.spId));
        }

        if (this.extObject != null) {
            element.addChild(this.extObject.serialize("extObject"));
        }

        // The tag names eX and sY are mixed case and must stay the same as the tags read in
        // deserialize, or a round trip drops the value.
        if (this.ex != null) {
            element.addChild(new SOAPElement("eX", this.ex));
        }

        if (this.dhpuk2 != null) {
            element.addChild(this.dhpuk2.serialize("dhpuk2"));
        }

        if (this.sy != null) {
            element.addChild(new SOAPElement("sY", this.sy));
        }

        if (this.schnorrE != null) {
            element.addChild(new SOAPElement("schnorrE", this.schnorrE));
        }

        return element;
    }

    public void deserialize(SOAPElement message) {

        // A null or empty message returns at once and leaves every field unchanged rather than
        // clearing it.
        if (message == null) return;
        if (message.isEmpty()) return;

        // Each field is overwritten only when its tag yields a value, so a field missing from the
        // message keeps whatever this object held before the call.
        if (message.getElementTextValue("spId") != null) {
            this.spId = message.getElementTextValue("spId");
        }

        if (message.getElementByTagName("extObject") != null) {
            // A new ExtObjectType replaces any earlier one before it is filled from the child
            // element; dhpuk2 below follows the same pattern.
            this.extObject = new ExtObjectType();
            this.extObject.deserialize(message.getElementByTagName("extObject"));
        }

        if (message.getElementByteArrayValue("eX") != null) {
            this.ex = message.getElementByteArrayValue("eX");
        }

        if (message.getElementByTagName("dhpuk2") != null) {
            this.dhpuk2 = new PubKeyType();
            this.dhpuk2.deserialize(message.getElementByTagName("dhpuk2"));
        }

        if (message.getElementByteArrayValue("sY") != null) {
            this.sy = message.getElementByteArrayValue("sY");
        }

        if (message.getElementByteArrayValue("schnorrE") != null) {
            this.schnorrE = message.getElementByteArrayValue("schnorrE");
        }
    }
}
