/*
 * Keeps the working state for the personal, comfort and replica local factors of one
 * PeigLocalFactorMain, and reaches every record, index, time lock and store call through lfMain.
 * It handles five jobs: confirming a successful verification, deleting or revoking the PEIG and
 * telling the AIMs, reading factor secrets from the buffer or from lfMain, verifying a factor
 * through secondary AIMs, and merging two personal factors. A reference change takes three steps
 * in order: doChangeLfReference collects the announced values into parallel id and ciphertext
 * lists, then doLfReferenceChange or doRfReferenceChange stores them as pending, then
 * confirmSuccess or confirmRfChangeSuccess makes them current. The rest picks home AIMs for
 * replica sync and copies or recovers local factor sets.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.XuwrType;
import com.dralenia.peig_core.PeigCore;
import com.dralenia.peig_core.PeigCoreActionParameter;
import com.dralenia.peig_core.PeigCoreActionRecord;
import com.dralenia.peig_core.PeigCoreAimIdRecord;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreEngine;
import com.dralenia.peig_core.PeigCoreExtObjectProfile;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreMath;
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
import com.dralenia.util.encoding.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * Several methods are synchronized on this instance, which serializes verification, merge and
 * reference-change steps; the getters, setters and list builders are not synchronized.
 */
public class PeigLocalFactorUtils {

	/**
	 * Every method goes through this reference without a null check, so it must be set at
	 * construction.
	 */
	private PeigLocalFactorMain lfMain = null;

	public PeigLocalFactorUtils(PeigLocalFactorMain lfMain) {
		this.lfMain = lfMain;
	}

	/**
	 * Integer.MIN_VALUE means no factor was synchronized; mergePersonalFactor sets it to the
	 * personal factor index after a merge.
	 */
	int syncLocalFactor = Integer.MIN_VALUE;
	/**
	 * When true, comfort factor requests are served by the personal factor, both in
	 * confirmComfortFactorSuccess and in getLocalFactorSecretFromBuffer.
	 */
	private boolean personalFactorSubstitutesComfortFactor = false;

	/**
	 * Set by doChangeLfReference once a matching announcement is found; while set, later
	 * announcements of the same kind are not collected. Only the personal flag has a setter here.
	 */
	private boolean isNewPersonalFactorReference = false;
	private boolean isNewComfortFactorReference = false;
	private boolean isNewReplicaFactorReference = false;

	/**
	 * Each of these lists is parallel to the old-reference-id list of the same kind below: entry i
	 * holds the encrypted new value for the old id at entry i, so the two must always be appended
	 * together.
	 */
	private List<byte[]> encryptedPersonalFactorReference = new ArrayList<byte[]>();
	private List<byte[]> encryptedComfortReference = new ArrayList<byte[]>();
	private List<byte[]> encryptedReplicaFactorReference = new ArrayList<byte[]>();

	/**
	 * Old reference ids the announced new values replace; the apply methods look up the caller's
	 * current reference id here to find the ciphertext at the same position.
	 */
	private List<Integer> oldPersonalFactorReferenceId = new ArrayList<Integer>();
	private List<Integer> oldComfortFactorReferenceId = new ArrayList<Integer>();
	private List<Integer> oldReplicaFactorReferenceId = new ArrayList<Integer>();

	/**
	 * New reference ids from the announcement; Integer.MIN_VALUE means none was collected.
	 */
	private int newPersonalFactorReferenceId = Integer.MIN_VALUE;
	private int newComfortFactorReferenceId = Integer.MIN_VALUE;
	private int newReplicaFactorReferenceId = Integer.MIN_VALUE;

	/**
	 * SPIDs already asked by secondaryVerifyLocalFactor; nothing in this class clears it, so an
	 * AIM asked once is passed over on every later call.
	 */
	List<String> secondaryLfVerifiedAimList = new ArrayList<String>();
	/**
	 * True only while mergePersonalFactor runs its secondary verification; a finally block resets
	 * it, and askAimLF adds the meeting room id only while it is set.
	 */
	private boolean isPfMerge = false;
	/**
	 * Set as a copy by setMeetingRoomId and sent Base64 encoded with each verification request
	 * made during a merge.
	 */
	byte meetingRoomId[] = null;
	/**
	 * Starts as an empty record; setRfAckBuffer replaces it and addFromRfAckBuffer puts it back
	 * into an engine's output list.
	 */
	private PeigCoreActionRecord rfAckBuffer = new PeigCoreActionRecord();
	/**
	 * An extra id record whose home AIM and SPID are counted by getKnownHomeAims and
	 * getActiveHomeAims together with the stored records.
	 */
	private PeigCoreIdRecord idBuffer = null;
	private boolean isRfInit = false;
	private List<PeigCoreActionRecord> newRfSync = new ArrayList<PeigCoreActionRecord>();
	private PeigReturnCode rfSyncStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
	/**
	 * Written only by setAimList as a fresh record holding the caller's parameters; doDeletePeig
	 * has a parameter of the same name that hides this field.
	 */
	private PeigCoreActionRecord aimList = null;

	/**
	 * When substitution is on, success is recorded against the personal factor index and item, so
	 * a pending personal reference can be promoted instead of a comfort one.
	 */
	public synchronized void confirmComfortFactorSuccess(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine,
			PeigObjectParameter action) throws Exception
	{
		AuthVectorType lfItem;
		int localFactor;
		if (personalFactorSubstitutesComfortFactor == true) {
			lfItem = AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
			localFactor = lfMain.getPersonalFactorIndex();
		} else {
			lfItem = AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR;
			localFactor = lfMain.getComfortFactorIndex();
		}

		confirmSuccess(actIdRecord, engine, localFactor, lfItem, action);
	}

	/**
	 * Accepts only a personal factor index object; any other auth vector item throws before any
	 * state changes.
	 */
	synchronized public void confirmPersonalFactorSuccess(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine,
			PeigLocalFactorIndex lf, PeigObjectParameter action) throws Exception
	{
		if (lf.getAuthVectorItem() != AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		AuthVectorType lfItem = lf.getAuthVectorItem();
		int localFactor = lf.getLocalFactorIndex();
		confirmSuccess(actIdRecord, engine, localFactor, lfItem, action);
	}

	/**
	 * In GUI mode the revocation goes to every known AIM except the first entry of aimList;
	 * otherwise it goes only to the aimList entries that have a stored record. Here aimList is the
	 * parameter, not the field. Each local factor is then removed. A personal factor revocation
	 * stops there; a full deletion also clears the replica, shared secret and home AIM, then
	 * stores. The status is always PEIG_RC_OK, and failures come out as exceptions.
	 */
	synchronized public PeigReturnCode doDeletePeig(boolean isGui, List<char[]> aimList) throws Exception {
		PeigReturnCode status = PeigReturnCode.PEIG_RC_OK;

		// Both values come from lfMain, so the revocation mode and its timestamp must be set there
		// before this call.
		boolean isPfRevocation = lfMain.isLfRevocation();
		long timeStamp = lfMain.getLfRevocationTimeStamp();
		// The same event id goes into every sync record sent by this call, including the second
		// send to AIMs known only from local factor records.
		String eventId = PeigCryptoServices.generateUUID();

		// Only a full deletion marks the engine as asked; resetAsked at the end is reached only on
		// that path.
		if (isPfRevocation == false)
			lfMain.getEngine().setAsked();

		if (isGui == true)
		{
			List<PeigCoreAimIdRecord> aimIds = lfMain.findSpids();
			List<PeigCoreAimIdRecord> syncAimIds = new ArrayList<PeigCoreAimIdRecord>();
			if (aimIds != null) {
				for (PeigCoreAimIdRecord item : aimIds) {
					// With a null aimList every known AIM is synced; otherwise only the SPID equal
					// to aimList.get(0) is left out, and later entries are ignored in this mode.
					if (aimList == null) {
						syncAimIds.add(item);
					} else {
						if (Arrays.areEqual(item.getSpid(), aimList.get(0)) == false)
							syncAimIds.add(item);
					}
				}
			}

			if (syncAimIds.isEmpty() == false) {
				PeigCoreActionRecord record = new PeigCoreActionRecord();

				// A personal factor revocation is sent as a PEIG management object and names the
				// replica AIM as the remote AIM; a GUI revocation carries only the action.
				if (isPfRevocation == true)
				{
					record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					record.setSyncObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION);
					record.addActionParameter(PeigObjectParameter.POMP_REMOTE_AIM, lfMain.getReplicaAimSpid());
				} else
					record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_GUI_REVOCATION);

				record.addPeigTimestampParameter(timeStamp);

				record.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, eventId);
				record.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION,
						PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);

				// The engine is flagged before the sync call, so the synchronization already runs
				// under that flag.
				lfMain.getEngine().setMyRevocation(true);
				// Known AIMs are contacted with direct init prohibited; the follow-up send below
				// to AIMs found only in local factor records uses the enforced mode.
				lfMain.getEngine().getExtObject0().doSynchronizePeigAction(lfMain, record, syncAimIds, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED);

				if (isPfRevocation == true)
				{
					// AIMs known only from the local factor records get the revocation as well
					List<PeigCoreAimIdRecord> addSyncAimIds = new ArrayList<PeigCoreAimIdRecord>();

					// Replica factor records are skipped. An SPID is added when it was neither in
					// syncAimIds nor the excluded aimList entry. The same SPID under two factors
					// is added twice, because addSyncAimIds itself is not checked.
					for (int j = 0; j < lfMain.getCurrentLfRecord().size(); j++) {
						if (lfMain.getCurrentLfRecord().get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
							for (PeigLocalFactorProviderRecord spRecord : lfMain.getCurrentLfRecord().get(j)
									.getSpRecordList()) {
								boolean isSynced = false;
								for (PeigCoreAimIdRecord item : syncAimIds) {
									if (Arrays.areEqual(item.getSpid(), spRecord.getSpid()) == true)
										isSynced = true;
								}
								if (aimList != null)
								{
									if (Arrays.areEqual(spRecord.getSpid(), aimList.get(0)) == true)
										isSynced = true;
								}
								if (isSynced == false) {
									PeigCoreAimIdRecord newItem = new PeigCoreAimIdRecord();
									newItem.setSpid(spRecord.getSpid());
									newItem.setAimUrl(spRecord.getAimUrl());
									addSyncAimIds.add(newItem);
								}
							}
						}
					}

					if (addSyncAimIds.isEmpty() == false)
						lfMain.getEngine().getExtObject0().doSynchronizePeigAction(lfMain, record, addSyncAimIds, PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED);
				} else {
					// Only the AIMs told above are revoked; an AIM excluded by aimList keeps its
					// record.
					for (PeigCoreAimIdRecord item : syncAimIds)
						lfMain.revokeRecord(item.getSpid());
					// The replica factor is dropped after the revocations. On the personal factor
					// revocation path it stays.
					this.removeAllRf();
				}
			}
		} else
		{
			// A null aimList in non-GUI mode sends nothing, but the loop below still removes all
			// local factor data.
			if (aimList != null) {
				List<PeigCoreAimIdRecord> aimIds = new ArrayList<PeigCoreAimIdRecord>();
				for (char[] item : aimList) {
					PeigCoreAimIdRecord aim = new PeigCoreAimIdRecord();
					// SPIDs without a stored id record are dropped, so an empty result skips both
					// the sync and the revocations.
					PeigCoreIdRecord idRecord = lfMain.findRecord(item);
					if (idRecord != null) {
						aim.setSpid(item);
						aim.setAimUrl(idRecord.getAimUrl());
						aimIds.add(aim);
					}
				}

				if (aimIds.isEmpty() == false) {
					PeigCoreActionRecord record = new PeigCoreActionRecord();

					// Unlike the GUI path, no object type is set here; only the action differs
					// between personal factor and own revocation.
					if (isPfRevocation == true)
						record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION);
					else
						record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_MY_REVOCATION);

					record.addPeigTimestampParameter(timeStamp);

					record.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, eventId);
					record.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION,
							PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);

					lfMain.getEngine().setMyRevocation(true);
					lfMain.getEngine().getExtObject0().doSynchronizePeigAction(lfMain, record, aimIds, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED);

					for (PeigCoreAimIdRecord item : aimIds)
						lfMain.revokeRecord(item.getSpid());
					this.removeAllRf();
				}
			}
		}

		// Goes from the last index down because removeLocalFactorData shrinks the list. With size
		// 3 it calls 2, 1, 0, so lower indices stay valid while higher entries go. The replica
		// index is passed over by removeLocalFactorData.
		for (int localFactor = lfMain.getCurrentLfRecord().size() - 1; localFactor >= 0; localFactor--) {
			removeLocalFactorData(localFactor);
		}

		// The personal factor revocation keeps the replica, the shared secret and the home AIM;
		// only a full deletion clears them and then persists everything with syncStore.
		if (isPfRevocation == false)
		{
			resetLocalReplica();
			lfMain.setCurrentPeigSharedSecret(null);
			lfMain.setCurrentPeigSharedSecretId(Long.MIN_VALUE);

			lfMain.resetMyHomeAim();
			lfMain.resetMyHomeAimGuiUrl();

			lfMain.clearReplicaAimSpid();

			lfMain.syncStore();

			lfMain.getEngine().resetAsked();
		}

		return status;
	}

	/**
	 * Changes only the in-memory record and does not store; doDeletePeig calls syncStore
	 * afterwards.
	 */
	public void resetLocalReplica() {
		lfMain.getCurrentLfMemRecord().setReplicaAimSpid(null);
		lfMain.getCurrentLfMemRecord().setReplicaType(ReplicaType.REPLICA_TYPE_NONE);
	}

	/**
	 * Throws when there is no memory record. An index below zero, past the end, or equal to the
	 * replica index is a silent no-op with no store. Otherwise it wipes the buffered secret, then
	 * removes the factor and its alternative in an order that keeps both indices valid, and
	 * stores.
	 */
	public void removeLocalFactorData(int localFactor) {
		if (lfMain.getCurrentLfMemRecord() == null)
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		if (localFactor >= 0 && localFactor != lfMain.getReplicaFactorIndex()
				&& localFactor < lfMain.getCurrentLfRecord().size()) {
			// Assumes the temporary record list is at least as long as the current one at this
			// index.
			lfMain.getCurrentTmpLfRecord().get(localFactor).resetLocalFactorSecret();
			// An alternative above localFactor is removed first, so localFactor keeps its
			// position. Example: localFactor 1, alternative 2 removes 2 then 1. With localFactor 2
			// and alternative 0, it removes 2 and then 0, whose index the first removal did not
			// move.
			int alternative = lfMain.getCurrentLfRecord().get(localFactor).getAlternativeLf();
			if ((alternative >= 0) && (alternative < lfMain.getCurrentLfRecord().size())
					&& (alternative > localFactor))
				lfMain.getCurrentLfRecord().remove(alternative);
			if (localFactor < lfMain.getCurrentLfRecord().size())
			{
				lfMain.getCurrentLfRecord().remove(localFactor);
			}
			// An alternative equal to localFactor matches neither branch, so only one entry is
			// removed.
			if ((alternative >= 0) && (alternative < localFactor))
				lfMain.getCurrentLfRecord().remove(alternative);

			// An emptied list is replaced by a fresh empty ArrayList in the memory record.
			if ((lfMain.getCurrentLfMemRecord().getLFRecord() != null)
					&& (lfMain.getCurrentLfMemRecord().getLFRecord().isEmpty() == true))
				lfMain.getCurrentLfMemRecord().setLFRecord(new ArrayList<PeigLocalFactorBaseRecord>());

			lfMain.syncStore();
		}
	}

	/**
	 * The first pass drops provider records that are not replica records and hold no reference
	 * value, walking j backwards so removals do not skip entries. The second pass drops factor
	 * records left with no providers, also backwards. The store runs even when there is no memory
	 * record.
	 */
	void cleanLocalFactorData() {
		if (lfMain.getCurrentLfMemRecord() != null)
			for (int i = 0; i < lfMain.getCurrentLfRecord().size(); i++) {
				for (int j = lfMain.getCurrentLfRecord().get(i).getSpRecordList().size() - 1; j >= 0; j--) {
					if ((lfMain.getCurrentLfRecord().get(i).getSpRecordList().get(j)
							.getLocalFactorType() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) &&
							(lfMain.getCurrentLfRecord().get(i).getSpRecordList().get(j)
									.getReferenceAuthValue() == null))
						lfMain.getCurrentLfRecord().get(i).getSpRecordList().remove(j);
				}
			}

		if (lfMain.getCurrentLfMemRecord() != null)
			for (int i = lfMain.getCurrentLfRecord().size() - 1; i >= 0; i--) {
				if (lfMain.getCurrentLfRecord().get(i).getSpRecordList().isEmpty()) {
					// The personal record's alternative is read again for each index. An empty
					// comfort factor that is the personal factor's alternative is kept, but only
					// if it links back to the personal factor; otherwise this throws.
					int alternative = lfMain.getPersonalFactorRecord().getAlternativeLf();
					if ((i == alternative) &&
							(alternative == lfMain.getComfortFactorIndex())) {
						if (lfMain.getCurrentLfRecord().get(i).getAlternativeLf() != lfMain.getPersonalFactorIndex())
							throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					} else
						lfMain.getCurrentLfRecord().remove(i);
				}
			}

		lfMain.syncStore();
	}

	/**
	 * Does nothing when no personal factor exists. Otherwise it clears the failure count of
	 * localFactor's time lock, then promotes a pending new reference. A personal reference needs
	 * the AIM's new reference status to be OK; a comfort reference needs only a pending value. The
	 * flags stay set afterwards.
	 */
	synchronized void confirmSuccess(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int localFactor,
			AuthVectorType authVectorType, PeigObjectParameter action) throws Exception
	{
		if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE) {
			return;
		}

		lfMain.getTimeLock().get(localFactor).clearSpFailureCount();

		// a pending new reference value becomes the current one once the AIM confirmed it
		if (isNewPersonalFactorReference == true
				&& authVectorType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR
				&& (lfMain.getCurrentLfRecord().get(localFactor)
						.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
						.getNewReferenceAuthValue() != null)
				&& engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_NEW_REFERENCE_STATUS)
				&& engine.getActionInputRecord()
						.getExObjectStatus(PeigObjectParameter.PO_PROF_LF_NEW_REFERENCE_STATUS) == PeigReturnCode.PEIG_RC_OK)
		{
			// The factor must hold a provider record for this SPID and item, or these lookups
			// fail. After promotion the pending value is null and the pending id is
			// Integer.MIN_VALUE, and the timestamp marks the promotion.
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
					.setReferenceAuthValue(lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
							.getNewReferenceAuthValue());
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
					.setReferenceId(lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
							.getNewReferenceId());

			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
					.setNewReferenceAuthValue(null);
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
					.setNewReferenceId(Integer.MIN_VALUE);

			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
					.setNewReferenceTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());

			// Only a promoted personal reference is passed on for synchronization; the comfort
			// branch below only updates the local record.
			lfMain.synchro.doSynchronizeNewReferenceLf(localFactor, actIdRecord.getSpid(), engine, action);
		}

		if (isNewComfortFactorReference == true
				&& authVectorType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR
				&& (lfMain.getCurrentLfRecord().get(localFactor)
						.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
						.getNewReferenceAuthValue() != null))
		{
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
					.setReferenceAuthValue(lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
							.getNewReferenceAuthValue());
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
					.setReferenceId(lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
							.getNewReferenceId());

			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
					.setNewReferenceAuthValue(null);
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
					.setNewReferenceId(Integer.MIN_VALUE);

			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
					.setNewReferenceTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
		}
	}

	/**
	 * A buffered entry within maxDelay is returned as stored. A fresh read from lfMain is hashed
	 * with the profile's local factor hash method, and the hash replaces the raw secret. It is
	 * also written to the temporary personal record, so a later call within maxDelay gets the
	 * hashed value from the buffer.
	 */
	public PeigLocalFactorExchange getPersonalFactorSecret(int localFactor, int maxDelay) throws Exception{
		byte[] lfSecret = null;

		// a recently used local factor is taken from the buffer
		PeigLocalFactorExchange tmpLf = getLocalFactorSecretFromBuffer(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR,
				maxDelay);
		if (tmpLf != null)
			return tmpLf;

		PeigLocalFactorBaseRecord lfBaseRecord = lfMain.getCurrentLfRecord().get(localFactor);
		tmpLf = lfMain.getPersonalFactor(lfBaseRecord, localFactor);

		if (tmpLf != null)
			tmpLf.setIsNew(false);

		// A non-OK result is returned without hashing or buffering, with its return code
		// unchanged.
		if (tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) {
			lfSecret = PeigCoreMath.getLocalFactorSecret(tmpLf.getLocalFactorSecret(),
					lfMain.localSecurityProfile.getLocalFactorHashMethod());
			tmpLf.setLocalFactorSecret(lfSecret);

			if (lfSecret != null && lfMain.getTmpPersonalFactorIndex() != Integer.MIN_VALUE)
				lfMain.getTmpPersonalFactorRecord().setLocalFactorSecret(lfSecret,
						tmpLf.getLocalFactorTechnologyIndex(), PeigLocalFactorMain.LocalFactorIndex.PERSONAL_FACTOR);
		}

		return tmpLf;
	}

	/**
	 * Works like getPersonalFactorSecret, but needs both the comfort and the personal record for
	 * the fresh read. On OK the hashed secret is buffered as the comfort factor, and as the
	 * personal factor too when lfMain says the personal factor was the one actually used.
	 */
	PeigLocalFactorExchange getComfortFactorSecret(int comfortFactor, int personalFactor, int maxDelay) throws Exception{
		byte[] lfSecret = null;
		PeigLocalFactorExchange tmpLf = getLocalFactorSecretFromBuffer(PeigObjectParameter.POMP_USE_COMFORT_FACTOR, maxDelay);
		if (tmpLf != null)
			return tmpLf;

		PeigLocalFactorBaseRecord comfortRecord = lfMain.getCurrentLfRecord().get(comfortFactor);
		PeigLocalFactorBaseRecord personalRecord = lfMain.getCurrentLfRecord().get(personalFactor);

		tmpLf = lfMain.getComfortFactor(comfortRecord, personalRecord, comfortFactor, personalFactor);
		if (tmpLf.getReturnCode() == PeigReturnCode.PEIG_RC_OK) {
			lfSecret = PeigCoreMath.getLocalFactorSecret(tmpLf.getLocalFactorSecret(),
					lfMain.localSecurityProfile.getLocalFactorHashMethod());
			tmpLf.setLocalFactorSecret(lfSecret);

			if (lfSecret != null && lfMain.getTmpComfortFactorIndex() != Integer.MIN_VALUE)
				lfMain.getTmpComfortFactorRecord().setLocalFactorSecret(lfSecret,
						tmpLf.getLocalFactorTechnologyIndex(), PeigLocalFactorMain.LocalFactorIndex.COMFORT_FACTOR);

			// Face ID and fingerprint secrets mark the buffered comfort record as biometric, but
			// only after a passed biometric check.
			if ((tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID
					|| tmpLf.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)
					&& lfMain.getTmpComfortFactorIndex() != Integer.MIN_VALUE &&
					tmpLf.isBioVerificationOk())
				lfMain.getTmpComfortFactorRecord()
						.setBiometricLocalFactor(tmpLf.getLocalFactorTechnologyIndex());

			if (lfMain.reallyUsedLF == PeigLocalFactorMain.LocalFactorIndex.PERSONAL_FACTOR
					&& lfSecret != null && lfMain.getTmpPersonalFactorIndex() != Integer.MIN_VALUE)
				lfMain.getTmpPersonalFactorRecord().setLocalFactorSecret(lfSecret,
						tmpLf.getLocalFactorTechnologyIndex(), PeigLocalFactorMain.LocalFactorIndex.PERSONAL_FACTOR);
		}

		return tmpLf;
	}

	/**
	 * Tries the AIMs holding records of this factor one by one until one answers OK or KO. Each
	 * stored reference is decrypted with actSecret and sent by askAimLF. AIMs without an id record
	 * count as missing; AIMs not ON or unreachable count as inaccessible. If no AIM decides, the
	 * result is PEIG_RC_NLF when only missing AIMs occurred, and PEIG_RC_ULF otherwise, which
	 * includes the case where nobody was asked.
	 */
	synchronized PeigReturnCode secondaryVerifyLocalFactor(byte[] actSecret, int localFactor,
			List<PeigCoreActionRecord> sync, PeigCoreEngine engine, PeigCoreEngine parentEngine)
			throws Exception{
		List<String> missingReplicaList = new ArrayList<String>();
		List<String> inaccessibleAimList = new ArrayList<String>();

		// A fresh core does the secondary communication. When sync is non-null, its input records
		// are copied into engine; when sync is null, engine is never touched and may be null.
		PeigCore peig = lfMain.newPeigCore();
		boolean wasPriorityAim = false;
		int priorityRec = -1;

		// the first pass (i == -1) asks the home AIM or the replica AIM first
		for (int i = -1; i < lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); i++) {
			String spid = null;
			byte in[] = null;
			int rec = i;

			// When the priority AIM holds a record with a reference ID, that record is asked first
			// and the loop then goes on from the first record, passing over that one. When it holds
			// none, in stays null and this pass asks nobody.
			if (wasPriorityAim == false) {
				wasPriorityAim = true;
				// A home AIM wins over the replica AIM. If several records match the priority
				// SPID, the last one gives the reference and priorityRec.
				if (lfMain.isHomeAim() == true) {
					spid = new String(lfMain.getMyHomeAimSpid());

					for (int j = 0; j < lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) {
						if (Arrays.areEqual(lfMain.getMyHomeAimSpid(),
								lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid()) == true
								&& (lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j)
										.getReferenceId() != Integer.MIN_VALUE)) {
							in = lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j)
									.getReferenceAuthValue();
							rec = priorityRec = j;
						}
					}
				} else if (lfMain.getReplicaAimSpid() != null) {
					spid = new String(lfMain.getReplicaAimSpid());

					for (int j = 0; j < lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) {
						if (Arrays.areEqual(lfMain.getReplicaAimSpid(),
								lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid()) == true
								&& (lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j)
										.getReferenceId() != Integer.MIN_VALUE)) {
							in = lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(j)
									.getReferenceAuthValue();
							rec = priorityRec = j;
						}
					}
				}
			} else if (i == priorityRec) {
				continue;
			}

			// The i >= 0 guard keeps the priority pass from reading record -1; an empty priority
			// pass falls through with in still null.
			if (in == null && i >= 0) {
				spid = new String(lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(i).getSpid());
				in = lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList().get(i).getReferenceAuthValue();
			}

			boolean isLfVerified = false;
			if (spid != null)
			{
				for (String item : secondaryLfVerifiedAimList)
				{
					if (spid.equals(item) == true)
						isLfVerified = true;
				}
			}

			// A non-null in always comes with a non-null spid, so the lookups below can use spid.
			if (in != null && isLfVerified == false) {
				PeigCoreIdRecord actIdRecord = lfMain.findRecord(spid.toCharArray());
				if (actIdRecord == null) {
					missingReplicaList.add(spid);
				} else if (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
					inaccessibleAimList.add(spid);
				} else {
					byte decryptMess[] = null;
					try {
						decryptMess = PeigCoreMath.getLocalDecryptMessage(in, actSecret,
								lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
								lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
								lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
								lfMain.localSecurityProfile.getLocalFactorCoding(),
								lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());
					} catch (Exception e) {
						// A failed decryption is replaced by a spare value of key length / 8 bytes
						// (a 256-bit key gives 32), so the AIM is still asked and gives the
						// answer.
						decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(
								lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength() / 8);
					}

					PeigReturnCode status;
					try{
						status = askAimLF(localFactor, rec, decryptMess, sync, peig.getEngine(), parentEngine,
								spid.toCharArray());
					}catch (Exception e) {
						// Only this exact message marks the AIM as unreachable and moves on to the
						// next record; any other exception ends the method.
						if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == true) {
							inaccessibleAimList.add(new String(spid));
							status = PeigReturnCode.PEIG_RC_UNKNOWN;
						}
						else
							throw e;
					}
					if (sync != null) {
						for (PeigCoreActionRecord item : peig.getEngine().getAllActionInputRecords()) {
							engine.getAllActionInputRecords().add(item);
						}
					}

					// The AIM is listed as asked whatever its answer, so later calls will not ask
					// it again.
					if (spid != null)
						secondaryLfVerifiedAimList.add(spid);
					// OK and KO both merge the time lock state of the secondary engine for this
					// SPID and end the search; any other status goes on to the next record.
					if (status == PeigReturnCode.PEIG_RC_OK) {
						lfMain.mergeTimeLock(peig.getEngine().getLocalFactorMain().getTimeLock(),
								spid.toCharArray(),
								peig.getEngine().getLocalFactorMain().getReallyUsedLF());
						lfMain.confirmLFSuccess(peig.getEngine().getSecSpid());
						return status;
					}

					if (status == PeigReturnCode.PEIG_RC_KO) {
						lfMain.mergeTimeLock(peig.getEngine().getLocalFactorMain().getTimeLock(),
								spid.toCharArray(),
								peig.getEngine().getLocalFactorMain().getReallyUsedLF());

						return status;
					}
				}
			}
		}

		if (missingReplicaList.isEmpty() == false)
			lfMain.displayLfMissingReplica(missingReplicaList);

		if (inaccessibleAimList.isEmpty() == false)
			lfMain.displayLfCommunicationProblem(inaccessibleAimList);

		if ((missingReplicaList.isEmpty() == false)
				&& inaccessibleAimList.isEmpty())
			return PeigReturnCode.PEIG_RC_NLF;
		else
			return PeigReturnCode.PEIG_RC_ULF;
	}

	/**
	 * Opens a secondary session to the AIM of spid and sends a POM_VERIFY_LF_BY_SECONDARY_AIM
	 * request that carries the decrypted reference, wrapped by engine.getSecondaryLF. It returns
	 * the AIM's POMP_R_STATUS. spid must have a stored id record. A negative localFactorIndex only
	 * opens the session and returns PEIG_RC_UNKNOWN.
	 */
	synchronized public PeigReturnCode askAimLF(int localFactorIndex, int spRecordIndex, byte[] lfSecret,
			List<PeigCoreActionRecord> sync, PeigCoreEngine engine, PeigCoreEngine parentEngine, char[] spid)
			throws Exception {
		PeigLocalFactorProviderRecord spRecord = null;
		if (localFactorIndex >= 0) {
			spRecord = lfMain.getCurrentLfRecord().get(localFactorIndex).getSpRecordList().get(spRecordIndex);
		}

		PeigCoreIdRecord idRecord = lfMain.findRecord(spid);

		String aimUrl = idRecord.getAimUrl();

		// At top level (no parent engine) the SPIDs already in use are handed to the new core
		// before the call, and this SPID is added after it.
		if (parentEngine == null && lfMain.getSxSpid().isEmpty() == false)
			for (char[] item : lfMain.getSxSpid()) {
				engine.getPeigCore().addSxSpid(item);
			}

		engine.getPeigCore().secondaryAimCommunication(parentEngine, aimUrl, spid, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, true, false, false);

		if (parentEngine == null) {
			lfMain.addSxSpid(spid);

			// A top-level failure returns here, so the error forwarding below applies only to
			// nested calls whose parent engine asks for the primary error.
			if (engine.getStatusPeig() != PeigReturnCode.PEIG_RC_OK)
				return PeigReturnCode.PEIG_RC_ERR;
		}

		ADUCIDresponse r3Response = new ADUCIDresponse();

		if (engine.getStatusPeig() != PeigReturnCode.PEIG_RC_OK)
		{
			if (parentEngine != null && parentEngine.isPrimaryErrorTransfer() == true)
			{
				XuwrType xuwr = new XuwrType();
				xuwr.setStatusSp(PeigCoreR5Convertor_ref.doR5StatusPEIG(engine.getStatusPeig()));
				r3Response.setXuwr(xuwr);
				parentEngine.getPeigCore().waitingError(r3Response);
			}

			return PeigReturnCode.PEIG_RC_ERR;
		}

		if (spRecord != null) {
			// A copy of the input records made before the verify call. When sync is non-null, the
			// copies are appended to the input list after the call.
			List<PeigCoreActionRecord> syncResult = new ArrayList<PeigCoreActionRecord>(
					engine.getAllActionInputRecords());
			PeigObjectMethod internalService = PeigObjectMethod.POM_VERIFY_LF_BY_SECONDARY_AIM;
			PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
			returnParam.setAction(internalService);
			returnParam.setObjectName(spRecord.getPoName());
			returnParam.setObjectType(spRecord.getExtObjectType());

			char name[];
			// records without a reference ID are addressed by the plain auth vector item name
			if (spRecord.getReferenceId() == Integer.MIN_VALUE) {
				name = Arrays.clone(spRecord.getAuthVectorType().getValue().toCharArray());
			} else {
				name = new String(spRecord.getAuthVectorType().getValue() + "##"
						+ String.valueOf(spRecord.getReferenceId())).toCharArray();
			}

			returnParam.addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, name,
					engine.getSecondaryLF(lfSecret));

			if (isPfMerge == true)
				returnParam.addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID, Base64.encode(meetingRoomId));

			engine.setActionOutputRecord(returnParam);
			engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);

			PeigReturnCode result = engine.getActionInputRecord()
					.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);

			if (sync != null) {
				for (PeigCoreActionRecord item : syncResult) {
					engine.getAllActionInputRecords().add(item);
				}
			}

			// Only OK updates local state, through secondaryAimConfirmSuccess; KO and any other
			// status are handed back unchanged.
			if (result == PeigReturnCode.PEIG_RC_OK) {
				secondaryAimConfirmSuccess(engine, localFactorIndex, spRecordIndex);
				return PeigReturnCode.PEIG_RC_OK;
			}

			if (result == PeigReturnCode.PEIG_RC_KO)
				return PeigReturnCode.PEIG_RC_KO;

			return result;

		}
		return PeigReturnCode.PEIG_RC_UNKNOWN;
	}

	/**
	 * The provider record is read before the personal factor check, so spRecordIndex must be valid
	 * even when the method returns early. The personal factor's failure count is cleared only when
	 * this is the personal factor and a record matches the secondary SPID and item. The buffered
	 * record is confirmed in every case that passes the early return.
	 */
	private void secondaryAimConfirmSuccess(PeigCoreEngine engine, int localFactorIndex, int spRecordIndex) {
		PeigLocalFactorProviderRecord spRecord = lfMain.getCurrentLfRecord().get(localFactorIndex)
				.getSpRecordList().get(spRecordIndex);
		AuthVectorType authVectorType = spRecord.getAuthVectorType();
		if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE)
			return;

		int j;

		for (j = 0; j < lfMain.getCurrentLfRecord().get(localFactorIndex).getSpRecordList().size(); j++) {
			if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(localFactorIndex).getSpRecord(j).getSpid(),
					engine.getSecSpid()) == true
					&& (lfMain.getCurrentLfRecord().get(localFactorIndex).getSpRecord(j).getAuthVectorType() == authVectorType)) {
				if (lfMain.getPersonalFactorIndex() == localFactorIndex)
					lfMain.getTimeLock().get(lfMain.getPersonalFactorIndex()).clearSpFailureCount();
			}
		}
		lfMain.getCurrentTmpLfRecord().get(localFactorIndex).confirmLf();
	}

	/**
	 * First verifies the new personal factor through secondary AIMs, with the meeting room id
	 * attached. Then it copies into the new factor each old provider record whose SPID has no
	 * personal record there, re-encrypted from the old secret to the new one. Finally it moves the
	 * new factor to the personal index and stores. A decryption failure returns PEIG_RC_ERR, and
	 * records copied before the failure stay in the target.
	 */
	synchronized PeigReturnCode mergePersonalFactor(PeigLocalFactorExchange newLf, byte[] newLfSecret,
			PeigLocalFactorExchange oldLf, byte[] lfSecret, PeigCoreIdRecord actIdRecord, PeigCoreEngine engine,
			byte[] key) throws Exception {
		int localFactor = lfMain.getLfRecordByName(oldLf.getLfId());
		int targetLocalFactor = lfMain.getLfRecordByName(newLf.getLfId());

		isPfMerge = true;
		PeigReturnCode status;
		try {
			// No sync list and no own engine are passed; the caller's engine acts as the parent
			// for error forwarding.
			status = secondaryVerifyLocalFactor(newLfSecret, targetLocalFactor, null, null, engine);
		} finally {
			isPfMerge = false;
		}

		if (status != PeigReturnCode.PEIG_RC_OK)
			return status;

		List<PeigLocalFactorProviderRecord> spRecordList = lfMain.getCurrentLfRecord().get(localFactor)
				.getSpRecordList();

		// references missing in the target factor are re-encrypted with the new factor secret
		for (PeigLocalFactorProviderRecord peigLocalFactorProviderRecord : spRecordList)
		{
			{
				PeigLocalFactorProviderRecord upper = lfMain.getCurrentLfRecord().get(targetLocalFactor)
						.getSpRecordBySpid(peigLocalFactorProviderRecord.getSpid(),
								AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
				byte in[] = null;

				if (upper == null) {
					in = peigLocalFactorProviderRecord.getReferenceAuthValue();

					byte decryptMess[];

					try {
						decryptMess = PeigCoreMath.getLocalDecryptMessage(in, lfSecret,
								lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
								lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
								lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
								lfMain.localSecurityProfile.getLocalFactorCoding(),
								lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());
					} catch (Exception e) {
						return PeigReturnCode.PEIG_RC_ERR;
					}

					// The ciphertext is bound to the target factor's LF id, while decryption above
					// used the old factor's LF id.
					byte cryptMess[] = Arrays.clone(PeigCoreMath.getLocalEncryptMessage(decryptMess, newLfSecret,
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
							lfMain.localSecurityProfile.getLocalFactorCoding(),
							lfMain.getCurrentLfRecord().get(targetLocalFactor).getLfId().getBytes()));

					PeigLocalFactorProviderRecord newItem = new PeigLocalFactorProviderRecord();

					newItem.setExtObjectType(peigLocalFactorProviderRecord.getExtObjectType());
					newItem.setAuthVectorType(peigLocalFactorProviderRecord.getAuthVectorType());
					newItem.setLocalFactorBufferTime(peigLocalFactorProviderRecord.getLocalFactorBufferTime());
					newItem.setLocalFactorBufferRefreshEnabled(
							peigLocalFactorProviderRecord.isLocalFactorBufferRefreshEnabled());
					newItem.setLocalFactorType(peigLocalFactorProviderRecord.getLocalFactorType());
					newItem.setPoName(peigLocalFactorProviderRecord.getPoName());
					newItem.setSpid(peigLocalFactorProviderRecord.getSpid());
					newItem.setTimeLock(peigLocalFactorProviderRecord.getTimeLock());

					newItem.setReferenceAuthValue(cryptMess);
					// The old reference id is kept, so the AIM still finds its reference under the
					// same id.
					newItem.setReferenceId(peigLocalFactorProviderRecord.getReferenceId());

					lfMain.getCurrentLfRecord().get(targetLocalFactor).addSpRecord(newItem, false);

				}
			}
		}

		lfMain.synchro.prepareSyncMergedLf(targetLocalFactor, localFactor, actIdRecord, engine, key);

		lfMain.cleanCurrentTmpLfRecord();

		lfMain.getCurrentLfRecord().get(targetLocalFactor)
				.setAlternativeLf(lfMain.getPersonalFactorRecord().getAlternativeLf());

		// The new factor is written over the personal slot, and its old slot is then removed.
		// Example: personal 0, target 2, list [P, C, T] becomes [T, C, T] and then [T, C]. A
		// target below the personal index would move the personal entry down.
		lfMain.getCurrentLfRecord().set(lfMain.getPersonalFactorIndex(),
				lfMain.getCurrentLfRecord().get(targetLocalFactor));
		lfMain.getCurrentLfRecord().remove(targetLocalFactor);

		lfMain.syncStore();

		syncLocalFactor = lfMain.getPersonalFactorIndex();

		return status;
	}

	/**
	 * Each id parameter holds the new id as its primary value and the old id as its secondary
	 * value. Announcements whose new id equals the current personal reference id for this AIM are
	 * ignored. Ids are parsed with Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException. Nothing is decrypted here.
	 */
	void doChangeLfReference(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine)
	{
		// collects the new reference values and IDs announced for the local factors

		for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
			
			if (engine.getAllActionInputRecords().get(i).isActionParameter(
					PeigObjectParameter.POMP_SYNC_LF_NEW_REFERENCE_VALUE) == true) {
				List<PeigCoreActionParameter> references = engine.getAllActionInputRecords().get(i)
						.getParameters(PeigObjectParameter.POMP_SYNC_LF_NEW_REFERENCE_VALUE);

				List<PeigCoreActionParameter> ids = engine.getAllActionInputRecords().get(i)
						.getParameters(PeigObjectParameter.POMP_SYNC_LF_NEW_REFERENCE_ID);

				List<PeigCoreActionParameter> types = engine.getAllActionInputRecords().get(i)
						.getParameters(PeigObjectParameter.POMP_SYNC_LF_NEW_REFERENCE_TYPE);

				for (PeigCoreActionParameter id : ids) {
					int newRefId = Integer.parseInt(new String(id.getCharParameterValue()));
					int oldRefId = Integer.parseInt(new String(id.getCharParameterSecondaryValue()));
					
					if (newRefId != this.getPersonalFactorId(actIdRecord.getSpid())) {
						for (PeigCoreActionParameter type : types) {
			
							AuthVectorType lfType = AuthVectorType.create(new String(type.getCharParameterValue()));
							int oldRefIdType = Integer.parseInt(new String(type.getCharParameterSecondaryValue()));
							// A personal type matches when its secondary id equals the old id.
							// Each reference is then paired with each id whose new id matches and
							// whose old id equals the reference's id. Example: id (5, 4), type
							// (new personal, 4) and reference (4, bytes) store 4 and bytes.
							if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR
									&& oldRefIdType == oldRefId && isNewPersonalFactorReference == false
							)
							{
								isNewPersonalFactorReference = true;

								newPersonalFactorReferenceId = newRefId;

								for (PeigCoreActionParameter reference : references) {
									for (PeigCoreActionParameter idId : ids) {
										byte[] enNewReference = Arrays
												.clone(reference.getByteParameterSecondaryValue());

										int oRefId = Integer
												.parseInt(new String(reference.getCharParameterValue()));
										int oIdId = Integer
												.parseInt(new String(idId.getCharParameterSecondaryValue()));

										int nIdId = Integer.parseInt(new String(idId.getCharParameterValue()));
										if (nIdId == newRefId && oRefId == oIdId) {
											oldPersonalFactorReferenceId.add((Integer) oRefId);
											encryptedPersonalFactorReference.add(enNewReference);
										}
									}
								}
							}

							// A comfort type matches when its secondary id equals the new id;
							// references whose id equals the new id are stored under the outer old
							// id.
							if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR
									&& oldRefIdType == newRefId
									&& isNewComfortFactorReference == false)
							{
								isNewComfortFactorReference = true;
								newComfortFactorReferenceId = newRefId;

								for (PeigCoreActionParameter ref : references) {
									byte[] enNewReference = Arrays.clone(ref.getByteParameterSecondaryValue());
									int itemRefId = Integer.parseInt(new String(ref.getCharParameterValue()));

									if (itemRefId == newRefId) {
										oldComfortFactorReferenceId.add((Integer) oldRefId);
										encryptedComfortReference.add(enNewReference);
									}
								}
							}

							if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR
									&& oldRefIdType == newRefId
									&& isNewReplicaFactorReference == false)
							{
								isNewReplicaFactorReference = true;
								// The new replica id is taken only when the old id is greater than
								// the stored value. From Integer.MIN_VALUE any other old id
								// passes, for example old id 3 sets it.
								if (oldRefId > newReplicaFactorReferenceId)
									newReplicaFactorReferenceId = newRefId;

								for (PeigCoreActionParameter ref : references) {
									byte[] enNewReference = Arrays.clone(ref.getByteParameterSecondaryValue());
									int itemRefId = Integer.parseInt(new String(ref.getCharParameterValue()));

									if (itemRefId == newRefId) {
										oldReplicaFactorReferenceId.add(oldRefId);
										encryptedReplicaFactorReference.add(enNewReference);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * For each collected old id equal to referenceId, the ciphertext is decrypted with decryptMess
	 * under the AIM's PEIG management profile. The result goes to prepareLfVerification, is
	 * re-encrypted with the factor secret under the local profile, and is stored as the pending
	 * value and id that confirmSuccess later promotes. The return value is always PEIG_RC_UNKNOWN.
	 */
	PeigReturnCode doLfReferenceChange(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int localFactor,
			int referenceId, PeigLocalFactorExchange tmpLf, byte[] decryptMess) throws Exception {
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT,
				actIdRecord);
		PeigCoreExtObjectProfile extObjectProf = actIdRecord.getExtObjectProfile(xObjectIndex);

		if (isNewPersonalFactorReference == true) {
			for (int i = 0; i < oldPersonalFactorReferenceId.size(); i++) {
				if (referenceId == oldPersonalFactorReferenceId.get(i)) {
					byte newReference[] = null;
					try {
						newReference = Arrays.clone(PeigCoreMath.getLocalDecryptMessage(
								encryptedPersonalFactorReference.get(i), decryptMess,
								extObjectProf.getLocalFactorHmacAlgorithm(),
								extObjectProf.getLocalFactorEncryptionAlgorithm(),
								extObjectProf.getLocalFactorEncryptionKeyLength(),
								extObjectProf.getLocalFactorCoding(),
								AuthVectorType.AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR.getValue().getBytes()));
					} catch (Exception e) {
						// A personal reference that fails to decrypt throws; a comfort failure
						// below falls back to a spare value instead.
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}

					lfMain.prepareLfVerification(engine, AuthVectorType.AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR,
							newReference, newPersonalFactorReferenceId);

					byte cryptMess[] = PeigCoreMath.getLocalEncryptMessage(newReference, tmpLf.getLocalFactorSecret(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
							lfMain.localSecurityProfile.getLocalFactorCoding(),
							lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());

					lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
							.setNewReferenceAuthValue(cryptMess);

					lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
							.setNewReferenceId(newPersonalFactorReferenceId);
				}
			}
		}

		if (isNewComfortFactorReference == true) {
			for (int i = 0; i < oldComfortFactorReferenceId.size(); i++) {
				if (referenceId == oldComfortFactorReferenceId.get(i)) {
					byte newReference[] = null;

					try {

						newReference = Arrays.clone(PeigCoreMath.getLocalDecryptMessage(
								encryptedComfortReference.get(i), decryptMess,
								extObjectProf.getLocalFactorHmacAlgorithm(),
								extObjectProf.getLocalFactorEncryptionAlgorithm(),
								extObjectProf.getLocalFactorEncryptionKeyLength(),
								extObjectProf.getLocalFactorCoding(),
								AuthVectorType.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR.getValue().getBytes()));
					} catch (Exception e) {
						newReference = PeigCoreMath
								.getSpareLocalDecryptMessage(extObjectProf.getLocalFactorEncryptionKeyLength() / 8);
					}

					lfMain.prepareLfVerification(engine, AuthVectorType.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR,
							newReference, newComfortFactorReferenceId);

					byte cryptMess[] = PeigCoreMath.getLocalEncryptMessage(newReference, tmpLf.getLocalFactorSecret(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
							lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
							lfMain.localSecurityProfile.getLocalFactorCoding(),
							lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());

					lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
							.setNewReferenceAuthValue(cryptMess);

					lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
							.setNewReferenceId(newComfortFactorReferenceId);
				}
			}
		}
		return PeigReturnCode.PEIG_RC_UNKNOWN;
	}

	/**
	 * Only personal and comfort changes count; a pending replica change does not make this true.
	 */
	boolean isLfReferenceChange() {
		if (isNewPersonalFactorReference == true)
			return true;

		if (isNewComfortFactorReference == true)
			return true;

		return false;
	}

	/**
	 * Returns the reference id of the first personal provider record for spid, or
	 * Integer.MIN_VALUE when there are no records, no personal factor, or no match.
	 */
	private int getPersonalFactorId(char spid[]) {
		if (lfMain.getCurrentLfRecord().isEmpty())
			return Integer.MIN_VALUE;
		if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE)
			return Integer.MIN_VALUE;

		for (int j = 0; j < lfMain.getPersonalFactorRecord().getSpRecordList().size(); j++) {
			if (Arrays.areEqual(lfMain.getPersonalFactorRecord().getSpRecord(j).getSpid(), spid) == true) {
				return lfMain.getPersonalFactorRecord().getSpRecord(j).getReferenceId();
			}
		}

		return Integer.MIN_VALUE;
	}

	///////////////////////////////////////////////////////////////////////////////

	public boolean isPersonalFactorSubstitutesComfortFactor() {
		return personalFactorSubstitutesComfortFactor;
	}

	/**
	 * Turning substitution on also copies the buffered comfort secret and technology into the
	 * personal buffer, when a buffered comfort factor exists.
	 */
	public void setPersonalFactorSubstitutesComfortFactor(boolean personalFactorSubstitutesComfortFactor) {
		this.personalFactorSubstitutesComfortFactor = personalFactorSubstitutesComfortFactor;

		if ((personalFactorSubstitutesComfortFactor == true) && (lfMain.getTmpComfortFactorIndex() != Integer.MIN_VALUE))
			lfMain.getTmpPersonalFactorRecord().setLocalFactorSecret(
					lfMain.getTmpComfortFactorRecord().getLocalFactorSecret(),
					lfMain.getTmpComfortFactorRecord().getLocalFactorTechnologyIndex(),
					PeigLocalFactorMain.LocalFactorIndex.PERSONAL_FACTOR);
	}

	/**
	 * Sets only the flag and copies no buffered secret.
	 */
	public void copyPersonalFactorSubstitutesComfortFactor(boolean personalFactorSubstitutesComfortFactor) {
		this.personalFactorSubstitutesComfortFactor = personalFactorSubstitutesComfortFactor;
	}

	/**
	 * Removes every provider record for spid except those in the replica factor. j-- keeps the
	 * next record from being skipped after a removal. Nothing is stored here.
	 */
	public void removeTheAimLfs(char spid[]) {
		if (lfMain.getCurrentLfRecord().isEmpty())
			return;

		for (int i = 0; i < lfMain.getCurrentLfRecord().size(); i++) {
			if (i != lfMain.getReplicaFactorIndex())
			{
				for (int j = 0; j < lfMain.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
					if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(i).getSpRecord(j).getSpid(), spid) == true) {
						lfMain.getCurrentLfRecord().get(i).removeSpRecord(j);
						j--;
					}
				}
			}
		}
	}

	/**
	 * Contacts the home AIM without a sync list and passes the new core's own engine as parent. A
	 * communication error returns quietly without recording the SPID; other exceptions propagate.
	 */
	synchronized void updateLfFromHomeAim() throws Exception{
		PeigCore peig = lfMain.newPeigCore();

		if (lfMain.isHomeAim() == true) {
			try {
				peig.secondaryAimCommunication(peig.getEngine(), lfMain.getMyHomeAimR3Url(), lfMain.getMyHomeAimSpid(),
						null, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
			} catch (Exception e) {
				if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == true) {
					return;
				} else
					throw e;
			}

			lfMain.addSxSpid(lfMain.getMyHomeAimSpid());
		}
	}

	/**
	 * Scans the buffered records in order and returns the first entry within maxDelay of the
	 * requested kind, with LF id and display name taken from the current record. An empty buffer
	 * returns null before the method is checked. Any method other than personal or comfort throws
	 * at the first entry.
	 */
	PeigLocalFactorExchange getLocalFactorSecretFromBuffer(PeigObjectParameter localFactorMethod, int maxDelay) {
		if (lfMain.getCurrentTmpLfRecord().isEmpty())
			return null;

		for (int i = 0; i < lfMain.getCurrentTmpLfRecord().size(); i++) {
			PeigLocalFactorExchange tmpLf = lfMain.getCurrentTmpLfRecord().get(i).getTmpLocalFactor(maxDelay);

			switch (localFactorMethod)
			{
			case POMP_USE_PERSONAL_FACTOR: {
				if (tmpLf != null && tmpLf.getLfType() == PeigLocalFactorMain.LocalFactorIndex.PERSONAL_FACTOR) {
					tmpLf.setLfId(lfMain.getPersonalFactorRecord().getLfId());
					tmpLf.setLfDisplayName(lfMain.getCurrentLfRecord().get(lfMain.getPersonalFactorIndex())
							.getLfDisplayName());
					return tmpLf;
				}
			}
				break;
			// the personal factor can stand in for the comfort factor
			case POMP_USE_COMFORT_FACTOR: {
				// The substitution flag is read through lfMain.utils.
				if (lfMain.utils.isPersonalFactorSubstitutesComfortFactor() == true) {
					if (tmpLf != null && tmpLf.getLfType() == PeigLocalFactorMain.LocalFactorIndex.PERSONAL_FACTOR) {
						tmpLf.setLfId(lfMain.getPersonalFactorRecord().getLfId());
						tmpLf.setLfDisplayName(lfMain.getPersonalFactorRecord().getLfDisplayName());
						return tmpLf;
					}
				} else {
					if (tmpLf != null && tmpLf.getLfType() == PeigLocalFactorMain.LocalFactorIndex.COMFORT_FACTOR) {
						tmpLf.setLfId(lfMain.getComfortFactorRecord().getLfId());
						tmpLf.setLfDisplayName(lfMain.getComfortFactorRecord().getLfDisplayName());
						return tmpLf;
					}
				}
				break;
			}
			default:
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		}

		return null;
	}

	/**
	 * Returns true when an input record of local factor sync or PEIG management type carries
	 * POMP_SYNCHRONIZE_RF_ACK. Each such record must also carry POMP_USE_REPLICA_FACTOR, or this
	 * throws. After an ack, every provider record of the replica factor must be a removed or
	 * acknowledged replica record, or this throws.
	 */
	public boolean checkRfAck(PeigCoreEngine engine)
	{
		boolean isAck = false;

		List<PeigLocalFactorProviderRecord> spRecord = new ArrayList<PeigLocalFactorProviderRecord>();

		if (engine.getAllActionInputRecords().isEmpty() == false) {
			for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {

				if (((engine.getAllActionInputRecords().get(i).getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO)
						|| (engine.getAllActionInputRecords().get(i)
								.getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT))
						&& engine.getAllActionInputRecords().get(i)
								.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK) {
					isAck = true;

					if (engine.getAllActionInputRecords().get(i)
							.isActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR) == false)
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

					int j = 0;
					char spid[] = null;

					// Reads the acknowledged SPIDs by index until one is null; with two SPIDs,
					// indices 0 and 1 are added and index 2 ends the loop.
					do {
						spid = Arrays.clone(engine.getAllActionInputRecords().get(i)
								.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID, j));
						if (spid != null) {
							PeigLocalFactorProviderRecord item = new PeigLocalFactorProviderRecord();
							item.setSpid(spid);
							spRecord.add(item);
						}

						j++;
					} while (spid != null);
				}
			}

			if (isAck == true) {
				int replicaFactor = lfMain.getReplicaFactorIndex();
				// An acknowledgement without a replica factor throws.
				if (replicaFactor == Integer.MIN_VALUE)
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

				// every replica factor must be acknowledged or already removed
				for (PeigLocalFactorProviderRecord item : lfMain.getCurrentLfRecord().get(replicaFactor)
						.getSpRecordList()) {
					boolean isSpid = false;

					if (item.getAuthVectorType() == AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) {
						if (PeigLocalFactorBaseRecord.isRemovedRf(item) == true)
							isSpid = true;

						for (PeigLocalFactorProviderRecord ackItem : spRecord) {
							if (Arrays.areEqual(item.getSpid(), ackItem.getSpid()) == true)
								isSpid = true;
						}
					}

					// A record in the replica factor whose item is not a replica factor never sets
					// isSpid, so it always throws.
					if (isSpid == false)
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
			}
		}

		return isAck;
	}

	/**
	 * True as soon as any local factor sync or PEIG management input record carries
	 * POM_SYNCHRONIZE_REPLICA_RF; parameters are not checked.
	 */
	public boolean checkRfSync(PeigCoreEngine engine) {
		boolean isSync = false;

		if (engine.getAllActionInputRecords().isEmpty() == false) {
			for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
				if ((engine.getAllActionInputRecords().get(i).getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO)
						|| (engine.getAllActionInputRecords().get(i).getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT)) {
					if (engine.getAllActionInputRecords().get(i)
							.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF)
						isSync = true;
				}
			}
		}

		return isSync;
	}

	/**
	 * Hands each replica factor record for spid to removeRf with no UID and false; other factors
	 * are untouched, and nothing is stored.
	 */
	public void removeRF(char spid[]) {
		if (lfMain.isEmptyLf() == true)
			return;

		if (lfMain.getCurrentLfRecord().isEmpty())
			return;

		for (int i = 0; i < lfMain.getCurrentLfRecord().size(); i++) {
			if (i == lfMain.getReplicaFactorIndex())
			{
				for (int j = 0; j < lfMain.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
					if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(i).getSpRecord(j).getSpid(), spid) == true) {
						lfMain.getCurrentLfRecord().get(i).removeRf(j, null, false);
					}
				}
			}
		}
	}

	/**
	 * Walks the factors from the end, removes the provider records of the replica factor and then
	 * its factor record. The store is left to the caller.
	 */
	void removeAllRf()
	{
		if (lfMain.isEmptyLf() == true)
			return;

		if (lfMain.getCurrentLfRecord().isEmpty())
			return;

		for (int i = lfMain.getCurrentLfRecord().size() - 1; i >= 0; i--)
		{
			if (i == lfMain.getReplicaFactorIndex())
			{
				for (int j = 0; j < lfMain.getCurrentLfRecord().get(i).getSpRecordList().size(); j++) {
					lfMain.getCurrentLfRecord().get(i).removeSpRecord(j);
				}

				lfMain.getCurrentLfRecord().remove(i);
			}
		}
	}

	// analogous to doLfReferenceChange, but for the replica factor
	public void doRfReferenceChange(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception{
		if (isNewReplicaFactorReference == true)
		{
			int localFactor = lfMain.getReplicaFactorIndex();

			int referenceId = lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
					.getReferenceId();

			byte decryptMess[] = lfMain.getReferenceValue(localFactor, actIdRecord.getSpid());

			int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
					PeigObjectMethod.POM_INIT, actIdRecord);
			PeigCoreExtObjectProfile extObjectProf = actIdRecord.getExtObjectProfile(xObjectIndex);
			for (int i = 0; i < oldReplicaFactorReferenceId.size(); i++) {
				if (referenceId == oldReplicaFactorReferenceId.get(i)) {
					byte newReference[] = null;

					try {
						newReference = Arrays.clone(PeigCoreMath.getLocalDecryptMessage(
								encryptedReplicaFactorReference.get(i), decryptMess,
								extObjectProf.getLocalFactorHmacAlgorithm(),
								extObjectProf.getLocalFactorEncryptionAlgorithm(),
								extObjectProf.getLocalFactorEncryptionKeyLength(),
								extObjectProf.getLocalFactorCoding(),
								AuthVectorType.AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR.getValue().getBytes()));
					} catch (Exception e) {
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}

					lfMain.prepareLfVerification(engine, AuthVectorType.AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR,
							newReference, newReplicaFactorReferenceId);

					lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
							.setNewReferenceAuthValue(newReference);
					lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
							.setNewReferenceId(newReplicaFactorReferenceId);
				}
			}
		}
	}

	/**
	 * Promotes the pending replica reference only when the AIM's new reference status is OK. It
	 * leaves the pending value null, the pending id Integer.MIN_VALUE and the timestamp at the
	 * promotion time. An empty factor list returns at once.
	 */
	public void confirmRfChangeSuccess(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
		if (lfMain.getCurrentLfRecord().isEmpty())
			return;

		int localFactor = lfMain.getReplicaFactorIndex();

		if (isNewReplicaFactorReference == true
				&& (lfMain.getCurrentLfRecord().get(localFactor).getSpRecordBySpid(actIdRecord.getSpid(),
						AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getNewReferenceAuthValue() != null)
				&& engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_NEW_REFERENCE_STATUS)
				&& engine.getActionInputRecord()
						.getExObjectStatus(PeigObjectParameter.PO_PROF_LF_NEW_REFERENCE_STATUS) == PeigReturnCode.PEIG_RC_OK)
		{
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
					.setReferenceAuthValue(lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
							.getNewReferenceAuthValue());
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
					.setReferenceId(lfMain.getCurrentLfRecord().get(localFactor)
							.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
							.getNewReferenceId());

			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
					.setNewReferenceAuthValue(null);
			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
					.setNewReferenceId(Integer.MIN_VALUE);

			lfMain.getCurrentLfRecord().get(localFactor)
					.getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
					.setNewReferenceTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
		}
	}

	////////////////////////////////////////////////////////////////////////////

	void setNewPersonalFactorReference(boolean isNewPersonalFactorReference) {
		this.isNewPersonalFactorReference = isNewPersonalFactorReference;
	}

	/**
	 * Returns the live list, so changes by the caller affect which AIMs later verifications skip.
	 */
	List<String> getSecondaryLfVerifiedAimList() {
		return secondaryLfVerifiedAimList;
	}

	public void setMeetingRoomId(byte[] meetingRoomId) {
		this.meetingRoomId = Arrays.clone(meetingRoomId);
	}

	/**
	 * The last matching output record wins; with no match the buffer keeps its previous record.
	 */
	public void setRfAckBuffer(PeigCoreEngine engine) {
		for (PeigCoreActionRecord item : engine.getAllActionOutputRecords()) {
			if (item.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK) {
				rfAckBuffer = item;
			}
		}
	}

	/**
	 * Adds the buffered ack only when the outputs hold none. If nothing was ever buffered, the
	 * initial empty record is added.
	 */
	public void addFromRfAckBuffer(PeigCoreEngine engine) {
		boolean isAck = false;

		for (PeigCoreActionRecord item : engine.getAllActionOutputRecords()) {
			if (item.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK) {
				isAck = true;
			}
		}

		if (isAck == false) {
			engine.getAllActionOutputRecords().add(rfAckBuffer);
		}
	}

	/**
	 * An unknown SPID is not revoked. Revoked, removed, init error and temporarily removed records
	 * are revoked. So is an AIM whose replica factor record has a revoked id but no current
	 * reference id. The last check needs a valid replica factor index.
	 */
	boolean isIdRecordRevoked(char spid[])
	{
		PeigCoreIdRecord actIdRecord = lfMain.findRecord(spid);

		if (actIdRecord == null)
			return false;

		if (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED)
			return true;

		if (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED)
			return true;

		if (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR)
			return true;

		if (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)
			return true;

		int replicaFactor = lfMain.getReplicaFactorIndex();

		// a revoked replica factor without a current reference also counts as revoked
		for (PeigLocalFactorProviderRecord aim : lfMain.getCurrentLfRecord().get(replicaFactor).getSpRecordList())
		{
			if (Arrays.areEqual(aim.getSpid(), spid) == true
					&& aim.getRevokedRfId() != Integer.MIN_VALUE &&
					aim.getReferenceId() == Integer.MIN_VALUE)
				return true;
		}

		return false;
	}

	/**
	 * Without an engine the list is the replica AIM first, then, in the redundant modes, home AIMs
	 * from getRedundantHaList up to the cap, with no duplicate check. With an engine it can hold
	 * the engine's home AIM, the replica AIM unless equal to that home AIM, the own home AIM in
	 * map mode, and then new HA entries until the cap. Example with a cap of 3, home H, replica R
	 * and HA list [H, A, B]: the result is [H, R, A].
	 */
	public List<char[]> getReplicaSyncSpList(PeigCoreEngine engine, PeigReplicaSynchronization syncMode)
	{
		List<char[]> aimIds = getRedundantHaList(engine);
		List<char[]> spList = new ArrayList<char[]>();

		int haCount = 0;

		if (engine == null)
		{
			spList.add(Arrays.clone(lfMain.getReplicaAimSpid()));
			haCount++;

			if (syncMode == PeigReplicaSynchronization.REDUNDANT_BASIC
					|| syncMode == PeigReplicaSynchronization.REDUNDANT_EXTENDED) {
				for (int j = 0; j < aimIds.size()
						&& haCount < PeigCoreConstants.MAX_HA_REPLICA_SYNC; j++, haCount++)
					spList.add(Arrays.clone(aimIds.get(j)));
			}
		} else {
			// The internal and map modes leave out the engine's home AIM; the other modes add it
			// whenever it is known, before the cap is checked.
			if ((syncMode != PeigReplicaSynchronization.REPLICA_INTERNAL
					&& syncMode != PeigReplicaSynchronization.HOME_PEIG_MAP
			) && (engine.getHomeAimSpid() != null)) {
				spList.add(Arrays.clone(engine.getHomeAimSpid()));
				haCount++;
			}

			if ((
					(syncMode == PeigReplicaSynchronization.REPLICA_INTERNAL) ||
							(syncMode == PeigReplicaSynchronization.HOME_PEIG_MAP)
							|| (Arrays.areEqual(engine.getHomeAimSpid(), lfMain.getReplicaAimSpid()) == false))
					&& (
							lfMain.getReplicaAimSpid() != null)) {
				spList.add(Arrays.clone(lfMain.getReplicaAimSpid()));
				haCount++;

			}

			// The own home AIM is added only below the cap, when it differs from the replica AIM
			// and has a stored id record.
			if (syncMode == PeigReplicaSynchronization.HOME_PEIG_MAP)
				if ((
						haCount < PeigCoreConstants.MAX_HA_REPLICA_SYNC) &&
						(Arrays.areEqual(engine.getLocalFactorMain().getMyHomeAimSpid(),
								engine.getLocalFactorMain().getReplicaAimSpid()) == false) &&
						(engine.getLocalFactorMain().findRecord(engine.getLocalFactorMain().getMyHomeAimSpid()) != null)
					) {
					spList.add(Arrays.clone(engine.getLocalFactorMain().getMyHomeAimSpid()));
					haCount++;
				}

			if (syncMode == PeigReplicaSynchronization.REDUNDANT_BASIC
					|| syncMode == PeigReplicaSynchronization.REDUNDANT_EXTENDED
					|| syncMode == PeigReplicaSynchronization.REPLICA_INTERNAL
					|| syncMode == PeigReplicaSynchronization.HOME_PEIG_MAP)
			{
				for (int j = 0; j < aimIds.size()
						&& haCount < PeigCoreConstants.MAX_HA_REPLICA_SYNC; j++) {
					boolean isIncluded = false;
					for (char spid[] : spList) {
						if (Arrays.areEqual(aimIds.get(j), spid) == true)
							isIncluded = true;
					}

					if (isIncluded == false) {
						spList.add(Arrays.clone(aimIds.get(j)));
						haCount++;
					}
				}
			}

		}

		return spList;
	}

	/**
	 * Starts from the home AIMs whose replica sync flag is still fresh. It then adds active home
	 * AIMs with the flag set, and after them the remaining active ones, while the list is below
	 * MAX_HA_REPLICA_SYNC. The starting list is never cut back.
	 */
	public List<char[]> getRedundantHaList(PeigCoreEngine engine) {
		List<char[]> knownHomeAims = getKnownHomeAims();
		List<char[]> activeHomeAims = getActiveHomeAims(knownHomeAims);
		List<char[]> usedHomeAims = getUsedHomeAims();

		// AIMs flagged for replica sync take precedence
		for (char[] item : activeHomeAims)
		{
			if (usedHomeAims.size() < PeigCoreConstants.MAX_HA_REPLICA_SYNC) {
				boolean isNew = true;

				for (char[] item2 : usedHomeAims) {
					if (Arrays.areEqual(item, item2) == true)
						isNew = false;
				}

				if (isNew == true) {
					PeigCoreIdRecord actIdRecord = lfMain.findRecord(item);
					if (actIdRecord != null) {
						if (actIdRecord.isActiveHomeAimReplicaSyncFlag() == true)
							usedHomeAims.add(item);
					}
				}
			}
		}

		for (char[] item : activeHomeAims) {
			if (usedHomeAims.size() < PeigCoreConstants.MAX_HA_REPLICA_SYNC) {
				boolean isNew = true;

				for (char[] item2 : usedHomeAims) {
					if (Arrays.areEqual(item, item2) == true)
						isNew = false;
				}

				if (isNew == true)
					usedHomeAims.add(item);
			}
		}

		return usedHomeAims;
	}

	/**
	 * Collects the distinct home AIM SPIDs named in the security profiles of stored records in
	 * active or passive home mode, then adds idBuffer's home AIM if it is new. Every SPID from
	 * findSpids must have a record, or the lookup fails. An idBuffer in another mode returns the
	 * list as it stands.
	 */
	private List<char[]> getKnownHomeAims() {
		List<char[]> spList = new ArrayList<char[]>();

		if (lfMain.findSpids() != null) {
			for (PeigCoreAimIdRecord aimId : lfMain.findSpids()) {
				boolean isNew = true;

				PeigCoreIdRecord actIdRecord = lfMain.findRecord(aimId.getSpid());
				HomeAimMode homeAimMode = actIdRecord.getSecurityProfile().getHomeAimMode();

				if (homeAimMode != HomeAimMode.HOME_AIM_MODE_ACTIVE && homeAimMode != HomeAimMode.HOME_AIM_MODE_PASSIVE)
					continue;

				char hAimSpid[] = actIdRecord.getSecurityProfile().getHomeAimSpid().toCharArray();
				for (char[] item : spList) {
					if (Arrays.areEqual(item, hAimSpid) == true)
						isNew = false;
				}
				if (isNew == true) {
					spList.add(Arrays.clone(hAimSpid));
				}
			}
		}

		if (idBuffer != null) {
			boolean isNew = true;

			HomeAimMode homeAimMode = idBuffer.getSecurityProfile().getHomeAimMode();

			if (homeAimMode != HomeAimMode.HOME_AIM_MODE_ACTIVE && homeAimMode != HomeAimMode.HOME_AIM_MODE_PASSIVE)
				return spList;

			char hAimSpid[] = idBuffer.getSecurityProfile().getHomeAimSpid().toCharArray();
			for (char[] item : spList) {
				if (Arrays.areEqual(item, hAimSpid) == true)
					isNew = false;
			}

			if (isNew == true) {
				spList.add(Arrays.clone(hAimSpid));
			}
		}

		return spList;
	}

	/**
	 * Keeps the known home AIMs that have their own stored id record. It adds idBuffer's SPID only
	 * when that SPID is itself a known home AIM and not yet listed; the known list is already
	 * deduplicated, so this adds at most one entry.
	 */
	private List<char[]> getActiveHomeAims(List<char[]> knownHomeAims)
	{
		List<char[]> spList = new ArrayList<char[]>();

		for (char[] aimId : knownHomeAims) {
			PeigCoreIdRecord actIdRecord = lfMain.findRecord(aimId);
			if (actIdRecord != null) {
				spList.add(Arrays.clone(actIdRecord.getSpid()));
			}
		}

		if (idBuffer != null) {
			if (idBuffer.getSpid() == null)
				return spList;

			boolean isNew = true;
			for (char[] item : spList) {
				if (Arrays.areEqual(item, idBuffer.getSpid()) == true)
					isNew = false;
			}

			if (isNew == true) {
				for (char[] aimId : knownHomeAims) {
					if (Arrays.areEqual(aimId, idBuffer.getSpid()) == true)
						spList.add(Arrays.clone(idBuffer.getSpid()));
				}
			}
		}

		return spList;
	}

	/**
	 * Lists the records whose replica sync flag is set and not expired. Expired flags are cleared
	 * in memory as a side effect, without a store.
	 */
	private List<char[]> getUsedHomeAims() {
		List<char[]> spList = new ArrayList<char[]>();

		if (lfMain.findSpids() == null)
			return spList;

		for (PeigCoreAimIdRecord aimId : lfMain.findSpids()) {
			PeigCoreIdRecord actIdRecord = lfMain.findRecord(aimId.getSpid());

			// One year is 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms. That is over the int
			// maximum of 2,147,483,647, so the 365L keeps the product in long arithmetic.
			if (actIdRecord.isActiveHomeAimReplicaSyncFlag() == true) {
				// the flag expires one year after the last replica sync
				if (actIdRecord.getReplicaSyncTimeStamp() < PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis()
						- 365L * 24 * 60 * 60 * 1000) {
					actIdRecord.setActiveHomeAimReplicaSyncFlag(false);
				} else
					spList.add(Arrays.clone(actIdRecord.getSpid()));
			}
		}

		return spList;
	}

	/**
	 * With a cap above 1 this is always false. Otherwise it is true only when exactly one home AIM
	 * is known and it equals spid.
	 */
	public boolean isLastHomeAim(char[] spid) {
		if (PeigCoreConstants.MAX_HA_REPLICA_SYNC > 1)
			return false;

		List<char[]> knownHomeAims = getKnownHomeAims();

		if (knownHomeAims.size() == 1) {
			if (Arrays.areEqual(spid, knownHomeAims.get(0)) == true)
				return true;
		}

		return false;
	}

	////////////////////////////////////////////////////////////////////////////

	public List<char[]> getReplicaUpdateSpList(PeigCoreEngine engine) {
		char spid[] = engine.getLocalFactorMain().getReplicaAimSpid();

		List<char[]> spList = new ArrayList<char[]>();
		spList.add(spid);

		List<char[]> syncSpList = getUsedHomeAims();

		for (char[] spId : syncSpList) {
			boolean isNew = true;

			for (char item[] : spList) {
				if (Arrays.areEqual(item, spId) == true)
					isNew = false;
			}

			if (isNew == true)
				spList.add(Arrays.clone(spId));
		}

		List<char[]> knownHomeAims = getKnownHomeAims();
		List<char[]> activeHomeAims = getActiveHomeAims(knownHomeAims);
		for (char[] spId : activeHomeAims) {
			if (spList.size() < PeigCoreConstants.MAX_HA_REPLICA_SYNC) {
				boolean isNew = true;

				for (char item[] : spList) {
					if (Arrays.areEqual(item, spId) == true)
						isNew = false;
				}

				if (isNew == true)
					spList.add(Arrays.clone(spId));
			}
		}

		return spList;
	}

	/**
	 * For each POM_SYNCHRONIZE_AIM_LIST output record, appends each target AIM id from aimList
	 * that the record did not hold before, with both values. oldAims is not updated in the loop,
	 * so a value repeated in aimList is appended each time.
	 */
	public void updateAimList(PeigCoreEngine engine, PeigCoreActionRecord aimList) {
		for (PeigCoreActionRecord record : engine.getAllActionOutputRecords()) {
			if (record.getAction() != PeigObjectMethod.POM_SYNCHRONIZE_AIM_LIST)
				continue;

			List<char[]> oldAims = new ArrayList<char[]>();
			for (PeigCoreActionParameter item : record.getParameters()) {
				if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)
					oldAims.add(item.getCharParameterValue());
			}

			for (PeigCoreActionParameter item : aimList.getParameters()) {
				if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID) {
					boolean isIncluded = false;
					for (char spid[] : oldAims) {
						if (Arrays.areEqual(spid, item.getCharParameterValue()) == true)
							isIncluded = true;
					}

					if (isIncluded == false) {
						record.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID,
								item.getCharParameterValue(), item.getCharParameterSecondaryValue());
					}
				}
			}
		}
	}

	/**
	 * Counting also clears expired sync flags, through getUsedHomeAims.
	 */
	int getActiveHomeAimReplicaSyncCount() {
		List<char[]> syncSpList = getUsedHomeAims();
		return syncSpList.size();
	}

	/**
	 * True when fewer home AIMs than the cap are being synced; once the cap is reached, only SPIDs
	 * already in the set qualify.
	 */
	boolean isSyncRedundantHomeAim(PeigCoreEngine engine, char spid[]) {
		List<PeigCoreAimIdRecord> set = engine.getExtObject0().getSyncRedundatntHomeAimList();

		if (set.isEmpty())
			return true;

		if (set.size() < PeigCoreConstants.MAX_HA_REPLICA_SYNC)
			return true;

		for (PeigCoreAimIdRecord item : set) {
			if (Arrays.areEqual(item.getSpid(), spid) == true)
				return true;
		}

		return false;
	}

	///////////////////////////////////////////

	public List<PeigLocalFactorBaseRecord> copyLfSet(List<PeigLocalFactorBaseRecord> in) {
		if(in == null)
			return null;
		List<PeigLocalFactorBaseRecord> out = new ArrayList<PeigLocalFactorBaseRecord>();

		for (PeigLocalFactorBaseRecord item : in) {
			PeigLocalFactorBaseRecord outItem = new PeigLocalFactorBaseRecord();
			outItem.setLfId(item.getLfId());
			outItem.setLfDisplayName(item.getLfDisplayName());
			outItem.setAlternativeLf(item.getAlternativeLf());
			outItem.setLfInternalId(item.getLfInternalId());
			outItem.setLocalFactorTechnologyIndex(item.getLocalFactorTechnologyIndex());
			outItem.setSuccessVerificationTime(item.getSuccessVerificationTime());

			for (PeigLocalFactorProviderRecord item2 : item.getSpRecordList()) {
				PeigLocalFactorProviderRecord outItem2 = new PeigLocalFactorProviderRecord();

				outItem2.setAimUrl(item2.getAimUrl());
				outItem2.setAuthVectorType(item2.getAuthVectorType());
				outItem2.setExtObjectType(item2.getExtObjectType());
				outItem2.setLastLfChangeTimeStamp(item2.getLastLfChangeTimeStamp());
				outItem2.setLocalFactorBufferRefreshEnabled(item2.isLocalFactorBufferRefreshEnabled());
				outItem2.setLocalFactorBufferTime(item2.getLocalFactorBufferTime());
				outItem2.setLocalFactorType(item2.getLocalFactorType());
				outItem2.setNewReferenceAuthValue(Arrays.clone(item2.getNewReferenceAuthValue()));
				outItem2.setNewReferenceId(item2.getNewReferenceId());
				outItem2.setNewReferenceTimeStamp(item2.getNewReferenceTimeStamp());
				outItem2.setOldRevokedRfId(item2.getOldRevokedRfId());
				outItem2.setPoName(Arrays.clone(item2.getPoName()));
				outItem2.setReferenceAuthValue(Arrays.clone(item2.getReferenceAuthValue()));
				outItem2.setReferenceId(item2.getReferenceId());
				outItem2.setRevokedRfId(item2.getRevokedRfId());
				outItem2.setRevokedRfUid(Arrays.clone(item2.getRevokedRfUid()));
				outItem2.setSpid(Arrays.clone(item2.getSpid()));
				outItem2.setTimeLock(item2.getTimeLock());

				outItem.getSpRecordList().add(outItem2);
			}
			out.add(outItem);
		}

		return out;
	}

	/**
	 * Starts from a copy of backup and iterates backup directly, so backup must be non-null. If
	 * newSet has a replica record for spid that backup lacks, it is carried over: as a new replica
	 * factor when backup had none, or otherwise the same provider object is added to every replica
	 * factor in the copy.
	 */
	@SuppressWarnings("null")
	public List<PeigLocalFactorBaseRecord> recoveryLfSet(List<PeigLocalFactorBaseRecord> backup,
			List<PeigLocalFactorBaseRecord> newSet, char spid[]) {
		List<PeigLocalFactorBaseRecord> out = copyLfSet(backup);

		boolean isBackupRF = false;
		boolean isBackupRFroot = false;

		for (PeigLocalFactorBaseRecord item : backup) {
			if (item.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
				isBackupRFroot = true;

				for (PeigLocalFactorProviderRecord item2 : item.getSpRecordList()) {
					if (Arrays.areEqual(spid, item2.getSpid()) == true
							&& item2.getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
						isBackupRF = true;
				}
			}
		}

		boolean isNewRF = false;
		// These are filled only when a match is found; with several matches in newSet, the last
		// one wins.
		PeigLocalFactorBaseRecord outItem = new PeigLocalFactorBaseRecord();
		PeigLocalFactorProviderRecord outItem2 = new PeigLocalFactorProviderRecord();

		for (PeigLocalFactorBaseRecord item : newSet) {

			if (item.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
				for (PeigLocalFactorProviderRecord item2 : item.getSpRecordList()) {
					if (Arrays.areEqual(spid, item2.getSpid()) == true
							&& item2.getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
						isNewRF = true;
						outItem2.setAimUrl(item2.getAimUrl());
						outItem2.setAuthVectorType(item2.getAuthVectorType());
						outItem2.setExtObjectType(item2.getExtObjectType());
						outItem2.setLastLfChangeTimeStamp(item2.getLastLfChangeTimeStamp());
						outItem2.setLocalFactorBufferRefreshEnabled(item2.isLocalFactorBufferRefreshEnabled());
						outItem2.setLocalFactorBufferTime(item2.getLocalFactorBufferTime());
						outItem2.setLocalFactorType(item2.getLocalFactorType());
						outItem2.setNewReferenceAuthValue(Arrays.clone(item2.getNewReferenceAuthValue()));
						outItem2.setNewReferenceId(item2.getNewReferenceId());
						outItem2.setNewReferenceTimeStamp(item2.getNewReferenceTimeStamp());
						outItem2.setOldRevokedRfId(item2.getOldRevokedRfId());
						outItem2.setPoName(Arrays.clone(item2.getPoName()));
						outItem2.setReferenceAuthValue(Arrays.clone(item2.getReferenceAuthValue()));
						outItem2.setReferenceId(item2.getReferenceId());
						outItem2.setRevokedRfId(item2.getRevokedRfId());
						outItem2.setRevokedRfUid(Arrays.clone(item2.getRevokedRfUid()));
						outItem2.setSpid(Arrays.clone(item2.getSpid()));
						outItem2.setTimeLock(item2.getTimeLock());

						outItem.setLfId(item.getLfId());
						outItem.setLfDisplayName(item.getLfDisplayName());
						outItem.setAlternativeLf(item.getAlternativeLf());
						outItem.setLfInternalId(item.getLfInternalId());
						outItem.setLocalFactorTechnologyIndex(item.getLocalFactorTechnologyIndex());
						outItem.setSuccessVerificationTime(item.getSuccessVerificationTime());
					}
				}
			}
		}

		// a replica factor present only in the new set is carried over into the recovered set
		if (isBackupRF == false && isNewRF == true) {
			if (isBackupRFroot == false) {
				outItem.getSpRecordList().add(outItem2);
				out.add(outItem);
			} else {
				for (PeigLocalFactorBaseRecord item : out) {
					if (item.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
						item.getSpRecordList().add(outItem2);
					}
				}
			}
		}

		return out;
	}

	///////////////////////////////////////////////////////////////////////////////

	public PeigCoreIdRecord getIdBuffer() {
		return idBuffer;
	}

	public void setIdBuffer(PeigCoreIdRecord idBuffer) {
		this.idBuffer = idBuffer;
	}

	public boolean isRfInit() {
		return isRfInit;
	}

	void setRfInit(boolean isRfInit) {
		this.isRfInit = isRfInit;
	}

	public List<PeigCoreActionRecord> getNewRfSync() {
		return newRfSync;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setNewRfSync(List<PeigCoreActionRecord> newRfSync) {
		this.newRfSync = newRfSync;
	}

	public PeigReturnCode getRfSyncStatus() {
		return rfSyncStatus;
	}

	public void setRfSyncStatus(PeigReturnCode rfSyncStatus) {
		this.rfSyncStatus = rfSyncStatus;
	}

	public PeigCoreActionRecord getAimList() {
		return aimList;
	}

	/**
	 * Copies only the parameter entries into a fresh record, so action, object type and name of
	 * the given record are not kept.
	 */
	public void setAimList(PeigCoreActionRecord aimList) {
		this.aimList = new PeigCoreActionRecord();
		for (PeigCoreActionParameter item : aimList.getParameters())
			this.aimList.getParameters().add(item);
	}

}
