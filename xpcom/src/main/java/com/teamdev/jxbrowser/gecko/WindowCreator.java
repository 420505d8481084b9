package com.teamdev.jxbrowser.gecko;

/**
 * Interface for creating window.
 *
 * @see nsIWindowCreator
 */
public interface WindowCreator {

    /**
     * Creates the new window and returns the webbrowser interface of the newly created window.
     * @param browser web browser
     * @param url url of the new window
     * @param flags the chrome flags of the new window
     * @return a newly created window
     */
    WebBrowserWindow createChildWindow(WebBrowser browser, String url, long flags);

}
