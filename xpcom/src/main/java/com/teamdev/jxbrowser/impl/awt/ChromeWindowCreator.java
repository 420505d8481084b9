/*
 * Handles Mozilla's requests for new chrome windows. The parent chrome's WindowCreator, or the
 * factory default, builds a WebBrowserWindow on the Swing thread while the calling thread keeps
 * pumping XPCOM messages. The window is wrapped in a ChromeWindowHolder, whose chrome is returned.
 * If no window results, the request returns null.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.jxbrowser.WebBrowserFactory;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.impl.ChromeWindowHolder;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWindowCreator;
import org.mozilla.interfaces.nsIWindowCreator2;
import org.mozilla.xpcom.Mozilla;

public final class ChromeWindowCreator implements nsIWindowCreator, nsIWindowCreator2 {

  public final nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  public final nsIWebBrowserChrome createChromeWindow(nsIWebBrowserChrome parentChrome,
                                                      final long chromeFlags) {
    // The parent must be an AwtWebBrowserChrome or null. With null there is no parent component,
    // and the default creator is used.
    final AwtWebBrowserChrome chrome = (AwtWebBrowserChrome) parentChrome;
    WindowCreator creator = null;
    if (chrome != null) {
      creator = chrome.getWindowCreator();
    }
    final WindowCreator windowCreator = creator != null ? creator :
      WebBrowserFactory.getInstance().getDefaultWindowCreator();

    final ChromeWindowHolder chromeWindow = new ChromeWindowHolder(chromeFlags);

    final AtomicReference<Component> parentComponent = new AtomicReference<Component>();
    if (null != chrome) {
      parentComponent.set(chrome.getComponent());
    }

    final AtomicReference<WebBrowserWindow> windowRef =
            new AtomicReference<WebBrowserWindow>(null);
    // The window is created on the Swing thread. This thread keeps running message loop iterations
    // until createChildWindow has returned or thrown, so work queued to it can still be processed
    // meanwhile.
    final AtomicBoolean creationDone = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        try {
          windowRef.getAndSet(windowCreator.createChildWindow(parentComponent.get(), chromeFlags));
        } finally {
          creationDone.set(true);
        }
      }
    });

    while (!creationDone.get()) {
      // wait for window creation
      Xpcom.runOneMessageLoopIteration();
    }
    // A creator that returns null or throws leaves the reference empty. The holder is then
    // disposed, and Mozilla gets null.
    if (null == windowRef.get()) {
      chromeWindow.dispose();
      return null;
    }

    chromeWindow.setWindow(windowRef.get());
    final AwtWebBrowserChrome awtWebBrowserChrome = chromeWindow.getChrome();
    // The flags are set on the chrome taken from the holder, after the window has been attached.
    awtWebBrowserChrome.setChromeFlags(chromeFlags);
    return awtWebBrowserChrome;
  }

  /**
   * Uses only the parent and chromeFlags. contextFlags, uri and cancel do not change the outcome.
   */
  public final nsIWebBrowserChrome createChromeWindow2(nsIWebBrowserChrome parent,
                                                       long chromeFlags, long contextFlags, nsIURI uri, boolean[] cancel) {
    return createChromeWindow(parent, chromeFlags);
  }
}
