package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.navigation.Navigation;

/**
 * Tells that a frame has been loaded with its resources.
 */
public interface FrameLoadFinished extends NavigationEvent {

    @Override
    default Navigation navigation() {
        BrowserImpl browser = BrowserImpl.with(NavigationEvents.cast(this).getBrowserId())
                                         .orElseThrow(IllegalStateException::new);
        return browser.navigation();
    }

    /**
     * The frame the event happened in.
     */
    default Frame frame() {
        return FrameImpl.with(NavigationEvents.cast(this).getFrameId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The URL of the frame.
     */
    default String url() {
        return NavigationEvents.cast(this).getUrl();
    }
}
