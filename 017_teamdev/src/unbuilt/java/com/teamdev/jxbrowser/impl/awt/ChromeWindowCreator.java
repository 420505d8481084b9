/*
 * Handles Mozilla's requests for new browser windows by passing them to a Java-side window creator
 * and returning a chrome bound to the window it made. createChromeWindow picks the creator and
 * reads the parent component on the calling thread. It then posts the creation to the Swing event
 * thread and pumps XPCOM messages until a shared flag shows the creator has finished.
 * createChromeWindow2 drops its extra arguments and goes through the same path.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.jxbrowser.WebBrowserFactory;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.impl.WindowChromeBinding;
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

  /**
   * Uses the parent chrome's window creator if there is one, else the factory default, and blocks
   * until it has answered; gives null when it made no window.
   */
  public final nsIWebBrowserChrome createChromeWindow(
      nsIWebBrowserChrome parent,
      final long chromeFlags) {
    // The parent must be an AwtWebBrowserChrome or null; any other chrome type fails this cast
    // with a ClassCastException.
    final AwtWebBrowserChrome parentAWTWebBrowserChrome = (AwtWebBrowserChrome) parent;
    WindowCreator creator = null;
    if(parentAWTWebBrowserChrome != null) {
      creator = parentAWTWebBrowserChrome.getWindowCreator();
    }
    final WindowCreator windowCreator;
    if (creator != null) {
      windowCreator = creator;
    } else {
      windowCreator = WebBrowserFactory.getInstance().getDefaultWindowCreator();
    }
    final WindowChromeBinding windowChromeBinding = new WindowChromeBinding(chromeFlags);
    // The parent component is read here on the calling thread and handed to the event thread
    // through this reference, which the runnable reads later.
    final AtomicReference<Component> parentComponentReference =
        new AtomicReference<Component>();
    if (null != parentAWTWebBrowserChrome) {
      parentComponentReference.set(parentAWTWebBrowserChrome.getParentComponent());
    }
    final AtomicReference<WebBrowserWindow> windowReference =
        new AtomicReference<WebBrowserWindow>(null);
    final AtomicBoolean creationDone = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        try {
          // The previous value returned by getAndSet is not used; this only stores the window so
          // the waiting thread can read it.
          windowReference
              .getAndSet(windowCreator.createChildWindow(parentComponentReference.get(), chromeFlags));
        } finally {
          // The flag is set in finally so the wait loop below also ends when createChildWindow
          // throws; in that case the reference stays null and null is returned.
          creationDone.set(true);
        }
      }
    });
    // Pumps XPCOM messages while waiting, so event-thread code that posts work back to this thread
    // can still finish. The loop ends once createChildWindow has returned or thrown.
    while (!creationDone.get()) {
      Xpcom.runOneMessageLoopIteration();
    }
    if (null == windowReference.get()) {
      return null;
    }
    // The window must be bound first, because the chrome returned next is taken from the binding.
    windowChromeBinding.bindWindow(windowReference.get());
    final AwtWebBrowserChrome result = windowChromeBinding.getChrome();
    result.setChromeFlags(chromeFlags);
    return result;
  }

  public final nsIWebBrowserChrome createChromeWindow2(
      nsIWebBrowserChrome nsIWebBrowserChrome,
      long l,
      long l1,
      nsIURI nsIURI,
      boolean[] booleans) {
    // The second flags value, the URI and the boolean array are not used.
    return createChromeWindow(nsIWebBrowserChrome, l);
  }
}
