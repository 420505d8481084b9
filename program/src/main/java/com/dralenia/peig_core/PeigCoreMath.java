/*
 * Supplies the stateless cryptographic and policy helpers that the PEIG core calls while it
 * creates identities, authenticates, and manages external objects. Most crypto methods read
 * algorithm names, lengths and curve specs from a PeigCoreSecurityProfile and pass them to
 * PeigCryptoServices; the init-phase methods check isKeyAgreement to choose between keyed and
 * unkeyed processing. The policy methods merge aim and local profiles, turn relative lifetimes
 * into absolute UTC deadlines, and test validity and orange (warning) state against them.
 * findExtObject and its helpers pick the external object record that should serve a method call,
 * and canMethodBeExecuted then checks whether the caller may run it.
 */
package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreIOEnv;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.env.PeigEncodedKeyPair;
import com.dralenia.iface.LocalParameterType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.CryptoCodes;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LCParamName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.local_factor.PeigLocalSecurityProfile;
import com.dralenia.tools.Arrays;
import com.dralenia.util.CoreUtils;

import java.math.BigInteger;
import java.util.StringTokenizer;

import javax.crypto.KeyAgreement;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Holds only static methods and no shared state, so calls need no ordering except where one method
 * consumes another's output.
 */
public class PeigCoreMath{
	
	/**
	 * Private so that no instance can be created; callers reach the static methods through the
	 * class.
	 */
	private PeigCoreMath() {}
	
	/**
	 * Produces the first half of a UID. The loop draws identificatorLength/2 random bytes, then
	 * asks memory whether that value is unused. After 1000 rejected candidates the 1001st draw
	 * throws before it is checked, so a nearly full store fails instead of looping forever.
	 */
	static byte[] getNewUidP(PeigCoreSecurityProfile sProf, PeigCoreMemory memory) throws Exception {
		int count=0;
		byte[] uidp;
		do {
			uidp=PeigCryptoServices.generateRandom(sProf.getIdentificatorLength()/2);
			count++;
			if(count > 1000) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		} while(!memory.isUidPeigUnique(uidp));
		return uidp;
	}
	
	/**
	 * Delegates key pair creation and encoding to the crypto services, which choose the algorithm
	 * and size from the profile.
	 */
	static PeigEncodedKeyPair getNewEncryptedKeyPair(PeigCoreSecurityProfile sProf) throws Exception {
		return PeigCryptoServices.generateEncodedAssymetricKeyPair(sProf);
	}
	
	
	/**
	 * The result length is the profile's random string length in bytes.
	 */
	public static byte[] getNewRs(PeigCoreSecurityProfile sProf) throws Exception {
		return PeigCryptoServices.generateRandom(sProf.getRandomStringLength());
	}

	/**
	 * A null message passes through as null. Otherwise the message is encrypted with the encoded
	 * key, using the profile's asymmetric algorithm and cipher transformation.
	 */
	static byte[] doUkpEncryptMessage(byte[] data, byte[] ekey, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return null;
		return PeigCryptoServices.doAsymetricMessageEncrypt(data, ekey, sProf.getAsymetricKeyAlgorithm(), sProf.getCipherTransformation());
	}
	
	static byte[] doUkpDecryptMessage(byte[] data, byte[] ekey, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return null;
		return PeigCryptoServices.doAsymetricMessageDecrypt(data, ekey, sProf.getAsymetricKeyAlgorithm(), sProf.getCipherTransformation());
	}
	
	/**
	 * For init-phase messages under key agreement, AP_5_UKP2 and AP_6_UKP3 use the session cipher.
	 * The other methods use the part of the init key-agreement name after the first "/": "A/B"
	 * yields "B", and a name without "/" yields the whole name, because indexOf returns -1 and
	 * -1+1 is 0. The counter is fixed at 0. Without key agreement the data is returned
	 * unencrypted.
	 */
	static byte[] doInitEncryptMessage(byte[] data, byte[] ekey, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return null;
		if(isKeyAgreement(sProf)) {
			String cipherTransformation;
			if(sProf.getMethodIndex()==APTypeName.AP_5_UKP2 || sProf.getMethodIndex()==APTypeName.AP_6_UKP3) {
				cipherTransformation=sProf.getSessionCipherTransformationName();
			} else {
				cipherTransformation=sProf.getInitKeyAgreementAlgorithmName().substring(sProf.getInitKeyAgreementAlgorithmName().indexOf("/")+1);
			}
			return PeigCryptoServices.doUkpSessionEncryptMessage(data, ekey, sProf.getHmacAlgorithmName(), cipherTransformation, sProf.getSymetricKeyLength(), 0, sProf.getSignatureCodingName());
		} else {
			return data;
		}
	}
	
	/**
	 * Mirrors doInitEncryptMessage and must choose the same cipher and counter 0, or the peer's
	 * init message cannot be decrypted.
	 */
	static byte[] doInitDecryptMessage(byte[] data, byte[] ekey, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return null;
		if(isKeyAgreement(sProf)) {
			String cipherTransformation;
			if(sProf.getMethodIndex()==APTypeName.AP_5_UKP2 || sProf.getMethodIndex()==APTypeName.AP_6_UKP3) {
				cipherTransformation=sProf.getSessionCipherTransformationName();
			} else {
				cipherTransformation=sProf.getInitKeyAgreementAlgorithmName().substring(sProf.getInitKeyAgreementAlgorithmName().indexOf("/")+1);
			}
			return PeigCryptoServices.doUkpSessionDecryptMessage(data, ekey, sProf.getHmacAlgorithmName(), cipherTransformation, sProf.getSymetricKeyLength(), 0, sProf.getSignatureCodingName());
		} else {
			return data;
		}
	}
	
	/**
	 * The caller keeps the outgoing counter and passes it in, and it must match the counter the
	 * receiver uses in doSessionUkpDecryptMessage for the same message.
	 */
	static byte[] doSessionUkpEncryptMessage(byte[] data, byte[] ekey, PeigCoreSecurityProfile sProf, int sessionOutEncryptCounter) throws Exception {
		if(data==null) return null;
		return PeigCryptoServices.doUkpSessionEncryptMessage(data, ekey, sProf.getHmacAlgorithmName(), sProf.getSessionCipherTransformationName(), sProf.getSymetricKeyLength(), sessionOutEncryptCounter, sProf.getSignatureCodingName());
	}
	
	/**
	 * Uses the same HMAC, session cipher, key length and coding as the encrypt side; only the
	 * counter comes from the caller's incoming sequence.
	 */
	public static byte[] doSessionUkpDecryptMessage(byte[] data, byte[] ekey, PeigCoreSecurityProfile sProf, int sessionInDecryptCounter) throws Exception {
		if(data==null) return null;
		return PeigCryptoServices.doUkpSessionDecryptMessage(data, ekey, sProf.getHmacAlgorithmName(), sProf.getSessionCipherTransformationName(), sProf.getSymetricKeyLength(), sessionInDecryptCounter, sProf.getSignatureCodingName());
	}
	
	/**
	 * Ignores the message and returns random bytes sized like a signature of the profile key size,
	 * for example 256 bytes for a 2048-bit key.
	 */
	public static byte[] spareSignMessage(byte[] message, PeigCoreSecurityProfile sProf) throws Exception {
		return PeigCryptoServices.generateRandom(sProf.getAsymetricKeySize()/8);
	}
	
	/**
	 * A null key yields null rather than an exception. The profile supplies the algorithm,
	 * signature scheme, verification method and EC parameters.
	 */
	static byte[] doUkpSign(byte[] message, byte[] eKey, PeigCoreSecurityProfile sProf) throws Exception {
		if(eKey==null) return null;
		return PeigCryptoServices.asymmetricSignMessage(message, eKey, sProf.getAsymetricKeyAlgorithm(), sProf.getSignatureAlgorithm(), sProf.getVerificationMethod(), sProf.getECGenParameterSpec());
	}
	
	/**
	 * Under key agreement the init signature is an HMAC-style value keyed with the agreed key.
	 * Otherwise it is a plain digest of the data, and the key is not used.
	 */
	static byte[] doInitUkpSign(byte[] data, byte[] key, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return null;
		if(isKeyAgreement(sProf)) {
			return PeigCryptoServices.doUkpSessionSignature(data, key, sProf.getHmacAlgorithmName(), sProf.getSignatureCodingName());
		} else {
			return PeigCryptoServices.doDigest(data, sProf.getHashAlgorithm());
		}
	}
	
	static byte[] doSessionUkpSign(byte[] data, byte[] ekey, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return null;
		return PeigCryptoServices.doUkpSessionSignature(data, ekey, sProf.getHmacAlgorithmName(), sProf.getSignatureCodingName());
	}	
	
	/**
	 * Takes the part of the init key-agreement name before the first "/", or the whole name, and
	 * compares it case-insensitively with the DH and ECDH codes. A null name means no key
	 * agreement.
	 */
	static boolean isKeyAgreement(PeigCoreSecurityProfile sProf) {
		if(sProf.getInitKeyAgreementAlgorithmName()==null) return false;
		int hashPosition=sProf.getInitKeyAgreementAlgorithmName().indexOf("/");
		String keyAgreementMethod=null;
		if(hashPosition > -1) {
			keyAgreementMethod=sProf.getInitKeyAgreementAlgorithmName().substring(0, hashPosition);
		} else {
			keyAgreementMethod=sProf.getInitKeyAgreementAlgorithmName();
		}
		if(CryptoCodes.CC_KA_DH.getValue().equalsIgnoreCase(keyAgreementMethod)) return true;
		if(CryptoCodes.CC_KA_ECDH.getValue().equalsIgnoreCase(keyAgreementMethod)) return true;
		return false;
	}
	
	/**
	 * Any null argument returns false before the crypto services are called, so a missing key or
	 * signature counts as a failed verification, not an error.
	 */
	static boolean doUkpVerify(byte[] message, byte[] signature, byte[] eKey, PeigCoreSecurityProfile sProf) throws Exception {
		if(eKey==null) return false;
		if(message==null) return false;
		if(signature==null) return false;
		return PeigCryptoServices.isMessageAsymmetricSignatureEqual(message,signature,eKey, sProf.getAsymetricKeyAlgorithm(), sProf.getSignatureAlgorithm(), sProf.getVerificationMethod(), sProf.getECGenParameterSpec());
	}
	
	/**
	 * Recomputes the init signature the way doInitUkpSign does and compares it byte for byte. Both
	 * sides must therefore agree on isKeyAgreement for the profile.
	 */
	static boolean doInitUkpVerify(byte[] data, byte[] signature, byte[] ekey, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return false;
		if(signature==null) return false;
		byte[] newSignature;
		if(isKeyAgreement(sProf)) {
			newSignature = PeigCryptoServices.doUkpSessionSignature(data, ekey, sProf.getHmacAlgorithmName(), sProf.getSignatureCodingName());
			return Arrays.areEqual(newSignature, signature);
		} else {
		    byte[] hash = PeigCryptoServices.doDigest(data, sProf.getHashAlgorithm());
		    return Arrays.areEqual(hash, signature);
		}
	}
	
	/**
	 * Recomputes the keyed session signature and compares it with the received one; null data or a
	 * null signature gives false.
	 */
	static boolean doSessionUkpVerify(byte[] data, byte[] signature, byte[] ekey, PeigCoreSecurityProfile sProf) throws Exception {
		if(data==null) return false;
		if(signature==null) return false;
		byte[] newSignature;
		newSignature = PeigCryptoServices.doUkpSessionSignature(data, ekey, sProf.getHmacAlgorithmName(), sProf.getSignatureCodingName());
		return Arrays.areEqual(newSignature, signature);
	}

	/**
	 * Derives the auth key from valueX with the label "authKey", then truncates or zero-pads it to
	 * authKeyLength bytes through copyOf. For example, a 32-byte HMAC with length 16 keeps the
	 * first 16 bytes.
	 */
	public static byte[] doUkpAuthKey(byte[] valueX, PeigCoreSecurityProfile sProf) throws Exception {
		if(valueX==null) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		return copyOf(PeigCryptoServices.hmacSecondaryKey(valueX, "authKey", sProf.getHmacAlgorithmName(), sProf.getSignatureCodingName()),sProf.getAuthKeyLength());
	}

	/**
	 * The label "anticopyKey" separates this derivation from the auth key derivation of the same
	 * valueX. The result keeps the HMAC's full length.
	 */
	public static byte[] doUkpAnticopyKey(byte[] valueX,PeigCoreSecurityProfile sProf) throws Exception {
		if(valueX==null) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		return PeigCryptoServices.hmacSecondaryKey(valueX, "anticopyKey", sProf.getHmacAlgorithmName(), sProf.getSignatureCodingName());
	}
	
	/**
	 * Appends the index to the label, so index 3 uses "anticopyKey3" and each index yields a
	 * distinct derived key.
	 */
	public static byte[] doUkpAnticopyKey(byte[] valueX, PeigCoreSecurityProfile sProf, int index) throws Exception {
		if(valueX==null) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		String modifier="anticopyKey"+index;
		return PeigCryptoServices.hmacSecondaryKey(valueX, modifier, sProf.getHmacAlgorithmName(), sProf.getSignatureCodingName());
	}

	/**
	 * Null on either side, or different lengths, give false before the content comparison.
	 */
	public static boolean isHashEqual(byte[] rkey1, byte[] rkey2) {
		if(rkey1 == null) return false;
		if(rkey2 == null) return false;
		if(rkey1.length != rkey2.length) return false;
		return Arrays.areEqual(rkey1,rkey2);
	}
	
	/**
	 * Starts a key-agreement exchange with the algorithms named in the profile.
	 */
	static PeigCoreDHStep1Out keyAgreementProtocolStep1(PeigCoreSecurityProfile sProf) throws Exception {
		return PeigCryptoServices.keyAgreementProtocolStep1(sProf);
	}
	
	/**
	 * Answers the peer's encoded public key and produces this side's step-2 output.
	 */
	static PeigCoreDHStep2Out keyAgreementProtocolStep2(byte[] peigCorePubKeyEnc, PeigCoreSecurityProfile sProf) throws Exception {
		return PeigCryptoServices.keyAgreementProtocolStep2(peigCorePubKeyEnc, sProf);
	}
	
	/**
	 * Finishes the exchange with a caller-supplied KeyAgreement object and the peer's encoded
	 * public key. The full init key-agreement name is passed, including any part after "/".
	 */
	static byte[] keyAgreementProtocolStep3(byte[] encPubKey, KeyAgreement peigCoreKeyAgree, PeigCoreSecurityProfile sProf) throws Exception {
		return PeigCryptoServices.keyAgreementProtocolStep3(encPubKey, peigCoreKeyAgree, sProf.getInitKeyAgreementAlgorithmName());
	}
	
	
	/**
	 * Sleeps for a random part of PEIG_RANDOM_DELAY_RANGE times mux.
	 */
	public static void getRandomDelay(int mux) {
		try {
			// A mux below 1 is raised to 1, so the delay is never scaled to zero or below.
			if ( mux < 1 ) mux=1;
			byte[] random=PeigCryptoServices.generateRandom(3);
			int value=0;
			// Builds a 24-bit little-endian value from the three random bytes, ranging from 0 to
			// 0xFFFFFF.
			for(int i=0;i<3;i++) {
				value+=(random[i]&0xFF)<<8*i;
			}
			int maxvalue=0xffffff;
			// The arithmetic uses long so that range times value cannot overflow. A value of
			// 0x7FFFFF gives about half the range, and that is then multiplied by mux.
			long delay=PeigCoreConstants.PEIG_RANDOM_DELAY_RANGE;
			delay*=(long)value;
			delay/=(long)maxvalue;
			delay*=(long)mux;
			CoreUtils.ThreadSleep(delay);
		} catch (Exception e) {
			// If random generation or sleeping fails, the full range is slept without mux scaling.
			CoreUtils.ThreadSleep(PeigCoreConstants.PEIG_RANDOM_DELAY_RANGE);
		}
	}
		
	/**
	 * Merges the aim's profile with an optional local profile, where Long.MAX_VALUE and
	 * Integer.MAX_VALUE mean unlimited. Validity time and count take the stricter (smaller) finite
	 * value, while orange time and count and the auth key length take the larger one. For the
	 * aim-specific checks it then delegates to PeigCoreAuthMethod4; methods other than AP_4, AP_5
	 * and AP_6 throw.
	 */
	static PeigCoreSecurityProfile getFinalSecurityParameters(APTypeName authMethod, PeigCoreSecurityProfile aimSP, PeigCoreSecurityProfile localSP) {
		PeigCoreSecurityProfile sPar=new PeigCoreSecurityProfile();
		sPar.setMethodIndex(authMethod);
		sPar.setIdentificatorLength(aimSP.getIdentificatorLength());
		sPar.setVerificationMethod(authMethod);
		if(localSP == null) {
			sPar.setAuthKeyLength(aimSP.getAuthKeyLength());
		} else {
			sPar.setAuthKeyLength(Math.max(localSP.getAuthKeyLength(),aimSP.getAuthKeyLength()));
		}
		// The anticopy vector length is copied only when it is positive, so a zero or negative
		// value leaves the new profile's default.
		if(aimSP.getAnticopyVectorLength()>0) {
			sPar.setAnticopyVectorLength(aimSP.getAnticopyVectorLength());
		}
		if(localSP == null) {
			sPar.setValidityTime(aimSP.getValidityTime());
			sPar.setOrangeTime(aimSP.getOrangeTime());
			if(aimSP.getValidityCount() < Integer.MAX_VALUE) { //validity count reserve for factor work up
				sPar.setValidityCount(aimSP.getValidityCount() + 1);
			} else {
				sPar.setValidityCount(Integer.MAX_VALUE);
			}
			sPar.setOrangeCount(aimSP.getOrangeCount());
		} else {
			// If only one side is unlimited, the finite side wins; for example, aim 600 with local
			// unlimited gives 600.
			if(aimSP.getValidityTime() < Long.MAX_VALUE) {
				if(localSP.getValidityTime() < Long.MAX_VALUE) {
					sPar.setValidityTime(Math.min(localSP.getValidityTime(),aimSP.getValidityTime()));
				} else {
					sPar.setValidityTime(aimSP.getValidityTime());
				}
			} else {
				if(localSP.getValidityTime() < Long.MAX_VALUE) {
					sPar.setValidityTime(localSP.getValidityTime());
				} else {
					sPar.setValidityTime(Long.MAX_VALUE);
				}
			}
			if(aimSP.getOrangeTime() < Long.MAX_VALUE) {
				if(localSP.getOrangeTime() < Long.MAX_VALUE) {
					sPar.setOrangeTime(Math.max(localSP.getOrangeTime(),aimSP.getOrangeTime()));
				} else {
					sPar.setOrangeTime(aimSP.getOrangeTime());
				}
			} else {
				if(localSP.getOrangeTime() < Long.MAX_VALUE) {
					sPar.setOrangeTime(localSP.getOrangeTime());
				} else {
					sPar.setOrangeTime(Long.MAX_VALUE);
				}
			}
			// Example: aim count 10 and local count 5 give min 5 plus 1, which is 6. Aim unlimited
			// and local 7 give 8. An unlimited value is never incremented, so it cannot overflow.
			if(aimSP.getValidityCount() < Integer.MAX_VALUE) { //validity count reserve for factor work up
				if(localSP.getValidityCount() < Integer.MAX_VALUE) {
					sPar.setValidityCount(Math.min(localSP.getValidityCount(),aimSP.getValidityCount()) + 1);
				} else {
					sPar.setValidityCount(aimSP.getValidityCount() + 1);
				}
			} else {
				if(localSP.getValidityCount() < Integer.MAX_VALUE) {
					sPar.setValidityCount(localSP.getValidityCount() + 1);
				}else {
					sPar.setValidityCount(Integer.MAX_VALUE);
				}
			}
			// When the aim's orange count is unlimited, the local orange count is taken.
			if(aimSP.getOrangeCount() < Integer.MAX_VALUE) {
				if(localSP.getOrangeCount() < Integer.MAX_VALUE) {
					sPar.setOrangeCount(Math.max(localSP.getOrangeCount(),aimSP.getOrangeCount()));
				} else {
					sPar.setOrangeCount(aimSP.getOrangeCount());
				}
			} else {
				if(localSP.getOrangeCount() < Long.MAX_VALUE) {
					sPar.setOrangeCount(localSP.getOrangeCount());
				} else {
					sPar.setOrangeCount(Integer.MAX_VALUE);
				}
			}
		}
		switch (authMethod) {
			case AP_4_UKP : 
			case AP_5_UKP2 : 
			case AP_6_UKP3 : {
				sPar = PeigCoreAuthMethod4.securityParametersLocalControl(sPar, aimSP, localSP);
				break;
			}
			default : 
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		return sPar;
	}
	
	/**
	 * Builds a partial profile from the local security settings: lifetimes and counts for every
	 * method, plus method-specific lengths. Only AP_4_UKP sets an asymmetric key size. Unsupported
	 * methods throw before the method index is set.
	 */
	static PeigCoreSecurityProfile getSecurityParametersLocalControl(PeigLocalSecurityProfile localSecurityProfile, APTypeName authMethod) {
		PeigCoreSecurityProfile sPar=new PeigCoreSecurityProfile();
		sPar.setValidityTime(localSecurityProfile.getValidityTimeId());
		sPar.setOrangeTime(localSecurityProfile.getOrangeTimeId());
		sPar.setValidityCount(localSecurityProfile.getValidityCountId());
		sPar.setOrangeCount(localSecurityProfile.getOrangeCountId());
		sPar.setVerificationMethod(authMethod);
		switch (authMethod) {
			case AP_4_UKP : {
				sPar.setAsymetricKeySize(localSecurityProfile.getAsymetricKeyLenght());
				sPar.setRandomStringLength(localSecurityProfile.getRandomStringLenght());
				sPar.setSymetricKeyLength(localSecurityProfile.getSymetricKeyLength());
				break;
			}
			case AP_5_UKP2 : {
				sPar.setRandomStringLength(localSecurityProfile.getRandomStringLenght());
				sPar.setSymetricKeyLength(localSecurityProfile.getSymetricKeyLength());
				break;
			}
			case AP_6_UKP3 : {
				sPar.setRandomStringLength(localSecurityProfile.getRandomStringLenght());
				sPar.setSymetricKeyLength(localSecurityProfile.getSymetricKeyLength());
				break;
			}
			default :
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
			sPar.setMethodIndex(authMethod);
			return sPar;
	}
	
	/**
	 * Changes the profile object returned by coreIO by stamping it with the requested type, so the
	 * caller and coreIO see the same instance.
	 */
	static PeigCoreExtObjectProfile getExObjectSPLocalControl(PeigCoreIOEnv coreIO, EOPTypeName eoType, int index) {
		PeigCoreExtObjectProfile sPar=coreIO.getExtObjectParameters(eoType, index);
		sPar.setExtObjectType(eoType);
		return sPar;
	}
	
	/**
	 * Returns AP_UNKNOWN unless every algorithm name is recognised and the method-specific check
	 * accepts the profile. All three supported methods use the same PeigCoreAuthMethod4 check, so
	 * they differ only in the value returned. A null verification method makes the enum switch
	 * throw NullPointerException.
	 */
	static APTypeName getAuthMethod(PeigCoreSecurityProfile sp) {
		if(sp==null) return APTypeName.AP_UNKNOWN;
		//common parameters for all auth methods
		if(!isKnownCryptoName(sp.getAsymetricKeyAlgorithm())) return APTypeName.AP_UNKNOWN;
		if(!isKnownCryptoName(sp.getCipherTransformation())) return APTypeName.AP_UNKNOWN;
		if(!isKnownCryptoName(sp.getHashAlgorithm())) return APTypeName.AP_UNKNOWN;
		if(!isKnownCryptoName(sp.getHmacAlgorithmName())) return APTypeName.AP_UNKNOWN;
		if(!isKnownCryptoName(sp.getInitKeyAgreementAlgorithmName())) return APTypeName.AP_UNKNOWN;
		if(!isKnownCryptoName(sp.getSessionCipherTransformationName())) return APTypeName.AP_UNKNOWN;
		if(!isKnownCryptoName(sp.getSignatureAlgorithm())) return APTypeName.AP_UNKNOWN;
		//specific parameters for auth methods
		APTypeName authProtocol=sp.getVerificationMethod();
		switch (authProtocol) {
			case AP_4_UKP : {
				if(PeigCoreAuthMethod4.verifySecurityProfile(sp)) return APTypeName.AP_4_UKP;
				return APTypeName.AP_UNKNOWN;
			}
			case AP_5_UKP2 : {
				if(PeigCoreAuthMethod4.verifySecurityProfile(sp)) return APTypeName.AP_5_UKP2;
				return APTypeName.AP_UNKNOWN;
			}
			case AP_6_UKP3 : {
				if(PeigCoreAuthMethod4.verifySecurityProfile(sp)) return APTypeName.AP_6_UKP3;
				return APTypeName.AP_UNKNOWN;
			}
			default: return APTypeName.AP_UNKNOWN;
		}
	}

	/**
	 * Works like getAuthMethod for external objects: it checks the common algorithm names, then
	 * runs the type-specific verifySecurityProfile, and returns EOP_TYPE_UNKNOWN on any failure.
	 */
	static EOPTypeName getExtObjectType(PeigCoreExtObjectProfile ep) {
		if(ep==null) return EOPTypeName.EOP_TYPE_UNKNOWN;
		//common parameters for all xObject types
		if(!isKnownCryptoName(ep.getAsymetricKeyAlgorithm())) return EOPTypeName.EOP_TYPE_UNKNOWN;
		if(!isKnownCryptoName(ep.getHashAlgorithm())) return EOPTypeName.EOP_TYPE_UNKNOWN;
		if(!isKnownCryptoName(ep.getSignatureAlgorithm())) return EOPTypeName.EOP_TYPE_UNKNOWN;
		//specific parameters for exObject type
		EOPTypeName eoType=ep.getExtObjectType();
		switch (eoType) {
			case EOP_TYPE_0_PEIG_MGMT : {
				if(PeigCoreExObject0.verifySecurityProfile(ep)) return EOPTypeName.EOP_TYPE_0_PEIG_MGMT;
				return EOPTypeName.EOP_TYPE_UNKNOWN;
			}
			case EOP_TYPE_1_CRYPTO : {
				if(PeigCoreExObject1.verifySecurityProfile(ep)) return EOPTypeName.EOP_TYPE_1_CRYPTO;
				return EOPTypeName.EOP_TYPE_UNKNOWN;
			}
			case EOP_TYPE_2_TEMPLATE : {
				if(PeigCoreExObject2Example.verifySecurityProfile(ep)) return EOPTypeName.EOP_TYPE_2_TEMPLATE;
				return EOPTypeName.EOP_TYPE_UNKNOWN;
			}
			case EOP_TYPE_3_BROWSER_CONTROL : {
				if(PeigCoreExObject3.verifySecurityProfile(ep)) return EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL;
				return EOPTypeName.EOP_TYPE_UNKNOWN;
			}
			default: return EOPTypeName.EOP_TYPE_UNKNOWN;
		}
	}
		
	/**
	 * Converts a profile's relative lifetimes in seconds into absolute UTC milliseconds and copies
	 * every other field unchanged. Counts are not converted.
	 */
	static PeigCoreSecurityProfile getAbsoluteTimeSecurityParameters(PeigCoreSecurityProfile sp){
		PeigCoreSecurityProfile sPar=new PeigCoreSecurityProfile();
		sPar.setMethodIndex(sp.getMethodIndex());
		sPar.setIdentificatorLength(sp.getIdentificatorLength());
		if(sp.getValidityTime() < Long.MAX_VALUE) {
			sPar.setValidityTime(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis()+(sp.getValidityTime())*1000L);
		} else {
			sPar.setValidityTime(Long.MAX_VALUE);
		}
		// The orange time is measured in seconds before expiry. For example, validity 3600 and
		// orange 600 put the orange deadline at now plus 3000 s. If validity is unlimited, orange
		// is unlimited too.
		if(sp.getOrangeTime() < Long.MAX_VALUE) {
			if(sp.getValidityTime() == Long.MAX_VALUE) {
				sPar.setOrangeTime(Long.MAX_VALUE);
			} else {
				sPar.setOrangeTime(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis()+(sp.getValidityTime()-sp.getOrangeTime())*1000L);
			}
		} else {
			sPar.setOrangeTime(Long.MAX_VALUE);
		}

		sPar.setValidityCount(sp.getValidityCount());
		sPar.setOrangeCount(sp.getOrangeCount());
		sPar.setSecurityProfileName(sp.getSecurityProfileName());
		sPar.setVerificationMethod(sp.getVerificationMethod());
		sPar.setHashAlgorithm(sp.getHashAlgorithm());
		sPar.setSecretInfoLength(sp.getSecretInfoLength());
		sPar.setAsymetricKeyAlgorithm(sp.getAsymetricKeyAlgorithm());
		sPar.setAsymetricKeySize(sp.getAsymetricKeySize());
		sPar.setSignatureAlgorithm(sp.getSignatureAlgorithm());
		sPar.setCipherTransformation(sp.getCipherTransformation());
		sPar.setRandomStringLength(sp.getRandomStringLength());
		sPar.setAuthKeyLength(sp.getAuthKeyLength());
		sPar.setInitKeyAgreementAlgorithmName(sp.getInitKeyAgreementAlgorithmName());
		sPar.setSecretInfoLength(sp.getSecretInfoLength());
		sPar.setRandomStringLength(sp.getRandomStringLength());
		sPar.setSessionCipherTransformationName(sp.getSessionCipherTransformationName());
		sPar.setSessionCipherTransformationName(sp.getSessionCipherTransformationName());
		sPar.setHmacAlgorithmName(sp.getHmacAlgorithmName());
		sPar.setSignatureCodingName(sp.getSignatureCodingName());
		sPar.setAnticopyVectorLength(sp.getAnticopyVectorLength());
		sPar.setECGenParameterSpec(sp.getECGenParameterSpec());
		sPar.setSymetricKeyLength(sp.getSymetricKeyLength());
		sPar.setHomeAimMode(sp.getHomeAimMode());
		sPar.setHomeAimSpid(sp.getHomeAimSpid());
		sPar.setHomeAimR3Url(sp.getHomeAimR3Url());
		sPar.setHomeAimGuiUrl(sp.getHomeAimGuiUrl());
		sPar.setHomeAimName(sp.getHomeAimName());
		return sPar;
	}
	
	/**
	 * Joins the two halves: the first identificatorLength/2 bytes come from uidp and the next half
	 * from uidsp. Both arrays need at least that many bytes. With an odd length, the last byte
	 * stays zero.
	 */
	static byte[] getFullUid(byte[] uidp, byte[] uidsp, PeigCoreSecurityProfile sProf) {
		byte[] uid = new byte[sProf.getIdentificatorLength()];
		int i;
		for(i=0; i<uid.length; i++) uid[i]=0;
		for(i=0; i < sProf.getIdentificatorLength()/2; i++) uid[i]=uidp[i];
		for(i=0; i < sProf.getIdentificatorLength()/2; i++) uid[i+sProf.getIdentificatorLength()/2]=uidsp[i];
		return uid;
	}
	
	/**
	 * Invalid once the current time passes the absolute validity deadline, or once a limited
	 * validity count has dropped below 0. Unlimited values are never checked.
	 */
	static boolean isUidValid(PeigCoreSecurityProfile sPar) {
		boolean result=true;
		long vtid=sPar.getValidityTime();
		int vcid=sPar.getValidityCount();
		if(vtid < Long.MAX_VALUE) {
			if(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis() > vtid) result=false;
		}
		if(vcid < Integer.MAX_VALUE) {
			if(vcid < 0) result = false;
		}
		return result;
	}
	
	/**
	 * Uses the same rule as isUidValid, except that a limited count must stay at 5 or more, which
	 * leaves a margin before the count runs out.
	 */
	static boolean isUidInValidityRange(PeigCoreSecurityProfile sPar) {
		boolean result = true;
		long vtid = sPar.getValidityTime();
		int vcid = sPar.getValidityCount();
		if(vtid < Long.MAX_VALUE) {
			if(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis() > vtid) result = false;
		}
		if(vcid < Integer.MAX_VALUE) {
			if(vcid < 5) result = false;
		}
		return result;
	}
	
	/**
	 * Orange (close to expiry) when the absolute orange deadline has passed or when the remaining
	 * validity count is below the orange count.
	 */
	static boolean isUidOrange(PeigCoreSecurityProfile sPar) {
		boolean result=false;
		long otid=sPar.getOrangeTime();
		int vcid=sPar.getValidityCount();
		if(otid < Long.MAX_VALUE) {
			if(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis() > otid) result = true;
		}
		if(vcid < Integer.MAX_VALUE) {
			if(vcid < sPar.getOrangeCount()) result = true;
		}
		return result;
	}

	/**
	 * Compares the characters case-insensitively by building Strings; a null on either side gives
	 * false, even when both are null.
	 */
	public static boolean isSpidEqual(char[] spid1, char[] spid2) {
		if(spid1==null) return false;
		if(spid2==null) return false;
		boolean result=false;
		if(new String(spid1).equalsIgnoreCase(new String (spid2))) result = true;
		return result;
	}
	
	/**
	 * The ANY_SPID wildcard in spid2 matches any spid1. Otherwise the arrays must be identical,
	 * which, unlike isSpidEqual, is case-sensitive.
	 */
	static boolean isSpidIncluded(char[] spid1, char[] spid2) {
		boolean result=false;
		if(Arrays.areEqual(PeigCoreConstants.ANY_SPID,spid2)) return true;
		if(Arrays.areEqual(spid1, spid2)) return true;
		return result;
	}

	/**
	 * Two null names count as equal, and a single null does not.
	 */
	static boolean isExObjectNameEqual(char[] name1, char[] name2) {
		if(name1==null && name2==null) return true;
		if(name1==null) return false;
		if(name2==null) return false;
		return Arrays.areEqual(name1, name2);
	}
	
	/**
	 * A null version is accepted. The search starts at index 1, so the entry at index 0 of the
	 * version table is never accepted. The comparison is case-insensitive.
	 */
	static boolean isSParVersionValid(String aimVersion) {
		if(aimVersion==null) return true;
		int aimVersionIndex=0;
		for(int i=1;i < PeigCoreConstants.PEIG_VERSION_LIST_LENGTH && aimVersionIndex == 0; i++) {
			if(PeigCoreConstants.PEIG_SPAR_VERSION[i].equalsIgnoreCase(aimVersion)) {
				aimVersionIndex=i;
			}
		}
		if(aimVersionIndex == 0) return false;
		return true;
	}
	
	/**
	 * Reads the version from the input and applies the same table rule as isSParVersionValid to
	 * the R2 list.
	 */
	static boolean isR2InterfaceVersionValid(PeigCoreInput input) {
		String r2Version = input.getVersion();
		if(r2Version==null) return true;
		int r2VersionIndex=0;
		for(int i=1;i < PeigCoreConstants.PEIG_VERSION_LIST_LENGTH && r2VersionIndex == 0; i++) {
			if(PeigCoreConstants.PEIG_R2_VERSION[i].equalsIgnoreCase(r2Version)) {
				r2VersionIndex=i;
			}
		}
		if(r2VersionIndex == 0) return false;
		return true;
	}

	/**
	 * Applies the same table rule to the R3 version list.
	 */
	static boolean isR3InterfaceVersionValid(String aimVersion) {
		if(aimVersion==null) return true;
		int aimVersionIndex=0;
		for(int i=1;i < PeigCoreConstants.PEIG_VERSION_LIST_LENGTH && aimVersionIndex == 0; i++) {
			if(PeigCoreConstants.PEIG_R3_VERSION[i].equalsIgnoreCase(aimVersion)) {
				aimVersionIndex=i;
			}
		}
		if(aimVersionIndex == 0) return false;
		return true;
	}
	

	/**
	 * The local factor secret is a plain digest of the raw secret with the named hash.
	 */
	public static byte[] getLocalFactorSecret(byte[] rawSecret, String hashMethod) throws Exception {
		return PeigCryptoServices.doDigest(rawSecret, hashMethod);
	}

	/**
	 * Derives the ID by HMAC with the label "MeetingRoomId", keeping it apart from other keys
	 * derived from the same input.
	 */
	public static byte[] getMeetingRoomId(byte[] rawStory, String hmacAlgorithm, String coding) throws Exception {
		return PeigCryptoServices.hmacSecondaryKey(rawStory, "MeetingRoomId", hmacAlgorithm, coding );
	}

	/**
	 * Allowed if the caller's spid matches the record owner's (case-insensitively), or if oIndex
	 * is Integer.MAX_VALUE, which findExtObject returns when the core itself handles the method.
	 * Otherwise the object profile's execute rights decide.
	 */
	static boolean canMethodBeExecuted(char[] objectUser, PeigObjectMethod oMethodIndex, PeigCoreIdRecord objectRecord, int oIndex) {
		if(isSpidEqual(objectUser,objectRecord.getSpid())) return true;
		if(oIndex==Integer.MAX_VALUE) return true;
		if(objectRecord.getExtObjectProfile(oIndex).isObjectExecuteRight(objectUser, oMethodIndex)) return true;
		return false;
	}

	/**
	 * Takes the text before the first "_" (only when "_" is not at position 0), so "4.0_x" checks
	 * as "4.0". A null memType throws NullPointerException.
	 */
	public static boolean isPeigStoreVersionValid(String memType) {
		int i=memType.indexOf("_");
		String memVersion=memType;
		if(i>0) memVersion=memType.substring(0, i);
		if("4.0".equalsIgnoreCase(memVersion)) return true;
		if("3.1".equalsIgnoreCase(memVersion)) return true;
		return false;
	}

	public static boolean isPeigStoreOther(String memType) {
		return false;
	}
	
	/**
	 * Null and empty names count as known. A name containing "/" is split on "/" and every token
	 * must be a known code. Otherwise a name containing "with" is split on it and every non-empty
	 * part must be known, for example "AwithB" checks "A" and "B". The "with" match is
	 * case-sensitive.
	 */
	static boolean isKnownCryptoName(String name) {
		if(name==null) return true;
		if(name.length()==0) return true;
		if(name.indexOf("/") > -1) {
			 StringTokenizer st = new StringTokenizer(name,"/");
			 while (st.hasMoreTokens()){
				 String tmp=st.nextToken();
				 if(CryptoCodes.create(tmp)==CryptoCodes.CC_UNKNOWN) return false;
			 }
			 return true;
		}
		if(name.indexOf("with") > -1) {
			 for (String tmp : name.split("with")){
				 if(tmp.length()>0 && CryptoCodes.create(tmp)==CryptoCodes.CC_UNKNOWN) return false;
			 }
			 return true;
		}
		if(CryptoCodes.create(name)==CryptoCodes.CC_UNKNOWN) return false;
		return true;
	}

	/**
	 * Truncates, or pads with zero bytes, to exactly newLength bytes. The original must not be
	 * null.
	 */
	static byte[] copyOf(byte[] original, int newLength) {
		byte[] copy = new byte[newLength];
		System.arraycopy(original, 0, copy, 0,
			Math.min(original.length, newLength));
		return copy;
	}
	
	/**
	 * Treats a null part as empty, so concatOf(a, null, c) joins only a and c.
	 */
	static byte[] concatOf(byte[] first, byte[] second, byte[] third) {
		int firstLength = 0;
		int secondLength = 0;
		int thirdLength = 0;
		if(first!=null) firstLength=first.length;
		if(second!=null) secondLength=second.length;
		if(third!=null) thirdLength=third.length;
		byte[] copy = new byte[firstLength+secondLength+thirdLength];
		if(firstLength>0) System.arraycopy(first, 0, copy, 0, firstLength);
		if(secondLength>0) System.arraycopy(second, 0, copy, firstLength, secondLength);
		if(thirdLength>0) System.arraycopy(third, 0, copy, firstLength+secondLength, thirdLength);
		return copy;			
	}
	
	/**
	 * Without a management record, the ID counts as changed when it carries any non-null name,
	 * type or colour. With a record, only the non-null fields of peigId are compared, and a field
	 * that is missing from the record or differs from it counts as a change.
	 */
	static boolean isPeigIdChanged(PeigCorePeigId peigId, PeigCoreIdRecord actIdRecord) throws Exception {
		PeigCorePeigManagementRecord peigMgmtRecord=actIdRecord.getPeigMgmt();
		if(peigMgmtRecord==null) {
			if(peigId==null) return false;
			if(peigId.getPeigName()==null && peigId.getPeigColor()==null && peigId.getPeigType()==null) return false;
			return true;
		}
		if(peigId==null) return false;
		if(peigId.getPeigName()!=null) {
			if(peigMgmtRecord.getPeigName()==null) return true;
			if(!peigId.getPeigName().equals(peigMgmtRecord.getPeigName())) return true;
		}
		if(peigId.getPeigType()!=null) {
			if(peigMgmtRecord.getPeigType()==null) return true;
			if(!peigId.getPeigType().equals(peigMgmtRecord.getPeigType())) return true;
		}
		if(peigId.getPeigColor()!=null) {
			if(peigMgmtRecord.getPeigColor()==null) return true;
			if(!peigId.getPeigColor().equals(peigMgmtRecord.getPeigColor())) return true;
		}
		return false;
	}
	
	/**
	 * Sends the support query to the class for the object type; EOP_TYPE_UNKNOWN and any other
	 * type throw.
	 */
	static boolean isXObjectMethodSupported(EOPTypeName xObjectType, PeigObjectMethod xObjectMethod) {
		boolean support = false;
		switch (xObjectType) {
			case EOP_TYPE_0_PEIG_MGMT : {
				support = PeigCoreExObject0.isMethodSupported(xObjectMethod);
				break;
			}
			case EOP_TYPE_1_CRYPTO : {
				support = PeigCoreExObject1.isMethodSupported(xObjectMethod);
				break;
			}
			case EOP_TYPE_2_TEMPLATE : {
				support = PeigCoreExObject2Example.isMethodSupported(xObjectMethod);
				break;
			}
			case EOP_TYPE_3_BROWSER_CONTROL : {
				support = PeigCoreExObject3.isMethodSupported(xObjectMethod);
				break;
			}
			default : {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		}
		return support;
	}
	
	/**
	 * Return codes: an index of the single matching record; -1 when nothing matches;
	 * Integer.MIN_VALUE when two or more records match; Integer.MAX_VALUE when no object records
	 * exist (or none of a static type) and a built-in type supports the method.
	 */
	public static int findExtObject(char[] oName, EOPTypeName oType, PeigObjectMethod oMethod, PeigCoreIdRecord actIdRecord) {
		if(actIdRecord == null) return -1;
		// A negative last index means the record has no external objects, so only built-in support
		// for the method is checked.
		if(actIdRecord.getLastExtObjectIndex() < 0) {
			if( isXObjectMethodSupported(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, oMethod) ||
				isXObjectMethodSupported(EOPTypeName.EOP_TYPE_1_CRYPTO, oMethod) ||
				isXObjectMethodSupported(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, oMethod) ) {
				return Integer.MAX_VALUE;
			} else {
				return -1;
			}
		}
		int xIndex=-1;
		for(int i=0;i<=actIdRecord.getLastExtObjectIndex();i++) {
			// With a name and an unknown type, records are matched by name (case-insensitively)
			// and by their own type's support for the method.
			if(oName != null && !Arrays.areEqual(oName, "".toCharArray()) ) {
				if(oType == EOPTypeName.EOP_TYPE_UNKNOWN) {
					if(PeigCoreMath.isSpidEqual(oName, actIdRecord.getExtObjectRecord(i).getObjectName()) && isXObjectMethodSupported(actIdRecord.getExtObjectProfile(i).getExtObjectType(), oMethod)) {
						if(xIndex == -1) {
							xIndex=i;
						} else {
							return Integer.MIN_VALUE;
						}
					}
				} else {
					// With a name and a known type, a static type matches on type alone, while a
					// template type also needs the name to match.
					if(actIdRecord.getExtObjectProfile(i).getExtObjectType()==oType) {
						if(isStaticType(oType) || PeigCoreMath.isSpidEqual(oName, actIdRecord.getExtObjectRecord(i).getObjectName())) {
							if(isXObjectMethodSupported(oType, oMethod)) {
								if(xIndex == -1) {
									xIndex=i;
								} else {
									return Integer.MIN_VALUE;
								}
							}
						}
					}
				}
			} else {
				// With no name or an empty name, the type must match exactly and support the
				// method.
				if(actIdRecord.getExtObjectProfile(i).getExtObjectType()==oType) {
					if(isXObjectMethodSupported(oType, oMethod)) {
						if(xIndex == -1) {
							xIndex=i;
						} else {
							return Integer.MIN_VALUE;
						}
					}
				}
			}
		}
		if(xIndex != -1) {
			return xIndex;
		} else {
			// This point is reached only with no match. If any static-type record exists, the
			// result stays -1. Otherwise management or crypto support gives Integer.MAX_VALUE;
			// browser control is not checked here.
			boolean exists=false;
			for(int i=0;i<=actIdRecord.getLastExtObjectIndex();i++) {
				if(isStaticType(actIdRecord.getExtObjectProfile(i).getExtObjectType())) {
					exists=true;
				}
			}
			if(!exists) {
				if(isXObjectMethodSupported(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, oMethod) || isXObjectMethodSupported(EOPTypeName.EOP_TYPE_1_CRYPTO, oMethod)) {
					return Integer.MAX_VALUE;
				} else {
					return -1;
				}
			}
		}
		return xIndex;
	}
	
	/**
	 * Management, crypto and browser-control objects are static: findExtObject can match them by
	 * type without a name. Template and unknown are not static.
	 */
	static boolean isStaticType(EOPTypeName oType) {
		switch (oType) {
			case EOP_TYPE_0_PEIG_MGMT : {
				return true;
			}
			case EOP_TYPE_1_CRYPTO : {
				return true;
			}
			case EOP_TYPE_2_TEMPLATE : {
				return false;
			}
			case EOP_TYPE_3_BROWSER_CONTROL : {
				return true;
			}
			case EOP_TYPE_UNKNOWN : {
				return false;
			}
			default : {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		}
	}

	/**
	 * The K value is a plain digest of the raw story.
	 */
	public static byte[] getValueK(byte[] rawStory, String hashAlgorithm) throws Exception {
		return PeigCryptoServices.doDigest(rawStory, hashAlgorithm);
	}

	public static byte[] getHash(byte[] data, String hashAlgorithm) throws Exception {
		return PeigCryptoServices.doDigest(data, hashAlgorithm);
	}

	/**
	 * A null key returns the data unencrypted; null data returns null.
	 */
	public static byte[] getLocalEncryptMessage(byte[] data, byte[] key, String hmacAlgorithm, String cipherAlgorithm, int keyLength, String coding, byte[] init) throws Exception {
		if(data==null) return null;
		if(key==null) return data;
		return PeigCryptoServices.doLocalEncrypt(data, key, hmacAlgorithm, cipherAlgorithm, keyLength, coding, init);
	}
	
	/**
	 * Follows the same null rules as getLocalEncryptMessage, so data that was passed through
	 * unencrypted is also returned unchanged here.
	 */
	public static byte[] getLocalDecryptMessage(byte[] data, byte[] key, String hmacAlgorithm, String cipherAlgorithm, int keyLength, String coding, byte[] init) throws Exception {
		if(data==null) return null;
		if(key==null) return data;
		return PeigCryptoServices.doLocalDecrypt(data, key, hmacAlgorithm, cipherAlgorithm, keyLength, coding, init);
	}

	/**
	 * Returns length random bytes and decrypts nothing.
	 */
	public static byte[] getSpareLocalDecryptMessage(int length) throws Exception {
		return PeigCryptoServices.generateRandom(length);
	}

	/**
	 * The spid and timestamp are passed into the encryption, so decryption needs the same values.
	 */
	public static byte[] doLfSyncEncrypt(byte[] data, byte[] ekey, String hmacAlgorithm, String cipherAlgorithm, int keyLen, char[] spid, long timestamp, String coding) throws Exception {
		if(data==null) return null;
		return PeigCryptoServices.doLfSyncEncrypt(data, ekey, hmacAlgorithm, cipherAlgorithm, keyLen, spid, timestamp, coding);
	}

	public static byte[] doLfSyncDecrypt(byte[] data, byte[] ekey, String hmacAlgorithm, String cipherAlgorithm, int keyLen, char[] spid, long timestamp, String coding) throws Exception {
		if(data==null) return null;
		return PeigCryptoServices.doLfSyncDecrypt(data, ekey, hmacAlgorithm, cipherAlgorithm, keyLen, spid, timestamp, coding);
	}

	/**
	 * Derives the link key by HMAC with the label "LocalLinkKey".
	 */
	public static byte[] getLinkSecondarySecret(byte[] key, String hmacAlgorithm, String coding) throws Exception {
		return PeigCryptoServices.hmacSecondaryKey(key, "LocalLinkKey", hmacAlgorithm, coding);
	}

	/**
	 * The same reference, including both null, gives true; a single null gives false. Otherwise
	 * lengths and then each byte are compared, stopping at the first difference.
	 */
	static boolean areEqual(byte[] a, byte[] a2) {
		if (a==a2)
			return true;
		if (a==null || a2==null)
			return false;

		int length = a.length;
		if (a2.length != length)
			return false;

		for (int i=0; i<length; i++)
		{
			if (a[i] != a2[i])
				return false;
		}

		return true;
	}

	/**
	 * A null parameter array gives null; otherwise the local link secret entry is looked up.
	 */
	public static String getLocalLinkSecretText(LocalParameterType[] localParameters) throws Exception {
		if(localParameters==null) return null;
		return PeigCoreR5Convertor_ref.doPeigLocalParameterValue(LCParamName.LC_LOCAL_LINK_SECRET, localParameters);
	}

	/**
	 * Derives the secret with the label "LocalFactor". When keyLength is positive, the result is
	 * cut down to a whole multiple of keyLength/8 bytes; for example, 32 bytes with keyLength 192
	 * (24-byte blocks) keeps 24. A keyLength from 1 to 7 makes keyLength/8 zero, and the modulo
	 * then throws ArithmeticException.
	 */
	public static byte[] doLfInitSecret(byte[] secret, String hmacAlgorithm, String coding, int keyLength) throws Exception {
		byte[] raw = PeigCryptoServices.hmacSecondaryKey(secret, "LocalFactor", hmacAlgorithm, coding);
		if(keyLength<=0) {
			return raw;
		} else {
			int mod = raw.length%(keyLength/8);
			if(mod==0) {
				return raw;
			}else {
				return Arrays.copyOf(raw, raw.length-mod);
			}
		}
	}

	/**
	 * The HMAC algorithm and coding come from the external object profile's off-line settings, not
	 * from the core profile.
	 */
	public static byte[] doOffLineInitSecret(byte[] secret, PeigCoreExtObjectProfile extProf) throws Exception {
		return PeigCryptoServices.hmacSecondaryKey(secret, "OffLine", extProf.getOffLineReferenceHmacAlgorithmName(), extProf.getOffLineReferenceCodingName());
	}

	/**
	 * Sleeps for delay in whatever unit CoreUtils.ThreadSleep uses, with no randomness.
	 */
	public static void getWaitDelay(int delay) {
		CoreUtils.ThreadSleep(delay);
	}

	/**
	 * Passes a fresh random token of the configured length, together with the image, into the file
	 * digest.
	 */
	public static byte[] createLocalFactorHash(byte[] imageData, PeigLocalSecurityProfile secProfile) throws Exception {
		byte[] rndToken = PeigCryptoServices.generateRandom(secProfile.getLocalFactorHashMethodRandomLength());
		return PeigCryptoServices.newFileDigest(secProfile.getLocalFactorHashMethod(), imageData, rndToken);
	}

	/**
	 * True only when the last byte value n equals bytes and the last n bytes all equal n. For
	 * example, ...04 04 04 04 with bytes 4 is true. A last byte of 0x80 or above is negative as a
	 * Java byte, so the result is false. An empty array throws.
	 */
	public static boolean isPkcs5Padded(byte[] value, int bytes) {
		byte last = value[value.length-1];
		int i = value.length-2;
		while(i >= 0 && value[i] == last && value.length-i-1 < last) {
			i--;
		}
		if(value.length-i-1 == last && last==bytes) return true;
		return false;
	}

	/**
	 * The aim software version is not used; an upgrade is accepted only when it is nonzero and
	 * greater than the current version.
	 */
	public static boolean isSwUpgradeAcceptable(int currentVersion, int upgradedVersion, int aimSwVersion) {
		if(upgradedVersion==0) return false;
		if(currentVersion < upgradedVersion) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Casts one random byte (range -128 to 127) to int and takes its absolute value, giving 0 to
	 * 128.
	 */
	static int geKeyIdOffset() throws Exception {
		byte[] rs = PeigCryptoServices.generateRandom(1);
		return Math.abs((int)rs[0]);
	}

	public static boolean isInBrowserControlDomain(String url, String rule) {
		return true;
	}

	/**
	 * The curve comes from the profile's EC parameter spec.
	 */
	static PeigCoreSchnorrKeyPair genKeyPair(PeigCoreSecurityProfile secProfile) throws Exception {
		return PeigCryptoServices.genKeyPair( secProfile.getECGenParameterSpec() );
	}

	static PeigCoreSchnorrPeigCommit genPeigCommit(PeigCoreSecurityProfile secProfile) throws Exception {
		return PeigCryptoServices.genPeigCommit( secProfile.getECGenParameterSpec() );
	}

	/**
	 * Passes the profile's curve, hash and symmetric key length to the crypto services for the
	 * derivation.
	 */
	static PeigCoreSchnorr_KDF schnorrSig_KDF(byte[] schnorrE, byte[] aimSig, BigInteger r, byte[] enAimPublicKey, PeigCoreSecurityProfile secProfile) throws Exception {
		return PeigCryptoServices.schnorrSig_KDF(schnorrE, aimSig, r, enAimPublicKey, secProfile.getECGenParameterSpec(), secProfile.getHashAlgorithm(), secProfile.getSymetricKeyLength() );
	}

	/**
	 * Only the profile's hash algorithm is used for the check; no curve spec is passed.
	 */
	static boolean schnorrSigVerify(byte[] schnorrE, ECPoint t_v, byte[] Y, PeigCoreSecurityProfile secProfile) throws Exception {
		return PeigCryptoServices.schnorrSigVerify( schnorrE, t_v, Y, secProfile.getHashAlgorithm() );
	}

	/**
	 * Builds the proof from Z, r and the encoded private key, using the profile's curve and hash.
	 */
	static PeigCoreSchnorrPeigProof schnorrPeigProof(byte[] Z, BigInteger r, byte[] enPrivateKey, PeigCoreSecurityProfile secProfile) throws Exception {
		return PeigCryptoServices.schnorrPeigProof(Z, r, enPrivateKey, secProfile.getECGenParameterSpec(), secProfile.getHashAlgorithm() );
	}
	
	/**
	 * Returns a proof-shaped object whose e is the digest of Z read as a signed BigInteger and
	 * whose s comes from 16 random bytes. r and the private key are not used.
	 */
	public static PeigCoreSchnorrPeigProof spareSchnorrPeigProof(byte[] Z, BigInteger r, byte[] enPrivateKey, PeigCoreSecurityProfile secProfile) throws Exception {
		byte[] e = PeigCryptoServices.getDigest(secProfile.getHashAlgorithm()).digest(Z);
		BigInteger E = new BigInteger(e);
		BigInteger s = new BigInteger(PeigCryptoServices.generateRandom(16));
		PeigCoreSchnorrPeigProof peigCoreSchnorrZKProof = new PeigCoreSchnorrPeigProof();
		peigCoreSchnorrZKProof.setE(E);
		peigCoreSchnorrZKProof.setS(s);
		return peigCoreSchnorrZKProof;
	}
	
	/**
	 * Works like doLfInitSecret but uses the label "ReplicaFactor", so the two derivations differ
	 * for the same secret; the same keyLength rules apply.
	 */
	public static byte[] doReplicaInitSecret(byte[] secret, String hmacAlgorithm, String coding, int keyLength) throws Exception {
		byte[] raw = PeigCryptoServices.hmacSecondaryKey(secret, "ReplicaFactor", hmacAlgorithm, coding);
		if(keyLength<=0) {
			return raw;
		} else {
			int mod = raw.length%(keyLength/8);
			if(mod==0) {
				return raw;
			}else {
				return Arrays.copyOf(raw, raw.length-mod);
			}
		}
	}

}
