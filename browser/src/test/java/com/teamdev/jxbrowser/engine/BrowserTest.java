package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.frame.Frame;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * A browser of an engine behind the licence check: it opens on the blank page with its main
 * frame, shows the url and title of the page it loads, and tells when it closes.
 */
@Timeout(60)
class BrowserTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void newBrowserOpensOnTheBlankPageAndTellsItsClose(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<Browser> closed = new ArrayBlockingQueue<>(1);
        browser.on(BrowserClosed.class, event -> closed.add(event.browser()));

        assertEquals("about:blank", browser.url());
        Frame mainFrame = browser.mainFrame().orElseThrow();
        assertTrue(mainFrame.isMain());
        assertEquals(browser, mainFrame.browser());

        browser.close();
        assertEquals(browser, closed.poll(10, SECONDS));
        engine.close();
    }

    @Test
    void urlAndTitleComeFromThePageOfALocalServer(@TempDir Path dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html><head><title>Tom &amp; Jerry</title></head><body>Hi</body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            BlockingQueue<String> titles = new ArrayBlockingQueue<>(4);
            browser.on(TitleChanged.class, event -> titles.add(event.title()));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";

            browser.navigation().loadUrlAndWait(url);

            assertEquals(url, browser.url());
            assertEquals("Tom & Jerry", browser.title());
            assertEquals("Tom & Jerry", titles.poll(10, SECONDS));
            engine.close();
        } finally {
            server.stop(0);
        }
    }
}
