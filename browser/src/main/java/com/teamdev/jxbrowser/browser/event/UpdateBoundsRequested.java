package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.ui.Rect;

/**
 * Tells that a page asks to move or resize its window.
 */
public interface UpdateBoundsRequested extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(BrowserEvents.cast(this).getBrowserId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The bounds the page asks for.
     */
    default Rect bounds() {
        return BrowserEvents.cast(this).getBounds();
    }

    /**
     * The scale factor of the display the bounds are given for.
     */
    default double scaleFactor() {
        return BrowserEvents.cast(this).getScaleFactor();
    }
}
