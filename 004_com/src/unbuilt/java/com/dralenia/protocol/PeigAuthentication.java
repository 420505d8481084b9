/*
 * Gathers PEIG authentication values and serializes them into one XmlElement via toHandle; nothing
 * parses them back. Each field is emitted only when non-null, in declaration order, under a fixed
 * child name. Byte arrays and strings become leaf elements. The user public key is delegated to
 * KeyInfo.toXml, the ExtObject to its own toHandle, and each authentication vector to toElement.
 * Callers set fields through the setters and fill the vector list through getAuthVectors before
 * calling toHandle.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;
import java.util.ArrayList;
import java.util.List;

/**
 * PEIG authentication data serialized into a protocol element.
 * 
 */
public final class PeigAuthentication {

    private String status;
    private byte[] uid;
    private byte[] uidPeig;
    private KeyInfo userPublicKey;
    private byte[] encryptedUserPublicKey;
    private byte[] signItem;
    private ExtObject extObject;
    private List<AuthenticationVector> authVectors;
    private byte[] sharedSecretZ;
    private byte[] newSharedSecretZ;

    public final void setStatus(String status) { this.status = status; }

    public final void setUid(byte[] uid) { this.uid = uid; }

    public final void setUidPeig(byte[] uidPeig) { this.uidPeig = uidPeig; }

    public final void setUserPublicKey(KeyInfo userPublicKey) { this.userPublicKey = userPublicKey; }

    public final void setExtObject(ExtObject extObject) { this.extObject = extObject; }

    /**
     * Created on first call and returned live, so vectors added through this reference are the
     * ones toHandle writes.
     */
    public final List<AuthenticationVector> getAuthVectors() {
        if (this.authVectors == null) {
            this.authVectors = new ArrayList<AuthenticationVector>();
        }
        return this.authVectors;
    }

    /**
     * Kept separate from newSharedSecretZ, so when both are set the output carries both an "sZ"
     * and a "newSZ" child.
     */
    public final void setSharedSecretZ(byte[] sz) { this.sharedSecretZ = sz; }

    public final void setNewSharedSecretZ(byte[] sz) { this.newSharedSecretZ = sz; }

    /**
     * A new tree is built on every call, so repeated calls reflect the current field values and
     * the given name becomes the root element name.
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
            XmlElement _xv = new XmlElement("uidPeign", this.uidPeig);
            _x.addChild(_xv);
        }
        if (this.userPublicKey != null) {
            XmlElement _xp = this.userPublicKey.toXml("uipkn");
            _x.addChild(_xp);
        }
        if (this.encryptedUserPublicKey != null) {
            XmlElement _xv = new XmlElement("euipkn", this.encryptedUserPublicKey);
            _x.addChild(_xv);
        }
        if (this.signItem != null) {
            XmlElement _xv = new XmlElement("signItem", this.signItem);
            _x.addChild(_xv);
        }
        // The nested "extObject" child holds whatever ExtObject.toHandle writes, so its version
        // and parameters sit one level below this element.
        if (this.extObject != null) {
            XmlElement _xp = this.extObject.toHandle("extObject");
            _x.addChild(_xp);
        }
        if (this.authVectors != null) {
            // Null entries are skipped and the others keep list order, so three vectors with one
            // null give two "authenticationVector" children.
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
        if (this.newSharedSecretZ != null) {
            XmlElement _xv = new XmlElement("newSZ", this.newSharedSecretZ);
            _x.addChild(_xv);
        }
        return _x;
    }

}
