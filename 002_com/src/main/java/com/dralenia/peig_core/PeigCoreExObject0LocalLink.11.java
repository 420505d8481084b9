package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one local link run between the primary and the secondary replica;
 * internalStatus decides which step a call may run, and each step throws
 * UnsupportedOperationException when called in the wrong state.
 */
public class PeigCoreExObject0LocalLink {
    private PeigCoreExObject0 eo0Main;
    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    private byte[] confirmationIcon;
    private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
    private boolean isSecondaryLocalFactor = false;
    private boolean isSecondaryLocalFactorInit = false;
    private List<String> lfList = null;  // local factors of the secondary replica
    /**
     * Latched to true once checkRfAck confirms the acknowledgement, so a later OK or COR finishes
     * without checking again.
     */
    private boolean isRfAck = false;
    private boolean isTargetPeigRf = false;
    
    /**
     * Primary side; valid only while waiting for object synchronization, otherwise it throws.
     * Returns true when another exchange with the AIM is expected and false when the run is over.
     */
    private synchronized boolean secondaryLocalLinkPrim1(PeigCore peig, PeigReturnCode result, String aimUrl, PeigCoreEnv coreEnv) throws Exception {
        PeigReturnCode result2;
        boolean wait = true;
        if(this.internalStatus == PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION) {
            switch (result) {
                case PEIG_RC_BLR:
                case PEIG_RC_URM:
                case PEIG_RC_LLF:
                case PEIG_RC_NAU:
                case PEIG_RC_GRR:
                case PEIG_RC_DGR:
                case PEIG_RC_RHE:
                case PEIG_RC_RSF:
                case AIM_RC_MCT:
                    // The recall uses the same lfList that was read when the verification started.
                    // The status keeps the received code, but the GUI always gets ERR.
                    this.recallSecReplica(peig, this.lfList);
                    peig.getEngine().setStatusPeig(result);
                    coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, this.confirmationIcon, peig.getEngine().getIndex(), null);
                    peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
                    wait = false;
                    break;
case PEIG_RC_AU:
case PEIG_RC_COR:
case PEIG_RC_RLI:
    // Stored in the field so that a later recall in any branch works on the same local factor list
    // that was verified.
    this.lfList = this.getSecReplicaLfList(peig);
    result2 = this.secondaryLfVerification1(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false, aimUrl, this.lfList);
    wait = false;
    switch (result2) {
        case PEIG_RC_BLR:
        case PEIG_RC_ULF:
        case PEIG_RC_LLF:
            this.recallSecReplica(peig, this.lfList);
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            break;
        case PEIG_RC_FLS:
            wait = true;
            this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
            break;
        case PEIG_RC_DLV: {
        // Primary verification with a secondary local factor, or primary recovery, finishes here
        // without the second verification step.
        if((this.action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION && (this.isSecondaryLocalFactor || isSecondaryLocalFactorInit)) || this.action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
            this.eo0Main.finishVerifyLocalFactor(peig.getEngine().getActSecIdRecord(), peig.getEngine(), null, null, this.action);
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            break;
        } 
        // The sync records are queued before result2 is checked. A failure code below overrides
        // wait and status, but the records already queued stay in the output.
        result2 = this.secondaryLfVerification2(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false, aimUrl, this.lfList);
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
        // An empty list means there is nothing to synchronize, so there is no factor ACK to wait
        // for and wait stays false.
        if(!sync.isEmpty()) {
            for(PeigCoreActionRecord item: sync) {
                peig.getEngine().addActionOutputRecord(item); 
            }
            wait = true;
            this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }
        switch (result2) {
            case PEIG_RC_BLR:
            case PEIG_RC_ULF:
            case PEIG_RC_LLF:
                this.recallSecReplica(peig, this.lfList);
                wait = false;
                this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            case PEIG_RC_KO:
            case PEIG_RC_NAU:
                wait = false;
                this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            // These codes keep whatever wait and status the sync step above set.
            case PEIG_RC_ALF:
            case PEIG_RC_COR:
            case PEIG_RC_NLF:
            case PEIG_RC_OK:
                break;
            default:
                break;
        }    
                    break;
        }
        case PEIG_RC_NAU:
        case AIM_RC_MCT:
        case PEIG_RC_KO:
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            break;
        case PEIG_RC_COR:
        case PEIG_RC_ALF:
        case PEIG_RC_OK:
        case PEIG_RC_NLF: {
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
            if(!sync.isEmpty()) {
                for(PeigCoreActionRecord item: sync) {
                    peig.getEngine().addActionOutputRecord(item);
                }
                wait = true;
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
            }
            break;
        }
        // Any result2 not listed above, including PEIG_RC_UNKNOWN, aborts the run.
        default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
    }    
break;
                    
// DSV is echoed back as a local link status, and the run keeps waiting for synchronization.
case PEIG_RC_DSV:
    wait = true;
    this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
    peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DSV);
    peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
    peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    break;
                    
case PEIG_RC_FLS:
    // Only the first local factor synchro input record is acted on, and it sets wait to false.
    // With no such record, wait stays true and the block below replies with FLS.
    for(PeigCoreActionRecord item: peig.getEngine().getAllActionInputRecords()) {
        if(item.getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) {
            peig.getEngine().doUpdateAllObjects(peig.getEngine().getActSecIdRecord(), this, false, true, false);
            wait = false;
            this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(),  peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
            if(!sync.isEmpty()) {
                for(PeigCoreActionRecord item2: sync) {
                    peig.getEngine().addActionOutputRecord(item2);
                }
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
            }
            break;
        }
    }
    if(wait) {
        wait = true;
        this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
        peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
        peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
        peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    }
    break;
                    
                   
                default:
            // The reply is sent only if the user confirms the recall. If the user declines,
            // nothing is sent and wait stays true.
            if(coreEnv.getIO().confirmReplica(PeigCoreMessageCode.RECALL_LOCAL_LINK, null, peig.getEngine().getIndex(), null)) {
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        peig.secondaryAimWaitServiceCall(aimUrl);
        wait = false;
        peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
               peig.getEngine().setStatusPeig(result);
            }
            break;
            
        }//switch
            
        } else {
        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        return wait;
    }
    
    
    /**
     * Primary side, after the replica factor sync records were sent; valid only while waiting for
     * their ACK.
     */
    private boolean secondaryLocalLinkPrim2(PeigCore peig, PeigReturnCode result) throws Exception {
        boolean wait = true;
        
        if(this.internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK) {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        // URM, NAU, MCT and KO end the run. OK and COR end it only after the ACK is seen, and any
        // other code throws.
        switch (result) {
            case PEIG_RC_URM:
            case PEIG_RC_NAU:
            case AIM_RC_MCT:        
            case PEIG_RC_KO:
                wait = false;
                this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                break;
            case PEIG_RC_COR:
            case PEIG_RC_OK:    
                wait = true;
                if(!this.isRfAck) {
                    boolean isAck = peig.getEngine().localFactorMain.getUtils().checkRfAck(peig.getEngine()); 
                    if(isAck) {
                        this.isRfAck = true;
                        this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                        wait = false;
                    }
                } else {
                    this.internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                    wait = false;
                }
                break;
            default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        
        return wait;
    }
    
    
    /**
     * Secondary side. The request is repeated until the AIM returns a code that ends the loop,
     * then the local factor is verified when a confirmation icon was received.
     */
    private synchronized boolean secondaryLocalLink1Sec(PeigCore peig, String aimUrl, PeigCoreEnv coreEnv) throws Exception {
        PeigReturnCode result;
        
        do {
            // the delay unit depends on the secondary's output version
            if(peig.getEngine().getPeigCore().getSecondaryOutVersion() >= 7) {
                if(peig.getEngine().getWaitingControl().getDelay() > 0) {
                    PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay());
                }
            } else {
                if(peig.getEngine().getWaitingControl().getDelay() > 0) {
                    // Older outputs give the delay in larger units; for example, a delay of 3 is
                    // passed on as 3000.
                    PeigCoreMath.getWaitDelay(peig.getEngine().getWaitingControl().getDelay()*1000);
                }
            }
            // A failed shared secret step ends the run at once without setting any status.
            if(!secondaryLocalLinkSharedSecret(peig)) {
                return false;
            }
            // A fresh MRC request is queued on every pass of the loop.
            PeigCoreActionRecord record = new PeigCoreActionRecord();
            record.setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            record.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_MRC);
            peig.getEngine().addActionOutputRecord(record);
            peig.secondaryAimWaitServiceCall(aimUrl);
            peig.getEngine().getExtObject0().readRedundantHomeAimList(peig.getEngine());
            this.automaticDirection(peig.getEngine());
    
            result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            // The icon is replaced only when the reply carries one, so an icon from an earlier
            // pass is kept.
            if(peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
                this.confirmationIcon = peig.getEngine().getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
            }
        }
        // Any other code, for example a plain OK, repeats the delay and the request.
        while(result != PeigReturnCode.AIM_RC_MRR && result != PeigReturnCode.PEIG_RC_NAU && 
                result != PeigReturnCode.PEIG_RC_ALF && result != PeigReturnCode.PEIG_RC_LLF && 
                result != PeigReturnCode.PEIG_RC_DGR && result != PeigReturnCode.PEIG_RC_URM &&
                result != PeigReturnCode.PEIG_RC_RSF && 
                result != PeigReturnCode.PEIG_RC_RHE);

        // NAU, ALF and LLF are reported as ERR, while DGR and URM are reported as received. RSF,
        // RHE and MRR go on to the steps below.
        if(result == PeigReturnCode.PEIG_RC_NAU) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            return false;
        }
        if(result == PeigReturnCode.PEIG_RC_ALF) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            return false;
        }
        if(result == PeigReturnCode.PEIG_RC_LLF) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            return false;
        }
        if(result == PeigReturnCode.PEIG_RC_DGR) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_DGR);
            return false;
        }
        
        if(result == PeigReturnCode.PEIG_RC_URM) {
            peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_URM);
            peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_URM);
            return false;
        }

        // Without a confirmation icon there is no local factor verification, and the caller keeps
        // waiting.
        if(this.confirmationIcon == null) {
            return true;
        }
         // The input record is cleared so that the status check below cannot read the reply from
         // the loop.
         peig.getEngine().setActionInputRecord(new PeigCoreActionRecord());
        result = PeigReturnCode.PEIG_RC_UNKNOWN;
        this.primaryLfVerification1(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false);
            
            if(this.internalStatus == PeigObjectInternalStatus.OIS_VERIFY_LOCAL_FACTOR) {
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                peig.secondaryAimWaitServiceCall(aimUrl);
               this.automaticDirection(peig.getEngine());
                // Secondary verification with a secondary local factor, or secondary recovery,
                // finishes here. The secondary SPID is cloned into spid, so the two do not share
                // an array.
                if((this.action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION && this.isSecondaryLocalFactor) ||  this.action == PeigObjectParameter.POMP_SECONDARY_RECOVERY) {
                    this.eo0Main.finishVerifyLocalFactor(peig.getEngine().getActSecIdRecord(), peig.getEngine(), null, null, this.action);
                    coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, this.confirmationIcon, peig.getEngine().getIndex(), null);
                    peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
                    peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                    peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_OK);
                    List<PeigCoreActionRecord> sync = new ArrayList<>();
                    sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
                    if(!sync.isEmpty()) {
                        for(PeigCoreActionRecord item: sync) {
                            peig.getEngine().addActionOutputRecord(item);
                        }
                    }
                    return false;
                }
                this.primaryLfVerification2(peig.getEngine().getActSecIdRecord(), peig.getEngine(), false);
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
            }
                   peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
         List<PeigCoreActionRecord> sync = new ArrayList<>();
         sync = peig.getEngine().localFactorMain.getSynchro().doPrepareSynchronizeRf(sync, peig.getEngine().getActSecIdRecord().getSpid(), peig.getEngine(), PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF, this.isTargetPeigRf);
         if(!sync.isEmpty()) {
         for(PeigCoreActionRecord item: sync) {
         peig.getEngine().addActionOutputRecord(item);
         }
         }

            // The result stays PEIG_RC_UNKNOWN unless the input carries a status. If it is still
            // unknown after the second call, the switch throws.
            if(peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
             
        boolean wait = true;
        // With AU, the second AIM call is skipped, and the method returns true.
        if(result != PeigReturnCode.PEIG_RC_AU) {
 peig.secondaryAimWaitServiceCall(aimUrl);
               this.automaticDirection(peig.getEngine());

            if(peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            }
        switch (result) {
            case PEIG_RC_BLR:
            case PEIG_RC_LLF:
            case PEIG_RC_NAU:
            case PEIG_RC_KO:
                peig.getEngine().setStatusPeig(result);
                wait = false;
                break;
            case PEIG_RC_COR:
            case PEIG_RC_OK:
                peig.getEngine().getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                peig.getEngine().getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
                peig.getEngine().getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
                wait = true;
                this.internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
                break;
            // Unlike in the request loop, ALF counts as success here.
            case PEIG_RC_ALF:
                peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                wait = false;
                break;
            default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        }

        if(wait) {
            return wait;
        } else {
            // When the run finishes, the GUI gets the raw result code. For ALF the engine status
            // is OK but the GUI signal is ALF.
            coreEnv.getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION, this.confirmationIcon, peig.getEngine().getIndex(), null);
            peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
            peig.getEngine().setFinalGuiSignals(result);
            return false;
        }		
    }
    
    
}
