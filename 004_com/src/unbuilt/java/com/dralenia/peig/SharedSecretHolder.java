package com.dralenia.peig;

import java.math.BigInteger;

/**
 * This class holds agreed shared secret value.
 */
public final class SharedSecretHolder {

    /** Internal variable storing shared secret. */
    private BigInteger sharedSecret;
    
    /**
     * Creates key holding object to store shared secret value. 
     */
    public SharedSecretHolder() {
        // Stays null until setSharedSecret is called, so getSharedSecret can return null before
        // agreement finishes.
        sharedSecret = null;
    }
    
    /**
     * Sets shared secret value. 
     * @param value The value to set up.
     */
    public final void setSharedSecret(final BigInteger value) {
        this.sharedSecret = value;
    }
    
    /**
     * Returns shared secret value. 
     * @return The shared secret value.
     */
    public final BigInteger getSharedSecret() {
        return sharedSecret;
    }
}
