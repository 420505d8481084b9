package com.dralenia.peig_core;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.tools.Arrays;
import com.dralenia.util.encoding.URLDecoder;
import com.dralenia.util.encoding.URLEncoder;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serializable and mappable settings for one external object: its kind, key, signature and hash
 * algorithm names, offline OTP and local-factor parameters, and the ordered list of access-right
 * records that say which SPIDs or local indexes may run which methods.
 */
public class PeigCoreExtObjectProfile implements Serializable, Mapable {

    /**
     * Stored serialized instances only deserialize while this value stays the same, so change it
     * only when old serialized data may be rejected.
     */
    public static final long serialVersionUID = 4603384152749567654L;
    //area of external object
    private EOPTypeName extObjectType; // kind of object - legacy, secaccont, ...
    private String asymetricKeyAlgorithmName; // algorithm name e.g. RSA, DSA
    private int asymetricKeyLenght; // lenght of the assymetric key
    private String signatureAlgorithmName; //name of signature algorithm e.g. SHA1withRSA or SHA512withDSA
    private String cipherTransformationName; // name of transformation to be used for encryption
    private String hashAlgorithmName; //name of hash e.g. SHA1, SHA256, SHA512, etc. ....
    private long orangeTimeCertificate; //kind of time barrier for certificate before it shall be replaced
    /**
     * Order matters: lookups return the first matching record, and the index-based getters and
     * deletes address positions in this list.
     */
    private List<PeigCoreExtObjectAccessRightRecord> enabledRight = new CopyOnWriteArrayList<PeigCoreExtObjectAccessRightRecord>(); //list of enabled rights
    private String signatureCodingName; //name of coding such as UTF8, Base64 etc.,
    private int localFactorLockDelay;
    private int localFactorLockBundleCount;
    private int localFactorBufferTime;
    private boolean localFactorBufferRefreshEnabled = false;
    private int offLineOTPdigitsNumber;
    private int offLineOTPtruncationOffset;
    private int offLineOTPtimeStepLength;
    private boolean offLineOTPaddChecksum;
    private boolean offLineChallengeOtpEnabled = false;
    private boolean offLineGuiOtpEnabled = false;
    private String offLineReferenceHmacAlgorithmName = "HmacSHA256";
    private String offLineReferenceCodingName = "UTF-8";
    private int offLineOTPcharNumber = 0;
    private int offLineHardwareCheckOTPdigitsNumber = 0;
    private int offLineHardwareCheckOTPtruncationOffset = 0;
    private boolean offLineHardwareCheckOTPaddChecksum = false;
    private int offLineHardwareCheckOTPcharNumber = 0;
    /**
     * A transformation with NoPadding leaves padding to the caller, so data encrypted with it must
     * already be a whole number of 16-byte AES blocks.
     */
    private String offLineLocalEncryptionAlgorithm = "AES/CBC/NoPadding";
    private int offLineLocalEncryptionKeyLength = 128;
    private String offLineTransactionTemplate = "";
    private String localFactorHmacAlgorithm = "HmacSHA256";
    private String localFactorCoding = "UTF-8";
    private String localFactorEncryptionAlgorithm = "AES/CBC/NoPadding";
    private int localFactorEncryptionKeyLength = 128;
    /**
     * Unlike the other numeric settings this is an Integer, so the setter accepts null and map
     * passes it on as given.
     */
    private Integer mrsLength = 6;

    @Override
    public void map(MappedObject mappedObject) {
        // The key differs from the field name and holds the type's value, not the enum itself. A
        // null extObjectType throws NullPointerException here.
        mappedObject.add("extObjectTypeString", extObjectType.getValue());
        mappedObject.add("asymetricKeyAlgorithmName", asymetricKeyAlgorithmName);
        mappedObject.add("asymetricKeyLenght", asymetricKeyLenght);
        mappedObject.add("signatureAlgorithmName", signatureAlgorithmName);
        mappedObject.add("hashAlgorithmName", hashAlgorithmName);
        mappedObject.add("orangeTimeCertificate", orangeTimeCertificate);
        mappedObject.add("enabledRight", enabledRight);
        mappedObject.add("signatureCodingName", signatureCodingName);
        mappedObject.add("localFactorLockDelay", localFactorLockDelay);
        mappedObject.add("localFactorLockBundleCount", localFactorLockBundleCount);
        mappedObject.add("localFactorBufferTime", localFactorBufferTime);
        mappedObject.add("localFactorBufferRefreshEnabled", localFactorBufferRefreshEnabled);
        mappedObject.add("offLineOTPdigitsNumber", offLineOTPdigitsNumber);
        mappedObject.add("offLineOTPtruncationOffset", offLineOTPtruncationOffset);
        mappedObject.add("offLineOTPtimeStepLength", offLineOTPtimeStepLength);
        mappedObject.add("offLineOTPaddChecksum", offLineOTPaddChecksum);
        mappedObject.add("offLineChallengeOtpEnabled", offLineChallengeOtpEnabled);
        mappedObject.add("offLineGuiOtpEnabled", offLineGuiOtpEnabled);
        mappedObject.add("offLineReferenceHmacAlgorithmName", offLineReferenceHmacAlgorithmName);
        mappedObject.add("offLineReferenceCodingName", offLineReferenceCodingName);
        mappedObject.add("offLineOTPcharNumber", offLineOTPcharNumber);
        mappedObject.add("offLineHardwareCheckOTPdigitsNumber", offLineHardwareCheckOTPdigitsNumber);
        mappedObject.add("offLineHardwareCheckOTPtruncationOffset", offLineHardwareCheckOTPtruncationOffset);
        mappedObject.add("offLineHardwareCheckOTPaddChecksum", offLineHardwareCheckOTPaddChecksum);
        mappedObject.add("offLineHardwareCheckOTPcharNumber", offLineHardwareCheckOTPcharNumber);
        mappedObject.add("offLineLocalEncryptionAlgorithm", offLineLocalEncryptionAlgorithm);
        mappedObject.add("offLineLocalEncryptionKeyLength", offLineLocalEncryptionKeyLength);
        // The template is URL-encoded when mapped and URL-decoded in unmap, so both sides must
        // change together.
        mappedObject.add("offLineTransactionTemplate", URLEncoder.encode(offLineTransactionTemplate));
        mappedObject.add("localFactorHmacAlgorithm", localFactorHmacAlgorithm);
        mappedObject.add("localFactorCoding", localFactorCoding);
        mappedObject.add("localFactorEncryptionAlgorithm", localFactorEncryptionAlgorithm);
        mappedObject.add("localFactorEncryptionKeyLength", localFactorEncryptionKeyLength);
        mappedObject.add("cipherTransformationName", cipherTransformationName);
        mappedObject.add("mrsLength", mrsLength);
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        String typeTmp = null;
        // A failing read of the type key is treated as no type, so the rest of unmap still runs.
        try {
            typeTmp = mappedObject.getString("extObjectTypeString");
        } catch (RuntimeException ex) {
            typeTmp = null;
        }
        // Unlike the other fields, the type is always overwritten, with whatever create returns
        // for the read value or null.
        extObjectType = EOPTypeName.create(typeTmp);
        asymetricKeyAlgorithmName = mappedObject.getString("asymetricKeyAlgorithmName", asymetricKeyAlgorithmName);
        asymetricKeyLenght = mappedObject.getInt("asymetricKeyLenght", asymetricKeyLenght);
        signatureAlgorithmName = mappedObject.getString("signatureAlgorithmName", signatureAlgorithmName);
        hashAlgorithmName = mappedObject.getString("hashAlgorithmName", hashAlgorithmName);
        orangeTimeCertificate = mappedObject.getLong("orangeTimeCertificate", orangeTimeCertificate);
        // When the key is present the field is replaced by the list getList returns. Otherwise the
        // existing list is kept.
        enabledRight = mappedObject.getList("enabledRight", PeigCoreExtObjectAccessRightRecord.class, enabledRight);
        signatureCodingName = mappedObject.getString("signatureCodingName", signatureCodingName);
        localFactorLockDelay = mappedObject.getInt("localFactorLockDelay", localFactorLockDelay);
        localFactorLockBundleCount = mappedObject.getInt("localFactorLockBundleCount", localFactorLockBundleCount);
        localFactorBufferTime = mappedObject.getInt("localFactorBufferTime", localFactorBufferTime);
        localFactorBufferRefreshEnabled = mappedObject.getBoolean("localFactorBufferRefreshEnabled", localFactorBufferRefreshEnabled);
        offLineOTPdigitsNumber = mappedObject.getInt("offLineOTPdigitsNumber", offLineOTPdigitsNumber);
        offLineOTPtruncationOffset = mappedObject.getInt("offLineOTPtruncationOffset", offLineOTPtruncationOffset);
        offLineOTPtimeStepLength = mappedObject.getInt("offLineOTPtimeStepLength", offLineOTPtimeStepLength);
        offLineOTPaddChecksum = mappedObject.getBoolean("offLineOTPaddChecksum", offLineOTPaddChecksum);
        offLineChallengeOtpEnabled = mappedObject.getBoolean("offLineChallengeOtpEnabled", offLineChallengeOtpEnabled);
        offLineGuiOtpEnabled = mappedObject.getBoolean("offLineGuiOtpEnabled", offLineGuiOtpEnabled);
        offLineReferenceHmacAlgorithmName = mappedObject.getString("offLineReferenceHmacAlgorithmName", offLineReferenceHmacAlgorithmName);
        offLineReferenceCodingName = mappedObject.getString("offLineReferenceCodingName", offLineReferenceCodingName);
        offLineOTPcharNumber = mappedObject.getInt("offLineOTPcharNumber", offLineOTPcharNumber);
        offLineHardwareCheckOTPdigitsNumber = mappedObject.getInt("offLineHardwareCheckOTPdigitsNumber", offLineHardwareCheckOTPdigitsNumber);
        offLineHardwareCheckOTPtruncationOffset = mappedObject.getInt("offLineHardwareCheckOTPtruncationOffset", offLineHardwareCheckOTPtruncationOffset);
        offLineHardwareCheckOTPaddChecksum = mappedObject.getBoolean("offLineHardwareCheckOTPaddChecksum", offLineHardwareCheckOTPaddChecksum);
        offLineHardwareCheckOTPcharNumber = mappedObject.getInt("offLineHardwareCheckOTPcharNumber", offLineHardwareCheckOTPcharNumber);
        offLineLocalEncryptionAlgorithm = mappedObject.getString("offLineLocalEncryptionAlgorithm", offLineLocalEncryptionAlgorithm);
        offLineLocalEncryptionKeyLength = mappedObject.getInt("offLineLocalEncryptionKeyLength", offLineLocalEncryptionKeyLength);
        // Reverses the URL encoding applied in map. Absent data keeps the current template, which
        // is decoded again as well.
        offLineTransactionTemplate = URLDecoder.decode(mappedObject.getString("offLineTransactionTemplate", offLineTransactionTemplate));
        localFactorHmacAlgorithm = mappedObject.getString("localFactorHmacAlgorithm", localFactorHmacAlgorithm);
        localFactorCoding = mappedObject.getString("localFactorCoding", localFactorCoding);
        localFactorEncryptionAlgorithm = mappedObject.getString("localFactorEncryptionAlgorithm", localFactorEncryptionAlgorithm);
        localFactorEncryptionKeyLength = mappedObject.getInt("localFactorEncryptionKeyLength", localFactorEncryptionKeyLength);
        cipherTransformationName = mappedObject.getString("cipherTransformationName", cipherTransformationName);
        mrsLength = mappedObject.getInt("mrsLength", mrsLength);
    }
    /**
     * Returns external object type
     *
     * @return
     */
    public EOPTypeName getExtObjectType() {
        return extObjectType;
    }

    /**
     * Sets type of external object
     *
     * @param extLegacyObjectType
     */
    public void setExtObjectType(EOPTypeName extLegacyObjectType) {
        this.extObjectType = extLegacyObjectType;
    }

    /**
     * Returns Asymmetric key algorithm used such as RSA or DSA
     *
     * @return asymmetric Key Algorithm
     */
    public String getAsymetricKeyAlgorithm() {
        return asymetricKeyAlgorithmName;
    }

    /**
     * Sets Asymmetric key used e.g. RSA or DSA
     *
     * @param asymetricKeyAlgorthmName
     */
    public void setAsymetricKeyAlgorithm(String asymetricKeyAlgorthmName) {
        this.asymetricKeyAlgorithmName = asymetricKeyAlgorthmName;
    }

    /**
     * Gets Asymmetric key size
     *
     * @return asymmetric key size
     */
    public int getAsymetricKeySize() {
        return asymetricKeyLenght;
    }

    /**
     * Sets Asymmetric key length
     *
     * @param asymetricKeyLenght
     */
    public void setAsymetricKeySize(int asymetricKeyLenght) {
        this.asymetricKeyLenght = asymetricKeyLenght;
    }

    /**
     * Returns hash algorithm used in signature e.g. SHA256
     *
     * @return
     */
    public String getHashAlgorithm() {
        return hashAlgorithmName;
    }

    /**
     * Hash Algoritm used in signature e.g. SHA256
     *
     * @param hashAlgorithmName
     */
    public void setHashAlgorithm(String hashAlgorithmName) {
        this.hashAlgorithmName = hashAlgorithmName;
    }

    /**
     * Returns signature algorithm e.g. SHA256withRSA
     *
     * @return
     */
    public String getSignatureAlgorithm() {
        return signatureAlgorithmName;
    }

    /**
     * Sets signature algorithm e.g. SHA256withRSA
     *
     * @param signatureAlgorithmName
     */
    public void setSignatureAlgorithm(String signatureAlgorithmName) {
        this.signatureAlgorithmName = signatureAlgorithmName;
    }

    /**
     * Adds to the external object possibility to be executed on specific CE
     * with specified SPID.
     *
     * @param spid
     * @param method
     */
    public void addObjectExecuteRight(char[] spid, PeigObjectMethod method) {
        PeigCoreExtObjectAccessRightRecord buff = new PeigCoreExtObjectAccessRightRecord();
        buff.setEnabledMethod(method);
        buff.setEnabledSpid(spid);
        enabledRight.add(buff);
    }

    /**
     * Adds to the external object possibility to be executed with local object.
     *
     * @param localIndex
     * @param exObjectInternalMethod
     */
    public void setObjectLocalExecuteRight(char[] localIndex, PeigObjectMethod exObjectInternalMethod) {
        PeigCoreExtObjectAccessRightRecord buff = new PeigCoreExtObjectAccessRightRecord();
        buff.setLocalInputObjectMethod(exObjectInternalMethod);
        buff.setLocalIndex(com.dralenia.tools.Arrays.clone(localIndex));
        enabledRight.add(buff);
    }

    /**
     * Removes from enabled object specified SPID with specified enabled method.
     *
     * @param spid
     * @param method
     */
    public void deleteObjectExecuteRight(char[] spid, PeigObjectMethod method) {
        int index = locateObjectExecuteRight(spid, method);
        if (index >= 0) {
            enabledRight.remove(index);
        }
    }

    /**
     * Removes from enabled object specified local index with specified internal
     * object method.
     *
     * @param localIndex
     * @param exObjectInternalMethod
     */
    public void deleteObjectLocalExecuteRight(char[] localIndex, PeigObjectMethod exObjectInternalMethod) {
        int index = locateObjectLocalExecuteRight(localIndex, exObjectInternalMethod);
        if (index >= 0) {
            enabledRight.remove(index);
        }
    }

    /**
     * Returns true if method specified by parameter is enabled with SPID for
     * the external object.
     *
     * @param spid
     * @param method
     * @return
     */
    public boolean isObjectExecuteRight(char[] spid, PeigObjectMethod method) {
        boolean result = false;
        int index = locateObjectExecuteRight(spid, method);
        if ((index >= 0) && (index < enabledRight.size())) {
            result = true;
        }
        return result;
    }

    /**
     * Returns index of the record containing spid and object method
     *
     * @param spid
     * @param method
     * @return
     */
    private int locateObjectExecuteRight(char[] spid, PeigObjectMethod method) {
        for (int i = 0; i < enabledRight.size(); i++) {
            if ((method == enabledRight.get(i).getEnabledMethod()) && (PeigCoreMath.isSpidEqual(spid, enabledRight.get(i).getEnabledSpid()))) {
                return i;
            }
            // Second chance for the same record: a matching method with a stored SPID that
            // includes the given one also counts as a match.
            if ((method == enabledRight.get(i).getEnabledMethod()) && (PeigCoreMath.isSpidIncluded(spid, enabledRight.get(i).getEnabledSpid()))) {
                return i;
            }
        }
        //wen there is no record found return -1
        return -1;
    }

    /**
     * Returns index of the record containing local index and object method
     *
     * @param localIndex
     * @param exObjectInternalMethod
     * @return
     */
    private int locateObjectLocalExecuteRight(char[] localIndex, PeigObjectMethod exObjectInternalMethod) {
        for (int i = 0; i < enabledRight.size(); i++) {
            if ((exObjectInternalMethod == enabledRight.get(i).getLocalInputObjectMethod()) && (com.dralenia.tools.Arrays.areEqual(localIndex, enabledRight.get(i).getLocalIndex()))) {
                return i;
            }
        }
        //If record was not found return -1
        return -1;
    }

    /**
     * Return from the list of EO SPID on position index.
     *
     * @param index position in list
     * @return null if index is not smaller than the size of the list,
     * otherwise returns char array SPID
     */
    public char[] getSpidOfObjectExecuteRight(int index) {
        // Only an index at or past the end is guarded. A negative index reaches List.get and
        // throws IndexOutOfBoundsException.
        if (index >= enabledRight.size()) {
            return null;
        }
        return enabledRight.get(index).getEnabledSpid();
    }

    /**
     * Gets method from the list of EO enabled rights
     *
     * @param index position in a list
     * @return POM_UNKNOWN if index is not smaller than the size of the list,
     * otherwise returns PeigObjectMethod
     */
    public PeigObjectMethod getMethodOfObjectExecuteRight(int index) {
        // As with the SPID getter, an index at or past the end gives POM_UNKNOWN, but a negative
        // one throws IndexOutOfBoundsException.
        if (index >= enabledRight.size()) {
            return PeigObjectMethod.POM_UNKNOWN;
        }
        return enabledRight.get(index).getEnabledMethod();
    }

    /**
     *
     * @param index position in a list
     * @return null if index is not smaller than the size of the list, otherwise
     * returns PeigCoreExtObjectAccessRightRecord with acces record of external
     * object
     */
    public PeigCoreExtObjectAccessRightRecord getObjectExecuteRight(int index) {
        // An index at or past the end gives null. A negative index throws
        // IndexOutOfBoundsException. The returned record is the one held in the list, not a copy.
        if (index >= enabledRight.size()) {
            return null;
        }
        return enabledRight.get(index);
    }

    /**
     * Sets time barrier for certificate before it shall be replaced
     *
     * @param orangeTimeCertificate
     */
    public void setOrangeTimeCertificate(long orangeTimeCertificate) {
        this.orangeTimeCertificate = orangeTimeCertificate;
    }

    /**
     * Returns time, when certificate barrier time expires.
     *
     * @return
     */
    public long getOrangeTimeCertificate() {
        return orangeTimeCertificate;
    }
    
    /**
     * Sets name of coding for signature calculation
     * @param signatureCodingName
     */
    public void setSignatureCodingName(String signatureCodingName){
        this.signatureCodingName = signatureCodingName;
    }
    
    /**
     * Gets the name of coding for signature calculation
     * @return
     */
    public String getSignatureCodingName(){
        return signatureCodingName;
    }
    
    public void setLfLockDelay(int localFactorLockDelay){
        this.localFactorLockDelay = localFactorLockDelay;
    }
    
    public int getLfLockDelay(){
        return localFactorLockDelay;
    }
    
    public void setLfLockBundleCount(int localFactorLockBundleCount){
        this.localFactorLockBundleCount = localFactorLockBundleCount;
    }
    
    public int getLfLockBundleCount(){
        return localFactorLockBundleCount;
    }
    
    public void setLfBufferTime(int localFactorBufferTime){
        this.localFactorBufferTime = localFactorBufferTime;
    }
    
    public int getLfBufferTime(){
        return localFactorBufferTime;
    }

    /**
     * Sets parameter enabling automatic refresh of LF buffer
     * @param localFactorBufferRefreshEnabled
     */
    public void setLocalFactorBufferRefreshEnabled(boolean localFactorBufferRefreshEnabled) {
        this.localFactorBufferRefreshEnabled = localFactorBufferRefreshEnabled;
    }

    /**
     * Gets parameter if automatic refresh of LF buffer is enabled
     * @return
     */
    public boolean isLocalFactorBufferRefreshEnabled() {
        return localFactorBufferRefreshEnabled;
    }
    
    /**
     * Gets from external object number of digits of OTP to be generated
     * @return
     */
    public int getOffLineOTPdigitsNumber(){
        return offLineOTPdigitsNumber;
    }

    
    /**
     * Sets number of digits OTP to be generated.
     * @param extOffLineOTPdigitsNumber
     */
    public void setOffLineOTPdigitsNumber(int extOffLineOTPdigitsNumber){
        this.offLineOTPdigitsNumber = extOffLineOTPdigitsNumber;
    }
    
    /**
     * gets truncation offset that will be used to generate offset from HMAC
     * 
     * @return
     */
    public int getOffLineOTPtruncationOffset(){
        return offLineOTPtruncationOffset;
    }
    
    /**
     * Sets truncation offset that will be used to generate offset from HMAC
     * 
     * @param extOffLineOTPtruncationOffset 
     */
    public void setOffLineOTPtruncationOffset(int extOffLineOTPtruncationOffset){
        this.offLineOTPtruncationOffset = extOffLineOTPtruncationOffset;
    }
    
    public int getOffLineOTPtimeStepLength(){
        return offLineOTPtimeStepLength;
    }
    
    public void setOffLineOTPtimeStepLength(int extOffLineOTPtimeStepLenght){
        this.offLineOTPtimeStepLength = extOffLineOTPtimeStepLenght;
    }
    
    public boolean isOffLineOTPaddChecksum(){
        return offLineOTPaddChecksum;
    }
    
    public void setOffLineOTPaddChecksum(boolean extLegacyOTPaddChecksum){
        this.offLineOTPaddChecksum = extLegacyOTPaddChecksum;
    }

    public boolean isOffLineChallengeOtpEnabled() {
        return offLineChallengeOtpEnabled;
    }

    public void setOffLineChallengeOtpEnabled(boolean offLineChallengeOtpEnabled) {
        this.offLineChallengeOtpEnabled = offLineChallengeOtpEnabled;
    }

    public boolean isOffLineGuiOtpEnabled() {
        return offLineGuiOtpEnabled;
    }

    public void setOffLineGuiOtpEnabled(boolean offLineGuiOtpEnabled) {
        this.offLineGuiOtpEnabled = offLineGuiOtpEnabled;
    }

    public String getOffLineReferenceHmacAlgorithmName() {
        return offLineReferenceHmacAlgorithmName;
    }

    public void setOffLineReferenceHmacAlgorithmName(String offLineReferenceHmacAlgorithmName) {
        this.offLineReferenceHmacAlgorithmName = offLineReferenceHmacAlgorithmName;
    }

    public String getOffLineReferenceCodingName() {
        return offLineReferenceCodingName;
    }

    public void setOffLineReferenceCodingName(String offLineReferenceCodingName) {
        this.offLineReferenceCodingName = offLineReferenceCodingName;
    }

    public int getOffLineOTPcharNumber() {
        return offLineOTPcharNumber;
    }

    public void setOffLineOTPcharNumber(int offLineOTPcharNumber) {
        this.offLineOTPcharNumber = offLineOTPcharNumber;
    }

    public int getOffLineHardwareCheckOTPdigitsNumber() {
        return offLineHardwareCheckOTPdigitsNumber;
    }

    public void setOffLineHardwareCheckOTPdigitsNumber(int offLineHardwareCheckOTPdigitsNumber) {
        this.offLineHardwareCheckOTPdigitsNumber = offLineHardwareCheckOTPdigitsNumber;
    }

    public int getOffLineHardwareCheckOTPtruncationOffset() {
        return offLineHardwareCheckOTPtruncationOffset;
    }

    public void setOffLineHardwareCheckOTPtruncationOffset(int offLineHardwareCheckOTPtruncationOffset) {
        this.offLineHardwareCheckOTPtruncationOffset = offLineHardwareCheckOTPtruncationOffset;
    }

    public boolean isOffLineHardwareCheckOTPaddChecksum() {
        return offLineHardwareCheckOTPaddChecksum;
    }

    public void setOffLineHardwareCheckOTPaddChecksum(boolean offLineHardwareCheckOTPaddChecksum) {
        this.offLineHardwareCheckOTPaddChecksum = offLineHardwareCheckOTPaddChecksum;
    }

    public int getOffLineHardwareCheckOTPcharNumber() {
        return offLineHardwareCheckOTPcharNumber;
    }

    public void setOffLineHardwareCheckOTPcharNumber(int offLineHardwareCheckOTPcharNumber) {
        this.offLineHardwareCheckOTPcharNumber = offLineHardwareCheckOTPcharNumber;
    }

    public String getOffLineLocalEncryptionAlgorithm() {
        return offLineLocalEncryptionAlgorithm;
    }

    public void setOffLineLocalEncryptionAlgorithm(String offLineLocalEncryptionAlgorithm) {
        this.offLineLocalEncryptionAlgorithm = offLineLocalEncryptionAlgorithm;
    }

    public int getOffLineLocalEncryptionKeyLength() {
        return offLineLocalEncryptionKeyLength;
    }

    public void setOffLineLocalEncryptionKeyLength(int offLineLocalEncryptionKeyLength) {
        this.offLineLocalEncryptionKeyLength = offLineLocalEncryptionKeyLength;
    }

    public String getOffLineTransactionTemplate() {
        return offLineTransactionTemplate;
    }

    public void setOffLineTransactionTemplate(String offLineTransactionTemplate) {
        this.offLineTransactionTemplate = offLineTransactionTemplate;
    }

    public String getLocalFactorHmacAlgorithm() {
        return localFactorHmacAlgorithm;
    }

    public void setLocalFactorHmacAlgorithm(String localFactorHmacAlgorithm) {
        this.localFactorHmacAlgorithm = localFactorHmacAlgorithm;
    }

    public String getLocalFactorCoding() {
        return localFactorCoding;
    }

    public void setLocalFactorCoding(String localFactorCoding) {
        this.localFactorCoding = localFactorCoding;
    }

    public String getLocalFactorEncryptionAlgorithm() {
        return localFactorEncryptionAlgorithm;
    }

    public void setLocalFactorEncryptionAlgorithm(String localFactorEncryptionAlgorithm) {
        this.localFactorEncryptionAlgorithm = localFactorEncryptionAlgorithm;
    }

    public int getLocalFactorEncryptionKeyLength() {
        return localFactorEncryptionKeyLength;
    }

    public void setLocalFactorEncryptionKeyLength(int localFactorEncryptionKeyLength) {
        this.localFactorEncryptionKeyLength = localFactorEncryptionKeyLength;
    }

    public String getCipherTransformationName() {
        return cipherTransformationName;
    }

    public void setCipherTransformationName(String cipherTransformationName) {
        this.cipherTransformationName = cipherTransformationName;
    }

    public Integer getMrsLength() {
        return mrsLength;
    }

    public void setMrsLength(Integer mrsLength) {
        this.mrsLength = mrsLength;
    }
}
