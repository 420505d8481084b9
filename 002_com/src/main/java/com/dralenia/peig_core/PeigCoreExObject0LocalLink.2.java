package com.dralenia.peig_core;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.exception.UnsupportedOperationException;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.HomeAimMode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.tools.Arrays;
import com.dralenia.util.encoding.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of a local link between the two meeting room steps: the chosen replica action,
 * the derived secret and values, and the progress status.
 */
public class PeigCoreExObject0LocalLink {

    private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
    private byte[] confirmationIcon;
    /**
     * Tracks the step reached between the two meeting room calls.
     */
    private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
    /**
     * Null until the first step derives it from a non-empty story.
     */
    private byte[] localLinkSecret = null;
    private String valueKHashAlgorithm;
    private byte[] valuePK;
    private byte[] valueK;
    private char[] oldHomeAimSpid = null;
    private boolean isNoReplica = false;
    private List<PeigCoreAimIdRecord> aimIds = null;
    private boolean isSecondaryPeig = false;
    private List<byte[]> meetingRoomStory = null;
    // copy of the local factor set taken before entering the meeting room
    List<PeigLocalFactorBaseRecord> backupLf = null;

    /**
     * First step of entering the meeting room by story. It backs up the local factor set, finds or
     * creates the PEIG management object, applies the profile parameters from the action input,
     * and derives the local link secret, meeting room id and value K from the familiarization
     * story.
     */
    synchronized void enterMeetingRoomByStory1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
        int xObjectIndex;
        internalStatus = PeigObjectInternalStatus.OIS_INIT;

        // The copy is taken before any of the updates below touch the current local factor set.
        backupLf = engine.localFactorMain.getUtils().copyLfSet(engine.localFactorMain.getCurrentLfRecord());

        byte[] roomKey = null;

        xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
                PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY, actIdRecord);
        // Integer.MAX_VALUE means no matching object exists. A new record is added and the search
        // is repeated so that xObjectIndex points at it.
        if (xObjectIndex == Integer.MAX_VALUE) {
            PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
            PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
            extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            actIdRecord.addExObjectRecord(extData, extProf);
            xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
                    PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY, actIdRecord);
        }

        action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
        isSecondaryPeig = true;
        // The whole block is skipped for a missing or clear-empty input record, so the profile
        // keeps its values and roomKey stays null.
        if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockDelay(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfLockBundleCount(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLfBufferTime(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED)) {
                engine.getActIdRecord().getExtObjectProfile(xObjectIndex).setLocalFactorBufferRefreshEnabled(
                        engine.getActionInputRecord().getBooleanActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                AuthVectorType lfType = AuthVectorType.create(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
                List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
                // Reference ids for any other factor type are ignored.
                if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) {
                    engine.localFactorMain.getControl().setInitPersonalFactorReferenceId(refId);
                }
                if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_COMFORT_FACTOR) {
                    engine.localFactorMain.getControl().setInitComfortFactorReferenceId(refId);
                }
            }

            // add referenceStatus PO_PROF_LF_STATUS
            PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
                lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
            }
            engine.setLfReferenceStatus(lfReferenceStatus);
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorHmacAlgorithm(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorCoding(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionAlgorithm(
                        engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_ALGORITHM));
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH)) {
                actIdRecord.getExtObjectProfile(xObjectIndex).setLocalFactorEncryptionKeyLength(
                        engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_LF_ENCRYPTION_KEY_LENGTH));
            }
            // Secondary is checked last, so it wins when both flags are present. With neither
            // flag, the secondary default set above stays.
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
                action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
                action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
            }
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY)) {
                roomKey = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_SYNC_MRS_KEY);
            }
        }

        engine.getPeigCore().getIO().setRecallConfirmReplica(false);
        engine.localFactorMain.getUpdate().updateLf(actIdRecord, engine,
                actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this);
        // The engine is told to wait, with display, for the local link step before the second call
        // can proceed.
        PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
        waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
        waitControl.setDelay(
                engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
        waitControl.setWaitingRequest(true);
        waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
        waitControl.setDisplayRequest(true);
        engine.setWaitingControl(waitControl);

        byte[][] keyIcon = engine.getActionInputRecord().getStoryKeyboard();
        // A story keyboard is required; without one the operation is refused.
        if (keyIcon == null) {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        meetingRoomStory = engine.getPeigCore().getIO().getFamiliarizationStory(
                engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_SIZE_X),
                engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_SIZE_Y),
                keyIcon);
        // With no story, only the status is set. No secret is derived, so getLinkSecondarySecret
        // keeps returning null.
        if (meetingRoomStory == null || meetingRoomStory.isEmpty()) {
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
        } else {
            // The story items are joined in list order into one buffer, so items of 3 and 5 bytes
            // give an 8-byte input. Reordering the items changes the signed value and every value
            // derived from it.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            for (byte[] item : meetingRoomStory) {
                outputStream.write(item);
            }
            byte[] mrs = outputStream.toByteArray();
            // roomKey is still null here when the input record was empty or had no
            // POMP_SYNC_MRS_KEY.
            localLinkSecret = PeigCoreMath.doSessionUkpSign(mrs, roomKey, actIdRecord.getSecurityProfile());
            if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC)) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME)) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            // Both the HMAC algorithm and the coding name were checked above, so neither string is
            // missing here.
            byte[] story = PeigCoreMath.getMeetingRoomId(localLinkSecret,
                    engine.getActionInputRecord().getStringActionParameter(
                            PeigObjectParameter.PO_PAR_STORY_KEYBOARD_HMAC),
                    engine.getActionInputRecord().getStringActionParameter(
                            PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_MEETING_ROOM_ID,
                    Base64.encode(story));
            engine.localFactorMain.getUtils().setMeetingRoomId(story);
            addReplicaAimList(engine, actIdRecord);

            // add referenceStatus PO_PROF_LF_STATUS
            PeigReturnCode lfReferenceStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
                lfReferenceStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
            }
            engine.setLfReferenceStatus(lfReferenceStatus);

            valueKHashAlgorithm = engine.getActionInputRecord().getStringActionParameter(
                    PeigObjectParameter.PO_PROF_HASH_ALGORITHM);
            if (valueKHashAlgorithm == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            // The secret is hashed twice with the same algorithm: valuePK is the hash of the
            // secret and valueK is the hash of valuePK. Only valueK goes into the output record;
            // valuePK is used for the local link anti-attack data.
            valuePK = PeigCoreMath.getValueK(localLinkSecret, valueKHashAlgorithm);
            if (valuePK == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
            valueK = PeigCoreMath.getValueK(valuePK, valueKHashAlgorithm);
            if (valueK == null) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }

            engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_PSP_VALUE_K, valueK);
            engine.prepareLocalLinkAntiAttack(actIdRecord, valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
                    engine.getPeigCore().getOutVersion());
            engine.prepareLocalLinkAntiAttackReference(actIdRecord, valuePK, AuthVectorType.AUTH_VECTOR_ITEM_LOCAL_LINK_PK,
                    engine.getPeigCore().getOutVersion());
            // The AOK for this object is postponed until a later step completes the exchange.
            engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
                    PeigObjectMethod.POM_ENTER_MEETING_ROOM_BY_STORY);
        }
    }

    /**
     * Second step of entering the meeting room. It runs only after the first step left the state
     * at OIS_INIT and throws otherwise. It ends in OIS_FINISHED on rejection,
     * OIS_CONFIRM_MEETING_ROOM for a primary replica, or OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION.
     */
    void enterMeetingRoomByStory2(PeigCoreEngine engine) throws Exception {
        if (internalStatus != PeigObjectInternalStatus.OIS_INIT) {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        automaticDirection(engine);

        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
            boolean isReset = false;
            PeigReturnCode status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
            // Any status other than OK is a rejection: waiting stops, the status is reported and
            // the local communication is closed before returning.
            if (status != PeigReturnCode.PEIG_RC_OK) {
                // not accepted
                engine.getWaitingControl().setWaitingRequest(false);
                engine.setStatusPeig(status);
                internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
                engine.getPeigCore().getIO().finishLocalCommunication();
                isReset = true;
            }
            if (isReset) {
                return;
            }
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
            action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
            action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
            confirmationIcon = engine.getActionInputRecord().getByteActionParameter(
                    PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
        }

        // The backward shared-secret sync runs whenever the secondary flag is present. If both
        // flags are present, the sync still runs, but the state becomes OIS_CONFIRM_MEETING_ROOM
        // because the primary check below wins.
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
            engine.localFactorMain.getSynchro().doBackwardPeigSharedSecretSync(engine.getActionOutputRecord(), this, engine.getSpid());
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
            internalStatus = PeigObjectInternalStatus.OIS_CONFIRM_MEETING_ROOM;
        } else {
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
        }
    }


    /**
     * Returns null until the first step has derived the local link secret.
     */
    public byte[] getLinkSecondarySecret(String hmacAlgorithm, String coding) throws Exception {
        if (localLinkSecret == null) {
            return null;
        }
        return PeigCoreMath.getLinkSecondarySecret(localLinkSecret, hmacAlgorithm, coding);
    }

    /**
     * Adds the replica AIM list and home AIM data to the output. Nothing after the first loop is
     * sent unless the primary or secondary output version is at least 10.
     */
    private void addReplicaAimList(PeigCoreEngine engine, PeigCoreIdRecord actIdRecord) {

        aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());
        for (PeigCoreAimIdRecord item : aimIds) {
            // The AIM of the current record is left out of the list.
            if (!Arrays.areEqual(item.getSpid(), actIdRecord.getSpid())
                    && (engine.getPeigCore().getOutVersion() >= 10 || engine.getPeigCore().getSecondaryOutVersion() >= 10)) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_REPLICA_AIM_ID,
                        item.getSpid(), item.getAimUrl().toCharArray());
            }
        }
        if (engine.getPeigCore().getOutVersion() >= 10 || engine.getPeigCore().getSecondaryOutVersion() >= 10) {
            // The own home AIM data takes precedence. The security profile's home AIM is used only
            // when this PEIG has none and the mode is not NONE.
            if (engine.localFactorMain.isHomeAim()) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID,
                        engine.localFactorMain.getMyHomeAimSpid());
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID,
                        engine.localFactorMain.getMyHomeAimSpid(), engine.localFactorMain.getMyHomeAimR3Url().toCharArray());
                if (engine.localFactorMain.getMyHomeAimGuiUrl() != null) {
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL,
                            engine.localFactorMain.getMyHomeAimGuiUrl());
                }
                engine.localFactorMain.initHomeAimParams();
            } else if (actIdRecord.getSecurityProfile().getHomeAimMode() != HomeAimMode.HOME_AIM_MODE_NONE) {
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID,
                        actIdRecord.getSecurityProfile().getHomeAimSpid());
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID,
                        actIdRecord.getSecurityProfile().getHomeAimSpid().toCharArray(),
                        actIdRecord.getSecurityProfile().getHomeAimSpid().toCharArray());
                if (engine.localFactorMain.getMyHomeAimGuiUrl() != null) {
                    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_GUI_URL,
                            actIdRecord.getSecurityProfile().getHomeAimGuiUrl());
                }
                engine.localFactorMain.initHomeAimParams(actIdRecord);
            }


            if (oldHomeAimSpid != null) {
                engine.getActionOutputRecord().addActionParameter(
                        PeigObjectParameter.POMP_SYNC_OLD_HOME_AIM_SPID, oldHomeAimSpid);
            }

            // An empty current shared secret marks the output as having no replica.
            if (engine.localFactorMain.isCurrentPeigSharedSecretEmpty()) {
                isNoReplica = true;
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_NO_REPLICA);
            }

            // add Redundant HA if any
            List<char[]> spList = engine.localFactorMain.getUtils().getRedundantHaList(engine);

            // Each redundant home AIM SPID must resolve to a stored record or to the id buffer;
            // any other SPID throws.
            for (char[] spid : spList) {
                PeigCoreIdRecord idRecord = engine.localFactorMain.findRecord(spid);
                if (idRecord == null) {
                    if (Arrays.areEqual(engine.getIdBuffer().getSpid(), spid)) {
                        idRecord = engine.getIdBuffer();
                    } else {
                        throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }

                String aimUrl = idRecord.getAimUrl();
                engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID,
                        spid, aimUrl.toCharArray());
            }
        }
    }

    private synchronized void updateOtherLocalReplica(char[] spid, PeigCoreEngine engine)
            throws NetworkOperationException, PeigSecondarySecurityException {

        if (engine.getPeigCore().getOutVersion() < 6 && engine.getPeigCore().getSecondaryOutVersion() < 6) {
            return;
        }
        PeigCore peigSec = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
                engine.getPeigCore().getR5Sender());
        PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
        returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_GET_PEIG_MAP);
        returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, spid, "".toCharArray());
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync.add(returnParam);
        for (char[] item : engine.getSxSpid()) {
            peigSec.getEngine().addSxSpid(item);
        }

        PeigCoreIdRecord localReplica = engine.getPeigCore().getMemory().findRecord(
                engine.localFactorMain.getReplicaAimSpid(), engine.getIndex());
        if (localReplica == null) {
            engine.localFactorMain.getUtils().resetLocalReplica();
            return;
        }
        peigSec.secondaryAimCommunication(peigSec.getEngine(), localReplica.getAimUrl(),
                engine.localFactorMain.getReplicaAimSpid(), sync, 1, true, false, false);

        engine.addSxSpid(peigSec.getEngine().getSecSpid());

        if (peigSec.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT)) {
            int peigCount = peigSec.getEngine().getActionInputRecord().getIntegerActionParameter(
                    PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT);
            if (peigCount < 2) {
                engine.localFactorMain.getUtils().resetLocalReplica();
            }
        } else {
            throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
    }
}
