/*
 * Holds JCA Cipher transformation strings a session can use, exposed through Valuable.getValue()
 * and toString(), with a reverse lookup from text.
 */
package com.dralenia.peig_core.enums;

public enum SessionCipherTransformation implements Valuable {
	NONE("NONE"),
	AES_CBC_PKCS5PADDING("AES/CBC/PKCS5Padding"),
	DES_ECB_PKCS5PADDING("DES/ECB/PKCS5Padding"),
	DES_EDE_CBC_PKCS5PADDING("DESede/CBC/PKCS5Padding"),
	DES_EDE("DESede"),
    DES_CBC_PKCS5PADDING("DES/CBC/PKCS5Padding"),
	AESgcm("AES/GCM/NoPadding");
	
    private String value;
    SessionCipherTransformation(String value){
    	this.value = value;
    }
    public String getValue() {
        return value;
    }
    
	public String toString(){
        return getValue();
    }

	/**
	 * Matching ignores case, but this returns null, not a fallback constant, for null or unlisted
	 * text, so callers must check; "none" gives NONE.
	 */
	public static SessionCipherTransformation create(String text) {
        if (text != null) {
            for (SessionCipherTransformation x : SessionCipherTransformation.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return null;
    }
}
