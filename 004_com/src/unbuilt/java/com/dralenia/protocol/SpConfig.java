package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Selected information about the SP.
 * 
 */
public final class SpConfig {

    /**
     * Every field stays null until fromHandle finds its child or a setter assigns it.
     */
    private SecurityParameters spParams;
    private String spId;
    private KeyInfo spPublicKey;
    private KeyInfo dhPublicKey1;
    private String displayNameSp;
    private byte[] displayIconSp;
    private String homeUrl;

    /**
     * Get security parameters used by the SP.
     * 
     * @return SP security parameters.
     */
    public final SecurityParameters getSpParams() { return this.spParams; }

    /**
     * Set security parameters used by the SP.
     * 
     * @param spParams SP security parameters.
     */
    public final void setSpParams(SecurityParameters spParams) { this.spParams = spParams; }

    /**
     * Get SP identifier.
     * 
     * @return SP identifier.
     */
    public final String getSpId() { return this.spId; }

    /**
     * Set SP identifier.
     * 
     * @param spId New SP identifier.
     */
    public final void setSpId(String spId) { this.spId = spId; }

    /**
     * Set SP public key.
     * 
     * @param spPublicKey SP public key.
     */
    public final void setSpPublicKey(KeyInfo spPublicKey) { this.spPublicKey = spPublicKey; }

    /**
     * Get public key used for DH key exchange.
     * 
     * @return Public key.
     */
    public final KeyInfo getDhPublicKey1() { return this.dhPublicKey1; }

    /**
     * Set public key used for DH key exchange.
     * 
     * @param dhPublicKey1 Public key.
     */
    public final void setDhPublicKey1(KeyInfo dhPublicKey1) { this.dhPublicKey1 = dhPublicKey1; }

    /**
     * Get SP displayed name.
     * 
     * @return Displayed name.
     */
    public final String getDisplayNameSp() { return this.displayNameSp; }

    /**
     * Set SP displayed name.
     * 
     * @param displayNameSp Displayed name.
     */
    public final void setDisplayNameSp(String displayNameSp) { this.displayNameSp = displayNameSp; }

    /**
     * Get SP displayed iconSp.
     * 
     * @return Displayed iconSp.
     */
    public final byte[] getDisplayIconSp() { return this.displayIconSp; }

    /**
     * Set SP displayed iconSp.
     * 
     * @param displayIconSp Displayed iconSp.
     */
    public final void setDisplayIconSp(byte[] displayIconSp) { this.displayIconSp = displayIconSp; }

    /**
     * Get SP homeURL.
     * 
     * @return SP homeURL.
     */
    public final String getHomeUrl() { return this.homeUrl; }


    /**
     * Null or empty input is ignored. Each child that is present overwrites its field, and absent
     * children leave earlier values in place.
     */
    public final void fromHandle(XmlElement _x) {
        if (_x == null) { return; }
        if (_x.isEmpty()) { return; }
        // SP parameters are read from "sPar", the tag PeigSetup writes. SpInfo2 reads "sParn"
        // instead.
        if (_x.findChild("sPar") != null) {
            this.spParams = new SecurityParameters();
            this.spParams.readFrom(_x.findChild("sPar"));
        }
        if (_x.getChildText("spId") != null) {
            this.spId = _x.getChildText("spId");
        }
        if (_x.getChildBytes("uidSp") != null) {
            _x.getChildBytes("uidSp");
        }
        // The SP key tag here is "sppuk". SpDetails reads the suffixed "sppukn".
        if (_x.findChild("sppuk") != null) {
            this.spPublicKey = new KeyInfo();
            this.spPublicKey.readFrom(_x.findChild("sppuk"));
        }
        if (_x.getChildBytes("esppuk") != null) {
            _x.getChildBytes("esppuk");
        }
        // "dhpuk1" is the same tag PeigRecord, PeigSetup and PeigCommitRequest3 write for DH
        // public key 1.
        if (_x.findChild("dhpuk1") != null) {
            this.dhPublicKey1 = new KeyInfo();
            this.dhPublicKey1.readFrom(_x.findChild("dhpuk1"));
        }
        if (_x.getChildText("displayNameSp") != null) {
            this.displayNameSp = _x.getChildText("displayNameSp");
        }
        // The icon is read as raw bytes with getChildBytes, while name and home URL are read as
        // text.
        if (_x.getChildBytes("displayIconSp") != null) {
            this.displayIconSp = _x.getChildBytes("displayIconSp");
        }
        if (_x.getChildText("homeUrl") != null) {
            this.homeUrl = _x.getChildText("homeUrl");
        }
    }

}
