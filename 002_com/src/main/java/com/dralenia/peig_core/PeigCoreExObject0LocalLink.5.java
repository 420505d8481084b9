package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.tools.Arrays;

/**
 * Holds the state of one local link run between replicas. Each method is called once per incoming
 * action record and first checks internalStatus, so the order of calls is fixed by that field.
 */
public class PeigCoreExObject0LocalLink {

    private PeigCoreExObject0 eo0Main;

    /**
     * Starts as POMP_UNKNOWN, which primaryLocalLinkSharedSecret treats like a primary replica and
     * routes through shared secret sync.
     */
    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    /**
     * Kept across calls; once received, later records without an icon still see it.
     */
    private byte[] confirmationIcon;

    private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;

    private boolean isPrimaryLocalFactor = false;
    private boolean isSecondaryLocalFactor = false;
    private boolean isPrimaryLocalFactorInit = false;
    private boolean isSecondaryLocalFactorInit = false;

    private String newR3homeAimUrl = null;

    private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;
    /**
     * Guards the prepare dialog so it is shown at most once.
     */
    private boolean isConfirmationPrepared = false;

    /**
     * Requires OIS_DO_SHARED_SECRET_SYNC; any other state throws. A missing input record or status
     * counts as PEIG_RC_UNKNOWN and is handled like OK.
     */
    private void primaryLocalLinkSharedSecret(PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_DO_SHARED_SECRET_SYNC) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
            status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }
        if (status == PeigReturnCode.PEIG_RC_RHM) {
            // my home AIM changed
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
            tmpResult = PeigReturnCode.PEIG_RC_RHM;
            // getActionInputRecord is non-null here, because RHM can only come from its status
            // parameter. If both replica flags are present, the secondary one wins because it is
            // checked last. internalStatus is left unchanged on this path.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);

                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                    action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                }
                changeMyHomeAim(engine);
            }
            return;
        }

        // Any explicit status other than OK ends the run. The confirmation dialog is closed with
        // the stored icon, and the peer's status becomes the engine status.
        if (status != PeigReturnCode.PEIG_RC_UNKNOWN && status != PeigReturnCode.PEIG_RC_OK) {
            engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(status);
            internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            return;
        }

        // Only a primary replica run, or an action not yet known, goes through shared secret sync.
        // Every verification, recovery and secondary run skips straight to meeting room
        // confirmation.
        if (action != PeigObjectParameter.POMP_PRIMARY_VERIFICATION && action != PeigObjectParameter.POMP_PRIMARY_RECOVERY &&
            action != PeigObjectParameter.POMP_SECONDARY_REPLICA && action != PeigObjectParameter.POMP_SECONDARY_VERIFICATION &&
            action != PeigObjectParameter.POMP_SECONDARY_RECOVERY) {

            if (engine.getActionInputRecord() != null) {
                // A replica with no secrets at all gets encryption initialised before being marked
                // as synchronised.
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_PEIG_NO_SECRET)) {
                    if (engine.localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                        // this replica has PEIG secrets completely empty
                        engine.localFactorMain.getSynchro().initPeigEncryption();
                    }
                    engine.localFactorMain.setReplicaSharedSecretSync(true);

                    internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
                }
                // Each input record must carry a key and a numeric refresh id; a missing or
                // non-numeric id makes Long.parseLong throw. The version check runs over all
                // records before any key is decrypted or stored.
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY)) {
                    engine.getLocalFactorMain().getUpdate().verifyPeigVersion(engine.getAllActionInputRecords());
                    for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                        byte[] newKey
                                = engine.localFactorMain.getUpdate().doPeigPrimaryDecryption(((PeigCoreActionRecord)engine.getAllActionInputRecords().get(i)).getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY), this);
                        long newKeyId = Long.parseLong(((PeigCoreActionRecord)engine.getAllActionInputRecords().get(i)).getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));
                        // The first key received by an empty replica is adopted together with its
                        // id.
                        if (engine.localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                            // this replica has PEIG secrets completely empty
                            engine.localFactorMain.setCurrentPeigSharedSecret(newKey);
                            engine.localFactorMain.setCurrentPeigSharedSecretId(newKeyId);
                        } else {
                            // A secret that is already set must match the received key byte for
                            // byte, and then the id must match too. Either mismatch sends
                            // PEIG_RC_URM to the peer and finishes at once, leaving the stored
                            // secret unchanged.
                            if (!Arrays.areEqual(newKey, engine.localFactorMain.getCurrentPeigSharedSecret()) ) {

                                // send PEIG security alert PEIG_RC_URM
                                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);

                                engine.getWaitingControl().setWaitingRequest(true);
                                engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                                internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                                return;
                            } else {
                                if (newKeyId != engine.localFactorMain.getCurrentPeigSharedSecretId()) {
                                    // send PEIG security alert PEIG_RC_URM
                                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);

                                    engine.getWaitingControl().setWaitingRequest(true);
                                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                                    internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                                    return;
                                }
                            }
                        }
                    }
                    // Reached only when every record's key was either adopted or matched the
                    // stored one.
                    internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
                }
            }
            // When neither the no-secret flag nor a key arrived, internalStatus stays
            // OIS_DO_SHARED_SECRET_SYNC, so the next record re-enters this method.
            engine.getWaitingControl().setWaitingRequest(true);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            return;
        }
        // Paths that skip sync move on directly and keep waiting with status OK.
        internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
        engine.getWaitingControl().setWaitingRequest(true);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
    }

    /**
     * Requires OIS_CONFIRM_MEETING_ROOM; any other state throws. A null or clear-empty input
     * record skips all checks and just keeps waiting.
     */
    private void primaryLocalLink3(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        PeigReturnCode status;

        if (internalStatus != PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        status = PeigReturnCode.PEIG_RC_UNKNOWN;

        // check confirmation icon
        if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {

            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
                confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
            }
        }

        if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {

            // These parameter checks are not exclusive. A later matching check in the same call
            // overrides action and internalStatus set by an earlier one, so their order decides
            // the outcome.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                engine.getPeigCore().getIO().startDisplayActivity(engine.getPeigCore().getGuiControl());
                engine.getPeigCore().getIO().displayUidWait();

                // Without an icon this returns without setting waiting or engine status, unlike
                // the other exits. The state stays OIS_CONFIRM_MEETING_ROOM until an icon arrives.
                if (confirmationIcon == null) {
                    // no confirmation icon received yet
                    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                        status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                        if (status == PeigReturnCode.PEIG_RC_RHM) {
                            // my home AIM changed
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
                            tmpResult = PeigReturnCode.PEIG_RC_RHM;
                            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                                newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);

                                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                                    action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                                }
                                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                                    action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                                }
                                changeMyHomeAim(engine);
                            }
                        }
                    }
                    return;
                }

                // PREPARE_CONFIRMATION is shown at most once per object. Nothing in this class
                // resets the flag, so repeated records only resend AIM_RC_MRR.
                if (!isConfirmationPrepared) {
                    engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.PREPARE_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
                    isConfirmationPrepared = true;
                }
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRR);
                // Secondary side now waits for object synchronisation while the primary confirms.
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            }

            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_VERIFICATION)) {
                action = PeigObjectParameter.POMP_SECONDARY_VERIFICATION;
            }
            // This tests the stored action, so it also runs when secondary verification was
            // requested by an earlier record.
            if (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) {
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR)) {
                    isPrimaryLocalFactor = true;
                    eo0Main.isPersonalFactor = true;
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    // Integer.MAX_VALUE marks that no POM_VERIFY_LF object exists for this id
                    // record; local factor verification is then skipped and the run continues.
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        PeigReturnCode lfStatus = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
                        // PEIG_RC_UNKNOWN counts as success. A failure is reported to the peer in
                        // both the status and the local factor status parameters, while the local
                        // engine status stays OK and the object moves to finish.
                        if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN && lfStatus != PeigReturnCode.PEIG_RC_OK) {

                            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, lfStatus);
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);

                            engine.getWaitingControl().setWaitingRequest(true);
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                            return;
                        }
                    }
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_INIT_PRIMARY_PERSONAL_FACTOR)) {
                    isPrimaryLocalFactorInit = true;
                    eo0Main.isPersonalFactor = true;
                    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                    if (xObjectIndex != Integer.MAX_VALUE) {
                        PeigLocalFactorIndex referenceAuthItem = engine.localFactorMain.getControl().createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
                        // A creation failure is reported to the peer only; the engine status
                        // remains OK.
                        if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK) {
                            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, referenceAuthItem.getStatus());

                            engine.getWaitingControl().setWaitingRequest(true);
                            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                            return;
                        }
                    }
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
                    isSecondaryLocalFactor = true;
                }
                // Keeps OIS_CONFIRM_MEETING_ROOM and waits. A later record must supply the icon
                // before the confirmation dialog is prepared.
                if (confirmationIcon == null) {
                    engine.getWaitingControl().setWaitingRequest(true);
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                    return;
                }

                engine.getPeigCore().getIO().startDisplayActivity(engine.getPeigCore().getGuiControl());
                engine.getPeigCore().getIO().displayUidWait();

                if (!isConfirmationPrepared) {
                    engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.PREPARE_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
                    isConfirmationPrepared = true;
                }
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRR);
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_VERIFICATION)) {
                action = PeigObjectParameter.POMP_PRIMARY_VERIFICATION;
            }
            if (action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION) {
                // Primary verification always moves to confirmation, whether or not personal
                // factor flags came with it.
                internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR)) {
                    isPrimaryLocalFactor = true;
                    eo0Main.isPersonalFactor = true;
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_INIT_SECONDARY_PERSONAL_FACTOR)) {
                    isSecondaryLocalFactorInit = true;
                }
            }

            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
                isSecondaryLocalFactor = true;
            }

            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_RECOVERY)) {
                action = PeigObjectParameter.POMP_PRIMARY_RECOVERY;
                isPrimaryLocalFactor = true;
                internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
            }

            // Unlike secondary verification, this path prepares the confirmation without first
            // checking that an icon has been received.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_RECOVERY)) {
                action = PeigObjectParameter.POMP_SECONDARY_RECOVERY;
                int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                if (xObjectIndex != Integer.MAX_VALUE) {
                    PeigReturnCode lfStatus = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
                    if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN && lfStatus != PeigReturnCode.PEIG_RC_OK) {

                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, lfStatus);
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);

                        engine.getWaitingControl().setWaitingRequest(true);
                        engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return;
                    }
                }

                engine.getPeigCore().getIO().startDisplayActivity(engine.getPeigCore().getGuiControl());
                engine.getPeigCore().getIO().displayUidWait();

                if (!isConfirmationPrepared) {
                    engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.PREPARE_CONFIRMATION, confirmationIcon, engine.getIndex(), null);
                    isConfirmationPrepared = true;
                }
                engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRR);
                internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            }

            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
                // These statuses leave the run going. Only a primary or secondary replica action
                // changes the state here; other actions keep whatever an earlier check in this
                // call set.
                if (status == PeigReturnCode.AIM_RC_MRR
                        || status == PeigReturnCode.PEIG_RC_NAU
                        || status == PeigReturnCode.PEIG_RC_ALF
                        || status == PeigReturnCode.PEIG_RC_LLF
                        || status == PeigReturnCode.PEIG_RC_DGR
                        || status == PeigReturnCode.PEIG_RC_URM
                        || status == PeigReturnCode.PEIG_RC_RHE 
                        || status == PeigReturnCode.PEIG_RC_DR
                        || status == PeigReturnCode.PEIG_RC_RSF) {
                    if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA) {
                        internalStatus = PeigObjectInternalStatus.OIS_DO_MEETING_ROOM_COMFIRMATION;
                    }
                    if (action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
                        internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                    }
                } else if (status == PeigReturnCode.PEIG_RC_RHM) {
                    // my home AIM changed
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
                    tmpResult = PeigReturnCode.PEIG_RC_RHM;
                    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                        newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);

                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                            action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
                        }
                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                            action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
                        }
                        changeMyHomeAim(engine);
                    }
                    return;
                } else if (status == PeigReturnCode.PEIG_RC_NTD) {
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                }
            }
        }
        // Default exit: keep waiting with OK, whatever internalStatus the checks above left.
        engine.getWaitingControl().setWaitingRequest(true);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
    }

}
