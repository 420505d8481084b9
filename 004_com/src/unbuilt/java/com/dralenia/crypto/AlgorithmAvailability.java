/*
 * Reports whether the Java security framework can supply a named message digest, key pair
 * generator, cipher, MAC, key agreement or signature, and caches each answer. Each public has*
 * method builds a tag from the service type and its parameters and checks the found and missing
 * maps first. Only on a cache miss does it call selectProvider and then a private find* method,
 * which tries to obtain the service and, for key pair generators and keyed ciphers, to initialize
 * it. A non-null class from the probe means the service is available and its class name goes into
 * foundClasses; otherwise the tag goes into missingClasses. The static SecureRandom and the lazily
 * chosen provider are shared by every probe.
 */
package com.dralenia.crypto;

import com.dralenia.convert.CryptoHelper;
import com.dralenia.util.StringUtils;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;

public final class AlgorithmAvailability
  {
    // Cached lookup results, keyed by service type and algorithm
    private static Map<String, String> foundClasses = new HashMap<String, String>();
    /**
     * Maps each failed tag to itself, since only key presence is read, so a failed probe is not
     * retried while the class stays loaded; foundClasses likewise stores the instance class name
     * but is only tested with containsKey.
     */
    private static Map<String, String> missingClasses = new HashMap<String, String>();
    /**
     * Set once in the static initializer and left null if the SHA1PRNG lookup throws; every
     * initialize and init call below passes it.
     */
    private static SecureRandom secureRandom;
    /**
     * Null until selectProvider copies CryptoHelper.defaultProvider; while null, the find* methods
     * fall back to the framework's default provider search.
     */
    private static Provider provider;

    static
    {
        try
        {
            // Uses CryptoHelper.secureRandomProvider when it is set and the default search
            // otherwise; a NoSuchAlgorithmException is swallowed and leaves secureRandom null.
            secureRandom = (CryptoHelper.secureRandomProvider != null) ? SecureRandom.getInstance("SHA1PRNG", CryptoHelper.secureRandomProvider) : SecureRandom.getInstance("SHA1PRNG");
        }
        catch (NoSuchAlgorithmException x)
        {
        }
    }

    public static boolean hasMessageDigest(String algo)
    {
        // Null or empty names return false before the caches are touched, so they never get a
        // cache entry.
        if ((algo == null) || (algo.length() == 0))
        {
            return false;
        }

        String tag = "MessageDigest." + algo;
        if (foundClasses.containsKey(tag))
        {
            return true;
        }

        if (missingClasses.containsKey(tag))
        {
            return false;
        }

        // The provider must be chosen before the probe runs, because the find* methods read the
        // static field directly.
        AlgorithmAvailability.selectProvider();
        Class cls = null;
        if ((cls = findMessageDigest(algo)) != null)
        {
            foundClasses.put(tag, cls.getName());
        }
        else
        {
            missingClasses.put(tag, tag);
        }

        return cls != null;
    }

    public static boolean hasKeyPairGenerator(String algo, int keySize, String spec)
    {
        if ((algo == null) || (algo.length() == 0))
        {
            return false;
        }

        // Size and spec become part of the tag, so each combination is probed and cached
        // separately; e.g. "RSA", 2048, null gives "KeyPairGenerator.RSA/2048", and "EC", 0,
        // "secp256r1" gives "KeyPairGenerator.EC/secp256r1".
        String tag = "KeyPairGenerator." + algo + ((keySize > 0) ? ("/" + keySize) : "") + (spec != null ? ("/" + spec) : "");
        if (foundClasses.containsKey(tag))
        {
            return true;
        }

        if (missingClasses.containsKey(tag))
        {
            return false;
        }

        AlgorithmAvailability.selectProvider();
        Class cls = null;
        // Unlike the plain lookups, this probe also initializes the generator, so an algorithm
        // that exists but rejects the size or the curve is cached as missing.
        if ((cls = findKeyPairGenerator(algo, keySize, spec)) != null)
        {
            foundClasses.put(tag, cls.getName());
        }
        else
        {
            missingClasses.put(tag, tag);
        }

        return cls != null;
    }

    public static boolean hasCipher(String algo)
    {
        if ((algo == null) || (algo.length() == 0))
        {
            return false;
        }

        String tag = "Cipher." + algo;
        if (foundClasses.containsKey(tag))
        {
            return true;
        }

        if (missingClasses.containsKey(tag))
        {
            return false;
        }

        AlgorithmAvailability.selectProvider();
        Class cls = null;
        if ((cls = findCipher(algo)) != null)
        {
            foundClasses.put(tag, cls.getName());
        }
        else
        {
            missingClasses.put(tag, tag);
        }

        return cls != null;
    }

    public static boolean hasKeyedCipher(String algo, int keySize)
    {
        // A key size of exactly 0 goes to hasCipher and shares its "Cipher.<algo>" entry; every
        // other value, negative ones included, takes the keyed path.
        if (keySize == 0)
        {
            return AlgorithmAvailability.hasCipher(algo);
        }

        if ((algo == null) || (algo.length() == 0))
        {
            return false;
        }

        // E.g. "AES/GCM/NoPadding" with 256 gives "Cipher.AES/GCM/NoPadding/256", which is cached
        // apart from the unkeyed "Cipher.AES/GCM/NoPadding".
        String tag = "Cipher." + algo + "/" + keySize;
        if (foundClasses.containsKey(tag))
        {
            return true;
        }

        if (missingClasses.containsKey(tag))
        {
            return false;
        }

        AlgorithmAvailability.selectProvider();
        Class cls = null;
        if ((cls = findKeyedCipher(algo, keySize)) != null)
        {
            foundClasses.put(tag, cls.getName());
        }
        else
        {
            missingClasses.put(tag, tag);
        }

        return cls != null;
    }

    public static boolean hasMac(String algo)
    {
        if ((algo == null) || (algo.length() == 0))
        {
            return false;
        }

        String tag = "Mac." + algo;
        if (foundClasses.containsKey(tag))
        {
            return true;
        }

        if (missingClasses.containsKey(tag))
        {
            return false;
        }

        AlgorithmAvailability.selectProvider();
        Class cls = null;
        if ((cls = findMac(algo)) != null)
        {
            foundClasses.put(tag, cls.getName());
        }
        else
        {
            missingClasses.put(tag, tag);
        }

        return cls != null;
    }

    public static boolean hasKeyAgreement(String algo)
    {
        if ((algo == null) || (algo.length() == 0))
        {
            return false;
        }

        // The tag keeps the whole algo string while findKeyAgreement tests only its first "/"
        // token, so "ECDH/a" and "ECDH/b" are cached separately but probe the same algorithm;
        // hasSignature behaves the same way.
        String tag = "KeyAgreement." + algo;
        if (foundClasses.containsKey(tag))
        {
            return true;
        }

        if (missingClasses.containsKey(tag))
        {
            return false;
        }

        AlgorithmAvailability.selectProvider();
        Class cls = null;
        if ((cls = findKeyAgreement(algo)) != null)
        {
            foundClasses.put(tag, cls.getName());
        }
        else
        {
            missingClasses.put(tag, tag);
        }

        return cls != null;
    }

    public static boolean hasSignature(String algo)
    {
        if ((algo == null) || (algo.length() == 0))
        {
            return false;
        }

        String tag = "Signature." + algo;
        if (foundClasses.containsKey(tag))
        {
            return true;
        }

        if (missingClasses.containsKey(tag))
        {
            return false;
        }

        AlgorithmAvailability.selectProvider();
        Class cls = null;
        if ((cls = findSignature(algo)) != null)
        {
            foundClasses.put(tag, cls.getName());
        }
        else
        {
            missingClasses.put(tag, tag);
        }

        return cls != null;
    }

    private static Class findMessageDigest(String algo)
    {
        try
        {
            // Catching Exception turns NoSuchAlgorithmException, NoSuchProviderException (the
            // provider is looked up by its registered name) and any other failure into null,
            // meaning missing.
            MessageDigest obj = (provider != null) ? MessageDigest.getInstance(algo, provider.getName()) : MessageDigest.getInstance(algo);
            return obj.getClass();
        }
        catch (Exception x)
        {
            return null;
        }
    }

    private static Class findKeyPairGenerator(String algo, int keySize, String spec)
    {
        try
        {
            KeyPairGenerator obj = (provider != null) ? KeyPairGenerator.getInstance(algo, provider.getName()) : KeyPairGenerator.getInstance(algo);

            // A non-empty spec is taken as a named curve and keySize is ignored; otherwise keySize
            // is used as given, and any exception the provider throws for it marks the combination
            // missing.
            if ((spec != null) && (spec.length() > 0))
            {
                obj.initialize(new ECGenParameterSpec(spec), secureRandom);
            }
            else
            {
                obj.initialize(keySize, secureRandom);
            }

            return obj.getClass();
        }
        catch (Exception x)
        {
            return null;
        }
    }

    private static Class findCipher(String algo)
    {
        try
        {
            Cipher obj = (provider != null) ? Cipher.getInstance(algo, provider.getName()) : Cipher.getInstance(algo);
            return obj.getClass();
        }
        catch (Exception x)
        {
            return null;
        }
    }

    private static Class findKeyedCipher(String algo, int keySize)
    {
        try
        {
            // KeyGenerator needs the bare algorithm name while Cipher gets the full
            // transformation; e.g. "AES/CBC/PKCS5Padding" yields "AES" for the key generator,
            // taken as the first token StringUtils.tokenize returns for "/".
            String algname = StringUtils.tokenize(algo, "/")[0];
            Cipher cipherObj = (provider != null) ? Cipher.getInstance(algo, provider.getName()) : Cipher.getInstance(algo);
            KeyGenerator keyGenObj = (provider != null) ? KeyGenerator.getInstance(algname, provider.getName()) : KeyGenerator.getInstance(algname);
            // Generating a real key of keySize and initializing the cipher for encryption with it
            // checks that the provider accepts this key length with this transformation, not only
            // that the name resolves.
            keyGenObj.init(keySize, secureRandom);
            cipherObj.init(Cipher.ENCRYPT_MODE, keyGenObj.generateKey(), secureRandom);
            return cipherObj.getClass();
        }
        catch (Exception x)
        {
            return null;
        }
    }

    private static Class findMac(String algo)
    {
        try
        {
            Mac obj = (provider != null) ? Mac.getInstance(algo, provider.getName()) : Mac.getInstance(algo);
            return obj.getClass();
        }
        catch (Exception x)
        {
            return null;
        }
    }

    private static Class findKeyAgreement(String algo)
    {
        try
        {
            String m_name = StringUtils.tokenize(algo, "/")[0];
            KeyAgreement obj = (provider != null) ? KeyAgreement.getInstance(m_name, provider.getName()) : KeyAgreement.getInstance(m_name);
            return obj.getClass();
        }
        catch (Exception x)
        {
            return null;
        }
    }

    private static Class findSignature(String algo)
    {
        try
        {
            String m_name = StringUtils.tokenize(algo, "/")[0];
            Signature obj = (provider != null) ? Signature.getInstance(m_name, provider.getName()) : Signature.getInstance(m_name);
            return obj.getClass();
        }
        catch (Exception x)
        {
            return null;
        }
    }

    /**
     * Sets provider at most once: after it becomes non-null, later changes to
     * CryptoHelper.defaultProvider are ignored, and while that field is null it is read again on
     * every probe.
     */
    private static void selectProvider()
    {
        if (provider != null)
        {
            return;
        }

        provider = CryptoHelper.defaultProvider;
    }
  }
