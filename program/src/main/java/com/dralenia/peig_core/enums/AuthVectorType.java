package com.dralenia.peig_core.enums;

/**
 * Enum that collects the names of AuthVector items.
 */
public enum AuthVectorType {

    /**
     * Old indices are not unique. NEW_ and OLD_PERSONAL_FACTOR share 8, NEW_ and
     * OLD_COMFORT_FACTOR share 9, and eight items share -100. create(int) returns the first
     * declared match, so create(8) gives NEW_PERSONAL_FACTOR, create(9) gives NEW_COMFORT_FACTOR,
     * and create(-100) gives CORE_TLS_CERTIFICATE_BINDING. Reordering these constants changes
     * those results.
     */
    AUTH_VECTOR_ITEM_UNKNOWN    (null, -1),

    /** AuthVector item index for SHAKE128 (or other 16-Byte function)
     * binding of CyberId and SHA-blinded ('A' and 'E-H')-items of BindingStrategy. */
    AUTH_VECTOR_ITEM_CORE_BINDING    ("CORE/Binding", 0),

    /** AuthVector item index for SHAKE128 of the stored PGS-coefficient: Sk
     * with the generated IVector issued by AIM and the subject Personal Factor (as IKey). */
    AUTH_VECTOR_ITEM_PERSONAL_FACTOR         ("PPO/LocalFactor", 1),

    /** AuthVector item index for initial BrowserControl value
     * calculated via total BrowserFactor used within AppHome and CrossApp protocols.
     * <p>It is re-calculated via every AiAuthentication that changes the AuthVector.
     * <p>Its inital value is eventually updated during Endpoint2Endpoint authentication. */
    AUTH_VECTOR_ITEM_COMFORT_FACTOR         ("PPO/ComfortFactor", 2),

    /** AuthVector item index for Ping AC-Signature of the first view of AuthVector
     * with Composite Anticopy DAK,DCPBK inside. */
    AUTH_VECTOR_ITEM_CORE_ATTACK_CHECK    ("CORE/AttackCheck", 3),

    /** AuthVector item index for Pong AC-Signature of the second view of AuthVector
     * with the identical Composite Anticopy DAK,DCPBK inside. */
    AUTH_VECTOR_ITEM_CORE_ANTICOPY    ("CORE/Anticopy", 4),

    /** AuthVector item index for initial LinkK value
     * calculated via SHA256 of the PersonalObject and used for the AuthVector protection. */
    AUTH_VECTOR_ITEM_LOCAL_LINK_K         ("PPO/LocalLinkK", 5),

    /** AuthVector item index for initial LinkPK value
     * calculated via SHA256 of the DevicePublic and used for the AuthVector protection. */
    AUTH_VECTOR_ITEM_LOCAL_LINK_PK         ("PPO/LocalLinkPK", 6),

    /** AuthVector item index for ECDSA signing of the Hw&SmPublicKeys and DSK hash. */
    AUTH_VECTOR_ITEM_CORE_HW_CHECK    ("CORE/HwCheck", 7),

    /** new AuthVector item index for the replacement of the first item after PuIN change. */
    AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR    ("PPO/NewPersonalFactor", 8),

    /** new AuthVector item index for the replacement of the second item after PuIN change. */
    AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR         ("PPO/NewComfortFactor", 9),

    /** old AuthVector item index for returning the first item after PuIN change back. */
    AUTH_VECTOR_ITEM_OLD_PERSONAL_FACTOR    ("PPO/OldPersonalFactor", 8),

    /** old AuthVector item index for returning the second item after PuIN change back. */
    AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR         ("PPO/OldComfortFactor", 9),

    /** new AuthVector item index for the first REPLICA Personal Factor to be read later by Reading operation. */
    AUTH_VECTOR_ITEM_REPLICA_PERSONAL_FACTOR    ("PPO/ReplicaPersonalFactor", 10),

    /** new AuthVector item index for the last REPLICA Personal Factor to be read later by Reading operation. */
    AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR         ("PPO/ReplicaComfortFactor", 11),

    /**
     * AuthVector item index for counter of OffLineAuthentications performed including DAK re-generation
     * between the previous and current online session.
     */
    @Deprecated AUTH_VECTOR_ITEM_CORE_OFF_LINE_AUTH  ("CORE/OffLineAuth", 12),

    /** AuthVector item index for AC-signature of the OffLineAuth DWORD item */
    AUTH_VECTOR_ITEM_CORE_NEW_OFF_LINE_AUTH  ("CORE/NewOffLineAuth", 13),

    /** AuthVector item index for AC-signature of the firstly uploaded HwPublicKey and SmPublicKey,
     *  sent by the HwBinder device (PC/mobile) and calculated from the received DevicePublicKey (ECDSA key) of HwProcessor */
    AUTH_VECTOR_ITEM_CORE_HW_CHECK_UPGRADE  ("CORE/HwCheckUpgrade", 14),

    /** another new AuthVector item index for the first REPLICA Personal Factor to be used later by Socket AimObject. */
    AUTH_VECTOR_ITEM_REPLICA_SOCKET_PERSONAL_FACTOR ("PPO/ReplicaSocketPersonalFactor", 15),

    /** another new AuthVector item index for the last REPLICA Personal Factor to be used later by Socket AimObject. */
    AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR ("PPO/ReplicaSocketComfortFactor", 16),

    /** AuthVector item index for AC-signature of the binding between AuthVector and TlsCertificate. */
    AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING ("CORE/TlsCertBinding", -100),

    /** AuthVector item index for AC-signature of R3TlsCertificateBinding (mapping of Tls Fingerprint to CoreBinding and SerialNumber)*/
    AUTH_VECTOR_ITEM_CORE_R3_TLS_CERTIFICATE    ("CORE/R3TlsCertificate", -100),

    /**
     * AuthVector item index for AC-signature of the SMS phone number
     * and actual proofing of its PuIN-like unused replaced value
     */
    AUTH_VECTOR_ITEM_SMS_BINDING  ("PPO/SmsBinding", -100),

    /** current AuthVector item index for a REPLICA Personal Factor. */
    AUTH_VECTOR_ITEM_REPLICA_FACTOR         ("PPO/ReplicaFactor", -100),

    /** new AuthVector item index for a REPLICA Personal Factor. */
    AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR         ("PPO/NewReplicaFactor", -100),

    /** old AuthVector item index for a REPLICA Personal Factor. */
    AUTH_VECTOR_ITEM_OLD_REPLICA_FACTOR         ("PPO/OldReplicaFactor", -100),

    /** revoked AuthVector item index for removed REPLICA Personal Factors. */
    AUTH_VECTOR_ITEM_REVOKED_REPLICA_FACTOR         ("PPO/RevokedReplicaFactor", -100),

    /** AuthVector item index for ECDSA signing of the Hw&SmPublicKeys and DSK hash. */
    AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK    ("CORE/HwSmCheck", -100),

    /** empty AuthVector item */
    AUTH_VECTOR_UNUSED ("UNUSED", Integer.MIN_VALUE);



    /**
     * String identifiers are unique, so create(String) returns every constant except the unknown
     * one from its own value. The int index cannot do that for the duplicated entries.
     */
    private String value;
    /**
     * Index in the previous vector layout. -100 marks items without a slot there.
     * Integer.MIN_VALUE is used only by AUTH_VECTOR_UNUSED, apart from -1 and -100, so
     * create(Integer.MIN_VALUE) returns it.
     */
    private int oldValue;


    /**
     * Constructor
     * @param value - official Authentication Vector item identifier
     * @param oldValue - index of the item in the previous version of Authentication Vector
     */
    AuthVectorType(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Getter of Authentication Vector item identifier
     * @return - returns Authentication Vector item identifier
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter of item index in the context of the previous version of Authentication Vector
     * @return - returns index of the item from previous version of Authentication Vector
     */
    public int getOldValue() {
        return oldValue;
    }

    /**
     * Method that converts official identifier of Authentication Vector item into the enum value
     * @param text - string containing Authentication Vector item string (its official identifier)
     * @return - Enum value of matching AuthVectorItem identifier
     */
    public static AuthVectorType create(String text) {
        // Compares the whole string and ignores only case: "core/binding" matches, but "Binding"
        // alone does not. The deprecated CORE/OffLineAuth item is still returned. Null gives
        // AUTH_VECTOR_ITEM_UNKNOWN.
        if (text != null) {
            for (AuthVectorType av : AuthVectorType.values()) {
                if (text.equalsIgnoreCase(av.getValue())) {
                    return av;
                }
            }
        }
        return AUTH_VECTOR_ITEM_UNKNOWN;
    }

    /**
     * Method that converts the index of Authentication Vector item into the enum value
     * @param value - int index of the Authentication Vector item in the previous version
     * @return - Enum value of matching AuthVectorItem identifier
     */
    public static AuthVectorType create(int value) {
        // Scans in declaration order and the first constant with the index wins. -1 matches
        // AUTH_VECTOR_ITEM_UNKNOWN directly, and unused numbers such as 17 also fall back to it.
        for (AuthVectorType av : AuthVectorType.values()) {
            if (value == av.getOldValue()) {
                return av;
            }
        }
        return AUTH_VECTOR_ITEM_UNKNOWN;
    }

}
