/*
 * Embeds a browser's rendered content in an SWT composite and wires up the default SWT dialogs and
 * handlers for the browser's callbacks. The constructor creates an inner BrowserComposite chosen
 * by the engine's rendering mode, starts the suggestions listener and registers the callbacks
 * last. One close subscription tears all of this down when the browser closes. The view keeps the
 * last size given through setSize or setBounds and reports it from computeSize, ignoring layout
 * hints. Drag and drop is switched on both the browser and the inner composite through the object
 * returned by dragAndDrop.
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
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenExtensionActionPopupCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenExternalAppCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultRequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveCreditCardCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveFileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSavePasswordCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultStartCaptureSessionCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultUpdatePasswordCallback;
import com.teamdev.jxbrowser.view.swt.callback.DefaultUpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.swt.callback.internal.DefaultShowSuggestionsCallback;
import com.teamdev.jxbrowser.view.swt.internal.BrowserComposite;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.menu.SuggestionsListener;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * An SWT component that displays the content of a {@link Browser}.
 *
 * <h3>How to use BrowserView</h3>
 *
 * <p>In order to use {@code BrowserView}, you need to create an instance of
 * {@code BrowserView} and put it on Shell. Here is an example:
 *
 * <pre>{@code
 * final BrowserView view = BrowserView.newInstance(shell, browser);
 * }</pre>
 */
public final class BrowserView extends Composite {

    /**
     * The browser which content is displayed by this view.
     */
    private final BrowserImpl browser;
    /**
     * Always the inner DragAndDropSupport, which toggles drag and drop on both the browser and the
     * inner composite.
     */
    private final DragAndDrop dragAndDrop;

    /**
     * The default browser callbacks.
     */
    private final DefaultCallbacks<BrowserCallback> defaultCallbacks;

    /**
     * Fills this view through the FillLayout; it is disposed asynchronously once the browser
     * closes.
     */
    private final BrowserComposite browserComposite;

    /**
     * Not final because the close handler reads it to unsubscribe itself, so the handler runs at
     * most once.
     */
    private Subscription onBrowserClosed;

    /**
     * Width from the last setSize or setBounds call, returned by computeSize; zero until one of
     * them is called.
     */
    private int width;

    private int height;

    /**
     * Creates a new browser view based on the specified browser instance.
     *
     * @param parent  the parent SWT component
     * @param browser the browser instance by which content to be rendered
     */
    public static BrowserView newInstance(final Composite parent, final Browser browser) {
        // The constructor is private, so this factory is the only way to create a view.
        return new BrowserView(parent, browser);
    }

    private BrowserView(final Composite parent, final Browser browser) {
        // Style 0 passes no SWT style bits to the composite.
        super(parent, 0);

        Logger.debug("UI Toolkit: SWT");
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // here the value is only logged.
        final boolean nativeInputMethod = Boolean.getBoolean("jxbrowser.use.native.keyboard.input");
        Logger.debug(String.format("Keyboard input method: %s", nativeInputMethod ? "native" : "Java"));

        // The null check comes before the cast; a Browser that is not a BrowserImpl fails the cast
        // with ClassCastException.
        Preconditions.checkNotNull(browser);
        this.browser = (BrowserImpl) browser;
        // Built here but registered only at the end of the constructor, after the composite and
        // listeners exist.
        defaultCallbacks = defaultCallbacks();

        // Marks the thread running this constructor, normally the SWT UI thread, as the message
        // loop thread where the platform helper supports it.
        if (MessageLoopHelper.isSupported()) {
            MessageLoopHelper.markAsMessageLoopThread();
        }

        setLayout(new FillLayout());
        final BrowserWidget widget = widget();
        // The kind of composite depends on the rendering mode in the engine options.
        browserComposite = BrowserComposite.create(
                this.browser.engine().options().renderingMode(), this, widget);

        final SuggestionsListener suggestionsListener = new SuggestionsListener(browser);
        // On close, the composite is disposed on the display thread via SafeExecutor, the default
        // callbacks are unregistered, suggestion processing stops and this subscription removes
        // itself.
        onBrowserClosed = browser.on(
                BrowserClosed.class, event -> {
                    SafeExecutor.asyncExec(this, browserComposite::dispose);
                    defaultCallbacks.unregister();
                    suggestionsListener.stopEventsProcessing();
                    onBrowserClosed.unsubscribe();
                }
        );
        // Created after browserComposite is assigned, so its methods see the composite.
        dragAndDrop = new DragAndDropSupport();
        suggestionsListener.startEventsProcessing();
        // Done last so the callbacks are registered only once the composite and the suggestions
        // listener are in place.
        defaultCallbacks.register();
    }

    private BrowserWidget widget() {
        return browser.widget();
    }

    /**
     * The popup-creation lambda always answers with Response.create, so every popup request is
     * allowed; the print and capture-session handlers take no parent widget.
     */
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
                .add(new DefaultSaveFileCallback(this))
                .add(new DefaultOpenPopupCallback(this))
                .add(new DefaultPrintCallback())
                .add(new DefaultPromptCallback(this))
                .add(new DefaultSaveAsPdfCallback(this))
                .add(new DefaultSelectClientCertificateCallback(this))
                .add(new DefaultSelectColorCallback(this))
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
                .add(new DefaultOpenExtensionActionPopupCallback(this))
                .build();
    }

    public Browser getBrowser() {
        return browser;
    }

    /**
     * Returns the size of the {@code BrowserView} as last set by
     * {@linkplain #setSize(int, int)} or one of the {@code setBounds} methods.
     * The hints are ignored.
     *
     * @param widthHint  the width hint
     * @param heightHint the height hint
     * @param changed    true if layout is flushing cached information, false otherwise
     * @return the last set size
     */
    @Override
    public Point computeSize(final int widthHint, final int heightHint, final boolean changed) {
        // SWT's checkWidget throws if the view is disposed or called off its UI thread.
        checkWidget();
        // The hints are ignored; for example, after setSize(800, 600) any call returns (800, 600),
        // and before any size is set it returns (0, 0).
        return new Point(width, height);
    }

    @Override
    public void setSize(final int width, final int height) {
        // The stored size is updated after the superclass call.
        super.setSize(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(final int x, final int y, final int width, final int height) {
        // Only width and height are kept; x and y are not needed by computeSize.
        super.setBounds(x, y, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(final Rectangle rect) {
        // Takes the same values from the rectangle as the four-argument overload.
        super.setBounds(rect);
        this.width = rect.width;
        this.height = rect.height;
    }

    @Override
    public void setVisible(boolean visible) {
        // The visibility is passed on to the inner composite as well.
        super.setVisible(visible);
        browserComposite.setVisible(visible);
    }

    public DragAndDrop dragAndDrop() {
        return dragAndDrop;
    }

    /**
     * Writes go to the browser and the inner composite; reads ask only the browser.
     */
    private class DragAndDropSupport implements DragAndDrop {

        @Override
        public void enable() {
            // Enabling starts with the browser and then the composite; disable runs in the reverse
            // order.
            browser.dragAndDrop().enable();
            if (browserComposite != null) {
                browserComposite.enableDragAndDrop();
            }
        }

        @Override
        public void disable() {
            if (browserComposite != null) {
                browserComposite.disableDragAndDrop();
            }
            browser.dragAndDrop().disable();
        }

        @Override
        public boolean isEnabled() {
            // Asks the browser synchronously instead of tracking a local flag.
            return browser.dragAndDrop().isEnabledSync();
        }
    }
}
