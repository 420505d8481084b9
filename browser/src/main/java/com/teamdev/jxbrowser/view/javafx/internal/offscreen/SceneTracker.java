package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Follows the scene a node is in and the window of that scene: tells when the node moves to
 * another scene, when the window appears, disappears, moves, is minimized or restored.
 */
final class SceneTracker {

    private final Node node;
    private final Runnable onSceneSwitched;
    private final Runnable onWindowAppeared;
    private final Runnable onWindowDisappeared;
    private final Runnable onWindowMoved;
    private final Runnable onWindowMinimized;
    private final Runnable onWindowMaximized;

    private final ChangeListener<Scene> sceneListener;
    private final ChangeListener<Window> windowListener;
    private final ChangeListener<Boolean> showingListener;
    private final InvalidationListener locationListener;
    private final ChangeListener<Boolean> iconifiedListener;

    private Scene scene;
    private Window window;
    private NativeAwareWindow nativeWindow;
    private boolean trackingLocation;
    private boolean trackingMinimizing;

    private SceneTracker(Builder builder) {
        this.node = builder.node;
        this.onSceneSwitched = builder.onSceneSwitched;
        this.onWindowAppeared = builder.onWindowAppeared;
        this.onWindowDisappeared = builder.onWindowDisappeared;
        this.onWindowMoved = builder.onWindowMoved;
        this.onWindowMinimized = builder.onWindowMinimized;
        this.onWindowMaximized = builder.onWindowMaximized;
        sceneListener = (observable, oldScene, newScene) -> {
            setScene(newScene);
            onSceneSwitched.run();
        };
        windowListener = (observable, oldWindow, newWindow) -> setWindow(newWindow);
        showingListener = (observable, oldValue, showing) -> {
            if (showing) {
                onWindowAppeared.run();
            } else {
                onWindowDisappeared.run();
            }
        };
        locationListener = observable -> onWindowMoved.run();
        iconifiedListener = (observable, oldValue, iconified) -> {
            if (iconified) {
                onWindowMinimized.run();
            } else {
                onWindowMaximized.run();
            }
        };
    }

    static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Starts following the node's scene and window; a window that already shows counts as
     * appeared.
     */
    void attach() {
        node.sceneProperty().addListener(sceneListener);
        setScene(node.getScene());
    }

    void detach() {
        node.sceneProperty().removeListener(sceneListener);
        setScene(null);
    }

    /**
     * The window of the node's scene, or {@code null} while the node is in no window.
     */
    NativeAwareWindow window() {
        return nativeWindow;
    }

    void startTrackingLocation() {
        if (!trackingLocation && window != null) {
            window.xProperty().addListener(locationListener);
            window.yProperty().addListener(locationListener);
            trackingLocation = true;
        }
    }

    void stopTrackingLocation() {
        if (trackingLocation) {
            window.xProperty().removeListener(locationListener);
            window.yProperty().removeListener(locationListener);
            trackingLocation = false;
        }
    }

    void startTrackingMinimizing() {
        if (!trackingMinimizing && window instanceof Stage) {
            ((Stage) window).iconifiedProperty().addListener(iconifiedListener);
            trackingMinimizing = true;
        }
    }

    void stopTrackingMinimizing() {
        if (trackingMinimizing) {
            ((Stage) window).iconifiedProperty().removeListener(iconifiedListener);
            trackingMinimizing = false;
        }
    }

    private void setScene(Scene newScene) {
        if (scene != null) {
            scene.windowProperty().removeListener(windowListener);
        }
        scene = newScene;
        if (scene != null) {
            scene.windowProperty().addListener(windowListener);
            setWindow(scene.getWindow());
        } else {
            setWindow(null);
        }
    }

    private void setWindow(Window newWindow) {
        if (newWindow == window) {
            return;
        }
        if (window != null) {
            stopTrackingLocation();
            stopTrackingMinimizing();
            window.showingProperty().removeListener(showingListener);
            boolean wasShowing = window.isShowing();
            window = null;
            nativeWindow = null;
            if (wasShowing) {
                onWindowDisappeared.run();
            }
        }
        window = newWindow;
        if (window != null) {
            nativeWindow = NativeAwareWindow.newInstance(window);
            window.showingProperty().addListener(showingListener);
            if (window.isShowing()) {
                onWindowAppeared.run();
            }
        }
    }

    static final class Builder {

        private Node node;
        private Runnable onSceneSwitched = () -> { };
        private Runnable onWindowAppeared = () -> { };
        private Runnable onWindowDisappeared = () -> { };
        private Runnable onWindowMoved = () -> { };
        private Runnable onWindowMinimized = () -> { };
        private Runnable onWindowMaximized = () -> { };

        private Builder() {
        }

        Builder forNode(Node node) {
            this.node = node;
            return this;
        }

        Builder onSceneSwitched(Runnable onSceneSwitched) {
            this.onSceneSwitched = onSceneSwitched;
            return this;
        }

        Builder onWindowAppeared(Runnable onWindowAppeared) {
            this.onWindowAppeared = onWindowAppeared;
            return this;
        }

        Builder onWindowDisappeared(Runnable onWindowDisappeared) {
            this.onWindowDisappeared = onWindowDisappeared;
            return this;
        }

        Builder onWindowMoved(Runnable onWindowMoved) {
            this.onWindowMoved = onWindowMoved;
            return this;
        }

        Builder onWindowMinimized(Runnable onWindowMinimized) {
            this.onWindowMinimized = onWindowMinimized;
            return this;
        }

        Builder onWindowMaximized(Runnable onWindowMaximized) {
            this.onWindowMaximized = onWindowMaximized;
            return this;
        }

        SceneTracker build() {
            return new SceneTracker(this);
        }
    }
}
