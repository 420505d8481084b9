package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;

/**
 * Tells that a frame of a browser has been deleted.
 */
public interface FrameDeleted extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(cast().getBrowserId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The frame.
     */
    default Frame frame() {
        return FrameImpl.with(cast().getFrameId()).orElseThrow(IllegalStateException::new);
    }

    private com.teamdev.jxbrowser.frame.internal.rpc.FrameDeleted cast() {
        return (com.teamdev.jxbrowser.frame.internal.rpc.FrameDeleted) this;
    }
}
