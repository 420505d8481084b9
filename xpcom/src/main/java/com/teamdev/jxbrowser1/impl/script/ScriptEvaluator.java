/*
 * Runs a script in the loaded page by loading it as a javascript: URL, then polls every 100 ms
 * from the calling thread until one of three things happens: the page's body gains the
 * JXBROWSER_RETURN_VALUE attribute, a console message arrives, or the location changes. The last
 * two set the shared finished flag through listeners. Those listeners are registered before the
 * load and removed in a finally block. Afterwards the attribute is read and removed on the XPCOM
 * thread, and the call returns its value unless the flag was set.
 */
package com.teamdev.jxbrowser1.impl.script;

import com.teamdev.jxbrowser1.core.BrowserHost;
import com.teamdev.jxbrowser1.console.ConsoleListener;
import com.teamdev.jxbrowser1.console.ConsoleService;
import com.teamdev.jxbrowser1.console.MessageEvent;
import com.teamdev.jxbrowser1.event.impl.nsIWebProgressAdapter;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;

import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

public class ScriptEvaluator {

  private BrowserHost browser;
  private nsIWebNavigation webNavigation;
  /**
   * Replaced with a fresh reference at the start of each evaluate call. The console listener and
   * the location listener write it, and the wait loop and the final result read it.
   */
  private AtomicReference<Boolean> finished;

  /**
   * Queries the navigation interface once and keeps the false-flag proxy for loading scripts.
   */
  public ScriptEvaluator(BrowserHost browser) {
    this.browser = browser;

    XPCOMManager xpcom = XPCOMManager.getInstance();
    nsIWebBrowser webBrowser = browser.getWebBrowser();
    nsIWebNavigation objectWebNavigation = xpcom.queryInterface(webBrowser, nsIWebNavigation.class);
    ProxyManager manager = ProxyManager.getInstance();
    webNavigation = manager.proxyForObject(objectWebNavigation, nsIWebNavigation.class, false);
  }

  /**
   * Returns null when there is no web browser. If the browser is disposed during the wait, the
   * read also yields null, because readReturnValue skips disposed browsers.
   */
  public String evaluate(String script) {
    if (browser.getWebBrowser() == null) {
      return null;
    }
    finished = new AtomicReference<Boolean>(false);
    ConsoleService console = ConsoleService.getConsoleService();
    ConsoleMessageListener listener = new ConsoleMessageListener();
    console.registerConsoleListener(listener);

    nsIWebProgressAdapter progressListener = new nsIWebProgressAdapter() {
      @Override
      public void onLocationChange(nsIWebProgress aProgress, nsIRequest aRequest, nsIURI aLocation) {
        finished.set(true);
      }
    };
    browser.getWebBrowser().addWebBrowserListener(progressListener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);

    try {
      // the script is loaded as a javascript: URL on the XPCOM thread
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          String escapedScript = ScriptWrapper.wrap(script);
          webNavigation.loadURI("javascript:" + escapedScript, nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);
        }
      });
      // wait until the script stores its result, a console message arrives or the location changes
      while (!browser.isDisposed() && !hasReturnValue() && !finished.get()) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
      }
    } finally {
      // Listeners are removed once the wait ends or is cut short. The web browser can be gone after
      // disposal, so that removal checks for null.
      console.unregisterConsoleListener(listener);

      nsIWebBrowser webBrowser = browser.getWebBrowser();
      if (webBrowser != null) {
        webBrowser.removeWebBrowserListener(progressListener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
      }
    }
    // Any attribute the script set is always read and removed; if the flag was set, null is
    // returned.
    String value = readReturnValue();
    // For example, if the script stored "42" and also logged a console message, the attribute is
    // still removed but the call returns null.
    return finished.get() ? null : value;
  }

  /**
   * Runs on the XPCOM thread. The result stays false if the browser is disposed or the document
   * has no body.
   */
  private boolean hasReturnValue() {
    final AtomicReference<Boolean> flag = new AtomicReference<Boolean>(false);
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        if (browser.isDisposed()) {
          return;
        }
        nsIDOMDocument document = browser.getWebBrowser().getContentDOMWindow().getDocument();
        final nsIDOMHTMLElement body = XPCOMManager.getInstance().queryInterface(document, nsIDOMHTMLDocument.class)
            .getBody();
        if (body != null) {
          flag.set(body.hasAttribute("JXBROWSER_RETURN_VALUE"));
        }
      }
    });
    return flag.get();
  }

  /**
   * Removing the attribute after reading it keeps a stale value from ending the next evaluate
   * call's wait immediately.
   */
  private String readReturnValue() {
    final AtomicReference<String> value = new AtomicReference<String>();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        if (browser.isDisposed()) {
          return;
        }
        nsIDOMDocument document = browser.getWebBrowser().getContentDOMWindow().getDocument();
        final nsIDOMHTMLElement body = XPCOMManager.getInstance().queryInterface(document, nsIDOMHTMLDocument.class)
            .getBody();

        if (body != null) {
          value.set(body.getAttribute("JXBROWSER_RETURN_VALUE"));
          body.removeAttribute("JXBROWSER_RETURN_VALUE");
        }
      }
    });

    return value.get();
  }

  /**
   * Any console message ends the wait, not only one caused by the evaluated script.
   */
  private class ConsoleMessageListener implements ConsoleListener {
    public void actionPerformed(MessageEvent event) {
      finished.set(true);
    }
  }
}
