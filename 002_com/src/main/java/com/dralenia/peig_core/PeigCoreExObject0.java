package com.dralenia.peig_core;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.peig_core.local_factor.PeigLocalFactorTemporaryBaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the per-identity state for verifying and initializing local factors through the PEIG
 * management object (EOP_TYPE_0_PEIG_MGMT). The work is split into a first phase that reads the
 * request and schedules waiting, a second phase that runs the check, and a finish step.
 * isPersonalFactor and isComfortFactor are set in the first phase and read by the later ones, so
 * the same instance must be used across all three calls.
 */
public class PeigCoreExObject0 {

    final static int LL_COMM_UNKNOWN        = -1;
    final static int LL_COMM_QR             = 0;
    final static int LL_COMM_USB            = 1;

    final static String LL_IDENTIFIER_USB       = "USB";

    protected boolean isPersonalFactor          = false;
    protected boolean isComfortFactor           = false;
    protected boolean isLfSyncComfirmed         = false;
    private boolean isLfTimeLockActive          = false;
    protected boolean isAutoVerifyLocalFactorInit = false;
    private boolean isCentralReplica            = false;

    private boolean isIlinkInitLF               = false;

    private PeigReturnCode secondaryLfStatus    = PeigReturnCode.PEIG_RC_UNKNOWN;

    private boolean isAimRequest                = false;

    protected PeigCoreExObject0LocalLink localLink;

    private PeigCoreIdRecord remoteIdRecord;

    private boolean isIlinkLf       = false;
    private boolean isTransactionConfirmed  = false;
    private PeigReturnCode statusLf = PeigReturnCode.PEIG_RC_UNKNOWN;

    private String smsReceiverPhoneNumber   = null;

    public PeigCoreExObject0(){
        localLink  = new PeigCoreExObject0LocalLink(this);
    }

    List<PeigCoreAimIdRecord> syncRedundatntHomeAimList    = new ArrayList<PeigCoreAimIdRecord>();

    /**
     * First phase. It decides which factors the request asks for, shows an optional confirmation
     * message, and schedules a waiting request that makes verifyLocalFactor2 run later with
     * waitingMethod. If the input record is null or empty, the flags keep their values from an
     * earlier call.
     */
    synchronized void verifyLocalFactor1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigObjectMethod waitingMethod) throws Exception{

        // Peers older than version 8 support only personal factor initialization on a direct init.
        // Any other direct-init request throws. A peer that was not direct-initialized falls
        // through to the common path.
        if (engine.getPeigCore().getOutVersion() < 8){
            engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();
            if (engine.getPeigCore().wasDirectInit()){
                if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty())){
                    isPersonalFactor = false;
                    if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty())){
                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)){
                            isPersonalFactor = true;
                        }
                    }
                }
                if (isPersonalFactor ){
                    if (engine.getLocalFactorMain().isPersonalFactor()){
                        // The multiuse buffer was already cleaned above, so it is not reset again.
                        verifyLocalFactorWithInit1(actIdRecord, engine, false);
                        engine.setoMethod(PeigObjectMethod.POM_INIT);
                    } else {
                        // The personal factor cannot be used, so ALF is reported instead of
                        // starting initialization.
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,PeigReturnCode.PEIG_RC_ALF);
                    }
                    return;
                } else{
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        } 
    
      // common start for verification or initialization
        boolean isUnifinishedInifLf = false;
        if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty())){
            isPersonalFactor = false;
            if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty())){
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)){
                    isPersonalFactor = true;
                }
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_FINISH_PERSONAL_FACTOR_INIT)){
                    isUnifinishedInifLf = true;
                }
            }
        }
        // Finishing an interrupted personal factor initialization reuses the init path, whatever
        // the peer version.
        if ((isPersonalFactor ) && (isUnifinishedInifLf)){
            if (engine.getLocalFactorMain().isPersonalFactor()){
                verifyLocalFactorWithInit1(actIdRecord, engine, false);
                engine.setoMethod(PeigObjectMethod.POM_INIT);
            } else {
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,PeigReturnCode.PEIG_RC_ALF);
            }
            return;
        }    
            
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF,actIdRecord);
        // Integer.MAX_VALUE means no management object was found. An empty one is added and looked
        // up again, so the later check only throws if even that lookup fails.
        if (xObjectIndex==Integer.MAX_VALUE){
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF,actIdRecord);
        }

        // local factor after primary aok update
        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex),engine.getAllActionInputRecords(),localLink);

        // A null input record leaves both the status and the flags untouched. An empty one yields
        // NTD. The flags are rebuilt from all input records, and any record carrying a parameter
        // sets it.
        if (engine.getActionInputRecord() != null){
            if (!engine.getActionInputRecord().isClearEmpty()){
                isPersonalFactor=false;
                isComfortFactor=false;
                if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty())){
                    for(PeigCoreActionRecord inputRecord : engine.getAllActionInputRecords()){
                        if (inputRecord.isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)){
                            isPersonalFactor = true;
                        }

                        if (inputRecord.isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR)){
                            isComfortFactor = true;
                        }

                        // If the user rejects the message, NAU is returned with PEIG status OK,
                        // and both flags are cleared so the second phase does nothing. If the user
                        // accepts and no factor is requested, the request ends here without
                        // waiting.
                        if ((inputRecord.isActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE))&&(!isTransactionConfirmed)){
                            String message="";
                            // An absent message parameter leaves the message empty rather than
                            // null.
                            if (inputRecord.getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE)!=null){
                                message= inputRecord.getStringActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE);
                            }
                            if (!engine.getPeigCore().getIO().confirmGenericTransaction(engine.getSpid(), message)){
                                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
                                engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                                isPersonalFactor=false;
                                isComfortFactor=false;
                                return;
                            } else{
                                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_AU);

                                if ((!isPersonalFactor)&&(!isComfortFactor)){
                                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                                    return;
                                }
                            }
                        }
                    }
                }
                if (xObjectIndex==Integer.MAX_VALUE){
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                } else{
                    // The waiting command and delay are taken from the first input record only.
                    if (isPersonalFactor || isComfortFactor){
                        engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, waitingMethod);
                        PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
                        waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
                        waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
                        waitControl.setWaitingRequest(true);
                        waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        waitControl.setPersonalObjectMethod(waitingMethod);
                        engine.setWaitingControl(waitControl);
                    }
                }
            } else {
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
            }
        }
    }

    /**
     * Second phase. It uses the flags left by verifyLocalFactor1. When both flags are set, the
     * comfort result overwrites the personal one, so only the comfort status is reported. When
     * neither flag is set, lfStatus stays UNKNOWN and no status parameter is added.
     */
    void verifyLocalFactor2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception{
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF,actIdRecord);

        // The management object must already exist; verifyLocalFactor1 creates it if it is absent.
        if (xObjectIndex==Integer.MAX_VALUE){
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        else{
            PeigReturnCode lfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            if (isPersonalFactor){
                lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false,false);
                engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF);
            }
            if (isComfortFactor){
                lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_COMFORT_FACTOR, false,false);
                engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF);
            }
            if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN){
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,lfStatus);
            }
        }
    }

    /**
     * Looks only at the first PO_PROF_LF_STATUS entry of the input record; both branches break
     * after it. On OK, the factor named by that entry is confirmed, but only if the same factor
     * was requested in the first phase. With isIlinkLf set, linkedIdRecord must be non-null,
     * because its SPID is read.
     */
    synchronized void finishVerifyLocalFactor(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreIdRecord linkedIdRecord, ADUCIDresponse r3Response, PeigObjectParameter action) throws Exception{

        if ((engine.getActionInputRecord()!= null)
                && (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS))){

            for( int i = 0 ; i < engine.getActionInputRecord().getParameters().size(); i++ ){
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS, i)){
                    PeigReturnCode lfStatus = engine.getActionInputRecord().getLfStatus(i);
                    AuthVectorType lfType = engine.getActionInputRecord().getLfIndex(i);
                    if (lfStatus == PeigReturnCode.PEIG_RC_OK){
                        if ((isPersonalFactor ) && (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)){
                            engine.getLocalFactorMain().getUtils().confirmPersonalFactorSuccess(actIdRecord,engine,engine.getLocalFactorMain().getLocalFactorIndexByAuthVector(lfType, actIdRecord.getSpid()), action);
                            if (isIlinkLf){
                                PeigLocalFactorIndex remoteIndex = engine.getLocalFactorMain().getLocalFactorIndexByAuthVector(engine.getActionInputRecord().getLfIndex(i), linkedIdRecord.getSpid());
                                // An index of Integer.MIN_VALUE means the linked identity has no
                                // such local factor, so there is nothing to confirm on it.
                                if (remoteIndex.getLocalFactorIndex() != Integer.MIN_VALUE){
                                    engine.getLocalFactorMain().getUtils().confirmPersonalFactorSuccess(linkedIdRecord,engine,remoteIndex,action);
                                }
                            }
                        }
                        if ((isComfortFactor ) && (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR)){
                            engine.getLocalFactorMain().getUtils().confirmComfortFactorSuccess(actIdRecord,engine, action);
                            if (isIlinkLf){
                                PeigLocalFactorIndex remoteIndex = engine.getLocalFactorMain().getLocalFactorIndexByAuthVector(engine.getActionInputRecord().getLfIndex(i), linkedIdRecord.getSpid());
                                if (remoteIndex.getLocalFactorIndex() != Integer.MIN_VALUE){
                                    engine.getLocalFactorMain().getUtils().confirmComfortFactorSuccess(linkedIdRecord,engine,action);
                                }
                            }
                        }
                        break;
                    } else {
                        if (isComfortFactor && isIlinkLf){
                            PeigLocalFactorIndex remoteIndex = engine.getLocalFactorMain().getLocalFactorIndexByAuthVector(engine.getActionInputRecord().getLfIndex(i), linkedIdRecord.getSpid());
                            if (remoteIndex.getLocalFactorIndex() != Integer.MIN_VALUE){
                                if ((lfStatus == PeigReturnCode.PEIG_RC_NTD) && (remoteIndex.getLocalFactorMethodAttribute() == PeigObjectParameter.POMP_USE_COMFORT_FACTOR)){
                                    PeigLocalFactorTemporaryBaseRecord tmpLf =  engine.getLocalFactorMain().getTmpComfortFactorRecord();
                                    if ((tmpLf.isConfirmed()) &&
                                        (tmpLf.getLocalFactorTechnologyIndex()!= LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID) &&
                                        (tmpLf.getLocalFactorTechnologyIndex()!= LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_FACE_ID)){
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } 
        // Runs whether or not a status entry was present, so it also runs on NTD and error paths.
        engine.getLocalFactorMain().getControl().finishAddTheComfortFactor(actIdRecord, engine);
        if (isIlinkLf){
            engine.getLocalFactorMain().getControl().finishAddTheComfortFactor(actIdRecord, engine);
        }
        
        // A null r3Response skips finishCommunication.
        if (r3Response != null){
            finishCommunication(engine, r3Response);
        }        
    }

    /**
     * Sets up the management object, then either schedules waiting for POM_INIT or continues
     * through verifyLocalFactor1. resetMultiUse lets a caller that has already cleaned the
     * multiuse buffer skip doing it again.
     */
    synchronized void verifyLocalFactorWithInit1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean resetMultiUse) throws Exception{

        if(resetMultiUse) {
            engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();
        }
        initMgmtObject(actIdRecord,engine);

        if (engine.getActionInputRecord() != null){
            if (!engine.getActionInputRecord().isClearEmpty()){
                engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);
                // The waiting request is built directly only when both the primary and the
                // secondary peer are older than version 8. Otherwise the common verification path
                // schedules it with POM_INIT.
                if ((engine.getPeigCore().getOutVersion() < 8) && (engine.getPeigCore().getSecondaryOutVersion() < 8)){
                    PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
                    waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
                    waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
                    waitControl.setWaitingRequest(true);
                    waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_INIT);
                    engine.setWaitingControl(waitControl);
                } else{
                    verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_INIT);
                }
            } else {
                // An empty input record means verification only, so POM_VERIFY_LF is the method to
                // wait for.
                verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_VERIFY_LF);
            }
        }
        // Set on every path, including a null input record.
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    }

    /**
     * Second phase of initialization. With a central replica that already holds a local factor,
     * the factor is verified instead of created. Otherwise the personal factor is created before
     * the comfort factor. The first failure is reported and stops the method, and each success
     * also adds an OK status.
     */
    synchronized void verifyLocalFactorWithInit2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception{

        PeigLocalFactorIndex referenceAuthItem;
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT,actIdRecord);

        if (isCentralReplica){
            if (engine.getLocalFactorMain().getReplica().isReplicaLocalFactor(actIdRecord)){

                // The personal factor takes precedence. Returning here means the comfort factor is
                // not verified when both are requested.
                if (isPersonalFactor ){
                    PeigReturnCode lfStatus =engine.getLocalFactorMain().getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false,false);
                    statusLf =lfStatus;
                    engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);

                    if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN){
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,lfStatus);
                    }            
                    return;
                }
                if (isComfortFactor){
                    PeigReturnCode lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_COMFORT_FACTOR, false,false);
                    // When the comfort check returns ALF, the personal factor is verified in its
                    // place, and the substitution is recorded. statusLf is updated only on this
                    // fallback.
                    if (lfStatus == PeigReturnCode.PEIG_RC_ALF){
                        lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false,false);
                        engine.getLocalFactorMain().getUtils().setPersonalFactorSubstitutesComfortFactor(true);
                        statusLf =lfStatus;
                    }
                    engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);

                    if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN){
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,lfStatus);
                    }            
                    return;
                }
            } else{
                if (isPersonalFactor){
                    referenceAuthItem= engine.getLocalFactorMain().getControl().createLocalFactor(actIdRecord,engine,xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, PeigObjectParameter.POMP_NONE);
                    statusLf =referenceAuthItem.getStatus();
                    if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK){
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        return;
                    } else{
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                    }
                }
                if (isComfortFactor){
                    referenceAuthItem= engine.getLocalFactorMain().getControl().createLocalFactor(actIdRecord,engine,xObjectIndex, PeigObjectParameter.POMP_USE_COMFORT_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR, PeigObjectParameter.POMP_NONE);
                    if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK){
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        return;
                    } else{
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                    }
                }
            }
        }else{

            if (isPersonalFactor){
                referenceAuthItem = engine.getLocalFactorMain().getControl().createLocalFactor(actIdRecord,engine,xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, PeigObjectParameter.POMP_NONE);
                statusLf =referenceAuthItem.getStatus();
                if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK){
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    return;
                } else{
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                }
            }
            if (isComfortFactor){
                referenceAuthItem= engine.getLocalFactorMain().getControl().createLocalFactor(actIdRecord,engine,xObjectIndex, PeigObjectParameter.POMP_USE_COMFORT_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR, PeigObjectParameter.POMP_NONE);
                if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK){
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                    return;
                } else{
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                }
            }
        }
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    }

}
