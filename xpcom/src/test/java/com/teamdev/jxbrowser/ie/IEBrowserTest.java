package com.teamdev.jxbrowser.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.script.ScriptErrorEvent;
import com.teamdev.jxbrowser.script.ScriptErrorListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The IE engine's browser and its prompt service, on the IE bridge stand-in.
 * BrowserFactory stops at the licence check when it loads (see BrowserFactoryTest), so the tests
 * begin behind it and make the browser as the IE factory does. The page's dialogs reach the
 * default prompt service, whose option pane is answered here.
 */
class IEBrowserTest {

  private static HttpServer server;
  private static String base;

  @BeforeAll
  static void start() throws Exception {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    page("/first.html", "<html><head><title>First</title></head><body><p id=\"a\">One</p></body></html>");
    page("/second.html", "<html><head><title>Second</title></head><body><p>Two</p></body></html>");
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  private static void page(String path, String html) {
    byte[] body = html.getBytes(StandardCharsets.UTF_8);
    server.createContext(path, exchange -> {
      exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
  }

  @AfterAll
  static void stop() {
    server.stop(0);
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  @Test
  void navigatesKeepsHistoryAndSetsContentWithItsBase() throws Exception {
    IEBrowser browser = new IEBrowser();
    try {
      browser.navigate(base + "/first.html");
      await(browser::isNavigationFinished);
      assertEquals("First", browser.getTitle());
      assertEquals("One", browser.getDocument().getElementById("a").getTextContent());
      assertFalse(browser.canGoBack());

      browser.navigate(base + "/second.html");
      await(() -> browser.isNavigationFinished() && "Second".equals(browser.getTitle()));
      assertTrue(browser.canGoBack());
      assertEquals(base + "/second.html", browser.getCurrentLocation());

      browser.goBack();
      await(() -> "First".equals(browser.getTitle()));
      assertTrue(browser.canGoForward());

      browser.setContent("<html><head><title>Given</title></head><body>Text</body></html>",
          base + "/");
      await(() -> browser.getDocument().getElementsByTagName("base").getLength() == 1);
      Element baseElement = (Element) browser.getDocument().getElementsByTagName("base").item(0);
      assertEquals(base + "/", baseElement.getAttribute("href"));
      assertEquals("Given", browser.getTitle());
      assertEquals("37", browser.executeScript("'12' * 3 + 1"));
      assertEquals("Given", browser.executeScript("document.title"));
      assertEquals("true", browser.executeScript("document.documentElement == document.documentElement"));
      browser.executeScript("document.body"); // reads without a Java exception
      assertEquals("Text", browser.executeScript(
          "document.getElementsByTagName('body').item(0).textContent"));
    } finally {
      browser.dispose();
    }
    assertTrue(browser.isDisposed());
  }

  @Test
  void pageDialogsAndScriptErrorsReachThePromptService() throws Exception {
    IEBrowser browser = new IEBrowser();
    List<ScriptErrorEvent> errors = new CopyOnWriteArrayList<>();
    ScriptErrorListener listener = errors::add;
    BrowserServices.getInstance().getScriptErrorWatcher().getScriptErrorListeners().add(listener);
    try {
      browser.navigate(base + "/first.html");
      await(browser::isNavigationFinished);

      answer(JOptionPane.CANCEL_OPTION);
      assertEquals("false", browser.executeScript("confirm('Sure?')"));
      answer(JOptionPane.OK_OPTION);
      assertEquals("true", browser.executeScript("confirm('Sure?')"));

      answer(JOptionPane.OK_OPTION);
      browser.executeScript("var x = 1;\nnoSuchFunction();");
      assertEquals(1, errors.size());
      assertEquals(2, errors.get(0).getLine());
      assertEquals(base + "/first.html", errors.get(0).getSourceURL());
    } finally {
      BrowserServices.getInstance().getScriptErrorWatcher().getScriptErrorListeners().remove(listener);
      browser.dispose();
    }
  }

  /**
   * Answers the next option pane that opens with the given option, once its dialog has opened: the
   * dialog sets the pane's value back to none as it shows, which would undo an earlier answer.
   */
  private static void answer(int option) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    toolkit.addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent event) {
        JOptionPane pane = event.getID() == WindowEvent.WINDOW_OPENED
            ? find((Component) event.getSource()) : null;
        if (pane != null) {
          toolkit.removeAWTEventListener(this);
          SwingUtilities.invokeLater(() -> pane.setValue(option));
        }
      }
    }, AWTEvent.WINDOW_EVENT_MASK);
  }

  private static JOptionPane find(Component component) {
    if (component instanceof JOptionPane) {
      return (JOptionPane) component;
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        JOptionPane pane = find(child);
        if (pane != null) {
          return pane;
        }
      }
    }
    return null;
  }
}
