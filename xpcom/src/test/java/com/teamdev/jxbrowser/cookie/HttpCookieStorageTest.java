package com.teamdev.jxbrowser.cookie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.mozilla.BehindTheContainerCheck;
import com.teamdev.jxbrowser.mozilla.MozillaBrowser;
import com.teamdev.jxbrowser.mozilla.MozillaBrowserTest;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

/**
 * Cookie storage: the storage that engine.properties names for the Mozilla
 * engine lists the cookies a site's pages set, and what it deletes or sets is what the next
 * request to the site sends; the pages load in a MozillaBrowser, behind the chrome container's
 * licence check (BehindTheContainerCheck) as MozillaBrowserTest makes it.
 */
class HttpCookieStorageTest {

  @Test
  void listsDeletesAndSetsTheCookiesASiteIsSent() throws Throwable {
    BehindTheContainerCheck.run(HttpCookieStorageTest.class, "cookies");
  }

  static void cookies() throws Exception {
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
      MozillaBrowser browser = MozillaBrowserTest.newBrowser("<html><body></body></html>");
      try {
        HttpCookieStorage storage = HttpCookieStorage.getInstance(BrowserType.Mozilla);

        load(browser, site + "set");
        assertEquals("none", sent.poll());
        List<HttpCookie> cookies = storage.getCookies(site);
        assertEquals(1, cookies.size());
        assertEquals("visit=1", cookies.get(0).getName() + "=" + cookies.get(0).getValue());
        assertEquals(List.of(), storage.getCookies("http://localhost/"));

        storage.deleteCookie(cookies);
        assertEquals(List.of(), storage.getCookies());
        load(browser, site + "deleted");
        assertEquals("none", sent.poll());

        storage.setCookie(new TestCookie("theme", "dark"), site);
        load(browser, site + "added");
        assertEquals("theme=dark", sent.poll());
      } finally {
        browser.dispose();
      }
    } finally {
      server.stop(0);
    }
  }

  private static void load(MozillaBrowser browser, String url) {
    browser.navigate(url);
    assertTimeoutPreemptively(Duration.ofSeconds(10), browser::waitReady);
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
