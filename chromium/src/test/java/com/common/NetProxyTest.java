package com.common;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * NetProxy's main, with its proxy address set to a proxy on this machine: a request goes through
 * that proxy, which asks for credentials, and the authenticator answers with main's user and
 * password.
 */
class NetProxyTest {

    @AfterEach
    void clean() {
        NetProxy.cleanHttpProxy();
        Authenticator.setDefault(null);
        System.clearProperty("com.common.NetProxy.host");
        System.clearProperty("com.common.NetProxy.port");
    }

    @Test
    void mainRoutesRequestsThroughTheAuthenticatedProxy() throws Exception {
        String expected = "Basic " + Base64.getEncoder().encodeToString("username:passwd".getBytes(StandardCharsets.UTF_8));
        List<String> seen = new ArrayList<String>();
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String credentials = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
            seen.add(exchange.getRequestURI() + " " + credentials);
            if (!expected.equals(credentials)) {
                exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
                exchange.sendResponseHeaders(407, -1);
            } else {
                byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        proxy.start();
        try {
            System.setProperty("com.common.NetProxy.host", "127.0.0.1");
            System.setProperty("com.common.NetProxy.port", String.valueOf(proxy.getAddress().getPort()));
            NetProxy.main(new String[0]);

            HttpURLConnection connection = (HttpURLConnection) new URL("http://shop.invalid/ping").openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                assertEquals("pong", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            assertEquals(List.of("http://shop.invalid/ping null", "http://shop.invalid/ping " + expected), seen);
        } finally {
            proxy.stop(0);
        }
    }
}
