/*
 * Static helpers that feed a security profile's algorithm names into CryptoHelper calls: MAC and
 * hash checks, asymmetric, session, local and sync encryption, and HMAC derivation under fixed
 * text labels. Other helpers check profiles and configurations against known crypto constants,
 * merge two profiles' time and count limits, and test a profile for expiry. findKeyIndex picks
 * which record of an AuthContext serves an operation, using isAllowedOperation and isCryptoType on
 * each record. Most crypto helpers return null or false for null data before calling CryptoHelper.
 * Instances hold only a few descriptive fields with accessors, which no static method reads.
 */
package com.dralenia.peig;

import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.PlatformContext;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.CryptoConstant;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.peig.core.CryptoConfig;
import com.dralenia.util2.ByteUtils;
import com.dralenia.util3.UrlQuery;

import java.math.BigInteger;
import java.util.StringTokenizer;

import javax.crypto.KeyAgreement;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Instances carry only the label, description, address, tag and enabled fields; every other member
 * is static and touches no instance state.
 */
@SuppressWarnings("unused")
public final class PeigCore2 {

	/**
	 * Returned by toString, so an unset label makes toString return null.
	 */
	private String label;

	/**
	 * Only a getter is declared for this field in the class.
	 */
	private String description;

	private String address;

	private String tag;

	/**
	 * A new instance starts enabled until setEnabled(false) is called.
	 */
	private boolean enabled = true;

    /**
     * Compares two arrays by content. The same reference, including both null, is equal; exactly
     * one null is unequal. Otherwise lengths are compared first, then bytes in order. The loop
     * returns at the first differing byte, so {1,2} against {1,3} stops at index 1.
     */
    static boolean sameBytes(byte[] first, byte[] second) {
        if (first == second) {
            return true;
        } else if (first != null && second != null) {
            int length = first.length;
            if (second.length != length) {
                return false;
            }

            for (int i = 0; i < length; ++i) {
                if (first[i] != second[i]) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * A limit of zero makes every value fail, even a negative one: (-5, 0) gives false, while (3,
     * 5) gives true because 3 < 5.
     */
    public static boolean isBelowLimit(int value, int limit) {
        if (limit == 0) {
            return false;
        }
        return value < limit;
    }

    /**
     * Null data or a null signature is a failure. For a DH or ECDH profile the expected value is
     * an HMAC keyed by salt. Any other profile compares against a plain hash of data with the
     * profile's hash algorithm, and salt is ignored.
     */
    static boolean verifySignature(byte[] data, byte[] signature, byte[] salt, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            return false;
        }
        if (signature != null) {
            if (isKeyAgreement(securityProfile)) {
                byte[] mac = CryptoHelper.hmacSign(data, salt, securityProfile.getHmacAlgorithmName(), securityProfile.getSignatureCodingName());
                return ByteUtils.equalBytes(mac, signature);
            }
            byte[] hash = CryptoHelper.hashBytes(data, securityProfile.getHashAlgorithmName());
            return ByteUtils.equalBytes(hash, signature);
        }
        return false;
    }

    /**
     * Unlike verifySignature, this always checks an HMAC keyed by salt, whatever the key agreement
     * setting. It recomputes the same value that computeMac yields when its key equals this salt.
     */
    static boolean verifyMac(byte[] data, byte[] signature, byte[] salt, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            return false;
        }
        if (signature != null) {
            byte[] mac = CryptoHelper.hmacSign(data, salt, securityProfile.getHmacAlgorithmName(), securityProfile.getSignatureCodingName());
            return ByteUtils.equalBytes(mac, signature);
        }
        return false;
    }

    /**
     * The key is encoded public key bytes, used with the profile's asymmetric algorithm and cipher
     * transformation; null data gives null without calling CryptoHelper.
     */
    static byte[] encryptAsymmetric(byte[] data, byte[] key, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            return null;
        }
        return CryptoHelper.encryptWithPublicKeyBytes(data, key, securityProfile.getAsymmetricKeyAlgorithmName(), securityProfile.getCipherTransformationName());
    }

    /**
     * Counterpart of encryptAsymmetric: the key holds private key bytes and the same two profile
     * names are used.
     */
    static byte[] decryptAsymmetric(byte[] data, byte[] key, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            return null;
        }
        return CryptoHelper.decryptWithPrivateKeyBytes(data, key, securityProfile.getAsymmetricKeyAlgorithmName(), securityProfile.getCipherTransformationName());
    }

    /**
     * Decrypts only for a DH or ECDH profile; any other profile returns data unchanged, so the
     * caller gets plaintext back as is.
     */
    static byte[] decryptIfKeyAgreement(byte[] data, byte[] key, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            return null;
        }
        if (isKeyAgreement(securityProfile)) {
            String cipherName;
            // Except for AP_5_UKP2 and AP_6_UKP3, the cipher name is the part of the key agreement
            // name after its first slash. For "ECDH/AES" that is "AES". With no slash, indexOf
            // gives -1, so substring(0) keeps the whole name.
            if (securityProfile.getMethodIndex() != ProtocolVersion.AP_5_UKP2 && securityProfile.getMethodIndex() != ProtocolVersion.AP_6_UKP3) {
                // the cipher is the part after the slash of the key agreement name
                cipherName = securityProfile.getInitKeyAgreementAlgorithmName().substring(securityProfile.getInitKeyAgreementAlgorithmName().indexOf("/") + 1);
            } else {
                cipherName = securityProfile.getSessionCipherTransformationName();
            }
            // Counter 0 is passed to the derivation, where the session methods pass their counter
            // argument.
            return CryptoHelper.decryptWithDerivedKey(data, key, securityProfile.getHmacAlgorithmName(), cipherName, securityProfile.getSymmetricKeyLength(), 0, securityProfile.getSignatureCodingName());
        }
        return data;
    }

    /**
     * Same derivation inputs as encryptSession: HMAC algorithm, session cipher, symmetric key
     * length, signature coding and the caller's counter. Null data gives null.
     */
    public static byte[] decryptSession(byte[] data, byte[] key, SecurityProfile securityProfile, int counter) throws Exception {
        if (data == null) {
            return null;
        }
        return CryptoHelper.decryptWithDerivedKey(data, key, securityProfile.getHmacAlgorithmName(), securityProfile.getSessionCipherTransformationName(), securityProfile.getSymmetricKeyLength(), counter, securityProfile.getSignatureCodingName());
    }

    static byte[] encryptSession(byte[] data, byte[] key, SecurityProfile securityProfile, int counter) throws Exception {
        if (data == null) {
            return null;
        }
        return CryptoHelper.encryptWithDerivedKey(data, key, securityProfile.getHmacAlgorithmName(), securityProfile.getSessionCipherTransformationName(), securityProfile.getSymmetricKeyLength(), counter, securityProfile.getSignatureCodingName());
    }

    /**
     * Joins the three arrays in the order data, key, salt. A null or empty argument adds nothing,
     * so three nulls give an empty array. For lengths 2, 3 and 0, the result has 5 bytes with key
     * starting at offset 2.
     */
    static byte[] concatBytes(byte[] data, byte[] key, byte[] salt) {
        int dataLen = 0;
        int keyLen = 0;
        int saltLen = 0;
        if (data != null) {
            dataLen = data.length;
        }
        if (key != null) {
            keyLen = key.length;
        }
        if (salt != null) {
            saltLen = salt.length;
        }
        byte[] buffer = new byte[dataLen + keyLen + saltLen];
        if (dataLen > 0) {
            System.arraycopy(data, 0, buffer, 0, dataLen);
        }
        if (keyLen > 0) {
            System.arraycopy(key, 0, buffer, dataLen, keyLen);
        }
        if (saltLen > 0) {
            System.arraycopy(salt, 0, buffer, dataLen + keyLen, saltLen);
        }
        return buffer;
    }

    /**
     * Takes the key agreement name up to its first slash, or the whole name, and matches it
     * without case against the DH and ECDH constant names. A null name means no key agreement.
     */
    static boolean isKeyAgreement(SecurityProfile securityProfile) {
        if (securityProfile.getInitKeyAgreementAlgorithmName() == null) {
            return false;
        }
        String algoName;
        int slashIndex = securityProfile.getInitKeyAgreementAlgorithmName().indexOf("/");
        if (slashIndex >= 0) {
            algoName = securityProfile.getInitKeyAgreementAlgorithmName().substring(0, slashIndex);
        } else {
            algoName = securityProfile.getInitKeyAgreementAlgorithmName();
        }
        if (CryptoConstant.CC_KA_DH.getAlgorithmName().equalsIgnoreCase(algoName)) {
            return true;
        }
        return CryptoConstant.CC_KA_ECDH.getAlgorithmName().equalsIgnoreCase(algoName);
    }

    /**
     * HMAC over data with the label "authKey", then sized to the profile's auth key length. A
     * longer digest is cut: 32 bytes at length 16 keep the first 16. A shorter one is zero-padded:
     * 32 bytes at length 40 give the digest plus 8 zero bytes. Null data throws.
     */
    public static byte[] deriveAuthKey(byte[] data, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        byte[] digest = CryptoHelper.hmacString(data, "authKey", securityProfile.getHmacAlgorithmName(), securityProfile.getSignatureCodingName());
        byte[] resultKey = new byte[securityProfile.getAuthKeyLength()];
        System.arraycopy(digest, 0, resultKey, 0, Math.min(digest.length, resultKey.length));
        return resultKey;
    }

    /**
     * The label is "anticopyKey" followed by the decimal version, so version 2 uses
     * "anticopyKey2". The full digest is returned, with no resizing.
     */
    public static byte[] deriveIndexedAnticopyKey(byte[] data, SecurityProfile securityProfile, int version) throws Exception {
        if (data == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return CryptoHelper.hmacString(data, "anticopyKey" + version, securityProfile.getHmacAlgorithmName(), securityProfile.getSignatureCodingName());
    }

    /**
     * Uses the bare label "anticopyKey", which no version of deriveIndexedAnticopyKey produces
     * since that always appends digits.
     */
    public static byte[] deriveAnticopyKey(byte[] data, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return CryptoHelper.hmacString(data, "anticopyKey", securityProfile.getHmacAlgorithmName(), securityProfile.getSignatureCodingName());
    }

    /**
     * Takes the algorithm and coding names directly rather than from a profile, and has no null
     * check of its own.
     */
    public static byte[] deriveMeetingRoomId(byte[] data, String hashAlgoName, String signatureCodingName) throws Exception {
        return CryptoHelper.hmacString(data, "MeetingRoomId", hashAlgoName, signatureCodingName);
    }

    /**
     * Passes the profile's full key agreement name, slash part included, to CryptoHelper.
     */
    static byte[] computeAgreementSecret(byte[] data, KeyAgreement keyAgreement, SecurityProfile securityProfile) throws Exception {
        return CryptoHelper.computeAgreementSecret(data, keyAgreement, securityProfile.getInitKeyAgreementAlgorithmName());
    }

    /**
     * Null data gives null. This is the HMAC that verifyMac and the key agreement branch of
     * verifySignature recompute when their salt equals this key.
     */
    static byte[] computeMac(byte[] data, byte[] key, SecurityProfile securityProfile) throws Exception {
        if (data == null) {
            return null;
        }
        return CryptoHelper.hmacSign(data, key, securityProfile.getHmacAlgorithmName(), securityProfile.getSignatureCodingName());
    }

    // sleeps a random time of up to five seconds
    public static void randomDelay() {
        try {
            // Three random bytes are joined low byte first, for example 0x01,0x00,0x00 gives 1,
            // into a value from 0 to 16777215, the largest 24-bit number.
            byte[] freeze = CryptoHelper.randomBytes(3);
            int freezeValue = 0;
            for (int i = 0; i < 3; ++i) {
                freezeValue += (freeze[i] & 255) << (i << 3);
            }
            // Scales the value linearly onto 0 to 5000 ms with integer division. For bytes
            // 0xFF,0xFF,0x7F the value is 8388607, giving 5000*8388607/16777215 = 2499 ms.
            UrlQuery.sleepQuietly((5000L * (long) freezeValue) / 16777215L);
        } catch (Exception ex) {
            UrlQuery.sleepQuietly(5000L);
        }
    }

    /**
     * Either array null gives false, even when both are null, unlike sameBytes. Otherwise both
     * become Strings compared without case.
     */
    public static boolean equalsIgnoreCaseChars(char[] first, char[] second) {
        if (first == null || second == null) {
            return false;
        }
        return new String(first).equalsIgnoreCase(new String(second));
    }

    /**
     * Every algorithm name in the profile must pass isSupportedAlgorithm, where null or empty
     * names pass. The verification method, not the method index, must then be AP_4_UKP, AP_5_UKP2
     * or AP_6_UKP3 and accepted by PeigSession.isValidParameters. Only then is that version
     * returned. Every other path yields AP_UNKNOWN.
     */
    static ProtocolVersion validateProtocol(SecurityProfile securityProfile) {
        if (securityProfile == null) {
            return ProtocolVersion.AP_UNKNOWN;
        }
        if (isSupportedAlgorithm(securityProfile.getAsymmetricKeyAlgorithmName())) {
            if (isSupportedAlgorithm(securityProfile.getCipherTransformationName())) {
                if (isSupportedAlgorithm(securityProfile.getHashAlgorithmName())) {
                    if (isSupportedAlgorithm(securityProfile.getHmacAlgorithmName())) {
                        if (isSupportedAlgorithm(securityProfile.getInitKeyAgreementAlgorithmName())) {
                            if (isSupportedAlgorithm(securityProfile.getSessionCipherTransformationName())) {
                                if (isSupportedAlgorithm(securityProfile.getSignatureAlgorithmName())) {
                                    ProtocolVersion methodIndex = securityProfile.getVerificationMethod();
                                    switch (methodIndex) {
                                        case AP_5_UKP2:
                                            if (PeigSession.isValidParameters(securityProfile)) {
                                                return ProtocolVersion.AP_5_UKP2;
                                            }
                                            return ProtocolVersion.AP_UNKNOWN;
                                        case AP_6_UKP3:
                                            if (PeigSession.isValidParameters(securityProfile)) {
                                                return ProtocolVersion.AP_6_UKP3;
                                            }
                                            return ProtocolVersion.AP_UNKNOWN;
                                        case AP_4_UKP:
                                            if (PeigSession.isValidParameters(securityProfile)) {
                                                return ProtocolVersion.AP_4_UKP;
                                            }
                                            return ProtocolVersion.AP_UNKNOWN;
                                        case AP_UNKNOWN:
                                        default:
                                            return ProtocolVersion.AP_UNKNOWN;
                                    }
                                } else {
                                    return ProtocolVersion.AP_UNKNOWN;
                                }
                            } else {
                                return ProtocolVersion.AP_UNKNOWN;
                            }
                        } else {
                            return ProtocolVersion.AP_UNKNOWN;
                        }
                    } else {
                        return ProtocolVersion.AP_UNKNOWN;
                    }
                } else {
                    return ProtocolVersion.AP_UNKNOWN;
                }
            } else {
                return ProtocolVersion.AP_UNKNOWN;
            }
        } else {
            return ProtocolVersion.AP_UNKNOWN;
        }
    }

    // every part of a composite name has to be a known crypto constant
    private static boolean isSupportedAlgorithm(String algorithmName) {
        // A null or empty name counts as supported, so a profile may leave an algorithm unset and
        // still validate.
        if (algorithmName == null) {
            return true;
        }
        if (algorithmName.length() == 0) {
            return true;
        }
        // A slash-separated name such as "ECDH/AES" is split into tokens, and each token must map
        // to a known CryptoConstant.
        if (algorithmName.indexOf("/") >= 0) {
            StringTokenizer tokenizer = new StringTokenizer(algorithmName, "/");
            while (tokenizer.hasMoreTokens()) {
                if (CryptoConstant.fromName(tokenizer.nextToken()) == CryptoConstant.CC_UNKNOWN) {
                    return false;
                }
            }
            return true;
        }
        // A name like "SHA256withECDSA" splits into "SHA256" and "ECDSA". The match on "with" is
        // case-sensitive, so "SHA256WITHECDSA" goes to the single-name check below.
        if (algorithmName.indexOf("with") >= 0) {
            // split on the whole word "with"; empty parts are skipped
            for (String token : algorithmName.split("with")) {
                if (token.length() > 0 && CryptoConstant.fromName(token) == CryptoConstant.CC_UNKNOWN) {
                    return false;
                }
            }
            return true;
        }
        return CryptoConstant.fromName(algorithmName) != CryptoConstant.CC_UNKNOWN;
    }

    /**
     * Reports whether a draft asks for a different name, type or color than the stored record. A
     * null draft field means that field is not being changed, so it never counts.
     */
    static boolean isRecordChanged(PeigDraft sessionContext, AuthContext peigRecord) throws Exception {
        PeigRecord eopRecord = peigRecord.getRecord();
        // With no stored record, any non-null draft field counts as a change, and a null draft
        // counts as none.
        if (eopRecord == null) {
            if (sessionContext == null) {
                return false;
            }
            if (sessionContext.getName() != null || sessionContext.getColor() != null || sessionContext.getType() != null) {
                return true;
            }
            return false;
        }
        if (sessionContext == null) {
            return false;
        }
        if (sessionContext.getName() != null) {
            if (eopRecord.getName() == null) {
                return true;
            }
            if (!sessionContext.getName().equals(eopRecord.getName())) {
                return true;
            }
        }
        if (sessionContext.getType() != null) {
            if (eopRecord.getType() == null) {
                return true;
            }
            if (!sessionContext.getType().equals(eopRecord.getType())) {
                return true;
            }
        }
        // Color is checked last, so its comparison is the result. Draft name "A" over record name
        // "A" with draft color "red" over record color "blue" gives true.
        if (sessionContext.getColor() != null) {
            if (eopRecord.getColor() == null) {
                return true;
            }
            return !sessionContext.getColor().equals(eopRecord.getColor());
        }

        return false;
    }

    /**
     * Requires the asymmetric, hash and signature algorithm names to pass isSupportedAlgorithm. It
     * then returns the configured object type for the four known types and EOP_TYPE_UNKNOWN
     * otherwise, including for a null configuration.
     */
    static OperationType resolveEopType(ProfileSettings peigConfiguration) {
        if (peigConfiguration == null) {
            return OperationType.EOP_TYPE_UNKNOWN;
        }
        if (isSupportedAlgorithm(peigConfiguration.getAsymmetricKeyAlgorithm())) {
            if (isSupportedAlgorithm(peigConfiguration.getHashAlgorithm())) {
                if (isSupportedAlgorithm(peigConfiguration.getSignatureAlgorithm())) {
                    OperationType eopType = peigConfiguration.getExtObjectType();
                    switch (eopType) {
                        case EOP_TYPE_0_PEIG_MGMT:
                            return OperationType.EOP_TYPE_0_PEIG_MGMT;
                        case EOP_TYPE_2_TEMPLATE:
                            return OperationType.EOP_TYPE_2_TEMPLATE;
                        case EOP_TYPE_3_BROWSER_CONTROL:
                            BrowserControlHandler.isSupported();
                            return OperationType.EOP_TYPE_3_BROWSER_CONTROL;
                        case EOP_TYPE_1_CRYPTO:
                            SyncCryptoHandler.isSupported();
                            return OperationType.EOP_TYPE_1_CRYPTO;
                        case EOP_TYPE_UNKNOWN:
                        default:
                            return OperationType.EOP_TYPE_UNKNOWN;
                    }
                }
                return OperationType.EOP_TYPE_UNKNOWN;
            }
            return OperationType.EOP_TYPE_UNKNOWN;
        }
        return OperationType.EOP_TYPE_UNKNOWN;
    }

    /**
     * HMAC over data with the label "LocalFactor". A positive bit count trims the digest to a
     * multiple of bits/8 bytes: 32 bytes at 192 bits leave remainder 8 and keep 24, while 128 bits
     * divide evenly and keep all 32. A bit count from 1 to 7 makes byteSize zero, and the modulo
     * throws ArithmeticException.
     */
    public static byte[] deriveLocalFactor(byte[] data, String hashAlgoName, String signatureCodingName, int bits) throws Exception {
        byte[] digest = CryptoHelper.hmacString(data, "LocalFactor", hashAlgoName, signatureCodingName);
        if (bits <= 0) {
            return digest;
        }
        int byteSize = bits / 8;
        int remainder = digest.length % byteSize;
        if (remainder == 0) {
            return digest;
        }
        return ByteUtils.truncate(digest, digest.length - remainder);
    }

    /**
     * When second equals ProtocolConfig.maskChars the check passes whatever actual holds;
     * otherwise the two arrays must match exactly.
     */
    static boolean matchesDefault(char[] actual, char[] second) {
        if (ByteUtils.equalChars(ProtocolConfig.maskChars, second)) {
            return true;
        } else {
            return ByteUtils.equalChars(actual, second);
        }
    }

    /**
     * A null name is accepted. Otherwise the name must equal, ignoring case, one of versionTableE
     * entries 1 through 13; entry 0 is never examined.
     */
    static boolean isKnownAlgorithm(String fullAlgoName) {
        if (fullAlgoName == null) {
            return true;
        }
        int i = 0;
        boolean found = false;
        // The found flag stops the loop at the first match.
        for (i = 1; !found && i < 14; i++) {
            if (ProtocolConfig.versionTableE[i].equalsIgnoreCase(fullAlgoName)) {
                found = true;
            }
        }
        if (!found) {
            return false;
        }
        return true;
    }

    /**
     * Same search as isKnownAlgorithm but over versionTableB entries 1 through 13, with null
     * accepted.
     */
    static boolean isKnownCipher(String fullAlgoName) {
        if (fullAlgoName == null) {
            return true;
        }
        int i = 0;
        boolean found = false;
        for (i = 1; !found && i < 14; i++) {
            if (ProtocolConfig.versionTableB[i].equalsIgnoreCase(fullAlgoName)) {
                found = true;
            }
        }
        if (!found) {
            return false;
        }
        return true;
    }

    /**
     * Null data gives null. A null key returns data as it came in, so the pair with encryptLocal
     * behaves as identity when no key is set.
     */
    public static byte[] decryptLocal(byte[] data, byte[] key, String hashAlgoName, String signatureCodingName, int bits, String cipherName, byte[] salt) throws Exception {
        if (data == null) {
            return null;
        }
        if (key == null) {
            return data;
        }
        return CryptoHelper.decryptWithLocalKey(data, key, hashAlgoName, signatureCodingName, bits, cipherName, salt);
    }

    /**
     * Mirrors decryptLocal: with a null key the data is returned unencrypted, and decryptLocal
     * with a null key returns it unchanged again.
     */
    public static byte[] encryptLocal(byte[] data, byte[] key, String hashAlgoName, String signatureCodingName, int bits, String cipherName, byte[] salt) throws Exception {
        if (data == null) {
            return null;
        }
        if (key == null) {
            return data;
        }
        return CryptoHelper.encryptWithLocalKey(data, key, hashAlgoName, signatureCodingName, bits, cipherName, salt);
    }

    /**
     * The profile supplies the EC parameter spec, the hash name and the symmetric key length. The
     * prime and salt come from the caller.
     */
    static KeyMaterial computeKeyAgreement(byte[] publicKey, byte[] privateKey, BigInteger prime, byte[] salt, SecurityProfile securityProfile) throws Exception {
        return CryptoHelper.computeEcdhSharedSecret(publicKey, privateKey, prime, salt, securityProfile.getEcGenParameterSpec(), securityProfile.getHashAlgorithmName(), securityProfile.getSymmetricKeyLength());
    }

    /**
     * Label characters and time slot are handed to CryptoHelper with the key. Only data is checked
     * for null here, unlike encryptLocal, which also passes through a null key.
     */
    public static byte[] encryptSync(byte[] data, byte[] key, String hashAlgoName, String signatureCodingName, int bits, char[] labelChars, long timeSlot, String cipherName) throws Exception {
        if (data == null) {
            return null;
        }
        return CryptoHelper.encryptWithSyncKey(data, key, hashAlgoName, signatureCodingName, bits, labelChars, timeSlot, cipherName);
    }

    /**
     * Same argument set as encryptSync, so both sides must agree on label, time slot, bit count
     * and cipher name.
     */
    public static byte[] decryptSync(byte[] data, byte[] key, String hashAlgoName, String signatureCodingName, int bits, char[] labelChars, long timeSlot, String cipherName) throws Exception {
        if (data == null) {
            return null;
        }
        return CryptoHelper.decryptWithSyncKey(data, key, hashAlgoName, signatureCodingName, bits, labelChars, timeSlot, cipherName);
    }

    /**
     * The signed byte (-128 to 127) is widened to int before Math.abs, so the result lies in 0 to
     * 128, with -128 mapping to 128.
     */
    static int randomByte() throws Exception {
        return Math.abs(CryptoHelper.randomBytes(1)[0]);
    }

    /**
     * Only the profile's hash algorithm name is used; the curve point and key bytes come from the
     * caller.
     */
    static boolean verifyEcPoint(byte[] data, ECPoint ecPoint, byte[] keyBytes, SecurityProfile securityProfile) throws Exception {
        return CryptoHelper.verifySharedSecretMac(data, ecPoint, keyBytes, securityProfile.getHashAlgorithmName());
    }

    /**
     * Builds a fresh profile for methodIndex, used as both method index and verification method,
     * with the ID length from the first profile. Limits are combined: validity time takes the
     * minimum, orange time the maximum, validity count the minimum plus one, orange count the
     * maximum. A MAX_VALUE limit counts as unset, so a set value on either side wins.
     */
    static SecurityProfile mergeProfiles(ProtocolVersion methodIndex, SecurityProfile securityProfile, SecurityProfile securityProfile2) {
        SecurityProfile newProfile = new SecurityProfile();
        newProfile.setMethodIndex(methodIndex);
        newProfile.setIdLength(securityProfile.getIdLength());
        newProfile.setVerificationMethod(methodIndex);
        if (securityProfile2 == null) {
            // Without a second profile the first profile's auth key length is kept; otherwise the
            // larger of the two is used.
            newProfile.setAuthKeyLength(securityProfile.getAuthKeyLength());
        } else {
            newProfile.setAuthKeyLength(Math.max(securityProfile2.getAuthKeyLength(), securityProfile.getAuthKeyLength()));
        }
        // A non-positive anticopy vector length is not copied, leaving the new profile's default.
        if (securityProfile.getAnticopyVectorLength() > 0) {
            newProfile.setAnticopyVectorLength(securityProfile.getAnticopyVectorLength());
        }
        if (securityProfile2 == null) {
            newProfile.setValidityTime(securityProfile.getValidityTime());
            newProfile.setOrangeTime(securityProfile.getOrangeTime());
            // The count rises by one but stays capped: 4 becomes 5, while Integer.MAX_VALUE stays
            // unlimited rather than overflowing to a negative value.
            if (securityProfile.getValidityCount() < Integer.MAX_VALUE) {
                newProfile.setValidityCount(securityProfile.getValidityCount() + 1);
            } else {
                newProfile.setValidityCount(Integer.MAX_VALUE);
            }
            newProfile.setOrangeCount(securityProfile.getOrangeCount());
        } else {
            // Times 1000 and 800 give 800, and 1000 with MAX_VALUE gives 1000. Only two unset
            // times stay MAX_VALUE.
            if (securityProfile.getValidityTime() < Long.MAX_VALUE) {
                if (securityProfile2.getValidityTime() < Long.MAX_VALUE) {
                    newProfile.setValidityTime(Math.min(securityProfile2.getValidityTime(), securityProfile.getValidityTime()));
                } else {
                    newProfile.setValidityTime(securityProfile.getValidityTime());
                }
            } else if (securityProfile2.getValidityTime() < Long.MAX_VALUE) {
                newProfile.setValidityTime(securityProfile2.getValidityTime());
            } else {
                newProfile.setValidityTime(Long.MAX_VALUE);
            }
            if (securityProfile.getOrangeTime() < Long.MAX_VALUE) {
                if (securityProfile2.getOrangeTime() < Long.MAX_VALUE) {
                    newProfile.setOrangeTime(Math.max(securityProfile2.getOrangeTime(), securityProfile.getOrangeTime()));
                } else {
                    newProfile.setOrangeTime(securityProfile.getOrangeTime());
                }
            } else if (securityProfile2.getOrangeTime() < Long.MAX_VALUE) {
                newProfile.setOrangeTime(securityProfile2.getOrangeTime());
            } else {
                newProfile.setOrangeTime(Long.MAX_VALUE);
            }
            // Counts 3 and 7 give 4. If only one side is set, that count plus one is used, and two
            // unset counts stay Integer.MAX_VALUE.
            if (securityProfile.getValidityCount() < Integer.MAX_VALUE) {
                if (securityProfile2.getValidityCount() < Integer.MAX_VALUE) {
                    newProfile.setValidityCount(Math.min(securityProfile2.getValidityCount(), securityProfile.getValidityCount()) + 1);
                } else {
                    newProfile.setValidityCount(securityProfile.getValidityCount() + 1);
                }
            } else if (securityProfile2.getValidityCount() < Integer.MAX_VALUE) {
                newProfile.setValidityCount(securityProfile2.getValidityCount() + 1);
            } else {
                newProfile.setValidityCount(Integer.MAX_VALUE);
            }
            if (securityProfile.getOrangeCount() < Integer.MAX_VALUE) {
                if (securityProfile2.getOrangeCount() < Integer.MAX_VALUE) {
                    newProfile.setOrangeCount(Math.max(securityProfile2.getOrangeCount(), securityProfile.getOrangeCount()));
                } else {
                    newProfile.setOrangeCount(securityProfile.getOrangeCount());
                }
            } else if (securityProfile2.getOrangeCount() < Integer.MAX_VALUE) {
                newProfile.setOrangeCount(securityProfile2.getOrangeCount());
            } else {
                newProfile.setOrangeCount(Integer.MAX_VALUE);
            }
        }
        // The three known versions hand the merged fields to PeigSession.mergeParameters, whose
        // result is returned. An unknown version throws only after the fields above were built.
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                return PeigSession.mergeParameters(newProfile, securityProfile, securityProfile2);
            case AP_UNKNOWN:
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    public static byte[] deriveReplicaFactor(byte[] data, String hashAlgoName, String signatureCodingName, int bits) throws Exception {
        byte[] digest = CryptoHelper.hmacString(data, "ReplicaFactor", hashAlgoName, signatureCodingName);
        if (bits <= 0) {
            return digest;
        }
        int byteSize = bits / 8;
        int remainder = digest.length % byteSize;
        if (remainder == 0) {
            return digest;
        }
        return ByteUtils.truncate(digest, digest.length - remainder);
    }

    public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getDescription() {
		return description;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Shows the label only, so two instances with equal labels print alike and an unset label
	 * prints as null.
	 */
	@Override
	public final String toString() {
		return label;
	}

    /**
     * Each MAX_VALUE limit disables its check. The profile has expired once the platform timestamp
     * is strictly past the validity time, so equal times still pass, or once the validity count is
     * negative, so -1 fails and 0 passes.
     */
    static boolean isNotExpired(SecurityProfile securityProfile) {
        boolean isActive = true;
        long validityTime = securityProfile.getValidityTime();
        int limit = securityProfile.getValidityCount();
        if (validityTime < Long.MAX_VALUE) {
            if (PlatformContext.getInstance().getTimestamp() > validityTime) {
                isActive = false;
            }
        }
        if (limit < Integer.MAX_VALUE) {
            if (limit < 0) {
                isActive = false;
            }
        }
        return isActive;
    }

    /**
     * Orange state starts once the timestamp is past the orange time, or when the validity count
     * is below the orange count. A validity count of 2 with an orange count of 3 gives true, and a
     * MAX_VALUE validity count skips the count test.
     */
    static boolean isPastLimit(SecurityProfile securityProfile) {
        boolean isOrange = false;
        long orangeTime = securityProfile.getOrangeTime();
        int orangeLimit = securityProfile.getValidityCount();
        if (orangeTime < Long.MAX_VALUE) {
            if (PlatformContext.getInstance().getTimestamp() > orangeTime) {
                isOrange = true;
            }
        }
        if (orangeLimit < Integer.MAX_VALUE) {
            if (orangeLimit < securityProfile.getOrangeCount()) {
                isOrange = true;
            }
        }
        return isOrange;
    }

    /**
     * The four limits are copied for every version. The random string and symmetric key lengths
     * are copied for the three known versions, and AP_4_UKP alone also takes the asymmetric key
     * length from the buffer size. An unknown version throws before the method index is set.
     */
    static SecurityProfile parseParams(CryptoConfig cryptoConfig, ProtocolVersion methodIndex) {
        SecurityProfile newProfile = new SecurityProfile();
        newProfile.setValidityTime(cryptoConfig.getExpiryPeriod());
        newProfile.setOrangeTime(cryptoConfig.getRenewalPeriod());
        newProfile.setValidityCount(cryptoConfig.getMaxCount());
        newProfile.setOrangeCount(cryptoConfig.getLimit());
        newProfile.setVerificationMethod(methodIndex);
        switch (methodIndex) {
            case AP_5_UKP2:
                newProfile.setRandomStringLength(cryptoConfig.getRetentionHours());
                newProfile.setSymmetricKeyLength(cryptoConfig.getTokenLength());
                break;
            case AP_4_UKP:
                newProfile.setAsymmetricKeyLength(cryptoConfig.getBufferSize());
                newProfile.setRandomStringLength(cryptoConfig.getRetentionHours());
                newProfile.setSymmetricKeyLength(cryptoConfig.getTokenLength());
                break;
            case AP_6_UKP3:
                newProfile.setRandomStringLength(cryptoConfig.getRetentionHours());
                newProfile.setSymmetricKeyLength(cryptoConfig.getTokenLength());
                break;
            case AP_UNKNOWN:
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        newProfile.setMethodIndex(methodIndex);
        return newProfile;
    }

    /**
     * Type 0 and type 2 accept fixed lists of messages, while types 1 and 3 ask their handlers.
     * EOP_TYPE_UNKNOWN has no case here, so it falls into the default branch and throws.
     */
    static boolean isAllowedOperation(OperationType operationType, OperationType2 messageContext) {
        boolean allowed = false;
        switch (operationType) {
            case EOP_TYPE_0_PEIG_MGMT:
                switch (messageContext) {
					case POM_ENABLE_LOCAL_INPUT:
                    case POM_DISABLE_LOCAL_INPUT:
                    case POM_LOCAL_DUAL_USE:
                    case POM_PEIG_LOCAL_LINK:
                    case POM_ONE_TIME_LINK:
                    case POM_IDENTITY_LINK_WITH_INIT:
                    case POM_IDENTITY_LINK:
                    case POM_ONE_TIME_LINK_WITH_INIT:
                    case POM_INIT:
                    case POM_CHANGE:
                    case POM_DELETE:
                    case POM_DELETE_IDENTITY_LINK:
                    case POM_READ:
                    case POM_LIST:
                    case POM_VERIFY_MESSAGE:
                    case POM_REPLICA_IDENTITY_LINK:
					case POM_VERIFY_LF:
					case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
					case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
					case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
					case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
					case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
					case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:
					case POM_RECOVER_PERSONAL_FACTOR:
					case POM_SMS_PROOFING:
					case POM_ENTER_MEETING_ROOM_BY_STORY:
					case POM_CREATE_MEETING_ROOM_BY_STORY:
                    	allowed = true;
                        break;
                    default:
                        allowed = false;
                        break;
                }
                break;
            case EOP_TYPE_1_CRYPTO:
                allowed = SyncCryptoHandler.isSyncOperation(messageContext);
                break;
            case EOP_TYPE_3_BROWSER_CONTROL:
                allowed = BrowserControlHandler.isRequestType(messageContext);
                break;
            case EOP_TYPE_2_TEMPLATE:
                switch (messageContext) {
                    case POM_INIT:
                    case POM_CHANGE:
                    case POM_READ:
                    case POM_DELETE:
                    case POM_SET_EXECUTE_RIGHT:
                    case POM_CLEAR_EXECUTE_RIGHT:
					case POM_TEMPLATE_A:
					case POM_TEMPLATE_B:
                        allowed = true;
                        break;
                    default:
                        allowed = false;
                        break;
                }
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return allowed;
    }

    /**
     * Types 0, 1 and 3 count, and type 2 and EOP_TYPE_UNKNOWN do not. Unlike isAllowedOperation,
     * the unknown type returns false here instead of throwing.
     */
    static boolean isCryptoType(OperationType operationType) {
        boolean isCrypto = false;
        switch (operationType) {
            case EOP_TYPE_0_PEIG_MGMT:
                isCrypto = true;
                break;
            case EOP_TYPE_1_CRYPTO:
                isCrypto = true;
                break;
            case EOP_TYPE_2_TEMPLATE:
                isCrypto = false;
                break;
            case EOP_TYPE_3_BROWSER_CONTROL:
                isCrypto = true;
                break;
            case EOP_TYPE_UNKNOWN:
                isCrypto = false;
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return isCrypto;
    }

    /**
     * Returns the index of the single record that serves the message, -1 when none does, and
     * Integer.MIN_VALUE as soon as a second record matches. It returns Integer.MAX_VALUE when
     * there are no records, or no type 0, 1 or 3 record, yet the message is allowed for management
     * or crypto. A null context gives -1.
     */
    public static int findKeyIndex(char[] lfChars, OperationType operationType, OperationType2 messageContext, AuthContext sessionContext) {
        if (sessionContext == null) {
            return -1;
        }
		// A negative last index means the context holds no records. The message then only needs to
		// be allowed for type 0, 1 or 3.
		if (sessionContext.getLastIndex() < 0) {
            if (!(isAllowedOperation(OperationType.EOP_TYPE_0_PEIG_MGMT, messageContext)
                    || isAllowedOperation(OperationType.EOP_TYPE_1_CRYPTO, messageContext)
					|| isAllowedOperation(OperationType.EOP_TYPE_3_BROWSER_CONTROL, messageContext))) {
                return -1;
            }
            return Integer.MAX_VALUE;
        }
        int position = -1;
		for (int i = 0; i <= sessionContext.getLastIndex(); i++) {
            // Without a local factor, null or empty, a record matches when its type equals
            // operationType and that type allows the message. With records of types 0 and 2,
            // operationType 2 and POM_READ, only index 1 matches.
            if (lfChars == null || ByteUtils.equalChars(lfChars, "".toCharArray())) {
                if (sessionContext.getProfileSettings(i).getExtObjectType() == operationType && isAllowedOperation(operationType, messageContext)) {
                    if (position != -1) {
                        return Integer.MIN_VALUE;
                    }
                    position = i;
                }
            } else if (operationType == OperationType.EOP_TYPE_UNKNOWN) {
				if (equalsIgnoreCaseChars(lfChars, sessionContext.getIdentity(i).getLocalFactor()) && isAllowedOperation(sessionContext.getProfileSettings(i).getExtObjectType(), messageContext)) {
                    if (position != -1) {
                        return Integer.MIN_VALUE;
                    }
                    position = i;
                }
            } else if (sessionContext.getProfileSettings(i).getExtObjectType() == operationType && (isCryptoType(operationType) || equalsIgnoreCaseChars(lfChars, sessionContext.getIdentity(i).getLocalFactor())) && isAllowedOperation(operationType, messageContext)) {
                if (position != -1) {
                    return Integer.MIN_VALUE;
                }
                position = i;
            }
        }
        if (position != -1) {
            return position;
        }
        // Set when any record has type 0, 1 or 3, despite the variable's name.
        boolean noCrypto = false;
		for (int j = 0; j <= sessionContext.getLastIndex(); j++) {
            if (isCryptoType(sessionContext.getProfileSettings(j).getExtObjectType())) {
                noCrypto = true;
            }
        }
        // When every record is type 2 or unknown, messages allowed for type 0 or 1 get
        // Integer.MAX_VALUE. Type 3 is not tried here, unlike the empty-context check.
        if (!noCrypto) {
            if (isAllowedOperation(OperationType.EOP_TYPE_0_PEIG_MGMT, messageContext)
                    || isAllowedOperation(OperationType.EOP_TYPE_1_CRYPTO, messageContext)) {
                return Integer.MAX_VALUE;
            }
            return -1;
        }
        // Reached only when no record matched, so position is still -1.
        return position;
    }

}
