package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.MousePressed;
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
 * Input dispatched to a browser behind the licence check: keys and mouse presses reach the page
 * unless the browser's input callbacks suppress them; focus is told.
 */
@Timeout(60)
class InputTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void inputReachesThePageUnlessItsCallbackSuppressesIt(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<String> focus = new ArrayBlockingQueue<>(1);
        browser.on(FocusGained.class, event -> focus.add("gained"));
        Path page = dir.resolve("page.html");
        Files.writeString(page, "<body><p>Type here</p></body>");
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        Element body = (Element) browser.mainFrame().orElseThrow().document().orElseThrow()
                .documentElement().orElseThrow().children().get(1);
        BlockingQueue<String> reached = new ArrayBlockingQueue<>(4);
        body.addEventListener(EventType.of("keydown"), event -> reached.add("keydown"), false);
        body.addEventListener(EventType.of("mousedown"), event -> reached.add("mousedown"), false);
        browser.set(PressKeyCallback.class, params -> params.event().keyCode() == KeyCode.KEY_CODE_A
                ? PressKeyCallback.Response.suppress() : PressKeyCallback.Response.proceed());
        browser.set(PressMouseCallback.class, params -> PressMouseCallback.Response.suppress());

        browser.focus();
        assertEquals("gained", focus.poll(10, SECONDS));
        browser.dispatch(KeyPressed.newBuilder(KeyCode.KEY_CODE_A).build());
        browser.dispatch(MousePressed.newBuilder(Point.of(5, 5)).build());
        browser.dispatch(KeyPressed.newBuilder(KeyCode.KEY_CODE_B).build());
        assertEquals("keydown", reached.poll(10, SECONDS));
        assertNull(reached.poll(1, SECONDS));
        browser.set(PressMouseCallback.class, params -> PressMouseCallback.Response.proceed());
        browser.dispatch(MousePressed.newBuilder(Point.of(5, 5)).build());
        assertEquals("mousedown", reached.poll(10, SECONDS));
        engine.close();
    }
}
