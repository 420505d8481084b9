package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * PEIG data serialized into a protocol element.
 * 
 */
public final class PeigRecord {
    /**
     * Every field is optional. toHandle writes only the fields that are not null, so the receiving
     * side has to treat each child as optional.
     */
    private String status;
    private SecurityParameters spParams;
    private byte[] uid;
    private byte[] randomSecret2;
    private KeyInfo dhPublicKey1;
    private String peigInputType;
    private byte[] peigCommit;
    private byte[] newPeigCommit;

    /**
     * Get revocation status.
     * 
     * @return Revocation status.
     */
    public final String getStatus() { return this.status; }
    /**
     * Set revocation status.
     * 
     * @param status Revocation status.
     */
    public final void setStatus(String status) { this.status = status; }

    /**
     * Get SP security parameters.
     * 
     * @return SP security parameters.
     */
    public final SecurityParameters getSpParams() { return this.spParams; }
    /**
     * Set SP security parameters.
     * 
     * @param spParams SP security parameters.
     */
    public final void setSpParams(SecurityParameters spParams) { this.spParams = spParams; }

    /**
     * Get user identifier.
     * 
     * @return User identifier.
     */
    public final byte[] getUid() { return this.uid; }
    /**
     * Set user identifier.
     * 
     * @param uid User identifier.
     */
    public final void setUid(byte[] uid) { this.uid = uid; }

    /**
     * Get randomSecret2.
     * 
     * @return randomSecret2.
     */
    public final byte[] getRandomSecret2() { return this.randomSecret2; }
    /**
     * Set randomSecret2.
     * 
     * @param randomSecret2 randomSecret2.
     */
    public final void setRandomSecret2(byte[] randomSecret2) { this.randomSecret2 = randomSecret2; }

    /**
     * Get Diffie-Hellman public key 1.
     * 
     * @return DH public key 1.
     */
    public final KeyInfo getDhPublicKey1() { return this.dhPublicKey1; }
    /**
     * Set Diffie-Hellman public key 1.
     * 
     * @param dhPublicKey1 DH public key 1.
     */
    public final void setDhPublicKey1(KeyInfo dhPublicKey1) { this.dhPublicKey1 = dhPublicKey1; }

    /**
     * Get the PEIG input type.
     * 
     * @return PEIG input type.
     */
    public final String getPeigInputType() { return this.peigInputType; }
    /**
     * Set the PEIG input type.
     * 
     * @param peigInputType PEIG input type.
     */
    public final void setPeigInputType(String peigInputType) { this.peigInputType = peigInputType; }

    /**
     * Get PEIG commit secret.
     * 
     * @return PEIG commit secret.
     */
    public final byte[] getPeigCommit() { return this.peigCommit; }
    /**
     * Set PEIG commit secret.
     * 
     * @param peigCommit PEIG commit secret.
     */
    public final void setPeigCommit(byte[] peigCommit) { this.peigCommit = peigCommit; }

    /**
     * Get new PEIG commit secret.
     * 
     * @return New PEIG commit secret.
     */
    public final byte[] getNewPeigCommit() { return this.newPeigCommit; }
    /**
     * Set new PEIG commit secret.
     * 
     * @param newPeigCommit New PEIG commit secret.
     */
    public final void setNewPeigCommit(byte[] newPeigCommit) { this.newPeigCommit = newPeigCommit; }
    

    /**
     * Children are written in field order. Each null field is left out entirely rather than
     * written as an empty element.
     */
    public final XmlElement toHandle(String name) {
        XmlElement _x = new XmlElement(name);
        if (this.status != null) {
            // Status goes under "statusPeig", the same tag every PEIG element class here uses for
            // its status.
            XmlElement _xv = new XmlElement("statusPeig", this.status);
            _x.addChild(_xv);
        }
        if (this.spParams != null) {
            // SP parameters go under "sParn", the tag SpInfo2 reads. PeigSetup writes them under
            // "sPar", which SpConfig reads, so the two tags must not be swapped.
            XmlElement _xp = this.spParams.toElement("sParn");
            _x.addChild(_xp);
        }
        if (this.uid != null) {
            // Setters and getters share array references with the caller, and this class makes no
            // copy. Changing an array after setting it changes what is later serialized.
            XmlElement _xv = new XmlElement("uid", this.uid);
            _x.addChild(_xv);
        }
        if (this.randomSecret2 != null) {
            XmlElement _xv = new XmlElement("rs2", this.randomSecret2);
            _x.addChild(_xv);
        }
        if (this.dhPublicKey1 != null) {
            // "dhpuk1" is the tag SpConfig and SpInfo2 read for DH public key 1.
            XmlElement _xp = this.dhPublicKey1.toXml("dhpuk1");
            _x.addChild(_xp);
        }
        if (this.peigInputType != null) {
            XmlElement _xv = new XmlElement("peigInputType", this.peigInputType);
            _x.addChild(_xv);
        }
        if (this.peigCommit != null) {
            XmlElement _xv = new XmlElement("peigCommit", this.peigCommit);
            _x.addChild(_xv);
        }
        if (this.newPeigCommit != null) {
            XmlElement _xv = new XmlElement("newPeigCommit", this.newPeigCommit);
            _x.addChild(_xv);
        }
        return _x;
    }

}
