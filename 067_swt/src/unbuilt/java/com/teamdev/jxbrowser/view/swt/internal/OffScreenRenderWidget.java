/*
 * Bridges an SWT Composite and a Chromium render widget. It turns SWT mouse, wheel, key, focus,
 * resize and shell events into render-widget input and bounds calls. In the other direction,
 * cursor, tooltip, drop-down, tabbing and closing events from the render widget are applied to SWT
 * through asyncExec on the display. showRenderWidget registers all listeners and subscriptions,
 * and hideRenderWidget removes them; the visible flag makes a second hide do nothing. A drop-down
 * is hosted in a child Shell holding a nested GraphicsRenderWidget, and this widget ignores focus
 * events while that drop-down exists.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.event.internal.RenderWidgetClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.DropDownCreated;
import com.teamdev.jxbrowser.browser.internal.rpc.DropDownDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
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
import com.teamdev.jxbrowser.view.swt.internal.dnd.DragAndDropHelper;

import java.nio.file.Path;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * An abstract base class for the off-screen widget which handles user input, resize events,
 * etc. This class adapts the {@link RenderWidget} for use with SWT (e.g. transforming SWT
 * Mouse/Keyboard events into user-input events recognized by Chromium).
 */
public abstract class OffScreenRenderWidget extends Composite {
    /**
     * Each listener is built once in the constructor so that the same instance can be added in
     * showRenderWidget and later removed in hideRenderWidget, since SWT removes a listener by
     * matching the instance.
     */
    private final KeyListener keyListener;
    private final MouseListener mouseListener;
    private final FocusListener focusListener;
    private final ControlListener resizeListener;
    private final ShellListener windowIconifiedListener;
    private final MouseWheelListener mouseWheelListener;
    private final MouseMotionListener mouseMoveListener;
    private final MouseTrackListener mouseTrackListener;
    private final ControlListener shellMovedListener;
    /**
     * Taken from the render widget in the constructor, so the browser and the render widget always
     * belong together.
     */
    private final BrowserImpl browser;
    private final RenderWidget renderWidget;
    /**
     * Maps an SWT key code plus key location to the KeyCode that key events carry; it is used for
     * press, typed and release events alike.
     */
    private final NativeKeyCodes nativeKeyCodes;
    /**
     * Attached to the top-level shell while the widget is shown, and reports display changes to
     * notifyDisplayChanged.
     */
    private final DisplayWatcher displayWatcher;
    /**
     * Detached first thing in hideRenderWidget; it is created with this widget, the render widget
     * and the toolkit library.
     */
    private final DragAndDropHelper dragAndDropHelper;

    /**
     * Subscriptions are assigned only in showRenderWidget and stay null until the first show,
     * which is why hideRenderWidget checks each one for null before unsubscribing.
     */
    private Subscription doneTabbing;
    private Subscription cursorChanged;
    private Subscription tooltipChanged;
    private Subscription dropDownCreated;
    private Subscription dropDownDeleted;
    private Subscription browserClosing;
    private Subscription renderWidgetClosing;

    /**
     * Non-null only while a drop-down exists; hideAndDestroyDropDown uses it as the marker of that
     * state and clears it after disposing the shell.
     */
    private Shell dropDownShell;

    /**
     * Set true as the last step of showRenderWidget and false as the last step of
     * hideRenderWidget; isShown reads it, so hide does nothing unless a show completed.
     */
    private boolean visible;
    /**
     * When true, FocusListener forwards neither focus nor unfocus to the render widget.
     */
    private boolean ignoreFocusEvents;
    /**
     * Nested widget shown inside dropDownShell; it is hidden before its shell is disposed.
     */
    private OffScreenRenderWidget dropDownRenderWidget;

    /**
     * Input listeners are only created here, not registered; registration happens in
     * showRenderWidget. The SWT.NO_BACKGROUND style asks SWT not to clear the background before
     * painting.
     */
    OffScreenRenderWidget(Composite parent, RenderWidget renderWidget) {
        super(parent, SWT.NO_BACKGROUND);
        this.renderWidget = renderWidget;
        this.browser = renderWidget.browser();

        nativeKeyCodes = new NativeKeyCodes();
        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        focusListener = new FocusListener();
        resizeListener = new ResizeListener();
        windowIconifiedListener = new WindowIconifiedListener();
        mouseWheelListener = new MouseWheelListener();
        mouseMoveListener = new MouseMotionListener();
        mouseTrackListener = new MouseTrackListener();
        shellMovedListener = new ShellMovedListener();

        EngineImpl engine = browser.engine();
        Path chromiumDir = engine.options().chromiumDir();
        // The toolkit library is looked up from the Chromium directory in the engine options and
        // shared by the drag-and-drop helper and the display watcher.
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        dragAndDropHelper = new DragAndDropHelper(this, renderWidget, toolkitLibrary);
        displayWatcher = new DisplayWatcher(toolkitLibrary, this::notifyDisplayChanged);

        // Cancelling traversal keeps SWT from moving focus on keys such as Tab, so they reach
        // keyListener instead; leaving the page by tabbing is handled through DoneTabbing.
        addTraverseListener(e -> {
            // Disable the logic of handling corresponding keys in SWT
            e.doit = false;
        });

        // Disposal hides the widget, releasing subscriptions and listeners; if it was never shown
        // or is already hidden, hideRenderWidget returns at once.
        addDisposeListener(e -> hideRenderWidget());
    }

    final RenderWidget renderWidget() {
        return renderWidget;
    }

    private void setIgnoreFocusEvents(boolean ignoreFocusEvents) {
        this.ignoreFocusEvents = ignoreFocusEvents;
    }

    /**
     * Closes the current render widget by hiding it.
     */
    protected void close() {
        // Closing only hides; the widget itself is disposed separately by the closing handlers.
        hideRenderWidget();
    }

    boolean isShown() {
        return this.visible;
    }

    /**
     * Shows the current render widget.
     */
    protected void showRenderWidget() {
        // Mouse listeners are added only when the widget is enabled; see updateMouseListeners.
        updateMouseListeners();
        addWindowListeners();

        isEnabled();
        addKeyListener(keyListener);

        addFocusListener(focusListener);
        addControlListener(resizeListener);

        // The render widget is shown before the event subscriptions below are made.
        renderWidget.show();

        // The SWT cursor is built in the event handler, then applied on the display via asyncExec;
        // a failure while building it is logged and the current cursor is left as it is.
        cursorChanged = renderWidget.on(CursorChanged.class, event -> {
            try {
                Cursor cursor = SwtCursorUtil.getCursor(getDisplay(), event);
                getDisplay().asyncExec(() -> setCursor(cursor));
            } catch (Exception e) {
                Logger.error("Failed to change cursor", e);
            }
        });

        // An empty tooltip text removes the tooltip by passing null; any other text replaces it.
        tooltipChanged = renderWidget.on(TooltipChanged.class, event -> {
            getDisplay().asyncExec(() -> {
                String text = event.getTooltipText();
                if (text.isEmpty()) {
                    setToolTipText(null);
                } else {
                    setToolTipText(text);
                }
            });
        });

        // Any existing drop-down is destroyed before the new one is created, so at most one
        // drop-down shell exists at a time.
        dropDownCreated = renderWidget.on(DropDownCreated.class, event -> {
            getDisplay().asyncExec(() -> {
                hideAndDestroyDropDown();
                createAndShowDropDown(event.getRenderWidgetId(), event.getInitialBounds());
            });
        });

        dropDownDeleted = renderWidget.on(DropDownDeleted.class, event -> {
            getDisplay().asyncExec(() -> hideAndDestroyDropDown());
        });

        // When Chromium finishes tabbing out of the page, focus moves to the control after or
        // before the browser view, which is this widget's grandparent. Any reason other than
        // DONE_TABBING_NEXT is treated as tabbing backwards.
        doneTabbing = renderWidget.on(DoneTabbing.class, event -> {
            getDisplay().asyncExec(() -> {
                if (isDisposed()) {
                    return;
                }
                Composite browserView = getParent().getParent();
                if (event.getReason() == DoneTabbing.Reason.DONE_TABBING_NEXT) {
                    // Return focus to the parent Composite and traverse to the next Control.
                    SwtUtil.focusNextComposite(browserView);
                } else {
                    // Return focus to the parent Composite and traverse to the previous Control.
                    SwtUtil.focusPrevComposite(browserView);
                }
            });
        });

        // The disposed check runs before queuing; close then dispose run on the display. Dispose
        // fires the dispose listener, which calls hideRenderWidget again, and that second call
        // returns because visible is already false.
        renderWidgetClosing = renderWidget.on(RenderWidgetClosing.class, event -> {
            if (!isDisposed()) {
                getDisplay().asyncExec(() -> {
                    close();
                    dispose();
                });
            }
        });

        // Same close-and-dispose sequence as for RenderWidgetClosing, but triggered by the browser
        // closing, so every widget of that browser tears itself down.
        browserClosing = browser.on(BrowserClosing.class, event -> {
            // Skip if the widget has already been disposed
            if (!isDisposed()) {
                getDisplay().asyncExec(() -> {
                    hideRenderWidget();
                    dispose();
                });
            }
        });

        // Explicitly provide initial size of the RenderWidget.
        updateRenderWidgetBounds();

        // Marked visible only after every listener and subscription is in place, so a hide cannot
        // run half-way on a partly shown widget.
        visible = true;
    }

    /**
     * Hides the current render widget.
     */
    protected void hideRenderWidget() {
        // Makes hide idempotent: dispose, close and the closing handlers can all reach here, and
        // only the first call after a show does the work.
        if (!isShown()) {
            return;
        }

        dragAndDropHelper.detach();

        // Subscriptions are cancelled before renderWidget.hide, so no further callbacks from it
        // queue work on the display.
        if (browserClosing != null) {
            browserClosing.unsubscribe();
        }
        if (renderWidgetClosing != null) {
            renderWidgetClosing.unsubscribe();
        }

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

        renderWidget.hide();

        // Removing a listener that is not registered has no effect in SWT, so this works even when
        // updateMouseListeners left the mouse listeners off.
        removeKeyListener(keyListener);

        removeControlListener(resizeListener);
        removeFocusListener(focusListener);

        removeWindowListeners();
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeListener(SWT.MouseWheel, mouseWheelListener);

        this.visible = false;
    }

    /**
     * Sequence: ignore focus events, create a child shell of this widget's shell, place it at the
     * drop-down bounds converted to screen coordinates, host a new GraphicsRenderWidget for the
     * given render widget id inside it, show that widget, then make the shell visible.
     */
    private void createAndShowDropDown(RenderWidgetId renderWidgetId, Rect initialBounds) {
        // Focus events are ignored while the drop-down is shown.
        setIgnoreFocusEvents(true);

        // A child of the top-level shell with SWT.NONE style, so it has no title bar or border.
        dropDownShell = new Shell(getShell(), SWT.NONE);

        // FillLayout lets the single nested widget fill the whole drop-down shell.
        FillLayout layout = new FillLayout();
        dropDownShell.setLayout(layout);

        OffScreenRenderWidget owner = this;

        // Screen position of local point (0,0) plus the drop-down's origin. For example, if that
        // point maps to (101,51) and the origin is (10,20), the shell is placed at (111,71) with
        // the requested width and height.
        Point locationOnScreen = owner.toDisplay(0, 0);
        int x = locationOnScreen.x + initialBounds.origin().x();
        int y = locationOnScreen.y + initialBounds.origin().y();
        int width = initialBounds.size().width();
        int height = initialBounds.size().height();

        this.dropDownShell.setBounds(x, y, width, height);

        // The nested render widget shares this widget's browser but addresses the drop-down by the
        // id taken from DropDownCreated.
        dropDownRenderWidget = new GraphicsRenderWidget(dropDownShell,
                new RenderWidget(this.renderWidget.browser(), renderWidgetId));
        // The nested widget also ignores its own focus events, so focusing it never sends focus or
        // unfocus calls for the drop-down.
        dropDownRenderWidget.setIgnoreFocusEvents(true);
        dropDownRenderWidget.showRenderWidget();

        // The shell becomes visible only after its content widget is shown and sized.
        dropDownShell.setVisible(true);
    }

    /**
     * Does nothing when no drop-down exists. It is called on DropDownCreated, on DropDownDeleted
     * and whenever the shell moves, since the drop-down shell's screen position is fixed when it
     * is created.
     */
    private void hideAndDestroyDropDown() {
        if (dropDownShell != null) {
            dropDownRenderWidget.hideRenderWidget();
            dropDownShell.dispose();
            dropDownShell = null;
            // Restore Focus event handling after the drop-down is hidden.
            setIgnoreFocusEvents(false);
        }
    }

    /**
     * These listeners go on the top-level Shell rather than on this composite, because moving or
     * minimizing the window does not raise events on the composite itself.
     */
    private void addWindowListeners() {
        Shell shell = getShell();

        shell.addControlListener(shellMovedListener);
        shell.addShellListener(windowIconifiedListener);

        displayWatcher.attach(shell);
    }

    private void removeWindowListeners() {
        Shell shell = getShell();

        shell.removeControlListener(shellMovedListener);
        shell.removeShellListener(windowIconifiedListener);

        displayWatcher.detach(shell);
    }

    /**
     * Maps minimizing and restoring the top-level shell to minimize and restore on the render
     * widget.
     */
    private class WindowIconifiedListener extends ShellAdapter {
        @Override
        public void shellIconified(ShellEvent e) {
            renderWidget.minimize();
        }

        @Override
        public void shellDeiconified(ShellEvent e) {
            renderWidget.restore();
        }
    }

    /**
     * Moving the window changes this widget's screen position without changing its parent-relative
     * bounds, so only the screen bounds are resent.
     */
    private class ShellMovedListener extends ControlAdapter {
        @Override
        public void controlMoved(ControlEvent e) {
            updateBoundsInScreen();
        }
    }

    /**
     * Updates listener for mouse actions based on whether or not the view is enabled.
     */
    private void updateMouseListeners() {
        // Removed first so each listener is registered only once.
        removeMouseListener(mouseListener);
        removeMouseMoveListener(mouseMoveListener);
        removeMouseTrackListener(mouseTrackListener);
        removeListener(SWT.MouseWheel, mouseWheelListener);
        // When the widget is disabled, no mouse listener stays registered, so no mouse or wheel
        // events are sent. The handlers also check isEnabled themselves.
        if (isEnabled()) {
            addMouseListener(mouseListener);
            addMouseMoveListener(mouseMoveListener);
            addMouseTrackListener(mouseTrackListener);
            addListener(SWT.MouseWheel, mouseWheelListener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling the widget adds or removes the mouse listeners at once.
        super.setEnabled(enabled);
        updateMouseListeners();
    }

    /**
     * Updates bounds of the Chromium's RenderWidget.
     */
    @Override
    public void setBounds(Rectangle r) {
        // SWT applies the new bounds first; the render widget then receives the resulting
        // parent-relative rectangle.
        super.setBounds(r);
        updateRenderWidgetBounds();
    }

    private void updateRenderWidgetBounds() {
        // SWT bounds are relative to the parent. For example, a widget at (5,10) sized 800x600
        // sends the rectangle (5,10,800,600).
        Rectangle r = getBounds();
        Rect bounds = GeometryUtil.makeRect(r.x, r.y, r.width, r.height);
        renderWidget.bounds(bounds);
    }

    /**
     * Sends the screen position of the local origin together with the current size. For example,
     * if the origin maps to (300,200) and the size is 800x600, the screen bounds are
     * (300,200,800,600). Any open drop-down is then destroyed.
     */
    private void updateBoundsInScreen() {
        Rectangle rect = getBounds();
        Point location = toDisplay(0, 0);
        Rect bounds = GeometryUtil.makeRect(location.x, location.y, rect.width, rect.height);
        renderWidget.boundsInScreen(bounds);
        hideAndDestroyDropDown();
    }

    /**
     * Only the display id is forwarded to the render widget.
     */
    private void notifyDisplayChanged(Display display) {
        renderWidget.displayId(display.id());
    }

    /**
     * Passes an SWT Drag event to Chromium.
     */
    private void dispatchMouseDragged(MouseEvent event) {
        // Returns without sending anything when none of buttons 1 to 3 is held, for example while
        // only button 4 or 5 is pressed.
        Optional<MouseButton> mouseButton = getDraggedMouseButton(event);
        if (!mouseButton.isPresent()) {
            return;
        }

        renderWidget.dispatch(MouseDragged.newBuilder(getLocalPoint(event))
                                          .locationOnScreen(getScreenPoint(event))
                                          .button(mouseButton.get())
                                          .mouseModifiers(getMouseModifiers(event))
                                          .keyModifiers(getKeyModifiers(event))
                                          .build());
    }

    /**
     * Checks buttons in the order primary, middle, secondary. For example, with buttons 1 and 3
     * both held, the result is PRIMARY.
     */
    private Optional<MouseButton> getDraggedMouseButton(MouseEvent event) {
        if ((event.stateMask & SWT.BUTTON1) != 0) {
            return Optional.of(MouseButton.PRIMARY);
        } else if ((event.stateMask & SWT.BUTTON2) != 0) {
            return Optional.of(MouseButton.MIDDLE);
        } else if ((event.stateMask & SWT.BUTTON3) != 0) {
            return Optional.of(MouseButton.SECONDARY);
        }
        return Optional.empty();
    }

    /**
     * For key events, meta is read from the COMMAND bit on every platform; the mouse-event
     * overload below sets it only on macOS.
     */
    private KeyModifiers getKeyModifiers(KeyEvent e) {
        return KeyModifiers.newBuilder().altDown(isAltDown(e))
                           .altGraphDown(isAltGraphDown(e))
                           .shiftDown(isShiftDown(e))
                           .controlDown(isControlDown(e))
                           .metaDown(isMetaDown(e))
                           .build();
    }

    /**
     * Meta is forced false and then overwritten from the COMMAND bit only on macOS, so on other
     * platforms mouse events never report meta.
     */
    private KeyModifiers getKeyModifiers(MouseEvent event) {
        KeyModifiers.Builder builder = KeyModifiers.newBuilder().altDown(isAltDown(event))
                                                   .altGraphDown(isAltGraphDown(event))
                                                   .shiftDown(isShiftDown(event))
                                                   .controlDown(isControlDown(event))
                                                   .metaDown(false);
        if (Environment.isMac()) {
            builder.metaDown(isMetaDown(event));
        }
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
     * AltGraph is reported when both the ALT and SHIFT bits are set. For example, a state mask of
     * ALT|SHIFT yields altDown, shiftDown and altGraphDown all true.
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

    /**
     * Same ALT-and-SHIFT rule as the mouse-event overload, applied to the key event's state mask.
     */
    private boolean isAltGraphDown(KeyEvent event) {
        return isAltDown(event) && (event.stateMask & SWT.SHIFT) != 0;
    }

    private boolean isAltDown(KeyEvent event) {
        return (event.stateMask & SWT.ALT) != 0;
    }

    /**
     * Builds the mouse button modifiers from the SWT event state.
     */
    private static MouseModifiers getMouseModifiers(MouseEvent event) {
        // Each button flag is tested separately, so several buttons can be reported as down at
        // once.
        int modifiersEx = event.stateMask;
        return MouseModifiers.newBuilder()
                             .primaryButtonDown((modifiersEx & SWT.BUTTON1) == SWT.BUTTON1)
                             .middleButtonDown((modifiersEx & SWT.BUTTON2) == SWT.BUTTON2)
                             .secondaryButtonDown((modifiersEx & SWT.BUTTON3) == SWT.BUTTON3)
                             .build();
    }

    /**
     * Passes an SWT MouseMove event to Chromium.
     */
    private void dispatchMouseMoved(MouseEvent event) {
        // A move carries only the local and screen positions, without any modifiers.
        renderWidget.dispatch(MouseMoved.newBuilder(getLocalPoint(event))
                                        .locationOnScreen(getScreenPoint(event))
                                        .build());
    }

    /**
     * Uses SWT button numbers 1, 2 and 3; any other number gives an empty result, and press and
     * release handlers then drop the event.
     */
    private static Optional<MouseButton> getMouseButton(MouseEvent event) {
        if (event.button == 1) {
            return Optional.of(MouseButton.PRIMARY);
        } else if (event.button == 2) {
            return Optional.of(MouseButton.MIDDLE);
        } else if (event.button == 3) {
            return Optional.of(MouseButton.SECONDARY);
        }
        return Optional.empty();
    }

    private com.teamdev.jxbrowser.ui.Point getLocalPoint(MouseEvent event) {
        return GeometryUtil.makePoint(event.x, event.y);
    }

    private com.teamdev.jxbrowser.ui.Point getScreenPoint(MouseEvent event) {
        // The event source is cast to Composite; these listeners are registered only on this
        // composite.
        org.eclipse.swt.graphics.Point location = getLocationOnScreenSafe((Composite) event.widget);
        // Screen point equals the widget's screen position of local (0,0) plus the event's local
        // coordinates.
        int globalX = location.x + event.x;
        int globalY = location.y + event.y;
        return GeometryUtil.makePoint(globalX, globalY);
    }

    /**
     * A hidden composite reports (0,0), so the screen point becomes the event's local coordinates.
     * For example, local (40,25) on a hidden widget gives screen (40,25).
     */
    private static org.eclipse.swt.graphics.Point getLocationOnScreenSafe(Composite composite) {
        return composite.isVisible() ? composite.toDisplay(0, 0) :
               new org.eclipse.swt.graphics.Point(0, 0);
    }

    private void requestFocusIfNecessary() {
        // setFocus is called only when this control does not already hold focus.
        if (!isFocusControl()) {
            setFocus();
        }
    }

    /**
     * Intercepts Mouse UI events from the render widget canvas.
     */
    private class MouseListener extends MouseAdapter {

        @Override
        public void mouseDown(MouseEvent event) {
            // Focus is requested before the enabled and button checks, so a press with an unmapped
            // button still focuses the widget.
            requestFocusIfNecessary();
            Optional<MouseButton> mouseButton = getMouseButton(event);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            // event.count passes the SWT click count through, so a double-click arrives as a press
            // with count 2.
            renderWidget.dispatch(MousePressed.newBuilder(getLocalPoint(event))
                                              .button(mouseButton.get())
                                              .locationOnScreen(getScreenPoint(event))
                                              .clickCount(event.count)
                                              .mouseModifiers(getMouseModifiers(event))
                                              .keyModifiers(getKeyModifiers(event))
                                              .build());
        }

        @Override
        public void mouseUp(MouseEvent event) {
            Optional<MouseButton> mouseButton = getMouseButton(event);
            if (!isEnabled() || !mouseButton.isPresent()) {
                return;
            }
            renderWidget.dispatch(MouseReleased.newBuilder(getLocalPoint(event))
                                               .button(mouseButton.get())
                                               .locationOnScreen(getScreenPoint(event))
                                               .mouseModifiers(getMouseModifiers(event))
                                               .keyModifiers(getKeyModifiers(event))
                                               .build());
        }
    }

    /**
     * Enter and exit are sent even when no button is pressed; a button is attached only when
     * event.button is 1, 2 or 3.
     */
    private class MouseTrackListener extends MouseTrackAdapter {
        @Override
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
            renderWidget.dispatch(builder.build());
        }

        @Override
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
            renderWidget.dispatch(builder.build());
        }
    }

    /**
     * Intercepts MouseWheel UI events from the render widget canvas.
     */
    private class MouseWheelListener implements org.eclipse.swt.widgets.Listener {
        /**
         * Wheel events arrive through the untyped SWT.MouseWheel listener registered in
         * updateMouseListeners.
         */
        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event wheelEvent) {
            // The typed mouse event has no detail, so the line or page scroll is read from the
            // untyped event.
            MouseEvent event = new MouseEvent(wheelEvent);
            if (!isEnabled()) {
                return;
            }
            // The scroll type stays unspecified when the event carries neither a line nor a page
            // detail.
            ScrollType scrollType = ScrollType.SCROLL_TYPE_UNSPECIFIED;

            if (wheelEvent.detail == SWT.SCROLL_LINE) {
                scrollType = ScrollType.UNIT_SCROLL;
            } else if (wheelEvent.detail == SWT.SCROLL_PAGE) {
                scrollType = ScrollType.BLOCK_SCROLL;
            }
            // 33 points per one detent of the mouse wheel
            float deltaFactor = Environment.isMac() ? 10 : 100f / 3f;
            // With count 3, delta is 100 on non-mac platforms (3 × 100/3) and 30 on macOS (3 ×
            // 10). The sign of count carries through to the delta.
            float delta = event.count * deltaFactor;

            // Holding Shift moves the whole delta to the horizontal axis and leaves the vertical
            // delta at 0; otherwise the reverse. Mouse-button modifiers are not attached to wheel
            // events.
            float deltaX = isShiftDown(event) ? delta : 0;
            float deltaY = !isShiftDown(event) ? delta : 0;

            renderWidget.dispatch(MouseWheel.newBuilder(getLocalPoint(event))
                                            .locationOnScreen(getScreenPoint(event))
                                            .deltaX(deltaX)
                                            .deltaY(deltaY)
                                            .keyModifiers(getKeyModifiers(event))
                                            .scrollType(scrollType)
                                            .build());
        }
    }

    /**
     * Intercepts MouseMotion UI events from the render widget canvas.
     * (i.e events like mouseDragged() and mouseMoved())
     */
    private class MouseMotionListener implements MouseMoveListener {
        @Override
        public void mouseMove(MouseEvent e) {
            // Any held button in SWT.BUTTON_MASK makes the motion a drag; otherwise it is a plain
            // move.
            if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
                dispatchMouseMoved(e);
            } else {
                dispatchMouseDragged(e);
            }
        }
    }

    /**
     * Intercepts Resize UI events from the render widget canvas.
     */
    private class ResizeListener extends ControlAdapter {
        @Override
        public void controlResized(ControlEvent e) {
            // Routes through the overridden setBounds so the render widget receives the current
            // bounds after each resize.
            setBounds(getBounds());
        }
    }

    /**
     * Intercepts Focus UI events from the render widget canvas.
     */
    private class FocusListener extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent e) {
            // While a drop-down is shown, focus moving between this widget and the drop-down shell
            // is not forwarded, so Chromium's focus state stays as it was.
            if (!ignoreFocusEvents) {
                renderWidget.focus();
            }
        }

        @Override
        public void focusLost(FocusEvent e) {
            if (!ignoreFocusEvents) {
                renderWidget.unfocus();
            }
        }
    }

    /**
     * Intercepts Key UI events from the render widget canvas.
     */
    private class KeyListener extends KeyAdapter {
        /**
         * Called from keyPressed right after the press is sent, so each key press produces a press
         * followed by a typed event with the same key code. For keys that produce no character,
         * SWT reports the character as zero.
         */
        private void keyTyped(KeyEvent e) {
            // The character event is sent after the matching press and uses this event's own key
            // code.
            renderWidget.dispatch(KeyTyped
                                          .newBuilder(nativeKeyCodes.toVirtualKeyCode(
                                                  e.keyCode,
                                                  e.keyLocation))
                                          .keyChar(e.character)
                                          .keyModifiers(getKeyModifiers(e))
                                          .build());
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Cancelling Tab at key-down stops SWT from acting on the key itself; Chromium still
            // receives the press.
            suppressTraversalKey(e);
            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.keyCode, e.keyLocation);
            renderWidget.dispatch(KeyPressed.newBuilder(keyCode)
                                            .keyModifiers(getKeyModifiers(e))
                                            .keyChar(e.character)
                                            .build());
            keyTyped(e);
        }

        private void suppressTraversalKey(KeyEvent event) {
            if (event.keyCode == SWT.TAB) {
                event.doit = false;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // A release carries the key code and modifiers but no character.
            KeyCode keyCode = nativeKeyCodes.toVirtualKeyCode(e.keyCode, e.keyLocation);
            renderWidget.dispatch(KeyReleased.newBuilder(keyCode)
                                             .keyModifiers(getKeyModifiers(e))
                                             .build());
        }
    }
}
