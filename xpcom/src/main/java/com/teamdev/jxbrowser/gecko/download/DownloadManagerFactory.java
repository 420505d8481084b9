package com.teamdev.jxbrowser.gecko.download;

import com.teamdev.jxbrowser.gecko.WebBrowser;

import org.mozilla.interfaces.nsIWebBrowser;

/**
 * This class is responsible for the creation of the browser-specific DownloadManager instances.
 *
 */
public class DownloadManagerFactory {
  private static DownloadManagerFactory instance;

  /**
   * Creates the shared factory lazily on first call. The protected constructor allows subclasses.
   */
  public static DownloadManagerFactory getInstance() {
    if (null == instance) {
      instance = new DownloadManagerFactory();
    }
    return instance;
  }

  protected DownloadManagerFactory() {
  }

  /**
   * Returns the DownloadManager instance, specific to the browser passed as an argument.
   *
   * @param browser the WebBrowser component to retrieve the DownloadManager instance for
   * @return the DownloadManager instance for the given browser
   */
  public DownloadManager getDownloadManager(WebBrowser browser) {
    // Builds a new manager on every call, without caching per browser. All managers share the same
    // download service.
    final nsIWebBrowser nsWebBrowser = browser.getNsIWebBrowser();
    return new DownloadManagerImpl(nsWebBrowser);
  }

}
