/*
 * Runs one profile's side of a multi-message identity protocol. It covers init (ii1 to ii3), use
 * (iu1, iu2), change (ic1 to ic3), reinit (ri1 to ri3, rc1), delete (ie1, ie2), extended use with
 * object actions (xu1, xu2, xuw, xuwr), the secondary exchange (sx1r to sxwr) and aok. Each step
 * checks versions and that the SPID matches the stored one, resolves an ID record from the PEIG
 * memory and hands the crypto work to PeigCoreAuthMethod4 for the three supported method indexes.
 * Shared fields carry state from step to step: spid, index, methodIndex, nextSecProf, idBuffer,
 * actIdRecord, actSecIdRecord, the action records, the auth vectors and statusPeig. The first
 * message of a flow fixes spid and the negotiated profile. Later messages throw
 * UnsupportedOperationException when the SPID or method index no longer matches.
 */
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
import com.dralenia.iface.Ic1RType;
import com.dralenia.iface.Ic2RType;
import com.dralenia.iface.Iu1RType;
import com.dralenia.iface.Iu2RType;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.iface.Ii1Type;
import com.dralenia.iface.Ii2Type;
import com.dralenia.iface.Ii3Type;
import com.dralenia.iface.Rc1RType;
import com.dralenia.iface.Ri1RType;
import com.dralenia.iface.Ri2RType;
import com.dralenia.iface.Ie1RType;
import com.dralenia.iface.Ie2RType;
import com.dralenia.iface.Xu1RType;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.iface.Xu2RType;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.iface.Sx2Type;
import com.dralenia.iface.Sx3Type;
import com.dralenia.iface.XuwType;
import com.dralenia.peig_core.enums.WaitMessage;
import com.dralenia.common.util.StringUtils;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.ReplicaType;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;

/**
 * main PEIG engine class
 */
public class PeigCoreEngine {

    // additional input for the local encryption of HW check references
    static final byte[] HWCHECK_INIT = "hahah".getBytes();
    /**
     * Built from a literal in the same way as HWCHECK_INIT, with the platform default charset, so
     * its bytes follow the JVM's default encoding.
     */
    static final byte[] OFFLINE_INIT = "offLine".getBytes();

    /**
     * Set by ii1, ic1, ri1 and rc1 from the incoming SPar or SParn, converted for the current
     * output version. PeigCoreMath.getAuthMethod derives the requested method index from it.
     */
    private PeigCoreSecurityProfile inputSecProf;                               //  SPar from inputs is saved here
    /**
     * Derived by PeigCoreMath.getFinalSecurityParameters from the input profile and the local
     * output profile. It is then passed unchanged to the auth method's second and third steps
     * (ii2, ii3, ic2, ri) of the same flow.
     */
    private PeigCoreSecurityProfile nextSecProf;                                //  SPar computed within last auth. request which will be active in next auth. request
    /**
     * Built by PeigCoreMath.getSecurityParametersLocalControl from the local factor's security
     * profile for the chosen method index. It is sent back in the first reply of init, change and
     * reinit flows.
     */
    private PeigCoreSecurityProfile outputSecProf;                              //  SPar which this PEIG object can support
    /* ID records */
    private PeigCoreIdRecord idBuffer = new PeigCoreIdRecord();                 //  Id record which is updated and processed in each request
    // --------------------------------------------------------------------------------------//
    // PRIVATE FIELDS
    // pracovní data
    private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();              //  version of last ID record read from memory
    /**
     * Replaced in sx1r. sx2r, sx3r, sxw and sxwr all act on the record chosen there.
     */
    // stores the actual secient packet to check and it is going to be updated
    private PeigCoreIdRecord actSecIdRecord = new PeigCoreIdRecord();
    // buffers the used Service Provider ID
    private char[] spid;                                                        //  actual/correct spid
    /**
	 * expected secondary spid, helper for initiation of secondary peig and for
	 * identity reference change in case factor is moved from/to secondary peig
	 */
    private char[] secSpid;                                                     //  in redundant HA - my spid which I use at secondary PEIG Core
    // this value indicates the actual status of PEIG Core
    private PeigReturnCode statusPeig;                                          //  Status of PEIG engine
    /**
     * Taken from the Xu1 extObjectName in xu1. In xu2, every input action record that carries an
     * object name must match it, otherwise an exception is thrown. It is also the name used to
     * locate the external-object record.
     */
    private char[] exoName;                                                     //  Name of the Peig object which is used now
    // buffers at refusing reply time DRALENIA request
    private final ADUCIDrequest r3RefuseRequest = new ADUCIDrequest();          //  refused request cached for report to upper layer
    /**
     * Integer.MIN_VALUE means no user profile resolved yet. ii1 asks the IO layer for the profile
     * only while the value is still this.
     */
    // Integer.MIN_VALUE means no profile index has been chosen yet
    /**
     * Starts at Integer.MIN_VALUE and is passed as is to every findRecord call in xu2.
     */
    // stores the PEIG Core class index
    private int index = Integer.MIN_VALUE;                                      //  index of the actual user profile
    /* peig communication */
    /**
	 * if true, then there would be primary/secondary PEIG communication -
	 * providing additional info to gui
	 */
    private boolean peigCommunication = false;                                  //  if this is direct peig communication

                                                                                //  Auxiliary objects

    // pracovní objekty
    // used by check functions before refusing reply
    private final PeigCore peigCore;                                             //  the calling PEIG object
    /**
     * In PEIG-to-PEIG exchanges, ii2 and ri2 replace this with primaryPeigCore. ii2, ii3 and ri3
     * pass it to asyncInitMgmtObject.
     */
    private PeigCore secondaryPeigCore;                                          //  secondary PEIG object for redundance HA
    /**
	 * primary PEIG needed in secondary PEIG context to call GUI engine using
	 * access to primary PEIG
	 */
    private PeigCore primaryPeigCore = null;                               //  primary PEIG object for redundant HA

    /**
     * Created in the constructor with a back reference to this engine. Every AP_4_UKP, AP_5_UKP2
     * and AP_6_UKP3 branch below calls into it.
     */
    private final PeigCoreAuthMethod4 authMethod4;                              //  authentication class
    /**
     * Serves every action whose object type is EOP_TYPE_0_PEIG_MGMT, together with home AIM maps,
     * local factor verification and identity links.
     */
    private final PeigCoreExObject0 extObject0;                                 //  external object 0 class predefined
    /**
     * Serves EOP_TYPE_1_CRYPTO actions in xu2 and the crypto synchronisation done by
     * doSynchronizeAllObjects.
     */
    private final PeigCoreExObject1 extObject1;                                 //  external object 1 class predefined
    /**
     * Serves EOP_TYPE_2_TEMPLATE actions in xu2, the finishCommunication step in xuwr, and
     * postponed POM_INIT in aok.
     */
    private final PeigCoreExObject2Example extObjectExample;                    //  external object 2 class predefined - not implemented\example only
    // Browser control
    private final PeigCoreExObject3 extObject3;                                 //  external object 3 class predefined - redundancy

    //   Timer System\Flow Control

    private byte[] rKey2;                                                       //  help variable for timer security opertions
    /**
     * Overwritten in xu2 for each input action record with the result of
     * PeigCoreMath.findExtObject. Integer.MAX_VALUE there makes an unknown object type resolve to
     * PEIG management.
     */
    private int exObjectIndex = -1;                                             //  index of external object initialization test
    // true if PEIG Core enquires User about use request (for example asks method)
    private boolean asked = false;                                              //  if this PEIG is serving SP request right now
    // buffers last status
    private int oldStatus;                                                      //  status of PEIG engine before last AON
    // object method passed to the user verification of XUSE
    /* security records - context of object operations */
    private PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;            //  Peig object method currently processed
    /**
     * Written in xu2 only while the first input action record is processed, and only if that
     * record carries an object type. xu2's reply step and sx2r branch on this field, not on the
     * loop-local copy.
     */
    private EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;                   //  Peig object type currently processed

                                                                                //  Contextual Error handling

    private final ExtObjectType exObject = new ExtObjectType();                 //  help object
    /**
     * xu2 clears it for each action record before dispatch. Object handlers may set it. xuw then
     * attaches getExObject() to the Xuw reply only when it is true.
     */
    private boolean isNewExtObject = false;                                     //  if object is new and can't report in any or aok operation
    /* application object management flags */
    private boolean aokPosponedExtObject = false;
    /**
     * Together with the next list, holds pairs kept in step by index: entry i of this list is the
     * object type and entry i of the method list is its method. aok and sx3r run the second half
     * of these actions.
     */
    private List<EOPTypeName> aokPosponedExtObjectType = new ArrayList<>();
    /**
     * Written only through setAokPosponedExtObject and resetAokPosponedExtObject, which add and
     * remove at the same index in both lists.
     */
    private List<PeigObjectMethod> aokPosponedExtObjectMethod = new ArrayList<>();

    /* wait control records */
    /**
	 * method index processed by this engine - to avoid conflict of actIdRecord
	 * with external object
	 */
    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;                     //      authentication method of the current request
    /**
     * xuwr dispatches on this record's object type and object method to finish a waiting action.
     * When it is null, xuwr only runs the check and status evaluation.
     */
    private PeigCoreWaitControlRecord waitingControl;
    /**
     * Starts true. ic1, ri1 and rc1 clear it after their first message, and ii1 clears it only
     * when the duplicity and replica checks pass. While it is false, a repeated first message must
     * carry the same SPID or the method throws.
     */
    private boolean firstAttempt = true;                                        //      first request flag - used for multiplexing avoidance

    // reference auth vector values
    /** reference authorization vector from II or other device */
    private final List<PeigCoreAuthVector> referenceAuthVector = new ArrayList<PeigCoreAuthVector>();   //      to save reference auth vector within the authentication process
    /**
     * Replaced wholesale by setAuthVectorResult, which ignores null lists. getAuthVectorResultItem
     * searches it by type.
     */
    private List<PeigCoreAuthVectorResult> authVectorResult = new ArrayList<PeigCoreAuthVectorResult>(); //      result auth vectors from factors processing
    /**
     * Filled by prepareBinding, prepareAnticopy, prepareHwCheck and the local-link helpers through
     * addInputAuthVector. xuwr, sx3r, sxwr and aok (on status 1) start a new empty list.
     */
    private List<PeigCoreAuthVector> inputAuthVector = new ArrayList<PeigCoreAuthVector>();      //      input auth. vector from factors processing
    /**
     * Stored as a clone by setPrimarySessionKey, so later changes to the caller's array do not
     * reach it.
     */
    private byte[] primarySessionKey = null;                                    //      Primary Session Key - EK path protocol result
    /* ext object action parameters */
    private List<PeigCoreActionRecord> actionOutputRecord = new ArrayList<PeigCoreActionRecord>(); // record of auth engine result
    /**
     * Replaced by a new list at the start of ii1, cleared in place by cleanActionParameters, and
     * swapped wholesale by setAllActionInputRecords.
     */
    private List<PeigCoreActionRecord> actionInputRecord = new ArrayList<PeigCoreActionRecord>();   // processed in ii2/aok record of input request
    /**
     * doUpdateAllObjects appends duplicates of all input records here when it is called for the
     * secondary side (isPrimary false).
     */
    private List<PeigCoreActionRecord> secActionInputRecord = new ArrayList<PeigCoreActionRecord>(); // secondary input request for redundant HA

    //  processing parameters

    private List<PeigCoreExObjectEncryptedMethodParameter> actionInputEncryptedParameters = new ArrayList<PeigCoreExObjectEncryptedMethodParameter>();
    /**
     * setOutputEncryptedParameters replaces it, so it may share a list with the caller.
     * cleanActionParameters clears that shared list in place.
     */
    private List<PeigCoreExObjectEncryptedMethodParameter> actionOutputEncryptedParameters = new ArrayList<PeigCoreExObjectEncryptedMethodParameter>();

    //   Local Factor parameters

    // local factor processing
    /* primary local factor management */
    PeigLocalFactorMain localFactorMain;                                       //      local factor main object
    /**
	 * list of secondary PEIG SX SPIDs of primary local factor record
	 * (duplicated factor) - this list is a subset of secSpid, associated with
	 * this engine
	 */
    private List<char[]> sxSpid = new ArrayList<char[]>();                      //      list of spid - RF communication

    //  Facts used for lfControl

    private boolean isMyRevocation = false;                                     //      flag used for computing more revocation request in fast succession
    /**
     * Read and written only through getLfReferenceStatus and setLfReferenceStatus.
     */
    private PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;  //      reference local factor status if computed
    /** used 1st time initiation - PEIG SW version confirmation */
    private int aimSwVersion = 0;
    /**
     * Set by prepareHwCheckReferenceUpgrade to the encrypted new HW reference. confirmSwUpgrade
     * writes it into the first HW check buffer entry when the AIM confirms the HW reference
     * upgrade.
     */
    private byte[] newEncryptedHwCheckReference = null;

    /**
     * setValueK and setValuePK store clones, so the caller's arrays can be reused or wiped
     * afterwards.
     */
    private byte[] valueK = null;
    private byte[] valuePK = null;

    /**
     * When true, ie2 clears the current PEIG shared secret archive during a delete at version R4_0
     * or later.
     */
    private boolean isEnforcedDelete = false;                                   //  Flag for enforced delete from the memory
    private boolean isClearingUpdate = false;                                   //  Flag for enforced switch to clearing of RFactor - initialization mode
    /** Secondary PEIG was updated */
    private boolean isSecondaryUpdate = true;                                   //  If sync with the secondary AIM after the import
    /**
	 * checking shared secret for II using PEIG of new AccesGate administrator.
	 * Flag providing distinguishing when we should try to ask original shared
	 * secret holder for HOME AIM shared secret transfer in case of
	 * RC_II_ENTERED_SHARED_SECRET_IS_INVALID error
	 */
    private boolean isPrimaryErrorTransfer = true;                              //  if error override to secondary PEIG in communication problem
    /**
	 * Replica Identity Link initiation request - flag to distinguish between
	 * primary identity link call and Replica identity link call.
	 */
    private boolean replicaIdentityLinkInit = false;                            //  if replica identity link replicated
    /**
	 * indicates that REVOKED replica factor was set in extObject3. Revoked
	 * replica factor needs special treatment and usually real replica factor is
	 * after revoked replica factor even if there are more than one replica
	 * factors defined.
	 */
    private boolean revokedRf = false;                                          //  if this ID is released from RF - for redundant update

    // replica PEIG framework flags
    /**
	 * helper - flag necessary for replica factor deletion because revoked
	 * primary replica factor has to be detected in order to update revoked
	 * reference value on Revoked Replica Duplicity
	 */
    private boolean isReplicaDelete = false;                                    //  Help flag for peig object code delete
    private boolean isReplicaRfSync = false;                                    //  Help flag for replica RF

    //  aim migration flags

    boolean resetMultiUse = true;                                               //  decide if auth should be restarted in the AIM migration process
    // only use 10 and higher
    private char[] homeAimSpid = null;                                          //  if original homeAim is found at the recovery phase
    private String homeAimUrl = null;
    /**
     * Set in ii2 from doSynchronizeMyHomeAimList when a home AIM sync was requested. In ii3 it
     * lets syncPeigMaps run even when this SPID is not my home AIM.
     */
    private boolean isRedundatHA = false;                                       //  primary is redundant in my HA - Important for readPeigMaps

    /**
     * Returned by reference from getAllAims, so callers fill and read this same list.
     */
    private List<PeigCoreAimIdRecord> allAims = new ArrayList<PeigCoreAimIdRecord>();           //  list of AIMs to be expored by the synchronization process



    /**
     *          PEIG ENGINE
     */

    /*
     *              Main constructor
     */

    PeigCoreEngine(PeigCore peig, int index) {
        // Profiles must be non-null before any flow step reads nextSecProf.
        this.nextSecProf = new PeigCoreSecurityProfile();
        this.idBuffer = new PeigCoreIdRecord();
        // No record is active until a flow step looks one up. Methods that read actIdRecord before
        // that would see null.
        this.setActIdRecord(null);
        // The auth method object is given this engine so it can use the engine's vectors and
        // records while it builds replies.
        this.authMethod4 = new PeigCoreAuthMethod4(this);
        this.extObject0 = new PeigCoreExObject0();
        this.extObject1 = new PeigCoreExObject1();
        this.extObjectExample = new PeigCoreExObject2Example();
        this.extObject3 = new PeigCoreExObject3();
        // peigCore has to be assigned before the memory lookup below, which goes through it.
        peigCore = peig;
        // The profile index is stored before findLFUser, which needs it. Passing Integer.MIN_VALUE
        // leaves the profile to be resolved by the first flow step.
        this.index = index;
        asked = false;
        oldStatus = 0;
        peigCommunication = false;
        // The local factor user index comes from memory for this profile index. Together with the
        // profile index it selects the local factor data managed by PeigLocalFactorMain.
        int lfIndex = this.peigCore.getMemory().findLFUser(this.index);
        this.localFactorMain = new PeigLocalFactorMain(peig, lfIndex, this.index, peig.getPeigCoreEnv());
    }

    /*
     *          ii1 method
     */

    synchronized ADUCIDrequest ii1(ADUCIDresponse r3Response, boolean isDuplicityCheck, boolean isRevocationCheck) throws Exception {
        // Resets the status at entry so that a failure code from an earlier step cannot leak into
        // this reply.
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request;
        Ii1RType ii1r;
        r3Request = new ADUCIDrequest();
        ii1r = new Ii1RType();
        
        // Clears the local factor shared secret kept from the previous computation before a new
        // init starts.
        getLocalFactorMain().resetPeigSharedSecret();                           //  LF shared secret is reseted from last computation
        // A new list, not a clear, so lists already handed to other holders keep their content.
        actionInputRecord = new ArrayList<PeigCoreActionRecord>();

    /**
     * store spid which is used from now on
     * input data validation
     */

        if (firstAttempt) {
            // setSpid stores a clone of the converted SPID. Every later message of the flow is
            // compared against it.
            setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi1().getSpId()));
            // The IO layer is asked for the user profile only on a direct exchange (not
            // PEIG-to-PEIG, not secondary AIM) and only while index still holds the
            // Integer.MIN_VALUE marker.
            if (!peigCommunication && !getPeigCore().isSecondaryAimCommunication() && (index == Integer.MIN_VALUE)) {
                index = getPeigCore().getIO().getCurrentUserProfile(spid);
            }
            // The GUI is fed the service provider's icon, name, SPID and home URL only when this
            // is not a secondary AIM exchange.
            if (!getPeigCore().isSecondaryAimCommunication()) {
                getPeigCore().getIO().newDisplaySP(PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(r3Response.getIi1().getDisplayIconSp()), PeigCoreR5Convertor_ref.doPeigSpDisplayName(r3Response.getIi1().getDisplayNameSp()),
                        getSpid(), PeigCoreR5Convertor_ref.doPeigUriName(r3Response.getIi1().getHomeUrl()), index);
                getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
            }

            // Asks the user to confirm the init, or reuses an earlier answer. A refusal returns
            // the cached request whose Ii1R carries PEIG_RC_NAU.
            if (isRefused(AOType.AO_INIT)) {
                return getRefuseRequest();
            }

            /*      PEIG Interface Version validity check         */

            if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {
                // An unsupported interface version ends the step with an Ii1R that holds only the
                // PEIG_RC_UV status.
                setStatusPeig(PeigReturnCode.PEIG_RC_UV);
                ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                r3Request.setIi1R(ii1r);
                return r3Request;
            }
        /*      DUPLICITY CHECK     */
            if (isDuplicityCheck) {
                // Runs only when the caller asked for a duplicity check and memory already holds
                // this SPID for the profile.
                if (!peigCore.getMemory().isSpidUnique(spid, index)) {
            /*      spid is not unique, user wants to make duplicity use request to send spid of existing user   */
                    PeigCoreIdRecord idRecord = peigCore.getMemory().findRecord(spid, index);

                    // In revocation-check mode every existing record stops the init. A revoked
                    // record yields PEIG_RC_PIR, any other yields PEIG_RC_DI, and both carry the
                    // existing UID.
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
                        // Otherwise only a live record counts as a duplicate. Revoked, removed,
                        // temporarily removed and init-error records let the init continue.
                        if ((idRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REVOKED) && (idRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_REMOVED)
                                && (idRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) && (idRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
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
                    // PEIG_RC_DGR is reported when isReplicaDuplicity finds a replicated personal
                    // factor. firstAttempt then stays true.
                    setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
                    ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    r3Request.setIi1R(ii1r);
                    return r3Request;
                } else {
                    // Cleared only on this path, so a flow called without the duplicity check
                    // keeps treating each ii1 as the first attempt.
                    firstAttempt = false;
                }
            }

        } else {
            // A repeated ii1 for a different service provider is rejected with an exception rather
            // than a status.
            if (!Arrays.areEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi1().getSpId()))) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }

        // The SPar version is checked after the user has confirmed and the duplicity checks have
        // passed.
        if (!PeigCoreMath.isSParVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getIi1().getSPar().getVersion()))) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIi1R(ii1r);
            return r3Request;
        }

        // The stored input profile feeds both the method-index choice and the final profile
        // negotiation below.
        setInpSecProf(PeigCoreR5Convertor_ref.doPeigSecurityProfile(r3Response.getIi1().getSPar(), getPeigCore().getOutVersion()));     //  store input SPar
        methodIndex = PeigCoreMath.getAuthMethod(getInpSecProf());

        // A profile that maps to no known method ends with PEIG_RC_UPR and no crypto work.
        if (methodIndex == APTypeName.AP_UNKNOWN) {
            this.setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
            ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(this.statusPeig));
            r3Request.setIi1R(ii1r);
            return r3Request;
        }

        // The output profile depends only on the local factor's profile and the chosen method.
        // nextSecProf merges it with the input.
        setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), methodIndex));
        nextSecProf = PeigCoreMath.getFinalSecurityParameters(methodIndex, this.getInpSecProf(), this.getOutputSecProf());

        // A full memory is treated as an unsupported case and throws instead of returning a
        // status.
        if (!peigCore.getMemory().isFreeSpace()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // A fresh buffer receives the new identity. Anything left from an earlier flow is dropped
        // here.
        idBuffer = idBuffer.newIdRecord();
        PeigCoreIdRecord idRecord = peigCore.getMemory().findRecord(spid, index);
        // When a record already exists for this SPID and profile, copyExtObjectRecords on it
        // returns the buffer that is used from here on.
        if (idRecord != null) {
            idBuffer = idRecord.copyExtObjectRecords(idBuffer);
        }
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                // The three supported method indexes all share PeigCoreAuthMethod4. Any reply
                // without an Ii1R part is turned into an exception.
                r3Request = getAuthMethod4().ii1(getOutputSecProf(), nextSecProf, r3Response);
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
        // Status starts at OK. getHomePeigMap may change it, and that change is checked right
        // after the call.
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);

        ADUCIDrequest r3Request;
        Ii2RType ii2r;

        // ii2 must belong to the same service provider that ii1 stored, otherwise it throws.
        if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi2().getSpId()))) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        //  method dependent code

        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
            {
                // The response is checked into idBuffer before any home AIM or map work reads from
                // the buffer.
                getAuthMethod4().ii2check(nextSecProf, idBuffer, r3Response, "II");

        /*      Home AIM is processed during an addAccount operation   */
                if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                    // Only an AIM that acts as home AIM fetches PEIG maps for this SPID.
                    if (localFactorMain.isHomeAim()) {
                        List<PeigCoreActionRecord> peigMaps = new ArrayList<PeigCoreActionRecord>();
                        // Maps are read only on a direct exchange that is not the init of a
                        // replica identity link.
                        if (!peigCommunication && !replicaIdentityLinkInit) {
                            try {
                                // getHomePeigMap can set statusPeig. A non-OK value ends ii2 with
                                // an Ii2R that holds only that status.
                                peigMaps = extObject0.getHomePeigMap(spid, this.peigCore.getAimUrl(), idBuffer, this, isHomeAimSync);
                                if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                                    ii2r = new Ii2RType();
                                    ii2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                    r3Request = new ADUCIDrequest();
                                    r3Request.setIi2R(ii2r);
                                    return r3Request;
                                }
                            } catch (Exception e) {
                                // The secondary communication error is matched by its exact
                                // message text and reported as PEIG_RC_RSF. Any other exception
                                // propagates.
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
                            // In a PEIG-to-PEIG exchange no maps are read, and the primary PEIG
                            // becomes the secondary core used by asyncInitMgmtObject below.
                            if (peigCommunication) {
                                peigMaps = null;
                                setSecondaryPeigCore(primaryPeigCore);

                            }
                            if (replicaIdentityLinkInit) {
                            }
                        }
                        // Fetched maps are appended to the output action records so that they
                        // leave with the Ii2R reply.
                        if ((peigMaps != null) && !peigMaps.isEmpty()) {
                            for (PeigCoreActionRecord peigMap : peigMaps) {
                                actionOutputRecord.add(peigMap);
                            }
                        }
                    } // localFactorMain.isHomeAim()
                    // A home AIM sync writes the AIM map, hands idBuffer to the local factor
                    // utilities, and records whether the primary is redundant in this HA.
                    if (isHomeAimSync) {
                        extObject0.writeAimMap(idBuffer, this);
                        localFactorMain.getUtils().setIdBuffer(idBuffer);
                        this.isRedundatHA = localFactorMain.getSynchro().doSynchronizeMyHomeAimList(idBuffer, this);
                    }
                    // These steps run before getAuthMethod4().ii2 builds the reply, so the check
                    // results, push token, RF revoked id and software version they add go into it.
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
                        // After a successful ii2 the buffered new identity becomes the active
                        // record.
                        r3Request = getAuthMethod4().ii2(nextSecProf, idBuffer, r3Response, "II");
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
        // Stays null unless an ii3r reply is needed. The caller then gets null when the init needs
        // no further message.
        ADUCIDrequest r3Request = null;

        if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIi3().getSpId()))) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // The buffer's profile must carry the method negotiated in ii1. A mismatch throws.
        if (this.methodIndex != this.idBuffer.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
            {
                // The third step completes the identity in idBuffer, and aok then runs on the same
                // buffer in the same call.
                getAuthMethod4().ii3(nextSecProf, idBuffer, peigCore, r3Response);
                getAuthMethod4().aok(idBuffer, peigCore, r3Response);

                // aimSwVersion must be read from the input records before doInitHwReferenceUpgrade
                // uses it to stamp the buffer.
                readAimSwVersionName();
                doInitHwReferenceUpgrade(idBuffer);
                if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
                    localFactorMain.getUtils().setIdBuffer(idBuffer);
                    extObject0.prepareSyncAimMap(idBuffer, this, null);
                    // From R5_0 on, the new record's SPID becomes extObject3's primary SPID, and a
                    // replica factor is created for it with the flag false (ri3 passes true).
                    extObject3.setPrimarySpid(idBuffer.getSpid());
                    localFactorMain.getControl().createReplicaFactor(idBuffer, this, false);
                    // In active home AIM mode the GUI URL is replaced. An AIM that is not itself a
                    // home AIM forces home AIM init on the core and on the record.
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
                    // Passive mode updates the GUI URL and always clears the forced home AIM flag.
                    if (idBuffer.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_PASSIVE) {
                        this.setNewHomeAimGuiUrl(idBuffer.getSecurityProfile().getHomeAimGuiUrl());
                        peigCore.setEnforcedHomeAim(false);
                    }
                }            
                extObject0.asyncInitMgmtObject(idBuffer, this, secondaryPeigCore);
                if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                    extObject0.setHomeAim(idBuffer, this);
                    // PEIG maps are synchronised only when a home AIM sync was requested and the
                    // primary is redundant in this HA or this SPID is my home AIM.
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
                            // A new HW check reference is generated before all objects are updated
                            // with real update and no redundant refresh.
                            getAuthMethod4().newHwCheckReference(idBuffer);
                            this.doUpdateAllObjects(idBuffer, null, true, true, false);
                            break;
                        }

                        default:
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    } // switch AP method index
                } // outVersion >= 6
                    // The upgrade confirmation is read from input records whatever the SP status.
                    confirmSwUpgrade(idBuffer);
                    // With an OK SP status, an existing record for the SPID may only be replaced
                    // when it is revoked, removed, temporarily removed, in init error or empty
                    // CYID, or when a revoked replica factor is being handled. Otherwise the
                    // method throws.
                    if (PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIi3().getStatusSp()) == PeigReturnCode.PEIG_RC_OK) {
                        PeigCoreIdRecord oldIdRecord = peigCore.getMemory().findRecord(idBuffer.getSpid(), index);
                        if (oldIdRecord != null) {
                            if (!((oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED)
                                    || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED) || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)
                                    || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) || (oldIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID)
                                    || isRevokedRf())) {
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                            }
                            // With a revoked replica factor, only the old ID record is deleted
                            // before the new one is stored.
                            if (isRevokedRf()) {     //  delete old Id Record only
                                oldIdRecord.deleteIdRecordOnly(localFactorMain);
                            }
                        }

                        // The new record is stored only while the status is OK or PEIG_RC_NBR. It
                        // still becomes the active record either way.
                        if ((this.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) || (this.getStatusPeig() == PeigReturnCode.PEIG_RC_NBR)) {
                            peigCore.getMemory().addRecord(idBuffer);
                        }
                        setActIdRecord(idBuffer);
                    } else {
                        // A non-OK SP status discards the temporary record built in the buffer.
                        idBuffer.deleteTmpIdRecord(localFactorMain);
                    }
                    
                    // The engine SPID is refreshed from the buffer that was stored or discarded.
                    setSpid(idBuffer.getSpid());
                    
                    boolean isIi3r = false;
                    // Implicit inits of the crypto and browser-control objects and the replica
                    // identity link run only when the AIM sent action records.
                    if (!actionInputRecord.isEmpty()) {
                        if (this.getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                            if (extObject0.replicaIdentityLink(idBuffer, this, true)) {
                                isIi3r = true;
                            }
                        }
                        if (extObject1.implicitInit(idBuffer, this)) {
                            isIi3r = true;
                        }
                        if (extObject3.implicitInit(idBuffer, this)) {
                            isIi3r = true;
                        }
                    } //  if (!actionInputRecord.isEmpty()) {
                    // A non-OK status also forces an ii3r, so that the error reaches the AIM.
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


    /**
     * Not synchronized, unlike iu2. It fixes spid and index from the incoming Iu1 on every call,
     * with no firstAttempt check.
     */
    ADUCIDrequest iu1(final ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        final Iu1RType iu1r = new Iu1RType();
        setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIu1().getSpId()));
        // In PEIG-to-PEIG or secondary exchanges the index comes from memory's system index for
        // this SPID. A direct exchange asks the IO layer only while the index is unset.
        if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) {
            index = peigCore.getMemory().getSystemIndex(spid, index);
        } else if (index == Integer.MIN_VALUE) {
            index = getPeigCore().getIO().getCurrentUserProfile(spid);
        }
        actIdRecord = peigCore.getMemory().findRecord(spid, index);
        // Null, empty CYID, removed, init-error and temporarily removed records all count as an
        // unknown service provider and return PEIG_RC_USP.
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            iu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIu1R(iu1r);
            return r3Request;
        }
        if (!getPeigCore().isSecondaryAimCommunication()) {
            getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
        }
        // A refusal returns the cached request with an Iu1R carrying PEIG_RC_NAU.
        if (isRefused(AOType.AO_OPEN)) {
            return getRefuseRequest();
        }
        // An invalid UID stops the flow only before R4_0. From R4_0 on the status stays PEIG_RC_UI
        // and the flow continues to the auth method.
        if (!PeigCoreMath.isUidValid(actIdRecord.getSecurityProfile())) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UI);
            if (getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                iu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                r3Request.setIu1R(iu1r);
                return r3Request;
            }
        }
        // The method comes from the stored record, not from any new profile. iu2 later checks that
        // it still matches.
        methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                r3Request = getAuthMethod4().iu1(actIdRecord);
                if (r3Request.getIu1R() == null) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return r3Request;
    }

    synchronized ADUCIDrequest iu2(final ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        final Iu2RType iu2r = new Iu2RType();
        // The record is looked up by the SPID in the Iu2 message with the index fixed by iu1.
        setActIdRecord(peigCore.getMemory().findRecord(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIu2().getSpId()), index));
        // Only a missing or empty CYID record gives PEIG_RC_USP here. Any other non-ON state gives
        // AIM_RC_LI, a locked ID.
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            iu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIu2R(iu2r);
            return r3Request;
        }
        if (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
            setStatusPeig(PeigReturnCode.AIM_RC_LI);
            iu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIu2R(iu2r);
            return r3Request;
        }
        // The record's SPID must match the one iu1 stored, otherwise the method throws.
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Binding and attack-check vectors are added to the input vector before the method check
        // and iu2check run.
        prepareBinding(actIdRecord);
        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        r3Request = null;
        // From R4_0 on, local check results, the push token and the software version are put into
        // the output record before iu2 builds the reply.
        if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            prepareLocalCheckResult();
            preparePushNotificationToken();
            addPeigSwVersionName();
        }
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                // After the check, objects are updated with a redundant HA refresh (last flag
                // true), unlike ii3 and ic2.
                getAuthMethod4().iu2check(actIdRecord, r3Response, "IU");
                doUpdateAllObjects(actIdRecord, null, true, true, true);
                readAimSwVersionName();
                if (!actionInputRecord.isEmpty() && getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                    extObject0.replicaIdentityLink(actIdRecord, this, false);
                }
                extObject3.requestBrowserControlSync(actIdRecord, this, false);
                // A scheduled local factor verification that does not return OK overrides the
                // status sent in the reply.
                PeigReturnCode lfStatus = extObject0.doSheduledLfVerification(actIdRecord, this);
                if (lfStatus != PeigReturnCode.PEIG_RC_OK) {
                    setStatusPeig(lfStatus);
                }
                switch (methodIndex) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:
                        // A null reply or a reply without an Iu2R part throws instead of sending
                        // an empty message.
                        r3Request = getAuthMethod4().iu2(actIdRecord, r3Response, "IU");
                        if (r3Request == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        if (r3Request.getIu2R() == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return r3Request;
    }

    ADUCIDrequest ic1(final ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        final Ic1RType ic1r = new Ic1RType();
        // Unlike ii1, the interface version is checked before the SPID is fixed.
        if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        // Only the first ic1 of a flow fixes spid and index and drives the display. Later ones
        // must repeat the same SPID.
        if (firstAttempt) {
            setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc1().getSpId()));
            if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) {
                index = peigCore.getMemory().getSystemIndex(spid, index);
            } else if (index == Integer.MIN_VALUE) {
                index = getPeigCore().getIO().getCurrentUserProfile(spid);
            }
            if (!getPeigCore().isSecondaryAimCommunication()) {
                getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
            }
            firstAttempt = false;
        } else if (!Arrays.areEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc1().getSpId()))) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        if (!PeigCoreMath.isSParVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getIc1().getSParn().getVersion()))) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        setInpSecProf(PeigCoreR5Convertor_ref.doPeigSecurityProfile(r3Response.getIc1().getSParn(), getPeigCore().getOutVersion()));
        // The newly requested method is used only to negotiate the next profile. The method index
        // of the current step still comes from the stored record below.
        APTypeName newMethod = PeigCoreMath.getAuthMethod(getInpSecProf());
        if (newMethod == APTypeName.AP_UNKNOWN) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        setActIdRecord(peigCore.getMemory().findRecord(spid, index));
        // Any missing or unusable record triggers an emergency warning on the GUI and PEIG_RC_USP.
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED) {
            getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER);
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        if (isRefused(AOType.AO_CHANGE)) {
            return getRefuseRequest();
        }
        // Unlike iu1, an invalid UID ends a change in every version.
        if (!PeigCoreMath.isUidValid(actIdRecord.getSecurityProfile())) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UI);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        // Example: a record stored with AP_4_UKP and a new SParn that maps to AP_6_UKP3 give
        // nextSecProf for AP_6_UKP3, while ic1 still runs under AP_4_UKP.
        setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), newMethod));
        nextSecProf = PeigCoreMath.getFinalSecurityParameters(newMethod, getInpSecProf(), getOutputSecProf());
        methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                r3Request = getAuthMethod4().ic1(actIdRecord, getOutputSecProf(), nextSecProf);
                if (r3Request.getIc1R() == null) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return r3Request;
    }

    synchronized ADUCIDrequest ic2(final ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ic2RType ic2r = new Ic2RType();
        // The record is looked up by the SPID in the Ic2 message, with the index fixed by ic1.
        setActIdRecord(peigCore.getMemory().findRecord(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc2().getSpId()), index));
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            ic2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc2R(ic2r);
            return r3Request;
        }
        if (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
            setStatusPeig(PeigReturnCode.AIM_RC_LI);
            ic2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc2R(ic2r);
            return r3Request;
        }
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The GUI entry is refreshed with the new icon, name and home URL sent in Ic2.
        getPeigCore().getIO().changeDisplaySP(PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(r3Response.getIc2().getDisplayIconSp()), PeigCoreR5Convertor_ref.doPeigSpDisplayName(r3Response.getIc2().getDisplayNameSp()), PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc2().getSpId()), PeigCoreR5Convertor_ref.doPeigUriName(r3Response.getIc2().getHomeUrl()), index);
        // A fresh buffer receives the changed identity computed by ic2check.
        idBuffer = idBuffer.newIdRecord();
        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The status is primed with PEIG_RC_ERR, and ic2check then replaces it. Anything other
        // than OK throws.
        setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                setStatusPeig(getAuthMethod4().ic2check(actIdRecord, idBuffer, nextSecProf, r3Response, "IC"));
                if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                doUpdateAllObjects(actIdRecord, null, true, true, false);
                if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                    // When the SP reports AIM_RC_HAR and this AIM is a home AIM but not my home
                    // AIM, the home PEIG maps are read and added to the output.
                    if (r3Response.getIc2().getStatusSp() != null && PeigCoreR5Convertor_ref.doPeigStatusPEIG(r3Response.getIc2().getStatusSp()) == PeigReturnCode.AIM_RC_HAR && localFactorMain.isHomeAim() && !localFactorMain.isMyHomeAim(spid)) {
                        List<PeigCoreActionRecord> peigMaps = new ArrayList<>();
                        try {
                            peigMaps = extObject0.getHomePeigMap(spid, peigCore.getAimUrl(), actIdRecord, this, true);
                            if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                                ic2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                r3Request.setIc2R(ic2r);
                                return r3Request;
                            }
                        } catch (Exception e) {
                            // Here a secondary communication error becomes PEIG_RC_SCE, whereas
                            // ii2 maps the same error to PEIG_RC_RSF.
                            if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                                statusPeig = PeigReturnCode.PEIG_RC_SCE;
                                ic2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                r3Request.setIc2R(ic2r);
                                return r3Request;
                            }
                            throw e;
                        }
                        if (peigMaps != null && !peigMaps.isEmpty()) {
                            for (final PeigCoreActionRecord peigMap : peigMaps) {
                                actionOutputRecord.add(peigMap);
                            }
                        }
                    }
                    addPeigSwVersionName();
                }
                extObject3.requestBrowserControlSync(actIdRecord, this, false);
                if (!actionInputRecord.isEmpty() && getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                    extObject0.replicaIdentityLink(actIdRecord, this, false);
                }
                // Binding vectors are prepared after the object updates and just before the auth
                // method builds the Ic2R.
                prepareBinding(actIdRecord);
                r3Request = null;
                switch (methodIndex) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:
                        r3Request = getAuthMethod4().ic2(actIdRecord, idBuffer, nextSecProf, r3Response, "IC");
                        if (r3Request == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        if (r3Request.getIc2R() == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        return r3Request;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    ADUCIDrequest ic3(final ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request;
        // ic3 has no version or firstAttempt check. It relies on spid, methodIndex and idBuffer
        // left by ic1 and ic2.
        setActIdRecord(peigCore.getMemory().findRecord(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc3().getSpId()), index));
        // Each SPID failure first discards the temporary record in idBuffer, so no half-changed
        // identity remains.
        if (actIdRecord == null) {
            idBuffer.deleteTmpIdRecord(localFactorMain);
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            idBuffer.deleteTmpIdRecord(localFactorMain);
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // Both the stored SPID and the Ic3 SPID must equal the record's SPID.
        if (!PeigCoreMath.isSpidEqual(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc3().getSpId()), actIdRecord.getSpid())) {
            idBuffer.deleteTmpIdRecord(localFactorMain);
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        prepareLocalCheckResult();
        preparePushNotificationToken();
        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        readAimSwVersionName();
        confirmSwUpgrade(actIdRecord);
        // From R4_0 on, local factor support and a new HW check reference are set on the new
        // identity in idBuffer, not on the old record.
        if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
            extObject0.setLfSupport(idBuffer, this);
            switch (methodIndex) {
                case AP_4_UKP:
                case AP_5_UKP2:
                case AP_6_UKP3:
                    getAuthMethod4().newHwCheckReference(idBuffer);
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                // The auth method receives the status as it stands after the preparation steps.
                r3Request = getAuthMethod4().ic3(actIdRecord, statusPeig, r3Response);
                if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
                    if (idBuffer.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_ACTIVE) {
                        setNewHomeAimGuiUrl(idBuffer.getSecurityProfile().getHomeAimGuiUrl());
                        // The home AIM is forced only when the mode switches to active. A record
                        // that was already active leaves the forced flag unchanged.
                        if (actIdRecord.getSecurityProfile().getHomeAimMode() != HomeAimMode.HOME_AIM_MODE_ACTIVE) {
                            if (!localFactorMain.isHomeAim()) {
                                peigCore.setEnforcedHomeAim(true);
                            } else {
                                peigCore.setEnforcedHomeAim(false);
                            }
                        }
                    }
                    if (idBuffer.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_PASSIVE) {
                        setNewHomeAimGuiUrl(idBuffer.getSecurityProfile().getHomeAimGuiUrl());
                        peigCore.setEnforcedHomeAim(false);
                    }
                }
                // A failed SP status marks the reply as PEIG_RC_CR and discards the new identity.
                // On success memory swaps the old record for the buffer.
                if (PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIc3().getStatusSp()) != PeigReturnCode.PEIG_RC_OK) {
                    setStatusPeig(PeigReturnCode.PEIG_RC_CR);
                    idBuffer.deleteTmpIdRecord(localFactorMain);
                } else {
                    peigCore.getMemory().changeRecord(actIdRecord, idBuffer);
                }
                break;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return r3Request;
    }


	/**
	 * Reinit runs the init protocol again over an existing identity, reusing
	 * PeigCoreAuthMethod4.ii1 through a rebuilt Ii1 message.
	 */
	ADUCIDrequest ri1(ADUCIDresponse peigRequest) throws Exception {

		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		ADUCIDrequest RequestControl = new ADUCIDrequest();
		Ri1RType Ri1R = new Ri1RType();

		if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequest.getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
			RequestControl.setRi1R(Ri1R);
			return RequestControl;
		}

		if (firstAttempt) {
			setSpid(PeigCoreR5Convertor_ref.doPeigSpId(peigRequest.getRi1().getSpId()));

			// PEIG-to-PEIG and secondary exchanges take the memory system index. A direct one asks
			// the IO layer while the index is unset.
			if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) // PEIG to PEIG communication
				index = peigCore.getMemory().getSystemIndex(spid, index);
			else {
				if (index == Integer.MIN_VALUE)
					index = getPeigCore().getIO().getCurrentUserProfile(spid);
			}

			// Reinit needs the SPID to be present already (isSpidDuplicit). Otherwise it returns
			// PEIG_RC_MI, a missing identity.
			if (!peigCore.getMemory().isSpidDuplicit(spid, index)) {
				setStatusPeig(PeigReturnCode.PEIG_RC_MI);
				Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
				RequestControl.setRi1R(Ri1R);
				return RequestControl;
			}

			// The stored record must belong to the AIM URL this core now uses. A different URL
			// returns PEIG_RC_FAD.
			PeigCoreIdRecord oldIdRecord = peigCore.getMemory().findRecord(spid, index);
			if (!Arrays.areEqual(peigCore.getAimUrl().toCharArray(), oldIdRecord.getAimUrl().toCharArray())) {
				setStatusPeig(PeigReturnCode.PEIG_RC_FAD);
				Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
				RequestControl.setRi1R(Ri1R);
				return RequestControl;
			}
			
			// The display is updated for every reinit, but the profile list is shown only outside
			// secondary exchanges.
			this.getPeigCore().getIO().newDisplaySP(PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(peigRequest.getRi1().getDisplayIconSp()),
					PeigCoreR5Convertor_ref.doPeigSpDisplayName(peigRequest.getRi1().getDisplayNameSp()), spid, PeigCoreR5Convertor_ref.doPeigUriName(peigRequest
							.getRi1().getHomeUrl()), index);

			// do not display user profiles for secondary communication
			if(!getPeigCore().isSecondaryAimCommunication())
				getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);

			firstAttempt = false;
		} else {
			if (!Arrays.areEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequest.getRi1().getSpId())))
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		if (!PeigCoreMath.isSParVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequest.getRi1().getSPar().getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
			RequestControl.setRi1R(Ri1R);
			return RequestControl;
		}
		setInpSecProf(PeigCoreR5Convertor_ref.doPeigSecurityProfile(peigRequest.getRi1().getSPar(), getPeigCore().getOutVersion()));
		methodIndex = PeigCoreMath.getAuthMethod(getInpSecProf());
		if (methodIndex == APTypeName.AP_UNKNOWN) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
			Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
			RequestControl.setRi1R(Ri1R);
			return RequestControl;
		}
		
		// Unlike ii1, the user is asked after the profile is known. For AO_REINIT, isRefused first
		// shows a possibly-faked-provider warning.
		if(isRefused(AOType.AO_REINIT))
			return getRefuseRequest();

		setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), methodIndex));
		nextSecProf = PeigCoreMath.getFinalSecurityParameters(methodIndex, getInpSecProf(), getOutputSecProf());

		// A fresh buffer takes the re-created identity. The old record stays in memory until ri3
		// reinitialises it.
		idBuffer = idBuffer.newIdRecord();

		// Each Ri1 field the auth method's ii1 reads is copied into a synthetic Ii1 message.
		ADUCIDresponse peigRequestI1 = new ADUCIDresponse();
		Ii1Type ii1 = new Ii1Type();
		ii1.setSPar(peigRequest.getRi1().getSPar());
			ii1.setSpId(peigRequest.getRi1().getSpId());
			ii1.setUidSp(peigRequest.getRi1().getUidSp());
		ii1.setSppuk(peigRequest.getRi1().getSppuk());
		ii1.setEsppuk(peigRequest.getRi1().getEsppuk());
		ii1.setDhpuk1(peigRequest.getRi1().getDhpuk1());
		ii1.setDisplayNameSp(peigRequest.getRi1().getDisplayNameSp());
		ii1.setDisplayIconSp(peigRequest.getRi1().getDisplayIconSp());
		peigRequestI1.setIi1(ii1);

		switch (methodIndex) {
		case AP_4_UKP:
		case AP_5_UKP2:
		case AP_6_UKP3:
				RequestControl = getAuthMethod4().ii1(getOutputSecProf(), nextSecProf, peigRequestI1);
			if (RequestControl.getIi1R() == null)
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			break;
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		// send Ri1-R
		ADUCIDrequest RequestConfInp = new ADUCIDrequest();

		// The Ii1R fields produced by the auth method are copied into an Ri1R, which is the only
		// part of the returned request.
		Ri1R.setStatusPeig(RequestControl.getIi1R().getStatusPeig());
		Ri1R.setSPar(RequestControl.getIi1R().getSPar());
		Ri1R.setUidPeig(RequestControl.getIi1R().getUidPeig());
		Ri1R.setUipk(RequestControl.getIi1R().getUipk());
		Ri1R.setEuipk(RequestControl.getIi1R().getEuipk());
		Ri1R.setDhpuk2(RequestControl.getIi1R().getDhpuk2());
		Ri1R.setRs2(RequestControl.getIi1R().getRs2());
		Ri1R.setDhpuk1(RequestControl.getIi1R().getDhpuk1());

		// From R4_1 on, the reply also carries the PEIG input type and the UID of the identity
		// being replaced.
		if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
			// set RI PEIG input type
			Ri1R.setPeigInputType(RequestControl.getIi1R().getPeigInputType());

			// fill old UID
			PeigCoreIdRecord oldIdRecord = peigCore.getMemory().findRecord(spid, index);
			Ri1R.setOldUid(PeigCoreR5Convertor_ref.doR5Uid(oldIdRecord.getUid()));
		}

		RequestConfInp.setRi1R(Ri1R);

		return RequestConfInp;
	}

	ADUCIDrequest ri2(ADUCIDresponse peigRequestI2) throws Exception {
		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequestI2.getRi2().getSpId())))
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		
		ADUCIDrequest RequestConfInp = new ADUCIDrequest();
		Ri2RType Ri2R = new Ri2RType();

		if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
			// From R4_0 on, the replica factor this PEIG holds for the SPID is removed before the
			// home AIM maps are rebuilt.
			getLocalFactorMain().getControl().removeMyReplicaFactor(spid, null, false);
			
			if (localFactorMain.isHomeAim()) {
				// A home AIM that is not my home AIM reads maps as ii2 does. When this SPID is my
				// home AIM, that home AIM setting is reset instead.
				if (!localFactorMain.isMyHomeAim(spid)) {
					List<PeigCoreActionRecord> peigMaps = new ArrayList<PeigCoreActionRecord>();
					if (!peigCommunication) {
						// read home AIM
						try {
							peigMaps = extObject0.getHomePeigMap(spid, peigCore.getAimUrl(), idBuffer, this, true);
							if (statusPeig != PeigReturnCode.PEIG_RC_OK){
								Ri2R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
								RequestConfInp.setRi2R(Ri2R);
								return RequestConfInp;
							}
						}catch(Exception e){
							// A secondary communication error returns PEIG_RC_SCE in the Ri2R. Any
							// other exception propagates.
							if("PEIG Core - secondary communication error ".equals(e.getMessage())){
								statusPeig = PeigReturnCode.PEIG_RC_SCE;
								Ri2R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
								RequestConfInp.setRi2R(Ri2R);
								return RequestConfInp;
							}
							else {
								throw e;
							}
						}
					} else {
						//set secondary communication
						peigMaps = null;
						this.setSecondaryPeigCore(primaryPeigCore);	
					}
					if (peigMaps != null && !peigMaps.isEmpty()) {
						for (PeigCoreActionRecord peigMap : peigMaps) {
							actionOutputRecord.add(peigMap);
						}
					}
				} else {
					localFactorMain.resetMyHomeAim();			
				}
			}		
			// update AIM map structure
			extObject0.writeAimMap(idBuffer, this);
			// backup local check intermediate result
			prepareLocalCheckResult();				
			// backup information regarding Push notifications
			preparePushNotificationToken();	
			// The AIM map, local check results, push token and software version are prepared
			// before the auth method's ii2 builds its reply.
			addPeigSwVersionName();
		}

		switch (methodIndex) {
		case AP_4_UKP:
		case AP_5_UKP2:
		case AP_6_UKP3:
			// The Ri2 fields are copied into a synthetic Ii2 message so the init checks and reply
			// of the auth method can be reused, tagged "RI".
			ADUCIDresponse peigRequestI2x = new ADUCIDresponse();
			Ii2Type ii2 = new Ii2Type();
			ii2.setStatusSp(peigRequestI2.getRi2().getStatusSp());
			ii2.setSpId(peigRequestI2.getRi2().getSpId());
			ii2.setUidSp(peigRequestI2.getRi2().getUidSp());
			ii2.setSppuk(peigRequestI2.getRi2().getSppuk());
			ii2.setEX(peigRequestI2.getRi2().getEX());
			ii2.setDhpuk2(peigRequestI2.getRi2().getDhpuk2());
			ii2.setSchnorrE(peigRequestI2.getRi2().getSchnorrE());
			ii2.setSY(peigRequestI2.getRi2().getSY());
			peigRequestI2x.setIi2(ii2);

			getAuthMethod4().ii2check(nextSecProf, idBuffer, peigRequestI2x, "RI");

			// send Ii2 - X
			ADUCIDrequest RequestIi2 = getAuthMethod4().ii2(nextSecProf, idBuffer, peigRequestI2x, "RI");
			// As in ii2, the new identity in idBuffer becomes the active record. The stored record
			// is not replaced until ri3.
			setActIdRecord(idBuffer);

			Ri2R.setStatusPeig(RequestIi2.getIi2R().getStatusPeig());
			Ri2R.setUidPeig(RequestIi2.getIi2R().getUidPeig());
			Ri2R.setUipk(RequestIi2.getIi2R().getUipk());
			Ri2R.setMgmtPeig(RequestIi2.getIi2R().getMgmtPeig());

			// RI PEIG input type
			Ri2R.setPeigInputType(RequestIi2.getIi2R().getPeigInputType());

			// The auth vector list of the Ri2R is cleared and refilled with all vectors from the
			// Ii2R.
			Ri2R.getAuthenticationVector().clear();
			Ri2R.getAuthenticationVector().addAll(RequestIi2.getIi2R().getAuthenticationVector());
			Ri2R.setExtObject(RequestIi2.getIi2R().getExtObject());
			Ri2R.setSZ(RequestIi2.getIi2R().getSZ());

			RequestConfInp.setRi2R(Ri2R);
			break;
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		return RequestConfInp;
	}

	synchronized ADUCIDrequest ri3(ADUCIDresponse peigRequestI3) throws Exception {
		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequestI3.getRi3().getSpId())))
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		// The buffer must still carry the method chosen in ri1.
		if (methodIndex != idBuffer.getSecurityProfile().getMethodIndex())
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		// start message continuation
		ADUCIDresponse peigRequestI3x = new ADUCIDresponse();
		Ii3Type ii3 = new Ii3Type();

		// Return status is copied only from R4_0 on. The external object is copied in every
		// version.
		if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
			ii3.setReturnStatus(peigRequestI3.getRi3().getReturnStatus());
			ii3.setExtObject(peigRequestI3.getRi3().getExtObject());
		}	
		ii3.setStatusSp(peigRequestI3.getRi3().getStatusSp());
		ii3.setSpId(peigRequestI3.getRi3().getSpId());
		ii3.setSY(peigRequestI3.getRi3().getSY());
		ii3.setPeigReturnName(peigRequestI3.getRi3().getPeigReturnName());
		ii3.setExtObject(peigRequestI3.getRi3().getExtObject());
		peigRequestI3x.setIi3(ii3);

		switch (methodIndex) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
					// ii3 runs on the synthetic Ii3 message, while aok receives the original Ri3
					// message.
					getAuthMethod4().ii3(nextSecProf, idBuffer, peigCore, peigRequestI3x);

				getAuthMethod4().aok(idBuffer, peigCore, peigRequestI3);
				
				readAimSwVersionName();
				confirmSwUpgrade(idBuffer);
				// begin asynchronous initialization of the management object
				extObject0.asyncInitMgmtObject(idBuffer, this, secondaryPeigCore);
	
				if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
					// For R4_0 and later, an OK SP status reinitialises the stored record from the
					// buffer here, before the replica factor and map work below.
					if (PeigCoreR5Convertor_ref.doPeigStatusSP(peigRequestI3.getRi3().getStatusSp()) == PeigReturnCode.PEIG_RC_OK) {
						peigCore.getMemory().reinitRecord(actIdRecord, idBuffer);
					}

					localFactorMain.getUtils().setIdBuffer(idBuffer);

					// update AIM topology structure
					extObject0.prepareSyncAimMap(idBuffer, this, null);
					// The replica factor is created with the flag true, whereas ii3 passes false.
					// The home AIM list is then synchronised.
					getLocalFactorMain().getControl().createReplicaFactor(idBuffer, this, true);
					localFactorMain.getSynchro().doSynchronizeMyHomeAimList(idBuffer, this);

					// When this SPID is the last home AIM, the local replica is reset.
					if (localFactorMain.getUtils().isLastHomeAim(spid)) {
						localFactorMain.getUtils().resetLocalReplica();
					}

					// set home AIM
					extObject0.setHomeAim(idBuffer, this);

					// sync my PEIG MAPs
					if (localFactorMain.isMyHomeAim(spid)) {
						extObject0.syncPeigMaps(this);				
					}

					// set local factor support
					extObject0.setLfSupport(idBuffer, this); 
					
					switch (methodIndex) {
					case AP_4_UKP:
					case AP_5_UKP2:
					case AP_6_UKP3:
						// create a new hw reference
						getAuthMethod4().newHwCheckReference(idBuffer);
						break;
					default:
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}
				}
				
				// On OK the service provider is removed from the replica, the record is
				// reinitialised and the buffer becomes active. Otherwise PEIG_RC_CR is set and the
				// buffer discarded.
				if (PeigCoreR5Convertor_ref.doPeigStatusSP(peigRequestI3.getRi3().getStatusSp()) == PeigReturnCode.PEIG_RC_OK) {		
					localFactorMain.getReplica().removeServiceProvider(actIdRecord);

					// update the main ID record stored in memory
					peigCore.getMemory().reinitRecord(actIdRecord, idBuffer);
					setActIdRecord(idBuffer);
				} else {
					setStatusPeig(PeigReturnCode.PEIG_RC_CR);
					idBuffer.deleteTmpIdRecord(localFactorMain);
				}
	
				setSpid(idBuffer.getSpid());
	
				boolean isRi3r = false;
	
				// An ii3r reply is sent when the status is not OK or output action records exist.
				// Otherwise ri3 returns null.
				if (getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
					isRi3r = true;
				}
				if (!getAllActionOutputRecords().isEmpty()) {
					isRi3r = true;
				}
				if (isRi3r) {
					switch (methodIndex) {
						case AP_4_UKP:
						case AP_5_UKP2:
						case AP_6_UKP3:
							return getAuthMethod4().ii3r(idBuffer, peigRequestI3x, "II");
						default:
							throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}
				} else {
					return null;
				}
			default:
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
	}

	/**
	 * Recovery change: runs the change protocol (the auth method's ic1) for an identity whose UID
	 * is no longer in its validity range.
	 */
	ADUCIDrequest rc1(ADUCIDresponse peigRequestC1) throws Exception {
		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		ADUCIDrequest RequestControl = new ADUCIDrequest();
		Rc1RType Rc1R = new Rc1RType();

		if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequestC1.getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}

		if (firstAttempt) {
			setSpid(PeigCoreR5Convertor_ref.doPeigSpId(peigRequestC1.getRc1().getSpId()));

			if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) // PEIG to PEIG communication
				index = peigCore.getMemory().getSystemIndex(spid, index);
			else {
				if (index == Integer.MIN_VALUE)
					index = getPeigCore().getIO().getCurrentUserProfile(spid);
			}

			// do not display user profiles for secondary communication
			if(!getPeigCore().isSecondaryAimCommunication())
				getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);

			// Unlike ri1, the user is asked only on the first attempt, before the SParn version is
			// checked.
			if(isRefused(AOType.AO_RECHANGE))
				return getRefuseRequest();

			firstAttempt = false;
		} else {
			if (!Arrays.areEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequestC1.getRc1().getSpId())))
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		if (!PeigCoreMath.isSParVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequestC1.getRc1().getSParn().getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}
		setInpSecProf(PeigCoreR5Convertor_ref.doPeigSecurityProfile(peigRequestC1.getRc1().getSParn(), getPeigCore().getOutVersion()));

		APTypeName newMethodIndex = PeigCoreMath.getAuthMethod(getInpSecProf());
		if (newMethodIndex == APTypeName.AP_UNKNOWN) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}

		setActIdRecord(peigCore.getMemory().findRecord(spid, index));
		// Only an existing, non-empty record can be rechanged. A missing or empty one ends with a
		// warning and PEIG_RC_USP.
		if (actIdRecord != null && (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID)) {
			// A UID still inside its validity range needs no recovery and returns PEIG_RC_VI.
			if (PeigCoreMath.isUidInValidityRange(actIdRecord.getSecurityProfile())) {
				setStatusPeig(PeigReturnCode.PEIG_RC_VI);
				Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
				RequestControl.setRc1R(Rc1R);
				return RequestControl;
			}

			setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), newMethodIndex));
			nextSecProf = PeigCoreMath.getFinalSecurityParameters(newMethodIndex, getInpSecProf(), getOutputSecProf());
			// As in ic1, the new method only feeds profile negotiation. The step itself runs with
			// the record's stored method.
			methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
			switch (methodIndex) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				RequestControl = getAuthMethod4().ic1(actIdRecord, getOutputSecProf(), nextSecProf);
				if (RequestControl.getIc1R() == null)
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

				// send Rc1-R
				ADUCIDrequest RequestConfInp = new ADUCIDrequest();
				// The Ic1R fields are copied into an Rc1R. From R4_1 on the PEIG input type is
				// copied as well.
				Rc1R.setStatusPeig(RequestControl.getIc1R().getStatusPeig());
				Rc1R.setSParn(RequestControl.getIc1R().getSParn());
				Rc1R.setUid(RequestControl.getIc1R().getUid());
				Rc1R.setRs2(RequestControl.getIc1R().getRs2());
				Rc1R.setDhpuk1(RequestControl.getIc1R().getDhpuk1());
				Rc1R.setPeigCommit(RequestControl.getIc1R().getPeigCommit());
				Rc1R.setNewPeigCommit(RequestControl.getIc1R().getNewPeigCommit());
				
				if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
					// set RC PEIG input type
					Rc1R.setPeigInputType(RequestControl.getIc1R().getPeigInputType());
				}
				
				RequestConfInp.setRc1R(Rc1R);

				return RequestConfInp;
			default:
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		} else {
			getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER);

			setStatusPeig(PeigReturnCode.PEIG_RC_USP);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}

	}


    // --------------------------------------------------------------------------------------//
    // METHODS
    // --------------------------------------------------------------------------------------//
    ADUCIDrequest ie1(ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        // Action records and encrypted parameters left from earlier messages are cleared before
        // the delete starts.
        cleanActionParameters();
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ie1RType ie1r = new Ie1RType();
        // 1) check version first!
        if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            ie1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIe1R(ie1r);
            return r3Request;
        }
        // Like iu1, ie1 fixes spid and index on every call, with no firstAttempt check.
        setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIe1().getSpId()));
        if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) {
            index = peigCore.getMemory().getSystemIndex(spid, index);
        }
        // if first step in PEIG communication, than:
        else if (index == Integer.MIN_VALUE) {
            index = getPeigCore().getIO().getCurrentUserProfile(spid);
        }
        if (!getPeigCore().isSecondaryAimCommunication()) {
            getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
        }
        setActIdRecord(peigCore.getMemory().findRecord(spid, index));
        if (actIdRecord == null ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED) {
            // An unusable record triggers an emergency warning and PEIG_RC_USP before the user is
            // asked.
            getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER);
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            ie1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIe1R(ie1r);
            return r3Request;
        }
        // The delete is confirmed by the user, or the cached refusal with PEIG_RC_NAU is returned.
        if (isRefused(AOType.AO_DELETE)) {
            return getRefuseRequest();
        }
        methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                r3Request = getAuthMethod4().ie1(actIdRecord);
                if (r3Request.getIe1R() == null) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                // The GUI entry for the provider is removed as soon as the Ie1R is built, before
                // ie2 runs.
                getPeigCore().getIO().deleteDisplaySP(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIe1().getSpId()),
                                                     index);
                return r3Request;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized ADUCIDrequest ie2(ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ie2RType ie2r = new Ie2RType();
        setActIdRecord(peigCore.getMemory().findRecord(
                PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIe2().getSpId()),
                index));
        // ie2 accepts any non-empty record state, with no check that the record is ON.
        if (actIdRecord == null ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            ie2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIe2R(ie2r);
            return r3Request;
        }
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Binding vectors are prepared before the method check and ie2check.
        prepareBinding(actIdRecord);

        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                // The response is checked before any replica, home AIM or local factor cleanup
                // starts.
                getAuthMethod4().ie2check(actIdRecord, r3Response);
                // start R5 additional protocol delete use case
                readAimSwVersionName();
                if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                    // When this SPID is my home AIM and the AIM reports PEIG_RC_PIR, every listed
                    // target AIM is collected so the PEIG is deleted there too.
                    if (localFactorMain.isMyHomeAim(spid)) {
                        if ((getActionInputRecord() != null) &&
                            (getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) &&
                            (getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS) == PeigReturnCode.PEIG_RC_PIR)) {
                            List<char[]> list = new ArrayList<>();
                            for (int i = 0; i < getActionInputRecord().getParameters().size(); i++) {
                                if (getActionInputRecord().getParameters().get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID) {
                                    // A target is skipped when it is this SPID or the AIM that
                                    // started the revocation. On a secondary engine the primary's
                                    // SPID is skipped as well. These checks stop deletes from
                                    // calling back in a cycle.
                                    char[] inSpid = Arrays.clone(getActionInputRecord().getParameters().get(i).getCharParameterValue());
                                    if ((!Arrays.areEqual(inSpid, spid)) &&
                                        (!Arrays.areEqual(inSpid, getPeigCore().getRevokeOrigineAim()))) { // prevents cycle calls ...
                                        if (primaryPeigCore == null) {
                                            list.add(inSpid);
                                        } else {
                                            if (!Arrays.areEqual(inSpid, primaryPeigCore.getEngine().getSpid())) // prevents cycle calls from secondary to primary
                                            { // OK
                                                list.add(inSpid);
                                            }
                                        }
                                    }
                                }
                            }
                            localFactorMain.getUtils().doDeletePeig(false, list);
                        }
                    } else if (localFactorMain.isHomeAim()) {
                        // A home AIM that is not my home AIM asks my home AIM to verify the
                        // revocation, unless the primary engine is already revoking or the AIM
                        // itself is being removed.
                        if (((getPrimaryPeigCore() == null) || (!getPrimaryPeigCore().getEngine().isMyRevocation)) && ((!extObject0.isAimRemove(this)))) {
                            if ((getActionInputRecord() != null) && (getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID))) {
                                byte[] pid = null;
                                char[] homeAimSpid = null;
                                // When several parameters carry a target home AIM SPID and PID,
                                // the last one wins.
                                for (PeigCoreActionParameter item : getActionInputRecord().getParameters()) {
                                    if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID) {
                                        homeAimSpid = item.getCharParameterValue();
                                        pid = item.getByteParameterSecondaryValue();
                                    }
                                }
                                // Only a target equal to my home AIM SPID triggers the check. The
                                // request sends this SPID and the PEIG id as
                                // POM_VERIFY_REVOCATION.
                                if (Arrays.areEqual(homeAimSpid, localFactorMain.getMyHomeAimSpid())) {
                                    // ask the home AiM to verify the revocation of this PEIG ID
                                    PeigCoreActionRecord reqest = new PeigCoreActionRecord();
                                    reqest.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                    reqest.setAction(PeigObjectMethod.POM_VERIFY_REVOCATION);
                                    reqest.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, spid);
                                    reqest.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_PEIG_ID, pid);
                                    List<PeigCoreActionRecord> sync = new ArrayList<>();
                                    sync.add(reqest);
                                    char[] myHomeSpid = localFactorMain.getMyHomeAimSpid();
                                    // A separate core with the same profile index, environment and
                                    // sender runs the request. Its revoke origin is this SPID, so
                                    // the nested flow skips it in the target filter above.
                                    PeigCore peig = new PeigCore(getIndex(), getPeigCore().getPeigCoreEnv(), getPeigCore().getR5Sender());
                                    peig.setRevokeOrigineAim(spid);
                                    try {
                                        peig.secondaryAimCommunication(this, localFactorMain.getMyHomeAimR3Url(),
                                                myHomeSpid, sync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, false, true, false);
                                    } catch (Exception e) {
                                        // A secondary communication error with the home AIM is
                                        // tolerated. Any other exception propagates.
                                        if (!"PEIG Core - secondary communication error ".equals(e.getMessage())) // a secondary communication error is tolerated
                                        { // some error
                                            throw e;
                                        }
                                    }
                                    // The nested engine's input records hold the home AIM's
                                    // answer. PEIG_RC_PIR makes this PEIG delete itself at the
                                    // named targets other than this SPID, and only when this
                                    // engine has no primary.
                                    if (peig.getEngine().getActionInputRecord() != null) {
                                        if ((peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) &&
                                            (peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS) == PeigReturnCode.PEIG_RC_PIR)) {
                                            List<char[]> list = new ArrayList<>();
                                            for (int i = 0; i < peig.getEngine().getActionInputRecord().getParameters().size(); i++) {
                                                if (peig.getEngine().getActionInputRecord().getParameters().get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID) {
                                                    myHomeSpid = Arrays.clone(peig.getEngine().getActionInputRecord().getParameters().get(i).getCharParameterValue());
                                                    if ((!Arrays.areEqual(myHomeSpid, spid)) &&
                                                        (primaryPeigCore == null)) // avoid cycle calls ...
                                                    {
                                                        list.add(myHomeSpid);
                                                    }
                                                }
                                            }
                                            localFactorMain.getUtils().doDeletePeig(false, list);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An enforced delete also clears the archive of current PEIG shared secrets.
                    if (isEnforcedDelete) {
                        localFactorMain.clearCurrentPeigSharedSecretArchive();
                    }
                    // now finaly update LFs ...
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
                        // remove the AiM's RF unless the replica itself is being deleted
                        if (!isReplicaDelete) {
                            // From R5_0 on the replica factor for the SPID is removed here, unless
                            // a replica deletion is under way.
                            localFactorMain.getUtils().removeRF(actIdRecord.getSpid());
                        }
                    }
                    // An empty current shared secret is replaced by a dummy. Otherwise the local
                    // factors are checked against it using the PEIG management POM_VERIFY_LF
                    // object.
                    if (getActionInputRecord() != null) {
                        if (localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                            localFactorMain.setCurrentDummyPeigSharedSecret();
                        }
                        // else already initialized
                        else {
                            int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
                            // now chek LF according to the eSS
                            localFactorMain.getUpdate().updateLf(actIdRecord, this, actIdRecord.getExtObjectRecord(xObjectIndex), getAllActionInputRecords(), null);
                        }
                    }
                    // When this non-home AIM is the replica AIM for the SPID, the PEIG is deleted
                    // there with the flag true and the local replica is reset.
                    if ((!localFactorMain.isHomeAim()) &&
                        (localFactorMain.getReplicaAimSpid() != null) &&
                        (Arrays.areEqual(localFactorMain.getReplicaAimSpid(), spid))) {
                        List<char[]> list = new ArrayList<>();
                        list.add(spid);
                        localFactorMain.getUtils().doDeletePeig(true, list);
                        localFactorMain.getUtils().resetLocalReplica();
                    }
                    // remove the service provider from the replica and its LFs
                    if (getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R5_0) {
                        // Before R5_0 the provider is removed from the replica and its local
                        // factors now. From R5_0 on this happens after the Ie2R is built.
                        localFactorMain.getReplica().removeServiceProvider(actIdRecord);
                        localFactorMain.getUtils().removeTheAimLfs(actIdRecord.getSpid());
                    }
                }
                // Deleting the last home AIM clears the shared secret, its id (Long.MIN_VALUE), my
                // home AIM and the replica AIM SPID, and syncStore persists the result.
                if (localFactorMain.getUtils().isLastHomeAim(spid)) {
                    localFactorMain.getUtils().resetLocalReplica();
                    localFactorMain.setCurrentPeigSharedSecret(null);
                    localFactorMain.setCurrentPeigSharedSecretId(Long.MIN_VALUE);
                    localFactorMain.resetMyHomeAim();
                    localFactorMain.clearReplicaAimSpid();
                    localFactorMain.syncStore();
                }
                // end of R5 additional protocol delete use case
                r3Request = null;
                switch (methodIndex) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:
                        r3Request = getAuthMethod4().ie2(actIdRecord, r3Response);
                        // From R5_0 on, replica, local factor and replica factor cleanup runs
                        // after the auth method has produced the Ie2R, followed by a store sync.
                        if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
                            localFactorMain.getReplica().removeServiceProvider(actIdRecord);
                            localFactorMain.getUtils().removeTheAimLfs(actIdRecord.getSpid());
                            if (!isReplicaDelete) {
                                localFactorMain.getUtils().removeRF(actIdRecord.getSpid());
                            }
                            localFactorMain.syncStore();
                        }
                        if (r3Request == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        if (r3Request.getIe2R() == null) {
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        // The ID record is deleted only after a complete Ie2R exists. A missing
                        // reply throws first and keeps the record.
                        actIdRecord.deleteIdRecord(localFactorMain);
                        return r3Request;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Opens an extended-use flow. The requested object method and name are recorded here for the
     * user prompt and for xu2's action dispatch.
     */
    ADUCIDrequest xu1(ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Xu1RType xu1r = new Xu1RType();
        setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getXu1().getSpId()));
        if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) {
            index = peigCore.getMemory().getSystemIndex(spid, index);
        }
        // if first step in PEIG communication, than:
        else if (index == Integer.MIN_VALUE) {
            index = getPeigCore().getIO().getCurrentUserProfile(spid);
        }
        if (!getPeigCore().isSecondaryAimCommunication()) {
            getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
        }
        // oMethod must be set before isRefused, because AO_XUSE shows this method to the user.
        oMethod = PeigCoreR5Convertor_ref.doPeigExMethod(r3Response.getXu1().getExMethod());
        exoName = PeigCoreR5Convertor_ref.doPeigExObjectName(r3Response.getXu1().getExtObjectName());
        actIdRecord = peigCore.getMemory().findRecord(spid, index);
        if ((actIdRecord == null) ||
            (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) ||
            (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED) ||
            (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR) ||
            (actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED)) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            xu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXu1R(xu1r);
            return r3Request;
        }
        if (isRefused(AOType.AO_XUSE))
        {
            return getRefuseRequest();
        }
        // From R4_0 on an invalid UID is accepted. Before R4_0 it ends with PEIG_RC_UI.
        if ((PeigCoreMath.isUidValid(actIdRecord.getSecurityProfile()) ||
             getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
            methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
            switch (methodIndex) {
                case AP_4_UKP:
                case AP_5_UKP2:
                case AP_6_UKP3:
                    // The use protocol's first step (the auth method's iu1) is reused, and its
                    // Iu1R is repacked as an Xu1R.
                    r3Request = getAuthMethod4().iu1(actIdRecord);
                    if (r3Request.getIu1R() == null) {
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                    // from out version 6 on, the sync PEIG maps are evaluated
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                        // From R4_0 on, pending PEIG map synchronisations are evaluated before the
                        // reply is built.
                        extObject0.evalSyncPeigMaps(this);
                    }
                    ADUCIDrequest r3sRequest = new ADUCIDrequest();
                    xu1r.setStatusPeig(r3Request.getIu1R().getStatusPeig());
                    xu1r.setUid(r3Request.getIu1R().getUid());
                    xu1r.setRs2(r3Request.getIu1R().getRs2());
                    xu1r.setDhpuk1(r3Request.getIu1R().getDhpuk1());
                    // Only AP_6_UKP3 adds the PEIG commitment to the Xu1R.
                    switch (methodIndex) {
                        case AP_4_UKP:
                        case AP_5_UKP2:
                            break;
                        case AP_6_UKP3:
                            xu1r.setPeigCommit(r3Request.getIu1R().getPeigCommit());
                            break;
                        default:
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                    // From R4_1 on, the PEIG input type is added.
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        xu1r.setPeigInputType(r3Request.getIu1R().getPeigInputType());
                    }
                    r3sRequest.setXu1R(xu1r);
                    return r3sRequest;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        } else { // PEIG version < 6 and UID !valid
            setStatusPeig(PeigReturnCode.PEIG_RC_UI);
            xu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXu1R(xu1r);
            return r3Request;
        }
    }


    // Handles the Xu2 request: checks the identity record, runs the requested object actions
    // and builds the response.
    synchronized ADUCIDrequest xu2(ADUCIDresponse r3Response, boolean isAnticopy) throws Exception {
        // The status starts at OK, and NEO, NER or handler results set during the action loop
        // decide whether the reply carries an error.
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);

        ADUCIDrequest r3Request = new ADUCIDrequest();
        Xu2RType xu2r = new Xu2RType();

        // Clears action records and encrypted parameters left from an earlier message before
        // xu2check runs.
        cleanActionParameters();

        // The SPID from the Xu2 message is used for lookups. The stored spid only serves the
        // continuity check.
        char[] mySpid = PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getXu2().getSpId());
        setActIdRecord(peigCore.getMemory().findRecord(mySpid, index));
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXu2R(xu2r);
            return r3Request;
        }
        // Any record state other than ON gives AIM_RC_LI, a locked ID.
        if (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
            setStatusPeig(PeigReturnCode.AIM_RC_LI);
            xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXu2R(xu2r);
            return r3Request;
        }
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Binding vectors are added only for anticopy requests.
        if (isAnticopy) {
            prepareBinding(actIdRecord);
        }

        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                getAuthMethod4().xu2check(actIdRecord, r3Response, isAnticopy);
                // Objects are updated with a redundant HA refresh before the object actions run.
                doUpdateAllObjects(actIdRecord, null, true, true, true);

                PeigCoreActionRecord actionRecord;
                PeigCoreIdRecord actObjectIdRecord;
                PeigReturnCode lfStatus;

                readAimSwVersionName();

                ADUCIDrequest r3sRequest = new ADUCIDrequest();
                // A failed scheduled local factor verification (not OK and not ALF) ends xu2 at
                // once only when the requested method is POM_VERIFY_LF. Otherwise it is ignored.
                lfStatus = extObject0.doSheduledLfVerification(actIdRecord, this);
                if (lfStatus != PeigReturnCode.PEIG_RC_OK && lfStatus != PeigReturnCode.PEIG_RC_ALF) {
                    if (this.oMethod == PeigObjectMethod.POM_VERIFY_LF) {
                        setStatusPeig(lfStatus);

                        switch (methodIndex) {
                            case AP_4_UKP:
                            case AP_5_UKP2:
                            case AP_6_UKP3:
                                xu2r = getAuthMethod4().xu2(actIdRecord, r3Response, this.oMethod);
                                xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                r3sRequest.setXu2R(xu2r);

                                return r3sRequest;

                            default:
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    }
                }

                actObjectIdRecord = new PeigCoreIdRecord();

                char[] objectOwner;
                if (getActionInputRecord() != null) {
                    // These locals shadow the fields. Only the first record's type is copied back
                    // into the field.
                    EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;
                    PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;

                    for (int i = 0; i < getAllActionInputRecords().size(); i++) {
                        // Any record naming an object must name the one given in xu1, otherwise
                        // the method throws.
                        if (getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_NAME)) {
                            if (!PeigCoreMath.isExObjectNameEqual(exoName, getAllActionInputRecords().get(i).getObjectName())) {
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                            }
                        }

                        // A record without an object type resets the loop type to unknown, to be
                        // resolved from the record found below.
                        if (getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE)) {
                            if (i == 0) {
                                oType = getAllActionInputRecords().get(i).getObjectType();
                                this.oType = oType;
                            } else {
                                oType = getAllActionInputRecords().get(i).getObjectType();
                            }
                        } else {
                            oType = EOPTypeName.EOP_TYPE_UNKNOWN;
                        }

                        // The first record runs the method requested in xu1. Later records run
                        // their own action.
                        if (i == 0) {
                            oMethod = this.oMethod;
                        } else {
                            oMethod = getAllActionInputRecords().get(i).getAction();
                        }

                        // An owner name selects that owner's ID record. Otherwise the record is
                        // found by object name, type, method and this SPID.
                        if (getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_OWNER_NAME)) {
                            objectOwner = getAllActionInputRecords().get(i).getObjectOwnerName();
                            actObjectIdRecord = peigCore.getMemory().findRecord(objectOwner, index);
                        } else {
                            actObjectIdRecord = findExtObjectRecord(exoName, oType, oMethod, mySpid);
                        }

                        setExObjectIndex(PeigCoreMath.findExtObject(exoName, oType, oMethod, actObjectIdRecord));

                        // An unknown type is taken from the found record. Integer.MAX_VALUE from
                        // findExtObject stands for the PEIG management object.
                        if (oType == EOPTypeName.EOP_TYPE_UNKNOWN && actObjectIdRecord != null) {
                            if (getExObjectIndex() == Integer.MAX_VALUE) {
                                oType = EOPTypeName.EOP_TYPE_0_PEIG_MGMT;
                            } else {
                                oType = PeigCoreMath.getExtObjectType(actObjectIdRecord.getExtObjectProfile(getExObjectIndex()));
                            }
                        }

                        setNewExtObject(false);
                        boolean isSynchronization = false;

                        // With no owning record, a synchronisation method is accepted without a
                        // record. POM_INIT on a known type uses the current identity. Anything
                        // else sets PEIG_RC_NEO, except an unknown type in the first record.
                        if (actObjectIdRecord == null) {
                            switch (oType) {
                                case EOP_TYPE_UNKNOWN:
                                    switch (oMethod) {
                                        case POM_SYNCHRONIZE_CHANGED_LF:
                                        case POM_SYNCHRONIZE_NEW_LF:
                                        case EOM_SYNCHRONIZE_MERGED_LF:
                                        case EOM_SYNCHRONIZE_DELETED_LF:
                                        case EOM_SYNCHRONIZE_DELETED_LF_SP_ITEM:
                                        case POM_CONFIRM_LF_SYNCHRONIZATION:
                                        case POM_SYNCHRONIZE_CHANGED_LF_REFERENCE:
                                        case POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH:
                                        case POM_SYNCHRONIZE_GET_PEIG_MAP:
                                        case POM_SYNCHRONIZE_UPDATE_PEIG_MAP:
                                        case POM_SYNCHRONIZE_AIM_LIST:
                                        case POM_SYNCHRONIZE_REVOKED_PEIG:
                                        case POM_SYNCHRONIZE_ACTIVATED_PEIG:
                                        case POM_SYNCHRONIZE_DEACTIVATED_PEIG:
                                        case POM_SYNCHRONIZE_MY_REVOCATION:
                                        case POM_SYNCHRONIZE_REVOKED_LINKED_PEIG:
                                        case POM_SYNCHRONIZE_ACTIVATED_LINKED_PEIG:
                                        case POM_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG:
                                        case POM_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA:
                                        case POM_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA:
                                        case POM_SYNCHRONIZE_REMOTE_AIM_LIST:
                                        case POM_SYNCHRONIZE_REMOVED_AIM:
                                        case POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION:
                                        case EOM_SYNCHRONIZE_XOBJECT:
                                        case EOM_SYNCHRONIZE_SHADOW_XOBJECT:
                                        case POM_SYNCHRONIZE_PING:
                                        case POM_SYNCHRONIZE_BROWSER_CONTROL:
                                        case POM_SYNCHRONIZE_BROWSER_VARIABLES:
                                        case POM_SYNCHRONIZE_REDUNDANT_HOME_AIM:
                                            // A synchronisation action is only flagged here. Its
                                            // data was already handled by doUpdateAllObjects
                                            // before the loop.
                                            isSynchronization = true;
                                            break;
                                        default:
                                            if (i > 0) {
                                                // For an unknown type a non-synchronisation method
                                                // fails only in later records. The first record then
                                                // runs no action and leaves the status OK.
                                                setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
                                            }
                                    }
                                    break;
                                case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
                                case IDO_TYPE_LOCAL_FACTOR_LINK:
                                case IDO_TYPE_XOBJECT_PARAMS:
                                    isSynchronization = true;
                                    break;
                                case EOP_TYPE_0_PEIG_MGMT:
                                case EOP_TYPE_1_CRYPTO:
                                case EOP_TYPE_2_TEMPLATE:
                                case EOP_TYPE_3_BROWSER_CONTROL:
                                    switch (oMethod) {
                                        case POM_SYNCHRONIZE_CHANGED_LF:
                                        case POM_SYNCHRONIZE_NEW_LF:
                                        case EOM_SYNCHRONIZE_MERGED_LF:
                                        case EOM_SYNCHRONIZE_DELETED_LF_SP_ITEM:
                                        case POM_CONFIRM_LF_SYNCHRONIZATION:
                                        case POM_SYNCHRONIZE_CHANGED_LF_REFERENCE:
                                        case POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH:
                                        case POM_SYNCHRONIZE_GET_PEIG_MAP:
                                        case POM_SYNCHRONIZE_UPDATE_PEIG_MAP:
                                        case POM_SYNCHRONIZE_AIM_LIST:
                                        case POM_SYNCHRONIZE_REVOKED_PEIG:
                                        case POM_SYNCHRONIZE_ACTIVATED_PEIG:
                                        case POM_SYNCHRONIZE_DEACTIVATED_PEIG:
                                        case POM_SYNCHRONIZE_MY_REVOCATION:
                                        case POM_SYNCHRONIZE_REVOKED_LINKED_PEIG:
                                        case POM_SYNCHRONIZE_ACTIVATED_LINKED_PEIG:
                                        case POM_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG:
                                        case POM_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA:
                                        case POM_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA:
                                        case POM_SYNCHRONIZE_REMOTE_AIM_LIST:
                                        case POM_SYNCHRONIZE_REMOVED_AIM:
                                        case POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION:
                                        case EOM_SYNCHRONIZE_XOBJECT:
                                        case EOM_SYNCHRONIZE_SHADOW_XOBJECT:
                                        case POM_SYNCHRONIZE_PING:
                                        case POM_SYNCHRONIZE_BROWSER_CONTROL:
                                        case POM_SYNCHRONIZE_BROWSER_VARIABLES:
                                        case POM_SYNCHRONIZE_REVOKED_LF:
                                        case POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM:
                                        case POM_SYNCHRONIZE_MY_ACTIVATION:
                                        case POM_SYNCHRONIZE_MY_DEACTIVATION:
                                        case POM_SYNCHRONIZATION_REQUEST:
                                            isSynchronization = true;
                                            break;
                                        case POM_INIT:
                                            // POM_INIT on a known type runs against the current
                                            // identity record.
                                            actObjectIdRecord = actIdRecord;
                                            break;
                                        default:
                                            setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
                                    }
                                    break;
                                default:
                                    // Any other object type throws.
                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                            }
                        }

                        // statusPeig is not reset inside the loop. Once PEIG_RC_NEO is set, every
                        // later record is skipped.
                        if (statusPeig != PeigReturnCode.PEIG_RC_NEO && !isSynchronization) {
                            if (actObjectIdRecord != null) {
                                // When PeigCoreMath refuses the method for this SPID and object,
                                // the status becomes PEIG_RC_NER and no handler runs.
                                if (PeigCoreMath.canMethodBeExecuted(spid, oMethod, actObjectIdRecord, getExObjectIndex())) {
                                    switch (oType) {
                                        case EOP_TYPE_UNKNOWN:
                                            break;
                                        case EOP_TYPE_0_PEIG_MGMT:
                                            switch (oMethod) {
                                                case POM_INIT:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    // Every management case ends in continue or throw,
                                                    // so control never falls into the crypto case below.
                                                    continue;
                                                case POM_CREATE_MEETING_ROOM_BY_STORY:
                                                    extObject0.getLocalLink().createMeetingRoomByStory1(actObjectIdRecord, this);
                                                    continue;
                                                case POM_ENTER_MEETING_ROOM_BY_STORY:
                                                    extObject0.getLocalLink().enterMeetingRoomByStory1(actObjectIdRecord, this);
                                                    continue;
                                                case POM_READ:
                                                    extObject0.read(actObjectIdRecord, this);
                                                    continue;
                                                case POM_LIST:
                                                    extObject0.list(actObjectIdRecord, this);
                                                    continue;
                                                case POM_VERIFY_LF:
                                                case POM_VERIFY_MESSAGE:
                                                    // From R4_2 on, verification also runs the init
                                                    // path. Older versions verify only.
                                                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) {
                                                        extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    } else {
                                                        extObject0.verifyLocalFactor1(actObjectIdRecord, this, PeigObjectMethod.POM_VERIFY_LF);
                                                    }
                                                    continue;
                                                case POM_ENABLE_LOCAL_INPUT:
                                                    extObject0.enableLocalInput(actObjectIdRecord, this, true);
                                                    continue;
                                                case POM_DISABLE_LOCAL_INPUT:
                                                    extObject0.enableLocalInput(actObjectIdRecord, this, false);
                                                    continue;
                                                case POM_PEIG_LOCAL_LINK:
                                                    extObject0.getLocalLink().primaryLocalLink1(actObjectIdRecord, this, false);
                                                    continue;
                                                case POM_IDENTITY_LINK:
                                                case POM_IDENTITY_LINK_WITH_INIT:
                                                case POM_DELETE_IDENTITY_LINK:
                                                    extObject0.identityLink(actObjectIdRecord, this);
                                                    continue;
                                                case POM_ONE_TIME_LINK:
                                                case POM_ONE_TIME_LINK_WITH_INIT:
                                                    extObject0.identityLink(actObjectIdRecord, this);
                                                    continue;
                                                case POM_REPLICA_IDENTITY_LINK:
                                                    // No action here. A replica identity link is handled
                                                    // after the loop from the first input record.
                                                    continue;
                                                case POM_RECOVER_PERSONAL_FACTOR:
                                                    extObject0.recoverLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    continue;
                                                case POM_SMS_PROOFING:
                                                    // The local factor is verified first. After the
                                                    // reply is built, doSmsProofing2 finishes the
                                                    // proofing with the SMS binding result.
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject0.doSmsProofing1(actObjectIdRecord, this);
                                                    continue;
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:
                                                    extObject0.setSheduledLfVerification(actObjectIdRecord, this, oMethod);
                                                    continue;
                                                default:
                                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                                            }
                                        case EOP_TYPE_1_CRYPTO:
                                            switch (oMethod) {
                                                case POM_INIT:
                                                    extObject1.init(actObjectIdRecord, this, false);
                                                    continue;
                                                case POM_READ:
                                                    extObject1.read(actObjectIdRecord, this);
                                                    continue;
                                                case POM_DELETE:
                                                    extObject1.delete(actObjectIdRecord, this);
                                                    continue;
                                                case POM_REFRESH_ENCRYPTION_KEYS:
                                                    extObject1.refreshEncryptionKeys(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_ENCRYPT:
                                                    extObject1.encrypt(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_DECRYPT:
                                                    extObject1.decrypt(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_READ_KEY:
                                                    extObject1.readKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY:
                                                    // The key is read after decryption, in the same
                                                    // call.
                                                    extObject1.decrypt(actObjectIdRecord, this);
                                                    extObject1.readKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_INIT_SSH_KEY:
                                                    extObject1.initSshKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_READ_SSH_KEY:
                                                    extObject1.readSshKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_ENCRYPT_WITH_LF:
                                                    // Each "with LF" variant verifies the local factor
                                                    // before the crypto operation itself.
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject1.encrypt(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_DECRYPT_WITH_LF:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject1.decrypt(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_READ_KEY_WITH_LF:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject1.readKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY_WITH_LF:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject1.decrypt(actObjectIdRecord, this);
                                                    extObject1.readKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_INIT_SSH_KEY_WITH_LF:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject1.initSshKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHENTICATED_READ_SSH_KEY_WITH_LF:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject1.readSshKey(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI:
                                                    extObject1.getAotp(actObjectIdRecord, this);
                                                    continue;
                                                case POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI_WITH_LF:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    extObject1.getAotp(actObjectIdRecord, this);
                                                    continue;
                                                default:
                                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                                            }
                                        case EOP_TYPE_2_TEMPLATE:
                                            switch (oMethod) {
                                                case POM_INIT:
                                                    extObjectExample.init1(actObjectIdRecord, this);
                                                    continue;
                                                case POM_READ:
                                                    extObjectExample.read(actObjectIdRecord, this);
                                                    continue;
                                                case POM_DELETE:
                                                    extObjectExample.delete(actObjectIdRecord, this);
                                                    continue;
                                                case POM_SET_EXECUTE_RIGHT:
                                                    extObjectExample.setExecuteRight(actObjectIdRecord, this);
                                                    continue;
                                                case POM_CLEAR_EXECUTE_RIGHT:
                                                    extObjectExample.clearExecuteRight(actObjectIdRecord, this);
                                                    continue;
                                                case POM_TEMPLATE_A:
                                                case POM_TEMPLATE_B:
                                                    // Both template methods run the same handler.
                                                    extObjectExample.templateA(actObjectIdRecord, this);
                                                    continue;
                                                default:
                                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                                            }
                                        case EOP_TYPE_3_BROWSER_CONTROL:
                                            switch (oMethod) {
                                                // The browser synchronisation and variable methods
                                                // need no action here. Their data goes through
                                                // doUpdateAllObjects.
                                                case POM_SYNCHRONIZE_BROWSER_CONTROL:
                                                case POM_SYNCHRONIZE_BROWSER_VARIABLES:
                                                case POM_READ_BROWSER_VARIABLES:
                                                case POM_WRITE_BROWSER_VARIABLES:
                                                    // no action for these methods here
                                                    continue;

                                                case POM_INIT:
                                                    extObject3.init(actObjectIdRecord, this, false);
                                                    continue;
                                                case POM_READ:
                                                    extObject3.read(actObjectIdRecord, this);
                                                    continue;

                                                case POM_DELETE:
                                                    extObject3.delete(actObjectIdRecord, this);
                                                    continue;
                                                default:
                                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                                            }
                                        default:
                                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                                    }
                                } else {
                                    setStatusPeig(PeigReturnCode.PEIG_RC_NER);
                                }

                            }
                        }
                    }

                }

                // Any non-OK status after the loop (NEO, NER or set by a handler) returns an Xu2R
                // carrying only that status.
                if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                    xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    r3sRequest.setXu2R(xu2r);

                    return r3sRequest;
                }

                extObject3.requestBrowserControlSync(actIdRecord, this, false);

                if (!actionInputRecord.isEmpty()) {
                    if (getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                        extObject0.replicaIdentityLink(actIdRecord, this, false);
                    }
                }

                // A pending local factor confirmation is appended to the output.
                // addActionOutputRecord drops it when it is clear-empty.
                actionRecord = localFactorMain.getLfConfirmation();
                if (actionRecord != null) {
                    addActionOutputRecord(actionRecord);
                }

                // From R4_0 on, local check results, the push token and the software version are
                // added before the Xu2R is built.
                if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                    prepareLocalCheckResult();
                    preparePushNotificationToken();
                    addPeigSwVersionName();
                }

                switch (methodIndex) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:
                        xu2r = getAuthMethod4().xu2(actIdRecord, r3Response, this.oMethod);

                        // The reply step branches on the field oType, which holds the first
                        // record's type.
                        switch (this.oType) {
                            case EOP_TYPE_0_PEIG_MGMT:
                                switch (this.oMethod) {
                                    case POM_SMS_PROOFING:
                                        // The SMS proofing second step uses the SMS binding result
                                        // produced while the Xu2R was being built.
                                        extObject0.doSmsProofing2(actObjectIdRecord, this, getAuthMethod4().getAuthVectorResult(AuthVectorType.AUTH_VECTOR_ITEM_SMS_BINDING));
                                        break;
                                    default:
                                        break;
                                }
                                break;

                            case EOP_TYPE_1_CRYPTO:
                            case EOP_TYPE_2_TEMPLATE:
                            case EOP_TYPE_3_BROWSER_CONTROL:
                                break;

                            case EOP_TYPE_UNKNOWN:
                                break;

                            default:
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }

                        if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                            xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                            r3sRequest.setXu2R(xu2r);

                            return r3sRequest;
                        }

                        r3sRequest.setXu2R(xu2r);
                        return r3sRequest;

                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }



    /**
     * Not synchronized. It builds a wait message on the record left active by xu2.
     */
    ADUCIDrequest xuw(ADUCIDresponse r3Response)
    throws Exception {

        XuwType xuw;
        ADUCIDrequest r3Request = new ADUCIDrequest();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            xuw = getAuthMethod4().xuw(actIdRecord, r3Response);
            
            // A newly created external object is attached only when a handler has set the flag.
            if (isNewExtObject()) {
            	xuw.setExtObject(getExObject());
            }

            // PEIG_RC_UNKNOWN is reported as OK. Any other status is passed on.
            if (statusPeig == PeigReturnCode.PEIG_RC_UNKNOWN) setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            xuw.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));

            r3Request.setXuw(xuw);

            // A wait message needs the core's auth id. Without it the method throws.
            if (getPeigCore().getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(getPeigCore().getAuthId()));
            } else {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        return(r3Request);
    }

    synchronized ADUCIDrequest xuwr(ADUCIDresponse r3Response)
    throws Exception {

        XuwType xuw;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        xuw = new XuwType();

        // Action records and the input auth vector are reset before xuwrCheck reads the new
        // response.
        cleanActionParameters();
        inputAuthVector = new ArrayList<PeigCoreAuthVector>();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            getAuthMethod4().xuwrCheck(actIdRecord, r3Response);

            // With a waiting control record, the object operation that was waiting is finished
            // according to its type and method.
            if (getWaitingControl() != null) {

                switch (getWaitingControl().getPersonalObjectType()) {

                case EOP_TYPE_0_PEIG_MGMT:

                    switch (getWaitingControl().getPersonalObjectMethod()) {

                    case POM_INIT:
                        extObject0.finishInitLf(actIdRecord, this ,r3Response);
                        break;
                    case POM_VERIFY_LF:
                    case POM_VERIFY_MESSAGE:
                        // The local factor verification is finished with no extra parameter
                        // (POMP_NONE).
                        extObject0.finishVerifyLocalFactor(actIdRecord, this, null, r3Response, PeigObjectParameter.POMP_NONE);
                        break;
                    case POM_PEIG_LOCAL_LINK:
                    case EOM_PEIG_LOCAL_LINK_2:
                    case POM_PEIG_LOCAL_LINK_WAIT:
                    case POM_CONFIRM_REPLICA:
                        // All local-link and replica-confirmation waits go through the same wait
                        // handler.
                        extObject0.getLocalLink().primaryLocalLinkWait(actIdRecord, this, false);
                        break;
                    case POM_SMS_PROOFING:
                        extObject0.finishSmsProofing(actIdRecord, this);
                        break;
                    default:
                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }

                    break;
                // Crypto objects have nothing to finish after a wait.
                case EOP_TYPE_1_CRYPTO:
                    break;
                case EOP_TYPE_2_TEMPLATE:
                    switch (getWaitingControl().getPersonalObjectMethod()) {
                    case POM_INIT:
                        extObjectExample.finishCommunication(this, r3Response);
                        break;
                    default:
                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                    break;
                default:
                    throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }

            // a known status ends the exchange without a further request
            if (statusPeig == PeigReturnCode.PEIG_RC_OK
                    || statusPeig == PeigReturnCode.PEIG_RC_AU
                    || statusPeig == PeigReturnCode.PEIG_RC_NAU
                    || statusPeig == PeigReturnCode.AIM_RC_MET
                    || statusPeig == PeigReturnCode.AIM_RC_MCT
                    || statusPeig == PeigReturnCode.PEIG_RC_KO
                    || statusPeig == PeigReturnCode.PEIG_RC_BLR
                    || statusPeig == PeigReturnCode.PEIG_RC_COR
                    || statusPeig == PeigReturnCode.PEIG_RC_ULF
                    || statusPeig == PeigReturnCode.PEIG_RC_LLF
                    || statusPeig == PeigReturnCode.PEIG_RC_DLV
                    || statusPeig == PeigReturnCode.PEIG_RC_WFC
                    || statusPeig == PeigReturnCode.PEIG_RC_URM
                    || statusPeig == PeigReturnCode.PEIG_RC_ICF
                    || statusPeig == PeigReturnCode.AIM_RC_ADM
                    || statusPeig == PeigReturnCode.AIM_RC_MAD
                    || statusPeig == PeigReturnCode.PEIG_RC_UTR
                    || statusPeig == PeigReturnCode.PEIG_RC_UNKNOWN
                    || statusPeig == PeigReturnCode.PEIG_RC_GRR
                    || statusPeig == PeigReturnCode.PEIG_RC_DGR
                    || statusPeig == PeigReturnCode.PEIG_RC_FLS
                    || statusPeig == PeigReturnCode.PEIG_RC_DSV
                    || statusPeig == PeigReturnCode.PEIG_RC_RSF
                    || statusPeig == PeigReturnCode.PEIG_RC_RHE
                    || statusPeig == PeigReturnCode.PEIG_RC_ERR) {

                // A final status ends the exchange with null after the software upgrade
                // confirmation is applied, here to actSecIdRecord.
                confirmSwUpgrade(actSecIdRecord);

                return(null);
            }

            // Any status outside the list sends another Xuw carrying that status, so the wait
            // continues.
            xuw.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXuw(xuw);

            return(r3Request);

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized ADUCIDrequest sx1r(ADUCIDresponse r3Response)
    throws Exception {

        // Opens the secondary exchange, which works on actSecIdRecord and secSpid rather than the
        // primary identity.
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        // Failures here are reported through doErrorMessage, except the missing record, which
        // answers with an Sx2 status.
        if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {

            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            return (PeigCoreR5Convertor_ref.doErrorMessage(statusPeig));
        }
        secSpid = PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getSx1R().getSpId());

        if (peigCommunication) {
        }

        // Looks up this PEIG's identity at the secondary AIM under the primary's profile index.
        actSecIdRecord = peigCore.getMemory().findRecord(secSpid, index);
        if (actSecIdRecord == null) {
            // During a replica factor init, the utilities' buffered record stands in for a record
            // that is not yet in memory.
            if(localFactorMain.getUtils().isRfInit() && localFactorMain.getUtils().getIdBuffer() != null) {
                actSecIdRecord = localFactorMain.getUtils().getIdBuffer();
            }else {
                setStatusPeig(PeigReturnCode.PEIG_RC_USSP);
                ADUCIDrequest r3Request = new ADUCIDrequest();
                Sx2Type sx2;
                sx2 = new Sx2Type();
                sx2.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                r3Request.setSx2(sx2);
                return (r3Request);
            }
        }
        // An invalid UID is tolerated only when the primary output version is R4_0 or later and
        // the secondary's is below R4_0. For example, primary R4_0 with secondary R3_1 continues,
        // and both at R4_0 fails.
        if (!PeigCoreMath.isUidValid(actSecIdRecord.getSecurityProfile())) {
            if ( getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 || getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                setStatusPeig(PeigReturnCode.PEIG_RC_UI);
                return (PeigCoreR5Convertor_ref.doErrorMessage(statusPeig));
            }
        }

        methodIndex = actSecIdRecord.getSecurityProfile().getMethodIndex();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            // Only a reply with an Sx2 part is returned. Anything else throws.
            ADUCIDrequest request = getAuthMethod4().sx1r(actSecIdRecord);

            if (request.getSx2() != null) {
                return (request);
            }
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized ADUCIDrequest sx2r(ADUCIDresponse r3Response, boolean isAnticopy)
    throws Exception {

        Sx3Type sx3;
        // The Sx2R must come from the secondary SPID fixed in sx1r.
        if (!PeigCoreMath.isSpidEqual(secSpid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getSx2R().getSpId()))) {

            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Only an ON record may continue. Any other state answers with PEIG_RC_USSP.
        if (actSecIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {

            setStatusPeig(PeigReturnCode.PEIG_RC_USSP);
            ADUCIDrequest r3Request = new ADUCIDrequest();
            sx3 = new Sx3Type();
            sx3.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setSx3(sx3);
            return (r3Request);
        }

        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        // The input auth vector is emptied in place before sx2rCheck fills it for this record.
        getInputAuthVector().clear();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            getAuthMethod4().sx2rCheck(actSecIdRecord, r3Response, "SX");
            
            // Called for the secondary side, so input records are also duplicated into the
            // secondary list. isSecondaryUpdate decides whether objects are really updated.
            doUpdateAllObjects(actSecIdRecord, null, false, isSecondaryUpdate, false);
            
            // oType and oMethod come from the primary flow. The management case continues into the
            // crypto case, whose break leaves the switch.
            switch (oType){
            case EOP_TYPE_0_PEIG_MGMT:
            	switch (oMethod) {
                case POM_IDENTITY_LINK:
                	// Identity and one-time links call secondaryLink with true, a replica identity
                	// link with false.
                	extObject0.secondaryLink(this, true);
                	break;
                case POM_ONE_TIME_LINK:
                	extObject0.secondaryLink(this, true);
                	break;
                case POM_REPLICA_IDENTITY_LINK:
                    extObject0.secondaryLink(this, false);
                    break;
				default:
					break;
            	}
            case EOP_TYPE_1_CRYPTO:
            	break;
            case EOP_TYPE_2_TEMPLATE:
                break;
            default:
            	break;
            }
            

            // Uses the secondary's output version, not the primary's, to decide whether R4_0 items
            // are added.
            if (getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                prepareLocalCheckResult();
                preparePushNotificationToken();
                addPeigSwVersionName();
            }

            extObject3.requestBrowserControlSync(actSecIdRecord, this, true);

            if (!actionInputRecord.isEmpty() && getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                extObject0.replicaIdentityLink(actSecIdRecord, this, false);
            }

            switch (methodIndex) {

            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                ADUCIDrequest request = getAuthMethod4().sx2r(actSecIdRecord, r3Response, "SX", isAnticopy);
                // A replica answer (PEIG_RC_REP) with OK local factor sync starts a
                // central-replica factor init. The second half is postponed to sx3r or aok.
                if (getActionInputRecord() != null) {
                    if (!getActionInputRecord().isClearEmpty() && getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)
                            && getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS) == PeigReturnCode.PEIG_RC_REP
                            && getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS)
                            && getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_SYNC_LF_STATUS) == PeigReturnCode.PEIG_RC_OK) {

                        // The XW wait message is added to the same input record that matched the
                        // condition.
                        getActionInputRecord().addActionParameter(PeigObjectParameter.PO_PAR_WAITING_MESSAGE, WaitMessage.WAIT_MESSAGE_XW.getValue());
                        getExtObject0().verifyLocalFactorWithInit1(actIdRecord, this, false);
                        extObject0.setCentralReplica(true);
                        setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);
                    }
                }
                return (request);

            default:
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }
    
    synchronized void sx3r(ADUCIDresponse r3Response)
    throws Exception {

        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        // Action records and the input vector are reset before the secondary third step reads the
        // response.
        cleanActionParameters();
        inputAuthVector = new ArrayList<PeigCoreAuthVector>();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            getAuthMethod4().sx3r(actSecIdRecord, peigCore, r3Response);
            
            readAimSwVersionName();

            // Objects are updated on the secondary side with the same real-update flag as in sx2r.
            doUpdateAllObjects(actSecIdRecord, null, false, isSecondaryUpdate, false);
            
            confirmSwUpgrade(actSecIdRecord);
            readSecondaryPeigReturnName();
            
            // A central-replica init postponed in sx2r is finished on the primary record here.
            if (aokPosponedExtObject) {
                extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
            }

            clearExObjectTemporaryFlags();

            return;

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized ADUCIDrequest sxw(ADUCIDresponse r3Response)
    throws Exception {

        // A missing response yields a generic error message instead of an exception.
        if (r3Response == null) {

            return (PeigCoreR5Convertor_ref.doErrorMessage(PeigReturnCode.PEIG_RC_ERR));
        }

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:
            ADUCIDrequest request = getAuthMethod4().sxw(actSecIdRecord, r3Response);
            // The secondary exchange is signed with the second auth id, not the primary one.
            request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(getPeigCore().getAuthId2()));
            return (request);

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized void sxwr(ADUCIDresponse r3Response)
    throws Exception {

        cleanActionParameters();
        inputAuthVector = new ArrayList<PeigCoreAuthVector>();
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            getAuthMethod4().sxwrCheck(actSecIdRecord, r3Response);

            // Only the secondary's return name is read from the new input records.
            readSecondaryPeigReturnName();
            
            return ;

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized void aok(ADUCIDresponse r3Response)
    throws Exception {

        // Clears parameters from earlier messages before the auth method reads the aok response.
        cleanActionParameters();

        //Check of Security Profile
        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {

            // The active record must still carry the negotiated method.
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            // An aok result of 1 increases the record's validity count in memory and drops the
            // input auth vector.
            int status = getAuthMethod4().aok(actIdRecord, peigCore, r3Response);

            // The record remembers the AIM URL of the current exchange, which ri1 later compares.
            actIdRecord.updateAimUrl(getPeigCore().getAimUrl());

            if (status == 1) {
                peigCore.getMemory().incrementValidityCount(actIdRecord);
                inputAuthVector = new ArrayList<PeigCoreAuthVector>();
            }
            // A replica factor change prepared earlier is confirmed as successful once aok has
            // been processed.
            localFactorMain.getUtils().confirmRfChangeSuccess(actIdRecord, this);

            setSpid(actIdRecord.getSpid());
            doUpdateAllObjects(actIdRecord, null, true, true, false);

            readAimSwVersionName();
            confirmSwUpgrade(actIdRecord);

            // Postponed second halves run in the order they were registered, each pair taken from
            // the same index of both lists.
            if (aokPosponedExtObject) {
                for (int i = 0; i < aokPosponedExtObjectType.size(); i++) {
                    switch (aokPosponedExtObjectType.get(i)) {

                    case EOP_TYPE_0_PEIG_MGMT:

                        switch (aokPosponedExtObjectMethod.get(i)) {
                        case POM_INIT:
                            extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
                            break;
                        
                        case POM_VERIFY_LF:
                        case POM_VERIFY_MESSAGE:
                            
                            // From R4_2 on, verification finishes through the init variant,
                            // matching the first half chosen in xu2.
                            if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) {
                                extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
                            } else {
                                extObject0.verifyLocalFactor2(actIdRecord, this);
                            }
                            break;
                        
                        case POM_SMS_PROOFING:
                            
                            if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_2) {
                                extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
                            } else {
                                extObject0.verifyLocalFactor2(actIdRecord, this);
                            }
                            break;
                            
                        case POM_PEIG_LOCAL_LINK:
                            extObject0.getLocalLink().primaryLocalLink2(actIdRecord, this, false);
                            break;
                        case POM_CREATE_MEETING_ROOM_BY_STORY:
                            extObject0.getLocalLink().createMeetingRoomByStory2(this);
                            break;
                        case POM_ENTER_MEETING_ROOM_BY_STORY:
                            extObject0.getLocalLink().enterMeetingRoomByStory2(this);
                            break;
                        case POM_IDENTITY_LINK_WITH_INIT:
                        case POM_ONE_TIME_LINK_WITH_INIT:
                            extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
                            break;
                        case POM_PEIG_IDENTITY_LINK_END:
                            extObject0.identityLinkEnd(actIdRecord, this, r3Response);
                            break;

                        default:
                            // An unexpected postponed method throws, and the remaining pairs do
                            // not run.
                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }

                        break;

                    case EOP_TYPE_1_CRYPTO:

                        switch (aokPosponedExtObjectMethod.get(i)) {

                        case POM_AUTHENTICATED_ENCRYPT_WITH_LF:
                        case POM_AUTHENTICATED_DECRYPT_WITH_LF:
                        case POM_AUTHENTICATED_READ_KEY_WITH_LF:
                        case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY_WITH_LF:
                            extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
                            break;
                        default:
                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                        break;

                    case EOP_TYPE_2_TEMPLATE:

                        switch (aokPosponedExtObjectMethod.get(i)) {

                        case POM_INIT:
                            
                            extObjectExample.init2(actIdRecord, this);
                            break;
                            
                        default:
                            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }

                        break;
                    default:
                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
            }

            // Each external-object profile of the active record is checked for a known type.
            clearExObjectTemporaryFlags();

            return;

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

    }

    // asks the user to verify the requested operation and prepares the refusing reply if it is not confirmed
    private boolean isRefused(AOType operation) throws Exception {
        // Returns true when the operation is refused, and in that case fills the cached refusal
        // reply and sets PEIG_RC_NAU.
        boolean refused = false;
        int status = 0;
        // reuses the answer when the user has already been asked
        if (asked) {
            // Once the user has answered, later calls on this engine reuse the stored answer
            // without asking again.
            status = oldStatus;
        }
        // In standby mode the IO layer is never asked, and the request is refused below.
        if (!peigCore.getStore().isStandbyMode() && !asked) {
            
            switch (operation) {
                case AO_INIT:
                case AO_OPEN:
                case AO_CHANGE:
                case AO_DELETE:
                case AO_RECHANGE:
                    // Open, change, delete and recovery change ask with no object method. Extended
                    // use passes the method recorded in xu1.
                    status = getPeigCore().getIO().verifyAction(operation, PeigObjectMethod.POM_UNKNOWN, spid, index);
                    break;
                // request use a particular enrollement
                case AO_XUSE:
                    status = getPeigCore().getIO().verifyAction(operation, oMethod, spid, index);
                    break;
                case AO_REINIT:
                    // A reinit first warns that the service provider may be faked, then asks.
                    getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.POSSIBLY_FAKED_SERVICE_PROVIDER);
                    status = getPeigCore().getIO().verifyAction(operation, PeigObjectMethod.POM_UNKNOWN, spid, index);
                    break;
                default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            // The answer is remembered. resetAsked forgets it, and setAsked stores an acceptance.
            asked = true;
            oldStatus = status;
        }

        // Only an answer of 1 accepts. For example, 0 from a dismissed dialog or any other value
        // refuses.
        if (peigCore.getStore().isStandbyMode() || (status != 1)) {
            refused = true;
            setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
            // prepares the reply
            switch (operation) {
                // Each refusal puts a reply part of the matching type into the cached request,
                // adding the input type from R4_1 on.
                case AO_INIT: {
                    Ii1RType ii1r = new Ii1RType();
                    ii1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        ii1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    // The cached request is one object for the engine's lifetime, and each refusal
                    // sets only the part for its operation.
                    r3RefuseRequest.setIi1R(ii1r);
                    break;
                }
                case AO_OPEN: {
                    Iu1RType iu1r = new Iu1RType();
                    iu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        iu1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setIu1R(iu1r);
                    break;
                }

                case AO_CHANGE: {
                    Ic1RType ic1r = new Ic1RType();
                    ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        ic1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setIc1R(ic1r);
                    break;
                }
                case AO_DELETE: {
                    Ie1RType ie1r = new Ie1RType();
                    ie1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        ie1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setIe1R(ie1r);
                    break;
                }
                case AO_RECHANGE: {
                    Rc1RType rc1r = new Rc1RType();
                    rc1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        rc1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setRc1R(rc1r);
                    break;
                }
                // request use a particular enrollement
                case AO_XUSE: {
                    Xu1RType xu1r = new Xu1RType();
                    xu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        xu1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setXu1R(xu1r);
                    break;
                }
                case AO_REINIT: {
                    Ri1RType ri1r = new Ri1RType();
                    ri1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {
                        ri1r.setPeigInputType(PeigCoreR5Convertor_ref.doR5PeigInputType(getPeigCore().getInputType()));
                    }
                    r3RefuseRequest.setRi1R(ri1r);
                    break;
                }
                default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
       }
       return refused;
    }

    // prepares input vector for AUTH_VECTOR_ITEM_CORE_BINDING and AUTH_VECTOR_ITEM_CORE_ATTACK_CHECK vectors
    void prepareBinding(final PeigCoreIdRecord actIdRecord) throws Exception {
        // Nothing is added below R2_5. From R5_0 on, TLS certificate bindings are added as well.
        if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R2_5) {
            // Two items come from the binding key: the key itself, and the attack check built as
            // binding key, then UID encryption public key, then SP encryption public key.
            if (getPeigCore().getBindingKey() != null) {
                PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_BINDING);
                inputAuthItem.setAuthValue(getPeigCore().getBindingKey());
                addInputAuthVector(inputAuthItem);
                inputAuthItem = new PeigCoreAuthVector();
                inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_ATTACK_CHECK);
                inputAuthItem.setAuthValue(PeigCoreMath.concatOf(getPeigCore().getBindingKey(), actIdRecord.getUidEnPublicKey(), actIdRecord.getSpEnPublicKey()));
                addInputAuthVector(inputAuthItem);
            }
            // adds TLS bindings
            if (getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
                // The single binding certificate and the R3 TLS certificate are each added when
                // present.
                if (getPeigCore().getTlsBindingCert() != null) {
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING);
                    inputAuthItem.setAuthValue(getPeigCore().getTlsBindingCert());
                    addInputAuthVector(inputAuthItem);
                }
                if (getPeigCore().getTlsR3BindingCert() != null) {
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_R3_TLS_CERTIFICATE);
                    inputAuthItem.setAuthValue(getPeigCore().getTlsR3BindingCert());
                    addInputAuthVector(inputAuthItem);
                }
                // Every additional binding certificate is added as a separate TLS certificate
                // binding item.
                if (!getPeigCore().getTlsBindingCerts().isEmpty()) {
                    for (byte[] item: getPeigCore().getTlsBindingCerts()) {
                        PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                        inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING);
                        inputAuthItem.setAuthValue(item);
                        addInputAuthVector(inputAuthItem);
                    }
                }
            }
        }
    }
    
    // prepares input vector for AUTH_VECTOR_ITEM_CORE_ANTICOPY vectors
    void prepareAnticopy(final PeigCoreIdRecord actIdRecord, final byte[] value) throws Exception {
        // Stores the new anticopy value at the head of the record's buffer and sends the older
        // values as input vectors.
        byte[] newValue = null;
        // A length of 0 or less disables the anticopy buffer, but the HW check below still runs.
        int acLenght = actIdRecord.getSecurityProfile().getAnticopyVectorLength();
        // Runs from primary R3 or secondary R3_1 on.
        if ((getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3) || (getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1)) {
            if (acLenght > 0) {
                // While both sides are below R4_0 the raw value is stored. Otherwise its hash
                // under the profile's algorithm is stored.
                if ((getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 ) && (getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0))
                {
                    newValue = Arrays.clone(value);
                }
                else
                {
                    // applies the hash value
                    newValue = Arrays.clone(PeigCoreMath.getHash(value, actIdRecord.getSecurityProfile().getHashAlgorithm()));
                }
                // it runs into begin of anticopy buffer
                if (actIdRecord.getAnticopyBuffer().size() <= acLenght) {
                    // While the buffer has at most acLenght entries, the new value is inserted at
                    // index 0. For example, with length 3 the sizes go 0, 1, 2, 3, 4 over five
                    // calls.
                    PeigCoreAuthVector newElement = new PeigCoreAuthVector();
                    newElement.setAuthValue(newValue);
                    newElement.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_ANTICOPY);
                    actIdRecord.getAnticopyBuffer().add(0, newElement);
                }
                // it moves items back and finally adds to buffer begin
                else {
                    // A full buffer of acLenght+1 entries shifts values one slot down. With length
                    // 3, slot 3 takes slot 2, slot 2 takes slot 1, slot 1 takes slot 0, and slot 0
                    // gets the new value.
                    for (int i = acLenght; i > 0; i--) {
                        actIdRecord.getAnticopyBuffer().get(i).setAuthValue(actIdRecord.getAnticopyBuffer().get(i - 1).getAuthValue());
                        actIdRecord.getAnticopyBuffer().get(i).setType(actIdRecord.getAnticopyBuffer().get(i - 1).getType());
                    }
                    actIdRecord.getAnticopyBuffer().get(0).setAuthValue(newValue);
                    actIdRecord.getAnticopyBuffer().get(0).setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_ANTICOPY);
                }
                // adds the rest of database buffer into auth vector input buffer
                if (actIdRecord.getAnticopyBuffer().size() > 1) {
                    // Entries from index 1 on are sent with their position as secondary index. The
                    // value just stored at index 0 is kept for the next call.
                    for (int i = 1; i < actIdRecord.getAnticopyBuffer().size(); i++) {
                        PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                        inputAuthItem.setType(actIdRecord.getAnticopyBuffer().get(i).getType());
                        inputAuthItem.setSecondaryIndex(i);
                        inputAuthItem.setAuthValue(actIdRecord.getAnticopyBuffer().get(i).getAuthValue());
                        addInputAuthVector(inputAuthItem);
                    }
                }
            }
            // The HW check vectors are prepared after the anticopy ones, within the same version
            // condition.
            prepareHwCheck(actIdRecord);
            
            // The store is synced so the shifted anticopy buffer is persisted.
            getPeigCore().getStore().syncStore();
        }
    }
    
    // registers the service provider ID once the anticopy data are prepared
    void anticopyIsPrepared(final char[] spid) throws Exception {
        // The SPID goes into this engine's list and into the core's list.
        addSxSpid(spid);
        getPeigCore().addSxSpid(spid);
    }
    
    // adds the decrypted HW check references into the input auth vector
    private void prepareHwCheck(final PeigCoreIdRecord actIdRecord) throws Exception {
        // Decrypts the stored HW check references with the device's HW identification and adds
        // them to the input vector.
        byte[] in, decryptMess;
        // Runs under the same version condition as prepareAnticopy.
        if ((getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3) || (getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R3_1)) {
            // The AIM software version is refreshed first, because the upgrade decision below
            // depends on the record's version.
            readAimSwVersionName();
            // A buffer position is used both as the HW identification index and as the secondary
            // index of the vector item.
            for (int i = 0; i < actIdRecord.getHwCheckBuffer().size(); i++) {
                if (actIdRecord.getHwCheckBuffer().get(i).getType() == AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_CHECK) {
                    // the used HW counter index is indicated in secondary index
                    in = getPeigCore().getIO().getHwIdentification(i);
                    // While both sides are below R4_0 the local security profile supplies the
                    // algorithms. A failed decryption is replaced by a spare value of key length /
                    // 8 bytes, for example 32 bytes for a 256-bit key.
                    decryptMess = null;
                    if ((getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) && (getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0))
                    {
                        try
                        {
                               decryptMess = PeigCoreMath.getLocalDecryptMessage(actIdRecord.getHwCheckBuffer().get(i).getAuthValue(), in, localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionHmacAlgorithm(),
                                    localFactorMain.getLocalSecurityProfile().getAuthVectorLocalHwEncryptionAlgorithm(),
                                    localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionKeyLength(),
                                       localFactorMain.getLocalSecurityProfile().getLocalFactorCoding(),
                                       HWCHECK_INIT);
                        }
                        catch (Exception e)
                        {
                        // uses a spare value when decryption fails
                        decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(localFactorMain.getLocalSecurityProfile().getAuthVectorLocalEncryptionKeyLength()/8);
                        }
                    }
                     else
                    {
                        // From R4_0 on, the offline parameters of the PEIG management POM_INIT
                        // object profile are used instead, with the same spare-value fallback.
                        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
                        PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);

                        try  {
                               decryptMess = PeigCoreMath.getLocalDecryptMessage(actIdRecord.getHwCheckBuffer().get(i).getAuthValue(), in,  exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
                                                                    exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
                                                                    exObjectProfile.getOffLineLocalEncryptionKeyLength(), // in b length
                                                                          exObjectProfile.getOffLineReferenceCodingName(),
                                                                    HWCHECK_INIT);
                        }
                        catch (Exception e)
                        {
                        // uses a spare value when decryption fails
                        decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(exObjectProfile.getOffLineLocalEncryptionKeyLength()/8);
                        }

                        // Only the R4_0 path can trigger a HW reference upgrade.
                        if (isHwCheckReferenceUpgrade(actIdRecord, decryptMess))
                        {
                            prepareHwCheckReferenceUpgrade(actIdRecord, in, xObjectIndex, i);
                        }
                    }
                    // The decrypted or spare value is added as a plain HW check at its buffer
                    // position.
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_CHECK);
                    inputAuthItem.setSecondaryIndex(i);  // HW counter index In a case a parallel counting HW is used
                    inputAuthItem.setAuthValue(decryptMess);
                    addInputAuthVector(inputAuthItem);
                }
                // prepares protected HW check, protected HW check is called SM HW check
                if (actIdRecord.getHwCheckBuffer().get(i).getType() == AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK) {
                    // Protected (SM) HW checks are decrypted by the IO layer for this profile
                    // index instead of by local keys.
                    decryptMess = getPeigCore().getIO().doHwDecrypt(actIdRecord.getHwCheckBuffer().get(i).getAuthValue(), getIndex());
                    PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
                    inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK);
                    inputAuthItem.setSecondaryIndex(i);  // HW counter index In a case a parallel counting HW is used
                    inputAuthItem.setAuthValue(decryptMess);
                    addInputAuthVector(inputAuthItem);
                }
                
            }

        }
    }
    
    // only checks the software version
    private boolean isHwCheckReferenceUpgrade(final PeigCoreIdRecord actIdRecord, final byte[] decryptMess) {
        // Any difference from PEIG_CURRENT_VERSION, lower or higher, requests an upgrade.
        if (actIdRecord.getSwVersion() == PeigCoreConstants.PEIG_CURRENT_VERSION) return false;
        return true;
    }
    
    private void doInitHwReferenceUpgrade(final PeigCoreIdRecord actIdRecord) {
        // An AIM version between 1 and one below current is kept. For example, 0 (not received)
        // and any version at or above current both store PEIG_CURRENT_VERSION.
        if ((aimSwVersion > 0) && (aimSwVersion < PeigCoreConstants.PEIG_CURRENT_VERSION)) {
            actIdRecord.setSwVersion(aimSwVersion);
        } else {
            // software version is missing or too high
            actIdRecord.setSwVersion(PeigCoreConstants.PEIG_CURRENT_VERSION);
        }
    }
    
    private void prepareHwCheckReferenceUpgrade(final PeigCoreIdRecord actIdRecord, final byte[] in, int xObjectIndex, int i) throws Exception {
        // generates new reference value and its encrypted form
        try {
           // A new reference is generated and encrypted under the same HW identification and
           // offline parameters as the stored one.
           byte[] newReference = getAuthMethod4().getNewHwLocalReference(actIdRecord);
           PeigCoreExtObjectProfile exObjectProfile = actIdRecord.getExtObjectProfile(xObjectIndex);
           byte[] cryptMess = PeigCoreMath.getLocalEncryptMessage(newReference, in, exObjectProfile.getOffLineReferenceHmacAlgorithmName(),
           exObjectProfile.getOffLineLocalEncryptionAlgorithm(),
           exObjectProfile.getOffLineLocalEncryptionKeyLength(), // in b length
           exObjectProfile.getOffLineReferenceCodingName(),
           HWCHECK_INIT);
           // The encrypted form is kept until confirmSwUpgrade stores it once the AIM confirms the
           // upgrade. The plain value goes to the AIM as an upgrade vector.
           newEncryptedHwCheckReference = cryptMess;
           
           PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
           inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_CORE_HW_CHECK_UPGRADE);  
           inputAuthItem.setSecondaryIndex(i);  // HW counter index In a case a parallel counting HW is used
           inputAuthItem.setAuthValue(newReference); // new reference value
           addInputAuthVector(inputAuthItem);
       } catch (Exception e) {
           // Any failure while generating or encrypting the reference is replaced by
           // UnsupportedOperationException.
           throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
       }
    }


    // adds the local link anti attack value to the reference auth vector
    void prepareLocalLinkAntiAttackReference(final PeigCoreIdRecord actIdRecord, final byte[] secret, final AuthVectorType vectorItem, final int outVersion) throws Exception {
        // Does nothing below R3. A null record or secret throws. The reference is the secret, then
        // the UID key, then the SP key.
        if (outVersion >= PeigCoreConstants.DRALENIA_VERSION_R3) {
            if (actIdRecord == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
            inputAuthItem.setType(vectorItem);
            if (secret == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            
            inputAuthItem.setAuthValue(PeigCoreMath.concatOf(secret, actIdRecord.getUidEnPublicKey(), actIdRecord.getSpEnPublicKey()));
            addReferenceAuthVector(inputAuthItem);
        }
    }

    // add essential local auth value (set by parametres) to input auth vector
    void prepareLocalLinkAntiAttack(final PeigCoreIdRecord actIdRecord, final byte[] secret, final AuthVectorType vectorItem, final int outVersion) throws Exception {
        // Does nothing below R3. Unlike the reference, the input value concatenates the secret,
        // then the SP key, then the UID key.
        if (outVersion >= PeigCoreConstants.DRALENIA_VERSION_R3) {
            if (actIdRecord == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            PeigCoreAuthVector authItem = new PeigCoreAuthVector();
            authItem.setType(vectorItem);
            if (secret == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            authItem.setAuthValue(PeigCoreMath.concatOf(secret, actIdRecord.getSpEnPublicKey(), actIdRecord.getUidEnPublicKey()));
            addInputAuthVector(authItem);
        }
    }
    
    // prepares local check result from local checking function inside of AIM application
    void prepareLocalCheckResult() throws Exception {
        List<PeigCoreLocalCheckResult> result;
        // Runs when either the primary or the secondary output version is R4_0 or later.
        if ((getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) || (getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
            // A null or empty result adds nothing and leaves the output record's type alone.
            result = getPeigCore().getIO().doLocalCheck();
            if (result == null) return;
            if (result.isEmpty()) return;

            for (PeigCoreLocalCheckResult item: result) {
                // Results go into the first output record, which getActionOutputRecord creates
                // when none exists.
                getActionOutputRecord().addLocalCheckResult(item);
            }
            
            // if there isn't object defined then initialise the PEIG management
            if (!getActionOutputRecord().isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE)) getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        }
    }
    
    // prepares token for push notification
    void preparePushNotificationToken() throws Exception {
        String token;
        // A null token adds nothing. Otherwise it is attached to the first output record, whose
        // type defaults to PEIG management.
        if ((getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) || (getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
            token = getPeigCore().getIO().getPushToken();
            if (token == null) return;
            getActionOutputRecord().addActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PUSH_NOTIFICATION_TOKEN, token);
            
            // if there isn't object defined then initialise the PEIG management
            if (!getActionOutputRecord().isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_TYPE)) getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        }
    }

    // removes prepared references of the given type
    void removeLocalLinkAntiAttackReference(final AuthVectorType vectorItem, final int outVersion) throws Exception {
        if (outVersion >= PeigCoreConstants.DRALENIA_VERSION_R3) {
            // Entries of other types are kept. The final list object is refilled in place, so
            // anyone holding it sees the removal.
            List<PeigCoreAuthVector> newReferenceAuthVector = new ArrayList<>();
            for (PeigCoreAuthVector item: referenceAuthVector) {
                if (item.getType() != vectorItem) {
                    newReferenceAuthVector.add(item);
                }
            }
            // copies the result back
            referenceAuthVector.clear();
            for (PeigCoreAuthVector item: newReferenceAuthVector) {
                if (item.getType() != vectorItem) {
                    referenceAuthVector.add(item);
                }
            }
        }
    }

    public byte[] getSecondaryLF(final byte[] in) throws Exception {
        // A null input returns null before the method index is checked.
        if (in == null) {
            return null;
        }

        byte[] result = null;
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                // The secondary record's security profile controls the conversion.
                result = getAuthMethod4().getSecondaryLF(in, actSecIdRecord.getSecurityProfile());
                break;
            case AP_UNKNOWN:
            default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }

    List<PeigCoreExObjectEncryptedMethodParameter> multiEncryptActionParameters(
            List<PeigCoreActionRecord> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        // Encrypts with the primary keys of the record.
        return uniMultiEncryptActionParameters(in, actIdRecord, false);
    }

    List<PeigCoreExObjectEncryptedMethodParameter> secMultiEncryptActionParameters(
            List<PeigCoreActionRecord> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        // Encrypts with the secondary keys of the record.
        return uniMultiEncryptActionParameters(in, actIdRecord, true);
    }

    List<PeigCoreActionRecord> multiDecryptActionParameters(
            List<PeigCoreExObjectEncryptedMethodParameter> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        // Decrypts with the primary keys of the record.
        return uniMultiDecryptActionParameters(in, actIdRecord, false);
    }

    List<PeigCoreActionRecord> secMultiDecryptActionParameters(
            List<PeigCoreExObjectEncryptedMethodParameter> in, 
            PeigCoreIdRecord actIdRecord
            ) throws Exception
    {
        // Decrypts with the secondary keys of the record.
        return uniMultiDecryptActionParameters(in, actIdRecord, true);
    }

    private List<PeigCoreExObjectEncryptedMethodParameter> uniMultiEncryptActionParameters(
            List<PeigCoreActionRecord> in, 
            PeigCoreIdRecord actIdRecord,
            boolean isSecondary
            ) throws Exception
    {
        // A null input, record or profile returns null rather than an empty list.
        if(in==null)
        {
            return null;
        }
        List<PeigCoreExObjectEncryptedMethodParameter> out = new ArrayList<>();
        if(actIdRecord==null)
        {
            return null;
        }
        if(actIdRecord.getSecurityProfile()==null)
        {
            return null;
        }
        // The profile's signature coding name is the charset for every string turned into bytes.
        String coding = actIdRecord.getSecurityProfile().getSignatureCodingName();
        // Parameters of all records are flattened into one list with one encrypted item per
        // parameter.
        if(!in.isEmpty())
        {
            for (int i = 0; i < in.size(); i++) 
            {
                if(!in.get(i).getParameters().isEmpty())
                {
                    for (int j = 0; j < in.get(i).getParameters().size(); j++) 
                    {
                        PeigCoreExObjectEncryptedMethodParameter item = new PeigCoreExObjectEncryptedMethodParameter();
                        // With one record, names are encrypted as they are. With several, the
                        // record index is appended after "@@@", so a name N in the second record
                        // becomes N@@@1.
                        if( in.size() == 1 )
                        {
                            item.setParameterName(
                                    encryptMessage(
                                            in.get(i).getParameters().get(j).getParameterName().getValue().getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        } else {
                            item.setParameterName(
                                    encryptMessage(
                                            (in.get(i).getParameters().get(j).getParameterName().getValue()+"@@@"+String.valueOf(i)).getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        }
                        // A byte value is preferred over a char value. When neither is present the
                        // item carries no value.
                        if(in.get(i).getParameters().get(j).getByteParameterValue()!=null)
                        {
                            item.setParameterValue(
                                    encryptMessage(
                                            in.get(i).getParameters().get(j).getByteParameterValue(), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        } else if(in.get(i).getParameters().get(j).getCharParameterValue()!=null){
                            item.setParameterValue(
                                    encryptMessage(
                                            new String(in.get(i).getParameters().get(j).getCharParameterValue()).getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        }
                        // The secondary value follows the same byte-before-char rule.
                        if(in.get(i).getParameters().get(j).getByteParameterSecondaryValue()!=null)
                        {
                            item.setParameterSecondaryValue(
                                    encryptMessage(
                                            in.get(i).getParameters().get(j).getByteParameterSecondaryValue(), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        } else if(in.get(i).getParameters().get(j).getCharParameterSecondaryValue()!=null){
                            item.setParameterSecondaryValue(
                                    encryptMessage(
                                            new String(in.get(i).getParameters().get(j).getCharParameterSecondaryValue()).getBytes(coding), 
                                            actIdRecord,
                                            isSecondary
                                            )
                                    );
                        }
                        out.add(item);
                    }
                }
            }
        }
        return out;
    }

    private List<PeigCoreActionRecord> uniMultiDecryptActionParameters(
            List<PeigCoreExObjectEncryptedMethodParameter> in, 
            PeigCoreIdRecord actIdRecord,
            boolean isSecondary) throws Exception
    {
        // Rebuilds action records from the flat list made by uniMultiEncryptActionParameters.
        List<PeigCoreActionRecord> out = new ArrayList<>();
        String coding = actIdRecord.getSecurityProfile().getSignatureCodingName();
        PeigCoreActionRecord item = new PeigCoreActionRecord();
        // Kept across items. It stays -1 when no name carries a suffix, and then every parameter
        // lands in one record.
        int secondaryIndex = -1;
        if(!in.isEmpty())
        {
            for (int i = 0; i < in.size(); i++) {
                PeigObjectParameter parIndex = PeigObjectParameter.POMP_UNKNOWN;
                byte[] value = null;
                byte[] secondaryValue = null;
                if(in.get(i).getParameterName()!=null)
                {
                    // The name is decrypted and split at "@@@". The part before it must be a known
                    // parameter name, otherwise the method throws.
                    String paramName = new String(decryptMessage(in.get(i).getParameterName(), actIdRecord, isSecondary), coding);
                    String[] part = StringUtils.split(paramName,"@@@");
                    if(part.length>1)
                    {
                        secondaryIndex = Integer.valueOf(part[1]);
                    }
                    paramName = part[0];
                    parIndex = PeigObjectParameter.create(paramName);
                    if(parIndex==PeigObjectParameter.POMP_UNKNOWN)
                    {
                        // not supported
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                    // A suffix larger than the number of finished records closes the current
                    // record. For example, A@@@0, B@@@0, C@@@1 give two records: {A, B} and {C}.
                    if(secondaryIndex>out.size()) {
                        out.add(item);
                        item = new PeigCoreActionRecord();
                    }
                }
                if(in.get(i).getParameterValue()!=null)
                {
                    // Values are cloned from the decrypted buffers.
                    value = Arrays.clone(decryptMessage(in.get(i).getParameterValue(), actIdRecord, isSecondary));
                }
                if(in.get(i).getParameterSecondaryValue()!=null)
                {
                    secondaryValue = Arrays.clone(decryptMessage(in.get(i).getParameterSecondaryValue(), actIdRecord, isSecondary));
                    // With a secondary value, the parameter name decides the types: both as text
                    // for the listed ones, bytes plus text for three, bytes for both for the
                    // crypto and picture keys, and text plus bytes otherwise.
                    switch(parIndex)
                    {
                        case POMP_SYNC_BROWSER_VARIABLE_NAME:
                        case POMP_SYNC_KNOWN_AIM:
                        case POMP_SYNC_LF_NEW_REFERENCE_ID:
                        case POMP_SYNC_LF_NEW_REFERENCE_TYPE:
                        case POMP_SYNC_LF_INIT_REFERENCE_ID:
                        case POMP_SYNC_LF_INIT_CF_REFERENCE_ID:
                        case PO_PAR_BROWSER_CONTROL:
                        case PO_PAR_BROWSER_CONTROL_ID:
                        case PO_PAR_BROWSER_CONTROL_URL:
                        case PO_PAR_BROWSER_CONTROL_SPID:
                        case POMP_SYNC_PEIG_MAP_HOME_AIM_SPID:
                        case POMP_SYNC_REPLICA_HOME_AIM_SPID:
                        case POMP_SYNC_PEIG_REPLICA_AIM_ID:
                        case POMP_SYNC_REDUNDANT_HOMEAIM_SPID:
                        case POMP_SYNC_BROWSER_VARIABLE_VERSION:
                        case POMP_SYNC_PEIG_MAP_TARGET_AIM_ID:
                        case PO_PAR_ACCESS_RIGHT:
                        case PO_PROF_LF_STATUS:
                        case PO_PAR_LOCAL_PARAMETER:
                        case PO_PAR_LOCAL_CHECK_RESULT:
                        case POMP_REPLICA_REMOTE_AIM:
                        case PO_PAR_BROWSER_CONTROL_VERSION:
                        case POMP_R4_MODULE_INFO_PART_1:
                        case POMP_R4_MODULE_INFO_PART_2:
                        case POMP_R4_PEIG_LOCAL_CHECK_RESULT:
                        case POMP_R4_OBJECT_EXECUTE_RIGHTS:
                            item.addActionParameter(parIndex, new String(value,coding).toCharArray(), new String(secondaryValue, coding).toCharArray());
                            break;
                        case POMP_SYNC_LF_REFERENCE:
                        case PO_PAR_PEIG_SECRET_REFRESH_VALUE:
                        case PO_PAR_BROWSER_VARIABLE_KEY:
                            item.addActionParameter(parIndex, value, new String(secondaryValue, coding).toCharArray());
                            break;
                        default:
                            switch (parIndex) {
                                case POMP_SYNC_CRYPTO_KEYS:
                                case POMP_SYNC_LF_PICTURE_KEY:
                                    item.addActionParameter(parIndex, value, secondaryValue);
                                    break;
                                default:
                                    item.addActionParameter(parIndex, new String(value,coding).toCharArray(),secondaryValue);
                            }
                    }
                } else {
                    // A parameter with no value is added as a bare flag.
                    if(value==null)
                    {
                        item.addActionParameter(parIndex);
                    } else {
                        // The listed parameters keep binary values. All others are decoded as text
                        // in the profile's coding.
                        switch(parIndex)
                        {
                            case POMP_R_CONFIRMATION_ICON:
                            case POMP_SYNC_PEIG_MAP_REPLICA_PID:
                            case POMP_SYNC_PEIG_MAP_PEIG_ID:
                            case POMP_PSP_VALUE_K:
                            case POMP_PSP_VALUE_PK:
                            case POMP_PSP_SUCCESSOR_K:
                            case POMP_SYNC_LF_INTERNAL_KEY:
                            case POMP_SYNC_CRYPTO_TARGET_KEY:
                            case POMP_SYNC_CRYPTO_TARGET_KEY2:
                            case POMP_SYNC_CRYPTO_PEIG_KEY:
                            case POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY:
                            case POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2:
                            case POMP_PSA_VALUE_K:
                            case POMP_PSA_SUCCESSOR_K:
                            case POMP_PSA_VALUE_PK:
                            case POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE:
                            case PO_PAR_BROWSER_PUBLIC_KEY:
                            case POMP_VERIFY_LF_VALUE:
                            case POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID:
                            case POMP_SYNC_PEIG_MAP_IL_PID:
                            case POMP_SYNC_USER_REFERENCE_ID:
                            case POMP_SYNC_USER_ONE_TIME_ID:
                            case POMP_SYNC_MRS_KEY:
                            case POMP_SYNC_SYNCHRONIZE_SIGNATURE:
                            case POMP_SYNC_PEIG_MAP_SIGNATURE:
                            case POMP_R4_BINDING_ID:
                            case POMP_R4_AUTH_ID:
                            case POMP_R4_USER_ID:
                            case POMP_R4_PEIG_ID:
                            case POMP_R4_SESSION_KEY:
                            case POMP_R4_AUTH_KEY2:
                            case POMP_SYNC_LF_REFERENCE:
                            case POMP_R4_BINDING_KEY:
                                item.addActionParameter(parIndex, value);
                                break;
                            default:
                                item.addActionParameter(parIndex, new String(value,coding));
                        }
                    }
                }
            }
            // The last record is always appended, so a non-empty input yields at least one record
            // and an empty input yields an empty list.
            out.add(item);
        }
        return out;
    }

    /**
     * Call authentication method to encrypt message for out
     * @param message
     * @param actIdRecord
     * @return encrypted message
     * @throws Exception 
     */
    private byte[] encryptMessage(byte[] message, PeigCoreIdRecord actIdRecord, boolean isSecondary) throws Exception
    {
        byte[] result = null;
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                // Secondary messages use the auth method's secondary encryption with the same
                // record.
                if(isSecondary) {
                    result = getAuthMethod4().secEncryptMessage(message, actIdRecord);
                } else {
                    result = getAuthMethod4().encryptMessage(message, actIdRecord);
                }
                break;
            default:
                // not supported
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }
    
    /**
     * Call authentication method to decrypt message from in 
     * @param message
     * @param actIdRecord
     * @return decrypted message
     * @throws Exception 
     */
    private byte[] decryptMessage(byte[] message, PeigCoreIdRecord actIdRecord, boolean isSecondary) throws Exception
    {
        byte[] result = null;
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                // Secondary messages use the auth method's secondary decryption.
                if(isSecondary) {
                    result = getAuthMethod4().secDecryptMessage(message, actIdRecord);
                } else {
                    result = getAuthMethod4().decryptMessage(message, actIdRecord);
                }
                break;
            default:
                // not supported
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        return result;
    }

    /**
     * Prepares local factor sync data first, then lets each external-object profile of the record
     * add its synchronisation, and ends with the crypto service.
     */
    void doSynchronizeAllObjects(PeigCoreIdRecord actIdRecord, PeigCoreExObject0LocalLink localLink, boolean primaryCommunication) throws Exception
    {
        // sync local factor module 
        localFactorMain.getSynchro().prepareSyncLfData(
                this,
                localLink
                );
        // The browser control object uses the primary or the secondary output version, depending
        // on the side being synchronised.
        int outVersion;
        if(primaryCommunication) {
            outVersion = getPeigCore().getOutVersion();
        } else { 
            outVersion = getPeigCore().getSecondaryOutVersion();
        }
        // sync ex object modules
        if(actIdRecord.getLastExtObjectIndex()>=0) {
            // Profiles 0 through the last index inclusive are visited. Any unknown type throws.
            for (int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++) {
                switch(actIdRecord.getExtObjectProfile(i).getExtObjectType())
                {
                    case EOP_TYPE_0_PEIG_MGMT:
                        extObject0.doSynchronize(actIdRecord, this, i);
                        break;
                    // Crypto profiles are skipped in the loop, because the crypto service
                    // synchronises once after it.
                    case EOP_TYPE_1_CRYPTO:
                        break;
                    case EOP_TYPE_2_TEMPLATE:
                        extObjectExample.doSynchronize(actIdRecord, this, i);
                        break;
                    case EOP_TYPE_3_BROWSER_CONTROL:
                        extObject3.doSynchronize(actIdRecord, this, i, outVersion);
                        break;
                    default:
                        // not supported
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            }
        }
        // Crypto service
        extObject1.doSynchronize(this);
    }
  
  
  /**
   * Recovers local factor state, then sorts the input action records by action and sync object
   * type into per-object lists and applies them.
   */
  synchronized void doUpdateAllObjects(PeigCoreIdRecord actIdRecord, PeigCoreExObject0LocalLink localLink, boolean isPrimary, boolean isRealUpdate, boolean isRedundatHARefresh) throws Exception{
    List<PeigCoreActionRecord> actionInputRecordObject0 = new ArrayList<>();
    List<PeigCoreActionRecord> actionInputRecordObject1 = new ArrayList<>();
    List<PeigCoreActionRecord> actionInputRecordObject2 = new ArrayList<>();
    List<PeigCoreActionRecord> actionInputRecordObject3 = new ArrayList<>();//browser control
    // The local factor recovery runs first for both sides. The secondary side also duplicates all
    // input records into the secondary list.
    if(isPrimary) {
      extObject0.recoverLocalFactorWithInit2(actIdRecord, this, true);
    }
    else {
      extObject0.recoverLocalFactorWithInit2(actIdRecord, this, false);
      for(int i = 0; i < getAllActionInputRecords().size(); i++) { //Check for strong decoupling
        secActionInputRecord.add(getAllActionInputRecords().get(i).duplicate());
      }
    }
     
    // Without a real update the method stops after recovery and copying.
    if(!isRealUpdate) {
      return;
    }
    
    if (!getAllActionInputRecords().isEmpty()) {
      for (int i = 0; i < getAllActionInputRecords().size(); i++) {//recover other objects
        switch (getAllActionInputRecords().get(i).getAction()) {
          // Local factor and replica factor sync actions go to the management object when typed
          // unknown, local factor synchro or management. Other known types ignore them.
          case POM_SYNCHRONIZE_CHANGED_LF:
          case POM_SYNCHRONIZE_NEW_LF:
          case EOM_SYNCHRONIZE_MERGED_LF:
          case EOM_SYNCHRONIZE_DELETED_LF:
          case POM_SYNCHRONIZE_CHANGED_LF_REFERENCE:
          case POM_SYNCHRONIZE_REVOKED_LF:
          case POM_SYNCHRONIZE_NEW_REDUNDANT_HOME_AIM:
          case POM_SYNCHRONIZE_NEW_RF:
          case POM_SYNCHRONIZE_REINIT_RF:
          case POM_SYNCHRONIZE_REPLICA_RF:
          case POM_SYNCHRONIZE_REPLICA_RF_FINAL:
          case POM_SYNCHRONIZE_RF_ACK:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
              case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
              case EOP_TYPE_0_PEIG_MGMT: {
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              }
              case EOP_TYPE_1_CRYPTO: {
                break;
              }
              case EOP_TYPE_2_TEMPLATE: {//structure addresses
                break;
              }
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;
          // Replica secret refresh is applied only for the management object.
          case POM_SYNCHRONIZE_REPLICA_SECRET_REFRESH:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
              case EOP_TYPE_1_CRYPTO:
                break;
              case EOP_TYPE_2_TEMPLATE: {
                break;
              }
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                break;
              case EOP_TYPE_0_PEIG_MGMT: // my identity key
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;

          case POM_SYNCHRONIZE_MY_REVOCATION:
          case POM_SYNCHRONIZE_MY_ACTIVATION:
          case POM_SYNCHRONIZE_MY_DEACTIVATION:
          case POM_SYNCHRONIZE_MY_IDENTITY_LINKED_USER_DATA:
          case POM_SYNCHRONIZE_MY_ONE_TIME_LINKED_USER_DATA:
            // My-AIM revocation, activation, deactivation and linked data are forwarded to my AIMs
            // only on the primary side with a redundant refresh. Replies carrying a confirmation
            // or linked id response are added to the output.
            if (isPrimary && isRedundatHARefresh) {
              List<PeigCoreActionRecord> response = peigCore.syncMyAimAim(getAllActionInputRecords().get(i).duplicate());
              if (response != null) {
                for (PeigCoreActionRecord item : response) {
                  if (item.isActionParameter(PeigObjectParameter.POMP_SYNC_COMFIRMATION) || item.isActionParameter(PeigObjectParameter.POMP_R_SYNC_LINKED_ID_RESPONSE)) {
                    getAllActionOutputRecords().add(item);
                  }
                }
              }
            }
            break;
          // A removed AIM is routed to the list of its own object type.
          case POM_SYNCHRONIZE_REMOVED_AIM:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
                break;
              case EOP_TYPE_0_PEIG_MGMT: // my identity key
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_1_CRYPTO:
                actionInputRecordObject1.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_2_TEMPLATE: {//structure addresses
                actionInputRecordObject2.add(getAllActionInputRecords().get(i).duplicate());
                break;
              }
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                actionInputRecordObject3.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;
          case EOM_SYNCHRONIZE_XOBJECT:

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
                break;
              case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
              case EOP_TYPE_0_PEIG_MGMT: // my identity key
                actionInputRecordObject0.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_1_CRYPTO:
                actionInputRecordObject1.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_2_TEMPLATE: //structure addresses
                actionInputRecordObject2.add(getAllActionInputRecords().get(i).duplicate());
                break;
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                actionInputRecordObject3.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            break;
          // Browser control and variable actions reach only the browser control object.
          case POM_SYNCHRONIZE_BROWSER_CONTROL:
          case POM_SYNCHRONIZE_BROWSER_VARIABLES:
          case POM_WRITE_BROWSER_VARIABLES: {

            switch (getAllActionInputRecords().get(i).getSyncObjectType()) {
              case EOP_TYPE_UNKNOWN:
              case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
              case EOP_TYPE_0_PEIG_MGMT:
              case EOP_TYPE_1_CRYPTO:
              case EOP_TYPE_2_TEMPLATE: //structure addresses
                break;
              case EOP_TYPE_3_BROWSER_CONTROL: //browser variables
                actionInputRecordObject3.add(getAllActionInputRecords().get(i).duplicate());
                break;
              default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            break;
          }
        }
      }
    }
    // The management object is applied first. A non-OK status from it stops the crypto, browser
    // and template updates.
    if(!actionInputRecordObject0.isEmpty()) {
      extObject0.doUpdate(actIdRecord, this, actionInputRecordObject0, localLink);
    }
    if(statusPeig != PeigReturnCode.PEIG_RC_OK) {
      return;
    }
    if(!actionInputRecordObject1.isEmpty()) {
      extObject1.doUpdate(this, actionInputRecordObject1);
    }
    if(!actionInputRecordObject3.isEmpty()) {
      extObject3.doUpdate(actIdRecord, this, actionInputRecordObject3, isPrimary);
    }
    if(!actionInputRecordObject2.isEmpty()) {
      extObjectExample.doUpdate(actIdRecord, this, actionInputRecordObject2, localLink);
    }
    // A failure in any other object skips the updated-LF marker and the full refresh.
    if(statusPeig != PeigReturnCode.PEIG_RC_OK) {
      return;
    }
    getPeigCore().setUpdatedLfSpid(actIdRecord.getSpid());
    // A redundant HA refresh ends with a full refresh toward the redundant home AIM for this SPID.
    if(isRedundatHARefresh) {//full refresh
      extObject0.doRedundantHomeAimFullRefresh(actIdRecord.getSpid(), this);
    }
  }
  
  PeigCoreIdRecord findExtObjectRecord(char[] oName, EOPTypeName oType, PeigObjectMethod oMethod, char[] spid) {
    // The lookup uses this engine's profile index.
    return peigCore.getMemory().findExtObjectRecord(oName, oType, oMethod, spid, index);
  }
  
  public int getIndex() {
    return index;
  }
  
  private ADUCIDrequest getRefuseRequest(){
    return r3RefuseRequest;
  }
  
  
  private void clearExObjectTemporaryFlags() throws Exception{
    if(actIdRecord == null) {
      return;
    }
    // A record whose last index is 0 or less is skipped, so a single profile at index 0 is not
    // checked.
    if (actIdRecord.getLastExtObjectIndex() <=0) {
        return;
      }
    for(int i = 0; i <= actIdRecord.getLastExtObjectIndex(); i++){
      EOPTypeName eoTypeIndex = PeigCoreMath.getExtObjectType((actIdRecord.getExtObjectProfile(i)));
      
      switch(eoTypeIndex){
        case EOP_TYPE_0_PEIG_MGMT:
          break;
        case EOP_TYPE_1_CRYPTO:
          break;
        case EOP_TYPE_2_TEMPLATE: {
          break;
        }
        case EOP_TYPE_3_BROWSER_CONTROL:
          break;
        default:
          throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
      }
    }
  }
  
  void setFinalGuiSignals(PeigReturnCode status){
    // The engine SPID is preferred, and the secondary SPID is the fallback for secondary-only
    // exchanges.
    char[] mySpid = null;
        if (spid != null) {
          mySpid = spid;
        }
        if (mySpid == null) {
          mySpid = getSecSpid();
        }
        if (status == PeigReturnCode.PEIG_RC_OK) {
          //success
          boolean isOrange = false;;
            // The orange UID flag comes from the buffer when it has an SPID, else from the active
            // record, else from the secondary record.
            if (idBuffer.getSpid() != null) {//get id from secondary PEIG with orange flag
              isOrange = PeigCoreMath.isUidOrange(idBuffer.getSecurityProfile());
            } else if (actIdRecord != null) {
              isOrange = PeigCoreMath.isUidOrange(actIdRecord.getSecurityProfile());
            }
            else {
              isOrange = PeigCoreMath.isUidOrange(getActSecIdRecord().getSecurityProfile());
            }
            // The internal browser input type gets no finish signal, on success or on failure.
            if (getPeigCore().getInputType() != PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER) {
              getPeigCore().getIO().finishAuthnectication(getPeigMessage(), isOrange, mySpid, getPeigCore().getGuiControl(), index);
            }
        } else {
          if (getPeigCore().getInputType() != PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER) {//for browser will not sent to cmd line
            // A failure always reports without the orange flag, with the message mapped from the
            // current status.
            getPeigCore().getIO().finishAuthnectication(getPeigMessage(), false, mySpid, getPeigCore().getGuiControl(), index);
          }
        }
  }
   
  public void resetAsked() {//clear asked status
    // Forgets the user's answer, so the next isRefused asks again.
    asked = false;
    oldStatus = 0;
  }
  
  public void setAsked() {
    // Records an accepted answer (1), so isRefused accepts without asking.
    asked = true;
    oldStatus = 1;
  }
  
  public boolean isAsked() {
    return asked;
  }
  
  
  public PeigCore getPeigCore() {
    return peigCore;
  }
  
  public void setStatusPeig(PeigReturnCode statusPeig) {
    this.statusPeig = statusPeig;
  }

  /**
   * get overall state of protocol execution
   *
   * @return status
   */
  public PeigReturnCode getStatusPeig() {
    // A status that was never set is reported as PEIG_RC_UNKNOWN.
    if (statusPeig == null) {
      return PeigReturnCode.PEIG_RC_UNKNOWN;
    }
    return statusPeig;
  }
  
  public PeigCoreMessageCode getPeigMessage(){
    // Reads the raw field. A null status gets no mapping and is reported as KO.
    PeigCoreMessageCode status = convertPeigMessage(statusPeig);
    if(status == null){
      return PeigCoreMessageCode.KO;
    }
    return status;
  }
  
  /**
   * Maps a return code to the GUI message code. Null gives null, and any code not listed above the
   * catch-all group gives KO.
   */
  static public PeigCoreMessageCode convertPeigMessage(PeigReturnCode status){//for detail GUI info
    if(status == null){
      return null;
    }
    switch(status){
      case PEIG_RC_OK:
      // No response (PEIG_RC_NBR) counts as success for the GUI.
      case PEIG_RC_NBR: // no response = valid
        return PeigCoreMessageCode.OK;
      case PEIG_RC_ERR:
        return PeigCoreMessageCode.KO;
      case PEIG_RC_USP:  //unknown service provider
        return PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER;
      case PEIG_RC_NAU:   //not accepted by user (confirmation failed)
        return PeigCoreMessageCode.NOT_ACCPTED_BY_USER;
      case PEIG_RC_UI: //unknown ID
        return PeigCoreMessageCode.UNVALID_ID;
      case AIM_RC_LI: //Locked ID 
        return PeigCoreMessageCode.LOCKED_ID;
      case AIM_RC_PTO: //Proccess Time Out 
        return PeigCoreMessageCode.PROCESS_TIMEOUT;
      case PEIG_RC_NTE:
        return PeigCoreMessageCode.NETWORK_ERROR;
      case PEIG_RC_SUV:
      case PEIG_RC_SPE://secondary peig processing error
        return PeigCoreMessageCode.SECONDARY_PEIG_ERROR;
      case PEIG_RC_DR:  //duplicated replica
        return PeigCoreMessageCode.DUPLICATE_REPLICA;
      case PEIG_RC_EOP: //unsuported replica mode
      case PEIG_RC_URM: // unknown replica mode
        return PeigCoreMessageCode.UNSUPPORTED_REPLICA_MODE;
      case PEIG_RC_RHE://replica home aim error
        return PeigCoreMessageCode.REPLICA_HOMEAIM_ERROR;
      case PEIG_RC_GRR: // globlal replica required
        return PeigCoreMessageCode.GLOBAL_REPLICA_REQUIRED;
      case PEIG_RC_DGR:
        return PeigCoreMessageCode.DUPLICIT_IDENTITY_GLOBAL_REPLICA_REQUIRED;
      case PEIG_RC_UTR://unstrusted replica - no serserver certificate found
        return PeigCoreMessageCode.UNTRUSTED_REPLICA;
      case PEIG_RC_REV://revoked identity 
        return PeigCoreMessageCode.REPLICA_VERIFICATION;
      case AIM_RC_MET: //meeting room enter time out
        return PeigCoreMessageCode.MEETING_ROOM_ENTER_TIMEOUT;
      case AIM_RC_MCT: //meeting room confirm time out
        return PeigCoreMessageCode.MEETING_ROOM_CONFIRM_TIMEOUT;
      case PEIG_RC_USSP://unknown secondary service provider
        return PeigCoreMessageCode.UNKNOWN_SECONDARY_SERVICE_PROVIDER;
      case PEIG_RC_SCE: //secondary commu error
        return PeigCoreMessageCode.SECONDARY_COMMUNICATION_ERROR;
      case AIM_RC_UMR://unknown meeting room
        return PeigCoreMessageCode.UNKNOWN_MEETING_ROOM;
      case AIM_RC_CMR:  //close meeting room
        return PeigCoreMessageCode.CLOSED_MEETING_ROOM;
      case AIM_RC_DMR: // duplicated meeting room
        return PeigCoreMessageCode.DUPLICIT_MEETING_ROOM;
      case AIM_RC_CTO://communication time out (Aim function blocking)
        return PeigCoreMessageCode.COMMUNICATION_TIME_OUT;
      case PEIG_RC_DI:  
        return PeigCoreMessageCode.DUPLICIT_IDENTITY;
      case AIM_RC_UU: //unknown Identity in aim
        return PeigCoreMessageCode.UNKNOWN_USER;
      case PEIG_RC_MI: //missing identity
        return PeigCoreMessageCode.MISSING_IDENTITY;
      case PEIG_RC_RSF:
        return PeigCoreMessageCode.REPLICA_SYNCHRONIZATION_FAILURE;
        case PEIG_RC_BLR: //may be use to refusing too large data package to micro controllers
        return PeigCoreMessageCode.REPLICA_IS_IMPOSIBLE;
        
        case PEIG_RC_UV: // unstrusted version
        case PEIG_RC_UPR: // unstrusted protocol
        case PEIG_RC_CR: // corrupted response
        case PEIG_RC_VI: // verification failed - response from PEIG was not verified successfully
        case PEIG_RC_NEO: // no external object
        case PEIG_RC_UOP: // unknown operation
        case PEIG_RC_NER: // no response
        case PEIG_RC_NU:   //null parameter, uninitialized object
        case PEIG_RC_NTD:  //null Thread pointer
        case PEIG_RC_LFM:  //local factor master required (pesonal id only)
        case PEIG_RC_COR:  //corrupted object
        case PEIG_RC_WFC:  //waiting for confirmation
        case PEIG_RC_DLV:  //Delivery error
        case PEIG_RC_NAP:   //NOt allowed Pair thread
        case PEIG_RC_CNS:   //Channel not secure
        case AIM_RC_UUS:    //unknow user signature in aim
        case AIM_RC_UTL:   // unknown timeline in aim
        case AIM_RC_DLN:   // null delivery
        case AIM_RC_UCC:   // unknow command content in aim
        case AIM_RC_NOP: //not opened channel
        case AIM_RC_STO: //sending TO on Channel Out
        case AIM_RC_UIL: //unknown inner data length
        case AIM_RC_ILM: //incorrect length message
        case AIM_RC_ISE: //inner data size error
        case AIM_RC_NSA: //not a secret area
        case AIM_RC_PNP: //particular not possible
        case AIM_RC_NS: //particular key not selected
        case AIM_RC_MRC: //meeting room creation error
        case PEIG_RC_AU:   //authorisatin required (even sucessfull defense may be auther=0)
        case AIM_RC_MRR: //meeting room reentered
        case AIM_RC_SLP: //secondary leaved during primary was waiting in meetin room
        case AIM_RC_DLQ: //unexpected delivery in queue
        case AIM_RC_PIS:   //PIS response
        case AIM_RC_BKA: //secondary leved - switch Back Aim
        case AIM_RC_SLP_TLS: //secondary left during primary waiting for query in self managed communication
        case AIM_RC_DLQ_TLS: //primary leaved during secondary waited for unique SID
        case AIM_RC_WAIT_FOR_BINDING_KEY_TLS: //secondary key not found
        case AIM_RC_BIM://both identity machine - invalid async request
        case AIM_RC_BEE://binding key exist
        case AIM_RC_UBM://unknow binding method
        case AIM_RC_MAD://missing or duplicated key (binding key, meeting id)
        case AIM_RC_BTO:// binding to
        case AIM_RC_PCD://packet check summ error
        case AIM_RC_ADM: //aim data format error
        case AIM_RC_AAF: //aim access denied
        case AIM_RC_PAF:   //particular access denied
        case AIM_RC_CAF://category access denied
        case AIM_RC_ACI:   //aim column index error
        
        case PEIG_RC_LLF://locked local factor
        case PEIG_RC_ULF:
        case PEIG_RC_SLS:
        case PEIG_RC_ALF:
        case PEIG_RC_ULT:
        case PEIG_RC_DLI:
        case PEIG_RC_NLF:
        case PEIG_RC_ICF:
        case AIM_RC_HCM:// hash change mod
        case AIM_RC_HCD:// HAsh change not possible during duplicit
        case PEIG_RC_OPV:
        case PEIG_RC_USF:
        case PEIG_RC_BLS:
        case PEIG_RC_LRD:
        case PEIG_RC_WLF:
        case PEIG_RC_DBI: // null be associated
        case PEIG_RC_DAI: //null be deleted
          
        case PEIG_RC_UFO:
        case AIM_RC_ASE:
        case AIM_RC_RSE:
        case PEIG_RC_REP:
        case PEIG_RC_IDP:
        case PEIG_RC_NIL:
        case PEIG_RC_LCI:
        case PEIG_RC_FAD:
        case AIM_RC_HAR:
        case PEIG_RC_PIR:
          
        case PEIG_CC_CLOSE_PEIG:
        case PEIG_CC_SEND_VIA_CMD:
        case PEIG_CC_OPEN_URL:
        case PEIG_CC_BACK_TO_QR:
        case PEIG_CC_BACK_TO_CALLER:
        case PEIG_CC_CALL_PEIG_GUI:
        case PEIG_CC_OPEN_INTERNAL_BROWSER:
        case PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER:
          
        case AIM_RC_ORM:
        case AIM_RC_ORE: 
        case AIM_RC_PNE:        
        case AIM_RC_PNM: 
        case AIM_RC_PNR: 
        case AIM_RC_IFF:
        case PEIG_RC_DSV: 
        case PEIG_RC_FLS:
        case PEIG_RC_NOL:
        case AIM_RC_RIM: 
        case AIM_RC_RBE: 
        case AIM_RC_DLQ_CERT: 
        case AIM_RC_DLQ_CERT0: 
        case AIM_RC_DLQ_CERT2: 
        case AIM_RC_DLQ_CERT3: 
        case PEIG_RC_PNA: 
        case   PEIG_RC_RHM: 
        case AIM_RC_NFM: 
        case AIM_RC_SPM: 
        case  PEIG_RC_RLI: 
          return PeigCoreMessageCode.KO;
        default:
          return PeigCoreMessageCode.KO;
    }
  }
  
  PeigCoreAuthMethod4 getAuthMethod4(){
    return authMethod4;
  }
  
  public PeigCoreExObject0 getExtObject0(){
    return extObject0;
  }
  
  PeigCoreExObject1 getExtObject1(){
    return extObject1;
  }
  
  byte[] getrKey2(){
    return rKey2;
  }
  
  void setExObjectIndex(int exObjectIndex){
    this.exObjectIndex = exObjectIndex;
  }
  
  int getExObjectIndex(){
    return exObjectIndex;
  }
  
  ExtObjectType getExObject(){
    return exObject;
  }
  
  void setNewExtObject(boolean isNewExtObject){
    this.isNewExtObject = isNewExtObject;
  }
  
  boolean isNewExtObject(){
    return isNewExtObject;
  }

	void setoMethod(PeigObjectMethod oMethod) {
		this.oMethod = oMethod;
	}

	public PeigObjectMethod getoMethod() {
		return oMethod;
	}

	void setoType(EOPTypeName oType) {
		this.oType = oType;
	}

	EOPTypeName getoType() {
		return oType;
	}

	public void setActIdRecord(PeigCoreIdRecord actIdRecord) {
		this.actIdRecord = actIdRecord;
	}

	public PeigCoreIdRecord getActIdRecord() {
		return actIdRecord;
	}

	public PeigCoreIdRecord getActSecIdRecord() {
		return actSecIdRecord;
	}

	public PeigCoreIdRecord getIdBuffer() {
		return idBuffer;
	}

	private void setInpSecProf(PeigCoreSecurityProfile inputSecProf) {
		this.inputSecProf = inputSecProf;
	}

	PeigCoreSecurityProfile getInpSecProf() {
		return inputSecProf;
	}

	private void setOutputSecProf(PeigCoreSecurityProfile outputSecProf) {
		this.outputSecProf = outputSecProf;
	}

	PeigCoreSecurityProfile getOutputSecProf() {
		return outputSecProf;
	}

	void setSpid(char[] spid) {
		// A clone is stored, so later changes to the caller's array do not change the engine SPID.
		this.spid = Arrays.clone(spid);
	}

	public char[] getSpid() {
		return spid;
	}

	/**
	 * distribution of SPID - normally we should use SPID, if missing, then
	 * SEC_SPID used for secondary replica factor initiation/identity change
	 */
	public char[] getSpidLf() {
		// Returns the engine SPID, else the secondary SPID, else null.
		if (spid != null)
			return spid;
		if (secSpid != null)
			return secSpid;
		return null;
	}

	public char[] getSecSpid() {
		return secSpid;
	}

	void setWaitingControl(PeigCoreWaitControlRecord waitingControl) {
		this.waitingControl = waitingControl;
	}

	PeigCoreWaitControlRecord getWaitingControl() {
		return waitingControl;
	}

	void setAokPosponedExtObject(EOPTypeName oType, PeigObjectMethod oMethod) {
		// The flag is set even when the pair is already registered. A duplicate type and method
		// pair is not added twice.
		aokPosponedExtObject = true;

		if (aokPosponedExtObjectType.size() > 0) {
			for (int i = 0; i < aokPosponedExtObjectType.size(); i++) {
				if (aokPosponedExtObjectType.get(i) == oType
						&& aokPosponedExtObjectMethod.get(i) == oMethod) {
					return;
				}
			}
		}
		aokPosponedExtObjectType.add(oType);
		aokPosponedExtObjectMethod.add(oMethod);
	}

	void resetAokPosponedExtObject(EOPTypeName oType, PeigObjectMethod oMethod) {
		if (aokPosponedExtObjectType.size() > 0) {
			// Walks backwards so that removals do not shift the indexes still to be visited. The
			// flag is cleared once no pair is left.
			for (int i = aokPosponedExtObjectType.size() - 1; i >= 0; i--) {
				if (aokPosponedExtObjectType.get(i) == oType
						&& aokPosponedExtObjectMethod.get(i) == oMethod) {
					aokPosponedExtObjectType.remove(i);
					aokPosponedExtObjectMethod.remove(i);
				}
			}
		}
		if (aokPosponedExtObjectType.size() <= 0) {
			aokPosponedExtObject = false;
		}

	}

	public void addInputAuthVector(PeigCoreAuthVector vector) {
		// Null items are ignored.
		if (vector != null) {

			inputAuthVector.add(vector);
		}
	}

	public void cleanInputAuthVector() {
		// A new list is created, so anyone holding the old one keeps its content.
		inputAuthVector = new ArrayList<PeigCoreAuthVector>();
	}

	List<PeigCoreAuthVector> getInputAuthVector() {
		return inputAuthVector;
	}

	void setPrimarySessionKey(byte[] primarySessionKey) {
		// Stores a clone of the key.
		this.primarySessionKey = Arrays.clone(primarySessionKey);
	}

	public byte[] getPrimarySessionKey() {
		return primarySessionKey;
	}

	public void setPeigCommunication(boolean peigCommunication) {
		this.peigCommunication = peigCommunication;
	}

	List<PeigCoreAuthVector> getReferenceAuthVector() {
		return referenceAuthVector;
	}

	void addReferenceAuthVector(PeigCoreAuthVector vector) {

		if (vector != null) {

			referenceAuthVector.add(vector);
		}
	}

	void setAuthVectorResult(List<PeigCoreAuthVectorResult> vector) {

		// A null list is ignored. A non-null one is kept by reference, not copied.
		if (vector != null) {

			authVectorResult = vector;
		}

	}

	PeigCoreAuthVectorResult getAuthVectorResultItem(AuthVectorType index) {
		// Returns the first result whose index matches the type, or null when none does.
		int j = -1;

		for (int i = 0; i < authVectorResult.size(); i++) {
			if (authVectorResult.get(i).getIndex() == index) {
				j = i;
				break;
			}
		}

		if (j < 0) {
			return (null);
		}
		return (authVectorResult.get(j));
	}

	public void setActionOutputRecord(PeigCoreActionRecord actionRecord) {
		// The existing list is cleared and refilled, so shared references see the single new
		// record.
		actionOutputRecord.clear();
		actionOutputRecord.add(actionRecord);
	}

	public void setAllActionOutputRecords(List<PeigCoreActionRecord> actionRecord) {
		// Replaces the list reference, so the engine and the caller then share one list.
		this.actionOutputRecord = actionRecord;
	}

	public void addActionOutputRecord(PeigCoreActionRecord actionRecord) {
		// Records that are clear-empty are dropped.
		if (!actionRecord.isClearEmpty())
			actionOutputRecord.add(actionRecord);
	}

	public PeigCoreActionRecord getActionOutputRecord() {
		// An empty list gets a new blank record, so callers can always add parameters to the first
		// record.
		if (actionOutputRecord.isEmpty()) {
			PeigCoreActionRecord item = new PeigCoreActionRecord();
			actionOutputRecord.add(item);
		}

		return actionOutputRecord.get(0);
	}

	public List<PeigCoreActionRecord> getAllActionOutputRecords() {
		return actionOutputRecord;
	}

	public void setActionInputRecord(PeigCoreActionRecord actionRecord) {
		actionInputRecord.clear();
		actionInputRecord.add(actionRecord);
	}

	public void setAllActionInputRecords(List<PeigCoreActionRecord> actionRecord) {
		this.actionInputRecord = actionRecord;
	}

	public PeigCoreActionRecord getActionInputRecord() {
		// When empty, a new detached record is returned and nothing written to it is kept.
		if (actionInputRecord.isEmpty())
			return new PeigCoreActionRecord();

		return actionInputRecord.get(0);
	}

	public List<PeigCoreActionRecord> getAllActionInputRecords() {
		return actionInputRecord;
	}

	public List<PeigCoreActionRecord> getAllSecActionInputRecords() {
		return secActionInputRecord;
	}

	public void setOutputEncryptedParameters(List<PeigCoreExObjectEncryptedMethodParameter> encryptedParameters) {
		actionOutputEncryptedParameters = encryptedParameters;
	}

	List<PeigCoreExObjectEncryptedMethodParameter> getOutputEncryptedParameters() {
		return actionOutputEncryptedParameters;
	}

	public boolean isOutputEncryptedEmpty() {
		return actionOutputEncryptedParameters.isEmpty();
	}

	List<PeigCoreExObjectEncryptedMethodParameter> getInputEncryptedParameters() {
		return actionInputEncryptedParameters;
	}

	public boolean isInputEncryptedEmpty() {
		// Reports true when the encrypted input list has no items.
		if (actionInputEncryptedParameters.isEmpty())
			return true;
		if (actionInputEncryptedParameters.size() == 0)
			return true;

		return false;
	}

	public void setInputEncryptedParameters(List<PeigCoreExObjectEncryptedMethodParameter> encryptedParameters) {
		actionInputEncryptedParameters = encryptedParameters;
	}

	void cleanActionParameters() {
		// Lists are cleared in place, so lists handed in through the setters are emptied as well.
		if (actionOutputRecord != null)
			actionOutputRecord.clear();
		if (actionInputRecord != null)
			actionInputRecord.clear();
		if (actionInputEncryptedParameters != null)
			actionInputEncryptedParameters.clear();
		if (actionOutputEncryptedParameters != null)
			actionOutputEncryptedParameters.clear();
	}

	void cleanOutputActionRecord() {
		// Clears only the output records and leaves inputs and encrypted parameters.
		if (actionOutputRecord != null)
			actionOutputRecord.clear();
	}

	void cleanInitActionOutputRecords() {
		// Clears only the output records, like cleanOutputActionRecord.
		if (actionOutputRecord != null)
			actionOutputRecord.clear();
	}

	public List<char[]> getSxSpid() {
		return sxSpid;
	}

	public void addSxSpid(char[] sxSpid) {
		this.sxSpid.add(sxSpid);
	}

	public void updateSxSpid(PeigCoreEngine secEngine) {

		// complete list is just passed
		boolean isIncluded;

		// Adds each secondary SPID not yet present by content. For example, {A} merged with {A, B}
		// gives {A, B}.
		for (char[] secItem : secEngine.getSxSpid()) {
			isIncluded = false;
			for (char[] primItem : this.getSxSpid()) {
				if (Arrays.areEqual(primItem, secItem))
					isIncluded = true;
			}
			if (!isIncluded)
				this.sxSpid.add(secItem);
		}
	}

	public PeigCore getSecondaryPeigCore() {
		return secondaryPeigCore;
	}

	void setSecondaryPeigCore(PeigCore peig) {
		this.secondaryPeigCore = peig;
	}

	public PeigCore getPrimaryPeigCore() {
		return this.primaryPeigCore;
	}

	void setPrimaryPeigCore(PeigCore primaryPeigCore) {
		this.primaryPeigCore = primaryPeigCore;
	}

	public void setMyRevocation(boolean isMyRevocation) {
		this.isMyRevocation = isMyRevocation;
	}

	/**
	 * Replica Factor Duplicity is not from Primary to Secondary PEIG !
	 * PEIG replicated Factor is first added to Primary PEIG (Main peig) In
	 * response Secondary PEIG is added automatically. In this case is called
	 * Replica Factor Duplicity. Replica Factor is added only to on PEIG.
	 *
	 * @return is necessary to check replica duplicity
	 */
	private boolean isReplicaDuplicity() throws Exception {

		// If there isn't PEIG encryption - no replication
		// (no change for PEIG other SPIDs)
		if (!localFactorMain.isPeigEncryption()) {

			// Without PEIG encryption no replica can exist.
			return false;
		}

		if (localFactorMain.isHomeAim()) {

			// A home AIM never reports replica duplicity.
			return false;
		}

		// return is replica duplicity, but only when personal factor replicated
		// on secondary PEIG
		if (localFactorMain.getReplicaType() == ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG) {

			// A replica on the local secondary PEIG always counts. Otherwise the answer is whether
			// the SPID holds a personal factor.
			return true;
		} else {

			return localFactorMain.isPersonalFactor(spid);
		}
	}

	public PeigReturnCode getLfReferenceStatus() {
		return lfReferenceStatus;
	}

	public void setLfReferenceStatus(PeigReturnCode lfReferenceStatus) {
		this.lfReferenceStatus = lfReferenceStatus;
	}

	private void addPeigSwVersionName() {
		// Adds the current PEIG software version to the first output record.
		getActionOutputRecord().addActionParameter(
				PeigObjectParameter.POMP_PEIG_SW_VERSION,
				PeigCoreConstants.PEIG_CURRENT_VERSION);
		return;
	}

	private void readAimSwVersionName() {
		// The first input record carrying the AIM version wins. With none, the previous value is
		// kept.
		for (PeigCoreActionRecord item : getAllActionInputRecords()) {

			if (item != null) {

				if (item.isActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION)) {

					this.aimSwVersion = item
							.getIntegerActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION);
					break;
				}
			}
		}
		return;
	}

	private void readSecondaryPeigReturnName() {
		// The first record carrying the secondary return name sets it on the core.
		for (PeigCoreActionRecord item : getAllActionInputRecords()) {

			if (item != null) {

				if (item.isActionParameter(PeigObjectParameter.POMP_SECONDARY_PEIG_RETURN_NAME)) {

					getPeigCore()
							.setSecondaryPeigReturnName(
									item.getCharActionParameter(PeigObjectParameter.POMP_SECONDARY_PEIG_RETURN_NAME));
					break;
				}
			}
		}
		return;
	}

	private void confirmSwUpgrade(PeigCoreIdRecord actIdRecord) {
		boolean isHwCheckUpgrade = false;
		int upgradedVersion = 0;

		// The last record carrying an upgrade confirmation wins. With none, the upgraded version
		// stays 0.
		for (PeigCoreActionRecord item : getAllActionInputRecords()) {

			if (item != null) {

				if (item.isActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION)) {

					upgradedVersion = item
							.getIntegerActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION);
				}

				if (item.isActionParameter(PeigObjectParameter.POMP_AIM_HW_CHECK_REFERENCE_UPGRADE_CONFIRMATION)) {

					isHwCheckUpgrade = true;
				}
			}
		}

		// upgrade is accepted only when actual sw version is lower
		// than lowest version, handled by all engines
		if (PeigCoreMath.isSwUpgradeAcceptable(actIdRecord.getSwVersion(),
				upgradedVersion, this.aimSwVersion)) {

			// PeigCoreMath decides acceptance from the record's version, the confirmed version and
			// the AIM version. Only then is the version stored.
			actIdRecord.setSwVersion(upgradedVersion);
			if (isHwCheckUpgrade) {

				// With a confirmed HW upgrade, the first HW check entry gets the encrypted
				// reference made by prepareHwCheckReferenceUpgrade.
				if (!actIdRecord.getHwCheckBuffer().isEmpty()) {

					actIdRecord.getHwCheckBuffer().get(0)
							.setAuthValue(newEncryptedHwCheckReference);
				}
			}
		}
		return;
	}

	/**
	 * Prepares verification of the replica factor, or of the revoked replica
	 * factor when no valid reference is present.
	 */
	void prepareRfVerification(PeigCoreIdRecord actIdRecord)
			throws Exception {
		// Integer.MIN_VALUE marks the absence of a replica factor or of an SP entry, and the
		// method then returns without action.
		int rf = localFactorMain.getReplicaFactorIndex(), item;
		int id, rfId;

		byte[] value;

		if (rf == Integer.MIN_VALUE)
			return;

		item = localFactorMain
				.getCurrentLfRecord().get(rf)
				.getSpRecordIndexBySpid(
						actIdRecord.getSpid(),
						com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);

		if (item == Integer.MIN_VALUE)
			return;

		id = localFactorMain
				.getCurrentLfRecord().get(rf).getSpRecord(item)
				.getReferenceId();

		// notice that revoked factor is empty in the case of it was already
		// revoked, in respect of on-going revoke operation there are values in
		// both id a rfId that's why rfId is checked
		rfId = localFactorMain
				.getCurrentLfRecord().get(rf).getSpRecord(item)
				.getRevokedRfId();

		value = Arrays
				.clone(localFactorMain
						.getCurrentLfRecord().get(rf).getSpRecord(item)
						.getReferenceAuthValue());

		// A current reference id with a value leads to replica factor verification and a reference
		// change. With only a revoked id, the revoked factor is verified. Any other combination
		// throws.
		if ((id != Integer.MIN_VALUE) && (value != null)) {

			// do factor verification - just treated as "hardware" check
			localFactorMain.prepareLfVerification(
					this,
					com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR,
					value, id);

			localFactorMain.getUtils().doRfReferenceChange(actIdRecord, this);
		} else if ((id == Integer.MIN_VALUE) && (rfId != Integer.MIN_VALUE)) {

			// do revoked factor verification - really necessary
			localFactorMain
					.prepareLfVerification(
							this,
							com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REVOKED_REPLICA_FACTOR,
							value, rfId);

		} else {
			throw new com.dralenia.exception.UnsupportedOperationException(
					"PEIG Core - unsupported feature ");
		}
		return;
	}

	/**
	 * Provides backup of changed revoked reference ID for:
	 * <ul>
	 * <li>Normal revoking - for revoked replica factor and Consolidation if has
	 * been changed</li>
	 * <li>Replica replacement in case there is revoked factor</li>
	 * </ul>
	 * <p>
	 * This value should be returned to Home AIM for synchronization of Revoked
	 * and other factors
	 * </p>
	 *
	 */
	void prepareRfInit() {
		// Looks up the replica factor entry by the engine SPID, not by a record.
		int rf = localFactorMain.getReplicaFactorIndex(), item;
		int rfId;

		if (rf == Integer.MIN_VALUE)
			return;

		item = localFactorMain
				.getCurrentLfRecord().get(rf).getSpRecordIndexBySpid(spid,
				com.dralenia.peig_core.enums.AuthVectorType.AUTH_VECTOR_ITEM_REPLICA_FACTOR);

		if (item == Integer.MIN_VALUE)
			return;

		// the interesting value is here due flag is_rf_sync set by this
		// condition
		rfId = localFactorMain
				.getCurrentLfRecord().get(rf).getSpRecord(item)
				.getRevokedRfId();

		// Only a present revoked id is reported, added to the first output record for the home
		// AIM.
		if (rfId == Integer.MIN_VALUE)
			return;

		getActionOutputRecord().addActionParameter(
				PeigObjectParameter.POMP_SYNC_RF_REVOKED_REFERENCE_ID, rfId);

		return;
	}

	byte[] getValueK() {
		return valueK;
	}

	void setValueK(byte[] valueK) {
		// Stores a clone of the value.
		this.valueK = Arrays.clone(valueK);
	}

	byte[] getValuePK() {
		return valuePK;
	}

	void setValuePK(byte[] valuePK) {
		// Stores a clone of the value.
		this.valuePK = Arrays.clone(valuePK);
	}

	public boolean isEnforcedDelete() {
		return isEnforcedDelete;
	}

	public void setEnforcedDelete(boolean isEnforcedDelete) {
		this.isEnforcedDelete = isEnforcedDelete;
	}

	public boolean isClearingUpdate() {
		return isClearingUpdate;
	}

	public PeigCoreExObject3 getExtObject3() {
		return extObject3;
	}

	public PeigLocalFactorMain getLocalFactorMain() {
		return localFactorMain;
	}

	boolean isSecondaryUpdate() {
		return isSecondaryUpdate;
	}

	void setSecondaryUpdate(boolean isSecondaryUpdate) {
		this.isSecondaryUpdate = isSecondaryUpdate;
	}

	public String getHomeAimGuiUrl() {
		// Delegates to the local factor main, so the URL is shared by every engine that uses it.
		return localFactorMain.getMyHomeAimGuiUrl();
	}

	void setHomeAimGuiUrl(String url) {
		localFactorMain.setMyHomeAimGuiUrl(url);
	}

	void setNewHomeAimGuiUrl(String url) {
		localFactorMain.setNewMyHomeAimGuiUrl(url);
	}

	public boolean isPrimaryErrorTransfer() {
		return isPrimaryErrorTransfer;
	}

	public void setPrimaryErrorTransfer(boolean isPrimaryErrorTransfer) {
		this.isPrimaryErrorTransfer = isPrimaryErrorTransfer;
	}

	void setReplicaIdentityLinkInit(boolean replicaIdentityLinkInit) {
		this.replicaIdentityLinkInit = replicaIdentityLinkInit;
	}

	boolean isRevokedRf() {
		return revokedRf;
	}

	public void setRevokedRf(boolean revokedRf) {
		this.revokedRf = revokedRf;
	}

	void setReplicaDelete(boolean isReplicaDelete) {
		this.isReplicaDelete = isReplicaDelete;
	}

	public boolean isReplicaRfSync() {
		return isReplicaRfSync;
	}

	public void setReplicaRfSync(boolean isReplicaRfSync) {
		this.isReplicaRfSync = isReplicaRfSync;
	}

	APTypeName getMethodIndex() {
		return methodIndex;
	}

	public char[] getHomeAimSpid() {

		return homeAimSpid;
	}

	public void setHomeAimSpid(char[] homeAimSpid) {

		// Stores a clone of the SPID.
		this.homeAimSpid = Arrays.clone(homeAimSpid);
	}

	public String getHomeAimUrl() {

		return homeAimUrl;
	}

	public void setHomeAimUrl(String homeAimUrl) {

		this.homeAimUrl = homeAimUrl;
	}

	public List<PeigCoreAimIdRecord> getAllAims() {

		// Returns the live list, not a copy.
		return allAims;
	}

}
