/*
 * Wraps a browser's navigation interface in two proxies, built from the same object with the proxy
 * flag set to false and to true, and routes calls through them. Loading, reload and history moves
 * always use the false-flag proxy. Queries (document, current URI, stop, can-go checks) use the
 * false-flag proxy on the XPCOM event dispatch thread and the true-flag proxy elsewhere.
 * Construction must happen on the XPCOM thread, and it can block there until an initial blank page
 * has loaded.
 */
package com.teamdev.jxbrowser1.impl.navigation;

import com.teamdev.jxbrowser1.event.impl.nsIWebProgressAdapter;
import com.teamdev.xpcom.XpcMessageLoop;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.FlagUtils;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.util.UriFactory;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.util.stream.InputStreamProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

public class WebNavigationSupport {
  private final nsIWebNavigation navigation;

  private final nsIWebNavigation asyncNavigation;


  /**
   * Throws IllegalStateException off the XPCOM thread. When notify is false, it does not return
   * until about:blank has finished loading.
   */
  public WebNavigationSupport(nsIWebBrowser webBrowser, boolean notify) {
    if (!Xpcom.isEventDispatchThread()) {
      throw new IllegalStateException("WebNavigationSupport must be constructed inside XPCOM thread");
    }
    nsIWebNavigation objectWebNavigation = XPCOMManager.getInstance()
        .queryInterface(webBrowser, nsIWebNavigation.class);

    ProxyManager manager = ProxyManager.getInstance();
    navigation = manager.proxyForObject(objectWebNavigation, nsIWebNavigation.class, false);
    asyncNavigation = manager.proxyForObject(objectWebNavigation, nsIWebNavigation.class, true);

    if (!notify) {
      loadBlankPage(webBrowser);
    }

  }

  /**
   * Registers a progress listener, starts loading about:blank and runs the XPCOM message loop
   * until the listener sees the stop flags, sets done and exits the loop. The listener is removed
   * in the finally block, even if loadURI throws.
   */
  private void loadBlankPage(nsIWebBrowser webBrowser) {
    final AtomicBoolean done = new AtomicBoolean(false);
    nsIWebProgressAdapter progressAdapter = new nsIWebProgressAdapter() {
      @Override
      public void onStateChange(nsIWebProgress aProgress, nsIRequest aRequest, long aStateFlags, long aStatus) {
        // STATE_STOP | STATE_IS_NETWORK
        if(FlagUtils.hasFlags(aStateFlags, 262160L)) {
          done.set(true);
          XpcMessageLoop.getInstance().exit();
        }
      }
    };
    webBrowser.addWebBrowserListener(progressAdapter, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
    try {
      navigation.loadURI("about:blank", nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);

      // pump XPCOM events until the blank page has finished loading
      while (!done.get()) {
        // The loop re-checks done, so run is entered again if it returns before the blank page has
        // finished.
        XpcMessageLoop.getInstance().run();
      }
    } finally {
      webBrowser.removeWebBrowserListener(progressAdapter, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
    }
  }

  /**
   * Picks the proxy by the calling thread: the false-flag proxy on the XPCOM thread, the true-flag
   * proxy on any other thread.
   */
  private nsIWebNavigation activeNavigation() {
    return Xpcom.isEventDispatchThread() ? navigation : asyncNavigation;
  }

  public void load(String url) {
    navigation.loadURI(url, nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);
  }

  public nsIDOMDocument getDocument2() {
    nsIDOMDocument dom;
    dom = activeNavigation().getDocument();
    return dom;
  }

  public void navigate(String url) {
    navigation.loadURI(url, nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);
  }

  /**
   * The text is framed by CRLF on both sides and passed as the post-data stream of loadURI. For
   * example, "a=1" is sent as "\r\na=1\r\n".
   */
  public void loadWithData(String url, String text) {
    InputStreamProvider isp = new InputStreamProvider();
    nsIInputStream dataStream = isp.fromString("\r\n" + text + "\r\n");

    navigation.loadURI(url, nsIWebNavigation.LOAD_FLAGS_NONE, null, dataStream, null);
  }

  public void stop2() {
    activeNavigation().stop(nsIWebNavigation.STOP_ALL);
  }

  public void reload() {
    navigation.reload(nsIWebNavigation.LOAD_FLAGS_NONE);
  }

  /**
   * Never returns null: a missing current URI is replaced by a new about:blank URI.
   */
  public nsIURI getURI() {
    nsIURI uri = activeNavigation().getCurrentURI();
    if (null == uri) {
      uri = UriFactory.getInstance().createUri("about:blank");
    }
    return uri;
  }

  /**
   * The check goes through the thread-dependent proxy, but the move itself always uses the
   * false-flag proxy. goForward below works the same way.
   */
  public void goBack() {
    if(activeNavigation().getCanGoBack()) {
      navigation.goBack();
    }
  }

  public void goForward() {
    if(activeNavigation().getCanGoForward()) {
      navigation.goForward();
    }
  }
}
