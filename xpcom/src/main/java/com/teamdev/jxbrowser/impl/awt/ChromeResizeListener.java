/*
 * Passes canvas resizes to the browser by reading the canvas size on the AWT thread and posting a
 * resize and reposition of the chrome window to the XPCOM thread.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ChromeResizeListener extends ComponentAdapter {
  final CanvasSizeHandler owner;
  private boolean firstResize = true;
  private long lastResizeTime = System.currentTimeMillis();

  ChromeResizeListener(CanvasSizeHandler handler) {
    owner = handler;
  }

  public final void componentResized(ComponentEvent event) {
    if(firstResize || System.currentTimeMillis() - lastResizeTime < 100) {
      // The size is read here, when the event arrives, so the posted task uses that size even if
      // the canvas changes again before it runs.
      final int width = owner.chrome.canvas.getWidth();
      final int height = owner.chrome.canvas.getHeight();
      Xpcom.invokeLater(new Runnable() {
        public final void run() {
          if(owner.chrome.chromeWindow != null) {
            owner.chrome.setBrowserSize(width, height);
            // The last argument false moves the existing window without asking it to repaint.
            owner.chrome.chromeWindow.setPositionAndSize(0, 0, width, height, false);
          } else {
            owner.chrome.chromeWindow.create();
            owner.chrome.setBrowserSize(width, height);
            owner.chrome.chromeWindow.setPositionAndSize(0, 0, width, height, true);
          }
        }
      });
      firstResize = true;
      lastResizeTime = System.currentTimeMillis();
    }
  }
}
