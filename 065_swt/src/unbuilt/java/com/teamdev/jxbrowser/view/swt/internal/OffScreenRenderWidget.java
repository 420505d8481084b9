/*
 * Connects an SWT control to a browser that draws off screen. SWT key, mouse, wheel, focus and
 * resize events are turned into the browser's own event objects and sent through the browser
 * widget. Cursor, tooltip and tab-focus changes from the browser are posted back to the control
 * through SafeExecutor. SWT Show and Hide events, and inside an Eclipse workbench a part
 * visibility tracker given the same two listeners, drive showRenderWidget and hideRenderWidget.
 * Those two methods add and remove the input listeners and browser subscriptions as a group, and
 * the visible flag makes repeated calls do nothing. Disposal or a BrowserClosing event runs close,
 * which hides the widget and releases its remaining listeners before the superclass closes.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.ScrollType;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Off-screen rendering widget for SWT.
 */
class OffScreenRenderWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * Each listener is created once in the constructor, so the same instance can be added and
     * removed on every show/hide cycle; SWT removes a listener by identity.
     */
    final KeyListener keyListener;
    final MouseListener mouseListener;
    final MouseWheelListener mouseWheelListener;
    final MouseMotionListener mouseMoveListener;
    final MouseTrackListener mouseTrackListener;

    private final Listener showListener;
    private final Listener hideListener;
    private final FocusListener focusListener;
    private final ControlListener resizeListener;
    private final TabbingAssistant tabbingAssistant;
    private final Subscription browserClosing;
    private final NativeKeyCodes nativeKeyCodes;

    /**
     * Set only when the constructor detects an Eclipse workbench; close and onHierarchyChanged
     * repeat that check before they use it.
     */
    private EclipsePartVisibilityTracker eclipsePartVisibilityTracker;
    /**
     * Subscriptions made in showRenderWidget and released in hideRenderWidget; they stay null
     * until the first show.
     */
    private Subscription doneTabbing;
    private Subscription cursorChanged;
    private Subscription tooltipChanged;

    /**
     * True from the end of a showRenderWidget until the next hideRenderWidget; both methods return
     * early when the flag already matches.
     */
    private boolean visible;

    OffScreenRenderWidget(BrowserView parent, BrowserWidget widget) {
        // SWT.NO_BACKGROUND stops SWT from filling the control's background before paint events.
        super(parent, SWT.NO_BACKGROUND, widget);
        BrowserImpl browser = widget.browser();
        browser.dragAndDrop().disable();
        nativeKeyCodes = new NativeKeyCodes();

        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        focusListener = new FocusListener();
        resizeListener = new ResizeListener();
        mouseWheelListener = new MouseWheelListener();
        mouseMoveListener = new MouseMotionListener();

        mouseTrackListener = new MouseTrackListener();
        showListener = new ShowListener();
        hideListener = new HideListener();
        tabbingAssistant = new TabbingAssistant(parent);

        // Clearing doit on every traverse event stops SWT from moving focus on Tab and other
        // traversal keys, so the keys reach the key listener instead; leaving the browser by Tab
        // goes through the DoneTabbing subscription.
        addTraverseListener(e -> e.doit = false);
        // Disposing the control runs the same close sequence as a BrowserClosing event.
        addDisposeListener(e -> close());

        // These two listener objects are also handed to the Eclipse tracker below and are removed
        // again in close.
        addListener(SWT.Show, showListener);
        addListener(SWT.Hide, hideListener);

        if (EclipseWorkbenchDetector.inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker =
                    EclipsePartVisibilityTracker.newBuilder(this)
                                                .showListener(showListener)
                                                .hideListener(hideListener)
                                                .build();
            eclipsePartVisibilityTracker.start();
        }
        // Close is posted through SafeExecutor.asyncExec instead of running inside the browser's
        // event callback.
        browserClosing = browser
                .on(BrowserClosing.class, event -> SafeExecutor.asyncExec(this, this::close));
    }

    /**
     * The tracker is stopped first because it holds the show listener and could show the widget
     * again. hideRenderWidget then releases the subscriptions and input listeners, and the
     * Show/Hide listeners and the BrowserClosing subscription go before the superclass closes.
     */
    @Override
    protected void close() {
        if (EclipseWorkbenchDetector.inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker.stop();
        }
        hideRenderWidget();
        removeListener(SWT.Show, showListener);
        removeListener(SWT.Hide, hideListener);
        browserClosing.unsubscribe();
        super.close();
    }

    @Override
    protected void onHierarchyChanged() {
        // After a change of parent, the tracker is told to reattach, but only when inside a
        // workbench, where it exists.
        super.onHierarchyChanged();
        if (EclipseWorkbenchDetector.inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker.reattach();
        }
    }

    final boolean isShown() {
        return visible;
    }

    /**
     * Input listeners are added first, then the native handle is attached and the widget shown,
     * then the browser subscriptions are made, then the current bounds are sent; visible is set
     * only at the end.
     */
    @Override
    protected void showRenderWidget() {
        if (isShown()) {
            return;
        }
        // Goes through updateMouseListeners so a disabled control gets no mouse listeners.
        updateMouseListeners();
        addWindowListeners();
        addKeyListener(keyListener);
        addFocusListener(focusListener);
        addControlListener(resizeListener);

        BrowserWidget widget = browserWidget();

        // attach receives this control's native handle before show is called on the browser
        // widget.
        widget.attach(nativeHandle());
        widget.show();

        // The try only covers posting the task; the cursor itself is created later, when the
        // posted task runs on the display thread.
        cursorChanged = widget.on(CursorChanged.class, event -> {
            try {
                SafeExecutor.asyncExec(this,
                                       () -> setCursor((Cursor) cursorFactory().newCursor(event))
                );
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }
        });
        tooltipChanged = widget.on(TooltipChanged.class, event -> SafeExecutor.asyncExec(this,
                                                                                         () -> {
                                                                                             String text =
                                                                                                     event.getTooltipText();
                                                                                             // An empty tooltip text is turned into null, which
                                                                                             // removes the tooltip instead of setting an empty
                                                                                             // one.
                                                                                             if (text.isEmpty()) {
                                                                                                 setToolTipText(null);
                                                                                             } else {
                                                                                                 setToolTipText(
                                                                                                         text);
                                                                                             }
                                                                                         }));
        doneTabbing = widget.on(DoneTabbing.class, event -> SafeExecutor.asyncExec(this,
                                                                                   () -> {
                                                                                       // When the browser reports that tabbing has left its
                                                                                       // content, focus moves to the next SWT control; any
                                                                                       // reason other than DONE_TABBING_NEXT counts as
                                                                                       // backward.
                                                                                       if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_NEXT) {
                                                                                           tabbingAssistant.passFocusToNext();
                                                                                       } else {
                                                                                           tabbingAssistant.passFocusToPrev();
                                                                                       }
                                                                                   }));

        // Sends the bounds right away so the browser gets a size at show time, not only on the
        // next resize.
        notifyBoundsUpdated();

        visible = true;
    }

    /**
     * Undoes showRenderWidget; each subscription is null-checked before it is unsubscribed.
     */
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        if (cursorChanged != null) {
            cursorChanged.unsubscribe();
        }
        if (tooltipChanged != null) {
            tooltipChanged.unsubscribe();
        }
        if (doneTabbing != null) {
            doneTabbing.unsubscribe();
        }

        BrowserWidget widget = browserWidget();
        // hide is skipped once the browser widget is closed, but the SWT listeners are still
        // removed below.
        if (!widget.isClosed()) {
            widget.hide();
        }

        removeKeyListener(keyListener);
        removeControlListener(resizeListener);
        removeFocusListener(focusListener);
        removeWindowListeners();
        removeMouseListeners();
        visible = false;
    }

    /**
     * Shell listeners and the display watcher are attached to the shell that holds the control at
     * show time.
     */
    private void addWindowListeners() {
        Shell shell = getShell();
        shellListeners().attach(shell);
        displayWatcher().attach(new NativeAwareShell(shell));
    }

    private void removeWindowListeners() {
        shellListeners().detach();
        displayWatcher().detach();
    }

    /**
     * Removing first means a repeated call never registers duplicates, and a disabled control ends
     * up with no mouse listeners at all.
     */
    private void updateMouseListeners() {
        removeMouseListeners();
        if (isEnabled()) {
            addMouseListener(mouseListener);
            addMouseMoveListener(mouseMoveListener);
            addMouseTrackListener(mouseTrackListener);
            addListener(SWT.MouseWheel, mouseWheelListener);
        }
    }

    private void removeMouseListeners() {
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeListener(SWT.MouseWheel, mouseWheelListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // While shown, toggling enabled state adds or removes the mouse listeners right away.
        if (isShown()) {
            updateMouseListeners();
        }
    }

    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        notifyBoundsUpdated();
    }

    /**
     * Sends two rectangles of the same size: the position within the parent from getBounds, and
     * the on-screen position of the control's origin. Example: bounds (10, 20, 300, 200) with the
     * origin at screen (110, 220) send (10, 20, 300, 200) and (110, 220, 300, 200). Nothing is
     * sent while the size reports empty.
     */
    @Override
    void notifyBoundsUpdated() {
        // This is the screen position of the control's origin, local point (0, 0).
        Point location = toDisplay(0, 0);
        Rectangle bounds = getBounds();

        Rect boundsInParent = Geometry.newRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Rect boundsInScreen = Geometry.newRect(location.x, location.y, bounds.width, bounds.height);

        if (!boundsInParent.size().isEmpty()) {
            browserWidget().bounds(boundsInParent, boundsInScreen);
        }
    }

    /**
     * A drag with none of the first three buttons held is dropped here without any event.
     */
    private void dispatchMouseDragged(MouseEvent event) {
        Optional<MouseButton> mouseButton = getDraggedMouseButton(event);
        if (!mouseButton.isPresent()) {
            return;
        }
        browserWidget().dispatch(
                MouseDragged.newBuilder(getLocalPoint(event))
                            .locationOnScreen(getScreenPoint(event))
                            .button(mouseButton.get())
                            .mouseModifiers(getMouseModifiers(event))
                            .keyModifiers(getKeyModifiers(event))
                            .build()
        );
    }

    /**
     * Checked in priority order: with primary and secondary both held, PRIMARY is returned.
     */
    private Optional<MouseButton> getDraggedMouseButton(MouseEvent event) {
        if ((event.stateMask & SWT.BUTTON1) != 0) {
            return Optional.of(MouseButton.PRIMARY);
        }
        if ((event.stateMask & SWT.BUTTON2) != 0) {
            return Optional.of(MouseButton.MIDDLE);
        }
        if ((event.stateMask & SWT.BUTTON3) != 0) {
            return Optional.of(MouseButton.SECONDARY);
        }
        return Optional.empty();
    }

    private KeyModifiers getKeyModifiers(KeyEvent e) {
        return KeyModifiers
                .newBuilder()
                .altDown(isAltDown(e))
                .altGraphDown(isAltGraphDown(e))
                .shiftDown(isShiftDown(e))
                .controlDown(isControlDown(e))
                .metaDown(isMetaDown(e))
                .build();
    }

    /**
     * Mouse version of the method above; it is needed because MouseEvent and KeyEvent each declare
     * their own stateMask field.
     */
    private KeyModifiers getKeyModifiers(MouseEvent event) {
        KeyModifiers.Builder builder =
                KeyModifiers.newBuilder()
                            .altDown(isAltDown(event))
                            .altGraphDown(isAltGraphDown(event))
                            .shiftDown(isShiftDown(event))
                            .controlDown(isControlDown(event))
                            .metaDown(isMetaDown(event));
        return builder.build();
    }

    /**
     * The SWT.COMMAND bit is reported to the browser as meta.
     */
    private boolean isMetaDown(MouseEvent event) {
        return (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isControlDown(MouseEvent event) {
        return (event.stateMask & SWT.CONTROL) != 0;
    }

    private boolean isShiftDown(MouseEvent event) {
        return (event.stateMask & SWT.SHIFT) != 0;
    }

    private boolean isAltGraphDown(MouseEvent event) {
        // AltGraph is reported whenever Alt and Ctrl are both held.
        return isAltDown(event) && (event.stateMask & SWT.CTRL) != 0;
    }

    private boolean isAltDown(MouseEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    private boolean isMetaDown(KeyEvent event) {
        return (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isControlDown(KeyEvent event) {
        return (event.stateMask & SWT.CONTROL) != 0;
    }

    private boolean isShiftDown(KeyEvent event) {
        return (event.stateMask & SWT.SHIFT) != 0;
    }

    private boolean isAltGraphDown(KeyEvent event) {
        // Same Alt+Ctrl rule as for mouse events.
        return isAltDown(event) && (event.stateMask & SWT.CTRL) != 0;
    }

    private boolean isAltDown(KeyEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    /**
     * Each button bit is tested on its own, so several can be down at once; stateMask with BUTTON1
     * and BUTTON3 gives primary and secondary both down.
     */
    private static MouseModifiers getMouseModifiers(MouseEvent event) {
        int modifiersEx = event.stateMask;
        return MouseModifiers
                .newBuilder()
                .primaryButtonDown((modifiersEx & SWT.BUTTON1) == SWT.BUTTON1)
                .middleButtonDown((modifiersEx & SWT.BUTTON2) == SWT.BUTTON2)
                .secondaryButtonDown((modifiersEx & SWT.BUTTON3) == SWT.BUTTON3)
                .build();
    }

    /**
     * Plain moves carry only the local and screen position, with no button or modifiers.
     */
    private void dispatchMouseMoved(MouseEvent event) {
        browserWidget().dispatch(
                MouseMoved.newBuilder(getLocalPoint(event))
                          .locationOnScreen(getScreenPoint(event))
                          .build()
        );
    }

    /**
     * Compares event.button with the three SwtMouseButton values; any other value becomes
     * MOUSE_BUTTON_UNSPECIFIED.
     */
    private static MouseButton getMouseButton(MouseEvent event) {
        if (event.button == SwtMouseButton.FIRST.value()) {
            return MouseButton.PRIMARY;
        }
        if (event.button == SwtMouseButton.SECOND.value()) {
            return MouseButton.MIDDLE;
        }
        if (event.button == SwtMouseButton.THIRD.value()) {
            return MouseButton.SECONDARY;
        }
        return MouseButton.MOUSE_BUTTON_UNSPECIFIED;
    }

    private com.teamdev.jxbrowser.ui.Point getLocalPoint(MouseEvent event) {
        return Geometry.newPoint(event.x, event.y);
    }

    /**
     * The screen point is the widget's screen origin plus the event offset: an origin at (110,
     * 220) and a click at (5, 7) give (115, 227).
     */
    private com.teamdev.jxbrowser.ui.Point getScreenPoint(MouseEvent event) {
        Point location = getLocationOnScreenSafe((Composite) event.widget);
        int globalX = location.x + event.x;
        int globalY = location.y + event.y;
        return Geometry.newPoint(globalX, globalY);
    }

    /**
     * For a composite that is not visible the origin is taken as (0, 0), so the screen point then
     * equals the local point.
     */
    private static Point getLocationOnScreenSafe(Composite composite) {
        return composite.isVisible() ? composite.toDisplay(0, 0) : new Point(0, 0);
    }

    /**
     * setFocus is only called when the control does not already hold focus, which avoids a
     * redundant focus request on every click.
     */
    private void requestFocusIfNecessary() {
        if (!isFocusControl()) {
            setFocus();
        }
    }

    /**
     * The factory is looked up for the control's display each time the cursor changes.
     */
    private SwtCursorFactory cursorFactory() {
        return SwtCursorFactory.forDevice(getDisplay());
    }

    private class HideListener implements Listener {
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            hideRenderWidget();
        }
    }

    private class ShowListener implements Listener {
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            showRenderWidget();
        }
    }

    /**
     * Registered only while shown; SWT focus changes are passed on as browser focus and unfocus.
     */
    private class FocusListener extends org.eclipse.swt.events.FocusAdapter {
        @Override
        public void focusGained(FocusEvent e) {
            browserWidget().focus();
        }

        @Override
        public void focusLost(FocusEvent e) {
            browserWidget().unfocus();
        }
    }

    /**
     * A resize re-applies the current bounds through the overridden setBounds, which ends in
     * notifyBoundsUpdated.
     */
    private class ResizeListener extends ControlAdapter {
        @Override
        public void controlResized(ControlEvent e) {
            setBounds(OffScreenRenderWidget.this.getBounds());
        }
    }

    class KeyListener extends KeyAdapter {

        /**
         * Every key press is followed by a KeyTyped built from the same key code, modifiers and
         * character, whatever key was pressed.
         */
        private void notifyKeyTyped(KeyPressed keyPressed) {
            browserWidget().dispatch(
                    KeyTyped.newBuilder(keyPressed.keyCode())
                            .keyModifiers(keyPressed.keyModifiers())
                            .keyChar(keyPressed.keyChar())
                            .build()
            );
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // A Tab press gets doit cleared so SWT takes no default action on it, matching the
            // traverse listener set in the constructor.
            suppressTraversalKey(e);
            // Both the SWT key code and the key location go to NativeKeyCodes to get the browser
            // key code.
            KeyCode keyCode = nativeKeyCodes.toKeyCode(e.keyCode, e.keyLocation);
            KeyPressed keyPressed = KeyPressed
                    .newBuilder(keyCode)
                    .keyModifiers(getKeyModifiers(e))
                    .keyChar(e.character)
                    .build();
            browserWidget().dispatch(keyPressed);
            notifyKeyTyped(keyPressed);
        }

        private void suppressTraversalKey(KeyEvent event) {
            if (event.keyCode == SWT.TAB) {
                event.doit = false;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Unlike a press, a release carries no character and causes no KeyTyped.
            KeyCode keyCode = nativeKeyCodes.toKeyCode(e.keyCode, e.keyLocation);
            browserWidget().dispatch(KeyReleased
                                             .newBuilder(keyCode)
                                             .keyModifiers(getKeyModifiers(e))
                                             .build());
        }
    }

    class MouseWheelListener implements Listener {
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event wheelEvent) {
            // The typed mouse event has no detail, so the line or page scroll is read from the
            // untyped event.
            MouseEvent event = new MouseEvent(wheelEvent);
            // The enabled check runs before any value is computed or sent.
            if (!isEnabled()) {
                return;
            }
            // Detail values other than line or page keep SCROLL_TYPE_UNSPECIFIED.
            ScrollType scrollType = ScrollType.SCROLL_TYPE_UNSPECIFIED;
            // The scroll type is the event's line or page detail.
            if (wheelEvent.detail == SWT.SCROLL_LINE) {
                scrollType = ScrollType.UNIT_SCROLL;
            } else if (wheelEvent.detail == SWT.SCROLL_PAGE) {
                scrollType = ScrollType.BLOCK_SCROLL;
            }

            // Points scrolled per wheel unit.
            final float rate;
            // Example: a count of 3 gives 3 × 10 = 30 points on macOS and 3 × 100/3 = 100 points
            // elsewhere.
            if (Environment.isMac()) {
                rate = 10;
            } else {
                rate = 100f / 3f;
            }
            float delta = event.count * rate;
            // Shift turns the wheel sideways: the whole delta goes to X when Shift is held and to
            // Y otherwise, never to both.
            float deltaX = isShiftDown(event) ? delta : 0;
            float deltaY = !isShiftDown(event) ? delta : 0;

            MouseWheel wheel = MouseWheel
                    .newBuilder(getLocalPoint(event))
                    .locationOnScreen(getScreenPoint(event))
                    .deltaX(deltaX)
                    .deltaY(deltaY)
                    .keyModifiers(getKeyModifiers(event))
                    .scrollType(scrollType)
                    .build();
            browserWidget().dispatch(wheel);
        }
    }

    class MouseMotionListener implements MouseMoveListener {
        @Override
        public void mouseMove(MouseEvent e) {
            // Any bit in SWT.BUTTON_MASK makes this a drag; a drag with only buttons beyond the
            // third is then dropped in dispatchMouseDragged.
            if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
                dispatchMouseMoved(e);
            } else {
                dispatchMouseDragged(e);
            }
        }
    }

    class MouseListener extends MouseAdapter {
        @Override
        public void mouseDown(MouseEvent event) {
            // Focus is requested before the enabled check, so the request happens even when no
            // press is sent.
            requestFocusIfNecessary();
            if (!isEnabled()) {
                return;
            }
            // clickCount comes from event.count, for example 2 on the second press of a double
            // click.
            browserWidget().dispatch(
                    MousePressed.newBuilder(getLocalPoint(event))
                                .button(getMouseButton(event))
                                .locationOnScreen(getScreenPoint(event))
                                .clickCount(event.count)
                                .mouseModifiers(getMouseModifiers(event))
                                .keyModifiers(getKeyModifiers(event))
                                .build()
            );
        }

        @Override
        public void mouseUp(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseReleased.newBuilder(getLocalPoint(event))
                                 .button(getMouseButton(event))
                                 .locationOnScreen(getScreenPoint(event))
                                 .mouseModifiers(getMouseModifiers(event))
                                 .keyModifiers(getKeyModifiers(event))
                                 .build()
            );
        }
    }

    /**
     * Enter and exit events take their button and modifiers from the same helpers as presses and
     * are skipped while the control is disabled.
     */
    class MouseTrackListener extends MouseTrackAdapter {
        @Override
        public void mouseEnter(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseEntered.newBuilder(getLocalPoint(event))
                                .button(getMouseButton(event))
                                .locationOnScreen(getScreenPoint(event))
                                .mouseModifiers(getMouseModifiers(event))
                                .keyModifiers(getKeyModifiers(event))
                                .build()
            );
        }

        @Override
        public void mouseExit(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseExited.newBuilder(getLocalPoint(event))
                               .button(getMouseButton(event))
                               .locationOnScreen(getScreenPoint(event))
                               .mouseModifiers(getMouseModifiers(event))
                               .keyModifiers(getKeyModifiers(event))
                               .build()
            );
        }
    }
}
