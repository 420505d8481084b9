/*
 * Bridges a Swing component to an off-screen browser widget. It turns AWT key, mouse, wheel and
 * focus input into browser events, and keeps the widget's bounds, screen position, display and
 * cursor in step with the component. addNotify calls showRenderWidget, which registers the
 * listeners and widget subscriptions; removeNotify calls hideRenderWidget, which removes them.
 * When the browser closes, close hides everything and sets closed, after which later addNotify and
 * removeNotify calls do nothing. The display field is replaced by the display watcher's callback
 * and supplies the scale factor for every coordinate conversion, and lastKeyCode carries the
 * pressed key code over to the following keyTyped.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import static com.teamdev.jxbrowser.internal.Display.primaryDisplay;
import static com.teamdev.jxbrowser.internal.util.GeometryUtil.makePoint;
import static com.teamdev.jxbrowser.internal.util.GeometryUtil.makeRect;
import static com.teamdev.jxbrowser.internal.util.GeometryUtil.scaleDown;
import static com.teamdev.jxbrowser.ui.KeyCode.KEY_CODE_RETURN;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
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
import com.teamdev.jxbrowser.view.swing.internal.dnd.DragAndDropHelper;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Abstract, so it is used only through a subclass; the protected lifecycle methods (close,
 * showRenderWidget, hideRenderWidget, addWindowListeners, removeWindowListeners,
 * updateRenderWidgetBounds) are the points a subclass can extend.
 */
public abstract class OffScreenRenderWidget extends JComponent implements Widget {

    /**
     * Listener instances are created once in the constructor so that the very same objects added
     * in showRenderWidget can be removed in hideRenderWidget, since AWT removes listeners by
     * identity.
     */
    private final KeyListener keyListener;
    private final MouseListener mouseListener;
    private final FocusListener focusListener;
    private final ComponentListener resizeListener;
    private final MouseWheelListener mouseWheelListener;
    private final MouseMotionListener mouseMotionListener;
    private final ComponentListener windowMovedListener;

    /**
     * Target of every dispatched input event and of all bounds, focus and display updates.
     */
    private final BrowserWidget renderWidget;
    private final ToolkitLibrary toolkitLibrary;
    private final NativeKeyCodes nativeKeyCodes;
    /**
     * Reports display changes through onDisplayChanged, the callback given in the constructor; it
     * is attached to and detached from the ancestor window together with windowMovedListener.
     */
    private final DisplayWatcher displayWatcher;

    /**
     * Kept so close can unsubscribe from the browser's closing event.
     */
    private final Subscription browserClosing;

    /**
     * AWT key code of the latest keyPressed, reset to 0 by keyReleased; keyTyped needs it because
     * AWT KEY_TYPED events carry VK_UNDEFINED as their own key code.
     */
    private int lastKeyCode;
    /**
     * Starts as the primary display and is replaced by onDisplayChanged; its scale factor converts
     * AWT coordinates whenever the platform is not DPI aware.
     */
    private Display display;
    /**
     * Set once by close and never cleared, so the component stops showing or hiding the widget as
     * it is added to or removed from a hierarchy.
     */
    private boolean closed;
    private boolean shown;

    /*
     * Drag-and-Drop support
     */
    private DragAndDropHelper dragAndDropHelper;

    /*
     * Render widget subscriptions
     */
    private Subscription cursorChanged;
    /**
     * These, with cursorChanged, are assigned in showRenderWidget and unsubscribed in
     * hideRenderWidget, so they are null until the first show and hideRenderWidget relies on
     * showRenderWidget having run.
     */
    private Subscription tooltipChanged;
    private Subscription doneTabbing;

    OffScreenRenderWidget(BrowserWidget renderWidget) {
        this.renderWidget = renderWidget;
        this.nativeKeyCodes = new NativeKeyCodes();
        this.focusListener = new FocusListener();
        this.resizeListener = new ResizeListener();
        this.keyListener = new KeyListener();
        this.mouseListener = new MouseListener();
        this.mouseWheelListener = new MouseWheelListener();
        this.windowMovedListener = new WindowMovedListener();
        this.mouseMotionListener = new MouseMotionListener();

        // The native helper libraries are located through the Chromium directory configured in the
        // engine options.
        EngineImpl engine = renderWidget.browser().engine();
        Path chromiumDir = engine.options().chromiumDir();
        AWTHelperLibrary awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);

        // No window is known yet, so coordinates are scaled by the primary display until the
        // watcher reports another one.
        display = primaryDisplay();
        displayWatcher = new DisplayWatcher(toolkitLibrary, awtHelperLibrary, this::onDisplayChanged);

        // Drag and drop needs a real graphics environment, so in headless mode no helper is
        // created; enableDragAndDrop applies the same check.
        if (!GraphicsEnvironment.isHeadless()) {
            dragAndDropHelper = new DragAndDropHelper(this, toolkitLibrary, renderWidget, display);
        }

        // Focusable so key events reach this component; focus traversal keys are disabled so Tab
        // and Shift+Tab arrive as key events for the browser, and focus leaves only through the
        // DoneTabbing handler.
        setFocusable(true);
        setOpaque(false);
        setIgnoreRepaint(true);
        setFocusTraversalKeysEnabled(false);
        enableEvents(AWTEvent.INPUT_METHOD_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        // Closing is reported by the browser and close is handed to SwingUtil.execute rather than
        // run directly in the event callback.
        browserClosing = renderWidget.browser().on(BrowserClosing.class, event ->
                SwingUtil.execute(this::close));
    }

    /**
     * Hides first, then unsubscribes, then sets closed; because closed is set last, a later
     * removeNotify skips hiding and does not unsubscribe or remove listeners a second time.
     */
    protected void close() {
        hideRenderWidget();
        browserClosing.unsubscribe();
        closed = true;
    }

    private boolean isClosed() {
        return closed;
    }

    // ----------------------------------------------------------------------------------
    // Handling changes in render widget visibility
    // ----------------------------------------------------------------------------------

    final BrowserWidget getRenderWidget() {
        return renderWidget;
    }

    /**
     * Returns the browser's widget this component shows.
     */
    protected final BrowserWidget widget() {
        return renderWidget;
    }

    /**
     * Tells whether the widget is shown: between showRenderWidget and hideRenderWidget.
     */
    protected final boolean isShown() {
        return shown;
    }

    /**
     * Creates a helper only when none exists and a display is available, using the current
     * display; repeated calls leave the existing helper in place.
     */
    @Override
    public void enableDragAndDrop() {
        if (dragAndDropHelper == null && !GraphicsEnvironment.isHeadless()) {
            dragAndDropHelper = new DragAndDropHelper(this, toolkitLibrary, renderWidget, display);
        }
    }

    /**
     * Closes and drops the helper so a later enableDragAndDrop builds a fresh one;
     * processMouseMotionEvent treats a null helper as not dragging.
     */
    @Override
    public void disableDragAndDrop() {
        if (dragAndDropHelper != null) {
            dragAndDropHelper.close();
            dragAndDropHelper = null;
        }
    }

    /**
     * Registers window, input and component listeners, then the widget subscriptions, then pushes
     * the current bounds so the widget gets its size at once, and only then marks the widget as
     * shown.
     */
    protected void showRenderWidget() {
        addWindowListeners();
        addKeyListener(keyListener);
        addMouseMotionListener(mouseMotionListener);
        addMouseListener(mouseListener);
        addMouseWheelListener(mouseWheelListener);
        addFocusListener(focusListener);
        addComponentListener(resizeListener);
        // Widget events arrive outside the Swing thread: the cursor is converted there, while
        // setCursor is deferred with invokeLater; a failed conversion is logged and leaves the
        // cursor unchanged.
        cursorChanged = renderWidget.on(CursorChanged.class, event -> {
            try {
                Cursor cursor = SwingCursorUtil.getCursor(event);
                SwingUtilities.invokeLater(() -> setCursor(cursor));
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }
        });
        // An empty tooltip text becomes null, which turns the Swing tooltip off instead of showing
        // an empty one.
        tooltipChanged = renderWidget.on(TooltipChanged.class,
            event -> SwingUtilities.invokeLater(() -> {
                String text = event.getTooltipText();
                if (text.isEmpty()) {
                    setToolTipText(null);
                } else {
                    setToolTipText(text);
                }
            }));
        // The browser reports that tabbing left its content, so Swing focus moves on;
        // DONE_TABBING_NEXT moves forward and any other reason moves backward.
        doneTabbing = renderWidget.on(DoneTabbing.class,
            event -> SwingUtilities.invokeLater(() -> {
                KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_NEXT) {
                    focusManager.focusNextComponent();
                } else {
                    focusManager.focusPreviousComponent();
                }
            }));
        updateRenderWidgetBounds();
        shown = true;
    }

    /**
     * Mirrors showRenderWidget: subscriptions are cancelled and every listener added there is
     * removed, so input stops reaching the widget.
     */
    protected void hideRenderWidget() {
        cursorChanged.unsubscribe();
        tooltipChanged.unsubscribe();
        doneTabbing.unsubscribe();
        removeKeyListener(keyListener);
        removeMouseListener(mouseListener);
        removeMouseMotionListener(mouseMotionListener);
        removeMouseWheelListener(mouseWheelListener);
        removeComponentListener(resizeListener);
        removeFocusListener(focusListener);
        removeWindowListeners();
        shown = false;
    }

    /**
     * Calls super first so the component is displayable before showRenderWidget looks up its
     * window and sends bounds.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!isClosed()) {
            showRenderWidget();
        }
    }

    /**
     * Hides before super.removeNotify, while the component is still in its hierarchy, so
     * removeWindowListeners finds the window the listeners were attached to.
     */
    @Override
    public void removeNotify() {
        if (!isClosed()) {
            hideRenderWidget();
        }
        super.removeNotify();
    }

    // ----------------------------------------------------------------------------------
    // Render widget bound tracking
    // ----------------------------------------------------------------------------------

    protected void addWindowListeners() {
        // Listens on the ancestor window because moving the window changes this component's screen
        // position without changing its bounds in the parent; with no window ancestor nothing is
        // attached.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.addComponentListener(windowMovedListener);
            displayWatcher.attach(window);
        }
    }

    protected void removeWindowListeners() {
        // Detaches from whatever window is the ancestor now; with none, nothing is removed.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentListener(windowMovedListener);
            displayWatcher.detach(window);
        }
    }

    /**
     * Only this overload is overridden; resizes that arrive by other paths still reach the widget
     * because ResizeListener calls this method from componentResized.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        updateRenderWidgetBounds();
    }

    /**
     * Sends the bounds relative to the parent, scaled down by the display's scale factor when the
     * platform is not DPI aware.
     */
    protected void updateRenderWidgetBounds() {
        Rectangle r = getBounds();
        // A negative width or height leaves the widget's previous bounds in place.
        if (r.width < 0 || r.height < 0) {
            // Skip negative bounds
            return;
        }
        Rect bounds = makeRect(r.x, r.y, r.width, r.height);
        if (!Platform.getInstance().isDpiAware()) {
            bounds = scaleDown(bounds, display.scaleFactor());
        }
        renderWidget.bounds(bounds);
    }

    private void updateBoundsInScreen() {
        Rectangle rect = getBounds();
        // Reached from the window listener, which is attached between addNotify and removeNotify,
        // also while this component is not showing (an unselected tab, hidden).
        Point location = SwingUtil.getLocationOnScreen(this);
        // Combines the screen origin with the component's own width and height, and applies the
        // same scaling as updateRenderWidgetBounds.
        Rect bounds = makeRect(location.x, location.y, rect.width, rect.height);
        if (!Platform.getInstance().isDpiAware()) {
            bounds = scaleDown(bounds, display.scaleFactor());
        }
        renderWidget.boundsInScreen(bounds);
    }

    /**
     * Stores the new display for later coordinate scaling, passes it to the drag helper when one
     * exists and tells the widget its display id; bounds are not resent here.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        if (dragAndDropHelper != null) {
            dragAndDropHelper.onDisplayChanged(display);
        }
        renderWidget.displayId(display.id());
    }

    // ----------------------------------------------------------------------------------
    // Mouse events
    // ----------------------------------------------------------------------------------

    private com.teamdev.jxbrowser.ui.Point getScreenPoint(MouseEvent e) {
        // Screen point is the event source's screen origin plus the event's local offset; for
        // example an origin of (100, 50) and an event at (5, 7) gives (105, 57), which is then
        // scaled down when not DPI aware.
        java.awt.Point location = SwingUtil.getLocationOnScreen(e.getComponent());
        int x = e.getX();
        int y = e.getY();
        int globalX = location.x + x;
        int globalY = location.y + y;
        com.teamdev.jxbrowser.ui.Point point = makePoint(globalX, globalY);
        if (!Platform.getInstance().isDpiAware()) {
            return scaleDown(point, display.scaleFactor());
        }
        return point;
    }

    /**
     * Local point uses the event coordinates unchanged, apart from the same scaling as
     * getScreenPoint.
     */
    private com.teamdev.jxbrowser.ui.Point getLocalPoint(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        com.teamdev.jxbrowser.ui.Point point = makePoint(x, y);
        if (!Platform.getInstance().isDpiAware()) {
            return scaleDown(point, display.scaleFactor());
        }
        return point;
    }

    /**
     * Reads modifiers straight from the event, unlike the press, release and wheel handlers;
     * getPressedMouseButton throws IllegalArgumentException when no left, middle or right button
     * is detected.
     */
    private void dispatchMouseDragged(MouseEvent e) {
        renderWidget.dispatch(
            MouseDragged.newBuilder(getLocalPoint(e))
                        .locationOnScreen(getScreenPoint(e))
                        .button(getPressedMouseButton(e))
                        .keyModifiers(
                            KeyModifiers.newBuilder()
                                        .altDown(e.isAltDown())
                                        .altGraphDown(e.isAltGraphDown())
                                        .shiftDown(e.isShiftDown())
                                        .controlDown(e.isControlDown())
                                        .metaDown(e.isMetaDown())
                                        .build())
                        .build());
    }

    /**
     * Moves carry only the local and screen positions, no button or modifiers.
     */
    private void dispatchMouseMoved(MouseEvent e) {
        renderWidget.dispatch(
            MouseMoved.newBuilder(getLocalPoint(e))
                      .locationOnScreen(getScreenPoint(e))
                      .build());
    }

    /**
     * Converts AWT {@link MouseEvent} button to JxBrowser mouse button.
     */
    private static MouseButton getPressedMouseButton(MouseEvent event) {
        // Tests left, then middle, then right, and the first match wins, so an event that matches
        // both left and right yields PRIMARY.
        if (SwingUtilities.isLeftMouseButton(event)) {
            return MouseButton.PRIMARY;
        }
        if (SwingUtilities.isMiddleMouseButton(event)) {
            return MouseButton.MIDDLE;
        }
        if (SwingUtilities.isRightMouseButton(event)) {
            return MouseButton.SECONDARY;
        }
        throw new IllegalArgumentException("Unsupported mouse button: " + event.getButton());
    }

    /**
     * On JRE 8 the modifier helpers read the extended modifier masks from getModifiersEx; on other
     * runtimes they use the event's own accessor.
     */
    private static boolean isShiftDown(MouseEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0 :
               event.isShiftDown();
    }

    private static boolean isControlDown(MouseEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0 :
               event.isControlDown();
    }

    private static boolean isMetaDown(MouseEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.META_DOWN_MASK) != 0 :
               event.isMetaDown();
    }

    private static boolean isAltDown(MouseEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0 :
               event.isAltDown();
    }

    private static boolean isAltGraphDown(MouseEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.ALT_GRAPH_DOWN_MASK) != 0 :
               event.isAltGraphDown();
    }

    /**
     * Moves go to super, which reaches any registered motion listeners, and are also dispatched
     * directly; drags reach super only while the drag helper is dragging, but every drag is
     * dispatched to the widget either way.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            super.processMouseMotionEvent(e);
            dispatchMouseMoved(e);
        }
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            if (dragAndDropHelper != null && dragAndDropHelper.isDragging()) {
                super.processMouseMotionEvent(e);
            }
            dispatchMouseDragged(e);
        }
    }

    // ----------------------------------------------------------------------------------
    // Component Listeners
    // ----------------------------------------------------------------------------------

    private void requestFocusIfNecessary() {
        // Called on mouse press so that keys typed after a click go to this component; gaining
        // focus then reaches the widget through FocusListener.
        if (!hasFocus()) {
            requestFocus();
        }
    }

    /**
     * Attached to the ancestor window; every window move resends the screen bounds.
     */
    private class WindowMovedListener extends ComponentAdapter {

        @Override
        public void componentMoved(ComponentEvent e) {
            updateBoundsInScreen();
        }
    }

    /*
     * Tracks focus for the underlying browser.
     */
    private class FocusListener extends FocusAdapter {

        /**
         * Mirrors Swing focus onto the widget: focus on gain, unfocus on loss.
         */
        @Override
        public void focusGained(FocusEvent e) {
            renderWidget.focus();
        }

        @Override
        public void focusLost(FocusEvent e) {
            renderWidget.unfocus();
        }
    }

    /**
     * Re-enters setBounds with the unchanged rectangle so the widget bounds are recomputed after
     * any resize, including ones that bypass the Rectangle overload.
     */
    private class ResizeListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            setBounds(getBounds());
        }
    }

    private class KeyListener extends KeyAdapter {

        /*
         * Dispatches characters for the current hierarchy.
         */
        @Override
        public void keyTyped(KeyEvent e) {
            // Uses the code saved by keyPressed while a press is pending and the typed event's own
            // code otherwise; for example pressing A stores VK_A, so the typed 'a' is sent with
            // the virtual code for VK_A, and the release then resets the saved code to 0.
            renderWidget.dispatch(
                KeyTyped.newBuilder(
                    nativeKeyCodes.toVirtualKeyCode(
                        lastKeyCode != 0 ? lastKeyCode : e.getKeyCode(),
                        e.getKeyLocation()))
                    .keyChar(e.getKeyChar())
                    .keyModifiers(
                    KeyModifiers.newBuilder()
                                .altDown(e.isAltDown())
                                .altGraphDown(e.isAltGraphDown())
                                .shiftDown(e.isShiftDown())
                                .controlDown(e.isControlDown())
                                .metaDown(e.isMetaDown())
                                .build())
                    .build()
            );
        }

        /*
         * Dispatches lower level pressed events for the current hierarchy.
         */
        @Override
        public void keyPressed(KeyEvent e) {
            // Tab is consumed before dispatch so other handlers of this AWT event skip it, while
            // the key press is still sent to the browser.
            suppressTraversalKey(e);

            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.getKeyCode(), e
                    .getKeyLocation());
            /* This workaround helps to handle KEY_CODE_RETURN correctly. */
            if (keyCode == null && e.getKeyCode() == KeyEvent.VK_ENTER) {
                keyCode = KEY_CODE_RETURN;
            }
            if (keyCode == null) {
                throw new IllegalStateException("Unsupported key code: " + e.getKeyCode());
            }
            // Saved only after the mapping succeeded, so keyTyped never reuses a code that could
            // not be mapped.
            lastKeyCode = e.getKeyCode();

            renderWidget.dispatch(
                KeyPressed.newBuilder(keyCode)
                          .keyChar(e.getKeyChar())
                          .keyModifiers(KeyModifiers.newBuilder()
                                                    .altDown(e.isAltDown())
                                                    .altGraphDown(e.isAltGraphDown())
                                                    .shiftDown(e.isShiftDown())
                                                    .controlDown(e.isControlDown())
                                                    .metaDown(e.isMetaDown())
                                                    .build())
                          .build()
            );
        }


        /**
         * Checks the key character rather than the key code, so any key producing a tab character
         * is consumed.
         */
        private void suppressTraversalKey(KeyEvent event) {
            if (event.getKeyChar() == '\t') {
                event.consume();
            }
        }

        /*
         * Dispatches lower level released events for the current hierarchy.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            // Uses the same mapping and Enter fallback as keyPressed; release events carry no key
            // character, only the code and modifiers.
            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.getKeyCode(), e.getKeyLocation());
            /* This workaround helps to handle KEY_CODE_RETURN correctly. */
            if (keyCode == null && e.getKeyCode() == KeyEvent.VK_ENTER) {
                keyCode = KEY_CODE_RETURN;
            }
            if (keyCode == null) {
                throw new IllegalStateException("Unsupported key code: " + e.getKeyCode());
            }
            // Reset on every release, and keyTyped reads 0 as no pending press.
            lastKeyCode = 0;

            renderWidget.dispatch(KeyReleased.newBuilder(keyCode)
                                             .keyModifiers(KeyModifiers.newBuilder()
                                                                       .altDown(e.isAltDown())
                                                                       .altGraphDown(e.isAltGraphDown())
                                                                       .shiftDown(e.isShiftDown())
                                                                       .controlDown(e.isControlDown())
                                                                       .metaDown(e.isMetaDown())
                                                                       .build())
                                             .build());
        }
    }

    private class MouseWheelListener extends MouseAdapter {

        /**
         * The number of pixels per line that will be passed to scroll bars.
         */
        private static final int SCROLL_BAR_PIXELS_PER_LINE_MAC = 10;

        /*
         * Dispatches mouse wheel events for the current hierarchy.
         */
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // AWT reports getUnitsToScroll as positive when scrolling toward the user; the sign is
            // flipped before dispatch, so 3 units become -3.
            int directionFix = -1;
            // The AWT scroll type constant is looked up by its number, and an unknown value
            // becomes SCROLL_TYPE_UNSPECIFIED instead of null.
            ScrollType scrollType = ScrollType.forNumber(e.getScrollType());
            if (scrollType == null) {
                scrollType = ScrollType.SCROLL_TYPE_UNSPECIFIED;
            }
            // Holding Shift marks the scroll as horizontal, and the modifiers come from the
            // JRE-8-aware helpers.
            renderWidget.dispatch(
                MouseWheel.newBuilder(getLocalPoint(e))
                          .locationOnScreen(getScreenPoint(e))
                          .unitsToScroll(e.getUnitsToScroll() * directionFix)
                          .horizontalScroll(e.isShiftDown())
                          .scrollbarPixelsPerLine(SCROLL_BAR_PIXELS_PER_LINE_MAC)
                          .keyModifiers(KeyModifiers.newBuilder()
                                                    .altDown(isAltDown(e))
                                                    .altGraphDown(isAltGraphDown(e))
                                                    .shiftDown(isShiftDown(e))
                                                    .controlDown(isControlDown(e))
                                                    .metaDown(isMetaDown(e))
                                                    .build())
                          .scrollType(scrollType)
                          .build());
        }
    }

    /**
     * Registered only between show and hide, in addition to the direct dispatch in
     * processMouseMotionEvent.
     */
    private class MouseMotionListener extends MouseAdapter {

        /*
         * Dispatches mouse moved events for the current hierarchy.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            dispatchMouseMoved(e);
        }
    }

    /**
     * Entered and exited events carry only positions; press and release add button, click count
     * and modifiers.
     */
    private class MouseListener extends MouseAdapter {

        /*
         * Dispatches mouse entered events for the current hierarchy.
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            renderWidget.dispatch(MouseEntered.newBuilder(getLocalPoint(e))
                                              .locationOnScreen(getScreenPoint(e))
                                              .build());
        }

        /*
         * Dispatches mouse exited events for the current hierarchy.
         */
        @Override
        public void mouseExited(MouseEvent e) {
            renderWidget.dispatch(MouseExited.newBuilder(getLocalPoint(e))
                                             .locationOnScreen(getScreenPoint(e))
                                             .build());
        }

        /*
         * Dispatches mouse dragged events for the current hierarchy.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            dispatchMouseDragged(e);
        }

        /*
         * Dispatches mouse pressed events for the current hierarchy.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            // Requests focus before dispatching the press, and the click count lets the browser
            // recognise double and triple clicks.
            requestFocusIfNecessary();
            renderWidget.dispatch(MousePressed.newBuilder(getLocalPoint(e))
                                              .button(getPressedMouseButton(e))
                                              .locationOnScreen(getScreenPoint(e))
                                              .clickCount(e.getClickCount())
                                              .keyModifiers(KeyModifiers.newBuilder()
                                                                        .altDown(isAltDown(e))
                                                                        .altGraphDown(isAltGraphDown(e))
                                                                        .shiftDown(isShiftDown(e))
                                                                        .controlDown(isControlDown(e))
                                                                        .metaDown(isMetaDown(e))
                                                                        .build())
                                              .build());
        }

        /*
         * Dispatches mouse released events for the current hierarchy.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            // The button is resolved from the release event with the same left, middle, right
            // order as the press, and an unknown button throws IllegalArgumentException.
            renderWidget.dispatch(
                MouseReleased.newBuilder(getLocalPoint(e))
                             .button(getPressedMouseButton(e))
                             .locationOnScreen(getScreenPoint(e))
                             .clickCount(e.getClickCount())
                             .keyModifiers(KeyModifiers.newBuilder()
                                                       .altDown(isAltDown(e))
                                                       .altGraphDown(isAltGraphDown(e))
                                                       .shiftDown(isShiftDown(e))
                                                       .controlDown(isControlDown(e))
                                                       .metaDown(isMetaDown(e))
                                                       .build())
                             .build());
        }
    }
}
