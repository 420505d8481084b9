/*
 * Runs one PEIG session against an AIM server. start sends an empty versioned request, reads which
 * operation the AIM's reply opens (initialization, reinitialization, use, change, rechange, delete
 * or external use) and hands control to the matching flow. Each flow trades requests built by
 * PeigCoreEngine for AIM replies until end, errend or getResult turns the final state into a
 * PeigCoreResult. Every round trip goes through doRequestAIM or doRequestTheAIM, which call
 * syncStore on the store before using the PeigSender transport. The flows share mutable fields
 * (authId, outVersion, sekvence, returnStatus, the attempt counter), so one instance serves one
 * started session, and the synchronized methods keep calls on it in sequence. The secondary-AIM
 * methods reuse the same flows against another URL with authId2 and secondaryOutVersion, while the
 * sync and local-factor methods delegate to the engine's local factor objects.
 */
package com.dralenia.peig_core;

import com.dralenia.R2.LocalRequestType;
import com.dralenia.R2.LocalResponseType;
import com.dralenia.binding.BindingConvertor_ref;
import com.dralenia.common.log.ExceptionListener;
import com.dralenia.env.AimInfo;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.env.PeigCoreIOEnv;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.env.PeigCoreStoreEnv;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.Sx1Type;
import com.dralenia.iface.Sx2Type;
import com.dralenia.iface.SxwrType;
import com.dralenia.iface.XuwrType;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.AimCoreHomeAimLifeStatus;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Peig/R2 Communication Unit to Unit
 * Peig Core
 */

public class PeigCore {

    /**
     * Slot number passed to the engine and the local server, and used to filter every memory
     * lookup such as findRecord, addRecord and findSpids.
     */
    private int index;

    /**
     * Environment given at construction; store and IO are read from it once, and
     * doUpdateLocalFactor and the local server reuse it to build further cores.
     */
    private PeigCoreEnv coreEnv;
    private PeigCoreStoreEnv store;
    private PeigCoreIOEnv coreIO;
    private PeigCoreMemory memory;
    /**
     * Transport for all AIM and local traffic; after each AIM round trip it is also asked for the
     * server certificate of the URL just used.
     */
    private PeigSender r5Sender;
    private byte[] authKey;
    /**
     * Identifier attached to every primary request once known; it comes from the input or from the
     * first AIM reply, and start refuses to run while it is already set.
     */
    private byte[] authId;
    /**
     * Identifier issued by a secondary AIM in its sx1r reply and attached to secondary requests;
     * secondaryExuse copies it over authId when the shared flows switch to that AIM.
     */
    private byte[] authId2;
    /**
     * Target of doRequestAIM; secondaryExuse repoints it to the secondary URL, so every later
     * doRequestAIM on this instance goes there.
     */
    private String aimUrl;
    private byte[] secAuthKey;
    private byte[] bindingKey;
    /**
     * Also gates secondaryAimWaitServiceCall, which needs at least 3 and adds one after each
     * accepted wait reply.
     */
    private int sekvence = 0; // 0 init, 1 AIM Request1, 2..9 AIM Request + Response
    private final PeigCoreEngine engine;
    /**
     * Counts each looping round trip in init, reinit, change, rechange and the x-helpers; it is
     * only incremented in this class, so the MAX_SEC_PROF_ATTEMPT_COUNT limit applies to the whole
     * session, not to each loop separately.
     */
    private int secProfAttemptCounter = 0;
    /**
     * Return target taken from an AIM error reply; getResult copies it into the result for the
     * final actions that carry a name.
     */
    private char[] peigReturnName;
    private char[] secondaryPeigReturnName = null;
    private PeigInputType inputType;
    /**
     * Set once a direct initialization completed; errend then removes the identity record just
     * created, unless it is a replica factor.
     */
    private boolean wasDirectInit = false;
    /**
     * Index into the known version list (see getCompatibleVersion), compared against the version
     * constants of PeigCoreConstants to choose behaviour for older AIMs.
     */
    private int outVersion;
    /**
     * Version index of the secondary AIM from its sx1 reply; xDirectInit and secondaryExuse put it
     * into outVersion while the shared flows talk to that AIM.
     */
    private int secondaryOutVersion;
    /**
     * Last secondary reply carrying the SY value; secondaryAimWaitServiceCall builds each sxw
     * request from it and then replaces it with the new reply.
     */
    private ADUCIDresponse r3ResponseSecBuffer;
    private boolean primarySpidIsNeeded = false;
    /**
     * Spids already authorized in this session; a spid found here turns off the anticopy flag in
     * secondaryAimCommunication. The copy-on-write list lets loops iterate over a snapshot while
     * spids are added.
     */
    private List<char[]> sxSpid = new CopyOnWriteArrayList<>(); // for agent authorization
    private char[] revokeOrigineAim;
    /**
     * Status chosen by the AIM (from aok, ii3, ri3 or error replies) that getResult maps to the
     * final action; it starts as nothing-to-do.
     */
    PeigReturnCode returnStatus = PeigReturnCode.PEIG_RC_NTD;
    /**
     * Spid whose local factor was just pushed by secondaryExuse or doUpdateLocalFactor;
     * doUpdateLocalFactor skips a lone replica target that matches it.
     */
    private char[] updatedLfSpid = null;
    /**
     * Copy of the last replica spid updated by doUpdateLocalFactor; checked on this core and on
     * the secondary core to avoid a repeated update.
     */
    private char[] updatedLfSync = null;
    /**
     * True while secondaryAimCommunication runs with the engine in asked mode; the return paths
     * after secondaryExuse clear it.
     */
    private boolean isSecondaryAimCommunication = false;
    private boolean isSecondaryGui = false;
    @Deprecated
    private byte[] tlsBindingCert = null;
    /**
     * Certificate chain from the input, set at each start and read through getTlsBindingCerts.
     */
    private List<byte[]> tlsBindingCerts = new ArrayList<byte[]>();
    /**
     * Certificate the sender reports for the AIM reached last, refreshed by every doRequestTheAIM
     * call.
     */
    private byte[] tlsR3BindingCert = null;
    /**
     * When true, exuse stops right after a direct init and getResult redirects the final action to
     * the home AIM GUI URL.
     */
    private boolean enforcedHomeAim = false;
    /**
     * GUI control string from the input; reused when exuse reopens the display activity before
     * waiting.
     */
    private String guiControl;
    private boolean isAotp = false;
    /**
     * Reply to the first request of start; kept in a field so the catch block in start can still
     * hand it to errend.
     */
    ADUCIDresponse r3Response;

    /**
     * Class Constructor
     */
    public PeigCore(int index, PeigCoreEnv env, PeigSender r5Sender) {
        // Store and IO are taken from env before memory and engine are built, since PeigCoreMemory
        // needs the store; the engine receives this core as its back reference.
        this.coreEnv = env;
        this.store = env.getStore();
        this.coreIO = env.getIO();
        this.memory = new PeigCoreMemory(store);
        this.engine = new PeigCoreEngine(this, index);
        this.r5Sender = r5Sender;
        // Input type stays unknown until start or localStart sets it.
        this.setInputType(PeigInputType.PEIG_INP_TYPE_UNKNOWN);
        this.index = index;
        authKey = null;
        authId = null;
        authId2 = null;
        aimUrl = null;
        secAuthKey = null;
    }

    /**
     * Primary AIM communication
     * @param r3msg
     * @return
     * @throws NetworkOperationException
     */
    synchronized ADUCIDresponse doRequestAIM(ADUCIDrequest r3msg) throws NetworkOperationException {
        // Primary path: uses the current aimUrl, which secondaryExuse may have repointed.
        return this.doRequestTheAIM(r3msg, this.aimUrl);
    }

    /**     
     * Secondary AIM communication
     * @param r3msg
     * @return
     * @throws NetworkOperationException
     */
    synchronized ADUCIDresponse doRequestTheAIM(ADUCIDrequest r3msg, String targetAimUrl) throws NetworkOperationException {
        
        // The store is synced before each network call, so local state is persisted at the point
        // where a transport failure could end the flow.
        this.getStore().syncStore(); // safe point
        
        ADUCIDresponse result;

        result = this.r5Sender.transportXML(r3msg, targetAimUrl);
        // The certificate is read before the null check, so it is refreshed even when the
        // transport fails.
        this.setTlsR3BindingCert(this.r5Sender.getR3Certificate(targetAimUrl));

        // A null reply is the transport's failure signal; it becomes NetworkOperationException,
        // which start treats as a plain network error unless its message marks a secondary
        // failure.
        if (result == null) {
            throw new NetworkOperationException();
        }

        return result;

    }

    /**
     *
     * @return
     */
    boolean isPEIG2Ready() {

        // security checkpoint
        this.getStore().syncStore();
        
        // The store is synced first, as before every exchange with the second PEIG; the answer
        // itself comes from the sender.
        return this.r5Sender.isPEIG2Ready();

    }

    /**
     *
     * @param localRequest
     */
    void doRequestPEIG2Async(LocalRequestType localRequest) {

        // security checkpoint
        this.getStore().syncStore();
        
        // Nothing is returned to the caller; any reply has to come back through the sender.
        this.r5Sender.localTtransportAsync(localRequest);
    }


    /**
     * PEIG Core result project
     * @param input
     * @param inputType
     * @return
     */
    public PeigCoreResult start(PeigCoreInput input, PeigInputType inputType) {

        // The input type is stored before the private start runs, which may rewrite it for AIMs
        // older than R4_0.
        this.setInputType(inputType);
        // Enforced delete is cleared for every new session; the ie1 branches set it again.
        this.engine.setEnforcedDelete(false);

        PeigCoreResult status = this.start(input);

        // Synced again after the whole flow, including error paths that returned early.
        this.getStore().syncStore(); // safe point

        return status;

    }

    /**
     * Start PEIG Core
     * @param input
     * @return
     */
    private synchronized PeigCoreResult start(PeigCoreInput input) {

        // Starts empty; only version and, when known, authId are set before the first exchange, so
        // the AIM's reply decides which operation follows.
        ADUCIDrequest r3Request = new ADUCIDrequest();

        guiControl = input.getGuiControl();
        // The display activity starts before any check, so the GUI is opened even when the version
        // check below rejects the input.
        this.coreIO.startDisplayActivity(guiControl);

        try {

            // version check
            if (!PeigCoreMath.isR2InterfaceVersionValid(input)) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            
            // A local index marks a request from the local link; it is served by
            // PeigCoreLocalServer and no AIM exchange takes place here.
            if(input.getLocalIndex()!=null) {
                
                PeigCoreLocalServer localServer;
                localServer = new PeigCoreLocalServer(this.index);
                return localServer.procesLocalRequest(input, this.coreEnv, this.r5Sender);
                
            }
            
            // is not supported
            if (this.getAuthId() != null) {
                // Refuses a second start on the same instance, because the first start stores
                // authId from the input or from the AIM reply.
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            // May store null; the AIM's first reply then has to supply the identifier below.
            this.setAuthId(input.getAuthId());
            this.aimUrl = input.getAimUrl();

            this.setBindingKey(input.getBindingKey());
            this.setTlsBindingCert(input.getTlsBindingCert());
            this.setTlsBindingCerts(input.getTlsBindingCerts());

            r3Request.setVersion(PeigCoreR5Convertor_ref.doR5R3IntefaceVersion());

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }
            
            // ii0
            this.r3Response = this.doRequestAIM(r3Request);

            // error
            if(r3Response.getErrorMessage()!=null) {

                PeigReturnCode statusAim = PeigReturnCode.PEIG_RC_UNKNOWN;

                // status AIM
                if (r3Response.getErrorMessage().getStatusAim() != null) {
                    statusAim = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim());
                }
                
                // While the AIM reports that it waits for the TLS binding key, the same request is
                // re-sent after each getWaitDelay(100); the loop has no retry cap and ends only on
                // another status, a reply without error, or an exception.
                if(statusAim == PeigReturnCode.AIM_RC_WAIT_FOR_BINDING_KEY_TLS) {
                    
                    do {
                        
                        PeigCoreMath.getWaitDelay(100);
                        r3Response = this.doRequestAIM(r3Request); // latency
                        
                        // AIM status
                        statusAim = PeigReturnCode.PEIG_RC_UNKNOWN;
                        if (r3Response.getErrorMessage() != null) {
                            if (r3Response.getErrorMessage().getStatusAim() != null) {
                                statusAim = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim());
                            }
                        }
                        
                    } while (statusAim == PeigReturnCode.AIM_RC_WAIT_FOR_BINDING_KEY_TLS);
                }
            }

            // The AIM's version string is mapped to a list index; see getCompatibleVersion for
            // unknown or null values.
            this.setOutVersion(getCompatibleVersion(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion())));

            // compatibility
            if (this.getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) {
                // Before R4_0 the platform-specific URI and QR input types are folded into the
                // generic ones, for example an Android QR input becomes PEIG_INP_TYPE_QR_CODE, so
                // the rest of the session sees only the generic types.
                switch (inputType) {
                    case PEIG_INP_TYPE_ANDROID_URI_SCHEMA:
                        inputType = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;
                        break;
                    case PEIG_INP_TYPE_IOS_URI_SCHEMA:
                        inputType = PeigInputType.PEIG_INP_TYPE_URI_SCHEMA;
                        break;
                    case PEIG_INP_TYPE_ANDROID_QR_CODE:
                        inputType = PeigInputType.PEIG_INP_TYPE_QR_CODE;
                        break;
                    case PEIG_INP_TYPE_IOS_QR_CODE:
                        inputType = PeigInputType.PEIG_INP_TYPE_QR_CODE;
                        break;
                    default:
                        break;
                }
            }

            // AIMs up to R4_3 get no session for the internal browser input; the status becomes
            // USF and an empty nothing-to-do result returns without further exchange.
            if(this.getOutVersion() <= PeigCoreConstants.DRALENIA_VERSION_R4_3) {
                
                if(inputType == PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER) {
                    
                    this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_USF);
                    this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_USF);
                    PeigCoreResult result = new PeigCoreResult();
                    result.setAuthId(input.getAuthId());
                    result.setAuthKey(null);
                    result.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);
                    return result;
                }
            }
            
            // When the input had no authId the AIM must supply one; with neither, start fails as
            // unsupported.
            if (this.getAuthId() == null) {

                if (r3Response.getAuthId() != null) {
                    this.setAuthId(PeigCoreR5Convertor_ref.doPeigAuthid(r3Response.getAuthId()));
                } else {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

            }

            // The first block present in the reply picks the flow, checked in this order: ii1,
            // ri1, iu1, ic1, rc1, ie1, xu1. Each branch sets sekvence to 1 before handing over.
            if (r3Response.getIi1() != null) {
                this.sekvence = 1;
                return this.init(r3Response, true, true);
            }

            if (r3Response.getRi1() != null) {
                this.sekvence = 1;
                return this.reinit(r3Response);
            }

            if (r3Response.getIu1() != null) {
                this.sekvence = 1;
                return this.open(r3Response);
            }

            if (r3Response.getIc1() != null) {
                this.sekvence = 1;
                return this.change(r3Response);
            }

            if (r3Response.getRc1() != null) {
                this.sekvence = 1;
                return this.rechange(r3Response);
            }

            if (r3Response.getIe1() != null) {
                this.sekvence = 1;
                // A delete opened by the AIM is flagged as enforced before the delete flow runs.
                this.engine.setEnforcedDelete(true);
                return this.delete(r3Response, null);
            }

            if (r3Response.getXu1() != null) {
                this.sekvence = 1;
                return this.exuse(r3Response);
            }

            // error
            if (r3Response.getErrorMessage() != null) {

                // An error reply that named no flow downgrades an OK engine status to ERR and
                // returns nothing-to-do without reporting back to the AIM.
                if (this.engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
                    this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
                }

                this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
                PeigCoreResult result = new PeigCoreResult();

                result.setAuthId(input.getAuthId());
                result.setAuthKey(null);
                result.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);

                return result;

            }

            // not supported
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

        } catch (Throwable e) {

            // Every throwable from the flows lands here; it is logged and the store synced before
            // anything else happens.
            ExceptionListener.catchProcessException(e);
            
            this.getStore().syncStore(); // safe point
            
            boolean unknown = true;

            // secondary AIM security exception
            if (e instanceof PeigSecondarySecurityException) {

                // Crypto errors count as known, so the second logging below is skipped for them.
                if ("CRYPTO_ERR".equals(e.getMessage())) {
                    unknown = false;
                }
                
                if ("PEIG Core - cryptographic error ".equals(e.getMessage())) {
                    unknown = false;
                }

                 // not supported
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                    // A secondary communication failure wrapped in the security exception is
                    // rethrown as unsupported and leaves start entirely.
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - secondary communication error ");
                }


            } else if (e instanceof NetworkOperationException) {

                // secondary AIM Network operation exception
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                    // A secondary network failure is reported with status SCE through errend,
                    // using the first AIM reply.
                    this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
                    return this.errend(r3Response);
                } else {

                    // Any other network failure shows the network warning and returns
                    // nothing-to-do with no authKey; the AIM is not contacted again.
                    this.coreIO.displayEmergencyWarning(PeigCoreMessageCode.NETWORK_ERROR);
                    this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_NTE);
                    PeigCoreResult result = new PeigCoreResult();

                    result.setAuthId(input.getAuthId());
                    result.setAuthKey(null);
                    result.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);

                    return result;

                }

            }

            // unknown errors
            PeigCoreMath.getRandomDelay(1);

            // Unknown errors are logged a second time, after the random delay above.
            if (unknown) {
                ExceptionListener.catchProcessException(e);
            }

            // The AIM is told about the failure with a generic ERR message; a network error on
            // that report is ignored so the result below is still produced.
            r3Request = PeigCoreR5Convertor_ref.doErrorMessage(PeigReturnCode.PEIG_RC_ERR);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            try {
                this.doRequestAIM(r3Request);
            } catch (NetworkOperationException ex) {
            }

            // Only an OK status is downgraded to ERR; a more specific status left by the flows is
            // kept for the GUI signals.
            if (this.engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
                this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            }

            this.engine.setFinalGuiSignals(this.engine.getStatusPeig());
            PeigCoreResult result = new PeigCoreResult();

            result.setAuthId(input.getAuthId());
            result.setAuthKey(null);
            result.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);

            // end
            return this.errend(r3Response);

        }

    }

    /**
     * Identity initialization
     * @param r3InputResponse
     * @param isDuplicityCheck
     * @return
     * @throws Exception
     */
    private synchronized PeigCoreResult init(ADUCIDresponse r3InputResponse, boolean isDuplicityCheck, boolean isRevocationCheck) throws Exception {

        // r3Response starts as the reply that opened the flow and is replaced by each new reply.
        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response = r3InputResponse;

        do {

            // ii1
            r3Request = this.engine.ii1(r3Response, isDuplicityCheck, isRevocationCheck);

            // authId is attached to every request the engine builds, here and in all the other
            // flows.
            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            // ii2
            r3Response = this.doRequestAIM(r3Request);

            // An AIM error at ii2 goes straight to end, which turns it into errend.
            if (r3Response.getErrorMessage() != null) {
                return this.end(r3Response);
            }

            // Each repeated ii1 round counts toward the session-wide attempt limit; going past it
            // aborts with unsupported.
            this.secProfAttemptCounter++;

            // not supported
            if (this.secProfAttemptCounter > PeigCoreConstants.MAX_SEC_PROF_ATTEMPT_COUNT) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

        } while (r3Response.getIi1() != null);

        // From R4_0 the AIM may answer an initialization with an enforced delete instead.
        if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

            if (r3Response.getIe1() != null) {
                this.sekvence = 1;
                this.engine.setEnforcedDelete(true);
                return this.delete(r3Response, null);
            }

        }

        // ii2 is required to finish; its answer is sent as ii3 and the last reply goes to end,
        // which may continue with an ii3 block.
        if (r3Response.getIi2() != null) {
            /////////////// ii3 //////////////////////////////////////////

            this.sekvence = 2;

            r3Request = this.engine.ii2(r3Response, true);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            return this.end(r3Response);

        } else {
            return this.errend(r3Response);
        }

        ///////////////////////////////////////////////////

    }

    /**
     * Identity reinitialization
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized PeigCoreResult reinit(ADUCIDresponse r3InputResponse) throws Exception {

        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response = r3InputResponse;

        // Repeats ri1 while the AIM keeps answering with ri1, under the same attempt limit.
        do {

            // ri1
            r3Request = this.engine.ri1(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            // ri2
            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return this.end(r3Response);
            }

            this.secProfAttemptCounter++;

            // not supported
            if (this.secProfAttemptCounter > PeigCoreConstants.MAX_SEC_PROF_ATTEMPT_COUNT) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }


        } while (r3Response.getRi1() != null);

        // ri2 is answered once and end completes the flow, where a ri3 reply triggers one more
        // exchange.
        if (r3Response.getRi2() != null) {

            // dr1 + ri3
            this.sekvence = 2;

            r3Request = this.engine.ri2(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            return this.end(r3Response);

        } else {
            return this.errend(r3Response);
        }

        ///////////////////////////////////////////////////

    }

    /**
     * Identity use
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized PeigCoreResult open(ADUCIDresponse r3InputResponse) throws Exception {

        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response;

        ////////////////////////// iu1 /////////////////////////////

        r3Request = this.engine.iu1(r3InputResponse);

        if (this.getAuthId() != null) {
            r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
        }

        // The iu1 answer may redirect to init without the revocation check or to change;
        // resetAsked clears the engine's asked state first.
        r3Response = this.doRequestAIM(r3Request);

        if (r3Response.getErrorMessage() != null) {
            return this.end(r3Response);
        }

        if (r3Response.getIi1() != null) {
            this.sekvence = 1;
            this.engine.resetAsked();
            return this.init(r3Response, true, false);
        }

        if (r3Response.getIc1() != null) {
            this.sekvence = 1;
            this.engine.resetAsked();
            return this.change(r3Response);
        }

        // The ie1 and xu1 redirects exist only for AIMs from R4_0 on.
        if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

            if (r3Response.getIe1() != null) {
                this.sekvence = 1;
                this.engine.setEnforcedDelete(true);
                return this.delete(r3Response, null);
            }

            if (r3Response.getXu1() != null) {
                this.sekvence = 1;
                return this.exuse(r3Response);
            }

        }

        // iu2 is answered once; from R5_0 an ii1 in that reply starts an init without duplicity or
        // revocation checks.
        if (r3Response.getIu2() != null) {

            /////////////// iu3 + (ia3 ) //////////////////////////////////////////

            this.sekvence = 2;

            r3Request = this.engine.iu2(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            // changes
            if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {

                if (r3Response.getIi1() != null) {
                    this.sekvence = 1;
                    return this.init(r3Response, false, false);
                }

            }

            return this.end(r3Response);

        } else {
            return this.errend(r3Response);
        }

        ///////////////////////////////////////////////////

    }

    /**
     *
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized PeigCoreResult change(ADUCIDresponse r3InputResponse) throws Exception {

        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response = r3InputResponse;

        // Loops while the reply has neither ic2 nor ic3, counting each round; from R4_0 the AIM
        // may switch to delete or init inside the loop.
        do {

            // ic1
            r3Request = this.engine.ic1(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            // ic2
            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return this.end(r3Response);
            }

            if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

                if (r3Response.getIe1() != null) {
                    this.sekvence = 1;
                    this.engine.setEnforcedDelete(true);
                    return this.delete(r3Response, null);
                }

                if (r3Response.getIi1() != null) {
                    this.sekvence = 1;
                    this.engine.resetAsked();
                    return this.init(r3Response, true, false);
                }

            }

            this.secProfAttemptCounter++;

            // not supported
            if (this.secProfAttemptCounter > PeigCoreConstants.MAX_SEC_PROF_ATTEMPT_COUNT) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

        } while (r3Response.getIc2() == null && r3Response.getIc3() == null);

        // Only ic2 continues; a reply that left the loop with ic3 alone goes to errend.
        if (r3Response.getIc2() != null) {

            this.sekvence = 2;

            // ic3
            r3Request = this.engine.ic2(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return this.end(r3Response);
            }

        } else {
            return this.errend(r3Response);
        }

        // After the ic2 answer the AIM must send ic3 (or, from R5_0, ii1 to restart with init);
        // ic3 is answered and end finishes.
        if (r3Response.getIc3() != null) {
            // ia3

            // changes
            if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {

                if (r3Response.getIi1() != null) {
                    this.sekvence = 1;
                    return this.init(r3Response, false, false);
                }

            }

            this.sekvence = 3;

            r3Request = this.engine.ic3(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            return this.end(r3Response);

        } else {
            return this.errend(r3Response);
        }

        /////////////////////////////////////////////////////////

    }

    /**
     *
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized PeigCoreResult rechange(ADUCIDresponse r3InputResponse) throws Exception {

        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response = r3InputResponse;

        // Same steps as change but opened by rc1 and left only when ic2 arrives; errors and the
        // attempt limit end it early.
        do {

            // rc1
            r3Request = this.engine.rc1(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            // ic2
            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return this.end(r3Response);
            }

            this.secProfAttemptCounter++;

            // not supported
            if (this.secProfAttemptCounter > PeigCoreConstants.MAX_SEC_PROF_ATTEMPT_COUNT) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }


        } while (r3Response.getIc2() == null);

        // The ie1 check runs once after the loop, while change checks it inside its loop.
        if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

            if (r3Response.getIe1() != null) {
                this.sekvence = 1;
                this.engine.setEnforcedDelete(true);
                return this.delete(r3Response, null);
            }

        }

        if (r3Response.getIc2() != null) {

            this.sekvence = 2;

            // ic3
            r3Request = this.engine.ic2(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return this.end(r3Response);
            }

        } else {
            return this.errend(r3Response);
        }

        if (r3Response.getIc3() != null) {
            // ia3

            this.sekvence = 3;

            r3Request = this.engine.ic3(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            return this.end(r3Response);

        } else {
            return this.errend(r3Response);
        }

    }

    /**
     *
     * @param r3InputResponse
     * @param secondaryAimUrl
     * @return
     * @throws Exception
     */
    private synchronized PeigCoreResult delete(ADUCIDresponse r3InputResponse, String secondaryAimUrl) throws Exception {

        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response;

        // ie1 - AIM ME
        r3Request = this.engine.ie1(r3InputResponse);

        if (this.getAuthId() != null) {
            r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
        }

        // ie2
        if (secondaryAimUrl == null) { // primay AIM
            // A null URL means the primary AIM; a secondary URL sends both delete steps there
            // through doRequestTheAIM.
            r3Response = this.doRequestAIM(r3Request);
        } else {
            r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl); // secondary AIM
        }

        if (r3Response.getErrorMessage() != null) {
            return this.end(r3Response);
        }

        // ie2 is required; any other reply ends in errend.
        if (r3Response.getIe2() != null) {

            this.sekvence = 2;

            // se2
            r3Request = this.engine.ie2(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            if (secondaryAimUrl == null) { // primary AIM
                r3Response = this.doRequestAIM(r3Request);
            } else {
                r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl); // secondary AIM
            }

            // Only a primary delete from R4_0 on may chain into another flow named by the reply; a
            // secondary delete always goes to end.
            if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && secondaryAimUrl == null) {

                if (r3Response.getIi1() != null) {
                    this.sekvence = 1;
                    return this.init(r3Response, true, true);
                }

                if (r3Response.getIu1() != null) {
                    this.sekvence = 1;
                    return this.open(r3Response);
                }

                if (r3Response.getIc1() != null) {
                    this.sekvence = 1;
                    return this.change(r3Response);
                }

                if (r3Response.getRc1() != null) {
                    this.sekvence = 1;
                    return this.rechange(r3Response);
                }

                if (r3Response.getXu1() != null) {
                    this.sekvence = 1;
                    return this.exuse(r3Response);
                }

            }

            // The delete is marked as enforced before end finishes the flow.
            this.engine.setEnforcedDelete(true);
            return this.end(r3Response);

        } else {
            return this.errend(r3Response);
        }

        ///////////////////////////////////////////////////

    }

    /**
     *
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized PeigCoreResult exuse(ADUCIDresponse r3InputResponse) throws Exception {

        // Stays true unless a change or rechange ran inside this use; it is passed to xu2.
        boolean isAntiCopy = true;
        // The opening reply is kept so xu1 can be rebuilt and re-sent after an init, change or
        // rechange detour.
        ADUCIDresponse r3OldResponse = r3InputResponse;
        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response;

        ////////////////////////// xu1 /////////////////////////////

        r3Request = this.engine.xu1(r3InputResponse);

        if (this.getAuthId() != null) {
            r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
        }

        r3Response = this.doRequestAIM(r3Request);

        // Unlike most other flows, errors here go straight to errend instead of end.
        if (r3Response.getErrorMessage() != null) {
            return this.errend(r3Response);
        }

        //changes
        if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

            if (r3Response.getIe1() != null) {
                this.sekvence = 1;
                this.engine.setEnforcedDelete(true);
                return this.delete(r3Response, null);
            }

        }

        // An ii1 answer means the identity must first be created: a direct init runs, then, unless
        // home AIM is enforced, the old xu1 is sent again with a cleaned input vector.
        if (r3Response.getIi1() != null) {

            /////////////////////// init  //////////////////////////

            r3Response = this.xDirectInit(r3Response, false, null, true, true);

            if (r3Response.getErrorMessage() != null) {
                return this.errend(r3Response);
            }

            PeigCoreResult result = new PeigCoreResult();
            if (this.enforcedHomeAim == true) {
                result = this.getResult(false);
                return result;
            }

            //////////////// old xu1 ////////////////////////////////

            // clean input vector
            this.engine.cleanInputAuthVector();

            // Rebuilt from the original xu1 reply, not from the latest one.
            r3Request = this.engine.xu1(r3OldResponse);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return this.errend(r3Response);
            }

            ///////////////////////////////////////////////////////

        }

        // ic1 triggers an automatic change; from R4_0 the use is restarted with the old xu1 and
        // anticopy is turned off.
        if (r3Response.getIc1() != null) {

            ////////////////////// ic1-ic3 ///////////////////////////

            this.sekvence = 1;

            r3Response = this.xAutomaticChange(r3Response);

            if (r3Response.getErrorMessage() != null) {
                return this.errend(r3Response);
            }

            // changes
            if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

                isAntiCopy = false;

                //////////////// old xu1 ////////////////////////////////

                // clean input vector
                this.engine.cleanInputAuthVector();

                r3Request = this.engine.xu1(r3OldResponse);

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
                }

                r3Response = this.doRequestAIM(r3Request);

                ///////////////////////////////////////////////////////

            }

            if (r3Response.getErrorMessage() != null) {
                return this.errend(r3Response);
            }

        }

        // rc1 likewise triggers an automatic rechange, after which the use is restarted and
        // anticopy turned off.
        if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

            if (r3Response.getRc1() != null) {

                ////////////////////// rc1-rc3 ///////////////////////////

                this.sekvence = 1;

                r3Response = this.xAutomaticRechange(r3Response);

                if (r3Response.getErrorMessage() != null) {
                    return this.errend(r3Response);
                }

                isAntiCopy = false;

                //////////////// old xu1 ////////////////////////////////

                // clean input vector
                this.engine.cleanInputAuthVector();

                r3Request = this.engine.xu1(r3OldResponse);

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
                }

                r3Response = this.doRequestAIM(r3Request);

                ///////////////////////////////////////////////////////

                /////////////////////////////////////////////////////////

                if (r3Response.getErrorMessage() != null) {
                    return this.errend(r3Response);
                }

            }

        }

        // After all detours the reply must contain xu2; its answer is the xu3 step.
        if (r3Response.getXu2() == null) {
            return this.errend(r3Response);
        }

        ////////////////////// xu3 ///////////////////////////

        this.sekvence = 2;

        r3Request = this.engine.xu2(r3Response, isAntiCopy);

        if (this.getAuthId() != null) {
            r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
        }

        r3Response = this.doRequestAIM(r3Request);

        if (r3Response.getErrorMessage() != null) {
            return this.errend(r3Response);
        }

        // From R5_0 the xu3 reply may ask for another init; then init, old xu1 and the xu2/xu3
        // step are repeated once, each failing step ending in errend.
        if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {

            if (r3Response.getIi1() != null) {

                this.sekvence = 1;

                r3Response = this.xDirectInit(r3Response, false, null, false, true);

                if (r3Response.getErrorMessage() != null) {
                    return this.errend(r3Response);
                }

                PeigCoreResult result = new PeigCoreResult();
                if (this.enforcedHomeAim == true) {
                    result = this.getResult(false);
                    return result;
                }

                //////////////// old xu1 ////////////////////////////////

                // clean input vector
                this.engine.cleanInputAuthVector();

                r3Request = this.engine.xu1(r3OldResponse);

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
                }

                r3Response = this.doRequestAIM(r3Request);

                if (r3Response.getErrorMessage() != null) {
                    return this.errend(r3Response);
                }

                ///////////////////////////////////////////////////////

                if (r3Response.getXu2() == null) {
                    return this.errend(r3Response);
                }

                ////////////////////// xu3 ///////////////////////////

                this.sekvence = 2;

                r3Request = this.engine.xu2(r3Response, isAntiCopy);

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
                }

                r3Response = this.doRequestAIM(r3Request);

                if (r3Response.getErrorMessage() != null) {
                    return this.errend(r3Response);
                }

            }

        }

        PeigCoreResult result = new PeigCoreResult();

        if (this.getAuthId() != null) {
            result.setAuthId(this.getAuthId());
        }

        //////// wy1 /////////////////

        // ay1
        if (r3Response.getAok() != null) {
            // The aok block goes to the engine and its status becomes returnStatus for getResult.
            this.engine.aok(r3Response);
            this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getAok().getReturnStatus());
        }

        // No waiting control means the use is finished; otherwise the engine asked for a display
        // step, a waiting loop or both.
        if (this.engine.getWaitingControl() == null) {

            // END
            result = this.getResult(false);

        } else {

            // display control
            if (this.engine.getWaitingControl().isDisplayRequest()) {

                // object type
                switch (this.engine.getoType()) {

                    // Only the PEIG management object can show its message; any other object type
                    // aborts.
                    case EOP_TYPE_0_PEIG_MGMT:
                        this.engine.getExtObject0().getLocalLink().displayMeetingRoomUserMessage(this.engine);
                        break;

                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

                }

            }

            // waiting control
            if (this.engine.getWaitingControl().isWaitingRequest()) {

                // The display activity is reopened with the stored GUI control before the wait
                // screen.
                this.coreIO.startDisplayActivity(guiControl);

                this.coreIO.displayUidWait();

                // old
                if (this.engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R3_1) {
                    // AIMs before R3_1 need the replica confirmation through IO when the waiting
                    // control names the confirm-replica method of the management object.
                    if (this.engine.getWaitingControl().getPersonalObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) {
                        if (this.engine.getWaitingControl().getPersonalObjectMethod() == PeigObjectMethod.POM_CONFIRM_REPLICA) {
                            this.getIO().confirmReplica(PeigCoreMessageCode.START_SECONDARY_PEIG, null, this.index, null);
                        }

                    }

                }
 
                // delete session
                XuwrType xuwr = new XuwrType();

                // The SY value from aok is wrapped in an xuwr block attached to the reply, which
                // the first xuw request is built from.
                if (r3Response.getAok() != null) {
                    xuwr.setSY(r3Response.getAok().getSY());
                }

                r3Response.setXuwr(xuwr);
                ////////////////////////////////////////////////////////////

                while (this.engine.getWaitingControl().isWaitingRequest()) {

                    // Only the XW wait command is known; each pass builds xuw, waits, sends it and
                    // reads the answer.
                    switch (this.engine.getWaitingControl().getCommand()) {

                        case WAIT_MESSAGE_XW:

                            // xuw
                            r3Request = this.engine.xuw(r3Response);

                            // new changes
                            if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1) {

                                // Delay units differ by version: from R4_1 the value is passed as
                                // is, before that it is multiplied by 1000, so a delay of 2 gives
                                // getWaitDelay(2) or getWaitDelay(2000).
                                if (this.engine.getWaitingControl().getDelay() > 0) {
                                    PeigCoreMath.getWaitDelay(this.engine.getWaitingControl().getDelay());
                                }
                            } else {
                                if (this.engine.getWaitingControl().getDelay() > 0) {
                                    PeigCoreMath.getWaitDelay((this.engine.getWaitingControl().getDelay() * 1000));
                                }
                            }

                            // xuw
                            r3Response = this.doRequestAIM(r3Request);

                            // The waiting flag is cleared before errend so it does not stay set
                            // after the failure.
                            if (r3Response.getErrorMessage() != null) {
                                this.engine.getWaitingControl().setWaitingRequest(false);
                                return this.errend(r3Response);
                            }

                            // An xuwr in the answer is turned into the closing request; when the
                            // engine returns null for it, the loop polls again while waiting is
                            // still requested.
                            if (r3Response.getXuwr() != null) { // make xuw
                                r3Request = this.engine.xuwr(r3Response);
                            }

                            // xuwr - sent once, then the waiting ends
                            if (r3Request != null) {
                                // The request is sent once without reading its reply and the loop
                                // ends.
                                this.doRequestAIM(r3Request);
                                break;
                            }

                            continue;

                        default:
                            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

                    }

                    // Reached after the switch's inner break, so the while loop ends unless
                    // continue was taken.
                    break;

                } // while

            }

            // Replica end is signalled for the active record's spid whether or not a waiting loop
            // ran.
            this.engine.getExtObject0().getLocalLink().replicaEnd(this.engine.getActIdRecord().getSpid(), this.engine);

            // END
            result = this.getResult(false);

        }

        return result;

    }

    /**
     *
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized ADUCIDresponse xDirectInit(ADUCIDresponse r3InputResponse, boolean isSecondary, String secondaryAimUrl, boolean isDuplicityCheck, boolean isHomeAimSync) throws Exception {

        this.sekvence = 1; // enable secondary out version
        if (isSecondary == false) {
            this.engine.resetAsked(); // for R3 PEIG Engine secondary out version
        }
        // The primary version is saved and, for a secondary init, replaced by secondaryOutVersion;
        // the exits that reset outVersion put origVersion back.
        int origVersion = this.outVersion;
        if (isSecondary == true) {
            this.outVersion = this.secondaryOutVersion;
        }

        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response = r3InputResponse;

        do {

            // ii1
            r3Request = this.engine.ii1(r3Response, isDuplicityCheck, false);

            // Secondary requests carry authId2 and go to the given URL; primary ones carry authId
            // and use aimUrl.
            if (isSecondary == true) {

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId2()));
                }

                // ii2
                r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl);

            } else {

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
                }

                // ii2
                r3Response = this.doRequestAIM(r3Request);
            }

            // An error reply is returned rather than ended here; callers test getErrorMessage
            // themselves.
            if (r3Response.getErrorMessage() != null) {
                this.outVersion = origVersion;
                return r3Response;
            }

            this.secProfAttemptCounter++;

            // not supported
            if (this.secProfAttemptCounter > PeigCoreConstants.MAX_SEC_PROF_ATTEMPT_COUNT) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

        } while (r3Response.getIi1() != null);

        if (r3Response.getIi2() != null) {
            /////////////// ii3 //////////////////////////////////////////

            this.sekvence = 2;

            r3Request = this.engine.ii2(r3Response, isHomeAimSync);

            if (isSecondary == true) {

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId2()));
                }

                // ii4
                r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl);

            } else {

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
                }

                // ii4
                r3Response = this.doRequestAIM(r3Request);
            }

            if (r3Response.getErrorMessage() != null) {
                return r3Response;
            }

            // An ii3 reply gives one more step; a null request from the engine means ii3 already
            // holds the final status, which is stored in returnStatus.
            if (r3Response.getIi3() != null) {
                // ii4
                r3Request = this.engine.ii3(r3Response, isHomeAimSync);

                if (r3Request == null) {
                    this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIi3().getReturnStatus());
                    this.wasDirectInit = true;
                    this.outVersion = origVersion;
                    return r3Response;
                }

                if (this.getAuthId() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
                }

                // This answer goes through doRequestAIM, that is to aimUrl, which secondaryExuse
                // has already pointed at the secondary AIM when it is the caller.
                r3Response = this.doRequestAIM(r3Request);

                if (r3Response.getAok() != null) {
                    // ia
                }

            }

        } else {
            // Without ii2 the reply is returned as is and wasDirectInit stays false.
            return r3Response;
        }

        ///////////////////////////////////////////////////////////////////////////

        this.wasDirectInit = true;
        this.outVersion = origVersion;
        return r3Response;

    }

    /**
     *
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized ADUCIDresponse xAutomaticChange(ADUCIDresponse r3InputResponse) throws Exception {

        // Same steps as change but without redirects: any error or missing block returns the
        // reply, leaving the decision to exuse.
        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response = r3InputResponse;

        do {

            // ic1
            r3Request = this.engine.ic1(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            // ic2
            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return r3Response;
            }

            this.secProfAttemptCounter++;

            // not supported
            if (this.secProfAttemptCounter > PeigCoreConstants.MAX_SEC_PROF_ATTEMPT_COUNT) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

        } while (r3Response.getIc2() == null && r3Response.getIc3() == null);

        if (r3Response.getIc2() != null) {

            this.sekvence = 2;

            // ic3
            r3Request = this.engine.ic2(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return r3Response;
            }
        } else {
            // A reply that left the loop with ic3 but no ic2 is returned unchanged.
            return r3Response;
        }

        if (r3Response.getIc3() != null) {
            // ia3
            this.sekvence = 3;

            r3Request = this.engine.ic3(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            return r3Response;

        } else {
            return r3Response;
        }

    }

    /**
     *
     * @param r3InputResponse
     * @return
     * @throws Exception
     */
    private synchronized ADUCIDresponse xAutomaticRechange(ADUCIDresponse r3InputResponse) throws Exception {

        // rc1 counterpart of xAutomaticChange: loops until ic2 arrives, then answers ic2 and ic3
        // and returns the last reply.
        ADUCIDrequest r3Request;
        ADUCIDresponse r3Response = r3InputResponse;

        do {

            // rc1
            r3Request = this.engine.rc1(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            // ic2
            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return r3Response;
            }

            this.secProfAttemptCounter++;

            // not supported
            if (this.secProfAttemptCounter > PeigCoreConstants.MAX_SEC_PROF_ATTEMPT_COUNT) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }


        } while (r3Response.getIc2() == null);

        if (r3Response.getIc2() != null) {

            this.sekvence = 2;

            // ic3
            r3Request = this.engine.ic2(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getErrorMessage() != null) {
                return r3Response;
            }
        } else {
            return r3Response;
        }

        if (r3Response.getIc3() != null) {
            // ia3

            this.sekvence = 3;

            r3Request = this.engine.ic3(r3Response);

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            return r3Response;

        } else {
            return r3Response;
        }

    }

    /**
     *
     * @param secondaryAimUrl
     * @param initMode
     * @param isAnticopy
     * @param isHomeAimSync
     * @return
     * @throws Exception
     */
    private synchronized PeigReturnCode secondaryExuse(String secondaryAimUrl, int initMode, boolean isAnticopy, boolean isHomeAimSync) throws Exception {

        // The sx1 request starts a use on the secondary AIM; aimUrl is repointed first, so later
        // doRequestAIM calls on this instance also go there.
        ADUCIDrequest r3Request = new ADUCIDrequest();
        this.aimUrl = secondaryAimUrl;

        //////////////////////////////// sx1 ////////////////////////////////////

        // Sx1
        Sx1Type sx1 = new Sx1Type();

        // SPid primary AIM
        if (this.primarySpidIsNeeded == true) {
            // When primarySpidIsNeeded is true, sx1 carries the spid of the active id record.
            sx1.setSpId(PeigCoreR5Convertor_ref.doR5SpId(this.engine.getActIdRecord().getSpid()));
        }

        r3Request.setSx1(sx1);
        r3Request.setVersion(PeigCoreR5Convertor_ref.doR5R3IntefaceVersion());

        ADUCIDresponse r3OldResponse = this.doRequestTheAIM(r3Request, secondaryAimUrl);

        // version
        this.setSecondaryOutVersion(getCompatibleVersion(PeigCoreR5Convertor_ref.doPeigVersion(r3OldResponse.getVersion())));

        // An aok at this stage ends the exchange as an error; the first reply has to be sx1r or an
        // error.
        if (r3OldResponse.getAok() != null) {
            this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            return PeigReturnCode.PEIG_RC_ERR;
        }

        // secondary AIM error - not exist
        if (r3OldResponse.getErrorMessage() != null) {
            // The AIM status is copied to the engine, where secondaryAimCommunication reads it;
            // the return code alone is only ERR.
            this.engine.setStatusPeig(PeigCoreR5Convertor_ref.doPeigStatusSP(r3OldResponse.getErrorMessage().getStatusAim()));
            return PeigReturnCode.PEIG_RC_ERR;
        }

        ADUCIDresponse r3Response;

        // secondary AIM return sx1r
        if (r3OldResponse.getSx1R() != null) {

            /////////////////////////////// sx2 //////////////////////////////////////////

            this.sekvence = 2; // enable secondary out version

            // authId2 comes from the sx1r reply and is attached to every later request to this
            // AIM.
            this.setAuthId2(PeigCoreR5Convertor_ref.doPeigAuthid(r3OldResponse.getAuthId()));

            r3Request = this.engine.sx1r(r3OldResponse);

            if (this.getAuthId2() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId2()));
            }

            // sx2
            r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl);

            if (r3Response.getErrorMessage() != null) {

                // NAP from the AIM leaves the engine status untouched; other statuses replace it.
                if (PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim()) != PeigReturnCode.PEIG_RC_NAP) {
                    this.engine.setStatusPeig(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim()));
                }

                return PeigReturnCode.PEIG_RC_ERR;

            }

            // replica exist
            if (this.engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

                // From R4_0 an ie1 here leads to a replica delete: the flows switch to authId2 and
                // the secondary version, the delete runs, sx2 reports USSP, and an ii1 is then
                // required to go on with an init.
                if (r3Response.getIe1() != null) {

                    this.sekvence = 1;

                    /////////////////////////// delete replica ////////////////////////////////////

                    this.authId = this.authId2;
                    this.setOutVersion(this.secondaryOutVersion);
                    List<PeigCoreActionRecord> actionOutputBuffer = new ArrayList<>();

                    // Output records are copied aside before the delete and, only when direct init
                    // is allowed, added back afterwards.
                    if (!this.engine.getAllActionOutputRecords().isEmpty()) {
                        for (PeigCoreActionRecord item : this.engine.getAllActionOutputRecords()) {
                            actionOutputBuffer.add(item);
                        }
                    }

                    // delete
                    this.engine.setEnforcedDelete(true);
                    this.delete(r3Response, secondaryAimUrl);
                    this.engine.setEnforcedDelete(false);

                    // error during replica communication
                    if (initMode != PeigCoreConstants.DIRECT_INIT_MODE_ENABLED && initMode != PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED) {
                        this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
                        return PeigReturnCode.PEIG_RC_USP;
                    }
                    

                    if (!actionOutputBuffer.isEmpty()) {
                        for (PeigCoreActionRecord item : actionOutputBuffer) {
                            this.engine.addActionOutputRecord(item);
                        }
                    }

                    this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_USSP); // unknown secondary factor

                    r3Request = new ADUCIDrequest(); // overwrite
                    // Sx2
                    Sx2Type sx2 = new Sx2Type();
                    sx2.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(this.engine.getStatusPeig()));

                    r3Request.setSx2(sx2);
                    if (this.getAuthId2() != null) {
                        r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId2()));
                    }

                    // sx3
                    r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl);

                    if (r3Response.getErrorMessage() != null) {
                        this.engine.setStatusPeig(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim()));
                        return PeigReturnCode.PEIG_RC_ERR;
                    }

                    ///////////////////////////////////////////////////////////////////////////

                    // ii1
                    if (r3Response.getIi1() != null) {
                        // continue to secondary init
                    } else {
                        this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
                        return PeigReturnCode.PEIG_RC_USP;
                    }

                }

            }

            // direct init
            if (r3Response.getIi1() != null) {
                // continue to secondary init

                // error during replica communication
                if (initMode == PeigCoreConstants.DIRECT_INIT_MODE_ENABLED || initMode == PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED) {
                    // continue
                } else {
                    // A direct init on the secondary needs ENABLED or ENFORCED mode; otherwise the
                    // engine gets ERR and USP is returned.
                    this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
                    return PeigReturnCode.PEIG_RC_USP;
                }

                // From here the shared flows run with the secondary identity and version.
                this.authId = this.authId2;
                this.setOutVersion(this.secondaryOutVersion);

                if (initMode == PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED) {
                    // ENFORCED mode puts the engine in asked mode before the init.
                    this.engine.setAsked(); // r3 PEIG Engine secondary OutVersion
                }

                // Init on the secondary AIM; afterwards sx1r is rebuilt from the first reply and
                // sent again with a cleared input vector, and anticopy is turned off.
                r3Response = this.xDirectInit(r3Response, true, secondaryAimUrl, false, isHomeAimSync);

                if (r3Response.getErrorMessage() != null) {
                    this.engine.setStatusPeig(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim()));
                    return PeigReturnCode.PEIG_RC_ERR;
                }

                ///////////////////////////////////////////////////////////////////////

                // clean input vector
                this.engine.getAllActionInputRecords().clear();

                // ini
                r3Request = this.engine.sx1r(r3OldResponse);

                if (this.getAuthId2() != null) {
                    r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId2()));
                }

                // sx2
                r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl);

                if (r3Response.getErrorMessage() != null) {

                    if (PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim()) != PeigReturnCode.PEIG_RC_NAP) {
                        this.engine.setStatusPeig(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim()));
                    }

                    return PeigReturnCode.PEIG_RC_ERR;

                }

                isAnticopy = false;

            } else {

                // error during replica communication
                if (initMode == PeigCoreConstants.DIRECT_INIT_MODE_ENFORCED) {
                    // No ii1 in ENFORCED mode means the required init did not happen and NTD is
                    // returned; in the other modes the flow goes on to sx2r.
                    this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
                    return PeigReturnCode.PEIG_RC_NTD;
                }
            }

        } else {
            this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            return PeigReturnCode.PEIG_RC_ERR;
        }

        // sx2r is required; its answer is built first, then the local factor is updated, and only
        // then is the answer sent.
        if (r3Response.getSx2R() != null) {

            this.sekvence = 3;

            /////////////////////// sx3 ///////////////////////////////////

            r3Request = this.engine.sx2r(r3Response, isAnticopy);

            if (this.getAuthId2() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId2()));
            }

            // Update local factor
            int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_PEIG_LOCAL_LINK, this.engine.getActSecIdRecord());
            // The local factor of the active secondary record is updated through the local-link
            // object that findExtObject locates, and the spid is remembered in updatedLfSpid.
            this.engine.getLocalFactorMain().getUpdate().updateLf(this.engine.getActSecIdRecord(), this.engine, this.engine.getActSecIdRecord().getExtObjectRecord(xObjectIndex), this.engine.getAllActionInputRecords(), null);
            this.setUpdatedLfSpid(this.engine.getActSecIdRecord().getSpid());

            r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl);

            if (r3Response.getErrorMessage() != null) {
                this.engine.setStatusPeig(PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim()));
                return PeigReturnCode.PEIG_RC_ERR;
            }

            ////////////////////////////////////////////////////////////////////////////

            // replica exist
            if (this.engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0) {

                // An ie1 after the sx2r answer means the replica must be removed; the delete runs
                // and OK is returned without an sx3r step.
                if (r3Response.getIe1() != null) {

                    this.sekvence = 1;

                    /////////////////////////// delete replica ////////////////////////////////////

                    this.setAuthId(this.getAuthId2());
                    this.setOutVersion(this.engine.getPeigCore().getSecondaryOutVersion());

                    // delete
                    this.delete(r3Response, secondaryAimUrl);

                    return PeigReturnCode.PEIG_RC_OK; // end replica

                }

            }

        } else {
            this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            return PeigReturnCode.PEIG_RC_ERR;
        }

        // sx3r is required for success.
        if (r3Response.getSx3R() != null) {
            // OK to comunicate
            // ok - return
        } else {
            this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            return PeigReturnCode.PEIG_RC_ERR;
        }

        /////////////////////////////sx3r//////////////////////////////

        this.engine.sx3r(r3Response);

        // Only the SY value is kept in the buffer, which seeds secondaryAimWaitServiceCall; the
        // sekvence of 3 set above allows that call.
        this.r3ResponseSecBuffer = new ADUCIDresponse();
        SxwrType sxwr = new SxwrType();
        sxwr.setSY(r3Response.getSx3R().getSY());
        this.r3ResponseSecBuffer.setSxwr(sxwr);
        /////////////////////////////////////////////////////////////////////

        return PeigReturnCode.PEIG_RC_OK; // continue to table update

    }

    /**
     *
     * @param engine
     * @param aimUrl
     * @param spid
     * @param sync
     * @param directInitMode
     * @param onLine
     * @param systemCommunication
     * @param isHomeAimSync
     * @return
     * @throws NetworkOperationException
     * @throws PeigSecondarySecurityException
     */
    public synchronized PeigReturnCode secondaryAimCommunication(PeigCoreEngine engine, String aimUrl, char[] spid, List<PeigCoreActionRecord> sync, int directInitMode, boolean onLine, boolean systemCommunication, boolean isHomeAimSync) throws NetworkOperationException, PeigSecondarySecurityException {

        // Unless a secondary GUI is in use, the engine is put in asked mode and the communication
        // flag is raised.
        if (this.getEngine().getPeigCore().isSecondaryGui() == false) {
            this.getEngine().setAsked();
            this.isSecondaryAimCommunication = true;
        }

        // Anticopy is dropped when the target spid equals the engine's local-factor spid or an
        // agent-authorized spid, for example one recorded by an earlier call for the same spid.
        boolean isAnticopy = true;

        // secondary anticopy supression
        if (engine != null) {
            if (Arrays.areEqual(engine.getSpidLf(), spid)) {
                isAnticopy = false;
            }

            // agent authorization
            if (engine.getSxSpid().isEmpty() == false) {
                for (char[] item : engine.getSxSpid()) {
                    if (Arrays.areEqual(item, spid)) {
                        isAnticopy = false;
                    }
                }
            }
        }

        // Without a calling engine, this core's own authorized list is checked.
        if (engine == null && this.getSxSpid().isEmpty() == false) {
            for (char[] item : this.getSxSpid()) {
                if (Arrays.areEqual(item, spid)) {
                    isAnticopy = false;
                }
            }
        }

        // clean action parameters
        this.getEngine().cleanActionParameters();

        // input parameter sync
        if (sync != null) {
            // Caller sync records and the calling engine's local-factor confirmation become output
            // records of this core's engine before any request is built.
            for (PeigCoreActionRecord item : sync) {
                this.getEngine().addActionOutputRecord(item.duplicate());
            }
        }

        if (engine != null) {
            PeigCoreActionRecord lfConfirmation = engine.getLocalFactorMain().getLfConfirmation();
            if (lfConfirmation != null) {
                this.getEngine().addActionOutputRecord(lfConfirmation);
            }
        }

        // sync info
        if (engine != null) {
            // The primary spid known to the calling engine is passed on to this core's engine.
            this.getEngine().getExtObject3().setPrimarySpid(engine.getExtObject3().getPrimarySpid());
        }

        this.getEngine().setPeigCommunication(systemCommunication);

        ///////////////////////// AIM communication ////////////////////////////

        try {

            // agent authorization
            if (engine != null) {
                // The target spid is recorded as authorized before the exchange, so a later call
                // for the same spid runs without anticopy.
                engine.addSxSpid(spid);
            } else {
                this.addSxSpid(spid);
            }

            // exuse
            this.secondaryExuse(aimUrl, directInitMode, isAnticopy, isHomeAimSync);

            // The code returned by secondaryExuse is not read; the engine status decides:
            // AIM_RC_UU is passed through, any other non-OK status becomes ERR, and each of these
            // paths waits PEIG_SECONDARY_COMMUNICATION_WAIT_DELAY first.
            if (this.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {

                if (this.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_UU) { // replica base refresh inhibited
                    this.isSecondaryAimCommunication = false;
                    PeigCoreMath.getWaitDelay(PeigCoreConstants.PEIG_SECONDARY_COMMUNICATION_WAIT_DELAY);
                    return this.getEngine().getStatusPeig(); // inhibited
                }
                
                this.isSecondaryAimCommunication = false;
                PeigCoreMath.getWaitDelay(PeigCoreConstants.PEIG_SECONDARY_COMMUNICATION_WAIT_DELAY);
                return PeigReturnCode.PEIG_RC_ERR; // error
            }

            this.isSecondaryAimCommunication = false;
            PeigCoreMath.getWaitDelay(PeigCoreConstants.PEIG_SECONDARY_COMMUNICATION_WAIT_DELAY);
            
            this.getStore().syncStore(); // safe point

            return PeigReturnCode.PEIG_RC_OK; // OK - return

        } catch (NetworkOperationException e) {

            this.getStore().syncStore(); // safe point

            // Network errors are rethrown with the secondary-communication message, which start
            // and doUpdateLocalFactor recognise.
            throw new NetworkOperationException("PEIG Core - secondary communication error ");

        } catch (PeigSecondarySecurityException e) {

            // CRYPTO_ERR keeps its type and message; other security errors become secondary
            // network errors.
            if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
                
                this.getStore().syncStore(); // safe point
                throw new PeigSecondarySecurityException("CRYPTO_ERR");
            }

            this.getStore().syncStore(); // safe point
            throw new NetworkOperationException("PEIG Core - secondary communication error ");

        } catch (com.dralenia.exception.UnsupportedOperationException e) {

            // Unsupported errors keep their type only when the message matches the unsupported
            // text, ignoring case; otherwise they also become secondary network errors.
            if (e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature ")) {

                this.getStore().syncStore(); // safe point
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

            }

            this.getStore().syncStore(); // safe point

            throw new NetworkOperationException("PEIG Core - secondary communication error ");

        } catch (Exception e) {

            // An exception already carrying the secondary message ends as ERR without rethrow;
            // anything else is logged and turned into unsupported.
            if (!"PEIG Core - secondary communication error ".equalsIgnoreCase(e.getMessage())) {

                ExceptionListener.catchProcessException(e);
                this.getStore().syncStore(); // safe point

                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

            }

            return PeigReturnCode.PEIG_RC_ERR; // recovery of secondary AIM communication error

        }

    }

    /**
     *
     * @param secondaryAimUrl
     * @throws Exception
     */
    public synchronized void secondaryAimWaitServiceCall(String secondaryAimUrl) throws Exception {

        // Only allowed after secondaryExuse reached sx3, that is with sekvence at 3 or more.
        if (this.sekvence < 3) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - secondary communication error ");
        }

        ADUCIDrequest r3Request = this.engine.sxw(this.r3ResponseSecBuffer);

        ADUCIDresponse r3Response = this.doRequestTheAIM(r3Request, secondaryAimUrl);

        // A missing sxwr fails: after an error reply as unsupported, otherwise as a secondary
        // error.
        if (r3Response.getSxwr() == null) {

            if (r3Response.getErrorMessage() != null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - secondary communication error ");

        }

        // ok
        this.sekvence++;
        this.engine.sxwr(r3Response);

        // The reply replaces the buffer, so the next sxw is built from it; sekvence grows by one
        // per successful call.
        this.r3ResponseSecBuffer = r3Response;
    }

    /**
     *
     * @param r3Response
     * @throws Exception
     */
    public synchronized void waitingError(ADUCIDresponse r3Response) throws Exception {

        // Sends an xuw built from the given reply to the primary AIM through the engine's core;
        // the AIM is expected to answer with an error, and any other answer throws unsupported.
        ADUCIDrequest r3Request = this.engine.xuw(r3Response);
        // xuw
        ADUCIDresponse aimResponse = this.engine.getPeigCore().doRequestAIM(r3Request);
        if (aimResponse.getErrorMessage() == null) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

    }

    /**
     *
     * @param r3Response
     * @return
     * @throws Exception
     */
    synchronized PeigCoreResult end(ADUCIDresponse r3Response) throws Exception {

        // An error reply always goes to errend.
        if (r3Response.getErrorMessage() != null) {
            return this.errend(r3Response);
        }

        if (r3Response.getAok() != null) {
            this.engine.aok(r3Response);
            this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getAok().getReturnStatus());
        }

        // ii3 gives a final step: a null engine request means ii3 itself holds the status;
        // otherwise the answer's aok status is used, or errend runs on an error.
        if (r3Response.getIi3() != null) {

            //////////////////////////////////////////////////

            // ie4
            ADUCIDrequest r3Request = this.engine.ii3(r3Response, true);

            if (r3Request == null) {

                this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getIi3().getReturnStatus());
                return this.getResult(false);

            }

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getAok() != null) {

                this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getAok().getReturnStatus());
                return this.getResult(false);

            }

            if (r3Response.getErrorMessage() != null) {
                return this.errend(r3Response);
            }

            /////////////////////////////////////////////

        }

        // ri3 is handled the same way for reinitialization.
        if (r3Response.getRi3() != null) {

            //////////////////////////////////////////////////

            // rd1
            ADUCIDrequest r3Request = this.engine.ri3(r3Response);

            if (r3Request == null) {

                this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getRi3().getReturnStatus());
                return this.getResult(false);

            }

            if (this.getAuthId() != null) {
                r3Request.setAuthId(PeigCoreR5Convertor_ref.doR5Authid(this.getAuthId()));
            }

            r3Response = this.doRequestAIM(r3Request);

            if (r3Response.getAok() != null) {

                this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getAok().getReturnStatus());
                return this.getResult(false);

            }

            if (r3Response.getErrorMessage() != null) {
                return this.errend(r3Response);
            }

            /////////////////////////////////////////////

        }

        // Replies with neither block, or an ii3/ri3 answer with neither aok nor error, finish
        // through getResult.
        return this.getResult(false);

    }

    /**
     *
     * @param r3Response
     * @return
     */
    private synchronized PeigCoreResult errend(ADUCIDresponse r3Response) {

        // Default result: no authKey and ERROR_PROCESSOR_CONTROL, replaced by getResult only for
        // error replies from R4_1 AIMs.
        PeigCoreResult result = new PeigCoreResult();
        result.setAuthKey(null);

        if (this.getAuthId() != null) {
            result.setAuthId(this.getAuthId());
        }

        result.setPeigFinalAction(PeigFinalActionType.ERROR_PROCESSOR_CONTROL);

        // unknown service provider
        if (this.engine.getStatusPeig() == PeigReturnCode.PEIG_RC_USP) {
            // A USP status shows the service-provider display and the unknown-provider warning.
            this.coreIO.showDisplay(this.engine.getSpid(), this.guiControl, this.engine.getIndex());
            this.coreIO.displayEmergencyWarning(PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER);
        }

        PeigReturnCode statusAim = PeigReturnCode.PEIG_RC_UNKNOWN;

        // AIM error parameters
        if (r3Response != null && r3Response.getErrorMessage() != null) {

            // status Aim
            if (r3Response.getErrorMessage().getStatusAim() != null) {
                statusAim = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getStatusAim());
            }

        } else {

            // Without an AIM error the AIM is told about a generic error after a random delay; the
            // new reply is stored but statusAim stays unknown.
            if (this.getAuthId() != null) {

                // unknown error
                ADUCIDrequest r3Request = PeigCoreR5Convertor_ref.doErrorMessage(PeigReturnCode.PEIG_RC_ERR);
                r3Request.setAuthId(BindingConvertor_ref.doR3AuthId(this.getAuthId()));

                // delay
                PeigCoreMath.getRandomDelay(1);

                // Error message
                try {
                    r3Response = this.doRequestAIM(r3Request);
                } catch (NetworkOperationException e) {
                } // ignore

            }

        }

        // Only an OK engine status is replaced: the listed AIM statuses are taken over, every
        // other one, including unknown, becomes ERR. A status set earlier by the flows is kept.
        if (this.engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {

            switch (statusAim) {
                case AIM_RC_PTO: // PEIG Termination Order
                case AIM_RC_LI: // Link Identifier mismatch
                case AIM_RC_DMR: // Duplicite Master Record
                case AIM_RC_UMR: // Unknown Master Record
                case AIM_RC_CMR: // Closed Master Record
                case AIM_RC_MET: // Master ID Record Temporarily failed to Activate
                case AIM_RC_MCT: // Master ID Record Cancellation temporarily failed
                case AIM_RC_MAD: // Master ID Record Activation Denied
                case AIM_RC_PCD: // Particular Card Denied
                case PEIG_RC_DR: // Delayed Replica
                case PEIG_RC_URM: // unknown recovering model
                case PEIG_RC_UTR: // unknown timed recovering
                case PEIG_RC_GRR: // get recovering informations rejected
                case PEIG_RC_DGR: // data get rejected
                case PEIG_RC_DI: // desintegrated injury
                case AIM_RC_UU:
                case PEIG_RC_RHE: // retired HOME AIM
                case PEIG_RC_RSF: // replica smart factor required
                case PEIG_RC_BLR: // BLock Resonance
                    this.engine.setStatusPeig(statusAim);
                    break;

                default:
                    this.engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
            }

        }

        // delete session
        if (this.wasDirectInit == true && statusAim != PeigReturnCode.PEIG_RC_SCE) {

            try {

                // After a direct init, a record that is not a replica factor is removed from the
                // display and deleted, so the failed session leaves no new identity behind; any
                // failure there becomes unsupported.
                if (this.engine.localFactorMain.getControl().isReplicaFactor(this.engine.getActIdRecord()) == false) {
                    this.getIO().deleteDisplaySP(this.engine.getActIdRecord().getSpid(), this.index);

                    // advance delete engine
                    this.engine.getActIdRecord().deleteIdRecord(this.engine.localFactorMain);
                }

            } catch (Exception e) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

        }

        // An id buffer the engine holds but memory knows neither as active nor as removed is
        // stored with INIT_ERROR status, this core's index and a copy of the spid.
        if (this.engine.getIdBuffer() != null && this.getMemory().findRecord(this.engine.getSpid(), this.index) == null && this.getMemory().findRemovedRecord(this.engine.getSpid(), this.index) == null) {
            PeigCoreIdRecord idBuffer = this.engine.getIdBuffer();
            idBuffer.setIdStatus(IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR);
            idBuffer.setIndex(this.index);
            idBuffer.setSpid(Arrays.clone(this.engine.getSpid()));

            // memory insert
            this.getMemory().addRecord(idBuffer);

        }

        // From R4_1 an AIM error can still name a return status and target; getResult(true) builds
        // the result from them without the final local-factor update, and a failure there keeps
        // the default result.
        if (this.engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_1 && r3Response != null && r3Response.getErrorMessage() != null) {

            this.returnStatus = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getErrorMessage().getReturnStatus());

            if (r3Response.getErrorMessage().getPeigReturnName() != null) {
                this.setPeigReturnName(PeigCoreR5Convertor_ref.doPeigReturnName(r3Response.getErrorMessage().getPeigReturnName()));
            }

            try {
                result = this.getResult(true);
            } catch (Exception e) {
            }

        } else {
            // Older AIMs and non-error replies only pass the engine status to the GUI signals.
            this.engine.setFinalGuiSignals(this.engine.getStatusPeig());
        }

        // END
        return result;

    }

    /**
     *
     * @param isError
     * @return
     * @throws Exception
     */
    PeigCoreResult getResult(boolean isError) throws Exception {

        PeigCoreResult result = new PeigCoreResult();

        // finalLfUpdate runs only on the success path.
        if (!isError) {
            this.engine.getLocalFactorMain().finalLfUpdate(this.engine.getActIdRecord());
        }

        if (this.getAuthId() != null) {
            result.setAuthId(this.getAuthId());
        }

        // returnStatus picks the final action; most actions carry authKey and, when set, the
        // return name.
        switch (this.returnStatus) {

            case PEIG_CC_CLOSE_PEIG:
                if (this.peigReturnName != null) {
                    result.setPeigReturnName(new String(this.peigReturnName));
                }
                result.setPeigFinalAction(PeigFinalActionType.CLOSE_PEIG);
                break;

            case PEIG_CC_SEND_VIA_CMD:
                if (this.peigReturnName != null) {
                    result.setPeigReturnName(new String(this.peigReturnName));
                }
                result.setAuthKey(this.authKey);
                result.setPeigFinalAction(PeigFinalActionType.SEND_URL_CMD);
                break;

            case PEIG_CC_OPEN_URL:
                if (this.peigReturnName != null) {
                    result.setPeigReturnName(new String(this.peigReturnName));
                }
                result.setAuthKey(this.authKey);
                result.setPeigFinalAction(PeigFinalActionType.OPEN_URL);
                break;

            case PEIG_CC_BACK_TO_CALLER:
                if (this.peigReturnName != null) {
                    result.setPeigReturnName(new String(this.peigReturnName));
                }
                result.setAuthKey(this.authKey);
                result.setPeigFinalAction(PeigFinalActionType.BACK_TO_CALLER);
                break;

            // Back-to-QR and nothing-to-do carry neither key nor name.
            case PEIG_CC_BACK_TO_QR:
                result.setPeigFinalAction(PeigFinalActionType.BACK_TO_READER);
                break;

            case PEIG_RC_NTD: // End successfully
                result.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);
                break;

            case PEIG_CC_CALL_PEIG_GUI:
                result.setAuthKey(this.authKey);
                result.setPeigFinalAction(PeigFinalActionType.USE_PEIG_GUI);
                break;

            case PEIG_CC_OPEN_INTERNAL_BROWSER:
                if (this.peigReturnName != null) {
                    result.setPeigReturnName(new String(this.peigReturnName));
                }
                result.setAuthKey(this.authKey);
                result.setPeigFinalAction(PeigFinalActionType.OPEN_INTERNAL_BROWSER);
                break;

            case PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER:
                if (this.peigReturnName != null) {
                    result.setPeigReturnName(new String(this.peigReturnName));
                }
                result.setAuthKey(this.authKey);
                result.setPeigFinalAction(PeigFinalActionType.OPEN_SECURED_INTERNAL_BROWSER);
                break;

            default:

                // An unmatched status is accepted only from AIMs before R4_0, as a compatibility
                // action with key and name; newer AIMs get unsupported.
                if (this.getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0) {

                    if (this.peigReturnName != null) {
                        result.setPeigReturnName(new String(this.peigReturnName));
                    }
                    result.setAuthKey(this.authKey);
                    result.setPeigFinalAction(PeigFinalActionType.VERSION_3_1_COMPATIBILITY);

                } else {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }

        }

        // GUI signals are skipped for nothing-to-do.
        if (this.returnStatus != PeigReturnCode.PEIG_RC_NTD) {
            this.engine.setFinalGuiSignals(this.engine.getStatusPeig());
        }

        // Enforced Home AIM
        if (this.enforcedHomeAim == true) {

            // Enforced home AIM overrides whatever the switch chose: the home AIM GUI URL is
            // opened in the internal browser and reported to IO.
            result.setPeigReturnName(this.engine.localFactorMain.getMyHomeAimGuiUrl());
            result.setPeigFinalAction(PeigFinalActionType.OPEN_INTERNAL_BROWSER);
            this.getIO().enforceHomeAim(this.engine.getSpid(), this.engine.localFactorMain.getMyHomeAimGuiUrl(), this.index);

        }

        return result;

    }
    
    /**
     * Special local link server
     * @param localRequest
     * @return
     */
    public LocalResponseType localStart(LocalRequestType localRequest) {
        // Only the one known local-link operation string is served, through the management
        // object's local link; failures are logged and signalled to the GUI, and the method
        // returns null in every case.
        this.setInputType(PeigInputType.PEIG_INP_TYPE_LOCAL);
        if (localRequest.getLocalIndex() != null) {
            String knownOperation = new String(localRequest.getLocalIndex());
            if (knownOperation.compareTo("DRALENIA###PEIG-MGMT/localLink") == 0) {
                try {
                    this.engine.getExtObject0().getLocalLink().secondaryLocalLinkUsb(localRequest, this.index, this.coreEnv, this.r5Sender);
                } catch (Exception e) {
                    PeigCoreMath.getRandomDelay(1);
                    ExceptionListener.catchProcessException(e);
                    this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
                }
                
            }
            
        }
        
        this.getStore().syncStore(); // safe point
        
        return null;
        
    }
    
    /**
     * local server
     * @return
     */
    public AimInfo getCurrentHomeAimSpid() {
        
        try {
            
            // Returns null after logging when the lookup throws; the store is synced on both
            // paths.
            AimInfo aimInfo = this.engine.localFactorMain.getSynchro().getCurrentHomeAimSpid(this.engine);
            
            this.getStore().syncStore(); // safe point
            return aimInfo;
            
        } catch (Exception e) {
            
            PeigCoreMath.getRandomDelay(1);
            ExceptionListener.catchProcessException(e);
            this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            
            this.getStore().syncStore(); // safe point
            return null;
            
        }
        
    }
    
    /**
     * get all known SPids
     * @return
     */
    public List<AimInfo> getAllKnownAims() {
        
        List<AimInfo> result = new ArrayList<>();

        // transfer
        List<PeigCoreAimIdRecord> allAims = this.getMemory().findSpids(this.index);
        // Engine AIMs are added to the memory's list unless one with the same spid is already
        // there; memory with spids A and B plus engine AIMs B and C gives A, B, C.
        for (PeigCoreAimIdRecord item : this.engine.getAllAims()) {
            boolean isIncluded = false;
            for (PeigCoreAimIdRecord knownItem : allAims) {
                if (Arrays.areEqual(item.getSpid(), knownItem.getSpid())) {
                    isIncluded = true;
                }
            }
            if (isIncluded == false) {
                allAims.add(item);
            }
        }
        if (allAims == null) {
            allAims = new ArrayList<>();
        }

        // all known AIM spids
        for (PeigCoreAimIdRecord item : allAims) {
            // Each entry starts with status unknown.
            AimInfo newItem = new AimInfo();
            newItem.setSpid(new String(item.getSpid()));
            newItem.setHomeAimStatus(AimCoreHomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN);
            result.add(newItem);
        }

        // setHomeAimStatus
        for (AimInfo item : result) {

            // enumeration
            for (int i = 0; i < this.engine.localFactorMain.getSynchro().getHaSpList().size(); i++) {
                // HaSpList and HaLifeStatus are parallel lists: the status at the index whose spid
                // matches is applied, and with several matches the last one wins.
                if (Arrays.areEqual(item.getSpid().toCharArray(), this.engine.localFactorMain.getSynchro().getHaSpList().get(i) )) {
                    item.setHomeAimStatus(this.engine.localFactorMain.getSynchro().getHaLifeStatus().get(i));
                }
            }
        }

        this.getStore().syncStore(); // safe point
        return result;
        
    }
    
    
    /**
     * Delete local PEIG Id Record
     * @param spid
     */
    public void deletePeigIdRecord(char[] spid) {
        
        try {
            
            // Errors are logged and signalled to the GUI, not rethrown; the store is synced either
            // way.
            this.engine.getExtObject0().deletePeigIdRecord(this.engine, spid);
            
            this.getStore().syncStore(); // safe point
            
        } catch (Exception e) {
            
            PeigCoreMath.getRandomDelay(1);
            ExceptionListener.catchProcessException(e);
            this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            
            this.getStore().syncStore(); // safe point
            
        }
        
    }
    
    /**
     * Synchronize local factor to Home AIM
     * @throws Exception 
     */
    public synchronized void doUpdateLocalFactor(PeigCoreIdRecord actIdRecord) throws Exception {
        
        // Nothing to do without a replica AIM.
        if (this.engine.getLocalFactorMain().getReplicaAimSpid() == null) {
            return;
        }
        
        // A separate core with the same index, environment and sender carries the secondary
        // exchanges, so this core's authId, aimUrl and version fields are not changed by them.
        PeigCore peig = new PeigCore(this.index, this.coreEnv, this.getR5Sender());
        
        // upd. to other aims all list
        List<char[]> spList = this.engine.getLocalFactorMain().getUtils().getReplicaUpdateSpList(this.engine);
        
        char[] spid = this.engine.getLocalFactorMain().getReplicaAimSpid();
        
        // When the only target is the replica AIM itself, the update is skipped if that spid was
        // just updated by this or the secondary core, equals actIdRecord's spid, or the local
        // factor is multi-use.
        if (spList.size() == 1 && Arrays.areEqual(spid, spList.get(0))) {
            
            if (this.updatedLfSpid != null && Arrays.areEqual(this.updatedLfSpid, spid)) {
                return;
            }
            
            if (this.updatedLfSync != null && Arrays.areEqual(this.updatedLfSync, spid)) {
                return;
            }
            
            // when update secondary
            if (this.engine.getSecondaryPeigCore() != null) {
                if (this.engine.getSecondaryPeigCore().getUpdatedLfSync() != null) {
                    if (Arrays.areEqual(this.engine.getSecondaryPeigCore().getUpdatedLfSync(), spid)) {
                        return;
                    }
                }
            }
            
            if (Arrays.areEqual(spid, actIdRecord.getSpid())) {
                return;
            }
            
            if(this.engine.getLocalFactorMain().isPfMultiuse() == true) {
                return;
            }
        
        }
        
        // update local factor in replica AIM's
        for (char[] aim : spList) {
            
            // Each target's URL comes from memory; direct init is prohibited, so a missing
            // identity there ends as an error rather than a new init.
            String secAimUrl = this.getMemory().findRecord(aim, this.index).getAimUrl();
            
            try {
                
                // prepare peig to aim comm
                this.engine.updateSxSpid(peig.getEngine());
                
                peig.secondaryAimCommunication(
                        this.engine,
                        secAimUrl,
                        aim,
                        null,
                        PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, // direct init mode
                        true, // online
                        false, // system communication
                        false);
                
                // After the exchange the replica record, or the engine's id buffer when memory
                // lacks it, is marked as synced with the current UTC time.
                peig.setUpdatedLfSpid(aim);
                this.updatedLfSync = Arrays.clone(aim);
                
                PeigCoreIdRecord usedRecord = peig.getMemory().findRecord(aim, peig.getIndex());
                if (usedRecord == null && this.engine.getLocalFactorMain().getUtils().getIdBuffer() != null) {
                    usedRecord = peig.getEngine().getLocalFactorMain().getUtils().getIdBuffer();
                }
                if (usedRecord != null) {
                    usedRecord.setActiveHomeAimReplicaSyncFlag(true);
                    usedRecord.setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
                }
                
                // update secondary
                peig.getEngine().updateSxSpid(this.engine);
                // The secondary engine then refreshes the redundant home AIM for actIdRecord's
                // spid.
                peig.getEngine().getExtObject0().doRedundantHomeAimSimpleRefresh(actIdRecord.getSpid(), peig);
                
            } catch (Exception e) {
                
                // exception only secondary communication
                if (!"PEIG Core - secondary communication error ".equals(e.getMessage())) {
                    // Only secondary-communication failures are swallowed, so one unreachable
                    // replica does not stop the others; anything else propagates.
                    throw e;
                }
            }
        }
        
        this.getStore().syncStore(); // safe point
        
    }

    /**
     * @param nAuthKey the authKey to set
     */
    void setAuthKey(byte[] nAuthKey) {
        // The array setters here go through Arrays.clone, while setRevokeOrigineAim and
        // setTlsBindingCerts keep the reference passed in.
        this.authKey = Arrays.clone(nAuthKey);
    }

    /**
     * @param nAuthKey the secAuthKey to set
     */
    void setSecAuthKey(byte[] nAuthKey) {
        this.secAuthKey = Arrays.clone(nAuthKey);
    }

    /**
     * @return the secAuthKey
     */
    byte[] getSecAuthKey() {
        return this.secAuthKey;
    }

    /**
     * Set out AIM version
     */
    public void setOutVersion(int outVersion) {
        this.outVersion = outVersion;
    }

    /**
     * Get out AIM version
     */
    public int getOutVersion() {
        return outVersion;
    }

    /**
     * Set secondary AIM version
     */
    public void setSecondaryOutVersion(int outVersion) {
        this.secondaryOutVersion = outVersion;
    }

    /**
     * Get secondary AIM version
     */
    public int getSecondaryOutVersion() {
        return secondaryOutVersion;
    }   
    
    /**
     * Get compatible version
     * @param aimVersion
     * @return 
     */
    static int getCompatibleVersion(String aimVersion) {
        
        // A null version maps to index 0.
        if(aimVersion==null) {
            return 0;
        }
        
        int aimVersionIndex=0;
        
        // check all known versions
        int i=1;
        // The search starts at index 1, so entry 0 of PEIG_R3_VERSION is never matched; the loop
        // stops at the first match.
        do {
            if(PeigCoreConstants.PEIG_R3_VERSION[i].equalsIgnoreCase(aimVersion)) {
                aimVersionIndex=i;
            }
            i++;
        } while(aimVersionIndex==0 && i<PeigCoreConstants.PEIG_VERSION_LIST_LENGTH);

        // highest compatible version
        if(i>=PeigCoreConstants.PEIG_VERSION_LIST_LENGTH) {
            // i reaches the list length both when nothing matched and when the last entry matched,
            // so either case yields PEIG_CURRENT_VERSION. With a length of 5, a match at index 2
            // leaves i at 3 and returns 2, while a match at index 4 leaves i at 5 and returns the
            // current version.
            return PeigCoreConstants.PEIG_CURRENT_VERSION;
        }

        return aimVersionIndex;
        
    }


    /**
     * Synchronization of Personal Objects between AIMs
     * targetAimSpid - spid of home AIM
     * request - local PEIG request for synchronization
     * returning - AIM response about synchronization
     */
    public List<PeigCoreActionRecord> syncAimAim(char[] targetAimSpid, List<PeigCoreActionRecord> request) {
        
        try {
            
            PeigCoreActionRecord peigRequest; // local PEIG request
            List<PeigCoreActionRecord> sync = new ArrayList<>(); // AIM sync list
            
            // Each request is duplicated and its method renamed to the PEIG-side counterpart;
            // self-sync methods become a ping, and any other method throws, which the catch turns
            // into a null result.
            for (PeigCoreActionRecord aimReq : request) {
                peigRequest = new PeigCoreActionRecord();
                peigRequest = aimReq.duplicate();
                
                switch (peigRequest.getAction()) {
                    case POM_SYNCHRONIZE_REVOKED_PEIG:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_REVOKED_PEIG);
                        break;
                        
                    case POM_SYNCHRONIZE_REVOKED_LINKED_PEIG:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_REVOKED_LINKED_PEIG);
                        break;
                        
                    case POM_SYNCHRONIZE_ACTIVATED_PEIG:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_ACTIVATED_PEIG);
                        break;
                        
                    case POM_SYNCHRONIZE_ACTIVATED_LINKED_PEIG:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_ACTIVATED_LINKED_PEIG);
                        break;
                        
                    case POM_SYNCHRONIZE_DEACTIVATED_PEIG:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_DEACTIVATED_PEIG);
                        break;
                        
                    case POM_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_DEACTIVATED_LINKED_PEIG);
                        break;
                        
                    case POM_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_IDENTITY_LINKED_USER_DATA);
                        break;
                    case POM_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_ONE_TIME_LINKED_USER_DATA);
                        break;
                        
                    case POM_SYNCHRONIZE_PING:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_PING);
                        break;
                        
                    // to self-sync
                    case POM_SYNCHRONIZE_MY_REVOCATION:
                    case POM_SYNCHRONIZE_MY_ACTIVATION:
                    case POM_SYNCHRONIZE_MY_DEACTIVATION:
                        peigRequest.setAction(PeigObjectMethod.POM_PEIG_SYNCHRONIZE_PING);
                        break;
                        
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                
                // input list for communication with home AIM
                sync.add(peigRequest);
            }

            // do aim sync with targetAimSpid
            List<PeigCoreActionRecord> response = this.engine.localFactorMain.getSynchro().doSyncAimAim(this.engine, targetAimSpid, sync);
            
            List<PeigCoreActionRecord> result = new ArrayList<>();
            
            // A null response yields an empty list, while any exception yields null.
            if (response != null) {
                for (PeigCoreActionRecord aimResp : response) {
                    
                    PeigCoreActionRecord aimResult = new PeigCoreActionRecord();
                    aimResult = aimResp.duplicate();
                    result.add(aimResult);
                }
            }
            
            return result; // return mirror of sync
            
        } catch (Exception e) {
            
            PeigCoreMath.getRandomDelay(1);
            ExceptionListener.catchProcessException(e);
            this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            
            return null;
        }
        
    }
    
    /**
     * Self-synchronization of PEIG Personal Objects
     * request - local PEIG request for self-Synchronization
     * returning - AIM response about synchronization
     */
    public List<PeigCoreActionRecord> syncMyAimAim(PeigCoreActionRecord request) {
        List<PeigCoreActionRecord> response;
        
        try {
            
            // Revocation, activation and deactivation go to the AIM named by the target spid
            // parameter and are returned directly; the two user-data methods use the reference
            // spid parameter instead. Other methods fail and give null.
            switch (request.getAction()) {
                
                // self-synchronizations
                case POM_SYNCHRONIZE_MY_REVOCATION:
                case POM_SYNCHRONIZE_MY_ACTIVATION:
                case POM_SYNCHRONIZE_MY_DEACTIVATION: {

                    // Target AIM spid
                    char[] targetAimSpid = request.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID);

                    // AIM sync list
                    List<PeigCoreActionRecord> sync = new ArrayList<>();
                    sync.add(request);
                    
                    return this.engine.localFactorMain.getSynchro().doSyncAimAim(this.engine, targetAimSpid, sync);

                }
                
                case POM_SYNCHRONIZE_MY_IDENTITY_LINKED_USER_DATA:
                case POM_SYNCHRONIZE_MY_ONE_TIME_LINKED_USER_DATA: {

                    // reference SPID
                    char[] targetAimSpid = request.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID);

                    // AIM sync list
                    List<PeigCoreActionRecord> sync = new ArrayList<>();
                    sync.add(request);

                    // do aim sync with targetAimSpid
                    response = this.engine.localFactorMain.getSynchro().doSyncAimAim(this.engine, targetAimSpid, sync);
                    break;
                }
                
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    
            }

            return response; // return mirror of sync
            
        } catch (Exception e) {
            
            PeigCoreMath.getRandomDelay(1);
            ExceptionListener.catchProcessException(e);
            this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            
            return null;
        }
        
    }

    /**
     * Low level generic method for synchronization of AIM
     * @param targetAimSpid
     * @return
     */
    public synchronized PeigReturnCode syncAim(char[] targetAimSpid) {
        
        try {
            
            // Exceptions are logged and give null, not an error code.
            return this.engine.localFactorMain.getSynchro().doSyncAim(this.engine, targetAimSpid);
            
        } catch (Exception e) {
            
            PeigCoreMath.getRandomDelay(1);
            ExceptionListener.catchProcessException(e);
            this.engine.setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
            
            return null;
            
        }
        
    }

    /**
     * @param authId the authId to set
     */
    private void setAuthId(byte[] authId) {
        this.authId = Arrays.clone(authId);
    }

    /**
     * @return the authId
     */
    byte[] getAuthId() {
        return this.authId;
    }

    /**
     * @param authId2 the authId2 to set
     */
    private void setAuthId2(byte[] authId2) {
        this.authId2 = Arrays.clone(authId2);
    }

    /**
     * @return the authId2
     */
    byte[] getAuthId2() {
        return this.authId2;
    }

    /**
     * @param peigReturnName the peigReturnName to set
     */
    void setPeigReturnName(char[] peigReturnName) {
        this.peigReturnName = Arrays.clone(peigReturnName);
    }

    char[] getPeigReturnName() {
        return this.peigReturnName;
    }

    /**
     * @return the secondaryPeigReturnName
     */
    char[] getSecondaryPeigReturnName() {
        return this.secondaryPeigReturnName;
    }

    /**
     * @param secondaryPeigReturnName the secondaryPeigReturnName to set
     */
    void setSecondaryPeigReturnName(char[] secondaryPeigReturnName) {
        this.secondaryPeigReturnName = Arrays.clone(secondaryPeigReturnName);
    }

    public String getAimUrl() {
        return this.aimUrl;
    }

    /**
     * @param inputType the inputType to set
     */
    private void setInputType(PeigInputType inputType) {
        this.inputType = inputType;
    }

    /**
     * @return the inputType
     */
    PeigInputType getInputType() {
        return inputType;
    }

    /**
     * @param bindingKey the bindingKey to set
     */
    private void setBindingKey(byte[] bindingKey) {
        this.bindingKey = Arrays.clone(bindingKey);
    }

    /**
     * @return the bindingKey
     */
    byte[] getBindingKey() {
        return this.bindingKey;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * @return the engine
     */
    public PeigCoreEngine getEngine() {
        return engine;
    }

    /**
     * @return the memory
     */
    public PeigCoreMemory getMemory() {
        return memory;
    }

    /**
     * @return the store
     */
    public PeigCoreStoreEnv getStore() {
        return store;
    }

    /**
     * @return the coreIO
     */
    public PeigCoreIOEnv getIO() {
        return coreIO;
    }

    /**
     * @return the PEIG Core environment
     */
    public PeigCoreEnv getPeigCoreEnv() {
        return this.coreEnv;
    }

    /**
     * @return the r5Sender
     */
    public PeigSender getR5Sender() {
        return r5Sender;
    }

    public boolean wasDirectInit() {
        return this.wasDirectInit;
    }

    /**
     * @return the sxSpid
     */
    private List<char[]> getSxSpid() {
        return sxSpid;
    }

    /**
     * @param sxSpid the sxSpid to add
     */
    public void addSxSpid(char[] sxSpid) {
        // Duplicates are not filtered; the list only grows in this class.
        this.sxSpid.add(sxSpid);
    }

    /**
     * Logs, waits a random delay and reports KO; callers decide what to do next.
     */
    public PeigReturnCode processException(Exception e) {

        ExceptionListener.catchProcessException(e);

        // random delay (hidden time penalty)
        PeigCoreMath.getRandomDelay(1);

        // failed
        return PeigReturnCode.PEIG_RC_KO;
    }

    /**
     * @return the revokeOrigineAim
     */
    char[] getRevokeOrigineAim() {
        return revokeOrigineAim;
    }

    /**
     * @param revokeOrigineAim the revokeOrigineAim to set
     */
    void setRevokeOrigineAim(char[] revokeOrigineAim) {
        // Stored by reference, unlike the array setters that use Arrays.clone.
        this.revokeOrigineAim = revokeOrigineAim;
    }

    /**
     * @param updatedLfSpid the updatedLfSpid to set
     */
    public void setUpdatedLfSpid(char[] updatedLfSpid) {
        this.updatedLfSpid = Arrays.clone(updatedLfSpid);
    }

    /**
     * @return the updatedLfSync
     */
    char[] getUpdatedLfSync() {
        return updatedLfSync;
    }

    /**
     *
     * @return
     */
    boolean isSecondaryAimCommunication() {
        return this.isSecondaryAimCommunication;
    }

    /**
     * @return the tlsBindingCert
     */
    @Deprecated
    byte[] getTlsBindingCert() {
        return tlsBindingCert;
    }

    /**
     * @param tlsBindingCert the tlsBindingCert to set
     */
    @Deprecated
    private void setTlsBindingCert(byte[] tlsBindingCert) {
        this.tlsBindingCert = Arrays.clone(tlsBindingCert);
    }

    /**
     * @return the tlsBindingCert chain
     */
    List<byte[]> getTlsBindingCerts() {
        return tlsBindingCerts;
    }

    /**
     * @param tlsBindingCerts the tlsBindingCert chain to set
     */
    private void setTlsBindingCerts(List<byte[]> tlsBindingCerts) {
        // Keeps the caller's list itself.
        this.tlsBindingCerts = tlsBindingCerts;
    }

    /**
     * @return the tlsR3BindingCert
     */
    byte[] getTlsR3BindingCert() {
        return tlsR3BindingCert;
    }

    /**
     * @param tlsR3BindingCert the tlsR3BindingCert to set
     */
    private void setTlsR3BindingCert(byte[] tlsR3BindingCert) {
        this.tlsR3BindingCert = Arrays.clone(tlsR3BindingCert);
    }

    /**
     * @param enforcedHomeAim the enforcedHomeAim to set
     */
    public void setEnforcedHomeAim(boolean enforcedHomeAim) {
        this.enforcedHomeAim = enforcedHomeAim;
    }

    /**
     * @return the guiControl
     */
    String getGuiControl() {
        return guiControl;
    }

    /**
     * @return the isAotp
     */
    public boolean isAotp() {
        return isAotp;
    }

    /**
     * @param isAotp the isAotp to set
     */
    public void setAotp(boolean isAotp) {
        this.isAotp = isAotp;
    }

    /**
     * @return the isSecondaryGui
     */
    public boolean isSecondaryGui() {
        return isSecondaryGui;
    }

    /**
     * @param isSecondaryGui the isSecondaryGui to set
     */
    public void setSecondaryGui(boolean isSecondaryGui) {
        this.isSecondaryGui = isSecondaryGui;
    }
    
}
