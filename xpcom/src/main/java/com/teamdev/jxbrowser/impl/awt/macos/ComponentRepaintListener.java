/*
 * When the Cocoa canvas is shown, moved or resized, a native repaint is posted to the XPCOM
 * thread, which stretches the browser window over the canvas again.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentRepaintListener extends ComponentAdapter {
  final MacAwtWebBrowserChrome.CocoaCanvas canvas;

  ComponentRepaintListener(MacAwtWebBrowserChrome.CocoaCanvas owner, MacAwtWebBrowserChrome awtWebBrowserChrome) {
    canvas = owner;
  }

  private void scheduleRepaint() {
    // Posted rather than run inline, so the AWT event thread does not wait on the XPCOM thread.
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        canvas.outerChrome().repaintNativeWindow();
      }
    });
  }

  public final void componentShown(ComponentEvent componentEvent) {
    scheduleRepaint();
  }

  public final void componentMoved(ComponentEvent componentEvent) {
    scheduleRepaint();
  }

  public final void componentResized(ComponentEvent componentEvent) {
    scheduleRepaint();
  }

}
