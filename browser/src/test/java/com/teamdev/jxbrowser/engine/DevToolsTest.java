package com.teamdev.jxbrowser.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The DevTools of a browser behind the licence check, with the remote debugging port of the
 * engine options: the browser's remote debugging address, and its page in the server's list.
 */
@Timeout(60)
class DevToolsTest {

    @Test
    void theRemoteDebuggingServerListsThePagesOfTheBrowsers(@TempDir Path dir) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        EngineStandIn standIn = new EngineStandIn(List.of("--remote-debugging-port=" + port));
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0,
                                                 options -> options.remoteDebuggingPort(port));
            Browser browser = engine.newBrowser();
            Path page = dir.resolve("page.html");
            Files.writeString(page, "<title>Inspected</title>");
            browser.navigation().loadUrlAndWait(page.toUri().toString());

            String url = browser.devTools().remoteDebuggingUrl().orElseThrow();
            assertTrue(url.startsWith("http://localhost:" + port + "/devtools/"), url);
            browser.devTools().show();
            String pages;
            try (InputStream in = new URL("http://localhost:" + port + "/json").openStream()) {
                pages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(pages.contains("\"title\":\"Inspected\""), pages);
            assertTrue(pages.contains("\"devtoolsFrontendUrl\":\"" + url + "\""), pages);
            assertEquals(1, pages.split("\"type\":\"page\"").length - 1);
            engine.close();
        } finally {
            standIn.close();
        }
    }
}
