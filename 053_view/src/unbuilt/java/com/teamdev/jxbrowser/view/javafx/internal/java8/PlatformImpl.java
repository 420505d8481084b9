/*
 * Supplies the JavaFX 8 behaviour of the shared Platform contract, reaching non-public toolkit
 * members through deprecated impl_ methods and reflection. Focus traversal is handed to runLater,
 * and the embedded-outer lookup walks from a window's peer to its host and then to the host's
 * enclosing object. Each reflective failure in that lookup becomes an empty Optional.
 */
package com.teamdev.jxbrowser.view.javafx.internal.java8;

import com.sun.javafx.scene.traversal.Direction;
import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.lang.reflect.Field;
import java.util.Optional;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * A platform implementation for the JavaFX SDK 8.
 */
public abstract class PlatformImpl extends Platform {

    protected PlatformImpl() {}

    @Override
    public final void traverseFocus(Node node, Direction direction) {
        // The traversal is passed to runLater, inherited from Platform, instead of being called
        // inline.
        runLater(() -> node.impl_traverse(direction));
    }

    @Override
    public Optional<Object> getEmbeddedOuter(Window window) {
        try {
            TKStage tkStage = window.impl_getPeer();
            Class<?> clazz = Class.forName("com.sun.javafx.tk.quantum.EmbeddedStage");
            // Only a peer that is an EmbeddedStage has a host field, so any other peer falls
            // through to the empty result.
            if (clazz.isInstance(tkStage)) {
                Field host = clazz.getDeclaredField("host");
                host.setAccessible(true);
                Object h = host.get(window.impl_getPeer());
                // "this$0" is the synthetic field that Java gives an inner-class instance to hold
                // its enclosing instance, so the host's outer object is read from it.
                Field outer = h.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                return Optional.ofNullable(outer.get(h));
            }
        } catch (Exception e) {
            // A missing class, a missing field, an access error or a null host is caught here,
            // logged at debug level and turned into Optional.empty().
            Logger.debug("Failed to get embedded outer from {0}, reason: {1}",
                         new Object[]{window, e});
        }
        return Optional.empty();
    }
}
