package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.dom.Node;
import com.teamdev.jxbrowser.dom.XPathResultType;
import com.teamdev.jxbrowser.dom.event.Event;
import com.teamdev.jxbrowser.dom.event.EventParams;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.LoadDataParams;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import com.teamdev.jxbrowser.js.ConsoleMessageLevel;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsException;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.ui.Point;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The main frame of a browser behind the licence check: HTML loaded into it, its scripts (with a
 * Java object they call) and their console, and the DOM of its document with its events, XPath
 * and what a point of the page shows.
 */
@Timeout(60)
class FrameTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void loadHtmlThenItsHtmlAndScriptsSeeThePage(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Frame frame = browser.mainFrame().orElseThrow();
        BlockingQueue<Frame> loaded = new ArrayBlockingQueue<>(1);
        browser.navigation().on(FrameLoadFinished.class, event -> loaded.add(event.frame()));
        BlockingQueue<ConsoleMessage> messages = new ArrayBlockingQueue<>(4);
        browser.on(ConsoleMessageReceived.class, event -> messages.add(event.consoleMessage()));

        frame.loadHtml("<html><head><title>Before</title></head><body><p>Hello</p></body></html>");
        assertEquals(frame, loaded.poll(10, SECONDS));

        assertTrue(frame.html().contains("<p>Hello</p>"));
        assertEquals(42.0, (Double) frame.executeJavaScript("6 * 7"));
        assertEquals("Before", frame.executeJavaScript("document.title"));
        // a script that throws has no value: its error goes to the page's console
        assertNull(frame.executeJavaScript("noSuchObject.name"));
        assertTrue(messages.poll(10, SECONDS).message().contains("noSuchObject"));
        CompletableFuture<Object> noValue = new CompletableFuture<>();
        frame.executeJavaScript("noSuchObject.name", noValue::complete);
        assertNull(noValue.get(10, SECONDS));
        assertEquals("After", frame.executeJavaScript("document.title = 'After'"));
        assertEquals("After", browser.title());

        JsObject window = frame.executeJavaScript("window");
        window.putProperty("greeter", new Greeter());
        assertEquals("Hello, Tom", frame.executeJavaScript("greeter.greet('Tom')"));
        assertEquals("No one to greet", frame.executeJavaScript("try { greeter.fail() } catch (e) { e.message }"));
        // a throwable without a message is told by its name
        assertEquals("java.lang.IllegalStateException",
                     frame.executeJavaScript("try { greeter.leave() } catch (e) { e.message }"));

        // data loads under its base URL as HTML does; plain text is shown as text
        frame.loadData(LoadDataParams.newBuilder("<p>Plain</p>", "text/plain").baseUrl(dir.toUri().toString()).build());
        assertEquals(frame, loaded.poll(10, SECONDS));
        assertEquals(dir.toUri().toString(), browser.url());
        assertTrue(frame.html().contains("&lt;p&gt;Plain&lt;/p&gt;"));
        engine.close();
    }

    /** A Java object a page's script calls. */
    public static final class Greeter {

        @JsAccessible
        public String greet(String name) {
            return "Hello, " + name;
        }

        @JsAccessible
        public String fail() {
            throw new IllegalStateException("No one to greet");
        }

        @JsAccessible
        public String leave() {
            throw new IllegalStateException();
        }
    }

    @Test
    void aScriptObjectIsAskedItsPropertiesAndCalled(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("page.html");
        Files.writeString(file, "<script>var point = {x: 1, y: 2, sum: function () { return this.x + this.y; },"
                + " fail: function () { throw new Error('no sum'); }};</script>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        browser.navigation().loadUrlAndWait(file.toUri().toString());
        JsObject point = browser.mainFrame().orElseThrow().executeJavaScript("point");

        assertEquals(3.0, (Double) point.call("sum"));
        assertTrue(assertThrows(JsException.class, () -> point.call("fail")).getMessage().contains("no sum"));
        assertTrue(point.hasProperty("x"));
        assertTrue(point.removeProperty("x"));
        assertFalse(point.hasProperty("x"));
        assertEquals(List.of("y", "sum", "fail"), point.propertyNames());
        engine.close();
    }

    @Test
    void framesAudioHistoryNodesEventsAndScriptObjectsAnswerTheLibrary(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("page.html");
        Files.writeString(file, "<html><body><p>Last</p></body></html>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        browser.navigation().loadUrlAndWait("about:blank");
        browser.navigation().loadUrlAndWait(file.toUri().toString());
        Frame frame = browser.mainFrame().orElseThrow();

        browser.audio().mute();
        assertTrue(browser.audio().isMuted());
        int entries = browser.navigation().entryCount();
        assertTrue(browser.navigation().removeEntryAtIndex(0));
        assertEquals(entries - 1, browser.navigation().entryCount());
        Document document = frame.document().orElseThrow();
        Element body = (Element) document.documentElement().orElseThrow().children().get(1);
        assertTrue(body.insertChild(document.createElement("h1"), body.children().get(0)));
        assertEquals("H1", body.children().get(0).nodeName());
        assertTrue(body.replaceChild(document.createElement("h2"), body.children().get(0)));
        assertEquals("H2", body.children().get(0).nodeName());
        assertFalse(body.replaceChild(document.createElement("h3"), body));
        Node text = body.children().get(1).children().get(0);
        text.nodeValue("First");
        assertEquals("First", text.nodeValue());
        text.textContent("Only");
        assertTrue(frame.html().contains("<p>Only</p>"));
        assertTrue(body.dispatch(document.createEvent(EventType.CLICK, EventParams.newBuilder().build())));
        body.addEventListener(EventType.CLICK, Event::preventDefault, false);
        assertFalse(body.dispatch(document.createEvent(EventType.CLICK, EventParams.newBuilder().build())));
        assertEquals(List.of("x"), ((JsObject) frame.executeJavaScript("({x: 1})")).ownPropertyNames());
        assertTrue(document.evaluate("//[[").nodes().isEmpty());
        engine.close();
    }

    @Test
    void thePagesScriptsWriteToItsConsole(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<ConsoleMessage> messages = new ArrayBlockingQueue<>(4);
        browser.on(ConsoleMessageReceived.class, event -> messages.add(event.consoleMessage()));

        browser.mainFrame().orElseThrow().loadHtml(
                "<script>console.warn('ready', 6 * 7)</script><script>noSuchFunction()</script>");
        ConsoleMessage warning = messages.poll(10, SECONDS);
        assertEquals(ConsoleMessageLevel.WARNING, warning.level());
        assertEquals("ready 42", warning.message());
        ConsoleMessage error = messages.poll(10, SECONDS);
        assertEquals(ConsoleMessageLevel.LEVEL_ERROR, error.level());
        assertTrue(error.message().contains("noSuchFunction"));
        engine.close();
    }

    @Test
    void aClickIsToldToTheListenersOnItsWay(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("page.html");
        Files.writeString(file, "<html><body><div id='outer'><a id='link'>One</a></div></body></html>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        browser.navigation().loadUrlAndWait(file.toUri().toString());
        Document document = browser.mainFrame().orElseThrow().document().orElseThrow();
        Element body = (Element) document.documentElement().orElseThrow().children().get(1);
        Element outer = (Element) body.children().get(0);
        Element link = (Element) outer.children().get(0);
        BlockingQueue<String> told = new ArrayBlockingQueue<>(4);
        body.addEventListener(EventType.CLICK, event -> told.add("body " + event.phase()), false);
        outer.addEventListener(EventType.CLICK, event -> {
            told.add("outer " + event.phase());
            event.stopPropagation();
        }, false);
        body.addEventListener(EventType.CLICK, event -> told.add("body " + event.phase()), true);
        link.addEventListener(EventType.CLICK, event -> told.add("link " + event.phase()), false);

        link.click();
        assertEquals("body CAPTURING_PHASE", told.poll(10, SECONDS));
        assertEquals("link AT_TARGET", told.poll(10, SECONDS));
        assertEquals("outer BUBBLING_PHASE", told.poll(10, SECONDS));
        assertNull(told.poll(1, SECONDS));
        engine.close();
    }

    @Test
    void theListenersOfAPageAreNotToldTheEventsOfTheNextPage(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("page.html");
        Files.writeString(file, "<html><body><a id='link'>One</a></body></html>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<String> told = new ArrayBlockingQueue<>(4);
        for (String page : new String[] {"first", "second"}) {
            browser.navigation().loadUrlAndWait(file.toUri().toString());
            link(browser).addEventListener(EventType.CLICK, event -> told.add(page), false);
        }

        link(browser).click();
        assertEquals("second", told.poll(10, SECONDS));
        assertNull(told.poll(1, SECONDS));
        engine.close();
    }

    private static Element link(Browser browser) {
        return (Element) browser.mainFrame().orElseThrow().document().orElseThrow()
                .evaluate("//a", XPathResultType.FIRST_ORDERED_NODE).singleNode().orElseThrow();
    }

    @Test
    void documentOfTheLoadedPageIsItsParsedDom(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("page.html");
        Files.writeString(file, "<html><body><a id='home' href='one.html'>One</a></body></html>");
        String url = file.toUri().toString();
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        browser.navigation().loadUrlAndWait(url);

        Document document = browser.mainFrame().orElseThrow().document().orElseThrow();
        assertEquals(url, document.baseUri());
        Element html = document.documentElement().orElseThrow();
        assertEquals("HTML", html.nodeName());
        Element body = (Element) html.children().get(1);
        Element link = (Element) body.children().get(0);
        assertEquals("one.html", link.attributeValue("href"));
        Frame frame = browser.mainFrame().orElseThrow();
        String linkUrl = frame.inspect(Point.of(5, 5)).absoluteLinkUrl();
        assertTrue(linkUrl.startsWith("file:") && linkUrl.endsWith("/one.html"), linkUrl);
        assertEquals("", frame.inspect(Point.of(5, 5000)).absoluteLinkUrl());
        assertEquals(1.0, document.evaluate("count(//a[@href])").asNumber());
        assertEquals(link, document.evaluate("//body/a", XPathResultType.FIRST_ORDERED_NODE)
                .singleNode().orElseThrow());
        assertEquals("One", link.innerText());

        link.putAttribute("href", "two.html");
        assertTrue(link.hasAttribute("href"));
        assertEquals("two.html", link.attributes().get("href"));
        assertTrue(browser.mainFrame().orElseThrow().html().contains("href=\"two.html\""));
        Node text = link.children().get(0);
        assertEquals("One", text.textContent());
        engine.close();
    }
}
