package com.teamdev.jxbrowser.gecko15.events;

/**
 * Told once the browser's window is destroyed.
 */
public interface DisposeListener extends com.teamdev.jxbrowser.gecko.events.DisposeListener {
}
