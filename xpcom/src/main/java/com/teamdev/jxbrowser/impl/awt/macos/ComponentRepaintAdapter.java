/*
 * Repaints the browser's native window after the Cocoa canvas is shown, moved or resized. Each of
 * these three AWT callbacks returns at once after posting a task through Xpcom.invokeLater. That
 * task asks the canvas's outer chrome to reset the native window's position and size, with
 * repainting on.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentRepaintAdapter extends ComponentAdapter {
  final MacAwtWebBrowserChrome.CocoaCanvas canvas;

  ComponentRepaintAdapter(MacAwtWebBrowserChrome.CocoaCanvas canvas, MacAwtWebBrowserChrome chrome) {
    this.canvas = canvas;
  }

  private void scheduleRepaint() {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        canvas.outerChrome().repaintNativeWindow();
      }
    });
  }

  @Override
  public final void componentShown(final ComponentEvent event) {
    scheduleRepaint();
  }

  @Override
  public final void componentMoved(final ComponentEvent event) {
    scheduleRepaint();
  }

  @Override
  public final void componentResized(final ComponentEvent event) {
    scheduleRepaint();
  }
}
