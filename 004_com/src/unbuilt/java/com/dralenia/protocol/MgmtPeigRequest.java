package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Management PEIG data serialized into a protocol element.
 * 
 */
public final class MgmtPeigRequest {

    /**
     * All fields are optional. toHandle emits only those that are not null.
     */
    private String status;
    private byte[] uid;
    private PeigDescriptor mgmtPeig;
    private String peigInputType;
    private ExtObject extObject;
    private List<AuthenticationVector> authVectors;
    private byte[] sharedSecretZ;

    /**
     * Set management PEIG revocation status.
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
     * Set descriptor of the management PEIG.
     * 
     * @param mgmtPeig Management PEIG descriptor.
     */
    public final void setMgmtPeig(PeigDescriptor mgmtPeig) { this.mgmtPeig = mgmtPeig; }

    /**
     * Set the PEIG input type.
     * 
     * @param peigInputType PEIG input type.
     */
    public final void setPeigInputType(String peigInputType) { this.peigInputType = peigInputType; }

    /**
     * Set extended object.
     * 
     * @param eo Extended object.
     */
    public final void setExtObject(ExtObject eo) { this.extObject = eo; }

    /**
     * Get list of user authentication vectors.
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
     * Set shared secret {@code Z}.
     * 
     * @param sz Shared secret {@code Z}.
     */
    public final void setSharedSecretZ(byte[] sz) { this.sharedSecretZ = sz; }

    /**
     * Children are written in field order: status, uid, mgmtPeig, input type, extObject, vectors,
     * then sZ. Null fields produce no child.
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
        if (this.mgmtPeig != null) {
            // The descriptor is serialized with toXml, ExtObject with toHandle and vectors with
            // toElement. Each nested type has its own method name.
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
            // Each non-null vector is written as a separate "authenticationVector" sibling, in
            // list order. Null entries are dropped.
            if (this.authVectors != null) { for (int i=0;i<this.authVectors.size();i++) {
                if (this.authVectors.get(i) != null) {
                XmlElement _xp = this.authVectors.get(i).toElement("authenticationVector");
                _x.addChild(_xp);
                }
            }}
        }
        if (this.sharedSecretZ != null) {
            // Only the current shared secret is sent. Unlike PeigAuthentication, this element has
            // no "newSZ" child.
            XmlElement _xv = new XmlElement("sZ", this.sharedSecretZ);
            _x.addChild(_xv);
        }
        return _x;
    }

}
