/*
 * Watches the selected state of the Tab that ClosestParentTab.ofNode resolves for a node and turns
 * each change into one of two callbacks. A Builder collects the node and both callbacks and
 * refuses to build without them. start resolves the tab and registers one shared listener, stop
 * removes it, and restart does both in that order. The only mutable state is watchedTab, set while
 * the listener is on a tab and cleared when it is removed.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Tab;

import static com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions.checkNotNull;

/**
 * Does tracking of direct or indirect parent {@code JavaFX Tab} and calls provided callbacks
 * according to the type of the event: when the {@code Tab} is selected or deselected.
 */
public final class ParentTabTracker {

    private final Node widget;
    /**
     * One listener instance is kept so that removeListener gets the same object addListener was
     * given; a fresh instance would not be found and removed.
     */
    private final TabSelectionListener tabListener;
    private final Runnable whenSelectedCallback;
    private final Runnable whenDeselectedCallback;

    /**
     * Null when no tab was found or the tracker is stopped. detachListener uses it to remove the
     * listener from the same tab it was added to.
     */
    private Tab watchedTab;

    private ParentTabTracker(Builder builder) {
        widget = builder.widget;
        tabListener = new TabSelectionListener();
        whenSelectedCallback = builder.whenSelectedCallback;
        whenDeselectedCallback = builder.whenDeselectedCallback;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * When no parent tab is found, nothing is registered and neither callback fires until a later
     * start finds one.
     */
    void start() {
        Optional<Tab> tab = ClosestParentTab.ofNode(widget);
        tab.ifPresent(this::attachListener);
    }

    void stop() {
        if (watchedTab != null) {
            detachListener();
        }
    }

    /**
     * stop must run first: start alone would overwrite watchedTab and leave the listener on the
     * earlier tab.
     */
    void restart() {
        stop();
        start();
    }

    /**
     * Re-resolves the parent tab: the name the off-screen widget calls when its scene switches.
     */
    public void reattach() {
        restart();
    }

    /**
     * Stops watching the parent tab: the name the off-screen widget calls when it closes.
     */
    public void detach() {
        stop();
    }

    private void attachListener(Tab tab) {
        watchedTab = tab;
        watchedTab.selectedProperty()
                  .addListener(tabListener);
    }

    private void detachListener() {
        if (watchedTab != null) {
            watchedTab.selectedProperty()
                      .removeListener(tabListener);
            watchedTab = null;
        }
    }

    private final class TabSelectionListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                            Boolean newValue) {
            // Each selection change runs exactly one callback. true runs the selected callback and
            // false runs the deselected one.
            if (newValue) {
                whenSelectedCallback.run();
            } else {
                whenDeselectedCallback.run();
            }
        }
    }

    public static class Builder {

        private Node widget;
        private Runnable whenSelectedCallback;
        private Runnable whenDeselectedCallback;

        public Builder forNode(Node node) {
            this.widget = node;
            return this;
        }

        public Builder whenTabSelected(Runnable whenSelected) {
            this.whenSelectedCallback = whenSelected;
            return this;
        }

        public Builder whenTabDeselected(Runnable whenDeselected) {
            this.whenDeselectedCallback = whenDeselected;
            return this;
        }

        /**
         * Each checkNotNull throws NullPointerException when the matching setter was never called
         * or was given null.
         */
        public ParentTabTracker build() {
            checkNotNull(widget);
            checkNotNull(whenSelectedCallback);
            checkNotNull(whenDeselectedCallback);
            return new ParentTabTracker(this);
        }
    }
}
