/*
 * Runs one session of the PEIG exchange for records whose profile type is AP_4_UKP, AP_5_UKP2 or
 * AP_6_UKP3, turning each incoming DraleniaResponse into the next DraleniaRequest, or into state
 * changes only. openSession runs first. It validates the version, finds the record named in the
 * init query and fixes profileType, cachedRecord and fallbackName, which the other methods read.
 * Any other profile type makes those methods throw InternalBindingException. completeSession,
 * restoreSession, buildFinalReply and closeSession then work on cachedRecord through cipherEngine.
 * processRequest, buildReply and handleBatch work on storedRecord and hand the operation-specific
 * work to syncHandler, templateHandler and discardHandler. resultCode is shared by all of them and
 * decides the status each reply carries.
 */
package com.dralenia.peig;

import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.ExtObjectVectorRequest;
import com.dralenia.protocol.InitCompleteReply;
import com.dralenia.protocol.InitQueryReply;
import com.dralenia.protocol.PeigCommitRequest;
import com.dralenia.protocol.PeigCommitRequest3;
import com.dralenia.protocol.PeigRecord;
import com.dralenia.protocol.PeigRequest;
import com.dralenia.protocol.PeigResponse;
import com.dralenia.protocol.PeigSetup;
import com.dralenia.protocol.PeigUpdateRequest;
import com.dralenia.convert.CoreFacade;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.AimOperation;
import com.dralenia.operation.IdRecordStatus;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.operation.ResultCode;
import com.dralenia.operation.ReturnCode;
import com.dralenia.operation.WaitMessage;
import com.dralenia.peig.core.CoreCall;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public final class PeigSession2 {
	private final PeigCore core;
	private final PeigSession cipherEngine;
	private final PeigManager syncHandler;
	private final OperationHandler templateHandler;
	private final BrowserControlHandler discardHandler;
	/**
	 * Record read and written by processRequest, buildReply and handleBatch; cachedRecord is the
	 * one openSession looks up and that the init, close and commit steps use.
	 */
	private AimRecord storedRecord = new AimRecord();
	private AimRecord cachedRecord = new AimRecord();
	/**
	 * Set once, together with actionStep = 1, by the first operation rejectIfNotAllowed accepts
	 * while the core context is inactive; later calls take actionStep as their step.
	 */
	private boolean actionStarted = false;
	private int actionStep;
	/**
	 * Read by completeSession to pick the identity-link variant, together with eopType below.
	 */
	private OperationType2 pomType = OperationType2.POM_UNKNOWN;
	private OperationType eopType = OperationType.EOP_TYPE_UNKNOWN;
	private boolean ready;
	/**
	 * Parallel lists walked together by index in handleBatch, so entryTypes must hold at least as
	 * many items as entryKinds.
	 */
	private List<OperationType> entryKinds;
	private List<OperationType2> entryTypes;
	private ProtocolVersion profileType;
	/**
	 * When true, restoreSession finishes the operation and handleBatch runs every queued entry.
	 */
	private boolean deferred;
	private char[] idChars;
	/**
	 * Identity chars taken from the init query in openSession; completeSession requires the
	 * init-complete value to match them.
	 */
	private char[] fallbackName;
	private List<MessageParameters> deferredChanges;
	/**
	 * Status of the step in progress, encoded into the status field of outgoing replies.
	 */
	private ReturnCode resultCode;
	/**
	 * Collects the rejection replies that rejectIfNotAllowed builds, one per rejected operation.
	 */
	private final DraleniaRequest pendingResult = new DraleniaRequest();
	private List<AuthVectorRecord> extraRecords;
	private ProtocolState activeOp;
	CoreCall coreCall;
	/**
	 * Equals Integer.MIN_VALUE and is passed unchanged to findRecord in openSession.
	 */
	private int recordIndex = 0x80000000;

	/**
	 * Wraps storedRecord and the response into an ext-vector request carrying the current status.
	 * A vector attachment is mandatory here, and a missing one throws instead of sending a reply
	 * without it.
	 */
	final DraleniaRequest buildReply(DraleniaResponse response) throws Exception {
		DraleniaRequest draleniaRequest = new DraleniaRequest();

		switch(profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				ExtObjectVectorRequest extObjectVectorRequest = cipherEngine.buildExtVector(storedRecord, response);
				// An unset status is sent as OK, so a step that never set resultCode still reports
				// success, for example UNKNOWN becomes OK.
				if (this.resultCode == ReturnCode.PEIG_RC_UNKNOWN) {
					resultCode = ReturnCode.PEIG_RC_OK;
				}

				extObjectVectorRequest.setStatus(CoreFacade.encodeReturnCode(resultCode));
				draleniaRequest.add(extObjectVectorRequest);

				if( core.getVectorAttachment() != null )
					draleniaRequest.setAttachment(CoreFacade.encodeAttachment( core.getVectorAttachment() ) );
				else
					throw new InternalBindingException("PEIG Core - unsupported feature ");
				break;

			default:
				throw new InternalBindingException("PEIG Core - unsupported feature ");
		}

		return draleniaRequest;
	}

	/**
	 * Reads an ext vector into storedRecord, lets the active operation react, then either returns
	 * null after applying the upgrade confirmation or returns a request that holds only an empty
	 * ext-vector object with the status.
	 */
	final synchronized DraleniaRequest processRequest(DraleniaResponse response) throws Exception {
		DraleniaRequest draleniaRequest = new DraleniaRequest();
		ExtObjectVectorRequest extObjectVectorRequest = new ExtObjectVectorRequest();

		clearLists();

		// A fresh list each call, so extra records from an earlier exchange do not leak into this
		// one.
		extraRecords = new ArrayList<>();

		switch(profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				cipherEngine.readExtVector(storedRecord, response);

				// With no active operation nothing is dispatched, and the outcome rests on
				// resultCode alone.
				if (activeOp != null) {
					switch(activeOp.getEopType()) {
						// Crypto operations need no action at this point, only the status check
						// below.
						case EOP_TYPE_1_CRYPTO:
							break;

						case EOP_TYPE_0_PEIG_MGMT:
							switch(activeOp.getPomType()) {
								case POM_INIT:
									syncHandler.handleInit(storedRecord, this, response);
									break;

								case POM_VERIFY_LF:
								case POM_VERIFY_MESSAGE:
									syncHandler.handleVerify(storedRecord, this, null, response, PompParameter.POMP_NONE);
									break;

								case POM_PEIG_LOCAL_LINK:
								case EOM_PEIG_LOCAL_LINK_2:
								case POM_PEIG_LOCAL_LINK_WAIT:
								case POM_CONFIRM_REPLICA:
									syncHandler.getHandler().enableLocalLink(storedRecord, this, false);
									break;

								// The session flag is cleared only when a first response exists,
								// is not empty and carries POMP_SMS_RECEIVED; otherwise the flag
								// stays as it was.
								case POM_SMS_PROOFING:
									PeigSession2 session = this;
									if (session.getFirstResponse() != null &&
											!session.getFirstResponse().isEmpty() &&
											session.getFirstResponse().hasParameter(PompParameter.POMP_SMS_RECEIVED)) {
										session.activeOp.setSessionFlag(false);
									}
									break;

								default:
									throw new InternalBindingException("PEIG Core - unsupported feature ");
							}
							break;

						case EOP_TYPE_2_TEMPLATE:
							switch(activeOp.getPomType()) {
								case POM_INIT:
									DraleniaResponse response2 = response;
									PeigSession2 session = this;

									// The ext result text is parsed into a return code. On OK the
									// flag is cleared and resultCode becomes OK, which sends the
									// method down the null-return branch below.
									ReturnCode returncode = CoreFacade.parseCellRef(response2.getExtResult().getText());
									if (returncode == ReturnCode.PEIG_RC_OK) {
										session.activeOp.setSessionFlag(false);
										session.resultCode = ReturnCode.PEIG_RC_OK;
									}
									break;

								default:
									throw new InternalBindingException("PEIG Core - unsupported feature ");
							}
							break;

						default:
							throw new InternalBindingException("PEIG Core - unsupported feature ");
					}
				}

				// these codes get no reply of their own here
				if (resultCode == ReturnCode.PEIG_RC_OK ||
						resultCode == ReturnCode.PEIG_RC_AU ||
						resultCode == ReturnCode.PEIG_RC_NAU ||
						resultCode == ReturnCode.AIM_RC_MET ||
						resultCode == ReturnCode.AIM_RC_MCT ||
						resultCode == ReturnCode.PEIG_RC_KO ||
						resultCode == ReturnCode.PEIG_RC_BLR ||
						resultCode == ReturnCode.PEIG_RC_COR ||
						resultCode == ReturnCode.PEIG_RC_ULF ||
						resultCode == ReturnCode.PEIG_RC_LLF ||
						resultCode == ReturnCode.PEIG_RC_DLV ||
						resultCode == ReturnCode.PEIG_RC_WFC ||
						resultCode == ReturnCode.PEIG_RC_URM ||
						resultCode == ReturnCode.PEIG_RC_ICF ||
						resultCode == ReturnCode.AIM_RC_ADM ||
						resultCode == ReturnCode.AIM_RC_MAD ||
						resultCode == ReturnCode.PEIG_RC_UTR ||
						resultCode == ReturnCode.PEIG_RC_UNKNOWN ||
						resultCode == ReturnCode.PEIG_RC_GRR ||
						resultCode == ReturnCode.PEIG_RC_DGR ||
						resultCode == ReturnCode.PEIG_RC_FLS ||
						resultCode == ReturnCode.PEIG_RC_DSV ||
						resultCode == ReturnCode.PEIG_RC_RSF ||
						resultCode == ReturnCode.PEIG_RC_RHE ||
						resultCode == ReturnCode.PEIG_RC_ERR) {
					// The confirmation goes to cachedRecord even though this method read into
					// storedRecord. Example: after a template init that parsed OK, resultCode is
					// OK, so null is returned and no request is sent.
					applyUpgradeConfirmation(cachedRecord);
					return null;
				} else {
					// Reached for any code outside the list, for example PEIG_RC_USSP. The reply
					// then carries just that status in an otherwise empty ext-vector object.
					extObjectVectorRequest.setStatus(CoreFacade.encodeReturnCode(resultCode));
					draleniaRequest.add(extObjectVectorRequest);
					return draleniaRequest;
				}

			default:
				throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
	}

	/**
	 * Returns true, sets resultCode to NAU and queues an operation-specific reply in pendingResult
	 * when the core context is active, or when the step is not 1. An inactive context on the first
	 * call starts the action at step 1. That call and later calls with actionStep still 1 return
	 * false.
	 */
	private boolean rejectIfNotAllowed(AimOperation aimOperation) throws Exception {
		boolean flag = false;
		int i = 0;

		if (actionStarted) {
			i = actionStep;
		}

		// An unsupported operation throws here, before actionStarted is set, so it does not start
		// the action.
		if (!core.getCoreContext().isActive() && !actionStarted) {
			switch(aimOperation) {
				case AO_INIT:
				case AO_OPEN:
				case AO_CHANGE:
				case AO_DELETE:
				case AO_RECHANGE: {
					core.getEventNotifier();
					OperationType2 initialType = OperationType2.POM_UNKNOWN;
					i = 1;
					break;
				}

				case AO_REINIT: {
					// Only a re-init reports a possibly faked service provider before starting the
					// action.
					core.getEventNotifier().notifyResult(ResultCode.POSSIBLY_FAKED_SERVICE_PROVIDER);
					core.getEventNotifier();
					OperationType2 initialType = OperationType2.POM_UNKNOWN;
					i = 1;
					break;
				}

				case AO_XUSE:
					core.getEventNotifier();
					i = 1;
					break;

				default:
					throw new InternalBindingException("PEIG Core - unsupported feature ");
			}

			actionStarted = true;
			actionStep = 1;
		}

		// Trace: context inactive on the first call, so i becomes 1 and there is no rejection.
		// Context active on any call, so the call is rejected whatever i holds.
		if (core.getCoreContext().isActive() || i != 1) {
			flag = true;
			resultCode = ReturnCode.PEIG_RC_NAU;

			// Each operation gets its own reply type, but all of them carry the same NAU status.
			switch(aimOperation) {
				case AO_XUSE:
					PeigRequest peigrequest = new PeigRequest();
					peigrequest.setPeigStatus(CoreFacade.encodeReturnCode(resultCode));

					// The input type is added only when the protocol version is 7 or higher; older
					// peers get the status alone.
					if (core.getProtocolVersion() >= 7) {
						peigrequest.setPeigInputType(CoreFacade.encodeInputType(core.getInputType()));
					}

					pendingResult.add(peigrequest);
					break;

				case AO_CHANGE:
					PeigRecord peigrecord = new PeigRecord();
					peigrecord.setStatus(CoreFacade.encodeReturnCode(resultCode));

					if (core.getProtocolVersion() >= 7) {
						peigrecord.setPeigInputType(CoreFacade.encodeInputType(core.getInputType()));
					}

					pendingResult.add(peigrecord);
					break;

				case AO_DELETE:
					PeigCommitRequest3 peigcommitrequest3 = new PeigCommitRequest3();
					peigcommitrequest3.setStatus(CoreFacade.encodeReturnCode(resultCode));

					if (core.getProtocolVersion() >= 7) {
						peigcommitrequest3.setPeigInputType(CoreFacade.encodeInputType(core.getInputType()));
					}

					pendingResult.add(peigcommitrequest3);
					break;

				case AO_RECHANGE:
					PeigCommitRequest peigcommitrequest = new PeigCommitRequest();
					peigcommitrequest.setPeigStatus(CoreFacade.encodeReturnCode(resultCode));

					if (core.getProtocolVersion() >= 7) {
						peigcommitrequest.setPeigInputType(CoreFacade.encodeInputType(core.getInputType()));
					}

					pendingResult.add(peigcommitrequest);
					break;

				case AO_INIT:
					PeigSetup peigsetup = new PeigSetup();
					peigsetup.setStatus(CoreFacade.encodeReturnCode(resultCode));

					if (core.getProtocolVersion() >= 7) {
						peigsetup.setPeigInputType(CoreFacade.encodeInputType(core.getInputType()));
					}

					pendingResult.add(peigsetup);
					break;

				case AO_OPEN:
					PeigResponse peigresponse = new PeigResponse();
					peigresponse.setPeigStatus(CoreFacade.encodeReturnCode(resultCode));

					if (core.getProtocolVersion() >= 7) {
						peigresponse.setPeigInputType(CoreFacade.encodeInputType(core.getInputType()));
					}

					pendingResult.add(peigresponse);
					break;

				case AO_REINIT:
					PeigUpdateRequest peigupdaterequest = new PeigUpdateRequest();
					peigupdaterequest.setPeigStatus(CoreFacade.encodeReturnCode(resultCode));

					if (core.getProtocolVersion() >= 7) {
						peigupdaterequest.setPeigInputType(CoreFacade.encodeInputType(core.getInputType()));
					}

					pendingResult.add(peigupdaterequest);
					break;

				default:
					throw new InternalBindingException("PEIG Core - unsupported feature ");
			}
		}

		return flag;
	}

	/**
	 * An unsupported version gives a UV error reply. An unknown identity gives a USSP init-query
	 * reply. An unusable profile gives a UI error reply. Otherwise the result is the cipher
	 * engine's init request for the found record.
	 */
	final synchronized DraleniaRequest openSession(DraleniaResponse draleniaResponse) throws Exception {
		DraleniaRequest draleniaRequest = null;
		resultCode = ReturnCode.PEIG_RC_OK;

		if (!PeigCore2.isVersionSupported(CoreFacade.parseVersion(draleniaResponse.getVersion()))) {
			resultCode = ReturnCode.PEIG_RC_UV;
			draleniaRequest = CoreFacade.errorReply(resultCode);
		} else {
			// Kept for completeSession, which checks that the same identity completes the init.
			fallbackName = CoreFacade.toChars(draleniaResponse.getInitQuery().getValue());

			cachedRecord = core.getRecordStore().findRecord(fallbackName, recordIndex);

			// When the store has no match, the core's own record is used, but only if the core is
			// enabled and that record's id chars equal the requested name.
			if (cachedRecord == null) {
				if (coreCall.getCore().isEnabled() && coreCall.getCore().getRecord() != null &&
						ByteUtils.charsEqual(fallbackName, coreCall.getCore().getRecord().getIdChars())) {
					cachedRecord = coreCall.getCore().getRecord();
				} else {
					resultCode = ReturnCode.PEIG_RC_USSP;
					InitQueryReply initQueryReply = new InitQueryReply();
					initQueryReply.setStatusPeig(CoreFacade.encodeReturnCode(resultCode));
					draleniaRequest = new DraleniaRequest();
					draleniaRequest.add(initQueryReply);
					return draleniaRequest;
				}
			}

			// && binds tighter than ||, so a record is accepted when its profile is supported, or
			// when the protocol version is at least 6 and the server version is below 6. Example:
			// protocol 6 and server 5 accept even an unsupported profile.
			if (PeigCore2.isProfileSupported(cachedRecord.getProfile()) || core.getProtocolVersion() >= 6 && core.getServerVersion() < 6) {
				// Every later method switches on this value.
				profileType = cachedRecord.getProfile().getProfileType();

				switch(profileType) {
					case AP_4_UKP:
					case AP_5_UKP2:
					case AP_6_UKP3:
						draleniaRequest = cipherEngine.createInitRequest(cachedRecord);

						// A request without an init entry is treated as unsupported rather than
						// sent.
						if (draleniaRequest.getInitEntry() == null) {
							throw new InternalBindingException("PEIG Core - unsupported feature ");
						}
						break;

					default:
						throw new InternalBindingException("PEIG Core - unsupported feature ");
				}
			} else {
				resultCode = ReturnCode.PEIG_RC_UI;
				draleniaRequest = CoreFacade.errorReply(resultCode);
			}
		}

		return draleniaRequest;
	}

	/**
	 * Requires the same identity that openSession stored; a mismatch throws. A record that is not
	 * ON gets a USSP reply. Otherwise the init complete is read, the identity-link work is run and
	 * the cipher engine's complete request is returned.
	 */
	final synchronized DraleniaRequest completeSession(DraleniaResponse completeAInit, boolean fake) throws Exception {
		DraleniaRequest draleniaRequest = null;
		InitCompleteReply initCompleteReply = null;

		if (!PeigCore2.sameIdentity(fallbackName, CoreFacade.toChars(completeAInit.getInitComplete().getValue()))) {
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		} else if (cachedRecord.getRecordStatus() != IdRecordStatus.ID_RECORD_STATUS_ON) {
			resultCode = ReturnCode.PEIG_RC_USSP;
			initCompleteReply = new InitCompleteReply();
			initCompleteReply.setStatusPeig(CoreFacade.encodeReturnCode(resultCode));
			draleniaRequest = new DraleniaRequest();
			draleniaRequest.add(initCompleteReply);
			return draleniaRequest;
		} else {
			resultCode = ReturnCode.PEIG_RC_OK;
			// extraRecords must already hold a list, one assigned by processRequest,
			// restoreSession or closeSession.
			extraRecords.clear();

			switch(profileType) {
				case AP_4_UKP:
				case AP_5_UKP2:
				case AP_6_UKP3:
					cipherEngine.readInitComplete(cachedRecord, completeAInit, "SX");
					dispatchSync(cachedRecord, null, false, ready, false);

					// Only management operations of the three link kinds act here: a replica link
					// passes false, the other two pass true. Other values fall through with no
					// action.
					switch(eopType) {
						case EOP_TYPE_0_PEIG_MGMT:
							switch(pomType) {
								case POM_REPLICA_IDENTITY_LINK:
									syncHandler.linkIdentity(this, false);
									break;

								case POM_IDENTITY_LINK:
									syncHandler.linkIdentity(this, true);
									break;

								case POM_ONE_TIME_LINK:
									syncHandler.linkIdentity(this, true);
									break;
							}
							break;
					}

					// Object items, the push token and the software version are added only for
					// servers at version 6 or higher.
					if (core.getServerVersion() >= 6) {
						addObjectItems();
						addPushTokenItem();
						sendSwVersion();
					}

					discardHandler.handle(cachedRecord, this, true);

					// deferredChanges must be non-null. A replica link runs only when there are
					// deferred changes and the first response's action alias is a replica identity
					// link.
					if (!deferredChanges.isEmpty() && getFirstResponse().getActionAlias() == OperationType2.POM_REPLICA_IDENTITY_LINK) {
						syncHandler.linkReplica(cachedRecord, this, false);
					}

					switch(profileType) {
						case AP_4_UKP:
						case AP_5_UKP2:
						case AP_6_UKP3:
							draleniaRequest = cipherEngine.createCompleteRequest(cachedRecord, completeAInit, "SX", fake );

							// After the complete request is built, a first response reporting REP
							// for R_STATUS and OK for the sync LF status adds the XW wait message,
							// sends a sync on storedRecord, marks the replica pending and queues a
							// management POM_INIT entry.
							if (getFirstResponse() != null &&
									!getFirstResponse().isEmpty() &&
									getFirstResponse().hasParameter(PompParameter.POMP_R_STATUS) &&
									getFirstResponse().getResultCode(PompParameter.POMP_R_STATUS) == ReturnCode.PEIG_RC_REP &&
									getFirstResponse().hasParameter(PompParameter.POMP_SYNC_LF_STATUS) &&
									getFirstResponse().getResultCode(PompParameter.POMP_SYNC_LF_STATUS) == ReturnCode.PEIG_RC_OK) {
								getFirstResponse().addString(PompParameter.PO_PAR_WAITING_MESSAGE, WaitMessage.WAIT_MESSAGE_XW.getCode());
								syncHandler.sendSync(storedRecord, this, false);
								syncHandler.markReplicaPending();
								addEntry(OperationType.EOP_TYPE_0_PEIG_MGMT, OperationType2.POM_INIT);
							}
							return draleniaRequest;

						default:
							throw new InternalBindingException("PEIG Core - unsupported feature ");
					}

				default:
					throw new InternalBindingException("PEIG Core - unsupported feature ");
			}
		}
	}

	/**
	 * Reads the close vector into cachedRecord, then applies the software version, sync, upgrade
	 * confirmation and secondary return name in that order. The method finishes a deferred
	 * operation when one is set and ends by validating the response.
	 */
	final synchronized void restoreSession(DraleniaResponse queryACloseAVector) throws Exception {
		resultCode = ReturnCode.PEIG_RC_OK;
		clearLists();

		extraRecords = new ArrayList<>();

		switch(profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				cipherEngine.readCloseVector(cachedRecord, core, queryACloseAVector);
				readAimSwVersion();

				dispatchSync(cachedRecord, null, false, ready, false);
				applyUpgradeConfirmation(cachedRecord);
				readSecondaryReturnName();

				if (deferred) {
					syncHandler.finishOperation(storedRecord, this);
				}

				validateResponse();
				break;

			default:
				throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
	}

	/**
	 * A null response gives an ERR error reply. Otherwise the reply is the cipher engine's commit
	 * request for cachedRecord, with the commit attachment added.
	 */
	final synchronized DraleniaRequest buildFinalReply(DraleniaResponse completeAInitACloseAVectorACommit) throws Exception {
		DraleniaRequest draleniaRequest1 = null;
		DraleniaRequest draleniaRequest = null;

		if (completeAInitACloseAVectorACommit == null) {
			draleniaRequest1 = CoreFacade.errorReply(ReturnCode.PEIG_RC_ERR);
		} else {
			switch(profileType) {
				case AP_4_UKP:
				case AP_5_UKP2:
				case AP_6_UKP3:
					draleniaRequest = cipherEngine.createCommitRequest(cachedRecord, completeAInitACloseAVectorACommit);
					draleniaRequest.setAttachment(CoreFacade.encodeAttachment(core.getCommitAttachment()));
					break;

				default:
					throw new InternalBindingException("PEIG Core - unsupported feature ");
			}

			draleniaRequest1 = draleniaRequest;
		}

		return draleniaRequest1;
	}

	/**
	 * Resets the status to OK, reads the commit into cachedRecord and then picks up the secondary
	 * return name; no reply is built.
	 */
	final synchronized void closeSession(DraleniaResponse queryACommit) throws Exception {
		clearLists();

		extraRecords = new ArrayList<>();
		resultCode = ReturnCode.PEIG_RC_OK;

		switch(profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				cipherEngine.readCommit(cachedRecord, queryACommit);
				readSecondaryReturnName();
				break;

			default:
				throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
	}

	/**
	 * Throws unless the session's profile type matches storedRecord's. It then reads the batch,
	 * applies the record to the core and, when deferred, runs each queued entry in order before
	 * validating the response.
	 */
	final synchronized void handleBatch(DraleniaResponse batchResponse) throws Exception {
		clearLists();

		if (profileType != storedRecord.getProfile().getProfileType()) {
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}

		switch(profileType) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				int deleteStatus = cipherEngine.readBatch(storedRecord, core, batchResponse);
				// The peig id is taken from the core after readBatch, which replaces whatever the
				// record held.
				storedRecord.setPeigId(core.getPeigId());

				// A status of 1 counts one more use of the record in the store and drops extra
				// records. The record is applied to the core below whatever the status.
				if (deleteStatus == 1) {
					core.getRecordStore().incrementUsage(storedRecord);
					extraRecords = new ArrayList<>();
				}

				coreCall.getCore().applyRecord(storedRecord, this);
				setName(storedRecord.getIdChars());

				dispatchSync(storedRecord, null, true, true, false);
				readAimSwVersion();
				applyUpgradeConfirmation(storedRecord);

				if (deferred) {
					// Entries run in the order they were queued, and each kind is paired with the
					// type at the same index.
					for(int i = 0; i < entryKinds.size(); ++i) {
						switch(entryKinds.get(i)) {
							case EOP_TYPE_0_PEIG_MGMT:
								switch(entryTypes.get(i)) {
									case POM_ENTER_MEETING_ROOM_BY_STORY:
										syncHandler.getHandler().enterMeetingRoom(this);
										break;

									case POM_CREATE_MEETING_ROOM_BY_STORY:
										syncHandler.getHandler().startMeetingRoom(this);
										break;

									case POM_PEIG_IDENTITY_LINK_END:
										syncHandler.endIdentityLink(storedRecord, this, batchResponse);
										break;

									case POM_PEIG_LOCAL_LINK:
										syncHandler.getHandler().startLocalLink(storedRecord, this, false);
										break;

									case POM_IDENTITY_LINK_WITH_INIT:
										syncHandler.finishOperation(storedRecord, this);
										break;

									case POM_ONE_TIME_LINK_WITH_INIT:
										syncHandler.finishOperation(storedRecord, this);
										break;

									case POM_INIT:
										syncHandler.finishOperation(storedRecord, this);
										break;

									case POM_VERIFY_LF:
									case POM_VERIFY_MESSAGE:
									case POM_SMS_PROOFING:
										// Protocol version 8 and above uses the common finish;
										// older peers take the legacy path.
										if (core.getProtocolVersion() >= 8) {
											syncHandler.finishOperation(storedRecord, this);
										} else {
											syncHandler.finishLegacyOperation(storedRecord, this);
										}
										break;

									default:
										throw new InternalBindingException("PEIG Core - unsupported feature ");
								}
								break;

							// The only template entry is an init, which is handed to
							// templateHandler.
							case EOP_TYPE_2_TEMPLATE:
								switch(entryTypes.get(i)) {
									case POM_INIT:
										templateHandler.execute(storedRecord, this);
										break;

									default:
										throw new InternalBindingException("PEIG Core - unsupported feature ");
								}
								break;

							// Each of the four authenticated crypto entries with LF ends with the
							// same finishOperation; any other crypto type throws.
							case EOP_TYPE_1_CRYPTO:
								switch(entryTypes.get(i)) {
									case POM_AUTHENTICATED_ENCRYPT_WITH_LF:
									case POM_AUTHENTICATED_DECRYPT_WITH_LF:
									case POM_AUTHENTICATED_READ_KEY_WITH_LF:
									case POM_AUTHENTICATED_DECRYPT_WITH_READ_KEY_WITH_LF:
										syncHandler.finishOperation(storedRecord, this);
										break;

									default:
										throw new InternalBindingException("PEIG Core - unsupported feature ");
								}
								break;

							default:
								throw new InternalBindingException("PEIG Core - unsupported feature ");
						}
					}
				}

				// Validation runs last, after every deferred entry has been handled.
				validateResponse();
				break;

			default:
				throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
	}
}
