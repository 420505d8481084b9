/*
 * Holds one security profile's settings as a Serializable bean that can also be copied to and from
 * a MappedObject under string keys. The settings are algorithm names, key and vector lengths,
 * validity limits, two APTypeName choices and home aim endpoint data. map writes each mapped field
 * under a key. unmap reads each one back, passing the field's current value as the default
 * argument, so it is meant to run on an instance whose field initializers or earlier values should
 * act as defaults. The two APTypeName fields accept a string form or an older numeric form, and
 * unmap throws if neither can be read.
 */
package com.dralenia.peig_core;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.HomeAimMode;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.spec.ECParameterSpec;

public class PeigCoreSecurityProfile implements Serializable, Mapable{

	/**
	 * Used by Java serialization to match stored instances with this class; changing it makes
	 * previously serialized profiles fail to deserialize.
	 */
	public static final long serialVersionUID = 6103384152749567654L;
	
	private String securityProfileName;
	
	private long validityTimeId;
	
	private long orangeTimeId;
	
	private int validityCountId;

	private int orangeCountId;
	
	/**
	 * Starts at AP_4_UKP; unmap either replaces it or throws, so after a successful unmap it comes
	 * from the mapped data.
	 */
	private APTypeName verificationMethod = APTypeName.AP_4_UKP;
	
	private String hashAlgorithmName;
	
	private String asymetricKeyAlgorthmName;
	
	private int asymetricKeyLenght;
	
	private String signatureAlgorithmName;
	
	private String cipherTransformationName;
	
	private int randomStringLenght;
	
	private int idLenght;
		
	/**
	 * Still written by map, read by unmap and exposed through getSecretInfoLength and
	 * setSecretInfoLength despite the deprecation.
	 */
	@Deprecated
	private int sharedSecretLenght;
	
	/**
	 * map calls getValue on this without a null check, so it must be non-null whenever map runs.
	 */
	private APTypeName methodIndex = APTypeName.AP_4_UKP;
	
	private int authKeyLength;
	
	private String initKeyAgreementAlgorithmName;
	private String sessionCipherTransformationName;
	private int symetricKeyLength;
	private String hmacAlgorithmName;
	private String signatureCodingName;
	private int anticopyVectorLength; 
	/**
	 * Only this string form is mapped; the ecSpec object below is not part of map or unmap.
	 */
	private String eCGenParameterSpec = "";
	/**
	 * ecSpec, digest and cipherKeyLength have getters but no setters and are not touched by map or
	 * unmap, so within this class they keep their Java defaults.
	 */
	private ECParameterSpec ecSpec;
	private MessageDigest digest;
	private int cipherKeyLength;
	
	//homeAim
	private String homeAimSpid;	
	private String homeAimR3Url;	
	private String homeAimGuiUrl;	
	private String homeAimName;	
	
	/**
	 * May be null; map then leaves out the homeAimModeString key entirely.
	 */
	private HomeAimMode homeAimMode;	

	
	@Override
	public void map(MappedObject mappedObject) {
		// Keys match the field names, except the two APTypeName fields and homeAimMode, which are
		// stored as their getValue() strings under keys ending in "String".
		mappedObject.add("securityProfileName", securityProfileName);
		mappedObject.add("validityTimeId", validityTimeId);
		mappedObject.add("orangeTimeId", orangeTimeId);
		mappedObject.add("validityCountId", validityCountId);
		mappedObject.add("orangeCountId", orangeCountId);
		// verificationMethod is skipped when null, but the matching unmap step throws if neither
		// its string key nor its numeric key can be read.
		if (verificationMethod!=null) mappedObject.add("verificationMethodString", verificationMethod.getValue());
		mappedObject.add("hashAlgorithmName", hashAlgorithmName);
		mappedObject.add("asymetricKeyAlgorthmName", asymetricKeyAlgorthmName);
		mappedObject.add("asymetricKeyLenght", asymetricKeyLenght);
		mappedObject.add("signatureAlgorithmName", signatureAlgorithmName);
		mappedObject.add("cipherTransformationName", cipherTransformationName);
		mappedObject.add("randomStringLenght", randomStringLenght);
		mappedObject.add("idLenght", idLenght);
		mappedObject.add("sharedSecretLenght", sharedSecretLenght);
		mappedObject.add("methodIndexString", methodIndex.getValue());
		mappedObject.add("authKeyLength", authKeyLength);
		mappedObject.add("initKeyAgreementAlgorithmName", initKeyAgreementAlgorithmName);
		mappedObject.add("sessionCipherTransformationName", sessionCipherTransformationName);
		mappedObject.add("symetricKeyLength", symetricKeyLength );
		mappedObject.add("hmacAlgorithmName", hmacAlgorithmName);
		mappedObject.add("signatureCodingName", signatureCodingName);
		mappedObject.add("anticopyVectorLength", anticopyVectorLength); 
		mappedObject.add("eCGenParameterSpec",eCGenParameterSpec);
		//homeAim
		if (homeAimMode!=null) mappedObject.add("homeAimModeString", homeAimMode.getValue());
		mappedObject.add("homeAimSpid", homeAimSpid );
		mappedObject.add("homeAimR3Url", homeAimR3Url);
		mappedObject.add("homeAimGuiUrl", homeAimGuiUrl);
		mappedObject.add("homeAimName", homeAimName);
	}

	@Override
	public void unmap(MappedObject mappedObject) {

		// Each plain field passes its own current value as the fallback argument for its key.
		securityProfileName = mappedObject.getString("securityProfileName", securityProfileName);
		validityTimeId = mappedObject.getLong("validityTimeId", validityTimeId);
		orangeTimeId = mappedObject.getLong("orangeTimeId", orangeTimeId);
		validityCountId = mappedObject.getInt("validityCountId", validityCountId);
		orangeCountId = mappedObject.getInt("orangeCountId", orangeCountId);
		
		String verificationMethodTmp;
				
		// Any RuntimeException from the lookup without a default is treated the same as a missing
		// key.
		try {
		  verificationMethodTmp = mappedObject.getString("verificationMethodString");
		} catch (RuntimeException e){
		  verificationMethodTmp = null;
		}
		
		if (verificationMethodTmp != null) {
		    verificationMethod = APTypeName.create(verificationMethodTmp);
		}else{
			// older profiles stored the method as a numeric type
			try{
				// The numeric form sits under the plain key "verificationMethod" and goes through
				// APTypeName.create(int).
				int oldType = mappedObject.getInt("verificationMethod");
				verificationMethod = APTypeName.create(oldType);
			} catch (Exception e){
				// Any failure here aborts unmap midway. Fields read above keep their new values,
				// and all fields below keep their old ones.
				throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		}
		hashAlgorithmName = mappedObject.getString("hashAlgorithmName", hashAlgorithmName);
		asymetricKeyAlgorthmName = mappedObject.getString("asymetricKeyAlgorthmName", asymetricKeyAlgorthmName);
		asymetricKeyLenght = mappedObject.getInt("asymetricKeyLenght", asymetricKeyLenght);
		signatureAlgorithmName = mappedObject.getString("signatureAlgorithmName", signatureAlgorithmName);
		cipherTransformationName = mappedObject.getString("cipherTransformationName", cipherTransformationName);
		randomStringLenght = mappedObject.getInt("randomStringLenght", randomStringLenght);
		idLenght = mappedObject.getInt("idLenght", idLenght);
		sharedSecretLenght = mappedObject.getInt("sharedSecretLenght", sharedSecretLenght);
		
		String methodIndexTmp;
		
		// Same string-then-numeric sequence as verificationMethod, using the keys
		// "methodIndexString" and "methodIndex".
		try {
			methodIndexTmp = mappedObject.getString("methodIndexString");
		} catch (RuntimeException e){
			methodIndexTmp = null;
		}
		
		if (methodIndexTmp != null) {
			methodIndex = APTypeName.create(methodIndexTmp);
		}else{
			try{
				int oldType = mappedObject.getInt("methodIndex");
				methodIndex = APTypeName.create(oldType);
			} catch (Exception e){
				throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
			}				
		}
		
		// The fallback is asymetricKeyLenght, not authKeyLength's own value. For example, if there
		// is no authKeyLength key and asymetricKeyLenght was just read as 2048, authKeyLength
		// becomes 2048. This line must stay after the asymetricKeyLenght read.
		authKeyLength = mappedObject.getInt("authKeyLength", asymetricKeyLenght);
		initKeyAgreementAlgorithmName = mappedObject.getString("initKeyAgreementAlgorithmName", initKeyAgreementAlgorithmName);
		sessionCipherTransformationName = mappedObject.getString("sessionCipherTransformationName" , sessionCipherTransformationName);
		symetricKeyLength = mappedObject.getInt("symetricKeyLength", symetricKeyLength );	
		hmacAlgorithmName = mappedObject.getString("hmacAlgorithmName" , hmacAlgorithmName);
		signatureCodingName = mappedObject.getString("signatureCodingName", signatureCodingName );	
		anticopyVectorLength = mappedObject.getInt("anticopyVectorLength", anticopyVectorLength );	
		eCGenParameterSpec = mappedObject.getString("eCGenParameterSpec",eCGenParameterSpec);
		
		// Unlike the other fields, the fallback here is null rather than the current homeAimMode,
		// so the result depends only on what HomeAimMode.create returns for the stored string or
		// for null.
		String homeAimModeTmp = mappedObject.getString("homeAimModeString" ,null);
		homeAimMode = HomeAimMode.create(homeAimModeTmp);
		
		homeAimSpid = mappedObject.getString("homeAimSpid", homeAimSpid );	
		homeAimR3Url = mappedObject.getString("homeAimR3Url", homeAimR3Url);	
		homeAimGuiUrl = mappedObject.getString("homeAimGuiUrl" , homeAimGuiUrl);	
		homeAimName = mappedObject.getString("homeAimName", homeAimName);				
	}

	public String getSecurityProfileName() {
		return securityProfileName;
	}

	public void setSecurityProfileName(String securityProfileName) {
		this.securityProfileName = securityProfileName;
	}

	/**
	 * Accessors without the "Id" suffix read and write the matching *Id fields, for example
	 * getValidityTime returns validityTimeId.
	 */
	public long getValidityTime() {
		return validityTimeId;
	}

	public void setValidityTime(long validityTimeId) {
		this.validityTimeId = validityTimeId;
	}

	public long getOrangeTime() {
		return orangeTimeId;
	}

	public void setOrangeTime(long orangeTimeId) {
		this.orangeTimeId = orangeTimeId;
	}

	public int getValidityCount() {
		return validityCountId;
	}

	public void setValidityCount(int validityCountId) {
		this.validityCountId = validityCountId;
	}
	
	/**
	 * Lowers validityCountId by one, for example 5 becomes 4. There is no lower bound, so repeated
	 * calls go below zero, and at Integer.MIN_VALUE the value wraps to Integer.MAX_VALUE.
	 */
	public void incrementValidityCount() {
		this.validityCountId--;
	}

	public int getOrangeCount() {
		return orangeCountId;
	}

	public void setOrangeCount(int orangeCountId) {
		this.orangeCountId = orangeCountId;
	}

	public APTypeName getVerificationMethod() {
		return verificationMethod;
	}

	public void setVerificationMethod(APTypeName verificationMethod) {
		this.verificationMethod = verificationMethod;
	}

	public String getHashAlgorithm() {
		return hashAlgorithmName;
	}

	public void setHashAlgorithm(String hashAlgorithmName) {
		this.hashAlgorithmName = hashAlgorithmName;
	}

	public String getAsymetricKeyAlgorithm() {
		return asymetricKeyAlgorthmName;
	}

	public void setAsymetricKeyAlgorithm(String asymetricKeyAlgorthmName) {
		this.asymetricKeyAlgorthmName = asymetricKeyAlgorthmName;
	}

	public int getAsymetricKeySize() {
		return asymetricKeyLenght;
	}

	public void setAsymetricKeySize(int asymetricKeyLenght) {
		this.asymetricKeyLenght = asymetricKeyLenght;
	}

	public String getSignatureAlgorithm() {
		return signatureAlgorithmName;
	}

	public void setSignatureAlgorithm(String signatureAlgorithmName) {
		this.signatureAlgorithmName = signatureAlgorithmName;
	}

	public String getCipherTransformation() {
		return cipherTransformationName;
	}

	public void setCipherTransformation(String cipherTransformationName) {
		this.cipherTransformationName = cipherTransformationName;
	}

	public int getRandomStringLength() {
		return randomStringLenght;
	}

	public void setRandomStringLength(int randomStringLenght) {
		this.randomStringLenght = randomStringLenght;
	}

	public int getIdentificatorLength() {
		return idLenght;
	}

	public void setIdentificatorLength(int idLenght) {
		this.idLenght = idLenght;
	}

	/**
	 * Returns the deprecated sharedSecretLenght field.
	 */
	public int getSecretInfoLength() {
		return sharedSecretLenght;
	}

	public void setSecretInfoLength(int sharedSecretLenght) {
		this.sharedSecretLenght = sharedSecretLenght;
	}

	public int getAuthKeyLength() {
		return authKeyLength;
	}

	/**
	 * Sets authKeyLength directly. This value is only replaced from asymetricKeyLenght during
	 * unmap when the authKeyLength key is absent.
	 */
	public void setAuthKeyLength(int authKeyLenght) {
		this.authKeyLength = authKeyLenght;
	}

	public APTypeName getMethodIndex() {
		return methodIndex;
	}

	/**
	 * The parameter name differs, but it is stored into methodIndex. Passing null here makes a
	 * later map call fail.
	 */
	public void setMethodIndex(APTypeName profileIndex) {
		this.methodIndex = profileIndex;
	}

	/**
	 * Sets the name stored under the initKeyAgreementAlgorithmName key.
	 */
	public void setInitKeyAgreementAlgorithmName(String initKeyAgreementAlgorithmName) {
		this.initKeyAgreementAlgorithmName = initKeyAgreementAlgorithmName;
	}
	

	public String getInitKeyAgreementAlgorithmName() {
		return initKeyAgreementAlgorithmName;
	}

	public void setSessionCipherTransformationName(String sessionCipherTransformationName) {
		this.sessionCipherTransformationName = sessionCipherTransformationName;
	}
	
	public String getSessionCipherTransformationName() {
		return sessionCipherTransformationName;
	}
	
	public void setHmacAlgorithmName(String hmacAlgorithmName) {
		this.hmacAlgorithmName = hmacAlgorithmName;
	}
	
	public String getHmacAlgorithmName() {
		return hmacAlgorithmName;
	}
	
	public void setSymetricKeyLength(int symetricKeyLenght) {
		this.symetricKeyLength = symetricKeyLenght;
	}
	
	public int getSymetricKeyLength() {
		return symetricKeyLength;
	}
	
	public void setSignatureCodingName(String signatureCodingName) {
		this.signatureCodingName = signatureCodingName;
	}
	
	public String getSignatureCodingName() {
		return signatureCodingName;
	}
	
	public void setAnticopyVectorLength(int anticopyVectorLength) {
		this.anticopyVectorLength = anticopyVectorLength;
	}
	
	public int getAnticopyVectorLength() {
		return anticopyVectorLength;
	}

	/**
	 * Returns the string form that map and unmap carry; it is held separately from the ecSpec
	 * object returned by getEcSpec.
	 */
	public String getECGenParameterSpec() {
		return eCGenParameterSpec;
	}

	public void setECGenParameterSpec(String eCGenParameterSpec) {
		this.eCGenParameterSpec = eCGenParameterSpec;
	}

	/**
	 * Nothing in this class assigns ecSpec, so this returns whatever the field holds, null unless
	 * it is set elsewhere.
	 */
	public ECParameterSpec getEcSpec() {
		return ecSpec;
	}

	/**
	 * Like ecSpec, digest has no setter and is not part of map or unmap.
	 */
	public MessageDigest getDigest() {
		return digest;
	}

	public int getCipherKeyLength() {
		return cipherKeyLength;
	}

	public String getHomeAimSpid() {
		return homeAimSpid;
	}

	public void setHomeAimSpid(String homeAimSpid) {
		this.homeAimSpid = homeAimSpid;
	}

	public String getHomeAimR3Url() {
		return homeAimR3Url;
	}

	public void setHomeAimR3Url(String homeAimR3Url) {
		this.homeAimR3Url = homeAimR3Url;
	}

	public String getHomeAimGuiUrl() {
		return homeAimGuiUrl;
	}

	public void setHomeAimGuiUrl(String homeAimGuiUrl) {
		this.homeAimGuiUrl = homeAimGuiUrl;
	}

	public String getHomeAimName() {
		return homeAimName;
	}

	public void setHomeAimName(String homeAimName) {
		this.homeAimName = homeAimName;
	}

	/**
	 * May return null when the profile was built without a mode or when HomeAimMode.create yielded
	 * null during unmap.
	 */
	public HomeAimMode getHomeAimMode() {
		return homeAimMode;
	}

	/**
	 * A null mode is allowed; map then omits the homeAimModeString key.
	 */
	public void setHomeAimMode(HomeAimMode homeAimMode) {
		this.homeAimMode = homeAimMode;
	}
	
}
