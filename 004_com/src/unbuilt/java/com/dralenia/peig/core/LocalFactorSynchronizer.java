/*
 * Applies the synchronization events that other PEIGs send about local factors, replica factors
 * and AIMs to the factor list held by the CoreCall passed to the constructor. synchronize is the
 * entry point. When a session response carries a factor-sync parameter, it reconciles peer
 * versions and the shared secret, then walks the messages in ascending AIM timestamp order,
 * routing each one to applyLocalFactorChange or applyAimChange. Handlers leave their effects in
 * this object's fields (pendingFactor, createPending, replacedIndex, addedIndex, restartNeeded,
 * lastSyncTime, secretKey) and in the core's syncStatus, which synchronize reads after each
 * timestamp round to decide whether to stop, report or replace a factor. canApply and logSyncEvent
 * gate and record each event: below protocol 6 by timestamps, from 6 on through the session event
 * log. Incoming reference values and picture keys are decrypted by computeSecretBytes with the
 * core's current secret or an older secret looked up by id.
 */
package com.dralenia.peig.core;

import com.dralenia.convert.CryptoHelper;
import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.AimRecord;
import com.dralenia.peig.MessageParameters;
import com.dralenia.peig.PeigCore2;
import com.dralenia.peig.PeigCore3;
import com.dralenia.peig.PeigManager;
import com.dralenia.peig.PeigSession2;
import com.dralenia.peig.ProtocolConfig;
import com.dralenia.peig.SyncBuffer;
import com.dralenia.peig.SyncEvent;
import com.dralenia.peig.SyncState;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Synchronizes local factor and replica factor parameters received from other PEIGs
 * with the local factors of this PEIG.
 */
public final class LocalFactorSynchronizer {

    /**
     * Core state being synchronized. It holds the factor list and the factor-cache list, which
     * every add and remove here updates at the same index. It also holds the secret and its id,
     * the verifier, the crypto settings, and the shared syncStatus that handlers set and
     * synchronize reads.
     */
    private CoreCall localFactors;

    /**
     * Factor described by the first primary-replica event that resolveStatus rates PEIG_RC_LFM.
     * synchronize hands it to replaceFactor when createPending is set. It is filled only while its
     * id is null, so a later LFM event in the same instance does not overwrite an id that is
     * already set.
     */
    private LocalFactor pendingFactor = new LocalFactor();
    /**
     * Set by applyLocalFactorChange once pendingFactor holds a non-null factor id. synchronize
     * resets it at the top of each timestamp round, so a replacement is only attempted in the
     * round whose events set it.
     */
    private boolean createPending = false;
    /**
     * Factor index whose verification must be refreshed or whose cache must be invalidated;
     * Integer.MIN_VALUE means none. It is set by the free-slot case (the current factor), by the
     * merge case (the merged-away factor) and by resolveStatus (the list size at that moment).
     */
    private int replacedIndex = Integer.MIN_VALUE;
    /**
     * Position at which the latest new factor was appended: the list size read just before the
     * add. synchronize refreshes verification at this index when a round ends with syncStatus
     * PEIG_RC_KO.
     */
    private int addedIndex = Integer.MIN_VALUE;
    /**
     * PEIG timestamp of the last event a handler accepted. Below protocol 6, canApply also accepts
     * an event whose timestamp equals this value, so several events that share one timestamp are
     * all let through after the first one is applied.
     */
    private long lastSyncTime = Long.MIN_VALUE;

    /**
     * Set only by a merge. After the round, synchronize re-verifies replacedIndex, which the merge
     * points at the merged-away factor. It is cleared at the top of every round.
     */
    private boolean restartNeeded = false;
    /**
     * Copy of the SPID availability check made in synchronize. resolveStatus reads it to choose
     * PEIG_RC_LFM (a free SPID) over PEIG_RC_KO when an unknown factor id arrives.
     */
    private boolean spidsAvailable = false;

    /**
     * Set when a peer reports a version index above the default, or one that resolves to index 0.
     * It is exposed through isThisPeigObsolete and is never cleared here.
     */
    private boolean thisPeigObsolete = false;
    /**
     * Ensures checkPeigVersions reports OBSOLETE_OTHER_PEIG to the status listener at most once
     * for the lifetime of this instance.
     */
    private boolean otherPeigNotified = false;
    /**
     * Ensures checkPeigVersions reports OBSOLETE_THIS_PEIG at most once for the lifetime of this
     * instance.
     */
    private boolean thisPeigNotified = false;
    /**
     * Index into ProtocolConfig.versionNames of the last recognized nonzero peer version. A value
     * of 3 or more makes computeKeyBytes and computeSecretBytes use the current iteration count;
     * lower values, including the initial 0, select the legacy count.
     */
    private int peigVersionIndex = 0;
    /**
     * Lower bound on PEIG timestamps that canApply enforces from protocol 6 on. The default
     * Long.MIN_VALUE rejects nothing; setSyncFloor changes it.
     */
    private long syncFloor = Long.MIN_VALUE;
    /**
     * Copy of the SPID whose replica record was last rekeyed by a POM_SYNCHRONIZE_REINIT_RF event
     * handled without an exchange. Once it is set, later replica events for an initialized record
     * with that SPID return early. It is null until the first such rekey.
     */
    private char[] secretKey = null;

    /**
     * Keeps the core by reference; every factor, cache, secret and status change made by this
     * class goes through it.
     */
    public LocalFactorSynchronizer(CoreCall core) {
        localFactors = core;
    }

    /**
     * Runs only for a non-null state and a non-empty response list, and applies events only when
     * some response carries one of the factor-sync parameters. On a full run it adds
     * POMP_SYNC_LF_STATUS PEIG_RC_SLS. Early exits report URM, BLS, NAU or the replaceFactor code
     * instead, except the SLS free-slot exit, which adds no status. An internal key without an
     * exchange, or a failed restoreAim, throws InternalBindingException.
     */
    public final synchronized void synchronize(
            AimRecord aimRecord,
            PeigSession2 session,
            SyncState state,
            List<MessageParameters> messages,
            PeigCore3 exchange) throws Exception {

        // A null state returns before anything is read or written, so no status parameter is
        // produced.
        if (state == null) return;

        // any local factor synchronization parameter among the responses?
        if (session.getResponses().isEmpty() == false) {

            // Becomes true when any response carries one of the ten listed sync parameters. The
            // else-if chain only stops testing within one response; the loop still visits every
            // response, but the outcome is the same OR over all of them.
            boolean auxBool1 = false;
            for (int i = 0; i < session.getResponses().size(); i++) {
                if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_LF_REFERENCE)) auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_LF_PICTURE_KEY)) auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_VERIFY_LF_ID)) auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_ID)) auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_LF_DELETE_SYNC_GUI)) auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_KEY)) auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.PO_PAR_PEIG_SECRET_REFRESH_ID))
                    auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_REMOVED_AIM_ID))
                    auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_USE_REPLICA_FACTOR))
                    auxBool1 = true;
                else if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID))
                    auxBool1 = true;

            }
            // Without any of those parameters no message is applied; only the new-reference step
            // after this block can still run.
            if (auxBool1) {

                // Check version of PEiG state
                checkPeigVersions(messages);

                // Stays PEIG_RC_OK unless a received internal key conflicts with a locked secret.
                // The checkPeigVersions call above must come first, because it sets
                // peigVersionIndex, which picks the iteration count used by computeKeyBytes in
                // this loop.
                ReturnCode auxCode100 = ReturnCode.PEIG_RC_OK;
                if (messages.isEmpty() == false) {
                    for (int i = 0; i < messages.size(); i++) {
                        // Every message up to and including the first internal-key message is
                        // checked for POMP_SYNC_LF_VERIFIED. The break after the internal key ends
                        // the scan, so a verified flag in a later message is not seen.
                        if (messages.get(i).hasParameter(PompParameter.POMP_SYNC_LF_VERIFIED))
                            session.getPeigManager().markVerified();
                        if (messages.get(i).hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_KEY)) {

                            // Decrypting the internal key needs the exchange's key store, so a
                            // null exchange aborts the whole synchronization before any event is
                            // applied.
                            if (exchange == null) {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }

                            // The key is decrypted with the exchange key, or passed through
                            // ByteUtils.copyBytes when the exchange has none. The same message
                            // must carry PO_PAR_PEIG_SECRET_REFRESH_ID as a decimal long;
                            // otherwise Long.parseLong throws NumberFormatException.
                            byte[] sstb = computeKeyBytes(messages.get(i).getBytes(PompParameter.POMP_SYNC_LF_INTERNAL_KEY), exchange);
                            long expectedId = Long.parseLong(messages.get(i).getString(PompParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));
                            // The received secret is adopted when the core holds none
                            // (isSecretMissing, or an id still at Long.MIN_VALUE). A differing
                            // secret replaces the held one unless the core has it locked, which
                            // yields PEIG_RC_URM. An equal secret changes nothing, not even the
                            // id.
                            if ((localFactors.isSecretMissing()) || (localFactors.getSecretId() == Long.MIN_VALUE)) {
                                localFactors.setSecret(sstb);
                                localFactors.setSecretId(expectedId);
                            }
                            else if (ByteUtils.bytesEqual(sstb, localFactors.getSecret()) == false) {
                                if (localFactors.isSecretLocked()) {
                                    auxCode100 = ReturnCode.PEIG_RC_URM;
                                }
                                else {
                                    localFactors.setSecret(sstb);
                                    localFactors.setSecretId(expectedId);
                                }
                            }
                            // Only the first message carrying an internal key is used; any later
                            // ones are ignored.
                            break;
                        }
                    }
                }
                // A locked-secret conflict ends synchronization before any event is applied. URM
                // is reported both as the sync status parameter and as the session's result code.
                if (auxCode100 == ReturnCode.PEIG_RC_URM) {
                    session.getOrCreateMessage().addResult(
                            PompParameter.POMP_SYNC_LF_STATUS, ReturnCode.PEIG_RC_URM);
                    session.setResultCode(ReturnCode.PEIG_RC_URM);
                    return;
                }

                // Marks on the core that factor synchronization has started. It is set before any
                // event is applied and is not cleared anywhere in this class.
                localFactors.lfSyncStarted = true;

                // get next event time
                long nextEventTime = nextEventTime(
                        messages,
                        state.getLastAimSyncTimeStamp());

                // Check SPIDs

                char[] spid = aimRecord.getSpid();
                // Local check of whether the message SPIDs are still free. It starts true and
                // turns false as soon as a non-replica factor already holds a record for a
                // message's POMP_SYNC_LF_SPID. Example: factor A with records for S1 plus a
                // replica factor R; a message with SPID S1 makes it false, while one naming only
                // S2 leaves it true.
                boolean spidsAvailable = false;
                // Below protocol 6 on both sides, every message SPID is compared. From 6 on, the
                // second branch skips messages that use the replica factor, that name the factor
                // under test as POMP_VERIFY_LF_ID, or whose SPID is the current AIM's own SPID.
                if ((session.getSession().getLocalVersion() < 6) && (session.getSession().getRemoteVersion() < 6)) {
                    spidsAvailable = true;
                    for (int p = 0; p < localFactors.getFactors().size(); p++) {
                        if (localFactors.getFactors().get(p).getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
                            continue;
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).hasParameter(PompParameter.POMP_SYNC_LF_SPID)) {
                                for (int k = 0; k < localFactors.getFactors().get(p).getSpRecords().size(); k++) {
                                    if (ByteUtils
                                            .charsEqual(
                                                    messages
                                                            .get(i)
                                                            .getChars(
                                                                    PompParameter.POMP_SYNC_LF_SPID),

                                                    localFactors.getFactors().get(p).getSpRecords()
                                                            .get(k).getSpId())) {
                                        spidsAvailable = false;
                                        break;
                                    }
                                }
                                if (spidsAvailable == false)
                                    break;
                            }
                        }
                    }
                } else {
                    spidsAvailable = true;
                    for (int p = 0; p < localFactors.getFactors().size(); p++) {
                        if (localFactors.getFactors().get(p).getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA)
                            continue;
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).hasParameter(
                                    PompParameter.POMP_SYNC_LF_SPID)

                                    && ((messages.get(i).hasParameter(
                                    PompParameter.POMP_USE_REPLICA_FACTOR)) == false)

                                    && (localFactors
                                    .getFactors()
                                    .get(p)
                                    .getFactorId()
                                    .equals(messages.get(i).getString(
                                            PompParameter.POMP_VERIFY_LF_ID)) == false)
                                    && (ByteUtils.charsEqual(messages.get(i)
                                    .getChars(
                                            PompParameter.POMP_SYNC_LF_SPID), spid) == false)) {
                                // Walks the factor's SP records. A record whose SPID equals the
                                // message SPID marks SPIDs as unavailable, and the checks that
                                // follow break out of the message loop and then the factor loop.
                                for (Iterator<LocalFactorRecord> iter = localFactors.getFactors().get(p).getSpRecords()
                                        .iterator(); iter.hasNext(); ) {
                                    if (ByteUtils.charsEqual(messages.get(i)
                                            .getChars(
                                                    PompParameter.POMP_SYNC_LF_SPID),
                                            ((LocalFactorRecord) iter.next())
                                                    .getSpId())) {
                                        spidsAvailable = false;
                                        break;
                                    }
                                }
                                if (spidsAvailable == false)
                                    break;
                            }
                        }
                        if (spidsAvailable == false)
                            break;
                    }
                }
                // Published to the field so that resolveStatus, called from the event handlers,
                // can read the result.
                this.spidsAvailable = spidsAvailable;

                // main loop over the events ordered by their time
                do {

                    // Each pass of this loop is one round for one AIM timestamp. The per-round
                    // flags and the core's syncStatus are reset so that resolveStatus, which only
                    // computes while the status is UNKNOWN, decides afresh for this round.
                    restartNeeded = false;
                    this.createPending = false;
                    this.localFactors.syncStatus = ReturnCode.PEIG_RC_UNKNOWN;

                    for (int i = 0; i < messages.size(); i++) {

                        // A message is processed when its AIM timestamp equals the round's time,
                        // or, at any timestamp, when its action is one of six replica, revocation,
                        // reference-change, removed-AIM or redundant-home-AIM actions. Those six
                        // are therefore passed to the handlers again in every round; canApply and
                        // the stored timestamps decide in the handlers whether they take effect.
                        if (messages.get(i).getAimTimeStamp() == nextEventTime
                                || (messages.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF_FINAL)
                                || (messages.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_NEW_RF)
                                || (messages.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_REVOKED_LF)
                                || (messages.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_CHANGED_LF_REFERENCE)
                                || (messages.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_REMOVED_AIM)
                                || (messages.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM)) {
                            // Routing by object type. Local-factor sync messages go to
                            // applyLocalFactorChange. PEIG-management messages go to
                            // applyAimChange, except a revoked-factor action, which is handled as
                            // a factor event. Other object types are skipped.
                            switch (messages.get(i).getObjectType()) {
                                case IDO_TYPE_LOCAL_FACTOR_SYNCHRO: {
                                    applyLocalFactorChange(
                                        messages.get(i), aimRecord, session, state, exchange);
                                    break;
                                }// Local factor change
                                case EOP_TYPE_0_PEIG_MGMT: {
                                    if (messages.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_REVOKED_LF) {
                                        applyLocalFactorChange(
                                            messages.get(i), aimRecord, session, state, exchange);
                                    }
                                    else {
                                        applyAimChange(messages.get(i), aimRecord, session, state);
                                    }
                                    break;
                                }// Application change
                                default:
                                    break;
                            }
                        }
                    }

                    // Verifier preparation runs after every round, before syncStatus or any flag
                    // set by the handlers is inspected.
                    this.localFactors.verifier.prepareVerify();

                    // After a merge, replacedIndex holds the merged-away factor, which is
                    // re-verified here.
                    if (restartNeeded)
                    {
                        this.localFactors.verifier.refreshVerify(replacedIndex);
                    }

                    // KO outcome: both the replaced and added indexes are re-verified. On a
                    // non-master replica session the AIM is restored through the manager.
                    // Processing then stops with no later timestamps handled.
                    if (this.localFactors.syncStatus == ReturnCode.PEIG_RC_KO) {
                        this.localFactors.verifier.refreshVerify(replacedIndex);
                        this.localFactors.verifier.refreshVerify(addedIndex);

                        if (session.getSession().isReplicaSession()) {
                            CallPolicy rcPol = localFactors.getCallPolicy();
                            session.getRequestInfo();
                            if (rcPol
                                    .isMaster() == false) {
                                session.getSession().getStatusListener();
                                session.getRequestInfo().getSpid();
                                session.getSession().getCryptoContext();
                                PeigManager mgr = session.getPeigManager();
                                char[] spid2 = session.getRequestInfo().getSpid();
                                String aimName = session.getSession().getAimName();
                                session.getRequestInfo();
                                // restoreAim must return OK or NTD. Any other code throws before
                                // the request context is restored.
                                ReturnCode rc = mgr.restoreAim(spid2
                                        , aimName, session);

                                if ((rc != ReturnCode.PEIG_RC_OK)
                                        && (rc != ReturnCode.PEIG_RC_NTD)) {
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                                session.getRequestInfo().restoreContext(session.getContext());
                            }
                        }

                        // The KO outcome is reported to the peer as PEIG_RC_URM.
                        session.getOrCreateMessage().addResult(
                                PompParameter.POMP_SYNC_LF_STATUS, ReturnCode.PEIG_RC_URM);
                        return;
                    }

                    else if (this.localFactors.syncStatus == ReturnCode.PEIG_RC_SLS) {
                        // Remove old cache
                        if (replacedIndex != Integer.MIN_VALUE && replacedIndex != localFactors.getReplicaFactorIndex()) {
                            // SLS outcome, meaning the AIM fits a free slot. When replacedIndex is
                            // set and is not the replica factor, that factor's cache is
                            // invalidated and its verification refreshed.
                            this.localFactors.getFactorCaches().get(replacedIndex).invalidate();
                            this.localFactors.verifier.refreshVerify(replacedIndex);
                        }
                        // This exit adds no POMP_SYNC_LF_STATUS parameter, unlike the other exits.
                        return;
                    }
                    else if (this.localFactors.syncStatus == ReturnCode.PEIG_RC_BLS) {
                        // BLS, meaning this AIM's SPID is already bound, is reported unchanged and
                        // stops the remaining rounds.
                        session.getOrCreateMessage().addResult(PompParameter.POMP_SYNC_LF_STATUS,
                                ReturnCode.PEIG_RC_BLS);
                        return;
                    }

                    else if (createPending == true) {
                        // Create new local factor
                        MessageParameters mp2 = new MessageParameters();
                        // Pending creation: a local-link management message carrying
                        // PO_PROF_LF_STATUS PEIG_RC_LFM is queued first. The core then notes a
                        // requested local link, and the current factor is replaced by
                        // pendingFactor.
                        mp2.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                        mp2.applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                        mp2.addResult(
                                PompParameter.PO_PROF_LF_STATUS,
                                ReturnCode.PEIG_RC_LFM);
                        session.getMessages().add(mp2);

                        this.localFactors.localLinkRequested = true;

                        // No new key bytes are supplied. OK or NTD let the loop continue to the
                        // next timestamp; any other code is reported and ends synchronization.
                        ReturnCode a8 = replaceFactor(pendingFactor, aimRecord, session, null);

                        if ((a8 != ReturnCode.PEIG_RC_OK)
                                && (a8 != ReturnCode.PEIG_RC_NTD)) {
                            // NAU, meaning canReplace refused, is reported explicitly; the else
                            // branch reports other codes such as LLF, ULF or KO as they are. Both
                            // branches refresh replacedIndex and restore the request context on a
                            // non-master replica session before returning.
                            if (a8 == ReturnCode.PEIG_RC_NAU) {

                                this.localFactors.verifier.refreshVerify(replacedIndex);
                                if (session.getSession().isReplicaSession()) {
                                    CallPolicy rcPol = this.localFactors.getCallPolicy();
                                    session.getRequestInfo();
                                    if (rcPol
                                            .isMaster() == false) {
                                        session.getSession().getStatusListener();
                                        session.getRequestInfo().getSpid();
                                        session.getSession().getCryptoContext();
                                        session.getRequestInfo().restoreContext(session.getContext());
                                    }
                                }
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_SYNC_LF_STATUS, ReturnCode.PEIG_RC_NAU);
                                return;
                            }
                            else
                            {
                                this.localFactors.verifier.refreshVerify(replacedIndex);
                                if (session.getSession().isReplicaSession()) {
                                    CallPolicy rcPol = localFactors.getCallPolicy();
                                    session.getRequestInfo();
                                    if (rcPol.isMaster() == false) {
                                        session.getSession().getStatusListener();
                                        session.getRequestInfo().getSpid();
                                        session.getSession().getCryptoContext();
                                        session.getRequestInfo().restoreContext(session.getContext());
                                    }
                                }
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_SYNC_LF_STATUS, a8);
                                return;
                            }
                        }
                    }

                    // Advances to the smallest AIM timestamp strictly above the current one;
                    // Long.MAX_VALUE ends the loop. Example: last stored AIM sync 3 and messages
                    // stamped 5, 9, 9 and 12 give rounds 5, 9 and 12, and then MAX_VALUE stops the
                    // loop.
                    nextEventTime = nextEventTime(
                            messages,
                            nextEventTime);

                }
                while (nextEventTime < Long.MAX_VALUE);
                // Reached only when every round finished without an early return. The overall
                // status is then SLS.
                session.getOrCreateMessage().addResult(PompParameter.POMP_SYNC_LF_STATUS,
                        ReturnCode.PEIG_RC_SLS);
            }

            // Runs whether or not events were applied above, but the early returns skip it. Any
            // response with POMP_SYNC_LF_NEW_REFERENCE_VALUE makes the verifier apply new
            // references for this AIM.
            boolean auxBool2 = false;
            if (session.getResponses().isEmpty() == false) {
                for (int i = 0; i < session.getResponses().size(); i++) {
                    if (session.getResponses().get(i).hasParameter(PompParameter.POMP_SYNC_LF_NEW_REFERENCE_VALUE)) {
                        auxBool2 = true;
                        break;
                    }
                }
            }
            if(auxBool2) {
                localFactors.verifier.applyNewReferences(aimRecord, session);
            }
        }
    }

    /**
     * Applies one factor event according to its action. Most handlers gate on canApply, skip
     * events older than the stored sync or reference timestamps, decrypt reference values and
     * picture keys with computeSecretBytes, merge or update records, and log the event. The
     * replica and acknowledgement cases skip canApply. An action not listed throws
     * InternalBindingException.
     */
    private synchronized void applyLocalFactorChange(
            MessageParameters mp,
            AimRecord aimRecord,
            PeigSession2 session,
            SyncState state,
            PeigCore3 exchange)
            throws Exception {

        switch(mp.getActionAlias()) {
            case POM_SYNCHRONIZE_NEW_LF:
            case EOM_SYNCHRONIZE_XOBJECT:
            case POM_SYNCHRONIZE_REVOKED_LF: {

                // When canApply refuses the event, nothing below runs. The event is still logged,
                // but lastSyncTime moves at the end of the case only for an accepted event.
                boolean applied = canApply(mp, session, state);
                // Only an accepted event is acted on. A message carrying POMP_PRIMARY_REPLICA
                // first triggers status resolution, which takes effect once per round because
                // resolveStatus only computes while syncStatus is UNKNOWN.
                if (applied) {

                    // Get status of THIS processor
                    if (mp.hasParameter(PompParameter.POMP_PRIMARY_REPLICA)) {
                        resolveStatus(aimRecord, session);

                        // LFM means a new factor should replace the current one, so the first such
                        // event fills pendingFactor from the message. Face ID and fingerprint
                        // technologies are never queued: the id is cleared and the handler returns
                        // without logging or moving lastSyncTime.
                        if (localFactors.syncStatus == ReturnCode.PEIG_RC_LFM && pendingFactor.getFactorId() == null) {
                            pendingFactor.setFactorId(mp.getString(PompParameter.POMP_VERIFY_LF_ID));
                            pendingFactor.setDisplayName(mp.getString(PompParameter.POMP_SYNC_LF_DISPLAY_NAME));
                            pendingFactor.setInternalId(mp.getString(PompParameter.POMP_SYNC_LF_INTERNAL_ID));
                            int techno = mp.getInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY);
                            pendingFactor.setTechnology(LocalFactorTechnology.fromCode(techno));
                            if (pendingFactor.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID
                                    || pendingFactor.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {
                                pendingFactor.setFactorId(null);

                                createPending = false;
                                return;
                            }

                            // createPending is only raised when the message supplied a non-null
                            // factor id, which replaceFactor later looks up.
                            if (pendingFactor.getFactorId() != null) {
                                createPending = true;
                            }
                        }
                        // SLS: the factor named in the message is selected when it exists, and a
                        // failed selection throws. For an unknown id the current factor index is
                        // remembered in replacedIndex so that synchronize invalidates its cache; a
                        // negative index is stored as Integer.MIN_VALUE.
                        if (localFactors.syncStatus == ReturnCode.PEIG_RC_SLS) {
                            int key = localFactors.findFactorIndex(mp
                                    .getString(PompParameter.POMP_VERIFY_LF_ID));
                            if (key == Integer.MIN_VALUE) {
                                replacedIndex = localFactors.getCurrentFactorIndex();
                                if (replacedIndex < 0) {
                                    replacedIndex = Integer.MIN_VALUE;
                                }
                            } else if (!localFactors.selectFactor(key)) {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                        }

                        // BLS and DSV stop this event without logging it or moving lastSyncTime.
                        if (localFactors.syncStatus == ReturnCode.PEIG_RC_BLS) {
                            return;
                        }

                        if (localFactors.syncStatus == ReturnCode.PEIG_RC_DSV) {
                            return;
                        }
                    }

                    // Synchronization by verifying
                    int key = localFactors.findFactorIndex(mp
                            .getString(PompParameter.POMP_VERIFY_LF_ID));
                    // Known factor id: the SP record for the message's SPID is created or updated.
                    // A message without POMP_SYNC_LF_SPID throws.
                    if (key != Integer.MIN_VALUE) {
                        if (mp.hasParameter(PompParameter.POMP_SYNC_LF_SPID) == false) {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                        char[] spid = mp
                                .getChars(PompParameter.POMP_SYNC_LF_SPID);
                        // The factor has neither a personal nor a comfort record for this SPID, so
                        // a new record is built from the message and merged in.
                        if (localFactors.getFactors().get(key)
                                .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) == null
                                && localFactors.getFactors().get(key)
                                        .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) == null) {

                            // REVOKE check
                            if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REVOKED_LF) {

                                // For a revocation, any existing record whose sync timestamp
                                // differs from the event's PEIG timestamp makes the event stale,
                                // and the handler returns unlogged. Example: records stamped 40
                                // and 55 with an event at 55 return at the first record.
                                for (Iterator<LocalFactorRecord> iter = localFactors.getFactors().get(key).getSpRecords()
                                        .iterator(); iter.hasNext(); ) {
                                    LocalFactorRecord lfr = iter.next();

                                    if (mp.getPeigTimeStamp() != lfr
                                            .getSyncTimeStamp()) {
                                        return;
                                    }
                                }
                            }

                            // The reference value is decrypted with the SPID and the event's PEIG
                            // timestamp as extra inputs. The secret id is
                            // PO_PAR_PEIG_USED_SECRET_ID when present and Long.MIN_VALUE
                            // otherwise; computeSecretBytes compares it with the core's current
                            // secret id.
                            LocalFactorRecord record = new LocalFactorRecord();
                            record.setSpId(spid);
                            record.setPoName(mp.getChars(PompParameter.POMP_VERIFY_LF_OBJECT_NAME));
                            record.setExtObjectType(OperationType.fromLabel(mp.getString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));

                            if (mp.hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                byte[] sech = computeSecretBytes(mp
                                        .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE), spid, mp
                                        .getPeigTimeStamp(),
                                        Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                record.setReferenceAuthValue(sech);
                            } else {
                                byte[] sech = computeSecretBytes(mp
                                        .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE), spid, mp
                                        .getPeigTimeStamp(), Long.MIN_VALUE);
                                record.setReferenceAuthValue(sech);
                            }

                            // The reference id is the second string of POMP_SYNC_LF_REFERENCE.
                            // Integer.valueOf throws NumberFormatException when that string is not
                            // a decimal int.
                            record.setReferenceId(Integer.valueOf(mp.getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                            record.setIndexType(mp.getVerifyAuthVectorItem());
                            record.setLocalFactorType(LocalFactorTechnology.fromCode(mp
                                    .getInt(PompParameter.POMP_SYNC_LF_TYPE)));

                            // Picture keys require POMP_SYNC_LF_INTERNAL_ID, which names the
                            // PairList. Each POMP_SYNC_LF_PICTURE_KEY buffer adds one pair made of
                            // its decrypted bpsv part and its raw bpv part. If storePictureKeys
                            // returns false, the handler throws.
                            if (mp.hasParameter(PompParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                if (mp.hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_ID) == false) {
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                                String int_id = mp
                                        .getString(PompParameter.POMP_SYNC_LF_INTERNAL_ID);
                                PairList myKeyList = new PairList(int_id);

                                if (mp.hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    for (SyncBuffer mypsb : mp.getParameters()) {
                                        if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                            byte[] encrk = computeSecretBytes(
                                                    mypsb.getBpsv(),
                                                    spid, mp
                                                            .getPeigTimeStamp(),
                                                    Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                            myKeyList.addPair(encrk, mypsb.getBpv());
                                        }
                                    }
                                } else {
                                    for (SyncBuffer mypsb : mp.getParameters()) {
                                        if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                            byte[] encrk = computeSecretBytes(
                                                    mypsb.getBpsv(),
                                                    spid, mp
                                                            .getPeigTimeStamp(),
                                                    Long.MIN_VALUE);
                                            myKeyList.addPair(encrk, mypsb.getBpv());
                                        }
                                    }
                                }

                                if (localFactors.storePictureKeys(myKeyList) == false) {
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                            }

                            // A fresh ThrottleState is configured from the lock delay and the
                            // bundle count. Buffer time and the buffer-refresh flag are also read
                            // from the message's profile parameters.
                            ThrottleState ts2 = new ThrottleState();
                            ts2.configure(mp.getInt(PompParameter.PO_PROF_LF_LOCK_DELAY), mp
                                    .getInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                            record.setTimeLock(ts2);
                            record.setLocalFactorBufferTime(mp.getInt(PompParameter.PO_PROF_LF_BUFFER_TIME));
                            record.setLocalFactorBufferRefreshEnabled(mp.getBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                            // Each merge in this class passes false as the second argument to
                            // mergeRecord.
                            localFactors.getFactors().get(key).mergeRecord(record, false);
                        } else {

                            // The record exists. This check and the four that follow return when
                            // the stored personal or comfort record already has a sync or
                            // reference timestamp at or after the event's PEIG timestamp, so only
                            // strictly newer events update it. Example: a stored sync stamp of 100
                            // rejects an event at 100 and lets one at 101 through.
                            if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REVOKED_LF
                                    && mp
                                    .getPeigTimeStamp() <= localFactors.getFactors()
                                    .get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR).getSyncTimeStamp()) {
                                return;
                            }
                            if (localFactors.getFactors().get(key)
                                    .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null
                                    && localFactors
                                    .getFactors()
                                    .get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                    .getSyncTimeStamp() >= mp
                                    .getPeigTimeStamp()) {
                                return;
                            }

                            if (localFactors.getFactors().get(key)
                                    .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) != null
                                    && localFactors
                                    .getFactors()
                                    .get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
                                    .getSyncTimeStamp() >= mp
                                    .getPeigTimeStamp()) {
                                return;
                            }

                            if (localFactors.getFactors().get(key)
                                    .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null
                                    && localFactors
                                    .getFactors()
                                    .get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                    .getReferenceTimeStamp() >= mp
                                    .getPeigTimeStamp()) {
                                return;
                            }

                            if (localFactors.getFactors().get(key)
                                    .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) != null
                                    && localFactors
                                    .getFactors()
                                    .get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR)
                                    .getReferenceTimeStamp() >= mp
                                    .getPeigTimeStamp()) {
                                return;
                            }

                            // When both records exist, the comfort record is the one updated,
                            // because it is looked up second and overwrites lfr.
                            if (mp.hasParameter(PompParameter.POMP_SYNC_LF_REFERENCE)) {
                                LocalFactorRecord lfr = null;

                                if (localFactors.getFactors().get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {

                                    lfr = localFactors.getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
                                }
                                if (localFactors.getFactors().get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) != null) {
                                    lfr = localFactors.getFactors()
                                            .get(key)
                                            .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR);
                                }

                                if (lfr == null) {
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                                // Object name, object type, decrypted reference value, reference
                                // id, index type and factor type are overwritten in place. The
                                // record's sync and reference timestamps are left unchanged.
                                lfr.setPoName(mp
                                        .getChars(PompParameter.POMP_VERIFY_LF_OBJECT_NAME));
                                lfr.setExtObjectType(OperationType.fromLabel(mp.getString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));

                                if (mp.hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    byte[] sech = computeSecretBytes(
                                            mp
                                                    .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid,
                                            mp.getPeigTimeStamp(),
                                            Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                    lfr.setReferenceAuthValue(sech);
                                } else {
                                    byte[] sech = computeSecretBytes(
                                            mp
                                                    .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid,
                                            mp.getPeigTimeStamp(),
                                            Long.MIN_VALUE);
                                    lfr.setReferenceAuthValue(sech);
                                }

                                lfr.setReferenceId(Integer.valueOf(mp
                                        .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                                lfr.setIndexType(mp
                                        .getVerifyAuthVectorItem());
                                lfr.setLocalFactorType(LocalFactorTechnology.fromCode(mp
                                        .getInt(PompParameter.POMP_SYNC_LF_TYPE)));
                                // Picture keys are rebuilt and stored under the same rules as in
                                // the new-record path above.
                                if (mp.hasParameter(PompParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                    if (mp.hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_ID) == false) {
                                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                                    }
                                    String int_id = mp
                                            .getString(PompParameter.POMP_SYNC_LF_INTERNAL_ID);
                                    PairList myKeyList = new PairList(int_id);
                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        for (SyncBuffer mypsb : mp.getParameters()) {
                                            if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                byte[] encrk = computeSecretBytes(
                                                        mypsb
                                                                .getBpsv(),
                                                        spid,
                                                        mp.getPeigTimeStamp(),
                                                        Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                                myKeyList
                                                        .addPair(
                                                                encrk, mypsb.getBpv());
                                            }
                                        }
                                    } else {
                                        for (SyncBuffer mypsb : mp.getParameters()) {
                                            if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                byte[] encrk = computeSecretBytes(
                                                        mypsb
                                                                .getBpsv(),
                                                        spid,
                                                        mp.getPeigTimeStamp(),
                                                        Long.MIN_VALUE);
                                                myKeyList
                                                        .addPair(
                                                                encrk, mypsb.getBpv());
                                            }
                                        }
                                    }

                                    if (localFactors
                                            .storePictureKeys(myKeyList) == false) {
                                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                                    }
                                }
                            }
                        }

                        // logSyncEvent adds no second log entry when one with the same id and
                        // timestamp already exists, so the call at the end of the case does not
                        // duplicate this one.
                        logSyncEvent(mp, session, state);

                    } else if (mp.hasParameter(PompParameter.POMP_SYNC_LF_SPID)) {
                        // Create local factor
                        char[] spid = mp
                                .getChars(PompParameter.POMP_SYNC_LF_SPID);
                        // Unknown factor id with a SPID: a new LocalFactor is created holding this
                        // single record. Face ID and fingerprint technologies return before
                        // anything is added, logged or timestamped.
                        LocalFactor mylocal = new LocalFactor();
                        mylocal.setFactorId(mp.getString(PompParameter.POMP_VERIFY_LF_ID));

                        if (mp.hasParameter(PompParameter.POMP_SYNC_LF_DISPLAY_NAME)) {
                            mylocal.setDisplayName(mp.getString(PompParameter.POMP_SYNC_LF_DISPLAY_NAME));
                        }

                        mylocal.setTechnology(LocalFactorTechnology.fromCode(mp.getInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY)));

                        if (mylocal.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID
                                || mylocal.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {
                            return;
                        }
                        // The internal id is stored on the new factor as well as used to name the
                        // PairList of picture keys.
                        if (mp.hasParameter(PompParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                            if (mp.hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_ID) == false) {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                            String int_id = mp
                                    .getString(PompParameter.POMP_SYNC_LF_INTERNAL_ID);
                            mylocal
                                    .setInternalId(int_id);
                            PairList myKeyList = new PairList(int_id);
                            if (mp
                                    .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                for (SyncBuffer mypsb : mp.getParameters()) {
                                    if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                        byte[] encrk = computeSecretBytes(
                                                mypsb.getBpsv(),
                                                spid,
                                                mp.getPeigTimeStamp(),
                                                Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                        myKeyList
                                                .addPair(
                                                        encrk, mypsb.getBpv());
                                    }
                                }
                            } else {
                                for (SyncBuffer mypsb : mp.getParameters()) {
                                    if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                        byte[] encrk = computeSecretBytes(
                                                mypsb.getBpsv(),
                                                spid,
                                                mp.getPeigTimeStamp(),
                                                Long.MIN_VALUE);
                                        myKeyList
                                                .addPair(
                                                        encrk, mypsb.getBpv());
                                    }
                                }
                            }

                            if (localFactors.storePictureKeys(myKeyList) == false) {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                        }

                        LocalFactorRecord record = new LocalFactorRecord();
                        record.setSpId(spid);
                        record.setPoName(mp.getChars(PompParameter.POMP_VERIFY_LF_OBJECT_NAME));
                        record.setExtObjectType(OperationType.fromLabel(mp
                                .getString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));

                        if (mp.hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                            byte[] sech = computeSecretBytes(
                                    mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                    spid,
                                    mp.getPeigTimeStamp(),
                                    Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                            record.setReferenceAuthValue(sech);
                        } else {
                            byte[] sech = computeSecretBytes(
                                    mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                    spid,
                                    mp.getPeigTimeStamp(),
                                    Long.MIN_VALUE);
                            record.setReferenceAuthValue(sech);
                        }

                        record.setReferenceId(Integer.valueOf(mp
                                .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                        record.setIndexType(mp
                                .getVerifyAuthVectorItem());
                        record.setLocalFactorType(LocalFactorTechnology.fromCode(mp
                                .getInt(PompParameter.POMP_SYNC_LF_TYPE)));

                        // A revocation that creates a factor stores the event's PEIG timestamp as
                        // the record's new-reference timestamp.
                        if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REVOKED_LF) {
                            record.setNewReferenceTimeStamp(mp.getPeigTimeStamp());
                        }

                        ThrottleState ts2 = new ThrottleState();
                        ts2
                                .configure(
                                        mp.getInt(PompParameter.PO_PROF_LF_LOCK_DELAY),
                                        mp
                                                .getInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                        record.setTimeLock(ts2);
                        record
                                .setLocalFactorBufferTime(mp
                                        .getInt(PompParameter.PO_PROF_LF_BUFFER_TIME));
                        record
                                .setLocalFactorBufferRefreshEnabled(mp
                                        .getBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                        mylocal.mergeRecord(record, false);

                        // addedIndex is the list size just before the add, which is the new
                        // factor's index; for example, 3 existing factors give 3. A cache carrying
                        // the same technology is appended after logging, so the factor and cache
                        // lists stay the same length.
                        addedIndex = localFactors.getFactors().size();

                        localFactors.getFactors().add(mylocal);

                        logSyncEvent(mp, session, state);

                        LocalFactorCache cache = new LocalFactorCache();
                        cache.setCachedTechnology(mylocal.getTechnology());
                        localFactors.getFactorCaches().add(cache);

                    } else if (mp
                            .hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_KEY) == false
                            && mp
                            .hasParameter(PompParameter.POMP_PRIMARY_REPLICA) == false
                            && localFactors.isReplica() == false
                            && exchange == null) {
                        // With neither a known factor id nor a SPID, the event is tolerated only
                        // when it carries an internal key or the primary-replica marker, when the
                        // core is a replica, or when an exchange is present. Otherwise it throws.
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }

                logSyncEvent(mp, session, state);

                if (applied) {
                    lastSyncTime = mp.getPeigTimeStamp();
                }

                break;
            } // Local factor updated new

            case POM_SYNCHRONIZE_CHANGED_LF:
            case POM_SYNCHRONIZE_CHANGED_LF_REFERENCE: {

                // Changed factor or changed reference. The event is handled when canApply accepts
                // it or, regardless of canApply, when it uses the replica factor. In that case the
                // index comes from the core rather than from POMP_VERIFY_LF_ID.
                if (canApply(mp, session, state) || mp.hasParameter(PompParameter.POMP_USE_REPLICA_FACTOR) == true) {
                    int key;
                    boolean replicaTech = false;
                    if (mp.hasParameter(PompParameter.POMP_USE_REPLICA_FACTOR) == true) {
                        key = localFactors.getReplicaFactorIndex();
                        replicaTech = true;
                    } else if (mp.hasParameter(PompParameter.POMP_VERIFY_LF_ID) == false) {
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    } else {
                        key = localFactors.findFactorIndex(mp
                                .getString(PompParameter.POMP_VERIFY_LF_ID));
                    }
                    // For replica-factor events nothing below changes; only logging and
                    // lastSyncTime apply. The updates are for ordinary factors.
                    if (key != Integer.MIN_VALUE) {
                        if (replicaTech == false) {
                            if (mp.hasParameter(PompParameter.POMP_SYNC_LF_DISPLAY_NAME)) {
                                localFactors.getFactors().get(key)
                                        .setDisplayName(mp.getString(PompParameter.POMP_SYNC_LF_DISPLAY_NAME));
                            }
                            if (mp.hasParameter(PompParameter.POMP_SYNC_LF_SPID)) {
                                char[] spid = mp
                                        .getChars(PompParameter.POMP_SYNC_LF_SPID);
                                // A change no newer than the personal record's reference timestamp
                                // is logged and dropped. One no newer than its sync timestamp is
                                // dropped without logging.
                                if (localFactors.getFactors().get(key)
                                        .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null
                                        && mp
                                        .getPeigTimeStamp() <= localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                        .getReferenceTimeStamp()) {
                                    logSyncEvent(mp, session, state);
                                    return;
                                }

                                if (localFactors.getFactors().get(key)
                                        .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null
                                        && localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                        .getSyncTimeStamp() >= mp
                                        .getPeigTimeStamp()) {
                                    return;
                                }

                                // Incoming reference id; Integer.parseInt throws on a non-numeric
                                // value. A stored personal reference id greater than it makes the
                                // event stale. Example: stored 7 and incoming 6 return, while
                                // incoming 7 or 8 proceeds.
                                int auxInt =
                                        Integer.parseInt(mp
                                                .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE));
                                if (localFactors.getFactors().get(key)
                                        .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null
                                        && localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                        .getReferenceId() > auxInt) {
                                    return;
                                }

                                // Existing personal record: its reference value and id are
                                // replaced, and any staged new reference is cleared by setting the
                                // new id to Integer.MIN_VALUE and the new value to null.
                                if (localFactors.getFactors().get(key)
                                        .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {

                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                        localFactors
                                                .getFactors()
                                                .get(key)
                                                .findRecord(spid,
                                                        AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                                .setReferenceAuthValue(computeSecretBytes(
                                                        mp
                                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                        spid,
                                                        mp.getPeigTimeStamp(),
                                                        Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                    } else {
                                        localFactors
                                                .getFactors()
                                                .get(key)
                                                .findRecord(spid,
                                                        AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                                .setReferenceAuthValue(computeSecretBytes(
                                                        mp
                                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                        spid,
                                                        mp.getPeigTimeStamp(),
                                                        Long.MIN_VALUE));
                                    }

                                    localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                            .setReferenceId(auxInt);
                                    localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                            .setNewReferenceId(Integer.MIN_VALUE);
                                    localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                            .setNewReferenceAuthValue(null);
                                } else {
                                    // No personal record: one is built. When the message has no
                                    // object type name, the type is taken from the AIM's crypto
                                    // record at the index that PeigCore2.findKeyIndex returns for
                                    // a management POM_INIT key.
                                    LocalFactorRecord record = new LocalFactorRecord();
                                    record.setSpId(spid);
                                    record.setPoName(mp
                                            .getChars(PompParameter.POMP_VERIFY_LF_OBJECT_NAME));

                                    if (mp
                                            .hasParameter(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME) == true) {
                                        record
                                                .setExtObjectType(
                                                        OperationType.fromLabel(mp
                                                                .getString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));
                                    } else {
                                        int cryptoIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT,
                                                        OperationType2.POM_INIT,
                                                        aimRecord);

                                        record
                                                .setExtObjectType(aimRecord
                                                                .getCryptoRecord(cryptoIndex)
                                                                .getObjectType());
                                    }

                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        byte[] sech = computeSecretBytes(
                                                mp
                                                        .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid,
                                                mp.getPeigTimeStamp(),
                                                Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                        record.setReferenceAuthValue(sech);
                                    } else {
                                        byte[] sech = computeSecretBytes(
                                                mp
                                                        .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid,
                                                mp.getPeigTimeStamp(),
                                                Long.MIN_VALUE);
                                        record.setReferenceAuthValue(sech);
                                    }

                                    record.setReferenceId(Integer.valueOf(mp
                                            .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                                    record.setIndexType(mp
                                            .getVerifyAuthVectorItem());
                                    record.setLocalFactorType(LocalFactorTechnology.fromCode(mp
                                            .getInt(PompParameter.POMP_SYNC_LF_TYPE)));
                                    if (mp.hasParameter(PompParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                        if (mp
                                                .hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_ID) == false) {
                                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                                        }
                                        String int_id = mp
                                                .getString(PompParameter.POMP_SYNC_LF_INTERNAL_ID);
                                        PairList myKeyList = new PairList(int_id);
                                        if (mp
                                                .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                            for (SyncBuffer mypsb : mp.getParameters()) {
                                                if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                    byte[] encrk = computeSecretBytes(
                                                            mypsb.getBpsv(),
                                                            spid,
                                                            mp.getPeigTimeStamp(),
                                                            Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                                    myKeyList
                                                            .addPair(
                                                                    encrk, mypsb.getBpv());
                                                }
                                            }
                                        } else {
                                            for (SyncBuffer mypsb : mp.getParameters()) {
                                                if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                    byte[] encrk = computeSecretBytes(
                                                            mypsb.getBpsv(),
                                                            spid,
                                                            mp.getPeigTimeStamp(),
                                                            Long.MIN_VALUE);
                                                    myKeyList
                                                            .addPair(
                                                                    encrk, mypsb.getBpv());
                                                }
                                            }
                                        }

                                        if (localFactors
                                                .storePictureKeys(myKeyList) == false) {
                                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                                        }
                                    }
                                    ThrottleState ts2 = new ThrottleState();
                                    ts2
                                            .configure(
                                                    mp.getInt(PompParameter.PO_PROF_LF_LOCK_DELAY),
                                                    mp
                                                            .getInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                                    record.setTimeLock(ts2);
                                    record
                                            .setLocalFactorBufferTime(mp
                                                    .getInt(PompParameter.PO_PROF_LF_BUFFER_TIME));
                                    record
                                            .setLocalFactorBufferRefreshEnabled(mp
                                                    .getBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                                    localFactors.getFactors().get(key).mergeRecord(record, false);

                                    logSyncEvent(mp, session, state);
                                }
                                // This runs after either branch above, so picture keys are stored
                                // here as well. It also sets the factor's internal id to the
                                // message's value.
                                if (mp.hasParameter(PompParameter.POMP_SYNC_LF_PICTURE_KEY)) {
                                    if (mp.hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_ID) == false) {
                                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                                    }
                                    String int_id = mp
                                            .getString(PompParameter.POMP_SYNC_LF_INTERNAL_ID);
                                    PairList myKeyList = new PairList(int_id);

                                    localFactors.getFactors().get(key)
                                            .setInternalId(int_id);
                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                        for (SyncBuffer mypsb : mp.getParameters()) {
                                            if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                byte[] encrk = computeSecretBytes(
                                                        mypsb.getBpsv(),
                                                        spid,
                                                        mp.getPeigTimeStamp(),
                                                        Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                                myKeyList
                                                        .addPair(
                                                                encrk, mypsb.getBpv());
                                            }
                                        }
                                    } else {
                                        for (SyncBuffer mypsb : mp.getParameters()) {
                                            if (mypsb.getPompType() == PompParameter.POMP_SYNC_LF_PICTURE_KEY) {
                                                byte[] encrk = computeSecretBytes(
                                                        mypsb.getBpsv(),
                                                        spid,
                                                        mp.getPeigTimeStamp(),
                                                        Long.MIN_VALUE);
                                                myKeyList
                                                        .addPair(
                                                                encrk, mypsb.getBpv());
                                            }
                                        }
                                    }

                                    if (localFactors.storePictureKeys(myKeyList) == false) {
                                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                                    }
                                }

                                // The personal record, if present, takes the event's PEIG
                                // timestamp as its reference timestamp, so a later event with an
                                // equal or older timestamp returns at the first check above.
                                if (localFactors.getFactors().get(key)
                                        .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                                    localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                            .setReferenceTimeStamp(mp
                                                    .getPeigTimeStamp());
                                }

                            }

                            // Technology update. Face ID and fingerprint return right after being
                            // set, skipping logging and lastSyncTime.
                            if (mp.hasParameter(PompParameter.POMP_SYNC_LF_TECHNOLOGY)) {

                                int techno = mp
                                        .getInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY);
                                localFactors.getFactors().get(key)
                                        .setTechnology(LocalFactorTechnology.fromCode(techno));

                                if (localFactors.getFactors().get(key)
                                        .getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID
                                        || localFactors.getFactors().get(key)
                                        .getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) {
                                    return;
                                }
                            }
                        }

                        logSyncEvent(mp, session, state);
                    } else if (localFactors.ignoreMissingFactor == false) {
                        // An unknown factor id throws unless the core is set to ignore missing
                        // factors.
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }

                logSyncEvent(mp, session, state);

                // Unlike the new-factor case, lastSyncTime moves here even when canApply refused
                // the event.
                lastSyncTime = mp.getPeigTimeStamp();
                break;
            } // Local factor reference changed

            case EOM_SYNCHRONIZE_MERGED_LF: {

                if (canApply(mp, session, state)) {
                    // Merge: the SPID's personal record moves from the factor named by
                    // POMP_SYNC_LF_MERGED_ID (oldKey) into the factor named by POMP_VERIFY_LF_ID
                    // (key). Both factors must exist and the old one must hold a personal record
                    // for the SPID; otherwise nothing changes.
                    int key = localFactors.findFactorIndex(mp
                            .getString(PompParameter.POMP_VERIFY_LF_ID));
                    int oldKey = localFactors
                            .findFactorIndex(mp.getString(PompParameter.POMP_SYNC_LF_MERGED_ID));
                    char[] spid = mp.getChars(PompParameter.POMP_SYNC_LF_SPID);
                    LocalFactorRecord record;

                    if (oldKey != Integer.MIN_VALUE && key != Integer.MIN_VALUE
                            && (record = localFactors.getFactors().get(oldKey)
                            .findRecord(spid,
                                    AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)) != null) {
                        // The merge is refused when either the source record or the target's
                        // existing personal record has a sync or reference timestamp at or after
                        // the event's PEIG timestamp.
                        if (localFactors.getFactors().get(oldKey)
                                .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                .getSyncTimeStamp() >= mp.getPeigTimeStamp()) {
                            return;
                        }
                        if (localFactors.getFactors().get(oldKey)
                                .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                .getReferenceTimeStamp() >= mp.getPeigTimeStamp()) {
                            return;
                        }
                        if (localFactors.getFactors().get(key)
                                .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) != null) {
                            if (localFactors.getFactors().get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                    .getSyncTimeStamp() >= mp.getPeigTimeStamp()) {
                                return;
                            }
                            if (localFactors.getFactors().get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                    .getReferenceTimeStamp() >= mp.getPeigTimeStamp()) {
                                return;
                            }
                        }
                        // The copy only happens when the target has no personal record for this
                        // SPID. The reference value is decrypted afresh from the message, and the
                        // other fields come from the source record.
                        if (localFactors.getFactors().get(key)
                                .findRecord(spid, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) == null) {

                            // copy the merged factor's record into the target factor
                            LocalFactorRecord record2 = new LocalFactorRecord();

                            record2.setExtObjectType(record.getExtObjectType());
                            record2.setIndexType(record.getIndexType());
                            record2.setLocalFactorBufferTime(record.getLocalFactorBufferTime());
                            record2.setLocalFactorBufferRefreshEnabled(record.isLocalFactorBufferRefreshEnabled());
                            record2.setLocalFactorType(record.getLocalFactorType());
                            record2.setPoName(record.getPoName());
                            record2.setSpId(record.getSpId());
                            record2.setTimeLock(record.getTimeLock());

                            if (mp.hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                byte[] encrk = computeSecretBytes(
                                        mp.getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                        record.getSpId(), mp.getPeigTimeStamp(), Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                record2.setReferenceAuthValue(encrk);
                            } else {
                                byte[] encrk = computeSecretBytes(
                                        mp.getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                        record.getSpId(), mp.getPeigTimeStamp(), Long.MIN_VALUE);
                                record2.setReferenceAuthValue(encrk);
                            }
                            record2.setReferenceId(Integer.valueOf(mp
                                    .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));

                            localFactors.getFactors().get(key).mergeRecord(record2, false);
                            // restartNeeded, together with replacedIndex set to oldKey, makes
                            // synchronize re-verify the merged-away factor after this round.
                            restartNeeded = true;

                            replacedIndex = oldKey;
                            // stampRecords writes the event time into the matching sync records of
                            // every active AIM bound to the target factor.
                            stampRecords(key, mp.getPeigTimeStamp());

                            logSyncEvent(mp, session, state);
                            lastSyncTime = mp.getPeigTimeStamp();
                        }
                    }
                    // An accepted merge event returns here whether or not the copy happened; it is
                    // only logged when a record was copied. A refused event breaks, also without
                    // logging.
                    return;
                }

                break;
            }// Local factors merged

            case EOM_SYNCHRONIZE_DELETED_LF: {

                if (canApply(mp, session, state)) {
                    int oldKey = localFactors
                            .findFactorIndex(mp.getString(PompParameter.POMP_SYNC_LF_MERGED_ID));
                    if (oldKey != Integer.MIN_VALUE) {
                        // The factor and its cache are removed at the same index so the two lists
                        // stay aligned. Only an existing factor is removed, logged and
                        // timestamped.
                        localFactors.getFactors().remove(oldKey);
                        localFactors.getFactorCaches().remove(oldKey);
                        logSyncEvent(mp, session, state);
                        lastSyncTime = mp.getPeigTimeStamp();
                    }
                    return;
                }
                break;
            }// Local factors deleted

            case POM_CONFIRM_LF_SYNCHRONIZATION: {
                // Confirmations are accepted and ignored; they are neither logged nor timestamped.
                return;
            }

            case POM_SYNCHRONIZE_NEW_RF:
            case POM_SYNCHRONIZE_REINIT_RF:
            case POM_SYNCHRONIZE_REPLICA_RF:
            case POM_SYNCHRONIZE_REPLICA_RF_FINAL: {

                // Sync replica factor
                if (mp.hasParameter(PompParameter.POMP_USE_REPLICA_FACTOR) == false) {
                    // Replica-factor events must carry POMP_USE_REPLICA_FACTOR. They target the
                    // core's replica factor, or create one when the core has none.
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                int key = localFactors.getReplicaFactorIndex();
                if (key != Integer.MIN_VALUE) {
                    if (mp.hasParameter(PompParameter.POMP_SYNC_LF_SPID)) {
                        char[] spid = mp
                                .getChars(PompParameter.POMP_SYNC_LF_SPID);
                        // An existing replica record with any reference data (current or new
                        // value, current or new id) counts as initialized. For such a record,
                        // stale events and events for the SPID held in secretKey return.
                        if (localFactors.getFactors().get(key)
                                .findRecord(spid,
                                        AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null
                                && (localFactors
                                .getFactors()
                                .get(key)
                                .findRecord(spid,
                                        AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                .getReferenceAuthValue() != null
                                || localFactors
                                .getFactors()
                                .get(key)
                                .findRecord(spid,
                                        AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                .getReferenceId() != Integer.MIN_VALUE
                                || localFactors
                                .getFactors()
                                .get(key)
                                .findRecord(spid,
                                        AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                .getNewReferenceAuthValue() != null
                                || localFactors
                                .getFactors()
                                .get(key)
                                .findRecord(spid,
                                        AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                .getNewReferenceId() != Integer.MIN_VALUE)) {
                            if (localFactors
                                    .getFactors()
                                    .get(key)
                                    .findRecord(spid,
                                            AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                    .getSyncTimeStamp() >= mp
                                    .getPeigTimeStamp()) {
                                return;
                            }
                            if (ByteUtils.charsEqual(spid, secretKey) == true) {
                                return;
                            }

                            // Without an exchange: plain REPLICA_RF events are ignored, NEW_RF and
                            // REPLICA_RF_FINAL only check the incoming reference against the
                            // stored one, and REINIT_RF overwrites it. Any other action throws.
                            if (exchange == null) {

                                if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF) {
                                    return;
                                } else if (mp
                                        .getActionAlias() == OperationType2.POM_SYNCHRONIZE_NEW_RF
                                        || mp
                                        .getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF_FINAL) {
                                    // final syncro

                                    LocalFactorRecord record = localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                    byte[] encrk;
                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                        encrk = computeSecretBytes(mp
                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, mp
                                                        .getPeigTimeStamp(),
                                                Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                    } else {
                                        encrk = computeSecretBytes(mp
                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, mp
                                                        .getPeigTimeStamp(),
                                                Long.MIN_VALUE);
                                    }

                                    // Incoming ids equal to the confirmed or previous reference
                                    // id, or lower than the current one, return silently. Example:
                                    // current 5, confirmed 4, previous 3; incoming 4, 3 or 2
                                    // return, while 5 or 6 go on to the value comparison.
                                    int auxInt =
                                            Integer.parseInt(mp
                                                    .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE));
                                    if (localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null
                                            && localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                            .getConfirmedReferenceId() == auxInt) {
                                        return;
                                    }
                                    if (localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null
                                            && localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                            .getPreviousReferenceId() == auxInt) {
                                        return;
                                    }

                                    if (auxInt < record
                                            .getReferenceId()) {
                                        return;
                                    }

                                    // A decrypted value that differs from the stored one reloads
                                    // the replica map; more than one replica then throws, while a
                                    // single replica lets the event be logged. The stored record
                                    // is not changed on this path.
                                    if (ByteUtils.bytesEqual(encrk, record
                                            .getReferenceAuthValue()) == false) {
                                        localFactors.reloadReplicas();

                                        if (PeigSynchronizer
                                                .getReplicaCount(localFactors
                                                        .getReplicaMap()) > 1) {
                                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                                        }
                                    }

                                    logSyncEvent(mp, session, state);
                                    return;
                                } else if (mp
                                        .getActionAlias() == OperationType2.POM_SYNCHRONIZE_REINIT_RF) {
                                    // sync key

                                    LocalFactorRecord record = localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                    // Rekey: the record takes the decrypted value and id, the
                                    // event is logged, and the SPID is remembered in secretKey so
                                    // later replica events for it return early.
                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                        record.setReferenceAuthValue(computeSecretBytes(mp
                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, mp
                                                        .getPeigTimeStamp(),
                                                Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                    } else {
                                        record.setReferenceAuthValue(computeSecretBytes(mp
                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, mp
                                                        .getPeigTimeStamp(),
                                                Long.MIN_VALUE));
                                    }
                                    record.setReferenceId(Integer.valueOf(mp
                                            .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));

                                    logSyncEvent(mp, session, state);
                                    secretKey =
                                            ByteUtils.copyChars(spid);

                                    return;
                                } else {
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                            }
                            // With an exchange acting as primary or secondary replica and active,
                            // an incoming reference is staged in the record's new-reference
                            // fields, leaving the current reference unchanged.
                            if ((exchange.getReplicaRole() == PompParameter.POMP_PRIMARY_REPLICA
                                    || exchange.getReplicaRole() == PompParameter.POMP_SECONDARY_REPLICA)
                                    && exchange.isActive()
                                    && mp
                                    .hasParameter(PompParameter.POMP_SYNC_LF_REFERENCE)) {

                                // Sync replica factor
                                LocalFactorRecord record = localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                byte[] encrk;
                                if (mp
                                        .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {

                                    encrk = computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                                    record.setNewReferenceAuthValue(encrk);
                                } else {
                                    encrk = computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.MIN_VALUE);

                                    record.setNewReferenceAuthValue(encrk);
                                }
                                record.setNewReferenceId(Integer.valueOf(mp
                                        .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                            }

                            // exchange is non-null here because every null-exchange branch above
                            // returns or throws. A secondary replica confirms through the exchange
                            // whether or not a reference was staged.
                            if (exchange.getReplicaRole() == PompParameter.POMP_SECONDARY_REPLICA) {
                                // Secondary
                                exchange.confirmSecondary();
                            }
                        } else {
                            // Create new replica factor record
                            LocalFactorRecord record = new LocalFactorRecord();
                            // The replica factor exists but has no initialized record for this
                            // SPID, so a record is built and merged. NEW_RF and REPLICA_RF_FINAL
                            // fill the current reference, REPLICA_RF the new reference, and
                            // REINIT_RF the current reference.
                            record.setSpId(spid);
                            record.setPoName(mp
                                    .getChars(PompParameter.POMP_VERIFY_LF_OBJECT_NAME));
                            record.setExtObjectType(OperationType.fromLabel(mp
                                            .getString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));

                            if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_NEW_RF
                                    || mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF_FINAL) {
                                if (mp
                                        .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    record.setReferenceAuthValue(computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                } else {
                                    record.setReferenceAuthValue(computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.MIN_VALUE));
                                }
                                record.setReferenceId(Integer.valueOf(mp
                                    .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                                // If an existing record already confirmed this reference id, the
                                // event returns unless the session is in recovery; in recovery the
                                // value is decrypted again into the new record. A match with the
                                // previous reference id always returns.
                                if (localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null
                                        && localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                        .getConfirmedReferenceId() == record.getReferenceId()) {
                                    if (session.isRecovery() == false) {
                                        return;
                                    }
                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        record.setReferenceAuthValue(computeSecretBytes(mp
                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, mp
                                                        .getPeigTimeStamp(),
                                                Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                    } else {
                                        record.setReferenceAuthValue(computeSecretBytes(mp
                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, mp
                                                        .getPeigTimeStamp(),
                                                Long.MIN_VALUE));
                                    }
                                }
                                if (localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null
                                        && localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                        .getPreviousReferenceId() == record.getReferenceId()) {
                                    return;
                                }
                            }
                            if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF) {
                                if (mp
                                        .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    record.setNewReferenceAuthValue(computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                } else {
                                    record.setNewReferenceAuthValue(computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.MIN_VALUE));
                                }
                                record
                                        .setNewReferenceId(Integer.valueOf(mp
                                                .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                                // In recovery, a REPLICA_RF whose new id equals the existing
                                // record's confirmed id is written into that existing record's
                                // new-reference fields instead of merging a record. The handler
                                // then returns without logging.
                                if (localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR) != null
                                        && localFactors
                                        .getFactors()
                                        .get(key)
                                        .findRecord(spid,
                                                AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR)
                                        .getConfirmedReferenceId() == record.getNewReferenceId()
                                        && session.isRecovery()) {
                                    LocalFactorRecord record2 = localFactors
                                            .getFactors()
                                            .get(key)
                                            .findRecord(spid,
                                                    AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                                    record2.setNewReferenceId(record.getNewReferenceId());
                                    if (mp
                                            .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                        record2.setNewReferenceAuthValue(computeSecretBytes(mp
                                                .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                                spid, mp
                                                        .getPeigTimeStamp(),
                                                Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                        return;
                                    }
                                    record2.setNewReferenceAuthValue(computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.MIN_VALUE));
                                    return;
                                }
                            }
                            if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REINIT_RF) {
                                if (mp
                                        .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                                    record.setReferenceAuthValue(computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID))));
                                } else {
                                    record.setReferenceAuthValue(computeSecretBytes(mp
                                            .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                            spid, mp
                                                    .getPeigTimeStamp(),
                                            Long.MIN_VALUE));
                                }
                                record.setReferenceId(Integer.valueOf(mp
                                        .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                            }
                            record
                                    .setIndexType(mp.getVerifyAuthVectorItem());
                            record
                                    .setLocalFactorType(LocalFactorTechnology.fromCode(mp
                                            .getInt(PompParameter.POMP_SYNC_LF_TYPE)));
                            localFactors.getFactors().get(key).mergeRecord(record, false);
                        }

                        logSyncEvent(mp, session, state);
                    }
                } else if (mp.hasParameter(PompParameter.POMP_SYNC_LF_SPID)) {
                    // Create new replica factor
                    char[] spid = mp
                            .getChars(PompParameter.POMP_SYNC_LF_SPID);
                    // No replica factor yet: one is created with the message's technology and a
                    // single record. It is appended with a new cache on which no technology is
                    // set, and addedIndex records its position.
                    LocalFactor mylocal = new LocalFactor();
                    mylocal
                            .setTechnology(LocalFactorTechnology.fromCode(mp
                                    .getInt(PompParameter.POMP_SYNC_LF_TECHNOLOGY)));

                    LocalFactorRecord record = new LocalFactorRecord();
                    record.setSpId(spid);
                    record.setPoName(mp
                            .getChars(PompParameter.POMP_VERIFY_LF_OBJECT_NAME));
                    record.setExtObjectType(OperationType.fromLabel(mp
                                    .getString(PompParameter.POMP_VERIFY_LF_OBJECT_TYPE_NAME)));

                    if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_NEW_RF
                            || mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF_FINAL) {
                        byte[] sech;
                        if (mp
                                .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                            sech = computeSecretBytes(mp
                                    .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                    spid, mp
                                            .getPeigTimeStamp(),
                                    Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                            record.setReferenceAuthValue(sech);
                        } else {
                            sech = computeSecretBytes(mp
                                    .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                    spid, mp
                                            .getPeigTimeStamp(),
                                    Long.MIN_VALUE);
                            record.setReferenceAuthValue(sech);
                        }
                        record.setReferenceId(Integer.valueOf(mp
                            .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                    }
                    if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF) {
                        byte[] sech;
                        if (mp
                                .hasParameter(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)) {
                            sech = computeSecretBytes(mp
                                    .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                    spid, mp
                                            .getPeigTimeStamp(),
                                    Long.parseLong(mp.getString(PompParameter.PO_PAR_PEIG_USED_SECRET_ID)));
                            record.setNewReferenceAuthValue(sech);
                        } else {
                            sech = computeSecretBytes(mp
                                    .getBytes(PompParameter.POMP_SYNC_LF_REFERENCE),
                                    spid, mp
                                            .getPeigTimeStamp(),
                                    Long.MIN_VALUE);
                            record
                                    .setNewReferenceAuthValue(sech);
                        }
                        record
                                .setNewReferenceId(Integer.valueOf(mp
                                        .getSecondString(PompParameter.POMP_SYNC_LF_REFERENCE)));
                    }

                    record
                            .setIndexType(mp.getVerifyAuthVectorItem());
                    record
                            .setLocalFactorType(LocalFactorTechnology.fromCode(mp
                                    .getInt(PompParameter.POMP_SYNC_LF_TYPE)));

                    if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REVOKED_LF) {
                        record.setNewReferenceTimeStamp(mp.getPeigTimeStamp());
                    }

                    mylocal.mergeRecord(record, false);

                    addedIndex = localFactors.getFactors().size();

                    localFactors.getFactors().add(mylocal);

                    logSyncEvent(mp, session, state);

                    LocalFactorCache cache = new LocalFactorCache();
                    localFactors.getFactorCaches().add(cache);
                } else {
                    if (mp
                            .hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_KEY) == false
                            && mp
                            .hasParameter(PompParameter.POMP_PRIMARY_REPLICA) == false
                            && localFactors.isReplica() == false
                            && exchange == null) {
                        // Same tolerance rule as for ordinary factors: without a SPID the event
                        // must carry an internal key or the primary-replica marker, the core must
                        // be a replica, or an exchange must be present.
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                    logSyncEvent(mp, session, state);
                }

                // Only a plain REPLICA_RF that reaches this point, without an earlier return,
                // triggers a replica sync through the core.
                if (mp.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF) {
                    localFactors.replicaSync.syncReplica(session);
                }

                logSyncEvent(mp, session, state);

                // lastSyncTime moves for every replica event that reaches the end of the case.
                // Earlier returns leave it unchanged.
                lastSyncTime = mp.getPeigTimeStamp();
                break;
            } // Replica factor

            case POM_SYNCHRONIZE_RF_ACK: {

                // Acknowledgements are logged and advance lastSyncTime without consulting
                // canApply.
                logSyncEvent(mp, session, state);
                lastSyncTime = mp.getPeigTimeStamp();
                break;
            }

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");

        }
    }

    /**
     * Classifies how the primary-replica event relates to this PEIG and stores the result in the
     * core's syncStatus: OK, SLS (free slot), LFM (replace the current factor), BLS (SPID already
     * bound) or KO. It only acts while the status is UNKNOWN, so within one round the first call
     * decides.
     */
    private void resolveStatus(AimRecord aimRecord, PeigSession2 session) {

        if (localFactors.syncStatus == ReturnCode.PEIG_RC_UNKNOWN) {
            // No current factor and this AIM's SPID not bound anywhere: there is nothing to
            // reconcile, so the status is OK.
            if (localFactors.getCurrentFactorIndex() == Integer.MIN_VALUE
                    && !localFactors.hasSpid(aimRecord.getSpid())) {
                localFactors.syncStatus = ReturnCode.PEIG_RC_OK;
                return;
            }

            // auxBool1: some response names this AIM's SPID with a set reference id. auxBool2: GUI
            // sync is enabled with a current factor, for a response naming another SPID. auxBool3:
            // some response carries a factor id and a SPID without the replica flag.
            boolean auxBool1 = false;
            boolean auxBool2 = false;
            boolean auxBool3 = false;
            if (session.getResponses().isEmpty() == false) {
                for (int i = 0; i < session.getResponses().size(); i++) {
                    // A response status of RLI is kept on the core; replaceFactor later reads it
                    // to strip this AIM's records from the current factor.
                    if (session.getResponses().get(i).hasParameter(PompParameter.POMP_R_STATUS)) {
                        if (session.getResponses().get(i).getResultCode(PompParameter.POMP_R_STATUS) == ReturnCode.PEIG_RC_RLI) {
                            localFactors.responseStatus = ReturnCode.PEIG_RC_RLI;
                        }
                    }
                }
            }

            if (session.getResponses().isEmpty() == false) {
                for (int i = 0; i < session.getResponses().size(); i++) {
                    if (session.getResponses().get(i)
                            .hasParameter(
                                    PompParameter.POMP_VERIFY_LF_ID) == true
                            && session.getResponses().get(i)
                            .hasParameter(
                                    PompParameter.POMP_USE_REPLICA_FACTOR) == false
                            && session.getResponses().get(i)
                            .hasParameter(
                                    PompParameter.POMP_SYNC_LF_SPID) == true) {
                        auxBool3 = true;
                        // The response refers to this AIM when its SPID equals the AIM's SPID and
                        // it carries a reference whose second string is set.
                        if (ByteUtils.charsEqual(session.getResponses().get(i)
                                        .getChars(
                                                PompParameter.POMP_SYNC_LF_SPID),
                                aimRecord.getSpid())
                                && session.getResponses().get(i)
                                .hasParameter(
                                        PompParameter.POMP_SYNC_LF_REFERENCE) == true
                                && Integer
                                .valueOf(session.getResponses().get(i)
                                        .getSecondString(
                                                PompParameter.POMP_SYNC_LF_REFERENCE)) != Integer.MIN_VALUE) {
                            auxBool1 = true;  //already existing LF
                            String lfid = session.getResponses().get(i)
                                    .getString(
                                            PompParameter.POMP_VERIFY_LF_ID);
                            // A factor with the response's id already exists locally, so nothing
                            // needs to be created: OK.
                            int key = localFactors.findFactorIndex(lfid);
                            if (key != Integer.MIN_VALUE) {
                                localFactors.syncStatus = ReturnCode.PEIG_RC_OK;
                                return;
                            }

                            // a free slot: no other local factor is bound to a different SPID
                            boolean localSlot = true;

                            // The slot is free only if every non-replica factor has at most one
                            // record, and any record it has belongs to this AIM's SPID. Example:
                            // factors with records [S] and [] leave it free; [S, T] or [T] do not.
                            for (int k = 0; k < localFactors.getFactors().size(); k++) {
                                if (localFactors.getFactors().get(k).getTechnology() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
                                    if (localFactors.getFactors().get(k)
                                            .getSpRecords().size() > 1) {
                                        localSlot = false;
                                        break;
                                    }
                                    if (localFactors.getFactors()
                                            .get(k)
                                            .getSpRecords()
                                            .isEmpty() == false
                                            && ByteUtils
                                            .charsEqual(
                                                    localFactors
                                                            .getFactors()
                                                            .get(k)
                                                            .getSpRecords()
                                                            .get(
                                                                    0)
                                                            .getSpId(),
                                                    aimRecord
                                                            .getSpid()) == false) {
                                        localSlot = false;
                                        break;
                                    }
                                }
                            }

                            if (localSlot) {
                                localFactors.syncStatus = ReturnCode.PEIG_RC_SLS;	//free slot
                                return;
                            }

                        } else if (localFactors.isGuiSyncEnabled()
                                && localFactors.getCurrentFactorIndex() != Integer.MIN_VALUE) {
                            auxBool2 = true;
                        }

                        // Unless binding is strict and the SPID is unbound, an unknown factor id
                        // combined with a current factor (or agreeing original and current
                        // indexes) sets replacedIndex to the list size. The status then becomes
                        // LFM when SPIDs are available and KO otherwise.
                        if (localFactors.isStrictBinding() == false || localFactors.hasSpid(aimRecord
                                .getSpid())) {
                            String lfid = session
                                    .getResponses().get(i).getString(PompParameter.POMP_VERIFY_LF_ID);
                            int key = localFactors.findFactorIndex(lfid);
                            if (key != Integer.MIN_VALUE) {
                                localFactors.syncStatus = ReturnCode.PEIG_RC_OK;
                                return;
                            }
                            if (localFactors.getCurrentFactorIndex() != Integer.MIN_VALUE ||
                                    (localFactors.getOriginalFactorIndex() != Integer.MIN_VALUE &&
                                            localFactors.getOriginalFactor().getIndex() == localFactors.getOriginalFactorIndex() &&
                                            localFactors.getCurrentFactor().getIndex() == localFactors.getCurrentFactorIndex())) {
                                replacedIndex = localFactors.getFactors().size();
                                if(spidsAvailable) {
                                    localFactors.syncStatus = ReturnCode.PEIG_RC_LFM;
                                    return;
                                }
                                localFactors.syncStatus = ReturnCode.PEIG_RC_KO;
                                return;
                            }
                        }
                    }
                }
            }

            // No response matched this AIM with a reference. A bound SPID, a non-replica record
            // for it, or no factor-bearing response at all gives BLS; GUI sync with a current
            // factor gives OK.
            if (auxBool1 == false) {
                if (localFactors.getCurrentFactorIndex() != Integer.MIN_VALUE) {
                    if (localFactors.hasSpid(aimRecord
                            .getSpid())) {
                        localFactors.syncStatus = ReturnCode.PEIG_RC_BLS;
                        return;
                    }
                    if (localFactors.getCurrentFactorIndex() != Integer.MIN_VALUE) {

                        for (int newKey = 0; newKey < localFactors.getFactors()
                                .size(); newKey++) {
                            if (localFactors.getFactors().get(newKey)
                                    .getTechnology() != LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
                                for (Iterator<LocalFactorRecord> iter = localFactors
                                        .getFactors().get(newKey).getSpRecords()
                                        .iterator(); iter
                                        .hasNext(); ) {
                                    if (ByteUtils
                                            .charsEqual(
                                                    ((LocalFactorRecord) iter
                                                            .next())
                                                            .getSpId(),
                                                    aimRecord
                                                            .getSpid())) {
                                        localFactors.syncStatus = ReturnCode.PEIG_RC_BLS;
                                        return;
                                    }
                                }
                            }
                        }

                        if (auxBool3 == false) {
                            localFactors.syncStatus = ReturnCode.PEIG_RC_BLS;
                            return;
                        }
                        if (auxBool2) {
                            localFactors.syncStatus = ReturnCode.PEIG_RC_OK;
                            return;
                        }

                    }
                }

                else if (localFactors.hasSpid(aimRecord
                        .getSpid())) {
                    localFactors.syncStatus = ReturnCode.PEIG_RC_BLS;
                    return;
                }
            }

            // Every case not decided above ends as KO.
            localFactors.syncStatus = ReturnCode.PEIG_RC_KO;
            return;
        }
    }

    /**
     * Records that an event was processed. Below protocol 6 it only stores the AIM timestamp as
     * the state's last AIM sync time. From 6 on, the event must carry POMP_SYNC_EVENT_ID, and a
     * log entry is added unless one with the same id, PEIG id, type and timestamp already exists,
     * so two calls for one event add one entry.
     */
    private synchronized void logSyncEvent(
            MessageParameters aim,
            PeigSession2 session,
            SyncState state) {

        if ((session.getSession().getLocalVersion() < 6) && (session.getSession().getRemoteVersion() < 6)) {
            state.setLastAimSyncTimeStamp(aim.getAimTimeStamp());
        } else {
            long eventTime = aim.getPeigTimeStamp();
            char[] seid = aim.getChars(PompParameter.POMP_SYNC_EVENT_ID);
            if (seid == null) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            SyncEvent event = session.getSession().getEventLog()
                    .findEvent(seid, session.getPeigId(),
                            SyncEvent.EventType.PEIG_EVENT_TYPE_LF_SYNC);
            // An entry found with a different timestamp does not block the add: a second entry is
            // written for the newer time.
            if (event == null || event.getTimeStamp() != eventTime) {
                event =
                        new SyncEvent(seid, eventTime,
                                SyncEvent.EventType.PEIG_EVENT_TYPE_LF_SYNC,
                                session.getPeigId());

                session.getSession().getEventLog().addEvent(event);
            }

        }
    }

    /**
     * Decides whether an event is new. Below protocol 6 it applies when its PEIG timestamp is
     * above the state's last PEIG sync time or equals lastSyncTime; with last sync 50 and
     * lastSyncTime 48, 51 and 48 pass and 49 fails. From 6 on, events below syncFloor fail, and
     * the event log decides.
     */
    public final synchronized boolean canApply(
            MessageParameters aim,
            PeigSession2 session,
            SyncState state) {
        if ((session.getSession().getLocalVersion() < 6) && (session.getSession().getRemoteVersion() < 6)) {

            if (aim.getPeigTimeStamp() > state
                    .getLastPeigSyncTimeStamp()
                    || aim.getPeigTimeStamp() == lastSyncTime) {
                return true;
            } else {
                return false;
            }
        } else {
            long eventTime = aim.getPeigTimeStamp();
            char[] seid = aim.getChars(PompParameter.POMP_SYNC_EVENT_ID);
            if (seid == null) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            if (eventTime < syncFloor) {
                return false;
            }

            SyncEvent event = session.getSession().getEventLog()
                    .findEvent(seid, session.getPeigId(),
                            SyncEvent.EventType.PEIG_EVENT_TYPE_LF_SYNC);
            // No entry, or an entry with another timestamp, means the event has not been applied
            // at this time.
            if (event == null) {
                return true;
            } else if (event.getTimeStamp() != eventTime) {
                return true;
            } else {

                // An identical entry means the event was already applied. If the entry asks for
                // confirmation, a confirmation message is queued and the entry is marked
                // confirmed.
                if (event.needsConfirmation()) {

                    // send confirmation
                    MessageParameters mp2 = new MessageParameters();
                    mp2.setObjectType(OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO);
                    mp2.applyAction(OperationType2.POM_CONFIRM_LF_SYNCHRONIZATION);
                    mp2.addConfirmation(event.getEventId(), event.getTimeStamp());
                    event.markConfirmed();
                    session.addMessage(mp2);
                }
                return false; // already applied
            }
        }
    }

    /**
     * For each SP record of the factor at key, finds the AIM with that SPID. When that AIM's
     * status is ON, every sync record whose crypto record has the record's object type gets the
     * stamp. Indexes 0 through getLastRecordIndex inclusive are scanned; a negative last index
     * scans none.
     */
    private void stampRecords(int key, long stamp) {

        for (Iterator<LocalFactorRecord> iter = localFactors.getFactors().get(key).getSpRecords()
                 .iterator(); iter.hasNext(); ) {
            LocalFactorRecord lfr = iter.next();
            AimRecord aimRecord = null;

            if ((aimRecord = localFactors.findAim(lfr.getSpId())) != null) {
                if (aimRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_ON) {
                    if (aimRecord.getLastRecordIndex() >= 0) {
                        for (int i = 0; i <= aimRecord.getLastRecordIndex(); i++) {
                            if (lfr.getExtObjectType() == aimRecord.getCryptoRecord(i)
                                    .getObjectType()) {
                                aimRecord.getSyncRecord(i).setTimeStamp(stamp);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the smallest AIM timestamp strictly greater than after, or Long.MAX_VALUE when there
     * is none. A message stamped exactly Long.MAX_VALUE therefore never opens a round of its own.
     */
    private static long nextEventTime(List<MessageParameters> messagesIn, long after) {

        if(messagesIn.isEmpty()) {
            return (long) Long.MAX_VALUE;
        }
        long min = (long) Long.MAX_VALUE;
        for (int i = 0; i < messagesIn.size(); i++) {
            if (messagesIn.get(i).getAimTimeStamp() > after) {
                if (messagesIn.get(i).getAimTimeStamp() < min) {
                    min = messagesIn.get(i).getAimTimeStamp();
                }
            }
        }
        return min;
    }

    /**
     * Handles PEIG-management actions. Only removed AIM, replica secret refresh and redundant home
     * AIM do work; the other listed actions return without effect, and any action not listed
     * throws.
     */
    private synchronized void applyAimChange(
            MessageParameters mp,
            AimRecord aimRecord,
            PeigSession2 session,
            SyncState state)
            throws Exception {

        switch(mp.getActionAlias()) {
            case POM_SYNCHRONIZE_REVOKED_LF:
                return;

            case POM_SYNCHRONIZE_REMOVED_AIM: {
                // Removal needs canApply to accept it and a POMP_SYNC_REMOVED_AIM_ID. The current
                // AIM's own SPID is never removed. A known AIM is deleted through the core's
                // session manager; otherwise the SPID is dropped from the replica registry. Only a
                // removal of another SPID is logged.
                if (canApply(mp, session, state) && mp.hasParameter(PompParameter.POMP_SYNC_REMOVED_AIM_ID)) {
                    char[] spid = mp.getChars(PompParameter.POMP_SYNC_REMOVED_AIM_ID);

                    if (ByteUtils.charsEqual(spid, aimRecord.getSpid()) == false) {
                        AimRecord aim = localFactors.findAim(spid);

                        if (aim != null) {
                            try
                            {
                                localFactors.getPeigSession().getPeigManager().deleteAim(
                                            localFactors.getPeigSession(),
                                            aim,
                                            mp
                                                .getPeigTimeStamp(),
                                            mp
                                                .getChars(PompParameter.POMP_SYNC_EVENT_ID));
                            } catch (Exception ex8) {
                                // A deletion failure whose message equals this exact text is
                                // swallowed and the event is still logged; any other exception
                                // propagates.
                                if (!"PEIG Core - secondary communication error ".equals(ex8
                                        .getMessage())) {
                                    throw ex8;
                                }
                            }
                        } else {
                            // rm replica
                            localFactors.getReplicaRegistry().removeReplica(spid);
                        }

                        logSyncEvent(mp, session, state);
                    }
                    return;
                }
                return;
            }

            case POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH: {
                // Secret refresh goes straight to the manager, without canApply or logging.
                session.getPeigManager().refreshSecret(session, mp);
                return;
            }

            case POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION:
                return;

            case POM_PEIG_LOCAL_LINK:
                return;

            case POM_SYNCHRONIZE_GET_PEIG_MAP:
                return;

            case POM_SYNCHRONIZE_MY_REVOCATION:
                return;

            case POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM: {
                // Redundant home AIM sync goes straight to the manager, without canApply or
                // logging.
                session.getPeigManager().handleRedundantSync(session, mp);
                return;
            }

            case POM_SYNCHRONIZE_AIM_LIST:
                return;

            case POM_UNKNOWN:
            case POM_DUMMY:
                return;

            case POM_SYNCHRONIZE_MY_ACTIVATION:
            case POM_SYNCHRONIZE_MY_DEACTIVATION:
                return;

            default: {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }
    }

    /**
     * Decrypts a received internal key with the exchange key named in cryptoConfig. When the
     * exchange has no such key, the input goes through ByteUtils.copyBytes instead. No SPID or
     * time enters this decryption: null and Integer.MIN_VALUE are passed. A peigVersionIndex of 3
     * or more selects the current iteration count, and lower values the legacy one.
     */
    public final byte[] computeKeyBytes(byte[] encInput, PeigCore3 oldMap) throws Exception {
        byte[] myKey = oldMap.getKey(this.localFactors.cryptoConfig.getExchangeKeyName(), localFactors.cryptoConfig.getProviderName());
        byte[] rtv = null;
        if (myKey == null) {
            rtv = ByteUtils.copyBytes(encInput);
        } else {
            // newer peers use the current iteration count
            if (peigVersionIndex >= 3)
                rtv = PeigCore2.decryptWithPassword(encInput, myKey, localFactors.cryptoConfig.getCipherAlgorithm(), localFactors.cryptoConfig.getIterationCount(), localFactors.cryptoConfig.getKeyLength(), null, Integer.MIN_VALUE, localFactors.cryptoConfig.getProviderName());
            else
                rtv = PeigCore2.decryptWithPassword(encInput, myKey, localFactors.cryptoConfig.getCipherAlgorithm(), localFactors.cryptoConfig.getLegacyIterationCount(), localFactors.cryptoConfig.getKeyLength(), null, Integer.MIN_VALUE, localFactors.cryptoConfig.getProviderName());
        }
        return rtv;
    }

    /**
     * Decrypts a reference value or picture key with a secret picked by id. The SPID and the PEIG
     * timestamp are also passed to PeigCore2.decryptWithPassword, with the iteration count chosen
     * by peigVersionIndex as in computeKeyBytes.
     */
    public final byte[] computeSecretBytes(byte[] dataIn, char[] spid, long time, long secId) throws Exception {
        byte[] encryKey;
        byte[] output = null;

        // The current secret is used when secId equals the core's secret id; otherwise a stored
        // secret with that id is searched. Example: core id 7 and secId 7 use the current secret,
        // while secId Long.MIN_VALUE searches the stored list for Long.MIN_VALUE.
        if (localFactors.getSecretId() != secId) {
            encryKey = findSecretById(secId);
        } else {
            encryKey = ByteUtils.copyBytes(localFactors.getSecret());
        }

        // With no secret found the result is null. When the session is online, the replicas are
        // reloaded first and more than one replica throws.
        if (encryKey == null) {
            if (localFactors.getPeigSession().isOffline() == false) {
                localFactors.reloadReplicas();
                if(PeigSynchronizer.getReplicaCount(localFactors.getReplicaMap()) > 1)
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }
        else
        if (peigVersionIndex >= 3 )
            output = PeigCore2.decryptWithPassword(dataIn, encryKey, localFactors.cryptoConfig.getCipherAlgorithm(), localFactors.cryptoConfig.getIterationCount(), localFactors.cryptoConfig.getKeyLength(), spid, time, localFactors.cryptoConfig.getProviderName());
        else
            output = PeigCore2.decryptWithPassword(dataIn, encryKey, localFactors.cryptoConfig.getCipherAlgorithm(), localFactors.cryptoConfig.getLegacyIterationCount(), localFactors.cryptoConfig.getKeyLength(), spid, time, localFactors.cryptoConfig.getProviderName());
        return output;
    }

    /**
     * Replaces the current factor by newFactor for this AIM. Checks run in order: RLI stripping,
     * canReplace (NAU), lock (LLF), verification of the current factor, then its reference (ULF or
     * KO). Only then does verifier.mergeVerified run, and its code is returned.
     */
    private synchronized ReturnCode replaceFactor(LocalFactor newFactor, AimRecord aimRecord, PeigSession2 session,  byte[] newKeyBytes) throws Exception {
        LocalFactor source = localFactors.factorSelection.getSelectedFactor();
        int td = localFactors.getCurrentFactorIndex();
        if(localFactors.responseStatus == ReturnCode.PEIG_RC_RLI) {
            // RLI: this AIM's records are removed from the current factor. k is stepped back after
            // each removal so that index k is examined again.
            for(int k = 0; k < localFactors.getFactors().get(td).getSpRecords().size(); k++) {
                if (ByteUtils.charsEqual(localFactors.getFactors().get(td).getSpRecord(k).getSpId(), aimRecord.getSpid())) {
                    localFactors.getFactors().get(td).removeSpRecord(k);
                    k--;
                }
            }

            // No records left: replicaSync.removeFactor is told first, then the factor and its
            // cache are removed at the same index, and NTD is returned, which synchronize treats
            // as success.
            if(localFactors.getFactors().get(td).getSpRecords().isEmpty()) {
                VerifyResult verifyResult1 = new VerifyResult();
                verifyResult1.setFactorId(newFactor.getFactorId());
                int removeIndex = localFactors.findFactorIndex(verifyResult1.getFactorId());
                localFactors.replicaSync.removeFactor(removeIndex, td, session,  newKeyBytes);
                localFactors.getFactors().remove(td);
                localFactors.getFactorCaches().remove(td);
                return ReturnCode.PEIG_RC_NTD;
            }
        }
        if (localFactors.canReplace(source.getDisplayName(), newFactor.getDisplayName()) == false) {
            return ReturnCode.PEIG_RC_NAU;
        }
        if (localFactors.isLocked()) {
            return ReturnCode.PEIG_RC_LLF;
        }

        // destVerify names the current factor and sourceVerify the new one; mergeVerified receives
        // them in that order.
        VerifyResult destVerify = new VerifyResult();
        destVerify.setFactorId(source.getFactorId());

        VerifyResult sourceVerify = new VerifyResult();

        sourceVerify.setFactorId(newFactor.getFactorId());

        // The verify cache is reset before each of the two verifier calls.
        localFactors.resetVerifyCache();
        VerifyResult sr = localFactors.verifier.verifyFactor(
                td,
                localFactors.getVerifyKey(td));

        if (sr.getResult() != ReturnCode.PEIG_RC_OK) {
            return sr.getResult();
        }

        // The signature returned by verifying the current factor feeds verifyReference and later
        // mergeVerified.
        byte[] verifierSignature = sr.getData();

        localFactors.resetVerifyCache();
        ReturnCode a1 = localFactors.verifier.verifyReference(
                verifierSignature,
                td,
                null,
                null, session);

        if (a1 != ReturnCode.PEIG_RC_OK) {
            if (a1 == ReturnCode.PEIG_RC_ULF) {
                return ReturnCode.PEIG_RC_ULF;
            }
            return ReturnCode.PEIG_RC_KO;
        }

        // The verifier starts the merge with a new empty pendingPairs list.
        localFactors.verifier.pendingPairs =
                new ArrayList<>();

        // The new factor's index is looked up by its id, and its verify data is hashed with the
        // configured hash algorithm for mergeVerified.
        int key2 = localFactors.findFactorIndex(sourceVerify.getFactorId());

        VerifyResult a9 = localFactors.createVerifyResult(localFactors.getFactors().get(key2), key2);

        if( a9 != null ) {
            a9.setFlagOne(false);
        }

        byte[] bvs =
                CryptoHelper.hashBytes(
                        a9.getData(),
                        localFactors.cryptoConfig.getHashAlgorithm());

        return localFactors.verifier.mergeVerified(
                        sourceVerify,
                        bvs,
                        destVerify,
                        verifierSignature,
                        aimRecord,
                        session,
                        newKeyBytes);
    }

    /**
     * Returns POMP_PEIG_VERSION from the message, or null for a null message.
     */
    private static String peigVersionOf(MessageParameters mp) {
        if(mp == null) {
            return null;
        }
        return mp.getString(PompParameter.POMP_PEIG_VERSION);
    }

    /**
     * For each message naming a peer version, finds its index among the first five
     * ProtocolConfig.versionNames entries, ignoring case. A nonzero index becomes
     * peigVersionIndex. Against a default of 2: index 1 reports OBSOLETE_OTHER_PEIG once, while 3,
     * or 0 from a first unmatched name, reports OBSOLETE_THIS_PEIG once and marks this PEIG
     * obsolete.
     */
    public final void checkPeigVersions(List<MessageParameters> messagesIn) {
        int pindex = 0;
        for(MessageParameters mp: messagesIn) {
            if(mp.hasParameter(PompParameter.POMP_PEIG_VERSION)){
                String pversion = LocalFactorSynchronizer.peigVersionOf(mp);

                // An unmatched name leaves pindex at the value from the previous matching message,
                // so that earlier index is rechecked against the default.
                int myindex = 0;
                do {
                    if (ProtocolConfig.versionNames[myindex].equalsIgnoreCase(pversion)) {
                        pindex = myindex;
                        break;
                    }
                } while (++myindex < 5);
                if (pindex != 0)
                    peigVersionIndex = pindex;

                if (pindex != ProtocolConfig.defaultVersionIndex) {
                    if (pindex < ProtocolConfig.defaultVersionIndex) {
                        if (!otherPeigNotified) {
                            localFactors.getPeigSession().getSession().getStatusListener().report(ResultCode.OBSOLETE_OTHER_PEIG);
                        }
                        otherPeigNotified = true;
                    }
                    if (pindex > ProtocolConfig.defaultVersionIndex || pindex == 0) {
                        if (!thisPeigNotified) {
                            localFactors.getPeigSession().getSession().getStatusListener().report(ResultCode.OBSOLETE_THIS_PEIG);
                        }
                        thisPeigNotified = true;
                        thisPeigObsolete = true;
                    }
                }
            }
        }
    }

    /**
     * Linear search of the stored secrets; the first matching id wins, and null means none
     * matched.
     */
    private byte[] findSecretById(long identif) {
        for (SecretRecord sr : localFactors.getSecrets()) {
            if (sr.getSecretId() == identif) {
                return sr.getSecret();
            }
        }
        return null;
    }

    /**
     * Set by checkPeigVersions once a peer version marks this PEIG as obsolete.
     */
    final boolean isThisPeigObsolete() {
        return thisPeigObsolete;
    }

    /**
     * Sets the lower timestamp bound that canApply enforces from protocol 6 on.
     */
    public final void setSyncFloor(long f) {
        syncFloor = f;
    }

    /**
     * Returns the stored array itself, or null before the first rekey or set.
     */
    final char[] getSecretKey() {
        return secretKey;
    }

    /**
     * Stores the result of ByteUtils.copyChars applied to the argument.
     */
    final void setSecretKey(char[] newKey) {
        secretKey = ByteUtils.copyChars(newKey);
    }

}
