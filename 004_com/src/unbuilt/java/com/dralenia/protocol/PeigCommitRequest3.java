package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * PEIG commit data serialized into a protocol element.
 * 
 */
public final class PeigCommitRequest3 {

    /**
     * Each field is optional. A null field produces no child in toHandle.
     */
    private String status;
    private byte[] uid;
    private byte[] randomSecret2;
    private KeyInfo dhPublicKey1;
    private String peigInputType;
    private byte[] peigCommit;

    /**
     * Set PEIG revocation status.
     * 
     * @param status Revocation status.
     */
    public final void setStatus(String status) { this.status = status; }

    /**
     * Set user identifier.
     * 
     * @param uid User identifier.
     */
    public final void setUid(byte[] uid) { this.uid = uid; }

    /**
     * Set {@code randomSecret2}.
     * 
     * @param randomSecret2 {@code randomSecret2}.
     */
    public final void setRandomSecret2(byte[] randomSecret2) { this.randomSecret2 = randomSecret2; }

    /**
     * Set public key used for Diffie-Hellman key exchange.
     * 
     * @param keyInfo New public key structure.
     */
    public final void setDhPublicKey1(KeyInfo keyInfo) { this.dhPublicKey1 = keyInfo; }

    /**
     * Set type of user input data.
     * 
     * @param peigInputType Type of user input data.
     */
    public final void setPeigInputType(String peigInputType) { this.peigInputType = peigInputType; }

    /**
     * Set PEIG commit.
     * 
     * @param peigCommit PEIG commit.
     */
    public final void setPeigCommit(byte[] peigCommit) { this.peigCommit = peigCommit; }

    /**
     * Uses the same tags as PeigRecord for the matching fields, but carries neither SP parameters
     * nor a new commit. Children follow field order.
     */
    public final XmlElement toHandle(String name) {
        XmlElement _x = new XmlElement(name);
        if (this.status != null) {
            XmlElement _xv = new XmlElement("statusPeig", this.status);
            _x.addChild(_xv);
        }
        if (this.uid != null) {
            XmlElement _xv = new XmlElement("uid", this.uid);
            _x.addChild(_xv);
        }
        if (this.randomSecret2 != null) {
            // The random secret is written under "rs2", the same tag PeigRecord and PeigSetup use.
            XmlElement _xv = new XmlElement("rs2", this.randomSecret2);
            _x.addChild(_xv);
        }
        if (this.dhPublicKey1 != null) {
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
        return _x;
    }

}
