package com.teamdev.jxbrowser.view.swing;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.engine.BehindTheCheck;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.view.swing.internal.SwingUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The Swing view in a window, on a browser of an engine behind the licence check: it shows the
 * frames the browser paints, hands the browser the keys and clicks it gets, and asks the user
 * through its own dialogs when the page does.
 */
@Timeout(120)
class BrowserViewTest {

    private final EngineStandIn standIn = new EngineStandIn();
    private JFrame window;

    @AfterEach
    void close() throws Exception {
        if (window != null) {
            SwingUtilities.invokeAndWait(window::dispose);
        }
        standIn.close();
    }

    @Test
    void showsFramesForwardsInputAndAsksThroughItsDialogs(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Frame frame = browser.mainFrame().orElseThrow();
        AtomicReference<BrowserView> view = shown(browser);

        // the page's frames: a white page with its text in black
        frame.loadHtml("<html><body><p>Hello</p><input type='file' accept='.txt'><input></body></html>");
        Robot robot = new Robot();
        Rectangle onScreen = onScreen(view.get());
        assertTrue(waitFor(() -> {
            BufferedImage shown = robot.createScreenCapture(onScreen);
            boolean text = false;
            for (int y = 0; y < 30 && !text; y++) {
                for (int x = 0; x < 100 && !text; x++) {
                    text = (shown.getRGB(x, y) & 0xFFFFFF) < 0x808080;
                }
            }
            return text && shown.getRGB(onScreen.width - 10, onScreen.height - 10) == 0xFFFFFFFF;
        }), "the page's frame is not shown");

        // the page changed through the library's DOM calls is painted again
        int[] before = robot.createScreenCapture(onScreen)
                .getRGB(0, 0, onScreen.width, onScreen.height, null, 0, onScreen.width);
        Element body = (Element) frame.document().orElseThrow().documentElement().orElseThrow()
                .children().get(1);
        body.children().get(0).appendChild(frame.document().orElseThrow().createTextNode(" World"));
        assertTrue(waitFor(() -> !Arrays.equals(before, robot.createScreenCapture(onScreen)
                .getRGB(0, 0, onScreen.width, onScreen.height, null, 0, onScreen.width))),
                "the changed page is not painted");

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
        robot.mouseMove(onScreen.x + 50, onScreen.y + 40);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        assertEquals(Point.of(50, 40), clicks.poll(10, SECONDS));
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        assertEquals(KeyCode.KEY_CODE_A, keys.poll(10, SECONDS));

        // Ctrl+V in the view pastes the clipboard's text into the page's focused field
        Element textField = (Element) body.children().get(2);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("pasted"), null);
        textField.click();
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(KeyEvent.VK_V);
        robot.keyRelease(KeyEvent.VK_V);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        assertTrue(waitFor(() -> "pasted".equals(textField.attributeValue("value"))), "Ctrl+V pasted nothing");

        // the page's alert, confirm and prompt, answered in the view's dialogs
        CompletableFuture<Object> alert =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("alert('Hi there')"));
        click(optionPane("Hi there"), "OK");
        alert.get(10, SECONDS);
        CompletableFuture<Object> confirm =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("confirm('Sure?')"));
        click(optionPane("Sure?"), "OK");
        assertEquals(true, confirm.get(10, SECONDS));
        CompletableFuture<Object> prompt =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("prompt('Who?', 'Tom')"));
        JDialog promptDialog = optionPane("Who?");
        JTextField input = find(promptDialog, JTextField.class, field -> true);
        assertEquals("Tom", input.getText());
        SwingUtilities.invokeAndWait(() -> input.setText("Jerry"));
        click(promptDialog, "OK");
        assertEquals("Jerry", prompt.get(10, SECONDS));

        // a file for the page's file input, chosen in the view's file dialog
        Path file = Files.writeString(dir.resolve("notes.txt"), "notes");
        Element fileInput = (Element) body.children().get(1);
        fileInput.click();
        JFileChooser chooser = find(dialog(d -> d.isVisible()
                && findIn(d, JFileChooser.class, c -> true).isPresent()), JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        assertTrue(waitFor(() -> "C:\\fakepath\\notes.txt".equals(fileInput.attributeValue("value"))));
        engine.close();
    }

    @Test
    void windowMovesWhileTheViewIsHidden(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        AtomicReference<BrowserView> view = shown(browser);
        SwingUtilities.invokeAndWait(() -> {
            view.get().setVisible(false);
            // the window moved: its listeners run, the hidden view's too
            window.dispatchEvent(new ComponentEvent(window, ComponentEvent.COMPONENT_MOVED));
        });
        engine.close();
    }

    @Test
    void dragActionsReachTheBrowserAsItsOperations() {
        assertEquals(DragOperation.OPERATION_LINK_VALUE,
                SwingUtil.toDragOperationMask(DnDConstants.ACTION_LINK));
        assertEquals(DragOperation.OPERATION_COPY_VALUE | DragOperation.OPERATION_MOVE_VALUE,
                SwingUtil.toDragOperationMask(DnDConstants.ACTION_COPY_OR_MOVE));
    }

    private AtomicReference<BrowserView> shown(Browser browser) throws Exception {
        AtomicReference<BrowserView> view = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            view.set(BrowserView.newInstance(browser));
            window = new JFrame("Browser");
            window.add(view.get());
            window.setBounds(0, 0, 400, 300);
            window.setVisible(true);
        });
        return view;
    }

    private static Rectangle onScreen(Component component) throws Exception {
        AtomicReference<Rectangle> bounds = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            SwingUtilities.invokeAndWait(() -> {
                if (component.isShowing()) {
                    bounds.set(new Rectangle(component.getLocationOnScreen(), component.getSize()));
                }
            });
            return bounds.get() != null;
        }));
        return bounds.get();
    }

    /** The shown dialog of a JOptionPane with the message. */
    private static JDialog optionPane(String message) throws Exception {
        return dialog(d -> d.isVisible() && findIn(d, JOptionPane.class,
                pane -> message.equals(pane.getMessage())).isPresent());
    }

    private static JDialog dialog(Predicate<JDialog> matches) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && matches.test((JDialog) window)) {
                        found.set((JDialog) window);
                    }
                }
            });
            return found.get() != null;
        }), "no such dialog");
        return found.get();
    }

    private static void click(Container container, String text) throws Exception {
        AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static <T extends Component> T find(Container container, Class<T> type,
                                                Predicate<T> matches) {
        return findIn(container, type, matches).orElseThrow();
    }

    private static <T extends Component> Optional<T> findIn(Container container, Class<T> type,
                                                            Predicate<T> matches) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && matches.test(type.cast(child))) {
                return Optional.of(type.cast(child));
            }
            if (child instanceof Container) {
                Optional<T> found = findIn((Container) child, type, matches);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return Optional.empty();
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
