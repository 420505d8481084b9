package com.dralenia.peig_core;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Holds a Schnorr key pair: secret scalar sk and public EC point pk. Both are null until set.
 */
public class PeigCoreSchnorrKeyPair {
    private BigInteger sk;
    private ECPoint pk;
    
    public PeigCoreSchnorrKeyPair(){
        sk=null;
        pk=null;
    }
    public void setSk(BigInteger s){
        sk=s;
    }
    
    public void setPk(ECPoint p){
        pk=p;
    }
    
    public BigInteger getSk(){
        return sk;
    }
    
    public ECPoint getPk(){
        return pk;
    }
}
