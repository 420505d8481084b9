package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.WebBrowser;
import com.jniwrapper.win32.ie.event.NavigationEventAdapter;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationStatusCode;
import com.teamdev.jxbrowser.events.StatusChangedEvent;
import com.teamdev.jxbrowser.events.TitleChangedEvent;

/**
 * Follows the navigation events of an IE browser's peer: whether the navigation has finished,
 * whether the browser can go back or forward, the page's title and the status text, and tells
 * the browser's listeners.
 */
class IEBrowserEvents {

    private final IEBrowser browser;
    private volatile boolean navigationFinished;
    private volatile boolean canGoBack;
    private volatile boolean canGoForward;
    private volatile String title;
    private volatile String statusMessage;

    IEBrowserEvents(IEBrowser browser) {
        this.browser = browser;
        browser.getPeer().addNavigationListener(new NavigationEventAdapter() {
            public void entireDocumentCompleted(WebBrowser webBrowser, String url) {
                setNavigationFinished(true);
                IEBrowserEvents.this.browser.notifyListeners(
                        new NavigationFinishedEvent(IEBrowserEvents.this.browser, NavigationStatusCode.OK, url));
            }

            public void documentTitleChanged(WebBrowser webBrowser, String newTitle) {
                title = newTitle;
                IEBrowserEvents.this.browser.notifyListeners(
                        new TitleChangedEvent(IEBrowserEvents.this.browser, newTitle));
            }

            public void statusTextChanged(WebBrowser webBrowser, String statusText) {
                statusMessage = statusText;
                IEBrowserEvents.this.browser.notifyListeners(
                        new StatusChangedEvent(IEBrowserEvents.this.browser, statusText));
            }

            public void historyStateChanged(WebBrowser webBrowser, boolean back, boolean forward) {
                canGoBack = back;
                canGoForward = forward;
            }
        });
    }

    void setNavigationFinished(boolean navigationFinished) {
        this.navigationFinished = navigationFinished;
    }

    boolean isNavigationFinished() {
        return navigationFinished;
    }

    boolean canGoBack() {
        return canGoBack;
    }

    boolean canGoForward() {
        return canGoForward;
    }

    String getTitle() {
        return title;
    }

    String getStatusMessage() {
        return statusMessage;
    }
}
