/*
 * Hosts a browser inside an SWT composite and sets up default answers for the browser's callbacks.
 * The private constructor is reached through newInstance. It builds the default callbacks and
 * registers them for any browser. For a BrowserImpl it also fills this composite with a
 * BrowserComposite around the browser's widget. It then subscribes to BrowserClosed so the
 * callbacks are unregistered when that browser closes. The size overrides record the last size or
 * bounds, so computeSize, and with it layouts and pack, report exactly that size.
 */
package com.teamdev.jxbrowser.view.swt;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.platform.win.MessageLoopHelper;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.view.swt.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.internal.BrowserComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A {@link Composite Composite} to display a web {@link Browser browser} on.
 */
public final class BrowserView extends Composite {

    private final Browser browser;
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * Stays null unless the browser is a BrowserImpl, which is why setVisible checks it.
     */
    private BrowserComposite browserComposite;
    /**
     * Close handler that unregisters the default callbacks; it unsubscribes itself when it runs,
     * so it acts once.
     */
    private Subscription onBrowserClosed;
    // The last size set on this view, reported by computeSize.
    private int width;
    private int height;

    /**
     * Creates a new instance of the {@code Browser View} for the given {@link Browser} and
     * {@link Composite SWT parent Composite}.
     */
    public static BrowserView newInstance(Composite parent, Browser browser) {
        return new BrowserView(parent, browser);
    }

    private BrowserView(Composite parent, Browser browser) {
        // Java requires super first, so the null check on browser runs only after the composite
        // has been created under parent.
        super(parent, SWT.NONE);

        Logger.debug("UI Toolkit: SWT");

        Preconditions.checkNotNull(browser);
        this.browser = browser;
        // The same instance is registered at the end of the constructor and unregistered by the
        // close handler below.
        defaultCallbacks = defaultCallbacks();

        if (browser instanceof BrowserImpl) {
            RenderingMode renderingMode = browser.engine().options().renderingMode();
            // The current thread, the one creating this view, is marked only when the helper
            // supports the engine's rendering mode.
            if (MessageLoopHelper.isSupported(renderingMode)) {
                MessageLoopHelper.markAsMessageLoopThread();
            }

            // FillLayout stretches the browser composite created below over this view's whole
            // client area.
            setLayout(new FillLayout());

            BrowserWidget widget = ((BrowserImpl) browser).widget();
            browserComposite = BrowserComposite.create(this, widget);

            onBrowserClosed = browser.on(BrowserClosed.class, event -> {
                defaultCallbacks.unregister();
                onBrowserClosed.unsubscribe();
            });
        }

        // Runs for every browser, including one that is not a BrowserImpl, which gets no close
        // handler to unregister the callbacks.
        defaultCallbacks.register();
    }

    @SuppressWarnings("DuplicatedCode")
    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        // Popup creation is always allowed and printing always goes to the print preview; each
        // remaining default gets this view as its parent widget.
        return DefaultCallbacks.of(browser)
                .add((CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                .add(new DefaultAlertCallback(this))
                .add(new DefaultBeforeFormRepostCallback(this))
                .add(new DefaultBeforeUnloadCallback(this))
                .add(new DefaultConfirmCallback(this))
                .add(new DefaultOpenFileCallback(this))
                .add(new DefaultOpenFilesCallback(this))
                .add(new DefaultOpenFolderCallback(this))
                .add(new DefaultOpenPopupCallback(this))
                .add((PrintCallback) (params, tell) -> tell.showPrintPreview())
                .add(new DefaultPromptCallback(this))
                .add(new DefaultSaveAsPdfCallback(this))
                .add(new DefaultSelectClientCertificateCallback(this))
                .add(new DefaultSelectColorCallback(this))
                .add(new DefaultShowContextMenuCallback(this))
                .add(new DefaultStartDownloadCallback(this))
                .build();
    }

    /**
     * Returns the {@link Browser browser} this view represents.
     */
    public Browser getBrowser() {
        return browser;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // checkWidget throws for a disposed widget or a call made off the UI thread.
        checkWidget();
        // Hints are ignored: the result is the last width and height given to setSize or
        // setBounds, or 0 by 0 before any such call. For example, after setSize(800, 600) a
        // parent's pack() sizes this view to 800 by 600.
        return new Point(width, height);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Recorded after super so that computeSize reports the size that was asked for.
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
        // Visibility is passed on to the browser composite as well, when there is one.
        if (browserComposite != null) {
            browserComposite.setVisible(visible);
        }
    }
}
