package com.teamdev.jxbrowser.zoom.event;

import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.net.Host;
import com.teamdev.jxbrowser.zoom.ZoomLevel;
import com.teamdev.jxbrowser.zoom.ZoomLevels;

/**
 * An event that indicates that zoom level changed for particular host.
 */
public interface ZoomLevelChanged extends ZoomLevelsEvent {

  @Override
  default ZoomLevels zoomLevels() {
    // The event carries only an engine id. Throws IllegalStateException when no engine with that
    // id is found.
    return EngineImpl.with(ZoomLevelsEvents.cast(this).getEngineId())
        .orElseThrow(IllegalStateException::new).zoomLevels();
  }

  /**
   * @return a zoom level which was set for specified host.
   */
  default ZoomLevel level() {
    return ZoomLevelsEvents.cast(this).getZoomLevel();
  }

  /**
   * @return a host for which a zoom level has changed.
   */
  default Host host() {
    return ZoomLevelsEvents.cast(this).getHost();
  }
}
