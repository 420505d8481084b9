package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.gecko.Browser;
import com.teamdev.jxbrowser.gecko.window.HeadlessWindow;
import com.teamdev.jxbrowser.gecko.xpcom.MozillaToolkit;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.Xpcom;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.mozilla.xpcom.Mozilla;

/**
 * MozillaBrowser's own operations on the peer the Mozilla browser factory makes:
 * a gecko Browser in a headless window. The peer's chrome container runs the licence check when
 * its class loads, which refuses (GeckoBrowserCreationTest), so each test runs its steps behind
 * that check (BehindTheContainerCheck), and behind Xpcom's check of the JVM (TestEngineThread).
 * Pages come from the browser's content or a server on this machine.
 */
public class MozillaBrowserTest {

  private static Path home;

  @Test
  void findsTheTextOfThePageMatchByMatch() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "find");
  }

  @Test
  void savesThePageToTheFile() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "savePage");
  }

  @Test
  void rendersThePageToAnImageOfTheSizeAskedFor() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "toImage");
  }

  @Test
  void pageCallsTheRegisteredFunction() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "registerFunction");
  }

  @Test
  void navigationOverHttpTellsTheResponseStatus() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "navigateOverHttp");
  }

  static void navigateOverHttp() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/page", exchange -> {
      byte[] page = "<html><head><title>Served</title></head><body></body></html>"
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/html");
      exchange.sendResponseHeaders(200, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    server.start();
    try {
      MozillaBrowser browser = newBrowser("<html><body></body></html>");
      try {
        BlockingQueue<NavigationFinishedEvent> finished = finishedNavigations(browser);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();

        browser.navigate(address + "/page");
        NavigationFinishedEvent loaded = finishedAt(finished, address + "/page");
        assertEquals(200, loaded.getStatusCode().getCode());
        assertEquals("Served", browser.getTitle());

        browser.navigate(address + "/missing");
        NavigationFinishedEvent missing = finishedAt(finished, address + "/missing");
        assertEquals(404, missing.getStatusCode().getCode());
        assertEquals("Not Found", missing.getStatusCode().getText());
      } finally {
        browser.dispose();
      }
    } finally {
      server.stop(0);
    }
  }

  @Test
  void goesBackAndForwardOverTheDistinctPagesVisited() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "history");
  }

  static void history() throws Exception {
    MozillaBrowser browser = newBrowser("<html><body></body></html>");
    try {
      BlockingQueue<NavigationFinishedEvent> finished = finishedNavigations(browser);
      String first = Files.writeString(home.resolve("first.html"), "<p>1</p>").toUri().toString();
      String second = Files.writeString(home.resolve("second.html"), "<p>2</p>").toUri().toString();
      for (String url : List.of(first, second, second)) {
        browser.navigate(url);
        finishedAt(finished, url);
      }
      // the second page loaded twice is one entry of the history
      assertEquals(List.of("about:blank", first, second), browser.getAllHistory());
      assertEquals(2, browser.getCurrentIndex());

      browser.goBack();
      finishedAt(finished, first);
      assertEquals(1, browser.getCurrentIndex());
      browser.goForward();
      finishedAt(finished, second);
      assertEquals(2, browser.getCurrentIndex());
    } finally {
      browser.dispose();
    }
  }

  @Test
  void movesToTheNeighbouringPagesAfterARepeatedOneAndDropsTheForwardPagesOnANewOne()
      throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "historyAfterARepeat");
  }

  static void historyAfterARepeat() throws Exception {
    MozillaBrowser browser = newBrowser("<html><body></body></html>");
    try {
      BlockingQueue<NavigationFinishedEvent> finished = finishedNavigations(browser);
      String first = Files.writeString(home.resolve("one.html"), "<p>1</p>").toUri().toString();
      String second = Files.writeString(home.resolve("two.html"), "<p>2</p>").toUri().toString();
      String third = Files.writeString(home.resolve("three.html"), "<p>3</p>").toUri().toString();
      String fourth = Files.writeString(home.resolve("four.html"), "<p>4</p>").toUri().toString();
      for (String url : List.of(first, first, second, third)) {
        browser.navigate(url);
        finishedAt(finished, url);
      }

      browser.goBack();
      finishedAt(finished, second);
      assertEquals(2, browser.getCurrentIndex());
      browser.goForward();
      finishedAt(finished, third);
      browser.goBack();
      finishedAt(finished, second);

      // the third page is dropped from the history by the new one
      browser.navigate(fourth);
      finishedAt(finished, fourth);
      assertEquals(List.of("about:blank", first, second, fourth), browser.getAllHistory());
      assertEquals(3, browser.getCurrentIndex());
    } finally {
      browser.dispose();
    }
  }

  @Test
  void pagesAreAskedForWithTheUserAgentThroughTheSetProxy() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "userAgentAndProxy");
  }

  static void userAgentAndProxy() throws Exception {
    BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    proxy.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
      byte[] page = "<html><head><title>Proxied</title></head></html>".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, page.length);
      exchange.getResponseBody().write(page);
      exchange.close();
    });
    proxy.start();
    MozillaBrowser browser = newBrowser("<html><body></body></html>");
    BlockingQueue<NavigationFinishedEvent> finished = finishedNavigations(browser);
    // the factory hands the browser services' proxy settings to the engine's only once
    // Xpcom.initialize() has passed its check of the JVM, which refuses this one; the proxy is set
    // in the engine's settings here (MozillaProxyTest shows the hand-over)
    ProxyConfiguration engine = Services.getProxyConfiguration();
    try {
      engine.setHttpHost("127.0.0.1");
      engine.setHttpPort(proxy.getAddress().getPort());
      engine.setType(1);
      browser.setUserAgent("TestAgent/1.0");
      browser.navigate("http://pages.test/first");
      finishedAt(finished, "http://pages.test/first");
      assertEquals("http://pages.test/first TestAgent/1.0", requests.poll());
      assertEquals("Proxied", browser.getTitle());
    } finally {
      engine.setType(0);
      browser.setUserAgent(null);
      browser.dispose();
      proxy.stop(0);
    }
  }

  @Test
  void pageDialogsReachThePromptService() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "dialogs");
  }

  static void dialogs() throws Exception {
    MozillaBrowser browser = newBrowser("<html><body></body></html>");
    // the default prompt service asks in an option pane, answered here once it has opened
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    AWTEventListener answer = new AWTEventListener() {
      public void eventDispatched(AWTEvent event) {
        JOptionPane pane = event.getID() == WindowEvent.WINDOW_OPENED
            ? optionPane((Component) event.getSource()) : null;
        if (pane != null) {
          toolkit.removeAWTEventListener(this);
          SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
        }
      }
    };
    toolkit.addAWTEventListener(answer, AWTEvent.WINDOW_EVENT_MASK);
    try {
      assertEquals("true", assertTimeoutPreemptively(Duration.ofSeconds(10),
          () -> browser.executeScript("String(confirm('Sure?'))")));
    } finally {
      toolkit.removeAWTEventListener(answer);
      browser.dispose();
    }
  }

  private static JOptionPane optionPane(Component component) {
    if (component instanceof JOptionPane) {
      return (JOptionPane) component;
    }
    for (Component child : component instanceof Container
        ? ((Container) component).getComponents() : new Component[0]) {
      JOptionPane pane = optionPane(child);
      if (pane != null) {
        return pane;
      }
    }
    return null;
  }

  /** The navigations the browser finishes, in order. */
  private static BlockingQueue<NavigationFinishedEvent> finishedNavigations(MozillaBrowser browser) {
    BlockingQueue<NavigationFinishedEvent> finished = new LinkedBlockingQueue<>();
    browser.addNavigationListener(new NavigationListener() {
      public void navigationStarted(NavigationEvent event) {
      }

      public void navigationFinished(NavigationFinishedEvent event) {
        finished.add(event);
      }
    });
    return finished;
  }

  /** The first navigation finished at the address (earlier ones may still come in). */
  private static NavigationFinishedEvent finishedAt(BlockingQueue<NavigationFinishedEvent> events,
      String url) throws InterruptedException {
    NavigationFinishedEvent event;
    do {
      event = events.poll(10, TimeUnit.SECONDS);
    } while (event != null && !url.equals(event.getUrl()));
    assertNotNull(event, url);
    return event;
  }

  @Test
  void printTellsTheListenerTheJobsProgress() throws Throwable {
    BehindTheContainerCheck.run(MozillaBrowserTest.class, "print");
  }

  static void print() throws Exception {
    MozillaBrowser browser = newBrowser("<html><body><p>Printed</p></body></html>");
    try {
      List<String> events = new CopyOnWriteArrayList<>();
      browser.print(new PrintListener() {
        public void printStarted() {
          events.add("started");
        }

        public void printFinished() {
          events.add("finished");
        }

        public void printCanceled() {
          events.add("canceled");
        }
      });
      assertEquals(List.of("started", "finished"), events);
    } finally {
      browser.dispose();
    }
  }

  static void registerFunction() throws Exception {
    MozillaBrowser browser = newBrowser("<html><body></body></html>");
    try {
      browser.registerFunction("sum", args -> (Integer) args[0] + (Integer) args[1]);
      assertEquals("5", browser.executeScript("String(sum(2, 3))"));
    } finally {
      browser.dispose();
    }
  }

  static void find() throws Exception {
    MozillaBrowser browser = newBrowser("<html><body><p>One apple, two Apples</p></body></html>");
    try {
      // the search parameters have no options: the engine's default search, which ignores case,
      // goes on after the last match and does not wrap
      assertTrue(browser.find("apple"));
      assertTrue(browser.find("apple"));
      assertFalse(browser.find("apple"));
      assertFalse(browser.find("pear"));
      assertThrows(IllegalArgumentException.class, () -> browser.find(""));
      assertThrows(NullPointerException.class, () -> browser.find("apple", null));
    } finally {
      browser.dispose();
    }
  }

  static void savePage() throws Exception {
    MozillaBrowser browser = newBrowser("<html><head><title>Kept</title></head>"
        + "<body><p>Saved text</p></body></html>");
    try {
      File file = home.resolve("page.html").toFile();
      browser.saveWebPage(file, home.resolve("page_files").toString());
      String saved = "";
      long deadline = System.currentTimeMillis() + 10_000;
      while (!saved.contains("</html>") && System.currentTimeMillis() < deadline) {
        Thread.sleep(50);
        saved = file.exists() ? Files.readString(file.toPath(), StandardCharsets.UTF_8) : "";
      }
      assertTrue(saved.contains("<title>Kept</title>"), saved);
      assertTrue(saved.contains("<p>Saved text</p>"), saved);
    } finally {
      browser.dispose();
    }
  }

  static void toImage() throws Exception {
    MozillaBrowser browser = newBrowser("<html><body><p>Picture</p></body></html>");
    try {
      BufferedImage image = (BufferedImage) browser.toImage(new Dimension(40, 30));
      assertEquals(40, image.getWidth());
      assertEquals(30, image.getHeight());
    } finally {
      browser.dispose();
    }
  }

  /**
   * A browser made as the Mozilla browser factory makes it once Xpcom has started the engine,
   * showing the given page.
   */
  public static MozillaBrowser newBrowser(String page) throws Exception {
    start();
    MozillaBrowser browser = new MozillaBrowser(new Browser(new HeadlessWindow()));
    browser.setContent(page);
    assertTimeoutPreemptively(Duration.ofSeconds(10), browser::waitReady);
    return browser;
  }

  private static synchronized void start() throws Exception {
    if (home != null) {
      return;
    }
    home = Files.createTempDirectory("mozilla-browser");
    String previous = System.setProperty("jxbrowser.xulrunner.dir", home.toString());
    try {
      TestEngineThread.start();
      Xpcom.invokeAndWait(() -> {
        Mozilla.getInstance().initialize(home.resolve("gre").toFile());
        new MozillaToolkit() {
          protected void prepareEnvironment() {
          }
        }.initialize(null, BrowserType.Mozilla.name());
      });
    } finally {
      if (previous == null) {
        System.clearProperty("jxbrowser.xulrunner.dir");
      } else {
        System.setProperty("jxbrowser.xulrunner.dir", previous);
      }
    }
    ScriptErrorBridge.getInstance();
  }
}
