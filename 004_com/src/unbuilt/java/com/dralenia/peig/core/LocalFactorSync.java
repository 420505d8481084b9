/*
 * Keeps the list of local-factor slots held by `core` in step with the AIMs: it verifies a factor
 * against one AIM after another, stages and commits new reference values, sends revocation syncs,
 * removes and merges slots, and builds capped lists of peer AIM names. `LocalFactor` slots hold
 * `LocalFactorRecord` entries keyed by SP id, and most methods index into `core.getLocalFactors()`
 * using the personal, comfort and replica indexes reported by `core`. New references follow a
 * fixed order. `collectReferenceUpdates` fills the staged key and id lists from sync responses.
 * `applyNewReferences` or `applyReplicaReference` then decrypt those into the new-reference fields
 * of records. `commitReference` or `refreshReplicaFactor` finally promote them to the current
 * reference. Candidate AIM lists are limited to `ProtocolConfig.limitB` entries.
 */
package com.dralenia.peig.core;

import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.AimRecord;
import com.dralenia.peig.ObjectRecord;
import com.dralenia.peig.PeigCore;
import com.dralenia.peig.PeigCore2;
import com.dralenia.peig.PeigSession2;
import com.dralenia.peig.ProfileSettings;
import com.dralenia.peig.PompMessage;
import com.dralenia.peig.SyncBuffer;
import com.dralenia.operation.AccessRight;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.HomeAimMode;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReplicaType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.ExtObjectVector;
import com.dralenia.protocol.ExtObjectVectorResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-instance sync state around one `CoreCall`: staged reference updates, AIM names already
 * tried, the meeting room id, a captured RF acknowledgement and an optional extra peer AIM record.
 * Public mutating entry points that verify or commit are synchronized on the instance.
 */
public final class LocalFactorSync
{
    // ------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------

    private CoreCall core;

    /**
     * Selects the factor kind that `commitNewReference` commits. When true it uses the personal
     * factor and personal index; when false it uses the comfort factor and comfort index.
     */
    private boolean personalMode = false;

    /**
     * Each flag is set only inside `collectReferenceUpdates`, and only while it is still false, so
     * only the first matching update of each kind is staged.
     */
    private boolean hasNewPersonal = false;
    private boolean hasNewComfort = false;
    private boolean hasNewReplica = false;

    /**
     * Encrypted new reference values from sync responses. Each list runs parallel to the id list
     * of the same kind below: position k in one list belongs with position k in the other.
     */
    private List<byte[]> newPersonalKeys = new ArrayList<byte[]>();
    private List<byte[]> newComfortKeys = new ArrayList<byte[]>();
    private List<byte[]> newReplicaKeys = new ArrayList<byte[]>();

    /**
     * Ids matched against a record id or a `start` value to pick which staged key to apply.
     */
    private List<Integer> newPersonalIds = new ArrayList<Integer>();
    private List<Integer> newComfortIds = new ArrayList<Integer>();
    private List<Integer> newReplicaIds = new ArrayList<Integer>();

    /**
     * The reference id written into a record's new-reference id; `Integer.MIN_VALUE` means no
     * update is staged.
     */
    private int newPersonalRef = Integer.MIN_VALUE;
    private int newComfortRef = Integer.MIN_VALUE;
    private int newReplicaRef = Integer.MIN_VALUE;

    /**
     * AIM names already passed to `verifyLocalFactor` by `tryAlternateLf`. Any name in this list
     * is skipped on later passes, and the shown code only ever adds to it.
     */
    List<String> triedSpids = new ArrayList<String>();

    /**
     * When `meetingRoomSet` is true, `verifyLocalFactor` adds the Base64 form of `meetingRoomId`
     * to its request. Only `mergeSlots` sets the flag, and `setMeetingRoomId` supplies the bytes.
     */
    private boolean meetingRoomSet = false;
    private byte[] meetingRoomId = null;

    /**
     * Last RF_ACK message seen by `captureRfAck`. It starts as an empty message, so `injectRfAck`
     * adds a blank message if it runs before any capture.
     */
    private PompMessage rfAckCommand = new PompMessage();
    /**
     * Extra AIM record that `collectActiveAims` and `resolveAimIds` treat as one more candidate
     * besides the object records.
     */
    private AimRecord peerLf = null;

    /**
     * Pending state that is only stored and returned through accessors; `syncCommand` is filled by
     * `copySyncCommand`.
     */
    private boolean pending = false;
    private List<PompMessage> pendingCommands = new ArrayList<PompMessage>();
    private PompMessage syncCommand = null;

    public LocalFactorSync(CoreCall core)
    {
        this.core = core;
    }

    // ------------------------------------------------------------------
    // Public operations
    // ------------------------------------------------------------------

    public final synchronized void commitNewReference(AimRecord record, PeigSession2 session, PompParameter param) throws Exception
    {
        // Chooses the item type and slot index from `personalMode`, then delegates. For example,
        // with `personalMode` false it commits the comfort record at `core.getComfortIndex()`.
        AuthVectorItem itemType;
        int itemId;

        if (personalMode)
        {
            itemType = AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
            itemId = core.getPersonalIndex();
        }
        else
        {
            itemType = AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR;
            itemId = core.getComfortIndex();
        }

        commitReference(record, session, itemId, itemType, param);
    }

    /**
     * Commits a staged reference for an explicit slot. Only personal-factor items are accepted, so
     * comfort references can be committed only through `commitNewReference`.
     */
    public final synchronized void commitItemReference(AimRecord record, PeigSession2 session, ItemInfo itemInfo, PompParameter param) throws Exception
    {
        if (itemInfo.getItemType() != AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
        {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        AuthVectorItem itemType = itemInfo.getItemType();
        commitReference(record, session, itemInfo.getIndex(), itemType, param);
    }

    /**
     * Sends revocation syncs for AIMs and then drops every non-replica slot. `result` is never
     * changed, so the method returns `PEIG_RC_OK` unless an exception escapes.
     */
    public final synchronized ReturnCode synchronizeRevocation(boolean allContext, List<char[]> spidList) throws Exception
    {
        ReturnCode result = ReturnCode.PEIG_RC_OK;

        // `online` decides the message form and whether AIMs and slots are reset locally right
        // away.
        boolean online = core.isOnlineSync();
        long syncTime = core.getSyncTime();
        // One event id is shared by every message this call sends, so all of them belong to one
        // sync event.
        String passwordEvents = com.dralenia.convert.CryptoHelper.generateUuid();

        // Offline, the session is paused for the whole operation; the `finally` block resumes it
        // even if a send throws.
        if (!online)
            core.getSession().pause();

        try
        {
        // With `allContext`, every object record is revoked except the one named by the first
        // entry of `spidList`. When `spidList` is null, all records are revoked. Only
        // `spidList.get(0)` is read here, so a non-null list needs at least one entry whenever
        // records exist.
        if (allContext)
        {
            List<ObjectRecord> records = core.getObjectRecords();
            List<ObjectRecord> removed = new ArrayList<ObjectRecord>();

            if (records != null)
            {
                for (ObjectRecord el : records)
                {
                    if (spidList == null)
                    {
                        removed.add(el);
                    }
                    else
                    {
                        if (!com.dralenia.util2.ByteUtils.charsEqual(el.getObjectName(), spidList.get(0)))
                            removed.add(el);
                    }
                }
            }

            if (!removed.isEmpty())
            {
                PompMessage c = new PompMessage();

                // Online, the message is a management-type request carrying the home AIM as remote
                // target. Offline, only the GUI revocation alias is set, with no types and no
                // remote AIM.
                if (online)
                {
                    c.setExtObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                    c.setPompType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                    c.setActionAlias(OperationType2.POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION);
                    c.addParameter(PompParameter.POMP_REMOTE_AIM, core.getHomeAim());
                }
                else
                {
                    c.setActionAlias(OperationType2.POM_SYNCHRONIZE_GUI_REVOCATION);
                }

                c.setSyncTime(syncTime);
                c.addParameter(PompParameter.POMP_SYNC_EVENT_ID, passwordEvents);
                c.addParameter(PompParameter.POMP_PEIG_VERSION, com.dralenia.peig.ProtocolConfig.defaultVersion);

                // The session is marked finished before the removed records are sent with mode
                // argument 0. The refresh below reuses the same message `c` with argument 2.
                core.getSession().markFinished();
                core.getSession().getReplicaSender().sendSync(core, c, removed, 0);

                // Online, the remaining SP records of every non-replica slot are re-sent so they
                // stay current. A record is skipped if its SP id was just revoked or equals the
                // kept `spidList.get(0)`. Example: slots hold ids A and B, A was removed, and no
                // `spidList` is given; only B goes into `refreshRecords`. The same id held in two
                // slots is added twice.
                if (online)
                {
                    List<ObjectRecord> refreshRecords = new ArrayList<ObjectRecord>();

                    for (int i = 0; i < core.getLocalFactors().size(); i++)
                    {
                        if (core.getLocalFactors().get(i).getTechnology() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
                        {
                            for (LocalFactorRecord rec : core.getLocalFactors().get(i).getSpRecords())
                            {
                                boolean skip = false;

                                for (ObjectRecord rem : removed)
                                {
                                    if (com.dralenia.util2.ByteUtils.charsEqual(rem.getObjectName(), rec.getSpId()))
                                        skip = true;
                                }

                                if (spidList != null)
                                {
                                    if (com.dralenia.util2.ByteUtils.charsEqual(rec.getSpId(), spidList.get(0)))
                                    {
                                        skip = true;
                                    }
                                }

                                if (!skip)
                                {
                                    ObjectRecord el = new ObjectRecord();
                                    el.setObjectName(rec.getSpId());
                                    el.setLabel(rec.getAimUrl());
                                    el.setLabel(new String(rec.getSpId()));
                                    refreshRecords.add(el);
                                }
                            }
                        }
                    }

                    if (!refreshRecords.isEmpty())
                        core.getSession().getReplicaSender().sendSync(core, c, refreshRecords, 2);
                }
                else
                {
                    // Offline, the revoked AIMs are deleted locally and the replica slot is
                    // dropped at once.
                    for (ObjectRecord record : removed)
                    {
                        core.removeAim(record.getObjectName());
                    }
                    removeCurrentSlot();
                }
            }
        }
        else if (spidList != null)
        {
            // Without `allContext`, each listed SP id is revoked only if `core` knows an AIM
            // record for it. The owner is used as label. Unknown ids are silently dropped, and an
            // empty result sends nothing.
            List<ObjectRecord> records = new ArrayList<ObjectRecord>();

            for (char[] spid : spidList)
            {
                ObjectRecord el = new ObjectRecord();
                AimRecord record = core.findAimRecord(spid);

                if (record != null)
                {
                    el.setObjectName(spid);
                    el.setLabel(record.getOwner());
                    records.add(el);
                }
            }

            if (!records.isEmpty())
            {
                PompMessage syncPasswordRemoval = new PompMessage();

                // Online uses the personal-factor revocation alias; offline uses the
                // own-revocation alias. Here no types or remote AIM are set in either case.
                if (online)
                    syncPasswordRemoval.setActionAlias(OperationType2.POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION);
                else
                    syncPasswordRemoval.setActionAlias(OperationType2.POM_SYNCHRONIZE_MY_REVOCATION);

                syncPasswordRemoval.setSyncTime(syncTime);
                syncPasswordRemoval.addParameter(PompParameter.POMP_SYNC_EVENT_ID, passwordEvents);
                syncPasswordRemoval.addParameter(PompParameter.POMP_PEIG_VERSION, com.dralenia.peig.ProtocolConfig.defaultVersion);

                core.getSession().markFinished();
                core.getSession().getReplicaSender().sendSync(core, syncPasswordRemoval, records, 0);

                // Local AIMs and the replica slot are removed in both modes in this branch, unlike
                // the `allContext` branch, which does so only offline.
                for (ObjectRecord record : records)
                {
                    core.removeAim(record.getObjectName());
                }
                removeCurrentSlot();
            }
        }

        // Runs after either branch, even when nothing was sent. Walking downward keeps lower
        // indexes stable while `removeSlot` deletes. If an alternative slot below `i` also goes,
        // the next index may be out of range, and `removeSlot` then does nothing. `removeSlot`
        // throws when `core` has no replica state, so that state must exist whenever slots remain.
        for (int i = core.getLocalFactors().size() - 1; i >= 0; i--)
        {
            removeSlot(i);
        }

        // Offline, replica state, secondary target, last sync time and slot flags are all reset.
        // The sequence ends with `compactSlots`, after the slot list has changed.
        if (!online)
        {
            clearReplicaState();
            core.setSecondaryTarget(null);
            core.setLastSyncTime(Long.MIN_VALUE);

            core.resetFactorSlots();
            core.clearSyncFlags();
            core.clearReplicaFlags();
            core.compactSlots();
        }
        }
        finally
        {
            if (!online)
                core.getSession().resume();
        }

        return result;
    }

    // ------------------------------------------------------------------
    // Session handling
    // ------------------------------------------------------------------

    public final void clearReplicaState()
    {
        // Clears the replica key and sets the replica type to none; `getReplicaState` must not be
        // null here.
        core.getReplicaState().setReplicaKey(null);
        core.getReplicaState().setType(ReplicaType.REPLICA_TYPE_NONE);
    }

    /**
     * Returns `core` to an unsynchronized state for `session`: replica state, targets and sync
     * flags are cleared, the connection counter goes to 0, and every object record's AIM loses its
     * primary and secondary flags and timestamp.
     */
    public final void resetSession(PeigSession2 session)
    {
        clearReplicaState();
        core.setSecondaryTarget(null);
        core.setLastSyncTime(Long.MIN_VALUE);
        core.setHomeTargets(null, null);
        core.clearSyncFlags();
        ConnectionState.setCounter(session.getConnection(), 0);
        core.clearReplicaFlags();

        if (core.getObjectRecords() != null)
        {
            for (ObjectRecord child : core.getObjectRecords())
            {
                // The result is not null-checked, so every object record must have a matching AIM
                // record.
                AimRecord ia = core.findAimRecord(child.getObjectName());
                ia.setPrimaryFlag(false);
                ia.setSecondaryFlag(false);
                ia.setTimestamp(Long.MIN_VALUE);
                ia.resetPrimaryState();
                ia.resetSecondaryState();
            }
        }

        // Compaction runs last, after all flags are cleared.
        core.compactSlots();
    }

    /**
     * Removes the slot at `index`, and its alternative slot if that index is valid. The check for
     * a missing replica state throws even when `index` is out of range.
     */
    public final void removeSlot(int index)
    {
        if (core.getReplicaState() == null)
        {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Negative indexes, indexes past the end and the replica slot's index are ignored without
        // error.
        if ((index >= 0) && (index != core.getReplicaIndex()) && (index < core.getLocalFactors().size()))
        {
            // The cache at the same position is cleared before any removal shifts the list.
            core.getCaches().get(index).clearCache();

            // The alternative slot is removed first, which can shift the list. That is why the
            // index is adjusted and checked again before the second removal.
            if ((core.getLocalFactors().get(index).getAlternativeLf() >= 0) && (core.getLocalFactors().get(index).getAlternativeLf() < core.getLocalFactors().size()))
            {
                // Example: `index` 3 with alternative 1. Slot 1 is removed first, the target
                // shifts to 2, so `index` becomes 2 and that slot is removed. With alternative 5,
                // `index` stays 3.
                int alt = core.getLocalFactors().get(index).getAlternativeLf();
                core.getLocalFactors().remove(alt);
                if (alt < index)
                    index--;
            }

            if (index < core.getLocalFactors().size())
            {
                core.getLocalFactors().remove(index);
            }

            // An empty record list is replaced by a new empty list; a null list or one with
            // entries is left as is.
            if ((core.getReplicaState().getRecordList() != null) && (core.getReplicaState().getRecordList().isEmpty()))
            {
                core.getReplicaState().setRecordList(new ArrayList<>());
            }

            core.compactSlots();
        }
    }

    /**
     * Prunes records and slots. First it drops non-replica records that have no current reference
     * value. Then it drops slots left with no records.
     */
    final void cleanEmptySlots()
    {
        if (core.getReplicaState() != null)
        {
            for (int i = 0; i < core.getLocalFactors().size(); i++)
            {
                // Iterating `j` downward lets `remove(j)` run without skipping the record that
                // shifts into `j`.
                for (int j = core.getLocalFactors().get(i).getSpRecords().size() - 1; j >= 0; j--)
                {
                    if ((core.getLocalFactors().get(i).getSpRecords().get(j).getLocalFactorType() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) && (core.getLocalFactors().get(i).getSpRecords().get(j).getReferenceAuthValue() == null))
                    {
                        core.getLocalFactors().get(i).getSpRecords().remove(j);
                    }
                }
            }
        }

        if (core.getReplicaState() != null)
        {
            // Slots are removed from the end so earlier indexes stay valid. An empty slot is kept
            // only when it is both the personal factor's alternative and the comfort slot.
            // Example: personal alternative 2 and comfort index 2, with slot 2 empty. Slot 2 stays
            // if its own alternative is the personal index; otherwise an exception is thrown.
            for (int i = core.getLocalFactors().size() - 1; i >= 0; i--)
            {
                if (core.getLocalFactors().get(i).getSpRecords().isEmpty())
                {
                    int pos = core.getPersonalFactor().getAlternativeLf();

                    if (!((i == pos) && (pos == core.getComfortIndex())))
                    {
                        core.getLocalFactors().remove(i);
                    }
                    else if (core.getLocalFactors().get(i).getAlternativeLf() != core.getPersonalIndex())
                    {
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }
            }
        }

        core.compactSlots();
    }

    /**
     * Promotes a staged new reference to current for the record named by `record` in slot `index`.
     * It does nothing when there is no personal slot.
     */
    final synchronized void commitReference(AimRecord record, PeigSession2 session, int index, AuthVectorItem itemType, PompParameter param) throws Exception
    {
        if (core.getPersonalIndex() == Integer.MIN_VALUE)
            return;

        // The throttle failure count for the slot is reset before any check, even if nothing is
        // staged.
        core.getThrottles().get(index).resetFailureCount();

        // The personal record is promoted only if a new value is staged and the session's first
        // response reports `PEIG_RC_OK` for the new-reference status. `findRecord` must find the
        // record, because `r` is dereferenced without a check.
        if (hasNewPersonal && (itemType == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR))
        {
            LocalFactorRecord r = core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);

            if (r.getNewReferenceAuthValue() != null)
            {
                if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_LF_NEW_REFERENCE_STATUS))
                {
                    if (session.getFirstResponse().getResultCode(PompParameter.PO_PROF_LF_NEW_REFERENCE_STATUS) == ReturnCode.PEIG_RC_OK)
                    {
                        // Order matters: the new value and id are copied to current before the
                        // staged fields are cleared to null and `Integer.MIN_VALUE`. The timestamp
                        // records when the switch happened, and the synchronizer is then told
                        // about the slot.
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setReferenceAuthValue(core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getNewReferenceAuthValue());
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setReferenceId(core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getNewReferenceId());
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setNewReferenceAuthValue(null);
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setNewReferenceId(Integer.MIN_VALUE);
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setNewReferenceTimeStamp(com.dralenia.convert.PlatformContext.getInstance().getTimestamp());

                        core.synchronizer.applyLocalFactor(index, record.getName(), session, param);
                    }
                }
            }
        }

        // Unlike the personal case, the comfort record is promoted whenever a new value is staged;
        // no response status is checked.
        if (hasNewComfort && (itemType == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR))
        {
            LocalFactorRecord r = core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR);

            if (r.getNewReferenceAuthValue() != null)
            {
                core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).setReferenceAuthValue(core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).getNewReferenceAuthValue());
                core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).setReferenceId(core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).getNewReferenceId());
                core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).setNewReferenceAuthValue(null);
                core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).setNewReferenceId(Integer.MIN_VALUE);
                core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).setNewReferenceTimeStamp(com.dralenia.convert.PlatformContext.getInstance().getTimestamp());
            }
        }
    }

    /**
     * `syncFlag` is used as the slot index for building the factor, while `index` is the cache key
     * for the lookup. A cached personal factor is returned as is, without hashing again.
     */
    public final VerifyResult loadPersonalFactor(int syncFlag, int index) throws Exception
    {
        VerifyResult sec = null;

        sec = findUsableFactor(PompParameter.POMP_USE_PERSONAL_FACTOR, index);

        if (sec != null)
            return sec;

        LocalFactor lf = core.getLocalFactors().get(syncFlag);

        // `sec` is read right after the null guard, so `buildFactorResult` must return a result
        // here.
        sec = core.buildFactorResult(lf, syncFlag);

        if (sec != null)
            sec.setIndexType(false);

        if (sec.getResult() == ReturnCode.PEIG_RC_OK)
        {
            // On success the raw data is replaced by its hash with the configured algorithm. The
            // caller always receives the hash, and it is stored in the personal cache only when a
            // personal cache slot exists.
            byte[] hash = com.dralenia.convert.CryptoHelper.hashBytes(sec.getData(), core.config.getHashAlgorithm());
            sec.setData(hash);
            if (hash != null)
            {
                if (core.getPersonalCacheSlot() != Integer.MIN_VALUE)
                    core.getPersonalCache().storeValue(hash, sec.getTechnology(), CoreCall.FactorKind.PERSONAL_FACTOR);
            }
        }

        return sec;
    }

    /**
     * A cache hit found with `groupStart` is returned as is. Otherwise the factor comes from
     * `core.getFactor` with `appId` and `keyIndex`.
     */
    final VerifyResult loadComfortFactor(int appId, int keyIndex, int groupStart) throws Exception
    {
        VerifyResult sec = null;

        sec = findUsableFactor(PompParameter.POMP_USE_COMFORT_FACTOR, groupStart);
        if (sec != null)
            return sec;

        core.getLocalFactors().get(appId);
        core.getLocalFactors().get(keyIndex);

        sec = core.getFactor(appId, keyIndex);

        if (sec.getResult() == ReturnCode.PEIG_RC_OK)
        {
            // As in `loadPersonalFactor`, the caller receives the hashed data, and it is cached
            // under the comfort kind when a comfort cache slot exists.
            byte[] hash = com.dralenia.convert.CryptoHelper.hashBytes(sec.getData(), core.config.getHashAlgorithm());
            sec.setData(hash);
            if (hash != null)
            {
                if (core.getComfortCacheSlot() != Integer.MIN_VALUE)
                    core.getComfortCache().storeValue(hash, sec.getTechnology(), CoreCall.FactorKind.COMFORT_FACTOR);
            }

            // For face and fingerprint technologies with `isFlagTwo` set, comfort cache entries of
            // that technology are expired right after being stored.
            if ((sec.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) || (sec.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID))
            {
                if (core.getComfortCacheSlot() != Integer.MIN_VALUE)
                {
                    if (sec.isFlagTwo())
                        core.getComfortCache().expireWithTechnology(sec.getTechnology());
                }
            }

            // When the last factor used was personal, the same hash also goes into the personal
            // cache.
            if (core.lastFactorType == CoreCall.FactorKind.PERSONAL_FACTOR)
            {
                if (hash != null)
                {
                    if (core.getPersonalCacheSlot() != Integer.MIN_VALUE)
                        core.getPersonalCache().storeValue(hash, sec.getTechnology(), CoreCall.FactorKind.PERSONAL_FACTOR);
                }
            }
        }

        return sec;
    }

    /**
     * Tries to verify the factor in slot `index` against one AIM after another, decrypting each
     * record's reference value with `secret`. It returns at the first `OK` or `KO`. Otherwise it
     * returns `PEIG_RC_NLF` when some names had no AIM record and none were inactive, and
     * `PEIG_RC_ULF` in every other case. Example: unknown names ["a"] and inactive names [] give
     * `NLF`, and both empty give `ULF`.
     */
    final synchronized ReturnCode tryAlternateLf(byte[] secret, int index, List<PompMessage> replicaMessages, PeigSession2 session, PeigSession2 session2) throws Exception
    {
        String caName = null;
        byte[] sk = null;

        List<String> availMethod = new ArrayList<String>();
        List<String> invalidMethod = new ArrayList<String>();
        boolean next = false;
        PeigCore core2 = core.getPeig();

        // The pass starting at -1 first tries the target AIM, or else the home AIM
        for (int i = -1; (i < core.getLocalFactors().get(index).getSpRecords().size()); i++)
        {
            caName = null;
            sk = null;
            int rec = i;

            // Only the first pass takes this branch; `next` makes each later pass use record `i`
            // directly.
            if (!next)
            {
                next = true;

                if (core.hasTargetAim())
                {
                    caName = new String(core.getTargetAim());

                    for (int j = 0; j < core.getLocalFactors().get(index).getSpRecords().size(); j++)
                    {
                        if (com.dralenia.util2.ByteUtils.charsEqual(core.getTargetAim(), core.getLocalFactors().get(index).getSpRecords().get(j).getSpId()))
                        {
                            if (core.getLocalFactors().get(index).getSpRecords().get(j).getReferenceId() != Integer.MIN_VALUE)
                            {
                                sk = core.getLocalFactors().get(index).getSpRecords().get(j).getReferenceAuthValue();
                                // The matching record is verified first, and the loop then goes on
                                // from the first record. The same name is then not tried twice in
                                // this call, since it is also added to triedSpids.
                                rec = j;
                            }
                        }
                    }
                }
                else if (core.getHomeAim() != null)
                {
                    caName = new String(core.getHomeAim());

                    for (int j = 0; j < core.getLocalFactors().get(index).getSpRecords().size(); j++)
                    {
                        if (com.dralenia.util2.ByteUtils.charsEqual(core.getHomeAim(), core.getLocalFactors().get(index).getSpRecords().get(j).getSpId()))
                        {
                            if (core.getLocalFactors().get(index).getSpRecords().get(j).getReferenceId() != Integer.MIN_VALUE)
                            {
                                sk = core.getLocalFactors().get(index).getSpRecords().get(j).getReferenceAuthValue();
                                rec = j;
                            }
                        }
                    }
                }
            }

            // On the `i = -1` pass with no target or home match, `sk` stays null and the pass does
            // nothing.
            if (sk == null)
            {
                if (i >= 0)
                {
                    caName = new String(core.getLocalFactors().get(index).getSpRecords().get(i).getSpId());
                    sk = core.getLocalFactors().get(index).getSpRecords().get(i).getReferenceAuthValue();
                }
            }

            if (sk != null)
            {
                // Names already tried in earlier passes or calls are skipped.
                boolean isUsed = false;

                for (String s : triedSpids)
                {
                    if (caName.equals(s))
                        isUsed = true;
                }

                if (!isUsed)
                {
                    // Unknown names go to `availMethod` and inactive AIMs to `invalidMethod`.
                    // Neither list is added to `triedSpids`, so such a name can be counted again
                    // on a later pass.
                    AimRecord source = core.findAimRecord(caName.toCharArray());

                    if (source == null)
                        availMethod.add(caName);
                    else if (source.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON)
                        invalidMethod.add(caName);
                    else
                    {
                        byte[] key;

                        // The associated data for decryption is the slot's factor id. If
                        // decryption fails, random bytes of the key length are used (for example
                        // 32 bytes for 256 bits), so the attempt still goes through
                        // `verifyLocalFactor` instead of throwing.
                        try
                        {
                            key = PeigCore2.decryptSecured(sk, secret, core.config.getCipherAlgorithm(), core.config.getCipherMode(), core.config.getKeyLengthBits(), core.config.getKeyDerivationAlgorithm(), (core.getLocalFactors().get(index).getFactorId()).getBytes());
                        }
                        catch (Exception e)
                        {
                            key = com.dralenia.convert.CryptoHelper.randomBytes(core.config.getKeyLengthBits() / 8);
                        }

                        ReturnCode rc;

                        // Only an exception whose message matches this text exactly is absorbed.
                        // It marks the AIM inactive and lets the loop continue; any other
                        // exception propagates.
                        try
                        {
                            rc = verifyLocalFactor(index, rec, key, replicaMessages, core2.getSession(), session2, caName.toCharArray());
                        }
                        catch (Exception ex)
                        {
                            if ("PEIG Core - secondary communication error ".equals(ex.getMessage()))
                            {
                                invalidMethod.add(new String(caName));
                                rc = ReturnCode.PEIG_RC_UNKNOWN;
                            }
                            else
                            {
                                throw ex;
                            }
                        }
                        // When replica messages are passed, the responses of the inner session are
                        // copied into `session`. `mergeSlots` passes null for both, so `session`
                        // is not used then.
                        if (replicaMessages != null)
                        {
                            for (PompMessage msg : core2.getSession().getResponses())
                            {
                                session.getResponses().add(msg);
                            }
                        }

                        if (caName != null)
                            triedSpids.add(caName);

                        // Both `OK` and `KO` end the search and update throttles from the inner
                        // session's context. Only `OK` also takes over the fallback name.
                        if (rc == ReturnCode.PEIG_RC_OK)
                        {
                            core.updateLocalFactor(core2.getSession().getContext().getThrottles(), caName.toCharArray(), core2.getSession().getContext().lastFactorType);
                            core.setFallbackName(core2.getSession().getFallbackName());
                            return rc;
                        }
                        else if (rc == ReturnCode.PEIG_RC_KO)
                        {
                            core.updateLocalFactor(core2.getSession().getContext().getThrottles(), caName.toCharArray(), core2.getSession().getContext().lastFactorType);
                            return rc;
                        }
                    }
                }
            }
        }

        if (availMethod.isEmpty())
        {

        }

        if (invalidMethod.isEmpty())
        {

        }

        if ((!availMethod.isEmpty()) && invalidMethod.isEmpty())
            return ReturnCode.PEIG_RC_NLF;
        else
            return ReturnCode.PEIG_RC_ULF;
    }

    /**
     * Connects to the AIM named `secSecret` and asks it to verify `secret` for record
     * `authVectorItem` of slot `index`. A negative `index` leaves `r` null: the connection is
     * still made, and the method then returns `PEIG_RC_UNKNOWN`.
     */
    public final synchronized ReturnCode verifyLocalFactor(int index, int authVectorItem, byte[] secret, List<PompMessage> replicaMessages, PeigSession2 session1, PeigSession2 session2, char[] secSecret) throws Exception
    {
        ReturnCode returnCode = ReturnCode.PEIG_RC_OK;
        LocalFactorRecord r = null;

        if (index >= 0)
            r = core.getLocalFactors().get(index).getSpRecords().get(authVectorItem);

        // `ia` is not null-checked, so `secSecret` must name a known AIM record.
        AimRecord ia = core.findAimRecord(secSecret);

        String aim = ia.getOwner();

        // Pending keys are added to the connection only for a single-session call.
        if ((session2 == null) && (!core.getPendingKeys().isEmpty()))
        {
            for (char[] key : core.getPendingKeys())
            {
                session1.getConnection().addKey(key);
            }
        }

        session1.getConnection().connect(session2, aim, secSecret, replicaMessages, 0, false, false);

        // Without a second session, the AIM is marked used, and any failed status returns
        // `PEIG_RC_ERR` at once.
        if (session2 == null)
        {
            core.markAimUsed(secSecret);
            returnCode = session1.getStatus();
            if (returnCode != ReturnCode.PEIG_RC_OK)
                return ReturnCode.PEIG_RC_ERR;
        }

        ExtObjectVector vector = new ExtObjectVector();

        // With a second session, a failed status is forwarded as a response vector carrying the
        // status key name, when that session expects one.
        if (session1.getStatus() != ReturnCode.PEIG_RC_OK)
        {
            if (session2 != null)
            {
                if (session2.expectsResponse())
                {
                    ExtObjectVectorResponse proseResponse = new ExtObjectVectorResponse();
                    proseResponse.setSpStatus(com.dralenia.convert.CoreFacade.keyName(session1.getStatus()));
                    vector.addResponse(proseResponse);

                    session2.getConnection().sendVector(vector);
                }
            }

            return ReturnCode.PEIG_RC_ERR;
        }

        if (r != null)
        {

            List<PompMessage> syncMessages;
            // Responses present before the verify request are saved here and appended again after
            // it runs, when replica messages are requested.
            syncMessages = new ArrayList<PompMessage>(session1.getResponses());

            OperationType2 palias = OperationType2.POM_VERIFY_LF_BY_SECONDARY_AIM;
            PompMessage c = new PompMessage();
            c.setActionAlias(palias);
            c.setPoName(r.getPoName());
            c.setExtObjectType(r.getExtObjectType());

            char[] spid;
            // The item key is the type label alone when the record has no reference id; otherwise
            // it is the label, `##` and the id. Example: label `L` with reference id 7 gives
            // `L##7`.
            if (r.getReferenceId() == Integer.MIN_VALUE)
            {
                spid = (r.getItemType().getLabel()).toCharArray();
                spid = com.dralenia.util2.ByteUtils.copyChars(spid);
            }
            else
            {
                String ki = r.getItemType().getLabel() + "##" + String.valueOf(r.getReferenceId());
                spid = ki.toCharArray();
            }

            // The secret is encoded by the session before being added as the parameter value for
            // the item key.
            byte[] unhashedData = session1.encodeSecret(secret);
            c.addParameter(PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, spid, unhashedData);

            if (meetingRoomSet)
            {
                c.addParameter(PompParameter.POMP_MEETING_ROOM_ID, com.dralenia.base64.Base64Util.encode(meetingRoomId));
            }

            session1.execute(c);
            session1.getConnection().finish(aim);

            // The outcome is read from the status of the first response after `execute` and
            // `finish`.
            ReturnCode recResponse = session1.getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);

            if (replicaMessages != null)
            {
                for (PompMessage msg : syncMessages)
                {
                    session1.getResponses().add(msg);
                }
            }

            // Only `OK` triggers the throttle and cache updates in `onVerified`; any other status
            // is passed back to the caller unchanged.
            if (recResponse == ReturnCode.PEIG_RC_OK)
            {
                onVerified(session1, index, authVectorItem);
                returnCode = ReturnCode.PEIG_RC_OK;
            }
            else if (recResponse == ReturnCode.PEIG_RC_KO)
            {
                returnCode = ReturnCode.PEIG_RC_KO;
            }
            else
            {
                returnCode = recResponse;
            }
        }
        else
        {
            returnCode = ReturnCode.PEIG_RC_UNKNOWN;
        }

        return returnCode;
    }

    private void onVerified(PeigSession2 session, int index, int authVectorItem)
    {
        // The item type is read before the personal-index check, so `index` and `authVectorItem`
        // must be valid even when the method then does nothing.
        AuthVectorItem validationType = core.getLocalFactors().get(index).getSpRecords().get(authVectorItem).getItemType();

        if (core.getPersonalIndex() == Integer.MIN_VALUE)
            return;

        // The personal throttle is reset only if slot `index` is the personal slot and holds a
        // record of the verified type whose SP id equals the session's fallback name.
        for (int i = 0; i < core.getLocalFactors().get(index).getSpRecords().size(); i++)
        {
            if ((com.dralenia.util2.ByteUtils.charsEqual(core.getLocalFactors().get(index).getRecord(i).getSpId(), session.getFallbackName())) && (core.getLocalFactors().get(index).getRecord(i).getItemType() == validationType) && (core.getPersonalIndex() == index))
            {
                core.getThrottles().get(core.getPersonalIndex()).resetFailureCount();
            }
        }

        // The slot's cache is expired after any successful verification, as long as a personal
        // slot exists.
        core.getCaches().get(index).markExpired();
    }

    /**
     * Merges slot `v2` into slot `v1`, re-encrypting from `newFactor` to `prevFactor`, and the
     * merged slot then takes over the personal slot's position. Verification with `prevFactor`
     * must succeed first; any other result is returned unchanged.
     */
    final synchronized ReturnCode mergeSlots(VerifyResult v1, byte[] prevFactor, VerifyResult v2, byte[] newFactor, AimRecord record, PeigSession2 session2, byte[] replicaKey) throws Exception
    {
        ReturnCode returnCode = ReturnCode.PEIG_RC_OK;

        int found2 = core.findSlotIndex(v2.getFactorId());
        int found = core.findSlotIndex(v1.getFactorId());

        // This turns on the meeting room parameter for this and every later verification on this
        // instance.
        meetingRoomSet = true;
        returnCode = tryAlternateLf(prevFactor, found, null, null, session2);

        if (returnCode != ReturnCode.PEIG_RC_OK)
            return returnCode;

        // Only records whose SP id has no personal-factor record in the target slot are copied.
        // Each value is decrypted with `newFactor` and the source slot's factor id, then encrypted
        // with `prevFactor` and the target slot's factor id. A decryption failure returns
        // `PEIG_RC_ERR` and keeps the records merged before it.
        for (LocalFactorRecord record2 : core.getLocalFactors().get(found2).getSpRecords())
        {
            if (core.getLocalFactors().get(found).findRecord(record2.getSpId(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) == null)
            {
                byte[] key = record2.getReferenceAuthValue();

                try
                {
                    key = PeigCore2.decryptSecured(key, newFactor, core.config.getCipherAlgorithm(), core.config.getCipherMode(), core.config.getKeyLengthBits(), core.config.getKeyDerivationAlgorithm(), (core.getLocalFactors().get(found2).getFactorId()).getBytes());
                }
                catch (Exception ex)
                {
                    return ReturnCode.PEIG_RC_ERR;
                }

                key = com.dralenia.util2.ByteUtils.copyBytes(PeigCore2.encryptSecured(key, prevFactor, core.config.getCipherAlgorithm(), core.config.getCipherMode(), core.config.getKeyLengthBits(), core.config.getKeyDerivationAlgorithm(), (core.getLocalFactors().get(found).getFactorId()).getBytes()));

                LocalFactorRecord ne = new LocalFactorRecord();

                ne.setExtObjectType(record2.getExtObjectType());
                ne.setItemType(record2.getItemType());
                ne.setLocalFactorBufferTime(record2.getLocalFactorBufferTime());
                ne.setLocalFactorBufferRefreshEnabled(record2.getLocalFactorBufferRefreshEnabled());
                ne.setLocalFactorType(record2.getLocalFactorType());
                ne.setPoName(record2.getPoName());
                ne.setSpId(record2.getSpId());
                ne.setTimeLock(record2.getTimeLock());
                ne.setReferenceAuthValue(key);
                ne.setReferenceId(record2.getReferenceId());

                core.getLocalFactors().get(found).mergeRecord(ne, false);
            }
        }

        core.synchronizer.mergeFactors(found, found2, record, session2, replicaKey);
        core.prepareSlots();

        // The merged slot inherits the personal factor's alternative and overwrites the personal
        // slot. Its old position is then removed. Example: personal index 0 and `found` 2; slot 2
        // is written to position 0 and then removed at 2, so the list shrinks by one.
        core.getLocalFactors().get(found).setAlternativeLf(core.getPersonalFactor().getAlternativeLf());
        core.getLocalFactors().set(core.getPersonalIndex(), core.getLocalFactors().get(found));
        core.getLocalFactors().remove(found);

        core.compactSlots();
        core.getPersonalIndex();

        return returnCode;
    }

    /**
     * Reads new reference values, ids and types from every response carrying new reference values,
     * and stages them in the personal, comfort and replica lists. All three sub-parameter lists
     * must be present, and every numeric field must parse as an integer, or an unchecked exception
     * escapes.
     */
    final void collectReferenceUpdates(AimRecord record, PeigSession2 session)
    {
        List<SyncBuffer> newRefOld = null;
        List<SyncBuffer> fids = null;
        List<SyncBuffer> types = null;

        for (int j = 0; j < session.getResponses().size(); j++)
        {
            if (session.getResponses().get(j).hasParameter(PompParameter.POMP_SYNC_LF_NEW_REFERENCE_VALUE))
            {
                newRefOld = session.getResponses().get(j).getSubParameters(PompParameter.POMP_SYNC_LF_NEW_REFERENCE_VALUE);
                fids = session.getResponses().get(j).getSubParameters(PompParameter.POMP_SYNC_LF_NEW_REFERENCE_ID);
                types = session.getResponses().get(j).getSubParameters(PompParameter.POMP_SYNC_LF_NEW_REFERENCE_TYPE);

                for (SyncBuffer seq : fids)
                {
                    // Each id entry gives `si` from its first field and `state` from its second.
                    int si = Integer.parseInt(new String(seq.getChpv()));
                    int state = Integer.parseInt(new String(seq.getChpsv()));

                    // Updates whose `si` equals the current personal-factor reference id of this
                    // record are ignored.
                    if (si != findReplicaId(record.getName()))
                    {
                        for (SyncBuffer oval : types)
                        {
                            AuthVectorItem vitem = AuthVectorItem.fromLabel(new String(oval.getChpv()));
                            int otype = Integer.parseInt(new String(oval.getChpsv()));

                            if (vitem == AuthVectorItem.AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR)
                            {
                                // A personal update matches when the type entry's number equals
                                // `state`. A value is kept when an id entry for `si` has a second
                                // field equal to the value's first field. Example: `si` 5 with id
                                // entry (5, 3) keeps the value whose first field is 3, staged with
                                // id 3.
                                if ((otype == state) && (hasNewPersonal == false))
                                {
                                    hasNewPersonal = true;
                                    newPersonalRef = si;

                                    for (SyncBuffer list : newRefOld)
                                    {
                                        for (SyncBuffer data : fids)
                                        {

                                            byte[] tv = com.dralenia.util2.ByteUtils.copyBytes(list.getBpsv());
                                            int x = Integer.parseInt(new String(list.getChpv()));
                                            int y = Integer.parseInt(new String(data.getChpsv()));

                                            if ((Integer.parseInt(new String(data.getChpv())) == si) && (x == y))
                                            {
                                                newPersonalIds.add(x);
                                                newPersonalKeys.add(tv);
                                            }
                                        }
                                    }
                                }
                            }

                            if (vitem == AuthVectorItem.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR)
                            {
                                // Comfort matching compares the type number with `si`, not
                                // `state`. Example: `si` 5 and `state` 3 keep values whose first
                                // field is 5, each staged with id 3.
                                if ((otype == si) && (hasNewComfort == false))
                                {
                                    hasNewComfort = true;
                                    newComfortRef = si;

                                    for (SyncBuffer list : newRefOld)
                                    {
                                        byte[] tv = com.dralenia.util2.ByteUtils.copyBytes(list.getBpsv());

                                        if (Integer.parseInt(new String(list.getChpv())) == si)
                                        {
                                            newComfortIds.add(state);
                                            newComfortKeys.add(tv);
                                        }
                                    }
                                }
                            }

                            if (vitem == AuthVectorItem.AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR)
                            {
                                if ((otype == si) && (hasNewReplica == false))
                                {
                                    hasNewReplica = true;

                                    // Starting from `Integer.MIN_VALUE`, the first replica match
                                    // sets `newReplicaRef` to `si` for any larger `state`.
                                    if (state > newReplicaRef)
                                        newReplicaRef = si;

                                    for (SyncBuffer list : newRefOld)
                                    {
                                        byte[] tv = com.dralenia.util2.ByteUtils.copyBytes(list.getBpsv());

                                        if (Integer.parseInt(new String(list.getChpv())) == si)
                                        {
                                            newReplicaIds.add(state);
                                            newReplicaKeys.add(tv);
                                        }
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
     * Decrypts the staged personal and comfort keys whose id equals `start`, reports them to the
     * session, re-encrypts them under `v2`'s data and stores them as the record's new reference in
     * slot `i`. `returnCode` is never changed, so `PEIG_RC_UNKNOWN` is always returned.
     */
    final ReturnCode applyNewReferences(AimRecord record, PeigSession2 session, int i, int start, VerifyResult v2, byte[] replicaKey) throws Exception
    {
        ReturnCode returnCode = ReturnCode.PEIG_RC_UNKNOWN;

        // The profile settings of the record, looked up for an INIT management operation, supply
        // the algorithms and key length for the staged values.
        ProfileSettings ps = record.getProfileSettings(PeigCore2.buildOperation(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, record));

        if (hasNewPersonal)
        {
            for (int j = 0; j < newPersonalIds.size(); j++)
            {
                if (start == newPersonalIds.get(j))
                {
                    byte[] data = null;

                    try
                    {
                        // Decryption uses `replicaKey`, with the new-personal label as associated
                        // data. A failure throws instead of continuing.
                        data = com.dralenia.util2.ByteUtils.copyBytes(PeigCore2.decryptSecured(newPersonalKeys.get(j), replicaKey, ps.getLocalFactorHmacAlgorithm(), ps.getLocalFactorEncryptionAlgorithm(), ps.getLocalFactorEncryptionKeyLength(),
                                ps.getLocalFactorCoding(),
                                (AuthVectorItem.AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR.getLabel()).getBytes()));
                    }
                    catch (Exception ex)
                    {
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }

                    CoreCall.setResponseData(session, AuthVectorItem.AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR, data, newPersonalRef);
                    // Re-encryption switches to the core configuration, with `v2`'s data as key
                    // material and slot `i`'s factor id, so the stored value matches how slot
                    // records are decrypted in `tryAlternateLf`.
                    data = PeigCore2.encryptSecured(data, v2.getData(), core.config.getCipherAlgorithm(), core.config.getCipherMode(), core.config.getKeyLengthBits(), core.config.getKeyDerivationAlgorithm(),
                            (core.getLocalFactors().get(i).getFactorId()).getBytes());

                    core.getLocalFactors().get(i).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setNewReferenceAuthValue(data);
                    core.getLocalFactors().get(i).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setNewReferenceId(newPersonalRef);
                }
            }
        }

        if (hasNewComfort)
        {
            for (int j = 0; j < newComfortIds.size(); j++)
            {
                if (start == newComfortIds.get(j))
                {
                    byte[] data = null;
                    try
                    {
                        data = com.dralenia.util2.ByteUtils.copyBytes(PeigCore2.decryptSecured(newComfortKeys.get(j), replicaKey, ps.getLocalFactorHmacAlgorithm(), ps.getLocalFactorEncryptionAlgorithm(), ps.getLocalFactorEncryptionKeyLength(),
                                ps.getLocalFactorCoding(),
                                (AuthVectorItem.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR.getLabel()).getBytes()));
                    }
                    catch (Exception ex)
                    {
                        // For comfort values a decryption failure does not throw. Random bytes of
                        // the profile key length are used instead; for example 256 bits gives 32
                        // bytes.
                        data = com.dralenia.convert.CryptoHelper.randomBytes(ps.getLocalFactorEncryptionKeyLength() / 8);
                    }

                    CoreCall.setResponseData(session, AuthVectorItem.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR, data, newComfortRef);

                    data = PeigCore2.encryptSecured(data, v2.getData(), core.config.getCipherAlgorithm(), core.config.getCipherMode(), core.config.getKeyLengthBits(), core.config.getKeyDerivationAlgorithm(),
                            (core.getLocalFactors().get(i).getFactorId()).getBytes());

                    core.getLocalFactors().get(i).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).setNewReferenceAuthValue(data);
                    core.getLocalFactors().get(i).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR).setNewReferenceId(newComfortRef);
                }
            }
        }

        return returnCode;
    }

    /**
     * Staged replica updates are not counted here.
     */
    final boolean hasNewReference()
    {
        if (hasNewPersonal)
            return true;

        if (hasNewComfort)
            return true;

        return false;
    }

    /**
     * Returns the reference id of the personal-factor record whose SP id equals `caName`, or
     * `Integer.MIN_VALUE` when there are no slots, no personal slot or no match.
     */
    private int findReplicaId(char[] caName)
    {
        if (core.getLocalFactors().isEmpty())
            return Integer.MIN_VALUE;

        if (core.getPersonalIndex() == Integer.MIN_VALUE)
            return Integer.MIN_VALUE;

        for (int i = 0; i < core.getPersonalFactor().getSpRecords().size(); i++)
        {
            if (com.dralenia.util2.ByteUtils.charsEqual(core.getPersonalFactor().getRecord(i).getSpId(), caName))
                return core.getPersonalFactor().getRecord(i).getReferenceId();
        }

        return Integer.MIN_VALUE;
    }

    public final boolean isPersonalMode()
    {
        return personalMode;
    }

    /**
     * Besides setting the flag, copies the comfort cache's current data and technology into the
     * personal cache when a comfort cache slot exists.
     */
    public final void enablePersonalMode()
    {
        this.personalMode = true;

        if (core.getComfortCacheSlot() != Integer.MIN_VALUE)
        {
            core.getPersonalCache().storeValue(core.getComfortCache().getCachedData(), core.getComfortCache().getCachedTechnology(), CoreCall.FactorKind.PERSONAL_FACTOR);
        }
    }

    /**
     * Sets the flag without copying any cache content.
     */
    public final void setPersonalMode(boolean value)
    {
        this.personalMode = value;
    }

    /**
     * Deletes every record named `name` from all slots except the replica slot.
     */
    public final void removeFromOtherSlots(char[] name)
    {
        if (core.getLocalFactors().isEmpty())
            return;

        for (int i = 0; i < core.getLocalFactors().size(); i++)
        {
            if (i != core.getReplicaIndex())
            {
                for (int l = 0; l < core.getLocalFactors().get(i).getSpRecords().size(); l++)
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(core.getLocalFactors().get(i).getRecord(l).getSpId(), name))
                    {
                        core.getLocalFactors().get(i).removeSpRecord(l);
                        // Stepping `l` back after a removal rechecks the record that moved into
                        // its place. Example: records [A, A, B] with A removed leaves [B].
                        l--;
                    }
                }
            }
        }
    }

    /**
     * Connects the inner core's session to the target AIM when one is set, and marks that AIM used
     * on success. A secondary communication error ends the call quietly and leaves the AIM
     * unmarked; other errors propagate.
     */
    final synchronized void syncSecondary() throws Exception
    {
        PeigCore core2 = core.getPeig();

        if (core.hasTargetAim())
        {
            try
            {
                core2.connect(core2.getSession(), core.getTargetAimName(), core.getTargetAim(), null, 0, true, false);
            }
            catch (Exception ex)
            {
                if ("PEIG Core - secondary communication error ".equals(ex.getMessage()))
                {
                    return;
                }
                else
                {
                    throw ex;
                }
            }

            core.markAimUsed(core.getTargetAim());
        }
    }

    /**
     * Returns the first cached factor of the wanted kind, asking each cache in list order with key
     * `sync`, and fills in the fallback names from the matching slot. It returns null when no
     * cache holds one.
     */
    final VerifyResult findUsableFactor(PompParameter mode, int sync)
    {
        if (core.getCaches().isEmpty())
            return null;

        for (int i = 0; i < core.getCaches().size(); i++)
        {
            VerifyResult sec = core.getCaches().get(i).getFactor(sync);

            switch (mode)
            {
                case POMP_USE_PERSONAL_FACTOR:
                    if ((sec != null) && (sec.getFactorKind() == CoreCall.FactorKind.PERSONAL_FACTOR))
                    {
                        sec.setFallbackName(core.getPersonalFactor().getFactorId());
                        sec.setFallbackName2(core.getLocalFactors().get(core.getPersonalIndex()).getDisplayName());

                        return sec;
                    }
                    break;
                case POMP_USE_COMFORT_FACTOR:
                    // With the core's sync-state personal mode set, comfort requests are answered
                    // from personal-kind cache entries and named after the personal factor.
                    if (core.syncState.personalMode)
                    {
                        if ((sec != null) && (sec.getFactorKind() == CoreCall.FactorKind.PERSONAL_FACTOR))
                        {
                            sec.setFallbackName(core.getPersonalFactor().getFactorId());
                            sec.setFallbackName2(core.getPersonalFactor().getDisplayName());

                            return sec;
                        }
                    }
                    else
                    {
                        if ((sec != null) && (sec.getFactorKind() == CoreCall.FactorKind.COMFORT_FACTOR))
                        {
                            sec.setFallbackName(core.getComfortFactor().getFactorId());
                            sec.setFallbackName2(core.getComfortFactor().getDisplayName());

                            return sec;
                        }
                    }
                    break;
                // An unsupported mode throws only when at least one cache exists; with no caches,
                // null is returned for any mode.
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }

        return null;
    }

    /**
     * Returns true when any response is an RF_ACK of the local-factor-sync or management type.
     * Each such response must carry the replica-factor parameter, or an exception is thrown.
     */
    public final boolean hasReplicaAck(PeigSession2 session)
    {
        boolean state = false;
        List<LocalFactorRecord> rfs = new ArrayList<LocalFactorRecord>();

        if (!session.getResponses().isEmpty())
        {
            for (int i = 0; i < session.getResponses().size(); i++)
            {
                if (((session.getResponses().get(i).getPompType() == OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) || (session.getResponses().get(i).getPompType() == OperationType.EOP_TYPE_0_PEIG_MGMT)) && (session.getResponses().get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_RF_ACK))
                {
                    state = true;
                    if (session.getResponses().get(i).hasParameter(PompParameter.POMP_USE_REPLICA_FACTOR))
                    {
                        int start = 0;
                        char[] caName;

                        // SP ids are read by position from 0 until the first missing one.
                        do
                        {
                            caName = com.dralenia.util2.ByteUtils.copyChars((session.getResponses().get(i).getCharsAt(PompParameter.POMP_SYNC_LF_SPID, start)));
                            if (caName != null)
                            {
                                LocalFactorRecord rf = new LocalFactorRecord();
                                rf.setSpId(caName);
                                rfs.add(rf);
                            }
                            start++;
                        }
                        while (caName != null);
                    }
                    else
                    {
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }
            }

            // After an ack, every record in the replica slot must be a replica-factor record that
            // is either unused or named in an ack. Any other record, including one of another item
            // type, causes an exception.
            if (state)
            {
                int j = core.getReplicaIndex();

                if (j == Integer.MIN_VALUE)
                    throw new InternalBindingException("PEIG Core - unsupported feature ");

                for (LocalFactorRecord rf : core.getLocalFactors().get(j).getSpRecords())
                {
                    boolean found = false;

                    if (rf.getItemType() == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                    {
                        if (LocalFactor.isUnused(rf))
                            found = true;

                        for (LocalFactorRecord xy : rfs)
                        {
                            if (com.dralenia.util2.ByteUtils.charsEqual(rf.getSpId(), (xy.getSpId())))
                                found = true;
                        }
                    }
                    if (!found)
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }
        }

        return state;
    }

    /**
     * True if any response is a REPLICA_RF message of either accepted type; it reads only the
     * responses and changes no state.
     */
    public static boolean hasReplicaRf(PeigSession2 session)
    {
        boolean state = false;

        if (!session.getResponses().isEmpty())
        {
            for (int i = 0; i < session.getResponses().size(); i++)
            {
                if (((session.getResponses().get(i).getPompType() == OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) || (session.getResponses().get(i).getPompType() == OperationType.EOP_TYPE_0_PEIG_MGMT)) && (session.getResponses().get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF))
                {
                    state = true;
                }
            }
        }

        return state;
    }

    /**
     * In the replica slot only, records whose SP id equals `ku` are reset in place rather than
     * removed, so record positions do not shift. Read-only cores and empty slot lists are left
     * alone.
     */
    public final void removeFromCurrentSlot(char[] ku)
    {
        if (core.isReadOnly())
            return;

        if (core.getLocalFactors().isEmpty())
            return;

        for (int i = 0; i < core.getLocalFactors().size(); i++)
        {
            if (i == core.getReplicaIndex())
            {
                for (int l = 0; l < core.getLocalFactors().get(i).getSpRecords().size(); l++)
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(core.getLocalFactors().get(i).getRecord(l).getSpId(), ku))
                    {
                        core.getLocalFactors().get(i).resetRecord(l, null, false);
                    }
                }
            }
        }
    }

    /**
     * Drops the replica slot and its records from the list; read-only cores and empty lists are
     * left as they are.
     */
    private void removeCurrentSlot()
    {
        if (core.isReadOnly())
            return;

        if (core.getLocalFactors().isEmpty())
            return;

        for (int i = core.getLocalFactors().size() - 1; i >= 0; i--)
        {
            if (i == core.getReplicaIndex())
            {
                for (int l = 0; l < core.getLocalFactors().get(i).getSpRecords().size(); l++)
                {
                    core.getLocalFactors().get(i).removeSpRecord(l);
                }

                core.getLocalFactors().remove(i);
            }
        }
    }

    /**
     * For the replica record of `record`, decrypts each staged replica key whose id equals the
     * record's current reference id and stages it as the new reference. The key comes from
     * `getFactorBytes` and the profile settings. Unlike personal and comfort values, it is stored
     * without re-encryption.
     */
    public final void applyReplicaReference(AimRecord record, PeigSession2 session) throws Exception
    {
        if (hasNewReplica)
        {
            int index = core.getReplicaIndex();

            int rid = core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getReferenceId();

            byte[] key = core.getFactorBytes(index, record.getName());

            ProfileSettings ps = record.getProfileSettings(PeigCore2.buildOperation(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, record));

            for (int i = 0; i < newReplicaIds.size(); i++)
            {
                if (rid == newReplicaIds.get(i))
                {
                    byte[] newKey = null;

                    try
                    {
                        newKey = com.dralenia.util2.ByteUtils.copyBytes(PeigCore2.decryptSecured(newReplicaKeys.get(i), key, ps.getLocalFactorHmacAlgorithm(), ps.getLocalFactorEncryptionAlgorithm(), ps.getLocalFactorEncryptionKeyLength(), ps.getLocalFactorCoding(), (AuthVectorItem.AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR.getLabel()).getBytes()));
                    }
                    catch (Exception ex)
                    {
                        // A decryption failure throws, leaving any key staged earlier in this loop
                        // in place.
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }

                    CoreCall.setResponseData(session, AuthVectorItem.AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR, newKey, newReplicaRef);
                    core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).setNewReferenceAuthValue(newKey);
                    core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).setNewReferenceId(newReplicaRef);
                }
            }
        }
    }

    /**
     * Promotes a staged replica reference to current, in the same order as the personal case in
     * `commitReference`. This happens only when the session's first response reports `PEIG_RC_OK`
     * for the new-reference status.
     */
    public final void refreshReplicaFactor(AimRecord record, PeigSession2 session)
    {
        if (core.getLocalFactors().isEmpty())
            return;

        int index = core.getReplicaIndex();

        if (hasNewReplica)
        {
            LocalFactorRecord r = core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);

            if (r.getNewReferenceAuthValue() != null)
            {
                if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_LF_NEW_REFERENCE_STATUS))
                {
                    if (session.getFirstResponse().getResultCode(PompParameter.PO_PROF_LF_NEW_REFERENCE_STATUS) == ReturnCode.PEIG_RC_OK)
                    {
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).setReferenceAuthValue(core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getNewReferenceAuthValue());
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).setReferenceId(core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getNewReferenceId());
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).setNewReferenceAuthValue(null);
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).setNewReferenceId(Integer.MIN_VALUE);
                        core.getLocalFactors().get(index).findRecord(record.getName(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR).setNewReferenceTimeStamp(com.dralenia.convert.PlatformContext.getInstance().getTimestamp());
                    }
                }
            }
        }
    }

    /**
     * Stores the bytes passed through `ByteUtils.copyBytes`. It does not set `meetingRoomSet`, so
     * the id is sent only after `mergeSlots` has run.
     */
    public final void setMeetingRoomId(byte[] roomId)
    {
        meetingRoomId = com.dralenia.util2.ByteUtils.copyBytes(roomId);
    }

    /**
     * If several RF_ACK messages exist, the last one wins. With none, the previously captured
     * message is kept.
     */
    public final void captureRfAck(PeigSession2 session)
    {
        PompMessage rfAck2 = null;

        for (PompMessage c : session.getMessages())
        {
            rfAck2 = c;

            if (rfAck2.getActionAlias() == OperationType2.POM_SYNCHRONIZE_RF_ACK)
            {
                rfAckCommand = rfAck2;
            }
        }
    }

    /**
     * Adds the captured RF_ACK only if the session does not already hold one, so repeated calls
     * add it at most once.
     */
    public final void injectRfAck(PeigSession2 session)
    {
        boolean x = false;

        for (PompMessage c : session.getMessages())
        {
            if (c.getActionAlias() == OperationType2.POM_SYNCHRONIZE_RF_ACK)
                x = true;
        }

        if (x == false)
            session.getMessages().add(rfAckCommand);
    }

    /**
     * Builds the ordered list of AIM names to contact for access right `sp`, capped at
     * `ProtocolConfig.limitB`. The home AIM or session label comes first and candidates from
     * `collectCandidates` fill the rest.
     */
    public final List<char[]> buildPeerList(PeigSession2 session, AccessRight sp)
    {
        List<char[]> availMethods = collectCandidates();
        List<char[]> availableMethods = new ArrayList<char[]>();

        int noutils = 0;

        // Without a session, the home AIM comes first. Only redundant rights, with `limitB` above
        // 1, add candidates, and they are not checked for duplicates. Example: `limitB` 3 and
        // candidates [a, b, c] give [home, a, b].
        if (session == null)
        {
            availableMethods.add(com.dralenia.util2.ByteUtils.copyChars(core.getHomeAim()));
            noutils++;

            if ((sp == AccessRight.REDUNDANT_BASIC) || (sp == AccessRight.REDUNDANT_EXTENDED))
            {
                int i = 0;

                if (1 < com.dralenia.peig.ProtocolConfig.limitB)
                {
                    if (!availMethods.isEmpty())
                    {
                        do
                        {
                            availableMethods.add(com.dralenia.util2.ByteUtils.copyChars(availMethods.get(i)));
                            noutils++;
                            i++;
                        }
                        while ((i < availMethods.size()) && (noutils < com.dralenia.peig.ProtocolConfig.limitB));

                        return availableMethods;
                    }
                }
            }
        }
        else
        {

            // With a session, the session label leads, except for replica-internal and home-map
            // rights.
            if ((sp != AccessRight.REPLICA_INTERNAL) && (sp != AccessRight.HOME_PEIG_MAP))
            {
                if (session.getLabel() != null)
                {
                    availableMethods.add(com.dralenia.util2.ByteUtils.copyChars(session.getLabel()));
                    noutils++;
                }
            }

            // The home AIM is added when its record is known and not hidden, unless the label
            // already equals it for other rights.
            if ((sp == AccessRight.REPLICA_INTERNAL) || (sp == AccessRight.HOME_PEIG_MAP) || !com.dralenia.util2.ByteUtils.charsEqual(session.getLabel(), core.getHomeAim()))
            {
                if (core.getHomeAim() != null)
                {
                    char[] spid = com.dralenia.util2.ByteUtils.copyChars(core.getHomeAim());
                    AimRecord target = session.getContext().findAimRecord(spid);
                    if (target != null)
                    {
                        if (!target.isHidden())
                        {
                            availableMethods.add(spid);
                            noutils++;
                        }
                    }
                }
            }

            // For home-map rights, the target AIM is added when it differs from home, is visible
            // and the cap is not reached.
            if (sp == AccessRight.HOME_PEIG_MAP)
            {
                if (noutils < com.dralenia.peig.ProtocolConfig.limitB)
                {
                    if (!com.dralenia.util2.ByteUtils.charsEqual(session.getContext().getTargetAim(), session.getContext().getHomeAim()))
                    {
                        char[] spid = com.dralenia.util2.ByteUtils.copyChars(session.getContext().getTargetAim());
                        AimRecord target = session.getContext().findAimRecord(spid);
                        if (target != null)
                        {
                            if (!target.isHidden())
                            {
                                availableMethods.add(spid);
                                noutils++;
                            }
                        }
                    }
                }
            }

            if ((sp == AccessRight.REDUNDANT_BASIC) || (sp == AccessRight.REDUNDANT_EXTENDED) || (sp == AccessRight.REPLICA_INTERNAL) || (sp == AccessRight.HOME_PEIG_MAP))
            {
                int i = 0;

                if (noutils < com.dralenia.peig.ProtocolConfig.limitB)
                {

                    if (!availMethods.isEmpty())
                    {
                        // Candidates already in the list are skipped. Example: `limitB` 4, list
                        // [label, home], candidates [home, x, y]; home is skipped, then x and y
                        // fill the list to 4.
                        do
                        {
                            boolean used = false;

                            for (char[] aim : availableMethods)
                            {
                                if (com.dralenia.util2.ByteUtils.charsEqual(availMethods.get(i), aim))
                                    used = true;
                            }

                            if (!used)
                            {
                                availableMethods.add(com.dralenia.util2.ByteUtils.copyChars(availMethods.get(i)));
                                noutils++;
                            }
                            i++;
                        }
                        while ((i < availMethods.size()) && (noutils < com.dralenia.peig.ProtocolConfig.limitB));

                        return availableMethods;
                    }
                }
            }

        }

        return availableMethods;
    }

    /**
     * Starts from the eligible visible AIM names and tops up from the resolved active and passive
     * names until `limitB` is reached. The starting list itself is not capped.
     */
    public final List<char[]> collectCandidates()
    {
        List<char[]> allowed = collectActiveAims();
        List<char[]> allowed2 = resolveAimIds(allowed);
        List<char[]> available = collectAvailableAims();

        for (char[] aim : allowed2)
        {
            if (available.size() < com.dralenia.peig.ProtocolConfig.limitB)
            {
                // `used` stays true only when `aim` is absent from `available`.
                boolean used = true;

                for (char[] id : available)
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(aim, id))
                        used = false;
                }

                if (used)
                {
                    AimRecord target = core.findAimRecord(aim);
                    if (target != null)
                    {
                        if (target.isEligible())
                            available.add(aim);
                    }
                }
            }
        }

        // The first pass adds only eligible AIMs and the second adds the rest. Example: `limitB`
        // 3, available [a], resolved [b (not eligible), c (eligible)] gives [a, c] and then [a, c,
        // b].
        for (char[] aim : allowed2)
        {
            if (available.size() < com.dralenia.peig.ProtocolConfig.limitB)
            {
                boolean used = true;

                for (char[] id : available)
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(aim, id))
                        used = false;
                }

                if (used)
                {
                    available.add(aim);
                }
            }
        }

        return available;
    }

    /**
     * Collects the distinct names of AIMs whose mode is active or passive, from the object
     * records' AIM records and then from `peerLf`. Each object record must have an AIM record,
     * because `ia` is used without a check.
     */
    private List<char[]> collectActiveAims()
    {
        List<char[]> allowed = new ArrayList<char[]>();

        if (core.getObjectRecords() != null)
        {
            for (ObjectRecord child : core.getObjectRecords())
            {
                boolean used = true;
                AimRecord ia = core.findAimRecord(child.getObjectName());
                HomeAimMode state = ia.getAimRecord().getAimMode();

                if (state == HomeAimMode.HOME_AIM_MODE_ACTIVE || state == HomeAimMode.HOME_AIM_MODE_PASSIVE)
                {
                    char[] aimName = ia.getAimRecord().getAimName().toCharArray();

                    for (char[] id : allowed)
                    {
                        if (com.dralenia.util2.ByteUtils.charsEqual(id, aimName))
                            used = false;
                    }
                    if (used)
                        allowed.add(com.dralenia.util2.ByteUtils.copyChars(aimName));
                }
            }
        }

        if (peerLf != null)
        {
            boolean used = true;
            HomeAimMode state = peerLf.getAimRecord().getAimMode();

            if (state == HomeAimMode.HOME_AIM_MODE_ACTIVE || state == HomeAimMode.HOME_AIM_MODE_PASSIVE)
            {
                char[] aimName = peerLf.getAimRecord().getAimName().toCharArray();

                for (char[] id : allowed)
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(id, aimName))
                        used = false;
                }
                if (used)
                    allowed.add(com.dralenia.util2.ByteUtils.copyChars(aimName));
            }
        }

        return allowed;
    }

    /**
     * Maps each name to the name of its AIM record, dropping unknown and hidden ones. `peerLf`'s
     * name is then added if it is missing and appears in `allowed`.
     */
    private List<char[]> resolveAimIds(List<char[]> allowed)
    {
        List<char[]> resolved = new ArrayList<char[]>();
        for (char[] aim : allowed)
        {
            AimRecord target = core.findAimRecord(aim);
            if (target != null)
            {
                if (!target.isHidden())
                    resolved.add(com.dralenia.util2.ByteUtils.copyChars(target.getName()));
            }
        }

        if (peerLf != null)
        {
            if (peerLf.getName() != null)
            {
                boolean found = true;

                for (char[] id : resolved)
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(id, peerLf.getName()))
                        found = false;
                }

                if (found)
                {

                    for (char[] id : allowed)
                    {
                        if (com.dralenia.util2.ByteUtils.charsEqual(id, peerLf.getName()))
                            resolved.add(com.dralenia.util2.ByteUtils.copyChars(peerLf.getName()));
                    }
                }
            }
        }

        return resolved;
    }

    /**
     * Returns the names of eligible, visible AIMs for the object records, in record order, or an
     * empty list when there are none.
     */
    private List<char[]> collectAvailableAims()
    {
        List<char[]> available = new ArrayList<char[]>();

        if (core.getObjectRecords() == null)
            return available;

        for (ObjectRecord child : core.getObjectRecords())
        {
            AimRecord ia = core.findAimRecord(child.getObjectName());

            if (ia.isEligible())
            {
                if (!ia.isHidden())
                    available.add(com.dralenia.util2.ByteUtils.copyChars(ia.getName()));
            }
        }

        return available;
    }

    /**
     * True only when a single AIM is allowed (`limitB` at most 1) and exactly one active or
     * passive AIM exists, equal to `myAim`.
     */
    public final boolean isSingleAim(char[] myAim)
    {
        if (com.dralenia.peig.ProtocolConfig.limitB > 1)
            return false;

        List<char[]> aims = collectActiveAims();

        if (aims.size() == 1)
        {
            if (com.dralenia.util2.ByteUtils.charsEqual(myAim, aims.get(0)))
                return true;
        }

        return false;
    }

    /**
     * Puts the context's home AIM array first, then every eligible visible AIM without a cap, then
     * resolved active AIMs while the list is below `limitB`. Duplicates are skipped throughout.
     */
    public final List<char[]> buildRedundantList(PeigSession2 session)
    {
        char[] home = session.getContext().getHomeAim();
        List<char[]> prepared = new ArrayList<char[]>();

        prepared.add(home);

        List<char[]> available = collectAvailableAims();

        for (char[] aim : available)
        {
            boolean used = true;

            for (char[] id : prepared)
            {
                if (com.dralenia.util2.ByteUtils.charsEqual(id, aim))
                    used = false;
            }

            if (used)
                prepared.add(com.dralenia.util2.ByteUtils.copyChars(aim));
        }

        List<char[]> allowed = collectActiveAims();

        allowed = resolveAimIds(allowed);

        for (char[] aim : allowed)
        {
            if (prepared.size() < com.dralenia.peig.ProtocolConfig.limitB)
            {
                boolean used = true;

                for (char[] id : prepared)
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(id, aim))
                        used = false;
                }

                if (used)
                    prepared.add(com.dralenia.util2.ByteUtils.copyChars(aim));
            }
        }

        return prepared;
    }

    /**
     * Adds to each AIM_LIST message in the session the target AIM id pairs from `commit` that it
     * does not yet hold. Presence is checked against the ids read before any additions.
     */
    public static void mergeAimTargets(PeigSession2 session, PompMessage commit)
    {
        PompMessage aimTargets = null;

        for (PompMessage c : session.getMessages())
        {
            aimTargets = c;

            if (aimTargets.getActionAlias() == OperationType2.POM_SYNCHRONIZE_AIM_LIST)
            {
                List<char[]> available = new ArrayList<char[]>();

                for (SyncBuffer cp : aimTargets.getParameters())
                {
                    if (cp.getPompType() == PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)
                    {
                        available.add(cp.getChpv());
                    }
                }

                for (SyncBuffer cp : commit.getParameters())
                {
                    if (cp.getPompType() == PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)
                    {
                        boolean used = false;

                        for (char[] id : available)
                        {
                            if (com.dralenia.util2.ByteUtils.charsEqual(id, cp.getChpv()))
                                used = true;
                        }

                        if (!used)
                            aimTargets.addCharPair(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, cp.getChpv(), cp.getChpsv());
                    }
                }
            }
        }
    }

    final int countAvailableAims()
    {
        List<char[]> candidates = collectAvailableAims();
        return candidates.size();
    }


    /**
     * Allows any `spid` when the replica sender has no records or fewer than `limitB`. Otherwise
     * `spid` must be one of the records. Example: `limitB` 3 with 2 records allows any id.
     */
    static boolean isAllowedAim(PeigSession2 session, char[] spid)
    {
        List<ObjectRecord> allowed = session.getReplicaSender().getRecords();

        if (allowed.isEmpty())
            return true;

        if (allowed.size() < com.dralenia.peig.ProtocolConfig.limitB)
            return true;

        for (ObjectRecord child : allowed)
        {
            if (com.dralenia.util2.ByteUtils.charsEqual(child.getObjectName(), spid))
                return true;
        }

        return false;
    }

    /**
     * Builds new slot and record objects field by field. Arrays go through `ByteUtils.copyBytes`
     * or `copyChars`, and the other values are assigned directly. A null list gives null.
     */
    public static List<LocalFactor> copySlots(List<LocalFactor> slots)
    {
        if (slots == null)
            return null;

        List<LocalFactor> merge = new ArrayList<LocalFactor>();

        for (LocalFactor lf : slots)
        {
            LocalFactor temp = new LocalFactor();
            temp.setFactorId(lf.getFactorId());
            temp.setDisplayName(lf.getDisplayName());
            temp.setAlternativeLf(lf.getAlternativeLf());
            temp.setInternalId(lf.getInternalId());
            temp.setTechnology(lf.getTechnology());
            temp.setSuccessVerificationTime(lf.getSuccessVerificationTime());

            for (LocalFactorRecord r : lf.getSpRecords())
            {
                LocalFactorRecord internal = new LocalFactorRecord();
                internal.setAimUrl(r.getAimUrl());
                internal.setItemType(r.getItemType());
                internal.setExtObjectType(r.getExtObjectType());
                internal.setLastLfChangeTimeStamp(r.getLastLfChangeTimeStamp());
                internal.setLocalFactorBufferRefreshEnabled(r.getLocalFactorBufferRefreshEnabled());
                internal.setLocalFactorBufferTime(r.getLocalFactorBufferTime());
                internal.setLocalFactorType(r.getLocalFactorType());
                internal.setNewReferenceAuthValue(com.dralenia.util2.ByteUtils.copyBytes(r.getNewReferenceAuthValue()));
                internal.setNewReferenceId(r.getNewReferenceId());
                internal.setNewReferenceTimeStamp(r.getNewReferenceTimeStamp());
                internal.setOldRevokedRfId(r.getOldRevokedRfId());
                internal.setPoName(com.dralenia.util2.ByteUtils.copyChars(r.getPoName()));
                internal.setReferenceAuthValue(com.dralenia.util2.ByteUtils.copyBytes(r.getReferenceAuthValue()));
                internal.setReferenceId(r.getReferenceId());
                internal.setRevokedRfId(r.getRevokedRfId());
                internal.setRevokedRfUid(com.dralenia.util2.ByteUtils.copyBytes(r.getRevokedRfUid()));
                internal.setSpId(com.dralenia.util2.ByteUtils.copyChars(r.getSpId()));
                internal.setTimeLock(r.getTimeLock());

                temp.getSpRecords().add(internal);
            }

            merge.add(temp);
        }
        return merge;
    }

    /**
     * Returns a copy of `main`. The replica-type record for `aim` is added from `replica` only
     * when `main` has none. `main` is iterated after the copy, so it must not be null.
     */
    public static List<LocalFactor> mergeReplicaSlots(List<LocalFactor> main, List<LocalFactor> replica, char[] aim)
    {
        List<LocalFactor> merge = copySlots(main);

        boolean matchFound = false;
        boolean replicaFound = false;

        for (LocalFactor lf : main)
        {
            if (lf.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
            {
                replicaFound = true;

                for (LocalFactorRecord r : lf.getSpRecords())
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(aim, r.getSpId()))
                    {
                        if (r.getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
                        {
                            matchFound = true;
                        }
                    }
                }
            }
        }

        boolean doMerge = false;
        LocalFactor replicaSlot = new LocalFactor();
        LocalFactorRecord internal = new LocalFactorRecord();

        // If `replica` holds several matching records, the last one fills `internal` and
        // `replicaSlot`.
        for (LocalFactor lf : replica)
        {
            if (lf.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
            {
                for (LocalFactorRecord r : lf.getSpRecords())
                {
                    if (com.dralenia.util2.ByteUtils.charsEqual(aim, r.getSpId()))
                    {
                        if (r.getLocalFactorType() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
                        {
                            doMerge = true;
                            internal.setAimUrl(r.getAimUrl());
                            internal.setItemType(r.getItemType());
                            internal.setExtObjectType(r.getExtObjectType());
                            internal.setLastLfChangeTimeStamp(r.getLastLfChangeTimeStamp());
                            internal.setLocalFactorBufferRefreshEnabled(r.getLocalFactorBufferRefreshEnabled());
                            internal.setLocalFactorBufferTime(r.getLocalFactorBufferTime());
                            internal.setLocalFactorType(r.getLocalFactorType());
                            internal.setNewReferenceAuthValue(com.dralenia.util2.ByteUtils.copyBytes(r.getNewReferenceAuthValue()));
                            internal.setNewReferenceId(r.getNewReferenceId());
                            internal.setNewReferenceTimeStamp(r.getNewReferenceTimeStamp());
                            internal.setOldRevokedRfId(r.getOldRevokedRfId());
                            internal.setPoName(com.dralenia.util2.ByteUtils.copyChars(r.getPoName()));
                            internal.setReferenceAuthValue(com.dralenia.util2.ByteUtils.copyBytes(r.getReferenceAuthValue()));
                            internal.setReferenceId(r.getReferenceId());
                            internal.setRevokedRfId(r.getRevokedRfId());
                            internal.setRevokedRfUid(com.dralenia.util2.ByteUtils.copyBytes(r.getRevokedRfUid()));
                            internal.setSpId(com.dralenia.util2.ByteUtils.copyChars(r.getSpId()));
                            internal.setTimeLock(r.getTimeLock());

                            replicaSlot.setFactorId(lf.getFactorId());
                            replicaSlot.setDisplayName(lf.getDisplayName());
                            replicaSlot.setAlternativeLf(lf.getAlternativeLf());
                            replicaSlot.setInternalId(lf.getInternalId());
                            replicaSlot.setTechnology(lf.getTechnology());
                            replicaSlot.setSuccessVerificationTime(lf.getSuccessVerificationTime());
                        }
                    }
                }
            }
        }

        // When `main` has no replica slot, a new slot built from the replica one is appended.
        // Otherwise the same record object is added to every replica slot of the copy.
        if (!matchFound && doMerge)
        {
            if (!replicaFound)
            {
                replicaSlot.getSpRecords().add(internal);
                merge.add(replicaSlot);
            }
            else
            {
                for (LocalFactor lf : merge)
                {
                    if (lf.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
                    {
                        lf.getSpRecords().add(internal);
                    }
                }
            }
        }

        return merge;
    }

    public final AimRecord getPeerLf()
    {
        return peerLf;
    }

    public final void setPeerLf(AimRecord peerLf)
    {
        this.peerLf = peerLf;
    }

    public final boolean isPending()
    {
        return pending;
    }

    public final void setPending(boolean pending)
    {
        this.pending = pending;
    }

    public final List<PompMessage> getPendingCommands()
    {
        return pendingCommands;
    }

    public final void setPendingCommands(List<PompMessage> pendingCommands)
    {
        this.pendingCommands = pendingCommands;
    }

    public final PompMessage getSyncCommand()
    {
        return syncCommand;
    }

    /**
     * Starts a new message and adds the same parameter objects from `commit`; action alias and
     * types are not carried over.
     */
    public final void copySyncCommand(PompMessage commit)
    {
        syncCommand = new PompMessage();

        for (SyncBuffer cp : commit.getParameters())
        {
            syncCommand.getParameters().add(cp);
        }
    }
}
