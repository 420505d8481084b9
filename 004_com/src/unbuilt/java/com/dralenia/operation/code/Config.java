/*
 * Maps operation identifiers between three forms: enum constants, case-insensitive string labels
 * and integer codes. Each constant is built with a label and a code that stay fixed after
 * construction. fromLabel and fromCode scan a copy of all constants in declaration order and
 * return the first match. When nothing matches, they fall back to POM_UNKNOWN. Because many
 * constants share a code, declaration order decides which constant a code resolves to, so moving
 * entries can change lookup results.
 */
package com.dralenia.operation.code;

/**
 * Operation code definitions
 * 
 */
public enum Config
{
  /**
   * Fallback returned by both lookups. Its null label never matches in fromLabel, since
   * equalsIgnoreCase with a null argument returns false. Its code -1 is not used by any other
   * constant, so fromCode(-1) also returns it.
   */
  POM_UNKNOWN(null, -1),
  /**
   * Every non-negative code in this enum appears once, except 22, which appears twice. fromCode
   * therefore maps each of the others back to exactly one constant.
   */
  POM_INIT("Init",0),
  POM_CHANGE("Change",1),
  POM_READ("Read",2),
  POM_DELETE("Delete",3),
  /**
   * Codes need not follow declaration order: POM_LIST with 6 comes before the constants with 4 and
   * 5. fromCode matches by value, not position, so fromCode(6) still returns POM_LIST.
   */
  POM_LIST("List",6),
  POM_SET_EXECUTE_RIGHT("SetExecuteRight",4),
  POM_CLEAR_EXECUTE_RIGHT("ClearExecuteRight",5),
  
  /**
   * Labels are compared as whole strings, so the # characters inside them are part of the text a
   * caller must pass for fromLabel to find the constant.
   */
  EOM_SYNCHRONIZE_XOBJECT("Synchronize##Object",30),
  EOM_SYNCHRONIZE_SHADOW_XOBJECT("Synchronize##ShadowObject",31),
  
  POM_CONFIRM_REPLICA("ConfirmReplica",9),
  POM_CREATE_MEETING_ROOM_BY_STORY("CreateRoomByStory",10),
  POM_ENTER_MEETING_ROOM_BY_STORY("EnterRoomByStory",11),
  POM_VERIFY_LF("VerifyLF",16),
  POM_VERIFY_LF_BY_SECONDARY_AIM("Verify##LF",17),
  POM_SYNCHRONIZE_CHANGED_LF("SynchronizeChanged##LF",18),
  POM_SYNCHRONIZE_NEW_LF("SynchronizeNew##LF",19),
  /**
   * Code 22 is also given to EOM_SYNCHRONIZE_DELETED_LF further down. fromCode(22) reaches this
   * constant first and returns it, so the later one is reachable only through fromLabel or by
   * naming it directly.
   */
  EOM_SYNCHRONIZE_MERGED_LF("SynchronizeMerged##LF",22),
  EOM_SYNCHRONIZE_DELETED_LF_SP_ITEM("SynchronizeDeletedSpItem##LF",20),
  /**
   * This is the first constant declared with -100, a code many later constants share, so
   * fromCode(-100) returns this one. Constants carrying -100 can only be told apart by label.
   */
  POM_CONFIRM_LF_SYNCHRONIZATION("ConfirmSynchronization##LF",-100),
  POM_SYNCHRONIZE_CHANGED_LF_REFERENCE("SynchronizeChanged##LfReference",-100),
  POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH("SynchronizeReplica##SecretRefresh",-100),
  
  POM_RECOVER_PERSONAL_FACTOR("RecoverPersonalFactor",-100),
  
  POM_SYNCHRONIZE_REVOKED_LF("SynchronizeRevoked##LF",-100),
  EOM_SYNCHRONIZE_DELETED_LF("SynchronizeDeleted##LF",22),
  POM_ENABLE_LOCAL_INPUT("EnableLocalInput",23),
  POM_DISABLE_LOCAL_INPUT("DisableLocalInput",24),
  POM_LOCAL_DUAL_USE("LocalDualUse",25),
  POM_PEIG_LOCAL_LINK("PeigLocalLink",26),
  EOM_PEIG_LOCAL_LINK_2("2##LL",27),
  POM_PEIG_LOCAL_LINK_WAIT("Wait##LL",28),
  POM_PEIG_LOCAL_LINK_END("End##LL",29),
  POM_PEIG_MOVED_LOCAL_LINK("PeigMovedLocalLink",-100),
  
  /**
   * Unlike most entries, its label is spelled like the constant name. fromLabel still matches it
   * case-insensitively, so "eom_lf_conflict" resolves here as well.
   */
  EOM_LF_CONFLICT("EOM_LF_CONFLICT",32),
  
  POM_LINK_TO_IDENTITY("LinkToIdentity",-100),
  POM_AIM_PPO_RESULT("PPOresult",-100),
  POM_AIM_READ("AIMread",-100),
  POM_AIM_READ_MY_PEIGS_ID("ReadMyPeigsId",-100),
  POM_AIM_ACTIVATE_MY_PEIG("ActivateMyPeig",-100),
  POM_AIM_DEACTIVATE_MY_PEIG("DeactivateMyPeig",-100),
  POM_AIM_REVOKE_MY_PEIG("RevokeMyPeig",-100),
  
  POM_AIM_READ_OTHER_PEIGS_ID("ReadOtherPeigsId",-100),
  POM_AIM_ACTIVATE_OTHER_PEIG("ActivateOtherPeig",-100),
  POM_AIM_DEACTIVATE_OTHER_PEIG("DeactivateOtherPeig",-100),
  POM_AIM_REVOKE_OTHER_PEIG("RevokeOtherPeig",-100),
  
  POM_AIM_PING_REMOTE_AIM("PingRemoteAim",-100),
  POM_READ_SECURITY_OPERATION_STATUS("ReadSecurityOperationStatus",-100),
  POM_ENFORCE_CHANGE("EnforceChange",-100),
  POM_SUPPRESS_ANTICOPY("SuppressAnticopy",-100),
  
  POM_READ_SECURITY_PROFILES("ReadSecurityProfiles",-100),
  POM_READ_SECURITY_PROFILE_DETAILS("ReadSecurityProfileDetails",-100),
  POM_READ_SECURITY_PROFILE_TEMPLATE_NAMES("ReadSecurityProfileTemplateNames",-100),
  POM_READ_SECURITY_PROFILE_TEMPLATE("ReadSecurityProfileTemplate",-100),
  POM_READ_SECURITY_PROFILE_PRIORITIES_IMAGE("ReadSecurityProfilePrioritiesImage",-100),
  POM_SECURITY_PROFILE_EXISTS("SecurityProfileExists",-100),
  POM_CREATE_SECURITY_PROFILE("CreateSecurityProfile",-100),
  POM_UPDATE_SECURITY_PROFILE("UpdateSecurityProfile",-100),
  POM_UPDATE_SECURITY_PROFILE_PRIORITY("UpdateSecurityProfilePriority",-100),
  POM_DELETE_SECURITY_PROFILE("DeleteSecurityProfile",-100),
  POM_READ_TRUSTED_AIMS("ReadTrustedAims",-100),
  POM_READ_MESSAGE_STATISTICS("ReadMessageStatistics",-100),
  POM_CREATE_TRUSTED_AIM("CreateTrustedAim",-100),
  POM_DELETE_TRUSTED_AIM("DeleteTrustedAim",-100),
  POM_UPLOAD_TRUSTED_AIM_CERTIFICATE("UploadTrustedAimCertificate",-100),
  POM_ENABLE_TRUST("EnableTrust",-100),
  POM_DISABLE_TRUST("DisableTrust",-100),
  POM_ENABLE_SIGNATURE_VERIFICATION("EnableSignatureVerification",-100),
  POM_DISABLE_SIGNATURE_VERIFICATION("DisableSignatureVerification",-100),
  POM_READ_HOME_TRUSTED_AIMS("ReadHomeTrustedAims",-100),
  POM_CREATE_HOME_TRUSTED_AIM("CreateHomeTrustedAim",-100),
  POM_UPDATE_HOME_TRUSTED_AIM("UpdateHomeTrustedAim",-100),
  POM_DELETE_HOME_TRUSTED_AIM("DeleteHomeTrustedAim",-100),
  POM_READ_SIGNED_AIMS("ReadSignedAims",-100),
  POM_CREATE_SIGNED_AIM("CreateSignedAim",-100),
  POM_DELETE_SIGNED_AIM("DeleteSignedAim",-100),
  POM_ENABLE_SIGN("EnableSign",-100),
  POM_DISABLE_SIGN("DisableSign",-100),
  POM_READ_TLS_CERTIFICATES("ReadTlsCertificates",-100),
  POM_CERT_ID_EXISTS("CertIdExists",-100),
  POM_CREATE_TLS_CERTIFICATE("CreateTlsCertificate",-100),
  POM_UPDATE_TLS_CERTIFICATE("UpdateTlsCertificate",-100),
  POM_DELETE_TLS_CERTIFICATE("DeleteTlsCertificate",-100),
  
  POM_ENABLE_ENFORCEMENT("EnableEnforcement",-100),
  POM_DISABLE_ENFORCEMENT("DisableEnforcement",-100),
  POM_READ_SERVER_COMMANDS("ReadServerCommands",-100),
  POM_READ_SERVER_COMMAND("ReadServerCommand",-100),
  POM_CREATE_SERVER_COMMAND("CreateServerCommand",-100),
  POM_UPDATE_SERVER_COMMAND("UpdateServerCommand",-100),
  POM_UPLOAD_SERVER_COMMAND_CERTIFICATE("UploadServerCommandCertificate",-100),
  POM_UPLOAD_SERVER_COMMAND_ICON("UploadServerCommandIcon",-100),
  POM_IMPORT_SERVER_COMMANDS("ImportServerCommands",-100),
  POM_IMPORT_SERVER_COMMAND("ImportServerCommand",-100),
  POM_GENERATE_UDI("GenerateUdi",-100),
  POM_UDI_EXISTS("UdiExists",-100),
  POM_UDI_DELETED("UdiDeleted",-100),
  POM_READ_UDIS("ReadUdis",-100),
  POM_READ_ALL_EVENTS("ReadAllEvents",-100),
  POM_READ_EVENTS_BY_ADMIN("ReadEventsByAdmin",-100), 
  POM_READ_EVENT_STATISTICS("ReadEventStatistics",-100), 
  POM_READ_STATISTICS("ReadStatistics",-100), 
  POM_READ_DATA("ReadData",-100),
  POM_WRITE_DATA("WriteData",-100),
  POM_READ_ROLES("ReadRoles",-100),
  POM_WRITE_ROLES("WriteRoles",-100),
  POM_UNAUTHORIZE_PEIG("UnauthorizePeig",-100),
  POM_AUTHORIZE_PEIG("AuthorizePeig",-100),
  POM_READ_EVENTS("ReadEvents",-100),
  POM_READ_TRUSTED_AIM_SPIDS("ReadTrustedAimSpids",-100),
  POM_VERIFY_MESSAGE("VerifyMessage",-100),
  POM_PEIG_FIX_CODE("FixCode##MGMT",-100),
  POM_SYNCHRONIZE_GET_PEIG_MAP("Synchronize##GetPeigMap",-100),
  POM_SYNCHRONIZE_UPDATE_PEIG_MAP("Synchronize##UpdatePeigMap",-100),
  POM_SYNCHRONIZE_AIM_LIST("Synchronize##AimList",-100),
  POM_SYNCHRONIZE_REVOKED_PEIG("Synchronize##RevokedPeig",-100), 
  POM_SYNCHRONIZE_ACTIVATED_PEIG("Synchronize##ActivatedPeig",-100), 
  POM_SYNCHRONIZE_MY_ACTIVATION("Synchronize##MyActivation",-100), 
  POM_SYNCHRONIZE_DEACTIVATED_PEIG("Synchronize##DeactivatedPeig",-100), 
  POM_SYNCHRONIZE_MY_DEACTIVATION("Synchronize##MyDeactivation",-100), 
  POM_SYNCHRONIZE_MY_REVOCATION("Synchronize##MyRevocation",-100), 
  POM_SYNCHRONIZE_GUI_REVOCATION("Synchronize##GuiRevocation",-100), 
  POM_SYNCHRONIZE_REVOKED_LINKED_PEIG("Synchronize##RevokedLinkedPeig",-100),
  POM_SYNCHRONIZE_ACTIVATED_LINKED_PEIG("Synchronize##ActivatedLinkedPeig",-100),
  POM_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG("Synchronize##DeactivatedLinkedPeig",-100),
  POM_PEIG_SYNCHRONIZE_REVOKED_PEIG("PeigSynchronize##RevokedPeig",-100),
  POM_PEIG_SYNCHRONIZE_ACTIVATED_PEIG("PeigSynchronize##ActivatedPeig",-100),
  POM_PEIG_SYNCHRONIZE_DEACTIVATED_PEIG("PeigSynchronize##DeactivatedPeig",-100),
  POM_PEIG_SYNCHRONIZE_REVOKED_LINKED_PEIG("PeigSynchronize##RevokedLinkedPeig",-100),
  POM_PEIG_SYNCHRONIZE_ACTIVATED_LINKED_PEIG("PeigSynchronize##ActivatedLinkedPeig",-100),
  POM_PEIG_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG("PeigSynchronize##DeactivatedLinkedPeig",-100),
  POM_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA("Synchronize##IdentityLinkedUserData",-100),
  POM_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA("Synchronize##OneTimeLinkedUserData",-100),
  POM_PEIG_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA("PeigSynchronize##IdentityLinkedUserData",-100),
  POM_PEIG_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA("PeigSynchronize##OneTimeLinkedUserData",-100),
  POM_SYNCHRONIZE_MY_IDENTITY_LINKED_USER_DATA("Synchronize##MyIdentityLinkedUserData",-100),
  POM_SYNCHRONIZE_MY_ONE_TIME_LINKED_USER_DATA("Synchronize##MyOneTimeLinkedUserData",-100),
  POM_SYNCHRONIZE_PING("Synchronize##Ping",-100),
  POM_PEIG_SYNCHRONIZE_PING("PeigSynchronize##Ping",-100),
  POM_SYNCHRONIZE_REMOTE_AIM_LIST("Synchronize##RemoteAimList",-100),
  POM_SYNCHRONIZE_CLEANUP_PEIG_MAP("Synchronize##CleanupPeigMap",-100),
  
  POM_VERIFY_REVOCATION("VerifyRevocation",-100),
  POM_SET_APROVED_MY_UDI("SetAprovedMyUdi",-100),
  POM_SET_APROVED_UDI("SetAprovedUdi",-100),
  POM_SET_APROVED_OTHERS_UDI("SetAprovedOthersUdi",-100),
  POM_FIRST_SET_APROVED_MY_UDI("FirstSetAprovedMyUdi",-100),
  POM_FIRST_SET_APROVED_UDI("FirstSetAprovedUdi",-100),
  POM_FIRST_SET_APROVED_OTHERS_UDI("FirstSetAprovedOthersUdi",-100),
  
  POM_CREATE_COMFORT_FACTOR_REFERENCE("CreateComfortFactorReference",-100),
  POM_REMOVE_COMFORT_FACTOR_REFERENCE("RemoveComfortFactorReference",-100),
  POM_IDENTITY_LINK("IdentityLink",-100),
  POM_IDENTITY_LINK_WITH_INIT("IdentityLinkWithInit",-100),
  POM_DELETE_IDENTITY_LINK("DeleteIdentityLink",-100),
  POM_REPLICA_IDENTITY_LINK("ReplicaIdentityLink",-100),
  POM_SYNC_MY_IDENTITY_LINKED_USER_DATA("SyncMyIdentityLinkedUserData",-100),
  POM_SYNC_OTHERS_IDENTITY_LINKED_USER_DATA("SyncOthersIdentityLinkedUserData",-100),
  POM_LIST_MY_LINKED_AIMS("ListMyLinkedAims",-100),
  POM_LIST_OTHERS_LINKED_AIMS("ListOthersLinkedAims",-100),
  POM_SYNC_MYSELF_IDENTITY_LINKED_USER_DATA("SyncMyselfIdentityLinkedUserData",-100),
  POM_SYNC_MYSELF_OTHERS_IDENTITY_LINKED_USER_DATA("SyncMyselfOthersIdentityLinkedUserData",-100),
  POM_ONE_TIME_LINK("OneTimeLink",-100),
  POM_ONE_TIME_LINK_WITH_INIT("OneTimeLinkWithInit",-100),
  POM_SYNC_MY_ONE_TIME_LINKED_USER_DATA("SyncMyOneTimeLinkedUserData",-100),
  POM_SYNC_OTHERS_ONE_TIME_LINKED_USER_DATA("SyncOthersOneTimeLinkedUserData",-100),
  POM_SYNC_MYSELF_ONE_TIME_LINKED_USER_DATA("SyncMyselfOneTimeLinkedUserData",-100),
  POM_SYNC_MYSELF_OTHERS_ONE_TIME_LINKED_USER_DATA("SyncMyselfOthersOneTimeLinkedUserData",-100),
  POM_ENABLE_OTHERS_CRYPTOMATERIAL_REFRESH("EnableOtherCryptomaterialRefresh",-100),
  POM_SYNCHRONIZE_REMOVED_AIM("Synchronize##RemovedAim",-100), 
  
  POM_EXECUTE_AIM_REMOVE("Execute##AimRemove",-100), 
  POM_EXECUTE_AIM_REPLICA_REMOVE("Execute##AimReplicaRemove",-100),
  POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION("Synchronize##PersonalFactorRevocation",-100), 
  POM_EXECUTE_PERSONAL_FACTOR_INIT("Execute##PersonalFactorInit",-100),
  
  POM_LIST_MY_MAPPED_AIMS("ListMyMappedAims",-100),
  
  POM_REFRESH_ENCRYPTION_KEYS("RefreshEncryptionKeys",-100),
  POM_AUTHENTICATED_ENCRYPT("AuthenticatedEncrypt",-100),
  POM_AUTHENTICATED_DECRYPT("AuthenticatedDecrypt",-100),
  POM_AUTHENTICATED_READ_KEY("AuthenticatedReadKey",-100),
  POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY("AuthenticatedDecryptWithReadKey",-100),
  
  POM_AUTHENTICATED_ENCRYPT_WITH_LF("AuthenticatedEncryptWithLf",-100),
  POM_AUTHENTICATED_DECRYPT_WITH_LF("AuthenticatedDecryptWithLf",-100),
  POM_AUTHENTICATED_READ_KEY_WITH_LF("AuthenticatedReadKeyWithLf",-100),
  POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY_WITH_LF("AuthenticatedDecryptWithReadKeyWithLf",-100),

  POM_AUTHENTICATED_INIT_SSH_KEY("AuthenticatedInitSshKey",-100),
  POM_AUTHENTICATED_INIT_SSH_KEY_WITH_LF("AuthenticatedInitSshKeyWithLf",-100),
  POM_AUTHENTICATED_READ_SSH_KEY("AuthenticatedReadSshKey",-100),
  POM_AUTHENTICATED_READ_SSH_KEY_WITH_LF("AuthenticatedReadSshKeyWithLf",-100),
  
  POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI("AuthorizedOTPinURI",-100),
  POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI_WITH_LF("AuthorizedOTPinURIwithLf",-100),
  
  POM_TEMPLATE_A("TemplateA",-100),
  
  POM_TEMPLATE_B("TemplateB",-100),
  POM_SYNCHRONIZE_BROWSER_CONTROL("Synchronize##BrowserControl",-100),  
  POM_SYNCHRONIZE_BROWSER_VARIABLES("SynchronizeReplica##BrowserVariables",-100),  
  POM_WRITE_BROWSER_VARIABLES("Write##BrowserVariables",-100),  
  POM_READ_BROWSER_VARIABLES("Read##BrowserVariables",-100),  
  POM_DECRYPT_BROWSER_VARIABLES("Decrypt##BrowserVariables",-100),  
  /**
   * Deprecated constants stay in values(), so fromLabel and fromCode still scan them and resolve
   * their labels. Callers get a deprecation warning only when naming them in source.
   */
  @Deprecated POM_AIM_WRITE_MY_BROWSER_CONTROL("WriteMyBrowserControl",-100),  
  @Deprecated POM_AIM_WRITE_BROWSER_CONTROL("WriteBrowserControl",-100),  
  @Deprecated POM_AIM_WRITE_OTHER_BROWSER_CONTROL("WriteOtherBrowserControl",-100),
                                                  
  @Deprecated POM_AIM_WRITE_MY_BROWSER_VARIABLE("WriteMyBrowserVariable",-100),
  @Deprecated POM_AIM_WRITE_OTHER_BROWSER_VARIABLE("WriteOtherBrowserVariable",-100),
  
  POM_SYNCHRONIZATION_REQUEST("Synchronize##SynchronizationReqest",-100),
  POM_SMS_PROOFING("SmsProofing",-100),
  
  POM_SYNCHRONIZE_NEW_RF("SynchronizeNew##RF",-100),
  POM_SYNCHRONIZE_REPLICA_RF("SynchronizeReplica##RF",-100),
  POM_SYNCHRONIZE_REPLICA_RF_FINAL("SynchronizeReplicaFinal##RF",-100),
  POM_SYNCHRONIZE_REINIT_RF("SynchronizeReinit##RF",-100), 
  POM_SYNCHRONIZE_RF_ACK("SynchronizeReplica##RfAck",-100),
  
  POM_DUMMY("Dummy",-100),
  
  POM_PEIG_IDENTITY_LINK_END("End##IdLink",-100),
  
  POM_SET_MY_ASSET_CONTROL("SetMyAssetControl",-100),
  POM_SET_OTHER_ASSET_CONTROL("SetOtherAssetControl",-100),
  
  /**
   * These labels use a single # before the period name, and fromLabel needs that exact spelling
   * apart from letter case. For example, "setsheduledpfverification#WEEKLY" matches the weekly
   * constant.
   */
  POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY("SetSheduledPfVerification#daily",-100),
  POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY("SetSheduledPfVerification#weekly",-100),
  POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY("SetSheduledPfVerification#biweekly",-100),
  POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY("SetSheduledPfVerification#monthly",-100),
  POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST("SetSheduledPfVerification#test",-100),
  POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE("SetSheduledPfVerification#none",-100),
  
  POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM("Synchronize##NewRedundantHomeAim",-100),
  @Deprecated POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM_ACK("Synchronize##NewRedundantHomeAimAck",-100),
  POM_READ_HOME_AIM_LIFE_STATUS("Read##HomeAimLifeStatus",-100),
  POM_SYNCHRONIZE_REDUNDANT_HOME_AIM("Synchronize##RedundantHomeAim",-100),
  
  POM_R4_REQUEST_OPERATION("R4##RequestOperation",-100),
  
  POM_R4_REQUEST_OPERATION_RESPONSE("R4##RequestOperationResponse",-100),
  POM_R4_GET_PSL_ATTRIBUTES("R4##GetPslAttributes",-100),
  POM_R4_GET_PSL_ATTRIBUTES_RESPONSE("R4##GetPslAttributesResponse",-100),
  POM_R4_EXECUTE_PERSONAL_OBJECT("R4##ExecutePersonalObject",-100),
  POM_R4_EXECUTE_PERSONAL_OBJECT_RESPONSE("R4##ExecutePersonalObjectResponse",-100),
  POM_R4_CLOSE_SESSION("R4##CloseSession",-100),
  POM_R4_CLOSE_SESSION_RESPONSE("R4##CloseSessionResponse",-100),
  
  /**
   * The semicolon ends the constant list, and members declared below belong to every constant. New
   * constants must go above it, and their position there also sets where they fall in lookup
   * order.
   */
  ;
 
  /**
   * Returns a copy of the array of Config values
   * @return copy of the values array
   */
  public static Config[] copyValues()
  {
    // Hands out a separate array per call, so a caller that overwrites slots cannot alter what
    // values() or the lookups below see. Each call allocates an array as large as the whole enum.
    return (Config[])Config.values().clone();
  };
  
  /**
   * Text form used by fromLabel, null only for POM_UNKNOWN. It is set once in the constructor and
   * not reassigned anywhere in this enum.
   */
  private String label;
  /**
   * Integer form used by fromCode. It is not unique across constants: -100 and 22 are each given
   * to more than one.
   */
  private int code;

  /**
   * Enum constructors run once per constant when the class initializes. The pair passed here fixes
   * that constant's label and code for the life of the program.
   */
  Config(String label, int code)
  {
    this.label = label;
    this.code = code;
  }
  
  /**
   * Returns the string label
   */
  public final String getLabel()
  {
    // Returns null for POM_UNKNOWN, so callers that format, hash or compare the result must allow
    // for that case.
    return label;
  }
  
  /**
   * Returns the value whose label matches ignoring case, or POM_UNKNOWN
   * @param label
   */
  public static Config fromLabel(String label)
  {
    // A null argument skips the scan and yields POM_UNKNOWN instead of throwing.
    if(label != null)
    {
      // Works on a fresh copy from copyValues, so every lookup pays for one array allocation plus
      // a scan over all constants.
      Config[] values = copyValues();
      for(Config config : values)
      {
        // Calling equalsIgnoreCase on the argument, not on config.label, keeps POM_UNKNOWN's null
        // label from throwing; the comparison simply returns false. The first matching constant in
        // declaration order wins.
        if(label.equalsIgnoreCase(config.label))
          {return config;}
      }
    }
    
    // Reached both for null input and for any label with no match, so POM_UNKNOWN doubles as the
    // not-found result. Callers cannot tell a missing label from a null one by the return value.
    return POM_UNKNOWN;
  }
  
  /**
   * Returns the first value with the given code, or POM_UNKNOWN
   * @param code
   */
  public static Config fromCode(int code)
  {
    // Linear scan over every constant on each call, with no index by code, so cost grows with the
    // number of constants declared above.
    Config[] values = copyValues();
    for(Config config : values)
    {
      // Returns on the first equal code, so for a shared value the earliest-declared constant
      // wins. For example, -1 gives POM_UNKNOWN, 22 gives EOM_SYNCHRONIZE_MERGED_LF, and -100
      // gives POM_CONFIRM_LF_SYNCHRONIZATION.
      if (code == config.code)
        {return config;}
    }
    
    // Any code no constant carries, such as 7 or 100, ends here. Since POM_UNKNOWN itself holds
    // -1, a POM_UNKNOWN result cannot tell an unmatched code from an input of -1.
    return POM_UNKNOWN;
  }
}
