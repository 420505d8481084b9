/*
 * Tracks downloads by id. handle(OnBeforeDownloadMessage) builds an item from the message and asks
 * the DownloadHandler whether to allow it. It then writes the decision and the destination path
 * back into that same message. For allowed downloads, later update messages refresh the stored
 * item and notify its listeners until one reports completion. Both handle methods share the map.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.DownloadHandler;
import com.teamdev.jxbrowser.chromium.events.DownloadEvent;
import com.teamdev.jxbrowser.chromium.events.DownloadListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnBeforeDownloadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDownloadUpdatedMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadHandlerDelegate {

    /**
     * An entry lives from an allowed before-download message until an update whose completed flag
     * is set.
     */
    private final Map<Integer, MutableDownloadItem> downloadItems =
            new HashMap<Integer, MutableDownloadItem>();

    /**
     * While null, every download is refused.
     */
    private DownloadHandler downloadHandler;

    public DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    /**
     * The id must have been registered first by handle(OnBeforeDownloadMessage); updates of a
     * refused download, whose item is already dropped, are ignored. Listeners run on the calling
     * thread before a completed item is dropped.
     */
    public void handle(OnDownloadUpdatedMessage message) {
        final MutableDownloadItem downloadItem = downloadItems.get(message.getID());
        if (downloadItem == null) {
            return;
        }
        // Each update overwrites every progress field, including the destination file.
        downloadItem.setCompleted(message.isCompleted());
        downloadItem.setCurrentSpeed(message.getCurrentSpeed());
        downloadItem.setPercentComplete(message.getPercentComplete());
        downloadItem.setReceivedBytes(message.getReceivedBytes());
        downloadItem.setTotalBytes(message.getTotalBytes());
        downloadItem.setDestinationFile(new File(message.getDestinationFile()));
        final DownloadEvent event = new DownloadEvent(downloadItem);
        for (DownloadListener listener : downloadItem.getDownloadListeners()) {
            listener.onDownloadUpdated(event);
        }
        if (downloadItem.isCompleted()) {
            // Any later update for this id finds no item and returns early.
            downloadItems.remove(message.getID());
        }
    }

    public OnBeforeDownloadMessage handle(final Browser browser,
                                          final OnBeforeDownloadMessage message) {
        final File destinationFile = new File(message.getDestinationFile());
        final int percentComplete = message.getPercentComplete();
        final long receivedBytes = message.getReceivedBytes();
        final long totalBytes = message.getTotalBytes();
        final long currentSpeed = message.getCurrentSpeed();
        final boolean completed = message.isCompleted();
        final String mimeType = message.getMimeType();
        final String url = message.getURL();
        final int id = message.getID();
        final MutableDownloadItem downloadItem = new MutableDownloadItem(
                browser, destinationFile, percentComplete, receivedBytes,
                totalBytes, currentSpeed, completed, mimeType, url, id
        );
        // The item is registered before the handler is asked, and is removed again if the
        // download is refused.
        downloadItems.put(id, downloadItem);
        // With no handler set the short-circuit gives false, so the download is cancelled and its
        // item removed.
        boolean allowDownload = downloadHandler != null && downloadHandler.allowDownload(downloadItem);
        // The path comes from the item, not the original message, so a destination the handler
        // changed on the item is sent back; a relative path such as "a.zip" is made absolute
        // against the working directory.
        message.setDestinationFile(downloadItem.getDestinationFile().getAbsolutePath());
        message.setCancel(!allowDownload);
        if (!allowDownload) {
            downloadItems.remove(id);
        }
        // The same message object is returned, with its fields updated in place.
        return message;
    }

}
