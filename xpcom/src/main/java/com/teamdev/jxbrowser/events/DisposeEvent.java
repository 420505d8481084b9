package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Raised once when a browser is disposed.
 */
public class DisposeEvent extends BrowserEvent {

    public DisposeEvent(Browser browser) {
        super(browser);
    }
}
