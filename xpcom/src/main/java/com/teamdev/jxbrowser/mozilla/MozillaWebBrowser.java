package com.teamdev.jxbrowser.mozilla;

import org.mozilla.interfaces.nsIWebBrowser;

/**
 * For internal use only!
 */
public interface MozillaWebBrowser {

    /**
     * For internal use only!
     */
    nsIWebBrowser getWebBrowser();
}
