package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Raised when the title of the loaded page changes.
 */
public class TitleChangedEvent extends BrowserEvent {

    private final String title;

    public TitleChangedEvent(Browser browser, String title) {
        super(browser);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
