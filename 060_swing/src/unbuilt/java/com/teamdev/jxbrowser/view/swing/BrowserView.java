/*
 * Wraps a browser in a Swing container that shows its pages and supplies Swing-based handling for
 * its callbacks. When the browser is a BrowserImpl, the constructor picks a rendering widget by
 * operating system and rendering mode. It adds that widget to the centre of the layout on the
 * event dispatch thread and schedules its removal once the browser reports BrowserClosed. It then
 * installs default dialog, popup, print, context menu and download callbacks, but only for
 * callback types that have nothing registered yet. Focus and enabled-state calls go to the widget
 * when one exists, and to the plain component otherwise.
 */
package com.teamdev.jxbrowser.view.swing;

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
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swing.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.swing.internal.Graphics2dBrowserWidget;
import com.teamdev.jxbrowser.view.swing.internal.HeavyweightBrowserWidget;
import com.teamdev.jxbrowser.view.swing.internal.IoSurfaceBrowserWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A Swing component that displays the web pages of its assigned browser.
 *
 * <p>You construct a browser view component by calling
 * {@link BrowserView#newInstance(Browser)}.
 *
 * <p>Once created, use {@link BrowserView#getBrowser()} method to access a browser
 * instance assigned to the browser view and perform further operations on it.
 */
public final class BrowserView extends JComponent {

    /**
     * Never null, because the constructor rejects null before assigning it.
     */
    private final Browser browser;
    /**
     * Stays null when the browser is not a BrowserImpl, so the focus and enabled overrides below
     * fall back to plain JComponent behaviour.
     */
    private JComponent widget;

    /**
     * Creates a new browser view for the passed {@code browser} instance.
     *
     * @param browser a browser instance associated with a browser view
     * @return new browser view instance
     */
    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    /**
     * Creates a browser view with a passed {@code browser} instance.
     *
     * @param browser a browser instance associated with a browser view.
     */
    private BrowserView(Browser browser) {
        Preconditions.checkNotNull(browser);
        this.browser = browser;
        // Non-opaque means Swing also paints whatever lies behind the view, instead of relying on
        // this component to fill every pixel.
        setOpaque(false);
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        // Gives layouts an 800x600 size to work with until the caller sets its own.
        setPreferredSize(new Dimension(800, 600));
        if (browser instanceof BrowserImpl) {
            widget = createBrowserWidget((BrowserImpl) browser);
            // Removal is queued through invokeLater, like the add below, so both changes run on
            // the event dispatch thread in the order they were queued.
            browser.on(BrowserClosed.class, event -> removeWidget(widget));
            addWidget(widget);
        }
        // The dialog callbacks receive this view as their parent component, so the view must exist
        // before they are built.
        registerDefaultCallbacks();
    }

    private void removeWidget(JComponent widget) {
        // Swing's component tree has to be changed on the event dispatch thread, and invokeLater
        // lets this be called from any thread.
        SwingUtilities.invokeLater(() -> {
            remove(widget);
            // validate lays out the container again without the widget, and repaint clears the
            // area the widget covered.
            validate();
            repaint();
        });
    }

    private void addWidget(JComponent widget) {
        SwingUtilities.invokeLater(() -> {
            add(widget, BorderLayout.CENTER);
            validate();
            repaint();
        });
    }

    /**
     * Registers a default {@link BrowserCallback} for each callback interface if a client's
     * {@link BrowserCallback} is not provided.
     *
     * @see BrowserCallback
     */
    private void registerDefaultCallbacks() {
        // Unless the client set its own, every popup request is answered with
        // CreatePopupCallback.Response.create().
        registerDefaultCallback(CreatePopupCallback.class,
                (CreatePopupCallback) params -> CreatePopupCallback.Response.create());

        // The popup, print and default-popup callbacks are built without a reference to this view,
        // unlike the dialog callbacks.
        registerDefaultCallback(OpenPopupCallback.class, new DefaultOpenPopupCallback());

        // Dialogs.
        registerDefaultCallback(AlertCallback.class, new DefaultAlertCallback(this));
        registerDefaultCallback(ConfirmCallback.class, new DefaultConfirmCallback(this));
        registerDefaultCallback(PromptCallback.class, new DefaultPromptCallback(this));
        registerDefaultCallback(OpenFileCallback.class, new DefaultOpenFileCallback(this));
        registerDefaultCallback(OpenFilesCallback.class, new DefaultOpenFilesCallback(this));
        registerDefaultCallback(OpenFolderCallback.class, new DefaultOpenFolderCallback(this));
        registerDefaultCallback(SaveAsPdfCallback.class, new DefaultSaveAsPdfCallback(this));
        registerDefaultCallback(SelectColorCallback.class, new DefaultSelectColorCallback(this));
        registerDefaultCallback(BeforeUnloadCallback.class, new DefaultBeforeUnloadCallback(this));
        registerDefaultCallback(SelectClientCertificateCallback.class,
                new DefaultSelectClientCertificateCallback(this));
        registerDefaultCallback(BeforeFormRepostCallback.class, new DefaultBeforeFormRepostCallback(this));

        registerDefaultCallback(PrintCallback.class, new DefaultPrintCallback());

        registerDefaultCallback(ShowContextMenuCallback.class, new DefaultShowContextMenuCallback(this));

        // Overload resolution sends this call to the DownloadsCallback variant, so it is
        // registered on the engine's Downloads object rather than on the browser.
        registerDefaultCallback(StartDownloadCallback.class, new DefaultStartDownloadCallback(this));
    }

    /**
     * A callback the client set before the view was created is kept, and the default is dropped.
     */
    private <T extends BrowserCallback> void registerDefaultCallback(
            Class<T> callbackClass, T callback) {
        Optional<T> optionalCallback = browser.get(callbackClass);
        if (!optionalCallback.isPresent()) {
            browser.set(callbackClass, callback);
        }
    }

    /**
     * Java picks this overload over the BrowserCallback one at compile time, by the bound on T.
     */
    private <T extends DownloadsCallback> void registerDefaultCallback(
            Class<T> callbackClass, T callback) {
        Downloads downloads = browser.engine().downloads();
        Optional<T> optionalCallback = downloads.get(callbackClass);
        if (!optionalCallback.isPresent()) {
            downloads.set(callbackClass, callback);
        }
    }

    /**
     * On Mac, OFF_SCREEN gives a Graphics2dBrowserWidget and HARDWARE_ACCELERATED gives an
     * IoSurfaceBrowserWidget. On Windows and Linux, OFF_SCREEN gives a Graphics2dBrowserWidget and
     * HARDWARE_ACCELERATED a HeavyweightBrowserWidget. Any other operating system, or any mode not
     * matched here, reaches the exception.
     */
    private JComponent createBrowserWidget(BrowserImpl browser) {
        RenderingMode renderingMode = browser.engine().options().renderingMode();
        if (Environment.isMac()) {
            if (renderingMode == RenderingMode.OFF_SCREEN) {
                return new Graphics2dBrowserWidget(browser);
            }
            if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
                return new IoSurfaceBrowserWidget(browser);
            }
        }
        if (Environment.isWindows() || Environment.isLinux()) {
            if (renderingMode == RenderingMode.OFF_SCREEN) {
                return new Graphics2dBrowserWidget(browser);
            }
            if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
                return new HeavyweightBrowserWidget(browser);
            }
        }
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * Returns a browser instance assigned to this view component.
     *
     * @return a browser instance assigned to this view component
     */
    public Browser getBrowser() {
        return browser;
    }

    @Override
    public void requestFocus() {
        // The view takes focus first and then passes it on, so the widget ends up as the request
        // made last.
        super.requestFocus();
        if (widget != null) {
            widget.requestFocus();
        }
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        // The widget's result is returned, so callers learn whether the widget itself can take
        // focus.
        if (widget != null) {
            return widget.requestFocus(temporary);
        }
        return super.requestFocus(temporary);
    }

    @Override
    public boolean requestFocusInWindow() {
        if (widget != null) {
            return widget.requestFocusInWindow();
        }
        return super.requestFocusInWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is kept on both components so that the view and the widget agree.
        super.setEnabled(enabled);
        if (widget != null) {
            widget.setEnabled(enabled);
        }
    }
}
