package com.teamdev.jxbrowser.chromium.swing.internal;

import com.teamdev.jxbrowser.chromium.internal.Display;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.internal.SharedMemoryLibrary;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.NotifyDisplayChangedMessage;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Follows which display the attached window is on and reports changes to the browser process and
 * to observers. The observer list is not synchronized.
 */
public final class DisplayWatcher {

  private final DisplayRefreshListener resizeListener;
  private final List<Observer> observers;
  private final Channel channel;

  /**
   * Stays 0 until attach finds a window ancestor.
   */
  private long windowHandle;
  private Display display;

  public DisplayWatcher(Channel channel) {
    this.channel = channel;
    // Starts on the primary display, so getDisplay has a value before attach and always on Linux.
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
    // Only a different display id counts as a change; the scale factor is re-read only then.
    boolean displayChanged = display == null || !display.getId().equals(displayId);
    if (displayChanged) {
      double scaleFactor = SharedMemoryLibrary.getInstance().getScaleFactorForDisplay(displayId);
      display = new Display(displayId, scaleFactor);
      // Observers are notified even after the channel has closed.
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
      windowHandle = Native.getInstance().getWindowHandle(component);
      // Called at once so the display reflects the current placement without waiting for a resize.
      refreshDisplay();
    }
  }

  public final void detach(Component component) {
    if (Environment.isLinux()) {
      return;
    }
    Window window;
    if ((window = SwingUtilities.getWindowAncestor(component)) != null) {
      window.removeComponentListener(resizeListener);
    }
  }
}
