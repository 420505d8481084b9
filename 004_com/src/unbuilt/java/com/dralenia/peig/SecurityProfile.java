package com.dralenia.peig;

import com.dralenia.operation.HomeAimMode;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

import java.io.Serializable;

// 
// Profile object fields are divided into following groups:
//
// 1. Profile policy:
//    - validityTime
//    - orangeTime
//    - validityCount
//    - orangeCount 
//
// 2. Signature of UKP unit & AP:
//    - verificationMethod
//    - hashAlgorithmName
//    - asymmetricKeyAlgorithmName
//    - asymmetricKeyLength
//    - signatureAlgorithmName
//    - cipherTransformationName
//    - hmacAlgorithmName
//
// 3. Additional protocol parameter:
//    - randomStringLength
//    - idLength
//
// 4. Secure encapsulated session:
//    - methodIndex
//    - authKeyLength       
//    - initKeyAgreementAlgorithmName
//    - sessionCipherTransformationName
//    - symmetricKeyLength
//    - hmacAlgorithmName
//
// 5. Specific home aim parameters:
//    - homeAimMode
//    - homeAimGuiUrl
//    - homeAimR3Url
//    - homeAimSpid
//    - homeAimName
//
/**
 * Security profile class - serves as the representation of configuration of the security
 * mechanisms. 
 */
public class SecurityProfile implements Marshallable, Serializable {

    /**
     * Writes the profile values into the given map.
     */
    @Override
    public final void write(final MapValue data) {
        // Each key must match the key used in read exactly, including the spellings "asymetric",
        // "Algorthm" and "Lenght". Renaming one on either side makes read fall back to the current
        // field value for that key.
        data.put("securityProfileName", profileName);
        data.put("validityTimeId", validityTime);
        data.put("orangeTimeId", orangeTime);
        data.put("validityCountId", validityCount);
        data.put("orangeCountId", orangeCount);
        // When verificationMethod is null nothing is written for it. read then looks for the
        // integer key "verificationMethod", which write never emits, and fails with
        // UnsupportedOperationException if that is also absent.
        if (verificationMethod != null) {
            data.put("verificationMethodString", verificationMethod.getLabel());
        }
        data.put("hashAlgorithmName", hashAlgorithmName);
        data.put("asymetricKeyAlgorthmName", asymmetricKeyAlgorithmName);
        data.put("asymetricKeyLenght", asymmetricKeyLength);
        data.put("signatureAlgorithmName", signatureAlgorithmName);
        data.put("cipherTransformationName", cipherTransformationName);
        data.put("randomStringLenght", randomStringLength);
        data.put("idLenght", idLength);
        data.put("sharedSecretLenght", sharedSecretLength);
        // Unlike verificationMethod this is written with no null check, so methodIndex must be
        // non-null here; it starts as AP_4_UKP.
        data.put("methodIndexString", methodIndex.getLabel());
        data.put("authKeyLength", authKeyLength);
        data.put("initKeyAgreementAlgorithmName", initKeyAgreementAlgorithmName);
        data.put("sessionCipherTransformationName", sessionCipherTransformationName);
        data.put("symetricKeyLength", symmetricKeyLength);
        data.put("hmacAlgorithmName", hmacAlgorithmName);
        data.put("signatureCodingName", signatureCodingName);
        data.put("anticopyVectorLength", anticopyVectorLength);
        // ecGenParameterSpec starts as "" rather than null, so this key is always written unless
        // it has been set to null.
        data.put("eCGenParameterSpec", ecGenParameterSpec);
        // Skipped when null. read then keeps the current mode, or takes whatever
        // HomeAimMode.fromLabel(null) yields when no mode is set.
        if (homeAimMode != null) {
            data.put("homeAimModeString", homeAimMode.getLabel());
        }
        data.put("homeAimSpid", homeAimSpid);
        data.put("homeAimR3Url", homeAimR3Url);
        data.put("homeAimGuiUrl", homeAimGuiUrl);
        data.put("homeAimName", homeAimName);
    }

    /**
     * Reads the profile values from the given map.
     */
    @Override
    public final void read(final MapValue data) {
        // Every ...OrDefault read falls back to the field's current value. Reading into an already
        // configured profile therefore only overrides the keys present in the map.
        profileName = data.getStringOrDefault("securityProfileName", profileName);
        validityTime = data.getLongOrDefault("validityTimeId", validityTime);
        orangeTime = data.getLongOrDefault("orangeTimeId", orangeTime);
        validityCount = data.getIntegerOrDefault("validityCountId", validityCount);
        orangeCount = data.getIntegerOrDefault("orangeCountId", orangeCount);
        // getString may throw when the key is absent or of another type. That is ignored here so
        // the integer fallback below can run.
        String verificationMethodStringTmp = null;
        try {
            verificationMethodStringTmp = data.getString("verificationMethodString");
        } catch (RuntimeException ignored) { }
        // The text label takes precedence. The numeric "verificationMethod" key is consulted only
        // when no label was read.
        if (verificationMethodStringTmp != null) {
            verificationMethod = ProtocolVersion.fromLabel(verificationMethodStringTmp);
        } else {
            try {
                final int intVerificationMethodTmp = data.getInteger("verificationMethod");
                verificationMethod = ProtocolVersion.fromVersion(intVerificationMethodTmp);
            } catch (Exception ex) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        hashAlgorithmName = data.getStringOrDefault("hashAlgorithmName", hashAlgorithmName);
        asymmetricKeyAlgorithmName = data.getStringOrDefault("asymetricKeyAlgorthmName", asymmetricKeyAlgorithmName);
        asymmetricKeyLength = data.getIntegerOrDefault("asymetricKeyLenght", asymmetricKeyLength);
        signatureAlgorithmName = data.getStringOrDefault("signatureAlgorithmName", signatureAlgorithmName);
        cipherTransformationName = data.getStringOrDefault("cipherTransformationName", cipherTransformationName);
        randomStringLength = data.getIntegerOrDefault("randomStringLenght", randomStringLength);
        idLength = data.getIntegerOrDefault("idLenght", idLength);
        sharedSecretLength = data.getIntegerOrDefault("sharedSecretLenght", sharedSecretLength);
        // Same label-then-integer scheme as verificationMethod, using the keys "methodIndexString"
        // and "methodIndex".
        String methodIndexStringTmp = null;
        try {
            methodIndexStringTmp = data.getString("methodIndexString");
        } catch (RuntimeException ignored) { }
        if (methodIndexStringTmp != null) {
            methodIndex = ProtocolVersion.fromLabel(methodIndexStringTmp);
        } else {
            try {
                final int intMethodIndexTmp = data.getInteger("methodIndex");
                methodIndex = ProtocolVersion.fromVersion(intMethodIndexTmp);
            } catch (Exception ex) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // The fallback is asymmetricKeyLength, not the current authKeyLength. Because this line
        // runs after asymmetricKeyLength was read, a map with asymetricKeyLenght=256 and no
        // authKeyLength sets authKeyLength to 256. Moving this line above the asymmetric read
        // changes that result.
        authKeyLength = data.getIntegerOrDefault("authKeyLength", asymmetricKeyLength);
        initKeyAgreementAlgorithmName = data.getStringOrDefault("initKeyAgreementAlgorithmName", initKeyAgreementAlgorithmName);
        sessionCipherTransformationName = data.getStringOrDefault("sessionCipherTransformationName", sessionCipherTransformationName);
        symmetricKeyLength = data.getIntegerOrDefault("symetricKeyLength", symmetricKeyLength);
        hmacAlgorithmName = data.getStringOrDefault("hmacAlgorithmName", hmacAlgorithmName);
        signatureCodingName = data.getStringOrDefault("signatureCodingName", signatureCodingName);
        anticopyVectorLength = data.getIntegerOrDefault("anticopyVectorLength", anticopyVectorLength);
        ecGenParameterSpec = data.getStringOrDefault("eCGenParameterSpec", ecGenParameterSpec);
        // A map without "homeAimModeString" keeps any mode already set; with no mode set it takes
        // whatever HomeAimMode.fromLabel(null) yields.
        final String homeAimModeStringTmp = data.getStringOrDefault("homeAimModeString", null);
        if (homeAimModeStringTmp != null || homeAimMode == null) {
            homeAimMode = HomeAimMode.fromLabel(homeAimModeStringTmp);
        }
        homeAimSpid = data.getStringOrDefault("homeAimSpid", homeAimSpid);
        homeAimR3Url = data.getStringOrDefault("homeAimR3Url", homeAimR3Url);
        homeAimGuiUrl = data.getStringOrDefault("homeAimGuiUrl", homeAimGuiUrl);
        homeAimName = data.getStringOrDefault("homeAimName", homeAimName);
    }
    
    // -------------------------------------------------------------------------
    // Class internal variables.
    // -------------------------------------------------------------------------
    
    /*
     * Profile's textual name - human readable name to identify profile internally.
     */
    private String profileName;
    
    /** Profile validity limit in seconds - UKP unit mode. */
    private long validityTime;
    
    /** Profile orange zone limit in seconds - UKP unit mode. */
    private long orangeTime;
    
    /** Profile validity limit in number of usages - UKP unit mode. */
    private int validityCount;
    
    /** Profile orange zone limit in number of usage - UKP unit mode. */
    private int orangeCount;
    
    /** Profile verification method. */
    private ProtocolVersion verificationMethod = ProtocolVersion.AP_4_UKP;
    
    /** Hash algorithm name used to generate digest/fingerprint - PEIG library mode. */
    private String hashAlgorithmName;
    
    /** Asymmetric cryptography algorithm name used for asymmetric cryptography actions - PEIG library mode. */
    private String asymmetricKeyAlgorithmName;
    
    /** Public key length defined in bits to be used with asymmetric cryptography - PEIG library mode. */
    private int asymmetricKeyLength;
    
    /** Signature calculation algorithm name used for digital signature generation - PEIG library mode. */
    private String signatureAlgorithmName;
    
    /** Name of the symmetric cipher algorithm - UKP unit mode. */
    private String cipherTransformationName;
     
    /** Length of the bit random string generated during digital signature generation - PEIG library mode. */
    private int randomStringLength;
    
    /** Length of bytes the t_id identifier shall consist of. */
    private int idLength;
    
    /** Length of the x shared_secret being stored - UKP unit mode. */
    @Deprecated
    private int sharedSecretLength;
    
    /** Index of method used in calculations. */
    private ProtocolVersion methodIndex = ProtocolVersion.AP_4_UKP;
    
    /** Length of the n key being stored - UKP unit mode. */
    private int authKeyLength;
    
    
    /** Key agreement algorithm to be used during Auth Key Material negotiation process - UKP unit mode. */
    private String initKeyAgreementAlgorithmName;
    
    /** Session cipher algorithm name used for secure session communication between client and UKP unit - UKP unit mode. */
    private String sessionCipherTransformationName;
    
    /** Session symmetric key length in bits - UKP unit mode. */
    private int symmetricKeyLength;
    
    /** Session HMAC algorithm used to protect session - UKP unit mode. */
    private String hmacAlgorithmName;
    
    /** Character encoding used for signed content. */
    private String signatureCodingName;
    
    /**
     * Length of the random vector used in anti-copy purposes - PEIG library mode.
     */
    private int anticopyVectorLength;
    
    /**
     * Key pair generation algorithm parameters.
     */
    private String ecGenParameterSpec = "";
    
    /**
     * The home aim fields are written by write and read back with the current value as fallback;
     * homeAimMode goes through its label.
     */
    private String homeAimSpid;
    
    private String homeAimR3Url;
    
    private String homeAimGuiUrl;
    
    private String homeAimName;
    
    /**
     * Null unless set or read; write and ProfileWriter.writeProfile both leave it out when null.
     */
    private HomeAimMode homeAimMode;
        
    // -------------------------------------------------------------------------
    // Creation and manipulation functions.
    // -------------------------------------------------------------------------
   
    /**
     * Gets configuration profile name.
     * @return The profile name.
     */
    public final String getProfileName() {
        return profileName;
    }
    
    /**
     * Sets configuration profile name.
     * @param value The profile name.
     */
    public final void setProfileName(final String value) {
        profileName = value;
    }
    
    /**
     * Gets profile validity limit in seconds - UKP unit mode.
     * @return The limit in seconds.
     */
    public final long getValidityTime() {
        return validityTime;
    }
    
    /**
     * Sets profile validity limit in seconds - UKP unit mode.
     * @param value The limit in seconds.
     */
    public final void setValidityTime(final long value) {
        // Long.MAX_VALUE is written as "unlimited" by ProfileWriter; every other value is written
        // as its decimal digits.
        this.validityTime = value;
    }
    
    /**
     * Gets profile orange zone limit in seconds - UKP unit mode.
     * @return The limit in seconds.
     */
    public final long getOrangeTime() {
        return orangeTime;
    }
    
    /**
     * Sets profile orange zone limit in seconds - UKP unit mode.
     * @param value The limit in seconds.
     */
    public final void setOrangeTime(final long value) {
        // Long.MAX_VALUE is written as "unlimited" by ProfileWriter.
        this.orangeTime = value;
    }
    
    /**
     * Gets profile validity limit in number of usages - UKP unit mode.
     * @return The limit in number of usages.
     */
    public final int getValidityCount() {
        return validityCount;
    }
    
    /**
     * Sets profile validity limit in number of usages - UKP unit mode.
     * @param value The limit in number of usages.
     */
    public final void setValidityCount(final int value) {
        // Integer.MAX_VALUE is written as "unlimited" by ProfileWriter.
        this.validityCount = value;
    }
    
    /**
     * Decrements the validity count.
     */
    public final void decrementValidityCount() {
        // No floor is enforced: the count can go below zero, and Integer.MIN_VALUE wraps to
        // Integer.MAX_VALUE. Decrementing an "unlimited" Integer.MAX_VALUE yields the finite count
        // 2147483646.
        this.validityCount--;
    }
    
    /**
     * Gets profile orange zone limit in number of usages - UKP unit mode.
     * @return The limit in number of usages.
     */
    public final int getOrangeCount() {
        return orangeCount;
    }
    
    /**
     * Sets profile orange zone limit in number of usages - UKP unit mode.
     * @param value The limit in number of usages.
     */
    public final void setOrangeCount(final int value) {
        // Integer.MAX_VALUE is written as "unlimited" by ProfileWriter.
        this.orangeCount = value;
    }
    
    /**
     * Gets profile verification method.
     * @return The verification method.
     */
    public final ProtocolVersion getVerificationMethod() {
        return verificationMethod;
    }
    
    /**
     * Sets profile verification method.
     * @param value The verification method.
     */
    public final void setVerificationMethod(final ProtocolVersion value) {
        // write skips null, but ProfileWriter calls getLabel on any value other than AP_UNKNOWN. A
        // null here therefore fails during profile serialisation.
        this.verificationMethod = value;
    }
    
    /**
     * Gets hash algorithm name used to generate digest/fingerprint - PEIG library mode.
     * @return The hash algorithm name.
     */
    public final String getHashAlgorithmName() {
        return hashAlgorithmName;
    }
    
    /**
     * Sets hash algorithm name used to generate digest/fingerprint - PEIG library mode.
     * @param value The hash algorithm name.
     */
    public final void setHashAlgorithmName(final String value) {
        this.hashAlgorithmName = value;
    }
    
    /**
     * Gets asymmetric cryptography algorithm name used for asymmetric cryptography actions 
     * - PEIG library mode.
     * @return The asymmetric cryptography algorithm name.
     */
    public final String getAsymmetricKeyAlgorithmName() {
        return asymmetricKeyAlgorithmName;
    }
    
    /**
     * Sets asymmetric cryptography algorithm name used for asymmetric cryptography actions 
     * - PEIG library mode.
     * @param value The asymmetric cryptography algorithm name.
     */
    public final void setAsymmetricKeyAlgorithmName(final String value) {
        this.asymmetricKeyAlgorithmName = value;
    }
    
    /**
     * Gets public key length defined in bits to be used with asymmetric cryptography 
     * - PEIG library mode.
     * @return The public key length defined in bits.
     */
    public final int getAsymmetricKeyLength() {
        return asymmetricKeyLength;
    }
    
    /**
     * Sets public key length defined in bits to be used with asymmetric cryptography 
     * - PEIG library mode.
     * @param value The public key length defined in bits.
     */
    public final void setAsymmetricKeyLength(final int value) {
        // Also the fallback for authKeyLength in read when the map has no "authKeyLength".
        this.asymmetricKeyLength = value;
    }
    
    /**
     * Gets signature calculation algorithm name used for digital signature generation
     * - PEIG library mode.
     * @return The signature calculation algorithm name.
     */
    public final String getSignatureAlgorithmName() {
        return signatureAlgorithmName;
    }
    
    /**
     * Sets signature calculation algorithm name used for digital signature generation
     * - PEIG library mode.
     * @param value The signature calculation algorithm name.
     */
    public final void setSignatureAlgorithmName(final String value) {
        this.signatureAlgorithmName = value;
    }
    
    /**
     * Gets symmetric cipher algorithm name - UKP unit mode.
     * @return The symmetric cipher algorithm name.
     */
    public final String getCipherTransformationName() {
        return cipherTransformationName;
    }
    
    /**
     * Sets symmetric cipher algorithm name - UKP unit mode.
     * @param value The symmetric cipher algorithm name.
     */
    public final void setCipherTransformationName(final String value) {
        this.cipherTransformationName = value;
    }
    
    /**
     * Returns length of the bit random string generated during digital signature generation 
     * - PEIG library mode.
     * @return The length of the bit random string.
     */
    public final int getRandomStringLength() {
        return randomStringLength;
    }
    
    /**
     * Sets length of the bit random string generated during digital signature generation
     * - PEIG library mode.
     * @param value The length of the bit random string.
     */
    public final void setRandomStringLength(final int value) {
        this.randomStringLength = value;
    }
    
    /**
     * Returns length of bytes the t_id identifier shall consist of.
     * @return The length of bytes the t_id identifier shall consist of.
     */
    public final int getIdLength() {
        return idLength;
    }
    
    /**
     * Sets length of bytes the t_id identifier shall consist of.
     * @param value The length of bytes the t_id identifier shall consist of.
     */
    public final void setIdLength(final int value) {
        this.idLength = value;
    }
    
    /**
     * Gets length of the x shared_secret being stored - UKP unit mode.
     * @return The length of the shared_secret.
     */
    public final int getSharedSecretLength() {
        return sharedSecretLength;
    }
    
    /**
     * Sets length of the x shared_secret being stored - UKP unit mode.
     * @param value The length of the shared_secret.
     */
    public final void setSharedSecretLength(final int value) {
        // Still written and read under the key "sharedSecretLenght"; ProfileWriter does not
        // include it.
        this.sharedSecretLength = value;
    }
    
    /**
     * Returns length of the n (also named auth_key - they are synonyms) key_material field 
     * - UKP unit mode.
     * @return The length of the n key_material field.
     */
    public final int getAuthKeyLength() {
        return authKeyLength;
    }
    
    /**
     * Sets length of the n (also named auth_key - they are synonyms) key_material field  
     * - UKP unit mode.
     * @param value The length of the n key_material field.
     */
    public final void setAuthKeyLength(final int value) {
        // read assigns this from asymmetricKeyLength when the map lacks "authKeyLength".
        this.authKeyLength = value;
    }
    
    /**
     * Returns index of method used in calculations.
     * @return Index of method used in calculations.
     */
    public final ProtocolVersion getMethodIndex() {
        return methodIndex;
    }
    
    /**
     * Sets index of method used in calculations.
     * @param value Index of method used in calculations.
     */
    public final void setMethodIndex(final ProtocolVersion value) {
        // Must be non-null, because write calls getLabel on it unconditionally.
        this.methodIndex = value;
    }
    
    /**
     * Sets key agreement algorithm to be used during Auth Key Material negotiation process 
     * - UKP unit mode.
     * @param value The key agreement algorithm.
     */
    public final void setInitKeyAgreementAlgorithmName(final String value) {
        this.initKeyAgreementAlgorithmName = value;
    }
    
    /**
     * Gets key agreement algorithm to be used during Auth Key Material negotiation process 
     * - UKP unit mode.
     * @return The key agreement algorithm.
     */
    public final String getInitKeyAgreementAlgorithmName() {
        return this.initKeyAgreementAlgorithmName;
    }
    
    /**
     * Sets session cipher algorithm name used for secure session communication between client 
     * and UKP unit - UKP unit mode.
     * @param value The session cipher algorithm name.
     */
    public final void setSessionCipherTransformationName(String value) {
        this.sessionCipherTransformationName = value;
    }
    
    /**
     * Returns session cipher algorithm name used for secure session communication between client 
     * and UKP unit - UKP unit mode.
     * @return The session cipher algorithm name.
     */
    public final String getSessionCipherTransformationName() {
        return sessionCipherTransformationName;
    }
    
    /**
     * Sets session HMAC algorithm used to protect session.
     * @param value The HMAC algorithm used to protect session.
     */
    public final void setHmacAlgorithmName(final String value) {
        this.hmacAlgorithmName = value;
    }
    
    /**
     * Returns session HMAC algorithm used to protect session.
     * @return The HMAC algorithm used to protect session.
     */
    public final String getHmacAlgorithmName() {
        return hmacAlgorithmName;
    }
    
    /**
     * Sets session symmetric key length in bits.
     * @param value The length of the session symmetric key.
     */
    public final void setSymmetricKeyLength(final int value) {
        // ProfileWriter.writeProfile leaves out values of zero or less.
        this.symmetricKeyLength = value;
    }
    
    /**
     * Get session symmetric key length in bits.
     * @return The length of the session symmetric key.
     */
    public final int getSymmetricKeyLength() {
        return symmetricKeyLength;
    }
    
    /**
     * Set chosen coding for all coded content.
     * @param value The name of the coding.
     */
    public final void setSignatureCodingName(final String value) {
        // ProfileWriter uses this name as the charset for every String.getBytes call. An
        // unsupported name raises UnsupportedEncodingException, an IOException, from those writes.
        this.signatureCodingName = value;
    }
    
    /**
     * Get chosen coding for all coded content.
     * @return The name of the coding.
     */
    public final String getSignatureCodingName() {
        return signatureCodingName;
    }
    
    /**
     * Set length of the random vector used in anti-copy purposes. 
     * @param value The length of the random vector.
     */
    public final void setAnticopyVectorLength(final int value) {
        this.anticopyVectorLength = value;
    }
    
    /**
     * Get length of the random vector used in anti-copy purposes.
     * @return The length of the random vector.
     */
    public final int getAnticopyVectorLength() {
        return anticopyVectorLength;
    }
    
    /**
     * Gets key pair generation algorithm parameter.
     * @return The key pair parameter used in generation.
     */
    public final String getEcGenParameterSpec() {
        return ecGenParameterSpec;
    }

    /**
     * Sets key pair generation algorithm parameter.
     * @param key Keys curve name.
     */
    public final void setEcGenParameterSpec(final String key) {
        // A null value is left out by ProfileWriter.writeProfile, and the default "" adds no
        // bytes.
        this.ecGenParameterSpec = key;
    }
    
    public final String getHomeAimSpid() {
        return homeAimSpid;
    }

    public final void setHomeAimSpid(final String homeAimSpid) {
        this.homeAimSpid = homeAimSpid;
    }
    
    public final String getHomeAimR3Url() {
        return homeAimR3Url;
    }

    public final void setHomeAimR3Url(final String homeAimR3Url) {
        this.homeAimR3Url = homeAimR3Url;
    }
    
    public final String getHomeAimGuiUrl() {
        return homeAimGuiUrl;
    }

    public final void setHomeAimGuiUrl(final String homeAimGuiUrl) {
        this.homeAimGuiUrl = homeAimGuiUrl;
    }
    
    public final String getHomeAimName() {
        return homeAimName;
    }

    public final void setHomeAimName(final String homeAimName) {
        this.homeAimName = homeAimName;
    }
    
    public final HomeAimMode getHomeAimMode() {
        return homeAimMode;
    }

    public final void setHomeAimMode(final HomeAimMode homeAimMode) {
        this.homeAimMode = homeAimMode;
    }
}
