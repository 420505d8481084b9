/*
 * Wraps a Browser in an SWT Composite. The static factory builds the view, which registers
 * SWT-based default callbacks on the browser. For BrowserImpl browsers it also fills itself with a
 * BrowserComposite chosen by the engine's rendering mode. A BrowserClosed subscription unregisters
 * those callbacks once the browser closes. Sizes passed to setSize or setBounds are recorded and
 * returned by computeSize, so layouts and pack() size the view to the last explicit size.
 */
package com.teamdev.jxbrowser.view.swt;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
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
 * The SWT {@link Composite} that is backed by {@link Browser} instance.
 */
@SuppressWarnings({"UnnecessarilyQualified", "unused"})
public final class BrowserView extends Composite {

    private final Browser browser;
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    // Stays null when the browser is not a BrowserImpl; setVisible checks for that before
    // forwarding.
    private BrowserComposite browserComposite;
    private Subscription onBrowserClosed;

    // Last width and height given to setSize or setBounds. Both stay 0 until one of those is
    // called, so computeSize reports 0x0 before then.
    private int width;
    private int height;

    public static BrowserView newInstance(Composite parent, Browser browser) {
        return new BrowserView(parent, browser);
    }

    private BrowserView(Composite parent, Browser browser) {
        super(parent, SWT.NONE);

        Logger.debug("UI Toolkit: SWT");

        Preconditions.checkNotNull(browser);
        this.browser = browser;
        // Must follow the browser assignment, because defaultCallbacks() builds its registry from
        // this.browser.
        this.defaultCallbacks = defaultCallbacks();

        // Only a BrowserImpl exposes the engine and widget needed for the inner composite; other
        // Browser types get the callbacks but no rendering composite.
        if (browser instanceof BrowserImpl) {
            setLayout(new FillLayout());
            browserComposite = createBrowserWidget(this, (BrowserImpl) browser);
            // On close the callbacks are unregistered and the listener removes its own
            // subscription, so it does its work once per view.
            onBrowserClosed = browser.on(BrowserClosed.class, event -> {
                defaultCallbacks.unregister();
                onBrowserClosed.unsubscribe();
            });
        }

        // Registration happens for every browser, while the close-time unregistration is set up
        // only on the BrowserImpl path above.
        defaultCallbacks.register();
    }

    // Each SWT dialog callback gets this view as its parent. Popup creation always answers create,
    // and printing always opens the print preview.
    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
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
     * Depending on the {@link RenderingMode rendering mode}, the respective {@link BrowserComposite} is created.
     */
    private BrowserComposite createBrowserWidget(BrowserView view, BrowserImpl browser) {
        RenderingMode renderingMode = browser.engine().options().renderingMode();
        return BrowserComposite.create(renderingMode, view, browser.widget());
    }

    /**
     * @return browser instance in the {@code BrowserView}
     */
    public Browser getBrowser() {
        return browser;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // The hints and the changed flag are ignored. checkWidget throws if the view is disposed
        // or is called from a thread other than its UI thread.
        checkWidget();
        return new Point(width, height);
    }

    @Override
    public void setSize(int width, int height) {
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
        width = rectangle.width;
        height = rectangle.height;
    }

    @Override
    public void setVisible(boolean aFlag) {
        // Visibility is mirrored onto the inner render composite when one exists.
        super.setVisible(aFlag);
        if (browserComposite != null) {
            browserComposite.setVisible(aFlag);
        }
    }
}
