package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.Xu2RType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-request state between calls: the current identity record, the status, the object type
 * and method, and the action records. xu2 is synchronized so that two requests never share that
 * state at once.
 */
public class PeigCoreEngine {

    private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();
    private char[] spid;
    private PeigReturnCode statusPeig;
    private char[] exoName;
    /**
     * Starts at Integer.MIN_VALUE and is passed as is to every findRecord call in xu2.
     */
    private int index = Integer.MIN_VALUE;

    private final PeigCore peigCore;
    private final PeigCoreExObject0 extObject0;
    private final PeigCoreExObject1 extObject1;
    private final PeigCoreExObject2Example extObjectExample;
    private final PeigCoreExObject3 extObject3;

    private PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;
    private EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;
    private APTypeName methodIndex = APTypeName.AP_UNKNOWN;
    private List<PeigCoreActionRecord> actionInputRecord = new ArrayList<>();

    PeigLocalFactorMain localFactorMain;

    /**
     * Passed to every verifyLocalFactorWithInit1 call; true unless changed elsewhere.
     */
    boolean resetMultiUse = true;

    // Handles the Xu2 request: checks the identity record, runs the requested object actions
    // and builds the response.
    synchronized ADUCIDrequest xu2(ADUCIDresponse r3Response, boolean isAnticopy) throws Exception {
        // The status lives in a field and carries over between calls, so it is reset first. The
        // checks below compare against OK and NEO.
        setStatusPeig(PeigReturnCode.PEIG_RC_OK);

        ADUCIDrequest r3Request = new ADUCIDrequest();
        Xu2RType xu2r = new Xu2RType();

        // Clears action parameters left over from the previous call before this request is read.
        cleanActionParameters();

        char[] mySpid = PeigCoreR5Convertor_ref.doPeigSpId(r3Response.getXu2().getSpId());
        setActIdRecord(peigCore.getMemory().findRecord(mySpid, index));
        // A missing record, or one with an empty CYID, is answered with USP and no auth data.
        if (actIdRecord == null || actIdRecord.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID) {
            setStatusPeig(PeigReturnCode.PEIG_RC_USP);
            xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXu2R(xu2r);
            return r3Request;
        }
        // Any record state other than ON is answered with LI.
        if (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
            setStatusPeig(PeigReturnCode.AIM_RC_LI);
            xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
            r3Request.setXu2R(xu2r);
            return r3Request;
        }
        // Compares the stored spid field, not mySpid taken from the response, with the spid of the
        // record.
        if (!PeigCoreMath.isSpidEqual(spid, actIdRecord.getSpid())) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }

        // Binding is prepared before the auth method check, so xu2check sees it when anticopy is
        // on.
        if (isAnticopy) {
            prepareBinding(actIdRecord);
        }

        // Only the UKP auth methods are handled; any other method index throws.
        switch (methodIndex) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                getAuthMethod4().xu2check(actIdRecord, r3Response, isAnticopy);
                // All objects are updated only after xu2check has returned without an exception.
                doUpdateAllObjects(actIdRecord, null, true, true, true);

                PeigCoreActionRecord actionRecord;
                PeigCoreIdRecord actObjectIdRecord;
                PeigReturnCode lfStatus;

                readAimSwVersionName();

                ADUCIDrequest r3sRequest = new ADUCIDrequest();
                lfStatus = extObject0.doSheduledLfVerification(actIdRecord, this);
                // A failed scheduled local factor verification ends the request only when the
                // current method is itself a local factor verification. For any other method,
                // processing goes on. ALF counts as a pass here.
                if (lfStatus != PeigReturnCode.PEIG_RC_OK && lfStatus != PeigReturnCode.PEIG_RC_ALF) {
                    if (this.oMethod == PeigObjectMethod.POM_VERIFY_LF) {
                        setStatusPeig(lfStatus);

                        switch (methodIndex) {
                            case AP_4_UKP:
                            case AP_5_UKP2:
                            case AP_6_UKP3:
                                xu2r = getAuthMethod4().xu2(actIdRecord, r3Response, this.oMethod);
                                // The status is set after xu2 has built the response, so it
                                // replaces whatever status xu2 put there.
                                xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                                r3sRequest.setXu2R(xu2r);

                                return r3sRequest;

                            default:
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                        }
                    }
                }

                // Starts as an empty record, not null, so the SMS proofing step after the loop has
                // a record even when no action record was processed.
                actObjectIdRecord = new PeigCoreIdRecord();

                char[] objectOwner;
                if (getActionInputRecord() != null) {
                    // These locals shadow the fields of the same name. Only the first record
                    // copies its type into this.oType. The first record takes its method from
                    // this.oMethod, not from the record itself, and the fields then steer the
                    // response handling after the loop.
                    EOPTypeName oType = EOPTypeName.EOP_TYPE_UNKNOWN;
                    PeigObjectMethod oMethod = PeigObjectMethod.POM_UNKNOWN;

                    for (int i = 0; i < getAllActionInputRecords().size(); i++) {
                        if (getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_NAME)) {
                            // Any record that names an object must name the one held in exoName; a
                            // single mismatch aborts the whole request.
                            if (!PeigCoreMath.isExObjectNameEqual(exoName, getAllActionInputRecords().get(i).getObjectName())) {
                                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                            }
                        }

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

                        if (i == 0) {
                            oMethod = this.oMethod;
                        } else {
                            oMethod = getAllActionInputRecords().get(i).getAction();
                        }

                        // An owner name sends the lookup to that owner's identity record. Without
                        // one, the object is searched by name, type and method under the caller's
                        // SP id.
                        if (getAllActionInputRecords().get(i).isActionParameter(PeigObjectParameter.PO_PAR_OBJECT_OWNER_NAME)) {
                            objectOwner = getAllActionInputRecords().get(i).getObjectOwnerName();
                            actObjectIdRecord = peigCore.getMemory().findRecord(objectOwner, index);
                        } else {
                            actObjectIdRecord = findExtObjectRecord(exoName, oType, oMethod, mySpid);
                        }

                        setExObjectIndex(PeigCoreMath.findExtObject(exoName, oType, oMethod, actObjectIdRecord));

                        // A record that carries no object type takes its type from the object it
                        // resolves to. An index of Integer.MAX_VALUE from findExtObject is read as
                        // the PEIG management object rather than as an entry in the extension
                        // profile.
                        if (oType == EOPTypeName.EOP_TYPE_UNKNOWN && actObjectIdRecord != null) {
                            if (getExObjectIndex() == Integer.MAX_VALUE) {
                                oType = EOPTypeName.EOP_TYPE_0_PEIG_MGMT;
                            } else {
                                oType = PeigCoreMath.getExtObjectType(actObjectIdRecord.getExtObjectProfile(getExObjectIndex()));
                            }
                        }

                        // Reset for each record, so flags from an earlier record never carry over.
                        setNewExtObject(false);
                        boolean isSynchronization = false;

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
                                            isSynchronization = true;
                                            break;
                                        default:
                                            // A first record of unknown type with no matching
                                            // object leaves the status alone. Nothing runs for it,
                                            // because its record is null below. Only later records
                                            // report NEO.
                                            if (i > 0) {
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
                                        // This list differs from the one for unknown types. It
                                        // adds revoked LF, new redundant home AIM, my activation,
                                        // my deactivation and the synchronization request, and it
                                        // lacks deleted LF and redundant home AIM.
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
                                            // INIT on an object that does not exist yet runs
                                            // against the main identity record, so the object can
                                            // be created there.
                                            actObjectIdRecord = actIdRecord;
                                            break;
                                        default:
                                            setStatusPeig(PeigReturnCode.PEIG_RC_NEO);
                                    }
                                    break;
                                default:
                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                            }
                        }

                        // NEO is never cleared inside the loop, so once one record sets it every
                        // later record is skipped, though the loop still runs to the end. NER does
                        // not stop later records; it only makes the method return the bare status
                        // after the loop.
                        if (statusPeig != PeigReturnCode.PEIG_RC_NEO && !isSynchronization) {
                            if (actObjectIdRecord != null) {
                                if (PeigCoreMath.canMethodBeExecuted(spid, oMethod, actObjectIdRecord, getExObjectIndex())) {
                                    switch (oType) {
                                        case EOP_TYPE_UNKNOWN:
                                            // An object that resolved but still has an unknown
                                            // type runs nothing.
                                            break;
                                        case EOP_TYPE_0_PEIG_MGMT:
                                            switch (oMethod) {
                                                case POM_INIT:
                                                    extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    // Every inner branch must end in continue or throw.
                                                    // A plain break would leave the inner switch and
                                                    // fall through into the next object type's case,
                                                    // running a second dispatch for the same record.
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
                                                    if (getPeigCore().getOutVersion() >= 8) {
                                                        extObject0.verifyLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    } else {
                                                        // Output versions below 8 use the plain
                                                        // verification, and VERIFY_MESSAGE is passed on as
                                                        // VERIFY_LF.
                                                        extObject0.verifyLocalFactor1(actObjectIdRecord, this, PeigObjectMethod.POM_VERIFY_LF);
                                                    }
                                                    continue;
                                                case POM_ENABLE_LOCAL_INPUT:
                                                    extObject0.enableLocalInput(actObjectIdRecord, this);
                                                    continue;
                                                case POM_DISABLE_LOCAL_INPUT:
                                                    extObject0.enableLocalInput(actObjectIdRecord, this);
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
                                                    // Nothing runs in the loop; the replica link is made
                                                    // after the loop, against the main identity record.
                                                    continue;
                                                case POM_RECOVER_PERSONAL_FACTOR:
                                                    extObject0.recoverLocalFactorWithInit1(actObjectIdRecord, this, resetMultiUse);
                                                    continue;
                                                case POM_SMS_PROOFING:
                                                    // SMS proofing runs in two steps. This is step one,
                                                    // after the local factor check. Step two runs once
                                                    // xu2 has built the response, using the SMS binding
                                                    // result of the auth vector.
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
                                                    // Decrypt comes first, then the key is read, the
                                                    // same order as the LF variant below.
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
                                                    // Every WITH_LF variant verifies the local factor
                                                    // before the crypto operation, so the operation runs
                                                    // only after that check.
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
                                                    extObjectExample.templateA(actObjectIdRecord, this);
                                                    continue;
                                                default:
                                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                                            }
                                        case EOP_TYPE_3_BROWSER_CONTROL:
                                            switch (oMethod) {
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

                // Any failure from the loop returns only the status. The xu2r here is still the
                // empty one created at the start, without the auth method's response data.
                if (statusPeig != PeigReturnCode.PEIG_RC_OK) {
                    xu2r.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
                    r3sRequest.setXu2R(xu2r);

                    return r3sRequest;
                }

                // Browser control sync is requested only after every action has finished with OK.
                extObject3.requestBrowserControlSync(actIdRecord, this, false);

                // Runs only for a non-empty input list whose action record asks for a replica
                // identity link. It uses actIdRecord, not the object's record.
                if (!actionInputRecord.isEmpty()) {
                    if (getActionInputRecord().getAction() == PeigObjectMethod.POM_REPLICA_IDENTITY_LINK) {
                        extObject0.replicaIdentityLink(actIdRecord, this, false);
                    }
                }

                // The local factor confirmation is added to the output only when there is one.
                actionRecord = localFactorMain.getLfConfirmation();
                if (actionRecord != null) {
                    addActionOutputRecord(actionRecord);
                }

                // Output versions below 6 get none of these three items.
                if (getPeigCore().getOutVersion() >= 6) {
                    prepareLocalCheckResult();
                    preparePushNotificationToken();
                    addPeigSwVersionName();
                }

                switch (methodIndex) {
                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:
                        xu2r = getAuthMethod4().xu2(actIdRecord, r3Response, this.oMethod);

                        // Reads the fields, so the choice follows the first action record and the
                        // method set before the call.
                        switch (this.oType) {
                            case EOP_TYPE_0_PEIG_MGMT:
                                switch (this.oMethod) {
                                    case POM_SMS_PROOFING:
                                        // Uses actObjectIdRecord as the last loop pass left it.
                                        // Runs only when the first record made this a PEIG
                                        // management SMS proofing request.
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

                        // doSmsProofing2 can change the status, so it is checked again. On failure
                        // the built response goes out carrying that status in place of its own.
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

}
