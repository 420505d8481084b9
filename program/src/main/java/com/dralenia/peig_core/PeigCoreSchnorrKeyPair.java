/*
 * Holds a BigInteger sk and a Bouncy Castle elliptic-curve point pk, both null from the
 * constructor until their setters run.
 */
package com.dralenia.peig_core;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

public class PeigCoreSchnorrKeyPair {
    private BigInteger sk;
    private ECPoint pk;
    
    public PeigCoreSchnorrKeyPair(){
        sk=null;
        pk=null;
    }
    public void setSk(BigInteger sk){
        this.sk=sk;
    }
    
    public void setPk(ECPoint pk){
        this.pk=pk;
    }
    
    public BigInteger getSk(){
        return sk;
    }
    
    public ECPoint getPk(){
        return pk;
    }
}
