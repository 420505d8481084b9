package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.ExtObjectType;
import com.dralenia.iface.Ii1RType;
import com.dralenia.iface.Ii2RType;
import com.dralenia.peig_core.enums.AOType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.HomeAimMode;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * main PEIG engine class
 */
public class PeigCoreEngine {

    static final byte[] HWCHECK_INIT = "hahah".getBytes();
    static final byte[] OFFLINE_INIT = "offLine".getBytes();

    private PeigCoreSecurityProfile inputSecProf;                               //  SPar from inputs is saved here
    private PeigCoreSecurityProfile nextSecProf;                                //  SPar computed within last auth. request which will be active in next auth. request
    private PeigCoreSecurityProfile outputSecProf;                              //  SPar which this PEIG object can support
    private PeigCoreIdRecord idBuffer = new PeigCoreIdRecord();                 //  Id record which is updated and processed in each request
    private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();              //  version of last ID record read from memory
    private PeigCoreIdRecord actSecIdRecord = new PeigCoreIdRecord();
    private char[] spid;                                                        //  actual/correct spid
    private char[] secSpid;                                                     //  in redundant HA - my spid which I use at secondary PEIG Core
    private PeigReturnCode statusPeig;                                          //  Status of PEIG engine
    private char[] exoName;                                                     //  Name of the Peig object which is used now
    private final ADUCIDrequest r3RefuseRequest = new ADUCIDrequest();          //  refused request cached for report to upper layer
    /**
     * Integer.MIN_VALUE means no user profile resolved yet. ii1 asks the IO layer for the profile
     * only while the value is still this.
     */
    private int index = Integer.MIN_VALUE;                                      //  index of the actual user profile
    private boolean peigCommunication = false;                                  //  if this is direct peig communication

                                                                                //  Auxiliary objects

    private final PeigCore peigCore;                                             //  the calling PEIG object
    private PeigCore secondaryPeigCore;                                          //  secondary PEIG object for redundance HA
    private PeigCore primaryPeigCore = null;                               //  primary PEIG object for redundant HA

    private final PeigCoreAuthMethod4 authMethod4;                              //  authentication class
    private final PeigCoreExObject0 extObject0;                                 //  external object 0 class predefined
    private final PeigCoreExObject1 extObject1;                                 //  external object 1 class predefined
    private final PeigCoreExObject2Example extObjectExample;                    //  external object 2 class predefined - not implemented\example only
    private final PeigCoreExObject3 extObject3;                                 //  external object 3 class predefined - redundancy

    //   Timer System\Flow Control

    private byte[] rKey2;                                                       //  help variable for timer security opertions
    private int exObjectIndex = -1;                                             //  index of external object initialization test
    private boolean asked = false;                                              //  if this PEIG is serving SP request right now
    private int oldStatus;                                                      //  status of PEIG engine before last AON
    private PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;            //  Peig object method currently processed
    private EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;                   //  Peig object type currently processed

                                                                                //  Contextual Error handling

    private final ExtObjectType exObject = new ExtObjectType();                 //  help object
    private boolean isNewExtObject = false;                                     //  if object is new and can't report in any or aok operation
    private boolean aokPosponedExtObject = false;
    private List<EOPTypeName> aokPosponedExtObjectType = new ArrayList<>();
    private List<PeigObjectMethod> aokPosponedExtObjectMethod = new ArrayList<>();

    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;                     //      authentication method of the current request
    private PeigCoreWaitControlRecord waitingControl;
    /**
     * Cleared only in ii1 after the duplicity check and the replica check both pass. Without a
     * duplicity check it stays true, so each ii1 re-reads the spid and repeats the display and
     * version steps.
     */
    private boolean firstAttempt = true;                                        //      first request flag - used for multiplexing avoidance

    private final List<PeigCoreAuthVector> referenceAuthVector = new ArrayList<PeigCoreAuthVector>();   //      to save reference auth vector within the authentication process
    private List<PeigCoreAuthVectorResult> authVectorResult = new ArrayList<PeigCoreAuthVectorResult>(); //      result auth vectors from factors processing
    private List<PeigCoreAuthVector> inputAuthVector = new ArrayList<PeigCoreAuthVector>();      //      input auth. vector from factors processing
    private byte[] primarySessionKey = null;                                    //      Primary Session Key - EK path protocol result
    private List<PeigCoreActionRecord> actionOutputRecord = new ArrayList<PeigCoreActionRecord>(); // record of auth engine result
    private List<PeigCoreActionRecord> actionInputRecord = new ArrayList<PeigCoreActionRecord>();   // processed in ii2/aok record of input request
    private List<PeigCoreActionRecord> secActionInputRecord = new ArrayList<PeigCoreActionRecord>(); // secondary input request for redundant HA

    //  processing parameters

    private List<PeigCoreExObjectEncryptedMethodParameter> actionInputEncryptedParameters = new ArrayList<PeigCoreExObjectEncryptedMethodParameter>();
    private List<PeigCoreExObjectEncryptedMethodParameter> actionOutputEncryptedParameters = new ArrayList<PeigCoreExObjectEncryptedMethodParameter>();

    //   Local Factor parameters

    PeigLocalFactorMain localFactorMain;                                       //      local factor main object
    private List<char[]> sxSpid = new ArrayList<char[]>();                      //      list of spid - RF communication

    //  Facts used for lfControl

    private boolean isMyRevocation = false;                                     //      flag used for computing more revocation request in fast succession
    private PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;  //      reference local factor status if computed
    private int aimSwVersion = 0;
    private byte[] newEncryptedHwCheckReference = null;

    private byte[] valueK = null;
    private byte[] valuePK = null;

    private boolean isEnforcedDelete = false;                                   //  Flag for enforced delete from the memory
    private boolean isClearingUpdate = false;                                   //  Flag for enforced switch to clearing of RFactor - initialization mode
    private boolean isSecondaryUpdate = true;                                   //  If sync with the secondary AIM after the import
    private boolean isPrimaryErrorTransfer = true;                              //  if error override to secondary PEIG in communication problem
    private boolean replicaIdentityLinkInit = false;                            //  if replica identity link replicated
    private boolean revokedRf = false;                                          //  if this ID is released from RF - for redundant update

    // replica PEIG framework flags
    private boolean isReplicaDelete = false;                                    //  Help flag for peig object code delete
    private boolean isReplicaRfSync = false;                                    //  Help flag for replica RF

    //  aim migration flags

    boolean resetMultiUse = true;                                               //  decide if auth should be restarted in the AIM migration process
    private char[] homeAimSpid = null;                                          //  if original homeAim is found at the recovery phase
    private String homeAimUrl = null;
    private boolean isRedundatHA = false;                                       //  primary is redundant in my HA - Important for readPeigMaps

    private List<PeigCoreAimIdRecord> allAims = new ArrayList<PeigCoreAimIdRecord>();           //  list of AIMs to be expored by the synchronization process



    /**
     *          PEIG ENGINE
     */

    /*
     *              Main constructor
     */

    PeigCoreEngine(PeigCore peig, int index) {
        this.nextSecProf = new PeigCoreSecurityProfile();
        this.idBuffer = new PeigCoreIdRecord();
        // Overrides the field initializer, so actIdRecord starts as null until ii2 or ii3 sets it.
        this.setActIdRecord(null);
        this.authMethod4 = new PeigCoreAuthMethod4(this);
        this.extObject0 = new PeigCoreExObject0();
        this.extObject1 = new PeigCoreExObject1();
        this.extObjectExample = new PeigCoreExObject2Example();
        this.extObject3 = new PeigCoreExObject3();
        peigCore = peig;
        this.index = index;
        asked = false;
        oldStatus = 0;
        peigCommunication = false;
        // peigCore and index must be assigned above this line, since the LF user lookup and the
        // local factor object both use them.
        int lfIndex = this.peigCore.getMemory().findLFUser(this.index);
        this.localFactorMain = new PeigLocalFactorMain(peig, lfIndex, this.index, peig.getPeigCoreEnv());
    }

    /*
     *          ii1 method
     */

    synchronized ADUCIDrequest ii1(ADUCIDresponse r3Response, boolean isDuplicityCheck, boolean isRevocationCheck) throws Exception {
        // Reset first so that every later status check in this call reflects only this request.
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request;
        Ii1RType ii1r;
        r3Request = new ADUCIDrequest();
        ii1r = new Ii1RType();
        
        getLocalFactorMain().resetPeigSharedSecret();                           //  LF shared secret is reseted from last computation
        // A fresh list ensures ii3 sees only the action records of the current request.
        actionInputRecord = new ArrayList<PeigCoreActionRecord>();

    /**
     * store spid which is used from now on
     * input data validation
     */

        if (firstAttempt) {
            // The spid is stored before anything else because the profile lookup, the display and
            // the duplicity checks all use it.
            setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi1().getSpId()));
            if (!peigCommunication && !getPeigCore().isSecondaryAimCommunication() && (index == Integer.MIN_VALUE)) {
                index = getPeigCore().getIO().getCurrentUserProfile(spid);
            }
            if (!getPeigCore().isSecondaryAimCommunication()) {
                getPeigCore().getIO().newDisplaySP(PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(r3Response.getIi1().getDisplayIconSp()), PeigCoreR5Convertor_ref.doPeigSpDisplayName(r3Response.getIi1().getDisplayNameSp()),
                        getSpid(), PeigCoreR5Convertor_ref.doPeigUriName(r3Response.getIi1().getHomeUrl()), index);
                getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
            }

            if (isRefused(AOType.AO_INIT)) {
                return getRefuseRequest();
            }

            /*      PEIG Interface Version validity check         */

            if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {
                setStatusPeig(PeigReturnCode.PEIG_RC_UV);
                ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                r3Request.setIi1R(ii1r);
                return r3Request;
            }
        /*      DUPLICITY CHECK     */
            if (isDuplicityCheck) {
                if (!peigCore.getMemory().isSpidUnique(spid, index)) {
            /*      spid is not unique, user wants to make duplicity use request to send spid of existing user   */
                    PeigCoreIdRecord idRecord = peigCore.getMemory().findRecord(spid, index);

                    // With a revocation check the reply is always returned: PIR for a revoked
                    // record, otherwise DI, and both carry the existing uid.
                    if (isRevocationCheck) {
                        if (idRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED) {
                            setStatusPeig(PeigReturnCode.PEIG_RC_PIR);
                        } else {
                            setStatusPeig(PeigReturnCode.PEIG_RC_DI);
                        }
                        ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                        ii1r.setUidPeig(PeigCoreR5Convertor_ref.doR5Uid(idRecord.getUid()));
                        r3Request.setIi1R(ii1r);
                        return r3Request;
                    } else {
                        if ((idRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REVOKED) && (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REMOVED)
                                && (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) && (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
                            setStatusPeig(PeigReturnCode.PEIG_RC_DI);
                            ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                            ii1r.setUidPeig(PeigCoreR5Convertor_ref.doR5Uid(idRecord.getUid()));
                            r3Request.setIi1R(ii1r);
                            return r3Request;
                        }
                    }
                }

        /*      REPLICA CHECK IN CASE OF REDUNDANT AIM      */
                if (this.isReplicaDuplicity()) {
                    setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
                    ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    r3Request.setIi1R(ii1r);
                    return r3Request;
                } else {
                    firstAttempt = false;
                }
            }

        } else {
            // Every later attempt must carry the spid fixed by the first one; a different spid
            // aborts the request.
            if (!Arrays.areEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi1().getSpId()))) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }

        // Unlike the interface version, the SPar version is checked on every attempt.
        if (!PeigCoreMath.isSParVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getIi1().getSPar().getVersion()))) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIi1R(ii1r);
            return r3Request;
        }

        setInpSecProf(PeigCoreR5Convertor_ref.doPeigSecurityProfile(r3Response.getIi1().getSPar(), getPeigCore().getOutVersion()));     //  store input SPar
        methodIndex = PeigCoreMath.getAuthMethod(getInpSecProf());

        // No method could be derived from the input SPar, so the reply carries only status
        // PEIG_RC_UPR.
        if (methodIndex == APTypeName.AP_UNKNOWN) {
            this.setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
            ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(this.statusPeig));
            r3Request.setIi1R(ii1r);
            return r3Request;
        }

        // Output parameters come from the local security profile restricted to the chosen method.
        // Combined with the input SPar, they give nextSecProf, which is used by ii2 and ii3.
        setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), methodIndex));
        nextSecProf = PeigCoreMath.getFinalSecurityParameters(methodIndex, this.getInpSecProf(), this.getOutputSecProf());

        // A full memory aborts the request before idBuffer is replaced, so the previous buffer
        // stays intact.
        if (!peigCore.getMemory().isFreeSpace()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // A fresh buffer is started, and only the external object records of an existing record
        // for this spid and profile are copied into it. The copy's return value must be kept.
        idBuffer = idBuffer.newIdRecord();
        PeigCoreIdRecord idRecord = peigCore.getMemory().findRecord(spid, index);
        if (idRecord != null) {
            idBuffer = idRecord.copyExtObjectRecords(idBuffer);
        }
        // Methods 4, 5 and 6 share one handler; every other method aborts the request.
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                r3Request = getAuthMethod4().ii1(getOutputSecProf(), nextSecProf, r3Response);
                // A handler result without an ii1 reply counts as failure.
                if (r3Request.getIi1R() == null) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        return r3Request;
    }

    /*
     *  ii2 method
     */

    synchronized ADUCIDrequest ii2(ADUCIDresponse r3Response, boolean isHomeAimSync) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);

        ADUCIDrequest r3Request;
        Ii2RType ii2r;

        // ii2 must follow an ii1 for the same spid, otherwise the request is aborted.
        if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi2().getSpId()))) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        //  method dependent code

        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
            {
                // The incoming ii2 is checked before any home AIM map is fetched or written.
                getAuthMethod4().ii2check(nextSecProf, idBuffer, r3Response, "II");

        /*      Home AIM is processed during an addAccount operation   */
                if (getPeigCore().getOutVersion() >= 6) {
                    if (localFactorMain.isHomeAim()) {
                        List<PeigCoreActionRecord> peigMaps = new ArrayList<PeigCoreActionRecord>();
                        // Home peig maps are fetched only for a normal, non direct communication
                        // without a replica identity link init.
                        if (!peigCommunication && !replicaIdentityLinkInit) {
                            try {
                                peigMaps = extObject0.getHomePeigMap(spid, this.peigCore.getAimUrl(), idBuffer, this, isHomeAimSync);
                                // getHomePeigMap receives this engine and may change statusPeig.
                                // Any non-OK value ends ii2 with a reply that carries only that
                                // status and no auth data.
                                if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                                    ii2r = new Ii2RType();
                                    ii2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                    r3Request = new ADUCIDrequest();
                                    r3Request.setIi2R(ii2r);
                                    return r3Request;
                                }
                            } catch (Exception e) {
                                // The exception is recognised only by its exact message text,
                                // trailing space included, so changing that text elsewhere stops
                                // the mapping to PEIG_RC_RSF. Any other exception is rethrown
                                // unchanged.
                                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                                    statusPeig = PeigReturnCode.PEIG_RC_RSF;
                                    ii2r = new Ii2RType();
                                    ii2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                    r3Request = new ADUCIDrequest();
                                    r3Request.setIi2R(ii2r);
                                    return r3Request;
                                }
                                throw e;
                            }
                        } else {
                            // In direct peig communication no maps are added, and the primary core
                            // takes the secondary role for the calls below.
                            if (peigCommunication) {
                                peigMaps = null;
                                setSecondaryPeigCore(primaryPeigCore);

                            }
                            if (replicaIdentityLinkInit) {
                            }
                        }
                        // Covers both the null set by direct communication and an empty result.
                        if ((peigMaps != null) && !peigMaps.isEmpty()) {
                            for (PeigCoreActionRecord peigMap : peigMaps) {
                                actionOutputRecord.add(peigMap);
                            }
                        }
                    } // localFactorMain.isHomeAim()
                    if (isHomeAimSync) {
                        extObject0.writeAimMap(idBuffer, this);
                        localFactorMain.getUtils().setIdBuffer(idBuffer);
                        // The result is kept in isRedundatHA, which ii3 reads to decide whether
                        // peig maps are synchronised.
                        this.isRedundatHA = localFactorMain.getSynchro().doSynchronizeMyHomeAimList(idBuffer, this);
                    }
                    // This call must stay after the peigCommunication branch, because that branch
                    // may have just replaced secondaryPeigCore with primaryPeigCore.
                    extObject0.asyncInitMgmtObject(idBuffer, this, secondaryPeigCore);
                    prepareLocalCheckResult();
                    preparePushNotificationToken();
                    prepareRfInit();
                    addPeigSwVersionName();
                } // outVersion >= 6

        //      method dependent code
                switch (methodIndex) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:
                    {
                        r3Request = getAuthMethod4().ii2(nextSecProf, idBuffer, r3Response, "II");
                        // After ii2 the working buffer becomes the current ID record.
                        setActIdRecord(idBuffer);
                        break;
                    }
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }  // second method dependent switch
                break;
            }

            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        return r3Request;
    }

    /*
     *  ii3 method
     */

    synchronized ADUCIDrequest ii3(ADUCIDresponse r3Response, boolean isHomeAimSync) throws Exception {
        // Stays null unless an ii3r reply is needed, and null is what the caller receives in that
        // case.
        ADUCIDrequest r3Request = null;

        if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi3().getSpId()))) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // The method chosen in ii1 must match the one stored in the buffer's security profile.
        if (this.methodIndex != this.idBuffer.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
            {
                // aok runs on the same buffer right after ii3, and both must complete before the
                // version and HW reference steps.
                getAuthMethod4().ii3(nextSecProf, idBuffer, peigCore, r3Response);
                getAuthMethod4().aok(idBuffer, peigCore, r3Response);

                readAimSwVersionName();
                doInitHwReferenceUpgrade(idBuffer);
                // Replica factor creation and home AIM mode handling need output version 10 or
                // higher.
                if (getPeigCore().getOutVersion() >= 10) {
                    localFactorMain.getUtils().setIdBuffer(idBuffer);
                    extObject0.prepareSyncAimMap(idBuffer, this, null);
                    extObject3.setPrimarySpid(idBuffer.getSpid());
                    localFactorMain.getControl().createReplicaFactor(idBuffer, this, false);
                    // In active mode the home AIM is enforced only when this AIM is not the home
                    // AIM itself. Passive mode always clears enforcement, and any other mode
                    // leaves the flag as it is.
                    if (idBuffer.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_ACTIVE) {
                        this.setNewHomeAimGuiUrl(idBuffer.getSecurityProfile().getHomeAimGuiUrl());
                        if (!localFactorMain.isHomeAim()) {
                            peigCore.setEnforcedHomeAim(true);
                            idBuffer.setEnforcedHomeAimInitFlag(true);
                        } else {
                            //  if my AIM is home AIM - go normal way
                            peigCore.setEnforcedHomeAim(false);
                        }
                    }
                    if (idBuffer.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_PASSIVE) {
                        this.setNewHomeAimGuiUrl(idBuffer.getSecurityProfile().getHomeAimGuiUrl());
                        peigCore.setEnforcedHomeAim(false);
                    }
                }            
                extObject0.asyncInitMgmtObject(idBuffer, this, secondaryPeigCore);
                if (getPeigCore().getOutVersion() >= 6) {
                    extObject0.setHomeAim(idBuffer, this);
                    // Maps are synced only when ii2 marked the primary as redundant or this spid
                    // is my home AIM, and the caller asked for home AIM sync.
                    if ((isRedundatHA || localFactorMain.isMyHomeAim(spid)) && isHomeAimSync) {
                        extObject0.syncPeigMaps(this);
                    }
                    extObject0.setLfSupport(idBuffer, this);

        //      method dependent code
                    switch (methodIndex) {
                        case AP_4_UKP:
                        case AP_5_UKP2:
                        case AP_6_UKP3:
                        {
                            // The new HW check reference is created before all objects are updated
                            // from the buffer.
                            getAuthMethod4().newHwCheckReference(idBuffer);
                            this.doUpdateAllObjects(idBuffer, null, true, true, false);
                            break;
                        }

                        default:
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    } // switch AP method index
                } // outVersion >= 6
                    // Runs for every output version, outside the version 6 block.
                    confirmSwUpgrade(idBuffer);
                    // A non-OK SP status discards the temporary record, so nothing is persisted.
                    if (PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIi3().getStatusSp()) == PeigReturnCode.PEIG_RC_OK) {
                        PeigCoreIdRecord oldIdRecord = peigCore.getMemory().findRecord(idBuffer.getSpid(), index);
                        if (oldIdRecord != null) {
                            // An existing record for this spid may be replaced only when it is
                            // revoked, removed, temporarily removed, in init error or empty CYID,
                            // or when revokedRf is set. Any live record makes the whole ii3 fail
                            // before anything is stored.
                            if (!((oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED)
                                    || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED) || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)
                                    || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID)
                                    || isRevokedRf())) {
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                            }
                            // When the ID was released from RF, only the old record is deleted
                            // before the new one is added.
                            if (isRevokedRf()) {     //  delete old Id Record only
                                oldIdRecord.deleteIdRecordOnly(localFactorMain);
                            }
                        }

                        // The record is persisted only for status OK or NBR, but actIdRecord is
                        // switched to the buffer in either case.
                        if ((this.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) || (this.getStatusPeig() == PeigReturnCode.PEIG_RC_NBR)) {
                            peigCore.getMemory().addRecord(idBuffer);
                        }
                        setActIdRecord(idBuffer);
                    } else {
                        idBuffer.deleteTmpIdRecord(localFactorMain);
                    }
                    
                    // From here on the spid comes from the stored buffer.
                    setSpid(idBuffer.getSpid());
                    
                    boolean isIi3r = false;
                    // Implicit inits run only when the request carried input action records.
                    if (!actionInputRecord.isEmpty()) {
                        if (this.getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                            if (extObject0.replicaIdentityLink(idBuffer, this, true)) {
                                isIi3r = true;
                            }
                        }
                        // Both implicit inits run even when an earlier one already set isIi3r,
                        // because the flag is set in separate if statements rather than a
                        // short-circuit expression. Merging them with || would skip the later
                        // inits.
                        if (extObject1.implicitInit(idBuffer, this)) {
                            isIi3r = true;
                        }
                        if (extObject3.implicitInit(idBuffer, this)) {
                            isIi3r = true;
                        }
                    } //  if (!actionInputRecord.isEmpty()) {
                    // A non-OK status always forces an ii3r reply, so the status reaches the SP.
                    if (getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
                        isIi3r = true;
                    }
                    if (isIi3r) {
                        switch (methodIndex) {
                            case AP_4_UKP:
                            case AP_5_UKP2:
                            case AP_6_UKP3:
                            {
                                r3Request = getAuthMethod4().ii3r(idBuffer, r3Response, "II");
                                break;
                            }
                            default:
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }     // switch method

                    }        // if isIi3r

                break;
            }
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        return r3Request;
    }

}
