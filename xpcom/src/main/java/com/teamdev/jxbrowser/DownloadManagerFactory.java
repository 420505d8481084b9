package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.impl.NativeDownloadManager;

/**
 * @see com.teamdev.jxbrowser.DownloadManager
 */
public class DownloadManagerFactory {
    private static DownloadManagerFactory instance;

    /**
     * Creates the shared factory on first call and returns the same one afterwards.
     */
    public static DownloadManagerFactory getInstance() {
        if (null == instance) {
            instance = new DownloadManagerFactory();
        }
        return instance;
    }

    protected DownloadManagerFactory() {
    }


    /**
     * Returns native DownloadManger supported by OS
     * @param webBrowser WebBrowser instance
     * @return download manager
     */
    public DownloadManager getDownloadManager(final WebBrowser webBrowser) {
        // Each call returns a new NativeDownloadManager bound to the given browser.
        return new NativeDownloadManager(webBrowser);
    }

}
