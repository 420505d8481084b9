package com.teamdev.jxbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.event.LocationEvent;
import com.teamdev.jxbrowser.event.RequestAdapter;
import com.teamdev.jxbrowser.event.StateEvent;
import com.teamdev.jxbrowser.impl.awt.AwtChromeFactory;
import com.teamdev.jxbrowser.impl.promptservice.PromptServiceFactory;
import com.teamdev.jxbrowser.mozilla.BehindTheContainerCheck;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.Xpcom;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.xpcom.Mozilla;
import org.w3c.dom.Document;

/**
 * The WebBrowser line through its public API: a browser made by WebBrowserFactory, shown in
 * a Swing frame, navigating, with its content, DOM, scripts and events. The browser's chrome runs
 * behind two checks that stay in force: AwtChromeFactory names a chrome only on Java 5 or 6 (here
 * the chrome class it names on Java 6 Linux is set where getInstance keeps it), and the chrome's
 * class initializer runs the licence check (BehindTheContainerCheck); the engine thread starts
 * behind Xpcom's check of the JVM (TestEngineThread).
 */
class WebBrowserTest {

  @Test
  void browserShowsInASwingFrame() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "frame");
  }

  @Test
  void navigatesAndKeepsItsHistory() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "navigation");
  }

  @Test
  void showsGivenContentWithItsDomAndSource() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "content");
  }

  @Test
  void contentSetWithABaseUriHasItAsItsBase() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "base");
  }

  @Test
  void contentWithoutABaseUriIsRefusedToItsCallerAndTheEngineGoesOn() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "noBase");
  }

  @Test
  void evaluatesScriptsInThePage() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "script");
  }

  @Test
  void tellsTitleAndLocationChanges() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "events");
  }

  @Test
  void aPagesPopUpGetsItsWindowFromTheWindowCreator() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "popUp");
  }

  @Test
  void aPopUpThatGetsNoWindowLeavesTheOpenerGoingOn() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "popUpRefused");
  }

  @Test
  void aPagesConfirmAnsweredInSwingReturnsItsAnswer() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserTest.class, "dialog");
  }

  @Test
  void aRequestEventAsksTheEngineThreadWhetherItsDocumentIsLoading() throws Exception {
    TestEngineThread.start();
    WebBrowser source = (WebBrowser) Proxy.newProxyInstance(WebBrowser.class.getClassLoader(),
        new Class<?>[] {WebBrowser.class}, (proxy, method, args) -> null);
    List<String> askedOn = new CopyOnWriteArrayList<>();
    nsIWebProgress progress = new nsIWebProgress() {
      public boolean getIsLoadingDocument() {
        askedOn.add(Thread.currentThread().getName());
        return true;
      }

      public nsISupports queryInterface(String iid) {
        return Mozilla.queryInterface(this, iid);
      }
    };
    StateEvent event = new StateEvent(source, progress, null, 0, 0);
    // asked from an application thread, then from the engine thread itself
    assertTrue(event.isLoadingDocument());
    boolean[] onEngineThread = new boolean[1];
    Xpcom.invokeAndWait(() -> onEngineThread[0] = event.isLoadingDocument());
    assertTrue(onEngineThread[0]);
    assertEquals(List.of("XpcMessageLoop", "XpcMessageLoop"), askedOn);
  }

  @Test
  void aRequestThatBypassesTheCacheIsNoNormalLoad() {
    WebBrowser source = (WebBrowser) Proxy.newProxyInstance(WebBrowser.class.getClassLoader(),
        new Class<?>[] {WebBrowser.class}, (proxy, method, args) -> null);
    nsIRequest request = (nsIRequest) Proxy.newProxyInstance(nsIRequest.class.getClassLoader(),
        new Class<?>[] {nsIRequest.class}, (proxy, method, args) -> 0x200L);
    StateEvent event = new StateEvent(source, null, request, 0, 0);
    assertTrue(event.isLoadByPassCache());
    assertFalse(event.isLoadNormal());
  }

  static void dialog() throws Exception {
    WebBrowser browser = newBrowser();
    // the line's own prompt service, as Xpcom.initialize() registers it, in place of the one there
    String contract = "@mozilla.org/embedcomp/prompt-service;1";
    nsIComponentRegistrar registrar = Mozilla.getInstance().getComponentRegistrar();
    String previous = registrar.contractIDToCID(contract);
    nsIComponentManagerObsolete factories = (nsIComponentManagerObsolete) registrar.queryInterface(
        nsIComponentManagerObsolete.NS_ICOMPONENTMANAGEROBSOLETE_IID);
    nsIFactory previousFactory = factories.findFactory(previous);
    String own = "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}";
    registrar.registerFactory(own, "nsPromptService", contract, new PromptServiceFactory());
    // the Swing dialog answered OK once it has opened
    AWTEventListener answer = event -> {
      Component pane = event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog
          ? ((JDialog) event.getSource()).getContentPane().getComponent(0) : null;
      if (pane instanceof JOptionPane) {
        SwingUtilities.invokeLater(() -> ((JOptionPane) pane).setValue(JOptionPane.OK_OPTION));
      }
    };
    Toolkit.getDefaultToolkit().addAWTEventListener(answer, AWTEvent.WINDOW_EVENT_MASK);
    try {
      BlockingQueue<String> loaded = finishedPages(browser);
      browser.setContent("<html><body><p id=\"answer\"></p><script>document.getElementById('answer')"
          + ".textContent = confirm('Lower the sails?');</script></body></html>", "text/html");
      arrives(loaded, "data:");
      assertEquals("true", browser.evaluateScript("document.getElementById('answer').textContent"));
    } finally {
      Toolkit.getDefaultToolkit().removeAWTEventListener(answer);
      registrar.unregisterFactory(own, factories.findFactory(own));
      registrar.registerFactory(previous, "nsPromptService", contract, previousFactory);
      browser.dispose();
    }
  }

  static void popUp() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<WebBrowser> popUps = new LinkedBlockingQueue<>();
    WebBrowser opened = null;
    try {
      browser.setWindowCreator((parent, chromeFlags) -> (WebBrowserWindow) Proxy.newProxyInstance(
          WebBrowserWindow.class.getClassLoader(), new Class<?>[] {WebBrowserWindow.class},
          (window, method, args) -> {
            if (method.getName().equals("setWebBrowser")) {
              popUps.add((WebBrowser) args[0]);
            }
            return method.getReturnType() == boolean.class ? false : null;
          }));
      Path home = Files.createTempDirectory("web-browser");
      String popUp = page(home, "pop-up.html", "<html><head><title>Pop-up</title></head></html>");
      browser.navigate(page(home, "opener.html",
          "<html><body><script>window.open('" + popUp + "');</script></body></html>"));
      opened = popUps.poll(10, TimeUnit.SECONDS);
      assertNotNull(opened);
      for (int i = 0; i < 100 && !(popUp.equals(opened.getLocationURL())
          && "Pop-up".equals(opened.getTitle())); i++) {
        Thread.sleep(100);
      }
      assertEquals(popUp, opened.getLocationURL());
      assertEquals("Pop-up", opened.getTitle());
    } finally {
      if (opened != null) {
        opened.dispose();
      }
      browser.dispose();
    }
  }

  static void popUpRefused() throws Exception {
    WebBrowser browser = newBrowser();
    WindowCreator defaultCreator = WebBrowserFactory.getInstance().getDefaultWindowCreator();
    // a creator that refuses every window, as its contract allows, in place of the default one
    WebBrowserFactory.getInstance().setDefaultWindowCreator((parent, chromeFlags) -> null);
    try {
      BlockingQueue<String> loaded = finishedPages(browser);
      Path home = Files.createTempDirectory("web-browser");
      String opener = page(home, "opener.html", "<html><body><p id=\"after\"></p><script>"
          + "var popUp = window.open('pop-up.html'); document.getElementById('after').textContent"
          + " = popUp == null ? 'none' : 'opened';</script></body></html>");
      browser.navigate(opener);
      arrives(loaded, opener);
      assertEquals("none", browser.evaluateScript("document.getElementById('after').textContent"));
    } finally {
      WebBrowserFactory.getInstance().setDefaultWindowCreator(defaultCreator);
      browser.dispose();
    }
  }

  static void content() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<String> loaded = finishedPages(browser);
    browser.setContent("<html><body><h1>Notice</h1><p id=\"note\">Some text</p>"
        + "<script>var sails = 'up';</script></body></html>", "text/html");
    arrives(loaded, "data:");
    Document document = browser.getDocument();
    assertEquals("Some text", document.getElementById("note").getTextContent());
    assertTrue(browser.getDocumentContent(null).contains("<p id=\"note\">Some text</p>"));
    // the text the page shows: a line a block, no script
    assertEquals("Notice\nSome text", browser.getDocumentContent("text/plain"));
    assertTrue(browser.findString("text"));
    assertFalse(browser.findString("absent"));
    browser.dispose();
  }

  static void base() throws Exception {
    WebBrowser browser = newBrowser();
    try {
      BlockingQueue<String> loaded = finishedPages(browser);
      String link = "<html><body><a id=\"next\" href=\"next.html\">Next</a></body></html>";
      // the base URI is the one the page's relative addresses resolve against, never fetched
      browser.setContent(link, "text/html", "http://localhost/logbook/");
      arrives(loaded, "http://localhost/logbook/");
      assertEquals("http://localhost/logbook/", browser.getDocument().getElementById("next").getBaseURI());
      browser.setContentWithContext(link, "text/html", "http://localhost/charts/");
      arrives(loaded, "http://localhost/charts/");
      assertEquals("http://localhost/charts/", browser.getDocument().getElementById("next").getBaseURI());
      // text beyond ASCII reaches the page whole
      browser.setContentWithContext("<h1>Gr\u00fc\u00dfe</h1>aus K\u00f6ln", "text/html",
          "http://localhost/mail/");
      arrives(loaded, "http://localhost/mail/");
      assertEquals("Gr\u00fc\u00dfe\naus K\u00f6ln", browser.getDocumentContent("text/plain"));
    } finally {
      browser.dispose();
    }
  }

  static void noBase() throws Exception {
    WebBrowser browser = newBrowser();
    try {
      BlockingQueue<String> loaded = finishedPages(browser);
      // the engine refuses a null address; the caller learns of it (a failed invokeAndWait
      // throws to the waiting thread, which is left uninterrupted), and the engine thread goes on
      assertThrows(RuntimeException.class,
          () -> browser.setContent("<html><body>Lost</body></html>", "text/html", null));
      assertFalse(Thread.interrupted());
      browser.setContent("<html><body>Found</body></html>", "text/html");
      arrives(loaded, "data:");
      assertEquals("Found", browser.getDocumentContent("text/plain"));
    } finally {
      browser.dispose();
    }
  }

  static void script() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<String> loaded = finishedPages(browser);
    browser.setContent("<html><body><p id=\"note\">Some text</p><script>var sails = 'up';</script>"
        + "</body></html>", "text/html");
    arrives(loaded, "data:");
    assertEquals("42", browser.evaluateScript("6 * 7"));
    assertEquals("Some text", browser.evaluateScript("document.getElementById('note').textContent"));
    assertEquals("up", browser.evaluateScript("top.sails"));
    // the wait for a result holds no thread that keeps the JVM from ending
    assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(
        thread -> thread.getName().equals("Waiing for javascript evaluating") && !thread.isDaemon()));
    browser.dispose();
  }

  static void events() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<String> titles = new LinkedBlockingQueue<>();
    browser.addTitleChangeListener(event -> titles.add(event.getTitle()));
    BlockingQueue<String> locations = new LinkedBlockingQueue<>();
    browser.addRequestListener(new RequestAdapter() {
      @Override
      public void locationChanged(LocationEvent event) {
        locations.add(event.getLocation());
      }
    });
    String page = page(Files.createTempDirectory("web-browser"), "titled.html",
        "<html><head><title>Titled</title></head></html>");
    browser.navigate(page);
    arrives(titles, "Titled");
    arrives(locations, page);
    browser.dispose();
  }

  static void frame() throws Exception {
    WebBrowser browser = newBrowser();
    JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      frame.add(browser.getComponent(), BorderLayout.CENTER);
      frame.setSize(320, 240);
      frame.setVisible(true);
    });
    try {
      Component component = browser.getComponent();
      assertTrue(component.isDisplayable());
      BlockingQueue<String> loaded = finishedPages(browser);
      browser.setContent("<html><head><title>Shown</title></head><body>Frame</body></html>", "text/html");
      arrives(loaded, "data:");
      assertEquals("Shown", browser.getTitle());
    } finally {
      SwingUtilities.invokeAndWait(frame::dispose);
      browser.dispose();
    }
  }

  static void navigation() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<String> loaded = finishedPages(browser);
    List<String> historyChanges = new CopyOnWriteArrayList<>();
    browser.addHistoryChangeListener(event -> historyChanges.add(event.getLocation()));
    Path home = Files.createTempDirectory("web-browser");
    String first = page(home, "first.html", "<html><head><title>First</title></head></html>");
    String second = page(home, "second.html", "<html><head><title>Second</title></head></html>");
    browser.navigate(first);
    arrives(loaded, first);
    browser.navigate(second);
    arrives(loaded, second);
    assertEquals("Second", browser.getTitle());
    assertTrue(browser.getCanGoBack());

    browser.goBack();
    arrives(loaded, first);
    assertEquals(first, browser.getLocationURL());
    assertTrue(browser.getCanGoForward());
    WebBrowserHistory history = browser.getHistory();
    assertEquals(1, history.getCurrentPosition());
    // the entries are read on the Swing thread, which waits for them
    List<?>[] entries = new List<?>[1];
    SwingUtilities.invokeAndWait(() -> entries[0] = history.getEntries());
    assertEquals(second, ((WebBrowserHistory.Entry) entries[0].get(2)).getUrl());
    // the location and the session history each tell a change
    assertEquals(first, historyChanges.get(historyChanges.size() - 1));
    assertTrue(historyChanges.indexOf(second) > historyChanges.indexOf(first));
    browser.dispose();
  }

  static String page(Path home, String name, String html) throws Exception {
    return Files.writeString(home.resolve(name), html, StandardCharsets.UTF_8).toUri().toString();
  }

  /** Waits for the value that starts as expected (the blank page's may come first). */
  static void arrives(BlockingQueue<String> values, String expected)
      throws InterruptedException {
    String value;
    do {
      value = values.poll(10, TimeUnit.SECONDS);
    } while (value != null && !value.startsWith(expected));
    assertNotNull(value, expected);
  }

  /** The addresses of the pages the browser finishes loading, in order. */
  static BlockingQueue<String> finishedPages(WebBrowser browser) {
    BlockingQueue<String> pages = new LinkedBlockingQueue<>();
    browser.addRequestListener(new RequestAdapter() {
      @Override
      public void stateChanged(StateEvent event) {
        if (event.isLoadingCompleted()) {
          pages.add(event.getRequestUrlName());
        }
      }
    });
    return pages;
  }

  /** A browser as its callers make it, behind the chrome's Java version check. */
  static WebBrowser newBrowser() throws Exception {
    TestEngineThread.start();
    Field chromeClass = AwtChromeFactory.class.getDeclaredField("chromeClass");
    chromeClass.setAccessible(true);
    chromeClass.set(null, Class.forName("com.teamdev.jxbrowser.impl.awt.linux.LinuxAwtWebBrowserChrome"));
    return WebBrowserFactory.getInstance().createBrowser();
  }
}
