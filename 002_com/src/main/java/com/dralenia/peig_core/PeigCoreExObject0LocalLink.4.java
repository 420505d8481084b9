package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;

/**
 * Keeps local link state between calls: every call to primaryLocalLinkWait runs one step chosen by
 * internalStatus, and the step sets the state for the next call.
 */
public class PeigCoreExObject0LocalLink {
    private PeigCoreExObject0 eo0Main;

    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;

    private String valueKHashAlgorithm;
    private byte[] valuePK;
    private byte[] valueK;

    private PeigReturnCode lfResult = PeigReturnCode.PEIG_RC_UNKNOWN;

    private String newR3homeAimUrl = null;

    private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;

    /**
     * Upper bound on repeated secondary link calls while the AIM answers AIM_RC_UMR or AIM_RC_CMR;
     * with the 1 s pause per call, the wait is about 10 s.
     */
    public int MAX_SECONDARY_LINK_CALLS = 10;

    /**
     * Runs one step of the primary local link state machine, selected by the internal status.
     *
     * @param actIdRecord         active identity record
     * @param engine              active PEIG Core engine reference
     * @param keepLocalLinkSecret when false, local communication is finished once the secondary
     *                            PEIG reports its status
     * @throws Exception when a step fails or the state is not supported
     */
    synchronized void primaryLocalLinkWait(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean keepLocalLinkSecret) throws Exception {
        // Nothing runs when both this PEIG and the secondary one are below version 5.
        if ((engine.getPeigCore().getOutVersion() < 5) && (engine.getPeigCore().getSecondaryOutVersion() < 5)) return;

        // Maps are synced when either side is version 6 or higher.
        if ((engine.getPeigCore().getOutVersion() >= 6) || (engine.getPeigCore().getSecondaryOutVersion() >= 6)) {
            eo0Main.syncPeigMaps(engine);
        }
        eo0Main.readRedundantHomeAimList(engine);

        automaticDirection(engine);

        // Each state calls its step handler. In most states an action that is not listed falls
        // through to default and runs no step.
        switch (internalStatus) {
            case OIS_INIT:
                switch (engine.getoMethod()) {
                    case POM_PEIG_LOCAL_LINK:
                        primaryLocalLink2(actIdRecord, engine, keepLocalLinkSecret);
                        break;
                    case POM_CREATE_MEETING_ROOM_BY_STORY:
                        createMeetingRoomByStory2(engine);
                        break;
                    case POM_ENTER_MEETING_ROOM_BY_STORY:
                        enterMeetingRoomByStory2(engine);
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                break;
            case OIS_WAIT_FOR_SECONDARY_PEIG_START:

                primaryLocalLinkWait1(engine, keepLocalLinkSecret);
                break;

            case OIS_DO_SHARED_SECRET_SYNC:
                primaryLocalLinkSharedSecret(engine);
                // The shared secret step can move straight on to meeting room confirmation in the
                // same call, so the next state is checked again here.
                if (internalStatus == PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
                    primaryLocalLink3(actIdRecord, engine);
                    eo0Main.writeAimMap(actIdRecord, engine);
                    if (internalStatus == PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
                        switch (action) {
                            case POMP_PRIMARY_VERIFICATION:
                            case POMP_PRIMARY_REPLICA:
                            case POMP_PRIMARY_RECOVERY:
                                if (internalStatus == PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION) {
                                    primaryLocalLinkWait2Prim(actIdRecord, engine);
                                }
                                break;
                            case POMP_SECONDARY_VERIFICATION:
                            case POMP_SECONDARY_REPLICA:
                            case POMP_SECONDARY_RECOVERY:
                                break;
                            default:
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    }
                }

                break;

            case OIS_CONFIRM_MEETING_ROOM:
                primaryLocalLink3(actIdRecord, engine);
                eo0Main.writeAimMap(actIdRecord, engine);
                if (internalStatus == PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
                    switch (action) {
                        case POMP_PRIMARY_VERIFICATION:
                        case POMP_PRIMARY_REPLICA:
                        case POMP_PRIMARY_RECOVERY:
                            if (internalStatus == PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION) {
                                primaryLocalLinkWait2Prim(actIdRecord, engine);
                            }
                            break;
                        case POMP_SECONDARY_VERIFICATION:
                        case POMP_SECONDARY_REPLICA:
                        case POMP_SECONDARY_RECOVERY:
                            break;
                        default:
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
                break;
            case OIS_DO_MEETING_ROOM_COMFIRMATION:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        primaryLocalLinkWait2Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

                break;
            case OIS_MEETING_ROOM_COMFIRMED:
                // Only primary actions may arrive in this state; secondary actions throw.
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        primaryLocalLinkWait3Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    default:
                }

                break;
            case OIS_VERIFY_LOCAL_FACTOR:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        primaryLocalLinkWait4Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    default:
                }

                break;
            case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT:
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        // The replica RF sync flag is set only for a primary replica, before the
                        // object synchronization result is awaited.
                        if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA)
                            engine.setReplicaRfSync(true);
                        primaryLocalLinkWait5Prim(actIdRecord, engine);
                        break;
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    default:
                }

                break;
            case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION:
                // Only secondary actions may arrive in this state; primary actions throw.
                switch (action) {
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        if (action == PeigObjectParameter.POMP_SECONDARY_REPLICA)
                            engine.setReplicaRfSync(true);
                        primaryLocalLinkWait6Sec(actIdRecord, engine);
                        break;
                    default:
                }

                break;
            case OIS_WAIT_FOR_REPLICA_FACTOR_ACK:
                switch (action) {
                    case POMP_PRIMARY_REPLICA:
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_PRIMARY_RECOVERY:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    case POMP_SECONDARY_VERIFICATION:
                    case POMP_SECONDARY_REPLICA:
                    case POMP_SECONDARY_RECOVERY:
                        primaryLocalLinkWait7Sec(engine);
                        break;
                    default:
                }
                break;
            case OIS_DO_FINISH:
                // The replica home AIM is stored before the link is ended.
                eo0Main.setReplicaHomeAim(actIdRecord, engine);

                primaryLocalLinkEnd(engine);
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // PEIG_RC_RHM means the secondary link has to be called, using newR3homeAimUrl.
        if (tmpResult == PeigReturnCode.PEIG_RC_RHM) { //call secondary

            // An interrupt during the first pause leads to one more pause. An interrupt during
            // that second pause restores the interrupt flag and the call goes ahead.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            secondaryLocalLink(this.newR3homeAimUrl, engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender(), true, true, engine);

            // While the AIM answers AIM_RC_UMR or AIM_RC_CMR, the call is repeated after a 1 s
            // pause, up to MAX_SECONDARY_LINK_CALLS times.
            if (tmpResult == PeigReturnCode.AIM_RC_UMR || tmpResult == PeigReturnCode.AIM_RC_CMR) {
                int i = 0;
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    secondaryLocalLink(this.newR3homeAimUrl, engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender(), false, true, engine);
                    i++;
                } while ((tmpResult == PeigReturnCode.AIM_RC_UMR || tmpResult == PeigReturnCode.AIM_RC_CMR) && i < this.MAX_SECONDARY_LINK_CALLS);
                // Reaching the limit reports AIM_RC_MET.
                if (i >= this.MAX_SECONDARY_LINK_CALLS) {
                    tmpResult = PeigReturnCode.AIM_RC_MET;
                }
            }

            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            // PEIG_RC_COR and PEIG_RC_RLI are both reported as PEIG_RC_OK. Any other result is
            // passed on unchanged.
            if ((tmpResult == PeigReturnCode.PEIG_RC_COR) || (tmpResult == PeigReturnCode.PEIG_RC_RLI)) {
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
            } else {
                engine.setStatusPeig(tmpResult);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, tmpResult);
            }
            // The waiting request and OIS_DO_FINISH make the next call end the link.
            engine.getWaitingControl().setWaitingRequest(true);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
        }
    }

    /**
     * Handles the secondary PEIG's reply while in OIS_WAIT_FOR_SECONDARY_PEIG_START. A reply of OK
     * or AIM_RC_MRC moves on to shared secret sync, a listed error status ends in OIS_FINISHED,
     * and any other status asks whether to recall the local link.
     */
    private void primaryLocalLinkWait1(PeigCoreEngine engine, boolean keepLocalLinkSecret) throws Exception {
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        PeigObjectMethod internalService;

        // Only valid in the wait-for-secondary-start state; any other state throws.
        if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_SECONDARY_PEIG_START) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        engine.localFactorMain.setReplicaHomeAimParams(engine);

        // From version 7 on, the delay is already in milliseconds. Older versions give seconds, so
        // a delay of 3 waits 3000 ms.
        if ((engine.getPeigCore().getOutVersion() >= 7) || (engine.getPeigCore().getSecondaryOutVersion() >= 7)) {
            if (engine.getWaitingControl().getDelay() > 0) {
                PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay());
            }
        } else {
            if (engine.getWaitingControl().getDelay() > 0) {
                PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay() * 1000); //seconds to milliseconds
            }
        }

        // Without a non-empty input record, status stays PEIG_RC_UNKNOWN and the flow drops to the
        // recall prompt at the end.
        if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty()) && (!engine.getActionInputRecord().getParameters().isEmpty())) {
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                // Local communication is closed only when a status was received and the secret
                // need not be kept.
                if (!keepLocalLinkSecret)
                    engine.getPeigCore().getIO().finishLocalCommunication();
            }
            if ((status == PeigReturnCode.PEIG_RC_OK) || (status == PeigReturnCode.AIM_RC_MRC)) {
                // The successor K is optional; the checks below run only when it is present.
                byte[] valueNK = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_PSP_SUCCESSOR_K);
                if (valueNK != null) {

                    // The peer must send the hash of this side's valueK, computed with
                    // valueKHashAlgorithm. A mismatch ends the link with PEIG_RC_ICF.
                    if (!PeigCoreMath.areEqual(valueNK, PeigCoreMath.getValueK(valueK, valueKHashAlgorithm))) {

                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_ICF);
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ICF);
                        engine.getWaitingControl().setWaitingRequest(true);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                    // A missing local link K authentication result ends the link with AIM_RC_ADM,
                    // and a failed one ends it with AIM_RC_MAD.
                    if (engine.getAuthVectorResultItem(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K) == null) {
                        engine.setStatusPeig(PeigReturnCode.AIM_RC_ADM);
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_ADM);
                        engine.getWaitingControl().setWaitingRequest(true);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                    if (!engine.getAuthVectorResultItem(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K).isSuccess()) {
                        engine.setStatusPeig(PeigReturnCode.AIM_RC_MAD);
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MAD);
                        engine.getWaitingControl().setWaitingRequest(true);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                }
                // authentication --> auth ok
                if (engine.getAuthVectorResultItem(AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_K).isSuccess()) {

                    // valuePK must be set before it can be sent to the peer.
                    if (valuePK == null)
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    // PK and the received status go out together, and the state moves to shared
                    // secret sync for the next call.
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_PSP_VALUE_PK, valuePK);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, status);

                    internalService = PeigObjectMethod.POM_PEIG_LOCAL_LINK;
                    internalStatus = PeigObjectInternalStatus.OIS_DO_SHARED_SECRET_SYNC;
                    engine.getActionOutputRecord().setAction(internalService);
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                } else {
                    // A failed authentication finishes without a waiting request and passes on the
                    // received status.
                    engine.getWaitingControl().setWaitingRequest(false);
                    engine.setStatusPeig(status);
                    internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                }
                // The OK and AIM_RC_MRC path always returns here.
                return;
            }
        }  // end if ((engine.actionInputRecord != null) && ...

        // Each status below ends the link in OIS_FINISHED without a waiting request. PEIG_RC_NAP
        // is the only one that leaves the engine status unchanged.
        if (status == PeigReturnCode.PEIG_RC_NAP) {

            engine.getWaitingControl().setWaitingRequest(false);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.AIM_RC_MET) {

            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.AIM_RC_MCT) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_DR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.AIM_RC_MAD) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.AIM_RC_MAD);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_OPV) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OPV);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_GRR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_DGR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_RHE) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_URM) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);

            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }

        // Reached with any other status, including PEIG_RC_UNKNOWN when no input arrived. If the
        // recall is confirmed, PEIG_RC_NAU is reported and the link finishes. If not, the state
        // stays as it is, so the next call waits again.
        if (engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.RECALL_LOCAL_LINK, null, engine.getIndex(), null)) {
            engine.getWaitingControl().setWaitingRequest(true);

            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord()
                    .addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
            this.lfResult = PeigReturnCode.PEIG_RC_NAU;
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
        }
    }
}
