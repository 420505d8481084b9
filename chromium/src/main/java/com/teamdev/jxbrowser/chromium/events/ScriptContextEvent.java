package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

/**
 * A script context of the browser's page has been made.
 */
public class ScriptContextEvent extends BrowserEvent {
    public ScriptContextEvent(Browser browser) {
        super(browser);
    }
}
