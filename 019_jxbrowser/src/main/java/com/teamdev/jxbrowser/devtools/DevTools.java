package com.teamdev.jxbrowser.devtools;

/**
 * The developer tools of a browser.
 */
public interface DevTools {

    /**
     * Shows the developer tools of the browser.
     */
    void show();

    /**
     * Hides the developer tools of the browser.
     */
    void hide();
}
