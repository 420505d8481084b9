package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.ReplicaType;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.tools.Arrays;
import java.util.ArrayList;
import java.util.List;

// Local-link and replica handling for the PEIG core management object: replica verification,
// recall of local factors, backward synchronization and the end-of-replica steps.
public class PeigCoreExObject0LocalLink {

    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    
    private List<String> lfList = null;
    
    /**
     * When true, a successful secondary verification always runs backward local factor
     * synchronization.
     */
    private boolean isBacwardLfSync = false;
        
    private boolean isNoReplica = false;
    
    private List<PeigCoreAimIdRecord> aimIds = null;
    
    List<PeigLocalFactorBaseRecord> backupLf = null;
            
   /**
     * Secondary local factor verification.
     *
     * @param actIdRecord Identity actionIdRecord.
     * @param engine PEIG Core engine instance
     * @param primaryCommunication True when running on the primary communication.
     * @param aimUrl AIM URL used for the secondary service call.
     * @param lfList Local factor identifiers to recall on failure.
     * @return Result code.
     * @throws Exception Exception
     */
    private synchronized PeigReturnCode secondaryLfVerification2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication, String aimUrl, List<String> lfList) throws Exception {
        PeigReturnCode lfStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor2 (actIdRecord, engine, action);
        if(lfStatus == PeigReturnCode.PEIG_RC_OK) {
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);
            // The engine status is set only on the primary communication; on the secondary one the
            // status travels only in the output record.
            if(primaryCommunication == true) {
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);     
            }            
            // Backward sync runs when it is forced by isBacwardLfSync, or when local factors are
            // not yet synced and the action is a plain primary or secondary replica. The
            // home-implicit replica actions do not trigger it on their own.
            if(isBacwardLfSync || (engine.localFactorMain.isLfSync() == false && (action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_SECONDARY_REPLICA))) {                               
                doBacwardLfSynchronization(actIdRecord, engine);                          
            }
        } else {
            // Any non-OK status first recalls the listed local factors and the replica factor. ULF
            // and every other code both break the replica and differ only in the reported status,
            // ULF versus BLR.
            recallReplica(engine, lfList);
            if (lfStatus == PeigReturnCode.PEIG_RC_ULF) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ULF);
                if(primaryCommunication == true) {
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                }
            } else {                            
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                if(primaryCommunication == true) {
                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                }
            }
        }
        PeigReturnCode result;
        // On the primary path the result is the engine status set by the branches above.
        if(primaryCommunication == true) {
            engine.getWaitingControl().setWaitingRequest(true);
            result = engine.getStatusPeig();
        } else {
            // The output record is labelled as a local-link on the management object before the
            // secondary AIM call.
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.localFactorMain.getUtils().addFromRfAckBuffer(engine);
            engine.getPeigCore().secondaryAimWaitServiceCall(aimUrl);
            // The result is read from the response; a missing input record or a missing
            // POMP_R_STATUS gives PEIG_RC_UNKNOWN.
            if(engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
                result = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);                   
            } else{
                result = PeigReturnCode.PEIG_RC_UNKNOWN;
            }           
        }
        return result;
    }
    
    
    private List<String> getReplicaLfList(PeigCoreEngine engine) {
        List<String> result = new ArrayList<>();
        // Identifiers are kept in input order, including duplicates. The list is empty, never
        // null, when no record matches.
        for(PeigCoreActionRecord in  :  engine.getAllActionInputRecords()) {
            if(in.getAction() == PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT) {
                if(in.isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID)) {
                    result.add(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                }
            }
        }
        return result;
    }
    
    
    // Copies the off-line support settings from the rollback management profile to the current one.
    private void refreshOffLineSupport(PeigCoreIdRecord actIdRecord) {
        int oldObjectIndex = -1;
        // No break, so when several rollback profiles are management objects, the last one is
        // used.
        for (int i = 0; i < actIdRecord.getRollBackExtProf().size(); i++) {                                 
            if(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(i)).getExtObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) {
                oldObjectIndex = i;                                        
            }
        }
        // This throws before actIdRecord is changed.
        if(oldObjectIndex == -1) {           
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }  
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
        // findExtObject signals "not found" with Integer.MAX_VALUE. An empty record and profile
        // pair is then added and the index looked up again, so the copies below have a target.
        if(xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf); 
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord); 
        }
        // Each off-line setting is copied field by field, so a new off-line profile field keeps
        // its default here unless a line is added for it.
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPdigitsNumber(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineOTPdigitsNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPtruncationOffset(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineOTPtruncationOffset());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPtimeStepLength(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineOTPtimeStepLength());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPaddChecksum(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).isOffLineOTPaddChecksum() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineChallengeOtpEnabled(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).isOffLineChallengeOtpEnabled() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineGuiOtpEnabled(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).isOffLineGuiOtpEnabled() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineReferenceHmacAlgorithmName(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineReferenceHmacAlgorithmName());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineReferenceCodingName(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineReferenceCodingName() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineOTPcharNumber(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineOTPcharNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPdigitsNumber(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineHardwareCheckOTPdigitsNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPtruncationOffset (((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineHardwareCheckOTPtruncationOffset());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPaddChecksum(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).isOffLineHardwareCheckOTPaddChecksum() );
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineHardwareCheckOTPcharNumber(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineHardwareCheckOTPcharNumber());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineLocalEncryptionAlgorithm(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineLocalEncryptionAlgorithm());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineLocalEncryptionKeyLength(((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineLocalEncryptionKeyLength());
        actIdRecord.getExtObjectProfile(xObjectIndex).setOffLineTransactionTemplate (((PeigCoreExtObjectProfile)actIdRecord.getRollBackExtProf().get(oldObjectIndex)).getOffLineTransactionTemplate());
    }
    
    
    private void recallReplica(PeigCoreEngine engine, List<String> lfList) throws Exception {
        // A null list is skipped, but the replica factor is always recalled, after the listed
        // local factors.
        if (lfList != null) {
            for (String item : lfList) {
                engine.localFactorMain.recallLocalFactor(item);
            }
        }
        engine.localFactorMain.recallReplicaFactor();
    }
    
    
    private void recallSecReplica(PeigCore peig, List<String> lfList) throws Exception {
        // This behaves like recallReplica, but reaches the engine through the PEIG core.
        if (lfList != null) {
            for (String item : lfList) {
                peig.getEngine().localFactorMain.recallLocalFactor(item);
            }
        }
        peig.getEngine().localFactorMain.recallReplicaFactor();
    }
    
    
    // Same as getReplicaLfList, but each local factor identifier is listed only once.
    private List<String> getSecReplicaLfList(PeigCore peig) {
        List<String> result = new ArrayList<>();
        boolean isFirst;
        for(PeigCoreActionRecord in  :  peig.getEngine().getAllActionInputRecords()) {
            if(in.getAction() == PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT) {
                if(in.isActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID)) {
                    isFirst = true;
                    // A linear scan keeps only the first occurrence, so three ids "a", "b", "a"
                    // give the list "a", "b".
                    for (String item : result) {
                        if (item.equals(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID))) {
                            isFirst = false;
                        }
                    }
                    if (isFirst) result.add(in.getStringActionParameter(PeigObjectParameter.POMP_VERIFY_LF_ID));
                }
            }
        }
        return result;
    }
    
    
    private void replicaInitMgmtObject(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
        boolean isNewObject = false;
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
        if(xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
            isNewObject = true;
        }
        // With no input record, nothing is copied and no exception is thrown, even for a newly
        // created object.
        if(engine.getActionInputRecord() != null) {
            if(engine.getActionInputRecord().isClearEmpty() == false) {                      
                PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
                objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                // Only parameters present in the input overwrite the profile; absent ones keep
                // their current values.
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED) ) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorHmacAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorCoding(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionAlgorithm(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
                }
                if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                    actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionKeyLength(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
                }
            } else if(isNewObject == true) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
    }
        
        
   /**
     * Backward local factor synchronization.
     *
     * @param actIdRecord Identity actionIdRecord.
     * @param engine PEIG Core engine instance
     * @throws Exception Exception
     */
    void doBacwardLfSynchronization(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        int xMgmtObjectIndex;
        // The kind of backward sync requested depends on whether the secondary local factor is
        // being initialised.
        if(engine.localFactorMain.getReplica().isSecondaryLfInit() == true) {
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_BACKWARD_NEW_LF_SYNCHRONIZATION);
        } else {
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_BACKWARD_LF_SYNCHRONIZATION);
        }
        // The sync data is prepared before any link is prepared.
        engine.localFactorMain.getSynchro().prepareSyncLfData(engine, this);
        xMgmtObjectIndex =  PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
        engine.localFactorMain.getSynchro().prepareSyncLfLink(actIdRecord, engine, xMgmtObjectIndex);
        // A negative last index means there are no objects, so the link loop is skipped.
        if (actIdRecord.getLastExtObjectIndex() >= 0) {
            //links
            for (int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++) {
                if (actIdRecord.getExtObjectProfile(i).getExtObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) {
                    engine.localFactorMain.getSynchro().prepareSyncLfLink(actIdRecord, engine, i);
                }
            }
        }
        for(PeigCoreActionRecord item  :  engine.getAllActionOutputRecords()) {
            // Local-factor-sync output records are queued as duplicates, except the replica RF and
            // RF-final ones.
            if(item.getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO && item.getAction() != PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF && item.getAction() != PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF_FINAL) {                
                engine.localFactorMain.getSynchro().getLfSync().add(item.duplicate());
            }
        }
    }
    
    
    
    synchronized void replicaEnd(char[] spid, PeigCoreEngine engine) throws Exception {
        // Only the four replica actions do anything here; any other action leaves the engine
        // untouched.
        if(action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_SECONDARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {
            if(engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {   
                // The replica AIM SPID and type are stored only when this PEIG has no home AIM, or
                // when its home AIM SPID differs from the current replica AIM SPID.
                if(engine.localFactorMain.isHomeAim() == false || Arrays.areEqual(engine.localFactorMain.getMyHomeAimSpid(), engine.localFactorMain.getReplicaAimSpid()) == false) {
                    ReplicaType rType = ReplicaType.REPLICA_TYPE_UNKNOWN;
                    if(engine.getSpid() !=null && Arrays.areEqual(engine.getSpid(), spid)) {
                        if(action == PeigObjectParameter.POMP_PRIMARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA) {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_PRIMARY_PEIG;
                        } else {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG;
                        }                                    
                    }
                    // A match on the secondary SPID inverts the mapping, so a secondary-replica
                    // action yields LOCAL_PRIMARY_PEIG here. If both SPIDs match, this check
                    // overrides the one above.
                    if(engine.getSecSpid() !=null && Arrays.areEqual(engine.getSecSpid(), spid)) {
                        if(action == PeigObjectParameter.POMP_SECONDARY_REPLICA || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_PRIMARY_PEIG;
                        } else {
                            rType = ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG;
                        }                                    
                    }           
                    // This check runs last, so a match with the home AIM SPID always yields
                    // GLOBAL, whatever the two checks above chose. If no check matches, the type
                    // stays REPLICA_TYPE_UNKNOWN.
                    if(engine.localFactorMain.isHomeAim() == true && Arrays.areEqual(engine.localFactorMain.getMyHomeAimSpid(), spid)) {
                        rType = ReplicaType.REPLICA_TYPE_GLOBAL;
                    }

                    engine.localFactorMain.setReplicaAimSpid(spid, rType);                                                     
                }
                // The order is fixed: confirm the replica factor, prepare the final RF
                // synchronization, set the flag, refresh the redundant home AIMs, then synchronize
                // the replica.
                engine.localFactorMain.confirmReplicaFactor();
                engine.localFactorMain.getSynchro().doPrepareFinalRfSynchronization(spid, engine);
                engine.setReplicaRfSync(true);
                engine.getExtObject0().doRedundantHomeAimFullRefresh(spid, engine);
                engine.getExtObject0().getSyncRedundatntHomeAimList();
                engine.localFactorMain.getSynchro().doSynchronizeReplica(engine);
            } else {                
                 // copyLfSet is evaluated first on every non-OK status, even when the status is
                 // not URM. Recovery needs a non-null copy, the URM status and a merge flag from
                 // the local factors or from the input.
                 if(engine.localFactorMain.getUtils().copyLfSet(backupLf) != null && engine.getStatusPeig() == PeigReturnCode.PEIG_RC_URM && (engine.localFactorMain.isLfMerge() || isInputLfMerge(engine))) {
                    engine.localFactorMain.setCurrentLfRecord(engine.localFactorMain.getUtils().recoveryLfSet(backupLf, engine.localFactorMain.getCurrentLfRecord(), spid));
                }  
                // Without a replica, the shared secret and its id (Long.MIN_VALUE) and the
                // temporary replica factor are cleared, and the enforced home AIM flags are
                // restored from aimIds.
                if(isNoReplica == true && engine.getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
                    engine.localFactorMain.setCurrentPeigSharedSecret(null);
                    engine.localFactorMain.setCurrentPeigSharedSecretId(Long.MIN_VALUE);
                    engine.localFactorMain.cleanTmpReplicaFactor();                    
                    PeigCoreIdRecord tmpIdRecord;
                    // aimIds must be non-null whenever isNoReplica is set, or this loop throws a
                    // NullPointerException.
                    for(PeigCoreAimIdRecord item  : aimIds) {
                        tmpIdRecord = engine.getPeigCore().getMemory().findRecord(item.getSpid(), engine.getIndex());
                        if (tmpIdRecord != null) {
                            tmpIdRecord.setEnforcedHomeAimInitFlag(item.isEnforcedHomeAimInitFlag());
                        }
                        // Items earlier in the loop keep their restored flag when a later one
                        // throws. A missing record is tolerated only when its flag is not set.
                        if(item.isEnforcedHomeAimInitFlag() && tmpIdRecord == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    }
                }                             
            }
        }       
    }

}
