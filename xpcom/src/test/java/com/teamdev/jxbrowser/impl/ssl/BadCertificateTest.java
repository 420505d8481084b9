package com.teamdev.jxbrowser.impl.ssl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.jxbrowser.ssl.Certificate;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.interfaces.nsICertOverrideService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * SSL certificate handling (the browser core adds this handler's listener to
 * its web browser, behind the chrome's licence check): a loopback server with a self-signed
 * certificate fails the load and reaches the bad-certificate handler with the server's
 * certificate; once the certificate manager trusts it, the page loads.
 */
public class BadCertificateTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void aBadCertificateReachesTheHandlerAndLoadsOnceTrusted(@TempDir Path dir) throws Exception {
    HttpsServer server = selfSignedServer(dir);
    try {
      String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
      BlockingQueue<String> loads = new LinkedBlockingQueue<>();
      BlockingQueue<Certificate> reported = new LinkedBlockingQueue<>();
      AtomicReference<URI> reportedUri = new AtomicReference<>();
      BadCertificateHandlerImpl handler = BadCertificateHandlerImpl.getInstance(null);
      handler.setUserHandler((browser, uri, certificate) -> {
        reportedUri.set(uri);
        reported.add(certificate);
      });
      AtomicReference<nsIWebNavigation> navigationRef = new AtomicReference<>();
      Xpcom.invokeAndWait(() -> {
        nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
            .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        browser.addWebBrowserListener(handler.getWebProgressListener(), nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        browser.addWebBrowserListener(new WebProgressAdapter() {
          @Override
          public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
              long status) {
            long finished = nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK;
            if ((stateFlags & finished) == finished) {
              loads.add(status == 0 ? "loaded" : "failed");
            }
          }
        }, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        navigationRef.set((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID));
      });
      nsIWebNavigation navigation = navigationRef.get();

      Xpcom.invokeLater(() -> navigation.loadURI(url, 0L, null, null, null));
      assertEquals("failed", loads.poll(10, TimeUnit.SECONDS));
      Certificate certificate = reported.poll(10, TimeUnit.SECONDS);
      assertNotNull(certificate);
      assertEquals(URI.create(url), reportedUri.get());

      new CertificateManagerImpl().trustCertificate("127.0.0.1", server.getAddress().getPort(),
          certificate, nsICertOverrideService.ERROR_UNTRUSTED, true);
      Xpcom.invokeLater(() -> navigation.loadURI(url, 0L, null, null, null));
      assertEquals("loaded", loads.poll(10, TimeUnit.SECONDS));
      AtomicReference<String> text = new AtomicReference<>();
      Xpcom.invokeAndWait(() -> text.set(navigation.getDocument().getDocumentElement().getTextContent()));
      assertTrue(text.get().contains("secure page"), text.get());
      assertTrue(reported.isEmpty());
    } finally {
      server.stop(0);
    }
  }

  @Test
  void aBadCertificateIsReportedWithTheBrowserThatMetIt(@TempDir Path dir) throws Exception {
    HttpsServer server = selfSignedServer(dir);
    try {
      BadCertificateHandlerImpl.getInstance(null);
      WebBrowser second = (WebBrowser) Proxy.newProxyInstance(WebBrowser.class.getClassLoader(),
          new Class<?>[] {WebBrowser.class}, (proxy, method, args) -> null);
      BadCertificateHandlerImpl handler = BadCertificateHandlerImpl.getInstance(second);
      AtomicReference<WebBrowser> reported = new AtomicReference<>();
      CountDownLatch met = new CountDownLatch(1);
      handler.setUserHandler((browser, uri, certificate) -> {
        reported.set(browser);
        met.countDown();
      });
      Xpcom.invokeAndWait(() -> {
        nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
            .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        browser.addWebBrowserListener(handler.getWebProgressListener(), nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        ((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID))
            .loadURI("https://127.0.0.1:" + server.getAddress().getPort() + "/", 0L, null, null, null);
      });
      assertTrue(met.await(10, TimeUnit.SECONDS));
      assertSame(second, reported.get());
    } finally {
      server.stop(0);
    }
  }

  /** A loopback HTTPS server with a self-signed certificate, serving a "secure page". */
  public static HttpsServer selfSignedServer(Path dir) throws Exception {
    Path keyStore = dir.resolve("server.p12");
    Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-alias", "server", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
        "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
        "-keystore", keyStore.toString(), "-storepass", "changeit", "-keypass", "changeit")
        .redirectErrorStream(true).start();
    String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0, output);
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(keyStore)) {
      store.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, "changeit".toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keys.getKeyManagers(), null, null);

    byte[] body = "<html><body>secure page</body></html>".getBytes(StandardCharsets.UTF_8);
    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(context));
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }
}
