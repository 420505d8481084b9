package com.teamdev.jxbrowser.view.javafx.internal;

import static com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions.checkNotNull;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;

/**
 * Watches whether a view can be seen on its scene, through the visibility of the view and of all
 * its ancestors, and tells when that changes.
 */
public final class AncestorsVisibilityTracker {

    private final Node view;
    private final Runnable onShow;
    private final Runnable onHide;
    private final List<Node> watched = new ArrayList<>();
    private final InvalidationListener listener = observable -> update();
    private boolean visible;

    private AncestorsVisibilityTracker(Builder builder) {
        this.view = builder.view;
        this.onShow = builder.onShow;
        this.onHide = builder.onHide;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Starts watching the view and its present ancestors; the ancestors are watched anew whenever
     * one of them is moved to another parent.
     */
    public void attach() {
        visible = NodeVisibility.isVisibleOnScene(view);
        watch();
    }

    public void detach() {
        unwatch();
    }

    private void watch() {
        for (Node node = view; node != null; node = node.getParent()) {
            node.visibleProperty().addListener(listener);
            node.parentProperty().addListener(listener);
            node.sceneProperty().addListener(listener);
            watched.add(node);
        }
    }

    private void unwatch() {
        for (Node node : watched) {
            node.visibleProperty().removeListener(listener);
            node.parentProperty().removeListener(listener);
            node.sceneProperty().removeListener(listener);
        }
        watched.clear();
    }

    private void update() {
        unwatch();
        watch();
        boolean nowVisible = NodeVisibility.isVisibleOnScene(view);
        if (nowVisible != visible) {
            visible = nowVisible;
            if (nowVisible) {
                onShow.run();
            } else {
                onHide.run();
            }
        }
    }

    public static final class Builder {

        private Node view;
        private Runnable onShow;
        private Runnable onHide;

        public Builder browserView(Node view) {
            this.view = view;
            return this;
        }

        public Builder onShow(Runnable onShow) {
            this.onShow = onShow;
            return this;
        }

        public Builder onHide(Runnable onHide) {
            this.onHide = onHide;
            return this;
        }

        public AncestorsVisibilityTracker build() {
            checkNotNull(view);
            checkNotNull(onShow);
            checkNotNull(onHide);
            return new AncestorsVisibilityTracker(this);
        }
    }
}
