/*
 * Bridges the PEIG core to a web GUI: the core calls these overrides, and each one becomes a
 * dialog, display state or user answer from the WebGuiBase. Message codes are turned into
 * localized text through PeigRes before they are shown. The recallConfirmReplica flag is shared by
 * the replica confirmation steps: it records a user abort so that later core queries can report
 * it. Personal factors are picture keyboards, built over the image processor and the
 * PeigStoreDisc, which also provides the security profile parameters. WebGuiConfig switches can
 * answer yes or build stories automatically, so no dialog is shown.
 */
package com.dralenia.env;

import com.dralenia.common.log.Flow;
import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.contansts.PeigTechnology;
import com.dralenia.peig.communication.R2StringUtil;
import com.dralenia.peig.pictureBoard.ImageProcessor;
import com.dralenia.peig.pictureBoard.PictureBoardModel;
import com.dralenia.peig.pictureBoard.PictureBoardUtils;
import com.dralenia.peig_core.PeigCoreAimIdRecord;
import com.dralenia.peig_core.PeigCoreExtObjectProfile;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.PeigCoreLocalCheckResult;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.PeigCorePeigId;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBackupData;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorExchange;
import com.dralenia.peig_core.local_factor.PeigLocalFactorTimeLock;
import com.dralenia.peig_core.local_factor.PeigLocalSecurityProfile;
import com.dralenia.security.provider.crypto.EntropySeed;
import com.dralenia.tools.Arrays;
import com.dralenia.util.encoding.Base64;
import com.dralenia.util.encoding.MessageFormat;
import com.dralenia.util.res.PeigRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GUI-backed implementation of the PEIG core I/O environment; user
 * interaction is delegated to a {@link WebGuiBase}.
 */
public class PeigUserWorkflow extends PeigCoreIOEnv {
	protected static final String TAG = "PeigUserWorkflow";

	/**
	 * Shared by every PictureBoardModel built here, together with peigDisc, to load, create, back
	 * up and delete keyboards.
	 */
	private final ImageProcessor imageProcessor;
	/**
	 * Storage that supplies the hardware token identification, the picture keyboard data and the
	 * security profile parameters read in getSecurityParameters.
	 */
	private PeigStoreDisc peigDisc;

	/**
	 * set when the user cancelled or aborted the replica process
	 */
	protected boolean recallConfirmReplica = false;
	protected PeigRes peigRes;
	/**
	 * Every gui* helper reaches it through getWebGui(), so replacing it with setWebGui redirects
	 * all later dialogs; bcUpdateInfo and wipe read the field directly.
	 */
	protected WebGuiBase webGui = null;

	public PeigUserWorkflow(WebGuiBase webGui, ImageProcessor imageProcessor, PeigStoreDisc peigDisc, PeigRes peigRes) {

		this.imageProcessor = imageProcessor;
		this.peigDisc = peigDisc;
		this.peigRes = peigRes;
		this.webGui = webGui;
		// Sets up the shared entropy pool once per workflow, before addEntropySeed or
		// getEntropySeed can feed or read it.
		EntropySeed.initialize();
	}

	public PeigRes getPeigRes() {
		return peigRes;
	}

	public WebGuiBase getWebGui() {
		return webGui;
	}

	public void setWebGui(WebGuiBase webGui) {
		this.webGui = webGui;
	}

	public PeigStoreDisc getPeigDisc() {
		return peigDisc;
	}

	/**
	 * Despite the name, returns the Base64 encoding of the hash, using the hash method chosen by
	 * the given profile; any exception, including a null profile, yields null.
	 */
	public static String doHexDigest(byte[] raw, PeigLocalSecurityProfile localSecurtyProfile) {
		try {
			byte[] buff;
			buff = PeigCoreMath.getHash(raw, localSecurtyProfile.getLocalFactorBluetoothHelperHashMethod());
			return Base64.encode(buff);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same as the other overload, but it uses the hash method of a freshly constructed default
	 * profile.
	 */
	public static String doHexDigest(byte[] raw) {
		PeigLocalSecurityProfile localSecurtyProfile = new PeigLocalSecurityProfile();
		try {
			byte[] buff = PeigCoreMath.getHash(raw, localSecurtyProfile.getLocalFactorBluetoothHelperHashMethod());
			return Base64.encode(buff);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps each core message code to its localized text. FINISH_CONFIRMATION, RECALL_CONFIRMATION
	 * and RECALL_LOCAL_LINK all map to the not-found text. DUPLICIT_IDENTITY and
	 * DUPLICIT_IDENTITY_GLOBAL_REPLICA_REQUIRED share one message. Any code not listed throws, so
	 * a new enum value needs a case here before it can be displayed.
	 */
	public String getPeigCoreMesageCode(PeigCoreMessageCode msgCode) {
		switch (msgCode) {
		case KO:
			return peigRes.get_reason_failure_general_error();
		case OK:
			return peigRes.get_message_ok();
		case NOT_ACCPTED_BY_USER:
			return peigRes.get_reason_failure_not_accept_user();
		case ATTACK_WARNING:
			return peigRes.get_message_aw();
		case UCOMPATIBLE_PEIG_STORE_VERSION:
			return peigRes.get_message_umv();
		case READ_DATA_FAILURE:
			return peigRes.get_message_rdf();
		case PEIG_STORE_READ_ERROR:
			return peigRes.get_message_mre();
		case PEIG_STORE_WRITE_ERROR:
			return peigRes.get_message_mwe();
		case PEIG_STORE_INITIALIZATION:
			return peigRes.get_message_mi();
		case FAKED_SERVICE_PROVIDER:
			return peigRes.get_message_fsp();
		case UNKNOWN_SERVICE_PROVIDER:
			return peigRes.get_message_usp();
		case POSSIBLY_FAKED_SERVICE_PROVIDER:
			return peigRes.get_message_pfsp();

		case START_SECONDARY_PEIG:
			return peigRes.get_message_umsg_ssp();
		case PREPARE_CONFIRMATION:
			return peigRes.get_message_umsg_pc();
		case FINISH_CONFIRMATION:
			return peigRes.get_not_found();
		case CONFIRM_REPLICA:
			return peigRes.get_message_umsg_cr();
		case MEETING_ROOM_ENTER_TIMEOUT:
			return peigRes.get_message_met();
		case MEETING_ROOM_CONFIRM_TIMEOUT:
			return peigRes.get_message_mct();
		case RECALL_CONFIRMATION:
			return peigRes.get_not_found();
		case RECALL_LOCAL_LINK:
			return peigRes.get_not_found();

		case REPLICA_IMPOSSIBLE:
			return peigRes.get_message_replica_impossible();
		case NETWORK_ERROR:
			return peigRes.get_reason_failure_comm_error();
		case SECONDARY_PEIG_ERROR:
			return peigRes.get_reason_failure_secondary_peig_error();
		case DUPLICATE_REPLICA:
			return peigRes.get_reason_failure_duplicate_replica();
		case PROCESS_TIMEOUT:
			return peigRes.get_reason_failure_timeout_expires();
		case MISSING_PERSONAL_FACTOR:
			return peigRes.get_reason_failure_missing_personal_factor();
		case UNSUPPORTED_REPLICA_MODE:
			return peigRes.get_message_replica_urm();
		case REPLICA_UNSUPPORTED_TOPOLOGY:
			return peigRes.get_message_replica_rut();
		case UNTRUSTED_REPLICA:
			return peigRes.get_message_replica_utr();
		case REPLICA_VERIFICATION:
			return peigRes.get_message_replica_verification();
		case GLOBAL_REPLICA_REQUIRED:
			return peigRes.get_message_global_replica_required();
		case UNVALID_ID:
			return peigRes.get_message_unvalid_id();
		case LOCKED_ID:
			return peigRes.get_message_locked_id();
		case DUPLICIT_IDENTITY_GLOBAL_REPLICA_REQUIRED:
			return peigRes.get_message_duplicit_identity();
		case MISSING_OFF_LINE_REFERENCE:
			return peigRes.get_message_missing_off_line_reference();
		case SECONDARY_COMMUNICATION_ERROR:
			return peigRes.get_message_seconary_communication_error();
		case UNKNOWN_SECONDARY_SERVICE_PROVIDER:
			return peigRes.get_message_unknown_secondary_service_provider();
		case UNFINISHED_OPERATION:
			return peigRes.get_message_ufo();

		case UNKNOWN_MEETING_ROOM:
			return peigRes.get_message_unknown_meeting_room();
		case CLOSED_MEETING_ROOM:
			return peigRes.get_message_closed_meeting_room();
		case DUPLICIT_MEETING_ROOM:
			return peigRes.get_message_duplicit_meeting_room();
		case COMMUNICATION_TIME_OUT:
			return peigRes.get_message_communication_time_out();
		case UNKNOWN_USER:
			return peigRes.get_message_unknown_user();
		case MISSING_IDENTITY:
			return peigRes.get_message_missing_identity();
		case DUPLICIT_IDENTITY:
			return peigRes.get_message_duplicit_identity();
		case OBSOLETE_THIS_PEIG:
			Log.i("PEIG-GUI", "PEIG maitanance error: tento Peig je zastaraly ");
			return peigRes.get_message_obsolete_this_peig();
		case OBSOLETE_OTHER_PEIG:
			Log.i("PEIG-GUI", "PEIG maitanance warning: replika Peigu muze byt zastarala ");
			return peigRes.get_message_obsolete_other_peig();
		case REPLICA_HOMEAIM_ERROR:
			return peigRes.get_message_homeaim_error();
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("displayMessage " + msgCode);
		}
	}

	@Override
	public void showGenericMessage(String html) {
		getWebGui().displayBlockingHtmlDialog(html);
	}

	public void guiDisplaySuccess(String message) {
		getWebGui().successBlockingDialog(message);
	}

	public void guiDisplayError(String message) {
		getWebGui().errorBlockingDialog(message);
	}

	public void guiSetupDisplayGeneralError(String message) {
		getWebGui().errorBlockingDialog(message);
	}

	/**
	 * Unlike the other verify helpers, this overload ignores the answer-yes switch and always
	 * shows the dialog.
	 */
	public int guiVerifyAction(String message, String providerName, String icon) {
		return getWebGui().verifyDialog(message, providerName, icon);
	}

	/**
	 * When WebGuiConfig answers yes, returns 1 (accepted) without showing anything. Otherwise it
	 * returns whatever the GUI's icon verification produces; callers treat 1 as acceptance.
	 */
	public int guiVerifyDialog(String message, byte[] icon) {
		if (WebGuiConfig.isAnswerYes()) {
			return 1;
		}
		return getWebGui().verifyIcon(message, icon);
	}

	public int guiVerifyAction(String message, String miniText, String positiveButton, String negativeButton) {
		if (WebGuiConfig.isAnswerYes()) {
			return 1;
		}
		return getWebGui().verifyDialog(message, miniText, positiveButton, negativeButton);
	}

	public boolean guiVerifyAction(String text, String miniText) {
		if (WebGuiConfig.isAnswerYes()) {
			return true;
		}
		// Only a dialog result of exactly 1 counts as approval; any other value is a refusal.
		return (getWebGui().verifyDialog(text, miniText) == 1);
	}

	public void guiDisplayUSP() {
		getWebGui().errorBlockingDialog(getPeigRes().get_message_usp());
	}

	/**
	 * Starts the waiting replica dialog and passes this workflow so the GUI can call back. It
	 * returns 1 regardless of what the user does, so the START_SECONDARY_PEIG branch stores false
	 * in the recall flag.
	 */
	public int guiShowCancelReplicaDialog(String message, List<byte[]> familiarizationStory) {
		getWebGui().htmlWaitingReplicaDialog(message, familiarizationStory, this);

		return 1;
	}

	public void guiHideCancelReplicaDialog() {
		getWebGui().cleanup();
	}

	public void guiPrepareConfirmation(String message, byte[] icon) {
		getWebGui().displayIconConfirmationNonBlocking(message, icon);
	}

	public void guiHideConfirmation() {
		getWebGui().hideDialog();
	}

	@Deprecated
	public void guiDisplayQRCode(String createQRString, String message, Runnable onClose) {
	}

	@Deprecated
	public void guiHideQRCode() {
	}

	/**
	 * With auto-enter enabled, the story is six independent clones of the first key icon, so
	 * keyIcon must have at least one element. Otherwise the user picks the story in the GUI.
	 */
	public List<byte[]> guiGetReplicaStory(int sizeX, int sizeY, byte[][] keyIcon) {
		if (WebGuiConfig.isAutoEnterRoom()) {
			List<byte[]> story = new ArrayList<>();
			for (int i = 0; i < 6; i++) {
				story.add(Arrays.clone(keyIcon[0]));
			}
			return story;
		}
		return getWebGui().getReplicaStory(sizeX, sizeY, keyIcon);
	}

	@Override
	public char[] confirmGenericTransactionWithSelection(char[] spid, String html, List<PeigCoreAimIdRecord> remoteAims) {
		return getWebGui().confirmGenericTransactionWithSelection(spid, html, remoteAims);
	}

	public void guiSetupDisplay(PeigProcessStatus processStatus) {
		getWebGui().setupDisplay(processStatus);
	}

	@Override
	public PeigCorePeigId getPeigId(int index) {
		// Ignores the index and returns a new default id object on every call.
		return new PeigCorePeigId();
	}

	@Override
	public void displayLockedLF(PeigLocalFactorTimeLock timeLockBuffer) {
		getWebGui().displayLockedLf(timeLockBuffer);
	}

	@Override
	public boolean confirmGenericTransaction(char[] spid, String html) {
		return getWebGui().verifyHtmlDialog(html) == 1;
	}

	/**
	 * Ignores the index. On failure the error is logged and null is returned; the debug line then
	 * logs the hex form of that null result.
	 */
	@Override
	public final byte[] getHwIdentification(int i) {
		byte[] result = null;
		try {
			// SHA-1 of the token identification, so the returned id is always 20 bytes when it
			// succeeds.
			result = PeigCryptoServices.doDigest(peigDisc.getTokenIdentification(), "SHA-1");
		} catch (Exception e) {
			Log.e(TAG, e);
		}
		Log.d(TAG, "Gained HW Id:" + StringUtils.bytesToHex(result));
		return result;
	}

	public PeigTechnology getPeigTechnology() {
		return null;
	}

	@Override
	public void bcUpdateInfo(String spid, int index) {
		// Ignores both arguments and only asks the GUI to read server commands, passing false.
		webGui.readServerCommands(false);
	}

	public void wipe() {
		webGui.wipe();
	}

	/**
	 * With auto-create enabled, returns six clones of the first key icon instead of asking the
	 * base environment to build the story.
	 */
	@Override
	public List<byte[]> createFamiliarizationStory(PeigCoreIdRecord actIdRecord, int xObjectIndex, byte[][] keyIcon) throws Exception {
		if (WebGuiConfig.isAutoCreateRoom()) {
			List<byte[]> story = new ArrayList<>();
			for (int i = 0; i < 6; i++) {
				story.add(Arrays.clone(keyIcon[0]));
			}
			return story;
		}
		return super.createFamiliarizationStory(actIdRecord, xObjectIndex, keyIcon);
	}

	@Override
	public void startDisplayActivity(String guiControl) {
		guiSetupDisplay(PeigProcessStatus.Working);
	}

	/**
	 * An unknown service provider gets its dedicated dialog; every other code goes through the
	 * message mapping, which throws for unmapped codes.
	 */
	@Override
	public final void displayEmergencyWarning(PeigCoreMessageCode msgCode) {
		Log.d(TAG, "displayEmergencyWarning, " + msgCode.getValue());

		if (msgCode == PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER) {
			guiDisplayUSP();
		} else {
			guiDisplayError(getPeigCoreMesageCode(msgCode));
		}
	}

	@Override
	public void finishAuthnectication(PeigCoreMessageCode msgCode, boolean isOrange, char[] spid, String guiControl, int index) {
		Log.d(TAG, "finishAuthnectication, " + msgCode.getValue());
		// The waiting replica dialog is closed only on a meeting room enter timeout. The
		// confirmation is always hidden and the display is reset with a null status.
		if (msgCode == PeigCoreMessageCode.MEETING_ROOM_ENTER_TIMEOUT) {
			guiHideCancelReplicaDialog();
		}
		guiHideConfirmation();
		guiSetupDisplay(null);
	}

	@Override
	public void displayUidWait() {
		guiSetupDisplay(PeigProcessStatus.Working);
	}

	/**
	 * marks whether the user cancelled or aborted the replica process
	 */
	@Override
	public final synchronized void setRecallConfirmReplica(boolean param) {
		this.recallConfirmReplica = param;
	}

	protected final synchronized boolean getRecallConfirmReplica() {
		return this.recallConfirmReplica;
	}

	@Override
	public List<byte[]> getFamiliarizationStory(int sizeX, int sizeY, byte[][] keyIcon) {
		try {
			List<byte[]> result = null;
			// The grid must match the icon count exactly, for example sizeX 3 and sizeY 2 need six
			// icons; otherwise no story is requested and the process is treated as aborted.
			if (sizeX * sizeY == keyIcon.length) {
				result = guiGetReplicaStory(sizeX, sizeY, keyIcon);
			}
			// A missing story or one with at most one element counts as a user abort, so the flag
			// is raised and later recall queries return true.
			if (result == null || result.size() <= 1) {
				setRecallConfirmReplica(true);// abort secondary PEIG
				return null;
			} else {
				setRecallConfirmReplica(false);
				return result;
			}
		} catch (Exception e) {
			// Exceptions return null without touching the flag, so it keeps its previous value.
			return null;
		}
	}

	/**
	 * Each branch that breaks out of the switch returns false. Only CONFIRM_REPLICA and the two
	 * recall codes return a meaningful boolean. Unlisted codes throw.
	 */
	@Override
	public boolean confirmReplica(PeigCoreMessageCode msgCode, byte[] icon, int index, List<byte[]> familiarizationStory) {
		switch (msgCode) {
		case START_SECONDARY_PEIG: {
			String message = getPeigCoreMesageCode(msgCode);
			// Once the flag is set, no new dialog is opened for another linking attempt.
			if (getRecallConfirmReplica()) {
				// user already said "no" before - not ask again for new linking
				return false;
			}

			setRecallConfirmReplica(guiShowCancelReplicaDialog(message, familiarizationStory) == 0);

			break;
		}

		case PREPARE_CONFIRMATION: {
			String message = getPeigCoreMesageCode(msgCode);

			// A missing icon means there is nothing to confirm against, so the text is shown as an
			// error instead of a confirmation.
			if (icon != null) {
				// Both dialogs are closed first so that the non-blocking confirmation is not
				// stacked over a leftover one.
				guiHideCancelReplicaDialog();
				guiHideConfirmation();// in case stuck
				guiPrepareConfirmation(message, icon);
			} else {
				guiDisplayError(message);
			}

			break;
		}

		case FINISH_CONFIRMATION:
			guiHideConfirmation();
			break;

		case CONFIRM_REPLICA: {
			String message = getPeigCoreMesageCode(msgCode);
			guiHideCancelReplicaDialog(); // in case it is not closed from prev message

			int res = guiVerifyDialog(message, icon);

			// The flow log records "accepted" for any result other than 0, but the method returns
			// true only for exactly 1.
			if (res == 0) {
				Flow.write("confirmationIconOnPrimaryDeclined");
			} else {
				Flow.write("confirmationIconOnPrimaryAccepted");
			}

			return res == 1;
		}

		case RECALL_CONFIRMATION:
			return getRecallConfirmReplica();

		case RECALL_LOCAL_LINK:
			return getRecallConfirmReplica();
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		return false;
	}

	@Override
	public void startLocalCommunication(PeigCoreInput input) {
		// Clears any earlier abort before the new exchange. The onClose callback raises the flag
		// again if the QR display is closed.
		setRecallConfirmReplica(false);
		Runnable onClose = new Runnable() {
			@Override
			public void run() {
				setRecallConfirmReplica(true);
			}
		};

		String escapedUri = R2StringUtil.inputToString(input);
		// The input is serialized to a URI string, and the type parameter is appended to it before
		// it is displayed.
		escapedUri = escapedUri + "&type=qr";
		Log.v(TAG, "Show QR: " + escapedUri);
		guiDisplayQRCode(escapedUri, peigRes.get_scan_qr_code(), onClose);
	}

	@Override
	public void finishLocalCommunication() {
		guiHideQRCode();
	}

	public byte[] getLocalFactorKeyboard(PictureBoardModel pictureBoardModel, String title, String mainText, String hint, boolean selector) {
		return getWebGui().getPictureBoardStory(pictureBoardModel, title, mainText, hint, selector);
	}

	/**
	 * Loads the keyboard stored under the record's internal id, using a default security profile,
	 * and asks the user to enter the secret. A null entry (cancel) gives PEIG_RC_NAU. testParam is
	 * not used.
	 */
	@Override
	public PeigLocalFactorExchange getPersonalFactor(PeigLocalFactorBaseRecord lfBaseRecord, int testParam) {
		PeigLocalFactorExchange result = new PeigLocalFactorExchange();
		result.setLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);

		PictureBoardModel pictureBoardModel = new PictureBoardModel(imageProcessor, 16, peigDisc);
		pictureBoardModel.load(lfBaseRecord.getLfInternalId());

		PeigLocalSecurityProfile profile = new PeigLocalSecurityProfile();
		pictureBoardModel.setSecurityProfile(profile);
		result.setLocalFactorSecret(getLocalFactorKeyboard(pictureBoardModel, peigRes.get_lf_keyboard_verify_title(), peigRes.get_lf_keyboard_verify(), lfBaseRecord.getLfDisplayName(), false));
		if (result.getLocalFactorSecret() != null) {
			result.setReturnCode(PeigReturnCode.PEIG_RC_OK);
		} else {
			result.setReturnCode(PeigReturnCode.PEIG_RC_NAU);
		}

		return result;
	}

	@Override
	public PeigLocalFactorExchange getNewPersonalFactor(PeigLocalSecurityProfile localSecurityProfile, int testParam) {
		// The result starts as PEIG_RC_NAU and is switched to OK only after a matching
		// confirmation and a successful store.
		PeigLocalFactorExchange result = new PeigLocalFactorExchange();
		result.setReturnCode(PeigReturnCode.PEIG_RC_NAU);
		result.setLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
		byte[] password = null;
		byte[] password2 = null;

		PictureBoardModel model = new PictureBoardModel(imageProcessor, 16, peigDisc);
		model.create(null);

		int minLength = localSecurityProfile.getLocalFactorMinPwdLength();

		model.setSecurityProfile(localSecurityProfile);

		// The first entry is made with the caller's profile, so its minimum length applies; the
		// hint is formatted with that length, for example 6.
		password = getLocalFactorKeyboard(model, peigRes.get_lf_keyboard_create(), MessageFormat.format(peigRes.get_lf_keyboard_create_hint(), minLength), null, true);

		result.setLocalFactorSecret(password);
		// A cancel on the first entry returns NAU with a null secret.
		if (password == null) {
			return result;
		}

		result.setLfDisplayName("");
		// The id is taken before the confirmation loop, but the model is saved only after the two
		// entries match.
		result.setLfInternalId(model.getId());

		// repeat the confirmation entry until it matches or the user cancels
		while (true) {
			// The confirmation entry uses a relaxed profile with zero minimum length and zero
			// repeat setting, and a shuffled layout, so the user re-enters the secret by its
			// pictures and not by the positions they used before.
			PeigLocalSecurityProfile profile = new PeigLocalSecurityProfile();
			profile.setLocalFactorMinPwdLength(0);
			profile.setLocalFactorPwdRepeatDisabled(0);
			model.setSecurityProfile(profile);
			model.shuffle();

			password2 = getLocalFactorKeyboard(model, peigRes.get_lf_keyboard_create(), peigRes.get_lf_keyboard_confirm(), result.getLfDisplayName(), false);
			// A cancel here returns NAU, but the secret from the first entry is already set, so
			// callers must go by the return code.
			if (password2 == null) {
				return result;
			}
			// The two entries are compared by content; a mismatch shows an error and the loop asks
			// again with a new shuffle.
			if (Arrays.areEqual(password, password2)) {
				try {
					model.store();
				} catch (Exception e) {
					// A store failure returns null instead of a result object.
					return null;
				}
				result.setLocalFactorSecret(password);
				result.setReturnCode(PeigReturnCode.PEIG_RC_OK);
				result.setIsNew(true);
				return result;
			} else {
				guiDisplayError(peigRes.get_lf_keyboard_second_enter_failed());
			}
		}
	}

	@Override
	public final boolean displayLfDeleteConfirmation(String lfDisplayName) {
		// Formats the removal prompt with the display name; only an answer of exactly 1, or the
		// answer-yes switch, allows deletion.
		String message = MessageFormat.format(peigRes.get_lf_allow_remove(), lfDisplayName);
		return guiVerifyAction(message, "");
	}

	@Override
	public final boolean displayLfMergeConfirmation(String oldLfId, String newLfId, int index) {
		String message = MessageFormat.format(peigRes.get_lf_allow_merge(), oldLfId, newLfId);
		return guiVerifyAction(message, "");
	}

	@Override
	public PeigLocalFactorBackupData getLocalFactorBackupData(String keyboardId) {
		// Backup export and import both go through PictureBoardUtils with the same image processor
		// and storage.
		return PictureBoardUtils.createBackupData(imageProcessor, keyboardId, peigDisc);
	}

	@Override
	public boolean setLocalFactorBackupData(PeigLocalFactorBackupData backupData) {
		return PictureBoardUtils.createAndStoreFrom(backupData, imageProcessor, peigDisc);
	}

	/**
	 * Returns true only when an existing model loads and PictureBoardModel.delete reports success.
	 * An IOException is logged and gives false. When the model does not load, its ids are removed
	 * through a fresh model, and the method still returns false. A null id also gives false.
	 */
	@Override
	public boolean localFactorDeleted(String id) {
		if (id != null) {
			PictureBoardModel model = new PictureBoardModel(imageProcessor, 16, peigDisc);

			if (model.load(id)) {
				try {
					return PictureBoardModel.delete(model, peigDisc);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			} else {
				model = new PictureBoardModel(imageProcessor, 16, peigDisc);
				model.deleteIds(id);
			}

			Log.d(TAG, "Model with id: " + id + " does not exist or delete failed!");
		}

		return false;
	}

	@Override
	public PeigCoreExtObjectProfile getExtObjectParameters(EOPTypeName eoType, int index) {
		// Ignores the type and index and returns a default profile.
		PeigCoreExtObjectProfile eop = new PeigCoreExtObjectProfile();
		return eop;
	}

	@Override
	public PeigCoreSecurityProfile getSecurityParameters(APTypeName profileNumber, int index) {

		// Copies every limit from the storage's current parameters on each call, so changes on
		// disc take effect on the next request. The index is not used.
		PeigCoreSecurityProfile sp = new PeigCoreSecurityProfile();
		sp.setMethodIndex(profileNumber);
		sp.setValidityTime(peigDisc.getPeigParams().getPeigSpValidityTime());
		sp.setOrangeTime(peigDisc.getPeigParams().getPeigSpOrangeTime());
		sp.setValidityCount(peigDisc.getPeigParams().getPeigSpValidityCount());
		sp.setOrangeCount(peigDisc.getPeigParams().getPeigSpOrangeCount());
		sp.setAuthKeyLength(peigDisc.getPeigParams().getPeigSpAuthKeyLength());
		sp.setSecretInfoLength(peigDisc.getPeigParams().getPeigSpSharedSecretLength());
		sp.setAsymetricKeySize(peigDisc.getPeigParams().getPeigSpAsymetricKeySize());
		sp.setRandomStringLength(peigDisc.getPeigParams().getPeigSpRandomStringLength());

		return sp;
	}

	@Override
	public List<PeigCoreLocalCheckResult> doLocalCheck() {
		return null;
	}

	@Override
	public void addEntropySeed(long l) {
		// Both overloads feed the static pool set up in the constructor; getEntropySeed reads from
		// that same pool.
		EntropySeed.addLong(l);
	}

	@Override
	public void addEntropySeed(byte[] b) {
		EntropySeed.addBytes(b);
	}

	@Override
	public byte[] getEntropySeed() {
		return EntropySeed.getSeed();
	}
}
