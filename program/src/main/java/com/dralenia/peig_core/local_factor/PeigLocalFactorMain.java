/*
 * Manages the local factors of one PEIG slot: the persisted factor records and their parallel
 * temporary records in the store entry selected by index, an in-session list of time-lock buffers,
 * and home-aim and replica settings. The constructor reconciles the temporary records with the
 * persisted ones, builds the synchronization, update, control, utils and replica helpers around
 * this instance, and sizes the time-lock buffers. Factor positions are found by scanning
 * technologies, and provider records inside a factor are matched by spid. During an operation
 * getPersonalFactor or getComfortFactor sets reallyUsedLF and marks a buffer. finalLfUpdate
 * afterwards folds those buffers into the persisted provider time locks and confirms success, and
 * removeTheAim follows it with syncStore.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.env.PeigCoreIOEnv;
import com.dralenia.env.PeigCoreStoreEnv;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.peig_core.PeigCore;
import com.dralenia.peig_core.PeigCoreActionRecord;
import com.dralenia.peig_core.PeigCoreAimIdRecord;
import com.dralenia.peig_core.PeigCoreAuthVector;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreEngine;
import com.dralenia.peig_core.PeigCoreEventRecord;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.PeigCoreMemory;
import com.dralenia.peig_core.PeigCoreSecurityProfile;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.HomeAimMode;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.ReplicaType;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

public class PeigLocalFactorMain {
	
	/**
	 * Tags which kind of factor was really used. In this class the list positions of factors come
	 * from the technology scans below, not from these numbers.
	 */
	public enum LocalFactorIndex {
		UNKNOWN (Integer.MIN_VALUE),
		REPLICA_FACTOR (0),
		PERSONAL_FACTOR (1),
		COMFORT_FACTOR (2);
		private int index;
		
		private LocalFactorIndex (int index){
			this.index=index;
		}
		
		public int getIndex(){
			return this.index;
		}
	}
	
	/**
	 * Position of this slot's entry in store.getLf(). Almost every store accessor reads
	 * store.getLf().get(index), so it must name an existing entry. The constructor forces it to 0
	 * when no LF memory exists yet.
	 */
	private int index;
	/**
	 * Slot number handed to the memory lookups (findRecord, findRecordByUrl, findSpids,
	 * revokeRecord, isStoreEmpty) and to newPeigCore.
	 */
	private int peigIndex;
	PeigReturnCode checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_UNKNOWN;
	PeigReturnCode lfReplicaInitResult = PeigReturnCode.PEIG_RC_UNKNOWN;
	private PeigCore peigCore;
	private PeigCoreEnv coreEnv;
	private PeigCoreStoreEnv store;
	private PeigCoreMemory memory;
	private PeigCoreIOEnv coreIO;
	int currentLocalFactor;
	/**
	 * Spids collected through addSxSpid and mergeTimeLock; package code reads them through
	 * getSxSpid.
	 */
	private List<char[]> sxSpid;
	PeigLocalSecurityProfile localSecurityProfile;
	protected PeigLocalFactorSynchronization synchro;
	protected PeigLocalFactorUpdate update;
	protected PeigLocalFactorControl control;
	protected PeigLocalFactorUtils utils;
	protected PeigLocalFactorReplica replica;
	
	/**
	 * Passed as the first argument of every PeigLocalFactorTimeLock.isLocked call made in this
	 * class.
	 */
	protected boolean isReplicaTimeLockFlag;
	private boolean isLfRevocation;
	private boolean isPrimaryLfRevocation;
	/**
	 * Starts at Long.MIN_VALUE so the no-argument setLfRevocationTimeStamp stamps the clock only
	 * on its first call.
	 */
	private long lfRevocationTimeStamp;
	private boolean isReplicaSharedSecretSync;
	protected boolean isLfSync;
	protected boolean isForcedReplicaLf;
	

	/**
	 * In-memory home-aim settings, filled from replica action parameters or security profiles and
	 * kept apart from the home values persisted in the store. isMyHomeAim accepts a match against
	 * either spid.
	 */
	private boolean isHomeAimReplica;
	private String homeAimSpid;
	private String homeAimGuiUrl;
	private String homeAimR3Url;
	
	
	/**
	 * One buffer per factor position, read by finalLfUpdate at the same position as
	 * getCurrentLfRecord. The constructor pre-sizes it, and getPersonalFactor and getComfortFactor
	 * grow it on demand.
	 */
	private List<PeigLocalFactorTimeLock> timeLock;
	
	/**
	 * Which factor the last successful fetch really produced. It stays UNKNOWN until then and
	 * decides which factors finalLfUpdate, confirmLFSuccess and confirmSuccessOther touch.
	 */
	LocalFactorIndex reallyUsedLF;
	protected boolean isLfRemoved;
	
	protected boolean isNewRf;
	protected boolean isLfMerge;
	
	/**
	 * Order matters here. Store and memory must be set before any getCurrent accessor runs, and
	 * the temporary records are reconciled before the helpers are built. The buffer count depends
	 * on the comfort factor position read from the reconciled store entry.
	 */
	public PeigLocalFactorMain(PeigCore peig, int lfIndex, int peigIndex, PeigCoreEnv coreEnv) {
		this.currentLocalFactor = Integer.MIN_VALUE;
		this.sxSpid = new ArrayList<char[]> ();
		localSecurityProfile = new PeigLocalSecurityProfile();
		
		this.timeLock = new ArrayList<PeigLocalFactorTimeLock> ();
		this.reallyUsedLF = LocalFactorIndex.UNKNOWN;
		this.isReplicaTimeLockFlag = false;
		this.isHomeAimReplica = true;
		this.isLfRevocation = false;
		this.isPrimaryLfRevocation = false;
		this.lfRevocationTimeStamp = Long.MIN_VALUE;
		this.isReplicaSharedSecretSync = false;
		this.isLfSync = false;
		this.isForcedReplicaLf = false;
		this.homeAimSpid = null;
		this.homeAimR3Url = null;
		this.homeAimGuiUrl = null;
		this.index = Integer.valueOf(0);
		this.peigIndex = Integer.valueOf(0);
		
		this.isLfRemoved = false;
		
		this.isNewRf = false;
		this.isLfMerge = false;
		
		this.peigCore = peig;
		this.index = lfIndex;
		this.coreEnv = coreEnv;
		this.peigIndex = peigIndex;
		this.store = coreEnv.getStore();
		this.coreIO= coreEnv.getIO();
		memory = new PeigCoreMemory(this.store);
		
		// Without LF memory the lfIndex argument is dropped, and the slot is pinned to entry 0
		// before the memory is initialised.
		if (!memory.lfMemoryExists()){
			index = 0;
			memory.initLFMemory();
		}
		
		// Temporary records are only reconciled when index names an existing store entry.
		// Afterwards the temporary list has one item per persisted factor, at the same position
		// and with the same technology.
		if (index >= 0 && index < store.getLf().size()){
			// An empty temporary list is built from scratch, copying each persisted factor's
			// technology.
			if (this.getCurrentTmpLfRecord().isEmpty()){
				for (int i = 0; i < this.getCurrentLfRecord().size(); i++) { 
					PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
					item.setLocalFactorTechnologyIndex(this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex());
					this.getCurrentTmpLfRecord().add(item);
				}
			} else if (this.getCurrentTmpLfRecord().size() != this.getCurrentLfRecord().size()) {
				this.getCurrentTmpLfRecord().clear();
				for (int i = 0; i < this.getCurrentLfRecord().size(); i++) { 
					PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
					item.setLocalFactorTechnologyIndex(this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex());
					this.getCurrentTmpLfRecord().add(item);
				}				
			} else {
				for (int i = 0; i < this.getCurrentLfRecord().size(); i++) {
					if (this.getCurrentTmpLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN){
						this.getCurrentTmpLfRecord().get(i).setLocalFactorTechnologyIndex(this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex());
					}
				}
			}
		}
		
		// Each helper receives this instance once the store entry, memory and temporary records
		// are ready.
		this.synchro = new PeigLocalFactorSynchronization(this);
		this.update = new PeigLocalFactorUpdate(this);
		this.control = new PeigLocalFactorControl(this);
		this.utils = new PeigLocalFactorUtils(this);
		this.replica = new PeigLocalFactorReplica(this);
		this.isReplicaTimeLockFlag = false;

		// Buffers cover positions 0 to the comfort index plus 3, or 0 to 3 when there is no
		// comfort factor, since MIN_VALUE is negative. Example: a comfort factor at position 2
		// gives buffSize 5 and six buffers; no comfort factor gives four buffers.
		int buffSize = this.getComfortFactorIndex();
		if (buffSize < 0) buffSize = 3;
		else buffSize = buffSize + 3;
		
		for (int i = 0; i <= buffSize; i++) {
			PeigLocalFactorTimeLock tItem = new PeigLocalFactorTimeLock();
			timeLock.add(tItem);
		}
	}

	/**
	 * Returns false when there is no personal factor or the temporary record at localFactor is
	 * multi-use. Otherwise both spids are looked up among the factor's providers. With both found,
	 * the factor is locked if either lock is, each checked with its own spid. With only one found,
	 * that lock is checked with the engine's getSpidLf instead. No provider found means not
	 * locked.
	 */
	public boolean isLfLockedDual (char[] spid, char[] secSpid, int localFactor) { 
		
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return false;

		if (store.getLf().get(index).getTmpLfRecord().get(localFactor).isMultiUse()) return false;
		
		PeigLocalFactorTimeLock primaryLock = null;
		PeigLocalFactorTimeLock secondaryLock = null;
		
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), spid)) {
				primaryLock = this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getTimeLock();
			} 
			// A null secSpid skips the secondary match entirely.
			if ((secSpid != null) && Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), secSpid)) {
				secondaryLock = this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getTimeLock();
			} 
		}
		
		if ((primaryLock != null) && (secondaryLock != null)){
			boolean isLockedPrimary  = primaryLock.isLocked(isReplicaTimeLockFlag, this.getCurrentLfRecord().get(localFactor), spid, this.getMyHomeAimSpid(), false);
			boolean isLockedSecondary  = secondaryLock.isLocked(isReplicaTimeLockFlag, this.getCurrentLfRecord().get(localFactor), secSpid, this.getMyHomeAimSpid(), false);
			return isLockedPrimary || isLockedSecondary; 
		} else if (primaryLock != null) return primaryLock.isLocked(isReplicaTimeLockFlag, this.getCurrentLfRecord().get(localFactor), this.getEngine().getSpidLf(), this.getMyHomeAimSpid(), false);
		else if (secondaryLock != null) return secondaryLock.isLocked(isReplicaTimeLockFlag, this.getCurrentLfRecord().get(localFactor), this.getEngine().getSpidLf(), this.getMyHomeAimSpid(), false);
		else return false;
	}

	/**
	 * Shows the lock of the first provider whose spid matches; with no match a fresh empty lock is
	 * shown.
	 */
	public void displayLfIsLocked (char[] spid, int localFactor) {
		
		PeigLocalFactorTimeLock timeLockBuffer = new PeigLocalFactorTimeLock();
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), spid)) {
				timeLockBuffer = this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getTimeLock();
				break;
			} 
		}
		displayLfIsLocked (timeLockBuffer);
	}
	
	/**
	 * Shows whichever of the two provider locks has more unlock time left. Non-positive remaining
	 * time counts as -1, and a tie shows the primary. Example: primary with 0 left and secondary
	 * with 30 left compare -1 against 30, so the secondary lock is shown.
	 */
	public void displayLfIsLocked (char[] spid, char[] secSpid, int localFactor) {
		
		PeigLocalFactorTimeLock primTimeLockBuffer = new PeigLocalFactorTimeLock();
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), spid)) {
				primTimeLockBuffer = this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getTimeLock();
				break;
			} 
		}
		int primRemTime = -1;
		if (primTimeLockBuffer != null && primTimeLockBuffer.getUnlockRemainingTime() > 0) primRemTime = primTimeLockBuffer.getUnlockRemainingTime(); 
		
		PeigLocalFactorTimeLock secTimeLockBuffer = new PeigLocalFactorTimeLock();
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), secSpid)) {
				secTimeLockBuffer = this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getTimeLock();
				break;
			} 
		}
		int secRemTime = -1;
		if (secTimeLockBuffer != null && secTimeLockBuffer.getUnlockRemainingTime() > 0) secRemTime = secTimeLockBuffer.getUnlockRemainingTime(); 
		if (primRemTime >= secRemTime) {
			displayLfIsLocked (primTimeLockBuffer);
		} else {
			displayLfIsLocked (secTimeLockBuffer);
		}
	}

	/**
	 * Looks only at the stored secret, not its id. A dummy secret from
	 * setCurrentDummyPeigSharedSecret therefore counts here, although
	 * isCurrentPeigSharedSecretEmpty still reports it empty.
	 */
	public boolean isPeigEncryption() {
		if (index < 0) return false;
		return (store.getLf().get(index).getPeigSharedSecret() != null);
	}

	/**
	 * Scans from the last factor down, so with duplicate ids the last matching factor is removed.
	 * A null name does nothing.
	 */
	public void recallLocalFactor(String lfName) throws Exception {
		if (lfName == null) return;
		for (int localFactor = this.getCurrentLfRecord().size()-1; localFactor >= 0; localFactor--) {
			if (lfName.equals(this.getCurrentLfRecord().get(localFactor).getLfId())){
				utils.removeLocalFactorData (localFactor);
				break;
			}
		}
	}

	/**
	 * True only when the personal factor sits at a positive list position; no personal factor
	 * gives false.
	 */
	public boolean isPersonalFactor() {
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return false;
		return (this.getPersonalFactorIndex() > 0);
	}

	public void setLocalFactorBufferMultiuse (int localFactor) {
		
		// An index past the end of the temporary list is ignored.
		if (localFactor >= store.getLf().get(index).getTmpLfRecord().size()) return;
		
		store.getLf().get(index).getTmpLfRecord().get(localFactor).setMultiUse(true);
	}

	public void resetLocalFactorBufferMultiuse (int localFactor) {
		
		if (localFactor >= store.getLf().get(index).getTmpLfRecord().size()) return;
		
		store.getLf().get(index).getTmpLfRecord().get(localFactor).setMultiUse(false); 
	}

	/**
	 * Clears the multi-use mark on every temporary record, so isLfLockedDual no longer skips the
	 * lock check for any factor.
	 */
	public void cleanLocalFactorBufferMultiuse () {
		
		if (store.getLf().get(index).getTmpLfRecord().isEmpty()) return;
		
		for (PeigLocalFactorTemporaryBaseRecord item: store.getLf().get(index).getTmpLfRecord()) {
			item.setMultiUse(false); 
		}
		
	}

	/**
	 * Maps the method attribute to the comfort or personal factor; any attribute other than
	 * POMP_USE_COMFORT_FACTOR selects the personal factor. The result carries the provider
	 * position only when the factor exists, a provider matches spid and that provider has a
	 * reference auth value. Every other case returns a fresh, unfilled PeigLocalFactorIndex.
	 */
	public PeigLocalFactorIndex getLocalFactorIndexByMethod(PeigObjectParameter objectMethodAttribute, char[] spid) {
		int spIndex;
		PeigLocalFactorIndex lfIndex = new PeigLocalFactorIndex();
		
		if(objectMethodAttribute == PeigObjectParameter.POMP_USE_COMFORT_FACTOR){
			lfIndex.setAuthVectorItem(AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR);
			lfIndex.setLocalFactorMethodAttribute(PeigObjectParameter.POMP_USE_COMFORT_FACTOR);
			lfIndex.setLocalFactorIndex(this.getComfortFactorIndex());
			
		}else {
			lfIndex.setAuthVectorItem(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
			lfIndex.setLocalFactorMethodAttribute(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR);
			lfIndex.setLocalFactorIndex(this.getPersonalFactorIndex());
		}
				
		// find provider index
		spIndex= Integer.MIN_VALUE;
		if (lfIndex.getLocalFactorIndex() != Integer.MIN_VALUE){
			// An empty factor list, or a factor position past its end, also yields an unfilled
			// index.
			if (this.getCurrentLfRecord().isEmpty()) return new PeigLocalFactorIndex();
			if (this.getCurrentLfRecord().size() <= lfIndex.getLocalFactorIndex()) return new PeigLocalFactorIndex();
			for (int i=0; i < this.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList().size(); i++) {
				if (Arrays.areEqual(spid, this.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList().get(i).getSpid())) {
					spIndex = i;
					break;
				}
			}
		}

		// Also reached when the chosen factor is absent, because the search above then never runs.
		if (spIndex==Integer.MIN_VALUE) return new PeigLocalFactorIndex();
		
		if (this.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList().get(spIndex).getReferenceAuthValue() == null) return new PeigLocalFactorIndex();
		lfIndex.setProviderIndex(spIndex);
		return lfIndex;
	}


	/**
	 * Same lookup as getLocalFactorIndexByMethod, but driven by the auth vector type. Types other
	 * than the comfort or personal factor return an unfilled index at once.
	 */
	public PeigLocalFactorIndex getLocalFactorIndexByAuthVector(AuthVectorType authVectorItem, char[] spid) {
		int spIndex;
		PeigLocalFactorIndex lfIndex = new PeigLocalFactorIndex();


		if (authVectorItem == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
			lfIndex.setAuthVectorItem(AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR);
			lfIndex.setLocalFactorMethodAttribute(PeigObjectParameter.POMP_USE_COMFORT_FACTOR);
			lfIndex.setLocalFactorIndex(this.getComfortFactorIndex());

		} else if (authVectorItem == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
			lfIndex.setAuthVectorItem(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
			lfIndex.setLocalFactorMethodAttribute(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR);
			lfIndex.setLocalFactorIndex(this.getPersonalFactorIndex());
		}else return new PeigLocalFactorIndex();

			// find provider index
			spIndex = Integer.MIN_VALUE;
			if (lfIndex.getLocalFactorIndex() != Integer.MIN_VALUE) {
				if (this.getCurrentLfRecord().isEmpty()) return new PeigLocalFactorIndex();
				if (this.getCurrentLfRecord().size() <= lfIndex.getLocalFactorIndex()) return new PeigLocalFactorIndex();
				for (int i = 0; i < this.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList().size(); i++) {
					if (Arrays.areEqual(spid, this.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList().get(i).getSpid())) {
						spIndex = i;
						break;
					}
				}
			}
			if (spIndex == Integer.MIN_VALUE) return new PeigLocalFactorIndex();

			if (this.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList().get(spIndex).getReferenceAuthValue() == null)
				return new PeigLocalFactorIndex();
			lfIndex.setProviderIndex(spIndex);
			return lfIndex;
	}


	/**
	 * Removes one aim. An unknown aim only has its display entry and browser controls dropped and
	 * returns PEIG_RC_NTD, and a veto from the synchronization helper returns PEIG_RC_HDE.
	 * Otherwise the removal runs between setAsked and resetAsked, with personal factor
	 * verification when one exists. finalLfUpdate and syncStore run whatever status comes back, so
	 * failures counted during verification are persisted.
	 */
	public synchronized PeigReturnCode removeTheAim(char[] theAim) throws Exception {
		PeigReturnCode status;
		
		PeigCoreIdRecord actIdRecord = findRecord(theAim);
		if (actIdRecord == null) {
			this.peigCore.getIO().deleteDisplaySP(theAim, index);
			boolean isDelete = this.peigCore.getMemory().deleteBrowserControls(theAim, index);
			// The browser-control update is only announced when something was actually deleted.
			if (isDelete) this.peigCore.getIO().bcUpdateInfo(new String(theAim), index);
			return PeigReturnCode.PEIG_RC_NTD;
		}
		
		if (!this.getEngine().getLocalFactorMain().getSynchro().isRemoveTheAimPossible(this.getEngine(), theAim)){
			return PeigReturnCode.PEIG_RC_HDE;	
		}
		
		this.getEngine().setAsked();
				
		PeigLocalFactorBaseRecord pf = control.getPersonalFactor();
		// Without a personal factor the removal runs without any verification.
		if (pf == null){
			status = removeTheAim(actIdRecord, theAim, null);
		}else{
			// Describes the existing personal factor, marked as not new, so the private overload
			// can find and verify it by its id.
			PeigLocalFactorExchange lf = null;
			lf = new PeigLocalFactorExchange();
			lf.setIsNew(false);
			lf.setLfId(pf.getLfId());
			lf.setLocalFactorTechnologyIndex(pf.getLocalFactorTechnologyIndex());
			lf.setLfDisplayName(pf.getLfDisplayName());
			status = removeTheAim(actIdRecord, theAim, lf);
		}		
		this.finalLfUpdate(actIdRecord);
		this.syncStore();
		this.getEngine().resetAsked();
		return status;
	}
	
	/**
	 * With lf set, refuses while any provider lock is active, then fetches the personal factor
	 * secret with the shortest buffer time and verifies it. Any verification failure is reported
	 * as PEIG_RC_KO. The removal is then broadcast to the aims and handed to the extension object,
	 * plus home-map cleanup when this PEIG has a home aim.
	 */
	private synchronized PeigReturnCode removeTheAim(PeigCoreIdRecord actIdRecord, char[] theAim, PeigLocalFactorExchange lf) throws Exception {
		
		PeigReturnCode status;
		
		if (lf != null){
			int localFactor = this.getLfRecordByName(lf.getLfId());
			byte[] lfSecret = null;
			
			if (this.isLfLockedByAnySp()){
				return PeigReturnCode.PEIG_RC_LLF;
			}
			
			this.cleanCurrentTmpLfRecord();
			PeigLocalFactorExchange tmpLf = utils.getPersonalFactorSecret(localFactor, getLocalFactorBufferTime(localFactor));
			if (tmpLf.getReturnCode() != PeigReturnCode.PEIG_RC_OK) {
				return tmpLf.getReturnCode();
			}
			lfSecret = tmpLf.getLocalFactorSecret();
			status = utils.secondaryVerifyLocalFactor (lfSecret, localFactor, null, null, null);
			if (status != PeigReturnCode.PEIG_RC_OK) {
				return PeigReturnCode.PEIG_RC_KO;
			}
		} else {
			status = PeigReturnCode.PEIG_RC_OK;
		}
		
		// One timestamp and one event id are shared by the broadcast record and doOneAimRemove, so
		// both describe the same removal event.
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		String eventId = PeigCryptoServices.generateUUID();
		

		List<PeigCoreAimIdRecord> aimIds = this.findSpids();
		// The broadcast happens only when aims exist and a real shared secret is set. Its status
		// then replaces the verification status as the return value.
		if (!aimIds.isEmpty() && !this.isCurrentPeigSharedSecretEmpty()){						
			List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord> ();
			List<PeigLocalFactorProviderRecord> spList = new ArrayList<PeigLocalFactorProviderRecord> ();
			for(PeigCoreAimIdRecord item: aimIds) {
				PeigLocalFactorProviderRecord spItem = new PeigLocalFactorProviderRecord();
				spItem.setSpid(item.getSpid());
				spItem.setAimUrl(item.getAimUrl());
				spList.add(spItem);
			}		
			PeigCoreActionRecord record = new PeigCoreActionRecord();
			record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			record.setSyncObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_REMOVED_AIM);
			record.addPeigTimestampParameter(timeStamp);
			record.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, eventId);
			record.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
			record.addActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID, theAim, actIdRecord.getAimUrl().toCharArray());
						
			sync.add(record);
			status = synchro.doBroadcastToAll(spList, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, null);
		}
		
		// Only an exception whose message is exactly the secondary communication error text,
		// trailing space included, is swallowed. Any other exception propagates out of
		// removeTheAim before finalLfUpdate runs.
		try {
			this.getEngine().getExtObject0().doOneAimRemove(this.getEngine(), actIdRecord, timeStamp, eventId.toCharArray(), false);
		} catch (Exception e) {
			if ("PEIG Core - secondary communication error ".equals(e.getMessage())){
				// ignore
			}else{
				throw e;
			}			
		}	
		
		// Home-map cleanup statuses other than OK or NTD are turned into an exception, which the
		// catch below rethrows.
		if (this.getEngine().getLocalFactorMain().isHomeAim()){
			try{
				PeigReturnCode stat = this.getEngine().getExtObject0().cleanupHomePeigMap(theAim, actIdRecord.getAimUrl(), actIdRecord, this.getEngine());
				if (stat != PeigReturnCode.PEIG_RC_OK && stat != PeigReturnCode.PEIG_RC_NTD){
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
			} catch (Exception e) {
				if ("PEIG Core - secondary communication error ".equals(e.getMessage())){
					// ignore
				}else{
					throw e;
				}
			}
		}
		
		return status;
	}

	/**
	 * Needs a non-negative index, both a stored home R3 URL and a stored home spid, and a memory
	 * record for that spid under the engine's index.
	 */
	public boolean isHomeAim() {

		if (index < 0) return false;
				
		if (store.getLf().get(index).getHomeAimR3Url() == null) return false;
		if (store.getLf().get(index).getHomeSpid() == null) return false;
		
		PeigCoreIdRecord actIdRecord= memory.findRecord(store.getLf().get(index).getHomeSpid(), peigCore.getEngine().getIndex());
		if (actIdRecord == null) return false;
		return true;
	}
	
	/**
	 * Matches spid against the stored home spid or the in-memory homeAimSpid, but only while
	 * isHomeAim holds.
	 */
	public boolean isMyHomeAim (char[] spid) {
		
		if (isHomeAim()) {
			
			if (Arrays.areEqual (spid, store.getLf().get(index).getHomeSpid())){
				return true;
			}
					
			if (homeAimSpid != null && 
				Arrays.areEqual (spid, homeAimSpid.toCharArray())){
				return true;
			}
		
			return false;
		}
		
		return false;
	}

	public char[] getMyHomeAimSpid(){
		return store.getLf().get(index).getHomeSpid();
	}

	public String getMyHomeAimR3Url(){
		return store.getLf().get(index).getHomeAimR3Url();
	}

	public String getMyHomeAimGuiUrl(){
		return store.getLf().get(index).getHomeAimGuiUrl();
	}

	public void setMyHomeAimGuiUrl(String url){
		store.getLf().get(index).setHomeAimGuiUrl(url);
	}

	/**
	 * Sets the GUI URL only when none is stored yet.
	 */
	public void setNewMyHomeAimGuiUrl(String url) {
		if (this.getMyHomeAimGuiUrl() == null) {
			store.getLf().get(index).setHomeAimGuiUrl(url);
		}
	}

	public void resetMyHomeAimGuiUrl() {
		store.getLf().get(index).setHomeAimGuiUrl(null);
	}

	public void setMyHomeAim(char[] homeAimSpid, String homeAimR3Url){
		store.getLf().get(index).setHomeSpid(homeAimSpid);
		store.getLf().get(index).setHomeAimR3Url(homeAimR3Url);
	}
	
	/**
	 * Writes the same two store fields as setMyHomeAim(char[], String).
	 */
	public void resetMyHomeAim(char[] homeAimSpid, String homeAimR3Url){
		store.getLf().get(index).setHomeSpid(homeAimSpid);
		store.getLf().get(index).setHomeAimR3Url(homeAimR3Url);
	}
	
	/**
	 * Takes home-aim settings from the first known aim whose profile mode is PASSIVE or ACTIVE. It
	 * falls back to actIdRecord's own profile when none qualifies or no aims exist. It returns
	 * quietly when the mode is NONE or actIdRecord is not the home aim, and throws when the
	 * record's URL differs from the home R3 URL, ignoring case. The store is written only if no
	 * home spid is stored yet, so the first home aim set stays.
	 */
	public void setMyHomeAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine){
		
		boolean isControlled=false;
		String hAimSpid=null;
		String hAimR3Url=null;
		String hAimGuiUrl=null;
		HomeAimMode homeAimMode=HomeAimMode.HOME_AIM_MODE_NONE;
 		
		List<PeigCoreAimIdRecord> aimIds = this.findSpids();
		if (aimIds != null && !aimIds.isEmpty()){
			
			for(PeigCoreAimIdRecord item: aimIds) {
				
				PeigCoreIdRecord idRecord=this.findRecord(item.getSpid());

				if (idRecord.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_PASSIVE || 
					idRecord.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_ACTIVE){

					// Only the first qualifying aim counts; later ones are ignored.
					if(isControlled==false){									
						isControlled =true;
						homeAimMode= idRecord.getSecurityProfile().getHomeAimMode();
						hAimSpid=idRecord.getSecurityProfile().getHomeAimSpid();
						hAimR3Url=idRecord.getSecurityProfile().getHomeAimR3Url();
						hAimGuiUrl=idRecord.getSecurityProfile().getHomeAimGuiUrl();
					}									
				}
			}

			if (isControlled==false) {
				isControlled =true;			
				homeAimMode= actIdRecord.getSecurityProfile().getHomeAimMode();
				hAimSpid=actIdRecord.getSecurityProfile().getHomeAimSpid();
				hAimR3Url=actIdRecord.getSecurityProfile().getHomeAimR3Url();
				hAimGuiUrl=actIdRecord.getSecurityProfile().getHomeAimGuiUrl();
			}

		}else{		
			isControlled =true;			
			homeAimMode= actIdRecord.getSecurityProfile().getHomeAimMode();
			hAimSpid=actIdRecord.getSecurityProfile().getHomeAimSpid();
			hAimR3Url=actIdRecord.getSecurityProfile().getHomeAimR3Url();
			hAimGuiUrl=actIdRecord.getSecurityProfile().getHomeAimGuiUrl();			
		}

		if (homeAimMode == HomeAimMode.HOME_AIM_MODE_NONE) return; 
		// Whenever the mode is not NONE, the chosen profile must carry a home spid, since
		// toCharArray on null throws.
		if (!Arrays.areEqual (actIdRecord.getSpid(), hAimSpid.toCharArray())) return;
		if (!actIdRecord.getAimUrl().equalsIgnoreCase(hAimR3Url)){
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		if (store.getLf().get(index).getHomeSpid() == null){
			store.getLf().get(index).setHomeSpid (Arrays.clone(hAimSpid.toCharArray()));	
			store.getLf().get(index).setHomeAimR3Url (hAimR3Url);
			store.getLf().get(index).setHomeAimGuiUrl(hAimGuiUrl);
		}
		
	}
	

	/**
	 * Reads the replica home-aim parameters of the current action into the in-memory fields only.
	 * NO_HOME_AIM_REPLICA clears isHomeAimReplica, but a REPLICA_HOME_AIM_SPID parameter sets it
	 * back to true. The R3 URL is read as that parameter's secondary value.
	 */
	public void setReplicaHomeAimParams(PeigCoreEngine engine) {
		
		if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_NO_HOME_AIM_REPLICA)){
			isHomeAimReplica = false;
		}
		
		if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)){
			return;
		}
		isHomeAimReplica = true;
		homeAimSpid = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
		homeAimR3Url = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
		homeAimGuiUrl = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL);
	}

	/**
	 * Parses the same parameters as setReplicaHomeAimParams and then persists them. A replica that
	 * expects a home aim but has no spid from the input and no stored home aim is rejected with an
	 * exception. With a spid, the spid, R3 URL and GUI URL are written to the store.
	 */
	public void setReplicaHomeAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
		
		if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_NO_HOME_AIM_REPLICA)){
			isHomeAimReplica = false;
		}
		
		if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)){
			homeAimSpid = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
			homeAimR3Url = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
			homeAimGuiUrl = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL);
			isHomeAimReplica = true;
		}
		
		if (isHomeAimReplica && homeAimSpid == null && !this.isHomeAim()){
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		if (isHomeAimReplica && homeAimSpid != null){
			store.getLf().get(index).setHomeSpid (Arrays.clone(homeAimSpid.toCharArray()));
			store.getLf().get(index).setHomeAimR3Url (homeAimR3Url);
			store.getLf().get(index).setHomeAimGuiUrl(homeAimGuiUrl);			
		}
	}

	/**
	 * Updates the in-memory and stored home-aim values together. After a direct init, the engine's
	 * temporary id record is also deleted.
	 */
	public void changeMyHomeAim(PeigCoreIdRecord actIdRecord, char[] newHomeAimSpid, String newHomeAimR3Url, String newHomeAimGuiUrl) throws Exception {
		
		homeAimSpid = new String(newHomeAimSpid);
		homeAimR3Url = newHomeAimR3Url;
		homeAimGuiUrl = newHomeAimGuiUrl;
		
		store.getLf().get(index).setHomeSpid (Arrays.clone(newHomeAimSpid));	
		store.getLf().get(index).setHomeAimR3Url (newHomeAimR3Url);
		store.getLf().get(index).setHomeAimGuiUrl (newHomeAimGuiUrl);
		
		if (peigCore.wasDirectInit()){
			peigCore.getEngine().getActIdRecord().deleteTmpIdRecord(this);
		}
	}

	/**
	 * Returns a clone of the first non-null reference value among providers matching spid. It
	 * returns null when the factor list is empty, no provider matches, or every match has none.
	 * localFactor must be a valid position.
	 */
	byte[] getReferenceValue (int localFactor, char[] spid) {

		if (this.getCurrentLfRecord().isEmpty()) return null;

		byte[] reference = null;
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), spid)) {
				reference = Arrays.clone(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getReferenceAuthValue());
				if (reference != null) {
					return reference;
				}
			} 
		}
		
		return reference;
	}

	/**
	 * Queues the decrypted message on the engine as an input auth vector, with lfId kept as the
	 * secondary index.
	 */
	public void prepareLfVerification (PeigCoreEngine engine, AuthVectorType vectorIndexType, byte[] decryptMess, int lfId) {

		PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector ();
		inputAuthItem.setType (vectorIndexType);
		inputAuthItem.setAuthValue (decryptMess);
		inputAuthItem.setSecondaryIndex (lfId);
        engine.addInputAuthVector (inputAuthItem);
	}

	/**
	 * Position of the first factor whose id equals lfName, or Integer.MIN_VALUE for a null name,
	 * an empty list or no match.
	 */
	public int getLfRecordByName(String lfName) {
		
		if (lfName == null) return Integer.MIN_VALUE;
		
		List<PeigLocalFactorBaseRecord> lfRecord = this.getCurrentLfRecord(); 
		if (lfRecord.isEmpty()) return Integer.MIN_VALUE;
		for (int j=0; j < lfRecord.size(); j++) {
			if (lfName.equals(lfRecord.get(j).getLfId())) {
				return j;
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Buffer time of the first provider matching spid; 0 when there is no personal factor or no
	 * match.
	 */
	int getLocalFactorBufferTime (int localFactor, char[] spid) {
		
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return 0;
		
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), spid)) {
				return this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getLocalFactorBufferTime();
			} 
		}
		
		return 0;
	}

	/**
	 * Shortest buffer time among all providers of the factor; 0 when the factor has no providers
	 * or there is no personal factor. Example: providers with 300 and 120 give 120.
	 */
	public int getLocalFactorBufferTime (int localFactor) {
		
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return 0;
		
		int delay = Integer.MAX_VALUE;
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) {
			if (delay > this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getLocalFactorBufferTime()) {
				delay = this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getLocalFactorBufferTime();
			}
		}
		if (delay == Integer.MAX_VALUE) return 0;
		return delay;
	}

	/**
	 * Only an index of exactly Integer.MIN_VALUE counts as having no LF here.
	 */
	boolean isAnyLf() {
		if (index <= Integer.MIN_VALUE) return false;
		return !getCurrentLfRecord().isEmpty();
	}
	
	/**
	 * Picks the provider lock with the longest positive remaining unlock time; null when no lock
	 * has any time left. Example: remaining times 0, 40 and 15 select the lock with 40.
	 */
	PeigLocalFactorTimeLock getMaxTimeLock (List<PeigLocalFactorProviderRecord> lfProviderRecord) {
		
		PeigLocalFactorTimeLock maxTimeLock = new PeigLocalFactorTimeLock();
		int remTime = Integer.MIN_VALUE;
		for (PeigLocalFactorProviderRecord peigLocalFactorProviderRecord : lfProviderRecord) {
			PeigLocalFactorTimeLock timeLockBuffer = peigLocalFactorProviderRecord.getTimeLock();
			if (timeLockBuffer.getUnlockRemainingTime() > 0 && remTime < timeLockBuffer.getUnlockRemainingTime()){
				remTime = timeLockBuffer.getUnlockRemainingTime();
				maxTimeLock = timeLockBuffer;
			}
		}
		if (remTime == Integer.MIN_VALUE) return null;
		return maxTimeLock;
	}
	
	/**
	 * Walks every non-replica factor. At the first provider lock that reports locked, it shows the
	 * longest lock of that factor and returns true. Each check uses the engine's spid and home
	 * spid with the last isLocked argument true, whereas isLfLockedDual passes false.
	 */
	public boolean isLfLockedByAnySp() throws Exception {
		
		if (store.getLf().isEmpty()) return false;
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return false;

		for (PeigLocalFactorBaseRecord item: getCurrentLfRecord()) {
			if (item.getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
				List<PeigLocalFactorProviderRecord> lfProviderRecord = item.getSpRecordList();
				for (PeigLocalFactorProviderRecord peigLocalFactorProviderRecord : lfProviderRecord) {
					PeigLocalFactorTimeLock timeLockBuffer = peigLocalFactorProviderRecord.getTimeLock();
					if (timeLockBuffer.isLocked(isReplicaTimeLockFlag, item, this.getEngine().getSpidLf(), this.getMyHomeAimSpid(), true)){
						this.displayLfIsLocked(this.getMaxTimeLock(lfProviderRecord));
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Without a real shared secret, as judged by isCurrentPeigSharedSecretEmpty, the message is
	 * returned as a plain copy. Otherwise it is encrypted with the shared secret, using the
	 * algorithms and key length of the local security profile.
	 */
	public byte[] doPeigPrimaryEncryption(byte[] clearMessg) throws Exception {
				
		byte[] encryptedMessage = null;
		
		if (this.isCurrentPeigSharedSecretEmpty()) {
			encryptedMessage = Arrays.clone(clearMessg);
			
		} else {
			encryptedMessage = PeigCoreMath.doLfSyncEncrypt(clearMessg, this.getCurrentPeigSharedSecret(),
					localSecurityProfile.getLfSecretSyncHmacAlgorithm(),
					localSecurityProfile.getLfSecretSyncEncryptionAlgorithm(),
					localSecurityProfile.getLfInternalPrimaryKeyLength(),
					null, Long.MIN_VALUE, localSecurityProfile.getLocalFactorCoding());
		}
		return encryptedMessage;
	}

	List<char[]> getSxSpid() {
		return this.sxSpid;
	}

	public void addSxSpid(char[] sxSpid) {
		this.sxSpid.add(sxSpid);
	}

	/**
	 * Clears the stored home spid and R3 URL but leaves the GUI URL, and has the control helper
	 * remove all replica factors.
	 */
	public void resetMyHomeAim() {
		store.getLf().get(index).setHomeSpid (null);	
		store.getLf().get(index).setHomeAimR3Url (null);
		this.control.removeAllReplicaFactors();
	}

	public PeigLocalSecurityProfile getLocalSecurityProfile() {
		return localSecurityProfile;
	}

	/**
	 * Reference id of the first provider matching spid that has one. It returns Integer.MIN_VALUE
	 * when there is no personal factor, no provider matches, or the matches have no reference id.
	 */
	public int getReferenceId(int localFactor, char[] spid, boolean timeLock) {
		
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return Integer.MIN_VALUE;
		
		int reference = Integer.MIN_VALUE;
		for (int j=0; j < this.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getSpid(), spid)) {
				reference = this.getCurrentLfRecord().get(localFactor).getSpRecord(j).getReferenceId();
				if (reference != Integer.MIN_VALUE) return reference;
			} 
		}
		
		return reference;
	}

	/**
	 * Expects a filled index from getLocalFactorIndexByMethod or getLocalFactorIndexByAuthVector.
	 */
	public boolean isLfReference(PeigLocalFactorIndex lfIndex) {
		return this.getCurrentLfRecord().get(lfIndex.getLocalFactorIndex()).getSpRecordList().get(lfIndex.getProviderIndex()).getReferenceAuthValue() != null;
	}
	
	/**
	 * True only when a replica spid is stored and it differs from spid.
	 */
	public boolean isOtherReplicaAimSpid(char[] spid) {
		if (index < 0) return false;
		PeigLocalFactorMemRecord rec = store.getLf().get(index);
		char[] rep = rec.getReplicaAimSpid();
		if (rep == null) return false;
		return !Arrays.areEqual(rep, spid);
	}

	public void setReplicaAimSpid (char[] spid, ReplicaType rType) {
		store.getLf().get(index).setReplicaAimSpid (spid);
		store.getLf().get(index).setReplicaType (rType);
	}

	public void clearReplicaAimSpid () {
		store.getLf().get(index).setReplicaAimSpid(null);
		store.getLf().get(index).setReplicaType(ReplicaType.REPLICA_TYPE_UNKNOWN);	
	}
	
	public char[] getReplicaAimSpid () {
		return store.getLf().get(index).getReplicaAimSpid();
	}

	/**
	 * Providers with AUTH_VECTOR_UNUSED, such as the placeholders finalLfUpdate adds for failing
	 * aims, do not count as holding the personal factor.
	 */
	public boolean isPersonalFactor(char[] spid) {

		if (this.getCurrentLfRecord().isEmpty()) return false;
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return false;
		for (int j=0; j < this.getPersonalFactorRecord().getSpRecordList().size(); j++) { 
			if (Arrays.areEqual(this.getPersonalFactorRecord().getSpRecord(j).getSpid(), spid) && 
				this.getPersonalFactorRecord().getSpRecord(j).getAuthVectorType() != AuthVectorType.AUTH_VECTOR_UNUSED) {
				return true;
			} 
		}
		
		return false;
	}
	
	/**
	 * Collects every unconfirmed LF sync event into one confirmation record and marks each one
	 * confirmed along the way, so a repeat call returns null until new events arrive. It also
	 * returns null when there are no events, when update reports a newer PEIG, or when nothing was
	 * pending.
	 */
	public synchronized PeigCoreActionRecord getLfConfirmation () {
		
		if (store.getEvent().isEmpty()) return null;
		
		if (update.isNewerPeig()) return null;
				
		PeigCoreActionRecord confirm = new PeigCoreActionRecord();
		confirm.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		confirm.setAction(PeigObjectMethod.POM_CONFIRM_LF_SYNCHRONIZATION);
		
		boolean isItem=false;
		
		synchronized(this){
		
		for (int i=0; i < store.getEvent().size(); i++) {
			if (!store.getEvent().get(i).isConfirmed() &&
				store.getEvent().get(i).getType() == PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_LF_SYNC){
				confirm.addSyncConfirmation (store.getEvent().get(i).getId(), store.getEvent().get(i).getTimeStamp());
				store.getEvent().get(i).setConfirmed(true);
				isItem=true;
			}
		}
		
		}
		
		if (isItem) {
			return confirm;
		}else{
			return null;
		}
	}

	/**
	 * Confirms one given event whatever its current state, and marks it confirmed.
	 */
	public PeigCoreActionRecord getLfReconfirmation (PeigCoreEventRecord event) {
				
		PeigCoreActionRecord confirm = new PeigCoreActionRecord();
		confirm.setObjectType(EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
		confirm.setAction(PeigObjectMethod.POM_CONFIRM_LF_SYNCHRONIZATION);
		confirm.addSyncConfirmation (event.getId(), event.getTimeStamp());
		event.setConfirmed(true);
		
		return confirm;
	}

	/**
	 * Uses the personal factor's position in the persisted list to index the temporary list. This
	 * relies on the two lists being aligned by the constructor.
	 */
	public boolean isPfMultiuse() {
		if (store.getLf().get(index).getTmpLfRecord().isEmpty()) return false;
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return false;
		
		return store.getLf().get(index).getTmpLfRecord().get(this.getPersonalFactorIndex()).isMultiUse();
	}

	/**
	 * Drops the shared secret only once no aims remain. The id goes back to Long.MIN_VALUE so the
	 * secret reads as empty.
	 */
	public void resetPeigSharedSecret() {
		List<PeigCoreAimIdRecord> aimIds = this.findSpids();
		if ((aimIds == null || aimIds.isEmpty()) && !this.isCurrentPeigSharedSecretEmpty()){
			this.setCurrentPeigSharedSecret(null);
			this.setCurrentPeigSharedSecretId(Long.MIN_VALUE);
		}
	}

	public ReplicaType getReplicaType () {
		return store.getLf().get(index).getReplicaType();
	}
	
// Store interface
	
	public List<PeigLocalFactorBaseRecord> getCurrentLfRecord() {
		// Each accessor below resolves the current store entry afresh through index.
		return store.getLf().get(index).getLFRecord();
	}
	
	@Deprecated
	public void dumpCurrentLfRecord() {
		
		Log.e("## dumpCurrentLfRecord index: " + index + " size " + store.getLf().get(index).getLFRecord().size());
		
		for (int i = 0; i < store.getLf().get(index).getLFRecord().size(); i++) {
			for (PeigLocalFactorProviderRecord item2: store.getLf().get(index).getLFRecord().get(i).getSpRecordList()) {
				Log.e("CurrentLfRecord list SPID: " + 
						new String(item2.getSpid()) + 
						" aType: " + item2.getAuthVectorType() + 
						" aTech: " + item2.getLocalFactorType() + 
						" rfId: " + item2.getReferenceId() +
						" rfValue " + (item2.getReferenceAuthValue() != null ? "set" : "null") +
						" rfIndex: " + i);
			}
		}
	}
	
	public void setCurrentLfRecord(List<PeigLocalFactorBaseRecord> record) {
		store.getLf().get(index).setLFRecord(record);
	}
	
	public byte[] getCurrentPeigSharedSecret() {
		return store.getLf().get(index).getPeigSharedSecret();
	}
	
	/**
	 * Empty means no secret or an id of Long.MIN_VALUE, so a dummy secret still reads as empty.
	 */
	public boolean isCurrentPeigSharedSecretEmpty() {
		return (store.getLf().get(index).getPeigSharedSecret() == null || store.getLf().get(index).getPeigSharedSecretId() == Long.MIN_VALUE);
	}
	
	/**
	 * The secret is cloned before being stored.
	 */
	public void setCurrentPeigSharedSecret(byte[] secret) {
		store.getLf().get(index).setPeigSharedSecret(Arrays.clone(secret));
	}
	
	public List<PeigLocalFactorSecretArchiveRecord> getCurrentPeigSharedSecretArchive() {
		return store.getLf().get(index).getPeigSharedSecretArchive();
	}
	
	public void addCurrentPeigSharedSecretArchive(PeigLocalFactorSecretArchiveRecord record) {
		store.getLf().get(index).addPeigSharedSecretArchiveItem(record);
	}
	
	public void clearCurrentPeigSharedSecretArchive() {
		store.getLf().get(index).clearPeigSharedSecretArchive();
	}
	
	public long getCurrentPeigSharedSecretId() {
		return store.getLf().get(index).getPeigSharedSecretId();
	}
	
	public void setCurrentPeigSharedSecretId(long id) {
		store.getLf().get(index).setPeigSharedSecretId(id);
	}
	
	/**
	 * Stores a random secret of the profile's primary key length with id Long.MIN_VALUE. After
	 * this, isCurrentPeigSharedSecretEmpty keeps reporting true, while isPeigEncryption reports
	 * true.
	 */
	public void setCurrentDummyPeigSharedSecret() throws Exception {			
		final PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
		sProf.setRandomStringLength (localSecurityProfile.getLfInternalPrimaryKeyLength());
		store.getLf().get(index).setPeigSharedSecret (PeigCoreMath.getNewRs(sProf));
		store.getLf().get(index).setPeigSharedSecretId (Long.MIN_VALUE);
	}
	
	public List<PeigLocalFactorTemporaryBaseRecord> getCurrentTmpLfRecord() {
		return store.getLf().get(index).getTmpLfRecord();
	}
	
	/**
	 * Folds this operation's time-lock buffers into the persisted provider locks of actIdRecord's
	 * aim and of the other providers, with buffer positions matching factor positions. Afterwards,
	 * a used factor without failures is confirmed locally and on the other aims. A used factor
	 * with failures has every cached temporary secret wiped. With no failure at all, the temporary
	 * records are refreshed.
	 */
	public void finalLfUpdate(PeigCoreIdRecord actIdRecord) throws Exception {
		
		boolean isPfUsed = false;
		boolean isCfUsed = false;
		boolean isLfFailure = false;
		for (int i = 0; i < timeLock.size(); i++) {
			// A positive last attempt time in any buffer marks the factor named by reallyUsedLF as
			// used. This check precedes the failure branch, so a personal factor used in the same
			// buffer is already known there.
			if (timeLock.get(i).getLastAttempTime() > 0) {
				if (reallyUsedLF == LocalFactorIndex.PERSONAL_FACTOR) isPfUsed = true;
				if (reallyUsedLF == LocalFactorIndex.COMFORT_FACTOR) isCfUsed = true;
			}
			if (timeLock.get(i).getSpFailureCount() > 0) {
				isLfFailure = true;
				
				// Buffers beyond the factor list count as failures but change no record.
				if (i < this.getCurrentLfRecord().size()){
					
					// An aim without a provider record on this factor gets an UNUSED placeholder,
					// whose lock is seeded from the other providers by getNewTimeLock, so the
					// failure below can be charged to it.
					if (!this.getCurrentLfRecord().get(i).isSpRecordBySpid(actIdRecord.getSpid())){
						int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
						PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
						PeigLocalFactorTimeLock newTimeLock = getNewTimeLock (this.getCurrentLfRecord().get(i), actIdRecord);
						newSP.setSpid(actIdRecord.getSpid());
						newSP.setTimeLock(newTimeLock);
						newSP.setExtObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());
						newSP.setAuthVectorType(AuthVectorType.AUTH_VECTOR_UNUSED);
						this.getCurrentLfRecord().get(i).addSpRecord(newSP, false);
					}
														
					// Example: buffer 1 holds one failure and last attempt 900. The provider
					// matching actIdRecord gets its own failure count raised and the others get
					// their other-aim count raised, and all take last attempt 900.
					for (int j=0; j < this.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
						if (Arrays.areEqual(actIdRecord.getSpid(), this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getSpid())) {
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().incrementSpFailureCount();
							if (timeLock.get(i).getLastAttempTime() > 0) {
								this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().setLastAttempTime(timeLock.get(i).getLastAttempTime());
							}
						} else {
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().incrementOtherSpFailureCount();
							if (timeLock.get(i).getLastAttempTime() > 0) {
								this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().setLastAttempTime(timeLock.get(i).getLastAttempTime());
							}
						}
					}
					// A personal factor failure also charges the comfort factor's providers the
					// same way, when a comfort factor exists.
					if (isPfUsed && this.getComfortFactorIndex() != Integer.MIN_VALUE && this.getCurrentLfRecord().size() > this.getComfortFactorIndex()) {
						for (int j=0; j < this.getComfortFactorRecord().getSpRecordList().size(); j++) {
							if (Arrays.areEqual(actIdRecord.getSpid(), this.getComfortFactorRecord().getSpRecordList().get(j).getSpid())) { 
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().incrementSpFailureCount();
								if (timeLock.get(i).getLastAttempTime() > 0) {
									this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().setLastAttempTime(timeLock.get(i).getLastAttempTime());
								}
							} else {
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().incrementOtherSpFailureCount();
								if (timeLock.get(i).getLastAttempTime() > 0) {
									this.getCurrentLfRecord().get(this.getComfortFactorIndex()).getSpRecordList().get(j).getTimeLock().setLastAttempTime(timeLock.get(i).getLastAttempTime());
								}
							}
						}
					}
				}
			}
		}
		if ((isPfUsed || isCfUsed) && !isLfFailure) {
			confirmLFSuccess(actIdRecord.getSpid());
			confirmSuccessOther(actIdRecord.getSpid());
		}
		
		if ((isPfUsed || isCfUsed) && isLfFailure) {
			// Every cached temporary secret is wiped after a failed use.
			if (store.getLf().get(index).getTmpLfRecord().isEmpty()) return;
			for (PeigLocalFactorTemporaryBaseRecord item: store.getLf().get(index).getTmpLfRecord()) {
				item.resetLocalFactorSecret(); 
			}
		}
		
		// The refresh runs only when nothing failed, including when no factor was used at all.
		if (!isLfFailure) {
			if (this.getCurrentLfRecord().isEmpty()) return;
			for (int i = 0; i < this.getCurrentLfRecord().size(); i++) {
				// A factor with no providers ends the whole refresh, so later factors are not
				// refreshed either.
				if (this.getCurrentLfRecord().get(i).getSpRecordList().isEmpty()) return;
				
				// For the home aim, only its own provider's refresh flag counts. For other aims,
				// any provider with refresh disabled disables it. The temporary record is
				// refreshed with the factor's shortest buffer time.
				boolean isRefreshEnabled = true;
				for (int j = 0; j < this.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
					
					if (this.isMyHomeAim(actIdRecord.getSpid())) {
						if (Arrays.areEqual(actIdRecord.getSpid(), this.getCurrentLfRecord().get(i).getSpRecord(j).getSpid())) {
							isRefreshEnabled = this.getCurrentLfRecord().get(i).getSpRecord(j).isLocalFactorBufferRefreshEnabled();
						}
					} else {
						if (!this.getCurrentLfRecord().get(i).getSpRecord(j).isLocalFactorBufferRefreshEnabled()) isRefreshEnabled = false;						
					}
				}
				// Only positions that exist in the temporary list are refreshed.
				if (this.getCurrentTmpLfRecord().size() > i) this.getCurrentTmpLfRecord().get(i).refreshLf(isRefreshEnabled, getLocalFactorBufferTime(i));
			}
		}
	}
	
	/**
	 * Clears lock state after a success, for the factor kind in reallyUsedLF. The provider
	 * matching spid loses its own failure count, and its last attempt time is set to -1. The other
	 * providers lose their other-aim failure count. Temporary records are confirmed, and the
	 * factor's success time is stamped. After a personal factor success, the comfort factor's
	 * providers are cleared the same way.
	 */
	void confirmLFSuccess(char[] spid) {
		if (reallyUsedLF == LocalFactorIndex.PERSONAL_FACTOR) {
			for (int i = 0; i < this.getCurrentLfRecord().size(); i++) {
				if (this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA &&
					this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
				
					for (int j = 0; j < this.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
						if (Arrays.areEqual(spid, this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getSpid())) { 
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().clearSpFailureCount();
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().setLastAttempTime(-1L);
						} else {
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().clearOtherSpFailureCount();
						}
						if (i < this.getCurrentTmpLfRecord().size()) {
							this.getCurrentTmpLfRecord().get(i).confirmLf();
						}
					}
					long successVerificationTime = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
					this.getCurrentLfRecord().get(i).setSuccessVerificationTime(successVerificationTime);
					
					if (this.getComfortFactorIndex() != Integer.MIN_VALUE && this.getCurrentLfRecord().size() > this.getComfortFactorIndex()) {
						for (int j=0; j < this.getComfortFactorRecord().getSpRecordList().size(); j++) {
							if (Arrays.areEqual(spid, this.getComfortFactorRecord().getSpRecordList().get(j).getSpid())) { 
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().clearSpFailureCount();
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().setLastAttempTime(-1L);
							} else {
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().clearOtherSpFailureCount();
							}
							if (this.getCurrentTmpLfRecord().size() > this.getComfortFactorIndex() + 1) {
								if (j == this.getComfortFactorIndex()) {
									this.getTmpComfortFactorRecord().confirmLf();
								}
							}
							this.getComfortFactorRecord().setSuccessVerificationTime(successVerificationTime);
						}
					}
				}
			}
		}
		// The comfort factor kinds here are BT device, face id, fingerprint and NFC tag, matching
		// getComfortFactorIndex.
		if (reallyUsedLF == LocalFactorIndex.COMFORT_FACTOR) {
			for (int i = 0; i < this.getCurrentLfRecord().size(); i++) {
				if (this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE ||
					this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID ||
					this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID ||
					this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_NFC_TAG) {
					for (int j = 0; j < this.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
						if (Arrays.areEqual(spid, this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getSpid())) { 
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().clearSpFailureCount();
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().setLastAttempTime(-1L);
						} else {
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().clearOtherSpFailureCount();
						}
						if (i < this.getCurrentTmpLfRecord().size()) {
							this.getCurrentTmpLfRecord().get(i).confirmLf();
						}
					}
					long successVerificationTime = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
					this.getCurrentLfRecord().get(i).setSuccessVerificationTime(successVerificationTime);
				}
			}
		}
	}
	
	/**
	 * Decides whether the success also clears lock state for every provider. For the home aim it
	 * does so directly. Any other aim is added to the utils verified-aim list, and the cached
	 * secret of the used factor is verified again through secondaryVerifyLocalFactor, with primary
	 * error transfer switched off. On PEIG_RC_OK, all providers are cleared.
	 */
	void confirmSuccessOther(char[] spid) throws Exception {
		if (this.getPersonalFactorIndex() == Integer.MIN_VALUE) return;
		boolean confirmAll = false;
		if (this.isMyHomeAim(spid)) {
			confirmAll = true;
		} else {
			peigCore.getEngine().setPrimaryErrorTransfer(false);
			// The spid is listed before the check, so it stays in the verified-aim list whether or
			// not verification succeeds.
			utils.secondaryLfVerifiedAimList.add(new String(spid));
			PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
			if (reallyUsedLF == LocalFactorIndex.PERSONAL_FACTOR) status = utils.secondaryVerifyLocalFactor(this.getTmpPersonalFactorRecord().getLocalFactorSecret(), this.getPersonalFactorIndex(), null, null, peigCore.getEngine());
			if (reallyUsedLF == LocalFactorIndex.COMFORT_FACTOR) status = utils.secondaryVerifyLocalFactor(this.getTmpComfortFactorRecord().getLocalFactorSecret(), this.getComfortFactorIndex(), null, null, peigCore.getEngine());
			if (status == PeigReturnCode.PEIG_RC_OK) {
				confirmAll = true;
			} 
		}
		if (confirmAll) {
			// After a personal factor success, every provider's counts and last attempt time are
			// cleared, the comfort factor's providers included.
			if (reallyUsedLF == LocalFactorIndex.PERSONAL_FACTOR) {
				for (int i = 0; i < this.getCurrentLfRecord().size(); i++) {
					if (this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
						for (int j = 0; j < this.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().clearSpFailureCount();
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().setLastAttempTime(-1L);
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().clearOtherSpFailureCount();
						}
						long successVerificationTime = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
						this.getCurrentLfRecord().get(i).setSuccessVerificationTime(successVerificationTime);
						if (this.getComfortFactorIndex() != Integer.MIN_VALUE && this.getCurrentLfRecord().size() > this.getComfortFactorIndex()) {
							for (int j=0; j < this.getComfortFactorRecord().getSpRecordList().size(); j++) {
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().clearSpFailureCount();
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().setLastAttempTime(-1L);
								this.getComfortFactorRecord().getSpRecordList().get(j).getTimeLock().clearOtherSpFailureCount();
							}
							this.getComfortFactorRecord().setSuccessVerificationTime(successVerificationTime);
						}
					}
				}
			}
			// After a comfort factor success, own counts and last attempt times are cleared, while
			// other-aim counts are left as they are.
			if (reallyUsedLF == LocalFactorIndex.COMFORT_FACTOR) {
				for (int i = 0; i < this.getCurrentLfRecord().size(); i++) {
					if (this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE ||
						this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID ||
						this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID ||
						this.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_NFC_TAG) {
						for (int j = 0; j < this.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().clearSpFailureCount();
							this.getCurrentLfRecord().get(i).getSpRecordList().get(j).getTimeLock().setLastAttempTime(-1L);
						}
					}
				}
			}
		}
	}
	
	public void cleanCurrentTmpLfRecord() {
		if (store.getLf().get(index).getTmpLfRecord().isEmpty()) return;
		
		for (PeigLocalFactorTemporaryBaseRecord item: store.getLf().get(index).getTmpLfRecord()) {
			item.resetLocalFactorSecret(); 
		}
	}
	
	PeigLocalFactorMemRecord getCurrentLfMemRecord() {
		return store.getLf().get(index);
	}
	
	/**
	 * Persists the store and returns its result code.
	 */
	public int syncStore() {
		return store.syncStore();
	}
	
	boolean isStoreEmpty() {
		return memory.isEmpty(this.peigIndex);
	}

	
// COM Interface
	
	PeigLocalFactorExchange getNewPersonalFactor() {
		// Asks the IO layer for a new personal factor under the local security profile.
		return coreIO.getNewPersonalFactor(this.localSecurityProfile, index);
	}
	
	/**
	 * On success, marks the personal factor as really used and sets an implicit failure on the
	 * buffer at localFactor, which finalLfUpdate later reads. The buffer list grows with fresh
	 * buffers when needed. Example: with four buffers and localFactor 5, buffers 4 and 5 are added
	 * and only buffer 5 is marked.
	 */
	PeigLocalFactorExchange getPersonalFactor(PeigLocalFactorBaseRecord lfBaseRecord, int localFactor){
		PeigLocalFactorExchange lf = coreIO.getPersonalFactor(lfBaseRecord, index);
		if (lf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) {
			reallyUsedLF = LocalFactorIndex.PERSONAL_FACTOR;
			if (localFactor >= this.timeLock.size()) {
				for (int i = this.timeLock.size(); i <= localFactor; i++) {
					PeigLocalFactorTimeLock rec = new PeigLocalFactorTimeLock();
					
					if (i == localFactor) {
						rec.setImplicitFailure();
					}
					timeLock.add(rec);
				}
			} else {
				this.timeLock.get(localFactor).setImplicitFailure();
			}
		}
		return lf;
	}
	
	/**
	 * A comfort request answered with a picture keyboard is treated as a personal factor use and
	 * marks the buffer at personalFactor. Any other technology marks the comfort buffer at
	 * localFactor. Buffers are grown as in getPersonalFactor.
	 */
	PeigLocalFactorExchange getComfortFactor(PeigLocalFactorBaseRecord lfBaseRecord, PeigLocalFactorBaseRecord personalRecord, int localFactor, int personalFactor){
		PeigLocalFactorExchange lf = coreIO.getComfortFactor(lfBaseRecord, personalRecord, index);
		if (lf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) {
			if (lf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD){
				reallyUsedLF = LocalFactorIndex.PERSONAL_FACTOR;
				if (personalFactor >= this.timeLock.size()) {
					for (int i = this.timeLock.size(); i <= personalFactor; i++) {
						PeigLocalFactorTimeLock rec = new PeigLocalFactorTimeLock();
						if (i == personalFactor) {
							rec.setImplicitFailure();
						}
						timeLock.add(rec);
					}
				} else {
					this.timeLock.get(personalFactor).setImplicitFailure();
				}
			} else {
				reallyUsedLF = LocalFactorIndex.COMFORT_FACTOR;
				if (localFactor >= this.timeLock.size()) {
					for (int i = this.timeLock.size(); i <= localFactor; i++) {
						PeigLocalFactorTimeLock rec = new PeigLocalFactorTimeLock();
						if (i == localFactor) {
							rec.setImplicitFailure();
						}
						timeLock.add(rec);
					}
				} else {
					this.timeLock.get(localFactor).setImplicitFailure();
				}
			}
		}
		return lf;
	}
	
	PeigLocalFactorExchange getNewComfortFactor (List<LocalFactorTechnology> technologies) {
		
		return coreIO.getNewComfortFactor (technologies, this.localSecurityProfile, index);
	}

	List<LocalFactorTechnology> getAvailableComfortFactorTechnology () {
		
		return coreIO.getAvailableComfortFactorTechnology (index);
	}

	boolean isBtDeviceVisible() {
		return coreIO.isBtDeviceVisible(index);
	}

	boolean isEmptyLf() {
		// True only when index equals Integer.MIN_VALUE.
		return index <= Integer.MIN_VALUE;
	}
	
	/**
	 * True when any factor is not a replica factor.
	 */
	boolean isUserLf() {
		boolean isLf = false;
		for (PeigLocalFactorBaseRecord item: this.getCurrentLfRecord()) {
			if (item.getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
				isLf = true;
			}
		}
		return isLf;
	}
	
	boolean displayLfMergeConfirmation(String oldLfId, String newLfId) {
		return coreIO.displayLfMergeConfirmation (oldLfId, newLfId, index);
	}
	
	void displayLfIsLocked(PeigLocalFactorTimeLock timeLockBuffer) {
		coreIO.displayLockedLF(timeLockBuffer);
	}
 
	void displayLfMissingReplica(List<String> providerList) {
		coreIO.displayLfMissingReplica (providerList);		
	}

 	void displayLfCommunicationProblem(List<String> providerList) {
		coreIO.displayLfCommunicationProblem (providerList);		
	}

	PeigLocalFactorBackupData getLocalFactorKeyboardData(String keyboardId) {
		return coreIO.getLocalFactorBackupData(keyboardId);
	}
	
	boolean setLocalFactorKeyBoardData(PeigLocalFactorBackupData lfBackupData) {
		return coreIO.setLocalFactorBackupData (lfBackupData);
	}
	

// memory
	
	public PeigCoreIdRecord findRecord(char[] theAim){
		// Memory lookups here are scoped to peigIndex.
		return this.memory.findRecord(theAim, peigIndex);
	}
	
	public PeigCoreIdRecord findRecordByUrl(String theAimUrl){
		return this.memory.findRecordByUrl(theAimUrl, peigIndex);
	}

	public List<PeigCoreAimIdRecord> findSpids(){
		return this.memory.findSpids(peigIndex);
	}

	int revokeRecord(char[] spid){
		return this.memory.revokeRecord(spid, peigIndex);
	}

	
// Utils
	
	public PeigCore newPeigCore(){
		// Builds a new core for the same slot, sharing the environment and the R5 sender.
		return new PeigCore(peigIndex, coreEnv, peigCore.getR5Sender());
	}
	
	public PeigCoreEngine getEngine(){
		return peigCore.getEngine();
	}
	
	public PeigLocalFactorSynchronization getSynchro(){
		return synchro;
	}

	public PeigLocalFactorUpdate getUpdate(){
		return update;
	}

	public PeigLocalFactorControl getControl(){
		return control;
	}

	public PeigLocalFactorUtils getUtils() {
		return utils;
	}

	public PeigLocalFactorReplica getReplica(){
		return replica;
	}

	public boolean isLfRevocation() {
		return isLfRevocation;
	}

	public void setLfRevocation(boolean isLfRecovery){
		this.isLfRevocation = isLfRecovery;
	}
	
	public long getLfRevocationTimeStamp() {
		return lfRevocationTimeStamp;
	}

	/**
	 * Stamps the clock only while the value is negative, so the first call wins until the overload
	 * below resets it.
	 */
	public void setLfRevocationTimeStamp() {
		if (lfRevocationTimeStamp < 0){
			lfRevocationTimeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		}
	}

	public void setLfRevocationTimeStamp(long lfRevocationTimeStamp) {
		this.lfRevocationTimeStamp = lfRevocationTimeStamp;
	}
	
	public boolean isPrimaryLfRevocation() {
		return isPrimaryLfRevocation;
	}

	public void setPrimaryLfRevocation(boolean isPrimaryLfRevocation) {
		this.isPrimaryLfRevocation = isPrimaryLfRevocation;
	}
	
	public boolean isReplicaSharedSecretSync() {
		return isReplicaSharedSecretSync;
	}

	public void setReplicaSharedSecretSync(boolean isReplicaSharedSecretSync) {
		this.isReplicaSharedSecretSync = isReplicaSharedSecretSync;
	}
	
	/**
	 * Reloads the in-memory home-aim fields from the store. A stored home spid is required, since
	 * new String on a null array throws.
	 */
	public void initHomeAimParams(){
		this.homeAimSpid = new String(this.getMyHomeAimSpid());
		this.homeAimR3Url = this.getMyHomeAimR3Url();
		this.homeAimGuiUrl = this.getMyHomeAimGuiUrl();
	}
	
	/**
	 * Takes the in-memory fields from the record's security profile instead of the store.
	 */
	public void initHomeAimParams(PeigCoreIdRecord actIdRecord){
		this.homeAimSpid = actIdRecord.getSecurityProfile().getHomeAimSpid();
		this.homeAimR3Url = actIdRecord.getSecurityProfile().getHomeAimR3Url();
		this.homeAimGuiUrl = actIdRecord.getSecurityProfile().getHomeAimGuiUrl();
	}
	
	public boolean isHomeAimReplica(){
		return isHomeAimReplica;
	}

	/**
	 * Merges buffers from another instance position by position, only over this instance's
	 * buffers. The earliest positive last attempt time wins, and the larger failure count wins.
	 * Example: own last -1 and incoming 500 gives 500; own 300 is kept against incoming 500; own
	 * count 1 and incoming 3 gives 3. reallyUsedLF is adopted only when it names the personal or
	 * comfort factor.
	 */
	public void mergeTimeLock(List<PeigLocalFactorTimeLock> inLock, char[] inSxSpid, LocalFactorIndex inReallyUsedLF) {
		for (int i = 0; i < this.timeLock.size(); i++) {
			if (i < inLock.size()) {
				if (inLock.get(i).getLastAttempTime() > 0) {
					if (timeLock.get(i).getLastAttempTime() < 0 || 
						inLock.get(i).getLastAttempTime() < timeLock.get(i).getLastAttempTime()) {
						timeLock.get(i).setLastAttempTime(inLock.get(i).getLastAttempTime());
					}
				}
				if (inLock.get(i).getSpFailureCount() > 0 && inLock.get(i).getSpFailureCount() > timeLock.get(i).getSpFailureCount()) {
					timeLock.get(i).setSpFailureCount(inLock.get(i).getSpFailureCount());
				}
			}
		}
		// A null spid is not added.
		if (inSxSpid != null) this.addSxSpid(inSxSpid);
		if (inReallyUsedLF == LocalFactorIndex.PERSONAL_FACTOR || inReallyUsedLF == LocalFactorIndex.COMFORT_FACTOR) {
			this.reallyUsedLF = inReallyUsedLF;
		}
	}

	public List<PeigLocalFactorTimeLock> getTimeLock() {
		return timeLock;
	}

	public LocalFactorIndex getReallyUsedLF() {
		return reallyUsedLF;
	}
	
	/**
	 * Builds a lock for a newly added provider from the aim's PEIG management init extension
	 * profile. Its other-aim failure count is the highest own count among existing providers, and
	 * its last attempt time is the earliest positive one. Example: counts 2 and 0 with last
	 * attempts 700 and 400 give 2 and 400; no providers give 0 and -1.
	 */
	PeigLocalFactorTimeLock getNewTimeLock (PeigLocalFactorBaseRecord currentLfRecord, PeigCoreIdRecord actIdRecord) {
		
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		
		PeigLocalFactorTimeLock newTimeLock = new PeigLocalFactorTimeLock();
		newTimeLock.createTimeLock(actIdRecord.getExtObjectProfile(xObjectIndex));
		int failureCount = 0;
		long lastFailureTime = -1;

		for (PeigLocalFactorProviderRecord item: currentLfRecord.getSpRecordList()) {
			if (item.getTimeLock().getSpFailureCount() > failureCount) {
				failureCount = item.getTimeLock().getSpFailureCount();
			}
			if (item.getTimeLock().getLastAttempTime() > 0) {
				if (lastFailureTime < 0 || lastFailureTime > item.getTimeLock().getLastAttempTime()) {
					lastFailureTime = item.getTimeLock().getLastAttempTime();
				}
			}
		}
		newTimeLock.setOtherSpFailureCount(failureCount);
		newTimeLock.setLastAttempTime(lastFailureTime);
		
		return newTimeLock;
	}

	boolean isForcedReplicaLf() {
		return this.isForcedReplicaLf;
	}

	public void setForcedReplicaLf(boolean isForcedReplicaLf) {
		this.isForcedReplicaLf = isForcedReplicaLf;
	}

	/**
	 * First factor with replica technology, or Integer.MIN_VALUE.
	 */
	public int getReplicaFactorIndex() {
		List<PeigLocalFactorBaseRecord> lfRecord = this.getCurrentLfRecord(); 
		if (lfRecord.isEmpty()) return Integer.MIN_VALUE;
		for (int j=0; j < lfRecord.size(); j++) {
			if (lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
				return j;
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * The personal factor is the first picture keyboard factor.
	 */
	public int getPersonalFactorIndex() {
		List<PeigLocalFactorBaseRecord> lfRecord = this.getCurrentLfRecord(); 
		if (lfRecord.isEmpty()) return Integer.MIN_VALUE;
		for (int j=0; j < lfRecord.size(); j++) {
			if (lfRecord.get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA &&
				lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
				return j;
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * The parameter shadows the index field and is a factor position here. Any non-replica factor
	 * counts, the comfort factor included.
	 */
	public boolean isPersonalFactor(int index) {
		List<PeigLocalFactorBaseRecord> lfRecord = this.getCurrentLfRecord(); 
		if (lfRecord.isEmpty()) return false;
		if (lfRecord.size() <= index) return false;
		return (lfRecord.get(index).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA);
	}

	/**
	 * Callers in this file check getPersonalFactorIndex first; without a personal factor, the
	 * lookup would use Integer.MIN_VALUE as a position.
	 */
	public PeigLocalFactorBaseRecord getPersonalFactorRecord() {
		return store.getLf().get(index).getLFRecord().get(this.getPersonalFactorIndex());
	}

	/**
	 * The comfort factor is the first BT device, face id, NFC tag or fingerprint factor.
	 */
	public int getComfortFactorIndex() {
		List<PeigLocalFactorBaseRecord> lfRecord = this.getCurrentLfRecord(); 
		if (lfRecord.isEmpty()) return Integer.MIN_VALUE;
		for (int j=0; j < lfRecord.size(); j++) {
			if (lfRecord.get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA &&
				lfRecord.get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD &&
				(lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE ||
				 lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID ||
				 lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_NFC_TAG ||
				 lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
				return j;
			}
		}
		return Integer.MIN_VALUE;
	}

	public PeigLocalFactorBaseRecord getComfortFactorRecord() {
		return store.getLf().get(index).getLFRecord().get(this.getComfortFactorIndex());
	}

	/**
	 * In the temporary list, a record also counts when its type is PERSONAL_FACTOR, whatever its
	 * technology.
	 */
	public int getTmpPersonalFactorIndex() {
		List<PeigLocalFactorTemporaryBaseRecord> lfRecord = this.getCurrentTmpLfRecord(); 
		if (lfRecord.isEmpty()) return Integer.MIN_VALUE;
		for (int j=0; j < lfRecord.size(); j++) {
			if (lfRecord.get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA &&
				(lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD ||
				lfRecord.get(j).getLfType() == LocalFactorIndex.PERSONAL_FACTOR)) {
				return j;
			}
		}
		return Integer.MIN_VALUE;
	}

	public PeigLocalFactorTemporaryBaseRecord getTmpPersonalFactorRecord() {
		return store.getLf().get(index).getTmpLfRecord().get(this.getTmpPersonalFactorIndex());
	}

	/**
	 * In the temporary list, a record also counts when its type is COMFORT_FACTOR, whatever its
	 * technology.
	 */
	public int getTmpComfortFactorIndex() {
		List<PeigLocalFactorTemporaryBaseRecord> lfRecord = this.getCurrentTmpLfRecord(); 
		if (lfRecord.isEmpty()) return Integer.MIN_VALUE;
		for (int j=0; j < lfRecord.size(); j++) {
			if (lfRecord.get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA &&
				lfRecord.get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD &&
				(lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE ||
				 lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID ||
				 lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_NFC_TAG ||
				 lfRecord.get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID ||
				 lfRecord.get(j).getLfType() == LocalFactorIndex.COMFORT_FACTOR)) {
				return j;
			}
		}
		return Integer.MIN_VALUE;
	}

	public PeigLocalFactorTemporaryBaseRecord getTmpComfortFactorRecord() {
		return store.getLf().get(index).getTmpLfRecord().get(this.getTmpComfortFactorIndex());
	}

	/**
	 * Promotes each pending new reference id and value of a replica-type provider to current, then
	 * clears the pending pair. Throws when there is no replica factor.
	 */
	public synchronized void confirmReplicaFactor() {
		if (getReplicaFactorIndex() == Integer.MIN_VALUE) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		for (PeigLocalFactorProviderRecord item: this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList()) {
			if(item.getNewReferenceId() != Integer.MIN_VALUE && item.getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA){
				item.setReferenceId(item.getNewReferenceId());
				item.setReferenceAuthValue(item.getNewReferenceAuthValue());
				item.setNewReferenceId(Integer.MIN_VALUE);
				item.setNewReferenceAuthValue(null);
			}
		}
	}

	/**
	 * Discards pending values without promoting them; without a replica factor nothing happens.
	 */
	public void cleanTmpReplicaFactor() {
		if (getReplicaFactorIndex() == Integer.MIN_VALUE) return;
		for (PeigLocalFactorProviderRecord item: this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList()) {
			if(item.getNewReferenceId() != Integer.MIN_VALUE && item.getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA){
				item.setNewReferenceId(Integer.MIN_VALUE);
				item.setNewReferenceAuthValue(null);
			}
		}
	}
	/**
	 * Walks backwards so removing a provider does not shift the ones still to be visited. A
	 * replica provider with a pending reference but no current one is removed. One with both keeps
	 * its current reference and loses the pending one. A replica factor must exist.
	 */
	public void recallReplicaFactor() {
		for (int i = this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().size()-1; i >= 0; i--) {
			if(this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).getNewReferenceId() != Integer.MIN_VALUE && 
					this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).getReferenceId() == Integer.MIN_VALUE &&
					this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
				this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().remove(i);
				continue;
			}
			if(this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).getNewReferenceId() != Integer.MIN_VALUE &&
					this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).getReferenceId() != Integer.MIN_VALUE &&
					this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA){
				this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).setNewReferenceId(Integer.MIN_VALUE);
				this.getCurrentLfRecord().get(getReplicaFactorIndex()).getSpRecordList().get(i).setNewReferenceAuthValue(null);
			}
		}
	}	
	
	/**
	 * Looks up the record under this instance's index and reports whether it is marked as
	 * temporarily removed.
	 */
	boolean isIdRecordTmpRemoved(char[] spid){
		PeigCoreIdRecord actIdRecord = this.peigCore.getMemory().findRecord(spid, this.index);
		if (actIdRecord == null) return false;
		return actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED;
	}
	
	/**
	 * Logs every provider's reference ids, then the personal factor's providers again.
	 */
	@Deprecated
	public void debugLfId() {
		
		Log.vv("### PEIG -  debugLf index: " + peigCore.getIndex());
		
		for (PeigLocalFactorBaseRecord pf: this.getCurrentLfRecord()) {
			Log.vv("+++ LF: " + pf.getLocalFactorTechnologyIndex().toString());
			for (PeigLocalFactorProviderRecord aim: pf.getSpRecordList()) {
				if (aim.getReferenceId() == Integer.MIN_VALUE) {
					if (aim.getNewReferenceId() != Integer.MIN_VALUE) {
						Log.vv("--- SPID: " + new String(aim.getSpid()) + " pfId: unknown newReferenceId: " + aim.getNewReferenceId() + " revokedRfId: " + aim.getRevokedRfId());
					} else {
						Log.vv("--- SPID: " + new String(aim.getSpid()) + " pfId: unknown revokedRfId: " + aim.getRevokedRfId());
					}
				} else {
					Log.vv("--- SPID: " + new String(aim.getSpid()) + " pfId: " + aim.getReferenceId());	
				}
				if (aim.getOldRevokedRfId() != Integer.MIN_VALUE) {
					Log.vv("--- SPID: " + new String(aim.getSpid()) + " oldRevokedRfId: " + aim.getOldRevokedRfId());			
				}
			}
		}
		
		if (this.getPersonalFactorIndex() != Integer.MIN_VALUE) {
			Log.vv("***** LF index: " + this.getPersonalFactorIndex() + " : " + this.getCurrentLfRecord().get(this.getPersonalFactorIndex()).getLocalFactorTechnologyIndex().toString());
			
			for (PeigLocalFactorProviderRecord aim: this.getCurrentLfRecord().get(this.getPersonalFactorIndex()).getSpRecordList()) {
				Log.vv("--- SPID: " + new String(aim.getSpid()) + " pfId: " + aim.getReferenceId());			
			}
		}
	}

	/**
	 * Logs the aim, action, object type and hex uid of a sync record, plus its LF spid and
	 * reference parameters when present.
	 */
	@Deprecated
	public void debugSyncRecord(PeigCoreIdRecord actIdRecord, PeigCoreActionRecord record) {
		
		if (actIdRecord.getSpid() == null) {
			Log.vv(" ############# PEIG debugSyncRecord ############### Aim: null" + " ### action " + record.getAction() + " ### object " + record.getObjectType() + " ### Peig uid " + StringUtils.bytesToHex(actIdRecord.getUid()));
		} else {
			Log.vv(" ############# PEIG debugSyncRecord ############### Aim:" + new String(actIdRecord.getSpid()) + " ### action " + record.getAction() + " ### object " + record.getObjectType() + " ### Peig uid " + StringUtils.bytesToHex(actIdRecord.getUid()));
		}
		
		if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)){
			Log.vv(" SPID: " + record.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID));
		} else{
			Log.vv(" no SPID");
		}

		if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)){
			Log.vv(" idReference: " + Integer.valueOf(record.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
		} else{
			Log.vv(" no idReference");
		}		
	}

	public boolean isNewRf() {
		return isNewRf;
	}
	
	public boolean isLfSync() {
		return isLfSync;
	}
	
	public boolean isLfMerge() {
		return isLfMerge;
	}

}
