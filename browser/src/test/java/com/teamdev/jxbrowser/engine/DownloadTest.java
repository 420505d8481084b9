package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.DownloadState;
import com.teamdev.jxbrowser.download.event.DownloadFinished;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
 * A download behind the licence check: a server's attachment reaches the browser's download
 * callback, which names the target file; the file is written and the download tells it finished.
 */
@Timeout(60)
class DownloadTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void anAttachmentIsSavedWhereTheCallbackSays(@TempDir Path dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            byte[] body = "the report".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.txt\"");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            Path target = dir.resolve("saved.txt");
            BlockingQueue<String> names = new ArrayBlockingQueue<>(1);
            BlockingQueue<Download> finished = new ArrayBlockingQueue<>(1);
            browser.set(StartDownloadCallback.class, (params, action) -> {
                Download download = params.download();
                names.add(download.target().suggestedFileName());
                download.on(DownloadFinished.class, event -> finished.add(event.download()));
                action.download(target);
            });

            browser.navigation().loadUrl("http://localhost:" + server.getAddress().getPort() + "/report");
            assertEquals("report.txt", names.poll(10, SECONDS));
            Download download = finished.poll(10, SECONDS);
            assertEquals("the report", Files.readString(target));
            assertEquals(DownloadState.COMPLETE, download.state());
            assertEquals("about:blank", browser.url());
            engine.close();
        } finally {
            server.stop(0);
        }
    }
}
