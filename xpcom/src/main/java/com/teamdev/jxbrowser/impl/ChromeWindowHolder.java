/*
 * Wraps a native browser component and its AWT chrome window behind the WebBrowser API. Calls that
 * return a value run on the XPCOM thread through Xpcom.invokeAndWait and pass the result back in
 * an AtomicReference or a one-element array. Calls that only change something are queued with
 * invokeLater, or with runAsync, which routes through an optional AsyncHandlerFactory. Native
 * callbacks arrive in the inner listener classes. These update the shared locationUrl, canGoBack
 * and canGoForward fields and fan events out to the listener sets. The constructor must run on the
 * XPCOM event thread, and the class's static initializer installs the window creator once, when
 * the class loads.
 */
package com.teamdev.jxbrowser.impl;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.BrowserAttributes;
import com.teamdev.jxbrowser.ClipboardSupport;
import com.teamdev.jxbrowser.ContentHandler;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.WebBrowserHistory;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.event.ContextMenuEvent;
import com.teamdev.jxbrowser.event.ContextMenuListener;
import com.teamdev.jxbrowser.event.HistoryChangeEvent;
import com.teamdev.jxbrowser.event.HistoryChangeListener;
import com.teamdev.jxbrowser.event.RequestAdapter;
import com.teamdev.jxbrowser.event.RequestListener;
import com.teamdev.jxbrowser.event.StateEvent;
import com.teamdev.jxbrowser.event.StatusChangeEvent;
import com.teamdev.jxbrowser.event.StatusChangeListener;
import com.teamdev.jxbrowser.event.TitleChangeEvent;
import com.teamdev.jxbrowser.event.TitleChangeListener;
import com.teamdev.jxbrowser.impl.awt.AwtChromeFactory;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;
import com.teamdev.jxbrowser.impl.awt.ChromeWindowCreator;
import com.teamdev.jxbrowser.impl.printing.WebBrowserPrintingImpl;
import com.teamdev.jxbrowser.impl.progress.RequestNotifier;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
import com.teamdev.jxbrowser.impl.ssl.BadCertificateHandlerImpl;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser.ssl.BadCertificateHandler;
import com.teamdev.xpcom.AsyncHandlerFactory;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIContextMenuInfo;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDocShell;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsIDocumentEncoder;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISHistoryListener;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsIStringInputStream;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIURILoader;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFind;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebPageDescriptor;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;

/**
 * Acts as both the public WebBrowser and the MozillaWebBrowser view of one embedded browser; every
 * instance owns one nsIWebBrowser and one chrome window, linked to each other in the constructor.
 */
public class ChromeWindowHolder implements WebBrowser, MozillaWebBrowser {

    private static final Logger LOG = Logger.getInstance(ChromeWindowHolder.class);

    // Browser is disposed or not
    private final AtomicBoolean disposed = new AtomicBoolean(false);

    // Mozilla XULRunner objects
    final nsIWebBrowser browser;
    /**
     * Navigation interface obtained from browser in the constructor; used for loading, stopping,
     * reloading and the back and forward queries that the history callbacks cache.
     */
    final nsIWebNavigation navigation;
    /**
     * Chrome created by AwtChromeFactory; it supplies the AWT component and title, and it calls
     * back into StatusTitleHandler and ContextMenuHandler.
     */
    private final AwtWebBrowserChrome browserWindow;

    // Browser objects
    final RequestNotifier requestListeners = new RequestNotifier(this);
    /**
     * Holds only the wrapper from the latest addContentHandler call; the wrapper is what gets
     * registered with the URI loader.
     */
    private UriContentListener contentHandler;
    /**
     * Starts as about:blank. navigate sets it to the requested URL before the load even starts,
     * and the progress and history callbacks later overwrite it with the URL the browser actually
     * reports.
     */
    private final AtomicReference locationUrl = new AtomicReference("about:blank");
    /**
     * The two flags are refreshed only inside the history and location callbacks, and only while
     * at least one history listener is registered; otherwise they keep their last value, initially
     * false.
     */
    private final AtomicBoolean canGoBack = new AtomicBoolean(false);
    private final AtomicBoolean canGoForward = new AtomicBoolean(false);
    /**
     * All four sets are wrapped with Collections.synchronizedSet in the constructor; being sets,
     * adding the same listener twice keeps one entry, and notification order is not defined.
     */
    private final Set statusChangeListeners;
    private final Set titleChangeListeners;
    private final Set contextMenuListeners;
    private final Set historyChangeListeners;

    /**
     * When null, runAsync falls back to plain Xpcom.invokeLater; getHistory also passes the
     * current value to each new history object.
     */
    private AsyncHandlerFactory asyncHandler = null;

    private final ClipboardSupportImpl clipboardSupport;
    /**
     * Bound to this browser at construction; the constructor gives it a dialog-based user handler
     * and registers its progress listener with the browser.
     */
    private final BadCertificateHandlerImpl badCertificateHandler = BadCertificateHandlerImpl.getInstance(this);
    /**
     * Proxy around a ProgressListener, registered with the browser in the constructor and kept
     * here for the lifetime of the instance.
     */
    private final nsIWebProgressListener webProgressListener;

    /**
     * Captured when the class loads and used by createStringStream.
     */
    private static nsIComponentManager componentManager = Mozilla.getInstance().getComponentManager();

    static {
        // Runs initWindowWatcher on the XPCOM thread; when class loading happens on another
        // thread, invokeAndWait blocks class initialization until the creator is installed.
        if (Xpcom.isEventDispatchThread()) {
            initWindowWatcher();
        } else {
            Xpcom.invokeAndWait(new Runnable() {

                public final void run() {
                    initWindowWatcher();
                }

            });
        }
    }

    /**
     * Fetches the window watcher service and makes ChromeWindowCreator its window creator, so
     * windows that the watcher opens are built by that class.
     */
    private static void initWindowWatcher() {
        nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
        nsIWindowWatcher windowWatcher = (nsIWindowWatcher) serviceManager.getServiceByContractID("@mozilla.org/embedcomp/window-watcher;1", "{002286a8-494b-43b3-8ddd-49e3fc50622b}");
        windowWatcher.setWindowCreator(new ChromeWindowCreator());
    }

    /**
     * Builds the native browser, creates its chrome and links the two in both directions before
     * any listener is attached. The assert requires the XPCOM event thread. A chrome creation
     * failure surfaces as a RuntimeException wrapping the cause.
     */
    public ChromeWindowHolder(long chromeFlags) {
        assert Xpcom.isEventDispatchThread();
        statusChangeListeners = Collections.synchronizedSet(new HashSet());
        titleChangeListeners = Collections.synchronizedSet(new HashSet());
        contextMenuListeners = Collections.synchronizedSet(new HashSet());
        historyChangeListeners = Collections.synchronizedSet(new HashSet());
        XPCOMManager xpcomManager = XPCOMManager.getInstance();
        ProxyManager proxyManager = ProxyManager.getInstance();
        browser = (nsIWebBrowser) xpcomManager.newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        nsIDocShellTreeItem docTreeItem = (nsIDocShellTreeItem) browser.queryInterface(nsIDocShellTreeItem.NS_IDOCSHELLTREEITEM_IID);
        docTreeItem.setItemType(2);
        // The returned instance is discarded; the call is made before the static createChrome.
        AwtChromeFactory.getInstance();
        try {
            browserWindow = AwtChromeFactory.createChrome();
        } catch (Exception ex) {
            throw new RuntimeException("Native browser window not creted", ex);
        }
        browserWindow.setChromeFlags(chromeFlags);
        // The browser and the chrome each get a reference to the other; the chrome needs the
        // browser set before navigation and listeners are wired.
        browser.setContainerWindow(browserWindow);
        browserWindow.setWebBrowser(browser);
        navigation = (nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID);
        // The progress listener is registered through a ProxyManager proxy rather than directly;
        // its callbacks feed requestListeners and the location state.
        webProgressListener = (nsIWebProgressListener) proxyManager.proxyForObject(this.new ProgressListener(), nsIWebProgressListener.class, true);
        browser.addWebBrowserListener(webProgressListener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        // Status and title changes, then context-menu requests, come from the chrome rather than
        // from the browser's listener list.
        browserWindow.setChangeListener(new StatusTitleHandler());
        browserWindow.setContextMenuListener(new ContextMenuHandler());
        clipboardSupport = new ClipboardSupportImpl(browser);
        badCertificateHandler.setUserHandler(new BadCertificateDialogHandler());
        // Registered after the user handler is set, so certificate callbacks always find a
        // handler.
        browser.addWebBrowserListener(badCertificateHandler.getWebProgressListener(), nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        // The history listener is registered under an interface ID string instead of a Java class.
        browser.addWebBrowserListener(this.new HistoryListener(), "{3b07f591-e8e1-11d4-9882-00c04fa02f40}");
        // all chrome flags set: load a blank page and wait briefly for its document
        if ((chromeFlags & 0xffeL) == 4094L) {
            try {
                // Wait limit in milliseconds for Object.wait. The blank-page load is started and,
                // if the document event has not yet set the flag, the constructor waits at most
                // this long; it then continues whether or not the page loaded.
                int timeout = 10;
                final boolean loaded[] = {
                    false
                };
                // Temporary listener: on the first document-level state change it sets loaded[0]
                // and wakes any waiter, both under the array's monitor.
                RequestAdapter listener = new RequestAdapter() {

                    @Override
                    public final void stateChanged(StateEvent event) {
                        if (event.isDocument()) {
                            synchronized (loaded) {
                                loaded.notifyAll();
                                loaded[0] = true;
                            }
                        }
                    }

                };
                // The listener is added before navigate so the document event cannot be missed.
                this.addRequestListener(listener);
                this.navigate("about:blank");
                if (!loaded[0]) {
                    synchronized (loaded) {
                        loaded.wait(timeout);
                    }
                }
                // Removed on both the loaded and the timed-out path, so the temporary listener
                // never outlives construction.
                this.removeRequestListener(listener);
            } catch (Exception ex) {
                // Any failure here, including an interrupted wait, is logged and rethrown
                // unchecked, aborting construction.
                LOG.error("Can`t initialise WebBrowser instance.", ex);
                throw new RuntimeException("Can`t initialise WebBrowser instance.", ex);
            }
        }
    }

    /**
     * Standard Base64 of the string's UTF-8 bytes, with '=' padding and no line breaks. An empty
     * string gives an empty result, and null fails in getBytes. Example: "a" is byte 0x61; the
     * indices are 24 and 16, giving "YQ", and two pads make "YQ==".
     */
    public static String encodeBase64(String data) {
        try {
            byte buf[] = data.getBytes("utf-8");
            int srcLen = buf.length;
            byte srcBuf[] = buf;
            // dstLen is the number of significant output chars, ceil(4n/3): n=1 gives 2, n=2 gives
            // 3, n=3 gives 4.
            int dstLen = ((srcLen << 2) + 2) / 3;
            // printLen rounds up to whole 4-char groups: n=1, 2 or 3 all give 4, and n=4 gives 8.
            int printLen = (srcLen + 2) / 3 << 2;
            char dstBuf[] = new char[printLen];
            int srcPos = 0;
            for (int dstPos = 0; srcPos < srcLen;) {
                int ch0 = srcBuf[srcPos++] & 0xff;
                // Bytes past the end of the input count as zero, so the last group can always be
                // split the same way.
                int ch1 = srcPos >= srcLen ? 0 : srcBuf[srcPos++] & 0xff;
                int ch2 = srcPos >= srcLen ? 0 : srcBuf[srcPos++] & 0xff;
                // The 24 bits of three bytes are split into four 6-bit indices into BASE64_CHARS.
                int code0 = ch0 >>> 2;
                int code1 = (ch0 & 3) << 4 | ch1 >>> 4;
                int code2 = (ch1 & 0xf) << 2 | ch2 >>> 6;
                int code3 = ch2 & 0x3f;
                dstBuf[dstPos++] = BASE64_CHARS[code0];
                dstBuf[dstPos++] = BASE64_CHARS[code1];
                // Positions at or beyond dstLen carry no data and become '='. For n=2 (dstLen 3),
                // the third char is data and the fourth is a pad.
                dstBuf[dstPos] = dstPos >= dstLen ? '=' : BASE64_CHARS[code2];
                // The array index ++dstPos is evaluated before the right side, so the test uses
                // the already-advanced position of the fourth char.
                dstBuf[++dstPos] = dstPos >= dstLen ? '=' : BASE64_CHARS[code3];
                dstPos++;
            }

            return new String(dstBuf);
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 must be supported by every Java platform, so this path is not expected to run.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Blocks until the focus interface has been activated on the XPCOM thread.
     */
    public void activate() {
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                nsIWebBrowserFocus focus = (nsIWebBrowserFocus) browser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
                focus.activate();
            }

        });
    }

    /**
     * The wrapper is stored at once, but registration with the URI loader service happens later on
     * the XPCOM thread; the queued task reads the field when it runs.
     */
    public void addContentHandler(ContentHandler handler) {
        contentHandler = new UriContentListener(handler);
        Xpcom.invokeLater(new Runnable() {

            public final void run() {
                nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
                nsIURILoader uriLoader = (nsIURILoader) serviceManager.getServiceByContractID("@mozilla.org/uriloader;1", "{2f7e8051-f1c9-4bcc-8584-9cfd5849e343}");
                uriLoader.registerContentListener(contentHandler);
            }

        });
    }

    /**
     * The add and remove methods for the set-based listeners take effect immediately from any
     * thread, because the sets are synchronized.
     */
    public void addContextMenuListener(ContextMenuListener listener) {
        contextMenuListeners.add(listener);
    }

    public void addHistoryChangeListener(HistoryChangeListener listener) {
        historyChangeListeners.add(listener);
    }

    /**
     * Request listeners live in RequestNotifier, which the ProgressListener drives through its
     * fire methods.
     */
    public void addRequestListener(RequestListener listener) {
        requestListeners.addListener(listener);
    }

    public void addStatusChangeListener(StatusChangeListener listener) {
        synchronized (statusChangeListeners) {
            statusChangeListeners.add(listener);
        }
    }

    public void addTitleChangeListener(TitleChangeListener listener) {
        titleChangeListeners.add(listener);
    }

    /**
     * Mirror of activate; blocks until the focus interface is deactivated.
     */
    public void deactivate() {
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                nsIWebBrowserFocus focus = (nsIWebBrowserFocus) browser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
                focus.deactivate();
            }

        });
    }

    /**
     * Reloads the current page descriptor in source or normal mode. It is queued with invokeLater
     * directly, so any async handler is bypassed.
     */
    public void displayAsSource(final boolean displayAsSource) {
        Xpcom.invokeLater(new Runnable() {

            public final void run() {
                nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) browser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                nsIWebPageDescriptor webPageDescriptor = (nsIWebPageDescriptor) interfaceRequestor.getInterface(nsIWebPageDescriptor.NS_IWEBPAGEDESCRIPTOR_IID);
                webPageDescriptor.loadPage(webPageDescriptor.getCurrentDescriptor(), displayAsSource ? nsIWebPageDescriptor.DISPLAY_AS_SOURCE : nsIWebPageDescriptor.DISPLAY_NORMAL);
            }

        });
    }

    /**
     * Destroys the native window and then detaches the container window, both synchronously on the
     * XPCOM thread; isDisposed turns true only after that work returns.
     */
    public void dispose() {
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                baseWindow.destroy();
                browser.setContainerWindow(null);
            }
        });
        disposed.set(true);
    }

    /**
     * Loads the script as a javascript: URL and reads its result from the JXBROWSER_RETURN_VALUE
     * attribute of the document body, which is removed afterwards. A daemon timer stores the
     * "timeIsOut" sentinel after 10000 ms so the wait ends. On timeout the attribute is absent,
     * and the sentinel is overwritten with it, so the method returns null.
     */
    public String evaluateScript(String scriptText) {
        final String script = scriptText;
        final AtomicReference returnValue = new AtomicReference(null);
        // The load is only queued here; it runs while the blocking task below pumps the message
        // loop.
        runAsync(new Runnable() {

            public final void run() {
                String urlSpec = "javascript:" + EvalScriptBuilder.buildEvalScript(script);
                navigation.loadURI(urlSpec, nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);
            }

        });
        Timer timer = new Timer("Waiing for javascript evaluating", true);
    
        // After 10 seconds the task stores the sentinel that the loop below checks, then cancels
        // its own timer.
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                returnValue.set("timeIsOut");
                timer.cancel();
            }
        }, 10000L);
        // Runs on the XPCOM thread and blocks the caller until the result attribute appears or the
        // timeout sentinel is set. The document must be an HTML document for the cast to
        // nsIDOMHTMLDocument.
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                nsIDOMDocument document = navigation.getDocument();
                nsIDOMHTMLDocument htmlDocument = (nsIDOMHTMLDocument) document.queryInterface(nsIDOMHTMLDocument.NS_IDOMHTMLDOCUMENT_IID);
                nsIDOMHTMLElement body = htmlDocument.getBody();
                String returnValueAttribute = body.getAttribute("JXBROWSER_RETURN_VALUE");
                // pump events until the script has stored its result or the timer has fired
                while (null == returnValueAttribute && ((returnValueAttribute = body.getAttribute("JXBROWSER_RETURN_VALUE")) != null || returnValue.get() == null || !((String) returnValue.get()).equals("timeIsOut"))) {
                    Xpcom.runOneMessageLoopIteration();
                }
                // Replaces whatever the timer stored with the attribute value, so the sentinel
                // itself is never returned.
                returnValue.set(body.getAttribute("JXBROWSER_RETURN_VALUE"));
                body.removeAttribute("JXBROWSER_RETURN_VALUE");
            }
        });
        // Cancels the timer when the result came back before the timeout.
        timer.cancel();
        return (String) returnValue.get();
    }

    /**
     * Sets the search string and returns the result of findNext, run synchronously on the XPCOM
     * thread; the found flag starts false and is only set by run.
     */
    public boolean findString(final String searchString) {
        final class TextFinder implements Runnable {

            final boolean isFound() {
                return found.get();
            }

            public final void run() {
                nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) owner.browser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                nsIWebBrowserFind webBrowserFind = (nsIWebBrowserFind) interfaceRequestor.getInterface(nsIWebBrowserFind.NS_IWEBBROWSERFIND_IID);
                webBrowserFind.setSearchString(text);
                found.set(webBrowserFind.findNext());
            }

            private ChromeWindowHolder owner;

            private final String text;
            private final AtomicBoolean found;

            TextFinder(ChromeWindowHolder webBrowserimpl, String text) {
                owner = webBrowserimpl;
                found = new AtomicBoolean(false);
                this.text = text;
            }
        }


        TextFinder finder;
        // invokeAndWait returns after run has finished, so isFound reads the final result.
        Xpcom.invokeAndWait(finder = new TextFinder(this, searchString));
        return finder.isFound();
    }

    public AsyncHandlerFactory getAsyncHandler() {
        return asyncHandler;
    }

    /**
     * Reads the six allow flags and the zoom from the doc shell synchronously into a new
     * BrowserAttributes.
     */
    public BrowserAttributes getAttributes() {
        final BrowserAttributes attributes = new BrowserAttributes();
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) browser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIDocShell docShell = (nsIDocShell) interfaceRequestor.getInterface(nsIDocShell.NS_IDOCSHELL_IID);
                attributes.setAllowAuth(docShell.getAllowAuth());
                attributes.setAllowImages(docShell.getAllowImages());
                attributes.setAllowJavascript(docShell.getAllowJavascript());
                attributes.setAllowMetaRedirects(docShell.getAllowMetaRedirects());
                attributes.setAllowPlugins(docShell.getAllowPlugins());
                attributes.setAllowSubframes(docShell.getAllowSubframes());
                attributes.setZoom(docShell.getZoom());
            }

        });
        return attributes;
    }

    public boolean getCanGoBack() {
        return canGoBack.get();
    }

    public boolean getCanGoForward() {
        return canGoForward.get();
    }

    /**
     * Same ClipboardSupportImpl for the life of the instance, created over browser in the
     * constructor.
     */
    public ClipboardSupport getClipboardSupport() {
        return clipboardSupport;
    }

    public Component getComponent() {
        return browserWindow.getComponent();
    }

    /**
     * Returns the content window's document wrapped by DomProxyFactory as a W3C Document; the
     * proxy is created on the XPCOM thread.
     */
    public Document getDocument() {
        final AtomicReference result = new AtomicReference(null);
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                nsIDOMWindow wnd = browser.getContentDOMWindow();
                nsIDOMDocument docImpl = wnd.getDocument();
                result.set((Document) DomProxyFactory.createProxy(docImpl));
            }

        });
        return (Document) result.get();
    }

    public String getDocumentContent(String contentType) {
        if (contentType == null) {
            contentType = "text/html";
        } else if (contentType.equals("")) {
            contentType = "text/html";
        }
        String result = "";
        try {
            nsIDOMWindow contentWnd = browser.getContentDOMWindow();
            nsIDOMDocument document = contentWnd.getDocument();
            ProxyManager proxyManager = ProxyManager.getInstance();
            nsIDocumentEncoder encoder = (nsIDocumentEncoder) proxyManager.createComponetProxy("@mozilla.org/layout/documentEncoder;1?type=" + contentType, nsIDocumentEncoder.class, true);
            encoder.init(document, contentType, 4L);
            result = encoder.encodeToString();
        } catch (Exception ex) {
            LOG.error(ex);
        }
        return result;
    }

    /**
     * Each call builds a new history object on the XPCOM thread around navigation and the async
     * handler current at call time.
     */
    public WebBrowserHistory getHistory() {
        final AtomicReference history = new AtomicReference();
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                history.set(new WebBrowserHistoryImpl(navigation, asyncHandler));
            }

        });
        return (WebBrowserHistory) history.get();
    }

    /**
     * May return a URL that was requested but has not loaded yet, since navigate stores it before
     * loading.
     */
    public String getLocationURL() {
        return (String) locationUrl.get();
    }

    /**
     * A new printing object is created on every call.
     */
    public WebBrowserPrinting getPrinting() {
        return new WebBrowserPrintingImpl(this);
    }

    public String getTitle() {
        return browserWindow.getTitle();
    }

    public nsIWebBrowser getWebBrowser() {
        return browser;
    }

    public final AwtWebBrowserChrome getChrome() {
        return browserWindow;
    }

    /**
     * The native can-go-back test is made when the task runs, not against the cached flag, so a
     * call with nothing behind it does nothing.
     */
    public void goBack() {
        runAsync(new Runnable() {

            public final void run() {
                if (navigation.getCanGoBack()) {
                    navigation.goBack();
                }
            }

        });
    }

    public void goForward() {
        runAsync(new Runnable() {

            public final void run() {
                if (navigation.getCanGoForward()) {
                    navigation.goForward();
                }
            }

        });
    }

    /**
     * Chooses the dispatch path when called: the handler read now is used even if setAsyncHandler
     * changes it before the task runs.
     */
    private void runAsync(final Runnable run) {
        AsyncHandlerFactory asyncHandler = getAsyncHandler();
        if (asyncHandler != null) {
            Xpcom.invokeLater(run, asyncHandler);
        } else {
            Xpcom.invokeLater(run);
        }
    }

    public boolean isDisposed() {
        return disposed.get();
    }

    /**
     * Records the URL as the location, then queues the load. XPCOMException from loadURI is
     * swallowed, so the caller never sees it.
     */
    public void navigate(final String url) {
        locationUrl.set(url);
        runAsync(new Runnable() {

            public final void run() {
                try {
                    navigation.loadURI(url, nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);
                } catch (XPCOMException e) {
                    // loading errors are ignored
                }
            }

        });
    }

    /**
     * With post null, the URL is loaded with no body or extra headers. Otherwise the body is the
     * post text framed by CRLF, and the headers declare form encoding and a length of
     * post.length() chars. Example: "a=1&b=2" sends "Content-Length: 7".
     */
    public void navigate(String url, final String post) {
        locationUrl.set(url);
        final String location = url;
        runAsync(new Runnable() {

            public final void run() {
                nsIInputStream postData = null;
                nsIInputStream headers = null;
                if (post != null) {
                    String data = "\r\n" + post + "\r\n";
                    postData = createStringStream(data);
                    data = "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: " + post.length() + "\r\n";
                    headers = createStringStream(data);
                }
                // Unlike the one-argument navigate, loading errors here are not caught inside the
                // task.
                navigation.loadURI(location, 256L, null, postData, headers);
            }

        });
    }

    /**
     * Scrolls the content window one page down; pageUp passes -1. Both bypass the async handler.
     */
    public void pageDown() {
        Xpcom.invokeLater(new Runnable() {

            public final void run() {
                nsIDOMWindow wnd = browser.getContentDOMWindow();
                wnd.scrollByPages(1);
            }

        });
    }

    public void pageUp() {
        Xpcom.invokeLater(new Runnable() {

            public final void run() {
                nsIDOMWindow wnd = browser.getContentDOMWindow();
                wnd.scrollByPages(-1);
            }

        });
    }

    /**
     * Reload with no flags, queued through runAsync.
     */
    public void refresh() {
        runAsync(new Runnable() {

            public final void run() {
                navigation.reload(nsIWebNavigation.LOAD_FLAGS_NONE);
            }

        });
    }

    public void removeContextMenuListener(ContextMenuListener listener) {
        contextMenuListeners.remove(listener);
    }

    public void removeHistoryChangeListener(HistoryChangeListener listener) {
        historyChangeListeners.remove(listener);
    }

    /**
     * Removing a listener that was never added has no effect, here and in the other remove
     * methods.
     */
    public void removeRequestListener(RequestListener requestListener) {
        requestListeners.removeListener(requestListener);
    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        statusChangeListeners.remove(listener);
    }

    public void removeTitleChangeListener(TitleChangeListener listener) {
        titleChangeListeners.remove(listener);
    }

    /**
     * Swaps the user handler installed by the constructor, on the XPCOM thread, and blocks until
     * done.
     */
    public void resetBadCertificateHandler(final BadCertificateHandler handler) {
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                badCertificateHandler.setUserHandler(handler);
            }
        });
    }

    /**
     * Queues a stop first, then the save task, so a load in progress is halted before the document
     * is written. The listener may be null, as showSaveFileDialog passes.
     */
    public void saveCurrentDocument(final File file, RequestListener listener) {
        stop();
        BrowserSaver saver = new BrowserSaver(this, listener);
        File s_file = file;
        BrowserSaver s_saver = saver;
        BrowserSaver.DocumentSaver fileSaveTask;
        Xpcom.invokeLater(fileSaveTask = new BrowserSaver.DocumentSaver(s_file.getAbsolutePath(), s_saver.progressListener, s_saver.browser));
    }

    /**
     * Saves the resource at the URL to the file without stopping the current page; progress goes
     * through the BrowserSaver's listener.
     */
    public void saveURLtoFile(URL url, File file, RequestListener listener) {
        BrowserSaver saver = new BrowserSaver(this, listener);
        BrowserSaver.UriSaver task;
        Xpcom.invokeLater(task = new BrowserSaver.UriSaver(url.toString(), file.getAbsolutePath(), saver.progressListener));
    }

    /**
     * Affects runAsync calls and getHistory calls made after this returns; tasks already queued
     * keep their path.
     */
    public void setAsyncHandler(AsyncHandlerFactory asyncHandler) {
        this.asyncHandler = asyncHandler;
    }

    /**
     * Writes the six allow flags to the doc shell asynchronously; the zoom that getAttributes
     * reads is not written here.
     */
    public void setAttributes(final BrowserAttributes attributes) {
        Xpcom.invokeLater(new Runnable() {

            public final void run() {
                nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) browser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIDocShell docShell = (nsIDocShell) interfaceRequestor.getInterface(nsIDocShell.NS_IDOCSHELL_IID);
                docShell.setAllowAuth(attributes.isAllowAuth());
                docShell.setAllowImages(attributes.isAllowImages());
                docShell.setAllowJavascript(attributes.isAllowJavascript());
                docShell.setAllowMetaRedirects(attributes.isAllowMetaRedirects());
                docShell.setAllowPlugins(attributes.isAllowPlugins());
                docShell.setAllowSubframes(attributes.isAllowSubframes());
            }

        });
    }

    /**
     * Delegates with a null encoding, which becomes UTF-8.
     */
    public void setContent(String content, String contentType) {
        setContent(content, contentType, null);
    }

    /**
     * A null content type defaults to text/html and a null encoding to UTF-8. The content is
     * always encoded from its UTF-8 bytes, whatever the encoding argument says, which only appears
     * in the URL. Example: setContent("ab", null) loads data:text/html;charset=UTF-8;base64,YWI=. Null
     * content throws on the XPCOM side, not in the caller.
     */
    public void setContent(String contentOrigin, String contentTypeOrigin, String encodingOrigin) {
        final String content = contentOrigin;
        final String contentType = contentTypeOrigin != null ? contentTypeOrigin : "text/html";
        final String encoding = encodingOrigin != null ? encodingOrigin : "UTF-8";
        runAsync(new Runnable() {

            public final void run() {
                // Any running load is stopped before the data: URL is loaded.
                navigation.stop(nsIWebNavigation.STOP_ALL);
                String urlSpec = "data" + ":" + contentType + ";" + "charset=" + encoding + ";" + "base64" + "," + encodeBase64(content);
                navigation.loadURI(urlSpec, nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);
            }

        });
    }

    /**
     * Loads the content as a stream with urlSpec as its base URI, synchronously on the XPCOM
     * thread. A null content type becomes text/html, and the charset is always UTF-8.
     */
    public void setContentWithContext(String contentOrigin, String urlSpecOrigin, String contentTypeOrigin) {
        final String content = contentOrigin;
        final String urlSpec = urlSpecOrigin;
        final String contentType = contentTypeOrigin != null ? contentTypeOrigin : "text/html";
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
                nsIIOService ioService = (nsIIOService) serviceManager.getServiceByContractID("@mozilla.org/network/io-service;1", nsIIOService.NS_IIOSERVICE_IID);
                nsIURI baseUri = ioService.newURI(urlSpec, null, null);
                nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) browser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                nsIDocShell docShell = (nsIDocShell) interfaceRequestor.getInterface(nsIDocShell.NS_IDOCSHELL_IID);
                // the content is loaded as a stream so that relative references resolve against urlSpec
                docShell.loadStream(createStringStream(content), baseUri, contentType, "UTF-8", null);
            }

        });
    }

    /**
     * Moves focus to the first focusable element of the page and blocks until done.
     */
    public void setFocusAtFirstElement() {
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                nsIWebBrowserFocus focus = (nsIWebBrowserFocus) browser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
                focus.setFocusAtFirstElement();
            }

        });
    }

    /**
     * Must be called on the Swing event thread. It links the window and this browser in both
     * directions.
     */
    public final void setWindow(WebBrowserWindow window) {
        assert SwingUtilities.isEventDispatchThread();
        browserWindow.setWebBrowserWindow(window);
        window.setWebBrowser(this);
    }

    /**
     * Passed straight to the chrome, which uses it for windows the page requests.
     */
    public void setWindowCreator(WindowCreator windowCreator) {
        browserWindow.setWindowCreator(windowCreator);
    }

    /**
     * Shows a native open dialog on the XPCOM thread. When show returns 0, the picked file becomes
     * a file URI, is logged, and goes to navigate.
     */
    public void showOpenFileDialog() {
        Xpcom.invokeLater(new Runnable() {

            public final void run() {
                nsIComponentManager componentManager = Mozilla.getInstance().getComponentManager();
                nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
                nsIFilePicker filePicker = (nsIFilePicker) componentManager.createInstanceByContractID("@mozilla.org/filepicker;1", null, "{d24ef0aa-d555-4117-84af-9cbbb7406909}");
                filePicker.init(browser.getContentDOMWindow(), "Open File", (short) 0);
                filePicker.appendFilters(2);
                filePicker.appendFilters(8);
                filePicker.appendFilters(4);
                filePicker.appendFilters(16);
                filePicker.appendFilters(1);
                if (filePicker.show() == 0) {
                    nsIIOService ioService = (nsIIOService) serviceManager.getServiceByContractID("@mozilla.org/network/io-service;1", nsIIOService.NS_IIOSERVICE_IID);
                    nsIURI fileUri = ioService.newFileURI(filePicker.getFile());
                    LOG.debug(fileUri.getSpec());
                    navigate(fileUri.getSpec());
                }
            }

        });
    }

    /**
     * Shows a native save dialog with a default name derived from the current location, then saves
     * the page to the chosen path through saveCurrentDocument with no listener.
     */
    public void showSaveFileDialog() {
        Xpcom.invokeLater(new Runnable() {

            public final void run() {
                nsIComponentManager componentManager = Mozilla.getInstance().getComponentManager();
                nsIFilePicker filePicker = (nsIFilePicker) componentManager.createInstanceByContractID("@mozilla.org/filepicker;1", null, "{d24ef0aa-d555-4117-84af-9cbbb7406909}");
                filePicker.init(browser.getContentDOMWindow(), "Save As", (short) 1);
                filePicker.appendFilters(2);
                filePicker.appendFilters(1);
                String defaultFileName = "index.htm";
                try {
                    // A location that java.net.URL cannot parse, such as about:blank with no
                    // handler for its protocol, falls back to index.htm.
                    URL url = new URL(getLocationURL());
                    String urlPath = url.getPath();
                    String prefix = "/";
                    if (urlPath.startsWith(prefix)) {
                        urlPath = urlPath.substring(urlPath.indexOf(prefix) + prefix.length(), urlPath.length());
                    }
                    if (urlPath.equals("")) {
                        defaultFileName = "index.htm";
                    } else if (urlPath.endsWith(".jsf")) {
                        defaultFileName = urlPath + ".htm";
                    } else if (urlPath.endsWith(".cgi")) {
                        defaultFileName = urlPath + ".htm";
                    } else if (urlPath.endsWith(".php")) {
                        defaultFileName = urlPath + ".htm";
                    } else {
                        defaultFileName = urlPath;
                    }
                } catch (MalformedURLException urlEx) {
                    defaultFileName = "index.htm";
                }
                filePicker.setDefaultString(defaultFileName);
                if (filePicker.show() == 0) {
                    nsILocalFile localFile = filePicker.getFile();
                    File file = new File(localFile.getPath());
                    saveCurrentDocument(file, null);
                }
            }

        });
    }

    /**
     * Stops all loading activity, queued through runAsync.
     */
    public void stop() {
        runAsync(new Runnable() {

            public final void run() {
                navigation.stop(nsIWebNavigation.STOP_ALL);
            }

        });
    }

    /**
     * Takes the snapshot on the XPCOM thread and returns it through a one-element array once
     * invokeAndWait returns.
     */
    public BufferedImage toImage() {
        final BufferedImage result[] = {
            null
        };
        Xpcom.invokeAndWait(new Runnable() {

            public final void run() {
                CanvasSnapshot capturer = new CanvasSnapshot(browser);
                result[0] = capturer.snapshot();
            }

        });
        return result[0];
    }

    /**
     * Builds a string input stream over the given text; it is used for POST bodies, POST headers
     * and setContentWithContext.
     */
    private static nsIInputStream createStringStream(String data) {
        nsIStringInputStream stream = (nsIStringInputStream) componentManager.createInstanceByContractID("@mozilla.org/io/string-input-stream;1", null, "{450cd2d4-f0fd-424d-b365-b1251f80fd53}");
        stream.shareData(data, -1);
        return stream;
    }

    /**
     * Filled by the static block below in the order A to Z, a to z, 0 to 9, '+', '/', so index 0
     * is 'A', 24 is 'Y' and 63 is '/'.
     */
    private static char BASE64_CHARS[] = new char[64];

    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            BASE64_CHARS[i++] = c;
        }

        for (char c = 'a'; c <= 'z'; c++) {
            BASE64_CHARS[i++] = c;
        }

        for (char c = '0'; c <= '9'; c++) {
            BASE64_CHARS[i++] = c;
        }

        BASE64_CHARS[i++] = '+';
        BASE64_CHARS[i] = '/';
    }

    /**
     * Turns a native context-menu request into a ContextMenuEvent on the XPCOM thread, then
     * delivers it to the listeners on the Swing event thread.
     */
    private final class ContextMenuHandler implements AwtWebBrowserChrome.ContextMenuListener2 {

        public final void showContextMenu(long imageStatus, nsIContextMenuInfo contextInfo) {
            assert Xpcom.isEventDispatchThread();
            nsIDOMEvent mouseEvent = contextInfo.getMouseEvent();
            // The mouse event and target node are exposed as W3C DOM proxies, or null when the
            // native info has none.
            Event _event = mouseEvent == null ? null : (Event) DomProxyFactory.createProxy(mouseEvent);
            nsIDOMNode targetNode = contextInfo.getTargetNode();
            Node _targetNode = targetNode == null ? null : (Node) DomProxyFactory.createProxy(targetNode);
            // Each part is read only when its bit is set in imageStatus: bit 2 for the image
            // source, 0x20 for the background image and 1 for the link; otherwise it is null.
            URI imageSrc = (imageStatus & 2L) != 0L ? toUri(contextInfo.getImageSrc()) : null;
            URI bgImageSrc = (imageStatus & 0x20L) != 0L ? toUri(contextInfo.getBackgroundImageSrc()) : null;
            String assocLink = (imageStatus & 1L) != 0L ? contextInfo.getAssociatedLink() : null;
            final ContextMenuEvent menuEvent = new ContextMenuEvent(ChromeWindowHolder.this, imageStatus, _event, _targetNode, assocLink, imageSrc, bgImageSrc);
            SwingUtilities.invokeLater(new Runnable() {

                public final void run() {
                    ContextMenuListener listener;
                    Set listeners = owner().contextMenuListeners;
                    // The for-update clause calls each listener after the body has fetched it, so
                    // every registered listener gets the same event.
                    for (Iterator i = listeners.iterator(); i.hasNext(); listener.contextMenuRequested(menuEvent)) {
                        listener = (ContextMenuListener) i.next();
                    }

                }
            });
        }

        final ChromeWindowHolder owner() {
            return ChromeWindowHolder.this;
        }

        private ContextMenuHandler() {
            super();
        }

        /**
         * Null yields null; an ASCII spec that java.net.URI rejects is logged, and null is
         * returned.
         */
        private static URI toUri(nsIURI uri) {
            try {
                if (uri == null) {
                    return null;
                }
                String asciiSpec = uri.getAsciiSpec();
                return new URI(asciiSpec);
            } catch (URISyntaxException e) {
                LOG.error(e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * Every navigation callback repeats the same refresh: copy the listeners, update the cached
     * back and forward flags, store the URL as the location and notify. All of this happens only
     * when at least one history listener is registered, and each boolean callback returns true.
     */
    private final class HistoryListener implements nsISHistoryListener {

        public final boolean onHistoryGoBack(nsIURI uri) {
            String url = uri.getSpec();
            if (!owner.historyChangeListeners.isEmpty()) {
                // Listeners are copied first so one can add or remove listeners while being
                // notified.
                List listeners = new ArrayList(owner.historyChangeListeners);
                owner.canGoBack.set(owner.navigation.getCanGoBack());
                owner.canGoForward.set(owner.navigation.getCanGoForward());
                // The event reads the navigation flags again rather than the values cached just
                // above.
                HistoryChangeEvent event = new HistoryChangeEvent(owner, owner.navigation.getCanGoBack(), owner.navigation.getCanGoForward(), url);
                owner.locationUrl.set(url);
                LOG.debug(event);
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    HistoryChangeListener listener = (HistoryChangeListener) i.next();
                    listener.historyChanged(event);
                }
            }
            return true;
        }

        public final boolean onHistoryGoForward(nsIURI uri) {
            String url = uri.getSpec();
            if (!owner.historyChangeListeners.isEmpty()) {
                List listeners = new ArrayList(owner.historyChangeListeners);
                owner.canGoBack.set(owner.navigation.getCanGoBack());
                owner.canGoForward.set(owner.navigation.getCanGoForward());
                HistoryChangeEvent event = new HistoryChangeEvent(owner, owner.navigation.getCanGoBack(), owner.navigation.getCanGoForward(), url);
                owner.locationUrl.set(url);
                LOG.debug(event);
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    HistoryChangeListener listener = (HistoryChangeListener) i.next();
                    listener.historyChanged(event);
                }
            }
            return true;
        }

        public final boolean onHistoryGotoIndex(int index, nsIURI uri) {
            String url = uri.getSpec();
            if (!owner.historyChangeListeners.isEmpty()) {
                List listeners = new ArrayList(owner.historyChangeListeners);
                owner.canGoBack.set(owner.navigation.getCanGoBack());
                owner.canGoForward.set(owner.navigation.getCanGoForward());
                HistoryChangeEvent event = new HistoryChangeEvent(owner, owner.navigation.getCanGoBack(), owner.navigation.getCanGoForward(), url);
                owner.locationUrl.set(url);
                LOG.debug(event);
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    HistoryChangeListener listener = (HistoryChangeListener) i.next();
                    listener.historyChanged(event);
                }
            }
            return true;
        }

        /**
         * Same refresh as the other callbacks, but this method has no return value.
         */
        public final void onHistoryNewEntry(nsIURI uri) {
            String url = uri.getSpec();
            if (!owner.historyChangeListeners.isEmpty()) {
                List listeners = new ArrayList(owner.historyChangeListeners);
                owner.canGoBack.set(owner.navigation.getCanGoBack());
                owner.canGoForward.set(owner.navigation.getCanGoForward());
                HistoryChangeEvent event = new HistoryChangeEvent(owner, owner.navigation.getCanGoBack(), owner.navigation.getCanGoForward(), url);
                owner.locationUrl.set(url);
                LOG.debug(event);
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    HistoryChangeListener listener = (HistoryChangeListener) i.next();
                    listener.historyChanged(event);
                }
            }
        }

        /**
         * Purges cause no event and no state change.
         */
        public final boolean onHistoryPurge(int numEntries) {
            return true;
        }

        public final boolean onHistoryReload(nsIURI uri, long loadFlags) {
            String url = uri.getSpec();
            if (!owner.historyChangeListeners.isEmpty()) {
                List listeners = new ArrayList(owner.historyChangeListeners);
                owner.canGoBack.set(owner.navigation.getCanGoBack());
                owner.canGoForward.set(owner.navigation.getCanGoForward());
                HistoryChangeEvent event = new HistoryChangeEvent(owner, owner.navigation.getCanGoBack(), owner.navigation.getCanGoForward(), url);
                owner.locationUrl.set(url);
                LOG.debug(event);
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    HistoryChangeListener listener = (HistoryChangeListener) i.next();
                    listener.historyChanged(event);
                }
            }
            return true;
        }

        /**
         * Interface lookup is delegated to Mozilla.queryInterface for this object.
         */
        public final nsISupports queryInterface(String uuid) {
            return Mozilla.queryInterface(this, uuid);
        }

        private ChromeWindowHolder owner;

        private HistoryListener() {
            super();
            owner = ChromeWindowHolder.this;
        }
    }

    /**
     * Forwards every progress callback to requestListeners and keeps the location fields in step
     * with what the browser reports.
     */
    private final class ProgressListener extends WebProgressAdapter {

        @Override
        public final void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
            // about:blank never replaces currentUrl, so the last real URL stays the one compared
            // in onStateChange.
            if (!location.getSpec().equals("about:blank")) {
                currentUrl = location.getSpec();
            }
            // Request listeners are told of the location change before history listeners get their
            // event.
            owner.requestListeners.fireLocationChanged(webProgress, request, location);
            String url = location.getSpec();
            // Same history refresh as in HistoryListener, so a plain navigation also updates the
            // cached flags and the location when history listeners exist.
            if (!owner.historyChangeListeners.isEmpty()) {
                List listeners = new ArrayList(owner.historyChangeListeners);
                owner.canGoBack.set(owner.navigation.getCanGoBack());
                owner.canGoForward.set(owner.navigation.getCanGoForward());
                HistoryChangeEvent event = new HistoryChangeEvent(owner, owner.navigation.getCanGoBack(), owner.navigation.getCanGoForward(), url);
                owner.locationUrl.set(url);
                LOG.debug(event);
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    HistoryChangeListener listener = (HistoryChangeListener) i.next();
                    listener.historyChanged(event);
                }
            }
        }

        @Override
        public final void onProgressChange(nsIWebProgress webProgress, nsIRequest request, int curSelfProgress, int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
            owner.requestListeners.fireProgressChanged(webProgress, request, curSelfProgress, maxSelfProgress, curTotalProgress, maxTotalProgress);
        }

        @Override
        public final boolean onRefreshAttempted(nsIWebProgress webProgress, nsIURI uri, int delay, boolean sameUri) {
            // Stores the refresh target as the location before it loads, and returns true.
            owner.locationUrl.set(uri.getSpec());
            return true;
        }

        @Override
        public final void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
            owner.requestListeners.fireSecurityChanged(webProgress, request, state);
        }

        @Override
        public final void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status) {
            boolean isStop = (stateFlags & nsIWebProgressListener.STATE_STOP) != 0L;
            boolean isWindow = (stateFlags & nsIWebProgressListener.STATE_IS_WINDOW) != 0L;
            boolean isNetwork = (stateFlags & nsIWebProgressListener.STATE_IS_NETWORK) != 0L;
            boolean current = currentUrl != null && currentUrl.equals(request.getName());
            if (isStop && isWindow && isNetwork && current) {
                owner.locationUrl.set(owner.navigation.getCurrentURI().getSpec());
            }
            // State changes are always forwarded, whether or not the location was updated.
            owner.requestListeners.fireStateChanged(webProgress, request, stateFlags, status);
        }

        @Override
        public final void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status, String message) {
            owner.requestListeners.fireStatusChanged(webProgress, request, status, message);
        }

        /**
         * Null until the first location change to a page other than about:blank, so no stop event
         * updates the location before then.
         */
        private String currentUrl;
        private ChromeWindowHolder owner;

        private ProgressListener() {
            super();
            owner = ChromeWindowHolder.this;
        }

    }

    /**
     * Copies the status or title listener set, then notifies every listener with one shared event
     * per change.
     */
    private final class StatusTitleHandler implements ChromeWindow.StatusListener {

        public final void onStatusChanged(long type, String status) {
            StatusChangeEvent event = new StatusChangeEvent(owner, type, status);
            List listeners = new ArrayList(owner.statusChangeListeners);
            StatusChangeListener listener;
            // As in the context-menu handler, the update clause makes the call after the body has
            // fetched the listener.
            for (Iterator i = listeners.iterator(); i.hasNext(); listener.statusChanged(event)) {
                listener = (StatusChangeListener) i.next();
            }

        }

        public final void onTitleChanged(String title) {
            TitleChangeEvent event = new TitleChangeEvent(owner, title);
            List listeners = new ArrayList(owner.titleChangeListeners);
            TitleChangeListener listener;
            for (Iterator i = listeners.iterator(); i.hasNext(); listener.titleChanged(event)) {
                listener = (TitleChangeListener) i.next();
            }

        }

        private ChromeWindowHolder owner;

        private StatusTitleHandler() {
            super();
            owner = ChromeWindowHolder.this;
        }

    }

}
