/*
 * On an AWT window-closing event, schedules work on the XPCOM thread. If the holder's window is
 * modal, that work asks the embedded browser's container window to exit its modal event loop with
 * status 1.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.Xpcom;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;

final class WindowClosingListener extends WindowAdapter {
  final AwtWindow.AwtWindowHolder holder;

  /**
   * Only the holder is kept; the window argument is not stored.
   */
  WindowClosingListener(final AwtWindow.AwtWindowHolder h, AwtWindow win) {
    holder = h;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIWebBrowser webBrowser = ((MozillaWebBrowser) holder.browser).getWebBrowser();
        nsIWebBrowserChrome containerWindow = webBrowser.getContainerWindow();
        if (holder.window.isModal()) {
          containerWindow.exitModalEventLoop(1);
        }
      }
    });
  }
}
