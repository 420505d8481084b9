package com.dralenia.peig_core;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigObjectInternalStatus;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;

/**
 * Holds the per-request state for local factor verification and replica handling on behalf of
 * eo0Main.
 */
public class PeigCoreExObject0LocalLink
{
	
	private PeigCoreExObject0 eo0Main; // master extended object
	
	/**
	 * Stays POMP_UNKNOWN until set; with that value a confirmed request ends in the
	 * unsupported-feature exception.
	 */
	private PeigObjectParameter action = PeigObjectParameter.POMP_UNKNOWN;
	private byte[] confirmationIcon;
	
	private PeigObjectInternalStatus internalStatus = PeigObjectInternalStatus.OIS_UNKNOWN;
	
	private boolean isPrimaryLocalFactor = false;
	private boolean isSecondaryLocalFactor = false;
	
    /**
     * First step of local factor handling. It asks for confirmation, then verifies the factor for
     * the current action and maps the result to the output record, the engine status and the next
     * internalStatus. It throws on statuses it does not handle.
     */
    private void primaryLfVerification1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication) throws Exception
    {
    	if (engine.getPeigCore().getIO().confirmReplica(PeigCoreMessageCode.CONFIRM_REPLICA, confirmationIcon, engine.getIndex(), null) == true)
		{
            // confirmation OK
			// verification of the local factors starts
			
			internalStatus = PeigObjectInternalStatus.OIS_MEETING_ROOM_COMFIRMED;
			
			engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			
			PeigReturnCode lfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
			
			// local factor verification
			if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
			{
				replicaInitMgmtObject(actIdRecord, engine);
				
				lfStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor1(actIdRecord, engine, true, action);
			}
			else if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION)    || (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) ||
				     (action == PeigObjectParameter.POMP_PRIMARY_RECOVERY)        || (action == PeigObjectParameter.POMP_SECONDARY_RECOVERY))
			{
				// && binds tighter than ||, so this reads (primary factor on primary
				// communication) or (secondary factor on secondary communication); any other
				// combination skips verification and counts as OK.
				if (        (isPrimaryLocalFactor == true)   &&  (primaryCommunication == true)  ||
						    (isSecondaryLocalFactor == true) &&  (primaryCommunication == false) )
				{
					int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
				    // When no matching VERIFY_LF object is found, lfStatus stays UNKNOWN and the
				    // switch below throws.
				    if (xObjectIndex != Integer.MAX_VALUE)
				    {
				    	PeigReturnCode lfStatus2 = engine.localFactorMain.getControl().verifyLocalFactor(actIdRecord, engine, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, false, false);
				    	eo0Main.isPersonalFactor = true;
				    	// DLV is the fallback: a verifyLocalFactor result of UNKNOWN leaves the
				    	// factor pending, while any other result replaces it and is also reported
				    	// as the profile status. isPersonalFactor is set whatever the result.
				    	lfStatus = PeigReturnCode.PEIG_RC_DLV;
				    	if (lfStatus2 != PeigReturnCode.PEIG_RC_UNKNOWN)
				    	{
				    	   lfStatus = lfStatus2;
				    	   engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus2);
				    	}
				    }
				}
				else lfStatus = PeigReturnCode.PEIG_RC_OK;
			}
			
			// UNKNOWN reaches the default branch and throws. That includes an action outside the
			// replica, verification and recovery sets, such as the initial POMP_UNKNOWN.
			switch (lfStatus)
			{
				case PEIG_RC_DLV:

	                engine.setStatusPeig(PeigReturnCode.PEIG_RC_DLV);
					engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DLV);

					// Only the primary side queues a reply to the peer.
					if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
					
					internalStatus = PeigObjectInternalStatus.OIS_VERIFY_LOCAL_FACTOR;
					
					break;
					
				case PEIG_RC_LLF: // Locked local factor
					
					// Replica actions report a locked factor as BLR; the other actions report LLF
					// itself.
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					     engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
					else engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_LLF);
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
					
					break;

					// Unlocking the local factor
				case PEIG_RC_ULF:
					
                    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_AU);

					if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
					
					engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
					internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
					
					break;

				case PEIG_RC_NAU: // Not allowed
					
					// For verification and recovery, NAU is passed to the peer but the engine
					// status stays OK; only other actions fail with NAU.
					if ((action == PeigObjectParameter.POMP_PRIMARY_VERIFICATION)    || (action == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) ||
							(action == PeigObjectParameter.POMP_PRIMARY_RECOVERY)        || (action == PeigObjectParameter.POMP_SECONDARY_RECOVERY))
					{
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, lfStatus);
						engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
					}
					else
					{
						engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
						
						engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
						
						if (primaryCommunication == true)
						{
							// send itself to the foreign engine
							engine.getWaitingControl().setWaitingRequest(true);
						}
					}
					break;

				case PEIG_RC_KO: // cancel of the replica request
				{
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					     engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
					else engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
					
	                // Engine status becomes BLR for every action, even when R_STATUS says KO.
	                engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
					
	    			internalStatus = PeigObjectInternalStatus.OIS_DO_FINISH;
				}
				break;

				case PEIG_RC_DSV: // Finish confirmed of the replica request
				{
					
					// DSV and FLS are reported as-is only for replica actions; any other action
					// reports KO.
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					     engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DSV);
					else  engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
					
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				}
				break;

				case PEIG_RC_FLS:
					
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					    engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_FLS);
					else engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_KO);
					
	                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
					
					break;
					
				// Synchronization starts, but internalStatus keeps its previous value.
				case PEIG_RC_RLI:

					engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RLI);
					
					engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
					
					break;

				case PEIG_RC_OK:
					
					// The primary side marks eo0Main directly, while the secondary side goes
					// through the engine's object 0.
					if (primaryCommunication == true) eo0Main.isLfSyncComfirmed = true;
					else engine.getExtObject0().setLfSyncIsComfirmed();
					
					engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);

					if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
					
					// Only replica actions start object synchronization; verification and recovery
					// move to the waiting state without it.
					if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					{
						engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
					}
					
					internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
					
					break;
					
				case PEIG_RC_ALF: // A already locked local factor
					
					// From output version 8 on, ALF is not accepted and aborts the request.
					if (engine.getPeigCore().getOutVersion() >= 8) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

					engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					
					// The same ALF result is reported as DLV on the primary side but as ALF on the
					// secondary side, where the engine status is set to OK.
					if (primaryCommunication == true)
					{
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_DLV);
						
                        // send itself to the foreign engine
						engine.getWaitingControl().setWaitingRequest(true);
					}
					else
					{
						engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ALF);
						engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
					}
					
					break;

				default: throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
						
			}
			
		}
		else
		{
			
            // The confirmation was declined: internalStatus and the engine status are left
            // unchanged, and only NAU is reported.
            engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
            engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_NAU);
			
			if (primaryCommunication == true)
			{
			   // send itself to the foreign engine
			   engine.getWaitingControl().setWaitingRequest(true);
			}
		}
    }
    
    /**
     * Second replica phase. Unlike the first phase, an unexpected status never throws: it is
     * reported as BLR. internalStatus changes only on OK.
     */
    private synchronized void primaryLfVerification2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryCommunication) throws Exception
    {
    	engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);

		PeigReturnCode lfStatus = engine.localFactorMain.getReplica().verifyReplicaLocalFactor2(actIdRecord, engine, action);
		
		switch (lfStatus)
		{
			case PEIG_RC_KO: // cancel or fail of the replica
			{
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
			}
			break;

			case PEIG_RC_ALF: // A already locked local factor
				
				if (engine.getPeigCore().getOutVersion() >= 8) throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				
				engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
				
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_ALF);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);

				break;
				
			case PEIG_RC_OK:
				
				if (primaryCommunication == true) eo0Main.isLfSyncComfirmed = true;
				else engine.getExtObject0().setLfSyncIsComfirmed();
				
				engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_COR);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
				
				if ((action == PeigObjectParameter.POMP_PRIMARY_REPLICA) || (action == PeigObjectParameter.POMP_SECONDARY_REPLICA))
					engine.doSynchronizeAllObjects(actIdRecord, this, primaryCommunication);
				
				internalStatus = PeigObjectInternalStatus.OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT;
				
				break;
				
			default:
				
				engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_BLR);
                engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, lfStatus);
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_BLR);
				
				if (primaryCommunication == true) engine.getWaitingControl().setWaitingRequest(true);
				
		}

    }

}
