package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Selected information about the SP.
 * 
 */
public final class SpStatus {

    private String statusSp;
    private String spId;
    private ExtObject extObject;
    private byte[] signatureY;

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
     * Get extended object.
     * 
     * @return Extended object.
     */
    public final ExtObject getExtObject() { return this.extObject; }

    /**
     * Get signature {@code Y}.
     * 
     * @return Signature {@code Y}.
     */
    public final byte[] getSignatureY() { return this.signatureY; }


    /**
     * Null or empty input is ignored. Only status, identifier, extended object and "sY" are read,
     * and each one overwrites its field only when its child is present.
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
        if (_x.findChild("extObject") != null) {
            // A new ExtObject is created for every read that has the child, so earlier parameters
            // do not leak into this one.
            this.extObject = new ExtObject();
            this.extObject.fromHandle(_x.findChild("extObject"));
        }
        if (_x.getChildBytes("sY") != null) {
            this.signatureY = _x.getChildBytes("sY");
        }
    }

}
