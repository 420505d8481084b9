package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.WebViewTestAccess;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.awt.Rectangle;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A browser shown in a JavaFX stage through its JavaFX view: the engine's widget view is attached
 * and sized in the scene, the page's dialogs are JavaFX dialogs over the stage, and the view's
 * popup handler opens a popup browser in a stage of its own. The engine stand-in paints nothing
 * and opens no popup of its own, so the popup is handed to the handler as the engine's popup
 * request does. Needs a display (Xvfb in CI).
 */
class BrowserViewTest {
    @TempDir
    static Path chromiumDir;

    @BeforeAll
    static void startJavaFX() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        Platform.startup(started::countDown);
        Platform.setImplicitExit(false);
        assertTrue(started.await(30, TimeUnit.SECONDS));
    }

    @Test
    void stageShowsTheBrowserAndItsDialogs() throws Exception {
        Browser browser = WebViewTestAccess.browser(chromiumDir).getBrowser();
        AtomicReference<Stage> stage = new AtomicReference<Stage>();
        AtomicReference<BrowserView> view = new AtomicReference<BrowserView>();
        onFX(() -> {
            view.set(new BrowserView(browser));
            Stage window = new Stage();
            window.setScene(new Scene(view.get(), 400, 300));
            window.show();
            stage.set(window);
            return null;
        });
        try {
            // The engine's widget view is attached inside the view once its render view is made.
            assertTrue(waitFor(() -> onSwing(() -> {
                JComponent component = browser.getComponent();
                return component.getComponentCount() > 0 && component.getComponent(0).isShowing()
                        && component.getComponent(0).getWidth() > 0;
            })));
            assertSame(stage.get().getScene(), onFX(() -> view.get().getScene()));
            assertTrue(onFX(() -> view.get().getWidth() > 0 && view.get().getHeight() > 0));

            // The page's confirm is a JavaFX dialog over the stage; its OK button answers it.
            CompletableFuture<Boolean> confirmed = CompletableFuture.supplyAsync(
                    () -> browser.executeJavaScriptAndReturnValue("confirm('Leave?')").isTrue());
            Stage dialog = waitForStage(stage.get());
            assertSame(stage.get(), onFX(dialog::getOwner));
            assertTrue(onFX(() -> dialog.getScene().getRoot().lookupAll(".label").stream()
                    .anyMatch(label -> "Leave?".equals(((Label) label).getText()))));
            onFX(() -> {
                for (Node button : dialog.getScene().getRoot().lookupAll(".button")) {
                    if ("OK".equals(((Button) button).getText())) {
                        ((Button) button).fire();
                    }
                }
                return null;
            });
            assertTrue(confirmed.get(30, TimeUnit.SECONDS));

            // The view's popup handler shows a popup browser in its own stage at the given bounds.
            Browser popup = WebViewTestAccess.browser(chromiumDir).getBrowser();
            browser.getPopupHandler().handlePopup(null).insertBrowser(popup, new Rectangle(20, 30, 320, 240));
            Stage popupStage = waitForStage(stage.get());
            assertEquals(320, onFX(popupStage::getWidth));
            assertTrue(onFX(() -> popupStage.getScene().getRoot().getChildrenUnmodifiable().get(0) instanceof BrowserView));
            // The engine closes the popup's channel; the manager's last step runs its checks. Its
            // dispose closes the popup's stage.
            assertThrows(LinkageError.class, popup::dispose);
            assertTrue(waitFor(() -> !onFX(popupStage::isShowing)));
        } finally {
            onFX(() -> {
                stage.get().close();
                return null;
            });
        }
    }

    /** A stage other than the main one that is showing. */
    private static Stage waitForStage(Stage main) throws Exception {
        AtomicReference<Stage> found = new AtomicReference<Stage>();
        waitFor(() -> {
            found.set(onFX(() -> {
                for (Window window : Window.getWindows()) {
                    if (window != main && window instanceof Stage && window.isShowing()
                            && ((Stage) window).getScene() != null) {
                        return (Stage) window;
                    }
                }
                return null;
            }));
            return found.get() != null;
        });
        assertNotNull(found.get());
        return found.get();
    }

    private static boolean waitFor(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.get()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static <T> T onFX(Supplier<T> task) {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<RuntimeException> failure = new AtomicReference<RuntimeException>();
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                result.set(task.get());
            } catch (RuntimeException e) {
                failure.set(e);
            } finally {
                done.countDown();
            }
        });
        try {
            assertTrue(done.await(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static boolean onSwing(Supplier<Boolean> task) {
        AtomicBoolean result = new AtomicBoolean();
        try {
            SwingUtilities.invokeAndWait(() -> result.set(task.get()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get();
    }
}
