package com.teamdev.jxbrowser.zoom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by the message and its builder; the has-methods tell whether the engine id and
 * host submessages are set.
 */
public interface ZoomLevelChangedOrBuilder extends
    MessageOrBuilder {

  boolean hasEngineId();

  com.teamdev.jxbrowser.internal.rpc.EngineId getEngineId();

  com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder getEngineIdOrBuilder();

  boolean hasHost();

  com.teamdev.jxbrowser.net.internal.rpc.Host getHost();

  com.teamdev.jxbrowser.net.internal.rpc.HostOrBuilder getHostOrBuilder();

  /**
   * @return The enum numeric value on the wire for zoomLevel.
   */
  int getZoomLevelValue();
  /**
   * @return The zoomLevel.
   */
  com.teamdev.jxbrowser.zoom.ZoomLevel getZoomLevel();
}
