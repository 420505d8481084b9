/*
 * Runs the local-link step that pairs two replicas. initialize must run first: it reads the first
 * server response, copies local-factor profile values and the replica role, and creates a random
 * secret. It hashes that secret once and then again, sends the second hash as the LOCAL_LINK_K
 * item, and writes a meeting room id derived from the secret into the outgoing message. initialize
 * sets the state to OIS_INIT, and resume and processStatus throw for any other state. resume
 * either makes a new secret and meeting room id, when the server answers AIM_RC_DMR, or starts the
 * secondary side. processStatus reads the later status and moves the object synchronization state
 * on.
 */
package com.dralenia.peig;

import com.dralenia.base64.Base64Util;
import com.dralenia.convert.CoreFacade;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.HomeAimMode;
import com.dralenia.operation.LinkParamCode;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.core.LocalFactor;
import com.dralenia.peig.core.LocalFactorSync;
import com.dralenia.peig.core.PeigSynchronizer;
import com.dralenia.util2.ByteUtils;
import java.util.List;

/**
 * PEIG local-link (replica pairing) operation: creates the local-link secret, derives the
 * meeting room id and local-link key from it and tracks the object synchronization state.
 */
public final class PeigCore3 {

    /**
     * Starts as POMP_UNKNOWN. initialize sets it from the role flags in the first response, where
     * the last present flag wins, and processStatus sets it again. initialize compares it with
     * POMP_SECONDARY_REPLICA to decide whether to add the secret parameters.
     */
    private PompParameter replicaRole                = PompParameter.POMP_UNKNOWN;
    /** confirmation icon received from the server. */
    private byte []        confirmationIcon;
    /**
     * initialize sets OIS_INIT. processStatus and resume accept only OIS_INIT and then move it to
     * OIS_FINISHED, OIS_CONFIRM_MEETING_ROOM, OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION or
     * OIS_WAIT_FOR_SECONDARY_PEIG_START.
     */
    private ObjectSyncState state                    = ObjectSyncState.OIS_UNKNOWN;

    /**
     * The random local-link secret. It stays null until initialize runs with dpek false or resume
     * handles AIM_RC_DMR, and getLocalLinkKey returns null while it is null. With dpek set,
     * initialize hashes whatever value is already here.
     */
    private byte []        keyboardData                    = null;
    /**
     * Read from PO_PROF_HASH_ALGORITHM in initialize and reused by resume, so a regenerated secret
     * is hashed the same way.
     */
    private String             hashAlgorithm;
    /**
     * Hash of the secret. Set again whenever the secret is regenerated.
     */
    private byte []            derivedKey;
    /**
     * Hash of derivedKey, so the secret hashed twice with hashAlgorithm. This value is sent and
     * queued as the LOCAL_LINK_K auth vector item.
     */
    private byte []            doubleHash;
    /**
     * -1 until initialize sets 0, or 1 when the response names a USB connection. resume branches
     * only on 0 and 1, so with -1 an OK status does nothing there.
     */
    private int                connectionMode      = -1;

    /**
     * Secret length taken from PO_PROF_LOCAL_KEY_SIZE, set only when dpek is false. resume reuses
     * it when it regenerates the secret.
     */
    private int                counter;
    /**
     * Both this and signatureCodingName must be present in the first response, or initialize
     * throws. Together they drive deriveMeetingRoomKey.
     */
    private String             nameAlgorithm;
    private String             signatureCodingName;
    /**
     * When non-null, addProfileAims sends it as POMP_SYNC_OLD_HOME_AIM_SPID.
     */
    private char []            oldHomeAimSpid      = null;

    /**
     * Set to true by addProfileAims when the context reports no replica.
     */
    private boolean            confirmed           = false;
    /** AIM records listed for the current revision. */
    private List<ObjectRecord> pendingDirectives = null;
    /**
     * Copy of the context's slot list, taken at the start of initialize.
     */
    private List<LocalFactor>  factorItems              = null;

    /**
     * Handles the server's reply to the local-link request: stores the replica role and the
     * confirmation icon, passes the secret parameters to {@link PeigSynchronizer} for a
     * secondary replica and moves to the next object synchronization state.
     */
    final void processStatus(PeigSession2 session) throws Exception {
        // Only valid after initialize, and only while no other step has moved the state away from
        // OIS_INIT.
        if (state != ObjectSyncState.OIS_INIT) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        session.context2.prepare(session);

        applyAutomaticDirection(session);

        // A non-OK status ends the operation: the session flag is cleared, the result code is
        // stored, the state becomes OIS_FINISHED, and the method returns before any role or icon
        // is read. With no R_STATUS at all, the reply is treated as success.
        if (session.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
            final ReturnCode result = session.getFirstResponse()
                    .getResultCode(PompParameter.POMP_R_STATUS);
            if (result != ReturnCode.PEIG_RC_OK) {
                session.getActiveOp().setSessionFlag(false);
                session.setResultCode(result);
                state = ObjectSyncState.OIS_FINISHED;
                session.getSession().getEventNotifier();
                return;
            }
        }

        if (session.getFirstResponse().hasParameter(PompParameter.POMP_PRIMARY_REPLICA)) {
            replicaRole = PompParameter.POMP_PRIMARY_REPLICA;
        }

        // Checked after the primary flag, so if a reply carries both flags, the role ends up
        // secondary.
        if (session.getFirstResponse().hasParameter(PompParameter.POMP_SECONDARY_REPLICA)) {
            replicaRole = PompParameter.POMP_SECONDARY_REPLICA;
        }

        if (session.getFirstResponse().hasParameter(PompParameter.POMP_R_CONFIRMATION_ICON)) {
            confirmationIcon = session.getFirstResponse().getBytes(
                    PompParameter.POMP_R_CONFIRMATION_ICON);
        }

        // A secondary replica gets the secret parameters added to the outgoing message by the
        // synchronizer, which is handed this core.
        if (session.getFirstResponse().hasParameter(PompParameter.POMP_SECONDARY_REPLICA)) {
            final PeigSynchronizer sync = session.context2.getSynchronizer();
            final OutgoingMessage message = session.getOrCreateMessage();
            session.getName();
            sync.addSecretParams(message, this);
        }

        // A primary replica goes on to confirm the meeting room. Any other reply, including one
        // with no role flag, waits for object synchronization.
        if (session.getFirstResponse().hasParameter(PompParameter.POMP_PRIMARY_REPLICA)) {
            state = ObjectSyncState.OIS_CONFIRM_MEETING_ROOM;
        } else {
            state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
        }
    }

    /**
     * Computed by CryptoHelper.hmacString from the secret, the fixed label "LocalLinkKey" and the
     * two strings E and S. It gives null before any secret has been generated.
     */
    public final byte [] getLocalLinkKey(final String E, final String S) throws Exception {
        if (keyboardData == null) {
            return null;
        }
        return CryptoHelper.hmacString(keyboardData, "LocalLinkKey", E, S);
    }

    /**
     * Copies the replica AIM ids and, for newer protocol versions, the HomeAIM SPIDs
     * (and GUI URL) into the outgoing message.
     *
     * @param session the active replica-pairing session.
     * @param context the {@link AuthContext} of the local-link operation.
     */
    private void addProfileAims(final PeigSession2 session, final AuthContext context) {
        // Lists the records of the session's last revision and keeps that list in
        // pendingDirectives.
        final List<ObjectRecord> aims = session.getSession().getRecordStore()
                .listRecords(session.getLastRevision());
        pendingDirectives = aims;

        // Each record other than the context's own is sent as a name/owner pair, and only for
        // protocol or server version 10 or higher. For example, with records A, B and C where B is
        // the context's record, pairs for A and C are added.
        for (final ObjectRecord curAim : aims) {
            if (!ByteUtils.charsEqual(curAim.getObjectName(), context.getRecordChars())) {
                if (session.getSession().getProtocolVersion() >= 10
                        || session.getSession().getServerVersion() >= 10) {
                    session.getOrCreateMessage().addCharPair(
                            PompParameter.POMP_SYNC_PEIG_REPLICA_AIM_ID, curAim.getObjectName(),
                            curAim.getOwner().toCharArray());
                }
            }
        }
        // Either the protocol version or the server version reaching 10 is enough for the home
        // AIM, replica and redundancy parameters below.
        if (session.getSession().getProtocolVersion() >= 10
                || session.getSession().getServerVersion() >= 10) {

            // A home AIM held by context2 takes precedence. Its SPID is sent alone under the MAP
            // parameter and paired with its name under the REPLICA parameter, and the GUI URL is
            // added only when non-null. clearHomeAim then drops it, so the next call falls back to
            // the security profile.
            if (session.context2.hasHomeAim()) {
                session.getOrCreateMessage().addBytes(
                        PompParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID,
                        session.context2.getHomeAimSpid());
                session.getOrCreateMessage().addBytesAndChars(
                        PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID,
                        session.context2.getHomeAimSpid(),
                        session.context2.getHomeAimName().toCharArray());
                if (session.context2.getHomeAimGuiUrl() != null) {
                    session.getOrCreateMessage().addBytes(
                            PompParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL,
                            session.context2.getHomeAimGuiUrl());
                }
                session.context2.clearHomeAim();
            } else if (context.getSecurityProfile()
                    .getHomeAimMode() != HomeAimMode.HOME_AIM_MODE_NONE) {
                // Used only when context2 holds no home AIM and the profile's home AIM mode is not
                // NONE. The profile SPID fills both halves of the REPLICA pair, and applyHomeAim
                // then records it on context2.
                session.getOrCreateMessage().addString(
                        PompParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID,
                        context.getSecurityProfile().getHomeAimSpid());
                session.getOrCreateMessage().addCharPair(
                        PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID,
                        context.getSecurityProfile().getHomeAimSpid().toCharArray(),
                        context.getSecurityProfile().getHomeAimSpid().toCharArray());
                if (context.getSecurityProfile().getHomeAimGuiUrl() != null) {
                    session.getOrCreateMessage().addBytes(
                            PompParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL,
                            context.getSecurityProfile().getHomeAimGuiUrl());
                }
                session.context2.applyHomeAim(context);
            }

            if (oldHomeAimSpid != null) {
                session.getOrCreateMessage().addChars(PompParameter.POMP_SYNC_OLD_HOME_AIM_SPID,
                        oldHomeAimSpid);
            }

            // No replica: the message carries the NO_REPLICA flag and this core is marked as
            // confirmed.
            if (session.context2.hasNoReplica()) {
                confirmed = true;
                session.getOrCreateMessage()
                        .addFlag(PompParameter.POMP_SYNC_NO_REPLICA);
            }

            final LocalFactorSync localFactorSync = session.context2.getLocalFactorSync();

            // Each candidate AIM name from the local-factor sync is sent with the owner of its
            // auth context as a REDUNDANT_HOMEAIM_SPID pair.
            for (final char [] currentAimName : localFactorSync.collectCandidates()) {

                final AuthContext curContext = session.context2
                        .findAuthContext(currentAimName);
                AuthContext justFound = curContext;

                if (justFound == null) {
                    // only the AIM of the current response may be missing from the list
                    if (!ByteUtils.charsEqual(session.getResponseInfo().getRecordChars(),
                            currentAimName)) {
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                    }
                    // The response's own AIM stands in for the missing context, and its record
                    // owner supplies the SPID.
                    justFound = session.getResponseInfo();
                }

                final String curAimHomeAimSpid = justFound.getRecordOwner();
                session.getOrCreateMessage().addCharPair(
                        PompParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, currentAimName,
                        curAimHomeAimSpid.toCharArray());
            }
        }

    }

    /**
     * Applies the local-factor profile and replica role from the response, generates the
     * local-link secret (unless {@code dpek} is set), derives the meeting room id and the
     * local-link key and writes them into the outgoing LOCAL-LINK message.
     *
     * @param session the active replica-pairing session.
     * @param context the {@link AuthContext} of the local-link operation.
     */
    final synchronized void initialize(final AuthContext context, final PeigSession2 session,
            final boolean dpek) throws Exception {
        // Reset first, so a later processStatus or resume accepts this operation.
        state = ObjectSyncState.OIS_INIT;
        session.context2.getLocalFactorSync();

        factorItems = LocalFactorSync.copySlots(session.context2.getSlotList());

        // Integer.MAX_VALUE is the not-found value this code checks. The index found here
        // addresses every profile-settings lookup below.
        int peigAimKeyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT,
                OperationType2.POM_PEIG_LOCAL_LINK, context);
        // no PEIG management slot yet: attach a new one and look it up again
        if (peigAimKeyIndex == Integer.MAX_VALUE) {
            final SyncState syncState = new SyncState();
            final ProfileSettings curProfile = new ProfileSettings();
            curProfile.setExtObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            context.attachSyncState(syncState, curProfile);
            peigAimKeyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT,
                    OperationType2.POM_PEIG_LOCAL_LINK, context);
        }

        // A status in the first response requires protocol or server version 6 or higher, and it
        // must be one of the ten listed codes. Any other code, PEIG_RC_OK included, throws.
        if (session.getFirstResponse() != null && !session.getFirstResponse().isEmpty()
                && session.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
            if (session.getSession().getProtocolVersion() < 6
                    && session.getSession().getServerVersion() < 6) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            final ReturnCode result = session.getFirstResponse()
                    .getResultCode(PompParameter.POMP_R_STATUS);
            if (result != ReturnCode.PEIG_RC_IDP
                    && result != ReturnCode.PEIG_RC_REP
                    && result != ReturnCode.PEIG_RC_URM
                    && result != ReturnCode.PEIG_RC_UTR
                    && result != ReturnCode.PEIG_RC_PIR
                    && result != ReturnCode.PEIG_RC_GRR
                    && result != ReturnCode.PEIG_RC_DGR
                    && result != ReturnCode.PEIG_RC_RHE
                    && result != ReturnCode.PEIG_RC_RSF
                    && result != ReturnCode.PEIG_RC_REV) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }

        // Each local-factor lock and buffer value is copied into the PEIG AIM context's settings
        // only when the response carries it. Absent values keep their current settings.
        if (session.getFirstResponse() != null && !session.getFirstResponse().isEmpty()) {
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.PO_PROF_LF_LOCK_DELAY)) {
                session.getPeigAimContext().getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorLockDelay(session.getFirstResponse()
                                .getInt(PompParameter.PO_PROF_LF_LOCK_DELAY));
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                session.getPeigAimContext().getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorLockBundleCount(session.getFirstResponse()
                                .getInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.PO_PROF_LF_BUFFER_TIME)) {
                session.getPeigAimContext().getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorBufferTime(session.getFirstResponse()
                                .getInt(PompParameter.PO_PROF_LF_BUFFER_TIME));
            }

            if (session.getFirstResponse()
                    .hasParameter(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
                session.getPeigAimContext().getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorBufferRefreshEnabled(session.getFirstResponse()
                                .getBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
            }

            if (session.getFirstResponse().hasParameter(
                    PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                // The same parameter is read twice: as a string naming the factor type and as a
                // list of ints. Personal and comfort factors are added to the factor settings, and
                // other types are ignored.
                final AuthVectorItem factorType = AuthVectorItem
                        .fromLabel(session.getFirstResponse()
                                .getString(PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
                final List items = session.getFirstResponse().getAllInts(
                        PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);

                if (factorType == AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                    session.context2.getFactorSettings().addPersonalFactors(
                            items);
                }
                if (factorType == AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                    session.context2.getFactorSettings().addComfortFactors(items);
                }
            }

            // Stays PEIG_RC_UNKNOWN when the response has no local-factor status. It is stored
            // through setLastResult either way.
            ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN;
            if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_LF_STATUS)) {
                result = session.getFirstResponse()
                        .getResultCode(PompParameter.PO_PROF_LF_STATUS);
            }
            session.setLastResult(result);

            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
                // These HMAC, coding and encryption values go to the operation context's own
                // profile settings, not to the PEIG AIM context used above.
                context.getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorHmacAlgorithm(session.getFirstResponse()
                                .getString(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                context.getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorCoding(session.getFirstResponse()
                                .getString(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                context.getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorEncryptionAlgorithm(session.getFirstResponse()
                                .getString(PompParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                context.getProfileSettingsAt(peigAimKeyIndex)
                        .setLocalFactorEncryptionKeyLength(session.getFirstResponse()
                                .getInt(PompParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
            }

            // The role flags are checked in a fixed order, so the last one present wins. For
            // example, a response with both PRIMARY_REPLICA and SECONDARY_RECOVERY leaves
            // SECONDARY_RECOVERY.
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_PRIMARY_REPLICA)) {
                replicaRole = PompParameter.POMP_PRIMARY_REPLICA;
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_SECONDARY_REPLICA)) {
                replicaRole = PompParameter.POMP_SECONDARY_REPLICA;
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA)) {
                replicaRole = PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA;
            }
            if (session.getFirstResponse().hasParameter(
                    PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)) {
                replicaRole = PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA;
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_PRIMARY_RECOVERY)) {
                replicaRole = PompParameter.POMP_PRIMARY_RECOVERY;
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_SECONDARY_RECOVERY)) {
                replicaRole = PompParameter.POMP_SECONDARY_RECOVERY;
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_PRIMARY_VERIFICATION)) {
                replicaRole = PompParameter.POMP_PRIMARY_VERIFICATION;
            }
            if (session.getFirstResponse().hasParameter(
                    PompParameter.POMP_SECONDARY_VERIFICATION)) {
                replicaRole = PompParameter.POMP_SECONDARY_VERIFICATION;
            }
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.POMP_USE_PERSONAL_FACTOR)) {
                session.context2.usePersonalFactor();
            }
        }

        // Reset to 0 on every initialize. It becomes 1 only when POMP_CONNECTION equals "USB",
        // ignoring case.
        connectionMode = 0;

        if (session.getFirstResponse() != null && !session.getFirstResponse().isEmpty()) {
            if (session.getFirstResponse().hasParameter(PompParameter.POMP_CONNECTION)
                    && "USB".equalsIgnoreCase(
                    session.getFirstResponse().getString(PompParameter.POMP_CONNECTION))) {
                connectionMode = 1;
            }
        }

        // The coordinator gets the context, the session, whether the slot at the PEIG index is
        // occupied, all responses, and this core.
        session.context2.getReplicaCoordinator().scheduleSync(context, session,
                context.isSlotOccupied(peigAimKeyIndex), session.getResponses(), this);


        // The active operation records the wait message, the waiting delay (stored as the last
        // index), an active session flag, and the PEIG-management and local-link types.
        final ProtocolState curOpState = new ProtocolState();
        curOpState.setWaitMessage(session.getFirstResponse().getWaitMessage());
        curOpState.setLastIndex(
                session.getFirstResponse().getInt(PompParameter.PO_PAR_WAITING_DELAY));
        curOpState.setSessionFlag(true);
        curOpState.setEopType(OperationType.EOP_TYPE_0_PEIG_MGMT);
        curOpState.setPomType(OperationType2.POM_PEIG_LOCAL_LINK);
        session.setActiveOp(curOpState);

        hashAlgorithm = session.getFirstResponse().getString(PompParameter.PO_PROF_HASH_ALGORITHM);

        // Unless dpek is set, a new secret is generated with the local key size from the response.
        // For example, a size of 32 requests randomBytes(32), and that copy becomes the secret.
        if (!dpek) {
            counter = session.getFirstResponse()
                    .getInt(PompParameter.PO_PROF_LOCAL_KEY_SIZE);
            final SecurityProfile secProfile = new SecurityProfile();
            secProfile.setRandomStringLength(counter);
            final byte [] rand = CryptoHelper
                    .randomBytes(secProfile.getRandomStringLength());
            keyboardData = ByteUtils.copyBytes(rand);
            if (keyboardData == null) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }

        // A null hash result aborts the operation. doubleHash below is the hash of this value,
        // with the same algorithm.
        derivedKey = CryptoHelper.hashBytes(keyboardData, hashAlgorithm);
        if (derivedKey == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // Both naming parameters are mandatory, and missing either one throws before any key is
        // derived.
        if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_NAME_ALGORITHM)) {
            nameAlgorithm = session.getFirstResponse().getString(PompParameter.PO_PROF_NAME_ALGORITHM);
            if (session.getFirstResponse()
                    .hasParameter(PompParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
                signatureCodingName = session.getFirstResponse()
                        .getString(PompParameter.PO_PROF_SIGNATURE_CODING_NAME);
            } else {
                throw new InternalBindingException("PEIG Core - unsupported feature ");

            }
        } else {
            throw new InternalBindingException("PEIG Core - unsupported feature ");

        }

        // The meeting room id comes from the secret, not from either hash. It is sent
        // Base64-encoded under POMP_MEETING_ROOM_ID and also stored on the local-factor sync.
        final byte [] localLinkKey = PeigCore2.deriveMeetingRoomKey(keyboardData,
                nameAlgorithm, signatureCodingName);

        doubleHash = CryptoHelper.hashBytes(derivedKey, hashAlgorithm);
        if (doubleHash == null) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // The double hash is both sent and queued as LOCAL_LINK_K, tagged with the session's
        // protocol version.
        session.sendItem(context, doubleHash, AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K,
                session.getSession().getProtocolVersion());
        session.queueItem(context, doubleHash, AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K,
                session.getSession().getProtocolVersion());
        session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);


        session.getOrCreateMessage().addString(PompParameter.POMP_MEETING_ROOM_ID,
                Base64Util.encode(localLinkKey));

        session.context2.getLocalFactorSync().setMeetingRoomId(localLinkKey);

        // Runs after the meeting room id is in the message, and also fills pendingDirectives.
        addProfileAims(session, context);


        // Same secret-parameter step that processStatus runs for a secondary replica, here driven
        // by the role stored above.
        if (replicaRole == PompParameter.POMP_SECONDARY_REPLICA) {
            final PeigSynchronizer sync = session.context2.getSynchronizer();
            final OutgoingMessage message = session.getOrCreateMessage();
            session.getName();
            sync.addSecretParams(message, this);
        }

        // Records the PEIG-management local-link entry on the session as the last step.
        session.addEntry(OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_PEIG_LOCAL_LINK);
    }

    /**
     * Handles the response to the local-link request: on {@code AIM_RC_DMR} a new secret
     * and meeting room id are generated, otherwise the secondary PEIG is started.
     *
     * @param session the active replica-pairing session.
     * @param context the {@link AuthContext} of the local-link operation.
     */
    final void resume(final AuthContext context, final PeigSession2 session,
            final boolean dpek) throws Exception {
        // Requires the OIS_INIT state that initialize set.
        if (state != ObjectSyncState.OIS_INIT) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // An empty response, or one without R_STATUS, counts as PEIG_RC_UNKNOWN and takes the
        // success branch.
        ReturnCode status = ReturnCode.PEIG_RC_UNKNOWN;
        if (!session.getFirstResponse().isEmpty()) {
            if (session.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS)) {
                status = session.getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
            }
        }
        // AIM_RC_DMR repeats the key setup with the counter, hash, name and coding values saved by
        // initialize. The state stays OIS_INIT, so resume can handle a further AIM_RC_DMR.
        if (status == ReturnCode.AIM_RC_DMR) {
            final SecurityProfile secProfile = new SecurityProfile();
            secProfile.setRandomStringLength(counter);
            final byte [] rand = CryptoHelper.randomBytes(secProfile.getRandomStringLength());
            keyboardData = ByteUtils.copyBytes(rand);
            if (keyboardData == null) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            derivedKey = CryptoHelper.hashBytes(keyboardData, hashAlgorithm);
            if (derivedKey == null) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            final byte [] localLinkKey2 = PeigCore2.deriveMeetingRoomKey(keyboardData,
                    nameAlgorithm, signatureCodingName);

            doubleHash = CryptoHelper.hashBytes(derivedKey, hashAlgorithm);
            if (doubleHash == null) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }

            // Earlier LOCAL_LINK_K items are removed before the new double hash is sent and
            // queued, so the stale value does not stay alongside it.
            session.removeItems(AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K,
                    session.getSession().getProtocolVersion());

            session.sendItem(context, doubleHash, AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K,
                    session.getSession().getProtocolVersion());
            session.queueItem(context, doubleHash, AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_K,
                    session.getSession().getProtocolVersion());

            session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);


            session.getOrCreateMessage().addString(PompParameter.POMP_MEETING_ROOM_ID,
                    Base64Util.encode(localLinkKey2));

            // The AIM_RC_DMR status is echoed back with the new meeting room id.
            session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                    ReturnCode.AIM_RC_DMR);

            session.context2.getLocalFactorSync().setMeetingRoomId(localLinkKey2);


            addProfileAims(session, context);

            return;

        } else if (status == ReturnCode.PEIG_RC_UNKNOWN || status == ReturnCode.PEIG_RC_OK) {
            // Direct mode builds an event carrying the device id, the PEIG id and the Base64
            // secret under LC_LOCAL_LINK_SECRET. The notifier is disabled, and the event is queued
            // only without dpek. The state moves to waiting for the secondary start either way.
            if (connectionMode == 0) {
                final ClientRequest eventInfo = new ClientRequest();

                eventInfo.setDeviceId(CoreFacade.getDeviceId());
                eventInfo.setPath("DRALENIA###PEIG-MGMT/localLink");
                eventInfo.setPeigId(new String(session.getSession().getPeigId()));

                eventInfo.setPayload(CoreFacade.makeLabel(LinkParamCode.LC_LOCAL_LINK_SECRET,
                        Base64Util.encode(keyboardData)));
                session.getSession().getEventNotifier().setEnabled(false);
                if (!dpek) {
                    session.getSession().getEventNotifier().enqueue(eventInfo);
                }
                state = ObjectSyncState.OIS_WAIT_FOR_SECONDARY_PEIG_START;
            } else if (connectionMode == 1) {
                session.getSession().isReady();
                session.getActiveOp().setSessionFlag(true);
                session.setResultCode(ReturnCode.PEIG_RC_SPE);
            }
        } else {
            // Any other status is passed to the session as its result, and the state stays
            // OIS_INIT.
            session.setResultCode(status);
        }
    }


}
