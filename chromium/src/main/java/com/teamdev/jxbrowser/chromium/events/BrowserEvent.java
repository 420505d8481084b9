package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

import java.util.EventObject;

/**
 * An event of a browser; the browser is its source.
 */
public class BrowserEvent extends EventObject {
    public BrowserEvent(Browser browser) {
        super(browser);
    }

    public Browser getBrowser() {
        return (Browser) getSource();
    }
}
