package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of a browser's widget: the engine closes a drop-down of the page, such as the list of a
 * {@code <select>} element.
 */
public interface DropDownDeleted extends Event {
}
