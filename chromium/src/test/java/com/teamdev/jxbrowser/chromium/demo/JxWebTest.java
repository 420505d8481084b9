package com.teamdev.jxbrowser.chromium.demo;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The bridge the cashier page calls as window.zgy (JxWeb), in an item directory that starts with
 * the shipped settings: key and proxy settings saved and read back, a payment receipt sent to the
 * printer port, the screenshot uploaded to and the voice prompt's audio fetched from the shop server
 * (a server on this machine, named by the domain setting or the page).
 */
class JxWebTest {
    @TempDir
    static Path item;

    @BeforeAll
    static void shippedSettings() throws Exception {
        Path shipped = Path.of(System.getProperty("basedir"), "src", "main", "item");
        Files.copy(shipped.resolve("config.properties"), item.resolve("config.properties"));
        Files.copy(shipped.resolve("key.properties"), item.resolve("key.properties"));
        Files.createDirectory(item.resolve("file"));
        System.setProperty("jx.item", item.toString());
    }

    @Test
    void shortcutAndCashierKeysAreSavedAndReadBack() {
        JxWeb web = new JxWeb(null);
        assertEquals("ok", web.setShortcuts("F2#F3"));
        assertTrue(web.readKey().startsWith("F2#F3#F3#F4#F12#F6#F7#F8#F9#F10#F11#X#0#"), web.readKey());
        assertEquals("ok", web.setCashier("f9", "1", "", "no", "10,20,30,40", "yes"));
        assertEquals("F9!1!0!no!10,20,30,40!yes", web.getCashier());
        assertTrue(web.readKey().endsWith("#10,20,30,40#F9#yes"), web.readKey());
    }

    @Test
    void proxySettingsAreSavedAndAppliedOrCleared() {
        JxWeb web = new JxWeb(null);
        try {
            assertEquals("ok", web.setNetProxy("127.0.0.1", "3128", "cashier", "secret", "yes"));
            assertEquals("127.0.0.1#3128#cashier#secret#yes", web.getNetProxy());
            assertEquals("127.0.0.1", System.getProperty("https.proxyHost"));
            assertEquals("ok", web.setNetProxy("127.0.0.1", "3128", "cashier", "secret", "no"));
            assertNull(System.getProperty("http.proxyHost"));
        } finally {
            Authenticator.setDefault(null);
        }
    }

    @Test
    void paymentReceiptGoesToThePrinterPort() throws Exception {
        JxWeb web = new JxWeb(null);
        String port = item.resolve("COM3").toString();
        assertEquals("ok", web.setOther(port, "1", "0", "800,600"));
        web.print("A1", "2026-12-17 08:00", "微信", "12.50", "alice", "store 1");

        String printed = Files.readString(Path.of(port + ":"), StandardCharsets.UTF_8);
        assertTrue(printed.contains("支付凭证\n"), printed);
        assertTrue(printed.contains("交易单号：A1\n交易时间：2026-12-17 08:00\n支付方式：微信\n交易金额：12.50\n"), printed);
    }

    @Test
    void screenshotIsUploadedToTheShop() throws Exception {
        List<byte[]> uploads = new CopyOnWriteArrayList<>();
        HttpServer shop = shop(uploads, null);
        JxBrowserDemo window = new JxBrowserDemo();
        try {
            JxConfig.domain = "http://127.0.0.1:" + shop.getAddress().getPort();
            new JxWeb(window).cut();

            assertEquals(1, uploads.size());
            String upload = new String(uploads.get(0), StandardCharsets.ISO_8859_1);
            assertTrue(upload.contains("name=\"file\"; filename=\"cut.png\""), upload);
            assertTrue(upload.contains("\u0089PNG"), "the screen as a PNG image");
            assertTrue(window.isVisible(), "the hidden window is shown");
        } finally {
            window.dispose();
            shop.stop(0);
        }
    }

    @Test
    void voicePromptFetchesTheAmountsAudioFromTheShop() throws Exception {
        byte[] audio = "ID3 twelve fifty".getBytes(StandardCharsets.UTF_8);
        List<byte[]> requests = new CopyOnWriteArrayList<>();
        HttpServer shop = shop(requests, audio);
        try {
            JxWeb web = new JxWeb(null);
            web.setCashier("", "", "", "", "", "yes");
            web.playVoice("1", "12.50", "http://127.0.0.1:" + shop.getAddress().getPort());

            for (int i = 0; i < 100 && requests.size() < 2; i++) {
                Thread.sleep(100);
            }
            assertEquals("POST /api/voiceFile.html?fmoney=12.50", new String(requests.get(0), StandardCharsets.UTF_8));
            assertEquals("GET /voice/1250.mp3", new String(requests.get(1), StandardCharsets.UTF_8));
        } finally {
            shop.stop(0);
        }
    }

    /**
     * The shop server: the upload page keeps the uploads; the voice page keeps its request line and
     * names the audio file, which it then serves, keeping that request line too.
     */
    private static HttpServer shop(List<byte[]> seen, byte[] audio) throws Exception {
        HttpServer shop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shop.createContext("/upload.html", exchange -> {
            seen.add(exchange.getRequestBody().readAllBytes());
            answer(exchange, "ok".getBytes(StandardCharsets.UTF_8));
        });
        shop.createContext("/api/voiceFile.html", exchange -> {
            seen.add((exchange.getRequestMethod() + " " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
            answer(exchange, "/voice/1250.mp3\n".getBytes(StandardCharsets.UTF_8));
        });
        shop.createContext("/voice/1250.mp3", exchange -> {
            seen.add((exchange.getRequestMethod() + " " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
            answer(exchange, audio);
        });
        shop.start();
        return shop;
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
