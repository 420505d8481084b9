package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreEnv;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

public class PeigCoreExObject0
{
	protected PeigCoreExObject0LocalLink localLink;
	
	synchronized void enableLocalInput(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception
	{
		// Integer.MAX_VALUE from findExtObject means no matching record. In that case an empty
		// management record is added and the search is run again to get its index.
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_ENABLE_LOCAL_INPUT, actIdRecord);
		if (xObjectIndex == Integer.MAX_VALUE)
		{
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			actIdRecord.addExObjectRecord(extData, extProf);
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_ENABLE_LOCAL_INPUT, actIdRecord);
		}
		
		// The local factor update runs before the input is checked, so it has already happened
		// when one of the exceptions below is thrown.
		engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), this.localLink);
		
		PeigObjectMethod exObjectInternalMethod = PeigObjectMethod.POM_UNKNOWN;
		char[] localIndex = null;
		
		if (engine.getActionInputRecord() != null)
		{
			// A cleared, empty input record is rejected before any parameter is read.
			if(engine.getActionInputRecord().isClearEmpty())
			{   				
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}	
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME))
			{
				actIdRecord.getExtObjectProfile(xObjectIndex).setSignatureCodingName(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME));
			}
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_METOD_INTERNAL_NAME))
			{
				exObjectInternalMethod = PeigCoreR5Convertor_ref.doPeigExMethod(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_METOD_INTERNAL_NAME));
			}
			if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_INDEX_NAME))
			{
				localIndex = engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_LOCAL_INPUT_INDEX_NAME);
			}
		}		
		// With no action input record at all, the method stays POM_UNKNOWN, so it fails here. Both
		// the method and the local index are required before any right is set.
		if (exObjectInternalMethod == PeigObjectMethod.POM_UNKNOWN)
		{
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		if (localIndex == null)
		{
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		actIdRecord.getExtObjectProfile(xObjectIndex).setObjectLocalExecuteRight(localIndex, exObjectInternalMethod);			
		// The right is stored on the profile first and then registered in the local server map
		// under the same index and method.
		PeigCoreLocalServer.addMapIndex(localIndex, exObjectInternalMethod, engine.getExObjectIndex(), actIdRecord);
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
	}
    	
	/**
	 * This is not synchronized itself. It locks the instance only through fixCode.
	 */
	PeigCoreResult fixCodeQr(PeigCoreInput input, int index, PeigCoreEnv coreEnv, PeigSender r5Sender) throws Exception
	{
		String aimUrl = input.getAimUrl();
		return this.fixCode(aimUrl, index, coreEnv, r5Sender, input);
	}
	
	synchronized PeigCoreResult fixCode(String aimUrl, int index, PeigCoreEnv coreEnv, PeigSender r5Sender, PeigCoreInput input) throws Exception
	{
		//AIM communication	
		PeigCore peig = new PeigCore(index, coreEnv, r5Sender);
		PeigObjectMethod internalService = PeigObjectMethod.POM_PEIG_FIX_CODE;
		List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
        PeigCoreActionRecord rec = new PeigCoreActionRecord();
        rec.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        rec.setAction(internalService);
        sync.add(rec);

		try {							
			peig.secondaryAimCommunication(peig.getEngine(), aimUrl, "".toCharArray(), sync, 0, true, false, true);
			peig.getEngine().addSxSpid(peig.getEngine().getSecSpid());
		} catch (Exception e) {
			// Only the secondary communication error is absorbed and mapped to PEIG_RC_NTE. Any
			// other exception propagates unchanged.
			if(!"PEIG Core - secondary communication error ".equals(e.getMessage())) throw e;
			peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_NTE);
		}
		
		// Any non-OK status ends here with a null result, not a PeigCoreResult. Callers must
		// handle null.
		if(peig.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK)
		{
			peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
			peig.getEngine().setFinalGuiSignals(peig.getEngine().getStatusPeig());
			return null;
		}
		
		coreEnv.getIO().showDisplay(peig.getEngine().getSecSpid(), peig.getGuiControl(), peig.getEngine().getIndex());	 // show action
		
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_PEIG_LOCAL_LINK, peig.getEngine().getActSecIdRecord());
		if (xObjectIndex == Integer.MAX_VALUE)
		{
			PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
			PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
			extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			peig.getEngine().getActSecIdRecord().addExObjectRecord(extData, extProf);
			xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_PEIG_LOCAL_LINK, peig.getEngine().getActSecIdRecord());
		}
		
		peig.getEngine().getLocalFactorMain().getUpdate().updateLf(peig.getEngine().getActSecIdRecord(), peig.getEngine(), peig.getEngine().getActSecIdRecord().getExtObjectRecord(xObjectIndex), peig.getEngine().getAllActionInputRecords(), this.localLink);
			
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
		returnParam.setAction(internalService);
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		// Each local input parameter is forwarded as its own name/value pair of
		// PO_PAR_LOCAL_PARAMETER.
		if(input.getLocalParameters() != null && input.getLocalParameters().length > 0)
		{
			for(int i = 0; i < input.getLocalParameters().length; i++)
			{
				returnParam.addActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER, PeigCoreR5Convertor_ref.doPeigLocalParameterName(input.getLocalParameters()[i]), PeigCoreR5Convertor_ref.doPeigLocalParameterValue(input.getLocalParameters()[i]));
			}
		}
		peig.getEngine().setActionOutputRecord(returnParam);
				
		peig.secondaryAimWaitServiceCall(aimUrl);		
		PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
		// The result stays PEIG_RC_UNKNOWN unless a non-empty reply carries a status. UNKNOWN then
		// takes the error path below.
		if(peig.getEngine().getActionInputRecord() != null && !peig.getEngine().getActionInputRecord().isClearEmpty() && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS))
		{
			result = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
		}	
		PeigCoreResult localResponse = new PeigCoreResult();
						
        if(result == PeigReturnCode.PEIG_RC_OK)
        {
        	if(peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_RETURN_URI))
        	{
        		if(peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER))
        		{
        			int count = 0;
        			boolean next = true;
        			// Local parameters are read by position from 0 until the first null. For
        			// example, two parameters give reads at 0, 1 and a stopping null at 2.
        			do {
        				char[] param = peig.getEngine().getActionInputRecord().getCharActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER, count);
        				if(param == null)
        				{
        					next = false;
        					break;
        				}
        				char[] value = peig.getEngine().getActionInputRecord().getCharSecondaryActionParameter(PeigObjectParameter.PO_PAR_LOCAL_PARAMETER, count);
        				localResponse.addLocalParameters(PeigCoreR5Convertor_ref.doR5LocalParameter(param, value));
        				count++;
        			} while(next);        			
        		}        		
        		localResponse.setPeigReturnName(new String(peig.getEngine().getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_R_RETURN_URI)));  
        		localResponse.setVersion(PeigCoreR5Convertor_ref.doR5LocalIntefaceVersion());  
        		localResponse.setAuthId(peig.getAuthId2());
        		localResponse.setAuthKey(peig.getSecAuthKey());
        		localResponse.setPeigFinalAction(PeigFinalActionType.OPEN_URL);
        	}
        	else localResponse.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);        			
        }
        else {
        	localResponse.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);
        }
		
		// PEIG_RC_NTD counts as success like OK. Any other result signals an error to the GUI but
		// still returns the non-null response with NOTHING_TO_DO.
		if(PeigReturnCode.PEIG_RC_OK != result && PeigReturnCode.PEIG_RC_NTD != result)
		{
			peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
			peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_ERR);
			return localResponse;
		}		
		peig.getEngine().setSpid(Arrays.clone(peig.getEngine().getSecSpid()));
		peig.getEngine().setStatusPeig(PeigReturnCode.PEIG_RC_OK); 
		peig.getEngine().setFinalGuiSignals(PeigReturnCode.PEIG_RC_OK);
		return localResponse;
	}
	
	////////////////////////////////////////////////
	// AIM Remove
	////////////////////////////////////////////////
	
	public synchronized void doOneAimRemove(PeigCoreEngine engine, PeigCoreIdRecord actIdRecord, long peigTimeStamp, char[] eventId, boolean isReplicaDelete) throws Exception
	{					
		///////////////// check remove events
		PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_AIM_DELETE);
		if(event != null)
		{
			// The same event id with the same timestamp and the same spid is a repeat, so the
			// removal is skipped entirely.
			if(event.getTimeStamp() == peigTimeStamp && (Arrays.areEqual(actIdRecord.getSpid(), event.getSpid()))) return;
		}
		// The event is stored before communicating, so it stays recorded even if the communication
		// below throws.
		event = new PeigCoreEventRecord(eventId, peigTimeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_AIM_DELETE, engine.getIndex());
		event.setSpid(actIdRecord.getSpid());	// event binds to spid
		engine.getPeigCore().getMemory().addEvent(event);
				
		PeigCoreActionRecord record = new PeigCoreActionRecord(); 		
		record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		if(isReplicaDelete) record.setAction(PeigObjectMethod.POM_EXECUTE_AIM_REPLICA_REMOVE);	
		else record.setAction(PeigObjectMethod.POM_EXECUTE_AIM_REMOVE);
		record.addActionParameter(PeigObjectParameter.POMP_SYNC_REMOVED_AIM_ID, actIdRecord.getSpid(), actIdRecord.getAimUrl().toCharArray());
		
		PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());
		if(isReplicaDelete) peig.getEngine().setReplicaDelete(true);
		peig.getEngine().setPrimaryPeigCore(engine.getPeigCore());
		
		if(engine.isAsked()) peig.getEngine().setAsked();
	
		List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
		sync.add(record);
		// The revocation flag is set before the removal message is sent.
		engine.setMyRevocation(true);
		peig.secondaryAimCommunication(null, actIdRecord.getAimUrl(), actIdRecord.getSpid(), sync, 0, false, true, false);
		
		// Local cleanup runs only after the communication returns. If it throws, the AIM's local
		// factors, home AIM and replica spid are left as they were.
		engine.getLocalFactorMain().getUtils().removeTheAimLfs(actIdRecord.getSpid());
		
		// The home AIM and replica references are cleared only when they point to the removed
		// spid.
		if(Arrays.areEqual(actIdRecord.getSpid(), engine.getLocalFactorMain().getMyHomeAimSpid()))
		{
			engine.getLocalFactorMain().resetMyHomeAim(null, null);
			engine.getLocalFactorMain().setMyHomeAimGuiUrl(null);
		}
		if(Arrays.areEqual(actIdRecord.getSpid(), engine.getLocalFactorMain().getReplicaAimSpid()))
		{
			engine.getLocalFactorMain().clearReplicaAimSpid();
		}
	}
	
	public void recoverLocalFactorWithInit1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean resetMultiUse) throws Exception 
	{
		// Main int or refresh
		List<char[]> list = new ArrayList<char[]>();
		list.add(actIdRecord.getSpid());
		// The revocation flags and timestamp are set before the local data for this spid is
		// deleted.
		engine.getLocalFactorMain().setLfRevocation(true);
		engine.getLocalFactorMain().setLfRevocationTimeStamp();
		engine.getLocalFactorMain().setPrimaryLfRevocation(true);
		engine.getLocalFactorMain().getUtils().doDeletePeig(true, list);
		
		// multi use 
		if(resetMultiUse)
		{				
			engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();						
		}
		
		// personal factor
		if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID))
		{
			AuthVectorType lfType = AuthVectorType.create(engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID));
			List<Integer> refId = engine.getActionInputRecord().getIntListActionSecondaryParameters(PeigObjectParameter.POMP_SYNC_LF_INIT_REFERENCE_ID);
			// Reference ids are applied only for the personal factor type. Other types are parsed
			// and ignored.
			if (lfType == AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR)
			{
				engine.getLocalFactorMain().getControl().setInitPersonalFactorReferenceId(refId);
			}
		}
		
		if(engine.getActionInputRecord() != null)
		{
			if(engine.getActionInputRecord().isClearEmpty() == false)
			{
				engine.setAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);
				// For output version 8 and above, verification runs immediately. Older versions
				// get a waiting request that postpones the POM_INIT step.
				if(engine.getPeigCore().getOutVersion() >= 8)
				{
					verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_INIT);
				}
				else {
					PeigCoreWaitControlRecord waitControl = new PeigCoreWaitControlRecord();
					waitControl.setCommand(engine.getActionInputRecord().getActionWaitingCommand());
					waitControl.setDelay(engine.getActionInputRecord().getIntegerActionParameter(PeigObjectParameter.PO_PAR_WAITING_DELAY));
					waitControl.setWaitingRequest(true);
					waitControl.setPersonalObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
					waitControl.setPersonalObjectMethod(PeigObjectMethod.POM_INIT);
					engine.setWaitingControl(waitControl);
				}
			}
			else verifyLocalFactor1(actIdRecord, engine, PeigObjectMethod.POM_VERIFY_LF);
		}
		// The output type is set even when there was no action input record and nothing was
		// verified.
		engine.getActionOutputRecord().setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);		
	}
	
}
