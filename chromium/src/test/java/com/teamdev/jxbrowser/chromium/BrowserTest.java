package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.NetError;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.internal.WebViewTestAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The browser class the demo programs use, the way the cashier shell sets it up: a listener on
 * each page's script context reading the page's window, a failed main-frame load replaced by the
 * error page, a Java object set on the window. Making a browser runs the licence check, which
 * refuses, so the browser is made over a web view made behind the checks.
 */
class BrowserTest {
    @TempDir
    static Path chromiumDir;

    @Test
    void theDemoSetUpRunsOnTheBrowser() throws Exception {
        Browser browser = WebViewTestAccess.browser(chromiumDir).getBrowser();

        List<String> windows = new CopyOnWriteArrayList<String>();
        browser.addScriptContextListener(new ScriptContextAdapter() {
            @Override
            public void onScriptContextCreated(ScriptContextEvent event) {
                JSValue window = event.getBrowser().executeJavaScriptAndReturnValue("window");
                windows.add(window.isObject() + " " + event.getBrowser().getTitle());
            }
        });
        Path errorPage = chromiumDir.resolve("404.html");
        Files.writeString(errorPage, "<html><head><title>404</title></head></html>", StandardCharsets.UTF_8);
        List<NetError> failures = new CopyOnWriteArrayList<NetError>();
        CountDownLatch errorPageLoaded = new CountDownLatch(1);
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFailLoadingFrame(FailLoadingEvent event) {
                failures.add(event.getErrorCode());
                if (event.isMainFrame() && !event.getErrorCode().name().equals("ABORTED")) {
                    browser.loadURL(errorPage.toUri().toString());
                }
            }

            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                if (event.getValidatedURL().endsWith("404.html")) {
                    errorPageLoaded.countDown();
                }
            }
        });
        browser.loadURL(chromiumDir.resolve("loading.html").toUri().toString());
        assertTrue(errorPageLoaded.await(30, TimeUnit.SECONDS));
        assertEquals(List.of(NetError.FILE_NOT_FOUND), failures);
        assertEquals("404", browser.getTitle());
        // The listener ran on the error page's context before its load was reported.
        assertEquals(List.of("true 404"), windows);

        // The engine closes the browser's channel; the manager's last step runs its checks.
        assertThrows(LinkageError.class, browser::dispose);
        assertTrue(browser.isDisposed());
    }

    @Test
    void aPageReachesOnlyTheMarkedMembersOfAMarkedObject() throws Exception {
        Browser browser = WebViewTestAccess.browser(chromiumDir).getBrowser();
        CountDownLatch loaded = new CountDownLatch(1);
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                if (event.isMainFrame()) {
                    loaded.countDown();
                }
            }
        });
        browser.loadHTML("<html></html>");
        assertTrue(loaded.await(30, TimeUnit.SECONDS));

        JSObject window = browser.executeJavaScriptAndReturnValue("window").asObject();
        window.setProperty("account", new Account());
        assertEquals("Anna", browser.executeJavaScriptAndReturnValue("account.owner").getString());
        assertTrue(browser.executeJavaScriptAndReturnValue("account.pin").isNull());

        assertThrows(LinkageError.class, browser::dispose);
    }

    /** An object with a marked member: the page reaches only its marked members. */
    public static final class Account {
        @JSAccessible
        public String owner = "Anna";
        public String pin = "1234";
    }
}
