/*
 * Base for browser chrome windows that host an embedded Mozilla web browser. It answers the
 * embedding callbacks for window, chrome, focus and interface requests, and forwards status and
 * title changes to one listener. setWebBrowser registers a progress listener and sets the docshell
 * item type from the chrome flags. realizeBrowser then creates and shows the native base window on
 * the handle from getSiteWindow. When the progress listener sees a window-level network load stop,
 * it marks the window loaded, makes the base window visible and calls the subclass hook
 * onContentFinishedLoading.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.impl.progress.ProgressListenerBase;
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
import org.mozilla.interfaces.nsIWebBrowserChrome2;
import org.mozilla.interfaces.nsIWebBrowserChromeFocus;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

public abstract class SiteWindowBase implements nsIEmbeddingSiteWindow,
                                        nsIInterfaceRequestor, nsIObserver,
                                        nsIWebBrowserChrome2,
                                        nsIWebBrowserChromeFocus
                                       

{

  public static final String BLANK_PAGE = "about:blank";
  /**
   * Substituted by updateStatus whenever the status string is null or empty.
   */
  public static final String STATUS_DONE = "Done";
  protected nsIWebBrowser _webBrowser;

  protected nsIWebBrowserFocus _webBrowserFocus;

  /**
   * Stays null until realizeBrowser, which uses it as a guard so the native window is created only
   * once.
   */
  public nsIBaseWindow _baseWindow;
  private String _title;
  // all window chrome parts
  private long _flags = 4094L;
  private StatusTitleListener _changeListener;

  /**
   * Volatile because the progress listener's onStateChange sets it under its own lock, while
   * subclasses read it through isChromeLoaded.
   */
  private volatile boolean _chromeLoaded = false;

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  /**
   * For the DOM window IID it returns the embedded browser's content DOM window. Every other IID
   * is answered by querying this object, so callers get whatever interfaces the class implements.
   */
  public nsISupports getInterface(String iid) {
    Xpcom.isEventDispatchThread();

    if (iid.equals(nsIDOMWindow.NS_IDOMWINDOW_IID)) {
      nsIDOMWindow contentDOMWindow = _webBrowser.getContentDOMWindow();
      return contentDOMWindow;
    } else {
      return queryInterface(iid);
    }

  }

  public nsIWebBrowser getWebBrowser() {
    assert (Xpcom.isEventDispatchThread());

    return _webBrowser;
  }

  public long getChromeFlags() {
    return _flags;
  }

  /**
   * Reapplies the docshell item type at once if a browser is already set.
   */
  public void setChromeFlags(long chromeFlags) {
    _flags = chromeFlags;
    updateBrowserType();
  }

  /**
   * Returns early when no browser is set yet; setWebBrowser calls this again, so flags stored
   * earlier take effect then. Chrome windows get item type 3. Other windows get type 2 and are
   * marked loaded straight away, without waiting for the progress listener.
   */
  private void updateBrowserType() {
    assert (Xpcom.isEventDispatchThread());

    if (null == getWebBrowser()) {
      return;
    }
    nsIDocShellTreeItem docItem = (nsIDocShellTreeItem) getWebBrowser().queryInterface(nsIDocShellTreeItem.NS_IDOCSHELLTREEITEM_IID);
    if ((_flags & 0x80000000L) != 0) {
      // window opened as chrome
      docItem.setItemType(3);
    } else {
      docItem.setItemType(2);
      _chromeLoaded = true;
    }
  }

  public abstract void setFocus();

  public String getTitle() {
    return _title;
  }

  /**
   * The order matters: store the browser, fetch its focus interface, register the progress
   * listener, then apply the item type, which needs the browser to be set. newWebBrowser is
   * dereferenced here, so it must not be null.
   */
  public void setWebBrowser(nsIWebBrowser newWebBrowser) {

    assert (Xpcom.isEventDispatchThread());
    _webBrowser = newWebBrowser;

    _webBrowserFocus = (nsIWebBrowserFocus) _webBrowser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
    _webBrowser.addWebBrowserListener(_webProgressListener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
    updateBrowserType();
  }

  /**
   * Needs setWebBrowser first, because it uses _webBrowser and _webBrowserFocus. It initialises
   * the base window on the site window with zero position and size, creates it, shows it and gives
   * it focus.
   */
  protected void realizeBrowser() {
    assert (Xpcom.isEventDispatchThread());
    if (_baseWindow != null) {
      return;
    }
    _baseWindow = (nsIBaseWindow) _webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);

    long platformWindow = getSiteWindow();
    _baseWindow.initWindow(platformWindow, 0, 0, 0, 0, 0);
    _baseWindow.create();

    _baseWindow.setVisibility(true);
    _webBrowserFocus.activate();
    _baseWindow.setFocus();
  }

  /**
   * Null and empty strings both become STATUS_DONE. For example, setStatus(0, "") notifies the
   * listener with "Done". Without a listener nothing happens.
   */
  private void updateStatus(long status, String statusString) {
    if (null == statusString) {
      statusString = STATUS_DONE;
    }
          
    if (statusString.equals("")) {
      statusString = STATUS_DONE;
    }      
        
      if (_changeListener != null) {
          _changeListener.onStatusChanged(status, statusString);
      }
  }

    /**
     * The context argument is ignored; this behaves exactly like setStatus.
     */
    public void setStatusWithContext(long status, String statusString, nsISupports context) {
        updateStatus(status, statusString);      
      }

      public void setStatus(long status, String statusString) {
        updateStatus(status, statusString);
      }

  public void setTitle(final String title) {
    // The title is stored before the listener is notified, so getTitle inside onTitleChanged
    // already returns the new value.
    _title = title;
   
    if (_changeListener != null) {
      _changeListener.onTitleChanged(_title);
    }
  }

  public void setChangeListener(StatusTitleListener listener) {
    _changeListener = listener;
  }

  public abstract void dispose();

  /**
   * True only when bit 0x80000000 is set. With the default flags 4094 that bit is clear, so this
   * returns false.
   */
  protected boolean isChrome() {
    if ((_flags & 0x80000000L) == 0x80000000L) {
      return true;
    }
    return false;
  }

  protected boolean isChromeDialod() {
    if ((_flags & 0x40000000L) == 0x40000000L) {
      return true;
    }
    return false;
  }

  protected boolean isChromeLoaded() {
    return _chromeLoaded;
  }

  /**
   * Requires realizeBrowser to have run, since _baseWindow is dereferenced. The base window is
   * shown if it is hidden before the subclass hook runs.
   */
  private void contentFinishedLoading() {
    assert (Xpcom.isEventDispatchThread());
    _chromeLoaded = true;
    if (!_baseWindow.getVisibility()) {
      _baseWindow.setVisibility(true);
    }
    onContentFinishedLoading();
  }

  public abstract void exitModalEventLoop(long status);

  protected abstract void onContentFinishedLoading();

  public static interface StatusTitleListener{

    void onStatusChanged(long status, String statusString);

    void onTitleChanged(String title);
  }

  /**
   * Registered on the browser in setWebBrowser. It only handles onStateChange.
   */
  private final nsIWebProgressListener _webProgressListener = new ProgressListenerBase() {
    @Override
    public final synchronized void onStateChange(nsIWebProgress webProgress,
                                                 nsIRequest request,
                                                 long stateFlags,
                                                 long status) {

      // All three bits must be present. A stop that lacks STATE_IS_WINDOW or STATE_IS_NETWORK,
      // such as the end of a single sub-request, does not count as finished.
      boolean stoppedLoadingChrome = ((stateFlags & nsIWebProgressListener.STATE_STOP) ==
                                          nsIWebProgressListener.STATE_STOP) &&
          ((stateFlags & nsIWebProgressListener.STATE_IS_WINDOW) ==
           nsIWebProgressListener.STATE_IS_WINDOW) &&
          ((stateFlags & nsIWebProgressListener.STATE_IS_NETWORK) ==
           nsIWebProgressListener.STATE_IS_NETWORK);

      if (stoppedLoadingChrome) {
        _chromeLoaded = true;
        contentFinishedLoading();
      }

    } // onStateChange
  };
}
