/*
 * Forwards resizes of the chrome's component to the browser. The new size is read on the AWT
 * thread, then applied on the XPCOM thread to the content and to the base window at origin 0,0.
 * The step is skipped while no base window exists.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {

  final AwtWebBrowserChrome owner;

  ResizeListener(AwtWebBrowserChrome owner) {
    this.owner = owner;
  }

  @Override
  public final void componentResized(ComponentEvent e) {
    final int width = owner.component.getWidth();
    final int height = owner.component.getHeight();

    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        if (owner.baseWindow != null) {
          owner.resizeContent(width, height);
          owner.baseWindow.setPositionAndSize(0, 0, width, height, false);
        }
      }
    });
  }
}
