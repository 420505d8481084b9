/*
 * Manages the browser-control object of an identity record and the secure browser variables stored
 * in that object. The init paths build a SyncState and a ProfileSettings from a POM_INIT or
 * xobject sync message, then register them in the AuthContext. Writes encrypt each value with a
 * fresh random key, wrap that key with the browser public key when the protection level is above
 * NO_AIM_PROTECTION, and emit POM_SYNCHRONIZE_BROWSER_VARIABLES messages. Reads place the key
 * packets in a POM_DECRYPT_BROWSER_VARIABLES message, pass it through a local factor when the
 * level requires one, and decrypt with the keys gathered back. processSyncRequests sends incoming
 * sync requests to the control, variable-sync and variable-write handlers, which use stored
 * SyncEvents to recognise replays. The fields keyList, versionList, currentBrowserId and
 * variableNames carry a read's state from readBrowserVariables through resolveProtection and
 * handleVariableSync to decryptVariable, so the next read clears it.
 */
package com.dralenia.peig;

import com.dralenia.convert.BrowserControlSet;
import com.dralenia.convert.CoreGateway;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.PlatformContext;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ProtectionLevel;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.core.ItemInfo;
import com.dralenia.peig.core.VerifyResult;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-instance state for the current browser-variable read and for control sync; most
 * instance methods are synchronized on the instance, while the static helpers hold no state of
 * their own.
 */
public final class BrowserControlHandler {
	/**
	 * Object name of the browser-control record. It comes from the POM_INIT message or from the
	 * latest xobject sync request, and it stays null when no init message is found; findKeyIndex
	 * still receives it as it is.
	 */
	private char[] sessionKey = null;
	/**
	 * Set true only when the current call added a new SyncState; initBrowserControl reads it to
	 * choose between sending the replica and reporting NTD.
	 */
	private boolean sessionCreated = false;
	/**
	 * Key packets used for decryption, kept index-parallel with versionList; decryptVariable picks
	 * the packet whose version equals a variable's key id.
	 */
	private List<byte[]> keyList = new ArrayList<byte[]>();
	/**
	 * Key ids matching keyList entry by entry; both lists are cleared together at the start of
	 * each readBrowserVariables call.
	 */
	private List<Long> versionList = new ArrayList<Long>(); 
	/**
	 * Passed as the final argument to encryptSecured and decryptSecured for every variable, so
	 * encryption and decryption must use these same bytes (produced by getBytes in the platform
	 * default charset).
	 */
	private static byte[] defaultKey = "browserControl".getBytes();
	/**
	 * Stored as a copy; handleVariableSync compares it with an incoming variable scope to decide
	 * whether a fresh key belongs to the read in progress.
	 */
	private char[] currentBrowserId = null; //browser id of the current browser variable read
	/**
	 * Holds only the names whose keys went into the decrypt pack, meaning variables not at
	 * SYNCHRONIZED_FROM_AIM.
	 */
	private List<String> variableNames = new ArrayList<String>(); //variables of the current browser variable read
	/**
	 * Set through setDuplicityId; on read requests, synchronizeBrowserControl adds the DUPLICIT
	 * flag when the auth id equals this value.
	 */
	private char[] duplicityId = null;
	/**
	 * handleControlSync appends the id of each synced control whose spid equals the auth id; the
	 * same id can be appended more than once.
	 */
	private List<String> controlIds = new ArrayList<String>(); //controls currently assigned to this browserId

	
	/**
	 * Initializes Browser Control
	 * @throws Exception 
	 */
	final synchronized void initBrowserControl(final AuthContext authContext, PeigSession2 session, boolean ignoreNtd) throws Exception {
		//find init message
		MessageParameters initMessage = null;
		// Checks every response without breaking out of the loop, so if several POM_INIT
		// browser-control messages arrive, the last one is used.
		for(MessageParameters message : session.getResponses()) {	
			if(message.getAction() == OperationType2.POM_INIT && message.getObjectType() == OperationType.EOP_TYPE_3_BROWSER_CONTROL) {
				initMessage = message;				
			}
		}
		// Reset on each call so a value left by an earlier init or sync does not change which
		// branch is taken below.
		sessionCreated = false;
		sessionKey = (initMessage != null) ? initMessage.getObjectName() : null;		
		// Both -1 and Integer.MAX_VALUE mean no record, and in that case a new SyncState and
		// profile are built from the init message.
		int keyIndex = PeigCore2.findKeyIndex(sessionKey, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_INIT, authContext);
		if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
			SyncState syncState = new SyncState();
			sessionCreated = true;
			syncState.setObjectName(sessionKey);
			// The record's aim URL is the session's peig id.
			syncState.setAimUrl(session.getSession().getPeigId());
			ProfileSettings profile = new ProfileSettings();
			if (initMessage != null) {
				// An init message that has no parameters is rejected with InternalBindingException
				// before any profile field is set.
				if (initMessage.isEmpty()) throw new InternalBindingException("PEIG Core - unsupported feature ");
				// Each profile field below is copied only when the message carries it; a missing
				// field keeps the ProfileSettings default.
				profile.setExtObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
				// The offline encryption algorithm comes from the local security config, never
				// from the message.
				profile.setOffLineLocalEncryptionAlgorithm(session.context2.getSecurityConfig().getOfflineEncryptionAlgorithm());
				if (initMessage.hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)) {
					profile.setAsymmetricKeyAlgorithm(initMessage.getString(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
				}
				if (initMessage.hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE)) {
					profile.setAsymmetricKeyLength(initMessage.getInt(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE));
				}
				if (initMessage.hasParameter(PompParameter.PO_PROF_CIPHER_ALGORITHM)) {
					profile.setCipherTransformation(initMessage.getString(PompParameter.PO_PROF_CIPHER_ALGORITHM));
				}
				if (initMessage.hasParameter(PompParameter.PO_PROF_NAME_ALGORITHM)) {
					profile.setLocalFactorEncryptionAlgorithm(initMessage.getString(PompParameter.PO_PROF_NAME_ALGORITHM));
				}
				if (initMessage.hasParameter(PompParameter.PO_PROF_LOCAL_KEY_SIZE)) {
					profile.setLocalFactorEncryptionKeyLength(initMessage.getInt(PompParameter.PO_PROF_LOCAL_KEY_SIZE));
				}
				if (initMessage.hasParameter(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
					profile.setLocalFactorHmacAlgorithm(initMessage.getString(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
				}
				if (initMessage.hasParameter(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
					profile.setLocalFactorCoding(initMessage.getString(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
				}				
				// The browser public key is stored on the sync state; protectValue later uses it
				// to wrap variable keys above NO_AIM_PROTECTION.
				if (initMessage.hasParameter(PompParameter.PO_PAR_BROWSER_PUBLIC_KEY)) {
					syncState.setEncryptionPublicKey(initMessage.getBytes(PompParameter.PO_PAR_BROWSER_PUBLIC_KEY));
				}				
			}
			
			// addObject does not return an index, so the record is looked up again to get the
			// keyIndex that the later steps use.
			authContext.addObject(syncState, profile);
			keyIndex = PeigCore2.findKeyIndex(sessionKey, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_INIT, authContext);
		}
		// Synchronization runs against all session responses, whether the record was just created
		// or already existed.
		session.context2.getObjectSynchronizer().synchronize(authContext, session, authContext.getSyncState(keyIndex), session.getResponses(), null);
		// For an existing record no replica is sent; the result becomes NTD unless ignoreNtd is
		// set, in which case the result code is left unchanged.
		if(sessionCreated==false) {
			if(ignoreNtd) return;
			session.setResultCode(ReturnCode.PEIG_RC_NTD);
			return;
		}
		// For a new record the replica is sent first; the object name is then echoed into the
		// outgoing message and the sync state is written back at its index.
		session.getReplicaSender().send(authContext, session);
		SyncState syncState = authContext.getSyncState(keyIndex);
		session.getOrCreateMessage().setObjectName(syncState.getObjectName());
		authContext.updateObject(syncState, keyIndex);
	}
	
	/**
	 * Returns true after running initBrowserControl with ignoreNtd=true when any response is a
	 * browser-control POM_INIT, so an existing record does not turn the result into NTD; otherwise
	 * returns false and does nothing.
	 */
	final synchronized boolean initIfPresent(final AuthContext authContext, PeigSession2 session) throws Exception {
		boolean isInitRequest = false;
		for(MessageParameters message : session.getResponses()) {			
			if(message.getAction() == OperationType2.POM_INIT && message.getObjectType() == OperationType.EOP_TYPE_3_BROWSER_CONTROL) {
				isInitRequest = true;
			}
		}		
		if(isInitRequest) {
			initBrowserControl(authContext, session, true);
			return true;
		} else {
			return false;
		}		
	}
	
	/**
	 * Reads Browser Control
	 * @throws Exception 
	 **/
	static void readBrowserControl(final AuthContext authContext, PeigSession2 session) throws Exception {
		// Looks the record up by the first response's object name; when it is not found the result
		// is NEO, otherwise the stored name and external object type are echoed.
		char[] objectName = session.getFirstResponse().getObjectName();
		int keyIndex = PeigCore2.findKeyIndex(objectName, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_READ, authContext);
		if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
			session.setResultCode(ReturnCode.PEIG_RC_NEO);
			return;			
		}
		session.getOrCreateMessage().setObjectName(authContext.getSyncState(keyIndex).getObjectName());
		session.getOrCreateMessage().setObjectType(authContext.getProfile(keyIndex).getExtObjectType());
	}
	
	/**
	 * Verifies Browser Control
	 * @throws Exception 
	 **/
	static void verifyBrowserControl(final AuthContext authContext, PeigSession2 session) throws Exception {
		// The object counts as verified only when checkObject returns exactly 1; any other value
		// sets NTD and leaves the message untouched.
		char[] objectName = session.getFirstResponse().getObjectName();
		if (authContext.checkObject(objectName, OperationType.EOP_TYPE_3_BROWSER_CONTROL) == 1){
			session.getOrCreateMessage().setObjectName(objectName);
		} else {
			session.setResultCode(ReturnCode.PEIG_RC_NTD);
		}
	}
	
	/**
	 * Reads Browser Variables
	 * @throws Exception 
	 **/
	public final List<ObjectDescriptor> readBrowserVariables(PeigSession2 session, char[] browserId, List<String> variableList) throws Exception {		
		// The auth context is chosen by browserId at the session's last revision. The method
		// returns null when no record exists, when the record has no variables, or when protection
		// cannot be resolved.
		AuthContext authContext = session.getSession().getRecordStore().getAuthContext(browserId, session.getLastRevision());						
		//finds record		
		int keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_READ_BROWSER_VARIABLES, authContext);
		if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
			return null;
		}
		//filter secure variables by browserId and variable list
		if(authContext.getSyncState(keyIndex).getSecureVariables().isEmpty()) return null;		
		// First pass: finds the strictest protection among the requested variables. For example,
		// if the matches have getLevel() 1 and 3, the loop ends on the level with 3; a match whose
		// level is not above UNKNOWN's is never picked.
		ProtectionLevel highestProtection = ProtectionLevel.UNKNOWN;
		for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
			for(String _sName : variableList) {
				// A variable matches when its name equals a requested name exactly and its scope
				// equals browserId; a name listed twice in variableList matches twice.
				if(_sVar.getVariableName().compareTo(_sName)==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId) && highestProtection.getLevel() < _sVar.getVerificationLevel().getLevel()) {
					highestProtection = _sVar.getVerificationLevel();
				}				
			}					
		}		
		
		//decrypt session key pack
		List<MessageParameters> outMessageList = new ArrayList<MessageParameters>(); 				
		// Builds the single POM_DECRYPT_BROWSER_VARIABLES message that carries the key packets to
		// be unwrapped on the other side.
		MessageParameters sessionKeyPack = new MessageParameters();
		sessionKeyPack.setObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
		sessionKeyPack.setSyncObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
		sessionKeyPack.applyAction(OperationType2.POM_DECRYPT_BROWSER_VARIABLES);
		sessionKeyPack.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);
		// The browser id is copied and the three lists are cleared before they are refilled, so
		// state from an earlier read is dropped; handleVariableSync and decryptVariable depend on
		// these values while the read is in progress.
		currentBrowserId = ByteUtils.copyChars(browserId);
		keyList.clear();
		versionList.clear();
		variableNames.clear();
		for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
			for(String _sName : variableList) {
				if(_sVar.getVariableName().compareTo(_sName)==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId)) {
					// Keys at SYNCHRONIZED_FROM_AIM go straight into keyList and versionList; all
					// others go into the pack, and their names are remembered in variableNames.
					if (_sVar.getVerificationLevel() == ProtectionLevel.SYNCHRONIZED_FROM_AIM) {
						keyList.add(_sVar.getKey());
						versionList.add(_sVar.getKeyId());
					} else {
						sessionKeyPack.addBytesAndLong(PompParameter.PO_PAR_BROWSER_VARIABLE_KEY, _sVar.getKey(), _sVar.getKeyId());
						variableNames.add(_sName);						
					}
				}
			}
		}				
		// The label of the strictest level found tells the receiver which verification applies to
		// the whole pack.
		sessionKeyPack.addString(PompParameter.POMP_SYNC_BROWSER_USER_VERIFICATION, highestProtection.getLabel());
		outMessageList.add(sessionKeyPack);		
		// resolveProtection adds the usable keys to keyList and versionList; any code other than
		// OK ends the read with null.
		if(resolveProtection(session, browserId, outMessageList, highestProtection) != ReturnCode.PEIG_RC_OK) {
			return null;
		}
		
		//decrypt variables
		List<ObjectDescriptor> outVarList = new ArrayList<ObjectDescriptor>();
		// Third pass: decrypts every match, duplicates included. Each descriptor carries the
		// variable name, browserId as data and the clear value as label.
		for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
			for(String _sName : variableList) {
				if(_sVar.getVariableName().compareTo(_sName)==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId)) {
					// If no collected key has this variable's key id, decryptVariable passes a
					// null packet to decryptSecured.
					String _variableValue = decryptVariable(_sVar.getEncryptedValue(),_sVar.getKeyId(),authContext.getProfile(keyIndex));
					ObjectDescriptor _varObj = new ObjectDescriptor();
					_varObj.setName(_sName);
					_varObj.setData(browserId);
					_varObj.setLabel(_variableValue);
					outVarList.add(_varObj);
				}				
			}		
		}		
		return outVarList; 					
	}
	
	/**
	 * Finds out if the browser variable exists for the browserId
	 **/
	public static boolean hasBrowserVariable(PeigSession2 session, char[] browserId, String variablename){
		// Uses the same record lookup as readBrowserVariables and returns true on the first
		// variable whose name and scope both match; a missing record or an empty variable list
		// gives false.
		AuthContext authContext = session.getSession().getRecordStore().getAuthContext(browserId, session.getLastRevision());						
		//finds record		
		int keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_READ_BROWSER_VARIABLES, authContext);
		if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
			return false;
		}
		//filter secure variables by browserId and variable name
		if(authContext.getSyncState(keyIndex).getSecureVariables().isEmpty()) return false;		
		for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {		
			if(_sVar.getVariableName().compareTo(variablename)==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId)) {
				return true;
			}									
		}		
		return false;
	}
	
	/**
	 * Writes Browser Variables
	 * @throws Exception 
	 **/
	private synchronized List<MessageParameters> writeBrowserVariables(PeigSession2 session, List<ObjectDescriptor> variableList) throws Exception {
		List<SecureVariable> finalVariableList;
		List<MessageParameters> outMessageList = new ArrayList<MessageParameters>();
		// Every descriptor is written under the first descriptor's scope; an empty variableList
		// makes get(0) throw IndexOutOfBoundsException.
		char[] browserId = ByteUtils.copyChars(variableList.get(0).getData());
		AuthContext authContext = session.getSession().getRecordStore().getAuthContext(browserId, session.getLastRevision());		
		// A missing auth context or a missing record gives an empty list, not null.
		if (authContext == null) {
			return outMessageList;
		}
		
		//finds record		
		int keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_WRITE_BROWSER_VARIABLES, authContext);		
		if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
			return outMessageList;
		}
		
		//creates encryption key
		finalVariableList = authContext.getSyncState(keyIndex).getSecureVariables();
		SecurityProfile secprofile = new SecurityProfile();
		// The random key length is in bytes, taken from a bit length: for example, a 256-bit local
		// factor key length gives 32 bytes.
		secprofile.setRandomStringLength((authContext.getProfile(keyIndex).getLocalFactorEncryptionKeyLength())/8);
		PlatformContext platform = PlatformContext.getInstance();
		// One timestamp is shared by every message built in this call.
		long timeStamp = platform.getTimestamp();
		for(ObjectDescriptor _var : variableList) {	
			// Descriptors at SYNCHRONIZED_FROM_AIM are skipped entirely here; handleVariableWrite
			// sends them to syncBrowserVariable instead.
			if(_var.type == ProtectionLevel.SYNCHRONIZED_FROM_AIM) continue;
			boolean variableFound = false;
			// The key id is computed again for each descriptor after the previous one was stored,
			// so it is based on the latest key ids in the list.
			long keyId = nextVersion(finalVariableList);		
			// A fresh random key encrypts this value alone; protectValue then turns that key into
			// the stored key packet.
			byte[] randomString = CryptoHelper.randomBytes(secprofile.getRandomStringLength());							
			byte[] encryptedVariable = encryptVariable(_var.getLabel(), randomString, authContext.getProfile(keyIndex));
			//determine protection level
			ProtectionLevel forceLevel = ProtectionLevel.UNKNOWN;
			// An explicit type on the descriptor wins; otherwise the level of the last existing
			// variable with the same name and scope is used, and with no such variable the level
			// stays UNKNOWN.
			if(_var.type != ProtectionLevel.UNKNOWN) {
				forceLevel = _var.type;
			} else {				
				for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
					if(_sVar.getVariableName().compareTo(_var.getName())==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId)) {
						forceLevel = _sVar.getVerificationLevel();
					}
				}
			}
			byte[] keyPacket = protectValue(randomString,authContext.getSyncState(keyIndex).getEncryptionPublicKey(),authContext.getProfile(keyIndex),forceLevel);
			//modify variable			
			for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
				if(_sVar.getVariableName().compareTo(_var.getName())==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId)) {
					variableFound = true;
					// An existing SYNCHRONIZED_FROM_AIM variable is left untouched but still
					// counts as found, so no duplicate is created; the outgoing message is built
					// anyway.
					if (_sVar.getVerificationLevel() != ProtectionLevel.SYNCHRONIZED_FROM_AIM) {
						_sVar.setEncryptedValue(encryptedVariable);
						_sVar.setKeyId(keyId);
						_sVar.setKey(keyPacket);
					}
				}
			}
			//create new variable
			if(variableFound == false) {
				SecureVariable newVar = new SecureVariable();
				newVar.setKeyId(keyId);
				newVar.setKey(keyPacket);
				newVar.setVariableName(_var.getName());
				newVar.setVariableScope(browserId);
				newVar.setVerificationLevel(forceLevel);	
				newVar.setEncryptedValue(encryptedVariable);				
				finalVariableList.add(newVar);
			}
			// One POM_SYNCHRONIZE_BROWSER_VARIABLES message is produced per written descriptor,
			// carrying the new ciphertext, key packet, key id and level.
			outMessageList.add(buildVariableRequest(_var.getName(), browserId, encryptedVariable, keyPacket, keyId, forceLevel, timeStamp));		
		}			
		return outMessageList;
	}
	/**
	* Synchronizes Browser Variable
	* @throws Exception */ 
	private synchronized void syncBrowserVariable(final AuthContext authContext, PeigSession2 session, ObjectDescriptor var, int version) throws Exception {
		List<SecureVariable> finalVariableList;
		// Applies only to variables scoped to this context's own auth id; any other scope returns
		// without changes.
		char[] browserId = ByteUtils.copyChars(var.getData());		
		if(ByteUtils.charsEqual(browserId, authContext.getAuthId())==false) return;		
		//finds record		
		int keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_WRITE_BROWSER_VARIABLES, authContext);		
		// When the record is missing, browser control is initialised without NTD and the lookup is
		// repeated before any variable is stored.
		if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
			initBrowserControl(authContext, session, true);
			keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_WRITE_BROWSER_VARIABLES, authContext);	
		}		
		//creates encryption key
		finalVariableList = authContext.getSyncState(keyIndex).getSecureVariables();
		SecurityProfile secprofile = new SecurityProfile();
		secprofile.setRandomStringLength((authContext.getProfile(keyIndex).getLocalFactorEncryptionKeyLength())/8);
		boolean variableFound = false;
		long keyId = nextVersion(finalVariableList);		
		byte[] randomString = CryptoHelper.randomBytes(secprofile.getRandomStringLength());							
		byte[] encryptedVariable = encryptVariable(var.getLabel(), randomString, authContext.getProfile(keyIndex));
		//determine protection level
		ProtectionLevel forceLevel = ProtectionLevel.UNKNOWN;
		if(var.type != ProtectionLevel.UNKNOWN) {
			forceLevel = var.type;
		} else {				
			for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
				if(_sVar.getVariableName().compareTo(var.getName())==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId)) {
					forceLevel = _sVar.getVerificationLevel();
				}
			}
		}
		// The key packet is wrapped according to forceLevel, exactly as in writeBrowserVariables.
		byte[] keyPacket = protectValue(randomString,authContext.getSyncState(keyIndex).getEncryptionPublicKey(),authContext.getProfile(keyIndex),forceLevel);
		//modify variable			
		for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
			// Unlike writeBrowserVariables, the matching variable is overwritten whatever its
			// level, and the remote version is recorded; its verification level is kept.
			if(_sVar.getVariableName().compareTo(var.getName())==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), browserId)) {
				variableFound = true;
				_sVar.setEncryptedValue(encryptedVariable);
				_sVar.setKeyId(keyId);
				_sVar.setKey(keyPacket);
				_sVar.setVersion(version);
			}
		}
		//create new variable
		if(variableFound == false) {
			SecureVariable newVar = new SecureVariable();
			newVar.setKeyId(keyId);
			newVar.setKey(keyPacket);
			newVar.setVariableName(var.getName());
			newVar.setVariableScope(browserId);
			newVar.setVerificationLevel(forceLevel);	
			newVar.setEncryptedValue(encryptedVariable);
			newVar.setVersion(version);
			finalVariableList.add(newVar);
		}		
	}
	
	/**
	* Synchronizes Browser Control
	* @throws Exception */ 
	final synchronized void synchronizeBrowserControl(final AuthContext authContext, PeigSession2 session, boolean readRequest) throws Exception {
		// On reads the remote version decides and otherwise the local one, which is the reverse of
		// handleControlSync; only version 11 and above produce a request.
		int peigVersion;
		if(readRequest) {
			peigVersion = session.getSession().getRemoteVersion();
		} else {
			peigVersion = session.getSession().getLocalVersion();
		}
		if(peigVersion>=11) {			
			MessageParameters bcSync = new MessageParameters();
			bcSync.setObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
			bcSync.applyAction(OperationType2.POM_SYNCHRONIZATION_REQUEST);			
			// Lists each stored control whose spid equals this auth id, paired with its version,
			// so the peer can tell which controls are out of date.
			List<BrowserControlSet> bcList = session.getSession().getRecordStore().getBrowserControls(authContext.getAuthId(), session.getLastRevision());
			for(BrowserControlSet bc : bcList) {
				if(ByteUtils.charsEqual(bc.getBcSpid(), authContext.getAuthId())) {
					bcSync.addCharsAndInt(PompParameter.PO_PAR_BROWSER_CONTROL_VERSION, bc.getBcId().toCharArray(), bc.getVersion());
				}
			}
			// Adds every SYNCHRONIZED_FROM_AIM variable scoped to this auth id with its version;
			// other variables are not listed.
			int keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_READ_BROWSER_VARIABLES, authContext);
			if(keyIndex!=-1 && keyIndex!=Integer.MAX_VALUE) {
				for(SecureVariable secVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
					if (ByteUtils.charsEqual(secVar.getVariableScope(), authContext.getAuthId()) && secVar.getVerificationLevel() == ProtectionLevel.SYNCHRONIZED_FROM_AIM) {
						bcSync.addCharsAndInt(PompParameter.POMP_SYNC_BROWSER_VARIABLE_VERSION, secVar.getVariableName().toCharArray(), secVar.getVersion());
					}
				}
			}
			// The duplicit flag is added only on read requests whose auth id equals the stored
			// duplicityId.
			if (readRequest == true && ByteUtils.charsEqual(authContext.getAuthId(), this.duplicityId)) {
				bcSync.addFlag(PompParameter.POMP_SYNC_BROWSER_CONTROL_DUPLICIT);
			}
			session.addMessage(bcSync);
		}
	}
	
	/**
	* Processes Browser Control and browser sync requests
	* @throws Exception */ 
	final synchronized void processSyncRequests(AuthContext authContext, PeigSession2 session, List<MessageParameters> syncRequests, boolean readRequest) throws Exception {		
		// The requests are prepared first, and then two passes run: the first sets up the record
		// from xobject parameter requests, and the second dispatches browser-control requests to
		// their handlers.
		session.context2.getObjectSynchronizer().prepare(syncRequests);
		if(syncRequests.isEmpty()==false) {
			for(int i=0;i<syncRequests.size();i++) {
				if(syncRequests.get(i).getObjectType() == OperationType.IDO_TYPE_XOBJECT_PARAMS && syncRequests.get(i).getSyncObjectType() == OperationType.EOP_TYPE_3_BROWSER_CONTROL) {
					// Every xobject request for browser control updates sessionKey; for
					// EOM_SYNCHRONIZE_XOBJECT the name is then replaced with the first response's
					// object name.
					sessionKey = syncRequests.get(i).getObjectName();
					//synchronizes browser control info (when eom_synchronize_xobject)
					if(syncRequests.get(i).getActionAlias() == OperationType2.EOM_SYNCHRONIZE_XOBJECT) {						
						sessionKey = session.getFirstResponse().getObjectName();
						int keyIndex = PeigCore2.findKeyIndex(sessionKey, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_INIT, authContext);
						MessageParameters params = syncRequests.get(i);
						// Record creation mirrors initBrowserControl, but the profile fields come
						// from this sync request, while the emptiness check looks at the first
						// response.
						if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
							SyncState syncState = new SyncState();
							sessionCreated = true;
							syncState.setObjectName(sessionKey);							
							syncState.setAimUrl(session.getSession().getPeigId());
							ProfileSettings profile = new ProfileSettings();
							if (session.getFirstResponse() != null) {
								if (session.getFirstResponse().isEmpty()) throw new InternalBindingException("PEIG Core - unsupported feature ");
								profile.setExtObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
								profile.setOffLineLocalEncryptionAlgorithm(session.context2.getSecurityConfig().getOfflineEncryptionAlgorithm());
								if (params.hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM)) {
									profile.setAsymmetricKeyAlgorithm(params.getString(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM));
								}
								if (params.hasParameter(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE)) {
									profile.setAsymmetricKeyLength(params.getInt(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE));
								}
								if (params.hasParameter(PompParameter.PO_PROF_CIPHER_ALGORITHM)) {
									profile.setCipherTransformation(params.getString(PompParameter.PO_PROF_CIPHER_ALGORITHM));
								}
								if (params.hasParameter(PompParameter.PO_PROF_NAME_ALGORITHM)) {
									profile.setLocalFactorEncryptionAlgorithm(params.getString(PompParameter.PO_PROF_NAME_ALGORITHM));
								}
								if (params.hasParameter(PompParameter.PO_PROF_LOCAL_KEY_SIZE)) {
									profile.setLocalFactorEncryptionKeyLength(params.getInt(PompParameter.PO_PROF_LOCAL_KEY_SIZE));
								}
								if (params.hasParameter(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM)) {
									profile.setLocalFactorHmacAlgorithm(params.getString(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM));
								}
								if (params.hasParameter(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING)) {
									profile.setLocalFactorCoding(params.getString(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING));
								}								
								if (params.hasParameter(PompParameter.PO_PAR_BROWSER_PUBLIC_KEY)) {
									syncState.setEncryptionPublicKey(params.getBytes(PompParameter.PO_PAR_BROWSER_PUBLIC_KEY));
								}								
							}
							authContext.addObject(syncState, profile);
							keyIndex = PeigCore2.findKeyIndex(sessionKey, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_INIT, authContext);
						}						
						// For an existing or a new record, the object name is echoed and the sync
						// state is written back; no replica is sent on this path.
						SyncState syncState = authContext.getSyncState(keyIndex);
						session.getOrCreateMessage().setObjectName(syncState.getObjectName());
						authContext.updateObject(syncState, keyIndex);								
					} 															
				}		
			}
		}
		List<MessageParameters> outMessageList = new ArrayList<MessageParameters>(); 
		//processes browser control, variable sync and variable write
		if(syncRequests.isEmpty()==false) {
			for(int i=0;i<syncRequests.size();i++) {
				// One request can reach more than one handler below when it meets more than one
				// condition.
				if(syncRequests.get(i).getObjectType() == OperationType.EOP_TYPE_3_BROWSER_CONTROL) {
					//browser control sync
					if(syncRequests.get(i).getSyncObjectType() == OperationType.EOP_TYPE_3_BROWSER_CONTROL && syncRequests.get(i).hasParameter(PompParameter.PO_PAR_BROWSER_CONTROL)) {
						handleControlSync(authContext, session, syncRequests.get(i), readRequest);
					}
					//sync browser variables 
					if(syncRequests.get(i).getActionAlias() == OperationType2.POM_SYNCHRONIZE_BROWSER_VARIABLES) {
						handleVariableSync(authContext, session, syncRequests.get(i));
					}
					//write browser variables
					if(syncRequests.get(i).getActionAlias() == OperationType2.POM_WRITE_BROWSER_VARIABLES) {
						// The messages from each write are queued on the session in order.
						for (MessageParameters msg : handleVariableWrite(authContext, session, syncRequests.get(i))) {
							outMessageList.add(msg);
							session.addMessage(msg);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Synchronikce promennych prohlizece
	 * @throws Exception 
	 **/
	private synchronized void handleVariableSync(final AuthContext authContext, PeigSession2 session, MessageParameters syncRequest) throws Exception {
		// A request is a replay when a stored browser-variable event has the same id and the same
		// aim timestamp; a replay skips storage and only gets a confirmation.
		char[] eventId = syncRequest.getChars(PompParameter.POMP_SYNC_EVENT_ID);
		long aimTimeStamp = syncRequest.getAimTimeStamp();
		int keyIndex = PeigCore2.findKeyIndex(null, OperationType.EOP_TYPE_3_BROWSER_CONTROL, OperationType2.POM_SYNCHRONIZE_BROWSER_VARIABLES, authContext);
		SyncEvent event = session.getSession().getRecordStore().findEvent(eventId, session.getLastRevision(), SyncEvent.EventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC);
		boolean processed = false;
		if(event != null && event.getTimeStamp() == aimTimeStamp) {
			processed = true;
		}		
		if(processed==false) {
			// A new event must be strictly later than the context's last timestamp: with a last
			// timestamp of 1000, an aim timestamp of 1000 throws. The event is recorded before the
			// record lookup below.
			if(aimTimeStamp > session.context2.getLastTimeStamp()) {				
				SyncEvent syncEvent = new SyncEvent(eventId, aimTimeStamp, SyncEvent.EventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC, session.getLastRevision());
				session.getSession().getRecordStore().addEvent(syncEvent);				
			} else {
				throw new InternalBindingException("PEIG Core - unsupported feature ");
			}
			String variableName = syncRequest.getString(PompParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			char[] variableScope = syncRequest.getSecondChars(PompParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			byte[] encryptedVariable = syncRequest.getBytes(PompParameter.POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE);
			byte[] keyPacket = syncRequest.getBytes(PompParameter.PO_PAR_BROWSER_VARIABLE_KEY);
			// The key id travels as the second string of the key parameter and is parsed as a
			// long, so a non-numeric value throws NumberFormatException.
			long keyId = Long.parseLong(syncRequest.getSecondString(PompParameter.PO_PAR_BROWSER_VARIABLE_KEY));
			ProtectionLevel forceLevel = ProtectionLevel.fromLabel(syncRequest.getString(PompParameter.POMP_SYNC_BROWSER_USER_VERIFICATION));
			boolean variableFound = false;
			// Without a record the result is NTD and the method returns before storing the
			// variable or sending a confirmation.
			if(keyIndex==-1 || keyIndex==Integer.MAX_VALUE) {
				session.setResultCode(ReturnCode.PEIG_RC_NTD);
				return;
			}			
			//modify variable
			if (authContext.getSyncState(keyIndex).getSecureVariables() != null) {
				for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {					
					// A matching variable is fully overwritten with the incoming data, including
					// its verification level.
					if(_sVar.getVariableName().compareTo(variableName)==0 && ByteUtils.charsEqual(_sVar.getVariableScope(), variableScope)) {
						_sVar.setEncryptedValue(encryptedVariable);
						_sVar.setKeyId(keyId);
						_sVar.setKey(keyPacket);
						_sVar.setVerificationLevel(forceLevel);
						variableFound = true;
					}
				}			
			}			
			//create new variable
			if(variableFound == false) {
				SecureVariable newVar = new SecureVariable();
				newVar.setKeyId(keyId);
				newVar.setKey(keyPacket);
				newVar.setVariableName(variableName);
				newVar.setVariableScope(variableScope);
				newVar.setVerificationLevel(forceLevel);				
				newVar.setEncryptedValue(encryptedVariable);				
				authContext.getSyncState(keyIndex).getSecureVariables().add(newVar);
			}
			
			// When a decrypt request for the same browser id is pending and the variable was part
			// of that read, the new key packet is appended so the request carries the latest key.
			if(session.getOrCreateMessage().getActionAlias() == OperationType2.POM_DECRYPT_BROWSER_VARIABLES && 
					ByteUtils.charsEqual(currentBrowserId, variableScope) && variableNames.contains(variableName)) 
			{
					session.getOrCreateMessage().addBytesAndLong(PompParameter.PO_PAR_BROWSER_VARIABLE_KEY, keyPacket, keyId);	
			}
		}		
		// The confirmation echoes the event id and aim timestamp and is also sent for replays.
		MessageParameters params = new MessageParameters();
		params.setObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
		params.applyAction(OperationType2.POM_SYNCHRONIZE_BROWSER_VARIABLES);
		params.addConfirmation(eventId, aimTimeStamp);
		session.addMessage(params);
	}
	
	/**
	 * Synchronikce zapisu promennych prohlizece
	 * @throws Exception 
	 **/
	private synchronized List<MessageParameters> handleVariableWrite(final AuthContext authContext, PeigSession2 session, MessageParameters syncRequest) throws Exception {
		List<MessageParameters> outMessageList = new ArrayList<MessageParameters>();
		// Uses the same replay and timestamp rule as handleVariableSync, including the same event
		// type, before looking at the variable.
		char[] eventId = syncRequest.getChars(PompParameter.POMP_SYNC_EVENT_ID);
		long aimTimeStamp = syncRequest.getAimTimeStamp();
		SyncEvent event = session.getSession().getRecordStore().findEvent(eventId, session.getLastRevision(), SyncEvent.EventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC);
		boolean processed = false;
		if(event != null && event.getTimeStamp() == aimTimeStamp) {
			processed = true;
		}		
		List<ObjectDescriptor> variables = new ArrayList<ObjectDescriptor>();
		if(processed==false) {
			if(aimTimeStamp > session.context2.getLastTimeStamp()) {
				SyncEvent syncEvent = new SyncEvent(eventId, aimTimeStamp, SyncEvent.EventType.PEIG_EVENT_TYPE_BROWSER_VARIABLE_SYNC, session.getLastRevision());
				session.getSession().getRecordStore().addEvent(syncEvent);
			} else {
				throw new InternalBindingException("PEIG Core - unsupported feature ");
			}			
		} 
		ProtectionLevel forceLevel = ProtectionLevel.fromLabel(syncRequest.getString(PompParameter.POMP_SYNC_BROWSER_USER_VERIFICATION));	
		// New events are always applied; a replay is applied again only at SYNCHRONIZED_FROM_AIM,
		// where the variable is simply restored.
		if(processed==false || forceLevel == ProtectionLevel.SYNCHRONIZED_FROM_AIM) {
			String variableName = syncRequest.getString(PompParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			char[] variableScope = syncRequest.getSecondChars(PompParameter.POMP_SYNC_BROWSER_VARIABLE_NAME);
			String clearValue = syncRequest.getString(PompParameter.POMP_SYNC_BROWSER_VARIABLE_CLEAR_VALUE);
			int version = -1;
			if (syncRequest.hasParameter(PompParameter.POMP_SYNC_BROWSER_VARIABLE_VERSION)) {
				// The version is the second chars of the version parameter, parsed as an int;
				// without the parameter it stays -1.
				version = Integer.valueOf(String.valueOf(syncRequest.getSecondChars(PompParameter.POMP_SYNC_BROWSER_VARIABLE_VERSION)));
			}
			ObjectDescriptor _varObj = new ObjectDescriptor();
			_varObj.setName(variableName);
			_varObj.setData(variableScope);
			_varObj.setLabel(clearValue);
			_varObj.type = forceLevel;
			// SYNCHRONIZED_FROM_AIM values are stored locally with their version and produce no
			// outgoing messages; every other level goes through writeBrowserVariables, which
			// returns the messages to send.
			if (forceLevel == ProtectionLevel.SYNCHRONIZED_FROM_AIM) {
				syncBrowserVariable(authContext, session, _varObj, version);
			} else {
				variables.add(_varObj);
				outMessageList = writeBrowserVariables(session, variables);
			}
		}
		// A confirmation is sent only when an event id exists and the level is not
		// SYNCHRONIZED_FROM_AIM.
		if(eventId != null && forceLevel != ProtectionLevel.SYNCHRONIZED_FROM_AIM) {
			MessageParameters params = new MessageParameters();
			params.setObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
			params.applyAction(OperationType2.POM_WRITE_BROWSER_VARIABLES);
			params.addConfirmation(eventId, aimTimeStamp);
			session.addMessage(params);
		}
		return outMessageList;
	}
	
	/**
	 * Synchronikce Browser Control
	 * @throws Exception 
	 **/
	private synchronized void handleControlSync(final AuthContext authContext, PeigSession2 session, MessageParameters syncRequest, boolean readRequest) throws Exception {
		// On reads the local version decides and otherwise the remote one; version 11 separates
		// the two protocols below.
		int peigVersion;
		if(readRequest) {
			peigVersion = session.getSession().getLocalVersion();
		} else {
			peigVersion = session.getSession().getRemoteVersion();
		}
		List<BrowserControlSet> browserControlSet = new ArrayList<BrowserControlSet>();
		char[] eventId = syncRequest.getChars(PompParameter.POMP_SYNC_EVENT_ID);
		long aimTimeStamp = syncRequest.getAimTimeStamp();
		int numberOfItems = 0;
		// The item count is the number of consecutive PO_PAR_BROWSER_CONTROL entries starting at
		// index 0, counted until getCharsAt returns null.
		if(syncRequest.hasParameter(PompParameter.PO_PAR_BROWSER_CONTROL)) {
			while(syncRequest.getCharsAt(PompParameter.PO_PAR_BROWSER_CONTROL,numberOfItems)!=null) {
				//move to next item
				numberOfItems++;
			}
		}
				
		// A POM_SYNCHRONIZE_BROWSER_CONTROL action adds or replaces controls; any other action
		// takes the removal branch.
		boolean isSync = (syncRequest.getActionAlias() == OperationType2.POM_SYNCHRONIZE_BROWSER_CONTROL) ? true : false;		
		//prepare response message
		MessageParameters controlSync = new MessageParameters();
		controlSync.setObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
		// The global version starts at the request's value, or -1 when absent, and is raised to
		// the highest item version.
		int globalVersion = -1;
		if (syncRequest.hasParameter(PompParameter.POMP_SYNC_BROWSER_CONTROL_GLOBAL_VERSION)) {
			globalVersion = syncRequest.getInt(PompParameter.POMP_SYNC_BROWSER_CONTROL_GLOBAL_VERSION);
		}
		
		//each search skips entries until one with the item index is found
		for(int i=0;i<numberOfItems;i++) {
			String controlValue = null;
			int j=0;
			// For each item the four fields are matched by their int index rather than by
			// position. For example, if item 1's value is the third entry, the scan tests j=0, j=1
			// and j=2.
			while((controlValue = syncRequest.getStringAt(PompParameter.PO_PAR_BROWSER_CONTROL, j))==null || syncRequest.getIntAt(PompParameter.PO_PAR_BROWSER_CONTROL,j)!=i) {
				j++;
			}
			j=0;
			String controlId = null;
			while((controlId = syncRequest.getStringAt(PompParameter.PO_PAR_BROWSER_CONTROL_ID, j))==null || syncRequest.getIntAt(PompParameter.PO_PAR_BROWSER_CONTROL_ID,j)!=i) {
				j++;
			}
			j=0;
			String controlURL = null;
			while((controlURL = syncRequest.getStringAt(PompParameter.PO_PAR_BROWSER_CONTROL_URL, j))==null || syncRequest.getIntAt(PompParameter.PO_PAR_BROWSER_CONTROL_URL,j)!=i) {
				j++;
			}
			j=0;
			char[] controlSpid = null;
			while((controlSpid = syncRequest.getCharsAt(PompParameter.PO_PAR_BROWSER_CONTROL_SPID, j))==null || syncRequest.getIntAt(PompParameter.PO_PAR_BROWSER_CONTROL_SPID,j)!=i) {
				j++;
			}
			// A copy of the spid is used for comparisons and storage.
			char[] controlSpidValue = ByteUtils.copyChars(controlSpid);
			
			// An item without a version parameter keeps version -1.
			int version = -1;
			if (syncRequest.hasParameter(PompParameter.PO_PAR_BROWSER_CONTROL_VERSION)) {
				j=0;
				String versionString = null;
				while((versionString = syncRequest.getStringAt(PompParameter.PO_PAR_BROWSER_CONTROL_VERSION, j))==null || syncRequest.getIntAt(PompParameter.PO_PAR_BROWSER_CONTROL_VERSION,j)!=i) {
					j++;
				}
				version = Integer.valueOf(versionString);
			}
			// For example, with a request global version of 4 and item versions 3 and 7, the
			// global version ends at 7.
			if (globalVersion < version) globalVersion = version;
			
			// The event lookup runs for every item; under version 11 the event is recorded only on
			// the last item, so earlier items in the same request do not see it.
			SyncEvent event = session.getSession().getRecordStore().findEvent(eventId, session.getLastRevision(), SyncEvent.EventType.PEIG_EVENT_TYPE_BROWSER_CONTROL_SYNC);
			boolean processed = false;
			if(event != null && event.getTimeStamp() == aimTimeStamp) {
				processed = true;
			}		
			// Replay and timestamp checks apply only under version 11.
			if(peigVersion<11 && processed == false) {
				if(aimTimeStamp > session.context2.getLastTimeStamp()) {
					if(i==numberOfItems-1) {
						SyncEvent syncEvent = new SyncEvent(eventId, aimTimeStamp, SyncEvent.EventType.PEIG_EVENT_TYPE_BROWSER_CONTROL_SYNC, session.getLastRevision());
						session.getSession().getRecordStore().addEvent(syncEvent);						
					}
				} else {
					throw new InternalBindingException("PEIG Core - unsupported feature ");
				}
			}
			//add new control
			if(isSync) {				
				if(ByteUtils.charsEqual(controlSpidValue, authContext.getAuthId())) {
					controlIds.add(controlId);
					BrowserControlSet browserControlSubSet = new BrowserControlSet();
					browserControlSubSet.setBcId(controlId);
					browserControlSubSet.setBcSpid(controlSpidValue);
					browserControlSubSet.setBcValue(controlValue);
					browserControlSubSet.setBcUrl(controlURL);
					browserControlSubSet.setVersion(version);
					browserControlSet.add(browserControlSubSet);					
				}
				// Under version 11 a control is stored only when its spid equals the session's
				// fallback name, or, with no fallback name, the session name; otherwise the result
				// is NBR.
				if (peigVersion<11) {
					//check fallback name
					boolean isFallbackName = false;
					if(session.getFallbackName() != null) {
						if(ByteUtils.charsEqual(controlSpidValue, session.getFallbackName())) {
							isFallbackName = true;
						}
					} else if(ByteUtils.charsEqual(controlSpidValue, session.getName())) {
						isFallbackName = true; 
					}
					if(isFallbackName) {			
						session.getSession().getRecordStore().storeBrowserControl(controlSpidValue, controlValue, controlId, controlURL, version, session.getLastRevision());						
						CoreGateway gateway = session.getSession().getGateway();
						new String(authContext.getAuthId());
						session.getLastRevision();
						gateway.notifyChange();
						// The accepted control id is echoed in the response for the peer.
						controlSync.addChars(PompParameter.PO_PAR_BROWSER_CONTROL_ID, controlId.toCharArray());
					} else {
						session.setResultCode(ReturnCode.PEIG_RC_NBR);
					}
				}
			} else {
				//remove controls
				if (peigVersion<11) {
					session.getSession().getRecordStore().storeBrowserControl(controlSpidValue, controlValue, controlId, controlURL, version, session.getLastRevision());	
				}
			} 
		}					
		// From version 11 the whole control set for this auth id is replaced in one step with the
		// collected controls and global version, even when none were collected.
		if (peigVersion>=11 && isSync == true) {
			session.getSession().getRecordStore().replaceBrowserControls(authContext.getAuthId(), globalVersion, browserControlSet, session.getLastRevision());
			CoreGateway gateway = session.getSession().getGateway();
			new String(authContext.getAuthId());
			session.getLastRevision();
			gateway.notifyChange();
		}
		if (isSync == true) {
			controlSync.applyAction(OperationType2.POM_SYNCHRONIZE_BROWSER_CONTROL);
		} else {
			controlSync.applyAction(OperationType2.EOM_SYNCHRONIZE_XOBJECT);
		}
		// Only peers below version 11 get the confirmation message.
		if (peigVersion<11) {
			controlSync.addConfirmation(eventId, aimTimeStamp);
			session.addMessage(controlSync);		
		}
	}
	
	/**
	 * Posle synchronizacni zpravy ohledne stavu promennych
	 * @throws Exception 
	 **/
	static void sendBrowserControlState(final AuthContext authContext, PeigSession2 session, int keyIndex, int version) throws Exception {
		// Sends the record's profile settings and the browser public key, which are the same
		// fields the init paths read, so the receiver can rebuild the record; signature coding is
		// added only when set.
		MessageParameters state = new MessageParameters();
		state.setObjectType(OperationType.IDO_TYPE_XOBJECT_PARAMS);		
		state.applyAction(OperationType2.EOM_SYNCHRONIZE_XOBJECT);	
		state.setSyncObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
		PlatformContext platform = PlatformContext.getInstance();
		long timeStamp = platform.getTimestamp();
		if(authContext.getProfile(keyIndex).getSignatureCoding() != null) {
			state.addString(PompParameter.PO_PROF_SIGNATURE_CODING_NAME, authContext.getProfile(keyIndex).getSignatureCoding());
		}		
		state.addInt(PompParameter.PO_PROF_LF_LOCK_DELAY, authContext.getProfile(keyIndex).getLocalFactorLockDelay());
		state.addInt(PompParameter.PO_PROF_LF_LOCK_BUNDLE_COUNT, authContext.getProfile(keyIndex).getLocalFactorLockBundleCount());
		state.addInt(PompParameter.PO_PROF_LF_BUFFER_TIME, authContext.getProfile(keyIndex).getLocalFactorBufferTime());
		state.addBoolean(PompParameter.PO_PROF_LF_BUFFER_REFRESH_ENABLED, authContext.getProfile(keyIndex).isLocalFactorBufferRefreshEnabled());			
		state.addString(PompParameter.PO_PROF_ASYMETRIC_KEY_ALGORITHM, authContext.getProfile(keyIndex).getAsymmetricKeyAlgorithm());
		state.addInt(PompParameter.PO_PROF_ASYMETRIC_KEY_SIZE, authContext.getProfile(keyIndex).getAsymmetricKeyLength());
		state.addString(PompParameter.PO_PROF_CIPHER_ALGORITHM, authContext.getProfile(keyIndex).getCipherTransformation());
		state.addString(PompParameter.PO_PROF_NAME_ALGORITHM, authContext.getProfile(keyIndex).getLocalFactorEncryptionAlgorithm());
		state.addInt(PompParameter.PO_PROF_LOCAL_KEY_SIZE, authContext.getProfile(keyIndex).getLocalFactorEncryptionKeyLength());
		state.addString(PompParameter.POMP_SYNC_LF_HMAC_ALGORITHM, authContext.getProfile(keyIndex).getLocalFactorHmacAlgorithm());
		state.addString(PompParameter.POMP_SYNC_LF_LOCAL_FACTOR_CODING, authContext.getProfile(keyIndex).getLocalFactorCoding());
		state.addBytes(PompParameter.PO_PAR_BROWSER_PUBLIC_KEY, authContext.getSyncState(keyIndex).getEncryptionPublicKey());		
		session.addMessage(state);
		
		// For peers below version 11, one message per object record lists its controls, with an
		// index starting at 0 that the receiver uses to pair the four fields.
		if(version < 11) {
			List<ObjectRecord> authList = session.getSession().getRecordStore().getObjectRecords(session.getLastRevision());
			for(ObjectRecord _record : authList) {
				List<BrowserControlSet> bcList = session.getSession().getRecordStore().getBrowserControls(_record.getObjectName(), session.getLastRevision());				
				
				MessageParameters message = null;
				// A null control list produces no message; an empty list still produces a message
				// with no controls.
				if(bcList != null) {
					int index = 0;
					message = new MessageParameters();
					message.setSyncObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);					
					message.setObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
					message.applyAction(OperationType2.EOM_SYNCHRONIZE_XOBJECT);						
					message.addTimeStamp(timeStamp);
					// Each message gets its own UUID event id, so the receiver records each one as
					// a separate event.
					message.addChars(PompParameter.POMP_SYNC_EVENT_ID, CryptoHelper.generateUuid());
					message.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);	
					
					for(BrowserControlSet bc : bcList) {						
						message.addCharsAndInt(PompParameter.PO_PAR_BROWSER_CONTROL, bc.getBcValue().toCharArray(), index);
						message.addCharsAndInt(PompParameter.PO_PAR_BROWSER_CONTROL_ID, bc.getBcId().toCharArray(), index);
						message.addCharsAndInt(PompParameter.PO_PAR_BROWSER_CONTROL_URL, bc.getBcUrl().toCharArray(), index);
						message.addCharsAndInt(PompParameter.PO_PAR_BROWSER_CONTROL_SPID, _record.getObjectName(), index);
						index++;
					}									
				}				
				if(message != null) session.addMessage(message);
			}		
		}
		
		// Every variable not at SYNCHRONIZED_FROM_AIM is then resent with its stored ciphertext,
		// key and level.
		for(SecureVariable _sVar : authContext.getSyncState(keyIndex).getSecureVariables()) {
			if (_sVar.getVerificationLevel() != ProtectionLevel.SYNCHRONIZED_FROM_AIM) {
				session.addMessage(buildVariableRequest(_sVar.getVariableName(), _sVar.getVariableScope(), _sVar.getEncryptedValue(), _sVar.getKey(), _sVar.getKeyId(), _sVar.getVerificationLevel(), timeStamp));
			}
		}		
	}
	
	private static MessageParameters buildVariableRequest(String variableName, char[] variableScope, byte[] encryptedVariable, byte[] keyPacket, long keyId, ProtectionLevel level, long timeStamp) throws Exception {
		// Builds one variable sync message: the name is paired with its scope, and the key packet
		// with its key id, which handleVariableSync reads back as the second string.
		MessageParameters varSync = new MessageParameters();
		varSync.setObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
		varSync.setSyncObjectType(OperationType.EOP_TYPE_3_BROWSER_CONTROL);
		varSync.applyAction(OperationType2.POM_SYNCHRONIZE_BROWSER_VARIABLES);
		varSync.addTimeStamp(timeStamp);
		varSync.addChars(PompParameter.POMP_SYNC_EVENT_ID, CryptoHelper.generateUuid());
		varSync.addInt(PompParameter.POMP_PEIG_VERSION, ProtocolConfig.defaultVersion);
		varSync.addCharPair(PompParameter.POMP_SYNC_BROWSER_VARIABLE_NAME,variableName.toCharArray(), variableScope);			
		varSync.addBytes(PompParameter.POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE, encryptedVariable);
		varSync.addBytesAndLong(PompParameter.PO_PAR_BROWSER_VARIABLE_KEY, keyPacket, keyId);				
		varSync.addString(PompParameter.POMP_SYNC_BROWSER_USER_VERIFICATION, level.getLabel());			
		return varSync;
	}
	
	/**
	 * Decrypts variable from record
	 * @throws Exception 
	 **/
	private String decryptVariable(byte[] encryptedVariable,long keyId,ProfileSettings profile) throws Exception {
		// Picks the last keyList entry whose version equals keyId and copies it; when none
		// matches, null is passed on.
		byte[] selectedPacket = null;		
		for(int i=0;i < versionList.size();i++) {
			if(versionList.get(i) == keyId) {
				selectedPacket = ByteUtils.copyBytes(keyList.get(i));
			}
		}
		byte[] decryptedVariable = PeigCore2.decryptSecured(encryptedVariable, selectedPacket, 
				profile.getLocalFactorHmacAlgorithm(), 
				profile.getLocalFactorEncryptionAlgorithm(), 
				profile.getLocalFactorEncryptionKeyLength(), 
				profile.getLocalFactorCoding(), 
				defaultKey);		
		// Bytes become text in the platform default charset, matching the getBytes call in
		// encryptVariable.
		return new String(decryptedVariable);
	}
	
	/**
	 * Encrypts variable
	 * @throws Exception 
	 **/
	private static byte[] encryptVariable(String variable,byte[] encryptionKey,ProfileSettings profile) throws Exception {		
		// Encrypts the value's default-charset bytes with the profile's local factor algorithms
		// and the given random key.
		byte[] encryptedVariable = PeigCore2.encryptSecured(variable.getBytes(), encryptionKey, 
				profile.getLocalFactorHmacAlgorithm(), 
				profile.getLocalFactorEncryptionAlgorithm(), 
				profile.getLocalFactorEncryptionKeyLength(), 
				profile.getLocalFactorCoding(), 
				defaultKey);				
		return encryptedVariable;
	}
	
	/**
	 * Protects the key for variable encryption from AIM view
	 * @throws Exception 
	 **/
	private static byte[] protectValue(byte[] packet,byte[] publicKey,ProfileSettings profile, ProtectionLevel level) throws Exception {		
		// At or below NO_AIM_PROTECTION the random key is stored as a plain copy; above that it is
		// encrypted with the browser public key using the profile's asymmetric algorithm and
		// cipher transformation.
		byte[] value;
		if(level.getLevel() <= ProtectionLevel.NO_AIM_PROTECTION.getLevel()) {
			value = ByteUtils.copyBytes(packet); 
		} else {		
			SecurityProfile secprofile = new SecurityProfile();
			secprofile.setAsymmetricKeyAlgorithmName(profile.getAsymmetricKeyAlgorithm());			
			secprofile.setCipherTransformationName(profile.getCipherTransformation());
			value = PeigCore2.encryptPayload(packet, publicKey, secprofile);
		}
		return value;
	}
	
	/**
	 * The next key id is the largest existing key id plus randomByte()+1; an empty list gives
	 * randomByte() alone. For example, with ids 10 and 25 and randomByte() returning 4, the result
	 * is 30.
	 */
	private static long nextVersion(List<SecureVariable> varList) throws Exception {
		long nextValue = Integer.MIN_VALUE;
		for(int i=0;i<varList.size();i++) {
			if(varList.get(i).getKeyId() > nextValue) nextValue = varList.get(i).getKeyId();
		}
		if(nextValue==Integer.MIN_VALUE) {
			nextValue = PeigCore2.randomByte();
		} else {
			nextValue = nextValue + (PeigCore2.randomByte() + 1);
		}
		return nextValue;
	}
	
	/**
	 * Verifies the required local factor and collects the variable keys
	 * @throws Exception 
	 **/
	private com.dralenia.operation.ReturnCode resolveProtection(PeigSession2 inboundRequestFlow, char[] scope, List<MessageParameters> browserRequests, ProtectionLevel levelOfProtection) throws Exception {
		// Low levels and SYNCHRONIZED_FROM_AIM need no local factor: keys are read straight from
		// the pack just built, and each version is parsed from the key parameter's char part.
		if (levelOfProtection.getLevel() <= ProtectionLevel.NO_AIM_PROTECTION.getLevel() || levelOfProtection.getLevel() == ProtectionLevel.SYNCHRONIZED_FROM_AIM.getLevel()) {
			for(MessageParameters m : browserRequests) {
				if(m.getObjectType() == OperationType.EOP_TYPE_3_BROWSER_CONTROL && m.getActionAlias() == OperationType2.POM_DECRYPT_BROWSER_VARIABLES) {
					for(int j=0;j<m.getParameters().size();j++) {
						if(m.getParameters().get(j).getPompType() == PompParameter.PO_PAR_BROWSER_VARIABLE_KEY) {
							byte[] key = m.getParameters().get(j).getBpv();
							Long version = Long.parseLong(new String(m.getParameters().get(j).getChpsv()));
							keyList.add(key);
							versionList.add(version);
						}
					}
				}
			}	 
			return ReturnCode.PEIG_RC_OK; 
		}
		ReturnCode response = ReturnCode.PEIG_RC_UNKNOWN;
		byte[] clearFactor = null;
		int selectedAlf = Integer.MIN_VALUE;
		// Comfort level and above select a local factor: exactly comfort asks for the comfort
		// factor, and anything higher asks for the personal factor.
		if( levelOfProtection.getLevel() >= ProtectionLevel.COMFORT_FACTOR_PROTECTION.getLevel()) {
			PompParameter action = PompParameter.POMP_USE_PERSONAL_FACTOR;
			if(levelOfProtection.getLevel() == ProtectionLevel.COMFORT_FACTOR_PROTECTION.getLevel()) {
				action = PompParameter.POMP_USE_COMFORT_FACTOR;
			}
			//get ALF index
			ItemInfo alfRecord = new ItemInfo();
			alfRecord = inboundRequestFlow.context2.selectLocalFactor(action, scope);
			// Integer.MIN_VALUE marks that no factor is available, which gives ALF.
			if(alfRecord.getValue() == Integer.MIN_VALUE) {
				response = ReturnCode.PEIG_RC_ALF;
				return response;
			}
			//exchange comfort for alternative factor, fall back to personal factor
			if(alfRecord.getPompState() == PompParameter.POMP_USE_COMFORT_FACTOR) {
				selectedAlf = inboundRequestFlow.context2.getLocalFactors().get(alfRecord.getValue()).getAlternativeLf();
				if (selectedAlf < 0) {
					selectedAlf = alfRecord.getValue();
					alfRecord.setPompState(PompParameter.POMP_USE_PERSONAL_FACTOR);
					inboundRequestFlow.context2.getLocalFactorIo().resetComfortFactor();
				}
			} else {
				selectedAlf = alfRecord.getValue();
			}
			// An out-of-range factor index throws; a failed verification returns the verifier's
			// code as it is.
			if (selectedAlf >= 0 && selectedAlf < inboundRequestFlow.context2.getLocalFactors().size()) {
				//gets clear factor
				VerifyResult verificationResult = inboundRequestFlow.context2.getLocalFactorIo().verify(selectedAlf, inboundRequestFlow.context2.getFactorState(selectedAlf));						
				if(verificationResult.getResult() != ReturnCode.PEIG_RC_OK) {
					return verificationResult.getResult();
				} else {
					clearFactor = verificationResult.getData();
				}
			} else throw new InternalBindingException("PEIG Core - unsupported feature ");
		} 
		//send local factor request
		response = sendControlRequest(clearFactor, selectedAlf, browserRequests, inboundRequestFlow, scope);
		// At comfort level and above, anything but OK becomes WLF. Below comfort level, ULF counts
		// as success and becomes OK, while any other code becomes KO.
		if( levelOfProtection.getLevel() >= ProtectionLevel.COMFORT_FACTOR_PROTECTION.getLevel()) {
			if(response != ReturnCode.PEIG_RC_OK) {
				return ReturnCode.PEIG_RC_WLF;
			}
		} else {
			if(response != ReturnCode.PEIG_RC_ULF) {
				return ReturnCode.PEIG_RC_KO;
			}
			response = ReturnCode.PEIG_RC_OK;
		}
		// The keys come from the responses that sendControlRequest added to the inbound flow.
		for(MessageParameters message : inboundRequestFlow.getResponses()) {
			if(message.getObjectType() == OperationType.EOP_TYPE_3_BROWSER_CONTROL && message.getActionAlias() == OperationType2.POM_DECRYPT_BROWSER_VARIABLES) {
				for(int i=0;i<message.getParameters().size();i++) {
					if(message.getParameters().get(i).getPompType() == PompParameter.PO_PAR_BROWSER_VARIABLE_KEY) {
						byte[] key = message.getParameters().get(i).getBpv();
						Long version = Long.parseLong(new String(message.getParameters().get(i).getChpsv()));
						keyList.add(key);
						versionList.add(version);
					}
				}
			}
		}
		
		//responds
		return response;
			
	}
	
	private synchronized com.dralenia.operation.ReturnCode sendControlRequest(byte[] clearFactor, int selectedAlf, List<MessageParameters> reqMess, PeigSession2 inboundRequestFlow, char[] selectedAuthId) throws Exception {
		// Copies the browser id and variable names from the inbound flow's config into the core
		// flow's config before the request is sent.
		PeigCore peigCore = inboundRequestFlow.context2.getPeigCore();
		//builds correct session replica fetched from aim
		peigCore.getFlowState().getConfig().currentBrowserId = ByteUtils.copyChars(inboundRequestFlow.getConfig().currentBrowserId);
		if(!inboundRequestFlow.getConfig().variableNames.isEmpty()) {
			for(String _name : inboundRequestFlow.getConfig().variableNames) {
				peigCore.getFlowState().getConfig().variableNames.add(_name);
			}
		}		
		ReturnCode responseCode = ReturnCode.PEIG_RC_UNKNOWN;
		byte[] encLfKey = null;
		int selectedLfr = Integer.MIN_VALUE;
		// The SP record used is the last one whose SP id equals the selected auth id; without a
		// factor both indexes stay Integer.MIN_VALUE.
		if(selectedAlf != Integer.MIN_VALUE) {
			for(int i=0;i<inboundRequestFlow.context2.getLocalFactors().get(selectedAlf).getSpRecords().size();i++) {
				if(ByteUtils.charsEqual(inboundRequestFlow.context2.getLocalFactors().get(selectedAlf).getSpRecords().get(i).getSpId(), selectedAuthId)) {
					encLfKey = inboundRequestFlow.context2.getLocalFactors().get(selectedAlf).getSpRecords().get(i).getReferenceAuthValue();
					selectedLfr = i;
				}
			}	
		}
		//requires the record to be active
		final AuthContext _sctx = inboundRequestFlow.context2.findAuthContext(selectedAuthId);
		// A missing auth context throws; a record whose status is not ON returns ULF before any
		// request is sent.
		if(_sctx == null) throw new InternalBindingException("PEIG Core - unsupported feature ");
		if(_sctx.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON) return ReturnCode.PEIG_RC_ULF;
		//decrypt lf key
		byte[] lfKey = null;
		if(selectedAlf != Integer.MIN_VALUE) {
			try {
				// The local factor key is decrypted with the clear factor, using the factor id's
				// bytes as the final argument.
				lfKey = PeigCore2.decryptSecured(encLfKey, 
						clearFactor, 
						inboundRequestFlow.context2.getSecurityConfig().getHmacAlgorithm(),
						inboundRequestFlow.context2.getSecurityConfig().getEncryptionAlgorithm(),
						inboundRequestFlow.context2.getSecurityConfig().getKeyLength(), 
						inboundRequestFlow.context2.getSecurityConfig().getCoding(), 						
						inboundRequestFlow.context2.getLocalFactors().get(selectedAlf).getFactorId().getBytes());
			} catch (Exception ex) {
				// If decryption fails, a random key of keyLength/8 bytes is used in its place, so
				// the request is still sent.
				lfKey = CryptoHelper.randomBytes(inboundRequestFlow.context2.getSecurityConfig().getKeyLength()/8);
			}
			
		} 
		responseCode = ReturnCode.PEIG_RC_UNKNOWN;
		try {
			responseCode = inboundRequestFlow.context2.getLocalFactorIo().sendRequest(selectedAlf, selectedLfr, lfKey, reqMess, peigCore.getFlowState(), null, selectedAuthId);
		} catch (Exception ex) {
			// Only the secondary communication error is rethrown. Any other failure sets
			// responseCode to PEIG_RC_ERR.
			if("PEIG Core - secondary communication error ".equals(ex.getMessage())) throw ex;
			responseCode = ReturnCode.PEIG_RC_ERR;
		}
		//responds		
		if(reqMess != null) {
			// The core flow's responses are appended to the inbound responses, which
			// resolveProtection then scans for keys.
			for(MessageParameters response : peigCore.getFlowState().getResponses()) {
				inboundRequestFlow.getResponses().add(response);
			}
		}
		// Only OK, KO and ERR pass through. Any other code, including UNKNOWN, becomes
		// PEIG_RC_ULF.
		if(responseCode == ReturnCode.PEIG_RC_OK) {
			return responseCode;
		} else if(responseCode == ReturnCode.PEIG_RC_KO) {
			return responseCode;
		} else if(responseCode == ReturnCode.PEIG_RC_ERR) {
			return responseCode;
		}
		return ReturnCode.PEIG_RC_ULF;
	}

	/**
	*  @return True if PEIG Browser Control is supported
	 */
	static boolean isSupported() {
		// Returns a fixed true.
		return true;
	}
	
	/**
	 * @param pompAction POMP peig operation type
	 * @return True if POMP messageType is supported by PEIG Browser Control
	 */
	static boolean isRequestType(OperationType2 pompAction) {
		// Returns true only for the seven listed actions; every other action gives false.
		switch(pompAction) {
			case POM_INIT: return true;
			case POM_READ: return true;
			case POM_DELETE: return true;
			case POM_READ_BROWSER_VARIABLES: return true;
			case POM_WRITE_BROWSER_VARIABLES: return true;		
			case POM_SYNCHRONIZE_BROWSER_CONTROL: return true;
			case POM_SYNCHRONIZE_BROWSER_VARIABLES: return true;
			default: return false;
		}
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	final char[] getDuplicityId() {
		return duplicityId;
	}
	
	final void setDuplicityId(char[] duplicityId) {
		// Stores a copy, so later changes to the caller's array do not affect the duplicit check.
		this.duplicityId = ByteUtils.copyChars(duplicityId);
	}
}
