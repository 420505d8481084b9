package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Selected information about the SP.
 * 
 */
public final class SpDetails {

    private String statusSp;
    private String spId;
    private byte[] uidSp;
    private KeyInfo spPublicKey;
    private String displayNameSp;
    private byte[] displayIconSp;
    private String homeUrl;
    private ExtObject extObject;
    private byte[] encryptedX;
    private KeyInfo dhPublicKey2;
    private byte[] signatureY;
    private byte[] newSignatureY;
    private byte[] schnorrE;
    private byte[] newSchnorrE;

    /**
     * Get SP status.
     * 
     * @return SP status.
     */
    public final String getStatusSp() { return this.statusSp; }

    /**
     * Get SP identifier.
     * 
     * @return SP identifier.
     */
    public final String getSpId() { return this.spId; }

    /**
     * Get SP user identifier.
     * 
     * @return SP user identifier.
     */
    public final byte[] getUidSp() { return this.uidSp; }

    /**
     * Get SP public key.
     * 
     * @return SP public key.
     */
    public final KeyInfo getSpPublicKey() { return this.spPublicKey; }

    /**
     * Get SP display name.
     * 
     * @return SP display name.
     */
    public final String getDisplayNameSp() { return this.displayNameSp; }

    /**
     * Get SP display icon.
     * 
     * @return SP display icon.
     */
    public final byte[] getDisplayIconSp() { return this.displayIconSp; }

    /**
     * Get SP homeURL.
     * 
     * @return SP homeURL.
     */
    public final String getHomeUrl() { return this.homeUrl; }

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
     * Get new signature {@code Y}.
     * 
     * @return New Signature {@code Y}.
     */
    public final byte[] getNewSignatureY() { return this.newSignatureY; }

    /**
     * Get Schnorr value {@code e}.
     * 
     * @return Schnorr value {@code e}.
     */
    public final byte[] getSchnorrE() { return this.schnorrE; }

    /**
     * Get new Schnorr value {@code e}.
     * 
     * @return New Schnorr value {@code e}.
     */
    public final byte[] getNewSchnorrE() { return this.newSchnorrE; }


    /**
     * Null or empty input is ignored. Each child that is present overwrites its field, and absent
     * children keep earlier values, so reusing one object across messages can mix their values.
     */
    public final void fromHandle(XmlElement _x) {
        if (_x == null) { return; }
        if (_x.isEmpty()) { return; }
        if (_x.getChildText("statusSp") != null) {
            this.statusSp = _x.getChildText("statusSp");
        }
        if (_x.getChildText("spId") != null) {
            this.spId = _x.getChildText("spId");
        }
        // This element uses "n"-suffixed tags ("uidSpn", "sppukn"), whereas SpConfig reads "uidSp"
        // and "sppuk".
        if (_x.getChildBytes("uidSpn") != null) {
            this.uidSp = _x.getChildBytes("uidSpn");
        }
        if (_x.findChild("sppukn") != null) {
            this.spPublicKey = new KeyInfo();
            this.spPublicKey.readFrom(_x.findChild("sppukn"));
        }
        if (_x.getChildBytes("esppukn") != null) {
            _x.getChildBytes("esppukn");
        }
        if (_x.getChildBytes("signItem") != null) {
            _x.getChildBytes("signItem");
        }
        if (_x.getChildText("displayNameSp") != null) {
            this.displayNameSp = _x.getChildText("displayNameSp");
        }
        if (_x.getChildBytes("displayIconSp") != null) {
            this.displayIconSp = _x.getChildBytes("displayIconSp");
        }
        if (_x.getChildText("homeUrl") != null) {
            this.homeUrl = _x.getChildText("homeUrl");
        }
        // A new ExtObject is created on every read that has the child, so parameters from a
        // previous read are not carried over.
        if (_x.findChild("extObject") != null) {
            this.extObject = new ExtObject();
            this.extObject.fromHandle(_x.findChild("extObject"));
        }
        if (_x.getChildBytes("eX") != null) {
            this.encryptedX = _x.getChildBytes("eX");
        }
        if (_x.findChild("dhpuk2") != null) {
            this.dhPublicKey2 = new KeyInfo();
            this.dhPublicKey2.readFrom(_x.findChild("dhpuk2"));
        }
        // The current and new pairs ("sY"/"newSY", "schnorrE"/"newSchnorrE") are read
        // independently. Either member of a pair may be set while the other stays null.
        if (_x.getChildBytes("sY") != null) {
            this.signatureY = _x.getChildBytes("sY");
        }
        if (_x.getChildBytes("newSY") != null) {
            this.newSignatureY = _x.getChildBytes("newSY");
        }
        if (_x.getChildBytes("schnorrE") != null) {
            this.schnorrE = _x.getChildBytes("schnorrE");
        }
        if (_x.getChildBytes("newSchnorrE") != null) {
            this.newSchnorrE = _x.getChildBytes("newSchnorrE");
        }
    }

}
