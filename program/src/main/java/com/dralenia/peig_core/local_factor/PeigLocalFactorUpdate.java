package com.dralenia.peig_core.local_factor;

import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.peig_core.PeigCoreActionParameter;
import com.dralenia.peig_core.PeigCoreActionRecord;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreEngine;
import com.dralenia.peig_core.PeigCoreEventRecord;
import com.dralenia.peig_core.PeigCoreExObject0LocalLink;
import com.dralenia.peig_core.PeigCoreExtObjectRecord;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies LF sync actions to the LF records held by lfMain. The fields keep their values between
 * updateLf calls; updateLf resets only the per-pass flags and indexes. updateLf and the record handlers are
 * synchronized on this instance, but verifyPeigVersion and the decryption helpers are not.
 */
public class PeigLocalFactorUpdate {

    private PeigLocalFactorMain lfMain;
    /**
     * Candidate LF for a replica merge. Only its LF ID, display name, internal ID and technology
     * are filled; the LF ID is reset to null only for Face ID and Touch ID.
     */
    private PeigLocalFactorBaseRecord mergeItem = new PeigLocalFactorBaseRecord();
    /**
     * Per-pass flag. When true, updateLf runs checkReplicaMergeLf with mergeItem after the pass.
     */
    private boolean doCheckReplicaMerge = false;
    /**
     * Index into the current LF list, with Integer.MIN_VALUE meaning none. It is set by a
     * merged-LF action, by the SLS path and by checkLfReplicaUpdate, which sets it to the list
     * size.
     */
    private int mergedLocalFactor = Integer.MIN_VALUE;
    /**
     * Index of the LF record most recently appended by a sync action, taken as the list size just
     * before the add.
     */
    private int syncLocalFactor = Integer.MIN_VALUE;
    /**
     * PEIG time stamp of the last action handled. In the old method, isFirstPfSync lets further
     * actions with this same time through.
     */
    private long currentPeigTimeStamp = Long.MIN_VALUE;
    /**
     * Set when a merged-LF action moved an SP; updateLf then removes mergedLocalFactor after the
     * pass.
     */
    private boolean syncMerged = false;
    /**
     * Computed once per updateLf call, before any action is applied.
     */
    private boolean isMergePossible = false;
    private boolean isNewerPeig = false;
    /**
     * Warning flags. They are never cleared, so each warning appears once per instance.
     */
    private boolean isOlderWarning = false;
    private boolean isNewerWarning = false;
    /**
     * 0 means unknown. From 3 up the current sync decryption algorithm is used; anything lower,
     * including 0, uses the old one.
     */
    private int sourcePeigVersion = PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION_UNKNOWN;
    /**
     * In the version 6 method, actions older than this time are never first syncs. Long.MIN_VALUE
     * lets every action through.
     */
    private long lfRecoveryTimeStamp = Long.MIN_VALUE;
    /**
     * SPID whose replica factor reference was re-initialized. Later RF updates to its existing
     * entry are ignored.
     */
    private char[] reinitSpid = null;

    public PeigLocalFactorUpdate(PeigLocalFactorMain lfMain) {
        this.lfMain = lfMain;
    }

    /**
     * Metoda odpowiedzialna za <strong>synchronizację Local Factor</strong> dla danego obiektu XOP.<br>
     * 
     * Metoda realizuje następujące akcje:<br>
     *  1. Weryfikacja wersji PEIGa oraz aktualizacja statusu tego parametru<br>
     *  2. Odczytanie czasu kolejnej aktualizacji oraz ustalenie czy możliwa jest operacja merge<br>
     *  3. Przejście po wszystkich dostępnych Akcjach oraz wywołanie kolejnych kroków synchronizacji<br>
     * 
     * @param actIdRecord   Rekord aktualnego ID oraz wskaźnik do obiektu XOP
     * @param engine    Objekt obsługujący żądanie
     * @param extData   Obserwowane dane obiektu XOP
     * @param actionInputRecord     Lista akcji żądania synchronizacji
     * @param localLink     Obiekt <LINK> (o ile posiadamy taki obiekt - opcjonalnie)
     * @throws Exception    W przypadku wystąpienia wewnętrznego błędu operacji.
     */
    public synchronized void updateLf(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine,
            PeigCoreExtObjectRecord extData, List<PeigCoreActionRecord> actionInputRecord,
            PeigCoreExObject0LocalLink localLink
    ) throws Exception {
        // 1. Verify if it is unused object
        if (extData == null) {
            // Without XOP data, neither the LF sync nor the reference change check of step 5 runs.
            return;
        }

        // 2. check LF data
        if (isUpdateLf(engine)) {

            // 2.1 verify peig version
            verifyPeigVersion(actionInputRecord);

            // 3. Update Peig shared secret (POMP_SYNC_LF_INTERNAL_KEY parameter)
            if (updatePeigSharedSecret(engine, actionInputRecord, localLink) == PeigReturnCode.PEIG_RC_URM) {
                // URM: a LINK sent a shared secret that differs from the stored one while local
                // LFs exist. verifyPeigVersion must stay before updatePeigSharedSecret, because
                // the key decryption picks its algorithm from the source PEIG version read there.
                // Nothing of the request is applied, and step 5 is skipped.
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS, PeigReturnCode.PEIG_RC_URM);
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                return;
            }

            // 4. check changes in all LF Record
            lfMain.isLfSync = true;
            // The sync starts at the smallest AIM time stamp strictly after the last one this XOP
            // processed. Example: last sync 100 and actions at 90, 120 and 150 give 120, then 150,
            // then Long.MAX_VALUE, which ends the loop. The action at 90 is only handled if its
            // action type is one of the always-dispatched ones listed below.
            long timeStamp = getNextTimeStamp(actionInputRecord, extData.getLastAimSyncTimeStamp());
            // Evaluated once, against the LF list as it was before this request changed it.
            // checkLfReplicaUpdate reads the result in every pass.
            isMergePossible = isMergeLfPossible(actionInputRecord, engine, actIdRecord.getSpid());
            // The body always runs at least once, even when no action is newer and timeStamp is
            // already Long.MAX_VALUE. That way the always-dispatched actions are still handled.
            do {
                // These are per pass. checkLfReplicaUpdate computes a new result only while
                // the result is PEIG_RC_UNKNOWN, so the reset gives each time stamp its own
                // classification.
                syncMerged = false;
                doCheckReplicaMerge = false;
                mergedLocalFactor = Integer.MIN_VALUE;
                syncLocalFactor = Integer.MIN_VALUE;
                lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_UNKNOWN;
                for (int i = 0; i < actionInputRecord.size(); i++) {
                    // The listed action types are dispatched in every pass, whatever their AIM
                    // time stamp. With three time stamps they are handed over three times, and the
                    // handlers rely on isFirstPfSync, the event memory and the per-record time
                    // stamp checks to apply them only once. Any other action runs only in the pass
                    // for its own AIM time stamp.
                    if (actionInputRecord.get(i).getAimTimeStamp() == timeStamp ||
                            actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF_FINAL ||
                            actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_NEW_RF ||
                            actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF ||
                            actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_CHANGED_LF_REFERENCE ||
                            actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REMOVED_AIM ||
                            actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM
                            ) {
                        switch (actionInputRecord.get(i).getObjectType()) {
                            case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
                                updateOneLfSpRecord(actionInputRecord.get(i), actIdRecord, engine, extData, localLink);
                                break;
                            case EOP_TYPE_0_PEIG_MGMT:
                                if (actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF) {
                                    updateOneLfSpRecord(actionInputRecord.get(i), actIdRecord, engine, extData, localLink);
                                } else {
                                    updateMgmtObject(actionInputRecord.get(i), actIdRecord, engine, extData);
                                }
                                break;
                            default:
                        }
                    }
                }
                lfMain.utils.cleanLocalFactorData();

                // 4.1.1 This Local Factor has been merged with other LF - remove it
                if (syncMerged) {
                    lfMain.utils.removeLocalFactorData(mergedLocalFactor);
                }
                // 4.1.2 Sync related to other user - remove the synchronized data
                if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_KO) {
                    lfMain.utils.removeLocalFactorData(Math.max(mergedLocalFactor, syncLocalFactor));
                    if (mergedLocalFactor != syncLocalFactor) {
                        lfMain.utils.removeLocalFactorData(Math.min(mergedLocalFactor, syncLocalFactor));
                    }
                    if (engine.getPeigCore().wasDirectInit() && !lfMain.getControl().isReplicaFactor(engine.getActIdRecord())) {
                        engine.getPeigCore().getIO().deleteDisplaySP(engine.getActIdRecord().getSpid(), engine.getPeigCore().getIndex());
                        PeigReturnCode returnCode = engine.getExtObject0().cleanupHomePeigMap(engine.getActIdRecord().getSpid(), engine.getPeigCore().getAimUrl(), engine.getActIdRecord(), engine);
                        // Map cleanup must end with PEIG_RC_OK or PEIG_RC_NTD. Any other result
                        // throws before the temporary ID record is deleted.
                        if (returnCode != PeigReturnCode.PEIG_RC_OK && returnCode != PeigReturnCode.PEIG_RC_NTD) {
                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        engine.getActIdRecord().deleteTmpIdRecord(engine.getLocalFactorMain());
                    }
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS, PeigReturnCode.PEIG_RC_URM);
                    return;
                }
                // 4.2 Local Factor data are rewritten from the other device
                if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_SLS) {
                    if ((mergedLocalFactor != Integer.MIN_VALUE) && (mergedLocalFactor != lfMain.getReplicaFactorIndex())) {
                        lfMain.getCurrentTmpLfRecord().get(mergedLocalFactor).resetLocalFactorSecret();
                        lfMain.utils.removeLocalFactorData(mergedLocalFactor);
                    }
                    // 4.2.1 exit sync
                    return;
                }
                // 4.3 Local Factor has been found but it has not been verified for this User                
                if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_BLS) {
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS, PeigReturnCode.PEIG_RC_BLS);
                    return;
                }

                // 4.4 Check Replica factor update
                if (doCheckReplicaMerge) {
                    // 4.4.1 Rf merge is going to start - Inform POM
                    PeigCoreActionRecord res = new PeigCoreActionRecord();
                    res.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    res.setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    res.addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_LFM);
                    engine.getAllActionOutputRecords().add(res);

                    // execute merge replica factor along with the personal factor
                    lfMain.isLfMerge = true;
                    // mergeItem holds the first merge candidate captured. Nothing in this class
                    // clears it, so later candidates are not captured once it has an LF ID.
                    PeigReturnCode status = checkReplicaMergeLf(mergeItem, actIdRecord, engine, null);
                    // OK and NTD go on to the next time stamp; NTD is also the result when a
                    // re-init leaves the PF without any SP. Any other code drops the LF marked for
                    // merge, undoes a direct init as in the KO case, reports the code and stops.
                    if (status != PeigReturnCode.PEIG_RC_OK && status != PeigReturnCode.PEIG_RC_NTD) {
                        if (status == PeigReturnCode.PEIG_RC_NAU) {
                            lfMain.utils.removeLocalFactorData(mergedLocalFactor);
                            if (engine.getPeigCore().wasDirectInit() && !lfMain.getControl().isReplicaFactor(engine.getActIdRecord())) {
                                engine.getPeigCore().getIO().deleteDisplaySP(engine.getActIdRecord().getSpid(), engine.getPeigCore().getIndex());
                                engine.getActIdRecord().deleteTmpIdRecord(engine.getLocalFactorMain());
                            }
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS, PeigReturnCode.PEIG_RC_NAU);
                            return;
                        }
                        lfMain.utils.removeLocalFactorData(mergedLocalFactor);
                        if (engine.getPeigCore().wasDirectInit() && !lfMain.getControl().isReplicaFactor(engine.getActIdRecord())) {
                            engine.getPeigCore().getIO().deleteDisplaySP(engine.getActIdRecord().getSpid(), engine.getPeigCore().getIndex());
                            engine.getActIdRecord().deleteTmpIdRecord(engine.getLocalFactorMain());
                        }
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS, status);
                        return;
                    }
                }

                // 4.5 continue with the next sync time
                timeStamp = getNextTimeStamp(actionInputRecord, timeStamp);
            } while (timeStamp < Long.MAX_VALUE);

            // 4.6 Full Local Factor Synchronization Successful
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS, PeigReturnCode.PEIG_RC_SLS);
        }

        // 5. check LF reference after sync
        if (isLfReferenceChange(engine)) {
            lfMain.utils.doChangeLfReference(actIdRecord, engine);
        }
    }

    /**
     * Metoda odpowiedzialna za pojedynczą aktualizację kopii PF dla danego obiektu.<br>
     * Synchronizacja PF dla danego obiektu XOP zależy od zdefiniowanej Akcji żądania.
     * <ul>
     * <li>POM_SYNCHRONIZE_NEW_LF - Synchronizacja nowego utworzonego PF,</li>
     * <li>POM_SYNCHRONIZE_CHANGED_LF - Synchronizacja zmiany Display Name PF,</li>
     * <li>POM_SYNCHRONIZE_CHANGED_LF_REFERENCE - Synchronizacja zmiany referencji PF,</li>
     * <li>POM_SYNCHRONIZE_REVOKED_LF - Synchronizacja usunięcia (revocation) PF,</li>
     * <li>EOM_SYNCHRONIZE_XOBJECT - Synchronizacja PF z obiektu XOP,</li>
     * <li>EOM_SYNCHRONIZE_MERGED_LF - Synchronizacja połączenia PF,</li>
     * <li>EOM_SYNCHRONIZE_DELETED_LF - Synchronizacja usunięcia PF.</li>
     * </ul>
     * 
     * Metoda realizuje następujące akcje:<br>
     *  1. Wyszukanie PF (o ile w ogóle istnieje w profilu urządzenia)<br>
     *  2. Dodanie PF do pamięci obiektu PEIG<br>
     * 
     * @param in    Akcja żądania
     * @param actIdRecord   Rekord danych aktualnegu ID oraz wskaźnik do obiektu XOP
     * @param engine    Obiekt obsługujący żądanie
     * @param extData   Obserwowane dane obiektu XOP
     * @param localLink     Obiekt <LINK> (o ile posiadamy taki obiekt - opcjonalnie)
     * @throws Exception    W przypadku wystąpienia wewnętrznego błędu operacji.
     */
    private synchronized void updateOneLfSpRecord(PeigCoreActionRecord in, PeigCoreIdRecord actIdRecord,
            PeigCoreEngine engine, PeigCoreExtObjectRecord extData, PeigCoreExObject0LocalLink localLink) throws Exception {
        // During a clearing update only the event is recorded. No LF record changes, and
        // currentPeigTimeStamp stays as it was.
        if (engine.isClearingUpdate()) {
            setSyncEvent(in, engine, extData);
            return;
        }
        // Any action not listed here aborts the whole sync with an exception; this includes
        // management actions sent under the LF sync object type.
        switch (in.getAction()) {
            case POM_SYNCHRONIZE_NEW_LF:
            case EOM_SYNCHRONIZE_XOBJECT:
            case POM_SYNCHRONIZE_REVOKED_LF:

                // 1. check if it's first sync in sequnece - sync can be called by more eXOP
                boolean applied = isFirstPfSync(in, engine, extData);
                if (applied) {
                    int j;
                    if (in.isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                        // The result is cached in lfMain until updateLf resets it for the next
                        // pass, so every primary replica action after the first in a pass reuses
                        // it.
                        checkLfReplicaUpdate(actIdRecord, engine);
                        if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_LFM) {
                            // Only the first candidate is captured. Once mergeItem has an LF ID,
                            // later LFM actions fall through to the normal update below.
                            if (mergeItem.getLfId() == null) {
                                mergeItem.setLfId(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                                mergeItem.setLfDisplayName(in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME));
                                mergeItem.setLfInternalId(in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID));
                                int tmpTech = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY);
                                mergeItem.setLocalFactorTechnologyIndex(LocalFactorTechnology.create(tmpTech));
                                // Face ID and Touch ID factors are not synchronized
                                if ((mergeItem.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) ||
                                        (mergeItem.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
                                    // Face ID and Touch ID candidates are discarded. The action
                                    // returns with no event stored, currentPeigTimeStamp
                                    // unchanged, and no merge scheduled.
                                    mergeItem.setLfId(null);
                                    // not processed LF type on Local Link side
                                    doCheckReplicaMerge = false;
                                    return;
                                } else {
                                    // The merge is scheduled only when the action supplied an LF
                                    // ID.
                                    if (mergeItem.getLfId() != null) {
                                        // This record will be verified in the end of this iteration
                                        doCheckReplicaMerge = true;
                                    }
                                }
                            }
                        }
                        // SLS: the other device's LF data replaces the local data. If no local LF
                        // has the incoming ID, the local personal factor, if any, is recorded in
                        // mergedLocalFactor so updateLf resets and removes it after the pass. An
                        // existing LF with that ID must be the personal factor, otherwise the sync
                        // aborts.
                        if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_SLS) {
                            j = lfMain.getLfRecordByName(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                            // The system will set all LF data on this device from PC device
                            if (j == Integer.MIN_VALUE) {
                                mergedLocalFactor = lfMain.getPersonalFactorIndex();
                                if (mergedLocalFactor < 0) {
                                    // when personal factor doesn't exist
                                    mergedLocalFactor = Integer.MIN_VALUE;
                                }
                            } else if (!lfMain.isPersonalFactor(j)) {
                                // the existing LF must be the personal factor
                                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                            }
                        }
                        // BLS and DSV stop this action before anything is written. updateLf ends
                        // the sync after the pass on BLS but carries on after DSV.
                        if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_BLS) {
                            return;
                        }
                        if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_DSV) {
                            return;
                        }
                    }

                    // 1.1 Find LF parameters
                    j = lfMain.getLfRecordByName(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                    // OK, KO and LFM continue with the normal update; updateLf undoes a KO after
                    // the pass. An LF that already exists requires an SPID, otherwise the sync
                    // aborts.
                    if (j != Integer.MIN_VALUE) {
                        // 1.2 LF has been found - Update or Add SP to existig LF

                        if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)) {
                            char[] spid = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);

                            // The SP counts as new only when this LF has neither a PF nor a CF
                            // entry for it.
                            if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) == null)
                                    && (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) == null)) {
                                // Add new Provider
                                if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF) {
                                    // ignore when any SP of this LF has another revocation time
                                    for (PeigLocalFactorProviderRecord item : lfMain.getCurrentLfRecord().get(j).getSpRecordList()) {
                                        // A revocation is added as a new SP only when every SP
                                        // already in this LF carries exactly this revocation time.
                                        // An LF with no SP accepts it.
                                        if (in.getPeigTimeStamp() != item.getNewReferenceTimeStamp()) {
                                            return;
                                        }
                                    }
                                }
                                PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
                                newSP.setSpid(spid);
                                newSP.setPoName(in.getCharActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME));
                                newSP.setExtObjectType(EOPTypeName.create(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));
                                // With PO_PAR_PEIG_USED_SECRET_ID, its value must parse as a long
                                // or a NumberFormatException ends the sync. Without it,
                                // Long.MIN_VALUE is passed, which selects the current secret only
                                // when the current secret ID is also Long.MIN_VALUE.
                                if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    newSP.setReferenceAuthValue(doPeigDecryption(in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                } else {

                                    newSP.setReferenceAuthValue(doPeigDecryption(in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, in.getPeigTimeStamp(), Long.MIN_VALUE));
                                }
                                // The secondary value of POMP_SYNC_LF_REFERENCE carries the
                                // reference ID and must be a decimal integer.
                                newSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                newSP.setAuthVectorType(in.getAuthVectorItem());
                                int tmpType = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE);
                                newSP.setLocalFactorType(LocalFactorTechnology.create(tmpType));
                                // sync keyboard reference
                                if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                    // Picture keys need POMP_SYNC_LF_INTERNAL_ID, which names the
                                    // keyboard data. Without it the sync aborts.
                                    if (!in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID)) {
                                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                    }
                                    String keyboardId = in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID);
                                    PeigLocalFactorBackupData keyBoard = new PeigLocalFactorBackupData(keyboardId);
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        // Each POMP_SYNC_LF_PICTURE_KEY parameter adds one entry:
                                        // its decrypted secondary value paired with its primary
                                        // value as sent.
                                        for (PeigCoreActionParameter item : in.getParameters()) {
                                            if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                keyBoard.add(doPeigDecryption(
                                                        item.getByteParameterSecondaryValue(),
                                                        spid,
                                                        in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))
                                                ),
                                                        item.getByteParameterValue()
                                                );
                                            }
                                        }
                                    } else {
                                        for (PeigCoreActionParameter item : in.getParameters()) {
                                            if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                keyBoard.add(doPeigDecryption(
                                                        item.getByteParameterSecondaryValue(),
                                                        spid, in.getPeigTimeStamp(), Long.MIN_VALUE),
                                                        item.getByteParameterValue()
                                                );
                                            }
                                        }
                                    }
                                    // Keyboard data rejected by lfMain aborts the sync.
                                    if (!lfMain.setLocalFactorKeyBoardData(keyBoard)) {
                                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                    }
                                }
                                // Lock time
                                PeigLocalFactorTimeLock timeLock = new PeigLocalFactorTimeLock();
                                // The lock is built from the delay and bundle count sent by the
                                // other side.
                                timeLock.createTimeLock(in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY),
                                        in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                                newSP.setTimeLock(timeLock);
                                // Buffer time
                                newSP.setLocalFactorBufferTime(in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
                                // Restore factor (refresh the buffer) feature
                                newSP.setLocalFactorBufferRefreshEnabled(in.getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                                lfMain.getCurrentLfRecord().get(j).addSpRecord(newSP, false);
                                // store in event memory
                                setSyncEvent(in, engine, extData);
                            } else {
                                // A revocation whose PEIG time is not after the PF entry's
                                // new-reference time is dropped without an event.
                                if ((in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF) && (in.getPeigTimeStamp() <= lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getNewReferenceTimeStamp())) {
                                    // instruction must be ignored - this record has been changed
                                    return;
                                }
                                // The next four checks drop the action, without storing an event,
                                // when its PEIG time is not strictly after the new-reference time
                                // or the last-change time of the SP's PF or CF entry. Equal times
                                // count as already applied. Example: an entry changed at 200
                                // ignores actions at 150 and 200 and applies one at 201.
                                if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) && (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getNewReferenceTimeStamp() >= in.getPeigTimeStamp())) {
                                    // instruction must be ignored - this record has been changed
                                    return;
                                }
                                if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) != null) && (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR).getNewReferenceTimeStamp() >= in.getPeigTimeStamp())) {
                                    // instruction must be ignored - this record has been changed
                                    return;
                                }
                                if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) && (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getLastLfChangeTimeStamp() >= in.getPeigTimeStamp())) {
                                    // instruction must be ignored - this record has been changed
                                    return;
                                }
                                if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) != null) && (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR).getLastLfChangeTimeStamp() >= in.getPeigTimeStamp())) {
                                    // instruction must be ignored - this record has been changed
                                    return;
                                }
                                // Without a reference only the event is stored; the entry is left
                                // as it is.
                                if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)) {

                                    // 2.1 Change Local Factor Personal Reference
                                    PeigLocalFactorProviderRecord changedSP = null;
                                    if (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                                        changedSP = lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
                                    }
                                    // When the SP has both a PF and a CF entry, the CF entry is
                                    // the one changed.
                                    if (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) != null) {
                                        changedSP = lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR);
                                    }
                                    if (changedSP == null) {
                                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                    }
                                    changedSP.setPoName(in.getCharActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME));
                                    changedSP.setExtObjectType(EOPTypeName.create(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        changedSP.setReferenceAuthValue(doPeigDecryption(in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid,
                                                in.getPeigTimeStamp(),
                                                Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                    } else {
                                        changedSP.setReferenceAuthValue(doPeigDecryption(in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid,
                                                in.getPeigTimeStamp(),
                                                Long.MIN_VALUE));
                                    }
                                    changedSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                    changedSP.setAuthVectorType(in.getAuthVectorItem());
                                    int tmpType = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE);
                                    changedSP.setLocalFactorType(LocalFactorTechnology.create(tmpType));
                                    // sync keyboard reference
                                    if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                        if (!in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID)) {
                                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                        }
                                        String keyboardId = in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID);
                                        PeigLocalFactorBackupData keyBoard = new PeigLocalFactorBackupData(keyboardId);
                                        if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            for (PeigCoreActionParameter item : in.getParameters()) {
                                                if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                    keyBoard.add(doPeigDecryption(
                                                            item.getByteParameterSecondaryValue(),
                                                            spid,
                                                            in.getPeigTimeStamp(),
                                                            Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))),
                                                            item.getByteParameterValue()
                                                    );
                                                }
                                            }
                                        } else {
                                            for (PeigCoreActionParameter item : in.getParameters()) {
                                                if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                    keyBoard.add(doPeigDecryption(
                                                            item.getByteParameterSecondaryValue(),
                                                            spid,
                                                            in.getPeigTimeStamp(),
                                                            Long.MIN_VALUE),
                                                            item.getByteParameterValue()
                                                    );
                                                }
                                            }

                                        }
                                        if (!lfMain.setLocalFactorKeyBoardData(keyBoard)) {
                                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                        }
                                    }
                                }

                                // store in event memory
                                setSyncEvent(in, engine, extData);
                            }
                        } else {
                            // the SP is required for an existing LF
                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    } else {
                        // 3.1 LF record has not been found - add new local factor
                        if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)) {
                            // New LF: the SPID is required here too. Without it, see the else
                            // branch below.
                            char[] spid = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);

                            // create new Provider
                            PeigLocalFactorBaseRecord newLF = new PeigLocalFactorBaseRecord();

                            // Local Factor
                            newLF.setLfId(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));

                            // The display name is optional for a new LF.
                            if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME)) {
                                newLF.setLfDisplayName(in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME));
                            }
                            int tmpTech = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY);
                            newLF.setLocalFactorTechnologyIndex(LocalFactorTechnology.create(tmpTech));
                            // Face ID and Touch ID factors are not synchronized
                            if ((newLF.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) ||
                                    (newLF.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
                                // Face ID and Touch ID LFs are not created. This check comes
                                // before the keyboard step, so no keyboard data is stored for them
                                // either, and no event or currentPeigTimeStamp is recorded for the
                                // action.
                                return;
                            }

                            // Keyboard Reference
                            if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                if (!in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID)) {
                                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                }
                                String keyboardId = in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID);
                                newLF.setLfInternalId(keyboardId);
                                PeigLocalFactorBackupData keyBoard = new PeigLocalFactorBackupData(keyboardId);
                                if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    for (PeigCoreActionParameter item : in.getParameters()) {
                                        if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                            keyBoard.add(doPeigDecryption(
                                                    item.getByteParameterSecondaryValue(),
                                                    spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))),
                                                    item.getByteParameterValue()
                                            );
                                        }
                                    }
                                } else {
                                    for (PeigCoreActionParameter item : in.getParameters()) {
                                        if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                            keyBoard.add(doPeigDecryption(
                                                    item.getByteParameterSecondaryValue(),
                                                    spid, in.getPeigTimeStamp(), Long.MIN_VALUE
                                            ), item.getByteParameterValue());
                                        }
                                    }
                                }
                                if (!lfMain.setLocalFactorKeyBoardData(keyBoard)) {
                                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                }
                            }

                            // Add new Provider
                            PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
                            newSP.setSpid(spid);
                            newSP.setPoName(in.getCharActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME));
                            newSP.setExtObjectType(EOPTypeName.create(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));
                            if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                newSP.setReferenceAuthValue(doPeigDecryption(
                                        in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                        spid,
                                        in.getPeigTimeStamp(),
                                        Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))
                                ));
                            } else {
                                newSP.setReferenceAuthValue(doPeigDecryption(
                                        in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                        spid, in.getPeigTimeStamp(), Long.MIN_VALUE
                                ));
                            }
                            newSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                            newSP.setAuthVectorType(in.getAuthVectorItem());
                            newSP.setLocalFactorType(LocalFactorTechnology.create(in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE)));
                            // A revocation that creates the LF records its time as the
                            // new-reference time. Later actions not newer than it are then dropped
                            // by the checks above.
                            if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF) {
                                // SP was already revoked
                                newSP.setNewReferenceTimeStamp(in.getPeigTimeStamp());
                            }
                            // Lock time
                            PeigLocalFactorTimeLock timeLock = new PeigLocalFactorTimeLock();
                            timeLock.createTimeLock(in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY),
                                    in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                            newSP.setTimeLock(timeLock);
                            // Buffer time
                            newSP.setLocalFactorBufferTime(in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
                            // Restore factor (refresh the buffer) feature
                            newSP.setLocalFactorBufferRefreshEnabled(in.getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                            newLF.addSpRecord(newSP, false);

                            // add new record
                            syncLocalFactor = lfMain.getCurrentLfRecord().size();
                            // syncLocalFactor holds the list size taken just before this add,
                            // which is the index of the new record. Example: three records give
                            // index 3. updateLf removes that index on KO.
                            lfMain.getCurrentLfRecord().add(newLF);

                            // store in event memory
                            setSyncEvent(in, engine, extData);

                            // set temporary local factor
                            PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
                            item.setLocalFactorTechnologyIndex(newLF.getLocalFactorTechnologyIndex());
                            // A temporary record with the same technology is appended to the
                            // temporary LF list at the same time.
                            lfMain.getCurrentTmpLfRecord().add(item);
                        } else {
                            // no SP sent - allowed only with the internal key, primary replica, Peig encryption or LINK
                            if (!in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY) &&
                                    !in.isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                                // With no SPID the action changes no LF record. It is accepted
                                // only with an internal key or primary replica parameter, with
                                // PEIG encryption, or with a LINK; otherwise the sync aborts.
                                if (lfMain.isPeigEncryption() || (localLink != null)) {
                                    // OK
                                } else {
                                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                }
                            }
                        }
                    }
                }
                // store in event memory - the same Object can call this Action more then once (if it was changed)
                setSyncEvent(in, engine, extData);

                // synchronize the sync-time of this XOP with main Peig
                if (applied) {
                    currentPeigTimeStamp = in.getPeigTimeStamp();
                }

                // Every action that reaches this point stores the event, but only an action
                // isFirstPfSync accepted moves currentPeigTimeStamp.
                break;
            case POM_SYNCHRONIZE_CHANGED_LF:
            case POM_SYNCHRONIZE_CHANGED_LF_REFERENCE:

                // 1. check if it's first sync in sequnece - sync can be called by more eXOP
                boolean changeApplied = isFirstPfSync(in, engine, extData) || in.isActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR);
                if (changeApplied) {
                    // Changes to the replica factor bypass the first-sync check.
                    int j;
                    boolean isRfChange = false;
                    // For the replica factor nothing below is updated; the action only stores its
                    // event.
                    if (in.isActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR)) {
                        j = lfMain.getReplicaFactorIndex();
                        isRfChange = true;
                    } else {
                        // An LF change must name its LF, otherwise the sync aborts.
                        if (!in.isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID)) {
                            // When Local Factor was changed there should be a known LF ID
                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        j = lfMain.getLfRecordByName(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                    }
                    // 1.1 Find LF parameters
                    if (j != Integer.MIN_VALUE) {

                        // 1.2 LF has been found - Update Local Factor Display Name
                        if (!isRfChange) {
                            // The display name is applied before the staleness checks, so it
                            // changes even when the reference part of the action is ignored.
                            if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME)) {
                                lfMain.getCurrentLfRecord().get(j).setLfDisplayName(in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_DISPLAY_NAME));
                            }
                            if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)) {
                                char[] spid = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);
                                // If the action is not newer than the PF entry's last change, the
                                // event is stored and the action dropped. The next check drops the
                                // action without storing the event.
                                if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) && (in.getPeigTimeStamp() <= lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getLastLfChangeTimeStamp())) {
                                    // store in event memory
                                    setSyncEvent(in, engine, extData);
                                    return;
                                }
                                if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) && (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getNewReferenceTimeStamp() >= in.getPeigTimeStamp())) {
                                    // instruction must be ignored - this record has been changed
                                    return;
                                }
                                // When an SPID is sent, the secondary value of
                                // POMP_SYNC_LF_REFERENCE must parse as an int.
                                int newReferenceId = Integer.parseInt(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE));

                                // 1.3 Check LF reference
                                if (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                                    int test = lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getReferenceId();
                                    // A higher stored reference ID wins, and an equal ID is
                                    // applied again. Example: with 5 stored, 4 is dropped while 5
                                    // or 6 is applied.
                                    if (test > newReferenceId) {
                                        // 1.3.1 a newer Reference ID is already stored - ignore
                                        return;
                                    }
                                }

                                // 1.4 Check if this SP exist (there is possibility that LF has been updated for other object first)
                                if (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                                    // UPDATE
                                    // 2.1 Change Local Factor Reference
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid,
                                                in.getPeigTimeStamp(),
                                                Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                    } else {
                                        lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid,
                                                in.getPeigTimeStamp(),
                                                Long.MIN_VALUE));
                                    }
                                    lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setReferenceId(newReferenceId);
                                    // Applying the synced reference discards any pending new
                                    // reference of this entry.
                                    lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setNewReferenceId(Integer.MIN_VALUE);
                                    lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setNewReferenceAuthValue(null);
                                } else {
                                    // 2.2 ADD SP
                                    // 2.2.1 Add new Provider
                                    PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
                                    newSP.setSpid(spid);
                                    newSP.setPoName(in.getCharActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME));
                                    if (in.isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)) {
                                        newSP.setExtObjectType(EOPTypeName.create(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));
                                    } else {
                                        // no object type sent - use the type of the management object of the current ID record
                                        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
                                        // With no object type sent, the type of the current ID
                                        // record's management XOP (EOP_TYPE_0_PEIG_MGMT, POM_INIT)
                                        // is used.
                                        newSP.setExtObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());
                                    }
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        newSP.setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                    } else {
                                        newSP.setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.MIN_VALUE));
                                    }
                                    newSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                    newSP.setAuthVectorType(in.getAuthVectorItem());
                                    int tmpType = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE);
                                    newSP.setLocalFactorType(LocalFactorTechnology.create(tmpType));
                                    // sync keyboard reference
                                    if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                        if (!in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID)) {
                                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                        }
                                        String keyboardId = in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID);
                                        PeigLocalFactorBackupData keyBoard = new PeigLocalFactorBackupData(keyboardId);
                                        if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            for (PeigCoreActionParameter item : in.getParameters()) {
                                                if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                    keyBoard.add(doPeigDecryption(
                                                            item.getByteParameterSecondaryValue(),
                                                            spid,
                                                            in.getPeigTimeStamp(),
                                                            Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))),
                                                            item.getByteParameterValue()
                                                    );
                                                }
                                            }
                                        } else {
                                            for (PeigCoreActionParameter item : in.getParameters()) {
                                                if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                    keyBoard.add(doPeigDecryption(
                                                            item.getByteParameterSecondaryValue(),
                                                            spid,
                                                            in.getPeigTimeStamp(),
                                                            Long.MIN_VALUE),
                                                            item.getByteParameterValue()
                                                    );
                                                }
                                            }
                                        }
                                        if (!lfMain.setLocalFactorKeyBoardData(keyBoard)) {
                                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                        }
                                    }
                                    // Lock time
                                    PeigLocalFactorTimeLock timeLock = new PeigLocalFactorTimeLock();
                                    timeLock.createTimeLock(in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY),
                                            in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                                    newSP.setTimeLock(timeLock);
                                    // Buffer time
                                    newSP.setLocalFactorBufferTime(in.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
                                    // Restore factor (refresh the buffer) feature
                                    newSP.setLocalFactorBufferRefreshEnabled(in.getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                                    lfMain.getCurrentLfRecord().get(j).addSpRecord(newSP, false);
                                    // store in event memory
                                    setSyncEvent(in, engine, extData);
                                }
                                // sync keyboard reference
                                if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                    // This block runs for both the update and the add path. It is
                                    // the only place in this case that sets the LF internal ID.
                                    if (!in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID)) {
                                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                    }
                                    String keyboardId = in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID);
                                    PeigLocalFactorBackupData keyBoard = new PeigLocalFactorBackupData(keyboardId);
                                    lfMain.getCurrentLfRecord().get(j).setLfInternalId(keyboardId);
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        for (PeigCoreActionParameter item : in.getParameters()) {
                                            if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                keyBoard.add(doPeigDecryption(
                                                        item.getByteParameterSecondaryValue(),
                                                        spid,
                                                        in.getPeigTimeStamp(),
                                                        Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))),
                                                        item.getByteParameterValue()
                                                );
                                            }
                                        }
                                    } else {
                                        for (PeigCoreActionParameter item : in.getParameters()) {
                                            if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                keyBoard.add(doPeigDecryption(
                                                        item.getByteParameterSecondaryValue(),
                                                        spid, in.getPeigTimeStamp(), Long.MIN_VALUE
                                                ), item.getByteParameterValue());
                                            }
                                        }
                                    }
                                    if (!lfMain.setLocalFactorKeyBoardData(keyBoard)) {
                                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                    }
                                }
                                // 4. last time change SP
                                if (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                                    // Only the PF entry records the change time; a CF entry is not
                                    // stamped here.
                                    lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).setLastLfChangeTimeStamp(in.getPeigTimeStamp());
                                }
                            }

                            if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY)) {
                                // The technology is applied even when no SPID was sent. If it
                                // becomes Face ID or Touch ID, the new value stays in the record,
                                // but the action returns without storing an event or moving
                                // currentPeigTimeStamp.
                                int tmpTech = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY);
                                lfMain.getCurrentLfRecord().get(j).setLocalFactorTechnologyIndex(LocalFactorTechnology.create(tmpTech));
                                // Face ID and Touch ID factors are not synchronized
                                if ((lfMain.getCurrentLfRecord().get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) ||
                                        (lfMain.getCurrentLfRecord().get(j).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID)) {
                                    return;
                                }
                            }

                        }

                        // store in event memory
                        setSyncEvent(in, engine, extData);
                    } else {
                        // 3.1 LF record has not any data
                        if (!lfMain.isLfRemoved) {
                            // An unknown LF is tolerated only while lfMain.isLfRemoved is set;
                            // otherwise the sync aborts.
                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    }
                }
                // store in event memory - the same Object can call this Action more then once (if it was changed)
                setSyncEvent(in, engine, extData);

                // synchronize the sync-time of this XOP with main Peig
                if (changeApplied) {
                    currentPeigTimeStamp = in.getPeigTimeStamp();
                }
                break;
            case EOM_SYNCHRONIZE_MERGED_LF:

                // 1. check if it's first sync in sequnece - sync can be called by more eXOP
                if (isFirstPfSync(in, engine, extData)) {
                    int sourceLocalFactor, targetLocalFactor;
                    // The target is named by POMP_VERIFY_LF_ID and the source by
                    // POMP_SYNC_LF_MERGED_ID. The SP moves only when both LFs exist locally.
                    targetLocalFactor = lfMain.getLfRecordByName(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                    sourceLocalFactor = lfMain.getLfRecordByName(in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_MERGED_ID));
                    char[] spid = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);

                    // 1.1 Find LF parameters
                    if ((sourceLocalFactor != Integer.MIN_VALUE) && (targetLocalFactor != Integer.MIN_VALUE)) {

                        // 1.2 LF has been found - Add SP to target local factor
                        PeigLocalFactorProviderRecord oldItem = lfMain.getCurrentLfRecord().get(sourceLocalFactor).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
                        // Only the SPID's PF entry in the source moves. Without one, or when the
                        // action is stale against the source or an existing target entry, it is
                        // dropped with no event stored and currentPeigTimeStamp unchanged.
                        if (oldItem != null) {
                            // 3.1.1 instruction must be ignored - this record has been changed
                            if (lfMain.getCurrentLfRecord().get(sourceLocalFactor).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getNewReferenceTimeStamp() >= in.getPeigTimeStamp()) {
                                return;
                            }
                            // 3.1.1 instruction must be ignored - this record has been changed
                            if (lfMain.getCurrentLfRecord().get(sourceLocalFactor).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getLastLfChangeTimeStamp() >= in.getPeigTimeStamp()) {
                                return;
                            }

                            // 3.2 Look for the same target 
                            if (lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                                // 3.2.1 instruction must be ignored - this record has been changed
                                if (lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getNewReferenceTimeStamp() >= in.getPeigTimeStamp()) {
                                    return;
                                }
                                // 3.2.2 instruction must be ignored - this record has been changed
                                if (lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getLastLfChangeTimeStamp() >= in.getPeigTimeStamp()) {
                                    return;
                                }
                            }

                            // 3.3 Add new record
                            if (lfMain.getCurrentLfRecord().get(targetLocalFactor).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) == null) {
                                // If the target already has a current PF entry for this SPID,
                                // nothing is added and no event is stored.
                                PeigLocalFactorProviderRecord newItem = new PeigLocalFactorProviderRecord();
                                // Every attribute except the reference comes from the source
                                // entry; the reference value and ID come from the action.
                                newItem.setExtObjectType(oldItem.getExtObjectType());
                                newItem.setAuthVectorType(oldItem.getAuthVectorType());
                                newItem.setLocalFactorBufferTime(oldItem.getLocalFactorBufferTime());
                                newItem.setLocalFactorBufferRefreshEnabled(oldItem.isLocalFactorBufferRefreshEnabled());
                                newItem.setLocalFactorType(oldItem.getLocalFactorType());
                                newItem.setPoName(oldItem.getPoName());
                                newItem.setSpid(oldItem.getSpid());
                                newItem.setTimeLock(oldItem.getTimeLock());

                                if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    newItem.setReferenceAuthValue(doPeigDecryption(in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            oldItem.getSpid(), in.getPeigTimeStamp(),
                                            Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)))
                                    );
                                } else {
                                    newItem.setReferenceAuthValue(doPeigDecryption(in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            oldItem.getSpid(), in.getPeigTimeStamp(), Long.MIN_VALUE)
                                    );
                                }
                                newItem.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                // Add record
                                lfMain.getCurrentLfRecord().get(targetLocalFactor).addSpRecord(newItem, false);

                                // 2.1 Remember number of merged LF number for clean procedure
                                syncMerged = true;
                                // Only one source is remembered per pass. A later merged-LF action
                                // in the same pass overwrites it, and only the last source is
                                // removed.
                                mergedLocalFactor = sourceLocalFactor;
                                // Stamps each matching XOP of every SP in the target, so the old
                                // isFirstPfSync check treats older actions as done.
                                setAllLastPeigSyncTimeStamp(targetLocalFactor, in.getPeigTimeStamp());

                                // 2.2 store in event memory
                                setSyncEvent(in, engine, extData);

                                // 2.3 synchronize the sync-time of this XOP with main Peig
                                currentPeigTimeStamp = in.getPeigTimeStamp();
                            }
                        }
                    }
                }

                break;
            case EOM_SYNCHRONIZE_DELETED_LF:

                // 1. check if it's first sync in sequnece - sync can be called by more eXOP
                if (isFirstPfSync(in, engine, extData)) {
                    int sourceLocalFactor;
                    // The LF to delete is named by POMP_SYNC_LF_MERGED_ID. It is removed at once,
                    // which shifts the index of every later record, including indexes recorded
                    // earlier in this pass.
                    sourceLocalFactor = lfMain.getLfRecordByName(in.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_MERGED_ID));

                    // 1.1 Find LF parameters
                    if (sourceLocalFactor != Integer.MIN_VALUE) {

                        // 1.2 LF has been found - Remove LF
                        lfMain.getCurrentLfRecord().remove(sourceLocalFactor);
                        lfMain.getCurrentTmpLfRecord().remove(sourceLocalFactor);

                        // 1.3 store in event memory
                        setSyncEvent(in, engine, extData);

                        // 1.4 synchronize the sync-time of this XOP with main Peig
                        currentPeigTimeStamp = in.getPeigTimeStamp();
                    }
                }

                break;
            // A confirmation changes nothing here and stores no event.
            case POM_CONFIRM_LF_SYNCHRONIZATION:
                break;
            // All four replica factor actions must carry POMP_USE_REPLICA_FACTOR, otherwise the
            // sync aborts.
            case POM_SYNCHRONIZE_NEW_RF:
            case POM_SYNCHRONIZE_REINIT_RF:
            case POM_SYNCHRONIZE_REPLICA_RF:
            case POM_SYNCHRONIZE_REPLICA_RF_FINAL:
                {

                    // 1.0 This synchro should be only on user Peig where replica record exists
                    if (!in.isActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR)) {
                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }

                    // 1.1 Find LF parameters
                    int j = lfMain.getReplicaFactorIndex();
                    // With no replica factor LF, the else branch at the end creates one.
                    if (j != Integer.MIN_VALUE) {

                        // 2. Update or Add SP to existig LF
                        if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)) {
                            // store SP record in Local Factor
                            char[] spid = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);
                            // if the record replica exists
                            if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null) &&
                                    ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getReferenceAuthValue() != null) ||
                                    (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getReferenceId() != Integer.MIN_VALUE) ||
                                    (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getNewReferenceAuthValue() != null) ||
                                    (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getNewReferenceId() != Integer.MIN_VALUE)
                                    )) {
                                // An RF entry counts as existing only when at least one reference
                                // field is set. An entry with all four empty goes to the add
                                // branch, which still reads its revoked IDs. An existing entry
                                // drops actions not newer than its new-reference time.
                                if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getNewReferenceTimeStamp() >= in.getPeigTimeStamp())) {
                                    // instruction must be ignored - this record has been changed
                                    return;
                                }
                                // this SP has already been reinitialized - ignore secret update
                                if (Arrays.areEqual(spid, reinitSpid)) {
                                    // Once an SPID has been re-initialized here, later RF updates
                                    // to its existing entry are ignored until setReinitSpid
                                    // changes it.
                                    return;
                                }
                                // Without a LINK, REPLICA_RF is dropped, NEW_RF and
                                // REPLICA_RF_FINAL only verify the stored secret, and REINIT_RF
                                // overwrites it.
                                if (localLink == null) {
                                    // RF synchro is not possible
                                    if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF) {
                                        return;
                                    }
                                    // 2.1 when old secret
                                    if ((in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_NEW_RF) || (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF_FINAL)) {
                                        PeigLocalFactorProviderRecord checkedSP = lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                        byte[] syncAuthValue = null;
                                        // only stored data can be verified
                                        if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            syncAuthValue = doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))
                                            );
                                        } else {
                                            syncAuthValue = doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.MIN_VALUE
                                            );
                                        }
                                        // The verification never overwrites anything. It drops an
                                        // ID equal to the revoked or old revoked ID, or lower than
                                        // the stored ID; otherwise the decrypted value must equal
                                        // the stored one, or the sync aborts. Example: with ID 7
                                        // stored, 6 is dropped, while 7 or 8 with the same value
                                        // is accepted. Only the value is compared.
                                        int syncRefId = Integer.parseInt(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE));
                                        // revoked 
                                        if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null) &&
                                                (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getRevokedRfId() == syncRefId)) {
                                            return;
                                        }
                                        // old one is revoked
                                        if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null) &&
                                                (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getOldRevokedRfId() == syncRefId)) {
                                            return;
                                        }
                                        // nie powinien nadpisać!!
                                        if (syncRefId < checkedSP.getReferenceId()) {
                                            return;
                                        }
                                        if (!Arrays.areEqual(syncAuthValue, checkedSP.getReferenceAuthValue())) {
                                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                        }
                                        // store in event memory
                                        setSyncEvent(in, engine, extData);
                                        return;
                                    }
                                    // 2.1 when new secret
                                    if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REINIT_RF) {
                                        PeigLocalFactorProviderRecord changedSP = lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                        if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            changedSP.setReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))
                                            ));
                                        } else {
                                            changedSP.setReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.MIN_VALUE
                                            ));
                                        }
                                        changedSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));

                                        // store in event memory
                                        setSyncEvent(in, engine, extData);
                                        // The stored SPID is a copy, so later changes to the
                                        // action's array do not affect it.
                                        reinitSpid = Arrays.clone(spid);
                                        return;
                                    }
                                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                }
                                // 2.2 when new secret
                                if ((localLink.getAction() == PeigObjectParameter.POMP_PRIMARY_REPLICA || localLink.getAction() == PeigObjectParameter.POMP_SECONDARY_REPLICA) && localLink.isTargetPeigRf()) {
                                    // On a primary or secondary replica LINK aimed at the replica
                                    // factor, the incoming value becomes the pending new
                                    // reference; the current reference stays.
                                    if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)) {
                                        PeigLocalFactorProviderRecord changedSP = lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                        if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            changedSP.setNewReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))
                                            ));
                                        } else {
                                            changedSP.setNewReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.MIN_VALUE
                                            ));
                                        }
                                        changedSP.setNewReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                    }
                                }
                                // 2.3 secondary Peig on secondary replica link - nothing to update
                                if (localLink.getAction() == PeigObjectParameter.POMP_SECONDARY_REPLICA && localLink.isSecondaryPeig()) {
                                }
                                // store in event memory
                                setSyncEvent(in, engine, extData);

                            } else {
                                // RF has not been found
                                // 2.2 ADD SP
                                // 2.2.1 Add new Provider
                                PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
                                newSP.setSpid(spid);
                                newSP.setPoName(in.getCharActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME));
                                newSP.setExtObjectType(EOPTypeName.create(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));
                                // 2.2.2 update reference parameters
                                if ((in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_NEW_RF) || (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF_FINAL)) {
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        newSP.setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)))
                                        );
                                    } else {
                                        newSP.setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.MIN_VALUE)
                                        );
                                    }
                                    newSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                    // Check if revoked
                                    if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null) &&
                                            (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getRevokedRfId() == newSP.getReferenceId())) {
                                        // A NEW_RF or REPLICA_RF_FINAL whose ID was already
                                        // revoked is dropped unless a replica RF sync is running.
                                        if (!engine.isReplicaRfSync()) {
                                            // The new Replica Factor is already revoked - ignore secret update
                                            return;
                                        }
                                        // Update Secret
                                        if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            newSP.setReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)))
                                            );
                                        } else {
                                            newSP.setReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid, in.getPeigTimeStamp(), Long.MIN_VALUE)
                                            );
                                        }
                                    }
                                    // old Revoked
                                    if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null) &&
                                            (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getOldRevokedRfId() == newSP.getReferenceId())) {
                                        // The old Replica Factor is already revoked - ignore secret update
                                        return;
                                    }
                                }
                                // REPLICA_RF fills only the pending new reference. If that ID is
                                // the revoked one during a replica RF sync, the existing entry's
                                // pending values are updated instead and nothing is added.
                                if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF) {
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        newSP.setNewReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)))
                                        );
                                    } else {
                                        newSP.setNewReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.MIN_VALUE)
                                        );
                                    }
                                    newSP.setNewReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                    // Check if revoked
                                    if ((lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null) &&
                                            (lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR).getRevokedRfId() == newSP.getNewReferenceId()) && (engine.isReplicaRfSync())) {
                                        // Update with new Secret
                                        PeigLocalFactorProviderRecord changedSP = lfMain.getCurrentLfRecord().get(j).getSpRecordBySpid(spid, AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                        changedSP.setNewReferenceId(newSP.getNewReferenceId());
                                        if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            changedSP.setNewReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID))
                                            ));
                                        } else {
                                            changedSP.setNewReferenceAuthValue(doPeigDecryption(
                                                    in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                    spid,
                                                    in.getPeigTimeStamp(),
                                                    Long.MIN_VALUE
                                            ));
                                        }
                                        return;
                                    }
                                }

                                // REINIT_RF sets the current reference directly, with no
                                // revoked-ID check.
                                if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REINIT_RF) {
                                    if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        newSP.setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)))
                                        );
                                    } else {
                                        newSP.setReferenceAuthValue(doPeigDecryption(
                                                in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, in.getPeigTimeStamp(), Long.MIN_VALUE)
                                        );
                                    }
                                    newSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                                }
                                newSP.setAuthVectorType(in.getAuthVectorItem());
                                int tmpType = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE);
                                newSP.setLocalFactorType(LocalFactorTechnology.create(tmpType));

                                // Add record
                                lfMain.getCurrentLfRecord().get(j).addSpRecord(newSP, false);

                                // store in event memory
                                setSyncEvent(in, engine, extData);
                            }
                        }
                    } else {
                        // 3.1 LF record has not any data
                        if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)) {

                            // create new Provider
                            char[] spid = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);
                            // A new replica factor LF gets only its technology, no LF ID. Its
                            // index is kept in syncLocalFactor like any appended LF.
                            PeigLocalFactorBaseRecord newLF = new PeigLocalFactorBaseRecord();

                            // Local Factor
                            int tmpTech = in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TECHNOLOGY);
                            newLF.setLocalFactorTechnologyIndex(LocalFactorTechnology.create(tmpTech));

                            // Add new Provider
                            PeigLocalFactorProviderRecord newSP = new PeigLocalFactorProviderRecord();
                            newSP.setSpid(spid);
                            newSP.setPoName(in.getCharActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_NAME));
                            newSP.setExtObjectType(EOPTypeName.create(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));
                            // update reference parameters
                            if ((in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_NEW_RF) || (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF_FINAL)) {
                                if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    newSP.setReferenceAuthValue(doPeigDecryption(
                                            in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)))
                                    );
                                } else {
                                    newSP.setReferenceAuthValue(doPeigDecryption(
                                            in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, in.getPeigTimeStamp(), Long.MIN_VALUE)
                                    );
                                }
                                newSP.setReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));

                            }
                            if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF) {
                                if (in.isActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    newSP.setNewReferenceAuthValue(doPeigDecryption(
                                            in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, in.getPeigTimeStamp(), Long.parseLong(in.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_USED_SECRET_ID)))
                                    );
                                } else {
                                    newSP.setNewReferenceAuthValue(doPeigDecryption(
                                            in.getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, in.getPeigTimeStamp(), Long.MIN_VALUE)
                                    );
                                }
                                newSP.setNewReferenceId(Integer.valueOf(in.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)));
                            }
                            newSP.setAuthVectorType(in.getAuthVectorItem());
                            newSP.setLocalFactorType(LocalFactorTechnology.create(in.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_TYPE)));
                            if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF) {
                                // SP was already revoked
                                newSP.setNewReferenceTimeStamp(in.getPeigTimeStamp());
                            }

                            // Add record
                            newLF.addSpRecord(newSP, false);

                            // add new record
                            syncLocalFactor = lfMain.getCurrentLfRecord().size();
                            lfMain.getCurrentLfRecord().add(newLF);

                            // store in event memory
                            setSyncEvent(in, engine, extData);

                            // set temporary local factor
                            PeigLocalFactorTemporaryBaseRecord item = new PeigLocalFactorTemporaryBaseRecord();
                            // The matching temporary record is appended without a technology.
                            lfMain.getCurrentTmpLfRecord().add(item);
                        } else {
                            // no SP sent - allowed only with the internal key, primary replica, Peig encryption or LINK
                            if (!in.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY) &&
                                    !in.isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                                if (lfMain.isPeigEncryption() || (localLink != null)) {
                                    // OK
                                } else {
                                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                                }
                            }
                            // store in event memory
                            setSyncEvent(in, engine, extData);
                        }
                    }

                    // REPLICA_RF is confirmed only when the action reaches this point. Every path
                    // that returned early above skips the confirmation.
                    if (in.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF) {
                        lfMain.synchro.doConfirmReplicaSynchronizeRf(engine);
                    }

                    // 3. store in event memory - the same Object can call this Action more then once (if it was changed)
                    setSyncEvent(in, engine, extData);

                    // 4. synchronize the sync-time of this XOP with main Peig
                    currentPeigTimeStamp = in.getPeigTimeStamp();
                }
                break;
            case POM_SYNCHRONIZE_RF_ACK:
                // 3. store in event memory - the same Object can call this Action more then once (if it was changed)
                setSyncEvent(in, engine, extData);

                // 4. synchronize the sync-time of this XOP with main Peig
                currentPeigTimeStamp = in.getPeigTimeStamp();
                // An acknowledgement only records the event and its PEIG time.
                break;
            default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Metoda weryfikuje czy jest możliwe wykonanie operacji RF-Shared Secret Refresh Id Synchronization. 
     * 
     * Metoda realizuje następujące akcje:<br>
     * 1. W przypadku gdy PF nie istnieje a aktualny AIM nie jest moim domowym AIM - wynik OK<br>
     * 2. Przejdź po wszystkich akcjach i ustal wynik weryfikacji (OK, SLS, LFM, BLS, DSV lub KO).<br>
     * 
     * @param actIdRecord   Rekord danych aktualnegu ID oraz wskaźnik do obiektu XOP
     * @param engine    Obiekt obsługujący żądanie
     */
    private void checkLfReplicaUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
        // Step 1:
        // when replica already verified than we don't need more checks
        if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_UNKNOWN) {

            // if personal Factor doesn't exist and current Aim is not my home Aim
            if ((lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE) && (lfMain.isMyHomeAim(actIdRecord.getSpid()) == false)) {
                // it is first init - return "OK"
                lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_OK;
                // This return comes before the R_STATUS scan, so lfReplicaInitResult is not set on
                // this path.
                return;
            }

            // From here, the first action that settles the case returns. A case that nothing
            // settles ends as PEIG_RC_KO at the bottom.
            boolean isLf = false;
            boolean isVerifiedLf = true;
            boolean isSyncLf = false;
            boolean isMyLfOtherAim = false; // false - synchronize failed
            boolean isOtherPeigOtherAim = false; // false - synchronize failed

            // Reinit requires the following step:
            if ((engine.getAllActionInputRecords().isEmpty() == false)) {
                // Any input record with R_STATUS equal to RLI marks a re-init. checkReplicaMergeLf
                // then takes this AIM off the personal factor. The value is not cleared here.
                for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                    // If Reinit called the process Init Many, R_STATUS = RLI should be returned
                    if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                        if (engine.getAllActionInputRecords().get(i).getExObjectStatus(PeigObjectParameter.POMP_R_STATUS) == PeigReturnCode.PEIG_RC_RLI) {
                            lfMain.lfReplicaInitResult = PeigReturnCode.PEIG_RC_RLI;
                        }
                    }
                }
            }

            // Step 2:
            // check if current sync comes from current Aim
            if ((engine.getAllActionInputRecords().isEmpty() == false)) {
                for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                    // Only actions that name an LF, carry an SPID and are not for the replica
                    // factor count as LF sync records.
                    if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID) &&
                            !engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR) &&
                            engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)) {
                        isSyncLf = true;
                        char[] spid = engine.getAllActionInputRecords().get(i).getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);
                        // AIM spid is the same as the current one and it has a valid reference field
                        if (Arrays.areEqual(spid, actIdRecord.getSpid()) &&
                                engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE) &&
                                Integer.valueOf(engine.getAllActionInputRecords().get(i).getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)) != Integer.MIN_VALUE) {
                            // The action comes from the current AIM and carries a reference ID
                            // other than Integer.MIN_VALUE.
                            isLf = true;
                            String lfName = engine.getAllActionInputRecords().get(i).getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID);
                            int localFactor = lfMain.getLfRecordByName(lfName);
                            // If the LF is already known locally, the sync is a normal update.
                            if (localFactor != Integer.MIN_VALUE) {
                                if (isVerifiedLf) {
                                    lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_OK;
                                } else {
                                    // Unverified Sync LF Name on this device
                                    lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_BLS;
                                }
                                return;
                            }

                            // only when the table LocalFactorRecord has only this person in one SPRecord
                            // and the all Local Factor is RF
                            boolean rewrite = true;
                            // Take-over (SLS) is allowed only when every non-replica LF has at
                            // most one SP and that SP is the current AIM. Example: a PF used only
                            // by the current SPID gives SLS, while a PF also used by a second SPID
                            // does not.
                            for (int j = 0; j < lfMain.getCurrentLfRecord().size(); j++) {
                                // check if Local Factor technology is not RF
                                if (lfMain.getCurrentLfRecord().get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
                                    // check how many SpID exists for local factor
                                    if (lfMain.getCurrentLfRecord().get(j).getSpRecordList().size() > 1) {
                                        rewrite = false;
                                        break;
                                    }
                                    // if this is not current user
                                    if ((lfMain.getCurrentLfRecord().get(j).getSpRecordList().isEmpty() == false) &&
                                            (Arrays.areEqual(lfMain.getCurrentLfRecord().get(j).getSpRecordList().get(0).getSpid(), actIdRecord.getSpid()) == false)) {
                                        rewrite = false;
                                        break;
                                    }
                                }
                            }
                            if (rewrite) {
                                lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_SLS;
                                return;
                            }
                        } else if (lfMain.isUserLf()) {
                            // The action comes from another AIM while this user has a personal
                            // factor, which later allows OK.
                            if (lfMain.getPersonalFactorIndex() != Integer.MIN_VALUE) {
                                // is my Factor on other eAP?
                                isMyLfOtherAim = true; // true - synchronize enabled
                            }
                        }
                        // Also reached when the take-over check above failed.
                        if ((lfMain.isHomeAim() == false) || (lfMain.isMyHomeAim(actIdRecord.getSpid()))) {
                            // Verify if lf is existing on this device - othervise create new
                            String lfName = engine.getAllActionInputRecords().get(i).getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID);
                            int localFactor = lfMain.getLfRecordByName(lfName);
                            if (localFactor != Integer.MIN_VALUE) {
                                if (isVerifiedLf) {
                                    lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_OK;
                                } else {
                                    // Unverified Sync LF Name on this device
                                    lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_BLS;
                                }
                                return;
                            }
                            // not verifed - possibility of merge
                            // PF exists or CF and PF are alternatives to each other
                            if ((lfMain.getPersonalFactorIndex() != Integer.MIN_VALUE) ||
                                    ((lfMain.getComfortFactorIndex() != Integer.MIN_VALUE) &&
                                    (lfMain.getPersonalFactorRecord().getAlternativeLf() == lfMain.getComfortFactorIndex()) &&
                                    (lfMain.getComfortFactorRecord().getAlternativeLf() == lfMain.getPersonalFactorIndex()))) {
                                // The Factor can be added/merged
                                mergedLocalFactor = lfMain.getCurrentLfRecord().size();
                                if (isMergePossible) {
                                    if (isOtherPeigOtherAim) {
                                        // Other PEIG is active on my AIM list
                                        lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_BLS;
                                    } else {
                                        // Merge LF
                                        lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_LFM;
                                    }
                                } else {
                                    // Local Factor cannot be added
                                    lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_KO;
                                }
                                return;
                            }
                        }
                    }
                }
            }

            // Step 2: Check the list
            if (!isLf) {
                // we have PF but check if it's for our user
                if (lfMain.getPersonalFactorIndex() != Integer.MIN_VALUE) {
                    // No record came from the current AIM. With a PF, the result is BLS on the
                    // home AIM, when the current SPID is already on a non-replica LF, or when no
                    // LF sync record came at all. It is OK when the PF is used on another AIM.
                    if (lfMain.isMyHomeAim(actIdRecord.getSpid())) {
                        lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_BLS;
                        return;
                    }
                    if (lfMain.getPersonalFactorIndex() != Integer.MIN_VALUE) {
                        // check if this SPID is mine but didn't send replica reference
                        for (int j = 0; j < lfMain.getCurrentLfRecord().size(); j++) {
                            // check if Local Factor technology is not RF
                            if (lfMain.getCurrentLfRecord().get(j).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
                                // this an other LF
                                for (PeigLocalFactorProviderRecord spItem : lfMain.getCurrentLfRecord().get(j).getSpRecordList()) {
                                    // if this an other SP
                                    if (Arrays.areEqual(spItem.getSpid(), actIdRecord.getSpid())) {
                                        // I have already this Local Factor on my device but other than RF
                                        lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_BLS;
                                        return;
                                    }
                                }
                            }
                        }
                        if (isSyncLf == false) {
                            // no LF sync record - user shall decide
                            lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_BLS;
                            return;
                        }
                        if (isMyLfOtherAim == true) {
                            // I have already this Local Factor on my other AIM
                            lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_OK;
                            return;
                        }
                    }
                } else {
                    if (isOtherPeigOtherAim == true) {
                        // the Personal Factor exist - but it can be different value
                        lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_DSV;
                        return;
                    } else if (lfMain.isMyHomeAim(actIdRecord.getSpid())) {
                        // Without a PF, the home AIM gets BLS; every other case falls through to
                        // KO.
                        lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_BLS;
                        return;
                    }
                }
            }

            // Sync related to other user has been detected
            lfMain.checkLfReplicaUpdateResult = PeigReturnCode.PEIG_RC_KO;
        }
    }

    /**
     * Metoda uruchamia zapisywanie w Event System zdarzeń dla tego obiektu XOP.
     * 
     * @param in    Objekt akcji żądania synchronizacji Local Factor
     * @param engine    Objekt obsługujący żądanie
     * @param extData   Obserwowane dane obiektu XOP
     */
    private synchronized void setSyncEvent(PeigCoreActionRecord in, PeigCoreEngine engine, PeigCoreExtObjectRecord extData) {
        // Old method: only the AIM time stamp is kept, and updateLf starts the next sync after it.
        if ((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
            // old mehtod - the same sync time for synchronization only once per eXOP
            extData.setLastAimSyncTimeStamp(in.getAimTimeStamp());
        } else {
            // new method - some eXOP process the LF update in parallel and all sync must pass
            // extract event ID
            long peigTimeStamp = in.getPeigTimeStamp();
            // The event ID is mandatory in the version 6 method, as in isFirstPfSync.
            char[] eventId = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
            if (eventId == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            // verify if event has already received - for other eXOP Object
            PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_LF_SYNC);
            if (event != null) {
                // An event already stored with the same time is not stored again, so the repeated
                // calls for one action add a single record.
                if (event.getTimeStamp() == peigTimeStamp) {
                    return;
                }
            }
            // add event
            event = new PeigCoreEventRecord(eventId, peigTimeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_LF_SYNC, engine.getIndex());
            // A different PEIG time adds a further record under the same event ID.
            engine.getPeigCore().getMemory().addEvent(event);
        }
    }

    /**
     * Metoda weryfikuje czy aktualizacja PF dla bieżącego obiektu XOP nie została już wykonana w ramach bieżącego żądania synchronizacji.
     * 
     * Metoda realizuje następujące akcje:<br>
     *   1. Sprawdzenie czy czas bieżącaj akcji jest większy niż czas ostatniej aktualizacji oraz czy poprzedni czas jest rónwy aktualnemu czasowi (method 1)<br>
     *   2. Wyszukanie w Events System zawarcia bieżącego Event ID (method 2)<br>
     * 
     * @param in    Objekt akcji żądania synchronizacji Local Factor
     * @param engine    Objekt obsługujący żądanie
     * @param extData   Obserwowane dane obiektu XOP
     * @return true jeżeli bieżące żądanie synchronizacji nie było aktualizowane dla bieżącego obiektu XOP, false - w przeciwnym przypadku
     */
    public synchronized boolean isFirstPfSync(PeigCoreActionRecord in, PeigCoreEngine engine, PeigCoreExtObjectRecord extData) {
        // The old method applies only when both output versions are below 6; setSyncEvent and
        // isMergeLfPossible use the same gate. In the old method an action is new when its PEIG
        // time is after this XOP's last PEIG sync time, or equal to the time of the action this
        // instance handled last, so all actions of one sync time get through. Example: last sync
        // 100, and an action at 120 passes. A repeat at 100 passes only while currentPeigTimeStamp
        // is 100.
        if ((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
            // old mehtod - the same sync time for synchronization only once per eXOP
            // if incomming command has newer time or if we work on the same AIM
            return (in.getPeigTimeStamp() > extData.getLastPeigSyncTimeStamp() ||
                    in.getPeigTimeStamp() == currentPeigTimeStamp);
        } else {
            // new method - some eXOP process the LF update in parallel and all sync must pass
            // extract event ID
            long peigTimeStamp = in.getPeigTimeStamp();
            char[] eventId = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
            // In the version 6 method the event ID is mandatory; an action without it aborts the
            // sync.
            if (eventId == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            // Actions older than the LF recovery time count as already applied. The default
            // Long.MIN_VALUE lets every action through.
            if (peigTimeStamp < lfRecoveryTimeStamp) {
                return false;
            }
            PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_LF_SYNC);
            // No LF sync event is stored for this event ID and engine index, so this is the first
            // time.
            if (event == null) {
                return true;
            }
            // Same event at the same PEIG time means the change is already applied. If that event
            // was confirmed, the confirmation is sent to POM again instead of repeating the
            // change.
            if (event.getTimeStamp() == peigTimeStamp) {
                if (event.isConfirmed()) {
                    // confirmation to POM
                    PeigCoreActionRecord lfConfirmation = lfMain.getLfReconfirmation(event);
                    engine.addActionOutputRecord(lfConfirmation);
                }
                return false;
            }
            // Same event ID with a different PEIG time counts as a new change and is applied
            // again.
            return true;
        }
    }

    /**
     * Metoda ustawia dla Service Providerów danego Local Factor czas ostatniej synchronizacji.
     * 
     * Metoda realizuje następujące akcje:<br>
     * 1. Wyszukanie record'u AIM wykorzystywanego żądania<br>
     * 2. Wyszukanie obiektów XOP wykorzystywanych dla danego AIM Record<br>
     * 3. Aktualizacja czasu synchronizacji jeżeli extObject Type pozostaje identyczny<br>
     * 
     * @param localFactor     Index Record'u Local Factor
     * @param timeStamp     Czas synchronizacji
     */
    private void setAllLastPeigSyncTimeStamp(int localFactor, long timeStamp) {
        // Only ID records with status ON are stamped, and only their XOPs at indexes 0 to the last
        // index, inclusive, whose type matches the SP's. A negative last index stamps nothing.
        for (PeigLocalFactorProviderRecord item : lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList()) {
            PeigCoreIdRecord idRecord = lfMain.findRecord(item.getSpid());
            if ((idRecord != null) && (idRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_ON)) {
                if (idRecord.getLastExtObjectIndex() >= 0) {
                    for (int i = 0; i <= idRecord.getLastExtObjectIndex(); i++) {
                        // Trzeba się upewnić, że to ten sam XOP wywołuje synchronizację
                        if (item.getExtObjectType() == idRecord.getExtObjectProfile(i).getExtObjectType()) {
                            idRecord.getExtObjectRecord(i).setLastPeigSyncTimeStamp(timeStamp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Metoda weryfikuje czy realizowana operacja dotyczy synchronizacji danych w PF.
     * 
     * @param engine    Obiekt obsługujący żądanie
     * @return true jeżeli bieżące żądanie działa na danych PF, false - w przeciwnym przypadku
     */
    private boolean isUpdateLf(PeigCoreEngine engine) {
        if (engine.getAllActionInputRecords().isEmpty()) {
            return false;
        }
        // One of these parameters on any action is enough to run the LF sync.
        for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
            // check every action for LF change parameters
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_REFERENCE)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_ID)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_DELETE_SYNC_GUI)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR)) {
                return true;
            }
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Metoda aktualizuje Peig Shared Secret przesłany przez LINK oraz zapisuje potwierdzenie synchronizacji LF.
     * 
     * @param engine    Objekt obsługujący żądanie
     * @param in    Akcja żądania
     * @param localLink     Obiekt <LINK> (o ile posiadamy taki obiekt - opcjonalnie)
     * @return Status zakończenia operacji
     * @throws Exception    W przypadku wystąpienia wewnętrznego błędu operacji.
     */
    private PeigReturnCode updatePeigSharedSecret(PeigCoreEngine engine, List<PeigCoreActionRecord> in, PeigCoreExObject0LocalLink localLink) throws Exception {
        if (in.isEmpty()) {
            return PeigReturnCode.PEIG_RC_OK;
        }

        // The loop ends at the first action carrying an internal key. POMP_SYNC_LF_VERIFIED on
        // later actions is therefore not seen, and later keys are ignored.
        for (int i = 0; i < in.size(); i++) {
            // 1. Check confirmation
            if (in.get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_VERIFIED)) {
                // 1.1 set confirmation value
                engine.getExtObject0().setLfSyncIsComfirmed();
            }

            // 1. Check Peig Primary Secret
            if (in.get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY)) {

                // 1.1 verify if LINK exist
                if (localLink == null) {
                    // An internal key is accepted only over a LINK; without one the sync aborts.
                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

                // 1.2 get data
                byte[] newKey = doPeigPrimaryDecryption(
                        in.get(i).getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY),
                        localLink);
                // PO_PAR_PEIG_SECRET_REFRESH_ID must come with the key and parse as a long.
                long newKeyId = Long.parseLong(in.get(i).getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));

                // 1.3 Update Peig Key
                // Check if not available - if available secret should be the same
                if (lfMain.isCurrentPeigSharedSecretEmpty() || (lfMain.getCurrentPeigSharedSecretId() == Long.MIN_VALUE)) {
                    // The key is stored when no secret is held or the held secret has no ID.
                    lfMain.setCurrentPeigSharedSecret(newKey);
                    // do refresh ID
                    lfMain.setCurrentPeigSharedSecretId(newKeyId);
                } else {
                    // OK if the same key is sent
                    if (Arrays.areEqual(newKey, lfMain.getCurrentPeigSharedSecret())) {
                        // The same key is accepted, and the stored ID is left unchanged even if a
                        // different refresh ID was sent.
                        return PeigReturnCode.PEIG_RC_OK;
                    }
                    // not OK id we have any Local Factor defined
                    if (!lfMain.isAnyLf()) {
                        // A different key replaces the stored one only while no LF exists;
                        // otherwise the result is URM.
                        lfMain.setCurrentPeigSharedSecret(newKey);
                        // do refresh ID
                        lfMain.setCurrentPeigSharedSecretId(newKeyId);
                    } else {
                        return PeigReturnCode.PEIG_RC_URM;
                    }
                }
                return PeigReturnCode.PEIG_RC_OK;
            }
        }
        return PeigReturnCode.PEIG_RC_OK;
    }

    /**
     * Metoda pobierająca z listy czasów synchronizacji następny czas.
     * 
     * @param in    Akcja żądania
     * @param lastTimeStamp     Czas greniczny (od tego czasu poszukiwany jest kolejny czas)
     * @return najmniejszy czas AIM akcji większy niż lastTimeStamp lub Long.MAX_VALUE
     */
    private long getNextTimeStamp(List<PeigCoreActionRecord> in, long lastTimeStamp) {
        if (in.isEmpty()) {
            return Long.MAX_VALUE;
        }
        // Example: last 120 and stamps 90, 150 and 130 give 130. An action stamped Long.MAX_VALUE
        // is never selected.
        long nextTimeStep = Long.MAX_VALUE;
        for (int i = 0; i < in.size(); i++) {
            if ((in.get(i).getAimTimeStamp() > lastTimeStamp) && (in.get(i).getAimTimeStamp() < nextTimeStep)) {
                nextTimeStep = in.get(i).getAimTimeStamp();
            }
        }
        return nextTimeStep;
    }

    /**
     * Metoda ustala czy możliwa jest operacja merge Local Factor.<br>
     * 
     * @param actionInputRecord     Akcja żądania
     * @param engine    Objekt obsługujący żądanie
     * @param mySpid    SPID bieżącego AIM
     * @return true jeżeli operacja merge dla Local Factor z bieżącej Access Point jest możliwa, false - w przeciwnym przypadku
     */
    private boolean isMergeLfPossible(List<PeigCoreActionRecord> actionInputRecord, PeigCoreEngine engine, char[] mySpid) {
        // For all LF
        if ((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
            // old mehtod - the Local Factor can be merged to another eAP only when it is the only one user in eAP list
            for (int i = 0; i < lfMain.getCurrentLfRecord().size(); i++) {
                // Old method: any incoming SPID already on a non-replica LF blocks the merge,
                // including the current AIM's own SPID.
                if (lfMain.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
                    for (int j = 0; j < actionInputRecord.size(); j++) {
                        if (actionInputRecord.get(j).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID)) {
                            for (int k = 0; k < lfMain.getCurrentLfRecord().get(i).getSpRecordList().size(); k++) {
                                // 1.1 new SP stored in other eAP already exists on current eAP
                                if (Arrays.areEqual(
                                        actionInputRecord.get(j).getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID),
                                        lfMain.getCurrentLfRecord().get(i).getSpRecordList().get(k).getSpid()
                                )) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // each LF record must be separate
            for (int i = 0; i < lfMain.getCurrentLfRecord().size(); i++) {
                // Version 6 method: actions for the replica factor, actions naming the same LF ID
                // and the current AIM's SPID are skipped. The merge is blocked only when another
                // AIM's SPID already belongs to a different non-replica LF. Example: an action
                // from AIM B for LF X while local LF Y lists B gives false.
                if (lfMain.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
                    for (int j = 0; j < actionInputRecord.size(); j++) {
                        if (actionInputRecord.get(j).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID) &&
                                !actionInputRecord.get(j).isActionParameter(PeigObjectParameter.POMP_USE_REPLICA_FACTOR) &&
                                !lfMain.getCurrentLfRecord().get(i).getLfId().equals(actionInputRecord.get(j).getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID))) {
                            char[] syncAim = actionInputRecord.get(j).getCharActionParameter(PeigObjectParameter.POMP_SYNC_LF_SPID);
                            // 1.1 normal synchronization on the same Aim - always correct
                            if (!Arrays.areEqual(syncAim, mySpid)) {
                                for (PeigLocalFactorProviderRecord spItem : lfMain.getCurrentLfRecord().get(i).getSpRecordList()) {
                                    // 1.2 new SP stored in other eAP exists on current eAP
                                    if (Arrays.areEqual(syncAim, spItem.getSpid())) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Metoda obsługująca realizację Aktualizacji obiektów zarządzania dla Local Factor Synchronization.
     * 
     * Obsługiwane są następujące żądania:<br>
     * - POM_SYNCHRONIZE_REVOKED_LF<br>
     * - POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION<br>
     * - POM_PEIG_LOCAL_LINK<br>
     * - POM_SYNCHRONIZE_GET_PEIG_MAP<br>
     * - POM_SYNCHRONIZE_MY_REVOCATION<br>
     * - POM_SYNCHRONIZE_AIM_LIST<br>
     * - POM_UNKNOWN<br>
     * - POM_DUMMY<br>
     * - POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM<br>
     * - POM_SYNCHRONIZE_MY_ACTIVATION<br>
     * - POM_SYNCHRONIZE_MY_DEACTIVATION<br>
     * - POM_SYNCHRONIZE_REMOVED_AIM<br>
     * - POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH<br>
     * - default - wyrzuca wyjątek.<br>
     * 
     * @param in    Akcja żądania
     * @param actIdRecord   Rekord aktualnego ID oraz wskaźnik do obiektu XOP
     * @param engine    Objekt obsługujący żądanie
     * @param extData   Obserwowane dane obiektu XOP
     * @throws Exception    W przypadku wystąpienia wewnętrznego błędu operacji.
     */
    private synchronized void updateMgmtObject(PeigCoreActionRecord in, PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreExtObjectRecord extData) throws Exception {
        // Most management actions need no work here. Any action not listed aborts the sync.
        switch (in.getAction()) {
            case POM_SYNCHRONIZE_REVOKED_LF:
            case POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION:
                break;
            case POM_PEIG_LOCAL_LINK:
                break;
            case POM_SYNCHRONIZE_GET_PEIG_MAP:
                break;
            case POM_SYNCHRONIZE_MY_REVOCATION:
                break;
            case POM_SYNCHRONIZE_AIM_LIST:
                break;
            case POM_UNKNOWN:
                break;
            case POM_DUMMY:
                break;
            case POM_SYNCHRONIZE_MY_ACTIVATION:
                break;
            case POM_SYNCHRONIZE_MY_DEACTIVATION:
                break;
            case POM_SYNCHRONIZE_REMOVED_AIM:
                // 1. check if it's first sync in sequnece - sync can be called by more eXOP
                if (isFirstPfSync(in, engine, extData)) {
                    // The own AIM is never removed, and the event is stored only when the named
                    // AIM differs from it.
                    if (in.isActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID)) {
                        char[] theAim = in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID);
                        // you cannot remove your own AIM
                        if (Arrays.areEqual(theAim, actIdRecord.getSpid()) == false) {
                            // With no ID record left for that AIM, only its replica factor data is
                            // removed.
                            PeigCoreIdRecord idRecord = lfMain.findRecord(theAim);
                            if (idRecord != null) {
                                // Only the exception with exactly this message, trailing space
                                // included, is swallowed; any other is rethrown.
                                try {
                                    lfMain.getEngine().getExtObject0().doOneAimRemove(lfMain.getEngine(), idRecord, in.getPeigTimeStamp(), in.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID), false);
                                } catch (Exception e) {
                                    // secondary communication errors are ignored
                                    if ("PEIG Core - secondary communication error ".equals(e.getMessage()) == false) {
                                        throw e;
                                    }
                                }
                            } else {
                                // The AIM Record has been removed - remove its replica factor data
                                lfMain.getUtils().removeRF(theAim);
                            }
                            // store in event memory - the same Object can call this Action more then once (if it was changed)
                            setSyncEvent(in, engine, extData);
                        }
                    }
                }
                break;
            // Runs without a first-sync check, in the pass for this action's AIM time stamp.
            case POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH:
                // update Peig Replica secret
                engine.getExtObject0().doPeigSecretUpdate(actIdRecord, engine, in);
                break;
            // This action type is dispatched in every pass and has no first-sync check here.
            case POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM:
                // update redundant home AIM list
                engine.getExtObject0().doRedundantHomeAimListUpdate(actIdRecord, engine, in);
                break;
            default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Metoda weryfikuje czy realizowana aktualizacja referencji Local Factor.<br>
     * 
     * @param engine    Obiekt obsługujący żądanie
     * @return true jeżeli wykonywana aktualizacja referencji Local Factor, false - w przeciwnym przypadku
     */
    private boolean isLfReferenceChange(PeigCoreEngine engine) {
        if (engine.getAllActionInputRecords().isEmpty()) {
            return false;
        }
        for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
            if (engine.getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_NEW_REFERENCE_VALUE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Metoda deszyfrująca dane w wiadomości PEIG Primary.
     * 
     * @param encryptedMessage     Szyfrowana wiadomość
     * @param localLink     Parametr obiektu link
     * @return   Odszyfrowane dane
     * @throws Exception   W przypadku wystąpienia wewnętrznego błędu operacji.
     */
    public byte[] doPeigPrimaryDecryption(byte[] encryptedMessage, PeigCoreExObject0LocalLink localLink) throws Exception {
        byte[] clearMessg = null;

        // 1. Calculate shared secret
        byte[] key = localLink.getLinkSecondarySecret(
                lfMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionHmacAlgorithm(),
                lfMain.getLocalSecurityProfile().getLocalFactorCoding());

        // Without a LINK secret the message is returned as an unchanged copy.
        if (key == null) {
            clearMessg = Arrays.clone(encryptedMessage);
        } else if (getSourcePeigVersion() >= PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION_R1_2) {
            // Source PEIG versions from 3 up use the current algorithm; lower versions and unknown
            // (0) use the old one. Unlike doPeigDecryption, no SPID or time stamp is passed.
            clearMessg = PeigCoreMath.doLfSyncDecrypt(
                    encryptedMessage,
                    key,
                    lfMain.localSecurityProfile.getLfSecretSyncHmacAlgorithm(),
                    lfMain.localSecurityProfile.getLfSecretSyncEncryptionAlgorithm(),
                    lfMain.localSecurityProfile.getLfInternalPrimaryKeyLength(),
                    null,
                    Integer.MIN_VALUE,
                    lfMain.localSecurityProfile.getLocalFactorCoding());
        } else {
            // older source Peig versions use the old sync encryption algorithm
            clearMessg = PeigCoreMath.doLfSyncDecrypt(
                    encryptedMessage,
                    key,
                    lfMain.localSecurityProfile.getLfSecretSyncHmacAlgorithm(),
                    lfMain.localSecurityProfile.getLfOldSecretSyncEncryptionAlgorithm(),
                    lfMain.localSecurityProfile.getLfInternalPrimaryKeyLength(),
                    null,
                    Integer.MIN_VALUE,
                    lfMain.localSecurityProfile.getLocalFactorCoding());
        }

        return clearMessg;
    }

    /**
     * Deszyfruje dane za pomocą Peig Secret o przekazanym identyfikatorze.
     *
     * @param encryptedMessage  Szyfrowana wiadomość
     * @param spid  SPID powiązany z danymi
     * @param timeStamp     Czas synchronizacji
     * @param syncSecretId  Identyfikator Shared Secret
     * @return Odszyfrowane dane
     * @throws Exception W przypadku wystąpienia wewnętrznego błędu operacji.
     */
    public byte[] doPeigDecryption(byte[] encryptedMessage, char[] spid, long timeStamp, long syncSecretId) throws Exception {
        byte[] clearMessg = null;

        // 1. check if Peig secret is current or archive
        long secretId = lfMain.getCurrentPeigSharedSecretId();
        byte[] peigSecret = null;
        // The secret is chosen by ID: the current secret when the IDs match, otherwise the
        // archive. Long.MIN_VALUE selects the current secret only when its ID is also
        // Long.MIN_VALUE.
        if (secretId == syncSecretId) {
            peigSecret = Arrays.clone(lfMain.getCurrentPeigSharedSecret());
        } else {
            // check if Peig Secret is in the Archive
            peigSecret = getPeigKeyFromArchive(syncSecretId);
        }

        // An unknown secret aborts the sync, except during an enforced delete. There null is
        // returned, and callers store null as the reference value.
        if (peigSecret == null) {
            // Secret has not been found
            if (!lfMain.getEngine().isEnforcedDelete()) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        } else if (getSourcePeigVersion() >= PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION_R1_2) {
            clearMessg = PeigCoreMath.doLfSyncDecrypt(
                    encryptedMessage,
                    peigSecret,
                    lfMain.localSecurityProfile.getLfSecretSyncHmacAlgorithm(),
                    lfMain.localSecurityProfile.getLfSecretSyncEncryptionAlgorithm(),
                    lfMain.localSecurityProfile.getLfInternalPrimaryKeyLength(),
                    spid,
                    timeStamp,
                    lfMain.localSecurityProfile.getLocalFactorCoding());
        } else {
            // older source Peig versions use the old sync encryption algorithm
            clearMessg = PeigCoreMath.doLfSyncDecrypt(
                    encryptedMessage,
                    peigSecret,
                    lfMain.localSecurityProfile.getLfSecretSyncHmacAlgorithm(),
                    lfMain.localSecurityProfile.getLfOldSecretSyncEncryptionAlgorithm(),
                    lfMain.localSecurityProfile.getLfInternalPrimaryKeyLength(),
                    spid,
                    timeStamp,
                    lfMain.localSecurityProfile.getLocalFactorCoding());
        }

        return clearMessg;
    }

    /**
     * Metoda wykorzystywana do łączenia danych z głównego i zapasowego Local Factor'a.<br>
     * 
     * Metoda realizuje następujące akcje:<br>
     * 1. Szeregowa weryfikacja Local Factor'a (zapasowy, aktualny)<br>
     * 2. Potwierdzenie Reference ID wybranego PF (Personal Factor)<br>
     * 3. Zapisanie Personal factor (w przypadku usunięcia niepotrzebnego zapasowego Local Factor'a)<br>
     *
     * @param mergeItem     Tymczasowe przechowywanie danych do operacji merge
     * @param actIdRecord   Rekord danych aktualnegu ID oraz wskaźnik do obiektu XOP
     * @param engine    Objekt obsługujący żądanie
     * @param key   Klucz szyfrowania
     * @return Status operacji mergowania
     * @throws Exception W przypadku wystąpienia wewnętrznego błędu operacji.
     */
    private synchronized PeigReturnCode checkReplicaMergeLf(PeigLocalFactorBaseRecord mergeItem,
            PeigCoreIdRecord actIdRecord,
            PeigCoreEngine engine,
            byte[] key) throws Exception {
        // A personal factor must exist, because its index is used without a check.
        PeigLocalFactorBaseRecord oldEnabledLF = lfMain.control.getPersonalFactor();
        int oldLocalFactor = lfMain.getPersonalFactorIndex();
        // On re-init, the current AIM's SP is taken off the PF. If the PF then has no SP left, the
        // deletion is synced against the LF named in mergeItem, the PF is removed, and NTD is
        // returned without a merge.
        if (lfMain.lfReplicaInitResult == PeigReturnCode.PEIG_RC_RLI) {
            for (int j = 0; j < lfMain.getCurrentLfRecord().get(oldLocalFactor).getSpRecordList().size(); j++) {
                if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(oldLocalFactor).getSpRecord(j).getSpid(), actIdRecord.getSpid())) {
                    lfMain.getCurrentLfRecord().get(oldLocalFactor).removeSpRecord(j);
                    j--;
                }
            }
            if (lfMain.getCurrentLfRecord().get(oldLocalFactor).getSpRecordList().isEmpty()) {
                PeigLocalFactorExchange newLf = new PeigLocalFactorExchange();
                newLf.setLfId(mergeItem.getLfId());
                int newLocalFactor = lfMain.getLfRecordByName(newLf.getLfId());
                // synchronize the model
                lfMain.synchro.prepareSyncReplicaDeletedLf(newLocalFactor, oldLocalFactor, actIdRecord, engine, key);
                // remove record
                lfMain.getCurrentLfRecord().remove(oldLocalFactor);
                lfMain.getCurrentTmpLfRecord().remove(oldLocalFactor);
                return PeigReturnCode.PEIG_RC_NTD;
            }
        }

        // 1. Synchronize User Name and verify if the same user (UI)
        if (lfMain.displayLfMergeConfirmation(oldEnabledLF.getLfDisplayName(), mergeItem.getLfDisplayName()) == false) {
            // name is different or decission of the synchronization is not confirmed
            return PeigReturnCode.PEIG_RC_NAU;
        }

        // 3. Verify if any of existing Local Factor is locked
        byte[] lfSecret = null;
        // Checked only after the user confirmed the display names. Any locked LF ends with LLF and
        // nothing merged.
        if (lfMain.isLfLockedByAnySp()) {
            return PeigReturnCode.PEIG_RC_LLF;
        }

        // local Factor that remains after merge
        PeigLocalFactorExchange oldLf = new PeigLocalFactorExchange();
        oldLf.setLfId(oldEnabledLF.getLfId());

        // local Factor that will be used during merge from other eAP
        PeigLocalFactorExchange newLf = new PeigLocalFactorExchange();
        newLf.setLfId(mergeItem.getLfId());

        // 4.1 Verify local Factor
        byte[] newLfSecret = null;
        // 4.2 reset before use
        lfMain.cleanCurrentTmpLfRecord();

        // 4.3 Get Personal Factor data
        PeigLocalFactorExchange tmpLf = lfMain.utils.getPersonalFactorSecret(oldLocalFactor, lfMain.getLocalFactorBufferTime(oldLocalFactor));
        // A failure to read the PF secret is returned as it is.
        if (tmpLf.getReturnCode() != PeigReturnCode.PEIG_RC_OK) {
            return tmpLf.getReturnCode();
        }
        lfSecret = tmpLf.getLocalFactorSecret();

        // 4.4 reset before use
        lfMain.cleanCurrentTmpLfRecord();

        // ULF is passed through; every other verification failure becomes KO.
        PeigReturnCode status = lfMain.utils.secondaryVerifyLocalFactor(lfSecret, oldLocalFactor, null, null, engine);
        if (status != PeigReturnCode.PEIG_RC_OK) {
            if (status == PeigReturnCode.PEIG_RC_ULF) {
                return PeigReturnCode.PEIG_RC_ULF;
            } else {
                return PeigReturnCode.PEIG_RC_KO;
            }
        }
        // 4.4.1 remove external and verified AIMs
        lfMain.utils.secondaryLfVerifiedAimList = new ArrayList<>();

        // 4.5 Get other Local Factor data
        int newLocalFactor = lfMain.getLfRecordByName(newLf.getLfId());
        // The merge candidate must already be in the LF list under mergeItem's LF ID.
        PeigLocalFactorExchange lfVer = lfMain.getPersonalFactor(lfMain.getCurrentLfRecord().get(newLocalFactor), newLocalFactor);
        if (lfVer == null) {
            return PeigReturnCode.PEIG_RC_KO;
        }
        lfVer.setIsNew(false);
        // 4.6 Get New Local Factor Secret
        newLfSecret = PeigCoreMath.getLocalFactorSecret(lfVer.getLocalFactorSecret(), lfMain.localSecurityProfile.getLocalFactorHashMethod());

        // 5. merge the personal factors
        return lfMain.utils.mergePersonalFactor(newLf, newLfSecret, oldLf, lfSecret, actIdRecord, engine, key);
    }

    /**
     * Metoda wykonująca zadanie weryfikacji wersji oraz ewentualne wyświetlenie ostrzeżenia o starej wersji.
     * 
     * Metoda realizuje następujące akcje:<br>
     * 1. Pobranie wersji PEIG z danej aktualizacji<br>
     * 2. Weryfikacja wersji starego PEIGa<br>
     * 3. Weryfikacja wersji nowego PEIGa<br>
     * 
     * @param in    Akcja żądania
     */
    public void verifyPeigVersion(List<PeigCoreActionRecord> in) {
        int peigVersion = PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION_UNKNOWN; // Unknown - return #0
        // check next version
        for (PeigCoreActionRecord item : in) {
            // 1. Read the data
            if (item.isActionParameter(PeigObjectParameter.POMP_PEIG_VERSION)) {

                // 2. get new Version
                String peigVersionName = getPeigVersion(item);
                peigVersion = PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION_UNKNOWN;
                // Only the first five entries of PEIG_LOCAL_FACTOR_VERSION are searched,
                // case-insensitively. No match, or a match on entry 0, gives 0.
                for (int i = 0; i < PeigCoreConstants.PEIG_LOCAL_FACTOR_LIST_LENGTH; i++) {
                    if (PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION[i].equalsIgnoreCase(peigVersionName)) {
                        peigVersion = i;
                        break;
                    }
                }
                // version 0 - unknown version is not stored
                if (peigVersion != PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION_UNKNOWN) {
                    // 0 does not overwrite the stored version, so across several actions the last
                    // known version wins.
                    sourcePeigVersion = peigVersion;
                }

                // Each warning is shown at most once per instance. isNewerPeig stays set once a
                // newer or unknown version has been seen.
                if (peigVersion != PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION) {
                    // 3. verify if the syncro includes older version
                    if (peigVersion < PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION) {
                        if (!isOlderWarning) {
                            lfMain.getEngine().getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.OBSOLETE_OTHER_PEIG);
                        }
                        isOlderWarning = true;
                    }

                    // 4. verify if the syncro includes newer version and this is obsolete
                    if ((peigVersion > PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION) || (peigVersion == PeigCoreConstants.PEIG_LOCAL_FACTOR_VERSION_UNKNOWN)) {
                        if (!isNewerWarning) {
                            lfMain.getEngine().getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.OBSOLETE_THIS_PEIG);
                        }
                        isNewerWarning = true;
                        isNewerPeig = true;
                    }
                }
            }
        }
    }

    /**
     * Metoda pobierająca wersję PEIGa z danej akcji.
     * 
     * @param item  Akcja żądania
     * @return Wartość parametru POMP_PEIG_VERSION lub null (w przypadku braku akcji)
     */
    private static String getPeigVersion(PeigCoreActionRecord item) {
        if (item == null) {
            return null;
        }
        return item.getStringActionParameter(PeigObjectParameter.POMP_PEIG_VERSION);
    }

    /**
     * Metoda pobierająca dane archiwalnego Peig Shared Secret.
     * 
     * @param secretId  Identyfikator Peig Shared Secret
     * @return Dane Peig Shared Secret (jeżeli istnieje) lub null - w przypadku braku Peig Shared Secret
     */
    public byte[] getPeigKeyFromArchive(long secretId) {
        // The first archive entry with a matching ID wins; null when none matches.
        for (PeigLocalFactorSecretArchiveRecord item : lfMain.getCurrentPeigSharedSecretArchive()) {
            if (item.getSecretId() == secretId) {
                return item.getSecret();
            }
        }
        return null;
    }

    /**
     * Metoda weryfikująca czy synchronizacja pochodzi z nowszej lub nieznanej wersji PEIG.
     * 
     * @return true jeżeli wykryto nowszą lub nieznaną wersję PEIG, false - w przeciwnym przypadku
     */
    boolean isNewerPeig() {
        return isNewerPeig;
    }

    /**
     * Pobranie wersji źródłowego PEIG.
     * 
     * @return wersja źródłowego PEIG (0 - nieznana)
     */
    public int getSourcePeigVersion() {
        return sourcePeigVersion;
    }

    /**
     * Ustawienie wartości w Local Factor Recovery (PEIGing timestamp).
     * 
     * @param lfRecoveryTimeStamp      Czas Local Factor Recovery (PEIGing timestamp)
     */
    public void setLfRecoveryTimeStamp(long lfRecoveryTimeStamp) {
        this.lfRecoveryTimeStamp = lfRecoveryTimeStamp;
    }

    /**
     * Pobranie danych ReInit SPID
     * @return synchronizacyjny SPID
     */
    char[] getReinitSpid() {
        return reinitSpid;
    }

    /**
     * Ustawienie danych ReInit SPID
     * @param reinitSpid    synchronizacyjny SPID
     */
    void setReinitSpid(char[] reinitSpid) {
        // A copy is stored, so the caller's array can change without affecting it.
        this.reinitSpid = Arrays.clone(reinitSpid);
    }
}
