/*
 * Drives the client side of an object and replica factor synchronisation as a small state machine
 * kept in the state field, which starts at OIS_UNKNOWN. processConfirmation polls the server with
 * MRC status messages until a stop code arrives, checking any synchronised secret and refresh id
 * on the way, then dispatches the result and queues the next messages. handleResult runs only
 * while the state is OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION and turns a return code into finished,
 * waiting or replica-ack states. Both methods are synchronized on the instance, read and write the
 * shared fields, and build outgoing messages on core.getFlowState(). Their boolean result tells
 * the caller whether another round of messages has been queued.
 */
package com.dralenia.peig;

import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.security.provider.crypto.SHA1Engine;
import com.dralenia.ui.ConfirmationHandler;
import com.dralenia.util2.ByteUtils;
import com.dralenia.util3.UrlQuery;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Handles replies, results and confirmations during object and replica factor synchronisation.
public final class PeigCore3 {
    /**
     * Manager whose finishVerification ends the flow in the DLV branch of handleResult and in the
     * secondary-role path of processConfirmation.
     */
    private PeigManager context;

    /**
     * Role compared in both methods: the primary roles decide the DLV branch, the secondary roles
     * decide the OIS_VERIFY_LOCAL_FACTOR branch, and the recovery roles finish without needing
     * either verified flag.
     */
    private PompParameter replicaRole = PompParameter.POMP_UNKNOWN;

    /**
     * Bytes from the last poll reply that carried POMP_R_CONFIRMATION_ICON, shown to the user with
     * FINISH_CONFIRMATION; if it is still null when polling stops, processConfirmation returns
     * true without dispatching.
     */
    private byte[] confirmationIcon = null;

    /**
     * Current step; handleResult throws unless it is OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION, and
     * OIS_WAIT_FOR_REPLICA_FACTOR_ACK is set only after replica messages were queued.
     */
    private ObjectSyncState state = ObjectSyncState.OIS_UNKNOWN;

    /**
     * Read only in role checks: primaryVerified gates both the primary verification and the
     * secondary verification finish, while secondaryFactorInitialized gates only the primary one.
     */
    private boolean primaryVerified = false;
    private boolean secondaryFactorInitialized = false;

    /**
     * Distinct local factor ids from the latest AU, COR or RLI reply; it may still be null when
     * the error branch of handleResult passes it on.
     */
    private List<String> factorList = null;

    /**
     * Passed unchanged to every collectReplicaMessages call in this class.
     */
    private boolean automaticPrimary = false;

    /**
     * Returns true when the flow should run another round and false when it is ended or handed on;
     * callers must be in OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION, otherwise InternalBindingException
     * is thrown before anything changes.
     */
    private synchronized boolean handleResult(PeigCore core, ReturnCode code, String flowKind, SHA1Engine provider) throws Exception {
        if (this.state != ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        } else {
            // Starts true, so the DSV and FLS echo branches, and a declined recall prompt, end up
            // returning true.
            boolean proceed = true;
            switch (code) {
                case PEIG_RC_BLR:
                case PEIG_RC_URM:
                case PEIG_RC_LLF:
                case PEIG_RC_NAU:
                case PEIG_RC_GRR:
                case PEIG_RC_DGR:
                case PEIG_RC_RHE:
                case PEIG_RC_RSF:
                // All of these codes end the flow the same way: the given code becomes the result
                // code, the user sees the stored icon, and finish is called with PEIG_RC_ERR
                // whatever the code was; the state is left unchanged.
                case AIM_RC_MCT: {
                    applyReplicaIdsFrom(core, this.factorList);
                    core.getFlowState().setResultCode(code);
                    ConfirmationHandler handler = provider.getSecondary();
                    byte[] icon = this.confirmationIcon;
                    // Every ConfirmationHandler call in this class comes right after
                    // prepareUserPrompt.
                    core.getFlowState().prepareUserPrompt();
                    handler.verifyResponse(ResultCode.FINISH_CONFIRMATION, icon, null);
                    core.getFlowState().finish(ReturnCode.PEIG_RC_ERR);
                    return false;
                }
                case PEIG_RC_AU:
                case PEIG_RC_COR:
                // Success-like codes: gather the factor ids, let finishSession decide, and map its
                // answer to the next state.
                case PEIG_RC_RLI: {
                    // Collect the distinct local factor ids announced by the object synchronisation messages
                    List<String> replicas = new ArrayList();
                    Iterator responseIterator = core.getFlowState().getResponses().iterator();

                    // Only EOM_SYNCHRONIZE_XOBJECT replies carrying POMP_VERIFY_LF_ID count, and
                    // each id is kept once in first-seen order, so replies with ids A, B, A give
                    // the list [A, B].
                    while (responseIterator.hasNext()) {
                        MessageParameters message = (MessageParameters) responseIterator.next();
                        if (message.getActionAlias() == OperationType2.EOM_SYNCHRONIZE_XOBJECT
                                && message.hasParameter(PompParameter.POMP_VERIFY_LF_ID)) {
                            // found stays true only when no stored id matches, so here it means
                            // the id is not in the list yet and must be appended.
                            boolean found = true;
                            Iterator replicaIterator = replicas.iterator();

                            while (replicaIterator.hasNext()) {
                                String data = (String) replicaIterator.next();
                                if (data.equals(message.getString(PompParameter.POMP_VERIFY_LF_ID))) {
                                    found = false;
                                }
                            }

                            if (found) {
                                replicas.add(message.getString(PompParameter.POMP_VERIFY_LF_ID));
                            }
                        }
                    }

                    // Replaces any list from an earlier call instead of merging with it.
                    this.factorList = replicas;
                    // The reply code is set aside: from here on finishSession's code alone picks
                    // the branch, and proceed is reset so that only queued replica messages can
                    // make it true.
                    ReturnCode rc = this.finishSession(core.getFlowState().getPendingInfo(), core.getFlowState(), false, flowKind, this.factorList);
                    proceed = false;
                    switch (rc) {
                        case PEIG_RC_DLV: {
                            // && binds tighter than ||, so the primary recovery role always
                            // finishes here, while primary verification finishes only once
                            // primaryVerified or secondaryFactorInitialized is set.
                            if (this.replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION && (this.primaryVerified || this.secondaryFactorInitialized) || this.replicaRole == PompParameter.POMP_PRIMARY_RECOVERY) {
                                this.context.finishVerification(core.getFlowState().getPendingInfo(), core.getFlowState(), null, null, this.replicaRole);
                                this.state = ObjectSyncState.OIS_FINISHED;
                                return false;
                            }

                            // rc is replaced by resolveReplica's code, and replica messages are
                            // queued before rc is checked, so a later BLR, LLF or ULF still leaves
                            // those messages on the flow.
                            rc = this.resolveReplica(core.getFlowState().getPendingInfo(), core.getFlowState(), false, flowKind, this.factorList);
                            List<MessageParameters> messages = new ArrayList();
                            messages = core.getFlowState().context2.getReplicaStore().collectReplicaMessages(messages, core.getFlowState().getPendingInfo().getFactorInfo(), core.getFlowState(), OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                            if (!messages.isEmpty()) {
                                Iterator messageIterator = messages.iterator();

                                while (messageIterator.hasNext()) {
                                    MessageParameters rd = (MessageParameters) messageIterator.next();
                                    core.getFlowState().addMessage(rd);
                                }

                                proceed = true;
                                this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                            }

                            switch (rc) {
                                case PEIG_RC_BLR:
                                case PEIG_RC_LLF:
                                case PEIG_RC_ULF:
                                    applyReplicaIdsFrom(core, this.factorList);
                                    this.state = ObjectSyncState.OIS_FINISHED;
                                    return false;
                                case PEIG_RC_NAU:
                                case PEIG_RC_KO:
                                    this.state = ObjectSyncState.OIS_FINISHED;
                                    return false;
                                // With no terminal code, the result is true only if replica
                                // messages were queued above; the state then waits for their
                                // acknowledgement.
                                default:
                                    return proceed;
                            }
                        }
                        // These finishSession codes record the factor ids and end the object
                        // synchronisation without queuing anything.
                        case PEIG_RC_BLR:
                        case PEIG_RC_LLF:
                        case PEIG_RC_ULF:
                            applyReplicaIdsFrom(core, this.factorList);
                            this.state = ObjectSyncState.OIS_FINISHED;
                            return false;
                        case PEIG_RC_NAU:
                        case AIM_RC_MCT:
                        case PEIG_RC_KO:
                            this.state = ObjectSyncState.OIS_FINISHED;
                            return false;
                        case PEIG_RC_COR:
                        case PEIG_RC_ALF:
                        case PEIG_RC_OK:
                        // Queue any pending replica factor messages; true is returned only when at
                        // least one was queued, and the state is left unchanged otherwise.
                        case PEIG_RC_NLF: {
                            List<MessageParameters> messages = new ArrayList();
                            messages = core.getFlowState().context2.getReplicaStore().collectReplicaMessages(messages, core.getFlowState().getPendingInfo().getFactorInfo(), core.getFlowState(), OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                            if (!messages.isEmpty()) {
                                Iterator messageIterator = messages.iterator();

                                while (messageIterator.hasNext()) {
                                    MessageParameters msg = (MessageParameters) messageIterator.next();
                                    core.getFlowState().addMessage(msg);
                                }

                                proceed = true;
                                this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                            }

                            return proceed;
                        }
                        // A FLS from finishSession keeps waiting for object synchronisation and
                        // asks for another round with nothing queued.
                        case PEIG_RC_FLS:
                            this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                            return true;
                        // Any other finishSession code is rejected, so a new ReturnCode value
                        // needs a case here.
                        default:
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }
                // Answers the server with a DSV status on a management local-link message and
                // stays in the waiting state for the next reply.
                case PEIG_RC_DSV:
                    proceed = true;
                    this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                    core.getFlowState().getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_DSV);
                    core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                    core.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                    break;
                // If any reply is a local factor synchronisation, it is dispatched and the step
                // ends with false even when replica messages were queued and the state moved to
                // the ack wait.
                case PEIG_RC_FLS: {
                    Iterator responseIterator = core.getFlowState().getResponses().iterator();

                    while (responseIterator.hasNext()) {
                        MessageParameters p = (MessageParameters) responseIterator.next();
                        if (p.getObjectType() == OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) {
                            core.getFlowState().dispatch(core.getFlowState().getPendingInfo(), this, false, true, false);
                            this.state = ObjectSyncState.OIS_FINISHED;
                            List<MessageParameters> messages = new ArrayList();
                            messages = core.getFlowState().context2.getReplicaStore().collectReplicaMessages(messages, core.getFlowState().getPendingInfo().getFactorInfo(), core.getFlowState(), OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                            if (!messages.isEmpty()) {
                                Iterator messageIterator = messages.iterator();

                                while (messageIterator.hasNext()) {
                                    MessageParameters rd = (MessageParameters) messageIterator.next();
                                    core.getFlowState().addMessage(rd);
                                }

                                this.state = ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
                            }

                            return false;
                        }
                    }

                    // With no such reply, FLS is echoed back on a local-link message and the flow
                    // keeps waiting.
                    proceed = true;
                    this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                    core.getFlowState().getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_FLS);
                    core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                    core.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                    break;
                }
                // For any other code, the user is asked whether to recall the local link; if they
                // decline, nothing is queued and true is returned.
                default: {
                    ConfirmationHandler handler = provider.getSecondary();
                    core.getFlowState().prepareUserPrompt();
                    if (handler.verifyResponse(ResultCode.RECALL_LOCAL_LINK, null, null)) {
                        core.getFlowState().getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
                        core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                        core.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                        // On recall, a NAU status is sent and the flow is continued; the result
                        // code is set to NAU and then to the incoming code, so the incoming code
                        // is the one that stays.
                        core.continueWithCode(flowKind);
                        proceed = false;
                        core.getFlowState().setResultCode(ReturnCode.PEIG_RC_NAU);
                        core.getFlowState().setResultCode(code);
                    }
                    break;
                }
            }

            return proceed;
        }
    }

    /**
     * Polls until the server sends one of MRR, NAU, ALF, LLF, DGR, URM, RSF or RHE, then either
     * ends the flow or dispatches the result and queues the next local-link and replica messages;
     * it returns true only when another round is expected.
     */
    private synchronized boolean processConfirmation(PeigCore core, String flowKind, SHA1Engine provider) throws Exception {
        ReturnCode respC;
        do {
            // Newer servers give the poll delay in milliseconds, older ones in seconds
            if (core.getFlowState().getSession().getServerVersion() >= 7) {
                // For example, a poll delay of 3 means 3 ms on version 7 or later and 3000 ms
                // before that; a zero or negative delay skips the sleep.
                if (core.getFlowState().getActiveOp().getPollDelay() > 0) {
                    UrlQuery.sleepQuietly(core.getFlowState().getActiveOp().getPollDelay());
                }
            } else if (core.getFlowState().getActiveOp().getPollDelay() > 0) {
                UrlQuery.sleepQuietly(core.getFlowState().getActiveOp().getPollDelay() * 1000);
            }

            // Reset each round; with no first response or no status parameter, the code stays
            // UNKNOWN and the round goes on.
            respC = ReturnCode.PEIG_RC_UNKNOWN;
            if (core.getFlowState().getFirstResponse() != null && core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
                respC = core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
            }

            boolean goon = true;
            int i;
            // Before polling again, the previous reply must be UNKNOWN, OK, MRR or KO; any other
            // status is stored as the result and the method returns false.
            if (respC != ReturnCode.PEIG_RC_UNKNOWN && respC != ReturnCode.PEIG_RC_OK && respC != ReturnCode.AIM_RC_MRR && respC != ReturnCode.PEIG_RC_KO) {
                core.getFlowState().setResultCode(respC);
                goon = false;
            } else {
                if (!core.getFlowState().getResponses().isEmpty()) {
                    // The secret store sees every response before the loop below checks secret
                    // markers.
                    core.getFlowState().context2.getSecretStore().processResponses(core.getFlowState().getResponses());
                }

                for (i = 0; i < core.getFlowState().getResponses().size(); ++i) {
                    // A no-secret marker clears the held secret, and during the initial sync it
                    // also resets the stored replicas.
                    if ((((MessageParameters) core.getFlowState().getResponses().get(i)).hasParameter(PompParameter.PO_PAR_PEIG_NO_SECRET))) {
                        if (core.getFlowState().context2.isInitialSync()) {
                            core.getFlowState().context2.getReplicaStore().resetReplicas();
                        }

                        core.getFlowState().context2.clearSecret();
                    }

                    if ((((MessageParameters) core.getFlowState().getResponses().get(i)).hasParameter(PompParameter.POMP_SYNC_LF_INTERNAL_KEY))) {
                        // The unwrapped key and refresh id are stored on the initial sync; later
                        // they must equal the stored secret and refresh id, or the flow is aborted
                        // with URM. A refresh id that is not a decimal long makes Long.parseLong
                        // throw NumberFormatException.
                        byte[] icon = core.getFlowState().context2.getSecretStore().unwrapKey(((MessageParameters) core.getFlowState().getResponses().get(i)).getBytes(PompParameter.POMP_SYNC_LF_INTERNAL_KEY), this);
                        long refreshId = Long.parseLong(((MessageParameters) core.getFlowState().getResponses().get(i)).getString(PompParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));
                        if (core.getFlowState().context2.isInitialSync()) {
                            core.getFlowState().context2.setSecret(icon);
                            core.getFlowState().context2.setSecretRefreshId(refreshId);
                        } else {
                            if (!ByteUtils.bytesEqual(icon, core.getFlowState().context2.getSecret())) {
                                core.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK_END);
                                core.getFlowState().getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_URM);
                                core.getFlowState().getActiveOp().setAborted(true);
                                core.getFlowState().setResultCode(ReturnCode.PEIG_RC_URM);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                                goon = false;
                                // break leaves only the for loop; goon being false then makes the
                                // method return false with a URM end message queued and the state
                                // at OIS_DO_FINISH.
                                break;
                            }

                            if (refreshId != core.getFlowState().context2.getSecretRefreshId()) {
                                core.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK_END);
                                core.getFlowState().getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_URM);
                                core.getFlowState().getActiveOp().setAborted(true);
                                core.getFlowState().setResultCode(ReturnCode.PEIG_RC_URM);
                                this.state = ObjectSyncState.OIS_DO_FINISH;
                                goon = false;
                                break;
                            }
                        }
                    }
                }
            }

            if (!goon) {
                return false;
            }

            // Each poll is one MRC status message on the management local link, sent right away
            // through the replica sender.
            MessageParameters p = new MessageParameters();
            p.applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
            p.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            p.addResult(PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_MRC);
            core.getFlowState().addMessage(p);
            core.continueWithCode(flowKind);
            core.getFlowState().getReplicaSender().send(core.getFlowState());
            this.applyAutomaticDirection(core.getFlowState());
            // The status is read without a null check and decides the loop: OK, KO or UNKNOWN poll
            // again, while any code listed in the loop condition stops it.
            respC = core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
            // A reply without an icon keeps the one captured in an earlier round.
            if (core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_CONFIRMATION_ICON)) {
                this.confirmationIcon = core.getFlowState().getFirstResponse().getBytes(PompParameter.POMP_R_CONFIRMATION_ICON);
            }
        } while (respC != ReturnCode.AIM_RC_MRR && respC != ReturnCode.PEIG_RC_NAU && respC != ReturnCode.PEIG_RC_ALF && respC != ReturnCode.PEIG_RC_LLF && respC != ReturnCode.PEIG_RC_DGR && respC != ReturnCode.PEIG_RC_URM && respC != ReturnCode.PEIG_RC_RSF && respC != ReturnCode.PEIG_RC_RHE);

        // NAU, ALF and LLF all end the flow as PEIG_RC_ERR; DGR and URM keep their own code; RSF,
        // RHE and MRR go on to the icon check.
        if (respC == ReturnCode.PEIG_RC_NAU) {
            core.getFlowState().setResultCode(ReturnCode.PEIG_RC_ERR);
            core.getFlowState().finish(ReturnCode.PEIG_RC_ERR);
            return false;
        } else if (respC == ReturnCode.PEIG_RC_ALF) {
            core.getFlowState().setResultCode(ReturnCode.PEIG_RC_ERR);
            core.getFlowState().finish(ReturnCode.PEIG_RC_ERR);
            return false;
        } else if (respC == ReturnCode.PEIG_RC_LLF) {
            core.getFlowState().setResultCode(ReturnCode.PEIG_RC_ERR);
            core.getFlowState().finish(ReturnCode.PEIG_RC_ERR);
            return false;
        } else if (respC == ReturnCode.PEIG_RC_DGR) {
            core.getFlowState().setResultCode(ReturnCode.PEIG_RC_DGR);
            core.getFlowState().finish(ReturnCode.PEIG_RC_DGR);
            return false;
        } else if (respC == ReturnCode.PEIG_RC_URM) {
            core.getFlowState().setResultCode(ReturnCode.PEIG_RC_URM);
            core.getFlowState().finish(ReturnCode.PEIG_RC_URM);
            return false;
        } else if (this.confirmationIcon == null) {
            return true;
        } else {
            // A fresh request message is set before dispatchResult, which may move the state to
            // OIS_VERIFY_LOCAL_FACTOR.
            core.getFlowState().setRequestMessage(new MessageParameters());
            ReturnCode rc = ReturnCode.PEIG_RC_UNKNOWN;
            this.dispatchResult(core.getFlowState().getPendingInfo(), core.getFlowState(), false);
            if (this.state == ObjectSyncState.OIS_VERIFY_LOCAL_FACTOR) {
                core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                core.continueWithCode(flowKind);
                this.applyAutomaticDirection(core.getFlowState());
                // && binds tighter than ||, so secondary recovery always finishes here, while
                // secondary verification needs primaryVerified.
                if (this.replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION && this.primaryVerified
                        || this.replicaRole == PompParameter.POMP_SECONDARY_RECOVERY) {
                    this.context.finishVerification(core.getFlowState().getPendingInfo(), core.getFlowState(), null, null, this.replicaRole);
                    ConfirmationHandler handler = provider.getSecondary();
                    byte[] icon = this.confirmationIcon;
                    core.getFlowState().prepareUserPrompt();
                    handler.verifyResponse(ResultCode.FINISH_CONFIRMATION, icon, null);
                    // After the final confirmation, the flow name is reset from the fallback name,
                    // the flow finishes with OK, and replica messages are still queued before
                    // returning false.
                    core.getFlowState().setName(ByteUtils.copyChars(core.getFlowState().getFallbackName()));
                    core.getFlowState().setResultCode(ReturnCode.PEIG_RC_OK);
                    core.getFlowState().finish(ReturnCode.PEIG_RC_OK);
                    List<MessageParameters> msg = new ArrayList();
                    msg = core.getFlowState().context2.getReplicaStore().collectReplicaMessages(msg, core.getFlowState().getPendingInfo().getFactorInfo(), core.getFlowState(), OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
                    if (!msg.isEmpty()) {
                        Iterator messageIterator = msg.iterator();

                        while (messageIterator.hasNext()) {
                            MessageParameters rd = (MessageParameters) messageIterator.next();
                            core.getFlowState().addMessage(rd);
                        }
                    }

                    return false;
                }

                // Otherwise the round result is applied and the state waits for the object
                // synchronisation result.
                this.applyRoundResult(core.getFlowState().getPendingInfo(), core.getFlowState(), false);
                this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
            }

            // All paths that reach here queue a local-link action plus any pending replica factor
            // messages.
            core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
            List<MessageParameters> msg = new ArrayList();
            msg = core.getFlowState().context2.getReplicaStore().collectReplicaMessages(msg, core.getFlowState().getPendingInfo().getFactorInfo(), core.getFlowState(), OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary);
            if (!msg.isEmpty()) {
                Iterator messageIterator = msg.iterator();

                while (messageIterator.hasNext()) {
                    MessageParameters rd = (MessageParameters) messageIterator.next();
                    core.getFlowState().addMessage(rd);
                }
            }

            // rc stays UNKNOWN if there is no response with a status, and that UNKNOWN later
            // reaches the default case and throws.
            if (core.getFlowState().getFirstResponse() != null && core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
                rc = core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
            }

            boolean proceed = true;
            // An AU status returns true without another round; any other code runs one more round
            // and is classified from the new reply.
            if (rc != ReturnCode.PEIG_RC_AU) {
                core.continueWithCode(flowKind);
                this.applyAutomaticDirection(core.getFlowState());
                if (core.getFlowState().getFirstResponse() != null && core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
                    rc = core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
                }

                switch (rc) {
                    case PEIG_RC_BLR:
                    case PEIG_RC_LLF:
                    case PEIG_RC_NAU:
                    case PEIG_RC_KO:
                        core.getFlowState().setResultCode(rc);
                        proceed = false;
                        break;
                    // COR and OK answer with a WFC status and keep the flow going in the
                    // result-waiting state.
                    case PEIG_RC_COR:
                    case PEIG_RC_OK:
                        core.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                        core.getFlowState().getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
                        core.getFlowState().getOrCreateMessage().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
                        proceed = true;
                        this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
                        break;
                    // ALF sets the result code to OK, but finish below is still called with ALF
                    // itself.
                    case PEIG_RC_ALF:
                        core.getFlowState().setResultCode(ReturnCode.PEIG_RC_OK);
                        proceed = false;
                        break;
                    default:
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }

            // Each stop shows the stored confirmation icon, resets the flow name from the fallback
            // name, and finishes with the last status code.
            if (!proceed) {
                ConfirmationHandler handler = provider.getSecondary();
                byte[] icon = this.confirmationIcon;
                core.getFlowState().prepareUserPrompt();
                handler.verifyResponse(ResultCode.FINISH_CONFIRMATION, icon, null);
                core.getFlowState().setName(ByteUtils.copyChars(core.getFlowState().getFallbackName()));
                core.getFlowState().finish(rc);
                return false;
            }

            return proceed;
        }
    }

}
