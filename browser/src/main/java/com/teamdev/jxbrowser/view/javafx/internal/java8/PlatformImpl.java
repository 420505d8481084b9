package com.teamdev.jxbrowser.view.javafx.internal.java8;

import com.sun.javafx.scene.traversal.Direction;
import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.lang.reflect.Field;
import java.util.Optional;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Base for the JavaFX 8 platform, whose focus traversal and peer lookups go through the impl_
 * methods of that release.
 */
public abstract class PlatformImpl extends Platform {

    @Override
    public final void traverseFocus(Node node, Direction direction) {
        // Traversal is handed to runLater rather than done inside the caller's stack.
        runLater(() -> ReflectionUtil.invoke(node, ReflectionUtil.getMethod(Node.class,
                "impl_traverse", Direction.class), direction));
    }

    /**
     * Attempts to get the "outer" instance of the host of an embedded stage.
     *
     * The host is read via reflection from the <code>EmbeddedStage.host</code> field,
     * and its enclosing instance is returned. If the window is not backed by an
     * embedded stage or the lookup fails, an empty result is returned.
     */
    @Override
    public Optional<Object> getEmbeddedOuter(Window window) {
        try {
            TKStage tkStage = peerOf(window);
            Class<?> embeddedStageClass = Class.forName("com.sun.javafx.tk.quantum.EmbeddedStage");
            if (embeddedStageClass.isInstance(tkStage)) {
                Field hostField = embeddedStageClass.getDeclaredField("host");
                hostField.setAccessible(true);
                Object host = hostField.get(peerOf(window));
                // "this$0" is the field Java gives an inner class for its enclosing instance. If
                // host is not such a class, the lookup throws and the method returns empty.
                Field outerField = host.getClass().getDeclaredField("this$0");
                outerField.setAccessible(true);
                // ofNullable lets a null outer instance come back as empty instead of throwing.
                return Optional.ofNullable(outerField.get(host));
            }
        } catch (Exception e) {
            Logger.debug("Failed to get embedded outer from {0}, reason: {1}", new Object[]{window, e});
        }
        return Optional.empty();
    }

    /**
     * Returns the toolkit peer of the window through JavaFX 8's {@code impl_getPeer}, which later
     * JavaFX releases dropped; it is looked up when called, so the class also builds on them.
     */
    protected static TKStage peerOf(Window window) {
        return ReflectionUtil.invoke(window, ReflectionUtil.getMethod(Window.class, "impl_getPeer"));
    }
}
