package com.dralenia.peig_core;

import com.dralenia.env.BcWorkspace;
import com.dralenia.env.BrowserControlSet;
import com.dralenia.env.PeigCoreStoreEnv;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMemRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorProviderRecord;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * PeigCoreMemory provides peig storeEnv interface for the PeigCore core.
 */
public final class PeigCoreMemory {

    /**
     * Holds the identity, local factor and event lists; the methods here read and change them in
     * place through the getters.
     */
    private PeigCoreStoreEnv store;
    public PeigCoreMemory(PeigCoreStoreEnv store) {
        this.store =store;
    }



    /**
     * Add new record to the PeigCore memory. A record with the same SPID and index in the
     * init-error state is replaced by the new one.
     *
     * @param record Record to add
     * @return Always 1
     */
    synchronized int addRecord(PeigCoreIdRecord record) {

        final int status = 1;

        // Record in init-error state could be replaced with new.
        if (!(store.getMemory().isEmpty())) {
            // Scans from the end, so the last matching entry is checked first. Only an entry in
            // the init-error state is overwritten.
            for (int i = store.getMemory().size() - 1; i >= 0; i--) {
                if (PeigCoreMath.isSpidEqual(record.getSpid(), store.getMemory().get(i).getSpid()) &&
                        record.getIndex() == store.getMemory().get(i).getIndex()) {
                    if (store.getMemory().get(i).getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) {
                        store.getMemory().set(i,record);
                        return status;
                    }
                }
            }
        }

        // A match on SPID and index in any other state does not block the append, so the memory
        // may hold several records with the same SPID and index.
        store.getMemory().add(record);


        return status;
    }

    /**
     * Return information about remaining space in the process memory.
     *
     * @return If a space to store another record is available, return true, otherwise false
     */
    synchronized boolean isFreeSpace() {
        // No capacity limit is checked, so callers always see free space.
        return true;
    }

    /**
     * Changes record if the old one is found in the process memory.
     *
     * @param oldRecord Old record to change
     * @param newRecord New record
     * @return 1 on success, -1 if the old record was not found, 0 if the SPID differs
     */
    synchronized int changeRecord(PeigCoreIdRecord oldRecord, PeigCoreIdRecord newRecord) {

        final int status = 1;
        int actRecord = -1;
        // buff only carries the extended object records of oldRecord across the replacement. They
        // are copied into it first, then the slot is overwritten with newRecord, then buff copies
        // them onto the stored record. The PEIG management object, anti-copy buffer and SW version
        // also come from oldRecord; every other field comes from newRecord.
        PeigCoreIdRecord buff = new PeigCoreIdRecord();

        // Resolved like findRecordIndex: an active record first, otherwise the last revoked or
        // empty-CYID one, so a revoked identity can also be changed. Returns -1 when nothing
        // matches and 0 when newRecord carries a different SPID.
        actRecord = findRecordIndex(oldRecord.getSpid(), oldRecord.getIndex());

        // Identity profile not found
        if (actRecord < 0)
            return -1;

        // SPID can not be changed
        if (!PeigCoreMath.isSpidEqual(store.getMemory().get(actRecord).getSpid(), newRecord.getSpid()))
            return 0;

        // Copy all extended object records to the temporary variable
        buff = oldRecord.copyExtObjectRecords(buff);

        // Change the identity record
        store.getMemory().set(actRecord,newRecord);

        // Copy temporary variable into new identity record
        store.getMemory().set(actRecord,buff.copyExtObjectRecords(store.getMemory().get(actRecord)));

        // Set PEIG management object of the new identity
        store.getMemory().get(actRecord).setPeigMgmt(oldRecord.getPeigMgmt());

        // Set anti-copy buffer of the new identity
        store.getMemory().get(actRecord).setAnticopyBuffer(oldRecord.getAnticopyBuffer());

        // Set HW check buffer of the new identity
        if (newRecord.getHwCheckBuffer().isEmpty())
            store.getMemory().get(actRecord).setHwCheckBuffer(oldRecord.getHwCheckBuffer());

        // This runs after the HW check buffer fallback. When newRecord's buffer was empty, the
        // stored buffer is the old one, so both flags end up equal and no item is appended twice.
        boolean isOldHwSm = false;
        for (PeigCoreAuthVector item: oldRecord.getHwCheckBuffer()) {
            if(item.getType()== AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK){
                isOldHwSm = true;
            }
        }
        boolean isNewHwSm = false;
        for (PeigCoreAuthVector item: store.getMemory().get(actRecord).getHwCheckBuffer()) {
            if(item.getType()== AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK){
                isNewHwSm = true;
            }
        }

        // Keep the old HW SM check items if the new buffer has none
        if(isOldHwSm && !isNewHwSm){
            // Only the SM check items are appended; other old items are dropped whenever the new
            // buffer was not empty.
            for (PeigCoreAuthVector item: oldRecord.getHwCheckBuffer()) {
                if(item.getType()== AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK){
                    store.getMemory().get(actRecord).getHwCheckBuffer().add(item);
                }
            }
        }



        // Set SW version of the new identity
        store.getMemory().get(actRecord).setSwVersion(oldRecord.getSwVersion());

        // To correctly init home AIM after change
        store.getMemory().get(actRecord).setEnforcedHomeAimInitFlag(false);

        return status;

    }


    /**
     * Refresh ID record in the PeigCore memory. The stored record must match SPID, index and
     * uidEnPublicKey of the given ID record.
     *
     * @param record     ID record
     * @return If this method success, return 1, otherwise -1
     */

    public synchronized int refreshIdRecord(PeigCoreIdRecord record) throws Exception {


        if (store.getMemory().isEmpty()) {
            return -1;
        }

        // Backward scan: the last entry matching SPID, index and uidEnPublicKey is replaced,
        // whatever its status. A different public key under the same SPID and index gives -1.
        for (int i = store.getMemory().size() - 1; i >= 0; i--) {
            if (PeigCoreMath.isSpidEqual(record.getSpid(), store.getMemory().get(i).getSpid()) &&
                    record.getIndex() == store.getMemory().get(i).getIndex()) {
                if (Arrays.areEqual(record.getUidEnPublicKey(), store.getMemory().get(i).getUidEnPublicKey())) {
                    store.getMemory().set(i,record);
                    return 1;
                }
            }
        }
        return -1;
    }


    /**
     * Private keys are not removed from the ID record; this method does nothing.
     *
     * @param record     ID record
     * @return Always 1
     */

    public synchronized int cleanPrivateKeyInIdRecord(PeigCoreIdRecord record) throws Exception {
        return 1;
    }

    /**
     * Initialize the local factor memory if there are no identity records, otherwise remove
     * local factor base records whose providers are not used by any identity record.
     */
    public synchronized void cleanupLfMemory() {
        // With no identity records left, the whole LF memory is rebuilt instead of pruned.
        // initLFMemory leaves the list alone when it holds more than three LF records.
        if (store.getMemory().isEmpty()) {
            initLFMemory();
            return;
        }
        if (!(store.getLf().isEmpty())) {
            for (int i = 0; i < store.getLf().size(); i++) {
                List<PeigLocalFactorBaseRecord> lfRecords = store.getLf().get(i).getLFRecord();
                for (int lfId = 0; lfId < lfRecords.size(); lfId++) {
                    PeigLocalFactorBaseRecord lfBaseRecord = lfRecords.get(lfId);
                    List<PeigLocalFactorProviderRecord> providers = lfBaseRecord.getSpRecordList();
                    boolean used = false;
                    // Only base records whose alternativeLf equals Integer.MIN_VALUE are
                    // candidates for pruning. All others are kept regardless of their providers.
                    if (lfBaseRecord.getAlternativeLf() == Integer.MIN_VALUE) {
                        for (PeigLocalFactorProviderRecord provider : providers) {
                            // A provider counts as used when its SPID appears in any identity
                            // record, under any index and status. A base record with an empty
                            // provider list keeps used false and is removed.
                            if (isSpidUniqueAllPeigs(provider.getSpid()) == false) {
                                // Some SPID is founded.
                                used = true;
                                break;
                            } else {
                                used = false;
                            }
                        }

                        if (used == false) {
                            //If providers is not used.
                            lfRecords.remove(lfId);
                            // Removing shifts the remaining entries, so the scan restarts from the
                            // first LF record instead of continuing with stale indices. The
                            // monitor is reentrant, so the recursive call does not block, and the
                            // recursion depth equals the number of records removed.
                            cleanupLfMemory();
                            return;
                        }
                    }
                }
            }
        }
        return;
    }

    /**
     * Find if UIDp record exist in the process memory.
     *
     * @param uidp UIDp array
     * @return If record does not exist, return true, otherwise false
     */
    synchronized boolean isUidPeigUnique(byte[] uidp) {
        boolean result = true;
        for (int i = 0; i < store.getMemory().size(); i++) {
            boolean isEqByte = true;
            // Only records whose identificator length is twice uidp.length are compared, byte by
            // byte over that many bytes; an identificator length of 32 compares 16 bytes. A record
            // with a null UID never matches. An empty uidp matches any record that has a UID and
            // an identificator length below 2.
            if (uidp.length == store.getMemory().get(i).getSecurityProfile().getIdentificatorLength() / 2) {
                if (store.getMemory().get(i).getUid() != null) {
                    for (int j = 0; j < (store.getMemory().get(i).getSecurityProfile()
                            .getIdentificatorLength() / 2); j++) {
                        if (!(store.getMemory().get(i).getUid()[j] == uidp[j])) {
                            isEqByte = false;
                        }
                    }
                } else {
                    isEqByte = false;
                }
                if (isEqByte) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Find if SPID null-terminated string and index record exist in the process memory.
     *
     * @param nspid null-terminated string with SPID
     * @param index record index
     * @return If record does not exist, return true, otherwise false
     */
    synchronized boolean isSpidUnique(char[] nspid, int index) {
        boolean result = true;
        for (int i = 0; i < store.getMemory().size(); i++) {
            if (PeigCoreMath.isSpidEqual(nspid, store.getMemory().get(i).getSpid())
                    && store.getMemory().get(i).getIndex() == index) {
                // Records in the empty-CYID, removed, init-error or temporarily removed state do
                // not count as taken. A revoked record does count, unlike in findRecordIndex.
                if ((store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REMOVED) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
                    //user isid exist
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Find if SPID null-terminated string exist in the process memory.
     *
     * @param nspid null-terminated string with SPID
     * @return If record does not exist, return true, otherwise false
     */
    public synchronized boolean isSpidUniqueAllPeigs(char[] nspid) {
        // Matches the SPID under every index and status, so any record stored for it, including
        // removed ones, makes it non-unique.
        boolean result = true;
        for (int i = 0; i < store.getMemory().size(); i++) {
            if (PeigCoreMath.isSpidEqual(nspid, store.getMemory().get(i).getSpid())) {
            //user isid exist
            result = false;
        }
        }
        return result;
    }

    /**
     * Find if SPID null-terminated string can be found in the process memory.
     *
     * @param nspid null-terminated string with SPID
     * @param index record index
     * @return If such record exist, return true, otherwise false
     */
    synchronized boolean isSpidDuplicit(char[] nspid, int index) {
        // Unlike isSpidUnique, records in every state count, so a removed or init-error record
        // still makes the SPID and index a duplicate.
        boolean result = false;
        for (int i = 0; i < store.getMemory().size(); i++) {
            if (PeigCoreMath.isSpidEqual(nspid, store.getMemory().get(i).getSpid())
                    && store.getMemory().get(i).getIndex() == index) {
                //user isid exist
                result = true;
            }
        }
        return result;
    }

    /**
     * Find record in the process memory.
     *
     * @param lspid SPID of the ID record
     * @param index ID recordIndex of the ID record
     * @return If this method success, return valid ID record (otherwise null if no identity was found)
     */
    public synchronized PeigCoreIdRecord findRecord(char[] lspid, int index) {
        int i = findRecordIndex(lspid, index);

        if (i >= 0) {

            return store.getMemory().get(i);
        }

        return null;
    }

    /**
     * Find identity record in the process memory. Active records are preferred; otherwise the
     * last revoked or empty-CYID record is returned.
     *
     * @param lspid SPID of the ID record
     * @param index ID recordIndex of the ID record
     * @return If this method success, return index of a valid identity record, otherwise -1
     */
    private synchronized int findRecordIndex(char[] lspid, int index) {

        if (store.getMemory().isEmpty()) {
            return -1;
        }
        // The first pass returns the first matching record in any state other than the five
        // excluded ones, so an active record always wins over a revoked or empty-CYID record with
        // the same SPID and index.
        for (int i = 0; i < store.getMemory().size(); i++) {
            if (PeigCoreMath.isSpidEqual(lspid, store.getMemory().get(i).getSpid()) && index == store.getMemory().get(i).getIndex()) {
                if ((store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REVOKED) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REMOVED) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
                    return i;
                }
            }
        }

        // No active record matched, so this pass runs backwards and returns the last matching
        // record that is revoked or in the empty-CYID state. Removed, init-error and temporarily
        // removed records are never returned by this method.
        for (int i = store.getMemory().size() - 1; i >= 0; i--) {
            if (PeigCoreMath.isSpidEqual(lspid, store.getMemory().get(i).getSpid()) && index == store.getMemory().get(i).getIndex()) {
                if ((store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REMOVED) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Find removed identity record in the process memory.
     *
     * @param lspid SPID of the identity
     * @param index identity recordIndex of the identity
     * @return If removed identity record was found, return this record, otherwise null
     */
    public synchronized PeigCoreIdRecord findRemovedRecord(char[] lspid, int index) {
        int i = findRemovedRecordIndex(lspid, index);

        if (i >= 0) {

            return store.getMemory().get(i);
        }

        return null;
    }

    /**
     * Find removed identity record in the process memory.
     *
     * @param lspid SPID of the identity
     * @param index identity recordIndex of the identity
     * @return If index of removed identity record was found, return this index, otherwise -1
     */
    private synchronized int findRemovedRecordIndex(char[] lspid, int index) {

        if (store.getMemory().isEmpty()) {
            return -1;
        }
        // Backward scan returns the last matching record in the removed, init-error or temporarily
        // removed state, the states findRecordIndex never returns.
        for (int i = store.getMemory().size() - 1; i >= 0; i--) {
            if (PeigCoreMath.isSpidEqual(lspid, store.getMemory().get(i).getSpid()) && index == store.getMemory().get(i).getIndex()) {
                if ((store.getMemory().get(i).getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED) ||
                        (store.getMemory().get(i).getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) ||
                        (store.getMemory().get(i).getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * Increment validity count of identity record's security profile.
     *
     * @param record Valid identity record
     */
    synchronized void incrementValidityCount(PeigCoreIdRecord record) {
        int actRecord = -1;

        // Resolved like findRecordIndex, so a revoked or empty-CYID record is counted when no
        // active one exists.
        actRecord = findRecordIndex(record.getSpid(), record.getIndex());

        if (actRecord == -1)  // nothing to do
            return;

        // The increment is skipped once the count reaches Integer.MAX_VALUE.
        if (store.getMemory().get(actRecord).getSecurityProfile().getValidityCount() < Integer.MAX_VALUE)
            store.getMemory().get(actRecord).getSecurityProfile().incrementValidityCount();

        // To correctly init home AIM after change
        store.getMemory().get(actRecord).setEnforcedHomeAimInitFlag(false);
    }

    /**
     * Change revoked identity after reinitialization
     *
     * @param oldRecord Old identity
     * @param newRecord New identity
     * @return 1 if identity was changed, -1 if the old identity was not found, 0 if the SPID differs
     */
    synchronized int reinitRecord(PeigCoreIdRecord oldRecord,PeigCoreIdRecord newRecord) {

        int status = 1;
        int actRecord = -1;

        // findRecordIndex falls back to a revoked record, which is how a revoked identity is found
        // for reinitialization. Returns -1 when nothing matches and 0 when the SPID would change.
        actRecord = findRecordIndex(oldRecord.getSpid(), oldRecord.getIndex());

        // Identity profile not found
        if (actRecord < 0)
            return -1;

        // SPID can not be changed
        if (!PeigCoreMath.isSpidEqual(store.getMemory().get(actRecord).getSpid(), newRecord.getSpid()))
            return 0;

        // Replace the identity

        store.getMemory().set(actRecord,newRecord);

        // Only the PEIG management object is kept from oldRecord. Unlike changeRecord, the
        // extended object records, anti-copy buffer, HW check buffer and SW version all come from
        // newRecord.
        store.getMemory().get(actRecord).setPeigMgmt(oldRecord.getPeigMgmt());

        store.getMemory().get(actRecord).setAnticopyBuffer(newRecord.getAnticopyBuffer());
        store.getMemory().get(actRecord).setHwCheckBuffer(newRecord.getHwCheckBuffer());

        // To correctly init home AIM after change
        store.getMemory().get(actRecord).setEnforcedHomeAimInitFlag(false);


        return status;

    }




    /**
     * Return PEIG system index. If this method is called with SPID and oldIndex, the lowest index
     * not smaller than oldIndex registered for a SPID is returned.
     *
     * @param lspid SPID of the PEIG system
     * @param oldIndex Lowest index to consider
     * @return If this method success, return found identification index, otherwise -1
     */
    synchronized int getSystemIndex(char[] lspid, int oldIndex) {

        if (store.getMemory().isEmpty()) {
            return -1;
        }

        // Integer.MAX_VALUE marks that nothing was found. With stored indices 0, 2 and 5, oldIndex
        // 1 gives 2 and oldIndex 6 gives -1. Records of every status count, and a stored index of
        // exactly Integer.MAX_VALUE is reported as -1.
        int newIndex = Integer.MAX_VALUE;

        for (int i = 0; i < store.getMemory().size(); i++) {
            if (PeigCoreMath.isSpidEqual(lspid, store.getMemory().get(i).getSpid())) {
                if (store.getMemory().get(i).getIndex() >= oldIndex) {
                    if (newIndex > store.getMemory().get(i).getIndex()) {
                        newIndex = store.getMemory().get(i).getIndex();
                    }
                }
            }
        }

        if (newIndex == Integer.MAX_VALUE) {
            return -1;
        }
        else {
            return newIndex;
        }
    }


    /// <summary>
    ///  Create a new memory for local factor records.
    /// </summary>
    public void initLFMemory() {
        // With more than three LF user records the memory is left untouched. Otherwise the list is
        // replaced by a new one holding a single record for userId 0, dropping any existing
        // entries. Not synchronized; cleanupLfMemory calls it under the instance lock.
        if(store.getLf().size()>3){
            return;
        }
        store.setLf(new ArrayList<>());
        PeigLocalFactorMemRecord lfRecord = new PeigLocalFactorMemRecord();
        lfRecord.setUserId(0);
        store.getLf().add(lfRecord);
        return;
    }


    /// <summary>
    ///  Add LFRecord to process memory.
    /// </summary>
    /// <param name="lfRecord">LFRecord to add</param>
    /// <returns>Always 1</returns>
    public synchronized int addLFRecord(PeigLocalFactorMemRecord lfRecord) {
        int status = 1;


        store.getLf().add(lfRecord);


        return status;
    }


    /// <summary>
    ///  Find a userId location in the process memory.
    /// </summary>
    /// <param name="userId">A userId value to find</param>
    /// <returns>If user was found return his position, otherwise -1</returns>
    public int findLFUser(int userId) {
        if (!lfMemoryExists())
            return -1;
        // Returns the first position whose userId matches, as an index into the LF list.
        for (int i = 0; i < store.getLf().size(); i++) {
            if(store.getLf().get(i).getUserId()==userId){
                return i;
            }
        }
        return -1;
    }


    /// <summary>
    ///  Return information whether there is a memory for Local Factor records available.
    /// </summary>
    /// <returns>If Local Factor memory exists, return true, otherwise false</returns>
    public boolean lfMemoryExists() {
        if (store.getLf().isEmpty())
            return false;
        return true;
    }


    /**
     * Return ID record of a identity which has access right to the extended object requested
     * by the identity with the given SPID. If more than one ID record grants the access, or
     * both an internal and an external record are found, this method returns null.
     * The extended object name (oName) can be null; then only the object type is matched.
     *
     * @param oName Name of the extended object, or null
     * @param oType Object type
     * @param oMethod Object method
     * @param spid SPID of the requesting identity
     * @param index Identity record index of the current identity class (PEIG core configuration)
     * @return ID record with access right to the object specified, otherwise null
     */
    synchronized PeigCoreIdRecord findExtObjectRecord(char[] oName,EOPTypeName oType,PeigObjectMethod oMethod,char[] spid,int index) {

        if (store.getMemory().isEmpty()) {
            return null;
        }

        // Both calls resolve the same record of the requesting identity. Its position is excluded
        // from the external scan, so its own objects count only as internal rights.
        PeigCoreIdRecord actIdRecord = findRecord(spid, index);
        int myRecordIndex = findRecordIndex(spid, index);
        int xIndex = -1;

        for (int i = 0; i < store.getMemory().size(); i++) {
            if (i != myRecordIndex) {
                if (index == store.getMemory().get(i).getIndex()) {
                    if (store.getMemory().get(i).getLastExtObjectIndex() >= 0) {
                        // The bound is inclusive. A negative last index means the record has no
                        // extended objects.
                        for (int j = 0; j <= store.getMemory().get(i).getLastExtObjectIndex(); j++) {
                            if (store.getMemory().get(i).getExtObjectProfile(j).isObjectExecuteRight(spid, oMethod)) {
                                // There are three matching modes. A name with EOP_TYPE_UNKNOWN
                                // matches by name and checks the method against the object's own
                                // type. A name with a type needs both to match. No name matches by
                                // type only. Every mode requires execute right for spid and
                                // oMethod.
                                if (oName != null) {
                                    if (oType == EOPTypeName.EOP_TYPE_UNKNOWN) {
                                        if (PeigCoreMath.isSpidEqual(oName, store.getMemory().get(i).getExtObjectRecord(j).getObjectName())) {
                                            if (PeigCoreMath.isXObjectMethodSupported(store.getMemory().get(i).getExtObjectProfile(j).getExtObjectType(), oMethod)) {
                                                // A second match returns null at once, even when it
                                                // is another object in the same record, so the
                                                // external owner must be unique.
                                                if (xIndex != -1) {
                                                    return null;
                                                }
                                                xIndex = i;
                                            }
                                        }
                                    } else {
                                        if (store.getMemory().get(i).getExtObjectProfile(j).getExtObjectType() == oType &&
                                                PeigCoreMath.isSpidEqual(oName, store.getMemory().get(i).getExtObjectRecord(j).getObjectName())
                                             && PeigCoreMath.isXObjectMethodSupported(oType, oMethod)) {
                                            if (xIndex != -1) {
                                                return null;
                                            }
                                            xIndex = i;
                                        }
                                    }
                                } else {
                                    if (store.getMemory().get(i).getExtObjectProfile(j).getExtObjectType() == oType
                                             && PeigCoreMath.isXObjectMethodSupported(oType, oMethod)) {
                                        if (xIndex != -1) {
                                            return null;
                                        }
                                        xIndex = i;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        int internalIndex = PeigCoreMath.findExtObject(oName, oType, oMethod, actIdRecord);

        // Exactly one source of rights must exist: either the requesting identity's own record or
        // a single other record. Both or neither give null.
        if (xIndex == -1 && internalIndex != -1) {
            // inner rights !!!
            return actIdRecord;
        } else if (xIndex != -1 && internalIndex == -1) {
            // external rights !!!
            return store.getMemory().get(xIndex);
        } else {
            // duplicity or no rights !!!
                return null;
            }
        }


    /**
     *
     * Return SPIDs of PEIG systems registered in the constellation.
     * Only identity records in the ON state are returned.
     *
     * @param index PEIG system index
     * @return List of found records, or null if the memory is empty
     */
    public synchronized List<PeigCoreAimIdRecord> findSpids(int index) {

        // An empty memory gives null, while a memory without matching ON records gives an empty
        // list; callers must handle both.
        if (store.getMemory().isEmpty()) {
            return null;
        }

        List<PeigCoreAimIdRecord> aims = new ArrayList<PeigCoreAimIdRecord>();

        for (int i = 0; i < store.getMemory().size(); i++) {
            if (index == store.getMemory().get(i).getIndex() &&
                    store.getMemory().get(i).getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_ON) {
                // Returned entries are new objects carrying only the SPID, AIM URL and home AIM
                // init flag.
                PeigCoreAimIdRecord id = new PeigCoreAimIdRecord();
                id.setSpid(store.getMemory().get(i).getSpid());
                id.setAimUrl(store.getMemory().get(i).getAimUrl());
                id.setEnforcedHomeAimInitFlag(store.getMemory().get(i).isEnforcedHomeAimInitFlag());
                aims.add(id);
            }
        }

        return aims;
    }


    /**
     *
     * Return SPIDs of all PEIG systems registered in the constellation.
     *
     * @param index PEIG system index
     * @return List of found records, or null if the memory is empty
     */
    public synchronized List<PeigCoreIdRecord> findAllSpids(int index) {

        if (store.getMemory().isEmpty()) {
            return null;
        }

        List<PeigCoreIdRecord> aims = new ArrayList<PeigCoreIdRecord>();

        // Records in every status are listed. Each entry is a new PeigCoreIdRecord carrying only
        // SPID, AIM URL and status, with the same null versus empty list distinction as findSpids.
        for (int i = 0; i < store.getMemory().size(); i++) {
            if (index == store.getMemory().get(i).getIndex()) {
                PeigCoreIdRecord id = new PeigCoreIdRecord();
                id.setSpid(store.getMemory().get(i).getSpid());
                id.setAimUrl(store.getMemory().get(i).getAimUrl());
                id.setIdStatus(store.getMemory().get(i).getIdStatus());
                aims.add(id);
            }
        }

        return aims;
    }

    /**
     *
     * Change (revoke) record by SPID.
     *
     * @param spid SPID of the PEIG system
     * @param index PEIG system index (record index)
     * @return If this method success, return 1, otherwise -1
     */
    public synchronized int revokeRecord(char[] spid, int index) {

        int status = 1;
        int actRecord = -1;

        if (store.getMemory().isEmpty()) {
            return -1;
        }

        // When no active record exists, this picks the last revoked or empty-CYID record, so
        // revoking again returns 1 and an empty-CYID record becomes revoked.
        actRecord = findRecordIndex(spid,index);

        if (actRecord < 0) {
            return -1;
        }

        store.getMemory().get(actRecord).setIdStatus(IdRecordStatusType.ID_RECORD_STATUS_REVOKED);

        return status;

    }


    /**
     * Find identity record in the store environment by AIM URL address.
     *
     * @param aimUrl AIM URL address of the identity record
     * @param index Identity recordIndex of the identity record
     * @return If this method success, return valid identity record (otherwise null if no identity was found)
     */
    public synchronized PeigCoreIdRecord findRecordByUrl(String aimUrl, int index) {

        int i = findRecordIndexByUrl(aimUrl,index);

        if (i >= 0) {

            return store.getMemory().get(i);
        }

        return null;
    }


    /**
     * Find identity record in the store environment by AIM URL address.
     *
     * @param aimUrl AIM URL address of the identity record
     * @param index Identity recordIndex of the identity record
     * @return If this method success, return index of a valid identity record, otherwise -1
     */
    private synchronized int findRecordIndexByUrl(String aimUrl, int index) {

        if (store.getMemory().isEmpty()) {
            return -1;
        }

        // The URL comparison ignores case. There is no fallback pass, so revoked and empty-CYID
        // records are never found by URL. A null aimUrl makes the String constructor throw
        // NullPointerException.
        for (int i = 0; i < store.getMemory().size(); i++) {
            if (new String(aimUrl).equalsIgnoreCase(new String(store.getMemory().get(i).getAimUrl())) &&
                   index == store.getMemory().get(i).getIndex()) {
                if ((store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REVOKED) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REMOVED) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) &&
                        (store.getMemory().get(i).getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public synchronized PeigCoreEventRecord findEvent(char[] id, int index,PeigCoreEventRecord.PeigCoreEventType type) {
        if (store.getEvent().isEmpty()) {
            return null;
        }
        synchronized (this) {
            for (int i = 0; i < store.getEvent().size(); i++) {
                // The id is compared by content; the first event matching id, index and type is
                // returned.
                if (Arrays.areEqual(id, store.getEvent().get(i).getId()) &&
                        index == store.getEvent().get(i).getIndex()) {
                    if (type == store.getEvent().get(i).getType()) {
                        return store.getEvent().get(i);
                    }
                }
            }
        }

        return null;
    }


    public synchronized void clearEvents(int index){
        if (store.getEvent().isEmpty()) {
            return;
        }
        // Removes from the end, so deleting an entry does not shift the entries still to be
        // visited.
        for (int i = store.getEvent().size() - 1; i >= 0; i--) {
            if (index == store.getEvent().get(i).getIndex()) {
                store.getEvent().remove(i);
            }
        }
    }

    public synchronized int addEvent(PeigCoreEventRecord record) {

        final int status = 1;


        store.getEvent().add(record);


        return status;
    }


    /**
     *
     * @param spid         Identity profile SPID
     * @param browserControlValue
     * @param browserControlId
     * @param browserControlUrl
     * @param browserControlVersion
     * @param index               Identity profile index
     */
    @Deprecated
    public synchronized void updateBrowserControlOld(char[] spid, String browserControlValue, String browserControlId,
                                       String browserControlUrl, int browserControlVersion, int index) {
        store.updateBrowserControlOld(spid,browserControlValue,browserControlId,browserControlUrl,browserControlVersion,index);
    }

    public synchronized void updateBrowserControl(char [] spid,int version,List<BrowserControlSet> list,int index){
        store.replaceBrowserControlSets(new String(spid),version,list,index);
    }


    /**
     *
     * Return the browser control sets stored for the identity (spid + index).
     *
     * @param spid SPID of the ID record
     * @param index Index of the ID record
     * @return Browser control sets, or an empty list if no workspace exists
     */
    public synchronized List<BrowserControlSet> getBrowserControls(char[] spid, int index){

        List<BrowserControlSet> result = new ArrayList<>();

        BcWorkspace ws = store.getBcWorkspace(new String(spid),index);
        // A missing workspace yields an empty list rather than null.
        if(ws==null){
            return result;
        }
        result = ws.getBrowserControlSet();

        return result;
    }


    /**
     *
     * Delete browser control data of the identity (spid + index).
     *
     * @param spid SPID of the ID record
     * @param index Index of the ID record
     * @return True (success) or false (not existing record etc.)
     */

    public synchronized boolean deleteBrowserControls(char[] spid, int index){
        return store.deleteBcWorkspace(new String(spid),index);
    }

    /**
     * Find if memory has no records with the given index.
     * @param index Identity record index
     * @return If memory has no records with the index, return true, otherwise false
     */

    public synchronized boolean isEmpty(int index) {

        if (store.getMemory().isEmpty()) {
            return true;
        }

        // Records in every state, including removed ones, make the index non-empty.
        for (int i = 0; i < store.getMemory().size(); i++) {
            if (index == store.getMemory().get(i).getIndex()) {
                return false;
            }
        }

        return true;
    }
}
