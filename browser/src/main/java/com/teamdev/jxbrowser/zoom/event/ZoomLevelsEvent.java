package com.teamdev.jxbrowser.zoom.event;

import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.zoom.ZoomLevels;

/**
 * An event of the zoom levels of an engine.
 */
public interface ZoomLevelsEvent extends Event {

    /**
     * Returns the zoom levels the event comes from.
     */
    ZoomLevels zoomLevels();
}
