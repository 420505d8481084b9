// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWindowCreator;
import org.mozilla.interfaces.nsIWindowCreator2;

/**
 * Part of the engine stand-in: a page's {@code window.open(url)} as its scripts see it. The
 * embedder's window creator makes the new window's chrome (all of it, as a page asks with no
 * features), with the page's chrome as its parent; the new window's browser then loads the address,
 * resolved against the page's. The result is the new content window, or null when no creator
 * (nsIWindowCreator2, which both embedders register) is registered or it makes no window.
 */
public final class ScriptWindows {

  private final Engine engine;
  private final nsIWebBrowserChrome parent;
  private final String base;

  ScriptWindows(Engine engine, nsIWebBrowserChrome parent, String base) {
    this.engine = engine;
    this.parent = parent;
    this.base = base;
  }

  public nsIDOMWindow open(String url) {
    nsIWindowCreator creator = engine.windowCreator();
    if (!(creator instanceof nsIWindowCreator2)) {
      return null;
    }
    String address = new WebBrowserComponent.Uri(base).toUri().resolve(url).toString();
    boolean[] cancel = {false};
    nsIWebBrowserChrome chrome = ((nsIWindowCreator2) creator).createChromeWindow2(parent,
        nsIWebBrowserChrome.CHROME_ALL, 0, new WebBrowserComponent.Uri(address), cancel);
    if (chrome == null || cancel[0]) {
      return null;
    }
    nsIWebBrowser browser = chrome.getWebBrowser();
    ((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID))
        .loadURI(address, 0, null, null, null);
    return browser.getContentDOMWindow();
  }
}
