package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.WaitMessage;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.peig_core.local_factor.PeigLocalFactorProviderRecord;
import com.dralenia.util.encoding.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides PeigObjects with identifier = EOP_TYPE_0_PEIG_MGMT.
 *
 */
public class PeigCoreExObject0 {

    /** Phone number receiving short text message for SMS proofing */
    private String smsReceiverPhoneNumber = null;


    /**
     * Recovers local factors after a synchronized personal factor revocation.
     * @throws Exception
     */
    public synchronized void recoverLocalFactorWithInit2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean isPrimary) throws Exception {

        PeigObjectMethod oMethod = PeigObjectMethod.POM_INIT;

        // check revocation request
        int xObjectIndex;
        // The primary side calls the secondary AIM at most once per call, even if several input
        // records match.
        if (isPrimary) { // i.e SP which sends synchronization request

            boolean isSynchronized = false;
            if (!engine.getAllActionInputRecords().isEmpty()) {

                // size() is read on every pass, so records appended below from the secondary AIM
                // are scanned by this loop too. isSynchronized keeps them from starting a second
                // call.
                for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                    if ((engine.getAllActionInputRecords().get(i).getSyncObjectType() == EOPTypeName.EOP_TYPE_0_PEIG_MGMT) &&
                        (engine.getAllActionInputRecords().get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_PERSONAL_FACTOR_REVOCATION)) {
                        if (engine.getLocalFactorMain().getUpdate().isFirstPfSync(engine.getAllActionInputRecords().get(i), engine, actIdRecord.getExtObjectRecord(PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord))))
                            if (!isSynchronized) {

                                // call secondary AIM
                                char[] spid = engine.getAllActionInputRecords().get(i).getCharActionParameter(PeigObjectParameter.POMP_REMOTE_AIM);
                                String secAimUrl = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex()).getAimUrl();
                                PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());
                                peig.getEngine().setSecondaryUpdate(false);
                                peig.secondaryAimCommunication(engine, secAimUrl, spid, null, 0, true, false, false);
                                if (!peig.getEngine().getAllSecActionInputRecords().isEmpty()) {
                                    // Secondary records are copied into the primary list unless
                                    // they are empty or carry the AIM software version parameter.
                                    for (int j = 0; j < peig.getEngine().getAllSecActionInputRecords().size(); j++)
                                        if (!peig.getEngine().getAllSecActionInputRecords().get(j).isClearEmpty())
                                            // don't add AIM sw version
                                            if (!peig.getEngine().getAllSecActionInputRecords().get(j).isActionParameter(PeigObjectParameter.POMP_AIM_SW_VERSION))
                                                engine.getAllActionInputRecords().add(peig.getEngine().getAllSecActionInputRecords().get(j));
                                }

                                isSynchronized = true;
                            }
                    }
                }
            }
        }
        xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, oMethod, actIdRecord);
        if (!engine.getAllActionInputRecords().isEmpty()) {
            // This scan must follow the merge above so that revoked-LF records received from the
            // secondary AIM are handled in the same call.
            for (int i = 0; i < engine.getAllActionInputRecords().size(); i++) {
                if ((engine.getAllActionInputRecords().get(i).getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) &&
                    (engine.getAllActionInputRecords().get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_REVOKED_LF)) {
                    if (engine.getLocalFactorMain().getUpdate().isFirstPfSync(engine.getAllActionInputRecords().get(i), engine, actIdRecord.getExtObjectRecord(xObjectIndex))) {
                        for (int j = 0; j < engine.getLocalFactorMain().getCurrentLfRecord().size(); j++) {
                            for (PeigLocalFactorProviderRecord item: engine.getLocalFactorMain().getCurrentLfRecord().get(j).getSpRecordList()) {
                                // This returns from the whole method, not just the loop. If any
                                // provider record already has a reference time stamp at or after
                                // the request's time stamp, the request is not newer, and none of
                                // the remaining input records are processed.
                                if (engine.getAllActionInputRecords().get(i).getPeigTimeStamp() <= item.getNewReferenceTimeStamp())
                                    return;
                            }

                            if (engine.getLocalFactorMain().getUpdate().isFirstPfSync(engine.getAllActionInputRecords().get(i), engine, actIdRecord.getExtObjectRecord(PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord)))) {
                                // The flag allows the wipe of local factors to run once. Later
                                // matching records skip this block while it stays set.
                                if (!engine.getLocalFactorMain().isLfRevocation()) {
                                    // only a single synchronization of revoked PF is allowed
                                    engine.getLocalFactorMain().setLfRevocation(true);

                                    // Walking from the last index down keeps the indexes still to
                                    // be visited valid if a removal shifts later entries.
                                    for (int localFactor = engine.getLocalFactorMain().getCurrentLfRecord().size() - 1; localFactor >= 0; localFactor--)
                                        engine.getLocalFactorMain().getUtils().removeLocalFactorData(localFactor); // remove localFactorIndex and all depending data
                                    // set LF recovery time stamp
                                    engine.getLocalFactorMain().getUpdate().setLfRecoveryTimeStamp(engine.getAllActionInputRecords().get(i).getPeigTimeStamp());

                                        // set multiuse
                                        PeigLocalFactorIndex lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, engine.getActSecIdRecord().getSpid());
                                        // Integer.MIN_VALUE means no factor matches, so multiuse
                                        // is left unset.
                                        if (lf.getLocalFactorIndex() != Integer.MIN_VALUE)
                                            engine.getLocalFactorMain().setLocalFactorBufferMultiuse(lf.getLocalFactorIndex());
                                        // set init PF reference id
                                        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID)) {
                                            // These lines read the engine's current input record,
                                            // not record i of the loop.
                                            AuthVectorType lfType = AuthVectorType.create(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
                                            List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
                                            // A reference id is stored only for the personal
                                            // factor type. Other types are ignored.
                                            if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
                                            	engine.getLocalFactorMain().getControl().setInitPersonalFactorReferenceId(refId);
                                        }

                                    if (engine.getActionInputRecord() != null) {
                                        // handle init personal factor
                                        // value-added service - stop AOK and continue when AU is reached after PF init
                                        if (!engine.getActionInputRecord().isClearEmpty()) {
                                            engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);
                                            // The waiting control is used only when both out
                                            // versions are below 8. If either is 8 or more,
                                            // verification starts directly.
                                            if ((engine.getPeigCore().getOutVersion() < 8) && (engine.getPeigCore().getSecondaryOutVersion() < 8)) {
                                                PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
                                                waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
                                                waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
                                                waitControl.setWaitingRequest(true);
                                                waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                                waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_INIT);
                                                engine.setWaitingControl(waitControl);
                                            }
                                            else
                                                verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_INIT);
                                        }
                                        // handle verify personal factor
                                        else {
                                            verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_VERIFY_LF);
                                        }
                                    }
                                    // This is set whenever the wipe ran, whichever branch was
                                    // taken above.
                                    engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * POM_SMS_PROOFING, stage 1
     * @throws Exception
     */
    void doSmsProofing1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {

        // get ext object parameter
        if ((engine.getActionInputRecord() != null) && !engine.getActionInputRecord().isClearEmpty())
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SMS_RECEIVER_PHONE_NUMBER)) {
                // The number is kept in the instance for stage 2. If the parameter is absent, the
                // earlier value stays, which may be null.
                smsReceiverPhoneNumber = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SMS_RECEIVER_PHONE_NUMBER);
            }

        // generate signature authorization requirement
        PeigCoreAuthVector inputAuthItem = new PeigCoreAuthVector();
        inputAuthItem.setType(AuthVectorType.AUTH_VECTOR_ITEM_SMS_BINDING);

        // The value is the auth id, then the uid key, then the SP key, always in this order.
        inputAuthItem.setAuthValue(PeigCoreMath.concatOf(engine.getPeigCore().getAuthId(), actIdRecord.getUidEnPublicKey(), actIdRecord.getSpEnPublicKey()));

        engine.addInputAuthVector(inputAuthItem);
    }


    /**
     * POM_SMS_PROOFING, stage 2
     * @param actIdRecord
     * @param authVectorItemResult
     * @throws Exception
     */
    void doSmsProofing2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreAuthVector authVectorItemResult) throws Exception {

        // The SMS text is the Base64 auth id, then '#', then the Base64 result value.
        String smsText = Base64.encode(engine.getPeigCore().getAuthId()) + '#' + Base64.encode(authVectorItemResult.getAuthValue());

        // send SMS
        PeigReturnCode smsStatus = engine.getPeigCore().getIO().sendSms(smsReceiverPhoneNumber, smsText, engine.getPeigCore().getIndex());

        // set waiting control
        if (smsStatus == PeigReturnCode.PEIG_RC_OK) {
            PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
            waitControl.setCommand(WaitMessage.WAIT_MESSAGE_XW);
            // This expects an action input record with a waiting delay parameter.
            waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
            waitControl.setWaitingRequest(true);
            waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_SMS_PROOFING);

            engine.setWaitingControl(waitControl);
        }
        else
            engine.setStatusPeig(smsStatus);
    }


    /**
     * POM_SMS_PROOFING, stage 3
     * @throws Exception
     */
    void finishSmsProofing(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {

        if ((engine.getActionInputRecord() != null) && !engine.getActionInputRecord().isClearEmpty()) {
            // get AIM response params
            if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SMS_RECEIVED))
                engine.getWaitingControl().setWaitingRequest(false);
        }
    }


    /**
     * Sets shedule to verify personal factor (test/daily/weekly/biweekly/monthly/none)
     * @param actIdRecord
     * @param oMethod
     * @throws Exception
     */
    void setSheduledLfVerification(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigObjectMethod oMethod) throws Exception {

        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
        // Here findExtObject reports "not found" as Integer.MAX_VALUE, while factor indexes use
        // Integer.MIN_VALUE.
        if (xObjectIndex != Integer.MAX_VALUE) {
            switch (oMethod) {
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_TEST:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // The test schedule is 30 s, which is 30,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime(30 * 1000L);
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_DAILY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // 23 h is 82,800,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime(23 * 60 * 60 * 1000L); // 23 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_WEEKLY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // 167 h is 601,200,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime((7 * 24 - 1) * 60 * 60 * 1000L); // 167 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_BIWEEKLY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // 334 h is 1,202,400,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime((14 * 24 - 2) * 60 * 60 * 1000L); // 334 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_MONTHLY:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // 717 h is 2,581,200,000 ms.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime((30 * 24 - 3) * 60 * 60 * 1000L); // 717 hours
                    break;
                case POM_SET_SHEDULED_PERSONAL_FACTOR_VERIFICATION_NONE:
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD);
                    // Long.MAX_VALUE means no scheduled verification, and doSheduledLfVerification
                    // checks for it.
                    actIdRecord.getExtObjectRecord(xObjectIndex).setSheduledPfVerificationTime(Long.MAX_VALUE);
                    break;
                default:
                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        else
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }


    /**
     * Initiate PF verification if it's time
     * @param actIdRecord
     * @return
     * @throws Exception
     */
    PeigReturnCode doSheduledLfVerification(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {

        PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;

        int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
        if (xObjectIndex != Integer.MAX_VALUE) {
            long sheduledPfVerificationTime = actIdRecord.getExtObjectRecord(xObjectIndex).getSheduledPfVerificationTime();
            LocalFactorTechnology sheduledLocalFactorTechnologyIndex = actIdRecord.getExtObjectRecord(xObjectIndex).getSheduledLocalFactorTechnologyIndex();
            // UNKNOWN technology means no schedule was ever set, so there is nothing to verify.
            if (sheduledLocalFactorTechnologyIndex == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN)
                return PeigReturnCode.PEIG_RC_OK; // shedule not set
            int localFactor;
            if (sheduledLocalFactorTechnologyIndex == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD)
                localFactor = engine.localFactorMain.getPersonalFactorIndex();
            else
                localFactor = engine.localFactorMain.getComfortFactorIndex();

            // If a schedule is set but no factor of that type exists, the result is ALF, unless
            // the schedule is NONE.
            if (localFactor == Integer.MIN_VALUE) {
                // shedule set, but no factor of given type exists
                if (sheduledPfVerificationTime == Long.MAX_VALUE)
                    return PeigReturnCode.PEIG_RC_OK;
                return PeigReturnCode.PEIG_RC_ALF;
            }

            long successVerificationTime = engine.localFactorMain.getCurrentLfRecord().get(localFactor).getSuccessVerificationTime();
            long currentTime = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
            // The Long.MAX_VALUE test comes first so that the sum is never computed for the NONE
            // schedule, where it would overflow. Otherwise verification is due only when the
            // current time is strictly past the last success plus the interval. For example, with
            // the daily schedule and a last success at T, it is due after T + 82,800,000 ms.
            if ((sheduledPfVerificationTime != Long.MAX_VALUE) && (currentTime > (successVerificationTime + sheduledPfVerificationTime))) {
                status = engine.getLocalFactorMain().getControl().sheduledLocalFactorVerification(localFactor, engine);
                // Multiuse reset is turned off after a scheduled verification has been started.
                engine.resetMultiUse = false;
                return status;
            }
            else
                return PeigReturnCode.PEIG_RC_OK;
        }
        else
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }


    // creates aok params
    void doSynchronize(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int xObjectIndex) throws Exception {
        // load common and object specific profiles
        PeigCoreActionRecord oPar = new PeigCoreActionRecord();
        oPar.setObjectType(EOPTypeName.IDO_TYPE_XOBJECT_PARAMS);
        oPar.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
        oPar.setSyncObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);


        // add common profiles
        if (actIdRecord.getExtObjectProfile(xObjectIndex).getSignatureCodingName() != null)
            oPar.addActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME, actIdRecord.getExtObjectProfile(xObjectIndex).getSignatureCodingName());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY, actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockDelay());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockBundleCount());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME, actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
        oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled());

        // add output parameters to AOK request
        engine.addActionOutputRecord(oPar);

        // add sync LF links
        engine.getLocalFactorMain().getSynchro().prepareSyncLfLink(actIdRecord, engine, xObjectIndex);
    }


    // action synchronization

    public synchronized void doSynchronizePeigAction(PeigLocalFactorMain lfMain, PeigCoreActionRecord record, List<PeigCoreAimIdRecord> aimIds, int mode) throws Exception {

        // no SP
        if (aimIds.isEmpty())
            return;

        // secondary communication
        PeigCore peig = new PeigCore(lfMain.getEngine().getIndex(), lfMain.getEngine().getPeigCore().getPeigCoreEnv(), lfMain.getEngine().getPeigCore().getR5Sender());
        // A single secondary PeigCore serves every SP in the list. Its engine status is read again
        // after each call.
        peig.getEngine().setPrimaryPeigCore(lfMain.getEngine().getPeigCore());
        if (lfMain.getEngine().isAsked())
            peig.getEngine().setAsked();
        for (PeigCoreAimIdRecord item: aimIds) {
            // A fresh one-element list is built for each SP, all holding the same record.
            List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
            sync.add(record);
            try {
                // Modes 0 and 2 differ only in the seventh argument. Any other mode throws.
                switch (mode) {
                    case 0:
                        peig.secondaryAimCommunication(null, item.getAimUrl(), item.getSpid(), sync, mode, false, true, false);
                        break;
                    case 2:
                        peig.secondaryAimCommunication(null, item.getAimUrl(), item.getSpid(), sync, mode, false, false, false);
                        break;
                    default:
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                }
                // retract registration -> delete profile record from remote SP AIM
                if ((record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_MY_REVOCATION) || (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_GUI_REVOCATION)) {
                    // SP unknown - delete profile
                    if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_UU) {
                        PeigCoreIdRecord actIdRecord = lfMain.findRecord(item.getSpid());
                        // delete only when the factor is not a replica
                        if (!lfMain.getControl().isReplicaFactor(actIdRecord)) {
                            // The displayed SP is removed before its id record is deleted.
                            lfMain.getEngine().getPeigCore().getIO().deleteDisplaySP(item.getSpid(), lfMain.getEngine().getPeigCore().getIndex());
                            // delete SP idRecord
                            actIdRecord.deleteIdRecord(lfMain);
                        }
                    }
                }
            }
            catch (Exception ex) {
                // Only this exact message lets the loop go on to the next SP. Any other exception,
                // including the unsupported-mode one above, is rethrown and ends synchronization
                // for the remaining SPs.
                if ("PEIG Core - secondary communication error ".equals(ex.getMessage()))
                    continue;
                else
                    throw ex;
            }
        }
    }

    
    
}
