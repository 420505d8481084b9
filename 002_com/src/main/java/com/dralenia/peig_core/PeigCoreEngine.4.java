package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.Ie1RType;
import com.dralenia.iface.Ie2RType;
import com.dralenia.iface.Xu1RType;
import com.dralenia.peig_core.enums.AOType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one PEIG exchange step by step and keeps the state the steps share: spid, profile index,
 * the current ID record and the authentication method.
 */
public
class PeigCoreEngine
{
    // --------------------------------------------------------------------------------------//
    // PRIVATE FIELDS
    // --------------------------------------------------------------------------------------//
    private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();
    private char[] spid;
    private PeigReturnCode statusPeig;
    private char[] exoName;
    /**
     * Integer.MIN_VALUE means no user profile has been chosen yet. ie1 and xu1 ask for the current
     * profile only while the field still holds this value and no PEIG or secondary AiM
     * communication is running.
     */
    private int index = Integer.MIN_VALUE;
    private boolean peigCommunication = false;
    private final PeigCore peigCore;
    private PeigCore primaryPeigCore = null;
    private final PeigCoreExObject0 extObject0;
    private PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;
    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;
    PeigLocalFactorMain localFactorMain;
    private boolean isEnforcedDelete = false;
    /**
     * Read only on out version 10 paths. When set, the AiM's RF is kept.
     */
    private boolean isReplicaDelete = false; // only use 10 and higher
    private char[] homeAimSpid = null;

    // --------------------------------------------------------------------------------------//
    // METHODS
    // --------------------------------------------------------------------------------------//
    ADUCIDrequest ie1(ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        cleanActionParameters();
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ie1RType ie1r = new Ie1RType();
        // 1) check version first!
        if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(r3Response.getVersion()))) {
            // An unsupported interface version returns only the UV status. The spid, index and
            // record stay unchanged.
            setStatusPeig(PeigReturnCode.PEIG_RC_UV);
            ie1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIe1R(ie1r);
            return r3Request;
        }
        setSpid(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIe1().getSpId()));
        // During PEIG or secondary AiM communication the index is mapped by spid from its current
        // value. On later primary steps the index from the first step is kept.
        if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) {
            index = peigCore.getMemory().getSystemIndex(spid, index);
        }
        // if first step in PEIG communication, than:
        else if (index == Integer.MIN_VALUE) {
            index = getPeigCore().getIO().getCurrentUserProfile(spid);
        }
        // The display is shown only for primary communication.
        if (!getPeigCore().isSecondaryAimCommunication()) {
            getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);
        }
        setActIdRecord(peigCore.getMemory().findRecord(spid, index));
        // A missing, empty, removed, failed or temporarily removed record is reported as an
        // unknown service provider, with a warning and USP status.
        if (actIdRecord == null ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED) {
            getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER);
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            ie1r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIe1R(ie1r);
            return r3Request;
        }
        if (isRefused(AOType.AO_DELETE)) {
            return getRefuseRequest();
        }
        // Stored for ie2, which throws unless the record's method index still equals this value.
        methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                r3Request = getAuthMethod4().ie1(actIdRecord);
                if (r3Request.getIe1R() == null) {
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                getPeigCore().getIO().deleteDisplaySP(PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIe1().getSpId()),
                                                     index);
                return r3Request;
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Relies on state left by ie1 on this engine. The spid, index and methodIndex are not
     * recomputed here, only checked against the record found for the ie2 spid.
     */
    synchronized ADUCIDrequest ie2(ADUCIDresponse r3Response) throws Exception {
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        ADUCIDrequest r3Request = new ADUCIDrequest();
        Ie2RType ie2r = new Ie2RType();
        setActIdRecord(peigCore.getMemory().findRecord(
                PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getIe2().getSpId()),
                index));
        // Only a missing record or an empty CYID is rejected here, a narrower test than in ie1 and
        // xu1.
        if (actIdRecord == null ||
            actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            ie2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setIe2R(ie2r);
            return r3Request;
        }
        // The record found for the ie2 spid must belong to the spid taken in ie1. A mismatch
        // aborts before any local factor is touched.
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        prepareBinding(actIdRecord);

        if (methodIndex != actIdRecord.getSecurityProfile().getMethodIndex()) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                // The check runs before any replica or local factor change, so if it throws,
                // nothing below has been modified.
                getAuthMethod4().ie2check(actIdRecord, r3Response);
                // start R5 additional protocol delete use case
                readAimSwVersionName();
                if (getPeigCore().getOutVersion() >= 6) {
                    if (localFactorMain.isMyHomeAim(spid)) {
                        if ((getActionInputRecord() != null) &&
                            (getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) &&
                            (getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS) == PeigReturnCode.PEIG_RC_PIR)) {
                            List<char[]> list = new ArrayList<>();
                            for (int i = 0; i < getActionInputRecord().getParameters().size(); i++) {
                                if (getActionInputRecord().getParameters().get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID) {
                                    // Cloned so the deletion list does not share the parameter's
                                    // array.
                                    char[] inSpid = Arrays.clone(getActionInputRecord().getParameters().get(i).getCharParameterValue());
                                    // An AiM is queued for deletion only if it is not this AiM and
                                    // not the AiM that started the revocation. Each of these would
                                    // call back into an AiM already in the chain.
                                    if ((!Arrays.areEqual(inSpid, spid)) &&
                                        (!Arrays.areEqual(inSpid, getPeigCore().getRevokeOrigineAim()))) { // prevents cycle calls ...
                                        if (primaryPeigCore == null) {
                                            list.add(inSpid);
                                        } else {
                                            // A secondary engine also skips the primary core's
                                            // AiM, for the same reason.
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
                        // Skipped while the primary core is itself revoking or extObject0 reports
                        // an AiM removal for this engine.
                        if (((getPrimaryPeigCore() == null) || (!getPrimaryPeigCore().getEngine().isMyRevocation)) && ((!extObject0.isAimRemove(this)))) {
                            if ((getActionInputRecord() != null) && (getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID))) {
                                byte[] pid = null;
                                char[] homeAimSpid = null;
                                // If several such parameters are present, the last one wins.
                                for (PeigCoreActionParameter item : getActionInputRecord().getParameters()) {
                                    if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID) {
                                        homeAimSpid = item.getCharParameterValue();
                                        pid = item.getByteParameterSecondaryValue();
                                    }
                                }
                                // The verification request is sent only when the received home
                                // spid matches the home AiM known locally.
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
                                    PeigCore peig = new PeigCore(getIndex(), getPeigCore().getPeigCoreEnv(), getPeigCore().getR5Sender());
                                    // The nested core records this AiM as the revocation origin.
                                    // Its own home-AiM branch then skips this spid when it
                                    // collects AiMs to delete, so the revocation does not come
                                    // back here.
                                    peig.setRevokeOrigineAim(spid);
                                    try {
                                        peig.secondaryAimCommunication(this, localFactorMain.getMyHomeAimR3Url(),
                                                myHomeSpid, sync, 0, false, true, false);
                                    } catch (Exception e) {
                                        // Only this exact message, trailing space included, is
                                        // tolerated. In that case the result is read from whatever
                                        // the nested engine received. Any other exception
                                        // propagates.
                                        if (!"PEIG Core - secondary communication error ".equals(e.getMessage())) // a secondary communication error is tolerated
                                        { // some error
                                            throw e;
                                        }
                                    }
                                    if (peig.getEngine().getActionInputRecord() != null) {
                                        if ((peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) &&
                                            (peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS) == PeigReturnCode.PEIG_RC_PIR)) {
                                            List<char[]> list = new ArrayList<>();
                                            for (int i = 0; i < peig.getEngine().getActionInputRecord().getParameters().size(); i++) {
                                                if (peig.getEngine().getActionInputRecord().getParameters().get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID) {
                                                    // myHomeSpid is reused as the loop value here and is
                                                    // not read as the home spid after this point.
                                                    myHomeSpid = Arrays.clone(peig.getEngine().getActionInputRecord().getParameters().get(i).getCharParameterValue());
                                                    // Only an engine without a primary core queues
                                                    // deletions, which avoids cycles.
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
                    // An enforced delete clears the shared secret archive before the LFs are
                    // updated.
                    if (isEnforcedDelete) {
                        localFactorMain.clearCurrentPeigSharedSecretArchive();
                    }
                    // now finaly update LFs ...
                    if (getPeigCore().getOutVersion() >= 10) {
                        // remove the AiM's RF unless the replica itself is being deleted
                        if (!isReplicaDelete) {
                            localFactorMain.getUtils().removeRF(actIdRecord.getSpid());
                        }
                    }
                    if (getActionInputRecord() != null) {
                        // With no current shared secret, a dummy one is set instead of checking
                        // the LFs against it.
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
                    // When isHomeAim is false and the replica AiM spid equals this spid, the PEIG
                    // is deleted there with the replica flag set and the local replica is reset.
                    if ((!localFactorMain.isHomeAim()) &&
                        (localFactorMain.getReplicaAimSpid() != null) &&
                        (Arrays.areEqual(localFactorMain.getReplicaAimSpid(), spid))) {
                        List<char[]> list = new ArrayList<>();
                        list.add(spid);
                        localFactorMain.getUtils().doDeletePeig(true, list);
                        localFactorMain.getUtils().resetLocalReplica();
                    }
                    // remove the service provider from the replica and its LFs
                    if (getPeigCore().getOutVersion() < 10) {
                        localFactorMain.getReplica().removeServiceProvider(actIdRecord);
                        localFactorMain.getUtils().removeTheAimLfs(actIdRecord.getSpid());
                    }
                }
                // Runs for every out version. When this was the last home AiM, the replica, the
                // shared secret and its id, the home AiM and the replica AiM spid are all reset,
                // then stored.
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
                        // This cleanup runs before the null checks below. The service provider is
                        // removed even when no ie2 response comes back and an exception follows.
                        if (getPeigCore().getOutVersion() >= 10) {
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
                        // The ID record is deleted only once a response with an Ie2R part exists.
                        actIdRecord.deleteIdRecord(localFactorMain);
                        return r3Request;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
            default:
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }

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
        // From out version 6 on, xu1 proceeds even when the UID is not valid.
        if ((PeigCoreMath.isUidValid(actIdRecord.getSecurityProfile()) ||
             getPeigCore().getOutVersion() >= 6)) {
            methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
            switch (methodIndex) {
                case AP_4_UKP:
                case AP_5_UKP2:
                case AP_6_UKP3:
                    r3Request = getAuthMethod4().iu1(actIdRecord);
                    if (r3Request.getIu1R() == null) {
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                    // from out version 6 on, the sync PEIG maps are evaluated
                    if (getPeigCore().getOutVersion() >= 6) {
                        // Sync PEIG maps are evaluated after iu1 has produced its response and
                        // before its fields are copied.
                        extObject0.evalSyncPeigMaps(this);
                    }
                    // The xu1 response is built fresh from the iu1 fields. The commit is copied
                    // only for AP_6_UKP3 and the input type only from out version 7.
                    ADUCIDrequest r3sRequest = new ADUCIDrequest();
                    xu1r.setStatusPeig(r3Request.getIu1R().getStatusPeig());
                    xu1r.setUid(r3Request.getIu1R().getUid());
                    xu1r.setRs2(r3Request.getIu1R().getRs2());
                    xu1r.setDhpuk1(r3Request.getIu1R().getDhpuk1());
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
                    if (getPeigCore().getOutVersion() >= 7) {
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
}
