package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;

/**
 * Per-exchange state of the local link step. The waiting method is synchronized because it reads
 * and writes these fields across rounds.
 */
public class PeigCoreExObject0LocalLink {

  /**
   * Set only when a PEIG_RC_RHM status carries the new home AIM value.
   */
  private String newR3homeAimUrl = null;

  private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;

  private byte[] confirmationIcon;

  /**
   * Once true, this stays true for the rest of the exchange.
   */
  private boolean isRfAck = false;

  private boolean isRfSyncReceived = false;

  /**
   * Set by a PEIG_RC_COR round for replica actions, and read on later waiting rounds.
   */
  private boolean isReplicaConfirmed = false;

  /**
   * A PEIG_RC_RHM round may switch this to a primary or secondary replica action.
   */
  private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;

  private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;

  private boolean isSecondaryLocalFactor = false;

  private boolean isPrimaryLocalFactorInit = false;

  private boolean isSecondaryLocalFactorInit = false;

  /**
   * Primary local link waiting step: checks acknowledgements and synchronization, updates
   * the local factor state, and sets the next status of the engine.
   */
  private synchronized  void primaryLocalLinkWait5Prim(PeigCoreIdRecord actIdRecord,
                                                       PeigCoreEngine engine)
      throws Exception {
    // This step runs only while waiting for the synchronization result. Any other internal status
    // throws, so callers must set that status before the first round.
    if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
      throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
    engine.localFactorMain.setReplicaHomeAimParams(engine);
    // If either the primary or the secondary side is at output version 7 or later, the delay is
    // used as given. Otherwise it is in seconds and is scaled, so a delay of 3 waits 3000.
    if (engine.getPeigCore().getOutVersion() >= 7
        || engine.getPeigCore().getSecondaryOutVersion() >= 7) {
      if (engine.getWaitingControl().getDelay() > 0) {
        PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay());
      }
    } else {
      // older versions give the delay in seconds
      if (engine.getWaitingControl().getDelay() > 0) {
        PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay() * 1000);
      }
    }
    // The acknowledgement and sync flags are sticky. Once true they are never checked again or
    // cleared, and the branches below read them in this same round.
    if (!isRfAck) {
      boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
      if (isAck) {
        isRfAck = true;
      }
    }
    if (!isRfSyncReceived) {
      boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
      if (isSync) {
        isRfSyncReceived = true;
      }
    }
    int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
        PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
    engine.localFactorMain.getUpdate()
        .updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(
            xObjectIndex), engine.getAllActionInputRecords(), this);
    // With no input record, or no POMP_R_STATUS in it, the status stays PEIG_RC_UNKNOWN and is
    // handled like PEIG_RC_WFC.
    PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
    // only the POMP_R_STATUS parameter is read
    if (engine.getActionInputRecord() != null) {
      if (engine.getActionInputRecord()
          .isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
        status = engine.getActionInputRecord().getExObjectStatus(
            PeigObjectParameter.POMP_R_STATUS);
      }
    }
    // Any status not listed here throws.
    switch (status) {
      case PEIG_RC_WFC:
      case PEIG_RC_UNKNOWN:
        // OK is sent only after a PEIG_RC_COR round has confirmed the replica and both the
        // acknowledgement and sync have arrived. Until then AIM_RC_RFC is sent with the local link
        // action to keep asking for them.
        if (isReplicaConfirmed) {
          if (isRfAck && isRfSyncReceived) {
            engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
            engine.getWaitingControl().setWaitingRequest(true);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          } else {
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
          }
        } else {
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_WFC);
        }
        break;
      // Primary verification with a secondary local factor (present or being initialized) and
      // primary recovery end here. Other actions keep waiting: they send PEIG_RC_WFC while the
      // engine status becomes PEIG_RC_AU.
      case PEIG_RC_AU:
        if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION
                && (isSecondaryLocalFactor || isSecondaryLocalFactorInit))
                || action == PeigObjectParameter.POMP_PRIMARY_RECOVERY) {
          engine.getWaitingControl().setWaitingRequest(false);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        } else {
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_WFC);
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_AU);
        }
        break;
      // The replica is given the finish confirmation before the error ends the exchange.
      case PEIG_RC_ERR:
        engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon, engine.getIndex(), null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_ERR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      // Both codes are reported to the engine as PEIG_RC_KO.
      case PEIG_RC_BLR:
      case PEIG_RC_ULF:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      // From here on, each terminal code is passed to the engine unchanged, waiting stops, and the
      // object ends as OIS_FINISHED. OIS_DO_FINISH is used instead where a final response is still
      // sent with waiting left on.
      case PEIG_RC_DR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case AIM_RC_MET:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case AIM_RC_MCT:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_KO:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_UTR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_UTR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_LLF:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_URM:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_GRR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_DGR:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_NAU:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_RHE:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_RSF:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_RSF);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_NAP:
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAP);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        break;
      case PEIG_RC_DSV:
        // The flag is set even when no matching external object was found.
        isPrimaryLocalFactorInit = true;
        // Integer.MAX_VALUE means findExtObject found no verify object, and then nothing is sent
        // in this round.
        if (xObjectIndex != Integer.MAX_VALUE) {
          PeigLocalFactorIndex referenceAuthItem = engine.localFactorMain.getControl()
              .createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter
                  .POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
                  action);
          if (referenceAuthItem.getStatus() == PeigReturnCode.PEIG_RC_OK) {
            // The local factor status goes into the output before the sync data is prepared. The
            // reply then asks for PEIG_RC_FLS.
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
            engine.localFactorMain.getSynchro().prepareSyncLfData(engine, this);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
            engine.getWaitingControl().setWaitingRequest(true);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_FLS);
          } else {
            // On failure the output carries both PEIG_RC_BLR and the local factor status, and the
            // exchange finishes.
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.PO_PROF_LF_STATUS, referenceAuthItem.getStatus());
            engine.getWaitingControl().setWaitingRequest(true);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          }
        }
        break;
      case PEIG_RC_COR:
        // All objects are updated only for the explicit primary and secondary replica actions, not
        // for the home-implicit ones.
        if (action == PeigObjectParameter.POMP_PRIMARY_REPLICA
            || action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
          engine.doUpdateAllObjects(actIdRecord, this, false, true,
              false);
        }
        // Every action outside the four replica actions finishes with OK in this round.
        if (!(action == PeigObjectParameter.POMP_PRIMARY_REPLICA
            || action == PeigObjectParameter.POMP_SECONDARY_REPLICA
            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA
            || action == PeigObjectParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)) {
          // not a replica action: finish without waiting for the replica acknowledgement
          engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
          engine.getWaitingControl().setWaitingRequest(true);
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
        } else {
          // This flag lets a later PEIG_RC_WFC or PEIG_RC_UNKNOWN round finish once the
          // acknowledgement and sync arrive.
          isReplicaConfirmed = true;
          if (isRfAck && isRfSyncReceived) {
            engine.localFactorMain.getReplica().confirmLfVerificationSuccess();
            engine.getWaitingControl().setWaitingRequest(true);
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
            internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          } else {
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
            engine.getActionOutputRecord().addStatusParameter(
                PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
          }
        }
        break;
      case PEIG_RC_RHM:
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
        // The input record is non-null here, because a status other than PEIG_RC_UNKNOWN can only
        // come from it.
        tmpResult = PeigReturnCode.PEIG_RC_RHM;
        if (engine.getActionInputRecord().isActionParameter(
            PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
          this.newR3homeAimUrl = engine.getActionInputRecord().getStringSecondaryActionParameter(
              PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
          // If both replica parameters are present, the secondary one wins because it is assigned
          // last.
          if (engine.getActionInputRecord().isActionParameter(
              PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
            action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
          }
          if (engine.getActionInputRecord().isActionParameter(
              PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
            action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
          }
          // This runs only when the new home AIM value was received. Without it, only the status
          // is set.
          changeMyHomeAim(engine);
        }
        break;
      case AIM_RC_RFC:
        // The acknowledgement and sync are checked again, so that the reply in this round reflects
        // them.
        if (!isRfAck) {
          boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
          if (isAck) {
            isRfAck = true;
          }
        }
        if (!isRfSyncReceived) {
          boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
          if (isSync) {
            isRfSyncReceived = true;
          }
        }
        // With both present the exchange finishes with OK. Otherwise AIM_RC_RFC is sent again.
        if (isRfAck && isRfSyncReceived) {
          internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
        } else {
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
        }
        break;
      default:
        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }
  }


}
