package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Selected information about the SP.
 * 
 */
public final class SpKeys {

    private String spId;
    private ExtObject extObject;
    private byte[] encryptedX;
    private KeyInfo dhPublicKey2;
    private byte[] signatureY;
    private byte[] schnorrE;

    /**
     * Get SP identifier.
     * 
     * @return SP identifier.
     */
    public final String getSpId() { return this.spId; }

    /**
     * Get extended object.
     * 
     * @return Extended object.
     */
    public final ExtObject getExtObject() { return this.extObject; }

    /**
     * Get encrypted value {@code X}.
     * 
     * @return Encrypted value {@code X}.
     */
    public final byte[] getEncryptedX() { return this.encryptedX; }

    /**
     * Get DH public key 2.
     * 
     * @return DH public key 2.
     */
    public final KeyInfo getDhPublicKey2() { return this.dhPublicKey2; }

    /**
     * Get signature {@code Y}.
     * 
     * @return Signature {@code Y}.
     */
    public final byte[] getSignatureY() { return this.signatureY; }

    /**
     * Get Schnorr value {@code e}.
     * 
     * @return Schnorr value {@code e}.
     */
    public final byte[] getSchnorrE() { return this.schnorrE; }


    /**
     * Null or empty input is ignored. A field is overwritten only when its child is present, so
     * values from an earlier read survive when a child is missing.
     */
    public final void fromHandle(XmlElement _x) {
        if (_x == null) { return; }
        if (_x.isEmpty()) { return; }
        if (_x.getChildText("spId") != null) {
            this.spId = _x.getChildText("spId");
        }
        if (_x.findChild("extObject") != null) {
            this.extObject = new ExtObject();
            // A new ExtObject is created on each read that has the child, which replaces any
            // previous one.
            this.extObject.fromHandle(_x.findChild("extObject"));
        }
        if (_x.getChildBytes("eX") != null) {
            this.encryptedX = _x.getChildBytes("eX");
        }
        // DH public key 2 is read from "dhpuk2", the tag PeigSetup writes for its second DH key.
        if (_x.findChild("dhpuk2") != null) {
            this.dhPublicKey2 = new KeyInfo();
            this.dhPublicKey2.readFrom(_x.findChild("dhpuk2"));
        }
        // "sY" and "schnorrE" are read independently, so either can be null while the other is
        // set.
        if (_x.getChildBytes("sY") != null) {
            this.signatureY = _x.getChildBytes("sY");
        }
        if (_x.getChildBytes("schnorrE") != null) {
            this.schnorrE = _x.getChildBytes("schnorrE");
        }
    }

}
