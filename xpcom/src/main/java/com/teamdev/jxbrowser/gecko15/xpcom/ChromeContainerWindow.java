/*
 * Embeds a Gecko web browser in an AWT/Swing component: a platform subclass picked by newContainer
 * supplies that component, and setWebBrowser binds the browser, creates its native window and
 * installs the listeners. Gecko calls the chrome, tooltip, context menu and status methods, which
 * forward to typed listener collections as Java events. Focus is kept in step both ways: AWT focus
 * and window events and Gecko mouse-downs turn Gecko web focus on or off through tasks queued on
 * the XPCOM thread, tracked by the shared webFocusActive flag. destroyBrowserWindow undoes
 * setWebBrowser and nulls webBrowser, which is the disposed state every queued focus task checks.
 */
package com.teamdev.jxbrowser.gecko15.xpcom;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.gecko.xpcom.TooltipHelper;
import com.teamdev.jxbrowser.gecko15.events.BrowserWindowListener;
import com.teamdev.jxbrowser.gecko15.events.ContextMenuListener;
import com.teamdev.jxbrowser.gecko15.events.DisposeListener;
import com.teamdev.jxbrowser.gecko15.events.StatusChangeListener;
import com.teamdev.jxbrowser.gecko15.events.TitleChangeListener;
import com.teamdev.jxbrowser.gecko15.events.impl.BrowserWindowListeners;
import com.teamdev.jxbrowser.gecko15.events.impl.ContextMenuListeners;
import com.teamdev.jxbrowser.gecko15.events.impl.DisposeListeners;
import com.teamdev.jxbrowser.gecko15.events.impl.StatusChangeListeners;
import com.teamdev.jxbrowser.gecko15.events.impl.TitleChangeListeners;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIBaseWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIContextMenuInfo;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIContextMenuListener2;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMDocument;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMElement;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDocShell;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIEmbeddingSiteWindow2;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInterfaceRequestor;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIMarkupDocumentViewer;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsITooltipListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserChrome2;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserChromeFocus;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation;
import com.teamdev.jxbrowser.gecko15.xpcom.linux.LinuxAWTChromeContainer;
import com.teamdev.jxbrowser.gecko15.xpcom.mac.MacAWTChromeContainer;
import com.teamdev.jxbrowser.gecko15.xpcom.windows.WindowsAWTChromeContainer;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Container window.
 */
public abstract class ChromeContainerWindow implements nsIContextMenuListener2, nsIEmbeddingSiteWindow2, nsIInterfaceRequestor, nsITooltipListener,
                                                       nsIWebBrowserChrome2, nsIWebBrowserChromeFocus {

  /**
   * Picks the concrete container for the running OS, checking Windows, then Linux, then macOS, and
   * throws IllegalStateException on any other platform.
   */
  public static ChromeContainerWindow newContainer() {
    if (PlatformContext.isWindows()) {
      return new WindowsAWTChromeContainer();
    } else if (PlatformContext.isLinux()) {
      return new LinuxAWTChromeContainer();
    } else if (PlatformContext.isMacOS()) {
      return new MacAWTChromeContainer();
    } else {
      throw new IllegalStateException("Unsupported operating system");
    }
  }

  /**
   * Created at the end of setWebBrowser and disposed in destroyBrowserWindow, so it is null until
   * a browser is set.
   */
  private MouseKeyboardSupport mouseKeyboardSupport;

  private final TooltipHelper tooltipHelper = new TooltipHelper();

  private final DisposeListeners disposeListeners = new DisposeListeners();
  private final FocusListener focusListener;

  /**
   * Fields with initializers, such as contextMenuListeners declared below, are already set before
   * this body runs, whatever their position in the class.
   */
  public ChromeContainerWindow() {
    titleChangeListeners = new TitleChangeListeners();
    statusChangeListeners = new StatusChangeListeners();
    browserWindowListeners = new BrowserWindowListeners();
    // Each helper listener gets this container but holds it only weakly, so registering them with
    // the AWT toolkit or with Gecko does not by itself keep the container reachable.
    focusListener = new ContainerFocusListener(this);
    mouseDownListener = new MouseDownListener(this);
    windowFocusLossListener = new WindowFocusLossListener(this);
    focusLossListener = new FocusLossListener(this);
  }

  private final ContextMenuListeners contextMenuListeners = new ContextMenuListeners();
  private final AWTEventListener windowFocusLossListener;
  private final StatusChangeListeners statusChangeListeners;
  private final BrowserWindowListeners browserWindowListeners;

  static {
    // Runs once when the class is first initialized, before any container can be created by
    // newContainer.
    com.teamdev.jxbrowser.gecko15.xpcom.StaticInitializer.initialize();
  }

  /**
   * Must be called once, before any other use of the browser; the native window is set up before
   * listeners are added because addMouseDownListener needs the browser's content DOM window.
   */
  public void setWebBrowser(nsIWebBrowser browser) {
    webBrowser = browser;
    webBrowser.setContainerWindow(this);
    nsIBaseWindow baseWindow = (nsIBaseWindow) XPCOM.queryInterface(browser, nsIBaseWindow.class);
    // The site window from getSiteWindow is given as the parent; position and size start at zero,
    // with the size driven later through the chrome callbacks.
    baseWindow.initWindow(getSiteWindow(), 0L, 0, 0, 0, 0);
    baseWindow.create();
    baseWindow.setVisibility(true);
    // Each interface pointer obtained by a query is released after use, the pattern kept
    // throughout this class.
    Mozilla.release(baseWindow);
    addMouseDownListener();
    attachFocusListener();
    addFocusLossListener();
    addWindowFocusListener();
    mouseKeyboardSupport = new MouseKeyboardSupport(webBrowser, getContainerComponent());
  }

  private void addWindowFocusListener() {
    // Registered with the global toolkit, so it sees window focus events for every window, not
    // just the one holding the browser.
    Toolkit.getDefaultToolkit().addAWTEventListener(windowFocusLossListener, AWTEvent.WINDOW_FOCUS_EVENT_MASK);
  }

  private void removeWindowFocusListener() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(windowFocusLossListener);
  }

  private void addFocusLossListener() {
    // Also global: it receives focus gained and lost events of every component in the application.
    Toolkit.getDefaultToolkit().addAWTEventListener(focusLossListener, AWTEvent.FOCUS_EVENT_MASK);
  }

  private void removeFocusLossListener() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(focusLossListener);
  }

  private void attachFocusListener() {
    getContainerComponent().addFocusListener(focusListener);
  }

  private void detachFocusListener() {
    getContainerComponent().removeFocusListener(focusListener);
  }

  private void addMouseDownListener() {
    nsIDOMWindow nsidomWindow = webBrowser.getContentDOMWindow();
    nsIDOMEventTarget nsidomEventTarget = nsidomWindow.getWindowRoot();
    // The last argument registers the listener in the capture phase, so it runs for mouse presses
    // anywhere in the page before page content handles them.
    nsidomEventTarget.addEventListener("mousedown", mouseDownListener, true);
    Mozilla.release(nsidomWindow);
    Mozilla.release(nsidomEventTarget);
  }

  private void removeMouseDownListener() {
    final nsIDOMWindow contentDOMWindow = webBrowser.getContentDOMWindow();
    nsIDOMEventTarget nsidomEventTarget = contentDOMWindow.getWindowRoot();
    nsidomEventTarget.removeEventListener("mousedown", mouseDownListener, true);
    Mozilla.release(contentDOMWindow);
    Mozilla.release(nsidomEventTarget);
    // Also drops the stub that exposes the Java listener to native code, after the listener has
    // been removed from the event target.
    XPCOMJavaProxyManager.unregisterXPTCStub(mouseDownListener);
  }

  /**
   * Undoes setWebBrowser in roughly reverse order: listeners come off first so no focus or mouse
   * callback reaches a browser being torn down, then the native window is hidden and destroyed,
   * and references are released.
   */
  public void destroyBrowserWindow() {
    removeMouseDownListener();
    detachFocusListener();
    removeFocusLossListener();
    removeWindowFocusListener();
    mouseKeyboardSupport.dispose(webBrowser);
    titleChangeListeners.dispose();
    contextMenuListeners.dispose();
    statusChangeListeners.dispose();
    browserWindowListeners.dispose();

    webBrowser.setParentURIContentListener(null);

    // The result of this IID query is cast to nsIBaseWindow, the same interface setWebBrowser
    // obtained by class.
    nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface("{7144ac8b-6702-4a4b-a73d-d1d4e9717e46}");

    baseWindow.setVisibility(false);
    baseWindow.destroy();
    Mozilla.release(baseWindow);
    webBrowser.setContainerWindow(null);
    Mozilla.release(this);
    Mozilla.release(webBrowser);
    // Dispose listeners run while webBrowser is still set, so isDisposed is false and
    // getWebBrowser is non-null inside their handlers.
    disposeListeners.fireDisposedEvent();
    disposeListeners.dispose();
    // From here isDisposed returns true, and any focus task still queued does nothing when it
    // runs.
    webBrowser = null;
  }

  private nsIWebBrowser webBrowser;

  public nsIWebBrowser getWebBrowser() {
    return webBrowser;
  }

  public boolean isDisposed() {
    return webBrowser == null;
  }

  public void setStatus(long statusType, String status) {
    setStatusWithContext(statusType, status, null);
  }

  /**
   * The context argument is ignored; a null message is passed on as an empty string, so status
   * listeners never get null.
   */
  public void setStatusWithContext(long statusType, String message, nsISupports context) {
    String newStatus = message;
    if (newStatus == null) {
      newStatus = "";
    }
    statusChangeListeners.fireStatusChangeEvent(statusType, newStatus);
  }

  public nsISupports getInterface(String iid) {
    // For this one IID the content DOM window is returned; every other request falls back to this
    // object's own queryInterface.
    if (iid.equals("{a1af6cd9-c6e7-4037-99f8-dbca1b03e345}")) {
      return this.webBrowser.getContentDOMWindow();
    } else {
      return this.queryInterface(iid);
    }
  }

  // nsIWebBrowserChromeFocus

  public void setFocus() {
  }

  /**
   * Move focus to the tab order after the embedded content.
   */
  public void focusNextElement() {
    // The focus transfer is queued to the Swing event thread because the callback comes from
    // Gecko, not from AWT.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        getContainerComponent().transferFocus();
      }
    });
  }

  /**
   * Move focus to the tab order before the embedded content.
   */
  public void focusPrevElement() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Component component = getContainerComponent();
        component.transferFocusBackward();
      }
    });
  }

  /**
   * Supplied by each platform subclass; focus tracking, tooltips and mouse and keyboard support
   * all work against this component.
   */
  abstract public Component getContainerComponent();

  // nsITooltipListener
  public void onHideTooltip() {
    tooltipHelper.hide();
  }

  public void onShowTooltip(int x, int y, String text) {
    // The x and y from Gecko are passed to the helper together with the container component they
    // are measured against.
    tooltipHelper.showTooltip(getContainerComponent(), text, x, y);
  }

  public void addDisposeListener(DisposeListener listener) {
    disposeListeners.addDisposeListener(listener);
  }

  public void removeDisposeListener(DisposeListener listener) {
    disposeListeners.removeDisposeListener(listener);
  }

  public List<DisposeListener> getDisposeListeners() {
    return disposeListeners.getDisposeListeners();
  }

  public void addContextMenuListener(ContextMenuListener listener) {
    contextMenuListeners.addContextMenuListener(listener);
  }

  public void removeContextMenuListener(ContextMenuListener listener) {
    contextMenuListeners.removeContextMenuListener(listener);
  }

  public List<ContextMenuListener> getContextMenuListeners() {
    return contextMenuListeners.getContextMenuListeners();
  }

  public void addTitleChangeListener(TitleChangeListener listener) {
    titleChangeListeners.addTitleChangeListener(listener);
  }

  public void removeTitleChangeListener(TitleChangeListener listener) {
    titleChangeListeners.removeTitleChangeListener(listener);
  }

  public List<TitleChangeListener> getTitleChangeListeners() {
    return titleChangeListeners.getTitleChangeListeners();
  }

  public void addStatusChangeListener(StatusChangeListener listener) {
    statusChangeListeners.addStatusChangeListener(listener);
  }

  public void removeStatusChangeListener(StatusChangeListener listener) {
    statusChangeListeners.removeStatusChangeListener(listener);
  }

  public List<StatusChangeListener> getStatusChangeListeners() {
    return statusChangeListeners.getStatusChangeListeners();
  }

  public void addBrowserWindowListener(BrowserWindowListener listener) {
    browserWindowListeners.addBrowserWindowListener(listener);
  }

  public void removeBrowserWindowListener(BrowserWindowListener listener) {
    browserWindowListeners.removeBrowserWindowListener(listener);
  }

  public List<BrowserWindowListener> getBrowserWindowListeners() {
    return browserWindowListeners.getBrowserWindowListeners();
  }

  /**
   * Activates web focus when the container component gains keyboard focus, so Tab into the
   * component hands focus to the page.
   */
  private static class ContainerFocusListener extends FocusAdapter {

    private final WeakReference<ChromeContainerWindow> containerRef;

    private ContainerFocusListener(ChromeContainerWindow container) {
      containerRef = new WeakReference<ChromeContainerWindow>(container);
    }

    @Override
    public void focusGained(FocusEvent e) {
      Component currentFocusOwner = DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      Component containerComponent = containerRef.get().getContainerComponent();
      // Checks the focus manager's current owner, not the event source, so web focus is activated
      // only when the container itself holds focus.
      if (currentFocusOwner != null && currentFocusOwner.equals(containerComponent)) {
        containerRef.get().activateWebFocus();
      }
    }
  }

  private static class FocusLossListener implements AWTEventListener {

    private final WeakReference<ChromeContainerWindow> containerRef;

    private FocusLossListener(ChromeContainerWindow container) {
      containerRef = new WeakReference<ChromeContainerWindow>(container);
    }

    /**
     * The cast is sound because the listener is registered with FOCUS_EVENT_MASK only.
     */
    public void eventDispatched(AWTEvent event) {
      FocusEvent focusEvent = (FocusEvent) event;
      boolean focusLost = focusEvent.getID() == FocusEvent.FOCUS_LOST;
      Component component = focusEvent.getComponent();
      // Focus moving away from any other component deactivates web focus; a FOCUS_LOST on the
      // container itself does not take this path.
      if (focusLost && !component.equals(containerRef.get().getContainerComponent())) {
        containerRef.get().deactivateWebFocus();
      }
    }
  }

  private static class WindowFocusLossListener implements AWTEventListener {

    private final WeakReference<ChromeContainerWindow> windowRef;

    private WindowFocusLossListener(ChromeContainerWindow container) {
      windowRef = new WeakReference<ChromeContainerWindow>(container);
    }

    /**
     * Registered with WINDOW_FOCUS_EVENT_MASK, so every event here is a WindowEvent.
     */
    public void eventDispatched(AWTEvent event) {
      WindowEvent windowEvent = (WindowEvent) event;

      Window window = SwingUtilities.getWindowAncestor(windowRef.get().getContainerComponent());
      boolean focusLost = windowEvent.getID() == WindowEvent.WINDOW_LOST_FOCUS;
      // Only loss of focus by the window that contains the container matters; events from other
      // windows are ignored.
      if (focusLost && windowEvent.getWindow().equals(window)) {
        windowRef.get().deactivateWebFocus();
      }
    }
  }

  private static class MouseDownListener implements nsIDOMEventListener {

    private final WeakReference<ChromeContainerWindow> containerRef;

    private MouseDownListener(ChromeContainerWindow container) {
      containerRef = new WeakReference<ChromeContainerWindow>(container);
    }

    /**
     * A click in the page selects any enclosing internal frame and then gives focus back to the
     * browser.
     */
    public void handleEvent(nsIDOMEvent event) {
      final Component component = containerRef.get().getContainerComponent();
      selectInternalFrames(component);
      containerRef.get().restoreFocus(component);
    }

    private void selectInternalFrames(Component component) {
      // Walks from the component up to the top of its parent chain, so nested internal frames are
      // all selected.
      while (component != null) {
        if (component instanceof JInternalFrame) {
          final JInternalFrame frame = (JInternalFrame) component;
          if (!frame.isSelected()) {
            // Selection is queued to the Swing event thread because this handler runs on the Gecko
            // side; a veto is rethrown unchecked from that task.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                try {
                  frame.setSelected(true);
                } catch (PropertyVetoException e) {
                  throw new RuntimeException(e);
                }
              }
            });
          }
        }
        component = component.getParent();
      }
    }

    public nsISupports queryInterface(String uuid) {
      return XPCOMJavaProxyManager.queryInterface(this, uuid);
    }
  }

  // nsIWebBrowserChrome
  public void setDimensions(long flags, int x, int y, int cx, int cy) {
    // bit 1: position; bits 2 and 4: inner and outer size
    if ((flags & 1L) != 0L) {
      browserWindowListeners.fireWindowLocationChanged(new Point(x, y));
    }
    // With mask 6 either size bit fires the size event: flags 5 sets bits 1 and 4, firing both
    // location and size, while flags 2 fires only size.
    if ((flags & 6L) != 0L) {
      browserWindowListeners.fireWindowSizeChanged(new Dimension(cx, cy));
    }
  }

  public void getDimensions(long flags, int[] x, int[] y, int[] cx, int[] cy) {
  }

  /**
   * Written only by tasks queued through XPCOM.invokeLater and read by restoreFocus's Swing task,
   * so it tracks whether Gecko web focus was last activated or deactivated.
   */
  private boolean webFocusActive;

  private boolean isNotActivated() {
    return !webFocusActive;
  }

  private void clearActivated() {
    webFocusActive = false;
  }

  private void markActivated() {
    webFocusActive = true;
  }

  private boolean isActivated() {
    return webFocusActive;
  }

  /**
   * Queues two tasks, one on the XPCOM thread and one on the Swing thread; whether the Swing task
   * requests AWT focus depends on whether the XPCOM task has already marked web focus active.
   */
  private void restoreFocus(final Component component) {
    XPCOM.invokeLater(new Runnable() {
      public void run() {
        if (!isDisposed()) {
          nsIWebBrowserFocus webBrowserFocus = (com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus) XPCOM.queryInterface(
                  webBrowser, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus.class);
          // Unlike activateWebFocus this only activates, without picking a focused window or
          // element, and it runs even if web focus is already marked active.
          webBrowserFocus.activate();
          Mozilla.release(webBrowserFocus);
          markActivated();
        }
      }
    });
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Clears any open Swing menu path, so a click in the page closes menus that are showing.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        if (!isDisposed() && isNotActivated()) {
          component.requestFocus();
        }
      }
    });
  }

  /**
   * The not-activated guard makes repeated focus gains cheap: only the first one after a
   * deactivation reaches Gecko.
   */
  private void activateWebFocus() {
    XPCOM.invokeLater(new Runnable() {
      public void run() {
        if (isNotActivated() && !isDisposed()) {
          nsIWebBrowserFocus webBrowserFocus = (com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus) XPCOM.queryInterface(
                  webBrowser, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus.class);
          webBrowserFocus.activate();
          nsIDOMWindow contentDOMWindow = webBrowser.getContentDOMWindow();
          // The content window is set as focused first, then its root element if the document has
          // one; an empty document skips the element step.
          webBrowserFocus.setFocusedWindow(contentDOMWindow);
          nsIDOMDocument document = contentDOMWindow.getDocument();
          nsIDOMElement documentElement = document.getDocumentElement();
          if (documentElement != null) {
            webBrowserFocus.setFocusedElement(documentElement);
            Mozilla.release(documentElement);
          }
          Mozilla.release(document);
          Mozilla.release(contentDOMWindow);
          // Marked active only after the focus calls succeed, so an exception on the way leaves
          // the flag false and a later focus gain tries again.
          markActivated();
          Mozilla.release(webBrowserFocus);
        }
      }
    });
  }

  private void deactivateWebFocus() {
    XPCOM.invokeLater(new Runnable() {
      public void run() {
        // Skips work when web focus is already inactive or the browser has been destroyed, so a
        // burst of focus-lost events deactivates Gecko once.
        if (isActivated() && !isDisposed()) {
          nsIWebBrowserFocus webBrowserFocus = (com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus) XPCOM.queryInterface(
                  webBrowser, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus.class);
          webBrowserFocus.deactivate();
          Mozilla.release(webBrowserFocus);
          clearActivated();
        }
      }
    });
  }

  public void dispose() {
    // Runs teardown on the XPCOM thread and blocks the caller until it finishes, so the container
    // is disposed when this returns.
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        destroyBrowserWindow();
      }
    });
  }

  private final MouseDownListener mouseDownListener;

  private final AWTEventListener focusLossListener;

  private final TitleChangeListeners titleChangeListeners;

  public String getTitle() {
    return titleChangeListeners.getTitle();
  }

  /**
   * Null becomes an empty string, and the title is stored before the event fires so listeners
   * calling getTitle see the new value.
   */
  public void setTitle(String title) {
    String newTitle = title;
    if (newTitle == null) {
      newTitle = "";
    }
    titleChangeListeners.setTitle(newTitle);
    titleChangeListeners.fireTitlesChangeEvent();
  }

  public void onShowContextMenu(long contextFlags, nsIContextMenuInfo info) {
    // The zoom of the page is computed when the menu is requested and sent with the event to every
    // context menu listener.
    int fullZoomPercent = getFullZoomPercent();
    contextMenuListeners.fireContextMenuEvent(contextFlags, info, fullZoomPercent);
  }

  /**
   * Reaches the document viewer by going from the content window through the interface requestor
   * to the navigation and doc shell interfaces, then releases each object in reverse order.
   */
  private int getFullZoomPercent() {
    nsIDOMWindow contentDOMWindow = webBrowser.getContentDOMWindow();
    nsIInterfaceRequestor requestor = (nsIInterfaceRequestor) XPCOM.queryInterface(contentDOMWindow, nsIInterfaceRequestor.class);
    // The object returned for this IID is cast to nsIWebNavigation so it can be queried for the
    // doc shell.
    nsIWebNavigation domWindow = (nsIWebNavigation)requestor.getInterface("{f5d9e7b0-d930-11d3-b057-00a024ffc08c}");
    nsIDocShell docShell = (nsIDocShell)XPCOM.queryInterface(domWindow, nsIDocShell.class);
    Object contentViewer = docShell.getContentViewer();
    nsIMarkupDocumentViewer markupViewer = (nsIMarkupDocumentViewer) XPCOM.queryInterface(contentViewer,
            nsIMarkupDocumentViewer.class);
    // Converts the zoom factor to a percent and truncates toward zero: a factor of 1.5 gives 150,
    // and 0.755 gives 75.
    int fullZoomPercent = (int) (markupViewer.getFullZoom() * 100.0F);
    Mozilla.release(markupViewer);
    Mozilla.release(contentViewer);
    Mozilla.release(docShell);
    Mozilla.release(domWindow);
    Mozilla.release(requestor);
    Mozilla.release(contentDOMWindow);
    return fullZoomPercent;
  }


  public nsISupports queryInterface(String uuid) {
    // Delegates to the proxy manager, as MouseDownListener does, to resolve which interfaces this
    // Java object exposes to native code.
    return XPCOMJavaProxyManager.queryInterface(this, uuid);
  }

  public void sizeBrowserTo(int cx, int cy) {
    // Fires the same size event as setDimensions does for its size bits, with the requested width
    // and height.
    browserWindowListeners.fireWindowSizeChanged(new Dimension(cx, cy));
  }

  public void setVisibility(boolean visiblity) {
    browserWindowListeners.fireWindowVisible(visiblity);
  }

  public boolean getVisibility() {
    // Reports visible whatever was last passed to setVisibility, which only forwards the request
    // to browser window listeners.
    return true;
  }


}
