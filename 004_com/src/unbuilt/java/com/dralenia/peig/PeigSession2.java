/*
 * Holds the state of one protocol session for one record and turns each incoming response into the
 * next outgoing request. registerRecord handles the Ii1 response: it checks version, identity,
 * replica and profile rules, derives the policy and prepares currentRecord. loadRecord handles the
 * Ii2 response and updateRecord the Ii3 response: they verify against derivedKey and
 * currentRecord, sync aim lists and finally store the record. queryRecord and modifyRecord handle
 * the Iu1 and Iu2 pair for a record already in the store, with queryRecord setting the profileType
 * that modifyRecord checks. Because idChars, profileType, derivedKey and the two record fields
 * carry over between calls, each pair has to be called in that order. Only the AP_4_UKP, AP_5_UKP2
 * and AP_6_UKP3 profiles produce a message; any other profile throws InternalBindingException.
 */
package com.dralenia.peig;

import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.PeigSetup;
import com.dralenia.protocol.PeigResponse;
import com.dralenia.protocol.PeigFullRecord;
import com.dralenia.protocol.AuthRequest;
import com.dralenia.protocol.ExtObject;
import com.dralenia.error.InternalBindingException;
import com.dralenia.convert.CoreFacade;
import com.dralenia.util2.ByteUtils;
import com.dralenia.operation.AimOperation;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.HomeAimMode;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.peig.ProviderType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.operation.ReplicaType;
import com.dralenia.peig.core.CoreCall;

import java.util.ArrayList;
import java.util.List;

/**
 * PEIG session.
 */
public final class PeigSession2 {

    static final byte[] fillerBytes = "hahah".getBytes();

    static {
        "offLine".getBytes();
    }

    /**
     * Creates a session bound to the given PEIG Core and record index.
     *
     * @param core -- PEIG Core
     * @param recordIndex -- index of the PEIG record
     */
    PeigSession2(PeigCore core, final int recordIndex) {
        new ExtObject();
        // derivedKey starts as an empty policy so it is non-null before registerRecord replaces it
        // with the combined policy.
        this.derivedKey = new AimPolicy();
        this.currentRecord = new AimRecord();
        // Field initializers run before this body, so storedRecord ends up null here and
        // currentRecord is replaced, whatever the declarations below assign.
        this.storedRecord = null;
        // The handler receives this session while it is still under construction, so it can hold a
        // back-reference to this object.
        this.cipherEngine = new PeigSession(this);
        this.syncHandler = new PeigManager();
        this.cryptoProcessor = new SyncCryptoHandler();
        this.templateHandler = new OperationHandler();
        this.browserHandler = new BrowserControlHandler();
        // context and recordIndex have to be assigned before the record-store lookup below, which
        // reads both.
        this.context = core;
        this.recordIndex = recordIndex;
        this.actionStarted = false;
        this.actionStep = 0;
        this.forceFresh = false;
        // The PEIG id stored for this record index is passed to the CoreCall.
        final int peigId = this.context.getRecordStore().getPeigId(this.recordIndex);
        // CoreCall gets the core, the PEIG id, the record index and the core's crypto provider,
        // and serves as the per-record access point to pending items, replica state and the sync
        // helpers.
        this.coreCall = new CoreCall(core, peigId, this.recordIndex,
            core.getCryptoProvider());
    }

    // {{{ Instance Members ------------------------------------------ */

    /**
     * AIM policy received in the init request.
     */
    private AimPolicy aimPolicy;

    /**
     * Policy derived from the AIM policy and the base configuration.
     */
    private AimPolicy derivedKey;

    /**
     * Base configuration for the selected profile.
     */
    private AimPolicy baseKey;

    /**
     * Record being processed.
     */
    private AimRecord currentRecord = new AimRecord();

    /**
     * Record loaded from the record store.
     */
    private AimRecord storedRecord = new AimRecord();

    private AimRecord spareRecord = new AimRecord();

    /**
     * Result returned when an operation is rejected.
     */
    private final DraleniaRequest pendingResult = new DraleniaRequest();

    /**
     * Associated PEIG Core.
     */
    private final PeigCore context;

    /**
     * Passed to syncAfterUpdate in loadRecord and updateRecord; it is assigned from fallbackStore
     * only on the forceFresh path of loadRecord.
     */
    private PeigCore backupSession;

    /**
     * Source value for backupSession when loadRecord runs with forceFresh set.
     */
    private PeigCore fallbackStore = null;

    /**
     * Builds and verifies the protocol messages for profiles AP_4 to AP_6; every branch that
     * returns a request goes through it.
     */
    private final PeigSession cipherEngine;

    /**
     * Fetches and syncs PEIG maps and aim lists around the load and update steps.
     */
    private final PeigManager syncHandler;

    /**
     * Its initIfPresent result in updateRecord can force a response message.
     */
    private final SyncCryptoHandler cryptoProcessor;

    private final OperationHandler templateHandler;

    /**
     * Receives the duplicity id and keeps browser control in step for the record.
     */
    private final BrowserControlHandler browserHandler;

    /**
     * Index of the current PEIG record.
     */
    private int recordIndex = Integer.MIN_VALUE;

    /**
     * Matching AIM list index.
     */
    private int matchIndex = -1;

    /**
     * Actual ID.
     */
    private char[] idChars;

    private char[] nextId;

    private char[] fallbackName;

    /**
     * When true, queryRecord looks up the record index instead of defaulting it, and loadRecord
     * skips fetching maps and switches to fallbackStore.
     */
    private boolean forceFresh = false;

    /**
     * Action indicator.
     */
    private boolean actionStarted = false;

    /**
     * Action step counter.
     */
    private int actionStep;

    /**
     * Processed operation type.
     */
    private OperationType2 pomType = OperationType2.POM_UNKNOWN;

    /**
     * Processed operation type (OEM specific).
     */
    private OperationType eopType = OperationType.EOP_TYPE_UNKNOWN;

    private boolean deferred = false;

    private List<OperationType> entryKinds = new ArrayList<OperationType>();

    private List<OperationType2> entryTypes = new ArrayList<OperationType2>();

    /**
     * AIM Profile type. AP_UNKNOWN means not selected yet.
     */
    private ProviderType profileType = ProviderType.AP_UNKNOWN;

    /**
     * Protocol State.
     */
    private ProtocolState activeOp;

    /**
     * First Request flag.
     */
    private boolean firstCall = true;

    private final List<AuthVectorRecord> fieldList = new ArrayList<AuthVectorRecord>();

    private List<SessionState> descriptors = new ArrayList<SessionState>();

    private List<AuthVectorRecord> extraRecords = new ArrayList<AuthVectorRecord>();

    private byte[] cachedBytes = null;

    private List<MessageParameters> confirmedItems = new ArrayList<MessageParameters>();

    private List<MessageParameters> deferredChanges = new ArrayList<MessageParameters>();

    private List<MessageParameters> notifications = new ArrayList<MessageParameters>();

    private List<ByteArrayHolder> pendingItems = new ArrayList<ByteArrayHolder>();
    private List<ByteArrayHolder> pendingRequests = new ArrayList<ByteArrayHolder>();

    /**
     * Created in the constructor for this core, PEIG id and record index, and used by every
     * protocol step.
     */
    CoreCall coreCall;

    private List<char[]> idList = new ArrayList<char[]>();

    /**
     * Result code of the current service call - reset at service call start.
     */
    private ReturnCode resultCode;

    private ReturnCode lastResult = ReturnCode.PEIG_RC_UNKNOWN;

    private boolean finished = false;

    /**
     * Replica factor (default zero).
     */
    private int replicaFactor = 0;

    private byte[] digestA = null;

    private byte[] digestB = null;

    private byte[] digestC = null;

    private boolean autoRetry = false;

    private boolean ready = true;

    private boolean confirmed = true;

    /**
     * When set without forceFresh, loadRecord skips the map fetch and continues with an empty
     * list.
     */
    private boolean aborted = false;

    /**
     * Read by updateRecord: an active record already in the store is accepted only when this is
     * true, and then its replica is released.
     */
    private boolean completed = false;

    private boolean done = false;

    boolean loaded = true;

    private char[] label = null;

    /**
     * Set in loadRecord from the link registry when session state is used; updateRecord then runs
     * syncUpdatedMaps if it is true.
     */
    private boolean linked = false;

    private List<ObjectRecord> changeLog = new ArrayList<ObjectRecord>();

    /**
     * Handles the first init response and returns the Ii1 request to send. Each failed check
     * returns a request that carries only a status code, and a rejected operation returns
     * pendingResult. Otherwise policies are derived and the cipher engine builds the reply.
     */
    final synchronized DraleniaRequest registerRecord(final DraleniaResponse response, final boolean uidExists,
        final boolean requireIgq) throws Exception {

        // The result code is reset for each call; each failed check below overwrites it and
        // returns at once.
        resultCode = ReturnCode.PEIG_RC_OK;
        final DraleniaRequest result = new DraleniaRequest();
        final PeigSetup sInitResponse = new PeigSetup();

        // Session data and timestamp are cleared only when no items are pending and the core call
        // is inactive, with Long.MIN_VALUE as the unset timestamp.
        final List<?> pendingList = this.coreCall.getPendingList();
        if ((pendingList == null) || (pendingList.isEmpty())) {

            if (!this.coreCall.isActive()) {
                this.coreCall.setSessionData(null);
                this.coreCall.setTimestamp(Long.MIN_VALUE);
            }
        }

        // A fresh list on each init call means the deferred-change steps in updateRecord and
        // modifyRecord see only changes gathered since this call.
        this.deferredChanges = new ArrayList<MessageParameters>();

        // firstCall is cleared only at the end of the uidExists branch, so without uidExists this
        // whole block runs again on the next call.
        if (this.firstCall) {

            // The name from the response becomes the session identity, and later calls compare
            // their response name against idChars.
            setName(CoreFacade.stringToChars(response.getIi1Response().getName()));
            // A session that has no index yet, is not forced fresh and whose core is not in
            // progress defaults to record 0. For example, a session created with Integer.MIN_VALUE
            // as its index ends up at index 0.
            if (!this.forceFresh && !this.context.isInProgress()
                && (this.recordIndex == Integer.MIN_VALUE)) {

                this.context.getEventNotifier();
                this.recordIndex = 0;
            }

            if (!this.context.isInProgress()) {
                this.context.getEventNotifier();
                CoreFacade.decodeStream(response.getIi1Response().getStreamData());
                CoreFacade.nameToChars(response.getIi1Response().getUserName());
                CoreFacade.keyToChars(response.getIi1Response().getKey());
                this.context.getEventNotifier();
                this.context.getLastSubject();
            }

            // When rejectIfNotAllowed reports true, the shared pendingResult instance is returned
            // instead of the local result.
            if (rejectIfNotAllowed(AimOperation.AO_INIT)) {
                return this.pendingResult;
            }

            // An unknown version yields PEIG_RC_UV. The status is written as its key name into the
            // setup message, which is wrapped as the Ii1 part of the request.
            if (!PeigCore2.isKnownCipher(CoreFacade.normalizeName(response.getVersion()))) {
                this.resultCode = ReturnCode.PEIG_RC_UV;
                sInitResponse.setStatus(CoreFacade.keyName(this.resultCode));
                result.setIi1Request(sInitResponse);
                return result;
            }

            // The duplicate-identity and replica checks run only when the caller signals that a
            // uid exists.
            if (uidExists) {
                // A false isIdFree means a record with this id already exists at this index, and
                // it is loaded to inspect its status.
                if (!this.context.getRecordStore().isIdFree(this.idChars, this.recordIndex)) {
                    // aim record with such id already exists

                    final AimRecord aimRecord = this.context.getRecordStore().findRecord(this.idChars,
                        this.recordIndex);

                    // Without requireIgq, an existing record blocks the init only if it is not
                    // revoked, removed, tmp-removed or in init error. For example, a record in ON
                    // status returns PEIG_RC_DI with its blob, while a revoked one lets the init
                    // go on.
                    if (!requireIgq) {
                        if ((aimRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_REVOKED)
                            && (aimRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_REMOVED)
                            && (aimRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR)
                            && (aimRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED)) {

                            this.resultCode = ReturnCode.PEIG_RC_DI;
                            sInitResponse.setStatus(CoreFacade.keyName(this.resultCode));
                            sInitResponse.setRecordBlob(CoreFacade.encodeBlob(aimRecord.getRecordBlob()));
                            result.setIi1Request(sInitResponse);
                            return result;
                        }
                    } else {
                        if (aimRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_REVOKED) {
                            this.resultCode = ReturnCode.PEIG_RC_PIR;
                        }
                        else {
                            this.resultCode = ReturnCode.PEIG_RC_DI;
                        }
                        sInitResponse.setStatus(CoreFacade.keyName(this.resultCode));
                        sInitResponse.setRecordBlob(CoreFacade.encodeBlob(aimRecord.getRecordBlob()));
                        result.setIi1Request(sInitResponse);
                        return result;
                    }
                }

                // On a primary with replicas enabled, the init is refused with PEIG_RC_DGR when
                // the replica type is local secondary or the id is a replica identity.
                if (this.coreCall.isReplicaEnabled() && !this.coreCall.isSecondary()
                    && ((this.coreCall.getReplicaType() == ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG)
                        || this.coreCall.isReplicaIdentity(this.idChars))) {
                    this.resultCode = ReturnCode.PEIG_RC_DGR;
                    sInitResponse.setStatus(CoreFacade.keyName(this.resultCode));
                    result.setIi1Request(sInitResponse);
                    return result;
                }

                // firstCall is cleared only after every uid check has passed, so a refused init
                // can be repeated as a first call.
                this.firstCall = false;
            }

        } else if (!ByteUtils.charsEqual(this.idChars, CoreFacade
            .stringToChars(response.getIi1Response().getName()))) {
            // After the first call, the response name has to match idChars exactly, including
            // case.
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The algorithm check runs on every call, not only on the first.
        if (!PeigCore2.isKnownAlgorithm(CoreFacade.normalizeName(response.getIi1Response()
            .getAimProfile().getAlgorithm()))) {
            this.resultCode = ReturnCode.PEIG_RC_UV;
            sInitResponse.setStatus(CoreFacade.keyName(this.resultCode));
            result.setIi1Request(sInitResponse);
            return result;
        }

        // The AIM policy is read from the response profile for the core's protocol version, and
        // validateProtocol maps it to a profile type. AP_UNKNOWN means no supported profile, which
        // is reported as PEIG_RC_UPR.
        this.aimPolicy = CoreFacade.openCursor(response.getIi1Response().getAimProfile(),
            this.context.getProtocolVersion());
        this.profileType = PeigCore2.validateProtocol(this.aimPolicy);

        if (this.profileType == ProviderType.AP_UNKNOWN) {
            this.resultCode = ReturnCode.PEIG_RC_UPR;
            sInitResponse.setStatus(CoreFacade.keyName(this.resultCode));
            result.setIi1Request(sInitResponse);
            return result;
        }

        // baseKey is the configured base for the chosen profile, and derivedKey combines it with
        // the received policy. loadRecord later verifies and builds messages with derivedKey.
        this.baseKey = PeigCore2.parseParams(this.coreCall.getConfiguration(), this.profileType);

        this.derivedKey = PeigCore2.combineContexts(this.profileType, this.aimPolicy, this.baseKey);

        this.context.getRecordStore();
        // currentRecord starts as a new record. If the store already holds one for this id and
        // index, it is merged into the new record and the merge result is kept.
        this.currentRecord = AimRecord.createNew();

        final AimRecord ti = this.context.getRecordStore().findRecord(this.idChars, this.recordIndex);
        if (ti != null) {
            this.currentRecord = ti.mergeInto(this.currentRecord);
        }

        // Only the three UKP profiles can continue. A profile accepted by validateProtocol but
        // outside this set throws.
        switch (this.profileType) {

            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                final DraleniaRequest result_ac_ap_456 = this.cipherEngine.buildInitResponse(
                    this.baseKey, this.derivedKey, response);

                // A built reply without its Ii1 part is treated as unsupported rather than sent.
                if (result_ac_ap_456.getIi1Request() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }

                return result_ac_ap_456;

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Handles the second init response and returns the Ii2 request. It relies on registerRecord
     * having set idChars, profileType, derivedKey and currentRecord.
     */
    final synchronized DraleniaRequest loadRecord(final DraleniaResponse response,
        final boolean useSessionState) throws Exception {

        DraleniaRequest i20Request;
        List<MessageParameters> v;

        this.resultCode = ReturnCode.PEIG_RC_OK;
        // This comparison ignores case, unlike the exact match in registerRecord.
        if (!PeigCore2.equalsIgnoreCaseChars(this.idChars, CoreFacade.stringToChars(response
            .getIi2Response().getName()))) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        switch (this.profileType) {

            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                // The message is verified with derivedKey under the "II" label before any session
                // state below is changed.
                this.cipherEngine.verifyInitMessage(this.derivedKey, response, "II");

                // Map fetching, aim list sync, object items and version reporting happen only from
                // protocol version 6 on.
                if (this.context.getProtocolVersion() >= 6) {
                    // Maps are fetched only on a secondary or when the core has been notified.
                    if (this.coreCall.isSecondary() || this.context.isNotified()) {
                        v = new ArrayList<MessageParameters>();

                        // There are three outcomes. Without forceFresh or aborted, maps are
                        // fetched. With forceFresh, v becomes null and backupSession switches to
                        // fallbackStore. With aborted alone, v stays the empty list.
                        if (!this.forceFresh && !this.aborted) {
                            try {
                                v = this.syncHandler.fetchPeigMaps(this.idChars,
                                    this.context.getPeigId(), this, useSessionState);

                                // fetchPeigMaps receives this session and can set resultCode. Any
                                // non-OK code is returned at once as a status-only Ii2 request.
                                if (this.resultCode != ReturnCode.PEIG_RC_OK) {
                                    final PeigFullRecord sInit2Response = new PeigFullRecord();
                                    sInit2Response
                                        .setStatus(CoreFacade.keyName(this.resultCode));
                                    final DraleniaRequest attRequest = new DraleniaRequest();
                                    attRequest.setIi2Request(sInit2Response);
                                    return attRequest;
                                }
                            } catch (final Exception e) {
                                // Only an exception with exactly this message becomes PEIG_RC_RSF;
                                // any other exception is rethrown to the caller.
                                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                                    this.resultCode = ReturnCode.PEIG_RC_RSF;
                                    final PeigFullRecord sInit2Response = new PeigFullRecord();
                                    sInit2Response
                                        .setStatus(CoreFacade.keyName(this.resultCode));
                                    final DraleniaRequest attRequest = new DraleniaRequest();
                                    attRequest.setIi2Request(sInit2Response);
                                    return attRequest;
                                }
                                else throw e;
                            }
                        }
                        else if (this.forceFresh) {
                            v = null;
                            this.backupSession = this.fallbackStore;
                        }
                        else if (this.aborted) {
                        }

                        // Fetched parameters are appended to confirmedItems; a null or empty
                        // result adds nothing.
                        if (v != null && !v.isEmpty()) {
                            for (final MessageParameters it : v) {
                                this.confirmedItems.add(it);
                            }
                        }
                    }

                    // With session state in use, the aim list is announced, the core's aim list
                    // sync is updated and the link status is recorded for updateRecord.
                    if (useSessionState) {
                        PeigManager.notifyAimList(this.currentRecord, this);
                        this.coreCall.getAimListSync().update(this.currentRecord);
                        this.linked = this.coreCall.getLinkRegistry().isLinked(this);
                    }

                    // backupSession here is fallbackStore only if the forceFresh branch above ran
                    // in this or an earlier call.
                    this.syncHandler.syncAfterUpdate(this.currentRecord, this, this.backupSession);

                    addObjectItems();
                    addPushTokenItem();

                    // report the revoked reference of the replica factor item, if any
                    final int tcIndex = this.coreCall.getReplicaIndex();
                    if (tcIndex != Integer.MIN_VALUE) {
                        final int lfMask = this.coreCall.getReplicas().get(tcIndex)
                            .findItem(this.idChars, AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR);
                        if (lfMask != Integer.MIN_VALUE) {
                            final int revokedRefId = this.coreCall.getReplicas().get(tcIndex)
                                .getItem(lfMask).getRevokedReferenceId();
                            if (revokedRefId != Integer.MIN_VALUE) {
                                this.getOrCreateMessage().addInt(
                                    PompParameter.POMP_SYNC_RF_REVOKED_REFERENCE_ID,
                                    revokedRefId);
                            }
                        }
                    }

                    sendSwVersion();
                }

                // The profile is checked again before building the reply.
                switch (this.profileType) {

                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:

                        // The auth response is built from derivedKey and currentRecord.
                        // storedRecord then points to the same object, so later changes to either
                        // are seen through both.
                        i20Request = this.cipherEngine.buildAuthResponse(this.derivedKey,
                            this.currentRecord, response, "II");
                        this.storedRecord = this.currentRecord;

                        return i20Request;

                    default:
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                }

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Handles the third init response: it verifies and completes the record, syncs it, stores it
     * when the status is OK and returns a message only when there is something to report.
     * Otherwise it returns null.
     */
    final synchronized DraleniaRequest updateRecord(final DraleniaResponse response,
        final boolean useSessionState) throws Exception {

        if (!PeigCore2.equalsIgnoreCaseChars(this.idChars, CoreFacade.stringToChars(response
            .getIi3Response().getName()))) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");

        }

        // The profile chosen at init has to equal the method index of the record's policy.
        if (this.profileType != this.currentRecord.getPolicy().getMethodIndex()) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        switch (this.profileType) {

            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                // Verification comes before completion, so an unverified response does not update
                // the record.
                this.cipherEngine.verifyAuthResponse(this.derivedKey, this.currentRecord,
                    this.context, response);

                this.cipherEngine.completeResponse(this.currentRecord, this.context, response);

                readAimSwVersion();

                final AimRecord ti = this.currentRecord;
                // Only a replica factor strictly between 0 and ProtocolConfig.limitA is kept; any
                // other value becomes limitA. For example, 0, a negative value or limitA itself
                // all store limitA.
                if ((this.replicaFactor > 0) && (this.replicaFactor < ProtocolConfig.limitA)) {
                    ti.setReplicaFactor(this.replicaFactor);
                }
                else {
                    ti.setReplicaFactor(ProtocolConfig.limitA);
                }

                // From protocol version 10 on, the aim list, browser sync and home-AIM browser
                // flags are updated here.
                if (this.context.getProtocolVersion() >= 10) {
                    this.coreCall.getAimListSync().update(this.currentRecord);
                    PeigManager.pushAimList(this.currentRecord, this, (List) null);

                    this.browserHandler.setDuplicityId(this.currentRecord.getId());

                    this.coreCall.getBrowserSync().update(this.currentRecord, this, false);

                    // In active home mode a primary marks both the core and the record to open in
                    // the browser, while a secondary clears the core flag. Passive mode clears the
                    // core flag below.
                    if (this.currentRecord.getPolicy().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_ACTIVE) {
                        logError(this.currentRecord.getPolicy().getHomeAimGuiUrl());
                        if (!this.coreCall.isSecondary()) {
                            this.context.setOpenInBrowser(true);
                            this.currentRecord.setOpenInBrowser(true);
                        } else {
                            this.context.setOpenInBrowser(false);
                        }
                    }

                    if (this.currentRecord.getPolicy().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_PASSIVE) {
                        logError(this.currentRecord.getPolicy().getHomeAimGuiUrl());
                        this.context.setOpenInBrowser(false);
                    }
                }

                // The record is synced again after the version 10 updates above.
                this.syncHandler.syncAfterUpdate(this.currentRecord, this, this.backupSession);
                if (this.context.getProtocolVersion() >= 6) {
                    PeigManager.handleHomeAimSync(this.currentRecord, this);

                    // Updated maps are synced only when session state is used and the session is
                    // linked or the core call has pending changes for this id.
                    if ((this.linked || this.coreCall.hasPendingChanges(this.idChars)) && useSessionState) {
                        this.syncHandler.syncUpdatedMaps(this);
                    }
                    PeigManager.applyFactorOptions(this.currentRecord, this);

                    switch (this.profileType) {

                        case AP_4_UKP:
                        case AP_5_UKP2:
                        case AP_6_UKP3:

                            // Auth vectors are initialised before dispatchSync, which gets the
                            // same record in the update-record flag combination.
                            this.cipherEngine.initAuthVectors(this.currentRecord);
                            dispatchSync(this.currentRecord, null, true, true, false);
                            break;

                        default:
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }

                applyUpgradeConfirmation(this.currentRecord);

                // Only an OK status in the response stores the record; any other status discards
                // the record's replica through the core call.
                final ReturnCode finishCode = CoreFacade.parseCellRef(response.getIi3Response()
                    .getStatus());
                if (finishCode == ReturnCode.PEIG_RC_OK) {
                    // If an entry for this id is still active, meaning not revoked, removed,
                    // tmp-removed, init error or empty, the update has to be marked completed or
                    // it throws. When completed is set, that entry's replica is released.
                    final AimRecord entry = this.context.getRecordStore().findRecord(
                        this.currentRecord.getId(), this.recordIndex);
                    if (entry != null) {
                        if ((entry.getStatus() != IdRecordStatus.ID_RECORD_STATUS_REVOKED)
                            && (entry.getStatus() != IdRecordStatus.ID_RECORD_STATUS_REMOVED)
                            && (entry.getStatus() != IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED)
                            && (entry.getStatus() != IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR)
                            && (entry.getStatus() != IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID)) {
                            if (!this.completed) {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                        }

                        if (this.completed) {
                            entry.releaseReplica(this.coreCall);
                        }
                    }

                    // The record is stored only for a session result of OK or PEIG_RC_NBR, but
                    // storedRecord is pointed at it in either case.
                    if ((getResultCode() == ReturnCode.PEIG_RC_OK)
                        || (getResultCode() == ReturnCode.PEIG_RC_NBR)) {
                        this.context.getRecordStore().storeRecord(this.currentRecord);
                    }
                    this.storedRecord = this.currentRecord;
                } else {
                    this.currentRecord.discardReplica(this.coreCall);
                }
                // The identity is reset from the record's own id, which may differ in case from
                // the name the response used.
                setName(this.currentRecord.getId());

                boolean resultWithMessage = false;

                // The extra steps run only when deferred changes were gathered. Each step that
                // reports true forces a message, and because && short-circuits,
                // replicateRemoteAims is called only for a replica identity link.
                if (!this.deferredChanges.isEmpty()) {
                    if ((getFirstResponse().getActionAlias() == OperationType2.POM_REPLICA_IDENTITY_LINK)
                        && this.syncHandler.replicateRemoteAims(this.currentRecord, this, true)) {
                        resultWithMessage = true;
                    }
                    if (this.cryptoProcessor.initIfPresent(this.currentRecord, this)) {
                        resultWithMessage = true;
                    }
                    if (this.browserHandler.initIfPresent(this.currentRecord, this)) {
                        resultWithMessage = true;
                    }
                }

                // Any non-OK session result also forces a message, so error codes reach the peer.
                if (getResultCode() != ReturnCode.PEIG_RC_OK) {
                    resultWithMessage = true;
                }

                if (resultWithMessage) {
                    // Authentication operations
                    switch (this.profileType) {

                        case AP_4_UKP:
                        case AP_5_UKP2:
                        case AP_6_UKP3:

                            final DraleniaRequest i22Response = this.cipherEngine
                                .buildResponseMessage(this.currentRecord, response, "II");

                            return i22Response;

                        default:
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                }
                // null means the exchange ends without a further message.
                return null;

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");

        }
    }

    /**
     * Handles the first update response: it checks that the named record exists in a usable state
     * and is not rejected, sets profileType from its policy and returns the status request.
     */
    final DraleniaRequest queryRecord(final DraleniaResponse response) throws Exception {

        this.resultCode = ReturnCode.PEIG_RC_OK;
        final DraleniaRequest result = new DraleniaRequest();
        final PeigResponse sIdquery = new PeigResponse();

        setName(CoreFacade.stringToChars(response.getIu1Response().getName()));

        // With forceFresh or an in-progress core, the index is looked up for this id; otherwise an
        // unset index defaults to 0.
        if (this.forceFresh || this.context.isInProgress()) {
            this.recordIndex = this.context.getRecordStore().findRecordIndex(this.idChars, this.recordIndex);
        } else {
            if (this.recordIndex == Integer.MIN_VALUE) {
                this.context.getEventNotifier();
                this.recordIndex = 0;
            }
        }

        this.storedRecord = this.context.getRecordStore().findRecord(this.idChars, this.recordIndex);
        // A missing record or one in empty, removed, init-error or tmp-removed status gives
        // PEIG_RC_USP. A revoked record is not in this list and continues.
        if (this.storedRecord == null
            || ((this.storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID)
                || (this.storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_REMOVED)
                || (this.storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR)
                || (this.storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED))) {
            this.resultCode = ReturnCode.PEIG_RC_USP;
            sIdquery.setPeigStatus(CoreFacade.keyName(this.resultCode));

            result.setIu1Request(sIdquery);
            return result;
        }

        if (!this.context.isInProgress()) {
            this.context.getEventNotifier();
            this.context.getLastSubject();
        }

        if (rejectIfNotAllowed(AimOperation.AO_OPEN)) {
            return this.pendingResult;
        }

        // An expired policy sets PEIG_RC_UI. Below protocol version 6 that status is returned at
        // once; from version 6 on processing continues with resultCode still at UI.
        if (!PeigCore2.isNotExpired(this.storedRecord.getPolicy())) {
            this.resultCode = ReturnCode.PEIG_RC_UI;

            if (this.context.getProtocolVersion() < 6) {
                sIdquery.setPeigStatus(CoreFacade.keyName(this.resultCode));

                result.setIu1Request(sIdquery);
                return result;
            }
        }

        // profileType comes from the stored record's policy, and modifyRecord checks its own
        // record against this value.
        this.profileType = this.storedRecord.getPolicy().getMethodIndex();

        switch (this.profileType) {

            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                final DraleniaRequest i10Response = this.cipherEngine.buildStatusResponse(
                    this.storedRecord);

                // A built reply without its Iu1 part is treated as unsupported.
                if (i10Response.getIu1Request() == null) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }

                return i10Response;

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Handles the second update response. It expects queryRecord to have set idChars and
     * profileType, and returns the Iu2 confirm request or a status-only request.
     */
    final synchronized DraleniaRequest modifyRecord(final DraleniaResponse response) throws Exception {

        this.resultCode = ReturnCode.PEIG_RC_OK;
        final DraleniaRequest result = new DraleniaRequest();
        final AuthRequest sIdupdateResponse = new AuthRequest();

        // The record is found by the name in the response at the current index; idChars is
        // compared with the record's id only after the status checks.
        this.storedRecord = this.context.getRecordStore().findRecord(
            CoreFacade.stringToChars(response.getIu2Response().getName()), this.recordIndex);
        if (this.storedRecord == null
            || (this.storedRecord.getStatus() == IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID)) {
            this.resultCode = ReturnCode.PEIG_RC_USP;
            sIdupdateResponse.setPeigStatus(CoreFacade.keyName(this.resultCode));

            result.setIu2Request(sIdupdateResponse);
            return result;
        }

        // Any status other than ON, including revoked, is answered with AIM_RC_LI.
        if (this.storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON) {
            this.resultCode = ReturnCode.AIM_RC_LI;
            sIdupdateResponse.setPeigStatus(CoreFacade.keyName(this.resultCode));

            result.setIu2Request(sIdupdateResponse);
            return result;
        }

        if (!PeigCore2.equalsIgnoreCaseChars(this.idChars, this.storedRecord.getId())) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Certificate items are added before the profile check, so they are added even when that
        // check throws.
        addCertificateItems(this.storedRecord);

        if (this.profileType != this.storedRecord.getPolicy().getMethodIndex()) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Object items, the push token and the version are sent only from protocol version 6 on,
        // as in loadRecord.
        if (this.context.getProtocolVersion() >= 6) {
            this.addObjectItems();
            this.addPushTokenItem();
            this.sendSwVersion();
        }

        switch (this.profileType) {

            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:

                // Session keys are processed under the "IU" label before dispatchSync, which here
                // runs with its last flag true, unlike in updateRecord.
                this.cipherEngine.processSessionKeys(this.storedRecord, response, "IU");

                dispatchSync(this.storedRecord, null, true, true, true);
                readAimSwVersion();

                // The replication result is not used here, so it cannot force a message as it does
                // in updateRecord.
                if (!this.deferredChanges.isEmpty()) {
                    if (getFirstResponse().getActionAlias() == OperationType2.POM_REPLICA_IDENTITY_LINK) {
                        this.syncHandler.replicateRemoteAims(this.storedRecord, this, false);
                    }
                }

                this.browserHandler.synchronizeBrowserControl(this.storedRecord, this, false);

                // A non-OK local factor timeout status replaces resultCode, while the confirm
                // message is still built.
                final ReturnCode lockStatus = PeigManager.checkLocalFactorTimeout(
                    this.storedRecord, this);
                if (lockStatus != ReturnCode.PEIG_RC_OK) {
                    this.resultCode = lockStatus;
                }

                switch (this.profileType) {

                    case AP_4_UKP:
                    case AP_5_UKP2:
                    case AP_6_UKP3:

                        final DraleniaRequest i12Response2 = this.cipherEngine.buildConfirmMessage(
                            this.storedRecord, response, "IU");
                        // A confirm reply without its Iu2 part is treated as unsupported.
                        if (i12Response2.getIu2Request() == null) {
                            throw new InternalBindingException("PEIG Core - unsupported feature ");
                        }

                        return i12Response2;

                    default:
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                }

            default:
                throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

}
