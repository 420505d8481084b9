package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import java.util.ArrayList;
import java.util.List;

public class PeigCoreExObject0LocalLink {

    private PeigCoreExObject0 eo0Main;

    /**
     * The requested operation. It selects the DLV path and whether synchronization records are
     * produced.
     */
    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;

    private byte[] confirmationIcon;

    private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;

    /**
     * Together with POMP_PRIMARY_VERIFICATION, this decides whether a DLV reply finishes the
     * verification directly.
     */
    private boolean isPrimaryLocalFactor = false;

    /**
     * Filled from the home AIM SPID parameter of an RHM reply before changeMyHomeAim runs.
     */
    private String newR3homeAimUrl = null;

    private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;

    /**
     * Set once checkRfAck succeeds and never cleared, so the check is not repeated for this
     * object.
     */
    private boolean isRfAck = false;

    private boolean isTargetPeigRf = false;


    /**
     * Handles replies while the meeting-room confirmation is pending; any other internal state is
     * rejected.
     */
    private void primaryLocalLinkWait2Prim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The icon is kept in a field so the DR and ERR confirmations can show it even when a
        // later reply carries none.
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isClearEmpty() != true) {
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
                confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
            }
        }
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == true) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        // DR and ERR both close the confirmation dialog before finishing; NAU below finishes
        // without it.
        if (status == PeigReturnCode.PEIG_RC_DR) {
            engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_ERR) {
            engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_NAU) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        // Unlike the other outcomes, a home AIM change neither clears waiting nor finishes the
        // object. If no home AIM SPID parameter came with it, only the status is recorded and
        // nothing else happens.
        if (status == PeigReturnCode.PEIG_RC_RHM) {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
            tmpResult = PeigReturnCode.PEIG_RC_RHM;
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                }
                // Checked after the primary-replica test, so when both parameters are present the
                // secondary replica wins.
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                }
                changeMyHomeAim(engine);
            }
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_RHE) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }
        // Every other status, including UNKNOWN when no status parameter arrived, goes on to
        // verification. The state test below must follow this call because the call may change
        // internalStatus.
        primaryLfVerification1(actIdRecord, engine, true);
        if ((internalStatus == PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT || internalStatus == PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED)
                && (action == PeigObjectParameter.POMP_PRIMARY_REPLICA
                || action == PeigObjectParameter.POMP_SECONDARY_REPLICA
                || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
                || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)) {
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            // The returned list replaces the one passed in, so use the result rather than the
            // argument.
            sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
            if (sync.isEmpty() == false) {
                for (PeigCoreActionRecord item : sync) {
                    engine.addActionOutputRecord(item);
                }
            }
        }
    }

    /**
     * Handles replies after the meeting room is confirmed; any other internal state is rejected.
     * It is synchronized because it changes isRfAck, action and internalStatus across calls.
     */
    private synchronized void primaryLocalLinkWait3Prim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // A placeholder action, so the output carries a dummy action unless a branch below
        // overwrites it.
        engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_DUMMY);
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
        // The local factor is updated before the status is read, for every incoming status.
        engine.localFactorMain.getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this);
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == true) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        // The RF acknowledgement is latched: once checkRfAck succeeds, isRfAck stays true and is
        // never checked again.
        if (status == PeigReturnCode.AIM_RC_MRC) {
            primaryLfVerification1(actIdRecord, engine, true);
            if (internalStatus == PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
                if (isRfAck == false) {
                    boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
                    if (isAck) {
                        isRfAck = true;
                    }
                }
                if (isRfAck) {
                    if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA
                            || action == PeigObjectParameter.POMP_SECONDARY_REPLICA
                            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
                            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {
                        List<PeigCoreActionRecord> sync = new ArrayList<>();
                        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
                        if (sync.isEmpty() == false) {
                            for (PeigCoreActionRecord item : sync) {
                                engine.addActionOutputRecord(item);
                            }
                        }
                    }
                } else {
                    // Waiting for a synchronization result without an RF acknowledgement is
                    // rejected rather than retried.
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
            return;
        }
        if (status == PeigReturnCode.PEIG_RC_DLV) {
            // A DLV reply is valid only for primary verification on the primary local factor or
            // for primary recovery; the secondary case is rejected.
            if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION && isPrimaryLocalFactor == true) || action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
                eo0Main.finishVerifyLocalFactor(actIdRecord, engine, null, null, action);
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                engine.getWaitingControl().setWaitingRequest(true);
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
                return;
            } else {
                // this is case secondary
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // This confirms verification success before any synchronization. If the synchronizer
        // returns nothing, the object stays waiting for a synchronization result with waiting
        // cleared. Only a non-empty list re-enables waiting and moves to OIS_DO_FINISH.
        if (status == PeigReturnCode.PEIG_RC_COR) {
            engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
            if (isRfAck == false) {
                boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
                if (isAck) {
                    isRfAck = true;
                }
            }
            if (isRfAck) {
                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
                if (sync.isEmpty() == false) {
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                    internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                    for (PeigCoreActionRecord item : sync) {
                        engine.addActionOutputRecord(item);
                    }
                }
            } else {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        // Statuses are exclusive, so at most one of the blocks below runs. BLR and ULF are
        // reported as KO, while LLF, URM, GRR, DGR, RHE and NAU are passed through unchanged.
        if (status == PeigReturnCode.PEIG_RC_BLR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_LLF) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_ULF) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_URM) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_GRR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_DGR) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        if (status == PeigReturnCode.PEIG_RC_RHE) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        // WFC keeps the request waiting and leaves internalStatus unchanged, so the next reply is
        // handled here again.
        if (status == PeigReturnCode.PEIG_RC_WFC) {
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
            engine.getWaitingControl().setWaitingRequest(true);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
        }
        if (status == PeigReturnCode.PEIG_RC_NAU) {
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        }
        // NTD is accepted only while the engine already reports WFC or OK; it is answered with
        // WFC.
        if (status == PeigReturnCode.PEIG_RC_NTD) {
            if (engine.getStatusPeig() == PeigReturnCode.PEIG_RC_WFC || engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                engine.getWaitingControl().setWaitingRequest(true);
            } else {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        return;
    }

    /**
     * Handles replies while a local factor is being verified; any other internal state is
     * rejected.
     */
    private void primaryLocalLinkWait4Prim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_VERIFY_LOCAL_FACTOR) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) == true) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        switch (status) {
            case PEIG_RC_DLV:
                if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION && isPrimaryLocalFactor == true) || action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
                    eo0Main.finishVerifyLocalFactor(actIdRecord, engine, null, null, action);
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
                } else {
                    // The non-primary path still moves to waiting for a synchronization result
                    // below, without checking the RF acknowledgement.
                    primaryLfVerification2(actIdRecord, engine, true);
                    // wait here for feedback confirmed local factor state 
                    // set wait mode
                    engine.getWaitingControl().setWaitingRequest(true);
                }
                //set wait mode
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, isTargetPeigRf);
                if (sync.isEmpty() == false) {
                    for (PeigCoreActionRecord item : sync) {
                        engine.addActionOutputRecord(item);
                    }
                }
                break;
            // Here every failure code collapses to KO, unlike the wait-3 handler, which passes
            // several of them through.
            case PEIG_RC_BLR:
            case PEIG_RC_DR:
            case PEIG_RC_URM:
            case PEIG_RC_LLF:
            case PEIG_RC_ULF:
            case PEIG_RC_NAU:
            case PEIG_RC_GRR:
            case PEIG_RC_DGR:
            case PEIG_RC_RHE:
            case PEIG_RC_RSF:
                engine.getWaitingControl().setWaitingRequest(false);
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
                internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            // Unlisted statuses, including UNKNOWN, leave the state and waiting mode unchanged.
            default:
                break;
        }
        return;
    }

}
