/*
 * Activates the embedded browser through Xpcom when the Linux browser canvas is shown.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BrowserCanvasShowListener extends ComponentAdapter {

  final LinuxAwtWebBrowserChrome.BrowserCanvas canvas;
  final LinuxAwtWebBrowserChrome chrome;

  BrowserCanvasShowListener(LinuxAwtWebBrowserChrome.BrowserCanvas canvas, LinuxAwtWebBrowserChrome chrome) {
    super();
    this.canvas = canvas;
    this.chrome = chrome;
  }

  /**
   * Unlike the focus and key listeners, this does not wait, so componentShown returns before the
   * activation runs.
   */
  public void componentShown(final ComponentEvent e) {
    super.componentShown(e);

    if (e.getID() == ComponentEvent.COMPONENT_SHOWN) {
      // activate the browser on the XPCOM thread
    	Xpcom.invokeLater(new ShowTask(this));
    }
  }

}
