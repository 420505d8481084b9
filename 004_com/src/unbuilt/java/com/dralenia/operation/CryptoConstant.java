package com.dralenia.operation;

/**
 * Set of cryptographic algorithm names.<br/><br/>
 * 
 * CryptoConstant enumeration name starts with prefix <b>CC_</b>.
 *
 */
public enum CryptoConstant {
/** 
 * Unspecified/unknown crypto algorithm.
 */
    CC_UNKNOWN           (null), 
    
    /** 
     * SHA1 algorithm.
     */
CC_HASH_SHA1         ("SHA1"), 

    /** 
     * SHA1 with SUN JCA specific algorithm name, equal to <i>CC_HASH_SHA1</i>.
     */
CC_HASH_SHA_1        ("SHA-1"), 


    /** 
     * MD5 algorithm (<b>not recommended</b>).
     */
CC_HASH_MD5          ("MD5"), 

    /** 
     * MD5 with SUN JCA specific algorithm name, equal to <i>CC_HASH_MD5</i> (<b>not recommended</b>).
     */
CC_HASH_MD_5          ("MD-5"), 


    /** 
     * SHA224 algorithm.
     */
CC_HASH_SHA224       ("SHA224"), 

    /** 
     * SHA224 with SUN JCA specific algorithm name, equal to <i>CC_HASH_SHA224</i>.
     */
CC_HASH_SHA_224       ("SHA-224"), 


    /** 
     * SHA256 algorithm.
     */
CC_HASH_SHA256       ("SHA256"), 

    /** 
     * SHA256 algorithm with SUN JCA specific algorithm name, equal to <i>CC_HASH_SHA256</i>.
     */
CC_HASH_SHA_256       ("SHA-256"), 


    /** 
     * SHA384 algorithm.
     */
CC_HASH_SHA384       ("SHA384"), 

    /** 
     * SHA384 algorithm with SUN JCA specific algorithm name, equal to <i>CC_HASH_SHA384</i>.
     */
CC_HASH_SHA_384       ("SHA-384"), 


    /** 
     * SHA512 algorithm.
     */
CC_HASH_SHA512       ("SHA512"), 

    /** 
     * SHA512 algorithm with SUN JCA specific algorithm name, equal to <i>CC_HASH_SHA512</i>.
     */
CC_HASH_SHA_512       ("SHA-512"), 


    /** 
     * HMAC with SHA1 algorithm .
     */
CC_HMAC_SHA1         ("HmacSHA1"), 

    /** 
     * HMAC with SHA256 algorithm.
     */
CC_HMAC_SHA256       ("HmacSHA256"), 

    /** 
     * HMAC with SHA384 algorithm.
     */
CC_HMAC_SHA384       ("HmacSHA384"), 

    /** 
     * HMAC with SHA512 algorithm.
     */
CC_HMAC_SHA512       ("HmacSHA512"), 


    /** 
     * DES algorithm (<b>not recommended</b>).
     */
CC_SC_DES            ("DES"), 

    /** 
     * 3DES algorithm.
     */
CC_SC_3DES           ("DESede"), 

    /** 
     * AES algorithm.
     */
CC_SC_AES            ("AES"), 


// Cipher Modes

    /** 
     * ECB mode (<b>not recommended</b>).
     */
CC_MODE_ECB          ("ECB"), 

    /** 
     * CBC mode used with algorithms requiring IV vector.
     */
CC_MODE_CBC          ("CBC"), 

    /** 
     * AEAD GCM mode as defined in NIST 800-38D
     */
CC_MODE_GCM          ("GCM"), 

// Padding
    /** 
     * PKCS5 padding.
     */
CC_PADDING_PKCS5     ("PKCS5Padding"), 

    /** 
     * PKCS1 padding.
     */
CC_PADDING_PKCS1     ("PKCS1Padding"), 

    /** 
     * Disable padding.
     */
CC_NO_PADDING        ("NoPadding"), 

/** 
 * DSA algorithm.
 */
CC_AC_DSA            ("DSA"), 

    /** 
     * RSA algorithm.
     */
CC_AC_RSA            ("RSA"), 

    /** 
     * Elliptic curve public key encryption.
     */
CC_AC_EC             ("EC"), 

    /** 
     * ECDSA algorithm.
     */
CC_AC_ECDSA          ("ECDSA"), 

    /** 
     * Diffie-Hellman algorithm for secret agreement.
     */
CC_KA_DH             ("DH"), 

    /** 
     * Elliptic curve Diffie-Hellman algorithm for secret agreement.
     */
CC_KA_ECDH           ("ECDH"),
 
    /** 
     * SUN JCA specific TLS premaster algorithm.
     */
CC_SC_TLS_PREMASTER  ("TlsPremasterSecret"), 

// curves

CC_ECC_P_224         ("secp224r1"), // Prime curve length 224
/**
 * Curve names follow SEC naming: secp means a prime field, sect a binary field, r1 a random curve
 * and k1 a Koblitz curve. The number is the field size in bits.
 */
CC_ECC_B_233         ("sect233r1"), // Binary curve length 233
CC_ECC_K_233         ("sect233k1"), // Koblitz curve length 233
CC_ECC_P_256         ("secp256r1"), // Prime curve length 256
CC_ECC_B_283         ("sect283r1"), // Binary curve length 283
CC_ECC_K_283         ("sect283k1"), // Koblitz curve length 283
CC_ECC_P_384         ("secp384r1"), // Prime curve length 384
CC_ECC_B_409         ("sect409r1"), // Binary curve length 409
CC_ECC_K_409         ("sect409k1"), // Koblitz curve length 409
/**
 * 521 is the field size of this curve, whose prime is 2^521 - 1, not 512.
 */
CC_ECC_P_521         ("secp521r1"), // Prime curve length 521
CC_ECC_B_571         ("sect571r1"), // Binary curve length 571
CC_ECC_K_571         ("sect571k1"), // Koblitz curve length 571

    /**
     * algorithm none
     */
CC_NONE          ("none"); 



//====================================================================================
    private String algorithmName;

    /**
     * CryptoConstant constructor.
     * @param algorithmName string name of algorithm
     */
    CryptoConstant(String algorithmName) {
        // algorithmName is null only for CC_UNKNOWN; every other constant holds a non-null name.
        this.algorithmName = algorithmName;
    }
    /**
     * Returns algorithm name related to the enum <i>CryptoConstant</i> value.
     * @return algorithm name
     */
    public final String getAlgorithmName()
            { return algorithmName; }

    /**
     * Looks up the <i>CryptoConstant</i> value by algorithm name.
     * @param algorithmName algorithm name
     * @return matching value, CC_UNKNOWN if none matches
     */
    public static CryptoConstant fromName(String algorithmName) {
        // Matching ignores case and returns the first declared constant. CC_HASH_SHA224 holds
        // "SHA224" and CC_HASH_SHA_224 holds "SHA-224", so fromName("sha-224") gives CC_HASH_SHA_224.
        // Names written both ways stay separate: "SHA256" gives CC_HASH_SHA256 and "SHA-256" gives
        // CC_HASH_SHA_256. Code that compares constants must therefore accept either one for the
        // same algorithm.
        if (algorithmName != null)
            for (CryptoConstant item : CryptoConstant.values().clone()) {
                if (algorithmName.equalsIgnoreCase(item.algorithmName)) return item;
            }
        // A null or unmatched name gives CC_UNKNOWN, while "none" gives CC_NONE, which is a
        // distinct value.
        return CryptoConstant.CC_UNKNOWN;
    }
}
