package com.dralenia.peig_core.local_factor;

import com.dralenia.env.AimInfo;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.peig_core.PeigCore;
import com.dralenia.peig_core.PeigCoreActionParameter;
import com.dralenia.peig_core.PeigCoreActionRecord;
import com.dralenia.peig_core.PeigCoreAimIdRecord;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreEngine;
import com.dralenia.peig_core.PeigCoreExObject0LocalLink;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.enums.AimCoreHomeAimLifeStatus;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.HomeAimMode;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReplicaSynchronization;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.ReplicaType;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * The sending and querying methods are synchronized on this instance, but the prepare methods that
 * replace or fill lfSync are not.
 */
public class PeigLocalFactorSynchronization {
	/**
	 * Owner of the local-factor records, the shared secret and its id, the SPID and URL lookups
	 * and the utils state; it also creates every secondary PeigCore used for outbound traffic.
	 */
	private PeigLocalFactorMain lfMain;

	/**
	 * Deferred batch. prepareSyncMergedLf and prepareSyncReplicaDeletedLf replace it with a new
	 * list, doPrepareFinalRfSynchronization appends to it, and doSynchronizeReplica(engine) sends
	 * it as REPLICA_INTERNAL. getLfSync hands out this same list, not a copy.
	 */
	private List<PeigCoreActionRecord> lfSync = new ArrayList<>();

	/**
	 * Set to true after doSynchronizeReplica forwards PEIG map updates to their target AIMs;
	 * nothing in this class resets it.
	 */
	boolean isMapsUpdated = false;

	/**
	 * Parallel lists: index i of each one describes the same home AIM. askCurrentHomeAimStatus
	 * replaces all four and appends to them together, only for replies that carry a life status. A
	 * replica count of Integer.MIN_VALUE means the reply had no count.
	 */
	List<char []> haSpList = new ArrayList<>();
	List<AimCoreHomeAimLifeStatus> haLifeStatus = new ArrayList<>();
	List<Integer> haReplicaCount = new ArrayList<>();
	List<Integer> haAimCount = new ArrayList<>();

	public PeigLocalFactorSynchronization(PeigLocalFactorMain lfMain) {
		this.lfMain = lfMain;
	}

	/**
	 * Synchronizes one new or revoked local factor for one provider. It returns PEIG_RC_NTD
	 * without sending anything when there is no shared secret, when action is not PRIMARY_REPLICA,
	 * SECONDARY_REPLICA or NONE, or when the factor is Face ID or fingerprint. Otherwise it builds
	 * a SYNCHRO record, adds a LINK record for peers older than R5_0, and sends both through
	 * doSynchronizeReplica.
	 */
	synchronized PeigReturnCode doSynchronizeNewLf(int localFactor, int provider, PeigLocalFactorIndex xObjectReference, PeigCoreEngine engine, PeigObjectParameter action) throws Exception {
		if (lfMain.isCurrentPeigSharedSecretEmpty()) return PeigReturnCode.PEIG_RC_NTD;

		if (action != PeigObjectParameter.POMP_PRIMARY_REPLICA && action != PeigObjectParameter.POMP_SECONDARY_REPLICA && action != PeigObjectParameter.POMP_NONE) {
			return PeigReturnCode.PEIG_RC_NTD;
		}

		// The two biometric technologies leave here before any record is built, so they are never
		// synchronized by this method.
		if (lfMain.getCurrentLfRecord().get(localFactor).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) return PeigReturnCode.PEIG_RC_NTD;
		if (lfMain.getCurrentLfRecord().get(localFactor).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) return PeigReturnCode.PEIG_RC_NTD;

		// A single timestamp goes both into the record and into every doPeigEncryption call below,
		// because the encryption takes the timestamp as an input and the two must agree.
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		PeigCoreActionRecord lfSpRecord = new PeigCoreActionRecord();
		lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		// For a revoked factor the action becomes SYNCHRONIZE_REVOKED_LF, and the revocation time
		// replaces the current time both in the record and in the encryption input.
		if (lfMain.isLfRevocation() == true) {
			lfSpRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF);
			timeStamp = lfMain.getLfRevocationTimeStamp();
		} else
			lfSpRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_NEW_LF);
		lfSpRecord.addPeigTimestampParameter(timeStamp);
		// Each record gets its own fresh UUID as its event id, including the LINK record built
		// further down.
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(localFactor).getLfId());
		if (lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName() != null ) lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME, lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY, lfMain.getCurrentLfRecord().get(localFactor).getLocalFactorTechnologyIndex().getIntValue());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid());
		// Adds the AIM URL only when an outbound version is known and older than R4_0; see
		// syncAimUrl.
		syncAimUrl(engine, localFactor, provider, lfSpRecord);
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getPoName());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getExtObjectType().getValue());
		// The reference auth value is encrypted with the shared secret and bound to this
		// provider's SPID and the timestamp; the reference id travels as the parameter's second
		// value.
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE, this.doPeigEncryption(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getReferenceAuthValue(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid(), timeStamp), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getReferenceId());
		// The shared-secret id is sent as its decimal text, so id 0 becomes the characters "0"; it
		// names the secret current when the values above were encrypted.
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getAuthVectorType().getValue());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getLocalFactorType().getIntValue());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getTimeLock().getLockDelay());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getTimeLock().getLockBundleCount());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getLocalFactorBufferTime());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).isLocalFactorBufferRefreshEnabled());
		PeigLocalFactorBaseRecord rec = lfMain.getCurrentLfRecord().get(localFactor);
		// newSync is still empty when the keyboard check below runs, so isKeyTheBoardSynchronized
		// returns false here and picture-keyboard factors get their keys whenever keyboard data
		// exists.
		List<PeigCoreActionRecord> newSync = new ArrayList<>();
		switch (rec.getLocalFactorTechnologyIndex()) {
		case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
			if (!this.isKeyTheBoardSynchronized(newSync, rec)) {
				String keyboardId = rec.getLfInternalId();
				PeigLocalFactorBackupData keyBoard = lfMain.getLocalFactorKeyboardData(keyboardId);
				// If either the internal keyboard id or its backup data is missing, the record
				// goes out without picture keys and no exception is raised. doSynchronizeChangedLf
				// and prepareSyncLfData throw in that case instead.
				if (keyBoard != null && keyboardId != null) {
					lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID, keyboardId);
					for (PeigLocalFactorBackupData.Pair keyboardKey : keyBoard.getData()) {
						// Each picture key is sent as its plain value plus its hash, encrypted
						// under the same provider SPID and timestamp as the reference.
						lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY, keyboardKey.getValue(), this.doPeigEncryption(keyboardKey.getHash(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid(), timeStamp));
					}
					// The secret id is added a second time after the keys, so a keyboard record
					// carries this parameter twice.
					lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
				}
			}
			break;
		case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
		case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
		case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
			break;
		// Any technology not listed, for example the replica technology, ends the call with an
		// exception before anything is sent.
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		newSync.add(lfSpRecord);
		
		// Peers at R5_0 or later get only the SYNCHRO record. The LINK record takes its factor,
		// provider, auth vector, method attribute and status from xObjectReference, not from the
		// localFactor and provider arguments.
		if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0)
		{
		PeigCoreActionRecord lfLink = new PeigCoreActionRecord();
		lfLink.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_LINK); 
		lfLink.setAction(PeigObjectMethod.POM_SYNCHRONIZE_NEW_LF);	
		lfLink.addPeigTimestampParameter(timeStamp);	
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		lfLink.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
		lfLink.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, xObjectReference.getAuthVectorItem().getValue());
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME, xObjectReference.getLocalFactorMethodAttribute().getValue());
		lfLink.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(xObjectReference.getLocalFactorIndex()).getLfId());
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(xObjectReference.getLocalFactorIndex()).getSpRecord(xObjectReference.getProviderIndex()).getSpid());
		lfLink.addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, xObjectReference.getStatus());
		newSync.add(lfLink);
		}
		
		// Replica actions are sent as REPLICA_INTERNAL. POMP_NONE goes out as REDUNDANT_BASIC,
		// which doSynchronizeReplica refuses with NTD when there is no shared secret.
		if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_SECONDARY_REPLICA)
			return this.doSynchronizeReplica(newSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, engine, PeigReplicaSynchronization.REPLICA_INTERNAL);
		else
			return this.doSynchronizeReplica(newSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, engine, PeigReplicaSynchronization.REDUNDANT_BASIC);
	}

	/**
	 * Appends the same new-LF SYNCHRO record as doSynchronizeNewLf to the caller's list instead of
	 * sending it. It has no shared-secret or action check and no revocation branch. The LINK
	 * record is added only for outbound versions from R3 up to but not including R5_0, and its
	 * status is fixed to PEIG_RC_OK.
	 */
	void doPrepareSynchronizeOneAim(List<PeigCoreActionRecord> sync, int localFactor, int provider, PeigLocalFactorIndex xObjectReference, PeigCoreEngine engine, byte[] key) throws Exception {
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		PeigCoreActionRecord lfSpRecord = new PeigCoreActionRecord();
		lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		lfSpRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_NEW_LF);	
		lfSpRecord.addPeigTimestampParameter(timeStamp);
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(localFactor).getLfId());
		if (lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName() != null ) lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME, lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY, lfMain.getCurrentLfRecord().get(localFactor).getLocalFactorTechnologyIndex().getIntValue());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid());
		syncAimUrl(engine, localFactor, provider, lfSpRecord);
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getPoName());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getExtObjectType().getValue());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE, this.doPeigEncryption(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getReferenceAuthValue(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid(), timeStamp), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getReferenceId());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getAuthVectorType().getValue());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getLocalFactorType().getIntValue());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getTimeLock().getLockDelay());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getTimeLock().getLockBundleCount());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getLocalFactorBufferTime());
		lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).isLocalFactorBufferRefreshEnabled());
		PeigLocalFactorBaseRecord rec = lfMain.getCurrentLfRecord().get(localFactor);
		switch (rec.getLocalFactorTechnologyIndex()) {
		case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
			// The check runs against the caller's list, so keys are attached only once per batch.
			// For example, when prepareSyncMergedLf calls this for providers 1 and 2, the record
			// for provider 1 gets the picture keys and the record for provider 2 finds them in
			// lfSync and skips them.
			if (!this.isKeyTheBoardSynchronized(sync, rec)) {
				String keyboardId = rec.getLfInternalId();
				PeigLocalFactorBackupData keyBoard = lfMain.getLocalFactorKeyboardData(keyboardId);
				// As in doSynchronizeNewLf, missing keyboard id or data silently leaves the keys
				// out.
				if (keyBoard != null && keyboardId != null) {
					lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID, keyboardId);
					for (PeigLocalFactorBackupData.Pair keyboardKey : keyBoard.getData()) {
						lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY, keyboardKey.getValue(), this.doPeigEncryption(keyboardKey.getHash(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid(), timeStamp));
					}
					lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
				}
			}
			break;
		case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
		case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
		case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
			break;
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		sync.add(lfSpRecord);

		// Both version bounds are checked here, so an outbound version below R3 gets no LINK
		// record at all.
		if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0 && engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3)
		{
		PeigCoreActionRecord lfLink = new PeigCoreActionRecord();
		lfLink.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_LINK); 
		lfLink.setAction(PeigObjectMethod.POM_SYNCHRONIZE_NEW_LF);	
		lfLink.addPeigTimestampParameter(timeStamp);	
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		lfLink.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
		lfLink.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, xObjectReference.getAuthVectorItem().getValue());
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME, xObjectReference.getLocalFactorMethodAttribute().getValue());
		lfLink.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(xObjectReference.getLocalFactorIndex()).getLfId());
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(xObjectReference.getLocalFactorIndex()).getSpRecord(xObjectReference.getProviderIndex()).getSpid());
		lfLink.addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_OK);
		sync.add(lfLink);
		}
	}

	/**
	 * Sends one CHANGED_LF record for every provider of the factor, with the same timestamp for
	 * all of them. The engine passed on is null, so doSynchronizeReplica takes its SPID list
	 * without an engine, copies the Sx SPIDs from lfMain into the secondary core and runs the
	 * home-AIM list step afterwards.
	 */
	synchronized PeigReturnCode doSynchronizeChangedLf(int localFactor ) throws Exception {
		if (lfMain.isCurrentPeigSharedSecretEmpty()) return PeigReturnCode.PEIG_RC_NTD;

		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		List<PeigCoreActionRecord> newSync = new ArrayList<>();
		
		// For a factor with no providers the list stays empty, and doSynchronizeReplica still
		// sends each replica its AIM-list record.
		for (int j = 0; j < lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().size() ; j++){
			PeigCoreActionRecord lfSpRecord = new PeigCoreActionRecord();
			lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
			lfSpRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_CHANGED_LF);	
			lfSpRecord.addPeigTimestampParameter(timeStamp);
			lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
			lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
			lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(localFactor).getLfId());
			if (lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName() != null ) lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME, lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName());
			lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY, lfMain.getCurrentLfRecord().get(localFactor).getLocalFactorTechnologyIndex().getIntValue());
			PeigLocalFactorBaseRecord rec = lfMain.getCurrentLfRecord().get(localFactor);
			switch (rec.getLocalFactorTechnologyIndex()) {
			case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
				// Only the first provider's record gets the picture keys, encrypted under that
				// provider's SPID; later iterations find them in newSync and skip them.
				if (!this.isKeyTheBoardSynchronized(newSync, rec)) {
					String keyboardId = rec.getLfInternalId();
					PeigLocalFactorBackupData keyBoard = lfMain.getLocalFactorKeyboardData(keyboardId);
					// The internal id is added before the data check, so a missing keyboard fails
					// the whole call with an exception instead of being skipped.
					lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID, keyboardId);
					if (keyBoard != null ) {
						for (PeigLocalFactorBackupData.Pair key:keyBoard.getData()) {
							lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY, key.getValue(), this.doPeigEncryption(key.getHash(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid(), timeStamp));
						}
						lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
					} else {
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}
				}
				break;
			case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
			case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
			case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
				break;
			default:
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			// Here the SPID and the encrypted reference come after the technology block, unlike
			// the new-LF builders, and the secret id is appended again after the reference.
			lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid());
			lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE, this.doPeigEncryption(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getReferenceAuthValue(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid(), timeStamp), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getReferenceId());
			lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
			newSync.add(lfSpRecord);
		}
		
	  return this.doSynchronizeReplica(newSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, null, PeigReplicaSynchronization.REDUNDANT_BASIC);
	}

	/**
	 * Resends the encrypted reference for each provider of the factor whose SPID equals spid. The
	 * guards and the choice between REPLICA_INTERNAL and REDUNDANT_BASIC are the same as in
	 * doSynchronizeNewLf. If no provider matches, the list is empty, but doSynchronizeReplica
	 * still sends the AIM-list record.
	 */
	synchronized PeigReturnCode doSynchronizeNewReferenceLf(int localFactor, char[] spid, PeigCoreEngine engine, PeigObjectParameter action) throws Exception {
		if (lfMain.isCurrentPeigSharedSecretEmpty()) return PeigReturnCode.PEIG_RC_NTD;

		if (action != PeigObjectParameter.POMP_PRIMARY_REPLICA && action != PeigObjectParameter.POMP_SECONDARY_REPLICA && action != PeigObjectParameter.POMP_NONE) {
			return PeigReturnCode.PEIG_RC_NTD;
		}

		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		List<PeigCoreActionRecord> newSync = new ArrayList<>();

		for (int j = 0; j < lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().size() ; j++)
		{
			// Arrays.areEqual compares contents, so each provider entry with the same SPID yields
			// its own record.
			if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid(), spid)) {
				PeigCoreActionRecord lfSpRecord = new PeigCoreActionRecord();
				lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
				lfSpRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_CHANGED_LF_REFERENCE);	
				lfSpRecord.addPeigTimestampParameter(timeStamp);
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
			
		
					// A replica factor is marked by the POMP_USE_REPLICA_FACTOR flag instead of a
					// factor id.
					if (lfMain.getCurrentLfRecord().get(localFactor).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
						lfSpRecord.addActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR);
					} else {
						lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(localFactor).getLfId());
					}
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getAuthVectorType().getValue());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE, this.doPeigEncryption(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getReferenceAuthValue(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid(), timeStamp), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getReferenceId());
				lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
				
				newSync.add(lfSpRecord);
			}
		}

		if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_SECONDARY_REPLICA)
			return this.doSynchronizeReplica(newSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, engine, PeigReplicaSynchronization.REPLICA_INTERNAL);
		else
			return this.doSynchronizeReplica(newSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, engine, PeigReplicaSynchronization.REDUNDANT_BASIC);
	}

	/**
	 * Prepares, but does not send, the batch for merging sourceLocalFactor into targetLocalFactor.
	 * lfSync is replaced first, so the early return leaves it empty. The key argument only relaxes
	 * that guard; the encryption below still uses the current shared secret.
	 */
	void prepareSyncMergedLf(int targetLocalFactor, int sourceLocalFactor, PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, byte[] key) throws Exception {
		lfSync = new ArrayList<>();

		if (lfMain.isCurrentPeigSharedSecretEmpty() && key == null) return;

		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		
		// First pass: a MERGED record for each target provider whose SPID is the active record's
		// SPID, naming both the target factor id and the merged source factor id.
		for (int j = 0; j < lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordList().size() ; j++){
			if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecord(j).getSpid(), actIdRecord.getSpid())) {
				PeigCoreActionRecord lfSpRecord = new PeigCoreActionRecord();
				lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
				lfSpRecord.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_MERGED_LF); 
				lfSpRecord.addPeigTimestampParameter(timeStamp);
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(targetLocalFactor).getLfId());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_MERGED_ID, lfMain.getCurrentLfRecord().get(sourceLocalFactor).getLfId());			
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordList().get(j).getSpid());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE, this.doPeigEncryption(lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordList().get(j).getReferenceAuthValue(), lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordList().get(j).getSpid(), timeStamp), lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordList().get(j).getReferenceId());				
				lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
				// A duplicate is stored, so the local record is not the object kept in lfSync.
				lfSync.add(lfSpRecord.duplicate());	
			}
		}
		
		// Second pass: every other provider whose id record exists and is ON gets a full new-LF
		// record. The reference index is looked up as the personal-factor entry for that SPID.
		for (int provider = 0; provider < lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordList().size(); provider++) {
			if (!Arrays.areEqual(actIdRecord.getSpid(), lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecord(provider).getSpid())) {
				PeigCoreIdRecord itemIdRecord = lfMain.findRecord(lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecord(provider).getSpid());
				if (itemIdRecord != null) {
					if (itemIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_ON) {
						PeigLocalFactorIndex referenceAuthItem = lfMain.getLocalFactorIndexByAuthVector(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, itemIdRecord.getSpid());
						this.doPrepareSynchronizeOneAim(lfSync, targetLocalFactor, provider, referenceAuthItem, engine, key);
					}
				}
			}
		}
	}

	/**
	 * Prepares, but does not send, a DELETED record naming the source factor id, followed by a
	 * full new-LF record for every provider of the target factor. Unlike the merge, no SPID or
	 * id-record status filter is applied to those providers.
	 */
	void prepareSyncReplicaDeletedLf(int targetLocalFactor, int sourceLocalFactor, PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, byte[] key) throws Exception {
		lfSync = new ArrayList<>();

		if (lfMain.isCurrentPeigSharedSecretEmpty() && key == null) return;

		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		PeigCoreActionRecord lfSpRecord = new PeigCoreActionRecord();
		lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		lfSpRecord.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_DELETED_LF); 
		lfSpRecord.addPeigTimestampParameter(timeStamp);
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_MERGED_ID, lfMain.getCurrentLfRecord().get(sourceLocalFactor).getLfId());			
		lfSync.add(lfSpRecord.duplicate());
		
		for (int provider = 0; provider < lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordList().size(); provider++) {
			PeigLocalFactorIndex referenceAuthItem = lfMain.getLocalFactorIndexByAuthVector(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecord(provider).getSpid());
			this.doPrepareSynchronizeOneAim(lfSync, targetLocalFactor, provider, referenceAuthItem, engine, key);
		}
	}
	
	/**
	 * Sends whatever the prepare methods left in lfSync, using REPLICA_INTERNAL, so the
	 * shared-secret guard of REDUNDANT_BASIC does not apply.
	 */
	public synchronized PeigReturnCode doSynchronizeReplica(PeigCoreEngine engine) throws Exception {
		return this.doSynchronizeReplica(this.lfSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, engine, PeigReplicaSynchronization.REPLICA_INTERNAL);
	}
	
	/**
	 * Writes straight into the engine's output rather than sending anything. First comes a
	 * management record flagged PRIMARY_REPLICA, then, for a user personal factor with providers,
	 * one full record and one LINK record for each provider.
	 */
	public void prepareSyncLfData(PeigCoreEngine engine, PeigCoreExObject0LocalLink localLink) throws Exception {
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		PeigCoreActionRecord lfSpRecord = new PeigCoreActionRecord();
		lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		lfSpRecord.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);	
		lfSpRecord.addPeigTimestampParameter(timeStamp);
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
		lfSpRecord.setSyncObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA);

		// The check comes after the first record is built but before it is added to the output, so
		// an empty secret leaves the engine's output untouched.
		if (lfMain.isCurrentPeigSharedSecretEmpty()) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		// When replica shared-secret sync is on, the shared secret itself is sent, encrypted with
		// the local link's secondary secret, together with its id as the refresh id.
		if (lfMain.isReplicaSharedSecretSync()) {
			lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY, this.doPeigPrimaryEncryption(lfMain.getCurrentPeigSharedSecret(), localLink));
			lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
		}

		if (engine.getExtObject0().isLfSyncComfirmed()) lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_VERIFIED);
		engine.addActionOutputRecord(lfSpRecord);
		
		int localFactor = lfMain.getPersonalFactorIndex();
		if (lfMain.isUserLf() && !lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().isEmpty()) {
			for (int provider = 0; provider < lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); provider++) {
				lfSpRecord = new PeigCoreActionRecord();
				lfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
				lfSpRecord.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);	
				lfSpRecord.addPeigTimestampParameter(timeStamp);
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
				lfSpRecord.setSyncObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA);
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(localFactor).getLfId());
				if (lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName() != null)
					lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME, lfMain.getCurrentLfRecord().get(localFactor).getLfDisplayName());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY, lfMain.getCurrentLfRecord().get(localFactor).getLocalFactorTechnologyIndex().getIntValue());
				PeigLocalFactorBaseRecord rec = lfMain.getCurrentLfRecord().get(localFactor);
				switch (rec.getLocalFactorTechnologyIndex()) {
				case LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD:
					// The check scans all of the engine's output records, so the picture keys are
					// attached to the first provider's record only, or to none of them if an
					// earlier output record already holds keys for this factor.
					if (!this.isKeyTheBoardSynchronized(engine.getAllActionOutputRecords(), rec)) {
						String keyboardId = rec.getLfInternalId();
						PeigLocalFactorBackupData keyBoard = lfMain.getLocalFactorKeyboardData(keyboardId);
						lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID, keyboardId);
						if (keyBoard != null) {
							for (PeigLocalFactorBackupData.Pair kKey : keyBoard.getData()) {
								lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY, kKey.getValue(), this.doPeigEncryption(kKey.getHash(), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid(), timeStamp));
							}
							lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
						} else {
							throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
						}
					}
					break;
				case LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE:
				case LOCAL_FACTOR_TECHNOLOGY_NFC_TAG:
				case LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID:
					break;
				default:
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				char[] spid = lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid();
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, spid);
				syncAimUrl(engine, localFactor, provider, lfSpRecord);
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getPoName());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getExtObjectType().getValue());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE, this.doPeigEncryption(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getReferenceAuthValue(), spid, timeStamp), lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getReferenceId());
				lfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getAuthVectorType().getValue());
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getLocalFactorType().getIntValue());
				lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getTimeLock().getLockDelay());
				lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getTimeLock().getLockBundleCount());
				lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getLocalFactorBufferTime());
				lfSpRecord.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).isLocalFactorBufferRefreshEnabled());
				engine.addActionOutputRecord(lfSpRecord);

				// The management object index and the id record may be missing; prepareSyncLfLink
				// returns without adding anything when the index is Integer.MIN_VALUE or the
				// record is null.
				PeigCoreIdRecord actIdRecord = lfMain.findRecord(spid);					
				int xMgmtObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);					
				this.prepareSyncLfLink(actIdRecord, engine, xMgmtObjectIndex);
			}
		}
	}

	/**
	 * Adds one LINK record to the engine's output for the personal factor of actIdRecord, with
	 * status PEIG_RC_OK, but only for outbound versions below R5_0. It returns without output when
	 * there is no management object, no id record, no personal factor, or no factor entry for that
	 * SPID.
	 */
	public void prepareSyncLfLink(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int xObjectIndex) throws Exception {
		if (xObjectIndex == Integer.MIN_VALUE) return;
		if (actIdRecord == null) return;
		if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE) return;

		PeigLocalFactorIndex lfIndex = lfMain.getLocalFactorIndexByAuthVector(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, actIdRecord.getSpid());
		if (lfIndex.getLocalFactorIndex() == Integer.MIN_VALUE) return;

		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		
		if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0)
		{
		PeigCoreActionRecord lfLink = new PeigCoreActionRecord();
		lfLink.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_LINK); 
		lfLink.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
		lfLink.setSyncObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		lfLink.addPeigTimestampParameter(timeStamp);	
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		lfLink.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, lfIndex.getAuthVectorItem().getValue());
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_OBJECT_METHOD_ATTRIBUTE_NAME, lfIndex.getLocalFactorMethodAttribute().getValue());
		lfLink.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID, lfMain.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getLfId());
		lfLink.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, lfMain.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecord(lfIndex.getProviderIndex()).getSpid());
		lfLink.addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_OK);
		engine.addActionOutputRecord(lfLink);
		}
	}
	
	/**
	 * Sends sync to every replica SPID from the utils for syncMode and folds the replies into one
	 * code. The order of precedence is PEIG_RC_OK, then PEIG_RC_NTD, then AIM_RC_UU, then UNKNOWN,
	 * and UNKNOWN later becomes KO. For example, replies of an empty input with AIM_RC_UU, then
	 * R_STATUS NTD, then R_STATUS OK give UU, then NTD, then OK. An R_STATUS of KO changes
	 * nothing.
	 */
	public synchronized PeigReturnCode doSynchronizeReplica(List<PeigCoreActionRecord> sync, int directInitMode, PeigCoreEngine engine, PeigReplicaSynchronization syncMode) throws Exception {
		if (syncMode == PeigReplicaSynchronization.REDUNDANT_BASIC && lfMain.isCurrentPeigSharedSecretEmpty()) return PeigReturnCode.PEIG_RC_NTD;
		// Without a replica AIM there is nothing to synchronize, and the call counts as success.
		if (lfMain.getReplicaAimSpid() == null) return PeigReturnCode.PEIG_RC_OK;
		
		List<char []> spList = lfMain.getUtils().getReplicaSyncSpList(engine, syncMode);
		PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
		// A new secondary core is used for this whole run, and each replica's id record is set on
		// it in turn.
		PeigCore peig = lfMain.newPeigCore();
		peig.getEngine().setPeigCommunication(true);
		List<char []> newSpList = new ArrayList<>();
		
		// During replica-factor init the pending RF records are appended to the caller's list
		// itself, so lfSync or the list passed in grows as well.
		if (lfMain.getUtils().isRfInit() && lfMain.getUtils().getNewRfSync().isEmpty() == false) {
			for (PeigCoreActionRecord item:lfMain.getUtils().getNewRfSync()) {
				sync.add(item);
			}
		}
		
		for (char[] spid:spList) {	
			PeigCoreIdRecord idRecord = lfMain.findRecord(spid);
			// When a SPID has no record of its own during RF init, the id buffer stands in for it,
			// whatever SPID the buffer holds.
			if (idRecord == null) {
				if (lfMain.getUtils().isRfInit()) {
					if (lfMain.getUtils().getIdBuffer() != null) idRecord = lfMain.getUtils().getIdBuffer();
				}
			}
			if (idRecord != null) {
				if (idRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_ON) {
					String aimUrl = idRecord.getAimUrl();
					peig.getEngine().setActIdRecord(idRecord);
					// With no engine, the Sx SPIDs come from lfMain; with an engine, they are left
					// to the engine.
					if (engine == null) {
						if (!lfMain.getSxSpid().isEmpty()) {
							for (char[] item: lfMain.getSxSpid()) {
								peig.addSxSpid(item);
							}
						}
					}
					peig.getEngine().getLocalFactorMain().update.setReinitSpid(lfMain.update.getReinitSpid());

					if (engine != null) peig.getEngine().setReplicaRfSync(engine.isReplicaRfSync());

					// Each replica gets a copy of the batch plus one AIM-list record. When the
					// utils hold a non-empty AIM list, that same object is reused and gains one
					// more home-AIM SPID entry per replica, so the third replica sees three
					// entries added by this loop.
					List<PeigCoreActionRecord> tmpSync = new ArrayList<>();
					for (PeigCoreActionRecord item:sync) {
						tmpSync.add(item);
					}
					PeigCoreActionRecord aimList = new PeigCoreActionRecord();
					if (lfMain.getUtils().getAimList() != null && lfMain.getUtils().getAimList().isClearEmpty() == false) {
						aimList = lfMain.getUtils().getAimList();
						aimList.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, aimUrl.toCharArray());
					} else {
						aimList.setAction(PeigObjectMethod.POM_SYNCHRONIZE_AIM_LIST);
						aimList.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
						aimList.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, aimUrl.toCharArray());
					}

					tmpSync.add(aimList);
					
					try {
						// A crypto error, the unsupported-feature message and a secondary
						// communication error are absorbed here so the loop moves on to the next
						// replica. Any other failure ends the whole run.
						peig.secondaryAimCommunication(engine, aimUrl, spid, tmpSync, directInitMode, false, true, false);

						// A replica becomes a new redundant home AIM only if its flag is still
						// false, fewer than MAX_HA_REPLICA_SYNC replicas are active, and the utils
						// accept it; such SPIDs feed doSynchronizeHomeAimList.
						if (peig.getEngine().getActIdRecord().isActiveHomeAimReplicaSyncFlag() == false 
								&& lfMain.utils.getActiveHomeAimReplicaSyncCount() < PeigCoreConstants.MAX_HA_REPLICA_SYNC) {
							if (lfMain.utils.isSyncRedundantHomeAim(engine, spid)) {
								newSpList.add(spid);
								peig.getEngine().getActIdRecord().setActiveHomeAimReplicaSyncFlag(true);
								peig.getEngine().getActIdRecord().setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
							}
						}

						// The flag and sync time are also set on the secondary core's own copy of
						// the record, or on the engine's id buffer when the core has none.
						PeigCoreIdRecord usedRecord = peig.getMemory().findRecord(spid, peig.getIndex());
						if (usedRecord == null) {
							if (engine != null && engine.getLocalFactorMain().getUtils().getIdBuffer() != null) usedRecord = peig.getEngine().getLocalFactorMain().getUtils().getIdBuffer();
						}
						if (usedRecord != null) {
							usedRecord.setActiveHomeAimReplicaSyncFlag(true);
							usedRecord.setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
						}
					} catch (PeigSecondarySecurityException e) {
						if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR") == false) throw e;
					} catch (com.dralenia.exception.UnsupportedOperationException e) {
						if (e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature ") == false) throw e;
					} catch (Exception e) {
						if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == false) {
							throw e;
						}
					}

					// An empty reply counts only through the core status, and only AIM_RC_UU is
					// kept, and only if no other result is known yet.
					if (peig.getEngine().getActionInputRecord() == null || peig.getEngine().getActionInputRecord().isClearEmpty() == true) {
						PeigReturnCode res = peig.getEngine().getStatusPeig();
						if (res == PeigReturnCode.AIM_RC_UU) {
							if (result == PeigReturnCode.PEIG_RC_UNKNOWN)
							result = res;
						}
					}
					if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isClearEmpty() == false) {
						// A non-empty reply must carry either R_STATUS or a home-AIM SPID for the
						// PEIG map; otherwise the run ends with an exception.
						if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == false && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID) == false){
							throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");								
						} else {
							if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
								PeigReturnCode res = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
								if (res == PeigReturnCode.PEIG_RC_NTD) {
									if (result == PeigReturnCode.PEIG_RC_UNKNOWN || result == PeigReturnCode.AIM_RC_UU) result = res;
								}
								if (res == PeigReturnCode.PEIG_RC_OK) result = res;

								// Map updates are forwarded only when an engine exists. Each
								// update record that names a target AIM is replaced by the PEIG
								// map read for that target, and it is sent to that target unless
								// the target is the replica that just answered.
								if (engine != null) {
									List<PeigCoreActionRecord> syncMaps = new ArrayList<>();
									for (PeigCoreActionRecord record:peig.getEngine().getAllActionInputRecords())
									if (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
										if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)) {
											char[] targetSpid = Arrays.clone(record.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID));
											PeigCoreActionRecord map = engine.getExtObject0().readPeigMap(peig.getEngine(), targetSpid);
											syncMaps.add(map);
										}
									}
									for (PeigCoreActionRecord record:syncMaps) {
										List<PeigCoreActionRecord> syncUpdate = new ArrayList<>();
										syncUpdate.add(record);			
										char[] targetSpid = Arrays.clone(record.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID));
										if (Arrays.areEqual(targetSpid, spid) == false) {
											PeigCoreIdRecord idRecord2 = lfMain.findRecord(targetSpid);
											if (idRecord2 == null) {
												if (lfMain.getUtils().isRfInit()) {
													if (lfMain.getUtils().getIdBuffer() != null) idRecord2 = lfMain.getUtils().getIdBuffer();
												}
											}
											if (idRecord2 != null) {
												if (idRecord2.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_ON) {
													String aimUrl2 = idRecord2.getAimUrl();
													peig.getEngine().setActIdRecord(idRecord2);
													// The RF-init flag and id buffer are copied into the
													// secondary core so the forwarded send can resolve
													// the target the same way, and both are cleared once
													// all maps are sent.
													peig.getEngine().getLocalFactorMain().getUtils().setRfInit(lfMain.getUtils().isRfInit());
													peig.getEngine().getLocalFactorMain().getUtils().setIdBuffer(lfMain.getUtils().getIdBuffer());
													try {
														peig.secondaryAimCommunication(engine, aimUrl2, targetSpid, syncUpdate, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
													} catch (PeigSecondarySecurityException e) {
														if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR") == false) throw e;
													} catch (Exception e) {
														if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == false) {
															throw e;
														}
														
													}
												}
											}
										}
									}
									peig.getEngine().getLocalFactorMain().getUtils().setRfInit(false);
									peig.getEngine().getLocalFactorMain().getUtils().setIdBuffer(null);
									
									isMapsUpdated = true;
								}
							}

						}
					}
				}
			}
		}
		
		// No usable reply from any replica turns into a failure.
		if (result == PeigReturnCode.PEIG_RC_UNKNOWN) result = PeigReturnCode.PEIG_RC_KO;
		
		// In REDUNDANT_BASIC, NTD counts as success only when a reinit SPID is set and it is the
		// last home AIM; every other mode treats NTD as success.
		if (result == PeigReturnCode.PEIG_RC_NTD) {
			if (syncMode == PeigReplicaSynchronization.REDUNDANT_BASIC) {
				if (lfMain.update.getReinitSpid() != null) {
					if (lfMain.getUtils().isLastHomeAim(lfMain.update.getReinitSpid())) result = PeigReturnCode.PEIG_RC_OK;
					else result =  PeigReturnCode.PEIG_RC_KO;
				}
				else
					result =  PeigReturnCode.PEIG_RC_KO;
			} else
				result = PeigReturnCode.PEIG_RC_OK;
		}

		// AIM_RC_UU is a failure only for REDUNDANT_BASIC; other modes return it unchanged.
		if (result == PeigReturnCode.AIM_RC_UU) {
			if (syncMode == PeigReplicaSynchronization.REDUNDANT_BASIC) result = PeigReturnCode.PEIG_RC_KO;
		}
		
		// During RF init the final code is also stored in the utils.
		if (lfMain.getUtils().isRfInit()) {
			lfMain.getUtils().setRfSyncStatus(result);
		}

		// The home-AIM list is spread after every run except when the engine is recovering the
		// personal factor.
		if (engine == null || engine.getoMethod() != PeigObjectMethod.POM_RECOVER_PERSONAL_FACTOR) this.doSynchronizeHomeAimList(engine, peig, newSpList, spList);

		return result;
	}

	/**
	 * Sends one NEW_REDUNDANT_HOME_AIM record listing the SPID and URL of each newly flagged home
	 * AIM and of each older one, to every replica whose id record is ON. For example, newSpList
	 * [A] and spList [A,B] give the entries A and B, a count of 2, and a send to both A and B. A
	 * reply whose R_STATUS is missing or is other than OK or NTD ends the call with an exception.
	 */
	private synchronized void doSynchronizeHomeAimList(PeigCoreEngine engine, PeigCore peig, List<char []> newSpList, List<char []> spList) throws Exception {
		// With at most one redundant home AIM allowed there is no list to share.
		if (PeigCoreConstants.MAX_HA_REPLICA_SYNC <= 1) return;

		if (newSpList.isEmpty() && spList.isEmpty()) return;
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		List<char []> oldSpList = new ArrayList<>();

		List<PeigCoreActionRecord> newSpListSync = new ArrayList<>();

		PeigCoreActionRecord spRecord = new PeigCoreActionRecord();
		spRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		spRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM);
		spRecord.addPeigTimestampParameter(timeStamp);
		spRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		spRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);

		for (char[] newSp:newSpList) {
			PeigCoreIdRecord idRecord = lfMain.findRecord(newSp);
			// A new SPID without its own record takes its URL from the id buffer, but only during
			// RF init.
			if (idRecord == null) {
				if (lfMain.getUtils().isRfInit()) {
					if (lfMain.getUtils().getIdBuffer() != null) idRecord = lfMain.getUtils().getIdBuffer();
				}
			}
			char[] newSpUrl = idRecord.getAimUrl().toCharArray();
			spRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, newSp, newSpUrl);
		}

		// An old SPID is one in spList that is not in newSpList. Without its own record it is
		// listed only when the id buffer holds that same SPID and has a URL.
		for (char[] spid:spList) {
			boolean isOld = true;
			for (char[] newSp:newSpList) {
				if (Arrays.areEqual(spid, newSp)) isOld = false;
			}
			
			if (isOld) {
				PeigCoreIdRecord idRecord = lfMain.findRecord(spid);
				if (idRecord == null) {
					if (lfMain.getUtils().getIdBuffer() != null && lfMain.getUtils().getIdBuffer().getAimUrl() != null) {
						if (Arrays.areEqual(spid, lfMain.getUtils().getIdBuffer().getSpid())) {
							char[] spidUrl = lfMain.getUtils().getIdBuffer().getAimUrl().toCharArray();
							spRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, spidUrl);
							oldSpList.add(spid);
						}
					}
				} else {
					char[] spidUrl = lfMain.findRecord(spid).getAimUrl().toCharArray();
					spRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, spidUrl);
					oldSpList.add(spid);
				}
			}
		}

		newSpListSync.add(spRecord);

		// Fewer than two entries, or fewer than two replicas, means there is nothing worth telling
		// the others, so nothing is sent.
		int count = 0;
		for (PeigCoreActionParameter item:spRecord.getParameters()) {
			if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID) count++;
		}
		
		if (count <= 1) return;
		if (spList.size() <= 1) return;

		for (char[] spid:spList) {
			// Unlike the listing above, the send step uses only real id records, with no id-buffer
			// fallback.
			PeigCoreIdRecord idRecord = lfMain.findRecord(spid);
			if (idRecord != null) {	
				if (idRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_ON) {
					String aimUrl = idRecord.getAimUrl();
					peig.getEngine().setActIdRecord(idRecord);
					if (engine == null) {
						if (!lfMain.getSxSpid().isEmpty()) {
							for (char[] item: lfMain.getSxSpid()) {
								peig.addSxSpid(item);
							}
						}
					}
					try {
						peig.secondaryAimCommunication(engine, aimUrl, spid, newSpListSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
					} catch (PeigSecondarySecurityException e) {
						if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR") == false) throw e;
					} catch (com.dralenia.exception.UnsupportedOperationException e) {
						if (e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature ") == false) throw e;
					} catch (Exception e) {
						if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == false) {
							throw e;
						}
					}

					if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isClearEmpty() == false) {
						if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == false ){
							throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");								
						} else {
							PeigReturnCode res = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
							if (res != PeigReturnCode.PEIG_RC_OK && res != PeigReturnCode.PEIG_RC_NTD) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");								
						}
					}
				}
			}
		}
	}

	/**
	 * Stores a passive home-AIM record for the engine's own SPID and AIM URL as the utils' id
	 * buffer; that buffer stays set after the call. If that SPID is in the REDUNDANT_BASIC replica
	 * list, every AIM-list output record of the engine gets it, and then every other redundant
	 * home AIM that has an id record, as SPID and URL entries. Returns whether the SPID was in the
	 * list.
	 */
	public synchronized boolean doSynchronizeMyHomeAimList(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
		PeigCoreIdRecord idBuffer = new PeigCoreIdRecord();
		idBuffer.setSpid(engine.getSpid());
		idBuffer.setAimUrl(engine.getPeigCore().getAimUrl());
		PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
		sProf.setHomeAimMode(HomeAimMode.HOME_AIM_MODE_PASSIVE);
		sProf.setHomeAimSpid(new String(engine.getSpid()));
		idBuffer.setsProf(sProf);
		lfMain.getUtils().setIdBuffer(idBuffer);

		List<char []> spList = lfMain.getUtils().getReplicaSyncSpList(engine, PeigReplicaSynchronization.REDUNDANT_BASIC);
		boolean isRedundatHA = false;
		
		for (char[] item:spList) {
			if (Arrays.areEqual(item, engine.getSpid())) isRedundatHA = true;
		}
		
		if (isRedundatHA) {	
			char[] newSpUrl = idBuffer.getAimUrl().toCharArray();
			for (PeigCoreActionRecord record:engine.getAllActionOutputRecords()) {
				if (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_AIM_LIST) {
					record.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, engine.getSpid(), newSpUrl);
					
					
					List<char []> haList = lfMain.getUtils().getRedundantHaList(engine);
					for (char[] spid:haList) {
						PeigCoreIdRecord idRecord = lfMain.findRecord(spid);
						if (idRecord != null && Arrays.areEqual(spid, engine.getSpid()) == false){
							String aimUrl = idRecord.getAimUrl(); 
							record.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, spid, aimUrl.toCharArray());
						}
					}
					
				}
			}
			
		}
		
		return isRedundatHA;
	}
	
	/**
	 * Picks the current home AIM from a fresh status query. The order is: an ACTIVE one with both
	 * the highest replica count and the highest AIM count; then a FULL_REDUNDANT one, then a
	 * REDUNDANT one, with count above 1 and matching both maxima; then the first entry if the top
	 * count is 1 and all statuses are UNKNOWN. Otherwise it returns null. For example, ACTIVE with
	 * counts 2 and 5 against FULL_REDUNDANT with counts 3 and 5 gives the FULL_REDUNDANT one.
	 */
	public AimInfo getCurrentHomeAimSpid(PeigCoreEngine engine) throws Exception {
		// The known AIM list is cleared because readAllAims refills it from the replies during the
		// query.
		engine.getAllAims().clear();
		this.askCurrentHomeAimStatus(engine);
		AimInfo result = new AimInfo();
		
		if (haLifeStatus.isEmpty()) return null;
		
		// Both maxima start at 0, so missing replica counts (Integer.MIN_VALUE) and zero AIM
		// counts never raise them.
		int maxAim = 0;

		for (int i = 0; i < haAimCount.size(); i++) {
			if (haAimCount.get(i) > maxAim) maxAim = haAimCount.get(i);
		}
		
		int maxReplica = 0;
		for (int i = 0; i < haReplicaCount.size(); i++) {
			if (haReplicaCount.get(i) > maxReplica) maxReplica = haReplicaCount.get(i);
		}
		
		// главен е redundant активен
		for (int i = 0; i < haLifeStatus.size(); i++) {
			if (haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE)
				if (haReplicaCount.get(i) == maxReplica)
					if (haAimCount.get(i) == maxAim) {
						result.setSpid(new String(haSpList.get(i)));
						result.setHomeAimStatus(AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE);
						return result;
					}
		}

		// главен е redundant
		List<char []> redundantHaList = new ArrayList<>();
		List<Integer> redundantHaReplicaCount = new ArrayList<>();
		List<Integer> redundantHaAimCount = new ArrayList<>();
		// This maximum is taken over every home AIM, not only the FULL_REDUNDANT ones, so a
		// candidate must match the highest count seen anywhere.
		int maxReplicaCount = Integer.MIN_VALUE;
		for (int i = 0; i < haLifeStatus.size(); i++) {
			if (haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT && haReplicaCount.get(i) > 1) {
				redundantHaList.add(haSpList.get(i));
				redundantHaReplicaCount.add(haReplicaCount.get(i));
				redundantHaAimCount.add(haAimCount.get(i));
			}
			if (haReplicaCount.get(i) > maxReplicaCount) maxReplicaCount = haReplicaCount.get(i);
		}
	
		if (!redundantHaList.isEmpty()) {
			for (int i = 0; i < redundantHaList.size(); i++) {
				if (redundantHaReplicaCount.get(i) == maxReplicaCount && redundantHaAimCount.get(i) == maxAim){
					result.setSpid(new String(redundantHaList.get(i)));
					result.setHomeAimStatus(AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT);
					return result;
				}
			}
		}

		redundantHaList = new ArrayList<>();
		redundantHaReplicaCount = new ArrayList<>();
		redundantHaAimCount = new ArrayList<>();
		maxReplicaCount = Integer.MIN_VALUE;
		for (int i = 0; i < haLifeStatus.size(); i++) {
			if (haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_REDUNDANT && haReplicaCount.get(i) > 1) {
				redundantHaList.add(haSpList.get(i));
				redundantHaReplicaCount.add(haReplicaCount.get(i));
				redundantHaAimCount.add(haAimCount.get(i));
			}
			if (haReplicaCount.get(i) > maxReplicaCount) maxReplicaCount = haReplicaCount.get(i);
		}
	
		if (!redundantHaList.isEmpty()) {
			for (int i = 0; i < redundantHaList.size(); i++) {
				if (redundantHaReplicaCount.get(i) == maxReplicaCount && redundantHaAimCount.get(i) == maxAim) {
					result.setSpid(new String(redundantHaList.get(i)));
					result.setHomeAimStatus(AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_REDUNDANT);
					return result;
				}
			}
		}

		// A top count of 1 is accepted only if no AIM reported a known status; any other status at
		// that count is treated as unsupported and throws.
		if (maxReplicaCount == 1) {
			for (int i = 0; i < haLifeStatus.size(); i++) {
				if (haLifeStatus.get(i) != AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			result.setSpid(new String(haSpList.get(0)));
			result.setHomeAimStatus(AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN);
			return result;
		}

		return null;
	}

	/**
	 * Asks each redundant home AIM for its life status and rebuilds the four ha* lists from the
	 * answers, recording the last life status in each reply, the replica count and the number of
	 * known AIMs. Replies whose core status is not OK are skipped, and a non-empty reply without a
	 * life status throws. If this PEIG is not yet a home AIM, the first ACTIVE one, or else the
	 * first FULL_REDUNDANT one, is adopted as its home AIM and replica.
	 */
	private synchronized void askCurrentHomeAimStatus(PeigCoreEngine engine) throws Exception {
		PeigCore peig = lfMain.newPeigCore();
		// Unlike doSynchronizeReplica, this query turns off the PEIG-communication mode of the
		// secondary core.
		peig.getEngine().setPeigCommunication(false);
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();

		// New lists replace the old ones, so lists handed out earlier by the getters keep the
		// previous results.
		haSpList = new ArrayList<>();
		haLifeStatus = new ArrayList<>();
		haReplicaCount = new ArrayList<>();
		haAimCount = new ArrayList<>();

		List<PeigCoreActionRecord> newSpListSync = new ArrayList<>();

		PeigCoreActionRecord spRecord = new PeigCoreActionRecord();
		spRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		spRecord.setAction(PeigObjectMethod.POM_READ_HOME_AIM_LIFE_STATUS);
		spRecord.addPeigTimestampParameter(timeStamp);
		spRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		spRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
		newSpListSync.add(spRecord);

		List<char []> spList = lfMain.getUtils().getRedundantHaList(engine);
		for (char[] spid:spList) {	
			PeigCoreIdRecord idRecord = lfMain.findRecord(spid);
			if (idRecord == null) {
				if (lfMain.getUtils().isRfInit()) {
					if (lfMain.getUtils().getIdBuffer() != null) idRecord = lfMain.getUtils().getIdBuffer();
				}
			}
			if (idRecord != null) {
				if (idRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_ON) {
					String aimUrl = idRecord.getAimUrl();
					peig.getEngine().setActIdRecord(idRecord);
					if (engine == null) {
						if (!lfMain.getSxSpid().isEmpty()) {
							for (char[] item: lfMain.getSxSpid()) {
								peig.addSxSpid(item);
							}
						}
					}
					try {
						peig.secondaryAimCommunication(engine, aimUrl, spid, newSpListSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
					} catch (PeigSecondarySecurityException e) {
						if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR") == false) throw e;
					} catch (com.dralenia.exception.UnsupportedOperationException e) {
						if (e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature ") == false) throw e;
					} catch (Exception e) {
						if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == false) {
							throw e;
						}
					}

					// A failed or absorbed send leaves the core status other than OK, and the AIM
					// is left out of the lists.
					if (peig.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK) continue;

					PeigCoreIdRecord usedRecord = peig.getMemory().findRecord(spid, peig.getIndex());
					if (usedRecord == null) {
						if (engine.getLocalFactorMain().getUtils().getIdBuffer() != null) usedRecord = peig.getEngine().getLocalFactorMain().getUtils().getIdBuffer();
					}
					if (usedRecord != null) {
						usedRecord.setActiveHomeAimReplicaSyncFlag(true);
						usedRecord.setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
					}

					if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isClearEmpty() == false) {
						if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_HOME_AIM_LIFE_STATUS) == false ){
							throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");								
						} else {
							AimCoreHomeAimLifeStatus aimStatus = AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN;
							// Stays Integer.MIN_VALUE when the reply has no replica count, and
							// such entries never win in getCurrentHomeAimSpid.
							int replicaCount = Integer.MIN_VALUE;
							for (PeigCoreActionParameter item:peig.getEngine().getActionInputRecord().getParameters()) {
								if (item.getParameterName() == PeigObjectParameter.POMP_HOME_AIM_LIFE_STATUS) aimStatus = AimCoreHomeAimLifeStatus.create(new String(item.getCharParameterValue()));
							}
							
							if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT))
								replicaCount = peig.getEngine().getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT);

							this.haSpList.add(Arrays.clone(spid));
							this.haLifeStatus.add(aimStatus);
							this.haReplicaCount.add(replicaCount);
							// Counting known AIMs also adds them to the engine's AIM list, which
							// doSyncAim uses later to find URLs.
							this.haAimCount.add(readAllAims(engine, peig.getEngine().getActionInputRecord().getParameters()));
						}
					}
				}
			}
		}

		if (haSpList.isEmpty() == false && lfMain.isHomeAim() == false) {
			boolean isRefreshed = false;
			for (int i = 0; i < haSpList.size(); i++) {
				if (isRefreshed == false)
					if (haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE) {
						// The adopted AIM is looked up in the engine's own memory, and adoption
						// must leave lfMain reporting a home AIM; otherwise the call throws.
						PeigCoreIdRecord actIdRecord = engine.getPeigCore().getMemory().findRecord(haSpList.get(i), engine.getIndex());
						engine.getLocalFactorMain().setMyHomeAim(actIdRecord.getSpid(), actIdRecord.getAimUrl());
						engine.getLocalFactorMain().setNewMyHomeAimGuiUrl(actIdRecord.getSecurityProfile().getHomeAimGuiUrl());
						engine.getLocalFactorMain().setReplicaAimSpid(actIdRecord.getSpid(), ReplicaType.REPLICA_TYPE_GLOBAL);
						if (lfMain.isHomeAim() == false) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
						isRefreshed = true;
					}
			}
			
			for (int i = 0; i < haSpList.size(); i++) {
				if (isRefreshed == false)
					if (haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT) {
						PeigCoreIdRecord actIdRecord = engine.getPeigCore().getMemory().findRecord(haSpList.get(i), engine.getIndex());
						engine.getLocalFactorMain().setMyHomeAim(actIdRecord.getSpid(), actIdRecord.getAimUrl());
						engine.getLocalFactorMain().setNewMyHomeAimGuiUrl(actIdRecord.getSecurityProfile().getHomeAimGuiUrl());
						engine.getLocalFactorMain().setReplicaAimSpid(actIdRecord.getSpid(), ReplicaType.REPLICA_TYPE_GLOBAL);
						if (lfMain.isHomeAim() == false) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
						isRefreshed = true;
					}
			}
		}
	}

	/**
	 * Decides, from a fresh status query, whether theAim may be removed. It refuses only when
	 * theAim is ACTIVE and no other home AIM is ACTIVE or FULL_REDUNDANT. For example, theAim
	 * ACTIVE with B REDUNDANT gives false, and theAim ACTIVE with B FULL_REDUNDANT gives true.
	 */
	public synchronized boolean isRemoveTheAimPossible(PeigCoreEngine engine, char[] theAim) throws Exception {
		this.askCurrentHomeAimStatus(engine);

		// No answers at all leave nothing to protect.
		if (haSpList.isEmpty()) return true;
		if (haLifeStatus.isEmpty()) return true;
		if (haSpList.size() != haLifeStatus.size()) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		boolean isOtherFullRedundantHA = false;
		boolean isMyFullRedundantHA = false;
		
		for (int i = 0; i < haSpList.size(); i++) {
			if (Arrays.areEqual(theAim, haSpList.get(i))) {
				// Despite the flag's name, only an ACTIVE status of theAim itself sets it;
				// FULL_REDUNDANT on theAim does not block removal.
				if (haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE) isMyFullRedundantHA = true;
			} else if (haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_FULL_REDUNDANT || haLifeStatus.get(i) == AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_ACTIVE)
				isOtherFullRedundantHA = true;
		}
		
		if (isOtherFullRedundantHA) return true; // други фуул и активен - можем да трием
		
		if (isMyFullRedundantHA == false) return true; // нито full redundant/активен, нито ФУУЛ REDUNDANT в списъка - можем да трием
		
		return false;
	}

	/**
	 * Sends one R4 request to the AIM whose record has this URL and returns the first reply record
	 * of management type that is one of the four R4 response methods. It returns null on a
	 * secondary communication error or an empty reply, and throws when the URL is unknown or a
	 * non-empty reply has no such record.
	 */
	public synchronized PeigCoreActionRecord doR4Communication(PeigCoreEngine engine, String aimUrl, PeigCoreActionRecord r4Request) throws Exception {
		PeigCore peig = lfMain.newPeigCore();
		peig.getEngine().setPeigCommunication(false);

		PeigCoreIdRecord idRecord = lfMain.findRecordByUrl(aimUrl);
		if (idRecord == null) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		char[] spid = idRecord.getSpid();
		
		List<PeigCoreActionRecord> sync = new ArrayList<>();
		sync.add(r4Request);

		try {
			peig.secondaryAimCommunication(engine, aimUrl, spid, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
		} catch (Exception e) {
			if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
				// ignore
				return null;
			} else {
				throw e;
			}
		}

		if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isClearEmpty() == false) {
			for (PeigCoreActionRecord inputRecord:peig.getEngine().getAllActionInputRecords()) {
				if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_R4_REQUEST_OPERATION_RESPONSE)
					if (inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT)
						return inputRecord;
				if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_R4_GET_PSL_ATTRIBUTES_RESPONSE)
					if (inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT)
						return inputRecord;
				if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_R4_EXECUTE_PERSONAL_OBJECT_RESPONSE)
					if (inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT)
						return inputRecord;
				if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_R4_CLOSE_SESSION_RESPONSE)
					if (inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT)
						return inputRecord;
			}
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		return null;
	}
	
	/**
	 * Sends sync to one AIM and returns its reply records. For a known target the URL comes from
	 * its id record and direct init is prohibited. Otherwise a POMP_SYNC_LF_AIMURL parameter in
	 * sync supplies the URL, and the send is made with direct init enforced and the engine's SPID
	 * added. When there is no reply content, a single status record is made up from the method,
	 * type and target SPID of the last record in sync.
	 */
	public synchronized List<PeigCoreActionRecord> doSyncAimAim(PeigCoreEngine engine, char[] targetAimSpid, List<PeigCoreActionRecord> sync) throws Exception {
		PeigCoreIdRecord idRecord = lfMain.findRecord(targetAimSpid);
		String aimUrl = null;
		boolean isInit = false;
		PeigObjectMethod method = PeigObjectMethod.POM_UNKNOWN;
		EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;
		String targetSpid = null;

		if (idRecord == null) {
			if (!sync.isEmpty()) {
				for (PeigCoreActionRecord action: sync) {
					// A revocation record sent to an unknown AIM without a target SPID PID ends
					// the call with null and nothing sent.
					if (action.getObjectMethod() == PeigObjectMethod.POM_SYNCHRONIZE_MY_REVOCATION) {
						if (!action.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID))
							return null;
					}
					if (action.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_AIMURL)) {
						aimUrl = action.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_AIMURL);
						isInit = true;
					}
					method = action.getObjectMethod();
					oType = action.getObjectType();
					if (action.isActionParameter(PeigObjectParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID)) {
						targetSpid = action.getStringActionParameter(PeigObjectParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID);
					}
				}
			}
			// An unknown target with no URL among the records cannot be reached, so the call
			// throws.
			if (isInit == false || aimUrl == null)
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		} else {
			aimUrl = idRecord.getAimUrl();
			if (!sync.isEmpty()) {
				for (PeigCoreActionRecord action: sync) {
					method = action.getObjectMethod();
					oType = action.getObjectType();
					if (action.isActionParameter(PeigObjectParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID)) {
						targetSpid = action.getStringActionParameter(PeigObjectParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID);
					}
				}
			}
		}
				
		PeigCore peig = lfMain.newPeigCore();
		peig.getEngine().setPeigCommunication(false);
		try {
			if (isInit) {
				peig.getEngine().addSxSpid(engine.getSpid());
				peig.secondaryAimCommunication(engine, aimUrl, targetAimSpid, sync, PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED, false, false, false);
			} else
				peig.secondaryAimCommunication(engine, aimUrl, targetAimSpid, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
			if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isClearEmpty() == false) {
				return peig.getEngine().getAllActionInputRecords();
			} else {				
				// An OK status with no reply records is treated as unsupported; any other status
				// is turned into an R_STATUS record with the confirmation flag.
				if (peig.getEngine().getStatusPeig() == PeigReturnCode.PEIG_RC_OK) 
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				else {
					PeigCoreActionRecord res = new PeigCoreActionRecord();
					res.setObjectType(oType);
					res.setAction(method);
					res.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, peig.getEngine().getStatusPeig());
					res.addActionParameter(PeigObjectParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID, targetSpid);
					res.addActionParameter(PeigObjectParameter.POMP_SYNC_COMFIRMATION);
					List<PeigCoreActionRecord> result = new ArrayList<>();
					result.add(res);
					return result;
				}
			}
		} catch (Exception e) {
			// A secondary communication error is reported back as a record with status PEIG_RC_SCE
			// instead of an exception.
			if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {				
				PeigCoreActionRecord res = new PeigCoreActionRecord();
				res.setObjectType(oType);
				res.setAction(method);
				res.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_SCE);
				res.addActionParameter(PeigObjectParameter.POMP_SYNC_SYNCHRONIZE_TARGET_SPID, targetSpid);
				res.addActionParameter(PeigObjectParameter.POMP_SYNC_COMFIRMATION);
				List<PeigCoreActionRecord> result = new ArrayList<>();
				result.add(res);
				return result;
				
			} else {
				throw e;
			}
		}
	}
	
	/**
	 * Contacts one AIM with no action records. An unknown target gets its URL from the engine's
	 * known-AIM list, filled by readAllAims, and is contacted with direct init enforced; if the
	 * SPID is not there, the result is NTD. A non-empty reply or a secondary communication error
	 * both give PEIG_RC_OK; an empty reply throws.
	 */
	public synchronized PeigReturnCode doSyncAim(PeigCoreEngine engine, char[] targetAimSpid) throws Exception {		
		PeigCoreIdRecord idRecord = lfMain.findRecord(targetAimSpid);
		String aimUrl = null;
		boolean isInit = false;

		if (idRecord == null) {
			// If the SPID appears more than once, the last matching entry supplies the URL.
			for (PeigCoreAimIdRecord item: engine.getAllAims()) {
				if (Arrays.areEqual(targetAimSpid, item.getSpid())) {
					aimUrl = item.getAimUrl();
					isInit = true;
				}
			}
			if (isInit == false || aimUrl == null)
				return PeigReturnCode.PEIG_RC_NTD;
		} else
			aimUrl = idRecord.getAimUrl();

		PeigCore peig = lfMain.newPeigCore();
		peig.getEngine().setPeigCommunication(false);
		try {
			if (isInit) {
				peig.getEngine().addSxSpid(engine.getSpid());
				peig.secondaryAimCommunication(engine, aimUrl, targetAimSpid, null, PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED, false, false, true);
			} else
				peig.secondaryAimCommunication(engine, aimUrl, targetAimSpid, null, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
			if (peig.getEngine().getActionInputRecord() == null || peig.getEngine().getActionInputRecord().isClearEmpty()) 
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			else
				return PeigReturnCode.PEIG_RC_OK;
		} catch (Exception e) {
			if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
				return PeigReturnCode.PEIG_RC_OK;
			} else {
				throw e;
			}
		}
	}

	/**
	 * Sends the same batch to every provider whose id record exists and is ON, and combines the
	 * results. NTD counts as OK, the first result is kept, and a later non-OK replaces an OK; a
	 * communication error gives SCE unless the result is already OK. For example, OK, KO, OK ends
	 * as KO; SCE then OK stays SCE; OK then SCE stays OK. If every provider is skipped, the result
	 * is UNKNOWN.
	 */
	public synchronized PeigReturnCode doBroadcastToAll(List<PeigLocalFactorProviderRecord> spList, List<PeigCoreActionRecord> sync, int directInitMode, PeigCoreEngine engine ) throws Exception {
		PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
		PeigCore peig = lfMain.newPeigCore();
		// The asked state of lfMain's engine is copied to the secondary core before any send.
		if (lfMain.getEngine().isAsked()) peig.getEngine().setAsked();
		peig.getEngine().setPeigCommunication(true);
		
		for (int i = 0; i < spList.size(); i++){
				peig.getEngine().setActIdRecord(lfMain.findRecord(spList.get(i).getSpid()));
				if (peig.getEngine().getActIdRecord() == null) {
					continue;
				} else if (peig.getEngine().getActIdRecord().getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) continue;
				String aimUrl;
				if (peig.getEngine().getActIdRecord() != null) aimUrl = peig.getEngine().getActIdRecord().getAimUrl();
				else continue;

				if (engine == null) {
					if (!lfMain.getSxSpid().isEmpty()) {
						for (char[] item: lfMain.getSxSpid()) {
							peig.addSxSpid(item);
						}
					}
				}

				try {
					PeigReturnCode res = peig.secondaryAimCommunication(engine, aimUrl, peig.getEngine().getActIdRecord().getSpid(), sync, directInitMode, false, true, false);
	
					// AIM_RC_UU does not enter the result. If a record in the batch lists this AIM
					// as removed, its display entry and id record are deleted locally.
					if (res == PeigReturnCode.AIM_RC_UU) {	
						for (PeigCoreActionRecord ii:sync) {
							List<PeigCoreActionParameter> removeAimsParam = ii.getParameters(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID);
							for (PeigCoreActionParameter item:removeAimsParam) {
								char[] spid = Arrays.clone(item.getCharParameterValue());
								if (Arrays.areEqual(spid, peig.getEngine().getActIdRecord().getSpid())) {
									peig.getIO().deleteDisplaySP(spid, peig.getIndex());
									peig.getEngine().getActIdRecord().deleteIdRecord(peig.getEngine().getLocalFactorMain());
								}
							}
						}
					} else {
						// An R_STATUS in the reply takes precedence over the code returned by the
						// send.
						if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS))
							res = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
					
						if (res == PeigReturnCode.PEIG_RC_NTD) res = PeigReturnCode.PEIG_RC_OK;
	
						if (result == PeigReturnCode.PEIG_RC_UNKNOWN) result = res;
						if (result == PeigReturnCode.PEIG_RC_OK && res != PeigReturnCode.PEIG_RC_OK) result = res;
					}
				} catch (Exception e) {
					if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == false) {
						throw e;
					} else { // SCE

						if (result != PeigReturnCode.PEIG_RC_OK) result = PeigReturnCode.PEIG_RC_SCE;
					}					
				}			
		}
		return result;
	}

	/**
	 * Starts a new shared secret: a random value of the local profile's primary key length, with
	 * id 0. This makes isCurrentPeigSharedSecretEmpty false for every builder above.
	 */
	public void initPeigEncryption() throws Exception {
		PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
		sProf.setRandomStringLength(lfMain.localSecurityProfile.getLfInternalPrimaryKeyLength());
		lfMain.setCurrentPeigSharedSecret(PeigCoreMath.getNewRs(sProf));
		lfMain.setCurrentPeigSharedSecretId(0);
	}
	
	/**
	 * Encrypts one value with the current shared secret, using the HMAC and cipher algorithms, key
	 * length and coding from the local security profile. The SPID and timestamp are inputs too, so
	 * callers pass the same SPID and timestamp they put into the record. Throws when there is no
	 * shared secret.
	 */
	public byte[] doPeigEncryption(byte[] clearMessg, char[] spid, long timeStamp) throws Exception {
		byte[] encryptedMessage = null;
		
		if (lfMain.isCurrentPeigSharedSecretEmpty()) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		} 
		
		encryptedMessage = PeigCoreMath.doLfSyncEncrypt(clearMessg, lfMain.getCurrentPeigSharedSecret(), lfMain.localSecurityProfile.getLfSecretSyncHmacAlgorithm(), lfMain.localSecurityProfile.getLfSecretSyncEncryptionAlgorithm(), lfMain.localSecurityProfile.getLfInternalPrimaryKeyLength(), spid, timeStamp, lfMain.localSecurityProfile.getLocalFactorCoding());

		return encryptedMessage;
	}
	
	/**
	 * Encrypts the shared secret for the primary replica with the local link's secondary secret,
	 * with no SPID and Integer.MIN_VALUE as the timestamp input. When the link yields no key, the
	 * message is returned as an unchanged copy.
	 */
	private byte[] doPeigPrimaryEncryption(byte[] clearMessg, PeigCoreExObject0LocalLink localLink) throws Exception {
		byte[] encryptedMessage = null;
		byte[] key = localLink.getLinkSecondarySecret(this.lfMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionHmacAlgorithm(), this.lfMain.getLocalSecurityProfile().getLocalFactorCoding());
		if (key == null) {
			encryptedMessage = Arrays.clone(clearMessg);
		} else {
			 encryptedMessage = PeigCoreMath.doLfSyncEncrypt(clearMessg, key, lfMain.localSecurityProfile.getLfSecretSyncHmacAlgorithm(), lfMain.localSecurityProfile.getLfSecretSyncEncryptionAlgorithm(), lfMain.localSecurityProfile.getLfInternalPrimaryKeyLength(), null, Integer.MIN_VALUE, lfMain.localSecurityProfile.getLocalFactorCoding());
		}
		return encryptedMessage;	
	}

	/**
	 * Returns true when a record in the list already carries picture keys and its factor id equals
	 * rec's id as a string. The builders use it to send the keys once per list.
	 */
	private boolean isKeyTheBoardSynchronized(List<PeigCoreActionRecord> sync, PeigLocalFactorBaseRecord rec) throws Exception {
		for (PeigCoreActionRecord actionRecord:sync) {
			if (actionRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY)) {
				if (actionRecord.isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID) && rec.getLfId().equals(actionRecord.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID)))
					return true;
			}
		}
		return false;
	}

	/**
	 * Adds the AIM URL only when the outbound or secondary outbound version is known and below
	 * R4_0; for example, a known outbound R3 is enough. The URL comes from the first of these that
	 * exists: the provider's own id record, then the engine's active id record, id buffer and
	 * active secondary id record, each fallback needing a non-empty URL. If none is found, nothing
	 * is added.
	 */
	private void syncAimUrl(PeigCoreEngine engine, int localFactor, int provider, PeigCoreActionRecord lfSpRecord) {
		boolean isSync = false;
		if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 && engine.getPeigCore().getOutVersion() != PeigCoreConstants.DRALENIA_VERSION_UNKNOWN) isSync = true;
		if (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 && engine.getPeigCore().getSecondaryOutVersion() != PeigCoreConstants.DRALENIA_VERSION_UNKNOWN) isSync = true;
		
		if (isSync) {
			PeigCoreIdRecord idRecord = lfMain.findRecord(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(provider).getSpid());
			if (idRecord == null)
				if (engine.getActIdRecord() != null)
					if (engine.getActIdRecord().getAimUrl() != null && engine.getActIdRecord().getAimUrl().length() > 0)
						idRecord = engine.getActIdRecord();
			if (idRecord == null)
				if (engine.getIdBuffer() != null)
					if (engine.getIdBuffer().getAimUrl() != null && engine.getIdBuffer().getAimUrl().length() > 0)
						idRecord = engine.getIdBuffer();
			if (idRecord == null)
				if (engine.getActSecIdRecord() != null)
					if (engine.getActSecIdRecord().getAimUrl() != null && engine.getActSecIdRecord().getAimUrl().length() > 0)
						idRecord = engine.getActSecIdRecord();
			if (idRecord != null)
				lfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_AIMURL, idRecord.getAimUrl());
		}
	}
	
	/**
	 * Adds the shared-secret reply to the given record and returns that same record. With no
	 * secret it adds only the NO_SECRET flag; otherwise it adds the version, the secret encrypted
	 * by doPeigPrimaryEncryption and its refresh id.
	 */
	public PeigCoreActionRecord doBackwardPeigSharedSecretSync(PeigCoreActionRecord record, PeigCoreExObject0LocalLink localLink, char[] spid) throws Exception {
		if (lfMain.isCurrentPeigSharedSecretEmpty()) {
			record.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_NO_SECRET);
		} else {
			record.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
			record.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY, doPeigPrimaryEncryption(lfMain.getCurrentPeigSharedSecret(), localLink));
			record.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
		}

		return record;
	}
	
	/**
	 * Appends a SYNCHRO record with the given action for each replica-factor provider that has a
	 * reference id, and returns the same list. A provider qualifies if its SPID equals spid, or
	 * for any SPID when the action is SYNCHRONIZE_REPLICA_RF; with isTargetPeig set, the provider
	 * with spid itself is excluded. For example, providers A and B, spid A, REPLICA_RF and
	 * isTargetPeig true give a record for B only.
	 */
	public List<PeigCoreActionRecord> doPrepareSynchronizeRf(List<PeigCoreActionRecord> sync, char[] spid, PeigCoreEngine engine, PeigObjectMethod action, boolean isTargetPeig) throws Exception {
		// With no secret or no replica factor, the list comes back untouched.
		if (lfMain.isCurrentPeigSharedSecretEmpty()) return sync;
		
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		int replicaFactor = lfMain.getReplicaFactorIndex();
		if (replicaFactor == Integer.MIN_VALUE ) return sync;
		
		for (PeigLocalFactorProviderRecord item:lfMain.getCurrentLfRecord().get(replicaFactor).getSpRecordList()) {
			if (item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) {
				if (Arrays.areEqual(item.getSpid(), spid) || action == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF) {
					if (item.getReferenceId() != Integer.MIN_VALUE) {
						if (!isTargetPeig || !Arrays.areEqual(item.getSpid(), spid)) {
							// The provider index is needed only so syncAimUrl can look up the
							// provider's record.
							int provider = lfMain.getCurrentLfRecord().get(replicaFactor).getSpRecordIndexBySpid(item.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
							PeigCoreActionRecord rfSpRecord = new PeigCoreActionRecord();
							rfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
							rfSpRecord.setAction(action);
							rfSpRecord.addPeigTimestampParameter(timeStamp);
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR);
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY, LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA.getIntValue());
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, item.getSpid());
							this.syncAimUrl(engine, replicaFactor, provider, rfSpRecord);
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME, item.getPoName());
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME, item.getExtObjectType().getValue());
							
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE, this.doPeigEncryption(item.getReferenceAuthValue(), item.getSpid(), timeStamp), item.getReferenceId());

							rfSpRecord.addActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID, Arrays.clone(String.valueOf(lfMain.getCurrentPeigSharedSecretId()).toCharArray()));
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, item.getAuthVectorType().getValue());
							rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE, item.getLocalFactorType().getIntValue());
							
							sync.add(rfSpRecord);
						}
					}
				}
			}
		}
		
		// The check covers the whole list, including records the caller put in, so the bare
		// USE_REPLICA_FACTOR record is added only when nothing at all is queued.
		if (action == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF && sync.isEmpty()) {
			PeigCoreActionRecord rfSpRecord = new PeigCoreActionRecord();
			rfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
			rfSpRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF);
			rfSpRecord.addPeigTimestampParameter(timeStamp);
			rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
			rfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
			rfSpRecord.addActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR);
			sync.add(rfSpRecord);
		}
		return sync;
	}

	/**
	 * Makes sure the engine's output acknowledges every replica-factor SPID. Each existing RF_ACK
	 * record gains the SPIDs it lacks; for example, an ACK listing A with providers A and B gains
	 * B. If there is no ACK record, a new one listing all of them is added. Enforced deletes skip
	 * this, and a missing secret or replica factor throws.
	 */
	public void doConfirmReplicaSynchronizeRf(PeigCoreEngine engine) throws Exception {
		if (engine.isEnforcedDelete()) return;

		if (lfMain.isCurrentPeigSharedSecretEmpty()) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		int replicaFactor = lfMain.getReplicaFactorIndex();
		if (replicaFactor == Integer.MIN_VALUE ) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		boolean isFirst = true;
		for (PeigCoreActionRecord outItem:engine.getAllActionOutputRecords()) {
			if (outItem.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK) {
				isFirst = false;
				for (PeigLocalFactorProviderRecord item:lfMain.getCurrentLfRecord().get(replicaFactor).getSpRecordList()) {
					if (item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) {
						int j = 0;
						char[] spid = null;
						boolean addRecord = true;
						// Reads the indexed SPID parameters from index 0 upward until one returns
						// null, marking the provider as already listed if any of them matches.
						do {
							spid = Arrays.clone(outItem.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, j));
							if (spid != null) {
								if (Arrays.areEqual(spid, item.getSpid())) addRecord = false;
							}
								
							j++;
						} while (spid != null);
						if (addRecord) outItem.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, item.getSpid());	
					}	
				}
			}
		}
		
		if (isFirst) {
			PeigCoreActionRecord rfSpRecord = new PeigCoreActionRecord();
			rfSpRecord.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
			rfSpRecord.setAction(PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK);
			rfSpRecord.addPeigTimestampParameter(timeStamp);
			rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
			rfSpRecord.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME );
			rfSpRecord.addActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR);
			for (PeigLocalFactorProviderRecord item:lfMain.getCurrentLfRecord().get(replicaFactor).getSpRecordList()) {
				if (item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) {
					rfSpRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, item.getSpid());	
				}	
			}
			engine.addActionOutputRecord(rfSpRecord);
		}
		
	}

	/**
	 * Appends SYNCHRONIZE_REPLICA_RF_FINAL records to lfSync for each replica-factor provider
	 * other than spid. Because the FINAL action requires a SPID match, the local link flag that
	 * excludes the matching SPID leaves the batch empty whenever isTargetPeigRf is true.
	 */
	public synchronized void doPrepareFinalRfSynchronization(char[] spid, PeigCoreEngine engine) throws Exception {
		int rf = lfMain.getReplicaFactorIndex();
		List<PeigCoreActionRecord> finalRfSync = new ArrayList<>();
		
		for (int provider = 0; provider < lfMain.getCurrentLfRecord().get(rf).getSpRecordList().size(); provider++) {
			if (Arrays.areEqual(spid, lfMain.getCurrentLfRecord().get(rf).getSpRecord(provider).getSpid()) == false)
					finalRfSync = this.doPrepareSynchronizeRf(finalRfSync, lfMain.getCurrentLfRecord().get(rf).getSpRecord(provider).getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF_FINAL, engine.getExtObject0().getLocalLink().isTargetPeigRf());
		}
		if (finalRfSync.isEmpty() == false) {
			for (PeigCoreActionRecord item: finalRfSync) this.lfSync.add(item);
		}
	}

	/**
	 * Counts the KNOWN_AIM parameters in a reply and adds each one to the engine's known-AIM list,
	 * with an empty URL when no secondary value is present. An entry is added even when its SPID
	 * is already in the list; an existing entry with an empty URL first takes the new URL.
	 */
	private int readAllAims(PeigCoreEngine engine, List<PeigCoreActionParameter> params) throws Exception {
		int aimCount = 0;
		for (PeigCoreActionParameter item: params) {
			if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_KNOWN_AIM) {
				aimCount++;
				char[] spid = Arrays.clone(item.getCharParameterValue());
				String aimR3Url = "";
				if (item.getCharParameterSecondaryValue() != null) aimR3Url = new String(item.getCharParameterSecondaryValue());
				PeigCoreAimIdRecord record = new PeigCoreAimIdRecord();
				record.setSpid(spid);
				record.setAimUrl(aimR3Url);
				
				// fill in a missing URL of an already known AIM
				for (PeigCoreAimIdRecord aimId: engine.getAllAims()) {
					if (Arrays.areEqual(aimId.getSpid(), record.getSpid()) && !"".equals(aimR3Url) && "".equals(aimId.getAimUrl())) 
						aimId.setAimUrl(aimR3Url);
				}
				engine.getAllAims().add(record);
			}
		}
		return aimCount;
	}

	/**
	 * Returns the live deferred batch, not a copy, so changes by the caller affect what
	 * doSynchronizeReplica(engine) sends.
	 */
	public List<PeigCoreActionRecord> getLfSync() {
		return lfSync;
	}

	/**
	 * Returns the list from the latest status query; the next query replaces the field rather than
	 * clearing this list.
	 */
	public List<char[]> getHaSpList() {
		return haSpList;
	}

	public List<AimCoreHomeAimLifeStatus> getHaLifeStatus() {
		return haLifeStatus;
	}
}
