/*
 * Drives one side of an object-synchronization exchange as a small state machine kept in the state
 * field: one handler runs only while the state is OIS_MEETING_ROOM_COMFIRMED, the other only while
 * it is OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT. Each handler builds a POM_VERIFY_LF management
 * operation through PeigCore2.prepareOperation and dispatches it through the session's dispatcher.
 * It then reads the POMP_R_STATUS code from the first response and maps it onto the session's
 * result code, pending flag, outgoing request and next state. Flags such as replicaAckReceived,
 * finalized and replicaConfirmed last across calls, so a later call can finish what an earlier one
 * began. Both handlers are synchronized on the instance, so these fields change one call at a
 * time.
 */
package com.dralenia.peig;

import com.dralenia.convert.CoreGateway;
import com.dralenia.error.InternalBindingException;
import com.dralenia.peig.core.ItemInfo;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.ObjectSyncState;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util3.UrlQuery;
import java.util.ArrayList;
import java.util.List;

public final class PeigCore3 {

	/**
	 * Message for every InternalBindingException raised here, whether the cause is a wrong state,
	 * a missing replica acknowledgement or an unhandled status code.
	 */
	private static final String STR_UNSUPPORTED_FEATURE = "PEIG Core - unsupported feature "; //$NON-NLS-1$

	private PeigManager context;

	/**
	 * Role that selects branches in both handlers. It starts as POMP_UNKNOWN, which matches none
	 * of the role checks. Here it only changes on a PEIG_RC_RHM response that carries a replica
	 * marker.
	 */
	private PompParameter replicaRole = PompParameter.POMP_UNKNOWN;

	/**
	 * Icon bytes passed to the gateway when the sync result is PEIG_RC_ERR.
	 */
	private byte[] confirmationIcon;

	/**
	 * Current step of the exchange. Each handler throws unless the state holds the one value it
	 * expects, and terminal codes move it to OIS_FINISHED.
	 */
	private ObjectSyncState state = ObjectSyncState.OIS_UNKNOWN;

	/**
	 * Read only when PEIG_RC_DLV arrives in the POMP_PRIMARY_VERIFICATION role; if it is false,
	 * that code is rejected.
	 */
	private boolean forwardPending = false;

	/**
	 * Together with secondaryFactorInitialized, lets PEIG_RC_AU finish the exchange in the
	 * POMP_PRIMARY_VERIFICATION role.
	 */
	private boolean primaryVerified = false;

	/**
	 * Set when a PEIG_RC_DSV status arrives in the sync handler.
	 */
	private boolean primaryFactorInitialized = false;

	private boolean secondaryFactorInitialized = false;

	/**
	 * Home SPID taken from the second string of POMP_SYNC_REPLICA_HOME_AIM_SPID in a PEIG_RC_RHM
	 * response; otherwise it stays null.
	 */
	private String replicaHomeSpid = null;

	/**
	 * Set to PEIG_RC_RHM when that code arrives; otherwise it keeps its initial value.
	 */
	private ReturnCode lastResultCode = ReturnCode.PEIG_RC_UNKNOWN;

	/**
	 * Once the factor checker reports a replica acknowledgement, this stays true for later calls,
	 * and the check is skipped after that.
	 */
	private boolean replicaAckReceived = false;

	/**
	 * Stays true once set, like replicaAckReceived, but is set from hasReplicaRf. Finishing after
	 * a replica confirmation needs both flags.
	 */
	private boolean finalized = false;

	/**
	 * Passed to collectReplicaTargets each time targets are gathered.
	 */
	private boolean automaticPrimary = false;

	/**
	 * Set when PEIG_RC_COR arrives in a replica role, so that a later WFC or UNKNOWN status can
	 * still lead to finishing.
	 */
	private boolean replicaConfirmed = false;

	/**
	 * Handles the first verification round after the meeting room is confirmed. The request's
	 * operation is reset to POM_DUMMY before the new management operation is dispatched. If no
	 * response or no POMP_R_STATUS comes back, the result stays PEIG_RC_UNKNOWN, which matches no
	 * branch and leaves the session untouched. Status codes not tested below are also ignored
	 * without error, unlike in the sync handler.
	 */
	private synchronized void handleInitialResult(AuthContext authContext, PeigSession2 session) throws Exception {
		ReturnCode result;
		int index;

		if (this.state != ObjectSyncState.OIS_MEETING_ROOM_COMFIRMED) {
			throw new InternalBindingException(STR_UNSUPPORTED_FEATURE);
		}
		session.getRequest().setOperation(OperationType2.POM_DUMMY);
		index = PeigCore2.prepareOperation(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_VERIFY_LF,
				authContext);
		session.context2.getDispatcher().dispatch(authContext, session, authContext.getItemAt(index),
				session.getResponses(), this);
		result = ReturnCode.PEIG_RC_UNKNOWN;
		if ((session.getFirstResponse() != null)
				&& (session.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS))) {
			result = session.getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
		}
		// AIM_RC_MRC hands off to dispatchResult and returns early. Replica targets are queued
		// only if that call left the state waiting for the sync result.
		if (result == ReturnCode.AIM_RC_MRC) {
			dispatchResult(authContext, session, true);
			if (this.state == ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
				List<MessageParameters> items;

				if (!this.replicaAckReceived && session.context2.getFactorChecker().hasReplicaAck(session)) {
					this.replicaAckReceived = true;
				}
				// Without a replica acknowledgement, seen now or on an earlier call, the exchange
				// cannot go on.
				if (!this.replicaAckReceived) {
					throw new InternalBindingException(STR_UNSUPPORTED_FEATURE);
				}
				if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
						|| (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
						|| (this.replicaRole == PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA)
						|| (this.replicaRole == PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)) {
					items = new ArrayList<>();
					// collectReplicaTargets is given a fresh list, and the list it returns
					// replaces it; each returned message is queued on the session.
					if (!(items = session.context2.getReplicaSyncer().collectReplicaTargets(items,
							authContext.getPeerLf(), session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF,
							this.automaticPrimary)).isEmpty()) {
						for (MessageParameters message : items) {
							session.addMessage(message);
						}
					}
				}
			}
			return;
		}
		// PEIG_RC_DLV is accepted only for primary recovery, or for primary verification with a
		// forward pending. The manager verifies the response, and the request becomes a pending
		// WFC status report.
		if (result == ReturnCode.PEIG_RC_DLV) {
			if (((this.replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION) && (this.forwardPending))
					|| (this.replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
				this.context.verifyResponse(authContext, session, null, null, this.replicaRole);
				session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
				session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
				session.getStatus().setPending(true);
				session.setResultCode(ReturnCode.PEIG_RC_WFC);
			} else {
				throw new InternalBindingException(STR_UNSUPPORTED_FEATURE);
			}
		} else if (result == ReturnCode.PEIG_RC_COR) {
			// On PEIG_RC_COR, the map cache is flushed, the session reports OK and the state moves
			// to waiting for the sync result. All of this happens before the acknowledgement
			// check, so the state has already advanced if that check throws.
			List<MessageParameters> items;

			session.context2.getMapCache().flush();
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_OK);
			this.state = ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
			if ((!this.replicaAckReceived) && (session.context2.getFactorChecker().hasReplicaAck(session))) {
				this.replicaAckReceived = true;
			}
			if (!this.replicaAckReceived) {
				throw new InternalBindingException(STR_UNSUPPORTED_FEATURE);
			}
			items = new ArrayList<>();
			// If there are replica targets, the session stays pending with an OK status report and
			// the state jumps to OIS_DO_FINISH. If there are none, it stays waiting for the sync
			// result.
			if (!(items = session.context2.getReplicaSyncer().collectReplicaTargets(items, authContext.getPeerLf(),
					session, OperationType2.POM_SYNCHRONIZE_REPLICA_RF, this.automaticPrimary)).isEmpty()) {
				session.getStatus().setPending(true);
				session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
				session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
				this.state = ObjectSyncState.OIS_DO_FINISH;
				for (MessageParameters message : items) {
					session.addMessage(message);
				}
			}
		}
		// From here each code is tested in its own if, and since result holds one value, at most
		// one block runs. BLR and ULF are reported as PEIG_RC_KO, while LLF, URM, GRR, DGR, RHE
		// and NAU are passed through unchanged; all of them end the exchange.
		if (result == ReturnCode.PEIG_RC_BLR) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_KO);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		if (result == ReturnCode.PEIG_RC_LLF) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_LLF);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		if (result == ReturnCode.PEIG_RC_ULF) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_KO);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		if (result == ReturnCode.PEIG_RC_URM) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_URM);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		if (result == ReturnCode.PEIG_RC_GRR) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_GRR);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		if (result == ReturnCode.PEIG_RC_DGR) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_DGR);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		if (result == ReturnCode.PEIG_RC_RHE) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_RHE);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		// WFC keeps the session pending and echoes WFC without changing the state.
		if (result == ReturnCode.PEIG_RC_WFC) {
			session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
			session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
			session.getStatus().setPending(true);
			session.setResultCode(ReturnCode.PEIG_RC_WFC);
		}
		if (result == ReturnCode.PEIG_RC_NAU) {
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_NAU);
			this.state = ObjectSyncState.OIS_FINISHED;
		}
		// NTD is accepted only when the session already holds WFC or OK, for example after an
		// earlier WFC round. The result code is then left unchanged while the request reports WFC.
		if (result == ReturnCode.PEIG_RC_NTD) {
			if ((session.getResultCode() != ReturnCode.PEIG_RC_WFC) && (session.getResultCode() != ReturnCode.PEIG_RC_OK)) {
				throw new InternalBindingException(STR_UNSUPPORTED_FEATURE);
			}
			session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
			session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
			session.getStatus().setPending(true);
		}
	}

	/**
	 * Handles each round while waiting for the object-synchronization result, and may be called
	 * repeatedly until a status moves the state on. It processes the session, waits out any delay
	 * the peer asked for and refreshes the lasting acknowledgement flags. It then dispatches a
	 * fresh verification and switches on the returned status.
	 */
	private synchronized void handleSyncResult(AuthContext authContext, PeigSession2 session) throws Exception {
		ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN;
		CoreGateway m;
		int index;
		ItemInfo info;

		if (this.state != ObjectSyncState.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT) {
			throw new InternalBindingException(STR_UNSUPPORTED_FEATURE);
		}
		session.context2.processSession(session);
		// older protocol versions give the delay in seconds
		if ((session.getSession().getMajorVersion() < 7) && (session.getSession().getMinorVersion() < 7)) {
			if (session.getStatus().getDelay() > 0) {
				UrlQuery.sleepQuietly(session.getStatus().getDelay() * 1000);
			}
		} else {
			if (session.getStatus().getDelay() > 0) {
				UrlQuery.sleepQuietly(session.getStatus().getDelay());
			}
		}
		// The flags are refreshed before dispatching, so the COR, WFC and RFC branches below see
		// acknowledgements that came with this round.
		if ((!this.replicaAckReceived) && (session.context2.getFactorChecker().hasReplicaAck(session))) {
			this.replicaAckReceived = true;
		}
		if (!this.finalized) {
			if (session.context2.getFactorChecker().hasReplicaRf(session)) {
				this.finalized = true;
			}
		}
		index = PeigCore2.prepareOperation(null, OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_VERIFY_LF,
				authContext);
		session.context2.getDispatcher().dispatch(authContext, session, authContext.getItemAt(index),
				session.getResponses(), this);
		result = ReturnCode.PEIG_RC_UNKNOWN;
		if ((session.getFirstResponse() != null)
				&& (session.getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS))) {
			result = session.getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS);
		}
		// A missing status becomes PEIG_RC_UNKNOWN and is handled like WFC; any code not listed
		// here throws.
		switch (result) {
		case PEIG_RC_BLR:
		case PEIG_RC_ULF:
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_KO);
			this.state = ObjectSyncState.OIS_FINISHED;
			break;
		// These terminal codes are copied to the session unchanged.
		case PEIG_RC_DR:
		case PEIG_RC_URM:
		case PEIG_RC_NAU:
		case PEIG_RC_GRR:
		case PEIG_RC_DGR:
		case PEIG_RC_RHE:
		case PEIG_RC_RSF:
		case PEIG_RC_NAP:
		case AIM_RC_MET:
		case AIM_RC_MCT:
		case PEIG_RC_KO:
		case PEIG_RC_UTR:
			session.getStatus().setPending(false);
			session.setResultCode(result);
			this.state = ObjectSyncState.OIS_FINISHED;
			break;
		case PEIG_RC_LLF:
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_LLF);
			this.state = ObjectSyncState.OIS_FINISHED;
			break;
		// PEIG_RC_AU ends with OK for primary recovery, or for primary verification once primary
		// verification or the secondary factor is done. Otherwise the session keeps waiting, with
		// AU as its result.
		case PEIG_RC_AU:
			if (((this.replicaRole == PompParameter.POMP_PRIMARY_VERIFICATION)
					&& ((this.primaryVerified) || (this.secondaryFactorInitialized)))
					|| (this.replicaRole == PompParameter.POMP_PRIMARY_RECOVERY)) {
				session.getStatus().setPending(false);
				session.setResultCode(ReturnCode.PEIG_RC_OK);
				this.state = ObjectSyncState.OIS_FINISHED;
				break;
			}
			session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
			session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
			session.getStatus().setPending(true);
			session.setResultCode(ReturnCode.PEIG_RC_AU);
			break;
		// After prepareConfirmation, the session's gateway receives FINISH_CONFIRMATION with the
		// stored icon, and then the exchange ends with PEIG_RC_ERR.
		case PEIG_RC_ERR:
			m = session.getSession().getGateway();
			session.prepareConfirmation();
			m.verifyResponse(ResultCode.FINISH_CONFIRMATION, this.confirmationIcon, null);
			session.getStatus().setPending(false);
			session.setResultCode(ReturnCode.PEIG_RC_ERR);
			this.state = ObjectSyncState.OIS_FINISHED;
			break;
		case PEIG_RC_COR:
			// Only explicit primary or secondary replicas dispatch a sync here; home-implicit
			// roles skip it but are still marked as confirmed below.
			if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
					|| (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)) {
				session.dispatchSync(authContext, this, false, true, false);
			}
			if ((this.replicaRole == PompParameter.POMP_PRIMARY_REPLICA)
					|| (this.replicaRole == PompParameter.POMP_SECONDARY_REPLICA)
					|| (this.replicaRole == PompParameter.POMP_HOME_IMPLICIT_PRIMARY_REPLICA)
					|| (this.replicaRole == PompParameter.POMP_HOME_IMPLICIT_SECONDARY_REPLICA)) {
				this.replicaConfirmed = true;
				// Both flags must be set to finish. Otherwise the request becomes
				// POM_PEIG_LOCAL_LINK with AIM_RC_RFC, and a later RFC or WFC round can finish
				// once the flags arrive.
				if (this.replicaAckReceived && this.finalized) {
					session.context2.getMapCache().flush();
					session.getStatus().setPending(true);
					session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
					session.setResultCode(ReturnCode.PEIG_RC_OK);
					this.state = ObjectSyncState.OIS_DO_FINISH;
				} else {
					session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					session.getRequest().setOperation(OperationType2.POM_PEIG_LOCAL_LINK);
					session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_RFC);
				}
			} else {
				// Roles that are not replicas finish at once, without waiting for
				// acknowledgements.
				session.context2.getMapCache().flush();
				session.getStatus().setPending(true);
				session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
				session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
				session.setResultCode(ReturnCode.PEIG_RC_OK);
				this.state = ObjectSyncState.OIS_DO_FINISH;
			}
			break;
		case PEIG_RC_WFC:
		case PEIG_RC_UNKNOWN:
			// After a replica confirmation, a WFC or silent round repeats the finish check; before
			// one, the session just keeps waiting with WFC.
			if (this.replicaConfirmed) {
				if (this.replicaAckReceived && this.finalized) {
					session.context2.getMapCache().flush();
					session.getStatus().setPending(true);
					session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
					session.setResultCode(ReturnCode.PEIG_RC_OK);
					this.state = ObjectSyncState.OIS_DO_FINISH;
				} else {
					session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					session.getRequest().setOperation(OperationType2.POM_PEIG_LOCAL_LINK);
					session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_RFC);
				}
			} else {
				session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
				session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_WFC);
				session.getStatus().setPending(true);
				session.setResultCode(ReturnCode.PEIG_RC_WFC);
			}
			break;
		case PEIG_RC_DSV:
			this.primaryFactorInitialized = true;
			// An index of Integer.MAX_VALUE skips the factor step and leaves the session as it is,
			// apart from the flag set above.
			if (index != Integer.MAX_VALUE) {
				info = session.context2.getFactorApplier().applyFactor(authContext, session, index,
						PompParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorItem.AUTH_VECTOR_ITEM_PERSONAL_FACTOR,
						this.replicaRole);
				// On success, the factor status and replica sync are applied and the session waits
				// with FLS. On failure, BLR is reported with the factor status attached, and the
				// state moves to OIS_DO_FINISH.
				if (info.getResult() == ReturnCode.PEIG_RC_OK) {
					session.getRequest().setParameter(PompParameter.PO_PROF_LF_STATUS, info.getResult());
					session.context2.getReplicaSyncer().applyReplicaSync(session, this);
					session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
					session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_FLS);
					session.getStatus().setPending(true);
					session.setResultCode(ReturnCode.PEIG_RC_FLS);
				} else {
					session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_BLR);
					session.setResultCode(ReturnCode.PEIG_RC_BLR);
					session.getRequest().setParameter(PompParameter.PO_PROF_LF_STATUS, info.getResult());
					session.getStatus().setPending(true);
					this.state = ObjectSyncState.OIS_DO_FINISH;
				}
			}
			break;
		case PEIG_RC_RHM:
			session.setResultCode(ReturnCode.PEIG_RC_RHM);
			this.lastResultCode = ReturnCode.PEIG_RC_RHM;
			// Without a home SPID parameter, only the result code is recorded. With one, the role
			// may switch before applyHomeReplica runs, and the secondary role wins if both replica
			// markers are present.
			if (session.getFirstResponse().hasParameter(PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID)) {
				this.replicaHomeSpid = session.getFirstResponse()
						.getSecondString(PompParameter.POMP_SYNC_REPLICA_HOME_AIM_SPID);
				if (session.getFirstResponse().hasParameter(PompParameter.POMP_PRIMARY_REPLICA)) {
					this.replicaRole = PompParameter.POMP_PRIMARY_REPLICA;
				}
				if (session.getFirstResponse().hasParameter(PompParameter.POMP_SECONDARY_REPLICA)) {
					this.replicaRole = PompParameter.POMP_SECONDARY_REPLICA;
				}
				applyHomeReplica(session);
			}
			break;
		case AIM_RC_RFC:
			// RFC checks both flags again against this round's session. It then either finishes
			// with OK on a local link or asks again with AIM_RC_RFC.
			if ((!this.replicaAckReceived) && (session.context2.getFactorChecker().hasReplicaAck(session))) {
				this.replicaAckReceived = true;
			}
			if (!this.finalized) {
				if (session.context2.getFactorChecker().hasReplicaRf(session)) {
					this.finalized = true;
				}
			}
			if (this.replicaAckReceived && this.finalized) {
				this.state = ObjectSyncState.OIS_DO_FINISH;
				session.setResultCode(ReturnCode.PEIG_RC_OK);
				session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
				session.getRequest().setOperation(OperationType2.POM_PEIG_LOCAL_LINK);
				session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.PEIG_RC_OK);
			} else {
				session.getRequest().setOperationType(OperationType.EOP_TYPE_0_PEIG_MGMT);
				session.getRequest().setOperation(OperationType2.POM_PEIG_LOCAL_LINK);
				session.getRequest().setParameter(PompParameter.POMP_R_STATUS, ReturnCode.AIM_RC_RFC);
			}
			break;
		default:
			throw new InternalBindingException(STR_UNSUPPORTED_FEATURE);
		}
	}

}
