/*
 * Keeps a native windowed browser widget positioned, shown and focused in step with this JavaFX
 * node. Property listeners on the node, its scene, its window and any enclosing Tab feed three
 * paths. setScene and setWindow rewire the listeners as the node moves between scenes and windows.
 * show and hide attach or detach the native widget and add or drop the listeners that matter only
 * while it is attached. updateWidgetBounds recomputes a window-relative rectangle and a screen
 * rectangle for it. A DisplayWatcher reports display changes, which replace the scale factor and
 * display id, and a BrowserClosing event tears everything down through Platform.execute.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.browser.event.BrowserClosing;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.WindowedWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowedDoneTabbing;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Rect;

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
 * Embeds a native windowed browser widget into a JavaFX scene and keeps its bounds,
 * visibility and focus in sync with this node.
 */
class HeavyweightWidget extends StackPane {

    /**
     * Each listener is created once and kept in a field so the same instance can later be passed
     * to removeListener; a fresh lambda would not match and would never be removed.
     */
    private final FocusListener focusListener;
    private final SizeChangedListener widthListener;
    private final SizeChangedListener heightListener;
    private final SceneWindowListener sceneWindowListener;
    private final WindowLocationListener windowLocationListener;
    private final WindowShowingListener windowShowingListener;
    private final GlobalFocusOwnerListener globalFocusOwnerListener;
    private final TabSelectedListener tabSelectedListener;
    private final VisibilityListener visibilityListener;
    private final SceneChangeListener sceneChangeListener;
    private final SceneBasedPositionListener sceneBasedPositionListener;
    private final Subscription browserClosing;
    private final BrowserImpl browser;
    private final WindowedWidget widget;
    private final ToolkitLibrary toolkitLibrary;
    private final DisplayWatcher displayWatcher;
    /**
     * scene and window track the node's current scene and that scene's window; they change only in
     * setScene and setWindow, so listeners can still be removed from the old objects.
     */
    private Scene scene;
    private Window window;
    /**
     * Starts as the primary display and is replaced by onDisplayChanged; its scale factor decides
     * whether updateWidgetBounds scales the rectangles down.
     */
    private Display display;
    /**
     * ATTACHED only between a show that passed its checks and the next hide; it keeps both from
     * running twice, which would add listeners twice or unsubscribe subscriptions that were never
     * created.
     */
    private State state;
    /**
     * Created in show and released in hide, so these are non-null while state is ATTACHED and are
     * null before the first attach.
     */
    private Subscription focusGained;
    private Subscription windowedDoneTabbing;

    HeavyweightWidget(BrowserImpl browser) {
        this.browser = browser;

        // Nothing is attached here; attaching waits until a scene with a showing window reaches
        // show through the listeners below.
        state = State.DETACHED;

        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        toolkitLibrary = ToolkitLibrary.getInstance(engineOptions.chromiumDir());

        widget = new WindowedWidget(browser);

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

        display = Display.primaryDisplay(toolkitLibrary);
        displayWatcher = DisplayWatcher.newInstance(toolkitLibrary, this::onDisplayChanged);

        // Lets keyboard traversal land on this node; while attached, focusListener forwards its
        // focus changes to the native widget.
        setFocusTraversable(true);
        visibleProperty().addListener(visibilityListener);
        sceneProperty().addListener(sceneChangeListener);
        // The local-to-scene transform changes when this node or any ancestor moves inside the
        // scene, which shifts the native widget's position.
        localToSceneTransformProperty().addListener(sceneBasedPositionListener);
        browserClosing = browser.on(BrowserClosing.class, event -> Platform.execute(this::close));
    }

    /**
     * Undoes the constructor and listener setup; hide runs first so the per-attachment listeners
     * and subscriptions are dropped and the native widget is detached before widget.close.
     */
    private void close() {
        hide();

        visibleProperty().removeListener(visibilityListener);
        sceneProperty().removeListener(sceneChangeListener);
        localToSceneTransformProperty().removeListener(sceneBasedPositionListener);
        unregisterTabListener(getParent());

        removeSceneListeners();
        removeWindowListeners();

        widget.close();

        browserClosing.unsubscribe();
    }

    /**
     * Walks up from parent, counting parent itself, to the nearest TabPane; returns null when
     * there is none.
     */
    private static TabPane findTabPane(Parent parent) {
        for (Parent result = parent; result != null; result = result.getParent()) {
            if (result instanceof TabPane) {
                return (TabPane) result;
            }
        }
        return null;
    }

    /**
     * True when child is parent or has parent as an ancestor. A null parent, such as a tab with no
     * content, gives false.
     */
    private static boolean contains(Node parent, Node child) {
        if (child.equals(parent)) {
            return true;
        }
        for (Node p = child.getParent(); p != null; p = p.getParent()) {
            if (p.equals(parent)) {
                return true;
            }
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

    /**
     * Attaches only when not yet attached and isShowing holds; size and focus listeners and the
     * two event subscriptions exist only while attached.
     */
    private void show() {
        if (state == State.ATTACHED || !isShowing()) {
            return;
        }
        heightProperty().addListener(heightListener);
        widthProperty().addListener(widthListener);
        focusedProperty().addListener(focusListener);
        // Browser focus reported by the engine is mirrored as JavaFX focus on this node.
        focusGained = browser.on(FocusGained.class, event -> Platform.runLater(this::requestFocus));
        // Raised when the native widget tabs past its first or last element; JavaFX focus then
        // moves to the previous or next node, so keyboard traversal leaves the browser.
        windowedDoneTabbing = widget.on(WindowedDoneTabbing.class, event -> Platform.runLater(() -> {
            Direction direction = event.getReason() == WindowedDoneTabbing.Reason.DONE_TABBING_PREV
                                  ? Direction.PREVIOUS
                                  : Direction.NEXT;
            Platform.getInstance()
                    .traverseFocus(this, direction);
        }));
        // The widget is parented to the window handle before the display and bounds are sent, so
        // they reach a widget already placed in that window.
        attach();
        displayWatcher.updateDisplay();
        updateWidgetBounds();
        state = State.ATTACHED;
    }

    private void hide() {
        if (state == State.DETACHED) {
            return;
        }
        focusedProperty().removeListener(focusListener);
        widthProperty().removeListener(widthListener);
        heightProperty().removeListener(heightListener);
        focusGained.unsubscribe();
        windowedDoneTabbing.unsubscribe();
        detach();
        state = State.DETACHED;
    }

    /**
     * Parents the native widget to the native handle of the current window.
     */
    private void attach() {
        if (!isShowing()) {
            return;
        }
        widget.attach(Platform.getInstance()
                              .getWindowHandle(window));
    }

    private void detach() {
        widget.detach();
    }

    /**
     * The widget counts as showing when the window is set and showing and the node is either
     * outside any TabPane or in the selected tab. Example: if this node sits in the second tab
     * while the first tab is selected, the result is false. The visible property is not checked
     * here.
     */
    private boolean isShowing() {
        if (window != null && window.isShowing()) {
            Tab tab = findTab(findTabPane(this));
            return tab == null || tab.isSelected();
        }
        return false;
    }

    /**
     * Returns the first tab whose content is this node or one of its ancestors, or null for a null
     * pane or no match; only the nearest TabPane is searched.
     */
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
     * Width and height are truncated to int, so 300.7 becomes 300, and a zero size or missing
     * scene skips the update.
     */
    private void updateWidgetBounds() {
        if (!isShowing()) {
            return;
        }
        int width = (int) getWidth();
        int height = (int) getHeight();
        Scene scene = getScene();
        if (width > 0 && height > 0 && scene != null) {
            Point2D widgetLocation = localToScreen(0, 0);
            final double screenX = widgetLocation.getX();
            final double screenY = widgetLocation.getY();
            final double sceneX = scene.getX();
            final double sceneY = scene.getY();
            final Window window = scene.getWindow();
            final double windowX = window.getX();
            final double windowY = window.getY();
            // The window-relative origin is the screen position minus the window position minus
            // the scene's offset inside the window. Example: window at (100, 50), scene offset (8,
            // 31) and node at screen (158, 131) give x = 158 - 100 - 8 = 50 and y = 131 - 50 - 31
            // = 50.
            final int x = (int) Math.round(screenX - windowX - sceneX);
            final int y = (int) Math.round(screenY - windowY - sceneY);
            Rect bounds = GeometryUtil.makeRect(x, y, width, height);
            Rect screenBounds = GeometryUtil.makeRect(screenX, screenY, width, height);

            // When the platform reports it is not DPI-aware for this scale factor, both rectangles
            // go through GeometryUtil.scaleDown with that factor.
            if (!Platform.getInstance()
                         .isDpiAware(display.scaleFactor())) {
                bounds = GeometryUtil.scaleDown(bounds, display.scaleFactor());
                screenBounds = GeometryUtil.scaleDown(screenBounds, display.scaleFactor());
            }

            widget.boundsOnScreen(screenBounds);
            widget.bounds(bounds);
        }
    }

    /**
     * Moving the window changes screen coordinates without touching the node's scene transform, so
     * x and y need listeners of their own; showing drives show and hide, and the display watcher
     * follows the window across displays.
     */
    private void addWindowListeners() {
        if (window != null) {
            window.xProperty()
                  .addListener(windowLocationListener);
            window.yProperty()
                  .addListener(windowLocationListener);
            window.showingProperty()
                  .addListener(windowShowingListener);
            displayWatcher.attach(window);
        }
    }

    private void removeWindowListeners() {
        if (window != null) {
            window.xProperty()
                  .removeListener(windowLocationListener);
            window.yProperty()
                  .removeListener(windowLocationListener);
            window.showingProperty()
                  .removeListener(windowShowingListener);
            displayWatcher.detach();
        }
    }

    /**
     * Old-window listeners are removed and the widget is hidden before the field changes, since
     * removeWindowListeners works on the current window field. show on the new window attaches
     * only if that window is already showing; otherwise windowShowingListener attaches it later.
     */
    private void setWindow(Window newWindow) {
        if (window != null) {
            removeWindowListeners();
            hide();
        }

        window = newWindow;

        if (window != null) {
            addWindowListeners();
            show();
        }
    }

    private void addSceneListeners() {
        if (scene != null) {
            scene.focusOwnerProperty()
                 .addListener(globalFocusOwnerListener);
            scene.windowProperty()
                 .addListener(sceneWindowListener);
        }
    }

    private void removeSceneListeners() {
        if (scene != null) {
            scene.focusOwnerProperty()
                 .removeListener(globalFocusOwnerListener);
            scene.windowProperty()
                 .removeListener(sceneWindowListener);
        }
    }

    /**
     * Listens to the selected property of the tab holding this node, so switching tabs shows or
     * hides the native widget; isShowing only reads the selection and does not observe it.
     */
    private void registerTabListener(Parent parent) {
        Tab tab = findTab(findTabPane(parent));
        if (tab != null) {
            tab.selectedProperty()
               .addListener(tabSelectedListener);
        }
    }

    private void unregisterTabListener(Parent parent) {
        Tab tab = findTab(findTabPane(parent));
        if (tab != null) {
            tab.selectedProperty()
               .removeListener(tabSelectedListener);
        }
    }

    /**
     * Called by the DisplayWatcher; it sends the new display id to the native widget and
     * recomputes the bounds, because the scale factor may differ on the new display.
     */
    private void onDisplayChanged(Display display) {
        this.display = display;
        widget.displayId(display.id());
        updateWidgetBounds();
    }

    private enum State {
        ATTACHED,
        DETACHED
    }

    /**
     * TabSelectedListener, WindowShowingListener and VisibilityListener all map true to show and
     * false to hide; show still checks isShowing, so true alone does not attach.
     */
    private class TabSelectedListener implements ChangeListener<Boolean> {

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

    private class SceneBasedPositionListener implements ChangeListener<Transform> {

        @Override
        public void changed(ObservableValue<? extends Transform> observable,
                            Transform oldValue,
                            Transform newValue) {
            // The widget bounds can't be computed without a scene, a parent and a window.
            if (getScene() == null || getParent() == null) {
                return;
            }
            if (getScene().getWindow() == null) {
                return;
            }
            // Correct location is unknown
            Point2D parentPosition = getParent().localToScreen(0D, 0D);
            if (Double.isNaN(parentPosition.getX()) || Double.isNaN(parentPosition.getY())) {
                return;
            }
            updateWidgetBounds();
        }
    }

    private class SceneChangeListener implements ChangeListener<Scene> {

        @Override
        public void changed(ObservableValue<? extends Scene> observable,
                            Scene oldValue,
                            Scene newValue) {
            setScene(newValue);
        }

        /**
         * The old scene is released in this order: tab listener, scene listeners, then
         * setWindow(null), which hides the widget. The parent at the moment of the change is used
         * to find the tab.
         */
        private void setScene(Scene newScene) {
            if (scene != null) {
                unregisterTabListener(getParent());
                removeSceneListeners();
                setWindow(null);
            }

            scene = newScene;

            if (scene != null) {
                registerTabListener(getParent());
                addSceneListeners();

                // Update window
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
                hide();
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

    private class SizeChangedListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldValue,
                            Number newValue) {
            updateWidgetBounds();
        }
    }

    /**
     * Forwards this node's JavaFX focus state to the native widget as focus or unfocus.
     */
    private class FocusListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable,
                            Boolean oldValue,
                            Boolean newValue) {
            setFocus(newValue);
        }
    }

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

    private class WindowLocationListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldValue,
                            Number newValue) {
            updateWidgetBounds();
        }
    }

    /**
     * When the focus owner moves from a {@link HeavyweightWidget} to a node that is not a
     * {@link HeavyweightWidget}, returns the native focus to the window containing the scene.
     */
    private class GlobalFocusOwnerListener implements ChangeListener<Node> {

        @Override
        public void changed(ObservableValue<? extends Node> observable,
                            Node oldValue,
                            Node newValue) {
            // Only a move from any HeavyweightWidget, not just this one, to a node that is not one
            // is handled.
            if (!(oldValue instanceof HeavyweightWidget) || newValue instanceof HeavyweightWidget) {
                return;
            }
            // On Windows, native focus goes to this widget's window handle through focusHWND, and
            // only when the scene's window is focused.
            if (Environment.isWindows()) {
                Scene scene = getScene();
                if (scene == null || !scene.getWindow()
                                           .isFocused()) {
                    return;
                }
                long windowHandle = Platform.getInstance()
                                            .getWindowHandle(window);
                toolkitLibrary.focusHWND(windowHandle);
            }
            // On Linux, the JavaFX window's own requestFocus is used instead, with the same
            // focused-window check; other systems do nothing.
            if (Environment.isLinux()) {
                Scene scene = getScene();
                if (scene == null || !scene.getWindow()
                                           .isFocused()) {
                    return;
                }
                scene.getWindow()
                     .requestFocus();
            }
        }
    }
}
