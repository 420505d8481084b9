/*
 * Hosts a browser inside an SWT composite. The private constructor, reached through newInstance,
 * picks a child widget from the engine's rendering mode and stretches it over the view with a
 * FillLayout. It then installs dialog-based default callbacks on the browser and on its engine's
 * downloads, each only where no callback of that type is already set. A BrowserClosed listener
 * removes the browser-level defaults and then unsubscribes itself. The view remembers the last
 * width and height passed to setSize or setBounds and reports exactly that from computeSize, so a
 * parent that packs it sizes itself around those numbers.
 */
package com.teamdev.jxbrowser.view.swt;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.os.Environment.isMac;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.download.Downloads;
import com.teamdev.jxbrowser.download.callback.DownloadsCallback;
import com.teamdev.jxbrowser.download.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.view.swt.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.internal.GraphicsBrowserWidget;
import com.teamdev.jxbrowser.view.swt.internal.HeavyweightWidget;
import com.teamdev.jxbrowser.view.swt.internal.IoSurfaceBrowserWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A special view which contains the Browser.
 */
public final class BrowserView extends Composite {

    /**
     * The underlying widget.
     */
    private Composite widget;
    /**
     * Set only when the browser passed in is a BrowserImpl; every callback registration and
     * removal in this class goes through it.
     */
    private BrowserImpl browserImpl;
    /**
     * Kept in a field rather than a local so the close handler can unsubscribe itself from inside
     * its own lambda.
     */
    private Subscription onBrowserClosed;

    /**
     * Last size given through setSize or setBounds; both start at 0, so computeSize reports 0 by 0
     * until one of those is called.
     */
    private int width;
    private int height;

    /**
     * Creates new instance of {@code BrowserView}.
     *
     * @param parent the parent window.
     * @param browser the browser which should be attached to the view.
     * @return the new instance of the view.
     */
    public static BrowserView newInstance(Composite parent, Browser browser) {
        return new BrowserView(parent, browser);
    }

    private BrowserView(Composite parent, Browser browser) {
        super(parent, SWT.NONE);

        checkNotNull(parent);
        checkNotNull(browser);

        if (browser instanceof BrowserImpl) {
            browserImpl = (BrowserImpl) browser;
            // The layout is set before the widget is created so that the single child fills the
            // view's whole client area, e.g. an 800 by 600 view gives an 800 by 600 widget.
            setLayout(new FillLayout());
            widget = createBrowserWidget(this, browserImpl);
            // On close, the browser-level defaults are removed and the subscription is dropped, so
            // this handler does not run again.
            onBrowserClosed = browser.on(BrowserClosed.class,
                    event -> {
                        unregisterDefaultBrowserCallbacks();
                        onBrowserClosed.unsubscribe();
                    });
        }
        // Runs after browserImpl is assigned, because every registration reads it.
        registerDefaultCallbacks();
    }

    /**
     * Callbacks the application set before the view was created stay in place, since each
     * registration below skips a type that already has one.
     */
    private void registerDefaultCallbacks() {
        // Popup creation is always allowed here; showing the popup is left to the
        // OpenPopupCallback registered further down.
        registerDefaultCallback(CreatePopupCallback.class, params -> CreatePopupCallback.Response.create());
        registerDefaultCallback(AlertCallback.class, new DefaultAlertCallback(this));
        registerDefaultCallback(BeforeFormRepostCallback.class, new DefaultBeforeFormRepostCallback(this));
        registerDefaultCallback(BeforeUnloadCallback.class, new DefaultBeforeUnloadCallback(this));
        registerDefaultCallback(ConfirmCallback.class, new DefaultConfirmCallback(this));
        registerDefaultCallback(OpenFileCallback.class, new DefaultOpenFileCallback(this));
        registerDefaultCallback(OpenFilesCallback.class, new DefaultOpenFilesCallback(this));
        registerDefaultCallback(OpenFolderCallback.class, new DefaultOpenFolderCallback(this));
        registerDefaultCallback(OpenPopupCallback.class, new DefaultOpenPopupCallback(this));
        // The print default takes no parent because it opens no dialog of its own.
        registerDefaultCallback(PrintCallback.class, new DefaultPrintCallback());
        registerDefaultCallback(PromptCallback.class, new DefaultPromptCallback(this));
        registerDefaultCallback(SaveAsPdfCallback.class, new DefaultSaveAsPdfCallback(this));
        registerDefaultCallback(SelectClientCertificateCallback.class, new DefaultSelectClientCertificateCallback(this));
        registerDefaultCallback(SelectColorCallback.class, new DefaultSelectColorCallback(this));
        registerDefaultCallback(ShowContextMenuCallback.class, new DefaultShowContextMenuCallback(this));
        // StartDownloadCallback binds to the DownloadsCallback overload, so this default is stored
        // on the engine's Downloads rather than on the browser.
        registerDefaultCallback(StartDownloadCallback.class, new DefaultStartDownloadCallback(this));
    }

    /**
     * Covers the callback types set on the browser itself; the StartDownloadCallback default is
     * held by the engine's Downloads and this method does not remove it.
     */
    private void unregisterDefaultBrowserCallbacks() {
        browserImpl.remove(CreatePopupCallback.class);
        browserImpl.remove(OpenPopupCallback.class);
        browserImpl.remove(AlertCallback.class);
        browserImpl.remove(ConfirmCallback.class);
        browserImpl.remove(PromptCallback.class);
        browserImpl.remove(OpenFileCallback.class);
        browserImpl.remove(OpenFilesCallback.class);
        browserImpl.remove(OpenFolderCallback.class);
        browserImpl.remove(SaveAsPdfCallback.class);
        browserImpl.remove(SelectColorCallback.class);
        browserImpl.remove(BeforeUnloadCallback.class);
        browserImpl.remove(SelectClientCertificateCallback.class);
        browserImpl.remove(BeforeFormRepostCallback.class);
        browserImpl.remove(PrintCallback.class);
        browserImpl.remove(ShowContextMenuCallback.class);
    }

    private <T extends BrowserCallback> void registerDefaultCallback(Class<T> callbackClass, T callback) {
        // An existing callback wins: the default is set only when get returns an empty Optional
        // for that type.
        if (!browserImpl.get(callbackClass).isPresent()) {
            browserImpl.set(callbackClass, callback);
        }
    }

    private <T extends DownloadsCallback> void registerDefaultCallback(Class<T> callbackClass, T callback) {
        // Download callbacks are held by the engine, so browsers of the same engine share this
        // slot and the first view to find it empty fills it.
        Downloads downloads = browserImpl.engine().downloads();
        if (!downloads.get(callbackClass).isPresent()) {
            downloads.set(callbackClass, callback);
        }
    }

    private Composite createBrowserWidget(Composite view, BrowserImpl browser) {

        // The widget type follows the rendering mode: OFF_SCREEN gives GraphicsBrowserWidget,
        // HARDWARE_ACCELERATED gives IoSurfaceBrowserWidget on macOS and HeavyweightWidget
        // elsewhere, and any other mode reaches the exception below.
        final RenderingMode renderingMode = browser.engine().options().renderingMode();
        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new GraphicsBrowserWidget(view, browser);
        } else if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            if (isMac()) {
                return new IoSurfaceBrowserWidget(view, browser);
            } else {
                return new HeavyweightWidget(this, SWT.NONE, browser);
            }
        }
        // Reached only when the rendering mode is neither OFF_SCREEN nor HARDWARE_ACCELERATED.
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * Returns the browser instance attached to the view.
     *
     * @return browser instance.
     */
    public Browser getBrowser() {
        // Returns the same object given to the constructor when it was a BrowserImpl.
        return browserImpl;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // checkWidget throws an SWTException if the view is disposed or is called from a thread
        // other than its UI thread.
        checkWidget();
        // The hints are ignored: after setSize(640, 480) this returns (640, 480) whatever wHint
        // and hHint are, which lets a packing parent take the size that was requested.
        return new Point(width, height);
    }

    @Override
    public void setSize(int width, int height) {
        // The requested size is stored next to whatever the superclass applies, so computeSize
        // reports the request.
        super.setSize(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Only the size part of the bounds is remembered for computeSize; x and y are passed on
        // but not stored.
        super.setBounds(x, y, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(Rectangle rectangle) {
        // Same bookkeeping as the four-argument form, with width and height read from the
        // rectangle.
        super.setBounds(rectangle);
        this.width = rectangle.width;
        this.height = rectangle.height;
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        // The browser widget is shown or hidden together with the view; DefaultOpenPopupCallback
        // calls this with true before opening a popup shell.
        widget.setVisible(aFlag);
    }
}
