/*
 * Lists JCA signature and MAC algorithm names, exposed through Valuable.getValue() and toString(),
 * with a reverse lookup that ignores case.
 */
package com.dralenia.peig_core.enums;

public enum SignatureAlgorithm implements Valuable {
	NONE("NONE"),
	MD5_WITH_RSA("MD5withRSA"),
	SHA1_WITH_RSA("SHA1withRSA"),
	SHA224W_WITH_RSA("SHA224withRSA"),
	SHA256_WITH_RSA("SHA256withRSA"),
	SHA384_WITH_RSA("SHA384withRSA"),
	SHA512_WITH_RSA("SHA512withRSA"),
	SHA1_WITH_DSA("SHA1withDSA"),
	/**
	 * HmacSHA256 is a MAC algorithm name, used with Mac rather than Signature in the JCA.
	 */
	HMAC_SHA256("HmacSHA256"),

	// ECDSA
	SHA256_WITH_ECDSA("SHA256withECDSA"),
	SHA384_WITH_ECDSA("SHA384withECDSA"),
	SHA512_WITH_ECDSA("SHA512withECDSA");
	
    private String value;
    SignatureAlgorithm(String value){
    	this.value = value;
    }
    public String getValue() {
        return value;
    }
    
	public String toString(){
        return getValue();
    }
    /**
     * Returns null for null or unlisted text instead of NONE; "sha256withrsa" gives
     * SHA256_WITH_RSA.
     */
    public static SignatureAlgorithm create(String text) {
        if (text != null) {
            for (SignatureAlgorithm x : SignatureAlgorithm.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return null;
    }
}
