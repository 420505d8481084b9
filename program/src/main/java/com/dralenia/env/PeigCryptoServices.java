/*
 * Static cryptographic helpers, most of which build their JCA object through the shared
 * securityProvider, or secureRandomProvider for randomness, and fall back to the platform default
 * when that field is null. Random bytes and version-4 UUID strings come from a new SecureRandom on
 * each call. Asymmetric key generation, X.509 and PKCS#8 key decoding, encrypt, decrypt and
 * signatures sit beside a three-step key agreement: step 1 and step 3 run on one side and share
 * one KeyAgreement object, and step 2 runs on the peer. Session, LF-Sync and local symmetric
 * operations each derive a cipher key, and for CBC or GCM an IV, by HMAC-ing a fixed label under a
 * base secret before calling the private symmetric routines. Schnorr-style helpers on Bouncy
 * Castle named curves produce key pairs, commitments, a hashed session key and proofs.
 */
package com.dralenia.env;

import com.dralenia.common.util.StringUtils;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.jce.JceProviderControl;
import com.dralenia.peig_core.PeigCoreDHStep1Out;
import com.dralenia.peig_core.PeigCoreDHStep2Out;
import com.dralenia.peig_core.PeigCoreSchnorrKeyPair;
import com.dralenia.peig_core.PeigCoreSchnorrPeigCommit;
import com.dralenia.peig_core.PeigCoreSchnorrPeigProof;
import com.dralenia.peig_core.PeigCoreSchnorr_KDF;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.CryptoCodes;
import com.dralenia.tools.Arrays;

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
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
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

/**
 * Holds only static state. securityProvider and secureRandomProvider are public and mutable and
 * are read again on every call, so assigning them changes the provider for all later operations;
 * null means the default JCA lookup by algorithm name. SKIP1024_MODULUS reads its byte table with
 * signum 1, so the array is taken as an unsigned magnitude. Without that, the leading 0xf4 byte
 * would make the modulus negative.
 */
public final class PeigCryptoServices {
	/** Provider used in crypto operations */
	public static Provider securityProvider = null;
	/** Provider used in secure random number generation */
	public static Provider secureRandomProvider = null;
	
	
	/** Name of the random number generator used in this environment */
	public static final String PEIG_RANDOM_GENERATOR = "SHA1PRNG";

	/** Skip DH 1024 bit modulus encoded as byte array */
	private static final byte[] SKIP1024_MODULUS_BYTES = { (byte)0xf4,
		(byte)0x88, (byte)0xfd, (byte)0x58, (byte)0x4e, (byte)0x49,
		(byte)0xdb, (byte)0xcd, (byte)0x20, (byte)0xb4, (byte)0x9d,
		(byte)0xe4, (byte)0x91, (byte)0x07, (byte)0x36, (byte)0x6b,
		(byte)0x33, (byte)0x6c, (byte)0x38, (byte)0x0d, (byte)0x45,
		(byte)0x1d, (byte)0x0f, (byte)0x7c, (byte)0x88, (byte)0xb3,
		(byte)0x1c, (byte)0x7c, (byte)0x5b, (byte)0x2d, (byte)0x8e,
		(byte)0xf6, (byte)0xf3, (byte)0xc9, (byte)0x23, (byte)0xc0,
		(byte)0x43, (byte)0xf0, (byte)0xa5, (byte)0x5b, (byte)0x18,
		(byte)0x8d, (byte)0x8e, (byte)0xbb, (byte)0x55, (byte)0x8c,
		(byte)0xb8, (byte)0x5d, (byte)0x38, (byte)0xd3, (byte)0x34,
		(byte)0xfd, (byte)0x7c, (byte)0x17, (byte)0x57, (byte)0x43,
		(byte)0xa3, (byte)0x1d, (byte)0x18, (byte)0x6c, (byte)0xde,
		(byte)0x33, (byte)0x21, (byte)0x2c, (byte)0xb5, (byte)0x2a,
		(byte)0xff, (byte)0x3c, (byte)0xe1, (byte)0xb1, (byte)0x29,
		(byte)0x40, (byte)0x18, (byte)0x11, (byte)0x8d, (byte)0x7c,
		(byte)0x84, (byte)0xa7, (byte)0x0a, (byte)0x72, (byte)0xd6,
		(byte)0x86, (byte)0xc4, (byte)0x03, (byte)0x19, (byte)0xc8,
		(byte)0x07, (byte)0x29, (byte)0x7a, (byte)0xca, (byte)0x95,
		(byte)0x0c, (byte)0xd9, (byte)0x96, (byte)0x9f, (byte)0xab,
		(byte)0xd0, (byte)0x0a, (byte)0x50, (byte)0x9b, (byte)0x02,
		(byte)0x46, (byte)0xd3, (byte)0x08, (byte)0x3d, (byte)0x66,
		(byte)0xa4, (byte)0x5d, (byte)0x41, (byte)0x9f, (byte)0x9c,
		(byte)0x7c, (byte)0xbd, (byte)0x89, (byte)0x4b, (byte)0x22,
		(byte)0x19, (byte)0x26, (byte)0xba, (byte)0xab, (byte)0xa2,
		(byte)0x5e, (byte)0xc3, (byte)0x55, (byte)0xe9, (byte)0x2f,
		(byte)0x78, (byte)0xc7 };

	/** Skip DH 1024 bit modulus as a BigInteger */
	private static final BigInteger SKIP1024_MODULUS = new BigInteger(1,
		SKIP1024_MODULUS_BYTES);

	/** Skip DH base parameter as a BigInteger */
	private static final BigInteger SKIP1024_BASE = BigInteger.valueOf(2);
	
	/**
	 * Label used both as the HMAC message for the local key and as the prefix of the local IV
	 * message, so doLocalEncrypt and doLocalDecrypt derive the same values from the same inputs.
	 */
	public static final String TXT_LOCAL = "local";
	private static final int BYTE_SIZE = 8;


	/**
	 *
	 * This class contains only static methods
	 *
	 */
	private PeigCryptoServices() {
		//no implementation needed
	}

	/**
	 * Fills exactly length bytes. A negative length fails in the array allocation, and zero
	 * returns an empty array. A new SecureRandom is obtained for each call.
	 */
	public static byte[] generateRandom(int length) throws NoSuchAlgorithmException {
		byte[] random = new byte[length];
		SecureRandom rand = secureRandomProvider != null ? SecureRandom.getInstance(PEIG_RANDOM_GENERATOR, secureRandomProvider)
		: SecureRandom.getInstance(PEIG_RANDOM_GENERATOR);
		rand.nextBytes(random);
		return random;
	}

	/**
	 * Builds a random UUID string in the 8-4-4-4-12 hex layout from 16 random bytes.
	 */
	public static String generateUUID() throws NoSuchAlgorithmException {
				

        byte[] data = generateRandom(16);
        // These four masks force the version nibble to 4 and the top two variant bits to 10, as a
        // version-4 UUID requires; the remaining 122 bits stay random.
        data[6] &= 0x0f;  /* clear version        */
        data[6] |= 0x40;  /* set to version 4     */
        data[8] &= 0x3f;  /* clear variant        */
        data[8] |= 0x80;  /* set to IETF variant  */
        long msb = 0;
        long lsb = 0;
        int i;
        // Packs bytes 0..7 big-endian into msb and bytes 8..15 into lsb; the & 0xff keeps sign
        // extension of negative bytes from smearing ones over the higher bits.
        for (i=0; i<8; i++)
            msb = (msb << 8) | (data[i] & 0xff);
        for (i=8; i<16; i++)
            lsb = (lsb << 8) | (data[i] & 0xff);
        long mostSigBits = msb;
        long leastSigBits = lsb;
        // Cuts msb into 32, 16 and 16 bits and lsb into 16 and 48 bits. The shifts leave higher
        // bits in place, but digits() masks each value down to its own width.
        return (digits(mostSigBits >> 32, 8) + "-" +
                digits(mostSigBits >> 16, 4) + "-" +
                digits(mostSigBits, 4) + "-" +
                digits(leastSigBits >> 48, 4) + "-" +
                digits(leastSigBits, 12));
	}
	
	/**
	 * Formats the low digits*4 bits of val as exactly digits hex characters, keeping any leading
	 * zeros.
	 */
	private static String digits(long val, int digits) {
        // hi is a marker bit just above the field. OR-ing it in gives a number with digits+1 hex
        // digits whose first digit is 1, and substring(1) drops that marker. Example: digits=4 and
        // val=0x2a give hi=0x10000 and 0x1002a, which trims to 002a.
        long hi = 1L << (digits * 4);
        return StringUtils.toHexString(hi | (val & (hi - 1))).substring(1);
    }
	
	/**
	 * Creates a key pair for the profile's asymmetric algorithm, with a new SecureRandom as its
	 * source.
	 */
	public static KeyPair generateAssymetricKeyPair(PeigCoreSecurityProfile sProf) throws Exception  {    
		KeyPairGenerator keyGen;
		// EC and ECDSA are matched case-insensitively and initialised from the profile's
		// named-curve string. Every other algorithm is initialised by key size only, so the
		// profile must supply whichever value the chosen branch reads.
		if(CryptoCodes.CC_AC_EC.getValue().equalsIgnoreCase(sProf.getAsymetricKeyAlgorithm()) ||
				CryptoCodes.CC_AC_ECDSA.getValue().equalsIgnoreCase(sProf.getAsymetricKeyAlgorithm())){
			ECGenParameterSpec ecsp = new ECGenParameterSpec(sProf.getECGenParameterSpec());
			keyGen = securityProvider != null ? KeyPairGenerator.getInstance(sProf.getAsymetricKeyAlgorithm(), securityProvider) 
					: KeyPairGenerator.getInstance(sProf.getAsymetricKeyAlgorithm());
			SecureRandom random = secureRandomProvider != null ? SecureRandom.getInstance(PEIG_RANDOM_GENERATOR, secureRandomProvider) 
					: SecureRandom.getInstance(PEIG_RANDOM_GENERATOR);
			keyGen.initialize(ecsp, random);
		} else {
			keyGen = securityProvider != null ? KeyPairGenerator.getInstance(sProf.getAsymetricKeyAlgorithm(), securityProvider) 
					: KeyPairGenerator.getInstance(sProf.getAsymetricKeyAlgorithm());
			SecureRandom random = secureRandomProvider != null ? SecureRandom.getInstance(PEIG_RANDOM_GENERATOR, secureRandomProvider) 
					: SecureRandom.getInstance(PEIG_RANDOM_GENERATOR);
			keyGen.initialize(sProf.getAsymetricKeySize(), random);
		}
		return keyGen.generateKeyPair();
	}

	/**
	 * Same key pair as generateAssymetricKeyPair, returned as encoded bytes: the private key in
	 * the provider's default encoding, normally PKCS#8, and the public key normally in X.509.
	 * decodePubKey and the PKCS#8 decrypt path read these formats back.
	 */
	public static PeigEncodedKeyPair generateEncodedAssymetricKeyPair(PeigCoreSecurityProfile sProf) throws Exception {

		//generuj par klucov
		final KeyPair pair = generateAssymetricKeyPair(sProf);

		//vysledok
		final PeigEncodedKeyPair enKey = new PeigEncodedKeyPair();

		//zapis kluc do vysledku
		enKey.setEncodedPrivateKey(pair.getPrivate().getEncoded());
		enKey.setEncodedPublicKey(pair.getPublic().getEncoded());

		return enKey;
	}

	/**
	 * Parses an X.509 SubjectPublicKeyInfo encoding. A null input returns null instead of
	 * throwing, which the encrypt path below relies on.
	 */
	public static PublicKey decodePubKey(byte[] pubKeyEnc, String keyAlgorithm) throws Exception {

		if (pubKeyEnc == null) {
			return null;
		}

		KeyFactory peigKeyFac = securityProvider != null ? KeyFactory.getInstance(keyAlgorithm, securityProvider) 
				: KeyFactory.getInstance(keyAlgorithm);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pubKeyEnc);
		return peigKeyFac.generatePublic(x509KeySpec);
	}

	/**
	 * Decrypts with a PKCS#8-encoded private key. A null data value gives null, and a null key
	 * returns the input unchanged, so callers without a key pass data through as it is.
	 */
	public static byte[] doAsymetricMessageDecrypt(byte[] data, byte[] eKey, String keyAlgorithm, String cipherTransformation)
	throws Exception {


		//vysledok
		byte[] result;
		PrivateKey key = null;

		if (data == null) {
			return null;
		}

		if (eKey == null) {//ak nie je kluc vrat query
			return data;
		}

		// Only InvalidKeySpecException is turned into
		// PeigSecondarySecurityException("CRYPTO_ERR"). Cipher or padding failures and unknown
		// algorithm names propagate unchanged through the throws clause.
		try  {//desifruj kluc
			KeyFactory peigKeyFac = securityProvider != null ? KeyFactory.getInstance(keyAlgorithm, securityProvider) 
					: KeyFactory.getInstance(keyAlgorithm);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(eKey);
			key = peigKeyFac.generatePrivate(keySpec);
			Cipher desCipher = securityProvider != null ? Cipher.getInstance(cipherTransformation, securityProvider) 
					: Cipher.getInstance(cipherTransformation);


			desCipher.init(Cipher.DECRYPT_MODE, key);
			result = desCipher.doFinal(data);
		} catch (InvalidKeySpecException e) {
			throw new PeigSecondarySecurityException("CRYPTO_ERR");
		}

		return result;
	}

	/**
	 * Overload for an already decoded private key, with the same null rules: null data gives null,
	 * and a null key returns data unchanged.
	 */
	public static byte[] doAsymetricMessageDecrypt(byte[] data, PrivateKey key, String cipherTransformation) 
	throws Exception {

		//overenie vstupov
		if (data == null) {
			return null;
		}

		if (key == null) {//ak nie je kluc vrat query
			return data;
		}

		Cipher desCipher = securityProvider != null ? Cipher.getInstance(cipherTransformation, securityProvider) 
				: Cipher.getInstance(cipherTransformation);

		desCipher.init(Cipher.DECRYPT_MODE, key);
		return desCipher.doFinal(data);
	}

	/**
	 * Encrypts with an X.509-encoded public key. A null data value gives null, and a null key
	 * encoding returns the plaintext unchanged.
	 */
	public static byte[] doAsymetricMessageEncrypt(byte[] data, byte[] ekey, String keyAlgorithm, 
			String cipherTransformation) throws Exception {



		if (data == null) {
			return null;
		}
		
		if (ekey == null) {//ak nie je kluc vrat query
			return data;
		}

		// decodePubKey returns null only for null input, which was already handled above, so this
		// second check is a guard on its result.
		PublicKey key = decodePubKey(ekey, keyAlgorithm);

		if (key == null) {//ak nie je kluc vrat query
			return data;
		}


		Cipher desCipher = securityProvider != null ? Cipher.getInstance(cipherTransformation, securityProvider) 
				: Cipher.getInstance(cipherTransformation);
		desCipher.init(Cipher.ENCRYPT_MODE, key);
		return desCipher.doFinal(data);
	}

	/**
	 * First step of the initiator's key agreement. It creates an EC key pair on the profile's
	 * curve, initialises a KeyAgreement with the private half, and returns that live KeyAgreement
	 * with the encoded public key. The same KeyAgreement object must later be passed to
	 * keyAgreementProtocolStep3.
	 */
	public static PeigCoreDHStep1Out keyAgreementProtocolStep1(PeigCoreSecurityProfile sProf) throws Exception {
		// The profile name has the form method/cipher. Only the method part is read here, and only
		// the ECDH method is supported; any other method throws UnsupportedOperationException.
		String[] part = StringUtils.split(sProf.getInitKeyAgreementAlgorithmName(), "/");
		String keyAgreementMethod = part[0];
		if(CryptoCodes.CC_KA_ECDH.getValue().equalsIgnoreCase(keyAgreementMethod)) {
			KeyPairGenerator peigKpairGen = securityProvider != null ? KeyPairGenerator.getInstance(CryptoCodes.CC_AC_EC.getValue(), securityProvider) 
					: KeyPairGenerator.getInstance(CryptoCodes.CC_AC_EC.getValue());
			ECGenParameterSpec ecsp = new ECGenParameterSpec(sProf.getECGenParameterSpec());
			SecureRandom random = secureRandomProvider != null ? SecureRandom.getInstance(PEIG_RANDOM_GENERATOR, secureRandomProvider) 
					: SecureRandom.getInstance(PEIG_RANDOM_GENERATOR);
			peigKpairGen.initialize(ecsp, random);
			KeyAgreement peigKeyAgree = securityProvider != null ? KeyAgreement.getInstance(keyAgreementMethod, securityProvider) 
					: KeyAgreement.getInstance(keyAgreementMethod);
			KeyPair aimKpair = peigKpairGen.generateKeyPair();
			peigKeyAgree.init(aimKpair.getPrivate());
			byte[] aimPubKeyEnc = aimKpair.getPublic().getEncoded();
			PeigCoreDHStep1Out out = new PeigCoreDHStep1Out();
			out.setKeyAgreement(peigKeyAgree);
			out.setPubKey(aimPubKeyEnc);
			return out;
		}
		
		throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
	}

	/**
	 * Responder step. It decodes the initiator's public key, creates its own key pair, completes
	 * the agreement in one phase, and returns both the encoded shared secret and its own encoded
	 * public key, which goes back to the initiator for step 3.
	 */
	public static PeigCoreDHStep2Out keyAgreementProtocolStep2(byte[] aimPubKeyEnc, PeigCoreSecurityProfile sProf) throws Exception {
	
		//pubkey pre AIM
		byte[] peigPubKeyEnc;

		//zdielany kluc PEIG
		SecretKey peigSharedKey;

		String[] part = split(sProf.getInitKeyAgreementAlgorithmName(), "/");
		
		String keyAgreementMethod = part[0];

		// part[1] names the algorithm passed to generateSecret, so the profile string must contain
		// a slash here, unlike step 1, which reads only part[0].
		String cipherAlgorithm = part[1];
		KeyPair peigKpair;
		
		// The ECDH branch needs both sides on the same named curve from the profile; otherwise
		// doPhase rejects the peer key.
		if(CryptoCodes.CC_KA_ECDH.getValue().equalsIgnoreCase(keyAgreementMethod)) {


			KeyFactory peigKeyFac = securityProvider != null ? KeyFactory.getInstance(keyAgreementMethod, securityProvider) 
					: KeyFactory.getInstance(keyAgreementMethod);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(aimPubKeyEnc);
			PublicKey aimPubKey = peigKeyFac.generatePublic(x509KeySpec);
			
			KeyPairGenerator peigKpairGen = securityProvider != null ? KeyPairGenerator.getInstance(CryptoCodes.CC_AC_EC.getValue(), securityProvider) 
					: KeyPairGenerator.getInstance(CryptoCodes.CC_AC_EC.getValue());
			ECGenParameterSpec ecsp = new ECGenParameterSpec(sProf.getECGenParameterSpec());
			SecureRandom random = secureRandomProvider != null ? SecureRandom.getInstance(PEIG_RANDOM_GENERATOR, secureRandomProvider) 
					: SecureRandom.getInstance(PEIG_RANDOM_GENERATOR);
			peigKpairGen.initialize(ecsp, random);
			KeyAgreement peigKeyAgree = securityProvider != null ? KeyAgreement.getInstance(CryptoCodes.CC_KA_ECDH.getValue(), securityProvider) 
					: KeyAgreement.getInstance(CryptoCodes.CC_KA_ECDH.getValue());
			peigKpair = peigKpairGen.generateKeyPair();
			peigKeyAgree.init(peigKpair.getPrivate());
			// lastPhase=true, because two-party agreement has a single phase; generateSecret below
			// may be called only after it.
			peigKeyAgree.doPhase(aimPubKey, true);
			peigSharedKey = peigKeyAgree.generateSecret(cipherAlgorithm);

		} 
		else {
			
			// Any method other than ECDH uses classic Diffie-Hellman over the fixed Skip modulus
			// and base 2. The method name doubles as the algorithm for KeyFactory,
			// KeyPairGenerator and KeyAgreement. Step 1 and step 3 accept only ECDH, so this
			// branch only pairs with a peer that runs its own matching code.
			KeyFactory peigKeyFac = securityProvider != null ? KeyFactory.getInstance(keyAgreementMethod, securityProvider) 
					: KeyFactory.getInstance(keyAgreementMethod);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(aimPubKeyEnc);
			PublicKey aimPubKey = peigKeyFac.generatePublic(x509KeySpec);
	
			//vygeneruj par kluckov
			DHParameterSpec dhParamSpec = new DHParameterSpec(SKIP1024_MODULUS, SKIP1024_BASE);
			KeyPairGenerator peigKpairGen = securityProvider != null ? KeyPairGenerator.getInstance(keyAgreementMethod, securityProvider) 
					: KeyPairGenerator.getInstance(keyAgreementMethod);
			peigKpairGen.initialize(dhParamSpec);
			KeyAgreement peigKeyAgree = securityProvider != null ? KeyAgreement.getInstance(keyAgreementMethod, securityProvider) 
					: KeyAgreement.getInstance(keyAgreementMethod);
			peigKpair = peigKpairGen.generateKeyPair();
	
			peigKeyAgree.init(peigKpair.getPrivate());
			peigKeyAgree.doPhase(aimPubKey, true);
	
			//vygeneruj zdielany kluc
			peigSharedKey = peigKeyAgree.generateSecret(cipherAlgorithm);

		}

		
		//priprav pre odoslanie
		peigPubKeyEnc = peigKpair.getPublic().getEncoded();

		final PeigCoreDHStep2Out out = new PeigCoreDHStep2Out();
		out.setSecretKey(peigSharedKey.getEncoded());
		out.setPubKey(peigPubKeyEnc);
		return out;

	}

	/**
	 * Initiator's closing step. It decodes the responder's public key from step 2, feeds it into
	 * the KeyAgreement kept from step 1, and returns the encoded shared secret, which should match
	 * the secret that step 2 returned on the other side.
	 */
	public static byte[] keyAgreementProtocolStep3(byte[] peigPubKeyEnc, KeyAgreement peigKeyAgree, String initKeyAgreementAlgorithm) throws Exception {

		byte[] out;

		String[] part = StringUtils.split(initKeyAgreementAlgorithm, "/");
		String keyAgreementMethod = part[0];
		// As in step 2, the name must have both parts; part[1] selects the secret-key algorithm
		// and must equal the one the responder used.
		String cipherAlgorithm = part[1];

		if(CryptoCodes.CC_KA_ECDH.getValue().equalsIgnoreCase(keyAgreementMethod)) {
			KeyFactory aimKeyFac = securityProvider != null ? KeyFactory.getInstance(CryptoCodes.CC_AC_EC.getValue(), securityProvider) 
					: KeyFactory.getInstance(CryptoCodes.CC_AC_EC.getValue());
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(peigPubKeyEnc);
			PublicKey peigPubKey = aimKeyFac.generatePublic(x509KeySpec);
			peigKeyAgree.doPhase(peigPubKey, true);

			//vygeneruj zdielany kluc
			SecretKey peigSKey = peigKeyAgree.generateSecret(cipherAlgorithm);

			out = peigSKey.getEncoded();	
			
			return out;
		} 

		throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
	}

	/**
	 * Shared encrypt body for all symmetric paths. A null data value returns null, and any
	 * exception, including a bad algorithm, a bad key length or a missing or short IV, is reported
	 * only as PeigSecondarySecurityException.
	 */
	private static byte[] symmetricEncrypt(byte[] data,SecretKey key, String cipherAlgorithm, byte[] initVector) throws Exception {
		try {
			
			//overenie
			if (data == null) {
				return null;
			}
			
			Cipher cipher = securityProvider != null ? Cipher.getInstance(cipherAlgorithm, securityProvider) 
					: Cipher.getInstance(cipherAlgorithm);
			
			if(isInitializationVector(cipherAlgorithm)) {
				// Takes the first 8 or 16 bytes of initVector, chosen by key algorithm, so a
				// derived HMAC value must be at least that long. The IV is used only when
				// isInitializationVector accepts the transformation.
				IvParameterSpec iv = new IvParameterSpec(initVector, 0, getInitVectorLenght(key.getAlgorithm()));

				cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			} else
				cipher.init(Cipher.ENCRYPT_MODE, key);
			
			return cipher.doFinal(data);

		} catch(Exception e) {
			throw new PeigSecondarySecurityException("PEIG Core - cryptographic error ");
		}
	}

	/**
	 * Mirror of symmetricEncrypt for decryption, except that null data is not short-circuited.
	 * Failures surface as PeigSecondarySecurityException("CRYPTO_ERR"). Both sides must derive the
	 * same key and IV for decryption to succeed.
	 */
	private static byte[] symmetricDecrypt(byte[] data, SecretKey key, String cipherAlgorithm, byte[] initVector) throws Exception {
		try {
			
			Cipher desCipher = securityProvider != null ? Cipher.getInstance(cipherAlgorithm, securityProvider) 
					: Cipher.getInstance(cipherAlgorithm);
			if(isInitializationVector(cipherAlgorithm)) {
				IvParameterSpec iv = new IvParameterSpec(initVector, 0, getInitVectorLenght(key.getAlgorithm()));
				desCipher.init(Cipher.DECRYPT_MODE, key, iv);
			}
			else
				desCipher.init(Cipher.DECRYPT_MODE, key);
			
			return desCipher.doFinal(data);
		} catch(Exception e) {
			throw new PeigSecondarySecurityException("CRYPTO_ERR"); 
		}
	}

	/**
	 * Hashes b1 followed by b2. b1 is required, while a null b2 is skipped, so the result then
	 * equals the digest of b1 alone.
	 */
	public static byte[] newFileDigest(String method, byte[] b1, byte[] b2) throws NoSuchAlgorithmException {
		
		MessageDigest dig = securityProvider != null ? MessageDigest.getInstance(method, securityProvider) 
				: MessageDigest.getInstance(method);
		dig.update(b1);
		if(b2!=null)
			dig.update(b2);
		return dig.digest();
	}

	/**
	 * Single-buffer hash. A null message yields null instead of an exception.
	 */
	public static byte[] doDigest(byte[] message, String hashAlgorithm) throws NoSuchAlgorithmException {

		if (message == null) {
			return null;
		}
		
		MessageDigest dig = securityProvider != null ? MessageDigest.getInstance(hashAlgorithm, securityProvider) 
				: MessageDigest.getInstance(hashAlgorithm);
		dig.update(message);
		return dig.digest();
	}

	/**
	 * Core keyed MAC. enKey is used raw as the MAC key and labelled with the MAC algorithm name.
	 * All derivations below are built on it.
	 */
	private static byte[] doHmac(byte[] enKey, byte[] message, String hmacAlgorithm) throws Exception {
		
		Mac hmac = securityProvider != null ? Mac.getInstance(hmacAlgorithm, securityProvider)  
				: Mac.getInstance(hmacAlgorithm);
		SecretKeySpec macKey = new SecretKeySpec(enKey, hmacAlgorithm);
		hmac.init(macKey);
		return hmac.doFinal(message);
	}

	/**
	 * Derives a secondary key as HMAC(enKey, modifier) using the given character encoding.
	 * Different labels, for example signature, encryption, sync or local, give independent keys
	 * from one base secret.
	 */
	public static byte[] hmacSecondaryKey(byte[] enKey, String modifier, String hmacAlgorithm, String coding) throws Exception {
		byte[] message;
		message = modifier.getBytes(coding);
		return doHmac(enKey, message, hmacAlgorithm);
	}

	/**
	 * IV material for session traffic: HMAC(enKey, modifier followed by the decimal counter).
	 * Example: modifier PEIGiv with sequenceNumber 5 MACs the text PEIGiv5. Sender and receiver
	 * must use the same counter value, or decryption fails.
	 */
	public static byte[] hmacSecondaryInitVector(byte[] enKey, String modifier, int sequenceNumber, 
			String hmacAlgorithm, String coding) throws Exception {
		byte[] message;
		String text;
		text = modifier + String.valueOf(sequenceNumber);
		message = text.getBytes(coding);
		
		return doHmac(enKey, message, hmacAlgorithm);
	}
	
	/**
	 * LF-Sync IV material: HMAC over modifier, then spid if present, then the decimal timestamp. A
	 * null spid simply leaves that part out of the text.
	 */
	public static byte[] hmacSecondaryInitVector(byte[] enKey, String modifier, char[] spid, long timestamp,
			String hmacAlgorithm, String coding) throws Exception {
		byte[] message;
		
		String text;
		if (spid == null) 
			text = modifier + String.valueOf(timestamp) ;
		else
			text = modifier + new String(spid) + String.valueOf(timestamp) ;
		
		message = text.getBytes(coding);
		
		return doHmac(enKey, message, hmacAlgorithm);
	}
	/**
	 * 
	 * @param message
	 * @param iK session key
	 * @param hmacAlgorithm
	 * @param coding
	 * @return HMAC signature of the message
	 * @throws Exception
	 */
	public static byte[] doUkpSessionSignature(byte[] message, byte[] iK, String hmacAlgorithm, String coding) throws Exception{
		
		byte[] secKey;
		
		// A null session key is rejected. The MAC key is HMAC(iK, "signature"), not iK itself, so
		// the signature key stays separate from the encryption key derived from the same session
		// key.
		if(iK == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		secKey = hmacSecondaryKey(iK, "signature", hmacAlgorithm, coding);
		
		return doHmac(secKey, message, hmacAlgorithm);
	}

	/**
	 * Session encryption. The cipher key is taken from HMAC(sK, "encryption") and cut to the
	 * length from getSymetricKeyLenght. For CBC or GCM the IV comes from HMAC(sK, "PEIGiv" +
	 * counter), and the caller must advance sessionOutEncryptCounter per message as its peer
	 * expects.
	 */
	public static byte[] doUkpSessionEncryptMessage(byte[] message, byte[] sK, String hmacAlgorithm, 
			String cipherAlgorithm, int keyLen, int sessionOutEncryptCounter, String coding) throws Exception {
		
		String keyAlgorithm;
		int keyLenght;
		byte[] secKey;
		SecretKeySpec key;
		byte[] initVector = null;

		if(sK == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		

		keyAlgorithm = getKeyAlgorithm(cipherAlgorithm);
		
		keyLenght = getSymetricKeyLenght(keyAlgorithm, keyLen);
		// Example: AES with keyLen 256 keeps 32 bytes of the HMAC output. The key algorithm is the
		// part of cipherAlgorithm before the first slash.
		secKey = Arrays.copyOf(hmacSecondaryKey(sK, "encryption", hmacAlgorithm, coding), keyLenght);  
		key =new SecretKeySpec(secKey, keyAlgorithm);
		
		if (isInitializationVector(cipherAlgorithm)) {
			initVector = hmacSecondaryInitVector(sK, "PEIGiv", sessionOutEncryptCounter, hmacAlgorithm, coding);
		}			
	
		return symmetricEncrypt(message, key, cipherAlgorithm, initVector);

	}

	/**
	 * Decryption side of the session channel. The key is derived exactly as for encryption, but
	 * the IV label is AIMiv rather than PEIGiv. Incoming traffic is therefore expected to use the
	 * other direction's IV label with sessionInDecryptCounter.
	 */
	public static byte[] doUkpSessionDecryptMessage(byte[] message, byte[] sK, String hmacAlgorithm, 
			String cipherAlgorithm, int keyLen, int sessionInDecryptCounter, String coding) throws Exception {
		
		String keyAlgorithm;
		int keyLenght;
		byte[] secKey;
		SecretKeySpec key;
		byte[] initVector = null;

		if(sK == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		

		keyAlgorithm = getKeyAlgorithm(cipherAlgorithm);
		
		keyLenght = getSymetricKeyLenght(keyAlgorithm, keyLen);
		secKey = Arrays.copyOf(hmacSecondaryKey(sK, "encryption", hmacAlgorithm, coding), keyLenght);  
		key =new SecretKeySpec(secKey, keyAlgorithm);
		
		if (isInitializationVector(cipherAlgorithm)) {
			initVector = hmacSecondaryInitVector(sK, "AIMiv", sessionInDecryptCounter, hmacAlgorithm, coding);
		}			
	
		return symmetricDecrypt(message, key, cipherAlgorithm, initVector);

	}
	/**
	 * Returns the part before the first slash, for example AES from an AES/CBC transformation; a
	 * name without a slash is returned whole if split yields one part.
	 */
	private static String getKeyAlgorithm(String cipherAlgorithm) {
		String[] part;
		String keyAlgorithm;
		part = split(cipherAlgorithm, "/");
		keyAlgorithm = part[0];
		return keyAlgorithm;
	}

	/**
	 * Maps a key algorithm and a bit length to a byte length. Unlisted bit lengths fall back to
	 * the algorithm default: 24 for 3DES, 8 for DES and 16 for AES. Any other algorithm throws.
	 */
	public static int getSymetricKeyLenght(String keyAlgorithm, int keyLen) {
		int keyLenght = -1;
		if(CryptoCodes.CC_SC_3DES.getValue().equalsIgnoreCase(keyAlgorithm)) {
			keyLenght = DESedeKeySpec.DES_EDE_KEY_LEN;
			//kontrola
			if(keyLen == 112)
				keyLenght = DESedeKeySpec.DES_EDE_KEY_LEN - 8;
			// For 3DES, 112 bits gives DES_EDE_KEY_LEN - 8, which is 16 bytes, while 168 gives the
			// full 24 bytes.
			if(keyLen == 168)
				keyLenght = DESedeKeySpec.DES_EDE_KEY_LEN;
		}
		if(CryptoCodes.CC_SC_DES.getValue().equalsIgnoreCase(keyAlgorithm)) {
			keyLenght = DESKeySpec.DES_KEY_LEN;
			//kontrola
			if(keyLen == 56)
				keyLenght = DESKeySpec.DES_KEY_LEN;
		}
		// AES sizes are 128, 192 and 256 bits, giving 16, 24 and 32 bytes; any other keyLen, such
		// as 0, quietly becomes 16.
		if(CryptoCodes.CC_SC_AES.getValue().equalsIgnoreCase(keyAlgorithm)){
			keyLenght = 16;
			//kontrola
			if(keyLen == 128)
				keyLenght = 16;
			if(keyLen == 192)
				keyLenght = 24;
			if(keyLen == 256)
				keyLenght = 32;			
		}	
		if(keyLenght < 0)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		return keyLenght;
	}

	/**
	 * The value is the IV byte length for the key algorithm, despite the variable's name: 8 for
	 * DES and 3DES, and 16 for AES. Unknown algorithms throw.
	 */
	private static int getInitVectorLenght(String keyAlgorithm) {
		
		int keyLenght = -1;
	
		if(CryptoCodes.CC_SC_3DES.getValue().equalsIgnoreCase(keyAlgorithm))
			keyLenght = 8;
		if(CryptoCodes.CC_SC_DES.getValue().equalsIgnoreCase(keyAlgorithm))
			keyLenght = 8;
		if(CryptoCodes.CC_SC_AES.getValue().equalsIgnoreCase(keyAlgorithm))
			keyLenght = 16;
		if(keyLenght < 0)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		return keyLenght;
	}

	/**
	 * True only when the transformation has a second segment equal to CBC or GCM, ignoring case; a
	 * plain name with no slash, or modes such as ECB, take the no-IV path. cipherAlgorithm must
	 * not be null.
	 */
	private static boolean isInitializationVector(String cipherAlgorithm) {
		if(!contains(cipherAlgorithm, "/"))
			return false;
		String[] part = split(cipherAlgorithm, "/");
		String mode = part[1];
		if(CryptoCodes.CC_MODE_CBC.getValue().equalsIgnoreCase(mode) ||
				CryptoCodes.CC_MODE_GCM.getValue().equalsIgnoreCase(mode)){
			return true;
		}
		return false;
	}
	
	/**
	 * None, null or empty names count as supported, meaning nothing to check. The none test runs
	 * first and is safe with null, since equalsIgnoreCase(null) is false. Other names are checked
	 * through JceProviderControl.
	 */
	public static boolean isHashSupported(String hashAlgorithmName) {
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(hashAlgorithmName))
			return true;
		if(hashAlgorithmName == null)
			return true;
		if(hashAlgorithmName.length() <= 0)
			return true;
		
		
		boolean status = JceProviderControl.isEngineClassNameForHash(hashAlgorithmName);
		return status;
	}

	/**
	 * The key algorithm follows the same none, null or empty rule. For the curve parameter, none,
	 * null or empty are all sent to JceProviderControl as null, so the check relies on keySize
	 * alone.
	 */
	public static boolean isACryptSupported(String keyAlgorithmName, int keySize, String eCGenParameterSpec) {
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(keyAlgorithmName))
			return true;
		if(keyAlgorithmName == null)
			return true;
		if(keyAlgorithmName.length() <= 0)
			return true;
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(eCGenParameterSpec))
			return JceProviderControl.isEngineClassNameForKeyPair(keyAlgorithmName, keySize, null);
		if(eCGenParameterSpec == null)
			return JceProviderControl.isEngineClassNameForKeyPair(keyAlgorithmName, keySize, null);
		if(eCGenParameterSpec.length() <= 0)
			return JceProviderControl.isEngineClassNameForKeyPair(keyAlgorithmName, keySize, null);

		return JceProviderControl.isEngineClassNameForKeyPair(keyAlgorithmName, keySize, eCGenParameterSpec);
	}

	/**
	 * Same pass-through rule as isHashSupported, then a cipher check that also takes the key size.
	 */
	public static boolean isSCryptSupported(String keyAlgorithmName, int keySize) {
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(keyAlgorithmName))
			return true;
		if(keyAlgorithmName == null)
			return true;
		if(keyAlgorithmName.length() <= 0)
			return true;
		return JceProviderControl.isEngineClassNameForCipher(keyAlgorithmName, keySize);
	}

	/**
	 * Like isSCryptSupported but without a key size.
	 */
	public static boolean isUKPCryptSupported(String keyAlgorithmName) {
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(keyAlgorithmName))
			return true;
		if(keyAlgorithmName == null)
			return true;
		if(keyAlgorithmName.length() <= 0)
			return true;
		return JceProviderControl.isEngineClassNameForCipher(keyAlgorithmName);
	}

	/**
	 * Same pass-through rule, then an HMAC check.
	 */
	public static boolean isHmacSupported(String hmacAlgorithmName) {
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(hmacAlgorithmName))
			return true;
		if(hmacAlgorithmName == null)
			return true;
		if(hmacAlgorithmName.length() <= 0)
			return true;
		return JceProviderControl.isEngineClassNameForHMac(hmacAlgorithmName);
	}

	/**
	 * Same pass-through rule, then a key-agreement check.
	 */
	public static boolean isKeyAgreementSupported(String kaAlgorithmName) {
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(kaAlgorithmName))
			return true;
		if(kaAlgorithmName == null)
			return true;
		if(kaAlgorithmName.length() <= 0)
			return true;
		return JceProviderControl.isEngineClassNameForKeyAgreement(kaAlgorithmName);
	}

	/**
	 * Same pass-through rule, then a signature check.
	 */
	public static boolean isSignatureSupported(String signatureAlgorithmName) {
		if(CryptoCodes.CC_NONE.getValue().equalsIgnoreCase(signatureAlgorithmName))
			return true;
		if(signatureAlgorithmName == null)
			return true;
		if(signatureAlgorithmName.length() <= 0)
			return true;
		return JceProviderControl.isEngineClassNameForSignature(signatureAlgorithmName);
	}
	
	/**
	 * Substring test; s must not be null.
	 */
	private static boolean contains(String s, String sub) {
		return s.indexOf(sub) > -1;
	}
	
	/**
	 * Thin wrapper, so all slash splitting in this class goes through StringUtils.split.
	 */
	private static String[] split(String s, String delim) {
		return StringUtils.split(s, delim);
	}
	/**
	 * Encyption for send to LF-Sync
	 * If initVector is needed, hmac of sessionKey and timestamp is used
	 * If initVector not is needed, null is used
	 * 
	 * @param message - message to encrypt 
	 * @param sK - session key
	 * @param hmacAlgorithm - used in hmac to create crypto Keys
	 * @param cipherAlgorithm - cipher Algorithm used in crypto operation
	 * @param keyLen - userModel defined key lenght
	 * @param timestamp - timestamp of session request
	 * @param coding
	 * @return encrypted message
	 * @throws Exception
	 */
	public static byte[] doLfSyncEncrypt(byte[] message, byte[] sK, String hmacAlgorithm,
			String cipherAlgorithm, int keyLen, char[] spid, long timestamp, String coding) throws Exception {

		// Unlike the session methods, the key label is sync and the IV ties spid and the request
		// timestamp into the MAC text. The decrypting side needs the same spid and timestamp.
		String keyAlgorithm;
		int keyLenght;
		byte[] secKey;
		SecretKeySpec key;
		byte[] initVector = null;

		if(sK == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		
		keyAlgorithm = getKeyAlgorithm(cipherAlgorithm);
		
		keyLenght = getSymetricKeyLenght(keyAlgorithm, keyLen);
		secKey = Arrays.copyOf(hmacSecondaryKey(sK, "sync", hmacAlgorithm, coding), keyLenght);
		key =new SecretKeySpec(secKey, keyAlgorithm);
		
		if (isInitializationVector(cipherAlgorithm)) {
			initVector = hmacSecondaryInitVector(sK, "PeigLfIv", spid, timestamp, hmacAlgorithm, coding);
		}
		

		return symmetricEncrypt(message, key, cipherAlgorithm, initVector);

	}
	
	/**
	 * For offline local events at PEIG Core only.
	 * AEK is used for encryption and KDF from AEK
	 * 
	 * @param message - message to decrypt
	 * @param aEK
	 * @param hmacAlgorithm
	 * @param cipherAlgorithm
	 * @param keyLen
	 * @param coding
	 * @param init - init vector for cipherAlgorithm
	 * @return decrypted message
	 * @throws Exception
	 */
	public static byte[] doLocalDecrypt(byte[] message, byte[] aEK, String hmacAlgorithm, String cipherAlgorithm, int keyLen, String coding, byte[] init) throws Exception {
		
		// Here init is not used directly as the IV: it is the HMAC key, and the IV is HMAC(init,
		// "local0"). The cipher key is HMAC(aEK, "local"), so a fixed init always gives the same
		// IV.
		String keyAlgorithm;
		int keyLenght;
		byte[] secKey;
		SecretKeySpec key;
		byte[] initVector = null;
		
		if (aEK == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		
		keyAlgorithm = getKeyAlgorithm(cipherAlgorithm);
		
		keyLenght = getSymetricKeyLenght(keyAlgorithm, keyLen);
		secKey = Arrays.copyOf(hmacSecondaryKey(aEK, TXT_LOCAL, hmacAlgorithm, coding), keyLenght);
		key =new SecretKeySpec(secKey, keyAlgorithm);
		
		if (isInitializationVector(cipherAlgorithm)) {
			initVector = hmacSecondaryInitVector(init, TXT_LOCAL, 0, hmacAlgorithm, coding);
		}
		
		return symmetricDecrypt(message, key, cipherAlgorithm, initVector);
		
	}
	
	/**
	 * For offline local events at PEIG Core only.
	 * AEK is used for encryption and KDF from AEK
	 * 
	 * @param message - message to encrypt
	 * @param aEK
	 * @param hmacAlgorithm
	 * @param cipherAlgorithm
	 * @param keyLen
	 * @param coding
	 * @param init - init vector for cipherAlgorithm
	 * @return encrypted message
	 * @throws Exception
	 */
	public static byte[] doLocalEncrypt(byte[] message, byte[] aEK, String hmacAlgorithm, String cipherAlgorithm, int keyLen, String coding, byte[] init)
			throws Exception {

		// Mirror of doLocalDecrypt. It uses the same key and IV derivation, so data encrypted here
		// decrypts there only with the same aEK, init, algorithms, keyLen and encoding.
		String keyAlgorithm;
		int keyLenght;
		byte[] secKey;
		SecretKeySpec key;
		byte[] initVector = null;

		if (aEK == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		keyAlgorithm = getKeyAlgorithm(cipherAlgorithm);

		keyLenght = getSymetricKeyLenght(keyAlgorithm, keyLen);
		secKey = Arrays.copyOf(hmacSecondaryKey(aEK, TXT_LOCAL, hmacAlgorithm, coding), keyLenght);
		key = new SecretKeySpec(secKey, keyAlgorithm);

		if (isInitializationVector(cipherAlgorithm)) {
			initVector = hmacSecondaryInitVector(init, TXT_LOCAL, 0, hmacAlgorithm, coding);
		}

		return symmetricEncrypt(message, key, cipherAlgorithm, initVector);

	}
	
	
	/**
	 * Decryption for received message from LF-Sync
	 * If initVector is needed, hmac of sessionKey and timestamp is used
	 * If initVector not is needed, null is used
	 * 
	 * @param message - encrypted message
	 * @param sK - session key
	 * @param hmacAlgorithm -  used in hmac to create crypto Keys
	 * @param cipherAlgorithm - cipher Algorithm used in crypto operation 
	 * @param keyLen - userModels defined key lenght
	 * @param timestamp - received timestamp form PEIG async
	 * @param coding
	 * @return decrypted message
	 * @throws Exception
	 */
	public static byte[] doLfSyncDecrypt(byte[] message, byte[] sK, String hmacAlgorithm, 
			String cipherAlgorithm, int keyLen, char[] spid, long timestamp, String coding) throws Exception {
		
		// Same derivation as doLfSyncEncrypt: the sync key label and the PeigLfIv label with spid
		// and timestamp. The timestamp and spid must be the values the sender used.
		String keyAlgorithm;
		int keyLenght;
		byte[] secKey;
		SecretKeySpec key;
		byte[] initVector = null;

		if(sK == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		
		keyAlgorithm = getKeyAlgorithm(cipherAlgorithm);

		keyLenght = getSymetricKeyLenght(keyAlgorithm, keyLen);
		secKey = Arrays.copyOf(hmacSecondaryKey(sK, "sync", hmacAlgorithm, coding), keyLenght);
		key =new SecretKeySpec(secKey, keyAlgorithm);

		if (isInitializationVector(cipherAlgorithm)) {
			initVector = hmacSecondaryInitVector(sK, "PeigLfIv", spid, timestamp, hmacAlgorithm, coding);
		}
		
		return symmetricDecrypt(message, key, cipherAlgorithm, initVector);

	}
	
	/**
	 * Entry i is 10 to the power i for i from 0 to 10; long is needed because 10^10 exceeds the
	 * int range.
	 */
	public static final long[] DIGITS_POWER = {
	                              		        //0 1  2   3    4     5      6       7        8         9         10
	                              		        1L,10L,100L,1000L,10000L,100000L,1000000L,10000000L,100000000L,1000000000L,10000000000L	
	};
	
	/**
	 * Entry d is the digit sum of 2*d, for example 6 gives 12, which becomes 3, and 7 gives 14,
	 * which becomes 5.
	 */
	private static final int[] DOUBLE_DIGITS =
			new int[] {0, 2, 4, 6, 8, 1, 3, 5, 7, 9};
	
	/**
	 * Check digit over the lowest digits decimal digits of num. Working from the rightmost digit,
	 * every other digit starting with the first is replaced via DOUBLE_DIGITS. Example: num=1234
	 * with digits=4 gives 8+3+4+1=16, and the result is 10-6=4.
	 */
	public static int calcChecksum(long num, int digits) {
		boolean doubleDigit = true;
		int total = 0;
		while (0 < digits--) {
			int digit = (int) (num % 10);
			num /= 10;
			if (doubleDigit) {
				digit = DOUBLE_DIGITS[digit];
			}
			total += digit;
			doubleDigit = !doubleDigit;
		}
		// A total that already ends in 0 returns 0 rather than 10, so the result always stays in
		// 0..9.
		int result = total % 10;
		if (result > 0) {
			result = 10 - result;
		}
		return result;
	}

	/**
	 * 
	 * @param message
	 * @param eKey - private key
	 * @param keyAlgorithm
	 * @param sigAlgorithm
	 * @param verificationMethod - verification method
	 * @return signature
	 * @throws Exception
	 */
	public static byte[] asymmetricSignMessage(byte[] message, byte[] eKey, String keyAlgorithm, String sigAlgorithm, APTypeName verificationMethod, String ecGenParameterSpec) 
	throws Exception {

		//vysledok
		byte[] result;

		// A null key yields null. A verification method outside the three UKP types throws before
		// any signing.
		PrivateKey key = null;

		if (eKey == null) {
			return null;
		}

		switch (verificationMethod) {
		case AP_4_UKP:
		case AP_5_UKP2:
		case AP_6_UKP3:
			{
				KeyFactory aimKeyFac;
				switch (verificationMethod) {
				case AP_6_UKP3:
					// For AP_6_UKP3 eKey is a raw private scalar read as a signed big-endian
					// integer, so an encoding whose top bit is set needs a leading zero byte to
					// stay positive. The curve comes from ecGenParameterSpec.
					BigInteger s = new BigInteger(eKey);
					key = getPrivateKeyFromECBigIntAndCurve(s, ecGenParameterSpec);
					break;
				default:
					// AP_4_UKP and AP_5_UKP2 expect a PKCS#8 private key of keyAlgorithm instead.
					aimKeyFac = securityProvider != null ? KeyFactory.getInstance(keyAlgorithm, securityProvider) 
							: KeyFactory.getInstance(keyAlgorithm);
					final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(eKey);
					key = aimKeyFac.generatePrivate(keySpec);
					break;

				}
			}
			//digitalne podpisanie spravy
			final Signature rsa = securityProvider != null ? Signature.getInstance(sigAlgorithm, securityProvider) 
					: Signature.getInstance(sigAlgorithm);
			
			// sigAlgorithm must suit the key built above, for example an ECDSA variant for the
			// AP_6_UKP3 scalar key.
			rsa.initSign(key);
			rsa.update(message);
			result = rsa.sign();
			break;

		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		return result;

	}
	
	/**
	 * 
	 * @param message
	 * @param signature
	 * @param ekey - public key
	 * @param keyAlgorithm
	 * @param sigAlgorithm
	 * @param verificationMethod - verification method
	 * @return true if the signature is valid
	 * @throws Exception
	 */
	public static boolean isMessageAsymmetricSignatureEqual(byte[] message, byte[] signature, byte[] ekey, String keyAlgorithm, String sigAlgorithm, APTypeName verificationMethod, String ecGenParameterSpec)
	throws Exception {

	
		// A null key, message or signature returns false. An unsupported verification method
		// throws instead of returning false.
		PublicKey key = null;
		
		if (ekey == null) {//ak nie je kluc
			return false;
		}
		
		//ak nie je message
		if (message == null) {
			return false;
		}
		
		//ak nie je signature
		if (signature == null) {
			return false;
		}

		switch (verificationMethod) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				{
					
					
					switch (verificationMethod) {
					case AP_6_UKP3:
		
						// AP_6_UKP3 keys arrive as an encoded curve point rather than X.509, and
						// are parsed on the named curve.
						key = getEcdsaPublicKeyFromBytes(ekey, ecGenParameterSpec);
						break;
					default:
						// Other UKP types use X.509, matching what
						// generateEncodedAssymetricKeyPair produces.
						key = decodePubKey(ekey, keyAlgorithm);
						break;
		
					}
				}
				break;
			default:
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		}
		
		if(key == null)//ak nie je kluc
			return false;
		
		final Signature rsa = securityProvider != null ? Signature.getInstance(sigAlgorithm, securityProvider) 
			: Signature.getInstance(sigAlgorithm);
		
		rsa.initVerify(key);
		rsa.update(message);
		
		// False for a well-formed signature that does not match. Malformed signature bytes may
		// throw SignatureException instead.
		return rsa.verify(signature);
		
		
	}
	
	/**
	 * Builds an ECDSA public key from an encoded curve point. Unlike most methods here, it always
	 * uses a new Bouncy Castle provider instance rather than securityProvider, because it works
	 * with Bouncy Castle point and spec types.
	 */
	public static PublicKey getEcdsaPublicKeyFromBytes(byte[] enPoint, String ecGenParameterSpec) throws Exception {
	    KeyFactory kf = KeyFactory.getInstance(CryptoCodes.CC_AC_ECDSA.getValue(), new BouncyCastleProvider());
	    ECNamedCurveParameterSpec params = ECNamedCurveTable.getParameterSpec(ecGenParameterSpec);
	    
	    ECDomainParameters parameters = new ECDomainParameters(params.getCurve(), params.getG(), params.getN(), params.getH());

	    // decodePoint validates the encoding against the named curve, so a point from another
	    // curve, or bytes of the wrong length, fail here.
	    ECPoint point = parameters.getCurve().decodePoint(enPoint);
	    ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, params);
	    ECPublicKey pk = (ECPublicKey) kf.generatePublic(pubKeySpec);
	    
	    return pk;
	}
	
	/**
	 * Same point decoding as getEcdsaPublicKeyFromBytes, but returns the raw point for the Schnorr
	 * arithmetic instead of a JCA key.
	 */
	public static ECPoint decodeECPoint(byte[] enPoint, String ecGenParameterSpec){
	    ECNamedCurveParameterSpec params = ECNamedCurveTable.getParameterSpec(ecGenParameterSpec);
	     
	    ECDomainParameters parameters = new ECDomainParameters(params.getCurve(), params.getG(), params.getN(), params.getH());
	    
	    ECPoint spSchnorrPublicKey = parameters.getCurve().decodePoint(enPoint);
	    
	    
	    
	    return spSchnorrPublicKey;
	}
		
	/**
	 * Wraps scalar s as a JCA EC private key on curveName. ECNamedCurveSpec converts the Bouncy
	 * Castle curve into the ECParameterSpec type that ECPrivateKeySpec requires.
	 */
	private static PrivateKey getPrivateKeyFromECBigIntAndCurve(BigInteger s, String curveName) {

	    ECNamedCurveParameterSpec ecCurve = ECNamedCurveTable.getParameterSpec(curveName);
	    ECParameterSpec ecParameterSpec = new ECNamedCurveSpec(curveName,ecCurve.getCurve(),ecCurve.getG(),ecCurve.getN(),ecCurve.getH(),ecCurve.getSeed());
	    ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(s, ecParameterSpec);
	    try {
	        KeyFactory keyFactory = securityProvider != null ? KeyFactory.getInstance(CryptoCodes.CC_AC_EC.getValue(), securityProvider) 
	        		: KeyFactory.getInstance(CryptoCodes.CC_AC_EC.getValue());
	        return keyFactory.generatePrivate(privateKeySpec);
	    } catch (InvalidKeySpecException e) {
	        // A rejected key spec becomes IllegalArgumentException, and any other failure, such as
	        // a missing EC factory, becomes IllegalStateException; both keep the cause.
	        throw new IllegalArgumentException("PEIG Core - invalid EC private key", e);
	    } catch (Exception e) {
	        throw new IllegalStateException("PEIG Core - cryptographic error", e);
	    }
	}
	
	/**
	 * Method for generating key pair for Schnorr protocol
	 * 
	 * @param ecGenParameterSpec
	 * @return key pair
	 * @throws Exception
	 */
	public static PeigCoreSchnorrKeyPair genKeyPair(String ecGenParameterSpec) throws Exception
	{
	    // Schnorr key pair: the secret sk comes from genRandomInQ, and the public key is G·sk on
	    // the named curve.
	    ECPoint generator = getEcSpec(ecGenParameterSpec).getG();
	    
	    PeigCoreSchnorrKeyPair peigCoreSchnorrKeyPair = new PeigCoreSchnorrKeyPair();
	     // generate sk, pk
	    BigInteger sk= genRandomInQ(getEcSpec(ecGenParameterSpec).getCurve());
	    ECPoint pk=generator.multiply(sk);
	    
	    peigCoreSchnorrKeyPair.setSk(sk);
	    peigCoreSchnorrKeyPair.setPk(pk);
	    
	    return peigCoreSchnorrKeyPair;
	}
	
	/**
	 * Generates a random number of the curve field size reduced modulo the curve order.
	 * 
	 * @param curve
	 * @return random number
	 * @throws Exception
	 */
	private static BigInteger genRandomInQ(ECCurve curve) throws Exception
	{
	    // Draws a number of fieldSize random bits, uniform in [0, 2^fieldSize), and reduces it mod
	    // the curve order n. The result lies in 0..n-1.
	    SecureRandom random = secureRandomProvider != null ? SecureRandom.getInstance(PEIG_RANDOM_GENERATOR, secureRandomProvider) 
				: SecureRandom.getInstance(PEIG_RANDOM_GENERATOR);
	    return new BigInteger(curve.getFieldSize(), random).mod(curve.getOrder());
	}
	
	/**
	 * Method for generating random commitment for Schnorr protocol
	 * 
	 * @param ecGenParameterSpec
	 * @return commitment
	 * @throws Exception
	 */
	public static PeigCoreSchnorrPeigCommit genPeigCommit(String ecGenParameterSpec) throws Exception
	{
	    // Schnorr commitment: a fresh random r with T = G·r. The caller must keep r, since
	    // schnorrSig_KDF and schnorrPeigProof both take it back.
	    ECPoint generator = getEcSpec(ecGenParameterSpec).getG();
	   
	    PeigCoreSchnorrPeigCommit peigCoreSchnorrCommitment = new PeigCoreSchnorrPeigCommit();
	    
	    // generate t
	    BigInteger r= genRandomInQ(getEcSpec(ecGenParameterSpec).getCurve());
	    // t = gamma * r
	    ECPoint t = generator.multiply(r);
	    
	    peigCoreSchnorrCommitment.setR(r);
	    peigCoreSchnorrCommitment.setT(t);
	    
	    return peigCoreSchnorrCommitment;
	}
	
	/**
	 * Method for generating signature and sessionKey for Schnorr protocol
	 * 
	 * @param schnorrE
	 * @param aimSig
	 * @param r
	 * @param enAimPublicKey
	 * @param ecGenParameterSpec
	 * @param hashAlgorithm
	 * @param symetricKeyLength
	 * @return session key and t_v
	 * @throws Exception
	 */
	public static PeigCoreSchnorr_KDF schnorrSig_KDF(byte[] schnorrE, byte[] aimSig, BigInteger r, byte[] enAimPublicKey, String ecGenParameterSpec
			, String hashAlgorithm, int symetricKeyLength) throws Exception
	{
	    // Rebuilds the peer's commitment as t_v = G·S_v + Y·E_v, where Y is the decoded peer
	    // public key. It then derives a session key from t_v·r, where r is this side's secret
	    // commitment scalar.
	    ECPoint generator = getEcSpec(ecGenParameterSpec).getG();
	    
	    ECPoint aimPublicKey = decodeECPoint(enAimPublicKey, ecGenParameterSpec);
	    
	    // Both challenge and response are read as signed big-endian integers, matching how
	    // schnorrPeigProof produces E and s from raw bytes.
	    BigInteger E_v=new BigInteger(schnorrE);
	    BigInteger S_v=new BigInteger(aimSig);
	    
	 // compute t_v
	    ECPoint t_v =generator.multiply(S_v).add(aimPublicKey.multiply(E_v));

	    //t_vr is t_v * r
	    ECPoint t_vr=t_v.multiply(r);		    

	    // The point is hashed in its uncompressed encoding, so both parties must use the same
	    // encoding for identical key bytes.
	    byte[] t_vr_encoded = t_vr.getEncoded(false);
	    // hashing T_vr encoded as KDF: sess. key  
	    byte[] hash_KDF=getDigest(hashAlgorithm).digest(t_vr_encoded);
	    // Keeps the first symetricKeyLength/8 bytes of the hash; for example 128 bits keeps 16
	    // bytes, so the hash must be at least that long.
	    byte[] key= Arrays.copyOfRange(hash_KDF, 0, symetricKeyLength / 8);
	    
	    PeigCoreSchnorr_KDF peigCoreSchnorrKDF = new PeigCoreSchnorr_KDF();
	    peigCoreSchnorrKDF.setSessionKey(key);
	    peigCoreSchnorrKDF.setT_v(t_v);
	    
	    return peigCoreSchnorrKDF;
	}
	
	/**
	 * Method for verification Schnorr signature
	 * 
	 * @param schnorrE
	 * @param t_v
	 * @param Y
	 * @param hashAlgorithm
	 * @return true if the signature is valid
	 * @throws Exception
	 */
	public static boolean schnorrSigVerify (byte[] schnorrE, ECPoint t_v, byte [] Y, String hashAlgorithm) throws Exception
	{
	    // Accepts when hash(Y followed by the uncompressed t_v) equals schnorrE byte for byte. t_v
	    // is normally the point returned by schnorrSig_KDF, and the byte order of the inputs to
	    // the hash must match the signer's.
	    byte[] encoded_point = t_v.getEncoded(false);
	    byte[] hash=getDigest(hashAlgorithm).digest(Arrays.concatenateByteArrays(Y, encoded_point));			    
	    return Arrays.areEqual(schnorrE, hash);	
	}

	/**
	 * Method for calculation Schnorr ZK protocol
	 * 
	 * @param Z
	 * @param r
	 * @param enPrivateKey
	 * @param ecGenParameterSpec
	 * @param hashAlgorithm
	 * @return proof
	 * @throws Exception
	 */
	public static PeigCoreSchnorrPeigProof schnorrPeigProof(byte [] Z, BigInteger r, byte[] enPrivateKey, String ecGenParameterSpec, String hashAlgorithm) throws Exception
	{
	    // Schnorr response: E = hash(Z) as a signed integer and s = (r - E·x) mod n, which is
	    // always in 0..n-1. A verifier then gets G·s + X·E = G·(r - E·x) + G·x·E = G·r, recovering
	    // the commitment T.
	    BigInteger privateKey =new BigInteger(enPrivateKey);
	    // e= hash (Z)
	    byte[] e= getDigest(hashAlgorithm).digest(Z);
	    // E is not reduced mod n; scalar multiplication on the curve reduces it in effect, so the
	    // identity above still holds.
	    BigInteger E=new BigInteger(e);
	    //s = r  - Ex mod q
	    BigInteger s=r.subtract(E.multiply(privateKey)).mod(getEcSpec(ecGenParameterSpec).getCurve().getOrder());
	    PeigCoreSchnorrPeigProof peigCoreSchnorrZKProof = new PeigCoreSchnorrPeigProof();
	    peigCoreSchnorrZKProof.setE(E);
	    peigCoreSchnorrZKProof.setS(s);
	    
	    return peigCoreSchnorrZKProof;
	}
	
	
	
	/**
	 * Looks up Bouncy Castle parameters by curve name; every Schnorr helper goes through here for
	 * G, the curve and its order.
	 */
	private static org.bouncycastle.jce.spec.ECParameterSpec getEcSpec(String ecGenParameterSpec)
	{
		    org.bouncycastle.jce.spec.ECParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec(ecGenParameterSpec);
		    
		    return ecSpec;
	}
	
	/**
	 * Returns a new MessageDigest on each call, so callers can use digest() at once without
	 * sharing a digest object.
	 */
	public static MessageDigest getDigest(String hashAlgorithm) throws Exception
	{

		//konstruuj hash
		MessageDigest digest = securityProvider != null ? MessageDigest.getInstance(hashAlgorithm, securityProvider) 
				: MessageDigest.getInstance(hashAlgorithm);
		return digest;
	}




}
