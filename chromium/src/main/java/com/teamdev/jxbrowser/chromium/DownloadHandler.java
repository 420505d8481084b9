package com.teamdev.jxbrowser.chromium;

/**
 * Decides whether a download goes ahead; it may change the item's destination file.
 */
public interface DownloadHandler {
    boolean allowDownload(DownloadItem item);
}
