package com.teamdev.jxbrowser.ui;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder;

/**
 * Read access shared by SetThemeColorRequest and its Builder, so code can accept either one
 * without building first.
 */
public interface SetThemeColorRequestOrBuilder extends
    MessageOrBuilder {

  /**
   * <code>.EngineId engine_id = 1;</code>
   */
  boolean hasEngineId();
  /**
   * <code>.EngineId engine_id = 1;</code>
   */
  EngineId getEngineId();
  /**
   * <code>.EngineId engine_id = 1;</code>
   */
  EngineIdOrBuilder getEngineIdOrBuilder();

  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  int getThemeValue();
  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  AppTheme getTheme();
}
