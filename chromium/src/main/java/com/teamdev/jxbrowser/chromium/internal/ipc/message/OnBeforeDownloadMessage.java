/*
 * Describes a download: its id, URL, mime type and destination file, its pause and completion
 * flags, its speed and byte counts, and a cancel flag. It shares all the data fields of
 * OnDownloadUpdatedMessage, but here cancel and destinationFile can be changed through the two
 * setters, while the other fields have getters only. The uid-only constructor assigns none of the
 * data fields itself, leaving strings null, numbers 0 and flags false.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnBeforeDownloadMessage extends DataMessage {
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
     * The only boolean that a holder of this message can change; false unless a constructor or
     * setCancel sets it.
     */
    @MessageField
    private boolean cancel;

    public OnBeforeDownloadMessage(int uid) {
        super(uid);
    }

    /**
     * currentSpeed, totalBytes and receivedBytes are three adjacent longs, so a swap compiles
     * silently; percentComplete is passed in, not derived from the byte counts.
     */
    public OnBeforeDownloadMessage(int uid, int id, String url, String mimeType,
            String destinationFile, boolean paused, boolean completed, long currentSpeed,
            long totalBytes, long receivedBytes, int percentComplete, boolean cancel) {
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
        this.cancel = cancel;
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

    public int getPercentComplete() {
        return percentComplete;
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * Changes the field in place on this object; getters called afterwards, and toString, see the
     * new value.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Replaces the destination path held in this message; the value is stored as given, null
     * included, with no check.
     */
    public void setDestinationFile(String destinationFile) {
        this.destinationFile = destinationFile;
    }

    @Override
    public String toString() {
        return "OnBeforeDownloadMessage{" +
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
                ", cancel=" + cancel +
                '}';
    }
}
