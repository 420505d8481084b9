package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * PEIG setup data serialized into a protocol element.
 * 
 */
public final class PeigSetup {

    /**
     * All fields start null, and toHandle writes only the ones that have been set.
     */
    private String status;
    private SecurityParameters spParams;
    private byte[] uidPeig;
    private KeyInfo userPublicKey;
    private byte[] encryptedUserPublicKey;
    private byte[] randomSecret2;
    private KeyInfo dhPublicKey1;
    private KeyInfo dhPublicKey2;
    private String peigInputType;

    /**
     * Get PEIG revocation status.
     * 
     * @return Revocation status.
     */
    public final String getStatus() {
        return this.status;
    }

    /**
     * Set PEIG revocation status.
     * 
     * @param status Revocation status.
     */
    public final void setStatus(String status) {
        this.status = status;
    }


    /**
     * Get SP security parameters.
     * 
     * @return SP security parameters.
     */
    public final SecurityParameters getSpParams() {
        return this.spParams;
    }

    /**
     * Set SP security parameters.
     * 
     * @param spParams SP security parameters.
     */
    public final void setSpParams(SecurityParameters spParams) {
        this.spParams = spParams;
    }

    /**
     * Get user identifier in PEIG scope.
     * 
     * @return PEIG user identifier.
     */
    public final byte[] getUidPeig() {
        return this.uidPeig;
    }

    /**
     * Set user identifier in PEIG scope.
     * 
     * @param uidPeig PEIG user identifier.
     */
    public final void setUidPeig(byte[] uidPeig) {
        this.uidPeig = uidPeig;
    }

    /**
     * Get user public key.
     * 
     * @return User public key.
     */
    public final KeyInfo getUserPublicKey() {
        return this.userPublicKey;
    }

    /**
     * Set user public key.
     * 
     * @param userPublicKey User public key.
     */
    public final void setUserPublicKey(KeyInfo userPublicKey) {
        this.userPublicKey = userPublicKey;
    }

    /**
     * Get encrypted user public key.
     * 
     * @return Encrypted user public key.
     */
    public final byte[] getEncryptedUserPublicKey() {
        return this.encryptedUserPublicKey;
    }

    /**
     * Set encrypted user public key.
     * 
     * @param encryptedUserPublicKey Encrypted user public key.
     */
    public final void setEncryptedUserPublicKey(byte[] encryptedUserPublicKey) {
        this.encryptedUserPublicKey = encryptedUserPublicKey;
    }

    /**
     * Get randomSecret2.
     * 
     * @return Random secret.
     */
    public final byte[] getRandomSecret2() {
        return this.randomSecret2;
    }

    /**
     * Set randomSecret2.
     * 
     * @param signature Random secret.
     */
    public final void setRandomSecret2(byte[] signature) {
        this.randomSecret2 = signature;
    }

    /**
     * Get DH public key 1.
     * 
     * @return DH public key.
     */
    public final KeyInfo getDhPublicKey1() {
        return this.dhPublicKey1;
    }

    /**
     * Set DH public key 1.
     * 
     * @param dhPublicKey1 DH public key.
     */
    public final void setDhPublicKey1(KeyInfo dhPublicKey1) {
        this.dhPublicKey1 = dhPublicKey1;
    }

    /**
     * Get DH public key 2.
     * 
     * @return DH public key.
     */
    public final KeyInfo getDhPublicKey2() {
        return this.dhPublicKey2;
    }

    /**
     * Set DH public key 2.
     * 
     * @param dhPublicKey2 DH public key.
     */
    public final void setDhPublicKey2(KeyInfo dhPublicKey2) {
        this.dhPublicKey2 = dhPublicKey2;
    }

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
     * Children are written in field order, and null fields are skipped.
     */
    public final XmlElement toHandle(String name) {
        XmlElement _x = new XmlElement(name);
        if (this.status != null) {
            XmlElement _xv = new XmlElement("statusPeig", this.status);
            _x.addChild(_xv);
        }
        if (this.spParams != null) {
            // SP parameters go under "sPar", which SpConfig reads. PeigRecord uses "sParn"
            // instead, so the two tags are not interchangeable.
            XmlElement _xp = this.spParams.toElement("sPar");
            _x.addChild(_xp);
        }
        if (this.uidPeig != null) {
            // User tags here are unsuffixed ("uidPeig", "uipk", "euipk"), matching PeigFullRecord.
            // PeigAuthentication uses the "n"-suffixed forms.
            XmlElement _xv = new XmlElement("uidPeig", this.uidPeig);
            _x.addChild(_xv);
        }
        if (this.userPublicKey != null) {
            XmlElement _xp = this.userPublicKey.toXml("uipk");
            _x.addChild(_xp);
        }
        if (this.encryptedUserPublicKey != null) {
            XmlElement _xv = new XmlElement("euipk", this.encryptedUserPublicKey);
            _x.addChild(_xv);
        }
        if (this.randomSecret2 != null) {
            // The random secret is written under "rs2", the tag PeigRecord and PeigCommitRequest3
            // also use.
            XmlElement _xv = new XmlElement("rs2", this.randomSecret2);
            _x.addChild(_xv);
        }
        if (this.dhPublicKey1 != null) {
            XmlElement _xp = this.dhPublicKey1.toXml("dhpuk1");
            _x.addChild(_xp);
        }
        // Both DH keys can be sent in one element, with "dhpuk1" always written before "dhpuk2"
        // when both are set.
        if (this.dhPublicKey2 != null) {
            XmlElement _xp = this.dhPublicKey2.toXml("dhpuk2");
            _x.addChild(_xp);
        }
        if (this.peigInputType != null) {
            XmlElement _xv = new XmlElement("peigInputType", this.peigInputType);
            _x.addChild(_xv);
        }
        return _x;
    }

}
