/*
 * String names used when reading or writing the interface's XML: schema-instance attributes,
 * request and response attribute names, and tag names for keys, parameters, modules and algorithm
 * settings. Every member is a public static final String and the private constructor blocks
 * instances, so the class is only read through its constants. Each value is a literal XML name,
 * and XML names are case-sensitive, so every constant here is a distinct name.
 */
package com.dralenia.net.soap;

public final class IfaceConstants {
	
	/**
	 * Private so that no instance can be made; the class holds only constants.
	 */
	private IfaceConstants() {}
	
	/**
	 * The xsi prefix in this name resolves only where xmlns:xsi is declared; SOAPEnvelope declares
	 * it on the Envelope element.
	 */
	public static final String XML_ATTR_XSI_TYPE = "xsi:type";
	public static final String XML_ATTR_XMLNS_XSI = "xmlns:xsi";
	/**
	 * Same string as SOAPConstants.NS_SOAP_XSI, so either constant yields the same xsi namespace
	 * declaration.
	 */
	public static final String XML_ATTR_XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Same string as SOAPConstants.NS_SOAP_XSD.
	 */
	public static final String XML_ATTR_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Uses the ns1 prefix, which SOAPBody binds with an xmlns:ns1 attribute on its content
	 * element, so this type name resolves only inside that content element.
	 */
	public static final String XML_ATTR_UNLIMITED_TOKEN_TYPE = "ns1:unlimitedTokenType";
	public static final String ATTR_UNLIMITED = "unlimited";

	/**
	 * Names that go with a request's identity and options: version, authentication and binding
	 * ids, input and return settings, wait and echo flags, and a return URI.
	 */
	public static final String ATTR_VERSION = "version";
	public static final String ATTR_AUTH_ID = "authId";
	public static final String ATTR_BINDING_ID = "bindingId";
	public static final String ATTR_PEIG_INPUT_TYPE = "peigInputType";
	public static final String ATTR_PEIG_RETURN_NAME = "peigReturnName";
	public static final String ATTR_WAIT = "wait";
	public static final String ATTR_ECHO = "echo";
	public static final String ATTR_PP_PUBLIC_KEY = "ppPublicKey";
	public static final String ATTR_SZ = "sZ";
	public static final String ATTR_SY = "sY";
	public static final String ATTR_EX = "eX";
	public static final String ATTR_RETURN_URI = "returnUri";

	/**
	 * Status names kept apart per party, plus a general status, a return status and an error
	 * message.
	 */
	public static final String ATTR_STATUS_SP = "statusSp";
	public static final String ATTR_STATUS_AIM = "statusAim";
	public static final String ATTR_STATUS_PEIG = "statusPeig";
	public static final String ATTR_STATUS = "status";
	public static final String ATTR_RETURN_STATUS = "returnStatus";
	public static final String ATTR_ERROR_MESSAGE = "errorMessage";

	/**
	 * Names for an external object, its name and its parameter list.
	 */
	public static final String ATTR_EXT_OBJECT = "extObject";
	public static final String ATTR_EXT_OBJECT_NAME = "extObjectName";
	public static final String ATTR_OBJECT_PARAMETERS = "objectParameters";
	
	/**
	 * Names for the parts of one parameter entry: value, index, name, primary and secondary value,
	 * and its type name.
	 */
	public static final String ATTR_VALUE = "value";
	public static final String ATTR_INDEX = "index";
	public static final String ATTR_PARAMETER = "parameter";
	public static final String ATTR_PARAMETER_NAME = "parameterName";
	public static final String ATTR_PARAMETER_VALUE = "parameterValue";
	public static final String ATTR_PARAMETER_SECONDARY_VALUE = "parameterSecondaryValue";
	public static final String ATTR_LOCAL_PARAMETER_TYPE = "LocalParameterType";

	/**
	 * Several names here come in pairs where one value adds a trailing "n" to the other, for
	 * example uidSpn and uidSp; both forms are kept as separate constants.
	 */
	public static final String ATTR_S_PARN = "sParn";
	public static final String ATTR_S_PAR = "sPar";
	public static final String ATTR_SP_ID = "spId";
	public static final String ATTR_UID = "uid";
	public static final String ATTR_UIDS = "uids";
	public static final String ATTR_UID_SPN = "uidSpn";
	public static final String ATTR_UID_SP = "uidSp";
	public static final String ATTR_OLD_UID = "oldUid";

	/**
	 * Key and signature names; plain and "e"-prefixed forms such as sppuk and esppuk are separate
	 * constants with separate values.
	 */
	public static final String ATTR_DHPUK1 = "dhpuk1";
	public static final String ATTR_DHPUK2 = "dhpuk2";
	public static final String ATTR_RS2 = "rs2";
	public static final String ATTR_RS3 = "rs3";
	public static final String ATTR_HASH_SECRET = "hashSecret";
	public static final String ATTR_SIGN_RS = "signRs";
	public static final String ATTR_UID_PEIGN = "uidPeign";
	public static final String ATTR_UID_PEIG = "uidPeig";
	public static final String ATTR_EX_METHOD = "exMethod";
	public static final String ATTR_OBJECT_EXECUTE_RIGHT = "objectExecuteRight";
	public static final String ATTR_EUIPKN = "euipkn";
	public static final String ATTR_EUIPK = "euipk";
	public static final String ATTR_UIPKN = "uipkn";
	public static final String ATTR_UIPK = "uipk";
	public static final String ATTR_SIGN_ITEM = "signItem";
	public static final String ATTR_SPPUKN = "sppukn";
	public static final String ATTR_ESPPUKN = "esppukn";
	public static final String ATTR_SPPUK = "sppuk";
	public static final String ATTR_ESPPUK = "esppuk";
	public static final String ATTR_DISPLAY_NAME_SP = "displayNameSp";
	public static final String ATTR_DISPLAY_ICON_SP = "displayIconSp";
	public static final String ATTR_HOME_URL = "homeUrl";
	public static final String ATTR_ICON_KEY = "iconKey";
	public static final String ATTR_ICON_KEY_TYPE = "iconKeyType";
	public static final String ATTR_KEY_INDEX = "keyIndex";
	public static final String ATTR_KEY_ICON = "keyIcon";

	/**
	 * Names for the authentication vector and the settings that describe a managed peig: name,
	 * type, color and skin.
	 */
	public static final String ATTR_AUTHENTICATION_VECTOR = "authenticationVector";
	public static final String ATTR_MGMT_PEIG = "mgmtPeig";
	public static final String ATTR_PEIG_NAME = "peigName";
	public static final String ATTR_PEIG_TYPE = "peigType";
	public static final String ATTR_PEIG_COLOR = "peigColor";
	public static final String ATTR_PEIG_SKIN = "peigSkin";

	/**
	 * Names for a module description: technology, module name, version and status.
	 */
	public static final String ATTR_MODULE_INFO = "moduleInfo";
	public static final String ATTR_TECHNOLOGY_NAME = "technologyName";
	public static final String ATTR_MODULE_NAME = "moduleName";
	public static final String ATTR_MODULE_VERSION = "moduleVersion";
	public static final String ATTR_MODULE_STATUS = "moduleStatus";	

	public static final String ATTR_SIZE_X = "sizeX";
	public static final String ATTR_SIZE_Y = "sizeY";
	public static final String ATTR_ICON_KEYBOARD = "iconKeyBoard";
	public static final String ATTR_STORY_HASH_ALG = "storyHashAlgorithm";

	/**
	 * These two differ only in the case of their first letter, and XML matching is case-sensitive,
	 * so they name two different tags.
	 */
	public static final String ATTR_KEY_VALUE = "KeyValue";
	public static final String ATTR_KEY_VALUE2 = "keyValue";

	/**
	 * Names for the security settings: algorithm names, key and id lengths, time windows and
	 * cipher transformations, each a separate tag.
	 */
	public static final String ATTR_SECURITY_LEVEL = "securityLevel";
	public static final String ATTR_VERIFICATION_METHOD_NAME = "verificationMethodName";
	public static final String ATTR_HASH_ALG_NAME = "hashAlgorithmName";
	public static final String ATTR_ID_LENGTH = "idLength";
	public static final String ATTR_HASH_TIME_WINDOW_SIZE = "hashTimeWindowSize";
	public static final String ATTR_ASYMETRIC_KEY_ALG_NAME = "asymetricKeyAlgorthmName";
	public static final String ATTR_ASYMETRIC_KEY_LENGTH = "asymetricKeyLength";
	public static final String ATTR_SYMETRIC_KEY_LENGTH = "symetricKeyLength";
	public static final String ATTR_SIGNATURE_ALG_NAME = "signatureAlgorithmName";
	public static final String ATTR_CIPHER_TRANSFORMATION_NAME = "cipherTransformationName";
	public static final String ATTR_RANDOM_STRING_LENGTH = "randomStringLength";
	public static final String ATTR_AUTH_KEY_LENGTH = "authKeyLength";
	public static final String ATTR_AUTH_KEY_TRANSPORT_METHOD_NAME = "authKeyTranportMethodName";
	public static final String ATTR_REPLICA_KEY_LENGTH = "replicaKeyLength";
	public static final String ATTR_INIT_KEY_AGREEMENT_ALG_NAME = "initKeyAgreementAlgorithmName";
	public static final String ATTR_SESSION_CIPHER_TRANSFORMATION_NAME = "sessionCipherTransformationName";
	public static final String ATTR_HMAC_ALG_NAME = "hmacAlgorithmName";
	public static final String ATTR_SESSION_KEY_LENGTH = "sessionKeyLength";
	public static final String ATTR_SIGNATURE_CODING_NAME = "signatureCodingName";
	public static final String ATTR_ANTICOPY_VECTOR_LENGTH = "anticopyVectorLength";
	public static final String ATTR_EC_GEN_PARAMETER_SPEC = "ecGenParameterSpec";

	/**
	 * Names for validity and expiration limits, one pair measured in time and one pair measured in
	 * uses.
	 */
	public static final String ATTR_VALIDITY_TIME_ID = "validityTimeID";
	public static final String ATTR_EXP_COUNTDOWN_TIME_ID = "expirationCountdownTimeID";
	public static final String ATTR_VALIDITY_COUNT_ID = "validityCountID";
	public static final String ATTR_EXP_COUNTDOWN_USES_ID = "expirationCountdownUsesID";

	/**
	 * Most names in this block come in pairs whose second value adds a trailing "r", for example
	 * ii1 and ii1r; ii3, ri3 and aok have no such partner.
	 */
	public static final String ATTR_II1 = "ii1";
	public static final String ATTR_II1R = "ii1r";
	public static final String ATTR_II2 = "ii2";
	public static final String ATTR_II2R ="ii2r";
	public static final String ATTR_II3 = "ii3";
	public static final String ATTR_IU1 = "iu1";
	public static final String ATTR_IU1R = "iu1r";
	public static final String ATTR_IU2 = "iu2";
	public static final String ATTR_IU2R = "iu2r";
	public static final String ATTR_IC1 = "ic1";
	public static final String ATTR_IC1R = "ic1r";
	public static final String ATTR_IC2 = "ic2";
	public static final String ATTR_IC2R = "ic2r";
	public static final String ATTR_IC3 = "ic3";
	public static final String ATTR_IC3R = "ic3r";
	public static final String ATTR_RC1 = "rc1";
	public static final String ATTR_RC1R = "rc1r";
	public static final String ATTR_IE1 = "ie1";
	public static final String ATTR_IE1R = "ie1r";
	public static final String ATTR_IE2 = "ie2";
	public static final String ATTR_IE2R = "ie2r";
	public static final String ATTR_RI1 = "ri1";
	public static final String ATTR_RI1R = "ri1r";
	public static final String ATTR_RI2 = "ri2";
	public static final String ATTR_RI2R = "ri2r";
	public static final String ATTR_RI3 = "ri3";
	public static final String ATTR_AOK = "aok";
	public static final String ATTR_SX1 = "sx1";
	public static final String ATTR_SX1R = "sx1r";
	public static final String ATTR_SX2 = "sx2";
	public static final String ATTR_SX2R = "sx2r";
	public static final String ATTR_SX3 = "sx3";
	public static final String ATTR_SX3R = "sx3r";
	public static final String ATTR_SXW = "sxw";
	public static final String ATTR_SXWR = "sxwr";
	public static final String ATTR_XU1 = "xu1";
	public static final String ATTR_XU1R = "xu1r";
	public static final String ATTR_XU2 = "xu2";
	public static final String ATTR_XU2R = "xu2r";
	public static final String ATTR_XUW = "xuw";
	public static final String ATTR_XUWR = "xuwr";
}
