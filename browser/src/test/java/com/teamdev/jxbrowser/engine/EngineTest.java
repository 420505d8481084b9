package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.event.EngineClosed;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * An engine's life behind the licence check: it closes with its browsers and its process, and
 * tells whether its process ended well.
 */
@Timeout(60)
class EngineTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void closeClosesTheBrowsersAndTellsEngineClosed(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        assertEquals(List.of(browser), engine.browsers());
        BlockingQueue<Engine> closed = new ArrayBlockingQueue<>(1);
        engine.on(EngineClosed.class, event -> closed.add(event.engine()));

        engine.close();

        assertSame(engine, closed.poll(10, SECONDS));
        assertTrue(engine.isClosed());
        assertTrue(browser.isClosed());
    }

    @Test
    void processEndingByItselfTellsEngineCrashedWithItsExitCode(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 3, 5);
        BlockingQueue<Integer> crashed = new ArrayBlockingQueue<>(1);
        engine.on(EngineCrashed.class, event -> crashed.add(event.exitCode()));

        assertEquals(3, crashed.poll(10, SECONDS));
        // the observers hear of the crash while the engine closes
        for (int i = 0; i < 200 && !engine.isClosed(); i++) {
            Thread.sleep(50);
        }
        assertTrue(engine.isClosed());
    }
}
