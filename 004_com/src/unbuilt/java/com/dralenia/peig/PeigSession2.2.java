/*
 * Runs the PEIG side of two exchanges with a service provider. checkSession (IC1), confirmIdentity
 * (IC2) and updateRecord (authorization) are one run; reinitialize (RI1) and resynchronize (RI2)
 * are another. Each step starts by setting resultCode to OK. A soft failure comes back as a
 * request whose only content is a status. A consistency failure throws InternalBindingException
 * instead. The first step of a run binds idChars and recordIndex, guarded by firstCall, and fills
 * profileType, baseKey and derivedKey. Later steps read those fields, so the steps must be called
 * in order on the same instance.
 */
package com.dralenia.peig;

import com.dralenia.convert.CoreFacade;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.AimOperation;
import com.dralenia.operation.HomeAimMode;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.peig.core.CoreCall;
import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.PeigAuthentication;
import com.dralenia.protocol.PeigDetailsRequest;
import com.dralenia.protocol.PeigRecord;
import com.dralenia.protocol.PeigUpdateRequest;
import com.dralenia.protocol.SpConfig;
import com.dralenia.protocol.SpSessionData;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public final class PeigSession2 {

	/**
	 * Built from the provider's SP params by readCursor, then merged with baseKey to form
	 * derivedKey.
	 */
	private AimPolicy aimPolicy;
	/**
	 * Result of combineContexts. It is computed in checkSession or reinitialize and reused by
	 * confirmIdentity and resynchronize.
	 */
	private AimPolicy derivedKey;
	/**
	 * Comes from the local PEIG policy, parsed by parseParams for the protocol that was chosen.
	 */
	private AimPolicy baseKey;
	/**
	 * A fresh context that the cipher engine fills during a run. updateRecord either puts it in
	 * the store or discards it.
	 */
	private AuthContext currentRecord = new AuthContext();
	/**
	 * Read again from the record store in most steps, using the provider id and recordIndex.
	 */
	private AuthContext storedRecord = new AuthContext();
	/**
	 * The service-provider id, bound on the first call. Later messages in the same run must carry
	 * the same id.
	 */
	private char[] idChars;
	private ReturnCode resultCode;
	private final DraleniaRequest pendingResult = new DraleniaRequest();
	/**
	 * Integer.MIN_VALUE means no index has been chosen yet. It becomes 0 when neither forceFresh
	 * nor an in-progress context asks for a lookup.
	 */
	private int recordIndex = Integer.MIN_VALUE;
	/**
	 * When true, the record index is looked up even if the context is not in progress.
	 * resynchronize then skips fetching remote maps.
	 */
	private boolean forceFresh = false;
	private final PeigCore context;
	private PeigCore backupSession;
	private PeigCore fallbackStore =null;

	private final PeigSession cipherEngine;
	private final PeigManager syncHandler;
	private final OperationHandler templateHandler;
	private final BrowserControlHandler browserHandler;

	/**
	 * Set by checkSession from the stored record's method index, or by reinitialize from
	 * validateProtocol. The later steps throw if the record's method index no longer matches it.
	 */
	private ProtocolVersion profileType;
	/**
	 * While true, the next first step binds idChars and picks a record index. After that, later
	 * messages are only compared against the bound id.
	 */
	private boolean firstCall;
	/**
	 * Collects the map entries returned by fetchPeigMaps in confirmIdentity and resynchronize.
	 */
	private List<MessageParameters> confirmedItems;
	private List<MessageParameters> deferredChanges;
	CoreCall context2;

	
	/**
	 * Handles IC1. The checks run in this order: version, provider id, algorithm, protocol, stored
	 * record status, permission, expiry. The first check that fails returns a PeigRecord carrying
	 * its status in the IC1 slot. If all pass, the cipher engine builds the key-exchange response.
	 */
	final DraleniaRequest checkSession(DraleniaResponse raw) throws Exception {
		resultCode = ReturnCode.PEIG_RC_OK;
		DraleniaRequest outer = new DraleniaRequest();
		PeigRecord record = new PeigRecord();
		// The version is checked before anything is bound, so a rejected version leaves firstCall
		// and idChars unchanged.
		if (!PeigCore2.isKnownCipher(CoreFacade.normalizeName(raw.getVersion()))) {
			resultCode = ReturnCode.PEIG_RC_UV;
			record.setStatus(CoreFacade.keyName(resultCode));
			outer.setIc1Request(record);
			return outer;
		}
		if (firstCall) {
			setName(CoreFacade.stringToChars(raw.getIc1Response().getSpId()));
			// A lookup happens only when a fresh record is forced or the context is in progress.
			// Otherwise an index set earlier keeps its value, and only MIN_VALUE is replaced by 0.
			if (forceFresh || context.isInProgress()) {
				recordIndex = context.getRecordStore().findRecordIndex(idChars,
						recordIndex);
			} else {
				if (recordIndex == Integer.MIN_VALUE) {
					context.getEventNotifier();
					recordIndex = 0;
				}
			}
			if (!context.isInProgress()) {
				context.getEventNotifier();
				context.getLastSubject();
			}
			firstCall = false;
		} else {
			// On later calls the provider id must match exactly, compared as chars. A mismatch
			// throws rather than returning a status.
			if (!ByteUtils.charsEqual(idChars,
					(CoreFacade
							.stringToChars(raw.getIc1Response().getSpId())))) {
				throw new InternalBindingException(
						"PEIG Core - unsupported feature ");
			}
		}
		if (!PeigCore2.isKnownAlgorithm(CoreFacade
				.normalizeName(raw.getIc1Response().getSpParams().getAlgorithm()))) {
			resultCode = ReturnCode.PEIG_RC_UV;
			record.setStatus(CoreFacade.keyName(resultCode));
			outer.setIc1Request(record);
			return outer;
		}
		aimPolicy  = CoreFacade
				.readCursor(raw.getIc1Response().getSpParams(), context.getProtocolVersion());
		// ap is used only to derive the keys. profileType is taken from the stored record further
		// down.
		ProtocolVersion ap =PeigCore2.validateProtocol(aimPolicy);
		if (ap == ProtocolVersion.AP_UNKNOWN) {
			resultCode = ReturnCode.PEIG_RC_UPR;
			record.setStatus(CoreFacade.keyName(resultCode));
			outer.setIc1Request(record);
			return outer;
		}
		storedRecord = context.getRecordStore().getRecord(idChars, recordIndex);
		// Any record that is null or has one of these four statuses goes to the unknown-provider
		// branch. For example, a REMOVED record returns the USP status.
		if ((storedRecord != null)
				&& storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID
				&& storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_REMOVED
				&& storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_INIT_ERROR
				&& storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_TMP_REMOVED) {
			// A true result means pendingResult has already been filled for this refusal, so it is
			// returned unchanged.
			if (rejectIfNotAllowed(AimOperation.AO_CHANGE)) {
				return pendingResult;
			}
			if (!PeigCore2.isNotExpired((storedRecord
					.getAimData()))) {
				resultCode = ReturnCode.PEIG_RC_UI;
				record.setStatus(CoreFacade.keyName(resultCode));
				outer.setIc1Request
				(record);
				return outer;
			} else {

				// The keys are kept in fields because confirmIdentity needs derivedKey for session
				// key derivation.
				baseKey = PeigCore2.parseParams(context2.getPeigPolicy(),
						ap);
				derivedKey = PeigCore2.combineContexts(
						ap, aimPolicy, baseKey);
				// profileType comes from the stored record's method index, not from the negotiated
				// ap. confirmIdentity and updateRecord compare against this value.
				this.profileType = (storedRecord.getAimData()
						.getMethodIndex());
				
				switch (profileType) {
				case AP_4_UKP:
				case AP_5_UKP2:
				case AP_6_UKP3:
					DraleniaRequest x = cipherEngine.buildKeyExchangeResponse(storedRecord,
							baseKey, derivedKey);
					// If no IC1 part was built, control falls through to default and throws.
					if (x.getIc1Request() != null) {
						return x;
					}
				default:
					throw new InternalBindingException(
							"PEIG Core - unsupported feature ");
				}
			}
		} else {
			// The missing provider is reported to the event notifier as well as returned as the
			// USP status.
			context.getEventNotifier().report(
					ResultCode.UNKNOWN_SERVICE_PROVIDER);
			resultCode = ReturnCode.PEIG_RC_USP;
			record.setStatus(CoreFacade.keyName(resultCode));
			outer.setIc1Request(record);
			return outer;
		}

	}


	/**
	 * Handles IC2. The record is looked up by the SP id in the message, and its aimId must then
	 * equal idChars, ignoring case. If the record is ON, session keys are derived and syncing
	 * runs. For protocol 6 and up, remote maps may be fetched. The IC2 key-exchange message is
	 * built last.
	 */
	final synchronized DraleniaRequest confirmIdentity(DraleniaResponse raw) throws Exception {
		resultCode = ReturnCode.PEIG_RC_OK;
		DraleniaRequest outer = new DraleniaRequest();
		PeigAuthentication pa = new PeigAuthentication();
		storedRecord = context
				.getRecordStore().getRecord(
						CoreFacade.stringToChars(raw.getIc2Response().getSpId()), recordIndex);
		if ((storedRecord != null)
				&& (storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_EMPTY_CYID)) {

			// A record that exists but is not ON gets the LI status instead of an exception.
			if (storedRecord.getStatus() != IdRecordStatus.ID_RECORD_STATUS_ON) {
				resultCode = ReturnCode.AIM_RC_LI;
				pa.setStatus(CoreFacade.keyName(resultCode));
				outer.setIc2Request(pa);
				return outer;
			} else {
				if (!PeigCore2.equalsIgnoreCaseChars(
						idChars, storedRecord.getAimId())) {
					throw new InternalBindingException(
							"PEIG Core - unsupported feature ");
				}
				context.getEventNotifier();
				CoreFacade.decodeStream(raw
						.getIc2Response().getDisplayIconSp());
				CoreFacade.nameToChars(raw
						.getIc2Response().getDisplayNameSp());
				CoreFacade.stringToChars(raw
						.getIc2Response().getSpId());
				CoreFacade.keyToChars(raw
						.getIc2Response().getDhPublicKey());
				// A new context that deriveSessionKeys fills. updateRecord later stores it or
				// discards it.
				currentRecord = AuthContext.create();
				if (profileType != storedRecord.getAimData()
						.getMethodIndex()) { // zmena protokolu po
												// IC1
					throw new InternalBindingException(
							"PEIG Core - unsupported feature ");
				}
				// ERR is preset so that any path that skips deriveSessionKeys cannot report OK.
				resultCode = ReturnCode.PEIG_RC_ERR;
				switch (profileType) {
				case AP_4_UKP:
				case AP_5_UKP2:
				case AP_6_UKP3:
					resultCode = cipherEngine.deriveSessionKeys(
							storedRecord,
							currentRecord, derivedKey, raw, "IC");
					if (resultCode != ReturnCode.PEIG_RC_OK) {
						throw new InternalBindingException(
								"PEIG Core - unsupported feature ");
					}
					dispatchSync(storedRecord, null,
							true, true, false);
					// Maps are fetched only when the provider reports HAR, secondary mode is on,
					// and the aim is not local. sendSwVersion runs for every protocol of 6 or
					// higher.
					if (context.getProtocolVersion() >= 6) {
						if ((raw.getIc2Response().getStatus() != null)
								&& (CoreFacade.parseRowRef(raw
										.getIc2Response().getStatus()) == ReturnCode.AIM_RC_HAR)) {
							if (context2.isSecondaryEnabled() && !context2.isLocalAim(idChars)) {
								List<MessageParameters> om = new ArrayList<MessageParameters>();
								try {
									om = syncHandler.fetchPeigMaps(
											idChars, context.getPeigId(), this,
											true);
									// fetchPeigMaps receives this session, and resultCode is read
									// afterwards. A non-OK code left there ends the step with that
									// status.
									if (resultCode != ReturnCode.PEIG_RC_OK) {
										pa.setStatus(CoreFacade.keyName(resultCode));
										outer.setIc2Request(pa);
										return outer;
									}
								} catch (Exception e) {
									// Only an exception with exactly this message becomes the SCE
									// status. Any other exception propagates to the caller.
									if (("PEIG Core - secondary communication error ".equals(e.getMessage()))) {
										resultCode = ReturnCode.PEIG_RC_SCE;
										pa.setStatus(CoreFacade.keyName(resultCode));
										outer.setIc2Request(pa);
										return outer;
									} else {
										throw e;
									}
								}

								if (om != null && !om.isEmpty()) {
									for (MessageParameters m : om) {
										confirmedItems.add(m);
									}
								}
							}
						}
						sendSwVersion();
					}
					browserHandler.processRecord(storedRecord, this,
							false);
					// Remote aims are replicated only when changes are deferred and the first
					// response's action is POM_REPLICA_IDENTITY_LINK.
					if (!deferredChanges.isEmpty()) {
						if (getFirstResponse().getActionAlias() == OperationType2.POM_REPLICA_IDENTITY_LINK) {
							syncHandler.replicateRemoteAims(storedRecord, this,
									false);
						}
					}
					addCertificateItems(storedRecord);
					// A missing IC2 part falls through to default and throws, so this inner switch
					// either returns or throws. Control never reaches the outer default from here.
					switch (profileType) {
					case AP_4_UKP:
					case AP_5_UKP2:
					case AP_6_UKP3:
						DraleniaRequest x=cipherEngine.buildKeyExchangeMessage(storedRecord, currentRecord,
								derivedKey, raw, "IC");
						if (x.getIc2Request() != null) {
							return x;
						}
					default:
						throw new InternalBindingException(
								"PEIG Core - unsupported feature ");
					}

				default:
					throw new InternalBindingException(
							"PEIG Core - unsupported feature ");
				}
			}
		} else {

			// Reached when the record is null or has the EMPTY_CYID status.
			resultCode = ReturnCode.PEIG_RC_USP;
			pa.setStatus(CoreFacade.keyName(resultCode));
			outer.setIc2Request(pa);
			return outer;
		}
	}

	
	/**
	 * Handles the authorization response. Every failed consistency check discards currentRecord
	 * before it throws, so a half-built context is never left behind. For protocol 6 and up,
	 * factor options and auth vectors are added. The response is built next. The store is updated
	 * only if the provider's status is OK.
	 */
	final DraleniaRequest updateRecord(DraleniaResponse raw) throws Exception {
		resultCode = ReturnCode.PEIG_RC_OK;

		if ((storedRecord = context.getRecordStore().getRecord(
				CoreFacade.stringToChars(raw.getAuthorizationResponse().getSpId()), recordIndex)) == null) {
			currentRecord.discard(context2);
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
		// Both the bound idChars and the message's SP id must equal the record's aimId, ignoring
		// case.
		if (!PeigCore2.equalsIgnoreCaseChars(idChars,
				storedRecord.getAimId())) {
			currentRecord.discard(context2);
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		} else {
			if (!PeigCore2.equalsIgnoreCaseChars(
					(CoreFacade.stringToChars(raw.getAuthorizationResponse().getSpId())),
					storedRecord.getAimId())) {
				currentRecord.discard(context2);
				throw new InternalBindingException(
						"PEIG Core - unsupported feature ");
			}

			addObjectItems();
			addPushTokenItem();

			// A change of protocol since IC1 is rejected here, after the object and push-token
			// items have already been added.
			if (profileType != storedRecord.getAimData().getMethodIndex()) {
				currentRecord.discard(context2);
				throw new InternalBindingException("PEIG Core - unsupported feature ");
			}
			readAimSwVersion();

			applyUpgradeConfirmation(storedRecord);

			if (context.getProtocolVersion() >= 6) {
				PeigManager.applyFactorOptions(currentRecord,
						this);
				switch (profileType) {
				case AP_4_UKP:
				case AP_5_UKP2:
				case AP_6_UKP3:
					cipherEngine.initAuthVectors(currentRecord);
					break;
				default:
					throw new InternalBindingException(
							"PEIG Core - unsupported feature ");
				}
			}

			switch (profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				// The response is built with the current resultCode before the home-aim handling
				// and the store update, which do not change it.
				DraleniaRequest x = cipherEngine.buildAuthorizationResponse(storedRecord, resultCode, raw);
				// For protocol 10 and up, take a new record in ACTIVE mode whose stored record was
				// PASSIVE, with secondary mode off. That case sets openInBrowser to true. The same
				// case with secondary mode on sets false. PASSIVE mode always sets false.
				if(context.getProtocolVersion() >= 10) {
					if(currentRecord.getAimData().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_ACTIVE) {
						
						logError(currentRecord.getAimData().getHomeAimGuiUrl());
						if(storedRecord.getAimData().getHomeAimMode() != HomeAimMode.HOME_AIM_MODE_ACTIVE) {
							if(!context2.isSecondaryEnabled()) {
								context.setOpenInBrowser(true);
							}
							else {
								context.setOpenInBrowser(false);
							}
						}
					}
					if(currentRecord.getAimData().getHomeAimMode() == HomeAimMode.HOME_AIM_MODE_PASSIVE) {
						logError(currentRecord.getAimData().getHomeAimGuiUrl());
						context.setOpenInBrowser(false);
					}
				}
			
				// The stored record is replaced only when the provider's status is OK. Otherwise
				// the session keeps the CR code and the new context is discarded.
				if (CoreFacade.parseCellRef(raw.getAuthorizationResponse()
						.getStatus()) == ReturnCode.PEIG_RC_OK) {

					context.getRecordStore().replaceRecord(
							storedRecord, currentRecord);

				} else {
					resultCode = ReturnCode.PEIG_RC_CR;
					currentRecord.discard(context2);
				}
				
				return x;
			default:
				throw new InternalBindingException(
						"PEIG Core - unsupported feature ");
			}

		}
	}


	/**
	 * Handles RI1. The entry checks mirror checkSession. It also requires an existing record whose
	 * PEIG id matches this PEIG. The RI1 data is then repackaged as an II1 SpConfig, so that the
	 * cipher engine's init builder can be reused. Its result is copied back into a
	 * PeigUpdateRequest.
	 */
	final DraleniaRequest reinitialize(DraleniaResponse raw) throws Exception {
		resultCode = ReturnCode.PEIG_RC_OK;
		
		DraleniaRequest outer = new DraleniaRequest();
		PeigUpdateRequest inner = new PeigUpdateRequest();
		if (!PeigCore2.isKnownCipher(CoreFacade.normalizeName(raw.getVersion()))) {
			resultCode = ReturnCode.PEIG_RC_UV;
			inner.setPeigStatus(CoreFacade.keyName(getResultCode()));
			outer.setRi1Request(inner);
			return outer;
		}
		if (firstCall) {
			setName(CoreFacade.stringToChars(raw.getRi1Response().getSpId()));
			if (forceFresh || context.isInProgress()) {
				recordIndex = context.getRecordStore().findRecordIndex(
						idChars, recordIndex);
			} else {
				if (recordIndex == Integer.MIN_VALUE) {
					context.getEventNotifier();
					recordIndex = 0;
				}
			}
			// Reinit needs an existing record. Without one, the MI status is returned and
			// firstCall stays true.
			if (!context.getRecordStore().hasRecord(idChars,
					recordIndex)) {
				resultCode = ReturnCode.PEIG_RC_MI;
				inner.setPeigStatus(CoreFacade.keyName(getResultCode()));
				outer.setRi1Request(inner);
				return outer;
			}

			AuthContext ar;
			ar = context.getRecordStore().getRecord(idChars, recordIndex);
			// A record made by a different PEIG id is refused with the FAD status.
			if (!ByteUtils.charsEqual(context.getPeigId()
					.toCharArray(), ar.getPeigId().toCharArray())) {
				resultCode = ReturnCode.PEIG_RC_FAD;
				inner.setPeigStatus(CoreFacade.keyName(getResultCode()));
				outer.setRi1Request(inner);
				return outer;
			}
			context.getEventNotifier();
			CoreFacade.decodeStream(raw
					.getRi1Response().getDisplayIconSp());
			CoreFacade.nameToChars(raw
					.getRi1Response().getDisplayNameSp());
			CoreFacade.keyToChars(raw
					.getRi1Response().getDhPublicKey());

			if (!context.isInProgress()) {
				context.getEventNotifier();
				context.getLastSubject();
			}
			firstCall = false;
		} else {
			if (!ByteUtils.charsEqual(idChars,
					(CoreFacade
							.stringToChars(raw.getRi1Response().getSpId())))) {
				throw new InternalBindingException(
						"PEIG Core - unsupported feature ");
			}
		}
		if (!PeigCore2.isKnownAlgorithm(CoreFacade
				.normalizeName(raw.getRi1Response().getSpParams().getAlgorithm()))) {
			resultCode = ReturnCode.PEIG_RC_UV;
			inner.setPeigStatus(CoreFacade.keyName(getResultCode()));
			outer.setRi1Request(inner);
			return outer;
		}
		aimPolicy  = CoreFacade
				.readCursor(raw.getRi1Response().getSpParams(), context.getProtocolVersion());
		// Unlike IC1, the profile comes straight from the negotiated protocol, because the record
		// is being rebuilt.
		profileType = PeigCore2.validateProtocol(aimPolicy);
		if (profileType == ProtocolVersion.AP_UNKNOWN) {
			resultCode = ReturnCode.PEIG_RC_UPR;
			inner.setPeigStatus(CoreFacade.keyName(getResultCode()));
			outer.setRi1Request(inner);
			return outer;
		}
		// Permission is checked only after the version, id, algorithm and protocol checks have
		// passed.
		if (rejectIfNotAllowed(AimOperation.AO_REINIT)) {
			return pendingResult;
		}
		baseKey = PeigCore2.parseParams(context2.getPeigPolicy(),
				profileType);
		derivedKey = PeigCore2.combineContexts(
				profileType, aimPolicy, baseKey);
		// resynchronize fills this context, and it later becomes storedRecord.
		currentRecord = AuthContext.create();

		// A synthetic II1 response. Only the fields copied here reach buildInitResponse.
		DraleniaResponse ii1 = new DraleniaResponse();
		SpConfig spcg = new SpConfig();
		spcg.setSpParams(raw.getRi1Response().getSpParams());
		spcg.setSpId(raw.getRi1Response().getSpId());
		raw.getRi1Response().getSpKeyAlgorithm();
		spcg.setSpPublicKey(raw.getRi1Response().getSpPublicKey());
		raw.getRi1Response().getDhKeyAlgorithm();
		spcg.setDhPublicKey1(raw.getRi1Response().getDhPublicKey1());
		spcg.setDisplayNameSp(raw.getRi1Response().getDisplayNameSp());
		spcg.setDisplayIconSp(raw.getRi1Response()
				.getDisplayIconSp());
		ii1.setIi1Response(spcg);

		switch (profileType) {
		case AP_4_UKP:
		case AP_5_UKP2:
		case AP_6_UKP3:
			DraleniaRequest x = cipherEngine.buildInitResponse(baseKey, derivedKey, ii1);
			if (x.getIi1Request() != null) {
				DraleniaRequest outer2 = new DraleniaRequest();
				inner.setPeigStatus(x.getIi1Request().getPeigStatus());
				inner.setSParams(x.getIi1Request().getSParams());
				inner.setUidPeig(x.getIi1Request().getUidPeig());
				inner.setUipk(x.getIi1Request().getUipk());
				inner.setEuipk(x.getIi1Request().getEuipk());
				inner.setDhpuk2(x.getIi1Request().getDhpuk2());
				inner.setRs2Data(x.getIi1Request().getRs2Data());
				inner.setDhpuk1(x.getIi1Request()
						.getDhpuk1());
				// Protocol 7 and up also send the input type and the encoded uid of the record
				// being replaced.
				if (context.getProtocolVersion() >= 7) {
					inner.setPeigInputType(x.getIi1Request()
							.getPeigInputType());
						inner.setOldUid(CoreFacade
								.encodeBlob(context.getRecordStore().getRecord(idChars, recordIndex).getUid()));	
				}
				outer2.setRi1Request(inner);
				return outer2;
			}
		// Also reached by fallthrough when buildInitResponse produced no II1 part.
		default:
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
	}

	
	/**
	 * Handles RI2. The id is checked, ignoring case, against the one bound in reinitialize. For
	 * protocol 6 and up, the aim list and maps are refreshed. The RI2 data is repackaged as II2
	 * for verification and auth-response building. The fields are copied into a
	 * PeigDetailsRequest.
	 */
	final DraleniaRequest resynchronize(DraleniaResponse raw) throws Exception {
		resultCode = ReturnCode.PEIG_RC_OK;
		

		if (!PeigCore2.equalsIgnoreCaseChars(idChars,
				(CoreFacade.stringToChars(raw.getRi2Response().getSpId())))) {
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}

		DraleniaRequest outer = new DraleniaRequest();
		PeigDetailsRequest pdr = new PeigDetailsRequest();
		if (context.getProtocolVersion() >= 6) {
			context2.getAimList().update(idChars, null, false);
			if (context2.isSecondaryEnabled()) {
				if (!context2.isLocalAim(idChars)) {
					List<MessageParameters> om = new ArrayList<MessageParameters>();
					// With forceFresh set, the fetch is skipped and backupSession takes
					// fallbackStore. om stays an empty list, so nothing is added below.
					if (!forceFresh) {
						try {
							om = syncHandler.fetchPeigMaps(idChars,
									context.getPeigId(), this, true);
							if (resultCode != ReturnCode.PEIG_RC_OK) {
								pdr.setPeigStatus(CoreFacade.keyName(resultCode));
								outer.setRi2Request(pdr);
								return outer;
							}
						} catch (Exception e) {
							if (("PEIG Core - secondary communication error ".equals(e.getMessage()))) {
								resultCode = ReturnCode.PEIG_RC_SCE;
								pdr.setPeigStatus(CoreFacade.keyName(resultCode));
								outer.setRi2Request(pdr);
								return outer;
							} else {
								throw e;
							}
						}
					} else {
						backupSession = fallbackStore;
					}
					if (om != null && !om.isEmpty()) {
						for (MessageParameters m : om) {
							confirmedItems.add(m);
						}
					}
				} else {
					// A local aim has no remote maps to merge, so the maps are reset instead.
					context2.resetAimMaps();
				}
			}
			PeigManager.notifyAimList(currentRecord, this);
			addObjectItems();
			addPushTokenItem();
			sendSwVersion();
		}

		switch (profileType) {
		case AP_4_UKP:
		case AP_5_UKP2:
		case AP_6_UKP3:
			DraleniaResponse ii2 = new DraleniaResponse();
			SpSessionData spsd = new SpSessionData();
			spsd.setStatusSp(raw.getRi2Response().getStatusSp());
			spsd.setSpId(raw.getRi2Response().getSpId());
			spsd.setUidSp(raw.getRi2Response().getUidSp());
			spsd.setSppPublicKey(raw.getRi2Response().getSppPublicKey());
			spsd.setEXBytes(raw.getRi2Response().getEXBytes());
			spsd.setDhPublicKey2(raw.getRi2Response().getDhPublicKey2());
			spsd.setSchnorrE(raw.getRi2Response().getSchnorrE());
			spsd.setSYBytes(raw.getRi2Response().getSYBytes());
			ii2.setIi2Response(spsd);
			// Verification runs before the auth response is built from the same II2 data.
			cipherEngine.verifyInitMessage(derivedKey, ii2,
					"RI");
			DraleniaRequest outerAuth = cipherEngine.buildAuthResponse(derivedKey,
					currentRecord, ii2, "RI");
			
			// From here on, storedRecord refers to the newly built context, not the record that
			// was read from the store.
			this.storedRecord = currentRecord;

			pdr.setPeigStatus(outerAuth.getIi2Request().getPeigStatus());
			pdr.setUidPeig(outerAuth.getIi2Request().getUidPeig());
			pdr.setUipk(outerAuth.getIi2Request().getUipk());
			pdr.setMgmtPeig(outerAuth.getIi2Request()
					.getMgmtPeig());
			pdr.setPeigInputType(outerAuth.getIi2Request()
					.getPeigInputType());
			// The vectors are cleared first, so pdr carries exactly the vectors from the auth
			// response and never duplicates.
			pdr.getAuthVectors().clear();
			pdr.getAuthVectors().addAll(
					outerAuth.getIi2Request().getAuthVectors());
			pdr.setExtObject(outerAuth.getIi2Request()
					.getExtObject());
			pdr.setSessionKey(outerAuth.getIi2Request()
					.getSessionKey());
			outer.setRi2Request(pdr);
			return outer;

		default:
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}

	}


}
