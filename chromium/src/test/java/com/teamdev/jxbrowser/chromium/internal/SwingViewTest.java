package com.teamdev.jxbrowser.chromium.internal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The browser's Swing component in a window: the page's widget view is attached once the engine
 * reports its render view, and detached on dispose. Needs a display (Xvfb in CI).
 */
class SwingViewTest {
    @TempDir
    static Path chromiumDir;

    @Test
    void windowShowsTheBrowserView() throws Exception {
        WebViewTest.engineStandIn();
        WebView browser = WebViewTest.createBehindTheChecks(chromiumDir.resolve("cache").toString());
        AtomicReference<JFrame> frame = new AtomicReference<JFrame>();
        SwingUtilities.invokeAndWait(() -> {
            JFrame window = new JFrame("view");
            window.add(browser.getComponent(), BorderLayout.CENTER);
            window.setSize(400, 300);
            window.setVisible(true);
            frame.set(window);
        });
        try {
            Component view = waitForChild(browser);
            assertTrue(view instanceof WidgetView);
            assertTrue(view.isShowing());
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);

            // The engine closes the browser's channel; the manager's last step runs its checks.
            assertThrows(LinkageError.class, browser::dispose);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(0, browser.getComponentCount());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.get().dispose());
        }
    }

    private static Component waitForChild(WebView browser) throws Exception {
        AtomicReference<Component> child = new AtomicReference<Component>();
        for (int i = 0; i < 100 && child.get() == null; i++) {
            SwingUtilities.invokeAndWait(() -> {
                if (browser.getComponentCount() > 0 && browser.getComponent(0).isShowing()
                        && browser.getComponent(0).getWidth() > 0) {
                    child.set(browser.getComponent(0));
                }
            });
            Thread.sleep(100);
        }
        return child.get();
    }
}
