package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.AuthDialogParams;
import com.teamdev.jxbrowser.chromium.BrowserException;
import com.teamdev.jxbrowser.chromium.BrowserFactory;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCManager;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CreateBrowserMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The browser of the older line over the engine stand-in. BrowserFactory.create is refused by
 * the licence check (and on this Java by the environment check), so the browser is made the way
 * WebViewFactory makes it behind those checks.
 */
class WebViewTest {
    @TempDir
    static Path chromiumDir;

    @BeforeAll
    static void setUp() throws IOException {
        engineStandIn(chromiumDir);
    }

    /** Points the library at a Chromium directory holding the engine stand-in's launcher. */
    static void engineStandIn(Path chromiumDir) throws IOException {
        Path launcher = chromiumDir.resolve("jxbrowser-chromium");
        Files.copy(Path.of(System.getProperty("basedir", "."), "../stubs/chromium-engine/jxbrowser-chromium"), launcher,
                StandardCopyOption.REPLACE_EXISTING);
        assertTrue(launcher.toFile().setExecutable(true));
        Files.writeString(chromiumDir.resolve("java"),
                Path.of(System.getProperty("java.home"), "bin", "java").toString());
        Files.writeString(chromiumDir.resolve("classpath"), System.getProperty("java.class.path"));
        BrowserPreferences.setChromiumDir(chromiumDir.toString());
    }

    @Test
    void createIsRefusedByTheLicenceCheck() {
        BrowserException e = assertThrows(BrowserException.class, BrowserFactory::create);
        assertTrue(e.getCause().getMessage().contains("license check failed"), e.getCause().getMessage());
    }

    @Test
    void browsesRunsScriptsZoomsAndDisposes() throws Exception {
        WebView browser = createBehindTheChecks(chromiumDir.resolve("cache").toString());

        load(browser, () -> browser.loadHTML("<html><head><title>First</title></head><body><p id='x'>hi</p></body></html>"));
        assertEquals("First", browser.getTitle());
        assertTrue(browser.getHTML().contains("<p id='x'>hi</p>"));

        File second = chromiumDir.resolve("second.html").toFile();
        Files.writeString(second.toPath(), "<html><head><title>Second</title></head></html>", StandardCharsets.UTF_8);
        String secondURL = second.toURI().toString();
        load(browser, () -> browser.loadURL(secondURL));
        assertEquals("Second", browser.getTitle());
        assertEquals(secondURL, browser.getURL());
        assertTrue(browser.canGoBack());
        assertFalse(browser.canGoForward());
        load(browser, browser::goBack);
        assertEquals("First", browser.getTitle());
        assertTrue(browser.canGoForward());
        load(browser, browser::goForward);
        assertEquals("Second", browser.getTitle());

        JSValue sum = browser.executeJavaScriptAndReturnValue("6 * 7");
        assertTrue(sum.isNumber());
        assertEquals(42, sum.getInteger());
        JSValue text = browser.executeJavaScriptAndReturnValue("document.title + '!'");
        assertTrue(text.isString());
        assertEquals("Second!", text.getString());

        browser.setZoomLevel(2.0);
        browser.zoomIn();
        assertEquals(2.5, browser.getZoomLevel());
        browser.zoomReset();
        assertEquals(0.0, browser.getZoomLevel());

        List<String> shown = new ArrayList<String>();
        browser.setDialogHandler(new DialogHandler() {
            public void onAlert(DialogParams params) {
                shown.add("alert " + params.getMessage());
            }

            public CloseStatus onConfirmation(DialogParams params) {
                shown.add("confirm " + params.getMessage());
                return params.getMessage().startsWith("yes") ? CloseStatus.OK : CloseStatus.CANCEL;
            }

            public CloseStatus onPrompt(PromptDialogParams params) {
                params.setPromptText(params.getPromptText() + " Smith");
                return CloseStatus.OK;
            }

            public CloseStatus onAuthRequired(AuthDialogParams params) {
                return CloseStatus.CANCEL;
            }
        });
        browser.executeJavaScriptAndReturnValue("alert('hello')");
        assertTrue(browser.executeJavaScriptAndReturnValue("confirm('yes?')").isTrue());
        assertTrue(browser.executeJavaScriptAndReturnValue("confirm('no?')").isFalse());
        assertEquals("Anna Smith", browser.executeJavaScriptAndReturnValue("prompt('name', 'Anna')").getString());
        assertEquals(List.of("alert hello", "confirm yes?", "confirm no?"), shown);

        AtomicReference<FailLoadingEvent> failure = new AtomicReference<FailLoadingEvent>();
        CountDownLatch failed = new CountDownLatch(1);
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFailLoadingFrame(FailLoadingEvent event) {
                failure.set(event);
                failed.countDown();
            }
        });
        browser.loadURL(chromiumDir.resolve("missing.html").toUri().toString());
        assertTrue(failed.await(30, TimeUnit.SECONDS));
        assertTrue(failure.get().isMainFrame());

        IPC ipc = IPCManager.INSTANCE.defaultProcess();
        browser.dispose();
        assertTrue(browser.isDisposed());
        assertFalse(ipc.isStarted());
    }

    /** The steps of WebViewFactory.create that follow its licence and environment checks. */
    static WebView createBehindTheChecks(String cacheDir) throws Exception {
        IPC ipc = IPCManager.INSTANCE.defaultProcess();
        int channelId = ChannelIDGenerator.generate();
        ProxyParams proxy = ProxyParams.from(null);
        ipc.send(new CreateBrowserMessage(MessageUIDGenerator.generate(), channelId, cacheDir,
                proxy.getProxyType(), proxy.getProxyRules(), proxy.getProxyBypassRules(),
                proxy.getProxyAutoConfigURL()));
        ipc.waitChannel(channelId);
        Channel channel = ipc.getChannel(channelId);
        WebView webView = new WebView(new WidgetView(new Widget(channel)));
        load(webView, () -> webView.loadURL("about:blank"));
        return webView;
    }

    static void load(WebView browser, Runnable action) throws InterruptedException {
        CountDownLatch finished = new CountDownLatch(1);
        LoadAdapter listener = new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                if (event.isMainFrame()) {
                    finished.countDown();
                }
            }
        };
        browser.addLoadListener(listener);
        try {
            action.run();
            assertTrue(finished.await(30, TimeUnit.SECONDS));
        } finally {
            browser.removeLoadListener(listener);
        }
    }
}
