package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * Navigation of a browser behind the licence check: loads of file: pages with their events, back
 * and forward through the history, and the navigation callback that may ignore a load.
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
        navigation.goForward();
        assertEquals(two, finished.poll(10, SECONDS));
        assertEquals(two, browser.url());

        BlockingQueue<String> asked = new ArrayBlockingQueue<>(1);
        navigation.set(StartNavigationCallback.class, params -> {
            asked.add(params.url());
            return params.url().equals(three) ? StartNavigationCallback.Response.ignore()
                                              : StartNavigationCallback.Response.start();
        });
        navigation.loadUrl(three);
        assertEquals(three, asked.poll(10, SECONDS));
        assertEquals(two, browser.url());
        assertEquals(3, navigation.entryCount());
        engine.close();
    }

    private static String page(Path dir, String title) throws Exception {
        Path file = dir.resolve(title + ".html");
        Files.writeString(file, "<html><head><title>" + title + "</title></head></html>");
        return file.toUri().toString();
    }
}
