package com.teamdev.jxbrowser.zoom.internal.rpc;

/**
 * Read view shared by ZoomLevelValue and its Builder, so callers read the zoom level from either.
 */
public interface ZoomLevelValueOrBuilder extends
    // @@protoc_insertion_point(interface_extends:teamdev.browsercore.zoom.ZoomLevelValue)
    com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder {

  /**
   * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
   * @return The enum numeric value on the wire for zoomLevel.
   */
  int getZoomLevelValue();
  /**
   * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
   * @return The zoomLevel.
   */
  com.teamdev.jxbrowser.zoom.ZoomLevel getZoomLevel();
}
