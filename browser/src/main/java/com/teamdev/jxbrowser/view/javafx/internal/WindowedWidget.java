/*
 * Hosts a browser's native window inside a JavaFX scene graph: the pane is added to the
 * BrowserView as a placeholder, and its place, size and focus are passed on to the BrowserWidget.
 * Control starts with the scene property. A new scene registers tab, visibility and scene
 * listeners and then calls setWindow. setWindow registers window listeners and calls show, which
 * hands the host window's native handle to the widget and starts size and focus tracking. Window,
 * tab and visibility events switch between show and hide, and the State field turns repeated calls
 * into no-ops. Size, window location, transform and display changes each resend the bounds, and a
 * BrowserClosed event runs close, which removes every listener.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.window.FxPanel;

import java.nio.file.Path;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Transform;
import javafx.stage.Window;

/**
 * Windowed widget allows to add a JxBrowser's {@link BrowserWidget} to a JavaFX scene-graph.
 */
public class WindowedWidget extends StackPane implements RenderWidget<WindowedWidget> {
    /**
     * Each listener is kept in a field so the same instance given to addListener can later be
     * given to removeListener; a new instance would not match and the old one would stay
     * registered.
     */
    private final FocusListener focusListener;
    /**
     * Width and height use separate instances of the same listener; both simply resend the bounds.
     */
    private final SizeChangedListener widthListener;
    private final SizeChangedListener heightListener;
    private final SceneWindowListener sceneWindowListener;
    /**
     * Registered on both the x and the y property of the host window.
     */
    private final WindowLocationListener windowLocationListener;
    private final WindowShowingListener windowShowingListener;
    private final WindowIconifiedListener windowIconifiedListener;
    private final GlobalFocusOwnerListener globalFocusOwnerListener;
    private final TabSelectedListener tabSelectedListener;
    private final VisibilityListener visibilityListener;
    private final SceneChangeListener sceneChangeListener;
    private final SceneBasedPositionListener sceneBasedPositionListener;
    /**
     * Created in the constructor and unsubscribed in close, so the BrowserClosed handler runs
     * close at most once per subscription.
     */
    private final Subscription browserClosed;

    private final BrowserWidget widget;
    private final ToolkitLibrary toolkitLibrary;
    private final Platform platform;

    /**
     * ATTACHED once show has attached the widget and added size and focus listeners, DETACHED
     * after hide; show and hide return early in the matching state, so listeners are never added
     * twice.
     */
    private State state;

    /**
     * Scene and window are changed only through setScene and setWindow, which remove listeners
     * from the old object before taking the new one.
     */
    private Scene scene;
    private Window window;
    /**
     * Supplies the scale factor in notifyBoundsUpdated; starts as the primary display and is
     * replaced by onDisplayChanged.
     */
    private Display display;

    /**
     * Null until the first show; reassigned on each show and unsubscribed in hide.
     */
    private Subscription focusGained;
    /**
     * Stays null when the display watcher is switched off by system property; displayWatcher()
     * wraps it in an Optional for that case.
     */
    private DisplayWatcher displayWatcher;

    private Subscription windowedDoneTabbing;

    /**
     * Kept so close or a scene change removes the listener from the parent it was added to, even
     * if getParent() has changed since.
     */
    private Parent visibilityParent;

    /**
     * The one tab whose selection drives show and hide, or null when the widget is not inside a
     * TabPane tab.
     */
    private Tab selectionTab;

    public WindowedWidget(BrowserWidget widget, BrowserView browserView) {
        this.widget = widget;
        this.state = State.DETACHED;
        EngineImpl engine = widget.browser().engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        toolkitLibrary = ToolkitLibrary.getInstance(chromiumDir);
        platform = Platform.instance();

        focusListener = new FocusListener();
        widthListener = new SizeChangedListener();
        heightListener = new SizeChangedListener();
        sceneWindowListener = new SceneWindowListener();
        windowLocationListener = new WindowLocationListener();
        windowShowingListener = new WindowShowingListener();
        globalFocusOwnerListener = new GlobalFocusOwnerListener();
        tabSelectedListener = new TabSelectedListener();
        visibilityListener = new VisibilityListener();
        sceneChangeListener = new SceneChangeListener();
        sceneBasedPositionListener = new SceneBasedPositionListener();
        windowIconifiedListener = new WindowIconifiedListener();

        display = Display.primaryDisplay();

        // When the property "jxbrowser.display.watcher.off" is present no watcher is made, so
        // display stays the primary display and onDisplayChanged is never called.
        if (!SystemProperties.hasProperty("jxbrowser.display.watcher.off")) {
            displayWatcher = DisplayWatcher.newInstance(this::onDisplayChanged);
        }
        // Lets JavaFX focus traversal reach this node; focusListener then passes the focus to the
        // browser.
        setFocusTraversable(true);

        // Everything else is started from here: when the view enters a scene, setScene registers
        // the remaining listeners.
        sceneProperty().addListener(sceneChangeListener);
        localToSceneTransformProperty().addListener(sceneBasedPositionListener);
        browserClosed = widget.browser().on(BrowserClosed.class,
                                            event -> close());
        // The widget holds the place of the browser's native window in the view.
        browserView.getChildren().add(this);
    }

    @Override
    public Optional<WindowedWidget> node() {
        return Optional.of(this);
    }

    private Optional<DisplayWatcher> displayWatcher() {
        return Optional.ofNullable(displayWatcher);
    }

    /**
     * Closes this widget and removes all its listeners. This method is called on browser close.
     */
    private void close() {
        // hide runs first to detach the widget and drop size, focus and browser subscriptions; the
        // removals after it stop later scene, tab, visibility or window events from calling show
        // again.
        hide();
        sceneProperty().removeListener(sceneChangeListener);
        localToSceneTransformProperty().removeListener(sceneBasedPositionListener);
        unregisterTabListener();
        removeVisibilityListener();
        removeSceneListeners();
        removeWindowListeners();
        browserClosed.unsubscribe();
    }

    @SuppressWarnings("CastToConcreteClass")
    private static TabPane findTabPane(Parent parent) {
        // Starts from the given node itself and walks up its ancestors; returns the nearest
        // TabPane, or null when there is none or the parent is null.
        Parent result = parent;
        while (result != null) {
            if (result instanceof TabPane) {
                return (TabPane) result;
            }
            result = result.getParent();
        }
        return null;
    }

    private static boolean contains(Node parent, Node child) {
        // True when child is parent itself or parent is one of its ancestors. A null parent, such
        // as a tab with no content, gives false, because equals(null) is false.
        if (child.equals(parent)) {
            return true;
        }
        Node p = child.getParent();
        while (p != null) {
            if (p.equals(parent)) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    private void setFocus(boolean focus) {
        // Mirrors the JavaFX focused state of this node onto the browser widget.
        if (focus) {
            widget.focus();
        } else {
            widget.unfocus();
        }
    }

    /**
     * Attaches the widget to the native window and starts tracking its size and focus,
     * if the widget is not attached yet and is currently showing.
     */
    private void show() {
        if (state == State.ATTACHED) {
            return;
        }
        // When not showing, nothing is registered and the state stays DETACHED; a later
        // window-showing, tab-selected or visibility event calls show again.
        if (isShowing()) {
            heightProperty().addListener(heightListener);
            widthProperty().addListener(widthListener);
            focusedProperty().addListener(focusListener);
            // When the browser gains focus natively, JavaFX focus is requested for this node so
            // the scene's focus owner matches it.
            focusGained = widget.browser().on(FocusGained.class,
                                              event -> Platform.runLater(this::requestFocus));
            // When tabbing leaves the page, JavaFX focus moves off this node: to the previous node
            // for DONE_TABBING_PREV, to the next node for any other reason.
            windowedDoneTabbing = widget.on(
                    DoneTabbing.class,
                    event -> Platform.runLater(() -> {
                        Direction direction =
                                event.getReason() == DoneTabbing.Reason.DONE_TABBING_PREV
                                        ? Direction.PREVIOUS : Direction.NEXT;
                        platform.traverseFocus(this, direction);
                    }));
            // The widget is attached before the display refresh and the bounds push, so both reach
            // a widget that already has its host window.
            attach();
            displayWatcher().ifPresent(DisplayWatcher::updateDisplay);
            notifyBoundsUpdated();
            // Reached only when showing, so a call that finds the widget hidden leaves the state
            // DETACHED.
            state = State.ATTACHED;
        }
    }

    /**
     * Releases resources owned by this widget.
     *
     * <p>This method is thread-safe.
     */
    private synchronized void hide() {
        if (state == State.DETACHED) {
            return;
        }
        unregisterWidgetListeners();
        // Skipped when the widget is already closed, as when close runs from the BrowserClosed
        // event.
        if (!widget.isClosed()) {
            widget.hide();
        }
        state = State.DETACHED;
    }

    private void unregisterWidgetListeners() {
        focusedProperty().removeListener(focusListener);
        widthProperty().removeListener(widthListener);
        heightProperty().removeListener(heightListener);
        // The null checks cover a widget that never reached show, so no subscription was ever
        // made.
        if (focusGained != null) {
            focusGained.unsubscribe();
        }
        if (windowedDoneTabbing != null) {
            windowedDoneTabbing.unsubscribe();
        }
    }

    private void attach() {
        // attach has its own guard, so the widget never receives a handle for a hidden or missing
        // window.
        if (!isShowing()) {
            return;
        }
        // The host window's native handle must be assigned before widget.show so the widget
        // appears inside that window.
        widget.assignHostWindow(platform.nativeHandle(window));
        widget.show();
    }

    private boolean isShowing() {
        // Hidden when there is no host window or the window itself is not showing.
        if (window == null || !window.isShowing()) {
            return false;
        }

        // Inside a TabPane the widget counts as showing only while its tab is selected; with no
        // TabPane, or no tab whose content holds the widget, this is true.
        final Tab tab = findTab(findTabPane(this));
        return tab == null || tab.isSelected();
    }

    @SuppressWarnings({"CastToConcreteClass", "ConstantConditions"})
    private Tab findTab(TabPane tabPane) {
        if (tabPane != null) {
            for (Tab tab : tabPane.getTabs()) {
                Node tabContent = tab.getContent();
                if (contains(tabContent, this)) {
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * Computes the widget's rectangle relative to the host window and to the screen and sends both
     * to the browser widget.
     */
    private void notifyBoundsUpdated() {
        if (!isShowing()) {
            return;
        }

        // The size is cut to whole pixels; a width of 0.6 becomes 0 and the early return below
        // skips the update.
        int width = (int) getWidth();
        int height = (int) getHeight();
        Scene scene = getScene();

        if (width <= 0 || height <= 0 || scene == null) {
            return;
        }

        // Screen coordinates of the pane's top-left corner.
        Point2D widgetLocation = localToScreen(0, 0);
        double screenX = widgetLocation.getX();
        double screenY = widgetLocation.getY();
        double sceneX = scene.getX();
        double sceneY = scene.getY();

        javafx.stage.Window window = scene.getWindow();

        double windowX = window.getX();
        double windowY = window.getY();

        // Makes the position relative to the scene origin: screenX 300, window x 100 and scene x 8
        // give x = 192. Rounding happens only after the subtraction.
        int x = (int) Math.round(screenX - windowX - sceneX);
        int y = (int) Math.round(screenY - windowY - sceneY);

        // When an FxPanel is found for the window, its location and left and top insets are added;
        // with location x 20 and left inset 2, an x of 192 becomes 214.
        FxPanel fxPanel = platform.getFxPanel(window);
        if (fxPanel != null) {
            javafx.geometry.Insets insets = fxPanel.insets();
            Point locationInWindow = fxPanel.locationInWindow();
            x += locationInWindow.x() + (int) insets.getLeft();
            y += locationInWindow.y() + (int) insets.getTop();
        }

        Rect boundsInWindow = GeometryUtil.makeRect(x, y, width, height);
        // The screen rectangle uses the unrounded screen coordinates, while the window rectangle
        // uses the rounded integers.
        Rect boundsInScreen = GeometryUtil.makeRect(screenX, screenY, width, height);

        // When the platform is not DPI aware at this scale factor, both rectangles are scaled down
        // by the display's scale factor before sending.
        if (!platform.isDpiAware(display.scaleFactor())) {
            boundsInWindow = GeometryUtil.scaleDown(boundsInWindow, display.scaleFactor());
            boundsInScreen = GeometryUtil.scaleDown(boundsInScreen, display.scaleFactor());
        }

        widget.bounds(boundsInWindow, boundsInScreen);
    }

    private void addWindowListeners() {
        if (window != null) {
            window.xProperty().addListener(windowLocationListener);
            window.yProperty().addListener(windowLocationListener);
            window.showingProperty().addListener(windowShowingListener);
            // The widget is hidden as soon as the window begins to hide, rather than waiting for
            // the showing property to change.
            window.setOnHiding(event -> hide());
            // Only a Stage has an iconified property, so minimize and restore are tracked only for
            // stages.
            if (window instanceof javafx.stage.Stage) {
                javafx.stage.Stage stage = (javafx.stage.Stage) window;
                stage.iconifiedProperty().addListener(windowIconifiedListener);
            }
            // The watcher follows this window so moving it to another display calls
            // onDisplayChanged.
            displayWatcher().ifPresent(watcher -> watcher.attach(window));
        }
    }

    private void removeWindowListeners() {
        if (window != null) {
            window.xProperty().removeListener(windowLocationListener);
            window.yProperty().removeListener(windowLocationListener);
            window.showingProperty().removeListener(windowShowingListener);
            if (window instanceof javafx.stage.Stage) {
                javafx.stage.Stage stage = (javafx.stage.Stage) window;
                stage.iconifiedProperty().removeListener(windowIconifiedListener);
            }
            displayWatcher().ifPresent(DisplayWatcher::detach);
        }
    }

    private void setWindow(javafx.stage.Window newWindow) {
        // The old window's listeners are removed and the widget hidden before the switch; a null
        // newWindow leaves the widget DETACHED.
        if (this.window != null) {
            removeWindowListeners();
            hide();
        }
        this.window = newWindow;
        if (this.window != null) {
            addWindowListeners();
            show();
        }
    }

    private void addSceneListeners() {
        // The scene's focus owner feeds the native focus handover, and its window property feeds
        // setWindow when the scene moves to another window.
        if (scene != null) {
            scene.focusOwnerProperty().addListener(globalFocusOwnerListener);
            scene.windowProperty().addListener(sceneWindowListener);
        }
    }

    private void removeSceneListeners() {
        if (scene != null) {
            scene.focusOwnerProperty().removeListener(globalFocusOwnerListener);
            scene.windowProperty().removeListener(sceneWindowListener);
        }
    }

    private void registerVisibilityListener(Parent parent) {
        // Only the direct parent's visible property is observed; a hidden ancestor higher up does
        // not trigger hide.
        parent.visibleProperty().addListener(visibilityListener);
    }

    private void registerTabListener(Parent parent) {
        // The tab is looked up once, when the scene is set; moving the pane to another tab in the
        // same scene keeps the old tab tracked.
        selectionTab = findTab(findTabPane(parent));
        if (selectionTab != null) {
            selectionTab.selectedProperty().addListener(tabSelectedListener);
        }
    }

    private void unregisterTabListener() {
        if (selectionTab != null) {
            selectionTab.selectedProperty().removeListener(tabSelectedListener);
            selectionTab = null;
        }
    }

    private void unregisterVisibilityListener(Parent parent) {
        parent.visibleProperty().removeListener(visibilityListener);
    }

    private void removeVisibilityListener() {
        if (visibilityParent != null) {
            unregisterVisibilityListener(visibilityParent);
            visibilityParent = null;
        }
    }

    private void onDisplayChanged(Display display) {
        // The new display id and a fresh bounds push follow, because the scale factor used for the
        // bounds may differ on the new display.
        this.display = display;
        widget.displayId(display.id());
        notifyBoundsUpdated();
    }

    public void enableDragAndDrop() {
        // Do nothing, this is JavaFX View.
    }

    public void disableDragAndDrop() {
        // Do nothing, this is JavaFX View.
    }

    private class TabSelectedListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                Boolean newValue) {
            // Selecting the tab shows the widget; deselecting it detaches the native window so it
            // does not cover another tab's content.
            if (newValue) {
                show();
            } else {
                hide();
            }
        }
    }

    /**
     * The transform changes when this node or any ancestor moves or is scaled, so bounds are
     * resent; it returns early while the node has no scene, parent or window, or the parent's
     * screen position is NaN.
     */
    private class SceneBasedPositionListener implements ChangeListener<Transform> {

        @Override
        public void changed(ObservableValue<? extends Transform> observable,
                            Transform oldValue,
                            Transform newValue) {
            //noinspection ConstantConditions
            if (getScene() == null || getParent() == null) {
                return;
            }

            if (getScene().getWindow() == null) {
                return;
            }

            Point2D parentPosition = getParent().localToScreen(0, 0);

            //noinspection ConstantConditions
            if (Double.isNaN(parentPosition.getX()) || Double.isNaN(parentPosition.getY())) {
                return;
            }

            notifyBoundsUpdated();
        }
    }

    private class SceneChangeListener implements ChangeListener<Scene> {
        @Override
        public void changed(ObservableValue<? extends Scene> observable,
                Scene oldValue,
                Scene newValue) {
            // The switch is deferred through Platform.runLater rather than done inside the
            // property notification.
            Platform.runLater(() -> setScene(newValue));
        }

        private void setScene(Scene newScene) {
            // Everything tied to the old scene, including its window, is released before the new
            // scene is stored.
            if (scene != null) {
                unregisterTabListener();
                removeVisibilityListener();
                removeSceneListeners();
                setWindow(null);
            }

            scene = newScene;

            if (scene != null) {
                // Tab and visibility tracking are set up from the parent at the moment the scene
                // changes.
                registerTabListener(getParent());
                visibilityParent = getParent();
                registerVisibilityListener(visibilityParent);
                addSceneListeners();
                setWindow(scene.getWindow());
            }
        }
    }

    private class WindowShowingListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            // Follows the host window's showing state: shown windows attach the widget, hidden
            // ones detach it.
            if (newValue) {
                show();
            } else {
                hide();
            }
        }
    }

    private class SceneWindowListener implements ChangeListener<javafx.stage.Window> {
        @Override
        public void changed(ObservableValue<? extends javafx.stage.Window> observable,
                javafx.stage.Window oldValue, javafx.stage.Window newValue) {
            // Moving the scene to another window, or to none, rebinds the widget through
            // setWindow.
            setWindow(newValue);
        }
    }

    private class SizeChangedListener implements ChangeListener<Number> {
        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue,
                Number newValue) {
            notifyBoundsUpdated();
        }
    }

    private class FocusListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            // A JavaFX focus change on this node is passed straight to the browser widget.
            setFocus(newValue);
        }
    }

    private class VisibilityListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            // Follows the visible property of the parent registered in setScene.
            if (newValue) {
                show();
            } else {
                hide();
            }
        }
    }

    private class WindowIconifiedListener implements ChangeListener<Boolean> {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                Boolean oldValue,
                Boolean newValue) {
            // Mirrors minimizing and restoring the host Stage onto the browser widget.
            if (newValue) {
                widget.minimize();
            } else {
                widget.restore();
            }
        }
    }

    private class WindowLocationListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldValue,
                            Number newValue) {
            // Moving the host window changes the widget's screen rectangle, so bounds are resent.
            notifyBoundsUpdated();
        }
    }

    private class GlobalFocusOwnerListener implements ChangeListener<Node> {

        @SuppressWarnings("CastToConcreteClass")
        @Override
        public void changed(ObservableValue<? extends Node> observable,
                            Node oldValue,
                            Node newValue) {
            // Acts only when focus leaves a WindowedWidget for a node that is not one, or for no
            // node, so native focus returns to the host window.
            if (oldValue instanceof WindowedWidget &&
                !(newValue instanceof WindowedWidget)) {
                // On Windows the toolkit library focuses the host window handle, but only while
                // that window is the focused JavaFX window.
                if (Environment.isWindows()) {
                    Scene scene = getScene();
                    if (scene != null && scene.getWindow().isFocused()) {
                        long windowHandle = platform.nativeHandle(window);
                        toolkitLibrary.focusHWND(windowHandle);
                    }
                }
                // On Linux the host window is asked for focus through JavaFX, again only while it
                // is focused.
                if (Environment.isLinux()) {
                    Scene scene = getScene();
                    if (scene != null && scene.getWindow().isFocused()) {
                        scene.getWindow().requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Whether the native widget is currently attached to the host window and shown.
     */
    private enum State {
        ATTACHED,
        DETACHED
    }
}
