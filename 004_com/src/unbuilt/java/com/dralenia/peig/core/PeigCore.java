/*
 * Manages local authentication factors held in the shared CoreCall state. That state has a list of
 * LocalFactor objects, each carrying per-user LocalFactorRecord entries with encrypted reference
 * values, plus factor caches and throttles looked up by the same index. authenticate is the main
 * entry. When canUseFactor finds a usable record it hands off to useFactor, which verifies the
 * factor, decrypts the stored reference and stores the secret in the session. Otherwise
 * prepareFactor verifies or enrolls the factor and leaves its outcome in the status field, and
 * authenticate then creates or refreshes the user's record from it. Sync keys and reference id
 * lists filled by loadSyncReferences are kept in fields and steer key and id choice in those
 * methods, while a second group of methods creates, renews, queries and clears the replica
 * factor's records.
 */
package com.dralenia.peig.core;

import com.dralenia.convert.CryptoHelper;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.AccessRight;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.AuthContext;
import com.dralenia.peig.AuthVectorRecord;
import com.dralenia.peig.MessageParameters;
import com.dralenia.peig.PeigCore2;
import com.dralenia.peig.PeigSession2;
import com.dralenia.peig.ProfileSettings;
import com.dralenia.peig.SyncBuffer;
import com.dralenia.peig.SyncState;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PeigCore} - core handling of local factors: authentication with
 * personal and comfort factors, their synchronization references and the
 * replica factor.
 */
public final class PeigCore {

    /**
     * Shared core state every method reads and mutates: the factor list, the per-index caches and
     * throttles, the crypto config, the dispatcher and the factor manager; the constructor stores
     * the reference as given.
     */
    private CoreCall state;

    /**
     * Outcome written by prepareFactor and read right afterwards by the switch in authenticate;
     * applyInitFactors also copies it into the ItemInfo it dispatches, so it carries the result of
     * the most recent prepareFactor call.
     */
    private ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN;
    /**
     * Server reference ids for personal records; maxId of this list becomes the reference id of
     * new personal records, and canUseFactor accepts a personal record only if its id is in the
     * list, so an empty list makes canUseFactor return false for personal requests.
     */
    private List<Integer> personalFactorIds = new ArrayList<Integer>();
    /**
     * Comfort counterpart of personalFactorIds; its maximum becomes the reference id of comfort
     * records created or refreshed in authenticate when the factor is not the primary one.
     */
    private List<Integer> comfortFactorIds = new ArrayList<Integer>();
    /**
     * Set by loadSyncReferences when a personal AIM sync reference arrives; when true,
     * authenticate and useFactor encrypt personal reference values with personalSyncKey instead of
     * the profile-derived key.
     */
    private boolean hasPersonalSync = false;
    private boolean hasComfortSync = false;
    /**
     * Sync key bytes copied from the response buffer; null until loadSyncReferences sees a
     * matching reference, and a later reference for the same vector item replaces the earlier key.
     */
    private byte[] personalSyncKey = null;
    private byte[] comfortSyncKey = null;
    /**
     * Init reference ids collected by loadSyncReferences; authenticate assigns these list objects
     * to personalFactorIds or comfortFactorIds, so after that both fields share one list and later
     * additions show up in both.
     */
    private List<Integer> pendingPersonalIds = new ArrayList<Integer>();
    private List<Integer> pendingComfortIds = new ArrayList<Integer>();
    /**
     * Factor index remembered by storeComfortFactor for applyPendingComfort; Integer.MIN_VALUE
     * marks that no comfort factor has been stored yet.
     */
    private int pendingComfortIndex = Integer.MIN_VALUE;
    /**
     * Verification result whose data applyPendingComfort encrypts into the new comfort record once
     * the server returns the reference id.
     */
    private VerifyResult pendingComfortFactor = null;
    /**
     * Gate checked first by applyPendingComfort; only storeComfortFactor sets it to true.
     */
    private boolean hasPendingComfort = false;
    /**
     * Value returned by getLastStatus; it starts as PEIG_RC_UNKNOWN.
     */
    private ReturnCode lastStatus = ReturnCode.PEIG_RC_UNKNOWN;

    public PeigCore(CoreCall state) {
        this.state = state;
    }

    /**
     * Synchronized so one authentication at a time can touch the shared factor list and the id
     * fields. The index argument picks the slot and profile in authContext, pompParam picks which
     * reference id list applies, and p is handed to the dispatcher. The returned ItemInfo carries
     * the resulting code, and on the enrollment OK path also the factor and record positions.
     */
    public final synchronized ItemInfo authenticate(AuthContext authContext, PeigSession2 session, int index, PompParameter pompParam, AuthVectorItem vectorItem, PompParameter p) throws Exception {
        session.getSession().syncWithRecord(authContext);

        // A false answer means the user has no record that can be used yet, so the factor is
        // verified or enrolled through prepareFactor; a true answer goes straight to useFactor at
        // the end of the method.
        if (canUseFactor(authContext, vectorItem, session) != true) {
            VerifyResult verify = prepareFactor(session, authContext, vectorItem);
            // Switches on the field that prepareFactor just set, not on the returned object; the
            // returned verify object is read only by the OK, KO and LLF cases.
            switch (status) {

                case PEIG_RC_OK:

                    AuthVectorItem vectorResult;
                    int index1 = 0;
                    int index2 = 0;
                    // prepareFactor marks the result as new only when no non-replica factor
                    // existed and a pending verification was available, so this branch creates the
                    // first local factor together with its first record.
                    if (verify.isNewFactor()) {
                        vectorResult = AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
                        LocalFactor factor = new LocalFactor();
                        factor.setFactorId(verify.getFactorId());
                        factor.setDisplayName(verify.getDisplayName());
                        factor.setTechnology(verify.getTechnology());
                        factor.setInternalId(verify.getInternalId());
                        LocalFactorRecord record2 = new LocalFactorRecord();
                        record2.setObjectName(authContext.getSlot(index).getObjectName());
                        record2.setOperationType(authContext.getProfile(index).getOperationType());
                        record2.setVectorItem(vectorResult);
                        record2.setTechnology(verify.getTechnology());
                        ProfileSettings profile = authContext.getProfile(index);
                        // The reference value is the key derived from the session key bytes and
                        // the profile's key input and context, encrypted under the hashed factor
                        // data, with the new factor id's bytes as the last argument; useFactor
                        // later decrypts it with the same data and factor id.
                        record2.setReferenceAuthValue(PeigCore2.encryptSecured(PeigCore2.computeLocalFactor(session.getKeyBytes(), profile.getKeyInput(), profile.getKeyContext(), state.config.getKeyBits()), verify.getData(), state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), factor.getFactorId().getBytes()));
                        // Takes the largest known personal id, e.g. [3, 7, 5] gives 7; with no ids
                        // the record gets Integer.MIN_VALUE.
                        record2.setReferenceId(maxId(personalFactorIds));
                        record2.setSpId(session.getEffectiveName());
                        record2.setProviderName(profile.getProviderName());
                        record2.setProviderParams(profile.getProviderParams());
                        if (state.isTimeBound()) {
                            record2.setTimestamp(state.getCurrentTime());
                        }
                        ThrottleState throttle = new ThrottleState();
                        throttle.initFrom(profile);
                        record2.setThrottle(throttle);
                        // The factor and its cache are appended together so that
                        // factorCaches().get(i) keeps belonging to localFactors().get(i);
                        // checkFactorLock and prepareFactor rely on that pairing. index1 is the
                        // new factor's position and index2 is 0 because it holds only this record.
                        factor.addRecord(record2, false);
                        index2 = 0;
                        state.localFactors().add(factor);
                        index1 = state.localFactors().size() - 1;
                        LocalFactorCache cache = new LocalFactorCache();
                        cache.setTechnology(factor.getTechnology());
                        state.factorCaches().add(cache);

                        // In time-bound mode the hashed data and technology are kept in the shared
                        // cache; applyInitFactors later reads the value and technology from
                        // state.getCache() to build personal records for the init reference ids.
                        if (state.isTimeBound() != false) {
                            state.getCache().storeValue(verify.getData(), verify.getTechnology(), CoreCall.FactorKind.PERSONAL_FACTOR);
                            state.getCache().markStored();
                            state.getCache().setActive(true);
                        }
                    } else {
                        // Applies when a comfort-type request was resolved by prepareFactor to the
                        // personal factor (a picture keyboard factor is relabelled that way) and
                        // the user already has a usable personal record, so no record is created
                        // and the secret is unlocked directly.
                        if ((vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR
                                || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR
                                || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR
                                || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR)
                                && verify.getState() == CoreCall.FactorKind.PERSONAL_FACTOR
                                && this.canUseFactor(authContext, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, session)) {
                            // the comfort factor falls back to the personal factor
                            session.getContext().setActiveIndex(state.getPrimaryIndex());
                            // Calling with seen false and pass true skips useFactor's own
                            // syncWithRecord, because this method already synced at the start, but
                            // keeps its lock check.
                            ReturnCode retcode = this.useFactor(authContext, session, PompParameter.POMP_USE_PERSONAL_FACTOR, false, true);
                            session.getReplicaSender().clearQueue();
                            state.factorManager.resetRound();

                            ItemInfo retval = state.findItem(PompParameter.POMP_USE_PERSONAL_FACTOR, authContext.getUserId());
                            // useFactor reports a completed unlock as PEIG_RC_UNKNOWN, which is
                            // turned into OK here; any other code, such as LLF or ALF, is stored
                            // on the item and also added to the message under PO_PROF_LF_STATUS.
                            if (retcode != ReturnCode.PEIG_RC_UNKNOWN) {
                                retval.setResult(retcode);
                                session.getOrCreateMessage().addResult(PompParameter.PO_PROF_LF_STATUS, retcode);
                            } else {
                                retval.setResult(ReturnCode.PEIG_RC_OK);
                            }
                            return retval;
                        }

                        // Position of the verified factor in the factor list; records are created
                        // or refreshed on that factor.
                        int index3 = state.indexOf(verify.getFactorId());

                        // Only personal and comfort states can be turned into a vector item; any
                        // other state stops with an exception before a record is touched.
                        switch (verify.getState()) {
                            case PERSONAL_FACTOR:
                                vectorResult = AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
                                break;
                            case COMFORT_FACTOR:
                                vectorResult = AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR;
                                break;
                            default:
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }

                        // A char copy of the session's effective name serves as the record owner
                        // for lookup and for the new record's sp id.
                        char[] recordId = ByteUtils.copyChars(session.getEffectiveName());
                        // No record yet for this owner and vector item: build one; otherwise the
                        // existing record gets a new throttle, reference value and reference id.
                        if (state.localFactors().get(index3).findRecord(recordId, vectorResult) == null) {
                            LocalFactorRecord record2 = new LocalFactorRecord();
                            record2.setObjectName(authContext.getSlot(index).getObjectName());
                            record2.setOperationType(authContext.getProfile(index).getOperationType());
                            record2.setVectorItem(vectorResult);
                            record2.setTechnology(verify.getTechnology());
                            ProfileSettings profile = authContext.getProfile(index);
                            byte[] temp = null;
                            // With a personal sync key loaded, the reference is encrypted under
                            // that key instead of the profile-derived key, and the pending id list
                            // replaces personalFactorIds.
                            if (vectorResult == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR && hasPersonalSync) {
                                temp = PeigCore2.encryptSecured(personalSyncKey, verify.getData(), state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), verify.getFactorId().getBytes());
                                personalFactorIds = pendingPersonalIds;
                            }

                            if (vectorResult == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                                if (hasComfortSync) {
                                    temp = PeigCore2.encryptSecured(comfortSyncKey, verify.getData(), state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), verify.getFactorId().getBytes());
                                    comfortFactorIds = pendingComfortIds;
                                }

                                if (verify.getState() == CoreCall.FactorKind.PERSONAL_FACTOR) {
                                    if (pendingPersonalIds.isEmpty() == false) {
                                        personalFactorIds = pendingPersonalIds;
                                    }
                                    vectorResult = AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
                                    record2.setVectorItem(vectorResult);
                                } else if (vectorResult == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR && index3 == state.getPrimaryIndex()) {
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                            }

                            // Falls back to the profile-derived key when no sync key applied, e.g.
                            // a personal record with hasPersonalSync false.
                            if (temp == null) {
                                temp = PeigCore2.encryptSecured(PeigCore2.computeLocalFactor(session.getKeyBytes(), profile.getKeyInput(), profile.getKeyContext(), state.config.getKeyBits()),
                                        verify.getData(), state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), verify.getFactorId().getBytes());
                            }
                            record2.setReferenceAuthValue(temp);

                            // The reference id follows the requested use: personal use takes the
                            // max personal id; comfort use takes the max personal id on the
                            // primary factor and the max comfort id elsewhere. For any other
                            // pompParam no reference id is set here.
                            if (pompParam == PompParameter.POMP_USE_PERSONAL_FACTOR) {
                                record2.setReferenceId(maxId(personalFactorIds));
                            }
                            if (pompParam == PompParameter.POMP_USE_COMFORT_FACTOR) {
                                if (index3 == state.getPrimaryIndex()) {
                                    record2.setReferenceId(maxId(personalFactorIds));
                                } else {
                                    record2.setReferenceId(maxId(comfortFactorIds));
                                }
                            }
                            record2.setSpId(recordId);
                            record2.setProviderName(profile.getProviderName());
                            record2.setProviderParams(profile.getProviderParams());
                            record2.setThrottle(CoreCall.createThrottle((LocalFactor) state.localFactors().get(index3), authContext));
                            state.localFactors().get(index3).addRecord(record2, false);
                        } else {
                            // Refreshing an existing record always uses the profile-derived key in
                            // this branch; sync keys are not applied here.
                            ThrottleState throttle = CoreCall.createThrottle((LocalFactor) state.localFactors().get(index3), authContext);
                            state.localFactors().get(index3).findRecord(session.getEffectiveName(), vectorResult).setThrottle(throttle);

                            ProfileSettings profile = authContext.getProfile(index);
                            byte[] theData = PeigCore2.encryptSecured(PeigCore2.computeLocalFactor(session.getKeyBytes(), profile.getKeyInput(), profile.getKeyContext(), state.config.getKeyBits()),
                                    verify.getData(), state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), verify.getFactorId().getBytes());
                            state.localFactors().get(index3).findRecord(recordId, vectorResult).setReferenceAuthValue(theData);
                            if (pompParam == PompParameter.POMP_USE_PERSONAL_FACTOR) {
                                state.localFactors().get(index3).findRecord(recordId, vectorResult).setReferenceId(maxId(personalFactorIds));
                            }
                            if (pompParam == PompParameter.POMP_USE_COMFORT_FACTOR) {
                                // A comfort use resolved to the personal state keeps the personal
                                // id list, e.g. ids [4, 6] give reference id 6.
                                if (verify.getState() == CoreCall.FactorKind.PERSONAL_FACTOR) {
                                    state.localFactors().get(index3).findRecord(recordId, vectorResult).setReferenceId(maxId(personalFactorIds));
                                } else {
                                    state.localFactors().get(index3).findRecord(recordId, vectorResult).setReferenceId(maxId(comfortFactorIds));
                                }
                            }
                        }
                        // index1 and index2 locate the user's record for the dispatcher: the
                        // factor position and the record position found again by owner and vector
                        // item.
                        index1 = index3;
                        index2 = state.localFactors().get(index1).indexOfRecord(session.getEffectiveName(), vectorResult);
                    }

                    ItemInfo info = new ItemInfo();
                    info.setItemType(vectorResult);
                    // value carries the factor position and otherValue the record position, the
                    // same layout applyInitFactors dispatches.
                    info.setValue(index1);        //Factor index
                    info.setPompState(pompParam);
                    info.setOtherValue(index2);
                    info.setResult(status);
                    state.dispatcher.dispatch(index1, index2, info, session, p);

                    // Category by technology: Touch ID and Face ID count as inherent, picture
                    // keyboard as knowledge, and every other technology as possession; useFactor
                    // applies the same mapping.
                    if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID || verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) {
                        session.getOrCreateMessage().addCategory(PompParameter.POMP_LF_CATEGORY_INHERENT);
                    } else if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
                        session.getOrCreateMessage().addCategory(PompParameter.POMP_LF_CATEGORY_KNOWLEDGE);
                    } else {
                        session.getOrCreateMessage().addCategory(PompParameter.POMP_LF_CATEGORY_POSSESSION);
                    }

                    return info;
                // KO falls through to LLF, so both failed outcomes make sure the factor has a
                // record for this user.
                case PEIG_RC_KO:

                case PEIG_RC_LLF:
                    int index4 = state.indexOf(verify.getFactorId());
                    LocalFactor factor = (LocalFactor) state.localFactors().get(index4);
                    boolean ok = true;
                    // ok starts as whether a record for the requested vector item exists; for
                    // comfort-type requests an existing personal record also counts when the
                    // verified state is PERSONAL_FACTOR or UNKNOWN.
                    if (state.localFactors().get(index4).findRecord(session.getEffectiveName(), vectorItem) == null) {
                        ok = false;
                    }

                    if ((vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR
                            || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR
                            || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR
                            || vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR)) {
                        if (verify.getState() == CoreCall.FactorKind.PERSONAL_FACTOR && factor.findRecord(session.getEffectiveName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                            ok = true;
                        }

                        if (verify.getState() == CoreCall.FactorKind.UNKNOWN && factor.findRecord(session.getEffectiveName(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                            ok = true;
                        }
                    }

                    if (ok == false) {
                        // record without reference value for the failed factor
                        LocalFactorRecord record2 = new LocalFactorRecord();
                        record2.setSessionId(session.getSession().getSessionId());
                        record2.setObjectName(authContext.getSlot(index).getObjectName());
                        record2.setOperationType(authContext.getProfile(index).getOperationType());
                        record2.setVectorItem(vectorItem);
                        record2.setTechnology(verify.getTechnology());
                        record2.setReferenceAuthValue(null);
                        // A null reference value and Integer.MIN_VALUE id mean the record cannot
                        // satisfy canUseFactor, which skips records without a reference value; it
                        // still carries a throttle from createThrottle.
                        record2.setReferenceId(Integer.MIN_VALUE);
                        record2.setSpId(session.getEffectiveName());
                        record2.setProviderName(authContext.getProfile(index).getProviderName());
                        record2.setProviderParams(authContext.getProfile(index).getProviderParams());
                        record2.setThrottle(CoreCall.createThrottle((LocalFactor) state.localFactors().get(index4), authContext));
                        state.localFactors().get(index4).addRecord(record2, false);
                    }

                    // Failure results carry only the code; no factor or record position is set.
                    ItemInfo info1 = new ItemInfo();
                    info1.setResult(status);
                    return info1;
                // These codes break out of the switch and reach the generic ItemInfo built after
                // it, carrying the same status; any other code throws.
                case PEIG_RC_ULF:

                case PEIG_RC_NAU:

                case PEIG_RC_ULT:

                case PEIG_RC_DLI:

                case PEIG_RC_NLF:
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        } else {
            // Usable-record path; as with the fallback above, PEIG_RC_UNKNOWN from useFactor
            // counts as OK and other codes are also added to the message.
            ReturnCode retval = useFactor(authContext, session, pompParam, false, true);
            session.getReplicaSender().clearQueue();
            ItemInfo item = state.findItem(pompParam, authContext.getUserId());
            if (retval != ReturnCode.PEIG_RC_UNKNOWN) {
                item.setResult(retval);
                session.getOrCreateMessage().addResult(PompParameter.PO_PROF_LF_STATUS, retval);

            } else {
                item.setResult(ReturnCode.PEIG_RC_OK);
            }

            return item;
        }

        ItemInfo info1 = new ItemInfo();
        info1.setResult(status);
        return info1;

    }

    /**
     * Verifies the local factor bound to the given use and stores the resulting secret in the session.
     */
    public final ReturnCode useFactor(AuthContext authContext, PeigSession2 session, PompParameter pompParam, boolean seen, boolean pass) throws Exception {
        // The record sync runs only when both flags are false; authenticate passes pass true
        // because it has already synced.
        if (seen == false && pass == false) {
            session.getSession().syncWithRecord(authContext);
        }

        ItemInfo info = state.findItem(pompParam, authContext.getUserId());
        // Integer.MIN_VALUE as the item's value means no factor is assigned to this use for the
        // user, reported as ALF.
        if (info.getValue() == Integer.MIN_VALUE) {
            return ReturnCode.PEIG_RC_ALF;
        }
        AuthVectorItem vectorItem = info.getItemType();

        int index;
        // A comfort use whose stored index is negative falls back to the primary factor as a
        // personal use; the item's pomp state is changed as well, so later steps read it as
        // personal.
        if (info.getPompState() == PompParameter.POMP_USE_COMFORT_FACTOR) {
            index = info.getValue();
            if (index < 0) {
                index = state.getPrimaryIndex();
                info.setPompState(PompParameter.POMP_USE_PERSONAL_FACTOR);
                vectorItem = AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
                state.factorManager.resetRound();
            }
        } else {
            index = info.getValue();
        }

        // Only a valid position in the factor list is verified; other indexes end in the
        // version-dependent branch at the bottom.
        if (index >= 0 && index < state.localFactors().size()) {
            // With seen false a locked factor stops here: the lock is recorded, an LLF vector
            // record with the current counter is added to the session and LLF is returned before
            // any verification.
            if (seen == false && checkFactorLock(authContext, index, pass) != false) {
                state.setLocked(authContext.getUserId(), index);
                sendLlfStatus(authContext, session, vectorItem, state.getCounter(index, authContext.getUserId()));
                return ReturnCode.PEIG_RC_LLF;
            }

            VerifyResult verify;
            // Comfort use verifies the factor against the primary index. A picture keyboard result
            // is treated as personal and clears pass, so the sync re-encryption after the secret
            // is stored is skipped.
            if (info.getPompState() == PompParameter.POMP_USE_COMFORT_FACTOR) {
                int index2 = state.getPrimaryIndex();
                verify = state.factorManager.verifyFactorAt(index, index2, state.findSlot(index, session.getEffectiveName()));
                if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
                    vectorItem = AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
                    state.factorManager.resetRound();
                    pass = false;
                }
            } else {
                verify = state.factorManager.verifyFactor(index, state.findSlot(index, session.getEffectiveName()));
            }

            // Only an OK verification goes on to unlock a secret; any other result is returned
            // unchanged.
            if (verify.getResult() == ReturnCode.PEIG_RC_OK || verify.getResult() == ReturnCode.PEIG_RC_OK) {

                // Biometric factors carry no stored secret here: a verified result resets the
                // factor's throttle and returns OK, anything else returns KO.
                if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID || verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) {
                    session.getOrCreateMessage().addCategory(PompParameter.POMP_LF_CATEGORY_INHERENT);
                    if (verify.isVerified()) {
                        state.throttles().get(index).reset();
                        return ReturnCode.PEIG_RC_OK;
                    }
                    return ReturnCode.PEIG_RC_KO;
                }

                if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
                    session.getOrCreateMessage().addCategory(PompParameter.POMP_LF_CATEGORY_KNOWLEDGE);
                } else {
                    session.getOrCreateMessage().addCategory(PompParameter.POMP_LF_CATEGORY_POSSESSION);
                }

                // device factors without a record for this user get a new comfort reference
                boolean saveNeed = false;

                if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID || verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID) {
                    saveNeed = false;
                } else if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE) {
                    saveNeed = true;
                } else if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_NFC_TAG) {
                    saveNeed = true;
                }

                // A Bluetooth or NFC factor whose record for this user has no reference value
                // throws; with no record at all for the user, storeComfortFactor starts creating
                // one and its code is returned instead of unlocking.
                if (saveNeed) {
                    LocalFactor factor = state.localFactors().get(index);
                    boolean found = false;
                    for (LocalFactorRecord sp : factor.getSpRecords()) {
                        if (ByteUtils.charsEqual(sp.getSpId(), authContext.getUserId()) == true) {
                            if (sp.getReferenceAuthValue() != null) {
                                found = true;
                                break;
                            } else {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                        }
                    }
                    if (found == false) {
                        return storeComfortFactor(session, index, verify);
                    }
                }

                // The value from findKey is decrypted with the verified factor data and the factor
                // id bytes, the same argument order replicateFactor uses for a record's stored
                // reference.
                byte[] hashData = verify.getData();
                byte[] decrypted;
                int counter;
                if (info.getPompState() == PompParameter.POMP_USE_COMFORT_FACTOR) {
                    // A picture keyboard under comfort use unlocks the primary factor's key and
                    // counter and uses the personal factor's id, since the same factor backs the
                    // personal reference.
                    if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
                        byte[] key = state.findKey(state.getPrimaryIndex(), authContext.getUserId());
                        if (key == null) {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                        counter = state.getCounter(state.getPrimaryIndex(), authContext.getUserId());
                        // Older peers get counter 0: major below 6 with minor 0, or major 0 with
                        // minor below 6. For example 5.0 and 0.5 give 0, while 6.0 and 5.1 keep
                        // the stored counter.
                        if ((session.getSession().getMajorVersion() < 6 && session.getSession().getMinorVersion() == 0)
                                || (session.getSession().getMajorVersion() == 0 && session.getSession().getMinorVersion() < 6)) {
                            counter = 0;
                        }
                        // Integer.MIN_VALUE means no counter is stored for the user; a counter
                        // forced to 0 above skips this check.
                        if (counter == Integer.MIN_VALUE) {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }

                        // A failed decryption is not reported here: random bytes of the key length
                        // take its place, e.g. 256 key bits give 32 bytes, so the session gets a
                        // secret that does not match.
                        try {
                            decrypted = PeigCore2.decryptSecured(key, hashData, state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), state.getPersonalLocalFactor().getFactorId().getBytes());
                        } catch (Exception e) {
                            decrypted = CryptoHelper.randomBytes(state.config.getKeyBits() / 8);
                        }
                    } else {
                        byte[] key = state.findKey(index, authContext.getUserId());
                        if (key == null) {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }

                        counter = state.getCounter(index, authContext.getUserId());

                        if ((session.getSession().getMajorVersion() < 6 && session.getSession().getMinorVersion() == 0)
                                || (session.getSession().getMajorVersion() == 0 && session.getSession().getMinorVersion() < 6)) {
                            counter = 0;
                        }

                        if (counter == Integer.MIN_VALUE) {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }

                        try {
                            decrypted = PeigCore2.decryptSecured(key, hashData, state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), state.localFactors().get(index).getFactorId().getBytes());
                        } catch (Exception e) {
                            decrypted = CryptoHelper.randomBytes(state.config.getKeyBits() / 8);
                        }
                    }

                } else {
                    byte[] key = state.findKey(index, authContext.getUserId());
                    if (key == null) {
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }

                    counter = state.getCounter(index, authContext.getUserId());

                    if ((session.getSession().getMajorVersion() < 6 && session.getSession().getMinorVersion() == 0)
                            || (session.getSession().getMajorVersion() == 0 && session.getSession().getMinorVersion() < 6)) {
                        counter = 0;
                    }

                    if (counter == Integer.MIN_VALUE) {
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }

                    try {
                        decrypted = PeigCore2.decryptSecured(key, hashData, state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), state.localFactors().get(index).getFactorId().getBytes());
                    } catch (Exception e) {
                        decrypted = CryptoHelper.randomBytes(state.config.getKeyBits() / 8);
                    }
                }

                // The secret and counter are stored in the session under the effective vector
                // item, which may have been switched to personal above.
                CoreCall.storeSecret(session, vectorItem, decrypted, counter);
                session.getReplicaSender().clearQueue();

                // With a batch pending, the factor manager finishes the verification and its code
                // is returned; otherwise, when pass is set, records with a loaded sync key are
                // re-encrypted under it and given the max pending id as sync reference id.
                if (state.factorManager.isBatchPending()) {
                    return state.factorManager.submitVerification(authContext, session, index, counter, verify, decrypted);
                } else if (pass == true) {
                    if (vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR && hasPersonalSync) {
                        byte[] temp = PeigCore2.encryptSecured(personalSyncKey, hashData, state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), state.localFactors().get(index).getFactorId().getBytes());
                        state.localFactors().get(index).findRecord(authContext.getUserId(), vectorItem).setReferenceAuthValue(temp);
                        state.localFactors().get(index).findRecord(authContext.getUserId(), vectorItem).setSyncReferenceId(maxId(pendingPersonalIds));
                    }
                    if (vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR && hasComfortSync) {
                        byte[] temp = PeigCore2.encryptSecured(comfortSyncKey, hashData, state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), state.localFactors().get(index).getFactorId().getBytes());
                        state.localFactors().get(index).findRecord(authContext.getUserId(), vectorItem).setReferenceAuthValue(temp);
                        state.localFactors().get(index).findRecord(authContext.getUserId(), vectorItem).setSyncReferenceId(maxId(pendingComfortIds));
                    }
                }
                // PEIG_RC_UNKNOWN signals that the secret was stored; authenticate turns it into
                // OK.
                return ReturnCode.PEIG_RC_UNKNOWN;
            } else {
                return verify.getResult();
            }
        } else {
            // An out-of-range index gives ALF only when both major and minor are below 8, e.g.
            // 7.3; 8.0 or 3.9 reach the exception.
            if (session.getSession().getMajorVersion() < 8 && session.getSession().getMinorVersion() < 8) {
                return ReturnCode.PEIG_RC_ALF;
            } else {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }
    }

    /**
     * Re-encrypts the records of the primary factor with a newly acquired factor.
     */
    public final ReturnCode syncFromLocal() throws Exception {
        // prepareSync and finishSync bracket the replication; the NTD return for a missing primary
        // factor leaves before finishSync.
        state.prepareSync();
        ReturnCode retval;
        LocalFactor factor = findPrimaryFactor();
        VerifyResult result;
        // Describes the existing primary factor as not new so that replicateFactor re-encrypts its
        // records with the data of the pending factor.
        if (factor != null) {
            result = new VerifyResult();
            result.setNewFactor(false);
            result.setFactorId(factor.getFactorId());
            result.setTechnology(factor.getTechnology());
            result.setDisplayName(factor.getDisplayName());
            retval = replicateFactor(result);
            // Removes the first auth context found for any stored factor id and stops; the loop
            // result does not affect the return code.
            for (char[] id : state.getFactorIds()) {
                AuthContext authContext2 = state.findAuthContext(id);
                if (authContext2 != null) {
                    state.removeContext(authContext2);
                    break;
                }
            }
        } else {
            return ReturnCode.PEIG_RC_NTD;
        }
        state.finishSync();
        return retval;
    }

    public final ReturnCode checkPendingFactors() throws Exception {
        return state.factorManager.processPending(true, null);
    }

    /**
     * Requests the init references of the personal factor.
     */
    public final synchronized void sendInitRequest(PeigSession2 session) throws Exception {
        // Builds one PEIG management message asking for the personal factor init references.
        List<MessageParameters> list = new ArrayList<MessageParameters>();

        MessageParameters ephemeralMsg = new MessageParameters();
        ephemeralMsg.setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
        ephemeralMsg.setOperation(OperationType2.POM_EXECUTE_PERSONAL_FACTOR_INIT);

        list.add(ephemeralMsg);
        // A separate connection object from the com.dralenia.peig package is built from the
        // session's last revision, crypto provider and transport; the time-bound clock is cleared
        // before connecting and set again from the session afterwards.
        com.dralenia.peig.PeigCore peigInstance = new com.dralenia.peig.PeigCore(session.getLastRevision(), session.getSession().getCryptoProvider(), session.getSession().getTransport());
        if (session.getContext().isTimeBound() == true) {
            peigInstance.getFlowState().getContext().clearTime();
        }

        try {
            peigInstance.connect(peigInstance.getFlowState(), session.getContext().getAccessKey(), session.getContext().getDeviceId(), list, 1, false, false);
            peigInstance.getFlowState().getContext().setTime(session.getContext().getCurrentTime());
            // The pending info from the exchange is handed to the flow state's core to store
            // personal records for the returned reference ids.
            peigInstance.getFlowState().getContext().getPeigCore().applyInitFactors(peigInstance.getFlowState().getPendingInfo(), peigInstance.getFlowState());
        } catch (Exception e) {
            // The secondary communication error is matched by its exact message text and ends the
            // call quietly; any other exception is rethrown.
            if (("PEIG Core - secondary communication error ").equals(e.getMessage())) {
                return;
            } else {
                throw e;
            }
        }
    }

    /**
     * Ready means not disabled, a non-null factor list, a primary index other than
     * Integer.MIN_VALUE and at least one local factor.
     */
    public final boolean isReady() {
        if (state.isDisabled()) {
            return false;
        }

        List<LocalFactor> factors = state.localFactors();
        if (factors == null) {
            return false;
        }

        int index = state.getPrimaryIndex();
        if (index == Integer.MIN_VALUE) {
            return false;
        }
        if (state.localFactors().isEmpty()) {
            return false;
        }

        factors = state.localFactors();
        if (factors != null) {
            if (factors.isEmpty() == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the synchronization references of the local factors from the responses.
     */
    public final void loadSyncReferences(PeigSession2 session) {
        // Scans only responses that carry an AIM reference, so init reference ids are picked up
        // only from those same messages.
        List<MessageParameters> list = session.getResponses();
        for (MessageParameters msg : list) {
            if (msg.hasParameter(PompParameter.POMP_SYNC_LF_AIM_REFERENCE) == true) {
                List<SyncBuffer> refs = msg.getParameters();
                for (SyncBuffer ref : refs) {
                    if (ref.getPompType() == PompParameter.POMP_SYNC_LF_AIM_REFERENCE) {
                        // AIM buffers copy their byte value as the sync key for the vector item
                        // named by their label; labels other than personal and comfort are
                        // ignored.
                        byte[] temp = ByteUtils.copyBytes(ref.getBpsv());
                        AuthVectorItem vector = AuthVectorItem.fromLabel(new String(ref.getChpv()));
                        if (vector == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                            hasPersonalSync = true;
                            personalSyncKey = temp;
                        }
                        if (vector == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                            hasComfortSync = true;
                            comfortSyncKey = temp;
                        }
                    }

                    if (ref.getPompType() == PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID) {
                        AuthVectorItem vector = AuthVectorItem.fromLabel(new String(ref.getChpv()));
                        // Init ids are parsed as decimal text and appended without duplicate
                        // checks; a non-numeric value throws NumberFormatException and stops the
                        // scan.
                        int id = Integer.parseInt(new String(ref.getChpsv()));
                        if (vector == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                            pendingPersonalIds.add(id);
                        }
                        if (vector == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                            pendingComfortIds.add(id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks whether the user already has a usable record for the given factor type.
     */
    public final boolean canUseFactor(AuthContext authContext, AuthVectorItem vectorItem, PeigSession2 session) throws Exception {
        // Integer.MIN_VALUE means no factor is assigned to this vector item for the user, so
        // nothing can be used.
        ItemInfo info = state.findItemByType(vectorItem, authContext.getUserId());

        if (info.getValue() == Integer.MIN_VALUE) {
            return false;
        } else {
            List<LocalFactorRecord> sets = state.localFactors().get(info.getValue()).getSpRecords();
            // The first record of the user with a reference value decides personal requests: its
            // id in personalFactorIds gives true. A missing id throws unless the replica type is
            // one of the four listed or the session is completed; in that case recovery is marked
            // pending and false is returned.
            for (LocalFactorRecord sp : sets) {
                if (ByteUtils.charsEqual(sp.getSpId(), authContext.getUserId()) == true) {
                    if (sp.getReferenceAuthValue() != null) {
                        if (personalFactorIds.isEmpty() == false && vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                            if (containsId(personalFactorIds, sp.getReferenceId()) == true) {
                                return true;
                            }

                            if (session.getReplicaSender().getReplicaInfo().getReplicaType() != PompParameter.POMP_PRIMARY_REPLICA
                                    && session.getReplicaSender().getReplicaInfo().getReplicaType() != PompParameter.POMP_SECONDARY_REPLICA
                                    && session.getReplicaSender().getReplicaInfo().getReplicaType() != PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
                                    && session.getReplicaSender().getReplicaInfo().getReplicaType() != PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA
                                    && session.getSession().isCompleted() == false) {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            } else {
                                state.getRecoveryHandler().markPending(authContext.getUserId());
                                return false;
                            }
                        }
                    }
                }
            }

            // Comfort is usable when the personal factor's alternative is the comfort index and
            // that factor links back to the primary index. Otherwise the user's personal record
            // must carry the newest personal id, e.g. ids [2, 9] accept id 9 and reject 2.
            if (vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                int index1 = state.getPersonalLocalFactor().getAlternativeLf();
                int index2 = state.getComfortIndex();
                if (index1 == index2 && state.localFactors().get(index1).getAlternativeLf() == state.getPrimaryIndex()) {
                    return true;
                } else {
                    List<LocalFactorRecord> sets2 = state.localFactors().get(state.findItemByType(AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, authContext.getUserId()).getValue()).getSpRecords();
                    for (LocalFactorRecord sp : sets2) {
                        if (ByteUtils.charsEqual(sp.getSpId(), authContext.getUserId()) == true) {
                            if (sp.getReferenceAuthValue() != null) {
                                if (personalFactorIds.isEmpty() == false) {
                                    if (sp.getReferenceId() == maxId(personalFactorIds)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Verifies or enrolls the factor for authenticate and leaves the outcome in status: OK for a
     * newly hashed factor, NAU when nothing can be enrolled, LLF when locked, or the verification
     * and storage result for an existing factor. The returned result carries the factor id, state,
     * technology and, on most paths, the data authenticate encrypts.
     */
    private synchronized VerifyResult prepareFactor(PeigSession2 session, AuthContext authContext, AuthVectorItem vectorItem) throws Exception
    {

        // Without a non-replica factor the pending verification becomes a new factor under a
        // freshly generated UUID; with one, only its id is taken and verification follows below.
        LocalFactor factor = findPrimaryFactor();
        VerifyResult result = null;
        if (factor == null) {
            String delegate = CryptoHelper.generateUuid();
            result = state.getPendingVerify();
            if (result != null) {
                result.setNewFactor(true);
                result.setFactorId(delegate);
            }
        } else {
            result = new VerifyResult();
            result.setFactorId(factor.getFactorId());
            result.setNewFactor(false);
        }

        if (result == null) {
            result = new VerifyResult();
            status = ReturnCode.PEIG_RC_NAU;
            result.setResult(ReturnCode.PEIG_RC_NAU);
            return result;
        }

        if (result.getResult() == ReturnCode.PEIG_RC_NAU) {
            status = ReturnCode.PEIG_RC_NAU;
            result.setResult(ReturnCode.PEIG_RC_NAU);
            return result;
        }

        // New factor data is hashed with the configured algorithm before it is used as an
        // encryption key; a null hash ends as NAU.
        if (result.isNewFactor()) {
            byte[] data = CryptoHelper.hashBytes(result.getData(), state.config.getHashAlgorithm());
            if (data == null) {
                status = ReturnCode.PEIG_RC_NAU;
                result.setResult(ReturnCode.PEIG_RC_NAU);
                return result;
            }
            result.setData(data);
            status = ReturnCode.PEIG_RC_OK;
        } else {
            int index = state.indexOf(result.getFactorId());
            // Lock check with pass true; when locked, the effective name is recorded as locked, an
            // LLF record with its counter is sent and LLF is returned.
            if (checkFactorLock(authContext, index, true) != false) {
                state.setLocked(session.getEffectiveName(), index);
                sendLlfStatus(authContext, session, vectorItem, state.getCounter(index, session.getEffectiveName()));
                status = ReturnCode.PEIG_RC_LLF;
                return result;
            }

            VerifyResult verify = null;

            byte[] data;
            switch (vectorItem) {
                case AUTH_VECTOR_ITEM_PERSONAL_FACTOR:

                case AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR:

                case AUTH_VECTOR_ITEM_OLD_PERSONAL_FACTOR:

                case AUTH_VECTOR_ITEM_REPLICA_PERSONAL_FACTOR:

                case AUTH_VECTOR_ITEM_REPLICA_SOCKET_PERSONAL_FACTOR:
                    // All personal vector item variants verify for personal use. If the factor
                    // manager has no result, the stored factor result is used instead, forced to
                    // the personal state and id, and its data is hashed and cached at the factor's
                    // index; data from verifyFactorForUse is used unhashed.
                    verify = state.factorManager.verifyFactorForUse(PompParameter.POMP_USE_PERSONAL_FACTOR, state.findSlot(index, session.getEffectiveName()));
                    if (verify == null) {
                        verify = state.findFactorResult(state.localFactors().get(index), index);
                        if (verify != null) {
                            verify.setState(CoreCall.FactorKind.PERSONAL_FACTOR);
                            verify.setFactorId(state.getPersonalLocalFactor().getFactorId());
                            verify.setNewFactor(false);
                            if (verify.getResult() == ReturnCode.PEIG_RC_OK) {
                                data = CryptoHelper.hashBytes(verify.getData(), state.config.getHashAlgorithm());
                                verify.setData(data);
                                index = state.indexOf(result.getFactorId());
                                state.factorCaches().get(index).storeValue(data, verify.getTechnology(), verify.getState());
                            } else {
                                status = verify.getResult();
                                return result;
                            }
                        } else {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                    } else {
                        data = verify.getData();
                    }
                    break;
                case AUTH_VECTOR_ITEM_COMFORT_FACTOR:

                case AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR:

                case AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR:

                case AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR:

                case AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR:
                    // The factor manager chooses whether a comfort request is first verified as a
                    // personal or a comfort use.
                    if (state.factorManager.isPersonalFirst()) {
                        verify = state.factorManager.verifyFactorForUse(PompParameter.POMP_USE_PERSONAL_FACTOR, state.findSlot(index, session.getEffectiveName()));
                    } else {
                        verify = state.factorManager.verifyFactorForUse(PompParameter.POMP_USE_COMFORT_FACTOR, state.findSlot(index, session.getEffectiveName()));
                    }

                    if (verify == null) {
                        // Fallback: with a comfort index set, the comfort and primary pair
                        // supplies the result; otherwise the factor's stored result does.
                        if (state.getComfortIndex() != Integer.MIN_VALUE) {
                            state.getComfortLocalFactor();
                            state.getPersonalLocalFactor();
                            verify = state.findVerifyResult(state.getComfortIndex(), state.getPrimaryIndex());
                        } else {
                            verify = state.findFactorResult(state.localFactors().get(index), index);
                        }

                        if (verify != null) {
                            // A picture keyboard result is treated as the personal factor and
                            // resets the factor manager's round; any other technology is labelled
                            // comfort under the comfort factor's id.
                            if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
                                verify.setState(CoreCall.FactorKind.PERSONAL_FACTOR);
                                verify.setFactorId(state.getPersonalLocalFactor().getFactorId());
                                verify.setNewFactor(false);
                                state.factorManager.resetRound();
                            } else {
                                verify.setState(CoreCall.FactorKind.COMFORT_FACTOR);
                                verify.setFactorId(state.getComfortLocalFactor().getFactorId());
                                verify.setNewFactor(false);
                            }

                            if (verify.getResult() == ReturnCode.PEIG_RC_OK) {
                                data = CryptoHelper.hashBytes(verify.getData(), state.config.getHashAlgorithm());
                                verify.setData(data);
                                int cacheIndex = state.indexOf(verify.getFactorId());
                                state.factorCaches().get(cacheIndex).storeValue(data, verify.getTechnology(), verify.getState());
                                // Verified biometric results with a pending replica index set the
                                // replica cache technology and reset the comfort factor's
                                // throttle; any biometric result adds the inherent category.
                                if (verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID || verify.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {
                                    if (state.getPendingReplicaIndex() != Integer.MIN_VALUE) {
                                        if (verify.isVerified()) {
                                            state.getReplicaCache().setTechnology(verify.getTechnology());
                                            state.throttles().get(state.getComfortIndex()).reset();
                                        }
                                    }

                                    session.getOrCreateMessage().addCategory(PompParameter.POMP_LF_CATEGORY_INHERENT);
                                }
                            } else {
                                status = verify.getResult();
                                return result;
                            }
                        } else {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                    } else {
                        data = verify.getData();
                    }
                    break;
                default:
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            result.setTechnology(verify.getTechnology());
            result.setState(verify.getState());
            result.setFactorId(verify.getFactorId());
            result.setDisplayName(verify.getDisplayName());
            // Non-biometric comfort results go to storeComfortFactor. Biometric comfort results
            // become OK or KO by their verified flag and carry no data. Personal results are
            // applied through applyFactorData.
            if (verify.getState() == CoreCall.FactorKind.COMFORT_FACTOR) {
                if (verify.getTechnology() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID && verify.getTechnology() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {
                    status = storeComfortFactor(session, index, verify);
                    result.setData(data);
                } else {
                    if (verify.isVerified()) {
                        status = ReturnCode.PEIG_RC_OK;
                    } else {
                        status = ReturnCode.PEIG_RC_KO;
                    }
                    result.setVerified(verify.isVerified());
                }
            } else {
                status = state.factorManager.applyFactorData(data, index, null, session, session);

                result.setData(data);
            }
        }

        return result;
    }

    /**
     * Checks whether the local factor at the given index is locked for the user.
     */
    public final boolean checkFactorLock(AuthContext authContext, int index, boolean pass) {
        // No primary factor means nothing can be locked.
        if (state.getPrimaryIndex() == Integer.MIN_VALUE) {
            return false;
        }

        // Assumes index is valid for both the cache and the factor list; an unlocked cache skips
        // the throttle check.
        LocalFactorCache cache = state.factorCaches().get(index);
        if (cache.isUnlocked()) {
            return false;
        }

        // The first record of the user decides through its throttle; without one, a fresh throttle
        // built from the factor and auth context is asked instead.
        for (int i = 0; i < state.localFactors().get(index).getSpRecords().size(); i++) {
            if (ByteUtils.charsEqual(state.localFactors().get(index).getRecord(i).getSpId(), authContext.getUserId()) == true) {
                return state.localFactors().get(index).getRecord(i).getThrottle().isLocked(state.lockService, state.localFactors().get(index), state.getCurrentSession().getEffectiveName(), state.getDeviceId(), pass);
            }
        }

        ThrottleState throttle = CoreCall.createThrottle(state.localFactors().get(index), authContext);
        return throttle.isLocked(state.lockService, state.localFactors().get(index), state.getCurrentSession().getEffectiveName(), state.getDeviceId(), pass);
    }

    /**
     * Adds an LLF status record to the session.
     */
    public static void sendLlfStatus(AuthContext authContext, PeigSession2 session, AuthVectorItem vectorItem, int value) throws Exception {
        AuthVectorRecord record = new AuthVectorRecord();
        record.setVectorItem(vectorItem);
        // The LLF label is encoded in the auth context's charset, and the counter tells the peer
        // the current failure count value.
        record.setStatus(ReturnCode.PEIG_RC_LLF.getLabel().getBytes(authContext.getEncodingSettings().getCharset()));
        record.setCounter(value);
        session.addVectorRecord(record);
    }

    /**
     * Applies the comfort data without a message. On success it turns the session message into a
     * create-comfort-reference request and remembers the factor index and verification for
     * applyPendingComfort; on failure it reports KO.
     */
    private ReturnCode storeComfortFactor(PeigSession2 session, int index, VerifyResult verify) throws Exception {
        byte[] data = verify.getData();
        if (state.factorManager.applyFactorData(data, index, null, session, null) != ReturnCode.PEIG_RC_OK) {
            return ReturnCode.PEIG_RC_KO;
        } else {
            session.getOrCreateMessage().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            session.getOrCreateMessage().setOperation(OperationType2.POM_CREATE_COMFORT_FACTOR_REFERENCE);
            pendingComfortIndex = index;
            pendingComfortFactor = verify;
            hasPendingComfort = true;
            return ReturnCode.PEIG_RC_OK;
        }
    }

    /**
     * Stores the comfort factor record once the server returned its reference id.
     */
    public final void applyPendingComfort(AuthContext authContext, PeigSession2 session) throws Exception {
        if (hasPendingComfort == false) {
            return;
        }
        // Reads the label and reference id from the first response; the raw value is parsed as a
        // decimal number and throws NumberFormatException otherwise.
        if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)) {
            AuthVectorItem vectorItem = AuthVectorItem.fromLabel(session.getFirstResponse().getStringValue(PompParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID));

            int refId = Integer.parseInt(new String(session.getFirstResponse().getRawValue(PompParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)));
            if (vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                // Object name and operation type come from the user's personal record on the
                // pending factor's alternative factor, while the new comfort record is added to
                // the pending factor itself.
                int index = state.localFactors().get(pendingComfortIndex).getAlternativeLf();
                LocalFactorRecord replicaRecord = new LocalFactorRecord();
                replicaRecord.setObjectName(state.localFactors().get(index).findRecord(authContext.getUserId(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getObjectName());
                replicaRecord.setOperationType(state.localFactors().get(index).findRecord(authContext.getUserId(), AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getOperationType());

                replicaRecord.setVectorItem(AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR);
                replicaRecord.setTechnology(pendingComfortFactor.getTechnology());
                // The profile is the one found for the VERIFY_LF management operation; its derived
                // key is encrypted under the pending data with the pending factor's id.
                int keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_VERIFY_LF, authContext);
                ProfileSettings profile = authContext.getProfile(keyIndex);
                byte[] data = PeigCore2.encryptSecured(PeigCore2.computeLocalFactor(session.getKeyBytes(), profile.getKeyInput(), profile.getKeyContext(), state.config.getKeyBits()),
                        pendingComfortFactor.getData(), state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), state.localFactors().get(pendingComfortIndex).getFactorId().getBytes());
                replicaRecord.setReferenceAuthValue(data);
                replicaRecord.setReferenceId(refId);
                replicaRecord.setSpId(authContext.getUserId());
                replicaRecord.setProviderName(profile.getProviderName());
                replicaRecord.setProviderParams(profile.getProviderParams());
                replicaRecord.setThrottle(CoreCall.createThrottle(state.localFactors().get(pendingComfortIndex), authContext));
                state.localFactors().get(pendingComfortIndex).addRecord(replicaRecord, false);
            }
        }
    }

    /**
     * Stores the personal factor records for the init references returned by the server.
     */
    private synchronized void applyInitFactors(AuthContext authContext, PeigSession2 session) throws Exception {
        // Uses the profile for the INIT management operation and the shared cache's value and
        // technology, which authenticate stores in time-bound mode.
        int index = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, authContext);

        int sourceIndex = state.getPrimaryIndex();
        LocalFactorCache cache = state.getCache();

        for (MessageParameters msg : session.getResponses()) {
            if (msg.hasParameter(PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID) == true) {
                AuthVectorItem vectorItem = AuthVectorItem.fromLabel(msg.getStringValue(PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));

                // Each response with an init reference id is read; only personal labels create a
                // record, and non-numeric ids throw NumberFormatException.
                int refId = Integer.parseInt(new String(msg.getRawValue(PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)));
                if (vectorItem == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                    LocalFactorRecord record = new LocalFactorRecord();
                    record.setObjectName(authContext.getSlot(index).getObjectName());
                    ProfileSettings profile = authContext.getProfile(index);

                    record.setOperationType(profile.getOperationType());
                    record.setVectorItem(vectorItem);
                    record.setTechnology(cache.getTechnology());
                    byte[] data = PeigCore2.encryptSecured(PeigCore2.computeLocalFactor(session.getKeyBytes(), profile.getKeyInput(), profile.getKeyContext(), state.config.getKeyBits()),
                            cache.getValue(), state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(), state.config.getIterationCount(), state.localFactors().get(sourceIndex).getFactorId().getBytes());
                    record.setReferenceAuthValue(data);
                    record.setReferenceId(refId);
                    record.setSpId(authContext.getUserId());
                    record.setProviderName(profile.getProviderName());
                    record.setProviderParams(profile.getProviderParams());
                    record.setThrottle(CoreCall.createThrottle(state.localFactors().get(sourceIndex), authContext));
                    record.setTimestamp(state.getCurrentTime());

                    // The record is added to the primary factor and its position is taken as the
                    // last entry of the record list, which is dispatched with POMP_NONE.
                    state.localFactors().get(sourceIndex).addRecord(record, false);
                    int recordIndex = state.localFactors().get(sourceIndex).getSpRecords().size() - 1;

                    ItemInfo info = new ItemInfo();
                    info.setItemType(vectorItem);
                    info.setValue(sourceIndex);
                    info.setPompState(PompParameter.POMP_USE_PERSONAL_FACTOR);

                    info.setOtherValue(recordIndex);
                    info.setResult(status);

                    state.dispatcher.dispatch(sourceIndex, recordIndex, info, session, PompParameter.POMP_NONE);
                }
            }
        }
    }

    /**
     * Returns the first local factor that is not a replica factor.
     */
    public final LocalFactor findPrimaryFactor() {
        // Returns the first factor whose technology is not replica, e.g. [REPLICA, NFC] gives the
        // NFC factor; an empty or replica-only list gives null.
        if (state.localFactors().isEmpty() == false) {
            for (int i = 0; i < state.localFactors().size(); i++) {
                if (state.localFactors().get(i).getTechnology() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
                    return state.localFactors().get(i);
                }
            }
        }
        return null;
    }

    /**
     * Moves the records of the factor named by verify from the data of its current factor to a
     * newly acquired one: the current factor is verified, the pending verification supplies the
     * new data, and every stored reference is decrypted with the old data and encrypted with the
     * hashed new data.
     */
    private synchronized ReturnCode replicateFactor(VerifyResult verify) throws Exception {
        int index = state.indexOf(verify.getFactorId());
        // A busy state returns LLF before the factor manager's round is started.
        if (state.isBusy()) {
            return ReturnCode.PEIG_RC_LLF;
        }

        state.factorManager.beginRound();
        state.resetPendingState();
        VerifyResult result = state.factorManager.verifyFactor(index, state.findSlotByIndex(index));
        if (result.getResult() != ReturnCode.PEIG_RC_OK) {
            return result.getResult();
        }

        byte[] dataIn = result.getData();
        // applyFactorData failure is reported as WLF, and a missing or failed pending verification
        // or hash as NAU; in these cases no record is touched.
        ReturnCode action = state.factorManager.applyFactorData(dataIn, index, null, null, null);
        if (action != ReturnCode.PEIG_RC_OK) {
            return ReturnCode.PEIG_RC_WLF;
        }

        String delegate = verify.getFactorId();
        result = state.getPendingVerify();
        if (result != null) {
            result.setNewFactor(true);
            result.setFactorId(delegate);
        }

        if (result == null || result.getResult() != ReturnCode.PEIG_RC_OK) {
            return ReturnCode.PEIG_RC_NAU;
        }

        // Only the new data is hashed here; the old data is used as verifyFactor returned it.
        byte[] dataOut = CryptoHelper.hashBytes(result.getData(), state.config.getHashAlgorithm());
        if (dataOut == null || result.getResult() != ReturnCode.PEIG_RC_OK) {
            return ReturnCode.PEIG_RC_NAU;
        }

        // The factor metadata is switched before re-encryption, so a decryption failure returns
        // ERR after the metadata and any earlier records have already been rewritten.
        state.localFactors().get(index).setTechnology(result.getTechnology());
        state.localFactors().get(index).setDisplayName(result.getDisplayName());
        state.localFactors().get(index).setInternalId(result.getInternalId());

        // re-encrypt every record from the old factor data to the new one
        for (LocalFactorRecord record : state.localFactors().get(index).getSpRecords()) {
            byte[] oldEncryptedData = record.getReferenceAuthValue();
            // Placeholder records with no reference value are skipped.
            if (oldEncryptedData == null) {
                continue;
            }
            byte[] decryptedData = null;

            try {
                decryptedData = PeigCore2.decryptSecured(oldEncryptedData, dataIn, state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(),
                        state.config.getIterationCount(), state.localFactors().get(index).getFactorId().getBytes());
            } catch (Exception e) {
                return ReturnCode.PEIG_RC_ERR;
            }
            byte[] outputData = PeigCore2.encryptSecured(decryptedData, dataOut, state.config.getCipherAlgorithm(), state.config.getCipherMode(), state.config.getKeyBits(),
                    state.config.getIterationCount(), state.localFactors().get(index).getFactorId().getBytes());

            record.setReferenceAuthValue(ByteUtils.copyBytes(outputData));
        }

        ReturnCode retval = state.dispatcher.dispatchIndex(index);
        // NTD from the dispatcher counts as success.
        if (retval == ReturnCode.PEIG_RC_NTD) {
            retval = ReturnCode.PEIG_RC_OK;
        }

        return retval;
    }

    /**
     * Creates or renews the replica factor record of the user.
     */
    public final synchronized void initReplicaFactor(AuthContext authContext, PeigSession2 session, boolean sync) throws Exception {
        // Integer.MAX_VALUE from findKeyIndex means no INIT profile exists, so a management
        // profile is added; inside this block the local name state refers to the new SyncState,
        // not the field.
        if (PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, authContext) == Integer.MAX_VALUE) {
            SyncState state = new SyncState();
            ProfileSettings state2 = new ProfileSettings();
            state2.setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            authContext.addState(state, state2);
        }

        int refId = Integer.MIN_VALUE;

        // Integer.MIN_VALUE marks that the first response carried no replica init reference id; a
        // present value is parsed as decimal and throws NumberFormatException otherwise.
        if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_RF_INIT_REFERENCE_ID)) {
            refId = Integer.valueOf(session.getFirstResponse().getStringValue(PompParameter.POMP_SYNC_RF_INIT_REFERENCE_ID));
        }

        // An already authorized user outside sync mode only triggers a REDUNDANT_BASIC dispatch
        // and adds no record. Results other than OK or KO throw, and a returned id that
        // hasUnboundEntry flags also throws.
        if (hasAuthorizedFactor(authContext.getUserId()) == true && sync == false) {
            state.getRecoveryHandler().setSyncFlag(true);

            ReturnCode retcode = state.dispatcher.dispatchWithRight(new ArrayList<Object>(), session, AccessRight.REDUNDANT_BASIC);
            if (retcode != ReturnCode.PEIG_RC_OK && retcode != ReturnCode.PEIG_RC_KO) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_RF_INIT_REFERENCE_ID)) {
                if (hasUnboundEntry(authContext, refId) == true) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }

            return;
        } else if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_RF_INIT_REFERENCE_ID) == false && sync == false) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The first replica factor is created with one record and its own cache appended at the
        // same time, keeping factor and cache positions aligned; a missing reference id throws
        // before anything is added.
        if (hasReplica() == false) {
            LocalFactor factor = new LocalFactor();
            factor.setTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA);
            LocalFactorRecord record = new LocalFactorRecord();
            record.setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);

            record.setVectorItem(AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
            record.setTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA);
            record.setReferenceAuthValue(PeigCore2.computeReplicaFactor(session.getKeyBytes(), authContext.getEncodingSettings().getAlgorithm(), authContext.getEncodingSettings().getCharset(), 128));
            if (refId == Integer.MIN_VALUE) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            } else {
                record.setReferenceId(refId);
            }
            record.setSpId(session.getName());
            if (state.isTimeBound() == true) {
                record.setTimestamp(state.getCurrentTime());
            }
            factor.addRecord(record, false);
            state.localFactors().add(factor);
            LocalFactorCache replicaCache = new LocalFactorCache();
            replicaCache.setTechnology(factor.getTechnology());
            state.factorCaches().add(replicaCache);
        } else {
            LocalFactorRecord record = new LocalFactorRecord();

            record.setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            record.setVectorItem(AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
            record.setTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA);
            record.setReferenceAuthValue(PeigCore2.computeReplicaFactor(session.getKeyBytes(), authContext.getEncodingSettings().getAlgorithm(), authContext.getEncodingSettings().getCharset(), state.config.getKeyBits()));
            // When renewing without a reference id, a sync call for an already authorized user
            // returns quietly and anything else throws.
            if (refId == Integer.MIN_VALUE) {
                if (sync == true && hasAuthorizedFactor(authContext.getUserId()) == true) {
                    return;
                } else {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            } else {
                record.setReferenceId(refId);
            }

            record.setSpId(session.getName());
            if (state.isTimeBound() == true) {
                record.setTimestamp(state.getCurrentTime());
            }
            int index = state.findReplicaIndex();
            // Sync mode adds the record with the flag set and notes the session name in the sync
            // tracker.
            if (sync == true) {
                state.localFactors().get(index).addRecord(record, true);
                state.syncTracker.recordSync(session.getName());
            } else {
                state.localFactors().get(index).addRecord(record, false);
            }

            // a pending reference id becomes the previous one
            int recordIndex = state.localFactors().get(index).indexOfRecord(authContext.getUserId(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
            // Integer.MIN_VALUE means no replica record for the user; when the record has a
            // pending id, the session is marked resynchronized first.
            if (recordIndex != Integer.MIN_VALUE) {
                if (state.localFactors().get(index).getSpRecords().get(recordIndex).getPendingReferenceId() != Integer.MIN_VALUE) {
                    session.markResynchronized();
                    state.localFactors().get(index).getSpRecords().get(recordIndex).setPreviousReferenceId(state.localFactors().get(index).getSpRecords().get(recordIndex).getPendingReferenceId());
                    state.localFactors().get(index).getSpRecords().get(recordIndex).setPendingReferenceId(Integer.MIN_VALUE);
                }
            }
        }

        List<MessageParameters> list = new ArrayList<MessageParameters>();
        List<Object[]> errors;
        // Sync mode sends the reinit operation and other calls the new-replica operation, both
        // with an empty list; the returned errors decide recovery.
        if (sync == true) {
            errors = state.dispatcher.dispatchOperation(list, authContext.getUserId(), session, OperationType2.POM_SYNCHRONIZE_REINIT_RF, false);
        } else {
            errors = state.dispatcher.dispatchOperation(list, authContext.getUserId(), session, OperationType2.POM_SYNCHRONIZE_NEW_RF, false);
        }

        // Clears the session's sync need and flags the records as changed.
        session.setSyncRequired(false);
        state.recordsChanged = true;

        // Errors go to the recovery handler with the context and sync flag. A KO from the
        // REDUNDANT_BASIC dispatch then sets RSF on the session and marks the user failed.
        if (errors.isEmpty() == false) {
            state.getRecoveryHandler().setAuthContext(authContext);
            state.getRecoveryHandler().setErrors(errors);
            state.getRecoveryHandler().setSyncFlag(true);
            if (state.dispatcher.dispatchWithRight(new ArrayList<Object>(), session, AccessRight.REDUNDANT_BASIC) == ReturnCode.PEIG_RC_KO) {
                session.setResult(ReturnCode.PEIG_RC_RSF);
                state.getRecoveryHandler().markFailed(authContext.getUserId());
            }
        }
    }

    /**
     * Checks if the replica factor already exists.
     */
    public final boolean hasReplica() {
        // findReplicaIndex returns Integer.MIN_VALUE when no replica factor exists.
        int index = state.findReplicaIndex();
        if (index != Integer.MIN_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the replica factor has a record with a reference for the given user.
     */
    public final synchronized boolean hasAuthorizedFactor(char[] id) {
        int index = state.findReplicaIndex();
        if (index == Integer.MIN_VALUE) {
            return false;
        }
        if (state.localFactors().get(index).getSpRecords().isEmpty()) {
            return false;
        }

        // A user record counts only with both a reference id and a reference value, so null-valued
        // records do not authorize.
        for (LocalFactorRecord sp : state.localFactors().get(index).getSpRecords()) {
            if (ByteUtils.charsEqual(sp.getSpId(), id) == true) {
                if (sp.getReferenceId() != Integer.MIN_VALUE) {
                    if (sp.getReferenceAuthValue() != null) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks the user's replica records in order and returns at the first decisive one. A pending
     * id with no reference id, or a pending or previous id equal to refId, gives false; a record
     * with id and value gives true. For example pending 5, previous 4, id 3 with value: refId 6
     * gives true, refId 5 gives false.
     */
    private boolean hasUnboundEntry(AuthContext authContext, int refId) {
        int index = state.findReplicaIndex();
        if (index == Integer.MIN_VALUE) {
            return false;
        }
        if (state.localFactors().get(index).getSpRecords().isEmpty()) {
            return false;
        }

        for (LocalFactorRecord sp : state.localFactors().get(index).getSpRecords()) {
            if (ByteUtils.charsEqual(sp.getSpId(), authContext.getUserId()) == true) {
                if (sp.getPendingReferenceId() != Integer.MIN_VALUE) {
                    if (sp.getReferenceId() == Integer.MIN_VALUE) {
                        return false;
                    }
                }
                if (sp.getPendingReferenceId() == refId) {
                    return false;
                }
                if (sp.getPreviousReferenceId() == refId) {
                    return false;
                }
                if (sp.getReferenceId() != Integer.MIN_VALUE) {
                    if (sp.getReferenceAuthValue() != null) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Sets the data of the user's records in the replica factor.
     */
    public final void updateFactorData(char[] id, byte[] encData, boolean syncMode) {
        int index = state.findReplicaIndex();
        if (index == Integer.MIN_VALUE) {
            return;
        }
        if (state.localFactors().get(index).getSpRecords().isEmpty()) {
            return;
        }

        // Walks the records from last to first and sets the data of every record owned by the
        // given id; without a replica factor or records nothing changes.
        for (int i = state.localFactors().get(index).getSpRecords().size() - 1; i >= 0; i--) {
            if (ByteUtils.charsEqual(state.localFactors().get(index).getSpRecords().get(i).getSpId(), id) == true) {
                state.localFactors().get(index).setRecordData(i, encData, syncMode);
            }
        }
    }

    /**
     * Clears the data of all records in the replica factor.
     */
    public final void clearFactorData() {
        int index = state.findReplicaIndex();
        if (index == Integer.MIN_VALUE) {
            return;
        }
        if (state.localFactors().get(index).getSpRecords().isEmpty()) {
            return;
        }

        // Sets the data of every replica record to null with syncMode false.
        for (int i = state.localFactors().get(index).getSpRecords().size() - 1; i >= 0; i--) {
            state.localFactors().get(index).setRecordData(i, null, false);
        }
    }

    /**
     * Verifies the local factor at the given index.
     */
    public final ReturnCode useFactorAt(int index, PeigSession2 session) throws Exception {
        // Same verification and apply steps as the start of replicateFactor for the given index,
        // with the session passed to applyFactorData; success also activates the shared cache and
        // returns OK.
        if (state.isBusy()) {
            return ReturnCode.PEIG_RC_LLF;
        }

        int sourceIndex = index;
        state.factorManager.beginRound();
        state.resetPendingState();
        VerifyResult result = state.factorManager.verifyFactor(sourceIndex, state.findSlotByIndex(sourceIndex));
        if (result.getResult() != ReturnCode.PEIG_RC_OK) {
            return result.getResult();
        }

        byte[] data = result.getData();
        ReturnCode action = state.factorManager.applyFactorData(data, sourceIndex, null, null, session);
        if (action != ReturnCode.PEIG_RC_OK) {
            return ReturnCode.PEIG_RC_WLF;
        }

        state.getCache().setActive(true);
        return action;
    }

    /**
     * Linear scan comparing unboxed values, so equal ids match even when they are distinct Integer
     * objects.
     */
    private static boolean containsId(List<Integer> ids, int id) {
        for (Integer i : ids) {
            if (i.intValue() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Largest id in the list, Integer.MIN_VALUE for an empty list, e.g. [4, 11, 2] gives 11; a
     * null element would throw on unboxing.
     */
    public static int maxId(List<Integer> ids) {
        int max = Integer.MIN_VALUE;
        for (int val : ids) {
            if (val > max) {
                max = val;
            }
        }
        return max;
    }

    // -- Internal state accessors --

    /**
     * Return the personal factor identifiers.
     */
    final List<Integer> getPersonalFactorIds() {
        // Returns the live list, so changes made by the caller affect this object's checks.
        return personalFactorIds;
    }

    /**
     * Set the personal factor identifiers.
     */
    public final void setPersonalFactorIds(List<Integer> factorIds) {
        // Stores the given list as is; authenticate may later replace it with the pending personal
        // id list.
        personalFactorIds = factorIds;
    }

    public final void setComfortFactorIds(List<Integer> factorIds) {
        // Stores the given list as is; authenticate may later replace it with the pending comfort
        // id list.
        comfortFactorIds = factorIds;
    }

    /**
     * Return the last known status.
     */
    public final ReturnCode getLastStatus() {
        return lastStatus;
    }

}
