/*
 * Represents one session step: its action type, URLs, script and login time, plus an in-memory
 * token with an expiry. write skips null optional fields, and token, expiry and position are never
 * written, so they are lost on a round trip.
 */
package com.dralenia.convert;

import com.dralenia.serial.Marshallable;
import com.dralenia.serial.MapValue;

public class Session implements Marshallable {
	private ActionType type;
	private String url;
	private String urlCheck;
	private String urlRedirect;
	private String script = "";
	private long loginTime = 0;
	private String token = null;
	private long expiry = 0;
	private int position = 0;

	public final ActionType getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}

	public final String getUrlCheck() {
		return urlCheck;
	}

	public final String getUrlRedirect() {
		return urlRedirect;
	}

	public final String getScript() {
		return script;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final long getExpiry() {
		return expiry;
	}

	/**
	 * Sets the expiry one hour ahead: 1 * 60 * 60 * 1000 = 3,600,000 ms added to the current epoch
	 * milliseconds.
	 */
	public final void refreshExpiry() {
		expiry = System.currentTimeMillis() + 1 * 60 * 60 * 1000;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final long getLoginTime() {
		return loginTime;
	}

	@Override
	public final void write(MapValue map) {
		if (type != null) {
			map.put("type", type.name());
		}
		map.put("url", url);
		if (urlCheck != null) {
			map.put("urlCheck", urlCheck);
		}
		if (urlRedirect != null) {
			map.put("urlRedirect", urlRedirect);
		}
		map.put("script", script);
		// Only positive times are written, and read turns a missing key into -1, so an unset time
		// comes back as -1 rather than 0.
		if (loginTime > 0) {
			map.put("loginTime", loginTime);
		}
	}

	@Override
	public final void read(MapValue map) {
		type = ActionType.fromName(map.getStringOrDefault("type", null));
		url = map.getStringOrDefault("url", null);
		urlCheck = map.getStringOrDefault("urlCheck", null);
		// A missing urlRedirect keeps the current value instead of resetting to null.
		urlRedirect = map.getStringOrDefault("urlRedirect", urlRedirect);
		script = map.getStringOrDefault("script", null);
		loginTime = map.getLongOrDefault("loginTime", -1L);
	}
}
