package com.teamdev.jxbrowser.gecko15.events;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Told when the page asks to move, resize, show or hide the browser's window.
 */
public interface BrowserWindowListener {
  void windowLocationChanged(Point location);

  void windowSizeChanged(Dimension size);

  void windowVisibilityChanged(boolean visible);
}
