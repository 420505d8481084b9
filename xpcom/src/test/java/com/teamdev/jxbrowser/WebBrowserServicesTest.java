package com.teamdev.jxbrowser;

import static com.teamdev.jxbrowser.WebBrowserTest.arrives;
import static com.teamdev.jxbrowser.WebBrowserTest.finishedPages;
import static com.teamdev.jxbrowser.WebBrowserTest.newBrowser;
import static com.teamdev.jxbrowser.WebBrowserTest.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.event.RequestAdapter;
import com.teamdev.jxbrowser.event.StateEvent;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;
import com.teamdev.jxbrowser.impl.ssl.BadCertificateTest;
import com.teamdev.jxbrowser.mozilla.BehindTheContainerCheck;
import com.teamdev.jxbrowser.printing.PrintProgressAdapter;
import com.teamdev.jxbrowser.printing.PrintSettings;
import com.teamdev.jxbrowser.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser.ssl.CertificateManager;
import com.teamdev.jxbrowser.ssl.CertificateManagerFactory;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;
import org.w3c.dom.Node;

/**
 * The WebBrowser line's services through its public API (saving, downloading, the clipboard, the
 * browser's attributes, printing, bad certificates), on a browser made behind the chrome's checks as WebBrowserTest makes it.
 */
class WebBrowserServicesTest {

  @Test
  void savesTheDocumentAndAPageToFiles() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "save");
  }

  @Test
  void downloadsAnAddressIntoTheFileChosenInTheSaveDialog() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "download");
  }

  @Test
  void copiesTheSelectedPageToTheClipboard() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "clipboard");
  }

  @Test
  void copiesAFieldGotFromTheDocumentAndPastesIntoTheFocusedField() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "fields");
  }

  @Test
  void pageScriptsRunOnlyWhileTheAttributesAllowThem() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "attributes");
  }

  @Test
  void printsThePageTellingItsStartAndEnd() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "printing");
  }

  @Test
  void namesTheDefaultPrinterOrNoneWhereNoPrinterIsInstalled() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "defaultPrinter");
  }

  @Test
  void theBadCertificateHandlersTrustLetsThePageLoad() throws Throwable {
    BehindTheContainerCheck.run(WebBrowserServicesTest.class, "certificates");
  }

  static void printing() throws Exception {
    WebBrowser browser = newBrowser();
    try {
      BlockingQueue<String> loaded = finishedPages(browser);
      browser.setContent("<html><body><p>Printed</p></body></html>", "text/html");
      arrives(loaded, "data:");
      List<String> told = new CopyOnWriteArrayList<>();
      browser.getPrinting().print(new PrintProgressAdapter() {
        @Override
        public void printingStarted(PrintSettings settings) {
          told.add("started");
        }

        @Override
        public void printingFinished() {
          told.add("finished");
        }
      });
      assertEquals(List.of("started", "finished"), told);
    } finally {
      browser.dispose();
    }
  }

  static void defaultPrinter() throws Exception {
    WebBrowser browser = newBrowser();
    try {
      WebBrowserPrinting printing = browser.getPrinting();
      // one of the installed printers, or none on a machine without a print service
      String name = printing.getDefaultPrinterName();
      assertTrue(name == null || printing.getAvailablePrintersNames().contains(name));
    } finally {
      browser.dispose();
    }
  }

  static void certificates() throws Exception {
    HttpsServer server = BadCertificateTest.selfSignedServer(Files.createTempDirectory("web-browser"));
    try {
      WebBrowser browser = newBrowser();
      try {
        BlockingQueue<String> loaded = finishedPages(browser);
        BlockingQueue<URI> asked = new LinkedBlockingQueue<>();
        browser.resetBadCertificateHandler((target, uri, certificate) -> {
          asked.add(uri);
          CertificateManagerFactory.getInstance().getCertificateManager().trustCertificate(
              uri.getHost(), uri.getPort(), certificate, CertificateManager.TRUST, true);
        });
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        browser.navigate(url);
        arrives(loaded, url);
        assertEquals(URI.create(url), asked.poll(10, TimeUnit.SECONDS));
        assertFalse(browser.getDocumentContent(null).contains("secure page"));

        browser.navigate(url);
        arrives(loaded, url);
        assertTrue(browser.getDocumentContent(null).contains("secure page"));
      } finally {
        browser.dispose();
      }
    } finally {
      server.stop(0);
    }
  }

  static void save() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<String> loaded = finishedPages(browser);
    Path home = Files.createTempDirectory("web-browser");
    String page = page(home, "kept.html", "<html><body><p>Kept text</p></body></html>");
    browser.navigate(page);
    arrives(loaded, page);

    File document = home.resolve("document.html").toFile();
    CountDownLatch documentSaved = new CountDownLatch(1);
    browser.saveCurrentDocument(document, stopped(documentSaved));
    assertTrue(documentSaved.await(10, TimeUnit.SECONDS));
    assertTrue(Files.readString(document.toPath(), StandardCharsets.UTF_8).contains("<p>Kept text</p>"));

    File copy = home.resolve("copy.html").toFile();
    CountDownLatch copied = new CountDownLatch(1);
    browser.saveURLtoFile(new URL(page), copy, stopped(copied));
    assertTrue(copied.await(10, TimeUnit.SECONDS));
    assertEquals("<html><body><p>Kept text</p></body></html>",
        Files.readString(copy.toPath(), StandardCharsets.UTF_8));
    browser.dispose();
  }

  /** Counts down when the request stops. */
  private static RequestAdapter stopped(CountDownLatch latch) {
    return new RequestAdapter() {
      @Override
      public void stateChanged(StateEvent event) {
        if (event.isStoped()) {
          latch.countDown();
        }
      }
    };
  }

  static void download() throws Exception {
    WebBrowser browser = newBrowser();
    Path chosen = Files.createTempDirectory("web-browser").resolve("archive.bin");
    byte[] body = "Downloaded content".getBytes(StandardCharsets.UTF_8);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/archive.bin", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    // the engine's save dialog as its user answers it: the chosen file, accepted
    nsIComponentRegistrar registrar = Mozilla.getInstance().getComponentRegistrar();
    nsIFactory dialogs = (nsIFactory) Proxy.newProxyInstance(nsIFactory.class.getClassLoader(),
        new Class<?>[] {nsIFactory.class}, (factory, call, args) -> "createInstance".equals(call.getName())
            ? Proxy.newProxyInstance(nsIFilePicker.class.getClassLoader(), new Class<?>[] {nsIFilePicker.class},
                (picker, method, values) -> "show".equals(method.getName()) ? nsIFilePicker.returnOK
                    : "getFile".equals(method.getName()) ? file(chosen) : null)
            : null);
    String pickerCid = "{" + UUID.randomUUID() + "}";
    registrar.registerFactory(pickerCid, "nsFilePicker", "@mozilla.org/filepicker;1", dialogs);
    try {
      DownloadManagerFactory.getInstance().getDownloadManager(browser).addDownload(
          new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/archive.bin"));
      long deadline = System.currentTimeMillis() + 10_000;
      while (!(Files.exists(chosen) && Files.size(chosen) == body.length)
          && System.currentTimeMillis() < deadline) {
        Thread.sleep(20);
      }
      assertEquals("Downloaded content", Files.readString(chosen, StandardCharsets.UTF_8));
    } finally {
      registrar.unregisterFactory(pickerCid, dialogs);
      server.stop(0);
      browser.dispose();
    }
  }

  private static nsILocalFile file(Path path) {
    nsILocalFile file = (nsILocalFile) Mozilla.getInstance().getComponentManager()
        .createInstanceByContractID("@mozilla.org/file/local;1", null, nsILocalFile.NS_ILOCALFILE_IID);
    file.initWithPath(path.toString());
    return file;
  }

  static void clipboard() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<String> loaded = finishedPages(browser);
    browser.setContent("<html><body><p>Copy me</p></body></html>", "text/html");
    arrives(loaded, "data:");
    ClipboardSupport clipboard = browser.getClipboardSupport();
    clipboard.selectAll();
    clipboard.copySelectionToClipboard();
    // asked on the engine thread, after the copy queued there before it
    assertTrue(clipboard.canCopySelection());
    assertEquals("Copy me", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    browser.dispose();
  }

  static void fields() throws Exception {
    WebBrowser browser = newBrowser();
    try {
      BlockingQueue<String> loaded = finishedPages(browser);
      browser.setContent("<html><body><textarea id=\"log\"></textarea><input id=\"course\" value=\"North\">"
          + "</body></html>", "text/html");
      arrives(loaded, "data:");
      ClipboardSupport clipboard = browser.getClipboardSupport();
      Node course = browser.getDocument().getElementById("course");
      clipboard.selectAll(course);
      clipboard.copySelectionToClipboard(course);
      browser.setFocusAtFirstElement();
      clipboard.pasteClipboardContent();
      // read on the engine thread, after the calls queued there before it
      assertEquals("North", browser.getDocument().getElementById("log").getTextContent());
    } finally {
      browser.dispose();
    }
  }

  static void attributes() throws Exception {
    WebBrowser browser = newBrowser();
    BlockingQueue<String> loaded = finishedPages(browser);
    BrowserAttributes attributes = browser.getAttributes();
    attributes.setAllowJavascript(false);
    browser.setAttributes(attributes);
    String script = "<html><body><p id=\"note\">Page</p>"
        + "<script>document.getElementById('note').textContent = 'Script';</script></body></html>";
    browser.setContent(script, "text/html");
    arrives(loaded, "data:");
    assertFalse(browser.getAttributes().isAllowJavascript());
    assertEquals("Page", browser.getDocument().getElementById("note").getTextContent());

    attributes.setAllowJavascript(true);
    browser.setAttributes(attributes);
    browser.setContent(script, "text/html");
    arrives(loaded, "data:");
    assertEquals("Script", browser.getDocument().getElementById("note").getTextContent());
    browser.dispose();
  }
}
