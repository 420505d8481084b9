package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * This is abstract base class for all events, which can be fired by <code>Browser</code>.
 */
public abstract class BrowserEvent {
    /**
     * Browser instance associated with event.
     */
    private final Browser browser;

    /**
     * Creates a browser event for specified Browser instance.
     *
     * @param browser <code>Browser</code> instance among the pages of which the event is raised
     */
    protected BrowserEvent(Browser browser) {
        // Stored as given and never reassigned, so the event always reports the browser it was
        // created for.
        this.browser = browser;
    }

    /**
     * @return a Browser instance associated with the raised event
     */
    public Browser getBrowser() {
        return browser;
    }
}
