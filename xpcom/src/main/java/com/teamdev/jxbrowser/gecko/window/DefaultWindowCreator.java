package com.teamdev.jxbrowser.gecko.window;

import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.WindowCreator;

/**
 * Default implementation of WindowCreator.
 * Creates a modeless or modal JDialog, without specific size and positions.
 */
public class DefaultWindowCreator implements WindowCreator {

  /**
   * The url is ignored. Only the chrome flags reach the dialog and decide whether it is modal.
   */
  public WebBrowserWindow createChildWindow(WebBrowser browser, String url, long flags) {
    return new DialogWindow(browser, flags);
  }

}
