package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

/**
 * Tells that the render process of a browser responds again.
 */
public interface BrowserBecameResponsive extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(BrowserEvents.cast(this).getBrowserId()).orElseThrow(IllegalStateException::new);
    }
}
