/*
 * Adapts an engine-level WebBrowser peer to the AbstractBrowser API. Each call goes either
 * straight to the peer or to a helper object built around this browser. The constructor creates
 * helpers for the context menu, printing, configuration, HTTP security, history and events. It
 * also sends the peer's new-window requests to the shared MozillaNewWindowManager and creates a
 * MozillaPromptWatcher, which installs a prompt handler on the engine's prompt service. Navigation
 * state lives in the event facade: navigate clears its finished flag and isNavigationFinished
 * reads it back. Lifetime follows the peer, since isDisposed asks the peer.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.AbstractBrowser;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.Configurable;
import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.dom.DOMFactory;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.NavigationAdapter;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.mozilla.dom.MozillaDOMFactory;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser1.WebBrowser;

import java.awt.Component;
import java.awt.Image;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLElement;

/**
 * Class provides mozilla specific wrapper for Browser interface.
 */
public class MozillaBrowser extends AbstractBrowser {
    
    private final WebBrowser webBrowser;
    private final DOMFactory domFactory;
    private final MozillaHistory history;
    private final Configurable configurable;
    private final com.teamdev.jxbrowser.mozilla.ssl.MozillaHttpSecurity httpSecurity;
    private final MozillaPrintingBridge printingBridge;
    private final MozillaContextMenu contextMenu;
    private final MozillaBrowserEventFacade eventFacade;
    
    /**
     * Each helper is handed this browser while it is still being built. domFactory is assigned
     * last, so a helper that reached getDocument during its own construction would find the
     * factory still null.
     */
    MozillaBrowser(final WebBrowser webBrowser) {
        this.webBrowser = webBrowser;
        contextMenu = new MozillaContextMenu(this);
        printingBridge = new MozillaPrintingBridge(this);
        configurable = new MozillaConfigurable(this);
        httpSecurity = new com.teamdev.jxbrowser.mozilla.ssl.MozillaHttpSecurity(this);
        history = new MozillaHistory(this);
        eventFacade = new MozillaBrowserEventFacade(this);
        // Window-open requests from pages in this peer go to the singleton creator, which asks the
        // application's NewWindowManager for a container to host them.
        this.webBrowser.setWindowCreator(MozillaNewWindowManager.instance);
        domFactory = new MozillaDOMFactory();
        // process prompts
        new MozillaPromptWatcher();
    }
    
    @Override
    public void dispose() {
        // Once the peer reports itself disposed, later calls return here, so listeners get the
        // DisposeEvent only from the first call that actually disposes the peer.
        if (isDisposed()) {
            return;
        }
        webBrowser.dispose();
        notifyListeners(new DisposeEvent(this));
    }
    
    @Override
    public Configurable getConfigurable() {
        return configurable;
    }
    
    @Override
    public void setUserAgent(final String userAgent) {
    }
    
    /**
     * dont needed for Mozilla.
     *
     * @return null
     */
    @Override
    public String getDefaultUserAgent() {
        // Because this is null and getUserAgent returns this value, the user agent reported for
        // Mozilla is null.
        return null;
    }
    
    @Override
    public String getUserAgent() {
        return getDefaultUserAgent();
    }
    
    @Override
    public String executeScript(final String script) {
        return webBrowser.evaluateScript(script);
    }
    
    @Override
    public Component getComponent() {
        return webBrowser.getComponent();
    }
    
    @Override
    public String getContent() {
        // The page is serialized by the peer in the text/html form.
        return webBrowser.getDocumentContent("text/html");
    }
    
    @Override
    public Document getDocument() {
        // The peer's current DOM document is passed through the factory on every call rather than
        // kept in a field, so the result follows whatever page is loaded when it is called.
        return domFactory.createDocument(webBrowser.getDocument());
    }
    
    @Override
    public String getStatusMessage() {
        return eventFacade.getStatusMessage();
    }
    
    @Override
    public void setContextMenuHandler(final ContextMenuHandler handler) {
        contextMenu.setContextMenuHandler(handler);
    }
    
    @Override
    public ContextMenuHandler getContextMenuHandler() {
        return contextMenu.getContextMenuHandler();
    }
    
    @Override
    public String getTitle() {
        return webBrowser.getTitle();
    }
    
    @Override
    public BrowserType getType() {
        return BrowserType.Mozilla;
    }
    
    @Override
    public void goBack() {
        history.a();
    }
    
    @Override
    public void goForward() {
        history.b();
    }
    
    @Override
    public boolean isDisposed() {
        return webBrowser.isDisposed();
    }
    
    @Override
    public boolean isNavigationFinished() {
        return eventFacade.isNavigationFinished();
    }
    
    @Override
    public void navigate(final String url) {
        // Clearing the flag before the load starts keeps isNavigationFinished from reporting the
        // previous page as finished while the new URL is still loading.
        eventFacade.setNavigationFinished(false);
        webBrowser.navigate(url);
    }
    
    @Override
    public void navigate(final String url, final String frameName) {
        eventFacade.setNavigationFinished(false);
        // Same reset as the single-argument navigate, here for a load into the named frame.
        webBrowser.navigate(url, frameName);
    }
    
    @Override
    public void refresh() {
        webBrowser.refresh();
    }
    
    @Override
    public void setContent(final String content) {
        webBrowser.setContent(content, "text/html");
    }
    
    @Override
    public void setContent(final String content, final String baseUrl) {
        // Inserts a base element pointing at baseUrl once the content has been loaded.
        final NavigationAdapter adapter = new NavigationAdapter() {
            @Override
            public void navigationFinished(final NavigationFinishedEvent event) {
                try {
                    // getPeer() is the enclosing browser's peer, so this reads the document that
                    // has just finished loading.
                    final org.w3c.dom.Document domDocument = getPeer().getDocument();
                    final NodeList headTags = domDocument.getElementsByTagName("HEAD");
                    // Only the first HEAD element gets the base element; if the page has none,
                    // item(0) is null and appendChild throws, but the finally block below still
                    // runs.
                    final HTMLElement headElement = (HTMLElement) headTags.item(0);
                    final Element baseElement = domDocument.createElement("base");
                    baseElement.setAttribute("href", baseUrl);
                    headElement.appendChild(baseElement);
                } finally {
                    // Removing the adapter in finally makes it fire once even when the DOM work
                    // throws, so later navigations do not append more base elements.
                    removeNavigationListener(this);
                }
            }
        };
        // The listener is added before the content is set, as its load may finish before
        // setContent returns, and it reacts to the first navigationFinished it receives.
        addNavigationListener(adapter);
        webBrowser.setContent(content);
    }
    
    @Override
    public void stop() {
        webBrowser.stop();
    }
    
    @Override
    public Image toImage(final boolean returnByReference) {
        return webBrowser.toImage();
    }
    
    @Override
    public HttpSecurityHandler getHttpSecurityHandler() {
        return httpSecurity.getHandler();
    }
    
    @Override
    public void setHttpSecurityHandler(final HttpSecurityHandler httpSecurityHandler) {
        httpSecurity.setHandler(httpSecurityHandler);
    }
    
    @Override
    public String getCurrentLocation() {
        return webBrowser.getLocationURL();
    }
    
    @Override
    public boolean canGoBack() {
        return history.canGoBack();
    }
    
    @Override
    public boolean canGoForward() {
        return history.canGoForward();
    }
    
    @Override
    public List<String> getAllHistory() {
        return history.getAllHistory();
    }
    
    @Override
    public int getCurrentIndex() {
        return history.getCurrentIndex();
    }
    
    @Override
    public void print(final PrintSettings settings, final PrintListener listener) {
        printingBridge.print(settings, listener);
    }
    
    @Override
    public void printPreview(final PrintSettings printSettings) {
        printingBridge.printPreview(printSettings);
    }
    
    @Override
    public WebBrowser getPeer() {
        return webBrowser;
    }
}
