package com.dralenia.peig_core;

import com.dralenia.R2.LocalRequestType;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LCParamName;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.tools.Arrays;
import com.dralenia.util.encoding.Base64;
import java.util.List;

/**
 * Holds the state between the two phases of the local link. primaryLocalLink1 derives the secret,
 * PK, K and the meeting room id and sets OIS_INIT. primaryLocalLink2 accepts only OIS_INIT and
 * uses those stored values.
 */
public class PeigCoreExObject0LocalLink{

	private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
	private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
	private byte[] localLinkSecret = null;
	private String valueKHashAlgorithm;
	private byte[] valuePK;
	private byte[] valueK;
	/**
	 * -1 until phase one runs.
	 */
	private int localLinkCommunication = -1;
	private int randomStringLength;
	private String meetingRoomNameAlgorithm;
	private String signatureCodingName;
	/**
	 * Copy of the current local factor set, taken at the start of phase one before updateLf
	 * changes it.
	 */
	List<PeigLocalFactorBaseRecord> backupLf = null;
	
	//ext object 0 LO managements  special metot
	synchronized void primaryLocalLink1(final PeigCoreIdRecord actIdRecord,final PeigCoreEngine engine,final boolean keepLocalLinkSecret)throws Exception{
		
		// Set before any check can throw, so a failed phase one still leaves OIS_INIT.
		this.internalStatus = PeigObjectInternalStatus.OIS_INIT;
		 
		//backup local factor
		this.backupLf = engine.localFactorMain.getUtils().copyLfSet(engine.localFactorMain.getCurrentLfRecord());
		
		// hladam externy objekt, v tomto pripade 0
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,PeigObjectMethod.POM_PEIG_LOCAL_LINK, actIdRecord);
	
		// findExtObject reports "not found" as Integer.MAX_VALUE. A new type-0 object is added and
		// the search is repeated to get its index.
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
			// A returned status is accepted only if at least one output version is 6 or higher and
			// the status is one of the listed codes. Anything else aborts phase one.
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)){
				//aspon jedna vystupna verzia jadra PEIG musi byt minimalne 6
				if(engine.getPeigCore().getOutVersion() < 6 && engine.getPeigCore().getSecondaryOutVersion() < 6){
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
				// Only personal and comfort factor types set a reference id; any other type is
				// ignored.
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
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)){
				lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
			}
			// Always set. UNKNOWN is stored when no LF status came, so a value from an earlier run
			// does not linger.
			engine.setLfReferenceStatus(lfReferenceStatus);
			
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
			
			// When several action parameters are present, the last matching check wins. For
			// example, PRIMARY_REPLICA together with SECONDARY_VERIFICATION yields
			// SECONDARY_VERIFICATION. Reordering these checks changes the action.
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
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)){
				engine.getLocalFactorMain().setForcedReplicaLf(true);
			}
		}
		
		// 0 is the local link and 1 is USB. Only "USB", in any letter case, selects USB; any other
		// or missing connection name stays 0.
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
		
		// Registers a waiting request for the type-0 local link method, so the engine waits before
		// phase two.
		PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
		waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
		waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
		waitControl.setWaitingRequest(true);
		waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
		engine.setWaitingControl(waitControl);
		
		//hash algoritmus pre vypocet K
		this.valueKHashAlgorithm = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
	
		// With keepLocalLinkSecret the secret from an earlier phase one on this object is reused,
		// so it must already be set. randomStringLength is then also left as it was.
		if(!keepLocalLinkSecret){//generujem novy tajny kluc
					
			this.randomStringLength = engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LOCAL_KEY_SIZE);
			PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
			sProf.setRandomStringLength(this.randomStringLength);
			
			this.localLinkSecret = Arrays.clone(PeigCoreMath.getNewRs(sProf));
			if(null == this.localLinkSecret){ // lokalne spojenie nie je mozne vykonat
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		}
		
		// Derivation chain: secret -> PK = hash(secret) -> K = hash(PK), both with the same
		// algorithm. Only K goes into the anti-attack items. The secret itself leaves only through
		// the local link parameters in phase two.
		this.valuePK = PeigCoreMath.getValueK(this.localLinkSecret, valueKHashAlgorithm);
		if(null == this.valuePK){// lokalne spojenie nie je mozne vykonat
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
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
		
		// The meeting room id depends only on the secret and the two profile names. It is sent
		// Base64-encoded and also stored in the local factor utils.
		byte[] meetingRoomId = PeigCoreMath.getMeetingRoomId(this.localLinkSecret, this.meetingRoomNameAlgorithm, this.signatureCodingName);
		//vypocitam pre HASH algoritmus z K korektne k 
		this.valueK = PeigCoreMath.getValueK(this.valuePK,this.valueKHashAlgorithm);
		
		if(null == this.valueK){//lokalne spojenie nieje mozne vykonat
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		//vlozim k do AAI
		engine.prepareLocalLinkAntiAttack(actIdRecord,this.valueK,AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
		// K is stored both as an anti-attack item and as its reference, tagged with the primary
		// output version.
		engine.prepareLocalLinkAntiAttackReference(actIdRecord, this.valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
						
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID, Base64.encode(meetingRoomId));
		engine.localFactorMain.getUtils().setMeetingRoomId(meetingRoomId);
		
		// pre distribuovany objekt si prerobim aim list
		addReplicaAimList(engine, actIdRecord);
		
		//pri sekundarnej replike robim spatnu synchronizaciu zdielaneho tajomstva
		if(this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA){
			engine.localFactorMain.getSynchro().doBackwardPeigSharedSecretSync(engine.getActionOutputRecord(), this,engine.getSpid());
		}
		
		// The AOK for this object and method is postponed until the local link completes.
		engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT,PeigObjectMethod.POM_PEIG_LOCAL_LINK);
	}// prva faza komunikacionnej logiky
	
	// druha faza komunikacionnej logiky pre posielanie tajneho kluca cez local link
	void primaryLocalLink2(final PeigCoreIdRecord actIdRecord,final PeigCoreEngine engine,final boolean keepLocalLinkSecret) throws Exception{
			
		// Phase two runs only after phase one. Once it moves to OIS_WAIT_FOR_SECONDARY_PEIG_START,
		// a further call throws. The DMR branch and the not-ready USB branch keep OIS_INIT, so
		// phase two can be repeated.
		if(internalStatus != PeigObjectInternalStatus.OIS_INIT){
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		PeigReturnCode status =  PeigReturnCode.PEIG_RC_UNKNOWN;
		if(!engine.getActionInputRecord().isClearEmpty()){
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)){
				status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
			}
		}
		
		// DMR replaces the secret even when keepLocalLinkSecret is set. It reuses the length, hash
		// algorithm, name algorithm and coding stored by phase one, then recomputes PK, K and the
		// meeting room id.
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
			engine.prepareLocalLinkAntiAttackReference(actIdRecord, this.valueK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K, engine.getPeigCore().getOutVersion());
			
			// DMR is echoed back in the status so the peer knows the meeting room id was replaced.
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID, Base64.encode(meetingRoomId));
			engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_DMR); //DMR-Default meeting room id
			engine.localFactorMain.getUtils().setMeetingRoomId(meetingRoomId);
			// pre distribuovany objekt si prerobim aim list
			addReplicaAimList(engine, actIdRecord);

		}else if(status == PeigReturnCode.PEIG_RC_UNKNOWN || status == PeigReturnCode.PEIG_RC_OK){//UNKNOWN znamena ze neprisiel status
		
			// UNKNOWN means no status arrived; it is handled like OK and starts the link.
			if(this.localLinkCommunication == 0){
			
				//nastavim novu inputpipe
				PeigCoreInput input = new PeigCoreInput();
				input.setVersion(PeigCoreR5Convertor_ref.doR5R2IntefaceVersion());
				// Must match the local index used for USB below.
				String name = "DRALENIA###PEIG-MGMT/localLink";
				input.setLocalIndex(name);
				
				input.setAimUrl(new String(engine.getPeigCore().getAimUrl()));
				input.addLocalParameters(PeigCoreR5Convertor_ref.doR5LocalParameter(LCParamName.LC_LOCAL_LINK_SECRET, Base64.encode(this.localLinkSecret)));
				
				//vypnem recall confirm repliky
				engine.getPeigCore().getIO().setRecallConfirmReplica(false);
				// With a kept secret the local communication is not started, but the state still
				// advances to waiting.
				if(!keepLocalLinkSecret){ //pri zachovanom tajnom kluci sa lokalna komunikacia nespusta
					engine.getPeigCore().getIO().startLocalCommunication(input);
				}
			
				this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START;
			}else if(this.localLinkCommunication == 1){//USB
				// If the second device is not ready, the state stays OIS_INIT. The waiting request
				// and the SPE status make the caller try phase two again.
				if(engine.getPeigCore().isPEIG2Ready()){
					engine.getPeigCore().getIO().setRecallConfirmReplica(false);
					//setovanie LocalRequestu
					LocalRequestType lReqest = new LocalRequestType();
					lReqest.setVersion(PeigCoreR5Convertor_ref.doR5R2IntefaceVersion());
					lReqest.setLocalIndex("DRALENIA###PEIG-MGMT/localLink");
					lReqest.setAimUrl(engine.getPeigCore().getAimUrl());
					lReqest.addLocalParameters(PeigCoreR5Convertor_ref.doR5LocalParameter(LCParamName.LC_LOCAL_LINK_SECRET, Base64.encode(this.localLinkSecret)));

					engine.getPeigCore().doRequestPEIG2Async(lReqest);
				
					this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START;
					
				}else{//zariadenie nie je pripravene, nastavim cakanie
					
					engine.getWaitingControl().setWaitingRequest(true);
					engine.setStatusPeig(PeigReturnCode.PEIG_RC_SPE);
				}
			}// koniec usb
		}else{
			
			// Any other status is passed to the engine as is, and the state stays OIS_INIT.
			engine.setStatusPeig(status);
		}
			
		
		
	}

	
}
