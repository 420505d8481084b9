package com.teamdev.jxbrowser.zoom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.BrowserIdOrBuilder;
import com.teamdev.jxbrowser.zoom.ZoomLevel;

/**
 * Read access shared by the message and its builder, so fields can be read from either without
 * building. The zoom level is offered both as the raw number and as a ZoomLevel constant.
 */
public interface BrowserZoomLevelOrBuilder extends
    // @@protoc_insertion_point(interface_extends:teamdev.browsercore.zoom.BrowserZoomLevel)
    MessageOrBuilder {

  /**
   * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  boolean hasBrowserId();
  /**
   * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  BrowserId getBrowserId();
  /**
   * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  BrowserIdOrBuilder getBrowserIdOrBuilder();

  /**
   * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
   */
  int getZoomLevelValue();
  /**
   * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
   */
  ZoomLevel getZoomLevel();
}
