package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Raised when a browser has finished loading a URL.
 */
public class NavigationFinishedEvent extends BrowserEvent {

    private final NavigationStatusCode statusCode;
    private final String url;

    public NavigationFinishedEvent(Browser browser, NavigationStatusCode statusCode, String url) {
        super(browser);
        this.statusCode = statusCode;
        this.url = url;
    }

    public NavigationStatusCode getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }
}
