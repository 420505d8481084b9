/*
 * Keeps per-core replica and local-factor synchronization state for a PEIG and applies server
 * responses from a PeigSession2 to AIM records, profiles and the session context. The static
 * helpers pull verify IDs and profile settings out of responses and make sure a POM_INIT PEIG
 * management profile exists, creating one when the lookup returns the Integer.MAX_VALUE not-found
 * sentinel. synchronizeBackward queues the backward-sync flag, profile syncs and local-factor
 * messages through the context's sync manager. After an exchange, updateReplicaRole either commits
 * the replica and assigns it a replica type, or rolls it back and merges local-factor slots. The
 * remaining methods record the home AIM and the automatic replica direction.
 */
package com.dralenia.peig;

import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.LocalFactor;
import com.dralenia.peig.core.LocalFactorSync;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReplicaType;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util2.ByteUtils;
import java.util.ArrayList;
import java.util.List;

public final class PeigCore3 {

    /**
     * Starts as POMP_UNKNOWN, and updateReplicaRole acts only when this holds one of the four
     * primary or secondary replica roles, so the role must be set before that method does
     * anything.
     */
    private PompParameter replicaRole = PompParameter.POMP_UNKNOWN;
    /**
     * Holds a copy of the home AIM SPID taken just before applyHomeReplica overwrites it in the
     * context.
     */
    private char[] oldHomeAimSpid = null;

    private boolean confirmed = false;
    /**
     * Read by updateReplicaRole on a confirmed failure, where each entry's flagged state is
     * written back to its AIM.
     */
    private List<ObjectRecord> pendingDirectives = null;
    private boolean communicationError = false;
    /**
     * Becomes true once any response carried a primary or secondary automatic direction, so
     * automaticDirection is then meaningful.
     */
    private boolean automaticDirectionEvaluated = false;
    private boolean automaticDirection = false;

    /**
     * Source slots for LocalFactorSync.copySlots and mergeReplicaSlots when a failed replica has
     * to be merged back into the context.
     */
    private List<LocalFactor> localFactors = null;

    // =====================================================================
    // Static helpers
    // =====================================================================

    private static List<String> collectVerifyIds(PeigSession2 session) {
        // Result keeps response order and is empty, not null, when no EOM_SYNCHRONIZE_XOBJECT
        // response carries a verify ID.
        List<String> ids = new ArrayList<>();
        for (MessageParameters entry : session.getResponses()) {
            MessageParameters item = entry;
            if (item.getActionAlias() == OperationType2.EOM_SYNCHRONIZE_XOBJECT
                    && item.hasParameter(PompParameter.POMP_VERIFY_LF_ID)) {
                ids.add(item.getString(PompParameter.POMP_VERIFY_LF_ID));
            }
        }
        return ids;
    }

    // Copies the offline settings of the last PEIG management profile into the POM_INIT profile.
    private static void copyPeigConfig(AimRecord aim) {
        // The loop does not stop at the first match, so the last PEIG management profile wins;
        // with profiles [other, PEIG, PEIG] sourceIdx ends as 2.
        int sourceIdx = -1;
        for (int i = 0; i < aim.getProfiles().size(); i++) {
            if (aim.getProfiles().get(i).getExtObjectType() == OperationType.EOP_TYPE_0_PEIG_MGMT) {
                sourceIdx = i;
            }
        }
        if (sourceIdx == -1) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }

        // findKeyIndex reports a missing POM_INIT profile as Integer.MAX_VALUE; a new empty PEIG
        // management profile is then added and looked up again so targetIdx points at it.
        int targetIdx = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, aim);
        if (targetIdx == Integer.MAX_VALUE) {
            SyncState syncState = new SyncState();
            ProfileSettings profile = new ProfileSettings();
            profile.setExtObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            aim.addProfile(syncState, profile);
            targetIdx = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, aim);
        }

        // Each offline OTP, hardware-check, encryption and template setting is copied field by
        // field from the source profile to the target.
        aim.getProfile(targetIdx).setOffLineOtpDigits(aim.getProfiles().get(sourceIdx).getOffLineOtpDigits());
        aim.getProfile(targetIdx).setOffLineOtpTruncationOffset(aim.getProfiles().get(sourceIdx).getOffLineOtpTruncationOffset());
        aim.getProfile(targetIdx).setOffLineOtpTimeStepLength(aim.getProfiles().get(sourceIdx).getOffLineOtpTimeStepLength());
        aim.getProfile(targetIdx).setOffLineOtpAddChecksum(aim.getProfiles().get(sourceIdx).isOffLineOtpAddChecksum());
        aim.getProfile(targetIdx).setOffLineChallengeOtpEnabled(aim.getProfiles().get(sourceIdx).isOffLineChallengeOtpEnabled());
        aim.getProfile(targetIdx).setOffLineGuiOtpEnabled(aim.getProfiles().get(sourceIdx).isOffLineGuiOtpEnabled());
        aim.getProfile(targetIdx).setOffLineReferenceHmacAlgorithm(aim.getProfiles().get(sourceIdx).getOffLineReferenceHmacAlgorithm());
        aim.getProfile(targetIdx).setOffLineReferenceCoding(aim.getProfiles().get(sourceIdx).getOffLineReferenceCoding());
        aim.getProfile(targetIdx).setOffLineOtpCharNumber(aim.getProfiles().get(sourceIdx).getOffLineOtpCharNumber());
        aim.getProfile(targetIdx).setOffLineHardwareCheckOtpDigits(aim.getProfiles().get(sourceIdx).getOffLineHardwareCheckOtpDigits());
        aim.getProfile(targetIdx).setOffLineHardwareCheckOtpTruncationOffset(aim.getProfiles().get(sourceIdx).getOffLineHardwareCheckOtpTruncationOffset());
        aim.getProfile(targetIdx).setOffLineHardwareCheckOtpAddChecksum(aim.getProfiles().get(sourceIdx).isOffLineHardwareCheckOtpAddChecksum());
        aim.getProfile(targetIdx).setOffLineHardwareCheckOtpCharNumber(aim.getProfiles().get(sourceIdx).getOffLineHardwareCheckOtpCharNumber());
        aim.getProfile(targetIdx).setOffLineLocalEncryptionAlgorithm(aim.getProfiles().get(sourceIdx).getOffLineLocalEncryptionAlgorithm());
        aim.getProfile(targetIdx).setOffLineLocalEncryptionKeyLength(aim.getProfiles().get(sourceIdx).getOffLineLocalEncryptionKeyLength());
        aim.getProfile(targetIdx).setOffLineTransactionTemplate(aim.getProfiles().get(sourceIdx).getOffLineTransactionTemplate());
    }

    private static void applyReplicaIds(PeigSession2 session, List<String> verifyIds) throws Exception {
        // A null list adds nothing, but the verified IDs are still stored afterwards.
        if (verifyIds != null) {
            for (String verifyId : verifyIds) {
                session.context2.addVerifiedId(verifyId);
            }
        }
        session.context2.storeVerifiedIds();
    }

    /**
     * Same as applyReplicaIds but reaches the context through the given core's flow state instead
     * of a session.
     */
    private static void applyReplicaIdsFrom(PeigCore core, List<String> verifyIds) throws Exception {
        if (verifyIds != null) {
            for (String verifyId : verifyIds) {
                core.getFlowState().context2.addVerifiedId(verifyId);
            }
        }
        core.getFlowState().context2.storeVerifiedIds();
    }

    private static void addProfileSettings(AimRecord aim, PeigSession2 session) {
        boolean created = false;
        // Same find-or-create step as copyPeigConfig; created records whether the profile is new
        // so an empty response can be rejected below.
        int idx = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, aim);
        if (idx == Integer.MAX_VALUE) {
            SyncState syncState = new SyncState();
            ProfileSettings profile = new ProfileSettings();
            profile.setExtObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            aim.addProfile(syncState, profile);
            created = true;
            idx = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, aim);
        }

        // A null first response leaves the profile as found or created, with no error, even when
        // it was just created.
        if (session.getFirstResponse() != null) {
            if (!(session.getFirstResponse().isEmpty())) {
                ProfileSettings responseProfile = new ProfileSettings();
                responseProfile.setExtObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                // Only parameters present in the response are written, so absent ones keep their
                // earlier profile values.
                if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_LF_LOCK_DELAY)) {
                    aim.getProfile(idx).setLocalFactorLockDelay(session.getFirstResponse().getInt(PompParameter.PO_PROF_LF_LOCK_DELAY));
                }
                if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                    aim.getProfile(idx).setLocalFactorLockBundleCount(session.getFirstResponse().getInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
                }
                if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_LF_BUFFER_TIME)) {
                    aim.getProfile(idx).setLocalFactorBufferTime(session.getFirstResponse().getInt(PompParameter.PO_PROF_LF_BUFFER_TIME));
                }
                if (session.getFirstResponse().hasParameter(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
                    aim.getProfile(idx).setLocalFactorBufferRefreshEnabled(session.getFirstResponse().getBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
                }
                if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
                    aim.getProfile(idx).setLocalFactorHmacAlgorithm(session.getFirstResponse().getString(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
                }
                if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                    aim.getProfile(idx).setLocalFactorCoding(session.getFirstResponse().getString(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
                }
                if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                    aim.getProfile(idx).setLocalFactorEncryptionAlgorithm(session.getFirstResponse().getString(PompParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
                }
                if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                    aim.getProfile(idx).setLocalFactorEncryptionKeyLength(session.getFirstResponse().getInt(PompParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
                }
            } else if (created) {
                throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
        }
    }

    // =====================================================================
    // Instance helpers
    // =====================================================================

    private void synchronizeBackward(AimRecord aim, PeigSession2 session) throws Exception {
        // The context's sync options choose between the new-local-factor and the plain
        // backward-sync flag on the outgoing message.
        if (session.context2.getSyncOptions().isNewLocalFactor()) {
            session.getOrCreateMessage().addFlag(PompParameter.POMP_SYNC_BACKWARD_NEW_LF_SYNCHRONIZATION);
        } else {
            session.getOrCreateMessage().addFlag(PompParameter.POMP_SYNC_BACKWARD_LF_SYNCHRONIZATION);
        }

        // Backward sync is begun with this core before any profile or local-factor sync is added
        // to the manager.
        session.context2.getSyncManager().beginBackwardSync(session, this);

        // The POM_INIT management profile is added first, then every PEIG management profile from
        // index 0 through the last profile index.
        int peigIdx = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT, aim);
        session.context2.getSyncManager().addProfileSync(aim, session, peigIdx);

        // A negative last profile index means the AIM has no profiles, so the loop is skipped.
        if (aim.getLastProfileIndex() >= 0) {
            for (int i = 0; i <= aim.getLastProfileIndex(); i++) {
                if (aim.getProfile(i).getExtObjectType() == OperationType.EOP_TYPE_0_PEIG_MGMT) {
                    session.context2.getSyncManager().addProfileSync(aim, session, i);
                }
            }
        }

        for (MessageParameters entry : session.getMessages()) {
            MessageParameters item = entry;
            // Local-factor synchronization messages are copied into the manager, except the
            // replica RF and RF-final ones.
            if (item.getObjectType() == OperationType.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) {
                if (item.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF
                        || item.getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF_FINAL) {
                    continue;
                }
                session.context2.getSyncManager().getLocalFactorSyncs().add(item.copy());
            }
        }
    }

    /**
     * Synchronized so the role check, commit or rollback and slot merge for a replica run as one
     * step on this core.
     */
    final synchronized void updateReplicaRole(char[] replicaName, PeigSession2 session) throws Exception {
        if (replicaRole == PompParameter.POMP_PRIMARY_REPLICA || replicaRole == PompParameter.POMP_SECONDARY_REPLICA
                || replicaRole == PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
                || replicaRole == PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {

            if (session.getResultCode() == ReturnCode.PEIG_RC_OK) {
                // When the current AIM is the home AIM, the replica type stays as it is; the
                // commit and send steps below still run.
                if (session.context2.hasHomeAim() && ByteUtils.charsEqual(session.context2.getHomeAimSpid(), session.context2.getCurrentAimSpid())) {
                    // keep role
                } else {
                    ReplicaType newRole = ReplicaType.REPLICA_TYPE_UNKNOWN;

                    // The later checks override earlier ones: a name match gives a local type by
                    // the core's role, a fallback-name match gives the opposite local type, and a
                    // home AIM SPID match gives GLOBAL. Example: role POMP_SECONDARY_REPLICA and
                    // replicaName equal to the fallback name gives LOCAL_PRIMARY_PEIG.
                    if (session.getName() != null && ByteUtils.charsEqual(session.getName(), replicaName)) {
                        if (replicaRole == PompParameter.POMP_PRIMARY_REPLICA || replicaRole == PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA) {
                            newRole = ReplicaType.REPLICA_TYPE_LOCAL_PRIMARY_PEIG;
                        } else {
                            newRole = ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG;
                        }
                    }
                    if (session.getFallbackName() != null && ByteUtils.charsEqual(session.getFallbackName(), replicaName)) {
                        if (replicaRole == PompParameter.POMP_SECONDARY_REPLICA || replicaRole == PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA) {
                            newRole = ReplicaType.REPLICA_TYPE_LOCAL_PRIMARY_PEIG;
                        } else {
                            newRole = ReplicaType.REPLICA_TYPE_LOCAL_SECONDARY_PEIG;
                        }
                    }
                    // With no match at all, newRole stays REPLICA_TYPE_UNKNOWN and is still
                    // written to the context.
                    if (session.context2.hasHomeAim() && ByteUtils.charsEqual(session.context2.getHomeAimSpid(), replicaName)) {
                        newRole = ReplicaType.REPLICA_TYPE_GLOBAL;
                    }

                    session.context2.setReplicaType(replicaName, newRole);
                }

                // Commit comes first, then the manager completes the replica, the session is
                // enabled and the replica sender is reset before it sends again; listeners are
                // notified last.
                session.context2.commitReplica();
                session.context2.getSyncManager().completeReplica(replicaName, session);
                session.setEnabled(true);
                session.getReplicaSender().reset();
                session.getReplicaSender().send(replicaName, session, true);
                session.context2.getSyncManager().notifyReplicaDone(session);
            } else {
                // Any non-OK result rolls the replica back before slot merging is considered.
                session.context2.rollbackReplica();

                // Slots are merged only when the core holds copyable local factors and the result
                // is PEIG_RC_URM.
                if (LocalFactorSync.copySlots(localFactors) != null) {
                    if (session.getResultCode() == ReturnCode.PEIG_RC_URM) {
                        boolean linkError = false;
                        // Without a required merge, slots are merged only if some response reports
                        // PEIG_RC_LFM for a PEIG management POM_PEIG_LOCAL_LINK action; the first
                        // such response ends the scan.
                        if (!session.context2.isMergeRequired()) {
                            for (MessageParameters entry : session.getResponses()) {
                                MessageParameters item = entry;
                                if (item.hasParameter(PompParameter.PO_PROF_LF_STATUS)) {
                                    ReturnCode rc = item.getResultCode(PompParameter.PO_PROF_LF_STATUS);
                                    OperationType objectType = item.getObjectType();
                                    OperationType2 actionAlias = item.getActionAlias();
                                    if (rc == ReturnCode.PEIG_RC_LFM
                                            && objectType == OperationType.EOP_TYPE_0_PEIG_MGMT
                                            && actionAlias == OperationType2.POM_PEIG_LOCAL_LINK) {
                                        linkError = true;
                                        break;
                                    }
                                }
                            }
                            if (linkError) {
                                session.context2.rollbackReplica();
                                // The merged slots replace the context's slots for this replica
                                // name.
                                session.context2.setLocalFactorSlots(LocalFactorSync.mergeReplicaSlots(localFactors, session.context2.getLocalFactorSlots(), replicaName));
                            }
                        } else {
                            // When a merge is required, slots are merged without scanning the
                            // responses.
                            session.context2.rollbackReplica();
                            session.context2.setLocalFactorSlots(LocalFactorSync.mergeReplicaSlots(localFactors, session.context2.getLocalFactorSlots(), replicaName));
                        }
                    }
                }

                if (confirmed) {
                    if (session.getResultCode() != ReturnCode.PEIG_RC_OK) {
                        // The pending replica is cleared and its timestamp reset to Long.MIN_VALUE
                        // before the state is saved.
                        session.context2.setPendingReplica(null);
                        session.context2.setReplicaTimestamp(Long.MIN_VALUE);
                        session.context2.saveState();

                        for (ObjectRecord entry : pendingDirectives) {
                            ObjectRecord item = entry;
                            // Each pending directive's flagged state is restored on its AIM; a
                            // flagged directive whose AIM cannot be found stops processing with an
                            // exception.
                            AimRecord aim = session.getSession().getRecordStore().findAim(item.getObjectName(), session.getLastRevision());
                            if (aim != null) {
                                aim.setFlagged(item.isFlagged());
                            }
                            if (item.isFlagged() && aim == null) {
                                throw new InternalBindingException("PEIG Core - unsupported feature ");
                            }
                        }
                    }
                }
            }
        }
    }

    private void applyHomeReplica(PeigSession2 session) throws Exception {
        // The home AIM SPID is read both as characters and as a string, together with its GUI URL;
        // the first response must be non-null here.
        char[] homeAimId = session.getFirstResponse().getChars(PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        String homeAimName = session.getFirstResponse().getString(PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        String homeAimUrl = session.getFirstResponse().getString(PompParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL);
        // The previous home SPID is copied before setHomeAim replaces it in the context.
        oldHomeAimSpid = ByteUtils.copyChars(session.context2.getHomeAimSpid());

        session.getSession().getRecordStore().findAim(homeAimId, session.getLastRevision());

        session.context2.setHomeAim(homeAimId, homeAimName, homeAimUrl);
    }

    private void applyAutomaticDirection(PeigSession2 session) {
        // Every response with an automatic direction is applied in order, so the last one carrying
        // a primary or secondary direction decides the result.
        for (MessageParameters entry : session.getResponses()) {
            MessageParameters item = entry;
            if (item.hasParameter(PompParameter.POMP_AUTOMATIC_REPLICA_DIRECTION)) {
                PompParameter direction = PompParameter.fromLabel(item.getString(PompParameter.POMP_AUTOMATIC_REPLICA_DIRECTION));
                switch (direction) {
                    // None, recovery and verification directions leave automaticDirection and the
                    // evaluated flag unchanged.
                    case POMP_NONE:
                    case POMP_PRIMARY_RECOVERY:
                    case POMP_SECONDARY_RECOVERY:
                    case POMP_PRIMARY_VERIFICATION:
                    case POMP_SECONDARY_VERIFICATION:
                        break;
                    case POMP_PRIMARY_REPLICA:
                        // For a primary direction the result equals communicationError; for a
                        // secondary direction it is the inverse, so secondary with no
                        // communication error gives true.
                        if (communicationError) {
                            automaticDirection = true;
                        } else {
                            automaticDirection = false;
                        }
                        automaticDirectionEvaluated = true;
                        break;
                    case POMP_SECONDARY_REPLICA:
                        if (communicationError) {
                            automaticDirection = false;
                        } else {
                            automaticDirection = true;
                        }
                        automaticDirectionEvaluated = true;
                        break;
                    default:
                        // Any other label ends evaluation with an exception, even if earlier
                        // responses were already applied.
                        throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }
        }
    }

    public final PompParameter getReplicaRole() {
        return replicaRole;
    }

    public final boolean isHomeReplica() {
        return communicationError;
    }

    /**
     * Meaningful only after applyAutomaticDirection set automaticDirectionEvaluated; until then it
     * holds its initial false.
     */
    public final boolean isAutomaticPrimary() {
        return automaticDirection;
    }
}
