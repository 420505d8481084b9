package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.Configurable;

/**
 * The settings of one IE browser.
 */
class IEConfigurable implements Configurable {

    private final IEBrowser browser;

    IEConfigurable(IEBrowser browser) {
        this.browser = browser;
    }
}
