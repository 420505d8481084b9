/*
 * Connects a JavaFX canvas to a RenderWidget in both directions. Key, mouse, scroll and focus
 * input from JavaFX is converted into the render widget's own events. The canvas reports its size
 * and screen position to the render widget. Cursor, tooltip, drop-down popup and tab-out events
 * from the render widget are applied back to the JavaFX scene. The scene property leads to the
 * scene's window property, which leads to setWindow; setWindow then drives show and hide, which
 * add and remove the input handlers and render widget subscriptions under a SHOWING/HIDDEN state
 * guard. When the platform is not DPI aware, coordinates are scaled by the current display's scale
 * factor in both directions.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.event.internal.RenderWidgetClosing;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.browser.internal.rpc.DropDownCreated;
import com.teamdev.jxbrowser.browser.internal.rpc.DropDownDeleted;
import com.teamdev.jxbrowser.browser.internal.rpc.TooltipChanged;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Transform;
import javafx.stage.Popup;
import javafx.stage.Window;

/**
 * A canvas that forwards JavaFX input events to a render widget.
 */
abstract class OffScreenRenderWidget extends Canvas {

    /**
     * The listener objects are built once, so that the same instances that were added can later be
     * passed to removeListener and removeEventHandler in hide and close.
     */
    private final KeyListener keyListener;
    private final FocusListener focusListener;
    private final MouseListener mouseListener;
    private final ScrollListener scrollListener;
    private final SizeChangedListener sizeChangedListener;
    private final SceneChangeListener sceneChangeListener;
    private final SceneWindowListener sceneWindowListener;
    private final VisibilityListener visibilityListener;
    private final WindowLocationListener windowLocationListener;
    private final Observer<CursorChanged> cursorChangedListener;
    private final Observer<TooltipChanged> tooltipChangedListener;
    private final MouseEventForwarder mouseEventForwarder;
    private final KeyEventForwarder keyEventForwarder;
    private final Tooltip tooltip;
    private final RenderWidget renderWidget;
    private final DisplayWatcher displayWatcher;
    private final DragAndDropHelper dragAndDropHelper;
    private final Subscription renderWidgetClosing;
    private final Subscription browserClosing;
    /**
     * scene and window are remembered so that listeners can be detached from the previous scene or
     * window when either one is replaced.
     */
    private Scene scene;
    private Window window;
    /**
     * Starts as the primary display and is replaced by onDisplayChanged; its scale factor feeds
     * every coordinate conversion in this class.
     */
    private Display display;
    /**
     * At most one drop-down popup exists at a time, because a DropDownCreated event hides the
     * current popup before it shows a new one.
     */
    private Popup dropDownPopup;
    private OffScreenRenderWidget dropDownRenderWidget;
    /**
     * Guards show and hide so that each runs at most once per transition, which keeps handlers and
     * subscriptions from being registered twice.
     */
    private State state;
    /**
     * These five subscriptions are created in show and released in hide; they are null until the
     * first show.
     */
    private Subscription cursorChanged;
    private Subscription tooltipChanged;
    private Subscription dropDownCreated;
    private Subscription dropDownDeleted;
    private Subscription doneTabbing;

    /**
     * The widget starts HIDDEN and does not show itself here; it shows once the scene gets a
     * window or the visible property turns true.
     */
    OffScreenRenderWidget(RenderWidget renderWidget) {
        this.renderWidget = renderWidget;
        BrowserImpl browser = renderWidget.browser();

        state = State.HIDDEN;
        sizeChangedListener = new SizeChangedListener();
        focusListener = new FocusListener();
        mouseListener = new MouseListener();
        keyListener = new KeyListener();
        scrollListener = new ScrollListener();
        sceneChangeListener = new SceneChangeListener();
        sceneWindowListener = new SceneWindowListener();
        visibilityListener = new VisibilityListener();
        tooltipChangedListener = new TooltipChangedListener();
        windowLocationListener = new WindowLocationListener();
        cursorChangedListener = new CursorChangedListener();
        mouseEventForwarder = new MouseEventForwarder();
        keyEventForwarder = new KeyEventForwarder();

        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(engineOptions.chromiumDir());

        // The watcher reports display changes to onDisplayChanged, and the primary display is used
        // until the first report arrives.
        displayWatcher = DisplayWatcher.newInstance(toolkitLibrary, this::onDisplayChanged);
        display = Display.primaryDisplay(toolkitLibrary);
        dragAndDropHelper = new DragAndDropHelper(toolkitLibrary, renderWidget, this, display);
        tooltip = new Tooltip();

        // Focus traversable, so the canvas can take keyboard focus and receive the key events that
        // KeyListener forwards.
        setFocusTraversable(true);

        // This handler is set through the onMousePressed property, not in show, so it stays active
        // while the widget is hidden and runs alongside MouseListener.
        setOnMousePressed(event -> Platform.runLater(this::requestFocus));

        sceneProperty().addListener(sceneChangeListener);
        visibleProperty().addListener(visibilityListener);
        // A RenderWidgetClosing event only hides the widget, while BrowserClosing disposes it
        // fully through close.
        renderWidgetClosing = renderWidget.on(RenderWidgetClosing.class, event -> Platform.execute(this::hide));
        browserClosing = browser.on(BrowserClosing.class, event -> Platform.execute(this::close));
    }

    /**
     * Disposes the widget.
     */
    protected void close() {
        // hide runs first so that handlers and subscriptions are released before the scene and
        // visibility listeners that could show the widget again are removed.
        hide();
        visibleProperty().removeListener(visibilityListener);
        sceneProperty().removeListener(sceneChangeListener);
        // Detaches from the window that is still stored in the window field; the field itself is
        // left unchanged.
        removeWindowListeners();

        renderWidgetClosing.unsubscribe();
        browserClosing.unsubscribe();
    }

    /**
     * Empty until the canvas is in a scene that has a window.
     */
    protected Optional<Window> getWindow() {
        return Optional.ofNullable(window);
    }

    /**
     * The old window is hidden and detached before the switch, so listeners are never attached to
     * two windows at once. Attaching a non-null window shows the widget whatever the visible
     * property says.
     */
    private void setWindow(Window newWindow) {
        if (window != null) {
            hide();
            removeWindowListeners();
        }

        window = newWindow;

        if (window != null) {
            show();
            addWindowListeners();
        }
    }

    final RenderWidget getRenderWidget() {
        return renderWidget;
    }

    /**
     * Being resizable with a zero preferred size and an unlimited maximum size lets the layout
     * parent give the canvas any size. While the widget is showing, resize reaches the render
     * widget through SizeChangedListener.
     */
    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    public void resize(double width, double height) {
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
        return 0;
    }

    @Override
    public double prefHeight(double width) {
        return 0;
    }

    /**
     * Nothing happens without a window, so a drop-down requested before the canvas has a window is
     * not shown. The bounds are scaled up here, which is the reverse of the scale-down done when
     * bounds are reported.
     */
    private void showDropDown(RenderWidgetId renderWidgetId, Rect initialBounds) {
        if (window != null) {
            Rect bounds = initialBounds;
            if (!Platform.getInstance().isDpiAware(display.scaleFactor())) {
                bounds = GeometryUtil.scaleUp(initialBounds, display.scaleFactor());
            }
            // The drop-down gets its own RenderWidget for the given id on the same browser. It is
            // an OffScreenRenderWidget too, so it forwards its own input.
            dropDownRenderWidget = new Graphics2DDropDownWidget(new RenderWidget(renderWidget.browser(), renderWidgetId));

            StackPane pane = new StackPane();
            pane.getChildren().add(dropDownRenderWidget);
            pane.setMinWidth(bounds.size().width());
            pane.setMinHeight(bounds.size().height());

            Point origin = bounds.origin();
            Point2D locationOnScreen = localToScreen(origin.x(), origin.y());
            Transform transform = getLocalToSceneTransform();
            // The rotation angle is read from the local-to-scene transform, with mxx taken as the
            // cosine. For a canvas rotated 30°, mxx≈0.866 gives acos 30°, and myx=0.5>0 keeps +30.
            // For a rotation of −30°, myx is negative and the sign flips to −30.
            double radians = Math.acos(transform.getMxx());
            double angle = Math.toDegrees(radians);
            angle = transform.getMyx() > 0 ? angle : -angle;
            pane.getTransforms().add(new Rotate(angle));

            dropDownPopup = new Popup();
            // autoFix is turned off so that JavaFX does not move the popup to keep it on screen,
            // which would take it off the computed anchor.
            dropDownPopup.setAutoFix(false);
            dropDownPopup.getContent().add(pane);
            // The root is laid out before bounds are read, so the pane's min size and rotation are
            // reflected in boundsInParent.
            dropDownPopup.getScene().getRoot().layout();

            // After rotation the pane's min corner in its parent can move away from 0,0; adding
            // that corner offsets the popup from the screen point of the drop-down's origin.
            Bounds boundsInParent = pane.getBoundsInParent();
            dropDownPopup.show(window, locationOnScreen.getX() + boundsInParent.getMinX(),
                               locationOnScreen.getY() + boundsInParent.getMinY());
        }
    }

    /**
     * The drop-down widget is closed, which hides it and drops its subscriptions, before its popup
     * is hidden. Only the popup reference is cleared.
     */
    private void hideDropDown() {
        if (dropDownPopup != null) {
            dropDownRenderWidget.close();
            dropDownPopup.hide();
            dropDownPopup = null;
        }
    }

    /**
     * Shuts down the native render widget of the last drop-down created. The dropDownRenderWidget
     * field keeps its value after this call.
     */
    private void destroyDropDownWidget() {
        if (dropDownRenderWidget != null) {
            dropDownRenderWidget.renderWidget.shutdownAndDestroy();
        }
    }

    /**
     * The early return makes repeated calls from visibility, scene and window changes harmless.
     */
    protected void show() {
        if (state == State.SHOWING) {
            return;
        }

        widthProperty().addListener(sizeChangedListener);
        heightProperty().addListener(sizeChangedListener);

        focusedProperty().addListener(focusListener);
        addEventHandler(MouseEvent.ANY, mouseListener);
        addEventHandler(KeyEvent.ANY, keyListener);
        addEventHandler(ScrollEvent.ANY, scrollListener);

        cursorChanged = renderWidget.on(CursorChanged.class, cursorChangedListener);
        tooltipChanged = renderWidget.on(TooltipChanged.class, tooltipChangedListener);
        // The previous popup is hidden before the new one is built, so a second DropDownCreated
        // event replaces the open drop-down instead of stacking another one.
        dropDownCreated = renderWidget.on(DropDownCreated.class, event -> Platform.runLater(() -> {
            hideDropDown();
            showDropDown(event.getRenderWidgetId(), event.getInitialBounds());
        }));
        dropDownDeleted = renderWidget.on(DropDownDeleted.class, event -> Platform.runLater(this::hideDropDown));
        // When the render widget tabs past its first or last element, focus moves on to the
        // previous or next JavaFX node, matching the tab direction.
        doneTabbing = renderWidget.on(DoneTabbing.class, event -> Platform.runLater(() -> {
            Direction direction = event.getReason() == DoneTabbing.Reason.DONE_TABBING_PREV
                                  ? Direction.PREVIOUS : Direction.NEXT;
            Platform.getInstance().traverseFocus(OffScreenRenderWidget.this, direction);
        }));

        state = State.SHOWING;
    }

    /**
     * Returning when HIDDEN also covers a call before the first show, when the subscription fields
     * are still null.
     */
    protected void hide() {
        if (state == State.HIDDEN) {
            return;
        }

        widthProperty().removeListener(sizeChangedListener);
        heightProperty().removeListener(sizeChangedListener);

        focusedProperty().removeListener(focusListener);
        removeEventHandler(MouseEvent.ANY, mouseListener);
        removeEventHandler(KeyEvent.ANY, keyListener);
        removeEventHandler(ScrollEvent.ANY, scrollListener);

        cursorChanged.unsubscribe();
        tooltipChanged.unsubscribe();
        dropDownCreated.unsubscribe();
        dropDownDeleted.unsubscribe();
        doneTabbing.unsubscribe();

        state = State.HIDDEN;
    }

    /**
     * The new display goes to drag and drop and to the render widget, and the bounds are
     * recomputed because the scale factor may differ on the new display.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        dragAndDropHelper.onDisplayChanged(display);
        renderWidget.displayId(display.id());
        updateWidgetBounds();
    }

    /**
     * Window moves trigger screen-bounds updates, and the display watcher follows the window to
     * find the display it sits on.
     */
    protected void addWindowListeners() {
        if (window != null) {
            window.xProperty().addListener(windowLocationListener);
            window.yProperty().addListener(windowLocationListener);
            displayWatcher.attach(window);
        }
    }

    protected void removeWindowListeners() {
        if (window != null) {
            window.xProperty().removeListener(windowLocationListener);
            window.yProperty().removeListener(windowLocationListener);
            displayWatcher.detach();
        }
    }

    /**
     * The rectangle always starts at 0,0 with the canvas size; the position on screen is reported
     * separately by updateWidgetScreenBounds.
     */
    protected void updateWidgetBounds() {
        Rect bounds = GeometryUtil.makeRect(0, 0, getWidth(), getHeight());
        if (!Platform.getInstance().isDpiAware(display.scaleFactor())) {
            bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
        }

        renderWidget.bounds(bounds);
    }

    /**
     * Width and height are truncated to int, so a canvas 0.7 pixels wide counts as 0, and nothing
     * is reported for it. The check on the scene skips the localToScreen call when the canvas is
     * in no scene.
     */
    private void updateWidgetScreenBounds() {
        int width = (int) getWidth();
        int height = (int) getHeight();
        Scene scene = getScene();
        if (width > 0 && height > 0 && scene != null) {
            Point2D widgetLocation = localToScreen(0, 0);
            double screenX = widgetLocation.getX();
            double screenY = widgetLocation.getY();
            Rect screenBounds = GeometryUtil.makeRect(screenX, screenY, width, height);
            if (!Platform.getInstance().isDpiAware(display.scaleFactor())) {
                screenBounds = GeometryUtil.scaleDown(screenBounds, display.scaleFactor());
            }
            renderWidget.boundsInScreen(screenBounds);
        }

        // This runs even when the bounds are skipped, so every window move shuts down the last
        // drop-down's render widget.
        destroyDropDownWidget();
    }

    private enum State {
        SHOWING, HIDDEN
    }

    /**
     * Becoming visible while already showing, or hidden while already hidden, does nothing because
     * of the state guard.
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
     * The x and y properties each fire on their own, so a diagonal window move sends the screen
     * bounds twice.
     */
    private class WindowLocationListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldValue, Number newValue) {
            updateWidgetScreenBounds();
        }
    }

    /**
     * A single Tooltip instance is reused. Non-empty text updates it and installs it on the
     * canvas, and empty text uninstalls it.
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

    private class CursorChangedListener implements Observer<CursorChanged> {

        @Override
        public void on(CursorChanged event) {
            Platform.runLater(() -> setCursor(FxCursorUtil.getCursor(event)));
        }
    }

    /**
     * Sends key events on to a handler chosen by event type and converts each one into the render
     * widget's key event with a native key code and modifiers.
     */
    private final class KeyEventForwarder {

        private final Map<EventType<? extends KeyEvent>, Consumer<KeyEvent>> keyEventHandlers;
        private final NativeKeyCodes nativeKeyCodes;

        /**
         * Set on press and cleared when the last held key is released, so typed and released
         * events reach the render widget only after a press seen by this canvas.
         */
        private AtomicBoolean isKeyPressed = new AtomicBoolean();

        /**
         * A key held down with auto-repeat is added only once, so its single release empties the
         * set. For example, press Shift, press A, release A leaves {SHIFT} and the flag stays
         * true; releasing Shift then clears it.
         */
        private final Set<KeyCode> pressedKeys = new HashSet<>();

        KeyEventForwarder() {
            keyEventHandlers = new HashMap<>();
            keyEventHandlers.put(KeyEvent.KEY_PRESSED, this::dispatchKeyPressed);
            keyEventHandlers.put(KeyEvent.KEY_RELEASED, this::dispatchKeyReleased);
            keyEventHandlers.put(KeyEvent.KEY_TYPED, this::dispatchKeyTyped);
            nativeKeyCodes = new NativeKeyCodes();
        }

        /**
         * Event types missing from the map, such as the KeyEvent.ANY supertype, are logged as a
         * warning and dropped.
         */
        void forward(KeyEvent event) {
            keyEventHandlers.getOrDefault(event.getEventType(),
                                          e -> Logger.warn("Handler is not found for the event type: " + e.getEventType()))
                            .accept(event);
        }

        private KeyModifiers getModifiers(KeyEvent event) {
            return KeyModifiers.newBuilder()
                               .altDown(event.isAltDown())
                               .shiftDown(event.isShiftDown())
                               .controlDown(event.isControlDown())
                               .metaDown(event.isMetaDown())
                               .build();
        }

        private void dispatchKeyPressed(KeyEvent event) {
            pressedKeys.add(event.getCode());
            isKeyPressed.set(true);
            // An empty character string becomes char 0; otherwise only the first char is sent.
            String character = event.getCharacter();
            KeyPressed keyPressed = KeyPressed
                    .newBuilder(nativeKeyCodes.toNativeKeyCode(event.getCode()))
                    .keyChar(!character.isEmpty() ? character.charAt(0) : (char) 0)
                    .keyModifiers(getModifiers(event))
                    .build();
            renderWidget.dispatch(keyPressed);
        }

        private void dispatchKeyReleased(KeyEvent event) {
            // Ignore releases that have no preceding key press.
            if (!pressedKeys.remove(event.getCode())) {
                return;
            }
            // The flag stays set while any other tracked key is still held.
            isKeyPressed.set(!pressedKeys.isEmpty());
            KeyReleased keyReleased = KeyReleased
                    .newBuilder(nativeKeyCodes.toNativeKeyCode(event.getCode()))
                    .keyModifiers(getModifiers(event))
                    .build();
            renderWidget.dispatch(keyReleased);
        }

        private void dispatchKeyTyped(KeyEvent event) {
            // Ignore typed keys that have no preceding key press.
            if (!isKeyPressed.get()) {
                return;
            }
            String character = event.getCharacter();
            KeyTyped keyTyped = KeyTyped
                    .newBuilder(nativeKeyCodes.toNativeKeyCode(event.getCode()))
                    .keyChar(!character.isEmpty() ? character.charAt(0) : (char) 0)
                    .keyModifiers(getModifiers(event))
                    .build();
            renderWidget.dispatch(keyTyped);
        }

    }

    /**
     * Mouse counterpart of KeyEventForwarder. Press, release and drag carry a button and
     * modifiers, while enter, exit and move carry only locations.
     */
    private final class MouseEventForwarder {

        private final Map<EventType<? extends MouseEvent>, Consumer<MouseEvent>> mouseEventHandlers =
                new HashMap<>();

        private MouseEventForwarder() {
            mouseEventHandlers.put(MouseEvent.MOUSE_PRESSED, this::dispatchMousePressed);
            mouseEventHandlers.put(MouseEvent.MOUSE_RELEASED, this::dispatchMouseReleased);
            mouseEventHandlers.put(MouseEvent.MOUSE_ENTERED, this::dispatchMouseEntered);
            mouseEventHandlers.put(MouseEvent.MOUSE_EXITED, this::dispatchMouseExited);
            mouseEventHandlers.put(MouseEvent.MOUSE_MOVED, this::dispatchMouseMoved);
            mouseEventHandlers.put(MouseEvent.MOUSE_DRAGGED, this::dispatchMouseDragged);
        }

        /**
         * Types not in the map, such as MOUSE_CLICKED, are logged at debug level and dropped;
         * clicks reach the render widget only as the click count on press and release.
         */
        void forward(MouseEvent event) {
            mouseEventHandlers.getOrDefault(event.getEventType(),
                                            e -> Logger.debug("Handler is not found for the event type: " + e.getEventType()))
                              .accept(event);
        }

        /**
         * Any JavaFX button other than none, primary, secondary or middle maps to UNRECOGNIZED.
         */
        private MouseButton getMouseButton(MouseEvent event) {
            if (event.getButton() == javafx.scene.input.MouseButton.NONE) {
                return MouseButton.NO_BUTTON;
            }
            if (event.getButton() == javafx.scene.input.MouseButton.PRIMARY) {
                return MouseButton.PRIMARY;
            }
            if (event.getButton() == javafx.scene.input.MouseButton.SECONDARY) {
                return MouseButton.SECONDARY;
            }
            if (event.getButton() == javafx.scene.input.MouseButton.MIDDLE) {
                return MouseButton.MIDDLE;
            }
            return MouseButton.UNRECOGNIZED;
        }

        /**
         * Coordinates are relative to the canvas and scaled down by the display factor when the
         * platform is not DPI aware, so they match the bounds reported in updateWidgetBounds.
         */
        private Point getLocalPoint(MouseEvent event) {
            double x = event.getX();
            double y = event.getY();
            Point point = GeometryUtil.makePoint(x, y);
            if (!Platform.getInstance().isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }

        /**
         * Screen coordinates get the same conversion, which keeps them consistent with the
         * boundsInScreen values.
         */
        private Point getScreenPoint(MouseEvent event) {
            double screenX = event.getScreenX();
            double screenY = event.getScreenY();
            Point point = GeometryUtil.makePoint(screenX, screenY);
            if (!Platform.getInstance().isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }

        private KeyModifiers getModifiers(MouseEvent event) {
            return KeyModifiers.newBuilder()
                               .altDown(event.isAltDown())
                               .shiftDown(event.isShiftDown())
                               .controlDown(event.isControlDown())
                               .metaDown(event.isMetaDown())
                               .build();
        }

        private void dispatchMouseEntered(MouseEvent event) {
            renderWidget.dispatch(
                    MouseEntered
                            .newBuilder(getLocalPoint(event))
                            .locationOnScreen(getScreenPoint(event))
                            .build());
        }

        private void dispatchMouseExited(MouseEvent event) {
            renderWidget.dispatch(
                    MouseExited
                            .newBuilder(getLocalPoint(event))
                            .locationOnScreen(getScreenPoint(event))
                            .build());
        }

        private void dispatchMouseMoved(MouseEvent event) {
            renderWidget.dispatch(
                    MouseMoved
                            .newBuilder(getLocalPoint(event))
                            .locationOnScreen(getScreenPoint(event))
                            .build());
        }

        private void dispatchMousePressed(MouseEvent event) {
            renderWidget.dispatch(
                    MousePressed
                            .newBuilder(getLocalPoint(event))
                            .button(getMouseButton(event))
                            .locationOnScreen(getScreenPoint(event))
                            .clickCount(event.getClickCount())
                            .keyModifiers(getModifiers(event)).build());
        }

        private void dispatchMouseReleased(MouseEvent event) {
            renderWidget.dispatch(
                    MouseReleased
                            .newBuilder(getLocalPoint(event))
                            .button(getMouseButton(event))
                            .locationOnScreen(getScreenPoint(event))
                            .clickCount(event.getClickCount())
                            .keyModifiers(getModifiers(event))
                            .build());
        }

        /**
         * A drag has no click count, unlike press and release.
         */
        private void dispatchMouseDragged(MouseEvent event) {
            renderWidget.dispatch(
                    MouseDragged
                            .newBuilder(getLocalPoint(event))
                            .button(getMouseButton(event))
                            .locationOnScreen(getScreenPoint(event))
                            .keyModifiers(getModifiers(event))
                            .build());
        }
    }

    private class SceneChangeListener implements ChangeListener<Scene> {

        @Override
        public void changed(ObservableValue<? extends Scene> observable, Scene oldValue, Scene newValue) {
            setScene(newValue);
        }

        /**
         * The old scene's window listener is removed and its window dropped before the new scene
         * is adopted. If the new scene has no window yet, setWindow receives null, and
         * SceneWindowListener supplies the window later.
         */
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

    /**
     * Handles a window change within the same scene, such as the scene being placed into a stage.
     */
    private class SceneWindowListener implements ChangeListener<Window> {

        @Override
        public void changed(ObservableValue<? extends Window> observable,
                            Window oldValue,
                            Window newValue) {
            setWindow(newValue);
        }
    }

    private class ScrollListener implements EventHandler<ScrollEvent> {

        @Override
        public void handle(ScrollEvent event) {
            // Scrolling is horizontal when Shift is down or when deltaX truncates to a non-zero
            // int. For deltaX 0.4, deltaY 40 and no Shift, (int) 0.4 is 0, so the scroll is
            // vertical with delta 40. With Shift down and deltaX 0, the delta sent is 0.
            boolean isHorizontalScroll = event.isShiftDown() ||
                                         (int) event.getDeltaX() != 0;
            int delta = (int) (isHorizontalScroll ? event.getDeltaX() : event.getDeltaY());

            // The scrollbar pixels-per-line value is 2 on Windows and 1 on other systems.
            int scrollBarPixelsPerLine = Environment.isWindows() ? 2 : 1;

            MouseWheel mouseWheel = MouseWheel
                    .newBuilder(getLocalPoint(event))
                    .locationOnScreen(getScreenPoint(event))
                    .unitsToScroll(delta)
                    .horizontalScroll(isHorizontalScroll)
                    .keyModifiers(getModifiers(event))
                    .scrollbarPixelsPerLine(scrollBarPixelsPerLine)
                    .build();

            renderWidget.dispatch(mouseWheel);
        }

        /**
         * These helpers repeat the MouseEventForwarder ones because ScrollEvent is not a
         * MouseEvent; their scaling must stay in step with those helpers.
         */
        private KeyModifiers getModifiers(ScrollEvent event) {
            return KeyModifiers.newBuilder()
                               .altDown(event.isAltDown())
                               .shiftDown(event.isShiftDown())
                               .controlDown(event.isControlDown())
                               .metaDown(event.isMetaDown())
                               .build();
        }

        private Point getLocalPoint(ScrollEvent event) {
            double x = event.getX();
            double y = event.getY();
            Point point = GeometryUtil.makePoint(x, y);
            if (!Platform.getInstance().isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }

        private Point getScreenPoint(ScrollEvent event) {
            double screenX = event.getScreenX();
            double screenY = event.getScreenY();
            Point point = GeometryUtil.makePoint(screenX, screenY);
            if (!Platform.getInstance().isDpiAware(display.scaleFactor())) {
                return GeometryUtil.scaleDown(point, display.scaleFactor());
            }
            return point;
        }
    }

    private class KeyListener implements EventHandler<KeyEvent> {

        @Override
        public void handle(KeyEvent event) {
            // Tab, Up and Down are consumed so that JavaFX does not use them for focus traversal,
            // but they are still forwarded, because consuming the event does not stop the next
            // line.
            suppressTraversalKeys(event);
            keyEventForwarder.forward(event);
        }

        private void suppressTraversalKeys(KeyEvent event) {
            KeyCode keyCode = event.getCode();
            if (keyCode == KeyCode.TAB ||
                keyCode == KeyCode.UP ||
                keyCode == KeyCode.DOWN) {
                event.consume();
            }
        }
    }

    private class MouseListener implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent event) {
            // Drag and drop sees each mouse event first; when it returns true, the event is not
            // forwarded to the render widget.
            if (dragAndDropHelper.handleMouseEvent(event)) {
                return;
            }
            mouseEventForwarder.forward(event);
        }
    }

    private class FocusListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            // isFocused() is read here instead of newValue.
            if (isFocused()) {
                renderWidget.focus();
            } else {
                renderWidget.unfocus();
            }
        }
    }

    /**
     * Width and height fire separately, so a single resize can send bounds to the render widget
     * twice.
     */
    private class SizeChangedListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldValue,
                            Number newValue) {
            updateWidgetBounds();
        }
    }
}
