/*
 * Mutable record of one browser history entry: shown and real URLs, title, vertical scroll offset,
 * icon and a confirmation flag that starts as true. toString gives just the URL, which stays null
 * until it is set.
 */
package com.dralenia.env;

public class BrowserHistory {

	private String url;
	private String realUrl;
	private String title;
	/**
	 * Boxed Integer, so the offset can stay null when none has been recorded.
	 */
	private Integer yOffset;
	private String icon;
	// if false = waiting for proofing to add here
	private boolean confirmed = true;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRealUrl() {
		return realUrl;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getyOffset() {
		return yOffset;
	}

	public void setyOffset(Integer yOffset) {
		this.yOffset = yOffset;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	@Override
	public String toString() {
		return url;
	}
}
