/*
 * Decides how a service provider's personal local factor is verified or initialised during
 * replication, working on the local-factor records and flags held by the shared
 * PeigLocalFactorMain. verifyReplicaLocalFactor1 classifies the factor with getLocalFactorStatus.
 * Then, separately for a primary and a secondary PEIG, it returns a code, starts a verification
 * through verifyLocalFactorOnMyAim, or creates a factor through one of the two init paths.
 * verifyReplicaLocalFactor2 reads the status the action input reports back and confirms success.
 * removeServiceProvider drops a provider's entries and any record left without providers. Results
 * travel as PeigReturnCode values and through currentLocalFactor, isLfRemoved and
 * isReplicaTimeLockFlag written on lfMain.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.PeigCoreEngine;
import com.dralenia.peig_core.PeigCoreIdRecord;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LocalFactorStatus;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.List;

/**
 * Functionality for PEIG replication management.
 */
public class PeigLocalFactorReplica {

	/**
	 * Owner of the LF record list, control, security profile and flags; every method here
	 * dereferences it, so the constructor argument must not be null.
	 */
	private PeigLocalFactorMain lfMain = null;

	/**
	 * Set to true after either init path creates a personal factor successfully; nothing in this
	 * class resets it.
	 */
	private boolean isSecondaryLfInit = false;

	public PeigLocalFactorReplica(PeigLocalFactorMain lfMain) {
		this.lfMain = lfMain;
	}

	/**
	 * True when any non-replica LF record has a provider entry for the caller's spid whose
	 * referenceId equals the control's last id for the initial personal-factor reference id; the
	 * scan does not stop at the first match.
	 */
	public boolean isReplicaLocalFactor(PeigCoreIdRecord actIdRecord) throws Exception {
		boolean isMyLf = false;
		for (int lfIndex = 0;lfIndex < lfMain.getCurrentLfRecord().size();lfIndex++) {
			if (lfIndex != lfMain.getReplicaFactorIndex()) {
				for (int provider=0;provider<lfMain.getCurrentLfRecord().get(lfIndex).getSpRecordList().size();provider++) {					
					if (Arrays.areEqual(actIdRecord.getSpid(), lfMain.getCurrentLfRecord().get(lfIndex).getSpRecordList().get(provider).getSpid()) &&
						lfMain.getCurrentLfRecord().get(lfIndex).getSpRecordList().get(provider).getReferenceId() == lfMain.getControl().getLastId(lfMain.getControl().getInitPersonalFactorReferenceId())) {
						isMyLf = true;
					}
				}
			}
		}
		return isMyLf;
	}
	
	/**
	 * Removes every provider entry matching the spid from all non-replica LF records, and removes
	 * a record once it has no providers left; returns NTD when there is nothing to scan, OK
	 * otherwise.
	 */
	public PeigReturnCode removeServiceProvider(PeigCoreIdRecord actIdRecord) throws Exception {
		//oo << Internal - GotData
		if (lfMain.isEmptyLf()) {
	    	return PeigReturnCode.PEIG_RC_NTD;
	    }
		char[] spid = actIdRecord.getSpid();

	    if (lfMain.getCurrentLfRecord().isEmpty()) {
	    	return PeigReturnCode.PEIG_RC_NTD;
	    }

	    //oo << Internal - CheckSP
	    for (int i = lfMain.getCurrentLfRecord().size()-1;i>=0;i--) {
	    	// Walking from the last index down means removing record i, or an alternative above
	    	// it, never shifts records still to be visited.
	    	if (i != lfMain.getReplicaFactorIndex()) {
	    		boolean isLastSp = false;
	    		for (int j=0;j<lfMain.getCurrentLfRecord().get(i).getSpRecordList().size();j++) {
		    		if (Arrays.areEqual(lfMain.getCurrentLfRecord().get(i).getSpRecord(j).getSpid(), spid)) { //oo << Internal - RemSP
		    			lfMain.getCurrentLfRecord().get(i).removeSpRecord(j);
		    			// Stepping j back re-checks the slot the next entry shifted into, so
		    			// adjacent entries with the same spid are all removed.
		    			j--;
		    		}

		    		//oo << Internal - CheckSP
		    		if (lfMain.getCurrentLfRecord().get(i).getSpRecordList().isEmpty()) {
		    			// This check runs only inside the loop, so a record that already had no
		    			// providers is not removed here.
		    			isLastSp = true;
		    			break;
		    		}
		    	}

	    		//oo << Internal - CheckSP
		    	if (isLastSp) {
		    		//oo << Internal - IS LX
		    		if (lfMain.getCurrentLfRecord().get(i).getAlternativeLf() > i &&
		    		    lfMain.getCurrentLfRecord().get(i).getAlternativeLf() < lfMain.getCurrentLfRecord().size()) {
		    		    // The alternative record is removed only when its index lies above i and
		    		    // inside the list; removing the higher index first keeps i on the emptied
		    		    // record. E.g. size 5, i=1, alternative 3: record 3 goes, then record 1.
		    		    lfMain.getCurrentLfRecord().remove(lfMain.getCurrentLfRecord().get(i).getAlternativeLf());
		    		}
		    		//oo << Internal - MarkForRemove
		    		lfMain.getCurrentLfRecord().remove(i);
		    		lfMain.isLfRemoved = true;
		    	}
	    	}
	    }

	    return PeigReturnCode.PEIG_RC_OK;
	}

	/**
	 * Primary and secondary share the ON_THE_AIM handling; with no factor the primary returns ULF,
	 * while the secondary may init, pass DSV through, or return OK to leave verification for
	 * later.
	 */
	public PeigReturnCode verifyReplicaLocalFactor1(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, boolean primaryPeig, PeigObjectParameter action) throws Exception {
		LocalFactorStatus lfStatus = getLocalFactorStatus(actIdRecord, engine);
		// The personal factor index is the one passed to every verify and init path below.
		int localFactor = lfMain.getPersonalFactorIndex();

		PeigReturnCode status = null;
		if (primaryPeig) {
			//Internal oo << Private - PrimInitReplicaLF
			switch (lfStatus) {
				case LOCAL_FACTOR_STATUS_ON_THE_AIM: {
					//Internal oo << Internal : IS LF LOCKED
					if (lfMain.isLfLockedByAnySp()) {
						return PeigReturnCode.PEIG_RC_LLF;
					}
					//Internal oo << Internal : Prim : VerifyLFOnMyAim
					status = verifyLocalFactorOnMyAim(actIdRecord, engine, localFactor);
					return status;
				}
				case LOCAL_FACTOR_STATUS_ON_OTHER_AIM: {
					// The time-lock flag is set before the lock check, so it stays set even when
					// LLF is returned.
					lfMain.isReplicaTimeLockFlag = true;
					//Internal oo << Internal : IS LF LOCKED
					if (lfMain.isLfLockedByAnySp()) {
						return PeigReturnCode.PEIG_RC_LLF;
					}
					//Internal oo << Private - PrimInitLFOnMyAim
					status = primInitLocalFactorOnMyAim(actIdRecord, engine, localFactor, action);
					return status;
				}
				case LOCAL_FACTOR_STATUS_NONE: {
					return PeigReturnCode.PEIG_RC_ULF;
				}
				default:
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		} else {
			//Internal oo << Private - SecInitReplicaLF
			switch (lfStatus) {
				case LOCAL_FACTOR_STATUS_ON_THE_AIM: {
					//Internal oo << Internal : IS LF LOCKED
					if (lfMain.isLfLockedByAnySp()) {
						return PeigReturnCode.PEIG_RC_LLF;
					}
					//Internal oo << Internal : Sec : VerifyLFOnMyAim
					status = verifyLocalFactorOnMyAim(actIdRecord, engine, localFactor);
					return status;
				}
				case LOCAL_FACTOR_STATUS_ON_OTHER_AIM: {
					//Internal oo << Internal : IS LF LOCKED
					if (lfMain.isLfLockedByAnySp()) {
						return PeigReturnCode.PEIG_RC_LLF;
					}
					//Internal oo << !Internal : NOT CMP - BLS
					if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_BLS) {
						// On the secondary, a factor owned by another aim is initialised only when
						// the last replica update check gave BLS; any other result returns OK.
						status = secInitLocalFactorOnMyAim(actIdRecord, engine, localFactor, action);
						return status;
					}
					
					//Internal oo << Internal - MARK FOR VERIFY
					return PeigReturnCode.PEIG_RC_OK;
				}
				case LOCAL_FACTOR_STATUS_NONE: {
					//Internal oo << Internal : IsMyHomeAim
					if (lfMain.isMyHomeAim(actIdRecord.getSpid()) && lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_BLS) {
						// With either out version at R5_0 or later, a home-aim init is skipped
						// with OK unless the replica LF is forced; with both below R5_0 it always
						// initialises.
						if (engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0 || engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R5_0) {
							if (!lfMain.isForcedReplicaLf()) {
								return PeigReturnCode.PEIG_RC_OK;
							}							
						}
						status = secInitLocalFactorOnMyAim(actIdRecord, engine, localFactor, action);
						return status;
					}

					//Internal oo << Internal : BLS
					if (lfMain.checkLfReplicaUpdateResult == PeigReturnCode.PEIG_RC_DSV) {
						// DSV from the replica update check is passed through only when the
						// home-aim init did not apply.
						return PeigReturnCode.PEIG_RC_DSV;
					}

					//Internal - !IsHome : MARK FOR VER
					return PeigReturnCode.PEIG_RC_OK;
				}
			}
		}

		// Reached only from the secondary switch, which has no default, for statuses other than
		// the three handled.
		throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

	}

	/**
	 * Takes the last LF record of a supported technology that lists the caller's spid as the
	 * target factor, then reads every PO_PROF_LF_STATUS parameter of the action input; returns the
	 * last status read, or UNKNOWN when the parameter is absent.
	 */
	public synchronized PeigReturnCode verifyReplicaLocalFactor2(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, PeigObjectParameter action) throws Exception {
		int localFactor = Integer.MIN_VALUE;
		AuthVectorType lfType = AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;

		for (int i = 0;i<lfMain.getCurrentLfRecord().size();i++) {
			if (isLfTechnologySupported(lfMain.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex())) {
				for (PeigLocalFactorProviderRecord item : lfMain.getCurrentLfRecord().get(i).getSpRecordList()) {
					if (Arrays.areEqual(actIdRecord.getSpid(), item.getSpid())) {
						// Later matches overwrite earlier ones; with no match localFactor stays
						// MIN_VALUE and the type UNKNOWN, and these are still passed to
						// confirmSuccess.
						lfType = item.getAuthVectorType();
						localFactor = i;
					}
				}
			}
		}

		PeigReturnCode lfStatus = PeigReturnCode.PEIG_RC_UNKNOWN;
		if (engine.getActionInputRecord() != null && engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS)) {
			for (int i=0;i<engine.getActionInputRecord().getParameters().size();i++) {
				if (engine.getActionInputRecord().isActionParameter(PeigObjectParameter.PO_PROF_LF_STATUS, i)) {
					lfStatus = engine.getActionInputRecord().getLfStatus(i);
					if (lfStatus == PeigReturnCode.PEIG_RC_OK) {
						// Each OK status parameter calls confirmSuccess once, so two OK entries
						// confirm twice.
						lfMain.utils.confirmSuccess(actIdRecord, engine, localFactor, lfType, action);
					}
				}
			}
		}
		return lfStatus;
	}

	public void confirmLfVerificationSuccess() throws Exception {
		// Only a user LF has a temporary personal factor record to confirm.
		if (lfMain.isUserLf()) {
			lfMain.getTmpPersonalFactorRecord().confirmLf();
    	}
	}

	/**
	 * ON_THE_AIM when the caller's personal-factor entry is treated as a reference here;
	 * ON_OTHER_AIM when it is not, but some provider of the personal factor record holds a
	 * reference auth value; NONE otherwise, including an empty LF, no personal index or a non-user
	 * LF.
	 */
	private LocalFactorStatus getLocalFactorStatus(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine) {
	//oo << Private - GetLocalFactorStatus
		if (lfMain.isEmptyLf()) {
	    	return LocalFactorStatus.LOCAL_FACTOR_STATUS_NONE;
	    }

		if (lfMain.getPersonalFactorIndex() == Integer.MIN_VALUE) {
			return LocalFactorStatus.LOCAL_FACTOR_STATUS_NONE;
		}

		if (!lfMain.isUserLf()) {
			return LocalFactorStatus.LOCAL_FACTOR_STATUS_NONE;
		}

		boolean isMyAim = false;
		boolean isNotMyLf = false;
		int localFactor = lfMain.getPersonalFactorIndex();

		//oo << Internal - CheckMyLF
		PeigLocalFactorIndex lfIndex = lfMain.getLocalFactorIndexByAuthVector(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, actIdRecord.getSpid());
		if (lfIndex.getLocalFactorIndex() == Integer.MIN_VALUE) {
			isNotMyLf = true; //oo << Internal - NoMyLF
		} else {
			//oo << Internal - LF
			if (lfMain.isLfReference(lfIndex) && engine.getLfReferenceStatus() == PeigReturnCode.PEIG_RC_OK) {
				//oo << Internal - CheckLFResult
				isNotMyLf = false;
				isMyAim = true;
			} else if ((engine.getPeigCore().getOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0 && engine.getPeigCore().getSecondaryOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN) ||
					   (engine.getPeigCore().getOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN && engine.getPeigCore().getSecondaryOutVersion() >= PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
				// Reached when the entry is not a reference or the engine's reference status is
				// not OK; with one out version UNKNOWN and the other at R4_0 or later, the factor
				// counts as not on this aim.
				isNotMyLf = true;
			} else if (!lfMain.isLfReference(lfIndex)) {
				isNotMyLf = true;
			} else {
				isNotMyLf = false;
				// A reference under any other version combination counts as on this aim even when
				// the engine's reference status is not OK.
				isMyAim = true;
			}
		}

		if (isMyAim) {
			return LocalFactorStatus.LOCAL_FACTOR_STATUS_ON_THE_AIM;
		}

		if (!isNotMyLf) {
			return LocalFactorStatus.LOCAL_FACTOR_STATUS_NONE;
		}

		//Internal oo << Internal : CheckLFOwnership
		for (PeigLocalFactorProviderRecord item :  lfMain.getCurrentLfRecord().get(localFactor).getSpRecordList()) {
			// The first provider whose own personal-factor entry has a non-null reference auth
			// value decides ON_OTHER_AIM; providers with no id record or no personal-factor index
			// are skipped.
			PeigCoreIdRecord itemIdRecord = lfMain.findRecord(item.getSpid());
			if (itemIdRecord != null) {
				PeigLocalFactorIndex itemLfIndex = lfMain.getLocalFactorIndexByAuthVector(AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, itemIdRecord.getSpid());
				if (itemLfIndex.getLocalFactorIndex() != Integer.MIN_VALUE) {
					if (lfMain.getCurrentLfRecord().get(itemLfIndex.getLocalFactorIndex()).getSpRecordList().get(itemLfIndex.getProviderIndex()).getReferenceAuthValue() != null) {
						return LocalFactorStatus.LOCAL_FACTOR_STATUS_ON_OTHER_AIM;
					}
				}
			}
		}


		return LocalFactorStatus.LOCAL_FACTOR_STATUS_NONE;
	}

	/**
	 * Decrypts the stored reference value with the personal factor secret and the local security
	 * profile, hands it to prepareLfVerification and asks for verification of the personal-factor
	 * item, returning DLV; a failed secret fetch returns its code instead.
	 */
	private PeigReturnCode verifyLocalFactorOnMyAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int localFactor) throws Exception {
		AuthVectorType vectorIndexType = AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR;
		lfMain.cleanCurrentTmpLfRecord();
		PeigLocalFactorExchange tmpLf = lfMain.utils.getPersonalFactorSecret(localFactor, lfMain.getLocalFactorBufferTime(localFactor, actIdRecord.getSpid()));
	    if (tmpLf.getReturnCode() != PeigReturnCode.PEIG_RC_OK) {
	    	return tmpLf.getReturnCode();
	    }

	    byte[] actSecret = tmpLf.getLocalFactorSecret();
	    byte[] in = lfMain.getReferenceValue(localFactor, actIdRecord.getSpid());
	    int referenceId = lfMain.getReferenceId(localFactor, actIdRecord.getSpid(), false);

	    if ((engine.getPeigCore().getOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0 && engine.getPeigCore().getSecondaryOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN) ||
	    	(engine.getPeigCore().getOutVersion() == PeigCoreConstants.DRALENIA_VERSION_UNKNOWN && engine.getPeigCore().getSecondaryOutVersion() < PeigCoreConstants.DRALENIA_VERSION_R4_0)) {
	    	// When one out version is UNKNOWN and the other is below R4_0, the reference id used
	    	// for verification is forced to 0.
	    	referenceId = 0;
	    }

	    byte[] decryptMess;
	    try {
	    	decryptMess = PeigCoreMath.getLocalDecryptMessage(in, actSecret, lfMain.localSecurityProfile.getAuthVectorLocalEncryptionHmacAlgorithm(),
																			 lfMain.localSecurityProfile.getAuthVectorLocalEncryptionAlgorithm(),
																			 lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength(),
																			 lfMain.localSecurityProfile.getLocalFactorCoding(),
																			 lfMain.getCurrentLfRecord().get(localFactor).getLfId().getBytes());

	    } catch (Exception e) {
	    	// A decryption failure does not stop the flow: a spare message built from keyLength/8
	    	// (e.g. 256 gives 32) is verified instead, so the caller gets DLV either way.
	    	decryptMess = PeigCoreMath.getSpareLocalDecryptMessage(lfMain.localSecurityProfile.getAuthVectorLocalEncryptionKeyLength()/8);
	    }
	    
	    lfMain.prepareLfVerification(engine, vectorIndexType, decryptMess, referenceId);
	    engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, vectorIndexType.getValue());

	    // Records which factor the pending verification refers to, for later confirmation.
	    lfMain.currentLocalFactor = localFactor;
		return PeigReturnCode.PEIG_RC_DLV;
	}

	/**
	 * Creates a personal factor through the control using the management ext object for
	 * POM_VERIFY_LF; Integer.MAX_VALUE from findExtObject means none was found and throws. With
	 * auto-verify the result is DLV; otherwise the sync is marked confirmed and RLI returned. A
	 * failed create returns its own status.
	 */
	private PeigReturnCode primInitLocalFactorOnMyAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int localFactor, PeigObjectParameter action) throws Exception {
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
		if (xObjectIndex != Integer.MAX_VALUE) {
			PeigLocalFactorIndex referenceAuthItem = lfMain.control.createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
			if (referenceAuthItem.getStatus() == PeigReturnCode.PEIG_RC_OK) {
				isSecondaryLfInit = true;
				//Internal oo << Internal : AutoVerifyFlag
				if (engine.getExtObject0().isAutoVerifyLocalFactorInit()) {
					engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR.getValue());
					lfMain.currentLocalFactor = localFactor;
					return PeigReturnCode.PEIG_RC_DLV;
				} else {
					engine.getExtObject0().setLfSyncIsComfirmed();
					return PeigReturnCode.PEIG_RC_RLI;
				}
			} else {
				return referenceAuthItem.getStatus();
			}
		} else {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

	}

	/**
	 * Same steps as primInitLocalFactorOnMyAim, except that without auto-verify it returns OK and
	 * does not mark the sync confirmed.
	 */
	private PeigReturnCode secInitLocalFactorOnMyAim(PeigCoreIdRecord actIdRecord, PeigCoreEngine engine, int localFactor, PeigObjectParameter action) throws Exception {
		int xObjectIndex = PeigCoreMath.findExtObject(null, EOPTypeName.EOP_TYPE_0_PEIG_MGMT, PeigObjectMethod.POM_VERIFY_LF, actIdRecord);
		if (xObjectIndex != Integer.MAX_VALUE) {
			PeigLocalFactorIndex referenceAuthItem = lfMain.control.createLocalFactor(actIdRecord, engine, xObjectIndex, PeigObjectParameter.POMP_USE_PERSONAL_FACTOR, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR, action);
			if (referenceAuthItem.getStatus() == PeigReturnCode.PEIG_RC_OK) {
				isSecondaryLfInit = true;
				//Internal oo << Internal : AutoVerifyFlag
				if (engine.getExtObject0().isAutoVerifyLocalFactorInit()) {
					engine.getActionOutputRecord().addActionParameter(PeigObjectParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM, AuthVectorType.AUTH_VECTOR_ITEM_PERSONAL_FACTOR.getValue());
					lfMain.currentLocalFactor = localFactor;
					return PeigReturnCode.PEIG_RC_DLV;
				} else {
					return PeigReturnCode.PEIG_RC_OK;
				}
			} else {
				return referenceAuthItem.getStatus();
			}
		} else {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

	}

	/**
	 * Replica and picture keyboard are always accepted; any other technology must be in the
	 * available comfort list, and a BT device also needs an LF record of BT technology while the
	 * device is visible. E.g. BT listed but not visible gives false.
	 */
	private boolean isLfTechnologySupported(LocalFactorTechnology requestedTechnology) {
		if (requestedTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_REPLICA) {
			return true;
		}

		if (requestedTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
			return true;
		}

		List<LocalFactorTechnology> technology = lfMain.getAvailableComfortFactorTechnology();
		if (technology.isEmpty()) {
			return false;
		}

		for (LocalFactorTechnology item : technology) {
			if (item == requestedTechnology)  {
				if (requestedTechnology == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE) {
					for (int i=0;i<lfMain.getCurrentLfRecord().size();i++) {
						if (lfMain.getCurrentLfRecord().get(i).getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE &&
							lfMain.isBtDeviceVisible()) {
							return true;
						}
					}

				} else {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSecondaryLfInit() {
		return isSecondaryLfInit;
	}
	
}
