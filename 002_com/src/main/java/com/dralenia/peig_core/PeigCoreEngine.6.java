package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.Sx2Type;
import com.dralenia.iface.Sx3Type;
import com.dralenia.iface.XuwType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.WaitMessage;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one exchange: the primary identity record (actIdRecord) and the secondary one
 * (actSecIdRecord). The entry points below work on these shared fields, and all of them except xuw
 * are synchronized.
 */
public class PeigCoreEngine {

    // pracovní data
    private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();
    /**
     * Replaced in sx1r. sx2r, sx3r, sxw and sxwr all act on the record chosen there.
     */
    private PeigCoreIdRecord actSecIdRecord = new PeigCoreIdRecord();
    /**
     * Set by sx1r. sx2r throws unless the SX2R service provider id equals it, so sx1r must run
     * first in a secondary exchange.
     */
    private char[] secSpid;
    private PeigReturnCode statusPeig;
    private int index = Integer.MIN_VALUE;
    private boolean peigCommunication = false;
    // pracovní objekty
    private final PeigCore peigCore;
    private final PeigCoreExObject0 extObject0;
    private final PeigCoreExObject2Example extObjectExample;
    private final PeigCoreExObject3 extObject3;
    private PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;
    private EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;
    private boolean isNewExtObject = false;
    /**
     * The two lists are read at the same position i in aok, so they must always have the same
     * length.
     */
    private boolean aokPosponedExtObject = false;
    private List<EOPTypeName> aokPosponedExtObjectType = new ArrayList<EOPTypeName>();
    private List<PeigObjectMethod> aokPosponedExtObjectMethod = new ArrayList<PeigObjectMethod>();

    /**
     * Taken from the secondary record's security profile in sx1r. Every step supports only AP_4,
     * AP_5 and AP_6 and throws for anything else.
     */
    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;
    private List<PeigCoreAuthVector> inputAuthVector = new ArrayList<PeigCoreAuthVector>();
    private List<PeigCoreActionRecord> actionInputRecord = new ArrayList<PeigCoreActionRecord>();

    PeigLocalFactorMain localFactorMain;
    private boolean isSecondaryUpdate = true;


    ADUCIDrequest xuw(ADUCIDresponse r3Response)
    throws Exception {

        XuwType xuw;
        ADUCIDrequest r3Request = new ADUCIDrequest();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            xuw = getAuthMethod4().xuw(actIdRecord, r3Response);
            
            // The ext object is attached only while a new one is pending.
            if (isNewExtObject()) {
            	xuw.setExtObject(getExObject());
            }

            // An unset status is sent as OK, so the request never carries UNKNOWN.
            if (statusPeig == PeigReturnCode.PEIG_RC_UNKNOWN) setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            xuw.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));

            r3Request.setXuw(xuw);

            // An XUW request cannot go out without an authId, so a missing one throws.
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

    /**
     * Action parameters and auth vectors are cleared first, so the answer is judged with nothing
     * left over from an earlier step.
     */
    synchronized ADUCIDrequest xuwr(ADUCIDresponse r3Response)
    throws Exception {

        XuwType xuw;
        ADUCIDrequest r3Request = new ADUCIDrequest();
        xuw = new XuwType();

        cleanActionParameters();
        inputAuthVector = new ArrayList<PeigCoreAuthVector>();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            getAuthMethod4().xuwrCheck(actIdRecord, r3Response);

            // The pending operation is finished before the status test below, so that test sees
            // the status as this step left it.
            if (getWaitingControl() != null) {

                switch (getWaitingControl().getPersonalObjectType()) {

                case EOP_TYPE_0_PEIG_MGMT:

                    switch (getWaitingControl().getPersonalObjectMethod()) {

                    case POM_INIT:
                        extObject0.finishInitLf(actIdRecord, this ,r3Response);
                        break;
                    case POM_VERIFY_LF:
                    case POM_VERIFY_MESSAGE:
                        extObject0.finishVerifyLocalFactor(actIdRecord, this, null, r3Response, PeigObjectParameter.POMP_NONE);
                        break;
                    case POM_PEIG_LOCAL_LINK:
                    case EOM_PEIG_LOCAL_LINK_2:
                    case POM_PEIG_LOCAL_LINK_WAIT:
                    case POM_CONFIRM_REPLICA:
                        extObject0.getLocalLink().primaryLocalLinkWait(actIdRecord, this, false);
                        break;
                    case POM_SMS_PROOFING:
                        extObject0.finishSmsProofing(actIdRecord, this);
                        break;
                    default:
                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }

                    break;
                // The crypto object has no finishing step at this point.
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

                // A status in the list above confirms the secondary record's upgrade. Returning
                // null means no further request follows.
                confirmSwUpgrade(actSecIdRecord);

                return(null);
            }

            // Any status outside the list goes back in a new XUW, with no ext object and no
            // authId.
            xuw.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXuw(xuw);

            return(r3Request);

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized ADUCIDrequest sx1r(ADUCIDresponse r3Response)
    throws Exception {

        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        // The interface version is checked before any record lookup. A version that is not
        // accepted is answered with a UV error message.
        if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {

            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            return (PeigCoreR5Convertor_ref.doErrorMessage(statusPeig));
        }
        secSpid = PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getSx1R().getSpId());

        if (peigCommunication) {
        }

        // When no stored record matches, the id buffer of a running local factor init is used. If
        // there is none, the answer is an SX2 carrying USSP, not an exception.
        actSecIdRecord = peigCore.getMemory().findRecord(secSpid, index);
        if (actSecIdRecord == null) {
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
        // An invalid uid is refused only when out version is below 6 or secondary out version is 6
        // or more. With out version 6+ and secondary out version below 6, the record goes on as it
        // is.
        if (!PeigCoreMath.isUidValid(actSecIdRecord.getSecurityProfile())) {
            if ( getPeigCore().getOutVersion() < 6 || getPeigCore().getSecondaryOutVersion() >= 6) {
                setStatusPeig(PeigReturnCode.PEIG_RC_UI);
                return (PeigCoreR5Convertor_ref.doErrorMessage(statusPeig));
            }
        }

        methodIndex = actSecIdRecord.getSecurityProfile().getMethodIndex();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            ADUCIDrequest request = getAuthMethod4().sx1r(actSecIdRecord);

            // Only an SX2 reply is accepted from the method here; any other reply throws.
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
        if (!PeigCoreMath.isSpidEqual(secSpid, PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getSx2R().getSpId()))) {

            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // A record that is not ON is answered with an SX3 carrying USSP instead of continuing.
        if (actSecIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {

            setStatusPeig(PeigReturnCode.PEIG_RC_USSP);
            ADUCIDrequest r3Request = new ADUCIDrequest();
            sx3 = new Sx3Type();
            sx3.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setSx3(sx3);
            return (r3Request);
        }

        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        getInputAuthVector().clear();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            getAuthMethod4().sx2rCheck(actSecIdRecord, r3Response, "SX");
            
            // Objects are updated before the ext object handling and before the request is built.
            doUpdateAllObjects(actSecIdRecord, null, false, isSecondaryUpdate, false);
            
            switch (oType){
            case EOP_TYPE_0_PEIG_MGMT:
            	switch (oMethod) {
                case POM_IDENTITY_LINK:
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
            

            // Local check result, push token and software version name are added only for
            // secondary out version 6 or more.
            if (getPeigCore().getSecondaryOutVersion() >= 6) {
                prepareLocalCheckResult();
                preparePushNotificationToken();
                addPeigSwVersionName();
            }

            extObject3.requestBrowserControlSync(actSecIdRecord, this, true);

            // The list is tested for emptiness first, so the getter is not reached on an empty
            // list.
            if (!actionInputRecord.isEmpty() && getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                extObject0.replicaIdentityLink(actSecIdRecord, this, false);
            }

            switch (methodIndex) {

            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                ADUCIDrequest request = getAuthMethod4().sx2r(actSecIdRecord, r3Response, "SX", isAnticopy);
                if (getActionInputRecord() != null) {
                    // A replica status of REP together with a synced local factor status of OK
                    // starts a local factor verification on the primary record. It marks the
                    // central replica and queues POM_INIT, which sx3r or aok then finishes.
                    if (!getActionInputRecord().isClearEmpty() && getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)
                            && getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS) == PeigReturnCode.PEIG_RC_REP
                            && getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS)
                            && getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_SYNC_LF_STATUS) == PeigReturnCode.PEIG_RC_OK) {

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
    
    /**
     * The order is fixed: check the answer, read the version name, update objects, confirm the
     * upgrade, then read the return name.
     */
    synchronized void sx3r(ADUCIDresponse r3Response)
    throws Exception {

        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        cleanActionParameters();
        inputAuthVector = new ArrayList<PeigCoreAuthVector>();

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            getAuthMethod4().sx3r(actSecIdRecord, peigCore, r3Response);
            
            readAimSwVersionName();

            doUpdateAllObjects(actSecIdRecord, null, false, isSecondaryUpdate, false);
            
            confirmSwUpgrade(actSecIdRecord);
            readSecondaryPeigReturnName();
            
            // Whatever was queued, this step runs only verifyLocalFactorWithInit2 on the primary
            // record.
            if (aokPosponedExtObject) {
                extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
            }

            // Cleared last, so the postponed step above still sees the flags.
            clearExObjectTemporaryFlags();

            return;

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    synchronized ADUCIDrequest sxw(ADUCIDresponse r3Response)
    throws Exception {

        // A null answer gets an ERR error message instead of an exception.
        if (r3Response == null) {

            return (PeigCoreR5Convertor_ref.doErrorMessage(PeigReturnCode.PEIG_RC_ERR));
        }

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:
            ADUCIDrequest request = getAuthMethod4().sxw(actSecIdRecord, r3Response);
            // This request carries authId2, while xuw uses authId.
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

            readSecondaryPeigReturnName();
            
            return ;

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * The method index must still equal the primary record's profile. Otherwise the exchange was
     * set up for another method and is refused.
     */
    synchronized void aok(ADUCIDresponse r3Response)
    throws Exception {

        cleanActionParameters();

        //Check of Security Profile
        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {

            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        switch (methodIndex) {

        case AP_4_UKP:
        case AP_5_UKP2:
        case AP_6_UKP3:

            int status = getAuthMethod4().aok(actIdRecord, peigCore, r3Response);

            actIdRecord.updateAimUrl(getPeigCore().getAimUrl());

            // Only a result of 1 counts as valid: it increments the validity count and drops the
            // collected auth vectors. Any other value leaves both as they are.
            if (status == 1) {
                peigCore.getMemory().incrementValidityCount(actIdRecord);
                inputAuthVector = new ArrayList<PeigCoreAuthVector>();
            }
            // Runs whatever the aok result was.
            localFactorMain.getUtils().confirmRfChangeSuccess(actIdRecord, this);

            setSpid(actIdRecord.getSpid());
            doUpdateAllObjects(actIdRecord, null, true, true, false);

            readAimSwVersionName();
            confirmSwUpgrade(actIdRecord);

            // Queued steps run in the order they were queued. Entry i of the type list pairs with
            // entry i of the method list. A pair not listed here throws, which skips the remaining
            // entries and clearExObjectTemporaryFlags.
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
                            
                            // From out version 8, local factor verification and SMS proofing
                            // finish through verifyLocalFactorWithInit2. Older versions use
                            // verifyLocalFactor2.
                            if (getPeigCore().getOutVersion() >= 8) {
                                extObject0.verifyLocalFactorWithInit2(actIdRecord, this);
                            } else {
                                extObject0.verifyLocalFactor2(actIdRecord, this);
                            }
                            break;
                        
                        case POM_SMS_PROOFING:
                            
                            if (getPeigCore().getOutVersion() >= 8) {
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

            // Cleared only after the queued steps, so those steps still see the temporary flags.
            clearExObjectTemporaryFlags();

            return;

        default:
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

    }

}
