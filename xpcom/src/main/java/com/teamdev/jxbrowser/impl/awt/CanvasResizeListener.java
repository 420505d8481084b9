/*
 * Keeps the embedded browser's size in step with its AWT canvas by forwarding each resize of the
 * canvas to Xpcom.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class CanvasResizeListener extends ComponentAdapter {
  final CanvasInitializer owner;

  CanvasResizeListener(CanvasInitializer owner) {
    this.owner = owner;
  }

  @Override
  public final void componentResized(final ComponentEvent e) {
    // the sizes are read here and applied later on the XPCOM thread
    final int width = owner.siteWindow._canvas.getWidth();
    final int height = owner.siteWindow._canvas.getHeight();
    Xpcom.invokeLater(new Runnable() {
      // Captured when the event fires, so each queued task applies its own event's size: a resize
      // to 800 by 600 later calls resizeNativeWindow(800, 600) and setPositionAndSize(0, 0, 800,
      // 600, false).
      private int savedWidth = width;
      private int savedHeight = height;

      public final void run() {
          // A resize that runs before the base window exists is dropped and not replayed later.
          if (owner.siteWindow._baseWindow != null) {
          		// resize native window and the base window
          		owner.siteWindow.resizeNativeWindow(savedWidth, savedHeight);
          		owner.siteWindow._baseWindow.setPositionAndSize(0, 0, savedWidth, savedHeight, false);
          }
      }
    });
  }
}
