/*
 * Runs the management extension object of an identity record, covering local factor verification
 * and creation, identity links to other AIMs, local input rights, the fix-code call, AIM removal,
 * scheduled factor checks, shared-secret refresh and home AIM map and replica sync. Each method
 * reads the engine's current action input record and writes status or parameters to its action
 * output record. Multi-stage actions set a waiting control or a postponed AOK so a later stage
 * resumes them. The stages share the instance's factor flags, remoteIdRecord, secondaryLfStatus
 * and the redundant home AIM list. Talks to other AIMs run through a freshly built secondary
 * PeigCore.
 */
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
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.tools.Arrays;
import static com.dralenia.peig_core.enums.EOPTypeName.EOP_TYPE_0_PEIG_MGMT;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_INIT;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_LIST;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_PEIG_IDENTITY_LINK_END;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_READ;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_REPLICA_IDENTITY_LINK;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP;
import static com.dralenia.peig_core.enums.PeigObjectMethod.POM_VERIFY_LF;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_NONE;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_IL_PID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_SYNC_USER_REFERENCE_ID;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_USE_COMFORT_FACTOR;
import static com.dralenia.peig_core.enums.PeigObjectParameter.POMP_USE_PERSONAL_FACTOR;
import static com.dralenia.peig_core.enums.PeigObjectParameter.PO_PAR_OBJECT_NAME;
import static com.dralenia.peig_core.enums.PeigObjectParameter.PO_PROF_LF_STATUS;
import static com.dralenia.peig_core.enums.PeigReturnCode.PEIG_RC_NTD;
import static com.dralenia.peig_core.enums.PeigReturnCode.PEIG_RC_OK;
import static com.dralenia.peig_core.enums.PeigReturnCode.PEIG_RC_UNKNOWN;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.peig_core.enums.WaitMessage;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.peig_core.local_factor.PeigLocalFactorProviderRecord;
import com.dralenia.util.encoding.Base64;
import com.dralenia.peig_core.local_factor.PeigLocalFactorSecretArchiveRecord;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.peig_core.enums.PeigReplicaSynchronization;

/**
 * Keeps per-action state between the stages of one action, so the stages must run on the same
 * instance. Most entry points are synchronized on it. Most methods start by finding the management
 * object of the record through PeigCoreMath.findExtObject, which returns Integer.MAX_VALUE when
 * there is none; they then add an empty record and profile and search again.
 */
public class PeigCoreExObject0 {

    /**
     * Communication kind codes under the LL_COMM_ prefix: unknown is -1, QR is 0 and USB is 1.
     */
    final static int LL_COMM_UNKNOWN        = -1;
    final static int LL_COMM_QR             = 0;
    final static int LL_COMM_USB            = 1;

    /**
     * Text tag that pairs with LL_COMM_USB.
     */
    final static String LL_IDENTIFIER_USB       = "USB";

    /**
     * Set from POMP_USE_PERSONAL_FACTOR by verifyLocalFactor1, identityLink and initMgmtObject,
     * then read by the later stages. identityLink also copies it into the secondary core's object
     * so that both sides verify the same factor kind.
     */
    protected boolean isPersonalFactor          = false;
    //local factor: user personal
    protected boolean isComfortFactor           = false;
    /**
     * Changed only through setLfSyncIsComfirmed and resetLfSyncIsComfirmed and read through
     * isLfSyncComfirmed.
     */
    protected boolean isLfSyncComfirmed         = false;
    /**
     * Only identityLink assigns it, and only to true, when the personal or comfort factor it will
     * use is time-locked. A true value makes identityLink report PEIG_RC_LLF and skip the
     * secondary call. It also keeps the secondary finish step from running.
     */
    private boolean isLfTimeLockActive          = false;
    // when set, finishInitLf continues with finishVerifyLocalFactor
    protected boolean isAutoVerifyLocalFactorInit = false;
    /**
     * Set true by evalSyncPeigMaps when a home AIM answers PEIG_RC_REP, or through
     * setCentralReplica. When true and the record already holds a replica factor,
     * verifyLocalFactorWithInit2 verifies that factor instead of creating a new one.
     */
    private boolean isCentralReplica            = false;

    //local factor: user comfort
    private boolean isIlinkInitLF               = false;

    /**
     * Result of the factor verification that secondaryLink runs on a secondary core. identityLink
     * reads it from the secondary core's object through getSecondaryLfStatus.
     * verifyIdentityLinkLocalFactor checks it on this object before confirming success on the
     * secondary record.
     */
    private PeigReturnCode secondaryLfStatus    = PeigReturnCode.PEIG_RC_UNKNOWN;

    /**
     * Set by getRemoteAimList once the input names remote AIMs. When no usable remote AIM results,
     * identityLink uses it to choose PEIG_RC_USSP over PEIG_RC_NTD.
     */
    private boolean isAimRequest                = false;

    /**
	 * Link to local home AIM/PEIG factor management.
	 */
    protected PeigCoreExObject0LocalLink localLink;

    /**
     * Record of the linked AIM. identityLink finds it, and replicaIdentityLink overwrites it for
     * each AIM it processes. identityLinkEnd and finishInitLf later pass it to
     * finishVerifyLocalFactor as the linked record.
     */
    private PeigCoreIdRecord remoteIdRecord;

    /**
     * Set by identityLink when a factor is requested. finishVerifyLocalFactor then also confirms
     * success, and finishes the comfort factor, on the linked record.
     */
    private boolean isIlinkLf       = false;
    /**
     * Set after the user agrees in identityLink. The message consent in verifyLocalFactor1 is then
     * skipped, so the same action is not confirmed twice.
     */
    private boolean isTransactionConfirmed  = false;
    /**
     * Holds the result of the latest personal factor creation or replica verification in
     * verifyLocalFactorWithInit2. finishInitLf creates the home personal factor during a primary
     * revocation only when this is PEIG_RC_OK.
     */
    private PeigReturnCode statusLf = PeigReturnCode.PEIG_RC_UNKNOWN;

    /** Phone number receiving short text message for SMS proofing */
    private String smsReceiverPhoneNumber   = null;

    /**
     * Gives the local link a reference back to this object, so the link and the object refer to
     * each other from construction on.
     */
    public PeigCoreExObject0(){
        localLink  = new PeigCoreExObject0LocalLink(this);
    }

    /**
     * Redundant home AIMs gathered from sync records, one entry per distinct spid with a cloned
     * spid and its URL. It is grown by doRedundantHomeAimListUpdate and readRedundantHomeAimList
     * and read by the refresh methods through getSyncRedundatntHomeAimList.
     */
    List<PeigCoreAimIdRecord> syncRedundatntHomeAimList    = new ArrayList<PeigCoreAimIdRecord>();

    /**
     * First stage of factor verification, also used as the continuation of factor initialization.
     * It decides which factors are requested, handles the optional message consent, and with a
     * factor requested it postpones the AOK. It also sets a waiting control naming waitingMethod,
     * so the engine can resume with the second stage. With an empty input record it reports
     * PEIG_RC_NTD.
     */
    synchronized void verifyLocalFactor1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigObjectMethod waitingMethod) throws Exception{

        // Peers older than R4_2 support only the direct-init personal factor path here. Any other
        // direct-init request throws, and requests without direct init fall through to the common
        // path.
        if (engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2){
            // Clears the factor buffer that linked AIMs share, so a factor verified for an earlier
            // action is not reused by this one.
            engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();
            if (engine.getPeigCore().wasDirectInit()){
                // The flag is reset and re-read only when a non-empty input record exists;
                // otherwise the value left by an earlier action stays.
                if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty())){
                    isPersonalFactor = false;
                    if ((engine.getActionInputRecord() != null) && (!engine.getActionInputRecord().isClearEmpty())){
                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)){
                            isPersonalFactor = true;
                        }
                    }
                }
                // A stored personal factor sends the request into the init flow and switches the
                // engine method to POM_INIT. Without one, PEIG_RC_ALF is reported instead. Both
                // cases end the call.
                if (isPersonalFactor ){
                    if (engine.getLocalFactorMain().isPersonalFactor()){
                        verifyLocalFactorWithInit1(actIdRecord, engine, false);
                        engine.setoMethod(PeigObjectMethod.POM_INIT);
                    } else {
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
        // Common path: also notes POMP_FINISH_PERSONAL_FACTOR_INIT, which marks a personal factor
        // init left unfinished.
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
        // Resuming an unfinished personal init needs both flags. It then behaves like the old
        // direct-init path: init flow if a personal factor exists, PEIG_RC_ALF if not.
        if ((isPersonalFactor ) && (isUnifinishedInifLf)){
            if (engine.getLocalFactorMain().isPersonalFactor()){
                verifyLocalFactorWithInit1(actIdRecord, engine, false);
                engine.setoMethod(PeigObjectMethod.POM_INIT);
            } else {
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,PeigReturnCode.PEIG_RC_ALF);
            }
            return;
        }    
            
        // Verification needs a management object on the record. When findExtObject returns
        // Integer.MAX_VALUE, an empty record and profile are added and the search repeated to get
        // the new index.
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF,actIdRecord);
        if (xObjectIndex==Integer.MAX_VALUE){
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF,actIdRecord);
        }

        // local factor after primary aok update
        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex),engine.getAllActionInputRecords(),localLink);

        // With no input record at all, nothing beyond the factor update above happens and the
        // engine status is left as it is.
        if (engine.getActionInputRecord() != null){
            if (!engine.getActionInputRecord().isClearEmpty()){
                // Both flags are cleared and rebuilt from every input record, not only the current
                // one. A flag present in any record therefore counts.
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

                        // A consent message is shown at most once per action:
                        // isTransactionConfirmed skips it when identityLink already got the user's
                        // consent.
                        if ((inputRecord.isActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE))&&(!isTransactionConfirmed)){
                            // Defaults to an empty message when the parameter has no value. The
                            // presence test reads the char form while the text is read in string
                            // form.
                            String message="";
                            if (inputRecord.getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE)!=null){
                                message= inputRecord.getStringActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE);
                            }
                            // Refusal is not an engine error: the engine status becomes OK while
                            // the output carries PEIG_RC_NAU. Both flags are cleared so no later
                            // stage verifies a factor.
                            if (!engine.getPeigCore().getIO().confirmGenericTransaction(engine.getSpid(), message)){
                                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
                                engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                                isPersonalFactor=false;
                                isComfortFactor=false;
                                return;
                            } else{
                                // Consent is reported as PEIG_RC_AU; when no factor was requested,
                                // the consent alone completes the action with status OK.
                                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_AU);

                                if ((!isPersonalFactor)&&(!isComfortFactor)){
                                    engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Throws if the management object still cannot be found after the creation attempt
                // above.
                if (xObjectIndex==Integer.MAX_VALUE){
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                } else{
                    // A requested factor needs user input. The AOK is postponed for the management
                    // type under waitingMethod, and a waiting control is built from the input's
                    // waiting command and PO_PAR_WAITING_DELAY. The engine then waits and later
                    // re-enters through the method it names.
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
                // A present but empty input record means there is nothing to verify.
                engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
            }
        }
    }

    /**
     * Second stage of verification, run after the wait set up by verifyLocalFactor1, using the
     * flags it left. When both flags are set the comfort result overwrites the personal one in
     * lfStatus, so only the comfort status is reported.
     */
    void verifyLocalFactor2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception{
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF,actIdRecord);

        // The management object must exist by now; the first stage creates it, so a missing one
        // throws here.
        if (xObjectIndex==Integer.MAX_VALUE){
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        else{
            // PEIG_RC_UNKNOWN marks no factor as verified, and no status parameter is then
            // written.
            PeigReturnCode lfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            if (isPersonalFactor){
                lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false,false);
                engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF);
            }
            if (isComfortFactor){
                lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_COMFORT_FACTOR, false,false);
                engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF);
            }
            // Only a real verification result is reported, as PO_PROF_LF_STATUS, for the AIM side.
            if (lfStatus != PeigReturnCode.PEIG_RC_UNKNOWN){
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,lfStatus);
            }
        }
    }

    /**
     * Completes a verification from the AIM's answer. It reads the first PO_PROF_LF_STATUS entry
     * of the input record and, on OK, confirms success of the matching factor kind on actIdRecord.
     * For identity links it also does so on linkedIdRecord. It then finishes any comfort factor
     * addition and, when a response is passed, the communication.
     */
    synchronized void finishVerifyLocalFactor(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreIdRecord linkedIdRecord, ADUCIDresponse r3Response, PeigObjectParameter action) throws Exception{

        if ((engine.getActionInputRecord()!= null)
                && (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS))){

            // Walks the parameter list by index because getLfStatus and getLfIndex read the status
            // and factor type stored at that same index.
            for( int i = 0 ; i < engine.getActionInputRecord().getParameters().size(); i++ ){
                if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS, i)){
                    PeigReturnCode lfStatus = engine.getActionInputRecord().getLfStatus(i);
                    AuthVectorType lfType = engine.getActionInputRecord().getLfIndex(i);
                    // Success is confirmed only for a factor kind that was both requested, through
                    // the flags, and named by the status entry. A personal factor status does not
                    // confirm a comfort factor.
                    if (lfStatus == PeigReturnCode.PEIG_RC_OK){
                        if ((isPersonalFactor ) && (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)){
                            engine.getLocalFactorMain().getUtils().confirmPersonalFactorSuccess(actIdRecord,engine,engine.getLocalFactorMain().getLocalFactorIndexByAuthVector(lfType, actIdRecord.getSpid()), action);
                            if (isIlinkLf){
                                // Looks up the same factor type under the linked AIM's spid.
                                // Integer.MIN_VALUE means that AIM has no such factor, and no
                                // confirmation is then made for it.
                                PeigLocalFactorIndex remoteIndex = engine.getLocalFactorMain().getLocalFactorIndexByAuthVector(engine.getActionInputRecord().getLfIndex(i), linkedIdRecord.getSpid());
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
                        // Only the first status entry is used; later entries are not examined.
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
                        // A non-OK status also ends the scan after its first entry.
                        break;
                    }
                }
            }
        } 
        // Runs whatever the status was, so a pending comfort factor addition is always closed.
        engine.getLocalFactorMain().getControl().finishAddTheComfortFactor(actIdRecord, engine);
        // The linked record is handled only for identity-link verifications and only when one was
        // found.
        if (isIlinkLf && linkedIdRecord != null){
            engine.getLocalFactorMain().getControl().finishAddTheComfortFactor(linkedIdRecord, engine);
        }
        
        // Callers that still await the AOK, identityLink and identityLinkEnd, pass null and leave
        // the communication open.
        if (r3Response != null){
            finishCommunication(engine, r3Response);
        }        
    }

    /**
     * First stage of factor initialization. initMgmtObject sets the flags and profile settings;
     * then, with a non-empty input, the AOK is postponed under POM_INIT. Older peers, both
     * versions below R4_2, wait through a waiting control, while newer ones continue at once into
     * verifyLocalFactor1. An empty input goes to plain verification, and a null input only types
     * the output.
     */
    synchronized void verifyLocalFactorWithInit1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean resetMultiUse) throws Exception{

        // Callers that start a fresh factor flow pass true so no factor verified earlier is reused
        // from the shared buffer.
        if(resetMultiUse) {
            engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();
        }
        initMgmtObject(actIdRecord,engine);

        if (engine.getActionInputRecord() != null){
            if (!engine.getActionInputRecord().isClearEmpty()){
                engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);
                // Both the main and the secondary peer must be below R4_2 to use the waiting
                // control; if either is newer, the consent and factor checks run now.
                if ((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2)){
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
                // An empty input record means no init parameters arrived, so only verification is
                // prepared.
                verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_VERIFY_LF);
            }
        }
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    }

    /**
     * Second stage of initialization. A central replica whose record already holds a replica
     * factor verifies that factor. Every other case creates the requested factors, personal before
     * comfort. Each result is written as PO_PROF_LF_STATUS, and the first failed creation ends the
     * method.
     */
    synchronized void verifyLocalFactorWithInit2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception{

        PeigLocalFactorIndex referenceAuthItem;
        // Only searches; the first stage, through initMgmtObject, already made sure the object
        // exists.
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT,actIdRecord);

        // Central replica mode comes from evalSyncPeigMaps or setCentralReplica.
        if (isCentralReplica){
            if (engine.getLocalFactorMain().getReplica().isReplicaLocalFactor(actIdRecord)){

                // Personal factor verification on a replica ends the method, so a comfort request
                // in the same action is not handled.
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
                    // When the comfort check reports PEIG_RC_ALF, the personal factor is verified
                    // instead. The substitution is recorded so that secondaryLink later shares the
                    // personal factor index in place of the comfort one.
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
                    // createLocalFactor returns the new factor's index record, with PEIG_RC_OK or
                    // an error status.
                    referenceAuthItem= engine.getLocalFactorMain().getControl().createLocalFactor(actIdRecord,engine,xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, PeigObjectParameter.POMP_NONE);
                    statusLf =referenceAuthItem.getStatus();
                    // A failed creation is reported at once and the method ends, so no comfort
                    // factor is created after a failed personal one.
                    if (referenceAuthItem.getStatus() != PeigReturnCode.PEIG_RC_OK){
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                        return;
                    } else{
                        engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS,referenceAuthItem.getStatus());
                    }
                }
                if (isComfortFactor){
                    // Comfort factor creation does not update statusLf, which keeps the personal
                    // result.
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

            // Without central replica mode the factors are always created, as in the non-replica
            // branch above.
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
        // Types the output as a management object on the success paths too.
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
    }


      
      /**
       * Final step of an initialization. During a primary factor revocation, with the personal
       * factor created successfully and a replica AIM known, the personal factor is also created
       * on the home side. Then either the automatic verification finish runs with the stored
       * remoteIdRecord, or the communication is closed.
       */
      synchronized void finishInitLf(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, ADUCIDresponse r3Response) throws Exception {
      	if (engine.getLocalFactorMain().isPrimaryLfRevocation()) {
      		if (statusLf == PeigReturnCode.PEIG_RC_OK){
      			// The index found here is not used.
      			PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
      			if (engine.getLocalFactorMain().getReplicaAimSpid() != null) {
      				engine.getLocalFactorMain().getControl().createLocalFactorHome(actIdRecord, engine, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
      			}
      		}
      	}
      	// The flag is set through setAutoVerifyLocalFactorInit.
      	if (isAutoVerifyLocalFactorInit) {
          finishVerifyLocalFactor(actIdRecord, engine, remoteIdRecord, r3Response, PeigObjectParameter.POMP_NONE);
      	} else {
      		// finalise communication
      		finishCommunication(engine, r3Response);
      	}
      }
      
      /**
       * Converts the service provider status in the response's extended part to a return code.
       * Only PEIG_RC_OK ends the waiting request and sets the engine status to OK; any other
       * status leaves the engine unchanged. On OK the engine must hold a waiting control.
       */
      private void finishCommunication(PeigCoreEngine engine, ADUCIDresponse r3Response) throws Exception {
      	PeigReturnCode status = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getXuwr().getStatusSp());
				if (status == PeigReturnCode.PEIG_RC_OK) {
					engine.getWaitingControl().setWaitingRequest(false);
					engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
				}
      }

				/**
				 * Links the record's AIM to a remote AIM named in the input. It picks the target
				 * by consent or automatically, checks factor time locks, and may start factor
				 * initialization. It then runs the link on a secondary PeigCore, copies the
				 * returned PEIG map parameters into the output, and finishes factor verification
				 * on both sides. Status codes report refusal, lock, missing target or secondary
				 * errors.
				 */
				synchronized void identityLink(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
								// Empty when the input names no remote AIM; null after a secondary
								// communication error, with PEIG_RC_SCE already set.
								List<PeigCoreAimIdRecord> remoteAims = getRemoteAimList(actIdRecord, engine);

								String message = "";
								char[] messageData = null;

								// A link starts a fresh factor flow, so no factor verified earlier
								// is reused.
								engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();

								// Only sets the flags, never clears them, so a flag left from an
								// earlier stage stays in force.
								if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)) {
												isPersonalFactor = true;
								}

								if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR)) {
												isComfortFactor = true;
								}


								//validation : linked remote Peig Ids must be available
								if (remoteAims != null && !remoteAims.isEmpty()) {

												PeigCoreAimIdRecord targetAim = new PeigCoreAimIdRecord();

												// A message parameter asks for the user's consent.
												// With one candidate it is a yes/no question; with
												// several, the user picks one. A refusal or an empty
												// pick gives PEIG_RC_NAU.
												if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE)) {
																// Link using AIMID - need consent
																if (engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE) != null) {
																				message = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE);
																}
																if (engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE_DATA) != null) {
																				messageData = engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE_DATA);
																}
																if (remoteAims.size() == 1) {
																				if (!engine.getPeigCore().getIO().confirmGenericTransaction(actIdRecord.getSpid(), message)) {
																								engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
																								return;
																				} else {
																								targetAim.setSpid(remoteAims.get(0).getSpid());
																								targetAim.setAimUrl(remoteAims.get(0).getAimUrl());
																				}
																				// Records the consent so verifyLocalFactor1 does not
																				// ask again in the same action.
																				isTransactionConfirmed = true;
																} else {
																				char[] selectedAim = engine.getPeigCore().getIO().confirmGenericTransactionWithSelection(actIdRecord.getSpid(), message, remoteAims);
																				if (selectedAim == null) {
																								engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
																								return;
																				} else {
																								targetAim.setSpid(selectedAim);

																								// The URL is taken from the candidate whose spid
																								// matches the pick; if spids repeat, the last match
																								// wins.
																								for (PeigCoreAimIdRecord item : remoteAims) {
																												if (Arrays.areEqual(item.getSpid(), selectedAim)) {
																																targetAim.setAimUrl(item.getAimUrl());
																												}
																								}
																				}
																				isTransactionConfirmed = true;
																}
												} else {
																// Linking automatically
																if (remoteAims.size() == 1) {
																				targetAim.setSpid(remoteAims.get(0).getSpid());
																				targetAim.setAimUrl(remoteAims.get(0).getAimUrl());
																} else {
																				engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
																				return;
																}
												}

												// 	Find remote Id Record
												remoteIdRecord = engine.getPeigCore().getMemory().findRecord(targetAim.getSpid(), engine.getIndex());

												// Verification needs the management object. A
												// missing one is created on actIdRecord, and the
												// repeated search looks for the POM_INIT entry.
												int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, engine.getActIdRecord());
												if (xObjectIndex == Integer.MAX_VALUE) {
																PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
																PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
																extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
																actIdRecord.addExObjectRecord(extData, extProf);

																xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, engine.getActIdRecord());
												}

												// Find LF index and verify if Local Factor is not locked (by PF or CF)
												if (isPersonalFactor || isComfortFactor) {
																isIlinkLf = true;
												}

												// A known target whose record is not switched on
												// cannot be linked.
												if (remoteIdRecord != null && remoteIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
																engine.setStatusPeig(PeigReturnCode.PEIG_RC_USSP);
																return;
												}

												// Stays null when no factor is requested; the
												// personal branch runs before the comfort branch, so
												// a comfort request overwrites lf.
												PeigLocalFactorIndex lf = null;
												if (isPersonalFactor) {

																// get PF index
																lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, actIdRecord.getSpid());
																if (lf.getLocalFactorIndex() == Integer.MIN_VALUE && remoteIdRecord != null) {lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, remoteIdRecord.getSpid());}
																if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {

																				int localFactor = lf.getLocalFactorIndex();
																				AuthVectorType vectorIndexType = lf.getAuthVectorItem();

																				// verify PF time lock
																				boolean isLocked;

																				// During a primary or secondary verification the
																				// lock is checked on this record alone; otherwise
																				// the dual check covers both AIMs, or this AIM only
																				// when the target is unknown.
																				if (getLocalLink().getAction() == PeigObjectParameter.POMP_PRIMARY_VERIFICATION
																												|| getLocalLink().getAction() == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) {
																								isLocked = engine.getLocalFactorMain().getControl().isLfLocked(actIdRecord, localFactor, false);
																				} else {
																								if (remoteIdRecord == null) {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), null, localFactor);
																								} else {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), remoteIdRecord.getSpid(), localFactor);
																								}
																				}

																				// A locked factor is shown to the user and marked on
																				// the record under its reference id, and the lock
																				// flag stops the link below.
																				if (isLocked) {
																								// personal factor is locked
																								if (remoteIdRecord == null) {
																												engine.getLocalFactorMain().displayLfIsLocked(actIdRecord.getSpid(), localFactor);
																								} else {
																												engine.getLocalFactorMain().displayLfIsLocked(actIdRecord.getSpid(), remoteIdRecord.getSpid(), localFactor);
																								}
																								engine.getLocalFactorMain().getControl().setLfIsLocked(actIdRecord, engine, vectorIndexType,
																																engine.getLocalFactorMain().getReferenceId(localFactor, actIdRecord.getSpid(), true));
																								isLfTimeLockActive = true;
																				}
																}
												}

												// Same lock check for the comfort factor. A locked
												// comfort factor is always shown under this AIM's
												// spid only.
												if (isComfortFactor) {

																// get CF index
																lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_COMFORT_FACTOR, actIdRecord.getSpid());
																if (lf.getLocalFactorIndex() == Integer.MIN_VALUE && remoteIdRecord != null) {lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_COMFORT_FACTOR, remoteIdRecord.getSpid());}
																if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {

																				int localFactor = lf.getLocalFactorIndex();
																				AuthVectorType vectorIndexType = lf.getAuthVectorItem();

																				// verify CF time lock
																				boolean isLocked;

																				if (getLocalLink().getAction() == PeigObjectParameter.POMP_PRIMARY_VERIFICATION
																												|| getLocalLink().getAction() == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) {
																								isLocked = engine.getLocalFactorMain().getControl().isLfLocked(actIdRecord, localFactor, false);
																				} else {
																								if (remoteIdRecord == null) {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), null, localFactor);
																								} else {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), remoteIdRecord.getSpid(), localFactor);
																								}
																				}

																				if (isLocked) {
																								// comfort factor is locked
																								engine.getLocalFactorMain().displayLfIsLocked(actIdRecord.getSpid(), localFactor);
																								engine.getLocalFactorMain().getControl().setLfIsLocked(actIdRecord, engine, vectorIndexType,
																																engine.getLocalFactorMain().getReferenceId(localFactor, actIdRecord.getSpid(), true));
																								isLfTimeLockActive = true;
																				}
																}
												}

												// A lock is reported as PEIG_RC_LLF for both the
												// primary and the secondary factor status, and no
												// secondary call is made.
												if (isLfTimeLockActive) {
																// stop here, local factors are locked
																// add Local Factor Status to Output Record
																engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_LLF);
																engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, PeigReturnCode.PEIG_RC_LLF);

																return;

												}

												//##############################################
												// setup secondary Core
												//##############################################


												engine.getPeigCore().doUpdateLocalFactor(actIdRecord);
												engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);

												/**
												 * Initialize Local Factor With Id Link
												 */

												if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {
																		// Applies only to the with-init link methods when a
																		// factor is requested. Without a factor index, or
																		// without a provider entry for this spid under the
																		// personal vector, initialization starts here.
																		// isIlinkInitLF marks it, so
																		// verifyIdentityLinkLocalFactor leaves verification
																		// to that flow.
																		if ((engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR) ||
																						engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR)) &&
																						(engine.getActionInputRecord().getAction() == PeigObjectMethod.POM_IDENTITY_LINK_WITH_INIT ||
																										engine.getActionInputRecord().getAction() == PeigObjectMethod.POM_ONE_TIME_LINK_WITH_INIT)) {
												
																				// if no LF exists for this SP then initialise it on the primary Id Record
																				if (lf.getLocalFactorIndex() == Integer.MIN_VALUE ||
																								engine.getLocalFactorMain().getCurrentLfRecord().get(lf.getLocalFactorIndex()).getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) == null) {
																								verifyLocalFactorWithInit1(actIdRecord, engine, true);
													              setIlinkInitLF(true);
																				}
																}
												}


												// configure Secondary Peig Core
												PeigCore peig = new PeigCore(engine.getIndex(),engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());

												// Prepare Sync record
												PeigCoreActionRecord secParam = new PeigCoreActionRecord();
												// The with-init variants are sent as their plain
												// forms. For example POM_IDENTITY_LINK_WITH_INIT
												// becomes POM_IDENTITY_LINK and
												// POM_ONE_TIME_LINK_WITH_INIT becomes
												// POM_ONE_TIME_LINK. Any other engine method throws.
												secParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
												switch (engine.getoMethod()) {
																case POM_DELETE_IDENTITY_LINK:
																				secParam.setAction(PeigObjectMethod.POM_DELETE_IDENTITY_LINK);
																				break;
																case POM_IDENTITY_LINK:
																case POM_IDENTITY_LINK_WITH_INIT:
																				secParam.setAction(PeigObjectMethod.POM_IDENTITY_LINK);
																				break;
																case POM_ONE_TIME_LINK:
																case POM_ONE_TIME_LINK_WITH_INIT:
																				secParam.setAction(PeigObjectMethod.POM_ONE_TIME_LINK);
																				break;
																default:
                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
												}

												// Tells the remote AIM which AIM to map the link to:
												// this record's spid, with this AIM's spid and URL
												// as POMP_REMOTE_AIM.
												secParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, actIdRecord.getSpid());

												// Raw message data, when given, takes the place of
												// the text message.
												if (messageData == null) {
																secParam.addActionParameter(PeigObjectParameter.POMP_SYNC_LINKED_ID_MESSAGE, message);
												} else {
																secParam.addActionParameter(PeigObjectParameter.POMP_SYNC_LINKED_ID_MESSAGE_DATA, messageData);
												}
												secParam.addActionParameter(PeigObjectParameter.POMP_REMOTE_AIM, actIdRecord.getSpid(), actIdRecord.getAimUrl().toCharArray());

												// prepare sync list
												List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
												sync.add(secParam);

												//###############################################
												//START - secondary Peig Core
												//###############################################

												// setup Peig Core Method
												peig.getEngine().setoType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
												// The secondary engine gets the same method mapping
												// as the sync record above.
												switch (engine.getoMethod()) {
																case POM_DELETE_IDENTITY_LINK:
																				peig.getEngine().setoMethod(PeigObjectMethod.POM_DELETE_IDENTITY_LINK);
																				break;
																case POM_IDENTITY_LINK:
																case POM_IDENTITY_LINK_WITH_INIT:
																				peig.getEngine().setoMethod(PeigObjectMethod.POM_IDENTITY_LINK);
																				break;
																case POM_ONE_TIME_LINK:
																case POM_ONE_TIME_LINK_WITH_INIT:
																				peig.getEngine().setoMethod(PeigObjectMethod.POM_ONE_TIME_LINK);
																				break;
																default:
                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
												}


                        // Passes the requested factor kinds to the secondary core's own object,
                        // which secondaryLink uses to verify the same factors there.
                        peig.getEngine().getExtObject0().isPersonalFactor = isPersonalFactor;
                        peig.getEngine().getExtObject0().isComfortFactor = isComfortFactor;
												// set back list of SXSPIDs
												for (char[] item : engine.getSxSpid()) {
																peig.getEngine().addSxSpid(item);
												}

												// secondary AIM communication
												try {
																// Unknown target: enforced direct initialization
																// with the target's spid and URL. Known target:
																// initialization prohibited, using the stored
																// record's spid and URL.
																if (remoteIdRecord == null) {
																				peig.secondaryAimCommunication(peig.getEngine(), targetAim.getAimUrl(), targetAim.getSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED, true, false, false);
																} else {
																				peig.secondaryAimCommunication(peig.getEngine(), remoteIdRecord.getAimUrl(), remoteIdRecord.getSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, true, false, false);
																}
												} catch (Exception e) {
																// Only the secondary communication error text
																// becomes PEIG_RC_SCE; any other exception
																// propagates to the caller.
																if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
																				engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
																				return;
																} else {
																				throw e;
																}
												}

												// add secondary targetAim Spid 
												engine.addSxSpid(peig.getEngine().getSecSpid());

												// verify secondary PEIG Core status response
												if (peig.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
																engine.setStatusPeig(peig.getEngine().getStatusPeig());
																return;
												}

												// proccess and copy secondary Peig Core Sync outputs
												for (PeigCoreActionRecord record : peig.getEngine().getAllActionInputRecords()) {
																if (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
																				engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP);

																				List<PeigCoreActionParameter> parameters = record.getParameters();
																				for (int i = 0; i < parameters.size(); i++) {
																								if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_IL_PID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_USER_REFERENCE_ID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_USER_ONE_TIME_ID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE) {

																												PeigCoreActionParameter parameter = new PeigCoreActionParameter();
																												parameter.setParameterName(parameters.get(i).getParameterName());
																												parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
																												parameter.setByteParameterSecondaryValue(parameters.get(i).getByteParameterSecondaryValue());
																												parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
																												parameter.setCharParameterSecondaryValue(parameters.get(i).getCharParameterSecondaryValue());

																												engine.getActionOutputRecord().addParameter(parameter);
																								}
																				}
																}
												}

												// Kept so verifyIdentityLinkLocalFactor and the end
												// stage can reach the secondary engine.
												engine.setSecondaryPeigCore(peig); 
												//###############################################
												//END - secondary Peig Core
												//###############################################

												// find secondary remote id record
												if (remoteIdRecord == null) {
																remoteIdRecord = engine.getPeigCore().getMemory().findRecord(targetAim.getSpid(), engine.getIndex());
												}

												if (remoteIdRecord != null) {
																engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_REMOTE_AIM, remoteIdRecord.getSpid(), remoteIdRecord.getAimUrl().toCharArray());
												} else {
																throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
												}

												// finalise verifyLocalFactor here for secondary Id Record
												if (isPersonalFactor || isComfortFactor) {

																// The secondary side is finished only when neither
																// core found a time lock.
																if (!isLfTimeLockActive() && !peig.getEngine().getExtObject0().isLfTimeLockActive()) {
																				// Runs on the secondary engine and its record, with
																				// actIdRecord as the linked record, so the
																				// confirmation covers both AIMs.
																				finishVerifyLocalFactor(peig.getEngine().getActSecIdRecord(), peig.getEngine(), actIdRecord, null, PeigObjectParameter.POMP_NONE);
																				// The secondary object's status comes first; if it
																				// is unknown, the PO_PROF_LF_STATUS sent back in the
																				// secondary input record is used instead.
																				secondaryLfStatus = peig.getEngine().getExtObject0().getSecondaryLfStatus();
																				if (secondaryLfStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
																								// in this case process status of the secondary LF 
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, secondaryLfStatus);
																				} else if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
																								secondaryLfStatus = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS));
																				}

																				// An accepted secondary factor, OK or ALF, leads to
																				// a normal verification of this AIM's factor. That
																				// call returns at once while isIlinkInitLF is set,
																				// leaving the work to the init flow.
																				if (secondaryLfStatus == PeigReturnCode.PEIG_RC_OK
																								|| secondaryLfStatus == PeigReturnCode.PEIG_RC_ALF) {
																								// secondary LF accepted: verify the identity link local factor
																								if (isPersonalFactor || isComfortFactor) {
																												verifyIdentityLinkLocalFactor(engine, false);
																								}
																				}	else {
																								// A failed secondary factor during initialization
																								// cancels the init: the flag is cleared, the
																								// postponed POM_INIT AOK dropped and any wait ended.
																								// The local step then reports PEIG_RC_NTD.
																								if (isIlinkInitLF) {
																												// verifyIdentityLinkLF 
																												setIlinkInitLF(false);
																												engine.resetAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);

																												if (engine.getWaitingControl() != null) {
																												 	engine.getWaitingControl().setWaitingRequest(false);
																												}
																												verifyIdentityLinkLocalFactor(engine, true);
																								} else {
																												// verifyIdentityLinkLF 
                                                if (secondaryLfStatus == PeigReturnCode.PEIG_RC_KO) {
                                                	verifyIdentityLinkLocalFactor(engine, false);
                                                } else {
                                                	verifyIdentityLinkLocalFactor(engine, true);
                                                }
																								
                                              
																				}
																				}
																} else {
																				// local factor locked: report the secondary LF status
																				secondaryLfStatus = peig.getEngine().getExtObject0().getSecondaryLfStatus();
																				if (secondaryLfStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, secondaryLfStatus);
																				} else {
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_LLF);
																				}
																}

																// copy personalFactorSubstitutesComfortFactor and time locks from the secondary id record
                                engine.getLocalFactorMain().getUtils().copyPersonalFactorSubstitutesComfortFactor(peig.getEngine().getLocalFactorMain().getUtils().isPersonalFactorSubstitutesComfortFactor());
																// Brings the secondary core's time locks and really
																// used factors into this core.
																engine.getLocalFactorMain().mergeTimeLock(peig.getEngine().getLocalFactorMain().getTimeLock(), null, peig.getEngine().getLocalFactorMain().getReallyUsedLF());
												}
												return;
								} else {
												// No linked remote AIM was found: PEIG_RC_USSP for
												// an AIM request, PEIG_RC_NTD otherwise.
												// A null list keeps the status already set.
												if (remoteAims == null) {
																// A null list means getRemoteAimList already set the
																// status.
																return;
												}
												// A request that named remote AIMs but produced no
												// usable target gives PEIG_RC_USSP.
												if (isAimRequest) {
																engine.setStatusPeig(PeigReturnCode.PEIG_RC_USSP);
												} else {
																engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
												}
								}
				}

        /**
         * Links the record's AIM with the replica AIMs named in POMP_REPLICA_REMOTE_AIM through
         * one secondary core. Unknown AIMs get the home PEIG map and enforced initialization;
         * known AIMs are called with initialization prohibited. Each AIM's returned map parameters
         * become one output record. Returns true on success and false when already inside a
         * secondary exchange or on a failure status.
         */
        synchronized boolean replicaIdentityLink(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean isClean) throws Exception {
            // Refuses to start a nested exchange when either this core or the current secondary
            // core is already talking to another AIM.
            if ((engine.getPeigCore() != null) //TODO checking IL layer betwen AIM
                    && (engine.getPeigCore().isSecondaryAimCommunication())) {
              return false;
            } else if (engine.getSecondaryPeigCore() != null
                       && engine.getSecondaryPeigCore().isSecondaryAimCommunication()){
              return false;
            }

            // Callers pass true to drop the input auth vector and output record of an earlier
            // exchange.
            if (isClean) {
              engine.cleanInputAuthVector();
              engine.cleanOutputActionRecord();
            }
            // Remote AIM identification
            List<PeigCoreAimIdRecord> remoteAims = new ArrayList<>();
            //home AIM replica deploy
            if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()
                    && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM)) {
              // Known spids are added without a URL, since their stored record supplies it.
              // Unknown spids are added with the URL from every parameter carrying the same spid,
              // so a repeated spid adds several entries.
              List<PeigCoreActionParameter> replicaAimsParam = engine.getActionInputRecord().getParameters(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM);
              for (PeigCoreActionParameter item : replicaAimsParam) {
                PeigCoreAimIdRecord remoteAim = new PeigCoreAimIdRecord();
                remoteAim.setSpid(item.getCharParameterValue());
                PeigCoreIdRecord remoteIdRecord = engine.getPeigCore().getMemory().findRecord(remoteAim.getSpid(), engine.getIndex());
                if (remoteIdRecord != null) { // remote AIM is in the memory
                  remoteAims.add(remoteAim);
                } else { // remote AIM is new
                  for (PeigCoreActionParameter rItem : replicaAimsParam) {
                    PeigCoreAimIdRecord replicaAim = new PeigCoreAimIdRecord();
                    replicaAim.setSpid(rItem.getCharParameterValue());
                    replicaAim.setAimUrl(new String(rItem.getCharParameterSecondaryValue()));
                    if (Arrays.areEqual(remoteAim.getSpid(), replicaAim.getSpid())) {
                      remoteAims.add(replicaAim);
                    }
                  }
                }
              }
            }
            // Without any replica AIM there is nothing to link.
            if (remoteAims.isEmpty()) {
              throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());

            //peigMap for local user
            PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
            returnParam.setObjectType(EOP_TYPE_0_PEIG_MGMT);
            returnParam.setAction(POM_REPLICA_IDENTITY_LINK);
            // The record tells each replica AIM which AIM the link belongs to.
            returnParam.addActionParameter(POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, actIdRecord.getSpid());

            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync.add(returnParam);
            peig.getEngine().setoType(EOP_TYPE_0_PEIG_MGMT);
            peig.getEngine().setoMethod(POM_REPLICA_IDENTITY_LINK);

            for (PeigCoreAimIdRecord theAim : remoteAims) {
              // Assigns the field remoteIdRecord, so after the loop it holds the lookup for the
              // last AIM.
              remoteIdRecord = engine.getPeigCore().getMemory().findRecord(theAim.getSpid(), engine.getIndex());;
              //synchro AimSpids
              for (char[] item : engine.getSxSpid()) {
                peig.getEngine().addSxSpid(item);
              }
              try {
                if (remoteIdRecord == null) { //sync remote Aim peig map
                  //get home PeigMap from home ILP
                  List<PeigCoreActionRecord> peigMaps = new ArrayList<>();
                  try {
                    // The home AIMs' PEIG maps let a new replica AIM start from the current map.
                    // Null from getHomePeigMap counts as no maps.
                    peigMaps = getHomePeigMap(theAim.getSpid(), theAim.getAimUrl(), actIdRecord, engine, true);
                    if (peigMaps == null) {
                      peigMaps = new ArrayList<>();
                    }
                    // getHomePeigMap may set an error status such as PEIG_RC_UI. The status is
                    // then replaced with the new core's status and the link stops.
                    if (engine.getStatusPeig() != PEIG_RC_OK) {
                      engine.setStatusPeig(peig.getEngine().getStatusPeig());
                      return false;
                    }
                  } catch (Exception e) {
                    if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                      engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
                      return false;
                    } else {
                      throw e;
                    }
                  }

                  // The sync list is rebuilt as the link record followed by the collected map
                  // records, and the replica init flag is set before the call.
                  sync = new ArrayList<>();
                  sync.add(returnParam);
                  peig.getEngine().setoType(EOP_TYPE_0_PEIG_MGMT);
                  peig.getEngine().setoMethod(POM_REPLICA_IDENTITY_LINK);

                  for (PeigCoreActionRecord peigMap : peigMaps) {
                    sync.add(peigMap);
                  }
                  peig.getEngine().setReplicaIdentityLinkInit(true);
                  peig.secondaryAimCommunication(peig.getEngine(), theAim.getAimUrl(), theAim.getSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED, true, false, false);
                } else {
                  // Known AIMs get only the link record, with initialization prohibited.
                  peig.secondaryAimCommunication(peig.getEngine(), remoteIdRecord.getAimUrl(), remoteIdRecord.getSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, true, false, false);
                }
              } catch (Exception e) {
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
                  return false;
                } else {
                  throw e;
                }
              }
              // Adds the replica AIM's spid to the visited chain before checking the status.
              engine.addSxSpid(peig.getEngine().getSecSpid());

              if (peig.getEngine().getStatusPeig() != PEIG_RC_OK) {
                engine.setStatusPeig(peig.getEngine().getStatusPeig());;
                return false;
              }

              //get peigMap from remote AIM e.g.: for ELRs
              PeigCoreActionRecord remoteAimRecords = new PeigCoreActionRecord();
              for (PeigCoreActionRecord record : peig.getEngine().getAllActionInputRecords()) {
                if (record.getAction() == POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
                  remoteAimRecords.setAction(POM_SYNCHRONIZE_UPDATE_PEIG_MAP);
                  List<PeigCoreActionParameter> parameters = record.getParameters();
                  for (int i = 0; i < parameters.size(); i++) {
                    if (parameters.get(i).getParameterName() == POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID
                        || parameters.get(i).getParameterName() == POMP_SYNC_PEIG_MAP_IL_PID
                        || parameters.get(i).getParameterName() == POMP_SYNC_USER_REFERENCE_ID
                        || parameters.get(i).getParameterName() == POMP_SYNC_PEIG_MAP_SIGNATURE) {
                      PeigCoreActionParameter parameter = new PeigCoreActionParameter();
                      parameter.setParameterName(parameters.get(i).getParameterName());
                      parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
                      parameter.setByteParameterSecondaryValue(parameters.get(i).getByteParameterSecondaryValue());
                      parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
                      parameter.setCharParameterSecondaryValue(parameters.get(i).getCharParameterSecondaryValue());
                      remoteAimRecords.addParameter(parameter);
                    }
                  }
                }
              }
              engine.addActionOutputRecord(remoteAimRecords);
            }

            engine.setSecondaryPeigCore(peig);
            return true;
    }

    /**
     * Runs on a secondary core for the record it serves. It makes sure the management object
     * exists and updates factors from the input. When asked, it verifies the requested factors
     * there and puts their index into the shared buffer so the primary AIM may reuse the verified
     * factor. The factor flags are echoed in the output.
     */
    synchronized void secondaryLink(PeigCoreEngine engine, boolean isVerifyLf) throws Exception {
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_INIT, engine.getActSecIdRecord());
        if (xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
            engine.getActSecIdRecord().addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_INIT , engine.getActSecIdRecord());
        }
        engine.getLocalFactorMain().getUpdate().updateLf(engine.getActSecIdRecord(), engine, engine.getActSecIdRecord().getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);

        if (isVerifyLf) {
          // Starts from an empty shared buffer so only factors verified now are shared.
          engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse(); //clear the multiuse local factor buffer before verification

          // Reset so a previous link's result is not reported; with both flags set the comfort
          // result overwrites the personal one.
          secondaryLfStatus = PEIG_RC_UNKNOWN;

          if (isPersonalFactor) {
              //TODO preferred LF
              secondaryLfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActSecIdRecord(), engine, POMP_USE_PERSONAL_FACTOR, true, false);
              //give the right to use the local factors across linked AIM
              PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getActSecIdRecord().getSpid());
              // Integer.MIN_VALUE means this AIM has no personal factor, and nothing is shared.
              if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                engine.getLocalFactorMain().setLocalFactorBufferMultiuse(lf.getLocalFactorIndex());// TODO having to be reset after EOP managemnt action LF verification
              }
             engine.getActionOutputRecord().addActionParameter(POMP_USE_PERSONAL_FACTOR);
          }
          if (isComfortFactor) {
              //TODO preferred LF
              secondaryLfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActSecIdRecord(), engine, POMP_USE_COMFORT_FACTOR, true, false);

              //give the right to use the local factors across linked AIM
              PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_COMFORT_FACTOR, engine.getActSecIdRecord().getSpid());
              if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                // When the personal factor stands in for the comfort factor, the personal factor
                // index is shared in its place.
                if (engine.getLocalFactorMain().getUtils().isPersonalFactorSubstitutesComfortFactor()) {
                  engine.getLocalFactorMain().setLocalFactorBufferMultiuse(engine.getLocalFactorMain().getPersonalFactorIndex());
                }
                else {
                  engine.getLocalFactorMain().setLocalFactorBufferMultiuse(engine.getLocalFactorMain().getComfortFactorIndex());
                }
              }
              // Tells the primary side that the comfort factor was used.
              engine.getActionOutputRecord().addActionParameter(POMP_USE_COMFORT_FACTOR);
          }
        }
    }

    /**
     * End stage of an identity link, run when the AIM answers after the postponed AOK. It confirms
     * the factors on the record and the stored remote record. When the response carries an AOK,
     * the wait is ended and the status set to OK.
     */
    void identityLinkEnd(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, ADUCIDresponse response) throws Exception {
        //verify the local factors
        finishVerifyLocalFactor(actIdRecord, engine, remoteIdRecord, null, POMP_NONE);
        if (response.getAok() != null) { //TODO integrate in finishVerifyLocalFactor
          if (engine.getWaitingControl() != null) {
            engine.getWaitingControl().setWaitingRequest(false);
          }
          engine.setStatusPeig(PEIG_RC_OK);
        }
    }

    /**
     * Verifies this AIM's factor as part of an identity link, or reports PEIG_RC_NTD when the
     * secondary side failed. On the normal path it postpones the AOK to
     * POM_PEIG_IDENTITY_LINK_END, so identityLinkEnd finishes the link. It confirms the secondary
     * factor when the secondary status was OK. In both cases the factor indexes are then removed
     * from the shared buffer.
     */
    private synchronized void verifyIdentityLinkLocalFactor(PeigCoreEngine engine, boolean isSecondaryError) throws Exception {
        //check the flag
        if (isIlinkInitLF()) {// return if the flag is set up
          // An identity link that started factor initialization verifies through that flow, so
          // nothing is done here.
          return;
        }

        // The record's POM_VERIFY_LF object must already exist; identityLink creates it.
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_VERIFY_LF, engine.getActIdRecord());

        if (xObjectIndex == Integer.MAX_VALUE) {
          throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        //-- local factors processing --
           if (!isSecondaryError) {
             PeigReturnCode lfStatus = PEIG_RC_UNKNOWN;
             // Passes true like secondaryLink; with both flags set the comfort result overwrites
             // the personal one.
             if (isPersonalFactor) {
               lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActIdRecord(), engine, POMP_USE_PERSONAL_FACTOR, true, false);
             }
             if (isComfortFactor) {
               lfStatus = engine.getLocalFactorMain().getControl().verifyLocalFactor(engine.getActIdRecord(), engine, POMP_USE_COMFORT_FACTOR, true, false);
             }
             if (lfStatus != PEIG_RC_UNKNOWN) {
               engine.getActionOutputRecord().addStatusParameter(PO_PROF_LF_STATUS, lfStatus);
             }

             //postpone the AOK to the identity link end
             engine.setoType(EOP_TYPE_0_PEIG_MGMT);
             // Switches the engine to the end stage of the link so the next answer is routed to
             // identityLinkEnd.
             engine.setoMethod(POM_PEIG_IDENTITY_LINK_END);
             engine.setAokPosponedExtObject(EOP_TYPE_0_PEIG_MGMT, POM_PEIG_IDENTITY_LINK_END);
             //second AIM local factor wrap-up
             if (secondaryLfStatus == PeigReturnCode.PEIG_RC_OK) {
                 if (isPersonalFactor) {
                     engine.getSecondaryPeigCore().getEngine().getLocalFactorMain().getUtils().confirmPersonalFactorSuccess(engine.getSecondaryPeigCore().getEngine().getActSecIdRecord(), engine.getSecondaryPeigCore().getEngine(), engine.getSecondaryPeigCore().getEngine().getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getSecondaryPeigCore().getEngine().getActSecIdRecord().getSpid()), POMP_NONE);
                 }
                 if (isComfortFactor) {
                     engine.getSecondaryPeigCore().getEngine().getLocalFactorMain().getUtils().confirmComfortFactorSuccess(engine.getSecondaryPeigCore().getEngine().getActSecIdRecord(), engine.getSecondaryPeigCore().getEngine(), POMP_NONE);
                 }
             }
           }
           else {
             engine.getActionOutputRecord().addStatusParameter(PO_PROF_LF_STATUS, PEIG_RC_NTD);
           }
           // Removes the verified factor's index from the shared buffer, using this AIM's index
           // or, when it has none, the secondary record's. Another action cannot then reuse it.
           if (isPersonalFactor) {
             PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getActIdRecord().getSpid());
             if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
               engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
             }
             else {// the home AIM has no personal factor
                 lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_PERSONAL_FACTOR, engine.getSecondaryPeigCore().getEngine().getActSecIdRecord().getSpid());
                  if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                    engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
                  }
             }
           }
           if (isComfortFactor) {
             PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_COMFORT_FACTOR, engine.getActIdRecord().getSpid());
             if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
               engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
               // Comfort factors also drop the general comfort factor index, which may differ when
               // a personal factor stood in for the comfort one.
               engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(engine.getLocalFactorMain().getComfortFactorIndex());
             }
             else {// the home AIM has no comfort factor
                 lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(POMP_USE_COMFORT_FACTOR, engine.getSecondaryPeigCore().getEngine().getActSecIdRecord().getSpid());
                 if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {
                   engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
                   engine.getLocalFactorMain().resetLocalFactorBufferMultiuse(engine.getLocalFactorMain().getComfortFactorIndex());
                 }
             }
           }
    }

    // Object, description and user ELR methods
   synchronized void read(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        // Describes the record's management object: its name, its type and every execute right as
        // spid and method pairs. A missing object is created first. Rights are read from index 0
        // until a null spid. For example, rights at 0 and 1 with null at 2 give two output rights.
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_READ, actIdRecord);
        if (xObjectIndex == Integer.MAX_VALUE) {
          PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
          PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
          extProf.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
          actIdRecord.addExObjectRecord(extData, extProf);
          // The repeated search after the creation looks for the POM_ENTER_MEETING_ROOM_BY_STORY
          // entry.
          xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, POM_ENTER_MEETING_ROOM_BY_STORY, actIdRecord);
        }
        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);
        //verify ELR object existence
        if (xObjectIndex != Integer.MAX_VALUE) {
          if (actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName() != null) {
              engine.getActionOutputRecord().setObjectName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
          }
          engine.getActionOutputRecord().setObjectType(EOP_TYPE_0_PEIG_MGMT);

          int i = 0;
          // Index 0 is tested first so a profile without rights adds none; the do-while then stops
          // at the first null spid.
          if (actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(0) != null) {
              do {
                  engine.getActionOutputRecord().addObjectAccessRight(actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(i), actIdRecord.getExtObjectProfile(xObjectIndex).getMethodOfObjectExecuteRight(i));
                  i++;
              } while (actIdRecord.getExtObjectProfile(xObjectIndex).getSpidOfObjectExecuteRight(i) != null);
          }
        }
        else {
          engine.setStatusPeig(PEIG_RC_NTD);
        }
    }

    /**
     * Outputs one PO_PAR_OBJECT_NAME per extension object of the engine's current record, over
     * indexes 0 through getLastExtObjectIndex inclusive. Static types appear under their type name
     * and others under their stored object name.
     */
    synchronized void list(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_LIST, actIdRecord);
        if (xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOP_TYPE_0_PEIG_MGMT, POM_INIT , actIdRecord);
        }
        engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);
        // static types are listed by their type name, the others by their object name
        for (int i = 0; i <= engine.getActIdRecord().getLastExtObjectIndex(); i++) {
          EOPTypeName objectType = engine.getActIdRecord().getExtObjectProfile(i).getExtObjectType();
          if (PeigCoreMath.isStaticType(objectType)) {
            engine.getActionOutputRecord().addActionParameter(PO_PAR_OBJECT_NAME, objectType.getValue().toCharArray());
          }
          else {
            engine.getActionOutputRecord().addActionParameter(PO_PAR_OBJECT_NAME, engine.getActIdRecord().getExtObjectRecord(i).getObjectName());
          }
        }
    }
	
	/**
	 * Grants or revokes the local execute right for one internal method under a local index. Both
	 * values must come from a non-empty input record; a missing or unknown one throws. Granting
	 * also registers the index with the local server map, while revoking only deletes the right
	 * from the profile.
	 */
	synchronized void enableLocalInput(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean enable) throws Exception
	{
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_ENABLE_LOCAL_INPUT, actIdRecord);
		if (xObjectIndex == Integer.MAX_VALUE)
		{
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			actIdRecord.addExObjectRecord(extData, extProf);
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_ENABLE_LOCAL_INPUT, actIdRecord);
		}
		
		engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this.localLink);
		
		PeigObjectMethod exObjectInternalMethod = PeigObjectMethod.POM_UNKNOWN;
		char[] localIndex = null;
		
		if (engine.getActionInputRecord() != null)
		{
			// An empty input record carries neither value and is rejected.
			if(engine.getActionInputRecord().isClearEmpty())
			{   				
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}	
			// An optional signature coding name is stored on the profile first.
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME))
			{
				actIdRecord.getExtObjectProfile(xObjectIndex).setSignatureCodingName(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
			}
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_METOD_INTERNAL_NAME))
			{
				// Converts the method's string name to a method code. A name that does not convert
				// leaves POM_UNKNOWN, which throws below.
				exObjectInternalMethod = PeigCoreR5Convertor_ref.doPeigExMethod(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_METOD_INTERNAL_NAME));
			}
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_INDEX_NAME))
			{
				localIndex = engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_INDEX_NAME);
			}
		}		
		if (exObjectInternalMethod == PeigObjectMethod.POM_UNKNOWN)
		{
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		if (localIndex == null)
		{
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		if (enable)
		{
			actIdRecord.getExtObjectProfile(xObjectIndex).setObjectLocalExecuteRight(localIndex, exObjectInternalMethod);			
			// Registers the mapping under the engine's current extension object index, so local
			// calls under this index reach that object.
			PeigCoreLocalServer.addMapIndex(localIndex, exObjectInternalMethod, engine.getExObjectIndex(), actIdRecord);
		}
		else
		{
			// Disabling removes the right again; the local server map is rebuilt from the rights
			// when the store is switched on.
			actIdRecord.getExtObjectProfile(xObjectIndex).deleteObjectLocalExecuteRight(localIndex, exObjectInternalMethod);
		}
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
	}
    	
	/**
	 * Entry point for a QR code: addresses the AIM by the URL carried in the input.
	 */
	PeigCoreResult fixCodeQr(PeigCoreInput input, int index, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception
	{
		String aimUrl = input.getAimUrl();
		return this.fixCode(aimUrl, index, coreEnv, r5Sender, input);
	}
	
	/**
	 * Runs the fix-code service on the AIM at aimUrl through a new core and waits for its service
	 * call. It turns the answer into a result: OPEN_URL with the return URI, local parameters,
	 * version, auth id and key when the AIM reports OK with a return URI; otherwise NOTHING_TO_DO.
	 * It returns null when the first exchange fails.
	 */
	synchronized PeigCoreResult fixCode(String aimUrl, int index, PeigCoreEnv coreEnv, PeigSender r5Sender, PeigCoreInput input) throws Exception
	{
		//AIM communication	
		PeigCore peig = new PeigCore(index, coreEnv, r5Sender);
		PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_FIX_CODE;
		List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
        PeigCoreActionRecord rec = new PeigCoreActionRecord();
        rec.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        rec.setAction(internalService);
        sync.add(rec);

		try {							
			// Called with an empty spid and initialization prohibited; the AIM's own spid becomes
			// known as getSecSpid after the call.
			peig.secondaryAimCommunication(peig.getEngine(), aimUrl, "".toCharArray(), sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, true, false, true);
			peig.getEngine().addSxSpid(peig.getEngine().getSecSpid());
		} catch (Exception e) {
			// A communication error turns into PEIG_RC_NTE on the secondary engine; any other
			// exception propagates.
			if(!"PEIG Core - secondary communication error ".equals(e.getMessage())) throw e;
			peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_NTE);
		}
		
		// A failed first exchange sets the engine spid to the AIM's spid so the final GUI signals
		// name the right AIM, and returns null.
		if(peig.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK)
		{
			peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
			peig.getEngine().setFinalGuiSignals(peig.getEngine().getStatusPeig());
			return null;
		}
		
		coreEnv.getIO().showDisplay(peig.getEngine().getSecSpid(), peig.getGuiControl(), peig.getEngine().getIndex());	 // show action
		
		// The service's factor data is kept under the POM_PEIG_LOCAL_LINK object of the AIM's
		// record, created when missing.
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_PEIG_LOCAL_LINK, peig.getEngine().getActSecIdRecord());
		if (xObjectIndex == Integer.MAX_VALUE)
		{
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			peig.getEngine().getActSecIdRecord().addExObjectRecord(extData, extProf);
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_PEIG_LOCAL_LINK, peig.getEngine().getActSecIdRecord());
		}
		
		peig.getEngine().getLocalFactorMain().getUpdate().updateLf(peig.getEngine().getActSecIdRecord(), peig.getEngine(), peig.getEngine().getActSecIdRecord().getExtObjectRecord(xObjectIndex), peig.getEngine().getAllActionInputRecords(), this.localLink);
			
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
		returnParam.setAction(internalService);
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		// Each local parameter of the input is sent as a name and value pair.
		if(input.getLocalParameters() != null && input.getLocalParameters().length > 0)
		{
			for(int i = 0; i < input.getLocalParameters().length; i++)
			{
				returnParam.addActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER, PeigCoreR5Convertor_ref.doPeigLocalParameterName(input.getLocalParameters()[i]), PeigCoreR5Convertor_ref.doPeigLocalParameterValue(input.getLocalParameters()[i]));
			}
		}
		peig.getEngine().setActionOutputRecord(returnParam);
				
		// Blocks until the AIM calls back; the answer is read from the secondary engine's input
		// record.
		peig.secondaryAimWaitServiceCall(aimUrl);		
		PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
		// PEIG_RC_UNKNOWN remains when the answer is empty or has no POMP_R_STATUS, and leads to
		// the error branch below.
		if(peig.getEngine().getActionInputRecord() != null && !peig.getEngine().getActionInputRecord().isClearEmpty() && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS))
		{
			result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
		}	
		PeigCoreResult localResponse = new PeigCoreResult();
						
        if(result == PeigReturnCode.PEIG_RC_OK)
        {
        	if(peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_RETURN_URI))
        	{
        		if(peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER))
        		{
        			int count = 0;
        			boolean next = true;
        			// Reads local parameter pairs by index until the name at that index is null.
        			// For example, two pairs at 0 and 1 with nothing at 2 add two parameters to
        			// the result.
        			do {
        				char[] param = peig.getEngine().getActionInputRecord().getCharActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER, count);
        				if(param == null)
        				{
        					next = false;
        					break;
        				}
        				char[] value = peig.getEngine().getActionInputRecord().getCharSecondaryActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER, count);
        				localResponse.addLocalParameters(PeigCoreR5Convertor_ref.doR5LocalParameter(param, value));
        				count++;
        			} while(next);        			
        		}        		
        		localResponse.setPeigReturnName(new String(peig.getEngine().getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_R_RETURN_URI)));  
        		localResponse.setVersion(PeigCoreR5Convertor_ref.doR5LocalIntefaceVersion());  
        		// Passes the secondary core's auth id and secondary auth key to the caller, which
        		// needs them to open the return URI.
        		localResponse.setAuthId(peig.getAuthId2());
        		localResponse.setAuthKey(peig.getSecAuthKey());
        		localResponse.setPeigFinalAction(PeigFinalActionType.OPEN_URL);
        	}
        	else localResponse.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);        			
        }
        else {
        	localResponse.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);
        }
		
		// Any status other than OK or NTD shows an error, yet the result is still returned with
		// NOTHING_TO_DO.
		if(PeigReturnCode.PEIG_RC_OK != result && PeigReturnCode.PEIG_RC_NTD != result)
		{
			peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
			peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
			return localResponse;
		}		
		// OK and NTD both end with an OK status and OK GUI signals.
		peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
		peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK); 
		peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_OK);
		return localResponse;
	}
	
	////////////////////////////////////////////////
	// AIM Remove
	////////////////////////////////////////////////
	
	public synchronized void doOneAimRemove(PeigCoreEngine engine, PeigCoreIdRecord actIdRecord, long peigTimeStamp, char[] eventId, boolean isReplicaDelete) throws Exception
	{					
		///////////////// check remove events
		PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_AIM_DELETE);
		// Skips a remove event already handled: the same event id with the same timestamp and
		// spid. Otherwise the event is recorded, a remove request (or replica remove) is sent to
		// the AIM, and the AIM's factors are dropped locally. If that AIM was the home or replica
		// AIM, the reference to it is cleared.
		if(event != null)
		{
			if(event.getTimeStamp() == peigTimeStamp && (Arrays.areEqual(actIdRecord.getSpid(), event.getSpid()))) return;
		}
		// Recorded before the remote call, so a repeated event is skipped even if the call below
		// throws.
		event = new PeigCoreEventRecord(eventId, peigTimeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_AIM_DELETE, engine.getIndex());
		event.setSpid(actIdRecord.getSpid());	// event binds to spid
		engine.getPeigCore().getMemory().addEvent(event);
				
		PeigCoreActionRecord record = new PeigCoreActionRecord(); 		
		record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		if(isReplicaDelete) record.setAction(PeigObjectMethod.POM_EXECUTE_AIM_REPLICA_REMOVE);	
		else record.setAction(PeigObjectMethod.POM_EXECUTE_AIM_REMOVE);
		// Carries the removed AIM's spid and URL.
		record.addActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID, actIdRecord.getSpid(), actIdRecord.getAimUrl().toCharArray());
		
		PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());
		// The secondary engine learns that this is a replica removal and which core it serves.
		if(isReplicaDelete) peig.getEngine().setReplicaDelete(true);
		peig.getEngine().setPrimaryPeigCore(engine.getPeigCore());
		
		// Carries the asked state on to the secondary engine.
		if(engine.isAsked()) peig.getEngine().setAsked();
	
		List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
		sync.add(record);
		// Marks the removal as this side's own revocation before the AIM is called.
		engine.setMyRevocation(true);
		// Runs without a calling engine and with initialization prohibited.
		peig.secondaryAimCommunication(null, actIdRecord.getAimUrl(), actIdRecord.getSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
		
		engine.getLocalFactorMain().getUtils().removeTheAimLfs(actIdRecord.getSpid());
		
		// Removing the home AIM clears both its stored identity and its GUI URL.
		if(Arrays.areEqual(actIdRecord.getSpid(), engine.getLocalFactorMain().getMyHomeAimSpid()))
		{
			engine.getLocalFactorMain().resetMyHomeAim(null, null);
			engine.getLocalFactorMain().setMyHomeAimGuiUrl(null);
		}
		if(Arrays.areEqual(actIdRecord.getSpid(), engine.getLocalFactorMain().getReplicaAimSpid()))
		{
			engine.getLocalFactorMain().clearReplicaAimSpid();
		}
	}
	
	/**
	 * Restarts the personal factor after a revocation. It marks a primary revocation with a
	 * timestamp, deletes the PEIG data for this record's spid, optionally clears the shared buffer
	 * and takes over the initial personal factor reference ids from the input. It then prepares
	 * initialization or verification as verifyLocalFactorWithInit1 does.
	 */
	public void recoverLocalFactorWithInit1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean resetMultiUse) throws Exception 
	{
		// Main int or refresh
		List<char[]> list = new ArrayList<char[]>();
		list.add(actIdRecord.getSpid());
		engine.getLocalFactorMain().setLfRevocation(true);
		engine.getLocalFactorMain().setLfRevocationTimeStamp();
		engine.getLocalFactorMain().setPrimaryLfRevocation(true);
		engine.getLocalFactorMain().getUtils().doDeletePeig(true, list);
		
		// multi use 
		if(resetMultiUse)
		{				
			engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();						
		}
		
		// personal factor
		if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID))
		{
			// The factor type is given as the parameter's main value and the reference ids as its
			// secondary values; only the personal type is applied.
			AuthVectorType lfType = AuthVectorType.create(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
			List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
			if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
			{
				engine.getLocalFactorMain().getControl().setInitPersonalFactorReferenceId(refId);
			}
		}
		
		if(engine.getActionInputRecord() != null)
		{
			if(engine.getActionInputRecord().isClearEmpty() == false)
			{
				engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);
				// Unlike verifyLocalFactorWithInit1, only the main peer's version decides: R4_2 or
				// newer continues at once, older peers wait.
				if(engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2)
				{
					verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_INIT);
				}
				else {
					PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
					waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
					waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
					waitControl.setWaitingRequest(true);
					waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_INIT);
					engine.setWaitingControl(waitControl);
				}
			}
			else verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_VERIFY_LF);
		}
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);		
	}

    /*
 * Provides PeigObjects with identifier = EOP_TYPE_0_PEIG_MGMT.
 *
 */


    /**
     * Recovers local factors after a synchronized personal factor revocation.
     * @throws Exception
     */
    public synchronized void recoverLocalFactorWithInit2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean isPrimary) throws Exception {

        // On the primary side, the first personal factor revocation record accepted by
        // isFirstPfSync triggers one call to the remote AIM it names. That AIM's answer records
        // are added to the input. The revoked-factor records are then processed: a newer reference
        // on any factor ends the method, and otherwise all factors are removed once and
        // initialization or verification is prepared.
        PeigObjectMethod oMethod = PeigObjectMethod.POM_INIT;

        // check revocation request
        int xObjectIndex;
        if (isPrimary) { // i.e SP which sends synchronization request

            boolean isSynchronized = false;
            if (!engine.getAllActionInputRecords().isEmpty()) {

                // The loop reads the list size each time, so records added by the remote call are
                // visited as well.
                for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                    if ((engine.getAllActionInputRecords().get(i).getSyncObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) &&
                        (engine.getAllActionInputRecords().get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION)) {
                        if (engine.getLocalFactorMain().getUpdate().isFirstPfSync(engine.getAllActionInputRecords().get(i), engine, actIdRecord.getExtObjectRecord(PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord))))
                            if (!isSynchronized) {

                                // call secondary AIM
                                char[] spid = engine.getAllActionInputRecords().get(i).getCharActionParameter(PeigObjectParameter.POMP_REMOTE_AIM);
                                // The remote AIM must have a stored record; its URL addresses the
                                // call.
                                String secAimUrl = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex()).getAimUrl();
                                PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());
                                peig.getEngine().setSecondaryUpdate(false);
                                peig.secondaryAimCommunication(engine, secAimUrl, spid, null, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, true, false, false);
                                if (!peig.getEngine().getAllSecActionInputRecords().isEmpty()) {
                                    // Empty records and records with the AIM software version are
                                    // not added.
                                    for (int j = 0; j < peig.getEngine().getAllSecActionInputRecords().size(); j++)
                                        if (!peig.getEngine().getAllSecActionInputRecords().get(j).isClearEmpty())
                                            // don't add AIM sw version
                                            if (!peig.getEngine().getAllSecActionInputRecords().get(j).isActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION))
                                                engine.getAllActionInputRecords().add(peig.getEngine().getAllSecActionInputRecords().get(j));
                                }

                                // Ensures at most one remote call per invocation.
                                isSynchronized = true;
                            }
                    }
                }
            }
        }
        xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, oMethod, actIdRecord);
        if (!engine.getAllActionInputRecords().isEmpty()) {
            for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                if ((engine.getAllActionInputRecords().get(i).getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) &&
                    (engine.getAllActionInputRecords().get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF)) {
                    if (engine.getLocalFactorMain().getUpdate().isFirstPfSync(engine.getAllActionInputRecords().get(i), engine, actIdRecord.getExtObjectRecord(xObjectIndex))) {
                        for (int j = 0; j < engine.getLocalFactorMain().getCurrentLfRecord().size(); j++) {
                            for (PeigLocalFactorProviderRecord item: engine.getLocalFactorMain().getCurrentLfRecord().get(j).getSpRecordList()) {
                                // A factor whose new reference timestamp is at or after the
                                // revocation record's timestamp is already newer, so the
                                // revocation is stale and nothing changes.
                                if (engine.getAllActionInputRecords().get(i).getPeigTimeStamp() <= item.getNewReferenceTimeStamp())
                                    return;
                            }

                            if (engine.getLocalFactorMain().getUpdate().isFirstPfSync(engine.getAllActionInputRecords().get(i), engine, actIdRecord.getExtObjectRecord(PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord)))) {
                                // Only one revocation sync is applied; the flag set below keeps
                                // later records from removing factors again.
                                if (!engine.getLocalFactorMain().isLfRevocation()) {
                                    // only a single synchronization of revoked PF is allowed
                                    engine.getLocalFactorMain().setLfRevocation(true);

                                    // Removes from the last index down, so removing one entry
                                    // cannot move the entries still to be visited.
                                    for (int localFactor = engine.getLocalFactorMain().getCurrentLfRecord().size() - 1; localFactor >= 0; localFactor--)
                                        engine.getLocalFactorMain().getUtils().removeLocalFactorData(localFactor); // remove localFactorIndex and all depending data
                                    // set LF recovery time stamp
                                    engine.getLocalFactorMain().getUpdate().setLfRecoveryTimeStamp(engine.getAllActionInputRecords().get(i).getPeigTimeStamp());

                                        // set multiuse
                                        PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, engine.getActSecIdRecord().getSpid());
                                        // Shares the personal factor index found under the
                                        // secondary record's spid, when one exists.
                                        if (lf.getLocalFactorIndex() != Integer.MIN_VALUE)
                                            engine.getLocalFactorMain().setLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
                                        // set init PF reference id
                                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                                            AuthVectorType lfType = AuthVectorType.create(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
                                            List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
                                            if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                            	engine.getLocalFactorMain().getControl().setInitPersonalFactorReferenceId(refId);
                                        }

                                    // The steps below match the end of verifyLocalFactorWithInit1:
                                    // wait for old peers, continue at once for newer ones, or only
                                    // verify when the input is empty.
                                    if (engine.getActionInputRecord() != null) {
                                        // handle init personal factor
                                        // value-added service - stop AOK and continue when AU is reached after PF init
                                        if (!engine.getActionInputRecord().isClearEmpty()) {
                                            engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);
                                            if ((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2) && (engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_2)) {
                                                PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
                                                waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
                                                waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
                                                waitControl.setWaitingRequest(true);
                                                waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                                waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_INIT);
                                                engine.setWaitingControl(waitControl);
                                            }
                                            else
                                                verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_INIT);
                                        }
                                        // handle verify personal factor
                                        else {
                                            verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_VERIFY_LF);
                                        }
                                    }
                                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * POM_SMS_PROOFING, stage 1
     * @throws Exception
     */
    void doSmsProofing1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {

        // get ext object parameter
        if ((engine.getActionInputRecord() != null) && !engine.getActionInputRecord().isClearEmpty())
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SMS_RECEIVER_PHONE_NUMBER)) {
                // Kept in the field for stage 2. Without the parameter, the number from an earlier
                // call, or null, stays.
                smsReceiverPhoneNumber = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SMS_RECEIVER_PHONE_NUMBER);
            }

        // generate signature authorization requirement
        PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
        // Asks for an SMS binding value computed over the auth id, the user encryption public key
        // and the service provider encryption public key, concatenated in that order.
        inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_SMS_BINDING);

        inputAuthItem.setAuthValue(PeigCoreMath.concatOf(engine.getPeigCore().getAuthId(), actIdRecord.getUidEnPublicKey(), actIdRecord.getSpEnPublicKey()));

        engine.addInputAuthVector(inputAuthItem);
    }


    /**
     * POM_SMS_PROOFING, stage 2
     * @param actIdRecord
     * @param authVectorItemResult
     * @throws Exception
     */
    void doSmsProofing2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreAuthVector authVectorItemResult) throws Exception {

        // The SMS text is the Base64 of the auth id, a '#' separator, then the Base64 of the bound
        // value from stage 1.
        String smsText = Base64.encode(engine.getPeigCore().getAuthId()) + '#' + Base64.encode(authVectorItemResult.getAuthValue());

        // send SMS
        PeigReturnCode smsStatus = engine.getPeigCore().getIO().sendSms(smsReceiverPhoneNumber, smsText, engine.getPeigCore().getIndex());

        // set waiting control
        if (smsStatus == PeigReturnCode.PEIG_RC_OK) {
            // After a sent SMS the engine waits with WAIT_MESSAGE_XW under POM_SMS_PROOFING, using
            // the input's delay; a failed send becomes the engine status.
            PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
            waitControl.setCommand(WaitMessage.WAIT_MESSAGE_XW);
            waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
            waitControl.setWaitingRequest(true);
            waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_SMS_PROOFING);

            engine.setWaitingControl(waitControl);
        }
        else
            engine.setStatusPeig(smsStatus);
    }


    /**
     * POM_SMS_PROOFING, stage 3
     * @throws Exception
     */
    void finishSmsProofing(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {

        // Ends the wait once the AIM reports that the SMS was received. Without that parameter the
        // wait stays.
        if ((engine.getActionInputRecord() != null) && !engine.getActionInputRecord().isClearEmpty()) {
            // get AIM response params
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SMS_RECEIVED))
                engine.getWaitingControl().setWaitingRequest(false);
        }
    }


    /**
     * Sets shedule to verify personal factor (test/daily/weekly/biweekly/monthly/none)
     * @param actIdRecord
     * @param oMethod
     * @throws Exception
     */
    void setSheduledLfVerification(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigObjectMethod oMethod) throws Exception {

        // Stores which factor is checked on a schedule and how long a success stays valid, always
        // the picture keyboard kind. The periods are one to three hours short of whole days, for
        // example daily is 23 × 3,600,000 = 82,800,000 ms. The method throws without a
        // POM_VERIFY_LF object or for any method outside the six schedule methods.
        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
        if (xObjectIndex != Integer.MAX_VALUE) {
            switch (oMethod) {
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // Test schedule: 30,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime(30 * 1000L);
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime(23 * 60 * 60 * 1000L); // 23 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // 167 hours: 167 × 3,600,000 = 601,200,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime((7 * 24 - 1) * 60 * 60 * 1000L); // 167 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // 334 hours: 1,202,400,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime((14 * 24 - 2) * 60 * 60 * 1000L); // 334 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // 717 hours: 2,581,200,000 ms. This exceeds the int range, but the long factor
                    // 1000L comes last and the partial product 2,581,200 still fits an int, so no
                    // overflow occurs.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime((30 * 24 - 3) * 60 * 60 * 1000L); // 717 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // Long.MAX_VALUE marks verification as switched off; doSheduledLfVerification
                    // tests for it.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime(Long.MAX_VALUE);
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        else
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }


    /**
     * Initiate PF verification if it's time
     * @param actIdRecord
     * @return
     * @throws Exception
     */
    PeigReturnCode doSheduledLfVerification(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {

        // Checks whether the scheduled factor is due and, if so, starts its verification. It
        // returns OK when no schedule is set, the schedule is off, or the factor is not due.
        // PEIG_RC_ALF is returned when a schedule is active but the factor does not exist. A
        // missing POM_VERIFY_LF object throws.
        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;

        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
        if (xObjectIndex != Integer.MAX_VALUE) {
            long sheduledPfVerificationTime = actIdRecord.getExtObjectRecord(xObjectIndex).getSheduledPfVerificationTime();
            LocalFactorTechnology sheduledLocalFactorTechnologyIndex = actIdRecord.getExtObjectRecord(xObjectIndex).getSheduledLocalFactorTechnologyIndex();
            if (sheduledLocalFactorTechnologyIndex == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN)
                return PeigReturnCode.PEIG_RC_OK; // shedule not set
            int localFactor;
            // The picture keyboard kind uses the personal factor index; every other kind uses the
            // comfort factor index.
            if (sheduledLocalFactorTechnologyIndex == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD)
                localFactor = engine.localFactorMain.getPersonalFactorIndex();
            else
                localFactor = engine.localFactorMain.getComfortFactorIndex();

            // Integer.MIN_VALUE means no factor of that kind exists.
            if (localFactor == Integer.MIN_VALUE) {
                // shedule set, but no factor of given type exists
                if (sheduledPfVerificationTime == Long.MAX_VALUE)
                    return PeigReturnCode.PEIG_RC_OK;
                return PeigReturnCode.PEIG_RC_ALF;
            }

            long successVerificationTime = engine.localFactorMain.getCurrentLfRecord().get(localFactor).getSuccessVerificationTime();
            long currentTime = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
            // The Long.MAX_VALUE test runs first, so successVerificationTime + Long.MAX_VALUE is
            // never computed; that sum would overflow to a negative value and look always due. For
            // example, a success at 1,000,000 ms with the daily 82,800,000 ms becomes due after
            // 83,800,000 ms.
            if ((sheduledPfVerificationTime != Long.MAX_VALUE) && (currentTime > (successVerificationTime + sheduledPfVerificationTime))) {
                status = engine.getLocalFactorMain().getControl().sheduledLocalFactorVerification(localFactor, engine);
                // Stops the shared factor buffer from being reset after this action.
                engine.resetMultiUse = false;
                return status;
            }
            else
                return PeigReturnCode.PEIG_RC_OK;
        }
        else
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }


    // creates aok params
    void doSynchronize(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int xObjectIndex) throws Exception {
        // load common and object specific profiles
        PeigCoreActionRecord oPar = new PeigCoreActionRecord();
        // Builds the parameter record for the management type: signature coding name when set,
        // lock delay, lock bundle count, buffer time and buffer refresh flag. doUpdate reads these
        // names back. The record goes to the output, and the factor link sync is prepared after
        // it.
        oPar.setObjectType(EOPTypeName.IDO_TYPE_XOBJECT_PARAMS);
        oPar.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
        oPar.setSyncObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);


        // add common profiles
        if (actIdRecord.getExtObjectProfile(xObjectIndex).getSignatureCodingName() != null)
            oPar.addActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME, actIdRecord.getExtObjectProfile(xObjectIndex).getSignatureCodingName());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY, actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockDelay());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockBundleCount());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME, actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());

        // add output parameters to AOK request
        engine.addActionOutputRecord(oPar);

        // add sync LF links
        engine.getLocalFactorMain().getSynchro().prepareSyncLfLink(actIdRecord, engine, xObjectIndex);
    }


    // action synchronization

    public synchronized void doSynchronizePeigAction(PeigLocalFactorMain lfMain, PeigCoreActionRecord record, List<PeigCoreAimIdRecord> aimIds, int mode) throws Exception {

        // no SP
        if (aimIds.isEmpty())
            return;

        // secondary communication
        PeigCore peig = new PeigCore(lfMain.getEngine().getIndex(), lfMain.getEngine().getPeigCore().getPeigCoreEnv(), lfMain.getEngine().getPeigCore().getR5Sender());
        // One secondary core serves every AIM in the list, linked to the primary core and carrying
        // its asked state. An empty list returns before any core is built.
        peig.getEngine().setPrimaryPeigCore(lfMain.getEngine().getPeigCore());
        if (lfMain.getEngine().isAsked())
            peig.getEngine().setAsked();
        // Each AIM gets its own sync list holding the same record.
        for (PeigCoreAimIdRecord item: aimIds) {
            List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
            sync.add(record);
            try {
                // Prohibited and enforced initialization differ only in the flags passed; any
                // other mode throws. That message differs from the communication error text, so
                // the catch below rethrows it.
                switch (mode) {
                    case PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED:
                        peig.secondaryAimCommunication(null, item.getAimUrl(), item.getSpid(), sync, mode, false, true, false);
                        break;
                    case PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED:
                        peig.secondaryAimCommunication(null, item.getAimUrl(), item.getSpid(), sync, mode, false, false, false);
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                // retract registration -> delete profile record from remote SP AIM
                if ((record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_MY_REVOCATION) || (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_GUI_REVOCATION)) {
                    // SP unknown - delete profile
                    if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_UU) {
                        // When a revocation reaches an AIM that reports AIM_RC_UU, the local
                        // profile of that AIM is deleted unless its factor is a replica.
                        PeigCoreIdRecord actIdRecord = lfMain.findRecord(item.getSpid());
                        // delete only when the factor is not a replica
                        if (!lfMain.getControl().isReplicaFactor(actIdRecord)) {
                            lfMain.getEngine().getPeigCore().getIO().deleteDisplaySP(item.getSpid(), lfMain.getEngine().getPeigCore().getIndex());
                            // delete SP idRecord
                            actIdRecord.deleteIdRecord(lfMain);
                        }
                    }
                }
            }
            catch (Exception ex) {
                // A communication error with one AIM is skipped so the remaining AIMs are still
                // reached; other exceptions end the loop.
                if ("PEIG Core - secondary communication error ".equals(ex.getMessage()))
                    continue;
                else
                    throw ex;
            }
        }
    }
	
	
	/**
	 * Applies management updates sent by an AIM. It checks the PEIG version and handles every
	 * secret refresh record met. The first parameter record copies profile settings and ends the
	 * scan. Unless a delete is enforced, it then updates the factors and notes this spid as
	 * updated.
	 */
	synchronized void doUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, List<PeigCoreActionRecord> actionInputRecord, PeigCoreExObject0LocalLink localLink) throws Exception {
		

		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		if(xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			actIdRecord.addExObjectRecord(extData, extProf);
			
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		}			
		
		// An empty list changes nothing beyond making sure the object exists.
		if(! actionInputRecord.isEmpty()) {					
			engine.getLocalFactorMain().getUpdate().verifyPeigVersion(actionInputRecord);
			
			for(int i = 0; i < actionInputRecord.size(); i++) {
				if(actionInputRecord.get(i).getObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT && actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH) {										
					doPeigSecretUpdate(actIdRecord, engine, actionInputRecord.get(i));										
				}
				
				// The settings are read from the engine's current action input record, not from
				// the list entry at i.
				if(actionInputRecord.get(i).getObjectType() == EOPTypeName.IDO_TYPE_XOBJECT_PARAMS) {
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setSignatureCodingName(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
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
					// Ends the scan at the first parameter record, so secret refresh records after
					// it are not handled.
					break;				
				}			
			}
			if(! engine.isEnforcedDelete()) {
				engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex) , actionInputRecord, localLink);
				engine.getPeigCore().setUpdatedLfSpid(actIdRecord.getSpid());				
			}
			
		}	
	}

		
	/**
	 * Applies a shared-secret refresh for a replica. A new event derives the next secret as the
	 * hash, named in the record, of current secret, sent key and a fixed constant joined in that
	 * order. The old secret is archived under its id, and the new secret is stored with the sent
	 * key id. A confirmation with event id and timestamp is added in every case, also for a
	 * repeated event.
	 */
	public synchronized void doPeigSecretUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord) throws Exception { 			
		
			char[] eventId = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
			long timeStamp = actionInputRecord.getAimTimeStamp();
			byte[] peigKey = actionInputRecord.getByteActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_VALUE);
			// The key id travels as text in the secondary value; text that is not a number throws
			// NumberFormatException.
			long keyId = Long.parseLong(actionInputRecord.getStringSecondaryActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_VALUE));
			String hashName = actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PAR_PEIG_SECRET_REFRESH_HASH_NAME);
			
			// An event already stored with the same timestamp counts as a repeat and changes
			// nothing.
			PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_PEIG_REFRESH_SYNC);
			boolean isOldUpdate = false;
			
			// event not yet known
			if(event == null || event.getTimeStamp() != timeStamp) {
				
				// only secret ID upgrade
				if(timeStamp <= engine.getLocalFactorMain().getCurrentPeigSharedSecretId()) {
					// A timestamp not above the current secret id is rejected.
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				
				event = new PeigCoreEventRecord(eventId, timeStamp,	PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_PEIG_REFRESH_SYNC, engine.getIndex());
				engine.getPeigCore().getMemory().addEvent(event);	
				
				// Without a current secret there is nothing to derive from; the event is still
				// recorded, but no secret is set.
				if(! engine.getLocalFactorMain().isCurrentPeigSharedSecretEmpty()) {
					
					byte[] refresh = Arrays.concatenateByteArrays(engine.getLocalFactorMain().getCurrentPeigSharedSecret(), peigKey);
					refresh = Arrays.concatenateByteArrays(refresh, PeigCoreConstants.PEIG_SECRET_REFRESH_CONSTANT);
					
					byte[] newSecret = PeigCoreMath.getHash(refresh, hashName);
					
					PeigLocalFactorSecretArchiveRecord record = new PeigLocalFactorSecretArchiveRecord(); 
					record.setSecret(engine.getLocalFactorMain().getCurrentPeigSharedSecret());					
					record.setSecretId(engine.getLocalFactorMain().getCurrentPeigSharedSecretId());
					
					engine.getLocalFactorMain().addCurrentPeigSharedSecretArchive(record);
										
					engine.getLocalFactorMain().setCurrentPeigSharedSecret(newSecret);
					
					engine.getLocalFactorMain().setCurrentPeigSharedSecretId(keyId);
					
				}									
			} else {
				isOldUpdate = true;
			}			 			

			// confirmation
			PeigCoreActionRecord confirm = new PeigCoreActionRecord();
			confirm.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			confirm.setAction(PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH);
			confirm.addSyncConfirmation(eventId, timeStamp);
			engine.addActionOutputRecord(confirm);
			
	}		
	
	
	/**
	 * Makes sure the management object exists, updates factors from all input records and turns on
	 * the factor flags the input requests. If any flag is on, the profile settings are copied by
	 * setLfSupport. The flags are only switched on here, never off.
	 */
	synchronized void initMgmtObject(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {	
		
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		if(xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			actIdRecord.addExObjectRecord(extData, extProf);
			
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		}			
		
			
			engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);						
					
			if(engine.getActionInputRecord() != null && ! engine.getActionInputRecord().isClearEmpty()) {				
				if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)) {
					isPersonalFactor = true;
				}
				if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR)) {
					isComfortFactor = true;
				}							
			}
			
			if(isPersonalFactor || isComfortFactor) {		
				setLfSupport(actIdRecord, engine);
			}	
		
	}
	
	
	/**
	 * Copies the factor settings from the current non-empty input record into the management
	 * profile. It also passes initial personal and comfort reference ids to factor control. Only
	 * parameters present in the input change anything.
	 */
	void setLfSupport(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception { 
		
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		if(xObjectIndex == Integer.MAX_VALUE) {
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			actIdRecord.addExObjectRecord(extData, extProf);
			
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
		}			
			
		if(engine.getActionInputRecord() != null && ! engine.getActionInputRecord().isClearEmpty()) {			
				
				PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
					objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setSignatureCodingName(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfLockBundleCount(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
					}
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLfBufferTime(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
					}					
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
						actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
					}					
					// Reference ids are given as the parameter's secondary values.
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
						List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
						engine.getLocalFactorMain().getControl().setInitPersonalFactorReferenceId(refId);									
					}					
					if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID)) {
						List<Integer> refCfId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_CF_REFERENCE_ID);
						engine.getLocalFactorMain().getControl().setInitComfortFactorReferenceId(refCfId);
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
					
				}
			
	}
	
	/**
	 * True when any input record names a removed AIM.
	 */
	public boolean isAimRemove(PeigCoreEngine engine) throws Exception { 		
		for(PeigCoreActionRecord inputRecord: engine.getAllActionInputRecords()) {
			if(inputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID)) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Accepts every profile; the argument is not read.
	 */
	static boolean verifySecurityProfile(PeigCoreExtObjectProfile sp) {
		return true;
	}
	
	/**
	 * Methods not listed here return false.
	 */
	static boolean isMethodSupported(PeigObjectMethod exMethod) {
		
		switch(exMethod) {
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
		case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:

		case POM_INIT:
		case POM_CHANGE:
		case POM_ONE_TIME_LINK:
		case POM_ONE_TIME_LINK_WITH_INIT:
		case POM_READ:
		case POM_DELETE:
		case POM_LIST:
				
		case POM_CREATE_MEETING_ROOM_BY_STORY:
		case POM_ENTER_MEETING_ROOM_BY_STORY:
			
		case POM_VERIFY_LF:
		case POM_ENABLE_LOCAL_INPUT:
		case POM_DISABLE_LOCAL_INPUT:
		case POM_LOCAL_DUAL_USE:
		
		case POM_PEIG_LOCAL_LINK:
		
		case POM_VERIFY_MESSAGE:	
		case POM_REPLICA_IDENTITY_LINK:
		case POM_IDENTITY_LINK:
		case POM_IDENTITY_LINK_WITH_INIT:
		case POM_DELETE_IDENTITY_LINK:
			
		case POM_RECOVER_PERSONAL_FACTOR:
			
		case POM_SMS_PROOFING:
			return true;
		
		default:				
			return false;
		}			
		
	}

	
	/**
	 * Reports the flag set by setLfSyncIsComfirmed.
	 */
	public boolean isLfSyncComfirmed() {
		return isLfSyncComfirmed;
	}

	
	public void setLfSyncIsComfirmed() {
		this.isLfSyncComfirmed = true;
	}
	
	
	public void resetLfSyncIsComfirmed() {
		this.isLfSyncComfirmed = false;
	}

	
	/**
	 * Called on both the primary and the secondary core's objects by identityLink.
	 */
	private boolean isLfTimeLockActive() {
		return isLfTimeLockActive;
	}	
		

	/**
	 * A true value makes finishInitLf continue with finishVerifyLocalFactor instead of only
	 * closing the communication.
	 */
	public void setAutoVerifyLocalFactorInit(boolean isAutoVerifyLocalFactorInit) {
		this.isAutoVerifyLocalFactorInit = isAutoVerifyLocalFactorInit;
	}
	

	public boolean isAutoVerifyLocalFactorInit() {
		return isAutoVerifyLocalFactorInit;
	}
	
	
	/**
	 * Stores the record's AIM as this user's home AIM. When both peers are below R5_0, that
	 * happens only if the input's home AIM spid equals this record's spid and no home AIM is set
	 * yet. Newer peers leave the choice to the factor main's own rules.
	 */
	void setHomeAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {		
		
		if(engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0 && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0) {
			
			boolean isMyHomeAim = false;
		
			// Without an input record the old rule cannot compare spids, so nothing changes.
			if(engine.getActionInputRecord() == null) {
				return;
			}
			
			if(engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID)) {				
				char[] homeAim = engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID);
				if(Arrays.areEqual(homeAim, actIdRecord.getSpid())) {
					isMyHomeAim = true;
				}
			} 
			
			if(! isMyHomeAim) {
				return;
			}
									
			if(engine.getLocalFactorMain().isHomeAim()) {
				return;
			}
			
			engine.getLocalFactorMain().setMyHomeAim(actIdRecord.getSpid(), actIdRecord.getAimUrl());	
		} else {
			engine.getLocalFactorMain().setMyHomeAim(actIdRecord, engine);	
		}

	}
	

	/**
	 * For old peers the record becomes the home AIM when a home AIM replica is present. Newer
	 * peers set the replica home AIM only when the engine status is already OK.
	 */
	void setReplicaHomeAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {		
		
		if(engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0 && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0) {
			if(engine.getLocalFactorMain().isHomeAimReplica()) {
				engine.getLocalFactorMain().setMyHomeAim(actIdRecord.getSpid(), actIdRecord.getAimUrl());	
			}
		} else {
			if(engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
				engine.getLocalFactorMain().setReplicaHomeAim(actIdRecord, engine);
			} 			
		}			
	}


	/**
	 * Requests the PEIG map from the home AIMs of the replica sync list (except
	 * the target AIM) and collects the returned map records.
	 * 
	 * @param spid         SPID of the target AIM
	 * @param aimUrl       AIM URL of the target AIM
	 * @param actIdRecord  PEIG core ID record
	 * @param engine       PEIG core engine
	 * @param isHomeAimSync Home aim synchronization flag
	 * @return collected PEIG map records, or null if there is nothing to return
	 * @throws Exception 
	 */
	synchronized List<PeigCoreActionRecord> getHomePeigMap(char[] spid, String aimUrl, PeigCoreIdRecord actIdRecord,
			PeigCoreEngine engine, boolean isHomeAimSync) throws Exception {
		// Null is returned when there is no home AIM, when no home AIM other than the target is
		// listed, on PEIG_RC_UI or AIM_RC_LI, or when only AIM_RC_UU answered without any output.
		List<PeigCoreActionRecord> outRecords = new ArrayList<>(); // output records created in method
		char[] homeAimSpid = null; // SPID of the home AIM that answered
		// Only a user with a home AIM has maps to fetch.
		if (!engine.getLocalFactorMain().isHomeAim()) {
			return null; // exit, no home aim is present
		}

		// Start communication with Home AIM folder
		PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
				engine.getPeigCore().getR5Sender());
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord(); // action parameter in return value
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_GET_PEIG_MAP);
		returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, spid,
				aimUrl.toCharArray());
		byte[] valueK = null; // current secret K
		byte[] valueNK = null; // successor of secret K
		String valueKHashAlgorithm = null; // secret hash algorithm
		boolean isCommunicationError = false; // In case of exception (Remote Home Aim not reachable) set to true
		boolean isUU = false; // Remote Aim return UnexpectedUpdate

		// With a secret id in the input, the current value K and its hash algorithm must be given;
		// a missing algorithm throws. The successor getValueK(K) is sent, and K is kept on the
		// secondary engine.
		if (engine.getActionInputRecord() != null && engine.getActionInputRecord()
				.isActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID)) {
			// pass the secret id and the successor of K to the remote AIM
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID,
					engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID));
			valueK = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_PSA_VALUE_K);
			valueKHashAlgorithm = engine.getActionInputRecord()
					.getStringActionParameter(PeigObjectParameter.POMP_PSA_HASH_ALGORITHM);
			if (valueKHashAlgorithm == null) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			valueNK = PeigCoreMath.getValueK(valueK, valueKHashAlgorithm);
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SUCCESSOR_K, valueNK);
			peig.getEngine().setValueK(valueK);
		}

		List<PeigCoreActionRecord> sync = new ArrayList<>();
		sync.add(returnParam);

		for (char[] item : engine.getSxSpid()) {
			peig.getEngine().addSxSpid(item); // add chain tracking
		}

		// home AIMs to synchronize with, excluding the target AIM
		List<char[]> rawList = engine.getLocalFactorMain().getUtils()
				.getReplicaSyncSpList(engine, PeigReplicaSynchronization.HOME_PEIG_MAP);
		// The target AIM is left out, since its map is the one being built.
		List<char[]> spList = new ArrayList<>();
		for (char[] item : rawList) {
			if (!Arrays.areEqual(item, spid)) {
				spList.add(item);
			}
		}
		if (spList.isEmpty()) {
			return null; // no home AIM in list - return
		}

		// One core is reused for every home AIM; isUU is reset per AIM and, after the loop,
		// reflects only the last one.
		for (char[] sp : spList) {
			isUU = false;
			try {
				PeigCoreIdRecord rec = engine.getLocalFactorMain().findRecord(sp);
				// A listed AIM without a stored record is treated like an unreachable one and
				// reported with PEIG_RC_RHE below.
				if (rec == null) {
					isCommunicationError = true;
				} else {

					String aUrl = rec.getAimUrl();
					// Records the answering AIM as the home AIM and adds its spid to the chain
					// before the status is examined.
					peig.secondaryAimCommunication(peig.getEngine(), aUrl, sp, sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, false);
					homeAimSpid = Arrays.clone(sp);
					engine.setHomeAimSpid(sp);
					engine.setHomeAimUrl(aUrl);
					engine.addSxSpid(peig.getEngine().getSecSpid()); // add chain tracking (overwrite)
					isCommunicationError = false;
					// PEIG_RC_ERR from the exchange counts as a communication error.
					if (peig.getEngine().getStatusPeig() == PeigReturnCode.PEIG_RC_ERR) {
						isCommunicationError = true;
					} else {

						// home aim found, set activeHomeAimReplicaSync
						PeigCoreIdRecord usedRecord = peig.getMemory().findRecord(sp, peig.getIndex());
						// The reached AIM's record is marked as an active home AIM replica with
						// the current UTC time. If the core has no stored record, the id buffer is
						// used.
						if (usedRecord == null && peig.getEngine().getLocalFactorMain().getUtils().getIdBuffer() != null) {
							usedRecord = peig.getEngine().getLocalFactorMain().getUtils().getIdBuffer();
						}
						if (usedRecord != null) {
							usedRecord.setActiveHomeAimReplicaSyncFlag(true);
							usedRecord.setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
						}
					}
				}
			} catch (NetworkOperationException e) {
				isCommunicationError = true;
			}

			if (!isCommunicationError) {
				if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_UU) {
					isUU = true; // remote AIM reports an unexpected update
				}
				// An unexpected identity or a logical identity answer ends the whole fetch, with
				// the status passed to the engine.
				if (peig.getEngine().getStatusPeig() == PeigReturnCode.PEIG_RC_UI) {
					engine.setStatusPeig(peig.getEngine().getStatusPeig()); // Unexpected Identity
					return null;
				}
				if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_LI) {
					engine.setStatusPeig(peig.getEngine().getStatusPeig()); // Logical identity
					return null;
				}
				if (!isUU) {
					boolean isInput = false; // input not found
					byte[] valuePK = null; // predecessor value of K, optional
					PeigCoreActionRecord outRecord = new PeigCoreActionRecord(); // output signed record

					// Collects the map parameters from every answer record that carries a PEIG id,
					// copying each value into a new parameter.
					for (PeigCoreActionRecord record : peig.getEngine().getAllActionInputRecords()) {
						if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_PEIG_ID)) {
							List<PeigCoreActionParameter> parameters = record.getParameters();
							for (int i = 0; i < parameters.size(); i++) {
								// supported parameters as IN parameter
								if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_PEIG_ID
										|| parameters
												.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_PID
										|| parameters.get(
												i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID
										|| parameters
												.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_STATUS
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE_CODING
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_NEW_HOME_AIM_RECORD
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_OLD_HOME_AIM_RECORD
										|| parameters
												.get(i)
												.getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE) {
									PeigCoreActionParameter parameter = new PeigCoreActionParameter();
									parameter.setParameterName(parameters.get(i).getParameterName());
									parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
									parameter.setByteParameterSecondaryValue(
											parameters.get(i).getByteParameterSecondaryValue());
									parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
									parameter.setCharParameterSecondaryValue(
											parameters.get(i).getCharParameterSecondaryValue());
									outRecord.addParameter(parameter);
									isInput = true;
								}
							}
						}
						if (record.isActionParameter(PeigObjectParameter.POMP_PSA_VALUE_PK)) {
							valuePK = record.getByteActionParameter(PeigObjectParameter.POMP_PSA_VALUE_PK);
						}
						// check status of signing.

						if (record.isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
							PeigReturnCode homeAimStatus = record
									.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
							// A home AIM that did not sign the map ends the fetch. Records already
							// collected are returned with this status record added.
							if (homeAimStatus != PeigReturnCode.PEIG_RC_OK) {
								outRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
								outRecord.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, homeAimStatus);
								outRecords.add(outRecord);
								return outRecords; // return wrong status
							}
						}
					} // parsing signed record

					// An answer without any map parameter throws the secondary communication
					// error, which callers handle by message.
					if (!isInput) {
						throw new NetworkOperationException("PEIG Core - secondary communication error ");
					}
					// Marks which home AIM answered for the returned map.
					outRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID, homeAimSpid);

					// Validate that the predecessor value hashes to K.
					if (valuePK != null) {
						// When the home AIM returns the predecessor PK, it must hash to the K
						// sent, that is getValueK(PK) equals K. Otherwise the map record is
						// returned with PEIG_RC_ICF.
						if (!PeigCoreMath.areEqual(valueK, PeigCoreMath.getValueK(valuePK, valueKHashAlgorithm))) {
							outRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
							outRecord.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ICF);
							outRecords.add(outRecord);
							return outRecords; // validation of PK vs K incorrect
						}
					}
					engine.setValuePK(valuePK);

					// With home AIM sync, the redundant home AIMs known to the secondary core are
					// refreshed too.
					if (isHomeAimSync) {
						doRedundantHomeAimSimpleRefresh(spid, peig); // sync both redundant home aims, old and new
					}
					// Kept so the home AIM can be synchronized again later.
					engine.setSecondaryPeigCore(peig); // set for Resync of Home Aim folder.
					outRecords.add(outRecord);
				} // not is Unexpect (UU) update
			} // not isCommunicationError
			else {
				// home AIM not reachable: report it with RHE status
				PeigCoreActionRecord outRecord = new PeigCoreActionRecord(); // output signed record
				// An unreachable home AIM is still reported, by spid and PEIG_RC_RHE, so the
				// caller sees which one failed.
				outRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID, sp);
				outRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
				outRecord.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RHE);
				outRecords.add(outRecord); // report the home AIM that failed
			}
		} // for spList loop

		if (isUU && outRecords.isEmpty()) {
			return null;
		}

		return outRecords;
	}

	/**
	 * Method to cleanup Home AIM Peig map from AIM own PeigMap
	 * 
	 * @param spid
	 * @param aimUrl
	 * @param actIdRecord
	 * @param engine
	 * @return status of the cleanup
	 * @throws Exception 
	 */
	public synchronized PeigReturnCode cleanupHomePeigMap(char[] spid, String aimUrl, PeigCoreIdRecord actIdRecord,
			PeigCoreEngine engine) throws Exception {

		// Asks this user's home AIM to remove the target AIM from its PEIG map. It returns
		// PEIG_RC_NTD when there is no home AIM or the target is the home AIM itself. AIM_RC_UU is
		// returned without touching the engine status. PEIG_RC_UI is returned and also set on the
		// engine. Any other secondary status counts as OK.
		if (!engine.getLocalFactorMain().isHomeAim()) {
			return PeigReturnCode.PEIG_RC_NTD; // not a home AIM
		}

		if (engine.getLocalFactorMain().isMyHomeAim(spid)) {
			return PeigReturnCode.PEIG_RC_NTD; // target is my own home AIM
		}

		PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
				engine.getPeigCore().getR5Sender()); // PEIG engine to communicate
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord(); // action parameter in return value
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_CLEANUP_PEIG_MAP);
		returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, spid,
				aimUrl.toCharArray());
		byte[] valueK = null; // current secret K
		byte[] valueNK = null; // successor of secret K
		String valueKHashAlgorithm = null; // secret hash algorithm

		// Same secret handling as getHomePeigMap: the successor of K is sent, and a missing hash
		// algorithm throws.
		if (engine.getActionInputRecord() != null && engine.getActionInputRecord()
				.isActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID)) {
			// pass the secret id and the successor of K to the remote AIM
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID,
					engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID));
			valueK = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_PSA_VALUE_K);
			valueKHashAlgorithm = engine.getActionInputRecord()
					.getStringActionParameter(PeigObjectParameter.POMP_PSA_HASH_ALGORITHM);
			if (valueKHashAlgorithm == null) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			valueNK = PeigCoreMath.getValueK(valueK, valueKHashAlgorithm);
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SUCCESSOR_K, valueNK);
			peig.getEngine().setValueK(valueK);
		}

		List<PeigCoreActionRecord> sync = new ArrayList<>();
		sync.add(returnParam);

		for (char[] item : engine.getSxSpid()) {
			peig.getEngine().addSxSpid(item); // add chain tracking
		}
		// Always addresses the stored home AIM, not the target.
		peig.secondaryAimCommunication(peig.getEngine(), engine.getLocalFactorMain().getMyHomeAimR3Url(),
				engine.getLocalFactorMain().getMyHomeAimSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, false);
		engine.addSxSpid(peig.getEngine().getSecSpid()); // add chain tracking (overwrite)
		if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_UU) {
			return peig.getEngine().getStatusPeig(); // remote AIM reports an unexpected update
		}
		if (peig.getEngine().getStatusPeig() == PeigReturnCode.PEIG_RC_UI) {
			engine.setStatusPeig(peig.getEngine().getStatusPeig()); // Unexpected Identity
			return peig.getEngine().getStatusPeig();
		}

		return PeigReturnCode.PEIG_RC_OK;
	}

	/**
	 * Writes the list of known AIMs, except the AIM of the given record, as an
	 * AIM list output record of the engine.
	 * 
	 * @param actIdRecord
	 * @param engine
	 * @throws Exception
	 */
	void writeAimMap(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
		// Lists every known AIM except this record's own, with spid and URL, in a
		// POM_SYNCHRONIZE_AIM_LIST output record. Entries missing a spid or URL are skipped, and
		// no record is added when nothing remains.
		List<PeigCoreAimIdRecord> aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());
		PeigCoreActionRecord record = new PeigCoreActionRecord();
		if (aimIds == null) {
			return;
		}
		if (aimIds.isEmpty()) {
			return;
		}
		for (PeigCoreAimIdRecord item : aimIds) {
			if (!Arrays.areEqual(item.getSpid(), actIdRecord.getSpid())) {
				if ((item.getSpid() == null) || (item.getAimUrl() == null)) {
					continue;
				}
				record.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, item.getSpid(),
						item.getAimUrl().toCharArray());
			}
		}
		if (!record.isClearEmpty()) {
			record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_AIM_LIST);
			record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.addActionOutputRecord(record);
		}
	}
	
	/**
	 * Builds the AIM list (known AIMs and active home AIM replicas, extended by
	 * the given new home AIMs) and stores it in the local factor utilities.
	 * 
	 * @param actIdRecord
	 * @param engine
	 * @param newHaList
	 * @throws Exception
	 */
	void prepareSyncAimMap(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, List<PeigCoreAimIdRecord> newHaList) throws Exception {
		// Builds the AIM list shared with redundant home AIMs. Target entries hold this record's
		// AIM first, then every other known AIM once. Redundant home AIM entries hold known AIMs
		// flagged as active home AIM replicas, plus the given new home AIMs, each spid once. The
		// record is stored in the factor utilities instead of the output.
		List<PeigCoreAimIdRecord> newList = new ArrayList<>();
		List<PeigCoreAimIdRecord> haList = new ArrayList<>();
		List<PeigCoreAimIdRecord> aimIds = engine.getPeigCore().getMemory()
				.findSpids(engine.getIndex());
		PeigCoreAimIdRecord rec = new PeigCoreAimIdRecord();
		rec.setSpid(actIdRecord.getSpid());
		rec.setAimUrl(actIdRecord.getAimUrl());
		newList.add(rec);

		if (aimIds != null) {
			for (PeigCoreAimIdRecord item : aimIds) {
				boolean isNew = true;
				for (PeigCoreAimIdRecord item2 : newList) {
					if (Arrays.areEqual(item.getSpid(), item2.getSpid())) {
						isNew = false;
					}
				}
				if(isNew) {
					PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
					newRec.setSpid(Arrays.clone(item.getSpid()));
					newRec.setAimUrl(item.getAimUrl());
					newList.add(newRec);
				}
				boolean isHA = false; // true if the AIM is an active home AIM replica
				// Every spid from findSpids must have a stored record.
				if(engine.getPeigCore().getMemory().findRecord(item.getSpid(), engine.getIndex()).isActiveHomeAimReplicaSyncFlag()) {
					isHA = true;
				}
				if(isHA) {
					for (PeigCoreAimIdRecord item2 : haList) {
						if (Arrays.areEqual(item.getSpid(), item2.getSpid())) {
							isHA = false;
						}
					}
				}
				if(isHA) {
					PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
					newRec.setSpid(Arrays.clone(item.getSpid()));
					newRec.setAimUrl(item.getAimUrl());
					haList.add(newRec);
				}	
			}			
		}

		// The new home AIMs are added after the flagged ones, skipping spids already present.
		if (newHaList != null) {
			if (!newHaList.isEmpty()) {
				for (PeigCoreAimIdRecord item : newHaList) {
					boolean isNewHA = true;
					for (PeigCoreAimIdRecord item2 : haList) {
						if (Arrays.areEqual(item.getSpid(), item2.getSpid())) {
							isNewHA = false;
						}
					}
					if(isNewHA) {
						PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
						newRec.setSpid(Arrays.clone(item.getSpid()));
						newRec.setAimUrl(item.getAimUrl());
						haList.add(newRec);
					}				
				}
			}
		}

		PeigCoreActionRecord record = new PeigCoreActionRecord();
		if (!newList.isEmpty()) {
			for (PeigCoreAimIdRecord item : newList) {
				if ((item.getSpid() == null) || (item.getAimUrl() == null)) {
					continue;
				}
				record.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, item.getSpid(),
						item.getAimUrl().toCharArray());
			}
		}
		
		if (!haList.isEmpty()) {
			for (PeigCoreAimIdRecord item : haList) {
				if ((item.getSpid() == null) || (item.getAimUrl() == null)) {
					continue;
				}
				record.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, item.getSpid(),
						item.getAimUrl().toCharArray());
			}
		}
	
		if (!record.isClearEmpty()) {
			record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_AIM_LIST);
			record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.getLocalFactorMain().getUtils().setAimList(record);
			engine.getLocalFactorMain().getUtils().updateAimList(engine, record);
		}
	}

	/**
	 * Method to async initialization of mgmt object by AIM core async request from
	 * home AIM core.
	 * 
	 * @param actIdRecord
	 * @param engine
	 * @param secondaryPeig
	 * @throws Exception 
	 */
	synchronized void asyncInitMgmtObject(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCore secondaryPeig)
			throws Exception {

		// Applies the updates a secondary core received from the home AIM to this record, then the
		// AIM factor references from that core. Initialization then runs on this engine, and its
		// references are applied last.
		if(secondaryPeig != null) { // apply the data received by the secondary PEIG from the home aim
			doUpdate(actIdRecord, secondaryPeig.getEngine(), secondaryPeig.getEngine().getAllActionInputRecords(), localLink);
			engine.getLocalFactorMain().getControl().doUpdateSyncAimLfReference(secondaryPeig.getEngine()); 			
		}
		
		initMgmtObject(actIdRecord, engine);

		engine.getLocalFactorMain().getControl().doUpdateSyncAimLfReference(engine); 
	}

	/**
	 * Method to read and synchronize peigs for external engine
	 * 
	 * @param engine
	 * @throws Exception 
	 */
	synchronized void syncPeigMaps(PeigCoreEngine engine) throws Exception {
		// Forwards each PEIG map update found in the input to its target AIM through a new core
		// per update. The URL comes from the stored record, or from the parameter's secondary
		// value when the AIM is unknown. Crypto errors, unsupported features and communication
		// errors skip that target; other exceptions end the loop.
		for (PeigCoreActionRecord record : engine.getAllActionInputRecords()) {
			if (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
				if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)) {
					char[] spid = Arrays
							.clone(record.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID));
					PeigCoreIdRecord idRecord = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex());
					String aimUrl; // AIM URL to communicate to remote AIM
					if (idRecord == null) {
						aimUrl = record.getStringSecondaryActionParameter(
								PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID);
					} else {
						aimUrl = idRecord.getAimUrl();
					}
					List<PeigCoreActionRecord> sync = new ArrayList<>();
					// Nothing is sent when no map parameters were copied.
					PeigCoreActionRecord returnParam = readPeigMap(engine, spid);
					if (!returnParam.isClearEmpty()) {
						sync.add(readPeigMap(engine, spid));
						
						PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
								engine.getPeigCore().getR5Sender());
						try {
							peig.secondaryAimCommunication(engine, aimUrl, spid, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
						} catch (PeigSecondarySecurityException e) {
							if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
								continue; // do not throw exception.
							} else {
								throw e;
							}
						} catch (com.dralenia.exception.UnsupportedOperationException e) {
							if (e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature ")) {
								continue; // do not throw error for unsupported FEATURE
							} else {
								throw e;
							}
						} catch (Exception e) {
							if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
								continue; // Do not throw exception here
							} else {
								throw e;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Method based on communication to Home aim to analyze if central or local
	 * replica Home aim type.
	 * 
	 * @param engine
	 */
	void evalSyncPeigMaps(PeigCoreEngine engine) throws Exception {
		// Reads the POMP_R_STATUS of the home AIM's answer; the last record carrying one wins.
		// PEIG_RC_REP switches central replica mode on; no status switches it off.
		if (engine.getAllActionInputRecords() == null) {
			return;
		}
		if (engine.getAllActionInputRecords().isEmpty()) {
			return;
		}
		PeigReturnCode syncStatus = PeigReturnCode.PEIG_RC_UNKNOWN; // Status to uncover the replica type
		for (PeigCoreActionRecord record : engine.getAllActionInputRecords()) {
			if (record.isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
				if (record.isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
					syncStatus = record.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
				}
			}
		}
		if (syncStatus == PeigReturnCode.PEIG_RC_REP) {
			// REPlica is central replica
			isCentralReplica = true;
		}

	}


    /**
     * Copies the whitelisted map parameters of the first input record whose target id equals spid.
     * The first record with any target id also sets the object type and update action, even when
     * its spid does not match. Without a match, the record returned carries no copied parameters.
     */
    public PeigCoreActionRecord readPeigMap(PeigCoreEngine engine, char[] spid) throws Exception {
        PeigCoreActionRecord returnParam = new PeigCoreActionRecord();

        List<PeigCoreActionRecord> actionInputRecords = engine.getAllActionInputRecords();
        for (PeigCoreActionRecord record : actionInputRecords) {
            if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)) {
                returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP);

                if (Arrays.areEqual(record.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID), spid)) {

                    List<PeigCoreActionParameter> parameters = record.getParameters();
                    for (int i = 0; i < parameters.size(); i++) {
                        if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_PEIG_ID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_PID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_STATUS
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE_CODING
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_NEW_HOME_AIM_RECORD
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_OLD_HOME_AIM_RECORD
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE) {

                            PeigCoreActionParameter parameter = new PeigCoreActionParameter();
                            parameter.setParameterName(parameters.get(i).getParameterName());
                            parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
                            parameter.setByteParameterSecondaryValue(parameters.get(i).getByteParameterSecondaryValue());
                            parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
                            parameter.setCharParameterSecondaryValue(parameters.get(i).getCharParameterSecondaryValue());

                            returnParam.addParameter(parameter);
                        }
                    }
                    return returnParam;
                }
            }
        }
        return returnParam;
    }

	/**
	 * Builds the candidate AIMs for identityLink. Spids known locally are added without a URL,
	 * since their stored record supplies one. Unknown spids are added with the URL from the
	 * replica list entry of the same spid and dropped when none matches. An empty list is returned
	 * when the input names no remote AIM, null after a communication error.
	 */
	private synchronized List<PeigCoreAimIdRecord> getRemoteAimList(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
		List<PeigCoreAimIdRecord> remoteAims = new ArrayList<>();
		
		if(engine.getActionInputRecord() == null 
				|| engine.getActionInputRecord().isClearEmpty()
				|| !engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_REMOTE_AIM)) {

			return remoteAims;
		}

		isAimRequest = true;

		List<PeigCoreActionParameter> remoteAimsParam = engine.getActionInputRecord().getParameters(PeigObjectParameter.POMP_REMOTE_AIM);
		List<PeigCoreActionParameter> homeAimListParam = null;
		// When this record is the home AIM the replica list comes with the input; otherwise the
		// home AIM is asked for it.
		if(engine.getLocalFactorMain().isMyHomeAim(actIdRecord.getSpid()))
			homeAimListParam = engine.getActionInputRecord().getParameters(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM);
		else {
			try {
				homeAimListParam = readReplicaRemoteAimList(actIdRecord.getSpid(), engine, remoteAimsParam);
			} catch (Exception e) {
				if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
					engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
					return null;
				} else {
					// Other failures are wrapped in the unsupported-feature exception.
					throw new com.dralenia.exception.UnsupportedOperationException(e);
				}
			}
		}
		
		for (PeigCoreActionParameter item : remoteAimsParam) {
			
			PeigCoreAimIdRecord remoteAim = new PeigCoreAimIdRecord();
			remoteAim.setSpid(item.getCharParameterValue());
			
			if(engine.getPeigCore().getMemory().findRecord(remoteAim.getSpid(), engine.getIndex()) != null) {
				remoteAims.add(remoteAim);
			}
			else {
				if(homeAimListParam != null) {
					for (PeigCoreActionParameter rItem : homeAimListParam) {
						PeigCoreAimIdRecord replicaAim = new PeigCoreAimIdRecord();
						replicaAim.setSpid(rItem.getCharParameterValue());
						replicaAim.setAimUrl(new String(rItem.getCharParameterSecondaryValue()));
						if(Arrays.areEqual(remoteAim.getSpid(), replicaAim.getSpid())) {
							remoteAims.add(replicaAim);
						}
					}
				}
			}
		}
		return remoteAims;
	}

    /**
     * Asks this user's home AIM which replica AIMs exist for the requested spids. It returns every
     * POMP_REPLICA_REMOTE_AIM parameter of the answer, but only when the last status in the answer
     * is OK. A missing status, any other status, or the lack of a home AIM gives null.
     */
    private synchronized List<PeigCoreActionParameter> readReplicaRemoteAimList(char[] spid, PeigCoreEngine engine, List<PeigCoreActionParameter> remoteAimsParam) throws NetworkOperationException, PeigSecondarySecurityException {

        if(!engine.getLocalFactorMain().isHomeAim())
            return null;

        PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());

        // 1. vytvorim akci do sync. Neco v syle REPLICIRUJ
        PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
        returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_REMOTE_AIM_LIST);

        // Only the spids are sent, not the URLs.
        for (PeigCoreActionParameter item : remoteAimsParam) {
            returnParam.addActionParameter(PeigObjectParameter.POMP_REMOTE_AIM, item.getCharParameterValue());
        }

        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync.add(returnParam);


        for(char[] item : engine.getSxSpid())
            peig.getEngine().addSxSpid(item);

        // 2. s domovskou aimou si otevru komunikaci a poslu pozadavek
        peig.secondaryAimCommunication(peig.getEngine(), engine.getLocalFactorMain().getMyHomeAimR3Url(), engine.getLocalFactorMain().getMyHomeAimSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, false);

        // Adds the home AIM's spid to the chain before the answer is read.
        engine.addSxSpid(peig.getEngine().getSecSpid());

        // 3tire ziskam vysledky, vytahnu je a vratim je zpet
        List<PeigCoreActionParameter> outRecord = new ArrayList<>();
        PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
        List<PeigCoreActionRecord> actionInputRecords = peig.getEngine().getAllActionInputRecords();
        for (PeigCoreActionRecord record : actionInputRecords) {
            if(record.isActionParameter(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM)) {
                List<PeigCoreActionParameter> parameters = record.getParameters();
                for (int i = 0; i < parameters.size(); i++) {
                    if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_REPLICA_REMOTE_AIM) {
                        outRecord.add(parameters.get(i));
                    }
                }

            }

            if(record.isActionParameter(PeigObjectParameter.POMP_R_STATUS))
                result = record.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }

        if(result == PeigReturnCode.PEIG_RC_OK)
            return outRecord;
        else
            return null;
    }

    /**
     * Merges the redundant home AIMs of a sync record into the list and records the event.
     * Confirmation records are ignored. Spids are read by index until a null entry. A new event
     * whose timestamp is not above the current secret id throws, after the list was already
     * updated.
     */
    public synchronized void doRedundantHomeAimListUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord) throws Exception {

        if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_COMFIRMATION))
            return;

        char[] eventId = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
        long timeStamp = actionInputRecord.getAimTimeStamp();

        int count = 0;
        if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID)) {
            boolean next = true;
            do {
                // Each spid has its URL as the secondary value at the same index; for example,
                // entries at 0 and 1 with null at 2 add at most two AIMs.
                char[] aimSpid = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, count);
                if (aimSpid == null) {
                    next = false;
                    break;
                }
                String aimUrl = new String(actionInputRecord.getCharSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, count));

                PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                boolean isIncluded = false;
                for (PeigCoreAimIdRecord item : syncRedundatntHomeAimList) {
                    if (Arrays.areEqual(item.getSpid(), aimSpid)) {
                        isIncluded = true;
                    }
                }
                if (!isIncluded) {
                    newRec.setSpid(Arrays.clone(aimSpid));
                    newRec.setAimUrl(aimUrl);

                    syncRedundatntHomeAimList.add(newRec);
                }
                count++;
            } while (next);
        }

        PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_REDUNDANT_HOMEAIM_SYNC);

        boolean isOldUpdate = false;
        // The same event id with the same timestamp counts as a repeat and is not recorded again.
        if (event != null) {
            if (event.getTimeStamp() == timeStamp)
                isOldUpdate = true;
        }

        if (!isOldUpdate) {

            if (timeStamp <= engine.getLocalFactorMain().getCurrentPeigSharedSecretId())
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

            event = new PeigCoreEventRecord(eventId, timeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_REDUNDANT_HOMEAIM_SYNC, engine.getIndex());
            engine.getPeigCore().getMemory().addEvent(event);
        }

    }

    /**
     * Same merge as doRedundantHomeAimListUpdate, over every parameter of every input record,
     * without any event handling.
     */
    public void readRedundantHomeAimList(PeigCoreEngine engine) throws Exception {

        List<PeigCoreActionRecord> actionInputRecords = engine.getAllActionInputRecords();
        for (PeigCoreActionRecord rec : actionInputRecords) {
            if (rec.isActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID)) {
                for (PeigCoreActionParameter item : rec.getParameters()) {
                    if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID) {
                        char[] aimSpid = item.getCharParameterValue();
                        String aimUrl = new String(item.getCharParameterSecondaryValue());
                        PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                        boolean isIncluded = false;
                        for (PeigCoreAimIdRecord item2 : syncRedundatntHomeAimList) {
                            if (Arrays.areEqual(item2.getSpid(), aimSpid)) {
                                isIncluded = true;
                            }
                        }
                        if (!isIncluded) {
                            newRec.setSpid(Arrays.clone(aimSpid));
                            newRec.setAimUrl(aimUrl);

                            syncRedundatntHomeAimList.add(newRec);
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings redundant home AIMs not yet known here into this user's AIM set. It rebuilds the AIM
     * map, sends the sync records to each new AIM and relays the PEIG map updates they return.
     * Finally it marks exactly the listed AIMs as active home AIM replicas. An empty or missing
     * list ends at once.
     */
    public synchronized void doRedundantHomeAimFullRefresh(char[] mySpid, PeigCoreEngine engine) throws Exception {

        if (engine.getExtObject0().getSyncRedundatntHomeAimList() == null)
            return;

        if (engine.getExtObject0().getSyncRedundatntHomeAimList().isEmpty())
            return;

        List<PeigCoreAimIdRecord> newList = new ArrayList<>();
        List<PeigCoreAimIdRecord> aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());

        // A candidate is dropped when already known, already chosen, stored with a removed,
        // revoked, temporarily removed, init-error or to-be-removed status, or equal to mySpid.
        for (PeigCoreAimIdRecord record : engine.getExtObject0().getSyncRedundatntHomeAimList()) {
            boolean isNew = true;

            for (PeigCoreAimIdRecord item : aimIds) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            for (PeigCoreAimIdRecord item : newList) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            List<PeigCoreIdRecord> actIdRecords = engine.getPeigCore().getMemory().findAllSpids(engine.getIndex());
            for (PeigCoreIdRecord item : actIdRecords) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid())) {
                    if (item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TOBE_REMOVED) {

                        isNew = false;
                    }
                }
            }

            if (isNew) {
                if (!Arrays.areEqual(mySpid, record.getSpid())) {
                    PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                    newRec.setSpid(Arrays.clone(record.getSpid()));
                    newRec.setAimUrl(record.getAimUrl());
                    newList.add(newRec);
                }
            }
        }

        if (newList.isEmpty())
            return;

        // The map is built for the current record, or for the secondary record when no current
        // record is set.
        if (engine.getActIdRecord() == null)
            prepareSyncAimMap(engine.getActSecIdRecord(), engine, newList);
        else
            prepareSyncAimMap(engine.getActIdRecord(), engine, newList);

        List<PeigCoreActionRecord> sync = prepareRedundatHomeAimSynchronization(engine, mySpid);
        PeigCore peig = new PeigCore(engine.getPeigCore().getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());
        // The new core starts from this engine's spid chain, and the chain is updated back after
        // each send.
        peig.getEngine().updateSxSpid(engine);

        for (PeigCoreAimIdRecord targetAim : newList) {
            try {
                // Crypto errors, unsupported features and communication errors with one AIM are
                // passed over; the relay below still runs for it.
                peig.secondaryAimCommunication(engine, targetAim.getAimUrl(), targetAim.getSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, true);
            } catch (PeigSecondarySecurityException e) {
                if(!e.getMessage().equalsIgnoreCase("CRYPTO_ERR"))
                    throw e;
            } catch (com.dralenia.exception.UnsupportedOperationException e) {
                if(!e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature "))
                    throw e;
            } catch (Exception e) {
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                    //something went wrong
                } else {
                    throw e;
                }
            }

            engine.updateSxSpid(peig.getEngine());
            // komunikace s komukoliv z aim muze vratit novou aimu, ktera by mela ale byt take updatovana o z seznamu
            // vysledek v memory state z PEIG map synchronizace
            doRelayRedundantHomeAimRefresh(engine, peig);

        }

        List<PeigCoreAimIdRecord> syncHA = engine.getExtObject0().getSyncRedundatntHomeAimList();
        aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());
        // Known AIMs missing from the list lose the active replica flag; each listed AIM with a
        // record then gets it, with the current UTC time.
        for (PeigCoreAimIdRecord record : aimIds) {

            boolean isIncluded = false;
            for (PeigCoreAimIdRecord item : syncHA) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid())) {
                    isIncluded = true;
                }
            }
            if (!isIncluded) {
                PeigCoreIdRecord actIdRecord = engine.localFactorMain.findRecord(record.getSpid());
                actIdRecord.setActiveHomeAimReplicaSyncFlag(false);
            }

        }

        for (PeigCoreAimIdRecord record : syncHA) {
            PeigCoreIdRecord actIdRecord = engine.localFactorMain.findRecord(record.getSpid());
            if (actIdRecord != null) {
                actIdRecord.setActiveHomeAimReplicaSyncFlag(true);
                actIdRecord.setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
            }
        }
    }

    /**
     * Sends the sync records to redundant home AIMs listed by the given core's object but unknown
     * to that core. Candidates are chosen as in doRedundantHomeAimFullRefresh. Unlike that method,
     * it neither rebuilds the AIM map, relays updates nor changes replica flags.
     */
    public synchronized void doRedundantHomeAimSimpleRefresh(char[] mySpid, PeigCore peig) throws Exception{

        List<PeigCoreAimIdRecord> newList = new ArrayList<>();
        List<PeigCoreAimIdRecord> aimIds = peig.getMemory().findSpids(peig.getEngine().getIndex());

        for(PeigCoreAimIdRecord record : peig.getEngine().getExtObject0().getSyncRedundatntHomeAimList()){

            boolean isNew = true;

            for(PeigCoreAimIdRecord item : aimIds){
                if(Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            for(PeigCoreAimIdRecord item : newList){
                if(Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            List<PeigCoreIdRecord> actIdRecords = peig.getMemory().findAllSpids(peig.getEngine().getIndex());
            for (PeigCoreIdRecord item : actIdRecords) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid())) {
                    if (item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TOBE_REMOVED) {

                        isNew = false;
                    }
                }
            }

            if(isNew) {
                if(!Arrays.areEqual(mySpid, record.getSpid())) {
                    PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                    newRec.setSpid(Arrays.clone(record.getSpid()));
                    newRec.setAimUrl(record.getAimUrl());
                    newList.add(newRec);
                }
            }
        }

        if(newList.isEmpty())
            return;

        List<PeigCoreActionRecord> sync = prepareRedundatHomeAimSynchronization(peig.getEngine(), mySpid);

        for(PeigCoreAimIdRecord targetAim : newList){
            try {
                peig.secondaryAimCommunication(peig.getEngine(), targetAim.getAimUrl(), targetAim.getSpid(), sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, false);
            } catch (Exception e) {
                // A communication error with one AIM is passed over so the rest are still reached.
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                    //something went wrong
                } else {
                    throw e;
                }
            }
        }

    }

    /**
     * Collects the records a redundant home AIM needs: new refresh sync records when the refresh
     * is initialized, the stored AIM list and factor sync records. With none it returns null.
     * Otherwise a closing record for POM_SYNCHRONIZE_REDUNDANT_HOME_AIM with the new-CYID
     * parameter is added last.
     */
    private List<PeigCoreActionRecord> prepareRedundatHomeAimSynchronization(PeigCoreEngine engine, char[] mySpid) throws Exception {
        List<PeigCoreActionRecord> sync = new ArrayList<>();

        //naplneni syncu
        if (engine.localFactorMain.getUtils().isRfInit() && !engine.localFactorMain.getUtils().getNewRfSync().isEmpty()) {
            for (PeigCoreActionRecord item : engine.localFactorMain.getUtils().getNewRfSync())
                sync.add(item);
        }

        if (engine.localFactorMain.getUtils().getAimList() != null) {
            sync.add(engine.localFactorMain.getUtils().getAimList());
        }

        if (!engine.localFactorMain.getSynchro().getLfSync().isEmpty()) {
            for (PeigCoreActionRecord item : engine.localFactorMain.getSynchro().getLfSync())
                sync.add(item);
        }

        if (sync.isEmpty())
            return null;


        PeigCoreActionRecord record = new PeigCoreActionRecord();
        record.setObjectMethod(PeigObjectMethod.POM_SYNCHRONIZE_REDUNDANT_HOME_AIM);
        record.addActionParameter(PeigObjectParameter.POMP_SYNC_NEW_CYID_TO_REDUNDANT_HOME_AIM);
        sync.add(record);
        return sync;
    }

    /**
     * Forwards each PEIG map update that a redundant home AIM returned to the AIM it targets,
     * through the same core. If that AIM answers with yet another map update, the method throws
     * instead of relaying again, which keeps the relay to a single hop.
     */
    private synchronized void doRelayRedundantHomeAimRefresh(PeigCoreEngine engine, PeigCore peig) throws Exception {

        // Takes a copy first, since each send below replaces the input records the core holds.
        List<PeigCoreActionRecord> syncResult = new ArrayList<>();
        for(PeigCoreActionRecord item : peig.getEngine().getAllActionInputRecords()) {
            syncResult.add(item);
        }

        for (PeigCoreActionRecord item : syncResult) {
            if (item.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {

                char[] targetSpid = item.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID);
                String targetUrl = item.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID);

                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync.add(item);
                try {
                    peig.secondaryAimCommunication(engine, targetUrl, targetSpid, sync, PeigCoreConstants.DIRECT_INIT_MODE_ENABLED, true, false, false);
                } catch (Exception e) {
                    if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                        //something went wrong
                    } else {
                        throw e;
                    }
                }
                // Keeps this engine's spid chain in step after each send.
                engine.updateSxSpid(peig.getEngine());

                // komunikace s komukoliv z aim muze vratit novou aimu, ktera by mela ale byt take updatovana o zahozene aimy
                // vysledek v memory state z PEIG map synchronizace
                // nebezpecim cyklicke synchronizace
                List<PeigCoreActionRecord> actionInputRecords = peig.getEngine().getAllActionInputRecords();
                for (PeigCoreActionRecord result : actionInputRecords) {
                    if (result.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
            }
        }
    }

    /**
     * Allows every home AIM change; the URL is not read.
     */
    boolean isHomeAimChangeEnabled(char[] homeAimUrl) {
        return true;
    }


    /**
     * The link shares this object's state from construction on.
     */
    public PeigCoreExObject0LocalLink getLocalLink() {
        return localLink;
    }

    /**
     * Returns the live list, so callers add to the same list this object reads.
     */
    public List<PeigCoreAimIdRecord> getSyncRedundatntHomeAimList() {
        return syncRedundatntHomeAimList;
    }

    public boolean isIlinkInitLF() {
        return isIlinkInitLF;
    }

    /**
     * Set by identityLink when it starts factor initialization; verifyIdentityLinkLocalFactor does
     * nothing while it is set.
     */
    public void setIlinkInitLF(boolean isIlinkInitLF) {
        this.isIlinkInitLF = isIlinkInitLF;
    }

    /**
     * Meaningful after secondaryLink ran on this object; otherwise holds the value of an earlier
     * action.
     */
    public PeigReturnCode getSecondaryLfStatus() {
        return secondaryLfStatus;
    }

    /**
     * Lets callers force central replica mode without an answer from the home AIM.
     */
    public void setCentralReplica(boolean isCentralReplica) {
        this.isCentralReplica = isCentralReplica;
    }

    /**
     * Removes the id record of spid in the engine's current profile from the display and from
     * memory. An spid without a record throws.
     */
    public void deletePeigIdRecord(PeigCoreEngine engine, char[] spid) throws Exception {
        // Looks the spid up in the engine's current profile only.
        PeigCoreIdRecord record = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex());
        if (record == null) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The display entry is removed before the record itself.
        engine.getPeigCore().getIO().deleteDisplaySP(record.getSpid(), engine.getIndex());
        record.deleteIdRecord(engine.getLocalFactorMain());
    }
}
