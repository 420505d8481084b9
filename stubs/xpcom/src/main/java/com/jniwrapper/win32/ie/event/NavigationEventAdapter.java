package com.jniwrapper.win32.ie.event;

import com.jniwrapper.win32.ie.WebBrowser;

/**
 * Stand-in for the IE bridge type com.jniwrapper.win32.ie.event.NavigationEventAdapter (the
 * maker's library, not fetched): the navigation events of a browser, each doing nothing until
 * overridden.
 */
public class NavigationEventAdapter {

  /** The page and everything in it is loaded. */
  public void entireDocumentCompleted(WebBrowser webBrowser, String url) {
  }

  /** The page's title is known or has changed. */
  public void documentTitleChanged(WebBrowser webBrowser, String title) {
  }

  /** The status text has changed. */
  public void statusTextChanged(WebBrowser webBrowser, String statusText) {
  }

  /** Going back or forward has become possible or impossible. */
  public void historyStateChanged(WebBrowser webBrowser, boolean canGoBack, boolean canGoForward) {
  }
}
