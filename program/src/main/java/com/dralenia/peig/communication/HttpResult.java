package com.dralenia.peig.communication;

import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDresponse;

/**
 * Result of one POST: the raw body, the first server certificate (null without TLS), and the
 * parsed reply stored as either an AIM response or a binding response.
 */
public final class HttpResult {
	public String data;
	public byte[] certificate;
	private ADUCIDbindingResponse draleniaBindingResponse;
	private ADUCIDresponse draleniaResponse;

	public HttpResult() {
		data = null;
		certificate = null;
		draleniaBindingResponse = null;
		draleniaResponse = null;
	}

	public final String getData() {
		return data;
	}

	public final byte[] getCertificate() {
		return certificate;
	}

	public final ADUCIDbindingResponse getDraleniaBindingResponse() {
		return draleniaBindingResponse;
	}

	public final void setDraleniaBindingResponse(ADUCIDbindingResponse draleniaBindingResponse) {
		this.draleniaBindingResponse = draleniaBindingResponse;
	}

	public final ADUCIDresponse getDraleniaResponse() {
		return draleniaResponse;
	}

	public final void setDraleniaResponse(ADUCIDresponse draleniaResponse) {
		this.draleniaResponse = draleniaResponse;
	}
	
}
