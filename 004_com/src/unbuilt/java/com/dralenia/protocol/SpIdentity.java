package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * SP identifier read from a protocol element.
 * 
 */
public final class SpIdentity {

    private String spId;

    /**
     * Get identifier.
     * 
     * @return SP identifier.
     */
    public final String getSpId() { return this.spId; }


    /**
     * Null or empty input, or a missing "spId", leaves the identifier unchanged, which is null on
     * a new object.
     */
    public final void fromHandle(XmlElement _x) {
        if (_x == null) { return; }
        if (_x.isEmpty()) { return; }
        if (_x.getChildText("spId") != null) {
            this.spId = _x.getChildText("spId");
        }
    }

}
