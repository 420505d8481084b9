package com.teamdev.jxbrowser.gecko;

import com.teamdev.jxbrowser.gecko.download.DownloadHandler;
import com.teamdev.jxbrowser.gecko.download.DownloadPersister;
import com.teamdev.jxbrowser.gecko.events.ContextMenuEvent;
import com.teamdev.jxbrowser.gecko.events.ContextMenuListener;
import com.teamdev.jxbrowser.gecko.events.DisposeListener;
import com.teamdev.jxbrowser.gecko.events.HistoryChangeListener;
import com.teamdev.jxbrowser.gecko.events.RequestListener;
import com.teamdev.jxbrowser.gecko.events.StatusChangeEvent;
import com.teamdev.jxbrowser.gecko.events.StatusChangeListener;
import com.teamdev.jxbrowser.gecko.events.TitleChangeEvent;
import com.teamdev.jxbrowser.gecko.events.TitleChangeListener;
import com.teamdev.jxbrowser.gecko.events.impl.ContextMenuListenerSupport;
import com.teamdev.jxbrowser.gecko.events.impl.DisposeListenerSupport;
import com.teamdev.jxbrowser.gecko.events.impl.RequestListenersSupport;
import com.teamdev.jxbrowser.gecko.events.impl.StatusChangeListenerSupport;
import com.teamdev.jxbrowser.gecko.events.impl.TitleChangeListenerSupport;
import com.teamdev.jxbrowser.gecko.script.JavaScriptExecutor;
import com.teamdev.jxbrowser.gecko.window.ChromeWindowCreator;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindowFactory;
import com.teamdev.jxbrowser.gecko.xpcom.util.StringInputStreamFactory;
import com.teamdev.jxbrowser.impl.ClipboardSupportImpl;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.mozilla.interfaces.nsIContextMenuInfo;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDocShell;
import org.mozilla.interfaces.nsIDocumentEncoder;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFind;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;
import org.w3c.dom.Document;

/**
 * The engine's browser behind the WebBrowser interface: it makes the engine's web browser in the
 * chrome container of the running platform, shown in the given window, and passes the engine's
 * progress, status, title, context menu and dispose notifications to the listeners. The engine's
 * objects are used on the engine thread only.
 */
public class Browser implements WebBrowser {

  private static final String NS_IWEBPROGRESSLISTENER_IID = "{570f39d1-efd0-11d3-b093-00a024ffc08c}";
  private static final String NS_IWEBNAVIGATION_IID = "{f5d9e7b0-d930-11d3-b057-00a024ffc08c}";
  private static final String NS_IINTERFACEREQUESTOR_IID = "{033a1470-8b2a-11d3-af88-00a024ffc08c}";

  /**
   * Shared by all browsers: the window watcher asks it for the pop-up windows of every page and it
   * asks the window creator of the browser that opens the pop-up.
   */
  private static ChromeWindowCreator chromeWindowCreator;

  private final ChromeContainerWindow chromeContainer;
  private final nsIWebBrowser webBrowser;
  private final nsIWebNavigation navigation;
  private final BrowserClipboard clipboard;
  private final JavaScriptExecutor scriptExecutor;

  private final RequestListenersSupport requestListeners = new RequestListenersSupport(this);
  private final List<StatusChangeListener> statusChangeListeners = new CopyOnWriteArrayList<>();
  private final List<TitleChangeListener> titleChangeListeners = new CopyOnWriteArrayList<>();
  private final List<ContextMenuListener> contextMenuListeners = new CopyOnWriteArrayList<>();
  private final List<HistoryChangeListener> historyChangeListeners = new CopyOnWriteArrayList<>();
  private final List<DisposeListener> disposeListeners = new CopyOnWriteArrayList<>();

  private BrowserPreferences preferences;
  private DownloadHandler downloadHandler;

  /**
   * Makes the engine's browser in a chrome container for the given window.
   *
   * @param window the window the browser is shown in
   */
  public Browser(final WebBrowserWindow window) {
    final AtomicReference<ChromeContainerWindow> container = new AtomicReference<>();
    final AtomicReference<nsIWebBrowser> engineBrowser = new AtomicReference<>();
    onEngineThread(new Runnable() {
      public void run() {
        installWindowCreator();
        ChromeContainerWindow chrome = ChromeContainerWindowFactory.newChromeContainer(window);
        nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
            .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        chrome.setWebBrowser(browser);
        browser.addWebBrowserListener(new ProgressListener(), NS_IWEBPROGRESSLISTENER_IID);
        container.set(chrome);
        engineBrowser.set(browser);
      }
    });
    chromeContainer = container.get();
    webBrowser = engineBrowser.get();
    navigation = (nsIWebNavigation) webBrowser.queryInterface(NS_IWEBNAVIGATION_IID);
    chromeContainer.setTopLevelWebBrowser(this);
    chromeContainer.setStatusChangeListenerSupport(new StatusChangeListenerSupport() {
      public void fireStatusChangeEvent(long type, final String status) {
        StatusChangeEvent event = new StatusChangeEvent() {
          public String getStatus() {
            return status;
          }
        };
        for (StatusChangeListener listener : statusChangeListeners) {
          listener.statusChanged(event);
        }
      }
    });
    chromeContainer.setTitleChangeListenerSupport(new TitleChangeListenerSupport() {
      public void fireTitlesChangeEvent(final String title) {
        TitleChangeEvent event = new TitleChangeEvent() {
          public String getTitle() {
            return title;
          }
        };
        for (TitleChangeListener listener : titleChangeListeners) {
          listener.titleChanged(event);
        }
      }
    });
    chromeContainer.setContextMenuListenerSupport(new ContextMenuListenerSupport() {
      public void fireContextMenuEvent(long contextFlags, nsIContextMenuInfo info) {
        final nsIDOMNode node = info.getTargetNode();
        nsIDOMMouseEvent mouseEvent = XPCOMManager.getInstance()
            .queryInterface(info.getMouseEvent(), nsIDOMMouseEvent.class);
        final int x = mouseEvent.getClientX();
        final int y = mouseEvent.getClientY();
        ContextMenuEvent event = new ContextMenuEvent() {
          public nsIDOMNode getTargetNode() {
            return node;
          }

          public int getX() {
            return x;
          }

          public int getY() {
            return y;
          }
        };
        for (ContextMenuListener listener : contextMenuListeners) {
          listener.contextMenuRequested(event);
        }
      }
    });
    chromeContainer.setDisposeListenerSupport(new DisposeListenerSupport() {
      public void fireEvent() {
        for (DisposeListener listener : disposeListeners) {
          listener.disposed();
        }
      }
    });
    clipboard = new ClipboardSupportImpl(webBrowser);
    scriptExecutor = new JavaScriptExecutor(chromeContainer);
  }

  private static void installWindowCreator() {
    if (chromeWindowCreator == null) {
      chromeWindowCreator = new ChromeWindowCreator();
      XPCOMManager.getInstance().getService("@mozilla.org/embedcomp/window-watcher;1",
          nsIWindowWatcher.class).setWindowCreator(chromeWindowCreator);
    }
  }

  private static void onEngineThread(Runnable task) {
    if (Xpcom.isEventDispatchThread()) {
      task.run();
    } else {
      Xpcom.invokeAndWait(task);
    }
  }

  /**
   * @return the chrome container the engine's browser is shown in
   */
  public ChromeContainerWindow getChromeContainer() {
    return chromeContainer;
  }

  public nsIWebBrowser getNsIWebBrowser() {
    return webBrowser;
  }

  public void navigate(String url) {
    navigate(url, null, 0L);
  }

  public void navigate(String url, String referrer) {
    navigate(url, referrer, 0L);
  }

  public void navigate(final String url, final String referrer, final long flags) {
    onEngineThread(new Runnable() {
      public void run() {
        navigation.loadURI(url, flags, referrer == null ? null : newUri(referrer), null, null);
      }
    });
  }

  private static nsIURI newUri(String spec) {
    return XPCOMManager.getInstance().getService("@mozilla.org/network/io-service;1",
        nsIIOService.class).newURI(spec, (String) null, null);
  }

  public void setContent(String content) {
    setContent(content, null, null);
  }

  public void setContent(String content, String url) {
    setContent(content, url, null);
  }

  public void setContent(String content, String url, String charset) {
    setContentWithContext(content, url, charset);
  }

  /**
   * Loads the HTML content as a stream, so that its relative references resolve against the url
   * (about:blank when null); the charset is UTF-8 when null.
   */
  public void setContentWithContext(final String content, final String url, final String charset) {
    onEngineThread(new Runnable() {
      public void run() {
        nsIInterfaceRequestor requestor =
            (nsIInterfaceRequestor) webBrowser.queryInterface(NS_IINTERFACEREQUESTOR_IID);
        nsIDocShell docShell = XPCOMManager.getInstance().getInterface(requestor, nsIDocShell.class);
        docShell.loadStream(new StringInputStreamFactory().createInputStream(content),
            newUri(url == null ? "about:blank" : url), "text/html",
            charset == null ? "UTF-8" : charset, null);
      }
    });
  }

  public String getLocationURL() {
    final AtomicReference<String> location = new AtomicReference<>();
    onEngineThread(new Runnable() {
      public void run() {
        nsIURI uri = navigation.getCurrentURI();
        location.set(uri == null ? "" : uri.getSpec());
      }
    });
    return location.get();
  }

  public String getTitle() {
    return chromeContainer.getTitle();
  }

  public void goForward() {
    onEngineThread(new Runnable() {
      public void run() {
        if (navigation.getCanGoForward()) {
          navigation.goForward();
        }
      }
    });
  }

  public void goBack() {
    onEngineThread(new Runnable() {
      public void run() {
        if (navigation.getCanGoBack()) {
          navigation.goBack();
        }
      }
    });
  }

  public void stop() {
    onEngineThread(new Runnable() {
      public void run() {
        navigation.stop(nsIWebNavigation.STOP_ALL);
      }
    });
  }

  public void refresh() {
    onEngineThread(new Runnable() {
      public void run() {
        navigation.reload(nsIWebNavigation.LOAD_FLAGS_NONE);
      }
    });
  }

  public boolean findNext(final String text, SearchParams searchParams) {
    final AtomicBoolean found = new AtomicBoolean();
    onEngineThread(new Runnable() {
      public void run() {
        nsIInterfaceRequestor requestor =
            (nsIInterfaceRequestor) webBrowser.queryInterface(NS_IINTERFACEREQUESTOR_IID);
        nsIWebBrowserFind find =
            XPCOMManager.getInstance().getInterface(requestor, nsIWebBrowserFind.class);
        find.setSearchString(text);
        found.set(find.findNext());
      }
    });
    return found.get();
  }

  public void addRequestListener(RequestListener listener) {
    requestListeners.addRequestListener(listener);
  }

  public void removeRequestListener(RequestListener listener) {
    requestListeners.removeRequestListener(listener);
  }

  public List<RequestListener> getRequestListeners() {
    return requestListeners.getRequestListeners();
  }

  public void addStatusChangeListener(StatusChangeListener listener) {
    statusChangeListeners.add(listener);
  }

  public void removeStatusChangeListener(StatusChangeListener listener) {
    statusChangeListeners.remove(listener);
  }

  public List<StatusChangeListener> getStatusChangeListeners() {
    return new ArrayList<>(statusChangeListeners);
  }

  public void addTitleChangeListener(TitleChangeListener listener) {
    titleChangeListeners.add(listener);
  }

  public void removeTitleChangeListener(TitleChangeListener listener) {
    titleChangeListeners.remove(listener);
  }

  public List<TitleChangeListener> getTitleChangeListeners() {
    return new ArrayList<>(titleChangeListeners);
  }

  public void addContextMenuListener(ContextMenuListener listener) {
    contextMenuListeners.add(listener);
  }

  public List<ContextMenuListener> getContextMenuListeners() {
    return new ArrayList<>(contextMenuListeners);
  }

  public void removeContextMenuListener(ContextMenuListener listener) {
    contextMenuListeners.remove(listener);
  }

  public void addHistoryChangeListener(HistoryChangeListener listener) {
    historyChangeListeners.add(listener);
  }

  public void removeHistoryChangeListener(HistoryChangeListener listener) {
    historyChangeListeners.remove(listener);
  }

  public List<HistoryChangeListener> getHistoryChangeListeners() {
    return new ArrayList<>(historyChangeListeners);
  }

  public Component getComponent() {
    return chromeContainer.getContainerComponent();
  }

  /**
   * Pop-ups of this browser's pages open in the windows the creator makes; without a creator they
   * are refused.
   */
  public void setWindowCreator(WindowCreator windowCreator) {
    chromeWindowCreator.setWindowCreator(windowCreator);
  }

  public Document getDocument() {
    final AtomicReference<Document> document = new AtomicReference<>();
    onEngineThread(new Runnable() {
      public void run() {
        document.set((Document) DomProxyFactory.createProxy(
            webBrowser.getContentDOMWindow().getDocument()));
      }
    });
    return document.get();
  }

  public void dispose() {
    chromeContainer.dispose();
  }

  public boolean isDisposed() {
    return chromeContainer.isDisposed();
  }

  public void activate() {
    onEngineThread(new Runnable() {
      public void run() {
        XPCOMManager.getInstance().queryInterface(webBrowser, nsIWebBrowserFocus.class).activate();
      }
    });
  }

  public void deactivate() {
    onEngineThread(new Runnable() {
      public void run() {
        XPCOMManager.getInstance().queryInterface(webBrowser, nsIWebBrowserFocus.class).deactivate();
      }
    });
  }

  public String evaluateScript(String code) {
    return scriptExecutor.evaluateScript(code);
  }

  public BrowserClipboard getClipboardSupport() {
    return clipboard;
  }

  public void setFocusAtFirstElement() {
    onEngineThread(new Runnable() {
      public void run() {
        XPCOMManager.getInstance().queryInterface(webBrowser, nsIWebBrowserFocus.class)
            .setFocusAtFirstElement();
      }
    });
  }

  /**
   * The preferences have no members of their own: the browser keeps those it is given.
   */
  public void setPreferences(BrowserPreferences preferences) {
    this.preferences = preferences;
  }

  public BrowserPreferences getPreferences() {
    return preferences;
  }

  /**
   * Shows the source of the page, or the page again, by loading it under the view-source: scheme
   * or without it.
   */
  public void displayAsSource(boolean value) {
    String location = getLocationURL();
    boolean isSource = location.startsWith("view-source:");
    if (value && !isSource) {
      navigate("view-source:" + location);
    } else if (!value && isSource) {
      navigate(location.substring("view-source:".length()));
    }
  }

  /**
   * The document as the engine's encoder writes it in the given type (text/html when null or
   * empty).
   */
  public String getDocumentContent(String mimeType) {
    final String type = mimeType == null || mimeType.isEmpty() ? "text/html" : mimeType;
    final AtomicReference<String> content = new AtomicReference<>();
    onEngineThread(new Runnable() {
      public void run() {
        nsIDocumentEncoder encoder = (nsIDocumentEncoder) XPCOMManager.getInstance().newComponent(
            "@mozilla.org/layout/documentEncoder;1?type=" + type, nsIDocumentEncoder.class);
        encoder.init(webBrowser.getContentDOMWindow().getDocument(), type, 4L);
        content.set(encoder.encodeToString());
      }
    });
    return content.get();
  }

  public BufferedImage toImage() {
    return readImage(new WebPageRenderer().render(webBrowser));
  }

  public BufferedImage toImage(Dimension size) {
    return readImage(new WebPageRenderer().render(webBrowser, size));
  }

  private static BufferedImage readImage(InputStream png) {
    try {
      return ImageIO.read(png);
    } catch (IOException e) {
      throw new IllegalStateException("The page image cannot be read", e);
    }
  }

  public void addDisposeListener(DisposeListener listener) {
    disposeListeners.add(listener);
  }

  public void removeDisposeListener(DisposeListener listener) {
    disposeListeners.remove(listener);
  }

  public List<DisposeListener> getDisposeListeners() {
    return new ArrayList<>(disposeListeners);
  }

  /**
   * Saves the page to the file and its resources to the folder of the given path.
   */
  public void saveWebPage(File aFile, String aDataPath) {
    new DownloadPersister(this).saveDocument(aFile, new File(aDataPath), null);
  }

  public DownloadHandler getDownloadHandler() {
    return downloadHandler;
  }

  public void setDownloadHandler(DownloadHandler handler) {
    this.downloadHandler = handler;
  }

  /**
   * Hands the engine's progress notifications to the request listeners.
   */
  private class ProgressListener implements nsIWebProgressListener {

    public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
        long status) {
      requestListeners.fireStateChange(webProgress, request, stateFlags, status);
    }

    public void onProgressChange(nsIWebProgress webProgress, nsIRequest request,
        int curSelfProgress, int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
      requestListeners.fireProgressChange(webProgress, request, curSelfProgress, maxSelfProgress,
          curTotalProgress, maxTotalProgress);
    }

    public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
      requestListeners.fireLocationChange(location);
    }

    public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status,
        String message) {
      requestListeners.fireStatusChange(message);
    }

    public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
      requestListeners.fireSecurityChange(state);
    }

    public nsISupports queryInterface(String uuid) {
      return Mozilla.queryInterface(this, uuid);
    }
  }
}
