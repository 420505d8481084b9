/*
 * Hosts a Browser inside a JavaFX StackPane. newInstance first rejects GTK 2 on Linux; the
 * constructor then reads the engine's rendering mode, applies a forced scale factor from
 * glass.gtk.uiScale on Linux, builds and registers the default dialog and menu callbacks, and
 * creates the render widget that fits the mode and OS. A BrowserClosed subscription undoes those
 * registrations and sets renderWidget to null, so requestFocus and the drag-and-drop wrapper must
 * handle a missing widget. Each drag-and-drop call goes to the browser and, for off-screen
 * widgets, to the widget too.
 */
package com.teamdev.jxbrowser.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback;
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
import com.teamdev.jxbrowser.internal.ui.HeadlessToolkits;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenExtensionActionPopupCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenExternalAppCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultRequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveCreditCardCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveFileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSavePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultShowDropdownCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultStartCaptureSessionCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultUpdatePasswordCallback;
import com.teamdev.jxbrowser.view.javafx.callback.DefaultUpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.javafx.callback.internal.DefaultShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.javafx.callback.internal.DefaultShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.view.javafx.internal.RenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.WindowedWidget;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SuggestionsListener;
import com.teamdev.jxbrowser.view.javafx.internal.offscreen.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.offscreen.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.offscreen.OffScreenRenderWidget;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

/**
 * Embeds the {@link Browser} instance into JavaFX Application.
 */
public final class BrowserView extends StackPane {

    /**
     * Read only on Linux; its value must parse as a double, or Double.parseDouble throws
     * NumberFormatException and construction fails.
     */
    private static final String JAVAFX_SCALE_PROPERTY = "glass.gtk.uiScale";
    /**
     * GTK 2 is the only version checkEnvironment rejects; any other value, or no value, is
     * accepted.
     */
    private static final int GTK_VERSION_2 = 2;
    private final BrowserImpl browser;
    private final DragAndDrop dragAndDrop;
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;
    /**
     * A subscription of the close browser event. We should notify all components that the browser
     * has been closed.
     */
    private Subscription onBrowserClosed;
    /**
     * Set once from the engine options; createRenderWidget and the custom-dropdown check both read
     * it, so it has to be set before either runs.
     */
    private final RenderingMode renderingMode;
    /**
     * Not final because the BrowserClosed handler sets it to null; every later reader has to check
     * for null.
     */
    private RenderWidget<?> renderWidget;

    /**
     * Creates a new {@code BrowserView} instance.
     *
     * @param browser the browser instance to be embedded into JavaFX Application
     * @return a new {@code BrowserView} instance
     */
    public static BrowserView newInstance(Browser browser) {
        // Runs before the constructor, so an unsupported GTK version throws IllegalStateException
        // before any callback is registered or any subscription is made.
        checkEnvironment();
        return new BrowserView(browser);
    }

    /**
     * Creates a new {@code BrowserView} instance.
     *
     * @param browser the browser instance to be embedded into JavaFX Application
     */
    private BrowserView(Browser browser) {
        // The browser must be non-null and must also be a BrowserImpl, because the cast below
        // needs the widget() access that BrowserImpl gives.
        Preconditions.checkNotNull(browser);
        Logger.debug("UI Toolkit: JavaFX");
        // Only logged here; isMacNativeInput reads the same system property again each time it is
        // called.
        boolean nativeInputMethod =
                Boolean.getBoolean("jxbrowser.native.input.enabled");
        Logger.debug(String.format("Input method: %s",
                nativeInputMethod ? "native" : "Java"));
        this.browser = (BrowserImpl) browser;
        // Must come before defaultCallbacks() and createRenderWidget, because both read
        // renderingMode.
        this.renderingMode = browser.engine().options().renderingMode();
        if (MessageLoopHelper.isSupported()) {
            MessageLoopHelper.markAsMessageLoopThread();
        }
        if (Environment.isLinux()
                && SystemProperties.hasProperty(JAVAFX_SCALE_PROPERTY)) {
            // For example, glass.gtk.uiScale=2 gives a scale factor of 2.0, which is forced on the
            // browser widget in place of the detected one.
            double scaleFactor =
                    Double.parseDouble(System.getProperty(JAVAFX_SCALE_PROPERTY));
            this.browser.widget().setForcedScaleFactor(scaleFactor);
        }
        // Besides building the callback set, this call already installs the custom dropdown and
        // text-replacement callbacks when their conditions hold; the built set itself is
        // registered only at the end of the constructor.
        this.defaultCallbacks = defaultCallbacks();
        renderWidget = createRenderWidget(browserWidget());

        final SuggestionsListener suggestionsListener =
                new SuggestionsListener(browser);

        // The lambda reads onBrowserClosed when it runs, and by then the field holds this
        // subscription. Unsubscribing inside the handler makes the teardown run once. Each step
        // undoes one registration made in this constructor.
        onBrowserClosed = browser.on(BrowserClosed.class, event -> {
            defaultCallbacks.unregister();
            onBrowserClosed.unsubscribe();
            suggestionsListener.stopEventsProcessing();
            unregisterCustomDropdownIfNecessary();
            unregisterTextCompletionCallbackIfNecessary();
            renderWidget = null;
        });
        // The wrapper reads renderWidget on every call, so it sees the field become null after
        // close.
        this.dragAndDrop = new DragAndDropSupport();
        // Event processing and callback registration come last, after the close subscription is in
        // place to undo them.
        suggestionsListener.startEventsProcessing();
        defaultCallbacks.register();
    }

    private BrowserWidget browserWidget() {
        return this.browser.widget();
    }

    private DefaultCallbacks<BrowserCallback> defaultCallbacks() {
        registerCustomDropdownIfNecessary();
        registerTextCompletionCallbackIfNecessary();
        // Callbacks are added in the order listed. Popup creation is the one inline lambda: it
        // answers every request with CreatePopupCallback.Response.create().
        return DefaultCallbacks.of(browser)
                .add((CreatePopupCallback) params -> CreatePopupCallback.Response.create())
                .add(new DefaultOpenPopupCallback())
                .add(new DefaultAlertCallback(this))
                .add(new DefaultConfirmCallback(this))
                .add(new DefaultPromptCallback(this))
                .add(new DefaultOpenFileCallback(this))
                .add(new DefaultOpenFilesCallback(this))
                .add(new DefaultOpenFolderCallback(this))
                .add(new DefaultSaveFileCallback(this))
                .add(new DefaultSaveAsPdfCallback(this))
                .add(new DefaultSelectColorCallback(this))
                .add(new DefaultBeforeUnloadCallback(this))
                .add(new DefaultSelectClientCertificateCallback(this))
                .add(new DefaultBeforeFormRepostCallback(this))
                .add(new DefaultPrintCallback())
                .add(new DefaultShowContextMenuCallback(this))
                .add(new DefaultStartDownloadCallback(this))
                .add(new DefaultStartCaptureSessionCallback())
                .add(new DefaultOpenExternalAppCallback(this))
                .add(new DefaultShowSuggestionsCallback(this))
                .add(new DefaultSavePasswordCallback(this))
                .add(new DefaultUpdatePasswordCallback(this))
                .add(new DefaultSaveCreditCardCallback(this))
                .add(new DefaultSaveUserDataProfileCallback(this))
                .add(new DefaultUpdateUserDataProfileCallback(this))
                .add(new DefaultRequestPdfDocumentPasswordCallback(this))
                .add(new DefaultOpenExtensionActionPopupCallback())
                .build();
    }

    /**
     * The dropdown callback is set on the browser widget. unregisterCustomDropdownIfNecessary
     * removes it under the same condition, so both checks must stay in step.
     */
    private void registerCustomDropdownIfNecessary() {
        if (isCustomDropdownsEnabled()) {
            browserWidget().set(ShowDropdownCallback.class, new DefaultShowDropdownCallback(this));
        }
    }

    /**
     * Unlike the dropdown, this callback is set on the browser itself; only the macOS native-input
     * case needs it.
     */
    private void registerTextCompletionCallbackIfNecessary() {
        if (isMacNativeInput()) {
            browser.set(ShowTextReplacementMenuCallback.class, new DefaultShowTextReplacementMenuCallback(this));
        }
    }

    /**
     * @see #registerCustomDropdownIfNecessary()
     */
    private void unregisterCustomDropdownIfNecessary() {
        // Re-evaluates the same condition used at registration, so remove runs only where set was
        // called, as long as that condition has not changed.
        if (isCustomDropdownsEnabled()) {
            browser.widget().remove(ShowDropdownCallback.class);
        }
    }

    /**
     * @see #registerTextCompletionCallbackIfNecessary()
     */
    private void unregisterTextCompletionCallbackIfNecessary() {
        // Mirrors the registration: it removes the callback only when the macOS native-input
        // condition still holds.
        if (isMacNativeInput()) {
            browser.remove(ShowTextReplacementMenuCallback.class);
        }
    }

    /**
     * Checks if custom dropdowns are necessary.
     *
     * <p>Custom dropdowns are used when a headless toolkit is detected
     * and the {@link RenderingMode} is {@link RenderingMode#OFF_SCREEN}.
     *
     * @return {@code true} if custom dropdowns should be used,
     * {@code false} otherwise
     */
    private boolean isCustomDropdownsEnabled() {
        // Both conditions are required; hardware-accelerated mode never gets custom dropdowns,
        // even under a headless toolkit.
        return HeadlessToolkits.isHeadlessToolkit() && renderingMode == RenderingMode.OFF_SCREEN;
    }

    private boolean isMacNativeInput() {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; a
        // missing property means Java input.
        return Environment.isMac() && Boolean.getBoolean("jxbrowser.native.input.enabled");
    }

    /**
     * Creates a render widget.
     *
     * <p>Depending on the {@link RenderingMode} and the operating system,
     * a {@link Graphics2dRenderWidget}, an {@link IoSurfaceRenderWidget}
     * or a {@link WindowedWidget} is created.
     *
     * @param browserWidget a browser widget
     * @return instance of render widget
     */
    private RenderWidget<?> createRenderWidget(BrowserWidget browserWidget) {
        // OFF_SCREEN gives a Graphics2dRenderWidget on every OS. HARDWARE_ACCELERATED gives
        // IoSurface on macOS and a windowed widget on Windows or Linux. Any other mode, or
        // hardware acceleration on any other OS, falls through to the exception.
        if (renderingMode == RenderingMode.OFF_SCREEN) {
            return new Graphics2dRenderWidget(browserWidget, this);
        } else if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
            if (Environment.isMac()) return new IoSurfaceRenderWidget(browserWidget, this);
            if (Environment.isWindows() || Environment.isLinux()) return new WindowedWidget(browserWidget, this);
        }
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * Returns the instance of the {@link Browser}.
     *
     * @return the instance of the {@link Browser}
     */
    public Browser getBrowser() {
        return browser;
    }

    /**
     * Requests the focus for the render widget if it is available.
     */
    @Override
    public void requestFocus() {
        // The view itself is focused first, then its inner node.
        super.requestFocus();
        // The field is read once, so the null check and the call below use the same reference even
        // if the close handler clears the field in between.
        RenderWidget<?> widget = renderWidget;
        if (widget != null) {
            // node() returns an Optional; a widget with no JavaFX node is skipped.
            widget.node().ifPresent(Node::requestFocus);
        }
    }

    /** Provides access to the Drag'n'Drop API. */
    public DragAndDrop dragAndDrop() {
        // Returns the single DragAndDropSupport created in the constructor, not a new object on
        // each call.
        return this.dragAndDrop;
    }

    /**
     * Checks an environment to ensure that the browser view can be created.
     *
     * @throws IllegalStateException if the browser view can not be created in the current environment
     */
    private static void checkEnvironment() {
        if (Environment.isLinux()) {
            int gtkVersion =
                    SystemProperties.getAsInt("jdk.gtk.version", Integer.MAX_VALUE);
            // For example, jdk.gtk.version=2 throws IllegalStateException("Unsupported GTK
            // version: 2."); a value of 3 passes.
            Preconditions.checkState(gtkVersion != GTK_VERSION_2,
                    String.format("Unsupported GTK version: %d.", gtkVersion));
        }
    }

    /**
     * Inner class, so it reads BrowserView's renderWidget field live; instanceof is false for
     * null, so after close only the browser part runs.
     */
    private class DragAndDropSupport implements DragAndDrop {

        @Override
        public void enable() {
            // Enabling turns on the browser side first and then the widget; disable below runs in
            // reverse order.
            BrowserView.this.browser.dragAndDrop().enable();
            if (renderWidget instanceof OffScreenRenderWidget<?>) {
                ((OffScreenRenderWidget<?>) renderWidget).enableDragAndDrop();
            }
        }

        @Override
        public void disable() {
            // Disabling stops the off-screen widget first and only then the browser, the reverse
            // of enable.
            if (renderWidget instanceof OffScreenRenderWidget<?>) {
                ((OffScreenRenderWidget<?>) renderWidget).disableDragAndDrop();
            }
            BrowserView.this.browser.dragAndDrop().disable();
        }

        @Override
        public boolean isEnabled() {
            // The state comes only from the browser; the widget's own drag-and-drop flag is not
            // consulted.
            return browser.dragAndDrop().isEnabledSync();
        }

        @Override
        public void enableExternalDrag() {
            // External drag is set on the widget before the browser, both when enabling and when
            // disabling.
            if (renderWidget instanceof OffScreenRenderWidget<?>) {
                ((OffScreenRenderWidget<?>) renderWidget).setEnabledExternalDrag(true);
            }
            BrowserView.this.browser.dragAndDrop().enableExternalDrag();
        }

        @Override
        public void disableExternalDrag() {
            if (renderWidget instanceof OffScreenRenderWidget<?>) {
                ((OffScreenRenderWidget<?>) renderWidget).setEnabledExternalDrag(false);
            }
            BrowserView.this.browser.dragAndDrop().disableExternalDrag();
        }

        @Override
        public boolean isExternalDragEnabled() {
            // As with isEnabled, only the browser is asked; the widget's external-drag flag is
            // never read back.
            return BrowserView.this.browser.dragAndDrop().isExternalDragEnabledSync();
        }
    }
}
