package com.dralenia.peig;

import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.core.LocalFactorSync;
import com.dralenia.ui.ConfirmationHandler;
import com.dralenia.util3.UrlQuery;
import java.util.ArrayList;
import java.util.List;

/**
 * State for one object-synchronization exchange. advance is synchronized, so calls on the same
 * instance run one at a time and see each other's field updates.
 */
public final class PeigCore3 {

    private ObjectSyncState state = ObjectSyncState.OIS_UNKNOWN;

    private ReturnCode resultCode = ReturnCode.PEIG_RC_UNKNOWN;
    private boolean primaryVerified = false;
    /**
     * Stays null until an AU or BLS step collects verify IDs.
     */
    private List<String> factorList = null;

    private String replicaHomeSpid = null;
    private PompParameter replicaRole = PompParameter.POMP_UNKNOWN;
    private boolean forwardPending = false;
    private ReturnCode lastResultCode = ReturnCode.PEIG_RC_UNKNOWN;
    private PeigManager context;
    private byte[] confirmationIcon;
    /**
     * Set after the first prepare so the confirmation is prepared only once.
     */
    private boolean confirmationPrepared = false;
    private boolean finalized = false;

    private boolean aborted = false;
    /**
     * Passed unchanged to every replica-factor request built here.
     */
    private boolean automaticPrimary = false;

    /**
     * Handles the response to a PEIG local-link request while waiting for object
     * synchronization and decides the next state from the primary and secondary status.
     */
    private synchronized void advance(AuthContext ac, PeigSession2 session) throws Exception {
        int requestId;
        ReturnCode hint;
        ReturnCode lfStatus;

        // The outgoing message starts with POM_DUMMY. Only the branches that resend the local link
        // replace it with POM_PEIG_LOCAL_LINK.
        session.getOrCreateMessage().applyAction(OperationType2.POM_DUMMY);

        // requestId is used only to hand the matching request to the message handler.
        requestId = AimSan.createRequest(
                null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_PEIG_LOCAL_LINK, ac);

        hint = ReturnCode.PEIG_RC_UNKNOWN;
        // The hint stays PEIG_RC_UNKNOWN when there is no first response or it carries no status.
        if (session.getFirstResponse() != null
                && session.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
            hint = session.getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
        }
        // Only the waiting-for-object-synchronization state is handled. Any other state, including
        // the initial OIS_UNKNOWN, throws below.
        if (this.state == ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION) {
            // The icon is kept across calls and replaced only when a response carries one. Until
            // then, null is passed to the confirmation handler.
            if (session.getFirstResponse() != null
                    && session.getFirstResponse().hasParameter(PompParameter.POMP_R_CONFIRMATION_ICON)) {
                this.confirmationIcon = session.getFirstResponse().getBytes(PompParameter.POMP_R_CONFIRMATION_ICON);
            }
            // Local factors are refreshed on each call until a replica RF is found, after which
            // finalized stops further refreshes.
            if (!this.finalized) {
                session.context2.refreshLocalFactors();
                if (LocalFactorSync.hasReplicaRf(session)) {
                    this.finalized = true;
                }
            }
            if (hint == ReturnCode.PEIG_RC_RHM) {
                session.setResultCode(ReturnCode.PEIG_RC_RHM);
                this.lastResultCode = ReturnCode.PEIG_RC_RHM;
                // The secondary flag is checked after the primary one, so if a response carries
                // both, the role ends up as POMP_SECONDARY_REPLICA. The state is not changed here,
                // and RHM returns before the message handler runs.
                if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                    this.replicaHomeSpid = session.getFirstResponse().getSecondString(PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
                    if (session.getFirstResponse().hasParameter(PompParameter.POMP_PRIMARY_REPLICA)) {
                        this.replicaRole = PompParameter.POMP_PRIMARY_REPLICA;
                    }
                    if (session.getFirstResponse().hasParameter(PompParameter.POMP_SECONDARY_REPLICA)) {
                        this.replicaRole = PompParameter.POMP_SECONDARY_REPLICA;
                    }
                    applyHomeReplica(session);
                }
                return;
            }
            // Terminal primary statuses end the operation without consulting the secondary status.
            // NAP alone sets no result code, so the session keeps whatever code it already had.
            if (hint == ReturnCode.PEIG_RC_NAP) {
                session.getActiveOp().setInProgress(false);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.AIM_RC_MET) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.AIM_RC_MET);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.AIM_RC_MCT) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.AIM_RC_MCT);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_DR) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_DR);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.AIM_RC_MAD) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.AIM_RC_MAD);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_OPV) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_OPV);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_GRR) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_GRR);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_DGR) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_DGR);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_RHE) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_RHE);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_URM) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_URM);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_EOP) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_EOP);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (hint == ReturnCode.PEIG_RC_BLR) {
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_BLR);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            // The confirmation is prepared at most once per instance. Afterwards NTD is treated
            // like any non-terminal status and falls through to the handler.
            if (hint == ReturnCode.PEIG_RC_NTD && !this.confirmationPrepared) {
                ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
                session.getLastRevision();
                confirmation.verifyResponse(ResultCode.PREPARE_CONFIRMATION, this.confirmationIcon, null);
                this.confirmationPrepared = true;
            }
            session.context2.getMessageHandler().handle(ac, session, ac.getRequest(requestId), session.getResponses(), this);
            // Peers below version 7 give the delay in seconds
            if (session.getSession().getVersion() >= 7 || session.getSession().getPeerVersion() >= 7) {
                if (session.getActiveOp().getDelay() > 0) {
                    UrlQuery.sleepQuietly(session.getActiveOp().getDelay());
                }
            } else if (session.getActiveOp().getDelay() > 0) {
                UrlQuery.sleepQuietly(session.getActiveOp().getDelay() * 1000);
            }
            // Without a secondary status the step is not decided yet. The local-link request is
            // resent with status WFC and the state is left unchanged, so the next response comes
            // back into this branch.
            if (!session.getFirstResponse().hasParameter(PompParameter.POMP_R_SECONDARY_STATUS)) {
                session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                session.getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
                return;
            }
            // Pending factor results are applied before the secondary status is evaluated, so the
            // branches below see them.
            if (this.forwardPending || (this.context != null && this.context.deferred)) {
                this.context.applyFactorResults(ac, session, null, null, this.replicaRole);
            }
            ReturnCode secondary = session.getFirstResponse().getResultCode(PompParameter.POMP_R_SECONDARY_STATUS);
            // After DLV, replica-factor sync is started only when resolveReplica leaves the
            // session at COR.
            if (secondary == ReturnCode.PEIG_RC_DLV) {
                resolveReplica(ac, session, true, null, this.factorList);
                this.resultCode = session.getResultCode();
                if (this.resultCode == ReturnCode.PEIG_RC_COR) {
                    List<PeigMessage> rfReqs;
                    ArrayList<String> aims;
                    aims = new ArrayList<String>();
                    // aims starts empty on each call. The state moves to
                    // OIS_WAIT_FOR_REPLICA_FACTOR_ACK only when at least one request is queued;
                    // with none, the state already set stays. The same rule holds at each later
                    // createRequests call.
                    rfReqs = session.context2.getReplicaFactorSync().createRequests(aims, ac.getIdentity(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                    if (!rfReqs.isEmpty()) {
                        for (PeigMessage req : rfReqs) {
                            session.addMessage(req);
                        }
                        this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                    }
                }
                return;
            }
            // These statuses apply replica IDs from factorList. That list is set only by an
            // earlier AU or BLS step, so before one of those it is still null.
            if (secondary == ReturnCode.PEIG_RC_BLR
                    || secondary == ReturnCode.PEIG_RC_URM
                    || secondary == ReturnCode.PEIG_RC_LLF
                    || secondary == ReturnCode.PEIG_RC_ULF) {
                ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
                session.getLastRevision();
                confirmation.verifyResponse(ResultCode.FINISH_CONFIRMATION, this.confirmationIcon, null);
                applyReplicaIds(session, this.factorList);
                session.getActiveOp().setInProgress(false);
                session.setResultCode(secondary);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (secondary == ReturnCode.PEIG_RC_NAU) {
                ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
                session.getLastRevision();
                confirmation.verifyResponse(ResultCode.FINISH_CONFIRMATION, this.confirmationIcon, null);
                session.getActiveOp().setInProgress(false);
                session.setResultCode(ReturnCode.PEIG_RC_NAU);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            // && binds tighter than ||, so this reads (SECONDARY_VERIFICATION and primaryVerified)
            // or SECONDARY_RECOVERY. A recovery replica needs no verified primary, and such roles
            // end here with OK without calling finishSession.
            if (secondary == ReturnCode.PEIG_RC_AU) {
                if (this.replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION
                        && this.primaryVerified
                        || this.replicaRole == PompParameter.POMP_SECONDARY_RECOVERY) {
                    session.getActiveOp().setInProgress(false);
                    session.setResultCode(ReturnCode.PEIG_RC_OK);
                    this.resultCode = ReturnCode.PEIG_RC_OK;
                    List<PeigMessage> rfReqs;
                    ArrayList<String> aims;
                    aims = new ArrayList<String>();
                    rfReqs = session.context2.getReplicaFactorSync().createRequests(aims, ac.getIdentity(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                    if (!rfReqs.isEmpty()) {
                        for (PeigMessage req : rfReqs) {
                            session.addMessage(req);
                        }
                        this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                    }
                    return;
                }
                // The collected IDs are kept in factorList for later calls. Replica-factor sync is
                // queued only when finishSession leaves OK or COR.
                this.factorList = collectVerifyIds(session);
                finishSession(ac, session, true, null, this.factorList);
                this.resultCode = session.getResultCode();
                if (this.resultCode == ReturnCode.PEIG_RC_OK
                        || this.resultCode == ReturnCode.PEIG_RC_COR) {
                    List<PeigMessage> rfReqs;
                    ArrayList<String> aims;
                    aims = new ArrayList<String>();
                    rfReqs = session.context2.getReplicaFactorSync().createRequests(aims, ac.getIdentity(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                    if (!rfReqs.isEmpty()) {
                        for (PeigMessage req : rfReqs) {
                            session.addMessage(req);
                        }
                        this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                    }
                }
                return;
            }
            if (secondary == ReturnCode.PEIG_RC_RLI
                    || secondary == ReturnCode.PEIG_RC_COR) {
                // A secondary replica takes over the session and PEIG config and closes the
                // confirmation, but keeps waiting for object synchronization.
                if (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA) {
                    ac.attachSession(session);
                    copyPeigConfig(ac);
                    ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
                    session.getLastRevision();
                    confirmation.verifyResponse(ResultCode.FINISH_CONFIRMATION, this.confirmationIcon, null);
                    this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                    // The local-factor status is read from the outgoing message, not from the
                    // response. If it is absent or PEIG_RC_SLS, control falls through to the
                    // replica-factor sync below and the step reports COR.
                    if (session.getOrCreateMessage().hasParameter(PompParameter.POMP_SYNC_LF_STATUS)) {
                        lfStatus = session.getOrCreateMessage()
                                .getResultCode(PompParameter.POMP_SYNC_LF_STATUS);
                        // Every failure status breaks the replica and flags the outgoing message.
                        // NAU, ULF, LLF and KO also echo the status in PO_PROF_LF_STATUS, and KO
                        // is reported to the peer as BLR. RHE and BLS leave the state at waiting,
                        // so they still dispatch below. Any unlisted status throws.
                        if (lfStatus != ReturnCode.PEIG_RC_SLS) {
                            this.resultCode = lfStatus;
                            if (lfStatus == ReturnCode.PEIG_RC_NAU) {
                                ac.breakReplica();
                                session.getOrCreateMessage().addFlag(PompParameter.POMP_BREAK_REPLICA);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.PO_PROF_LF_STATUS, lfStatus);
                                session.setResultCode(ReturnCode.PEIG_RC_NAU);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                            } else if (lfStatus == ReturnCode.PEIG_RC_URM) {
                                ac.breakReplica();
                                session.getOrCreateMessage().addFlag(PompParameter.POMP_BREAK_REPLICA);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_URM);
                                session.setResultCode(ReturnCode.PEIG_RC_URM);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                            } else if (lfStatus == ReturnCode.PEIG_RC_ULF) {
                                ac.breakReplica();
                                session.getOrCreateMessage().addFlag(PompParameter.POMP_BREAK_REPLICA);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_ULF);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.PO_PROF_LF_STATUS, lfStatus);
                                session.setResultCode(ReturnCode.PEIG_RC_ULF);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                            } else if (lfStatus == ReturnCode.PEIG_RC_LLF) {
                                ac.breakReplica();
                                session.getOrCreateMessage().addFlag(PompParameter.POMP_BREAK_REPLICA);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_LLF);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.PO_PROF_LF_STATUS, lfStatus);
                                session.setResultCode(ReturnCode.PEIG_RC_LLF);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                            } else if (lfStatus == ReturnCode.PEIG_RC_GRR) {
                                ac.breakReplica();
                                session.getOrCreateMessage().addFlag(PompParameter.POMP_BREAK_REPLICA);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_GRR);
                                session.setResultCode(ReturnCode.PEIG_RC_GRR);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                            } else if (lfStatus == ReturnCode.PEIG_RC_RHE) {
                                ac.breakReplica();
                                session.getOrCreateMessage().addFlag(PompParameter.POMP_BREAK_REPLICA);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_RHE);
                                session.setResultCode(ReturnCode.PEIG_RC_RHE);
                            } else if (lfStatus == ReturnCode.PEIG_RC_KO) {
                                ac.breakReplica();
                                session.getOrCreateMessage().addFlag(PompParameter.POMP_BREAK_REPLICA);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
                                session.getOrCreateMessage()
                                        .addResult(PompParameter.PO_PROF_LF_STATUS, lfStatus);
                                session.setResultCode(ReturnCode.PEIG_RC_BLR);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                            } else if (lfStatus == ReturnCode.PEIG_RC_BLS) {
                                this.aborted = true;
                                this.context.paused = false;
                                ac.restoreReplica();
                                this.factorList = collectVerifyIds(session);
                                finishSession(ac, session, true, null, this.factorList);
                                this.resultCode = session.getResultCode();
                            } else {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                            // The operation stays in progress in every branch above so the
                            // prepared message is still sent. A sync dispatch is made only when
                            // the state is not moving to OIS_DO_FINISH.
                            if (this.state != ObjectSyncState.OIS_DO_FINISH) {
                                session.dispatchSync(ac, this, false, true, false);
                            }
                            session.getActiveOp().setInProgress(true);
                            return;
                        }
                    }
                }
                // Reached for RLI or COR from a non-secondary replica, or when the local-factor
                // status is absent or SLS. The operation stays in progress and reports COR.
                List<PeigMessage> rfReqs;
                ArrayList<String> aims;
                aims = new ArrayList<String>();
                rfReqs = session.context2.getReplicaFactorSync().createRequests(aims, ac.getIdentity(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                if (!rfReqs.isEmpty()) {
                    for (PeigMessage req : rfReqs) {
                        session.addMessage(req);
                    }
                    this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                }
                session.getActiveOp().setInProgress(true);
                session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_COR);
                session.setResultCode(ReturnCode.PEIG_RC_COR);
                this.resultCode = ReturnCode.PEIG_RC_COR;
                return;
            }
            if (secondary == ReturnCode.AIM_RC_MET || secondary == ReturnCode.AIM_RC_MCT) {
                ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
                session.getLastRevision();
                confirmation.verifyResponse(ResultCode.FINISH_CONFIRMATION, this.confirmationIcon, null);
                session.getActiveOp().setInProgress(false);
                session.setResultCode(secondary);
                this.state = ObjectSyncState.OIS_FINISHED;
                return;
            }
            if (secondary != ReturnCode.PEIG_RC_ALF) {
                // A secondary EOP is reported as KO, unlike a primary EOP hint, which is reported
                // as EOP.
                if (secondary == ReturnCode.PEIG_RC_EOP) {
                    ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
                    session.getLastRevision();
                    confirmation.verifyResponse(ResultCode.FINISH_CONFIRMATION, this.confirmationIcon, null);
                    session.getActiveOp().setInProgress(false);
                    session.setResultCode(ReturnCode.PEIG_RC_KO);
                    this.state = ObjectSyncState.OIS_FINISHED;
                    return;
                }
                // A stored COR becomes OK. A stored OK leaves the session's own code untouched,
                // and any other stored code is copied over. The AIM reply is handled only when the
                // final code is OK.
                if (secondary == ReturnCode.PEIG_RC_WFC) {
                    session.getActiveOp().setInProgress(false);
                    if (this.resultCode == ReturnCode.PEIG_RC_COR) {
                        session.setResultCode(ReturnCode.PEIG_RC_OK);
                    } else if (this.resultCode != ReturnCode.PEIG_RC_OK) {
                        session.setResultCode(this.resultCode);
                    }
                    if (session.getResultCode() == ReturnCode.PEIG_RC_OK) {
                        PeigManager.handleAimReply(ac, session);
                    }
                    List<PeigMessage> rfReqs;
                    ArrayList<String> aims;
                    aims = new ArrayList<String>();
                    rfReqs = session.context2.getReplicaFactorSync().createRequests(aims, ac.getIdentity(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                    if (!rfReqs.isEmpty()) {
                        for (PeigMessage req : rfReqs) {
                            session.addMessage(req);
                        }
                        this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                    }
                    return;
                }
                // The loop stops at the first response carrying a local-factor sync object,
                // dispatches it and ends with OK. If there is none, FLS is sent back on the local
                // link and the state stays waiting.
                if (secondary == ReturnCode.PEIG_RC_FLS) {
                    for (PeigMessage resp : session.getResponses()) {
                        if (resp.getObjectType() == OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) {
                            session.dispatchSync(ac, this, false, true, false);
                            session.getActiveOp().setInProgress(false);
                            session.setResultCode(ReturnCode.PEIG_RC_OK);
                            if (!this.finalized) {
                                session.context2.refreshLocalFactors();
                                if (LocalFactorSync.hasReplicaRf(session)) {
                                    this.finalized = true;
                                }
                            }
                            List<PeigMessage> rfReqs;
                            ArrayList<String> aims;
                            aims = new ArrayList<String>();
                            rfReqs = session.context2.getReplicaFactorSync().createRequests(aims, ac.getIdentity(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                            if (!rfReqs.isEmpty()) {
                                for (PeigMessage req : rfReqs) {
                                    session.addMessage(req);
                                }
                                this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                            }
                            return;
                        }
                    }
                    session.getActiveOp().setInProgress(true);
                    this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                    session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_FLS);
                    session.getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                    session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                    this.resultCode = ReturnCode.PEIG_RC_FLS;
                    return;
                }
                // Other statuses resend the local link. If the recall confirmation returns true,
                // the step is reported as NAU; otherwise it continues with OK.
                OperationType2 pompAction;
                pompAction = OperationType2.POM_PEIG_LOCAL_LINK;
                session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                session.getOrCreateMessage().applyAction(pompAction);
                ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
                session.getLastRevision();
                if (confirmation.verifyResponse(ResultCode.RECALL_LOCAL_LINK, null, null)) {
                    session.getActiveOp().setInProgress(true);
                    session.setResultCode(ReturnCode.PEIG_RC_NAU);
                    session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                    session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
                    this.resultCode = ReturnCode.PEIG_RC_NAU;
                    return;
                }
                session.getActiveOp().setInProgress(true);
                session.setResultCode(ReturnCode.PEIG_RC_OK);
                return;
            }
            // Only ALF reaches this point. From session version 8 it is rejected. Below that, the
            // result follows the primary hint: AU gives OK, anything else gives KO.
            if (session.getSession().getVersion() >= 8) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            ConfirmationHandler confirmation = session.getSession().getConfirmationHandler();
            session.getLastRevision();
            confirmation.verifyResponse(ResultCode.FINISH_CONFIRMATION, this.confirmationIcon, null);
            session.getActiveOp().setInProgress(false);
            if (hint == ReturnCode.PEIG_RC_AU) {
                session.setResultCode(ReturnCode.PEIG_RC_OK);
            } else {
                session.setResultCode(ReturnCode.PEIG_RC_KO);
            }
            ArrayList<String> aims;
            aims = new ArrayList<String>();
            List<PeigMessage> rfReqs;
            rfReqs = session.context2.getReplicaFactorSync().createRequests(aims, ac.getIdentity(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
            if (!rfReqs.isEmpty()) {
                for (PeigMessage req : rfReqs) {
                    session.addMessage(req);
                }
                this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
            }
            return;
        }
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }
}
