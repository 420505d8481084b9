package com.teamdev.jxbrowser.cookie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * Cookie storage (the cookies job): the storage that engine.properties names for the Mozilla
 * engine lists the cookies a site's pages set, and what it deletes or sets is what the next
 * request to the site sends.
 */
class HttpCookieStorageTest {

  @Test
  void listsDeletesAndSetsTheCookiesASiteIsSent() throws Exception {
    TestEngineThread.start();
    LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<>();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      if (exchange.getRequestURI().getPath().equals("/set")) {
        exchange.getResponseHeaders().add("Set-Cookie", "visit=1");
      }
      String cookie = exchange.getRequestHeaders().getFirst("Cookie");
      sent.add(cookie == null ? "none" : cookie);
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    try {
      String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      Semaphore loads = new Semaphore(0);
      nsIWebNavigation navigation = navigation(loads);
      HttpCookieStorage storage = HttpCookieStorage.getInstance(BrowserType.Mozilla);

      load(navigation, site + "set", loads);
      assertEquals("none", sent.poll());
      List<HttpCookie> cookies = storage.getCookies(site);
      assertEquals(1, cookies.size());
      assertEquals("visit=1", cookies.get(0).getName() + "=" + cookies.get(0).getValue());
      assertEquals(List.of(), storage.getCookies("http://localhost/"));

      storage.deleteCookie(cookies);
      assertEquals(List.of(), storage.getCookies());
      load(navigation, site + "deleted", loads);
      assertEquals("none", sent.poll());

      storage.setCookie(new TestCookie("theme", "dark"), site);
      load(navigation, site + "added", loads);
      assertEquals("theme=dark", sent.poll());
    } finally {
      server.stop(0);
    }
  }

  private static nsIWebNavigation navigation(Semaphore loads) {
    AtomicReference<nsIWebNavigation> navigation = new AtomicReference<>();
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
      navigation.set((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID));
    });
    return navigation.get();
  }

  private static void load(nsIWebNavigation navigation, String url, Semaphore loads)
      throws InterruptedException {
    Xpcom.invokeLater(() -> navigation.loadURI(url, 0L, null, null, null));
    assertTrue(loads.tryAcquire(10, TimeUnit.SECONDS));
  }

  /** A cookie the caller makes to set. */
  private record TestCookie(String getName, String getValue) implements HttpCookie {
    public String getDomain() {
      return null;
    }

    public String getPath() {
      return "/";
    }

    public boolean isSecure() {
      return false;
    }
  }
}
