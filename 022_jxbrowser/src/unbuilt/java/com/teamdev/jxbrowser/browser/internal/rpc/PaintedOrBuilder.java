package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.rpc.ProcessId;
import com.teamdev.jxbrowser.internal.rpc.ProcessIdOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetIdOrBuilder;
import com.teamdev.jxbrowser.os.internal.rpc.Memory;
import com.teamdev.jxbrowser.os.internal.rpc.MemoryOrBuilder;
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;
import com.teamdev.jxbrowser.ui.internal.rpc.RectOrBuilder;

/**
 * Read-only view of a paint notification: the render widget and process that painted, the view
 * size, the dirty rectangle, the scale factor and the snapshot bitmap. Each message field has a
 * has-method for telling presence apart from a default value. scale_factor is a plain double with
 * none, so 0.0 and unset read the same. Size is written fully qualified here, unlike the other
 * field types, which are imported.
 */
public interface PaintedOrBuilder extends
    com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder {

  /**
   * <pre>
   * A unique id of a RenderWidgetHostView instance that painted this snapshot.
   * </pre>
   *
   * <code>.teamdev.browsercore.RenderWidgetId render_widget_id = 1;</code>
   */
  boolean hasRenderWidgetId();
  /**
   * <pre>
   * A unique id of a RenderWidgetHostView instance that painted this snapshot.
   * </pre>
   *
   * <code>.teamdev.browsercore.RenderWidgetId render_widget_id = 1;</code>
   */
  RenderWidgetId getRenderWidgetId();
  /**
   * <pre>
   * A unique id of a RenderWidgetHostView instance that painted this snapshot.
   * </pre>
   *
   * <code>.teamdev.browsercore.RenderWidgetId render_widget_id = 1;</code>
   */
  RenderWidgetIdOrBuilder getRenderWidgetIdOrBuilder();

  /**
   * <pre>
   * The ID of the process in which the wiget is running.
   * </pre>
   *
   * <code>.teamdev.browsercore.ProcessId pid = 2;</code>
   */
  boolean hasPid();
  /**
   * <pre>
   * The ID of the process in which the wiget is running.
   * </pre>
   *
   * <code>.teamdev.browsercore.ProcessId pid = 2;</code>
   */
  ProcessId getPid();
  /**
   * <pre>
   * The ID of the process in which the wiget is running.
   * </pre>
   *
   * <code>.teamdev.browsercore.ProcessId pid = 2;</code>
   */
  ProcessIdOrBuilder getPidOrBuilder();

  /**
   * <code>.teamdev.browsercore.ui.Size view_size = 3;</code>
   */
  boolean hasViewSize();
  /**
   * <code>.teamdev.browsercore.ui.Size view_size = 3;</code>
   */
  com.teamdev.jxbrowser.ui.internal.rpc.Size getViewSize();
  /**
   * <code>.teamdev.browsercore.ui.Size view_size = 3;</code>
   */
  com.teamdev.jxbrowser.ui.internal.rpc.SizeOrBuilder getViewSizeOrBuilder();

  /**
   * <pre>
   *
   * Top-left coordinate is the coordinates origin.
   * </pre>
   *
   * <code>.teamdev.browsercore.ui.Rect dirty_rect = 4;</code>
   */
  boolean hasDirtyRect();
  /**
   * <pre>
   *
   * Top-left coordinate is the coordinates origin.
   * </pre>
   *
   * <code>.teamdev.browsercore.ui.Rect dirty_rect = 4;</code>
   */
  Rect getDirtyRect();
  /**
   * <pre>
   *
   * Top-left coordinate is the coordinates origin.
   * </pre>
   *
   * <code>.teamdev.browsercore.ui.Rect dirty_rect = 4;</code>
   */
  RectOrBuilder getDirtyRectOrBuilder();

  /**
   * <code>double scale_factor = 5;</code>
   */
  double getScaleFactor();

  /**
   * <pre>
   * Snapshot's bitmap.
   * </pre>
   *
   * <code>.teamdev.browsercore.os.Memory memory = 6;</code>
   */
  boolean hasMemory();
  /**
   * <pre>
   * Snapshot's bitmap.
   * </pre>
   *
   * <code>.teamdev.browsercore.os.Memory memory = 6;</code>
   */
  Memory getMemory();
  /**
   * <pre>
   * Snapshot's bitmap.
   * </pre>
   *
   * <code>.teamdev.browsercore.os.Memory memory = 6;</code>
   */
  MemoryOrBuilder getMemoryOrBuilder();
}
