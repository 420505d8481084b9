package com.dralenia.peig;

import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.EventNotifier;
import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.LocalFactorSync;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util2.ByteUtils;
import com.dralenia.util3.UrlQuery;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one pairing or replica synchronisation. processResponse is synchronized, so
 * one instance handles one round at a time.
 */
public final class PeigCore3 {
    private PeigManager context;
    /**
     * Starts unknown. It is set from the replica-home reply, and the role sets decide which
     * handlers are allowed in each state.
     */
    private PompParameter replicaRole = PompParameter.POMP_UNKNOWN;
    private byte[] confirmationIcon;
    private ObjectSyncState state = ObjectSyncState.OIS_UNKNOWN;
    private String hashAlgorithm;
	private byte[] derivedKey;
    private byte[] doubleHash;
	private ReturnCode resultCode = ReturnCode.PEIG_RC_UNKNOWN;
    /**
     * Read only in the DLV step. Together with the PRIMARY_VERIFICATION role, it routes the round
     * through manager verification with a WFC reply.
     */
    private boolean forwardPending = false;
    private boolean primaryVerified = false;
	private String replicaHomeSpid = null;
    private ReturnCode lastResultCode = ReturnCode.PEIG_RC_UNKNOWN;
	/**
	 * Stays true once a replica factor acknowledgement has been seen.
	 */
	private boolean replicaFactorAcked = false;
	/**
	 * Stays true once the session carries a replica RF.
	 */
	private boolean finalized = false;
    /**
     * Passed to the replica manager when the sync messages are built.
     */
    private boolean automaticPrimary = false;

    // Moves the pairing or replica session one round forward: the current state is dispatched to
    // its handler, and a replica home move is followed up by a new pairing session.
    final synchronized void processResponse(AuthContext authContext, PeigSession2 peigSession, boolean allowRetry)
            throws Exception {
        // Rounds where both the protocol and the server version are below 5 are ignored and leave
        // all state untouched.
        if (peigSession.getSession().getProtocolVersion() < 5
                && peigSession.getSession().getServerVersion() < 5) {
            return;
        }
        // Updated maps are synced when either side is at version 6 or later.
        if ((peigSession.getSession().getProtocolVersion() >= 6)
                || (peigSession.getSession().getServerVersion() >= 6)) {
            context.syncUpdatedMaps(peigSession);
        }
        context.collectRedundantAims(peigSession);
        // The automatic direction is applied before dispatch, so the handlers below see its effect
        // on this round.
        applyAutomaticDirection(peigSession);
        // Each handled state either advances the state, finishes, or waits for another round. An
        // unsupported state throws.
        switch (state) {
        case OIS_INIT:
            // From INIT, the result state picks the opening: creating a meeting room starts as
            // secondary, entering one checks status, and a local link resumes. Anything else
            // throws.
            switch (peigSession.getResultState()) {
            case POM_CREATE_MEETING_ROOM_BY_STORY:
                prepareSecondaryStart(peigSession);
                break;
            case POM_ENTER_MEETING_ROOM_BY_STORY:
                processStatus(peigSession);
                break;
            case POM_PEIG_LOCAL_LINK:
                resume(authContext, peigSession, allowRetry);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            break;
        case OIS_WAIT_FOR_SECONDARY_PEIG_START: {
            boolean retry = allowRetry;
            PeigCore3 core = this;
            PeigSession2 session = peigSession;
            if (core.state != ObjectSyncState.OIS_WAIT_FOR_SECONDARY_PEIG_START)
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            // Session state is refreshed before the first response is read.
            session.context2.refreshState(session);
            // The operation delay is passed to sleepQuietly as-is from version 7 on, and
            // multiplied by 1000 below version 7. For example, a delay of 2 becomes 2000 on a
            // version-6 peer.
            if ((session.getSession().getProtocolVersion() >= 7)
                    || (session.getSession().getServerVersion() >= 7))
                {
                if (session.getActiveOp().getDelay() > 0)
                    UrlQuery.sleepQuietly(session.getActiveOp().getDelay());
            } else {
                if (session.getActiveOp().getDelay() > 0)
                    UrlQuery.sleepQuietly(session.getActiveOp().getDelay() * 1000);
            }
            ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN;
            if (session.getFirstResponse() != null
                    && (session.getFirstResponse().isEmpty() == false)
                    && (session.getFirstResponse().getParameters()
                            .isEmpty() == false)) {
                if (session.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS))
                    {
                    status = session.getFirstResponse()
                            .getResultCode(PompParameter.POMP_R_STATUS);
                    if (retry == false) {
                        session.getSession().getEventNotifier();
                    }
                }
                // MRC is handled the same as OK here.
                if ((status == ReturnCode.PEIG_RC_OK)
                        || (status == ReturnCode.AIM_RC_MRC)) {
                    byte[] successorKey;
                    if ((successorKey = session.getFirstResponse().getBytes(
                            PompParameter.POMP_PSP_SUCCESSOR_K)) != null)
                        {
                        // The successor key must equal the hash of doubleHash under hashAlgorithm.
                        // The checks run in a fixed order, each finishing with its own code: hash
                        // mismatch (ICF), then missing local-link descriptor (ADM), then invalid
                        // descriptor (MAD).
                        if (PeigCore2.bytesEqual(successorKey, CryptoHelper.hashBytes(core.doubleHash, core.hashAlgorithm)) == false) {
                            session.setResultCode(ReturnCode.PEIG_RC_ICF);
                            session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                            session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_ICF);
                            session.getActiveOp().setPending(true);
                            core.state = ObjectSyncState.OIS_DO_FINISH;
                            // This break leaves the whole state switch, not just the if, so the
                            // descriptor check below is skipped. The replica-home follow-up after
                            // the switch is still evaluated.
                            break;
                        }
                        if (session.findDescriptor(AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K) == null) {
                            session.setResultCode(ReturnCode.AIM_RC_ADM);
                            session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                            session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_ADM);
                            session.getActiveOp().setPending(true);
                            core.state = ObjectSyncState.OIS_DO_FINISH;
                            break;
                        }
                        if (session.findDescriptor(AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K).isValid() == false) {
                            session.setResultCode(ReturnCode.AIM_RC_MAD);
                            session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                            session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_MAD);
                            session.getActiveOp().setPending(true);
                            core.state = ObjectSyncState.OIS_DO_FINISH;
                            break;
                        }
                    }
                    // When the response carries no successor key, only the local-link descriptor's
                    // validity decides whether the shared-secret exchange starts.
                    if (session.findDescriptor(AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K) != null
                            && session.findDescriptor(AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K).isValid()) {
                        // derivedKey must be set before this round because it is sent as
                        // POMP_PSP_VALUE_PK.
                        if (core.derivedKey == null)
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                        session.getOrCreateMessage().addBytes(PompParameter.POMP_PSP_VALUE_PK, core.derivedKey);
                        session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, status);
                        core.state = ObjectSyncState.OIS_DO_SHARED_SECRET_SYNC;
                        session.getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                        session.getActiveOp().setPending(true);
                        session.setResultCode(ReturnCode.PEIG_RC_OK);
                    } else {
                        session.getActiveOp().setPending(false);
                        session.setResultCode(status);
                        core.state = ObjectSyncState.OIS_FINISHED;
                    }
                } else if (status == ReturnCode.PEIG_RC_NAP) {
                    session.getActiveOp().setPending(false);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.AIM_RC_MET) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.AIM_RC_MET);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.AIM_RC_MCT) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.AIM_RC_MCT);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.PEIG_RC_DR) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_DR);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.AIM_RC_MAD) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.AIM_RC_MAD);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.PEIG_RC_OPV) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_OPV);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.PEIG_RC_GRR) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_GRR);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.PEIG_RC_DGR) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_DGR);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.PEIG_RC_RHE) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_RHE);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.PEIG_RC_URM) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_URM);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else {
                    // For any other status the notifier is asked to recall the local link. Only a
                    // true answer finishes the session with NAU. Otherwise the state stays
                    // WAIT_FOR_SECONDARY_PEIG_START and the next round re-evaluates.
                    EventNotifier notifier = session.getSession().getEventNotifier();
                    ResultCode recall = ResultCode.RECALL_LOCAL_LINK;
                    session.getSessionHandle();
                    if (notifier.verifyResponse(recall, null, null)) {
                        session.getActiveOp().setPending(true);
                        session.setResultCode(ReturnCode.PEIG_RC_NAU);
                        session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                        session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
                        core.resultCode = ReturnCode.PEIG_RC_NAU;
                        core.state = ObjectSyncState.OIS_DO_FINISH;
                    }
                }
            } else if (status == ReturnCode.PEIG_RC_NAP) {
                session.getActiveOp().setPending(false);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.AIM_RC_MET) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.AIM_RC_MET);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.AIM_RC_MCT) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.AIM_RC_MCT);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.PEIG_RC_DR) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.PEIG_RC_DR);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.AIM_RC_MAD) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.AIM_RC_MAD);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.PEIG_RC_OPV) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.PEIG_RC_OPV);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.PEIG_RC_GRR) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.PEIG_RC_GRR);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.PEIG_RC_DGR) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.PEIG_RC_DGR);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.PEIG_RC_RHE) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.PEIG_RC_RHE);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else if (status == ReturnCode.PEIG_RC_URM) {
                session.getActiveOp().setPending(false);
                session.setResultCode(ReturnCode.PEIG_RC_URM);
                core.state = ObjectSyncState.OIS_FINISHED;
            } else {
                EventNotifier notifier = session.getSession().getEventNotifier();
                ResultCode recall = ResultCode.RECALL_LOCAL_LINK;
                session.getSessionHandle();
                if (notifier.verifyResponse(recall, null, null)) {
                    session.getActiveOp().setPending(true);
                    session.setResultCode(ReturnCode.PEIG_RC_NAU);
                    session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                    session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
                    core.resultCode = ReturnCode.PEIG_RC_NAU;
                    core.state = ObjectSyncState.OIS_DO_FINISH;
                }
            }
            break;
        }
        case OIS_DO_SHARED_SECRET_SYNC: {
            PeigCore3 core = this;
            PeigSession2 session = peigSession;
            if (core.state != ObjectSyncState.OIS_DO_SHARED_SECRET_SYNC) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            }
            ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN;
            if (session.getFirstResponse() != null
                    && session
                            .getFirstResponse()
                            .hasParameter(PompParameter.POMP_R_STATUS)) {
                status = session.getFirstResponse().getResultCode(
                        PompParameter.POMP_R_STATUS);
            }
            // The label lets the key loop below abandon the whole status handling with break
            // secretSync. This skips the pending/OK lines after the loop but still reaches the
            // confirmation check after the if chain.
            secretSync:
            if (status == ReturnCode.PEIG_RC_RHM) {
                session.setResultCode(ReturnCode.PEIG_RC_RHM);
                core.lastResultCode = ReturnCode.PEIG_RC_RHM;
                if (session
                        .getFirstResponse()
                        .hasParameter(
                                PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                    core.replicaHomeSpid = session
                            .getFirstResponse().getSecondString(
                                    PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
                    if (session.getFirstResponse().hasParameter(
                            PompParameter.POMP_PRIMARY_REPLICA)) {
                        core.replicaRole = PompParameter.POMP_PRIMARY_REPLICA;
                    }
                    if (session.getFirstResponse().hasParameter(
                            PompParameter.POMP_SECONDARY_REPLICA)) {
                        core.replicaRole = PompParameter.POMP_SECONDARY_REPLICA;
                    }
                    core.applyHomeReplica(session);
                }
            } else if ((status == ReturnCode.PEIG_RC_UNKNOWN)
                    || (status == ReturnCode.PEIG_RC_OK)) {
                // Verification, recovery and secondary roles skip the secret checks.
                // PRIMARY_REPLICA and an unknown role must prove or establish the shared secret
                // first.
                if ((core.replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                        || (core.replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)
                        || (core.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
                        || (core.replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                        || (core.replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                    core.state = ObjectSyncState.OIS_CONFIRM_MEETING_ROOM;
                } else if (session.getFirstResponse() != null) {
                    if (session.getFirstResponse().hasParameter(
                            PompParameter.PO_PAR_PEIG_NO_SECRET)) {
                        // On the first sync the replica manager is reset before the session is
                        // marked as having no secret.
                        if (session.context2.isFirstSync()) {
                            session.context2.getReplicaManager().reset();
                        }
                        session.context2.markNoSecret();
                        core.state = ObjectSyncState.OIS_CONFIRM_MEETING_ROOM;
                    }
                    if (session.getFirstResponse().hasParameter(
                            PompParameter.POMP_SYNC_LF_INTERNAL_KEY)) {
                        // The key store is loaded from all responses before any single response's
                        // internal key is unwrapped with it.
                        session.context2.getKeyStore().load(
                                session.getResponses());
                        for (int index = 0; index < session.getResponses().size(); index++) {
                            byte[] secret = session.context2.getKeyStore().unwrapKey(
                                    session.getResponses().get(index)
                                            .getBytes(PompParameter.POMP_SYNC_LF_INTERNAL_KEY),
                                    core);
                            // A refresh id that is not a decimal long makes Long.parseLong throw
                            // NumberFormatException, which leaves processResponse.
                            long refreshId = Long.parseLong(session.getResponses()
                                    .get(index)
                                    .getString(PompParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));
                            // On the first sync every response's secret and refresh id are adopted
                            // in turn, so the last response wins. On later syncs a response must
                            // carry the stored secret and the stored refresh id. A matching secret
                            // with a different refresh id, or a different secret, stops the loop
                            // and finishes with URM.
                            if (session.context2.isFirstSync()) {
                                session.context2.setSecret(secret);
                                session.context2.setRefreshId(refreshId);
                            } else if (ByteUtils.bytesEqual(secret,
                                    session.context2.getSecret())) {
                                if (refreshId == session.context2.getRefreshId()) {
                                    continue;
                                }
                                session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                session.getOrCreateMessage().addResult(
                                        PompParameter.POMP_R_STATUS,
                                        ReturnCode.PEIG_RC_URM);
                                session.getActiveOp().setPending(true);
                                session.setResultCode(ReturnCode.PEIG_RC_URM);
                                core.state = ObjectSyncState.OIS_DO_FINISH;
                                break secretSync;
                            } else {
                                session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                session.getOrCreateMessage().addResult(
                                        PompParameter.POMP_R_STATUS,
                                        ReturnCode.PEIG_RC_URM);
                                session.getActiveOp().setPending(true);
                                session.setResultCode(ReturnCode.PEIG_RC_URM);
                                core.state = ObjectSyncState.OIS_DO_FINISH;
                                break secretSync;
                            }
                        }
                        core.state = ObjectSyncState.OIS_CONFIRM_MEETING_ROOM;
                    }
                }
                // This is also reached when the first response has neither NO_SECRET nor an
                // internal key. The state then stays SHARED_SECRET_SYNC and the same checks run on
                // the next round.
                session.getActiveOp().setPending(true);
                session.setResultCode(ReturnCode.PEIG_RC_OK);
            } else {
                // An unrecognised status shows the finish confirmation with the stored icon and
                // ends the session with that status. The notifier's answer does not change the
                // outcome.
                EventNotifier notifier = session.getSession().getEventNotifier();
                ResultCode finishConfirmation = ResultCode.FINISH_CONFIRMATION;
                byte[] icon = core.confirmationIcon;
                session.getSessionHandle();
                notifier.verifyResponse(finishConfirmation, icon, null);
                session.getActiveOp().setPending(false);
                session.setResultCode(status);
                core.state = ObjectSyncState.OIS_FINISHED;
            }
            // Confirmation runs in the same round as the secret exchange rather than on the next
            // call. Secondary roles stop after it, and a role outside the primary and secondary
            // sets throws.
            if (state == ObjectSyncState.OIS_CONFIRM_MEETING_ROOM) {
                handleConfirmMeetingRoom(authContext, peigSession);
                PeigManager.notifyAimList(authContext, peigSession);
                if (state == ObjectSyncState.OIS_CONFIRM_MEETING_ROOM) {
                    if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                            || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                            || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                        if (state == ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION) {
                            handleDoMeetingRoomConfirmation(authContext, peigSession);
                        }
                    } else {
                        if ((replicaRole != PompParameter.POMP_SECONDARY_REPLICA)
                                && (replicaRole != PompParameter.POMP_SECONDARY_VERIFICATION)
                                && (replicaRole != PompParameter.POMP_SECONDARY_RECOVERY)) {
                            throw new InternalBindingException(
                                    "PEIG Core - unsupported feature ");
                        }
                        break;
                    }
                }
            }
            break;
        }
        case OIS_CONFIRM_MEETING_ROOM:
            handleConfirmMeetingRoom(authContext, peigSession);
            PeigManager.notifyAimList(authContext, peigSession);
            if (state == ObjectSyncState.OIS_CONFIRM_MEETING_ROOM) {
                if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                        || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                        || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                    if (state == ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION) {
                        handleDoMeetingRoomConfirmation(authContext, peigSession);
                    }
                } else {
                    if ((replicaRole != PompParameter.POMP_SECONDARY_REPLICA)
                            && (replicaRole != PompParameter.POMP_SECONDARY_VERIFICATION)
                            && (replicaRole != PompParameter.POMP_SECONDARY_RECOVERY)) {
                        throw new InternalBindingException(
                                "PEIG Core - unsupported feature ");
                    }
                    break;
                }
            }
            break;
        // Only primary roles act in this state. Secondary roles pass through unchanged, and any
        // other role throws.
        case OIS_DO_MEETING_ROOM_COMFIRMATION:
            if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                handleDoMeetingRoomConfirmation(authContext, peigSession);
            } else if ((replicaRole != PompParameter.POMP_SECONDARY_REPLICA)
                    && (replicaRole != PompParameter.POMP_SECONDARY_VERIFICATION)
                    && (replicaRole != PompParameter.POMP_SECONDARY_RECOVERY)) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            }
            break;
        // Secondary roles throw here. An unknown role falls through, leaving the state unchanged.
        case OIS_MEETING_ROOM_COMFIRMED:
            if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                handleInitialResult(authContext, peigSession);
            }
            if ((replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            }
            break;
        case OIS_VERIFY_LOCAL_FACTOR:
            if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                PeigCore3 core = this;
                PeigSession2 session = peigSession;
                AuthContext auth = authContext;
                if (state != ObjectSyncState.OIS_VERIFY_LOCAL_FACTOR) {
                    throw new InternalBindingException(
                            "PEIG Core - unsupported feature ");
                }
                ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN;
                if (session.getFirstResponse() != null
                        && session
                                .getFirstResponse()
                                .hasParameter(PompParameter.POMP_R_STATUS)) {
                    status = session.getFirstResponse()
                            .getResultCode(PompParameter.POMP_R_STATUS);
                }
                // Every failure code maps to KO and finishes. DLV moves on to object
                // synchronisation. Any other status, including OK and UNKNOWN, leaves the state
                // unchanged to wait for another round.
                switch (status) {
                case PEIG_RC_NAU:
                case PEIG_RC_RSF:
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_KO);
                    core.state = ObjectSyncState.OIS_FINISHED;
                    break;
                case PEIG_RC_DR:
                case PEIG_RC_ULF:
                case PEIG_RC_RHE:
                case PEIG_RC_GRR:
                case PEIG_RC_DGR:
                case PEIG_RC_LLF:
                case PEIG_RC_URM:
                case PEIG_RC_BLR:
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_KO);
                    core.state = ObjectSyncState.OIS_FINISHED;
                    break;
                case PEIG_RC_DLV:
                    // Verification with a pending forward, or recovery, is checked by the manager
                    // and answered with WFC. Other primary roles apply the round result directly.
                    if ((core.replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION && core.forwardPending)
                            || (core.replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                        core.context
                                .verifyResponse(auth, session,
                                        null, null, core.replicaRole);
                        session.getOrCreateMessage().setObjectType(
                                OperationType.EOP_TYPE_0_PEIG_MGMT);
                        session.getOrCreateMessage().addResult(
                                PompParameter.POMP_R_STATUS,
                                ReturnCode.PEIG_RC_WFC);
                        session.getActiveOp().setPending(true);
                        session.setResultCode(ReturnCode.PEIG_RC_WFC);
                    } else {
                        core.applyRoundResult(auth, session, true);
                        session.getActiveOp().setPending(true);
                    }
                    core.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
                    ArrayList tmp = new ArrayList<>();
                    List<MessageParameters> syncMessages;
                    // Replica sync messages are queued after the status message of this round. An
                    // empty list adds nothing.
                    if (!(syncMessages = session.context2.getReplicaManager().buildSyncMessages(
                            tmp, auth.getConfiguration(),
                            session,
                            OperationType2.POM_SYNCHRONIZE_REPLICA_RF,
                            core.automaticPrimary)).isEmpty()) {
                        for (MessageParameters message : syncMessages) {
                            session.addMessage(message);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
            if ((replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            }
            break;
        case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT:
            if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                // Only PRIMARY_REPLICA enables the session before the sync result is handled.
                if (replicaRole == PompParameter.POMP_PRIMARY_REPLICA) {
                    peigSession.setEnabled(true);
                }
                handleSyncResult(authContext, peigSession);
            }
            if ((replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            }
            break;
        // This state belongs to secondary roles only. A primary role reaching it throws.
        case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION:
            if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            } else if ((replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                // Only SECONDARY_REPLICA enables the session before advancing.
                if (replicaRole == PompParameter.POMP_SECONDARY_REPLICA) {
                    peigSession.setEnabled(true);
                }
                advance(authContext, peigSession);
            }
            break;
        case OIS_WAIT_FOR_REPLICA_FACTOR_ACK:
            if ((replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            } else if ((replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
                    || (replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                    || (replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                PeigCore3 core = this;
                PeigSession2 session = peigSession;
                if (core.state != ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK) {
                    throw new InternalBindingException(
                            "PEIG Core - unsupported feature ");
                }
                session.context2.refreshState(session);
                ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN;
                if (session.getFirstResponse() != null
                        && session.getFirstResponse().hasParameter(
                                PompParameter.POMP_R_STATUS)) {
                    status = session.getFirstResponse()
                            .getResultCode(PompParameter.POMP_R_STATUS);
                }
                // MET, MCT and URM end the wait at once, before the acknowledgement flags are
                // checked.
                if (status == ReturnCode.AIM_RC_MET) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.AIM_RC_MET);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.AIM_RC_MCT) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.AIM_RC_MCT);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else if (status == ReturnCode.PEIG_RC_URM) {
                    session.getActiveOp().setPending(false);
                    session.setResultCode(ReturnCode.PEIG_RC_URM);
                    core.state = ObjectSyncState.OIS_FINISHED;
                } else {
                    // Both flags persist across rounds and may be set in different rounds. Only
                    // when both are true does the session finish with OK. Until then each round
                    // answers RFC over the local link to keep the exchange going.
                    if ((core.replicaFactorAcked == false)
                            && session.context2.getLocalFactorSync().isReplicaFactorAcked(session) == true) {
                        core.replicaFactorAcked = true;
                    }
                    if (core.finalized == false) {
                        session.context2.getLocalFactorSync();
                        if (LocalFactorSync.hasReplicaRf(session)) {
                            core.finalized = true;
                        }
                    }
                    if ((core.replicaFactorAcked == true) && (core.finalized == true)) {
                        core.state = ObjectSyncState.OIS_DO_FINISH;
                        session.setResultCode(ReturnCode.PEIG_RC_OK);
                        session.getOrCreateMessage().setObjectType(
                                OperationType.EOP_TYPE_0_PEIG_MGMT);
                        session.getOrCreateMessage().applyAction(
                                OperationType2.POM_PEIG_LOCAL_LINK);
                        session.getOrCreateMessage().addResult(
                                PompParameter.POMP_R_STATUS,
                                ReturnCode.PEIG_RC_OK);
                    } else {
                        session.getOrCreateMessage().setObjectType(
                                OperationType.EOP_TYPE_0_PEIG_MGMT);
                        session.getOrCreateMessage().applyAction(
                                OperationType2.POM_PEIG_LOCAL_LINK);
                        session.getOrCreateMessage().addResult(
                                PompParameter.POMP_R_STATUS,
                                ReturnCode.AIM_RC_RFC);
                    }
                }
            }
            break;
        case OIS_DO_FINISH: {
            // handleAimReply runs before the state check and before the session is marked as no
            // longer pending.
            PeigManager.handleAimReply(authContext, peigSession);
            PeigSession2 session = peigSession;
            PeigCore3 core = this;
            if (core.state != ObjectSyncState.OIS_DO_FINISH) {
                throw new InternalBindingException(
                        "PEIG Core - unsupported feature ");
            }
            session.getActiveOp().setPending(false);
            core.state = ObjectSyncState.OIS_FINISHED;
            break;
        }
        default:
            throw new InternalBindingException(
                    "PEIG Core - unsupported feature ");
        }
        // The replica home moved: run a new pairing session against it and report its result.
        if (lastResultCode == ReturnCode.PEIG_RC_RHM) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interrupted) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interruptedAgain) {
                    Thread.currentThread().interrupt();
                }
                Thread.currentThread().interrupt();
            }
            runPairingSession(replicaHomeSpid, peigSession.getSessionHandle(),
                    peigSession.getSession().getCryptoProvider(), peigSession.getSession().getTransport(),
                    true, true, peigSession);
            // UMR and CMR are retried up to ten more times, one second apart, so the follow-up can
            // hold this synchronized method for roughly ten extra seconds. Retries differ from the
            // first call only in passing false as the fifth argument.
            if ((lastResultCode == ReturnCode.AIM_RC_UMR)
                    || (lastResultCode == ReturnCode.AIM_RC_CMR)) {
                int attempts = 0;
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interrupted) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException interruptedAgain) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    runPairingSession(replicaHomeSpid, peigSession.getSessionHandle(),
                            peigSession.getSession().getCryptoProvider(), peigSession.getSession().getTransport(),
                            false, true, peigSession);
                    attempts++;
                } while (((lastResultCode == ReturnCode.AIM_RC_UMR) || (lastResultCode == ReturnCode.AIM_RC_CMR))
                        && (attempts < 10));
                // Reaching ten attempts reports MET only when the last attempt still returned UMR
                // or CMR.
                if ((attempts >= 10) && ((lastResultCode == ReturnCode.AIM_RC_UMR)
                        || (lastResultCode == ReturnCode.AIM_RC_CMR))) {
                    lastResultCode = ReturnCode.AIM_RC_MET;
                }
            }
            peigSession.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            // COR and RLI from the follow-up session are both reported to the caller as OK. Every
            // other code is passed through unchanged.
            if ((lastResultCode == ReturnCode.PEIG_RC_COR)
                    || (lastResultCode == ReturnCode.PEIG_RC_RLI)) {
                peigSession.setResultCode(ReturnCode.PEIG_RC_OK);
                peigSession.getOrCreateMessage().addResult(
                        PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
            } else {
                peigSession.setResultCode(lastResultCode);
                peigSession.getOrCreateMessage().addResult(
                        PompParameter.POMP_R_STATUS, lastResultCode);
            }
            // The follow-up result is sent as a pending message and the state becomes DO_FINISH,
            // so the next round goes through handleAimReply and then finishes.
            peigSession.getActiveOp().setPending(true);
            state = ObjectSyncState.OIS_DO_FINISH;
        }
    }
}
