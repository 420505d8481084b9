package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one local link verification for external object 0: the requested action, the
 * confirmation icon, the internal status, and the flags that choose the secondary and backward
 * local factor paths.
 */
public class PeigCoreExObject0LocalLink {

    private PeigCoreExObject0 eo0Main;

    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    private byte[] confirmationIcon;
    private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;

    private boolean isSecondaryLocalFactor = false;
    private boolean isSecondaryLocalFactorInit = false;
    private List<String> lfList = null;

    private boolean isBacwardLfSync = false;
    private boolean isTargetPeigRf = false;

    /**
     * Always confirms the replica first. For replica actions it then deletes and refreshes the
     * external object records, updates all objects and acts on the local factor sync status. Next
     * it checks whether the local factor is already confirmed, and verifies or reports it. Primary
     * communication ends by requesting a wait and returning the engine status. Secondary
     * communication sends the acknowledgement through the secondary AIM wait call and returns a
     * status from the action input record, or KO after a sync result that ends the session.
     */
    private synchronized PeigReturnCode secondaryLfVerification1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication, String aimUrl, List<String> lfList)
            throws Exception {

        // Confirmation happens on every call, before any other step, whatever the action.
        engine.getPeigCore().getIO().confirmReplica(
                PeigCoreMessageCode.FINISH_CONFIRMATION,
                this.confirmationIcon,
                engine.getIndex(),
                null);
        this.internalStatus = PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED;

        // Replica verification
        if (this.action == PeigObjectParameter.POMP_PRIMARY_REPLICA || this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {

            // Records are deleted before the offline support refresh and the object update. The
            // failing statuses below then call rollBackAllExtObjectRecords.
            actIdRecord.deleteAllExtObjectRecords(engine);

            refreshOffLineSupport(actIdRecord);

            // synchronize updated REF objects
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_DUMMY);
            // The sync status tested below is read from the output record only after this update,
            // so the update has to run first.
            engine.doUpdateAllObjects(actIdRecord, this, false, true, false);

            this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;

            // Actualize local factor status
            if (engine.getActionOutputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS)) {
                PeigReturnCode syncStatus = engine.getActionOutputRecord().getExObjectStatus(PeigObjectParameter.POMP_SYNC_LF_STATUS);

                // Every failing status rolls back all external object records and adds
                // POMP_BREAK_REPLICA; only the reported codes differ. A null status makes this
                // switch throw NullPointerException.
                switch (syncStatus) {

                    case PEIG_RC_URM:
                    case PEIG_RC_ULF:
                    case PEIG_RC_NLF:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                        }

                        break;

                    case PEIG_RC_LLF:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_LLF);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
                        }

                        break;

                    case PEIG_RC_NAU:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                        }

                        break;

                    // GRR, DGR and RHE add no PO_PROF_LF_STATUS, unlike the other failing
                    // statuses.
                    case PEIG_RC_GRR:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_GRR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
                        }

                        break;

                    case PEIG_RC_DGR:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DGR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
                        }

                        break;

                    case PEIG_RC_RHE:
                        actIdRecord.rollBackAllExtObjectRecords();
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RHE);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
                        }

                        break;

                    // KO is reported as BLR in both POMP_R_STATUS and the engine status, while
                    // PO_PROF_LF_STATUS keeps the raw KO.
                    case PEIG_RC_KO:
                        actIdRecord.rollBackAllExtObjectRecords();

                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                        }

                        break;

                    case PEIG_RC_BLS:
                        // Backward sync is only flagged here. The synchronization itself runs
                        // later, either after a bio verification result or after an OK local
                        // factor status.
                        this.isBacwardLfSync = true;
                        if (primaryCommunication) {
                            this.eo0Main.isLfSyncComfirmed = false;
                        } else {
                            engine.getExtObject0().resetLfSyncIsComfirmed();
                        }

                        // BLS rolls back only the management records. It neither breaks the
                        // replica nor adds a status parameter; the reported status comes from the
                        // local factor check below.
                        actIdRecord.rollBackMgmtExtObjectRecords();

                        break;

                    case PEIG_RC_OK:
                        // reference local factor status for verification
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, syncStatus);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                        }

                        break;

                    case PEIG_RC_SLS:
                        // The verification process shall continue.
                        break;

                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

                // The early return below runs only when no backward sync is pending and the status
                // is not SLS. BLS and SLS fall through to the local factor check. isBacwardLfSync
                // is never cleared in this class, so once it is set, every later call on this
                // object also falls through, even after a failing status.
                if (!this.isBacwardLfSync) {
                    if (syncStatus != PeigReturnCode.PEIG_RC_SLS) {
                        // PEIG RF synchronization is finished.

                        if (primaryCommunication) {
                            engine.getWaitingControl().setWaitingRequest(true);
                            return engine.getStatusPeig();
                        } else {
                            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                            // This information is needed for corect message creation
                            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                            // Forward/return the local factor status
                            engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                            engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
                            engine.setStatusPeig(syncStatus);
                            // On secondary communication the engine keeps the real sync status,
                            // but the caller always gets KO.
                            return PeigReturnCode.PEIG_RC_KO;
                        }
                    }
                }
            }

        }

        // For primary communication the confirmation flag lives on eo0Main; otherwise it lives on
        // the engine's external object 0. The BLS case above clears the same flag.
        boolean isLfConfirmed;
        if (primaryCommunication) {
            isLfConfirmed = this.eo0Main.isLfSyncComfirmed;
        } else {
            isLfConfirmed = engine.getExtObject0().isLfSyncComfirmed();
        }

        if (!isLfConfirmed) {
            // Local factor is NOT verified

            PeigReturnCode lfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            // A known primary bio verification result takes precedence. It decides the status and
            // ends the session here, so the replica and verification paths below are skipped.
            // Unlike the later path, backward sync here runs whatever the result is.
            if (engine.localFactorMain.getControl().getPrimaryBioLfVerification() != PeigReturnCode.PEIG_RC_UNKNOWN) {
                lfStatus = engine.localFactorMain.getControl().getPrimaryBioLfVerification();

                switch (lfStatus) {
                    case PEIG_RC_ULF:
                        // Uses the lfList argument, which shadows the field of the same name.
                        recallReplica(engine, lfList);
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ULF);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                        }

                        break;
                    case PEIG_RC_NAU:
                        recallReplica(engine, lfList);
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                        }

                        break;
                    case PEIG_RC_OK:
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
                        }

                        break;
                    default:
                        recallReplica(engine, lfList);
                        engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                        }
                }

                if (this.isBacwardLfSync) {
                    this.doBacwardLfSynchronization(actIdRecord, engine);
                }

                // End action session.
                if (primaryCommunication) {
                    engine.getWaitingControl().setWaitingRequest(true);
                    return engine.getStatusPeig();
                } else {
                    engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    // This information is needed for corect message creation
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                    // Forward/return the local factor status
                    engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                    engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);

                    // The action input record may be null here. The status then falls back to
                    // UNKNOWN.
                    if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                        return engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                    } else {
                        return PeigReturnCode.PEIG_RC_UNKNOWN;
                    }
                }

            }

            // lfStatus is still UNKNOWN here. If the action is none of those tested below, or a
            // secondary branch finds no verify_lf record, it stays UNKNOWN and the switch below
            // throws UnsupportedOperationException.
            if (this.action == PeigObjectParameter.POMP_PRIMARY_REPLICA || this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {

                // Replica verification
                this.replicaInitMgmtObject(actIdRecord, engine);
                PeigReturnCode lfVerifStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor1(actIdRecord, engine, false, this.action);
                lfStatus = lfVerifStatus;

            } else if (this.action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION || this.action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION || this.action == PeigObjectParameter.POMP_PRIMARY_RECOVERY || this.action == PeigObjectParameter.POMP_SECONDARY_RECOVERY) {

                // findExtObject signals a missing record with Integer.MAX_VALUE. The secondary
                // flags apply only to secondary communication. isSecondaryLocalFactor is tested
                // first, so when both flags are set, verification runs rather than creation.
                if (this.isSecondaryLocalFactor && !primaryCommunication) {
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        // EXO0 object verify_lf record exists
                        PeigReturnCode lfVerifStatus = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
                        // An UNKNOWN verification result is reported as DLV. Only a known result
                        // is copied to PO_PROF_LF_STATUS.
                        if (lfVerifStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
                            lfStatus = lfVerifStatus;
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfVerifStatus);
                        } else {
                            lfStatus = PeigReturnCode.PEIG_RC_DLV;
                        }
                    }

                } else if (this.isSecondaryLocalFactorInit && !primaryCommunication) {
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        // EXO0 object verify_lf record exists
                        PeigLocalFactorIndex authItemIdx = engine.localFactorMain.getControl().createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
                        // A successfully created local factor is reported as DLV; any other
                        // creation status is passed through as the result.
                        if (authItemIdx.getStatus() == PeigReturnCode.PEIG_RC_OK) {
                            lfStatus = PeigReturnCode.PEIG_RC_DLV;
                        } else {
                            lfStatus = authItemIdx.getStatus();
                        }
                    }

                } else {
                    // Primary communication, or neither secondary flag set, counts as OK without
                    // verifying here.
                    lfStatus = PeigReturnCode.PEIG_RC_OK;
                }
            }

            // reference local factor status for verification
            switch (lfStatus) {
                case PEIG_RC_DLV:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DLV);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DLV);
                    }

                    break;

                case PEIG_RC_LLF:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_LLF);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
                    }

                    break;

                case PEIG_RC_ULF:
                case PEIG_RC_ULT:
                    recallReplica(engine, lfList);
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);

                    // Everything was canceled.
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ULF);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                    }

                    break;

                case PEIG_RC_NAU:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                    }

                    break;

                case PEIG_RC_KO:
                    if (this.action == PeigObjectParameter.POMP_PRIMARY_REPLICA || this.action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                    } else {
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
                    }

                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
                    // The engine status is set to BLR even on secondary communication, unlike the
                    // other cases, and the object moves to OIS_DO_FINISH.
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                    this.internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;

                    break;

                // DSV sets the output action and object type even on primary communication. In
                // that case it also requests a wait for POM_PEIG_LOCAL_LINK.
                case PEIG_RC_DSV:
                    engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    // This information is needed for corect message creation
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DSV);

                    if (primaryCommunication) {
                        engine.getWaitingControl().setWaitingRequest(true);
                        engine.getWaitingControl().setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DSV);
                    }

                    break;

                case PEIG_RC_RLI:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RLI);
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_OK);

                    break;

                case PEIG_RC_ALF:
                    // ALF is accepted only when both the primary and the secondary output versions
                    // are below 8. From version 8 on either side it throws.
                    if (engine.getPeigCore().getOutVersion() < 8 && engine.getPeigCore().getSecondaryOutVersion() < 8) {
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ALF);

                        if (primaryCommunication) {
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_ALF);
                        }
                    } else {
                        // >= version 8
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }

                    break;

                case PEIG_RC_OK:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
                    }

                    break;

                case PEIG_RC_NLF:
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NLF);

                    if (primaryCommunication) {
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NLF);
                    }

                    break;

                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            // Unlike the bio path above, backward sync here requires an OK local factor status.
            if (this.isBacwardLfSync && lfStatus == PeigReturnCode.PEIG_RC_OK) {
                // Replica and personal factor is verified.
                this.doBacwardLfSynchronization(actIdRecord, engine);
            }

            // Only an OK local factor status queues RF synchronization. doPrepareSynchronizeRf
            // returns the list to use, and each entry is added as its own output record.
            if (lfStatus == PeigReturnCode.PEIG_RC_OK) {
                // add Peig RF and paired keychain synchronization command
                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
                if (!sync.isEmpty()) {
                    for (PeigCoreActionRecord item : sync) {
                        engine.addActionOutputRecord(item);
                    }
                }
            }

            // End action session.
            if (primaryCommunication) {
                engine.getWaitingControl().setWaitingRequest(true);
                return engine.getStatusPeig();
            } else {
                engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                // This information is needed for corect message creation
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                // Forward/return the local factor status
                engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
                // This read happens after secondaryAimWaitServiceCall, so it returns the
                // POMP_R_STATUS found in the input record at that point.
                return engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        } else {
            // The local factor is already confirmed, so COR is reported at once without verifying
            // again, but the RF synchronization is still queued.
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

            // add Peig RF and paired keychain synchronization command
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, actIdRecord.getSpid(), engine, PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
            if (!sync.isEmpty()) {
                for (PeigCoreActionRecord item : sync) {
                    engine.addActionOutputRecord(item);
                }
            }

            if (primaryCommunication) {
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
            }

            // End action session.
            if (primaryCommunication) {
                engine.getWaitingControl().setWaitingRequest(true);
                return engine.getStatusPeig();
            } else {
                engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                // This information is needed for corect message creation
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

                // Forward/return the local factor status
                engine.localFactorMain.getUtils().setRfAckBuffer(engine);
                engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
                return engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        }
    }

}
