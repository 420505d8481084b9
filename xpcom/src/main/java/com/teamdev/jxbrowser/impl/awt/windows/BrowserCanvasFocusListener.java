/*
 * Turns AWT focus gained by the Windows browser canvas into browser focus by running the chrome's
 * setFocus on the XPCOM thread.
 */
package com.teamdev.jxbrowser.impl.awt.windows;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class BrowserCanvasFocusListener extends FocusAdapter {
  final WindowsAwtWebBrowserChrome.BrowserCanvas canvas;
  final WindowsAwtWebBrowserChrome chrome;

  BrowserCanvasFocusListener(WindowsAwtWebBrowserChrome.BrowserCanvas canvas, WindowsAwtWebBrowserChrome chrome) {
    this.canvas = canvas;
    this.chrome = chrome;
  }

  @Override
  public final void focusGained(FocusEvent event) {
    // Blocks the AWT thread until Mozilla has taken focus.
    Xpcom.invokeAndWait(new Runnable() {

      public final void run() {
        chrome.setFocus();
      }
    });
  }
}
