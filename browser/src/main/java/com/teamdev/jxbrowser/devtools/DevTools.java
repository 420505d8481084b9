package com.teamdev.jxbrowser.devtools;

import com.teamdev.jxbrowser.browser.Browser;
import java.util.Optional;

/**
 * The developer tools of a browser.
 */
public interface DevTools {

    /**
     * The browser of the developer tools.
     */
    Browser browser();

    /**
     * The address of the developer tools for a remote debugger, when the engine has a remote
     * debugging port.
     */
    Optional<String> remoteDebuggingUrl();

    /**
     * Shows the developer tools of the browser.
     */
    void show();

    /**
     * Hides the developer tools of the browser.
     */
    void hide();
}
