package com.teamdev.jxbrowser.chromium.swing.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseWheelMessage;

import java.awt.Point;
import java.awt.event.MouseWheelEvent;

class DisplayWatcher$1 {
  final com.teamdev.jxbrowser.chromium.swing.internal.LightWeightWidget widget;

  private DisplayWatcher$1(com.teamdev.jxbrowser.chromium.swing.internal.LightWeightWidget widget) {
    this.widget = widget;
  }

  public void forwardMouseWheel(MouseWheelEvent event) {
    // 25 pixels per scrollbar line is the default.
    forwardMouseWheel(event, 25);
  }

  public void forwardMouseWheel(MouseWheelEvent event, int scrollbarPixelsPerLine) {
    ForwardMouseWheelMessage message = createMouseWheelMessage(event, scrollbarPixelsPerLine);
    sendMouseWheelMessage(message);
  }

  protected ForwardMouseWheelMessage createMouseWheelMessage(MouseWheelEvent event,
                                                             int scrollbarPixelsPerLine) {
    Point windowPoint = com.teamdev.jxbrowser.chromium.swing.internal.LightWeightWidget.access$2500(widget, event.getComponent());

    int windowX = windowPoint.x;
    int windowY = windowPoint.y;

    int posX = event.getX();
    int posY = event.getY();
    int screenPosX = event.getXOnScreen();
    int screenPosY = event.getYOnScreen();

    // Negated: Swing's positive units scroll down, so 3 units are sent as -3.
    int deltaY = -event.getUnitsToScroll();
    int scrollType = event.getScrollType();
    int modifiers = event.getModifiersEx();
    boolean isShiftKeyDown = event.isShiftDown();
    // The int /= double steps truncate, so x = 301 with scale factor 2.0 becomes 150. windowX and
    // windowY are left unscaled.
    if(!SwingUtil.isDpiAware()) {
      double deviceScaleFactor = widget.display.getDeviceScaleFactor();
      posX /= deviceScaleFactor;
      posY /= deviceScaleFactor;
      screenPosX /= deviceScaleFactor;
      screenPosY /= deviceScaleFactor;
    }
    ForwardMouseWheelMessage message = new ForwardMouseWheelMessage();
    message.x = posX;
    message.y = posY;
    message.globalX = screenPosX;
    message.globalY = screenPosY;
    message.windowX = windowX;
    message.windowY = windowY;
    message.scrollType = scrollType;
    message.unitsToScroll = deltaY;
    message.modifiers = modifiers;
    // A shift-held wheel is marked as horizontal scrolling.
    message.horizontalScroll = isShiftKeyDown;
    message.scrollbarPixelsPerLine = scrollbarPixelsPerLine;
    return message;
  }

  protected void sendMouseWheelMessage(ForwardMouseWheelMessage message) {
    // The message is silently dropped once the channel has closed.
    if (!widget.getChannel().isClosed()) {
      widget.getChannel().send(message);
    }
  }

  /**
   * The byte argument is ignored; this only delegates to the private constructor.
   */
  DisplayWatcher$1(com.teamdev.jxbrowser.chromium.swing.internal.LightWeightWidget widget, byte ignored) {
    this(widget);
  }
}
