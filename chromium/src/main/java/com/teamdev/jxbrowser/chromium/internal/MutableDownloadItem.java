/*
 * Holds the state of one download as a DownloadItem. The identity fields (ID, URL, MIME type,
 * owning browser) are fixed, and setters overwrite the progress fields in place. Getters return
 * whatever was last set. The class also keeps a de-duplicated list of DownloadListener instances
 * and hands it out as copies, but none of its own methods calls them.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.DownloadItem;
import com.teamdev.jxbrowser.chromium.events.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents modifiable download entity, which could be used to modify
 * currently processed download and fetch its details.
 */
public class MutableDownloadItem implements DownloadItem {
    /**
     * These identity fields are final and have no setters. Only progress, completion and
     * destination can change after construction.
     */
    private final int downloadId;
    private final String url;
    private final String mimeType;
    private final Browser browser;
    private final List<DownloadListener> listeners;

    private boolean completed;
    private long currentSpeed;
    private long totalBytes;
    private long receivedBytes;
    private int percentComplete;
    private File destinationFile;

    /**
     * No argument is validated here, so destinationFile may start out null even though
     * setDestinationFile refuses null.
     */
    public MutableDownloadItem(Browser browser, File destinationFile, int percentComplete,
                               long receivedBytes, long totalBytes, long currentSpeed,
                               boolean completed, String mimeType, String url, int downloadId) {
        this.browser = browser;
        this.destinationFile = destinationFile;
        this.percentComplete = percentComplete;
        this.receivedBytes = receivedBytes;
        this.totalBytes = totalBytes;
        this.currentSpeed = currentSpeed;
        this.completed = completed;
        this.mimeType = mimeType;
        this.url = url;
        this.downloadId = downloadId;
        listeners = new ArrayList<DownloadListener>();
    }

    public void addDownloadListener(final DownloadListener listener) {
        // Listener equality uses equals, so a second add of the same listener is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(final DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a copy, so callers can iterate over it while listeners are added or removed.
     */
    public List<DownloadListener> getDownloadListeners() {
        return new ArrayList<DownloadListener>(listeners);
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public Browser getBrowser() {
        return browser;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getID() {
        return downloadId;
    }

    @Override
    public long getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public int getPercentComplete() {
        return percentComplete;
    }

    @Override
    public long getTotalBytes() {
        return totalBytes;
    }

    @Override
    public long getReceivedBytes() {
        return receivedBytes;
    }

    @Override
    public File getDestinationFile() {
        return destinationFile;
    }

    public void setDestinationFile(File destinationFile) {
        // null is rejected, and any other File is accepted, whether or not it exists.
        if (destinationFile == null) {
            throw new IllegalArgumentException("The destinationFile cannot be null.");
        }
        this.destinationFile = destinationFile;
    }

    /**
     * The setters store values as given, with no range checks. percentComplete is not clamped to
     * 0-100, and receivedBytes is not compared with totalBytes.
     */
    public void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    public void setCurrentSpeed(final long currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setTotalBytes(final long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setReceivedBytes(final long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public void setPercentComplete(final int percentComplete) {
        this.percentComplete = percentComplete;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DownloadItem");
        sb.append("{id=").append(downloadId);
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
