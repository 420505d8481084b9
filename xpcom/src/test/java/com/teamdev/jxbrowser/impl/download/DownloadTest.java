package com.teamdev.jxbrowser.impl.download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.interfaces.nsIWebBrowser;

/**
 * Downloading: the download manager hands an address to the engine's
 * download manager and persist component, which fetch it from a loopback server into the file
 * asked for; the download reports its source, destination and bytes, and leaves the active
 * downloads when it is done.
 */
class DownloadTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void downloadsAnAddressIntoTheChosenFile(@TempDir Path dir) throws Exception {
    byte[] body = new byte[3000];
    for (int i = 0; i < body.length; i++) {
      body[i] = (byte) i;
    }
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/archive.bin", exchange -> {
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
      URI source = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/archive.bin");
      Path destination = dir.resolve("archive.bin");

      DownloadImpl download = (DownloadImpl) manager.addDownload(source, destination.toFile(), null);

      long deadline = System.currentTimeMillis() + 10_000;
      while (!manager.getActiveDownloads().isEmpty() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20);
      }
      assertTrue(manager.getActiveDownloads().isEmpty());
      assertArrayEquals(body, Files.readAllBytes(destination));
      assertEquals(source, download.getSource());
      assertEquals(destination.toRealPath().toFile(), download.getDestination());
      assertEquals(body.length, download.getAmountTransferred());
      assertEquals(body.length, download.getSize());
    } finally {
      server.stop(0);
    }
  }
}
