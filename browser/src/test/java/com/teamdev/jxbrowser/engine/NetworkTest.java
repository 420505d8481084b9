package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.NavigationRedirected;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.NetError;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.AuthenticateCallback;
import com.teamdev.jxbrowser.net.callback.BeforeSendHeadersCallback;
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.net.callback.ReceiveHeadersCallback;
import com.teamdev.jxbrowser.net.callback.VerifyCertificateCallback;
import com.teamdev.jxbrowser.net.event.RedirectResponseCodeReceived;
import com.teamdev.jxbrowser.net.proxy.ProxyConfig;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The network of an engine behind the licence check: a scheme of the engine options answered by
 * its callback through a job, while other schemes go on to the network; the network's callback
 * redirecting or cancelling requests, with the redirect's event, and changing the headers sent
 * and received; a server's redirect; the cookies the servers set,
 * cleared with the HTTP cache; the credentials the authenticate callback gives a server, kept
 * until the auth cache is cleared; the certificate callback deciding on a server's certificate;
 * the proxy the requests go through.
 */
@Timeout(60)
class NetworkTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void aSchemeOfTheOptionsIsAnsweredByItsCallbackThroughAJob(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("file.html");
        Files.writeString(file, "<title>from the file</title>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0, options -> options.addScheme(
                Scheme.of("peig"), params -> {
                    UrlRequestJob job = params.newUrlRequestJob(UrlRequestJob.Options
                            .newBuilder(HttpStatus.OK)
                            .addHttpHeader(HttpHeader.of("Content-Type", "text/html"))
                            .build());
                    job.write(("<title>" + params.urlRequest().url() + " served</title>")
                                      .getBytes(StandardCharsets.UTF_8));
                    job.complete();
                    return InterceptUrlRequestCallback.Response.intercept(job);
                }));
        Browser browser = engine.newBrowser();

        browser.navigation().loadUrlAndWait("peig://home/");
        assertEquals("peig://home/ served", browser.title());
        browser.navigation().loadUrlAndWait(file.toUri().toString());
        assertEquals("from the file", browser.title());
        engine.close();
    }

    @Test
    void theNetworkCallbackRedirectsOrCancelsRequests(@TempDir Path dir) throws Exception {
        String old = page(dir, "old");
        String moved = page(dir, "moved");
        String blocked = page(dir, "blocked");
        String lost = dir.resolve("lost.html").toUri().toString();
        String gone = dir.resolve("gone.html").toUri().toString();
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Network network = engine.network();
        network.set(BeforeUrlRequestCallback.class, params -> {
            String url = params.urlRequest().url();
            return url.equals(old) ? BeforeUrlRequestCallback.Response.redirect(moved)
                   : url.equals(blocked) ? BeforeUrlRequestCallback.Response.cancel()
                   : url.equals(lost) ? BeforeUrlRequestCallback.Response.redirect(gone)
                   : BeforeUrlRequestCallback.Response.proceed();
        });
        BlockingQueue<String> redirects = new ArrayBlockingQueue<>(1);
        network.on(RedirectResponseCodeReceived.class, event -> redirects.add(event.newUrl()));
        Browser browser = engine.newBrowser();
        BlockingQueue<FrameLoadFailed> failed = new ArrayBlockingQueue<>(1);
        browser.navigation().on(FrameLoadFailed.class, failed::add);

        browser.navigation().loadUrlAndWait(old);
        assertEquals("moved", browser.title());
        assertEquals(moved, browser.url());
        assertEquals(moved, browser.mainFrame().orElseThrow().document().orElseThrow().baseUri());
        assertEquals(moved, redirects.poll(10, SECONDS));
        assertEquals(old, browser.navigation().entryAtIndex(browser.navigation().currentEntryIndex()).originalUrl());
        browser.navigation().loadUrl(blocked);
        assertEquals(NetError.BLOCKED_BY_CLIENT, failed.poll(10, SECONDS).error());
        // a redirect whose target fails: the failure and the browser name the target
        browser.navigation().loadUrl(lost);
        assertEquals(gone, failed.poll(10, SECONDS).url());
        assertEquals(gone, browser.url());
        engine.close();
    }

    @Test
    void aServersRedirectLoadsItsTargetUnderTheAddressAsked(@TempDir Path dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<title>land</title>".getBytes(StandardCharsets.UTF_8);
            if (exchange.getRequestURI().getPath().equals("/r/start")) {
                exchange.getResponseHeaders().add("Location", "/r/land");
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
            }
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            String url = "http://localhost:" + server.getAddress().getPort() + "/r/";
            BlockingQueue<String> redirected = new ArrayBlockingQueue<>(1);
            browser.navigation().on(NavigationRedirected.class, event -> redirected.add(event.destinationUrl()));

            browser.navigation().loadUrlAndWait(url + "start");
            assertEquals(url + "land", browser.url());
            assertEquals(url + "land", redirected.poll(10, SECONDS));
            assertEquals(url + "start",
                    browser.navigation().entryAtIndex(browser.navigation().currentEntryIndex()).originalUrl());
            engine.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void cookiesOfAServerAreSentBackUntilTheyAreDeleted(@TempDir Path dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/set")) {
                exchange.getResponseHeaders().add("Set-Cookie", "session=42; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "lang=sk; Path=/");
            }
            List<String> cookie = exchange.getRequestHeaders().get("Cookie");
            byte[] page = ("<title>" + (cookie == null ? "none" : String.join(" | ", cookie)) + "</title>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            String url = "http://localhost:" + server.getAddress().getPort();

            browser.navigation().loadUrlAndWait(url + "/set");
            browser.navigation().loadUrlAndWait(url + "/page");
            // one Cookie header holding both, in any order
            assertEquals(Set.of("lang=sk", "session=42"), Set.of(browser.title().split("; ")));
            assertEquals(2, engine.cookieStore().deleteAll());
            engine.httpCache().clear();
            browser.navigation().loadUrlAndWait(url + "/page");
            assertEquals("none", browser.title());
            engine.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aCertificateTheMachineDoesNotTrustLoadsWhenTheCallbackSaysItIsValid(@TempDir Path dir)
            throws Exception {
        Path keys = dir.resolve("keys.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-keystore", keys.toString(), "-storetype", "PKCS12",
                "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] page = "<title>secure</title>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            BlockingQueue<NetError> failed = new ArrayBlockingQueue<>(1);
            browser.navigation().on(FrameLoadFailed.class, event -> failed.add(event.error()));
            String url = "https://localhost:" + server.getAddress().getPort() + "/";

            browser.navigation().loadUrl(url);
            assertEquals(NetError.CERT_AUTHORITY_INVALID, failed.poll(10, SECONDS));
            BlockingQueue<String> hosts = new ArrayBlockingQueue<>(1);
            engine.network().set(VerifyCertificateCallback.class, params -> {
                hosts.add(params.host());
                return VerifyCertificateCallback.Response.valid();
            });
            browser.navigation().loadUrlAndWait(url);
            assertEquals("localhost", hosts.poll(10, SECONDS));
            assertEquals("secure", browser.title());
            engine.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void credentialsTheAuthenticateCallbackGivesAreKeptUntilTheAuthCacheIsCleared(@TempDir Path dir)
            throws Exception {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                "tom:secret".getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean known = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] page = (known ? "<title>welcome</title>" : "<title>who?</title>")
                    .getBytes(StandardCharsets.UTF_8);
            if (!known) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"peig\"");
            }
            exchange.sendResponseHeaders(known ? 200 : 401, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            BlockingQueue<String> asked = new ArrayBlockingQueue<>(4);
            engine.network().set(AuthenticateCallback.class, (params, action) -> {
                asked.add(params.url());
                action.authenticate("tom", "secret");
            });
            Browser browser = engine.newBrowser();
            String url = "http://localhost:" + server.getAddress().getPort() + "/";

            browser.navigation().loadUrlAndWait(url);
            assertEquals("welcome", browser.title());
            assertEquals(url, asked.poll(10, SECONDS));
            browser.navigation().loadUrlAndWait(url + "again");
            assertEquals(0, asked.size());
            engine.httpAuthCache().clear();
            browser.navigation().loadUrlAndWait(url + "cleared");
            assertEquals(url + "cleared", asked.poll(10, SECONDS));
            engine.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void theHeaderCallbacksChangeTheHeadersSentAndReceived(@TempDir Path dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            byte[] page = ("<title>" + exchange.getRequestHeaders().getFirst("X-Token") + "/"
                    + (cookie == null ? "none" : cookie) + "</title>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "seen=1");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            engine.network().set(BeforeSendHeadersCallback.class, params -> {
                List<HttpHeader> headers = new ArrayList<>(params.httpHeaders());
                headers.add(HttpHeader.of("X-Token", "42"));
                return BeforeSendHeadersCallback.Response.override(headers);
            });
            BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(2);
            engine.network().set(ReceiveHeadersCallback.class, params -> {
                codes.add(params.responseCode());
                return ReceiveHeadersCallback.Response.override(params.httpHeaders().stream()
                        .filter(header -> !header.name().equalsIgnoreCase("Set-Cookie"))
                        .collect(Collectors.toList()));
            });
            Browser browser = engine.newBrowser();
            String url = "http://localhost:" + server.getAddress().getPort() + "/";

            browser.navigation().loadUrlAndWait(url);
            browser.navigation().loadUrlAndWait(url + "again");
            assertEquals("42/none", browser.title());
            assertEquals(200, codes.poll(10, SECONDS));
            engine.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void requestsGoThroughTheProxyOfTheRulesUnlessTheirHostIsAnException(@TempDir Path dir)
            throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = ("<title>" + exchange.getRequestURI() + "</title>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            String address = "127.0.0.1:" + proxy.getAddress().getPort();

            engine.proxy().config(ProxyConfig.custom("http=" + address, ""));
            browser.navigation().loadUrlAndWait("http://peig.test/page");
            assertEquals("http://peig.test/page", browser.title());
            engine.proxy().config(ProxyConfig.custom(address, "localhost"));
            browser.navigation().loadUrlAndWait("http://localhost:" + proxy.getAddress().getPort() + "/direct");
            assertEquals("/direct", browser.title());
            engine.close();
        } finally {
            proxy.stop(0);
        }
    }

    private static String page(Path dir, String title) throws Exception {
        Path file = dir.resolve(title + ".html");
        Files.writeString(file, "<title>" + title + "</title>");
        return file.toUri().toString();
    }
}
