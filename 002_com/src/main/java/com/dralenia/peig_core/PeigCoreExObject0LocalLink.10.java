package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreEnv;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.tools.Arrays;
import com.dralenia.util.encoding.Base64;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-instance state for one local link run. Fields such as peig, action and
 * isConfirmationPrepared persist between calls, and the method is synchronized on this instance.
 */
public class PeigCoreExObject0LocalLink {
	private PeigCoreExObject0 eo0Main;
	private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
	private byte[] confirmationIcon;
	private PeigObjectInternalStatus internalStatus
				= PeigObjectInternalStatus.OIS_UNKNOWN;
	private byte[] localLinkSecret = null;
	private String valueKHashAlgorithm;
	private byte[] valuePK;
	private byte[] valueK;
	private boolean isPrimaryLocalFactor = false;
	private boolean isSecondaryLocalFactor = false;
	private boolean isPrimaryLocalFactorInit = false;
	private boolean isSecondaryLocalFactorInit = false;
	private List<String> lfList = null;
	private String newR3homeAimUrl = null;
	private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;
	private boolean isConfirmationPrepared = false;
	PeigCore peig = null;
	private boolean isSecondaryPeig = false;
	List<PeigLocalFactorBaseRecord> backupLf = null;

	/**
	 * Runs the secondary local link procedure: prepares the secondary peig, exchanges
	 * local link keys and meeting room data with the aim, handles replica,
	 * verification and recovery states, and finishes the replica synchronization.
	 */
	private synchronized boolean secondaryLocalLink(String aimSpid, int numberIndex,
			PeigCoreEnv coreEnv, PeigSender sender, boolean isUidInit,
			boolean isWs, PeigCoreEngine eng) throws Exception {
		// result starts at UNKNOWN, and tmpResult mirrors it until a later branch records a
		// specific code.
		PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
		tmpResult = result;
		isSecondaryPeig = true;
		// The engine is built only when isUidInit is true. Otherwise the PeigCore from an earlier
		// call on this instance is reused, so a first call with isUidInit false reaches line 55
		// with a null peig.
		if(isUidInit) {
			peig = new PeigCore(numberIndex, coreEnv, sender);
		}
		peig.setSecondaryGui(true);
		PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_LOCAL_LINK;
		if(eng != null) {
			if(!eng.getSxSpid().isEmpty()) {
				for(char[] item: eng.getSxSpid()) {
					peig.getEngine().addSxSpid(item);
				}
			}
		}
		// Snapshot of the current local factor set, taken before the first aim exchange, so it
		// reflects the state before this link changes anything.
		backupLf = peig.getEngine().localFactorMain.getUtils()
				.copyLfSet(peig.getEngine().localFactorMain.getCurrentLfRecord());
		List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
		PeigCoreActionRecord rec = new PeigCoreActionRecord();
		rec.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		rec.setAction(internalService);
		sync.add(rec);
		try {
			peig.secondaryAimCommunication(peig.getEngine(), aimSpid,
				"".toCharArray(), sync, 1, true, isWs, true);
		} catch (Exception e) {
			// Only this exact message, including its trailing space, is handled here as a
			// secondary communication failure; any other exception propagates to the caller.
			// Changing the message text where it is thrown silently moves that failure into the
			// rethrow branch.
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
		// Any non-OK status after the first exchange finishes the confirmation and returns true
		// without touching the external object records.
		if(peig.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
			coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
			peig.getEngine().setFinalGuiSignals(peig.getEngine().getStatusPeig());
			return true;
		}
		internalStatus = PeigObjectInternalStatus.OIS_INIT;
		// Integer.MAX_VALUE means no matching external object exists. One is added and the lookup
		// repeated, so xObjectIndex is a valid index for the profile setters below.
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
			// The reference ids are applied only for personal or comfort factor types; any other
			// type is read and ignored.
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
		// Reset to UNKNOWN whenever the parameter is absent, so the engine never keeps a reference
		// status from an earlier exchange.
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
		// Runs after the profile parameters above have been written, so the update sees this
		// answer's lock, buffer and crypto settings.
		peig.getEngine().localFactorMain.getUpdate().updateLf(
				peig.getEngine().getActSecIdRecord(), peig.getEngine(),
				peig.getEngine().getActSecIdRecord()
				.getExtObjectRecord(xObjectIndex),
				peig.getEngine().getAllActionInputRecords(), this);
		// Each required parameter or derived value is checked before the meeting room id is
		// computed. A missing one aborts with UnsupportedOperationException before anything is
		// sent.
		valueKHashAlgorithm = peig.getEngine().getActionInputRecord()
				.getStringActionParameter(PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
		if(valueKHashAlgorithm == null) {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		PeigCoreWaitControlRecord wpar = new PeigCoreWaitControlRecord();
		wpar.setDelay(peig.getEngine().getActionInputRecord().getIntegerActionParameter(
				PeigObjectParameter.PO_PAR_WAITING_DELAY));
		// Two-step derivation with the same algorithm: valuePK is taken from the local link
		// secret, and valueK from valuePK. Only valueK is sent to the aim (line 230); valuePK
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
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
		returnParam.setAction(internalService);
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		// The meeting room id goes out Base64-encoded, while valueK is added as raw bytes.
		returnParam.addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID,
				Base64.encode(meetingRoomId));
		returnParam.addActionParameter(PeigObjectParameter.POMP_PSP_VALUE_K, valueK);
		peig.getEngine().setActionOutputRecord(returnParam);
		addReplicaAimList(peig.getEngine(), peig.getEngine().getActSecIdRecord());
		// Both preparations must run before the wait call at line 239, because that call sends the
		// output record prepared here.
		peig.getEngine().prepareLocalLinkAntiAttack(peig.getEngine().getActSecIdRecord(),
				valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
				peig.getSecondaryOutVersion());
		peig.getEngine().prepareLocalLinkAntiAttackReference(peig.getEngine().getActSecIdRecord(),
				valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
				peig.getSecondaryOutVersion());
		peig.secondaryAimWaitServiceCall(aimSpid);
		peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
		automaticDirection(peig.getEngine());
		if(peig.getEngine().getActionInputRecord() != null &&
				!peig.getEngine().getActionInputRecord().isClearEmpty()) {
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_R_STATUS)) {
				result = peig.getEngine().getActionInputRecord()
					.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
			}
			// A non-empty answer without POMP_R_STATUS leaves result at UNKNOWN, so it takes the
			// error path below just like an explicit failure code.
			if(result != PeigReturnCode.PEIG_RC_OK) {
				if(result == PeigReturnCode.PEIG_RC_RHM) {
					tmpResult = PeigReturnCode.PEIG_RC_RHM;
					if(peig.getEngine().getActionInputRecord().isActionParameter(
						PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
						newR3homeAimUrl = peig.getEngine().getActionInputRecord()
								.getStringSecondaryActionParameter(
							PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
						// If both replica flags are present, the secondary one wins because it is
						// checked last.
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
					// RHM is the only path in this method that returns false; every other outcome,
					// success or error, returns true.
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
					// NAU is kept as the peig status, but the GUI is signalled with a generic ERR.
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
		// A missing LOCAL_LINK_PK result ends with ADM, and a failed one ends with MAD. Both paths
		// still tell the aim with POM_PEIG_LOCAL_LINK_END before the finish confirmation.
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
			peig.secondaryAimWaitServiceCall(aimSpid);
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
			peig.secondaryAimWaitServiceCall(aimSpid);
			coreEnv.getIO().confirmReplica(
					PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
			peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
			return true;
		}
		// These four profile setters repeat those at lines 107 to 130. getActionInputRecord now
		// returns the answer to the call at line 239, so values sent in that later answer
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
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
			confirmationIcon = peig.getEngine().getActionInputRecord()
					.getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
		}
		peig.getEngine().localFactorMain.setReplicaHomeAimParams(
				peig.getEngine());
		coreEnv.getIO().setRecallConfirmReplica(false);
		// These checks overwrite action in sequence, so when several flags are present the last
		// one checked wins. Precedence runs from lowest to highest: primary replica, secondary
		// replica, primary verification, secondary verification, primary recovery, secondary
		// recovery.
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
		// An init flag set above takes precedence: the matching "use" flag is recorded only when
		// no init was requested for that side.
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
		peig.getEngine().setWaitingControl(wpar);
		boolean setHomeAim = false;
		// Computed once. The primary loop clears it after the first writeAimMap, so the aim map is
		// written at most once per call.
		if(peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_PRIMARY_REPLICA) ||
			peig.getEngine().getActionInputRecord().isActionParameter(
				PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
			setHomeAim = true;
		}
		// primary replica, verification or recovery
		if(peig.getEngine().getActionInputRecord() != null &&
				!peig.getEngine().getActionInputRecord().isClearEmpty()) {
			if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_REPLICA) ||
					peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_VERIFICATION) ||
					peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_RECOVERY)) {
					coreEnv.getIO().startDisplayActivity(
							peig.getGuiControl());
				coreEnv.getIO().displayUidWait();
				// This flag is a field, so the prepare confirmation is shown at most once per
				// instance, even across repeated calls.
				if(!isConfirmationPrepared) {
					coreEnv.getIO().confirmReplica(
							PeigCoreMessageCode.PREPARE_CONFIRMATION,
							confirmationIcon, numberIndex, null);
					isConfirmationPrepared = true;
				}
				if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
					peig.getEngine().setReplicaRfSync(true);
				}
				internalStatus
					= PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
				boolean wait = true;
				do {
					// Versions 7 and later pass the delay as received. Older versions scale it by
					// 1000, so a delay of 3 becomes 3000.
					if(peig.getEngine().getPeigCore().getSecondaryOutVersion() >= 7) {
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
					peig.secondaryAimWaitServiceCall(aimSpid);
					result = peig.getEngine().getActionInputRecord().getExObjectStatus(
								PeigObjectParameter.POMP_R_STATUS);
					automaticDirection(peig.getEngine());
					peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
					boolean isBreak = false;
					PeigReturnCode breakStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
					// The break flag is searched across all input records, not only the current
					// one. When several records carry it, breakStatus comes from the last one with
					// a POMP_R_STATUS.
					for(PeigCoreActionRecord item: peig.getEngine().getAllActionInputRecords()) {
						if(item.isActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA)) {
							isBreak = true;
							if(item.isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
								breakStatus = item.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
							}
						}
					}
					// When a break record is present but its status is not BLR and result is not
					// ERR, neither branch changes wait, so the loop runs another round.
					if(!isBreak && result != PeigReturnCode.PEIG_RC_ERR) {
						// prim1 and prim2 advance internalStatus between rounds. Any state other
						// than these two aborts with UnsupportedOperationException.
						switch(internalStatus) {
							case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION:
								wait = secondaryLocalLinkPrim1(peig, result, aimSpid, coreEnv);
								break;
							case OIS_WAIT_FOR_REPLICA_FACTOR_ACK:
								wait = secondaryLocalLinkPrim2(peig, result);
								break;
							default:
								throw new com.dralenia.exception.UnsupportedOperationException(
										"PEIG Core - unsupported feature ");
						}
					} else {
						if(breakStatus == PeigReturnCode.PEIG_RC_BLR ||
								result == PeigReturnCode.PEIG_RC_ERR) {
							recallSecReplica(peig, lfList);
							wait = false;
							internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
						}
					}
					// From version 6 onward the peig maps are synced after every round, including
					// the final one.
					if(peig.getSecondaryOutVersion() >= 6) {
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
				// Processing continues when one of two conditions holds. Either version 10 or
				// later with a home aim replica, or version 6 or later with a secondary replica
				// whose home aim is the current spid. Otherwise a direct-init peig deletes its id
				// record and ends the link with EOP.
				if(((peig.getSecondaryOutVersion() >= 10 &&
						peig.getEngine().localFactorMain.isHomeAimReplica()) ||
					(peig.getSecondaryOutVersion() >= 6 &&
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
					peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_EOP);
					peig.getEngine().getActionOutputRecord().setObjectType(
							EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					peig.getEngine().getActionOutputRecord().addStatusParameter(
							PeigObjectParameter.POMP_R_STATUS,
							PeigReturnCode.PEIG_RC_EOP);
					peig.getEngine().getActionOutputRecord().setAction(
							PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
					peig.secondaryAimWaitServiceCall(aimSpid);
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
				coreEnv.getIO().startDisplayActivity(
						peig.getGuiControl());
				coreEnv.getIO().displayUidWait();
				if(peig.getEngine().getActionInputRecord().isActionParameter(
					PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
					peig.getEngine().setReplicaRfSync(true);
				}
				internalStatus
					= PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
				boolean wait = true;
				// Meeting room confirmation repeats until it either returns false or moves
				// internalStatus on to another state.
				do {
					wait = secondaryLocalLink1Sec(peig,
							aimSpid, coreEnv);
				} while(wait && internalStatus ==
						PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION);
				// When the confirmation stage ended with wait false, the finish loop is skipped
				// and result is taken from the engine status.
				if(wait) {
					do {
						if(peig.getEngine().getWaitingControl().getDelay() > 0) {
							PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay());
						}
						peig.secondaryAimWaitServiceCall(aimSpid);
						automaticDirection(peig.getEngine());
						peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
						peig.getEngine().getActionOutputRecord().setObjectType(
								EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
						peig.getEngine().doUpdateAllObjects(
								peig.getEngine().getActSecIdRecord(),
								this, false, true, false);
						if(peig.getSecondaryOutVersion() >= 6) {
							eo0Main.syncPeigMaps(peig.getEngine());
						}
						// Only OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT and OIS_DO_FINISH are
						// valid here; the called methods set the next state.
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
					result = peig.getEngine().getStatusPeig();
				}
			}
		}
		// Only OK, AU, COR, FLS and RLI continue to replica synchronization. If the answer checked
		// at line 242 was empty, or named none of the six actions, result keeps its earlier value;
		// UNKNOWN from line 49 ends in this error path.
		if(PeigReturnCode.PEIG_RC_OK != result && PeigReturnCode.PEIG_RC_AU != result &&
				PeigReturnCode.PEIG_RC_COR != result && PeigReturnCode.PEIG_RC_FLS != result &&
					PeigReturnCode.PEIG_RC_RLI != result) {
			peig.getEngine().setStatusPeig(result);
			replicaEnd(peig.getEngine().getSecSpid(), peig.getEngine());
			if(peig.getEngine().getWaitingControl().getDelay() > 0) {
				PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay());
			}
			peig.secondaryAimWaitServiceCall(aimSpid);
			coreEnv.getIO().confirmReplica(
					PeigCoreMessageCode.FINISH_CONFIRMATION,
					confirmationIcon, numberIndex, null);
			// The engine spid becomes a copy of secSpid, not a shared array.
			peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
			peig.getEngine().setStatusPeig(result);
			peig.getEngine().setFinalGuiSignals(result);
			tmpResult = result;
			return true;
		}
		peig.getEngine().setReplicaRfSync(true);
		peig.getEngine().localFactorMain.getSynchro().doSynchronizeReplica(
				peig.getEngine());
		coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION,
				confirmationIcon, numberIndex, null);
		eo0Main.setReplicaHomeAim(peig.getEngine().getActSecIdRecord(),
				peig.getEngine());
		// Pause of one second between the home aim write and replicaEnd. An interrupt during the
		// first sleep is consumed. The interrupt flag is restored only if the retry sleep is
		// interrupted as well.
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
		// result here can be any of the five accepted codes, while the status and GUI signal are
		// always set to OK.
		tmpResult = result;
		return true;
	}
}
