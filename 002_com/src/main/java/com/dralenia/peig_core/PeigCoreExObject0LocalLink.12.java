package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreEnv;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.tools.Arrays;
import java.util.ArrayList;
import java.util.List;

public class PeigCoreExObject0LocalLink {

    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    private byte[] confirmationIcon;

    private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
    private boolean isPrimaryLocalFactorInit = false;

    private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;

    /**
     * Package-visible and created lazily by changedSecondaryLocalLink.
     */
    PeigCore peig = null;
    private boolean isSecondaryPeig = false;
    private boolean isRfAck = false;
    private boolean isRfSyncReceived = false;
    private boolean isRfSync = false;

    /**
     * Returns false when the step must stop, either because of an error status from the server or
     * a key conflict with the stored shared secret. Returns true when processing may continue.
     */
    private boolean secondaryLocalLinkSharedSecret(PeigCore peig) throws Exception {
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
        if (peig.getEngine().getActionInputRecord() != null) {
            if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                status = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        }
        // Statuses other than UNKNOWN, OK, AIM_RC_MRR and KO abort the shared-secret step, and the
        // received code becomes the PEIG status. The four listed ones fall through to key
        // handling.
        if (status != PeigReturnCode.PEIG_RC_UNKNOWN) {
            if (status != PeigReturnCode.PEIG_RC_OK) {
                if (status != PeigReturnCode.AIM_RC_MRR) {
                    if (status != PeigReturnCode.PEIG_RC_KO) {
                        peig.getEngine().setStatusPeig(status);
                        return false;
                    }
                }
            }
        }

        if (!peig.getEngine().getAllActionInputRecords().isEmpty()) {
            peig.getEngine().getLocalFactorMain().getUpdate().verifyPeigVersion(peig.getEngine().getAllActionInputRecords());
        }
        for (int i = 0; i < peig.getEngine().getAllActionInputRecords().size(); i++) {
            // Within one record this check runs before the internal-key check, so encryption is
            // initialised before any key comparison on that record.
            if (((PeigCoreActionRecord) peig.getEngine().getAllActionInputRecords().get(i)).isActionParameter(PeigObjectParameter.PO_PAR_PEIG_NO_SECRET)) {
                if (peig.getEngine().localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                    peig.getEngine().localFactorMain.getSynchro().initPeigEncryption();
                }
                peig.getEngine().localFactorMain.setReplicaSharedSecretSync(true);
            }
            if (((PeigCoreActionRecord) peig.getEngine().getAllActionInputRecords().get(i)).isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY)) {
                byte[] newKey = peig.getEngine().localFactorMain.getUpdate().doPeigPrimaryDecryption(((PeigCoreActionRecord) peig.getEngine().getAllActionInputRecords().get(i)).getByteActionParameter(PeigObjectParameter.POMP_SYNC_LF_INTERNAL_KEY), this);
                // Long.parseLong throws NumberFormatException if the refresh id is absent or not a
                // decimal number.
                long newKeyId = Long.parseLong(((PeigCoreActionRecord) peig.getEngine().getAllActionInputRecords().get(i)).getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_ID));
                // A key is adopted only when no shared secret is stored yet. Otherwise it must
                // match the stored key and id exactly, or the link ends with URM.
                if (peig.getEngine().localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                    peig.getEngine().localFactorMain.setCurrentPeigSharedSecret(newKey);
                    peig.getEngine().localFactorMain.setCurrentPeigSharedSecretId(newKeyId);
                } else {
                    if (!Arrays.areEqual(newKey, peig.getEngine().localFactorMain.getCurrentPeigSharedSecret())) {
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);// unexpected replica message
                        peig.getEngine().getWaitingControl().setWaitingRequest(true);
                        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return false;
                    } else if (newKeyId != peig.getEngine().localFactorMain.getCurrentPeigSharedSecretId()) {
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK_END);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_URM);// unexpected replica message
                        peig.getEngine().getWaitingControl().setWaitingRequest(true);
                        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        return false;

                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles one server answer in the secondary link. Returns true while the exchange should
     * continue. It sets OIS_DO_FINISH when the final step is due.
     */
    private boolean secondaryLocalLink2Sec(PeigCore peig) throws Exception {

        boolean wait;
        boolean isAck;
        PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;

        // Precondition: called only while waiting for the synchronization result. Any other state
        // throws.
        if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        wait = true;
        isAck = false;
        if (peig.getEngine().getActionInputRecord() != null) {
            if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        }
        // result stays PEIG_RC_UNKNOWN when no input record or no R_STATUS arrived, and that case
        // is answered with WFC.
        switch (result) {
            // A blocked-repository answer is reported locally as KO, not as BLR, and ends the
            // wait.
            case PEIG_RC_BLR:
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_KO);
                wait = false;
                break;

            case PEIG_RC_URM:// unexpected replica message
            case PEIG_RC_LLF: // local factor key is locked
            case PEIG_RC_ULF: // local factor error
            case PEIG_RC_NAU: // not authenticated
            case PEIG_RC_GRR: // common error
            case PEIG_RC_DGR: // specific error
            case PEIG_RC_RHE: // redundant server home IP address cannot be received
            case PEIG_RC_RSF:
            case AIM_RC_MET:
            case AIM_RC_MCT:
                peig.getEngine().setStatusPeig(result);
                wait = false;
                break;

            case PEIG_RC_AU:
                // go on
                // not break
            case PEIG_RC_WFC:
                // go on
                // not break
            case PEIG_RC_UNKNOWN:
                peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
                wait = true;
                break;

            case PEIG_RC_COR:
            case PEIG_RC_RCR:
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                peig.getEngine().localFactorMain.getReplica().confirmLfVerificationSuccess();
                // isRfAck latches. The ACK is looked for only until it is first seen, and the OK
                // reply is queued once.
                if (!isRfAck) {
                    isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine());
                    if (isAck) {
                        isRfAck = true;
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    }
                }

                if (!isRfSyncReceived) {
                    boolean isSync = peig.getEngine().localFactorMain.getUtils().checkRfSync(peig.getEngine());
                    if (isSync) {
                        isRfSyncReceived = true;
                    }
                }

                // Before the ACK has arrived for a replica action, RCR keeps the exchange open
                // with WFC. COR in that state throws.
                if (!isRfAck && ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))) {
                    if (result == PeigReturnCode.PEIG_RC_RCR) {
                        // wait for ACK
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        wait = true;
                        break;
                    } else {
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
                // Reached once the ACK is in, or for non-replica actions. Waiting still stays true
                // so that secondaryLocalLinkEnd runs on the next round.
                wait = true;
                internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;

                break;

            case PEIG_RC_DSV:
                isPrimaryLocalFactorInit = true;
                int xObjectIndex;

                xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, peig.getEngine().getActSecIdRecord());// find first local factor
                // Integer.MAX_VALUE means no VERIFY_LF object exists. In that case nothing is
                // added to the output and the wait continues.
                if (xObjectIndex != Integer.MAX_VALUE) {
                    PeigLocalFactorIndex referenceAuthItem = peig.getEngine().localFactorMain.getControl().createLocalFactor(
                            peig.getEngine().getActSecIdRecord(), peig.getEngine(),
                            xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
                    // If the personal factor cannot be created, the server is told to block the
                    // repository, with the factor's own status attached.
                    if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK) {
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);// block repository
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, (referenceAuthItem.getStatus()));
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                        wait = true;
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        break;
                    } else {
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, (referenceAuthItem.getStatus()));
                    }
                    // Sync data is prepared only after the factor was created with PEIG_RC_OK.
                    peig.getEngine().localFactorMain.getSynchro().prepareSyncLfData(peig.getEngine(), this);
                    peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
                    peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    wait = true;
                }
                break;

            case AIM_RC_RFC:// replica factor created
                if (!isRfAck) {
                    isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine());
                    if (isAck) {
                        isRfAck = true;
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                    }
                }
                wait = true;
                break;

            case PEIG_RC_OK:
                if (!isRfAck) {
                    isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine());
                    // A newly seen ACK on an OK status finishes the exchange. Otherwise WFC is
                    // sent and waiting continues.
                    if (isAck) {
                        isRfAck = true;
                        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
                        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                        wait = true;
                        internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                        break;
                    }
                }
                peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                wait = true;
                break;

            // Codes not listed, including KO and AIM_RC_MRR, throw here.
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return wait;
    }

    /**
     * Synchronized so that two moved-link runs cannot share the fields at once. Returns true when
     * handled, including the secondary-communication failure. Returns false when an unexpected
     * status stopped the loop.
     */
    private synchronized boolean changedSecondaryLocalLink(String aim_url, int index, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception {
        PeigCoreActionRecord oPar;
        tmpResult = PeigReturnCode.PEIG_RC_OK;
        isSecondaryPeig = false;
        // peig is created only on the first call. Later calls reuse it and ignore index, coreEnv
        // and r5Sender for construction.
        if (peig == null) {
            peig = new PeigCore(index, coreEnv, r5Sender);
        }
        PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_MOVED_LOCAL_LINK;
        // A single moved-local-link record carries the current action as its parameter.
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        PeigCoreActionRecord rec = new PeigCoreActionRecord();
        rec.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        rec.setAction(internalService);
        rec.addActionParameter(action);
        sync.add(rec);
        try {
            peig.secondaryAimCommunication(peig.getEngine(), aim_url, "".toCharArray(), sync, 1, true, false, true);
        } catch (Exception ex) {
            // The match is on the exact message text, trailing space included. Only this failure
            // is handled here: it is reported as SCE, the user sees the finish confirmation, and
            // true is returned. Any other exception propagates.
            if ("PEIG Core - secondary communication error ".equals(ex.getMessage())) {
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
                coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, confirmationIcon, index, null);
                peig.getEngine().setFinalGuiSignals(peig.getEngine().getStatusPeig());
                return true;
            } else {
                throw ex;
            }
        }

        primaryLocalLink1(peig.getEngine().getActSecIdRecord(), peig.getEngine(), true);

        // With no waiting control the loop is skipped and replicaEnd runs at once.
        if (peig.getEngine().getWaitingControl() != null) {
            while (peig.getEngine().getWaitingControl().isWaitingRequest()) {
                // An ACK already queued in the output record must not be overwritten, so a new
                // record is appended after it. Otherwise the current output record is reused and
                // re-stamped for the moved-link service.
                if (peig.getEngine().getActionOutputRecord().getObjectMethod() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK) {
                    oPar = new PeigCoreActionRecord();
                    oPar.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    oPar.setAction(internalService);
                    peig.getEngine().addActionOutputRecord(oPar);
                } else {
                    peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    peig.getEngine().getActionOutputRecord().setAction(internalService);
                }

                // Each round follows the same order: server call, redundant home list, direction,
                // method reset, then primaryLocalLinkWait on the new input.
                peig.secondaryAimWaitServiceCall(aim_url);
                peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
                automaticDirection(peig.getEngine());
                peig.getEngine().setoMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                primaryLocalLinkWait(peig.getEngine().getActSecIdRecord(), peig.getEngine(), true);
                PeigReturnCode statusPeig = peig.getEngine().getStatusPeig();
                // Only the statuses listed keep the loop going. Any other status makes one more
                // server call and returns false without running replicaEnd.
                if (statusPeig != PeigReturnCode.PEIG_RC_OK
                        && statusPeig != PeigReturnCode.PEIG_RC_AU
                        && statusPeig != PeigReturnCode.PEIG_RC_NAU
                        && statusPeig != PeigReturnCode.AIM_RC_MET
                        && statusPeig != PeigReturnCode.AIM_RC_MCT
                        && statusPeig != PeigReturnCode.PEIG_RC_KO
                        && statusPeig != PeigReturnCode.PEIG_RC_BLR
                        && statusPeig != PeigReturnCode.PEIG_RC_COR
                        && statusPeig != PeigReturnCode.PEIG_RC_ULF
                        && statusPeig != PeigReturnCode.PEIG_RC_LLF
                        && statusPeig != PeigReturnCode.PEIG_RC_DLV
                        && statusPeig != PeigReturnCode.PEIG_RC_WFC
                        && statusPeig != PeigReturnCode.PEIG_RC_URM
                        && statusPeig != PeigReturnCode.PEIG_RC_ICF
                        && statusPeig != PeigReturnCode.AIM_RC_ADM
                        && statusPeig != PeigReturnCode.AIM_RC_MAD
                        && statusPeig != PeigReturnCode.PEIG_RC_UTR
                        && statusPeig != PeigReturnCode.PEIG_RC_RSF
                        && statusPeig != PeigReturnCode.PEIG_RC_GRR
                        && statusPeig != PeigReturnCode.PEIG_RC_DGR
                        && statusPeig != PeigReturnCode.PEIG_RC_FLS
                        && statusPeig != PeigReturnCode.PEIG_RC_DSV
                        && statusPeig != PeigReturnCode.PEIG_RC_RHE
                        && statusPeig != PeigReturnCode.PEIG_RC_ERR) {
                    // unexpected status: notify the server once more and give up
                    peig.secondaryAimWaitServiceCall(aim_url);
                    return false;
                }
            }
        }
        replicaEnd(peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine());

        return true;
    }

    /**
     * Returns true while more exchange is expected, false once the local link is finished.
     */
    private boolean secondaryLocalLinkEnd(PeigCore peig) {
        PeigReturnCode result;
        // Precondition: only valid after OIS_DO_FINISH was set. Any other state throws.
        if (internalStatus != PeigObjectInternalStatus.OIS_DO_FINISH) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        if (peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
            result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            // RCR is reported to the caller as OK.
            if (result == PeigReturnCode.PEIG_RC_RCR) {
                result = PeigReturnCode.PEIG_RC_OK;
            }
            peig.getEngine().setStatusPeig(result);
        }

        if (!isRfSyncReceived) {
            boolean isSync = peig.getEngine().localFactorMain.getUtils().checkRfSync(peig.getEngine());
            if (isSync) {
                isRfSyncReceived = true;
            }
        }
        // A sync was expected but has not been received yet, so the wait continues with WFC.
        // Returning true means the exchange is not over.
        if (!isRfSyncReceived && isRfSync) {
            peig.getEngine().getWaitingControl().setWaitingRequest(true);
            peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
            peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            return true;
        }
        // If a replica sync or an ACK arrives in this round, return true without clearing the
        // waiting request. internalStatus stays OIS_DO_FINISH, so this method runs again on the
        // next round.
        for (int i = 0; i < peig.getEngine().getAllActionInputRecords().size(); i++) {
            if ((((PeigCoreActionRecord) peig.getEngine().getAllActionInputRecords().get(i)).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF)
                    || (((PeigCoreActionRecord) peig.getEngine().getAllActionInputRecords().get(i)).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_RF_ACK)) {
                return true;
            }
        }
        // Completion is reached only here: waiting stops and the object moves to OIS_FINISHED.
        peig.getEngine().getWaitingControl().setWaitingRequest(false);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return false;
    }
}
