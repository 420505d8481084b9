package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.AbstractBrowser;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.Configurable;
import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationStatusCode;
import com.teamdev.jxbrowser.events.StatusChangedEvent;
import com.teamdev.jxbrowser.events.TitleChangedEvent;
import com.teamdev.jxbrowser.gecko.events.StatusChangeEvent;
import com.teamdev.jxbrowser.gecko.events.TitleChangeEvent;
import com.teamdev.jxbrowser.gecko15.Browser;
import com.teamdev.jxbrowser.gecko15.events.RequestAdapter;
import com.teamdev.jxbrowser.gecko15.events.StateEvent;
import com.teamdev.jxbrowser.gecko15.events.StatusChangeListener;
import com.teamdev.jxbrowser.gecko15.events.TitleChangeListener;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDocShell;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInterfaceRequestor;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation;
import com.teamdev.jxbrowser.gecko15.xpcom.util.StringInputStreamFactory;
import com.teamdev.jxbrowser.mozilla15.print.MozillaPrinting;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.script.JavaScriptException;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;

/**
 * A browser on the Gecko 1.5 engine: the navigation, session history, title, status and scripts
 * of its peer, the printing of its page, and the navigation policy of the browser services, which
 * the engine asks through this browser's content listener before it opens an address, and
 * content from a string, which the engine shows as a page, and the page's markup, which a script
 * gives. The document (this line has no DOM wrappers of its own), the context menu and the
 * configuration are not reached from this engine's browser.
 */
public class MozillaBrowser extends AbstractBrowser<Browser> {

  /**
   * The content types the engine shows itself.
   */
  private static final List<String> SUPPORTED_MIME_TYPES = Arrays.asList("text/html", "text/plain",
      "text/xml", "application/xml", "application/xhtml+xml", "image/png", "image/jpeg", "image/gif");

  private final Browser browser;
  private final BrowserHistory history;
  private final MozillaPrinting printing = MozillaPrinting.create();
  private volatile boolean navigationFinished;
  private volatile String statusMessage = "";

  MozillaBrowser(final Browser browser) {
    this.browser = browser;
    history = new BrowserHistory(browser.getWebBrowser());
    browser.getNavigation().addRequestListener(new NavigationTracker());
    browser.getChromeContainer().addTitleChangeListener(new TitleChangeListener() {
      public void titleChanged(TitleChangeEvent event) {
        notifyListeners(new TitleChangedEvent(MozillaBrowser.this, event.getTitle()));
      }
    });
    browser.getChromeContainer().addStatusChangeListener(new StatusChangeListener() {
      public void statusChanged(StatusChangeEvent event) {
        statusMessage = event.getStatus();
        notifyListeners(new StatusChangedEvent(MozillaBrowser.this, statusMessage));
      }
    });
    final MyURIContentListener contentListener =
        new MyURIContentListener(new WeakReference<MozillaBrowser>(this));
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        browser.getWebBrowser().setParentURIContentListener(contentListener);
      }
    });
  }

  @Override
  public Browser getPeer() {
    return browser;
  }

  public BrowserType getType() {
    return BrowserType.Mozilla;
  }

  public Component getComponent() {
    return browser.getComponent();
  }

  public void navigate(String url) {
    setNavigationFinished(false);
    browser.getNavigation().navigate(url);
  }

  /**
   * The 1.5 engine's navigation takes no referrer: the address is opened without it.
   */
  public void navigate(String url, String referrer) {
    navigate(url);
  }

  public void refresh() {
    browser.getNavigation().refresh();
  }

  public void stop() {
    browser.getNavigation().stop();
  }

  public void goBack() {
    history.goBack();
  }

  public void goForward() {
    history.goForward();
  }

  public boolean canGoBack() {
    return history.canGoBack();
  }

  public boolean canGoForward() {
    return history.canGoForward();
  }

  public String getCurrentLocation() {
    return browser.getNavigation().currentURI();
  }

  public String getTitle() {
    return browser.getTitle();
  }

  public String getStatusMessage() {
    return statusMessage;
  }

  public boolean isNavigationFinished() {
    return navigationFinished;
  }

  void setNavigationFinished(boolean navigationFinished) {
    this.navigationFinished = navigationFinished;
  }

  boolean isMimeTypeSupported(String mimeType) {
    return SUPPORTED_MIME_TYPES.contains(mimeType);
  }

  public void setContent(String contents) {
    setContent(contents, null);
  }

  /**
   * Shows the HTML as a page under the address (about:blank when null), so that its relative
   * references resolve against it.
   */
  public void setContent(final String contents, final String url) {
    setNavigationFinished(false);
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        // the content window's navigation is its docShell
        nsIWebNavigation navigation = (nsIWebNavigation) XPCOM.queryInterface(
            browser.getWebBrowser().getContentDOMWindow(), nsIInterfaceRequestor.class)
            .getInterface("{f5d9e7b0-d930-11d3-b057-00a024ffc08c}");
        nsIDocShell docShell = XPCOM.queryInterface(navigation, nsIDocShell.class);
        docShell.loadStream(StringInputStreamFactory.newInputStream(contents), new nsIURI() {
          public String getSpec() {
            return url == null ? "about:blank" : url;
          }
        }, "text/html", "UTF-8", null);
      }
    });
  }

  /** The page's markup, as a script in the page gives it. */
  public String getContent() {
    return executeScript("document.documentElement.outerHTML");
  }

  public Document getDocument() {
    throw new UnsupportedOperationException();
  }

  /**
   * @throws JavaScriptException with the message of the error the page reports
   */
  public String executeScript(String scriptSource) {
    try {
      return browser.evaluateScript(scriptSource);
    } catch (Exception e) {
      throw new JavaScriptException(e.getMessage());
    }
  }

  public void setContextMenuHandler(ContextMenuHandler contextMenuHandler) {
    throw new UnsupportedOperationException();
  }

  public ContextMenuHandler getContextMenuHandler() {
    throw new UnsupportedOperationException();
  }

  public Configurable getConfigurable() {
    throw new UnsupportedOperationException();
  }

  /**
   * Prints the page with the settings (the engine's own when null); printing is skipped on a
   * platform the printing does not know.
   */
  public void print(PrintSettings settings, PrintListener listener) {
    if (printing != null) {
      printing.print(listener, browser.getWebBrowser(), settings);
    }
  }

  @Override
  public void dispose() {
    super.dispose();
    if (!isDisposed()) {
      browser.dispose();
      notifyListeners(new DisposeEvent(this));
    }
  }

  public boolean isDisposed() {
    return browser.isDisposed();
  }

  /**
   * Tells the navigation listeners when a page starts and finishes loading; the 1.5 request tells
   * no HTTP status.
   */
  private class NavigationTracker extends RequestAdapter {
    @Override
    public void stateChanged(StateEvent event) {
      if (event.isLoadingStarted()) {
        setNavigationFinished(false);
        notifyListeners(new NavigationEvent(MozillaBrowser.this, event.getRequestUrlName()));
      }
      if (event.isLoadingCompleted()) {
        setNavigationFinished(true);
        notifyListeners(new NavigationFinishedEvent(MozillaBrowser.this,
            NavigationStatusCode.UNKNOWN, event.getRequestUrlName()));
      }
    }
  }
}
