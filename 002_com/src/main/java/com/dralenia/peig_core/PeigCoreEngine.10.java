package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.ReplicaType;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

public class PeigCoreEngine {

	/* ID records */
	private PeigCoreIdRecord idBuffer = new PeigCoreIdRecord();
	private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();
	private PeigCoreIdRecord actSecIdRecord = new PeigCoreIdRecord();
	private char spid[];
	/**
	 * expected secondary spid, helper for initiation of secondary peig and for
	 * identity reference change in case factor is moved from/to secondary peig
	 */
	private char secSpid[];

	/* peig communication */
	/**
	 * if true, then there would be primary/secondary PEIG communication -
	 * providing additional info to gui
	 */
	private boolean peigCommunication = false;
	private PeigCore secondaryPeigCore;
	/**
	 * primary PEIG needed in secondary PEIG context to call GUI engine using
	 * access to primary PEIG
	 */
	private PeigCore primaryPeigCore = null;

	private final PeigCoreExObject3 extObject3;

	/* security records - context of object operations */
	private PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;
	private EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;
	private PeigCoreSecurityProfile inputSecProf;
	private PeigCoreSecurityProfile outputSecProf;

	/* application object management flags */
	private boolean aokPosponedExtObject = false;
	/**
	 * Parallel to aokPosponedExtObjectMethod. Entry i of both lists together form one postponed
	 * (type, method) pair, so both lists must always be added to and removed from at the same
	 * index.
	 */
	private List<EOPTypeName> aokPosponedExtObjectType = new ArrayList<>();
	private List<PeigObjectMethod> aokPosponedExtObjectMethod = new ArrayList<>();

	/* wait control records */
	/**
	 * method index processed by this engine - to avoid conflict of actIdRecord
	 * with external object
	 */
	private APTypeName methodIndex = APTypeName.AP_UNKNOWN;
	private PeigCoreWaitControlRecord waitingControl;
	/** reference authorization vector from II or other device */
	private final List<PeigCoreAuthVector> referenceAuthVector = new ArrayList<>();
	private List<PeigCoreAuthVectorResult> authVectorResult = new ArrayList<>();
	private List<PeigCoreAuthVector> inputAuthVector = new ArrayList<>();
	private byte[] primarySessionKey = null;

	/* ext object action parameters */
	private List<PeigCoreActionRecord> actionOutputRecord = new ArrayList<>();
	private List<PeigCoreActionRecord> actionInputRecord = new ArrayList<>();
	private List<PeigCoreActionRecord> secActionInputRecord = new ArrayList<>();
	private List<PeigCoreExObjectEncryptedMethodParameter> actionInputEncryptedParameters = new ArrayList<>();
	private List<PeigCoreExObjectEncryptedMethodParameter> actionOutputEncryptedParameters = new ArrayList<>();

	/* primary local factor management */
	PeigLocalFactorMain localFactorMain;
	/**
	 * list of secondary PEIG SX SPIDs of primary local factor record
	 * (duplicated factor) - this list is a subset of secSpid, associated with
	 * this engine
	 */
	private List<char[]> sxSpid = new ArrayList<>();
	private boolean isMyRevocation = false;
	private PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;

	/** used 1st time initiation - PEIG SW version confirmation */
	private int aimSwVersion = 0;
	private byte[] newEncryptedHwCheckReference = null;

	private byte[] valueK = null;
	private byte[] valuePK = null;

	private boolean isEnforcedDelete = false;
	private boolean isClearingUpdate = false;
	/** Secondary PEIG was updated */
	private boolean isSecondaryUpdate = true;

	/**
	 * checking shared secret for II using PEIG of new AccesGate administrator.
	 * Flag providing distinguishing when we should try to ask original shared
	 * secret holder for HOME AIM shared secret transfer in case of
	 * RC_II_ENTERED_SHARED_SECRET_IS_INVALID error
	 */
	private boolean isPrimaryErrorTransfer = true;

	/**
	 * Replica Identity Link initiation request - flag to distinguish between
	 * primary identity link call and Replica identity link call.
	 */
	private boolean replicaIdentityLinkInit = false;

	/**
	 * indicates that REVOKED replica factor was set in extObject3. Revoked
	 * replica factor needs special treatment and usually real replica factor is
	 * after revoked replica factor even if there are more than one replica
	 * factors defined.
	 */
	private boolean revokedRf = false;

	/**
	 * helper - flag necessary for replica factor deletion because revoked
	 * primary replica factor has to be detected in order to update revoked
	 * reference value on Revoked Replica Duplicity
	 */
	private boolean isReplicaDelete = false;

	private boolean isReplicaRfSync = false;

	private char[] homeAimSpid = null;
	private String homeAimUrl = null;
	private List<PeigCoreAimIdRecord> allAims = new ArrayList<PeigCoreAimIdRecord>();

	void setoMethod(PeigObjectMethod oMethod) {
		this.oMethod = oMethod;
	}

	public PeigObjectMethod getoMethod() {
		return oMethod;
	}

	void setoType(EOPTypeName oType) {
		this.oType = oType;
	}

	EOPTypeName getoType() {
		return oType;
	}

	public void setActIdRecord(PeigCoreIdRecord actIdRecord) {
		this.actIdRecord = actIdRecord;
	}

	public PeigCoreIdRecord getActIdRecord() {
		return actIdRecord;
	}

	public PeigCoreIdRecord getActSecIdRecord() {
		return actSecIdRecord;
	}

	public PeigCoreIdRecord getIdBuffer() {
		return idBuffer;
	}

	private void setInpSecProf(PeigCoreSecurityProfile insp) {
		inputSecProf = insp;
	}

	PeigCoreSecurityProfile getInpSecProf() {
		return inputSecProf;
	}

	private void setOutputSecProf(PeigCoreSecurityProfile outputSecProf) {
		this.outputSecProf = outputSecProf;
	}

	PeigCoreSecurityProfile getOutputSecProf() {
		return outputSecProf;
	}

	void setSpid(char[] spid) {
		this.spid = Arrays.clone(spid);
	}

	public char[] getSpid() {
		return spid;
	}

	/**
	 * distribution of SPID - normally we should use SPID, if missing, then
	 * SEC_SPID used for secondary replica factor initiation/identity change
	 */
	public char[] getSpidLf() {
		// Prefers spid. secSpid is used only while spid is null, and null is returned when both
		// are unset.
		if (spid != null)
			return spid;
		if (secSpid != null)
			return secSpid;
		return null;
	}

	public char[] getSecSpid() {
		return secSpid;
	}

	void setWaitingControl(PeigCoreWaitControlRecord waitingControl) {
		this.waitingControl = waitingControl;
	}

	PeigCoreWaitControlRecord getWaitingControl() {
		return waitingControl;
	}

	/**
	 * Records a postponed (type, method) pair only once. The flag is set even when the pair is
	 * already listed, but a repeated pair is not added a second time.
	 */
	void setAokPosponedExtObject(EOPTypeName oType, PeigObjectMethod oMethod) {
		aokPosponedExtObject = true;

		if (aokPosponedExtObjectType.size() > 0) {
			for (int i = 0; i < aokPosponedExtObjectType.size(); i++) {
				if (aokPosponedExtObjectType.get(i) == oType
						&& aokPosponedExtObjectMethod.get(i) == oMethod) {
					return;
				}
			}
		}
		aokPosponedExtObjectType.add(oType);
		aokPosponedExtObjectMethod.add(oMethod);
	}

	/**
	 * Removes every entry matching the pair. The flag is cleared only once no pair is left, so
	 * other postponed objects keep it set.
	 */
	void resetAokPosponedExtObject(EOPTypeName oType, PeigObjectMethod oMethod) {
		if (aokPosponedExtObjectType.size() > 0) {
			// Walks from the end so that removing index i does not shift the entries still to be
			// checked.
			for (int i = aokPosponedExtObjectType.size() - 1; i >= 0; i--) {
				if (aokPosponedExtObjectType.get(i) == oType
						&& aokPosponedExtObjectMethod.get(i) == oMethod) {
					aokPosponedExtObjectType.remove(i);
					aokPosponedExtObjectMethod.remove(i);
				}
			}
		}
		if (aokPosponedExtObjectType.size() <= 0) {
			aokPosponedExtObject = false;
		}

	}

	/**
	 * Null vectors are ignored, so this method never puts a null entry in the list.
	 */
	public void addInputAuthVector(PeigCoreAuthVector vector) {
		if (vector != null) {

			inputAuthVector.add(vector);
		}
	}

	public void cleanInputAuthVector() {
		// A new list replaces the old one, so a list obtained earlier from getInputAuthVector
		// keeps its previous contents.
		inputAuthVector = new ArrayList<PeigCoreAuthVector>();
	}

	List<PeigCoreAuthVector> getInputAuthVector() {
		return inputAuthVector;
	}

	void setPrimarySessionKey(byte[] primarySessionKey) {
		this.primarySessionKey = Arrays.clone(primarySessionKey);
	}

	public byte[] getPrimarySessionKey() {
		return primarySessionKey;
	}

	public void setPeigCommunication(boolean peigCommunication) {
		this.peigCommunication = peigCommunication;
	}

	List<PeigCoreAuthVector> getReferenceAuthVector() {
		return referenceAuthVector;
	}

	void addReferenceAuthVector(PeigCoreAuthVector vector) {

		if (vector != null) {

			referenceAuthVector.add(vector);
		}
	}

	void setAuthVectorResult(List<PeigCoreAuthVectorResult> vector) {

		// A null argument leaves the previous result list in place.
		if (vector != null) {

			authVectorResult = vector;
		}

	}

	PeigCoreAuthVectorResult getAuthVectorResultItem(AuthVectorType index) {
		int j = -1;

		// Returns the first result with the given index, or null when none matches.
		for (int i = 0; i < authVectorResult.size(); i++) {
			if (authVectorResult.get(i).getIndex() == index) {
				j = i;
				break;
			}
		}

		if (j < 0) {
			return (null);
		}
		return (authVectorResult.get(j));
	}

	public void setActionOutputRecord(PeigCoreActionRecord actionRecord) {
		// Replaces any previous output records with this single one.
		actionOutputRecord.clear();
		actionOutputRecord.add(actionRecord);
	}

	public void setAllActionOutputRecords(List<PeigCoreActionRecord> actionRecord) {
		// Stores the given list itself, so later changes made by the caller are seen here. A null
		// list is guarded against only in the clean methods.
		this.actionOutputRecord = actionRecord;
	}

	public void addActionOutputRecord(PeigCoreActionRecord actionRecord) {
		// Records whose isClearEmpty is true are dropped. A null record throws
		// NullPointerException.
		if (!actionRecord.isClearEmpty())
			actionOutputRecord.add(actionRecord);
	}

	public PeigCoreActionRecord getActionOutputRecord() {
		// An empty record is created and kept on first access, so parameters added to the returned
		// record stay in the output list.
		if (actionOutputRecord.isEmpty()) {
			PeigCoreActionRecord item = new PeigCoreActionRecord();
			actionOutputRecord.add(item);
		}

		return actionOutputRecord.get(0);
	}

	public List<PeigCoreActionRecord> getAllActionOutputRecords() {
		return actionOutputRecord;
	}

	public void setActionInputRecord(PeigCoreActionRecord actionRecord) {
		actionInputRecord.clear();
		actionInputRecord.add(actionRecord);
	}

	public void setAllActionInputRecords(List<PeigCoreActionRecord> actionRecord) {
		this.actionInputRecord = actionRecord;
	}

	public PeigCoreActionRecord getActionInputRecord() {
		// Unlike the output side, the empty record is not stored, so parameters put on it are not
		// kept.
		if (actionInputRecord.isEmpty())
			return new PeigCoreActionRecord();

		return actionInputRecord.get(0);
	}

	public List<PeigCoreActionRecord> getAllActionInputRecords() {
		return actionInputRecord;
	}

	public List<PeigCoreActionRecord> getAllSecActionInputRecords() {
		return secActionInputRecord;
	}

	public void setOutputEncryptedParameters(List<PeigCoreExObjectEncryptedMethodParameter> encryptedParameters) {
		actionOutputEncryptedParameters = encryptedParameters;
	}

	List<PeigCoreExObjectEncryptedMethodParameter> getOutputEncryptedParameters() {
		return actionOutputEncryptedParameters;
	}

	public boolean isOutputEncryptedEmpty() {
		return actionOutputEncryptedParameters.isEmpty();
	}

	List<PeigCoreExObjectEncryptedMethodParameter> getInputEncryptedParameters() {
		return actionInputEncryptedParameters;
	}

	public boolean isInputEncryptedEmpty() {
		if (actionInputEncryptedParameters.isEmpty())
			return true;
		if (actionInputEncryptedParameters.size() == 0)
			return true;

		return false;
	}

	public void setInputEncryptedParameters(List<PeigCoreExObjectEncryptedMethodParameter> encryptedParameters) {
		actionInputEncryptedParameters = encryptedParameters;
	}

	void cleanActionParameters() {
		// Null checks are needed because setAllActionOutputRecords, setAllActionInputRecords and
		// the encrypted parameter setters accept any list, including null.
		if (actionOutputRecord != null)
			actionOutputRecord.clear();
		if (actionInputRecord != null)
			actionInputRecord.clear();
		if (actionInputEncryptedParameters != null)
			actionInputEncryptedParameters.clear();
		if (actionOutputEncryptedParameters != null)
			actionOutputEncryptedParameters.clear();
	}

	void cleanOutputActionRecord() {
		if (actionOutputRecord != null)
			actionOutputRecord.clear();
	}

	void cleanInitActionOutputRecords() {
		if (actionOutputRecord != null)
			actionOutputRecord.clear();
	}

	public List<char[]> getSxSpid() {
		return sxSpid;
	}

	public void addSxSpid(char[] sxSpid) {
		this.sxSpid.add(sxSpid);
	}

	/**
	 * Merges the SX SPIDs of the secondary engine into this list, comparing entries with
	 * Arrays.areEqual. Entries already present are not added again, but duplicates already in this
	 * list stay. Added arrays are the secondary engine's own instances.
	 */
	public void updateSxSpid(PeigCoreEngine secEngine) {

		// complete list is just passed
		boolean isIncluded;

		for (char[] secItem : secEngine.getSxSpid()) {
			isIncluded = false;
			for (char[] primItem : this.getSxSpid()) {
				if (Arrays.areEqual(primItem, secItem))
					isIncluded = true;
			}
			if (!isIncluded)
				this.sxSpid.add(secItem);
		}
	}

	public PeigCore getSecondaryPeigCore() {
		return secondaryPeigCore;
	}

	void setSecondaryPeigCore(PeigCore peig) {
		this.secondaryPeigCore = peig;
	}

	public PeigCore getPrimaryPeigCore() {
		return this.primaryPeigCore;
	}

	void setPrimaryPeigCore(PeigCore primaryPeigCore) {
		this.primaryPeigCore = primaryPeigCore;
	}

	public void setMyRevocation(boolean isMyRevocation) {
		this.isMyRevocation = isMyRevocation;
	}

	/**
	 * Replica Factor Duplicity is not from Primary to Secondary PEIG !
	 * PEIG replicated Factor is first added to Primary PEIG (Main peig) In
	 * response Secondary PEIG is added automatically. In this case is called
	 * Replica Factor Duplicity. Replica Factor is added only to on PEIG.
	 *
	 * @return is necessary to check replica duplicity
	 */
	private boolean isReplicaDuplicity() throws Exception {

		// If there isn't PEIG encryption - no replication
		// (no change for PEIG other SPIDs)
		if (!localFactorMain.isPeigEncryption()) {

			return false;
		}

		// Checks run in this order. Without PEIG encryption, or for the home AIM, there is never
		// duplicity. A replica of type REPLICA_TYPE_LOCAL_SECONDARY_PEIG always has it. Otherwise
		// it depends on whether the factor is personal for spid.
		if (localFactorMain.isHomeAim()) {

			return false;
		}

		// return is replica duplicity, but only when personal factor replicated
		// on secondary PEIG
		if (localFactorMain.getReplicaType() == ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG) {

			return true;
		} else {

			return localFactorMain.isPersonalFactor(spid);
		}
	}

	public PeigReturnCode getLfReferenceStatus() {
		return lfReferenceStatus;
	}

	public void setLfReferenceStatus(PeigReturnCode lfReferenceStatus) {
		this.lfReferenceStatus = lfReferenceStatus;
	}

	private void addPeigSwVersionName() {
		getActionOutputRecord().addActionParameter(
				PeigObjectParameter.POMP_PEIG_SW_VERSION,
				PeigCoreConstants.PEIG_CURRENT_VERSION);
		return;
	}

	private void readAimSwVersionName() {
		// The first input record carrying the AIM version wins, and null records are skipped. The
		// value read here is the aimSwVersion later passed to isSwUpgradeAcceptable by
		// confirmSwUpgrade.
		for (PeigCoreActionRecord item : getAllActionInputRecords()) {

			if (item != null) {

				if (item.isActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION)) {

					this.aimSwVersion = item
							.getIntegerActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION);
					break;
				}
			}
		}
		return;
	}

	private void readSecondaryPeigReturnName() {
		for (PeigCoreActionRecord item : getAllActionInputRecords()) {

			if (item != null) {

				if (item.isActionParameter(PeigObjectParameter.POMP_SECONDARY_PEIG_RETURN_NAME)) {

					getPeigCore()
							.setSecondaryPeigReturnName(
									item.getCharActionParameter(PeigObjectParameter.POMP_SECONDARY_PEIG_RETURN_NAME));
					break;
				}
			}
		}
		return;
	}

	private void confirmSwUpgrade(PeigCoreIdRecord actIdRecord) {
		boolean isHwCheckUpgrade = false;
		int upgradedVersion = 0;

		// Scans every input record without stopping, so the last version confirmation found wins.
		// When none is present, upgradedVersion stays 0 and is passed as 0 to
		// isSwUpgradeAcceptable.
		for (PeigCoreActionRecord item : getAllActionInputRecords()) {

			if (item != null) {

				if (item.isActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION)) {

					upgradedVersion = item
							.getIntegerActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION);
				}

				if (item.isActionParameter(PeigObjectParameter.POMP_AIM_HW_CHECK_REFERENCE_UPGRADE_CONFIRMATION)) {

					isHwCheckUpgrade = true;
				}
			}
		}

		// upgrade is accepted only when actual sw version is lower
		// than lowest version, handled by all engines
		if (PeigCoreMath.isSwUpgradeAcceptable(actIdRecord.getSwVersion(),
				upgradedVersion, this.aimSwVersion)) {

			actIdRecord.setSwVersion(upgradedVersion);
			// The HW check reference is replaced only together with an accepted version upgrade,
			// and only in the first HW check buffer entry. An empty buffer is left unchanged.
			if (isHwCheckUpgrade) {

				if (!actIdRecord.getHwCheckBuffer().isEmpty()) {

					actIdRecord.getHwCheckBuffer().get(0)
							.setAuthValue(newEncryptedHwCheckReference);
				}
			}
		}
		return;
	}

	/**
	 * Prepares verification of the replica factor, or of the revoked replica
	 * factor when no valid reference is present.
	 */
	void prepareRfVerification(PeigCoreIdRecord actIdRecord)
			throws Exception {
		// Integer.MIN_VALUE marks "not found" for the replica factor index, the SP record index
		// and both reference ids.
		int rf = localFactorMain.getReplicaFactorIndex(), item;
		int id, rfId;

		byte[] value;

		if (rf == Integer.MIN_VALUE)
			return;

		item = ((PeigLocalFactorBaseRecord) localFactorMain
				.getCurrentLfRecord().get(rf))
				.getSpRecordIndexBySpid(
						actIdRecord.getSpid(),
						com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);

		if (item == Integer.MIN_VALUE)
			return;

		id = ((PeigLocalFactorBaseRecord) localFactorMain
				.getCurrentLfRecord().get(rf)).getSpRecord(item)
				.getReferenceId();

		// notice that revoked factor is empty in the case of it was already
		// revoked, in respect of on-going revoke operation there are values in
		// both id a rfId that's why rfId is checked
		rfId = ((PeigLocalFactorBaseRecord) localFactorMain
				.getCurrentLfRecord().get(rf)).getSpRecord(item)
				.getRevokedRfId();

		value = Arrays
				.clone(((PeigLocalFactorBaseRecord) localFactorMain
						.getCurrentLfRecord().get(rf)).getSpRecord(item)
						.getReferenceAuthValue());

		// With a live reference id and value, the replica factor is verified and the reference
		// change is prepared. Without a live id but with a revoked id, the revoked replica factor
		// is verified instead, using value as read, which may be null. Any other state throws.
		if ((id != Integer.MIN_VALUE) && (value != null)) {

			// do factor verification - just treated as "hardware" check
			localFactorMain.prepareLfVerification(
					this,
					com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR,
					value, id);

			localFactorMain.getUtils().doRfReferenceChange(actIdRecord, this);
		} else if ((id == Integer.MIN_VALUE) && (rfId != Integer.MIN_VALUE)) {

			// do revoked factor verification - really necessary
			localFactorMain
					.prepareLfVerification(
							this,
							com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REVOKED_REPLICA_FACTOR,
							value, rfId);

		} else {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		return;
	}

	/**
	 * Provides backup of changed revoked reference ID for:
	 * <ul>
	 * <li>Normal revoking - for revoked replica factor and Consolidation if has
	 * been changed</li>
	 * <li>Replica replacement in case there is revoked factor</li>
	 * </ul>
	 * <p>
	 * This value should be returned to Home AIM for synchronization of Revoked
	 * and other factors
	 * </p>
	 *
	 */
	void prepareRfInit() {
		int rf = localFactorMain.getReplicaFactorIndex(), item;
		int rfId;

		if (rf == Integer.MIN_VALUE)
			return;

		// Looks up by this engine's spid, not by the spid of an id record as prepareRfVerification
		// does.
		item = ((PeigLocalFactorBaseRecord) localFactorMain
				.getCurrentLfRecord().get(rf)).getSpRecordIndexBySpid(spid,
				com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);

		if (item == Integer.MIN_VALUE)
			return;

		// the interesting value is here due flag is_rf_sync set by this
		// condition
		rfId = ((PeigLocalFactorBaseRecord) localFactorMain
				.getCurrentLfRecord().get(rf)).getSpRecord(item)
				.getRevokedRfId();

		if (rfId == Integer.MIN_VALUE)
			return;

		// getActionOutputRecord creates the first output record if needed, so the revoked id
		// always lands in record 0.
		getActionOutputRecord().addActionParameter(
				PeigObjectParameter.POMP_SYNC_RF_REVOKED_REFERENCE_ID, rfId);

		return;
	}

	byte[] getValueK() {
		return valueK;
	}

	void setValueK(byte[] valueK) {
		this.valueK = Arrays.clone(valueK);
	}

	byte[] getValuePK() {
		return valuePK;
	}

	void setValuePK(byte[] valuePK) {
		this.valuePK = Arrays.clone(valuePK);
	}

	public boolean isEnforcedDelete() {
		return isEnforcedDelete;
	}

	public void setEnforcedDelete(boolean isEnforcedDelete) {
		this.isEnforcedDelete = isEnforcedDelete;
	}

	public boolean isClearingUpdate() {
		return isClearingUpdate;
	}

	public PeigCoreExObject3 getExtObject3() {
		return extObject3;
	}

	public PeigLocalFactorMain getLocalFactorMain() {
		return localFactorMain;
	}

	boolean isSecondaryUpdate() {
		return isSecondaryUpdate;
	}

	void setSecondaryUpdate(boolean isSecondaryUpdate) {
		this.isSecondaryUpdate = isSecondaryUpdate;
	}

	public String getHomeAimGuiUrl() {
		return localFactorMain.getMyHomeAimGuiUrl();
	}

	void setHomeAimGuiUrl(String url) {
		localFactorMain.setMyHomeAimGuiUrl(url);
	}

	void setNewHomeAimGuiUrl(String url) {
		localFactorMain.setNewMyHomeAimGuiUrl(url);
	}

	public boolean isPrimaryErrorTransfer() {
		return isPrimaryErrorTransfer;
	}

	public void setPrimaryErrorTransfer(boolean isPrimaryErrorTransfer) {
		this.isPrimaryErrorTransfer = isPrimaryErrorTransfer;
	}

	void setReplicaIdentityLinkInit(boolean replicaIdentityLinkInit) {
		this.replicaIdentityLinkInit = replicaIdentityLinkInit;
	}

	boolean isRevokedRf() {
		return revokedRf;
	}

	public void setRevokedRf(boolean revokedRf) {
		this.revokedRf = revokedRf;
	}

	void setReplicaDelete(boolean isReplicaDelete) {
		this.isReplicaDelete = isReplicaDelete;
	}

	public boolean isReplicaRfSync() {
		return isReplicaRfSync;
	}

	public void setReplicaRfSync(boolean isReplicaRfSync) {
		this.isReplicaRfSync = isReplicaRfSync;
	}

	APTypeName getMethodIndex() {
		return methodIndex;
	}

	public char[] getHomeAimSpid() {

		return homeAimSpid;
	}

	public void setHomeAimSpid(char[] homeAimSpid) {

		this.homeAimSpid = Arrays.clone(homeAimSpid);
	}

	public String getHomeAimUrl() {

		return homeAimUrl;
	}

	public void setHomeAimUrl(String homeAimUrl) {

		this.homeAimUrl = homeAimUrl;
	}

	public List<PeigCoreAimIdRecord> getAllAims() {

		return allAims;
	}

}
