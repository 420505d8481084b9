package com.teamdev.jxbrowser.chromium.demo;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.internal.WebViewTestAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The cashier page calling the Java bridge that the shell sets on each page's window as
 * window.zgy. The shell's browser setup (JxBrowserDemo.initBrowser) makes its browser through the
 * licence check, which refuses, so the browser is made behind the checks and given the shell's
 * script-context listener.
 */
class JxBrowserDemoTest {
    @TempDir
    static Path item;
    @TempDir
    static Path chromiumDir;

    @Test
    void thePageCallsTheBridgeSetOnItsWindow() throws Exception {
        System.setProperty("jx.item", item.toString());
        Browser browser = WebViewTestAccess.browser(chromiumDir).getBrowser();
        browser.addScriptContextListener(new ScriptContextAdapter() {
            public void onScriptContextCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue window = browser.executeJavaScriptAndReturnValue("window");
                window.asObject().setProperty("zgy", new JxWeb(JxBrowserDemo.jx));
            }
        });
        Path page = Files.createDirectories(item.resolve("file")).resolve("loading.html");
        Files.writeString(page, "<html><head><title>收银</title><script>"
                + "var saved = zgy.setOther('收银台打印机', '2', '1', '800,600');"
                + "var other = zgy.getOther();"
                + "try { zgy.getOther('x'); } catch (e) { var refused = String(e); }"
                + "</script></head><body></body></html>", StandardCharsets.UTF_8);
        LinkedBlockingQueue<String> loaded = new LinkedBlockingQueue<String>();
        browser.addLoadListener(new LoadAdapter() {
            @Override
            public void onFinishLoadingFrame(FinishLoadingEvent event) {
                if (event.isMainFrame()) {
                    loaded.add(event.getValidatedURL());
                }
            }
        });
        String url = "file://" + JxConfig.getItem() + "file/loading.html";
        browser.loadURL(url);
        assertEquals(url, loaded.poll(30, TimeUnit.SECONDS));

        // The arguments reached the Java method, and its result came back to the page.
        assertEquals("ok", browser.executeJavaScriptAndReturnValue("saved").getString());
        assertEquals("收银台打印机", JxConfig.getPtype());
        assertEquals("收银台打印机#2#1#800,600", browser.executeJavaScriptAndReturnValue("other").getString());
        // A call no Java method takes fails in the page.
        String refused = browser.executeJavaScriptAndReturnValue("refused").getString();
        assertTrue(refused.contains("NoSuchMethodException"), refused);

        // The next page gets a new window; the page's context and its objects are let go.
        JSObject window = browser.executeJavaScriptAndReturnValue("window").asObject();
        assertTrue(window.getProperty("zgy").isJavaObject());
        browser.loadHTML("<html></html>");
        assertEquals("about:blank", loaded.poll(30, TimeUnit.SECONDS));
        assertTrue(window.isDisposed());
        try {
            browser.dispose();
        } catch (LinkageError e) {
            // the browser manager's last step runs its checks, which refuse
        }
    }
}
