package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * PEIG data serialized into a protocol element.
 * 
 */
public final class PeigFullRecord {
    /**
     * All fields are optional. toHandle writes only those that are not null.
     */
    private String status;
    private byte[] uid;
    private byte[] uidPeig;
    private KeyInfo userPublicKey;
    private PeigDescriptor mgmtPeig;
    private String peigInputType;
    private ExtObject extObject;
    private List<AuthenticationVector> authVectors;
    private byte[] sharedSecretZ;

    /**
     * Get PEIG revocation status.
     * 
     * @return PEIG revocation status.
     */
    public final String getStatus() {
        return this.status;
    }

    /**
     * Set PEIG revocation status.
     * 
     * @param status PEIG revocation status.
     */
    public final void setStatus(String status) {
        this.status = status;
    }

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
     * Get user identifier in PEIG scope.
     * 
     * @return User identifier.
     */
    public final byte[] getUidPeig() { return this.uidPeig; }

    /**
     * Set user identifier in PEIG scope.
     * 
     * @param uidPeig User identifier.
     */
    public final void setUidPeig(byte[] uidPeig) { this.uidPeig = uidPeig; }

    /**
     * Get user public key.
     * 
     * @return User public key.
     */
    public final KeyInfo getUserPublicKey() { return this.userPublicKey; }
    /**
     * Set user public key.
     * 
     * @param userPublicKey User public key.
     */
    public final void setUserPublicKey(KeyInfo userPublicKey) { this.userPublicKey = userPublicKey; }

    /**
     * Get management PEIG descriptor.
     * 
     * @return Management PEIG descriptor.
     */
    public final PeigDescriptor getMgmtPeig() { return this.mgmtPeig; }

    /**
     * Set management PEIG descriptor.
     * 
     * @param mgmtPeig Management PEIG descriptor.
     */
    public final void setMgmtPeig(PeigDescriptor mgmtPeig) { this.mgmtPeig = mgmtPeig; }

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
     * Get extended object.
     * 
     * @return Extended object.
     */
    public final ExtObject getExtObject() { return this.extObject; }
    /**
     * Set extended object.
     * 
     * @param extObject Extended object.
     */
    public final void setExtObject(ExtObject extObject) { this.extObject = extObject; }

    /**
     * Get the list of authentication vectors.
     * 
     * @return List of authentication vectors.
     */
    public final List<AuthenticationVector> getAuthVectors() {
        // Created on first access so vectors can be added directly to the returned list. An
        // untouched list stays null and writes no vectors.
        if (this.authVectors == null) {
            this.authVectors = new ArrayList<AuthenticationVector>();
        }
        return this.authVectors;
    }

    /**
     * Get scoping value {@code Z}.
     * 
     * @return Scoping value {@code Z}.
     */
    public final byte[] getSharedSecretZ() { return this.sharedSecretZ; }
    /**
     * Set scoping value {@code Z}.
     * 
     * @param sharedSecretZ Scoping value {@code Z}.
     */
    public final void setSharedSecretZ(byte[] sharedSecretZ) { this.sharedSecretZ = sharedSecretZ; }


    /**
     * Combines the fields of the PEIG setup and authentication elements. Children follow field
     * order: status, uid, uidPeig, uipk, mgmtPeig, input type, extObject, vectors, then sZ. Null
     * fields are skipped.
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
        if (this.uidPeig != null) {
            // Unsuffixed tags "uidPeig" and "uipk" are used, as in PeigSetup, rather than the
            // "n"-suffixed forms of PeigAuthentication.
            XmlElement _xv = new XmlElement("uidPeig", this.uidPeig);
            _x.addChild(_xv);
        }
        if (this.userPublicKey != null) {
            XmlElement _xp = this.userPublicKey.toXml("uipk");
            _x.addChild(_xp);
        }
        if (this.mgmtPeig != null) {
            // The descriptor is serialized with toXml under "mgmtPeig", the same tag both
            // management PEIG classes use.
            XmlElement _xp = this.mgmtPeig.toXml("mgmtPeig");
            _x.addChild(_xp);
        }
        if (this.peigInputType != null) {
            XmlElement _xv = new XmlElement("peigInputType", this.peigInputType);
            _x.addChild(_xv);
        }
        if (this.extObject != null) {
            XmlElement _xp = this.extObject.toHandle("extObject");
            _x.addChild(_xp);
        }
        if (this.authVectors != null) {
            // Each non-null vector becomes a separate "authenticationVector" sibling, in list
            // order. Null entries are dropped.
            if (this.authVectors != null) { for (int i=0;i<this.authVectors.size();i++) {
                if (this.authVectors.get(i) != null) {
                XmlElement _xp = this.authVectors.get(i).toElement("authenticationVector");
                _x.addChild(_xp);
                }
            }}
        }
        if (this.sharedSecretZ != null) {
            // Only the current scoping value is sent under "sZ". This element has no "newSZ"
            // child.
            XmlElement _xv = new XmlElement("sZ", this.sharedSecretZ);
            _x.addChild(_xv);
        }
        return _x;
    }

}
