/*
 * Acts as the embedding site for one Gecko browser. It implements the chrome, site-window,
 * tooltip, context-menu and focus callbacks the engine calls, and forwards them to a Java
 * WebBrowserWindow and to optional listener-support objects. setWebBrowser attaches the browser
 * and creates its native window inside the platform-specific site window that subclasses supply.
 * Before that and after destruction the browser field is null, which is exactly what isDisposed
 * checks. dispose clears the handlers and runs destroyBrowserWindow on the XPCOM thread, which
 * tears down focus and input support before the native window.
 */
package com.teamdev.jxbrowser.gecko.xpcom;

import com.teamdev.xpcom.Xpcom;
import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.window.HeadlessWindow;
import com.teamdev.jxbrowser.gecko.events.impl.ContextMenuListenerSupport;
import com.teamdev.jxbrowser.gecko.events.impl.DisposeListenerSupport;
import com.teamdev.jxbrowser.gecko.events.impl.StatusChangeListenerSupport;
import com.teamdev.jxbrowser.gecko.events.impl.TitleChangeListenerSupport;

import java.awt.Component;
import java.lang.ref.WeakReference;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIContextMenuInfo;
import org.mozilla.interfaces.nsIContextMenuListener2;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIEmbeddingSiteWindow2;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsITooltipListener;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome2;
import org.mozilla.interfaces.nsIWebBrowserChromeFocus;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChromeContainerWindow implements nsIContextMenuListener2,
        nsIEmbeddingSiteWindow2, nsIInterfaceRequestor, nsITooltipListener,
        nsIWebBrowserChrome2, nsIWebBrowserChromeFocus {

    private static final Logger logger = LoggerFactory.getLogger(ChromeContainerWindow.class);
    private final com.teamdev.jxbrowser.gecko.WebBrowserWindow window;
    private final TooltipHelper tooltipHelper;
    private String title;
    private boolean visibility;
    private boolean visibilityApplied;
    private nsIWebBrowser webBrowser;
    private DisposeListenerSupport disposeListenerSupport;
    private StatusChangeListenerSupport statusChangeListenerSupport;
    private TitleChangeListenerSupport titleChangeListenerSupport;
    private ContextMenuListenerSupport contextMenuListenerSupport;
    private Runnable destroyHandler;

    /**
     * Held weakly, so the getter returns null both before it is set and once the browser object
     * has been garbage-collected.
     */
    private WeakReference<WebBrowser> topLevelBrowserRef;

    private FocusSupport focusSupport;

    private MouseKeyboardSupport mouseKeyboardSupport;

    static {
        // Runs once when the class is loaded, before any container instance is built.
        ContainerInitializer.initialize();
    }

    public ChromeContainerWindow(WebBrowserWindow window) {
        this.window = window;
        this.tooltipHelper = new TooltipHelper();
    }

    public void setTopLevelWebBrowser(WebBrowser webBrowser) {
        topLevelBrowserRef = new WeakReference<WebBrowser>(webBrowser);
    }

    public WebBrowser getTopLevelWebBrowser() {
        return topLevelBrowserRef != null ? topLevelBrowserRef.get() : null;
    }

    public void setHandlerWhenMozillaDestroyWindow(Runnable runnable) {
        this.destroyHandler = runnable;
    }

    public WebBrowserWindow getWindow() {
        return window;
    }

    public void setStatusChangeListenerSupport(StatusChangeListenerSupport statusChangeListenerSupport) {
        this.statusChangeListenerSupport = statusChangeListenerSupport;
    }

    public void setTitleChangeListenerSupport(TitleChangeListenerSupport titleChangeListenerSupport) {
        this.titleChangeListenerSupport = titleChangeListenerSupport;
    }

    public void setContextMenuListenerSupport(ContextMenuListenerSupport contextMenuListenerSupport) {
        this.contextMenuListenerSupport = contextMenuListenerSupport;
    }

    public void setDisposeListenerSupport(DisposeListenerSupport disposeListenerSupport) {
        this.disposeListenerSupport = disposeListenerSupport;
    }

    public void setStatus(long statusType, String status) {
        fireStatus(statusType, status);
    }

    public void setStatusWithContext(long statusType, String status, nsISupports context) {
        fireStatus(statusType, status);
    }

    public void setWebBrowser(nsIWebBrowser webBrowser) {
        this.webBrowser = webBrowser;
        // This object is registered as the container before the native window is initialized
        // inside the getSiteWindow handle and created; position and size start at zero.
        this.webBrowser.setContainerWindow(this);
        nsIBaseWindow baseWindow = (nsIBaseWindow) this.webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        baseWindow.initWindow(getSiteWindow(), 0, 0, 0, 0, 0);
        baseWindow.create();

        // Headless windows start with visibilityApplied true and heavyweight ones with false;
        // setVisibility uses this to decide which engine request reaches the Java window.
        visibilityApplied = !isHeavyweight();
        baseWindow.setVisibility(true);

        initFocusSupport();

        mouseKeyboardSupport = new MouseKeyboardSupport(getContainerComponent(), this.webBrowser);
    }

    private boolean isHeavyweight() {
        boolean isHeavyweight = !(window instanceof HeadlessWindow);
        return isHeavyweight;
    }

    private void initFocusSupport() {
        focusSupport = new FocusSupport(getContainerComponent(), webBrowser, isHeavyweight());
        focusSupport.deactivateFocus();
    }

    /**
     * Destroys the browser window.
     */
    public void destroyBrowserWindow() {
        if (focusSupport != null) {
            focusSupport.dispose();
        }
        focusSupport = null;

        if (mouseKeyboardSupport != null) {
            mouseKeyboardSupport.dispose();
        }
        mouseKeyboardSupport = null;

        // Teardown runs in the reverse order of setup. Input and focus support go first, then the
        // native window is hidden and destroyed and the container is detached. Setting webBrowser
        // to null at the end is what makes isDisposed report true.
        webBrowser.setParentURIContentListener(null);

        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        baseWindow.setVisibility(false);
        baseWindow.destroy();
        webBrowser.setContainerWindow(null);
        webBrowser = null;

        // These run after the browser is gone. When called from dispose, the destroy handler has
        // already been cleared, but the dispose listeners are still set and fire here.
        if (null != destroyHandler) {
            destroyHandler.run();
        }

        if (disposeListenerSupport != null) {
            disposeListenerSupport.fireEvent();
        }
    }

    public abstract Component getContainerComponent();

    /**
     * @return the native window the engine's browser window is made in
     */
    protected abstract long getSiteWindow();

    public nsIWebBrowser getWebBrowser() {
        return webBrowser;
    }

    public nsISupports getInterface(String uuid) {
        if (uuid.equals(nsIDOMWindow.NS_IDOMWINDOW_IID)) {
            // A request for the DOM window gets the browser's content window; any other interface
            // is looked up on this object itself.
            return webBrowser.getContentDOMWindow();
        } else {
            return queryInterface(uuid);
        }
    }

    private void fireStatus(long statusType, String status) {
        if (null != statusChangeListenerSupport) {
            // A null status is forwarded as an empty string, and nothing fires when no listener
            // support is set.
            String formattedStatus = status == null ? "" : status;
            statusChangeListenerSupport.fireStatusChangeEvent(statusType, formattedStatus);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A null title is stored and reported as an empty string.
        this.title = title == null ? "" : title;
        if (null != titleChangeListenerSupport) {
            titleChangeListenerSupport.fireTitlesChangeEvent(this.title);
        }
    }

    public void onShowContextMenu(long aContextFlags, nsIContextMenuInfo aInfo) {
        if (null != contextMenuListenerSupport) {
            contextMenuListenerSupport.fireContextMenuEvent(aContextFlags, aInfo);
        }
    }

    public void setVisibility(boolean visibility) {
        logger.debug("setVisibility=" + visibility + "\t component: " + getContainerComponent().getName());
        this.visibility = visibility;
        if (!visibilityApplied) {
            window.setVisible(visibility);
        }
        // For a heavyweight window, the first call reaches window.setVisible; the flag then turns
        // true and later calls only record the value. For a headless window, the first call is
        // skipped; the flag then turns false and every later call is applied.
        visibilityApplied = isHeavyweight();
    }

    public boolean getVisibility() {
        return visibility;
    }

    /**
     * The container shows the page only, with no chrome of its own (CHROME_DEFAULT).
     */
    public long getChromeFlags() {
        return 1L;
    }

    /**
     * A modal window is shown by the Java window (setModal); ending its modal loop hides it.
     */
    public void exitModalEventLoop(long status) {
        window.setVisible(false);
    }

    public void sizeBrowserTo(int cx, int cy) {
        logger.debug("sizeBrowserTo, cx=" + cx + ", cy=" + cy);
        window.setSize(cx, cy);
    }

    public void setDimensions(long flags, int x, int y, int cx, int cy) {
        // Only the flagged parts are applied. Flags 7 moves and resizes the window, 2 or 4 only
        // resizes it, and 1 only moves it; other bits are ignored.
        logger.debug("setDimensions, flags=" + flags + ", x=" + x + ", y=" + y + ", cx=" + cx + ", cy=" + cy);
        // 1: position flag, 6: inner and outer size flags
        if ((flags & 1L) != 0) {
            window.setLocation(x, y);
        }
        if ((flags & 6L) != 0) {
            window.setSize(cx, cy);
        }
    }

    public void getDimensions(long flags, int[] x, int[] y, int[] cx, int[] cy) {
    }

    public nsISupports queryInterface(String uuid) {
        return Mozilla.queryInterface(this, uuid);
    }

    public void dispose() {
        // Repeat calls return at once, because webBrowser is already null.
        if (isDisposed()) {
            return;
        }
        // The destroy handler and the status and title supports are cleared first, so destruction
        // triggers none of them. The dispose listeners are kept until destroyBrowserWindow has
        // fired them.
        setHandlerWhenMozillaDestroyWindow(null);

        setStatusChangeListenerSupport(null);
        setTitleChangeListenerSupport(null);

        // invokeAndWait blocks until the engine-side teardown has finished on the XPCOM thread.
        Xpcom.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                destroyBrowserWindow();
            }
        });
        setDisposeListenerSupport(null);
    }

    public boolean isDisposed() {
        return webBrowser == null;
    }

    /* Mozilla callbacks */
    public void onHideTooltip() {
        tooltipHelper.hide();
    }

    public void onShowTooltip(int xCoords, int yCoords, String tipText) {
        tooltipHelper.showTooltip(getContainerComponent(), tipText, xCoords, yCoords);
    }

    public void focusNextElement() {
        // Depends on focusSupport, which exists only between setWebBrowser and
        // destroyBrowserWindow.
        focusSupport.focusNextElement();
    }

    public void focusPrevElement() {
        focusSupport.focusPrevElement();
    }

}
