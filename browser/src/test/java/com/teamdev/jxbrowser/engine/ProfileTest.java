package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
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
 * The profile of a browser behind the licence check: the password of a sent login form that the
 * save-password callback lets it keep fills the site's form again, unless the profile's
 * preferences (as the program sets them) disable autofill.
 */
@Timeout(60)
class ProfileTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void aKeptPasswordFillsTheSitesFormUnlessAutofillIsDisabled(@TempDir Path dir) throws Exception {
        Path form = dir.resolve("form.html");
        Files.writeString(form, "<form action='done.html'><input type='text' name='login'>"
                + "<input type='password' name='secret'><button>Sign in</button></form>");
        Files.writeString(dir.resolve("done.html"), "<title>Done</title>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(2);
        browser.set(SavePasswordCallback.class, (params, action) -> {
            asked.add(params.login());
            action.save();
        });
        BlockingQueue<String> loaded = new ArrayBlockingQueue<>(8);
        browser.navigation().on(FrameLoadFinished.class, event -> loaded.add(event.url()));
        assertEquals("Default", browser.profile().name());

        browser.navigation().loadUrlAndWait(form.toUri().toString());
        Element[] fields = fields(browser);
        fields[0].putAttribute("value", "tom");
        fields[1].putAttribute("value", "secret");
        fields[2].click();
        assertEquals("tom", asked.poll(10, SECONDS));
        String url;
        do {
            url = loaded.poll(10, SECONDS);
        } while (url != null && !url.contains("done.html"));
        assertEquals("Done", browser.title());
        browser.navigation().loadUrlAndWait(form.toUri().toString());
        assertEquals("tom", fields(browser)[0].attributeValue("value"));
        assertEquals("secret", fields(browser)[1].attributeValue("value"));

        browser.profile().preferences().disableAutofill();
        browser.navigation().loadUrlAndWait(form.toUri().toString());
        assertEquals("", fields(browser)[0].attributeValue("value"));
        engine.close();
    }

    /** The login, password and button of the page's form. */
    private static Element[] fields(Browser browser) {
        Document document = browser.mainFrame().orElseThrow().document().orElseThrow();
        Element form = (Element) ((Element) document.documentElement().orElseThrow()
                .children().get(1)).children().get(0);
        return form.children().stream().map(Element.class::cast).toArray(Element[]::new);
    }
}
