package com.dralenia.peig;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Class holding peer values of the key agreement. 
 */
public final class PeerKeyValues {
    
    /** Internal variable storing peer value. */
    private BigInteger peerValue;
    
    /** Internal variable storing peer point. */
    private ECPoint peerPoint;
    
    /**
     * Creates new object holding peer values of the key agreement. 
     */
    public PeerKeyValues() {
        // Both fields start null; getPeerValue and getPeerPoint return null until the matching
        // setter runs.
        peerValue = null;
        peerPoint = null;
    }
    
    /**
     * Sets peer value. 
     * @param value The value to set up.
     */
    public final void setPeerValue(final BigInteger value) {
        // The reference is stored as given; nothing here checks the value.
        this.peerValue = value;
    }
    
    /**
     * Sets peer point. 
     * @param value The value to set up.
     */
    public final void setPeerPoint(final ECPoint value) {
        this.peerPoint = value;
    }
    
    /**
     * Returns peer value. 
     * @return The value read.
     */
    public final BigInteger getPeerValue() {
        return peerValue;
    }

    /**
     * Returns peer point. 
     * @return The value read.
     */
    public final ECPoint getPeerPoint() {
        return peerPoint;
    }
}
