package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds PEIG-management logic for type-0 extension objects: PEIG-map reads, remote AIM lookup and
 * sync of redundant home AIMs.
 */
public class PeigCoreExObject0 {

    private boolean isAimRequest = false;

    /**
     * Entries are unique by SPID and keep the first URL seen. Nothing in this class ever removes
     * an entry.
     */
    List<PeigCoreAimIdRecord> syncRedundatntHomeAimList = new ArrayList<>();

    public PeigCoreActionRecord readPeigMap(PeigCoreEngine engine, char[] spid) throws Exception {
        PeigCoreActionRecord returnParam = new PeigCoreActionRecord();

        List<PeigCoreActionRecord> actionInputRecords = engine.getAllActionInputRecords();
        for (PeigCoreActionRecord record : actionInputRecords) {
            if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)) {
                // Type and action are set as soon as any record has a target AIM id, even one that
                // does not match spid. So the final return can carry them with no parameters.
                returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
                returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP);

                if (Arrays.areEqual(record.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID), spid)) {

                    List<PeigCoreActionParameter> parameters = record.getParameters();
                    for (int i = 0; i < parameters.size(); i++) {
                        // Only these eleven PEIG-map sync parameters are carried over. Every other
                        // parameter on the record is dropped.
                        if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_PEIG_ID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_PID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_STATUS
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE_CODING
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_NEW_HOME_AIM_RECORD
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_OLD_HOME_AIM_RECORD
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID
                            || parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE) {

                            // Builds a new parameter object for each copy, so returnParam never
                            // holds the input record's parameter instances.
                            PeigCoreActionParameter parameter = new PeigCoreActionParameter();
                            parameter.setParameterName(parameters.get(i).getParameterName());
                            parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
                            parameter.setByteParameterSecondaryValue(parameters.get(i).getByteParameterSecondaryValue());
                            parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
                            parameter.setCharParameterSecondaryValue(parameters.get(i).getCharParameterSecondaryValue());

                            returnParam.addParameter(parameter);
                        }
                    }
                    // Returns after the first record whose target AIM id equals spid. Any later
                    // matching records are ignored.
                    return returnParam;
                }
            }
        }
        return returnParam;
    }

	/**
	 * Returns an empty list when there is no usable POMP_REMOTE_AIM input. Returns null after a
	 * secondary communication error, having set status PEIG_RC_SCE. Callers must handle both
	 * cases.
	 */
	private synchronized List<PeigCoreAimIdRecord> getRemoteAimList(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
		List<PeigCoreAimIdRecord> remoteAims = new ArrayList<>();
		
		if(engine.getActionInputRecord() == null 
				|| engine.getActionInputRecord().isClearEmpty()
				|| !engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_REMOTE_AIM)) {

			return remoteAims;
		}

		// Set only once remote AIM parameters are present. Nothing here resets it.
		isAimRequest = true;

		List<PeigCoreActionParameter> remoteAimsParam = engine.getActionInputRecord().getParameters(PeigObjectParameter.POMP_REMOTE_AIM);
		List<PeigCoreActionParameter> homeAimListParam = null;
		// If the record's SPID is this PEIG's home AIM, the replica list comes from the current
		// input. Otherwise it is requested from the home AIM.
		if(engine.getLocalFactorMain().isMyHomeAim(actIdRecord.getSpid()))
			homeAimListParam = engine.getActionInputRecord().getParameters(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM);
		else {
			try {
				homeAimListParam = readReplicaRemoteAimList(actIdRecord.getSpid(), engine, remoteAimsParam);
			} catch (Exception e) {
				// The message is matched exactly, including the trailing space. Any other failure
				// is wrapped and rethrown.
				if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
					engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
					return null;
				} else {
					throw new com.dralenia.exception.UnsupportedOperationException(e);
				}
			}
		}
		
		for (PeigCoreActionParameter item : remoteAimsParam) {
			
			PeigCoreAimIdRecord remoteAim = new PeigCoreAimIdRecord();
			remoteAim.setSpid(item.getCharParameterValue());
			
			// An AIM already stored locally is added with only its SPID set. An unknown AIM is
			// added only if the replica list has the same SPID, and then it takes that entry's
			// URL. A replica SPID listed twice adds two entries, and an unknown AIM with no match
			// is dropped.
			if(engine.getPeigCore().getMemory().findRecord(remoteAim.getSpid(), engine.getIndex()) != null) {
				remoteAims.add(remoteAim);
			}
			else {
				if(homeAimListParam != null) {
					for (PeigCoreActionParameter rItem : homeAimListParam) {
						PeigCoreAimIdRecord replicaAim = new PeigCoreAimIdRecord();
						replicaAim.setSpid(rItem.getCharParameterValue());
						replicaAim.setAimUrl(new String(rItem.getCharParameterSecondaryValue()));
						if(Arrays.areEqual(remoteAim.getSpid(), replicaAim.getSpid())) {
							remoteAims.add(replicaAim);
						}
					}
				}
			}
		}
		return remoteAims;
	}

    /**
     * Returns null when this PEIG is not a home AIM, or when the reply status is not PEIG_RC_OK.
     * Otherwise returns the POMP_REPLICA_REMOTE_AIM parameters from every reply record.
     */
    private synchronized List<PeigCoreActionParameter> readReplicaRemoteAimList(char[] spid, PeigCoreEngine engine, List<PeigCoreActionParameter> remoteAimsParam) throws NetworkOperationException, PeigSecondarySecurityException {

        if(!engine.getLocalFactorMain().isHomeAim())
            return null;

        // A separate core on the same index takes the exchange, so the reply is read from its
        // engine and not from the caller's.
        PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());

        // 1. vytvorim akci do sync. Neco v syle REPLICIRUJ
        PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
        returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
        returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_REMOTE_AIM_LIST);

        for (PeigCoreActionParameter item : remoteAimsParam) {
            returnParam.addActionParameter(PeigObjectParameter.POMP_REMOTE_AIM, item.getCharParameterValue());
        }

        List<PeigCoreActionRecord> sync = new ArrayList<>();
        sync.add(returnParam);


        // Sx SPIDs are copied into the helper before the exchange. The helper's secondary SPID is
        // handed back afterwards.
        for(char[] item : engine.getSxSpid())
            peig.getEngine().addSxSpid(item);

        // 2. s domovskou aimou si otevru komunikaci a poslu pozadavek
        peig.secondaryAimCommunication(peig.getEngine(), engine.getLocalFactorMain().getMyHomeAimR3Url(), engine.getLocalFactorMain().getMyHomeAimSpid(), sync, 1, true, false, false);

        engine.addSxSpid(peig.getEngine().getSecSpid());

        // 3tire ziskam vysledky, vytahnu je a vratim je zpet
        List<PeigCoreActionParameter> outRecord = new ArrayList<>();
        // Stays UNKNOWN unless a reply carries POMP_R_STATUS, in which case any replica entries
        // received are discarded. When several records carry a status, the last one wins.
        PeigReturnCode result = PeigReturnCode.PEIG_RC_UNKNOWN;
        List<PeigCoreActionRecord> actionInputRecords = peig.getEngine().getAllActionInputRecords();
        for (PeigCoreActionRecord record : actionInputRecords) {
            if(record.isActionParameter(PeigObjectParameter.POMP_REPLICA_REMOTE_AIM)) {
                List<PeigCoreActionParameter> parameters = record.getParameters();
                for (int i = 0; i < parameters.size(); i++) {
                    if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_REPLICA_REMOTE_AIM) {
                        outRecord.add(parameters.get(i));
                    }
                }

            }

            if(record.isActionParameter(PeigObjectParameter.POMP_R_STATUS))
                result = record.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
        }

        if(result == PeigReturnCode.PEIG_RC_OK)
            return outRecord;
        else
            return null;
    }

    /**
     * Confirmation records are ignored. Otherwise every indexed redundant home AIM SPID is merged
     * into the sync list, and the event is then recorded.
     */
    public synchronized void doRedundantHomeAimListUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord) throws Exception {

        if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_COMFIRMATION))
            return;

        char[] eventId = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
        long timeStamp = actionInputRecord.getAimTimeStamp();

        int count = 0;
        if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID)) {
            boolean next = true;
            do {
                // Indexes are read from 0 until the lookup returns null. The URL is the secondary
                // value at the same index.
                char[] param = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, count);
                if (param == null) {
                    next = false;
                    break;
                }
                String param2 = new String(actionInputRecord.getCharSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, count));

                PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                boolean isIncluded = false;
                for (PeigCoreAimIdRecord item : syncRedundatntHomeAimList) {
                    if (Arrays.areEqual(item.getSpid(), param)) {
                        isIncluded = true;
                    }
                }
                if (!isIncluded) {
                    newRec.setSpid(Arrays.clone(param));
                    newRec.setAimUrl(param2);

                    syncRedundatntHomeAimList.add(newRec);
                }
                count++;
            } while (next);
        }

        PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_REDUNDANT_HOMEAIM_SYNC);

        // An existing event with the same id and an equal timestamp counts as already applied, so
        // no new event is stored.
        boolean isOldUpdate = false;
        if (event != null) {
            if (event.getTimeStamp() == timeStamp)
                isOldUpdate = true;
        }

        if (!isOldUpdate) {

            // A new update needs a timestamp strictly above the current shared secret id. For
            // example, timestamp 5 against id 5 throws. The list has already been extended at this
            // point. The message is one that doRedundantHomeAimFullRefresh tolerates.
            if (timeStamp <= engine.getLocalFactorMain().getCurrentPeigSharedSecretId())
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

            event = new PeigCoreEventRecord(eventId, timeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_REDUNDANT_HOMEAIM_SYNC, engine.getIndex());
            engine.getPeigCore().getMemory().addEvent(event);
        }

    }

    /**
     * Same merge as doRedundantHomeAimListUpdate, over all input records, but with no event or
     * timestamp check.
     */
    public void readRedundantHomeAimList(PeigCoreEngine engine) throws Exception {

        List<PeigCoreActionRecord> actionInputRecords = engine.getAllActionInputRecords();
        for (PeigCoreActionRecord rec : actionInputRecords) {
            if (rec.isActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID)) {
                for (PeigCoreActionParameter item : rec.getParameters()) {
                    if (item.getParameterName() == PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID) {
                        char[] param = item.getCharParameterValue();
                        String param2 = new String(item.getCharParameterSecondaryValue());
                        PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                        boolean isIncluded = false;
                        for (PeigCoreAimIdRecord item2 : syncRedundatntHomeAimList) {
                            if (Arrays.areEqual(item2.getSpid(), param)) {
                                isIncluded = true;
                            }
                        }
                        if (!isIncluded) {
                            newRec.setSpid(Arrays.clone(param));
                            newRec.setAimUrl(param2);

                            syncRedundatntHomeAimList.add(newRec);
                        }
                    }
                }
            }
        }
    }

    /**
     * Contacts each sync-list AIM that is not already stored, not already queued, not in a
     * removed, revoked or failed state, and not mySpid. Returns quietly when there is nothing to
     * send.
     */
    public synchronized void doRedundantHomeAimFullRefresh(char[] mySpid, PeigCoreEngine engine) throws Exception {

        if (engine.getExtObject0().getSyncRedundatntHomeAimList() == null)
            return;

        if (engine.getExtObject0().getSyncRedundatntHomeAimList().isEmpty())
            return;

        List<PeigCoreAimIdRecord> newList = new ArrayList<>();
        List<PeigCoreAimIdRecord> aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());

        for (PeigCoreAimIdRecord record : engine.getExtObject0().getSyncRedundatntHomeAimList()) {
            boolean isNew = true;

            for (PeigCoreAimIdRecord item : aimIds) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            for (PeigCoreAimIdRecord item : newList) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            // Re-read for every candidate, so status changes made during the loop are seen.
            List<PeigCoreIdRecord> actIdRecords = engine.getPeigCore().getMemory().findAllSpids(engine.getIndex());
            for (PeigCoreIdRecord item : actIdRecords) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid())) {
                    if (item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TOBE_REMOVED) {

                        isNew = false;
                    }
                }
            }

            if (isNew) {
                if (!Arrays.areEqual(mySpid, record.getSpid())) {
                    PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                    newRec.setSpid(Arrays.clone(record.getSpid()));
                    newRec.setAimUrl(record.getAimUrl());
                    newList.add(newRec);
                }
            }
        }

        if (newList.isEmpty())
            return;

        // Falls back to the secondary id record when there is no active one.
        if (engine.getActIdRecord() == null)
            prepareSyncAimMap(engine.getActSecIdRecord(), engine, newList);
        else
            prepareSyncAimMap(engine.getActIdRecord(), engine, newList);

        List<PeigCoreActionRecord> sync = prepareRedundatHomeAimSynchronization(engine, mySpid);
        // A single helper core is reused for every target. Sx SPIDs are synced into it once and
        // back into engine after each target.
        PeigCore peig = new PeigCore(engine.getPeigCore().getIndex(), engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());
        peig.getEngine().updateSxSpid(engine);

        for (PeigCoreAimIdRecord targetAim : newList) {
            // Three failures are tolerated, each matched by exact message: CRYPTO_ERR (ignoring
            // case), the unsupported-feature message and the secondary communication error. Any
            // other failure stops the remaining targets.
            try {
                peig.secondaryAimCommunication(engine, targetAim.getAimUrl(), targetAim.getSpid(), sync, 1, true, false, true);
            } catch (PeigSecondarySecurityException e) {
                if(!e.getMessage().equalsIgnoreCase("CRYPTO_ERR"))
                    throw e;
            } catch (com.dralenia.exception.UnsupportedOperationException e) {
                if(!e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature "))
                    throw e;
            } catch (Exception e) {
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                    //something went wrong
                } else {
                    throw e;
                }
            }

            // Runs even when the exchange ended in a tolerated error. Any PEIG-map update in the
            // reply is then relayed.
            engine.updateSxSpid(peig.getEngine());
            // komunikace s komukoliv z aim muze vratit novou aimu, ktera by mela ale byt take updatovana o z seznamu
            // vysledek v memory state z PEIG map synchronizace
            doRelayRedundantHomeAimRefresh(engine, peig);

        }

        List<PeigCoreAimIdRecord> syncHA = engine.getExtObject0().getSyncRedundatntHomeAimList();
        aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());
        // Stored AIMs that are missing from the sync list lose the active replica sync flag.
        for (PeigCoreAimIdRecord record : aimIds) {

            boolean isIncluded = false;
            for (PeigCoreAimIdRecord item : syncHA) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid())) {
                    isIncluded = true;
                }
            }
            if (!isIncluded) {
                PeigCoreIdRecord actIdRecord = engine.localFactorMain.findRecord(record.getSpid());
                actIdRecord.setActiveHomeAimReplicaSyncFlag(false);
            }

        }

        // AIMs on the sync list that are found locally get the flag and the current UTC time as
        // their sync timestamp.
        for (PeigCoreAimIdRecord record : syncHA) {
            PeigCoreIdRecord actIdRecord = engine.localFactorMain.findRecord(record.getSpid());
            if (actIdRecord != null) {
                actIdRecord.setActiveHomeAimReplicaSyncFlag(true);
                actIdRecord.setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
            }
        }
    }

    /**
     * Uses the same candidate filter as the full refresh, on peig's own engine. There is no
     * PEIG-map preparation, no relay and no flag update. Any failure except the secondary
     * communication error aborts the loop.
     */
    public synchronized void doRedundantHomeAimSimpleRefresh(char[] mySpid, PeigCore peig) throws Exception{

        List<PeigCoreAimIdRecord> newList = new ArrayList<>();
        List<PeigCoreAimIdRecord> aimIds = peig.getMemory().findSpids(peig.getEngine().getIndex());

        for(PeigCoreAimIdRecord record : peig.getEngine().getExtObject0().getSyncRedundatntHomeAimList()){

            boolean isNew = true;

            for(PeigCoreAimIdRecord item : aimIds){
                if(Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            for(PeigCoreAimIdRecord item : newList){
                if(Arrays.areEqual(record.getSpid(), item.getSpid()))
                    isNew = false;
            }

            List<PeigCoreIdRecord> actIdRecords = peig.getMemory().findAllSpids(peig.getEngine().getIndex());
            for (PeigCoreIdRecord item : actIdRecords) {
                if (Arrays.areEqual(record.getSpid(), item.getSpid())) {
                    if (item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_REVOKED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TMP_REMOVED
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_INIT_ERROR
                            || item.getIdStatus() == IdRecordStatusType.ID_RECORD_STATUS_TOBE_REMOVED) {

                        isNew = false;
                    }
                }
            }

            if(isNew) {
                if(!Arrays.areEqual(mySpid, record.getSpid())) {
                    PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
                    newRec.setSpid(Arrays.clone(record.getSpid()));
                    newRec.setAimUrl(record.getAimUrl());
                    newList.add(newRec);
                }
            }
        }

        if(newList.isEmpty())
            return;

        List<PeigCoreActionRecord> sync = prepareRedundatHomeAimSynchronization(peig.getEngine(), mySpid);

        for(PeigCoreAimIdRecord targetAim : newList){
            try {
                peig.secondaryAimCommunication(peig.getEngine(), targetAim.getAimUrl(), targetAim.getSpid(), sync, 1, true, false, false);
            } catch (Exception e) {
                if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                    //something went wrong
                } else {
                    throw e;
                }
            }
        }

    }

    /**
     * Order: new RF sync records, then the AIM list, then LF sync records, then a trailing
     * POM_SYNCHRONIZE_REDUNDANT_HOME_AIM record. Returns null when the first three add nothing, so
     * the marker record is never sent on its own.
     */
    private List<PeigCoreActionRecord> prepareRedundatHomeAimSynchronization(PeigCoreEngine engine, char[] mySpid) throws Exception {
        List<PeigCoreActionRecord> sync = new ArrayList<>();

        //naplneni syncu
        if (engine.localFactorMain.getUtils().isRfInit() && !engine.localFactorMain.getUtils().getNewRfSync().isEmpty()) {
            for (PeigCoreActionRecord item : engine.localFactorMain.getUtils().getNewRfSync())
                sync.add(item);
        }

        if (engine.localFactorMain.getUtils().getAimList() != null) {
            sync.add(engine.localFactorMain.getUtils().getAimList());
        }

        if (!engine.localFactorMain.getSynchro().getLfSync().isEmpty()) {
            for (PeigCoreActionRecord item : engine.localFactorMain.getSynchro().getLfSync())
                sync.add(item);
        }

        if (sync.isEmpty())
            return null;


        PeigCoreActionRecord record = new PeigCoreActionRecord();
        record.setObjectMethod(PeigObjectMethod.POM_SYNCHRONIZE_REDUNDANT_HOME_AIM);
        record.addActionParameter(PeigObjectParameter.POMP_SYNC_NEW_CYID_TO_REDUNDANT_HOME_AIM);
        sync.add(record);
        return sync;
    }

    private synchronized void doRelayRedundantHomeAimRefresh(PeigCoreEngine engine, PeigCore peig) throws Exception {

        // The loop runs on a snapshot, because each exchange below leaves new input records on the
        // same engine.
        List<PeigCoreActionRecord> syncResult = new ArrayList<>();
        for(PeigCoreActionRecord item : peig.getEngine().getAllActionInputRecords()) {
            syncResult.add(item);
        }

        for (PeigCoreActionRecord item : syncResult) {
            if (item.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {

                char[] targetSpid = item.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID);
                String targetUrl = item.getStringSecondaryActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID);

                List<PeigCoreActionRecord> sync = new ArrayList<>();
                sync.add(item);
                try {
                    peig.secondaryAimCommunication(engine, targetUrl, targetSpid, sync, 1, true, false, false);
                } catch (Exception e) {
                    if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
                        //something went wrong
                    } else {
                        throw e;
                    }
                }
                engine.updateSxSpid(peig.getEngine());

                // komunikace s komukoliv z aim muze vratit novou aimu, ktera by mela ale byt take updatovana o zahozene aimy
                // vysledek v memory state z PEIG map synchronizace
                // nebezpecim cyklicke synchronizace
                List<PeigCoreActionRecord> actionInputRecords = peig.getEngine().getAllActionInputRecords();
                // If a relayed target answers with another PEIG-map update, this throws instead of
                // relaying again. That stops sync chains, and the full refresh tolerates the
                // message.
                for (PeigCoreActionRecord result : actionInputRecords) {
                    if (result.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
                        throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
                    }
                }
            }
        }
    }

    /**
     * Always returns true, whatever URL is given.
     */
    boolean isHomeAimChangeEnabled(char[] homeAimUrl) {
        return true;
    }
}
