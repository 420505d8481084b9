package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of a web dialog: the page closed it.
 */
public interface DialogClosed extends Event {
}
