/*
 * Runs two steps of a meeting room confirmation as a state machine whose progress lives in this
 * object's fields between calls. Each handler first checks objectSyncState and throws
 * PeigCoreException if the machine is in another state. It reads the session's received
 * parameters, records the replica role, personal factor flags and the confirmation icon, and then
 * writes response parameters, a return code, the finished flag and the next objectSyncState.
 * handleConfirmMeetingRoom may move the machine to OIS_DO_MEETING_ROOM_COMFIRMATION.
 * handleDoMeetingRoomConfirmation then either ends it or starts object synchronization for replica
 * roles.
 */
package com.dralenia.peig;

import com.dralenia.confirmation.ConfirmationHandler;
import com.dralenia.exception.PeigCoreException;
import com.dralenia.peig.core.ItemInfo;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.peig.protocol.EopType;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.peig.protocol.PomOperation;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import java.util.ArrayList;
import java.util.List;

/**
 * PEIG Core.
 */
public final class PeigCore3 {

    /**
     * Manager whose usePersonalFactor flag is set to true whenever a received message asks to use
     * or initialise the primary personal factor.
     */
    private PeigManager context ;

    /**
     * Role taken from the latest received parameters, starting as POMP_UNKNOWN. Later checks in
     * the same call overwrite earlier ones, so the order of the checks decides which role wins.
     * For example, a message carrying both POMP_PRIMARY_REPLICA and POMP_SECONDARY_VERIFICATION
     * ends as POMP_SECONDARY_VERIFICATION.
     */
    private PompParameter replicaStatus = PompParameter.POMP_UNKNOWN ;

    /**
     * Bytes copied from POMP_R_CONFIRMATION_ICON. The value persists across calls and is only
     * replaced when a new icon arrives. It is passed to verifyResponse in both the prepare and
     * finish phases, and null means no icon has been received yet.
     */
    private byte[] finalConfirmationIcon ;

    /**
     * Current step of the confirmation. Each handler accepts exactly one value of this field, so
     * callers must route by it.
     */
    private ObjectSyncState objectSyncState = ObjectSyncState.OIS_UNKNOWN ;

    /**
     * These four flags only move from false to true when the matching parameter arrives, and
     * nothing in these handlers resets them.
     */
    private boolean usePrimaryPersonalFactor = false ;
    private boolean useSecondaryPersonalFactor = false ;
    private boolean initPrimaryPersonalFactor = false ;
    private boolean initSecondaryPersonalFactor = false ;

    /**
     * Second string of POMP_SYNC_REPLICA_HOME_AIM_SPID, stored just before applyHomeReplica runs.
     */
    private String replicaHomeAimSasId = null ;
    /**
     * Set to PEIG_RC_RHM alongside the session return code whenever a home move is reported.
     */
    private ReturnCode lastResultCode = ReturnCode.PEIG_RC_UNKNOWN ;
    /**
     * Makes the PREPARE_CONFIRMATION call to verifyResponse happen at most once per instance, even
     * though three branches and repeated calls can reach it.
     */
    private boolean isPrepared = false ;
    /**
     * Option handed to the sync service when replica synchronization starts.
     */
    private boolean replicaSyncOption = false ;

        /**
         * Handles the confirm meeting room step.
         */
    private void handleConfirmMeetingRoom ( AimRecord aim, PeigSession session ) throws Exception {
        // Any other state is rejected, so this handler must only be called while the machine is
        // waiting for the meeting room confirmation.
        if ( objectSyncState != ObjectSyncState.OIS_CONFIRM_MEETING_ROOM ) {
            throw new PeigCoreException ( "PEIG Core - unsupported feature " ) ;
        }

        // The icon is captured before the role branches so that the branches below can test and
        // use it within the same call.
        if ( session.getReceivedParameters () != null && ! session.getReceivedParameters () .isEmpty ()
                && session.getReceivedParameters () .contains ( PompParameter.POMP_R_CONFIRMATION_ICON ) ) {
            this.finalConfirmationIcon = session.getReceivedParameters () .getBytes ( PompParameter.POMP_R_CONFIRMATION_ICON ) ;
        }

        // With null or empty parameters, every branch is skipped and the call ends at the final
        // finished/OK marking.
        if ( session.getReceivedParameters () != null && ! session.getReceivedParameters () .isEmpty () ) {

            // A secondary replica restarts the confirmation handler. It fetches the handler, calls
            // initHandler, resets the handler fetched before that call, and starts whatever
            // getHandler returns afterwards.
            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SECONDARY_REPLICA ) ) {
                replicaStatus = PompParameter.POMP_SECONDARY_REPLICA ;
                ConfirmationHandler handler = session.getConfirmationService () .getHandler () ;
                session.getConfirmationService () .initHandler () ;
                handler.reset () ;
                session.getConfirmationService () .getHandler () .start () ;

                // With no icon yet, the call returns without setting the finished flag. Only an
                // RHM status is acted on, and the home AIM is applied only when its SP id is
                // present as well.
                if ( this.finalConfirmationIcon == null ) {
                    if ( session.getReceivedParameters () .contains ( PompParameter.POMP_R_STATUS )
                            && session.getReceivedParameters () .getReturnCode ( PompParameter.POMP_R_STATUS ) == ReturnCode.PEIG_RC_RHM ) {
                        session.setReturnCode ( ReturnCode.PEIG_RC_RHM ) ;
                        lastResultCode = ReturnCode.PEIG_RC_RHM ;
                        if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID ) ) {
                            replicaHomeAimSasId = session.getReceivedParameters () .getSecondString ( PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID ) ;
                            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_PRIMARY_REPLICA ) ) {
                                replicaStatus = PompParameter.POMP_PRIMARY_REPLICA ;
                            }
                            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SECONDARY_REPLICA ) ) {
                                replicaStatus = PompParameter.POMP_SECONDARY_REPLICA ;
                            }
                            applyHomeReplica ( session ) ;
                        }
                    }
                    return ;
                }

                // The prepare phase uses the stored icon. The flag prevents a second prepare if a
                // later branch or call reaches this point again.
                if ( ! isPrepared ) {
                    ConfirmationHandler prepareHandler = session.getConfirmationService () .getHandler () ;
                    ResultCode phase = ResultCode.PREPARE_CONFIRMATION ;
                    byte[] icon = this.finalConfirmationIcon ;
                    session.getLocalReferenceId () ;
                    prepareHandler.verifyResponse ( phase, icon, null ) ;
                    isPrepared = true ;
                }

                // Replies with AIM_RC_MRR and waits for object synchronization. Processing then
                // continues, so a POMP_PRIMARY_REPLICA in the same message moves the state on to
                // OIS_DO_MEETING_ROOM_COMFIRMATION.
                session.getResponseParameters () .setOperationType ( EopType.EOP_TYPE_0_PEIG_MGMT ) ;
                session.getResponseParameters () .put ( PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_MRR ) ;
                objectSyncState = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION ;
            }

            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_PRIMARY_REPLICA ) ) {
                replicaStatus = PompParameter.POMP_PRIMARY_REPLICA ;
                objectSyncState = ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION ;
            }

            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SECONDARY_VERIFICATION ) ) {
                replicaStatus = PompParameter.POMP_SECONDARY_VERIFICATION ;
            }

            // This tests the field rather than the message, so it is also true when an earlier
            // branch of this call set POMP_SECONDARY_VERIFICATION.
            if ( replicaStatus == PompParameter.POMP_SECONDARY_VERIFICATION ) {

                if ( session.getReceivedParameters () .contains ( PompParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR ) ) {
                    usePrimaryPersonalFactor = true ;
                    context.usePersonalFactor = true ;

                    // Integer.MAX_VALUE from findKeyIndex means no key matched, and then the
                    // factor check is skipped entirely.
                    if ( KeyLookup.findKeyIndex ( null, EopType.EOP_TYPE_0_PEIG_MGMT, PomOperation.POM_VERIFY_LF, aim ) != Integer.MAX_VALUE ) {

                        ReturnCode result = session.context2.getFactorService () .checkFactor (
                                aim,
                                session,
                                PompParameter.POMP_USE_PERSONAL_FACTOR ,
                                false,
                                false
                        ) ;

                        // PEIG_RC_UNKNOWN and PEIG_RC_OK let processing go on. Any other result is
                        // reported in both POMP_R_STATUS and PO_PROF_LF_STATUS, and the operation
                        // ends with session code OK and state OIS_DO_FINISH.
                        if ( result != ReturnCode.PEIG_RC_UNKNOWN && result != ReturnCode.PEIG_RC_OK ) {
                            session.getResponseParameters () .setOperationType ( EopType.EOP_TYPE_0_PEIG_MGMT ) ;
                            session.getResponseParameters () .put ( PompParameter.POMP_R_STATUS, result ) ;
                            session.getResponseParameters () .put ( PompParameter.PO_PROF_LF_STATUS, result ) ;

                            session.getOperationStatus () .setFinished ( true ) ;
                            session.setReturnCode ( ReturnCode.PEIG_RC_OK ) ;
                            objectSyncState = ObjectSyncState.OIS_DO_FINISH ;
                            return ;
                        }
                    }
                }

                if ( session.getReceivedParameters () .contains ( PompParameter.POMP_INIT_PRIMARY_PERSONAL_FACTOR ) ) {
                    initPrimaryPersonalFactor = true ;
                    context.usePersonalFactor = true ;

                    int keyIndex ;
                    // The key index found here is passed on to checkFactorItem, which checks the
                    // personal factor item for the current role.
                    if ( ( keyIndex = KeyLookup.findKeyIndex ( null, EopType.EOP_TYPE_0_PEIG_MGMT, PomOperation.POM_VERIFY_LF, aim ) ) != Integer.MAX_VALUE ) {

                        ItemInfo status2 = session.context2.getFactorService () .checkFactorItem (
                                aim ,
                                session ,
                                keyIndex ,
                                PompParameter.POMP_USE_PERSONAL_FACTOR ,
                                AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR ,
                                replicaStatus
                        ) ;

                        // Unlike the checkFactor branch, any result other than PEIG_RC_OK,
                        // including PEIG_RC_UNKNOWN, ends the operation with OIS_DO_FINISH.
                        if ( status2.getResult () != ReturnCode.PEIG_RC_OK ) {
                            session.getResponseParameters () .setOperationType ( EopType.EOP_TYPE_0_PEIG_MGMT ) ;
                            session.getResponseParameters () .put ( PompParameter.POMP_R_STATUS, status2.getResult () ) ;

                            session.getOperationStatus () .setFinished ( true ) ;
                            session.setReturnCode ( ReturnCode.PEIG_RC_OK ) ;
                            objectSyncState = ObjectSyncState.OIS_DO_FINISH ;
                            return ;
                        }
                    }
                }

                if ( session.getReceivedParameters () .contains ( PompParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR ) ) {
                    useSecondaryPersonalFactor = true ;
                }

                // Secondary verification without an icon finishes with OK at this point and leaves
                // objectSyncState unchanged.
                if ( finalConfirmationIcon == null ) {
                    session.getOperationStatus () .setFinished ( true ) ;
                    session.setReturnCode ( ReturnCode.PEIG_RC_OK ) ;
                    return ;
                }

                // Restarts the confirmation handler in the same order as the secondary replica
                // branch: initHandler, reset the earlier handler, then start the current one.
                ConfirmationHandler handler = session.getConfirmationService () .getHandler () ;
                session.getConfirmationService () .initHandler () ;
                handler.reset () ;
                session.getConfirmationService () .getHandler () .start () ;

                if ( ! isPrepared ) {
                    ConfirmationHandler prepareHandler = session.getConfirmationService () .getHandler () ;
                    ResultCode phase = ResultCode.PREPARE_CONFIRMATION ;
                    byte[] icon = this.finalConfirmationIcon ;
                    session.getLocalReferenceId () ;
                    prepareHandler.verifyResponse ( phase, icon, null ) ;
                    isPrepared = true ;
                }

                /** send response */
                session.getResponseParameters () .setOperationType ( EopType.EOP_TYPE_0_PEIG_MGMT ) ;
                // Same reply as the secondary replica branch, AIM_RC_MRR followed by a wait for
                // object synchronization.
                session.getResponseParameters () .put ( PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_MRR ) ;
                objectSyncState = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION ;
            }

            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_PRIMARY_VERIFICATION ) ) {
                replicaStatus = PompParameter.POMP_PRIMARY_VERIFICATION ;
            }

            // Primary verification leads straight to the confirmation step. It only records factor
            // flags and sends no MRR reply.
            if ( replicaStatus == PompParameter.POMP_PRIMARY_VERIFICATION ) {

                objectSyncState = ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION ;

                if ( session.getReceivedParameters () .contains ( PompParameter.POMP_USE_PRIMARY_PERSONAL_FACTOR ) ) {
                    usePrimaryPersonalFactor = true ;
                    context.usePersonalFactor = true ;
                }

                if ( session.getReceivedParameters () .contains ( PompParameter.POMP_INIT_SECONDARY_PERSONAL_FACTOR ) ) {
                    initSecondaryPersonalFactor = true ;
                }
            }

            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_USE_SECONDARY_PERSONAL_FACTOR ) ) {
                useSecondaryPersonalFactor = true ;
            }

            // Primary recovery marks the primary personal factor as in use, but unlike the
            // verification branches it does not set context.usePersonalFactor.
            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_PRIMARY_RECOVERY ) ) {
                replicaStatus = PompParameter.POMP_PRIMARY_RECOVERY ;
                usePrimaryPersonalFactor = true ;
                objectSyncState = ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION ;
            }

            // Secondary recovery runs the same factor check as secondary verification. It then
            // restarts and prepares the handler without testing for an icon, so the prepare phase
            // may receive null.
            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SECONDARY_RECOVERY ) ) {
                replicaStatus = PompParameter.POMP_SECONDARY_RECOVERY ;

                if ( KeyLookup.findKeyIndex ( null, EopType.EOP_TYPE_0_PEIG_MGMT, PomOperation.POM_VERIFY_LF, aim ) != Integer.MAX_VALUE ) {

                    ReturnCode status = session.context2.getFactorService () .checkFactor ( aim, session ,
                            PompParameter.POMP_USE_PERSONAL_FACTOR , false,
                            false
                    ) ;

                    // The same rule as above applies: only a result other than UNKNOWN or OK stops
                    // the operation early.
                    if ( status != ReturnCode.PEIG_RC_UNKNOWN && status != ReturnCode.PEIG_RC_OK ) {
                        session.getResponseParameters () .setOperationType ( EopType.EOP_TYPE_0_PEIG_MGMT ) ;
                        session.getResponseParameters () .put ( PompParameter.POMP_R_STATUS, status ) ;
                        session.getResponseParameters () .put ( PompParameter.PO_PROF_LF_STATUS, status ) ;

                        session.getOperationStatus () .setFinished ( true ) ;
                        session.setReturnCode ( ReturnCode.PEIG_RC_OK ) ;
                        objectSyncState = ObjectSyncState.OIS_DO_FINISH ;
                        return ;
                    }
                }

                ConfirmationHandler handler = session.getConfirmationService () .getHandler () ;
                session.getConfirmationService () .initHandler () ;
                handler.reset () ;
                session.getConfirmationService () .getHandler () .start () ;

                if ( ! isPrepared ) {
                    ConfirmationHandler prepareHandler = session.getConfirmationService () .getHandler () ;
                    ResultCode phase = ResultCode.PREPARE_CONFIRMATION ;
                    byte[] icon = this.finalConfirmationIcon ;
                    session.getLocalReferenceId () ;
                    prepareHandler.verifyResponse ( phase, icon, null ) ;
                    isPrepared = true ;
                }

                /** send response */
                session.getResponseParameters () .setOperationType ( EopType.EOP_TYPE_0_PEIG_MGMT ) ;
                session.getResponseParameters () .put ( PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_MRR ) ;
                objectSyncState = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION ;
            }

            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_R_STATUS ) ) {

                ReturnCode result ;
                // The listed codes (MRR, NAU, ALF, LLF, DGR, URM, RHE, DR, RSF) go to the else
                // branch, which only advances the state by role. Any other status gets the
                // handling below.
                if ( ( result = session.getReceivedParameters () .getReturnCode ( PompParameter.POMP_R_STATUS ) ) != ReturnCode.AIM_RC_MRR
                        && result != ReturnCode.PEIG_RC_NAU && result != ReturnCode.PEIG_RC_ALF
                        && result != ReturnCode.PEIG_RC_LLF && result != ReturnCode.PEIG_RC_DGR
                        && result != ReturnCode.PEIG_RC_URM && result != ReturnCode.PEIG_RC_RHE
                        && result != ReturnCode.PEIG_RC_DR && result != ReturnCode.PEIG_RC_RSF ) {

                    // Returning here also skips the finished flag at the end. The home AIM moves
                    // through applyHomeReplica only when the home SP id is present.
                    if ( result == ReturnCode.PEIG_RC_RHM ) {
                        session.setReturnCode ( ReturnCode.PEIG_RC_RHM ) ;
                        lastResultCode = ReturnCode.PEIG_RC_RHM ;

                        if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID ) ) {
                            replicaHomeAimSasId = session.getReceivedParameters () .getSecondString ( PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID ) ;

                            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_PRIMARY_REPLICA ) ) {
                                replicaStatus = PompParameter.POMP_PRIMARY_REPLICA ;
                            }

                            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SECONDARY_REPLICA ) ) {
                                replicaStatus = PompParameter.POMP_SECONDARY_REPLICA ;
                            }

                            applyHomeReplica ( session ) ;
                        }
                        return ;
                    }

                    // Answers PEIG_RC_NTD with PEIG_RC_WFC and then falls through to the
                    // finished/OK marking at the end.
                    if ( result == ReturnCode.PEIG_RC_NTD ) {
                        session.getResponseParameters () .put ( PompParameter.POMP_R_STATUS , ReturnCode.PEIG_RC_WFC ) ;
                    }
                }
                else {
                    // A primary replica proceeds to the confirmation step. A secondary replica
                    // waits for object synchronization, and other roles keep the state set earlier
                    // in this call.
                    if ( replicaStatus == PompParameter.POMP_PRIMARY_REPLICA ) {
                        objectSyncState = ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION ;
                    }

                    if ( replicaStatus == PompParameter.POMP_SECONDARY_REPLICA ) {
                        objectSyncState = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION ;
                    }
                }
            }
        }

        // This runs on every path that did not return early, and it reports success even when a
        // status was received.
        session.getOperationStatus () .setFinished ( true ) ;
        session.setReturnCode ( ReturnCode.PEIG_RC_OK ) ;
    }

        /**
         * Does the meeting room confirmation.
         */
    private void handleDoMeetingRoomConfirmation ( AimRecord aim, PeigSession session ) throws Exception {
        // Accepts only OIS_DO_MEETING_ROOM_COMFIRMATION, the state set by the primary,
        // verification and recovery branches of the previous step.
        if ( objectSyncState != ObjectSyncState.OIS_DO_MEETING_ROOM_COMFIRMATION ) {
            throw new PeigCoreException ( "PEIG Core - unsupported feature " ) ;
        }

        // The icon is refreshed first, so a finishing status in the same message finishes with the
        // newest icon.
        if ( session.getReceivedParameters () != null && ! session.getReceivedParameters () .isEmpty ()
                && session.getReceivedParameters () .contains ( PompParameter.POMP_R_CONFIRMATION_ICON ) ) {
            this.finalConfirmationIcon = session.getReceivedParameters () .getBytes ( PompParameter.POMP_R_CONFIRMATION_ICON ) ;
        }

        // Stays PEIG_RC_UNKNOWN when no parameters or no status arrived, which leads straight to
        // dispatchResult.
        ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN ;
        if ( session.getReceivedParameters () != null && session.getReceivedParameters () .contains ( PompParameter.POMP_R_STATUS ) ) {
            result = session.getReceivedParameters () .getReturnCode ( PompParameter.POMP_R_STATUS ) ;
        }

        // PEIG_RC_DR closes the confirmation with FINISH_CONFIRMATION and then ends. The finished
        // flag is false, the session code carries DR, and the state becomes OIS_FINISHED.
        if ( result == ReturnCode.PEIG_RC_DR ) {
            ConfirmationHandler handler = session.getConfirmationService () .getHandler () ;
            ResultCode phase = ResultCode.FINISH_CONFIRMATION ;
            byte[] icon = this.finalConfirmationIcon ;
            session.getLocalReferenceId () ;
            handler.verifyResponse ( phase, icon, null ) ;
            session.getOperationStatus () .setFinished ( false ) ;
            session.setReturnCode ( ReturnCode.PEIG_RC_DR ) ;
            objectSyncState = ObjectSyncState.OIS_FINISHED ;
            return ;
        }

        // PEIG_RC_ERR ends the same way as DR, but with the session code set to ERR.
        if ( result == ReturnCode.PEIG_RC_ERR ) {
            ConfirmationHandler handler = session.getConfirmationService () .getHandler () ;
            ResultCode phase = ResultCode.FINISH_CONFIRMATION ;
            byte[] icon = this.finalConfirmationIcon ;
            session.getLocalReferenceId () ;
            handler.verifyResponse ( phase, icon, null ) ;
            session.getOperationStatus () .setFinished ( false ) ;
            session.setReturnCode ( ReturnCode.PEIG_RC_ERR ) ;
            objectSyncState = ObjectSyncState.OIS_FINISHED ;
            return ;
        }

        // PEIG_RC_NAU ends the machine without calling the handler's finish phase.
        if ( result == ReturnCode.PEIG_RC_NAU ) {
            session.getOperationStatus () .setFinished ( false ) ;
            session.setReturnCode ( ReturnCode.PEIG_RC_NAU ) ;
            objectSyncState = ObjectSyncState.OIS_FINISHED ;
            return ;
        }

        // RHM records the home move and returns without touching objectSyncState or the finished
        // flag, so the machine stays in this step.
        if ( result == ReturnCode.PEIG_RC_RHM ) {
            session.setReturnCode ( ReturnCode.PEIG_RC_RHM ) ;
            lastResultCode = ReturnCode.PEIG_RC_RHM ;
            if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID ) ) {
                replicaHomeAimSasId = session.getReceivedParameters () .getSecondString ( PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID ) ;
                if ( session.getReceivedParameters () .contains ( PompParameter.POMP_PRIMARY_REPLICA ) ) {
                    replicaStatus = PompParameter.POMP_PRIMARY_REPLICA ;
                }
                if ( session.getReceivedParameters () .contains ( PompParameter.POMP_SECONDARY_REPLICA ) ) {
                    replicaStatus = PompParameter.POMP_SECONDARY_REPLICA ;
                }
                applyHomeReplica ( session ) ;
            }
            return ;
        }

        // PEIG_RC_RHE ends like NAU, with no finish phase call and the state set to OIS_FINISHED.
        if ( result == ReturnCode.PEIG_RC_RHE ) {
            session.getOperationStatus () .setFinished ( false ) ;
            session.setReturnCode ( ReturnCode.PEIG_RC_RHE ) ;
            objectSyncState = ObjectSyncState.OIS_FINISHED ;
            return ;
        }

        // Every other status, including PEIG_RC_UNKNOWN, is handed to dispatchResult. The check
        // below reads objectSyncState as it stands after that call.
        dispatchResult ( aim, session, true ) ;

        /** replicas start the object synchronization once the meeting room is confirmed */
        if ( ( objectSyncState == ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT
                || objectSyncState == ObjectSyncState.OIS_MEETING_ROOM_COMFIRMED )
                && ( replicaStatus == PompParameter.POMP_PRIMARY_REPLICA
                || replicaStatus == PompParameter.POMP_SECONDARY_REPLICA
                || replicaStatus == PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
                || replicaStatus == PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA ) ) {
            // An empty list is passed to the sync service together with the record. Each returned
            // message is queued on the session in order, and an empty result queues nothing.
            ArrayList list = new ArrayList<>() ;
            List<MessageParameters> messages ;
            if ( ! ( messages = session.context2.getSyncService () .synchronize ( list, aim.getRecord (), session,
                    PomOperation.POM_SYNCHRONIZE_REPLICA_RF, replicaSyncOption ) ) .isEmpty () ) {
                for ( MessageParameters message : messages ) {
                    session.addMessage ( message ) ;
                }
            }
        }
    }

}
