package com.teamdev.jxbrowser.zoom;

import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.zoom.event.ZoomLevelsEvent;

/**
 * The zoom levels of an engine: the default level of its pages and the events of the levels set
 * for hosts.
 */
public interface ZoomLevels extends Observable<ZoomLevelsEvent> {

    /**
     * Returns the zoom level of the pages that have no level of their own.
     */
    ZoomLevel defaultLevel();

    /**
     * Sets the zoom level of the pages that have no level of their own.
     */
    void defaultLevel(ZoomLevel zoomLevel);
}
