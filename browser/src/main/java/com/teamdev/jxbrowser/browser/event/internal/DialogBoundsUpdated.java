package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of a web dialog: it has new bounds in the browser's widget.
 */
public interface DialogBoundsUpdated extends Event {
}
