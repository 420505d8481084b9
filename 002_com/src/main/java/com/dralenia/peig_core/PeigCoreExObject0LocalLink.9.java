package com.dralenia.peig_core;

import com.dralenia.R2.LocalRequestType;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.util.encoding.Base64;

public class PeigCoreExObject0LocalLink {

	private PeigObjectInternalStatus	internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;

	private byte[]						localLinkSecret = null;

	private String						newR3homeAimUrl = null;

	private PeigReturnCode				tmpResult = PeigReturnCode.PEIG_RC_UNKNOWN;

	PeigCore							peig = null;

	private boolean						isRfAck = false;
	private boolean						isRfSyncReceived = false;

	/**
	 * This function returns control to the Core at the moment functionally correspond to the 7-sec waiting for the possible ACK from local factor.
	 * @param engine
	 * @throws Exception
	 */
	private void primaryLocalLinkWait7Sec(PeigCoreEngine engine) throws Exception {

		// Callable only while waiting for the replica factor ACK; any other state throws, so the
		// caller must set OIS_WAIT_FOR_REPLICA_FACTOR_ACK first.
		if ( internalStatus != PeigObjectInternalStatus.OIS_WAIT_FOR_REPLICA_FACTOR_ACK ) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		// catch the result from LF
		engine.localFactorMain.setReplicaHomeAimParams(engine);
		PeigReturnCode		status = PeigReturnCode.PEIG_RC_UNKNOWN;
		if ( (engine.getActionInputRecord() != null) && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS) ) {
			status = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
		}
		// MET, MCT and URM are terminal: they stop the waiting, skip the ACK/SYNC checks and
		// finish at once with that status.
		if ( status == PeigReturnCode.AIM_RC_MET ) {
			engine.getWaitingControl().setWaitingRequest(false);
			engine.setStatusPeig(PeigReturnCode.AIM_RC_MET);
			internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
			return;
		} else if ( status == PeigReturnCode.AIM_RC_MCT ) {
			engine.getWaitingControl().setWaitingRequest(false);
			engine.setStatusPeig(PeigReturnCode.AIM_RC_MCT);
			internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
			return;
		} else if ( status == PeigReturnCode.PEIG_RC_URM ) {
			engine.getWaitingControl().setWaitingRequest(false);
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_URM);
			internalStatus = PeigObjectInternalStatus.OIS_FINISHED;
			return;
		}

		// ACK / SYNC control
		// ACK 
		if ( isRfAck == false ) {
			boolean isAck = engine.localFactorMain.getUtils().checkRfAck(engine);
			if ( isAck ) {
				isRfAck = true;
			}
		}
		// SYNC
		if ( isRfSyncReceived == false ) {
			boolean isSync = engine.localFactorMain.getUtils().checkRfSync(engine);
			if ( isSync ) {
				isRfSyncReceived = true;
			}
		}
		// Success needs both flags. OIS_DO_FINISH is the only state primaryLocalLinkEnd accepts.
		if ( isRfAck && isRfSyncReceived ) {
			internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);

			// ACK and SYNC received, create positive synchronous status
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
			engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_OK);
		} else {
			// create negative synchronous status (= not enough conditions for success done)
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_PEIG_LOCAL_LINK);
			engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.AIM_RC_RFC);
		}
		
		return; // no finish so far
	}

	/**
	 * The function performs in the Core Engine the final consumption of local link records in the PEIG environment.
	 */
	private void primaryLocalLinkEnd(PeigCoreEngine en) {

		// Valid only after ACK and SYNC have both been seen.
		if ( internalStatus != PeigObjectInternalStatus.OIS_DO_FINISH ) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		en.getWaitingControl().setWaitingRequest(false);
		internalStatus = PeigObjectInternalStatus.OIS_FINISHED;


		return;
	}

	boolean secondaryLocalLinkQr(PeigCoreInput input, int progressIndex, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception {
		String _aimUrl = input.getAimUrl();

		String _localLinkSecret64 = PeigCoreMath.getLocalLinkSecretText(input.getLocalParameters());
		// A missing secret text clears any secret kept from an earlier call.
		if ( _localLinkSecret64 == null ) {
			this.localLinkSecret = null;
		} else {
			this.localLinkSecret = Base64.decode(_localLinkSecret64);
			
		}
		boolean _ret = this.secondaryLocalLink(_aimUrl, progressIndex, coreEnv, r5Sender, true,false, null);
		// If secondaryLocalLink left tmpResult at PEIG_RC_RHM, the outcome of the changed link
		// replaces _ret.
		if ( tmpResult == PeigReturnCode.PEIG_RC_RHM ) {
			// get parameters of new R3homeAim and change IC secondary link
			_ret =  this.changedSecondaryLocalLink(newR3homeAimUrl, progressIndex, coreEnv, r5Sender);
		}

		// final update of the local factor
		this.peig.getEngine().getLocalFactorMain().finalLfUpdate(peig.getEngine().getActSecIdRecord());

		return _ret;
	}

	boolean secondaryLocalLinkUsb(LocalRequestType lReqest, int progressIndex, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception {

		String _aimUrl = lReqest.getAimUrl();

		String _localLinkSecret64 = PeigCoreMath.getLocalLinkSecretText(lReqest.getLocalParameters());
		if ( _localLinkSecret64 == null ) {
			this.localLinkSecret = null;
		} else {
			this.localLinkSecret = Base64.decode(_localLinkSecret64);
		}
		// Unlike the QR path, this has no RHM re-link and no final local factor update.
		boolean _ret = this.secondaryLocalLink(_aimUrl, progressIndex, coreEnv, r5Sender, true, false, null);
		
		return _ret;
	}
}
