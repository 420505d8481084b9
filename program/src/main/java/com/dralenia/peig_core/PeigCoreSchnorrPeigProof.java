/*
 * Holds two BigInteger values, e and s, each null from the constructor until its setter runs.
 */
package com.dralenia.peig_core;

import java.math.BigInteger;

public class PeigCoreSchnorrPeigProof {
    private BigInteger e;
    private BigInteger s;
    
    public PeigCoreSchnorrPeigProof(){
        e=null;
        s=null;
    }
    public void setE(BigInteger e){
        this.e=e;
    }
    
    public BigInteger getE(){
        return e;
    }
    
    public void setS(BigInteger s){
        this.s=s;
    }
    
    public BigInteger getS(){
        return s;
    }
}
