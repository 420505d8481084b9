package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class LoadEvent extends BrowserEvent {
    public LoadEvent(Browser browser) {
        super(browser);
    }
}
