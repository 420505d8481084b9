package com.teamdev.jxbrowser;

import java.net.URL;

/**
 * DownloadManager provides downloading content from web.
 * User can show download Manager dialog where all started downloads are represented.
 *
 * @see com.teamdev.jxbrowser.DownloadManagerFactory
 */
public interface DownloadManager {
    /**
     * Starts downloading the content at the given URL.
     */
    public void addDownload(URL href);

    /**
     * Shows the window that lists the started downloads.
     */
    public void showDownloadManagerWindow();
}
