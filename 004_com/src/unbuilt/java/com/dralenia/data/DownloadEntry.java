/*
 * Describes one download: its source URL, date, file name, local address, progress counters and
 * cancelled and failed flags, and converts it to and from a MapValue. Only the URL, date, local
 * address, file name and the two flags are stored. After read, the byte counters are therefore
 * zero and complete and visible are true.
 */
package com.dralenia.data;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

public final class DownloadEntry implements Marshallable {

	/**
	 * A shared counter that gives each new instance a distinct id within the process: the first
	 * gets "0", the next "1", and so on.
	 */
	private static int nextId = 0;
	
	private String id;
	private String url;
	private String date;
	private String fileName;
	private String localAddress;
	
	private boolean complete = true;
	private boolean cancelled = false;
	private boolean failed = false;
	private boolean visible = true;
	
	private int receivedBytes = 0;
	private int totalBytes = 0;
	
	/**
	 * write does not store the id, so an entry read back gets a fresh id from the counter rather
	 * than its earlier one.
	 */
	public DownloadEntry() {
		super();
		id = nextId + "";
		nextId++;
	}
	
	@Override
	public final void write(MapValue map) {
		map.put("url", url);
		map.put("date", date);
		map.put("localAddress", localAddress);
		map.put("fileName", fileName);
		// The cancelled flag is stored under the key "cancel", which is the key read uses.
		map.put("cancel", (Object) cancelled);
		map.put("failed", (Object) failed);
	}

	@Override
	public final void read(MapValue map) {
		url = map.getStringOrDefault("url", null);
		date = map.getStringOrDefault("date", null);
		localAddress = map.getStringOrDefault("localAddress", null);
		fileName = map.getStringOrDefault("fileName", null);
		cancelled = map.getBooleanOrDefault("cancel", false);
		failed = map.getBooleanOrDefault("failed", false);
	}

	public final String getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final void setComplete(boolean complete) {
		this.complete = complete;
	}

	public final int getReceivedBytes() {
		return receivedBytes;
	}

	public final void setReceivedBytes(int receivedBytes) {
		this.receivedBytes = receivedBytes;
	}

	public final int getTotalBytes() {
		return totalBytes;
	}

	public final void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public final void cancel() {
		this.cancelled = true;
	}

	public final boolean isFailed() {
		return failed;
	}

	public final boolean isVisible() {
		return visible;
	}
}
