/*
 * Embeds a Chromium windowed widget in an SWT composite created with SWT.EMBEDDED, keeping it
 * attached to the composite's native window handle, positioned and focused. setVisible drives a
 * two-state cycle. Showing registers the display watcher and the shell-move, resize and focus
 * listeners, then attaches the native handle and pushes bounds. Hiding removes these and detaches.
 * Every move, resize or display change recomputes DPI-scaled bounds, both on screen and relative
 * to the parent, and sends them to the widget. Browser events are re-posted to the SWT display
 * thread with asyncExec and dropped once the composite is disposed. Browser closing and disposal
 * both end in close.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.WindowedWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowedDoneTabbing;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.Rect;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A heavyweight SWT widget that wraps a windowed rendering widget to display the
 * Chromium-rendered contents.
 */
public class HeavyweightWidget extends Composite {

    /**
     * Shared by all instances and wrapped with Collections.synchronizedList so that adds and
     * removes stay consistent under concurrent access; an instance joins when it attaches to its
     * window and leaves when hidden.
     */
    private final static List<HeavyweightWidget> heavyweightWidgets =
            Collections.synchronizedList(new ArrayList<>());

    private final WindowedWidget widget;
    private final DisplayWatcher displayWatcher;
    private final FocusListener localFocusListener;
    private final Subscription browserClosing;
    private final ControlAdapter shellMovedListener;
    private final ControlListener controlListener;
    /**
     * Screen position of this control's top-left corner, refreshed on each updateBoundsInScreen
     * call.
     */
    private Point locationOnScreen;
    /**
     * Native handle of this composite, read in addNotify and read again just before attaching the
     * widget.
     */
    private long windowHandle;
    /**
     * Guards show and hide so that repeated calls with the same visibility do nothing.
     */
    private State state;
    private Display primaryDisplay;
    private Subscription focusGained;
    private Subscription windowedDoneTabbing;

    public HeavyweightWidget(Composite parent, int style, BrowserImpl browser) {
        // SWT.EMBEDDED is ORed into the caller's style so that the composite can host the native
        // browser window.
        super(parent, style | SWT.EMBEDDED);
        Preconditions.checkNotNull(browser);
        // Starting HIDDEN makes the first setVisible(true) run the full show path.
        state = State.HIDDEN;
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        widget = new WindowedWidget(browser);
        // The handler only schedules close on the display thread and checks isDisposed first,
        // because disposal also calls close.
        browserClosing = browser
                .on(BrowserClosing.class, event -> {
                    getDisplay().asyncExec(() -> {
                        if (!isDisposed()) {
                            close();
                        }
                    });
                });
        // Disposing the composite runs the same teardown as the browser closing.
        addDisposeListener((DisposeEvent e) -> close());

        primaryDisplay = Display.primaryDisplay(toolkitLibrary);
        // Monitor changes reported by the watcher are routed to onDisplayChanged.
        displayWatcher = new DisplayWatcher(toolkitLibrary, this::onDisplayChanged);
        shellMovedListener = new ControlMovedListener();
        controlListener = new ControlResizedListener();
        localFocusListener = new ComponentFocusListener();
        // When Chromium hands keyboard focus back after tabbing, SWT focus moves to the composite
        // before or after the parent view.
        windowedDoneTabbing = widget.on(WindowedDoneTabbing.class,
                                        event -> onWindowedDoneTabbing(event));
        focusGained = browser.on(FocusGained.class, event -> onFocusGained(event));
        locationOnScreen = new Point(0, 0);
    }

    /**
     * Both the dispose listener and the BrowserClosing handler call this. Hide returns early if
     * the widget is already hidden.
     */
    private void close() {
        // Lifecycle of the widget is completed, need to hide it first, then close the Chromium
        // widget as a whole.
        hide();
        widget.close();
        windowedDoneTabbing.unsubscribe();
        focusGained.unsubscribe();
        browserClosing.unsubscribe();
    }

    private void onWindowedDoneTabbing(WindowedDoneTabbing event) {
        getDisplay().asyncExec(() -> {
            if (isDisposed()) {
                return;
            }
            Composite browserView = getParent();
            // DONE_TABBING_PREV moves focus backward; any other reason moves it forward.
            if (event.getReason() == WindowedDoneTabbing.Reason.DONE_TABBING_PREV) {
                SwtUtil.focusPrevComposite(browserView);
            } else {
                SwtUtil.focusNextComposite(browserView);
            }
        });
    }

    /**
     * The SWT visibility changes first, so isVisible is already true when show pushes bounds;
     * otherwise updateBounds would return early.
     */
    @Override
    public void setVisible(boolean visible) {
        checkWidget();
        super.setVisible(visible);
        setShowing(visible);
    }

    private void attach(long windowHandle) {
        widget.attach(windowHandle);
    }

    private void detach() {
        widget.detach();
    }

    private void setShowing(boolean showing) {
        if (showing) {
            show();
        } else {
            hide();
        }
    }

    private void show() {
        if (state == State.SHOWING) {
            return;
        }
        // Order matters: the display watcher, the handle and the shell listener are set up before
        // the attach task pushes the first bounds.
        addNotify();
        addControlListener(controlListener);
        addFocusListener(localFocusListener);
        // Runs synchronously. It registers this instance, re-reads the handle, attaches the widget
        // and sends the initial bounds.
        new AttachToWindowTask().run();
        state = State.SHOWING;
    }

    private void hide() {
        if (state == State.HIDDEN) {
            return;
        }
        // Undoes each step of show and then detaches the native widget.
        removeNotify();
        removeControlListener(controlListener);
        removeFocusListener(localFocusListener);
        detach();
        heavyweightWidgets.remove(this);
        state = State.HIDDEN;
    }

    /**
     * A browser focus event is mirrored as SWT focus on this composite, on the display thread.
     */
    private void onFocusGained(FocusGained event) {
        getDisplay().asyncExec(() -> {
            if (!isDisposed()) {
                setFocus();
            }
        });
    }

    private void addNotify() {
        displayWatcher.attach(this);
        windowHandle = SwtUtil.getHandle(this);
        addShellMovedListener();
    }

    /**
     * Moving the shell changes this control's screen position without moving it within its parent,
     * so the shell is watched as well. A null shell is skipped.
     */
    private void addShellMovedListener() {
        Shell shell = getShell();
        if (shell != null) {
            shell.addControlListener(shellMovedListener);
        }
    }

    private void removeNotify() {
        displayWatcher.detach(this);
        removeShellMovedListener();
    }

    private void removeShellMovedListener() {
        Shell shell = getShell();
        if (shell != null) {
            shell.removeControlListener(shellMovedListener);
        }
    }

    private void notifyDisplayChanged(Display display) {
        widget.displayId(display.id());
    }

    /**
     * Sends the parent-relative rectangle, scaled with the primary display's scale factor. Nothing
     * is sent while the composite is invisible.
     */
    private void updateBounds() {
        if (!isVisible()) {
            return;
        }
        Rectangle bounds = getBounds();
        bounds.x = getLocation().x;
        bounds.y = getLocation().y;
        bounds = SwtUtil.getDpiAwareRectangle(getDisplay(), primaryDisplay.scaleFactor(), bounds);
        Rect rect = Rect.of(bounds.x, bounds.y, bounds.width, bounds.height);
        widget.bounds(rect);
    }

    /**
     * Sends the on-screen rectangle: the origin is the control's top-left corner mapped to display
     * coordinates, and the size is the control's size, both DPI-scaled.
     */
    private void updateBoundsInScreen() {
        if (!isVisible()) {
            return;
        }
        // The screen origin is taken from point (0, 0) of this control.
        locationOnScreen = toDisplay(0, 0);
        int width = getSize().x;
        int height = getSize().y;
        Point location = new Point(locationOnScreen.x, locationOnScreen.y);
        Rectangle bounds = new Rectangle(location.x, location.y, width, height);
        bounds = SwtUtil.getDpiAwareRectangle(getDisplay(), primaryDisplay.scaleFactor(), bounds);
        widget.boundsOnScreen(Rect.of(bounds.x, bounds.y, bounds.width, bounds.height));
    }

    /**
     * checkWidget throws if the composite is disposed or called off its UI thread. Screen bounds
     * are sent before local bounds.
     */
    private void updateBoundsInCurrentThread() {
        checkWidget();
        updateBoundsInScreen();
        updateBounds();
    }

    /**
     * The widget receives the new display id before the bounds are recomputed.
     */
    private void onDisplayChanged(Display osDisplay) {
        notifyDisplayChanged(osDisplay);
        updateBoundsInCurrentThread();
    }

    private enum State {
        SHOWING,
        HIDDEN
    }

    /**
     * Added only while showing, so resizes while hidden send no bounds.
     */
    private class ControlResizedListener extends ControlAdapter {
        public void controlResized(ControlEvent controlEvent) {
            updateBoundsInCurrentThread();
        }
    }

    /**
     * Registered on the shell, not on this composite.
     */
    private class ControlMovedListener extends ControlAdapter {
        public void controlMoved(ControlEvent controlEvent) {
            updateBoundsInCurrentThread();
        }
    }

    /**
     * SWT focus arriving on the composite is passed on to the Chromium widget.
     */
    private class ComponentFocusListener extends FocusAdapter {
        public void focusGained(FocusEvent e) {
            widget.focus();
        }
    }

    private class AttachToWindowTask implements Runnable {
        @Override
        public void run() {
            checkWidget();
            heavyweightWidgets.add(HeavyweightWidget.this);
            windowHandle = SwtUtil.getHandle(HeavyweightWidget.this);
            attach(windowHandle);
            updateBoundsInCurrentThread();
        }
    }
}
