/*
 * Wraps a Browser in a JavaFX StackPane that shows its page and answers its UI requests with
 * JavaFX dialogs. Construction reads the engine's rendering mode and builds the set of default
 * callbacks. Only for a BrowserImpl does it also pick a render widget for that mode and add the
 * widget's node as a child. A BrowserClosed listener later unregisters the callbacks, removes the
 * widget node and cancels its own subscription. Focus requests and the drag-and-drop facade
 * forward to the widget and to the browser's internal drag support, and both handle a browser that
 * is not a BrowserImpl, which has no widget.
 */
package com.teamdev.jxbrowser.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.ShowDropdownCallback;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.platform.win.MessageLoopHelper;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenExternalAppCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowDropdownCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.javafx.internal.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.Widget;
import com.teamdev.jxbrowser.view.javafx.internal.WindowedWidget;

import javafx.scene.layout.StackPane;

/**
 * A component that renders a browser's web page.
 */
public final class BrowserView extends StackPane {

    private final Browser browser;
    private final DragAndDrop dragAndDrop;
    /**
     * Built once in the constructor and registered at its end; the BrowserClosed listener
     * unregisters it.
     */
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * Kept in a field so the listener can cancel its own subscription after it first runs.
     */
    private Subscription onBrowserClosed;
    private final RenderingMode renderingMode;
    /**
     * Stays null when the browser is not a BrowserImpl, which is why requestFocus and the
     * drag-and-drop methods check it before use.
     */
    private Widget widget;

    /**
     * Creates new view for the specified browser instance.
     *
     * @param browser a browser instance to create view for
     */
    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    /**
     * New instance of a view.
     */
    private BrowserView(Browser browser) {
        Preconditions.checkNotNull(browser);
        Logger.debug("UI Toolkit: JavaFX");
        this.browser = browser;
        // Must be assigned before defaultCallbacks() runs, because isCustomDropdownsEnabled reads
        // this field.
        renderingMode = browser.engine().options().renderingMode();
        defaultCallbacks = defaultCallbacks();
        // Only a BrowserImpl exposes a native widget; any other Browser gets the default callbacks
        // but no rendered child.
        if (browser instanceof BrowserImpl) {
            if (MessageLoopHelper.isSupported(renderingMode)) {
                MessageLoopHelper.markAsMessageLoopThread();
            }
            widget = createBrowserWidget(((BrowserImpl) browser).widget());
            getChildren().add(widget.asNode());
            // On close the callbacks are unregistered first, the removal of the widget node is
            // then queued through Platform.runLater, and the subscription is cancelled so this
            // listener acts only once.
            onBrowserClosed = browser.on(BrowserClosed.class, event -> {
                defaultCallbacks.unregister();
                Platform.runLater(() -> getChildren().remove(widget.asNode()));
                onBrowserClosed.unsubscribe();
            });
        }
        // Created for every browser, whatever its type; its methods check the browser type and the
        // widget on each call.
        dragAndDrop = new DragAndDropSupport();
        // Registration comes after the widget is attached, and it happens for both BrowserImpl and
        // plain Browser instances.
        defaultCallbacks.register();
    }

    /**
     * Builds the view's default callback set. When custom dropdowns are enabled for a BrowserImpl,
     * it first sets a ShowDropdownCallback directly on the native widget, which is separate from
     * the set built here.
     */
    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        if (isCustomDropdownsEnabled() && browser instanceof BrowserImpl) {
             ((BrowserImpl) browser).widget().set(ShowDropdownCallback.class,
                     new DefaultShowDropdownCallback(this));
        }
        // Popup creation is always allowed. Most handlers get this view as their parent, while the
        // open-popup and print handlers take none.
        return DefaultCallbacks.of(browser)
                .add((CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                .add(new DefaultOpenPopupCallback())
                .add(new DefaultAlertCallback(this))
                .add(new DefaultConfirmCallback(this))
                .add(new DefaultPromptCallback(this))
                .add(new DefaultOpenFileCallback(this))
                .add(new DefaultOpenFilesCallback(this))
                .add(new DefaultOpenFolderCallback(this))
                .add(new DefaultSaveAsPdfCallback(this))
                .add(new DefaultSelectColorCallback(this))
                .add(new DefaultBeforeUnloadCallback(this))
                .add(new DefaultSelectClientCertificateCallback(this))
                .add(new DefaultBeforeFormRepostCallback(this))
                .add(new DefaultPrintCallback())
                .add(new DefaultShowContextMenuCallback(this))
                .add(new DefaultStartDownloadCallback(this))
                .add(new DefaultOpenExternalAppCallback(this))
                .build();
    }

    /**
     * True only when the system property is present and rendering is off-screen, so
     * hardware-accelerated mode never uses custom dropdowns.
     */
    private boolean isCustomDropdownsEnabled() {
        return SystemProperties.hasProperty("jxbrowser.enable.custom.dropdowns") &&
                renderingMode == RenderingMode.OFF_SCREEN;
    }

    /**
     * Maps the rendering mode and OS to a widget. Off-screen uses Graphics2dRenderWidget on any
     * OS, while hardware-accelerated uses IoSurfaceRenderWidget on macOS and WindowedWidget on
     * Windows or Linux. Any other combination falls through to the IllegalStateException, which
     * then escapes the constructor.
     */
    private Widget createBrowserWidget(BrowserWidget widget) {
        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new Graphics2dRenderWidget(widget);
        }
        if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            if (Environment.isMac()) {
                return new IoSurfaceRenderWidget(widget);
            }
            if (Environment.isWindows() || Environment.isLinux()) {
                return new WindowedWidget(widget);
            }
        }
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * Holds a reference to this view's browser instance.
     *
     * @return the browser instance for this view
     */
    public Browser getBrowser() {
        return browser;
    }

    /**
     * Focuses the pane itself first, then passes focus on to the widget node when one exists.
     */
    @Override
    public void requestFocus() {
        super.requestFocus();
        if (widget != null) {
            widget.asNode().requestFocus();
        }
    }

    /**
     * Returns an interface providing methods for enabling/disabling drag-and-drop support for
     * this view.
     */
    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    /**
     * Inner class, so it reads the enclosing view's browser and its current widget on every call
     * rather than capturing them at creation.
     */
    private class DragAndDropSupport implements DragAndDrop {

        @Override
        public void enable() {
            if (browser instanceof BrowserImpl) {
                ((BrowserImpl) browser).dragAndDrop().enable();
            }
            if (widget != null) {
                widget.enableDragAndDrop();
            }
        }

        @Override
        public void disable() {
            // Undoes enable's steps in reverse order: the widget's handlers first, then the
            // browser-side switch.
            if (widget != null) {
                widget.disableDragAndDrop();
            }
            if (browser instanceof BrowserImpl) {
                ((BrowserImpl) browser).dragAndDrop().disable();
            }
        }

        @Override
        public boolean isEnabled() {
            // Reports only the browser-side state; for a browser that is not a BrowserImpl,
            // drag-and-drop is always reported as off.
            if (browser instanceof BrowserImpl) {
                return ((BrowserImpl) browser).dragAndDrop().isEnabled();
            }
            return false;
        }
    }
}
