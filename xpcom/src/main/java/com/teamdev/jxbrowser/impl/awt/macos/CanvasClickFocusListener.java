/*
 * When the Cocoa canvas is clicked, its requestFocus is called, which hands keyboard focus to
 * Mozilla unless Mozilla already holds it.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CanvasClickFocusListener extends MouseAdapter {
  private MacAwtWebBrowserChrome.CocoaCanvas canvas;

  CanvasClickFocusListener(MacAwtWebBrowserChrome.CocoaCanvas canvas,
      MacAwtWebBrowserChrome awtWebBrowserChrome) {
    this.canvas = canvas;
  }

  public final void mouseClicked(MouseEvent event) {
    canvas.requestFocus();
  }
}
