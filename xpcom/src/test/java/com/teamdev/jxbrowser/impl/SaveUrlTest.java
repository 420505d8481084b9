package com.teamdev.jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.Xpcom;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * Saving an address to a file (saveURLtoFile queues this task on the engine thread,
 * behind the chrome's licence check): the engine's persist component fetches a loopback page into
 * the file and reports the transfer's start and end to the progress listener.
 */
class SaveUrlTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void savesTheContentOfAnAddressToAFile(@TempDir Path dir) throws Exception {
    byte[] body = "<html><body>saved</body></html>".getBytes(StandardCharsets.UTF_8);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/page.html", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
      Path file = dir.resolve("page.html");
      BlockingQueue<String> states = new LinkedBlockingQueue<>();
      nsIWebProgressListener listener = new WebProgressAdapter() {
        @Override
        public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
            long status) {
          boolean stop = (stateFlags & nsIWebProgressListener.STATE_STOP) != 0;
          states.add((stop ? "stop " : "start ") + request.getName() + " " + status);
        }
      };

      Xpcom.invokeLater(new BrowserSaver.UriSaver(url, file.toString(), listener));

      assertEquals("start " + url + " 0", states.poll(10, TimeUnit.SECONDS));
      assertEquals("stop " + url + " 0", states.poll(10, TimeUnit.SECONDS));
      assertEquals("<html><body>saved</body></html>", Files.readString(file));
    } finally {
      server.stop(0);
    }
  }
}
