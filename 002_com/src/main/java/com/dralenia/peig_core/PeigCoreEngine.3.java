package com.dralenia.peig_core;
import com.dralenia.env.PeigCoreR5Convertor_ref;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.Ii1Type;
import com.dralenia.iface.Ii2Type;
import com.dralenia.iface.Ii3Type;
import com.dralenia.iface.Rc1RType;
import com.dralenia.iface.Ri1RType;
import com.dralenia.iface.Ri2RType;
import com.dralenia.peig_core.enums.AOType;
import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.IdRecordStatusType;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives one PEIG-side exchange with a service provider: reinitialisation (ri1, ri2, ri3) and
 * change (rc1). State carries over between the calls, so one instance serves one spid.
 */
public class PeigCoreEngine {
	private PeigCoreIdRecord idBuffer = new PeigCoreIdRecord();
	private PeigCoreIdRecord actIdRecord = new PeigCoreIdRecord();
	private char[] spid;
	private PeigCoreSecurityProfile nextSecProf;
	private PeigReturnCode statusPeig;
	/**
	 * MIN_VALUE means no profile index has been resolved yet. For normal communication the index
	 * is looked up only once and then reused.
	 */
	private int index = Integer.MIN_VALUE;
	private boolean peigCommunication = false;
	private final PeigCore peigCore;
	private PeigCore secondaryPeigCore;
	private PeigCore primaryPeigCore = null;
	private final PeigCoreExObject0 extObject0;
	private APTypeName methodIndex = APTypeName.AP_UNKNOWN;
	/**
	 * Stays true until the first call has passed its spid, record and display checks. Later calls
	 * must then carry the same spid.
	 */
	private boolean firstAttempt = true;
 
	/**
	 * Home PEIG map records read in ri2 are appended here. A non-empty list makes ri3 send an Ri3
	 * reply.
	 */
	private List<PeigCoreActionRecord> actionOutputRecord = new ArrayList<PeigCoreActionRecord>();
	
	PeigLocalFactorMain localFactorMain;

	/**
	 * First reinit step. Validates versions, the stored record and the security profile, then
	 * builds the Ri1-R from the Ii1 answer of the method 4 handler.
	 */
	ADUCIDrequest ri1(ADUCIDresponse peigRequest) throws Exception {

		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		ADUCIDrequest RequestControl = new ADUCIDrequest();
		Ri1RType Ri1R = new Ri1RType();

		if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequest.getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
			RequestControl.setRi1R(Ri1R);
			return RequestControl;
		}

		// An early return above or below leaves firstAttempt true, so a retried request repeats
		// the lookup and the display.
		if (firstAttempt) {
			setSpid(PeigCoreR5Convertor_ref.doPeigSpId(peigRequest.getRi1().getSpId()));

			if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) // PEIG to PEIG communication
				index = peigCore.getMemory().getSystemIndex(spid, index);
			else {
				if (index == Integer.MIN_VALUE)
					index = getPeigCore().getIO().getCurrentUserProfile(spid);
			}

			// Reinit needs an existing record for this spid. When the memory check fails, the
			// reply is MI and nothing else is done.
			if (!peigCore.getMemory().isSpidDuplicit(spid, index)) {
				setStatusPeig(PeigReturnCode.PEIG_RC_MI);
				Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
				RequestControl.setRi1R(Ri1R);
				return RequestControl;
			}

			PeigCoreIdRecord oldIdRecord = peigCore.getMemory().findRecord(spid, index);
			// The stored record must belong to the AIM currently in use. A record created under a
			// different AIM URL ends the step with FAD.
			if (!Arrays.areEqual(peigCore.getAimUrl().toCharArray(), oldIdRecord.getAimUrl().toCharArray())) {
				setStatusPeig(PeigReturnCode.PEIG_RC_FAD);
				Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
				RequestControl.setRi1R(Ri1R);
				return RequestControl;
			}
			
			this.getPeigCore().getIO().newDisplaySP(PeigCoreR5Convertor_ref.doPeigSpDisplayIcon(peigRequest.getRi1().getDisplayIconSp()),
					PeigCoreR5Convertor_ref.doPeigSpDisplayName(peigRequest.getRi1().getDisplayNameSp()), spid, PeigCoreR5Convertor_ref.doPeigUriName(peigRequest
							.getRi1().getHomeUrl()), index);

			// do not display user profiles for secondary communication
			if(!getPeigCore().isSecondaryAimCommunication())
				getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);

			firstAttempt = false;
		} else {
			if (!Arrays.areEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequest.getRi1().getSpId())))
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		if (!PeigCoreMath.isSParVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequest.getRi1().getSPar().getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
			RequestControl.setRi1R(Ri1R);
			return RequestControl;
		}
		setInpSecProf(PeigCoreR5Convertor_ref.doPeigSecurityProfile(peigRequest.getRi1().getSPar(), getPeigCore().getOutVersion()));
		methodIndex = PeigCoreMath.getAuthMethod(getInpSecProf());
		if (methodIndex == APTypeName.AP_UNKNOWN) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
			Ri1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
			RequestControl.setRi1R(Ri1R);
			return RequestControl;
		}
		
		// Unlike rc1, this refusal check runs after firstAttempt is cleared. A refused request
		// therefore does not show the display again on retry.
		if(isRefused(AOType.AO_REINIT))
			return getRefuseRequest();

		setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), methodIndex));
		nextSecProf = PeigCoreMath.getFinalSecurityParameters(methodIndex, getInpSecProf(), getOutputSecProf());

		// Fresh record that ri2 and ri3 fill. The stored record is only replaced in ri3.
		idBuffer = idBuffer.newIdRecord();

		ADUCIDresponse peigRequestI1 = new ADUCIDresponse();
		Ii1Type ii1 = new Ii1Type();
		ii1.setSPar(peigRequest.getRi1().getSPar());
			ii1.setSpId(peigRequest.getRi1().getSpId());
			ii1.setUidSp(peigRequest.getRi1().getUidSp());
		ii1.setSppuk(peigRequest.getRi1().getSppuk());
		ii1.setEsppuk(peigRequest.getRi1().getEsppuk());
		ii1.setDhpuk1(peigRequest.getRi1().getDhpuk1());
		ii1.setDisplayNameSp(peigRequest.getRi1().getDisplayNameSp());
		ii1.setDisplayIconSp(peigRequest.getRi1().getDisplayIconSp());
		peigRequestI1.setIi1(ii1);

		switch (methodIndex) {
		case AP_4_UKP:
		case AP_5_UKP2:
		case AP_6_UKP3:
				RequestControl = getAuthMethod4().ii1(getOutputSecProf(), nextSecProf, peigRequestI1);
			if (RequestControl.getIi1R() == null)
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			break;
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		// send Ri1-R
		ADUCIDrequest RequestConfInp = new ADUCIDrequest();

		Ri1R.setStatusPeig(RequestControl.getIi1R().getStatusPeig());
		Ri1R.setSPar(RequestControl.getIi1R().getSPar());
		Ri1R.setUidPeig(RequestControl.getIi1R().getUidPeig());
		Ri1R.setUipk(RequestControl.getIi1R().getUipk());
		Ri1R.setEuipk(RequestControl.getIi1R().getEuipk());
		Ri1R.setDhpuk2(RequestControl.getIi1R().getDhpuk2());
		Ri1R.setRs2(RequestControl.getIi1R().getRs2());
		Ri1R.setDhpuk1(RequestControl.getIi1R().getDhpuk1());

		// Output version 7 and above also carries the input type and the UID of the record being
		// replaced.
		if (getPeigCore().getOutVersion() >= 7) {
			// set RI PEIG input type
			Ri1R.setPeigInputType(RequestControl.getIi1R().getPeigInputType());

			// fill old UID
			PeigCoreIdRecord oldIdRecord = peigCore.getMemory().findRecord(spid, index);
			Ri1R.setOldUid(PeigCoreR5Convertor_ref.doR5Uid(oldIdRecord.getUid()));
		}

		RequestConfInp.setRi1R(Ri1R);

		return RequestConfInp;
	}

	/**
	 * Second reinit step. It must use the spid fixed in ri1.
	 */
	ADUCIDrequest ri2(ADUCIDresponse peigRequestI2) throws Exception {
		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequestI2.getRi2().getSpId())))
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		
		ADUCIDrequest RequestConfInp = new ADUCIDrequest();
		Ri2RType Ri2R = new Ri2RType();

		// Output version 6 and above also maintains home AIM data, the AIM map and the local
		// factor replica before the key exchange.
		if (getPeigCore().getOutVersion() >= 6) {
			getLocalFactorMain().getControl().removeMyReplicaFactor(spid, null, false);
			
			if (localFactorMain.isHomeAim()) {
				if (!localFactorMain.isMyHomeAim(spid)) {
					List<PeigCoreActionRecord> peigMaps = new ArrayList<PeigCoreActionRecord>();
					if (!peigCommunication) {
						// read home AIM
						try {
							// This call receives this engine and may change statusPeig. The status
							// is therefore read right after it, and any non-OK value is returned
							// to the SP.
							peigMaps = extObject0.getHomePeigMap(spid, peigCore.getAimUrl(), idBuffer, this, true);
							if (statusPeig != PeigReturnCode.PEIG_RC_OK){
								Ri2R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
								RequestConfInp.setRi2R(Ri2R);
								return RequestConfInp;
							}
						}catch(Exception e){
							// Only this exact message, including its trailing space, maps to SCE.
							// Any other exception propagates.
							if("PEIG Core - secondary communication error ".equals(e.getMessage())){
								statusPeig = PeigReturnCode.PEIG_RC_SCE;
								Ri2R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
								RequestConfInp.setRi2R(Ri2R);
								return RequestConfInp;
							}
							else {
								throw e;
							}
						}
					} else {
						//set secondary communication
						peigMaps = null;
						// In PEIG to PEIG communication no home map is read. The primary core
						// becomes the secondary core that ri3 uses for the management object.
						this.setSecondaryPeigCore(primaryPeigCore);	
					}
					if (peigMaps != null && !peigMaps.isEmpty()) {
						for (PeigCoreActionRecord peigMap : peigMaps) {
							actionOutputRecord.add(peigMap);
						}
					}
				} else {
					localFactorMain.resetMyHomeAim();			
				}
			}		
			// update AIM map structure
			extObject0.writeAimMap(idBuffer, this);
			// backup local check intermediate result
			prepareLocalCheckResult();				
			// backup information regarding Push notifications
			preparePushNotificationToken();	
			addPeigSwVersionName();
		}

		switch (methodIndex) {
		case AP_4_UKP:
		case AP_5_UKP2:
		case AP_6_UKP3:
			ADUCIDresponse peigRequestI2x = new ADUCIDresponse();
			Ii2Type ii2 = new Ii2Type();
			ii2.setStatusSp(peigRequestI2.getRi2().getStatusSp());
			ii2.setSpId(peigRequestI2.getRi2().getSpId());
			ii2.setUidSp(peigRequestI2.getRi2().getUidSp());
			ii2.setSppuk(peigRequestI2.getRi2().getSppuk());
			ii2.setEX(peigRequestI2.getRi2().getEX());
			ii2.setDhpuk2(peigRequestI2.getRi2().getDhpuk2());
			ii2.setSchnorrE(peigRequestI2.getRi2().getSchnorrE());
			ii2.setSY(peigRequestI2.getRi2().getSY());
			peigRequestI2x.setIi2(ii2);

			// The incoming Ii2 data is checked before the Ii2 answer is built from it.
			getAuthMethod4().ii2check(nextSecProf, idBuffer, peigRequestI2x, "RI");

			// send Ii2 - X
			ADUCIDrequest RequestIi2 = getAuthMethod4().ii2(nextSecProf, idBuffer, peigRequestI2x, "RI");
			// From here on actIdRecord is the new buffer, which ri3 reinitialises into memory.
			setActIdRecord(idBuffer);

			Ri2R.setStatusPeig(RequestIi2.getIi2R().getStatusPeig());
			Ri2R.setUidPeig(RequestIi2.getIi2R().getUidPeig());
			Ri2R.setUipk(RequestIi2.getIi2R().getUipk());
			Ri2R.setMgmtPeig(RequestIi2.getIi2R().getMgmtPeig());

			// RI PEIG input type
			Ri2R.setPeigInputType(RequestIi2.getIi2R().getPeigInputType());

			// Clearing first makes the vector an exact copy of the handler's vector rather than an
			// extension of it.
			Ri2R.getAuthenticationVector().clear();
			Ri2R.getAuthenticationVector().addAll(RequestIi2.getIi2R().getAuthenticationVector());
			Ri2R.setExtObject(RequestIi2.getIi2R().getExtObject());
			Ri2R.setSZ(RequestIi2.getIi2R().getSZ());

			RequestConfInp.setRi2R(Ri2R);
			break;
		default:
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		return RequestConfInp;
	}

	/**
	 * Final step of reinit or change. It commits the new record. The method index must still match
	 * the one held in the buffer's profile.
	 */
	synchronized ADUCIDrequest ri3(ADUCIDresponse peigRequestI3) throws Exception {
		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		if (!PeigCoreMath.isSpidEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequestI3.getRi3().getSpId())))
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		if (methodIndex != idBuffer.getSecurityProfile().getMethodIndex())
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

		// start message continuation
		ADUCIDresponse peigRequestI3x = new ADUCIDresponse();
		Ii3Type ii3 = new Ii3Type();

		if (getPeigCore().getOutVersion() >= 6) {
			ii3.setReturnStatus(peigRequestI3.getRi3().getReturnStatus());
			ii3.setExtObject(peigRequestI3.getRi3().getExtObject());
		}	
		ii3.setStatusSp(peigRequestI3.getRi3().getStatusSp());
		ii3.setSpId(peigRequestI3.getRi3().getSpId());
		ii3.setSY(peigRequestI3.getRi3().getSY());
		ii3.setPeigReturnName(peigRequestI3.getRi3().getPeigReturnName());
		ii3.setExtObject(peigRequestI3.getRi3().getExtObject());
		peigRequestI3x.setIi3(ii3);

		switch (methodIndex) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
					getAuthMethod4().ii3(nextSecProf, idBuffer, peigCore, peigRequestI3x);

				// Acknowledgement runs only after ii3 has processed the SP's final data. The steps
				// after it depend on the completed buffer.
				getAuthMethod4().aok(idBuffer, peigCore, peigRequestI3);
				
				readAimSwVersionName();
				confirmSwUpgrade(idBuffer);
				// begin asynchronous initialization of the management object
				extObject0.asyncInitMgmtObject(idBuffer, this, secondaryPeigCore);
	
				if (getPeigCore().getOutVersion() >= 6) {
					peigCore.getMemory().reinitRecord(actIdRecord, idBuffer);

					localFactorMain.getUtils().setIdBuffer(idBuffer);

					// update AIM topology structure
					extObject0.prepareSyncAimMap(idBuffer, this, null);
					getLocalFactorMain().getControl().createReplicaFactor(idBuffer, this, true);
					localFactorMain.getSynchro().doSynchronizeMyHomeAimList(idBuffer, this);

					if (localFactorMain.getUtils().isLastHomeAim(spid)) {
						localFactorMain.getUtils().resetLocalReplica();
					}

					// set home AIM
					extObject0.setHomeAim(idBuffer, this);

					// sync my PEIG MAPs
					if (localFactorMain.isMyHomeAim(spid)) {
						extObject0.syncPeigMaps(this);				
					}

					// set local factor support
					extObject0.setLfSupport(idBuffer, this); 
					
					switch (methodIndex) {
					case AP_4_UKP:
					case AP_5_UKP2:
					case AP_6_UKP3:
						// create a new hw reference
						getAuthMethod4().newHwCheckReference(idBuffer);
						break;
					default:
						throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}
				}
				
				// A stored record is replaced only when the SP reports OK. Otherwise the status
				// becomes CR and the temporary record is deleted.
				if (PeigCoreR5Convertor_ref.doPeigStatusSP(peigRequestI3.getRi3().getStatusSp()) == PeigReturnCode.PEIG_RC_OK) {		
					localFactorMain.getReplica().removeServiceProvider(actIdRecord);

					// update the main ID record stored in memory
					peigCore.getMemory().reinitRecord(actIdRecord, idBuffer);
					setActIdRecord(idBuffer);
				} else {
					setStatusPeig(PeigReturnCode.PEIG_RC_CR);
					idBuffer.deleteTmpIdRecord(localFactorMain);
				}
	
				// The spid is taken from the committed buffer, so later calls compare against it.
				setSpid(idBuffer.getSpid());
	
				boolean isRi3r = false;
	
				// An Ri3 reply is built only on a non-OK status or when action records are
				// pending. Null means no further message is sent.
				if (getStatusPeig() != PeigReturnCode.PEIG_RC_OK) {
					isRi3r = true;
				}
				if (!getAllActionOutputRecords().isEmpty()) {
					isRi3r = true;
				}
				if (isRi3r) {
					switch (methodIndex) {
						case AP_4_UKP:
						case AP_5_UKP2:
						case AP_6_UKP3:
							ADUCIDrequest RequestAOK = getAuthMethod4().ii3r(idBuffer, peigRequestI3x, "II");
							return RequestAOK;
						default:
							throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
					}
				} else {
					return null;
				}
			default:
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
	}

	/**
	 * Start of a change of the existing record. A missing record, or one with status EMPTY_CYID,
	 * gets an unknown-provider warning and USP.
	 */
	ADUCIDrequest rc1(ADUCIDresponse peigRequestC1) throws Exception {
		setStatusPeig(PeigReturnCode.PEIG_RC_OK);
		ADUCIDrequest RequestControl = new ADUCIDrequest();
		Rc1RType Rc1R = new Rc1RType();

		if (!PeigCoreMath.isR3InterfaceVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequestC1.getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}

		if (firstAttempt) {
			setSpid(PeigCoreR5Convertor_ref.doPeigSpId(peigRequestC1.getRc1().getSpId()));

			if (peigCommunication || getPeigCore().isSecondaryAimCommunication()) // PEIG to PEIG communication
				index = peigCore.getMemory().getSystemIndex(spid, index);
			else {
				if (index == Integer.MIN_VALUE)
					index = getPeigCore().getIO().getCurrentUserProfile(spid);
			}

			// do not display user profiles for secondary communication
			if(!getPeigCore().isSecondaryAimCommunication())
				getPeigCore().getIO().showDisplay(spid, getPeigCore().getGuiControl(), index);

			// This refusal returns before firstAttempt is cleared, so a retry resolves the index
			// and shows the display again.
			if(isRefused(AOType.AO_RECHANGE))
				return getRefuseRequest();

			firstAttempt = false;
		} else {
			if (!Arrays.areEqual(spid, PeigCoreR5Convertor_ref.doPeigSpId(peigRequestC1.getRc1().getSpId())))
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		if (!PeigCoreMath.isSParVersionValid(PeigCoreR5Convertor_ref.doPeigVersion(peigRequestC1.getRc1().getSParn().getVersion()))) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UV);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}
		setInpSecProf(PeigCoreR5Convertor_ref.doPeigSecurityProfile(peigRequestC1.getRc1().getSParn(), getPeigCore().getOutVersion()));

		APTypeName newMethodIndex = PeigCoreMath.getAuthMethod(getInpSecProf());
		if (newMethodIndex == APTypeName.AP_UNKNOWN) {
			setStatusPeig(PeigReturnCode.PEIG_RC_UPR);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}

		setActIdRecord(peigCore.getMemory().findRecord(spid, index));
		if (actIdRecord != null && (actIdRecord.getIdStatus() != IdRecordStatusType.ID_RECORD_STATUS_EMPTY_CYID)) {
			// A change is refused with VI while the current UID is still within its validity
			// range.
			if (PeigCoreMath.isUidInValidityRange(actIdRecord.getSecurityProfile())) {
				setStatusPeig(PeigReturnCode.PEIG_RC_VI);
				Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(getStatusPeig()));
				RequestControl.setRc1R(Rc1R);
				return RequestControl;
			}

			// The next profile is derived from the newly requested method. The ic1 dispatch and
			// ri3's method check use the method of the stored record.
			setOutputSecProf(PeigCoreMath.getSecurityParametersLocalControl(localFactorMain.getLocalSecurityProfile(), newMethodIndex));
			nextSecProf = PeigCoreMath.getFinalSecurityParameters(newMethodIndex, getInpSecProf(), getOutputSecProf());
			methodIndex = actIdRecord.getSecurityProfile().getMethodIndex();
			switch (methodIndex) {
			case AP_4_UKP:
			case AP_5_UKP2:
			case AP_6_UKP3:
				RequestControl = getAuthMethod4().ic1(actIdRecord, getOutputSecProf(), nextSecProf);
				if (RequestControl.getIc1R() == null)
					throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");

				// send Rc1-R
				ADUCIDrequest RequestConfInp = new ADUCIDrequest();
				Rc1R.setStatusPeig(RequestControl.getIc1R().getStatusPeig());
				Rc1R.setSParn(RequestControl.getIc1R().getSParn());
				Rc1R.setUid(RequestControl.getIc1R().getUid());
				Rc1R.setRs2(RequestControl.getIc1R().getRs2());
				Rc1R.setDhpuk1(RequestControl.getIc1R().getDhpuk1());
				Rc1R.setPeigCommit(RequestControl.getIc1R().getPeigCommit());
				Rc1R.setNewPeigCommit(RequestControl.getIc1R().getNewPeigCommit());
				
				// The input type is sent only from output version 7.
				if (getPeigCore().getOutVersion() >= 7) {
					// set RC PEIG input type
					Rc1R.setPeigInputType(RequestControl.getIc1R().getPeigInputType());
				}
				
				RequestConfInp.setRc1R(Rc1R);

				return RequestConfInp;
			default:
				throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		} else {
			getPeigCore().getIO().displayEmergencyWarning(PeigCoreMessageCode.UNKNOWN_SERVICE_PROVIDER);

			setStatusPeig(PeigReturnCode.PEIG_RC_USP);
			Rc1R.setStatusPeig(PeigCoreR5Convertor_ref.doR5StatusPEIG(statusPeig));
			RequestControl.setRc1R(Rc1R);
			return RequestControl;
		}

	}

}
