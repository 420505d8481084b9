package com.dralenia.peig_core.enums;

/**
 * Enum that collects the standard identifiers for the items of AiAuthentication results.
 */
public enum AuthResultType {

    /**
     * Indices 0..18 have no gaps and no repeats, and -1 belongs to the unknown item. create(int)
     * relies on that uniqueness to return a single item.
     */
    AIM_AUTH_RESULT_UNKNOWN       (null,           -1),

    /** AuthResult item for valid CyberId generation. */
    AIM_AUTH_RESULT_CYBER_ID      ("CyberId",       0),

    /** AuthResult item for valid calculation of CoreBinding based on 'A' and 'E-H' items of BindingStrategy. */
    AIM_AUTH_RESULT_BINDING       ("Binding",       1),

    /** AuthResult item for checking the validity of DAK and DCPBK sent to AIM during AIM Activation. */
    AIM_AUTH_RESULT_DYNAMIC_ANTICOPY  ("DynamicAnticopy",   2),

    /** AuthResult item for valid check of S/N, IMEI or MAC-Address of HwBinder.
     * Valid check via DSK stored in AIM vs DevicePublicKey / HwPublicKey 
     * (for S/N and IMEI it is just a conditional Anticopy protection during AIM Activation) */
    AIM_AUTH_RESULT_HW_ANTICOPY        ("HwAnticopy",   3),

    /** AuthResult item for successful verification of Personal Factor against AuthVector. */
    AIM_AUTH_RESULT_PERSONAL_LOCAL_FACTOR  ("PersonalFactor",   4),

    /** AuthResult item for breaking of the Off_line_Authentication
     * (based on the difference between the generated vs. stored value of OffLineAuthReference on the AIM). */
    AIM_AUTH_RESULT_OFF_LINE_REFERENCE  ("OffLineAuthReference",  5),

    /** AuthResult item for valid calculation of SecondaryCyberId entering into DO_SIGNATURE AIM AIM Security Profile. */
    AIM_AUTH_RESULT_SECONDARY_CYBER_ID  ("SecondaryCyberId",   6),

    /** AuthResult item for verification of User Comfort Factor against AuthVector. */
    AIM_AUTH_RESULT_COMFORT_FACTOR  ("ComfortFactor",      7),

    /** AuthResult item for verification of Primary Personal Factor against AuthVector. */
    AIM_AUTH_RESULT_PRIMARY_PERSONAL_FACTOR     ("PrimaryPersonalFactor",        8),

    /** AuthResult item for verification of Secondary Personal Factor against AuthVector. */
    AIM_AUTH_RESULT_SECONDARY_PERSONAL_FACTOR     ("SecondaryPersonalFactor",        9),

    /** AuthResult item for verification of Primary Personal Factor during the AiActivate algorithm. */
    AIM_AUTH_RESULT_INIT_PRIMARY_PERSONAL_FACTOR     ("InitPrimaryPersonalFactor",        10),

    /** AuthResult item for verification of Secondary Personal Factor during the AiActivate algorithm. */
    AIM_AUTH_RESULT_INIT_SECONDARY_PERSONAL_FACTOR     ("InitSecondaryPersonalFactor",        11),

    /** AuthResult item for positive result of the performed crypto operations requested by AIM (single or multiple). */
    AIM_AUTH_RESULT_CRYPTO  ("Crypto", 12),

    /** AuthResult item for positive result of the performed TLS Certificate Binding (full verification). */
    AIM_AUTH_RESULT_TLS_CERTIFICATE_BINDING  ("TlsCertificateBinding", 13),

    /** AuthResult item for positive result of the performed TLS Certificate R3 Binding (contained in some EC AimObjects).
     <p>This E-H method verifies that the TlsCertificate of partner in a trusted connection must have the same SerialNumber and Fingerprint
     <p>during the whole Peig-EC communication within one AimSession (even if service certificates are newer). */
    AIM_AUTH_RESULT_R3_TLS_CERTIFICATE_BINDING  ("R3TlsCertificateBinding", 14),

    /** AuthResult item for verification of BrowserControl (used within AppHome and CrossApp). */
    AIM_AUTH_RESULT_BROWSER_CONTROL  ("BrowserControl", 15),

    /** AuthResult item for verification of SMS Proofing Number
     * (sent to the previously defined and stored second mobile phone number - AC signed confirmation code from HPBBK). */
    AIM_AUTH_RESULT_SMS_PROOFING  ("SmsProofing", 16),

    /** AuthResult item for verification of Replica Factor during the use of Replica CyberKey. */
    AIM_AUTH_RESULT_REPLICA_FACTOR  ("ReplicaFactor", 17),

    /** AuthResult item for the count of TLS Certs cached in CoreKey and calculated until this phase (if any). */
    AIM_AUTH_RESULT_TLS_CERTIFICATE_COUNT  ("TlsCertificateCount", 18);

    private String value;
    /**
     * Position of the item in the AuthResult sequence, stored explicitly rather than taken from
     * ordinal(). With the current order, ordinal() is index + 1, e.g. CYBER_ID is ordinal 1 and
     * index 0.
     */
    private int index;

    AuthResultType(String value, int index) {
        this.value = value;
        this.index = index;
    }

    /**
     * Getter of AuthResult item value
     * @return - official AuthResult item identifier
     */
    public String getValue() {
        // Null only for the unknown item, which therefore never matches a string.
        return value;
    }

    /**
     * Getter of AuthResult item index
     * @return - standard AuthResult item index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Method that converts official AuthResult item identifier into the enum value
     * @param text - string containing AuthResult item string (its official identifier)
     * @return - Enum value of matching AuthResult item identifier
     */
    public static AuthResultType create(String text) {
        // Case-insensitive, so "cyberid" gives AIM_AUTH_RESULT_CYBER_ID. Null or unknown text
        // gives AIM_AUTH_RESULT_UNKNOWN.
        if (text != null) {
            for (AuthResultType item : AuthResultType.values()) {
                if (text.equalsIgnoreCase(item.getValue())) {
                    return item;
                }
            }
        }
        return AIM_AUTH_RESULT_UNKNOWN;
    }

    /**
     * Method that converts item index into the enum value
     * @param index - int containing AuthResult item index
     * @return - Enum value of matching AuthResult item index
     */
    public static AuthResultType create(int index) {
        // An index above 18 or below -1 matches nothing and returns the unknown item. -1 reaches
        // the same item by matching it directly.
        for (AuthResultType item : AuthResultType.values()) {
            if (index == item.getIndex()) {
                return item;
            }
        }
        return AIM_AUTH_RESULT_UNKNOWN;
    }

}
