package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.NavigationException;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.net.NetError;
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;
import com.teamdev.jxbrowser.time.Timestamp;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * Navigation of a browser behind the licence check: loads of file: pages with their events, back
 * and forward through the history, the navigation callback that may ignore a load, reload and
 * stop.
 */
@Timeout(60)
class NavigationTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void loadsGoBackAndForwardAndTheCallbackIgnoresALoad(@TempDir Path dir) throws Exception {
        String one = page(dir, "one");
        String two = page(dir, "two");
        String three = page(dir, "three");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Navigation navigation = browser.navigation();
        BlockingQueue<String> started = new ArrayBlockingQueue<>(8);
        BlockingQueue<String> finished = new ArrayBlockingQueue<>(8);
        navigation.on(NavigationStarted.class, event -> started.add(event.url()));
        navigation.on(NavigationFinished.class, event -> finished.add(event.url()));

        navigation.loadUrlAndWait(one);
        navigation.loadUrlAndWait(two);
        assertEquals(one, started.poll(10, SECONDS));
        assertEquals(one, finished.poll(10, SECONDS));
        assertEquals("two", browser.title());
        assertTrue(navigation.canGoBack());
        assertFalse(navigation.canGoForward());

        finished.clear();
        navigation.goBack();
        finished.poll(10, SECONDS);
        assertEquals(one, browser.url());
        assertTrue(navigation.canGoForward());
        BlockingQueue<String> loaded = new ArrayBlockingQueue<>(8);
        navigation.on(FrameLoadFinished.class, event -> loaded.add(event.url()));
        navigation.goForward();
        assertEquals(two, finished.poll(10, SECONDS));
        assertEquals(two, browser.url());
        // its load ends after its navigation: let it end, or it would end the next load's wait
        ProfileTest.awaitLoad(loaded, two);

        BlockingQueue<String> asked = new ArrayBlockingQueue<>(4);
        navigation.set(StartNavigationCallback.class, params -> {
            asked.add(params.url());
            return params.url().equals(three) ? StartNavigationCallback.Response.ignore()
                                              : StartNavigationCallback.Response.start();
        });
        // an ignore ends the wait at once, as aborted: for the address asked and at a redirect hop
        assertEquals(NetError.ABORTED, assertThrows(NavigationException.class,
                () -> navigation.loadUrlAndWait(three, Timestamp.fromSeconds(20))).netError());
        assertEquals(three, asked.poll(10, SECONDS));
        assertEquals(two, browser.url());
        assertEquals(3, navigation.entryCount());
        engine.network().set(BeforeUrlRequestCallback.class, params -> params.urlRequest().url().equals(one)
                ? BeforeUrlRequestCallback.Response.redirect(three) : BeforeUrlRequestCallback.Response.proceed());
        assertEquals(NetError.ABORTED, assertThrows(NavigationException.class,
                () -> navigation.loadUrlAndWait(one, Timestamp.fromSeconds(20))).netError());
        assertEquals(two, browser.url());
        engine.close();
    }

    @Test
    void reloadReadsThePageAgainAndStopAbortsALoad(@TempDir Path dir) throws Exception {
        String one = page(dir, "one");
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.countDown();
            try {
                answer.await(10, SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "<title>slow</title>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            Navigation navigation = browser.navigation();
            navigation.loadUrlAndWait(one);
            int entries = navigation.entryCount();
            Files.writeString(dir.resolve("one.html"), "<title>again</title>");
            BlockingQueue<String> finished = new ArrayBlockingQueue<>(8);
            navigation.on(NavigationFinished.class, event -> finished.add(event.url()));
            navigation.reload();
            assertEquals(one, finished.poll(10, SECONDS));
            assertEquals("again", browser.title());
            assertEquals(entries, navigation.entryCount());

            BlockingQueue<NetError> failed = new ArrayBlockingQueue<>(1);
            navigation.on(FrameLoadFailed.class, event -> failed.add(event.error()));
            navigation.loadUrl("http://localhost:" + server.getAddress().getPort() + "/");
            assertTrue(asked.await(10, SECONDS));
            navigation.stop();
            answer.countDown();
            assertEquals(NetError.ABORTED, failed.poll(10, SECONDS));
            assertEquals(one, browser.url());
            assertEquals("again", browser.title());
            engine.close();
        } finally {
            answer.countDown();
            server.stop(0);
        }
    }

    private static String page(Path dir, String title) throws Exception {
        Path file = dir.resolve(title + ".html");
        Files.writeString(file, "<html><head><title>" + title + "</title></head></html>");
        return file.toUri().toString();
    }
}
