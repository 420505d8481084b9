package com.teamdev.jxbrowser.impl;

public final class BrowserFactory {

  /**
   * Creates <code>WebBrowser</code> instance.
   *
   * @return <code>WebBrowser</code> instance.
   */
  public static WebBrowserImpl newBrowser() {
    // Each call builds a new browser. It blocks until ChromeWindowHolder has been created on the Xpcom
    // event thread.
    return new WebBrowserImpl();
  }

}
