package com.teamdev.jxbrowser.events;

import com.teamdev.jxbrowser.Browser;

/**
 * Raised while a page loads: the amount loaded so far out of the total.
 */
public class ProgressChangedEvent extends BrowserEvent {

    private final long progress;
    private final long maxProgress;

    public ProgressChangedEvent(Browser browser, long progress, long maxProgress) {
        super(browser);
        this.progress = progress;
        this.maxProgress = maxProgress;
    }

    public long getProgress() {
        return progress;
    }

    public long getMaxProgress() {
        return maxProgress;
    }
}
