package com.solrevex.extension.browser.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.extension.browser.BrowserFactory;
import com.solrevex.extension.browser.StandInHost;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The browser view that leaves its window's component tree while it cannot be seen: shown with
 * its window, a placeholder while the window is hidden or iconified, and its browser closed with
 * it.
 */
@Timeout(60)
class ContextAwareBrowserViewTest {

    @Test
    void holdsTheViewOnlyWhileItsWindowShows() throws Exception {
        StandInHost.engines();
        Browser browser = BrowserFactory.createBrowser(RenderingMode.OFF_SCREEN);
        AtomicReference<BrowserView> view = new AtomicReference<>();
        AtomicReference<ContextAwareBrowserView> aware = new AtomicReference<>();
        JFrame window = new JFrame("Context aware");
        SwingUtilities.invokeAndWait(() -> {
            view.set(BrowserView.newInstance(browser));
            aware.set(new ContextAwareBrowserView(view.get()));
            window.add(aware.get());
            window.setBounds(0, 0, 300, 200);
            window.setVisible(true);
        });
        try {
            assertSame(view.get(), await(aware.get(), BrowserView.class));

            SwingUtilities.invokeAndWait(() -> window.setVisible(false));
            await(aware.get(), JLabel.class);
            SwingUtilities.invokeAndWait(() -> window.setVisible(true));
            await(aware.get(), BrowserView.class);

            SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_ICONIFIED)));
            await(aware.get(), JLabel.class);
            SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_DEICONIFIED)));
            await(aware.get(), BrowserView.class);

            SwingUtilities.invokeAndWait(() -> aware.get().close());
            for (int i = 0; i < 100 && !browser.isClosed(); i++) {
                Thread.sleep(50);
            }
            assertTrue(browser.isClosed());
            SwingUtilities.invokeAndWait(() -> assertEquals(0, aware.get().getComponentCount()));
        } finally {
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }

    /** Waits for the one child of the view to be of the given type. */
    private static Component await(ContextAwareBrowserView aware, Class<?> type) throws Exception {
        AtomicReference<Component> child = new AtomicReference<>();
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> child.set(aware.getComponentCount() == 1 ? aware.getComponent(0) : null));
            if (type.isInstance(child.get())) {
                return child.get();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("The view holds " + child.get() + ", not a " + type.getSimpleName());
    }
}
