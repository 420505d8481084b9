package com.dralenia.peig;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Class holding ephemeral values of the key agreement. 
 */
public final class EphemeralKeyValues {
    
    /** Internal variable storing ephemeral value. */
    private BigInteger ephemeralValue;
    
    /** Internal variable storing ephemeral point. */
    private ECPoint ephemeralPoint;
    
    /**
     * Creates new object holding ephemeral values of the key agreement. 
     */
    public EphemeralKeyValues() {
        // Both fields start null and the getters return null until the matching setter has been
        // called, so readers must set or check them first.
        ephemeralValue = null;
        ephemeralPoint = null;
    }
    
    /**
     * Sets ephemeral value. 
     * @param value The value to set up.
     */
    public final void setEphemeralValue(final BigInteger value) {
        // The reference is stored as given.
        this.ephemeralValue = value;
    }
    
    /**
     * Sets ephemeral point. 
     * @param value The value to set up.
     */
    public final void setEphemeralPoint(final ECPoint value) {
        this.ephemeralPoint = value;
    }
    
    /**
     * Returns ephemeral value. 
     * @return The value read.
     */
    public final BigInteger getEphemeralValue() {
        return ephemeralValue;
    }

    /**
     * Returns ephemeral point. 
     * @return The value read.
     */
    public final ECPoint getEphemeralPoint() {
        return ephemeralPoint;
    }
}
