/*
 * Key agreement strings that join agreement, cipher, mode and padding with "/"; getValue() and
 * toString() return that string. create(String) ignores case and returns null, not NONE, for null
 * or unmatched text.
 */
package com.dralenia.peig_core.enums;

public enum KeyAgreementAlgorithm implements Valuable{
    NONE("NONE"),
    DH_DES_EDE_ECB_PKCS5PADDING("DH/DESede/ECB/PKCS5Padding"),
    DH_AES_ECB_PKCS5PADDING("DH/AES/ECB/PKCS5Padding"),
    ECDH_AES_ECB_PKCS5PADDING("ECDH/AES/ECB/PKCS5Padding"),
    ECDH_TLS_PREMASTER_SECRET("ECDH/TlsPremasterSecret"),
    ECDH_AES_CBC_PKCS5PADDING("ECDH/AES/CBC/PKCS5Padding"),
    /**
     * Whole strings are compared, not prefixes. create("ecdh/aes") returns ECDH_AES, but
     * create("ECDH/AES/GCM/NoPadding") returns null.
     */
    ECDH_AES("ECDH/AES");
    
    private String value;

    KeyAgreementAlgorithm(String value){
        this.value = value;
    }

    @Override
    public String getValue(){
        return this.value;
    }

    @Override
    public String toString() {
        return this.getValue();
    }
    
    public static KeyAgreementAlgorithm create(String text) {
        if (text != null) {
          for (KeyAgreementAlgorithm x : KeyAgreementAlgorithm.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return null;
    }
}
