package com.solrevex.extension.browser.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.extension.browser.StandInHost;
import com.solrevex.gui.MainFrame;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The developer tools dialog, opened from its entry in the host's help menu for the port the user
 * enters: its browser loads the remote debugging server of the engine on that port, in a view
 * attached to the dialog's native window.
 */
@Timeout(90)
class DeveloperToolsDialogTest {

    @Test
    void theHelpMenuEntryOpensTheDeveloperToolsOfTheEnteredPort(@TempDir Path dir) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        EngineStandIn debugged = new EngineStandIn(List.of("--remote-debugging-port=" + port));
        MainFrame[] frame = new MainFrame[1];
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (thread.getName().startsWith("AWT-EventQueue")) {
                uncaught.add(error);
            }
        });
        StandInHost.HOST_WINDOWS.clear();
        try {
            Engine engine = StandInHost.start(dir, debugged,
                    EngineOptions.newBuilder(RenderingMode.OFF_SCREEN).remoteDebuggingPort(port));
            engine.newBrowser();
            StandInHost.enginesBehindTheCheck();
            SwingUtilities.invokeAndWait(() -> {
                frame[0] = new MainFrame();
                DeveloperToolsDialog.registerInHelpMenu(frame[0]);
            });
            JMenuItem entry = frame[0].getHelpMenu().getItem(1);
            assertEquals("debug.chromium", entry.getText());

            SwingUtilities.invokeLater(entry::doClick);
            Window input = await(window -> find(window, JOptionPane.class).isPresent());
            SwingUtilities.invokeAndWait(() -> {
                find(input, JTextField.class).orElseThrow().setText(String.valueOf(port));
                find(input, AbstractButton.class, "OK").orElseThrow().doClick();
            });
            DeveloperToolsDialog dialog = (DeveloperToolsDialog) await(window -> window instanceof DeveloperToolsDialog);
            Browser browser = ((BrowserView) dialog.getContentPane()).getBrowser();
            for (int i = 0; i < 100 && !browser.url().startsWith("http"); i++) {
                Thread.sleep(50);
            }
            assertEquals("http://localhost:" + port + "/", browser.url());
            // the server's root address lists the debugged engine's pages
            for (int i = 0; i < 100 && !browser.mainFrame().orElseThrow().html().contains("\"type\":\"page\""); i++) {
                Thread.sleep(50);
            }
            assertTrue(browser.mainFrame().orElseThrow().html().contains("\"type\":\"page\""));
            for (int i = 0; i < 100 && StandInHost.HOST_WINDOWS.isEmpty(); i++) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(List.of(), uncaught);
            assertFalse(StandInHost.HOST_WINDOWS.isEmpty());
            assertFalse(StandInHost.HOST_WINDOWS.contains(0L), StandInHost.HOST_WINDOWS.toString());

            SwingUtilities.invokeAndWait(dialog::dispose);
            for (int i = 0; i < 100 && !browser.isClosed(); i++) {
                Thread.sleep(50);
            }
            assertTrue(browser.isClosed());
            assertThrows(IllegalArgumentException.class, () -> new DeveloperToolsDialog(0));
            engine.close();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            if (frame[0] != null) {
                SwingUtilities.invokeAndWait(frame[0]::dispose);
            }
            debugged.close();
        }
    }

    private static Window await(Predicate<Window> showing) throws Exception {
        for (int i = 0; i < 200; i++) {
            AtomicReference<Window> found = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && showing.test(window)) {
                        found.set(window);
                    }
                }
            });
            if (found.get() != null) {
                return found.get();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No such window");
    }

    private static <T extends Component> Optional<T> find(Container container, Class<T> type) {
        return find(container, type, null);
    }

    private static <T extends Component> Optional<T> find(Container container, Class<T> type, String text) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return Optional.of(type.cast(child));
            }
            if (child instanceof Container) {
                Optional<T> found = find((Container) child, type, text);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return Optional.empty();
    }
}
