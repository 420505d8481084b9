/*
 * Sends binding and XML requests to a remote AIM URL through CommRequest.doRequestAIM and keeps
 * the certificate from each HttpResult in one shared field. getR3Certificate returns whatever the
 * latest request stored and ignores its URL argument. The local transport methods do no work.
 */
package com.dralenia.peig.communication;

import com.dralenia.R2.LocalRequestType;
import com.dralenia.R2.LocalResponseType;
import com.dralenia.common.log.Log;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.iface.ADUCIDbinding;
import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;

public class R5SenderPC extends PeigSender {
	private static final String TAG = "PeigSender";
	public R5SenderPC() {
	}
	@Override
	public ADUCIDbindingResponse doRequestAIM(ADUCIDbinding msg, String aim) throws NetworkOperationException {
		Log.d(TAG, "doRequestAIM: aim = "+aim);
		HttpResult res = CommRequest.doRequestAIM(msg, aim);
		// Each request overwrites the stored certificate, so after calls to two different URLs
		// only the second one's certificate is kept.
		certificate  = res.getCertificate();
		return res.getDraleniaBindingResponse();
	}
	@Override
	public ADUCIDresponse transportXML(ADUCIDrequest msg, String aimUrl2) throws NetworkOperationException {
		Log.d(TAG, "transportXML: aimUrl2 = "+aimUrl2);
		HttpResult res = CommRequest.doRequestAIM(msg, aimUrl2);
		certificate  = res.getCertificate();
		return res.getDraleniaResponse();
	}
	@Override
	@Deprecated
	public LocalResponseType localTtransport(LocalRequestType lReqest) {
		return null;
	}
	@Override
	@Deprecated
	public void localTtransportAsync(LocalRequestType lReqest) {
		return ;
	}

	/**
	 * Stays null until the first doRequestAIM or transportXML call completes.
	 */
	private byte[] certificate = null;

	@Override
	public byte[] getR3Certificate(String aimUrl) {
		return certificate ;
	}
}
