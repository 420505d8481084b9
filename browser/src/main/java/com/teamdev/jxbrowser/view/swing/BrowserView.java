/*
 * Shows a Browser as a Swing component. It picks a render widget from the engine's rendering mode
 * and the operating system, places it in the center of a BorderLayout, and registers default Swing
 * handlers for alerts, prompts, file choosers, printing, context menus and downloads. A browser
 * that is not a BrowserImpl gets no widget. In that case the focus, visibility and enabled
 * overrides fall back to this component alone, and drag and drop reports disabled. When the
 * browser closes, the widget is removed, the default callbacks are unregistered and the close
 * subscription cancels itself. Drag-and-drop calls reach both the browser and the widget and do
 * nothing in a headless environment.
 */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.internal.DefaultCallbacks;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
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
import com.teamdev.jxbrowser.view.swing.internal.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.swing.internal.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.swing.internal.Widget;
import com.teamdev.jxbrowser.view.swing.internal.WindowedWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

// function is called in constructor
@SuppressWarnings({"OverridableMethodCallInConstructor", "ClassWithTooManyFields"})
public final class BrowserView extends JComponent {

    /**
     * Creates a new {@code BrowserView} to display the HTML document contained in the browser.
     *
     * @param browser the browser to display
     */
    public static BrowserView newInstance(Browser browser) {
        // A null browser fails the precondition check in the constructor.
        return new BrowserView(browser);
    }

    private final Browser browser;
    private final DragAndDrop dragAndDrop;
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    // Set only for a BrowserImpl, as is widget; otherwise both stay null.
    private Subscription onBrowserClosed;
    private Widget widget;

    private BrowserView(Browser browser) {
        Preconditions.checkNotNull(browser);
        this.browser = browser;

        // Not opaque, so whatever lies behind shows through. The 800x600 preferred size is what
        // size-honoring layouts use for this view.
        setOpaque(false);
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(800, 600));

        // The callbacks are built before the widget exists but are registered only at the very
        // end, after drag and drop is set up.
        defaultCallbacks = defaultCallbacks();
        if (browser instanceof BrowserImpl) {
            widget = createBrowserWidget((BrowserImpl) browser);
            addWidget(widget.asComponent());

            // On close, the widget is taken out of the tree, the default handlers are dropped, and
            // this listener unsubscribes itself, so the teardown runs once per subscription.
            onBrowserClosed = browser.on(BrowserClosed.class, event -> {
                removeWidget(widget.asComponent());
                defaultCallbacks.unregister();
                onBrowserClosed.unsubscribe();
            });
        }
        dragAndDrop = new DragAndDropSupport();
        defaultCallbacks.register();
    }

    private void removeWidget(JComponent widget) {
        // Posted to the event dispatch thread, so the component tree changes there whichever
        // thread calls this.
        SwingUtilities.invokeLater(() -> {
            remove(widget);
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

    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        // The popup creation callback always returns the default create response. Most of the
        // other handlers get this view as the parent for their dialogs; the open-popup and print
        // handlers take none.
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
                .build();
    }

    // OFF_SCREEN uses the Graphics2D widget on every platform. HARDWARE_ACCELERATED uses the
    // IoSurface widget on macOS and the windowed widget on Windows or Linux. Any other combination
    // throws IllegalStateException.
    private Widget createBrowserWidget(BrowserImpl browser) {
        RenderingMode renderingMode = browser.engine().options().renderingMode();
        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new Graphics2dRenderWidget(browser.widget());
        }
        if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            if (Environment.isMac()) {
                return new IoSurfaceRenderWidget(browser.widget());
            }
            if (Environment.isWindows() || Environment.isLinux()) {
                return new WindowedWidget(browser.widget());
            }
        }
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * Returns the browser associated with this view.
     *
     * @return the browser associated with this view
     */
    public Browser getBrowser() {
        return browser;
    }

    @Override
    public void requestFocus() {
        // The view takes focus first, then hands it to the render widget so that the widget
        // receives keyboard input.
        super.requestFocus();
        if (widget != null) {
            widget.asComponent().requestFocus();
        }
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        // When a widget exists, the result comes only from the widget's focus request; this
        // component's own request is not made.
        return widget != null ? widget.asComponent().requestFocus(temporary) : super.requestFocus(temporary);
    }

    @Override
    public boolean requestFocusInWindow() {
        return widget != null ? widget.asComponent().requestFocusInWindow() : super.requestFocusInWindow();
    }

    @Override
    public void setVisible(boolean aFlag) {
        // The widget's visibility and, below, its enabled state follow this view's.
        super.setVisible(aFlag);
        if (widget != null) {
            widget.asComponent().setVisible(aFlag);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (widget != null) {
            widget.asComponent().setEnabled(enabled);
        }
    }

    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    // enable turns on the browser side before the widget, and disable turns them off in the
    // reverse order.
    private class DragAndDropSupport implements DragAndDrop {
        @Override
        public void enable() {
            if (GraphicsEnvironment.isHeadless()) {
                return;
            }
            if (browser instanceof BrowserImpl) {
                ((BrowserImpl) browser).dragAndDrop().enable();
            }
            if (widget != null) {
                widget.enableDragAndDrop();
            }
        }

        @Override
        public void disable() {
            if (GraphicsEnvironment.isHeadless()) {
                return;
            }
            if (widget != null) {
                widget.disableDragAndDrop();
            }
            if (browser instanceof BrowserImpl) {
                ((BrowserImpl) browser).dragAndDrop().disable();
            }
        }

        @Override
        public boolean isEnabled() {
            if (GraphicsEnvironment.isHeadless()) {
                return false;
            }
            if (browser instanceof BrowserImpl) {
                // Asks the browser synchronously; the widget's own state is not checked.
                return ((BrowserImpl) browser).dragAndDrop().isEnabledSync();
            }
            return false;
        }
    }
}
