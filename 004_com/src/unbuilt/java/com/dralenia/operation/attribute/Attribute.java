package com.dralenia.operation.attribute;

/**
 * "Attributes of input and output objects"
 */
public enum Attribute {
	/** Unspecified value added to override null */
	POMP_UNKNOWN(null),
	/** None (undefined) object */
	POMP_NONE("None"),

	/** Any / All */
	POMP_ALL("All"),
	/** Name of the meeting room for the operation to receive/consume */
	POMP_MEETING_ROOM_NAME("MeetingRoomName"), 
	/** Switch: Use personal factor during the authentication */
	POMP_USE_PERSONAL_FACTOR("UsePersonalFactor"),
	/** Switch: Use comfort factor during the authentication */
	POMP_USE_COMFORT_FACTOR("UseComfortFactor"),
	/** Using Peig Version */
	POMP_PEIG_VERSION("PeigVersion"),

	/** Switch: Use Primary Personal Factor during the command execution */
	POMP_USE_PRIMARY_PERSONAL_FACTOR("UsePrimaryPersonalFactor"),
	/** Switch: Use Secondary Personal Factor during the command execution */
	POMP_USE_SECONDARY_PERSONAL_FACTOR("UseSecondaryPersonalFactor"),
	
	/** Default value Init Primary personal factor*/
	POMP_INIT_PRIMARY_PERSONAL_FACTOR("InitPrimaryPersonalFactor"),
	/** Default value Init Secondary personal factor*/
	POMP_INIT_SECONDARY_PERSONAL_FACTOR("InitSecondaryPersonalFactor"),
	/** Complete personal factor init*/
	POMP_FINISH_PERSONAL_FACTOR_INIT("FinishPersonalFactorInit"),
	/** Recover lost factor*/
	POMP_RECOVER_PERSONAL_FACTOR("RecoverPersonalFactor"),
	
	
	/** Name of the lock key to get lock value */
	POMP_VERIFY_LF_OBJECT_NAME("LF##ObjectName"), 
	/** Name of type that owns the lock key to get lock value */
	POMP_VERIFY_LF_OBJECT_TYPE_NAME("LF##ObjectTypeName"), 
	/** Item of authorization used to get lock value */
	POMP_VERIFY_LF_AUTH_VECTOR_ITEM("LF##AuthVectorItem"), 
	/** Return Value of the lock key  */
	POMP_VERIFY_LF_VALUE("LF##Value"), 
	/** Returned sync lf ref for encrypted value */
	POMP_SYNC_LF_REFERENCE("LF##SynchronizedReference"),
	/** Id as referenced in localHomeAim LoclFactor collection */
	POMP_VERIFY_LF_ID("LF##Id"),
	/** Synchronization aim timestamp */
	POMP_SYNC_LF_AIM_TIME_STAMP("LF##AimSyncTimeStamp"),
	/** Returned sync lf method for encrypted value */
	POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME("LF##MethodAttribute"),
	/** LFId as it is in aim internal lf storage used as key*/
	POMP_SYNC_LF_SPID("LF##Spid"),
	/** SyncLF Type (L1,L2,..) returned*/
	POMP_SYNC_LF_TYPE("LF##InternalType"),
	/** SyncLF Name returned*/
	POMP_SYNC_LF_DISPLAY_NAME("LF##DisplayName"),
	/** SyncLF Technology returned*/
	POMP_SYNC_LF_TECHNOLOGY("LF##Technology"),
	/** SyncLF Picture Key returned*/
	POMP_SYNC_LF_PICTURE_KEY("LF##PictureKey"),
	/** SyncLF Delete Sync GUI Flag  returned*/
	POMP_SYNC_LF_DELETE_SYNC_GUI("LF##DeleteSyncGui"),
	/** SyncLF Delete On Aim Flag  returned*/
	POMP_SYNC_LF_DELETE_ON_AIM("LF##DeleteOnAim"),
	/** SyncLF Internal Id  returned*/
	POMP_SYNC_LF_INTERNAL_ID("LF##InternalId"),
	/** SyncLF Peig Time Stamp  returned*/
	POMP_SYNC_LF_PEIG_TIME_STAMP("LF##PeigSyncTimeStamp"),
	/** SyncLF Aim Url  returned*/
	POMP_SYNC_LF_AIMURL("LF##AimUrl"),
	/** SyncLF Merged LockFactor Id  returned*/
	POMP_SYNC_LF_MERGED_ID("LF##MergedId"),
	/** SyncLF InternalKey  returned*/
	POMP_SYNC_LF_INTERNAL_KEY("LF##InternalKey"),
	/** SyncLF Verified for background process */
	POMP_SYNC_LF_VERIFIED("LF##Verified"),
	/** SyncLF Status */
	POMP_SYNC_LF_STATUS("LF##Status"),
	/** SyncLF AimReference */
	POMP_SYNC_LF_AIM_REFERENCE("LF##SynchronizedAimReference"),
	/** PEIG return value of a new factor reference value*/
	POMP_SYNC_LF_NEW_REFERENCE_VALUE("LF##NewReferenceValue"),
	/** PEIG return value of a new factor reference Id*/
	POMP_SYNC_LF_NEW_REFERENCE_ID("LF##NewReferenceId"),	
	/** PEIG synchronized factor reference type L1/L2/L3*/
	POMP_SYNC_LF_NEW_REFERENCE_TYPE("LF##NewReferenceType"),	
	/** PEIG init run of a new synch factor reference Id*/
	POMP_SYNC_LF_INIT_REFERENCE_ID("LF##InitReferenceId"),
	/** PEIG init run of a new confirm factor reference Id*/
	POMP_SYNC_LF_INIT_CF_REFERENCE_ID("LF##InitCfReferenceId"),
	/** Algorithm used to create HMAC */
	POMP_SYNC_LF_HMAC_ALGORITHM("LF##HmacAlgorithm"),
	/** Local Factor Coding */
	POMP_SYNC_LF_LOCAL_FACTOR_CODING("LF##Coding"),
	/** Local Factor Encryption algorithm */
	POMP_SYNC_LF_ENCRYPTION_ALGORITHM("LF##EncryptionAlgorithm"),
	/** Local Factor Encryption key length */
	POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH("LF##EncryptionKeyLength"),

	
	/** Receive accept synchronization message 2nd step*/
	POMP_SYNC_COMFIRMATION("Synchronize##Confirmation"),
	/** Perform Backward synchronization*/
	POMP_SYNC_BACKWARD_LF_SYNCHRONIZATION("LF##BackwardSynchronization"),
	/** Perform New Backward synchronization*/
	POMP_SYNC_BACKWARD_NEW_LF_SYNCHRONIZATION("LF##NewBackwardSynchronization"),
	
	
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_REPLICA_PID("PeigMap##ReplicaPid"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID("PeigMap##ReplicaLocalPid"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_REPLICA_COUNT("PeigMap##ReplicaCount"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_HOME_AIM_STATUS("PeigMap##HomeAimStatus"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_SIGNATURE_CODING("PeigMap##SignatureCoding"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_PEIG_ID("PeigMap##PeigId"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_TARGET_AIM_ID("PeigMap##TargetAimId"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_HOME_AIM_SPID("PeigMap##HomeAimSpid"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID("PeigMap##TargetAimSpidPid"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_NEW_HOME_AIM_RECORD("PeigMap##NewHomeAimRecord"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_OLD_HOME_AIM_RECORD("PeigMap##OldHomeAimRecord"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_SIGNATURE("PeigMap##Signature"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_IL_PID("PeigMap##IlPid"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_IL_AIM_SPID("PeigMap##IlAimSpid"),
	/** Set Peig Map  */
	POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_IL_PID("PeigMap##TargetAimSpidIlPid"),
	/** Sync user reference ID  */
	POMP_SYNC_USER_REFERENCE_ID("Synchronize##UserReferenceId"),
	/** Spid of the Aim that the PEIG referenced */
	POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID("PeigMap##ReferenceAimSpid"),


	/** Linked identification request  */
	POMP_SYNC_LINKED_ID_REQUEST("Synchronize##LinkedIdRequest"),
	/** Linked identification message */
	POMP_SYNC_LINKED_ID_MESSAGE("Synchronize##LinkedIdMesage"),
	/** Linked identification message data */
	POMP_SYNC_LINKED_ID_MESSAGE_DATA("Synchronize##LinkedIdMesageData"),

	/** Sync User Reference Id from OTHER PEIG  */
	POMP_SYNC_OTHER_USER_REFERENCE_ID("Synchronize##OtherUserReferenceId"),
	/** User one time ID  */
	POMP_SYNC_USER_ONE_TIME_ID("Synchronize##UserOneTimeId"),
	/** Sync User One Time Id from OTHER PEIG  */
	POMP_SYNC_OTHER_USER_ONE_TIME_ID("Synchronize##OtherUserOneTimeId"),
	
	/** Sync PEIG replica AIM Id  */
	POMP_SYNC_PEIG_REPLICA_AIM_ID("Synchronize##ReplicaAimId"),
	/** Sync enforced initialize Home AIM - delete and create AIM replica*/
	POMP_SYNC_ENFORCED_HOME_AIM_INIT_FLAG("Synchronize##EnforcedHomeAimInitFlag"),
	/** Peig signature in synchronize init step */
	POMP_SYNC_SYNCHRONIZE_SIGNATURE("Synchronize##Signature"),
	/** Peig source SPID set in synchronize init step */
	POMP_SYNC_SYNCHRONIZE_SOURCE_SPID("Synchronize##SourceSpid"),
	/** Peig target SPID set in synchronize init step */
	POMP_SYNC_SYNCHRONIZE_TARGET_SPID("Synchronize##TargetSpid"),
	
	
	/** Name of the local input factor method to be called */
	POMP_LOCAL_INPUT_METOD_INTERNAL_NAME("LocalInputMetodInternalName"), 
	/** Index of the input factor field to be entered */
	POMP_LOCAL_INPUT_INDEX_NAME("LocalInputIndex"), 

	/** Number of Primary Replica used for the AIM-AIM comunication */
	POMP_PRIMARY_REPLICA("PrimaryReplica"),
	/** Number of Secondary Replica used for the AIM-AIM comunication */	
	POMP_SECONDARY_REPLICA("SecondaryReplica"),
	/** Id of meeting Room for the parameter to be sent to. */	
	POMP_MEETING_ROOM_ID("MeetingRoom##Id"),
	/** PSP parameter value */
	POMP_PSP_VALUE_K("PSP##ValueK"),
	/** PSP parameter successor */
	POMP_PSP_SUCCESSOR_K("PSP##SuccessorK"),
	/** PSP parameter tailor value */
	POMP_PSP_VALUE_PK("PSP##ValuePK"),
	/** Connection  - request to establish connection, response ack*/
	POMP_CONNECTION("Connection"),
	/** Switch - Break master switch of the replica */
	POMP_BREAK_REPLICA("Break##Replica"),
	/** Primary verification string */
	POMP_PRIMARY_VERIFICATION("PrimaryVerification"),
	/** Secondary verification string */
	POMP_SECONDARY_VERIFICATION("SecondaryVerification"),
	/** PEIG message in synchronization info message */
	POMP_PEIG_MESSAGE("PeigMessage"),
	/** PEIG message data */
	POMP_PEIG_MESSAGE_DATA("PeigMessageData"),
	/** PEIG offline message processing parameters */
	POMP_PEIG_OFFLINE_MESSAGE_PARAM("PeigOfflineMessageParam"),
	
	
	
	/** Url of sync remote Aim */
	POMP_REMOTE_AIM("RemoteAim"),
	/** Url of sync replica remote Aim */
	POMP_REPLICA_REMOTE_AIM("ReplicaRemoteAim"),
	/** Primary Recovery string */
	POMP_PRIMARY_RECOVERY("PrimaryRecovery"),
	/** Secondary Recovery string */
	POMP_SECONDARY_RECOVERY("SecondaryRecovery"),
	
	/** status returned after the process. */
	POMP_R_STATUS("Return_Status"),
	/** Confirmation icon */
	POMP_R_CONFIRMATION_ICON("ConfirmationIcon"),
	
	
	
	// ----------------------------------------------------------------
	
	
	/** Message / String to be displayed in waiting window */
	PO_PAR_WAITING_MESSAGE("WaitingMessage"), 
	/** duration of the delay in waiting mode ms */
	PO_PAR_WAITING_DELAY("WaitingDelay"), 

	/** Encrypted binary string */
	PO_PAR_ENCRYPTED_BINARY_STRING("EnBinaryString"),
	/** Encrypted certificate */
	PO_PAR_ENCRYPTED_CERTIFICATE("EnCertificate"), 
	/** Encrypted symetric key */
	PO_PAR_ENCRYPTED_KEY("EnKey"), 

	
	/** Profile hash algorithm */
	PO_PROF_HASH_ALGORITHM("Prof_HashAlgorithm"),
	/** Profile asymetric key algorithm */
	PO_PROF_ASYMETRIC_KEY_ALGORITHM("Prof_AsymetricKeyAlgorithm"),
	/** Profile asymetric key size */
	PO_PROF_ASYMETRIC_KEY_SIZE("Prof_AsymetricKeySize"),
	/** Profile signature algorithm */
	PO_PROF_SIGNATURE_ALGORITHM("Prof_SignatureAlgorithm"),
	/** Profile signature coding name */
	PO_PROF_SIGNATURE_CODING_NAME("Prof_SignatureCodingName"),
	/** Profile Lock Factor lock delay */
	PO_PROF_LF_LOCK_DELAY("Prof_LfLockDelay"),
	/** Profile Lock Factor lock bundle count */
	PO_PROF_LF_LOCK_BUNDLE_COUNT("Prof_LfLockBundleCount"),
	/** Profile Lock Factor buffer time */
	PO_PROF_LF_BUFFER_TIME("Prof_LfBufferTime"),
	/** Profile Lock Factor Status */
	PO_PROF_LF_STATUS("Prof_LfStatus"),
	/** Profile Lock Factor Buffer Refresh Enabled */
	PO_PROF_LF_BUFFER_REFRESH_ENABLED("Prof_LfBufferRefreshEnabled"),
	/** Story keyboard key */
	PO_PAR_STORY_KEY("PoPar##StoryKeyboardKey"),
	/** Story keyboard size X */
	PO_PAR_STORY_KEYBOARD_SIZE_X("PoPar##StoryKeyboardSizeX"),
	/** Story keyboard size Y */
	PO_PAR_STORY_KEYBOARD_SIZE_Y("PoPar##StoryKeyboardSizeY"),
	/** Story keyboard HMAC */
	PO_PAR_STORY_KEYBOARD_HMAC("PoPar##StoryKeyboardHmac"),
	/**  REquested Object names */
	PO_PAR_OBJECT_NAME("PoPar##ObjectName"),
	/**  REquested Object type */
	PO_PAR_OBJECT_TYPE("PoPar##ObjectType"),
	/**  REquested Action */
	PO_PAR_ACTION("PoPar##Method"),
	/**  REquested AccessRights - RRight, RIRight, ... */
	PO_PAR_ACCESS_RIGHT("PoPar##AccessRight"),
	/**  REquested Object owner name */
	PO_PAR_OBJECT_OWNER_NAME("PoPar##ObjectOwnerName"),
	/**  REquested Sync object type */
	PO_PAR_SYNC_OBJECT_TYPE("PoPar##SyncObjectType"),
	/** Name Algorithm of Naming Algorithm */
	PO_PROF_NAME_ALGORITHM("Prof_NameAlgorithm"),
	/** Name Algorithm of Local Key Size */
	PO_PROF_LOCAL_KEY_SIZE("Prof_LocalKeySize"),
	/** current active UDI */
	POMP_R_CURRENT_UDI("Return_Active_UDI"),
	/** paried UDI */
	POMP_R_OTHER_UDI("Return_Paired_UDI"),
	/** paried PEIG ID */
	POMP_R_OTHER_PID("Return_Paired_Peig_ID"),
	/** Local Parameters - Used for Aim execution of local parameter operations */
	PO_PAR_LOCAL_PARAMETER("PoPar##LocalParameter"),
	/** Local Parameters result - Used for Aim execution local check parameter operations */
	PO_PAR_LOCAL_CHECK_RESULT("PoPar##LocalCheckResult"),
	/** Local push notification token */
	PO_PAR_LOCAL_PUSH_NOTIFICATION_TOKEN("PoPar##LocalPushNotificationToken"),
	
	/** returned Redirect URL - PUSH message Received */
	POMP_R_RETURN_URI("ReturnUri"),

	/** Lock Factor and Id Category knowledge*/
	POMP_LF_CATEGORY_KNOWLEDGE("LF##CategoryKnowledge"),
	/** Lock Factor and Id Category possession*/
	POMP_LF_CATEGORY_POSSESSION("LF##CategoryPossession"),
	/** Lock Factor and Id Category inherent*/
	POMP_LF_CATEGORY_INHERENT("LF##CategoryInherent"),
	
	/** LockFactor and Lock Id Category only*/
	POMP_LF_CATEGORY("LF_Category"),

    /** Peig Type - personal Value, ... */
    POMP_PEIG_TYPE("PeigType"),

	/** Peig Name */
	POMP_PEIG_NAME("PeigName"),
	/** Peig Color */
	POMP_PEIG_COLOR("PeigColor"),
	
    /** Peig Id - Id in home aim to get aimrecord and peigrecord*/
	POMP_PEIG_ID("PeigId"),

	/** Profile return status */
    PO_PROF_LF_NEW_REFERENCE_STATUS("Prof_LfNewReferenceStatus"),

	/** Aim Id to be deleted in home Aim sync removal */
	POMP_SYNC_REMOVED_AIM_ID("RemoveAim##TargetAimId"),
	/** Event Id */
	POMP_SYNC_EVENT_ID("Event##EventId"),
	
	/** Return doubled AIM's status  */
	POMP_R_SECONDARY_STATUS("Return_SecondaryStatus"),
	/** Return doubled AIM's lock factor status */
	POMP_R_SECONDARY_LF_STATUS("Return_SecondaryLfStatus"),

	
	/** Return message for synchronize linked Id operation  */
	POMP_R_SYNC_LINKED_ID_RESPONSE("Return_Sync_Linked_Id_Response"),
	/** Return PEIG Sw version */
	POMP_PEIG_SW_VERSION("PeigSwVersion"),
	/** Return AIM Sw version */
	POMP_AIM_SW_VERSION("AimSwVersion"),	
	/**  AIM Sw version new upgrade */
	POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION("AimSwVersionUpgradeConfirmation"),	
	/**  AIM Hw check references version upgrade*/
	POMP_AIM_HW_CHECK_REFERENCE_UPGRADE_CONFIRMATION("AimHwCheckReferenceUpgradeConfirmation"),	

	
	
	/** Encryption Key buffer length */
	POMP_ENCRYPTION_KEY_BUFFER_LENGTH("EncryptionKeyBufferLength"),
	/** Encryption Key length for 1 sync (or other operation) */
	POMP_ENCRYPTION_KEY_LENGTH("EncryptionKeyLength"),
	/** Current encryption Key buffer length */
	POMP_ENCRYPTION_KEY_CURRENT_BUFFER_LENGTH("EncryptionKeyCurrentBufferLength"),
	/** Encryption Key in the buffer used */
	POMP_ENCRYPTION_KEY_BUFFER_USED("EncryptionKeyBufferUsed"),
	/** Generate Keys for sync if the buffer is empty */
	POMP_CRYPTO_GENERATE_KEYS("Crypto_GenerateKeys"),
	
	/** Syncro generated Keys for sync */
	POMP_SYNC_CRYPTO_KEYS("Crypto##SyncKeys"),

	/** Syncro generated Key for sync */
	POMP_SYNC_CRYPTO_TARGET_KEY("Crypto##TargetKey"),
	/** Syncro generated encrypted Key for sync */
	POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY("Crypto##EncryptedTargetKey"),
	
	/** Syncro generated Peig Key for sync */
	POMP_SYNC_CRYPTO_PEIG_KEY("Crypto##PeigKey"),
	
	/** Target UDI for encryption in PEIG */
	PO_PAR_ENCRYPTION_TARGET_UDI("PoPar##EncryptionTargetUdi"),
	/** Generated key for encryption in PEIG */
	PO_PAR_ENCRYPTION_TARGET_KEY("PoPar##EncryptionTargetKey"),
	/** Local Factor Event ID  - used to display for user*/
	PO_PAR_ENCRYPTION_EVENT_ID("PoPar##EncryptionEventId"),
	/** Algorithm used to generate the cipher from Secret */
	PO_PROF_CIPHER_ALGORITHM("Prof_CipherAlgorithm"),
	/** Generated key ID for encryption Id in PEIG */
	PO_PAR_ENCRYPTION_KEY_ID("PoPar##EncryptionKeyId"),
	
	/** Syncro generated Key2 for sync */
	POMP_SYNC_CRYPTO_TARGET_KEY2("Crypto##TargetKey2"),
	/** Syncro generated encrypted Key2 for sync */
	POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2("Crypto##EncryptedTargetKey2"),
	/** KEy2 for encryption in PEIG */
	PO_PAR_ENCRYPTION_TARGET_KEY2("PoPar##EncryptionTargetKey2"),
	
	/** SSH Public key */
	POMP_SYNC_CRYPTO_SSH_PUBLIC_KEY("Crypto##SshPublicKey"),
	/** Crypto File Name */
	POMP_SYNC_CRYPTO_FILE_NAME("Crypto##FileName"),

	/** SSH Public key */
	PO_PAR_CRYPTO_SSH_PUBLIC_KEY("PoPar##SshPublicKey"),
	/** Crypto File Name */
	PO_PAR_CRYPTO_FILE_NAME("PoPar##CryptoFileName"),
	/** One Time password URI to view page */
	POMP_SYNC_AOTP_URI("Crypto##AotpUri"),
	/** One Time password */
	PO_PAR_CRYPTO_AOTP("PoPar##Aotp"),
	/** One Time password URI to view page */
	PO_PAR_CRYPTO_AOTP_URI("PoPar##AotpUri"),

    
	
	/** Peig Primary Replica Spid for the implicit gui login to AIM from PEIG */
	POMP_HOME_IMPLICIT_PRIMARY_REPLICA("HomeImplicitPrimaryReplica"),
	/** Peig Secondary Replica Spid for the implicit login to AIM from PEIG */
	POMP_HOME_IMPLICIT_SECONDARY_REPLICA("HomeImplicitSecondaryReplica"),
	/** Hash algorithm used in AIM spid generations when PSA is used */
	POMP_PSA_HASH_ALGORITHM("PSA##HashAlgorithm"),
	/** PSA secret id */
	POMP_PSA_SECRET_ID("PSA##SecretId"),
	/** PSA parameter value */
	POMP_PSA_VALUE_K("PSA##ValueK"),
	/** PSA parameter successor */
	POMP_PSA_SUCCESSOR_K("PSA##SuccessorK"),
	/** PSA parameter tailor value */
	POMP_PSA_VALUE_PK("PSA##ValuePK"),

	/** PEIG Secret refresh value */
	PO_PAR_PEIG_SECRET_REFRESH_VALUE("PeigSecret##RefreshValue"),
	/** PEIG Secret refresh id */
	PO_PAR_PEIG_SECRET_REFRESH_ID("PeigSecret##RefreshId"),
	/** PEIG Secret refresh hash algorithm name */
	PO_PAR_PEIG_SECRET_REFRESH_HASH_NAME("PeigSecret##RefreshHashName"),
	/** PEIG Secret Id */
	PO_PAR_PEIG_USED_SECRET_ID("PeigSecret##Id"),
	/** no defined PEIG Secret */
	PO_PAR_PEIG_NO_SECRET("PeigSecret##No"),

	/** Browser control name */
	PO_PAR_BROWSER_CONTROL("BrowserControl##BrowserControl"),
	/** Browser control Spid */
	PO_PAR_BROWSER_CONTROL_SPID("BrowserControl##BrowserControlSpid"),
	/** Browser control Id */
	PO_PAR_BROWSER_CONTROL_ID("BrowserControl##BrowserControlId"),
	/** Browser control Url name */
	PO_PAR_BROWSER_CONTROL_URL("BrowserControl##BrowserControlUrl"),
	/** Browser variable name */
	POMP_SYNC_BROWSER_VARIABLE_NAME("BrowserControl##VariableName"),
	/** Browser variable encrypted value */
	POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE("BrowserControl##EncryptedVariableValue"),
	/** Browser variable clear value */
	POMP_SYNC_BROWSER_VARIABLE_CLEAR_VALUE("BrowserControl##ClearVariableValue"),
	/** Browser control USER  verification request - url of the GUI/mobile AIM to display*/
	POMP_SYNC_BROWSER_USER_VERIFICATION("BrowserControl##UserVerification"),
	

	/** Browser control Key */
	PO_PAR_BROWSER_VARIABLE_KEY("BrowserControl##VariableKey"),
	/** Browser control public key */
	PO_PAR_BROWSER_PUBLIC_KEY("BrowserControl##PublicKey"),
	/** Browser control version */
	PO_PAR_BROWSER_CONTROL_VERSION("BrowserControl##BrowserControlVersion"),
	/** Browser variable version */
	POMP_SYNC_BROWSER_VARIABLE_VERSION("BrowserControl##VariableVersion"),
	/** Browser control duplicit communication */
	POMP_SYNC_BROWSER_CONTROL_DUPLICIT("BrowserControl##DuplicitCommunication"),
	
	/** Peig Browser control global version stored */
	POMP_SYNC_BROWSER_CONTROL_GLOBAL_VERSION("BrowserControl##GlobalVersion"),

	
	/** Home AIM Reference URL */
    POMP_SYNC_HOME_AIM_URL("HomeAim#HomeAimUrl"),
    /** Replica Home AIM Spid */
	POMP_SYNC_REPLICA_HOME_AIM_SPID("HomeAim##ReplicaHomeAimSpid"),
    /** No Home AIM replica */
	POMP_SYNC_NO_HOME_AIM_REPLICA("HomeAim##NoHomeAimReplica"),
    /** No replica */
	POMP_SYNC_NO_REPLICA("HomeAim##NoReplica"),
    
    /** Old Home AIM Spid */
	POMP_SYNC_OLD_HOME_AIM_SPID("HomeAim##OldHomeAimSpid"),
    /** Replica Home AIM GUI URL */
	POMP_SYNC_REPLICA_HOME_AIM_GUI_URL("HomeAim##ReplicaHomeAimUrl"),
    
    /** PEIG verified phone telephone number */
	POMP_SMS_VERIFIED_PHONE_NUMBER("SMS##VerifiedPhoneNumber"),
    /** PEIG Sms AIM receiver number */
	POMP_SMS_RECEIVER_PHONE_NUMBER("SMS##ReceiverPhoneNumber"),
    /** PEIG Sms message */
	POMP_SMS_RECEIVED("SMS##Received"),
	
	/** Switch: no dynamic PEIG anti-copy during the command execution */
	POMP_NO_DYNAMIC_ANTICOPY("NoDynamicAnticopy"),
	
	// sync Reference Factor
	/** Reference synch initizalization INT */
	POMP_SYNC_RF_INIT_REFERENCE_ID("RF##InitReferenceId"),
	/** Switch: Use Replica Factor during the command execution */
	POMP_USE_REPLICA_FACTOR("UseReplicaFactor"),
	//Automatic selection of Replica direction to add (+1, -1)
	POMP_AUTOMATIC_REPLICA_DIRECTION("AutomaticReplicaDirection"),

	/** Reference Revoked synch initizalization INT */
	POMP_SYNC_RF_REVOKED_REFERENCE_ID("RF##RevokedReferenceId"),

	/** Master Replica entropy synch length */
	POMP_SYNC_MRS_LENGTH("MRS##MrsLength"),
	/** Master Replica entropy synch key */
	POMP_SYNC_MRS_KEY("MRS##MrsKey"),

	/** Secondary Peig ID for the Factor receive */
	POMP_SECONDARY_PEIG_RETURN_NAME("SecondaryPeigReturnName"),
	
	/** Home Aim SPID After clone - to delete and register in all peigs */
	POMP_SYNC_REDUNDANT_HOMEAIM_SPID("Synchronize##RedundatnHomeAimSpid"),
	/** Home Aim SPID After clone - In sync operation to change the sync password CYID */
	POMP_SYNC_NEW_CYID_TO_REDUNDANT_HOME_AIM("Synchronize##NewCyIdToRedundantHomeAim"),
	 /** Home AIM life status */
    POMP_HOME_AIM_LIFE_STATUS("HomeAim##HomeAimLifeStatus"),
	/** Known Aim - when synchronizing, if the aim is known should not be deleted*/
	POMP_SYNC_KNOWN_AIM("Synchronize##KnownAim"),
	
	/** Is there HW check with PEIG ID in check HW context?*/
	POMP_INIT_HW_SM_CHECK("Init##HwSecurityModuleCheck"),

	// -------------------------------------------------------------------------
	// R4 Only attibutes

	// ----------------------------------------------------------------

	/** R4 client operation name */
	POMP_R4_OPERATION_NAME("R4##OperationName"),
	/** R4 client id for the new API operation*/
	POMP_R4_AUTH_ID("R4##AuthId"),
	/** R4 client key for the new API operation*/
	POMP_R4_AUTH_KEY("R4##AuthKey"),
	/** R4 client key No.2 for the new API operation*/
	POMP_R4_AUTH_KEY2("R4##AuthKey2"),
	/** R4 binding id for the new API operation*/
	POMP_R4_BINDING_ID("R4##BindingId"),
	/** R4 binding key for the new API operation*/
	POMP_R4_BINDING_KEY("R4##BindingKey"),
	/** R4 client ID of the target PEIG in the new API operation*/
	POMP_R4_PEIG_RETURN_NAME("R4##PeigReturnName"),
	/** R4 client ID of the enforced operation prover in the new API operation*/
	POMP_R4_ENFORCED_RETURN_NAME("R4##EnforcedReturnName"),
	/** R4 method name used in the new API operation*/
	POMP_R4_METHOD_NAME("R4##MethodName"),
	/** R4 method parameter in the new API operation*/
	POMP_R4_METHOD_PARAMETER("R4##MethodParameter"),
	/** R4 personal object name */
	POMP_R4_PERSONAL_OBJECT_NAME("R4##PersonalObjectName"),
	/** R4 personal object type name */
	POMP_R4_PERSONAL_OBJECT_TYPE_NAME("R4##PersonalObjectTypeName"),
	/** R4 personal object algorithm name */
	POMP_R4_PERSONAL_OBJECT_ALGORITHM_NAME("R4##PersonalObjectAlgorithmName"),
	/** R4 personal object owner name */
	POMP_R4_PERSONAL_OBJECT_OWNER_NAME("R4##PersonalObjectOwnerName"),
	/** R4 execute rights on the object */
	POMP_R4_OBJECT_EXECUTE_RIGHTS("R4##ObjectExecuteRights"),
	/** R4 Secondary PEIG id */
	POMP_R4_SECONDARY_PEIG_RETURN_NAME("R4##SecondaryPeigReturnName"),
	/** R4 Aim status returned in the new API operation*/
	POMP_R4_STATUS_AIM("R4##StatusAim"),
	/** R4 Operation status returned in the new API operation*/
	POMP_R4_STATUS_AUTH("R4##StatusAuth"),
	/** R4 R3 callback URL used in the new API operation*/
	POMP_R4_R3_URL("R4##R3Url"),
	/** R4 Off line authentication parameters in the new API operation*/
	POMP_R4_OFF_LINE_PARAMETER("R4##OffLineParameter"),
	/** R4 Aim name in the new API operation*/
	POMP_R4_AIM_NAME("R4##AimName"),
	/** R4 Aim2 name in the new API operation*/
	POMP_R4_AIM2_NAME("R4##Aim2Name"),
	/** R4 Attribute set name in the new API operation*/
	POMP_R4_ATTRIBUTE_SET_NAME("R4##AttributeSetName"),
	/** R4 User database index in the new API operation*/
	POMP_R4_USER_DATABASE_INDEX("R4##UserDatabaseIndex"),
	/** R4 User Id USed byinitialize and renew operation*/
	POMP_R4_USER_ID("R4##UserId"),
	/** R4 Peig Id USed for Renew operation*/
	POMP_R4_PEIG_ID("R4##PeigId"),
	/** R4 Max number of Validity counter*/
	POMP_R4_VALIDITY_COUNT("R4##ValidityCount"),
	/** R4 alidity Time in minutes*/
	POMP_R4_VALIDITY_TIME("R4##ValidityTime"),
	/** R4 Expiration countdown uses*/
	POMP_R4_EXPIRATION_CONTDOWN_USES("R4##ExpirationCountdownUses"),
	/** R4 Expiration countdown time*/
	POMP_R4_EXPIRATION_CONTDOWN_TIME("R4##ExpirationCountdownTime"),
	/** R4 Security profile name*/
	POMP_R4_SECURITY_PROFILE_NAME("R4##SecurityProfileName"),
	/** R4 Auth protocol name*/
	POMP_R4_AUTHENTICATION_PROTOCOL_NAME("R4##AuthenticationProtocolName"),
	/** R4 Security level*/
	POMP_R4_SECURITY_LEVEL("R4##SecurityLevel"),
	/** R4 IL Type name */
	POMP_R4_IL_TYPE_NAME("R4##IlTypeName"),
	/** R4 IL algorithm name */
	POMP_R4_IL_ALGORITHM_NAME("R4##IlAlgorithmName"),
	/** R4 IL validity counter */
	POMP_R4_IL_VALIDITY_COUNT("R4##IlValidityCount"),
	/** R4 IL validity time */
	POMP_R4_IL_VALIDITY_TIME("R4##IlValidityTime"),
	/** R4 Session Key */
	POMP_R4_SESSION_KEY("R4##SessionKey"),
	/** R4 Binding Type*/
	POMP_R4_BINDING_TYPE("R4##BindingType"),
	/** R4 Push Status */
	POMP_R4_PUSH_STATUS("R4##PushStatus"),
	/** R4 TLS Certificate binding status */
	POMP_R4_TLS_CERT_BINDING_STATUS("R4##TlsCertBindingStatus"),
	/** R4 R3 Certificate binding status */
	POMP_R4_R3_CERT_BINDING_STATUS("R4##R3CertBindingStatus"),
	/** R4 TLS Certificate binding count */
	POMP_R4_TLS_CERT_BINDING_COUNT("R4##TlsCertBindingCount"),
	/** R4 Module info first part */
	POMP_R4_MODULE_INFO_PART_1("R4##ModuleInfoPart1"),
	/** R4 Module info second part */
	POMP_R4_MODULE_INFO_PART_2("R4##ModuleInfoPart2"),
	/** R4 Peig local check result */
	POMP_R4_PEIG_LOCAL_CHECK_RESULT("R4##PeigLocalCheckResult"),

	// ----------------------------------------------------------------
	
	
	/** AA synchronisation message */
	POMP_AA_SYNC("AA##Snchronization"),;
	
	// =================== End of enum Attribute ========================

	/** inner attribute label */
	private String label;

	/**
	 * Returns a copy of enum values for foreach loop.
	 * @return clone of {@link Attribute} values
	 */
	public static Attribute[] valuesCopy() {
		// The returned array belongs to the caller alone, so sorting or overwriting its entries
		// never changes what later calls to values() or valuesCopy() return. Each call allocates a
		// new array of every constant, which fromLabel pays for on every lookup.
		return values().clone();
	}
	
	/**
	 * Attribute enum constructor
	 * @param label inner label of enum copy of attribute name (parameter name)
	 */
	Attribute(String label) {
		// The label is the parameter name these attributes travel under. Most labels carry a group
		// prefix joined by "##", such as "LF##Value" or "R4##AuthId", and the prefix is part of
		// the label. Only POMP_UNKNOWN passes null. Labels must stay unique regardless of case,
		// because fromLabel returns the first constant in declaration order whose label matches. A
		// new constant whose label differs from an existing one only in case would never be
		// returned by fromLabel.
		this.label = label;
	}

	/**
	 * getter for enum label
	 * @return {@link Attribute} label
	 */
	public final String getLabel() {
		// This returns null for POMP_UNKNOWN, so callers that write the label out or compare it
		// must handle that case. Every other constant returns the non-null string it was declared
		// with.
		return label;
	}

	/**
	 * parse enum name from label
	 * @param name label to be parsed
	 * @return enum attribute or UNKNOWN attribute
	 */
	public static Attribute fromLabel(String name) {
		// A null name skips the scan and falls straight through to POMP_UNKNOWN. Null input is
		// therefore answered the same way as an unrecognised label, and nothing is thrown.
		if (name != null) {
			// This is a linear scan in declaration order over every constant, a few hundred string
			// comparisons at most per call. If duplicate labels ever appear, the constant declared
			// earlier wins and the later one is unreachable through this method.
			for (Attribute attribute : valuesCopy()) {
				// The comparison ignores case but nothing else. For example, "lf##value" and
				// "LF##VALUE" both resolve to POMP_VERIFY_LF_VALUE. Leading or trailing spaces are
				// not trimmed, so " LF##Value" finds no match. The bare name "Value" also finds no
				// match, because the prefix is part of the label. POMP_UNKNOWN can never match
				// here, because equalsIgnoreCase returns false for a null argument.
				if (name.equalsIgnoreCase(attribute.label)) {
					// The caller gets back the enum constant, not the string it passed in. Calling
					// getLabel on the result gives the declared spelling, which may differ in case
					// from the input.
					return attribute;
				}
			}
		}
		// This single fallback covers a null name, an unrecognised label and a label that differs
		// from a declared one by whitespace. Callers cannot tell these cases apart from the return
		// value, and a round trip through getLabel then yields null rather than the original
		// string.
		return POMP_UNKNOWN;
	}

}
