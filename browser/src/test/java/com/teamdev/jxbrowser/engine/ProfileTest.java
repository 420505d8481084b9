package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback;
import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback;
import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.browser.event.SpellCheckCompleted;
import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The profile of a browser behind the licence check: the password of a sent login form that the
 * save-password callback lets it keep fills the site's form again, unless the profile's
 * preferences (as the program sets them) disable autofill; so do the card and the address of a
 * payment form that their save callbacks let it keep, and a changed address asks its update;
 * the spell checker tells the misspelled words of a page's editable text, which the browser
 * replaces, and knows the words added to the profile's custom dictionary.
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

    @Test
    void aKeptCardAndAddressFillThePaymentFormAndAChangedAddressAsksItsUpdate(@TempDir Path dir)
            throws Exception {
        Path form = dir.resolve("pay.html");
        Files.writeString(form, "<form action='paid.html'><input autocomplete='name' name='n'>"
                + "<input autocomplete='street-address' name='s'><input autocomplete='cc-number' name='c'>"
                + "<input autocomplete='cc-exp-year' name='y'><button>Pay</button></form>");
        Files.writeString(dir.resolve("paid.html"), "<title>Paid</title>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(4);
        browser.set(SaveCreditCardCallback.class, (params, action) -> {
            asked.add(params.creditCard().getNumber() + " " + params.creditCard().getExpirationYear());
            action.save();
        });
        browser.set(SaveUserDataProfileCallback.class, (params, action) -> {
            asked.add(params.profile().getFullName() + ", " + params.profile().getAddress().getStreetAddress());
            action.save();
        });
        browser.set(UpdateUserDataProfileCallback.class, (params, action) -> {
            asked.add(params.originalProfile().getAddress().getStreetAddress() + " -> "
                    + params.profile().getAddress().getStreetAddress());
            action.decline();
        });

        BlockingQueue<String> loaded = new ArrayBlockingQueue<>(16);
        browser.navigation().on(FrameLoadFinished.class, event -> loaded.add(event.url()));
        browser.navigation().loadUrlAndWait(form.toUri().toString());
        Element[] fields = fields(browser);
        fields[0].putAttribute("value", "Tom Cat");
        fields[1].putAttribute("value", "1 Main St");
        fields[2].putAttribute("value", "4111 1111 1111 1111");
        fields[3].putAttribute("value", "2030");
        fields[4].click();
        assertEquals("4111111111111111 2030", asked.poll(10, SECONDS));
        assertEquals("Tom Cat, 1 Main St", asked.poll(10, SECONDS));
        awaitLoad(loaded, "paid.html");
        browser.navigation().loadUrlAndWait(form.toUri().toString());
        fields = fields(browser);
        assertEquals("4111111111111111", fields[2].attributeValue("value"));
        assertEquals("1 Main St", fields[1].attributeValue("value"));
        fields[1].putAttribute("value", "2 Side St");
        fields[4].click();
        assertEquals("1 Main St -> 2 Side St", asked.poll(10, SECONDS));
        awaitLoad(loaded, "paid.html");
        browser.navigation().loadUrlAndWait(form.toUri().toString());
        assertEquals("1 Main St", fields(browser)[1].attributeValue("value"));
        engine.close();
    }

    @Test
    void misspelledWordsOfEditableTextAreToldReplacedAndKnownOnceInTheCustomDictionary(@TempDir Path dir)
            throws Exception {
        Path words = dir.resolve("words");
        Files.writeString(words, "hello\nworld\nagain\n");
        System.setProperty("standin.engine.dictionary", words.toString());
        Path page = dir.resolve("note.html");
        Files.writeString(page, "<textarea>Helo world agian</textarea>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<String> checked = new ArrayBlockingQueue<>(4);
        browser.on(SpellCheckCompleted.class, event -> checked.add(event.checkedText() + " "
                + event.results().stream().map(result -> result.location() + "+" + result.length())
                        .collect(Collectors.toList())));

        browser.navigation().loadUrlAndWait(page.toUri().toString());
        assertEquals("Helo world agian [0+4, 11+5]", checked.poll(10, SECONDS));
        browser.replaceMisspelledWord("again");
        assertEquals("Helo world again [0+4]", checked.poll(10, SECONDS));
        engine.spellChecker().customDictionary().add("Helo");
        browser.navigation().reload();
        assertEquals("Helo world agian [11+5]", checked.poll(10, SECONDS));
        engine.close();
    }

    /** Waits for the load of the page whose URL ends with {@code page}. */
    static void awaitLoad(BlockingQueue<String> loaded, String page) throws InterruptedException {
        String url;
        do {
            url = loaded.poll(10, SECONDS);
        } while (url != null && !url.contains(page));
    }

    /** The fields and button of the page's form. */
    private static Element[] fields(Browser browser) {
        Document document = browser.mainFrame().orElseThrow().document().orElseThrow();
        Element form = (Element) ((Element) document.documentElement().orElseThrow()
                .children().get(1)).children().get(0);
        return form.children().stream().map(Element.class::cast).toArray(Element[]::new);
    }
}
