package com.teamdev.jxbrowser.view.swt.internal;

import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowHandle;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableSet;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.platform.GtkLibrary;
import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Shell;

/**
 * Represents the source {@link BrowserWidget} natively in application window.
 * The browser widget is attached to the native window of this control in the method
 * {@link #showRenderWidget() showRenderWidget()}.
 */
final class WindowedWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * Widgets whose browser widget has been shown. Entries are added in onAttached only while
     * visible and removed in unregisterListeners.
     */
    private static final Set<WindowedWidget> displayedInstances =
            Collections.synchronizedSet(new HashSet<>());

    /**
     * Denotes a current state of the widget.
     */
    private enum State {SHOWING, HIDDEN}

    /**
     * The subscription to the browser closing event.
     */
    private final Subscription browserClosing;

    /**
     * The primary OS level display.
     */
    private final Display primaryDisplay;

    /**
     * The current state of this widget. It becomes {@code SHOWING}
     * upon the {@link #showRenderWidget()} method call.
     */
    private State state;

    /**
     * Responds to the windowed widget size changes.
     */
    private final ControlListener controlListener;

    /**
     * Processes the focus events while the widget is shown.
     */
    private final FocusAdapter focusAdapter;

    private final FocusCauseTracker focusCauseTracker;

    /**
     * Creates a windowed version of the widget.
     *
     * @param parent the parent control of this one
     * @param widget the source widget this is a representation of
     */
    WindowedWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, SWT.EMBEDDED, widget);
        this.state = State.HIDDEN;
        BrowserImpl browser = widget.browser();
        focusAdapter = FocusAdapter.newInstance(this);
        focusCauseTracker = new FocusCauseTracker(this);
        // Closing the browser closes this widget on the UI thread.
        browserClosing = browser.on(BrowserClosing.class, event -> asyncExec(this, this::close));
        // Hiding first detaches listeners and hides the browser widget. close then repeats the
        // unregistering, which the dispose path relies on when the widget was never hidden.
        addDisposeListener(disposeEvent -> {
            hideRenderWidget();
            close();
        });
        primaryDisplay = Display.primaryDisplay();
        controlListener = new ControlResizedListener();
    }

    static ImmutableSet<WindowedWidget> displayedWidgets() {
        // Iterating a synchronized set needs its lock, so the copy is taken inside the block.
        synchronized (displayedInstances) {
            return ImmutableSet.copyOf(displayedInstances);
        }
    }

    /**
     * Overrides the method signature in order to preserve the specific parameter type.
     *
     * @return the specific-implementation of the {@link BrowserView}
     */
    @Override
    public BrowserView getParent() {
        return (BrowserView) super.getParent();
    }

    /**
     * Shows the widget asynchronously via {@link #showRenderWidget()} when {@code visible}
     * is {@code true}, otherwise hides it right away via {@link #hideRenderWidget()}.
     *
     * @param visible {@code true} shows the {@link WindowedWidget} to the user,
     *                {@code false} hides it from the user
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Showing is queued on the UI thread, while hiding happens in the calling thread right
            // away.
            asyncExec(this, this::showRenderWidget);
        } else {
            hideRenderWidget();
        }
    }

    /**
     * A closed browser widget is left untouched.
     */
    void unfocusBrowserWidget() {
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.unfocus();
        }
    }

    void focusBrowserWidget() {
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.focus(focusCauseTracker.getFocusCause());
        }
    }

    /**
     * Releases the acquired resources.
     */
    @Override
    protected void close() {
        browserClosing.unsubscribe();
        unregisterListeners();
        super.close();
    }

    /**
     * Attaches the browser widget to the native window of this control
     * to display it within the application.
     */
    @Override
    void showRenderWidget() {
        // The state guard makes repeated calls a no-op, so listeners and the native attachment are
        // set up once per show.
        if (state == State.SHOWING) {
            return;
        }
        Shell shell = getShell();
        displayWatcher().attach(new NativeAwareShell(shell));
        shellListeners().attach(shell);
        focusAdapter.startEventProcessing();
        focusCauseTracker.register();
        addControlListener(controlListener);

        // The state becomes SHOWING before attachment finishes, because onAttached runs
        // asynchronously. notifyBoundsUpdated therefore works once the browser widget is shown.
        attachWidget(this::onAttached, this::onAttachFailed);
        state = State.SHOWING;
        OnScreenKeyboard.addNativeListeners(NativeWindow.handle(shell));
    }

    @Override
    void notifyBoundsUpdated() {
        checkWidget();
        if (state != State.SHOWING) {
            return;
        }
        // Bounds are computed with the primary display's scale factor, not the scale factor of the
        // display the widget is on.
        WindowedWidgetBounds bounds = WindowedWidgetBounds.calculateFor(this, primaryDisplay.scaleFactor());
        browserWidget().bounds(bounds.inWindow(), bounds.inScreen());
    }

    /**
     * Attaches a window using the native handle of this control.
     * Upon successful attachment the corresponding callback is called.
     */
    private void attachWidget(Runnable onAttached, Runnable onFailed) {
        long componentHandle = nativeHandle();
        BrowserWidget widget = browserWidget();
        WindowedWidgetBounds bounds = WindowedWidgetBounds.calculateFor(this, primaryDisplay.scaleFactor());
        Size initialSize = bounds.inWindow().size();
        // On Linux the Chromium window is embedded in the GTK socket of this control. Without a
        // window handle, neither onAttached nor onFailed runs, and the state stays SHOWING.
        if (Environment.isLinux()) {
            Optional<WindowHandle> chromiumXWindow = widget.chromiumWindowHandle();
            chromiumXWindow.ifPresent(windowHandle -> {
                GtkLibrary.instance().embedToSocket(this, windowHandle.getValue());
                widget.notifyParentWindowChanged(componentHandle, initialSize);
                onAttached.run();
            });
        } else {
            widget.attach(componentHandle, onAttached, onFailed, initialSize);
        }
    }

    private void onAttached() {
        asyncExec(this, () -> {
            // Attachment may finish after the widget was hidden. In that case the browser widget
            // is not shown and the widget is not listed as displayed.
            if (isVisible()) {
                browserWidget().show();
                displayedInstances.add(this);
                notifyBoundsUpdated();
            }
        });
    }

    private void onAttachFailed() {
        // A failed attachment releases the widget's resources on the UI thread.
        asyncExec(this, this::close);
    }

    /**
     * Stops listening to the events and hides the browser widget from the user.
     */
    @Override
    void hideRenderWidget() {
        // Hiding is a no-op when already hidden, so dispose after hide does not hide twice.
        if (state == State.HIDDEN) {
            return;
        }
        unregisterListeners();
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.hide();
        }
        state = State.HIDDEN;
        OnScreenKeyboard.removeNativeListeners(NativeWindow.handle(getShell()));
    }

    private void unregisterListeners() {
        displayedInstances.remove(this);
        focusAdapter.stopEventProcessing();
        focusCauseTracker.unregister();
        displayWatcher().detach();
        shellListeners().detach();
        removeControlListener(controlListener);
    }

    @Override
    protected void onMovedToDisplay(Display osDisplay) {
        // Moving to another display changes screen coordinates, so the bounds are sent again.
        super.onMovedToDisplay(osDisplay);
        notifyBoundsUpdated();
    }

    @Override
    public void enableDragAndDrop() {
        // Nothing to do for the windowed widget.
    }

    @Override
    public void disableDragAndDrop() {
        // Nothing to do for the windowed widget.
    }

    /**
     * The class responds to the windowed widget getting resized.
     */
    private class ControlResizedListener extends ControlAdapter {

        /**
         * The listener's body. Executed every time the control is resized.
         */
        @Override
        public void controlResized(ControlEvent controlEvent) {
            notifyBoundsUpdated();
        }
    }
}
