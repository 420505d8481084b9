package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FailLoadingEvent extends FrameLoadEvent {
    private final boolean mainFrame;
    private final String validatedURL;
    private final int errorCode;
    private final String errorDescription;

    public FailLoadingEvent(Browser browser, long frameId, boolean mainFrame, String validatedURL,
                            int errorCode, String errorDescription) {
        super(browser, frameId);
        this.mainFrame = mainFrame;
        this.validatedURL = validatedURL;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }

    public String getValidatedURL() {
        return validatedURL;
    }

    public NetError getErrorCode() {
        return NetError.valueOf(errorCode);
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
