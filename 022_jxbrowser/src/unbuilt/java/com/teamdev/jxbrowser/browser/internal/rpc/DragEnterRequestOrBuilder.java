package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetIdOrBuilder;
import com.teamdev.jxbrowser.ui.internal.rpc.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.PointOrBuilder;

/**
 * Read-only view of a drag-enter request: the target render widget, the dropped data, the location
 * and an optional screen location. The message fields have has-methods. operations_allowed is a
 * plain int32 with none, so 0 cannot be told apart from unset.
 */
public interface DragEnterRequestOrBuilder extends
    com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder {

  /**
   * <code>.teamdev.browsercore.RenderWidgetId render_widget_id = 1;</code>
   */
  boolean hasRenderWidgetId();
  /**
   * <code>.teamdev.browsercore.RenderWidgetId render_widget_id = 1;</code>
   */
  RenderWidgetId getRenderWidgetId();
  /**
   * <code>.teamdev.browsercore.RenderWidgetId render_widget_id = 1;</code>
   */
  RenderWidgetIdOrBuilder getRenderWidgetIdOrBuilder();

  /**
   * <code>.teamdev.browsercore.browser.DropData drop_data = 2;</code>
   */
  boolean hasDropData();
  /**
   * <code>.teamdev.browsercore.browser.DropData drop_data = 2;</code>
   */
  DropData getDropData();
  /**
   * <code>.teamdev.browsercore.browser.DropData drop_data = 2;</code>
   */
  DropDataOrBuilder getDropDataOrBuilder();

  /**
   * <code>.teamdev.browsercore.ui.Point location = 3;</code>
   */
  boolean hasLocation();
  /**
   * <code>.teamdev.browsercore.ui.Point location = 3;</code>
   */
  Point getLocation();
  /**
   * <code>.teamdev.browsercore.ui.Point location = 3;</code>
   */
  PointOrBuilder getLocationOrBuilder();

  /**
   * <pre>
   * `screenLocation` is optional.
   * </pre>
   *
   * <code>.teamdev.browsercore.ui.Point screenLocation = 4;</code>
   */
  boolean hasScreenLocation();
  /**
   * <pre>
   * `screenLocation` is optional.
   * </pre>
   *
   * <code>.teamdev.browsercore.ui.Point screenLocation = 4;</code>
   */
  Point getScreenLocation();
  /**
   * <pre>
   * `screenLocation` is optional.
   * </pre>
   *
   * <code>.teamdev.browsercore.ui.Point screenLocation = 4;</code>
   */
  PointOrBuilder getScreenLocationOrBuilder();

  /**
   * <code>int32 operations_allowed = 5;</code>
   */
  int getOperationsAllowed();
}
