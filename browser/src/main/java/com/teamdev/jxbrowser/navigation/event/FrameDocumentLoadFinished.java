package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.navigation.Navigation;

/**
 * Tells that the document of a frame has been loaded and parsed, before its resources.
 */
public interface FrameDocumentLoadFinished extends NavigationEvent {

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
}
