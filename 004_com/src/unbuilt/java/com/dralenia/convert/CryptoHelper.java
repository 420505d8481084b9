/*
 * Collects static cryptographic helpers built on the standard Java security APIs and Bouncy
 * Castle. They cover random bytes and version-4 UUID strings, asymmetric key generation and
 * encryption, ECDH or finite-field DH key agreement, HMAC-derived symmetric encryption,
 * signatures, and raw elliptic-curve point arithmetic. Nearly every lookup reads the two mutable
 * static provider fields at call time, so setting them changes which provider serves all later
 * calls. The symmetric helpers share one path: keyLengthFor sizes a key, an HMAC of the secret
 * over a fixed label becomes the key, a second HMAC becomes the IV when usesIv finds CBC or GCM,
 * and encryptWithIv or decryptWithIv runs the cipher.
 */
package com.dralenia.convert;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECNamedCurveSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import com.dralenia.util.StringUtils;
import com.dralenia.crypto.AlgorithmAvailability;
import com.dralenia.error.InternalBindingException;
import com.dralenia.error.ProtocolException;
import com.dralenia.peig.EphemeralKeyValues;
import com.dralenia.peig.KeyExchangeState;
import com.dralenia.peig.KeyMaterial;
import com.dralenia.peig.KeyMaterial2;
import com.dralenia.peig.PeerKeyValues;
import com.dralenia.peig.SecurityProfile;
import com.dralenia.peig.SharedSecretHolder;
import com.dralenia.operation.CryptoConstant;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.util2.ByteUtils;

public final class CryptoHelper {
  /**
   * When non-null, the Cipher, KeyFactory, KeyPairGenerator, KeyAgreement, MessageDigest, Mac and
   * Signature lookups here ask this provider; when null, the platform's default provider order
   * decides. The key factory in verifyWithProfile's AP_6_UKP3 branch ignores this field and always
   * uses a new BouncyCastleProvider.
   */
  public static Provider defaultProvider = null;
  /**
   * When non-null, every SHA1PRNG SecureRandom is requested from this provider. Each helper
   * creates a fresh SecureRandom per call; none is cached.
   */
  public static Provider secureRandomProvider = null;

  /**
   * Modulus of the finite-field group used by the non-ECDH branch of deriveEcdhSharedSecret. The
   * signum argument 1 makes the byte table read as an unsigned big-endian value, so the result
   * stays positive whatever the first byte's top bit is.
   */
  private static final BigInteger dhPrime = new BigInteger(1, new byte[] {
      (byte) 0xF4, (byte)0x88, (byte)0xFD, (byte)0x58,
      (byte) 0x4E, (byte)0x49, (byte)0xDB, (byte)0xCD,
      (byte)0x20, (byte)0xB4, (byte)0x9D, (byte)0xE4,
      (byte) 0x91, (byte)0x07, (byte)0x36, (byte)0x6B,
      (byte) 0x33, (byte)0x6C, (byte)0x38, (byte)0x0D,
      (byte) 0x45, (byte)0x1D, (byte)0x0F, (byte)0x7C,
      (byte) 0x88, (byte)0xB3, (byte)0x1C, (byte)0x7C,
      (byte) 0x5B, (byte)0x2D, (byte)0x8E, (byte)0xF6,

      (byte) 0xF3, (byte)0xC9, (byte)0x23, (byte)0xC0,
      (byte) 0x43, (byte)0xF0, (byte)0xA5, (byte)0x5B,
      (byte) 0x18, (byte)0x8D, (byte)0x8E, (byte)0xBB,
      (byte) 0x55, (byte)0x8C, (byte)0xB8, (byte)0x5D,
      (byte) 0x38, (byte)0xD3, (byte)0x34, (byte)0xFD,
      (byte) 0x7C, (byte)0x17, (byte)0x57, (byte)0x43,
      (byte) 0xA3, (byte)0x1D, (byte)0x18, (byte)0x6C,
      (byte) 0xDE, (byte)0x33, (byte)0x21, (byte)0x2C,

      (byte) 0xB5, (byte)0x2A, (byte)0xFF, (byte)0x3C,
      (byte) 0xE1, (byte)0xB1, (byte)0x29, (byte)0x40,
      (byte) 0x18, (byte)0x11, (byte)0x8D, (byte)0x7C,
      (byte) 0x84, (byte)0xA7, (byte)0x0A, (byte)0x72,
      (byte) 0xD6, (byte)0x86, (byte)0xC4, (byte)0x03,
      (byte) 0x19, (byte)0xC8, (byte)0x07, (byte)0x29,
      (byte) 0x7A, (byte)0xCA, (byte)0x95, (byte)0x0C,
      (byte) 0xD9, (byte)0x96, (byte)0x9F, (byte)0xAB,

      (byte) 0xD0, (byte)0x0A, (byte)0x50, (byte)0x9B,
      (byte) 0x02, (byte)0x46, (byte)0xD3, (byte)0x08,
      (byte) 0x3D, (byte)0x66, (byte)0xA4, (byte)0x5D,
      (byte) 0x41, (byte)0x9F, (byte)0x9C, (byte)0x7C,
      (byte) 0xBD, (byte)0x89, (byte)0x4B, (byte)0x22,
      (byte) 0x19, (byte)0x26, (byte)0xBA, (byte)0xAB,
      (byte) 0xA2, (byte)0x5E, (byte)0xC3, (byte)0x55,
      (byte) 0xE9, (byte)0x2F, (byte)0x78, (byte)0xC7
    });

  /**
   * Generator paired with dhPrime in the DHParameterSpec built in deriveEcdhSharedSecret.
   */
  private static final BigInteger dhGenerator = BigInteger.valueOf(2);

  /**
   *
   * @param length length of the byte array to be generated
   *
   */
  public static byte[] randomBytes(int length) throws NoSuchAlgorithmException {
    // A length of zero returns an empty array; a negative length fails here with
    // NegativeArraySizeException before any random source is created.
    byte[] buffer = new byte[length];

    SecureRandom sr = (secureRandomProvider != null)
            ? SecureRandom.getInstance("SHA1PRNG", secureRandomProvider)
            : SecureRandom.getInstance("SHA1PRNG");

    sr.nextBytes(buffer);
    return buffer;
  }

  /**
   *
   * UUID generation
   *
   */
  public static String generateUuid() throws NoSuchAlgorithmException {

    // Produces an RFC 4122 version-4 UUID string from 16 random bytes, in lowercase hex grouped
    // 8-4-4-4-12.
    byte[] random16 = randomBytes(16);

    // Keeps the low nibble of byte 6 and forces its high nibble to 4, which is the UUID version
    // field.
    random16[6] &= 0x0F;
    random16[6] |= 0x40;

    // Forces the top two bits of byte 8 to binary 10, the RFC 4122 variant marker, and keeps its
    // low six bits random.
    random16[8] &= 0x3F;
    random16[8] |= 0x80;

    long msb = 0;
    long lsb = 0;

    // Packs the bytes big-endian into two longs. The 0xff mask stops sign extension: a byte 0x9A
    // is -102 as a Java byte and would otherwise fill the upper bits with ones.
    for (int i=0; i<8; i++)
      msb = (msb << 8) | (random16[i] & 0xff);

    for (int i=8; i<16; i++)
      lsb = (lsb << 8) | (random16[i] & 0xff);

    // Each shift only needs to move the wanted digits to the bottom, because toHex masks away
    // everything above its width. msb >> 32 yields bits 63..32 as 8 digits, msb >> 16 yields bits
    // 31..16, msb yields bits 15..0, lsb >> 48 yields the top 16 bits, and lsb yields the low 48
    // bits as 12 digits.
    return
    toHex(msb >> 32, 8) + "-" + toHex(msb >> 16, 4) + "-" +
    toHex(msb, 4) + "-" + toHex(lsb >> 48, 4) + "-" + toHex(lsb, 12);
  }

  /**
   * Renders the low drop hex digits of number, zero-padded. end is a single 1 bit just above those
   * digits, and OR-ing it onto the masked value fixes the printed length at drop+1 digits, so
   * substring(1) strips that marker digit. For drop 4 and number 0x2A: end is 0x10000, rebased is
   * 0x1002A, the hex is "1002a", and the result is "002a". drop must stay below 16, since 1L << 64
   * wraps to 1.
   */
  private static String toHex(long number, int drop) {

    long end = 1L << (drop << 2);
    long rebased = end | ((end - 1) & number);

    return StringUtils.toLowerHex(rebased).substring(1);
  }

  /**
   *
   * Asymmetric key pair generation
   *
   */
  public static KeyPair generateKeyPair(SecurityProfile secProf)
          throws Exception {

    KeyPairGenerator rsaGen;

    // EC and ECDSA are matched case-insensitively against the profile's algorithm name. Those
    // curves are sized by the profile's curve name, and getAsymmetricKeyLength is not consulted in
    // that branch.
    if (CryptoConstant.CC_AC_EC.getAlgorithmName().equalsIgnoreCase(secProf.getAsymmetricKeyAlgorithmName())
        || CryptoConstant.CC_AC_ECDSA.getAlgorithmName().equalsIgnoreCase(secProf.getAsymmetricKeyAlgorithmName())) {

      AlgorithmParameterSpec ecGenSpec = new ECGenParameterSpec(secProf.getEcGenParameterSpec());

      // The generator is created under the profile's own name, EC or ECDSA, so whichever of the
      // two the profile names must be available from the provider.
      rsaGen = (defaultProvider != null)
              ? KeyPairGenerator.getInstance(secProf.getAsymmetricKeyAlgorithmName(), defaultProvider)
              : KeyPairGenerator.getInstance(secProf.getAsymmetricKeyAlgorithmName());

      rsaGen.initialize(ecGenSpec, (secureRandomProvider != null)
         ? SecureRandom.getInstance("SHA1PRNG", secureRandomProvider)
         : SecureRandom.getInstance("SHA1PRNG"));
    }
    else {
      // Every other algorithm name is taken as-is and initialized with the integer key size below.
      rsaGen = (defaultProvider != null)
              ? KeyPairGenerator.getInstance(secProf.getAsymmetricKeyAlgorithmName(), defaultProvider)
              : KeyPairGenerator.getInstance(secProf.getAsymmetricKeyAlgorithmName());

      SecureRandom sr = (secureRandomProvider != null)
              ? SecureRandom.getInstance("SHA1PRNG", secureRandomProvider)
              : SecureRandom.getInstance("SHA1PRNG");

      rsaGen.initialize(secProf.getAsymmetricKeyLength(), sr);
    }

    // A new key pair is generated on every call; nothing is stored in the class.
    return rsaGen.generateKeyPair();
  }

  /**
   *
   * Encoded asymmetric key pair (private and public) generation
   *
   * @param secProf define asymmetric algorithm and its properties
   *
   */
  public static ByteUtils generateEncodedKeyPair(SecurityProfile secProf) throws Exception {

    KeyPair kp = generateKeyPair(secProf);

    // Public key bytes go into the first slot and private key bytes into the second. Each holds
    // the key's default getEncoded form, which is X.509 for public keys and PKCS#8 for private
    // keys, the forms parsePublicKey and decryptWithPrivateKeyBytes read back.
    ByteUtils result = new ByteUtils();
    result.setSecondBytes(kp.getPrivate().getEncoded());
    result.setFirstBytes(kp.getPublic().getEncoded());

    return result;
  }

  /**
   * The bytes go straight into X509EncodedKeySpec, so they must be raw DER, not Base64 text,
   * whatever the parameter name says. A null input returns null; encryptWithPublicKeyBytes turns
   * that into a pass-through and verifyWithProfile into false.
   */
  private static PublicKey parsePublicKey(byte[] b64EncodedKey, String algorithm) throws Exception {

    if (b64EncodedKey == null) return null;

    X509EncodedKeySpec publicKSpec = new X509EncodedKeySpec(b64EncodedKey);

    KeyFactory rsaPublicKF = (defaultProvider != null)
            ? KeyFactory.getInstance(algorithm, defaultProvider)
            : KeyFactory.getInstance(algorithm);

    return rsaPublicKF.generatePublic(publicKSpec);
  }

  /**
   *
   * Decrypt message with the asymmetric private key
   *
   * @param cipher message to be decrypted
   * @param b64PrivateKey PKCS#8 encoded private key
   * @param algorithm key algorithm to be used
   * @param transformation transformation used to decrypt message
   *
   */
  public static byte[] decryptWithPrivateKeyBytes(byte[] cipher, byte[] b64PrivateKey, String algorithm, String transformation) throws Exception {

    // A null ciphertext gives null. A null key returns the input bytes unchanged rather than
    // failing.
    if (cipher == null) return null;
    if (b64PrivateKey == null) return cipher;

    try {
      // Expects raw PKCS#8 DER bytes, such as the second slot filled by generateEncodedKeyPair.
      PKCS8EncodedKeySpec privateKSpec = new PKCS8EncodedKeySpec(b64PrivateKey);

      KeyFactory rsaPrivateKF = (defaultProvider != null)
              ? KeyFactory.getInstance(algorithm, defaultProvider)
              : KeyFactory.getInstance(algorithm);

      PrivateKey privateKey = rsaPrivateKF.generatePrivate(privateKSpec);

      Cipher enc = (defaultProvider != null)
              ? Cipher.getInstance(transformation, defaultProvider)
              : Cipher.getInstance(transformation);

      enc.init(Cipher.DECRYPT_MODE, privateKey);
      byte[] plaintext = enc.doFinal(cipher);

      return plaintext;
    }
    catch (InvalidKeySpecException ikse) {
      // Only a malformed key spec is mapped to ProtocolException. Unknown algorithms, padding
      // failures and other cipher errors propagate unchanged.
      throw new ProtocolException("CRYPTO_ERR");
    }
  }

  /**
   *
   * Decrypt message with the asymmetric private key
   *
   * @param cipher message to be decrypted
   * @param privateKey private key
   * @param transformation transformation used to decrypt message
   *
   */
  public static byte[] decryptWithPrivateKey(byte[] cipher, PrivateKey privateKey, String transformation) throws Exception {

    // Same null rules as decryptWithPrivateKeyBytes, but no exception is translated here.
    if (cipher == null) return null;
    if (privateKey == null) return cipher;

    Cipher enc = (defaultProvider != null)
            ? Cipher.getInstance(transformation, defaultProvider)
            : Cipher.getInstance(transformation);

    enc.init(Cipher.DECRYPT_MODE, privateKey);
    byte[] plaintext = enc.doFinal(cipher);

    return plaintext;
  }

  /**
   *
   * Encrypt message with the asymmetric public key
   *
   * @param plain message to be encrypted
   * @param b64PublicKey X.509 encoded public key
   * @param algorithm key algorithm to be used
   * @param transformation transformation used to encrypt message
   *
   */
  public static byte[] encryptWithPublicKeyBytes(byte[] plain, byte[] b64PublicKey, String algorithm, String transformation) throws Exception {

    // A null plaintext gives null, and a null key returns the plaintext unchanged.
    if (plain == null) return null;
    if (b64PublicKey == null) return plain;

    PublicKey publicKey = parsePublicKey(b64PublicKey, algorithm);
    if (publicKey == null) return plain;

    Cipher enc = (defaultProvider != null)
        ? Cipher.getInstance(transformation, defaultProvider)
        : Cipher.getInstance(transformation);

    enc.init(Cipher.ENCRYPT_MODE, publicKey);
    byte[] cipher = enc.doFinal(plain);

    return cipher;
  }

  /**
   *
   * Generate ephemeral key pair
   *
   */
  public static KeyExchangeState createEcdhKeyBundle(SecurityProfile secProf) throws Exception {

    KeyAgreement keyAgreement;

    // Only the first '/'-separated token of the profile's key-agreement name is used here.
    // Anything other than ECDH reaches the exception at the end.
    String [] keyAgreementParam = StringUtils.tokenize(secProf.getInitKeyAgreementAlgorithmName(), "/");
    String keyExchangeAlgorithm = keyAgreementParam[0];

    if (CryptoConstant.CC_KA_ECDH.getAlgorithmName().equalsIgnoreCase(keyExchangeAlgorithm)) {

      KeyPairGenerator ecKeyPairGen = (defaultProvider != null)
              ? KeyPairGenerator.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName(), defaultProvider)
              : KeyPairGenerator.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName());

      AlgorithmParameterSpec ecGenSpec = new ECGenParameterSpec(secProf.getEcGenParameterSpec());

      SecureRandom sr = (secureRandomProvider != null)
              ? SecureRandom.getInstance("SHA1PRNG", secureRandomProvider)
              : SecureRandom.getInstance("SHA1PRNG");

      // The curve comes from the profile's EC parameter name, so both sides of the exchange must
      // be configured with the same curve for the later doPhase to accept the peer key.
      ecKeyPairGen.initialize(ecGenSpec, sr);

      keyAgreement = (defaultProvider != null)
              ? KeyAgreement.getInstance(keyExchangeAlgorithm, defaultProvider)
              : KeyAgreement.getInstance(keyExchangeAlgorithm);

      KeyPair ephemeralKeyPair = ecKeyPairGen.generateKeyPair();
      // The agreement is bound to the ephemeral private key, and the key pair is then dropped. The
      // returned KeyAgreement is the only handle able to finish the exchange and must be passed to
      // computeAgreementSecret.
      keyAgreement.init(ephemeralKeyPair.getPrivate());

      // The encoded public half, not a secret, is stored through setSecretBytes.
      byte[] serDHk = ephemeralKeyPair.getPublic().getEncoded();

      KeyExchangeState keyExchangeState = new KeyExchangeState();
      keyExchangeState.setKeyAgreement(keyAgreement);
      keyExchangeState.setSecretBytes(serDHk);

      return keyExchangeState;
    }
    else {
      throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
  }

  /**
   *
   * Generate symmetric key on ephemeral key pair with C value
   *
   */
  public static KeyMaterial2 deriveEcdhSharedSecret(byte[] encodedEphemeralPublicKey, SecurityProfile secProf) throws Exception {

    KeyPair kp;
    KeyAgreement ka;
    SecretKey secret;

    String [] keyAgreementParam;

    // The name needs two '/'-separated parts: the first chooses the exchange, the second names the
    // secret-key algorithm handed to generateSecret. A name without a second part fails at index
    // 1.
    keyAgreementParam = StringUtils.tokenize(secProf.getInitKeyAgreementAlgorithmName(), "/");
    String keyExchangeAlgorithm = keyAgreementParam[0];
    String algorithmName = keyAgreementParam[1];

    if (CryptoConstant.CC_KA_ECDH.getAlgorithmName().equalsIgnoreCase(keyExchangeAlgorithm)) {

      // The peer's X.509-encoded public key is parsed with a key factory named by the first token.
      KeyFactory ecKeyFactory = (defaultProvider != null)
              ? KeyFactory.getInstance(keyExchangeAlgorithm, defaultProvider)
              : KeyFactory.getInstance(keyExchangeAlgorithm);

      PublicKey ecPublicKey = ecKeyFactory.generatePublic(new X509EncodedKeySpec(encodedEphemeralPublicKey));

      KeyPairGenerator ecKeyPairGen = (defaultProvider != null)
              ? KeyPairGenerator.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName(), defaultProvider)
              : KeyPairGenerator.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName());

      AlgorithmParameterSpec ecGenSpec = new ECGenParameterSpec(secProf.getEcGenParameterSpec());

      KeyPairGenerator rsaGen = (defaultProvider != null)
              ? KeyPairGenerator.getInstance(secProf.getAsymmetricKeyAlgorithmName(), defaultProvider)
              : KeyPairGenerator.getInstance(secProf.getAsymmetricKeyAlgorithmName());

      SecureRandom sr = (secureRandomProvider != null) ? SecureRandom.getInstance("SHA1PRNG", secureRandomProvider)
              : SecureRandom.getInstance("SHA1PRNG");

      // A fresh local EC key pair is created on each call. Its public half is returned so the peer
      // can compute the same secret.
      ecKeyPairGen.initialize(ecGenSpec, sr);

      ka = (defaultProvider != null)
              ? KeyAgreement.getInstance(CryptoConstant.CC_KA_ECDH.getAlgorithmName(), defaultProvider)
              : KeyAgreement.getInstance(CryptoConstant.CC_KA_ECDH.getAlgorithmName());

      kp = ecKeyPairGen.generateKeyPair();
      ka.init(kp.getPrivate());
      // lastPhase is true because this is a two-party agreement with a single peer key.
      ka.doPhase(ecPublicKey, true);

      secret = ka.generateSecret(algorithmName);
    }
    else {
      // Any first token other than ECDH is treated as finite-field Diffie-Hellman. doPhase only
      // accepts the peer's key if it was generated in the same dhPrime/dhGenerator group.
      PublicKey publicKey = (defaultProvider != null)
              ? KeyFactory.getInstance(keyExchangeAlgorithm, defaultProvider).generatePublic( new X509EncodedKeySpec(encodedEphemeralPublicKey))
              : KeyFactory.getInstance(keyExchangeAlgorithm).generatePublic(new X509EncodedKeySpec(encodedEphemeralPublicKey));

      DHParameterSpec dhpSpec = new DHParameterSpec(dhPrime, dhGenerator);

      KeyPairGenerator rsaGen = (defaultProvider != null)
              ? KeyPairGenerator.getInstance(keyExchangeAlgorithm, defaultProvider)
              : KeyPairGenerator.getInstance(keyExchangeAlgorithm);

      // The local pair is generated in the fixed group defined by dhPrime and dhGenerator, not
      // with parameters taken from the peer key.
      rsaGen.initialize(dhpSpec);

      ka = (defaultProvider != null)
              ? KeyAgreement.getInstance(keyExchangeAlgorithm, defaultProvider)
              : KeyAgreement.getInstance(keyExchangeAlgorithm);

      kp = rsaGen.generateKeyPair();
      ka.init(kp.getPrivate());
      ka.doPhase(publicKey, true);

      secret = ka.generateSecret(algorithmName);
    }

    // From either branch, kp holds the new local pair and secret holds the agreed key.
    byte[] serDHk = kp.getPublic().getEncoded();

    KeyMaterial2 keyMaterial = new KeyMaterial2();
    // The derived shared secret goes into peerBytes and this side's encoded public key into
    // secretBytes. Callers must read the fields in that sense.
    keyMaterial.setPeerBytes(secret.getEncoded());
    keyMaterial.setSecretBytes(serDHk);

    return keyMaterial;
  }

  /**
   * Finishes an exchange begun by createEcdhKeyBundle. init must be the KeyAgreement from that
   * bundle, already bound to its private key. The algorithm string has the same two-part form as
   * in deriveEcdhSharedSecret.
   */
  public static byte[] computeAgreementSecret(byte[] peerPublicKeyEncoded, KeyAgreement init, String algorithm) throws Exception {

    String[] keyAgreementParam;

    keyAgreementParam = StringUtils.tokenize(algorithm, "/");
    String keyExchangeAlgorithm = keyAgreementParam[0];
    String algorithmName = keyAgreementParam[1];

    if (CryptoConstant.CC_KA_ECDH.getAlgorithmName().equalsIgnoreCase(keyExchangeAlgorithm)) {

      KeyFactory ecKeyFactory = (defaultProvider != null)
              ? KeyFactory.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName(), defaultProvider)
              : KeyFactory.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName());

      PublicKey ecPublicKey = ecKeyFactory.generatePublic(new X509EncodedKeySpec(peerPublicKeyEncoded));

      // Supplies the peer's key as the last and only phase, so generateSecret can follow straight
      // away.
      init.doPhase(ecPublicKey, true);

      SecretKey sharedSecret = init.generateSecret(algorithmName);
      return sharedSecret.getEncoded();
    }
    else {
      throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
  }

  /**
   *
   * Encrypt message with secrete symmetric key
   *
   * @param input message to be encrypted
   * @param secretKey symmetric key
   * @param cipher symmetric algorithm to be used
   * @param ivc initialization vector
   *
   */
  private static byte[] encryptWithIv(byte[] input, SecretKey secretKey, String cipher, byte[] ivc) throws Exception {

    // A null input gives null, whereas decryptWithIv has no such check.
    if (input == null) return null;

    try {
      byte[] result;

      Cipher enc = (defaultProvider != null)
              ? Cipher.getInstance(cipher, defaultProvider)
              : Cipher.getInstance(cipher);

      // The IV length follows the key's algorithm name, not the transformation string, and only
      // the first ivLength bytes of ivc are read. A 32-byte HMAC output used with an AES key gives
      // a 16-byte IV. ivc must be at least that long.
      if (usesIv(cipher)) {
        int ivLength = ivLengthFor(secretKey.getAlgorithm());
        enc.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivc, 0, ivLength));
      }
      else enc.init(Cipher.ENCRYPT_MODE, secretKey);

      result = enc.doFinal(input);
      return result;

    } catch (Exception e) {
      // Every failure, including unsupported-feature errors from ivLengthFor, is replaced by a
      // ProtocolException with a fixed message, and the original exception is not attached.
      throw new ProtocolException("PEIG Core - cryptographic error ");
    }
  }

  private static byte[] decryptWithIv(byte[] cipherText, SecretKey secretKey, String cipher, byte[] ivc) throws Exception {

    // A null cipherText reaches doFinal, and its failure is converted below like any other error.
    try {
      byte[] result;

      Cipher enc = (defaultProvider != null)
              ? Cipher.getInstance(cipher, defaultProvider)
              : Cipher.getInstance(cipher);

      if (usesIv(cipher)) {
        int ivLength = ivLengthFor(secretKey.getAlgorithm());
        enc.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivc, 0, ivLength));
      }
      else enc.init(Cipher.DECRYPT_MODE, secretKey);

      result = enc.doFinal(cipherText);
      return result;

    } catch (Exception e) {
      // All failures become ProtocolException "CRYPTO_ERR", the same code that
      // decryptWithPrivateKeyBytes uses for bad keys.
      throw new ProtocolException("CRYPTO_ERR");
    }
  }

  /**
   * Returns the digest of data1 followed by data2, identical to hashing their concatenation. data1
   * must not be null, while data2 may be.
   */
  public static byte[] hashWithAlgorithm(String algorithm, byte[] data1, byte[] data2) throws NoSuchAlgorithmException {

    MessageDigest digest = (defaultProvider != null)
            ? MessageDigest.getInstance(algorithm, defaultProvider)
            : MessageDigest.getInstance(algorithm);

    digest.update(data1);
    if (data2 != null) digest.update(data2);

    return digest.digest();
  }

  public static byte[] hashBytes(byte[] input, String algorithm) throws NoSuchAlgorithmException {

    // A null input gives null instead of the digest of nothing.
    if (input == null) return null;

    MessageDigest digest = (defaultProvider != null)
            ? MessageDigest.getInstance(algorithm, defaultProvider)
            : MessageDigest.getInstance(algorithm);

    digest.update(input);
    return digest.digest();
  }

  /**
   *
   * HMAC computation of byte array of bytes
   *
   * @param key shared key (H bytes)
   * @param msg original message (bytes)
   * @param algorithm HMAC algorithm to be used
   *
   */
  private static byte[] hmacBytes(byte[] key, byte[] msg, String algorithm) throws Exception {

    Mac mac = (defaultProvider != null)
            ? Mac.getInstance(algorithm, defaultProvider)
            : Mac.getInstance(algorithm);

    // The key bytes are used as-is, labelled with the Mac algorithm name. SecretKeySpec rejects a
    // null or empty key with IllegalArgumentException.
    mac.init(new SecretKeySpec(key, algorithm));
    byte[] hmac = mac.doFinal(msg);

    return hmac;
  }

  public static byte[] hmacString(byte[] key, String msg, String algorithm, String charset) throws Exception {

    // The message is encoded with the named charset, and an unknown charset name throws.
    return hmacBytes(key, msg.getBytes(charset), algorithm);
  }

  private static byte[] hmacWithCounter(byte[] key, String msg, int counter, String algorithm, String charset) throws Exception {

    // The counter is appended as decimal text, so msg "PEIGiv" with counter 12 hashes the string
    // "PEIGiv12".
    return hmacBytes(key, (msg + String.valueOf(counter)).getBytes(charset), algorithm);
  }

  private static byte[] hmacWithCharsAndTime(byte[] key, String msg, char[] token, long time, String algorithm, String charset) throws Exception {

    String message;

    // Without a token the time follows msg directly. With one the message is msg, then the token's
    // chars, then the time in decimal: msg "M", token "ab", time 5 gives "Mab5".
    if (token == null) {
      message = msg + String.valueOf(time);
    } else {
      message = msg + new String(token) + String.valueOf(time);
    }

    return hmacBytes(key, message.getBytes(charset), algorithm);
  }

  public static byte[] hmacSign(byte[] message, byte[] key, String algorithm, String charset) throws Exception {

    if (key == null) throw new InternalBindingException("PEIG Core - unsupported feature ");

    // Two-level MAC: a signing subkey is first derived as the HMAC of the fixed label, then the
    // message is MACed under that subkey. The subkey is as long as the Mac output.
    byte[] zSign = hmacString(key, "signature", algorithm, charset);
    byte[] zValue = hmacBytes(zSign, message, algorithm);

    return zValue;
  }

  /**
   * cipher is a JCA transformation; its first part names the key algorithm and its second part, if
   * present, the mode.
   */
  public static byte[] encryptWithDerivedKey(byte[] plainTxt, byte[] secret, String algorithm, String cipher, int symKeyLength, int cntr, String charset) throws Exception {

    if (secret == null) throw new InternalBindingException("PEIG Core - unsupported feature ");

    String algorithmName = algorithmName(cipher);

    // Converts the requested key size in bits into the byte length the key must have.
    int symKeyLenght = keyLengthFor(algorithmName, symKeyLength);
    byte[] encryptHmac = hmacString(secret, "encryption", algorithm, charset);
    // The HMAC output is resized to the key length. With HMAC-SHA256 and AES-128, the 32-byte
    // output becomes a 16-byte key.
    encryptHmac = ByteUtils.copyBytesPadded(encryptHmac, symKeyLenght);
    SecretKeySpec secretEnc = new SecretKeySpec(encryptHmac, algorithmName);

    byte[] encryptIv = null;

    // The IV is the HMAC of "PEIGiv" plus the decimal counter, so a different cntr gives a
    // different IV under the same secret. In modes without an IV, encryptIv stays null and is
    // never read.
    if (usesIv(cipher)) encryptIv = hmacWithCounter(secret, "PEIGiv", cntr, algorithm, charset);

    return encryptWithIv(plainTxt, secretEnc, cipher, encryptIv);
  }

  public static byte[] decryptWithDerivedKey(byte[] cipherTxt, byte[] secret, String algorithm, String cipher, int symKeyLength, int cntr, String charset) throws Exception {

    if (secret == null) throw new InternalBindingException("PEIG Core - unsupported feature ");

    String algorithmName = algorithmName(cipher);

    int symKeyLenght = keyLengthFor(algorithmName, symKeyLength);

    // The key is derived exactly as in encryptWithDerivedKey, from the "encryption" label.
    byte[] encryptHmac = hmacString(secret, "encryption", algorithm, charset);
    encryptHmac = ByteUtils.copyBytesPadded(encryptHmac, symKeyLenght);
    SecretKeySpec secretEnc = new SecretKeySpec(encryptHmac, algorithmName);

    byte[] encryptIv = null;

    if (usesIv(cipher)) encryptIv = hmacWithCounter(secret, "AIMiv", cntr, algorithm, charset);

    return decryptWithIv(cipherTxt, secretEnc, cipher, encryptIv);
  }

  /**
   * Returns a key length in bytes. Unlisted sizes fall back to the algorithm's default: AES with
   * 100 bits gives 16. An algorithm other than 3DES, DES or AES throws.
   */
  private static int keyLengthFor(String algorithm, int keySize) {

    int symKeyLength = -1;

    /*
     * Key-CEP algorithm - symmetric key length
     * supported symmetric algorithms: 3DES, AES, DES
     */
    if (CryptoConstant.CC_SC_3DES.getAlgorithmName().equalsIgnoreCase(algorithm)) {
      // 3DES defaults to 24 bytes; 112 bits maps to a 16-byte two-key form and 168 bits to 24
      // bytes.
      symKeyLength = 24;
      if (keySize == 112) symKeyLength = 16;
      if (keySize == 168) symKeyLength = 24;
    }

    if (CryptoConstant.CC_SC_DES.getAlgorithmName().equalsIgnoreCase(algorithm)) {
      symKeyLength = 8;
      if (keySize == 56) symKeyLength = 8;
    }

    if (CryptoConstant.CC_SC_AES.getAlgorithmName().equalsIgnoreCase(algorithm)) {
      // AES maps 128, 192 and 256 bits to 16, 24 and 32 bytes, and defaults to 16.
      symKeyLength = 16;
      if (keySize == 128) symKeyLength = 16;
      if (keySize == 192) symKeyLength = 24;
      if (keySize == 256) symKeyLength = 32;
    }

    if (symKeyLength < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");

    return symKeyLength;
  }

  /**
   * IV length equals the cipher's block size: 8 bytes for DES and 3DES, 16 for AES. Any other name
   * throws.
   */
  private static int ivLengthFor(String algorithm) {

    int ivLength = -1;

    /*
     * Key-CEP algorithm - initial vector length
     * supported initial vector algorithms: 3DES, AES, DES
     */
    if (CryptoConstant.CC_SC_3DES.getAlgorithmName().equalsIgnoreCase(algorithm)) ivLength = 8;
    if (CryptoConstant.CC_SC_DES.getAlgorithmName().equalsIgnoreCase(algorithm)) ivLength = 8;
    if (CryptoConstant.CC_SC_AES.getAlgorithmName().equalsIgnoreCase(algorithm)) ivLength = 16;

    if (ivLength < 0) throw new InternalBindingException("PEIG Core - unsupported feature ");

    return ivLength;
  }

  /**
   * Returns the first '/'-separated token, the key algorithm of a transformation such as a
   * cipher/mode/padding string.
   */
  private static String algorithmName(String transformator) {

    String[] result = StringUtils.tokenize(transformator, "/");
    return result[0];
  }

  private static boolean usesIv(String algoritm) {

    // A bare name with no '/' uses the provider's default mode and gets no IV. A null argument
    // throws NullPointerException in containsSeparator.
    if (!containsSeparator(algoritm, "/")) return false;

    String[] transformationArray = StringUtils.tokenize(algoritm, "/");

    String modulName = transformationArray[1];

    // Only CBC and GCM get an IV; every other mode is initialized with the key alone.
    if (CryptoConstant.CC_MODE_CBC.getAlgorithmName().equalsIgnoreCase(modulName)) return true;

    if (CryptoConstant.CC_MODE_GCM.getAlgorithmName().equalsIgnoreCase(modulName)) return true;

    return false;
  }

  /**
   * In these validators an empty value, null or the NONE marker counts as valid, treating the
   * setting as optional. Any other value is valid only if AlgorithmAvailability reports the named
   * service.
   */
  public static boolean isValidHashSpec(String val) {
    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val)) return true;
    if (val == null) return true;
    if (val.length() <= 0) return true;
    return AlgorithmAvailability.hasMessageDigest(val);
  }

  /**
   * When the third value is empty, null or NONE, null is passed in its place, so only the
   * algorithm and size are checked.
   */
  public static boolean isValidCipherKeySpec(String val1, int val2, String val3) {
    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val1)) return true;
    if (val1 == null) return true;
    if (val1.length() <= 0) return true;

    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val3)) return AlgorithmAvailability.hasKeyPairGenerator(val1, val2, null);
    if (val3 == null) return AlgorithmAvailability.hasKeyPairGenerator(val1, val2, null);
    if (val3.length() <= 0) return AlgorithmAvailability.hasKeyPairGenerator(val1, val2, null);

    return AlgorithmAvailability.hasKeyPairGenerator(val1, val2, val3);
  }

  public static boolean isValidKeyLength(String val1, int val2) {
    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val1)) return true;
    if (val1 == null) return true;
    if (val1.length() <= 0) return true;
    return AlgorithmAvailability.hasKeyedCipher(val1, val2);
  }

  public static boolean isValidMacSpec(String val) {
    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val)) return true;
    if (val == null) return true;
    if (val.length() <= 0) return true;
    return AlgorithmAvailability.hasCipher(val);
  }

  public static boolean isValidSignSpec(String val) {
    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val)) return true;
    if (val == null) return true;
    if (val.length() <= 0) return true;
    return AlgorithmAvailability.hasMac(val);
  }

  public static boolean isValidKeyAgreementSpec(String val) {
    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val)) return true;
    if (val == null) return true;
    if (val.length() <= 0) return true;
    return AlgorithmAvailability.hasKeyAgreement(val);
  }

  public static boolean isValidPadSpec(String val) {
    if (CryptoConstant.CC_NONE.getAlgorithmName().equalsIgnoreCase(val)) return true;
    if (val == null) return true;
    if (val.length() <= 0) return true;
    return AlgorithmAvailability.hasSignature(val);
  }

  /**
   * Plain substring test; a null searchWord throws NullPointerException.
   */
  private static boolean containsSeparator(String searchWord, String separator) {
    if (searchWord.indexOf(separator) >= 0)
      return true;
    else
      return false;
  }

  /**
   * Same scheme as encryptWithDerivedKey, with the "sync" key label. The IV depends on token and
   * time, so decryption must use the same token and time values.
   */
  public static byte[] encryptWithSyncKey(byte[] plainTxt, byte[] secret, String algorithm, String cipher, int symKeyLength, char[] token, long time, String charset) throws Exception {

    if (secret == null) throw new InternalBindingException("PEIG Core - unsupported feature ");

    String algorithmName = algorithmName(cipher);

    int symKeyLenght = keyLengthFor(algorithmName, symKeyLength);

    byte[] encryptHmac = hmacString(secret, "sync", algorithm, charset);
    encryptHmac = ByteUtils.copyBytesPadded(encryptHmac, symKeyLenght);
    SecretKeySpec secretEnc = new SecretKeySpec(encryptHmac, algorithmName);

    byte[] encryptIv = null;

    // The IV is the HMAC of "PeigLfIv", the token chars and the decimal time, keyed by the secret.
    if (usesIv(cipher)) encryptIv = hmacWithCharsAndTime(secret, "PeigLfIv", token, time, algorithm, charset);

    return encryptWithIv(plainTxt, secretEnc, cipher, encryptIv);
  }

  /**
   * Key from the "local" label. The IV is keyed by offset rather than by the secret, so offset
   * must be non-empty whenever the mode uses an IV.
   */
  public static byte[] encryptWithLocalKey(byte[] plainTxt, byte[] secret, String algorithm, String cipher, int symKeyLength, String charset, byte[] offset) throws Exception {

    if (secret == null) throw new InternalBindingException("PEIG Core - unsupported feature ");

    String algorithmName = algorithmName(cipher);

    int symKeyLenght = keyLengthFor(algorithmName, symKeyLength);

    byte[] encryptHmac = hmacString(secret, "local", algorithm, charset);
    encryptHmac = ByteUtils.copyBytesPadded(encryptHmac, symKeyLenght);
    SecretKeySpec secretEnc = new SecretKeySpec(encryptHmac, algorithmName);

    byte[] encryptIv = null;

    // Counter 0 makes the IV message "local0", so the IV depends only on offset.
    if (usesIv(cipher)) encryptIv = hmacWithCounter(offset, "local", 0, algorithm, charset);

    return encryptWithIv(plainTxt, secretEnc, cipher, encryptIv);
  }

  /**
   * Mirror of encryptWithLocalKey: same key label, same offset-keyed IV, so the same inputs
   * reverse it.
   */
  public static byte[] decryptWithLocalKey(byte[] cipherTxt, byte[] secret, String algorithm, String cipher, int symKeyLength, String charset, byte[] offset) throws Exception {

    if (secret == null) throw new InternalBindingException("PEIG Core - unsupported feature ");

    String algorithmName = algorithmName(cipher);

    int symKeyLenght = keyLengthFor(algorithmName, symKeyLength);

    byte[] encryptHmac = hmacString(secret, "local", algorithm, charset);
    encryptHmac = ByteUtils.copyBytesPadded(encryptHmac, symKeyLenght);
    SecretKeySpec secretEnc = new SecretKeySpec(encryptHmac, algorithmName);

    byte[] encryptIv = null;

    if (usesIv(cipher)) encryptIv = hmacWithCounter(offset, "local", 0, algorithm, charset);

    return decryptWithIv(cipherTxt, secretEnc, cipher, encryptIv);
  }

  /**
   * Mirror of encryptWithSyncKey; the same secret, token and time must be supplied.
   */
  public static byte[] decryptWithSyncKey(byte[] cipherTxt, byte[] secret, String algorithm, String cipher, int symKeyLength, char[] token, long time, String charset) throws Exception {

    if (secret == null) throw new InternalBindingException("PEIG Core - unsupported feature ");

    String algorithmName = algorithmName(cipher);

    int symKeyLenght = keyLengthFor(algorithmName, symKeyLength);

    byte[] decryptHmac = hmacString(secret, "sync", algorithm, charset);
    decryptHmac = ByteUtils.copyBytesPadded(decryptHmac, symKeyLenght);
    SecretKeySpec secretDec = new SecretKeySpec(decryptHmac, algorithmName);

    byte[] decryptIv = null;

    if (usesIv(cipher)) decryptIv = hmacWithCharsAndTime(secret, "PeigLfIv", token, time, algorithm, charset);

    return decryptWithIv(cipherTxt, secretDec, cipher, decryptIv);
  }

  public static byte[] signWithProfile(
          byte[] data,
          byte[] key,
          String algorithm,
          String signature,
          ProtocolVersion protocolVersion,
          String curve
  ) throws Exception {

    PrivateKey privateKey;

    // A null key gives null instead of a signature, and a null protocolVersion throws
    // NullPointerException at the switch.
    if (key == null) return null;

    switch (protocolVersion) {
      case AP_4_UKP:
      case AP_5_UKP2: {
        KeyFactory keyFactory = (defaultProvider != null)
                ? KeyFactory.getInstance(algorithm, defaultProvider)
                : KeyFactory.getInstance(algorithm);
        // For AP_4_UKP and AP_5_UKP2 the key is raw PKCS#8 DER.
        PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(key);
        privateKey = keyFactory.generatePrivate(encodedKeySpec);
        break;
      }
      case AP_6_UKP3: {
        // For AP_6_UKP3 the key bytes are the raw private scalar on the named curve. new
        // BigInteger(byte[]) reads them as signed two's complement, so a first byte of 0x80 or
        // above gives a negative number.
        privateKey = ecPrivateKeyFromScalar(new BigInteger(key), curve);
        break;
      }
      default:
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }

    Signature sig;
    sig = (defaultProvider != null)
            ? Signature.getInstance(signature, defaultProvider)
            : Signature.getInstance(signature);

    // The Signature is initialized before data is fed, and sign() then returns the encoded
    // signature.
    sig.initSign(privateKey);
    sig.update(data);

    return sig.sign();
  }

  public static boolean verifyWithProfile(
          byte[] data,
          byte[] signedData,
          byte[] key,
          String keyAlgorithm,
          String signatureAlgorithm,
          ProtocolVersion protocolVersion,
          String curve
  ) throws Exception {

    // Any missing input returns false rather than throwing.
    if (key == null) return false;
    if (data == null) return false;
    if (signedData == null) return false;

    PublicKey publicKey;

    switch (protocolVersion) {
      case AP_4_UKP:
      case AP_5_UKP2: {
        // For AP_4_UKP and AP_5_UKP2 the key is X.509 DER, parsed with keyAlgorithm.
        publicKey = parsePublicKey(key, keyAlgorithm);
        break;
      }
      case AP_6_UKP3: {

        final String spec = curve;

        final byte[] encoded = key;

        // This factory always comes from a new Bouncy Castle provider, independent of
        // defaultProvider, because it must accept Bouncy Castle's own ECPublicKeySpec.
        KeyFactory keyFactory = KeyFactory.getInstance( CryptoConstant.CC_AC_ECDSA.getAlgorithmName(), new BouncyCastleProvider());

        // An unknown curve name makes getParameterSpec return null, which fails with
        // NullPointerException on the next line.
        ECNamedCurveParameterSpec parameterSpec = ECNamedCurveTable.getParameterSpec(spec);

        ECDomainParameters domainParams = new ECDomainParameters(parameterSpec.getCurve(),
                parameterSpec.getG(),
                parameterSpec.getN(),
                parameterSpec.getH());

        // The key is an encoded curve point in compressed or uncompressed form. An encoding that
        // does not decode to a point on the curve throws.
        ECPoint Q = domainParams.getCurve().decodePoint(encoded);

        publicKey = (ECPublicKey) keyFactory.generatePublic(new ECPublicKeySpec(Q, parameterSpec));

        break;
      }
      default:
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }

    if (publicKey == null) return false;

    Signature sig;
    sig = (defaultProvider != null)
            ? Signature.getInstance(signatureAlgorithm, defaultProvider)
            : Signature.getInstance(signatureAlgorithm);

    sig.initVerify(publicKey);
    sig.update(data);

    // A mismatched signature returns false, while a malformed signature encoding may throw
    // SignatureException.
    return sig.verify(signedData);
  }

  /**
   * Turns a raw scalar into a JCA private key. The Bouncy Castle named-curve parameters are
   * rebuilt as an ECNamedCurveSpec, a standard ECParameterSpec, so a KeyFactory from any provider
   * can accept them.
   */
  private static PrivateKey ecPrivateKeyFromScalar(BigInteger dA, String spec)  {

    ECNamedCurveParameterSpec parameterSpec = ECNamedCurveTable.getParameterSpec(spec);

    ECNamedCurveSpec ecSpec = new ECNamedCurveSpec(spec,
            parameterSpec.getCurve(),
            parameterSpec.getG(),
            parameterSpec.getN(),
            parameterSpec.getH(),
            parameterSpec.getSeed());

    ECPrivateKeySpec prvKeySpec = new ECPrivateKeySpec(dA, ecSpec);
    PrivateKey privateKey = null;

    try {
      KeyFactory keyFactory = (defaultProvider != null)
          ? KeyFactory.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName(), defaultProvider)
          : KeyFactory.getInstance(CryptoConstant.CC_AC_EC.getAlgorithmName());

          // The scalar is passed through without a range check against the curve order.
          privateKey = keyFactory.generatePrivate(prvKeySpec);
    } catch (InvalidKeySpecException e) {
      // Both catches map every failure, including an unavailable EC algorithm, to the same
      // InternalBindingException.
      throw new InternalBindingException("PEIG Core - cryptographic error ");
    } catch (Exception e) {
      throw new InternalBindingException("PEIG Core - cryptographic error ");
    }
    return privateKey;
  }

  /**
   * Works on Bouncy Castle points directly, not JCA key objects: it picks a random scalar dA and
   * returns it with the point A = dA·G.
   */
  public static EphemeralKeyValues generateEcKeyPair(String curve) throws Exception {

    ECNamedCurveParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec(curve);
    ECPoint G = ecSpec.getG();

    EphemeralKeyValues ephemeralKeyValues =  new EphemeralKeyValues();

    BigInteger dA = randomScalar(ECNamedCurveTable.getParameterSpec(curve).getCurve());
    ECPoint A = G.multiply(dA);

    ephemeralKeyValues.setEphemeralValue(dA);
    ephemeralKeyValues.setEphemeralPoint(A);
    return ephemeralKeyValues;
  }

  private static BigInteger randomScalar(ECCurve curve) throws Exception {

    SecureRandom sr = (secureRandomProvider != null)
        ? SecureRandom.getInstance("SHA1PRNG", secureRandomProvider)
        : SecureRandom.getInstance("SHA1PRNG");

    // Draws a uniform value of the field's bit length, 0 to 2^fieldSize−1, then reduces it modulo
    // the group order, so the result lies in 0..n−1. Zero is not excluded.
    BigInteger dA = new BigInteger(curve.getFieldSize(), sr);
    BigInteger order =  curve.getOrder();
    dA = dA.mod(order);
    return dA;
  }

  /**
   * Same computation as generateEcKeyPair, returned as PeerKeyValues instead.
   */
  public static PeerKeyValues generateEcKeyPairWithPoint(String curve) throws Exception {

    ECNamedCurveParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec(curve);
    ECPoint G = ecSpec.getG();

    PeerKeyValues peerKeyValues  = new PeerKeyValues();

    BigInteger dA = randomScalar(ECNamedCurveTable.getParameterSpec(curve).getCurve());
    ECPoint A = G.multiply(dA);

    peerKeyValues.setPeerValue(dA);
    peerKeyValues.setPeerPoint(A);
    return peerKeyValues;
  }

  public static KeyMaterial computeEcdhSharedSecret(byte[] z1, byte[] z, BigInteger a, byte[] ePublicKey, String curve, String hashAlgorithm, int keysize) throws Exception {

    ECNamedCurveParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec(curve);
    ECPoint G = ecSpec.getG();

    final String spec = curve;
    final byte[] encoded = ePublicKey;

    ECNamedCurveParameterSpec parameterSpec = ECNamedCurveTable.getParameterSpec(spec);

    ECDomainParameters domainParams = new ECDomainParameters(parameterSpec.getCurve(),
        parameterSpec.getG(),
        parameterSpec.getN(),
        parameterSpec.getH());

    // B is decoded from its point encoding and must lie on the named curve.
    ECPoint B = domainParams.getCurve().decodePoint(encoded);
    // z1 and z are read as signed big-endian integers, like the scalar in signWithProfile.
    BigInteger r = new BigInteger(z1);
    BigInteger A1 = new BigInteger(z);
    // Computes C = A1·G + r·B and then the shared point A = a·C. C is returned so the caller keeps
    // the combined point.
    ECPoint C = G.multiply(A1).add(B.multiply(r));
    ECPoint A = C.multiply(a);

    /* uncompressed point encoding */
    byte[] kA = A.getEncoded(false);

    // The key is the digest of A's uncompressed encoding, cut to keysize/8 bytes. keysize 128
    // keeps 16 bytes of a 32-byte SHA-256 digest, and integer division turns keysize 100 into 12
    // bytes.
    byte[] keyMaterial = getDigest(hashAlgorithm).digest(kA);
    byte[] encodedKey = ByteUtils.truncateBytes(keyMaterial, keysize / 8);

    KeyMaterial result = new KeyMaterial();
    result.setEncodedKey(encodedKey);
    result.setKeyPoint(C);
    return result;
  }

  /**
   * Computes an unkeyed digest of z followed by the uncompressed encoding of A and compares it
   * with macBytesA, returning true only on equality.
   */
  public static boolean verifySharedSecretMac(byte[] macBytesA, ECPoint A, byte[] z, String digest) throws Exception {

    /* uncompressed point encoding */
    byte[] kA = A.getEncoded(false );

    byte[] macInput = ByteUtils.concatBytes(z, kA );
    byte[] macOutput = getDigest(digest).digest(macInput);

    if (ByteUtils.bytesEqual(macBytesA, macOutput)) return true;
    else return  false;
  }

  public static SharedSecretHolder computeSignatureScalar(byte[] macApr, BigInteger a, byte[] z, String curve, String digest) throws Exception {

    // i is the digest of macApr read as a signed integer, so a digest whose first byte is 0x80 or
    // above gives a negative i.
    BigInteger A1 = new BigInteger(z);
    BigInteger i = new BigInteger(getDigest(digest).digest(macApr));
    BigInteger s = a.subtract(i.multiply(A1));
    BigInteger n = ECNamedCurveTable.getParameterSpec(curve).getCurve().getOrder();
    // mod always returns a value in 0..n−1, so a negative difference wraps: with a=3, i·A1=5 and
    // n=7, s is -2 mod 7 = 5.
    s = s.mod(n);

    SharedSecretHolder result = new SharedSecretHolder();
    result.setSharedSecret(s);
    return result;
  }

  /**
   * Returns a new MessageDigest each time, so callers share no digest state.
   */
  private static MessageDigest getDigest(String digest) throws Exception {
    return (defaultProvider != null)
        ? MessageDigest.getInstance(digest, defaultProvider)
        : MessageDigest.getInstance(digest);
  }
}
