package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.util.FlagUtil;

import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;

/**
 * Attaches listener for window closing event.
 */
final class WindowCloseBinder implements Runnable {

  /**
   * Web browser window to attach listener to.
   */
  private WebBrowser browser;

  /**
   * The dialog window whose closing is handled.
   */
  final AwtWindowCreator.DialogWindow dialogWindow;

  /**
   * Creates binder to close window.
   * 
   * @param window
   *          the window that will be closed.
   * @param webBrowser
   *          the web browser component hosted in the window.
   */
  WindowCloseBinder(AwtWindowCreator.DialogWindow window, WebBrowser webBrowser) {
    this.dialogWindow = window;
    this.browser = webBrowser;
  }

  /**
   * Attaches window listener.
   */
  public final void run() {
    // The browser must be a MozillaWebBrowser; any other WebBrowser fails this cast.
    nsIWebBrowser xpchost = ((MozillaWebBrowser) browser).getWebBrowser();
    nsIWebBrowserChrome chrome = xpchost.getContainerWindow();

    // When the chrome flags include this bit, closing the dialog disposes the browser. Otherwise
    // closing only hides the dialog, so it can be shown again.
    if (FlagUtil.includesFlags(chrome.getChromeFlags(), 32768L)) {
      dialogWindow.dialog.addWindowListener(new CloseWindowListener(this));
    } else {
      dialogWindow.dialog.addWindowListener(new HideWindowListener(this));
    }
  }

}
