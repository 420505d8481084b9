/*
 * Holds a BigInteger r and an ECPoint t, both null until set; t is read back through getPeigCommit
 * rather than a getT method.
 */
package com.dralenia.peig_core;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

public class PeigCoreSchnorrPeigCommit {
    private BigInteger r;
    private ECPoint t;
    
    public PeigCoreSchnorrPeigCommit(){
        r=null;
        t=null;
    }
    public void setR(BigInteger r){
        this.r=r;
    }
    
    public void setT(ECPoint t){
        this.t=t;
    }
    
    public BigInteger getR(){
        return r;
    }
    
    public ECPoint getPeigCommit(){
        return t;
    }
}
