package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.TerminationStatus;

public class RenderEvent extends BrowserEvent {
    private final int errorCode;
    private final TerminationStatus terminationStatus;

    public RenderEvent(Browser browser) {
        this(browser, 0, null);
    }

    public RenderEvent(Browser browser, int errorCode, TerminationStatus terminationStatus) {
        super(browser);
        this.errorCode = errorCode;
        this.terminationStatus = terminationStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public TerminationStatus getTerminationStatus() {
        return terminationStatus;
    }
}
