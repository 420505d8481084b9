package com.teamdev.jxbrowser.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * Cache storage: the storage that engine.properties names for the Mozilla engine
 * clears the engine's cache, so the next load of a page fetches it from its server again.
 */
class CacheStorageTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void clearingTheCacheMakesTheNextLoadFetchThePageAgain() throws Exception {
    AtomicInteger fetches = new AtomicInteger();
    byte[] body = "<html><body>cached</body></html>".getBytes(StandardCharsets.UTF_8);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/page.html", exchange -> {
      fetches.incrementAndGet();
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
      Semaphore loads = new Semaphore(0);
      AtomicReference<nsIWebNavigation> navigationRef = new AtomicReference<>();
      Xpcom.invokeAndWait(() -> {
        nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
            .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        browser.addWebBrowserListener(new WebProgressAdapter() {
          @Override
          public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
              long status) {
            if ((stateFlags & nsIWebProgressListener.STATE_STOP) != 0
                && (stateFlags & nsIWebProgressListener.STATE_IS_NETWORK) != 0) {
              loads.release();
            }
          }
        }, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        navigationRef.set((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID));
      });
      nsIWebNavigation navigation = navigationRef.get();

      load(navigation, url, loads);
      load(navigation, url, loads);
      assertEquals(1, fetches.get());

      CacheStorage.getInstance(BrowserType.Mozilla).clearCache();
      load(navigation, url, loads);
      assertEquals(2, fetches.get());
    } finally {
      server.stop(0);
    }
  }

  private static void load(nsIWebNavigation navigation, String url, Semaphore loads)
      throws InterruptedException {
    Xpcom.invokeLater(() -> navigation.loadURI(url, 0L, null, null, null));
    assertTrue(loads.tryAcquire(10, TimeUnit.SECONDS));
  }
}
