/*
 * Holds the state of one PEIG session: three AuthContext records exposed as request, pending and
 * response info, the session's names, the lists of outgoing messages, received responses and
 * pending attribute requests, and a list of operation kind/type pairs whose presence sets the
 * deferred flag. Private helpers scan the responses list for the AIM software version, a secondary
 * return name and upgrade confirmations. processReplicaFactor reads the replica factor of the
 * local binding through coreCall. Several lists start null (responses, pendingItems,
 * pendingRequests, extraRecords, descriptors), and each must be set before any method that reads
 * or adds to it is called.
 */
package com.dralenia.peig;

import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.CoreCall;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public final class PeigSession2 {
    private KeyRing inboundKeys;
    private KeyRing outboundKeys;
    /**
     * Each record starts as an empty AuthContext, so its getter returns an object until a setter
     * replaces it; of the three, only storedRecord has a setter here.
     */
    private AuthContext currentRecord = new AuthContext();
    private AuthContext storedRecord = new AuthContext();
    private AuthContext cachedRecord = new AuthContext();
    private char[] idChars;
    private char[] fallbackName;
    private boolean verified = false;
    private final PeigCore context;
    private PeigCore backupSession;
    private PeigCore fallbackStore = null;
    private final BrowserControlHandler browserHandler;
    private OperationType eopType = OperationType.EOP_TYPE_UNKNOWN;
    private boolean deferred;
    /**
     * entryKinds and entryTypes are parallel lists: index i of both forms one pair, so addEntry
     * and removeEntry change them together to keep their sizes equal.
     */
    private List<OperationType> entryKinds = new ArrayList<>();
    private List<OperationType2> entryTypes = new ArrayList<>();
    private ProtocolVersion profileType;
    private ProtocolState activeOp;
    private final List<RecordEntry> fieldList;
    private List<Descriptor> descriptors;
    private List<RecordEntry> extraRecords;
    private byte[] cachedBytes;
    private List<Message> messages = new ArrayList<>();
    private List<Message> responses;
    private List<Message> notifications;
    private List<Attribute> pendingItems;
    private List<Attribute> pendingRequests;
    CoreCall coreCall;
    /**
     * Names held as char arrays; mergeNames compares them by content rather than by reference.
     */
    private List<char[]> idList = new ArrayList<>();
    private boolean finished;
    private ReturnCode lastResult;
    private int aimSwVersion;
    private byte[] digestA;
    private byte[] digestB;
    private byte[] digestC;
    private boolean autoRetry;
    private boolean ready;
    private boolean confirmed;
    private boolean aborted;
    private boolean completed;
    private boolean done;
    private char[] label;
    private List<ObjectRecord> changeLog;

    final void setEopType(OperationType eopType) {
        this.eopType = eopType;
    }

    final OperationType getEopType() {
        return this.eopType;
    }

    public final void setRequestInfo(AuthContext requestInfo) {
        this.storedRecord = requestInfo;
    }

    public final AuthContext getRequestInfo() {
        return this.storedRecord;
    }

    public final AuthContext getPendingInfo() {
        return this.cachedRecord;
    }

    public final AuthContext getResponseInfo() {
        return this.currentRecord;
    }

    final KeyRing getInboundKeys() {
        return this.inboundKeys;
    }

    final KeyRing getOutboundKeys() {
        return this.outboundKeys;
    }

    final void setName(char[] chars) {
        this.idChars = ArrayUtil.copyChars(chars);
    }

    public final char[] getName() {
        return this.idChars;
    }

    /**
     * Prefers idChars, then fallbackName, and returns null only when both are null.
     */
    public final char[] getEffectiveName() {
        if (this.idChars != null) {
            return this.idChars;
        }
        if (this.fallbackName != null) {
            return this.fallbackName;
        }
        return null;
    }

    public final char[] getFallbackName() {
        return this.fallbackName;
    }

    final void setActiveOp(ProtocolState activeOp) {
        this.activeOp = activeOp;
    }

    final ProtocolState getActiveOp() {
        return this.activeOp;
    }

    final void addEntry(OperationType entryKind, OperationType2 entryType) {
        // This is set before the duplicate check, so adding a pair that is already present still
        // marks the session deferred.
        this.deferred = true;
        if (this.entryKinds.size() > 0) {
            for (int index = 0; index < this.entryKinds.size(); index++) {
                // A pair matches only when both enum values are identical: adding (A,X) twice
                // leaves one entry, while a later (A,Y) adds a second.
                if (this.entryKinds.get(index) == entryKind && this.entryTypes.get(index) == entryType) {
                    return;
                }
            }
        }
        this.entryKinds.add(entryKind);
        this.entryTypes.add(entryType);
    }

    final void removeEntry(OperationType entryKind, OperationType2 entryType) {
        if (this.entryKinds.size() > 0) {
            // Walks backward so that removing index i does not shift entries still to be checked;
            // every matching pair is removed, not just the first.
            for (int index = this.entryKinds.size() - 1; index >= 0; index--) {
                if (this.entryKinds.get(index) == entryKind && this.entryTypes.get(index) == entryType) {
                    this.entryKinds.remove(index);
                    this.entryTypes.remove(index);
                }
            }
        }
        // deferred is cleared only once no pairs remain, so removing one of two distinct pairs
        // leaves it set.
        if (this.entryKinds.size() <= 0) {
            this.deferred = false;
        }
    }

    public final void addExtraRecord(RecordEntry entry) {
        // extraRecords starts null, so resetExtraRecords must run before the first add.
        this.extraRecords.add(entry);
    }

    public final void resetExtraRecords() {
        this.extraRecords = new ArrayList<>();
    }

    final List<RecordEntry> getExtraRecords() {
        return this.extraRecords;
    }

    final void setKeyBytes(byte[] keyBytes) {
        this.cachedBytes = ArrayUtil.copyBytes(keyBytes);
    }

    public final byte[] getKeyBytes() {
        return this.cachedBytes;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    final List<RecordEntry> getPendingRecords() {
        return this.fieldList;
    }

    final void setDescriptors(List<Descriptor> descriptors) {
        // A null argument is ignored, and the previously stored list stays in place.
        if (descriptors != null) {
            this.descriptors = descriptors;
        }
    }

    final Descriptor findDescriptor(AuthVectorItem item) {
        int found = -1;
        // Needs setDescriptors to have stored a list first. Items are compared by identity and the
        // first match is kept; the method returns null when no descriptor carries the item.
        for (int index = 0; index < this.descriptors.size(); index++) {
            if (this.descriptors.get(index).getItem() == item) {
                found = index;
                break;
            }
        }
        if (found < 0) {
            return null;
        }
        return this.descriptors.get(found);
    }

    public final void replaceMessage(Message message) {
        // Afterwards the list holds exactly this one message.
        this.messages.clear();
        this.messages.add(message);
    }

    public final void addMessage(Message message) {
        // Empty messages are dropped rather than queued.
        if (!message.isEmpty()) {
            this.messages.add(message);
        }
    }

    public final Message getOrCreateMessage() {
        // Guarantees at least one message exists, so callers such as sendSwVersion always write
        // into the first one.
        if (this.messages.isEmpty()) {
            Message message = new Message();
            this.messages.add(message);
        }
        return this.messages.get(0);
    }

    public final List<Message> getMessages() {
        return this.messages;
    }

    public final void replaceResponse(Message response) {
        // responses must already have been set through setResponses.
        this.responses.clear();
        this.responses.add(response);
    }

    public final void setResponses(List<Message> responses) {
        this.responses = responses;
    }

    public final Message getFirstResponse() {
        // When the list is empty, this returns a new Message that is not stored in responses, so
        // changes made to it are not kept.
        if (this.responses.isEmpty()) {
            return new Message();
        }
        return this.responses.get(0);
    }

    public final List<Message> getResponses() {
        return this.responses;
    }

    public final List<Message> getNotifications() {
        return this.notifications;
    }

    public final void setPendingRequests(List<Attribute> pendingRequests) {
        this.pendingRequests = pendingRequests;
    }

    final List<Attribute> getPendingRequests() {
        return this.pendingRequests;
    }

    public final boolean isPendingRequestsEmpty() {
        return this.pendingRequests.isEmpty();
    }

    final List<Attribute> getRequests() {
        return this.pendingItems;
    }

    public final boolean hasNoRequests() {
        // pendingItems must have been set through setRequests before this is called.
        if (this.pendingItems.isEmpty()) {
            return true;
        }
        if (this.pendingItems.size() == 0) {
            return true;
        }
        return false;
    }

    public final void setRequests(List<Attribute> pendingItems) {
        this.pendingItems = pendingItems;
    }

    /**
     * Lists are cleared in place, so a caller holding one of them, such as the list passed to
     * setResponses, sees it emptied. notifications and extraRecords are left untouched.
     */
    public final void clearLists() {
        if (this.messages != null) {
            this.messages.clear();
        }
        if (this.responses != null) {
            this.responses.clear();
        }
        if (this.pendingItems != null) {
            this.pendingItems.clear();
        }
        if (this.pendingRequests != null) {
            this.pendingRequests.clear();
        }
    }

    final void clearMessages() {
        if (this.messages != null) {
            this.messages.clear();
        }
    }

    public final List<char[]> getNames() {
        return this.idList;
    }

    public final void addName(char[] chars) {
        this.idList.add(chars);
    }

    /** Adds the other session's names that this session does not hold yet. */
    public final void mergeNames(PeigSession2 other) {
        // Names added earlier in the same merge already count as held, so a name appearing twice
        // in other is added only once.
        for (char[] chars : other.idList) {
            boolean found = false;
            for (char[] existing : this.idList) {
                if (ArrayUtil.equalChars(existing, chars)) {
                    found = true;
                }
            }
            if (!found) {
                this.idList.add(chars);
            }
        }
    }

    public final PeigCore getCurrentHandler() {
        return this.backupSession;
    }

    final void setCurrentHandler(PeigCore backupSession) {
        this.backupSession = backupSession;
    }

    final void setPendingHandler(PeigCore fallbackStore) {
        this.fallbackStore = fallbackStore;
    }

    public final void markFinished() {
        this.finished = true;
    }

    public final ReturnCode getLastResult() {
        return this.lastResult;
    }

    public final void setLastResult(ReturnCode lastResult) {
        this.lastResult = lastResult;
    }

    private void sendSwVersion() {
        // Writes into the first outgoing message, creating one if the list is empty.
        getOrCreateMessage().addInt(PompParameter.POMP_PEIG_SW_VERSION, ProtocolConfig.peigSwVersion);
    }

    private void readAimSwVersion() {
        // The first non-null response carrying the parameter wins; if none carries it,
        // aimSwVersion keeps its previous value.
        for (Message response : this.responses) {
            Message candidate;
            if ((candidate = response) != null && candidate.has(PompParameter.POMP_AIM_SW_VERSION)) {
                this.aimSwVersion = candidate.getInt(PompParameter.POMP_AIM_SW_VERSION);
                return;
            }
        }
    }

    private void readSecondaryReturnName() {
        // The first non-null response carrying the name wins and hands it to context; otherwise
        // context is not touched.
        for (Message response : this.responses) {
            Message candidate;
            if ((candidate = response) != null && candidate.has(PompParameter.POMP_SECONDARY_PEIG_RETURN_NAME)) {
                this.context.setSecondaryChars(candidate.getChars(PompParameter.POMP_SECONDARY_PEIG_RETURN_NAME));
                return;
            }
        }
    }

    private void applyUpgradeConfirmation(AuthContext authContext) {
        int hasHwCheck = 0;
        int swVersion = 0;
        // Unlike the readers above, this scans every response. The last one carrying the software
        // version confirmation sets swVersion, and any response carrying the hardware check
        // reference sets the flag. With no confirmation at all, swVersion stays 0 and is still
        // passed to the check below.
        for (Message response : this.responses) {
            Message candidate;
            if ((candidate = response) != null) {
                if (candidate.has(PompParameter.POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION)) {
                    swVersion = candidate.getInt(PompParameter.POMP_AIM_SW_VERSION_UPGRADE_CONFIRMATION);
                }
                if (candidate.has(PompParameter.POMP_AIM_HW_CHECK_REFERENCE_UPGRADE_CONFIRMATION)) {
                    hasHwCheck = 1;
                }
            }
        }
        // The version is updated only when PeigCore2.isBelowLimit returns true for the context's
        // current version against the confirmed one. In that case, if a hardware check was
        // confirmed, the first record entry also gets digestA as its auth value.
        if (PeigCore2.isBelowLimit(authContext.getSwVersion(), swVersion)) {
            authContext.setSwVersion(swVersion);
            if (hasHwCheck != 0 && !authContext.getRecordEntries().isEmpty()) {
                authContext.getRecordEntries().get(0).setAuthValue(this.digestA);
            }
        }
    }

    /** Stores the replica factor, or the revoked one, of the local binding for the given context. */
    final void processReplicaFactor(AuthContext authContext) throws Exception {
        int localIndex;
        // Integer.MIN_VALUE is treated as not found, both here and below: with no local binding,
        // or no replica factor item for this identifier, nothing is stored.
        if ((localIndex = this.coreCall.getLocalIndex()) == Integer.MIN_VALUE) {
            return;
        }
        int factorIndex;
        if ((factorIndex = this.coreCall.getBindings().get(localIndex).findItem(authContext.getIdentifier(), AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR))
                == Integer.MIN_VALUE) {
            return;
        }
        int replicaFactor = this.coreCall.getBindings().get(localIndex).getItem(factorIndex).getReplicaFactor();
        int revokedReplicaFactor = this.coreCall.getBindings().get(localIndex).getItem(factorIndex).getRevokedReplicaFactor();
        byte[] bytes = ArrayUtil.copyBytes(this.coreCall.getBindings().get(localIndex).getItem(factorIndex).getData());
        // There are three outcomes. A factor with data stores the replica factor item and lets the
        // replica manager update from this session. No factor but a revoked one stores the revoked
        // item with the same bytes, which may be null. Anything else throws. For example, factor 3
        // with data stores 3, while factor 3 without data reaches the throw.
        if (replicaFactor != Integer.MIN_VALUE && bytes != null) {
            CoreCall.storeVectorItem(this, AuthVectorItem.AUTH_VECTOR_ITEM_REPLICA_FACTOR, bytes, replicaFactor);
            this.coreCall.getReplicaManager().update(authContext, this);
            return;
        }
        if (replicaFactor == Integer.MIN_VALUE && revokedReplicaFactor != Integer.MIN_VALUE) {
            CoreCall.storeVectorItem(this, AuthVectorItem.AUTH_VECTOR_ITEM_REVOKED_REPLICA_FACTOR, bytes, revokedReplicaFactor);
            return;
        }
        throw new InternalBindingException("PEIG Core - unsupported feature ");
    }

    final byte[] getRevokedReplicaData() {
        return this.digestB;
    }

    final void setRevokedReplicaData(byte[] data) {
        this.digestB = ArrayUtil.copyBytes(data);
    }

    final byte[] getReplicaData() {
        return this.digestC;
    }

    final void setReplicaData(byte[] data) {
        this.digestC = ArrayUtil.copyBytes(data);
    }

    public final boolean isAutoRetry() {
        return this.autoRetry;
    }

    public final void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public final BrowserControlHandler getConfig() {
        return this.browserHandler;
    }

    public final CoreCall getContext() {
        return this.coreCall;
    }

    final void clearRetryPending() {
        this.ready = false;
    }

    private void logError(String message) {
        // Errors are forwarded to coreCall, so it must be set before this is used.
        this.coreCall.reportError(message);
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    public final void clearConfirmed() {
        this.confirmed = false;
    }

    final void markAborted() {
        this.aborted = true;
    }

    public final void markCompleted() {
        this.completed = true;
    }

    public final boolean isEnabled() {
        // The enabled state is kept in the done field, which setEnabled writes.
        return this.done;
    }

    public final void setEnabled(boolean done) {
        this.done = done;
    }

    final ProtocolVersion getProfileType() {
        return this.profileType;
    }

    public final char[] getLabel() {
        return this.label;
    }

    public final void setLabel(char[] chars) {
        this.label = ArrayUtil.copyChars(chars);
    }

    public final List<ObjectRecord> getItems() {
        return this.changeLog;
    }
}
