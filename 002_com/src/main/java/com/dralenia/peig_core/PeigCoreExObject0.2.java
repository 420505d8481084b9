package com.dralenia.peig_core;

import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorIndex;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-identity-link state for the PEIG management object. identityLink stores remoteIdRecord,
 * which finishInitLf later uses when auto-verifying. Both entry points synchronize on this
 * instance.
 */
public class PeigCoreExObject0 {

      private boolean isIlinkInitLF 				= false;

      private boolean isAimRequest = false;
      /**
       * Passed to updateLf. Its action decides whether lock checks use one record or both.
       */
      protected PeigCoreExObject0LocalLink localLink;
      private PeigCoreIdRecord remoteIdRecord;

      private boolean isIlinkLf = false;
      private boolean isTransactionConfirmed = false;

      private boolean isLfTimeLockActive = false;

      protected boolean isPersonalFactor = false;
      
      protected boolean isComfortFactor = false;

      // when set, finishInitLf continues with finishVerifyLocalFactor
      protected boolean isAutoVerifyLocalFactorInit = false;
      
      
      
      /**
       * PEIG_RC_UNKNOWN means no secondary LF status has been reported.
       */
      private PeigReturnCode secondaryLfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;

      private PeigReturnCode statusLf = PeigReturnCode.PEIG_RC_UNKNOWN;

      
      synchronized void finishInitLf(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, ADUCIDresponse r3Response) throws Exception {
      	// POM_INIT is applied, and the local factor home created, only when primary LF revocation
      	// is active and the LF status is OK.
      	if (engine.getLocalFactorMain().isPrimaryLfRevocation()) {
      		if (statusLf == PeigReturnCode.PEIG_RC_OK){
      			PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, actIdRecord);
      			if (engine.getLocalFactorMain().getReplicaAimSpid() != null) {
      				engine.getLocalFactorMain().getControl().createLocalFactorHome(actIdRecord, engine, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR);
      			}
      		}
      	}
      	// finishVerifyLocalFactor gets the remoteIdRecord stored by identityLink. It is null if no
      	// link found one.
      	if (isAutoVerifyLocalFactorInit) {
          finishVerifyLocalFactor(actIdRecord, engine, remoteIdRecord, r3Response, PeigObjectParameter.POMP_NONE);
      	} else {
      		// finalise communication
      		finishCommunication(engine, r3Response);
      	}
      }
      
      private void finishCommunication(PeigCoreEngine engine, ADUCIDresponse r3Response) throws Exception {
      	PeigReturnCode status = PeigCoreR5Convertor_ref.doPeigStatusSP(r3Response.getXuwr().getStatusSp());
				// Only an OK SP status clears the waiting request and sets the engine status. Any
				// other status leaves both unchanged.
				if (status == PeigReturnCode.PEIG_RC_OK) {
					engine.getWaitingControl().setWaitingRequest(false);
					engine.setStatusPeig(PeigReturnCode.PEIG_RC_OK);
				}
      }

				synchronized void identityLink(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) throws Exception {
								List<PeigCoreAimIdRecord> remoteAims = getRemoteAimList(actIdRecord, engine);

								String message = "";
								char[] messageData = null;

								// The multi-use LF buffer is cleared at the start of each link
								// attempt.
								engine.getLocalFactorMain().cleanLocalFactorBufferMultiuse();

								if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR)) {
												isPersonalFactor = true;
								}

								if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR)) {
												isComfortFactor = true;
								}


								//validation : linked remote Peig Ids must be available
								if (remoteAims != null && !remoteAims.isEmpty()) {

												// Filled from the chosen AIM. Its SPID and URL stay
												// unset when several AIMs exist without a consent
												// message.
												PeigCoreAimIdRecord targetAim = new PeigCoreAimIdRecord();

												if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE)) {
																// Link using AIMID - need consent
																if (engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE) != null) {
																				// The presence check uses the char form, but the
																				// message is read as a String.
																				message = engine.getActionInputRecord().getStringActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE);
																}
																if (engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE_DATA) != null) {
																				messageData = engine.getActionInputRecord().getCharActionParameter(PeigObjectParameter.POMP_PEIG_MESSAGE_DATA);
																}
																// A single linked AIM needs only a yes/no
																// confirmation. With several, the user must pick
																// one, and a null choice counts as refusal
																// (PEIG_RC_NAU).
																if (remoteAims.size() == 1) {
																				if (!engine.getPeigCore().getIO().confirmGenericTransaction(actIdRecord.getSpid(), message)) {
																								engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
																								return;
																				} else {
																								targetAim.setSpid(remoteAims.get(0).getSpid());
																								targetAim.setAimUrl(remoteAims.get(0).getAimUrl());
																				}
																				isTransactionConfirmed = true;
																} else {
																				char[] selectedAim = engine.getPeigCore().getIO().confirmGenericTransactionWithSelection(actIdRecord.getSpid(), message, remoteAims);
																				if (selectedAim == null) {
																								engine.setStatusPeig(PeigReturnCode.PEIG_RC_NAU);
																								return;
																				} else {
																								targetAim.setSpid(selectedAim);

																								for (PeigCoreAimIdRecord item : remoteAims) {
																												// Matching is by SPID content. If several match, the
																												// last one's URL wins. If none matches, the URL
																												// stays unset.
																												if (Arrays.areEqual(item.getSpid(), selectedAim)) {
																																targetAim.setAimUrl(item.getAimUrl());
																												}
																								}
																				}
																				isTransactionConfirmed = true;
																}
												} else {
																// Linking automatically
																if (remoteAims.size() == 1) {
																				targetAim.setSpid(remoteAims.get(0).getSpid());
																				targetAim.setAimUrl(remoteAims.get(0).getAimUrl());
																} else {
																				engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
																}
												}

												// 	Find remote Id Record
												remoteIdRecord = engine.getPeigCore().getMemory().findRecord(targetAim.getSpid(), engine.getIndex());

												int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, engine.getActIdRecord());
												// Integer.MAX_VALUE from findExtObject means no
												// matching PEIG management object. An empty record
												// with a PEIG_MGMT profile is appended and the index
												// is looked up again, because updateLf below reads
												// actIdRecord.getExtObjectRecord(xObjectIndex).
												if (xObjectIndex == Integer.MAX_VALUE) {
																PeigCoreExtObjectRecord extData = new PeigCoreExtObjectRecord();
																PeigCoreExtObjectProfile extProf = new PeigCoreExtObjectProfile();
																extProf.setExtObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
																actIdRecord.addExObjectRecord(extData, extProf);

																xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT, engine.getActIdRecord());
												}

												// Find LF index and verify if Local Factor is not locked (by PF or CF)
												if (isPersonalFactor || isComfortFactor) {
																isIlinkLf = true;
												}

												// A remote record that exists but is not ON ends the
												// link with PEIG_RC_USSP before any local factor is
												// checked.
												if (remoteIdRecord != null && remoteIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_ON) {
																engine.setStatusPeig(PeigReturnCode.PEIG_RC_USSP);
																return;
												}

												PeigLocalFactorIndex lf = null;
												if (isPersonalFactor) {

																// get PF index
																lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, actIdRecord.getSpid());
																// Integer.MIN_VALUE means no LF index for this SPID.
																// The remote record's SPID is tried next when one
																// exists.
																if (lf.getLocalFactorIndex() == Integer.MIN_VALUE && remoteIdRecord != null) {lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, remoteIdRecord.getSpid());}
																if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {

																				int localFactor = lf.getLocalFactorIndex();
																				AuthVectorType vectorIndexType = lf.getAuthVectorItem();

																				// verify PF time lock
																				boolean isLocked;

																				// During primary or secondary verification only the
																				// active record's lock is checked. In every other
																				// action, isLfLockedDual checks both SPIDs, and the
																				// remote SPID may be null.
																				if (getLocalLink().getAction() == PeigObjectParameter.POMP_PRIMARY_VERIFICATION
																												|| getLocalLink().getAction() == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) {
																								isLocked = engine.getLocalFactorMain().getControl().isLfLocked(actIdRecord, localFactor, false);
																				} else {
																								if (remoteIdRecord == null) {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), null, localFactor);
																								} else {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), remoteIdRecord.getSpid(), localFactor);
																								}
																				}

																				if (isLocked) {
																								// personal factor is locked
																								if (remoteIdRecord == null) {
																												engine.getLocalFactorMain().displayLfIsLocked(actIdRecord.getSpid(), localFactor);
																								} else {
																												engine.getLocalFactorMain().displayLfIsLocked(actIdRecord.getSpid(), remoteIdRecord.getSpid(), localFactor);
																								}
																								// The lock is recorded with the reference id of the
																								// locked factor on the active record's SPID.
																								engine.getLocalFactorMain().getControl().setLfIsLocked(actIdRecord, engine, vectorIndexType,
																																engine.getLocalFactorMain().getReferenceId(localFactor, actIdRecord.getSpid(), true));
																								isLfTimeLockActive = true;
																				}
																}
												}

												if (isComfortFactor) {

																// get CF index
																lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_COMFORT_FACTOR, actIdRecord.getSpid());
																if (lf.getLocalFactorIndex() == Integer.MIN_VALUE && remoteIdRecord != null) {lf = engine.getLocalFactorMain().getLocalFactorIndexByMethod(PeigObjectParameter.POMP_USE_COMFORT_FACTOR, remoteIdRecord.getSpid());}
																if (lf.getLocalFactorIndex() != Integer.MIN_VALUE) {

																				int localFactor = lf.getLocalFactorIndex();
																				AuthVectorType vectorIndexType = lf.getAuthVectorItem();

																				// verify CF time lock
																				boolean isLocked;

																				if (getLocalLink().getAction() == PeigObjectParameter.POMP_PRIMARY_VERIFICATION
																												|| getLocalLink().getAction() == PeigObjectParameter.POMP_SECONDARY_VERIFICATION) {
																								isLocked = engine.getLocalFactorMain().getControl().isLfLocked(actIdRecord, localFactor, false);
																				} else {
																								if (remoteIdRecord == null) {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), null, localFactor);
																								} else {
																												isLocked = engine.getLocalFactorMain().isLfLockedDual(actIdRecord.getSpid(), remoteIdRecord.getSpid(), localFactor);
																								}
																				}

																				if (isLocked) {
																								// comfort factor is locked
																								engine.getLocalFactorMain().displayLfIsLocked(actIdRecord.getSpid(), localFactor);
																								engine.getLocalFactorMain().getControl().setLfIsLocked(actIdRecord, engine, vectorIndexType,
																																engine.getLocalFactorMain().getReferenceId(localFactor, actIdRecord.getSpid(), true));
																								isLfTimeLockActive = true;
																				}
																}
												}

												// Stop before updating local factors or contacting
												// the secondary AIM. Both the primary and the
												// secondary LF status are reported as PEIG_RC_LLF.
												if (isLfTimeLockActive) {
																// stop here, local factors are locked
																// add Local Factor Status to Output Record
																engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_LLF);
																engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, PeigReturnCode.PEIG_RC_LLF);

																return;

												}

												//##############################################
												// setup secondary Core
												//##############################################


												engine.getPeigCore().doUpdateLocalFactor(actIdRecord);
												engine.getLocalFactorMain().getUpdate().updateLf(actIdRecord, engine, actIdRecord.getExtObjectRecord(xObjectIndex), engine.getAllActionInputRecords(), localLink);

												/**
												 * Initialize Local Factor With Id Link
												 */

												if (engine.getActionInputRecord() != null && !engine.getActionInputRecord().isClearEmpty()) {
																		if ((engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_PERSONAL_FACTOR) ||
																						engine.getActionInputRecord().isActionParameter(PeigObjectParameter.POMP_USE_COMFORT_FACTOR)) &&
																						(engine.getActionInputRecord().getAction() == PeigObjectMethod.POM_IDENTITY_LINK_WITH_INIT ||
																										engine.getActionInputRecord().getAction() == PeigObjectMethod.POM_ONE_TIME_LINK_WITH_INIT)) {
												
																				// if no LF exists for this SP then initialise it on the primary Id Record
																				if (lf.getLocalFactorIndex() == Integer.MIN_VALUE ||
																								((PeigLocalFactorBaseRecord) engine.getLocalFactorMain().getCurrentLfRecord().get(lf.getLocalFactorIndex())).getSpRecordBySpid(actIdRecord.getSpid(), AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR) == null) {
																								// Creates the LF on the primary record when none
																								// exists for this SP. The flag set next selects the
																								// reset path when the secondary LF is not accepted.
																								verifyLocalFactorWithInit1(actIdRecord, engine, true);
													              setIlinkInitLF(true);
																				}
																}
												}


												// configure Secondary Peig Core
												PeigCore peig = new PeigCore(engine.getIndex(),engine.getPeigCore().getPeigCoreEnv(), engine.getPeigCore().getR5Sender());

												// Prepare Sync record
												PeigCoreActionRecord secParam = new PeigCoreActionRecord();
												secParam.setObjectType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
												// This mapping must match the one applied to the
												// secondary engine below. Any other method throws
												// here, after updateLf has already run.
												switch (engine.getoMethod()) {
																case POM_DELETE_IDENTITY_LINK:
																				secParam.setAction(PeigObjectMethod.POM_DELETE_IDENTITY_LINK);
																				break;
																case POM_IDENTITY_LINK:
																case POM_IDENTITY_LINK_WITH_INIT:
																				secParam.setAction(PeigObjectMethod.POM_IDENTITY_LINK);
																				break;
																case POM_ONE_TIME_LINK:
																case POM_ONE_TIME_LINK_WITH_INIT:
																				secParam.setAction(PeigObjectMethod.POM_ONE_TIME_LINK);
																				break;
																default:
                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
												}

												secParam.addActionParameter(PeigObjectParameter.POMP_SYNC_PEIG_MAP_TARGET_AIM_ID, actIdRecord.getSpid());

												// Only one of the two is sent. Message data, when
												// supplied, replaces the plain message.
												if (messageData == null) {
																secParam.addActionParameter(PeigObjectParameter.POMP_SYNC_LINKED_ID_MESSAGE, message);
												} else {
																secParam.addActionParameter(PeigObjectParameter.POMP_SYNC_LINKED_ID_MESSAGE_DATA, messageData);
												}
												// The secondary core receives this core's SPID and
												// AIM URL as its remote AIM, pointing the link back
												// at the primary.
												secParam.addActionParameter(PeigObjectParameter.POMP_REMOTE_AIM, actIdRecord.getSpid(), actIdRecord.getAimUrl().toCharArray());

												// prepare sync list
												List<PeigCoreActionRecord> sync = new ArrayList<PeigCoreActionRecord>();
												sync.add(secParam);

												//###############################################
												//START - secondary Peig Core
												//###############################################

												// setup Peig Core Method
												peig.getEngine().setoType(EOPTypeName.EOP_TYPE_0_PEIG_MGMT);
												switch (engine.getoMethod()) {
																case POM_DELETE_IDENTITY_LINK:
																				peig.getEngine().setoMethod(PeigObjectMethod.POM_DELETE_IDENTITY_LINK);
																				break;
																case POM_IDENTITY_LINK:
																case POM_IDENTITY_LINK_WITH_INIT:
																				peig.getEngine().setoMethod(PeigObjectMethod.POM_IDENTITY_LINK);
																				break;
																case POM_ONE_TIME_LINK:
																case POM_ONE_TIME_LINK_WITH_INIT:
																				peig.getEngine().setoMethod(PeigObjectMethod.POM_ONE_TIME_LINK);
																				break;
																default:
                                    throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
												}


                        // The factor selection is passed to the secondary core's ExObject0 so both
                        // sides handle the same factor types.
                        peig.getEngine().getExtObject0().isPersonalFactor = isPersonalFactor;
                        peig.getEngine().getExtObject0().isComfortFactor = isComfortFactor;
												// set back list of SXSPIDs
												for (char[] item : engine.getSxSpid()) {
																peig.getEngine().addSxSpid(item);
												}

												// secondary AIM communication
												try {
																if (remoteIdRecord == null) {
																				// With no local record for the target, the URL and
																				// SPID come from the selected AIM and the numeric
																				// argument is 2. With a record, they come from that
																				// record and the argument is 0.
																				peig.secondaryAimCommunication(peig.getEngine(), targetAim.getAimUrl(), targetAim.getSpid(), sync, 2, true, false, false);
																} else {
																				peig.secondaryAimCommunication(peig.getEngine(), remoteIdRecord.getAimUrl(), remoteIdRecord.getSpid(), sync, 0, true, false, false);
																}
												} catch (Exception e) {
																// Only an exception with exactly this message
																// becomes the PEIG_RC_SCE status. Any other
																// exception is rethrown, so a change to that message
																// text elsewhere would turn a status into a thrown
																// error.
																if ("PEIG Core - secondary communication error ".equals(e.getMessage())) {
																				engine.setStatusPeig(PeigReturnCode.PEIG_RC_SCE);
																				return;
																} else {
																				throw e;
																}
												}

												// add secondary targetAim Spid 
												engine.addSxSpid(peig.getEngine().getSecSpid());

												// verify secondary PEIG Core status response
												if (peig.getEngine().getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
																engine.setStatusPeig(peig.getEngine().getStatusPeig());
																return;
												}

												// proccess and copy secondary Peig Core Sync outputs
												for (PeigCoreActionRecord record : peig.getEngine().getAllActionInputRecords()) {
																if (record.getAction() == PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP) {
																				engine.getActionOutputRecord().setAction(PeigObjectMethod.POM_SYNCHRONIZE_UPDATE_PEIG_MAP);

																				List<PeigCoreActionParameter> parameters = record.getParameters();
																				for (int i = 0; i < parameters.size(); i++) {
																								if (parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_REFERENCE_AIM_SPID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_IL_PID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_USER_REFERENCE_ID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_USER_ONE_TIME_ID
																																|| parameters.get(i).getParameterName() == PeigObjectParameter.POMP_SYNC_PEIG_MAP_SIGNATURE) {

																												PeigCoreActionParameter parameter = new PeigCoreActionParameter();
																												parameter.setParameterName(parameters.get(i).getParameterName());
																												parameter.setByteParameterValue(parameters.get(i).getByteParameterValue());
																												parameter.setByteParameterSecondaryValue(parameters.get(i).getByteParameterSecondaryValue());
																												parameter.setCharParameterValue(parameters.get(i).getCharParameterValue());
																												parameter.setCharParameterSecondaryValue(parameters.get(i).getCharParameterSecondaryValue());

																												engine.getActionOutputRecord().addParameter(parameter);
																								}
																				}
																}
												}

												// The secondary core is kept on the engine for later
												// steps.
												engine.setSecondaryPeigCore(peig); 
												//###############################################
												//END - secondary Peig Core
												//###############################################

												// find secondary remote id record
												if (remoteIdRecord == null) {
																// The secondary communication may have created the
																// record for the target SPID, so it is looked up
																// again. If it is still missing, the link cannot be
																// reported and an exception is thrown.
																remoteIdRecord = engine.getPeigCore().getMemory().findRecord(targetAim.getSpid(), engine.getIndex());
												}

												if (remoteIdRecord != null) {
																engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_REMOTE_AIM, remoteIdRecord.getSpid(), remoteIdRecord.getAimUrl().toCharArray());
												} else {
																throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
												}

												// finalise verifyLocalFactor here for secondary Id Record
												if (isPersonalFactor || isComfortFactor) {

																if (!isLfTimeLockActive() && !peig.getEngine().getExtObject0().isLfTimeLockActive()) {
																				// The roles are swapped here: the secondary core's
																				// own record is the active one, and actIdRecord is
																				// passed as its remote record.
																				finishVerifyLocalFactor(peig.getEngine().getActSecIdRecord(), peig.getEngine(), actIdRecord, null, PeigObjectParameter.POMP_NONE);
																				secondaryLfStatus = peig.getEngine().getExtObject0().getSecondaryLfStatus();
																				// PEIG_RC_UNKNOWN means the secondary core reported
																				// no LF status of its own. In that case
																				// PO_PROF_LF_STATUS from the secondary's action
																				// input is used, if present.
																				if (secondaryLfStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
																								// in this case process status of the secondary LF 
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, secondaryLfStatus);
																				} else if (peig.getEngine().getActionInputRecord() != null && peig.getEngine().getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
																								secondaryLfStatus = peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS);
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, peig.getEngine().getActionInputRecord().getExObjectStatus(PeigObjectParameter.PO_PROF_LF_STATUS));
																				}

																				// Secondary LF accepted (OK or ALF): verify with
																				// false. If the LF was initialised during this link,
																				// the postponed POM_INIT object is reset and the
																				// waiting request cleared before verifying with
																				// true. Otherwise KO verifies with false and any
																				// other status with true.
																				if (secondaryLfStatus == PeigReturnCode.PEIG_RC_OK
																								|| secondaryLfStatus == PeigReturnCode.PEIG_RC_ALF) {
																								// secondary LF accepted: verify the identity link local factor
																								if (isPersonalFactor || isComfortFactor) {
																												verifyIdentityLinkLocalFactor(engine, false);
																								}
																				}	else {
																								if (isIlinkInitLF) {
																												// verifyIdentityLinkLF 
																												setIlinkInitLF(false);
																												engine.resetAokPosponedExtObject(EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_INIT);

																												if (engine.getWaitingControl() != null) {
																												 	engine.getWaitingControl().setWaitingRequest(false);
																												}
																												verifyIdentityLinkLocalFactor(engine, true);
																								} else {
																												// verifyIdentityLinkLF 
                                                if (secondaryLfStatus == PeigReturnCode.PEIG_RC_KO) {
                                                	verifyIdentityLinkLocalFactor(engine, false);
                                                } else {
                                                	verifyIdentityLinkLocalFactor(engine, true);
                                                }
																								
                                              
																				}
																				}
																} else {
																				// local factor locked: report the secondary LF status
																				secondaryLfStatus = peig.getEngine().getExtObject0().getSecondaryLfStatus();
																				// The factor was locked: forward the secondary's own
																				// LF status if it gave one, else report PEIG_RC_LLF.
																				if (secondaryLfStatus != PeigReturnCode.PEIG_RC_UNKNOWN) {
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.POMP_R_SECONDARY_LF_STATUS, secondaryLfStatus);
																				} else {
																								engine.getActionOutputRecord().addStatusParameter(PeigObjectParameter.PO_PROF_LF_STATUS, PeigReturnCode.PEIG_RC_LLF);
																				}
																}

																// copy personalFactorSubstitutesComfortFactor and time locks from the secondary id record
                                engine.getLocalFactorMain().getUtils().copyPersonalFactorSubstitutesComfortFactor(peig.getEngine().getLocalFactorMain().getUtils().isPersonalFactorSubstitutesComfortFactor());
																// The secondary core's time locks and the LFs it
																// actually used are merged into this core's state,
																// so the locks are kept after the link.
																engine.getLocalFactorMain().mergeTimeLock(peig.getEngine().getLocalFactorMain().getTimeLock(), null, peig.getEngine().getLocalFactorMain().getReallyUsedLF());
												}
												return;
								} else {
												// No linked remote AIM was found: PEIG_RC_USSP for
												// an AIM request, PEIG_RC_NTD otherwise.
												if (isAimRequest) {
																engine.setStatusPeig(PeigReturnCode.PEIG_RC_USSP);
												} else {
																engine.setStatusPeig(PeigReturnCode.PEIG_RC_NTD);
												}
								}
				}
      
}
