package com.dralenia.peig;

import com.dralenia.peig.core.LocalFactor;
import com.dralenia.base64.Base64Util;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one local link pairing: the hashed link secret, the replica role the server
 * assigns, and the flags that record which replica acknowledgements and factor initialisations
 * have been seen.
 */
public final class PeigCore3 {
    private PeigManager context;
    /**
     * Starts as POMP_UNKNOWN and is overwritten from reply parameters during pairing.
     */
    private com.dralenia.operation.PompParameter replicaRole = com.dralenia.operation.PompParameter.POMP_UNKNOWN;
    private byte[] confirmationIcon;
    private com.dralenia.operation.ObjectSyncState state = com.dralenia.operation.ObjectSyncState.OIS_UNKNOWN;
    private byte[] keyboardData = null;
    private String hashAlgorithm;
    private byte[] derivedKey;
    private byte[] doubleHash;
    private boolean forwardPending = false;
    private boolean primaryVerified = false;
    private boolean primaryFactorInitialized = false;
    private boolean secondaryFactorInitialized = false;

    private List<String> factorList = null;

    private String replicaHomeSpid = null;

    /**
     * Runs the local link pairing and, when the server redirects to the replica home, the replica sync.
     */
    final boolean startPairing(ClientRequest request, int port, com.dralenia.security.provider.crypto.SHA1Engine sha1Engine, com.dralenia.auth.client.Transport externalTransport) throws Exception {
        String name = request.getName();
        String memberId;
        com.dralenia.protocol.LabelPair[] labelPairs = request.getLabelPairs();
        memberId = labelPairs == null ? null : com.dralenia.convert.CoreFacade.formatLabels(com.dralenia.operation.LinkParamCode.LC_LOCAL_LINK_SECRET, labelPairs);
        // keyboardData stays null when the request carries no label pairs. It is hashed and used
        // for the meeting room id later in runPairingSession.
        this.keyboardData = memberId == null ? null : Base64Util.decode(memberId);
        boolean success = runPairingSession(name, port, sha1Engine, externalTransport, true, false, null);
        // The first run's result is replaced by the replica sync result only for the RHM redirect.
        // replicaHomeSpid is still null here if the redirect reply lacked
        // POMP_SYNC_REPLICA_HOME_AIM_SPID.
        if (this.lastResultCode == com.dralenia.operation.ReturnCode.PEIG_RC_RHM) {
            success = runReplicaSync(this.replicaHomeSpid, port, sha1Engine, externalTransport);
        }

        // This runs whichever way pairing ended, on the session currently held in this.session.
        this.session.getFlowState().context2.attachContext(this.session.getFlowState().getPendingInfo());
        this.session.getFlowState().getReplicaSender();
        PeigManager.initiateVerification(this.session.getFlowState().getPendingInfo().getCurrentRecord(), this.session.getFlowState());
        return success;
    }

    private com.dralenia.operation.ReturnCode lastResultCode = com.dralenia.operation.ReturnCode.PEIG_RC_UNKNOWN;

    private boolean confirmationPrepared = false;
    PeigCore session = null;
    private boolean commErrorSeen = false;

    private boolean replicaAckDone = false;
    private boolean finalized_peig = false;
    private List<LocalFactor> factorItems = null;

    /**
     * Runs one pairing dialogue under this object's lock. It returns false only for the
     * PEIG_RC_RHM redirect. Every other ending sets a final status on the flow state and returns
     * true, including errors. Exceptions other than the secondary communication error propagate.
     */
    private synchronized boolean runPairingSession(String name, int port, com.dralenia.security.provider.crypto.SHA1Engine sha1Engine, com.dralenia.auth.client.Transport externalTransport, boolean allowMeetingRoom, boolean refreshReplica, PeigSession2 replicaSession) throws Exception {
        com.dralenia.operation.ReturnCode result = com.dralenia.operation.ReturnCode.PEIG_RC_UNKNOWN;
        // Resetting lastResultCode at the start keeps an RHM code from an earlier run from
        // triggering replica sync in startPairing.
        this.lastResultCode = result;
        this.commErrorSeen = true;
        // When allowMeetingRoom is false the existing session is reused, so this.session must
        // already be set or the reset below throws NullPointerException.
        if (allowMeetingRoom) {
            this.session = new PeigCore(port, sha1Engine, externalTransport);
        }
        this.session.reset();
        com.dralenia.operation.OperationType2 action = com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK;
        if (replicaSession != null && !replicaSession.getNames().isEmpty()) {
            for (char[] replicaName : replicaSession.getNames()) {
                this.session.getFlowState().addName(replicaName);
            }
        }
        this.session.getFlowState().context2.getLocalFactorSync();
        this.factorItems = com.dralenia.peig.core.LocalFactorSync.copySlots(this.session.getFlowState().context2.getSlots());
        List<MessageParameters> messages = new ArrayList<MessageParameters>();
        MessageParameters basicMsg;
        (basicMsg = new MessageParameters()).setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
        basicMsg.applyAction(action);
        messages.add(basicMsg);

        try {
            this.session.beginExchange(this.session.getFlowState(), name, "".toCharArray(), messages, 1, refreshReplica, true);
        } catch (Exception e) {
            // The exception is recognised only by its exact message text, including the trailing
            // space. Changing that text elsewhere makes this branch unreachable and the exception
            // propagates. This case ends the dialogue with status SCE and returns true.
            if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                this.session.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_SCE);
                sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
                this.session.getFlowState().setFinalStatus(this.session.getFlowState().getResultCode());
                return true;
            }
            throw e;
        }

        this.session.getFlowState().addName(this.session.getFlowState().getFallbackName());

        sha1Engine.getSecondary();
        this.session.getFlowState().getFallbackName();
        this.session.endExchange();
        this.session.getFlowState().processResponses();
        if (this.session.getFlowState().getResultCode() != com.dralenia.operation.ReturnCode.PEIG_RC_OK) {
            sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
            this.session.getFlowState().setFinalStatus(this.session.getFlowState().getResultCode());
            return true;
        }
        this.state = com.dralenia.operation.ObjectSyncState.OIS_INIT;
        int keyIndex;
        // Integer.MAX_VALUE is findKeyIndex's not-found value. The lookup is repeated once after
        // the management object type is registered.
        if ((keyIndex = (PeigCore2.findKeyIndex(null, com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT, com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK, this.session.getFlowState().getPendingInfo()))) == Integer.MAX_VALUE) {
            // No key slot yet: register the management object type and look it up again
            SyncState syncState = new SyncState();
            ObjectTypeProfile profile;
            (profile = new ObjectTypeProfile()).setExtObjectType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
            this.session.getFlowState().getPendingInfo().attachSyncState(syncState, profile);
            keyIndex = (PeigCore2.findKeyIndex(null, com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT, com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK, this.session.getFlowState().getPendingInfo()));
        }
        // Each profile setting is optional. An absent parameter leaves the profile's current value
        // unchanged.
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_DELAY)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorLockDelay(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_DELAY));
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorLockBundleCount(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_TIME)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorBufferTime(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_TIME));
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorBufferRefreshEnabled(this.session.getFlowState().getFirstResponse().getBoolean(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
            com.dralenia.operation.AuthVectorItem item = com.dralenia.operation.AuthVectorItem.fromLabel(this.session.getFlowState().getFirstResponse().getString(com.dralenia.operation.PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
            // The same parameter is read twice, once as an item label and once as a list of ints.
            // Only the personal and comfort labels are used; others are ignored.
            List values = this.session.getFlowState().getFirstResponse().getAllInts(com.dralenia.operation.PompParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
            if (item == com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                this.session.getFlowState().context2.getFactorSync().addPersonalItems(values);
            }
            if (item == com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                this.session.getFlowState().context2.getFactorSync().addComfortItems(values);
            }
        }

        com.dralenia.operation.ReturnCode statusCode = com.dralenia.operation.ReturnCode.PEIG_RC_UNKNOWN;
        // The local factor status falls back to PEIG_RC_UNKNOWN when the reply omits it.
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_STATUS)) statusCode = this.session.getFlowState().getFirstResponse().getResultCode(com.dralenia.operation.PompParameter.PO_PROF_LF_STATUS);
        this.session.getFlowState().setLocalFactorStatus(statusCode);
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorHmacAlgorithm(this.session.getFlowState().getFirstResponse().getString(com.dralenia.operation.PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorCoding(this.session.getFlowState().getFirstResponse().getString(com.dralenia.operation.PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorEncryptionAlgorithm(this.session.getFlowState().getFirstResponse().getString(com.dralenia.operation.PompParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorEncryptionKeyLength(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
        this.session.getFlowState().context2.getReplicaSync().prepareReplicas(this.session.getFlowState().getPendingInfo(), this.session.getFlowState(), this.session.getFlowState().getPendingInfo().keyIndexAt(keyIndex), this.session.getFlowState().getResponses(), this);
        boolean goOn = true;
        this.hashAlgorithm = this.session.getFlowState().getFirstResponse().getString(com.dralenia.operation.PompParameter.PO_PROF_HASH_ALGORITHM);
        // The hash algorithm is mandatory; without it no link key can be derived.
        if (this.hashAlgorithm == null) throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");

        ProtocolState protocolState;
        (protocolState = new ProtocolState()).setLastIndex(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.PO_PAR_WAITING_DELAY));
        // The link key is the hash of the local link secret; the value sent to the server is hashed once more
        this.derivedKey = com.dralenia.convert.CryptoHelper.hashBytes(this.keyboardData, hashAlgorithm);
        // A null hash result is treated as an unsupported algorithm and aborts the dialogue with
        // an exception.
        if (this.derivedKey == null) throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
        this.doubleHash = com.dralenia.convert.CryptoHelper.hashBytes(this.derivedKey, hashAlgorithm);
        if (this.doubleHash == null) throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
        if (!this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_NAME_ALGORITHM)) throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
        if (!this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_SIGNATURE_CODING_NAME)) throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
        byte[] meetingRoomId;
        // The meeting room id is derived from the raw secret, not from derivedKey. Both name
        // parameters are required, which the two checks above enforce before this call.
        meetingRoomId = PeigCore2.deriveMeetingRoomKey(this.keyboardData, this.session.getFlowState().getFirstResponse().getString(com.dralenia.operation.PompParameter.PO_PROF_NAME_ALGORITHM), this.session.getFlowState().getFirstResponse().getString(com.dralenia.operation.PompParameter.PO_PROF_SIGNATURE_CODING_NAME));
        this.session.getFlowState().context2.getLocalFactorSync().setMeetingRoomId(meetingRoomId);
        (basicMsg = new MessageParameters()).applyAction(action);
        basicMsg.setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
        basicMsg.addParameter(com.dralenia.operation.PompParameter.POMP_MEETING_ROOM_ID, Base64Util.encode(meetingRoomId));
        basicMsg.addParameter(com.dralenia.operation.PompParameter.POMP_PSP_VALUE_K, this.doubleHash);
        // This replaces the first management message with the meeting room message, which carries
        // the encoded room id and the double hash.
        this.session.getFlowState().replaceMessage(basicMsg);
        this.addProfileAims(this.session.getFlowState(), this.session.getFlowState().getPendingInfo());
        this.session.getFlowState().queueItem(this.session.getFlowState().getPendingInfo(), this.derivedKey, com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_PK, this.session.getServerVersion());
        this.session.getFlowState().sendItem(this.session.getFlowState().getPendingInfo(), this.derivedKey, com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_PK, this.session.getServerVersion());

        // After this exchange, getFirstResponse returns the server's reply to the meeting room
        // message, not the first reply of the dialogue.
        this.session.continueWithCode(name);
        this.session.getFlowState().getReplicaSender().updateFrom(this.session.getFlowState());
        applyAutomaticDirection(this.session.getFlowState());

        // A null or empty reply skips the status handling and goes straight to the descriptor
        // checks below.
        if (this.session.getFlowState().getFirstResponse() != null && !this.session.getFlowState().getFirstResponse().isEmpty()) {
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS)) result = this.session.getFlowState().getFirstResponse().getResultCode(com.dralenia.operation.PompParameter.POMP_R_STATUS);
            // A non-empty reply without POMP_R_STATUS leaves result at PEIG_RC_UNKNOWN, so it is
            // handled as a failure here, not as success.
            if (result != com.dralenia.operation.ReturnCode.PEIG_RC_OK) {

                // Replica home mismatch: remember the home server so the caller can retry there
                if (result == com.dralenia.operation.ReturnCode.PEIG_RC_RHM) {
                    this.lastResultCode = com.dralenia.operation.ReturnCode.PEIG_RC_RHM;
                    if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
                        this.replicaHomeSpid = this.session.getFlowState().getFirstResponse().getSecondString(com.dralenia.operation.PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
                        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA)) this.replicaRole = com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA;
                        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA)) this.replicaRole = com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA;
                        applyHomeReplica(this.session.getFlowState());
                    }
                    if (this.session.isCompleted()) {
                        if (this.session.getFlowState().context2.isSecondaryRole()) {
                            this.session.getEventNotifier();
                            this.session.getFlowState().getPendingInfo().getCurrentRecord();
                            this.session.getFlowState().getPendingInfo().attachSecondaryContext(this.session.getFlowState().context2);
                        } else {
                            this.session.getEventNotifier();
                            this.session.getFlowState().getPendingInfo().getCurrentRecord();
                            this.session.getFlowState().getPendingInfo().attachPrimaryContext(this.session.getFlowState().context2);
                        }
                        applyHomeReplica(this.session.getFlowState());
                    }
                    return false;
                }
                if (this.session.isCompleted()) {
                    if (this.session.getFlowState().context2.isSecondaryRole()) {
                        this.session.getEventNotifier();
                        this.session.getFlowState().getPendingInfo().getCurrentRecord();
                        this.session.getFlowState().getPendingInfo().attachSecondaryContext(this.session.getFlowState().context2);
                    } else {
                        this.session.getEventNotifier();
                        this.session.getFlowState().getPendingInfo().getCurrentRecord();
                        this.session.getFlowState().getPendingInfo().attachPrimaryContext(this.session.getFlowState().context2);
                    }
                }
                // NAU keeps its own code as status while the final status is ERR.
                if (result == com.dralenia.operation.ReturnCode.PEIG_RC_NAU) {
                    sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
                    this.session.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_NAU);
                    this.session.getFlowState().setFinalStatus(com.dralenia.operation.ReturnCode.PEIG_RC_ERR);
                    return true;
                }

                sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
                this.session.getFlowState().setStatus(result);
                this.lastResultCode = result;
                this.session.getFlowState().setFinalStatus(com.dralenia.operation.ReturnCode.PEIG_RC_ERR);
                return true;
            }
        }
        {

            // The LOCAL_LINK_PK descriptor must exist and be active. Otherwise ADM or MAD is sent
            // to the server with POM_PEIG_LOCAL_LINK_END before the dialogue finishes with ERR.
            if (this.session.getFlowState().findDescriptor(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_PK) == null) {

                this.session.getFlowState().setStatus(com.dralenia.operation.ReturnCode.AIM_RC_ADM);
                (this.session.getFlowState().getOrCreateMessage()).setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                this.session.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.AIM_RC_ADM);
                this.session.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK_END);
                this.session.continueWithCode(name);

                sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
                this.session.getFlowState().setFinalStatus(com.dralenia.operation.ReturnCode.PEIG_RC_ERR);
                return true;
            }

            if (!this.session.getFlowState().findDescriptor(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_LOCAL_LINK_PK).isStateActive()) {

                this.session.getFlowState().setStatus(com.dralenia.operation.ReturnCode.AIM_RC_MAD);
                (this.session.getFlowState().getOrCreateMessage()).setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                this.session.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.AIM_RC_MAD);
                this.session.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK_END);
                this.session.continueWithCode(name);

                sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
                this.session.getFlowState().setFinalStatus(com.dralenia.operation.ReturnCode.PEIG_RC_ERR);
                return true;
            }

            // These profile values are applied again because getFirstResponse now holds the later
            // reply. A parameter present only in that reply overrides the earlier one, and a
            // missing one keeps the earlier value.
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_DELAY)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorLockDelay(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_DELAY));

            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorLockBundleCount(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_TIME)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorBufferTime(this.session.getFlowState().getFirstResponse().getInt(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_TIME));
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) this.session.getFlowState().getPendingInfo().profileAt(keyIndex).setLocalFactorBufferRefreshEnabled(this.session.getFlowState().getFirstResponse().getBoolean(com.dralenia.operation.PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
            // The icon is replaced only when the reply has one. Otherwise the earlier value,
            // possibly null, is passed to later verifyResponse calls.
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_R_CONFIRMATION_ICON)) this.confirmationIcon = this.session.getFlowState().getFirstResponse().getBytes(com.dralenia.operation.PompParameter.POMP_R_CONFIRMATION_ICON);
            this.session.getFlowState().context2.reinitialize(this.session.getFlowState());
            sha1Engine.getSecondary().setOffline(false);
            // These role checks run in sequence, so the last matching parameter wins. The order of
            // precedence is PRIMARY_REPLICA, SECONDARY_REPLICA, PRIMARY_VERIFICATION,
            // SECONDARY_VERIFICATION, PRIMARY_RECOVERY, SECONDARY_RECOVERY. For example, a reply
            // carrying both POMP_PRIMARY_REPLICA and POMP_PRIMARY_RECOVERY leaves the role
            // POMP_PRIMARY_RECOVERY. Reordering these lines changes the role.
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA)) this.replicaRole = com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA;
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA)) this.replicaRole = com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA;
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_USE_PERSONAL_FACTOR)) this.session.getFlowState().context2.activatePersonalFactor();
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_VERIFICATION)) {
                this.replicaRole = com.dralenia.operation.PompParameter.POMP_PRIMARY_VERIFICATION;
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_INIT_SECONDARY_PERSONAL_FACTOR)) {
                    this.secondaryFactorInitialized = true;
                    this.context.usePersonalFactor = true;
                }
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
                    this.context.usePersonalFactor = true;
                }
            }
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_VERIFICATION)) {
                this.replicaRole = com.dralenia.operation.PompParameter.POMP_SECONDARY_VERIFICATION;
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_INIT_PRIMARY_PERSONAL_FACTOR)) this.primaryFactorInitialized = true;
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) {
                    this.context.usePersonalFactor = true;
                }
            }
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_RECOVERY)) this.replicaRole = com.dralenia.operation.PompParameter.POMP_PRIMARY_RECOVERY;
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_RECOVERY)) this.replicaRole = com.dralenia.operation.PompParameter.POMP_SECONDARY_RECOVERY;
            // This must come after the POMP_SECONDARY_VERIFICATION block. That block can set
            // primaryFactorInitialized from the same reply, which then suppresses forwardPending.
            if (!this.primaryFactorInitialized) {
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR)) {
                    this.forwardPending = true;
                }
            }
            if (!this.secondaryFactorInitialized) {
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR)) this.primaryVerified = true;
            }
            this.session.getFlowState().setActiveOp(protocolState);
            // haveReplica makes notifyAimList run at most once, on the first polling pass.
            int haveReplica = 0;
            if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA) || this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA)) {
                haveReplica = 1;
            }
            if (this.session.getFlowState().getFirstResponse() != null && !this.session.getFlowState().getFirstResponse().isEmpty()) {

                // Primary side: poll the server until object synchronization finishes
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA) || this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_VERIFICATION) || this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_RECOVERY)) {
                    // The gateway is captured before endExchange, so the same instance is
                    // disconnected afterwards.
                    com.dralenia.convert.CoreGateway peigLink0 = sha1Engine.getSecondary();
                    this.session.endExchange();
                    peigLink0.disconnect();
                    sha1Engine.getSecondary().flush();
                    // PREPARE_CONFIRMATION is sent at most once per instance, guarded by
                    // confirmationPrepared.
                    if (!this.confirmationPrepared) {
                        sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.PREPARE_CONFIRMATION, confirmationIcon, null);
                        this.confirmationPrepared = true;
                    }
                    if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA)) this.session.getFlowState().setEnabled(true);
                    this.state = com.dralenia.operation.ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
                    do {
                        // Newer servers give the waiting delay in milliseconds, older ones in seconds
                        if (this.session.getFlowState().getSession().getServerVersion() >= 7) {
                            if (this.session.getFlowState().getActiveOp().getLastIndex() > 0) com.dralenia.util3.UrlQuery.sleepQuietly(this.session.getFlowState().getActiveOp().getLastIndex());
                        } else {
                            if (this.session.getFlowState().getActiveOp().getLastIndex() > 0) com.dralenia.util3.UrlQuery.sleepQuietly(this.session.getFlowState().getActiveOp().getLastIndex() * 1000);
                        }

                        com.dralenia.operation.OperationType2 action2 = com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK;
                        MessageParameters submessage;
                        (submessage = new MessageParameters()).applyAction(action2);
                        submessage.setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                        // Secret parameters are added only in the POMP_PRIMARY_REPLICA role.
                        if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA)) {
                            com.dralenia.peig.core.PeigSynchronizer peigSynchronizer3 = this.session.getFlowState().context2.getSynchronizer();
                            this.session.getFlowState().getFallbackName();
                            submessage = peigSynchronizer3.addSecretParams(submessage, this);
                        }
                        this.session.getFlowState().addMessage(submessage);
                        if (haveReplica != 0) {
                            haveReplica = 0;
                            PeigManager.notifyAimList(this.session.getFlowState().getPendingInfo(), this.session.getFlowState());
                        }
                        this.session.continueWithCode(name);
                        result = this.session.getFlowState().getFirstResponse().getResultCode(com.dralenia.operation.PompParameter.POMP_R_STATUS);
                        applyAutomaticDirection(this.session.getFlowState());
                        this.session.getFlowState().getReplicaSender().updateFrom(this.session.getFlowState());
                        boolean breakPeig0 = false;
                        com.dralenia.operation.ReturnCode returnCode2 = com.dralenia.operation.ReturnCode.PEIG_RC_UNKNOWN;
                        // Every response is scanned. Any one with POMP_BREAK_REPLICA sets the
                        // break flag, and returnCode2 keeps the status of the last such response
                        // that has one.
                        for (MessageParameters response : this.session.getFlowState().getResponses()) {
                            MessageParameters response2 = response;
                            if (response2.hasParameter(com.dralenia.operation.PompParameter.POMP_BREAK_REPLICA)) {
                                breakPeig0 = true;
                                if (response2.hasParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS)) returnCode2 = response2.getResultCode(com.dralenia.operation.PompParameter.POMP_R_STATUS);
                            }
                        }
                        // The state machine advances only when no response carried
                        // POMP_BREAK_REPLICA and the status is not ERR. A break with a status
                        // other than BLR leaves goOn unchanged, so the loop polls again.
                        if (!breakPeig0 && (result != com.dralenia.operation.ReturnCode.PEIG_RC_ERR)) {

                            switch (this.state) {
                                case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION:
                                    goOn = this.handleResult(this.session, result, name, sha1Engine);
                                    break;
                                // In this state URM, NAU, MCT and KO end the loop. COR and OK end
                                // it once a replica acknowledgement has been seen, now or earlier,
                                // and otherwise keep polling. Any other status throws.
                                case OIS_WAIT_FOR_REPLICA_FACTOR_ACK: {
                                    PeigCore session0 = this.session;
                                    com.dralenia.operation.ReturnCode result2 = result;
                                    PeigCore peigLink1 = session0;
                                    PeigCore3 peigDialogue1 = this;
                                    if (peigDialogue1.state == com.dralenia.operation.ObjectSyncState.OIS_WAIT_FOR_REPLICA_FACTOR_ACK) {
                                        boolean val = false;
                                        switch (result2) {
                                            case PEIG_RC_URM:
                                            case PEIG_RC_NAU:
                                            case AIM_RC_MCT:
                                            case PEIG_RC_KO: {
                                                peigDialogue1.state = com.dralenia.operation.ObjectSyncState.OIS_FINISHED;
                                                val = false;
                                                break;
                                            }
                                            case PEIG_RC_COR:
                                            case PEIG_RC_OK: {
                                                val = true;
                                                if (!peigDialogue1.replicaAckDone) {
                                                    if (peigLink1.getFlowState().context2.getLocalFactorSync().hasReplicaAck(peigLink1.getFlowState())) {
                                                        peigDialogue1.replicaAckDone = true;
                                                        peigDialogue1.state = com.dralenia.operation.ObjectSyncState.OIS_FINISHED;
                                                        val = false;
                                                    }
                                                } else {
                                                    peigDialogue1.state = com.dralenia.operation.ObjectSyncState.OIS_FINISHED;
                                                    val = false;
                                                }
                                                break;
                                            }
                                            default:
                                                throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
                                        }
                                        goOn = val;
                                    } else throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
                                    break;
                                }
                                default:
                                    throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
                            }
                        } else {
                            if ((returnCode2 == com.dralenia.operation.ReturnCode.PEIG_RC_BLR) || (result == com.dralenia.operation.ReturnCode.PEIG_RC_ERR)) {
                                PeigCore3.applyReplicaIdsFrom(this.session, this.factorList);
                                goOn = false;
                                this.state = com.dralenia.operation.ObjectSyncState.OIS_FINISHED;
                            }
                        }

                        // From server version 6 on, the updated maps are copied back after every
                        // polling pass.
                        if (this.session.getServerVersion() >= 6) {
                            this.context.syncUpdatedMaps(this.session.getFlowState());
                        }
                    } while (goOn);
                }
                // Secondary side: confirm the meeting room, then wait for the synchronization result
                if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA) || this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_VERIFICATION) || this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_RECOVERY)) {
                    // The secondary side finishes at once only if all three conditions hold.
                    // First, the server is below version 10 or no replicas are awaited. Second,
                    // the server is below version 6, or the role is not POMP_SECONDARY_REPLICA, or
                    // no replica is pending for the current record. Third, the session is
                    // completed. A version 9 server, for example, never blocks on the
                    // awaiting-replicas test.
                    if (((this.session.getServerVersion() < 10) || !this.session.getFlowState().context2.isAwaitingReplicas())
                            && ((this.session.getServerVersion() < 6) || (this.replicaRole != com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA) || !this.session.getFlowState().context2.isReplicaPending(this.session.getFlowState().getPendingInfo().getCurrentRecord()))
                            && this.session.isCompleted()) {

                        sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
                        this.session.getFlowState().getPendingInfo().attachSession(this.session.getFlowState().context2);
                        this.session.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_EOP);
                        (this.session.getFlowState().getOrCreateMessage()).setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                        this.session.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_EOP);
                        this.session.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK_END);
                        this.session.continueWithCode(name);
                        applyAutomaticDirection(this.session.getFlowState());
                        this.session.getFlowState().getReplicaSender().updateFrom(this.session.getFlowState());
                        com.dralenia.operation.ReturnCode statusCode2 = com.dralenia.operation.ReturnCode.PEIG_RC_UNKNOWN;
                        if ((this.session.getFlowState().getFirstResponse() != null) && (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS))) statusCode2 = this.session.getFlowState().getFirstResponse().getResultCode(com.dralenia.operation.PompParameter.POMP_R_STATUS);
                        com.dralenia.operation.ReturnCode statusCode3;
                        // Only an explicit OK status survives. A missing status or any other code
                        // becomes PEIG_RC_ERR.
                        if (statusCode2 == com.dralenia.operation.ReturnCode.PEIG_RC_OK) statusCode3 = com.dralenia.operation.ReturnCode.PEIG_RC_OK;
                        else statusCode3 = com.dralenia.operation.ReturnCode.PEIG_RC_ERR;
                        this.session.getFlowState().setStatus(statusCode3);

                        sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
                        this.session.getFlowState().setFinalStatus(statusCode3);
                        return true;
                    }
                    if (haveReplica != 0) {
                        PeigManager.notifyAimList(this.session.getFlowState().getPendingInfo(), this.session.getFlowState());
                    }
                    com.dralenia.convert.CoreGateway peigLink3 = sha1Engine.getSecondary();
                    this.session.endExchange();
                    peigLink3.disconnect();
                    sha1Engine.getSecondary().flush();
                    if (this.session.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA)) this.session.getFlowState().setEnabled(true);
                    // The secondary side first confirms the meeting room and only then polls for
                    // the synchronization result.
                    this.state = com.dralenia.operation.ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION;
                    // processConfirmation repeats while it returns true and the state is still
                    // OIS_DO_MEETING_ROOM_COMFIRMATION. The loop ends with goOn false when the
                    // confirmation fails, or with goOn true when the state has moved on to the
                    // synchronization wait.
                    while (goOn = this.processConfirmation(this.session, name, sha1Engine)) {
                        if (this.state != com.dralenia.operation.ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION) {
                            break;
                        }
                    }
                    // If the confirmation failed, the sync loop is skipped and result comes from
                    // the flow state, so the check near the end of this method decides the
                    // outcome.
                    if (goOn) {
                        do {
                            // Unlike the primary loop, the delay is passed as is here, with no
                            // scaling by server version.
                            if (this.session.getFlowState().getActiveOp().getLastIndex() > 0) com.dralenia.util3.UrlQuery.sleepQuietly(this.session.getFlowState().getActiveOp().getLastIndex());

                            this.session.continueWithCode(name);
                            applyAutomaticDirection(this.session.getFlowState());
                            this.session.getFlowState().getReplicaSender().updateFrom(this.session.getFlowState());
                            (this.session.getFlowState().getOrCreateMessage()).setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                            this.session.getFlowState().dispatchSync(this.session.getFlowState().getPendingInfo(), this, false, true, false);

                            if (this.session.getServerVersion() >= 6) {
                                this.context.syncUpdatedMaps(this.session.getFlowState());
                            }

                            switch (this.state) {
                                case OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT: {
                                    PeigCore session1 = this.session;
                                    PeigCore3 peigDialogue0 = this;
                                    if (peigDialogue0.state == com.dralenia.operation.ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
                                        boolean val = true;
                                        com.dralenia.operation.ReturnCode returnCode1 = com.dralenia.operation.ReturnCode.PEIG_RC_UNKNOWN;
                                        if ((session1.getFlowState().getFirstResponse() != null) && (session1.getFlowState().getFirstResponse().hasParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS))) returnCode1 = session1.getFlowState().getFirstResponse().getResultCode(com.dralenia.operation.PompParameter.POMP_R_STATUS);
                                        // returnCode1 stays PEIG_RC_UNKNOWN when the reply has no
                                        // status, and UNKNOWN falls in the keep-waiting group
                                        // below.
                                        switch (returnCode1) {
                                            // A BLR reply is reported as KO, not passed through.
                                            case PEIG_RC_BLR: {
                                                session1.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_KO);
                                                val = false;
                                                break;
                                            }
                                            case PEIG_RC_URM:
                                            case PEIG_RC_LLF:
                                            case PEIG_RC_ULF:
                                            case PEIG_RC_NAU:
                                            case PEIG_RC_GRR:
                                            case PEIG_RC_DGR:
                                            case PEIG_RC_RHE:
                                            case PEIG_RC_RSF:
                                            case AIM_RC_MET:
                                            case AIM_RC_MCT: {
                                                session1.getFlowState().setStatus(returnCode1);
                                                val = false;
                                                break;
                                            }
                                            // These replies mean keep waiting: a WFC status is
                                            // queued back and the loop continues.
                                            case PEIG_RC_AU:
                                            case PEIG_RC_WFC:
                                            case PEIG_RC_UNKNOWN: {
                                                session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_WFC);
                                                session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                session1.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_WFC);
                                                val = true;
                                                break;
                                            }
                                            // For the replica roles, until the acknowledgement is
                                            // seen only RCR may keep the dialogue waiting, and COR
                                            // throws. In any other role, or after the
                                            // acknowledgement, the state moves to OIS_DO_FINISH.
                                            case PEIG_RC_COR:
                                            case PEIG_RC_RCR: {
                                                session1.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_OK);
                                                session1.getFlowState().context2.getPeerState().resetPeers();
                                                // The OK reply for the replica acknowledgement is
                                                // queued only once per instance, guarded by
                                                // replicaAckDone.
                                                if (!peigDialogue0.replicaAckDone && session1.getFlowState().context2.getLocalFactorSync().hasReplicaAck(session1.getFlowState())) {
                                                    peigDialogue0.replicaAckDone = true;
                                                    session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                    session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_OK);
                                                    session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                }
                                                if (!peigDialogue0.finalized_peig) {
                                                    session1.getFlowState().context2.getLocalFactorSync();
                                                    if (com.dralenia.peig.core.LocalFactorSync.hasReplicaRf(session1.getFlowState())) {
                                                        peigDialogue0.finalized_peig = true;
                                                    }
                                                }
                                                if (!peigDialogue0.replicaAckDone && ((peigDialogue0.replicaRole == com.dralenia.operation.PompParameter.POMP_PRIMARY_REPLICA) || (peigDialogue0.replicaRole == com.dralenia.operation.PompParameter.POMP_SECONDARY_REPLICA))) {
                                                    if (returnCode1 == com.dralenia.operation.ReturnCode.PEIG_RC_RCR) {
                                                        session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                        session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_WFC);
                                                        session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                        val = true;
                                                    } else {
                                                        throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
                                                    }
                                                } else {
                                                    val = true;
                                                    peigDialogue0.state = com.dralenia.operation.ObjectSyncState.OIS_DO_FINISH;
                                                }
                                                break;
                                            }
                                            // If no key slot exists for POM_VERIFY_LF, nothing is
                                            // queued and the loop continues in the same state. A
                                            // failed factor result queues BLR and moves to
                                            // OIS_DO_FINISH.
                                            case PEIG_RC_DSV: {
                                                peigDialogue0.primaryFactorInitialized = true;

                                                int keyIndex7;
                                                if ((keyIndex7 = (PeigCore2.findKeyIndex(null, com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT, com.dralenia.operation.OperationType2.POM_VERIFY_LF, session1.getFlowState().getPendingInfo()))) != Integer.MAX_VALUE) {
                                                    com.dralenia.peig.core.ItemInfo state3;
                                                    if ((state3 = session1.getFlowState().context2.getFactorSync().applyFactor(session1.getFlowState().getPendingInfo(), session1.getFlowState(), keyIndex7, com.dralenia.operation.PompParameter.POMP_USE_PERSONAL_FACTOR, com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, peigDialogue0.replicaRole)).getResult() == com.dralenia.operation.ReturnCode.PEIG_RC_OK) {

                                                        session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_STATUS, state3.getResult());
                                                        session1.getFlowState().context2.getSynchronizer().synchronizeFactor(session1.getFlowState(), peigDialogue0);
                                                        val = true;

                                                        session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                        session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_FLS);
                                                        session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                    } else {

                                                        session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_BLR);
                                                        session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.PO_PROF_LF_STATUS, state3.getResult());
                                                        session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                        session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                        session1.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_BLR);
                                                        val = true;
                                                        peigDialogue0.state = com.dralenia.operation.ObjectSyncState.OIS_DO_FINISH;
                                                    }
                                                }
                                                break;
                                            }
                                            case AIM_RC_RFC: {
                                                if (!peigDialogue0.replicaAckDone && session1.getFlowState().context2.getLocalFactorSync().hasReplicaAck(session1.getFlowState())) {
                                                    peigDialogue0.replicaAckDone = true;

                                                    session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                    session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_OK);
                                                    session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                }
                                                val = true;
                                                break;
                                            }
                                            // The first OK after the replica acknowledgement moves
                                            // to OIS_DO_FINISH. Before that, OK only queues WFC
                                            // and keeps waiting.
                                            case PEIG_RC_OK: {
                                                if (!peigDialogue0.replicaAckDone && session1.getFlowState().context2.getLocalFactorSync().hasReplicaAck(session1.getFlowState())) {
                                                    peigDialogue0.replicaAckDone = true;

                                                    session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                    session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_OK);
                                                    session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                    val = true;
                                                    peigDialogue0.state = com.dralenia.operation.ObjectSyncState.OIS_DO_FINISH;
                                                    break;
                                                }
                                                session1.getFlowState().getOrCreateMessage().setOperationType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
                                                session1.getFlowState().getOrCreateMessage().addParameter(com.dralenia.operation.PompParameter.POMP_R_STATUS, com.dralenia.operation.ReturnCode.PEIG_RC_WFC);
                                                session1.getFlowState().getOrCreateMessage().applyAction(com.dralenia.operation.OperationType2.POM_PEIG_LOCAL_LINK);
                                                val = true;
                                                break;
                                            }
                                            default:
                                                throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
                                        }
                                        goOn = val;
                                        // result is refreshed from the flow state after each pass,
                                        // so a status set by a case above, such as KO for BLR, is
                                        // what the check near the end of this method sees.
                                        result = this.session.getFlowState().getResultCode();
                                    } else throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
                                    break;
                                }
                                case OIS_DO_FINISH:
                                    goOn = this.pollReplies(this.session);
                                    result = this.session.getFlowState().getResultCode();
                                    break;
                                default:
                                    throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
                            }
                        } while (goOn);
                    } else {
                        result = this.session.getFlowState().getResultCode();
                    }
                }
            }
        }
        // Only OK, AU, COR, FLS and RLI count as success here. Anything else takes the error path,
        // including a result still PEIG_RC_UNKNOWN because the reply after the meeting room
        // message was null or empty and neither role branch ran.
        if ((com.dralenia.operation.ReturnCode.PEIG_RC_OK != result) && (com.dralenia.operation.ReturnCode.PEIG_RC_AU != result) && (com.dralenia.operation.ReturnCode.PEIG_RC_COR != result) && (com.dralenia.operation.ReturnCode.PEIG_RC_FLS != result) && (com.dralenia.operation.ReturnCode.PEIG_RC_RLI != result)) {

            this.session.getFlowState().setStatus(result);
            this.updateReplicaRole(this.session.getFlowState().getFallbackName(), this.session.getFlowState());
            if (this.session.getFlowState().getActiveOp().getLastIndex() > 0) com.dralenia.util3.UrlQuery.sleepQuietly(this.session.getFlowState().getActiveOp().getLastIndex());

            this.session.continueWithCode(name);

            sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
            // The flow state name is replaced by a copy of the fallback name, not the fallback
            // array itself.
            this.session.getFlowState().setName(com.dralenia.util2.ByteUtils.copyChars(this.session.getFlowState().getFallbackName()));
            this.session.getFlowState().setStatus(result);
            this.session.getFlowState().setFinalStatus(result);

            this.lastResultCode = result;
            return true;
        }
        this.session.getFlowState().setEnabled(true);
        this.session.getFlowState().context2.getSynchronizer().reinitialize(this.session.getFlowState());

        sha1Engine.getSecondary().verifyResponse(com.dralenia.operation.ResultCode.FINISH_CONFIRMATION, confirmationIcon, null);
        PeigManager.handleAimReply(this.session.getFlowState().getPendingInfo(), this.session.getFlowState());
        // An InterruptedException clears the thread's interrupt status. After one interrupt the
        // second sleep runs normally and the status stays cleared. Only a second interrupt during
        // that sleep sets it again.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException interruptedException) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException interruptedException2) {
                Thread.currentThread().interrupt();
            }
        }
        this.updateReplicaRole(this.session.getFlowState().getFallbackName(), this.session.getFlowState());
        this.session.getFlowState().setName(com.dralenia.util2.ByteUtils.copyChars(this.session.getFlowState().getFallbackName()));
        this.session.getFlowState().setStatus(com.dralenia.operation.ReturnCode.PEIG_RC_OK);
        this.session.getFlowState().setFinalStatus(com.dralenia.operation.ReturnCode.PEIG_RC_OK);

        // On this path result is one of the success codes accepted by the check above.
        this.lastResultCode = result;
        return true;
    }
}
