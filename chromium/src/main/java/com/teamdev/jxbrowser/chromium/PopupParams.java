package com.teamdev.jxbrowser.chromium;

/**
 * A page's request to open a popup.
 */
public final class PopupParams {
    private final Browser browser;
    private final String frameName;
    private final String url;

    public PopupParams(Browser browser, String frameName, String url) {
        this.browser = browser;
        this.frameName = frameName;
        this.url = url;
    }

    public Browser getBrowser() {
        return browser;
    }

    public String getFrameName() {
        return frameName;
    }

    public String getURL() {
        return url;
    }
}
