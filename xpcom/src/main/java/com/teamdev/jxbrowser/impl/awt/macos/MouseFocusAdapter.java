/*
 * Sends AWT focus to the Cocoa canvas on each mouse click; the canvas then gives Mozilla focus
 * unless its flag shows Mozilla already has it.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseFocusAdapter extends MouseAdapter {
  private MacAwtWebBrowserChrome.CocoaCanvas canvas;

  MouseFocusAdapter(MacAwtWebBrowserChrome.CocoaCanvas canvas, MacAwtWebBrowserChrome chrome) {
    this.canvas = canvas;
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    canvas.requestFocus();
  }
}
