/*
 * Holds the state of one download: a fixed id, URL and MIME type, plus progress values and a
 * destination file that a caller updates through setters. Listeners are kept in a private list
 * with no duplicates, and callers receive copies of that list. The setters only store values and
 * nothing in this class calls the listeners, so any notification is up to the code that drives the
 * updates.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.DownloadItem;
import com.teamdev.jxbrowser.chromium.events.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the {@link com.teamdev.jxbrowser.chromium.DownloadItem}
 * interface that also allows to modify the state of the DownloadItem.
 * <p>
 * This class is intended to be used internally.
 */
public class MutableDownloadItem implements DownloadItem {

    private final String url;
    private final String mimeType;
    private final int id;
    /**
     * Keeps registration order, and the list itself is never returned, so outside code cannot
     * change it.
     */
    private final List<DownloadListener> downloadListeners;
    private boolean completed;
    private long currentSpeed;
    private long totalBytes;
    private long receivedBytes;
    private int percentComplete;
    private File destinationFile;

    /**
     * Stores each argument as given, with no range or null checks; isCompleted becomes the
     * completed flag.
     */
    public MutableDownloadItem(File destinationFile, int percentComplete, long receivedBytes,
                               long totalBytes, long currentSpeed,
                               boolean isCompleted, String mimeType, String url, int id) {
        this.destinationFile = destinationFile;
        this.percentComplete = percentComplete;
        this.receivedBytes = receivedBytes;
        this.totalBytes = totalBytes;
        this.currentSpeed = currentSpeed;
        this.completed = isCompleted;
        this.mimeType = mimeType;
        this.url = url;
        this.id = id;
        this.downloadListeners = new ArrayList<DownloadListener>();
    }

    @Override
    public void addDownloadListener(DownloadListener listener) {
        // Membership uses equals, so registering the same listener twice leaves one entry, and a
        // later remove takes it out completely.
        if (!downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    @Override
    public void removeDownloadListener(DownloadListener listener) {
        // A listener that was never added is ignored; because duplicates are refused, one remove
        // is enough.
        downloadListeners.remove(listener);
    }

    @Override
    public List<DownloadListener> getDownloadListeners() {
        // Returns a fresh copy, so callers may iterate it while listeners are added or removed,
        // and changes to the copy do not affect this item.
        return new ArrayList<DownloadListener>(downloadListeners);
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    /**
     * @return the MIME type of the resource that is being downloaded.
     */
    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public long getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * @return the download completion percent.
     */
    @Override
    public int getPercentComplete() {
        return percentComplete;
    }

    /**
     * @return the total number of bytes of the resource that is being downloaded.
     */
    @Override
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * @return the total received bytes.
     */
    @Override
    public long getReceivedBytes() {
        return receivedBytes;
    }

    @Override
    public File getDestinationFile() {
        return destinationFile;
    }

    /**
     * @param destinationFile the destination file where the resource will be saved on disk.
     * @throws IllegalArgumentException if the destinationFile is {@code null}.
     */
    public void setDestinationFile(File destinationFile) {
        if (destinationFile == null) {
            throw new IllegalArgumentException("The destinationFile cannot be null.");
        }
        this.destinationFile = destinationFile;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCurrentSpeed(long currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    /**
     * No check ties percentComplete to receivedBytes and totalBytes; each setter changes only its
     * own field, so callers must keep these values consistent.
     */
    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    @Override
    public String toString() {
        // Builds a one-line summary in which url and mimeType are wrapped in single quotes and a
        // null value prints as null.
        final StringBuilder sb = new StringBuilder();
        sb.append("DownloadItem{");
        sb.append("id=").append(id);
        sb.append(", url='").append(url).append('\'');
        sb.append(", isCompleted=").append(completed);
        sb.append(", currentSpeed=").append(currentSpeed);
        sb.append(", totalBytes=").append(totalBytes);
        sb.append(", receivedBytes=").append(receivedBytes);
        sb.append(", percentComplete=").append(percentComplete);
        sb.append(", destinationFile=").append(destinationFile);
        sb.append(", mimeType='").append(mimeType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
