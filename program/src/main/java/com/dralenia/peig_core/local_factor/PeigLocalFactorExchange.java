/*
 * Carries one local factor's data and outcome between callers and this package: return code,
 * technology, ids, display name, secret, flags and factor type. Public setters let outside code
 * fill it in. The getters for lfId, isNew, the bio check and the internal id are package-private,
 * so only code in this package reads those back. Each field starts as an UNKNOWN constant, null or
 * false until set.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

/* PEIG exchange data structure */
public class PeigLocalFactorExchange {

	private PeigReturnCode returnCode = PeigReturnCode.PEIG_RC_UNKNOWN;
	private LocalFactorTechnology localFactorTechnologyIndex = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;	
	private String lfId;
	private String lfDisplayName = null;
	private String lfInternalId = null;
	private byte[] localFactorSecret = null;
	private boolean isNew = false;
	private boolean isBioVerificationOk = false;	
	/**
	 * Starts at LocalFactorIndex.UNKNOWN until setLfType assigns a type.
	 */
	private PeigLocalFactorMain.LocalFactorIndex lfType=PeigLocalFactorMain.LocalFactorIndex.UNKNOWN;

	public void setLfId(String id) {
		lfId = id;
	}

	String getLfId() {
		return lfId;
	}
	
	public void setReturnCode(PeigReturnCode code) {
		returnCode = code;
	}

	public PeigReturnCode getReturnCode() {
		return returnCode;
	}

	public String getLfDisplayName() {
		return lfDisplayName;
	}

	public void setLfDisplayName(String lfDisplayName) {
		this.lfDisplayName = lfDisplayName;
	}

	public void setLocalFactorTechnologyIndex(LocalFactorTechnology localFactorTechnologyIndex) {
		this.localFactorTechnologyIndex = localFactorTechnologyIndex;
	}
	
	public LocalFactorTechnology getLocalFactorTechnologyIndex() {
		return localFactorTechnologyIndex;
	}
	
	public void setLocalFactorSecret(byte[] localFactorSecret) {
		// The secret goes through Arrays.clone before it is stored, while the getter hands out the
		// stored array itself.
		this.localFactorSecret = Arrays.clone(localFactorSecret);
	}

	public byte[] getLocalFactorSecret() {
		return localFactorSecret;
	}
	
	public void setIsNew(boolean isnew) {
		this.isNew = isnew;
	}

	boolean getIsNew() {
		return isNew;
	}
	
	public void setBioVerificationOk(boolean isBioVerificationOk) {
		this.isBioVerificationOk = isBioVerificationOk;
	}

	boolean isBioVerificationOk() {
		return isBioVerificationOk;
	}

	String getLfInternalId() {
		return lfInternalId;
	}

	public void setLfInternalId(String lfInternalId) {
		this.lfInternalId = lfInternalId;
	}

	public PeigLocalFactorMain.LocalFactorIndex getLfType() {
		return lfType;
	}

	public void setLfType(PeigLocalFactorMain.LocalFactorIndex lfType) {
		this.lfType = lfType;
	}
	

}
