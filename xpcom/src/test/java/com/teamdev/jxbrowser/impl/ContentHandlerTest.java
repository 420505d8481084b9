package com.teamdev.jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.ContentHandler;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * Content handlers (addContentHandler; the browser core hands its
 * handler to the engine this way, behind the chrome's licence check): content of a type the
 * handler prefers goes to the handler with its address instead of into the page, other content
 * is shown.
 */
class ContentHandlerTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void preferredContentGoesToTheHandlerAndTheRestIsShown() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    serve(server, "/report.pdf", "application/pdf", "%PDF-1.4");
    serve(server, "/page.html", "text/html", "<html><head><title>Shown</title></head></html>");
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      BlockingQueue<URL> handled = new LinkedBlockingQueue<>();
      ContentHandler handler = new ContentHandler() {
        public boolean isPreferred(String mime) {
          return mime.equals("application/pdf");
        }

        public boolean canHandleContent(String mime) {
          return isPreferred(mime);
        }

        public void handleContent(URL url) {
          handled.add(url);
        }
      };
      BlockingQueue<String> finished = new LinkedBlockingQueue<>();
      AtomicReference<nsIWebNavigation> navigationRef = new AtomicReference<>();
      Xpcom.invokeAndWait(() -> {
        nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
            .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        browser.setParentURIContentListener(new UriContentListener(handler));
        browser.addWebBrowserListener(new WebProgressAdapter() {
          @Override
          public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
              long status) {
            long done = nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK;
            if ((stateFlags & done) == done) {
              finished.add(request.getName());
            }
          }
        }, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        navigationRef.set((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID));
      });
      nsIWebNavigation navigation = navigationRef.get();

      load(navigation, base + "/page.html", finished);
      load(navigation, base + "/report.pdf", finished);

      assertEquals(new URL(base + "/report.pdf"), handled.poll(10, TimeUnit.SECONDS));
      AtomicReference<String> location = new AtomicReference<>();
      Xpcom.invokeAndWait(() -> location.set(navigation.getCurrentURI().getSpec()));
      assertEquals(base + "/page.html", location.get());
      assertEquals(0, handled.size());
    } finally {
      server.stop(0);
    }
  }

  private static void load(nsIWebNavigation navigation, String url, BlockingQueue<String> finished)
      throws InterruptedException {
    Xpcom.invokeLater(() -> navigation.loadURI(url, 0L, null, null, null));
    assertEquals(url, finished.poll(10, TimeUnit.SECONDS));
  }

  private static void serve(HttpServer server, String path, String type, String body) {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    server.createContext(path, exchange -> {
      exchange.getResponseHeaders().add("Content-Type", type);
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
  }
}
