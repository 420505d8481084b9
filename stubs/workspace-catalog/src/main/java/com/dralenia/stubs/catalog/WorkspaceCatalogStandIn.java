/*
 * Stand-in for the workspace catalog, the web server the program asks for workspaces (its --local
 * address is http://localhost:12011/workspace). It is a plain local HTTP server, not a rebuilt
 * catalog: it holds the workspaces it is given (a name, the alias users type as a synchronization
 * code, and the host that serves the workspace) and answers each lookup from them:
 *   GET /workspace                       the catalog page (a list of the workspaces)
 *   GET /workspace/find?name=N           the host of the workspace named N
 *   GET /workspace/findHostByAlias?alias=A  the host of the workspace with alias A
 *   GET /workspace/findAliasByHost?host=H   the alias of the workspace served by host H
 * A lookup that finds nothing is answered 404 with an empty body. It listens on the loopback
 * address only and stops by itself after its lifetime.
 *
 * Start: java -cp <program classes> com.dralenia.stubs.catalog.WorkspaceCatalogStandIn [port] [seconds] [name,alias,host ...]
 */
package com.dralenia.stubs.catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class WorkspaceCatalogStandIn implements AutoCloseable {

    public static final int LOCAL_PORT = 12011;

    private final HttpServer server;
    private final Timer lifetime = new Timer("workspace catalog stand-in lifetime", true);
    private final List<String[]> workspaces = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * Port 0 takes a free port. The server stops after lifetimeSeconds.
     */
    public WorkspaceCatalogStandIn(int port, int lifetimeSeconds) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/workspace", this::handle);
        server.start();
        lifetime.schedule(new TimerTask() {
            @Override
            public void run() {
                close();
            }
        }, lifetimeSeconds * 1000L);
    }

    /**
     * Adds a workspace to the catalog.
     */
    public void add(String name, String alias, String host) {
        workspaces.add(new String[] {name, alias, host});
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/workspace";
    }

    @Override
    public void close() {
        lifetime.cancel();
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", "");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String answer;
            if (path.equals("/workspace") || path.equals("/workspace/")) {
                reply(exchange, 200, "text/html; charset=utf-8", page());
                return;
            } else if (path.equals("/workspace/find")) {
                answer = lookup(0, query.get("name"), 2);
            } else if (path.equals("/workspace/findHostByAlias")) {
                answer = lookup(1, query.get("alias"), 2);
            } else if (path.equals("/workspace/findAliasByHost")) {
                answer = lookup(2, query.get("host"), 1);
            } else {
                reply(exchange, 404, "text/plain", "");
                return;
            }
            if (answer == null) {
                reply(exchange, 404, "text/plain", "");
            } else {
                reply(exchange, 200, "text/plain; charset=utf-8", answer);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The field {@code answer} of the first workspace whose field {@code key} is {@code value}
     * (names and aliases compared without regard to case); null when none is.
     */
    private String lookup(int key, String value, int answer) {
        if (value == null) {
            return null;
        }
        synchronized (workspaces) {
            for (String[] workspace : workspaces) {
                if (key == 2 ? workspace[key].equals(value) : workspace[key].equalsIgnoreCase(value.trim())) {
                    return workspace[answer];
                }
            }
        }
        return null;
    }

    private String page() {
        StringBuilder sb = new StringBuilder("<html><head><title>Workspaces</title></head><body><ul>");
        synchronized (workspaces) {
            for (String[] workspace : workspaces) {
                sb.append("<li>").append(escape(workspace[0])).append("</li>");
            }
        }
        return sb.append("</ul></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<String, String>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                           URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : LOCAL_PORT;
        int seconds = args.length > 1 ? Integer.parseInt(args[1]) : 600;
        WorkspaceCatalogStandIn catalog = new WorkspaceCatalogStandIn(port, seconds);
        for (int i = 2; i < args.length; i++) {
            String[] fields = args[i].split(",", 3);
            catalog.add(fields[0], fields[1], fields[2]);
        }
        System.out.println(catalog.getUrl());
    }
}
