/*
 * Tracks downloads by integer ID, from the before-download message through its later progress
 * updates. handle(OnBeforeDownloadMessage) builds an item, asks the DownloadHandler whether to
 * allow it, and writes the decision and destination back into the same message. Allowed items stay
 * in the map. handle(OnDownloadUpdatedMessage) then refreshes them and notifies their listeners
 * until completion removes them.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.DownloadHandler;
import com.teamdev.jxbrowser.chromium.events.DownloadEvent;
import com.teamdev.jxbrowser.chromium.events.DownloadListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnBeforeDownloadMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnDownloadUpdatedMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadHandlerDelegate {
  private DownloadHandler downloadHandler;
  /**
   * Holds only downloads that were allowed and are not yet completed, keyed by the ID carried in
   * the messages.
   */
  private final Map<Integer, MutableDownloadItem> downloadItems;

  public DownloadHandlerDelegate() {
    this.downloadItems = new HashMap<Integer, MutableDownloadItem>();
  }

  public DownloadHandler getDownloadHandler() {
    return downloadHandler;
  }

  public void setDownloadHandler(DownloadHandler downloadHandler) {
    this.downloadHandler = downloadHandler;
  }

  /**
   * Expects an item already registered under the same ID by handle(OnBeforeDownloadMessage);
   * updates of a refused download, whose item is already removed, are ignored. Listeners are
   * called on the calling thread.
   */
  public void handle(final OnDownloadUpdatedMessage message) {
    MutableDownloadItem item = downloadItems.get(message.getID());
    if (item == null) {
      return;
    }
    item.setCompleted(message.isCompleted());
    item.setCurrentSpeed(message.getCurrentSpeed());
    item.setPercentComplete(message.getPercentComplete());
    item.setReceivedBytes(message.getReceivedBytes());
    item.setTotalBytes(message.getTotalBytes());
    // The destination is rebuilt from every update rather than kept from the earlier item state.
    item.setDestinationFile(new File(message.getDestinationFile()));
    DownloadEvent event = new DownloadEvent(item);
    for (DownloadListener listener : item.getDownloadListeners()) {
      listener.onDownloadUpdated(event);
    }
    // Removal comes after notification, so listeners still see the final completed state. A later
    // update for the same ID is then ignored.
    if (item.isCompleted()) {
      downloadItems.remove(message.getID());
    }
  }

  public OnBeforeDownloadMessage handle(OnBeforeDownloadMessage message) {
    File file = new File(message.getDestinationFile());
    int percentComplete = message.getPercentComplete();
    long receivedBytes = message.getReceivedBytes();
    long totalBytes = message.getTotalBytes();
    long currentSpeed = message.getCurrentSpeed();
    boolean completed = message.isCompleted();
    String mimeType = message.getMimeType();
    String url = message.getURL();
    int id = message.getID();
    MutableDownloadItem item = new MutableDownloadItem(
            file, percentComplete, receivedBytes, totalBytes, currentSpeed, completed, mimeType, url, id);
    // The item is registered before the handler is asked, and is removed again if the download is
    // refused.
    downloadItems.put(id, item);
    // With no handler set, every download is refused.
    boolean allowDownload = downloadHandler != null && downloadHandler.allowDownload(item);
    // Read after allowDownload, so any destination the handler set on the item during that call is
    // what goes back in the reply.
    message.setDestinationFile(item.getDestinationFile().getAbsolutePath());
    message.setCancel(!allowDownload);
    if (!allowDownload) {
      downloadItems.remove(id);
    }
    return message;
  }
}
