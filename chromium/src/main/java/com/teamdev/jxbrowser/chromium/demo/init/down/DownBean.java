package com.teamdev.jxbrowser.chromium.demo.init.down;

/**
 * One download of the download window: the address and its parameters (the query), the file's
 * name and folder, the text shown while it runs, and what runs when it has finished.
 */
public class DownBean {
	private DownInte back;
	private String fileName;
	private String url;
	private String startText;
	private String param;
	private String savePath;

	public DownInte getBack() {
		return back;
	}

	public void setBack(DownInte back) {
		this.back = back;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStartText() {
		return startText;
	}

	public void setStartText(String startText) {
		this.startText = startText;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
