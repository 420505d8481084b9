/*
 * Turns one incoming core response into the next outgoing request for a session. processRequest
 * looks up the stored record named by the response and rejects a missing, empty or inactive record
 * with a status-only reply. For the three supported profile types it runs the update, sync and
 * local-factor timeout steps, then walks the deferred message list. Each message is resolved to a
 * target record, an operation family and an action, and is passed to the management, crypto,
 * template or browser-control handler; those handlers receive this session and share its fields,
 * such as resultCode. Browser sync, replication, pending messages and version items are then added
 * and the request is built, and because the method is synchronized, calls on one instance run one
 * at a time over this shared state.
 */
package com.dralenia.peig;

import com.dralenia.convert.CoreFacade;
import com.dralenia.core.operation.AuthVectorItemType;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.core.CoreCall;
import com.dralenia.error.InternalBindingException;
import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.ExtObjectRequest;
import com.dralenia.util.CharArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the per-session state that processRequest reads and rewrites on each call; the handlers it
 * calls receive this instance and work on the same fields.
 */
public final class PeigSession2 {
    private AuthContext currentRecord = new AuthContext();
    /**
     * Replaced on every processRequest call by the lookup for the received id and may become null,
     * which leads to the PEIG_RC_USP reply. It is also the fallback target for POM_INIT on a typed
     * family with no record, and the record used for browser sync and request building.
     */
    private AuthContext storedRecord = new AuthContext();
    /**
     * Must equal the stored record's id, ignoring case, or processRequest throws; it is also the
     * first test of whether a target record's key format is valid.
     */
    private char[] idChars;
    /**
     * Reset to PEIG_RC_OK at the start of each call and then set by this class or by handlers that
     * are given this session. A value other than OK at the check after the message loop turns the
     * reply into a status-only request.
     */
    private ReturnCode resultCode;
    /**
     * The object name of every message must equal this value, and two nulls count as equal; it is
     * also the key passed to findByType and findKeyIndex.
     */
    private char[] nextId;
    /**
     * Starts at Integer.MIN_VALUE and is passed unchanged to every record lookup in
     * processRequest.
     */
    private int recordIndex = Integer.MIN_VALUE;
    private final ErrorHandler context;
    private final PeigSession cipherEngine;
    private final PeigManager syncHandler;
    private final SyncCryptoHandler cryptoProcessor;
    private final OperationHandler templateHandler;
    private final BrowserControlHandler browserHandler;
    /**
     * Item index of the current message, returned by findKeyIndex; at Integer.MAX_VALUE no item is
     * read and the family defaults to PEIG management.
     */
    private int matchIndex = -1;
    /**
     * Action used for the first deferred message in place of that message's own alias, while later
     * messages use their alias. It also gates the timeout early return and the SMS proof step.
     */
    private OperationType2 pomType = OperationType2.POM_UNKNOWN;
    /**
     * Overwritten only by the first message's object type, when that message carries one; it is
     * checked after the request is built to decide on the SMS proof step.
     */
    private OperationType eopType = OperationType.EOP_TYPE_UNKNOWN;
    /**
     * Only AP_4_UKP, AP_5_UKP2 and AP_6_UKP3 are processed; any other value ends in
     * InternalBindingException.
     */
    private ProtocolVersion profileType;
    /**
     * Set to a pending POM_INIT state by personal-factor recovery when the protocol version is
     * below 8.
     */
    private ProtocolState activeOp;
    /**
     * Messages processed in list order by processRequest; index 0 is treated differently for its
     * action and family.
     */
    private List<MessageParameters> deferredChanges;
    /**
     * Reset and updated during personal-factor recovery, and queried after the loop for a pending
     * message to append.
     */
    CoreCall context2;
    /**
     * Forwarded to every beginAuthentication call; when true, recovery also saves state through
     * context2.
     */
    boolean loaded;

    /**
     * Returns a request whose ExtObjectRequest carries either a status alone or the request built
     * by cipherEngine, with the status set when it is not OK. Unsupported combinations throw
     * InternalBindingException instead of returning a status. pollMode is forwarded to
     * preparePolling and processUpdateRequest.
     */
    final synchronized DraleniaRequest processRequest(DraleniaResponse coreResponse, boolean pollMode) throws Exception {
        // Reset for each call so a code left over from an earlier call cannot end this one early.
        this.resultCode = ReturnCode.PEIG_RC_OK;
        DraleniaRequest response = new DraleniaRequest();
        ExtObjectRequest eor = new ExtObjectRequest();
        // Runs before any lookup or handler, so this call starts from cleared lists.
        this.clearLists();
        // The id from the response selects the stored record, and the same chars are later passed
        // to findByType for messages without an owner name.
        char[] recvId = CoreFacade.stringToChars(coreResponse.getXu2Response().getIdString());
        this.storedRecord = this.context.getRecordStore().findRecord(recvId, this.recordIndex);
        // A null record or one in the empty status skips all processing and falls through to the
        // PEIG_RC_USP reply at the end.
        if (this.storedRecord != null && this.storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID) {
            int eopType2;
            // A record that exists but is not ON gets AIM_RC_LI, and no request is built.
            if (this.storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON) {
                this.resultCode = ReturnCode.AIM_RC_LI;
                eor.setPeigStatus(CoreFacade.keyName(this.resultCode));
                response.setExtObjectRequest(eor);
                return response;
            }
            // The comparison ignores case, so ids that differ only in letter case pass.
            if (!PeigCore2.equalsIgnoreCaseChars(this.idChars, this.storedRecord.getId())) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            if (pollMode) {
                // Polling setup runs on the stored record before the profile-specific update.
                this.preparePolling(this.storedRecord);
            }
            // Only these three profile types reach processing; any other type leaves the switch
            // and hits the throw below it.
            switch (this.profileType) {
                case AP_4_UKP:
                case AP_5_UKP2:
                case AP_6_UKP3:
                    // The update request, sync dispatch and version read come before the timeout
                    // check, so they have already run when that check ends the call early.
                    this.cipherEngine.processUpdateRequest(this.storedRecord, coreResponse, pollMode);
                    this.dispatchSync(this.storedRecord, null, true, true, true);
                    this.readAimSwVersion();
                    response = new DraleniaRequest();
                    ReturnCode rcSync = PeigManager.checkLocalFactorTimeout(this.storedRecord, this);
                    // The early return happens only for POM_VERIFY_LF and only for a code other
                    // than OK or ALF. For example, ALF carries on to the message loop, and any
                    // code for another action is ignored here. The early reply still has a built
                    // request, with the timeout code as its status.
                    if (rcSync != ReturnCode.PEIG_RC_OK && rcSync != ReturnCode.PEIG_RC_ALF && this.pomType == OperationType2.POM_VERIFY_LF) {
                        this.resultCode = rcSync;
                        switch (this.profileType) {
                            case AP_4_UKP:
                            case AP_5_UKP2:
                            case AP_6_UKP3:
                                eor = this.cipherEngine.buildRequest(this.storedRecord, coreResponse, this.pomType);
                                eor.setPeigStatus(CoreFacade.keyName(this.resultCode));
                                response.setExtObjectRequest(eor);
                                return response;
                            default:
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                    }
                    new AuthContext();
                    // Messages are processed only when a first message exists; otherwise the loop
                    // is skipped and the reply depends only on the steps after it.
                    if (this.getFirstResponse() != null) {
                        OperationType currentEop = OperationType.EOP_TYPE_UNKNOWN;
                        int i2 = 0;
                        // resultCode is not checked between messages. Once PEIG_RC_NEO is set,
                        // later messages are still resolved but no longer dispatched. Other codes,
                        // such as PEIG_RC_NER or PEIG_RC_NTD, leave later messages to be
                        // dispatched.
                        while (i2 < this.deferredChanges.size()) {
                            // A message that names an object must name nextId; a mismatch throws
                            // rather than returning a status.
                            if (this.deferredChanges.get(i2).hasParameter(PompParameter.PO_PAR_OBJECT_NAME)) {
                                char[] objectName = this.deferredChanges.get(i2).getObjectName();
                                // Two nulls compare equal through ==, a null against a non-null
                                // array is unequal, and two arrays are compared by content.
                                boolean sameName = this.nextId == null || objectName == null
                                        ? this.nextId == objectName
                                        : CharArrayUtils.compareChars(this.nextId, objectName);
                                if (!sameName) {
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                            }
                            // A message without an object type resets the family to unknown, so
                            // the family is taken from the target record below and is not carried
                            // over from the previous message.
                            if (this.deferredChanges.get(i2).hasParameter(PompParameter.PO_PAR_OBJECT_TYPE)) {
                                currentEop = this.deferredChanges.get(i2).getObjectType();
                                // eopType takes the first message's type only when that message
                                // has one; otherwise the value it had before this call remains.
                                if (i2 == 0) {
                                    this.eopType = currentEop;
                                }
                            } else {
                                currentEop = OperationType.EOP_TYPE_UNKNOWN;
                            }
                            OperationType2 currentPom2;
                            // The first message's action comes from pomType, not from its own
                            // alias.
                            if (i2 == 0) {
                                currentPom2 = this.pomType;
                            } else {
                                currentPom2 = this.deferredChanges.get(i2).getActionAlias();
                            }
                            AuthContext currentRecord2;
                            // An owner name selects the record directly; otherwise the record is
                            // searched by nextId, family, action and the received id.
                            if (this.deferredChanges.get(i2).hasParameter(PompParameter.PO_PAR_OBJECT_OWNER_NAME)) {
                                char[] ownerId = this.deferredChanges.get(i2).getObjectOwnerName();
                                currentRecord2 = this.context.getRecordStore().findRecord(ownerId, this.recordIndex);
                            } else {
                                currentRecord2 = this.context.getRecordStore().findByType(this.nextId, currentEop, currentPom2, recvId, this.recordIndex);
                            }
                            // Recomputed for each message from nextId, the current family and
                            // action, and the target record, which may be null at this point.
                            this.matchIndex = PeigCore2.findKeyIndex(this.nextId, currentEop, currentPom2, currentRecord2);
                            // The family is derived only when the message gave none and a record
                            // was found. For example, a message with no type whose key index comes
                            // back as Integer.MAX_VALUE is handled as PEIG management.
                            if (currentEop == OperationType.EOP_TYPE_UNKNOWN && currentRecord2 != null) {
                                if (this.matchIndex == Integer.MAX_VALUE) {
                                    currentEop = OperationType.EOP_TYPE_0_PEIG_MGMT;
                                } else {
                                    currentEop = PeigCore2.resolveEopType(currentRecord2.getItem(this.matchIndex));
                                }
                            }
                            // set for operations that need no local record
                            boolean skipObject = false;
                            // With no target record, synchronization-type actions are skipped,
                            // POM_INIT on a typed family falls back to the stored record, and the
                            // remaining cases set PEIG_RC_NEO or throw.
                            if (currentRecord2 == null) {
                                switch (currentEop) {
                                    case EOP_TYPE_UNKNOWN:
                                        // For an unknown family, an action outside this list sets
                                        // PEIG_RC_NEO only for messages after the first. The first
                                        // message is simply left without a record and is not
                                        // dispatched.
                                        switch (currentPom2) {
                                            case POM_SYNCHRONIZE_NEW_LF:
                                            case POM_SYNCHRONIZE_CHANGED_LF:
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
                                                skipObject = true;
                                                break;
                                            default:
                                                if (i2 > 0) {
                                                    this.resultCode = ReturnCode.PEIG_RC_NEO;
                                                }
                                                break;
                                        }
                                        break;
                                    // Local-factor and xobject parameter types need no record for
                                    // any action.
                                    case IDO_TYPE_LOCAL_FACTOR_SYNCHRO:
                                    case IDO_TYPE_LOCAL_FACTOR_LINK:
                                    case IDO_TYPE_XOBJECT_PARAMS:
                                        skipObject = true;
                                        break;
                                    case EOP_TYPE_0_PEIG_MGMT:
                                    case EOP_TYPE_1_CRYPTO:
                                    case EOP_TYPE_2_TEMPLATE:
                                    case EOP_TYPE_3_BROWSER_CONTROL:
                                        // This list differs from the unknown-family list. It adds
                                        // REVOKED_LF, NEW_REDUNDANT_HOME_AIM, MY_ACTIVATION,
                                        // MY_DEACTIVATION and SYNCHRONIZATION_REQUEST, but lacks
                                        // EOM_SYNCHRONIZE_DELETED_LF and
                                        // POM_SYNCHRONIZE_REDUNDANT_HOME_AIM, so those two set
                                        // PEIG_RC_NEO here.
                                        switch (currentPom2) {
                                            case POM_SYNCHRONIZE_NEW_LF:
                                            case POM_SYNCHRONIZE_CHANGED_LF:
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
                                                skipObject = true;
                                                break;
                                            case POM_INIT:
                                                // POM_INIT targets the stored record, so it is
                                                // validated and dispatched below like any found
                                                // record.
                                                currentRecord2 = this.storedRecord;
                                                break;
                                            default:
                                                // Unlike the unknown-family branch, this sets
                                                // PEIG_RC_NEO for the first message as well.
                                                this.resultCode = ReturnCode.PEIG_RC_NEO;
                                                break;
                                        }
                                        break;
                                    // Any other family without a record throws.
                                    default:
                                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                                }
                            }
                            // Dispatch needs a record, no skip flag, and no PEIG_RC_NEO so far in
                            // this call.
                            if (this.resultCode != ReturnCode.PEIG_RC_NEO && !skipObject && currentRecord2 != null) {
                                char[] currentId = currentRecord2.getId();
                                // The order of the || matters: the item at matchIndex is read only
                                // when the ids differ and matchIndex is not Integer.MAX_VALUE, so
                                // that value is never used as an item index. A case-insensitive id
                                // match alone is enough to pass.
                                boolean validKeyFormat = PeigCore2.equalsIgnoreCaseChars(this.idChars, currentId) || this.matchIndex == Integer.MAX_VALUE || currentRecord2.getItem(this.matchIndex).matches(this.idChars, currentPom2);
                                if (!validKeyFormat) {
                                    // A failed key check skips only this message's handler.
                                    this.resultCode = ReturnCode.PEIG_RC_NER;
                                } else {
                                    switch (currentEop) {
                                        // Reached only when resolveEopType gave no family for the
                                        // matched item; nothing is dispatched.
                                        case EOP_TYPE_UNKNOWN:
                                            break;
                                        case EOP_TYPE_0_PEIG_MGMT:
                                            switch (currentPom2) {
                                                case POM_INIT:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    break;
                                                case POM_CREATE_MEETING_ROOM_BY_STORY:
                                                    this.syncHandler.getHandler().createMeetingRoom(currentRecord2, this);
                                                    break;
                                                case POM_ENTER_MEETING_ROOM_BY_STORY:
                                                    this.syncHandler.getHandler().enterMeetingRoom(currentRecord2, this);
                                                    break;
                                                case POM_LIST:
                                                    this.syncHandler.listObjectNames(currentRecord2, this);
                                                    break;
                                                case POM_READ:
                                                    this.syncHandler.readFields(currentRecord2, this);
                                                    break;
                                                // From protocol version 8, both actions run
                                                // authentication directly; older versions start
                                                // profile init with POM_VERIFY_LF for either action.
                                                case POM_VERIFY_LF:
                                                case POM_VERIFY_MESSAGE:
                                                    if (this.context.getProtocolVersion() >= 8) {
                                                        this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                        break;
                                                    }
                                                    this.syncHandler.startProfileInit(currentRecord2, this, OperationType2.POM_VERIFY_LF);
                                                    break;
                                                case POM_ENABLE_LOCAL_INPUT:
                                                    this.syncHandler.enableLocalInput(currentRecord2, this);
                                                    break;
                                                case POM_DISABLE_LOCAL_INPUT:
                                                    this.syncHandler.disableLocalInput(currentRecord2, this);
                                                    break;
                                                case POM_PEIG_LOCAL_LINK:
                                                    this.syncHandler.getHandler().linkLocal(currentRecord2, this, false);
                                                    break;
                                                case POM_IDENTITY_LINK:
                                                case POM_IDENTITY_LINK_WITH_INIT:
                                                case POM_DELETE_IDENTITY_LINK:
                                                    this.syncHandler.linkIdentity(currentRecord2, this);
                                                    break;
                                                // One-time links use the same linkIdentity call as
                                                // identity links.
                                                case POM_ONE_TIME_LINK:
                                                case POM_ONE_TIME_LINK_WITH_INIT:
                                                    this.syncHandler.linkIdentity(currentRecord2, this);
                                                    break;
                                                // Accepted with no work here; replication runs after
                                                // the loop when the first message's alias is
                                                // POM_REPLICA_IDENTITY_LINK.
                                                case POM_REPLICA_IDENTITY_LINK:
                                                    break;
                                                // Recovery clears verification, link and
                                                // synchronization state, records this record's id in
                                                // the revocations, and saves when loaded, all before
                                                // it reads the first message.
                                                case POM_RECOVER_PERSONAL_FACTOR: {
                                                    List<char[]> recordIds = new ArrayList<>();
                                                    recordIds.add(currentRecord2.getId());
                                                    this.context2.resetVerification();
                                                    this.context2.resetLinks();
                                                    this.context2.resetSynchronization();
                                                    this.context2.getRevocations().update(true, recordIds);
                                                    if (this.loaded) {
                                                        this.context2.saveState();
                                                    }
                                                    // Reference ids are stored only when the value of
                                                    // POMP_SYNC_LF_INIT_REFERENCE_ID maps to the
                                                    // personal-factor item type; for other types they
                                                    // are read and not stored.
                                                    if (this.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                                                        AuthVectorItemType referenceType = AuthVectorItemType.fromValue(this.getFirstResponse()
                                                                .getValue(PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
                                                        List referenceIds = this.getFirstResponse()
                                                                .getValues(PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
                                                        if (referenceType == AuthVectorItemType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                                                            this.context2.getFactorReferences().setReferences(referenceIds);
                                                        }
                                                    }
                                                    // An uninitialized first message restarts with
                                                    // POM_INIT. From protocol 8 this happens at once
                                                    // through startProfileInit; below 8 a pending
                                                    // ProtocolState holding the message's parameters and
                                                    // waiting delay is stored in activeOp. An
                                                    // initialized message starts POM_VERIFY_LF instead.
                                                    if (this.getFirstResponse() != null) {
                                                        if (!this.getFirstResponse().isInitialized()) {
                                                            // The operation is switched to management POM_INIT
                                                            // before either protocol branch runs.
                                                            this.setOperation(OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT);
                                                            if (this.context.getProtocolVersion() >= 8) {
                                                                this.syncHandler.startProfileInit(currentRecord2, this, OperationType2.POM_INIT);
                                                            } else {
                                                                ProtocolState pendingOp = new ProtocolState();
                                                                pendingOp.setParameters(this.getFirstResponse().getParameters());
                                                                pendingOp.setWaitingDelay(this.getFirstResponse()
                                                                        .getNumericValue(PompParameter.PO_PAR_WAITING_DELAY));
                                                                pendingOp.setPending(true);
                                                                pendingOp.setEopType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                                pendingOp.setPomType(OperationType2.POM_INIT);
                                                                this.activeOp = pendingOp;
                                                            }
                                                        } else {
                                                            this.syncHandler.startProfileInit(currentRecord2, this, OperationType2.POM_VERIFY_LF);
                                                        }
                                                    }
                                                    // The management family is marked as changed after
                                                    // either init path.
                                                    this.getOutput().markChanged(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                    break;
                                                }
                                                // After authentication, an SMS binding item is
                                                // computed from the instance key, the record's aim
                                                // id and its user id, and is added to this session.
                                                // An item of that type is what sendSmsProof receives
                                                // after the request is built.
                                                case POM_SMS_PROOFING: {
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    if (this.getFirstResponse() != null && !this.getFirstResponse().isInitialized() && this.getFirstResponse()
                                                            .hasParameter(PompParameter.POMP_SMS_RECEIVER_PHONE_NUMBER)) {
                                                        this.getFirstResponse().getValue(PompParameter.POMP_SMS_RECEIVER_PHONE_NUMBER);
                                                    }
                                                    AuthVectorItem smsItem = new AuthVectorItem();
                                                    smsItem.setType(AuthVectorItemType.AUTH_VECTOR_ITEM_SMS_BINDING);
                                                    smsItem.setValue(PeigCore2.computeSmsBinding(this.context.getInstanceKey(), currentRecord2.getAimId(), currentRecord2.getUserId()));
                                                    this.addVectorItem(smsItem);
                                                    break;
                                                }
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
                                                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:
                                                    // Each schedule needs the record's management
                                                    // POM_VERIFY_LF item, looked up with a null id, and
                                                    // eopType2 holds that item's index. Every case sets
                                                    // the picture-keyboard technology and a time value;
                                                    // NONE stores Long.MAX_VALUE,
                                                    // 9,223,372,036,854,775,807.
                                                    eopType2 = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_VERIFY_LF, currentRecord2);
                                                    if (eopType2 != Integer.MAX_VALUE) {
                                                        switch (currentPom2) {
                                                            case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
                                                                currentRecord2.getItemAt(eopType2).setScheduledLocalFactorTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                                                                currentRecord2.getItemAt(eopType2).setScheduledPfVerificationTime(1_202_400_000);
                                                                break;
                                                            case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
                                                                currentRecord2.getItemAt(eopType2).setScheduledLocalFactorTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                                                                currentRecord2.getItemAt(eopType2).setScheduledPfVerificationTime(82_800_000);
                                                                break;
                                                            case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
                                                                currentRecord2.getItemAt(eopType2).setScheduledLocalFactorTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                                                                currentRecord2.getItemAt(eopType2).setScheduledPfVerificationTime(2_581_200_000L);
                                                                break;
                                                            case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:
                                                                currentRecord2.getItemAt(eopType2).setScheduledLocalFactorTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                                                                currentRecord2.getItemAt(eopType2).setScheduledPfVerificationTime(9_223_372_036_854_775_807L);
                                                                break;
                                                            case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
                                                                currentRecord2.getItemAt(eopType2).setScheduledLocalFactorTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                                                                currentRecord2.getItemAt(eopType2).setScheduledPfVerificationTime(30_000);
                                                                break;
                                                            case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
                                                                currentRecord2.getItemAt(eopType2).setScheduledLocalFactorTechnology(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                                                                currentRecord2.getItemAt(eopType2).setScheduledPfVerificationTime(601_200_000);
                                                                break;
                                                            default:
                                                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                                                        }
                                                        break;
                                                    }
                                                    // Reached only when findKeyIndex returned
                                                    // Integer.MAX_VALUE, meaning the record has no such
                                                    // item.
                                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                                default:
                                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                            }
                                            break;
                                        // Each _WITH_LF action first runs beginAuthentication and
                                        // then the same step as the action without the suffix.
                                        case EOP_TYPE_1_CRYPTO:
                                            switch (currentPom2) {
                                                case POM_INIT:
                                                    this.cryptoProcessor.initOrSync(currentRecord2, this, false);
                                                    break;
                                                case POM_READ:
                                                    SyncCryptoHandler.readKeyInfo(currentRecord2, this);
                                                    break;
                                                case POM_DELETE:
                                                    SyncCryptoHandler.verifyPassword(currentRecord2, this);
                                                    break;
                                                case POM_REFRESH_ENCRYPTION_KEYS:
                                                    SyncCryptoHandler.generateKeys(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_ENCRYPT:
                                                    SyncCryptoHandler.runKeyGeneration(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_READ_KEY:
                                                    SyncCryptoHandler.syncEncryptedTargetKey2(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_DECRYPT:
                                                    SyncCryptoHandler.syncTargetKey(currentRecord2, this);
                                                    break;
                                                // The decrypt step runs before the read-key step.
                                                case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY:
                                                    SyncCryptoHandler.syncTargetKey(currentRecord2, this);
                                                    SyncCryptoHandler.syncEncryptedTargetKey2(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_INIT_SSH_KEY:
                                                    SyncCryptoHandler.generateSshPublicKey(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_READ_SSH_KEY:
                                                    SyncCryptoHandler.readSshPublicKey(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_ENCRYPT_WITH_LF:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    SyncCryptoHandler.runKeyGeneration(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_READ_KEY_WITH_LF:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    SyncCryptoHandler.syncEncryptedTargetKey2(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_DECRYPT_WITH_LF:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    SyncCryptoHandler.syncTargetKey(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY_WITH_LF:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    SyncCryptoHandler.syncTargetKey(currentRecord2, this);
                                                    SyncCryptoHandler.syncEncryptedTargetKey2(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_INIT_SSH_KEY_WITH_LF:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    SyncCryptoHandler.generateSshPublicKey(currentRecord2, this);
                                                    break;
                                                case POM_AUTHENTICATED_READ_SSH_KEY_WITH_LF:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    SyncCryptoHandler.readSshPublicKey(currentRecord2, this);
                                                    break;
                                                case POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI:
                                                    this.cryptoProcessor.authorizeOneTimePassword(currentRecord2, this);
                                                    break;
                                                case POM_AUTHORIZED_ONE_TIME_PASSWORD_IN_URI_WITH_LF:
                                                    this.syncHandler.beginAuthentication(currentRecord2, this, this.loaded);
                                                    this.cryptoProcessor.authorizeOneTimePassword(currentRecord2, this);
                                                    break;
                                                default:
                                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                            }
                                            break;
                                        case EOP_TYPE_2_TEMPLATE:
                                            switch (currentPom2) {
                                                case POM_INIT:
                                                    this.templateHandler.open(currentRecord2, this);
                                                    break;
                                                case POM_READ:
                                                    this.templateHandler.query(currentRecord2, this);
                                                    break;
                                                // The name comes from the first message. Exactly one
                                                // template object of that name must exist; otherwise
                                                // PEIG_RC_NTD is set and nothing is marked deleted,
                                                // so zero or two matches both give NTD.
                                                case POM_DELETE: {
                                                    char[] templateName = this.getFirstResponse().getObjectName();
                                                    if (currentRecord2.countObjects(templateName, OperationType.EOP_TYPE_2_TEMPLATE) != 1) {
                                                        this.resultCode = ReturnCode.PEIG_RC_NTD;
                                                        // This break leaves only the inner action switch;
                                                        // the outer family switch then ends normally.
                                                        break;
                                                    }
                                                    this.getOutput().markDeleted(templateName);
                                                    break;
                                                }
                                                case POM_SET_EXECUTE_RIGHT:
                                                    OperationHandler.grantExecuteRights(currentRecord2, this);
                                                    break;
                                                case POM_CLEAR_EXECUTE_RIGHT:
                                                    OperationHandler.revokeExecuteRights(currentRecord2, this);
                                                    break;
                                                // Both template variants run the same query as
                                                // POM_READ.
                                                case POM_TEMPLATE_A:
                                                    this.templateHandler.query(currentRecord2, this);
                                                    break;
                                                case POM_TEMPLATE_B:
                                                    this.templateHandler.query(currentRecord2, this);
                                                    break;
                                                default:
                                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                            }
                                            break;
                                        case EOP_TYPE_3_BROWSER_CONTROL:
                                            // Browser sync and variable actions need no work here;
                                            // browser control is synchronized once, after the
                                            // loop.
                                            switch (currentPom2) {
                                                case POM_INIT:
                                                    this.browserHandler.initBrowserControl(currentRecord2, this, false);
                                                    break;
                                                case POM_SYNCHRONIZE_BROWSER_CONTROL:
                                                    break;
                                                case POM_SYNCHRONIZE_BROWSER_VARIABLES:
                                                    break;
                                                case POM_READ_BROWSER_VARIABLES:
                                                    break;
                                                case POM_WRITE_BROWSER_VARIABLES:
                                                    break;
                                                case POM_READ:
                                                    BrowserControlHandler.readBrowserControl(currentRecord2, this);
                                                    break;
                                                case POM_DELETE:
                                                    BrowserControlHandler.verifyBrowserControl(currentRecord2, this);
                                                    break;
                                                default:
                                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                                            }
                                            break;
                                        // Any family outside these four throws.
                                        default:
                                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                                    }
                                }
                            }
                            ++i2;
                        }
                    }
                    // Any code other than OK after the loop returns only the status. eor here is
                    // still the empty object made at the start, so no request is built.
                    if (this.resultCode != ReturnCode.PEIG_RC_OK) {
                        eor.setPeigStatus(CoreFacade.keyName(this.resultCode));
                        response.setExtObjectRequest(eor);
                        return response;
                    }
                    // Runs on the stored record, not on the last message's target.
                    this.browserHandler.synchronizeBrowserControl(this.storedRecord, this, false);
                    // Replication is keyed on the first message's own alias, not on pomType.
                    if (!this.deferredChanges.isEmpty() && this.getFirstResponse().getActionAlias() == OperationType2.POM_REPLICA_IDENTITY_LINK) {
                        this.syncHandler.replicateRemoteAims(this.storedRecord, this, false);
                    }
                    // A pending message from context2, when there is one, is appended to this
                    // session's output.
                    MessageParameters urlUpdate = this.context2.takePendingMessage();
                    if (urlUpdate != null) {
                        this.addMessage(urlUpdate);
                    }
                    // Object items, push token and software version are added only from protocol
                    // version 6.
                    if (this.context.getProtocolVersion() >= 6) {
                        this.addObjectItems();
                        this.addPushTokenItem();
                        this.sendSwVersion();
                    }
                    switch (this.profileType) {
                        case AP_4_UKP:
                        case AP_5_UKP2:
                        case AP_6_UKP3:
                            // The request is built only after every item above has been added.
                            eor = this.cipherEngine.buildRequest(this.storedRecord, coreResponse, this.pomType);
                            // Only management calls whose pomType is POM_SMS_PROOFING trigger the
                            // SMS proof; other families and actions pass through.
                            switch (this.eopType) {
                                case EOP_TYPE_UNKNOWN:
                                case EOP_TYPE_1_CRYPTO:
                                case EOP_TYPE_2_TEMPLATE:
                                case EOP_TYPE_3_BROWSER_CONTROL:
                                    break;
                                case EOP_TYPE_0_PEIG_MGMT:
                                    switch (this.pomType) {
                                        case POM_SMS_PROOFING:
                                            PeigManager.sendSmsProof(this, this.cipherEngine.findItemByType(AuthVectorItemType.AUTH_VECTOR_ITEM_SMS_BINDING));
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                            // Checked again after the SMS step; a code other than OK is attached
                            // to the built request rather than replacing it.
                            if (this.resultCode != ReturnCode.PEIG_RC_OK) {
                                eor.setPeigStatus(CoreFacade.keyName(this.resultCode));
                                response.setExtObjectRequest(eor);
                                return response;
                            }
                            response.setExtObjectRequest(eor);
                            return response;
                        default:
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
            }
            // Reached when profileType is none of the three handled types.
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // Reached when the stored record is null or in the empty status.
        this.resultCode = ReturnCode.PEIG_RC_USP;
        eor.setPeigStatus(CoreFacade.keyName(this.resultCode));
        response.setExtObjectRequest(eor);
        return response;
    }

}
