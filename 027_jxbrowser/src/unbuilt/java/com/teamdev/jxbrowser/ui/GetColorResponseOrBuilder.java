package com.teamdev.jxbrowser.ui;

/**
 * Read-only view shared by GetColorResponse and its Builder, so the same fields can be read from
 * either without building a message.
 */
public interface GetColorResponseOrBuilder extends
    com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder {

  /**
   * <pre>
   * ID of the Chromium engine.
   * </pre>
   *
   * <code>.rpc.EngineId engine_id = 1;</code>
   */
  boolean hasEngineId();
  /**
   * <pre>
   * ID of the Chromium engine.
   * </pre>
   *
   * <code>.rpc.EngineId engine_id = 1;</code>
   */
  com.teamdev.jxbrowser.internal.rpc.EngineId getEngineId();
  /**
   * <pre>
   * ID of the Chromium engine.
   * </pre>
   *
   * <code>.rpc.EngineId engine_id = 1;</code>
   */
  com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder getEngineIdOrBuilder();

  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  int getThemeValue();
  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  com.teamdev.jxbrowser.ui.AppTheme getTheme();
}
