package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.dom.event.Event;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.MouseButton;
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
 * The dialogs and popups a page's script opens, behind the licence check: each reaches the
 * browser's callback, and the callback's answer is what the script gets.
 */
@Timeout(60)
class DialogsTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void alertConfirmAndPromptReachTheirCallbacksAndTheAnswersThePage(@TempDir Path dir)
            throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Frame frame = browser.mainFrame().orElseThrow();
        BlockingQueue<String> alerts = new ArrayBlockingQueue<>(1);
        browser.set(AlertCallback.class, (params, action) -> {
            alerts.add(params.message());
            action.ok();
        });
        browser.set(ConfirmCallback.class, (params, action) -> {
            if (params.message().equals("Sure?")) {
                action.ok();
            } else {
                action.cancel();
            }
        });
        browser.set(PromptCallback.class, (params, action) -> action.ok(params.text() + " and Jerry"));

        frame.executeJavaScript("alert('Hi ' + (6 * 7))");
        assertEquals("Hi 42", alerts.poll(10, SECONDS));
        assertEquals(true, frame.executeJavaScript("confirm('Sure?')"));
        assertEquals(false, frame.executeJavaScript("confirm('Not sure?')"));
        assertEquals("Tom and Jerry", frame.executeJavaScript("prompt('Who?', 'Tom')"));
        engine.close();
    }

    @Test
    void aPopupTheCallbacksLetOpenLoadsItsPage(@TempDir Path dir) throws Exception {
        Path page = dir.resolve("popup.html");
        Files.writeString(page, "<title>Popup</title>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(2);
        BlockingQueue<Browser> opened = new ArrayBlockingQueue<>(1);
        browser.set(CreatePopupCallback.class, params -> {
            asked.add(params.targetUrl());
            return params.targetUrl().endsWith("popup.html") ? CreatePopupCallback.Response.create()
                                                               : CreatePopupCallback.Response.suppress();
        });
        browser.set(OpenPopupCallback.class, params -> {
            opened.add(params.popupBrowser());
            return OpenPopupCallback.Response.proceed();
        });

        browser.mainFrame().orElseThrow().executeJavaScript("window.open('about:blank')");
        assertEquals("about:blank", asked.poll(10, SECONDS));
        browser.mainFrame().orElseThrow().executeJavaScript("open('" + page.toUri() + "', 'win')");
        assertEquals(page.toUri().toString(), asked.poll(10, SECONDS));
        Browser popup = opened.poll(10, SECONDS);
        BlockingQueue<String> titles = new ArrayBlockingQueue<>(1);
        popup.on(TitleChanged.class, event -> titles.add(event.title()));
        String title = popup.title().equals("Popup") ? "Popup" : titles.poll(10, SECONDS);
        assertEquals("Popup", title);
        engine.close();
    }

    @Test
    void beforeUnloadFileAndColourChoiceAndContextMenuReachTheirCallbacks(@TempDir Path dir)
            throws Exception {
        Path page = dir.resolve("form.html");
        Files.writeString(page, "<title>Form</title><body><input type='file' accept='.txt'>"
                + "<input type='color' value='#ff0000'></body>"
                + "<script>window.onbeforeunload = function () { return 'Unsaved'; }</script>");
        Path next = dir.resolve("next.html");
        Files.writeString(next, "<title>Next</title>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        BlockingQueue<String> told = new ArrayBlockingQueue<>(8);
        browser.set(BeforeUnloadCallback.class, (params, action) -> {
            told.add(params.message());
            action.stay();
        });
        browser.set(OpenFileCallback.class, (params, action) -> {
            told.add(String.join(",", params.acceptableExtensions()));
            action.open(dir.resolve("notes.txt"));
        });
        browser.set(SelectColorCallback.class, (params, action) -> {
            told.add("red " + params.defaultColor().red());
            action.select(Color.rgba(0, 0, 1, 1));
        });
        browser.set(ShowContextMenuCallback.class, (params, action) -> {
            told.add("menu at " + params.location().x() + "," + params.location().y());
            action.close();
        });

        browser.navigation().loadUrl(next.toUri().toString());
        assertEquals("Unsaved", told.poll(10, SECONDS));
        Element body = (Element) browser.mainFrame().orElseThrow().document().orElseThrow()
                .documentElement().orElseThrow().children().get(1);
        Element input = (Element) body.children().get(0);
        input.addEventListener(EventType.of("change"), event -> told.add("changed"), false);
        input.click();
        assertEquals("txt", told.poll(10, SECONDS));
        assertEquals("changed", told.poll(10, SECONDS));
        assertEquals("C:\\fakepath\\notes.txt", input.attributeValue("value"));
        Element colour = (Element) body.children().get(1);
        colour.addEventListener(EventType.of("change"), event -> told.add("colour changed"), false);
        colour.click();
        assertEquals("red 1.0", told.poll(10, SECONDS));
        assertEquals("colour changed", told.poll(10, SECONDS));
        assertEquals("#0000ff", colour.attributeValue("value"));
        // a click whose listener prevents its default action asks no chooser: the menu is told next
        colour.addEventListener(EventType.CLICK, Event::preventDefault, false);
        colour.click();
        browser.dispatch(MousePressed.newBuilder(Point.of(7, 9))
                                 .button(MouseButton.SECONDARY).build());
        assertEquals("menu at 7,9", told.poll(10, SECONDS));
        assertEquals("Form", browser.title());
        engine.close();
    }

    @Test
    void ctrlSAsksTheSaveFileCallbackAndWritesThePageToItsFile(@TempDir Path dir) throws Exception {
        Path page = dir.resolve("report.html");
        Files.writeString(page, "<title>Q3: report</title><p>Total 42</p>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        Path saved = dir.resolve("saved.html");
        BlockingQueue<String> suggested = new ArrayBlockingQueue<>(1);
        browser.set(SaveFileCallback.class, (params, action) -> {
            suggested.add(params.suggestedFileName() + " " + params.acceptableExtensions());
            action.save(saved);
        });

        browser.dispatch(KeyPressed.newBuilder(KeyCode.KEY_CODE_S)
                                 .keyModifiers(KeyModifiers.newBuilder().controlDown(true).build())
                                 .build());
        assertEquals("Q3_ report.html [html]", suggested.poll(10, SECONDS));
        // the file appears before its content is written: wait for the page in it
        for (int i = 0; i < 100 && !(Files.exists(saved) && Files.readString(saved).contains("</html>")); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.readString(saved).contains("<p>Total 42</p>"));
        engine.close();
    }
}
