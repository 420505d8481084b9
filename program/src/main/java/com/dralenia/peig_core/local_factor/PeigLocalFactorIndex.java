/*
 * Describes where a lookup landed: auth vector item, method attribute, local factor and provider
 * positions, and a status code. Only the method attribute has a public setter; the other fields
 * are set from within this package. Positions start at Integer.MIN_VALUE and the enums at their
 * UNKNOWN values until set.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.peig_core.enums.PeigReturnCode;

public class PeigLocalFactorIndex {

	private AuthVectorType authVectorItem =AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;
	private PeigObjectParameter localFactorMethodAttribute=PeigObjectParameter.POMP_UNKNOWN;
	/**
	 * Integer.MIN_VALUE until set, the same value getSpRecordIndexBySpid returns when nothing
	 * matches.
	 */
	private int localFactorIndex =Integer.MIN_VALUE;
	private int providerIndex =Integer.MIN_VALUE;
	private PeigReturnCode status=PeigReturnCode.PEIG_RC_UNKNOWN;

	void setAuthVectorItem(AuthVectorType index) {
		authVectorItem=index;
	}
	public AuthVectorType getAuthVectorItem() {
		return authVectorItem;
	}
	
	void setLocalFactorIndex(int localFactorIndex) {
		this.localFactorIndex=localFactorIndex;
	}
	public int getLocalFactorIndex() {
		return localFactorIndex;
	}
	
	public void setLocalFactorMethodAttribute(PeigObjectParameter localFactorMethodAttribute) {
		this.localFactorMethodAttribute=localFactorMethodAttribute;
	}
	public PeigObjectParameter getLocalFactorMethodAttribute() {
		return localFactorMethodAttribute;
	}
	
	void setProviderIndex(int providerIndex) {
		this.providerIndex=providerIndex;
	}
	int getProviderIndex() {
		return providerIndex;
	}

	void setStatus(PeigReturnCode status) {
		this.status = status;
	}

	public PeigReturnCode getStatus() {
		return status;
	}

	
}
