package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.exception.PeigSecondarySecurityException;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReplicaSynchronization;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * PEIG map and AIM list synchronization between this AIM and its home AIMs. The methods that
 * communicate are synchronized on the instance.
 */
public class PeigCoreExObject0 {

	/**
	 * Only evalSyncPeigMaps sets this, and only to true. Nothing shown resets it.
	 */
	private boolean isCentralReplica = false;

	/**
	 * Link to local home AIM/PEIG factor management.
	 */
	protected PeigCoreExObject0LocalLink localLink;

	/**
	 * Requests the PEIG map from the home AIMs of the replica sync list (except
	 * the target AIM) and collects the returned map records.
	 * 
	 * @param spid         SPID of the target AIM
	 * @param aimUrl       AIM URL of the target AIM
	 * @param actIdRecord  PEIG core ID record
	 * @param engine       PEIG core engine
	 * @param isHomeAimSync Home aim synchronization flag
	 * @return collected PEIG map records, or null if there is nothing to return
	 * @throws Exception 
	 */
	synchronized List<PeigCoreActionRecord> getHomePeigMap(char[] spid, String aimUrl, PeigCoreIdRecord actIdRecord,
			PeigCoreEngine engine, boolean isHomeAimSync) throws Exception {
		List<PeigCoreActionRecord> outRecords = new ArrayList<>(); // output records created in method
		char[] homeAimSpid = null; // SPID of the home AIM that answered
		if (!engine.getLocalFactorMain().isHomeAim()) {
			return null; // exit, no home aim is present
		}

		// Start communication with Home AIM folder
		PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
				engine.getPeigCore().getR5Sender());
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord(); // action parameter in return value
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_GET_PEIG_MAP);
		returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, spid,
				aimUrl.toCharArray());
		byte[] valueK = null; // current secret K
		byte[] valueNK = null; // successor of secret K
		String valueKHashAlgorithm = null; // secret hash algorithm
		boolean isCommunicationError = false; // In case of exception (Remote Home Aim not reachable) set to true
		boolean isUU = false; // Remote Aim return UnexpectedUpdate

		if (engine.getActionInputRecord() != null && engine.getActionInputRecord()
				.isActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID)) {
			// pass the secret id and the successor of K to the remote AIM
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID,
					engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID));
			valueK = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_PSA_VALUE_K);
			valueKHashAlgorithm = engine.getActionInputRecord()
					.getStringActionParameter(PeigObjectParameter.POMP_PSA_HASH_ALGORITHM);
			// A secret ID without a hash algorithm is rejected. The message text is matched
			// exactly, trailing space included, in syncPeigMaps, so both must stay identical.
			if (valueKHashAlgorithm == null) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			valueNK = PeigCoreMath.getValueK(valueK, valueKHashAlgorithm);
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SUCCESSOR_K, valueNK);
			peig.getEngine().setValueK(valueK);
		}

		List<PeigCoreActionRecord> sync = new ArrayList<>();
		sync.add(returnParam);

		// The chain tracking SPIDs must be copied into the new engine before
		// secondaryAimCommunication is called.
		for (char[] item : engine.getSxSpid()) {
			peig.getEngine().addSxSpid(item); // add chain tracking
		}

		// home AIMs to synchronize with, excluding the target AIM
		List<char[]> rawList = engine.getLocalFactorMain().getUtils()
				.getReplicaSyncSpList(engine, PeigReplicaSynchronization.HOME_PEIG_MAP);
		// The target AIM is removed so that it is never asked for its own map.
		List<char[]> spList = new ArrayList<>();
		for (char[] item : rawList) {
			if (!Arrays.areEqual(item, spid)) {
				spList.add(item);
			}
		}
		// If only the target AIM was listed, no communication happens and null is returned.
		if (spList.isEmpty()) {
			return null; // no home AIM in list - return
		}

		for (char[] sp : spList) {
			// isUU is reset for each home AIM. After the loop it only reflects the last AIM in
			// spList.
			isUU = false;
			try {
				PeigCoreIdRecord rec = engine.getLocalFactorMain().findRecord(sp);
				// With no local record the AIM cannot be addressed, so it is reported with RHE
				// like an unreachable AIM.
				if (rec == null) {
					isCommunicationError = true;
				} else {

					String aUrl = rec.getAimUrl();
					peig.secondaryAimCommunication(peig.getEngine(), aUrl, sp, sync, 1, true, false, false);
					// These are set as soon as the call returns, before the status is checked. The
					// engine's home AIM is therefore the last one contacted, even if it answered
					// PEIG_RC_ERR.
					homeAimSpid = Arrays.clone(sp);
					engine.setHomeAimSpid(sp);
					engine.setHomeAimUrl(aUrl);
					engine.addSxSpid(peig.getEngine().getSecSpid()); // add chain tracking (overwrite)
					// The flag carries over from the previous iteration, so it must be cleared
					// once this AIM has answered.
					isCommunicationError = false;
					// A PEIG_RC_ERR answer is treated like a network failure and is reported with
					// RHE.
					if (peig.getEngine().getStatusPeig() == PeigReturnCode.PEIG_RC_ERR) {
						isCommunicationError = true;
					} else {

						// home aim found, set activeHomeAimReplicaSync
						PeigCoreIdRecord usedRecord = peig.getMemory().findRecord(sp, peig.getIndex());
						if (usedRecord == null && peig.getEngine().getLocalFactorMain().getUtils().getIdBuffer() != null) {
							usedRecord = peig.getEngine().getLocalFactorMain().getUtils().getIdBuffer();
						}
						if (usedRecord != null) {
							// prepareSyncAimMap reads this flag to build the list of redundant
							// home AIMs.
							usedRecord.setActiveHomeAimReplicaSyncFlag(true);
							usedRecord.setReplicaSyncTimeStamp(PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis());
						}
					}
				}
			} catch (NetworkOperationException e) {
				isCommunicationError = true;
			}

			if (!isCommunicationError) {
				// UI and LI stop the loop at once. The status is copied to the caller's engine and
				// null is returned, which discards any records collected from earlier home AIMs.
				if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_UU) {
					isUU = true; // remote AIM reports an unexpected update
				}
				if (peig.getEngine().getStatusPeig() == PeigReturnCode.PEIG_RC_UI) {
					engine.setStatusPeig(peig.getEngine().getStatusPeig()); // Unexpected Identity
					return null;
				}
				if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_LI) {
					engine.setStatusPeig(peig.getEngine().getStatusPeig()); // Logical identity
					return null;
				}
				if (!isUU) {
					boolean isInput = false; // input not found
					byte[] valuePK = null; // predecessor value of K, optional
					PeigCoreActionRecord outRecord = new PeigCoreActionRecord(); // output signed record

					for (PeigCoreActionRecord record : peig.getEngine().getAllActionInputRecords()) {
						if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_PEIG_ID)) {
							List<PeigCoreActionParameter> parameters = record.getParameters();
							for (int i = 0; i < parameters.size(); i++) {
								// supported parameters as IN parameter
								if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_PEIG_ID
										|| parameters
												.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_PID
										|| parameters.get(
												i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID
										|| parameters
												.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REPLICA_COUNT
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_STATUS
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE_CODING
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_NEW_HOME_AIM_RECORD
										|| parameters
												.get(
														i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_OLD_HOME_AIM_RECORD
										|| parameters
												.get(i)
												.getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE) {
									// Each field is copied into a new parameter, so the output
									// record does not share parameter objects with the secondary
									// engine's input. Only the listed sync map parameters are
									// taken.
									PeigCoreActionParameter parameter = new PeigCoreActionParameter();
									parameter.setParameterName(parameters.get(i).getParameterName());
									parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
									parameter.setByteParameterSecondaryValue(
											parameters.get(i).getByteParameterSecondaryValue());
									parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
									parameter.setCharParameterSecondaryValue(
											parameters.get(i).getCharParameterSecondaryValue());
									outRecord.addParameter(parameter);
									isInput = true;
								}
							}
						}
						if (record.isActionParameter(PeigObjectParameter.POMP_PSA_VALUE_PK)) {
							valuePK = record.getByteActionParameter(PeigObjectParameter.POMP_PSA_VALUE_PK);
						}
						// check status of signing.

						if (record.isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
							PeigReturnCode homeAimStatus = record
									.getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
							// Any non-OK signing status ends the method. It returns the records
							// collected so far plus this one, which carries only the status and
							// the parameters copied before it.
							if (homeAimStatus != PeigReturnCode.PEIG_RC_OK) {
								outRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
								outRecord.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, homeAimStatus);
								outRecords.add(outRecord);
								return outRecords; // return wrong status
							}
						}
					} // parsing signed record

					// A map answer must carry at least one of the listed parameters, otherwise it
					// counts as a communication failure.
					if (!isInput) {
						// This throw sits outside the try block, so it is not turned into an RHE
						// record. It leaves the whole method and drops the records already
						// collected from earlier home AIMs.
						throw new NetworkOperationException("PEIG Core - secondary communication error ");
					}
					outRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID, homeAimSpid);

					// Validate that the predecessor value hashes to K.
					if (valuePK != null) {
						// This enforces the chain PK, K, NK with one algorithm: hashing PK must
						// give K, just as hashing K gave NK. A mismatch returns the collected
						// records with PEIG_RC_ICF.
						if (!PeigCoreMath.areEqual(valueK, PeigCoreMath.getValueK(valuePK, valueKHashAlgorithm))) {
							outRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
							outRecord.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_ICF);
							outRecords.add(outRecord);
							return outRecords; // validation of PK vs K incorrect
						}
					}
					// This may set null. With several answering AIMs, the values from the last one
					// win, as do the stored secondary core and home AIM data.
					engine.setValuePK(valuePK);

					if (isHomeAimSync) {
						doRedundantHomeAimSimpleRefresh(spid, peig); // sync both redundant home aims, old and new
					}
					engine.setSecondaryPeigCore(peig); // set for Resync of Home Aim folder.
					outRecords.add(outRecord);
				} // not is Unexpect (UU) update
			} // not isCommunicationError
			else {
				// home AIM not reachable: report it with RHE status
				PeigCoreActionRecord outRecord = new PeigCoreActionRecord(); // output signed record
				outRecord.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_HOME_AIM_SPID, sp);
				outRecord.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
				outRecord.addStatusParameter(PeigObjectParameter.POMP_R_STATUS, PeigReturnCode.PEIG_RC_RHE);
				outRecords.add(outRecord); // report the home AIM that failed
			}
		} // for spList loop

		// UU adds no record, and every other outcome for an AIM adds one, returns or throws. So an
		// empty list here means every home AIM in spList answered UU.
		if (isUU && outRecords.isEmpty()) {
			return null;
		}

		return outRecords;
	}

	/**
	 * Method to cleanup Home AIM Peig map from AIM own PeigMap
	 * 
	 * @param spid
	 * @param aimUrl
	 * @param actIdRecord
	 * @param engine
	 * @return status of the cleanup
	 * @throws Exception 
	 */
	public synchronized PeigReturnCode cleanupHomePeigMap(char[] spid, String aimUrl, PeigCoreIdRecord actIdRecord,
			PeigCoreEngine engine) throws Exception {

		if (!engine.getLocalFactorMain().isHomeAim()) {
			return PeigReturnCode.PEIG_RC_NTD; // not a home AIM
		}

		// This method cleans up the target's map through my home AIM, so it does nothing when the
		// target is that home AIM.
		if (engine.getLocalFactorMain().isMyHomeAim(spid)) {
			return PeigReturnCode.PEIG_RC_NTD; // target is my own home AIM
		}

		PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
				engine.getPeigCore().getR5Sender()); // PEIG engine to communicate
		PeigCoreActionRecord returnParam = new PeigCoreActionRecord(); // action parameter in return value
		returnParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
		returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZE_CLEANUP_PEIG_MAP);
		returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, spid,
				aimUrl.toCharArray());
		byte[] valueK = null; // current secret K
		byte[] valueNK = null; // successor of secret K
		String valueKHashAlgorithm = null; // secret hash algorithm

		if (engine.getActionInputRecord() != null && engine.getActionInputRecord()
				.isActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID)) {
			// pass the secret id and the successor of K to the remote AIM
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID,
					engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PSA_SECRET_ID));
			valueK = engine.getActionInputRecord().getByteActionParameter(PeigObjectParameter.POMP_PSA_VALUE_K);
			valueKHashAlgorithm = engine.getActionInputRecord()
					.getStringActionParameter(PeigObjectParameter.POMP_PSA_HASH_ALGORITHM);
			if (valueKHashAlgorithm == null) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			valueNK = PeigCoreMath.getValueK(valueK, valueKHashAlgorithm);
			returnParam.addActionParameter(PeigObjectParameter.POMP_PSA_SUCCESSOR_K, valueNK);
			peig.getEngine().setValueK(valueK);
		}

		List<PeigCoreActionRecord> sync = new ArrayList<>();
		sync.add(returnParam);

		for (char[] item : engine.getSxSpid()) {
			peig.getEngine().addSxSpid(item); // add chain tracking
		}
		peig.secondaryAimCommunication(peig.getEngine(), engine.getLocalFactorMain().getMyHomeAimR3Url(),
				engine.getLocalFactorMain().getMyHomeAimSpid(), sync, 1, true, false, false);
		engine.addSxSpid(peig.getEngine().getSecSpid()); // add chain tracking (overwrite)
		// UU is returned without touching the caller's status, while UI is also copied to it. Any
		// other answer, including an error status, yields PEIG_RC_OK. Exceptions from the call
		// propagate.
		if (peig.getEngine().getStatusPeig() == PeigReturnCode.AIM_RC_UU) {
			return peig.getEngine().getStatusPeig(); // remote AIM reports an unexpected update
		}
		if (peig.getEngine().getStatusPeig() == PeigReturnCode.PEIG_RC_UI) {
			engine.setStatusPeig(peig.getEngine().getStatusPeig()); // Unexpected Identity
			return peig.getEngine().getStatusPeig();
		}

		return PeigReturnCode.PEIG_RC_OK;
	}

	/**
	 * Writes the list of known AIMs, except the AIM of the given record, as an
	 * AIM list output record of the engine.
	 * 
	 * @param actIdRecord
	 * @param engine
	 * @throws Exception
	 */
	void writeAimMap(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
		List<PeigCoreAimIdRecord> aimIds = engine.getPeigCore().getMemory().findSpids(engine.getIndex());
		PeigCoreActionRecord record = new PeigCoreActionRecord();
		// Nothing is written when no AIMs are known.
		if (aimIds == null) {
			return;
		}
		if (aimIds.isEmpty()) {
			return;
		}
		for (PeigCoreAimIdRecord item : aimIds) {
			// The AIM of actIdRecord is left out, and entries without a SPID or URL are skipped.
			if (!Arrays.areEqual(item.getSpid(), actIdRecord.getSpid())) {
				if ((item.getSpid() == null) || (item.getAimUrl() == null)) {
					continue;
				}
				record.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, item.getSpid(),
						item.getAimUrl().toCharArray());
			}
		}
		// An output record is added only when at least one AIM was written.
		if (!record.isClearEmpty()) {
			record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_AIM_LIST);
			record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			engine.addActionOutputRecord(record);
		}
	}
	
	/**
	 * Builds the AIM list (known AIMs and active home AIM replicas, extended by
	 * the given new home AIMs) and stores it in the local factor utilities.
	 * 
	 * @param actIdRecord
	 * @param engine
	 * @param newHaList
	 * @throws Exception
	 */
	void prepareSyncAimMap(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, List<PeigCoreAimIdRecord> newHaList) throws Exception {
		List<PeigCoreAimIdRecord> newList = new ArrayList<>();
		List<PeigCoreAimIdRecord> haList = new ArrayList<>();
		List<PeigCoreAimIdRecord> aimIds = engine.getPeigCore().getMemory()
				.findSpids(engine.getIndex());
		// The AIM of actIdRecord always comes first in the list. Its entry is skipped at output
		// time if its SPID or URL is null.
		PeigCoreAimIdRecord rec = new PeigCoreAimIdRecord();
		rec.setSpid(actIdRecord.getSpid());
		rec.setAimUrl(actIdRecord.getAimUrl());
		newList.add(rec);

		if (aimIds != null) {
			for (PeigCoreAimIdRecord item : aimIds) {
				// Duplicates are removed by SPID. Only the first occurrence is kept.
				boolean isNew = true;
				for (PeigCoreAimIdRecord item2 : newList) {
					if (Arrays.areEqual(item.getSpid(), item2.getSpid())) {
						isNew = false;
					}
				}
				if(isNew) {
					PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
					newRec.setSpid(Arrays.clone(item.getSpid()));
					newRec.setAimUrl(item.getAimUrl());
					newList.add(newRec);
				}
				boolean isHA = false; // true if the AIM is an active home AIM replica
				if(engine.getPeigCore().getMemory().findRecord(item.getSpid(), engine.getIndex()).isActiveHomeAimReplicaSyncFlag()) {
					isHA = true;
				}
				if(isHA) {
					for (PeigCoreAimIdRecord item2 : haList) {
						if (Arrays.areEqual(item.getSpid(), item2.getSpid())) {
							isHA = false;
						}
					}
				}
				if(isHA) {
					PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
					newRec.setSpid(Arrays.clone(item.getSpid()));
					newRec.setAimUrl(item.getAimUrl());
					haList.add(newRec);
				}	
			}			
		}

		// Given new home AIMs are appended after the known active replicas, without duplicates by
		// SPID.
		if (newHaList != null) {
			if (!newHaList.isEmpty()) {
				for (PeigCoreAimIdRecord item : newHaList) {
					boolean isNewHA = true;
					for (PeigCoreAimIdRecord item2 : haList) {
						if (Arrays.areEqual(item.getSpid(), item2.getSpid())) {
							isNewHA = false;
						}
					}
					if(isNewHA) {
						PeigCoreAimIdRecord newRec = new PeigCoreAimIdRecord();
						newRec.setSpid(Arrays.clone(item.getSpid()));
						newRec.setAimUrl(item.getAimUrl());
						haList.add(newRec);
					}				
				}
			}
		}

		// One record holds all target AIM entries first, then all redundant home AIM entries.
		PeigCoreActionRecord record = new PeigCoreActionRecord();
		if (!newList.isEmpty()) {
			for (PeigCoreAimIdRecord item : newList) {
				if ((item.getSpid() == null) || (item.getAimUrl() == null)) {
					continue;
				}
				record.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, item.getSpid(),
						item.getAimUrl().toCharArray());
			}
		}
		
		if (!haList.isEmpty()) {
			for (PeigCoreAimIdRecord item : haList) {
				if ((item.getSpid() == null) || (item.getAimUrl() == null)) {
					continue;
				}
				record.addActionParameter(PeigObjectParameter.POMP_SYNC_REDUNDANT_HOMEAIM_SPID, item.getSpid(),
						item.getAimUrl().toCharArray());
			}
		}
	
		// The list is stored only if at least one entry had both a SPID and a URL.
		if (!record.isClearEmpty()) {
			record.setAction(PeigObjectMethod.POM_SYNCHRONIZE_AIM_LIST);
			record.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
			// The list is stored first and then applied with the same record.
			engine.getLocalFactorMain().getUtils().setAimList(record);
			engine.getLocalFactorMain().getUtils().updateAimList(engine, record);
		}
	}

	/**
	 * Method to async initialization of mgmt object by AIM core async request from
	 * home AIM core.
	 * 
	 * @param actIdRecord
	 * @param engine
	 * @param secondaryPeig
	 * @throws Exception 
	 */
	synchronized void asyncInitMgmtObject(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCore secondaryPeig)
			throws Exception {

		// Data received from the home AIM is applied and its reference updated before
		// initMgmtObject runs for this engine.
		if(secondaryPeig != null) { // apply the data received by the secondary PEIG from the home aim
			doUpdate(actIdRecord, secondaryPeig.getEngine(), secondaryPeig.getEngine().getAllActionInputRecords(), localLink);
			engine.getLocalFactorMain().getControl().doUpdateSyncAimLfReference(secondaryPeig.getEngine()); 			
		}
		
		initMgmtObject(actIdRecord, engine);

		engine.getLocalFactorMain().getControl().doUpdateSyncAimLfReference(engine); 
	}

	/**
	 * Method to read and synchronize peigs for external engine
	 * 
	 * @param engine
	 * @throws Exception 
	 */
	synchronized void syncPeigMaps(PeigCoreEngine engine) throws Exception {
		for (PeigCoreActionRecord record : engine.getAllActionInputRecords()) {
			if (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
				if (record.isActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID)) {
					char[] spid = Arrays
							.clone(record.getCharActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID));
					PeigCoreIdRecord idRecord = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex());
					String aimUrl; // AIM URL to communicate to remote AIM
					// With no local record for the target, the URL comes from the secondary value
					// of the parameter.
					if (idRecord == null) {
						aimUrl = record.getStringSecondaryActionParameter(
								PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID);
					} else {
						aimUrl = idRecord.getAimUrl();
					}
					List<PeigCoreActionRecord> sync = new ArrayList<>();
					PeigCoreActionRecord returnParam = readPeigMap(engine, spid);
					// Empty map data is not sent. Only non-empty maps trigger a connection.
					if (!returnParam.isClearEmpty()) {
						sync.add(readPeigMap(engine, spid));
						
						PeigCore peig = new PeigCore(engine.getIndex(), engine.getPeigCore().getPeigCoreEnv(),
								engine.getPeigCore().getR5Sender());
						try {
							peig.secondaryAimCommunication(engine, aimUrl, spid, sync, 0, false, true, false);
						} catch (PeigSecondarySecurityException e) {
							// These three known failures skip only this target AIM, and the loop
							// goes on with the next record. The message texts must match the
							// thrown ones exactly. Any other failure propagates.
							if (e.getMessage().equalsIgnoreCase("CRYPTO_ERR")) {
								continue; // do not throw exception.
							} else {
								throw e;
							}
						} catch (com.dralenia.exception.UnsupportedOperationException e) {
							if (e.getMessage().equalsIgnoreCase("PEIG Core - unsupported feature ")) {
								continue; // do not throw error for unsupported FEATURE
							} else {
								throw e;
							}
						} catch (Exception e) {
							// This is the same text getHomePeigMap throws when a map answer has no
							// usable parameters.
							if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
								continue; // Do not throw exception here
							} else {
								throw e;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Method based on communication to Home aim to analyze if central or local
	 * replica Home aim type.
	 * 
	 * @param engine
	 */
	void evalSyncPeigMaps(PeigCoreEngine engine) throws Exception {
		// Without input records the replica type cannot be judged, so the flag is left as it is.
		if (engine.getAllActionInputRecords() == null) {
			return;
		}
		if (engine.getAllActionInputRecords().isEmpty()) {
			return;
		}
		PeigReturnCode syncStatus = PeigReturnCode.PEIG_RC_UNKNOWN; // Status to uncover the replica type
		for (PeigCoreActionRecord record : engine.getAllActionInputRecords()) {
			if (record.isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_R_STATUS)) {
					syncStatus = engine.getActionInputRecord().getExObjectStatus(PeigObjectParameter.POMP_R_STATUS);
				}
			}
		}
		// PEIG_RC_REP marks a central replica. Any other status leaves the flag unchanged.
		if (syncStatus == PeigReturnCode.PEIG_RC_REP) {
			// REPlica is central replica
			isCentralReplica = true;
		}

	}


}
