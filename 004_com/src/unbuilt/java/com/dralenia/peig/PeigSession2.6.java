/*
 * Builds the authentication-vector records for a session and encrypts or decrypts parameter lists
 * for transport, gating each step on the protocol and server versions reported by context. The
 * certificate, anti-copy and hardware-check methods turn tokens, secrets and challenge results
 * into RecordEntry objects, passing most of them to addExtraRecord; queueItem and removeItems work
 * directly on fieldList. encodeRecordsWith turns each parameter into up to three encrypted
 * buffers, and decodeRecordsWith rebuilds MessageParameters from them. Both go through
 * transformBytes or reverseTransformBytes, which only accept the AP_4_UKP, AP_5_UKP2 and AP_6_UKP3
 * profiles held in profileType.
 */
package com.dralenia.peig;
import com.dralenia.client.Globals;
import com.dralenia.util.StringUtils;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public final class PeigSession2 {

	/**
	 * Passed as the last argument to every decryptSecured and encryptSecured call in the
	 * hardware-check handling.
	 */
	static final byte[] fillerBytes = "hahah".getBytes();
	/**
	 * Only its config is read here, by encrypt.
	 */
	private AuthContext cachedRecord = new AuthContext();
    private final com.dralenia.protocol.DraleniaRequest nextId = new com.dralenia.protocol.DraleniaRequest();

    private final PeigCore context;
	/**
	 * Its profile supplies the HMAC, cipher, key length and coding for hardware-check decryption
	 * when both protocol and server versions are below 6.
	 */
	com.dralenia.peig.core.CoreCall coreCall;
	private final PeigManager syncHandler;
	/**
	 * Does all key derivation and primary/secondary-key encryption and decryption used by this
	 * class.
	 */
	private final PeigSession cipherEngine;

	private int matchIndex = -1;
	/**
	 * Selects the cipher path in encrypt, transformBytes and reverseTransformBytes; it must hold
	 * one of the three supported profiles, and a null value makes those switches throw
	 * NullPointerException.
	 */
	private ProtocolVersion profileType;
	/**
	 * Written by the hardware-check upgrade step in addAntiCopyItems.
	 */
	private byte[] digestA;

	/**
	 * Filled by queueItem and filtered by removeItems, while the other builders go through
	 * addExtraRecord instead.
	 */
	private final List<RecordEntry> fieldList;
	
    /**
     * Adds nothing below protocol version 3. From version 3, a received token yields a
     * core-binding record holding the token and an attack-check record holding token, request
     * nonce and response nonce, concatenated in that order. From version 10, the legacy key, the
     * last digest and each extra key are each added as their own certificate record, in that
     * order.
     */
    final void addCertificateItems(AuthContext authCtx) throws Exception {
		if(context.getProtocolVersion() >= 3) {
		    if(context.getReceivedToken() != null) {		    	
		    	RecordEntry authItem = new RecordEntry();
		    	authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_BINDING);
		    	authItem.setAuthValue(context.getReceivedToken());
		    	addExtraRecord(authItem);
		    	
		    	authItem = new RecordEntry();
		    	authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_ATTACK_CHECK);
		    	authItem.setAuthValue(PeigCore2.concatBytes(context.getReceivedToken(), authCtx.getRequestNonce(), authCtx.getResponseNonce()));
		    	addExtraRecord(authItem);
		    }
			if(context.getProtocolVersion() >= 10) {
			    if(context.getLegacyKey() != null) {		    	
			    	RecordEntry authItem = new RecordEntry();
			    	authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING);
			    	authItem.setAuthValue(context.getLegacyKey());
			    	addExtraRecord(authItem);
			    }					
			    if(context.getLastDigest() != null) {		    	
			    	RecordEntry authItem = new RecordEntry();
			    	authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_R3_TLS_CERTIFICATE);
			    	authItem.setAuthValue(context.getLastDigest());
			    	addExtraRecord(authItem);
			    }	
			    // Each extra key gets a separate TLS-certificate-binding record, so a list of
			    // three keys adds three records with the same index.
			    if(!context.getExtraKeys().isEmpty()) {
			    	for(byte[] addKey : context.getExtraKeys()) {
				    	RecordEntry authItem = new RecordEntry();
				    	authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING);
				    	authItem.setAuthValue(addKey);
				    	addExtraRecord(authItem);
			    	}
			    }
			}
        }
    }

    /**
     * Needs protocol version 4 or later, or server version 5 or later; otherwise only nothing is
     * added. It rotates the anti-copy history, emits records for the older entries, resolves every
     * hardware-check item against the current challenge, and finally refreshes the core context.
     */
    final void addAntiCopyItems(AuthContext authCtx, byte[] primarySecret) throws Exception {
    	int count = authCtx.getConfig().getAntiCopyCount();
    	if(context.getProtocolVersion() >= 4
        || context.getServerVersion() >= 5) {
	    	if(count > 0) {
	    		byte[] Ka = null;
	    		// When both versions are below 6 the raw secret is used; otherwise it is hashed
	    		// with the configured salt first.
	    		if(context.getProtocolVersion() < 6
	    	    && context.getServerVersion() < 6)
	    			Ka = ByteUtils.copyBytes(primarySecret);
	    		else {
	    			Ka = CryptoHelper.hashBytes(primarySecret,  authCtx.getConfig().getSalt());
	    			Ka = ByteUtils.copyBytes(Ka);
	    		}
	    		// While the history holds no more than count entries, Ka is inserted at the front
	    		// and the list grows by one. Once it is longer, entries shift one slot back and
	    		// the oldest in range is overwritten. With count 2 and three entries: item2 takes
	    		// item1, item1 takes item0, and item0 becomes Ka, so the size stays 3.
	    		if(authCtx.getAntiCopyItems().size() <= count) {
		    		RecordEntry authItem = new RecordEntry();
		    		authItem.setAuthValue(Ka);
		    		authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_ANTICOPY);
		    		authCtx.getAntiCopyItems().add(0, authItem);
	    		} else {
	    			for(int i = count; i > 0; i--) {
	    				authCtx.getAntiCopyItems().get(i).setAuthValue(authCtx.getAntiCopyItems().get(i - 1).getAuthValue());
	    				authCtx.getAntiCopyItems().get(i).setIndex(authCtx.getAntiCopyItems().get(i - 1).getIndex());
	    			}
            		authCtx.getAntiCopyItems().get(0).setAuthValue((Ka));
            		authCtx.getAntiCopyItems().get(0).setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_ANTICOPY);
	    		}
	    		// Index 0 is the Ka just stored, so only entries 1 and up are sent, each tagged
	    		// with its list position as the secondary index.
	    		if(authCtx.getAntiCopyItems().size() > 1) {
		    		for(int i = 1; i < authCtx.getAntiCopyItems().size(); ++i) {
	    		    	RecordEntry authItem = new RecordEntry();
	    		    	authItem.setIndex(authCtx.getAntiCopyItems().get(i).getIndex());
		    	    	authItem.setSecondaryIndex(i);
		    	    	authItem.setAuthValue(authCtx.getAntiCopyItems().get(i).getAuthValue());
		    	    	addExtraRecord(authItem);
		            }
	    		}
	    	}
	    	if(context.getProtocolVersion() >= 4
	        || context.getServerVersion() >= 5) {
	    		readAimSwVersion();
	    		byte[] HwCheck = null;
	    		// Each hardware-check item is handled by its index; items with other indexes are
	    		// skipped.
	    		for (int i = 0; i < authCtx.getHwCheckItems().size(); ++i) {
	    			if(authCtx.getHwCheckItems().get(i).getIndex() == com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_CHECK) {
	    				HwCheck = null;
	    				// The challenge from the event notifier is the key material for decrypting
	    				// the stored check value and, in the upgrade path, for encrypting Kx.
	    				byte[] chValue = context.getEventNotifier().getChallenge();
	    				if(context.getProtocolVersion() < 6
	    				&& context.getServerVersion() < 6) {
		    				try {
    		    				HwCheck = PeigCore2.decryptSecured(authCtx.getHwCheckItems().get(i).getAuthValue(), chValue,
                                    coreCall.getProfile().getHmacAlgorithm(), coreCall.getProfile().getEncryptionAlgorithm(), 
                                    coreCall.getProfile().getEncryptionKeyLength(), coreCall.getProfile().getReferenceCoding(), fillerBytes);
		    				} catch (Exception ex) {
			    				// A failed decryption does not abort the step; a random value of
			    				// key-length-in-bits divided by 8 is sent instead, for example 32
			    				// bytes for a 256-bit key.
			    				HwCheck = CryptoHelper.randomBytes(coreCall.getProfile().getEncryptionKeyLength() / 8);
		    				}
	    				} else {
	    					// profile used for the PEIG management init operation
	    					int index = PeigCore2.findKeyIndex(null, com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT,
	    							com.dralenia.operation.OperationType2.POM_INIT, authCtx);
    					    ProfileSettings apPar = authCtx.getProfileSettings(index);

		    				try {
    		    				HwCheck = PeigCore2.decryptSecured(authCtx.getHwCheckItems().get(i).getAuthValue(), chValue,
                                    apPar.getOffLineReferenceHmacAlgorithm(), apPar.getOffLineLocalEncryptionAlgorithm(),
                                    apPar.getOffLineLocalEncryptionKeyLength(), apPar.getOffLineReferenceCoding(), fillerBytes);
		    				} catch (Exception ex) {
			    				HwCheck = CryptoHelper.randomBytes(apPar.getOffLineLocalEncryptionKeyLength() / 8);
		    				}
		    				// isA is true whenever the limit differs from ProtocolConfig.limitA.
		    				boolean isA = authCtx.getLimit() == ProtocolConfig.limitA ?  false : true;
	    					if(isA) {
				    			try {
				    				// Kx is sent as an upgrade record alongside the regular check,
				    				// and its encryption under the challenge is kept in digestA.
				    				// Any failure here is logged and rethrown as an
				    				// InternalBindingException.
				    				byte[] Kx = cipherEngine.deriveKeyA(authCtx);
				    				ProfileSettings tempAp = authCtx.getProfileSettings(index);
				    				digestA = PeigCore2.encryptSecured(Kx, chValue,
				                            tempAp.getOffLineReferenceHmacAlgorithm(), tempAp.getOffLineLocalEncryptionAlgorithm(), 
				                            tempAp.getOffLineLocalEncryptionKeyLength(), tempAp.getOffLineReferenceCoding(), fillerBytes);
				       		 		    RecordEntry authItem = new RecordEntry();
				       		 		    authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_CHECK_UPGRADE);
				       		 		    authItem.setSecondaryIndex(i);
				       		 		    authItem.setAuthValue(Kx);
				       		 		    addExtraRecord(authItem);
				    			} catch (Exception ex) {
				    				Globals.logError(ex);
				    				throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
				    			}
	    					}
	    				}
		        		// Every HW_CHECK item produces one record carrying either the decrypted
		        		// value or the random fallback, tagged with the item's position.
		        		RecordEntry authItem = new RecordEntry();
		        		authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_CHECK);
		        		authItem.setSecondaryIndex(i);
		        		authItem.setAuthValue(HwCheck);
		        		addExtraRecord(authItem);
	    			}
	    			if(authCtx.getHwCheckItems().get(i).getIndex() == com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK) {
    					context.getEventNotifier();
    					authCtx.getHwCheckItems().get(i).getAuthValue();
    					// the secure module check is sent without a value
    					HwCheck = null;
		        		RecordEntry authItem = new RecordEntry();
		        		authItem.setIndex(com.dralenia.operation.AuthVectorItem.AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK);
		        		authItem.setSecondaryIndex(i);
		        		authItem.setAuthValue(HwCheck);
		        		addExtraRecord(authItem);
	    			}
	    		}
	    	}
	    	// Runs once all anti-copy and hardware-check records have been added, and still runs
	    	// when count is 0.
	    	context.getCoreContext().refresh();
		}
    }

    /**
     * The same characters go first to addName and then to context as a pending id.
     */
    final void applyPin(char[] data) throws Exception {
    	addName(data);
    	context.addPendingId(data);
    }

    /**
     * Acts only when authSI is at least 4; below that the call does nothing. The value is params
     * followed by the request nonce and then the response nonce, and the entry is appended
     * straight to fieldList.
     */
    final void queueItem(AuthContext authCtx, byte[] params, com.dralenia.operation.AuthVectorItem authId, int authSI) throws Exception {
    	if(authSI >= 4) {
    		if(authCtx == null)
    			throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
	    	RecordEntry authItem = new RecordEntry();
	    	authItem.setIndex(authId);
	    	if(params== null)
    			throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
	    	byte[] concat = PeigCore2.concatBytes(params, authCtx.getRequestNonce(), authCtx.getResponseNonce());
	    	authItem.setAuthValue(concat);
	    	fieldList.add(authItem);
    	}
    }

    /**
     * Same guard and checks as queueItem, but the nonces come in the opposite order (response,
     * then request), and the record goes through addExtraRecord rather than into fieldList.
     */
    final void sendItem(AuthContext authCtx, byte[] data, com.dralenia.operation.AuthVectorItem itemId, int index) throws Exception {
    	if(index >= 4) {
    		if(authCtx == null)
    			throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
	    	RecordEntry record = new RecordEntry();
	    	record.setIndex(itemId);
	    	if(data == null)
    			throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
	    	byte[] bytes = PeigCore2.concatBytes(data, authCtx.getResponseNonce(), authCtx.getRequestNonce());
	    	record.setAuthValue(bytes);
	    	addExtraRecord(record);
    	}
    }

    /**
     * From version 6 on, it forwards each local check result to the message and marks the message
     * as a PEIG-management object if no object type is set yet. A null or empty result list adds
     * nothing.
     */
    private void addObjectItems() throws Exception {
		if(context.getProtocolVersion() < 6
	    && context.getServerVersion() < 6)
    		return;
		List<PeigState> checks = context.getEventNotifier().getLocalCheckResults();
		if(checks == null)
			return;
		if(checks.isEmpty())
			return;
		for(PeigState value : checks)
			getOrCreateMessage().addLocalCheckResult(value);
		if(!getOrCreateMessage().hasParameter(com.dralenia.operation.PompParameter.PO_PAR_OBJECT_TYPE))
			getOrCreateMessage().setObjectType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
    }

	private void addPushTokenItem() throws Exception {
		if(context.getProtocolVersion() < 6
	    && context.getServerVersion() < 6)
    		return;
		context.getEventNotifier();
		// no push token is available, so nothing is added
		String value = null;
		if(value == null) 
			return;
		getOrCreateMessage().addString(com.dralenia.operation.PompParameter.PO_PAR_LOCAL_PUSH_NOTIFICATION_TOKEN, value);
		if(!getOrCreateMessage().hasParameter(com.dralenia.operation.PompParameter.PO_PAR_OBJECT_TYPE))
			getOrCreateMessage().setObjectType(com.dralenia.operation.OperationType.EOP_TYPE_0_PEIG_MGMT);
	}

	/**
	 * When amount is at least 4, fieldList is rebuilt without any entry whose index is itemID,
	 * keeping the others in their order.
	 */
	final void removeItems(com.dralenia.operation.AuthVectorItem itemID, int amount) throws Exception {
		if(amount >= 4) {
	    	List<RecordEntry> tempList = new ArrayList<RecordEntry>();
	    	for(RecordEntry sidData : fieldList) {
	    		if(sidData.getIndex() == itemID)
	    			continue;
	    		tempList.add(sidData);
	    	}
	    	fieldList.clear();
	    	for(RecordEntry sidData : tempList) {
	    		if(sidData.getIndex() == itemID)
	    			continue;
	    		fieldList.add(sidData);
	    	}
    	}
    }

    /**
     * Encrypts with cachedRecord's config rather than the per-call key material used by
     * transformBytes. Null input returns null before the profile is checked.
     */
    public final byte[] encrypt(byte[] data) throws Exception {
        if(data == null)
            return null;
        switch(profileType) {
            case AP_4_UKP:
            case AP_5_UKP2:
            case AP_6_UKP3:
                return cipherEngine.encryptWithConfig(data, cachedRecord.getConfig());
            default:
                throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

	/**
	 * Uses the primary key. decodeRecords takes the same path with the secondary key, so both
	 * directions encrypt.
	 */
	final List<ByteArrayHolder> encodeRecords(List<MessageParameters> records, AuthContext authCtx) throws Exception {
		return encodeRecordsWith(records, authCtx, false);
	}

	final List<ByteArrayHolder> decodeRecords(List<MessageParameters> records, AuthContext authCtx) throws Exception {
		return encodeRecordsWith(records, authCtx, true);
	}

	/**
	 * Uses the primary key for decryption. decodeReplies does the same with the secondary key, so
	 * both are inverses of the record encoders.
	 */
	final List<MessageParameters> encodeReplies(List<ByteArrayHolder> replies, AuthContext authCtx) throws Exception {
		return decodeRecordsWith(replies, authCtx, false);
	}

	final List<MessageParameters> decodeReplies(List<ByteArrayHolder> replies, AuthContext authCtx) throws Exception {
		return decodeRecordsWith(replies, authCtx, true);
	}

	/**
	 * Returns null for a null list, context or config and an empty list for no records. Every
	 * parameter becomes one holder: the first buffer is the encrypted label, the second is the
	 * byte or char value, and the third is the byte or char secondary value. Byte forms take
	 * precedence over char forms.
	 */
	private List<ByteArrayHolder> encodeRecordsWith(List<MessageParameters> records, AuthContext authCtx,
			boolean useSecondary) throws Exception {
		if(records == null)
			return null;
		List<ByteArrayHolder> result = new ArrayList<ByteArrayHolder>();
		if(authCtx == null)
			return null;
		if(authCtx.getConfig() == null)
			return null;
		String charset = authCtx.getConfig().getCharset();
		if(records.isEmpty())
			return result;
		for(int i = 0; i < records.size(); i++) {
			// A record with no parameters is skipped, but its position still counts, so the index
			// suffixes of later records keep their original numbers.
			if(records.get(i).getParameters().isEmpty())
				continue;
			for(int j = 0; j < records.get(i).getParameters().size(); j++) {
				ByteArrayHolder buffer = new ByteArrayHolder();
				// With a single record the plain label is encrypted. With several records the
				// record index is appended after "@@@", so parameter label X of record 1 becomes
				// "X@@@1", which lets the decoder split them again.
				if(records.size() == 1) {
					byte[] report = records.get(i).getParameters().get(j).getPompType().getLabel().getBytes(charset);
					byte[] bytes = transformBytes(report, authCtx, useSecondary);
					buffer.setFirstBuffer(bytes);
				} else {
					byte[] report = (records.get(i).getParameters().get(j).getPompType().getLabel() + "@@@" + String.valueOf(i)).getBytes(charset);
					byte[] bytes = transformBytes(report, authCtx, useSecondary);
					buffer.setFirstBuffer(bytes);
				}
				if(records.get(i).getParameters().get(j).getBpv() != null)
					buffer.setSecondBuffer(transformBytes(records.get(i).getParameters().get(j).getBpv(), authCtx, useSecondary));
				else if(records.get(i).getParameters().get(j).getChpv() != null)
					buffer.setSecondBuffer(transformBytes(new String(records.get(i).getParameters().get(j).getChpv()).getBytes(charset), authCtx, useSecondary));
				if(records.get(i).getParameters().get(j).getBpsv() != null)
					buffer.setThirdBuffer(transformBytes(records.get(i).getParameters().get(j).getBpsv(), authCtx, useSecondary));
				else if(records.get(i).getParameters().get(j).getChpsv() != null)
					buffer.setThirdBuffer(transformBytes(new String(records.get(i).getParameters().get(j).getChpsv()).getBytes(charset), authCtx, useSecondary));
				result.add(buffer);
			}
		}
		return result;
	}

	/**
	 * Unlike the encoding side, this needs a non-null list, context and config. It groups holders
	 * back into records using the index suffix on their labels, and the last group is always added
	 * at the end.
	 */
	private List<MessageParameters> decodeRecordsWith(List<ByteArrayHolder> records, AuthContext authCtx,
			boolean useSecondary) throws Exception {
		List<MessageParameters> result = new ArrayList<MessageParameters>();
		String charset = authCtx.getConfig().getCharset();
		MessageParameters responseData = new MessageParameters();
		int prevIndex = -1; 
		if(records.isEmpty())
			return result;
		for(int i = 0; i < records.size(); i++) {
			PompParameter type = PompParameter.POMP_UNKNOWN;
			byte[] secondBuffer = null;
			byte[] thirdBuffer = null;
			if(records.get(i).getFirstBuffer() != null) {
				byte[] reply = reverseTransformBytes(records.get(i).getFirstBuffer(), authCtx, useSecondary);
				String key = new String(reply, charset);
				String[] toks = StringUtils.tokenize(key, "@@@");
				// Without a suffix prevIndex stays at its last value (-1 at the start), so
				// single-record input stays in one MessageParameters.
				if(toks.length > 1)
					prevIndex = Integer.valueOf(toks[1]);
				type = PompParameter.fromLabel(toks[0]);
				// Labels that fromLabel cannot map stop decoding with an exception.
				if(type == PompParameter.POMP_UNKNOWN)
					throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
				// A suffix larger than the number of finished records closes the current one. For
				// suffixes 0, 0, 1, 1 the first 1 (1 > 0) pushes record 0, the second does not (1
				// > 1 is false), and record 1 is pushed after the loop.
				if(prevIndex > result.size()) {
					result.add(responseData);
					responseData = new MessageParameters();
				}
			}
			if(records.get(i).getSecondBuffer() != null)
				secondBuffer = ByteUtils.copyBytes(reverseTransformBytes(records.get(i).getSecondBuffer(), authCtx, useSecondary));
			if(records.get(i).getThirdBuffer() != null) {
				thirdBuffer = ByteUtils.copyBytes(reverseTransformBytes(records.get(i).getThirdBuffer(), authCtx, useSecondary));
				// With a third buffer the type decides the pairing: bytes with chars, chars with
				// chars, bytes with bytes for the two key types, and otherwise chars with bytes.
				switch(type) {
					case POMP_SYNC_LF_REFERENCE:
					case PO_PAR_PEIG_SECRET_REFRESH_VALUE:
					case PO_PAR_BROWSER_VARIABLE_KEY:
					responseData.addBytesAndChars(type, secondBuffer, new String(thirdBuffer, charset).toCharArray());
					break;  
					case PO_PAR_ACCESS_RIGHT:
					case PO_PROF_LF_STATUS:
					case PO_PAR_LOCAL_PARAMETER:
					case POMP_SYNC_PEIG_MAP_TARGET_AIM_ID:
					case PO_PAR_LOCAL_CHECK_RESULT:
					case POMP_SYNC_LF_NEW_REFERENCE_ID:
					case POMP_SYNC_LF_NEW_REFERENCE_TYPE:
					case POMP_SYNC_LF_INIT_REFERENCE_ID:
					case POMP_SYNC_LF_INIT_CF_REFERENCE_ID:
					case POMP_REPLICA_REMOTE_AIM:
					case POMP_SYNC_BROWSER_VARIABLE_NAME:
					case PO_PAR_BROWSER_CONTROL_VERSION:
					case POMP_SYNC_BROWSER_VARIABLE_VERSION:
					case PO_PAR_BROWSER_CONTROL:
					case PO_PAR_BROWSER_CONTROL_ID:
					case PO_PAR_BROWSER_CONTROL_URL:
					case PO_PAR_BROWSER_CONTROL_SPID:
					case POMP_SYNC_PEIG_MAP_HOME_AIM_SPID:
					case POMP_SYNC_REPLICA_HOME_AIM_SPID:
					case POMP_SYNC_PEIG_REPLICA_AIM_ID:
					case POMP_SYNC_REDUNDANT_HOMEAIM_SPID:
					case POMP_R4_MODULE_INFO_PART_1:
					case POMP_R4_MODULE_INFO_PART_2:
					case POMP_R4_PEIG_LOCAL_CHECK_RESULT:
					case POMP_R4_OBJECT_EXECUTE_RIGHTS:
					case POMP_SYNC_KNOWN_AIM:
					responseData.addCharPair(type, new String(secondBuffer, charset).toCharArray(), new String(thirdBuffer, charset).toCharArray());
					break;
					default: 
					switch(type) {
						case POMP_SYNC_CRYPTO_KEYS:
						case POMP_SYNC_LF_PICTURE_KEY:
						responseData.addBytePair(type, secondBuffer, thirdBuffer);
						break;
						default:
						responseData.addCharsAndBytes(type, new String(secondBuffer, charset).toCharArray(), thirdBuffer);
					}
				}
			} else if(secondBuffer == null) {
				responseData.addFlag(type);
			} else {
				// With only a second buffer, the listed key, id and signature types keep raw bytes
				// and all other types are decoded as strings in the config charset.
				switch(type) {
					case POMP_SYNC_LF_REFERENCE:
					case POMP_R_CONFIRMATION_ICON:
					case POMP_SYNC_LF_INTERNAL_KEY:
					case POMP_SYNC_PEIG_MAP_PEIG_ID:
					case POMP_SYNC_PEIG_MAP_REPLICA_PID:
					case POMP_SYNC_PEIG_MAP_REPLICA_LOCAL_PID:
					case POMP_SYNC_PEIG_MAP_IL_PID:
					case POMP_SYNC_USER_REFERENCE_ID:
					case POMP_SYNC_USER_ONE_TIME_ID:
					case POMP_SYNC_PEIG_MAP_SIGNATURE:
					case POMP_VERIFY_LF_VALUE:
					case POMP_PSP_VALUE_K:
					case POMP_PSP_SUCCESSOR_K:
					case POMP_PSP_VALUE_PK:
					case POMP_SYNC_CRYPTO_TARGET_KEY:
					case POMP_SYNC_CRYPTO_TARGET_KEY2:
					case POMP_SYNC_CRYPTO_PEIG_KEY:
					case POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY:
					case POMP_SYNC_CRYPTO_ENCRYPTED_TARGET_KEY2:
					case POMP_PSA_VALUE_K:
					case POMP_PSA_SUCCESSOR_K:
					case POMP_PSA_VALUE_PK:
					case POMP_SYNC_BROWSER_VARIABLE_ENCRYPTED_VALUE:
					case PO_PAR_BROWSER_PUBLIC_KEY:
					case POMP_SYNC_MRS_KEY:
					case POMP_R4_AUTH_ID:
					case POMP_R4_BINDING_ID:
					case POMP_R4_BINDING_KEY:
					case POMP_R4_USER_ID:
					case POMP_R4_PEIG_ID:
					case POMP_R4_AUTH_KEY2:
					case POMP_R4_SESSION_KEY:
					case POMP_SYNC_SYNCHRONIZE_SIGNATURE:
					responseData.addBytes(type, secondBuffer);
					break;  
					default:
					responseData.addString(type, new String(secondBuffer, charset));
				}
			}
		}
		result.add(responseData);
		return result;
	}

	/**
	 * The three supported profiles encrypt with the secondary or primary key depending on
	 * forSecondaryTx; any other profile throws.
	 */
	private byte[] transformBytes(byte[] payload, AuthContext authCtx, boolean forSecondaryTx) throws Exception {
		switch(profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				return forSecondaryTx
					? cipherEngine.encryptWithSecondaryKey(payload, authCtx)
					: cipherEngine.encryptWithPrimaryKey(payload, authCtx);
			default:
				throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
		}
	}

	/**
	 * Mirrors transformBytes, decrypting with the key that forSecondaryTx selects; the flag must
	 * match the one used to encrypt.
	 */
	private byte[] reverseTransformBytes(byte[] payload, AuthContext authCtx, boolean forSecondaryTx) throws Exception {
		switch(profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				return forSecondaryTx
					? cipherEngine.decryptWithSecondaryKey(payload, authCtx)
					: cipherEngine.decryptWithPrimaryKey(payload, authCtx);
			default:
				throw new com.dralenia.error.InternalBindingException("PEIG Core - unsupported feature ");
		}
	}

}
