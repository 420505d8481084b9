package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMDocument;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMHTMLDocument;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMHTMLElement;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIHistoryEntry;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIRequest;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistory;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistoryListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgress;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener;

/**
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): the 1.5 web browser
 * component ({@code @mozilla.org/embedding/browser/nsWebBrowser;1}) as the bridge hands it to Java.
 * It runs on the web browser of the XPCOM engine stand-in (org.mozilla.xpcom), which loads the
 * pages, keeps the history and reports progress; this class passes calls and callbacks between the
 * 1.5 interfaces and that browser. The content window gives the page's document and body, the
 * session history its entries; the window root and history listeners are not carried over.
 */
final class WebBrowserBridge implements nsIWebBrowser, nsIWebNavigation, nsIWebProgress {
  static final String CONTRACT_ID = "@mozilla.org/embedding/browser/nsWebBrowser;1";
  private static final long NS_ERROR_NOT_IMPLEMENTED = 0x80004001L;

  private final org.mozilla.interfaces.nsIWebBrowser browser;
  private final org.mozilla.interfaces.nsIWebNavigation navigation;
  private Object containerWindow;
  private Object parentContentListener;

  WebBrowserBridge() {
    browser = (org.mozilla.interfaces.nsIWebBrowser) org.mozilla.xpcom.Mozilla.getInstance()
        .getComponentManager().createInstanceByContractID(CONTRACT_ID, null,
            org.mozilla.interfaces.nsIWebBrowser.NS_IWEBBROWSER_IID);
    navigation = (org.mozilla.interfaces.nsIWebNavigation) browser.queryInterface(
        org.mozilla.interfaces.nsIWebNavigation.NS_IWEBNAVIGATION_IID);
  }

  // nsIWebBrowser

  public void addWebBrowserListener(final nsIWebProgressListener listener, String iid) {
    browser.addWebBrowserListener(new ProgressForwarder(listener),
        org.mozilla.interfaces.nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
  }

  public nsIDOMWindow getContentDOMWindow() {
    return new DomWindow(browser.getContentDOMWindow());
  }

  public nsISupports queryInterface(String iid) {
    return this;
  }

  public void setContainerWindow(Object containerWindow) {
    this.containerWindow = containerWindow;
  }

  public void setParentURIContentListener(Object listener) {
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
        // the engine's session history tells no listeners; none is passed on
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
    };
  }

  public Object goBack() {
    navigation.goBack();
    return null;
  }

  public Object goForward() {
    navigation.goForward();
    return null;
  }

  public Object gotoIndex(int index) {
    navigation.gotoIndex(index);
    return null;
  }

  public void loadURI(String uri, long loadFlags, Object referrer, nsIInputStream postData,
      Object headers) {
    navigation.loadURI(uri, loadFlags, null, null, null);
  }

  public Object reload(long reloadFlags) {
    navigation.reload(reloadFlags);
    return null;
  }

  public void stop(long stopFlags) {
    navigation.stop(stopFlags);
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

  /** The page's window as the 1.5 interfaces show it. */
  private static final class DomWindow implements nsIDOMWindow {
    private final org.mozilla.interfaces.nsIDOMWindow window;

    DomWindow(org.mozilla.interfaces.nsIDOMWindow window) {
      this.window = window;
    }

    public nsIDOMDocument getDocument() {
      return new HtmlDocument((org.mozilla.interfaces.nsIDOMHTMLDocument) window.getDocument());
    }

    public nsIDOMEventTarget getWindowRoot() {
      throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
    }
  }

  private static final class HtmlDocument implements nsIDOMDocument, nsIDOMHTMLDocument {
    private final org.mozilla.interfaces.nsIDOMHTMLDocument document;

    HtmlDocument(org.mozilla.interfaces.nsIDOMHTMLDocument document) {
      this.document = document;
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
