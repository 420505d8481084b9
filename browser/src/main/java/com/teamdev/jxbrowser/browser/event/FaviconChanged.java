package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.ui.Bitmap;

/**
 * Tells that the favicon of the page loaded in a browser has changed.
 */
public interface FaviconChanged extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(BrowserEvents.cast(this).getBrowserId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The new favicon.
     */
    default Bitmap favicon() {
        return BrowserEvents.cast(this).getFavicon();
    }
}
