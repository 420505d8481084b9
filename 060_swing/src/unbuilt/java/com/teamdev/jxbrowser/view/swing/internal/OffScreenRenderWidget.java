/*
 * A Swing component that stands in for a RenderWidget. It translates AWT mouse, wheel, keyboard
 * and focus input into the library's UI events and keeps the widget's bounds, screen bounds and
 * display id in step with the component and its window. When the platform is not DPI aware, every
 * coordinate sent to the widget is scaled down by the current display's scale factor, and
 * drop-down bounds coming back are scaled up. addNotify registers the listeners and render-widget
 * subscriptions, removeNotify and close remove them, and a BrowserClosing event closes the
 * component on the Swing thread. Drop-down events from the widget open a heavyweight popup that
 * hosts a nested drop-down widget.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.DropDownCreated;
import com.teamdev.jxbrowser.browser.internal.rpc.DropDownDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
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
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.SwingUtilities;

/**
 * A component that renders {@link RenderWidget} offscreen.
 */
@SuppressWarnings("deprecation")
public abstract class OffScreenRenderWidget extends JComponent implements Closeable {

    /**
     * The widget that receives every dispatched event and bounds update; it is also the source of
     * the cursor, tooltip, tab and drop-down subscriptions.
     */
    private final RenderWidget renderWidget;
    private final NativeKeyCodes nativeKeyCodes;
    private final Subscription browserClosing;
    private final CloseableImpl closeableHelper;
    private final DisplayWatcher displayWatcher;
    private DragAndDropHelper dragAndDropHelper;
    private final FocusListener focusListener;
    private final KeyListener keyListener;
    private final MouseListener mouseListener;
    private final MouseWheelListener mouseWheelListener;
    private final ComponentListener resizeListener;
    private final ComponentListener windowMovedListener;
    /**
     * AWT key code of the most recent key press, or 0 once that key is released; keyTyped reuses
     * it because typed events carry no key code of their own.
     */
    private int lastKeyCode;
    /**
     * Display used for scale factors; starts as the primary display and is replaced by
     * onDisplayChanged when the window moves to another display.
     */
    private Display display;
    /**
     * True between showRenderWidget and hideRenderWidget, so a second hide (for example
     * removeNotify followed by close) does nothing.
     */
    private boolean visible;

    private Subscription cursorChanged;
    private Subscription tooltipChanged;
    private Subscription doneTabbing;
    private Subscription dropDownCreated;
    private Subscription dropDownDeleted;
    private Popup dropDownPopup;
    /**
     * Kept after hideDropDown so that destroyDropDownWidget can still reach the widget when the
     * owner window moves.
     */
    private OffScreenRenderWidget dropDownRenderWidget;

    OffScreenRenderWidget(RenderWidget renderWidget) {
        this.renderWidget = renderWidget;
        this.nativeKeyCodes = new NativeKeyCodes();
        this.closeableHelper = new CloseableImpl();
        this.focusListener = new FocusListener();
        this.resizeListener = new ResizeListener();
        this.keyListener = new KeyListener();
        this.mouseListener = new MouseListener();
        this.mouseWheelListener = new MouseWheelListener();
        this.windowMovedListener = new WindowMovedListener();

        // Both native helper libraries are loaded from the engine's Chromium directory and shared
        // by the display watcher and the drag-and-drop helper.
        EngineImpl engine = renderWidget.browser().engine();
        Path chromiumDir = engine.options().chromiumDir();
        AWTHelperLibrary awtHelperLibrary = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        display = Display.primaryDisplay(toolkitLibrary);

        displayWatcher = new DisplayWatcher(toolkitLibrary, awtHelperLibrary, this::onDisplayChanged);
        // With no graphics environment, drag and drop is never set up, so dragAndDropHelper stays
        // null and every use of it is null-checked.
        if (!GraphicsEnvironment.isHeadless()) {
            dragAndDropHelper =
                    new DragAndDropHelper(this, toolkitLibrary, renderWidget, display);
        }

        // Focus traversal keys are disabled so Tab and Shift+Tab reach the key listener and are
        // forwarded to the page instead of moving AWT focus; the page reports the end of tabbing
        // through DoneTabbing.
        setFocusable(true);
        setOpaque(false);
        setIgnoreRepaint(true);
        setFocusTraversalKeysEnabled(false);

        // Key and input method events are enabled even before any listener is added, so the
        // component receives them from the start.
        enableEvents(AWTEvent.KEY_EVENT_MASK
                | AWTEvent.INPUT_METHOD_EVENT_MASK);

        // The browser may close from a non-Swing thread; SwingUtil.execute runs close on the Swing
        // thread.
        browserClosing = renderWidget.browser().on(BrowserClosing.class,
                                                   event -> SwingUtil.execute(this::close));
    }

    /**
     * Idempotent: once the helper is closed, later calls return at once. The order matters:
     * listeners and subscriptions are dropped before the helper is marked closed.
     */
    @Override
    public void close() {
        if (isClosed()) {
            return;
        }
        hideRenderWidget();
        this.browserClosing.unsubscribe();
        if (this.dragAndDropHelper != null) {
            this.dragAndDropHelper.close();
        }
        this.closeableHelper.close();
    }

    public boolean isClosed() {
        return closeableHelper.isClosed();
    }

    /**
     * Shows the drop down popup.
     */
    private void showDropDown() {
        dropDownPopup.show();
    }

    /**
     * Creates a new drop down popup.
     */
    private void createDropDown(RenderWidgetId renderWidgetId, Rect initialBounds) {
        Rect bounds = initialBounds;
        if (!Platform.getInstance().isDpiAware()) {
            bounds = GeometryUtil.scaleUp(initialBounds, display.scaleFactor());
        }
        this.dropDownRenderWidget =
                new Graphics2dDropDownWidget(
                        new RenderWidget(renderWidget.browser(), renderWidgetId));

        this.dropDownRenderWidget.setPreferredSize(SwingUtil.toDimension(bounds.size()));
        OffScreenRenderWidget owner = this;
        java.awt.Point locationOnScreen = owner.getLocationOnScreen();
        int x = locationOnScreen.x + bounds.origin().x();
        int y = locationOnScreen.y + bounds.origin().y();
        HeavyweightPopupFactory popupFactory = new HeavyweightPopupFactory();
        this.dropDownPopup = popupFactory.getPopup(owner, dropDownRenderWidget, x, y);
    }

    /**
     * Hides the drop down popup.
     */
    private void hideDropDown() {
        if (dropDownPopup != null) {
            dropDownRenderWidget.close();
            dropDownPopup.hide();
            dropDownPopup = null;
        }
    }

    /**
     * @return the underlying {@link RenderWidget}
     */
    final RenderWidget getRenderWidget() {
        return renderWidget;
    }

    /**
     * Called from addNotify. Every subscription handler moves its Swing work onto the event
     * dispatch thread with invokeLater, because widget events can arrive on other threads.
     */
    protected void showRenderWidget() {
        // Mouse listeners are added only when the component is enabled; the overridden add methods
        // ignore duplicates, so repeated calls are harmless.
        updateMouseListeners();
        addWindowListeners();
        addKeyListener(keyListener);
        addFocusListener(focusListener);
        addComponentListener(resizeListener);

        cursorChanged = renderWidget.on(CursorChanged.class, event -> {
            try {
                // The cursor is resolved on the event's thread, and only the setCursor call is
                // deferred; a failure is logged and the previous cursor stays.
                Cursor cursor = SwingCursorUtil.getCursor(event);
                SwingUtilities.invokeLater(() -> setCursor(cursor));
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }
        });
        tooltipChanged = renderWidget.on(TooltipChanged.class, event -> {
            SwingUtilities.invokeLater(() -> {
                String text = event.getTooltipText();
                // An empty tooltip text becomes null, which turns the Swing tooltip off instead of
                // showing an empty tip.
                if (text.isEmpty()) {
                    setToolTipText(null);
                } else {
                    setToolTipText(text);
                }
            });
        });
        dropDownCreated = renderWidget.on(DropDownCreated.class, event -> {
            SwingUtilities.invokeLater(() -> {
                // Any open drop-down is closed before the new one is created, so at most one popup
                // exists per component.
                hideDropDown();
                createDropDown(event.getRenderWidgetId(), event.getInitialBounds());
                showDropDown();
            });
        });
        dropDownDeleted = renderWidget.on(DropDownDeleted.class, event -> {
            SwingUtilities.invokeLater(this::hideDropDown);
        });
        doneTabbing = renderWidget.on(DoneTabbing.class, event -> {
            SwingUtilities.invokeLater(() -> {
                KeyboardFocusManager focusManager =
                        KeyboardFocusManager.getCurrentKeyboardFocusManager();
                // DoneTabbing means the page has tabbed past its last or first focusable element,
                // so AWT focus moves to the next or previous component.
                if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_NEXT) {
                    focusManager.focusNextComponent();
                } else {
                    focusManager.focusPreviousComponent();
                }
            });
        });
        // The current bounds are sent once here, because bounds set before the component was shown
        // may not have reached the widget.
        updateRenderWidgetBounds();
        visible = true;
    }

    protected void hideRenderWidget() {
        if (!visible) {
            return;
        }
        // Each subscription is null-checked, but hiding only proceeds when visible is true, which
        // showRenderWidget sets after creating them all.
        if (cursorChanged != null) {
            cursorChanged.unsubscribe();
        }
        if (tooltipChanged != null) {
            tooltipChanged.unsubscribe();
        }
        if (dropDownCreated != null) {
            dropDownCreated.unsubscribe();
        }
        if (dropDownDeleted != null) {
            dropDownDeleted.unsubscribe();
        }
        if (doneTabbing != null) {
            doneTabbing.unsubscribe();
        }
        removeKeyListener(keyListener);
        removeComponentListener(resizeListener);
        removeFocusListener(focusListener);
        removeWindowListeners();
        removeMouseListener(mouseListener);
        removeMouseWheelListener(mouseWheelListener);
        visible = false;
    }

    /**
     * Shows the widget only after the superclass has made the component displayable, and never
     * after close.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!isClosed()) {
            showRenderWidget();
        }
    }

    /**
     * Listeners are detached before the superclass tears down the peer; a closed component has
     * already been hidden by close.
     */
    @Override
    public void removeNotify() {
        if (!isClosed()) {
            hideRenderWidget();
        }
        super.removeNotify();
    }

    /**
     * Attaches listeners to Window and Display.
     */
    protected void addWindowListeners() {
        // Without a window ancestor nothing is attached, so window moves and display changes are
        // not tracked for this component.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.addComponentListener(windowMovedListener);
            displayWatcher.attach(window);
        }
    }

    /**
     * Detaches all listeners from the Window if any.
     */
    protected void removeWindowListeners() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentListener(windowMovedListener);
            displayWatcher.detach(window);
        }
    }

    /**
     * Disabling removes the mouse and wheel listeners, so clicks and wheel scrolls are no longer
     * forwarded; motion events are filtered separately in processMouseMotionEvent.
     */
    private void updateMouseListeners() {
        if (isEnabled()) {
            addMouseListener(mouseListener);
            addMouseWheelListener(mouseWheelListener);
        } else {
            removeMouseListener(mouseListener);
            removeMouseWheelListener(mouseWheelListener);
        }
    }

    /**
     * Each of these overrides skips a listener that is already registered (compared with equals),
     * so the same listener is never added twice.
     */
    @Override
    public synchronized void addMouseListener(java.awt.event.MouseListener l) {
        if (!Arrays.asList(getMouseListeners()).contains(l)) {
            super.addMouseListener(l);
        }
    }

    @Override
    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        if (!Arrays.asList(getMouseMotionListeners()).contains(l)) {
            super.addMouseMotionListener(l);
        }
    }

    @Override
    public synchronized void addMouseWheelListener(java.awt.event.MouseWheelListener l) {
        if (!Arrays.asList(getMouseWheelListeners()).contains(l)) {
            super.addMouseWheelListener(l);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        updateMouseListeners();
    }

    /**
     * Every call to setBounds(Rectangle), including the one from ResizeListener, also pushes the
     * new bounds to the widget.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        updateRenderWidgetBounds();
    }

    /**
     * Sends the component's parent-relative bounds; a negative width or height is ignored, but
     * zero is sent as is.
     */
    protected void updateRenderWidgetBounds() {
        Rectangle r = getBounds();
        if (r.width < 0 || r.height < 0) {
            return;
        }
        Rect bounds = GeometryUtil.makeRect(r.x, r.y, r.width, r.height);
        if (!Platform.getInstance().isDpiAware()) {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }
        renderWidget.bounds(bounds);
    }

    /**
     * Sends the bounds using the component's on-screen origin and current size. It runs on every
     * window move, and it also shuts down any nested drop-down widget, because the popup does not
     * follow the window.
     */
    private void updateBoundsInScreen() {
        Rectangle rect = getBounds();
        java.awt.Point location = SwingUtil.getLocationOnScreen(this);
        Rect bounds =
                GeometryUtil.makeRect(location.x, location.y, rect.width, rect.height);
        if (!Platform.getInstance().isDpiAware()) {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }
        renderWidget.boundsInScreen(bounds);
        destroyDropDownWidget();
    }

    /**
     * Callback from DisplayWatcher: later scale conversions use the new display, the drag-and-drop
     * helper is told, and the widget learns the new display id.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        if (dragAndDropHelper != null) {
            dragAndDropHelper.onDisplayChanged(display);
        }
        renderWidget.displayId(display.id());
    }

    /**
     * Returns the point in the screen coordinates.
     */
    private com.teamdev.jxbrowser.ui.Point getScreenPoint(MouseEvent e) {
        java.awt.Point location = SwingUtil.getLocationOnScreen(e.getComponent());
        int x = e.getX();
        int y = e.getY();
        int globalX = location.x + x;
        int globalY = location.y + y;
        com.teamdev.jxbrowser.ui.Point point = GeometryUtil.makePoint(globalX, globalY);
        if (!Platform.getInstance().isDpiAware()) {
            return GeometryUtil.scaleDown(point, display.scaleFactor());
        }
        return point;
    }

    /**
     * Position relative to the component, scaled the same way as the screen point.
     */
    private com.teamdev.jxbrowser.ui.Point getLocalPoint(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        com.teamdev.jxbrowser.ui.Point point = GeometryUtil.makePoint(x, y);
        if (!Platform.getInstance().isDpiAware()) {
            return GeometryUtil.scaleDown(point, display.scaleFactor());
        }
        return point;
    }

    /**
     * Drags with no left, middle or right button are dropped.
     */
    private void dispatchMouseDragged(MouseEvent e) {
        Optional<MouseButton> mouseButton = getMouseButton(e);
        if (!mouseButton.isPresent()) {
            return;
        }
        renderWidget.dispatch(
                MouseDragged
                        .newBuilder(getLocalPoint(e))
                        .locationOnScreen(getScreenPoint(e))
                        .button(mouseButton.get())
                        .mouseModifiers(getMouseModifiers(e))
                        .keyModifiers(getKeyModifiers(e))
                        .build());
    }

    /**
     * Used for key events. Mouse and wheel events resolve to the MouseEvent overload below,
     * because that parameter type is more specific.
     */
    private static KeyModifiers getKeyModifiers(InputEvent e) {
        return KeyModifiers
                .newBuilder()
                .altDown(isAltDown(e))
                .altGraphDown(isAltGraphDown(e))
                .shiftDown(isShiftDown(e))
                .controlDown(isControlDown(e))
                .metaDown(isMetaDown(e))
                .build();
    }

    private static KeyModifiers getKeyModifiers(MouseEvent e) {
        KeyModifiers.Builder builder = KeyModifiers
                .newBuilder()
                .altDown(isAltDown(e))
                .altGraphDown(isAltGraphDown(e))
                .shiftDown(isShiftDown(e))
                .controlDown(isControlDown(e))
                .metaDown(isMetaDown(e));
        // On a right-button event the Meta flag is always cleared, so a secondary click never
        // reports Meta as held.
        if (SwingUtilities.isRightMouseButton(e)) {
            builder.metaDown(false);
        }
        return builder.build();
    }

    private static MouseModifiers getMouseModifiers(MouseEvent e) {
        // BUTTON1_DOWN_MASK, BUTTON2_DOWN_MASK and BUTTON3_DOWN_MASK are the AWT constants 1024,
        // 2048 and 4096, so each test is true exactly when that button's bit is set.
        final int modifiersEx = e.getModifiersEx();
        return MouseModifiers
                .newBuilder()
                .primaryButtonDown((modifiersEx & InputEvent.BUTTON1_DOWN_MASK) == 1024)
                .middleButtonDown((modifiersEx & InputEvent.BUTTON2_DOWN_MASK) == 2048)
                .secondaryButtonDown((modifiersEx & InputEvent.BUTTON3_DOWN_MASK) == 4096)
                .build();
    }

    private void dispatchMouseMoved(MouseEvent e) {
        renderWidget.dispatch(
                MouseMoved.newBuilder(getLocalPoint(e))
                        .locationOnScreen(getScreenPoint(e))
                        .build());
    }

    /**
     * Shuts down the nested widget without hiding its popup or clearing either field.
     */
    private void destroyDropDownWidget() {
        if (dropDownRenderWidget != null) {
            dropDownRenderWidget.renderWidget.shutdownAndDestroy();
        }
    }

    /**
     * Checked in the order left, middle, right, so the first match wins; any other button, or no
     * button at all, gives an empty result.
     */
    static Optional<MouseButton> getMouseButton(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            return Optional.of(MouseButton.PRIMARY);
        }
        if (SwingUtilities.isMiddleMouseButton(event)) {
            return Optional.of(MouseButton.MIDDLE);
        }
        if (SwingUtilities.isRightMouseButton(event)) {
            return Optional.of(MouseButton.SECONDARY);
        }
        return Optional.empty();
    }

    /**
     * On JRE 8 each of these helpers reads the extended modifier mask directly; on other runtimes
     * it uses the InputEvent accessor.
     */
    private static boolean isShiftDown(InputEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0 :
               event.isShiftDown();
    }

    private static boolean isControlDown(InputEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0 :
               event.isControlDown();
    }

    private static boolean isMetaDown(InputEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.META_DOWN_MASK) != 0 :
               event.isMetaDown();
    }

    private static boolean isAltDown(InputEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0 :
               event.isAltDown();
    }

    private static boolean isAltGraphDown(InputEvent event) {
        return Environment.isJre8() ?
               (event.getModifiersEx() & InputEvent.ALT_GRAPH_DOWN_MASK) != 0 :
               event.isAltGraphDown();
    }

    /**
     * Disabled components drop all motion events. Moves always go through normal AWT processing
     * first, while drags reach AWT motion listeners only during a drag-and-drop operation; either
     * way the event is forwarded to the widget.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        if (!isEnabled()) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            super.processMouseMotionEvent(e);
            dispatchMouseMoved(e);
        } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            // Let AWT process the drag only while a drag and drop operation is in progress.
            if (dragAndDropHelper != null && dragAndDropHelper.isDragging()) {
                super.processMouseMotionEvent(e);
            }
            dispatchMouseDragged(e);
        }
    }

    /**
     * Called on mouse press so that the focus listener, and with it the widget, gains focus before
     * the press is dispatched.
     */
    private void requestFocusIfNecessary() {
        if (!hasFocus()) {
            requestFocus();
        }
    }

    /**
     * Key events reach this listener only while the component is shown, because showRenderWidget
     * adds it and hideRenderWidget removes it.
     */
    private class KeyListener extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent e) {
            // AWT typed events carry VK_UNDEFINED (0) as their key code, so the code from the
            // preceding press is used; pressing A sets lastKeyCode to VK_A, and the typed 'a' is
            // sent with the virtual code for VK_A.
            renderWidget.dispatch(
                    KeyTyped.newBuilder(nativeKeyCodes
                                                .toVirtualKeyCode(
                                                        lastKeyCode != 0 ? lastKeyCode : e.getKeyCode(),
                                                        e.getKeyLocation()))
                            .keyChar(e.getKeyChar())
                            .keyModifiers(getKeyModifiers(e)).build());
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Tab is consumed first, but it is still mapped and dispatched to the widget below.
            suppressTraversalKey(e);

            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.getKeyCode(), e.getKeyLocation());
            // Enter falls back to the return key code when the native table has no entry; any
            // other unmapped key throws, and the exception propagates into AWT event dispatch.
            if (keyCode == null && e.getKeyCode() == KeyEvent.VK_ENTER) {
                keyCode = KeyCode.KEY_CODE_RETURN;
            }
            if (keyCode == null) {
                throw new IllegalStateException("Unsupported key code: " + e.getKeyCode());
            }
            // Recorded only after the key code has been mapped, so an unsupported key leaves the
            // previous value.
            lastKeyCode = e.getKeyCode();
            KeyPressed.Builder builder = KeyPressed
                    .newBuilder(keyCode)
                    .keyModifiers(getKeyModifiers(e));
            char keyChar = e.getKeyChar();
            // Keys such as arrows or function keys report CHAR_UNDEFINED, and then no character is
            // attached to the press.
            if (keyChar != KeyEvent.CHAR_UNDEFINED) {
                builder.keyChar(e.getKeyChar());
            }
            renderWidget.dispatch(builder.build());
        }

        private void suppressTraversalKey(KeyEvent event) {
            if (event.getKeyChar() == '\t') {
                // Consume TAB so that it isn't processed any further.
                event.consume();
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.getKeyCode(), e.getKeyLocation());
            if (keyCode == null && e.getKeyCode() == KeyEvent.VK_ENTER) {
                keyCode = KeyCode.KEY_CODE_RETURN;
            }
            if (keyCode == null) {
                throw new IllegalStateException("Unsupported key code: " + e.getKeyCode());
            }
            // Cleared on any release, so a typed event after a release falls back to its own key
            // code.
            lastKeyCode = 0;
            renderWidget.dispatch(
                    KeyReleased.newBuilder(keyCode)
                               .keyModifiers(getKeyModifiers(e))
                               .build());
        }
    }

    private class MouseWheelListener extends MouseAdapter {

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (!isEnabled()) {
                return;
            }
            // AWT reports positive units for scrolling down or right, while the widget's delta
            // uses the opposite sign, hence the factor of -1.
            int directionFix = -1;
            ScrollType scrollType = ScrollType.forNumber(e.getScrollType());
            if (scrollType == null) {
                scrollType = ScrollType.SCROLL_TYPE_UNSPECIFIED;
            }
            // Scroll distance in points per wheel unit.
            float pointsPerUnit = (Environment.isMac() ? 10.0F : 100.0F / 3);
            float delta = (float) (e.getUnitsToScroll() * pointsPerUnit * directionFix);
            // With Shift held, the whole delta goes to the horizontal axis, otherwise to the
            // vertical axis; the other axis is always 0.
            float deltaX = e.isShiftDown() ? delta : 0;
            float deltaY = !e.isShiftDown() ? delta : 0;
            renderWidget.dispatch(
                    MouseWheel.newBuilder(getLocalPoint(e))
                              .locationOnScreen(getScreenPoint(e))
                              .deltaX(deltaX)
                              .deltaY(deltaY)
                              .keyModifiers(getKeyModifiers(e))
                              .scrollType(scrollType)
                              .build());
        }
    }

    private class MouseListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e) {
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            renderWidget.dispatch(
                    MouseEntered.newBuilder(getLocalPoint(e))
                                .button(mouseButton.get())
                                .locationOnScreen(getScreenPoint(e))
                                .mouseModifiers(getMouseModifiers(e))
                                .keyModifiers(getKeyModifiers(e))
                                .build());
        }

        @Override
        public void mouseExited(MouseEvent e) {
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            renderWidget.dispatch(
                    MouseExited.newBuilder(getLocalPoint(e))
                               .button(mouseButton.get())
                               .locationOnScreen(getScreenPoint(e))
                               .mouseModifiers(getMouseModifiers(e))
                               .keyModifiers(getKeyModifiers(e))
                               .build());
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // A press on a disabled component, or with an unrecognized button, neither takes focus
            // nor reaches the widget.
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            requestFocusIfNecessary();
            renderWidget.dispatch(
                    MousePressed.newBuilder(getLocalPoint(e))
                                .button(mouseButton.get())
                                .locationOnScreen(getScreenPoint(e))
                                .clickCount(e.getClickCount())
                                .mouseModifiers(getMouseModifiers(e))
                                .keyModifiers(getKeyModifiers(e))
                                .build());
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            Optional<MouseButton> mouseButton = getMouseButton(e);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            renderWidget.dispatch(
                    MouseReleased.newBuilder(getLocalPoint(e))
                                 .button(mouseButton.get())
                                 .locationOnScreen(getScreenPoint(e))
                                 .clickCount(e.getClickCount())
                                 .mouseModifiers(getMouseModifiers(e))
                                 .keyModifiers(getKeyModifiers(e))
                                 .build());
        }
    }

    private class FocusListener extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent e) {
            renderWidget.focus();
        }

        @Override
        public void focusLost(FocusEvent e) {
            renderWidget.unfocus();
        }
    }

    private class ResizeListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            setBounds(getBounds());
        }
    }

    private class WindowMovedListener extends ComponentAdapter {
        @Override
        public void componentMoved(ComponentEvent e) {
            updateBoundsInScreen();
        }
    }
}
