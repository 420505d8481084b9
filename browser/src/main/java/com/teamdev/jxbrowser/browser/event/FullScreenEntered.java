package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

/**
 * Tells that a page has entered the full screen mode.
 */
public interface FullScreenEntered extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(BrowserEvents.cast(this).getBrowserId()).orElseThrow(IllegalStateException::new);
    }
}
