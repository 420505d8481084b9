package com.teamdev.jxbrowser.gecko15.events;

/**
 * Told of each status text the page's chrome gets; the event is the newest line's.
 */
public interface StatusChangeListener extends com.teamdev.jxbrowser.gecko.events.StatusChangeListener {
}
