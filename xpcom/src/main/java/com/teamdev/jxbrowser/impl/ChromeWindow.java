/*
 * Base class for the chrome that hosts an embedded XPCOM browser: it answers the embedding-site,
 * interface-requestor and chrome interfaces, keeps title, status and chrome flags, and forwards
 * title and status changes to one StatusListener. setWebBrowser comes first: it stores the
 * browser, fetches its focus interface, registers a progress listener and sets the docshell item
 * type from the flags. showWindow then creates and shows the native base window inside the handle
 * from getSiteWindow. When the listener sees a window-level network stop it marks the chrome
 * loaded, makes the base window visible and calls onContentFinished, which needs showWindow to
 * have run first. Subclasses supply focus, site handle, modal-loop exit and the finish hook.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsIEmbeddingSiteWindow;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWebBrowserChrome2;
import org.mozilla.interfaces.nsIWebBrowserChromeFocus;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

public abstract class ChromeWindow implements nsIEmbeddingSiteWindow, nsIInterfaceRequestor, nsIObserver,
    nsIWebBrowserChrome2, nsIWebBrowserChromeFocus {
  protected nsIWebBrowser webBrowser;
  protected nsIWebBrowserFocus webBrowserFocus;

  /** Underlying window which displays the page. */
  public nsIBaseWindow baseWindow;

  private String _title;
  /**
   * Defaults to every chrome bit except open-as-chrome and open-as-dialog, so until flags are
   * changed the browser is set up as a content wrapper.
   */
  private long _flags = nsIWebBrowserChrome.CHROME_ALL & ~nsIWebBrowserChrome.CHROME_OPENAS_CHROME &
                        ~nsIWebBrowserChrome.CHROME_OPENAS_DIALOG;

  private StatusListener _changeListener;

  /**
   * Volatile so that isChromeLoaded sees the latest write without taking a lock.
   */
  private volatile boolean _chromeLoaded = false;

  private final nsIWebProgressListener _webProgressListener = new com.teamdev.jxbrowser.impl.progress.WebProgressAdapter() {

    @Override
    public final synchronized void onStateChange(final nsIWebProgress webProgress, final nsIRequest request,
                                                 final long stateFlags, final long status) {
      final boolean isWindow = (stateFlags & nsIWebProgressListener.STATE_IS_WINDOW) == nsIWebProgressListener.STATE_IS_WINDOW;
      final boolean stop = (stateFlags & nsIWebProgressListener.STATE_STOP) == nsIWebProgressListener.STATE_STOP;
      final boolean isNetwork = (stateFlags & nsIWebProgressListener.STATE_IS_NETWORK) == nsIWebProgressListener.STATE_IS_NETWORK;
      // Only a stop that carries all three bits counts, for example STATE_STOP with
      // STATE_IS_NETWORK and STATE_IS_WINDOW; a stop for a single request inside the page does not
      // finish loading.
      final boolean finished = isNetwork && stop && isWindow;

      if (finished) {
        _chromeLoaded = true;
        contentFinishedLoading();
      }
    }
  };

  /** {@inheritDoc} */
  public nsISupports queryInterface(final String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  /** {@inheritDoc} */
  public nsISupports getInterface(final String iid) {
    Xpcom.isEventDispatchThread();

    // Requests for a DOM window get the browser's content window; every other interface goes
    // through queryInterface on this object.
    if (iid.equals(nsIDOMWindow.NS_IDOMWINDOW_IID)) {
      return webBrowser.getContentDOMWindow();
    } else {
      return queryInterface(iid);
    }
  }

  /** {@inheritDoc} */
  public nsIWebBrowser getWebBrowser() {
    assert Xpcom.isEventDispatchThread();

    return webBrowser;
  }

  /** {@inheritDoc} */
  public long getChromeFlags() {
    return _flags;
  }

  /** {@inheritDoc} */
  public void setChromeFlags(long flags) {
    _flags = flags;
    // Recomputing the item type lets a flag change take effect on a browser that is already
    // attached; before setWebBrowser the update is skipped and setWebBrowser applies it later.
    updateBrowserType();
  }

  private void updateBrowserType() {
    assert Xpcom.isEventDispatchThread();
    if (getWebBrowser() != null) {
      nsIDocShellTreeItem item = (nsIDocShellTreeItem) getWebBrowser()
          .queryInterface(nsIDocShellTreeItem.NS_IDOCSHELLTREEITEM_IID);
      // An open-as-chrome window becomes a chrome wrapper and stays unloaded until the progress
      // listener reports the finished load.
      if ((_flags & nsIWebBrowserChrome.CHROME_OPENAS_CHROME) != 0) {
        item.setItemType(nsIDocShellTreeItem.typeChromeWrapper);
      } else {
        item.setItemType(nsIDocShellTreeItem.typeContentWrapper);
        // content windows count as loaded right away
        _chromeLoaded = true;
      }
    }
  }

  /**
   * Sets focus to this chrome.
   */
  public abstract void setFocus();

  /**
   * @return the native handle of the window the browser is embedded in
   */
  public abstract long getSiteWindow();

  /** {@inheritDoc} */
  public String getTitle() {
    return _title;
  }

  /** {@inheritDoc} */
  public void setWebBrowser(final nsIWebBrowser browser) {
    assert Xpcom.isEventDispatchThread();
    webBrowser = browser;
    webBrowserFocus = (nsIWebBrowserFocus) webBrowser
        .queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
    // Without this listener onStateChange never fires, so a chrome wrapper would never be marked
    // loaded and onContentFinished would never run.
    webBrowser.addWebBrowserListener(_webProgressListener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
    updateBrowserType();
  }

  /**
   * Initializes and shows underlying base window, unless it was already created.
   */
  protected final void showWindow() {
    assert Xpcom.isEventDispatchThread();
    // Calls after the first are no-ops, so the native window is created at most once per instance.
    if (baseWindow != null) {
      return;
    }

    baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
    final long siteWindow = getSiteWindow();
    // The window is attached to the site handle with zero position and size.
    baseWindow.initWindow(siteWindow, 0, 0, 0, 0, 0);
    baseWindow.create();
    baseWindow.setVisibility(true);
    // Focus is activated only after the native window exists and is visible.
    webBrowserFocus.activate();
    baseWindow.setFocus();
  }

  private void updateStatus(final long status, final String message) {
    String statusMessage = message;
    // A null or empty status text is reported as "Done".
    if (null == statusMessage || statusMessage.equals("")) {
      statusMessage = "Done";
    }

    if (_changeListener != null) {
      _changeListener.onStatusChanged(status, statusMessage);
    }
  }

  /** {@inheritDoc} */
  public void setStatusWithContext(long statusType, String statusText, nsISupports statusContext) {
    // The status context is ignored; both status setters share updateStatus.
    updateStatus(statusType, statusText);
  }

  /** {@inheritDoc} */
  public void setStatus(final long statusType, final String status) {
    updateStatus(statusType, status);
  }

  /** {@inheritDoc} */
  public void setTitle(final String title) {
    _title = title;
    if (_changeListener != null) {
      _changeListener.onTitleChanged(_title);
    }
  }

  public final void setChangeListener(final StatusListener listener) {
    _changeListener = listener;
  }

  /**
   * Finds out if chrome was opened with the "open as chrome" flag.
   *
   * @return true if the flag is set.
   */
  protected final boolean hasDialogFlag() {
    // True only when the CHROME_OPENAS_CHROME bit is set, the same test updateBrowserType uses to
    // pick a chrome wrapper.
    if ((_flags & nsIWebBrowserChrome.CHROME_OPENAS_CHROME) == nsIWebBrowserChrome.CHROME_OPENAS_CHROME) {
      return true;
    } else {
      return false;
    }
  }

  protected final boolean isChromeLoaded() {
    return _chromeLoaded;
  }

  private void contentFinishedLoading() {
    assert Xpcom.isEventDispatchThread();
    _chromeLoaded = true;
    // Visibility is only switched on when hidden, which leaves an already shown window alone.
    if (!baseWindow.getVisibility()) {
      baseWindow.setVisibility(true);
    }
    onContentFinished();
  }

  /**
   * Called when the content web page has finished loading.
   */
  protected abstract void onContentFinished();

  public abstract void exitModalEventLoop(long status);

  /**
   * Receives title and status changes; only one listener is held, setChangeListener replaces it,
   * and null stops notifications.
   */
  public interface StatusListener {
    void onTitleChanged(String title);

    void onStatusChanged(long status, String statusMessage);
  }
}
