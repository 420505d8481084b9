package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class DisposeEvent extends BrowserEvent {
    public DisposeEvent(Browser browser) {
        super(browser);
    }
}
