package com.dralenia.peig.persistence;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

/**
 * One download record. Only url, date, localAddress, fileName, cancel and failed are stored.
 */
public final class DownloadHistory implements Mapable {

	/**
	 * Ids are unique only among instances created in this process. They are not stored, so a
	 * reload gives new ids.
	 */
	private static int counter = 0;
	private String id;
	private String url;
	private String date;
	private String localAddress;
	private String fileName;
	/**
	 * finished and showCancel are not stored. Reloaded entries therefore always start as finished
	 * with cancel shown.
	 */
	private boolean finished = true;
	private boolean cancel = false;
	private boolean failed = false;
	private boolean showCancel = true;
	
	// Statistics
	private int done = 0;
	private int received = 0;

	public DownloadHistory() {
		id = ""+counter;
		counter++;
	}

	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("url", url);
		mappedObject.add("date", date);
		mappedObject.add("localAddress", localAddress);
		mappedObject.add("fileName", fileName);
		mappedObject.add("cancel", cancel);
		mappedObject.add("failed", failed);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		url = mappedObject.getString("url", null);
		date = mappedObject.getString("date", null);
		localAddress = mappedObject.getString("localAddress", null);
		fileName = mappedObject.getString("fileName", null);
		cancel = mappedObject.getBoolean("cancel", false);
		failed = mappedObject.getBoolean("failed", false);
		
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}


	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	/**
	 * @return the localAddress
	 */
	public String getLocalAddress() {
		return localAddress;
	}

	/**
	 * @param localAddress the localAddress to set
	 */
	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	/**
	 * @return the finished
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * @param finished the finished to set
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * @return the done
	 */
	public int getDone() {
		return done;
	}

	/**
	 * @param done the done to set
	 */
	public void setDone(int done) {
		this.done = done;
	}

	/**
	 * @return the received
	 */
	public int getReceived() {
		return received;
	}

	/**
	 * @param received the received to set
	 */
	public void setReceived(int received) {
		this.received = received;
	}

	/**
	 * @return the cancel
	 */
	public boolean isCancel() {
		return cancel;
	}

	/**
	 * @param cancel the cancel to set
	 */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * @return the failed
	 */
	public boolean isFailed() {
		return failed;
	}

	/**
	 * @param failed the failed to set
	 */
	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	/**
	 * @return the showCancel
	 */
	public boolean isShowCancel() {
		return showCancel;
	}

	/**
	 * @param showCancel the showCancel to set
	 */
	public void setShowCancel(boolean showCancel) {
		this.showCancel = showCancel;
	}

}
