package com.teamdev.jxbrowser.chromium.javafx.internal;

import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * JavaFX helpers of the views, dialogs and default handlers.
 */
public final class FXUtil {

    private FXUtil() {
    }

    /**
     * The window that shows the node, or null while the node is in no scene or its scene in no
     * window.
     */
    public static Window getWindowForNode(Node node) {
        Scene scene = node.getScene();
        return scene == null ? null : scene.getWindow();
    }

    /**
     * Runs the task on the JavaFX thread and returns when it has run; on that thread it runs at
     * once.
     */
    public static void invokeInUiThreadAndWait(final Runnable task) {
        if (Platform.isFxApplicationThread()) {
            task.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        Platform.runLater(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
