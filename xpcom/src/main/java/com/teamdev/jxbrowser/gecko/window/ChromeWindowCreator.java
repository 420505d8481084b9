package com.teamdev.jxbrowser.gecko.window;

import com.teamdev.jxbrowser.gecko.Browser;
import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.WindowCreator;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;
import com.teamdev.xpcom.util.UriFactory;

import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWindowCreator2;
import org.mozilla.xpcom.Mozilla;

/**
 * nsIWindowCreator implementation.
 * 
 * @see nsIWindowCreator, nsIWindowCreator2.
 */
public class ChromeWindowCreator implements nsIWindowCreator2 {
  /**
   * While this is null, every window request is cancelled.
   */
  private WindowCreator windowCreator;

  public void setWindowCreator(WindowCreator windowCreator) {
    this.windowCreator = windowCreator;
  }


   /* Callback method for nsIWindowWatcher:openWindow().
    * 
    * @param parent - the window that the new window is being opened from
    * @param chromeFlags - chrome flags from nsIWebBrowserChrome and nsIWindowWatcher
    * @param contextFlags - context flags (not used)
    * @param uri - the URI to load. can be null.
    * @param cancel - out parameter, set to true when window creation is not allowed
    * 
    * @return - the nsIWebBrowserChrome for the new window or null if window creation is denied
    */
    public nsIWebBrowserChrome createChromeWindow2(nsIWebBrowserChrome parent,
                                                   long chromeFlags, long contextFlags,
                                                   nsIURI uri, boolean[] cancel)
    {
      nsIWebBrowserChrome chrome = null;
      if (null == windowCreator) {
        cancel[0] = true;
      } else {
        // Requires the parent chrome to be a ChromeContainerWindow. Any other type fails the cast.
        ChromeContainerWindow parentContainer = (ChromeContainerWindow) parent;
        WebBrowser browser = parentContainer.getTopLevelWebBrowser();
        WebBrowserWindow window = windowCreator.createChildWindow(browser, getUrlSpec(uri), chromeFlags);
        // A null window from the creator cancels the request, and null is returned.
        cancel[0] = (null == window);
        if (!cancel[0]) { // window created, continue
          // The Browser is built around the window before the window receives it, and both are
          // wired before the chrome is returned.
          Browser newBrowser = new Browser(window);
          window.setWebBrowser(newBrowser);
          chrome = newBrowser.getChromeContainer();
        }
      }
      return chrome;
    }

    /**
     * Delegates with about:blank and context flags 1. The cancel flag is discarded, so a denied
     * request shows only as null.
     */
    public nsIWebBrowserChrome createChromeWindow(nsIWebBrowserChrome parent, long chromeFlags) {
        return createChromeWindow2(parent, chromeFlags, 1L,
                                   UriFactory.getInstance().newUri("about:blank", null, null), new boolean[1]);
    }

    public nsISupports queryInterface(String riid) {
        return Mozilla.queryInterface(this, riid);
    }

    /**
     * A null URI becomes an empty string.
     */
    private String getUrlSpec(nsIURI uri) {
      String result = "";
      if (uri != null) {
        result = uri.getSpec();
      }
      return result;
    }
}
