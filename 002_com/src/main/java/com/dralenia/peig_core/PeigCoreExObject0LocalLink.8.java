package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-object state of the local-link exchange, kept across repeated rounds so later rounds see
 * earlier results such as lfResult, lfList and the confirmation and RF sync flags.
 */
public class PeigCoreExObject0LocalLink {

  private PeigCoreExObject0 eo0Main;

  private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
  private byte[] confirmationIcon;
  private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
  /**
   * Result of the last LF verification, carried over to the WFC round.
   */
  private PeigReturnCode lfResult = PeigReturnCode.PEIG_RC_UNKNOWN;
  private boolean isPrimaryLocalFactor = false;
  private boolean isSecondaryLocalFactor = false;
  /**
   * Null until the AU or BLS path fetches the replica LF list.
   */
  private List<String> lfList = null;
  private boolean isBacwardLfSync = false;
  private String newR3homeAimUrl = null;
  private PeigReturnCode tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;
  /**
   * Set once the prepare confirmation has been shown; it is never reset in this class.
   */
  private boolean isConfirmationPrepared = false;
  private boolean isRfSyncReceived = false;
  private boolean isTargetPeigRf = false;

  /**
   * One round of the local-link wait. It reads the primary status, handles terminal codes, updates
   * the local factor and waits, then dispatches on the secondary status. Being synchronized,
   * rounds on the same object never interleave.
   */
  private synchronized void primaryLocalLinkWait6Sec(
      PeigCoreIdRecord actIdRecord,
      PeigCoreEngine engine) throws Exception {

    // Output action defaults to POM_DUMMY, so an early return that sets no action of its own
    // leaves POM_DUMMY in the output.
    engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_DUMMY);
    int xObjectIndex = PeigCoreMath.findExtObject(
        null,
        EOPTypeName.EOP_TYPE_0_PEIG_MGMT,
        PeigObjectMethod.POM_PEIG_LOCAL_LINK,
        actIdRecord);
    PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
    // Without a POMP_R_STATUS parameter the status stays PEIG_RC_UNKNOWN and matches none of the
    // primary codes below.
    if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
      status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
    }

    // Valid only while waiting for object synchronization. Any other state throws before a field
    // of this object changes.
    if (internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION) {
      throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
    }

    if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON)) {
      confirmationIcon = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_R_CONFIRMATION_ICON);
    }

    // Sticky flag: once the RF sync check succeeds, it is not repeated on later calls.
    if (!isRfSyncReceived) {
      boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
      if (isSync) {
        isRfSyncReceived = true;
      }
    }

    // RHM neither finishes nor clears waiting, so the object stays in its waiting state for the
    // next round. If both replica flags are present, SECONDARY wins because it is checked last.
    // The home AIM only changes when a SPID parameter came with the status.
    if (status == PeigReturnCode.PEIG_RC_RHM) {
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHM);
      tmpResult = PeigReturnCode.PEIG_RC_RHM;
      if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
        this.newR3homeAimUrl = engine.getActionInputRecord()
            .getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PRIMARY_REPLICA)) {
          this.action = PeigObjectParameter.POMP_PRIMARY_REPLICA;
        }
        if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SECONDARY_REPLICA)) {
          this.action = PeigObjectParameter.POMP_SECONDARY_REPLICA;
        }
        changeMyHomeAim(engine);
      }
      return;
    }
    // NAP ends the exchange without touching the engine status, unlike the codes below, which copy
    // themselves into it.
    if (status == PeigReturnCode.PEIG_RC_NAP) {
      engine.getWaitingControl().setWaitingRequest(false);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    // Each of these primary codes is terminal: waiting stops, the engine status takes the same
    // code and the object finishes.
    if (status == PeigReturnCode.AIM_RC_MET) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.AIM_RC_MCT) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_DR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_DR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.AIM_RC_MAD) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.AIM_RC_MAD);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_OPV) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_OPV);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_GRR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_DGR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_DGR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_RHE) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_URM) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_EOP) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_EOP);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }
    if (status == PeigReturnCode.PEIG_RC_BLR) {
      engine.getWaitingControl().setWaitingRequest(false);
      engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
      internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
      return;
    }

    // The prepare confirmation is shown at most once per object, guarded by
    // isConfirmationPrepared.
    if (status == PeigReturnCode.PEIG_RC_NTD && !isConfirmationPrepared) {
      engine.getPeigCore().getIO().confirmReplica(
          PeigCoreMessageCode.PREPARE_CONFIRMATION,
          confirmationIcon,
          engine.getIndex(),
          null);
      isConfirmationPrepared = true;
    }

    // Runs on every round that gets past the terminal codes, before the delay and before the
    // secondary status is examined.
    engine.localFactorMain.getUpdate().updateLf(
        actIdRecord,
        engine,
        actIdRecord.getExtObjectRecord(xObjectIndex),
        engine.getAllActionInputRecords(),
        this);

    // Protocol below version 7 on both sides scales the waiting delay by 1000 before it goes to
    // getWaitDelay. If either side is at 7 or above, the delay is passed unchanged. With a delay
    // of 6 and both versions at 6 the call gets 6000. With an out version of 7 it gets 6. A delay
    // of 0 or less skips the wait either way.
    if (engine.getPeigCore().getOutVersion() < 7 && engine.getPeigCore().getSecondaryOutVersion() < 7) {
      if (engine.getWaitingControl().getDelay() > 0) {
        PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay() * 1000);
      }
    } else if (engine.getWaitingControl().getDelay() > 0) {
      PeigCoreMath.getWaitDelay(engine.getWaitingControl().getDelay());
    }

    // Until the secondary side reports its status, answer WFC on the local link and return. The
    // next round repeats all the steps above.
    if (!engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_SECONDARY_STATUS)) {
      engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
      engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
      engine.getActionOutputRecord().addStatusParameter(
          PeigObjectParameter.POMP_R_STATUS,
          PeigReturnCode.PEIG_RC_WFC);
      return;
    }

    // Finishes the primary verification before the secondary status is dispatched, so it runs
    // whatever that status turns out to be.
    if (this.isPrimaryLocalFactor || eo0Main.isAutoVerifyLocalFactorInit) {
      eo0Main.finishVerifyLocalFactor(
          actIdRecord,
          engine,
          null,
          null,
          this.action);
    }

    PeigReturnCode secondaryStatus = engine.getActionInputRecord()
        .getExObjectStatus(PeigObjectParameter.POMP_R_SECONDARY_STATUS);

    switch (secondaryStatus) {
      case PEIG_RC_DLV: {

        // Sync is prepared only when verification 2 ends with COR. Any other result is kept in
        // lfResult and the engine status.
        secondaryLfVerification2(actIdRecord, engine, true, null, this.lfList);
        lfResult = engine.getStatusPeig();

        if (lfResult == PeigReturnCode.PEIG_RC_COR) {
          // RF sync records are appended only when the list is non-empty. An empty list leaves
          // internalStatus unchanged, so the object keeps its current state. The branches below
          // follow the same pattern.
          List<PeigCoreActionRecord> sync = new ArrayList<>();
          sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
              sync,
              actIdRecord.getSpid(),
              engine,
              PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
              isTargetPeigRf);
          if (!sync.isEmpty()) {
            for (PeigCoreActionRecord item : sync) {
              engine.addActionOutputRecord(item);
            }
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
          }
        }
        return;
      }

      case PEIG_RC_WFC: {
        engine.getWaitingControl().setWaitingRequest(false);
        // A COR from an earlier round counts as OK here. An OK lfResult leaves the engine status
        // as it already is, and other results are reported unchanged.
        if (this.lfResult == PeigReturnCode.PEIG_RC_COR) {
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        } else if (this.lfResult != PeigReturnCode.PEIG_RC_OK) {
          engine.setStatusPeig(this.lfResult);
        }

        // The replica home AIM is set only on overall success; sync is prepared either way.
        if (engine.getStatusPeig() == PeigReturnCode.PEIG_RC_OK) {
          eo0Main.setReplicaHomeAim(actIdRecord, engine);
        }

        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
            sync,
            actIdRecord.getSpid(),
            engine,
            PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
            isTargetPeigRf);
        if (!sync.isEmpty()) {
          for (PeigCoreActionRecord item : sync) {
            engine.addActionOutputRecord(item);
          }
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }
        return;
      }

      case PEIG_RC_ALF: {
        // Rejected from out version 8 on.
        if (engine.getPeigCore().getOutVersion() >= 8) {
          throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            this.confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        // The outcome depends on this round's primary status: OK only if it was AU, otherwise KO.
        if (status == PeigReturnCode.PEIG_RC_AU) {
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        } else {
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        }

        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
            sync,
            actIdRecord.getSpid(),
            engine,
            PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
            isTargetPeigRf);
        if (!sync.isEmpty()) {
          for (PeigCoreActionRecord item : sync) {
            engine.addActionOutputRecord(item);
          }
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }
        return;
      }
      case PEIG_RC_FLS: {
        // Only the first LOCAL_FACTOR_SYNCHRO record is acted on, because the method returns right
        // after handling it.
        for (PeigCoreActionRecord item : engine.getAllActionInputRecords()) {
          if (item.getObjectType() == EOPTypeName.IDO_TYPE_LOCAL_FACTOR_SYNCHRO) {
            engine.doUpdateAllObjects(
                actIdRecord,
                this,
                false,
                true,
                false);
            engine.getWaitingControl().setWaitingRequest(false);
            engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);

            // Repeats the sticky RF sync check now that the objects have been updated.
            if (!isRfSyncReceived) {
              boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
              if (isSync) {
                isRfSyncReceived = true;
              }
            }

            List<PeigCoreActionRecord> sync = new ArrayList<>();
            sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
                sync,
                actIdRecord.getSpid(),
                engine,
                PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
                isTargetPeigRf);
            if (!sync.isEmpty()) {
              for (PeigCoreActionRecord item2 : sync) {
                engine.addActionOutputRecord(item2);
              }
              internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
            }
            return;
          }
        }
        // No sync record yet: keep waiting, echo FLS on the local link and remember FLS in
        // lfResult.
        engine.getWaitingControl().setWaitingRequest(true);
        internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;
        engine.getActionOutputRecord().addStatusParameter(
            PeigObjectParameter.POMP_R_STATUS,
            PeigReturnCode.PEIG_RC_FLS);
        engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        lfResult = PeigReturnCode.PEIG_RC_FLS;
        return;
      }
      case PEIG_RC_NAU: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      case AIM_RC_MET:
      case AIM_RC_MCT: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(secondaryStatus);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      case PEIG_RC_URM:
      case PEIG_RC_LLF:
      case PEIG_RC_ULF:
      case PEIG_RC_BLR: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        // Within this class, lfList is set only by the AU and BLS paths; otherwise the recall
        // receives null.
        recallReplica(engine, this.lfList);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(secondaryStatus);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      case PEIG_RC_AU: {
        // && binds tighter than ||, so secondary recovery succeeds whatever isSecondaryLocalFactor
        // is, while secondary verification needs that flag set.
        if (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION && isSecondaryLocalFactor
            || action == PeigObjectParameter.POMP_SECONDARY_RECOVERY) {
          engine.getWaitingControl().setWaitingRequest(false);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
          lfResult = PeigReturnCode.PEIG_RC_OK;
          List<PeigCoreActionRecord> sync = new ArrayList<>();
          sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
              sync,
              actIdRecord.getSpid(),
              engine,
              PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
              isTargetPeigRf);
          if (!sync.isEmpty()) {
            for (PeigCoreActionRecord item : sync) {
              engine.addActionOutputRecord(item);
            }
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
          }
          return;
        }
        // Plain verification path: fetch the replica LF list and run verification 1. Sync follows
        // only on OK or COR.
        this.lfList = getReplicaLfList(engine);
        secondaryLfVerification1(actIdRecord, engine, true, null, this.lfList);
        lfResult = engine.getStatusPeig();
        if (lfResult == PeigReturnCode.PEIG_RC_OK || lfResult == PeigReturnCode.PEIG_RC_COR) {
          List<PeigCoreActionRecord> sync = new ArrayList<>();
          sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
              sync,
              actIdRecord.getSpid(),
              engine,
              PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
              isTargetPeigRf);
          if (!sync.isEmpty()) {
            for (PeigCoreActionRecord item : sync) {
              engine.addActionOutputRecord(item);
            }
            internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
          }
        }
        return;
      }
      // A secondary EOP finishes with KO, whereas a primary EOP is passed through unchanged.
      case PEIG_RC_EOP: {
        engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.FINISH_CONFIRMATION,
            confirmationIcon,
            engine.getIndex(),
            null);
        engine.getWaitingControl().setWaitingRequest(false);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_KO);
        internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
        return;
      }
      case PEIG_RC_COR:
      case PEIG_RC_RLI: {
        // Only the secondary replica reinitialises its records; other actions go straight to the
        // COR reply below.
        if (action == PeigObjectParameter.POMP_SECONDARY_REPLICA) {
          // Records are deleted before the sync status is examined; the failure cases below
          // restore them with rollBackAllExtObjectRecords.
          actIdRecord.deleteAllExtObjectRecords(engine);

          refreshOffLineSupport(actIdRecord);

          engine.getPeigCore().getIO().confirmReplica(
              PeigCoreMessageCode.FINISH_CONFIRMATION,
              confirmationIcon,
              engine.getIndex(),
              null);
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;

          // This status is read from the output record, not from the input. When it is absent or
          // equals PEIG_RC_SLS, control falls through to the common COR reply below.
          if (engine.getActionOutputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_STATUS)) {
            status = engine.getActionOutputRecord().getExObjectStatus(PeigObjectParameter.POMP_SYNC_LF_STATUS);
            if (status != PeigReturnCode.PEIG_RC_SLS) {
              this.lfResult = status;
              // Every failure code here rolls back all object records and asks to break the
              // replica, and KO is reported as BLR. Only KO, NAU, LLF and ULF also carry
              // PO_PROF_LF_STATUS.
              switch (status) {
                case PEIG_RC_KO: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_BLR);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_NAU: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_NAU);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_GRR: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_GRR);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_GRR);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_URM: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_URM);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_LLF: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_LLF);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_LLF);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                case PEIG_RC_ULF: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_ULF);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.PO_PROF_LF_STATUS,
                      status);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_ULF);
                  internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
                  break;
                }
                // RHE does not set OIS_DO_FINISH, so internalStatus stays at waiting for object
                // synchronization. Unlike the other failures, the objects are still updated below.
                case PEIG_RC_RHE: {
                  actIdRecord.rollBackAllExtObjectRecords();
                  engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_BREAK_REPLICA);
                  engine.getActionOutputRecord().addStatusParameter(
                      PeigObjectParameter.POMP_R_STATUS,
                      PeigReturnCode.PEIG_RC_RHE);
                  engine.setStatusPeig(PeigReturnCode.PEIG_RC_RHE);
                  break;
                }
                // Backward sync rolls back only the management records and clears the confirmation
                // flag on the main object. It then re-runs verification 1 against a freshly
                // fetched LF list.
                case PEIG_RC_BLS: {
                  this.isBacwardLfSync = true;
                  eo0Main.isLfSyncComfirmed = false;
                  actIdRecord.rollBackMgmtExtObjectRecords();
                  this.lfList = getReplicaLfList(engine);
                  this.secondaryLfVerification1(actIdRecord, engine, true, null, this.lfList);
                  lfResult = engine.getStatusPeig();
                  break;
                }
                default:
                  throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
              }
              // Updates run for RHE and BLS only, since every other handled code set
              // OIS_DO_FINISH.
              if (internalStatus != PeigObjectInternalStatus.OIS_DO_FINISH) {
                engine.doUpdateAllObjects(
                    actIdRecord,
                    this,
                    false,
                    true,
                    false);
              }
              // Every handled sync status keeps the engine waiting for the next round.
              engine.getWaitingControl().setWaitingRequest(true);
              return;
            }
          }
        }

        // Common COR reply: it keeps waiting and reports COR even when sync records were queued.
        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync = engine.localFactorMain.getSynchro().doPrepareSynchronizeRf(
            sync,
            actIdRecord.getSpid(),
            engine,
            PeigObjectMethod.POM_SYNCHRONIZE_REPLICA_RF,
            isTargetPeigRf);
        if (!sync.isEmpty()) {
          for (PeigCoreActionRecord item : sync) {
            engine.addActionOutputRecord(item);
          }
          internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK;
        }

        engine.getWaitingControl().setWaitingRequest(true);
        engine.getActionOutputRecord().addStatusParameter(
            PeigObjectParameter.POMP_R_STATUS,
            PeigReturnCode.PEIG_RC_COR);
        engine.setStatusPeig(PeigReturnCode.PEIG_RC_COR);
        lfResult = PeigReturnCode.PEIG_RC_COR;
        return;
      }
      // Unlisted secondary status: ask the user to recall the local link. Accepting reports NAU,
      // while declining sets OK; both keep waiting.
      default: {
        PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_LOCAL_LINK;
        engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        engine.getActionOutputRecord().setAction(internalService);
        if (engine.getPeigCore().getIO().confirmReplica(
            PeigCoreMessageCode.RECALL_LOCAL_LINK,
            null,
            engine.getIndex(),
            null)) {
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
          engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
          engine.getActionOutputRecord().addStatusParameter(
              PeigObjectParameter.POMP_R_STATUS,
              PeigReturnCode.PEIG_RC_NAU);
          lfResult = PeigReturnCode.PEIG_RC_NAU;
        } else {
          engine.getWaitingControl().setWaitingRequest(true);
          engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
        }
        return;
      }
    }

  }

}
