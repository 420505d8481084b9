/*
 * Maps each parameter constant to a text key and an integer code, and turns incoming text or
 * integers back into constants. Both create methods scan values() in declaration order and return
 * the first constant whose key matches ignoring case, or whose integer code matches. They fall
 * back to POMP_UNKNOWN when nothing matches or the text is null. Keys carry prefixes such as LF##,
 * PeigMap##, Synchronize## or R4##, and lookups compare the whole key, so callers must send the
 * prefix too. Many constants share an integer code, so the order of declaration decides which
 * constant create(int) returns.
 */
package com.dralenia.peig_core.enums;

/**
 * This enumeration gives an opportunity to choose parameter to work with
 */
public enum PeigObjectParameter {
    /**
     * Fallback result of both create methods. Its null key never equals any text, since
     * equalsIgnoreCase(null) is false, so create(String) returns it only when nothing else
     * matches. create(-1) does return it, because it is declared first and no other constant uses
     * -1. Callers of getValue() must expect null here.
     */
    POMP_UNKNOWN(null, -1),
    /**
     * create("none") and create(0) both resolve here. The first matches through the
     * case-insensitive comparison, and the second because this is the only constant with code 0.
     */
    POMP_NONE("None", 0),
    POMP_ALL("All", 1),
    POMP_MEETING_ROOM_NAME("MeetingRoomName", 2),

    /**
     * Codes are not ordered by position: this constant carries 10 while its neighbours carry -100
     * and 78. A new constant's code must be checked against the whole list, not just the line
     * above.
     */
    POMP_USE_PERSONAL_FACTOR("UsePersonalFactor", 10),
    /**
     * This is the first constant declared with -100, so create(-100) returns
     * POMP_USE_COMFORT_FACTOR even though many later constants carry the same code. Inserting
     * another -100 constant above this line would change that result.
     */
    POMP_USE_COMFORT_FACTOR("UseComfortFactor", -100),
    POMP_PEIG_VERSION("PeigVersion", 78),
    POMP_USE_PRIMARY_PERSONAL_FACTOR("UsePrimaryPersonalFactor", -100),
    POMP_USE_SECONDARY_PERSONAL_FACTOR("UseSecondaryPersonalFactor", -100),
    POMP_INIT_PRIMARY_PERSONAL_FACTOR("InitPrimaryPersonalFactor", -100),
    POMP_INIT_SECONDARY_PERSONAL_FACTOR("InitSecondaryPersonalFactor", -100),
    POMP_FINISH_PERSONAL_FACTOR_INIT("FinishPersonalFactorInit", -100),
    POMP_RECOVER_PERSONAL_FACTOR("RecoverPersonalFactor", -100),

    /**
     * Keys from here on embed a group prefix joined by ##. create(String) compares the complete
     * key, so create("LF##ObjectName") finds this constant while create("ObjectName") yields
     * POMP_UNKNOWN.
     */
    POMP_VERIFY_LF_OBJECT_NAME("LF##ObjectName", 12),
    POMP_VERIFY_LF_OBJECT_TYPE_NAME("LF##ObjectTypeName", 13),
    POMP_VERIFY_LF_AUTH_VECTOR_ITEM("LF##AuthVectorItem", 14),
    /**
     * Matching ignores case, so create("lf##value") returns this constant. create(15) returns it
     * too, since no other constant carries 15.
     */
    POMP_VERIFY_LF_VALUE("LF##Value", 15),
    /**
     * Shares code 16 with POMP_SYNC_LF_AIM_REFERENCE further down. Because this constant is
     * declared earlier, create(16) returns it.
     */
    POMP_SYNC_LF_REFERENCE("LF##SynchronizedReference", 16),
    POMP_VERIFY_LF_ID("LF##Id", 17),
    POMP_SYNC_LF_AIM_TIME_STAMP("LF##AimSyncTimeStamp", 58),
    POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME("LF##MethodAttribute", 59),
    POMP_SYNC_LF_SPID("LF##Spid", 60),
    POMP_SYNC_LF_TYPE("LF##InternalType", 61),
    POMP_SYNC_LF_DISPLAY_NAME("LF##DisplayName", 62),
    POMP_SYNC_LF_TECHNOLOGY("LF##Technology", 63),
    POMP_SYNC_LF_PICTURE_KEY("LF##PictureKey", 64),
    POMP_SYNC_LF_DELETE_SYNC_GUI("LF##DeleteSyncGui", 65),
    POMP_SYNC_LF_DELETE_ON_AIM("LF##DeleteOnAim", 66),
    POMP_SYNC_LF_INTERNAL_ID("LF##InternalId", 67),
    POMP_SYNC_LF_PEIG_TIME_STAMP("LF##PeigSyncTimeStamp", 68),
    POMP_SYNC_LF_AIMURL("LF##AimUrl", 69),
    POMP_SYNC_LF_MERGED_ID("LF##MergedId", 70),
    POMP_SYNC_LF_INTERNAL_KEY("LF##InternalKey", 73),
    POMP_SYNC_LF_VERIFIED("LF##Verified", 75),
    POMP_SYNC_LF_STATUS("LF##Status", 76),


    /**
     * create(16) never yields this constant, so create(POMP_SYNC_LF_AIM_REFERENCE.getOldValue())
     * returns POMP_SYNC_LF_REFERENCE instead. Its text key is the only way to reach it.
     */
    POMP_SYNC_LF_AIM_REFERENCE("LF##SynchronizedAimReference", 16),
    POMP_SYNC_LF_NEW_REFERENCE_VALUE("LF##NewReferenceValue", -100),
    POMP_SYNC_LF_NEW_REFERENCE_ID("LF##NewReferenceId", -100),
    POMP_SYNC_LF_NEW_REFERENCE_TYPE("LF##NewReferenceType", -100),
    POMP_SYNC_LF_INIT_REFERENCE_ID("LF##InitReferenceId", -100),
    POMP_SYNC_LF_INIT_CF_REFERENCE_ID("LF##InitCfReferenceId", -100),
    POMP_SYNC_LF_HMAC_ALGORITHM("LF##HmacAlgorithm", -100),
    POMP_SYNC_LF_LOCAL_FACTOR_CODING("LF##Coding", -100),
    POMP_SYNC_LF_ENCRYPTION_ALGORITHM("LF##EncryptionAlgorithm", -100),
    POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH("LF##EncryptionKeyLength", -100),

    /**
     * Code 72 belongs to this constant alone, so create(72) returns it even though it sits among
     * the LF## keys.
     */
    POMP_SYNC_COMFIRMATION("Synchronize##Confirmation", 72),
    POMP_SYNC_BACKWARD_LF_SYNCHRONIZATION("LF##BackwardSynchronization", -100),
    POMP_SYNC_BACKWARD_NEW_LF_SYNCHRONIZATION("LF##NewBackwardSynchronization", -100),

    /**
     * Every PeigMap## constant below carries -100, and create(-100) stops at an earlier constant.
     * Only create(String) can single them out.
     */
    POMP_SYNC_PEIG_MAP_REPLICA_PID("PeigMap##ReplicaPid", -100),
    POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID("PeigMap##ReplicaLocalPid", -100),
    POMP_SYNC_PEIG_MAP_REPLICA_COUNT("PeigMap##ReplicaCount", -100),
    POMP_SYNC_PEIG_MAP_HOME_AIM_STATUS("PeigMap##HomeAimStatus", -100),
    POMP_SYNC_PEIG_MAP_SIGNATURE_CODING("PeigMap##SignatureCoding", -100),

    POMP_SYNC_PEIG_MAP_PEIG_ID("PeigMap##PeigId", -100),
    POMP_SYNC_PEIG_MAP_TARGET_AIM_ID("PeigMap##TargetAimId", -100),
    POMP_SYNC_PEIG_MAP_HOME_AIM_SPID("PeigMap##HomeAimSpid", -100),
    POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID("PeigMap##TargetAimSpidPid", -100),
    POMP_SYNC_PEIG_MAP_NEW_HOME_AIM_RECORD("PeigMap##NewHomeAimRecord", -100),
    POMP_SYNC_PEIG_MAP_OLD_HOME_AIM_RECORD("PeigMap##OldHomeAimRecord", -100),
    POMP_SYNC_PEIG_MAP_SIGNATURE("PeigMap##Signature", -100),
    POMP_SYNC_PEIG_MAP_IL_PID("PeigMap##IlPid", -100),
    POMP_SYNC_PEIG_MAP_IL_AIM_SPID("PeigMap##IlAimSpid", -100),
    POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_IL_PID("PeigMap##TargetAimSpidIlPid", -100),

    POMP_SYNC_USER_REFERENCE_ID("Synchronize##UserReferenceId", -100),
    POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID("PeigMap##ReferenceAimSpid", -100),
    POMP_SYNC_LINKED_ID_REQUEST("Synchronize##LinkedIdRequest", -100),
    POMP_SYNC_LINKED_ID_MESSAGE("Synchronize##LinkedIdMesage", -100),
    POMP_SYNC_LINKED_ID_MESSAGE_DATA("Synchronize##LinkedIdMesageData", -100),
    POMP_SYNC_OTHER_USER_REFERENCE_ID("Synchronize##OtherUserReferenceId", -100),
    POMP_SYNC_USER_ONE_TIME_ID("Synchronize##UserOneTimeId", -100),
    POMP_SYNC_OTHER_USER_ONE_TIME_ID("Synchronize##OtherUserOneTimeId", -100),
    POMP_SYNC_PEIG_REPLICA_AIM_ID("Synchronize##ReplicaAimId", -100),
    POMP_SYNC_ENFORCED_HOME_AIM_INIT_FLAG("Synchronize##EnforcedHomeAimInitFlag", -100),
    POMP_SYNC_SYNCHRONIZE_SIGNATURE("Synchronize##Signature", -100),
    POMP_SYNC_SYNCHRONIZE_SOURCE_SPID("Synchronize##SourceSpid", -100),
    POMP_SYNC_SYNCHRONIZE_TARGET_SPID("Synchronize##TargetSpid", -100),

    POMP_LOCAL_INPUT_METOD_INTERNAL_NAME("LocalInputMetodInternalName", 18),
    POMP_LOCAL_INPUT_INDEX_NAME("LocalInputIndex", 19),
    POMP_PRIMARY_REPLICA("PrimaryReplica", 20),
    POMP_SECONDARY_REPLICA("SecondaryReplica", 21),
    POMP_MEETING_ROOM_ID("MeetingRoom##Id", 22),
    POMP_PSP_VALUE_K("PSP##ValueK", 23),
    POMP_PSP_SUCCESSOR_K("PSP##SuccessorK", 24),
    POMP_PSP_VALUE_PK("PSP##ValuePK", 25),
    POMP_CONNECTION("Connection", 74),
    POMP_BREAK_REPLICA("Break##Replica", 77),
    POMP_PRIMARY_VERIFICATION("PrimaryVerification", -100),
    POMP_SECONDARY_VERIFICATION("SecondaryVerification", -100),
    POMP_PEIG_MESSAGE("PeigMessage", -100),
    POMP_PEIG_MESSAGE_DATA("PeigMessageData", -100),
    POMP_PEIG_OFFLINE_MESSAGE_PARAM("PeigOfflineMessageParam", -100),
    POMP_REMOTE_AIM("RemoteAim", -100),
    POMP_REPLICA_REMOTE_AIM("ReplicaRemoteAim", -100),
    POMP_PRIMARY_RECOVERY("PrimaryRecovery", -100),
    POMP_SECONDARY_RECOVERY("SecondaryRecovery", -100),



    /**
     * Keys here and in the following blocks use prefixes such as Return_ or Prof_ with an
     * underscore instead of ##. Each key must be sent exactly as written, apart from case.
     */
    POMP_R_STATUS("Return_Status", 26),

    POMP_R_CONFIRMATION_ICON("ConfirmationIcon", 31),
    PO_PAR_WAITING_MESSAGE("WaitingMessage", 32),
    PO_PAR_WAITING_DELAY("WaitingDelay", 33),

    PO_PAR_ENCRYPTED_BINARY_STRING("EnBinaryString", 34),
    PO_PAR_ENCRYPTED_CERTIFICATE("EnCertificate", 35),
    PO_PAR_ENCRYPTED_KEY("EnKey", 36),

    /**
     * create(37) through create(45) each land in this Prof_ block, one constant per code. The
     * block's next code, 71, is given to POMP_PROF_LF_BUFFER_REFRESH_ENABLED.
     */
    PO_PROF_HASH_ALGORITHM("Prof_HashAlgorithm", 37),
    PO_PROF_ASYMETRIC_KEY_ALGORITHM("Prof_AsymetricKeyAlgorithm", 38),
    PO_PROF_ASYMETRIC_KEY_SIZE("Prof_AsymetricKeySize", 39),
    PO_PROF_SIGNATURE_ALGORITHM("Prof_SignatureAlgorithm", 40),
    PO_PROF_SIGNATURE_CODING_NAME("Prof_SignatureCodingName", 41),
    PO_PROF_LF_LOCK_DELAY("Prof_LfLockDelay", 42),
    PO_PROF_LF_LOCK_BUNDLE_COUNT("Prof_LfLockBundleCount", 43),
    PO_PROF_LF_BUFFER_TIME("Prof_LfBufferTime", 44),
    PO_PROF_LF_STATUS("Prof_LfStatus", 45),
    PO_PROF_LF_BUFFER_REFRESH_ENABLED("Prof_LfBufferRefreshEnabled", 71),
    /**
     * Codes 46 to 55 run through this PoPar## block up to PO_PAR_SYNC_OBJECT_TYPE. After that, the
     * Prof_ keys resume with 56 and 57.
     */
    PO_PAR_STORY_KEY("PoPar##StoryKeyboardKey", 46),
    PO_PAR_STORY_KEYBOARD_SIZE_X("PoPar##StoryKeyboardSizeX", 47),
    PO_PAR_STORY_KEYBOARD_SIZE_Y("PoPar##StoryKeyboardSizeY", 48),
    PO_PAR_STORY_KEYBOARD_HMAC("PoPar##StoryKeyboardHmac", 49),
    PO_PAR_OBJECT_NAME("PoPar##ObjectName", 50),
    PO_PAR_OBJECT_TYPE("PoPar##ObjectType", 51),
    PO_PAR_ACTION("PoPar##Method", 52),
    PO_PAR_ACCESS_RIGHT("PoPar##AccessRight", 53),
    PO_PAR_OBJECT_OWNER_NAME("PoPar##ObjectOwnerName", 54),
    PO_PAR_SYNC_OBJECT_TYPE("PoPar##SyncObjectType", 55),
    PO_PROF_NAME_ALGORITHM("Prof_NameAlgorithm", 56),
    PO_PROF_LOCAL_KEY_SIZE("Prof_LocalKeySize", 57),
    POMP_R_CURRENT_UDI("Return_Active_UDI", 83),
    /**
     * Shares code 84 with POMP_R_OTHER_PID below. create(84) returns this constant because it is
     * declared first.
     */
    POMP_R_OTHER_UDI("Return_Paired_UDI", 84),
    /**
     * Reachable only through create("Return_Paired_Peig_ID"), since create(84) stops at
     * POMP_R_OTHER_UDI.
     */
    POMP_R_OTHER_PID("Return_Paired_Peig_ID", 84),

    /**
     * From here to the end, every constant carries -100, so create(int) can never return any of
     * them. Their text keys are their only way in.
     */
    PO_PAR_LOCAL_PARAMETER("PoPar##LocalParameter", -100),
    PO_PAR_LOCAL_CHECK_RESULT("PoPar##LocalCheckResult", -100),
    PO_PAR_LOCAL_PUSH_NOTIFICATION_TOKEN("PoPar##LocalPushNotificationToken", -100),


    POMP_R_RETURN_URI("ReturnUri", -100),
    POMP_LF_CATEGORY_KNOWLEDGE("LF##CategoryKnowledge", -100),
    POMP_LF_CATEGORY_POSSESSION("LF##CategoryPossession", -100),
    POMP_LF_CATEGORY_INHERENT("LF##CategoryInherent", -100),
    POMP_LF_CATEGORY("LF_Category", -100),
    POMP_PEIG_TYPE("PeigType", -100),
    POMP_PEIG_NAME("PeigName", -100),
    POMP_PEIG_COLOR("PeigColor", -100),
    POMP_PEIG_ID("PeigId", -100),

    PO_PROF_LF_NEW_REFERENCE_STATUS("Prof_LfNewReferenceStatus", -100),
    POMP_SYNC_REMOVED_AIM_ID("RemoveAim##TargetAimId", -100),

    POMP_SYNC_EVENT_ID("Event##EventId", -100),

    POMP_R_SECONDARY_STATUS("Return_SecondaryStatus", -100),
    POMP_R_SECONDARY_LF_STATUS("Return_SecondaryLfStatus", -100),
    POMP_R_SYNC_LINKED_ID_RESPONSE("Return_Sync_Linked_Id_Response", -100),
    POMP_PEIG_SW_VERSION("PeigSwVersion", -100),
    POMP_AIM_SW_VERSION("AimSwVersion", -100),
    POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION("AimSwVersionUpgradeConfirmation", -100),
    POMP_AIM_HW_CHECK_REFERENCE_UPGRADE_CONFIRMATION("AimHwCheckReferenceUpgradeConfirmation", -100),
    POMP_ENCRYPTION_KEY_BUFFER_LENGTH("EncryptionKeyBufferLength", -100),
    POMP_ENCRYPTION_KEY_LENGTH("EncryptionKeyLength", -100),
    POMP_ENCRYPTION_KEY_CURRENT_BUFFER_LENGTH("EncryptionKeyCurrentBufferLength", -100),
    POMP_ENCRYPTION_KEY_BUFFER_USED("EncryptionKeyBufferUsed", -100),
    /**
     * Crypto_GenerateKeys uses an underscore, while the keys that follow use Crypto##.
     * create(String) treats the two forms as different strings.
     */
    POMP_CRYPTO_GENERATE_KEYS("Crypto_GenerateKeys", -100),
    POMP_SYNC_CRYPTO_KEYS("Crypto##SyncKeys", -100),
    POMP_SYNC_CRYPTO_TARGET_KEY("Crypto##TargetKey", -100),
    POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY("Crypto##EncryptedTargetKey", -100),
    POMP_SYNC_CRYPTO_PEIG_KEY("Crypto##PeigKey", -100),
    PO_PAR_ENCRYPTION_TARGET_UDI("PoPar##EncryptionTargetUdi", -100),
    PO_PAR_ENCRYPTION_TARGET_KEY("PoPar##EncryptionTargetKey", -100),
    PO_PAR_ENCRYPTION_EVENT_ID("PoPar##EncryptionEventId", -100),
    PO_PROF_CIPHER_ALGORITHM("Prof_CipherAlgorithm", -100),
    PO_PAR_ENCRYPTION_KEY_ID("PoPar##EncryptionKeyId", -100),
    POMP_SYNC_CRYPTO_TARGET_KEY2("Crypto##TargetKey2", -100),
    POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2("Crypto##EncryptedTargetKey2", -100),
    PO_PAR_ENCRYPTION_TARGET_KEY2("PoPar##EncryptionTargetKey2", -100),
    POMP_SYNC_CRYPTO_SSH_PUBLIC_KEY("Crypto##SshPublicKey", -100),
    POMP_SYNC_CRYPTO_FILE_NAME("Crypto##FileName", -100),
    PO_PAR_CRYPTO_SSH_PUBLIC_KEY("PoPar##SshPublicKey", -100),
    PO_PAR_CRYPTO_FILE_NAME("PoPar##CryptoFileName", -100),
    POMP_SYNC_AOTP_URI("Crypto##AotpUri", -100),
    PO_PAR_CRYPTO_AOTP("PoPar##Aotp", -100),
    PO_PAR_CRYPTO_AOTP_URI("PoPar##AotpUri", -100),


    POMP_HOME_IMPLICIT_PRIMARY_REPLICA("HomeImplicitPrimaryReplica", -100),
    POMP_HOME_IMPLICIT_SECONDARY_REPLICA("HomeImplicitSecondaryReplica", -100),

    POMP_PSA_HASH_ALGORITHM("PSA##HashAlgorithm", -100),
    POMP_PSA_SECRET_ID("PSA##SecretId", -100),
    POMP_PSA_VALUE_K("PSA##ValueK", -100),
    POMP_PSA_SUCCESSOR_K("PSA##SuccessorK", -100),
    POMP_PSA_VALUE_PK("PSA##ValuePK", -100),
    /**
     * PeigSecret## keys map to constants whose names start with PO_PAR_PEIG rather than names
     * built from the key. Look them up by key, not by constant name.
     */
    PO_PAR_PEIG_SECRET_REFRESH_VALUE("PeigSecret##RefreshValue", -100),
    PO_PAR_PEIG_SECRET_REFRESH_ID("PeigSecret##RefreshId", -100),
    PO_PAR_PEIG_SECRET_REFRESH_HASH_NAME("PeigSecret##RefreshHashName", -100),
    PO_PAR_PEIG_USED_SECRET_ID("PeigSecret##Id", -100),
    PO_PAR_PEIG_NO_SECRET("PeigSecret##No", -100),
    PO_PAR_BROWSER_CONTROL("BrowserControl##BrowserControl", -100),
    PO_PAR_BROWSER_CONTROL_SPID("BrowserControl##BrowserControlSpid", -100),
    PO_PAR_BROWSER_CONTROL_ID("BrowserControl##BrowserControlId", -100),
    PO_PAR_BROWSER_CONTROL_URL("BrowserControl##BrowserControlUrl", -100),
    POMP_SYNC_BROWSER_VARIABLE_NAME("BrowserControl##VariableName", -100),
    POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE("BrowserControl##EncryptedVariableValue", -100),
    POMP_SYNC_BROWSER_VARIABLE_CLEAR_VALUE("BrowserControl##ClearVariableValue", -100),
    POMP_SYNC_BROWSER_USER_VERIFICATION("BrowserControl##UserVerification", -100),
    PO_PAR_BROWSER_VARIABLE_KEY("BrowserControl##VariableKey", -100),
    PO_PAR_BROWSER_PUBLIC_KEY("BrowserControl##PublicKey", -100),
    PO_PAR_BROWSER_CONTROL_VERSION("BrowserControl##BrowserControlVersion", -100),
    POMP_SYNC_BROWSER_VARIABLE_VERSION("BrowserControl##VariableVersion", -100),
    POMP_SYNC_BROWSER_CONTROL_DUPLICIT("BrowserControl##DuplicitCommunication", -100),
    POMP_SYNC_BROWSER_CONTROL_GLOBAL_VERSION("BrowserControl##GlobalVersion", -100),

    POMP_SYNC_HOME_AIM_URL("HomeAim#HomeAimUrl", -100),
    POMP_SYNC_REPLICA_HOME_AIM_SPID("HomeAim##ReplicaHomeAimSpid", -100),
    POMP_SYNC_NO_HOME_AIM_REPLICA("HomeAim##NoHomeAimReplica", -100),
    POMP_SYNC_NO_REPLICA("HomeAim##NoReplica", -100),
    POMP_SYNC_OLD_HOME_AIM_SPID("HomeAim##OldHomeAimSpid", -100),
    POMP_SYNC_REPLICA_HOME_AIM_GUI_URL("HomeAim##ReplicaHomeAimUrl", -100),
    POMP_SMS_VERIFIED_PHONE_NUMBER("SMS##VerifiedPhoneNumber", -100),
    POMP_SMS_RECEIVER_PHONE_NUMBER("SMS##ReceiverPhoneNumber", -100),
    POMP_SMS_RECEIVED("SMS##Received", -100),

    POMP_NO_DYNAMIC_ANTICOPY("NoDynamicAnticopy", -100),
    POMP_SYNC_RF_INIT_REFERENCE_ID("RF##InitReferenceId", -100),
    POMP_USE_REPLICA_FACTOR("UseReplicaFactor", -100),
    POMP_AUTOMATIC_REPLICA_DIRECTION("AutomaticReplicaDirection", -100),
    POMP_SYNC_RF_REVOKED_REFERENCE_ID("RF##RevokedReferenceId", -100),
    POMP_SYNC_MRS_LENGTH("MRS##MrsLength", -100),
    POMP_SYNC_MRS_KEY("MRS##MrsKey", -100),
    POMP_SECONDARY_PEIG_RETURN_NAME("SecondaryPeigReturnName", -100),
    POMP_SYNC_REDUNDANT_HOMEAIM_SPID("Synchronize##RedundatnHomeAimSpid", -100),
    POMP_SYNC_NEW_CYID_TO_REDUNDANT_HOME_AIM("Synchronize##NewCyIdToRedundantHomeAim", -100),
    POMP_HOME_AIM_LIFE_STATUS("HomeAim##HomeAimLifeStatus", -100),
    POMP_SYNC_KNOWN_AIM("Synchronize##KnownAim", -100),
    POMP_INIT_HW_SM_CHECK("Init##HwSecurityModuleCheck", -100),

    // R4 protocol tags

    POMP_R4_OPERATION_NAME("R4##OperationName", -100),
    /**
     * Like the rest of the R4## block, this key must be passed in full with its prefix.
     * create("AuthId") would return POMP_UNKNOWN.
     */
    POMP_R4_AUTH_ID("R4##AuthId", -100),
    POMP_R4_AUTH_KEY("R4##AuthKey", -100),
    POMP_R4_AUTH_KEY2("R4##AuthKey2", -100),
    POMP_R4_BINDING_ID("R4##BindingId", -100),
    POMP_R4_BINDING_KEY("R4##BindingKey", -100),
    POMP_R4_PEIG_RETURN_NAME("R4##PeigReturnName", -100),
    POMP_R4_ENFORCED_RETURN_NAME("R4##EnforcedReturnName", -100),
    POMP_R4_METHOD_NAME("R4##MethodName", -100),
    POMP_R4_METHOD_PARAMETER("R4##MethodParameter", -100),
    POMP_R4_PERSONAL_OBJECT_NAME("R4##PersonalObjectName", -100),
    POMP_R4_PERSONAL_OBJECT_TYPE_NAME("R4##PersonalObjectTypeName", -100),
    POMP_R4_PERSONAL_OBJECT_ALGORITHM_NAME("R4##PersonalObjectAlgorithmName", -100),
    POMP_R4_PERSONAL_OBJECT_OWNER_NAME("R4##PersonalObjectOwnerName", -100),
    POMP_R4_OBJECT_EXECUTE_RIGHTS("R4##ObjectExecuteRights", -100),
    POMP_R4_SECONDARY_PEIG_RETURN_NAME("R4##SecondaryPeigReturnName", -100),
    POMP_R4_STATUS_AIM("R4##StatusAim", -100),
    POMP_R4_STATUS_AUTH("R4##StatusAuth", -100),
    POMP_R4_R3_URL("R4##R3Url", -100),
    POMP_R4_OFF_LINE_PARAMETER("R4##OffLineParameter", -100),
    POMP_R4_AIM_NAME("R4##AimName", -100),
    POMP_R4_AIM2_NAME("R4##Aim2Name", -100),
    POMP_R4_ATTRIBUTE_SET_NAME("R4##AttributeSetName", -100),
    POMP_R4_USER_DATABASE_INDEX("R4##UserDatabaseIndex", -100),
    POMP_R4_USER_ID("R4##UserId", -100),
    POMP_R4_PEIG_ID("R4##PeigId", -100),
    POMP_R4_VALIDITY_COUNT("R4##ValidityCount", -100),
    POMP_R4_VALIDITY_TIME("R4##ValidityTime", -100),
    POMP_R4_EXPIRATION_CONTDOWN_USES("R4##ExpirationCountdownUses", -100),
    POMP_R4_EXPIRATION_CONTDOWN_TIME("R4##ExpirationCountdownTime", -100),
    POMP_R4_SECURITY_PROFILE_NAME("R4##SecurityProfileName", -100),
    POMP_R4_AUTHENTICATION_PROTOCOL_NAME("R4##AuthenticationProtocolName", -100),
    POMP_R4_SECURITY_LEVEL("R4##SecurityLevel", -100),
    POMP_R4_IL_TYPE_NAME("R4##IlTypeName", -100),
    POMP_R4_IL_ALGORITHM_NAME("R4##IlAlgorithmName", -100),
    POMP_R4_IL_VALIDITY_COUNT("R4##IlValidityCount", -100),
    POMP_R4_IL_VALIDITY_TIME("R4##IlValidityTime", -100),
    POMP_R4_SESSION_KEY("R4##SessionKey", -100),
    POMP_R4_BINDING_TYPE("R4##BindingType", -100),
    POMP_R4_PUSH_STATUS("R4##PushStatus", -100),
    POMP_R4_TLS_CERT_BINDING_STATUS("R4##TlsCertBindingStatus", -100),
    POMP_R4_R3_CERT_BINDING_STATUS("R4##R3CertBindingStatus", -100),
    POMP_R4_TLS_CERT_BINDING_COUNT("R4##TlsCertBindingCount", -100),
    POMP_R4_MODULE_INFO_PART_1("R4##ModuleInfoPart1", -100),
    POMP_R4_MODULE_INFO_PART_2("R4##ModuleInfoPart2", -100),
    POMP_R4_PEIG_LOCAL_CHECK_RESULT("R4##PeigLocalCheckResult", -100),
    /**
     * As the last constant, a text lookup for its key compares against every earlier constant
     * first. Each create call walks values(), a fresh array copy per call, in declaration order.
     */
    POMP_AA_SYNC("AA##Snchronization", -100)
    ;

    /**
     * Text key matched by create(String). It is assigned only in the constructor and never changed
     * afterwards, since no other member writes it.
     */
    private String value;
    /**
     * Integer code matched by create(int). Unlike the text key it need not be unique; -100 is
     * shared by many constants, and 16 and 84 by two each.
     */
    private int oldValue;
    private PeigObjectParameter(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Returns null for POMP_UNKNOWN alone, so callers that build messages from it must handle that
     * case.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * A round trip is not guaranteed: create(x.getOldValue()) returns x only when no earlier
     * constant has the same code. For example, POMP_R_OTHER_PID maps back to POMP_R_OTHER_UDI.
     */
    public int getOldValue() {
        return this.oldValue;
    }

    /**
     * Resolves a text key by a linear, case-insensitive scan in declaration order, and the first
     * match wins. Null input skips the scan and returns POMP_UNKNOWN rather than throwing, and an
     * unmatched key does the same. Callers must test for POMP_UNKNOWN to detect bad input.
     */
    public static PeigObjectParameter create(String text) {
        if (text != null) {
            for (PeigObjectParameter x : PeigObjectParameter.values()) {
                // equalsIgnoreCase is called on the input, not on the constant's key.
                // POMP_UNKNOWN's null key is therefore passed as the argument and simply compares
                // false instead of throwing.
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return PeigObjectParameter.POMP_UNKNOWN;
    }

    /**
     * Resolves an integer code by the same first-match scan. For example, create(73) returns
     * POMP_SYNC_LF_INTERNAL_KEY and create(16) returns POMP_SYNC_LF_REFERENCE. A code no constant
     * carries, such as 11, falls through to POMP_UNKNOWN.
     */
    public static PeigObjectParameter create(int oldType) {
        for (PeigObjectParameter x : PeigObjectParameter.values()) {
            // Plain int equality, so zero and negative codes compare like any other. -100 matches
            // POMP_USE_COMFORT_FACTOR before any later constant.
            if (oldType == x.getOldValue()) {
                return x;
            }
        }
        // Reached only when no constant carries the code. POMP_UNKNOWN itself carries -1, so
        // create(-1) returns the same result as a miss.
        return PeigObjectParameter.POMP_UNKNOWN;
    }
}
