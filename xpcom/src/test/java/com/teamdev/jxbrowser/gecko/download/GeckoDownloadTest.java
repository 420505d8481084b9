package com.teamdev.jxbrowser.gecko.download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.UriFactory;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.interfaces.nsIWebBrowser;

/**
 * Downloads of the Browser API's Mozilla engine: the download manager of a web
 * browser registers the download with the engine and saves the address into the file asked for;
 * the download item tells its source, target and bytes, and the download leaves the active ones
 * when it is done.
 */
class GeckoDownloadTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void savesAnAddressIntoTheFileAskedFor(@TempDir Path dir) throws Exception {
    byte[] body = "report contents".getBytes(StandardCharsets.UTF_8);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/report.txt", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    try {
      AtomicReference<nsIWebBrowser> browser = new AtomicReference<>();
      Xpcom.invokeAndWait(() -> browser.set((nsIWebBrowser) XPCOMManager.getInstance()
          .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class)));
      DownloadManagerImpl manager = new DownloadManagerImpl(browser.get());
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report.txt";
      Path target = dir.resolve("report.txt");

      DownloadItem item = manager.addDownload(
          UriFactory.getInstance().newUri(url, StandardCharsets.UTF_8, null), target.toFile(), null);

      long deadline = System.currentTimeMillis() + 10_000;
      while (!manager.getActiveDownloads().isEmpty() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20);
      }
      assertTrue(manager.getActiveDownloads().isEmpty());
      assertArrayEquals(body, Files.readAllBytes(target));
      assertEquals(url, item.getSourceUri().toString());
      assertEquals(target.toRealPath().toFile(), item.getTargetFile());
      assertEquals(body.length, item.getAmountTransferred());
      assertEquals("/report.txt", item.getDisplayName());
    } finally {
      server.stop(0);
    }
  }
}
