/*
 * Exposes each UI text through a getter that looks up one fixed key in the language table selected
 * by the inherited setLanguage. Every getter reads the strings field at call time, so switching
 * languages changes later results without rebuilding this object. Until setLanguage runs, strings
 * is the empty table created by BaseMessages, so every getter returns null. A key missing from the
 * selected table also gives null.
 */
package com.dralenia.lang;

public final class Messages extends BaseMessages {

	/**
	 * The set is only stored by the superclass and no table is chosen here, so setLanguage must be
	 * called before the getters return text.
	 */
	public Messages(LangSet set) {
		super(set);
	}
	
	/**
	 * Hashtable.get matches keys exactly and case-sensitively, so each literal in these getters
	 * must equal the key as written in the exported table.
	 */
	public final String getCancel() {
		return strings.get("cancel");
	}

	public final String getCertificateError() {
		return strings.get("certificate_error");
	}
	
	public final String getConnectionError() {
		return strings.get("connection_error");
	}
	
	/**
	 * This key is camel case, unlike the snake_case keys around it; the table entry must use the
	 * same form or the getter returns null.
	 */
	public final String getContinueKey() {
		return strings.get("continueKey");
	}
	
	public final String getJoinWorkspace() {
		return strings.get("join_workspace");
	}

	/**
	 * The lf_ getters below share a key prefix, but each resolves on its own, so a missing entry
	 * affects only its own getter.
	 */
	public final String getLfAllowMerge() {
		return strings.get("lf_allow_merge");
	}

	public final String getLfChangeFailed() {
		return strings.get("lf_change_failed");
	}

	public final String getLfChangeSuccess() {
		return strings.get("lf_change_success");
	}

	public final String getLfKeyboardConfirm() {
		return strings.get("lf_keyboard_confirm");
	}
	
	public final String getLfKeyboardCreate() {
		return strings.get("lf_keyboard_create");
	}
	
	public final String getLfKeyboardCreateHint() {
		return strings.get("lf_keyboard_create_hint");
	}
	
	public final String getLfKeyboardSecondEnterFailed() {
		return strings.get("lf_keyboard_second_enter_failed");
	}
	
	public final String getLfKeyboardVerify() {
		return strings.get("lf_keyboard_verify");
	}
	
	public final String getLfKeyboardVerifyTitle() {
		return strings.get("lf_keyboard_verify_title");
	}
	
	public final String getLfPictureKb() {
		return strings.get("lf_picture_kb");
	}
	
	public final String getLfPinKb() {
		return strings.get("lf_pin_kb");
	}
	
	/**
	 * The _1 and _2 suffixes name separate entries, not positions inside one text, so each of the
	 * four recovery getters here needs its own entry.
	 */
	public final String getLfRecoveryText1() {
		return strings.get("lf_recovery_text_1");
	}

	public final String getLfRecoveryText2() {
		return strings.get("lf_recovery_text_2");
	}

	public final String getLfRecoveryTitle1() {
		return strings.get("lf_recovery_title_1");
	}

	public final String getLfRecoveryTitle2() {
		return strings.get("lf_recovery_title_2");
	}

	/**
	 * Short keys such as this one are used as they stand; the getter adds no mapping beyond the
	 * literal lookup.
	 */
	public final String getMessageAw() {
		return strings.get("message_aw");
	}
	
	public final String getMessageClosedMeetingRoom() {
		return strings.get("message_closed_meeting_room");
	}
	
	public final String getMessageCommunicationTimeOut() {
		return strings.get("message_communication_time_out");
	}

	public final String getMessageDuplicitIdentity() {
		return strings.get("message_duplicit_identity");
	}

	public final String getMessageDuplicitMeetingRoom() {
		return strings.get("message_duplicit_meeting_room");
	}
	
	public final String getMessageFsp() {
		return strings.get("message_fsp");
	}
	
	public final String getMessageGlobalReplicaRequired() {
		return strings.get("message_global_replica_required");
	}

	public final String getMessageHomeaimError() {
		return strings.get("message_homeaim_error");
	}
	
	public final String getMessageLockedId() {
		return strings.get("message_locked_id");
	}

	public final String getMessageMct() {
		return strings.get("message_mct");
	}
	
	public final String getMessageMet() {
		return strings.get("message_met");
	}
	
	public final String getMessageMi() {
		return strings.get("message_mi");
	}
		
	public final String getMessageMissingIdentity() {
		return strings.get("message_missing_identity");
	}
	
	public final String getMessageMissingOffLineReference() {
		return strings.get("message_missing_off_line_reference");
	}	
	
	public final String getMessageMre() {
		return strings.get("message_mre");
	}
	
	public final String getMessageMwe() {
		return strings.get("message_mwe");
	}
	
	public final String getMessageObsoleteOtherPeig() {
		return strings.get("message_obsolete_other_peig");
	}
	
	public final String getMessageObsoleteThisPeig() {
		return strings.get("message_obsolete_this_peig");
	}
	
	/**
	 * message_ok is a separate key from the ok read by getOk, so the two getters can return
	 * different texts.
	 */
	public final String getMessageOk() {
		return strings.get("message_ok");
	}

	public final String getMessagePfsp() {
		return strings.get("message_pfsp");
	}
	
	public final String getMessageRdf() {
		return strings.get("message_rdf");
	}

	public final String getMessageReplicaImpossible() {
		return strings.get("message_replica_impossible");
	}
	
	public final String getMessageReplicaRut() {
		return strings.get("message_replica_rut");
	}
	
	public final String getMessageReplicaUrm() {
		return strings.get("message_replica_urm");
	}
	
	public final String getMessageReplicaUtr() {
		return strings.get("message_replica_utr");
	}
	
	public final String getMessageReplicaVerification() {
		return strings.get("message_replica_verification");
	}
	
	/**
	 * The literal is matched as spelled here. Renaming the method leaves the lookup unchanged,
	 * while changing the literal needs the same change in the table data.
	 */
	public final String getMessageSeconaryCommunicationError() {
		return strings.get("message_seconary_communication_error");
	}
	
	public final String getMessageSecondarySynchronizationFailed() {
		return strings.get("message_secondary_synchronization_failed");
	}
	
	public final String getMessageUfo() {
		return strings.get("message_ufo");
	}
	
	/**
	 * The message_umsg_ keys are three independent entries, and nothing here falls back from one
	 * to another when one is absent.
	 */
	public final String getMessageUmsgCr() {
		return strings.get("message_umsg_cr");
	}	
	
	public final String getMessageUmsgPc() {
		return strings.get("message_umsg_pc");
	}
	
	public final String getMessageUmsgSsp() {
		return strings.get("message_umsg_ssp");
	}
	
	public final String getMessageUmv() {
		return strings.get("message_umv");
	}

	public final String getMessageUnknownMeetingRoom() {
		return strings.get("message_unknown_meeting_room");
	}

	public final String getMessageUnknownSecondaryServiceProvider() {
		return strings.get("message_unknown_secondary_service_provider");
	}	
	
	public final String getMessageUnknownUser() {
		return strings.get("message_unknown_user");
	}

	public final String getMessageUnvalidId() {
		return strings.get("message_unvalid_id");
	}

	public final String getMessageUsp() {
		return strings.get("message_usp");
	}
	
	/**
	 * getNo and getYes read the plain keys no and yes, so they share nothing with any message_
	 * prefixed entry.
	 */
	public final String getNo() {
		return strings.get("no");
	}
	
	public final String getNoActivity() {
		return strings.get("no_activity");
	}
	
	public final String getNotFound() {
		return strings.get("not_found");
	}
	
	public final String getOk() {
		return strings.get("ok");
	}
	
	public final String getPcCreateNow() {
		return strings.get("pc_create_now");
	}
	
	public final String getPcCreateNowText() {
		return strings.get("pc_create_now_text");
	}
	
	/**
	 * These peig_recovery keys are distinct from the lf_recovery keys above, even though the
	 * method names run parallel.
	 */
	public final String getPeigRecoveryText1() {
		return strings.get("peig_recovery_text_1");
	}

	public final String getPeigRecoveryText2() {
		return strings.get("peig_recovery_text_2");
	}

	public final String getPeigRecoveryTitle1() {
		return strings.get("peig_recovery_title_1");
	}

	public final String getPeigRecoveryTitle2() {
		return strings.get("peig_recovery_title_2");
	}
	
	public final String getQrError() {
		return strings.get("qr_error");
	}

	public final String getQrScan() {
		return strings.get("qr_scan");
	}

	public final String getReadValuesError() {
		return strings.get("read_values_error");
	}

	/**
	 * Each reason_failure_ getter reads one entry. Callers pick a reason by choosing the getter,
	 * since no key is built from a variable here.
	 */
	public final String getReasonFailureCommError() {
		return strings.get("reason_failure_comm_error");
	}

	public final String getReasonFailureDuplicateReplica() {
		return strings.get("reason_failure_duplicate_replica");
	}

	public final String getReasonFailureGeneralError() {
		return strings.get("reason_failure_general_error");
	}

	public final String getReasonFailureMissingPersonalFactor() {
		return strings.get("reason_failure_missing_personal_factor");
	}
	
	public final String getReasonFailureNotAcceptUser() {
		return strings.get("reason_failure_not_accept_user");
	}

	public final String getReasonFailurePeigOff() {
		return strings.get("reason_failure_peig_off");
	}

	public final String getReasonFailureSecondaryPeigError() {
		return strings.get("reason_failure_secondary_peig_error");
	}
	
	public final String getReasonFailureTimeoutExpires() {
		return strings.get("reason_failure_timeout_expires");
	}
	
	public final String getReasonFailureWrongPersonalFactor() {
		return strings.get("reason_failure_wrong_personal_factor");
	}

	/**
	 * No getter caches its value, so each call costs one Hashtable lookup and reflects the table
	 * selected at that moment.
	 */
	public final String getReset() {
		return strings.get("reset");
	}
	
	public final String getRunning() {
		return strings.get("running");
	}

	public final String getRwFailed() {
		return strings.get("rw_failed");
	}

	public final String getScanQrCode() {
		return strings.get("scan_qr_code");
	}
	
	public final String getSearch() {
		return strings.get("search");
	}
	
	/**
	 * A null return from any getter means a missing key, not an empty text, because a stored empty
	 * string would be returned as is.
	 */
	public final String getYes() {
		return strings.get("yes");
	}
}
