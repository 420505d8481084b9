/*
 * Stand-in for the identity server (the AIM) that the program signs in against. It is a plain
 * local HTTP server, not a rebuilt sign-in service: it answers GET <path>/ping and the SOAP calls
 * the program posts (ADUCIDbinding, ADUCIDrequest), each answer computed from its request. It
 * holds no relying parties, identities or keys, so it serves no session: an echo is echoed, a
 * binding gets the version and id of the request back with the status OK and a return address on
 * this server naming the binding (ERR when it names no binding), and a request gets its version
 * and id back with an error message. It signs nothing. It listens on 127.0.0.1 only and stops by
 * itself after its lifetime.
 *
 * Start: java -cp <program classes and dependencies> com.dralenia.stubs.identity.IdentityServerStandIn [port] [seconds]
 */
package com.dralenia.stubs.identity;

import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.ErrorMessageType;
import com.dralenia.net.soap.Element;
import com.dralenia.net.soap.SOAPElement;
import com.dralenia.net.soap.SOAPUtils;
import com.dralenia.net.soap.XMLParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class IdentityServerStandIn implements AutoCloseable {

    public static final String PING_ANSWER = "DRALENIA identity server stand-in";
    public static final String STATUS_ERR = "ERR";
    public static final String STATUS_OK = "OK";

    private static final String ENVELOPE_START =
            "<soapenv:Envelope xmlns:soapenv=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:ns1=\"http://iface.dralenia.com\"><soapenv:Body>";
    private static final String ENVELOPE_END = "</soapenv:Body></soapenv:Envelope>";

    private final HttpServer server;
    private final Timer lifetime = new Timer("identity server stand-in lifetime", true);
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Port 0 takes a free port. The server stops after lifetimeSeconds.
     */
    public IdentityServerStandIn(int port, int lifetimeSeconds) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        lifetime.schedule(new TimerTask() {
            @Override
            public void run() {
                close();
            }
        }, lifetimeSeconds * 1000L);
    }

    /**
     * The address the program is pointed at: the r3Url of its dralenia:// links.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/AIM/services/R3";
    }

    /**
     * The calls received so far, in order: "PING", or the name of the SOAP message posted.
     */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<String>(calls);
        }
    }

    @Override
    public void close() {
        lifetime.cancel();
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/ping")) {
                calls.add("PING");
                reply(exchange, 200, "text/plain", PING_ANSWER + "\n");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", "");
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Element root = new XMLParser().parse(new InputStreamReader(new ByteArrayInputStream(body), StandardCharsets.UTF_8));
            if (root == null) {
                reply(exchange, 400, "text/plain", "");
                return;
            }
            SOAPElement message = new SOAPElement(root);
            String answer;
            if (message.getElementByTagName("ADUCIDbinding") != null) {
                calls.add("ADUCIDbinding");
                answer = answerBinding(message.getElementByTagName("ADUCIDbinding"), getUrl());
            } else if (message.getElementByTagName("ADUCIDrequest") != null) {
                calls.add("ADUCIDrequest");
                answer = answerRequest(message.getElementByTagName("ADUCIDrequest"));
            } else {
                reply(exchange, 400, "text/plain", "");
                return;
            }
            reply(exchange, 200, "application/soap+xml; charset=utf-8", ENVELOPE_START + answer + ENVELOPE_END);
        } finally {
            exchange.close();
        }
    }

    /**
     * An echo is answered OK. A binding is answered OK with the request's version and binding id
     * and a return address naming the binding; one that names no binding id is malformed and is
     * answered ERR.
     */
    private static String answerBinding(SOAPElement request, String base) {
        ADUCIDbindingResponse response = new ADUCIDbindingResponse();
        response.setVersion(request.getElementTextValue("version") != null ? request.getElementTextValue("version") : "5");
        response.setBindingId(request.getElementByteArrayValue("bindingId"));
        if (request.getElementByTagName("echo") != null) {
            response.setStatusSp(STATUS_OK);
        } else {
            String status = request.getElementTextValue("bindingId") != null ? STATUS_OK : STATUS_ERR;
            response.setStatusSp(status);
            response.setReturnUri(base + "/result?bindingId=" + request.getElementTextValue("bindingId") + "&amp;status=" + status);
        }
        return SOAPUtils.elementToString(response.serialize("ADUCIDbindingResponse"));
    }

    /**
     * The request's version and auth id come back with an error message: this server serves no
     * identity.
     */
    private static String answerRequest(SOAPElement request) {
        ADUCIDresponse response = new ADUCIDresponse();
        response.setVersion(request.getElementTextValue("version"));
        response.setAuthId(request.getElementByteArrayValue("authId"));
        ErrorMessageType error = new ErrorMessageType();
        error.setStatusAim(STATUS_ERR);
        response.setErrorMessage(error);
        return SOAPUtils.elementToString(response.serialize("ADUCIDresponse"));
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
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int seconds = args.length > 1 ? Integer.parseInt(args[1]) : 600;
        IdentityServerStandIn s = new IdentityServerStandIn(port, seconds);
        System.out.println(s.getUrl());
    }
}
