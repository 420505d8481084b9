/*
 * Reports whether a named cryptographic algorithm can be used, by trying to create the matching
 * JCA engine and checking whether that succeeds. The engine is a message digest, key pair
 * generator, cipher, MAC, key agreement or signature. Each public check builds a cache key from a
 * prefix and its arguments and returns a cached answer if one exists. Otherwise it picks up the
 * provider, runs a probe and records the result in one of two shared concurrent maps. Probes use
 * the provider taken from PeigCryptoServices when one is set, or the default JCA lookup, plus a
 * shared SecureRandom for initialisation. An exception in a probe counts as not supported.
 */
package com.dralenia.jce;

import com.dralenia.common.util.StringUtils;
import com.dralenia.env.PeigCryptoServices;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 * Simple and light information file to get provider available algorithms.
 */
public final class JceProviderControl {

    /**
     * Each prefix keeps cache keys for different engine types apart, so a cipher and a digest with
     * the same name get separate entries.
     */
    public static final String PREFIX_MESSAGE_DIGEST = "MessageDigest.";
    public static final String PREFIX_KEYPAIR_GENERATOR = "KeyPairGenerator.";
    public static final String PREFIX_CIPHER = "Cipher.";
    public static final String PREFIX_KEY_GENERATOR = "KeyGenerator.";
    public static final String PREFIX_HMAC = "Mac.";
    public static final String PREFIX_KEY_AGREEMENT = "KeyAgreement.";
    public static final String PREFIX_SIGNATURE = "Signature.";

    /**
     * Maps each supported alias to the class name of the engine that was created; only the
     * presence of the key is checked here.
     */
    private static Map<String, String> localCacheSupported
            = new ConcurrentHashMap<String, String>();

    /**
     * Keys are aliases whose probe failed. Answers in both maps last as long as the class, so a
     * later provider change does not alter an answer already recorded.
     */
    private static Map<String, String> localCacheNotSupported
            = new ConcurrentHashMap<String, String>();

    /**
     * Set once in the static initialiser and then passed to every key generator, key pair
     * generator and cipher initialisation.
     */
    private static SecureRandom random = null;
    /**
     * Stays null until internalCryptoProvider finds a configured security provider; while it is
     * null, probes use getInstance without a provider name.
     */
    private static Provider provider = null;


    static {
        initializeStatic();
    }


    private static void initializeStatic() {
        try {
            // If SHA1PRNG cannot be obtained, the exception is swallowed and random remains null.
            random = (PeigCryptoServices.secureRandomProvider != null ?
                    SecureRandom.getInstance("SHA1PRNG", PeigCryptoServices.secureRandomProvider) :
                    SecureRandom.getInstance("SHA1PRNG"));
        } catch (NoSuchAlgorithmException nsae) {

        }
    }


    public static boolean isEngineClassNameForHash(String algorithmName) {

        // A null or empty name is rejected before it reaches the caches, so it is never recorded.
        if (algorithmName == null || algorithmName.length() == 0) return false;
        String alias = PREFIX_MESSAGE_DIGEST + algorithmName;
        if (localCacheSupported.containsKey(alias)) return true;
        if (localCacheNotSupported.containsKey(alias)) return false;
        // The provider must be resolved before the probe, because the probe reads the provider
        // field to choose which getInstance overload to call.
        internalCryptoProvider();
        Class cls = getEngineClassNameForHash(algorithmName);
        if (cls != null) localCacheSupported.put(alias, cls.getName());
        else localCacheNotSupported.put(alias, alias);
        return cls != null;
    }

    public static boolean isEngineClassNameForKeyPair(String algorithmName, int keySize, String ecGenParameterSpec) {
        if (algorithmName == null || algorithmName.length() == 0) return false;

        // Optional parts are added only when present: RSA with 2048 and no spec gives
        // KeyPairGenerator.RSA/2048, and EC with 0 and secp256r1 gives
        // KeyPairGenerator.EC/secp256r1.
        String alias = PREFIX_KEYPAIR_GENERATOR + algorithmName +
                (keySize > 0 ? "/" + keySize : "") + (ecGenParameterSpec != null ? "/" + ecGenParameterSpec : "");

        if (localCacheSupported.containsKey(alias)) return true;
        if (localCacheNotSupported.containsKey(alias)) return false;
        internalCryptoProvider();
        Class cls = getEngineClassNameForKeyPair(algorithmName, keySize, ecGenParameterSpec);
        if (cls != null) localCacheSupported.put(alias, cls.getName());
        else localCacheNotSupported.put(alias, alias);
        return cls != null;
    }

    public static boolean isEngineClassNameForCipher(String algorithmName) {
        if (algorithmName == null || algorithmName.length() == 0) return false;
        String alias = PREFIX_CIPHER + algorithmName;
        if (localCacheSupported.containsKey(alias)) return true;
        if (localCacheNotSupported.containsKey(alias)) return false;
        internalCryptoProvider();
        Class cls = getEngineClassNameForCipher(algorithmName);
        if (cls != null) localCacheSupported.put(alias, cls.getName());
        else localCacheNotSupported.put(alias, alias);
        return cls != null;
    }

    public static boolean isEngineClassNameForCipher(String algorithmName, int keySize) {
        // A key size of zero means no size was given, so the check and its cache entry are the
        // same as for the plain cipher check.
        if (keySize == 0) {
            return isEngineClassNameForCipher(algorithmName);
        }

        if (algorithmName == null || algorithmName.length() == 0) return false;
        // The size is part of the key, so AES/128 and AES/256 are cached and answered separately.
        String alias = PREFIX_CIPHER + algorithmName + "/" + keySize;
        if (localCacheSupported.containsKey(alias)) return true;
        if (localCacheNotSupported.containsKey(alias)) return false;

        internalCryptoProvider();

        Class cls = getEngineClassNameForCipher(algorithmName, keySize);
        if (cls != null) localCacheSupported.put(alias, cls.getName());
        else localCacheNotSupported.put(alias, alias);
        return cls != null;
    }

    public static boolean isEngineClassNameForHMac(String algorithmName) {
        if (algorithmName == null || algorithmName.length() == 0) return false;
        String alias = PREFIX_HMAC + algorithmName;
        if (localCacheSupported.containsKey(alias)) return true;
        if (localCacheNotSupported.containsKey(alias)) return false;

        internalCryptoProvider();
        Class cls = getEngineClassNameForHmac(algorithmName);
        if (cls != null) localCacheSupported.put(alias, cls.getName());
        else localCacheNotSupported.put(alias, alias);
        return cls != null;
    }

    public static boolean isEngineClassNameForKeyAgreement(String algorithmName) {
        if (algorithmName == null || algorithmName.length() == 0) return false;
        String alias = PREFIX_KEY_AGREEMENT + algorithmName;
        if (localCacheSupported.containsKey(alias)) return true;
        if (localCacheNotSupported.containsKey(alias)) return false;

        internalCryptoProvider();
        Class cls = getEngineClassNameForKeyAgreement(algorithmName);
        if (cls != null) localCacheSupported.put(alias, cls.getName());
        else localCacheNotSupported.put(alias, alias);
        return cls != null;
    }

    public static boolean isEngineClassNameForSignature(String algorithmName) {
        if (algorithmName == null || algorithmName.length() == 0) return false;
        String alias = PREFIX_SIGNATURE + algorithmName;
        if (localCacheSupported.containsKey(alias)) return true;
        if (localCacheNotSupported.containsKey(alias)) return false;

        internalCryptoProvider();
        Class cls = getEngineClassNameForSignature(algorithmName);
        if (cls != null) localCacheSupported.put(alias, cls.getName());
        else localCacheNotSupported.put(alias, alias);
        return cls != null;
    }



    // implementation
    protected static Class getEngineClassNameForHash(String algorithmName) {
        try {
            // Passing provider.getName() uses the JCA lookup by name, so a provider that is not
            // installed raises NoSuchProviderException, which becomes null here.
            MessageDigest messageDigest = (provider != null ? MessageDigest.getInstance(algorithmName, provider.getName()) : MessageDigest.getInstance(algorithmName));
            return messageDigest.getClass();
        } catch (Exception e) {
            return null;
        }
    }

    protected static Class getEngineClassNameForKeyPair(String algorithmName, int keySize, String ecGenParameterSpec) {
        try {
            KeyPairGenerator keyPairGenerator = (provider != null ? KeyPairGenerator.getInstance(algorithmName, provider.getName()) : KeyPairGenerator.getInstance(algorithmName));
            // A non-empty curve spec takes priority over keySize. With neither, the generator is
            // only created, not initialised.
            if (ecGenParameterSpec != null && ecGenParameterSpec.length() > 0) {
                ECGenParameterSpec ecsp = new ECGenParameterSpec(ecGenParameterSpec);
                keyPairGenerator.initialize(ecsp, random);
            } else if (keySize > 0) {
                keyPairGenerator.initialize(keySize, random);
            }

            return keyPairGenerator.getClass();
        } catch (Exception e) {
            return null;
        }
    }

    protected static Class getEngineClassNameForCipher(String algorithmName) {
        try {
            Cipher cipher = (provider != null ? Cipher.getInstance(algorithmName, provider.getName()) : Cipher.getInstance(algorithmName));
            return cipher.getClass();
        } catch (Exception e) {
            return null;
        }
    }

    protected static Class getEngineClassNameForCipher(String algorithmName, int keySize) {

        try {
            // The transformation is split at "/", and its first part names the key generator;
            // AES/CBC/PKCS5Padding gives AES.
            String[] arr = StringUtils.split(algorithmName, "/");
            String keyGeneratorAlgName = arr[0];

            Cipher cipher = (provider != null ? Cipher.getInstance(algorithmName, provider.getName()) : Cipher.getInstance(algorithmName));
            KeyGenerator keyGenerator = (provider != null ? KeyGenerator.getInstance(keyGeneratorAlgName, provider.getName()) : KeyGenerator.getInstance(keyGeneratorAlgName));
            // A key of the requested size is generated and the cipher is initialised with it, so a
            // probe succeeds only if the cipher accepts a key of that length, not merely if the
            // name resolves.
            keyGenerator.init(keySize, random);
            SecretKey secretKey = keyGenerator.generateKey();
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
            return cipher.getClass();
        } catch (Exception e) {
            return null;
        }
    }

    protected static Class getEngineClassNameForHmac(String algorithmName) {

        try {
            Mac mac = (provider != null ? Mac.getInstance(algorithmName, provider.getName()) : Mac.getInstance(algorithmName));
            return mac.getClass();
        } catch (Exception e) {
            return null;
        }
    }

    protected static Class getEngineClassNameForKeyAgreement(String algorithmName) {

        try {
            // Only the first "/" part is looked up, so any mode-like suffix in the name is ignored
            // by the probe, although it is still part of the cache key.
            String[] arr = StringUtils.split(algorithmName, "/");
            String keyAgreementAlgName = arr[0];
            KeyAgreement agreement = (provider != null ? KeyAgreement.getInstance(keyAgreementAlgName, provider.getName()) : KeyAgreement.getInstance(keyAgreementAlgName));
            return agreement.getClass();
        } catch (Exception e) {
            return null;
        }
    }

    protected static Class getEngineClassNameForSignature(String algorithmName) {

        try {
            String[] arr = StringUtils.split(algorithmName, "/");
            // As with key agreement, the signature engine is found from the first "/" part, while
            // the full name stays in the cache key.
            String signatureAlgName = arr[0];

            Signature signature = (provider != null ? Signature.getInstance(signatureAlgName, provider.getName()) : Signature.getInstance(signatureAlgName));
            return signature.getClass();
        } catch (Exception e) {
            return null;
        }
    }




    private static void internalCryptoProvider() {


        // Once a provider is set it is kept. While the configured provider is null, each call
        // reads PeigCryptoServices again, so a provider configured later is picked up by the next
        // probe.
        if (provider != null) return;


        provider = PeigCryptoServices.securityProvider;
    }
}
