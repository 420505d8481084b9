package com.teamdev.jxbrowser.gecko;

import com.teamdev.jxbrowser.gecko.events.HttpObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.mozilla.interfaces.nsIWebBrowser;

/**
 * Holds the HTTP observer set on each engine browser, until the browser is disposed.
 */
public class MozillaHttpObserver {

  private static final MozillaHttpObserver instance = new MozillaHttpObserver();

  private final Map<nsIWebBrowser, HttpObserver> observers =
      new ConcurrentHashMap<nsIWebBrowser, HttpObserver>();

  private MozillaHttpObserver() {
  }

  public static MozillaHttpObserver getInstance() {
    return instance;
  }

  public void addHttpObserver(nsIWebBrowser webBrowser, HttpObserver observer) {
    observers.put(webBrowser, observer);
  }

  public void removeHttpObserver(nsIWebBrowser webBrowser) {
    observers.remove(webBrowser);
  }

  public HttpObserver getHttpObserver(nsIWebBrowser webBrowser) {
    return observers.get(webBrowser);
  }
}
