/*
 * Hosts a native Chromium browser widget inside an embedded SWT composite and keeps it in step
 * with the composite's visibility, size, display and focus. A two-value state decides whether
 * listeners and the native widget are attached: showing attaches the display watcher, shell
 * listeners, focus processing, the resize listener and the native window, and hiding detaches them
 * again. Show comes from SWT Show events or `setVisible(true)`, while hide comes from Hide events,
 * `setVisible(false)` or `close()`. `close()` runs on disposal or when the browser reports
 * closing. A static set records which instances are showing so that focus handling can reach the
 * others.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableSet;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.platform.GtkLibrary;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class WindowedWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * Shared by all instances: an instance is added only when it starts showing and removed when
     * hidden, and `WindowsFocusAdapter` reads it to unfocus the other showing widgets.
     */
    private static final Set<WindowedWidget> displayedInstances =
            Collections.synchronizedSet(new HashSet<>());
    private final Display primaryDisplay;

    private final Listener showListener;
    private final Listener hideListener;
    private final ControlListener controlListener;
    private final FocusAdapter focusAdapter;

    private final Subscription browserClosing;

    /**
     * Guards `showRenderWidget()` and `hide()` so repeated calls do nothing; every new widget
     * starts hidden until a show is triggered.
     */
    private State state = State.HIDDEN;

    WindowedWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, SWT.EMBEDDED, widget);

        BrowserImpl browser = widget.browser();
        this.focusAdapter = FocusAdapter.newInstance(this);
        // The closing event does not close the widget directly; it schedules `close()` through
        // `SafeExecutor.asyncExec` on this widget.
        this.browserClosing =
                browser.on(BrowserClosing.class,
                        event -> SafeExecutor.asyncExec(this, this::close));
        // Disposal also leads to `close()`, so closing can be reached from either the browser side
        // or the SWT side.
        addDisposeListener(disposeEvent -> close());
        this.primaryDisplay = Display.primaryDisplay();
        this.showListener = new ShowListener();
        this.hideListener = new HideListener();
        this.controlListener = new ControlResizedListener();
        registerVisibilityListeners();
    }

    /**
     * Obtains {@link WindowedWidget} instances that are currently displayed.
     */
    static ImmutableSet<WindowedWidget> displayedWidgets() {
        // `ImmutableSet.copyOf` iterates the set, and iterating a `Collections.synchronizedSet`
        // must hold its lock, so the snapshot is taken inside the block.
        synchronized (displayedInstances) {
            return ImmutableSet.copyOf(displayedInstances);
        }
    }

    @Override
    public BrowserView getParent() {
        return (BrowserView) super.getParent();
    }

    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
        if (value) {
            // Showing is deferred asynchronously, while hiding below happens at once.
            SafeExecutor.asyncExec(this, this::showRenderWidget);
        } else {
            hide();
        }
    }

    void unfocusBrowserWidget() {
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.unfocus();
        }
    }

    void focusBrowserWidget() {
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.focus();
        }
    }

    @Override
    protected void close() {
        // Hiding first detaches the per-show listeners and hides the native widget before the
        // subscription and focus processing are stopped and the base close runs.
        hide();

        unregisterVisibilityListeners();

        browserClosing.unsubscribe();
        focusAdapter.stopEventProcessing();
        super.close();
    }

    @Override
    void showRenderWidget() {
        // Both a Show event and the deferred call from `setVisible(true)` can arrive, so this
        // early return keeps listeners and the native window from being attached twice.
        if (state == State.SHOWING) {
            return;
        }

        Shell shell = getShell();

        displayWatcher().attach(new NativeAwareShell(shell));

        shellListeners().attach(shell);
        focusAdapter.startEventProcessing();
        // The resize listener exists only while showing, so bounds are never pushed for a hidden
        // widget.
        addControlListener(controlListener);

        attachWidget();

        browserWidget().show();

        // The state must be `SHOWING` before `notifyBoundsUpdated()`, which returns early
        // otherwise.
        displayedInstances.add(this);
        this.state = State.SHOWING;

        notifyBoundsUpdated();
    }

    @Override
    void notifyBoundsUpdated() {
        // SWT's `checkWidget()` throws if the widget is disposed or called off its UI thread.
        checkWidget();

        if (state != State.SHOWING) {
            return;
        }

        // Bounds are worked out both relative to the window and in screen coordinates, using the
        // primary display.
        WindowedWidgetBounds bounds =
                WindowedWidgetBounds.calculateFor(this, primaryDisplay);
        browserWidget().bounds(
                bounds.inWindow(),
                bounds.inScreen()
        );
    }

    private void attachWidget() {
        long componentHandle = nativeHandle();

        BrowserWidget widget = browserWidget();

        // On Linux the Chromium X window is embedded into this composite's GTK socket, then given
        // the parent handle and shown. Other platforms attach by the composite's native handle
        // alone.
        if (Environment.isLinux()) {

            long socketHandle = GtkLibrary.instance()
                                          .socketHandle(this);
            long chromiumXWindow = widget.chromiumWindowHandle();

            ToolkitLibrary.instance()
                          .embedToGtkSocket(socketHandle, chromiumXWindow);

            widget.onParentWindowChanged(componentHandle);
            widget.show();

        } else {
            widget.attach(componentHandle);
        }
    }

    private void hide() {
        // Already hidden means nothing is attached, so there is nothing to undo.
        if (state == State.HIDDEN) {
            return;
        }

        displayWatcher().detach();
        shellListeners().detach();
        focusAdapter.stopEventProcessing();
        removeControlListener(controlListener);
        displayedInstances.remove(this);

        BrowserWidget widget = browserWidget();
        // A closed browser widget is not asked to hide.
        if (!widget.isClosed()) {
            widget.hide();
        }

        this.state = State.HIDDEN;
    }

    private void registerVisibilityListeners() {
        addListener(SWT.Show, showListener);
        addListener(SWT.Hide, hideListener);
    }

    private void unregisterVisibilityListeners() {
        removeListener(SWT.Show, showListener);
        removeListener(SWT.Hide, hideListener);
    }

    @Override
    protected void onMovedToDisplay(Display osDisplay) {
        super.onMovedToDisplay(osDisplay);

        // Screen bounds depend on the display, so they are recomputed after a move.
        notifyBoundsUpdated();
    }

    private class HideListener implements Listener {
        @Override
        public void handleEvent(Event event) {
            hide();
        }
    }

    private class ShowListener implements Listener {
        @Override
        public void handleEvent(Event event) {
            showRenderWidget();
        }
    }

    private class ControlResizedListener extends ControlAdapter {
        public void controlResized(ControlEvent controlEvent) {
            notifyBoundsUpdated();
        }
    }

    private enum State {
        SHOWING,
        HIDDEN
    }
}
