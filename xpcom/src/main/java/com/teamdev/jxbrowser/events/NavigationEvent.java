package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Raised when a browser starts loading a URL.
 */
public class NavigationEvent extends BrowserEvent {

    private final String url;
    private final String postData;
    private final NavigationType navigationType;

    public NavigationEvent(Browser browser, String url) {
        this(browser, url, null, NavigationType.NAVIGATE);
    }

    public NavigationEvent(Browser browser, String url, String postData, NavigationType navigationType) {
        super(browser);
        this.url = url;
        this.postData = postData;
        this.navigationType = navigationType;
    }

    public String getUrl() {
        return url;
    }

    public String getPostData() {
        return postData;
    }

    public NavigationType getNavigationType() {
        return navigationType;
    }
}
