/*
 * Hosts an off-screen browser widget inside a JavaFX node and keeps the two in step. Scene and
 * window changes flow from SceneChangeListener through setScene and SceneWindowListener into
 * setWindow, which calls show or hide. show registers the input handlers, size, focus and window
 * listeners and the browser event subscriptions, and attaches the widget to the window's native
 * handle; hide undoes each of these, and the visible flag makes repeated calls of either a no-op.
 * Key, mouse and scroll events are turned into browser input events, and coordinates are scaled
 * down by the current display's scale factor whenever the platform is not DPI-aware at that
 * factor. Cursor, tooltip and focus-traversal events from the browser are applied back to the
 * JavaFX scene.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.internal.DropDownCreated;
import com.teamdev.jxbrowser.browser.event.internal.DropDownDeleted;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.MouseModifiers;
import com.teamdev.jxbrowser.ui.Point;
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
import com.teamdev.jxbrowser.view.javafx.internal.dnd.DragAndDropHelper;

import java.awt.Insets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * An off-screen rendering mode implementation for JxBrowser View for JavaFX.
 */
@SuppressWarnings("NumericCastThatLosesPrecision")
abstract class OffScreenRenderWidget extends Canvas implements Widget {

    /**
     * Listeners are kept as fields so that hide and the window and scene handlers can remove the
     * very instances that were added earlier.
     */
    private final KeyListener keyListener;
    private final FocusListener focusListener;
    private final MouseListener mouseListener;
    private final ScrollListener scrollListener;
    private final SizeChangedListener sizeChangedListener;

    private final SceneChangeListener sceneChangeListener;
    private final SceneWindowListener sceneWindowListener;
    private final VisibilityListener visibilityListener;
    /**
     * A second VisibilityListener instance, moved between parents by ParentListener, so hiding the
     * direct parent also calls hide.
     */
    private final VisibilityListener parentVisibilityListener;
    private final ParentListener parentListener;
    private final WindowLocationListener windowLocationListener;
    private final WindowShowingListener windowShowingListener;
    private final WindowIconifiedListener windowIconifiedListener;

    private final Observer<CursorChanged> cursorChangedListener;
    private final Observer<TooltipChanged> tooltipChangedListener;
    private final KeyEventForwarder keyEventForwarder;
    private final MouseEventForwarder mouseEventForwarder;

    /**
     * One Tooltip is reused: its text is replaced and it is installed or uninstalled as the
     * browser reports tooltip changes.
     */
    private final javafx.scene.control.Tooltip tooltip;

    private final Platform platform;
    private final BrowserWidget widget;
    /**
     * Cancelled in close, so the BrowserClosed handler runs its cleanup at most once per
     * subscription.
     */
    private final Subscription browserClosed;

    private final DragAndDropHelper dragAndDropHelper;

    /**
     * Last scene seen by SceneChangeListener; its window property is observed until the scene
     * changes again.
     */
    private Scene scene;
    /**
     * Changed only through setWindow, which keeps the window listeners and the widget attachment
     * tied to this single window.
     */
    private Window window;

    /**
     * Starts as the primary display and is replaced only by onDisplayChanged; its scale factor
     * drives every coordinate conversion below.
     */
    private Display display;
    /**
     * Stays null when the watcher system property is set, so callers go through displayWatcher()
     * instead of reading the field.
     */
    private DisplayWatcher displayWatcher;

    /**
     * These subscriptions are created in show and cancelled in hide; they stay null until the
     * first show, and the drop-down pair is set only on macOS.
     */
    private Subscription doneTabbing;
    private Subscription cursorChanged;
    private Subscription tooltipChanged;
    private Subscription dropDownCreated;
    private Subscription dropDownDeleted;

    /**
     * True between a completed show and the next hide, which lets both methods return early when
     * called twice.
     */
    private boolean visible;
    /**
     * Set on macOS while a browser drop-down exists, so FocusListener does not send unfocus to the
     * widget in that time.
     */
    private boolean skipUnfocus;

    /**
     * Builds every listener up front, resolves the platform, toolkit library and primary display
     * from the engine's Chromium directory, and hooks only the scene, visible and parent
     * properties; input handling starts later, in show.
     */
    OffScreenRenderWidget(BrowserWidget widget) {
        this.widget = widget;
        sizeChangedListener = new SizeChangedListener();
        focusListener = new FocusListener();
        mouseListener = new MouseListener();
        keyListener = new KeyListener();
        scrollListener = new ScrollListener();

        sceneChangeListener = new SceneChangeListener();
        sceneWindowListener = new SceneWindowListener();
        visibilityListener = new VisibilityListener();
        parentVisibilityListener = new VisibilityListener();
        parentListener = new ParentListener();
        tooltipChangedListener = new TooltipChangedListener();

        windowLocationListener = new WindowLocationListener();
        windowShowingListener = new WindowShowingListener();
        windowIconifiedListener = new WindowIconifiedListener();
        cursorChangedListener = new CursorChangedListener();
        mouseEventForwarder = new MouseEventForwarder();
        keyEventForwarder = new KeyEventForwarder();

        EngineImpl engine = widget.browser().engine();
        EngineOptions engineOptions = engine.options();
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(engineOptions.chromiumDir());

        this.platform = Platform.getInstance(engineOptions.chromiumDir().toFile());

        this.display = Display.primaryDisplay(toolkitLibrary);
        this.dragAndDropHelper = new DragAndDropHelper(toolkitLibrary, platform, widget, this, display);

        // With the watcher off, onDisplayChanged is never called, so the widget keeps the primary
        // display's id and scale factor.
        if (!SystemProperties.hasProperty("jxbrowser.display.watcher.off")) {
            displayWatcher = DisplayWatcher.newInstance(
                    toolkitLibrary,
                    platform,
                    this::onDisplayChanged
            );
        }

        this.tooltip = new javafx.scene.control.Tooltip();

        setFocusTraversable(true);
        // A press asks for focus through Platform.runLater, so that key events then reach this
        // node's KeyListener.
        setOnMousePressed(event -> Platform.runLater(this::requestFocus));

        // Registered for the node's whole life, not just while shown, so mouse events never bubble
        // on to the parent nodes.
        addEventHandler(MouseEvent.ANY, event -> {
            // Consume all mouse events.
            event.consume();
        });

        sceneProperty().addListener(sceneChangeListener);
        visibleProperty().addListener(visibilityListener);
        parentProperty().addListener(parentListener);

        // When the browser closes, the scene and parent listeners are removed first so that no
        // later scene or parent change can call show again, then close hides the control.
        browserClosed = widget.browser().on(BrowserClosed.class, event -> {
            Platform.runLater(() -> {
                sceneProperty().removeListener(sceneChangeListener);
                parentProperty().removeListener(parentListener);
                close();
            });
        });
    }

    /**
     * Wraps the possibly null watcher so the window listener methods can skip it with ifPresent.
     */
    private Optional<DisplayWatcher> displayWatcher() {
        return Optional.ofNullable(displayWatcher);
    }

    /**
     * Closes the control.
     */
    protected void close() {
        // Closure is no longer observed once the control has been closed.
        browserClosed.unsubscribe();
        // Does nothing if the control is not shown.
        hide();
    }

    /**
     * @return a window where this control resides, or {@code Optional.empty()} if it isn't in a
     * window
     */
    protected Optional<Window> getWindow() {
        return Optional.ofNullable(window);
    }

    /**
     * The old window is hidden and its listeners removed before the field changes, so nothing
     * stays registered on a window the control has left. For example, moving the node from one
     * showing stage to another hides it on the first, then calls show, which attaches the widget
     * to the second stage's handle. A window that is not yet showing is only observed, and
     * WindowShowingListener calls show when it opens.
     */
    private void setWindow(Window newWindow) {
        if (window != null) {
            hide();
            removeWindowListeners();
        }

        window = newWindow;

        if (window != null) {
            if (window.isShowing()) {
                show();
            }

            addWindowListeners();
        }
    }

    final BrowserWidget widget() {
        return widget;
    }


    /*
     * The control takes any size it is given, so sizing properties and
     * constraints (e.g. maxWidth, prefWidth, maxHeight, prefHeight etc.) aren't honoured.
     */
    @Override
    public boolean isResizable() {
        // Reporting resizable makes layout parents call resize, which sets the canvas size and
        // through SizeChangedListener pushes new bounds to the browser.
        return true;
    }

    @Override
    public void resize(double width, double height) {
        // Width and height are set one at a time, so a shown control sends bounds twice per
        // resize.
        setWidth(width);
        setHeight(height);
    }

    @Override
    public double maxWidth(double height) {
        return Double.MAX_VALUE;
    }

    @Override
    public double maxHeight(double width) {
        return Double.MAX_VALUE;
    }

    @Override
    public double prefWidth(double height) {
        // A preferred size of zero leaves all sizing to the parent layout.
        return 0.0;
    }

    @Override
    public double prefHeight(double width) {
        return 0.0;
    }

    @Override
    public void enableDragAndDrop() {
        // show also attaches the helper by itself when the browser's drag and drop is enabled.
        dragAndDropHelper.attach();
    }

    @Override
    public void disableDragAndDrop() {
        dragAndDropHelper.detach();
    }

    boolean isShown() {
        return visible;
    }

    private boolean isDragAndDropEnabled() {
        return widget.browser().dragAndDrop().isEnabled();
    }

    /**
     * Registration order is: drag and drop, window listeners, size and focus listeners, input
     * handlers, browser subscriptions, then attaching and showing the widget. visible is set only
     * at the end, so a failure part-way leaves the control reported as not shown.
     */
    protected void show() {
        if (isShown()) {
            return;
        }

        if (isDragAndDropEnabled()) {
            dragAndDropHelper.attach();
        }

        addWindowListeners();
        visibleProperty().addListener(visibilityListener);
        widthProperty().addListener(sizeChangedListener);
        heightProperty().addListener(sizeChangedListener);

        focusedProperty().addListener(focusListener);
        addEventHandler(MouseEvent.ANY, mouseListener);
        addEventHandler(KeyEvent.ANY, keyListener);
        addEventHandler(ScrollEvent.ANY, scrollListener);

        cursorChanged = widget.on(CursorChanged.class, cursorChangedListener);
        tooltipChanged = widget.on(TooltipChanged.class, tooltipChangedListener);
        // When the browser has tabbed past its first or last element, focus is handed back to
        // JavaFX: the PREV reason moves to the previous node, any other reason to the next node.
        doneTabbing = widget.on(DoneTabbing.class, event -> {
            Platform.runLater(() -> {
                Direction direction = event.getReason() == DoneTabbing.Reason.DONE_TABBING_PREV
                                      ? Direction.PREVIOUS
                                      : Direction.NEXT;
                platform.traverseFocus(this, direction);
            });
        });

        // The widget is bound to the native handle of the current window before it is shown.
        widget.attach(platform.getWindowHandle(window));
        widget.show();

        // Drop-down tracking runs only on macOS and feeds skipUnfocus; hide unsubscribes under the
        // same check.
        if (Environment.isMac()) {
            dropDownCreated = widget.on(DropDownCreated.class, event -> {
                skipUnfocus = true;
            });
            dropDownDeleted = widget.on(DropDownDeleted.class, event -> {
                skipUnfocus = false;
            });
        }

        visible = true;
    }

    /**
     * When the widget is already closed, as in the BrowserClosed path, the widget calls are
     * skipped, but every local listener and subscription is still removed.
     */
    protected void hide() {
        if (!isShown()) {
            return;
        }

        if (!widget.isClosed()) {
            if (isDragAndDropEnabled()) {
                dragAndDropHelper.detach();
            }
            widget.hide();
        }

        removeWindowListeners();
        visibleProperty().removeListener(visibilityListener);
        widthProperty().removeListener(sizeChangedListener);
        heightProperty().removeListener(sizeChangedListener);

        focusedProperty().removeListener(focusListener);
        removeEventHandler(MouseEvent.ANY, mouseListener);
        removeEventHandler(KeyEvent.ANY, keyListener);
        removeEventHandler(ScrollEvent.ANY, scrollListener);

        // These are non-null here because isShown being true means show ran to completion.
        cursorChanged.unsubscribe();
        tooltipChanged.unsubscribe();
        doneTabbing.unsubscribe();

        if (Environment.isMac()) {
            dropDownCreated.unsubscribe();
            dropDownDeleted.unsubscribe();
        }
        visible = false;
    }

    /**
     * Called by the DisplayWatcher when the window moves to another display; bounds are resent
     * because the new scale factor changes the converted coordinates.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        dragAndDropHelper.onDisplayChanged(display);
        widget.displayId(display.id());
        notifyBoundsUpdated();
    }

    /**
     * Does nothing without a window. Location changes resend bounds, showing changes call show or
     * hide, the iconified state is observed only for a Stage, and the watcher, when present,
     * follows the window to report display changes.
     */
    protected void addWindowListeners() {
        if (window != null) {
            window.xProperty().addListener(windowLocationListener);
            window.yProperty().addListener(windowLocationListener);
            window.showingProperty().addListener(windowShowingListener);

            if (window instanceof Stage) {
                Stage stage = (Stage) window;
                stage.iconifiedProperty().addListener(windowIconifiedListener);
            }
            displayWatcher().ifPresent(watcher -> watcher.attach(window));
        }
    }

    /**
     * Mirrors addWindowListeners, so it must stay in step with that method when listeners are
     * added there.
     */
    protected void removeWindowListeners() {
        if (window != null) {
            window.xProperty().removeListener(windowLocationListener);
            window.yProperty().removeListener(windowLocationListener);
            window.showingProperty().removeListener(windowShowingListener);
            if (window instanceof Stage) {
                Stage stage = (Stage) window;
                stage.iconifiedProperty().removeListener(windowIconifiedListener);
            }
            displayWatcher().ifPresent(DisplayWatcher::detach);
        }
    }

    /**
     * Nothing is sent for a zero-size control or one with no scene. The position inside the window
     * is the node's screen position minus the window position minus the scene offset. For example,
     * a node at screen (350, 240) in a window at (100, 100) whose scene starts at (8, 31) gives x
     * = 242, y = 109.
     */
    protected void notifyBoundsUpdated() {
        // Casting truncates, so a 0.6 pixel wide canvas counts as width 0 and is skipped.
        int width = (int) getWidth();
        int height = (int) getHeight();
        Scene scene = getScene();
        if (width <= 0 || height <= 0 || scene == null) {
            return;
        }
        Point2D widgetLocation = localToScreen(0d, 0d);
        double screenX = widgetLocation.getX();
        double screenY = widgetLocation.getY();
        double sceneX = scene.getX();
        double sceneY = scene.getY();
        // This local reads the scene's own window and hides the field of the same name.
        Window window = scene.getWindow();
        double windowX = window.getX();
        double windowY = window.getY();
        int x = (int) Math.round(screenX - windowX - sceneX);
        int y = (int) Math.round(screenY - windowY - sceneY);
        // When the platform finds a JFXPanel for the window, the panel's location in its Swing
        // window and its top-left insets are added, giving coordinates relative to that outer
        // window.
        JFXPanel fxPanel = platform.getFxPanel(window);
        if (fxPanel != null) {
            Insets insets = fxPanel.getInsets();
            Point locationInWindow = FxSwingUtil.getLocationInWindow(fxPanel);
            x += locationInWindow.x() + insets.left;
            y += locationInWindow.y() + insets.top;
        }
        Rect boundsInWindow = GeometryUtil.makeRect(x, y, width, height);
        // Screen bounds use the unrounded screen position together with the truncated size.
        Rect boundsInScreen = GeometryUtil.makeRect(screenX, screenY, width, height);

        // Both rectangles are scaled down only when the platform is not DPI-aware at the display's
        // current scale factor.
        if (!platform.isDpiAware(display.scaleFactor())) {
            boundsInWindow = GeometryUtil.scaleDown(boundsInWindow, display.scaleFactor());
            boundsInScreen = GeometryUtil.scaleDown(boundsInScreen, display.scaleFactor());
        }
        widget.bounds(boundsInWindow, boundsInScreen);
    }

    /**
     * Removes the JFXPanel's left and top insets, when the platform finds a panel, and clamps the
     * result at zero; for example x = 3 with a left inset of 5 gives -2, sent as 0.
     */
    private Point createPoint(double x, double y) {
        JFXPanel jfxPanel = platform.getFxPanel(window);
        if (jfxPanel != null) {
            x -= jfxPanel.getInsets().left;
            y -= jfxPanel.getInsets().top;
        }
        return GeometryUtil.makePoint(Math.max(0, x), Math.max(0, y));
    }

    /**
     * Mirrors the stage being iconified or restored onto the widget.
     */
    private class WindowIconifiedListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            if (newValue) {
                widget.minimize();
            } else {
                widget.restore();
            }
        }
    }

    /**
     * Lets the widget follow its window being opened or closed.
     */
    private class WindowShowingListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            if (newValue) {
                show();
            } else {
                hide();
            }
        }
    }

    /**
     * Shared by the node's own visibleProperty and its direct parent's, so either one turning
     * false calls hide.
     */
    private class VisibilityListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            if (newValue) {
                show();
            } else {
                hide();
            }
        }
    }

    /**
     * Moves the parent visibility listener to the new parent; only the direct parent is watched,
     * not further ancestors.
     */
    private class ParentListener implements ChangeListener<Parent> {
        @Override
        public void changed(ObservableValue<? extends Parent> observable,
                            Parent oldValue,
                            Parent newValue) {
            if (oldValue != null) {
                oldValue.visibleProperty().removeListener(parentVisibilityListener);
            }
            if (newValue != null) {
                newValue.visibleProperty().addListener(parentVisibilityListener);
            }
        }
    }

    /**
     * Added to both the x and y properties, so a diagonal window move resends bounds twice.
     */
    private class WindowLocationListener implements ChangeListener<Number> {
        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldValue,
                            Number newValue) {
            notifyBoundsUpdated();
        }
    }

    /**
     * An empty text uninstalls the tooltip; any other text replaces the shared tooltip's text and
     * installs it on this node.
     */
    private class TooltipChangedListener implements Observer<TooltipChanged> {
        @Override
        public void on(TooltipChanged event) {
            Platform.runLater(() -> {
                String text = event.getTooltipText();
                if (!text.isEmpty()) {
                    tooltip.setText(text);
                    Tooltip.install(OffScreenRenderWidget.this, tooltip);
                } else {
                    Tooltip.uninstall(OffScreenRenderWidget.this, tooltip);
                }
            });
        }
    }

    /**
     * The cursor is set on the parent node, not on this canvas.
     */
    private class CursorChangedListener implements Observer<CursorChanged> {
        @Override
        public void on(CursorChanged event) {
            Platform.runLater(() -> getParent()
                    .setCursor(FxCursorUtil.getCursor(event)));
        }
    }

    /**
     * Routes each key event type to its dispatch method and keeps track of held keys, so the
     * browser never gets a release or typed event without a press first.
     */
    private final class KeyEventForwarder {

        /**
         * Set while any key pressed in this control is held. Released and typed events are dropped
         * unless a press was seen first, for example when a key was pressed while another node had
         * focus.
         */
        private final AtomicBoolean isKeyPressed = new AtomicBoolean();
        /**
         * JavaFX key codes currently held. For example, press A then B, release A: the set holds B
         * and isKeyPressed stays true; release B and it turns false.
         */
        private final Set<javafx.scene.input.KeyCode> pressedKeys = new HashSet<>();
        /**
         * Converts JavaFX key codes into the browser's key codes for every dispatched key event.
         */
        private final NativeKeyCodes nativeKeyCodes;
        private final Map<EventType<? extends KeyEvent>, Consumer<KeyEvent>> keyEventHandlers = new HashMap<>();

        KeyEventForwarder() {
            keyEventHandlers.put(KeyEvent.KEY_PRESSED, this::dispatchKeyPressed);
            keyEventHandlers.put(KeyEvent.KEY_RELEASED, this::dispatchKeyReleased);
            keyEventHandlers.put(KeyEvent.KEY_TYPED, this::dispatchKeyTyped);
            nativeKeyCodes = new NativeKeyCodes();
        }

        /**
         * Only pressed, released and typed are mapped; any other event type is logged as a warning
         * and dropped.
         */
        void forward(KeyEvent event) {
            keyEventHandlers.getOrDefault(event.getEventType(), e -> Logger.warn(
                    "Handler is not found for the event type: " + e.getEventType())).accept(event);
        }

        private KeyModifiers getModifiers(KeyEvent event) {
            return KeyModifiers.newBuilder()
                               .altDown(event.isAltDown())
                               .shiftDown(event.isShiftDown())
                               .controlDown(event.isControlDown())
                               .metaDown(event.isMetaDown())
                               .build();
        }

        /**
         * The key is recorded before dispatching, so the typed event that follows passes the
         * isKeyPressed check.
         */
        private void dispatchKeyPressed(KeyEvent event) {
            pressedKeys.add(event.getCode());
            isKeyPressed.set(true);
            // keyChar takes the first character of the event's text, or 0 when the text is empty.
            String character = event.getCharacter();
            KeyCode keyCode = nativeKeyCodes.toNativeKeyCode(event.getCode());
            KeyPressed keyPressed = KeyPressed.newBuilder(keyCode)
                                              .keyChar(!character.isEmpty() ? character.charAt(0) : 0)
                                              .keyModifiers(getModifiers(event))
                                              .build();
            widget.dispatch(keyPressed);

            // A RETURN key press is also dispatched as a typed key.
            if (keyCode == KeyCode.KEY_CODE_RETURN) {
                // isKeyPressed is already true here, so this call is never dropped by the
                // typed-event guard.
                dispatchKeyTyped(event);
            }
        }

        private void dispatchKeyReleased(KeyEvent event) {
            // A release for a key whose press was not recorded is ignored, and isKeyPressed is
            // then set from whether any other key is still held.
            if (!pressedKeys.remove(event.getCode())) {
                return;
            }
            isKeyPressed.set(!pressedKeys.isEmpty());
            KeyReleased keyReleased = KeyReleased.newBuilder(nativeKeyCodes.toNativeKeyCode(event.getCode()))
                                                 .keyModifiers(getModifiers(event))
                                                 .build();
            widget.dispatch(keyReleased);
        }

        private void dispatchKeyTyped(KeyEvent event) {
            // Typed events arriving with no key held here are dropped.
            if (!isKeyPressed.get()) {
                return;
            }
            String character = event.getCharacter();
            KeyTyped keyTyped = KeyTyped.newBuilder(nativeKeyCodes.toNativeKeyCode(event.getCode()))
                                        .keyChar(!character.isEmpty() ? character.charAt(0) : 0)
                                        .keyModifiers(getModifiers(event))
                                        .build();
            widget.dispatch(keyTyped);
        }
    }

    /**
     * Maps six JavaFX mouse event types to browser events; other types, such as clicked or
     * drag-detected, are logged at debug level and dropped.
     */
    private final class MouseEventForwarder {

        private final Map<EventType<? extends MouseEvent>, Consumer<MouseEvent>> mouseEventHandlers = new HashMap<>();

        private MouseEventForwarder() {
            mouseEventHandlers.put(MouseEvent.MOUSE_PRESSED, this::dispatchMousePressed);
            mouseEventHandlers.put(MouseEvent.MOUSE_RELEASED, this::dispatchMouseReleased);
            mouseEventHandlers.put(MouseEvent.MOUSE_ENTERED, this::dispatchMouseEntered);
            mouseEventHandlers.put(MouseEvent.MOUSE_EXITED, this::dispatchMouseExited);
            mouseEventHandlers.put(MouseEvent.MOUSE_MOVED, this::dispatchMouseMoved);
            mouseEventHandlers.put(MouseEvent.MOUSE_DRAGGED, this::dispatchMouseDragged);
        }

        void forward(MouseEvent event) {
            mouseEventHandlers.getOrDefault(event.getEventType(), e -> Logger.debug(
                    "Handler is not found for the event type: " + e.getEventType())).accept(event);
        }

        /**
         * Buttons other than none, primary, secondary and middle map to UNRECOGNIZED.
         */
        private MouseButton getMouseButton(MouseEvent event) {
            if (event.getButton() == javafx.scene.input.MouseButton.NONE) {
                return MouseButton.NO_BUTTON;
            } else if (event.getButton() == javafx.scene.input.MouseButton.PRIMARY) {
                return MouseButton.PRIMARY;
            } else if (event.getButton() == javafx.scene.input.MouseButton.SECONDARY) {
                return MouseButton.SECONDARY;
            } else if (event.getButton() == javafx.scene.input.MouseButton.MIDDLE) {
                return MouseButton.MIDDLE;
            }
            return MouseButton.UNRECOGNIZED;
        }

        /**
         * Starts from the node-local position, removes the JFXPanel insets through createPoint,
         * then scales down when the platform is not DPI-aware.
         */
        private com.teamdev.jxbrowser.ui.Point getLocalPoint(MouseEvent event) {
            double x = event.getX();
            double y = event.getY();
            com.teamdev.jxbrowser.ui.Point point = createPoint(x, y);
            if (!platform.isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }

        /**
         * Screen positions are not inset-adjusted, only scaled down when the platform is not
         * DPI-aware.
         */
        private com.teamdev.jxbrowser.ui.Point getScreenPoint(MouseEvent event) {
            double screenX = event.getScreenX();
            double screenY = event.getScreenY();
            com.teamdev.jxbrowser.ui.Point point = GeometryUtil.makePoint(screenX, screenY);
            if (!platform.isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }

        private KeyModifiers getKeyModifiers(MouseEvent event) {
            return KeyModifiers.newBuilder()
                               .altDown(event.isAltDown())
                               .shiftDown(event.isShiftDown())
                               .controlDown(event.isControlDown())
                               .metaDown(event.isMetaDown())
                               .build();
        }

        private MouseModifiers getMouseModifiers(MouseEvent event) {
            return MouseModifiers.newBuilder()
                                 .primaryButtonDown(event.isPrimaryButtonDown())
                                 .middleButtonDown(event.isMiddleButtonDown())
                                 .secondaryButtonDown(event.isSecondaryButtonDown())
                                 .build();
        }

        private void dispatchMouseEntered(MouseEvent event) {
            widget.dispatch(
                    MouseEntered.newBuilder(getLocalPoint(event))
                                .button(getMouseButton(event))
                                .locationOnScreen(getScreenPoint(event))
                                .keyModifiers(getKeyModifiers(event))
                                .mouseModifiers(getMouseModifiers(event))
                                .build());
        }

        private void dispatchMouseExited(MouseEvent event) {
            widget.dispatch(
                    MouseExited.newBuilder(getLocalPoint(event))
                               .button(getMouseButton(event))
                               .locationOnScreen(getScreenPoint(event))
                               .keyModifiers(getKeyModifiers(event))
                               .mouseModifiers(getMouseModifiers(event))
                               .build());
        }

        /**
         * Moves carry only the two positions, with no button, modifiers or click count.
         */
        private void dispatchMouseMoved(MouseEvent event) {
            widget.dispatch(
                    MouseMoved.newBuilder(getLocalPoint(event))
                              .locationOnScreen(getScreenPoint(event))
                              .build());
        }

        /**
         * Press and release are the only mouse events that carry the click count.
         */
        private void dispatchMousePressed(MouseEvent event) {
            widget.dispatch(
                    MousePressed.newBuilder(getLocalPoint(event))
                                .button(getMouseButton(event))
                                .locationOnScreen(getScreenPoint(event))
                                .clickCount(event.getClickCount())
                                .keyModifiers(getKeyModifiers(event))
                                .mouseModifiers(getMouseModifiers(event))
                                .build());
        }

        private void dispatchMouseReleased(MouseEvent event) {
            widget.dispatch(
                    MouseReleased.newBuilder(getLocalPoint(event))
                                 .button(getMouseButton(event))
                                 .locationOnScreen(getScreenPoint(event))
                                 .clickCount(event.getClickCount())
                                 .keyModifiers(getKeyModifiers(event))
                                 .mouseModifiers(getMouseModifiers(event))
                                 .build());
        }

        private void dispatchMouseDragged(MouseEvent event) {
            widget.dispatch(
                    MouseDragged.newBuilder(getLocalPoint(event))
                                .button(getMouseButton(event))
                                .locationOnScreen(getScreenPoint(event))
                                .keyModifiers(getKeyModifiers(event))
                                .mouseModifiers(getMouseModifiers(event))
                                .build());
        }
    }

    /**
     * The window property of the old scene is unobserved and the window cleared, which hides the
     * control, before the new scene's window is adopted and possibly shown.
     */
    private class SceneChangeListener implements ChangeListener<Scene> {
        @Override
        public void changed(ObservableValue<? extends Scene> observable,
                            Scene oldValue,
                            Scene newValue) {
            setScene(newValue);
        }

        private void setScene(Scene newScene) {
            if (scene != null) {
                scene.windowProperty().removeListener(sceneWindowListener);
                setWindow(null);
            }

            scene = newScene;

            if (scene != null) {
                scene.windowProperty().addListener(sceneWindowListener);
                setWindow(scene.getWindow());
            }
        }
    }

    private class SceneWindowListener implements ChangeListener<Window> {
        @Override
        public void changed(ObservableValue<? extends Window> observable,
                            Window oldValue,
                            Window newValue) {
            setWindow(newValue);
        }
    }

    /**
     * Converts JavaFX scroll events into browser wheel events, always of unit scroll type.
     */
    private class ScrollListener implements EventHandler<ScrollEvent> {
        @Override
        public void handle(ScrollEvent event) {
            double deltaX = event.getDeltaX();
            double deltaY = event.getDeltaY();

            // When text scroll units are reported on the horizontal axis, both pixel deltas are
            // multiplied by the absolute text deltas; for example deltaY 40 with textDeltaY -3
            // gives 120, the sign coming from the pixel delta.
            if (event.getTextDeltaXUnits() != ScrollEvent.HorizontalTextScrollUnits.NONE) {
                deltaX *= Math.abs(event.getTextDeltaX());
                deltaY *= Math.abs(event.getTextDeltaY());
            }

            MouseWheel mouseWheel = MouseWheel.newBuilder(getLocalPoint(event))
                                              .locationOnScreen(getScreenPoint(event))
                                              .deltaX((float) deltaX)
                                              .deltaY((float) deltaY)
                                              .scrollType(ScrollType.UNIT_SCROLL)
                                              .keyModifiers(getModifiers(event))
                                              .build();
            widget.dispatch(mouseWheel);
        }

        private KeyModifiers getModifiers(ScrollEvent event) {
            return KeyModifiers.newBuilder()
                               .altDown(event.isAltDown())
                               .shiftDown(event.isShiftDown())
                               .controlDown(event.isControlDown())
                               .metaDown(event.isMetaDown())
                               .build();
        }

        private Point getScreenPoint(ScrollEvent event) {
            Point point = GeometryUtil.makePoint(event.getScreenX(), event.getScreenY());
            if (!platform.isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }

        /**
         * Follows the same inset, clamp and scale steps as the mouse forwarder's local point.
         */
        private Point getLocalPoint(ScrollEvent event) {
            double x = event.getX();
            double y = event.getY();
            Point point = createPoint(x, y);
            if (!platform.isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }
    }

    /**
     * Traversal keys are consumed first so JavaFX does not move focus, and every key is still
     * forwarded to the browser afterwards.
     */
    private class KeyListener implements EventHandler<KeyEvent> {
        @Override
        public void handle(KeyEvent event) {
            suppressTraversalKeys(event);
            keyEventForwarder.forward(event);
        }

        private void suppressTraversalKeys(KeyEvent event) {
            javafx.scene.input.KeyCode keyCode = event.getCode();
            if (keyCode == javafx.scene.input.KeyCode.TAB ||
                    keyCode == javafx.scene.input.KeyCode.UP ||
                    keyCode == javafx.scene.input.KeyCode.DOWN) {
                event.consume();
            }
        }
    }

    /**
     * The drag-and-drop helper gets each mouse event first; an event it reports as handled is not
     * forwarded to the browser.
     */
    private class MouseListener implements EventHandler<MouseEvent> {
        @Override
        public void handle(MouseEvent event) {
            boolean isEventConsumed = dragAndDropHelper.handleMouseEvent(event);
            if (isEventConsumed) {
                return;
            }
            mouseEventForwarder.forward(event);
        }
    }

    /**
     * The new value is ignored and isFocused() read instead; nothing is sent once the widget is
     * closed, and unfocus is held back while skipUnfocus is set.
     */
    private class FocusListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            if (widget.isClosed()) {
                return;
            }

            if (isFocused()) {
                widget.focus();
            } else if (!skipUnfocus) {
                widget.unfocus();
            }
        }
    }

    /**
     * Any width or height change resends the bounds, which notifyBoundsUpdated skips while the
     * size is zero.
     */
    private class SizeChangedListener implements ChangeListener<Number> {
        @Override
        public void changed(ObservableValue<? extends Number> observableValue,
                            Number oldValue,
                            Number newValue) {
            notifyBoundsUpdated();
        }
    }
}
