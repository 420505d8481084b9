/*
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): its web browser
 * component, on the XPCOM engine stand-in (see the class comment).
 */
package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIBaseWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDocShell;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMDocument;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMElement;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMHTMLDocument;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMHTMLElement;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMKeyEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMMouseEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIEmbeddingSiteWindow2;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIHistoryEntry;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInterfaceRequestor;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIRequest;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistory;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistoryListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURIContentListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserChrome2;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserPrint;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgress;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): the 1.5 web browser
 * component ({@code @mozilla.org/embedding/browser/nsWebBrowser;1}) as the bridge hands it to Java.
 * It runs on the web browser of the XPCOM engine stand-in (org.mozilla.xpcom), which loads the
 * pages, keeps the history and reports progress; this class passes calls and callbacks between the
 * 1.5 interfaces and that browser. The container window gets the page's title, the parent content
 * listener decides whether an address is opened, the content window gives the page's document and
 * body, its root the DOM events and its docShell, which loads content handed over as a stream as a
 * page under its address, the session history its entries; history listeners are not passed on to
 * the engine. The page's print is the engine's, which has no printer.
 */
final class WebBrowserBridge implements nsIWebBrowser, nsIWebNavigation, nsIWebProgress,
    nsIBaseWindow, nsIWebBrowserFocus {
  static final String CONTRACT_ID = "@mozilla.org/embedding/browser/nsWebBrowser;1";
  private static final long NS_ERROR_NOT_IMPLEMENTED = 0x80004001L;
  private static final long NS_ERROR_NO_INTERFACE = 0x80004002L;

  private final org.mozilla.interfaces.nsIWebBrowser browser;
  private final org.mozilla.interfaces.nsIWebNavigation navigation;
  private final org.mozilla.interfaces.nsIBaseWindow baseWindow;
  private nsIWebBrowserChrome2 containerWindow;
  /** The engine's listener of each 1.5 listener added to the window root, to remove it again. */
  private final Map<nsIDOMEventListener, org.mozilla.interfaces.nsIDOMEventListener> rootListeners =
      new ConcurrentHashMap<nsIDOMEventListener, org.mozilla.interfaces.nsIDOMEventListener>();
  private nsIURIContentListener parentContentListener;

  WebBrowserBridge() {
    browser = (org.mozilla.interfaces.nsIWebBrowser) org.mozilla.xpcom.Mozilla.getInstance()
        .getComponentManager().createInstanceByContractID(CONTRACT_ID, null,
            org.mozilla.interfaces.nsIWebBrowser.NS_IWEBBROWSER_IID);
    navigation = (org.mozilla.interfaces.nsIWebNavigation) browser.queryInterface(
        org.mozilla.interfaces.nsIWebNavigation.NS_IWEBNAVIGATION_IID);
    baseWindow = (org.mozilla.interfaces.nsIBaseWindow) browser.queryInterface(
        org.mozilla.interfaces.nsIBaseWindow.NS_IBASEWINDOW_IID);
  }

  // nsIWebBrowser

  public void addWebBrowserListener(final nsIWebProgressListener listener, String iid) {
    browser.addWebBrowserListener(new ProgressForwarder(listener),
        org.mozilla.interfaces.nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
  }

  public nsIDOMWindow getContentDOMWindow() {
    return new DomWindow(browser.getContentDOMWindow(), rootListeners);
  }

  public nsISupports queryInterface(String iid) {
    return this;
  }

  public void setContainerWindow(nsIWebBrowserChrome2 containerWindow) {
    this.containerWindow = containerWindow;
    browser.setContainerWindow(
        containerWindow == null ? null : new Chrome((nsIEmbeddingSiteWindow2) containerWindow));
  }

  public void setParentURIContentListener(nsIURIContentListener listener) {
    this.parentContentListener = listener;
  }

  // nsIWebNavigation

  public boolean getCanGoBack() {
    return navigation.getCanGoBack();
  }

  public boolean getCanGoForward() {
    return navigation.getCanGoForward();
  }

  public nsIURI getCurrentURI() {
    return uri(navigation.getCurrentURI());
  }

  public nsISHistory getSessionHistory() {
    final org.mozilla.interfaces.nsISHistory history = navigation.getSessionHistory();
    return new nsISHistory() {
      public void addSHistoryListener(nsISHistoryListener listener) {
        // the 1.5 listener is not passed on to the engine's session history
      }

      public int getCount() {
        return history.getCount();
      }

      public nsIHistoryEntry getEntryAtIndex(int index, boolean modifyIndex) {
        final org.mozilla.interfaces.nsIHistoryEntry entry =
            history.getEntryAtIndex(index, modifyIndex);
        return new nsIHistoryEntry() {
          public nsIURI getURI() {
            return uri(entry.getURI());
          }
        };
      }

      public int getIndex() {
        return history.getIndex();
      }

      public void removeSHistoryListener(nsISHistoryListener listener) {
      }
    };
  }

  public void goBack() {
    navigation.goBack();
  }

  public void goForward() {
    navigation.goForward();
  }

  public void gotoIndex(int index) {
    navigation.gotoIndex(index);
  }

  /** An address other than a script is opened only if the parent content listener lets it. */
  public void loadURI(String uri, long loadFlags, nsIURI referrer, nsIInputStream postData,
      nsIInputStream headers) {
    if (parentContentListener != null && !uri.startsWith("javascript:")
        && parentContentListener.onStartURIOpen(spec(uri))) {
      return;
    }
    navigation.loadURI(uri, loadFlags, null, null, null);
  }

  public void reload(long reloadFlags) {
    navigation.reload(reloadFlags);
  }

  public void stop(long stopFlags) {
    navigation.stop(stopFlags);
  }

  /** The docShell's own part; the content window joins it to the browser's navigation. */
  private final class DocShell implements nsIDocShell {

    public void loadStream(nsIInputStream stream, nsIURI uri, String contentType, String charset,
        Object loadInfo) {
      org.mozilla.interfaces.nsIStringInputStream data =
          (org.mozilla.interfaces.nsIStringInputStream) org.mozilla.xpcom.Mozilla.getInstance()
              .getComponentManager().createInstanceByContractID(
                  "@mozilla.org/io/string-input-stream;1", null,
                  org.mozilla.interfaces.nsIStringInputStream.NS_ISTRINGINPUTSTREAM_IID);
      data.setData(((XPCOM.StringInputStream) stream).text(), -1);
      org.mozilla.interfaces.nsIIOService io = (org.mozilla.interfaces.nsIIOService)
          org.mozilla.xpcom.Mozilla.getInstance().getServiceManager().getServiceByContractID(
              "@mozilla.org/network/io-service;1",
              org.mozilla.xpcom.Mozilla.getInterfaceIID(org.mozilla.interfaces.nsIIOService.class));
      org.mozilla.interfaces.nsIInterfaceRequestor requestor =
          (org.mozilla.interfaces.nsIInterfaceRequestor) browser.queryInterface(
              org.mozilla.interfaces.nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
      ((org.mozilla.interfaces.nsIDocShell) requestor.getInterface(
          org.mozilla.interfaces.nsIDocShell.NS_IDOCSHELL_IID)).loadStream(data,
          io.newURI(uri.getSpec(), (String) null, null), contentType, charset, null);
    }

    /** The engine lays out nothing, so it has no content viewer to give. */
    public Object getContentViewer() {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }
  }

  // nsIBaseWindow

  public void initWindow(long parentNativeWindow, long parentWidget, int x, int y, int cx, int cy) {
    baseWindow.initWindow(parentNativeWindow, parentWidget, x, y, cx, cy);
  }

  public Object create() {
    baseWindow.create();
    return null;
  }

  public void destroy() {
    baseWindow.destroy();
  }

  public void setPositionAndSize(int x, int y, int cx, int cy, boolean repaint) {
    baseWindow.setPositionAndSize(x, y, cx, cy, repaint);
  }

  public void setVisibility(boolean visibility) {
    baseWindow.setVisibility(visibility);
  }

  // nsIWebBrowserFocus: the engine draws nothing, so it has no focused window or element to set

  public void activate() {
    ((org.mozilla.interfaces.nsIWebBrowserFocus) browser).activate();
  }

  public void deactivate() {
    ((org.mozilla.interfaces.nsIWebBrowserFocus) browser).deactivate();
  }

  public void setFocusedElement(nsIDOMElement element) {
  }

  public void setFocusedWindow(nsIDOMWindow window) {
  }

  /**
   * Runs a script in the page through a javascript: address; the page keeps the value on its body
   * until it is read here.
   */
  String evaluate(String script) {
    String attribute = "gecko15-bridge-value";
    StringBuilder literal = new StringBuilder("\"");
    for (char c : script.toCharArray()) {
      if (c == '"' || c == '\\') {
        literal.append('\\').append(c);
      } else if (c == '\n') {
        literal.append("\\n");
      } else if (c == '\r') {
        literal.append("\\r");
      } else {
        literal.append(c);
      }
    }
    literal.append('"');
    navigation.loadURI("javascript:document.body.setAttribute('" + attribute + "', String(eval("
        + literal + ")));void(0);", 0, null, null, null);
    nsIDOMHTMLElement body = ((nsIDOMHTMLDocument) getContentDOMWindow().getDocument()).getBody();
    if (body == null || !body.hasAttribute(attribute)) {
      return null;
    }
    String value = body.getAttribute(attribute);
    body.removeAttribute(attribute);
    return value;
  }

  private static nsIURI spec(final String spec) {
    return new nsIURI() {
      public String getSpec() {
        return spec;
      }
    };
  }

  private static nsIURI uri(final org.mozilla.interfaces.nsIURI uri) {
    if (uri == null) {
      return null;
    }
    return new nsIURI() {
      public String getSpec() {
        return uri.getSpec();
      }
    };
  }

  private static nsIRequest request(final org.mozilla.interfaces.nsIRequest request) {
    if (request == null) {
      return null;
    }
    return new nsIRequest() {
      public String getName() {
        return request.getName();
      }
    };
  }

  /** Hands the engine's progress callbacks to a 1.5 listener. */
  private final class ProgressForwarder implements org.mozilla.interfaces.nsIWebProgressListener {
    private final nsIWebProgressListener listener;

    ProgressForwarder(nsIWebProgressListener listener) {
      this.listener = listener;
    }

    public void onStateChange(org.mozilla.interfaces.nsIWebProgress progress,
        org.mozilla.interfaces.nsIRequest request, long stateFlags, long status) {
      listener.onStateChange(WebBrowserBridge.this, request(request), stateFlags, status);
    }

    public void onProgressChange(org.mozilla.interfaces.nsIWebProgress progress,
        org.mozilla.interfaces.nsIRequest request, int curSelfProgress, int maxSelfProgress,
        int curTotalProgress, int maxTotalProgress) {
      listener.onProgressChange(WebBrowserBridge.this, request(request), curSelfProgress,
          maxSelfProgress, curTotalProgress, maxTotalProgress);
    }

    public void onLocationChange(org.mozilla.interfaces.nsIWebProgress progress,
        org.mozilla.interfaces.nsIRequest request, org.mozilla.interfaces.nsIURI location) {
      listener.onLocationChange(WebBrowserBridge.this, request(request), uri(location), 0);
    }

    public void onStatusChange(org.mozilla.interfaces.nsIWebProgress progress,
        org.mozilla.interfaces.nsIRequest request, long status, String message) {
      listener.onStatusChange(WebBrowserBridge.this, request(request), status, message);
    }

    public void onSecurityChange(org.mozilla.interfaces.nsIWebProgress progress,
        org.mozilla.interfaces.nsIRequest request, long state) {
      listener.onSecurityChange(WebBrowserBridge.this, request(request), state);
    }

    public org.mozilla.interfaces.nsISupports queryInterface(String iid) {
      return org.mozilla.xpcom.Mozilla.queryInterface(this, iid);
    }
  }

  /** The 1.5 container as the engine's chrome: the engine tells it the page's title. */
  private static final class Chrome implements org.mozilla.interfaces.nsIWebBrowserChrome,
      org.mozilla.interfaces.nsIEmbeddingSiteWindow {
    private final nsIEmbeddingSiteWindow2 site;

    Chrome(nsIEmbeddingSiteWindow2 site) {
      this.site = site;
    }

    public void setTitle(String title) {
      site.setTitle(title);
    }

    public String getTitle() {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }

    public void setStatus(long statusType, String status) {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }

    public long getChromeFlags() {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }

    public org.mozilla.interfaces.nsIWebBrowser getWebBrowser() {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }

    public void exitModalEventLoop(long status) {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }

    public org.mozilla.interfaces.nsISupports queryInterface(String iid) {
      return org.mozilla.xpcom.Mozilla.queryInterface(this, iid);
    }
  }

  /** The page's window as the 1.5 interfaces show it; it gives the page's print. */
  private final class DomWindow implements nsIDOMWindow, nsIInterfaceRequestor {

    private final org.mozilla.interfaces.nsIDOMWindow window;
    private final Map<nsIDOMEventListener, org.mozilla.interfaces.nsIDOMEventListener> rootListeners;

    DomWindow(org.mozilla.interfaces.nsIDOMWindow window,
        Map<nsIDOMEventListener, org.mozilla.interfaces.nsIDOMEventListener> rootListeners) {
      this.window = window;
      this.rootListeners = rootListeners;
    }

    public nsIDOMDocument getDocument() {
      return new HtmlDocument((org.mozilla.interfaces.nsIDOMHTMLDocument) window.getDocument());
    }

    public nsIDOMEventTarget getWindowRoot() {
      return new EventRoot(((org.mozilla.interfaces.nsIDOMWindow2) window).getWindowRoot(),
          rootListeners);
    }

    public Object getInterface(String iid) {
      if (org.mozilla.interfaces.nsIWebNavigation.NS_IWEBNAVIGATION_IID.equals(iid)) {
        // the docShell: the browser's navigation, and it loads streams
        final DocShell docShell = new DocShell();
        return Proxy.newProxyInstance(WebBrowserBridge.class.getClassLoader(),
            new Class<?>[] {nsIWebNavigation.class, nsIDocShell.class}, (proxy, method, args) -> {
              try {
                return method.invoke(method.getDeclaringClass() == nsIDocShell.class
                    ? docShell : WebBrowserBridge.this, args);
              } catch (InvocationTargetException e) {
                throw e.getCause();
              }
            });
      }
      if (!org.mozilla.interfaces.nsIWebBrowserPrint.NS_IWEBBROWSERPRINT_IID.equals(iid)) {
        throw new XPCOMException(NS_ERROR_NO_INTERFACE);
      }
      org.mozilla.interfaces.nsIInterfaceRequestor requestor =
          (org.mozilla.interfaces.nsIInterfaceRequestor) browser.queryInterface(
              org.mozilla.interfaces.nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
      final org.mozilla.interfaces.nsIWebBrowserPrint print =
          (org.mozilla.interfaces.nsIWebBrowserPrint) requestor.getInterface(iid);
      return new nsIWebBrowserPrint() {
        public void print(nsIPrintSettings settings, Object progressListener) {
          print.print(null, progressListener == null ? null
              : new ProgressForwarder((nsIWebProgressListener) progressListener));
        }
      };
    }
  }

  /**
   * The window root: the 1.5 listeners added to it are told of the DOM events of the page, each
   * event shown as a 1.5 mouse, key or plain event.
   */
  private static final class EventRoot implements nsIDOMEventTarget {
    private final org.mozilla.interfaces.nsIDOMEventTarget root;
    private final Map<nsIDOMEventListener, org.mozilla.interfaces.nsIDOMEventListener> listeners;

    EventRoot(org.mozilla.interfaces.nsIDOMEventTarget root,
        Map<nsIDOMEventListener, org.mozilla.interfaces.nsIDOMEventListener> listeners) {
      this.root = root;
      this.listeners = listeners;
    }

    public void addEventListener(String type, Object listener, boolean useCapture,
        boolean wantsUntrusted) {
      addEventListener(type, (nsIDOMEventListener) listener, useCapture);
    }

    public void addEventListener(String type, final nsIDOMEventListener listener,
        boolean useCapture) {
      org.mozilla.interfaces.nsIDOMEventListener engineListener = listeners.computeIfAbsent(
          listener, key -> new org.mozilla.interfaces.nsIDOMEventListener() {
            public void handleEvent(org.mozilla.interfaces.nsIDOMEvent event) {
              key.handleEvent(event(event));
            }

            public org.mozilla.interfaces.nsISupports queryInterface(String iid) {
              return org.mozilla.xpcom.Mozilla.queryInterface(this, iid);
            }
          });
      root.addEventListener(type, engineListener, useCapture);
    }

    public void removeEventListener(String type, Object listener, boolean useCapture) {
      removeEventListener(type, (nsIDOMEventListener) listener, useCapture);
    }

    public void removeEventListener(String type, nsIDOMEventListener listener, boolean useCapture) {
      org.mozilla.interfaces.nsIDOMEventListener engineListener = listeners.get(listener);
      if (engineListener != null) {
        root.removeEventListener(type, engineListener, useCapture);
      }
    }

    /** The engine's event behind the 1.5 interface it has; its values are read by name. */
    private static nsIDOMEvent event(final org.mozilla.interfaces.nsIDOMEvent event) {
      Class<?> type = event instanceof org.mozilla.interfaces.nsIDOMMouseEvent ? nsIDOMMouseEvent.class
          : event instanceof org.mozilla.interfaces.nsIDOMKeyEvent ? nsIDOMKeyEvent.class
          : nsIDOMEvent.class;
      return (nsIDOMEvent) Proxy.newProxyInstance(WebBrowserBridge.class.getClassLoader(),
          new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
              return method.getName().equals("equals") ? proxy == args[0]
                  : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy)
                  : "1.5 event " + event.getType();
            }
            if (method.getName().equals("queryInterface")) {
              return proxy;
            }
            Method engineMethod = event.getClass().getMethod(method.getName());
            engineMethod.setAccessible(true);
            Object value = engineMethod.invoke(event);
            if (value instanceof Number && method.getReturnType() == int.class) {
              return ((Number) value).intValue();
            }
            return value instanceof Number && method.getReturnType() == long.class
                ? (Object) ((Number) value).longValue() : value;
          });
    }
  }

  private static final class HtmlDocument implements nsIDOMDocument, nsIDOMHTMLDocument {
    private final org.mozilla.interfaces.nsIDOMHTMLDocument document;

    HtmlDocument(org.mozilla.interfaces.nsIDOMHTMLDocument document) {
      this.document = document;
    }

    public nsIDOMElement getDocumentElement() {
      return document.getDocumentElement() == null ? null : new nsIDOMElement() {
      };
    }

    public nsIDOMHTMLElement getBody() {
      final org.mozilla.interfaces.nsIDOMHTMLElement body = document.getBody();
      if (body == null) {
        return null;
      }
      return new nsIDOMHTMLElement() {
        public String getAttribute(String name) {
          return body.getAttribute(name);
        }

        public boolean hasAttribute(String name) {
          return body.hasAttribute(name);
        }

        public void removeAttribute(String name) {
          body.removeAttribute(name);
        }
      };
    }
  }
}
