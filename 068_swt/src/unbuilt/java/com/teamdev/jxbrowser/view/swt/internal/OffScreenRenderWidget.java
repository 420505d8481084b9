/*
 * Bridges an SWT composite to a browser engine that renders off-screen, turning SWT key, mouse,
 * wheel, focus and resize events into engine events dispatched through the BrowserWidget. In the
 * other direction, engine cursor, tooltip and tab-out notifications are applied back to the SWT
 * control. SWT Show and Hide events drive showRenderWidget and hideRenderWidget, which attach or
 * detach the input listeners and engine subscriptions as a set. The visible flag guards both, so
 * repeated calls do nothing. Closing, by dispose or by the browser's closing event, hides first
 * and then drops the remaining listeners before the superclass close runs.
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
 * A browser composite which renders the browser content off-screen.
 */
@SuppressWarnings("WeakerAccess")
class OffScreenRenderWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * Each input listener is created once and reused, so every add and remove in show, hide and
     * updateMouseListeners refers to the same instance and SWT can match it on removal.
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
    /**
     * Shared by key press and release handling to turn an SWT key code plus key location into an
     * engine KeyCode.
     */
    private final NativeKeyCodes nativeKeyCodes;

    /**
     * These engine subscriptions are null until the first showRenderWidget and are replaced on
     * each later show.
     */
    private Subscription doneTabbing;
    private Subscription cursorChanged;
    private Subscription tooltipChanged;

    /**
     * Set to true only as the last step of showRenderWidget and cleared at the end of
     * hideRenderWidget.
     */
    private boolean visible;

    /**
     * Every listener is built before Show and Hide are registered, because the Show handler calls
     * showRenderWidget, which adds those listeners.
     */
    OffScreenRenderWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, SWT.NO_BACKGROUND, widget);

        BrowserImpl browser = widget.browser();
        // Drag and drop is disabled in off-screen rendering mode.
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

        // Disable SWT focus traversal so that the tab key is passed
        // to the browser engine instead.
        addTraverseListener(e -> e.doit = false);
        // Disposal goes through close, which hides the render widget and removes the Show, Hide
        // and browser-closing hooks.
        addDisposeListener(e -> close());
        addListener(SWT.Show, showListener);
        addListener(SWT.Hide, hideListener);

        // Hide and close this component in the SWT thread when the browser is closing.
        browserClosing = browser.on(BrowserClosing.class, event -> {
            // The hide and close are handed to SafeExecutor with this control rather than run
            // inside the engine callback. Close also calls hide, but the visible flag turns that
            // second call into a no-op.
            SafeExecutor.asyncExec(this, () -> {
                hideRenderWidget();
                close();
            });
        });
    }

    /**
     * Hides first so input listeners and engine subscriptions are released. It then removes Show
     * and Hide so a later SWT Show no longer reaches showRenderWidget, and only then calls the
     * superclass close.
     */
    @Override
    protected void close() {
        hideRenderWidget();
        removeListener(SWT.Show, showListener);
        removeListener(SWT.Hide, hideListener);
        browserClosing.unsubscribe();
        super.close();
    }

    final boolean isShown() {
        return visible;
    }

    @Override
    protected void showRenderWidget() {
        // An early return on a second Show keeps SWT listeners and engine subscriptions from being
        // registered twice.
        if (isShown()) {
            return;
        }
        // Mouse listeners are added only if the control is enabled, while key, focus and resize
        // listeners below are added unconditionally.
        updateMouseListeners();
        addWindowListeners();

        addKeyListener(keyListener);
        addFocusListener(focusListener);
        addControlListener(resizeListener);

        BrowserWidget widget = browserWidget();
        // The engine widget is attached to this control's native handle before it is shown; the
        // cursor, tooltip and tab subscriptions follow.
        widget.attach(nativeHandle());
        widget.show();

        cursorChanged = widget.on(CursorChanged.class, event -> {
            // The try block wraps only the scheduling call, so an exception raised there is logged
            // instead of propagating into the subscriber.
            try {
                SafeExecutor.asyncExec(this, () -> setCursor((Cursor) cursorFactory().newCursor(event)));
            } catch (Exception e) {
                // Prevent SWT view from failing in case of an unexpected error.
                Logger.error("Failed to change cursor", e);
            }
        });

        tooltipChanged = widget.on(TooltipChanged.class, event -> {
            SafeExecutor.asyncExec(this, () -> {
                String text = event.getTooltipText();
                // An empty tooltip should not be displayed at all,
                // so clear the old one in case it is displayed.
                if (text.isEmpty()) {
                    setToolTipText(null);
                } else {
                    setToolTipText(text);
                }
            });
        });
        // When the engine reports that Tab left the page, focus moves to the next SWT control for
        // DONE_TABBING_NEXT and to the previous one for any other reason.
        doneTabbing = widget.on(DoneTabbing.class, event -> {
            SafeExecutor.asyncExec(this, () -> {
                // It is safe to access SWT UI from the SWT thread.
                if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_NEXT) {
                    tabbingAssistant.passFocusToNext();
                } else {
                    tabbingAssistant.passFocusToPrev();
                }
            });
        });
        // Bounds are pushed right after showing because the resize listener was not registered
        // while hidden, so size changes made then were not forwarded.
        notifyBoundsUpdated();
        visible = true;
    }

    /**
     * Undoes showRenderWidget. It unsubscribes engine events and hides the engine widget unless it
     * is already closed. It then removes every SWT listener show may have added, including the
     * mouse listeners whether or not the control is enabled.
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
        if (!widget.isClosed()) {
            widget.hide();
        }
        removeKeyListener(keyListener);
        removeControlListener(resizeListener);
        removeFocusListener(focusListener);
        removeWindowListeners();
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeListener(SWT.MouseWheel, mouseWheelListener);
        visible = false;
    }

    /**
     * The shell listeners are attached to the current shell and the display watcher to a
     * NativeAwareShell wrapper around it; removeWindowListeners detaches both together.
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

    private void updateMouseListeners() {
        // Removed first so each listener is registered only once.
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeListener(SWT.MouseWheel, mouseWheelListener);
        // A disabled control ends up with no mouse, move, track or wheel listeners, while key
        // events keep reaching the engine.
        if (isEnabled()) {
            addMouseListener(mouseListener);
            addMouseMoveListener(mouseMoveListener);
            addMouseTrackListener(mouseTrackListener);
            addListener(SWT.MouseWheel, mouseWheelListener);
        }
    }

    /**
     * Mouse listeners are re-evaluated after the enabled state changes. On a hidden control this
     * can add them before the next show, and showRenderWidget re-runs the same update anyway.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateMouseListeners();
    }

    /**
     * Every bounds change, including the one issued by ResizeListener, is forwarded to the engine
     * after SWT applies it.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        notifyBoundsUpdated();
    }

    @Override
    void notifyBoundsUpdated() {
        // The screen origin is the local point (0, 0), the top-left corner. If the control's
        // corner is at screen (200, 100), the engine gets (200, 100) with the same width and
        // height as the parent-relative bounds.
        Point location = toDisplay(0, 0);
        // getBounds is relative to the parent, so both rectangles share width and height and
        // differ only in their origin.
        Rectangle bounds = getBounds();
        com.teamdev.jxbrowser.ui.Rect boundsInParent = Geometry.newRect(bounds.x, bounds.y, bounds
                .width, bounds.height);
        com.teamdev.jxbrowser.ui.Rect boundsInScreen = Geometry
                .newRect(location.x, location.y, bounds.width, bounds.height);

        // Set the bounds only if the requested width and height are not zero.
        if (!boundsInParent.size().isEmpty()) {
            browserWidget().bounds(boundsInParent, boundsInScreen);
        }
    }

    /**
     * Only reached when some button bit is set. If none of buttons 1 to 3 is held, for example
     * only button 4, neither a drag nor a move is dispatched.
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
                        .build());
    }

    /**
     * A single button is picked by priority: primary, then middle, then secondary. Dragging with
     * buttons 1 and 3 held reports PRIMARY.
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

    /**
     * Same modifier mapping as the MouseEvent overload; both read only the event's stateMask bits.
     */
    private KeyModifiers getKeyModifiers(KeyEvent e) {
        return KeyModifiers.newBuilder()
                .altDown(isAltDown(e))
                .altGraphDown(isAltGraphDown(e))
                .shiftDown(isShiftDown(e))
                .controlDown(isControlDown(e))
                .metaDown(isMetaDown(e))
                .build();
    }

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

    private boolean isMetaDown(MouseEvent event) {
        return (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isControlDown(MouseEvent event) {
        return (event.stateMask & SWT.CONTROL) != 0;
    }

    private boolean isShiftDown(MouseEvent event) {
        return (event.stateMask & SWT.SHIFT) != 0;
    }

    /**
     * AltGraph is reported whenever both the Alt and Shift bits are set, so an Alt+Shift click
     * sets altDown, shiftDown and altGraphDown together.
     */
    private boolean isAltGraphDown(MouseEvent event) {
        return isAltDown(event) && (event.stateMask & SWT.SHIFT) != 0;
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
        return isAltDown(event) && (event.stateMask & SWT.SHIFT) != 0;
    }

    private boolean isAltDown(KeyEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    /**
     * Unlike getDraggedMouseButton, every held button is reported, so with buttons 1 and 3 down
     * both primaryButtonDown and secondaryButtonDown are true.
     */
    private static MouseModifiers getMouseModifiers(MouseEvent event) {
        int modifiersEx = event.stateMask;
        return MouseModifiers.newBuilder()
                .primaryButtonDown((modifiersEx & SWT.BUTTON1) == SWT.BUTTON1)
                .middleButtonDown((modifiersEx & SWT.BUTTON2) == SWT.BUTTON2)
                .secondaryButtonDown((modifiersEx & SWT.BUTTON3) == SWT.BUTTON3)
                .build();
    }

    private void dispatchMouseMoved(MouseEvent event) {
        browserWidget().dispatch(
                MouseMoved.newBuilder(getLocalPoint(event))
                        .locationOnScreen(getScreenPoint(event))
                        .build());
    }

    /**
     * Reads the button that changed in this event from event.button, not the held-button bits. Any
     * value other than the three SwtMouseButton values gives empty.
     */
    private static Optional<MouseButton> getMouseButton(MouseEvent event) {
        if (event.button == SwtMouseButton.FIRST.value()) {
            return Optional.of(MouseButton.PRIMARY);
        }
        if (event.button == SwtMouseButton.SECOND.value()) {
            return Optional.of(MouseButton.MIDDLE);
        }
        if (event.button == SwtMouseButton.THIRD.value()) {
            return Optional.of(MouseButton.SECONDARY);
        }
        return Optional.empty();
    }

    /**
     * event.x and event.y are relative to the widget that received the event, which for these
     * listeners is this control.
     */
    private com.teamdev.jxbrowser.ui.Point getLocalPoint(MouseEvent event) {
        return Geometry.newPoint(event.x, event.y);
    }

    /**
     * Adds the local offset to the widget's screen origin. A widget at screen (300, 50) with an
     * event at (10, 20) gives (310, 70).
     */
    private com.teamdev.jxbrowser.ui.Point getScreenPoint(MouseEvent event) {
        Point location = getLocationOnScreenSafe((Composite) event.widget);
        int globalX = location.x + event.x;
        int globalY = location.y + event.y;
        return Geometry.newPoint(globalX, globalY);
    }

    /**
     * An invisible composite is treated as sitting at the screen origin, so its screen points then
     * equal its local points.
     */
    private static Point getLocationOnScreenSafe(Composite composite) {
        return composite.isVisible()
               ? composite.toDisplay(0, 0)
               : new Point(0, 0);
    }

    /**
     * Asks SWT for focus only when this control lacks it; the resulting focusGained in
     * FocusListener then focuses the engine widget.
     */
    private void requestFocusIfNecessary() {
        if (!isFocusControl()) {
            setFocus();
        }
    }

    /**
     * The factory is looked up for this control's display on every call, and the cursor it builds
     * is set on this control.
     */
    private SwtCursorFactory cursorFactory() {
        return SwtCursorFactory.forDevice(getDisplay());
    }

    /**
     * Registered for SWT.Hide in the constructor; because hideRenderWidget checks the visible
     * flag, repeated Hide events are harmless.
     */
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
     * Mirrors SWT keyboard focus onto the engine widget, and is registered only while the render
     * widget is shown.
     */
    private class FocusListener extends org.eclipse.swt.events.FocusAdapter {

        public void focusGained(FocusEvent e) {
            browserWidget().focus();
        }

        public void focusLost(FocusEvent e) {
            browserWidget().unfocus();
        }
    }

    /**
     * Re-applies the current bounds through the overridden setBounds, which leaves the SWT size
     * unchanged but triggers notifyBoundsUpdated.
     */
    private class ResizeListener extends ControlAdapter {

        public void controlResized(ControlEvent e) {
            setBounds(getBounds());
        }
    }

    /**
     * Each SWT key press yields two engine events, KeyPressed and then KeyTyped, built from the
     * same code, modifiers and character. A release yields one KeyReleased without a character.
     */
    class KeyListener extends KeyAdapter {

        private void notifyKeyTyped(KeyPressed keyPressed) {
            browserWidget().dispatch(
                    KeyTyped.newBuilder(keyPressed.keyCode())
                            .keyModifiers(keyPressed.keyModifiers())
                            .keyChar(keyPressed.keyChar())
                            .build());
        }

        public void keyPressed(KeyEvent e) {
            // Tab presses get doit cleared here as well as in the constructor's traversal
            // listener, so SWT does not act on them while the engine still receives the key.
            suppressTraversalKey(e);
            // The key location is passed along with the code, so the same SWT code at a different
            // location can map to a different engine key.
            KeyCode keyCode = nativeKeyCodes.toKeyCode(e.keyCode, e.keyLocation);
            KeyPressed keyPressed = KeyPressed
                    .newBuilder(keyCode).keyModifiers(getKeyModifiers(e)).keyChar(e.character)
                    .build();
            browserWidget().dispatch(keyPressed);
            notifyKeyTyped(keyPressed);
        }

        private void suppressTraversalKey(KeyEvent event) {
            if (event.keyCode == '\t') {
                event.doit = false;
            }
        }

        public void keyReleased(KeyEvent e) {
            KeyCode keyCode = nativeKeyCodes.toKeyCode(e.keyCode, e.keyLocation);
            browserWidget().dispatch(
                    KeyReleased.newBuilder(keyCode).keyModifiers(getKeyModifiers(e)).build());
        }
    }

    class MouseWheelListener implements Listener {

        public void handleEvent(org.eclipse.swt.widgets.Event wheelEvent) {
            // The typed mouse event has no detail, so the line or page scroll is read from the
            // untyped event.
            MouseEvent event = new MouseEvent(wheelEvent);
            // The check runs after the MouseEvent is built, so a disabled control returns without
            // dispatching anything.
            if (!isEnabled()) {
                return;
            }
            // Wheel details other than line or page scrolling leave the type unspecified.
            ScrollType scrollType = ScrollType.SCROLL_TYPE_UNSPECIFIED;
            if (wheelEvent.detail == SWT.SCROLL_LINE) {
                scrollType = ScrollType.UNIT_SCROLL;
            } else if (wheelEvent.detail == SWT.SCROLL_PAGE) {
                scrollType = ScrollType.BLOCK_SCROLL;
            }
            // count is in wheel notches. One notch is 10 points on macOS and 100/3, about 33.3,
            // elsewhere, so a count of -3 gives a delta of -100 off macOS.
            float pointsPerUnit = Environment.isMac() ? 10 : 100f / 3f;
            float delta = event.count * pointsPerUnit;
            // Shift turns the wheel into horizontal scrolling: the whole delta goes to deltaX and
            // deltaY is zero, and without Shift it is the reverse.
            float deltaX = isShiftDown(event) ? delta : 0.0f;
            float deltaY = !isShiftDown(event) ? delta : 0.0f;

            browserWidget().dispatch(
                    MouseWheel.newBuilder(getLocalPoint(event))
                            .locationOnScreen(getScreenPoint(event))
                            .deltaX(deltaX)
                            .deltaY(deltaY)
                            .keyModifiers(getKeyModifiers(event))
                            .scrollType(scrollType)
                            .build());
        }
    }

    /**
     * Any held button, including ones beyond the first three, sends a move down the drag path
     * instead of the move path.
     */
    class MouseMotionListener implements MouseMoveListener {

        public void mouseMove(MouseEvent e) {
            if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
                dispatchMouseMoved(e);
            } else {
                dispatchMouseDragged(e);
            }
        }
    }

    /**
     * Presses and releases are dispatched only for the three mapped buttons and only while the
     * control is enabled.
     */
    class MouseListener extends MouseAdapter {

        public void mouseDown(MouseEvent event) {
            // Focus is requested before the button and enabled checks, so even a press with an
            // unmapped button focuses the control.
            requestFocusIfNecessary();
            Optional<MouseButton> mouseButton = getMouseButton(event);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            // event.count carries SWT's click count, so a double click arrives as a press with a
            // count of 2.
            browserWidget().dispatch(
                    MousePressed.newBuilder(getLocalPoint(event))
                            .button(mouseButton.get())
                            .locationOnScreen(getScreenPoint(event))
                            .clickCount(event.count)
                            .mouseModifiers(getMouseModifiers(event))
                            .keyModifiers(getKeyModifiers(event))
                            .build());
        }

        public void mouseUp(MouseEvent event) {
            Optional<MouseButton> mouseButton = getMouseButton(event);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            browserWidget().dispatch(
                    MouseReleased.newBuilder(getLocalPoint(event))
                            .button(mouseButton.get())
                            .locationOnScreen(getScreenPoint(event))
                            .mouseModifiers(getMouseModifiers(event))
                            .keyModifiers(getKeyModifiers(event))
                            .build());
        }
    }

    class MouseTrackListener extends MouseTrackAdapter {

        /**
         * Enter and exit are dispatched even when no mapped button changed; the button is set on
         * the builder only when event.button maps to one.
         */
        public void mouseEnter(MouseEvent event) {
            Optional<MouseButton> mouseButton = getMouseButton(event);
            if (!isEnabled()) {
                return;
            }
            MouseEntered.Builder builder = MouseEntered.newBuilder(getLocalPoint(event))
                    .locationOnScreen(getScreenPoint(event))
                    .mouseModifiers(getMouseModifiers(event))
                    .keyModifiers(getKeyModifiers(event));
            mouseButton.ifPresent(builder::button);
            browserWidget().dispatch(builder.build());
        }

        public void mouseExit(MouseEvent event) {
            Optional<MouseButton> mouseButton = getMouseButton(event);
            if (!isEnabled()) {
                return;
            }
            MouseExited.Builder builder = MouseExited.newBuilder(getLocalPoint(event))
                    .locationOnScreen(getScreenPoint(event))
                    .mouseModifiers(getMouseModifiers(event))
                    .keyModifiers(getKeyModifiers(event));
            mouseButton.ifPresent(builder::button);
            browserWidget().dispatch(builder.build());
        }
    }
}
