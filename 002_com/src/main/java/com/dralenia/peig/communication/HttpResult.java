package com.dralenia.auth.client;

import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.BindingResponse;

/**
 * Result of one POST: the raw body, the first server certificate (null without TLS), and the
 * parsed reply stored as either session data or session log.
 */
public final class SoapResponse {
	public String responseBody;
	public byte[] certificate;
	private BindingResponse sessionLog;
	private DraleniaResponse sessionData;

	public SoapResponse() {
		responseBody = null;
		certificate = null;
		sessionLog = null;
		sessionData = null;
	}

	public final BindingResponse getSessionLog() {
		return sessionLog;
	}

	public final void setSessionLog(BindingResponse sessionLog) {
		this.sessionLog = sessionLog;
	}

	public final DraleniaResponse getSessionData() {
		return sessionData;
	}

	public final void setSessionData(DraleniaResponse sessionData) {
		this.sessionData = sessionData;
	}
	
}
