package com.teamdev.jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.WebBrowserHistory;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDocumentEncoder;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;

/**
 * Navigation and history, content, DOM and source, JavaScript and page events, behind the
 * chrome's licence check (see BrowserCreationTest): the engine's web browser component is made and
 * driven with the calls the browser core makes (navigation, the DOM proxies, the evaluation script,
 * the document encoder, the history view), with pages from a loopback server.
 */
class PageLoadTest {

  private static HttpServer server;
  private static String base;

  @BeforeAll
  static void start() throws Exception {
    TestEngineThread.start();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    page("/first.html", "<html><head><title>First</title></head><body>"
        + "<p id=\"greeting\">Hello</p>"
        + "<script>document.getElementById('greeting').textContent += ', script';</script>"
        + "</body></html>");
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

  @Test
  void loadsPagesKeepsHistoryAndAnswersDomScriptAndSource() throws Exception {
    BlockingQueue<String> events = new LinkedBlockingQueue<>();
    nsIWebNavigation navigation = newBrowser(events);

    load(navigation, base + "/first.html", events);
    load(navigation, base + "/second.html", events);
    AtomicReference<Boolean> canGoBack = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      canGoBack.set(navigation.getCanGoBack());
      navigation.goBack();
    });
    assertTrue(canGoBack.get());
    assertEquals("location " + base + "/first.html", events.poll(10, TimeUnit.SECONDS));
    assertEquals("finished " + base + "/first.html", events.poll(10, TimeUnit.SECONDS));

    AtomicReference<Document> documentRef = new AtomicReference<>();
    AtomicReference<Boolean> canGoForward = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      canGoForward.set(navigation.getCanGoForward());
      documentRef.set((Document) DomProxyFactory.createProxy(navigation.getDocument()));
    });
    assertTrue(canGoForward.get());
    Document document = documentRef.get();
    assertEquals("First", ((HTMLDocument) document).getTitle());
    assertEquals("Hello, script", document.getElementById("greeting").getTextContent());

    // two proxies of one node are equal, and a listener added through a proxy goes when it is
    // removed through one
    Element greeting = document.getElementById("greeting");
    assertTrue(greeting.equals(document.getElementById("greeting")));
    List<Event> pings = new CopyOnWriteArrayList<>();
    EventListener listener = pings::add;
    ((EventTarget) greeting).addEventListener("ping", listener, false);
    ping(document, greeting);
    ((EventTarget) greeting).removeEventListener("ping", listener, false);
    ping(document, greeting);
    assertEquals(1, pings.size());

    // a script runs as evaluateScript runs it: its value comes back in a body attribute
    AtomicReference<String> value = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      navigation.loadURI("javascript:" + EvalScriptBuilder.buildEvalScript("6 * 7"), 0L, null, null, null);
      nsIDOMHTMLDocument html = (nsIDOMHTMLDocument) navigation.getDocument()
          .queryInterface(nsIDOMHTMLDocument.NS_IDOMHTMLDOCUMENT_IID);
      value.set(html.getBody().getAttribute("JXBROWSER_RETURN_VALUE"));
    });
    assertEquals("42", value.get());

    nsIDocumentEncoder encoder = (nsIDocumentEncoder) ProxyManager.getInstance()
        .createComponetProxy("@mozilla.org/layout/documentEncoder;1?type=text/html", nsIDocumentEncoder.class, true);
    AtomicReference<String> source = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      encoder.init(navigation.getDocument(), "text/html", 4L);
      source.set(encoder.encodeToString());
    });
    assertTrue(source.get().contains("<p id=\"greeting\">Hello, script</p>"), source.get());
    assertFalse(source.get().contains("Two"));
  }

  @Test
  void historyListsEntriesKnowsItsPositionAndClears() throws Exception {
    BlockingQueue<String> events = new LinkedBlockingQueue<>();
    nsIWebNavigation navigation = newBrowser(events);
    load(navigation, base + "/first.html", events);
    load(navigation, base + "/second.html", events);

    AtomicReference<WebBrowserHistoryImpl> historyRef = new AtomicReference<>();
    AtomicReference<List<?>> entriesRef = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      historyRef.set(new WebBrowserHistoryImpl(navigation, null));
      entriesRef.set(historyRef.get().getEntries());
    });
    WebBrowserHistory history = historyRef.get();
    List<?> entries = entriesRef.get();
    assertEquals(2, entries.size());
    WebBrowserHistory.Entry first = (WebBrowserHistory.Entry) entries.get(0);
    assertEquals("First", first.getTitle());
    assertEquals(base + "/first.html", first.getUrl());
    assertEquals(base + "/second.html", ((WebBrowserHistory.Entry) entries.get(1)).getUrl());
    assertEquals(1, history.getCurrentPosition());
    // called off the engine thread, the list comes back filled as well
    assertEquals(2, history.getEntries().size());
    assertTrue(history.getCanGoBack());
    assertFalse(history.getCanGoForward());

    history.clear();
    assertEquals(-1, history.getCurrentPosition());
    Xpcom.invokeAndWait(() -> entriesRef.set(historyRef.get().getEntries()));
    assertTrue(entriesRef.get().isEmpty());
  }

  private static void ping(Document document, Element target) {
    Event event = ((DocumentEvent) document).createEvent("Events");
    event.initEvent("ping", true, true);
    ((EventTarget) target).dispatchEvent(event);
  }

  private static nsIWebNavigation newBrowser(BlockingQueue<String> events) {
    AtomicReference<nsIWebNavigation> navigationRef = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
          .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
      browser.addWebBrowserListener(new WebProgressAdapter() {
        @Override
        public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
          events.add("location " + location.getSpec());
        }

        @Override
        public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
            long status) {
          long finished = nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK
              | nsIWebProgressListener.STATE_IS_WINDOW;
          if ((stateFlags & finished) == finished) {
            events.add("finished " + request.getName());
          }
        }
      }, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
      navigationRef.set((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID));
    });
    return navigationRef.get();
  }

  private static void load(nsIWebNavigation navigation, String url, BlockingQueue<String> events)
      throws InterruptedException {
    Xpcom.invokeLater(() -> navigation.loadURI(url, 0L, null, null, null));
    assertEquals("location " + url, events.poll(10, TimeUnit.SECONDS));
    assertEquals("finished " + url, events.poll(10, TimeUnit.SECONDS));
  }
}
