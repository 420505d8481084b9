package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FinishLoadingEvent extends FrameLoadEvent {
    private final boolean mainFrame;
    private final String validatedURL;

    public FinishLoadingEvent(Browser browser, long frameId, boolean mainFrame, String validatedURL) {
        super(browser, frameId);
        this.mainFrame = mainFrame;
        this.validatedURL = validatedURL;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }

    public String getValidatedURL() {
        return validatedURL;
    }
}
