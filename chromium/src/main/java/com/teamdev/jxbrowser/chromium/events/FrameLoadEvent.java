package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FrameLoadEvent extends LoadEvent {
    private final long frameId;

    public FrameLoadEvent(Browser browser, long frameId) {
        super(browser);
        this.frameId = frameId;
    }

    public long getFrameId() {
        return frameId;
    }
}
