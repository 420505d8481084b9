package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class StartLoadingEvent extends FrameLoadEvent {
    private final long parentFrameId;
    private final boolean mainFrame;
    private final String validatedURL;
    private final boolean errorPage;

    public StartLoadingEvent(Browser browser, long frameId, long parentFrameId, boolean mainFrame,
                             String validatedURL, boolean errorPage) {
        super(browser, frameId);
        this.parentFrameId = parentFrameId;
        this.mainFrame = mainFrame;
        this.validatedURL = validatedURL;
        this.errorPage = errorPage;
    }

    public long getParentFrameId() {
        return parentFrameId;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }

    public String getValidatedURL() {
        return validatedURL;
    }

    public boolean isErrorPage() {
        return errorPage;
    }
}
