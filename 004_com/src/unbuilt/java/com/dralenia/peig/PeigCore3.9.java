/*
 * Runs a replica-role exchange over a PEIG session and turns each round's replica or factor
 * outcome into status results on the outgoing message. runReplicaSync creates or reuses the
 * session, connects with one management message that carries replicaRole, then loops: it sends a
 * step, processes the response and checks the flow's result code, until no steps are pending or a
 * code outside the accepted set appears. dispatchResult and applyRoundResult map a handler result
 * to POMP_R_STATUS and PO_PROF_LF_STATUS entries. They may end the active operation and they move
 * the shared state field. pollReplies runs only when state is OIS_DO_FINISH, which dispatchResult
 * sets on PEIG_RC_KO, and it decides whether another round is needed.
 */
package com.dralenia.peig;

import com.dralenia.auth.client.Transport;
import com.dralenia.error.InternalBindingException;
import com.dralenia.notify.EventNotifier;
import com.dralenia.peig.core.LocalFactorSync;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.security.provider.crypto.SHA1Engine;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the role, the flags and the session for one exchange, so its methods read and
 * write the same fields across calls.
 */
public final class PeigCore3 {
	
	/**
	 * Receives the paused and usePersonalFactor flags set by dispatchResult and applyRoundResult.
	 */
	private PeigManager context;
	/**
	 * Starts as POMP_UNKNOWN and is sent as the parameter of the first message. Both result
	 * mappers branch on whether it is a replica role or a verification/recovery role.
	 */
	private PompParameter replicaRole=PompParameter.POMP_UNKNOWN;
	/**
	 * Passed unchanged to sendConfirmation and to sendCode.
	 */
	private byte[] confirmationIcon;
	/**
	 * Moved by dispatchResult, applyRoundResult and pollReplies; pollReplies throws unless it is
	 * OIS_DO_FINISH.
	 */
	private ObjectSyncState state=ObjectSyncState.OIS_UNKNOWN;
	/**
	 * Together with primaryVerified and isAvailable, decides in dispatchResult whether a
	 * verification or recovery role skips factor handling.
	 */
	private boolean forwardPending=false;
	private boolean primaryVerified=false;
	private ReturnCode lastResultCode=ReturnCode.PEIG_RC_UNKNOWN;
	/**
	 * Created on the first runReplicaSync call and reused afterwards, so later sessionId, engine
	 * and transport arguments do not replace it.
	 */
	PeigCore session=null;
	/**
	 * Reset at the start of every runReplicaSync call.
	 */
	private boolean commErrorSeen=false;
	/**
	 * Latched by pollReplies; the methods here only ever set it to true.
	 */
	private boolean finalized=false;
	/**
	 * When true while finalized is still false, pollReplies ends the round with PEIG_RC_WFC
	 * instead of scanning responses.
	 */
	private boolean directionSet=false;
	
	/**
	 * Returns true when no steps remain or after the secondary communication error is reported.
	 * Returns false when a step leaves a result code outside the accepted set. Being synchronized,
	 * calls on one instance run one at a time over the shared session.
	 */
	private synchronized boolean runReplicaSync(String profile,int sessionId, SHA1Engine engine, Transport transport) throws Exception
	{
		// Result and communication-error flag are reset per call so a previous exchange does not
		// leak into this one.
		this.lastResultCode=ReturnCode.PEIG_RC_OK;
		this.commErrorSeen=false;
		if(session==null)
		{
			session=new PeigCore(sessionId,engine,transport);
		}
		
		// The same action is used for the opening message and for every follow-up message in the
		// loop.
		OperationType2 action=OperationType2.POM_PEIG_MOVED_LOCAL_LINK;
		List<MessageParameters> messages=new ArrayList<MessageParameters>();
		MessageParameters message=new MessageParameters();
		message.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
		message.applyAction(action);
		message.applyParameter(this.replicaRole);
		messages.add(message);
		
		try
		{
			// Connects with the single prepared message; the count argument 1 matches the list
			// size and an empty char array is passed.
			this.session.connect(this.session.getFlowState(), profile, "".toCharArray(), messages, 1,false,true);
		}
		catch(final Exception ex)
		{
			// Only an exception whose message matches this exact text, trailing space included, is
			// handled here: the flow gets PEIG_RC_SCE, a finish confirmation goes out and the flow
			// finishes with that code. Any other exception propagates.
			if("PEIG Core - secondary communication error ".equals(ex.getMessage()))
			{
				this.session.getFlowState().setResultCode(ReturnCode.PEIG_RC_SCE);
				engine.getSecondary().sendConfirmation(ResultCode.FINISH_CONFIRMATION,
						confirmationIcon, null);
				this.session.getFlowState().finish(this.session.getFlowState().getResultCode());
				return true;
			}
			else
			{
				throw ex;
			}
		}
		
		// Runs once on the connect response before any loop step.
		this.initialize(this.session.getFlowState().getPendingInfo(), this.session.getFlowState(), true);
		// With no active operation the loop is skipped and the call goes straight to
		// updateReplicaRole and returns true.
		if(this.session.getFlowState().getActiveOp()!=null){
			while(this.session.getFlowState().getActiveOp().hasPendingSteps())
			{
				// An RF ack message is kept and a fresh management message is appended after it;
				// otherwise the current message is re-stamped with the management type and action.
				if(this.session.getFlowState().getOrCreateMessage().getAction() == OperationType2.POM_SYNCHRONIZE_RF_ACK)
				{
					message=new MessageParameters();
					message.setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					message.applyAction(action);
					this.session.getFlowState().addMessage(message);
				}
				else
				{
					this.session.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					this.session.getFlowState().getOrCreateMessage().applyAction(action);
				}
				// Sends the prepared message and advances the flow; the response is then handled
				// by the lines below.
				this.session.continueWithCode(profile);
				
				this.session.getFlowState().getReplicaSender().collectRedundantAims(this.session.getFlowState());
				
				// Automatic direction and the result state are applied before processResponse()
				// so that the step sees them.
				this.applyAutomaticDirection(this.session.getFlowState());
				
				this.session.getFlowState().setResultState(OperationType2.POM_PEIG_LOCAL_LINK);
				this.processResponse(this.session.getFlowState().getPendingInfo(), this.session.getFlowState(), true);
				
				// Read after processResponse, so the check below sees the code that processing
				// left on the flow.
				ReturnCode returnCode=session.getFlowState().getResultCode();
				// any result code outside this list ends the exchange
				if(returnCode != ReturnCode.PEIG_RC_OK
								&& returnCode != ReturnCode.PEIG_RC_AU
								&& returnCode != ReturnCode.PEIG_RC_NAU
								&& returnCode != ReturnCode.AIM_RC_MET
								&& returnCode != ReturnCode.AIM_RC_MCT
								&& returnCode != ReturnCode.PEIG_RC_KO
								&& returnCode != ReturnCode.PEIG_RC_BLR
								&& returnCode != ReturnCode.PEIG_RC_COR
								&& returnCode != ReturnCode.PEIG_RC_ULF
								&& returnCode != ReturnCode.PEIG_RC_LLF
								&& returnCode != ReturnCode.PEIG_RC_DLV
								&& returnCode != ReturnCode.PEIG_RC_WFC
								&& returnCode != ReturnCode.PEIG_RC_URM
								&& returnCode != ReturnCode.PEIG_RC_ICF
								&& returnCode != ReturnCode.AIM_RC_ADM
								&& returnCode != ReturnCode.AIM_RC_MAD
								&& returnCode != ReturnCode.PEIG_RC_UTR
								&& returnCode != ReturnCode.PEIG_RC_RSF
								&& returnCode != ReturnCode.PEIG_RC_GRR
								&& returnCode != ReturnCode.PEIG_RC_DGR
								&& returnCode != ReturnCode.PEIG_RC_FLS
								&& returnCode != ReturnCode.PEIG_RC_DSV
								&& returnCode != ReturnCode.PEIG_RC_RHE
								&& returnCode != ReturnCode.PEIG_RC_ERR){
					// One more step is sent before giving up, and updateReplicaRole is skipped.
					// Example: if processing leaves PEIG_RC_SCE, which is not in the list, this
					// call runs and the method returns false.
					this.session.continueWithCode(profile);
					return false;
				}
			}
		}
		
		// Reached only when the active operation reports no pending steps, or there was none.
		this.updateReplicaRole(this.session.getFlowState().getPendingInfo().getRecord(), this.session.getFlowState());
		return true;
	}
	
	/**
	 * Returns true when another round must be sent and false once the exchange is finished. In the
	 * false case the operation is left open and state becomes OIS_FINISHED.
	 */
	private boolean pollReplies(PeigCore session)
	{
		// Precondition: only valid after dispatchResult has set OIS_DO_FINISH, on PEIG_RC_KO. A
		// second call after OIS_FINISHED throws.
		if(this.state!=ObjectSyncState.OIS_DO_FINISH){
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
		
		// Copies the first response's status into the flow result code when present; without it
		// the previous code stays.
		if(session.getFlowState().getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS))
		{
			ReturnCode result=session.getFlowState().getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
			// PEIG_RC_RCR is treated as success.
			if(result==ReturnCode.PEIG_RC_RCR){
				result=ReturnCode.PEIG_RC_OK;
			}
			session.getFlowState().setResultCode(result);
		}
		
		
		// The context is refreshed on each call until replica RF data is present, then finalized
		// stays true and the refresh is no longer done.
		if (!this.finalized)
		{
			session.getFlowState().context2.refreshContext();
			if (LocalFactorSync.hasReplicaRf(session.getFlowState()))
			{
				this.finalized = true;
			}
		}
		
		// Not finalized but direction already set: the operation ends and a PEIG_RC_WFC status
		// with the local-link action is queued, asking for another round.
		if ((!this.finalized) && (this.directionSet))
		{
			session.getFlowState().getActiveOp().setEnded(true);
			session.getFlowState().getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
			session.getFlowState().getOrCreateMessage()
	          .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
			session.getFlowState().getOrCreateMessage()
	          .applyAction(OperationType2.POM_PEIG_LOCAL_LINK);
	      return true;
		}
		
	    // Any response whose action alias is a replica-RF sync or an RF ack means the exchange
	    // continues.
	    for (int i = 0; i < session.getFlowState().getResponses().size(); i++) {
	      if ((((MessageParameters)session.getFlowState().getResponses().get(i)).getActionAlias() == OperationType2.POM_SYNCHRONIZE_REPLICA_RF) || (((MessageParameters)session.getFlowState().getResponses().get(i)).getActionAlias() == OperationType2.POM_SYNCHRONIZE_RF_ACK))
	      {
	        return true;
	      }
	    }
	    session.getFlowState().getActiveOp().setEnded(false);
	    this.state = ObjectSyncState.OIS_FINISHED;
	    return false;
	}
	
	/**
	 * Sends CONFIRM_REPLICA through the session's notifier. If it is declined, only a PEIG_RC_NAU
	 * status is written. If it is accepted, a result is computed by role and mapped to statuses
	 * below. A role outside both groups, such as POMP_UNKNOWN, leaves the result PEIG_RC_UNKNOWN
	 * and reaches the throwing default.
	 */
	private void dispatchResult(final AimRecord aimRecord, PeigSession2 session, boolean isAvailable)
      throws Exception
  {
      ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN;
      
      EventNotifier notifier = session.getSession().getEventNotifier();
      session.getLastRevision();
      if (notifier.sendCode(ResultCode.CONFIRM_REPLICA, this.confirmationIcon, null)) {
          this.state = ObjectSyncState.OIS_MEETING_ROOM_COMFIRMED;
          session.getOrCreateMessage().setObjectType(
              OperationType.EOP_TYPE_0_PEIG_MGMT);

          if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
              || (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)) {
              PeigCore3.addProfileSettings(aimRecord, session);
              result = session.context2.getReplicaHandler()
                  .handleReplica(aimRecord, session, true, this.replicaRole);
          } else {
              if ((this.replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                  || (this.replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                  // OK unless (forwardPending and isAvailable) or (primaryVerified and not
                  // isAvailable). Example: forwardPending true with isAvailable true goes on to
                  // the key lookup, and if that lookup returns Integer.MAX_VALUE the result stays
                  // UNKNOWN.
                  if ((!this.forwardPending || !isAvailable)
                      && (!this.primaryVerified || isAvailable)) {
                	  result=ReturnCode.PEIG_RC_OK;
                  } else if (PeigCore2.findKeyIndex(null,
                      OperationType.EOP_TYPE_0_PEIG_MGMT,
                      OperationType2.POM_VERIFY_LF, aimRecord) != Integer.MAX_VALUE) {
                	  // usePersonalFactor is set whatever the handler returns. The result defaults
                	  // to PEIG_RC_DLV, and a non-UNKNOWN handler code replaces it and is also
                	  // written as PO_PROF_LF_STATUS.
                	  final ReturnCode rc=session.context2.getFactorHandler()
							.handleFactor(aimRecord, session, PompParameter.POMP_USE_PERSONAL_FACTOR, false,false);
                	  this.context.usePersonalFactor=true;
                  	result = ReturnCode.PEIG_RC_DLV;
                  	if(rc!=ReturnCode.PEIG_RC_UNKNOWN){
                  		result=rc;
                  		session.getOrCreateMessage()
                  		.addResult(PompParameter.PO_PROF_LF_STATUS, rc);
                  	}
                  }
              }
          }

          switch (result)
          {
          // Success pauses locally when available, otherwise pauses the replica sender, and
          // reports PEIG_RC_COR. Only replica roles get their entries dispatched.
          case PEIG_RC_OK:
              if (isAvailable)
              {
                  this.context.paused = true;
              }
              else
              {
                  session.getReplicaSender().pause();
              }
              session.getOrCreateMessage()
                  .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_COR);
              if (isAvailable)
              {
                  session.getActiveOp().setEnded(true);
              }
              if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA))
              {
                  session.dispatchEntries(aimRecord, this, isAvailable);
              }
              this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
              break;
          // Verification and recovery roles report NAU as a status but keep the session result OK.
          // Other roles set NAU as the session result and end the operation when available.
          case PEIG_RC_NAU:
              if ((this.replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_VERIFICATION)
                  || (this.replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_RECOVERY)) {
                  session.getOrCreateMessage()
                      .addResult(PompParameter.POMP_R_STATUS, result);
                  session.setResultCode(ReturnCode.PEIG_RC_OK);
              } else {
                  session.setResultCode(ReturnCode.PEIG_RC_NAU);
                  session.getOrCreateMessage().setObjectType(
                      OperationType.EOP_TYPE_0_PEIG_MGMT);
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_NAU);
                  if (isAvailable) {
                      session.getActiveOp().setEnded(true);
                  }
              }
              break;
          // Reported as PEIG_RC_AU, and entries are dispatched for every role, not only replica
          // roles.
          case PEIG_RC_ULF:
              session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                  ReturnCode.PEIG_RC_AU);
              if (isAvailable)
              {
                  session.getActiveOp().setEnded(true);
              }
              session.dispatchEntries(aimRecord, this, isAvailable);
              this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
              break;
          // Replica roles see PEIG_RC_BLR while others see PEIG_RC_LLF; state is left unchanged.
          case PEIG_RC_LLF:
              // notify PO_PROF_LF_STATUS
              if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)) {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_BLR);
              } else {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_LLF);
              }
              session.getOrCreateMessage()
                  .addResult(PompParameter.PO_PROF_LF_STATUS, result);
              break;
          case PEIG_RC_DLV:
              session.setResultCode(ReturnCode.PEIG_RC_DLV);
              session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                  ReturnCode.PEIG_RC_DLV);
              if (isAvailable)
              {
                  session.getActiveOp().setEnded(true);
              }
              this.state = ObjectSyncState.OIS_VERIFY_LOCAL_FACTOR;
              break;
          // The session result becomes PEIG_RC_BLR and state becomes OIS_DO_FINISH, which is the
          // state pollReplies requires.
          case PEIG_RC_KO:
              if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)) {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_BLR);
              } else {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_KO);
              }
              session.getOrCreateMessage()
                  .addResult(PompParameter.PO_PROF_LF_STATUS, result);
              session.setResultCode(ReturnCode.PEIG_RC_BLR);
              this.state = ObjectSyncState.OIS_DO_FINISH;
              break;
          // Replica roles receive the code as is, other roles receive PEIG_RC_KO; DSV below
          // follows the same rule.
          case PEIG_RC_FLS:
              if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)) {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_FLS);
              } else {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_KO);
              }
              session.getOrCreateMessage()
                  .addResult(PompParameter.PO_PROF_LF_STATUS, result);
              break;
          case PEIG_RC_DSV:
              if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                  || (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)) {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_DSV);
              } else {
                  session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                      ReturnCode.PEIG_RC_KO);
              }
              session.getOrCreateMessage()
                  .addResult(PompParameter.PO_PROF_LF_STATUS, result);
              break;
          // Protocol version 8 or above throws. Below 8, an available peer gets PEIG_RC_DLV and
          // the operation ends; otherwise PEIG_RC_ALF is reported with the session result kept OK.
          case PEIG_RC_ALF:
              if (session.getSession().getProtocolVersion() >= 8)
              {
              	throw new InternalBindingException("PEIG Core - unsupported feature ");
              }
              else
              {
                  session.getOrCreateMessage()
                      .setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
                  if (isAvailable)
                  {
                      session.getOrCreateMessage().addResult(
                          PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_DLV);
                      session.getActiveOp().setEnded(true);
                  }
                  else
                  {
                      session.getOrCreateMessage().addResult(
                          PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_ALF);
                      session.setResultCode(ReturnCode.PEIG_RC_OK);
                  }
              }
              break;
          case PEIG_RC_RLI:
              session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                  ReturnCode.PEIG_RC_RLI);
              session.dispatchEntries(aimRecord, this, isAvailable);
              break;
          // Also reached by PEIG_RC_UNKNOWN, so an unmatched role or a failed key lookup ends in
          // this exception.
          default:
              throw new InternalBindingException("PEIG Core - unsupported feature ");
          }
      } else {
          session.getOrCreateMessage().setObjectType(OperationType.EOP_TYPE_0_PEIG_MGMT);
          session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
              ReturnCode.PEIG_RC_NAU);
          if (isAvailable) {
              session.getActiveOp().setEnded(true);
          }
      }
  }

	/**
	 * Maps the replica handler's result for the current role without a confirmation step. Unlike
	 * dispatchResult, an unmatched result does not throw: it falls to the default and is reported
	 * as PEIG_RC_BLR. Only success moves state.
	 */
	private synchronized void applyRoundResult(final AimRecord aimRecord, PeigSession2 session, final boolean isAvailable)
    throws Exception{
		session.getOrCreateMessage().setObjectType(
	            OperationType.EOP_TYPE_0_PEIG_MGMT);
		// This overload is called for every role, with no role check beforehand.
		ReturnCode result = session.context2.getReplicaHandler()
            .handleReplica(aimRecord, session, this.replicaRole);
		switch (result)
        {
        // Same handling as dispatchResult's success case, plus the handler code written as
        // PO_PROF_LF_STATUS.
        case PEIG_RC_OK:
            if (isAvailable)
            {
                this.context.paused = true;
            }
            else
            {
                session.getReplicaSender().pause();
            }
            session.getOrCreateMessage()
                .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_COR);
            session.getOrCreateMessage().addResult(PompParameter.PO_PROF_LF_STATUS,
                result);
            if (isAvailable)
            {
                session.getActiveOp().setEnded(true);
            }
            if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
                || (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA))
            {
                session.dispatchEntries(aimRecord, this, isAvailable);
            }
            this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
            break;
        // Protocol version 8 or above throws; otherwise the peer sees PEIG_RC_BLR while the
        // session result records PEIG_RC_ALF.
        case PEIG_RC_ALF:
            if (session.getSession().getProtocolVersion() >= 8)
            {
            	throw new InternalBindingException("PEIG Core - unsupported feature ");
            }
            session.getOrCreateMessage().addResult(PompParameter.POMP_R_STATUS,
                ReturnCode.PEIG_RC_BLR);
            session.setResultCode(ReturnCode.PEIG_RC_ALF);
            if (isAvailable)
            {
                session.getActiveOp().setEnded(true);
            }
            break;
        // KO and the default branch produce the same messages and session result; they are listed
        // separately only by case.
        case PEIG_RC_KO:
            session.getOrCreateMessage()
                .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
            session.getOrCreateMessage().addResult(PompParameter.PO_PROF_LF_STATUS,
                result);
            session.setResultCode(ReturnCode.PEIG_RC_BLR);
            if (isAvailable)
            {
                session.getActiveOp().setEnded(true);
            }
            break;
        default:
            session.getOrCreateMessage()
                .addResult(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
            session.getOrCreateMessage().addResult(PompParameter.PO_PROF_LF_STATUS,
                result);
            session.setResultCode(ReturnCode.PEIG_RC_BLR);
            if (isAvailable)
            {
                session.getActiveOp().setEnded(true);
            }
        }
    }
}
