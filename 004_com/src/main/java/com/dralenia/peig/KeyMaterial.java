package com.dralenia.peig;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Cryptographic key material structure.
 */
public final class KeyMaterial {

    /** Encoded key. */
    private byte[] encodedKey;

    /** EC point of the key. */
    private ECPoint keyPoint;
    
    /**
     * Creates key material structure object, filled up by setters later.
     */
    public KeyMaterial() {
        // Both fields stay null until set, so readers of a fresh structure must handle null.
        encodedKey = null;
        keyPoint = null;
    }
    
    /**
     * Sets encoded key in structure. 
     * @param value The value to set up.
     */
    public final void setEncodedKey(final byte[] value) {
        // The array reference itself is kept, so later changes the caller makes to it show through
        // getEncodedKey.
        this.encodedKey = value;
    }
    
    /**
     * Gets encoded key from structure. 
     * @return The encoded key.
     */
    public final byte[] getEncodedKey() {
        return encodedKey;
    }
    
    /**
     * Sets key point in structure. 
     * @param value The value to set up.
     */
    public final void setKeyPoint(final ECPoint value) {
        this.keyPoint = value;
    }
    
    /**
     * Gets key point from structure. 
     * @return The key point.
     */
    public final ECPoint getKeyPoint() {
        return keyPoint;
    }
    
}
