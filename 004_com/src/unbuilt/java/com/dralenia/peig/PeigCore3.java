/*
 * Drives one side of a meeting-room link between two PEIG replicas and keeps the state for it.
 * startPrimaryReplica or startSecondaryReplica copies settings from the server's first response
 * into resource records and samples the story keyboard. It then computes a MAC over the keyboard
 * blocks, derives the meeting-room id from that MAC, hashes the MAC twice and passes one of the
 * hashes to the session. Both start methods put the object into OIS_INIT and record the replica
 * role. prepareSecondaryStart must follow while the state is still OIS_INIT, and moves it to
 * OIS_WAIT_FOR_SECONDARY_PEIG_START. notifyReplica then uses the role, icon and keyboard blocks
 * left in the fields to raise the matching event.
 */
package com.dralenia.peig;

import static com.dralenia.operation.AuthVectorItem.*;
import static com.dralenia.operation.ObjectSyncState.*;
import static com.dralenia.operation.OperationType.*;
import static com.dralenia.peig.operation.PeigEvent.*;
import static com.dralenia.peig.operation.PomType.*;
import static com.dralenia.operation.PompParameter.*;
import static com.dralenia.operation.ReturnCode.*;

import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.EventNotifier;
import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.LocalFactor;
import com.dralenia.peig.core.LocalFactors;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReturnCode;
import com.dralenia.base64.Base64Util;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The peig core.
 */
public final class PeigCore3

{
    private PeigManager context;
    /**
     * Life-cycle marker: both start methods set OIS_INIT, and prepareSecondaryStart requires that
     * value before advancing it to OIS_WAIT_FOR_SECONDARY_PEIG_START.
     */
    private ObjectSyncState state = OIS_UNKNOWN;
    private int counter;
    private boolean primaryVerified = false;
    private boolean automaticPrimary = false;
    private boolean finalized = false;
    private boolean directionSet = false;
    private boolean forwardPending = false;
    /**
     * Role chosen by the last start call. notifyReplica acts only on POMP_PRIMARY_REPLICA or
     * POMP_SECONDARY_REPLICA, so it does nothing while this is still POMP_UNKNOWN.
     */
    private PompParameter replicaRole = POMP_UNKNOWN;
    /**
     * Set to true by startSecondaryReplica before any response is read.
     */
    private boolean commErrorSeen = false;
    private String replicaHomeSpid = null;
    private boolean replicaFlag = false;
    ReplicaRequest replicaRequest = null;
    private boolean syncFlag = false;
    private boolean confirmationPrepared = false;
    private ReturnCode resultCode = PEIG_RC_UNKNOWN;
    private ReturnCode lastResultCode = PEIG_RC_UNKNOWN;
    /**
     * Icon bytes taken from the first response by prepareSecondaryStart. While this is null,
     * notifyReplica sends no PREPARE_CONFIRMATION even for a secondary replica.
     */
    private byte[] confirmationIcon;
    /**
     * MAC over the concatenated keyboard blocks; it is the input both to the meeting-room id and
     * to derivedKey.
     */
    private byte[] keyboardData = null;
    /**
     * Keyboard blocks from the last start call, in the order they were concatenated for the MAC;
     * the primary passes them on with START_SECONDARY_PEIG.
     */
    private List<byte[]> keyboardBlocks = null;
    private int connectionMode = -1;
    private boolean confirmed = false;
    /**
     * Factor list copied from the context at the start of each start method.
     */
    private List<LocalFactor> factorItems = null;
    /**
     * Hash name read from PO_PROF_HASH_ALGORITHM and used for both hashing rounds.
     */
    private String hashAlgorithm;
    /**
     * First hash of keyboardData; the secondary side sends it as AUTH_VECTOR_ITEM_LOCAL_LINK_PK.
     */
    private byte[] derivedKey;
    /**
     * Hash of derivedKey, so keyboardData hashed twice. The primary sends it as
     * AUTH_VECTOR_ITEM_LOCAL_LINK_K, and the secondary puts it in the message as POMP_PSP_VALUE_K.
     */
    private byte[] doubleHash;

    private boolean primaryFactorInitialized = false;
    private boolean secondaryFactorInitialized = false;
    private List<String> factorList = null;
    private List<ObjectRecord> pendingDirectives = null;
    private boolean aborted = false;
    private char[] oldHomeAimSpid = null;
    private String signatureCodingName;
    private String nameAlgorithm;

    /**
     * Only stores the manager; every other field is filled by the start methods and
     * prepareSecondaryStart.
     */
    public PeigCore3(PeigManager context) {
        this.context = context;
    }

    /**
     * Raises the event that matches the role left by the last start method. Because replicaRole
     * holds one value, at most one of the two branches runs per call, and each branch activates
     * the session before using the notifier.
     */
    final void notifyReplica(PeigSession2 session2) throws Exception {
        // Secondary replica: prepare the confirmation.
        if (replicaRole == POMP_SECONDARY_REPLICA && confirmationIcon != null) {
            EventNotifier notifier = session2.getSession().getEventNotifier();
            session2.ensureActive();
            notifier.verifyResponse(PREPARE_CONFIRMATION,
                confirmationIcon, null);
        }
        // Primary replica: start the secondary PEIG.
        if (replicaRole == POMP_PRIMARY_REPLICA) {
            EventNotifier notifier = session2.getSession().getEventNotifier();
            session2.ensureActive();
            notifier.verifyResponse(START_SECONDARY_PEIG,
                null, keyboardBlocks);
        }
    }

    /**
     * Sets up the creating side: resource lookup, response settings, keyboard MAC, meeting-room id
     * and the K value. It is synchronized with startSecondaryReplica, so the two never interleave
     * their writes to the shared fields of one instance.
     */
    final synchronized void startPrimaryReplica(
        final AimRecord home, PeigSession2 session2) throws Exception {
        int resourceIndex;

        // Set before anything else, so the object is in OIS_INIT even if a later step throws.
        state = OIS_INIT;

        session2.context2.getMeetingRoom();
        factorItems = LocalFactors.toList(session2.context2.getFactors());
        byte[] keyboardKey = null;

        // Find or create the resource index for the meeting room.
        resourceIndex
            = PeigUtils.findKeyIndex(null,
                    EOP_TYPE_0_PEIG_MGMT,
                    POM_CREATE_MEETING_ROOM_BY_STORY,
                    home);

        // Integer.MAX_VALUE is the not-found result of findKeyIndex. The sync is limited to
        // EOP_TYPE_0_PEIG_MGMT objects through ProfileSettings, and the result of the second
        // lookup is used without another check.
        if (resourceIndex == Integer.MAX_VALUE) {  // no index yet: sync and look it up again

            SyncState syncState = new SyncState();
            ProfileSettings setting;

            setting = new ProfileSettings();
            setting.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
            home.syncLocations(syncState, setting);
            resourceIndex = PeigUtils.findKeyIndex(null,
                EOP_TYPE_0_PEIG_MGMT, POM_CREATE_MEETING_ROOM_BY_STORY, home);
        }

        // A status other than OK or IDP aborts the start before any setting is copied; a response
        // without POMP_R_STATUS is accepted.
        if ((session2.getFirstResponse() != null) && !session2.getFirstResponse().isEmpty()) {
            if (session2.getFirstResponse().has(POMP_R_STATUS)) {
                ReturnCode responseResultCode = session2.getFirstResponse().getReturnCode(POMP_R_STATUS);
                if (responseResultCode != PEIG_RC_OK && responseResultCode != PEIG_RC_IDP) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }
            ReturnCode responseResultCode = PEIG_RC_UNKNOWN;
            if (session2.getFirstResponse().has(PO_PROF_LF_STATUS)) {
                responseResultCode = session2.getFirstResponse().getReturnCode(PO_PROF_LF_STATUS);
            }
            session2.setLastResult(responseResultCode);
        }

        /*
         * Primary replica unless the response says otherwise.
         */
        replicaRole = POMP_PRIMARY_REPLICA;

        // Copies optional settings from the first response. Lock and buffer values go to the
        // request's resource, and algorithm and length values go to the home record's resource,
        // both at resourceIndex. A key that is absent leaves the current value untouched.
        if ((session2.getFirstResponse() != null) && !session2.getFirstResponse().isEmpty()) {
            if (session2.getFirstResponse().has(PO_PROF_LF_LOCK_DELAY)) {
                session2
                    .getRequestInfo()
                    .getResource(resourceIndex)
                    .setLockDelay(session2.getFirstResponse().getInt(PO_PROF_LF_LOCK_DELAY));
            }
            if (session2.getFirstResponse().has(PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                session2.getRequestInfo().
                    getResource(resourceIndex).setLockBundleCount(session2.getFirstResponse().getInt(PO_PROF_LF_LOCK_BUNDLE_COUNT));
            }
            if (session2.getFirstResponse().has(PO_PROF_LF_BUFFER_TIME)) {
                session2.getRequestInfo().getResource(resourceIndex)
                    .setBufferTime(session2.getFirstResponse().getInt(PO_PROF_LF_BUFFER_TIME));
            }
            if (session2.getFirstResponse().has(PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
                session2.getRequestInfo().getResource(resourceIndex)
                    .setBufferRefreshEnabled(session2.getFirstResponse().getBoolean(PO_PROF_LF_BUFFER_REFRESH_ENABLED));
            }
            // The reference list is stored as personal or comfort factor refs, depending on the
            // label read under the same key; any other label stores nothing.
            if (session2.getFirstResponse().has(POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                AuthVectorItem refItem = AuthVectorItem.fromLabel(session2.getFirstResponse()
                    .getString(POMP_SYNC_LF_INIT_REFERENCE_ID));
                List refId = session2.getFirstResponse().getList(POMP_SYNC_LF_INIT_REFERENCE_ID);
                if (refItem == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                    session2.context2.getFactorSync().setPersonalFactorRefs(refId);
                }
                if (refItem == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                    session2.context2.getFactorSync().setComfortFactorRefs(refId);
                }
            }
            ReturnCode responseResultCode = PEIG_RC_UNKNOWN;
            if (session2.getFirstResponse().has(PO_PROF_LF_STATUS)) {
                responseResultCode = session2.getFirstResponse().getReturnCode(PO_PROF_LF_STATUS);
            }
            session2.setLastResult(responseResultCode);

            if (session2.getFirstResponse().has(POMP_SYNC_LF_HMAC_ALGORITHM)) {
                home.getResource(resourceIndex)
                    .setHmacAlgorithm(session2.getFirstResponse().getString(POMP_SYNC_LF_HMAC_ALGORITHM));
            }
            if (session2.getFirstResponse().has(POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                home.getResource(resourceIndex)
                    .setLocalFactorCoding(session2.getFirstResponse().getString(POMP_SYNC_LF_LOCAL_FACTOR_CODING));
            }
            if (session2.getFirstResponse().has(POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                home.getResource(resourceIndex)
                    .setEncryptionAlgorithm(session2.getFirstResponse().getString(POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
            }
            if (session2.getFirstResponse().has(POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                home.getResource(resourceIndex)
                    .setEncryptionKeyLength(session2.getFirstResponse().getInt(POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
            }
            // The role flags are checked in this order, so a response holding both ends as
            // POMP_SECONDARY_REPLICA; with neither, the primary default set above stays.
            if (session2.getFirstResponse().has(POMP_PRIMARY_REPLICA)) {
                replicaRole = POMP_PRIMARY_REPLICA;
            }
            if (session2.getFirstResponse().has(POMP_SECONDARY_REPLICA)) {
                replicaRole = POMP_SECONDARY_REPLICA;
            }
            if (session2.getFirstResponse().has(POMP_SYNC_MRS_LENGTH)) {
                home.getResource(resourceIndex)
                    .setMrsLength(session2.getFirstResponse().getInt(POMP_SYNC_MRS_LENGTH));
            }
            // keyboardKey stays null when this key is missing or the response is empty, and it is
            // passed to computeMac as it is.
            if (session2.getFirstResponse().has(POMP_SYNC_MRS_KEY)) {
                keyboardKey = session2.getFirstResponse().getBytes(POMP_SYNC_MRS_KEY);
            }
        }

        // Sets the notifier online and registers this core with the replica handler, together with
        // the home record, the resource key at resourceIndex and all responses.
        session2.getSession().getEventNotifier().setOffline(false);
        session2.context2
            .getReplicaHandler()
            .attach(home, session2, home.getResourceKey(resourceIndex),
                session2.getResponses(), this);
        // From here on the first response is read with no null check, so it must be present. The
        // new ProtocolState carries the wait message and uses PO_PAR_WAITING_DELAY as its last
        // index; it is marked completed and made the session's active operation.
        ProtocolState operation = new ProtocolState();
        operation.setWaitMessage(session2.getFirstResponse().getWaitMessage());
        operation.setLastIndex(session2.getFirstResponse().getInt(PO_PAR_WAITING_DELAY));
        operation.setSessionFlag(true);
        operation.setEopType(EOP_TYPE_0_PEIG_MGMT);
        operation.setPomType(POM_PEIG_LOCAL_LINK);
        operation.markCompleted();
        session2.setActiveOp(operation);
        byte[][] sampledPoints;
        // Missing sampled points end the start with an exception, before any keyboard block is
        // built.
        if ((sampledPoints = session2.getFirstResponse().getSampledPoints()) == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        keyboardBlocks = session2.getSession().getEventNotifier()
            .buildSamples(home, resourceIndex, sampledPoints);
        // Blocks are concatenated in list order; for example, blocks of 3 and 5 bytes give an
        // 8-byte buffer. The MAC is then taken over that buffer using the home record's MAC
        // settings.
        ByteArrayOutputStream keyboardBuffer = new ByteArrayOutputStream();
        for (byte[] block : keyboardBlocks) {
            keyboardBuffer.write(block);
        }

        keyboardData = PeigUtils.computeMac(
            keyboardBuffer.toByteArray(), keyboardKey, home.getMacSettings());
        // Both names are required to derive the meeting-room id. If either is absent the method
        // throws, with keyboardData already set.
        if (!session2.getFirstResponse().has(PO_PAR_STORY_KEYBOARD_HMAC)) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (!session2.getFirstResponse().has(PO_PROF_SIGNATURE_CODING_NAME)) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // The meeting-room id is added to the outgoing message in Base64 and stored raw on the
        // context's meeting room.
        byte[] mrId = PeigUtils.deriveMeetingRoomKey(keyboardData,
            session2.getFirstResponse().getString(PO_PAR_STORY_KEYBOARD_HMAC),
            session2.getFirstResponse().getString(PO_PROF_SIGNATURE_CODING_NAME));

        session2.getOrCreateMessage().setOperationType(EOP_TYPE_0_PEIG_MGMT);
        session2.getOrCreateMessage().addParameter(PompParameter.POMP_MEETING_ROOM_ID, Base64Util.encode(mrId));

        session2.context2.getMeetingRoom().setId(mrId);

        addProfileAims(session2, home);

        // Two hashing rounds use the same algorithm: derivedKey = hash(keyboardData), then
        // doubleHash = hash(derivedKey). A null from any of the three reads aborts the start.
        hashAlgorithm = session2.getFirstResponse().getString(PompParameter.PO_PROF_HASH_ALGORITHM);
        if (hashAlgorithm == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if ((derivedKey = CryptoHelper.hashBytes(keyboardData, hashAlgorithm)) == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if ((doubleHash =
            CryptoHelper.hashBytes(derivedKey, hashAlgorithm)) == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The primary side sends and queues only the twice-hashed value as the K item, then
        // records the create-meeting-room entry.
        session2.sendItem(
            home,
            doubleHash,
            AUTH_VECTOR_ITEM_LOCAL_LINK_K,
            session2.getSession().getProtocolVersion());

        session2.queueItem(home,
            doubleHash,
            AUTH_VECTOR_ITEM_LOCAL_LINK_K,
            session2.getSession().getProtocolVersion());
        session2.addEntry(EOP_TYPE_0_PEIG_MGMT, POM_CREATE_MEETING_ROOM_BY_STORY);
    }

    /**
     * Accepts the server confirmation after a start method. Any state other than OIS_INIT throws,
     * including a second call, because the first call has already advanced the state.
     */
    final void prepareSecondaryStart(final PeigSession2 context) {
        if (state != OIS_INIT) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        context.context2.processConfirmation(context);
        // The icon is kept only if the response has one, so an icon from an earlier call survives
        // a response without it.
        if (context.getFirstResponse().has(POMP_R_CONFIRMATION_ICON)) {
            confirmationIcon = context.getFirstResponse().getBytes(POMP_R_CONFIRMATION_ICON);
        }
        // Advanced only after processConfirmation has returned, so a failure there leaves the
        // state at OIS_INIT.
        state = OIS_WAIT_FOR_SECONDARY_PEIG_START;
    }

    /**
     * Follows the same sequence as startPrimaryReplica for the entering side, with these
     * differences: the role defaults to secondary, and the keyboard blocks come from sampleBlocks
     * sized by the response. An empty sample ends the method early with PEIG_RC_NAU, and the
     * once-hashed key is sent instead of the twice-hashed one.
     */
    final synchronized void startSecondaryReplica(
        final AimRecord home, PeigSession2 session2) throws Exception {
        int resourceIndex;

        state = OIS_INIT;

        session2.context2.getMeetingRoom();
        factorItems = LocalFactors.toList(session2.context2.getFactors());
        byte[] keyboardKey = null;

        // Find or create the resource index for the meeting room.
        resourceIndex = PeigUtils.findKeyIndex(null,
            EOP_TYPE_0_PEIG_MGMT,
            POM_ENTER_MEETING_ROOM_BY_STORY,
            home);

        // Same not-found sentinel and single retry as in the primary path, here for
        // POM_ENTER_MEETING_ROOM_BY_STORY.
        if (resourceIndex == Integer.MAX_VALUE) {  // no index yet: sync and look it up again

            SyncState syncState = new SyncState();
            ProfileSettings setting;

            setting = new ProfileSettings();
            setting.setExtObjectType(EOP_TYPE_0_PEIG_MGMT);
            home.syncLocations(syncState, setting);

            resourceIndex = PeigUtils.findKeyIndex(null,
                EOP_TYPE_0_PEIG_MGMT, POM_ENTER_MEETING_ROOM_BY_STORY, home);
        }

        // Set before the response is read; a POMP_PRIMARY_REPLICA key below can still switch the
        // role.
        replicaRole = POMP_SECONDARY_REPLICA;
        commErrorSeen = true;

        // The settings are copied as in the primary path, except that POMP_SYNC_MRS_LENGTH is not
        // read here.
        if ((session2.getFirstResponse() != null) && !session2.getFirstResponse().isEmpty()) {
            if (session2.getFirstResponse().has(POMP_R_STATUS)) {
                ReturnCode responseResultCode = session2.getFirstResponse().getReturnCode(POMP_R_STATUS);
                if (responseResultCode != PEIG_RC_OK && responseResultCode != PEIG_RC_IDP) {
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }
            if (session2.getFirstResponse().has(PO_PROF_LF_LOCK_DELAY)) {
                session2
                    .getRequestInfo()
                    .getResource(resourceIndex)
                    .setLockDelay(session2.getFirstResponse().getInt(PO_PROF_LF_LOCK_DELAY));
            }
            if (session2.getFirstResponse().has(PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                session2.getRequestInfo()
                    .getResource(resourceIndex).setLockBundleCount(session2.getFirstResponse().getInt(PO_PROF_LF_LOCK_BUNDLE_COUNT));
            }
            if (session2.getFirstResponse().has(PO_PROF_LF_BUFFER_TIME)) {
                session2.getRequestInfo().getResource(resourceIndex)
                    .setBufferTime(session2.getFirstResponse().getInt(PO_PROF_LF_BUFFER_TIME));
            }
            if (session2.getFirstResponse().has(PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
                session2.getRequestInfo()
                    .getResource(resourceIndex).setBufferRefreshEnabled(session2.getFirstResponse().getBoolean(PO_PROF_LF_BUFFER_REFRESH_ENABLED));
            }
            if (session2.getFirstResponse().has(POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                AuthVectorItem refItem = AuthVectorItem.fromLabel(session2.getFirstResponse()
                    .getString(POMP_SYNC_LF_INIT_REFERENCE_ID));
                List refId = session2.getFirstResponse().getList(POMP_SYNC_LF_INIT_REFERENCE_ID);
                if (refItem == AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                    session2.context2.getFactorSync().setPersonalFactorRefs(refId);
                }
                if (refItem == AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                    session2.context2.getFactorSync().setComfortFactorRefs(refId);
                }
            }
            ReturnCode responseResultCode = PEIG_RC_UNKNOWN;
            if (session2.getFirstResponse().has(PO_PROF_LF_STATUS)) {
                responseResultCode = session2.getFirstResponse().getReturnCode(PO_PROF_LF_STATUS);
            }
            session2.setLastResult(responseResultCode);

            if (session2.getFirstResponse().has(POMP_SYNC_LF_HMAC_ALGORITHM)) {
                home.getResource(resourceIndex).setHmacAlgorithm(session2.getFirstResponse().getString(POMP_SYNC_LF_HMAC_ALGORITHM));
            }
            if (session2.getFirstResponse().has(POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                home.getResource(resourceIndex)
                    .setLocalFactorCoding(session2.getFirstResponse().getString(POMP_SYNC_LF_LOCAL_FACTOR_CODING));
            }
            if (session2.getFirstResponse().has(POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                home.getResource(resourceIndex)
                    .setEncryptionAlgorithm(session2.getFirstResponse().getString(POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
            }
            if (session2.getFirstResponse().has(POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                home.getResource(resourceIndex)
                    .setEncryptionKeyLength(session2.getFirstResponse().getInt(POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
            }
            // Secondary is checked last, so it wins when both keys are present.
            if (session2.getFirstResponse().has(POMP_PRIMARY_REPLICA)) {
                replicaRole = POMP_PRIMARY_REPLICA;
            }
            if (session2.getFirstResponse().has(POMP_SECONDARY_REPLICA)) {
                replicaRole = POMP_SECONDARY_REPLICA;
            }
            if (session2.getFirstResponse().has(POMP_SYNC_MRS_KEY)) {
                keyboardKey = session2.getFirstResponse().getBytes(POMP_SYNC_MRS_KEY);
            }
        }

        session2.getSession().getEventNotifier().setOffline(false);
        session2.context2
            .getReplicaHandler()
            .attach(home, session2, home.getResourceKey(resourceIndex),
                session2.getResponses(), this);

        ProtocolState operation = new ProtocolState();

        operation.setWaitMessage(session2.getFirstResponse().getWaitMessage());
        operation.setLastIndex(session2.getFirstResponse().getInt(PO_PAR_WAITING_DELAY));
        operation.setSessionFlag(true);
        operation.setEopType(EOP_TYPE_0_PEIG_MGMT);
        operation.setPomType(POM_PEIG_LOCAL_LINK);
        operation.markCompleted();
        session2.setActiveOp(operation);

        byte[][] sampledPoints;
        if ((sampledPoints = session2.getFirstResponse().getSampledPoints()) == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // Blocks are cut from the sampled points using the keyboard sizes
        // PO_PAR_STORY_KEYBOARD_SIZE_X and PO_PAR_STORY_KEYBOARD_SIZE_Y taken from the response.
        keyboardBlocks = session2.getSession().getEventNotifier()
            .sampleBlocks(session2.getFirstResponse().getInt(PO_PAR_STORY_KEYBOARD_SIZE_X),
            session2.getFirstResponse().getInt(PO_PAR_STORY_KEYBOARD_SIZE_Y), sampledPoints);
        // With no usable blocks, the result code becomes PEIG_RC_NAU and the method returns. No
        // MAC, meeting-room id or item is produced, the state stays at OIS_INIT, and
        // keyboardBlocks is left null or empty.
        if ((keyboardBlocks == null) || (keyboardBlocks.isEmpty())) {
            session2.setResultCode(ReturnCode.PEIG_RC_NAU);
            return;
        }

        // Concatenation and MAC work as in the primary path, with keyboardKey possibly still null.
        ByteArrayOutputStream keyboardBuffer = new ByteArrayOutputStream();
        for (byte[] block : keyboardBlocks) {
            keyboardBuffer.write(block);
        }

        keyboardData = PeigUtils.computeMac(
            keyboardBuffer.toByteArray(), keyboardKey, home.getMacSettings());
        if (!session2.getFirstResponse().has(PO_PAR_STORY_KEYBOARD_HMAC)) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if (!session2.getFirstResponse().has(PO_PROF_SIGNATURE_CODING_NAME)) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        byte[] mrId = PeigUtils.deriveMeetingRoomKey(
            keyboardData,
            session2.getFirstResponse().getString(PO_PAR_STORY_KEYBOARD_HMAC),
            session2.getFirstResponse().getString(PO_PROF_SIGNATURE_CODING_NAME));

        session2.getOrCreateMessage().setOperationType(EOP_TYPE_0_PEIG_MGMT);
        session2.getOrCreateMessage().addParameter(POMP_MEETING_ROOM_ID, Base64Util.encode(mrId));
        session2.context2.getMeetingRoom().setId(mrId);

        addProfileAims(session2, home);

        // Here the last result is set after addProfileAims; in the primary path it is set before.
        ReturnCode responseResultCode = PEIG_RC_UNKNOWN;
        if (session2.getFirstResponse().has(PO_PROF_LF_STATUS)) {
            responseResultCode = session2.getFirstResponse().getReturnCode(PO_PROF_LF_STATUS);
        }
        session2.setLastResult(responseResultCode);

        // Same two hashing rounds as the primary path; a missing algorithm or a null hash aborts.
        hashAlgorithm = session2.getFirstResponse().getString(PO_PROF_HASH_ALGORITHM);
        if (hashAlgorithm == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if ((derivedKey = CryptoHelper.hashBytes(keyboardData, hashAlgorithm)) == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        if ((doubleHash =
            CryptoHelper.hashBytes(derivedKey, hashAlgorithm)) == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The twice-hashed value goes into the message as POMP_PSP_VALUE_K, while the once-hashed
        // derivedKey is sent and queued as the PK item.
        session2.getOrCreateMessage().addParameter(POMP_PSP_VALUE_K, doubleHash);

        session2.sendItem(home, derivedKey, AUTH_VECTOR_ITEM_LOCAL_LINK_PK, session2.getSession().getProtocolVersion());
        session2.queueItem(home, derivedKey, AUTH_VECTOR_ITEM_LOCAL_LINK_PK, session2.getSession().getProtocolVersion());
        // Records the enter-meeting-room entry last, after the items have been passed to the
        // session.
        session2.addEntry(EOP_TYPE_0_PEIG_MGMT, POM_ENTER_MEETING_ROOM_BY_STORY);
    }

}
