package com.dralenia.peig_core;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Cryptographic key material structure.
 */
public final class PeigCoreSchnorr_KDF {

    /** Encoded key. */
    private byte[] encodedKey;

    /** EC point of the key. */
    private ECPoint keyPoint;
    
    /**
     * Creates key material structure object, filled up by setters later.
     */
    public PeigCoreSchnorr_KDF() {
        // Both fields stay null until set, so readers of a fresh structure must handle null.
        encodedKey = null;
        keyPoint = null;
    }
    
    /**
     * Sets encoded key in structure. 
     * @param value The value to set up.
     */
    public final void setSessionKey(final byte[] value) {
        // The array reference itself is kept, so later changes the caller makes to it show through
        // getSessionKey.
        this.encodedKey = value;
    }
    
    /**
     * Gets encoded key from structure. 
     * @return The encoded key.
     */
    public final byte[] getSessionKey() {
        return encodedKey;
    }
    
    /**
     * Sets key point in structure. 
     * @param value The value to set up.
     */
    public final void setT_v(final ECPoint value) {
        this.keyPoint = value;
    }
    
    /**
     * Gets key point from structure. 
     * @return The key point.
     */
    public final ECPoint getT_v() {
        return keyPoint;
    }
    
}
