/*
 * Finishes a PEIG exchange by turning replica synchronization, factor verification or replica
 * resolution results into status codes on the session's packet and, for inbound callers, into the
 * session result. Both methods are synchronized on the instance and share the role, flag and state
 * fields, which decide the branch taken and whether a backward synchronization runs. Most paths
 * end the same way: inbound calls mark the controller done and return the session result. Outbound
 * calls mark the packet as a local-link management operation, send it through the core's sender,
 * restore the trust value and return the R_STATUS of the reply packet, or UNKNOWN when there is no
 * reply or no status.
 */
package com.dralenia.peig;

import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.ItemInfo;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.protocol.ResponseVerifier;
import java.util.ArrayList;
import java.util.List;

public final class PeigCore3 {

  /**
   * Its paused flag is the pause condition for inbound sessions; outbound sessions use the
   * session's own pause control instead.
   */
  private PeigManager context;

  /**
   * Only the two replica roles reach the sync-status mapping and the replica synchronize call, and
   * the four verification and recovery roles take the factor branch. With any other role,
   * including the initial POMP_UNKNOWN, rc stays UNKNOWN in the unpaused, no-pending-result path
   * of finishSession and hits the default case, which throws.
   */
  private PompParameter replicaRole = PompParameter.POMP_UNKNOWN;
  /**
   * Data checked against FINISH_CONFIRMATION at the start of finishSession, before any field is
   * changed.
   */
  private byte[] confirmationIcon;
  /**
   * finishSession moves this to MEETING_ROOM_COMFIRMED after the confirmation check, to
   * WAIT_FOR_OBJECT_SYNCHRONIZATION after dispatchSync for replica roles, and to DO_FINISH on a KO
   * result.
   */
  private ObjectSyncState state = ObjectSyncState.OIS_UNKNOWN;

  /**
   * Takes precedence over secondaryFactorInitialized when choosing how to verify, and only
   * outbound calls look at either flag.
   */
  private boolean primaryVerified = false;
  private boolean secondaryFactorInitialized = false;
  /**
   * Set by the BLS sync status; neither method resets it, and while true it triggers
   * synchronizeBackward on the paths that allow it.
   */
  private boolean aborted = false;
  /**
   * Passed unchanged to the message builder whenever messages are built.
   */
  private boolean automaticPrimary = false;

  /**
   * Completes the finish step: it verifies the finish confirmation, then either maps a
   * local-factor sync status (replica roles), reuses a pending factor result, or runs a new
   * synchronization or verification. Inbound callers get the session result; outbound callers get
   * the status from the reply packet, or KO once a local-factor sync status has ended the exchange.
   * It is synchronized because it reads and writes the state fields.
   */
  private synchronized ReturnCode finishSession(
    AuthContext authContext,
    PeigSession2 peigSession,
    boolean inbound,
    String trustWg,
    List<String> factors
  ) throws Exception {

    // The verifier is fetched, the session is prepared for finishing, and only then is the
    // confirmation checked, so verifyResponse sees a prepared session.
    ResponseVerifier verifier = peigSession.getProfile().getResponseVerifier();
    peigSession.prepareFinish();
    verifier.verifyResponse(
      ResultCode.FINISH_CONFIRMATION,
      confirmationIcon,
      null
    );

    state = ObjectSyncState.OIS_MEETING_ROOM_COMFIRMED;

    // For replica roles the session is bound and configured, the packet gets a dummy action and
    // the sync is dispatched before its status is read. A packet without POMP_SYNC_LF_STATUS falls
    // through to the general path below.
    if (replicaRole == PompParameter.POMP_PRIMARY_REPLICA
        || replicaRole == PompParameter.POMP_SECONDARY_REPLICA) {

      authContext.bindSession(peigSession);
      copyPeigConfig(authContext);

      peigSession.getPacket().applyAction(OperationType2.POM_DUMMY);

      peigSession.dispatchSync(
        authContext,
        this,
        false,
        true,
        false
      );

      state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION;

      if (peigSession.getPacket().has(PompParameter.POMP_SYNC_LF_STATUS)) {

        ReturnCode rc = peigSession.getPacket().getStatus(PompParameter.POMP_SYNC_LF_STATUS);

        // OK reports OK; every other listed code except SLS and BLS drops the replica and flags
        // BREAK_REPLICA. ULF, URM and NLF all report URM and KO reports BLR, so NLF gives R_STATUS
        // URM, PO_PROF_LF_STATUS NLF and, inbound, result URM. GRR, DGR and RHE do not record
        // PO_PROF_LF_STATUS.
        switch (rc) {
          case PEIG_RC_OK:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
            peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, rc);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_OK);
            break;

          // SLS leaves the packet untouched so the general path below still runs.
          case PEIG_RC_SLS:
            break;

          case PEIG_RC_KO:
            authContext.dropReplica();
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
            peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, rc);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_BLR);
            break;

          case PEIG_RC_ULF:
          case PEIG_RC_URM:
          case PEIG_RC_NLF:
            authContext.dropReplica();
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_URM);
            peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, rc);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_URM);
            break;

          case PEIG_RC_LLF:
            authContext.dropReplica();
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_LLF);
            peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, rc);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_LLF);
            break;

          case PEIG_RC_NAU:
            authContext.dropReplica();
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
            peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, rc);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_NAU);
            break;

          case PEIG_RC_GRR:
            authContext.dropReplica();
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_GRR);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_GRR);
            break;

          case PEIG_RC_DGR:
            authContext.dropReplica();
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_DGR);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_DGR);
            break;

          case PEIG_RC_RHE:
            authContext.dropReplica();
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_RHE);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_RHE);
            break;
          // BLS unpauses the session, so the later pause check passes, and keeps the replica
          // instead of dropping it.
          case PEIG_RC_BLS:
            aborted = true;
            if (inbound)
              context.paused = false;
            else
              peigSession.getPauseControl().resume();
            authContext.keepReplica();
            break;
          // Any sync status not listed above aborts the finish with an exception.
          default:
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // a blocked or still running synchronization continues below
        if (aborted || rc == ReturnCode.PEIG_RC_SLS)
          ;
        else {
          // For every code except SLS and BLS the exchange ends here; the outbound case sends the
          // packet but ignores any reply.
          ReturnCode rct;
          if (inbound) {
            peigSession.getController().setDone(true);
            rct = peigSession.getResult();
          } else {
            peigSession.getPacket().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
            peigSession.getPacket().setType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            peigSession.core.getSender().finish(peigSession);
            peigSession.getProfile().setTrustWg(trustWg);
            // The session keeps the sync status, but the caller gets KO and ends the exchange.
            rct = ReturnCode.PEIG_RC_KO;
            peigSession.setResult(rc);
          }
          return rct;
        }
      }
    }
    // A paused session skips verification entirely and goes to the COR branch at the end.
    boolean scondition;
    if (inbound)
      scondition = context.paused;
    else
      scondition = peigSession.getPauseControl().isPaused();

    ReturnCode rc = ReturnCode.PEIG_RC_UNKNOWN;
    ReturnCode rct;
    if (!scondition) {
      // A result left pending by the factor verifier is reused instead of verifying again. OK
      // reports COR; NAU and ULF keep their code, and every other value, BLR included, reports
      // BLR, so a pending RLI gives R_STATUS BLR, all three after applying replica ids and
      // flagging BREAK_REPLICA.
      if (peigSession.core.getFactorVerifier().getPendingResult() != ReturnCode.PEIG_RC_UNKNOWN) {
        rc = peigSession.core.getFactorVerifier().getPendingResult();
        switch (rc) {
          case PEIG_RC_OK:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_COR);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_COR);
            break;
          case PEIG_RC_NAU:
            PeigCore3.applyReplicaIds(peigSession, factors);
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_NAU);
            break;
          case PEIG_RC_ULF:
            PeigCore3.applyReplicaIds(peigSession, factors);
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_ULF);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_ULF);
            break;
          case PEIG_RC_BLR:
          default:
            PeigCore3.applyReplicaIds(peigSession, factors);
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_BLR);
            break;
        }
        // Unlike the fresh-verification path, backward synchronization here runs whatever the
        // pending result was.
        if (aborted)
          synchronizeBackward(authContext, peigSession);

        if (inbound) {
          peigSession.getController().setDone(true);
          rct = peigSession.getResult();
        } else {
          peigSession.getPacket().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
          peigSession.getPacket().setType(OperationType.EOP_TYPE_0_PEIG_MGMT);
          peigSession.core.getSender().finish(peigSession);
          peigSession.getProfile().setTrustWg(trustWg);
          if (peigSession.getReplyPacket() != null)
            rct = peigSession.getReplyPacket().has(PompParameter.POMP_R_STATUS)
              ? peigSession.getReplyPacket().getStatus(PompParameter.POMP_R_STATUS)
              : ReturnCode.PEIG_RC_UNKNOWN;
          else
            rct = ReturnCode.PEIG_RC_UNKNOWN;
        }
      } else {
        // No pending result: replica roles run a new synchronization, verification and recovery
        // roles check a factor.
        if (replicaRole == PompParameter.POMP_PRIMARY_REPLICA
            || replicaRole == PompParameter.POMP_SECONDARY_REPLICA) {
          addProfileSettings(authContext, peigSession);
          rc = peigSession.core.getReplicaManager().synchronize(
            authContext,
            peigSession,
            false,
            replicaRole
          );
        } else if (
          replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION
            || replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION
            || replicaRole == PompParameter.POMP_PRIMARY_RECOVERY
            || replicaRole == PompParameter.POMP_SECONDARY_RECOVERY
        ) {
          // Inbound calls, or outbound ones with neither flag set, skip verification and take OK.
          if (primaryVerified && !inbound) {
            int index = PeigCore2.findKeyIndex(
              null,
              OperationType.EOP_TYPE_0_PEIG_MGMT,
              OperationType2.POM_VERIFY_LF,
              authContext
            );
            // Integer.MAX_VALUE means no key was found; rc then stays UNKNOWN and the switch below
            // throws.
            if (index != Integer.MAX_VALUE) {
              ReturnCode verified = peigSession.core.getFactorVerifier().verify(
                authContext,
                peigSession,
                PompParameter.POMP_USE_PERSONAL_FACTOR,
                false,
                false
              );
              // DLV is the fallback; a verifier answer other than UNKNOWN replaces it and is also
              // recorded as PO_PROF_LF_STATUS.
              rc = ReturnCode.PEIG_RC_DLV;
              if (verified != ReturnCode.PEIG_RC_UNKNOWN) {
                rc = verified;
                peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, verified);
              }
            }
          } else if (secondaryFactorInitialized && !inbound) {
            int index = PeigCore2.findKeyIndex(
              null,
              OperationType.EOP_TYPE_0_PEIG_MGMT,
              OperationType2.POM_VERIFY_LF,
              authContext
            );
            if (index != Integer.MAX_VALUE) {
              ItemInfo ii = peigSession.core.getFactorVerifier().verifyItem(
                authContext,
                peigSession,
                index,
                PompParameter.POMP_USE_PERSONAL_FACTOR,
                AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
                replicaRole
              );
              // A successful item check is reported as DLV, any other item result as itself; an
              // item result of OK thus yields R_STATUS DLV.
              rc = ReturnCode.PEIG_RC_DLV;
              if (ii.getResult() != ReturnCode.PEIG_RC_OK)
                rc = ii.getResult();
            }
          } else {
            rc = ReturnCode.PEIG_RC_OK;
          }
        }
        // Most codes report themselves as R_STATUS; OK becomes COR, ULT becomes ULF, and KO
        // depends on the role.
        switch (rc) {
          // Factor types of 8 or above are rejected with an exception before ALF is reported.
          case PEIG_RC_ALF:
            if (peigSession.getProfile().getPrimaryFactorType() >= 8
                || peigSession.getProfile().getSecondaryFactorType() >= 8) {
              throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_ALF);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_ALF);
            break;
          // DSV marks the packet as a local link here; inbound calls also finish the controller
          // with that link as the pending operation.
          case PEIG_RC_DSV:
            peigSession.getPacket().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
            peigSession.getPacket().setType(OperationType.EOP_TYPE_0_PEIG_MGMT);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_DSV);
            if (inbound) {
              peigSession.getController().setDone(true);
              peigSession.getController().setPendingOperation(OperationType2.POM_PEIG_LOCAL_LINK);
              peigSession.setResult(ReturnCode.PEIG_RC_DSV);
            }
            break;
          case PEIG_RC_OK:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_COR);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_COR);
            break;
          case PEIG_RC_NLF:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NLF);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_NLF);
            break;
          case PEIG_RC_NAU:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_NAU);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_NAU);
            break;
          // Both codes apply the replica ids and break the replica, reporting ULF.
          case PEIG_RC_ULF:
          case PEIG_RC_ULT:
            PeigCore3.applyReplicaIds(peigSession, factors);
            peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_ULF);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_ULF);
            break;
          case PEIG_RC_LLF:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_LLF);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_LLF);
            break;
          // RLI writes OK as the factor status and leaves the session result unchanged.
          case PEIG_RC_RLI:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_RLI);
            peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, ReturnCode.PEIG_RC_OK);
            break;
          // Replica roles report BLR, others KO; the session result becomes BLR for inbound and
          // outbound calls alike, and the state moves to DO_FINISH.
          case PEIG_RC_KO:
            if (replicaRole == PompParameter.POMP_PRIMARY_REPLICA
              || replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
              peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
            else
              peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_KO);
            peigSession.getPacket().putStatus(PompParameter.PO_PROF_LF_STATUS, rc);
            peigSession.setResult(ReturnCode.PEIG_RC_BLR);
            state = ObjectSyncState.OIS_DO_FINISH;
            break;
          case PEIG_RC_DLV:
            peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_DLV);
            if (inbound)
              peigSession.setResult(ReturnCode.PEIG_RC_DLV);
            break;
          default:
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
        // Here backward synchronization needs both the abort flag and an OK result.
        if (aborted && rc == ReturnCode.PEIG_RC_OK)
          synchronizeBackward(authContext, peigSession);

        // Replica messages are built and queued on the session only after a successful check.
        if (rc == ReturnCode.PEIG_RC_OK) {
          ArrayList<Message> messages = new ArrayList<>();
          List<Message> msg = peigSession.core.getMessageBuilder().build(
            messages,
            authContext.getItems(),
            peigSession,
            OperationType2.POM_SYNCHRONIZE_REPLICA_RF,
            automaticPrimary
          );
          if (!msg.isEmpty()) {
            for (Message m : msg)
              peigSession.addMessage(m);
          }
        }
        if (inbound) {
          peigSession.getController().setDone(true);
          rct = peigSession.getResult();
        } else {
          peigSession.getPacket().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
          peigSession.getPacket().setType(OperationType.EOP_TYPE_0_PEIG_MGMT);
          peigSession.core.getSender().finish(peigSession);
          peigSession.getProfile().setTrustWg(trustWg);
          // The caller's result comes from the reply packet, not from the locally written status.
          if (peigSession.getReplyPacket() != null)
            rct = peigSession.getReplyPacket().has(PompParameter.POMP_R_STATUS)
              ? peigSession.getReplyPacket().getStatus(PompParameter.POMP_R_STATUS)
              : ReturnCode.PEIG_RC_UNKNOWN;
          else
            rct = ReturnCode.PEIG_RC_UNKNOWN;
        }
      }
    } else {
      // The paused path reports COR without consulting any pending or new result, and still queues
      // replica messages.
      peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_COR);
      ArrayList<Message> messages = new ArrayList<>();
      List<Message> msg = peigSession.core.getMessageBuilder().build(
        messages,
        authContext.getItems(),
        peigSession,
        OperationType2.POM_SYNCHRONIZE_REPLICA_RF,
        automaticPrimary
      );
      if (!msg.isEmpty()) {
        for (Message m : msg)
          peigSession.addMessage(m);
      }
      if (inbound)
        peigSession.setResult(ReturnCode.PEIG_RC_COR);
      if (inbound) {
        peigSession.getController().setDone(true);
        rct = peigSession.getResult();
      } else {
        peigSession.getPacket().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
        peigSession.getPacket().setType(OperationType.EOP_TYPE_0_PEIG_MGMT);
        peigSession.core.getSender().finish(peigSession);
        peigSession.getProfile().setTrustWg(trustWg);
        if (peigSession.getReplyPacket() != null)
          rct = peigSession.getReplyPacket().has(PompParameter.POMP_R_STATUS)
            ? peigSession.getReplyPacket().getStatus(PompParameter.POMP_R_STATUS)
            : ReturnCode.PEIG_RC_UNKNOWN;
        else
          rct = ReturnCode.PEIG_RC_UNKNOWN;
      }
    }
    return rct;
  }

  /**
   * Resolves the replica through the replica manager and reports the outcome like finishSession,
   * but outbound calls send through finishReplica. On OK it reports COR and runs a backward
   * synchronization when the abort flag is set, or when the core is not synchronized and the role
   * is a replica role.
   */
  private synchronized ReturnCode resolveReplica(
    AuthContext authContext,
    PeigSession2 peigSession,
    boolean inbound,
    String trustWg,
    List<String> factors
  ) throws Exception {

    ReturnCode rct;
    ReturnCode rc = peigSession.core.getReplicaManager().resolve(
      authContext,
      peigSession,
      replicaRole
    );
    if (rc == ReturnCode.PEIG_RC_OK) {
      peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_COR);
      if (inbound)
        peigSession.setResult(ReturnCode.PEIG_RC_COR);
      if (aborted || (
        !peigSession.core.isSynchronized()
          && (replicaRole == PompParameter.POMP_PRIMARY_REPLICA
          || replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
      ))
        synchronizeBackward(authContext, peigSession);
    } else {
      // Any failure other than ULF is reported as BLR, so a NAU from the manager gives R_STATUS
      // BLR after breaking the replica.
      PeigCore3.applyReplicaIds(peigSession, factors);
      if (rc == ReturnCode.PEIG_RC_ULF) {
        peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
        peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_ULF);
        if (inbound)
          peigSession.setResult(ReturnCode.PEIG_RC_ULF);
      } else { // BLR
        peigSession.getPacket().addFlag(PompParameter.POMP_BREAK_REPLICA);
        peigSession.getPacket().putStatus(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
        if (inbound)
          peigSession.setResult(ReturnCode.PEIG_RC_BLR);
      }
    }
    if (inbound) {
      peigSession.getController().setDone(true);
      rct = peigSession.getResult();
    } else {
      peigSession.getPacket().applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
      peigSession.getPacket().setType(OperationType.EOP_TYPE_0_PEIG_MGMT);
      // Replica resolution uses the sender's replica-specific finish rather than the general one.
      peigSession.core.getSender().finishReplica(peigSession);
      peigSession.getProfile().setTrustWg(trustWg);
      if (peigSession.getReplyPacket() != null)
        rct = peigSession.getReplyPacket().has(PompParameter.POMP_R_STATUS)
          ? peigSession.getReplyPacket().getStatus(PompParameter.POMP_R_STATUS)
          : ReturnCode.PEIG_RC_UNKNOWN;
      else
        rct = ReturnCode.PEIG_RC_UNKNOWN;
    }
    return rct;
  }
}
