/*
 * Turns messages received from a peer into reply messages for one AIM session, with one handler
 * for each message kind: provider info with key exchange, activation, delete, synchronization and
 * usage query. Each handler resets resultCode and resolves the AIM name into idChars and a record
 * index. It then loads the matching record from the context's record store. Unknown versions,
 * unusable records and refused permissions are answered with a status code in the reply; otherwise
 * cipherEngine does the protocol work. Shared fields carry state between calls: fetchProviderInfo,
 * deleteRecord and queryUsage set profileType and storedRecord, which activate and
 * synchronizeRecord then check. Only the three UKP key profiles are handled, and any other profile
 * ends in an InternalBindingException.
 */
package com.dralenia.peig;

import com.dralenia.convert.CoreFacade;
import com.dralenia.convert.PlatformContext;
import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.CoreController;
import com.dralenia.operation.AimOperation;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.MgmtPeigAuthentication;
import com.dralenia.protocol.PeigCommitRequest;
import com.dralenia.protocol.PeigCommitRequest3;
import com.dralenia.protocol.PeigRequest;
import com.dralenia.protocol.PeigResponse2;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// PEIG session: handlers for the activate, fetch, delete, synchronize and query-usage operations.
public final class PeigSession2 {

    /**
     * Policy taken from the provider-info message; fetchProviderInfo validates it and combines it
     * with baseKey into derivedKey, which activate passes to the auth-response check.
     */
    private SecurityProfile aimPolicy;
    private SecurityProfile derivedKey;
    private SecurityProfile baseKey;
    /**
     * The record that activate checks and finishes; on success it replaces storedRecord in the
     * store and becomes storedRecord, otherwise it is rolled back.
     */
    private AuthContext currentRecord = new AuthContext();
    /**
     * The record last loaded from the record store for idChars and recordIndex; every handler
     * reloads it, and a successful activate swaps in currentRecord.
     */
    private AuthContext storedRecord = new AuthContext();
    private char[] idChars;
    /**
     * Set to PEIG_RC_OK at the start of every handler, then overwritten with the failure code that
     * is also written into the reply status.
     */
    private ReturnCode resultCode;
    private char[] nextId;
    private final DraleniaRequest pendingResult = new DraleniaRequest();
    /**
     * Integer.MIN_VALUE marks an index not yet chosen; the handlers replace it with 0, or with the
     * index the record store finds when forceFresh is set or an operation is in progress.
     */
    private int recordIndex = Integer.MIN_VALUE;
    /**
     * When true, every name resolution asks the record store for the index instead of keeping the
     * current one.
     */
    private boolean forceFresh = false;
    private final PeigCore context;
    private PeigCore backupSession;
    private PeigCore fallbackStore = null;
    private final CipherEngine cipherEngine;
    private final PeigManager syncHandler;
    /**
     * Operation tag from the last usage query; like nextId it is set before the record lookup, so
     * it holds even when the query is refused.
     */
    private OperationType2 pomType = OperationType2.POM_UNKNOWN;
    /**
     * Key-profile method of the last loaded record; activate and synchronizeRecord throw when
     * their record has a different one.
     */
    private ProtocolVersion profileType;
    /**
     * Only the first fetchProviderInfo call takes the AIM name from the message and picks the
     * record index; later calls must name the same AIM.
     */
    private boolean firstCall = true;
    /**
     * activate sends a second message whenever this list is non-empty, so it must be set before
     * activate runs.
     */
    private List<MessageParameters> confirmedItems;
    private List<MessageParameters> deferredChanges;
    CoreController coreCall;
    /**
     * When set, a synchronization under protocol 6 or later asks coreCall to schedule a retry.
     */
    private boolean autoRetry;

    /**
     * Finishes an update once the peer has answered the key exchange. It first checks that the SP
     * id matches the session's AIM name, ignoring case, and that currentRecord uses the profile
     * chosen earlier, so a provider-info exchange must already have set profileType and
     * derivedKey. It returns null when the update succeeded and no items await confirmation;
     * otherwise it returns an "II" message built by cipherEngine.
     */
    final synchronized DraleniaRequest activate(DraleniaResponse draleniaResponse) throws Exception {
        this.resultCode = ReturnCode.PEIG_RC_OK;
        if (!PeigCore2.equalsIgnoreCaseChars(idChars, CoreFacade.stringToChars(draleniaResponse.getRi3Response().getSpId()))) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (profileType != currentRecord.getKeyProfile().getMethodIndex()) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The received fields are copied into a separate response wrapped as an Ii3 response, the
        // form verifyAuthResponse takes; the original draleniaResponse still goes to
        // completeResponse.
        DraleniaResponse draleniaRI3Res = new DraleniaResponse();
        PeigResponse2 peigResponse = new PeigResponse2();
        // Return status is carried over only from protocol 6 on; the ext object is set again below
        // for every version.
        if (context.getProtocolVersion() >= 6) {
            peigResponse.setReturnStatus(draleniaResponse.getRi3Response().getReturnStatus());
            peigResponse.setExtObject(draleniaResponse.getRi3Response().getExtObject());
        }
        peigResponse.setStatusSp(draleniaResponse.getRi3Response().getStatusSp());
        peigResponse.setSpId(draleniaResponse.getRi3Response().getSpId());
        peigResponse.setSYBytes(draleniaResponse.getRi3Response().getSYBytes());
        peigResponse.setPeigReturnName(draleniaResponse.getRi3Response().getPeigReturnName());
        peigResponse.setExtObject(draleniaResponse.getRi3Response().getExtObject());
        draleniaRI3Res.setIi3Response(peigResponse);

        switch (profileType) {
            case AP_6_UKP3:
            case AP_5_UKP2:
            case AP_4_UKP:   //UKP
                // The auth response is verified with derivedKey before the record is completed,
                // upgraded and synced with the backup session, so a failed check stops the update
                // before anything is changed.
                cipherEngine.verifyAuthResponse(derivedKey, currentRecord, context, draleniaRI3Res);
                cipherEngine.completeResponse(currentRecord, context, draleniaResponse);
                readAimSwVersion();
                applyUpgradeConfirmation(currentRecord);
                syncHandler.syncAfterUpdate(currentRecord, this, this.backupSession);
                if (context.getProtocolVersion() >= 6) {
                    // From protocol 6 on, the store is updated here only when the SP status is OK,
                    // and the status check below replaces the record again. Any other status
                    // leaves the stored record in place and rolls the current record back.
                    if (CoreFacade.parseCellRef(draleniaResponse.getRi3Response().getStatusSp()) == ReturnCode.PEIG_RC_OK) {
                        context.getRecordStore().replaceRecord(storedRecord, currentRecord);
                    }
                    // From protocol 6 on, the updated record is then registered with change
                    // tracking, the AIM list, the AIM registry and the backup manager, and pending
                    // changes for this AIM are flushed at once.
                    coreCall.getChangeTracker().addRecord(currentRecord);
                    PeigManager.pushAimList(currentRecord, this, (List) null);
                    coreCall.getAimRegistry().register(currentRecord, this, true);
                    coreCall.getBackupManager().refresh(this);
                    if (coreCall.getChangeTracker().contains(idChars)) {
                        coreCall.getChangeTracker().flush();
                    }
                    PeigManager.handleHomeAimSync(currentRecord, this);
                    // Updated maps are synced only when this AIM is the backup AIM.
                    if (coreCall.isBackupAim(idChars)) {
                        syncHandler.syncUpdatedMaps(this);
                    }
                    PeigManager.applyFactorOptions(currentRecord, this);
                    switch (profileType) {
                        case AP_6_UKP3:
                        case AP_5_UKP2:
                        case AP_4_UKP: //UKP
                            // Authentication vectors for the new record are set up last, after all
                            // the sync steps in the protocol 6 branch.
                            cipherEngine.initAuthVectors(currentRecord);
                            break;
                        default:
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }
                // The old stored record goes into the history before the store swap, and
                // storedRecord then points at currentRecord, so later handlers in this session see
                // the new record. With any other SP status, the result becomes PEIG_RC_CR and
                // currentRecord is rolled back, which also forces the message below.
                if (CoreFacade.parseCellRef(draleniaResponse.getRi3Response().getStatusSp()) == ReturnCode.PEIG_RC_OK) {
                    coreCall.getRecordHistory().add(storedRecord);
                    context.getRecordStore().replaceRecord(storedRecord, currentRecord);
                    storedRecord = currentRecord;
                } else {
                    resultCode = ReturnCode.PEIG_RC_CR;
                    currentRecord.rollback(coreCall);
                }

                // The session name is taken from currentRecord after the swap or rollback.
                setName(currentRecord.getIdChars());
                // a second message is sent when the operation failed or items are still awaiting confirmation
                boolean err = (getResultCode() != ReturnCode.PEIG_RC_OK) ? true : false;
                err = !confirmedItems.isEmpty() ? true : err;
                if (err) {
                    switch (profileType) {
                        case AP_6_UKP3:
                        case AP_5_UKP2:
                        case AP_4_UKP: //UKP
                            return cipherEngine.buildResponseMessage(currentRecord, draleniaRI3Res, "II");
                        default:
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return null;
    }

    /**
     * Answers a provider-info message. It checks the version, AIM name, policy algorithm, protocol
     * and stored record in that order, then builds the key-exchange request from the stored
     * record's key profile. Each refusal returns an Rc1 request with only the status set and
     * leaves resultCode holding that code. Along the way it sets aimPolicy, baseKey, derivedKey,
     * profileType and storedRecord, which activate relies on.
     */
    final DraleniaRequest fetchProviderInfo(DraleniaResponse draleniaResponse) throws Exception {

        this.resultCode = ReturnCode.PEIG_RC_OK;
        DraleniaRequest draleniaRequest = new DraleniaRequest();
        PeigCommitRequest peigRequest = new PeigCommitRequest();
        // A version that is not a known cipher name is refused with PEIG_RC_UV before any session
        // state changes.
        if (!PeigCore2.isKnownCipher(CoreFacade.normalizeName(draleniaResponse.getVersion()))) {
            this.resultCode = ReturnCode.PEIG_RC_UV;
            peigRequest.setPeigStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setRc1Request(peigRequest);
            return draleniaRequest;
        }
        if (firstCall) {
            setName(CoreFacade.stringToChars(draleniaResponse.getRc1Response().getAimName()));
            // With forceFresh or an operation in progress, the store searches starting from the
            // current index. Otherwise, an unset index becomes 0 and an index already chosen is
            // kept.
            if (this.forceFresh || context.isInProgress()) {
                this.recordIndex = context.getRecordStore().findRecordIndex(this.idChars, this.recordIndex);
            } else {
                if (this.recordIndex == Integer.MIN_VALUE) {
                    context.getEventNotifier();
                    this.recordIndex = 0;
                }
            }
            // An operation is begun only when none is in progress, so later calls reuse the
            // running one.
            if (!context.isInProgress()) {
                context.getEventNotifier();
                context.beginOperation();
            }
            // A refused permission returns pendingResult while firstCall is still true, so the
            // next call resolves the name and index again.
            if (rejectIfNotAllowed(AimOperation.AO_RECHANGE)) {
                return pendingResult;
            }
            firstCall = false;
        } else {
            // Later calls compare the name exactly, case included, unlike the case-insensitive
            // checks in activate and synchronizeRecord.
            if (!ByteUtils.charsEqual(idChars, CoreFacade.stringToChars(draleniaResponse.getRc1Response().getAimName()))) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }

        if (!PeigCore2.isKnownAlgorithm(CoreFacade.normalizeName(draleniaResponse.getRc1Response().getPolicy().getAlgorithm()))) {
            this.resultCode = ReturnCode.PEIG_RC_UV;
            peigRequest.setPeigStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setRc1Request(peigRequest);
            return draleniaRequest;
        }
        // The policy is parsed for the context's protocol version and must map to a known
        // protocol, else PEIG_RC_UPR is returned.
        aimPolicy = CoreFacade.openFile(draleniaResponse.getRc1Response().getPolicy(), context.getProtocolVersion());
        ProtocolVersion sProtocolType;
        if ((sProtocolType = PeigCore2.validateProtocol(aimPolicy)) == ProtocolVersion.AP_UNKNOWN) {
            this.resultCode = ReturnCode.PEIG_RC_UPR;
            peigRequest.setPeigStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setRc1Request(peigRequest);
            return draleniaRequest;
        }
        storedRecord = context.getRecordStore().getRecord(this.idChars, this.recordIndex);
        // Only a missing record or one with empty status is refused here; removed or init-error
        // records pass, unlike in deleteRecord and queryUsage.
        if (storedRecord == null || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID) {
            context.getEventNotifier().report(ResultCode.UNKNOWN_SERVICE_PROVIDER);
            this.resultCode = ReturnCode.PEIG_RC_USP;
            peigRequest.setPeigStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setRc1Request(peigRequest);
            return draleniaRequest;
        }

        // a key profile that is neither past its validity time nor below the usage count threshold is reported as is
        SecurityProfile keyData = storedRecord.getKeyProfile();
        // Each limit is tested only when it is below its MAX_VALUE. Example: with validity time
        // Long.MAX_VALUE and 3 uses left, enabledKey is false and the exchange goes on. With the
        // same time and 10 uses left, enabledKey is true and PEIG_RC_VI is returned.
        boolean enabledKey
                = !(((keyData.getValidityTime() < Long.MAX_VALUE) && (PlatformContext.getInstance().getTimestamp() > keyData.getValidityTime())) || ((keyData.getValidityCount() < Integer.MAX_VALUE) && (keyData.getValidityCount() < 5)));
        if (enabledKey) {
            this.resultCode = ReturnCode.PEIG_RC_VI;
            peigRequest.setPeigStatus(CoreFacade.keyName(getResultCode()));
            draleniaRequest.setRc1Request(peigRequest);
            return draleniaRequest;
        }

        // Shared parameters for the detected protocol give baseKey, and the policy combined with
        // it gives derivedKey; both stay in the session for activate.
        baseKey = PeigCore2.parseParams(coreCall.getSharedParameters(), sProtocolType);
        derivedKey = PeigCore2.combineContexts(sProtocolType, aimPolicy, baseKey);
        // profileType comes from the stored record, not from the policy, and activate later
        // compares currentRecord against it.
        profileType = storedRecord.getKeyProfile().getMethodIndex();
        switch (profileType) {
            case AP_6_UKP3:
            case AP_5_UKP2:
            case AP_4_UKP:  //UKP
                DraleniaRequest exchangeResponse = cipherEngine.buildKeyExchangeResponse(storedRecord, baseKey, derivedKey);
                // The exchange result must carry an Ic1 request. Its fields are copied into the
                // Rc1 request returned to the peer, and the input type is copied only from
                // protocol 7 on.
                if (exchangeResponse.getIc1Request() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                draleniaRequest = new DraleniaRequest();
                peigRequest.setPeigStatus(exchangeResponse.getIc1Request().getPeigStatus());
                peigRequest.setSParams(exchangeResponse.getIc1Request().getSParams());
                peigRequest.setUid(exchangeResponse.getIc1Request().getUid());
                peigRequest.setRs2Data(exchangeResponse.getIc1Request().getRs2Data());
                peigRequest.setDhpuk1(exchangeResponse.getIc1Request().getDhpuk1());
                peigRequest.setPeigCommit(exchangeResponse.getIc1Request().getPeigCommit());
                peigRequest.setNewPeigCommit(exchangeResponse.getIc1Request().getNewPeigCommit());
                if (context.getProtocolVersion() >= 7) {
                    peigRequest.setPeigInputType(exchangeResponse.getIc1Request().getPeigInputType());
                }
                draleniaRequest.setRc1Request(peigRequest);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return draleniaRequest;
    }

    /**
     * Answers a delete message for the named AIM. Unlike fetchProviderInfo, it calls clearLists
     * and resolves the name on every call. It also refuses removed, temporarily removed and
     * init-error records, and it checks the delete permission only after the record is found. On
     * success the reply comes straight from cipherEngine and must hold an Ie1 request.
     */
    final DraleniaRequest deleteRecord(DraleniaResponse draleniaResponse) throws Exception {

        this.resultCode = ReturnCode.PEIG_RC_OK;
        clearLists();

        DraleniaRequest draleniaRequest = new DraleniaRequest();
        PeigCommitRequest3 peigCommitRequest3 = new PeigCommitRequest3();
        if (!PeigCore2.isKnownCipher(CoreFacade.normalizeName(draleniaResponse.getVersion()))) {
            this.resultCode = ReturnCode.PEIG_RC_UV;
            peigCommitRequest3.setStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setIe1Request(peigCommitRequest3);
            return draleniaRequest;
        }
        // The name in the message replaces idChars on each call, and the index is then chosen as
        // in fetchProviderInfo.
        setName(CoreFacade.stringToChars(draleniaResponse.getIe1Response().getAimName()));
        if (this.forceFresh || context.isInProgress()) {
            this.recordIndex = context.getRecordStore().findRecordIndex(this.idChars, this.recordIndex);
        } else {
            if (this.recordIndex == Integer.MIN_VALUE) {
                context.getEventNotifier();
                this.recordIndex = 0;
            }
        }
        if (!context.isInProgress()) {
            context.getEventNotifier();
            context.beginOperation();
        }
        storedRecord = context.getRecordStore().getRecord(this.idChars, this.recordIndex);
        if (storedRecord == null
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_REMOVED
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED) {
            context.getEventNotifier().report(ResultCode.UNKNOWN_SERVICE_PROVIDER);
            this.resultCode = ReturnCode.PEIG_RC_USP;
            peigCommitRequest3.setStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setIe1Request(peigCommitRequest3);
            return draleniaRequest;
        }
        if (rejectIfNotAllowed(AimOperation.AO_DELETE)) {
            return pendingResult;
        }
        // profileType is updated from the record being deleted, so a later activate or
        // synchronizeRecord is checked against it.
        profileType = storedRecord.getKeyProfile().getMethodIndex();
        switch (profileType) {
            case AP_6_UKP3:
            case AP_5_UKP2:
            case AP_4_UKP:  //UKP
                draleniaRequest = cipherEngine.buildSimpleResponse(storedRecord);
                if (draleniaRequest.getIe1Request() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                context.getEventNotifier();
                CoreFacade.stringToChars(draleniaResponse.getIe1Response().getAimName());

                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return draleniaRequest;
    }

    /**
     * Handles the synchronization message after an update. The record is loaded with the current
     * recordIndex, which is not recomputed here. It must match idChars, ignoring case, and the
     * earlier profileType, so a prior handler in this session must have set all three. From
     * protocol 6 on, it reports AIMs that failed to sync, verifies factors and updates change
     * tracking. The record is committed only after a relay response with an Ie2 request has been
     * built.
     */
    final synchronized DraleniaRequest synchronizeRecord(DraleniaResponse draleniaResponse) throws Exception {

        this.resultCode = ReturnCode.PEIG_RC_OK;
        DraleniaRequest draleniaRequest = new DraleniaRequest();
        MgmtPeigAuthentication commitRequest = new MgmtPeigAuthentication();

        // A missing or empty record is answered with PEIG_RC_USP, while a name mismatch below
        // throws instead.
        storedRecord = context.getRecordStore().getRecord(CoreFacade.stringToChars(draleniaResponse.getIe2Response().getAimName()), recordIndex);
        if (storedRecord == null || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID) {
            this.resultCode = ReturnCode.PEIG_RC_USP;
            commitRequest.setStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setIe2Request(commitRequest);
            return draleniaRequest;
        }
        if (!PeigCore2.equalsIgnoreCaseChars(idChars, storedRecord.getIdChars())) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // Certificate items are added before the profile check, so they are added even when that
        // check throws.
        this.addCertificateItems(storedRecord);
        if (profileType != storedRecord.getKeyProfile().getMethodIndex()) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        switch (profileType) {
            case AP_6_UKP3:
            case AP_5_UKP2:
            case AP_4_UKP: //UKP
                cipherEngine.applyAuthData(storedRecord, draleniaResponse);
                readAimSwVersion();
                if (context.getProtocolVersion() >= 6) {
                    // For a backup AIM, a PIR status in the first response marks as failed every
                    // reported target AIM other than this one, the cached AIM and the fallback
                    // store's AIM.
                    if (coreCall.isBackupAim(idChars)) {
                        if (this.getFirstResponse() != null && this.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)
                                && this.getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS) == ReturnCode.PEIG_RC_PIR) {
                            // collect the reported target AIMs other than this one, the cached one and the fallback one
                            List<char[]> errorAims = new ArrayList<>();
                            int _n = 0;
                            while (_n < this.getFirstResponse().getParameters().size()) {
                                char[] tmp;
                                if (((SyncBuffer) this.getFirstResponse().getParameters().get(_n)).getPompType() == PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID
                                        && !ByteUtils.charsEqual(tmp = ByteUtils.copyChars(((SyncBuffer) this.getFirstResponse().getParameters().get(_n)).getChpv()), idChars)
                                        && !ByteUtils.charsEqual(tmp, context.getCachedChars())) {
                                    // Without a fallback store, only this AIM and the cached AIM
                                    // are excluded.
                                    if (this.fallbackStore == null) {
                                        errorAims.add(tmp);
                                    } else {
                                        if (!ByteUtils.charsEqual(tmp, this.fallbackStore.getFlowState().idChars)) {
                                            errorAims.add(tmp);
                                        }
                                    }
                                }
                                ++_n;
                            }
                            coreCall.getChangeTracker().markAims(false, errorAims);
                        }
                    } else {
                        // A non-backup AIM acts only when a backup exists, the fallback flow has
                        // not finished and no AIM was removed.
                        if (coreCall.hasBackup() && ((this.fallbackStore == null) || !this.fallbackStore.getFlowState().finished) && ! PeigManager.hasRemovedAim(this)) {
                            if (this.getFirstResponse() != null && this.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID)) {
                                byte[] errorId = null;
                                char [] errorAid = null;
                                Iterator<SyncBuffer> iterator = getFirstResponse().getParameters().iterator();
                                // The loop keeps the last SPID_PID entry, because each match
                                // overwrites the earlier values.
                                while (iterator.hasNext()) {
                                    SyncBuffer tmp;
                                    if ((tmp = iterator.next()).getPompType() == PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_SPID_PID) {
                                        errorAid = tmp.getChpv();
                                        errorId = tmp.getBpsv();
                                    }
                                }
                                // the reported entry belongs to the backup AIM: ask it to verify the revocation
                                if (ByteUtils.charsEqual(errorAid, coreCall.getBackupAimId())) {
                                    MessageParameters message = new MessageParameters();
                                    message.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                                    message.applyAction(OperationType2.POM_VERIFY_REVOCATION);
                                    message.addChars(PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, this.idChars);
                                    message.addBytes(PompParameter.POMP_SYNC_PEIG_MAP_PEIG_ID, errorId);
                                    List<MessageParameters> synchPom = new ArrayList<>();
                                    synchPom.add(message);
                                    char[] tmpChars = coreCall.getBackupAimId();
                                    PeigCore _core = new PeigCore(recordIndex, this.context.getCryptoProvider(), this.context.getTransport());
                                    _core.setCachedChars(this.idChars);
                                    // A secondary communication error is swallowed so that
                                    // synchronization goes on; any other exception is rethrown.
                                    try {
                                        _core.connect(this, coreCall.getBackupApproval(), tmpChars, synchPom, 0, true, false);
                                    } catch (Exception ex) {
                                        if (!"PEIG Core - secondary communication error ".equals(ex.getMessage())) {
                                            throw ex;
                                        }
                                    }
                                    // A PIR status in the backup's answer marks the reported
                                    // targets other than this AIM as failed. With a fallback store
                                    // set, nothing is added, and markAims gets an empty list.
                                    if (_core.getFlowState().getFirstResponse() != null && _core.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)
                                            && _core.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS) == ReturnCode.PEIG_RC_PIR) {
                                        List<char[]> errorAims = new ArrayList<>();
                                        int _n = 0;
                                        while (_n < _core.getFlowState().getFirstResponse().getParameters().size()) {
                                            char[] tmp;
                                            if (((SyncBuffer) _core.getFlowState().getFirstResponse().getParameters().get(_n)).getPompType() == PompParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID
                                                    && !ByteUtils.charsEqual(tmp = ByteUtils.copyChars(((SyncBuffer) _core.getFlowState().getFirstResponse().getParameters().get(_n)).getChpv()), idChars)) {
                                                if (this.fallbackStore == null) {
                                                    errorAims.add(tmp);
                                                }
                                            }
                                            ++_n;
                                        }
                                        coreCall.getChangeTracker().markAims(false, errorAims);
                                    }
                                }
                            }
                        }
                    }
                    if (autoRetry) {
                        coreCall.scheduleRetry();
                    }
                    // From protocol 10 on, the record is marked synchronized here, and the history
                    // and update marks follow after the relay response is built. Below 10, these
                    // are set before the response.
                    if (context.getProtocolVersion() >= 10) {
                        coreCall.getChangeTracker().markSynchronized(storedRecord.getIdChars());
                    }

                    // reResponse is filled from storedRecord before the factor step, and the
                    // removed-record path relays reResponse rather than storedRecord.
                    AuthContext reResponse = new AuthContext();
                    reResponse.copyFrom(storedRecord);

                    // A pending reset is applied in place of factor verification. Otherwise, the
                    // factor at the POM_VERIFY_LF key index is verified together with the deferred
                    // changes.
                    if (getFirstResponse() != null) {
                        if (coreCall.hasPendingReset()) {
                            coreCall.applyPendingReset();
                        } else {
                            int idx = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_VERIFY_LF, storedRecord);
                            coreCall.getFactorManager().verifyFactors(storedRecord, this, storedRecord.getFactor(idx), this.deferredChanges, null);
                        }
                    }

                    // A record now marked removed returns its relay response at once. This skips
                    // the tracker flush, the protocol 10 marks and the commit below.
                    if (storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_REMOVED) {
                        switch (profileType) {
                            case AP_6_UKP3:
                            case AP_5_UKP2:
                            case AP_4_UKP: // UKP
                                draleniaRequest = cipherEngine.buildRelayResponse(reResponse, draleniaResponse);
                                break;
                            default:
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }
                        return draleniaRequest;
                    }

                    // Without a backup, the primary AIM passes only its own id to markAims(true)
                    // and flushes the tracker at once.
                    if (!coreCall.hasBackup()) {
                        if (coreCall.getPrimaryAimId() != null && ByteUtils.charsEqual(coreCall.getPrimaryAimId(), idChars)) {
                            List<char[]> listAims = new ArrayList<>();
                            listAims.add(idChars);
                            coreCall.getChangeTracker().markAims(true, listAims);
                            coreCall.getChangeTracker().flush();
                        }
                    }
                    if (context.getProtocolVersion() < 10) {
                        coreCall.getRecordHistory().add(storedRecord);
                        coreCall.getChangeTracker().markUpdated(storedRecord.getIdChars());
                    }
                }
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // Pending changes for this AIM trigger a flush and clear the selected AIM, keys and policy
        // before saving; Long.MIN_VALUE is written as the last sync time.
        if (coreCall.getChangeTracker().contains(idChars)) {
            coreCall.getChangeTracker().flush();
            coreCall.setSelectedAim(null);
            coreCall.setLastSyncTime(Long.MIN_VALUE);
            coreCall.resetKeys();
            coreCall.resetPolicy();
            coreCall.save();
        }
        switch (profileType) {
            case AP_6_UKP3:
            case AP_5_UKP2:
            case AP_4_UKP: //UKP
                // Commit happens only after the relay response is built and checked. A missing Ie2
                // request throws before the commit, although from protocol 10 on the history
                // update and save have already run by then.
                draleniaRequest = cipherEngine.buildRelayResponse(storedRecord, draleniaResponse);
                if (context.getProtocolVersion() >= 10) {
                    coreCall.getRecordHistory().add(storedRecord);
                    coreCall.getChangeTracker().markUpdated(storedRecord.getIdChars());
                    coreCall.getChangeTracker().markSynchronized(storedRecord.getIdChars());
                    coreCall.save();
                }
                if (draleniaRequest.getIe2Request() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                storedRecord.commit(coreCall);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return draleniaRequest;
    }

    /**
     * Answers a usage query. It resolves the AIM name and index the same way deleteRecord does and
     * stores the requested operation tag and next id. Records that are missing or unusable are
     * refused, as is use the AIM does not allow; otherwise the status response from cipherEngine
     * is copied into an Xu1 request. Unlike fetchProviderInfo and deleteRecord, it does not check
     * the message version.
     */
    final DraleniaRequest queryUsage(DraleniaResponse draleniaResponse) throws Exception {
        this.resultCode = ReturnCode.PEIG_RC_OK;
        DraleniaRequest draleniaRequest = new DraleniaRequest();
        PeigRequest peigRequest = new PeigRequest();
        setName(CoreFacade.stringToChars(draleniaResponse.getXu1Response().getAimName()));
        if (this.forceFresh || context.isInProgress()) {
            this.recordIndex = context.getRecordStore().findRecordIndex(this.idChars, this.recordIndex);
        } else {
            if (this.recordIndex == Integer.MIN_VALUE) {
                context.getEventNotifier();
                this.recordIndex = 0;
            }
        }
        if (!context.isInProgress()) {
            context.getEventNotifier();
            context.beginOperation();
        }
        // Both values are set before the record lookup, so they stay set even when the query is
        // refused below.
        this.pomType = CoreFacade.parseTag(draleniaResponse.getXu1Response().getOperation());
        this.nextId = CoreFacade.tagToChars(draleniaResponse.getXu1Response().getNextId());
        storedRecord = context.getRecordStore().getRecord(this.idChars, this.recordIndex);
        if (storedRecord == null
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_REMOVED
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR
                || storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED) {
            this.resultCode = ReturnCode.PEIG_RC_USP;
            peigRequest.setPeigStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setXu1Request(peigRequest);
            return draleniaRequest;
        }
        if (rejectIfNotAllowed(AimOperation.AO_XUSE)) {
            return pendingResult;
        }
        // An expired key profile is refused with PEIG_RC_UI only below protocol 6; from 6 on, the
        // query goes on and the replica status is updated.
        if (!PeigCore2.isNotExpired(storedRecord.getKeyProfile()) && context.getProtocolVersion() < 6) {
            this.resultCode = ReturnCode.PEIG_RC_UI;
            peigRequest.setPeigStatus(CoreFacade.keyName(this.resultCode));
            draleniaRequest.setXu1Request(peigRequest);
            return draleniaRequest;
        }
        profileType = storedRecord.getKeyProfile().getMethodIndex();
        switch (profileType) {
            case AP_6_UKP3:
            case AP_5_UKP2:
            case AP_4_UKP:  //UKP
                DraleniaRequest statusResponse = cipherEngine.buildStatusResponse(storedRecord);
                if (statusResponse.getIu1Request() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                if (context.getProtocolVersion() >= 6) {
                    syncHandler.updateReplicaStatus(this);
                }
                draleniaRequest = new DraleniaRequest();
                peigRequest.setPeigStatus(statusResponse.getIu1Request().getPeigStatus());
                peigRequest.setUserId(statusResponse.getIu1Request().getUserId());
                peigRequest.setSessionKey2(statusResponse.getIu1Request().getSessionKey2());
                peigRequest.setDhPublicKey(statusResponse.getIu1Request().getDhPublicKey());
                // Only AP_6_UKP3 copies the commit value before falling through to the shared
                // break, so AP_5 and AP_4 replies carry no commit.
                switch (profileType) {
                    case AP_6_UKP3:
                        peigRequest.setPeigCommit(statusResponse.getIu1Request().getPeigCommit());
                    case AP_5_UKP2:
                    case AP_4_UKP: // UKP
                        break;
                    default:
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
                // The input type is copied only from protocol 7 on, as in the key-exchange reply.
                if (context.getProtocolVersion() >= 7) {
                    peigRequest.setPeigInputType(statusResponse.getIu1Request().getPeigInputType());
                }
                draleniaRequest.setXu1Request(peigRequest);
                break;
            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        return draleniaRequest;
    }
}
