package com.teamdev.jxbrowser.browser.event.internal;

import com.teamdev.jxbrowser.event.Event;

/**
 * An event of a browser's input method: the caret of the text being composed moves.
 */
public interface ImeCaretRectChanged extends Event {
}
