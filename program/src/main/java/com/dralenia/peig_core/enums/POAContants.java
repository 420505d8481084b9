/*
 * Holds string constants, each naming one personal object attribute key, and the class has only
 * these fields and no methods. Every value is distinct, even when case is ignored, so each key
 * stands for exactly one attribute.
 */
package com.dralenia.peig_core.enums;

/**
 * These fields are compile-time constants, so the Java compiler copies their values into every
 * class that reads them, and changing a value means recompiling those classes as well.
 */
public class POAContants {
    public static final String AIM_POA_OFF_LINE_LOGIN_NAME = "OffLineLoginName";
    public static final String AIM_POA_OFF_LINE_PASSWORD = "OffLinePassword";
    public static final String AIM_POA_OFF_LINE_LOGINWORD = "OffLineLoginWord";
    public static final String AIM_POA_OFF_LINE_CHALLENGE = "OffLineChallenge";
    public static final String AIM_POA_OFF_LINE_RESPONSE = "OffLineResponse";
    public static final String AIM_POA_LEGACY_ENCRYPTED_SECRET = "LegacyEnSecret";
    public static final String AIM_POA_LEGACY_LOGIN_NAME = "LegacyLoginName";
    public static final String AIM_POA_BINARY_STRING = "PObjectBinaryString";
    /**
     * This value differs from the one in AIM_POA_BINARY_STRING only by the Old prefix, so the two
     * keys remain separate entries.
     */
    public static final String AIM_POA_OLD_BINARY_STRING = "OldPObjectBinaryString";
    public static final String AIM_POA_X509_CERTIFICATE = "X509Certificate";
    public static final String AIM_POA_X509_SIGNATURE = "X509Signature";
    public static final String AIM_POA_SIGNATURE_ALGORITHM = "SignatureAlgorithm";
    public static final String AIM_POA_SIGNATURE_ORANGE_TIME = "SignatureOrangeTime";
    public static final String AIM_POA_PUBLIC_KEY = "PublicKey";
    public static final String AIM_POA_PRIVATE_KEY = "PrivateKey";
    public static final String AIM_POA_PERMANENTLY_ENABLED_CAPI = "PermEnabledCAPI";
    public static final String AIM_POA_TEMPORARY_ENABLED_CAPI = "TempEnabledCAPI";
    public static final String AIM_POA_PERSONAL_OBJECT_STATE = "PersonalObjectState";
    /**
     * Each of the four count keys below is its own entry, and this class does not relate their
     * values to each other; for example, it does not require the total to equal the sum of the
     * other three.
     */
    public static final String AIM_POA_TOTAL_PEIG_COUNT = "TotalPeigCount";
    public static final String AIM_POA_ACTIVATED_PEIG_COUNT = "ActivatedPeigCount";
    public static final String AIM_POA_DEACTIVATED_PEIG_COUNT = "DeactivatedPeigCount";
    public static final String AIM_POA_EMPTY_PEIG_SOCKET_COUNT = "EmptyPeigSocketCount";
    public static final String AIM_POA_SIGNATURE_CODING = "SignatureCoding";
    public static final String AIM_POA_PEIG_ID_NAME = "PeigIdName";
    public static final String AIM_POA_PEIG_ID_TYPE = "PeigIdType";
    public static final String AIM_POA_PEIG_ID_COLOR = "PeigIdColor";
    public static final String AIM_POA_PEIG_IS_ACTIVE = "PeigIsActive";
    public static final String AIM_POA_APPROVED_UDI = "ApprovedUdi";
    public static final String AIM_POA_PEIG_ID = "PeigId";
    public static final String AIM_POA_PEIG_ID_STATUS = "PeigIdStatus";
    public static final String AIM_POA_REMOTE_AIM = "RemoteAim";
    public static final String AIM_POA_REQUEST = "Request";
    public static final String AIM_POA_RESPONSE = "Response";
    public static final String AIM_POA_LOCAL_UDI = "LocalUdi";
    public static final String AIM_POA_LINKED_AIM = "LinkedAim";
    public static final String AIM_POA_AGREEMENT_TIME = "AgreementTime";
    public static final String AIM_POA_SUBJECT_UDI = "SubjectUdi";
    public static final String AIM_POA_AIM_PING_TIME = "AimPingTime";
    public static final String AIM_POA_IS_PERSONAL_FACTOR = "IsPersonalFactor";
    /**
     * This value is spelled with an underscore and a capitalised UDI, unlike ApprovedUdi or
     * LocalUdi, so text built on the pattern of the other keys will not equal it.
     */
    public static final String AIM_POA_PAIRED_UDI = "Paired_UDI";
    public static final String AIM_POA_ASSET_VALUE = "AssetValue";
    public static final String AIM_POA_BROWSER_CONTROL = "BrowserControl";
    public static final String AIM_POA_BROWSER_CONTROL_ID = "BrowserControlId";
    public static final String AIM_POA_BROWSER_CONTROL_URL = "BrowserControlUrl";
    public static final String AIM_POA_CSS_VALUE = "CssValue";
    public static final String AIM_POA_CSS_ID = "CssId";
    public static final String AIM_POA_BROWSER_VARIABLE_NAME = "BrowserVariableName";
    public static final String AIM_POA_BROWSER_VARIABLE_VALUE = "BrowserVariableValue";
    public static final String AIM_POA_BROWSER_VARIABLE_VERIFICATION_LEVEL = "BrowserVariableVerificationLevel";
    /**
     * The name has the AIM_POD prefix rather than AIM_POA, so a search for the AIM_POA prefix does
     * not find this key.
     */
    public static final String AIM_POD_OTHER_PEIG = "OtherPeig";
    public static final String AIM_POA_LOCAL_FACTOR_COUNT = "LocalFactorCount";
}
