/*
 * Plain holder pairing a request payload, initially null, with its URL, initially an empty string.
 */
package com.dralenia.convert;

public final class Request2 {
	private RequestPayload state = null;
	private String url = "";

	public final RequestPayload getState() {
		return state;
	}

	public final void setState(RequestPayload state) {
		this.state = state;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
