package com.teamdev.jxbrowser.view.javafx;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.engine.BehindTheCheck;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.internal.rpc.OpenFile;
import com.teamdev.jxbrowser.net.internal.rpc.Certificate;
import com.teamdev.jxbrowser.net.internal.rpc.SelectClientCertificate;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.Point;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The JavaFX view in a stage, on a browser of an engine behind the licence check: it shows the
 * frames the browser paints, hands the browser the keys and clicks it gets, and asks the user
 * through its own dialogs when the page does.
 */
@Timeout(120)
class BrowserViewTest {

    private final EngineStandIn standIn = new EngineStandIn();
    private Stage stage;

    @BeforeAll
    static void startToolkit() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        try {
            Platform.startup(started::countDown);
        } catch (IllegalStateException alreadyStarted) {
            started.countDown();
        }
        Platform.setImplicitExit(false);
        started.await();
    }

    @AfterEach
    void close() throws Exception {
        if (stage != null) {
            onFx(() -> {
                stage.close();
                return null;
            });
        }
        standIn.close();
    }

    @Test
    void showsFramesForwardsInputAndAsksThroughItsDialogs(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Frame frame = browser.mainFrame().orElseThrow();
        BrowserView view = onFx(() -> {
            BrowserView newView = BrowserView.newInstance(browser);
            stage = new Stage();
            stage.setScene(new Scene(newView, 400, 300));
            stage.setX(0);
            stage.setY(0);
            stage.show();
            return newView;
        });

        // the page's frames: a white page with its text in black
        frame.loadHtml("<html><body><p>Hello</p></body></html>");
        assertTrue(waitFor(() -> onFx(() -> {
            WritableImage shown = view.snapshot(null, null);
            PixelReader pixels = shown.getPixelReader();
            boolean text = false;
            for (int y = 0; y < 30 && !text; y++) {
                for (int x = 0; x < 100 && !text; x++) {
                    text = (pixels.getArgb(x, y) & 0xFFFFFF) < 0x808080;
                }
            }
            return text && pixels.getArgb((int) shown.getWidth() - 10,
                                          (int) shown.getHeight() - 10) == 0xFFFFFFFF;
        })), "the page's frame is not shown");

        // a click and a key in the view reach the browser
        BlockingQueue<Point> clicks = new ArrayBlockingQueue<>(4);
        BlockingQueue<KeyCode> keys = new ArrayBlockingQueue<>(4);
        browser.set(PressMouseCallback.class, params -> {
            clicks.add(params.event().location());
            return PressMouseCallback.Response.proceed();
        });
        browser.set(PressKeyCallback.class, params -> {
            keys.add(params.event().keyCode());
            return PressKeyCallback.Response.proceed();
        });
        Point2D mouse = onFx(() -> {
            Robot robot = new Robot();
            robot.mouseMove(view.localToScreen(50, 40));
            robot.mouseClick(MouseButton.PRIMARY);
            // where the pointer landed in the view, in whole pixels
            return view.screenToLocal(robot.getMousePosition());
        });
        assertEquals(Point.of((int) Math.round(mouse.getX()), (int) Math.round(mouse.getY())),
                     clicks.poll(10, SECONDS));
        onFx(() -> {
            new Robot().keyType(javafx.scene.input.KeyCode.A);
            return null;
        });
        assertEquals(KeyCode.KEY_CODE_A, keys.poll(10, SECONDS));

        // a file to open: the view's file dialog opens over the stage, and closing it answers
        BlockingQueue<OpenFile.Response> opened = new ArrayBlockingQueue<>(1);
        OpenFileCallback openFile = browser.get(OpenFileCallback.class).orElseThrow();
        openFile.on(OpenFile.Request.newBuilder().setTitle("Open a file").build(),
                    new OpenFileCallback.Action(opened::add));
        // the native dialog holds the JavaFX thread until it closes: its Cancel button, at the
        // dialog's bottom right left of Open, closes it
        java.awt.Robot pointer = new java.awt.Robot();
        Thread.sleep(2000);
        BufferedImage screen = pointer.createScreenCapture(
                new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize()));
        int right = 0;
        while (right + 1 < screen.getWidth() && (screen.getRGB(right + 1, 10) & 0xFFFFFF) != 0) {
            right++;
        }
        int bottom = 0;
        while (bottom + 1 < screen.getHeight() && (screen.getRGB(10, bottom + 1) & 0xFFFFFF) != 0) {
            bottom++;
        }
        pointer.mouseMove(right - 139, bottom - 24);
        pointer.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        pointer.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        assertTrue(opened.poll(10, SECONDS).hasCancel());
        // the page's alert, confirm and prompt, answered in the view's dialogs
        CompletableFuture<Object> alert =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("alert('Hi there')"));
        click(dialog("Hi there"), "OK");
        alert.get(10, SECONDS);
        CompletableFuture<Object> confirm =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("confirm('Sure?')"));
        click(dialog("Sure?"), "OK");
        assertEquals(true, confirm.get(10, SECONDS));
        CompletableFuture<Object> prompt =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("prompt('Who?', 'Tom')"));
        Stage promptDialog = dialog("Who?");
        TextField input = onFx(() -> find(promptDialog.getScene().getRoot(), TextField.class,
                                          field -> true).orElseThrow());
        assertEquals("Tom", onFx(input::getText));
        onFx(() -> {
            input.setText("Jerry");
            return null;
        });
        click(promptDialog, "OK");
        assertEquals("Jerry", prompt.get(10, SECONDS));

        // two client certificates of one subject, an old and a renewed one: the second one picked
        // in the view's list is the one the answer names
        Path store = dir.resolve("keys.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "me", "-keyalg", "RSA", "-dname", "CN=me",
                "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        Certificate mine = Certificate.newBuilder().setDerEncodedValue(ByteString.copyFrom(
                KeyStore.getInstance(store.toFile(), "secret".toCharArray()).getCertificate("me").getEncoded()))
                .build();
        BlockingQueue<SelectClientCertificate.Response> chosen = new ArrayBlockingQueue<>(1);
        browser.get(SelectClientCertificateCallback.class).orElseThrow().on(
                SelectClientCertificate.Request.newBuilder().setMessage("Which one?").setSelectActionText("Select")
                        .addCertificate(mine).addCertificate(mine).build(),
                new SelectClientCertificateCallback.Action(chosen::add));
        Stage selectDialog = dialog("Which one?");
        onFx(() -> {
            find(selectDialog.getScene().getRoot(), ListView.class, list -> true).orElseThrow()
                    .getSelectionModel().select(1);
            return null;
        });
        click(selectDialog, "Select");
        assertEquals(1, chosen.poll(10, SECONDS).getSelectCertificateWithIndex());

        engine.close();
    }

    /** The shown dialog stage with the message. */
    private static Stage dialog(String message) throws Exception {
        AtomicReference<Stage> found = new AtomicReference<>();
        assertTrue(waitFor(() -> onFx(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Stage && window.isShowing() && window.getScene() != null
                        && find(window.getScene().getRoot(), Label.class,
                                label -> message.equals(label.getText())).isPresent()) {
                    found.set((Stage) window);
                }
            }
            return found.get() != null;
        })), "no dialog with " + message);
        return found.get();
    }

    private static void click(Stage dialog, String text) throws Exception {
        onFx(() -> {
            find(dialog.getScene().getRoot(), Button.class, b -> text.equals(b.getText()))
                    .orElseThrow().fire();
            return null;
        });
    }

    private static <T extends Node> Optional<T> find(Node node, Class<T> type, Predicate<T> matches) {
        if (type.isInstance(node) && matches.test(type.cast(node))) {
            return Optional.of(type.cast(node));
        }
        if (node instanceof Parent) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
                Optional<T> found = find(child, type, matches);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return Optional.empty();
    }

    /** Runs the task on the JavaFX thread and returns its result. */
    private static <T> T onFx(Supplier<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(task.get());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(10, SECONDS);
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static boolean waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
