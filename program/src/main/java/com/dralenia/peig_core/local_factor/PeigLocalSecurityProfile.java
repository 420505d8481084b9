package com.dralenia.peig_core.local_factor;

import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.enums.ISLType;

/**
 * This class -> local factor security parameters container
 */
public class PeigLocalSecurityProfile {

	/**
	 * length of the local factor internal primary key
	 */
	private int lfInternalPrimaryKeyLength = 32;
	/**
	 * Local encryption for Authentication Vector: AES
	 */
	private String authVectorLocalEncryptionAlgorithm = "AES/CBC/NoPadding";
	/**
	 * Local encryption for Authentication Vector: AES - PKCS5
	 */
	private String authVectorLocalHwEncryptionAlgorithm = "AES/CBC/PKCS5Padding";
	/**
	 * Local encryption for Authentication Vector -> key length
	 */
	private int authVectorLocalEncryptionKeyLength = 128;
	/**
	 * Local encryption for Authentication Vector -> hmac
	 */
	private String authVectorLocalEncryptionHmacAlgorithm = "HmacSHA256";
	/**
	 * Local iv decryption -> spare value length
	 */
	private int authVectorLocalDecryptionSpareValueLength = 3;
	/**
	 * lfSecretSync encryption algorithm
	 */
	private String lfSecretSyncEncryptionAlgorithm = PeigCoreConstants.LF_SECRET_SYNC_ENCRYPTION_ALGORITHM;
	/**
	 * old lfSecretSync encryption algorithm
	 */
	private String lfOldSecretSyncEncryptionAlgorithm = "AES/CBC/PKCS5Padding";
	/**
	 * HMAC algorithm used for securing syncronized lfSecret payload
	 */
	private String lfSecretSyncHmacAlgorithm = "HmacSHA256";
	/**
	 * local factor file hash method
	 */
	private String localFactorHashMethod = "SHA-256";
	/**
	 * Length of hash method random used as the salt
	 */
	private int localFactorHashMethodRandomLength = 20;
	/**
	 * Bluetooth helper treshold checksum hash method
	 */
	private String localFactorBluetoothHelperHashMethod = "SHA-256";
	/**
	 * local factor char coding
	 */
	private String localFactorCoding = "UTF-8";
	/**
	 * Local password minimal length
	 */
	private int localFactorMinPwdLength = 4;
	/**
	 * Local password maximum length
	 */
	private int localFactorMaxPwdLength = 15;
	/**
	 * disabled password repeats: default - 2
	 */
	private int localFactorPwdRepeatDisabled = 2;
	/**
	 * local factor encryption algorithm
	 */
	private String localEncryptionAlgorithm = "AES/CBC/PKCS5Padding";
	/**
	 * Default security level (LAC validation)
	 */
	private ISLType securityLevel = ISLType.ISL_LAC;
	/**
	 * identity validity length
	 */
	private long validityTimeId = 94608000L;
	/**
	 * identity orange length
	 */
	private long orangeTimeId = 31536000L;
	/**
	 * identity validity count
	 */
	private int validityCountId = Integer.MAX_VALUE;
	/**
	 * identity orange count
	 */
	private int orangeCountId = 20;
	/**
	 * asymmetrical key lenght
	 */
	private int asymetricKeyLenght = 2048;
	/**
	 * requested random string length
	 */
	private int randomStringLenght = 24;
	/**
	 * length of generated user replica symmetric key
	 */
	@Deprecated
	private int replicaKeyLenght = 5;
	/**
	 * length of generated symmetric key
	 */
	private int symetricKeyLength = 128;
	/**
	 * cache bluetooth local battery state interval
	 */
	private long cacheBluetoothInterval = 60000L;
	
	/**
	 * length of the local factor internal primary key
	 * @return int
	 */
	public int getLfInternalPrimaryKeyLength() {
		// Default 32. The setter does not check the value.
		return lfInternalPrimaryKeyLength;
	}
	/**
	 * length of the local factor internal primary key
	 * @param lfInternalPrimaryKeyLength
	 */
	void setLfInternalPrimaryKeyLength(int lfInternalPrimaryKeyLength) {
		this.lfInternalPrimaryKeyLength = lfInternalPrimaryKeyLength;
	}
	/**
	 * Local encryption for Authentication Vector
	 * @return String
	 */
	public String getAuthVectorLocalEncryptionAlgorithm() {
		// NoPadding: input must be a whole number of 16-byte AES blocks, or the cipher rejects it.
		return authVectorLocalEncryptionAlgorithm;
	}
	/**
	 * Local encryption for Authentication Vector
	 * @param authVectorLocalEncryptionAlgorithm
	 */
	void setAuthVectorLocalEncryptionAlgorithm(String authVectorLocalEncryptionAlgorithm) {
		// Any string is accepted. Nothing here checks that it is a valid JCA transformation name.
		this.authVectorLocalEncryptionAlgorithm = authVectorLocalEncryptionAlgorithm;
	}

	/**
	 * Local encryption for Authentication Vector (HW)
	 * @return String
	 */
	public String getAuthVectorLocalHwEncryptionAlgorithm() {
		// PKCS5 padding always adds 1 to 16 bytes, so a 16-byte input encrypts to 32 bytes.
		return authVectorLocalHwEncryptionAlgorithm;
	}
	/**
	 * Local encryption for Authentication Vector (HW)
	 */
	void setAuthVectorLocalHwEncryptionAlgorithm(String authVectorLocalHwEncryptionAlgorithm) {
		this.authVectorLocalHwEncryptionAlgorithm = authVectorLocalHwEncryptionAlgorithm;
	}

	/**
	 * Local encryption for Authentication Vector -> key length
	 * @return int
	 */
	public int getAuthVectorLocalEncryptionKeyLength() {
		// 128 bits is a 16-byte AES key. There is no setter, so this stays 128.
		return authVectorLocalEncryptionKeyLength;
	}

	/**
	 * Local encryption for Authentication Vector -> hmac algorithm
	 * @return String
	 */
	public String getAuthVectorLocalEncryptionHmacAlgorithm() {
		// HmacSHA256 produces a 32-byte tag.
		return authVectorLocalEncryptionHmacAlgorithm;
	}
	/**
	 * Local encryption for Authentication Vector -> hmac algorithm
	 * @param authVectorLocalEncryptionHmacAlgorithm
	 */
	void setAuthVectorLocalEncryptionHmacAlgorithm(String authVectorLocalEncryptionHmacAlgorithm) {
		this.authVectorLocalEncryptionHmacAlgorithm = authVectorLocalEncryptionHmacAlgorithm;
	}
	/**
	 * Local decrypted iv spare value length
	 * @return int
	 */
	public int getAuthVectorLocalDecryptionSpareValueLength() {
		// Default 3. The setter does not check the value.
		return authVectorLocalDecryptionSpareValueLength;
	}
	/**
	 * Local decrypted iv spare value length
	 * @param authVectorLocalDecryptionSpareValueLength
	 */
	void setAuthVectorLocalDecryptionSpareValueLength(int authVectorLocalDecryptionSpareValueLength) {
		this.authVectorLocalDecryptionSpareValueLength = authVectorLocalDecryptionSpareValueLength;
	}

	/**
	 * syncronize algorithm
	 * @return String
	 */
	String getLfSecretSyncEncryptionAlgorithm() {
		// Package-private, unlike most getters here. The default comes from PeigCoreConstants.
		return lfSecretSyncEncryptionAlgorithm;
	}
	/**
	 * syncronize algorithm
	 * @param lfSecretSyncEncryptionAlgorithm
	 */
	void setLfSecretSyncEncryptionAlgorithm(String lfSecretSyncEncryptionAlgorithm) {
		this.lfSecretSyncEncryptionAlgorithm = lfSecretSyncEncryptionAlgorithm;
	}
	/**
	 * HMAC algorithm used for securing syncronized lfSecret payload
	 * @return String
	 */
	String getLfSecretSyncHmacAlgorithm() {
		// Package-private, like the sync algorithm getter.
		return lfSecretSyncHmacAlgorithm;
	}
	/**
	 * HMAC algorithm used for securing syncronized lfSecret payload
	 * @param lfSecretSyncHmacAlgorithm
	 */
	void setLfSecretSyncHmacAlgorithm(String lfSecretSyncHmacAlgorithm) {
		this.lfSecretSyncHmacAlgorithm = lfSecretSyncHmacAlgorithm;
	}
	
	/**
	 * Local factor hash method
	 * @return String
	 */
	public String getLocalFactorHashMethod() {
		// SHA-256 digests are 32 bytes whatever the input length.
		return localFactorHashMethod;
	}
	/**
	 * Local factor hash method
	 * @param localFactorHashMethod
	 */
	void setLocalFactorHashMethod(String localFactorHashMethod) {
		this.localFactorHashMethod = localFactorHashMethod;
	}
	/**
	 * getLocalFactorHashMethodRandomLength
	 * @return
	 */
	public int getLocalFactorHashMethodRandomLength() {
		// Default 20. Nothing keeps it positive.
		return localFactorHashMethodRandomLength;
	}
	/**
	 * setLocalFactorHashMethodRandomLength
	 * @param localFactorHashMethodRandomLength
	 */
	void setLocalFactorHashMethodRandomLength(int localFactorHashMethodRandomLength) {
		this.localFactorHashMethodRandomLength = localFactorHashMethodRandomLength;
	}

	/**
	 * Bluetooth helper checksum treshold hash method
	 * @return String
	 */
	public String getLocalFactorBluetoothHelperHashMethod() {
		return localFactorBluetoothHelperHashMethod;
	}
	/**
	 * Bluetooth helper treshold checksum hash method
	 * @param localFactorBluetoothHelperHashMethod
	 */
	void setLocalFactorBluetoothHelperHashMethod(String localFactorBluetoothHelperHashMethod) {
		this.localFactorBluetoothHelperHashMethod = localFactorBluetoothHelperHashMethod;
	}
	/**
	 * Local factor char coding
	 * @return String
	 */
	public String getLocalFactorCoding() {
		// Under UTF-8 a character takes 1 to 4 bytes, so the byte length and character length of a
		// password can differ.
		return localFactorCoding;
	}
	/**
	 * Local factor char coding
	 * @param localFactorCoding
	 */
	void setLocalFactorCoding(String localFactorCoding) {
		this.localFactorCoding = localFactorCoding;
	}
	/**
	 * Local password minimal length
	 * @return int
	 */
	public int getLocalFactorMinPwdLength() {
		return localFactorMinPwdLength;
	}
	/**
	 * Local password minimal length
	 * @param localPwdMinLength int
	 */
	public void setLocalFactorMinPwdLength(int localPwdMinLength) {
		// Public and unchecked. Nothing keeps the minimum at or below the maximum, which defaults
		// to 15.
		this.localFactorMinPwdLength = localPwdMinLength;
	}
	/**
	 * Local password maximum length
	 * @return int
	 */
	public int getLocalFactorMaxPwdLength() {
		// Default 15. Its setter is package-private, unlike the public setter for the minimum.
		return localFactorMaxPwdLength;
	}
	/**
	 * Local password maximum length
	 * @param localFactorMaxPwdLength
	 */
	void setLocalFactorMaxPwdLength(int localFactorMaxPwdLength) {
		this.localFactorMaxPwdLength = localFactorMaxPwdLength;
	}
	/**
	 * disabled password repeats: default - 2
	 * @return int
	 */
	public int getLocalFactorPwdRepeatDisabled() {
		return localFactorPwdRepeatDisabled;
	}
	/**
	 * disabled password repeats: default - 2
	 * @param localFactorPwdRepeatDisabled
	 */
	public void setLocalFactorPwdRepeatDisabled(int localFactorPwdRepeatDisabled) {
		// Public and unchecked, with default 2.
		this.localFactorPwdRepeatDisabled = localFactorPwdRepeatDisabled;
	}
	/**
	 * Default security level
	 * @return ISLType
	 */
	public ISLType getSecurityLevel() {
		// Default ISL_LAC.
		return securityLevel;
	}
	/**
	 * Default security level
	 * @param securityLevel
	 */
	void setSecurityLevel(ISLType securityLevel) {
		this.securityLevel = securityLevel;
	}
	/**
	 * identity validity length
	 * @return long
	 */
	public long getValidityTimeId() {
		return validityTimeId;
	}
	/**
	 * identity validity length
	 * @param validityTimeId
	 */
	void setValidityTimeId(long validityTimeId) {
		this.validityTimeId = validityTimeId;
	}
	/**
	 * identity orange length
	 * @return long
	 */
	public long getOrangeTimeId() {
		// Nothing keeps the orange length below the validity length, though the defaults 31536000
		// and 94608000 satisfy it.
		return orangeTimeId;
	}
	/**
	 * identity orange length
	 * @param orangeTimeId
	 */
	void setOrangeTimeId(long orangeTimeId) {
		this.orangeTimeId = orangeTimeId;
	}
	/**
	 * identity validity count
	 * @return int
	 */
	public int getValidityCountId() {
		// Default Integer.MAX_VALUE, the largest int.
		return validityCountId;
	}
	/**
	 * identity validity count
	 * @param validityCountId
	 */
	void setValidityCountId(int validityCountId) {
		this.validityCountId = validityCountId;
	}
	/**
	 * identity orange count
	 * @return int
	 */
	public int getOrangeCountId() {
		// Default 20, far below the validity count default.
		return orangeCountId;
	}
	/**
	 * identity orange count
	 * @param orangeCountId
	 */
	void setOrangeCountId(int orangeCountId) {
		this.orangeCountId = orangeCountId;
	}
	/**
	 * Length of generated user replica symmetric key
	 * @return int
	 */
	public int getReplicaKeyLenght() {
		// The field is deprecated and has no setter, so this always returns 5.
		return replicaKeyLenght;
	}
	/**
	 * Length of generated user asymmetric keys
	 * @return int
	 */
	public int getAsymetricKeyLenght() {
		// Default 2048. The setter does not check it.
		return asymetricKeyLenght;
	}
	/**
	 * asymmetrical key lenght
	 * @param asymetricKeyLenght
	 */
	void setAsymetricKeyLenght(int asymetricKeyLenght) {
		this.asymetricKeyLenght = asymetricKeyLenght;
	}
	/**
	 * requested random string length
	 * @return int
	 */
	public int getRandomStringLenght() {
		return randomStringLenght;
	}
	/**
	 * requested random string length
	 * @param randomStringLenght
	 */
	void setRandomStringLenght(int randomStringLenght) {
		this.randomStringLenght = randomStringLenght;
	}
	/**
	 * length of generated symmetric key
	 * @return int
	 */
	public int getSymetricKeyLength() {
		// Independent of the authentication vector key length, though both default to 128.
		return symetricKeyLength;
	}
	/**
	 * length of generated symmetric key
	 * @param symetricKeyLength
	 */
	void setSymetricKeyLength(int symetricKeyLength) {
		this.symetricKeyLength = symetricKeyLength;
	}
	/**
	 * cache bluetooth local battery state interval
	 * @return long
	 */
	public long getCacheBluetoothInterval() {
		// Default 60000. The setter is public and unchecked.
		return cacheBluetoothInterval;
	}
	/**
	 * cache bluetooth local battery state interval
	 * @param cacheBluetoothInterval
	 */
	public void setCacheBluetoothInterval(long cacheBluetoothInterval) {
		this.cacheBluetoothInterval = cacheBluetoothInterval;
	}

	/**
	 * This method return local encryption algorithm
	 * @return String
	 */
	public String getLocalEncryptionAlgorithm() {
		// Default AES/CBC/PKCS5Padding. The setter is protected, so subclasses can change it.
		return localEncryptionAlgorithm;
	}

	/**
	 * This method set local encryption algorithm
	 */
	protected void setLocalEncryptionAlgorithm(String localEncryptionAlgorithm) {
		this.localEncryptionAlgorithm = localEncryptionAlgorithm;
	}

	/**
	 * lfOldSecretSyncEncryptionAlgorithm
	 * @return
	 */
	public String getLfOldSecretSyncEncryptionAlgorithm() {
		// There is no setter, so this stays AES/CBC/PKCS5Padding whatever the current sync
		// algorithm is.
		return lfOldSecretSyncEncryptionAlgorithm;
	}
	
	
}
