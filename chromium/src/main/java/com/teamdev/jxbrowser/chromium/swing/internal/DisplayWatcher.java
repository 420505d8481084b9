/*
 * Tracks which display the window holding a component is on and reports changes. attach registers
 * a listener on the component's window, stores its native handle and checks the display right
 * away, and each later resize or move re-checks it through SharedMemoryLibrary. When the display
 * id differs, a new Display with that display's scale factor replaces the current one, a
 * NotifyDisplayChangedMessage goes over the channel if it is open, and observers are told in the
 * order they were added. The nested MouseWheelForwarder turns Swing wheel events into
 * ForwardMouseWheelMessage objects for a widget's channel.
 */
package com.teamdev.jxbrowser.chromium.swing.internal;

import com.teamdev.jxbrowser.chromium.internal.Display;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.internal.SharedMemoryLibrary;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseWheelMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.NotifyDisplayChangedMessage;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public final class DisplayWatcher {

  private final DisplayRefreshListener resizeListener;
  private final List<Observer> observers;
  private final Channel channel;

  private long windowHandle;
  private Display display;

  public DisplayWatcher(Channel channel) {
    this.channel = channel;
    // Starts as the primary display; on Linux attach never runs a check, so it stays the primary
    // display there.
    display = Display.getPrimaryDisplay();
    observers = new ArrayList<Observer>();
    resizeListener = new DisplayRefreshListener();
  }

  public interface Observer {
    void onDisplayChanged(Display display);
  }

  public final void addObserver(Observer observer) {
    observers.add(observer);
  }

  public final void removeObserver(Observer observer) {
    observers.remove(observer);
  }

  public final Display getDisplay() {
    return display;
  }

  /**
   * Resizes and moves trigger a re-check.
   */
  final class DisplayRefreshListener extends ComponentAdapter {
    private DisplayWatcher displayWatcher = DisplayWatcher.this;

    @Override
    public final void componentResized(ComponentEvent e) {
      displayWatcher.refreshDisplay();
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
      displayWatcher.refreshDisplay();
    }
  }

  private void refreshDisplay() {
    String displayId = SharedMemoryLibrary.getInstance().getDisplayIdForWindow(windowHandle);
    // An id that differs from the current one, including a null id, counts as a change; the same
    // id triggers nothing even if the scale factor has changed.
    boolean displayChanged = display == null || !display.getId().equals(displayId);
    if (displayChanged) {
      double scaleFactor = SharedMemoryLibrary.getInstance().getScaleFactorForDisplay(displayId);
      display = new Display(displayId, scaleFactor);
      // Observers are still notified when the channel is closed; only the message is skipped.
      if (!channel.isClosed()) {
        NotifyDisplayChangedMessage message = new NotifyDisplayChangedMessage();
        message.displayId = display.getId();
        channel.send(message);
      }
      Display display = this.display;
      for (Observer observer : observers) {
        observer.onDisplayChanged(display);
      }
    }
  }

  public final void attach(Component component) {
    if (Environment.isLinux()) {
      return;
    }
    Window window;
    if ((window = SwingUtilities.getWindowAncestor(component)) != null) {
      window.addComponentListener(resizeListener);
      // The handle must be stored before refreshDisplay runs, because that method looks up the
      // display for it.
      windowHandle = Native.getInstance().getWindowHandle(component);
      refreshDisplay();
    }
  }

  /**
   * Removes only the listener; the last handle and display are kept, so getDisplay still returns
   * the last display seen.
   */
  public final void detach(Component component) {
    if (Environment.isLinux()) {
      return;
    }
    Window window;
    if ((window = SwingUtilities.getWindowAncestor(component)) != null) {
      window.removeComponentListener(resizeListener);
    }
  }

  /**
   * Forwards a light-weight widget's mouse wheel events to its channel.
   */
  static class MouseWheelForwarder {
    final com.teamdev.jxbrowser.chromium.swing.internal.LightWeightWidget widget;

    private MouseWheelForwarder(com.teamdev.jxbrowser.chromium.swing.internal.LightWeightWidget widget) {
      this.widget = widget;
    }

    public void forwardMouseWheel(MouseWheelEvent event) {
      // Uses 25 pixels per scroll line when the caller gives no value.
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

      // AWT reports positive units when scrolling down, so the sign is flipped; for example, 3
      // units down are sent as -3.
      int deltaY = -event.getUnitsToScroll();
      int scrollType = event.getScrollType();
      int modifiers = event.getModifiersEx();
      boolean isShiftKeyDown = event.isShiftDown();
      // Without DPI awareness, local and screen positions are divided by the display's scale
      // factor and truncated, so x=301 at 1.5 becomes 200; the window point is sent unchanged.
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
      // A held Shift key marks the wheel movement as horizontal.
      message.horizontalScroll = isShiftKeyDown;
      message.scrollbarPixelsPerLine = scrollbarPixelsPerLine;
      return message;
    }

    protected void sendMouseWheelMessage(ForwardMouseWheelMessage message) {
      // A closed channel drops the message without any notice.
      if (!widget.getChannel().isClosed()) {
        widget.getChannel().send(message);
      }
    }

    MouseWheelForwarder(com.teamdev.jxbrowser.chromium.swing.internal.LightWeightWidget widget, byte ignored) {
      this(widget);
    }
  }
}
