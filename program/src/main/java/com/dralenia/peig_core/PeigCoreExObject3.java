/*
 * Manages an identity record's browser-control external object. It creates, reads and deletes the
 * object, stores browser variables encrypted under per-variable keys, and exchanges browser
 * controls and variables with the AIM through action records. A write encrypts the value, protects
 * the key with the object's public key above low levels, and emits sync records. A read gathers
 * keys into a POM_DECRYPT_BROWSER_VARIABLES request, obtains usable keys through decryptKeysOnAim
 * and secondaryVerify, then decrypts. The fields reqSpid, reqVariables, keys and keyIds carry one
 * read across those calls. Incoming records reach doUpdate, and browser control handling splits on
 * DRALENIA_VERSION_R5_1.
 */
package com.dralenia.peig_core;

import com.dralenia.env.BrowserControlSet;
import com.dralenia.env.PeigCoreSystemIO;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.peig_core.enums.BrowserVariableVerificationLevel;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReplicaSynchronization;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.enums.ReplicaType;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorExchange;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.peig_core.local_factor.PeigLocalFactorProviderRecord;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is reached per engine through getExtObject3, as secondaryVerify shows when it moves
 * read state from this engine's instance to the secondary core's instance.
 */
public class PeigCoreExObject3 {
	
	/**
	 * Object name of the last init or synchronisation handled; init, doUpdate and updateInit all
	 * overwrite it, and init leaves it null when no POM_INIT record for this type is present.
	 */
	private char[] oName = null;
	
	/** New object flag. */
	private boolean      newObject            = false;
	
	/**
	 * keys and keyIds form one map kept in step by index: keys.get(n) belongs to keyIds.get(n).
	 * Entries are appended to both lists together, and both are cleared at the start of each read.
	 */
	private List<byte[]> keys                 = new ArrayList<byte[]>();
	
    /**
     * Filled by readBrowserVariables for SYNCHRONIZED_FROM_AIM variables and by decryptKeysOnAim
     * for keys from requests; decryptValue searches it by id.
     */
    private List<Long>   keyIds               = new ArrayList<Long>();
	
	/**
	 * Passed as the last argument to both getLocalEncryptMessage and getLocalDecryptMessage, so a
	 * stored value only decrypts with the same bytes; getBytes uses the platform default charset.
	 */
	static final byte[]  BROWSER_CONTROL_INIT = "browserControl".getBytes(); 
	
	/**
	 * Scope of the read in progress, set by readBrowserVariables and compared by
	 * isRequestedVariable; secondaryVerify hands it to the secondary core's instance.
	 */
	private char[] reqSpid = null;
	
	/**
	 * Names of matched variables whose keys were put into the decrypt request during the current
	 * read; a name requested twice is added twice.
	 */
	private List<String>   reqVariables       = new ArrayList<String>();
	
	/**
	 * Set only through setPrimarySpid and null until then; requestBrowserControlSync flags a
	 * secondary request as duplicit when the identity's scope equals it.
	 */
	private char[] primarySpid                = null;
	
	/**
	 * Ids of browser controls received from the AIM for the identity's own scope, appended by
	 * updateBrowserControl on each such item.
	 */
	private List<String>   syncBrowserControls = new ArrayList<String>();

	/**
	 * Creates the object when findExtObject reports none, where -1 and Integer.MAX_VALUE both mean
	 * absent, using the POM_INIT input record for name and profile. The local factor update runs
	 * for new and existing objects alike. After it, an existing object ends the call, silently for
	 * an implicit init and with PEIG_RC_NTD otherwise.
	 */
	synchronized void init(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean isImplicitInit) throws Exception {
		PeigCoreActionRecord inRecord = null;
		// The loop has no break, so when several POM_INIT records for this type exist the last one
		// supplies the name and parameters.
		for (PeigCoreActionRecord inputRecord : engine.getAllActionInputRecords()) {
			if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_INIT && inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL) {
				inRecord = inputRecord;
			}
		}
		newObject = false;
    	oName = (inRecord != null) ? inRecord.getObjectName() : null; 
		int xObjectIndex = PeigCoreMath.findExtObject(oName, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_INIT, actIdRecord);			
    	if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
    		// The profile starts with the object type and the local encryption algorithm of the
    		// local security profile; each optional parameter overrides one profile field only
    		// when present in the input record.
    		PeigCoreExtObjectRecord xObjectData = new PeigCoreExtObjectRecord();
    		newObject = true;
    		xObjectData.setObjectName(oName);
    		xObjectData.setAimUrl(engine.getPeigCore().getAimUrl());
    		PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
    		objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
    		objProfile.setOffLineLocalEncryptionAlgorithm(engine.getLocalFactorMain().getLocalSecurityProfile().getLocalEncryptionAlgorithm());
    		if (inRecord != null) {
    			// A clear-empty request is rejected with an exception before anything is added to
    			// the identity record.
    			if (inRecord.isClearEmpty()) {
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
    			if (inRecord.isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)) objProfile.setAsymetricKeyAlgorithm(inRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
				if (inRecord.isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE)) objProfile.setAsymetricKeySize(inRecord.getIntegerActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE));
				if (inRecord.isActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM)) objProfile.setCipherTransformationName(inRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM));
				if (inRecord.isActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM)) objProfile.setLocalFactorEncryptionAlgorithm(inRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM));
				if (inRecord.isActionParameter(PeigObjectParameter.PO_PROF_LOCAL_KEY_SIZE)) objProfile.setLocalFactorEncryptionKeyLength(inRecord.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LOCAL_KEY_SIZE));
				if (inRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) objProfile.setLocalFactorHmacAlgorithm(inRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
				if (inRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) objProfile.setLocalFactorCoding(inRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
				// The public key from the request is kept on the record; encryptKey later uses it
				// to protect variable keys above NO_AIM_PROTECTION.
				if (inRecord.isActionParameter(PeigObjectParameter.PO_PAR_BROWSER_PUBLIC_KEY)) {
					byte[] enAimPublicKey = inRecord.getByteActionParameter(PeigObjectParameter.PO_PAR_BROWSER_PUBLIC_KEY);
					xObjectData.setEncryptionPublicKey(enAimPublicKey);
    			}
			} 
    		// After adding, the index is looked up again so the later calls address the record
    		// just added rather than the not-found marker.
    		actIdRecord.addExObjectRecord(xObjectData, objProfile);
    		xObjectIndex = PeigCoreMath.findExtObject(oName, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_INIT, actIdRecord);
    	}
    	// Runs before the newObject test, so an already existing object also gets its local factor
    	// updated from all current input records.
    	engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), null);
		if(!newObject) {
			if (isImplicitInit) {
				return;
			} else {
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
				return;
			}
		}
    	// Only a newly created object reaches this point: the management object is initialised,
    	// the output record gets the name and the record is written back at its index.
    	engine.getExtObject0().initMgmtObject(actIdRecord, engine);
    	PeigCoreExtObjectRecord xObjectData = actIdRecord.getExtObjectRecord(xObjectIndex); 
    	engine.getActionOutputRecord().setObjectName(xObjectData.getObjectName());
    	actIdRecord.setExtObjectRecord(xObjectData, xObjectIndex);
	}
	
	/**
	 * Runs init as an implicit init only when some input record is a POM_INIT for this type, the
	 * same test init uses to find its record; returns whether init ran.
	 */
	synchronized boolean implicitInit(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
		if (isInit(engine)) {
			init(actIdRecord, engine, true);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A missing object sets PEIG_RC_NEO and leaves the output record untouched; otherwise the
	 * output gets the stored name and the profile's object type.
	 */
	void read(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
		char[] requestedName = engine.getActionInputRecord().getObjectName();
		int xObjectIndex = PeigCoreMath.findExtObject(requestedName, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_READ, actIdRecord);
    	if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
    		engine.setStatusPeig(PeigReturnCode.PEIG_RC_NEO); 
    		return;
    	}
    	engine.getActionOutputRecord().setObjectName(actIdRecord.getExtObjectRecord(xObjectIndex).getObjectName());
    	engine.getActionOutputRecord().setObjectType(actIdRecord.getExtObjectProfile(xObjectIndex).getExtObjectType());
		return;
	}
	
	/**
	 * deleteExtObjectRecord must return 1 for success; any other status sets PEIG_RC_NTD and the
	 * output name stays unset.
	 */
	void delete(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
		char[] requestedName = engine.getActionInputRecord().getObjectName();
		int status = actIdRecord.deleteExtObjectRecord(requestedName, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		if (status != 1) {
			engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
			return;
		}
		engine.getActionOutputRecord().setObjectName(requestedName);
		return;
	}

	/**
	 * Reads browser variable value
	 * @param  engine                       PEIG Core engine
	 * @param  spid                         Browser variable scope
	 * @param  requestList                  List of requested browser variable names
	 * @return                              List of corresponding browser variable values
	 * @throws Exception
	 */
	public List<PeigCoreBrowserVariable> readBrowserVariables(PeigCoreEngine engine, char[] spid, List<String> requestList) throws Exception {
		// Returns null, not an empty list, when the object is missing, holds no variables, or key
		// decryption does not end with PEIG_RC_OK.
		PeigCoreIdRecord actIdRecord = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex());
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_READ_BROWSER_VARIABLES, actIdRecord);
    	if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			return null;
    	}
		if (actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables().isEmpty()) {
			return null;
		}
		// First pass: the request uses the highest verification level among stored variables whose
		// name is requested and whose scope equals spid. Example: matches with getLevel 1 and 3
		// give the level-3 value; with no match it stays UNKNOWN.
		BrowserVariableVerificationLevel verificationLevel = BrowserVariableVerificationLevel.UNKNOWN;
		for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
			for (String request : requestList) {
				if (item.getVariableName().compareTo(request) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
					if (verificationLevel.getLevel() < item.getVerificationLevel().getLevel()) {
						verificationLevel = item.getVerificationLevel();
					}
				}
			}
		}
		// The single decrypt request; its key parameters are what decryptKeysOnAim reads back for
		// low levels or sends to the AIM otherwise.
		List<PeigCoreActionRecord> newSync = new ArrayList<PeigCoreActionRecord>();
		PeigCoreActionRecord sync = new PeigCoreActionRecord();
		sync.setObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		sync.setSyncObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		sync.setAction(PeigObjectMethod.POM_DECRYPT_BROWSER_VARIABLES);
		sync.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
		// Request state is reset before any key is gathered, so keys and names left over from an
		// earlier read cannot be used by decryptValue or isRequestedVariable in this one.
		reqSpid = Arrays.clone(spid);
		reqVariables.clear();
		keys.clear();
		keyIds.clear();
		for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
			for (String request : requestList) {
				if (item.getVariableName().compareTo(request) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
					// Keys of SYNCHRONIZED_FROM_AIM variables go straight into the key table;
					// every other match adds its key with its key id to the request and its name
					// to reqVariables.
					if (item.getVerificationLevel() == BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
						keys.add(item.getKey());
			    		keyIds.add(item.getKeyId());
					} else {
						sync.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_VARIABLE_KEY, item.getKey(), item.getKeyId());
						reqVariables.add(request);
					}
				}
			}
		}
		// The level sent is the highest one from the first pass, applied to the whole request even
		// when several variables with lower levels are included.
		sync.addActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_USER_VERIFICATION, verificationLevel.getValue());
		newSync.add(sync);
		PeigReturnCode status = decryptKeysOnAim(engine, spid, newSync, verificationLevel);
		if (status != PeigReturnCode.PEIG_RC_OK) {
			return null;
		}
		List<PeigCoreBrowserVariable> result = new ArrayList<PeigCoreBrowserVariable>();
		// Third pass decrypts each match with the key gathered for its key id; results follow
		// stored order, a name requested twice appears twice, and names without a stored match are
		// absent.
		for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
			for (String request : requestList) {
				if (item.getVariableName().compareTo(request) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
					String value = decryptValue(item.getVariableEncryptedValue(), item.getKeyId(), actIdRecord.getExtObjectProfile(xObjectIndex));
					PeigCoreBrowserVariable res = new PeigCoreBrowserVariable();
					res.setVariableName(request);	
					res.setVariableScope(spid);
					res.setVariableValue(value);
					result.add(res);
				}
			}
		}
		return result;
	}

	/**
	 * Verifies that the browser variable exists
	 * @param  engine                       PEIG Core engine
	 * @param  spid                         Browser variable scope
	 * @param  name                         Requested browser variable name
	 * @return                              true if the variable exists, false otherwise
	 */
	public boolean isBrowserVariable(PeigCoreEngine engine, char[] spid, String name) {
		// Returns true only for a stored variable with exactly this name, compared with compareTo,
		// and exactly this scope; a missing object or an empty list gives false.
		PeigCoreIdRecord actIdRecord = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex());
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_READ_BROWSER_VARIABLES, actIdRecord);
    	if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			return false;
    	}
		if (actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables().isEmpty()) {
			return false;
		}
		for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
			if (item.getVariableName().compareTo(name) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes browser variable value
	 * @param  engine                       PEIG Core engine
	 * @param  variables                    list of variables to write
	 * @return                              list of synchronisation records for the written variables
	 * @throws Exception
	 */
	public synchronized List<PeigCoreActionRecord> writeBrowserVariableValue(PeigCoreEngine engine, List<PeigCoreBrowserVariable> variables) throws Exception {
		List<PeigCoreActionRecord> newSync = new ArrayList<PeigCoreActionRecord>();
		// Every variable is written under the scope of the first one; an empty list makes get(0)
		// throw IndexOutOfBoundsException.
		char[] spid = Arrays.clone(variables.get(0).getVariableScope());
		PeigCoreIdRecord actIdRecord = engine.getPeigCore().getMemory().findRecord(spid, engine.getIndex());
		// An unknown identity or missing object returns the empty list, which
		// writeBrowserVariableValueSync reads as nothing written.
		if (actIdRecord == null) {
			return newSync;
		}
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_WRITE_BROWSER_VARIABLES, actIdRecord);
    	if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
			return newSync;
    	}
		PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
		// Key length for getNewRs comes from the profile's key length divided by 8, e.g. 256 gives
		// a random string length of 32.
		sProf.setRandomStringLength(actIdRecord.getExtObjectProfile(xObjectIndex).getLocalFactorEncryptionKeyLength() / 8);
		// One timestamp is shared by every sync record produced in this call.
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		for (PeigCoreBrowserVariable variable : variables) {
			// Values marked SYNCHRONIZED_FROM_AIM are not stored here and produce no sync record;
			// writeAimBrowserVariableValue handles them.
			if (variable.getVerificationLevel() == BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
				continue;
			}
			boolean isNewVariable = true;
			// The list is rescanned for each variable, so the id picked here already accounts for
			// the id given to the previous variable of the same call.
			long keyId = getNewKeyId(actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables());
			byte[] key = PeigCoreMath.getNewRs(sProf);
			byte[] encryptedValue = encryptValue(variable.getVariableValue(), key, actIdRecord.getExtObjectProfile(xObjectIndex));
			// The level comes from the caller unless it is UNKNOWN; otherwise the last stored
			// record with the same name and scope supplies it, and with none it stays UNKNOWN.
			BrowserVariableVerificationLevel verificationLevel = BrowserVariableVerificationLevel.UNKNOWN;
			if (variable.getVerificationLevel() != BrowserVariableVerificationLevel.UNKNOWN) {
				verificationLevel = variable.getVerificationLevel();
			} else {
				for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
					if (item.getVariableName().compareTo(variable.getVariableName()) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
						verificationLevel = item.getVerificationLevel();
					}
				}
			}
			// The key is protected at the chosen level before any stored record is changed, so the
			// stored key and the sync record carry the same form.
			byte[] encryptedKey = encryptKey(key, actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptionPublicKey(), actIdRecord.getExtObjectProfile(xObjectIndex), verificationLevel);
			for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
				if (item.getVariableName().compareTo(variable.getVariableName()) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
					// A stored SYNCHRONIZED_FROM_AIM record keeps its value and key but still
					// counts as existing, so no duplicate record is added while a sync record with
					// the new data is still emitted.
					if (item.getVerificationLevel() != BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
						item.setVariableEncryptedValue(encryptedValue);
						item.setKeyId(keyId);
						item.setKey(encryptedKey);
					}
					isNewVariable = false;
				}
			}
			if (isNewVariable) {
				PeigCoreBrowserVariableRecord newRecord = new PeigCoreBrowserVariableRecord();
				newRecord.setKeyId(keyId);
				newRecord.setKey(encryptedKey);
				newRecord.setVariableName(variable.getVariableName());
				newRecord.setVariableScope(spid);
				newRecord.setVerificationLevel(verificationLevel);
				newRecord.setVariableEncryptedValue(encryptedValue);
				actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables().add(newRecord); 
			}
			PeigCoreActionRecord sync = doSynchronizeBrowserVariable(variable.getVariableName(), spid, encryptedValue, encryptedKey, keyId, verificationLevel, timeStamp);
			newSync.add(sync);
		}
		return newSync;
	}

	/**
	 * Writes browser variable value from AIM 
	 * @param  actIdRecord                  actual identity record
	 * @param  engine                       PEIG Core engine
	 * @param  variable                     variable to write
	 * @param  version                      version of variable
	 * @throws Exception
	 */
	public synchronized void writeAimBrowserVariableValue(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreBrowserVariable variable, int version) throws Exception {
		// Applies a value received from the AIM: only the identity's own scope is accepted, others
		// return silently. It stores like writeBrowserVariableValue but overwrites every match
		// whatever its level, stamps the given version and emits no sync record.
		char[] spid = Arrays.clone(variable.getVariableScope());
		if (Arrays.areEqual(spid, actIdRecord.getSpid()) == false) {
			return;
		}
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_WRITE_BROWSER_VARIABLES, actIdRecord);
    	if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
    		// A missing object is created by an implicit init and then looked up again before use.
    		init(actIdRecord, engine, true);
    		xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_WRITE_BROWSER_VARIABLES, actIdRecord);
    	}
		PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
		sProf.setRandomStringLength(actIdRecord.getExtObjectProfile(xObjectIndex).getLocalFactorEncryptionKeyLength() / 8);
		boolean isNewVariable = true;
		long keyId = getNewKeyId(actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables());
		byte[] key = PeigCoreMath.getNewRs(sProf);
		byte[] encryptedValue = encryptValue(variable.getVariableValue(), key, actIdRecord.getExtObjectProfile(xObjectIndex));
		BrowserVariableVerificationLevel verificationLevel = BrowserVariableVerificationLevel.UNKNOWN;
		if (variable.getVerificationLevel() != BrowserVariableVerificationLevel.UNKNOWN) {
			verificationLevel = variable.getVerificationLevel();
		} else {
			for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
				if (item.getVariableName().compareTo(variable.getVariableName()) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
					verificationLevel = item.getVerificationLevel();
				}
			}
		}
		byte[] encryptedKey = encryptKey(key, actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptionPublicKey(), actIdRecord.getExtObjectProfile(xObjectIndex), verificationLevel);
		// Unlike writeBrowserVariableValue, matching records are overwritten even when their level
		// is SYNCHRONIZED_FROM_AIM, and the version is set on each.
		for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
			if (item.getVariableName().compareTo(variable.getVariableName()) == 0 && Arrays.areEqual(item.getVariableScope(), spid)) {
				item.setVariableEncryptedValue(encryptedValue);
				item.setKeyId(keyId);
				item.setKey(encryptedKey);
				item.setVersion(version);
				isNewVariable = false;
			}
		}
		if (isNewVariable) {
			PeigCoreBrowserVariableRecord newRecord = new PeigCoreBrowserVariableRecord();
			newRecord.setKeyId(keyId);
			newRecord.setKey(encryptedKey);
			newRecord.setVariableName(variable.getVariableName());
			newRecord.setVariableScope(spid);
			newRecord.setVerificationLevel(verificationLevel);
			newRecord.setVariableEncryptedValue(encryptedValue);
			newRecord.setVersion(version);
			actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables().add(newRecord); 
		}
	}

	/**
	 * Writes browser variable value using external synchronisation
	 * @param  engine                       PEIG Core engine
	 * @param  variables                    list of variables to write
	 * @return                              PeigReturnCode
	 * @throws Exception
	 */
	public synchronized PeigReturnCode writeBrowserVariableValueSync(PeigCoreEngine engine, List<PeigCoreBrowserVariable> variables) throws Exception {
		// Local storage reuses writeBrowserVariableValue; an empty result means nothing was
		// written and PEIG_RC_NTD is returned without contacting a replica.
		List<PeigCoreActionRecord> newSync = writeBrowserVariableValue(engine, variables);
		if (newSync.isEmpty()) {
			return PeigReturnCode.PEIG_RC_NTD;
		}
		char[] spid = Arrays.clone(variables.get(0).getVariableScope());
		// The replica is pointed at the first variable's scope before the sync records are pushed
		// with direct init prohibited and REDUNDANT_EXTENDED mode.
		engine.getLocalFactorMain().setReplicaAimSpid(spid, ReplicaType.REPLICA_TYPE_UNKNOWN);
		engine.getLocalFactorMain().getSynchro().doSynchronizeReplica(newSync, PeigCoreConstants.DIRECT_INIT_MODE_PROHIBITED, engine, PeigReplicaSynchronization.REDUNDANT_EXTENDED);
		return PeigReturnCode.PEIG_RC_OK;
	}

	/**
	 * Requests browser control synchronisation
	 * @param  actIdRecord                  actual identity record
	 * @param  engine                       PEIG Core engine 
	 * @param  isSecondary                  sets type of PEIG Core version
	 * @throws Exception
	 */
	synchronized void requestBrowserControlSync(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean isSecondary) throws Exception {
		// isSecondary selects the secondary core's out version; below DRALENIA_VERSION_R5_1 no
		// request record is produced.
		int outVersion;
		if (isSecondary) {
			outVersion = engine.getPeigCore().getSecondaryOutVersion();
		} else {
			outVersion = engine.getPeigCore().getOutVersion();
		}
		if (outVersion >= PeigCoreConstants.DRALENIA_VERSION_R5_1) {
			PeigCoreActionRecord returnParam = new PeigCoreActionRecord();
			returnParam.setObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
			returnParam.setAction(PeigObjectMethod.POM_SYNCHRONIZATION_REQUEST);
			// Lists the version of each browser control whose scope equals the identity's scope,
			// keyed by the control id.
			for (BrowserControlSet item : engine.getPeigCore().getMemory().getBrowserControls(actIdRecord.getSpid(), engine.getIndex())) {
				if (Arrays.areEqual(item.getBcSpid(), actIdRecord.getSpid())) {
					returnParam.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_VERSION, item.getBcId().toCharArray(), item.getVersion());	
				}
			}
			// Also lists versions of variables that came from the AIM for this scope; a missing
			// object simply adds none.
			int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_READ_BROWSER_VARIABLES, actIdRecord);
			if (xObjectIndex != -1 && xObjectIndex != Integer.MAX_VALUE) {
				for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
					if (Arrays.areEqual(item.getVariableScope(), actIdRecord.getSpid()) && item.getVerificationLevel() == BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
						returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_VERSION, item.getVariableName().toCharArray(), item.getVersion());	
					}
				}
			}
			// Marks the request when a secondary core works on the same scope that was set as
			// primary.
			if (isSecondary && Arrays.areEqual(actIdRecord.getSpid(), primarySpid)) returnParam.addActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_CONTROL_DUPLICIT);
			engine.addActionOutputRecord(returnParam);
		}
	}
	
	/**
	 * Execute update
	 * @param  actIdRecord                  actual identity record
	 * @param  engine                       PEIG Core engine
	 * @param  actionInputRecord            current action input record
	 * @param  isPrimary                    sets type of PEIG Core version
	 * @throws Exception
	 */
	synchronized void doUpdate(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, List<PeigCoreActionRecord> actionInputRecord, boolean isPrimary) throws Exception {
		// After the version check, two passes run so an object created from a parameter record in
		// the first pass exists when browser control and variable records are applied in the
		// second.
		engine.getLocalFactorMain().getUpdate().verifyPeigVersion(actionInputRecord);
		if (actionInputRecord.isEmpty() == false) {
			for (int i=0; i<actionInputRecord.size(); i++) {
		    	if (actionInputRecord.get(i).getObjectType() == EOPTypeName.IDO_TYPE_XOBJECT_PARAMS && actionInputRecord.get(i).getSyncObjectType() == EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL) { 
		    		oName = actionInputRecord.get(i).getObjectName(); 
		    		if(actionInputRecord.get(i).getAction() == PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT) { 
		    			updateInit(actIdRecord, engine, actionInputRecord.get(i));
		    		}
		    	} 
			}
		}
		List<PeigCoreActionRecord> newSync = new ArrayList<PeigCoreActionRecord>();
		if (actionInputRecord.isEmpty() == false) { 
			for (int i=0; i<actionInputRecord.size(); i++) {
				// The three updates are tested independently, so one record may trigger a browser
				// control update, a variable sync and a variable write.
				if (actionInputRecord.get(i).getObjectType() == EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL) {
					if (actionInputRecord.get(i).getSyncObjectType() == EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL && actionInputRecord.get(i).isActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL)) {
						updateBrowserControl(actIdRecord, engine, actionInputRecord.get(i), isPrimary);
					}
					if (actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_SYNCHRONIZE_BROWSER_VARIABLES) { 
						updateBrowserVariable(actIdRecord, engine, actionInputRecord.get(i));
					}
					if (actionInputRecord.get(i).getAction() == PeigObjectMethod.POM_WRITE_BROWSER_VARIABLES) { 
						// Sync records from a write are also appended to the engine output so they
						// travel with the reply.
						List<PeigCoreActionRecord> sync = writeBrowserVariable(actIdRecord, engine, actionInputRecord.get(i));
						for (PeigCoreActionRecord item : sync) {
							newSync.add(item);
							engine.addActionOutputRecord(item);
						}
					}
				}
	    	}
		}
	}
	
	/**
	 * Creation like init, driven by a synchronisation parameter record. The profile is filled only
	 * when the engine has a current action input record, and that record's clear-empty flag is
	 * checked, not the parameter record's. No local factor update or management-object setup runs,
	 * and the output name is set for an existing object too.
	 */
	private void updateInit(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord) throws Exception {
		oName = actionInputRecord.getObjectName(); 
		int xObjectIndex = PeigCoreMath.findExtObject(oName, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_INIT, actIdRecord);			
    	if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
    		PeigCoreExtObjectRecord xObjectData = new PeigCoreExtObjectRecord();
    		newObject = true;
    		xObjectData.setObjectName(oName);
    		xObjectData.setAimUrl(engine.getPeigCore().getAimUrl());
    		PeigCoreExtObjectProfile objProfile = new PeigCoreExtObjectProfile();
    		if (engine.getActionInputRecord() != null) {
				if (engine.getActionInputRecord().isClearEmpty()) {
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				objProfile.setExtObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
				objProfile.setOffLineLocalEncryptionAlgorithm(engine.getLocalFactorMain().getLocalSecurityProfile().getLocalEncryptionAlgorithm());
				if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)) objProfile.setAsymetricKeyAlgorithm(actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
				if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE)) objProfile.setAsymetricKeySize(actionInputRecord.getIntegerActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE));
				if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM)) objProfile.setCipherTransformationName(actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM));
				if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM)) objProfile.setLocalFactorEncryptionAlgorithm(actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM));
				if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PROF_LOCAL_KEY_SIZE)) objProfile.setLocalFactorEncryptionKeyLength(actionInputRecord.getIntegerActionParameter(PeigObjectParameter.PO_PROF_LOCAL_KEY_SIZE));
				if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) objProfile.setLocalFactorHmacAlgorithm(actionInputRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
				if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) objProfile.setLocalFactorCoding(actionInputRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
				if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PAR_BROWSER_PUBLIC_KEY)) {
					byte[] enAimPublicKey = actionInputRecord.getByteActionParameter(PeigObjectParameter.PO_PAR_BROWSER_PUBLIC_KEY);
					xObjectData.setEncryptionPublicKey(enAimPublicKey);
				}
			} 
    		actIdRecord.addExObjectRecord(xObjectData, objProfile);
    		xObjectIndex = PeigCoreMath.findExtObject(oName, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_INIT, actIdRecord);
		}
    	PeigCoreExtObjectRecord xObjectData = actIdRecord.getExtObjectRecord(xObjectIndex); 
		engine.getActionOutputRecord().setObjectName(xObjectData.getObjectName());
		actIdRecord.setExtObjectRecord(xObjectData, xObjectIndex);
	}
	
	private synchronized void updateBrowserVariable(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord) throws Exception {
		char[] eventId = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
		long timeStamp = actionInputRecord.getAimTimeStamp();
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL, PeigObjectMethod.POM_SYNCHRONIZE_BROWSER_VARIABLES, actIdRecord);
		// An event with the same id and timestamp marks a replay: stored data is left alone, but
		// the confirmation at the end is still sent.
		PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC);
		boolean isOldUpdate = false;
		if (event != null) {
			if (event.getTimeStamp() == timeStamp) {
				isOldUpdate = true;
			}
		}
		if (isOldUpdate == false) {
			// A new update needs a timestamp above the current shared secret id; otherwise an
			// exception is thrown before the event is recorded.
			if (timeStamp <= engine.getLocalFactorMain().getCurrentPeigSharedSecretId()) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			// The event is recorded before the object lookup is checked, so a missing object
			// returns PEIG_RC_NTD with the event already stored and no confirmation sent.
			event = new PeigCoreEventRecord(eventId, timeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC, engine.getIndex());
	    	engine.getPeigCore().getMemory().addEvent(event);
			String variableName = actionInputRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			// Scope travels as the secondary value of the name parameter and the key id as the
			// secondary value of the key parameter, the layout doSynchronizeBrowserVariable
			// writes.
			char[] syncSpid = actionInputRecord.getCharActionSecondaryParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			byte[] encryptedValue = actionInputRecord.getByteActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE);
			byte[] encryptedKey = actionInputRecord.getByteActionParameter(PeigObjectParameter.PO_PAR_BROWSER_VARIABLE_KEY);
			// Long.parseLong throws NumberFormatException when the key id text is not a decimal
			// number.
			long keyId = Long.parseLong(actionInputRecord.getStringSecondaryActionParameter(PeigObjectParameter.PO_PAR_BROWSER_VARIABLE_KEY));
			BrowserVariableVerificationLevel verificationLevel = BrowserVariableVerificationLevel.create(actionInputRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_USER_VERIFICATION));
			boolean isNewVariable = true;
			if (xObjectIndex == -1 || xObjectIndex == Integer.MAX_VALUE) {
				engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
				return;
			}
			if (actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables() != null) {				
				for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
					// Every record with this name and scope is overwritten, including its
					// verification level.
					if (item.getVariableName().compareTo(variableName) == 0 && Arrays.areEqual(item.getVariableScope(), syncSpid)) {
						item.setVariableEncryptedValue(encryptedValue);
						item.setKeyId(keyId);
						item.setKey(encryptedKey);
						item.setVerificationLevel(verificationLevel);
						isNewVariable = false;
					}
				}
			}
			if (isNewVariable) {
				PeigCoreBrowserVariableRecord newRecord = new PeigCoreBrowserVariableRecord();
				newRecord.setKeyId(keyId);
				newRecord.setKey(encryptedKey);
				newRecord.setVariableName(variableName);
				newRecord.setVariableScope(syncSpid);
				newRecord.setVerificationLevel(verificationLevel);
				newRecord.setVariableEncryptedValue(encryptedValue);
				actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables().add(newRecord); 
			}
			
			// When this engine answers a decrypt request, as the secondary core set up by
			// secondaryVerify does, keys of variables in the current read are copied into its
			// output record.
			if (engine.getActionOutputRecord().getAction() == PeigObjectMethod.POM_DECRYPT_BROWSER_VARIABLES) {
				if (isRequestedVariable(variableName, syncSpid)) {
					engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_VARIABLE_KEY, encryptedKey, keyId);
				}
			}
		}
		// Sent for both new and replayed updates, echoing the event id and timestamp.
		PeigCoreActionRecord confirm = new PeigCoreActionRecord();
		confirm.setObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		confirm.setAction(PeigObjectMethod.POM_SYNCHRONIZE_BROWSER_VARIABLES);
		confirm.addSyncConfirmation(eventId, timeStamp);
		engine.addActionOutputRecord(confirm);
	}
	
	private synchronized List<PeigCoreActionRecord> writeBrowserVariable(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord) throws Exception {
		boolean isOldUpdate = false;
		char[] eventId = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
		long timeStamp = actionInputRecord.getAimTimeStamp();
		// Replay detection shares the browser variable event type with updateBrowserVariable.
		PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC);
		if (event != null) {
			if (event.getTimeStamp() == timeStamp) {
				isOldUpdate = true;
			}
		}
		List<PeigCoreBrowserVariable> variables = new ArrayList<PeigCoreBrowserVariable>();
		List<PeigCoreActionRecord> newSync = new ArrayList<PeigCoreActionRecord>();
		if (isOldUpdate == false) {
			if (timeStamp <= engine.getLocalFactorMain().getCurrentPeigSharedSecretId()) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			event = new PeigCoreEventRecord(eventId, timeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC, engine.getIndex());
	    	engine.getPeigCore().getMemory().addEvent(event);
		}
		BrowserVariableVerificationLevel verificationLevel = BrowserVariableVerificationLevel.create(actionInputRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_USER_VERIFICATION));
		// Replays are skipped, except SYNCHRONIZED_FROM_AIM values, which are applied again on
		// every delivery.
		if (isOldUpdate == false || verificationLevel == BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
			String variableName = actionInputRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			char[] syncSpid = actionInputRecord.getCharActionSecondaryParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			String value = actionInputRecord.getStringActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_CLEAR_VALUE);
			// Version defaults to -1; when present it is taken from the secondary value of the
			// version parameter and parsed as a decimal integer.
			int version = -1;
			if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_VERSION)) {
				version = Integer.valueOf(String.valueOf(actionInputRecord.getCharActionSecondaryParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_VERSION)));
			}
			PeigCoreBrowserVariable res = new PeigCoreBrowserVariable();
			res.setVariableName(variableName);	
			res.setVariableScope(syncSpid);
			res.setVariableValue(value);
			res.setVerificationLevel(verificationLevel);
			// AIM-origin values are stored directly without sync records; others go through
			// writeBrowserVariableValue, whose sync records are returned to doUpdate.
			if (verificationLevel == BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
				writeAimBrowserVariableValue(actIdRecord, engine, res, version);
			} else {
				variables.add(res);
				newSync = writeBrowserVariableValue(engine, variables);
			}
		}

		// No confirmation is sent for AIM-origin values or records without an event id; a replayed
		// non-AIM write is still confirmed.
		if (eventId != null && verificationLevel != BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
			PeigCoreActionRecord confirm = new PeigCoreActionRecord();
			confirm.setObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
			confirm.setAction(PeigObjectMethod.POM_WRITE_BROWSER_VARIABLES);
			confirm.addSyncConfirmation(eventId, timeStamp);
			engine.addActionOutputRecord(confirm);
		}
		return newSync;
	}
	
	private synchronized void updateBrowserControl(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigCoreActionRecord actionInputRecord, boolean isPrimary) throws Exception {
		// isPrimary selects the primary out version, the opposite meaning of
		// requestBrowserControlSync's flag.
		int outVersion;
		if (isPrimary) {
			outVersion = engine.getPeigCore().getOutVersion();
		} else {
			outVersion = engine.getPeigCore().getSecondaryOutVersion();
		}
		List<BrowserControlSet> bControls = new ArrayList<BrowserControlSet>(); 
		char[] eventId = actionInputRecord.getCharActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID);
		long timeStamp = actionInputRecord.getAimTimeStamp();
		// Counts control values by asking for index 0, 1, 2 and so on until null comes back; e.g.
		// three values give count 3.
		int count = 0;
		if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL)) {
			boolean next = true;
			do {
				char[] param = actionInputRecord.getCharActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL, count);
				if (param == null) {
					next = false;
					break;
				}
				count++;
			} while (next);
		}
		boolean isFromAim = actionInputRecord.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_BROWSER_CONTROL;	
		PeigCoreActionRecord confirm = new PeigCoreActionRecord();
		confirm.setObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		// Starts from the optional global version or -1 and is raised to the highest item version
		// below; e.g. global 3 with items at 2 and 5 ends at 5.
		int globalVersion = -1;
		if (actionInputRecord.isActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_CONTROL_GLOBAL_VERSION)) {
			globalVersion = actionInputRecord.getIntegerActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_CONTROL_GLOBAL_VERSION);
		}
		// For item i, each parameter kind is scanned for the entry whose secondary integer equals
		// i, the numbering doSynchronizeBrowserControl writes. Each scan stops only on a match, so
		// every index below count must be present for each kind; the version scan runs only when
		// version parameters exist, leaving -1 otherwise.
		for (int i=0; i<count; i++) {
			String browserControlValue = null;
			String browserControlValueId = null;
			String browserControlValueUrl = null;
			int browserControlVersion = -1;
			char[] spid = null;
			int k = 0;
			int j;
			boolean next = true;
			do {
				String param = actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL, k);
				if (param != null) {
					j = actionInputRecord.getIntegerSecondaryActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL, k);
					if (j == i) {
						browserControlValue = param;
						next = false;
						break;
					}
				}
				k++;
			} while (next);
			
			k = 0;
			next = true;
			do {
				String param = actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_ID, k);
				if (param != null) {
					j = actionInputRecord.getIntegerSecondaryActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_ID, k);
					if (j == i) {
						browserControlValueId = param;
						next = false;
						break;
					}
				}
				k++;
			} while (next);
	
			k = 0;
			next = true;
			do {
				String param = actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_URL, k);
				if (param != null) {
					j = actionInputRecord.getIntegerSecondaryActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_URL, k);
					if (j == i) {
						browserControlValueUrl = param;
						next = false;
						break;
					}
				}
				k++;
			} while (next);
			
			k = 0;
			next = true;
			do {
				char[] param = actionInputRecord.getCharActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_SPID, k);
				if (param != null) {
					j = actionInputRecord.getIntegerSecondaryActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_SPID, k);
					if (j == i) {
						spid = Arrays.clone(param);
						next = false;
						break;
					}
				}
				k++;
			} while (next);
			
			k = 0;
			next = true;
			if (actionInputRecord.isActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_VERSION)) {
				do {
					String param = actionInputRecord.getStringActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_VERSION, k);
					if (param != null) {
						j = actionInputRecord.getIntegerSecondaryActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_VERSION, k);
						if (j == i) {
							// Integer.valueOf throws NumberFormatException when the version text
							// is not a decimal number.
							browserControlVersion = Integer.valueOf(param);
							next = false;
							break;
						}
					}
					k++;
				} while (next);
			}
			if (globalVersion < browserControlVersion) globalVersion = browserControlVersion;
			// The event is looked up for every item but, below R5_1, recorded only after the last
			// one, so all items of one record share the replay outcome.
			PeigCoreEventRecord event = engine.getPeigCore().getMemory().findEvent(eventId, engine.getIndex(), PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_BROWSER_CONTROL_SYNC);
			boolean isOldUpdate = false;
			if (event != null) {
				if (event.getTimeStamp() == timeStamp) {
					isOldUpdate = true;
				}
			}
			// Replay checks and event recording apply only below DRALENIA_VERSION_R5_1.
			if ((outVersion < PeigCoreConstants.DRALENIA_VERSION_R5_1) && (isOldUpdate == false)) {
				if (timeStamp <= engine.getLocalFactorMain().getCurrentPeigSharedSecretId()) {
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
				}
				if (i == count - 1) { 
					event = new PeigCoreEventRecord(eventId, timeStamp, PeigCoreEventRecord.PeigCoreEventType.PEIG_EVENT_TYPE_BROWSER_CONTROL_SYNC, engine.getIndex());
					engine.getPeigCore().getMemory().addEvent(event);
				}
			}
			// Only controls from the AIM whose scope equals the identity's scope are collected for
			// the R5_1 bulk update.
			if (isFromAim) { 
				if (Arrays.areEqual(spid, actIdRecord.getSpid())) {
					syncBrowserControls.add(browserControlValueId);
					BrowserControlSet browserControl = new BrowserControlSet();
					browserControl.setBcId(browserControlValueId);
					browserControl.setBcSpid(spid);
					browserControl.setBcValue(browserControlValue);
					browserControl.setBcUrl(browserControlValueUrl);
					browserControl.setVersion(browserControlVersion);
					bControls.add(browserControl);
				}
				// Below R5_1 each AIM control is written only if isBrowserControlWriteEnabled
				// accepts its scope and URL; accepted ids go into the confirmation, while a
				// rejection sets PEIG_RC_NBR and later items are still processed.
				if (outVersion < PeigCoreConstants.DRALENIA_VERSION_R5_1) {
					if (isBrowserControlWriteEnabled(engine, spid, browserControlValueUrl)) {
						engine.getPeigCore().getMemory().updateBrowserControlOld(spid, browserControlValue, browserControlValueId, browserControlValueUrl, browserControlVersion, engine.getIndex());
						engine.getPeigCore().getIO().bcUpdateInfo(new String(actIdRecord.getSpid()), engine.getIndex());
						confirm.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_ID, browserControlValueId.toCharArray());
					} else {
						engine.setStatusPeig(PeigReturnCode.PEIG_RC_NBR);
					}
				}
			} else if (outVersion < PeigCoreConstants.DRALENIA_VERSION_R5_1) { 
				engine.getPeigCore().getMemory().updateBrowserControlOld(spid, browserControlValue, browserControlValueId, browserControlValueUrl, browserControlVersion, engine.getIndex());
			}
		}
		// From R5_1 the collected controls replace the stored set in one call with the global
		// version, and no confirmation record is produced.
		if (outVersion >= PeigCoreConstants.DRALENIA_VERSION_R5_1) { 
			if (isFromAim) { 
				engine.getPeigCore().getMemory().updateBrowserControl(actIdRecord.getSpid(), globalVersion, bControls, engine.getIndex());
				engine.getPeigCore().getIO().bcUpdateInfo(new String(actIdRecord.getSpid()), engine.getIndex());
			}
		}
		if (isFromAim) {
			confirm.setAction(PeigObjectMethod.POM_SYNCHRONIZE_BROWSER_CONTROL);
		} else {
			confirm.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
		}
		if (outVersion < PeigCoreConstants.DRALENIA_VERSION_R5_1) {
			confirm.addSyncConfirmation(eventId, timeStamp);
			engine.addActionOutputRecord(confirm);
		}
	}
	
	/**
	 * Emits a full snapshot for a peer: first the parameter record with the object's profile and
	 * public key, then browser controls for older out versions, then one sync record per locally
	 * written variable. All records share one timestamp.
	 */
	void doSynchronize(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int xObjectIndex, int outVersion) throws Exception {
		PeigCoreActionRecord oPar = new PeigCoreActionRecord();
		oPar.setObjectType(EOPTypeName.IDO_TYPE_XOBJECT_PARAMS);
		oPar.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
		oPar.setSyncObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL); 
		long timeStamp = PeigCoreSystemIO.getInstance().getUtcCurrentTimeMillis();
		// Signature coding is sent only when set; every other profile field is sent whatever its
		// value.
		if (actIdRecord.getExtObjectProfile(xObjectIndex).getSignatureCodingName() != null) oPar.addActionParameter(PeigObjectParameter.PO_PROF_SIGNATURE_CODING_NAME, actIdRecord.getExtObjectProfile(xObjectIndex).getSignatureCodingName());
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_DELAY,actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockDelay());
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT,actIdRecord.getExtObjectProfile(xObjectIndex).getLfLockBundleCount()); 
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_TIME,actIdRecord.getExtObjectProfile(xObjectIndex).getLfBufferTime());
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, actIdRecord.getExtObjectProfile(xObjectIndex).isLocalFactorBufferRefreshEnabled()); 
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM,actIdRecord.getExtObjectProfile(xObjectIndex).getAsymetricKeyAlgorithm());
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_ASYMETRIC_KEY_SIZE,actIdRecord.getExtObjectProfile(xObjectIndex).getAsymetricKeySize());
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_CIPHER_ALGORITHM,actIdRecord.getExtObjectProfile(xObjectIndex).getCipherTransformationName());
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_NAME_ALGORITHM, actIdRecord.getExtObjectProfile(xObjectIndex).getLocalFactorEncryptionAlgorithm());
		oPar.addActionParameter(PeigObjectParameter.PO_PROF_LOCAL_KEY_SIZE,actIdRecord.getExtObjectProfile(xObjectIndex).getLocalFactorEncryptionKeyLength());
		oPar.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_HMAC_ALGORITHM,actIdRecord.getExtObjectProfile(xObjectIndex).getLocalFactorHmacAlgorithm());
		oPar.addActionParameter(PeigObjectParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING,actIdRecord.getExtObjectProfile(xObjectIndex).getLocalFactorCoding());	
		oPar.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_PUBLIC_KEY, actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptionPublicKey());
		engine.addActionOutputRecord(oPar);
		doSynchronizeAllBrowserControl(actIdRecord, engine, timeStamp, outVersion);
		for (PeigCoreBrowserVariableRecord item : actIdRecord.getExtObjectRecord(xObjectIndex).getEncryptedBrowserVariables()) {
			// Variables that came from the AIM are not sent back.
			if (item.getVerificationLevel() != BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM) {
				PeigCoreActionRecord sync = doSynchronizeBrowserVariable(item.getVariableName(), item.getVariableScope(), item.getVariableEncryptedValue(), item.getKey(), item.getKeyId(), item.getVerificationLevel(), timeStamp);
				engine.addActionOutputRecord(sync);
			}
		}
	}
	
	/**
	 * Each call draws a new UUID as event id, so a receiver's updateBrowserVariable treats every
	 * such record as a new event rather than a replay.
	 */
	private PeigCoreActionRecord doSynchronizeBrowserVariable(String variableName, char[] spid, byte[] encryptedValue, byte[] encryptedKey, long keyId, BrowserVariableVerificationLevel verificationLevel, long timeStamp) throws Exception {
		PeigCoreActionRecord sync = new PeigCoreActionRecord();
		sync.setObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		sync.setSyncObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		sync.setAction(PeigObjectMethod.POM_SYNCHRONIZE_BROWSER_VARIABLES);
		sync.addPeigTimestampParameter(timeStamp);
		sync.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		sync.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
		sync.addActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_NAME, variableName.toCharArray(), spid);
		sync.addActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE, encryptedValue);
		sync.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_VARIABLE_KEY, encryptedKey, keyId);
		sync.addActionParameter(PeigObjectParameter.POMP_SYNC_BROWSER_USER_VERIFICATION, verificationLevel.getValue());
		return sync;
	}
	
	/**
	 * From R5_1 nothing is sent here; below it, one record is produced for each scope whose
	 * control list is not null.
	 */
	private void doSynchronizeAllBrowserControl(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, long timeStamp, int outVersion) throws Exception {
		if (outVersion >= PeigCoreConstants.DRALENIA_VERSION_R5_1) {
			return;
		}
		PeigCoreActionRecord sync = null;
		for (PeigCoreAimIdRecord aimId : engine.getPeigCore().getMemory().findSpids(engine.getIndex())) {
			sync = doSynchronizeBrowserControl(engine.getPeigCore().getMemory().getBrowserControls(aimId.getSpid(), engine.getIndex()), aimId.getSpid(), timeStamp);
			if (sync != null) {
				engine.addActionOutputRecord(sync);
			}
		}
	}
	
	/**
	 * Entries are numbered 0, 1, 2 and so on and each of the four parameters carries that number,
	 * which updateBrowserControl uses to regroup them; versions are not sent, and an empty list
	 * still yields a record with no controls.
	 */
	private PeigCoreActionRecord doSynchronizeBrowserControl(List<BrowserControlSet> browserControls, char[] spid, long timeStamp) throws Exception {
		if (browserControls == null) {
			return null;
		}
		PeigCoreActionRecord sync = new PeigCoreActionRecord();
		sync.setSyncObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		sync.setObjectType(EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL);
		sync.setAction(PeigObjectMethod.EOM_SYNCHRONIZE_XOBJECT);
		sync.addPeigTimestampParameter(timeStamp);
		sync.addActionParameter(PeigObjectParameter.POMP_SYNC_EVENT_ID, PeigCryptoServices.generateUUID());
		sync.addActionParameter(PeigObjectParameter.POMP_PEIG_VERSION, PeigCoreConstants.LOCAL_FACTOR_CURRENT_VERSION_NAME);
		int count = 0;
		for (BrowserControlSet item : browserControls) {
			sync.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL, item.getBcValue().toCharArray(), count);
			sync.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_ID, item.getBcId().toCharArray(), count);
			sync.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_URL, item.getBcUrl().toCharArray(), count);
			sync.addActionParameter(PeigObjectParameter.PO_PAR_BROWSER_CONTROL_SPID, spid, count);
			count++;
		}
		return sync;
	}
	
	/**
	 * Takes the key registered for keyId in the shared table; if the id appears more than once the
	 * last entry wins, and with no entry the key stays null. The result is decoded with the
	 * platform default charset, as encryptValue encodes it.
	 */
	private String decryptValue(byte[] encryptedValue, long keyId, PeigCoreExtObjectProfile extObjectProfile) throws Exception {
		byte[] key = null;
		for (int i=0; i<keyIds.size(); i++) {
			if (keyIds.get(i) == keyId) {
				key = Arrays.clone(keys.get(i));
			} 
		}
		byte[] decryptedValue = PeigCoreMath.getLocalDecryptMessage(encryptedValue, key, extObjectProfile.getLocalFactorHmacAlgorithm(), extObjectProfile.getLocalFactorEncryptionAlgorithm(), extObjectProfile.getLocalFactorEncryptionKeyLength(),  extObjectProfile.getLocalFactorCoding(), BROWSER_CONTROL_INIT); 
		return new String(decryptedValue);
	}
	
	/**
	 * Encodes with the platform default charset and uses the same profile settings and final
	 * argument as decryptValue.
	 */
	private byte[] encryptValue(String value, byte[] key, PeigCoreExtObjectProfile extObjectProfile) throws Exception {
		return PeigCoreMath.getLocalEncryptMessage(value.getBytes(), key, extObjectProfile.getLocalFactorHmacAlgorithm(), extObjectProfile.getLocalFactorEncryptionAlgorithm(), extObjectProfile.getLocalFactorEncryptionKeyLength(),  extObjectProfile.getLocalFactorCoding(), BROWSER_CONTROL_INIT);
	}
	
	/**
	 * Levels up to NO_AIM_PROTECTION return the key through Arrays.clone without encryption, which
	 * lets decryptKeysOnAim use such keys straight from the request; higher levels encrypt it with
	 * doUkpEncryptMessage under the given public key, using the profile's asymmetric algorithm and
	 * cipher transformation.
	 */
	private byte[] encryptKey(byte[] value, byte[] key, PeigCoreExtObjectProfile extObjectProfile, BrowserVariableVerificationLevel verificationLevel) throws Exception {
		if (verificationLevel.getLevel() <= BrowserVariableVerificationLevel.NO_AIM_PROTECTION.getLevel()) {
			return Arrays.clone(value);
		}
		PeigCoreSecurityProfile sProf = new PeigCoreSecurityProfile();
		sProf.setAsymetricKeyAlgorithm(extObjectProfile.getAsymetricKeyAlgorithm());
		sProf.setCipherTransformation(extObjectProfile.getCipherTransformationName());
		return PeigCoreMath.doUkpEncryptMessage(value, key, sProf);		
	}
	
	/**
	 * Integer.MIN_VALUE marks "no ids yet": an empty list yields the offset alone, otherwise the
	 * highest stored id plus offset plus one. Example: with an offset of 100 and stored ids 100
	 * and 205, the new id is 205 + 101 = 306.
	 */
	private long getNewKeyId(List<PeigCoreBrowserVariableRecord> encryptedBrowserVariables) throws Exception {
		long lfId = Integer.MIN_VALUE;
	    for (int i=0; i<encryptedBrowserVariables.size(); i++) {
	       if (encryptedBrowserVariables.get(i).getKeyId() > lfId) lfId = encryptedBrowserVariables.get(i).getKeyId();
	    }
	    if (lfId == Integer.MIN_VALUE) {
	      lfId = PeigCoreMath.geKeyIdOffset();
	    } else {
	      lfId = lfId + (PeigCoreMath.geKeyIdOffset() + 1);
	    }
		return lfId;	
	}
	
	private PeigReturnCode decryptKeysOnAim(PeigCoreEngine engine, char[] spid, List<PeigCoreActionRecord> sync, BrowserVariableVerificationLevel verificationLevel) throws Exception {
		// Low levels and SYNCHRONIZED_FROM_AIM need no AIM round trip: keys come from the local
		// request's key parameters, with the id parsed from the secondary value.
		if (verificationLevel.getLevel() <= BrowserVariableVerificationLevel.NO_AIM_PROTECTION.getLevel() || verificationLevel.getLevel() == BrowserVariableVerificationLevel.SYNCHRONIZED_FROM_AIM.getLevel()) {
			for (PeigCoreActionRecord item : sync) {
				if (item.getObjectType() == EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL && item.getAction() == PeigObjectMethod.POM_DECRYPT_BROWSER_VARIABLES) {
	   				for (int j=0; j<item.getParameters().size(); j++) {
	   					if (item.getParameters().get(j).getParameterName() == PeigObjectParameter.PO_PAR_BROWSER_VARIABLE_KEY) {
	   						byte[] decryptedKey = item.getParameters().get(j).getByteParameterValue();
	   						Long keyId = Long.parseLong(new String(item.getParameters().get(j).getCharParameterSecondaryValue()));
			    			keys.add(decryptedKey);
			    			keyIds.add(keyId);
	   					}
					}				
				}	
			}	
			return PeigReturnCode.PEIG_RC_OK;
		}
		PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
		int localFactor = Integer.MIN_VALUE;
		byte[] lfSecret = null;
		// From COMFORT_FACTOR_PROTECTION up a local factor secret is needed; exactly
		// COMFORT_FACTOR_PROTECTION asks for the comfort factor, higher levels for the personal
		// factor.
		if (verificationLevel.getLevel() >= BrowserVariableVerificationLevel.COMFORT_FACTOR_PROTECTION.getLevel()) {
			PeigObjectParameter localFactorMethodAttribute = PeigObjectParameter.POMP_USE_PERSONAL_FACTOR;
			if (verificationLevel.getLevel() == BrowserVariableVerificationLevel.COMFORT_FACTOR_PROTECTION.getLevel()) {
				localFactorMethodAttribute = PeigObjectParameter.POMP_USE_COMFORT_FACTOR;
			}
			PeigLocalFactorIndex lf = new PeigLocalFactorIndex();
			lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(localFactorMethodAttribute, spid);
			// An index of Integer.MIN_VALUE means no factor exists for the method, reported as
			// PEIG_RC_ALF.
			if (lf.getLocalFactorIndex() == Integer.MIN_VALUE) {
				return PeigReturnCode.PEIG_RC_ALF;
			}
			// A comfort factor uses its alternative index; a negative alternative falls back to
			// the personal factor at the found index and records that substitution.
			if (lf.getLocalFactorMethodAttribute() == PeigObjectParameter.POMP_USE_COMFORT_FACTOR) {
				localFactor = engine.getLocalFactorMain().getCurrentLfRecord().get(lf.getLocalFactorIndex()).getAlternativeLf();
				if (localFactor < 0) {
					localFactor = lf.getLocalFactorIndex();
					lf.setLocalFactorMethodAttribute(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR);
					engine.getLocalFactorMain().getUtils().setPersonalFactorSubstitutesComfortFactor(true);
				}
			} else {
				localFactor = lf.getLocalFactorIndex();
			}
			// Range check against the current factor list before it is indexed.
			if (localFactor < 0 || localFactor >= engine.getLocalFactorMain().getCurrentLfRecord().size()) {
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
			// The secret is fetched with the factor's buffer time; any non-OK code is returned
			// unchanged.
			PeigLocalFactorExchange tmpLf = engine.getLocalFactorMain().getUtils().getPersonalFactorSecret(localFactor, engine.getLocalFactorMain().getLocalFactorBufferTime(localFactor));
			if (tmpLf.getReturnCode() != PeigReturnCode.PEIG_RC_OK) {
				return tmpLf.getReturnCode();
			}
			lfSecret = tmpLf.getLocalFactorSecret();
		}
		// Levels above NO_AIM_PROTECTION and below COMFORT_FACTOR_PROTECTION reach this call with
		// localFactor still Integer.MIN_VALUE and a null secret.
		status = secondaryVerify(lfSecret, localFactor, sync, engine, spid);
		// With a factor only PEIG_RC_OK passes, and any other result becomes PEIG_RC_WLF. Without
		// one, PEIG_RC_ULF counts as success and becomes PEIG_RC_OK, while OK, KO or ERR all
		// become PEIG_RC_KO.
		if (verificationLevel.getLevel() >= BrowserVariableVerificationLevel.COMFORT_FACTOR_PROTECTION.getLevel()) {
			if (status != PeigReturnCode.PEIG_RC_OK) {
				return PeigReturnCode.PEIG_RC_WLF;
			}
		} else {
			if (status != PeigReturnCode.PEIG_RC_ULF) {
				return PeigReturnCode.PEIG_RC_KO;
			} else {
				status = PeigReturnCode.PEIG_RC_OK;
			}
		}
		// Keys are harvested from all engine input records, which secondaryVerify has extended
		// with the secondary core's records; only POM_DECRYPT_BROWSER_VARIABLES records of this
		// type are read.
		for (PeigCoreActionRecord item : engine.getAllActionInputRecords()) {
			if (item.getObjectType() == EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL && item.getAction() == PeigObjectMethod.POM_DECRYPT_BROWSER_VARIABLES) {
   				for (int j=0; j<item.getParameters().size(); j++) {
   					if (item.getParameters().get(j).getParameterName() == PeigObjectParameter.PO_PAR_BROWSER_VARIABLE_KEY) {
   						byte[] decryptedKey = item.getParameters().get(j).getByteParameterValue();
   						Long keyId = Long.parseLong(new String(item.getParameters().get(j).getCharParameterSecondaryValue()));
		    			keys.add(decryptedKey);
		    			keyIds.add(keyId);
   					}
				}				
			}	
		}
		return status;
	}
	
	private synchronized PeigReturnCode secondaryVerify(byte[] actSecret, int localFactor, List<PeigCoreActionRecord> sync, PeigCoreEngine engine, char[] spid) throws Exception {
		// A new core carries the exchange; the current read's scope and names are handed to its
		// browser-control instance so its updateBrowserVariable can recognise requested variables.
		PeigCore peig = engine.getLocalFactorMain().newPeigCore();
		peig.getEngine().getExtObject3().reqSpid = Arrays.clone(engine.getExtObject3().reqSpid);
		if (engine.getExtObject3().reqVariables.isEmpty() == false) {
			for (String reqVariable : engine.getExtObject3().reqVariables) {
				peig.getEngine().getExtObject3().reqVariables.add(reqVariable);			}
		}
		byte[] in = null;
		int j;
		int i = Integer.MIN_VALUE;
		// With a factor, the factor's record for this scope supplies the reference value and its
		// position i; the last match wins, and i stays Integer.MIN_VALUE without a factor or
		// match.
		if (localFactor != Integer.MIN_VALUE) {
			for (j=0; j<engine.getLocalFactorMain().getCurrentLfRecord().get(localFactor).getSpRecordList().size(); j++) {
				if (Arrays.areEqual(engine.getLocalFactorMain().getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getSpid(), spid)) {
					in = engine.getLocalFactorMain().getCurrentLfRecord().get(localFactor).getSpRecordList().get(j).getReferenceAuthValue();
					i = j;
				}
			}
		}
		PeigCoreIdRecord actIdRecord = engine.getLocalFactorMain().findRecord(spid);
		if (actIdRecord == null) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		// An identity whose status is not ID_RECORD_STATUS_ON returns PEIG_RC_ULF before the AIM
		// is asked.
		if (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
			return PeigReturnCode.PEIG_RC_ULF;
		}
		byte[] decryptMess = null;
		// The reference value is decrypted with the factor secret and the factor id bytes; if that
		// throws, a spare value sized key length / 8 (256 gives 32) is used so the request still
		// goes out. Without a factor it stays null.
		if (localFactor != Integer.MIN_VALUE) {
			try {
				decryptMess = PeigCoreMath.getLocalDecryptMessage(
						in, 
						actSecret, 
						engine.getLocalFactorMain().getLocalSecurityProfile().getAuthVectorLocalEncryptionHmacAlgorithm(), 
						engine.getLocalFactorMain().getLocalSecurityProfile().getAuthVectorLocalEncryptionAlgorithm(), 
						engine.getLocalFactorMain().getLocalSecurityProfile().getAuthVectorLocalEncryptionKeyLength(), 
						engine.getLocalFactorMain().getLocalSecurityProfile().getLocalFactorCoding(), 
						engine.getLocalFactorMain().getCurrentLfRecord().get(localFactor).getLfId().getBytes());
			} catch (Exception e) {
				decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(engine.getLocalFactorMain().getLocalSecurityProfile().getAuthVectorLocalEncryptionKeyLength() / 8);
			}
		}
		PeigReturnCode status = PeigReturnCode.PEIG_RC_UNKNOWN;
		// Only an exception with the exact secondary communication error message propagates; any
		// other becomes PEIG_RC_ERR.
		try {
			status = engine.getLocalFactorMain().getUtils().askAimLF(
					localFactor, 
					i, 
					decryptMess,
					sync,
					peig.getEngine(),
					null, 
					spid);
		} catch (Exception e) {
			if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
				throw e;
			}
			status = PeigReturnCode.PEIG_RC_ERR;
		}
    	// The secondary core's input records are appended to this engine's list so
    	// decryptKeysOnAim can read keys from them.
    	if (sync != null) {
    		for (PeigCoreActionRecord item : peig.getEngine().getAllActionInputRecords()) {
    			engine.getAllActionInputRecords().add(item);
	    	}
    	}
    	// OK, KO and ERR pass through; every other status becomes PEIG_RC_ULF.
    	if (status == PeigReturnCode.PEIG_RC_OK) {
    		return status;
    	}
    	if (status == PeigReturnCode.PEIG_RC_KO) {
    		return status;
    	}
    	if (status == PeigReturnCode.PEIG_RC_ERR) {
    		return status;
    	}
    	return PeigReturnCode.PEIG_RC_ULF;
	}
	
	/**
	 * True only when the scope equals the current read's scope and the name matches an entry of
	 * reqVariables character for character.
	 */
	private boolean isRequestedVariable(String variableName, char[] syncSpid) {
		if (!Arrays.areEqual(reqSpid, syncSpid)) {
			return false;
		}
		for (String name : reqVariables) {
			if (Arrays.areEqual(name.toCharArray(), variableName.toCharArray())) {
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * The scope must equal the engine's secondary scope when one is set, otherwise its primary
	 * scope; then the URL must satisfy isInBrowserControlDomain with the rule "http".
	 */
	private boolean isBrowserControlWriteEnabled(PeigCoreEngine engine, char[] spid, String browserControlValueUrl) {
		if (engine.getSecSpid() != null) {
			if (!Arrays.areEqual(spid, engine.getSecSpid())) {
				return false;
			}
		} else {
			if (!Arrays.areEqual(spid, engine.getSpid())) {
				return false;
			}
		}
		String rule = "http";
		if (PeigCoreMath.isInBrowserControlDomain(browserControlValueUrl, rule)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true for any argument, which is not read.
	 */
	static boolean verifySecurityProfile(PeigCoreExtObjectProfile sp) {
		return true;
	}
	
	/**
	 * Seven methods are accepted; any other, such as POM_DECRYPT_BROWSER_VARIABLES or
	 * POM_SYNCHRONIZATION_REQUEST, returns false.
	 */
	static boolean isMethodSupported(PeigObjectMethod exMethod) {
		switch (exMethod) {
		case POM_INIT:                               return true;
		case POM_READ:                               return true;
		case POM_DELETE:                             return true;
		case POM_READ_BROWSER_VARIABLES:             return true;
		case POM_WRITE_BROWSER_VARIABLES:            return true;
		case POM_SYNCHRONIZE_BROWSER_CONTROL:        return true;
		case POM_SYNCHRONIZE_BROWSER_VARIABLES:      return true;
		default:                                 	 return false;
		}	
	}
	
	/**
	 * Uses the same match init uses to pick its input record, so implicitInit calls init only when
	 * init will find one.
	 */
	private boolean isInit(PeigCoreEngine engine) throws Exception {
		for (PeigCoreActionRecord inputRecord : engine.getAllActionInputRecords()) {
			if (inputRecord.getObjectMethod() == PeigObjectMethod.POM_INIT && inputRecord.getObjectType() == EOPTypeName.EOP_TYPE_3_BROWSER_CONTROL) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the stored array itself, which may be null.
	 */
	char[] getPrimarySpid() {
		return primarySpid;
	}

	void setPrimarySpid(char[] primarySpid) {
		this.primarySpid = Arrays.clone(primarySpid);
	}
}
