package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

/**
 * Tells that a browser has got the focus.
 */
public interface FocusGained extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(BrowserEvents.cast(this).getBrowserId()).orElseThrow(IllegalStateException::new);
    }
}
