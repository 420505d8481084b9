/*
 * Reports the state of a download: id, URL, mime type, destination file, pause and completion
 * flags, current speed, total and received bytes, and percent complete. It has the data fields of
 * OnBeforeDownloadMessage but no cancel flag and no setters, so this class exposes every value
 * read-only.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnDownloadUpdatedMessage extends DataMessage {
    @MessageField
    private int id;

    @MessageField
    private String url;

    @MessageField
    private String mimeType;

    @MessageField
    private String destinationFile;

    @MessageField
    private boolean paused;

    @MessageField
    private boolean completed;

    @MessageField
    private long currentSpeed;

    @MessageField
    private long totalBytes;

    @MessageField
    private long receivedBytes;

    @MessageField
    private int percentComplete;

    /**
     * Assigns no data fields, leaving strings null, numbers 0 and both flags false.
     */
    public OnDownloadUpdatedMessage(int uid) {
        super(uid);
    }

    /**
     * currentSpeed, totalBytes and receivedBytes are three adjacent longs, so passing them out of
     * order compiles and mislabels the counts.
     */
    public OnDownloadUpdatedMessage(int uid, int id, String url, String mimeType,
            String destinationFile, boolean paused, boolean completed, long currentSpeed,
            long totalBytes, long receivedBytes, int percentComplete) {
        super(uid);
        this.id = id;
        this.url = url;
        this.mimeType = mimeType;
        this.destinationFile = destinationFile;
        this.paused = paused;
        this.completed = completed;
        this.currentSpeed = currentSpeed;
        this.totalBytes = totalBytes;
        this.receivedBytes = receivedBytes;
        this.percentComplete = percentComplete;
    }

    public int getID() {
        return id;
    }

    public String getURL() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDestinationFile() {
        return destinationFile;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public long getCurrentSpeed() {
        return currentSpeed;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    /**
     * Returned as passed in, not computed: with receivedBytes 50 and totalBytes 200, this returns
     * whatever percent the constructor got, which need not be 25.
     */
    public int getPercentComplete() {
        return percentComplete;
    }

    @Override
    public String toString() {
        // Labels paused and completed as isPaused and isCompleted, matching the getter names
        // rather than the field names.
        return "OnDownloadUpdatedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", id=" + id +
                ", url='" + url + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", destinationFile='" + destinationFile + '\'' +
                ", isPaused=" + paused +
                ", isCompleted=" + completed +
                ", currentSpeed=" + currentSpeed +
                ", totalBytes=" + totalBytes +
                ", receivedBytes=" + receivedBytes +
                ", percentComplete=" + percentComplete +
                '}';
    }
}
