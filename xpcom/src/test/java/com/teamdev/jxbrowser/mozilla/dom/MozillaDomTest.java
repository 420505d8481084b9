package com.teamdev.jxbrowser.mozilla.dom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;

/**
 * Content and DOM of the Mozilla browser, behind the chrome container's licence
 * check: the engine's document, as the browser's peer hands it out, goes through the browser's DOM
 * factory, and the document and elements it gives answer from the engine's page, change it and
 * click on it.
 */
class MozillaDomTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void wrapsTheEnginePageAndChangesItThroughTheWrappers() throws Exception {
    String html = "<html><head><title>Wrapped</title></head><body>"
        + "<p id=\"first\" onclick=\"document.title = 'Clicked'\">One <b>bold</b></p><p>Two</p>"
        + "</body></html>";
    HTMLDocument engineDocument = load("data:text/html,"
        + URLEncoder.encode(html, StandardCharsets.UTF_8).replace("+", "%20"));

    Document document = new MozillaDOMFactory(null).createDocument(engineDocument);
    assertInstanceOf(MozillaDOMDocument.class, document);
    assertEquals("Wrapped", ((HTMLDocument) document).getTitle());

    MozillaDOMElement first = (MozillaDOMElement) document.getElementById("first");
    assertEquals("One <b>bold</b>", first.innerHTML());
    first.setInnerHTML("Changed");
    assertEquals("Changed", engineDocument.getElementById("first").getTextContent());

    // lists hand out wrapped elements, and a wrapped element handed back reaches the engine's node
    Element second = (Element) document.getElementsByTagName("p").item(1);
    assertInstanceOf(MozillaDOMElement.class, second);
    Element moved = (Element) second.getParentNode().appendChild(first);
    assertInstanceOf(MozillaDOMElement.class, moved);
    assertEquals("first", engineDocument.getElementsByTagName("p").item(1).getAttributes()
        .getNamedItem("id").getNodeValue());

    // a click on an element runs its onclick and reaches its listeners, until they are removed
    List<Event> clicks = new CopyOnWriteArrayList<>();
    EventListener listener = clicks::add;
    ((EventTarget) first).addEventListener("click", listener, false);
    first.click();
    assertEquals("Clicked", ((HTMLDocument) document).getTitle());
    assertEquals(1, clicks.size());
    assertEquals("click", clicks.get(0).getType());
    ((EventTarget) first).removeEventListener("click", listener, false);
    first.click();
    assertEquals(1, clicks.size());
    // one listener on two elements is removed from each in turn
    ((EventTarget) first).addEventListener("click", listener, false);
    ((EventTarget) second).addEventListener("click", listener, false);
    ((EventTarget) first).removeEventListener("click", listener, false);
    first.click();
    assertEquals(1, clicks.size());
    ((MozillaDOMElement) second).click();
    assertEquals(2, clicks.size());
    ((EventTarget) second).removeEventListener("click", listener, false);
    ((MozillaDOMElement) second).click();
    assertEquals(2, clicks.size());
  }

  private static HTMLDocument load(String url) throws InterruptedException {
    CountDownLatch finished = new CountDownLatch(1);
    AtomicReference<nsIWebNavigation> navigationRef = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
          .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
      browser.addWebBrowserListener(new WebProgressAdapter() {
        @Override
        public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
            long status) {
          long done = nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK;
          if ((stateFlags & done) == done) {
            finished.countDown();
          }
        }
      }, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
      nsIWebNavigation navigation =
          (nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID);
      navigationRef.set(navigation);
      navigation.loadURI(url, 0L, null, null, null);
    });
    if (!finished.await(10, TimeUnit.SECONDS)) {
      throw new IllegalStateException("The page did not load");
    }
    AtomicReference<HTMLDocument> document = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> document.set(
        (HTMLDocument) DomProxyFactory.createProxy(navigationRef.get().getDocument())));
    return document.get();
  }
}
