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

/**
 * Holds the state of the local-link meeting-room exchange across calls. Step 1 derives the secret
 * and keys, step 2 stores the confirmation icon, and the display method reads both.
 */
public class PeigCoreExObject0LocalLink {
	private PeigCoreExObject0 eo0Main = null;
	private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
	private byte[] confirmationIcon = null;
	private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
	private byte[] localLinkSecret = null;
	private String valueKHashAlgorithm = null;
	private byte[] valuePK = null;
	private byte[] valueK = null;
	private boolean isLocalReplicaStatusUpdated = false;
	private int localLinkCommunication = -1;
	private int randomStringLength;
	private PeigReturnCode lfResult = PeigReturnCode.PEIG_RC_UNKNOWN;
	private boolean isPrimaryLocalFactor = false;
	private boolean isSecondaryLocalFactor = false;
	private boolean isPrimaryLocalFactorInit = false;
	private boolean isSecondaryLocalFactorInit = false;
	private List<String> lfList = null;
	private boolean isBacwardLfSync = false;
	private String meetingRoomNameAlgorithm;
	private String signatureCodingName;
	private String newR3homeAimUrl = null;
	private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;
	private char[] oldHomeAimSpid = null;

	private boolean isConfirmationPrepared = false;
	
	PeigCore peig = null;
	
	public int MAX_SECONDARY_LINK_CALLS = 10;
	private boolean isNoReplica = false;
	private List<PeigCoreAimIdRecord> aimIds = null;
	private boolean isSecondaryPeig = false;
	private boolean isRfAck = false;
	private boolean isRfSyncReceived = false;
	private boolean isRfSync = false;
	private boolean isTargetPeigRf = false;
	private boolean isReplicaConfirmed = false;
	private List<byte[]> meetingRoomStory = null;
	List<PeigLocalFactorBaseRecord> backupLf = null;
	
	public PeigCoreExObject0LocalLink(
			PeigCoreExObject0 eo0Main
			) {
		this.eo0Main = eo0Main;
	} 
	
	/**
	 * For the secondary role a prompt appears only once step 2 has received a confirmation icon.
	 * For the primary role the stored story is shown without an icon, and with no role set nothing
	 * is shown.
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

	synchronized void createMeetingRoomByStory1(
			PeigCoreIdRecord actIdRecord,
			PeigCoreEngine engine
			) throws Exception {
		// Step 1 must set OIS_INIT before anything else, because createMeetingRoomByStory2 throws
		// unless it finds this state.
		internalStatus = PeigObjectInternalStatus.OIS_INIT;
		
		// keep a copy of the current local factor set
		backupLf = engine.localFactorMain.getUtils().copyLfSet(engine.localFactorMain.getCurrentLfRecord());
		byte[] roomKey = null;
		
		int xObjectIndex = PeigCoreMath.findExtObject(
				null, 
				EOPTypeName.EOP_TYPE_0_PEIG_MGMT, 
				PeigObjectMethod.POM_CREATE_MEETING_ROOM_BY_STORY, 
				actIdRecord
			);
		// Integer.MAX_VALUE means no matching object was found. An empty management record is
		// added and the lookup is repeated, so the profile setters below have an index to use.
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

		if (engine.getActionInputRecord() != null) {
			if (!engine.getActionInputRecord().isClearEmpty()) {
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
					PeigReturnCode status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
					// Only OK and IDP let the flow continue, and any other reported status aborts.
					// If no status parameter is sent, nothing is checked.
					if (status == PeigReturnCode.PEIG_RC_OK || status == PeigReturnCode.PEIG_RC_IDP) {
					} else {
						throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
					}
				}
				// lfReferenceStatus falls back to UNKNOWN when the input carries no LF status, so
				// the engine's value is always overwritten.
				PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
					lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
				}
				engine.setLfReferenceStatus(lfReferenceStatus);
			}
		}
		// Primary replica is the default role. The checks below change it only if the input names
		// a role, and if both roles are named, the secondary check runs last and wins.
		action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
		
		if (engine.getActionInputRecord() != null) {
			if (!engine.getActionInputRecord().isClearEmpty()) {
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
				PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
					lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
				}
				engine.setLfReferenceStatus(lfReferenceStatus);
	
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
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
					action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
					action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
				}
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_MRS_LENGTH)) {
					actIdRecord.getExtObjectProfile(xObjectIndex).setMrsLength(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_MRS_LENGTH));
				}
	
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY)) {
					// roomKey stays null unless the input carries the meeting room key, and it is
					// passed unchanged to the signing step.
					roomKey = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY);
				}
			}
		}
		
		engine.getPeigCore().getIO().setRecallConfirmReplica(false);
		// updateLf runs after backupLf was copied, so backupLf holds the local factor set from
		// before this update.
		engine.localFactorMain.getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this);
		PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
		// From here on the action input record is used without a null check, so step 1 requires
		// one.
		waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
		waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
		waitControl.setWaitingRequest(true);
		waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
		waitControl.setDisplayRequest(true);
		engine.setWaitingControl(waitControl);
		byte[][] keyIcon = engine.getActionInputRecord().getStoryKeyboard();
		// The story keyboard is required, because the familiarization story is built from it.
		if (keyIcon == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		// The story is kept in a field because displayMeetingRoomUserMessage shows it for the
		// primary role.
		meetingRoomStory = createFamiliarizationStoryHelper(engine.getPeigCore().getIO(), actIdRecord, xObjectIndex, keyIcon);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Items are concatenated in list order, so the signed bytes and everything derived from
		// them depend on that order.
		for (byte[] item : meetingRoomStory) {
			outputStream.write(item);
		}
		byte[] mrs = outputStream.toByteArray();
		localLinkSecret = PeigCoreMath.doSessionUkpSign(mrs, roomKey, actIdRecord.getSecurityProfile());
		// These two parameters are checked only after the secret is computed. If either is
		// missing, the method aborts with localLinkSecret already set.
		if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC)) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		byte[] story = PeigCoreMath.getMeetingRoomId(
				localLinkSecret,  
				engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC), 
				engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)
				);
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		// The meeting room id is sent Base64-encoded and also stored as raw bytes in the local
		// factor utils.
		engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID, Base64.encode(story));
		engine.localFactorMain.getUtils().setMeetingRoomId(story);
		addReplicaAimList(engine, actIdRecord);
		
		valueKHashAlgorithm = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
		if (valueKHashAlgorithm == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		// valuePK is derived from localLinkSecret and valueK from valuePK, both using
		// valueKHashAlgorithm. A null at either step aborts the method.
		valuePK = PeigCoreMath.getValueK(localLinkSecret, valueKHashAlgorithm);
		if (valuePK == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		} else {
			valueK = PeigCoreMath.getValueK(valuePK, valueKHashAlgorithm);
		}
		if (valueK == null) {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		// The same valueK feeds both the anti-attack value and its reference.
		engine.prepareLocalLinkAntiAttack(actIdRecord, valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
		engine.prepareLocalLinkAntiAttackReference(actIdRecord, valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
		engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_CREATE_MEETING_ROOM_BY_STORY);
	}
	
	private static List<byte[]> createFamiliarizationStoryHelper(PeigCoreIOEnv io, 
			PeigCoreIdRecord actIdRecord, int xObjectIndex, byte[][] keyIcon) throws Exception {
		return io.createFamiliarizationStory(actIdRecord, xObjectIndex, keyIcon);
	}
	
	void createMeetingRoomByStory2(
			PeigCoreEngine engine
			) {
		// Step 2 is accepted only right after step 1. It then moves the state on to
		// OIS_WAIT_FOR_SECONDARY_PEIG_START, so calling it a second time throws.
		if (internalStatus == PeigObjectInternalStatus.OIS_INIT) {
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
				confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
			}
			internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START;
		} else {
			throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
	}
}
