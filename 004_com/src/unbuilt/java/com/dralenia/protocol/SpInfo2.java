package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Selected information about the SP.
 * 
 */
public final class SpInfo2 {

    private SecurityParameters spParams;
    private String spId;
    private KeyInfo dhPublicKey1;

    /**
     * Get security parameters used by the SP.
     * 
     * @return SP security parameters.
     */
    public final SecurityParameters getSpParams() { return this.spParams; }

    /**
     * Get SP identifier.
     * 
     * @return SP identifier.
     */
    public final String getSpId() { return this.spId; }


    /**
     * Null or empty input is ignored. Only children that are present overwrite fields, so values
     * from an earlier call survive when a child is absent. SP parameters are read from "sParn",
     * not "sPar".
     */
    public final void fromHandle(XmlElement _x) {
        if (_x == null) { return; }
        if (_x.isEmpty()) { return; }
        if (_x.findChild("sParn") != null) {
            this.spParams = new SecurityParameters();
            this.spParams.readFrom(_x.findChild("sParn"));
        }
        if (_x.getChildText("spId") != null) {
            this.spId = _x.getChildText("spId");
        }
        if (_x.findChild("dhpuk1") != null) {
            this.dhPublicKey1 = new KeyInfo();
            this.dhPublicKey1.readFrom(_x.findChild("dhpuk1"));
        }
    }

}
