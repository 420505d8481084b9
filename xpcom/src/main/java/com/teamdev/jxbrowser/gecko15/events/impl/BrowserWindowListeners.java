package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko15.events.BrowserWindowListener;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one browser window's moves, sizes and visibility.
 */
public class BrowserWindowListeners {

  private final List<BrowserWindowListener> listeners = new CopyOnWriteArrayList<BrowserWindowListener>();

  public void addBrowserWindowListener(BrowserWindowListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeBrowserWindowListener(BrowserWindowListener listener) {
    listeners.remove(listener);
  }

  public List<BrowserWindowListener> getBrowserWindowListeners() {
    return new ArrayList<BrowserWindowListener>(listeners);
  }

  public void fireWindowLocationChanged(Point location) {
    for (BrowserWindowListener listener : listeners) {
      listener.windowLocationChanged(location);
    }
  }

  public void fireWindowSizeChanged(Dimension size) {
    for (BrowserWindowListener listener : listeners) {
      listener.windowSizeChanged(size);
    }
  }

  public void fireWindowVisible(boolean visible) {
    for (BrowserWindowListener listener : listeners) {
      listener.windowVisibilityChanged(visible);
    }
  }

  public void dispose() {
    listeners.clear();
  }
}
