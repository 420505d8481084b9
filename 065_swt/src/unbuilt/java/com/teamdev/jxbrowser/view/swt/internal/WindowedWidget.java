/*
 * Keeps a browser's native rendering window embedded in this SWT composite and shows or hides it
 * along with the composite. Showing happens on SWT Show events or setVisible(true) and follows a
 * fixed order: attach the display watcher, shell listeners, focus processing and resize listener,
 * embed the native window, then push bounds. Hiding undoes those steps. The state flag makes
 * repeated shows and hides no-ops. A static set shared by all instances records which widgets are
 * showing. Closing runs on disposal or on the browser's closing event.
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

/**
 * A browser widget that is always rendered in a separate rendering window re-parented
 * to a {@link BrowserView} instance.
 */
final class WindowedWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * Holds each widget while it is SHOWING: showRenderWidget adds it and hide removes it.
     * Iterating a synchronized set requires holding its lock, so displayedWidgets locks it while
     * copying.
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
     * Only showRenderWidget sets SHOWING and only hide sets HIDDEN, so a repeated show or hide
     * returns early.
     */
    private State state = State.HIDDEN;

    public WindowedWidget(BrowserView parent, BrowserWidget browserWidget) {
        super(parent, SWT.EMBEDDED, browserWidget);

        BrowserImpl browser = browserWidget.browser();

        ToolkitLibrary library = toolkitLibrary();
        this.focusAdapter = FocusAdapter.newInstance(this, library);

        // The closing event does not call close directly; close is scheduled through
        // SafeExecutor.asyncExec.
        browserClosing = browser.on(BrowserClosing.class,
                event -> SafeExecutor.asyncExec(this, this::close));

        // close can run both from here and from the closing event; the state check in hide turns
        // the second hide into a no-op.
        addDisposeListener(disposeEvent -> close());
        primaryDisplay = Display.primaryDisplay(library);
        showListener = new ShowListener();
        hideListener = new HideListener();
        controlListener = new ControlResizedListener();

        // Registered last, so Show and Hide events reach handlers only after every listener field
        // is assigned.
        registerVisibilityListeners();
    }

    /**
     * Returns a snapshot, so callers can iterate it while widgets are later added or removed.
     */
    static ImmutableSet<WindowedWidget> displayedWidgets() {
        synchronized (displayedInstances) {
            return ImmutableSet.copyOf(displayedInstances);
        }
    }

    @Override
    public BrowserView getParent() {
        return (BrowserView) super.getParent();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Showing is scheduled through SafeExecutor, while hiding happens right away.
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
        // Unhooks the display watcher, shell listeners, focus processing and resize listener
        // before the visibility listeners and subscription are released.
        hide();
        unregisterVisibilityListeners();
        browserClosing.unsubscribe();
        focusAdapter.stopEventProcessing();
        super.close();
    }

    @Override
    void showRenderWidget() {
        // Stops a second Show event or setVisible(true) from attaching listeners and the native
        // window twice.
        if (state == State.SHOWING) {
            return;
        }
        Shell shell = getShell();
        displayWatcher().attach(new NativeAwareShell(shell));
        shellListeners().attach(shell);
        focusAdapter.startEventProcessing();
        addControlListener(controlListener);
        attachWidget();
        browserWidget().show();
        displayedInstances.add(this);
        state = State.SHOWING;
        // Runs after state becomes SHOWING, because notifyBoundsUpdated ignores calls in any other
        // state.
        notifyBoundsUpdated();
    }

    @Override
    void notifyBoundsUpdated() {
        checkWidget();
        // Resizes or display moves while hidden send nothing; the next showRenderWidget sends
        // bounds again.
        if (state != State.SHOWING) {
            return;
        }
        WindowedWidgetBounds bounds = WindowedWidgetBounds.calculateFor(this, primaryDisplay);
        browserWidget().bounds(bounds.inWindow(), bounds.inScreen());
    }

    private void attachWidget() {
        long componentHandle = nativeHandle();
        BrowserWidget widget = browserWidget();
        // On Linux, the Chromium window is embedded into this composite's GtkSocket, told its
        // parent handle, then shown; on other systems, attach takes the component handle directly.
        if (Environment.isLinux()) {
            // The "EMBEDDED" style is declared explicitly, so that an instance
            // of the SWT Composite ("org.eclipse.swt.widgets.Composite#socketHandle")
            // has a reference to the "GtkSocket" instance.
            long socketHandle = GtkLibrary
                    .instance()
                    .socketHandle(this);
            toolkitLibrary().embedToGtkSocket(socketHandle, widget.chromiumWindowHandle());
            widget.onParentWindowChanged(componentHandle);
            widget.show();
        } else {
            widget.attach(componentHandle);
        }
    }

    private void hide() {
        if (state == State.HIDDEN) {
            return;
        }
        // Reverses the attachments made in showRenderWidget.
        displayWatcher().detach();
        shellListeners().detach();
        focusAdapter.stopEventProcessing();
        removeControlListener(controlListener);
        displayedInstances.remove(this);
        BrowserWidget widget = browserWidget();
        // Once the browser widget is closed its hide is skipped, but listeners and state are still
        // cleared.
        if (!widget.isClosed()) {
            widget.hide();
        }
        state = State.HIDDEN;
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
        // Bounds are re-sent after a move to another display; the call does nothing while hidden.
        notifyBoundsUpdated();
    }

    private enum State {
        SHOWING,
        HIDDEN
    }

    private class ShowListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            showRenderWidget();
        }
    }

    private class HideListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            hide();
        }
    }

    /**
     * Keeps the native window's bounds in step with this composite; it is added only while
     * showing.
     */
    private class ControlResizedListener extends ControlAdapter {

        @Override
        public void controlResized(ControlEvent controlEvent) {
            notifyBoundsUpdated();
        }
    }
}
