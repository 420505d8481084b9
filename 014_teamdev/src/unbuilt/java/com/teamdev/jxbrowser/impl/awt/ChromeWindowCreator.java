/*
 * Mozilla calls createChromeWindow when it needs a new window. The method picks a WindowCreator
 * from the parent chrome, or the factory default when there is none, and builds a BrowserCore with
 * the chrome flags. It then has the creator make a host window and returns the core's chrome with
 * the flags applied. Off macOS, the host window is built on the Swing event thread while the
 * calling thread runs a modal XPCOM event loop.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.WebBrowserFactory;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.impl.BrowserCore;
import com.teamdev.xpcom.impl.XpcMessageLoop;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWindowCreator;
import org.mozilla.interfaces.nsIWindowCreator2;
import org.mozilla.xpcom.Mozilla;

/**
 * Handles nsIWindowCreator interface to provide window support for mozilla. Mozilla calls our implementation if we need
 * to create a new window. This implementation must provide correct nsIWebBrowserChrome object back to mozilla.
 */
public class ChromeWindowCreator implements nsIWindowCreator, nsIWindowCreator2 {
  /**
   * {@inheritDoc}
   */
  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  /**
   * {@inheritDoc}
   */
  public nsIWebBrowserChrome createChromeWindow(nsIWebBrowserChrome targetChrome, final long flags) {
    // targetChrome must be an AwtWebBrowserChrome or null; any other chrome type fails this cast.
    AwtWebBrowserChrome parentChrome = (AwtWebBrowserChrome) targetChrome;
    WindowCreator creator = null;
    if (parentChrome != null) {
      creator = parentChrome.getWindowCreator();
    }

    final WindowCreator windowCreator;
    if (creator != null) {
      windowCreator = creator;
    } else {
      windowCreator = WebBrowserFactory.getInstance().getDefaultWindowCreator();
    }

    BrowserCore core = new BrowserCore(flags);

    // The AtomicReferences act as final holders, so the anonymous Runnable can read the parent
    // component and hand back the created window.
    final AtomicReference<Component> componentRef = new AtomicReference<Component>();
    if (null != parentChrome) {
      componentRef.set(parentChrome.getBrowserComponent());
    }

    final AtomicReference<WebBrowserWindow> windowRef = new AtomicReference<WebBrowserWindow>(null);

    if (!PlatformContext.isMacOS()) {

      SwingUtilities.invokeLater(new Runnable() {
        public final void run() {
          try {
            windowRef.getAndSet(windowCreator.createChildWindow(componentRef.get(), flags));
          } finally {
            XpcMessageLoop.getInstance().leaveModalEventLoop();
          }
        }
      });
      // Blocks here, pumping XPCOM messages, until the Runnable above calls leaveModalEventLoop.
      XpcMessageLoop.getInstance().enterModalEventLoop();

      core.setWindow(windowRef.get());
    } else {
      // On macOS the child window is created directly on the calling thread, without the
      // event-thread hand-off.
      core.setWindow(windowCreator.createChildWindow(componentRef.get(), flags));
    }

    AwtWebBrowserChrome awtChrome = core.getChrome();
    awtChrome.setChromeFlags(flags);
    return awtChrome;
  }

  /**
   * {@inheritDoc}
   */
  public nsIWebBrowserChrome createChromeWindow2(nsIWebBrowserChrome targetChrome, final long flags, final long request,
      nsIURI nsiuri, boolean[] aboolean) {
    // The request, URI and boolean array are ignored, so both entry points behave the same.
    return createChromeWindow(targetChrome, flags);
  }
}
