/*
 * Embeds a browser in an SWT widget tree and installs SWT-based default handlers for the browser's
 * dialogs, popups, file pickers, printing and similar callbacks. The constructor builds the
 * callback set and registers it for any Browser. Only for a BrowserImpl does it also fill itself
 * with a BrowserComposite wrapping the browser's widget. In that case it listens once for
 * BrowserClosed to tear the composite and the callbacks down. Size changes made through setSize
 * and setBounds are recorded so that computeSize reports them back to SWT layouts.
 */
package com.teamdev.jxbrowser.view.swt;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.platform.win.MessageLoopHelper;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.view.swt.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenExternalAppCallback;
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
import com.teamdev.jxbrowser.view.swt.internal.BrowserComposite;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A visual representation of a {@link Browser} instance.
 */
public final class BrowserView extends Composite {

    /**
     * Creates a new instance of a {@code BrowserView} as a child of the specified parent for the
     * given {@code Browser} instance.
     *
     * @param parent  a view parent
     * @param browser a {@code Browser} instance to render in this {@code BrowserView}
     */
    public static BrowserView newInstance(Composite parent, Browser browser) {
        return new BrowserView(parent, browser);
    }

    private final Browser browser;
    /**
     * Created in the constructor and registered at its end; unregistered from the BrowserClosed
     * handler when the browser is a BrowserImpl.
     */
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * Stays null when the browser is not a BrowserImpl, which is why setVisible checks it before
     * forwarding.
     */
    private BrowserComposite browserComposite;
    private Subscription onBrowserClosed;
    /**
     * Together with height, holds the last size given to setSize or setBounds; both are 0 until
     * one of those is called.
     */
    private int width;
    private int height;

    private BrowserView(Composite parent, Browser browser) {
        super(parent, SWT.NONE);

        Logger.debug("UI Toolkit: SWT");

        // Fails fast before the browser is stored or used to build callbacks.
        Preconditions.checkNotNull(browser);
        this.browser = browser;
        this.defaultCallbacks = defaultCallbacks();

        // The embedded widget, message loop marking and close handling all need the internal
        // implementation; other Browser types get only the default callbacks.
        if (browser instanceof BrowserImpl) {
            if (MessageLoopHelper.isSupported(browser.engine().options().renderingMode())) {
                MessageLoopHelper.markAsMessageLoopThread();
            }
            // FillLayout makes the single BrowserComposite child take the whole client area of
            // this view.
            setLayout(new FillLayout());
            BrowserWidget widget = ((BrowserImpl) browser).widget();
            browserComposite = BrowserComposite.create(this, widget);
            // The handler reads the onBrowserClosed field itself, so it relies on that field
            // having been assigned when the event arrives.
            onBrowserClosed = browser.on(BrowserClosed.class, event -> {
                // Disposal is scheduled through SafeExecutor.asyncExec with this view as the
                // widget rather than run inside the event handler.
                SafeExecutor.asyncExec(this, browserComposite::dispose);
                defaultCallbacks.unregister();
                // Unsubscribing after cleanup keeps this teardown from running a second time for
                // the same view.
                onBrowserClosed.unsubscribe();
            });
        }
        // Runs for every Browser, including ones that skipped the branch above.
        defaultCallbacks.register();
    }

    /**
     * Collects one handler per callback type into a single set that can be registered and
     * unregistered as a unit; popup creation is answered with a default CreatePopupCallback
     * response, and every other handler except printing is given this view.
     */
    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        return DefaultCallbacks.of(browser)
                               .add(
                                       (CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                               .add(new DefaultAlertCallback(this))
                               .add(new DefaultBeforeFormRepostCallback(this))
                               .add(new DefaultBeforeUnloadCallback(this))
                               .add(new DefaultConfirmCallback(this))
                               .add(new DefaultOpenFileCallback(this))
                               .add(new DefaultOpenFilesCallback(this))
                               .add(new DefaultOpenFolderCallback(this))
                               .add(new DefaultOpenPopupCallback(this))
                               .add(new DefaultPrintCallback())
                               .add(new DefaultPromptCallback(this))
                               .add(new DefaultSaveAsPdfCallback(this))
                               .add(new DefaultSelectClientCertificateCallback(this))
                               .add(new DefaultSelectColorCallback(this))
                               .add(new DefaultShowContextMenuCallback(this))
                               .add(new DefaultStartDownloadCallback(this))
                               .add(new DefaultOpenExternalAppCallback(this))
                               .build();
    }

    /**
     * Obtains a {@code Browser} instance rendered by this {@code BrowserView}.
     */
    public Browser getBrowser() {
        return browser;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // The size hints and changed flag are ignored: the preferred size is whatever was last
        // set, so a view never sized explicitly reports 0 by 0.
        checkWidget();
        return new Point(width, height);
    }

    @Override
    public void setSize(int width, int height) {
        // The base call comes first, then the size is recorded for computeSize; the setBounds
        // overloads below do the same.
        super.setSize(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(Rectangle rectangle) {
        super.setBounds(rectangle);
        this.width = rectangle.width;
        this.height = rectangle.height;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Keeps the embedded composite's visibility in step with this view.
        if (browserComposite != null) {
            browserComposite.setVisible(visible);
        }
    }
}
