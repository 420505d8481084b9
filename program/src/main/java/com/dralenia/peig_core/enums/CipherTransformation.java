/*
 * Names cipher transformation strings in algorithm/mode/padding form. getValue() and toString()
 * both return that string, and create(String) maps text back to a constant.
 */
package com.dralenia.peig_core.enums;

public enum CipherTransformation implements Valuable{
    
    NONE("NONE"),
    RSA("RSA"),
    RSA_NONE_NONE("RSA/NONE/NOPADDING"),
    RSA_ECB_PKCS1PADDING("RSA/ECB/PKCS1PADDING"),
    DES_EDE("DESede"),
    AES_ECB_PKCS5PADDING("AES/ECB/PKCS5Padding"),
    DES_ECB_PKCS5PADDING("DES/ECB/PKCS5Padding"),
    DES_EDE_ECB_PKCS5PADDING("DESede/ECB/PKCS5Padding");
    
    private String value;

    CipherTransformation(String value){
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
    
    /**
     * Matching ignores case, so "rsa/ecb/pkcs1padding" gives RSA_ECB_PKCS1PADDING. Unlike the
     * enums with an unknown member, this returns null for null or unmatched text, so callers must
     * check the result.
     */
    public static CipherTransformation create(String text) {
        if (text != null) {
          for (CipherTransformation x : CipherTransformation.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return null;
    }
}
