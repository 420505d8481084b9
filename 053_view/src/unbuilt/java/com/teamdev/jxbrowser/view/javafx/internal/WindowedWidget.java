/*
 * Embeds a native browser widget in a JavaFX StackPane and keeps it in step with the node's scene,
 * the scene's window and any enclosing tab. A scene change leads to setScene, then setWindow, then
 * show or hide. show registers the size, focus and tabbing hooks, attaches the widget to the
 * window's native handle and pushes its bounds. hide removes those hooks and hides the widget. The
 * state field keeps show and hide from running twice, and a BrowserClosed event runs close, which
 * removes every listener.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import static com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions.checkState;
import static com.teamdev.jxbrowser.os.Environment.isLinux;
import static com.teamdev.jxbrowser.os.Environment.isWindows;
import static com.teamdev.jxbrowser.ui.internal.Geometry.newRect;
import static com.teamdev.jxbrowser.ui.internal.Geometry.scaleDown;
import static com.teamdev.jxbrowser.view.javafx.internal.Platform.instance;
import static com.teamdev.jxbrowser.view.javafx.internal.Platform.runLater;

import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.DoneTabbing;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.StackPane;
import javafx.scene.transform.Transform;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * A {@link BrowserWidget} wrapped to be used in different {@link Node}s in JavaFX.
 */
public class WindowedWidget extends StackPane implements Widget {

    /**
     * Each listener is held as one instance so that removeListener gets the same object that was
     * added; a fresh lambda would never be removed.
     */
    private final BrowserWidget widget;
    private final FocusListener focusListener;
    private final SizeChangedListener widthListener;
    private final SizeChangedListener heightListener;
    private final ParentTabTracker parentTabTracker;
    private final SceneWindowListener sceneWindowListener;
    private final WindowLocationListener windowLocationListener;
    private final WindowShowingListener windowShowingListener;
    private final WindowIconifiedListener windowIconifiedListener;
    private final GlobalFocusOwnerListener globalFocusOwnerListener;
    private final SceneChangeListener sceneChangeListener;
    private final SceneBasedPositionListener sceneBasedPositionListener;
    /**
     * Kept so close can unsubscribe from BrowserClosed after tearing everything else down.
     */
    private final Subscription browserClosed;
    private final ParentVisibilityTracker parentVisibilityTracker;

    /**
     * window and scene mirror the node's current scene and window, and only setScene and setWindow
     * change them, so listeners can be removed from the old objects before they are replaced.
     */
    private Window window;
    /**
     * Guards show and hide so that widget listeners and browser subscriptions are registered at
     * most once per attach.
     */
    private State state;
    private Scene scene;
    /**
     * Stays null when the jxbrowser.display.watcher.off property is set; displayWatcher() wraps it
     * in an Optional for that case.
     */
    private DisplayWatcher displayWatcher;
    /**
     * Starts as the primary display and is replaced by onDisplayChanged; its scale factor decides
     * whether bounds are scaled down.
     */
    private Display display;
    /**
     * These subscriptions stay null until the first show, which is why unregisterWidgetListeners
     * checks them for null.
     */
    private Subscription focusGained;
    private Subscription windowedDoneTabbing;

    public WindowedWidget(BrowserWidget widget) {
        this.widget = widget;
        // Starting DETACHED lets the first show pass its state check, and lets hide return at once
        // if it runs before any show.
        this.state = State.DETACHED;
        this.focusListener = new FocusListener();
        this.widthListener = new SizeChangedListener();
        this.heightListener = new SizeChangedListener();
        this.sceneWindowListener = new SceneWindowListener();
        this.windowLocationListener = new WindowLocationListener();
        this.windowShowingListener = new WindowShowingListener();
        this.globalFocusOwnerListener = new GlobalFocusOwnerListener();
        this.sceneChangeListener = new SceneChangeListener();
        this.sceneBasedPositionListener = new SceneBasedPositionListener();
        this.windowIconifiedListener = new WindowIconifiedListener();

        // Tab selection maps straight onto show and hide; the tracker is started only once a scene
        // exists (see setScene).
        this.parentTabTracker = ParentTabTracker.newBuilder()
                                                .forNode(this)
                                                .whenTabSelected(this::show)
                                                .whenTabDeselected(this::hide)
                                                .build();
        this.parentVisibilityTracker = ParentVisibilityTracker.newBuilder()
                                                              .forNode(this)
                                                              .onShow(this::show)
                                                              .onHide(this::hide)
                                                              .build();
        this.display = Display.primaryDisplay();
        if (!SystemProperties.hasProperty("jxbrowser.display.watcher.off")) {
            this.displayWatcher = DisplayWatcher.newInstance(this::onDisplayChanged);
        }
        // Lets JavaFX give this node focus, so FocusListener can pass the change on to the native
        // widget.
        this.setFocusTraversable(true);
        parentVisibilityTracker.start();
        // The node has no scene yet at construction, so the whole attach chain starts from this
        // listener.
        sceneProperty().addListener(sceneChangeListener);
        localToSceneTransformProperty().addListener(sceneBasedPositionListener);
        this.browserClosed = widget.browser().on(BrowserClosed.class, event -> close());
    }

    private Optional<DisplayWatcher> displayWatcher() {
        return Optional.ofNullable(displayWatcher);
    }

    private void close() {
        // hide runs first, while the widget is still open, then every listener added by the
        // constructor, setScene and setWindow is removed.
        hide();
        sceneProperty().removeListener(sceneChangeListener);
        localToSceneTransformProperty().removeListener(sceneBasedPositionListener);
        parentTabTracker.stop();
        removeSceneListeners();
        removeWindowListeners();
        parentVisibilityTracker.stop();
        browserClosed.unsubscribe();
        // On Windows, once the native widget is gone, focus is handed back to the window's own
        // native handle on the next FX pulse.
        if (isWindows()) {
            runLater(this::reFocusNativeWindow);
        }
    }

    /**
     * Walks up from the given node itself, so a TabPane passed in is returned as is; returns the
     * nearest TabPane ancestor or null at the root.
     */
    private static /* @Nullable */ TabPane findTabPane(Parent parent) {
        Parent result = parent;
        while (result != null) {
            if (result instanceof TabPane) {
                return ((TabPane) result);
            }
            result = result.getParent();
        }
        return null;
    }

    /**
     * True when child is parent or has parent among its ancestors; a null parent yields false,
     * since equals(null) is false.
     */
    private static boolean contains(Node parent, Node child) {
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
        if (focus) {
            widget.focus();
        } else {
            widget.unfocus();
        }
    }

    private void show() {
        // Needs both a non-attached state and a visible window and tab; otherwise
        // WindowShowingListener or the tab trackers call show again later.
        if (state != State.ATTACHED && isShowing()) {
            this.heightProperty().addListener(heightListener);
            this.widthProperty().addListener(widthListener);
            this.focusedProperty().addListener(focusListener);
            // When the browser gains focus natively, JavaFX focus is moved to this node on the FX
            // thread so both sides agree.
            focusGained = widget.browser()
                                .on(FocusGained.class, event -> runLater(this::requestFocus));
            windowedDoneTabbing =
                    widget.on(DoneTabbing.class, event -> runLater(() -> {
                        final Direction direction = event.getReason() ==
                                                    DoneTabbing.Reason.DONE_TABBING_PREV
                                                    ? Direction.PREVIOUS
                                                    : Direction.NEXT;
                        instance().traverseFocus(this, direction);
                    }));
            // Attach comes before the bounds update so the widget already has a native parent when
            // it gets its first position.
            attach();
            displayWatcher().ifPresent(DisplayWatcher::updateDisplay);
            notifyBoundsUpdated();
            state = State.ATTACHED;
        }
    }

    /**
     * A no-op when already DETACHED, so repeated calls from the tab, visibility and window
     * listeners are harmless.
     */
    private synchronized void hide() {
        if (state == State.DETACHED) {
            return;
        }
        unregisterWidgetListeners();
        // A closed widget is not hidden again; close calls hide after BrowserClosed.
        if (!widget.isClosed()) {
            widget.hide();
        }
        state = State.DETACHED;
    }

    private void unregisterWidgetListeners() {
        focusedProperty().removeListener(focusListener);
        widthProperty().removeListener(widthListener);
        heightProperty().removeListener(heightListener);
        if (focusGained != null) {
            focusGained.unsubscribe();
        }
        if (windowedDoneTabbing != null) {
            windowedDoneTabbing.unsubscribe();
        }
    }

    private void detach() {
        // Detaching from the native parent happens only on Linux; other platforms just hide.
        if (Environment.isLinux()) {
            widget.detach();
        }
    }

    private void attach() {
        if (!isShowing()) {
            return;
        }
        // Passes the native handle of the current window; the isShowing check above ensures window
        // is not null here.
        widget.attach(instance().nativeHandle(window));
        widget.show();
    }

    private boolean isShowing() {
        // Visible means the window is showing and either no TabPane encloses this node or the tab
        // whose content contains it is selected. Only the nearest TabPane is checked.
        if (window != null && window.isShowing()) {
            Tab tab = findTab(findTabPane(this));
            return tab == null || tab.isSelected();
        }
        return false;
    }

    private /* @Nullable */ Tab findTab(/* @Nullable */ TabPane tabPane) {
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
     * Tells a platform's peer about this panel's size and location in screen coordinates.
     */
    private void notifyBoundsUpdated() {
        if (!isShowing()) {
            return;
        }
        // Sizes are truncated to int; a zero or negative size, for example before the first
        // layout, sends no bounds.
        int width = (int) getWidth();
        int height = (int) getHeight();
        Scene scene = getScene();
        if (width <= 0 || height <= 0 || scene == null) {
            return;
        }
        Point2D widgetLocation = localToScreen(0, 0);
        double screenX = widgetLocation.getX();
        double screenY = widgetLocation.getY();

        double sceneX = scene.getX();
        double sceneY = scene.getY();
        Window window = scene.getWindow();
        double windowX = window.getX();
        double windowY = window.getY();

        // Converts the screen position into a position relative to the scene's content area. For
        // example, screenX 300, window X 100 and scene X 8 give x = 192.
        int x = (int) Math.round(screenX - windowX - sceneX);
        int y = (int) Math.round(screenY - windowY - sceneY);

        // When the window is hosted in an FxPanel, the panel's location in its own window and its
        // top-left insets are added, so bounds are relative to the outer native window.
        FxPanel fxPanel = instance().getFxPanel(window);
        if (fxPanel != null) {
            Insets insets = fxPanel.insets();
            Point locationInWindow = fxPanel.locationInWindow();
            x += locationInWindow.x() + insets.getLeft();
            y += locationInWindow.y() + insets.getTop();
        }
        Rect boundsInWindow = newRect(x, y, width, height);
        // Screen bounds keep the unrounded screen coordinates; window bounds use the rounded
        // offsets.
        Rect boundsInScreen = newRect(screenX, screenY, width, height);
        // If the platform is not DPI aware at this display's scale factor, both rectangles are
        // scaled down by that factor before they are sent.
        if (!instance().isDpiAware(display.scaleFactor())) {
            boundsInWindow = scaleDown(boundsInWindow, display.scaleFactor());
            boundsInScreen = scaleDown(boundsInScreen, display.scaleFactor());
        }
        widget.bounds(boundsInWindow, boundsInScreen);
    }

    private void addWindowListeners() {
        if (window != null) {
            window.xProperty().addListener(windowLocationListener);
            window.yProperty().addListener(windowLocationListener);
            window.showingProperty().addListener(windowShowingListener);
            if (window instanceof Stage) {
                ((Stage) window).iconifiedProperty().addListener(windowIconifiedListener);
            }
            // The display watcher follows this window, so a move to another monitor runs
            // onDisplayChanged.
            displayWatcher().ifPresent(watcher -> watcher.attach(this.window));
        }
    }

    private void removeWindowListeners() {
        if (window != null) {
            window.xProperty().removeListener(windowLocationListener);
            window.yProperty().removeListener(windowLocationListener);
            window.showingProperty().removeListener(windowShowingListener);
            if (window instanceof Stage) {
                ((Stage) window).iconifiedProperty().removeListener(windowIconifiedListener);
            }
            displayWatcher().ifPresent(DisplayWatcher::detach);
        }
    }

    private void setWindow(/* @Nullable */ Window newWindow) {
        // The old window is unhooked before hide so that no showing or location event arrives
        // mid-swap; a null newWindow leaves the widget detached.
        if (window != null) {
            removeWindowListeners();
            hide();
        }
        window = newWindow;
        if (window != null) {
            addWindowListeners();
            // A no-op if the new window is not yet showing; WindowShowingListener calls show once
            // it is.
            show();
        }
    }

    private void addSceneListeners() {
        if (scene != null) {
            // Focus-owner changes drive the native refocus in GlobalFocusOwnerListener, and window
            // changes re-enter setWindow.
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

    private void onDisplayChanged(Display display) {
        // The new display is stored first so the following bounds update uses its scale factor.
        this.display = display;
        widget.displayId(display.id());
        notifyBoundsUpdated();
    }

    @Override
    public void enableDragAndDrop() {
    }

    @Override
    public void disableDragAndDrop() {
    }

    private void reFocusNativeWindow() {
        // Throws IllegalStateException off Windows; it refocuses the native window only while it
        // is showing and focused.
        checkState(isWindows());
        if (window != null && window.isShowing() && window.isFocused()) {
            ToolkitLibrary.instance().focusHWND(instance().nativeHandle(window));
        }
    }

    private enum State {

        ATTACHED,
        DETACHED
    }

    /**
     * Recomputes bounds whenever layout moves this node inside the scene, even if the window and
     * size stay the same.
     */
    private class SceneBasedPositionListener implements ChangeListener<Transform> {

        @Override
        public void changed(ObservableValue<? extends Transform> observable,
                            Transform oldValue, Transform newValue) {
            if (WindowedWidget.this.getScene() == null || isDetachedFromScene()) {
                return;
            }
            if (WindowedWidget.this.getScene().getWindow() == null) {
                return;
            }
            Point2D parentPosition = WindowedWidget.this.getParent().localToScreen(0, 0);
            // Skips bounds updates when the parent's screen position has a NaN coordinate.
            if (Double.isNaN(parentPosition.getX()) || Double.isNaN(parentPosition.getY())) {
                return;
            }
            WindowedWidget.this.notifyBoundsUpdated();
        }

        /**
         * True when there is no parent or no grandparent; checking this first also keeps
         * getParent() from being null below.
         */
        private boolean isDetachedFromScene() {
            Parent view = WindowedWidget.this.getParent();
            return view == null || view.getParent() == null;
        }
    }

    private class SceneChangeListener implements ChangeListener<Scene> {

        @Override
        public void changed(ObservableValue<? extends Scene> observable,
                            Scene oldValue,
                            Scene newValue) {
            // The swap is deferred to a later FX pulse rather than done inside the property change
            // notification.
            runLater(() -> setScene(newValue));
        }

        private void setScene(/* @Nullable */ Scene newScene) {
            if (WindowedWidget.this.scene != null) {
                // If this node is removed from a scene while it holds focus on Windows, focus goes
                // back to the native window before the old window is unhooked.
                if (newScene == null && isWindows() && WindowedWidget.this.isFocused()) {
                    reFocusNativeWindow();
                }
                parentTabTracker.stop();
                removeSceneListeners();
                setWindow(null);
            }
            WindowedWidget.this.scene = newScene;
            if (WindowedWidget.this.scene != null) {
                // The tab tracker runs only while there is a scene; setWindow gets the scene's
                // window, which may still be null.
                parentTabTracker.start();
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
            if (newValue) {
                show();
            } else {
                // hide comes before detach, so listeners are removed before the Linux-only detach
                // from the native parent.
                hide();
                detach();
            }
        }
    }

    private class SceneWindowListener implements ChangeListener<Window> {

        @Override
        public void changed(ObservableValue<? extends Window> value,
                            Window oldWindow,
                            Window newWindow) {
            // Runs when the scene is moved to another window; setWindow unhooks the old one and
            // shows in the new one.
            setWindow(newWindow);
        }
    }

    private class SizeChangedListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> value,
                            Number oldValue,
                            Number newValue) {
            // Width and height share this class but use separate instances, so each can be removed
            // on its own.
            notifyBoundsUpdated();
        }
    }

    private class FocusListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> value,
                            Boolean oldValue,
                            Boolean newValue) {
            // Mirrors JavaFX focus onto the native widget: true calls focus and false calls
            // unfocus.
            setFocus(newValue);
        }
    }

    private class WindowIconifiedListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observableValue,
                            Boolean oldValue,
                            Boolean newValue) {
            if (newValue) {
                // On Linux the widget is also hidden while minimized and shown again on restore;
                // minimize and restore are sent on every platform.
                if (isLinux()) {
                    hide();
                }
                widget.minimize();
            } else {
                if (isLinux()) {
                    show();
                }
                widget.restore();
            }
        }
    }

    private class WindowLocationListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> value,
                            Number oldValue,
                            Number newValue) {
            // Both X and Y use this one instance; any window move recomputes the bounds in window
            // and screen coordinates.
            notifyBoundsUpdated();
        }
    }

    private class GlobalFocusOwnerListener implements ChangeListener<Node> {

        @Override
        public void changed(ObservableValue<? extends Node> observable,
                            /* @Nullable */ Node oldValue,
                            /* @Nullable */ Node newValue) {
            // Acts only when focus leaves any WindowedWidget for a node that is not one, handing
            // keyboard focus back to the window's native side.
            if (oldValue instanceof WindowedWidget && !(newValue instanceof WindowedWidget)) {
                if (isWindows()) {
                    Scene scene = WindowedWidget.this.getScene();
                    // On Windows the window's native handle is refocused directly, and only while
                    // the JavaFX window is focused.
                    if (scene != null && scene.getWindow().isFocused()) {
                        reFocusNativeWindow();
                    }
                }
                if (isLinux()) {
                    Scene scene = WindowedWidget.this.getScene();
                    // On Linux the JavaFX window requests focus again, and only while it is
                    // focused.
                    if (scene != null && scene.getWindow().isFocused()) {
                        scene.getWindow().requestFocus();
                    }
                }
            }
        }
    }
}
