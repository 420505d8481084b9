/*
 * Connects an SWT composite to a browser widget in off-screen rendering. SWT key, mouse, wheel,
 * focus and resize input is turned into browser UI events and dispatched to the browser widget.
 * Cursor, tooltip and tab-out notifications from the browser are sent back to SWT through
 * asyncExec. The input listeners and browser subscriptions are added only by showRenderWidget and
 * removed on hide, close or dispose, and the visible flag stops a repeated show or hide from doing
 * it twice. Inside an Eclipse workbench, a part visibility tracker drives show and hide, and
 * browser closing schedules close, which releases everything before deferring to the superclass.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import static com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing.Reason.DONE_TABBING_NEXT;
import static com.teamdev.jxbrowser.os.Environment.isMac;
import static com.teamdev.jxbrowser.os.Environment.isWindows;
import static com.teamdev.jxbrowser.ui.MouseButton.MIDDLE;
import static com.teamdev.jxbrowser.ui.MouseButton.MOUSE_BUTTON_UNSPECIFIED;
import static com.teamdev.jxbrowser.ui.MouseButton.PRIMARY;
import static com.teamdev.jxbrowser.ui.MouseButton.SECONDARY;
import static com.teamdev.jxbrowser.ui.ScrollType.BLOCK_SCROLL;
import static com.teamdev.jxbrowser.ui.ScrollType.SCROLL_TYPE_UNSPECIFIED;
import static com.teamdev.jxbrowser.ui.ScrollType.UNIT_SCROLL;
import static com.teamdev.jxbrowser.view.swt.internal.EclipsePartVisibilityTracker.newBuilder;
import static com.teamdev.jxbrowser.view.swt.internal.EclipseWorkbenchDetector.inEclipseWorkbench;
import static com.teamdev.jxbrowser.view.swt.internal.SafeExecutor.asyncExec;
import static com.teamdev.jxbrowser.view.swt.internal.SwtMouseButton.FIRST;
import static com.teamdev.jxbrowser.view.swt.internal.SwtMouseButton.SECOND;
import static com.teamdev.jxbrowser.view.swt.internal.SwtMouseButton.THIRD;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ui.ToolkitKeyCodes;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyLocation;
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
import org.eclipse.swt.widgets.Shell;

/**
 * A {@link BrowserComposite} for the off-screen rendering mode (OSR).
 */
@SuppressWarnings("FieldCanBeLocal")
class OffScreenRenderWidget extends BrowserComposite implements NativeAwareControl {

    /**
     * The five input listeners are created once in the constructor. The same instances are added
     * and removed on every show and hide, so each removal targets exactly the object that was
     * registered.
     */
    final KeyListener keyListener;
    final MouseListener mouseListener;
    final MouseWheelListener mouseWheelListener;
    final MouseMotionListener mouseMoveListener;
    final MouseTrackListener mouseTrackListener;

    private final FocusListener focusListener;
    private final ControlListener resizeListener;
    private final TabbingAssistant tabbingAssistant;

    /**
     * Subscribed in the constructor and released only in close, so it outlives any number of show
     * and hide cycles.
     */
    private final Subscription browserClosing;

    /**
     * Maps an SwtKey built from each KeyEvent to the browser KeyCode used in pressed, typed and
     * released events.
     */
    private final ToolkitKeyCodes<SwtKey> keyCodes;
    /**
     * Assigned only when the widget sits in an Eclipse workbench and stays null otherwise, so each
     * use is guarded by the same inEclipseWorkbench(this) check.
     */
    private EclipsePartVisibilityTracker eclipsePartVisibilityTracker;

    /**
     * These three stay null until the first registerListeners call, which is why
     * unregisterListeners checks each one for null before unsubscribing.
     */
    private Subscription doneTabbing;
    private Subscription cursorChanged;
    private Subscription tooltipChanged;

    /**
     * True between a showRenderWidget and the next hideRenderWidget; both methods return early
     * when the flag already matches.
     */
    private boolean visible;

    OffScreenRenderWidget(BrowserView parent, BrowserWidget widget) {
        // SWT.NO_BACKGROUND tells SWT not to fill the client area before painting.
        super(parent, SWT.NO_BACKGROUND, widget);

        BrowserImpl browser = widget.browser();
        // Drag and drop is turned off for this browser as soon as the off-screen widget is
        // created.
        browser.dragAndDrop()
               .disable();

        keyCodes = SwtKeyCodes.instance();

        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        focusListener = new FocusListener();
        resizeListener = new ResizeListener();
        mouseWheelListener = new MouseWheelListener();
        mouseMoveListener = new MouseMotionListener();
        mouseTrackListener = new MouseTrackListener();
        tabbingAssistant = new TabbingAssistant(parent);

        // Cancelling every traverse event keeps SWT from moving focus on Tab or arrow traversal.
        // Focus leaves the browser only through the DoneTabbing handler.
        addTraverseListener(e -> e.doit = false);
        // Dispose first hides (detaching listeners and hiding the browser widget) and then closes,
        // so close never runs while input is still being forwarded.
        addDisposeListener(e -> {
            hideRenderWidget();
            close();
        });

        // The tracker's show and hide callbacks call showRenderWidget and hideRenderWidget, so the
        // web view follows the visibility of its Eclipse part.
        if (inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker =
                    newBuilder(this).showListener(e -> showRenderWidget())
                                    .hideListener(e -> hideRenderWidget())
                                    .build();
            eclipsePartVisibilityTracker.start();
        }

        // The closing event is not handled inline; close is posted through SafeExecutor.asyncExec
        // against this widget.
        browserClosing = browser.on(BrowserClosing.class, event ->
                asyncExec(this, this::close));
    }

    @Override
    protected void close() {
        // Same guard as in the constructor, because the tracker field is null outside a workbench.
        if (inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker.stop();
        }
        // Input listeners and browser subscriptions are dropped before the superclass close runs.
        unregisterListeners();
        browserClosing.unsubscribe();
        super.close();
    }

    @Override
    protected void onHierarchyChanged() {
        // After the control moves in the widget tree, the tracker is reattached so it watches the
        // part that now contains it.
        super.onHierarchyChanged();
        if (inEclipseWorkbench(this)) {
            eclipsePartVisibilityTracker.reattach();
        }
    }

    final boolean isShown() {
        return visible;
    }

    @Override
    protected void showRenderWidget() {
        // Returning early prevents a second registration of every listener and a second attach of
        // the native handle.
        if (isShown()) {
            return;
        }
        // On Windows, when this composite already holds focus, the browser widget is given focus
        // before it is attached and shown.
        if (isFocusControl() && isWindows()) {
            browserWidget().focus();
        }
        // Order: listeners first, then attach to this control's native handle, show, push the
        // current bounds so the browser gets its size right away, and only then mark the widget
        // visible.
        registerListeners();
        BrowserWidget widget = browserWidget();
        widget.attach(nativeHandle());
        widget.show();
        notifyBoundsUpdated();
        visible = true;
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        unregisterListeners();
        BrowserWidget widget = browserWidget();
        // Hide is skipped on a closed browser widget, for example when dispose follows a browser
        // close.
        if (!widget.isClosed()) {
            widget.hide();
        }
        visible = false;
    }

    /**
     * Subscriptions are unsubscribed but not set back to null, and the SWT listener removals run
     * whether or not they were added.
     */
    private void unregisterListeners() {
        if (cursorChanged != null) {
            cursorChanged.unsubscribe();
        }
        if (tooltipChanged != null) {
            tooltipChanged.unsubscribe();
        }
        if (doneTabbing != null) {
            doneTabbing.unsubscribe();
        }
        removeKeyListener(keyListener);
        removeControlListener(resizeListener);
        removeFocusListener(focusListener);
        removeWindowListeners();
        removeMouseListeners();
    }

    private void registerListeners() {
        BrowserWidget widget = browserWidget();
        // The try block wraps only the scheduling call. The SWT cursor is created later, inside
        // the posted task, by a factory for this control's display.
        cursorChanged = widget.on(CursorChanged.class, event -> {
            try {
                SafeExecutor.asyncExec(this, () -> {
                    Cursor swtCursor = cursorFactory().newCursor(event);
                    setCursor(swtCursor);
                });
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }
        });
        tooltipChanged = widget.on(TooltipChanged.class, event ->
                asyncExec(this, () -> {
                    String text = event.getTooltipText();
                    // An empty tooltip string clears the tooltip by passing null, so no empty
                    // tooltip box is shown.
                    if (text.isEmpty()) {
                        setToolTipText(null);
                    } else {
                        setToolTipText(text);
                    }
                }));
        // Raised when browser tabbing runs past its ends. DONE_TABBING_NEXT moves SWT focus to the
        // next control, and any other reason moves it to the previous one.
        doneTabbing = widget.on(DoneTabbing.class, event ->
                asyncExec(this, () -> {
                    if (event.getReason() == DONE_TABBING_NEXT) {
                        tabbingAssistant.passFocusToNext();
                    } else {
                        tabbingAssistant.passFocusToPrev();
                    }
                }));
        addWindowListeners();
        addMouseListeners();
        addKeyListener(keyListener);
        addFocusListener(focusListener);
        addControlListener(resizeListener);
    }

    private void addWindowListeners() {
        // The shell is read on each show, so after reparenting the listeners go to the current
        // shell. The display watcher receives the shell wrapped as a NativeAwareShell.
        Shell shell = getShell();
        shellListeners().attach(shell);
        displayWatcher().attach(new NativeAwareShell(shell));
    }

    private void removeWindowListeners() {
        shellListeners().detach();
        displayWatcher().detach();
    }

    private void addMouseListeners() {
        addMouseListener(mouseListener);
        addMouseMoveListener(mouseMoveListener);
        addMouseTrackListener(mouseTrackListener);
        // The wheel uses an untyped listener because the handler needs the event's detail field.
        addListener(SWT.MouseWheel, mouseWheelListener);
    }

    private void removeMouseListeners() {
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeListener(SWT.MouseWheel, mouseWheelListener);
    }

    @Override
    public void setBounds(Rectangle r) {
        // Every bounds change, including those made by ResizeListener, is reported to the browser.
        super.setBounds(r);
        notifyBoundsUpdated();
    }

    @Override
    void notifyBoundsUpdated() {
        // getBounds is relative to the parent, while toDisplay(0, 0) gives this control's origin
        // on screen. For example, a 300x200 control at (10, 20) whose origin is at (110, 220) on
        // screen yields (10, 20, 300, 200) and (110, 220, 300, 200).
        Point location = toDisplay(0, 0);
        Rectangle bounds = getBounds();

        Rect boundsInParent = Geometry.newRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Rect boundsInScreen = Geometry.newRect(location.x, location.y, bounds.width, bounds.height);

        // Bounds whose size reports empty are not sent to the browser.
        if (!boundsInParent.size().isEmpty()) {
            browserWidget().bounds(boundsInParent, boundsInScreen);
        }
    }

    private void dispatchMouseDragged(MouseEvent event) {
        // mouseMove calls this for any button bit in BUTTON_MASK. When none of buttons 1 to 3 is
        // held, nothing is dispatched at all.
        Optional<MouseButton> mouseButton = draggedMouseButton(event);
        if (!mouseButton.isPresent()) {
            return;
        }
        browserWidget().dispatch(
                MouseDragged.newBuilder(localPoint(event))
                            .locationOnScreen(screenPoint(event))
                            .button(mouseButton.get())
                            .mouseModifiers(mouseModifiers(event))
                            .keyModifiers(keyModifiers(event))
                            .build()
        );
    }

    private Optional<MouseButton> draggedMouseButton(MouseEvent event) {
        // Checked in this order, so with several buttons held PRIMARY wins over MIDDLE, and MIDDLE
        // over SECONDARY.
        if ((event.stateMask & SWT.BUTTON1) != 0) {
            return Optional.of(PRIMARY);
        }
        if ((event.stateMask & SWT.BUTTON2) != 0) {
            return Optional.of(MIDDLE);
        }
        if ((event.stateMask & SWT.BUTTON3) != 0) {
            return Optional.of(SECONDARY);
        }
        return Optional.empty();
    }

    /**
     * Reads the same stateMask bits as the MouseEvent overload below, so key and mouse events
     * report modifiers identically.
     */
    private KeyModifiers keyModifiers(KeyEvent e) {
        return KeyModifiers.newBuilder()
                           .altDown(isAltDown(e))
                           .altGraphDown(isAltGraphDown(e))
                           .shiftDown(isShiftDown(e))
                           .controlDown(isControlDown(e))
                           .metaDown(isMetaDown(e))
                           .build();
    }

    private KeyModifiers keyModifiers(MouseEvent event) {
        KeyModifiers.Builder builder =
                KeyModifiers.newBuilder()
                            .altDown(isAltDown(event))
                            .altGraphDown(isAltGraphDown(event))
                            .shiftDown(isShiftDown(event))
                            .controlDown(isControlDown(event))
                            .metaDown(isMetaDown(event));
        return builder.build();
    }

    private KeyLocation keyLocation(KeyEvent e) {
        // Keypad, left and right locations map directly, and every other SWT location becomes
        // STANDARD.
        if (e.keyLocation == SWT.KEYPAD) {
            return KeyLocation.NUMERIC_KEYPAD;
        }
        if (e.keyLocation == SWT.LEFT) {
            return KeyLocation.LEFT;
        }
        if (e.keyLocation == SWT.RIGHT) {
            return KeyLocation.RIGHT;
        }
        return KeyLocation.STANDARD;
    }

    private boolean isMetaDown(MouseEvent event) {
        // Meta is taken from the SWT.COMMAND bit of the state mask.
        return (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isMetaDown(KeyEvent event) {
        return (event.stateMask & SWT.COMMAND) != 0;
    }

    private boolean isControlDown(MouseEvent event) {
        return (event.stateMask & SWT.CTRL) != 0;
    }

    private boolean isControlDown(KeyEvent event) {
        return (event.stateMask & SWT.CTRL) != 0;
    }

    private boolean isShiftDown(MouseEvent event) {
        return (event.stateMask & SWT.SHIFT) != 0;
    }

    private boolean isShiftDown(KeyEvent event) {
        return (event.stateMask & SWT.SHIFT) != 0;
    }

    /**
     * Alt together with Ctrl is reported as AltGraph; Alt alone is not.
     */
    private boolean isAltGraphDown(MouseEvent event) {
        return isAltDown(event) && (event.stateMask & SWT.CTRL) != 0;
    }

    /**
     * Same rule as the mouse overload: Ctrl+Alt sets altDown, controlDown and altGraphDown all to
     * true.
     */
    private boolean isAltGraphDown(KeyEvent event) {
        return isAltDown(event) && (event.stateMask & SWT.CTRL) != 0;
    }

    private boolean isAltDown(MouseEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    private boolean isAltDown(KeyEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    /**
     * A button counts as down if its state bit is set or if it is the button this event carries.
     * So the button of a press counts as down even when stateMask lacks its bit, and on a release
     * the released button is also reported down.
     */
    private static MouseModifiers mouseModifiers(MouseEvent event) {
        return MouseModifiers.newBuilder()
                             .primaryButtonDown(hasModifier(event, SWT.BUTTON1)
                                                        || isPressed(event, PRIMARY))
                             .middleButtonDown(hasModifier(event, SWT.BUTTON2)
                                                       || isPressed(event, MIDDLE))
                             .secondaryButtonDown(hasModifier(event, SWT.BUTTON3)
                                                          || isPressed(event, SECONDARY))
                             .build();
    }

    /**
     * Requires all bits of the mask, which for the single-bit button masks used here equals a
     * nonzero test.
     */
    private static boolean hasModifier(MouseEvent event, int buttonMask) {
        int stateMask = event.stateMask;
        return (stateMask & buttonMask) == buttonMask;
    }

    private static boolean isPressed(MouseEvent event, MouseButton button) {
        return mouseButton(event) == button;
    }

    private void dispatchMouseMoved(MouseEvent event) {
        browserWidget().dispatch(
                MouseMoved.newBuilder(localPoint(event))
                          .locationOnScreen(screenPoint(event))
                          .mouseModifiers(mouseModifiers(event))
                          .keyModifiers(keyModifiers(event))
                          .build()
        );
    }

    /**
     * SWT button numbers are compared with SwtMouseButton values, and any other number, such as on
     * events not caused by a button, becomes MOUSE_BUTTON_UNSPECIFIED.
     */
    private static MouseButton mouseButton(MouseEvent event) {
        if (event.button == FIRST.value()) {
            return PRIMARY;
        }
        if (event.button == SECOND.value()) {
            return MIDDLE;
        }
        if (event.button == THIRD.value()) {
            return SECONDARY;
        }
        return MOUSE_BUTTON_UNSPECIFIED;
    }

    private com.teamdev.jxbrowser.ui.Point localPoint(MouseEvent event) {
        return Geometry.newPoint(event.x, event.y);
    }

    private com.teamdev.jxbrowser.ui.Point screenPoint(MouseEvent event) {
        // The screen point is the source widget's screen origin plus the event's local
        // coordinates. For example, an origin of (100, 200) and an event at (5, 7) give (105,
        // 207).
        org.eclipse.swt.graphics.Point location =
                locationOnScreenSafe((Composite) event.widget);
        int globalX = location.x + event.x;
        int globalY = location.y + event.y;
        return Geometry.newPoint(globalX, globalY);
    }

    private static org.eclipse.swt.graphics.Point
    locationOnScreenSafe(Composite composite) {
        // A hidden composite yields (0, 0), so the screen point then equals the local point.
        return composite.isVisible() ? composite.toDisplay(0, 0)
                                     : new org.eclipse.swt.graphics.Point(0, 0);
    }

    private void requestFocusIfNecessary() {
        // Avoids calling setFocus when this control already has focus.
        if (!isFocusControl()) {
            setFocus();
        }
    }

    private SwtCursorFactory cursorFactory() {
        // A factory is looked up for this control's display on every cursor change.
        return SwtCursorFactory.forDevice(getDisplay());
    }

    private class FocusListener extends org.eclipse.swt.events.FocusAdapter {

        /**
         * SWT focus changes are mirrored to the browser widget, so the page's focus follows this
         * control.
         */
        @Override
        public void focusGained(FocusEvent e) {
            browserWidget().focus();
        }

        @Override
        public void focusLost(FocusEvent e) {
            browserWidget().unfocus();
        }
    }

    private class ResizeListener extends ControlAdapter {

        @Override
        public void controlResized(ControlEvent e) {
            // Reapplying the current bounds goes through the setBounds override, which pushes the
            // new size and screen position to the browser.
            setBounds(getBounds());
        }
    }

    final class KeyListener extends KeyAdapter {

        /**
         * Built entirely from the matching KeyPressed, so typed and pressed always agree on code,
         * modifiers, location and character.
         */
        private void notifyKeyTyped(KeyPressed keyPressed) {
            browserWidget().dispatch(
                    KeyTyped.newBuilder(keyPressed.keyCode())
                            .keyModifiers(keyPressed.keyModifiers())
                            .keyLocation(keyPressed.keyLocation())
                            .keyChar(keyPressed.keyChar())
                            .build()
            );
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Tab is cancelled so SWT does not act on it and the key reaches only the browser.
            suppressTraversalKey(e);

            KeyCode keyCode = keyCodes.toKeyCode(SwtKey.from(e));
            // e.character is whatever SWT reports; for keys without a character SWT reports '\0'.
            KeyPressed keyPressed = KeyPressed.newBuilder(keyCode)
                                              .keyModifiers(keyModifiers(e))
                                              .keyLocation(keyLocation(e))
                                              .keyChar(e.character)
                                              .build();
            browserWidget().dispatch(keyPressed);
            // A KeyTyped follows every KeyPressed, even for keys such as arrows that produce no
            // character.
            notifyKeyTyped(keyPressed);
        }

        private void suppressTraversalKey(KeyEvent event) {
            if (event.keyCode == SWT.TAB) {
                event.doit = false;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // A release carries no character, only code, modifiers and location.
            KeyCode keyCode = keyCodes.toKeyCode(SwtKey.from(e));
            browserWidget().dispatch(
                    KeyReleased.newBuilder(keyCode)
                               .keyModifiers(keyModifiers(e))
                               .keyLocation(keyLocation(e))
                               .build());
        }
    }

    final class MouseWheelListener implements org.eclipse.swt.widgets.Listener {

        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event wheelEvent) {
            // The typed mouse event has no detail, so the line or page scroll is read from the
            // untyped event.
            MouseEvent event = new MouseEvent(wheelEvent);
            // Disabled controls ignore wheel input, the same rule as in the other mouse handlers.
            if (!isEnabled()) {
                return;
            }

            // Line scrolling maps to UNIT_SCROLL, page scrolling to BLOCK_SCROLL, and any other
            // detail stays unspecified.
            ScrollType scrollType = SCROLL_TYPE_UNSPECIFIED;
            if (wheelEvent.detail == SWT.SCROLL_LINE) {
                scrollType = UNIT_SCROLL;
            } else if (wheelEvent.detail == SWT.SCROLL_PAGE) {
                scrollType = BLOCK_SCROLL;
            }

            // With three notches (count 3), delta is 3 × 100/3 = 100 points off macOS and 3 × 10 =
            // 30 points on macOS, with the sign taken from count.
            float pointsPerUnit = isMac() ? 10 :
                                  100 / 3f;// 100 pts / 3 lines by default
            float delta = event.count * pointsPerUnit;

            // Scroll horizontally while SHIFT is held.
            float deltaX = isShiftDown(event) ? delta : 0;
            // Exactly one of deltaX and deltaY carries the delta. The other is zero.
            float deltaY = !isShiftDown(event) ? delta : 0;

            browserWidget().dispatch(
                    MouseWheel.newBuilder(localPoint(event))
                              .locationOnScreen(screenPoint(event))
                              .deltaX(deltaX)
                              .deltaY(deltaY)
                              .keyModifiers(keyModifiers(event))
                              .scrollType(scrollType)
                              .build()
            );
        }
    }

    final class MouseMotionListener implements MouseMoveListener {

        @Override
        public void mouseMove(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            // No button held means a plain move, while any held button, including ones outside
            // buttons 1 to 3, takes the drag path.
            if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
                dispatchMouseMoved(e);
            } else { // Dragging while mouse buttons pressed
                dispatchMouseDragged(e);
            }
        }
    }

    final class MouseListener extends MouseAdapter {

        @Override
        public void mouseDown(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            requestFocusIfNecessary();
            browserWidget().dispatch(
                    MousePressed.newBuilder(localPoint(event))
                                .button(mouseButton(event))
                                .locationOnScreen(screenPoint(event))
                                .clickCount(event.count)
                                .mouseModifiers(mouseModifiers(event))
                                .keyModifiers(keyModifiers(event))
                                .build()
            );
        }

        @Override
        public void mouseUp(MouseEvent event) {
            // Unlike the press, the release carries no click count.
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseReleased.newBuilder(localPoint(event))
                                 .button(mouseButton(event))
                                 .locationOnScreen(screenPoint(event))
                                 .mouseModifiers(mouseModifiers(event))
                                 .keyModifiers(keyModifiers(event))
                                 .build()
            );
        }
    }

    final class MouseTrackListener extends MouseTrackAdapter {

        @Override
        public void mouseEnter(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseEntered.newBuilder(localPoint(event))
                                .button(mouseButton(event))
                                .locationOnScreen(screenPoint(event))
                                .mouseModifiers(mouseModifiers(event))
                                .keyModifiers(keyModifiers(event))
                                .build()
            );
        }

        @Override
        public void mouseExit(MouseEvent event) {
            if (!isEnabled()) {
                return;
            }
            browserWidget().dispatch(
                    MouseExited.newBuilder(localPoint(event))
                               .button(mouseButton(event))
                               .locationOnScreen(screenPoint(event))
                               .mouseModifiers(mouseModifiers(event))
                               .keyModifiers(keyModifiers(event))
                               .build()
            );
        }
    }
}
