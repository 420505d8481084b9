/*
 * Holds one profile's settings (algorithm names, key lengths, offline OTP and local-factor
 * parameters, and a list of ExecuteRight entries) and moves them to and from a MapValue. write
 * puts every field under a string key, storing extObjectType as its label and URL-encoding the
 * transaction template. read pulls each key back into the same fields, falling back to what the
 * field already holds. Beyond the plain accessors, addRight and addHashedRight append rights, and
 * removeRight and hasRight share the first-match search in indexOfRight. extObjectType starts
 * null, so setExtObjectType or read has to run before write.
 */
package com.dralenia.peig;

import com.dralenia.base64.UrlEncoder;
import com.dralenia.client.ConnectionHandler;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Profile settings kept as a key/value map. Each key written here must match the key read back,
 * spelling included; changing one side alone drops that value on the next read.
 */
public class ProfileSettings implements Marshallable, Serializable {

	/**
	 * Starts null on a new instance. It is written and read through its label rather than as the
	 * object itself, and read resolves that label with OperationType.fromLabel.
	 */
	private OperationType extObjectType;
	/**
	 * Like the other fields without an initializer, this starts at the Java default: null for
	 * Strings, 0 for ints, false for booleans. read keeps that default for any key the map lacks.
	 */
	private String asymmetricKeyAlgorithm;
	private int asymmetricKeyLength;
	private String signatureAlgorithm;
	private String cipherTransformation;
	private String hashAlgorithm;
	/**
	 * Only write and read touch this field; the class has no getter or setter for it.
	 */
	private long orangeTimeCertificate;
	/**
	 * CopyOnWriteArrayList iterators never throw ConcurrentModificationException, so the list can
	 * be walked while rights are added or removed.
	 */
	private List<ExecuteRight> enabledRights = new CopyOnWriteArrayList<ExecuteRight>();
	/**
	 * Stays null until setSignatureCoding or a read that finds "signatureCodingName", so
	 * getSignatureCoding can return null.
	 */
	private String signatureCoding;
	private int localFactorLockDelay;
	private int localFactorLockBundleCount;
	private int localFactorBufferTime;
	private boolean localFactorBufferRefreshEnabled = false;
	/**
	 * No initializer, so on a fresh instance this and the other offline OTP numbers read as 0
	 * until a setter or read supplies a value.
	 */
	private int offLineOtpDigits;
	private int offLineOtpTruncationOffset;
	private int offLineOtpTimeStepLength;
	private boolean offLineOtpAddChecksum;
	private boolean offLineChallengeOtpEnabled = false;
	private boolean offLineGuiOtpEnabled = false;
	/**
	 * The string defaults here use the Java Cryptography Architecture naming form: an HMAC
	 * algorithm name, a charset name, and a cipher transformation written as
	 * algorithm/mode/padding.
	 */
	private String offLineReferenceHmacAlgorithm = "HmacSHA256";
	private String offLineReferenceCoding = "UTF-8";
	private int offLineOtpCharNumber = 0;
	private int offLineHardwareCheckOtpDigits = 0;
	private int offLineHardwareCheckOtpTruncationOffset = 0;
	private boolean offLineHardwareCheckOtpAddChecksum = false;
	private int offLineHardwareCheckOtpCharNumber = 0;
	private String offLineLocalEncryptionAlgorithm = "AES/CBC/NoPadding";
	private int offLineLocalEncryptionKeyLength = 128;
	/**
	 * Holds plain text. Encoding happens only inside write, and decoding only inside read.
	 */
	private String offLineTransactionTemplate = "";
	private String localFactorHmacAlgorithm = "HmacSHA256";
	private String localFactorCoding = "UTF-8";
	private String localFactorEncryptionAlgorithm = "AES/CBC/NoPadding";
	private int localFactorEncryptionKeyLength = 128;
	/**
	 * Boxed, so the setter can store null, and that null is then written under "mrsLength".
	 */
	private Integer mrsLength = 6;

	/**
	 * Each put is tied to the key of the same name in read. The keys are not derived from the
	 * field names, so renaming a field leaves the stored data readable, but editing a key string
	 * on one side only does not.
	 */
	@Override
	public final void write(MapValue map) {

		// extObjectType must be set before writing, because a null here throws
		// NullPointerException.
		map.put("extObjectTypeString", extObjectType.getLabel());
		// The key strings are stored data and not identifiers. They must stay exactly as they are,
		// even where they differ from the field names, or previously written maps will no longer
		// match read.
		map.put("asymetricKeyAlgorithmName", asymmetricKeyAlgorithm);
		map.put("asymetricKeyLenght", asymmetricKeyLength);
		map.put("signatureAlgorithmName", signatureAlgorithm);
		map.put("hashAlgorithmName", hashAlgorithm);
		map.put("orangeTimeCertificate", orangeTimeCertificate);
		// The rights go out as a list under the singular key "enabledRight". read asks for
		// ExecuteRight elements under that same key.
		map.put("enabledRight", enabledRights);
		map.put("signatureCodingName", signatureCoding);
		map.put("localFactorLockDelay", localFactorLockDelay);
		map.put("localFactorLockBundleCount", localFactorLockBundleCount);
		map.put("localFactorBufferTime", localFactorBufferTime);
		map.put("localFactorBufferRefreshEnabled", localFactorBufferRefreshEnabled);
		map.put("offLineOTPdigitsNumber", offLineOtpDigits);
		map.put("offLineOTPtruncationOffset", offLineOtpTruncationOffset);
		map.put("offLineOTPtimeStepLength", offLineOtpTimeStepLength);
		map.put("offLineOTPaddChecksum", offLineOtpAddChecksum);
		map.put("offLineChallengeOtpEnabled", offLineChallengeOtpEnabled);
		map.put("offLineGuiOtpEnabled", offLineGuiOtpEnabled);
		map.put("offLineReferenceHmacAlgorithmName", offLineReferenceHmacAlgorithm);
		map.put("offLineReferenceCodingName", offLineReferenceCoding);
		map.put("offLineOTPcharNumber", offLineOtpCharNumber);
		map.put("offLineHardwareCheckOTPdigitsNumber", offLineHardwareCheckOtpDigits);
		map.put("offLineHardwareCheckOTPtruncationOffset", offLineHardwareCheckOtpTruncationOffset);
		map.put("offLineHardwareCheckOTPaddChecksum", offLineHardwareCheckOtpAddChecksum);
		map.put("offLineHardwareCheckOTPcharNumber", offLineHardwareCheckOtpCharNumber);
		map.put("offLineLocalEncryptionAlgorithm", offLineLocalEncryptionAlgorithm);
		map.put("offLineLocalEncryptionKeyLength", offLineLocalEncryptionKeyLength);
		// The template goes out URL-encoded and read decodes it, so both sides must change
		// together.
		map.put("offLineTransactionTemplate", UrlEncoder.encode(offLineTransactionTemplate));
		map.put("localFactorHmacAlgorithm", localFactorHmacAlgorithm);
		map.put("localFactorCoding", localFactorCoding);
		map.put("localFactorEncryptionAlgorithm", localFactorEncryptionAlgorithm);
		map.put("localFactorEncryptionKeyLength", localFactorEncryptionKeyLength);
		// The cipher transformation is put near the end although its field is declared early. read
		// looks every value up by key, so the position of a put in this sequence has no effect on
		// read.
		map.put("cipherTransformationName", cipherTransformation);
		map.put("mrsLength", mrsLength);
	}

	/**
	 * read fills this existing object in place and does not build a new one, so the outcome
	 * depends on the instance's state before the call as well as on the map.
	 */
	@Override
	public final void read(MapValue map) {
		// s is declared outside the try block so that fromLabel can still run after the catch has
		// set it to null.
		String s;
		try {
			// If the label is missing or unreadable, any RuntimeException leads to a null label.
			// Unlike the other fields, which keep their current value, this one is always replaced
			// by what fromLabel returns.
			s = map.getString("extObjectTypeString");
		} catch (RuntimeException e){
			s = null;
		}
		// fromLabel is called even when the lookup failed and s is null. What extObjectType
		// becomes in that case is decided entirely by OperationType.
		extObjectType = OperationType.fromLabel(s);
		// Every other key falls back to the field's current value. On a fresh instance, missing
		// keys therefore keep the initializers (for example "HmacSHA256", 128, mrsLength 6); on a
		// populated one they keep what was there.
		asymmetricKeyAlgorithm = map.getStringOrDefault("asymetricKeyAlgorithmName", asymmetricKeyAlgorithm);
		asymmetricKeyLength = map.getIntegerOrDefault("asymetricKeyLenght", asymmetricKeyLength);
		signatureAlgorithm = map.getStringOrDefault("signatureAlgorithmName", signatureAlgorithm);
		hashAlgorithm = map.getStringOrDefault("hashAlgorithmName", hashAlgorithm);
		orangeTimeCertificate = map.getLongOrDefault("orangeTimeCertificate", orangeTimeCertificate);
		// When "enabledRight" is absent, the existing rights list is kept as is.
		enabledRights = map.getListOrDefault("enabledRight", ExecuteRight.class, this.enabledRights);
		signatureCoding = map.getStringOrDefault("signatureCodingName", signatureCoding);
		localFactorLockDelay = map.getIntegerOrDefault("localFactorLockDelay", localFactorLockDelay);
		localFactorLockBundleCount = map.getIntegerOrDefault("localFactorLockBundleCount", localFactorLockBundleCount);
		localFactorBufferTime = map.getIntegerOrDefault("localFactorBufferTime", localFactorBufferTime);
		localFactorBufferRefreshEnabled = map.getBooleanOrDefault("localFactorBufferRefreshEnabled", localFactorBufferRefreshEnabled);
		offLineOtpDigits = map.getIntegerOrDefault("offLineOTPdigitsNumber", offLineOtpDigits);
		offLineOtpTruncationOffset = map.getIntegerOrDefault("offLineOTPtruncationOffset", offLineOtpTruncationOffset);
		offLineOtpTimeStepLength = map.getIntegerOrDefault("offLineOTPtimeStepLength", offLineOtpTimeStepLength);
		offLineOtpAddChecksum = map.getBooleanOrDefault("offLineOTPaddChecksum", offLineOtpAddChecksum);
		offLineChallengeOtpEnabled = map.getBooleanOrDefault("offLineChallengeOtpEnabled", offLineChallengeOtpEnabled);
		offLineGuiOtpEnabled = map.getBooleanOrDefault("offLineGuiOtpEnabled", offLineGuiOtpEnabled);
		offLineReferenceHmacAlgorithm = map.getStringOrDefault("offLineReferenceHmacAlgorithmName", offLineReferenceHmacAlgorithm);
		offLineReferenceCoding = map.getStringOrDefault("offLineReferenceCodingName", offLineReferenceCoding);
		offLineOtpCharNumber = map.getIntegerOrDefault("offLineOTPcharNumber", offLineOtpCharNumber);
		offLineHardwareCheckOtpDigits = map.getIntegerOrDefault("offLineHardwareCheckOTPdigitsNumber", offLineHardwareCheckOtpDigits);
		offLineHardwareCheckOtpTruncationOffset = map.getIntegerOrDefault("offLineHardwareCheckOTPtruncationOffset", offLineHardwareCheckOtpTruncationOffset);
		offLineHardwareCheckOtpAddChecksum = map.getBooleanOrDefault("offLineHardwareCheckOTPaddChecksum", offLineHardwareCheckOtpAddChecksum);
		offLineHardwareCheckOtpCharNumber = map.getIntegerOrDefault("offLineHardwareCheckOTPcharNumber", offLineHardwareCheckOtpCharNumber);
		offLineLocalEncryptionAlgorithm = map.getStringOrDefault("offLineLocalEncryptionAlgorithm", offLineLocalEncryptionAlgorithm);
		offLineLocalEncryptionKeyLength = map.getIntegerOrDefault("offLineLocalEncryptionKeyLength", offLineLocalEncryptionKeyLength);
		// Only a value read from the map is decoded. When the key is absent, the current template
		// is kept as is.
		String template = map.getStringOrDefault("offLineTransactionTemplate", null);
		if (template != null) {
			offLineTransactionTemplate = ConnectionHandler.urlDecode(template);
		}
		localFactorHmacAlgorithm = map.getStringOrDefault("localFactorHmacAlgorithm", localFactorHmacAlgorithm);
		localFactorCoding = map.getStringOrDefault("localFactorCoding", localFactorCoding);
		localFactorEncryptionAlgorithm = map.getStringOrDefault("localFactorEncryptionAlgorithm", localFactorEncryptionAlgorithm);
		localFactorEncryptionKeyLength = map.getIntegerOrDefault("localFactorEncryptionKeyLength", localFactorEncryptionKeyLength);
		cipherTransformation = map.getStringOrDefault("cipherTransformationName", cipherTransformation);
		// mrsLength is boxed, so a null current value can serve as the fallback here. When the key
		// is absent it stays null rather than reverting to 6.
		mrsLength = map.getIntegerOrDefault("mrsLength", mrsLength);

	}

	public final OperationType getExtObjectType() {
		return extObjectType;
	}

	/**
	 * Passing null here is accepted, but the next write will then throw.
	 */
	public final void setExtObjectType(OperationType extObjectType) {
		this.extObjectType = extObjectType;
	}

	public final String getAsymmetricKeyAlgorithm() {
		return asymmetricKeyAlgorithm;
	}

	public final void setAsymmetricKeyAlgorithm(String asymmetricKeyAlgorithm) {
		this.asymmetricKeyAlgorithm = asymmetricKeyAlgorithm;
	}

	public final int getAsymmetricKeyLength() {
		return asymmetricKeyLength;
	}

	public final void setAsymmetricKeyLength(int asymmetricKeyLength) {
		this.asymmetricKeyLength = asymmetricKeyLength;
	}

	/**
	 * read is the only method in this class that assigns hashAlgorithm, so the value comes from a
	 * map or stays null.
	 */
	public final String getHashAlgorithm() {
		return hashAlgorithm;
	}

	/**
	 * As with the hash algorithm, only read assigns signatureAlgorithm. The class offers no setter
	 * for it.
	 */
	public final String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	/**
	 * Nothing is de-duplicated. Adding the same spid and method twice gives two entries, and
	 * removeRight takes out only the first of them.
	 */
	public final void addRight(char[] enabledSpid, OperationType2 enabledMethod) {
		// The entry gets only an enabled method and a spid, which are the two fields that
		// indexOfRight compares.
		ExecuteRight right = new ExecuteRight();
		right.setEnabledMethod(enabledMethod);
		// enabledSpid goes to the setter as given. addHashedRight, by contrast, first runs its
		// array through ByteUtils.copyChars.
		right.setEnabledSpid(enabledSpid);
		enabledRights.add(right);		
	}

	/**
	 * The entry gets a local index and input method but no enabled method or spid. Whether
	 * indexOfRight can match it depends on what ExecuteRight returns for those unset fields.
	 */
	public final void addHashedRight(char[] localIndex, OperationType2 localInputObjectMethod) {
		ExecuteRight right = new ExecuteRight();
		right.setLocalInputObjectMethod(localInputObjectMethod);
		// localIndex goes through ByteUtils.copyChars before it is stored, unlike the spid array
		// in addRight, which is passed on directly.
		right.setLocalIndex(ByteUtils.copyChars(localIndex));
		enabledRights.add(right);
	}

	/**
	 * Removes at most one entry: the first one that indexOfRight matches. Nothing happens when no
	 * entry matches.
	 */
	public final void removeRight(char[] enabledSpid, OperationType2 enabledMethod) {
		// Matching follows indexOfRight, so the entry removed can have a different spid from the
		// one passed in if matchesDefault accepts it.
		int index = indexOfRight(enabledSpid, enabledMethod);
		if (index >= 0) {
			// Removal is by position and not by value. Only the single matched index is taken out,
			// and later duplicates stay in the list.
			enabledRights.remove(index);
		}
	}

	public final boolean hasRight(char[] enabledSpid, OperationType2 enabledMethod) {
		int index = indexOfRight(enabledSpid, enabledMethod);
		// indexOfRight returns either -1 or an index below the size it saw during its scan. The
		// upper-bound test therefore matters only if the list has shrunk since that scan.
		if (index >= 0 && index < enabledRights.size()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first entry whose method is the same constant (compared with ==) and whose spid
	 * equals the given one ignoring case or passes matchesDefault. Both tests run on each entry
	 * before moving on. So if entry 0 matches only through matchesDefault and entry 1 matches
	 * exactly, the result is 0. Returns -1 when nothing matches or the list is empty.
	 */
	private int indexOfRight(char[] enabledSpid, OperationType2 enabledMethod) {
		// The loop reads size() and calls get(i) on every pass instead of iterating over a
		// snapshot. Example: with rights A, B, C, a match on B returns 1, and with an empty list
		// the loop body never runs.
		for (int i = 0; i < enabledRights.size(); i++) {
			if (enabledMethod == enabledRights.get(i).getEnabledMethod() && PeigCore2.equalsIgnoreCaseChars(enabledSpid, enabledRights.get(i).getEnabledSpid())) {
				return i;
			}
			if (enabledMethod == enabledRights.get(i).getEnabledMethod() && PeigCore2.matchesDefault(enabledSpid, enabledRights.get(i).getEnabledSpid())) {
				return i;
			}
		}
		// Callers treat any negative result as "no match", and both removeRight and hasRight test
		// for index >= 0.
		return -1;
	}

	/**
	 * An index at or past the size gives null. A negative index is not checked, so the list's get
	 * throws.
	 */
	public final char[] getRightName(int index) {
		if (index >= enabledRights.size()) {
			return null;
		}
		// Example: with two rights, index 1 returns the second entry's spid and index 2 returns
		// null. Entries added by addHashedRight carry no spid set by this class.
		return enabledRights.get(index).getEnabledSpid();
	}

	/**
	 * An index at or past the size gives POM_UNKNOWN rather than null. A negative index still
	 * throws from the list.
	 */
	public final OperationType2 getRightType(int index) {
		// Pairs with getRightName, so walking indexes 0 to size-1 yields each right's spid and
		// method. Example: with two rights, index 2 gives null from getRightName and POM_UNKNOWN
		// from this method.
		if (index >= enabledRights.size()) {
			return OperationType2.POM_UNKNOWN;
		}
		return enabledRights.get(index).getEnabledMethod();
	}

	public final void setSignatureCoding(String signatureCoding) {
		this.signatureCoding = signatureCoding;
	}

	public final String getSignatureCoding() {
		return signatureCoding;
	}

	public final void setLocalFactorLockDelay(int localFactorLockDelay) {
		this.localFactorLockDelay = localFactorLockDelay;
	}

	public final int getLocalFactorLockDelay() {
		return localFactorLockDelay;
	}

	public final void setLocalFactorLockBundleCount(int localFactorLockBundleCount) {
		this.localFactorLockBundleCount = localFactorLockBundleCount;
	}

	public final int getLocalFactorLockBundleCount() {
		return localFactorLockBundleCount;
	}

	public final void setLocalFactorBufferTime(int localFactorBufferTime) {
		this.localFactorBufferTime = localFactorBufferTime;
	}

	public final int getLocalFactorBufferTime() {
		return localFactorBufferTime;
	}

	public final void setLocalFactorBufferRefreshEnabled(boolean localFactorBufferRefreshEnabled) {
		this.localFactorBufferRefreshEnabled = localFactorBufferRefreshEnabled;
	}

	public final boolean isLocalFactorBufferRefreshEnabled() {
		return localFactorBufferRefreshEnabled;
	}

	public final int getOffLineOtpDigits() {
		return offLineOtpDigits;
	}

	public final void setOffLineOtpDigits(int offLineOtpDigits) {
		this.offLineOtpDigits = offLineOtpDigits;
	}

	public final int getOffLineOtpTruncationOffset() {
		return offLineOtpTruncationOffset;
	}

	public final void setOffLineOtpTruncationOffset(int offLineOtpTruncationOffset) {
		this.offLineOtpTruncationOffset = offLineOtpTruncationOffset;
	}

	public final int getOffLineOtpTimeStepLength() {
		return offLineOtpTimeStepLength;
	}

	public final void setOffLineOtpTimeStepLength(int offLineOtpTimeStepLength) {
		this.offLineOtpTimeStepLength = offLineOtpTimeStepLength;
	}

	public final boolean isOffLineOtpAddChecksum() {
		return offLineOtpAddChecksum;
	}

	public final void setOffLineOtpAddChecksum(boolean offLineOtpAddChecksum) {
		this.offLineOtpAddChecksum = offLineOtpAddChecksum;
	}

	public final boolean isOffLineChallengeOtpEnabled() {
		return offLineChallengeOtpEnabled;
	}

	public final void setOffLineChallengeOtpEnabled(boolean offLineChallengeOtpEnabled) {
		this.offLineChallengeOtpEnabled = offLineChallengeOtpEnabled;
	}

	public final boolean isOffLineGuiOtpEnabled() {
		return offLineGuiOtpEnabled;
	}

	public final void setOffLineGuiOtpEnabled(boolean offLineGuiOtpEnabled) {
		this.offLineGuiOtpEnabled = offLineGuiOtpEnabled;
	}

	public final String getOffLineReferenceHmacAlgorithm() {
		return offLineReferenceHmacAlgorithm;
	}

	public final void setOffLineReferenceHmacAlgorithm(String offLineReferenceHmacAlgorunner) {
		this.offLineReferenceHmacAlgorithm = offLineReferenceHmacAlgorunner;
	}

	public final String getOffLineReferenceCoding() {
		return offLineReferenceCoding;
	}

	public final void setOffLineReferenceCoding(String offLineReferenceCoding) {
		this.offLineReferenceCoding = offLineReferenceCoding;
	}

	public final int getOffLineOtpCharNumber() {
		return offLineOtpCharNumber;
	}

	public final void setOffLineOtpCharNumber(int offLineOtpCharNumber) {
		this.offLineOtpCharNumber = offLineOtpCharNumber;
	}

	public final int getOffLineHardwareCheckOtpDigits() {
		return offLineHardwareCheckOtpDigits;
	}

	public final void setOffLineHardwareCheckOtpDigits(int offLineHardwareCheckOtpDigits) {
		this.offLineHardwareCheckOtpDigits = offLineHardwareCheckOtpDigits;
	}

	public final int getOffLineHardwareCheckOtpTruncationOffset() {
		return offLineHardwareCheckOtpTruncationOffset;
	}

	public final void setOffLineHardwareCheckOtpTruncationOffset(int offLineHardwareCheckOtpTruncationOffset) {
		this.offLineHardwareCheckOtpTruncationOffset = offLineHardwareCheckOtpTruncationOffset;
	}

	public final boolean isOffLineHardwareCheckOtpAddChecksum() {
		return offLineHardwareCheckOtpAddChecksum;
	}

	public final void setOffLineHardwareCheckOtpAddChecksum(boolean offLineHardwareCheckOtpAddChecksum) {
		this.offLineHardwareCheckOtpAddChecksum = offLineHardwareCheckOtpAddChecksum;
	}

	public final int getOffLineHardwareCheckOtpCharNumber() {
		return offLineHardwareCheckOtpCharNumber;
	}

	public final void setOffLineHardwareCheckOtpCharNumber(int offLineHardwareCheckOtpCharNumber) {
		this.offLineHardwareCheckOtpCharNumber = offLineHardwareCheckOtpCharNumber;
	}

	public final String getOffLineLocalEncryptionAlgorithm() {
		return offLineLocalEncryptionAlgorithm;
	}

	public final void setOffLineLocalEncryptionAlgorithm(String offLineLocalEncryptionAlgorithm) {
		this.offLineLocalEncryptionAlgorithm = offLineLocalEncryptionAlgorithm;
	}

	public final int getOffLineLocalEncryptionKeyLength() {
		return offLineLocalEncryptionKeyLength;
	}

	public final void setOffLineLocalEncryptionKeyLength(int offLineLocalEncryptionKeyLength) {
		this.offLineLocalEncryptionKeyLength = offLineLocalEncryptionKeyLength;
	}

	public final String getOffLineTransactionTemplate() {
		return offLineTransactionTemplate;
	}

	/**
	 * Pass plain text. A value that is already URL-encoded would be encoded a second time by
	 * write.
	 */
	public final void setOffLineTransactionTemplate(String offLineTransactionTemplate) {
		this.offLineTransactionTemplate = offLineTransactionTemplate;
	}

	public final String getLocalFactorHmacAlgorithm() {
		return localFactorHmacAlgorithm;
	}

	public final void setLocalFactorHmacAlgorithm(String localFactorHmacAlgorithm) {
		this.localFactorHmacAlgorithm = localFactorHmacAlgorithm;
	}

	public final String getLocalFactorCoding() {
		return localFactorCoding;
	}

	public final void setLocalFactorCoding(String localFactorCoding) {
		this.localFactorCoding = localFactorCoding;
	}

	public final String getLocalFactorEncryptionAlgorithm() {
		return localFactorEncryptionAlgorithm;
	}

	public final void setLocalFactorEncryptionAlgorithm(String localFactorEncryptionAlgorithm) {
		this.localFactorEncryptionAlgorithm = localFactorEncryptionAlgorithm;
	}

	public final int getLocalFactorEncryptionKeyLength() {
		return localFactorEncryptionKeyLength;
	}

	public final void setLocalFactorEncryptionKeyLength(int localFactorEncryptionKeyLength) {
		this.localFactorEncryptionKeyLength = localFactorEncryptionKeyLength;
	}

	public final String getCipherTransformation() {
		return cipherTransformation;
	}

	public final void setCipherTransformation(String cipherTransformation) {
		this.cipherTransformation = cipherTransformation;
	}

	/**
	 * Can return null after setMrsLength(null) or a read that stored null. Unboxing that result
	 * into an int throws NullPointerException.
	 */
	public final Integer getMrsLength() {
		return mrsLength;
	}

	/**
	 * Null is accepted and kept. write then puts it under "mrsLength", and a later read of that
	 * map may restore it as null.
	 */
	public final void setMrsLength(Integer mrsLength) {
		this.mrsLength = mrsLength;
	}

}
