package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Raised when the status message of a browser changes.
 */
public class StatusChangedEvent extends BrowserEvent {

    private final String statusText;

    public StatusChangedEvent(Browser browser, String statusText) {
        super(browser);
        this.statusText = statusText;
    }

    public String getStatusText() {
        return statusText;
    }
}
