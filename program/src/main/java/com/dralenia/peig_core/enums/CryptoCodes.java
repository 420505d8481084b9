/*
 * Collects the algorithm, mode, padding and named-curve strings used for crypto lookups.
 * create(String) turns such a string back into its constant by scanning all values and ignoring
 * case. Null or unrecognised input yields CC_UNKNOWN rather than null.
 */
package com.dralenia.peig_core.enums;

public enum CryptoCodes {
    /**
     * Its value is null, and equalsIgnoreCase(null) is false, so create(String) returns this
     * member only as the fallback and never through a match.
     */
    CC_UNKNOWN(                 null                ),
    //Hash codes
    CC_HASH_SHA1(               "SHA1"              ),
    /**
     * Hyphenated and plain spellings are separate constants. create("SHA-1") gives CC_HASH_SHA_1,
     * while create("sha1") gives CC_HASH_SHA1, so code that compares constants must accept both.
     */
    CC_HASH_SHA_1(              "SHA-1"             ),
    CC_HASH_MD5(                "MD5"               ),
    CC_HASH_MD_5(               "MD-5"              ),
    CC_HASH_SHA224(             "SHA224"            ),
    CC_HASH_SHA_224(            "SHA-224"           ),
    CC_HASH_SHA256(             "SHA256"            ),
    CC_HASH_SHA_256(            "SHA-256"           ),
    CC_HASH_SHA384(             "SHA384"            ),
    CC_HASH_SHA_384(            "SHA-384"           ),
    CC_HASH_SHA512(             "SHA512"            ),
    CC_HASH_SHA_512(            "SHA-512"           ),
    
    //HMAC codes
    CC_HMAC_SHA1(               "HmacSHA1"          ),
    CC_HMAC_SHA256(             "HmacSHA256"        ),
    CC_HMAC_SHA384(             "HmacSHA384"        ),
    CC_HMAC_SHA512(             "HmacSHA512"        ),
    
    //Secret keys
    CC_SC_DES(                  "DES"               ),
    /**
     * "DESede" is also the string held by CipherTransformation.DES_EDE. To convert between the two
     * enums, go through their getValue() strings, because the constants are of unrelated types.
     */
    CC_SC_3DES(                 "DESede"            ),
    CC_SC_AES(                  "AES"               ),
    
    //Encription Modes
    CC_MODE_ECB(                "ECB"               ),
    CC_MODE_CBC(                "CBC"               ),
    CC_MODE_GCM(                "GCM"               ),
    
    //Padding
    CC_PADDING_PKCS5(           "PKCS5Padding"      ),   
    CC_PADDING_PKCS1(           "PKCS1Padding"      ),
    CC_NO_PADDING(              "NoPadding"         ),
    
    //AC codes
    CC_AC_DSA(                  "DSA"               ),
    CC_AC_RSA(                  "RSA"               ),
    CC_AC_EC(                   "EC"                ),
    CC_AC_ECDSA(                "ECDSA"             ),
    
    //Key Agreement codes
    CC_KA_DH(                   "DH"                ),
    CC_KA_ECDH(                 "ECDH"              ),
    
    //TLS codes
    CC_SC_TLS_PREMASTER(        "TlsPremasterSecret"),
            
    //Elliptic curves
    CC_ECC_P_224(               "secp224r1"         ),
    /**
     * Curve values are SEC curve names. ECGenParameterSpec keeps some of the same names as
     * internal values, keyed by short labels such as "B-233".
     */
    CC_ECC_B_233(               "sect233r1"         ),
    CC_ECC_K_233(               "sect233k1"         ),
    CC_ECC_P_256(               "secp256r1"         ),
    CC_ECC_B_283(               "sect283r1"         ),
    CC_ECC_K_283(               "sect283k1"         ), 
    CC_ECC_P_384(               "secp384r1"         ), 
    CC_ECC_B_409(               "sect409r1"         ),
    CC_ECC_K_409(               "sect409k1"         ),
    CC_ECC_P_521(               "secp521r1"         ),
    CC_ECC_B_571(               "sect571r1"         ),
    CC_ECC_K_571(               "sect571k1"         ),

    /**
     * Matching ignores case, so "NONE" also returns CC_NONE, which is distinct from the CC_UNKNOWN
     * fallback.
     */
    CC_NONE(                    "none"              );
    
    
    private String value;
    
    CryptoCodes(String value)
    {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    /**
     * The scan follows declaration order and returns the first match. A new constant whose string
     * equals an existing one, ignoring case, could never be reached by text.
     */
    public static CryptoCodes create(String text) {
        if (text != null) {
          for (CryptoCodes x : CryptoCodes.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return CC_UNKNOWN;
    } 
    
}
