package com.teamdev.jxbrowser.gecko15.events;

/**
 * Told of each title the page's chrome gets; the event is the newest line's.
 */
public interface TitleChangeListener extends com.teamdev.jxbrowser.gecko.events.TitleChangeListener {
}
