/*
 * Runs both sides of a local link between two PEIG instances as a state machine. On the primary
 * side, a first-phase method (createMeetingRoomByStory1, enterMeetingRoomByStory1 or
 * primaryLocalLink1) leaves internalStatus at OIS_INIT and returns; each later engine round enters
 * primaryLocalLinkWait, which dispatches on internalStatus to one step method that reads the
 * engine's input records, writes output records and sets the next state. The secondary side starts
 * from secondaryLocalLinkQr or secondaryLocalLinkUsb, which build a second PeigCore and loop on
 * blocking secondaryAimWaitServiceCall calls until the exchange ends. Both sides hash
 * localLinkSecret into valuePK and valuePK into valueK, and share the action, confirmationIcon and
 * RF acknowledgement flags kept in fields. A PEIG_RC_RHM answer stores a new home AIM URL and
 * leaves tmpResult at RHM, and the caller then repeats the link against that URL.
 */
package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreIOEnv;
import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.util.encoding.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.peig_core.enums.HomeAimMode;
import com.dralenia.tools.Arrays;
import java.util.ArrayList;
import com.dralenia.R2.LocalRequestType;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.peig_core.enums.LCParamName;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.ReplicaType;

public class PeigCoreExObject0LocalLink {
	/**
	 * Owning extended object 0. The steps call back into it for PEIG map sync, AIM map writes, the
	 * redundant home AIM list and finishing local factor verification. They also read and set its
	 * public isPersonalFactor and isLfSyncComfirmed flags, so these two objects share state for
	 * the whole exchange.
	 */
	private PeigCoreExObject0 eo0Main = null;
	/**
   * A PEIG_RC_RHM round may switch this to a primary or secondary replica action.
   */
	// master extended object
	private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
	/**
	 * Icon bytes from POMP_R_CONFIRMATION_ICON, passed to every confirmReplica call. The field
	 * stays null until the peer sends an icon. While it is null, primaryLocalLink3 and
	 * secondaryLocalLink1Sec end their step early and wait for a later round.
	 */
	private byte[] confirmationIcon = null;
	/**
	 * Position in the local link state machine. Most step methods first check for the state they
	 * expect and throw UnsupportedOperationException otherwise, so a step only runs after the step
	 * that sets its entry state. OIS_FINISHED has no case in primaryLocalLinkWait, so a round
	 * entered after the end aborts.
	 */
	private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
	/**
	 * Secret shared over the local link. primaryLocalLink1 and a DMR answer draw it at random, the
	 * meeting room methods sign it from the story bytes, and the secondary side decodes it from
	 * Base64 local parameters. The meeting room id, valuePK and getLinkSecondarySecret are all
	 * derived from it.
	 */
	private byte[] localLinkSecret = null;
	/**
	 * Hash algorithm name from PO_PROF_HASH_ALGORITHM. It is used for both derivation steps and
	 * for the successor K check in primaryLocalLinkWait1, so every derivation in one exchange uses
	 * the same algorithm.
	 */
	private String valueKHashAlgorithm = null;
	/**
	 * First derivation, getValueK(localLinkSecret). The primary sends it as POMP_PSP_VALUE_PK once
	 * the peer's K has been authenticated. The story-entering side and the secondary link register
	 * it under AUTH_VECTOR_ITEM_LOCAL_LINK_PK instead of valueK.
	 */
	private byte[] valuePK = null;
	/**
	 * Second derivation, getValueK(valuePK). The primary and the story creator register it under
	 * AUTH_VECTOR_ITEM_LOCAL_LINK_K, and the entering and secondary sides send it as
	 * POMP_PSP_VALUE_K. A successor value from the peer must equal getValueK(valueK).
	 */
	private byte[] valueK = null;
	private boolean isLocalReplicaStatusUpdated = false;
	/**
	 * Transport chosen in primaryLocalLink1: 0 for the default local communication, 1 when
	 * POMP_CONNECTION names USB in any letter case. Before that call it is -1, and
	 * primaryLocalLink2 then matches neither transport branch and starts nothing.
	 */
	private int localLinkCommunication = -1;
	/**
	 * Key size from PO_PROF_LOCAL_KEY_SIZE. It is stored so that a DMR answer in primaryLocalLink2
	 * draws the new secret at the same length. When primaryLocalLink1 keeps the old secret, this
	 * field is not read again and keeps its earlier value, which is 0 on a new instance.
	 */
	private int randomStringLength;
	/**
	 * Local factor result carried between primaryLocalLinkWait6Sec rounds. A later PEIG_RC_WFC
	 * round turns a stored COR into OK and reports any other non-OK stored value as the engine
	 * status.
	 */
	private PeigReturnCode lfResult = PeigReturnCode.PEIG_RC_UNKNOWN;
	/**
	 * Personal factor role flags. The two plain flags mark that the primary or the secondary side
	 * verifies an existing personal factor; the Init flags mark that the side creates one.
	 * primaryLfVerification1 and secondaryLfVerification1 choose the verifying side from them and
	 * from primaryCommunication.
	 */
	private boolean isPrimaryLocalFactor = false;
	private boolean isSecondaryLocalFactor = false;
	private boolean isPrimaryLocalFactorInit = false;
	private boolean isSecondaryLocalFactorInit = false;
	/**
	 * Local factor ids from POMP_VERIFY_LF_ID of EOM_SYNCHRONIZE_XOBJECT input records.
	 * recallReplica and recallSecReplica recall each listed id on failure; while the list is still
	 * null they recall only the replica factor.
	 */
	private List<String> lfList = null;
	/**
	 * Set when the LF sync status is PEIG_RC_BLS. Once true, a successful verification also runs
	 * doBacwardLfSynchronization, in both verification stages.
	 */
	private boolean isBacwardLfSync = false;
	/**
	 * Name algorithm and signature coding read in primaryLocalLink1. They are kept so that a DMR
	 * answer in primaryLocalLink2 rebuilds the meeting room id from the new secret in the same
	 * way.
	 */
	private String meetingRoomNameAlgorithm;
	private String signatureCodingName;
	/**
	 * Home AIM R3 URL taken from the secondary value of POMP_SYNC_REPLICA_HOME_AIM_SPID when the
	 * peer answers PEIG_RC_RHM. The repeated link after RHM connects to this URL.
	 */
	private String newR3homeAimUrl = null;
	/**
	 * Result carried out of secondaryLocalLink and the RHM handlers. PEIG_RC_RHM makes
	 * primaryLocalLinkWait and secondaryLocalLinkQr repeat the link against newR3homeAimUrl.
	 * secondaryLocalLink resets it to UNKNOWN on entry, and changedSecondaryLocalLink starts it at
	 * OK.
	 */
	private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;
	/**
	 * Copy of the home AIM spid taken by changeMyHomeAim before it switches. Once it is non-null,
	 * every addReplicaAimList call sends it as POMP_SYNC_OLD_HOME_AIM_SPID.
	 */
	private char[] oldHomeAimSpid = null;

	/**
	 * Makes the PREPARE_CONFIRMATION prompt appear at most once per instance, whichever step
	 * reaches it first. It is never reset, so a reused instance does not show the prompt again.
	 */
	private boolean isConfirmationPrepared = false;
	
	/**
	 * Secondary PeigCore used by the secondary side. secondaryLocalLink builds it when isUidInit
	 * is true, and changedSecondaryLocalLink builds it only while it is still null; every other
	 * call reuses the instance from an earlier call.
	 */
	PeigCore peig = null;
	
	/**
	 * Upper bound on repeated secondaryLocalLink calls after RHM while the answer stays AIM_RC_UMR
	 * or AIM_RC_CMR. Reaching it turns the result into AIM_RC_MET. It is public and can be changed
	 * between calls.
	 */
	public int MAX_SECONDARY_LINK_CALLS = 10;
	/**
	 * Set by addReplicaAimList when the current PEIG shared secret is empty. If the replica then
	 * fails, replicaEnd clears the shared secret again and restores the enforced home AIM flags
	 * from aimIds.
	 */
	private boolean isNoReplica = false;
	/**
	 * AIM records of this PEIG index collected by addReplicaAimList. replicaEnd walks them after a
	 * failed no-replica link to restore each record's enforced home AIM flag.
	 */
	private List<PeigCoreAimIdRecord> aimIds = null;
	/**
	 * True on the side that runs as secondary (enterMeetingRoomByStory1 and secondaryLocalLink)
	 * and false in changedSecondaryLocalLink. automaticDirection uses it to decide whether this
	 * side is the RF target.
	 */
	private boolean isSecondaryPeig = false;
	/**
   * Once true, this stays true for the rest of the exchange.
   */
	// local factors of the secondary replica
	private boolean isRfAck = false;
	/**
	 * Latches the first true checkRfSync result. Most finishing steps need both this flag and
	 * isRfAck before they report OK.
	 */
	private boolean isRfSyncReceived = false;
	/**
	 * Set by automaticDirection when the peer names a primary or secondary replica direction.
	 * secondaryLocalLinkEnd keeps waiting for the RF sync only while this is true.
	 */
	private boolean isRfSync = false;
	/**
	 * Passed to every doPrepareSynchronizeRf call. automaticDirection sets it from the direction
	 * and isSecondaryPeig, so for one direction it is true on exactly one side of the pair.
	 */
	private boolean isTargetPeigRf = false;
	/**
	 * Set when primaryLocalLinkWait5Prim sees PEIG_RC_COR for a replica action. From then on, WFC
	 * and unknown rounds finish as soon as both RF flags are set, instead of only waiting.
	 */
	private boolean isReplicaConfirmed = false;
	/**
	 * Story icons of the familiarization story. Their bytes, joined in list order, are signed into
	 * localLinkSecret, and displayMeetingRoomUserMessage shows the list for a primary replica.
	 */
	private List<byte[]> meetingRoomStory = null;
	// copy of the local factor set taken before entering the meeting room
	List<PeigLocalFactorBaseRecord> backupLf = null;
	
	/**
	 * Stores the owning extended object; every other field starts at its declared default.
	 */
	public PeigCoreExObject0LocalLink(
			PeigCoreExObject0 eo0Main
			) {
		this.eo0Main = eo0Main;
	} 
	
	/**
	 * Shows the meeting room prompt for the current role: the confirmation icon for a secondary
	 * replica once it has arrived, or the story for a primary replica. Any other action shows
	 * nothing.
	 */
	void displayMeetingRoomUserMessage(
			PeigCoreEngine engine
			) throws Exception {
		if (action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
			if (confirmationIcon != null) {
				engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.PREPARE_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
			}
		}
		if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA) {
			engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.START_SECONDARY_PEIG, null, engine.getIndex(), meetingRoomStory);
		}
	}

	/**
	 * First phase of creating a meeting room from a story on the creator side. It copies the local
	 * factor profile from the input, builds the story, signs it into localLinkSecret, publishes
	 * the meeting room id and registers valueK. It requires a non-null action input record,
	 * because the later steps read the record without a null check.
	 */
	synchronized void createMeetingRoomByStory1(
			PeigCoreIdRecord actIdRecord,
			PeigCoreEngine engine
			) throws Exception {
		// Every exchange starts from OIS_INIT; createMeetingRoomByStory2 and the other second
		// phases check for it.
		internalStatus = PeigObjectInternalStatus.OIS_INIT;
		
		// keep a copy of the current local factor set
		backupLf = engine.localFactorMain.getUtils().copyLfSet(engine.localFactorMain.getCurrentLfRecord());
		byte[] roomKey = null;
		
		// findExtObject returns Integer.MAX_VALUE when the identity has no matching management
		// object. In that case an empty record with a PEIG_MGMT profile is added and the search
		// runs again, so the profile setters below get the index of that new object.
		int xObjectIndex = PeigCoreMath.findExtObject(
				null, 
				EOPTypeName.EOP_TYPE_0_PEIG_MGMT, 
				PeigObjectMethod.POM_CREATE_MEETING_ROOM_BY_STORY, 
				actIdRecord
			);
		if (xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			actIdRecord.addExObjectRecord(extData, extProf);
			xObjectIndex = PeigCoreMath.findExtObject(
					null, 
					EOPTypeName.EOP_TYPE_0_PEIG_MGMT, 
					PeigObjectMethod.POM_CREATE_MEETING_ROOM_BY_STORY, 
					actIdRecord
				);
		}

		// A status in the input lets the exchange go on only when it is PEIG_RC_OK or PEIG_RC_IDP;
		// any other status aborts with UnsupportedOperationException before any profile value is
		// stored.
		if (engine.getActionInputRecord() != null) {
			if (!engine.getActionInputRecord().isClearEmpty()) {
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
					PeigReturnCode status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
					if (status == PeigReturnCode.PEIG_RC_OK || status == PeigReturnCode.PEIG_RC_IDP) {
					} else {
						throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
					}
				}
				// Status of the local factor reference, UNKNOWN when absent, is handed to the
				// engine before the local factor update below.
				PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
					lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
				}
				engine.setLfReferenceStatus(lfReferenceStatus);
			}
		}
		// Default role of the story creator. The POMP_PRIMARY_REPLICA or POMP_SECONDARY_REPLICA
		// flags read below may replace it.
		action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
		
		if (engine.getActionInputRecord() != null) {
			if (!engine.getActionInputRecord().isClearEmpty()) {
				// Lock and buffer settings are each copied only when present, so an absent
				// parameter keeps the profile's previous value.
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
					engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
					engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
					engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
				} 
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
					engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
				} 
				// The string value names the factor type and the secondary values carry the
				// reference ids. Only the personal and comfort factor types are applied; any other
				// type is ignored.
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
					AuthVectorType lfType = AuthVectorType.create(
							engine.getActionInputRecord().getStringActionParameter(
									PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
					List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
					if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
						engine.localFactorMain.getControl().setInitPersonalFactorReferenceId(refId);
					}
					if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
						engine.localFactorMain.getControl().setInitComfortFactorReferenceId(refId);
					}
				}
				// Reads the same input record as the block above, so the engine receives the same
				// reference status again.
				PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
					lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
				}
				engine.setLfReferenceStatus(lfReferenceStatus);
	
				// Algorithm, coding and key length for local factor sync; each one keeps the
				// profile's value when absent.
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorHmacAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorCoding(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionKeyLength(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
				}
				// Checked in this order, so POMP_SECONDARY_REPLICA wins when both role flags are
				// present.
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
					action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
					action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
				}
				// The MRS length goes into the profile. The MRS key, when sent, becomes roomKey
				// for signing the story below; otherwise roomKey stays null.
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_MRS_LENGTH)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setMrsLength(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_MRS_LENGTH));
				}
	
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY)) {
					roomKey = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY);
				}
			}
		}
		
		// Recall of the replica confirmation is switched off before the local factors are updated.
		engine.getPeigCore().getIO().setRecallConfirmReplica(false);
		// Applies all input records of this round to the local factor set of this management
		// object, passing this helper for callbacks.
		engine.localFactorMain.getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this);
		// Waiting request for the next round, tied to the PEIG_MGMT object type and
		// POM_PEIG_LOCAL_LINK, with the command and delay from the input and the display flag set
		// for the story screen.
		PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
		waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
		waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
		waitControl.setWaitingRequest(true);
		waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
		waitControl.setDisplayRequest(true);
		engine.setWaitingControl(waitControl);
		// The story keyboard is required; without it no story can be built and the exchange
		// aborts.
		byte[][] keyIcon = engine.getActionInputRecord().getStoryKeyboard();
		if (keyIcon == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		// The IO layer builds the story for this management object from the keyboard icons.
		meetingRoomStory = createFamiliarizationStoryHelper(engine.getPeigCore().getIO(), actIdRecord, xObjectIndex, keyIcon);
		// Icon byte arrays are joined in list order. For example, items of 3 and 5 bytes give 8
		// bytes, the first item first; the same icons in another order would give different bytes
		// and so a different signature.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		for (byte[] item : meetingRoomStory) {
			outputStream.write(item);
		}
		byte[] meetingRoomStoryBytes = outputStream.toByteArray();
		// Signs the joined story with roomKey under the identity's security profile; the result
		// becomes the local link secret all later values derive from.
		localLinkSecret = PeigCoreMath.doSessionUkpSign(meetingRoomStoryBytes, roomKey, actIdRecord.getSecurityProfile());
		// Both the HMAC name for the meeting room id and the signature coding are required.
		if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC)) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		// Meeting room id derived from the secret with those two names. It is sent Base64 encoded
		// and also stored in the local factor utils.
		byte[] story = PeigCoreMath.getMeetingRoomId(
				localLinkSecret,  
				engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC), 
				engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)
				);
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID, Base64.encode(story));
		engine.localFactorMain.getUtils().setMeetingRoomId(story);
		// Adds the other AIM ids, the home AIM and the redundant home AIM parameters to the same
		// output record.
		addReplicaAimList(engine, actIdRecord);
		
		// The hash algorithm is required; then valuePK is derived from the secret and valueK from
		// valuePK, and each must be non-null.
		valueKHashAlgorithm = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
		if (valueKHashAlgorithm == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		valuePK = PeigCoreMath.getValueK(localLinkSecret, valueKHashAlgorithm);
		if (valuePK == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		} else {
			valueK = PeigCoreMath.getValueK(valuePK, valueKHashAlgorithm);
		}
		if (valueK == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		// The creator registers valueK under the K item; the entering side registers valuePK under
		// the PK item instead.
		engine.prepareLocalLinkAntiAttack(actIdRecord, valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
		engine.prepareLocalLinkAntiAttackReference(actIdRecord, valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
		// Marks this object type and method as postponed through setAokPosponedExtObject.
		engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_CREATE_MEETING_ROOM_BY_STORY);
	}
	
	/**
	 * Static pass-through to the IO layer's story creation.
	 */
	private static List<byte[]> createFamiliarizationStoryHelper(PeigCoreIOEnv io, 
			PeigCoreIdRecord actIdRecord, int xObjectIndex, byte[][] keyIcon) throws Exception {
		return io.createFamiliarizationStory(actIdRecord, xObjectIndex, keyIcon);
	}
	
	/**
	 * Second phase of story creation. It accepts only OIS_INIT, stores the confirmation icon if
	 * one arrived, and moves to waiting for the secondary PEIG. It requires a non-null input
	 * record.
	 */
	void createMeetingRoomByStory2(
			PeigCoreEngine engine
			) {
		if (internalStatus == PeigObjectInternalStatus.OIS_INIT) {
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
				confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
			}
			internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START;
		} else {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
	}


    /**
     * First phase of entering a meeting room from a story, on the side that becomes secondary. The
     * profile handling matches the creator's, but the story is read back from the keyboard the
     * user used, and an empty story ends with PEIG_RC_NAU before any secret is made.
     */
    synchronized void enterMeetingRoomByStory1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        int xObjectIndex;
        internalStatus = PeigObjectInternalStatus.OIS_INIT;

        backupLf = engine.localFactorMain.getUtils().copyLfSet(engine.localFactorMain.getCurrentLfRecord());

        byte[] roomKey = null;

        // Same create-if-missing lookup as the creator, for the enter method.
        xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
                PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY, actIdRecord);
        if (xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
                    PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY, actIdRecord);
        }

        // Entering makes this side the secondary replica by default and marks this instance as the
        // secondary PEIG, which changes the RF target choice in automaticDirection.
        action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
        isSecondaryPeig = true;
        // The status, profile and role handling below matches createMeetingRoomByStory1, except
        // that the MRS length is not read here.
        if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {
            // As in createMeetingRoomByStory1, only OK and IDP let the flow continue.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                PeigReturnCode status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                if (status != PeigReturnCode.PEIG_RC_OK && status != PeigReturnCode.PEIG_RC_IDP) {
                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockDelay(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockBundleCount(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfBufferTime(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(
                        engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                AuthVectorType lfType = AuthVectorType.create(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
                List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
                if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                    engine.localFactorMain.getControl().setInitPersonalFactorReferenceId(refId);
                }
                if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                    engine.localFactorMain.getControl().setInitComfortFactorReferenceId(refId);
                }
            }

            // add referenceStatus PO_PROF_LF_STATUS
            PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
                lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
            }
            engine.setLfReferenceStatus(lfReferenceStatus);
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorHmacAlgorithm(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorCoding(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionAlgorithm(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionKeyLength(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
            }
            // The later check wins, so POMP_SECONDARY_REPLICA is kept when both flags are present.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
            }
            // Room key for signing the story; null when absent.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY)) {
                roomKey = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY);
            }
        }

        // Same recall switch-off, local factor update and waiting request as on the creator side.
        engine.getPeigCore().getIO().setRecallConfirmReplica(false);
        engine.localFactorMain.getUpdate().updateLf(actIdRecord, engine,
                actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this);
        PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
        waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
        waitControl.setDelay(
                engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
        waitControl.setWaitingRequest(true);
        waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
        waitControl.setDisplayRequest(true);
        engine.setWaitingControl(waitControl);

        // The story keyboard is required here too.
        byte[][] keyIcon = engine.getActionInputRecord().getStoryKeyboard();
        if (keyIcon == null) {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Story chosen by the user on a keyboard of the given size; null or an empty list means
        // nothing was chosen.
        meetingRoomStory = engine.getPeigCore().getIO().getFamiliarizationStory(
                engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_SIZE_X),
                engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_SIZE_Y),
                keyIcon);
        // Empty story: the engine status becomes PEIG_RC_NAU, no secret or meeting room id is
        // made, and internalStatus stays OIS_INIT.
        if (meetingRoomStory == null || meetingRoomStory.isEmpty()) {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
        } else {
            // Icons are joined in list order and signed with the room key by the same call the
            // creator uses.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            for (byte[] item : meetingRoomStory) {
                outputStream.write(item);
            }
            byte[] meetingRoomStoryBytes = outputStream.toByteArray();
            // Requires both the HMAC name and the signature coding before the meeting room id is
            // derived and published.
            localLinkSecret = PeigCoreMath.doSessionUkpSign(meetingRoomStoryBytes, roomKey, actIdRecord.getSecurityProfile());
            if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC)) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            byte[] story = PeigCoreMath.getMeetingRoomId(localLinkSecret,
                    engine.getActionInputRecord().getStringActionParameter(
                            PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC),
                    engine.getActionInputRecord().getStringActionParameter(
                            PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID,
                    Base64.encode(story));
            engine.localFactorMain.getUtils().setMeetingRoomId(story);
            addReplicaAimList(engine, actIdRecord);

            // add referenceStatus PO_PROF_LF_STATUS
            PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            // The reference status is set again after the meeting room id is published, from the
            // same input record as above.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
                lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
            }
            engine.setLfReferenceStatus(lfReferenceStatus);

            // Hash algorithm and both derivations are required exactly as on the creator side.
            valueKHashAlgorithm = engine.getActionInputRecord().getStringActionParameter(
                    PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
            if (valueKHashAlgorithm == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            valuePK = PeigCoreMath.getValueK(localLinkSecret, valueKHashAlgorithm);
            if (valuePK == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            valueK = PeigCoreMath.getValueK(valuePK, valueKHashAlgorithm);
            if (valueK == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            // This side sends valueK to the peer and registers valuePK under the PK item, the
            // reverse of the creator.
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_PSP_VALUE_K, valueK);
            engine.prepareLocalLinkAntiAttack(actIdRecord, valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
                    engine.getPeigCore().getOutVersion());
            engine.prepareLocalLinkAntiAttackReference(actIdRecord, valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
                    engine.getPeigCore().getOutVersion());
            engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
                    PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY);
        }
    }

    /**
     * Second phase of entering. It needs OIS_INIT, applies any automatic replica direction, ends
     * the exchange on a non-OK status, and otherwise picks the next state by the replica role.
     */
    void enterMeetingRoomByStory2(PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_INIT) {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        automaticDirection(engine);

        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
            boolean isReset = false;
            PeigReturnCode status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            // Any status other than OK ends here: waiting stops, the status goes to the engine,
            // internalStatus becomes OIS_FINISHED and finishLocalCommunication is called.
            if (status != PeigReturnCode.PEIG_RC_OK) {
                // not accepted
                engine.getWaitingControl().setWaitingRequest(false);
                engine.setStatusPeig(status);
                internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                engine.getPeigCore().getIO().finishLocalCommunication();
                isReset = true;
            }
            if (isReset) {
                return;
            }
        }
        // Role flags of this round may change the action; the later check wins.
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
            action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
            action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
            confirmationIcon = engine.getActionInputRecord().getByteActionParameter(
                    PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
        }

        // A secondary replica sends its shared secret backward in the output record, keyed by the
        // engine spid.
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
            engine.localFactorMain.getSynchro().doBackwardPeigSharedSecretSync(engine.getActionOutputRecord(), this, engine.getSpid());
        }
        // A primary replica flag moves straight to meeting room confirmation; otherwise the step
        // waits for object synchronization.
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
            internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
        } else {
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
        }
    }


    /**
     * Derives the secret for the secondary link from localLinkSecret with the given HMAC and
     * coding; returns null when no secret has been set yet.
     */
    public byte[] getLinkSecondarySecret(String hmacAlgorithm, String coding) throws Exception {
        if (localLinkSecret == null) {
            return null;
        }
        return PeigCoreMath.getLinkSecondarySecret(localLinkSecret, hmacAlgorithm, coding);
    }

    /**
     * Writes the AIM list the peer needs for its replica into the engine's output record: other
     * AIM ids, home AIM parameters, the previous home AIM, a no-replica flag and redundant home
     * AIMs. These parameters are added only when the primary or secondary output version reaches
     * the R5_0 constant.
     */
    private void addReplicaAimList(PeigCoreEngine engine, PeigCoreIdRecord actIdRecord) {

        // Every AIM record of this PEIG index; kept in aimIds for replicaEnd even when nothing is
        // sent.
        aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());
        for (PeigCoreAimIdRecord item : aimIds) {
            // The active identity itself is skipped; each other AIM goes out with its spid and its
            // AIM URL.
            if (!Arrays.areEqual(item.getSpid(), actIdRecord.getSpid())
                    && (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 || engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0)) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_REPLICA_AIM_ID,
                        item.getSpid(), item.getAimUrl().toCharArray());
            }
        }
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 || engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
            // A home AIM set on this PEIG takes priority over the identity's home AIM mode. In
            // either case the home AIM spid is sent twice, once for the PEIG map and once with the
            // R3 URL, and the GUI URL only when present.
            if (engine.localFactorMain.isHomeAim()) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID,
                        engine.localFactorMain.getMyHomeAimSpid());
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID,
                        engine.localFactorMain.getMyHomeAimSpid(), engine.localFactorMain.getMyHomeAimR3Url().toCharArray());
                if (engine.localFactorMain.getMyHomeAimGuiUrl() != null) {
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL,
                            engine.localFactorMain.getMyHomeAimGuiUrl());
                }
                // After sending, the local factor main initialises its home AIM parameters, from
                // itself here and from the identity in the branch below.
                engine.localFactorMain.initHomeAimParams();
            } else if (actIdRecord.getSecurityProfile().getHomeAimMode() != HomeAimMode.HOME_AIM_MODE_NONE) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID,
                        actIdRecord.getSecurityProfile().getHomeAimSpid());
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID,
                        actIdRecord.getSecurityProfile().getHomeAimSpid().toCharArray(),
                        actIdRecord.getSecurityProfile().getHomeAimR3Url().toCharArray());
                if (actIdRecord.getSecurityProfile().getHomeAimGuiUrl() != null) {
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL,
                            actIdRecord.getSecurityProfile().getHomeAimGuiUrl());
                }
                engine.localFactorMain.initHomeAimParams(actIdRecord);
            }


            // A previous home AIM spid stored by changeMyHomeAim is passed on so the peer can
            // replace it.
            if (oldHomeAimSpid != null) {
                engine.getActionOutputRecord().addActionParameter(
                        PeigObjectParameter.POMP_SYNC_OLD_HOME_AIM_SPID, oldHomeAimSpid);
            }

            // An empty current PEIG shared secret sets the no-replica flag for the peer and is
            // remembered in isNoReplica for replicaEnd.
            if (engine.localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                isNoReplica = true;
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_NO_REPLICA);
            }

            // add Redundant HA if any
            List<char[]> spList = engine.localFactorMain.getUtils().getRedundantHaList(engine);

            // Each redundant home AIM must be known in the local factor records or be the engine's
            // id buffer; an unknown spid aborts with UnsupportedOperationException, possibly after
            // other AIMs were already added.
            for (char[] spid : spList) {
                PeigCoreIdRecord idRecord = engine.localFactorMain.findRecord(spid);
                if (idRecord == null) {
                    if (Arrays.areEqual(engine.getIdBuffer().getSpid(), spid)) {
                        idRecord = engine.getIdBuffer();
                    } else {
                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }

                String aimUrl = idRecord.getAimUrl();
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID,
                        spid, aimUrl.toCharArray());
            }
        }
    }

    /**
     * Asks the current replica AIM, through a temporary secondary PeigCore, for its PEIG map of
     * the given spid, and resets the local replica when the replica AIM has no local record or
     * reports fewer than two replicas. It does nothing when both output versions are below the
     * R4_0 constant.
     */
    private synchronized void updateOtherLocalReplica(char[] spid, PeigCoreEngine engine)
            throws NetworkOperationException, PeigSecondarySecurityException {

        if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            return;
        }
        // The temporary core shares the engine index, environment and sender of the current one.
        PeigCore peigSec = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
                engine.getPeigCore().getR5Sender());
        PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
        returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_GET_PEIG_MAP);
        // The target AIM id goes out with an empty secondary value.
        returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, spid, "".toCharArray());
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync.add(returnParam);
        // Spids already visited by this engine are passed to the temporary core.
        for (char[] item : engine.getSxSpid()) {
            peigSec.getEngine().addSxSpid(item);
        }

        PeigCoreIdRecord localReplica = engine.getPeigCore().getMemory().findRecord(
                engine.localFactorMain.getReplicaAimSpid(), engine.getIndex());
        // No stored record for the replica AIM: the local replica is reset and no network call is
        // made.
        if (localReplica == null) {
            engine.localFactorMain.getUtils().resetLocalReplica();
            return;
        }
        peigSec.secondaryAimCommunication(peigSec.getEngine(), localReplica.getAimUrl(),
                engine.localFactorMain.getReplicaAimSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, false);

        // The spid reached by the temporary core joins this engine's visited list.
        engine.addSxSpid(peigSec.getEngine().getSecSpid());

        // A replica count of 0 or 1 resets the local replica, 2 or more leaves it; a missing count
        // aborts.
        if (peigSec.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT)) {
            int peigCount = peigSec.getEngine().getActionInputRecord().getIntegerActionParameter(
                    PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT);
            if (peigCount < 2) {
                engine.localFactorMain.getUtils().resetLocalReplica();
            }
        } else {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

	
	//ext object 0 LO managements  special metot
	synchronized void primaryLocalLink1(final PeigCoreIdRecord actIdRecord,final PeigCoreEngine engine,final boolean keepLocalLinkSecret)throws Exception{
		
		// A new primary local link always starts at OIS_INIT; primaryLocalLink2 requires it.
		this.internalStatus = PeigObjectInternalStatus.OIS_INIT;
		 
		//backup local factor
		this.backupLf = engine.localFactorMain.getUtils().copyLfSet(engine.localFactorMain.getCurrentLfRecord());
		
		// hladam externy objekt, v tomto pripade 0
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,PeigObjectMethod.POM_PEIG_LOCAL_LINK, actIdRecord);
	
		// Same create-if-missing lookup as the meeting room methods, for the POM_PEIG_LOCAL_LINK
		// method.
		if(xObjectIndex == Integer.MAX_VALUE){ //nenasiel som extendet-objekt vytvaram novy
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();		
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
		
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			actIdRecord.addExObjectRecord(extData,extProf);
			
			//znovu hladam externy objekt, v tomto pripade 0
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,PeigObjectMethod.POM_PEIG_LOCAL_LINK, actIdRecord);
			
		}
		//parsovanie prichadzajucich parametrov aim modulu
		if(null != engine.getActionInputRecord() && !engine.getActionInputRecord().isClearEmpty()){
			// When a status is present, at least one output version must reach the R4_0 constant,
			// and only IDP, REP, URM, UTR, PIR, GRR, DGR, RHE, RSF and REV are accepted. Any other
			// status, PEIG_RC_OK included, aborts.
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)){
				//aspon jedna vystupna verzia jadra PEIG musi byt minimalne 6
				if(engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0){
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				
				PeigReturnCode status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
				if(PeigReturnCode.PEIG_RC_IDP != status
						&& PeigReturnCode.PEIG_RC_REP != status
						&& PeigReturnCode.PEIG_RC_URM != status
						&& PeigReturnCode.PEIG_RC_UTR != status
						&& PeigReturnCode.PEIG_RC_PIR != status
						&& PeigReturnCode.PEIG_RC_GRR != status
						&& PeigReturnCode.PEIG_RC_DGR != status
						&& PeigReturnCode.PEIG_RC_RHE != status
						&& PeigReturnCode.PEIG_RC_RSF != status
						&& PeigReturnCode.PEIG_RC_REV != status
						){
					
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				
			}// koniec spracovanie statusov
			
			//set LF profile
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)){
				// Lock delay, bundle count, buffer time and buffer refresh each keep the profile
				// value when absent.
				engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)){
				engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)){
				engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)){
				engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
			}
			
			//ociga ci treba nastavit interne hodnoty referencneho id LF
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)){
				// Reference ids are applied for personal and comfort factor types only.
				AuthVectorType lfType = AuthVectorType.create(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
				List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
				if(lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
					engine.localFactorMain.getControl().setInitPersonalFactorReferenceId(refId);
				}
				if(lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
					engine.localFactorMain.getControl().setInitComfortFactorReferenceId(refId);
				}
			}
			
			//nacitam status LF referencie (ak prisiel) a nastavim ho do engine
			PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
			// The reference status from the input, UNKNOWN when absent, is handed to the engine.
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)){
				lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
			}
			engine.setLfReferenceStatus(lfReferenceStatus);
			
			// Local factor sync algorithm, coding and key length; each keeps the profile value
			// when absent.
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)){
				actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorHmacAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)){
				actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorCoding(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
			}if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)){
				actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)){
				actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionKeyLength(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
			}
			
			// Role flags are checked in a fixed order and the last one present wins: plain
			// replica, home-implicit replica, recovery, verification, primary before secondary in
			// each pair. For example, input with both POMP_SECONDARY_REPLICA and
			// POMP_PRIMARY_VERIFICATION leaves POMP_PRIMARY_VERIFICATION.
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)){
				this.action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)){
				this.action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA)){
				this.action = PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA;
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)){
				this.action = PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA;
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_RECOVERY)){
				this.action = PeigObjectParameter.POMP_PRIMARY_RECOVERY;
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_RECOVERY)){
				this.action = PeigObjectParameter.POMP_SECONDARY_RECOVERY;
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_VERIFICATION)){
				this.action = PeigObjectParameter.POMP_PRIMARY_VERIFICATION; 
			}
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_VERIFICATION)){
				this.action = PeigObjectParameter.POMP_SECONDARY_VERIFICATION;
			}
			// POMP_USE_PERSONAL_FACTOR forces the replica to use the personal factor through
			// setForcedReplicaLf.
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)){
				engine.getLocalFactorMain().setForcedReplicaLf(true);
			}
		}
		
		// Transport defaults to 0; only a POMP_CONNECTION value equal to USB, ignoring case,
		// selects 1, and any other name keeps 0.
		this.localLinkCommunication = 0;
		if(null != engine.getActionInputRecord() && !engine.getActionInputRecord().isClearEmpty()){
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_CONNECTION)){
				String comName = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_CONNECTION);
				if("USB".equalsIgnoreCase(comName)){
					this.localLinkCommunication = 1; //USB	
				}
			}
		}
		
		// aktualizacia local factora
		engine.localFactorMain.getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex),engine.getAllActionInputRecords(),this);
		
		// Waiting request for the next round; unlike the meeting room methods it does not set the
		// display flag.
		PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
		waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
		waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
		waitControl.setWaitingRequest(true);
		waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
		engine.setWaitingControl(waitControl);
		
		//hash algoritmus pre vypocet K
		this.valueKHashAlgorithm = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
	
		// With keepLocalLinkSecret true, the secret this instance already holds is reused, as
		// changedSecondaryLocalLink does after a home AIM move. Otherwise a new random string of
		// PO_PROF_LOCAL_KEY_SIZE is drawn and cloned.
		if(!keepLocalLinkSecret){//generujem novy tajny kluc
					
			this.randomStringLength = engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LOCAL_KEY_SIZE);
			PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
			sProf.setRandomStringLength(this.randomStringLength);
			
			this.localLinkSecret = Arrays.clone(PeigCoreMath.getNewRs(sProf));
			if(null == this.localLinkSecret){ // lokalne spojenie nie je mozne vykonat
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		}
		
		// valuePK is always derived again, even from a kept secret.
		this.valuePK = PeigCoreMath.getValueK(this.localLinkSecret, valueKHashAlgorithm);
		if(null == this.valuePK){// lokalne spojenie nie je mozne vykonat
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		// Name algorithm and signature coding are required and stored for a possible DMR
		// regeneration.
		if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM)){
			this.meetingRoomNameAlgorithm = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM);
		}else{// lokalne spojenie nie je mozne vykonat
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)){
			this.signatureCodingName = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME);
		}else{// lokalne spojenie nie je mozne vykonat
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		// The meeting room id is computed before valueK but sent only after the K item is
		// registered.
		byte[] meetingRoomId = PeigCoreMath.getMeetingRoomId(this.localLinkSecret, this.meetingRoomNameAlgorithm, this.signatureCodingName);
		//vypocitam pre HASH algoritmus z K korektne k 
		this.valueK = PeigCoreMath.getValueK(this.valuePK,this.valueKHashAlgorithm);
		
		if(null == this.valueK){//lokalne spojenie nieje mozne vykonat
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		//vlozim k do AAI
		engine.prepareLocalLinkAntiAttack(actIdRecord,this.valueK,AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
		// Both prepareLocalLink calls get valueK under the K item, as on the story creator side.
		engine.prepareLocalLinkAntiAttackReference(actIdRecord, this.valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
						
		// Meeting room id is sent Base64 encoded and stored in the local factor utils.
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID, Base64.encode(meetingRoomId));
		engine.localFactorMain.getUtils().setMeetingRoomId(meetingRoomId);
		
		// pre distribuovany objekt si prerobim aim list
		addReplicaAimList(engine, actIdRecord);
		
		//pri sekundarnej replike robim spatnu synchronizaciu zdielaneho tajomstva
		if(this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA){
			// Only the secondary replica role sends its shared secret backward in this phase.
			engine.localFactorMain.getSynchro().doBackwardPeigSharedSecretSync(engine.getActionOutputRecord(), this,engine.getSpid());
		}
		
		// Marks this object type and method as postponed.
		engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT,PeigObjectMethod.POM_PEIG_LOCAL_LINK);
	}// prva faza komunikacionnej logiky
	
	// druha faza komunikacionnej logiky pre posielanie tajneho kluca cez local link
	void primaryLocalLink2(final PeigCoreIdRecord actIdRecord,final PeigCoreEngine engine,final boolean keepLocalLinkSecret) throws Exception{
			
		// Second phase of the primary local link, valid only in OIS_INIT. It regenerates the
		// meeting room on DMR, starts the transport on OK or no status, and reports any other
		// status without a state change. It requires a non-null input record.
		if(internalStatus != PeigObjectInternalStatus.OIS_INIT){
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		// A missing status stays PEIG_RC_UNKNOWN and is treated like OK below.
		PeigReturnCode status =  PeigReturnCode.PEIG_RC_UNKNOWN;
		if(!engine.getActionInputRecord().isClearEmpty()){
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)){
				status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
			}
		}
		
		// DMR: a new secret of the stored length is drawn, and valuePK, the meeting room id and
		// valueK are rebuilt with the algorithms kept from the first phase. The state stays
		// OIS_INIT, so the next round comes back here.
		if(status == PeigReturnCode.AIM_RC_DMR){ //DMR-Default meeting room id
			PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
			sProf.setRandomStringLength(this.randomStringLength);
			this.localLinkSecret = Arrays.clone(PeigCoreMath.getNewRs(sProf));
			if(null == this.localLinkSecret){ // lokalne spojenie nie je mozne vykonat
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			
			this.valuePK = PeigCoreMath.getValueK(this.localLinkSecret, valueKHashAlgorithm);
			if(null == this.valuePK){// lokalne spojenie nie je mozne vykonat
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			
			byte[] meetingRoomId = PeigCoreMath.getMeetingRoomId(this.localLinkSecret, this.meetingRoomNameAlgorithm, this.signatureCodingName);
			//vypocitam pre HASH algoritmus z K korektne k 
			this.valueK = PeigCoreMath.getValueK(this.valuePK,this.valueKHashAlgorithm);
			
			if(null == this.valueK){//lokalne spojenie nie je mozne vykonat
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			
			//vymazem stary k hash
			engine.removeLocalLinkAntiAttackReference(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
			
			//vlozim k hash do AAI
			engine.prepareLocalLinkAntiAttack(actIdRecord,this.valueK,AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
			// The K reference was removed before the new valueK is added under the same item.
			engine.prepareLocalLinkAntiAttackReference(actIdRecord, this.valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
			
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID, Base64.encode(meetingRoomId));
			// DMR is echoed back together with the new meeting room id, and the AIM list is added
			// again.
			engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_DMR); //DMR-Default meeting room id
			engine.localFactorMain.getUtils().setMeetingRoomId(meetingRoomId);
			// pre distribuovany objekt si prerobim aim list
			addReplicaAimList(engine, actIdRecord);

		}else if(status == PeigReturnCode.PEIG_RC_UNKNOWN || status == PeigReturnCode.PEIG_RC_OK){//UNKNOWN znamena ze neprisiel status
		
			// Default transport: a local input with the fixed local index string, this PEIG's AIM
			// URL and the Base64 secret as LC_LOCAL_LINK_SECRET.
			if(this.localLinkCommunication == 0){
			
				//nastavim novu inputpipe
				PeigCoreInput input = new PeigCoreInput();
				input.setVersion(PeigCoreR5Convertor_ref.doR5R2IntefaceVersion());
				String name = "DRALENIA###PEIG-MGMT/localLink";
				input.setLocalIndex(name);
				
				input.setAimUrl(new String(engine.getPeigCore().getAimUrl()));
				input.addLocalParameters(PeigCoreR5Convertor_ref.doR5LocalParameter(LCParamName.LC_LOCAL_LINK_SECRET, Base64.encode(this.localLinkSecret)));
				
				//vypnem recall confirm repliky
				engine.getPeigCore().getIO().setRecallConfirmReplica(false);
				// A kept secret does not start local communication again, but the state still
				// moves to waiting for the secondary PEIG.
				if(!keepLocalLinkSecret){ //pri zachovanom tajnom kluci sa lokalna komunikacia nespusta
					engine.getPeigCore().getIO().startLocalCommunication(input);
				}
			
				this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START;
			}else if(this.localLinkCommunication == 1){//USB
				// USB: the same request data is sent asynchronously, but only when the second
				// device reports ready.
				if(engine.getPeigCore().isPEIG2Ready()){
					engine.getPeigCore().getIO().setRecallConfirmReplica(false);
					//setovanie LocalRequestu
					LocalRequestType localRequest = new LocalRequestType();
					localRequest.setVersion(PeigCoreR5Convertor_ref.doR5R2IntefaceVersion());
					localRequest.setLocalIndex("DRALENIA###PEIG-MGMT/localLink");
					localRequest.setAimUrl(engine.getPeigCore().getAimUrl());
					localRequest.addLocalParameters(PeigCoreR5Convertor_ref.doR5LocalParameter(LCParamName.LC_LOCAL_LINK_SECRET, Base64.encode(this.localLinkSecret)));

					engine.getPeigCore().doRequestPEIG2Async(localRequest);
				
					this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START;
					
				}else{//zariadenie nie je pripravene, nastavim cakanie
					
					// Device not ready: the engine waits with PEIG_RC_SPE and the state stays
					// OIS_INIT, so the next round tries again.
					engine.getWaitingControl().setWaitingRequest(true);
					engine.setStatusPeig(PeigReturnCode.PEIG_RC_SPE);
				}
			}// koniec usb
		}else{
			
			// Any other status goes to the engine unchanged and the state stays OIS_INIT.
			engine.setStatusPeig(status);
		}
			
		
		
	}


    /**
     * Runs one step of the primary local link state machine, selected by the internal status.
     *
     * @param actIdRecord         active identity record
     * @param engine              active PEIG Core engine reference
     * @param keepLocalLinkSecret when false, local communication is finished once the secondary
     *                            PEIG reports its status
     * @throws Exception when a step fails or the state is not supported
     */
    synchronized void primaryLocalLinkWait(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean keepLocalLinkSecret) throws Exception {
        // When both output versions are below the R3_1 constant the round does nothing at all.
        if ((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R3_1) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R3_1)) return;

        // PEIG maps are synced from the R4_0 constant on, and the redundant home AIM list is read
        // every round before the step runs.
        if ((engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) || (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
            eo0Main.syncPeigMaps(engine);
        }
        eo0Main.readRedundantHomeAimList(engine);

        // A direction sent by the peer may switch the RF target before any step uses it.
        automaticDirection(engine);

        switch (internalStatus) {
            case OIS_INIT:
                // In OIS_INIT the second phase depends on the method that started the exchange;
                // another method aborts.
                switch (engine.getoMethod()) {
                    case POM_PEIG_LOCAL_LINK:
                        primaryLocalLink2(actIdRecord, engine, keepLocalLinkSecret);
                        break;
                    case POM_CREATE_MEETING_ROOM_BY_STORY:
                        createMeetingRoomByStory2(engine);
                        break;
                    case POM_ENTER_MEETING_ROOM_BY_STORY:
                        enterMeetingRoomByStory2(engine);
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                break;
            case OIS_WAIT_FOR_SECONDARY_PEIG_START:

                primaryLocalLinkWait1(engine, keepLocalLinkSecret);
                break;

            // The shared-secret step may move straight to OIS_CONFIRM_MEETING_ROOM; then the
            // confirmation step and the AIM map write run in this same round instead of the next
            // one.
            case OIS_DO_SHARED_SECRET_SYNC:
                primaryLocalLinkSharedSecret(engine);
                if (internalStatus == PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
                    primaryLocalLink3(actIdRecord, engine);
                    eo0Main.writeAimMap(actIdRecord, engine);
                    if (internalStatus == PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
                        switch (action) {
                            case POMP_PRIMARY_VERIFICATION:
                            case POMP_PRIMARY_REPLICA:
                            case POMP_PRIMARY_RECOVERY:
                                if (internalStatus == PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION) {
                                    primaryLocalLinkWait2Prim(actIdRecord, engine);
                                }
                                break;
                            case POMP_SECONDARY_VERIFICATION:
                            case POMP_SECONDARY_REPLICA:
                            case POMP_SECONDARY_RECOVERY:
                                break;
                            default:
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    }
                }

                break;

            // The AIM map is written after each confirmation step, whether the step advanced the
            // state or not.
            case OIS_CONFIRM_MEETING_ROOM:
                primaryLocalLink3(actIdRecord, engine);
                eo0Main.writeAimMap(actIdRecord, engine);
                if (internalStatus == PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
                    switch (action) {
                        case POMP_PRIMARY_VERIFICATION:
                        case POMP_PRIMARY_REPLICA:
                        case POMP_PRIMARY_RECOVERY:
                            if (internalStatus == PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION) {
                                primaryLocalLinkWait2Prim(actIdRecord, engine);
                            }
                            break;
                        case POMP_SECONDARY_VERIFICATION:
                        case POMP_SECONDARY_REPLICA:
                        case POMP_SECONDARY_RECOVERY:
                            break;
                        default:
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
                break;
            // Only primary-side roles confirm the meeting room here; secondary roles wait for
            // another state, and an unknown action aborts.
            case OIS_DO_MEETING_ROOM_COMFIRMATION:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        primaryLocalLinkWait2Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

                break;
            // After confirmation a secondary role aborts here, and an action outside the three
            // groups does nothing.
            case OIS_MEETING_ROOM_COMFIRMED:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        primaryLocalLinkWait3Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    default:
                }

                break;
            // Local factor verification runs only for primary-side roles.
            case OIS_VERIFY_LOCAL_FACTOR:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        primaryLocalLinkWait4Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    default:
                }

                break;
            // A primary replica marks the engine for replica RF sync before the result step.
            case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA)
                            engine.setReplicaRfSync(true);
                        primaryLocalLinkWait5Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    default:
                }

                break;
            // Object synchronization is handled only for secondary-side roles; a secondary replica
            // also marks the engine for replica RF sync.
            case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        if (action == PeigObjectParameter.POMP_SECONDARY_REPLICA)
                            engine.setReplicaRfSync(true);
                        primaryLocalLinkWait6Sec(actIdRecord, engine);
                        break;
                    default:
                }

                break;
            // Only secondary roles wait for the replica factor acknowledgement.
            case OIS_WAIT_FOR_REPLICA_FACTOR_ACK:
                switch (action) {
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        primaryLocalLinkWait7Sec(engine);
                        break;
                    default:
                }
                break;
            // The replica home AIM is set before the final cleanup step.
            case OIS_DO_FINISH:
                eo0Main.setReplicaHomeAim(actIdRecord, engine);

                primaryLocalLinkEnd(engine);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // After a step left tmpResult at PEIG_RC_RHM, this side links again as secondary to the
        // new home AIM URL after a one-second pause.
        if (tmpResult == PeigReturnCode.PEIG_RC_RHM) { //call secondary

            try {
                // An interrupted sleep is tried once more; a second interrupt restores the
                // thread's interrupt flag and the code goes on without further pause.
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            // The first call builds a new secondary PeigCore (isUidInit true) with isWs true, and
            // updates tmpResult.
            secondaryLocalLink(this.newR3homeAimUrl, engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender(), true, true, engine);

            // AIM_RC_UMR or AIM_RC_CMR are retried once a second, reusing the secondary PeigCore.
            // With MAX_SECONDARY_LINK_CALLS at 10, ten failing retries leave i at 10 and the
            // result becomes AIM_RC_MET; success on the fourth retry leaves i at 4 and keeps that
            // result.
            if (tmpResult == PeigReturnCode.AIM_RC_UMR || tmpResult == PeigReturnCode.AIM_RC_CMR) {
                int i = 0;
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    secondaryLocalLink(this.newR3homeAimUrl, engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender(), false, true, engine);
                    i++;
                } while ((tmpResult == PeigReturnCode.AIM_RC_UMR || tmpResult == PeigReturnCode.AIM_RC_CMR) && i < this.MAX_SECONDARY_LINK_CALLS);
                if (i >= this.MAX_SECONDARY_LINK_CALLS) {
                    tmpResult = PeigReturnCode.AIM_RC_MET;
                }
            }

            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            // COR and RLI count as success and are reported as OK; any other result is reported as
            // it is.
            if ((tmpResult == PeigReturnCode.PEIG_RC_COR) || (tmpResult == PeigReturnCode.PEIG_RC_RLI)) {
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
            } else {
                engine.setStatusPeig(tmpResult);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, tmpResult);
            }
            // The round ends with a waiting request, so the next round enters OIS_DO_FINISH and
            // ends the exchange.
            engine.getWaitingControl().setWaitingRequest(true);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
        }
    }

    /**
     * Waits for the secondary PEIG to answer the local link. It checks any successor K and the K
     * authentication, then sends valuePK and moves to shared-secret sync. Known failure statuses
     * end the exchange, and an answer without a known status asks the user whether to recall the
     * link.
     */
    private void primaryLocalLinkWait1(PeigCoreEngine engine, boolean keepLocalLinkSecret) throws Exception {
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        PeigObjectMethod internalService;

        if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Replica home AIM parameters are refreshed from the engine in every waiting round.
        engine.localFactorMain.setReplicaHomeAimParams(engine);

        // From the R4_1 constant on, the delay is used as it is; for older peers it is multiplied
        // by 1000, so a delay of 3 becomes getWaitDelay(3000).
        if ((engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) || (engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1)) {
            if (engine.getWaitingControl().getDelay() > 0) {
                PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay());
            }
        } else {
            if (engine.getWaitingControl().getDelay() > 0) {
                PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay() * 1000); //seconds to milliseconds
            }
        }

        // A status is read only when the input record holds parameters; finishLocalCommunication
        // is called as soon as a status arrives, unless the secret is kept for reuse.
        if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty()) && (!engine.getActionInputRecord().getParameters().isEmpty())) {
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                if (!keepLocalLinkSecret)
                    engine.getPeigCore().getIO().finishLocalCommunication();
            }
            // OK and AIM_RC_MRC both mean the secondary answered the link.
            if ((status == PeigReturnCode.PEIG_RC_OK) || (status == PeigReturnCode.AIM_RC_MRC)) {
                // Optional successor K. With valuePK = H(secret) and valueK = H(valuePK), the peer
                // must send H(valueK); any other value ends the exchange with PEIG_RC_ICF.
                byte[] valueNK = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_PSP_SUCCESSOR_K);
                if (valueNK != null) {

                    if (!PeigCoreMath.areEqual(valueNK, PeigCoreMath.getValueK(valueK, valueKHashAlgorithm))) {

                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_ICF);
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ICF);
                        engine.getWaitingControl().setWaitingRequest(true);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                    // When a successor was sent, the K authentication item must exist and succeed
                    // here too; the same checks run again below for answers without a successor.
                    if (engine.getAuthVectorResultItem(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K) == null) {
                        engine.setStatusPeig(PeigReturnCode.AIM_RC_ADM);
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_ADM);
                        engine.getWaitingControl().setWaitingRequest(true);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                    if (!engine.getAuthVectorResultItem(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K).isSuccess()) {
                        engine.setStatusPeig(PeigReturnCode.AIM_RC_MAD);
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MAD);
                        engine.getWaitingControl().setWaitingRequest(true);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                }
                // The K authentication item must exist; if it is missing the answer is AIM_RC_ADM,
                // and a failed item goes to the else branch below.
                if (engine.getAuthVectorResultItem(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K) == null) {
                    engine.setStatusPeig(PeigReturnCode.AIM_RC_ADM);
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_ADM);
                    engine.getWaitingControl().setWaitingRequest(true);
                    internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                    return;
                }
                // authentication --> auth ok
                if (engine.getAuthVectorResultItem(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K).isSuccess()) {

                    // Successful K authentication: valuePK goes to the peer with the received
                    // status, and the next round handles the shared secret.
                    if (valuePK == null)
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_PSP_VALUE_PK, valuePK);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, status);

                    internalService = PeigObjectMethod.POM_PEIG_LOCAL_LINK;
                    internalStatus = PeigObjectInternalStatus.OIS_DO_SHARED_SECRET_SYNC;
                    engine.getActionOutputRecord().setAction(internalService);
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                } else {
                    // An authentication item that did not succeed ends the exchange with the
                    // received status.
                    engine.getWaitingControl().setWaitingRequest(false);
                    engine.setStatusPeig(status);
                    internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                }
                return;
            }
        }  // end if ((engine.actionInputRecord != null) && ...

        // Terminal statuses end the exchange with waiting off; PEIG_RC_NAP keeps the current
        // engine status, the others are copied to it.
        if (status == PeigReturnCode.PEIG_RC_NAP) {

            engine.getWaitingControl().setWaitingRequest(false);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.AIM_RC_MET) {

            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.AIM_RC_MCT) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_DR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.AIM_RC_MAD) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.AIM_RC_MAD);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_OPV) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OPV);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_GRR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_DGR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_RHE) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_URM) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }

        // No known status: if the user chooses to recall the link, the exchange ends with NAU;
        // otherwise nothing changes and the next round waits again in this state.
        if (engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.RECALL_LOCAL_LINK, null, engine.getIndex(), null)) {
            engine.getWaitingControl().setWaitingRequest(true);

            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord()
                    .addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
            this.lfResult = PeigReturnCode.PEIG_RC_NAU;
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
        }
    }


    /**
     * Shared-secret step after valuePK was sent. RHM switches the home AIM and a non-OK status
     * ends the exchange. For the primary replica and home-implicit roles the peer's PEIG shared
     * secret is adopted or compared; every other role moves straight on to meeting room
     * confirmation.
     */
    private void primaryLocalLinkSharedSecret(PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_DO_SHARED_SECRET_SYNC) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        // RHM: the engine status and tmpResult mark it for primaryLocalLinkWait, and when the new
        // home AIM spid came along the role flags are read again and the home AIM is changed. The
        // state is not changed.
        if (status == PeigReturnCode.PEIG_RC_RHM) {
            // my home AIM changed
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
            tmpResult = PeigReturnCode.PEIG_RC_RHM;
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);

                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                }
                changeMyHomeAim(engine);
            }
            return;
        }

        // Any status other than UNKNOWN or OK closes the confirmation prompt and ends the
        // exchange.
        if (status != PeigReturnCode.PEIG_RC_UNKNOWN && status != PeigReturnCode.PEIG_RC_OK) {
            engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(status);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }

        // Only the primary replica and the two home-implicit roles reach the secret exchange;
        // verification, recovery and the secondary replica skip it.
        if (action != PeigObjectParameter.POMP_PRIMARY_VERIFICATION && action != PeigObjectParameter.POMP_PRIMARY_RECOVERY &&
            action != PeigObjectParameter.POMP_SECONDARY_REPLICA && action != PeigObjectParameter.POMP_SECONDARY_VERIFICATION &&
            action != PeigObjectParameter.POMP_SECONDARY_RECOVERY) {

            if (engine.getActionInputRecord() != null) {
                // PO_PAR_PEIG_NO_SECRET: when this replica has no secret either, fresh PEIG
                // encryption is started; in both cases the shared-secret sync flag is set and the
                // step moves on.
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_PEIG_NO_SECRET)) {
                    if (engine.localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                        // this replica has PEIG secrets completely empty
                        engine.localFactorMain.getSynchro().initPeigEncryption();
                    }
                    engine.localFactorMain.setReplicaSharedSecretSync(true);

                    internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
                }
                // Each input record's internal key is decrypted with this helper. An empty local
                // secret adopts the first key and id; after that every key must equal the stored
                // one with the same id, else the exchange ends with PEIG_RC_URM. For example,
                // stored id 42 with a matching key but id 43 ends with URM.
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY)) {
                    engine.getLocalFactorMain().getUpdate().verifyPeigVersion(engine.getAllActionInputRecords());
                    for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                        byte[] newKey
                                = engine.localFactorMain.getUpdate().doPeigPrimaryDecryption(engine.getAllActionInputRecords().get(i).getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY), this);
                        // Long.parseLong throws NumberFormatException when the refresh id is not a
                        // decimal long.
                        long newKeyId = Long.parseLong(engine.getAllActionInputRecords().get(i).getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));
                        if (engine.localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                            // this replica has PEIG secrets completely empty
                            engine.localFactorMain.setCurrentPeigSharedSecret(newKey);
                            engine.localFactorMain.setCurrentPeigSharedSecretId(newKeyId);
                        } else {
                            if (!Arrays.areEqual(newKey, engine.localFactorMain.getCurrentPeigSharedSecret()) ) {

                                // send PEIG security alert PEIG_RC_URM
                                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);

                                engine.getWaitingControl().setWaitingRequest(true);
                                engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                                internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                                return;
                            } else {
                                if (newKeyId != engine.localFactorMain.getCurrentPeigSharedSecretId()) {
                                    // send PEIG security alert PEIG_RC_URM
                                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);

                                    engine.getWaitingControl().setWaitingRequest(true);
                                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                                    internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                                    return;
                                }
                            }
                        }
                    }
                    // All keys agreed; move to meeting room confirmation.
                    internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
                }
            }
            // Without either parameter the state stays OIS_DO_SHARED_SECRET_SYNC and the next
            // round tries again.
            engine.getWaitingControl().setWaitingRequest(true);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            return;
        }
        // Roles outside the exchange go straight to confirmation.
        internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
        engine.getWaitingControl().setWaitingRequest(true);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
    }

    /**
     * Meeting room confirmation step. It reads the role flags the peer sends this round, sets the
     * matching personal factor flags, runs a local factor check for secondary verification or
     * recovery, and moves to the next state by role; a status in the input can still end the round
     * or switch the home AIM.
     */
    private void primaryLocalLink3(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        PeigReturnCode status;

        if (internalStatus != PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        status = PeigReturnCode.PEIG_RC_UNKNOWN;

        // check confirmation icon
        if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {

            // A newly received confirmation icon replaces the stored one.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
                confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
            }
        }

        if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {

            // Secondary replica: the waiting display is shown; without an icon the step only
            // reacts to RHM and returns, keeping OIS_CONFIRM_MEETING_ROOM for the next round.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                engine.getPeigCore().getIO().startDisplayActivity(engine.getPeigCore().getGuiControl());
                engine.getPeigCore().getIO().displayUidWait();

                if (confirmationIcon == null) {
                    // no confirmation icon received yet
                    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                        status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                        if (status == PeigReturnCode.PEIG_RC_RHM) {
                            // my home AIM changed
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
                            tmpResult = PeigReturnCode.PEIG_RC_RHM;
                            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                                newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);

                                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                                    action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                                }
                                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                                    action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                                }
                                changeMyHomeAim(engine);
                            }
                        }
                    }
                    return;
                }

                // With an icon: the prompt is prepared once, AIM_RC_MRR is sent, and the step
                // waits for object synchronization.
                if (!isConfirmationPrepared) {
                    engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.PREPARE_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
                    isConfirmationPrepared = true;
                }
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRR);
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            }

            // A primary replica flag moves to meeting room confirmation; it is checked after the
            // secondary branch, so it wins when both flags arrive.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_VERIFICATION)) {
                action = PeigObjectParameter.POMP_SECONDARY_VERIFICATION;
            }
            // The action may come from this round's flag or from an earlier round, so a secondary
            // verification already set runs this block again.
            if (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) {
                // Primary personal factor in use: if a POM_VERIFY_LF object exists, a failed
                // verification other than UNKNOWN or OK is sent as both R status and LF status and
                // the exchange finishes, while the engine itself reports OK.
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR)) {
                    isPrimaryLocalFactor = true;
                    eo0Main.isPersonalFactor = true;
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        PeigReturnCode lfStatus = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
                        if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN && lfStatus != PeigReturnCode.PEIG_RC_OK) {

                            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, lfStatus);
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);

                            engine.getWaitingControl().setWaitingRequest(true);
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                            return;
                        }
                    }
                }
                // Primary personal factor to be created: a creation status other than OK is sent
                // and the exchange finishes the same way.
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_INIT_PRIMARY_PERSONAL_FACTOR)) {
                    isPrimaryLocalFactorInit = true;
                    eo0Main.isPersonalFactor = true;
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        PeigLocalFactorIndex referenceAuthItem = engine.localFactorMain.getControl().createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
                        if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK) {
                            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, referenceAuthItem.getStatus());

                            engine.getWaitingControl().setWaitingRequest(true);
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                            return;
                        }
                    }
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
                    isSecondaryLocalFactor = true;
                }
                // Without an icon the round ends waiting with OK and an unchanged state.
                if (confirmationIcon == null) {
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                    return;
                }

                engine.getPeigCore().getIO().startDisplayActivity(engine.getPeigCore().getGuiControl());
                engine.getPeigCore().getIO().displayUidWait();

                if (!isConfirmationPrepared) {
                    engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.PREPARE_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
                    isConfirmationPrepared = true;
                }
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRR);
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_VERIFICATION)) {
                action = PeigObjectParameter.POMP_PRIMARY_VERIFICATION;
            }
            // Primary verification is confirmed by this side next; the flags record which personal
            // factors take part.
            if (action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION) {
                internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR)) {
                    isPrimaryLocalFactor = true;
                    eo0Main.isPersonalFactor = true;
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_INIT_SECONDARY_PERSONAL_FACTOR)) {
                    isSecondaryLocalFactorInit = true;
                }
            }

            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
                isSecondaryLocalFactor = true;
            }

            // Primary recovery always uses the primary local factor.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_RECOVERY)) {
                action = PeigObjectParameter.POMP_PRIMARY_RECOVERY;
                isPrimaryLocalFactor = true;
                internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
            }

            // Secondary recovery checks the personal factor first when a POM_VERIFY_LF object
            // exists; a failure finishes as in secondary verification, otherwise the prompt is
            // prepared and MRR is sent.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_RECOVERY)) {
                action = PeigObjectParameter.POMP_SECONDARY_RECOVERY;
                int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                if (xObjectIndex != Integer.MAX_VALUE) {
                    PeigReturnCode lfStatus = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
                    if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN && lfStatus != PeigReturnCode.PEIG_RC_OK) {

                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, lfStatus);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);

                        engine.getWaitingControl().setWaitingRequest(true);
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                }

                engine.getPeigCore().getIO().startDisplayActivity(engine.getPeigCore().getGuiControl());
                engine.getPeigCore().getIO().displayUidWait();

                if (!isConfirmationPrepared) {
                    engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.PREPARE_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
                    isConfirmationPrepared = true;
                }
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRR);
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            }

            // Status from the peer: the listed statuses only move a plain replica role to its next
            // state, RHM switches the home AIM and ends the round, and other statuses change
            // nothing.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                if (status == PeigReturnCode.AIM_RC_MRR
                        || status == PeigReturnCode.PEIG_RC_NAU
                        || status == PeigReturnCode.PEIG_RC_ALF
                        || status == PeigReturnCode.PEIG_RC_LLF
                        || status == PeigReturnCode.PEIG_RC_DGR
                        || status == PeigReturnCode.PEIG_RC_URM
                        || status == PeigReturnCode.PEIG_RC_RHE 
                        || status == PeigReturnCode.PEIG_RC_DR
                        || status == PeigReturnCode.PEIG_RC_RSF) {
                    if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA) {
                        internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
                    }
                    if (action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
                        internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                    }
                } else if (status == PeigReturnCode.PEIG_RC_RHM) {
                    // my home AIM changed
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
                    tmpResult = PeigReturnCode.PEIG_RC_RHM;
                    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                        newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);

                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                            action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                        }
                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                            action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                        }
                        changeMyHomeAim(engine);
                    }
                    return;
                } else if (status == PeigReturnCode.PEIG_RC_NTD) {
                    // NTD is answered with WFC.
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                }
            }
        }
        // Every path that reaches here waits for the next round with OK.
        engine.getWaitingControl().setWaitingRequest(true);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
    }


    /**
     * Meeting room confirmation on primary-side roles. DR and ERR close the prompt and end, NAU
     * and RHE end, and RHM switches the home AIM; otherwise the user confirms and
     * primaryLfVerification1 verifies the local factors.
     */
    private void primaryLocalLinkWait2Prim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // A newly received icon is used for the confirmation prompt below.
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isClearEmpty() != true) {
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
                confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
            }
        }
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == true) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        if (status == PeigReturnCode.PEIG_RC_DR) {
            engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_ERR) {
            engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_NAU) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_RHM) {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
            tmpResult = PeigReturnCode.PEIG_RC_RHM;
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                }
                changeMyHomeAim(engine);
            }
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_RHE) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        // primaryCommunication true: this is the main engine, so statuses are set on it and
        // waiting requests are made.
        primaryLfVerification1(actIdRecord, engine, true);
        // For replica roles whose verification reached OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT
        // or OIS_MEETING_ROOM_COMFIRMED, the RF sync records join the output in the same round.
        if ((internalStatus == PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT || internalStatus == PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED)
                && (action == PeigObjectParameter.POMP_PRIMARY_REPLICA
                || action == PeigObjectParameter.POMP_SECONDARY_REPLICA
                || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
                || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)) {
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
            if (sync.isEmpty() == false) {
                for (PeigCoreActionRecord item : sync) {
                    engine.addActionOutputRecord(item);
                }
            }
        }
    }

    /**
     * Handles the peer's answer after the meeting room was confirmed on a primary-side role. MRC
     * repeats verification, DLV finishes local factor verification, COR confirms success, and the
     * remaining statuses end the exchange or keep it waiting.
     */
    private synchronized void primaryLocalLinkWait3Prim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The output action is reset to POM_DUMMY before the local factors are updated from the
        // input.
        engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_DUMMY);
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
        engine.localFactorMain.getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this);
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == true) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        // MRC: verification runs again; when it reaches
        // OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT, an RF acknowledgement must be present,
        // otherwise the step aborts.
        if (status == PeigReturnCode.AIM_RC_MRC) {
            primaryLfVerification1(actIdRecord, engine, true);
            if (internalStatus == PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
                if (isRfAck == false) {
                    boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
                    if (isAck) {
                        isRfAck = true;
                    }
                }
                if (isRfAck) {
                    if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA
                            || action == PeigObjectParameter.POMP_SECONDARY_REPLICA
                            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
                            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {
                        List<PeigCoreActionRecord> sync = new ArrayList<>();
                        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
                        if (sync.isEmpty() == false) {
                            for (PeigCoreActionRecord item : sync) {
                                engine.addActionOutputRecord(item);
                            }
                        }
                    }
                } else {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            return;
        }
        // DLV is accepted only for primary verification with the primary factor or for primary
        // recovery; any other role aborts.
        if (status == PeigReturnCode.PEIG_RC_DLV) {
            if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION && isPrimaryLocalFactor == true) || action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
                eo0Main.finishVerifyLocalFactor(actIdRecord, engine, null, null, action);
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                engine.getWaitingControl().setWaitingRequest(true);
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
                return;
            } else {
                // this is case secondary
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // COR: local factor verification is confirmed and RF sync is prepared. Sync records make
        // the next round finish; no records leave the state at
        // OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT. A missing RF acknowledgement aborts.
        if (status == PeigReturnCode.PEIG_RC_COR) {
            engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
            if (isRfAck == false) {
                boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
                if (isAck) {
                    isRfAck = true;
                }
            }
            if (isRfAck) {
                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
                if (sync.isEmpty() == false) {
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                    internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                    for (PeigCoreActionRecord item : sync) {
                        engine.addActionOutputRecord(item);
                    }
                }
            } else {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // The following statuses are checked one after another and each ends or waits on its own;
        // BLR and ULF are reported as KO.
        if (status == PeigReturnCode.PEIG_RC_BLR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_LLF) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_ULF) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_URM) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_GRR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_DGR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_RHE) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        // WFC keeps waiting and echoes WFC; the state is unchanged.
        if (status == PeigReturnCode.PEIG_RC_WFC) {
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
            engine.getWaitingControl().setWaitingRequest(true);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
        }
        if (status == PeigReturnCode.PEIG_RC_NAU) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        // NTD is tolerated only while the engine already reports WFC or OK, and is answered with
        // WFC; otherwise it aborts.
        if (status == PeigReturnCode.PEIG_RC_NTD) {
            if (engine.getStatusPeig() == PeigReturnCode.PEIG_RC_WFC || engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                engine.getWaitingControl().setWaitingRequest(true);
            } else {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        return;
    }

    /**
     * Local factor verification step. DLV either finishes verification here for primary
     * verification with the primary factor and for primary recovery, or runs the replica second
     * stage; in both cases the step then waits for the synchronization result. The listed failures
     * end with KO; any other status changes nothing.
     */
    private void primaryLocalLinkWait4Prim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_VERIFY_LOCAL_FACTOR) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == true) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        switch (status) {
            case PEIG_RC_DLV:
                if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION && isPrimaryLocalFactor == true) || action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
                    eo0Main.finishVerifyLocalFactor(actIdRecord, engine, null, null, action);
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
                } else {
                    primaryLfVerification2(actIdRecord, engine, true);
                    // wait here for feedback confirmed local factor state 
                    // set wait mode
                    engine.getWaitingControl().setWaitingRequest(true);
                }
                //set wait mode
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
                if (sync.isEmpty() == false) {
                    for (PeigCoreActionRecord item : sync) {
                        engine.addActionOutputRecord(item);
                    }
                }
                break;
            // Each of these failures ends the exchange with KO, whatever the code was.
            case PEIG_RC_BLR:
            case PEIG_RC_DR:
            case PEIG_RC_URM:
            case PEIG_RC_LLF:
            case PEIG_RC_ULF:
            case PEIG_RC_NAU:
            case PEIG_RC_GRR:
            case PEIG_RC_DGR:
            case PEIG_RC_RHE:
            case PEIG_RC_RSF:
                engine.getWaitingControl().setWaitingRequest(false);
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
                internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            default:
                break;
        }
        return;
    }


  /**
   * Primary local link waiting step: checks acknowledgements and synchronization, updates
   * the local factor state, and sets the next status of the engine.
   */
  private synchronized  void primaryLocalLinkWait5Prim(PeigCoreIdRecord actIdRecord,
                                                       PeigCoreEngine engine)
      throws Exception {
    if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
      throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
    // Replica home AIM parameters are refreshed, and the delay unit follows the R4_1 constant as
    // in primaryLocalLinkWait1.
    engine.localFactorMain.setReplicaHomeAimParams(engine);
    if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1
        || engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
      if (engine.getWaitingControl().getDelay() > 0) {
        PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay());
      }
    } else {
      // older versions give the delay in seconds
      if (engine.getWaitingControl().getDelay() > 0) {
        PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay() * 1000);
      }
    }
    // Both RF flags latch, so each check runs only until it first succeeds.
    if (!isRfAck) {
      boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
      if (isAck) {
        isRfAck = true;
      }
    }
    if (!isRfSyncReceived) {
      boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
      if (isSync) {
        isRfSyncReceived = true;
      }
    }
    // Local factors are updated from all input records of this round before the status is read.
    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
        PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
    engine.localFactorMain.getUpdate()
        .updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(
            xObjectIndex), engine.getAllActionInputRecords(), this);
    PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
    // only the POMP_R_STATUS parameter is read
    if (engine.getActionInputRecord() != null) {
      if (engine.getActionInputRecord()
          .isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
        status = engine.getActionInputRecord().getExObjectStatus(
            PeigObjectParameter.POMP_R_STATUS);
      }
    }
    switch (status) {
      // WFC or no status: after a replica COR, the step finishes once both RF flags are set and
      // otherwise asks for the RF again with AIM_RC_RFC; before COR it keeps waiting with WFC.
      case PEIG_RC_WFC:
      case PEIG_RC_UNKNOWN:
        if (isReplicaConfirmed) {
          if (isRfAck && isRfSyncReceived) {
            engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
            engine.getWaitingControl().setWaitingRequest(true);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          } else {
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
          }
        } else {
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
        }
        break;
      // AU ends successfully for primary verification with a secondary personal factor or for
      // primary recovery; other roles keep waiting while the engine reports AU.
      case PEIG_RC_AU:
        if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION
                && (isSecondaryLocalFactor || isSecondaryLocalFactorInit))
                || action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
          engine.getWaitingControl().setWaitingRequest(false);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        } else {
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_AU);
        }
        break;
      // ERR closes the prompt; the remaining terminal statuses only stop waiting and copy the
      // status, BLR and ULF becoming KO.
      case PEIG_RC_ERR:
        engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon, engine.getIndex(), null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_BLR:
      case PEIG_RC_ULF:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_DR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case AIM_RC_MET:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case AIM_RC_MCT:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_KO:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_UTR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_UTR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_LLF:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_URM:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_GRR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_DGR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_NAU:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_RHE:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_RSF:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_RSF);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_NAP:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAP);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      // DSV: a personal factor is created; OK sends the LF sync data with FLS, any other status
      // answers BLR and finishes. Without a POM_VERIFY_LF object nothing is sent.
      case PEIG_RC_DSV:
        isPrimaryLocalFactorInit = true;
        if (xObjectIndex != Integer.MAX_VALUE) {
          PeigLocalFactorIndex referenceAuthItem = engine.localFactorMain.getControl()
              .createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter
                  .POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
                  action);
          if (referenceAuthItem.getStatus() == PeigReturnCode.PEIG_RC_OK) {
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
            engine.localFactorMain.getSynchro().prepareSyncLfData(engine, this);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
            engine.getWaitingControl().setWaitingRequest(true);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_FLS);
          } else {
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
            engine.getWaitingControl().setWaitingRequest(true);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          }
        }
        break;
      // COR: replica roles update all objects first. Non-replica roles finish at once; replica
      // roles set isReplicaConfirmed and finish only when both RF flags are set. Example: ack
      // present but sync missing gives AIM_RC_RFC now, and OK in the later round where the sync
      // arrives.
      case PEIG_RC_COR:
        if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA
            || action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
          engine.doUpdateAllObjects(actIdRecord, this, false, true,
              false);
        }
        if (!(action == PeigObjectParameter.POMP_PRIMARY_REPLICA
            || action == PeigObjectParameter.POMP_SECONDARY_REPLICA
            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)) {
          // not a replica action: finish without waiting for the replica acknowledgement
          engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
          engine.getWaitingControl().setWaitingRequest(true);
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
        } else {
          isReplicaConfirmed = true;
          if (isRfAck && isRfSyncReceived) {
            engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
            engine.getWaitingControl().setWaitingRequest(true);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          } else {
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
          }
        }
        break;
      // RHM stores the new home AIM as in the other steps; the state is unchanged and
      // primaryLocalLinkWait then runs the repeated link.
      case PEIG_RC_RHM:
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
        tmpResult = PeigReturnCode.PEIG_RC_RHM;
        if (engine.getActionInputRecord().isActionParameter(
            PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
          this.newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(
              PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
          if (engine.getActionInputRecord().isActionParameter(
              PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
            action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
          }
          if (engine.getActionInputRecord().isActionParameter(
              PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
            action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
          }
          changeMyHomeAim(engine);
        }
        break;
      // RFC: the peer asks for the RF again; the step finishes as soon as both flags are set.
      case AIM_RC_RFC:
        if (!isRfAck) {
          boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
          if (isAck) {
            isRfAck = true;
          }
        }
        if (!isRfSyncReceived) {
          boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
          if (isSync) {
            isRfSyncReceived = true;
          }
        }
        if (isRfAck && isRfSyncReceived) {
          internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
        } else {
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
        }
        break;
      // Any status not listed aborts.
      default:
        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
  }


  /**
   * Object synchronization step for secondary-side roles on the main engine. Terminal statuses end
   * the exchange; otherwise local factors are updated and the secondary status chooses between
   * second-stage verification, RF sync, recall of the replica and finishing.
   */
  private synchronized void primaryLocalLinkWait6Sec(
      PeigCoreIdRecord actIdRecord,
      PeigCoreEngine engine) throws Exception {

    // The output action starts as POM_DUMMY and the index refers to the local link management
    // object.
    engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_DUMMY);
    int xObjectIndex = PeigCoreMath.findExtObject(
        null,
        EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
        PeigObjectMethod.POM_PEIG_LOCAL_LINK,
        actIdRecord);
    PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
    if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
      status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
    }

    if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION) {
      throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }

    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
      confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
    }

    // The RF sync may already have arrived this round.
    if (!isRfSyncReceived) {
      boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
      if (isSync) {
        isRfSyncReceived = true;
      }
    }

    // RHM: same handling as in the other steps; the state is unchanged.
    if (status == PeigReturnCode.PEIG_RC_RHM) {
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
      tmpResult = PeigReturnCode.PEIG_RC_RHM;
      if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
        this.newR3homeAimUrl = engine.getActionInputRecord()
            .getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
          this.action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
          this.action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
        }
        changeMyHomeAim(engine);
      }
      return;
    }
    // Terminal statuses end the exchange; NAP keeps the engine status, the others are copied to
    // it.
    if (status == PeigReturnCode.PEIG_RC_NAP) {
      engine.getWaitingControl().setWaitingRequest(false);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.AIM_RC_MET) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.AIM_RC_MCT) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_DR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.AIM_RC_MAD) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.AIM_RC_MAD);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_OPV) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_OPV);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_GRR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_DGR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_RHE) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_URM) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_EOP) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_EOP);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_BLR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }

    // NTD before the prompt was prepared shows PREPARE_CONFIRMATION once.
    if (status == PeigReturnCode.PEIG_RC_NTD && !isConfirmationPrepared) {
      engine.getPeigCore().getIO().confirmReplica(
          PeigCoreMessageCode.PREPARE_CONFIRMATION,
          confirmationIcon,
          engine.getIndex(),
          null);
      isConfirmationPrepared = true;
    }

    // Local factors are updated only after all terminal statuses were ruled out.
    engine.localFactorMain.getUpdate().updateLf(
        actIdRecord,
        engine,
        actIdRecord.getExtObjectRecord(xObjectIndex),
        engine.getAllActionInputRecords(),
        this);

    // The delay is in seconds before the R4_1 constant and used as it is from then on.
    if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_1 && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_1) {
      if (engine.getWaitingControl().getDelay() > 0) {
        PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay() * 1000);
      }
    } else if (engine.getWaitingControl().getDelay() > 0) {
      PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay());
    }

    // Without a secondary status the step asks the peer to go on with WFC and stays in this state.
    if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_SECONDARY_STATUS)) {
      engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
      engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
      engine.getActionOutputRecord().addStatusParameter(
          PeigObjectParameter.POMP_R_STATUS,
          PeigReturnCode.PEIG_RC_WFC);
      return;
    }

    // A primary personal factor, or an automatic verify init on the main object, finishes local
    // factor verification before the secondary status is handled.
    if (this.isPrimaryLocalFactor || eo0Main.isAutoVerifyLocalFactorInit) {
      eo0Main.finishVerifyLocalFactor(
          actIdRecord,
          engine,
          null,
          null,
          this.action);
    }

    // The secondary status reported by the peer chooses the outcome of this round.
    PeigReturnCode secondaryStatus = engine.getActionInputRecord()
        .getExObjectStatus(PeigObjectParameter.POMP_R_SECONDARY_STATUS);

    switch (secondaryStatus) {
      // DLV: second-stage verification; its status is stored in lfResult, and on COR the RF sync
      // records are sent and the step waits for the factor ACK.
      case PEIG_RC_DLV: {

        secondaryLfVerification2(actIdRecord, engine, true, null, this.lfList);
        lfResult = engine.getStatusPeig();

        if (lfResult == PeigReturnCode.PEIG_RC_COR) {
          List<PeigCoreActionRecord> sync = new ArrayList<>();
          sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
              sync,
              actIdRecord.getSpid(),
              engine,
              PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
              isTargetPeigRf);
          if (!sync.isEmpty()) {
            for (PeigCoreActionRecord item : sync) {
              engine.addActionOutputRecord(item);
            }
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
          }
        }
        return;
      }

      // WFC: waiting ends; a stored COR becomes OK and any other stored non-OK result becomes the
      // engine status. Only an OK status sets the replica home AIM. RF sync records, if any, move
      // the state to waiting for the ACK.
      case PEIG_RC_WFC: {
        engine.getWaitingControl().setWaitingRequest(false);
        if (this.lfResult == PeigReturnCode.PEIG_RC_COR) {
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        } else if (this.lfResult != PeigReturnCode.PEIG_RC_OK) {
          engine.setStatusPeig(this.lfResult);
        }

        if (engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
          eo0Main.setReplicaHomeAim(actIdRecord, engine);
        }

        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
            sync,
            actIdRecord.getSpid(),
            engine,
            PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
            isTargetPeigRf);
        if (!sync.isEmpty()) {
          for (PeigCoreActionRecord item : sync) {
            engine.addActionOutputRecord(item);
          }
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }
        return;
      }

      // ALF aborts from the R4_2 output version constant on; below it the prompt closes and the
      // outcome is OK only when the primary status is AU.
      case PEIG_RC_ALF: {
        if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) {
          throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            this.confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        if (status == PeigReturnCode.PEIG_RC_AU) {
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        } else {
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        }

        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
            sync,
            actIdRecord.getSpid(),
            engine,
            PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
            isTargetPeigRf);
        if (!sync.isEmpty()) {
          for (PeigCoreActionRecord item : sync) {
            engine.addActionOutputRecord(item);
          }
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }
        return;
      }
      // FLS: if any input record is a local factor synchro object, objects are updated and RF sync
      // is sent; otherwise FLS is echoed and the step keeps waiting in the same state.
      case PEIG_RC_FLS: {
        for (PeigCoreActionRecord item : engine.getAllActionInputRecords()) {
          if (item.getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) {
            engine.doUpdateAllObjects(
                actIdRecord,
                this,
                false,
                true,
                false);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);

            if (!isRfSyncReceived) {
              boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
              if (isSync) {
                isRfSyncReceived = true;
              }
            }

            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
                sync,
                actIdRecord.getSpid(),
                engine,
                PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
                isTargetPeigRf);
            if (!sync.isEmpty()) {
              for (PeigCoreActionRecord item2 : sync) {
                engine.addActionOutputRecord(item2);
              }
              internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
            }
            return;
          }
        }
        engine.getWaitingControl().setWaitingRequest(true);
        internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
        engine.getActionOutputRecord().addStatusParameter(
            PeigObjectParameter.POMP_R_STATUS,
            PeigReturnCode.PEIG_RC_FLS);
        engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        lfResult = PeigReturnCode.PEIG_RC_FLS;
        return;
      }
      // NAU closes the prompt and ends.
      case PEIG_RC_NAU: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      // MET and MCT close the prompt and end with the same code.
      case AIM_RC_MET:
      case AIM_RC_MCT: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(secondaryStatus);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      // Local factor failures also recall the replica factor and the listed local factors.
      case PEIG_RC_URM:
      case PEIG_RC_LLF:
      case PEIG_RC_ULF:
      case PEIG_RC_BLR: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        recallReplica(engine, this.lfList);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(secondaryStatus);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      // AU ends with OK for secondary verification with the secondary factor or for secondary
      // recovery; other roles collect the local factor ids and start first-stage verification,
      // sending RF sync on OK or COR.
      case PEIG_RC_AU: {
        if (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION && isSecondaryLocalFactor
            || action == PeigObjectParameter.POMP_SECONDARY_RECOVERY) {
          engine.getWaitingControl().setWaitingRequest(false);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          lfResult = PeigReturnCode.PEIG_RC_OK;
          List<PeigCoreActionRecord> sync = new ArrayList<>();
          sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
              sync,
              actIdRecord.getSpid(),
              engine,
              PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
              isTargetPeigRf);
          if (!sync.isEmpty()) {
            for (PeigCoreActionRecord item : sync) {
              engine.addActionOutputRecord(item);
            }
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
          }
          return;
        }
        this.lfList = getReplicaLfList(engine);
        secondaryLfVerification1(actIdRecord, engine, true, null, this.lfList);
        lfResult = engine.getStatusPeig();
        if (lfResult == PeigReturnCode.PEIG_RC_OK || lfResult == PeigReturnCode.PEIG_RC_COR) {
          List<PeigCoreActionRecord> sync = new ArrayList<>();
          sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
              sync,
              actIdRecord.getSpid(),
              engine,
              PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
              isTargetPeigRf);
          if (!sync.isEmpty()) {
            for (PeigCoreActionRecord item : sync) {
              engine.addActionOutputRecord(item);
            }
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
          }
        }
        return;
      }
      // EOP closes the prompt and ends as KO.
      case PEIG_RC_EOP: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      // COR or RLI for a secondary replica: the identity's extension objects are replaced,
      // off-line settings are copied back from the rollback profile and the prompt is closed. A
      // POMP_SYNC_LF_STATUS other than SLS in the output then rolls back and breaks the replica,
      // or starts backward LF sync on BLS.
      case PEIG_RC_COR:
      case PEIG_RC_RLI: {
        if (action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
          actIdRecord.deleteAllExtObjectRecords(engine);

          refreshOffLineSupport(actIdRecord);

          engine.getPeigCore().getIO().confirmReplica(
              PeigCoreMessageCode.FINISH_CONFIRMATION,
              confirmationIcon,
              engine.getIndex(),
              null);
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;

          if (engine.getActionOutputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS)) {
            status = engine.getActionOutputRecord().getExObjectStatus(PeigObjectParameter.POMP_SYNC_LF_STATUS);
            if (status != PeigReturnCode.PEIG_RC_SLS) {
              this.lfResult = status;
              switch (status) {
                case PEIG_RC_KO: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_BLR);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_NAU: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_NAU);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_GRR: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_GRR);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_URM: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_URM);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_LLF: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_LLF);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_ULF: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_ULF);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                // RHE rolls back and breaks the replica but leaves the state at
                // OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION, so the object update below still runs.
                case PEIG_RC_RHE: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_RHE);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
                  break;
                }
                // BLS: management objects are rolled back, the main object's LF sync confirmation
                // is cleared, and verification runs again with the backward flag set.
                case PEIG_RC_BLS: {
                  this.isBacwardLfSync = true;
                  eo0Main.isLfSyncComfirmed = false;
                  actIdRecord.rollBackMgmtExtObjectRecords();
                  this.lfList = getReplicaLfList(engine);
                  this.secondaryLfVerification1(actIdRecord, engine, true, null, this.lfList);
                  lfResult = engine.getStatusPeig();
                  break;
                }
                default:
                  throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
              }
              // Objects are updated unless a failure chose OIS_DO_FINISH.
              if (internalStatus != PeigObjectInternalStatus.OIS_DO_FINISH) {
                engine.doUpdateAllObjects(
                    actIdRecord,
                    this,
                    false,
                    true,
                    false);
              }
              engine.getWaitingControl().setWaitingRequest(true);
              return;
            }
          }
        }

        // SLS or no sync status: RF sync is prepared, and COR is reported and stored.
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
            sync,
            actIdRecord.getSpid(),
            engine,
            PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
            isTargetPeigRf);
        if (!sync.isEmpty()) {
          for (PeigCoreActionRecord item : sync) {
            engine.addActionOutputRecord(item);
          }
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }

        engine.getWaitingControl().setWaitingRequest(true);
        engine.getActionOutputRecord().addStatusParameter(
            PeigObjectParameter.POMP_R_STATUS,
            PeigReturnCode.PEIG_RC_COR);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
        lfResult = PeigReturnCode.PEIG_RC_COR;
        return;
      }
      // Unknown secondary status: the user is asked whether to recall; yes ends the round with NAU
      // in lfResult, no keeps waiting with OK.
      default: {
        PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_LOCAL_LINK;
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        engine.getActionOutputRecord().setAction(internalService);
        if (engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.RECALL_LOCAL_LINK,
            null,
            engine.getIndex(),
            null)) {
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS,
              PeigReturnCode.PEIG_RC_NAU);
          lfResult = PeigReturnCode.PEIG_RC_NAU;
        } else {
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        }
        return;
      }
    }

  }

	/**
	 * This function returns control to the Core at the moment functionally correspond to the 7-sec waiting for the possible ACK from local factor.
	 * @param engine
	 * @throws Exception
	 */
	private void primaryLocalLinkWait7Sec(PeigCoreEngine engine) throws Exception {

		if ( internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK ) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		// catch the result from LF
		engine.localFactorMain.setReplicaHomeAimParams(engine);
		// The POMP_R_STATUS of this round, UNKNOWN when absent.
		PeigReturnCode		status = PeigReturnCode.PEIG_RC_UNKNOWN;
		if ( (engine.getActionInputRecord() != null) && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) ) {
			status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
		}
		// MET, MCT and URM end the exchange before the acknowledgements are checked.
		if ( status == PeigReturnCode.AIM_RC_MET ) {
			engine.getWaitingControl().setWaitingRequest(false);
			engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);
			internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
			return;
		} else if ( status == PeigReturnCode.AIM_RC_MCT ) {
			engine.getWaitingControl().setWaitingRequest(false);
			engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);
			internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
			return;
		} else if ( status == PeigReturnCode.PEIG_RC_URM ) {
			engine.getWaitingControl().setWaitingRequest(false);
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
			internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
			return;
		}

		// ACK / SYNC control
		// ACK 
		if ( isRfAck == false ) {
			boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
			if ( isAck ) {
				isRfAck = true;
			}
		}
		// SYNC
		if ( isRfSyncReceived == false ) {
			boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
			if ( isSync ) {
				isRfSyncReceived = true;
			}
		}
		// Finishing needs both the RF ack and the RF sync; otherwise AIM_RC_RFC is sent, the state
		// stays, and the core calls this step again.
		if ( isRfAck && isRfSyncReceived ) {
			internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);

			// ACK and SYNC received, create positive synchronous status
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
			engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
		} else {
			// create negative synchronous status (= not enough conditions for success done)
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
			engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
		}
		
		return; // no finish so far
	}

	/**
	 * The function performs in the Core Engine the final consumption of local link records in the PEIG environment.
	 */
	private void primaryLocalLinkEnd(PeigCoreEngine engine) {

		// Only OIS_DO_FINISH may end. Afterwards the state is OIS_FINISHED, which
		// primaryLocalLinkWait has no case for, so a further round would abort.
		if ( internalStatus != PeigObjectInternalStatus.OIS_DO_FINISH ) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		engine.getWaitingControl().setWaitingRequest(false);
		internalStatus = PeigObjectInternalStatus.OIS_FINISHED;


		return;
	}

	/**
	 * Secondary entry point for an input that carries the secret in its local parameters. A
	 * missing secret text leaves localLinkSecret null. After the link, an RHM result runs the
	 * moved link to the new home AIM, whose result replaces the first.
	 */
	boolean secondaryLocalLinkQr(PeigCoreInput input, int progressIndex, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception {
		String aimUrl = input.getAimUrl();

		String localLinkSecret64 = PeigCoreMath.getLocalLinkSecretText(input.getLocalParameters());
		if ( localLinkSecret64 == null ) {
			this.localLinkSecret = null;
		} else {
			this.localLinkSecret = Base64.decode(localLinkSecret64);
			
		}
		// Builds a new secondary PeigCore and passes no calling engine.
		boolean processed = this.secondaryLocalLink(aimUrl, progressIndex, coreEnv, r5Sender, true,false, null);
		// If secondaryLocalLink left tmpResult at PEIG_RC_RHM, the outcome of the changed link
		// replaces processed.
		if ( tmpResult == PeigReturnCode.PEIG_RC_RHM ) {
			// get parameters of new R3homeAim and change IC secondary link
			processed =  this.changedSecondaryLocalLink(newR3homeAimUrl, progressIndex, coreEnv, r5Sender);
		}

		// final update of the local factor
		this.peig.getEngine().getLocalFactorMain().finalLfUpdate(peig.getEngine().getActSecIdRecord());

		return processed;
	}

	/**
	 * Same start as secondaryLocalLinkQr for a USB local request, without the RHM follow-up or the
	 * final local factor update.
	 */
	boolean secondaryLocalLinkUsb(LocalRequestType localRequest, int progressIndex, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception {

		String aimUrl = localRequest.getAimUrl();

		String localLinkSecret64 = PeigCoreMath.getLocalLinkSecretText(localRequest.getLocalParameters());
		if ( localLinkSecret64 == null ) {
			this.localLinkSecret = null;
		} else {
			this.localLinkSecret = Base64.decode(localLinkSecret64);
		}
		return this.secondaryLocalLink(aimUrl, progressIndex, coreEnv, r5Sender, true, false, null);
	}


	/**
	 * Runs the secondary local link procedure: prepares the secondary peig, exchanges
	 * local link keys and meeting room data with the aim, handles replica,
	 * verification and recovery states, and finishes the replica synchronization.
	 */
	private synchronized boolean secondaryLocalLink(String aimUrl, int numberIndex,
			PeigCoreEnv coreEnv, PeigSender sender, boolean isUidInit,
			boolean isWs, PeigCoreEngine eng) throws Exception {
		// Each call starts with result and tmpResult at UNKNOWN and marks this side as secondary.
		PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
		tmpResult = result;
		isSecondaryPeig = true;
		// The engine is built only when isUidInit is true. Otherwise the PeigCore from an earlier
		// call on this instance is reused, so a first call with isUidInit false reaches
		// peig.setSecondaryGui with a null peig.
		if(isUidInit) {
			peig = new PeigCore(numberIndex, coreEnv, sender);
		}
		peig.setSecondaryGui(true);
		PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_LOCAL_LINK;
		// Spids already visited by the calling engine are passed to the secondary engine.
		if(eng != null) {
			if(!eng.getSxSpid().isEmpty()) {
				for(char[] item: eng.getSxSpid()) {
					peig.getEngine().addSxSpid(item);
				}
			}
		}
		// The local factor set of the secondary engine is backed up for replicaEnd's recovery.
		backupLf = peig.getEngine().localFactorMain.getUtils()
				.copyLfSet(peig.getEngine().localFactorMain.getCurrentLfRecord());
		// The first request to the AIM carries only the PEIG_MGMT object type and
		// POM_PEIG_LOCAL_LINK.
		List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
		PeigCoreActionRecord rec = new PeigCoreActionRecord();
		rec.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		rec.setAction(internalService);
		sync.add(rec);
		try {
			peig.secondaryAimCommunication(peig.getEngine(), aimUrl,
				"".toCharArray(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, isWs, true);
		} catch (Exception e) {
			// Only the exact secondary communication error message becomes PEIG_RC_SCE with a
			// closed prompt and a true return; any other exception is rethrown.
			if("PEIG Core - secondary communication error "
					.equals(e.getMessage())) {
				peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
				coreEnv.getIO().confirmReplica(
					PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
				peig.getEngine().setFinalGuiSignals(peig.getEngine().getStatusPeig());
				return true;
			} else {
				throw e;
			}
		}
		peig.getEngine().addSxSpid(peig.getEngine().getSecSpid());
		coreEnv.getIO().showDisplay(peig.getEngine().getSecSpid(),
				peig.getGuiControl(), peig.getEngine().getIndex());
		// The secondary engine must report OK after the first exchange; otherwise the prompt
		// closes with that status.
		if(peig.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
			coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
			peig.getEngine().setFinalGuiSignals(peig.getEngine().getStatusPeig());
			return true;
		}
		// The secondary side enters OIS_INIT only after the AIM accepted the first request.
		internalStatus = PeigObjectInternalStatus.OIS_INIT;
		// Same create-if-missing lookup as on the primary side, on the secondary identity record.
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
				PeigObjectMethod.POM_PEIG_LOCAL_LINK, peig.getEngine().getActSecIdRecord());
		if(xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			peig.getEngine().getActSecIdRecord().addExObjectRecord(extData, extProf);
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
					PeigObjectMethod.POM_PEIG_LOCAL_LINK, peig.getEngine().getActSecIdRecord());
		}
		// The local factor profile of the secondary identity comes from the AIM's first answer,
		// with the same fields and absent-value rule as on the primary side.
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLfLockDelay(peig.getEngine().getActionInputRecord()
					.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLfLockBundleCount(peig.getEngine().getActionInputRecord()
					.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLfBufferTime(peig.getEngine().getActionInputRecord()
					.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLocalFactorBufferRefreshEnabled(peig.getEngine().getActionInputRecord()
					.getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
			AuthVectorType lfType = AuthVectorType.create(peig.getEngine()
					.getActionInputRecord().getStringActionParameter(
							PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
			List<Integer> refId = peig.getEngine().getActionInputRecord().getIntListActionSecondaryParameters(
					PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
			if(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR
				== lfType) {
				peig.getEngine().localFactorMain.getControl()
					.setInitPersonalFactorReferenceId(refId);
			}
			if(AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR
					== lfType) {
				peig.getEngine().localFactorMain.getControl()
					.setInitComfortFactorReferenceId(refId);
			}
		}
		PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_STATUS)) {
			lfReferenceStatus = peig.getEngine().getActionInputRecord()
					.getExObjectStatus(
					PeigObjectParameter.PO_PROF_LF_STATUS);
		}
		peig.getEngine().setLfReferenceStatus(lfReferenceStatus);
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLocalFactorHmacAlgorithm(peig.getEngine().getActionInputRecord()
					.getStringActionParameter(
					PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLocalFactorCoding(peig.getEngine().getActionInputRecord()
					.getStringActionParameter(
					PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLocalFactorEncryptionAlgorithm(peig.getEngine()
					.getActionInputRecord().getStringActionParameter(
					PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLocalFactorEncryptionKeyLength(peig.getEngine().getActionInputRecord()
					.getIntegerActionParameter(
					PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
		}
		// Local factors of the secondary identity are updated before the link values are computed.
		peig.getEngine().localFactorMain.getUpdate().updateLf(
				peig.getEngine().getActSecIdRecord(), peig.getEngine(),
				peig.getEngine().getActSecIdRecord()
				.getExtObjectRecord(xObjectIndex),
				peig.getEngine().getAllActionInputRecords(), this);
		// Hash algorithm is required for both derivations below.
		valueKHashAlgorithm = peig.getEngine().getActionInputRecord()
				.getStringActionParameter(PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
		if(valueKHashAlgorithm == null) {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		// Only the delay is set here; this wait control replaces the engine's one after the second
		// answer.
		PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
		waitControl.setDelay(peig.getEngine().getActionInputRecord().getIntegerActionParameter(
				PeigObjectParameter.PO_PAR_WAITING_DELAY));
		// Two-step derivation with the same algorithm: valuePK is taken from the local link
		// secret, and valueK from valuePK. Only valueK is sent to the aim (POMP_PSP_VALUE_K); valuePK
		// stays local for the anti-attack preparation.
		valuePK = PeigCoreMath.getValueK(localLinkSecret, valueKHashAlgorithm);
		if(valuePK == null) {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		valueK = PeigCoreMath.getValueK(valuePK, valueKHashAlgorithm);
		if(valueK == null) {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		// Name algorithm and signature coding must both be present; the meeting room id is
		// computed with the same call primaryLocalLink1 uses.
		if(!peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_NAME_ALGORITHM)) {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		if(!peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		byte[] meetingRoomId = PeigCoreMath.getMeetingRoomId(localLinkSecret,
				peig.getEngine().getActionInputRecord().
				getStringActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM),
				peig.getEngine().getActionInputRecord().
				getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
		peig.getEngine().localFactorMain.getUtils().setMeetingRoomId(meetingRoomId);
		// The reply to the AIM carries the meeting room id and valueK; addReplicaAimList then adds
		// the AIM list to the same record.
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
		returnParam.setAction(internalService);
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		returnParam.addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID,
				Base64.encode(meetingRoomId));
		returnParam.addActionParameter(PeigObjectParameter.POMP_PSP_VALUE_K, valueK);
		peig.getEngine().setActionOutputRecord(returnParam);
		addReplicaAimList(peig.getEngine(), peig.getEngine().getActSecIdRecord());
		// Both preparations must run before the wait call below, because that call sends the
		// output record prepared here.
		peig.getEngine().prepareLocalLinkAntiAttack(peig.getEngine().getActSecIdRecord(),
				valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
				peig.getSecondaryOutVersion());
		peig.getEngine().prepareLocalLinkAntiAttackReference(peig.getEngine().getActSecIdRecord(),
				valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
				peig.getSecondaryOutVersion());
		peig.secondaryAimWaitServiceCall(aimUrl);
		// The redundant home AIM list and the automatic direction are read from the AIM's answer.
		peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
		automaticDirection(peig.getEngine());
		if(peig.getEngine().getActionInputRecord() != null &&
				!peig.getEngine().getActionInputRecord().isClearEmpty()) {
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_R_STATUS)) {
				result = peig.getEngine().getActionInputRecord()
					.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
			}
			// Any status other than OK ends here. RHM stores the new home AIM and returns false,
			// leaving tmpResult at RHM for the caller; other statuses close the prompt and return
			// true. The temporary record and display entry of a directly initialised identity are
			// removed first.
			if(result != PeigReturnCode.PEIG_RC_OK) {
				if(result == PeigReturnCode.PEIG_RC_RHM) {
					tmpResult = PeigReturnCode.PEIG_RC_RHM;
					if(peig.getEngine().getActionInputRecord().isActionParameter(
						PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
						newR3homeAimUrl = peig.getEngine().getActionInputRecord()
								.getStringSecondaryActionParameter(
							PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
						if(peig.getEngine().getActionInputRecord().isActionParameter(
							PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
							action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
						}
						if(peig.getEngine().getActionInputRecord().isActionParameter(
							PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
							action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
						}
						changeMyHomeAim(peig.getEngine());
					}
					if(peig.wasDirectInit()) {
						if(peig.getEngine().getLocalFactorMain().isNewRf()) {
							peig.getIO().deleteDisplaySP(peig.getEngine()
									.getActSecIdRecord().getSpid(), numberIndex);
							peig.getEngine().getActSecIdRecord().deleteTmpIdRecord(				peig.getEngine().getLocalFactorMain());
						} else {
							peig.getIO().deleteDisplaySP(peig.getEngine()
									.getActSecIdRecord().getSpid(), numberIndex);
							peig.getEngine().getActSecIdRecord().deleteTmpIdRecordOnly(
											peig.getEngine().getLocalFactorMain());
						}
						changeMyHomeAim(peig.getEngine());
					}
					return false;
				} else {
					if(peig.wasDirectInit()) {
						if(peig.getEngine().getLocalFactorMain().isNewRf()) {
							peig.getIO().deleteDisplaySP(peig.getEngine()
									.getActSecIdRecord().getSpid(), numberIndex);
							peig.getEngine().getActSecIdRecord()
								.deleteTmpIdRecord(peig.getEngine()
										.getLocalFactorMain());
						} else {
							peig.getIO().deleteDisplaySP(peig.getEngine()
									.getActSecIdRecord().getSpid(), numberIndex);
							peig.getEngine().getActSecIdRecord()
								.deleteTmpIdRecordOnly(peig.getEngine()
										.getLocalFactorMain());
						}
					}
					// NAU keeps its own engine status; other failures are also copied to
					// tmpResult; both show ERR.
					if(result == PeigReturnCode.PEIG_RC_NAU) {
						coreEnv.getIO().confirmReplica(
								PeigCoreMessageCode.FINISH_CONFIRMATION,
								confirmationIcon, numberIndex, null);
						peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
						peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
						return true;
					} else {
						coreEnv.getIO().confirmReplica(
							PeigCoreMessageCode.FINISH_CONFIRMATION,
							confirmationIcon, numberIndex, null);
						peig.getEngine().setStatusPeig(result);
						tmpResult = result;
						peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
						return true;
					}
				}
			}
		}
		// The PK authentication item must exist and succeed: missing gives AIM_RC_ADM,
		// unsuccessful AIM_RC_MAD. Either is sent with POM_PEIG_LOCAL_LINK_END through one more
		// wait call before the prompt closes.
		if(peig.getEngine().getAuthVectorResultItem(
				AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK) == null) {
			peig.getEngine().setStatusPeig(PeigReturnCode.AIM_RC_ADM);
			peig.getEngine().getActionOutputRecord().setObjectType(
					EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			peig.getEngine().getActionOutputRecord().addStatusParameter(
					PeigObjectParameter.POMP_R_STATUS,
					PeigReturnCode.AIM_RC_ADM);
			peig.getEngine().getActionOutputRecord().setAction(
					PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
			peig.secondaryAimWaitServiceCall(aimUrl);
			coreEnv.getIO().confirmReplica(
					PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
			peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
			return true;
		} else if(!peig.getEngine().getAuthVectorResultItem(
				AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK).isSuccess()) {
			peig.getEngine().setStatusPeig(PeigReturnCode.AIM_RC_MAD);
			peig.getEngine().getActionOutputRecord().setObjectType(
					EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			peig.getEngine().getActionOutputRecord().addStatusParameter(
					PeigObjectParameter.POMP_R_STATUS,
					PeigReturnCode.AIM_RC_MAD);
			peig.getEngine().getActionOutputRecord().setAction(
					PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
			peig.secondaryAimWaitServiceCall(aimUrl);
			coreEnv.getIO().confirmReplica(
					PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
			peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
			return true;
		}
		// These four profile setters repeat those before the first wait call. getActionInputRecord now
		// returns the answer to that wait call, so values sent in that later answer
		// overwrite the earlier ones.
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
			peig.getEngine().getActSecIdRecord()
				.getExtObjectProfile(xObjectIndex)
				.setLfLockDelay(peig.getEngine().getActionInputRecord()
					.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
			peig.getEngine().getActSecIdRecord()
				.getExtObjectProfile(xObjectIndex)
				.setLfLockBundleCount(peig.getEngine().getActionInputRecord()
					.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
			peig.getEngine().getActSecIdRecord()
				.getExtObjectProfile(xObjectIndex).setLfBufferTime(
						peig.getEngine().getActionInputRecord()
						.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
			peig.getEngine().getActSecIdRecord().getExtObjectProfile(xObjectIndex)
			.setLocalFactorBufferRefreshEnabled(peig.getEngine().getActionInputRecord()
					.getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
		}
		// Confirmation icon from the second answer, if any.
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
			confirmationIcon = peig.getEngine().getActionInputRecord()
					.getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
		}
		// Replica home AIM parameters are refreshed and replica confirmation recall is turned off,
		// as on the primary side.
		peig.getEngine().localFactorMain.setReplicaHomeAimParams(
				peig.getEngine());
		coreEnv.getIO().setRecallConfirmReplica(false);
		// Role flags in fixed order, the last present one wins: plain replica, verification with
		// its personal factor flags, then recovery.
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
			action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
			action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)) {
			peig.getEngine().getLocalFactorMain().setForcedReplicaLf(true);
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_PRIMARY_VERIFICATION)) {
			action = PeigObjectParameter.POMP_PRIMARY_VERIFICATION;
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_INIT_SECONDARY_PERSONAL_FACTOR)) {
				isSecondaryLocalFactorInit = true;
				eo0Main.isPersonalFactor = true;
			}
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
				eo0Main.isPersonalFactor = true;
			}
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SECONDARY_VERIFICATION)) {
			action = PeigObjectParameter.POMP_SECONDARY_VERIFICATION;
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_INIT_PRIMARY_PERSONAL_FACTOR)) {
				isPrimaryLocalFactorInit = true;
			}
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
				eo0Main.isPersonalFactor = true;
			}
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_PRIMARY_RECOVERY)) {
			action = PeigObjectParameter.POMP_PRIMARY_RECOVERY;
		}
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SECONDARY_RECOVERY)) {
			action = PeigObjectParameter.POMP_SECONDARY_RECOVERY;
		}
		// A use flag is recorded only when the same side is not already marked for creating its
		// factor.
		if(!isPrimaryLocalFactorInit) {
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR)) {
				isPrimaryLocalFactor = true;
			}
		}
		if(!isSecondaryLocalFactorInit) {
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
				isSecondaryLocalFactor = true;
			}
		}
		// The wait control built above is installed only now, after the second answer was
		// processed.
		peig.getEngine().setWaitingControl(waitControl);
		// The AIM map is written once, in the first loop round, when the AIM names a plain replica
		// role.
		boolean setHomeAim = false;
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_PRIMARY_REPLICA) ||
			peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
			setHomeAim = true;
		}
		// primary replica, verification or recovery
		if(peig.getEngine().getActionInputRecord() != null &&
				!peig.getEngine().getActionInputRecord().isClearEmpty()) {
			// Primary roles as seen from the AIM: wait display, prompt prepared once, then a loop
			// on object synchronization until a step returns false.
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_REPLICA) ||
					peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_VERIFICATION) ||
					peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_RECOVERY)) {
					coreEnv.getIO().startDisplayActivity(
							peig.getGuiControl());
				coreEnv.getIO().displayUidWait();
				if(!isConfirmationPrepared) {
					coreEnv.getIO().confirmReplica(
							PeigCoreMessageCode.PREPARE_CONFIRMATION,
							confirmationIcon, numberIndex, null);
					isConfirmationPrepared = true;
				}
				// A primary replica marks the engine for replica RF sync.
				if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
					peig.getEngine().setReplicaRfSync(true);
				}
				internalStatus
					= PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
				boolean wait = true;
				// Each round waits with a delay in milliseconds from the R4_1 constant on and in
				// seconds before it, then sends a POM_PEIG_LOCAL_LINK record.
				do {
					if(peig.getEngine().getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
						if(peig.getEngine().getWaitingControl().getDelay() > 0) {
							PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay());
						}
					} else {
						if(peig.getEngine().getWaitingControl().getDelay() > 0) {
							PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay() * 1000);
						}
					}
					internalService = PeigObjectMethod.POM_PEIG_LOCAL_LINK;
					PeigCoreActionRecord record = new PeigCoreActionRecord();
					record.setAction(internalService);
					record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					// A primary replica also sends its shared secret backward in that record.
					if(peig.getEngine().getActionInputRecord().isActionParameter(
							PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
						record = peig.getEngine().localFactorMain
							.getSynchro().doBackwardPeigSharedSecretSync(record, this,
								peig.getEngine().getSecSpid());
					}
					peig.getEngine().addActionOutputRecord(record);
					if(setHomeAim) {
						setHomeAim = false;
						eo0Main.writeAimMap(peig.getEngine().getActSecIdRecord(), peig.getEngine());
					}
					peig.secondaryAimWaitServiceCall(aimUrl);
					// The AIM's status drives the round; a POMP_BREAK_REPLICA in any answer record
					// stops the normal step.
					result = peig.getEngine().getActionInputRecord().getExObjectStatus(
								PeigObjectParameter.POMP_R_STATUS);
					automaticDirection(peig.getEngine());
					peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
					boolean isBreak = false;
					PeigReturnCode breakStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
					for(PeigCoreActionRecord item: peig.getEngine().getAllActionInputRecords()) {
						if(item.isActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA)) {
							isBreak = true;
							if(item.isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
								breakStatus = item.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
							}
						}
					}
					// Without a break or ERR, the step for the current state decides whether to
					// wait again; any other state aborts.
					if(!isBreak && result != PeigReturnCode.PEIG_RC_ERR) {
						switch(internalStatus) {
							case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION:
								wait = secondaryLocalLinkPrim1(peig, result, aimUrl, coreEnv);
								break;
							case OIS_WAIT_FOR_REPLICA_FACTOR_ACK:
								wait = secondaryLocalLinkPrim2(peig, result);
								break;
							default:
								throw new com.dralenia.exception.UnsupportedOperationException(
										"PEIG Core - unsupported feature ");
						}
					} else {
						// A break with BLR, or ERR, recalls the secondary replica and ends the
						// loop; a break with another status leaves wait unchanged and the loop
						// goes on.
						if(breakStatus == PeigReturnCode.PEIG_RC_BLR ||
								result == PeigReturnCode.PEIG_RC_ERR) {
							recallSecReplica(peig, lfList);
							wait = false;
							internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
						}
					}
					// PEIG maps are synced each round from the R4_0 constant on.
					if(peig.getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
						eo0Main.syncPeigMaps(peig.getEngine());
					}
				} while(wait);
			}
			// secondary replica, verification or recovery
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_SECONDARY_REPLICA) ||
					peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_SECONDARY_VERIFICATION) ||
					peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_SECONDARY_RECOVERY)) {
				// Secondary roles go on when the replica is handled by its home AIM from the R5_0
				// constant on, for a secondary replica whose identity is this PEIG's own home AIM
				// from R4_0 on, or when the identity was not created by direct init. Otherwise the
				// identity is deleted and the link ends with EOP.
				if(((peig.getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 &&
						peig.getEngine().localFactorMain.isHomeAimReplica()) ||
					(peig.getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 &&
						action == PeigObjectParameter.POMP_SECONDARY_REPLICA &&
							peig.getEngine().localFactorMain.isMyHomeAim(
									peig.getEngine().getActSecIdRecord().getSpid())))) {
					if(setHomeAim) {
						eo0Main.writeAimMap(peig.getEngine()
							.getActSecIdRecord(), peig.getEngine());
					}
				} else if(peig.wasDirectInit()) {
					coreEnv.getIO().confirmReplica(
						PeigCoreMessageCode.FINISH_CONFIRMATION,
						confirmationIcon, numberIndex, null);
					peig.getEngine().getActSecIdRecord().deleteIdRecord(
							peig.getEngine().getLocalFactorMain());
					// EOP is sent with POM_PEIG_LOCAL_LINK_END; only an OK answer to it gives OK,
					// any other answer gives ERR.
					peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_EOP);
					peig.getEngine().getActionOutputRecord().setObjectType(
							EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					peig.getEngine().getActionOutputRecord().addStatusParameter(
							PeigObjectParameter.POMP_R_STATUS,
							PeigReturnCode.PEIG_RC_EOP);
					peig.getEngine().getActionOutputRecord().setAction(
							PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
					peig.secondaryAimWaitServiceCall(aimUrl);
					automaticDirection(peig.getEngine());
					peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
					result = PeigReturnCode.PEIG_RC_UNKNOWN;
					if(peig.getEngine().getActionInputRecord() != null &&
							peig.getEngine().getActionInputRecord().isActionParameter(
									PeigObjectParameter.POMP_R_STATUS)) {
						result = peig.getEngine().getActionInputRecord().getExObjectStatus(
								PeigObjectParameter.POMP_R_STATUS);
					}
					PeigReturnCode status;
					if(result == PeigReturnCode.PEIG_RC_OK) {
						status = PeigReturnCode.PEIG_RC_OK;
					} else {
						status = PeigReturnCode.PEIG_RC_ERR;
					}
					peig.getEngine().setStatusPeig(status);
					coreEnv.getIO().confirmReplica(
							PeigCoreMessageCode.FINISH_CONFIRMATION,
							confirmationIcon, numberIndex, null);
					peig.getEngine().setFinalGuiSignals(status);
					return true;
				} else {
					if(setHomeAim) {
						eo0Main.writeAimMap(peig.getEngine().getActSecIdRecord(), peig.getEngine());
					}
				}
				// Secondary roles show the wait screen and start at meeting room confirmation.
				coreEnv.getIO().startDisplayActivity(
						peig.getGuiControl());
				coreEnv.getIO().displayUidWait();
				if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
					peig.getEngine().setReplicaRfSync(true);
				}
				internalStatus
					= PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
				// secondaryLocalLink1Sec repeats while it asks to wait and the state stays at
				// meeting room confirmation.
				boolean wait = true;
				do {
					wait = secondaryLocalLink1Sec(peig,
							aimUrl, coreEnv);
				} while(wait && internalStatus ==
						PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION);
				// When the confirmation loop left with wait true, a second loop handles the
				// synchronization result and finish steps; each round applies the delay as it is,
				// without the seconds conversion.
				if(wait) {
					do {
						if(peig.getEngine().getWaitingControl().getDelay() > 0) {
							PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay());
						}
						peig.secondaryAimWaitServiceCall(aimUrl);
						automaticDirection(peig.getEngine());
						peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
						peig.getEngine().getActionOutputRecord().setObjectType(
								EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
						peig.getEngine().doUpdateAllObjects(
								peig.getEngine().getActSecIdRecord(),
								this, false, true, false);
						if(peig.getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
							eo0Main.syncPeigMaps(peig.getEngine());
						}
						switch(internalStatus) {
							case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT:
								wait = secondaryLocalLink2Sec(peig);
								result = peig.getEngine().getStatusPeig();
								break;
							case OIS_DO_FINISH:
								wait = secondaryLocalLinkEnd(peig);
								result = peig.getEngine().getStatusPeig();
								break;
							default:
								throw new com.dralenia.exception.UnsupportedOperationException(
										"PEIG Core - unsupported feature ");
						}
					} while(wait);
				} else {
					// The confirmation loop ended the link; its engine status is the result.
					result = peig.getEngine().getStatusPeig();
				}
			}
		}
		// Only OK, AU, COR, FLS and RLI continue to replica synchronization. If the answer checked
		// after the first wait call was empty, or named none of the six actions, result keeps its
		// earlier value; the UNKNOWN it starts with ends in this error path.
		if(PeigReturnCode.PEIG_RC_OK != result && PeigReturnCode.PEIG_RC_AU != result &&
				PeigReturnCode.PEIG_RC_COR != result && PeigReturnCode.PEIG_RC_FLS != result &&
					PeigReturnCode.PEIG_RC_RLI != result) {
			// Failure path: the engine status is set, replicaEnd runs its failure handling, the
			// AIM gets one more call after the delay, the prompt closes and the engine spid
			// becomes the secondary spid.
			peig.getEngine().setStatusPeig(result);
			replicaEnd(peig.getEngine().getSecSpid(), peig.getEngine());
			if(peig.getEngine().getWaitingControl().getDelay() > 0) {
				PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay());
			}
			peig.secondaryAimWaitServiceCall(aimUrl);
			coreEnv.getIO().confirmReplica(
					PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
			peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
			peig.getEngine().setStatusPeig(result);
			peig.getEngine().setFinalGuiSignals(result);
			tmpResult = result;
			return true;
		}
		// Success: replica RF sync is marked and run, the prompt closes and the replica home AIM
		// is set; after a one-second pause replicaEnd confirms the replica. tmpResult gets the
		// successful result, which may be AU, COR, FLS or RLI as well as OK.
		peig.getEngine().setReplicaRfSync(true);
		peig.getEngine().localFactorMain.getSynchro().doSynchronizeReplica(
				peig.getEngine());
		coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION,
				confirmationIcon, numberIndex, null);
		eo0Main.setReplicaHomeAim(peig.getEngine().getActSecIdRecord(),
				peig.getEngine());
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException exc) {
				Thread.currentThread().interrupt();
			}
		}
		replicaEnd(peig.getEngine().getSecSpid(), peig.getEngine());
		peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
		peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_OK);
		tmpResult = result;
		return true;
	}

    
    /**
     * One object synchronization round for primary roles on the secondary link. It returns whether
     * the loop in secondaryLocalLink should wait for another answer, and moves internalStatus
     * between OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION, OIS_WAIT_FOR_REPLICA_FACTOR_ACK and
     * OIS_FINISHED.
     */
    private synchronized boolean secondaryLocalLinkPrim1(PeigCore peig, PeigReturnCode result, String aimUrl, PeigCoreEnv coreEnv) throws Exception {
        PeigReturnCode result2;
        boolean wait = true;
        if(this.internalStatus == PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION) {
            switch (result) {
                // Failures reported by the AIM recall the secondary replica, close the prompt and
                // stop, showing ERR.
                case PEIG_RC_BLR:
                case PEIG_RC_URM:
                case PEIG_RC_LLF:
                case PEIG_RC_NAU:
                case PEIG_RC_GRR:
                case PEIG_RC_DGR:
                case PEIG_RC_RHE:
                case PEIG_RC_RSF:
                case AIM_RC_MCT:
                    this.recallSecReplica(peig, this.lfList);
                    peig.getEngine().setStatusPeig(result);
                    coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, this.confirmationIcon, peig.getEngine().getIndex(), null);
                    peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
                    wait = false;
                    break;
// AU, COR or RLI: local factor ids are collected without duplicates and first-stage verification
// runs on the secondary engine; with primaryCommunication false it forwards the result and returns
// the AIM's answer, which picks the next move.
case PEIG_RC_AU:
case PEIG_RC_COR:
case PEIG_RC_RLI:
    this.lfList = this.getSecReplicaLfList(peig);
    result2 = this.secondaryLfVerification1(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false, aimUrl, this.lfList);
    wait = false;
    // The AIM's answer to the forwarded verification decides whether the loop waits, moves to the
    // ACK wait or ends.
    switch (result2) {
        case PEIG_RC_BLR:
        case PEIG_RC_ULF:
        case PEIG_RC_LLF:
            this.recallSecReplica(peig, this.lfList);
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            break;
        // FLS keeps waiting in the same state.
        case PEIG_RC_FLS:
            wait = true;
            this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            break;
        // DLV: primary verification with the secondary factor, or primary recovery, finishes
        // verification and stops; other roles run the second stage, send RF sync and wait for the
        // ACK unless the second-stage answer is a failure.
        case PEIG_RC_DLV: {
        if((this.action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION && (this.isSecondaryLocalFactor || isSecondaryLocalFactorInit)) || this.action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
            this.eo0Main.finishVerifyLocalFactor(peig.getEngine().getActSecIdRecord(), peig.getEngine(), null, null, this.action);
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            break;
        } 
        result2 = this.secondaryLfVerification2(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false, aimUrl, this.lfList);
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
        if(!sync.isEmpty()) {
            for(PeigCoreActionRecord item: sync) {
                peig.getEngine().addActionOutputRecord(item); 
            }
            wait = true;
            this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }
        switch (result2) {
            case PEIG_RC_BLR:
            case PEIG_RC_ULF:
            case PEIG_RC_LLF:
                this.recallSecReplica(peig, this.lfList);
                wait = false;
                this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            case PEIG_RC_KO:
            case PEIG_RC_NAU:
                wait = false;
                this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            case PEIG_RC_ALF:
            case PEIG_RC_COR:
            case PEIG_RC_NLF:
            case PEIG_RC_OK:
                break;
            default:
                break;
        }    
                    break;
        }
        // NAU, MCT or KO from the AIM stop the loop.
        case PEIG_RC_NAU:
        case AIM_RC_MCT:
        case PEIG_RC_KO:
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            break;
        // COR, ALF, OK or NLF send RF sync records; with records the loop waits for the ACK,
        // without them it stops.
        case PEIG_RC_COR:
        case PEIG_RC_ALF:
        case PEIG_RC_OK:
        case PEIG_RC_NLF: {
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
            if(!sync.isEmpty()) {
                for(PeigCoreActionRecord item: sync) {
                    peig.getEngine().addActionOutputRecord(item);
                }
                wait = true;
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
            }
            break;
        }
        default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
    }    
break;
                    
// DSV is echoed back and the loop waits again in the same state.
case PEIG_RC_DSV:
    wait = true;
    this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
    peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DSV);
    peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
    peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    break;
                    
// FLS: a local factor synchro record in the answer updates the objects and, with RF sync records,
// moves to the ACK wait; without such a record FLS is echoed and the loop waits again.
case PEIG_RC_FLS:
    for(PeigCoreActionRecord item: peig.getEngine().getAllActionInputRecords()) {
        if(item.getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) {
            peig.getEngine().doUpdateAllObjects(peig.getEngine().getActSecIdRecord(), this, false, true, false);
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(),  peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
            if(!sync.isEmpty()) {
                for(PeigCoreActionRecord item2: sync) {
                    peig.getEngine().addActionOutputRecord(item2);
                }
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
            }
            break;
        }
    }
    if(wait) {
        wait = true;
        this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    }
    break;
                    
                   
                // Unknown status: only when the user chooses to recall is NAU sent through one
                // more call and the loop stopped; otherwise it waits again.
                default:
            if(coreEnv.getIO().confirmReplica(PeigCoreMessageCode.RECALL_LOCAL_LINK, null, peig.getEngine().getIndex(), null)) {
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        peig.secondaryAimWaitServiceCall(aimUrl);
        wait = false;
        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
               peig.getEngine().setStatusPeig(result);
            }
            break;
            
        }//switch
            
        } else {
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        return wait;
    }
    
    
    /**
     * ACK wait round: URM, NAU, MCT and KO stop; COR or OK stop once the RF acknowledgement is
     * present and otherwise wait again; any other status aborts.
     */
    private boolean secondaryLocalLinkPrim2(PeigCore peig, PeigReturnCode result) throws Exception {
        boolean wait = true;
        
        if(this.internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK) {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        switch (result) {
            case PEIG_RC_URM:
            case PEIG_RC_NAU:
            case AIM_RC_MCT:        
            case PEIG_RC_KO:
                wait = false;
                this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            case PEIG_RC_COR:
            case PEIG_RC_OK:    
                wait = true;
                if(!this.isRfAck) {
                    boolean isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine()); 
                    if(isAck) {
                        this.isRfAck = true;
                        this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                        wait = false;
                    }
                } else {
                    this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                    wait = false;
                }
                break;
            default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        return wait;
    }
    
    
    /**
     * Meeting room confirmation on the secondary side for secondary roles. It repeats MRC
     * exchanges until the AIM answers a deciding status, then, once an icon is known, verifies
     * local factors locally and reports to the AIM. Returns true to keep waiting.
     */
    private synchronized boolean secondaryLocalLink1Sec(PeigCore peig, String aimUrl, PeigCoreEnv coreEnv) throws Exception {
        PeigReturnCode result;
        
        // Each round: delay, shared-secret check, MRC sent, answer read, icon kept. The loop ends
        // only on MRR, NAU, ALF, LLF, DGR, URM, RSF or RHE.
        do {
            // the delay unit depends on the secondary's output version
            if(peig.getEngine().getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                if(peig.getEngine().getWaitingControl().getDelay() > 0) {
                    PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay());
                }
            } else {
                if(peig.getEngine().getWaitingControl().getDelay() > 0) {
                    PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay()*1000);
                }
            }
            // A failing shared-secret check ends the step without waiting.
            if(!secondaryLocalLinkSharedSecret(peig)) {
                return false;
            }
            PeigCoreActionRecord record = new PeigCoreActionRecord();
            record.setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            record.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRC);
            peig.getEngine().addActionOutputRecord(record);
            peig.secondaryAimWaitServiceCall(aimUrl);
            peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
            this.automaticDirection(peig.getEngine());
    
            result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            if(peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
                this.confirmationIcon = peig.getEngine().getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
            }
        }
        while(result != PeigReturnCode.AIM_RC_MRR && result != PeigReturnCode.PEIG_RC_NAU && 
                result != PeigReturnCode.PEIG_RC_ALF && result != PeigReturnCode.PEIG_RC_LLF && 
                result != PeigReturnCode.PEIG_RC_DGR && result != PeigReturnCode.PEIG_RC_URM &&
                result != PeigReturnCode.PEIG_RC_RSF && 
                result != PeigReturnCode.PEIG_RC_RHE);

        // NAU, ALF and LLF end as ERR; DGR and URM keep their code; RSF and RHE go on to the icon
        // check.
        if(result == PeigReturnCode.PEIG_RC_NAU) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            return false;
        }
        if(result == PeigReturnCode.PEIG_RC_ALF) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            return false;
        }
        if(result == PeigReturnCode.PEIG_RC_LLF) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            return false;
        }
        if(result == PeigReturnCode.PEIG_RC_DGR) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_DGR);
            return false;
        }
        
        if(result == PeigReturnCode.PEIG_RC_URM) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_URM);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_URM);
            return false;
        }

        // No icon yet: returns true, so the caller runs this step again while the state is
        // unchanged.
        if(this.confirmationIcon == null) {
            return true;
        }
         // The input record is replaced with an empty one before the local verification, so the
         // status read further down comes from a later answer or stays UNKNOWN.
         peig.getEngine().setActionInputRecord(new PeigCoreActionRecord());
        result = PeigReturnCode.PEIG_RC_UNKNOWN;
        // Confirmation and first-stage verification run with primaryCommunication false.
        this.primaryLfVerification1(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false);
            
            // DLV path: the output is sent; secondary verification with the secondary factor, or
            // secondary recovery, finishes here with OK; other roles run the second stage and wait
            // for the synchronization result.
            if(this.internalStatus == PeigObjectInternalStatus.OIS_VERIFY_LOCAL_FACTOR) {
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                peig.secondaryAimWaitServiceCall(aimUrl);
               this.automaticDirection(peig.getEngine());
                if((this.action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION && this.isSecondaryLocalFactor) ||  this.action == PeigObjectParameter.POMP_SECONDARY_RECOVERY) {
                    this.eo0Main.finishVerifyLocalFactor(peig.getEngine().getActSecIdRecord(), peig.getEngine(), null, null, this.action);
                    coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, this.confirmationIcon, peig.getEngine().getIndex(), null);
                    peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
                    peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                    peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_OK);
                    List<PeigCoreActionRecord> sync = new ArrayList<>();
                    sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
                    if(!sync.isEmpty()) {
                        for(PeigCoreActionRecord item: sync) {
                            peig.getEngine().addActionOutputRecord(item);
                        }
                    }
                    return false;
                }
                this.primaryLfVerification2(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false);
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
            }
                   // RF sync records are added to the next output.
                   peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
         List<PeigCoreActionRecord> sync = new ArrayList<>();
         sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
         if(!sync.isEmpty()) {
         for(PeigCoreActionRecord item: sync) {
         peig.getEngine().addActionOutputRecord(item);
         }
         }

            if(peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
             
        boolean wait = true;
        // Unless the status is AU, one more answer is read: BLR, LLF, NAU and KO stop, COR and OK
        // wait for the synchronization result with WFC, ALF stops with OK, and other statuses
        // abort.
        if(result != PeigReturnCode.PEIG_RC_AU) {
 peig.secondaryAimWaitServiceCall(aimUrl);
               this.automaticDirection(peig.getEngine());

            if(peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        switch (result) {
            case PEIG_RC_BLR:
            case PEIG_RC_LLF:
            case PEIG_RC_NAU:
            case PEIG_RC_KO:
                peig.getEngine().setStatusPeig(result);
                wait = false;
                break;
            case PEIG_RC_COR:
            case PEIG_RC_OK:
                peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                wait = true;
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
                break;
            case PEIG_RC_ALF:
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                wait = false;
                break;
            default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        }

        // Stopping closes the prompt, copies the secondary spid to the engine and shows the final
        // result.
        if(wait) {
            return wait;
        } else {
            coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, this.confirmationIcon, peig.getEngine().getIndex(), null);
            peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
            peig.getEngine().setFinalGuiSignals(result);
            return false;
        }		
    }

    /**
     * Checks the status and shared secret sent by the AIM to the secondary engine. Returns false
     * after storing the status when it is none of UNKNOWN, OK, MRR or KO, or when a received key
     * or its id differs from the stored one; true otherwise.
     */
    private boolean secondaryLocalLinkSharedSecret(PeigCore peig) throws Exception {
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (peig.getEngine().getActionInputRecord() != null) {
            if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                status = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        }
        if (status != PeigReturnCode.PEIG_RC_UNKNOWN) {
            if (status != PeigReturnCode.PEIG_RC_OK) {
                if (status != PeigReturnCode.AIM_RC_MRR) {
                    if (status != PeigReturnCode.PEIG_RC_KO) {
                        peig.getEngine().setStatusPeig(status);
                        return false;
                    }
                }
            }
        }

        // Records are checked for PEIG version only when any arrived.
        if (!peig.getEngine().getAllActionInputRecords().isEmpty()) {
            peig.getEngine().getLocalFactorMain().getUpdate().verifyPeigVersion(peig.getEngine().getAllActionInputRecords());
        }
        for (int i = 0; i < peig.getEngine().getAllActionInputRecords().size(); i++) {
            // PO_PAR_PEIG_NO_SECRET starts fresh encryption when no secret is held and sets the
            // shared-secret sync flag.
            if (peig.getEngine().getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.PO_PAR_PEIG_NO_SECRET)) {
                if (peig.getEngine().localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                    peig.getEngine().localFactorMain.getSynchro().initPeigEncryption();
                }
                peig.getEngine().localFactorMain.setReplicaSharedSecretSync(true);
            }
            // Same adopt-or-compare rule as on the primary side; a mismatch answers URM with
            // POM_PEIG_LOCAL_LINK_END and moves to OIS_DO_FINISH.
            if (peig.getEngine().getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY)) {
                byte[] newKey = peig.getEngine().localFactorMain.getUpdate().doPeigPrimaryDecryption(peig.getEngine().getAllActionInputRecords().get(i).getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY), this);
                long newKeyId = Long.parseLong(peig.getEngine().getAllActionInputRecords().get(i).getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));
                if (peig.getEngine().localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                    peig.getEngine().localFactorMain.setCurrentPeigSharedSecret(newKey);
                    peig.getEngine().localFactorMain.setCurrentPeigSharedSecretId(newKeyId);
                } else {
                    if (!Arrays.areEqual(newKey, peig.getEngine().localFactorMain.getCurrentPeigSharedSecret())) {
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);// unexpected replica message
                        peig.getEngine().getWaitingControl().setWaitingRequest(true);
                        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return false;
                    } else if (newKeyId != peig.getEngine().localFactorMain.getCurrentPeigSharedSecretId()) {
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);// unexpected replica message
                        peig.getEngine().getWaitingControl().setWaitingRequest(true);
                        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return false;

                    }
                }
            }
        }
        return true;
    }

    /**
     * Synchronization result round on the secondary side. Failures stop with their code or KO,
     * waiting statuses are answered with WFC, COR or RCR confirm the verification and finish once
     * the RF ACK is there, DSV creates a personal factor, and RFC or OK watch for the ACK.
     */
    private boolean secondaryLocalLink2Sec(PeigCore peig) throws Exception {

        boolean wait;
        boolean isAck;
        PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;

        if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        wait = true;
        isAck = false;
        if (peig.getEngine().getActionInputRecord() != null) {
            if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        }
        switch (result) {
            case PEIG_RC_BLR:
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_KO);
                wait = false;
                break;

            case PEIG_RC_URM:// unexpected replica message
            case PEIG_RC_LLF: // local factor key is locked
            case PEIG_RC_ULF: // local factor error
            case PEIG_RC_NAU: // not authenticated
            case PEIG_RC_GRR: // common error
            case PEIG_RC_DGR: // specific error
            case PEIG_RC_RHE: // redundant server home IP address cannot be received
            case PEIG_RC_RSF:
            case AIM_RC_MET:
            case AIM_RC_MCT:
                peig.getEngine().setStatusPeig(result);
                wait = false;
                break;

            case PEIG_RC_AU:
                // go on
                // not break
            case PEIG_RC_WFC:
                // go on
                // not break
            case PEIG_RC_UNKNOWN:
                peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
                wait = true;
                break;

            // COR or RCR: verification success is confirmed. A replica role without ACK waits with
            // WFC on RCR and aborts on COR; otherwise the state moves to OIS_DO_FINISH.
            case PEIG_RC_COR:
            case PEIG_RC_RCR:
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                peig.getEngine().localFactorMain.getReplica().confirmLfVerificationSuccess();
                if (!isRfAck) {
                    isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine());
                    if (isAck) {
                        isRfAck = true;
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    }
                }

                if (!isRfSyncReceived) {
                    boolean isSync = peig.getEngine().localFactorMain.getUtils().checkRfSync(peig.getEngine());
                    if (isSync) {
                        isRfSyncReceived = true;
                    }
                }

                if (!isRfAck && ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))) {
                    if (result == PeigReturnCode.PEIG_RC_RCR) {
                        // wait for ACK
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        wait = true;
                        break;
                    } else {
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
                wait = true;
                internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;

                break;

            // DSV: a personal factor is created; a failed creation sends BLR and finishes; success
            // sends LF sync data with FLS. Without a POM_VERIFY_LF object nothing is sent and
            // waiting goes on.
            case PEIG_RC_DSV:
                isPrimaryLocalFactorInit = true;
                int xObjectIndex;

                xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, peig.getEngine().getActSecIdRecord());// find first local factor
                if (xObjectIndex != Integer.MAX_VALUE) {
                    PeigLocalFactorIndex referenceAuthItem = peig.getEngine().localFactorMain.getControl().createLocalFactor(
                            peig.getEngine().getActSecIdRecord(), peig.getEngine(),
                            xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
                    if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK) {
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);// block repository
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, (referenceAuthItem.getStatus()));
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                        wait = true;
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        break;
                    } else {
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, (referenceAuthItem.getStatus()));
                    }
                    peig.getEngine().localFactorMain.getSynchro().prepareSyncLfData(peig.getEngine(), this);
                    peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
                    peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    wait = true;
                }
                break;

            case AIM_RC_RFC:// replica factor created
                if (!isRfAck) {
                    isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine());
                    if (isAck) {
                        isRfAck = true;
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    }
                }
                wait = true;
                break;

            // OK finishes only when the ACK is first found in this round; an ACK latched earlier,
            // like a missing one, answers WFC with the state unchanged.
            case PEIG_RC_OK:
                if (!isRfAck) {
                    isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine());
                    if (isAck) {
                        isRfAck = true;
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        wait = true;
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        break;
                    }
                }
                peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                wait = true;
                break;

            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return wait;
    }

    /**
     * Links again after the home AIM moved. It asks the new AIM for POM_PEIG_MOVED_LOCAL_LINK with
     * the current action, then runs the primary local link steps on the secondary engine with the
     * kept secret, looping while the engine requests waiting. Returns false on an unexpected
     * status, true otherwise.
     */
    private synchronized boolean changedSecondaryLocalLink(String aim_url, int index, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception {
        PeigCoreActionRecord oPar;
        // tmpResult starts at OK and isSecondaryPeig is cleared, since this side now runs the
        // primary steps.
        tmpResult = PeigReturnCode.PEIG_RC_OK;
        isSecondaryPeig = false;
        // The secondary core from the first link is reused when present.
        if (peig == null) {
            peig = new PeigCore(index, coreEnv, r5Sender);
        }
        PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_MOVED_LOCAL_LINK;
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        PeigCoreActionRecord rec = new PeigCoreActionRecord();
        rec.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        rec.setAction(internalService);
        rec.addActionParameter(action);
        sync.add(rec);
        try {
            peig.secondaryAimCommunication(peig.getEngine(), aim_url, "".toCharArray(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, true);
        } catch (Exception ex) {
            if ("PEIG Core - secondary communication error ".equals(ex.getMessage())) {
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
                coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, index, null);
                peig.getEngine().setFinalGuiSignals(peig.getEngine().getStatusPeig());
                return true;
            } else {
                throw ex;
            }
        }

        // keepLocalLinkSecret true: the secret from the first link is reused and local
        // communication is not started again.
        primaryLocalLink1(peig.getEngine().getActSecIdRecord(), peig.getEngine(), true);

        if (peig.getEngine().getWaitingControl() != null) {
            // While waiting: an RF ack output gets an extra record for the moved link, otherwise
            // the output is retargeted to it; then the AIM is called and one primary step runs.
            while (peig.getEngine().getWaitingControl().isWaitingRequest()) {
                if (peig.getEngine().getActionOutputRecord().getObjectMethod() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK) {
                    oPar = new PeigCoreActionRecord();
                    oPar.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    oPar.setAction(internalService);
                    peig.getEngine().addActionOutputRecord(oPar);
                } else {
                    peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    peig.getEngine().getActionOutputRecord().setAction(internalService);
                }

                peig.secondaryAimWaitServiceCall(aim_url);
                peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
                automaticDirection(peig.getEngine());
                peig.getEngine().setoMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                primaryLocalLinkWait(peig.getEngine().getActSecIdRecord(), peig.getEngine(), true);
                PeigReturnCode statusPeig = peig.getEngine().getStatusPeig();
                // Statuses outside this list end the loop after one more call.
                if (statusPeig != PeigReturnCode.PEIG_RC_OK
                        && statusPeig != PeigReturnCode.PEIG_RC_AU
                        && statusPeig != PeigReturnCode.PEIG_RC_NAU
                        && statusPeig != PeigReturnCode.AIM_RC_MET
                        && statusPeig != PeigReturnCode.AIM_RC_MCT
                        && statusPeig != PeigReturnCode.PEIG_RC_KO
                        && statusPeig != PeigReturnCode.PEIG_RC_BLR
                        && statusPeig != PeigReturnCode.PEIG_RC_COR
                        && statusPeig != PeigReturnCode.PEIG_RC_ULF
                        && statusPeig != PeigReturnCode.PEIG_RC_LLF
                        && statusPeig != PeigReturnCode.PEIG_RC_DLV
                        && statusPeig != PeigReturnCode.PEIG_RC_WFC
                        && statusPeig != PeigReturnCode.PEIG_RC_URM
                        && statusPeig != PeigReturnCode.PEIG_RC_ICF
                        && statusPeig != PeigReturnCode.AIM_RC_ADM
                        && statusPeig != PeigReturnCode.AIM_RC_MAD
                        && statusPeig != PeigReturnCode.PEIG_RC_UTR
                        && statusPeig != PeigReturnCode.PEIG_RC_RSF
                        && statusPeig != PeigReturnCode.PEIG_RC_GRR
                        && statusPeig != PeigReturnCode.PEIG_RC_DGR
                        && statusPeig != PeigReturnCode.PEIG_RC_FLS
                        && statusPeig != PeigReturnCode.PEIG_RC_DSV
                        && statusPeig != PeigReturnCode.PEIG_RC_RHE
                        && statusPeig != PeigReturnCode.PEIG_RC_ERR) {
                    // unexpected status: notify the server once more and give up
                    peig.secondaryAimWaitServiceCall(aim_url);
                    return false;
                }
            }
        }
        // Finishing records the replica for the secondary identity.
        replicaEnd(peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine());

        return true;
    }

    /**
     * Finish round on the secondary side. RCR counts as OK. The engine keeps waiting with WFC
     * while an expected RF sync is missing, returns true while the answer still holds RF sync or
     * ack records, and otherwise ends the link.
     */
    private boolean secondaryLocalLinkEnd(PeigCore peig) {
        PeigReturnCode result;
        if (internalStatus != PeigObjectInternalStatus.OIS_DO_FINISH) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
            result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            if (result == PeigReturnCode.PEIG_RC_RCR) {
                result = PeigReturnCode.PEIG_RC_OK;
            }
            peig.getEngine().setStatusPeig(result);
        }

        if (!isRfSyncReceived) {
            boolean isSync = peig.getEngine().localFactorMain.getUtils().checkRfSync(peig.getEngine());
            if (isSync) {
                isRfSyncReceived = true;
            }
        }
        if (!isRfSyncReceived && isRfSync) {
            peig.getEngine().getWaitingControl().setWaitingRequest(true);
            peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
            peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            return true;
        }
        for (int i = 0; i < peig.getEngine().getAllActionInputRecords().size(); i++) {
            if ((peig.getEngine().getAllActionInputRecords().get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF)
                    || (peig.getEngine().getAllActionInputRecords().get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK)) {
                return true;
            }
        }
        peig.getEngine().getWaitingControl().setWaitingRequest(false);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return false;
    }

	
    /**
     * Asks the user to confirm the replica with the icon. On confirmation it verifies local
     * factors by role and maps the result to a reply status and next state; on refusal it replies
     * NAU. primaryCommunication true means the main engine, which then also gets waiting requests.
     */
    private void primaryLfVerification1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication) throws Exception
    {
    	if (engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.CONFIRM_REPLICA, confirmationIcon, engine.getIndex(), null) == true)
		{
            // confirmation OK
			// verification of the local factors starts
			
			internalStatus = PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED;
			
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			PeigReturnCode lfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
			
			// local factor verification
			if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
			{
				// Replica roles initialise the management object from the input and verify the
				// replica local factor.
				replicaInitMgmtObject(actIdRecord, engine);
				
				lfStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor1(actIdRecord, engine, true, action);
			}
			else if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION)    || (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) ||
				     (action == PeigObjectParameter.POMP_PRIMARY_RECOVERY)        || (action == PeigObjectParameter.POMP_SECONDARY_RECOVERY))
			{
				// The verifying side needs its own factor: (isPrimaryLocalFactor on the primary
				// engine) or (isSecondaryLocalFactor on the secondary engine). Example: the
				// primary engine with only the secondary factor set skips to OK.
				if (        (isPrimaryLocalFactor == true)   &&  (primaryCommunication == true)  ||
						    (isSecondaryLocalFactor == true) &&  (primaryCommunication == false) )
				{
					int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
				    if (xObjectIndex != Integer.MAX_VALUE)
				    {
				    	PeigReturnCode lfStatus2 = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
				    	eo0Main.isPersonalFactor = true;
				    	// DLV is the default when a POM_VERIFY_LF object exists but verification
				    	// returns UNKNOWN; without that object lfStatus stays UNKNOWN and the
				    	// default case aborts.
				    	lfStatus = PeigReturnCode.PEIG_RC_DLV;
				    	if (lfStatus2 != PeigReturnCode.PEIG_RC_UNKNOWN)
				    	{
				    	   lfStatus = lfStatus2;
				    	   engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus2);
				    	}
				    }
				}
				else lfStatus = PeigReturnCode.PEIG_RC_OK;
			}
			
			// An action outside replica, verification and recovery also leaves UNKNOWN and aborts.
			switch (lfStatus)
			{
				case PEIG_RC_DLV:

	                engine.setStatusPeig(PeigReturnCode.PEIG_RC_DLV);
					engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DLV);

					if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
					
					internalStatus = PeigObjectInternalStatus.OIS_VERIFY_LOCAL_FACTOR;
					
					break;
					
				// Replica roles report a locked factor as BLR, other roles as LLF; the state is
				// unchanged.
				case PEIG_RC_LLF: // Locked local factor
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					     engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
					else engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_LLF);
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
					
					break;

					// Unlocking the local factor
				case PEIG_RC_ULF:
					
                    // ULF answers AU and synchronizes all objects before the result wait.
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_AU);

					if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
					
					engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
					internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
					
					break;

				// Verification and recovery pass NAU to the peer but report OK locally; replica
				// roles report NAU.
				case PEIG_RC_NAU: // Not allowed
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION)    || (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) ||
							(action == PeigObjectParameter.POMP_PRIMARY_RECOVERY)        || (action == PeigObjectParameter.POMP_SECONDARY_RECOVERY))
					{
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, lfStatus);
						engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
					}
					else
					{
						engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
						
						engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
						
						if (primaryCommunication == true)
						{
							// send itself to the foreign engine
							engine.getWaitingControl().setWaitingRequest(true);
						}
					}
					break;

				case PEIG_RC_KO: // cancel of the replica request
				{
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					     engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
					else engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
					
	                engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
					
	    			internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
				}
				break;

				// Non-replica roles turn DSV and FLS into KO for the peer.
				case PEIG_RC_DSV: // Finish confirmed of the replica request
				{
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					     engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DSV);
					else  engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
					
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				}
				break;

				case PEIG_RC_FLS:
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
					else engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
					
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
					
					break;
					
				case PEIG_RC_RLI:

					engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RLI);
					
					engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
					
					break;

				// OK confirms LF sync on the main object, or on the engine's extension object on
				// the secondary engine, replies COR and syncs objects for replica roles.
				case PEIG_RC_OK:
					
					if (primaryCommunication == true) eo0Main.isLfSyncComfirmed = true;
					else engine.getExtObject0().setLfSyncIsComfirmed();
					
					engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

					if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					{
						engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
					}
					
					internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
					
					break;
					
				// ALF aborts from the R4_2 constant on; the main engine answers DLV, the secondary
				// engine ALF with OK.
				case PEIG_RC_ALF: // A already locked local factor
					
					if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

					engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					
					if (primaryCommunication == true)
					{
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DLV);
						
                        // send itself to the foreign engine
						engine.getWaitingControl().setWaitingRequest(true);
					}
					else
					{
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ALF);
						engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
					}
					
					break;

				default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
						
			}
			
		}
		else
		{
			
            // Refused confirmation: NAU without a state change.
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
			
			if (primaryCommunication == true)
			{
			   // send itself to the foreign engine
			   engine.getWaitingControl().setWaitingRequest(true);
			}
		}
    }
    
    /**
     * Second-stage replica local factor verification. OK confirms LF sync, replies COR and moves
     * to the synchronization result; KO, ALF and any other status reply BLR with the state
     * unchanged.
     */
    private synchronized void primaryLfVerification2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication) throws Exception
    {
    	engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

		PeigReturnCode lfStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor2(actIdRecord, engine, action);
		
		switch (lfStatus)
		{
			case PEIG_RC_KO: // cancel or fail of the replica
			{
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
			}
			break;

			case PEIG_RC_ALF: // A already locked local factor
				
				if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				
				engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
				
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_ALF);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);

				break;
				
			case PEIG_RC_OK:
				
				if (primaryCommunication == true) eo0Main.isLfSyncComfirmed = true;
				else engine.getExtObject0().setLfSyncIsComfirmed();
				
				engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
				
				if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
				
				internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
				
				break;
				
			default:
				
				engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
				
		}

    }


    /**
     * First-stage verification on the side that takes over the replica. It closes the prompt,
     * rebuilds extension objects for replica roles and reacts to their sync status, then verifies
     * the local factor if LF sync is not yet confirmed. The main engine returns its status; the
     * secondary engine forwards the result to the AIM and returns the answer, or KO after a
     * finished RF sync.
     */
    private synchronized PeigReturnCode secondaryLfVerification1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication, String aimUrl, List<String> lfList)
            throws Exception {

        engine.getPeigCore().getIO().confirmReplica(
                PeigCoreMessageCode.FINISH_CONFIRMATION,
                this.confirmationIcon,
                engine.getIndex(),
                null);
        this.internalStatus = PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED;

        // Replica verification
        if (this.action == PeigObjectParameter.POMP_PRIMARY_REPLICA || this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {

            // Replica roles replace all extension objects, restore off-line settings and update
            // objects with a dummy action.
            actIdRecord.deleteAllExtObjectRecords(engine);

            refreshOffLineSupport(actIdRecord);

            // synchronize updated REF objects
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_DUMMY);
            engine.doUpdateAllObjects(actIdRecord, this, false, true, false);

            this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;

            // Actualize local factor status
            if (engine.getActionOutputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS)) {
                // The sync status is read from the output record after the update; URM, ULF and
                // NLF all become URM, and each failure rolls back and breaks the replica.
                PeigReturnCode syncStatus = engine.getActionOutputRecord().getExObjectStatus(PeigObjectParameter.POMP_SYNC_LF_STATUS);

                switch (syncStatus) {

                    case PEIG_RC_URM:
                    case PEIG_RC_ULF:
                    case PEIG_RC_NLF:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                        }

                        break;

                    case PEIG_RC_LLF:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_LLF);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
                        }

                        break;

                    case PEIG_RC_NAU:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                        }

                        break;

                    case PEIG_RC_GRR:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_GRR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
                        }

                        break;

                    case PEIG_RC_DGR:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DGR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
                        }

                        break;

                    case PEIG_RC_RHE:
                        actIdRecord.rollBackAllExtObjectRecords();
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RHE);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
                        }

                        break;

                    case PEIG_RC_KO:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                        }

                        break;

                    // BLS: backward LF sync; the confirmation flag is cleared and only management
                    // objects are rolled back.
                    case PEIG_RC_BLS:
                        this.isBacwardLfSync = true;
                        if (primaryCommunication) {
                            this.eo0Main.isLfSyncComfirmed = false;
                        } else {
                            engine.getExtObject0().resetLfSyncIsComfirmed();
                        }

                        actIdRecord.rollBackMgmtExtObjectRecords();

                        break;

                    case PEIG_RC_OK:
                        // reference local factor status for verification
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                        }

                        break;

                    case PEIG_RC_SLS:
                        // The verification process shall continue.
                        break;

                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

                // A finished RF sync, any status but SLS without backward sync, ends here.
                if (!this.isBacwardLfSync) {
                    if (syncStatus != PeigReturnCode.PEIG_RC_SLS) {
                        // PEIG RF synchronization is finished.

                        if (primaryCommunication) {
                            engine.getWaitingControl().setWaitingRequest(true);
                            return engine.getStatusPeig();
                        } else {
                            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                            // This information is needed for corect message creation
                            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                            // Forward/return the local factor status
                            engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                            engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
                            engine.setStatusPeig(syncStatus);
                            return PeigReturnCode.PEIG_RC_KO;
                        }
                    }
                }
            }

        }

        boolean isLfConfirmed;
        // The confirmation flag lives on the main object for the main engine and on the engine's
        // extension object otherwise.
        if (primaryCommunication) {
            isLfConfirmed = this.eo0Main.isLfSyncComfirmed;
        } else {
            isLfConfirmed = engine.getExtObject0().isLfSyncComfirmed();
        }

        if (!isLfConfirmed) {
            // Local factor is NOT verified

            PeigReturnCode lfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            // A known primary bio verification result decides at once: OK gives COR, ULF and NAU
            // break and recall, any other value breaks with BLR.
            if (engine.localFactorMain.getControl().getPrimaryBioLfVerification() != PeigReturnCode.PEIG_RC_UNKNOWN) {
                lfStatus = engine.localFactorMain.getControl().getPrimaryBioLfVerification();

                switch (lfStatus) {
                    case PEIG_RC_ULF:
                        recallReplica(engine, lfList);
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ULF);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                        }

                        break;
                    case PEIG_RC_NAU:
                        recallReplica(engine, lfList);
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                        }

                        break;
                    case PEIG_RC_OK:
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
                        }

                        break;
                    default:
                        recallReplica(engine, lfList);
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                        }
                }

                if (this.isBacwardLfSync) {
                    this.doBacwardLfSynchronization(actIdRecord, engine);
                }

                // End action session.
                if (primaryCommunication) {
                    engine.getWaitingControl().setWaitingRequest(true);
                    return engine.getStatusPeig();
                } else {
                    engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    // This information is needed for corect message creation
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                    // Forward/return the local factor status
                    engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                    engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);

                    if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                        return engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                    } else {
                        return PeigReturnCode.PEIG_RC_UNKNOWN;
                    }
                }

            }

            // Otherwise verify by role: replica roles check the replica factor; verification and
            // recovery check or create the secondary factor on the secondary engine, or else count
            // as OK.
            if (this.action == PeigObjectParameter.POMP_PRIMARY_REPLICA || this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {

                // Replica verification
                this.replicaInitMgmtObject(actIdRecord, engine);
                PeigReturnCode lfVerifStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor1(actIdRecord, engine, false, this.action);
                lfStatus = lfVerifStatus;

            } else if (this.action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION || this.action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION || this.action == PeigObjectParameter.POMP_PRIMARY_RECOVERY || this.action == PeigObjectParameter.POMP_SECONDARY_RECOVERY) {

                // A secondary factor check without a POM_VERIFY_LF object leaves UNKNOWN, which
                // aborts in the switch below.
                if (this.isSecondaryLocalFactor && !primaryCommunication) {
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        // EXO0 object verify_lf record exists
                        PeigReturnCode lfVerifStatus = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
                        if (lfVerifStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
                            lfStatus = lfVerifStatus;
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfVerifStatus);
                        } else {
                            lfStatus = PeigReturnCode.PEIG_RC_DLV;
                        }
                    }

                } else if (this.isSecondaryLocalFactorInit && !primaryCommunication) {
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        // EXO0 object verify_lf record exists
                        PeigLocalFactorIndex authItemIdx = engine.localFactorMain.getControl().createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
                        if (authItemIdx.getStatus() == PeigReturnCode.PEIG_RC_OK) {
                            lfStatus = PeigReturnCode.PEIG_RC_DLV;
                        } else {
                            lfStatus = authItemIdx.getStatus();
                        }
                    }

                } else {
                    lfStatus = PeigReturnCode.PEIG_RC_OK;
                }
            }

            // reference local factor status for verification
            switch (lfStatus) {
                // Status mapping: ULF and ULT recall and break as ULF, KO finishes with BLR, DSV
                // asks for waiting on the main engine, and ALF aborts from the R4_2 constant on.
                case PEIG_RC_DLV:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DLV);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DLV);
                    }

                    break;

                case PEIG_RC_LLF:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_LLF);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
                    }

                    break;

                case PEIG_RC_ULF:
                case PEIG_RC_ULT:
                    recallReplica(engine, lfList);
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                    // Everything was canceled.
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ULF);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                    }

                    break;

                case PEIG_RC_NAU:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                    }

                    break;

                case PEIG_RC_KO:
                    if (this.action == PeigObjectParameter.POMP_PRIMARY_REPLICA || this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                    } else {
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
                    }

                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                    this.internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;

                    break;

                case PEIG_RC_DSV:
                    engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    // This information is needed for corect message creation
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DSV);

                    if (primaryCommunication) {
                        engine.getWaitingControl().setWaitingRequest(true);
                        engine.getWaitingControl().setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DSV);
                    }

                    break;

                case PEIG_RC_RLI:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RLI);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_OK);

                    break;

                case PEIG_RC_ALF:
                    if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2 && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2) {
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ALF);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_ALF);
                        }
                    } else {
                        // >= version 8
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }

                    break;

                case PEIG_RC_OK:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
                    }

                    break;

                case PEIG_RC_NLF:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NLF);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NLF);
                    }

                    break;

                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            // Backward sync runs only on OK, and OK also adds the RF sync records.
            if (this.isBacwardLfSync && lfStatus == PeigReturnCode.PEIG_RC_OK) {
                // Replica and personal factor is verified.
                this.doBacwardLfSynchronization(actIdRecord, engine);
            }

            if (lfStatus == PeigReturnCode.PEIG_RC_OK) {
                // add Peig RF and paired keychain synchronization command
                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
                if (!sync.isEmpty()) {
                    for (PeigCoreActionRecord item : sync) {
                        engine.addActionOutputRecord(item);
                    }
                }
            }

            // End action session.
            if (primaryCommunication) {
                engine.getWaitingControl().setWaitingRequest(true);
                return engine.getStatusPeig();
            } else {
                engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                // This information is needed for corect message creation
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                // Forward/return the local factor status
                engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
                return engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        } else {
            // LF sync already confirmed: COR and RF sync are sent without verifying again.
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

            // add Peig RF and paired keychain synchronization command
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
            if (!sync.isEmpty()) {
                for (PeigCoreActionRecord item : sync) {
                    engine.addActionOutputRecord(item);
                }
            }

            if (primaryCommunication) {
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
            }

            // End action session.
            if (primaryCommunication) {
                engine.getWaitingControl().setWaitingRequest(true);
                return engine.getStatusPeig();
            } else {
                engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                // This information is needed for corect message creation
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                // Forward/return the local factor status
                engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
                return engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        }
    }

    // Local-link and replica handling for the PEIG core management object: replica verification,
// recall of local factors, backward synchronization and the end-of-replica steps.
            
   /**
     * Secondary local factor verification.
     *
     * @param actIdRecord Identity actionIdRecord.
     * @param engine PEIG Core engine instance
     * @param primaryCommunication True when running on the primary communication.
     * @param aimUrl AIM URL used for the secondary service call.
     * @param lfList Local factor identifiers to recall on failure.
     * @return Result code.
     * @throws Exception Exception
     */
    private synchronized PeigReturnCode secondaryLfVerification2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication, String aimUrl, List<String> lfList) throws Exception {
        // OK replies COR and runs backward LF sync when flagged, or when LF sync is off for a
        // replica role; any failure recalls the replica and breaks it with ULF or BLR.
        PeigReturnCode lfStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor2 (actIdRecord, engine, action);
        if(lfStatus == PeigReturnCode.PEIG_RC_OK) {
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);
            if(primaryCommunication == true) {
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);     
            }            
            if(isBacwardLfSync || (engine.localFactorMain.isLfSync() == false && (action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_SECONDARY_REPLICA))) {                               
                doBacwardLfSynchronization(actIdRecord, engine);                          
            }
        } else {
            recallReplica(engine, lfList);
            if (lfStatus == PeigReturnCode.PEIG_RC_ULF) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ULF);
                if(primaryCommunication == true) {
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                }
            } else {                            
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                if(primaryCommunication == true) {
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                }
            }
        }
        PeigReturnCode result;
        // The main engine returns its status; the secondary engine sends the RF ack buffer to the
        // AIM and returns the answer's status, or UNKNOWN.
        if(primaryCommunication == true) {
            engine.getWaitingControl().setWaitingRequest(true);
            result = engine.getStatusPeig();
        } else {
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.localFactorMain.getUtils().addFromRfAckBuffer(engine);
            engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
            if(engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);                   
            } else{
                result = PeigReturnCode.PEIG_RC_UNKNOWN;
            }           
        }
        return result;
    }
    
    
    /**
     * Ids of local factors named in EOM_SYNCHRONIZE_XOBJECT input records, in arrival order,
     * duplicates kept.
     */
    private List<String> getReplicaLfList(PeigCoreEngine engine) {
        List<String> result = new ArrayList<>();
        for(PeigCoreActionRecord in  :  engine.getAllActionInputRecords()) {
            if(in.getAction() == PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT) {
                if(in.isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID)) {
                    result.add(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                }
            }
        }
        return result;
    }
    
    
    // Copies the off-line support settings from the rollback management profile to the current one.
    private void refreshOffLineSupport(PeigCoreIdRecord actIdRecord) {
        // The last PEIG_MGMT profile in the rollback list is used, since the loop does not stop at
        // the first; with management profiles at 0 and 3 it takes 3. None found aborts.
        int oldObjectIndex = -1;
        for (int i = 0; i < actIdRecord.getRollBackExtProf().size(); i++) {                                 
            if(actIdRecord.getRollBackExtProf().get(i).getExtObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) {
                oldObjectIndex = i;                                        
            }
        }
        if(oldObjectIndex == -1) {           
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }  
        // The POM_INIT management object is created if missing, then the off-line OTP, challenge,
        // GUI, reference, hardware check, encryption and template settings are copied over.
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
        if(xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf); 
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord); 
        }
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPdigitsNumber(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineOTPdigitsNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPtruncationOffset(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineOTPtruncationOffset());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPtimeStepLength(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineOTPtimeStepLength());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPaddChecksum(actIdRecord.getRollBackExtProf().get(oldObjectIndex).isOffLineOTPaddChecksum() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineChallengeOtpEnabled(actIdRecord.getRollBackExtProf().get(oldObjectIndex).isOffLineChallengeOtpEnabled() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineGuiOtpEnabled(actIdRecord.getRollBackExtProf().get(oldObjectIndex).isOffLineGuiOtpEnabled() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineReferenceHmacAlgorithmName(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineReferenceHmacAlgorithmName());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineReferenceCodingName(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineReferenceCodingName() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPcharNumber(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineOTPcharNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPdigitsNumber(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineHardwareCheckOTPdigitsNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPtruncationOffset (actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineHardwareCheckOTPtruncationOffset());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPaddChecksum(actIdRecord.getRollBackExtProf().get(oldObjectIndex).isOffLineHardwareCheckOTPaddChecksum() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPcharNumber(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineHardwareCheckOTPcharNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineLocalEncryptionAlgorithm(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineLocalEncryptionAlgorithm());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineLocalEncryptionKeyLength(actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineLocalEncryptionKeyLength());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineTransactionTemplate (actIdRecord.getRollBackExtProf().get(oldObjectIndex).getOffLineTransactionTemplate());
    }
    
    
    /**
     * Recalls each listed local factor, then the replica factor; a null list recalls only the
     * replica factor.
     */
    private void recallReplica(PeigCoreEngine engine, List<String> lfList) throws Exception {
        if (lfList != null) {
            for (String item : lfList) {
                engine.localFactorMain.recallLocalFactor(item);
            }
        }
        engine.localFactorMain.recallReplicaFactor();
    }
    
    
    /**
     * Same as recallReplica, on the secondary core's engine.
     */
    private void recallSecReplica(PeigCore peig, List<String> lfList) throws Exception {
        if (lfList != null) {
            for (String item : lfList) {
                peig.getEngine().localFactorMain.recallLocalFactor(item);
            }
        }
        peig.getEngine().localFactorMain.recallReplicaFactor();
    }
    
    
    // Same as getReplicaLfList, but each local factor identifier is listed only once.
    private List<String> getSecReplicaLfList(PeigCore peig) {
        // Example: ids a, b, a arrive and the list is a, b.
        List<String> result = new ArrayList<>();
        boolean isFirst;
        for(PeigCoreActionRecord in  :  peig.getEngine().getAllActionInputRecords()) {
            if(in.getAction() == PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT) {
                if(in.isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID)) {
                    isFirst = true;
                    for (String item : result) {
                        if (item.equals(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID))) {
                            isFirst = false;
                        }
                    }
                    if (isFirst) result.add(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                }
            }
        }
        return result;
    }
    
    
    /**
     * Makes sure the POM_INIT management object exists and copies the LF profile settings from a
     * non-empty input. A newly created object with an empty input aborts, while a null input
     * record is accepted.
     */
    private void replicaInitMgmtObject(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
        boolean isNewObject = false;
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
        if(xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
            isNewObject = true;
        }
        if(engine.getActionInputRecord() != null) {
            if(engine.getActionInputRecord().isClearEmpty() == false) {                      
                PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
                objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED) ) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorHmacAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorCoding(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionKeyLength(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
                }
            } else if(isNewObject == true) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
    }
        
        
   /**
     * Backward local factor synchronization.
     *
     * @param actIdRecord Identity actionIdRecord.
     * @param engine PEIG Core engine instance
     * @throws Exception Exception
     */
    void doBacwardLfSynchronization(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        int xMgmtObjectIndex;
        // A new secondary LF init asks for backward new LF sync, otherwise for plain backward LF
        // sync.
        if(engine.localFactorMain.getReplica().isSecondaryLfInit() == true) {
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_BACKWARD_NEW_LF_SYNCHRONIZATION);
        } else {
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_BACKWARD_LF_SYNCHRONIZATION);
        }
        // LF sync data and link records for the POM_INIT object and for each PEIG_MGMT profile are
        // added to the output.
        engine.localFactorMain.getSynchro().prepareSyncLfData(engine, this);
        xMgmtObjectIndex =  PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
        engine.localFactorMain.getSynchro().prepareSyncLfLink(actIdRecord, engine, xMgmtObjectIndex);
        if (actIdRecord.getLastExtObjectIndex() >= 0) {
            //links
            for (int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++) {
                if (actIdRecord.getExtObjectProfile(i).getExtObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) {
                    engine.localFactorMain.getSynchro().prepareSyncLfLink(actIdRecord, engine, i);
                }
            }
        }
        // Copies of the LF synchro output records, except replica RF ones, are kept in the
        // synchro's LF sync list.
        for(PeigCoreActionRecord item  :  engine.getAllActionOutputRecords()) {
            if(item.getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO && item.getAction() != PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF && item.getAction() != PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF_FINAL) {                
                engine.localFactorMain.getSynchro().getLfSync().add(item.duplicate());
            }
        }
    }
    
    
    
    /**
     * Ends a replica action. On OK it records the replica AIM with its type unless it is this
     * PEIG's own home AIM replica, confirms the replica factor and runs the final RF and redundant
     * home AIM sync. On failure it may restore the backed-up LF set and, for a no-replica link,
     * clear the shared secret again. Other actions do nothing.
     */
    synchronized void replicaEnd(char[] spid, PeigCoreEngine engine) throws Exception {
        if(action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_SECONDARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {
            if(engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {   
                // Skipped when a home AIM is set and equals the replica AIM.
                if(engine.localFactorMain.isHomeAim() == false || Arrays.areEqual(engine.localFactorMain.getMyHomeAimSpid(), engine.localFactorMain.getReplicaAimSpid()) == false) {
                    ReplicaType rType = ReplicaType.REPLICA_TYPE_UNKNOWN;
                    // Type from the spid: the engine's own spid gives local primary for primary
                    // roles, the secondary spid gives local primary for secondary roles, otherwise
                    // local secondary; the home AIM spid overrides both with global. Example: a
                    // secondary replica whose spid equals getSecSpid is local primary.
                    if(engine.getSpid() !=null && Arrays.areEqual(engine.getSpid(), spid)) {
                        if(action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA) {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_PRIMARY_PEIG;
                        } else {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG;
                        }                                    
                    }
                    if(engine.getSecSpid() !=null && Arrays.areEqual(engine.getSecSpid(), spid)) {
                        if(action == PeigObjectParameter.POMP_SECONDARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_PRIMARY_PEIG;
                        } else {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG;
                        }                                    
                    }           
                    if(engine.localFactorMain.isHomeAim() == true && Arrays.areEqual(engine.localFactorMain.getMyHomeAimSpid(), spid)) {
                        rType = ReplicaType.REPLICA_TYPE_GLOBAL;
                    }

                    engine.localFactorMain.setReplicaAimSpid(spid, rType);                                                     
                }
                engine.localFactorMain.confirmReplicaFactor();
                engine.localFactorMain.getSynchro().doPrepareFinalRfSynchronization(spid, engine);
                engine.setReplicaRfSync(true);
                engine.getExtObject0().doRedundantHomeAimFullRefresh(spid, engine);
                engine.getExtObject0().getSyncRedundatntHomeAimList();
                engine.localFactorMain.getSynchro().doSynchronizeReplica(engine);
            } else {                
                 // The backup is copied only to test that one exists; it is restored only for URM
                 // when LF merge is set on the engine or in the input.
                 if(engine.localFactorMain.getUtils().copyLfSet(backupLf) != null && engine.getStatusPeig() == PeigReturnCode.PEIG_RC_URM && (engine.localFactorMain.isLfMerge() || isInputLfMerge(engine))) {
                    engine.localFactorMain.setCurrentLfRecord(engine.localFactorMain.getUtils().recoveryLfSet(backupLf, engine.localFactorMain.getCurrentLfRecord(), spid));
                }  
                // A failed no-replica link clears the shared secret, sets its id to Long.MIN_VALUE
                // and cleans the temporary replica factor; enforced home AIM flags go back to each
                // AIM record, and a flagged AIM without a record aborts.
                if(isNoReplica == true && engine.getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
                    engine.localFactorMain.setCurrentPeigSharedSecret(null);
                    engine.localFactorMain.setCurrentPeigSharedSecretId(Long.MIN_VALUE);
                    engine.localFactorMain.cleanTmpReplicaFactor();                    
                    PeigCoreIdRecord tmpIdRecord;
                    for(PeigCoreAimIdRecord item  : aimIds) {
                        tmpIdRecord = engine.getPeigCore().getMemory().findRecord(item.getSpid(), engine.getIndex());
                        if (tmpIdRecord != null) {
                            tmpIdRecord.setEnforcedHomeAimInitFlag(item.isEnforcedHomeAimInitFlag());
                        }
                        if(item.isEnforcedHomeAimInitFlag() && tmpIdRecord == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    }
                }                             
            }
        }       
    }


    /**
     * Reads the new home AIM spid, R3 URL and GUI URL from the input, keeps a copy of the old
     * spid, and hands the new values with the stored record, which may be null, to the local
     * factor main.
     */
    private void changeMyHomeAim(PeigCoreEngine peigCoreEngine) throws Exception {
        char[] newHomeAimSpid = peigCoreEngine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        String newHomeAimR3Url = peigCoreEngine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        String newHomeAimGuiUrl = peigCoreEngine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL);
        this.oldHomeAimSpid = Arrays.clone(peigCoreEngine.localFactorMain.getMyHomeAimSpid());
        PeigCoreIdRecord actIdRecord = peigCoreEngine.getPeigCore().getMemory().findRecord(newHomeAimSpid, peigCoreEngine.getIndex());
        peigCoreEngine.localFactorMain.changeMyHomeAim(actIdRecord, newHomeAimSpid, newHomeAimR3Url, newHomeAimGuiUrl);
    }

    /**
     * Every input record with POMP_AUTOMATIC_REPLICA_DIRECTION sets the RF target and isRfSync, so
     * the last such record wins. PRIMARY_REPLICA makes the secondary PEIG the target and
     * SECONDARY_REPLICA the primary; for example, a secondary PEIG reading SECONDARY_REPLICA sets
     * isTargetPeigRf false. NONE, recovery and verification change nothing, and any other value
     * aborts.
     */
    private void automaticDirection(PeigCoreEngine peigCoreEngine) {
        for (PeigCoreActionRecord item : peigCoreEngine.getAllActionInputRecords()) {
            if (item.isActionParameter(PeigObjectParameter.POMP_AUTOMATIC_REPLICA_DIRECTION)) {
                String dir = item.getStringActionParameter(PeigObjectParameter.POMP_AUTOMATIC_REPLICA_DIRECTION);
                PeigObjectParameter direction = PeigObjectParameter.create(dir);

                switch (direction) {
                    case POMP_NONE:
                        break;
                    case POMP_PRIMARY_REPLICA:
                        if (isSecondaryPeig) {
                            isTargetPeigRf = true;
                        } else {
                            isTargetPeigRf = false;
                        }
                        isRfSync = true;
                        break;
                    case POMP_SECONDARY_REPLICA:
                        if (isSecondaryPeig) {
                            isTargetPeigRf = false;
                        } else {
                            isTargetPeigRf = true;
                        }
                        isRfSync = true;
                        break;
                    case POMP_PRIMARY_RECOVERY:
                        // nothing
                        break;
                    case POMP_SECONDARY_RECOVERY:
                        // nothing
                        break;
                    case POMP_PRIMARY_VERIFICATION:
                        // nothing
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                        // nothing
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
    }

    /**
     * True when some input record for POM_PEIG_LOCAL_LINK on the management object has LF status
     * PEIG_RC_LFM.
     */
    private boolean isInputLfMerge(PeigCoreEngine peigCoreEngine) {
        for (PeigCoreActionRecord rec : peigCoreEngine.getAllActionInputRecords()) {
            if (rec.isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
                PeigReturnCode merge = rec.getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
                EOPTypeName oType = rec.getObjectType();
                PeigObjectMethod action = rec.getAction();
                if (merge == PeigReturnCode.PEIG_RC_LFM && oType == EOPTypeName.EOP_TYPE_0_PEIG_MGMT && action == PeigObjectMethod.POM_PEIG_LOCAL_LINK) {
                    return true;
                }
            }
        }
        return false;
    }

    public PeigObjectParameter getAction() {
        return action;
    }

    public boolean isSecondaryPeig() {
        return isSecondaryPeig;
    }

    public boolean isTargetPeigRf() {
        return isTargetPeigRf;
    }
}
