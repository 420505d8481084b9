/*
 * Wraps a Gecko WebBrowser peer as a browser that loads pages, runs scripts, prints, searches and
 * reports events. The constructor builds helper objects that each take this browser and, in
 * several cases, attach listeners to the peer. It also registers the browser with the new-window
 * and prompt-service singletons, which dispose later undoes. Most calls go straight to the peer or
 * to a helper. The navigationFinished flag in NavigationTracker is the state shared between them:
 * navigate and setContent clear it, tracker events set it, and isReady and waitReady read it.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.AbstractBrowser;
import com.teamdev.jxbrowser.BrowserFunction;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.Configurable;
import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.gecko.MozillaHttpObserver;
import com.teamdev.jxbrowser.gecko.SearchParams;
import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.download.DownloadHandler;
import com.teamdev.jxbrowser.gecko.events.HttpObserver;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.jxbrowser.mozilla.dom.MozillaDOMFactory;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.script.JavaScriptException;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIDOMMimeType;
import org.mozilla.interfaces.nsIDOMMimeTypeArray;
import org.mozilla.interfaces.nsIDOMNavigator;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.interfaces.nsIWebBrowser;
import org.w3c.dom.Document;

/**
 * Single browser instance, that could display document and receive events from this document.
 */
public class MozillaBrowser extends AbstractBrowser<WebBrowser> {

  /**
   * Native peer that every call here uses, directly or through a helper. It must be assigned
   * before any helper is built.
   */
  private final WebBrowser webBrowser;
  private final ContextMenuBridge contextMenuBridge;
  private final Configurable configurable;
  private final MozillaHttpSecurity httpSecurity;
  private final DOMFactory domFactory;
  private final MozillaNavigationHistory history;
  private final NavigationTracker navigationTracker;
  private final MozillaJavaScriptJavaBridge javaScriptBridge;
  private final MozillaPrinting printing;
  private final MozillaDownloadHandlerBridge downloadHandlerBridge;
  /**
   * Fixed list of MIME types that isMimeTypeSupported treats as supported before it asks the
   * loaded page's navigator.
   */
  private final List<String> supportedMimeTypes;
  /**
   * Shared by all browsers in the process; the first browser constructed creates it and later ones
   * reuse it.
   */
  private static MozillaOfflineHandler offlineHandler;

  /**
   * Creates browser for specified WebBrowser
   *
   * @param webBrowser -
   *                   WebBrowser associated with the instance.
   */
  MozillaBrowser(WebBrowser webBrowser) {
    // Assigned first because the MozillaHttpSecurity and NavigationTracker constructors call
    // getPeer() and attach listeners to the peer right away.
    this.webBrowser = webBrowser;
    contextMenuBridge = new ContextMenuBridge(this);
    configurable = new MozillaConfigurable(this);
    httpSecurity = new MozillaHttpSecurity(this);
    printing = new MozillaPrintingFactory().create(this);
    history = new MozillaNavigationHistory(this);
    navigationTracker = new NavigationTracker(this);
    // New windows opened from this page are created through the shared window manager, and the
    // browser is registered with that manager below.
    this.webBrowser.setWindowCreator(MozillaNewWindowManager.getInstance());
    domFactory = new MozillaDOMFactory(this);
    javaScriptBridge = new MozillaJavaScriptJavaBridge();
    // The download bridge is given this browser's events thread, so download callbacks are
    // delivered on that thread.
    downloadHandlerBridge = new MozillaDownloadHandlerBridge(this, getEventsThread());
    // Only the first browser created finds the field null.
    if (offlineHandler == null) {
      offlineHandler = new MozillaOfflineHandler();
    }
    // Both registrations are undone in dispose.
    MozillaNewWindowManager.getInstance().register(this);
    PromptServiceManager.getInstance().addBrowser(this);
    // Baseline types: text and XML documents, XHTML, SVG and the PNG, JPEG and GIF image formats.
    this.supportedMimeTypes = new ArrayList<>();
    this.supportedMimeTypes.add("text/html");
    this.supportedMimeTypes.add("text/plain");
    this.supportedMimeTypes.add("text/xml");
    this.supportedMimeTypes.add("application/xml");
    this.supportedMimeTypes.add("application/xhtml+xml");
    this.supportedMimeTypes.add("image/svg+xml");
    this.supportedMimeTypes.add("image/png");
    this.supportedMimeTypes.add("image/jpeg");
    this.supportedMimeTypes.add("image/gif");
  }

  /** {@inheritDoc} */
  @Override
  public void dispose() {
    // Teardown runs only while the peer is still alive. Because isDisposed reads the peer's state,
    // a second call finds it disposed and does nothing.
    super.dispose();
    if (!isDisposed()) {
      nsIWebBrowser aWebBrowser = webBrowser.getNsIWebBrowser();
      // Drops any observer that setHttpObserver registered under this peer's nsIWebBrowser.
      MozillaHttpObserver.getInstance().removeHttpObserver(aWebBrowser);
      MozillaNewWindowManager.getInstance().unregister(this);
      PromptServiceManager.getInstance().removeBrowser(this);
      webBrowser.dispose();

      // Listeners are told after the peer is gone, so they should not call back into it.
      notifyListeners(new DisposeEvent(this));
    }
  }

  /** {@inheritDoc} */
  public Configurable getConfigurable() {
    return configurable;
  }

  /** {@inheritDoc} */
  public void setUserAgent(String userAgent) {
    // The user agent is stored as the Mozilla preference general.useragent.override. This is a
    // process-wide preference, not one per browser. The service and branch are reached through
    // ProxyManager proxies.
    ProxyManager aProxyManager = ProxyManager.getInstance();
    nsIPrefService aPrefsService =
        ((nsIPrefService) aProxyManager.proxyForObject(
            XPCOMManager.getInstance()
                .getService("@mozilla.org/preferences-service;1", nsIPrefService.class),
            nsIPrefService.class, true));
    nsIPrefBranch aPrefsBranch = ((nsIPrefBranch) aProxyManager.proxyForObject(aPrefsService.getBranch(
        "general.useragent."), nsIPrefBranch.class, true));
    // A null or empty agent removes the override, which returns Gecko to its built-in user agent
    // string.
    if (userAgent == null || userAgent.length() == 0) {
      // An invalid pref type means the override was never set, so it is cleared only when it exists.
      if (aPrefsBranch.getPrefType("override") != nsIPrefBranch.PREF_INVALID) {
        aPrefsBranch.clearUserPref("override");
      }
    } else {
      // Any other value is written over a previous override.
      aPrefsBranch.setCharPref("override", userAgent);
    }
  }

  /** {@inheritDoc} */
  public String executeScript(String scriptSource) {
    Object result = null;
    try {
      // Any failure during evaluation is rethrown as a JavaScriptException that keeps only the
      // message. The cast to String is done outside the try block, so it is not wrapped.
      result = webBrowser.evaluateScript(scriptSource);
    } catch (Exception e) {
      throw new JavaScriptException(e.getMessage());
    }

    return (String) result;
  }

  /** {@inheritDoc} */
  public Component getComponent() {
    return webBrowser.getComponent();
  }

  /** {@inheritDoc} */
  public String getContent() {
    // The content is serialized as HTML unless a MIME type is given.
    return getContent("text/html");
  }

  /** {@inheritDoc} */
  public String getContent(String mimeType) {
    return webBrowser.getDocumentContent(mimeType);
  }

  /** {@inheritDoc} */
  public Document getDocument() {
    return domFactory.createDocument(webBrowser.getDocument());
  }

  /** {@inheritDoc} */
  public String getStatusMessage() {
    return navigationTracker.getStatusMessage();
  }

  /** {@inheritDoc} */
  public void setContextMenuHandler(ContextMenuHandler contextMenuHandler) {
    contextMenuBridge.setContextMenuHandler(contextMenuHandler);
  }

  /** {@inheritDoc} */
  public ContextMenuHandler getContextMenuHandler() {
    return contextMenuBridge.getContextMenuHandler();
  }

  /** {@inheritDoc} */
  public String getTitle() {
    return webBrowser.getTitle();
  }

  /** {@inheritDoc} */
  public BrowserType getType() {
    return BrowserType.Mozilla;
  }

  public void goBack() {
    history.goBack();
  }

  public void goForward() {
    history.goForward();
  }

  /** {@inheritDoc} */
  public boolean isDisposed() {
    return webBrowser.isDisposed();
  }

  /** {@inheritDoc} */
  public boolean isNavigationFinished() {
    return navigationTracker.isNavigationFinished();
  }

  /** {@inheritDoc} */
  public void navigate(String urlString) {
    // The flag is cleared before navigation starts, so isReady and waitReady cannot see a true
    // value left over from the previous page.
    navigationTracker.setNavigationFinished(false);
    webBrowser.navigate(urlString);
  }

  /** {@inheritDoc} */
  public void navigate(String urlString, String referrer) {
    navigationTracker.setNavigationFinished(false);
    webBrowser.navigate(urlString, referrer);
  }

  /** {@inheritDoc} */
  public void navigate(String urlString, String referrer, long maxLoadTime) {
    navigationTracker.setNavigationFinished(false);
    webBrowser.navigate(urlString, referrer, maxLoadTime);
  }

  /** {@inheritDoc} */
  public void refresh() {
    webBrowser.refresh();
  }

  /** {@inheritDoc} */
  public void setContent(String contents) {
    // The flag is cleared here before delegating. The two-argument overload does not clear it.
    navigationTracker.setNavigationFinished(false);
    setContent(contents, null);
  }

  /** {@inheritDoc} */
  public void setContent(String contents, String url) {
    // Loads the string as the document; the url, null here, serves as the document's base
    // location.
    webBrowser.setContentWithContext(contents, url, null);
  }

  /** {@inheritDoc} */
  public void stop() {
    webBrowser.stop();
  }


  public Image toImage(boolean visibleOnly) {
    return webBrowser.toImage();
  }

  /** {@inheritDoc} */
  public Image toImage(Dimension imageSize) {
    return webBrowser.toImage(imageSize);
  }

  /** {@inheritDoc} */
  public HttpSecurityHandler getHttpSecurityHandler() {
    return httpSecurity.getHandler();
  }

  /** {@inheritDoc} */
  public void setHttpSecurityHandler(HttpSecurityHandler handler) {
    httpSecurity.setHandler(handler);
  }

  /** {@inheritDoc} */
  public String getCurrentLocation() {
    return webBrowser.getLocationURL();
  }

  public boolean canGoBack() {
    return history.canGoBack();
  }

  public boolean canGoForward() {
    return history.canGoForward();
  }

  public List<String> getAllHistory() {
    return history.getVisitedUrls();
  }

  public int getCurrentIndex() {
    return history.getCurrentIndex();
  }

  @Override
  public WebBrowser getPeer() {
    return webBrowser;
  }

  /** {@inheritDoc} */
  public void setHttpObserver(final HttpObserver httpObserver) {
    // The observer is stored in a process-wide registry under this peer's nsIWebBrowser, and
    // dispose removes it.
    final nsIWebBrowser aWebBrowser = webBrowser.getNsIWebBrowser();
    MozillaHttpObserver.getInstance().addHttpObserver(aWebBrowser, httpObserver);
  }

  /** {@inheritDoc} */
  public boolean isMimeTypeSupported(final String mimeType) {
    // Starts true for the baseline types. For example, "text/html" is true without the query
    // below. The AtomicBoolean carries the result out of the anonymous Runnable.
    final AtomicBoolean typeSupported = new AtomicBoolean(supportedMimeTypes.contains(mimeType));
    // Blocks until the navigator query has run through Xpcom, so the returned value includes the
    // page's answer.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIWebBrowser aWebBrowser = webBrowser.getNsIWebBrowser();
        nsIDOMWindowInternal aDOMWindow = XPCOMManager.getInstance().
            queryInterface(aWebBrowser.getContentDOMWindow(), nsIDOMWindowInternal.class);
        nsIDOMNavigator aDOMNavigator = aDOMWindow.getNavigator();
        nsIDOMMimeTypeArray aMimeTypes = aDOMNavigator.getMimeTypes();
        // Scans navigator.mimeTypes of the current content window for an exact, case-sensitive
        // match, which covers types added by plugins.
        long count = aMimeTypes.getLength();
        for (int i = 0; i < count; i++) {
          nsIDOMMimeType aMimeType = aMimeTypes.item(i);
          if (aMimeType.getType().equals(mimeType)) {
            typeSupported.set(true);
            break;
          }
        }
      }
    });
    // Returns true when either the baseline list or the navigator lists the type.
    return typeSupported.get();
  }

  /** {@inheritDoc} */
  public boolean isReady() {
    return isNavigationFinished();
  }

  /**
   * Blocks the calling thread until the navigation in progress has finished, the browser is
   * disposed or the thread is interrupted.
   */
  public void waitReady() {
    // Polls every 50 ms. It returns when navigation is finished, when the browser is disposed, or
    // when the thread is interrupted, so it never waits on a disposed browser.
    while (!isReady() && !isDisposed()) {
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        // Restores the interrupt flag before returning early, so callers can still detect the
        // interrupt.
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /** {@inheritDoc} */
  public void registerFunction(String name, BrowserFunction function) {
    // Builds a script that defines window.<name>. The generated function enables
    // UniversalXPConnect and creates the bridge component by its contract ID. It wraps each
    // JavaScript argument in a variant, appends it to an nsIMutableArray and calls
    // callJavaFunction with the name. For example, name "add" gives window.add = function add()
    // {...}. The name is inserted verbatim, so it must be a valid JavaScript identifier.
    StringBuilder sb = new StringBuilder();
    String contractId = javaScriptBridge.getContractID();
    //language=JavaScript
    sb.
        append("window.").append(name).append(" = function ").append(name).append("() {").
        append("\n").
        append("    netscape.security.PrivilegeManager.enablePrivilege(\"UniversalXPConnect\");").
        append("\n").
        append("    var javaScriptJavaBridge = ").
        append("Components.classes['").append(contractId).
        append("'].createInstance(Components.interfaces.nsIJavaScriptJavaBridge);").
        append("\n").
        append(
            "    var args = Components.classes[\"@mozilla.org/array;1\"].createInstance(Components.interfaces.nsIMutableArray);").
        append("\n").
        append("    for (var i = 0; i < arguments.length; i++) {").
        append("\n").
        append(
            "        var variant = Components.classes[\"@mozilla.org/variant;1\"].createInstance(Components.interfaces.nsIWritableVariant);").
        append("\n").
        append("        variant.setFromVariant(arguments[i]);").
        append("\n").
        append("        args.appendElement(variant, false);").
        append("\n").
        append("    }").
        append("\n").
        append("    return javaScriptJavaBridge.callJavaFunction(\"").append(name).append("\", args);").
        append("\n").
        append("}")

    ;

    // The script is run before the Java side is registered. If the script throws, the function is
    // not added to the bridge.
    executeScript(sb.toString());
    javaScriptBridge.registerFunction(name, function);
  }

  public void print() {
    print(null);
  }

  public void print(PrintListener printListener) {
    // The printing factory may yield null, in which case print calls do nothing.
    if (printing != null) {
      printing.print(printListener);
    }
  }

  public void saveWebPage(File file, String dataPath) {
    webBrowser.saveWebPage(file, dataPath);
  }

  public void setDownloadHandler(DownloadHandler handler) {
    downloadHandlerBridge.setDownloadHandler(handler);
  }

  public DownloadHandler getDownloadHandler() {
    return downloadHandlerBridge.getDownloadHandler();
  }

  public boolean find(String text) {
    // Default SearchParams are used when the caller gives none.
    SearchParams params = new SearchParams();
    return find(text, params);
  }

  public boolean find(final String text, final SearchParams params) {
    // Empty text is rejected as well as null. A null params gives a NullPointerException instead.
    if (text == null || text.length() == 0) {
      throw new IllegalArgumentException("text can't be null or empty.");
    }
    if (params == null) {
      throw new NullPointerException("params can't be null.");
    }
    final AtomicBoolean result = new AtomicBoolean();
    // findNext runs through Xpcom while this thread waits, and the AtomicBoolean passes its result
    // back.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        WebBrowser webBrowser = getPeer();
        result.set(webBrowser.findNext(text, params));
      }
    });
    return result.get();
  }
}
