package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Raised when an entry is added to a browser's history or the browser moves within it.
 */
public class HistoryChangeEvent extends BrowserEvent {

    private final int index;
    private final String url;
    private final HistoryChangeType type;

    public HistoryChangeEvent(Browser browser, int index, String url, HistoryChangeType type) {
        super(browser);
        this.index = index;
        this.url = url;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public HistoryChangeType getType() {
        return type;
    }
}
