/*
 * Implements the browser API on top of a native Internet Explorer peer, with most calls passed
 * straight to that peer. The constructor creates the helper objects that each take this browser:
 * DOM factory, HTTP security, configuration, event tracker and context menu. It also installs the
 * dialog handler and the proxy authentication handler on the peer. Navigation state, title, status
 * text and back/forward availability are read from the event tracker rather than from the peer.
 * History access, the current index and printing throw UnsupportedOperationException. Disposal
 * closes the peer and notifies listeners once.
 */
package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.WebBrowser;
import com.jniwrapper.win32.ie.event.NavigationEventAdapter;
import com.teamdev.jxbrowser.AbstractBrowser;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.Configurable;
import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.ie.dom.IEDOMFactory;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;

import java.awt.Component;
import java.awt.Image;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IEBrowser extends AbstractBrowser {
    private com.jniwrapper.win32.ie.Browser peer;
    private DOMFactory domFactory;
    private IEHttpSecurity httpSecurity;
    private IEConfigurable configurable;
    private IEBrowserEvents events;
    private IEContextMenu contextMenu;

    IEBrowser() {
        this(new com.jniwrapper.win32.ie.Browser());
    }

    /**
     * The peer must be assigned before any helper is built, because helpers such as the prompt
     * service and the proxy config call getPeer() in their constructors to install handlers on it.
     */
    IEBrowser(com.jniwrapper.win32.ie.Browser browser) {
        peer = browser;
        domFactory = new IEDOMFactory();
        httpSecurity = new IEHttpSecurity(this);
        configurable = new IEConfigurable(this);
        events = new IEBrowserEvents(this);
        contextMenu = new IEContextMenu(this);

        // initialize the default pop-up dialog implementation
        new IEPromptService(this);

        // Registers this browser with the new-window manager before construction finishes.
        IENewWindowManager.register(this);

        // Each browser gets its own IEProxyConfig. Its constructor registers a listener on the
        // shared proxy settings, and the next line installs that object's authentication handler
        // on this browser's peer.
        IEProxyConfig proxy = new IEProxyConfig();
        proxy.setAuthenticationHandler(this);
    }

    public void setContent(final String html) {
        peer.setContent(html);
    }

    /**
     * The base URL is applied after loading by inserting a base element into the HEAD of the
     * document, which therefore needs a HEAD element. The listener removes itself in finally, so
     * it runs for one completed document only, even if the insertion throws. It is added before
     * the load starts, as the peer may complete the document before this method returns.
     */
    public void setContent(final String html, final String baseURL) {
        peer.addNavigationListener(new NavigationEventAdapter() {
            public void entireDocumentCompleted(WebBrowser webBrowser, final String url) {
                try {
                    final Document document = peer.getDocument();
                    final Element[] head = new Element[1];
                    // If the loaded document has no HEAD, item(0) yields null and the append below
                    // throws inside the callback. The finally block still removes the listener.
                    head[0] = (Element) document.getElementsByTagName("HEAD").item(0);

                    Element base = document.createElement("base");
                    base.setAttribute("href", baseURL);
                    head[0].appendChild(base);
                } finally {
                    peer.removeNavigationListener(this);
                }
            }
        });

        setContent(html);
    }

    public String getContent() {
        return peer.getContent();
    }

    public BrowserType getType() {
        return BrowserType.IE;
    }

    public Component getComponent() {
        return peer;
    }

    /**
     * The raw peer document is passed through the DOM factory on every call, so callers get the
     * library's DOM view and not the native object.
     */
    public Document getDocument() {
        return domFactory.createDocument(peer.getDocument());
    }

    public Image toImage(boolean bExtend) {
        return peer.getScreenShot(bExtend);
    }

    public void navigate(String url) {
        // Clears the finished flag before the load starts, so isNavigationFinished reports false
        // until the event tracker sets it again.
        events.setNavigationFinished(false);

        peer.navigate(url);
    }

    public void navigate(String url, String target) {
        events.setNavigationFinished(false);

        peer.navigate(url, target);
    }

    public void refresh() {
        peer.refresh();
    }

    public void stop() {
        peer.stop();
    }

    public void goBack() {
        peer.goBack();
    }

    public void goForward() {
        peer.goForward();
    }

    public boolean isNavigationFinished() {
        return events.isNavigationFinished();
    }

    public List<String> getAllHistory() {
        throw new UnsupportedOperationException();
    }

    public String getCurrentLocation() {
        return peer.getLocationURL();
    }

    public int getCurrentIndex() {
        throw new UnsupportedOperationException();
    }

    /**
     * Disposal state is not stored here. It is the peer's closed state, which dispose() relies on
     * as its guard.
     */
    public boolean isDisposed() {
        return peer.isClosed();
    }

    public boolean canGoBack() {
        return events.canGoBack();
    }

    public boolean canGoForward() {
        return events.canGoForward();
    }

    public Configurable getConfigurable() {
        return configurable;
    }

    public void setUserAgent(String userAgent) {
        // A null user agent is rejected before it reaches the peer.
        if (userAgent == null) {
            throw new NullPointerException("The userAgent parameter cannot be null.");
        }

        peer.setUserAgent(userAgent);
    }

    public String getUserAgent() {
        // Returns the User Agent specified with setUserAgent call, falling back to the default
        // User Agent when none has been set.
        String userAgent = peer.getUserAgent();

        if (userAgent == null) {
            userAgent = peer.getDefaultUserAgent();
        }

        return userAgent;
    }

    public String getDefaultUserAgent() {
        return peer.getDefaultUserAgent();
    }

    public void print(PrintSettings printSettings, PrintListener printListener) {
        throw new UnsupportedOperationException();
    }

    public void printPreview(PrintSettings printSettings) {
        throw new UnsupportedOperationException();
    }

    public void setHttpSecurityHandler (HttpSecurityHandler handler) {
        httpSecurity.setHttpSecurityHandler(handler);
    }

    public HttpSecurityHandler getHttpSecurityHandler() {
        return httpSecurity.getHttpSecurityHandler();
    }

    /**
     * The script's return value is converted with toString(). A script that yields nothing gives
     * null rather than an empty string.
     */
    public String executeScript(String script) {
        Object returnValue = peer.executeScript(script);

        if (returnValue != null) {
            return returnValue.toString();
        }

        return null;
    }

    /**
     * Returns the title of the currently loaded page.
     *
     * @return the title of the currently loaded page
     */
    public String getTitle() {
        // The title is taken from the event tracker, which is fed by the peer's events, not
        // queried from the peer itself.
        return events.getTitle();
    }

    public String getStatusMessage() {
        return events.getStatusMessage();
    }

    public void setContextMenuHandler(ContextMenuHandler handler) {
        contextMenu.setContextMenuHandler(handler);
    }

    public ContextMenuHandler getContextMenuHandler() {
        return contextMenu.getContextMenuHandler();
    }

    public void dispose() {
        // Once the peer reports itself closed, later calls skip both the close and the
        // DisposeEvent, so listeners are notified at most once per closed peer.
        if (!isDisposed()) {
            peer.close();

            notifyListeners(new DisposeEvent(this));
        }
    }

    /**
     * Exposes the native peer so that package helpers can install handlers on it.
     */
    public com.jniwrapper.win32.ie.Browser getPeer() {
        return peer;
    }
}
