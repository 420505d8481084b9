/*
 * Collects management PEIG authentication values set by the caller and writes them into one
 * XmlElement through toHandle; this class has no reader. Each field is written only when non-null,
 * in a fixed order: status, uid, management PEIG descriptor, input type, authentication vectors,
 * then shared secret. Several child names differ from the field names: status is written as
 * "statusPeig" and sharedSecretZ as "sZ". The descriptor is delegated to PeigDescriptor.toXml and
 * each vector to its own toElement.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * Management PEIG authentication data serialized into a protocol element.
 * 
 */
public final class MgmtPeigAuthentication {

    private String status;
    private byte[] uid;
    private PeigDescriptor mgmtPeig;
    private String peigInputType;
    private List<AuthenticationVector> authVectors;
    private byte[] sharedSecretZ;

    public final void setStatus(String status) { this.status = status; }

    /**
     * The array is stored as passed, not copied, so later changes by the caller appear in the next
     * toHandle output.
     */
    public final void setUid(byte[] uid) { this.uid = uid; }

    public final void setMgmtPeig(PeigDescriptor mgmtPeig) { this.mgmtPeig = mgmtPeig; }

    public final void setPeigInputType(String peigInputType) { this.peigInputType = peigInputType; }

    /**
     * There is no setter for the vectors, so callers fill this lazily created list through the
     * returned reference.
     */
    public final List<AuthenticationVector> getAuthVectors() {
        if (this.authVectors == null) {
            this.authVectors = new ArrayList<AuthenticationVector>();
        }
        return this.authVectors;
    }

    public final void setSharedSecretZ(byte[] sz) { this.sharedSecretZ = sz; }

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
            XmlElement _xp = this.mgmtPeig.toXml("mgmtPeig");
            _x.addChild(_xp);
        }
        if (this.peigInputType != null) {
            XmlElement _xv = new XmlElement("peigInputType", this.peigInputType);
            _x.addChild(_xv);
        }
        // Each non-null vector becomes its own "authenticationVector" child in list order, and an
        // empty list adds nothing.
        if (this.authVectors != null) {
            if (this.authVectors != null) { for (int i=0;i<this.authVectors.size();i++) {
                if (this.authVectors.get(i) != null) {
                XmlElement _xp = this.authVectors.get(i).toElement("authenticationVector");
                _x.addChild(_xp);
                }
            }}
        }
        if (this.sharedSecretZ != null) {
            XmlElement _xv = new XmlElement("sZ", this.sharedSecretZ);
            _x.addChild(_xv);
        }
        return _x;
    }

}
