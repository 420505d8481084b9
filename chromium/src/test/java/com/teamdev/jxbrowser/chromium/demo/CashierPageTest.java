package com.teamdev.jxbrowser.chromium.demo;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.internal.WebViewTestAccess;
import org.jnativehook.keyboard.NativeKeyEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The cashier shell's jobs on its pay page: the hot key, pressed while the window is hidden, has
 * the shop's recognition service (a server on this machine, named by the domain setting) read the
 * amount in the screen region of the settings and fills the page's amount fields; the region is
 * picked with the mouse on the screen-capture overlay and lands in the page's settings field. The
 * page's jQuery is a small script that keeps the values it is given.
 */
class CashierPageTest {
    @TempDir
    static Path item;
    @TempDir
    static Path chromiumDir;
    static Browser browser;
    static HttpServer shop;
    static final List<byte[]> images = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void payPage() throws Exception {
        // MouseEvent's class is made ready before a window shows: made ready on the event thread
        // while the toolkit's thread handles the pointer crossing a window, the two wait for each other.
        Class.forName(MouseEvent.class.getName());
        System.setProperty("jx.item", item.toString());
        shop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shop.createContext("/open/ocr/num.html", exchange -> {
            images.add(exchange.getRequestBody().readAllBytes());
            byte[] body = "12.50".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        shop.start();
        JxConfig.domain = "http://127.0.0.1:" + shop.getAddress().getPort();
        JxBrowserDemo.jx = new JxBrowserDemo();
        browser = WebViewTestAccess.browser(chromiumDir).getBrowser();
        JxBrowserDemo.jx.browser = browser;
        LinkedBlockingQueue<String> loaded = new LinkedBlockingQueue<String>();
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                if (event.isMainFrame()) {
                    loaded.add(event.getValidatedURL());
                }
            }
        });
        browser.loadHTML("<html><head><title>pay</title><script>"
                + "function $(field) { return { val: function(v) { window[field] = v; },"
                + " focus: function() { window.focused = field; } }; }"
                + "</script></head><body></body></html>");
        assertNotNull(loaded.poll(30, TimeUnit.SECONDS));
    }

    @AfterAll
    static void close() {
        JxBrowserDemo.jx.dispose();
        JxBrowserDemo.jx = null;
        shop.stop(0);
        try {
            browser.dispose();
        } catch (LinkageError e) {
            // the browser manager's last step runs its checks, which refuse
        }
    }

    @Test
    void hotKeyWhileHiddenFillsTheRecognisedAmount() throws Exception {
        new JxWeb(null).setCashier("f9", "0", "", "no", "0,0,40,20", "no");
        JxBrowserDemo.jx.setVisible(false);

        new JxKeyListener().nativeKeyReleased(new NativeKeyEvent(NativeKeyEvent.NATIVE_KEY_RELEASED, 0, 0,
                NativeKeyEvent.VC_F9, NativeKeyEvent.CHAR_UNDEFINED));

        assertEquals(1, images.size());
        String upload = new String(images.get(0), StandardCharsets.ISO_8859_1);
        assertTrue(upload.contains("filename=\"money.jpg\""), upload);
        assertTrue(upload.contains("\u00FF\u00D8\u00FF"), "the region as a JPEG image");
        assertTrue(Files.exists(item.resolve("money.jpg")));
        assertEquals("#fbarcode", pageValue("window.focused", "#fbarcode"));
        assertEquals("12.50", pageValue("window['#ymoney']", "12.50"));
        assertEquals("12.50", pageValue("window['#fmoney']", "12.50"));
        assertTrue(JxBrowserDemo.jx.isVisible(), "the hidden window is shown");
    }

    @Test
    void regionDraggedOnTheOverlayLandsInThePage() throws Exception {
        new JxWeb(JxBrowserDemo.jx).catCashier();
        Window overlay = null;
        for (int i = 0; i < 100 && overlay == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof ScreenShotWindow && window.isShowing()) {
                    overlay = window;
                }
            }
        }
        assertNotNull(overlay);
        Window target = overlay;
        SwingUtilities.invokeAndWait(() -> {
            long now = System.currentTimeMillis();
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK,
                    10, 10, 1, false, MouseEvent.BUTTON1));
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK,
                    50, 40, 0, false, MouseEvent.NOBUTTON));
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, now, 0,
                    50, 40, 1, false, MouseEvent.BUTTON1));
        });

        assertEquals("10,10,41,31", pageValue("window['#fkey18']", "10,10,41,31"));
        assertTrue(!overlay.isDisplayable(), "the overlay is closed");
    }

    @Test
    void overlayStartedOnItsOwnClosesOnRelease() throws Exception {
        ScreenShotWindow[] overlay = new ScreenShotWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                overlay[0] = new ScreenShotWindow(null);
            } catch (java.awt.AWTException e) {
                throw new IllegalStateException(e);
            }
            overlay[0].setVisible(true);
        });
        Window target = overlay[0];
        SwingUtilities.invokeAndWait(() -> {
            long now = System.currentTimeMillis();
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK,
                    10, 10, 1, false, MouseEvent.BUTTON1));
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, now, 0,
                    10, 10, 1, false, MouseEvent.BUTTON1));
        });

        assertTrue(!target.isDisplayable(), "the overlay is closed");
    }

    /** The script's value once it is the expected one, or after five seconds. */
    private static String pageValue(String script, String expected) throws InterruptedException {
        String value = null;
        for (int i = 0; i < 50 && !expected.equals(value); i++) {
            value = browser.executeJavaScriptAndReturnValue(script).getString();
            if (!expected.equals(value)) {
                Thread.sleep(100);
            }
        }
        return value;
    }
}
