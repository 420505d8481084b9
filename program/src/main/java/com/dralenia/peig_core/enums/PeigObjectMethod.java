/*
 * Maps protocol method identifiers to enum constants, and maps those constants back to their text
 * and numeric forms. Each constant carries three values fixed when it is built: a text value, an
 * oldValue number and an oldAIMValue number. The two static create overloads turn incoming data
 * into a constant by scanning every constant in declaration order and returning the first match.
 * create(String) compares the text ignoring case, and create(int) compares only oldValue. Input
 * that matches nothing yields POM_UNKNOWN rather than null or an exception, so callers never need
 * a null check on the result.
 */
package com.dralenia.peig_core.enums;

/**
 * Declaration order matters. Both create overloads return the first constant that matches, so
 * moving a constant above another with the same oldValue or text changes which one a lookup
 * returns. ordinal() is not oldValue: POM_LIST has ordinal 4 but oldValue 6, so code that needs
 * the numeric form must call getOldValue().
 */
public enum PeigObjectMethod {

	/**
	 * The fallback result of both create overloads. Its text is null, so create(String) can never
	 * match it, because equalsIgnoreCase(null) is false. create(-1) does reach it by a direct
	 * oldValue match, and no other constant uses -1.
	 */
	POM_UNKNOWN             ( null,     -1,     -1),
	/**
	 * For the first four constants, oldValue and oldAIMValue are equal (0 to 3). From POM_LIST
	 * onward they diverge, for example 6 against 10, so the two columns cannot stand in for each
	 * other.
	 */
	POM_INIT                ( "Init",                         0, 	0 ),
	POM_CHANGE              ( "Change",                       1, 	1 ),
	POM_READ                ( "Read",                         2, 	2 ),
	POM_DELETE              ( "Delete",                       3,	3 ),
	/**
	 * POM_LIST's oldValue 6 is declared ahead of 4 and 5. This is harmless, because create(int)
	 * compares every constant's oldValue and does not rely on sorted order.
	 */
	POM_LIST                ( "List",                         6,   10 ),
	POM_SET_EXECUTE_RIGHT   ( "SetExecuteRight",              4,    8 ),
	POM_CLEAR_EXECUTE_RIGHT ( "ClearExecuteRight",            5,    9 ),
	/**
	 * The text is matched as a whole string with case ignored, and "##" is just two ordinary
	 * characters in it. create("synchronize##object") resolves here, while "Synchronize#Object" or
	 * "SynchronizeObject" yield POM_UNKNOWN.
	 */
	EOM_SYNCHRONIZE_XOBJECT       		   			    	  ( "Synchronize##Object",   				30,   45 ),
	EOM_SYNCHRONIZE_SHADOW_XOBJECT						      ( "Synchronize##ShadowObject", 			31,   46 ),
	POM_CONFIRM_REPLICA              					      ( "ConfirmReplica",             	    		9,   18 ),
	POM_CREATE_MEETING_ROOM_BY_STORY  					      ( "CreateRoomByStory",    		           	10,   19 ),
	POM_ENTER_MEETING_ROOM_BY_STORY   					      ( "EnterRoomByStory",     			        11,   20 ),
	POM_VERIFY_LF                     					      ( "VerifyLF",             			        16,   30 ),
	POM_VERIFY_LF_BY_SECONDARY_AIM    					      ( "Verify##LF",           			       17,   31),
	POM_SYNCHRONIZE_CHANGED_LF        						  ( "SynchronizeChanged##LF", 			   18,   32 ),
	POM_SYNCHRONIZE_NEW_LF            						  ( "SynchronizeNew##LF",        			 19,   33 ), 
	/**
	 * oldValue 22 and oldAIMValue 36 also appear on EOM_SYNCHRONIZE_DELETED_LF further down.
	 * Because this constant is declared first, create(22) always returns
	 * EOM_SYNCHRONIZE_MERGED_LF.
	 */
	EOM_SYNCHRONIZE_MERGED_LF         						  ( "SynchronizeMerged##LF",     			 22,   36 ),
	/**
	 * oldValue 20 sits with oldAIMValue 47 here, while POM_SYNCHRONIZE_NEW_LF pairs 19 with 33.
	 * The two number columns are set independently for each constant, and neither is derived from
	 * the other.
	 */
	EOM_SYNCHRONIZE_DELETED_LF_SP_ITEM   					  ( "SynchronizeDeletedSpItem##LF",   	     20,   47),
	/**
	 * This is the first constant whose oldValue is -100, and many constants below share that
	 * number. Since create(int) returns the first match, create(-100) resolves to
	 * POM_CONFIRM_LF_SYNCHRONIZATION, never to any later -100 constant.
	 */
	POM_CONFIRM_LF_SYNCHRONIZATION        					  ( "ConfirmSynchronization##LF",   	    -100, -100),
	POM_SYNCHRONIZE_CHANGED_LF_REFERENCE 					  ( "SynchronizeChanged##LfReference",      -100, -100),
	POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH 					  ( "SynchronizeReplica##SecretRefresh",    -100, -100),
	POM_RECOVER_PERSONAL_FACTOR          					  ( "RecoverPersonalFactor",         	    -100, -100),
	POM_SYNCHRONIZE_REVOKED_LF          					  ( "SynchronizeRevoked##LF",       	    -100, -100),
	/**
	 * This constant shares oldValue 22 with EOM_SYNCHRONIZE_MERGED_LF above it. create(int)
	 * therefore never returns it, and it is reached only through create(String) with
	 * "SynchronizeDeleted##LF", or by direct reference.
	 */
	EOM_SYNCHRONIZE_DELETED_LF          					  ( "SynchronizeDeleted##LF",           	      22,   36),
	POM_ENABLE_LOCAL_INPUT         							  ( "EnableLocalInput",            			 23,   37),
	POM_DISABLE_LOCAL_INPUT        							  ( "DisableLocalInput",           			 24,   38),
	POM_LOCAL_DUAL_USE               						  ( "LocalDualUse",         			    25, 	39),
	POM_PEIG_LOCAL_LINK                						  ( "PeigLocalLink",               			 26,   41),
	/**
	 * The text begins with a digit but is still compared as plain text. create(String) never
	 * parses numbers, so create("27") yields POM_UNKNOWN. A numeric code held as a string must be
	 * converted and passed to create(int) instead.
	 */
	EOM_PEIG_LOCAL_LINK_2               					  ( "2##LL",               					    27,   42),
	POM_PEIG_LOCAL_LINK_WAIT         						  ( "Wait##LL",           					    28,   43),
	POM_PEIG_LOCAL_LINK_END             					  ( "End##LL",           					   29,   44),
	POM_PEIG_MOVED_LOCAL_LINK         						  ( "PeigMovedLocalLink",     				  -100, -100),
	/**
	 * The text here spells the constant's own name, so create("eom_lf_conflict") resolves to it
	 * with case ignored. For the other constants the text differs from the name, so name() cannot
	 * be used in place of getValue().
	 */
	EOM_LF_CONFLICT                        					  ( "EOM_LF_CONFLICT",            				32, -100),
	/**
	 * Only oldAIMValue carries a real number here (7), while oldValue is -100. create(int)
	 * compares oldValue alone, so create(7) does not return this constant, and nothing in the enum
	 * looks constants up by oldAIMValue.
	 */
	POM_LINK_TO_IDENTITY       							 	 ( "LinkToIdentity", 							-100,    7),
	POM_AIM_PPO_RESULT			   							 ( "PPOresult",                   				-100,   11),
	/*-----------------Begin of Peig management methods -----------------*/
	POM_AIM_READ               							 	 ( "AIMread",            						-100, 	12),
	/**
	 * These constants hold oldAIMValue numbers 23 to 26 but share oldValue -100. By number they
	 * are indistinguishable to create(int), so callers must resolve them by text.
	 */
	POM_AIM_READ_MY_PEIGS_ID   							 	 ( "ReadMyPeigsId",            					-100, 	23),
	POM_AIM_ACTIVATE_MY_PEIG   							 	 ( "ActivateMyPeig",            				-100, 	24),
	POM_AIM_DEACTIVATE_MY_PEIG 							 	 ( "DeactivateMyPeig",            				-100, 	25),
	POM_AIM_REVOKE_MY_PEIG     							 	 ( "RevokeMyPeig",            					-100, 	26),
	/**
	 * From here on, most constants carry -100 in both columns, and create(String) is the only
	 * lookup that tells them apart.
	 */
	POM_AIM_READ_OTHER_PEIGS_ID   	 						 ( "ReadOtherPeigsId",            				-100, 	-100),
	POM_AIM_ACTIVATE_OTHER_PEIG   							 ( "ActivateOtherPeig",            				-100, 	-100),
	POM_AIM_DEACTIVATE_OTHER_PEIG 							 ( "DeactivateOtherPeig",            			-100, 	-100),
	POM_AIM_REVOKE_OTHER_PEIG     							 ( "RevokeOtherPeig",            				-100, 	-100),
	POM_AIM_PING_REMOTE_AIM       		                     ( "PingRemoteAim",           					-100, 	-100),
	/*------------------ Begin of Security config methods ------------- */
	POM_READ_SECURITY_OPERATION_STATUS      				  ( "ReadSecurityOperationStatus",            -100, -100),
	/**
	 * Every text below is unique only if no two constants repeat it. If a duplicate were ever
	 * added, create(String) would silently return the one declared earlier.
	 */
	POM_ENFORCE_CHANGE                      				  ( "EnforceChange",                          -100, -100),
	POM_SUPPRESS_ANTICOPY                   				  ( "SuppressAnticopy",                       -100, -100),
	POM_READ_SECURITY_PROFILES 								  ( "ReadSecurityProfiles",                   -100, -100),
	POM_READ_SECURITY_PROFILE_DETAILS 						  ( "ReadSecurityProfileDetails",             -100, -100),
	POM_READ_SECURITY_PROFILE_TEMPLATE_NAMES 				  ( "ReadSecurityProfileTemplateNames",       -100, -100),
	POM_READ_SECURITY_PROFILE_TEMPLATE 						  ( "ReadSecurityProfileTemplate",            -100, -100),
	POM_READ_SECURITY_PROFILE_PRIORITIES_IMAGE 			   	  ( "ReadSecurityProfilePrioritiesImage",     -100, -100),
	POM_SECURITY_PROFILE_EXISTS 						      ( "SecurityProfileExists",     	          -100, -100),
	POM_CREATE_SECURITY_PROFILE 						      ( "CreateSecurityProfile",      	          -100, -100),
	POM_UPDATE_SECURITY_PROFILE 						      ( "UpdateSecurityProfile",                  -100, -100),
	POM_UPDATE_SECURITY_PROFILE_PRIORITY 			          ( "UpdateSecurityProfilePriority",          -100, -100),
	POM_DELETE_SECURITY_PROFILE 				        	  ( "DeleteSecurityProfile",                  -100, -100),
	POM_READ_TRUSTED_AIMS 									  ( "ReadTrustedAims",                        -100, -100),
	POM_READ_MESSAGE_STATISTICS 						      ( "ReadMessageStatistics",                  -100, -100),
	POM_CREATE_TRUSTED_AIM 									  ( "CreateTrustedAim",                       -100, -100),
	POM_DELETE_TRUSTED_AIM  								  ( "DeleteTrustedAim",                       -100, -100),
	POM_UPLOAD_TRUSTED_AIM_CERTIFICATE 						  ( "UploadTrustedAimCertificate",            -100, -100),
	POM_ENABLE_TRUST 										  ( "EnableTrust",                            -100, -100),
	POM_DISABLE_TRUST 								   	 	  ( "DisableTrust",                   	      -100, -100),
	POM_ENABLE_SIGNATURE_VERIFICATION 						  ( "EnableSignatureVerification",            -100, -100),
	POM_DISABLE_SIGNATURE_VERIFICATION 					   	  ( "DisableSignatureVerification",           -100, -100),
	POM_READ_HOME_TRUSTED_AIMS 								  ( "ReadHomeTrustedAims",                    -100, -100),
	POM_CREATE_HOME_TRUSTED_AIM 							  ( "CreateHomeTrustedAim",                   -100, -100),
	POM_UPDATE_HOME_TRUSTED_AIM 							  ( "UpdateHomeTrustedAim",                   -100, -100),
	POM_DELETE_HOME_TRUSTED_AIM 							  ( "DeleteHomeTrustedAim",                   -100, -100),
	POM_READ_SIGNED_AIMS 									  ( "ReadSignedAims",                         -100, -100),
	POM_CREATE_SIGNED_AIM 									  ( "CreateSignedAim",                        -100, -100),
	POM_DELETE_SIGNED_AIM 									  ( "DeleteSignedAim",                        -100, -100),
	POM_ENABLE_SIGN 										  ( "EnableSign",                             -100, -100),
	POM_DISABLE_SIGN 										  ( "DisableSign",                            -100, -100),
	POM_READ_TLS_CERTIFICATES 					       		  ( "ReadTlsCertificates",                    -100, -100),
	POM_CERT_ID_EXISTS 										  ( "CertIdExists",                           -100, -100),
	POM_CREATE_TLS_CERTIFICATE 								  ( "CreateTlsCertificate",                   -100, -100),
	POM_UPDATE_TLS_CERTIFICATE 								  ( "UpdateTlsCertificate",                   -100, -100),
	POM_DELETE_TLS_CERTIFICATE 							   	  ( "DeleteTlsCertificate",                   -100, -100),
	POM_ENABLE_ENFORCEMENT 						 		   	  ( "EnableEnforcement",                      -100, -100),
	POM_DISABLE_ENFORCEMENT 				 			   	  ( "DisableEnforcement",                     -100, -100),
	POM_READ_SERVER_COMMANDS 					       		  ( "ReadServerCommands",                     -100, -100),
	POM_READ_SERVER_COMMAND 					       		  ( "ReadServerCommand",                      -100, -100),
	POM_CREATE_SERVER_COMMAND 								  ( "CreateServerCommand",                    -100, -100),
	POM_UPDATE_SERVER_COMMAND 								  ( "UpdateServerCommand",                    -100, -100),
	POM_UPLOAD_SERVER_COMMAND_CERTIFICATE 						  ( "UploadServerCommandCertificate",     -100, -100),
	POM_UPLOAD_SERVER_COMMAND_ICON 						   	  ( "UploadServerCommandIcon",                -100, -100),
	POM_IMPORT_SERVER_COMMANDS 								  ( "ImportServerCommands",                   -100, -100),
	POM_IMPORT_SERVER_COMMAND 								  ( "ImportServerCommand",                 	  -100, -100),
	POM_GENERATE_UDI 										  ( "GenerateUdi",                            -100, -100),
	POM_UDI_EXISTS 									   		  ( "UdiExists",                              -100, -100),
	POM_UDI_DELETED 										  ( "UdiDeleted",                             -100, -100),
	POM_READ_UDIS 									   		  ( "ReadUdis",                               -100, -100),
	POM_READ_ALL_EVENTS 								 	  ( "ReadAllEvents",                          -100, -100),
	POM_READ_EVENTS_BY_ADMIN 			     					  ( "ReadEventsByAdmin",                      -100, -100),
	POM_READ_EVENT_STATISTICS 							      ( "ReadEventStatistics",                    -100, -100),
	POM_READ_STATISTICS 									  ( "ReadStatistics",                         -100, -100),
	POM_READ_DATA 									   		  ( "ReadData",                               -100, -100),
	POM_WRITE_DATA 									   		  ( "WriteData",                              -100, -100),
	POM_READ_ROLES 									   		  ( "ReadRoles",                              -100, -100),
	POM_WRITE_ROLES 									 	  ( "WriteRoles",                      	      -100, -100),
	POM_UNAUTHORIZE_PEIG 									  ( "UnauthorizePeig",                        -100, -100),
	POM_AUTHORIZE_PEIG 									   	  ( "AuthorizePeig",                          -100, -100),
	POM_READ_EVENTS 									 	  ( "ReadEvents",                      	      -100, -100),
	POM_READ_TRUSTED_AIM_SPIDS 							      ( "ReadTrustedAimSpids",                    -100, -100),
	POM_VERIFY_MESSAGE              							( "VerifyMessage",             			  -100, -100),
	/**
	 * The part after "##" belongs to the matched string like any other characters.
	 * create("fixcode##mgmt") resolves here, while create("FixCode") yields POM_UNKNOWN.
	 */
	POM_PEIG_FIX_CODE                 							( "FixCode##MGMT",             			  -100, -100),
	/*------------------	S y n c h r o n i z e		b l o c k	--------*/
	POM_SYNCHRONIZE_GET_PEIG_MAP                                ( "Synchronize##GetPeigMap",                -100, -100),
	POM_SYNCHRONIZE_UPDATE_PEIG_MAP                             ( "Synchronize##UpdatePeigMap",             -100, -100),
	POM_SYNCHRONIZE_AIM_LIST                                    ( "Synchronize##AimList",                   -100, -100),
	POM_SYNCHRONIZE_REVOKED_PEIG                                ( "Synchronize##RevokedPeig",           	-100, -100),
	POM_SYNCHRONIZE_ACTIVATED_PEIG                              ( "Synchronize##ActivatedPeig",             -100, -100),
	POM_SYNCHRONIZE_MY_ACTIVATION		                        ( "Synchronize##MyActivation",              -100, -100),
	POM_SYNCHRONIZE_DEACTIVATED_PEIG                            ( "Synchronize##DeactivatedPeig",           -100, -100),
	POM_SYNCHRONIZE_MY_DEACTIVATION                             ( "Synchronize##MyDeactivation",            -100, -100),
	POM_SYNCHRONIZE_MY_REVOCATION                               ( "Synchronize##MyRevocation",           	-100, -100),
	POM_SYNCHRONIZE_GUI_REVOCATION                              ( "Synchronize##GuiRevocation",          	-100, -100),
	POM_SYNCHRONIZE_REVOKED_LINKED_PEIG                         ( "Synchronize##RevokedLinkedPeig",         -100, -100),
	POM_SYNCHRONIZE_ACTIVATED_LINKED_PEIG                       ( "Synchronize##ActivatedLinkedPeig",       -100, -100),
	POM_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG                     ( "Synchronize##DeactivatedLinkedPeig",    	-100, -100),
	POM_PEIG_SYNCHRONIZE_REVOKED_PEIG                           ( "PeigSynchronize##RevokedPeig",           -100, -100),
	POM_PEIG_SYNCHRONIZE_ACTIVATED_PEIG                         ( "PeigSynchronize##ActivatedPeig",         -100, -100),
	POM_PEIG_SYNCHRONIZE_DEACTIVATED_PEIG                       ( "PeigSynchronize##DeactivatedPeig",       -100, -100),
	POM_PEIG_SYNCHRONIZE_REVOKED_LINKED_PEIG                    ( "PeigSynchronize##RevokedLinkedPeig",     -100, -100),
	POM_PEIG_SYNCHRONIZE_ACTIVATED_LINKED_PEIG                  ( "PeigSynchronize##ActivatedLinkedPeig",   -100, -100),
	POM_PEIG_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG                ( "PeigSynchronize##DeactivatedLinkedPeig",	-100, -100),
	POM_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA                   ( "Synchronize##IdentityLinkedUserData",    -100, -100),
	POM_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA                   ( "Synchronize##OneTimeLinkedUserData",     -100, -100),
	POM_PEIG_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA              ( "PeigSynchronize##IdentityLinkedUserData",-100, -100),
	POM_PEIG_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA              ( "PeigSynchronize##OneTimeLinkedUserData", -100, -100),
	POM_SYNCHRONIZE_MY_IDENTITY_LINKED_USER_DATA                ( "Synchronize##MyIdentityLinkedUserData",  -100, -100),
	POM_SYNCHRONIZE_MY_ONE_TIME_LINKED_USER_DATA                ( "Synchronize##MyOneTimeLinkedUserData",  	-100, -100),
	POM_SYNCHRONIZE_PING                                        ( "Synchronize##Ping",                      -100, -100),
	POM_PEIG_SYNCHRONIZE_PING                                   ( "PeigSynchronize##Ping",                  -100, -100),
	POM_SYNCHRONIZE_REMOTE_AIM_LIST                             ( "Synchronize##RemoteAimList",             -100, -100),
	POM_SYNCHRONIZE_CLEANUP_PEIG_MAP                            ( "Synchronize##CleanupPeigMap",            -100, -100),
	/*------------------	e	n	d	--	S y n c h r o n i z e		b l o c k	--------*/

	POM_VERIFY_REVOCATION   						        ( "VerifyRevocation",                       -100, -100),
	/**
	 * Matching is exact apart from letter case, with no trimming. " SetAprovedMyUdi" with a
	 * leading space yields POM_UNKNOWN, so callers must send each text exactly as written in this
	 * list.
	 */
	POM_SET_APROVED_MY_UDI   								( "SetAprovedMyUdi",                        -100, -100),
	POM_SET_APROVED_UDI   									( "SetAprovedUdi",                          -100, -100),
	POM_SET_APROVED_OTHERS_UDI   							( "SetAprovedOthersUdi",                    -100, -100),
	POM_FIRST_SET_APROVED_MY_UDI   							( "FirstSetAprovedMyUdi",                   -100, -100),
	POM_FIRST_SET_APROVED_UDI   							( "FirstSetAprovedUdi",                     -100, -100),
	POM_FIRST_SET_APROVED_OTHERS_UDI   						( "FirstSetAprovedOthersUdi",               -100, -100),
	POM_CREATE_COMFORT_FACTOR_REFERENCE                     ( "CreateComfortFactorReference", 	        -100, -100),
	POM_REMOVE_COMFORT_FACTOR_REFERENCE 					( "RemoveComfortFactorReference",    		-100, -100),
	/*----------------------------------------------------------------------------------
	  Start	of Identity link operations------- 
	  ----------------------------------------------------------------------------------
	*/
	POM_IDENTITY_LINK 								     	 ( "IdentityLink",                 			-100, -100),
	/**
	 * create(String) stops at the first full match, so "IdentityLink" resolves to
	 * POM_IDENTITY_LINK and never to POM_IDENTITY_LINK_WITH_INIT, whose text merely starts with
	 * the same letters.
	 */
	POM_IDENTITY_LINK_WITH_INIT 						  	 ( "IdentityLinkWithInit",         			-100, -100), 
	POM_DELETE_IDENTITY_LINK   							  	 ( "DeleteIdentityLink",             		-100, -100),
	POM_REPLICA_IDENTITY_LINK   							 ( "ReplicaIdentityLink",             		-100, -100),
	POM_SYNC_MY_IDENTITY_LINKED_USER_DATA 					 ( "SyncMyIdentityLinkedUserData",   		-100, -100),
	POM_SYNC_OTHERS_IDENTITY_LINKED_USER_DATA 				 ( "SyncOthersIdentityLinkedUserData", 		-100, -100),
	POM_LIST_MY_LINKED_AIMS   							  	 ( "ListMyLinkedAims",             			-100, -100),
	POM_LIST_OTHERS_LINKED_AIMS   							 ( "ListOthersLinkedAims",           		-100, -100),
	POM_SYNC_MYSELF_IDENTITY_LINKED_USER_DATA 				 ( "SyncMyselfIdentityLinkedUserData", 		-100, -100),
	POM_SYNC_MYSELF_OTHERS_IDENTITY_LINKED_USER_DATA 		 ( "SyncMyselfOthersIdentityLinkedUserData",-100, -100),
	/*----------------------------------------------------------------------------------
	  End   of Identity link operations-------
	  ----------------------------------------------------------------------------------
	*/
	/*----------------------------------------------------------------------------------
	  Start	of 1TLP User Data link operations------- 
	  ----------------------------------------------------------------------------------
	*/
	POM_ONE_TIME_LINK 										 ( "OneTimeLink",                 			-100, -100),
	POM_ONE_TIME_LINK_WITH_INIT 						  	 ( "OneTimeLinkWithInit",         			-100, -100), 
	POM_SYNC_MY_ONE_TIME_LINKED_USER_DATA 				     ( "SyncMyOneTimeLinkedUserData",   		-100, -100),
	POM_SYNC_OTHERS_ONE_TIME_LINKED_USER_DATA 				 ( "SyncOthersOneTimeLinkedUserData",		-100, -100),
	POM_SYNC_MYSELF_ONE_TIME_LINKED_USER_DATA 				 ( "SyncMyselfOneTimeLinkedUserData", 		-100, -100),
	POM_SYNC_MYSELF_OTHERS_ONE_TIME_LINKED_USER_DATA 		 ( "SyncMyselfOthersOneTimeLinkedUserData", -100, -100),
	/*----------------------------------------------------------------------------------
	  End   of 1TLP User Data link operations-------
	  ----------------------------------------------------------------------------------
	*/
	POM_ENABLE_OTHERS_CRYPTOMATERIAL_REFRESH					 ( "EnableOtherCryptomaterialRefresh",   	-100, -100),
	POM_SYNCHRONIZE_REMOVED_AIM           ( "Synchronize##RemovedAim",              				-100, -100),	
	/**
	 * Execute## and Synchronize## texts with the same suffix stay distinct constants. For example,
	 * "Execute##AimRemove" and "Synchronize##RemovedAim" each resolve only to themselves.
	 */
	POM_EXECUTE_AIM_REMOVE                ( "Execute##AimRemove",              						-100, -100),
	POM_EXECUTE_AIM_REPLICA_REMOVE        ( "Execute##AimReplicaRemove",              				-100, -100),
	POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION        ( "Synchronize##PersonalFactorRevocation",     -100, -100),	
	POM_EXECUTE_PERSONAL_FACTOR_INIT      ( "Execute##PersonalFactorInit",      					-100, -100),
	POM_LIST_MY_MAPPED_AIMS				  ( "ListMyMappedAims",              						-100, -100),
	POM_REFRESH_ENCRYPTION_KEYS               ( "RefreshEncryptionKeys",              					 -100, -100),
	POM_AUTHENTICATED_ENCRYPT 				  ( "AuthenticatedEncrypt",									-100, -100),	
	POM_AUTHENTICATED_DECRYPT 				  ( "AuthenticatedDecrypt",									-100, -100),
	POM_AUTHENTICATED_READ_KEY			 	  ( "AuthenticatedReadKey",									-100, -100),
	POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY	  ( "AuthenticatedDecryptWithReadKey",						-100, -100),
	POM_AUTHENTICATED_ENCRYPT_WITH_LF 		  ( "AuthenticatedEncryptWithLf",							-100, -100),		
	POM_AUTHENTICATED_DECRYPT_WITH_LF 		  ( "AuthenticatedDecryptWithLf",							-100, -100),
	POM_AUTHENTICATED_READ_KEY_WITH_LF	 	  ( "AuthenticatedReadKeyWithLf",							-100, -100),
	POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY_WITH_LF  ( "AuthenticatedDecryptWithReadKeyWithLf",			-100, -100),	
	POM_AUTHENTICATED_INIT_SSH_KEY 						( "AuthenticatedInitSshKey",                            -100, -100),
	POM_AUTHENTICATED_INIT_SSH_KEY_WITH_LF 				( "AuthenticatedInitSshKeyWithLf",                      -100, -100),
	POM_AUTHENTICATED_READ_SSH_KEY 						( "AuthenticatedReadSshKey",                            -100, -100),
	POM_AUTHENTICATED_READ_SSH_KEY_WITH_LF 				( "AuthenticatedReadSshKeyWithLf",                      -100, -100),		
	POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI 				( "AuthorizedOTPinURI",                            -100, -100),
	POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI_WITH_LF 	( "AuthorizedOTPinURIwithLf",                      -100, -100),

	/**
	 * Both template constants take part in lookups like any other, so create("templatea") returns
	 * POM_TEMPLATE_A.
	 */
	POM_TEMPLATE_A 				                            ( "TemplateA",                      -100, -100),
	POM_TEMPLATE_B 				                            ( "TemplateB",                      -100, -100),
	
	POM_SYNCHRONIZE_BROWSER_CONTROL							( "Synchronize##BrowserControl",		             -100, -100),
	/**
	 * This text uses the "SynchronizeReplica##" prefix even though the constant name has no
	 * REPLICA. create("Synchronize##BrowserVariables") therefore yields POM_UNKNOWN.
	 */
	POM_SYNCHRONIZE_BROWSER_VARIABLES						( "SynchronizeReplica##BrowserVariables",   -100, -100),
	POM_WRITE_BROWSER_VARIABLES							    ( "Write##BrowserVariables",	 	     		  -100, -100),
	POM_READ_BROWSER_VARIABLES							    ( "Read##BrowserVariables",              	  -100, -100),
	POM_DECRYPT_BROWSER_VARIABLES							( "Decrypt##BrowserVariables",				  -100, -100),
	@Deprecated POM_AIM_WRITE_MY_BROWSER_CONTROL            ( "WriteMyBrowserControl",      	          -100, -100),
	@Deprecated POM_AIM_WRITE_BROWSER_CONTROL               ( "WriteBrowserControl",          			  -100, -100),
	@Deprecated POM_AIM_WRITE_OTHER_BROWSER_CONTROL         ( "WriteOtherBrowserControl",               -100, -100),
	@Deprecated POM_AIM_WRITE_MY_BROWSER_VARIABLE           ( "WriteMyBrowserVariable",                 -100, -100),
	@Deprecated POM_AIM_WRITE_OTHER_BROWSER_VARIABLE        ( "WriteOtherBrowserVariable",              -100, -100),

	/**
	 * As elsewhere, the text must be sent exactly as spelled here for create(String) to resolve
	 * it.
	 */
	POM_SYNCHRONIZATION_REQUEST								( "Synchronize##SynchronizationReqest", -100, -100),

	POM_SMS_PROOFING										( "SmsProofing", -100, -100),

	POM_SYNCHRONIZE_NEW_RF				                    ( "SynchronizeNew##RF",                     -100, -100),
	POM_SYNCHRONIZE_REPLICA_RF			                    ( "SynchronizeReplica##RF",                 -100, -100),
	POM_SYNCHRONIZE_REPLICA_RF_FINAL	                    ( "SynchronizeReplicaFinal##RF",            -100, -100),
	
	POM_SYNCHRONIZE_REINIT_RF				                ( "SynchronizeReinit##RF",                  -100, -100),
	POM_SYNCHRONIZE_RF_ACK				                    ( "SynchronizeReplica##RfAck",              -100, -100),
	POM_DUMMY								                ( "Dummy",                                  -100, -100),	
	POM_PEIG_IDENTITY_LINK_END                          ( "End##IdLink",                            -100, -100),	
	POM_SET_MY_ASSET_CONTROL 								  ( "SetMyAssetControl",                      -100, -100),
	POM_SET_OTHER_ASSET_CONTROL 							  ( "SetOtherAssetControl",                   -100, -100),
	/**
	 * These texts use a single '#' and differ only after it, so the whole-string match separates
	 * them. "setsheduledpfverification#DAILY" resolves to the DAILY constant, while
	 * "SetSheduledPfVerification#" alone yields POM_UNKNOWN.
	 */
	POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY		( "SetSheduledPfVerification#daily",        -100, -100),
	POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY	( "SetSheduledPfVerification#weekly",       -100, -100),
	POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY	( "SetSheduledPfVerification#biweekly",      -100, -100),
	POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY	( "SetSheduledPfVerification#monthly",       -100, -100),
	POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST		( "SetSheduledPfVerification#test",       	-100, -100),
	POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE		( "SetSheduledPfVerification#none",         -100, -100),

	POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM					( "Synchronize##NewRedundantHomeAim",       -100, -100),
	/**
	 * Like the other deprecated constants, this one still resolves through create(String) with its
	 * text.
	 */
	@Deprecated POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM_ACK	( "Synchronize##NewRedundantHomeAimAck",    -100, -100),
	POM_READ_HOME_AIM_LIFE_STATUS							( "Read##HomeAimLifeStatus",                -100, -100),
	POM_SYNCHRONIZE_REDUNDANT_HOME_AIM						( "Synchronize##RedundantHomeAim",          -100, -100),
	
	/**
	 * The R4 constants come in request and response pairs whose texts differ only by the
	 * "Response" suffix. Each half of a pair resolves to its own constant, because the entire
	 * string must match.
	 */
	POM_R4_REQUEST_OPERATION								( "R4##RequestOperation",                          -100, -100),
	POM_R4_REQUEST_OPERATION_RESPONSE                		( "R4##RequestOperationResponse",                  -100, -100),
	POM_R4_GET_PSL_ATTRIBUTES								( "R4##GetPslAttributes",                          -100, -100),
	POM_R4_GET_PSL_ATTRIBUTES_RESPONSE                		( "R4##GetPslAttributesResponse",                  -100, -100),

	POM_R4_EXECUTE_PERSONAL_OBJECT                     ( "R4##ExecutePersonalObject",               -100, -100),
	POM_R4_EXECUTE_PERSONAL_OBJECT_RESPONSE            ( "R4##ExecutePersonalObjectResponse",       -100, -100),
	POM_R4_CLOSE_SESSION       							( "R4##CloseSession",               -100, -100),
	POM_R4_CLOSE_SESSION_RESPONSE            			( "R4##CloseSessionResponse",       -100, -100),		
	/**
	 * This semicolon closes the constant list. Java requires the constants to come before the
	 * fields, constructor and methods that follow.
	 */
	;
	

	/**
	 * The text form compared by create(String). It is null only for POM_UNKNOWN.
	 */
	private String value;
	/**
	 * The numeric form compared by create(int). -1 appears only on POM_UNKNOWN, while -100 is
	 * shared by many constants.
	 */
	private int oldValue;
	/**
	 * Stored and exposed through getOldAIMValue(), but neither create overload reads it.
	 */
	private int oldAIMValue;
	
	/**
	 * Runs once per constant while the enum class initializes. The three arguments are stored as
	 * given, and nothing in the enum reassigns them afterwards.
	 */
	private PeigObjectMethod ( String value, int oldValue, int oldAIMValue){
		this.value = value;
		this.oldValue = oldValue;
		this.oldAIMValue = oldAIMValue;
	}

	/**
	 * Returns null for POM_UNKNOWN, so callers that print or compare the result must allow for
	 * null.
	 */
	public String getValue(){
		return value;
	}
	
	/**
	 * Returns -100 for many constants, so this number alone does not identify a single constant.
	 */
	public int getOldValue(){
		return oldValue;
	}
	
	/**
	 * Gives the number from the third constructor argument. Constants share it just as they share
	 * oldValue, for example 36 on two constants and -100 on many.
	 */
	public int getOldAIMValue(){
		return oldAIMValue;
	}

	/**
	 * Walks values() in declaration order and returns the first constant whose text equals the
	 * argument, ignoring case. Null input or no match gives POM_UNKNOWN. The cost grows with the
	 * number of constants, because values() copies the whole array on each call before scanning
	 * it.
	 */
	public static PeigObjectMethod create(String text){
		// Without this guard, the call on a null text below would throw NullPointerException. Here
		// a null text instead falls through to POM_UNKNOWN.
		if (text != null) {
			for (PeigObjectMethod x : PeigObjectMethod.values()) {
				// The argument order is deliberate: the incoming text is the receiver and the
				// constant's text is the argument. POM_UNKNOWN's null text then compares as false
				// instead of throwing. Reversing the call would throw on that first constant.
				if (text.equalsIgnoreCase(x.getValue())) {
					return x;
				}
			}
		}
		// Reached when the text is null, empty or unmatched, for example "Initialize", which
		// matches nothing.
		return PeigObjectMethod.POM_UNKNOWN;
	}
	
	/**
	 * Scans in declaration order for the first constant whose oldValue equals the argument.
	 * create(2) gives POM_READ, create(22) gives EOM_SYNCHRONIZE_MERGED_LF and create(-100) gives
	 * POM_CONFIRM_LF_SYNCHRONIZATION.
	 */
	public static PeigObjectMethod create(int value){
		for (PeigObjectMethod x : PeigObjectMethod.values()) {
			// Only oldValue is compared, so a number that exists solely as an oldAIMValue, such as
			// 7 or 12, falls through to POM_UNKNOWN.
			if (value == x.getOldValue()) {
				return x;
			}
		}
		// Reached for any number no constant holds as oldValue, such as 7 or 1000. A primitive int
		// cannot be null, so there is no null case here.
		return PeigObjectMethod.POM_UNKNOWN;
	}
}
