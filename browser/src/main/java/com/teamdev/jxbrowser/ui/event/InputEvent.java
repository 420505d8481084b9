package com.teamdev.jxbrowser.ui.event;

/**
 * An event of the keyboard or the mouse, forwarded to a browser or told by it.
 */
public interface InputEvent {
}
