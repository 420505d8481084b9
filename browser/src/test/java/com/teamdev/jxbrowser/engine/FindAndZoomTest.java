package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.search.FindOptions;
import com.teamdev.jxbrowser.search.FindResult;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.zoom.Zoom;
import com.teamdev.jxbrowser.zoom.ZoomLevel;
import com.teamdev.jxbrowser.zoom.ZoomLevels;
import com.teamdev.jxbrowser.zoom.event.ZoomLevelChanged;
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
 * Finding text on a page and zooming it, behind the licence check.
 */
@Timeout(60)
class FindAndZoomTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void findCountsAndStepsThroughMatchesAndZoomStepsThroughLevels(@TempDir Path dir)
            throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Path page = dir.resolve("page.html");
        Files.writeString(page, "<p>Tom and tom</p><p>TOM</p><p>Jerry</p>");
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        BlockingQueue<FindResult> results = new ArrayBlockingQueue<>(4);
        TextFinder finder = browser.textFinder();
        FindOptions anyCase = FindOptions.newBuilder().build();

        finder.find("tom", anyCase, results::add);
        FindResult first = results.poll(10, SECONDS);
        assertEquals(3, first.numberOfMatches());
        assertEquals(1, first.selectedMatch());
        finder.find("tom", FindOptions.newBuilder().searchBackward(true).build(), results::add);
        assertEquals(3, results.poll(10, SECONDS).selectedMatch());
        finder.find("Tom", FindOptions.newBuilder().matchCase(true).build(), results::add);
        assertEquals(1, results.poll(10, SECONDS).numberOfMatches());

        Zoom zoom = browser.zoom();
        assertEquals(ZoomLevel.P_100, zoom.level());
        zoom.in();
        assertEquals(ZoomLevel.P_110, zoom.level());
        zoom.disable();
        zoom.out();
        assertEquals(ZoomLevel.P_110, zoom.level());
        zoom.enable();
        zoom.reset();
        assertEquals(ZoomLevel.P_100, zoom.level());
        engine.close();
    }

    @Test
    void defaultZoomLevelIsKeptAndAPageZoomIsTold(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        ZoomLevels levels = engine.zoomLevels();
        levels.defaultLevel(ZoomLevel.P_150);
        assertEquals(ZoomLevel.P_150, levels.defaultLevel());
        BlockingQueue<ZoomLevelChanged> changes = new ArrayBlockingQueue<>(4);
        levels.on(ZoomLevelChanged.class, changes::add);

        engine.newBrowser().zoom().level(ZoomLevel.P_200);
        assertEquals(ZoomLevel.P_200, changes.poll(10, SECONDS).level());
        engine.close();
    }
}
