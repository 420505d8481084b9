/*
 * Answers Mozilla's requests for new browser windows by building an AWT-hosted browser around a
 * window made by a Java WindowCreator. The caller's site window supplies the creator and parent
 * component when it has them; otherwise the factory's default creator is used with no parent. The
 * creator runs on the Swing event thread while the requesting thread keeps running XPCOM
 * message-loop iterations. Only after the creator returns is the window attached to a fresh
 * WebBrowserImpl and handed back with the chrome flags set.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.jxbrowser.WebBrowserFactory;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.impl.WebBrowserImpl;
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

  public final nsIWebBrowserChrome createChromeWindow(nsIWebBrowserChrome callerNsIChrome,
                                                      long chromeMask) {
    // The cast assumes any non-null caller chrome is an AwtSiteWindow; a null caller means no
    // opener, so the default creator and a null parent component are used.
    final AwtSiteWindow callerChrome = (AwtSiteWindow)callerNsIChrome;
    //look for registered window resourceCreator
    WindowCreator resourceCreator = null;
    if (callerChrome != null) {
      resourceCreator = callerChrome.getWindowCreator();
    }
    if (resourceCreator == null) {
      resourceCreator = WebBrowserFactory.getInstance().getDefaultWindowCreator();
    }

    WebBrowserImpl webBrowser = new WebBrowserImpl(chromeMask);

    // Held in atomics so the anonymous Runnable can read and write them and the waiting thread
    // sees what the event thread stored.
    final AtomicReference<Component> browserComponent = new AtomicReference<>();
    if (null != callerChrome) {
      browserComponent.set(callerChrome.getBrowserComponent());
    }
    final AtomicReference<WebBrowserWindow> windowRef = new AtomicReference<>(null);
    final AtomicBoolean creationDone = new AtomicBoolean(false);
    final WindowCreator windowCreator = resourceCreator;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          windowRef.getAndSet(windowCreator.createChildWindow(browserComponent.get(), chromeMask));
        } finally {
          // Set in finally so the wait loop below ends even if createChildWindow throws; windowRef
          // then stays null and null is returned to Mozilla.
          creationDone.set(true);
        }
      }
    });

    //wait for the creation attempt to finish on another thread,
    //pumping XPCOM messages meanwhile
    while (!creationDone.get()) {
      Xpcom.runOneMessageLoopIteration();
    }

    if (null == windowRef.get()) {
      return null;
    }

    webBrowser.attachWindow(windowRef.get());

    final AwtSiteWindow newWindow = webBrowser.getBrowserWindow();
    newWindow.setChromeFlags(chromeMask);

    return newWindow;
  }

  public final nsIWebBrowserChrome createChromeWindow2(
    nsIWebBrowserChrome parent, long chromeFlags, long contextFlags, nsIURI uri, boolean[] cancel) {

    // Context flags, URI and the cancel array are ignored, and cancel is never written.
    return createChromeWindow(parent, chromeFlags);
  }
}
