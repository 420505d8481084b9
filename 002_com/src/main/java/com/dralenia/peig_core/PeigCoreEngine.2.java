package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.Ic1RType;
import com.dralenia.iface.Ic2RType;
import com.dralenia.iface.Iu1RType;
import com.dralenia.iface.Iu2RType;
import com.dralenia.peig_core.enums.AOType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.HomeAimMode;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the iu1, iu2, ic1, ic2 and ic3 message steps. SP id, profile index, method and next profile
 * are carried between calls, so the steps rely on the earlier ones having run on this instance.
 */
public class PeigCoreEngine {

    /**
     * Set in ic1 and consumed by ic2; it is null until ic1 has passed its checks.
     */
    private PeigCoreSecurityProfile nextSecProf;
    private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();
    /**
     * Holds the new identity record between ic2 and ic3.
     */
    private PeigCoreIdRecord idBuffer = new PeigCoreIdRecord();
    private char[] spid;
    private PeigReturnCode statusPeig;
    // Integer.MIN_VALUE means no profile index has been chosen yet
    private int index = Integer.MIN_VALUE;
    private boolean peigCommunication = false;
    private final PeigCore peigCore;
    private final PeigCoreExObject0 extObject0;
    private final PeigCoreExObject3 extObject3;
    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;
    private boolean firstAttempt = true;
    private List<PeigCoreActionRecord> actionOutputRecord = new ArrayList<>();
    private List<PeigCoreActionRecord> actionInputRecord = new ArrayList<>();
    PeigLocalFactorMain localFactorMain;

    ADUCIDrequest iu1(final ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        final Iu1RType iu1r = new Iu1RType();
        setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIu1().getSpId()));
        // For PEIG-to-PEIG or secondary AIM communication the index is looked up again on every
        // call. Otherwise the user is asked for a profile only while no index has been chosen, and
        // later calls reuse it.
        if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) {
            index = peigCore.getMemory().getSystemIndex(spid, index);
        } else if (index == Integer.MIN_VALUE) {
            index = getPeigCore().getIO().getCurrentUserProfile(spid);
        }
        actIdRecord = peigCore.getMemory().findRecord(spid, index);
        // Empty, removed, init-error and temporarily removed records are all answered as an
        // unknown SP.
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            iu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIu1R(iu1r);
            return r3Request;
        }
        // The display is shown only when the message is not secondary AIM communication.
        if (!getPeigCore().isSecondaryAimCommunication()) {
            getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
        }
        if (isRefused(AOType.AO_OPEN)) {
            return getRefuseRequest();
        }
        // With an invalid UID, output versions below 6 get an immediate reply. From version 6 on,
        // PEIG_RC_UI is kept and the flow goes on to the method step.
        if (!PeigCoreMath.isUidValid(actIdRecord.getSecurityProfile())) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UI);
            if (getPeigCore().getOutVersion() < 6) {
                iu1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                r3Request.setIu1R(iu1r);
                return r3Request;
            }
        }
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
        setActIdRecord(peigCore.getMemory().findRecord(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIu2().getSpId()), index));
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            iu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIu2R(iu2r);
            return r3Request;
        }
        // Records that exist but are not ON get AIM_RC_LI. Only an empty CYID is reported as an
        // unknown SP.
        if (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
            setStatusPeig(PeigReturnCode.AIM_RC_LI);
            iu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIu2R(iu2r);
            return r3Request;
        }
        // The record found for this message must belong to the SP chosen in iu1.
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        prepareBinding(actIdRecord);
        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        r3Request = null;
        // From output version 6, local check result, push token and software version are prepared
        // before the method builds the reply.
        if (getPeigCore().getOutVersion() >= 6) {
            prepareLocalCheckResult();
            preparePushNotificationToken();
            addPeigSwVersionName();
        }
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                getAuthMethod4().iu2check(actIdRecord, r3Response, "IU");
                doUpdateAllObjects(actIdRecord, null, true, true, true);
                readAimSwVersionName();
                // The identity link is replicated only when input actions exist and the current
                // one requests it.
                if (!actionInputRecord.isEmpty() && getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                    extObject0.replicaIdentityLink(actIdRecord, this, false);
                }
                extObject3.requestBrowserControlSync(actIdRecord, this, false);
                // A failed scheduled local factor verification does not abort. Its code replaces
                // the status and the iu2 reply is still built.
                PeigReturnCode lfStatus = extObject0.doSheduledLfVerification(actIdRecord, this);
                if (lfStatus != PeigReturnCode.PEIG_RC_OK) {
                    setStatusPeig(lfStatus);
                }
                switch (methodIndex) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:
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
        // The interface version is checked before the SP id is read or a profile is chosen.
        if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        // The SP id and profile index are fixed only by the first ic1 this engine handles. Every
        // later ic1 must carry the same SP id or it is rejected, because nothing shown resets
        // firstAttempt.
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
        APTypeName newMethod = PeigCoreMath.getAuthMethod(getInpSecProf());
        // A profile that maps to no authentication method is answered with PEIG_RC_UPR.
        if (newMethod == APTypeName.AP_UNKNOWN) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        setActIdRecord(peigCore.getMemory().findRecord(spid, index));
        // Same record rules as iu1, but the user also gets a warning about the unknown provider.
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
        // Unlike iu1, an invalid UID ends ic1 for every output version.
        if (!PeigCoreMath.isUidValid(actIdRecord.getSecurityProfile())) {
            setStatusPeig(PeigReturnCode.PEIG_RC_UI);
            ic1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIc1R(ic1r);
            return r3Request;
        }
        // The output profile is the local security profile restricted to the new method.
        // nextSecProf merges it with the requested profile and is carried into ic2.
        setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), newMethod));
        nextSecProf = PeigCoreMath.getFinalSecurityParameters(newMethod, getInpSecProf(), getOutputSecProf());
        // The change runs with the method of the existing record, not newMethod. ic2 and ic3
        // reject the request if the record's method differs from this value.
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
        // The SP display data and home URL from this message are applied before the identity
        // check.
        getPeigCore().getIO().changeDisplaySP(PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(r3Response.getIc2().getDisplayIconSp()), PeigCoreR5Convertor_ref.doPeigSpDisplayName(r3Response.getIc2().getDisplayNameSp()), PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc2().getSpId()), PeigCoreR5Convertor_ref.doPeigUriName(r3Response.getIc2().getHomeUrl()), index);
        // A fresh buffer receives the new identity here. ic3 either stores it with changeRecord or
        // deletes it.
        idBuffer = idBuffer.newIdRecord();
        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                setStatusPeig(getAuthMethod4().ic2check(actIdRecord, idBuffer, nextSecProf, r3Response, "IC"));
                // Any check result other than OK ends ic2 with an exception instead of a status
                // reply.
                if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                doUpdateAllObjects(actIdRecord, null, true, true, false);
                if (getPeigCore().getOutVersion() >= 6) {
                    // The home PEIG map is fetched only when the SP answers AIM_RC_HAR, this PEIG
                    // runs as home AIM, and the SP is not its own home AIM.
                    if (r3Response.getIc2().getStatusSp() != null && PeigCoreR5Convertor_ref.doPeigStatusPEIG(r3Response.getIc2().getStatusSp()) == PeigReturnCode.AIM_RC_HAR && localFactorMain.isHomeAim() && !localFactorMain.isMyHomeAim(spid)) {
                        List<PeigCoreActionRecord> peigMaps = new ArrayList<>();
                        try {
                            peigMaps = extObject0.getHomePeigMap(spid, peigCore.getAimUrl(), actIdRecord, this, true);
                            // getHomePeigMap receives this engine and may change statusPeig, so
                            // the status is checked again after the call and any non-OK value is
                            // returned in the ic2 reply.
                            if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                                ic2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                r3Request.setIc2R(ic2r);
                                return r3Request;
                            }
                        } catch (Exception e) {
                            // The secondary-communication failure is recognised only by this exact
                            // message text, trailing space included; any change to the text thrown
                            // for it turns this reply into a rethrown exception.
                            if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                                statusPeig = PeigReturnCode.PEIG_RC_SCE;
                                ic2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                r3Request.setIc2R(ic2r);
                                return r3Request;
                            }
                            throw e;
                        }
                        // A null or empty map adds nothing to the output actions.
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
        setActIdRecord(peigCore.getMemory().findRecord(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIc3().getSpId()), index));
        // On a missing record or SP mismatch, the temporary record in idBuffer is deleted before
        // throwing.
        if (actIdRecord == null) {
            idBuffer.deleteTmpIdRecord(localFactorMain);
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        // The record must match both the SP id fixed in ic1 and the SP id carried in this ic3
        // message.
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            idBuffer.deleteTmpIdRecord(localFactorMain);
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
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
        // From output version 6, local factor support and a new HW check reference are set on the
        // buffered record before it can be committed.
        if (getPeigCore().getOutVersion() >= 6) {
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
                r3Request = getAuthMethod4().ic3(actIdRecord, statusPeig, r3Response);
                // From output version 10, the home AIM mode of the new profile decides
                // enforcement. An active mode newly switched on enforces home AIM only when this
                // PEIG is not itself home AIM. A passive mode always clears enforcement.
                if (getPeigCore().getOutVersion() >= 10) {
                    if (idBuffer.getSecurityProfile().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_ACTIVE) {
                        setNewHomeAimGuiUrl(idBuffer.getSecurityProfile().getHomeAimGuiUrl());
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
                // The change is committed only when the SP reports OK; otherwise the buffered
                // record is deleted and the status becomes PEIG_RC_CR, leaving the stored identity
                // unchanged.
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

}
