/*
 * Embeds a browser widget into an SWT composite created with SWT.EMBEDDED and keeps the two in
 * step. SWT Show and Hide events drive show() and hide(), which attach or detach resize,
 * shell-move and display-wide focus filters, and the state field stops either step from running
 * twice in a row. Bounds are pushed to the browser on resize, shell move, display change and each
 * show. Focus is kept in step through the display filters and lastFocusedWidget, and close() tears
 * everything down when the browser closes or this control is disposed.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;

import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

import static com.teamdev.jxbrowser.internal.Display.primaryDisplay;
import static com.teamdev.jxbrowser.internal.SystemProperties.hasProperty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static java.util.Optional.ofNullable;

/**
 * A {@link Composite} which sits between the browser view and {@link BrowserWidget} and
 * is responsible for handling browser view embedding and core events:
 * focus handling, show and hide events and bounds updating;
 */
public final class WindowedWidget extends Composite {

    private final BrowserWidget widget;
    private final Display primaryDisplay;
    private final Subscription browserClosing;
    private final Subscription windowedDoneTabbing;
    /**
     * Holds a widget that lost focus while no shell of the application was active;
     * GlobalUnfocusListener sets and clears it, and GlobalFocusListener clears it when a different
     * widget gains focus.
     */
    private final AtomicReference<Widget> lastFocusedWidget;
    private final Listener showListener;
    private final Listener hideListener;
    private final Listener globalDeactivationListener;
    private final Listener globalFocusListener;
    private final Listener globalUnfocusListener;
    private final ControlAdapter shellMovedListener;
    private final ControlListener controlListener;

    /**
     * Null until the first show(), so the first call to either show() or hide() is not skipped by
     * the state checks.
     */
    private State state;
    /**
     * Stays null when the "jxbrowser.display.watcher.off" system property is set, so read it only
     * through displayWatcher().
     */
    private DisplayWatcher displayWatcher;

    public WindowedWidget(Composite parent, BrowserWidget widget) {
        // SWT.EMBEDDED makes this composite a native host whose handle show() passes to
        // widget.attach.
        super(parent, SWT.EMBEDDED);

        checkNotNull(widget);
        this.widget = widget;

        BrowserImpl browser = widget.browser();
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);

        // close() is reached both from this subscription, deferred through SwtUtil.asyncExec on
        // this control, and from the dispose listener below.
        browserClosing = browser.on(BrowserClosing.class, event -> SwtUtil.asyncExec(this, this::close));
        addDisposeListener(e -> close());

        primaryDisplay = primaryDisplay(toolkitLibrary);
        if (!hasProperty("jxbrowser.display.watcher.off")) {
            displayWatcher = new DisplayWatcher(toolkitLibrary, this::onDisplayChanged);
        }

        lastFocusedWidget = new AtomicReference<>();

        showListener = new ShowListener();
        hideListener = new HideListener();

        globalDeactivationListener = new GlobalDeactivationListener();
        globalFocusListener = new GlobalFocusListener();
        globalUnfocusListener = new GlobalUnfocusListener();

        shellMovedListener = new ControlMovedListener();
        controlListener = new ControlResizedListener();

        // Reacts when the browser reports that tabbing has left its content, so focus moves on to
        // the SWT controls around the browser view.
        windowedDoneTabbing = widget.on(DoneTabbing.class, this::onWindowedDoneTabbing);

        // The Show and Hide listeners live until close(); show() then attaches the browser at
        // once.
        registerVisibilityListeners();
        show();
    }

    private Optional<DisplayWatcher> displayWatcher() {
        return ofNullable(displayWatcher);
    }

    /**
     * hide() runs first so filters and listeners come off while the widget is still open; the
     * subscriptions are dropped last.
     */
    private void close() {
        hide();
        unregisterVisibilityListeners();
        widget.close();
        windowedDoneTabbing.unsubscribe();
        browserClosing.unsubscribe();
    }

    private void onWindowedDoneTabbing(DoneTabbing event) {
        SwtUtil.asyncExec(this, () -> {
            Composite browserView = getParent();
            // Only DONE_TABBING_PREV moves focus backwards; every other reason moves it to the
            // next composite after the browser view, which is this control's parent.
            if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_PREV) {
                SwtUtil.focusPrevComposite(browserView);
            } else {
                SwtUtil.focusNextComposite(browserView);
            }
        });
    }

    private void show() {
        if (state == State.SHOWING) {
            return;
        }
        // Attaches the watcher, listeners and filters before the native handle, then pushes bounds
        // so the browser starts with the current size and position.
        displayWatcher().ifPresent(watcher -> watcher.attach(this));
        getShell().addControlListener(shellMovedListener);
        addControlListener(controlListener);
        addDisplayFilters();
        widget.attach(SwtUtil.getHandle(this));
        widget.show();
        notifyBoundsUpdated();
        state = State.SHOWING;
    }

    private void hide() {
        if (state == State.HIDDEN) {
            return;
        }
        // Removes what show() added and hides the browser, but does not detach the native handle.
        displayWatcher().ifPresent(watcher -> watcher.detach(this));
        getShell().removeControlListener(shellMovedListener);
        removeDisplayFilters();
        removeControlListener(controlListener);
        widget.hide();
        state = State.HIDDEN;
    }

    /**
     * Display filters see these events for every widget on the display, not only this composite,
     * which is how focus moving elsewhere in the application is noticed.
     */
    private void addDisplayFilters() {
        org.eclipse.swt.widgets.Display display = getDisplay();
        display.addFilter(SWT.Deactivate, globalDeactivationListener);
        display.addFilter(SWT.FocusIn, globalFocusListener);
        display.addFilter(SWT.FocusOut, globalUnfocusListener);
    }

    private void removeDisplayFilters() {
        org.eclipse.swt.widgets.Display display = getDisplay();
        display.removeFilter(SWT.Deactivate, globalDeactivationListener);
        display.removeFilter(SWT.FocusIn, globalFocusListener);
        display.removeFilter(SWT.FocusOut, globalUnfocusListener);
    }

    private void registerVisibilityListeners() {
        addListener(SWT.Show, showListener);
        addListener(SWT.Hide, hideListener);
    }

    private void unregisterVisibilityListeners() {
        removeListener(SWT.Show, showListener);
        removeListener(SWT.Hide, hideListener);
    }

    private void notifyDisplayChanged(Display display) {
        widget.displayId(display.id());
    }

    private void notifyBoundsUpdated() {
        // checkWidget throws if this control is disposed or called off its UI thread; a hidden
        // control sends no bounds.
        checkWidget();
        if (!isVisible()) {
            return;
        }
        Rectangle bounds = getBounds();
        // Bounds are converted with the primary display's scale factor before being sent;
        // boundsInWindow keeps the position relative to the parent.
        bounds = SwtUtil.toDpiAwareRect(getDisplay(), primaryDisplay.scaleFactor(), bounds);
        Point locationOnScreen = toDisplay(0, 0);

        Rect boundsInWindow = Rect.of(bounds.x, bounds.y, bounds.width, bounds.height);
        // The screen rectangle uses the scaled size, placed at this control's origin (0, 0) mapped
        // to display coordinates.
        Rect boundsInScreen =
                Rect.of(locationOnScreen.x, locationOnScreen.y, bounds.width, bounds.height);
        widget.bounds(boundsInWindow, boundsInScreen);
    }

    /**
     * Called by DisplayWatcher when the control's display changes: the browser gets the new
     * display id first, then freshly computed bounds.
     */
    private void onDisplayChanged(Display osDisplay) {
        notifyDisplayChanged(osDisplay);
        notifyBoundsUpdated();
    }

    private void focus() {
        widget.focus();
    }

    private void unfocus() {
        widget.unfocus();
    }

    private enum State {
        SHOWING,
        HIDDEN
    }

    /**
     * Unfocuses the browser when the shell hosting this control is deactivated.
     */
    private class GlobalDeactivationListener implements Listener {
        /**
         * Deactivation of any other shell is ignored, so only losing activation of the hosting
         * shell takes focus from the browser.
         */
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event deactivationEvent) {
            Widget deactivatedWidget = deactivationEvent.widget;
            if (deactivatedWidget instanceof Shell &&
                    deactivatedWidget.equals(getShell())) {
                unfocus();
            }
        }
    }

    private class GlobalUnfocusListener implements Listener {
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event unfocusEvent) {
            Widget unfocusedWidget = unfocusEvent.widget;
            // With nothing remembered, the check is deferred so it sees the active shell after the
            // current event, and it records a non-browser widget only when no shell of the
            // application is active.
            if (lastFocusedWidget.get() == null) {
                SwtUtil.asyncExec(unfocusedWidget, () -> {
                    // Remember the widget that lost focus while no shell of the application is active.
                    if (!(unfocusedWidget instanceof WindowedWidget) &&
                            unfocusedWidget
                                    .getDisplay()
                                    .getActiveShell() == null) {
                        lastFocusedWidget.set(unfocusedWidget);
                    }
                });
                return;
            }
            // When the remembered widget loses focus again while this control's shell is active,
            // focus is given back to the browser and the memory is cleared.
            if (lastFocusedWidget.get().equals(unfocusedWidget)) {
                SwtUtil.asyncExec(unfocusedWidget, () -> {
                    Shell activeShell = unfocusedWidget.getDisplay().getActiveShell();
                    //noinspection SuspiciousMethodCalls
                    if (activeShell != null && activeShell.equals(getShell())) {
                        focus();
                        lastFocusedWidget.set(null);
                    }
                });
            }
        }
    }

    /**
     * Handles focus activation of this composite as well as when another part of the SWT application
     * got the focus so we need to unfocus this control.
     */
    private class GlobalFocusListener implements Listener {
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event focusEvent) {
            // Focus landing on this composite is passed to the browser later through asyncExec;
            // focus on any other widget unfocuses the browser at once.
            boolean isWindowedWidget = WindowedWidget.this.equals(focusEvent.widget);
            if (isWindowedWidget) {
                SwtUtil.asyncExec(WindowedWidget.this, WindowedWidget.this::focus);
                return;
            }
            unfocus();
            Widget previousFocusedWidget = lastFocusedWidget.get();
            // The remembered widget is forgotten unless it is the one now gaining focus, which the
            // unfocus listener still needs.
            if (previousFocusedWidget != null &&
                    !previousFocusedWidget.equals(focusEvent.widget)) {
                lastFocusedWidget.set(null);
            }
        }
    }

    /**
     * Registered on this control, so a change to its own size resends bounds.
     */
    private class ControlResizedListener extends ControlAdapter {
        @Override
        public void controlResized(ControlEvent controlEvent) {
            notifyBoundsUpdated();
        }
    }

    /**
     * Registered on the shell, because moving the shell changes this control's screen location
     * without resizing it.
     */
    private class ControlMovedListener extends ControlAdapter {
        @Override
        public void controlMoved(ControlEvent controlEvent) {
            notifyBoundsUpdated();
        }
    }

    /**
     * Fires on SWT.Show; show() ignores the call if the browser is already showing.
     */
    private class ShowListener implements Listener {
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            show();
        }
    }

    /**
     * Fires on SWT.Hide; hide() ignores the call if the browser is already hidden.
     */
    private class HideListener implements Listener {
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            hide();
        }
    }
}
