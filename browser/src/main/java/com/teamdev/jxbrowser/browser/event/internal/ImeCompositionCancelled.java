package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of a browser's input method: the page cancels the text being composed.
 */
public interface ImeCompositionCancelled extends Event {
}
