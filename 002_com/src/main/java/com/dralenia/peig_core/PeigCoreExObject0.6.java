package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorSecretArchiveRecord;
import com.dralenia.tools.Arrays;
import java.util.List;

public class PeigCoreExObject0 {
	
	protected boolean isPersonalFactor = false;
	protected boolean isComfortFactor = false;	
	protected boolean isLfSyncComfirmed = false;
	
	private boolean isLfTimeLockActive = false;
	
	protected boolean isAutoVerifyLocalFactorInit = false;
	
	protected PeigCoreExObject0LocalLink localLink;
	
	
	synchronized void doUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, List<PeigCoreActionRecord> actionInputRecord, PeigCoreExObject0LocalLink localLink) throws Exception {
		

		// findExtObject returns Integer.MAX_VALUE when the management object is absent. It is then
		// created and looked up again, so every later getExtObjectProfile and getExtObjectRecord
		// call uses a valid index.
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		if(xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			actIdRecord.addExObjectRecord(extData, extProf);
			
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		}			
		
		// With an empty list, this call does nothing beyond making sure the management object
		// exists.
		if(! actionInputRecord.isEmpty()) {					
			engine.getLocalFactorMain().getUpdate().verifyPeigVersion(actionInputRecord);
			
			for(int i = 0; i < actionInputRecord.size(); i++) {
				if(actionInputRecord.get(i).getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT && actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH) {										
					doPeigSecretUpdate(actIdRecord, engine, actionInputRecord.get(i));										
				}
				
				// The profile values are read from the engine's current action input record, not
				// from the list entry that matched. Each one is set only if its parameter is
				// present, so absent parameters keep their stored value.
				if(actionInputRecord.get(i).getObjectType() == EOPTypeName.IDO_TYPE_XOBJECT_PARAMS) {
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setSignatureCodingName(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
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
					// Only the first parameters record is applied. No entry after it is examined,
					// including secret refresh entries.
					break;				
				}			
			}
			// During an enforced delete the local factor is not updated, and the updated SPID is
			// not recorded either.
			if(! engine.isEnforcedDelete()) {
				engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex) , actionInputRecord, localLink);
				engine.getPeigCore().setUpdatedLfSpid(actIdRecord.getSpid());				
			}
			
		}	
	}

		
	/**
	 * Rotates the shared PEIG secret once per sync event. Every call queues a confirmation,
	 * including a repeat of an event already handled.
	 */
	public synchronized void doPeigSecretUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord) throws Exception { 			
		
			char[] eventId = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
			long timeStamp = actionInputRecord.getAimTimeStamp();
			byte[] peigKey = actionInputRecord.getByteActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_VALUE);
			// parseLong throws NumberFormatException on a non-numeric key ID. This happens before
			// any event or secret state is changed.
			long keyId = Long.parseLong(actionInputRecord.getStringSecondaryActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_VALUE));
			String hashName = actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_HASH_NAME);
			
			// An event counts as already handled only if both its ID and its timestamp match a
			// stored refresh event. The same ID with a different timestamp is treated as new.
			PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_PEIG_REFRESH_SYNC);
			boolean isOldUpdate = false;
			
			// event not yet known
			if(event == null || event.getTimeStamp() != timeStamp) {
				
				// only secret ID upgrade
				if(timeStamp <= engine.getLocalFactorMain().getCurrentPeigSharedSecretId()) {
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				
				// The event is stored before the secret is derived, so a repeat of this event is
				// not processed again.
				event = new PeigCoreEventRecord(eventId, timeStamp,	PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_PEIG_REFRESH_SYNC, engine.getIndex());
				engine.getPeigCore().getMemory().addEvent(event);	
				
				// With no current secret, the event is recorded and confirmed, but no secret or ID
				// is set.
				if(! engine.getLocalFactorMain().isCurrentPeigSharedSecretEmpty()) {
					
					// New secret = hash(current secret || peigKey || refresh constant), using the
					// algorithm named by hashName.
					byte[] refresh = Arrays.concatenateByteArrays(engine.getLocalFactorMain().getCurrentPeigSharedSecret(), peigKey);
					refresh = Arrays.concatenateByteArrays(refresh, PeigCoreConstants.PEIG_SECRET_REFRESH_CONSTANT);
					
					byte[] newSecret = PeigCoreMath.getHash(refresh, hashName);
					
					// The outgoing secret is archived together with its old ID before either is
					// overwritten.
					PeigLocalFactorSecretArchiveRecord record = new PeigLocalFactorSecretArchiveRecord(); 
					record.setSecret(engine.getLocalFactorMain().getCurrentPeigSharedSecret());					
					record.setSecretId(engine.getLocalFactorMain().getCurrentPeigSharedSecretId());
					
					engine.getLocalFactorMain().addCurrentPeigSharedSecretArchive(record);
										
					engine.getLocalFactorMain().setCurrentPeigSharedSecret(newSecret);
					
					engine.getLocalFactorMain().setCurrentPeigSharedSecretId(keyId);
					
				}									
			} else {
				isOldUpdate = true;
			}			 			

			// confirmation
			PeigCoreActionRecord confirm = new PeigCoreActionRecord();
			confirm.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			confirm.setAction(PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH);
			confirm.addSyncConfirmation(eventId, timeStamp);
			engine.addActionOutputRecord(confirm);
			
	}		
	
	
	synchronized void initMgmtObject(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {	
		
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		if(xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			actIdRecord.addExObjectRecord(extData, extProf);
			
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		}			
		
			
			// The local factor is updated from all input records before the factor flags are read.
			engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);						
					
			if(engine.getActionInputRecord() != null && ! engine.getActionInputRecord().isClearEmpty()) {				
				// These flags are only ever set to true here, so once set they stay set for the
				// life of this object.
				if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)) {
					isPersonalFactor = true;
				}
				if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR)) {
					isComfortFactor = true;
				}							
			}
			
			// Local factor settings are applied only when the personal or the comfort factor is in
			// use.
			if(isPersonalFactor || isComfortFactor) {		
				setLfSupport(actIdRecord, engine);
			}	
		
	}
	
	
	/**
	 * Not synchronized itself; initMgmtObject calls it while holding this object's lock.
	 */
	void setLfSupport(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception { 
		
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		if(xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			actIdRecord.addExObjectRecord(extData, extProf);
			
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		}			
			
		// Nothing is applied when the input record is null or empty. Each setting below changes
		// only if its parameter is present.
		if(engine.getActionInputRecord() != null && ! engine.getActionInputRecord().isClearEmpty()) {			
				
				PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
					objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setSignatureCodingName(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
					}					
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
					}					
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
						// The reference ID lists go to the local factor control, not to the
						// profile.
						List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
						engine.getLocalFactorMain().getControl().setInitPersonalFactorReferenceId(refId);									
					}					
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)) {
						List<Integer> refCfId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID);
						engine.getLocalFactorMain().getControl().setInitComfortFactorReferenceId(refCfId);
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
					
				}
			
	}
	
	/**
	 * Returns true if any input record carries the removed AIM ID parameter, whatever its value.
	 */
	public boolean isAimRemove(PeigCoreEngine engine) throws Exception { 		
		for(PeigCoreActionRecord inputRecord: engine.getAllActionInputRecords()) {
			if(inputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID)) {
				return true;
			}
		}
		return false;
	}

	
	static boolean verifySecurityProfile(PeigCoreExtObjectProfile sp) {
		return true;
	}
	
	static boolean isMethodSupported(PeigObjectMethod exMethod) {
		
		// The grouped cases fall through to a single return true. Any method not listed is
		// unsupported, and a null method throws NullPointerException.
		switch(exMethod) {
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:

		case POM_INIT:
		case POM_CHANGE:
		case POM_ONE_TIME_LINK:
		case POM_ONE_TIME_LINK_WITH_INIT:
		case POM_READ:
		case POM_DELETE:
		case POM_LIST:
				
		case POM_CREATE_MEETING_ROOM_BY_STORY:
		case POM_ENTER_MEETING_ROOM_BY_STORY:
			
		case POM_VERIFY_LF:
		case POM_ENABLE_LOCAL_INPUT:
		case POM_DISABLE_LOCAL_INPUT:
		case POM_LOCAL_DUAL_USE:
		
		case POM_PEIG_LOCAL_LINK:
		
		case POM_VERIFY_MESSAGE:	
		case POM_REPLICA_IDENTITY_LINK:
		case POM_IDENTITY_LINK:
		case POM_IDENTITY_LINK_WITH_INIT:
		case POM_DELETE_IDENTITY_LINK:
			
		case POM_RECOVER_PERSONAL_FACTOR:
			
		case POM_SMS_PROOFING:
			return true;
		
		default:				
			return false;
		}			
		
	}

	
	public boolean isLfSyncComfirmed() {
		return isLfSyncComfirmed;
	}

	
	public void setLfSyncIsComfirmed() {
		this.isLfSyncComfirmed = true;
	}
	
	
	public void resetLfSyncIsComfirmed() {
		this.isLfSyncComfirmed = false;
	}

	
	private boolean isLfTimeLockActive() {
		return isLfTimeLockActive;
	}	
		

	public void setAutoVerifyLocalFactorInit(boolean isAutoVerifyLocalFactorInit) {
		this.isAutoVerifyLocalFactorInit = isAutoVerifyLocalFactorInit;
	}
	

	public boolean isAutoVerifyLocalFactorInit() {
		return isAutoVerifyLocalFactorInit;
	}
	
	
	void setHomeAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {		
		
		// The older path runs only when both output versions are below 10. For example, out 9 with
		// secondary 12 takes the else branch.
		if(engine.getPeigCore().getOutVersion() < 10 && engine.getPeigCore().getSecondaryOutVersion() < 10) {
			
			boolean isMyHomeAim = false;
		
			// Without an input record, no home AIM is set.
			if(engine.getActionInputRecord() == null) {
				return;
			}
			
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID)) {				
				char[] homeAim = engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID);
				// Only the AIM whose SPID matches the home AIM SPID sent in the input becomes
				// home.
				if(Arrays.areEqual(homeAim, actIdRecord.getSpid())) {
					isMyHomeAim = true;
				}
			} 
			
			if(! isMyHomeAim) {
				return;
			}
									
			// An existing home AIM is kept, so the first match wins.
			if(engine.getLocalFactorMain().isHomeAim()) {
				return;
			}
			
			engine.getLocalFactorMain().setMyHomeAim(actIdRecord.getSpid(), actIdRecord.getAimUrl());	
		} else {
			engine.getLocalFactorMain().setMyHomeAim(actIdRecord, engine);	
		}

	}
	

	void setReplicaHomeAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {		
		
		// On the older path, the home AIM is set only when a replica home AIM is flagged.
		if(engine.getPeigCore().getOutVersion() < 10 && engine.getPeigCore().getSecondaryOutVersion() < 10) {
			if(engine.getLocalFactorMain().isHomeAimReplica()) {
				engine.getLocalFactorMain().setMyHomeAim(actIdRecord.getSpid(), actIdRecord.getAimUrl());	
			}
		} else {
			// On the newer path, the replica home AIM is set only when the PEIG status is OK.
			if(engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
				engine.getLocalFactorMain().setReplicaHomeAim(actIdRecord, engine);
			} 			
		}			
	}	
	
}
