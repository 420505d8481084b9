/*
 * Stand-in for the identity server (the AIM) that the program signs in against. It is a plain
 * local HTTP server, not a rebuilt sign-in service: it answers GET <path>/ping and the SOAP calls
 * the program posts (ADUCIDbinding, ADUCIDrequest), each answer computed from its request. It
 * holds no relying parties or identities: an echo is echoed; a binding gets DLQ with the request's
 * version and id, a return address on this server naming the binding and a value X of its own,
 * encrypted with the request's pp public key and signed as the program checks it; the binding's
 * wait gets OK, send-via-command, signed with the same X (kept by binding id; besides it only
 * the names of the calls it got are kept, for tests to read).
 * A binding with no id or no pp key, or a wait for an unknown binding, gets ERR, and a request
 * gets its version and id back with an error message. It listens on 127.0.0.1 only and stops by
 * itself after its lifetime.
 *
 * Start: java -cp <program classes and dependencies> com.dralenia.stubs.identity.IdentityServerStandIn [port] [seconds]
 */
package com.dralenia.stubs.identity;

import com.dralenia.binding.BindingCore;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.ErrorMessageType;
import com.dralenia.net.soap.Element;
import com.dralenia.net.soap.SOAPElement;
import com.dralenia.net.soap.SOAPUtils;
import com.dralenia.net.soap.XMLParser;
import com.dralenia.peig_core.PeigCoreUkpY;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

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
    /** The X chosen for each binding id, until its wait is answered. */
    private final Map<String, byte[]> values = new ConcurrentHashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();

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
     * An echo is answered OK. A binding is answered DLQ with the request's version and binding id,
     * a return address naming the binding and EX, an X of this server's own encrypted with the
     * request's pp public key, signed with X over "BIND", the status, the address, the binding id
     * and EX, as the program checks it. Its wait is answered OK, send-via-command, signed with the
     * same X. A binding with no id or no pp key, or a wait for an unknown binding, is answered ERR.
     */
    private String answerBinding(SOAPElement request, String base) {
        ADUCIDbindingResponse response = new ADUCIDbindingResponse();
        String id = request.getElementTextValue("bindingId");
        String coding = BindingCore.getPeigProxySignatureCoding();
        response.setVersion(request.getElementTextValue("version") != null ? request.getElementTextValue("version") : "5");
        response.setBindingId(request.getElementByteArrayValue("bindingId"));
        try {
            if (request.getElementByTagName("echo") != null) {
                response.setStatusSp(STATUS_OK);
            } else if (request.getElementByTagName("wait") != null) {
                byte[] x = id != null ? values.remove(id) : null;
                response.setStatusSp(x != null ? STATUS_OK : STATUS_ERR);
                if (x != null) {
                    response.setReturnStatus(PeigReturnCode.PEIG_CC_SEND_VIA_CMD.getValue());
                    response.setSY(sign(new PeigCoreUkpY().updateStatus(PeigReturnCode.PEIG_RC_OK, coding)
                            .updateStatus(PeigReturnCode.PEIG_CC_SEND_VIA_CMD, coding), x));
                }
            } else {
                SOAPElement ppKey = request.getElementByTagName("ppPublicKey");
                byte[] key = ppKey != null ? ppKey.getElementByteArrayValue("KeyValue") : null;
                String returnUri = base + "/result?bindingId=" + id + "&status=";
                // refused until X is encrypted and signed
                response.setStatusSp(STATUS_ERR);
                response.setReturnUri((returnUri + STATUS_ERR).replace("&", "&amp;"));
                if (id != null && key != null) {
                    byte[] x = new byte[32];
                    random.nextBytes(x);
                    byte[] ex = PeigCryptoServices.doAsymetricMessageEncrypt(x, key, BindingCore.getAsymetricKeyAlgorithm(), BindingCore.getPeigProxyCipherTransformation());
                    response.setSY(sign(new PeigCoreUkpY().update("BIND", coding).updateStatus(PeigReturnCode.AIM_RC_DLQ, coding)
                            .update(returnUri + STATUS_OK, coding).update(request.getElementByteArrayValue("bindingId")).update(ex), x));
                    response.setStatusSp(PeigReturnCode.AIM_RC_DLQ.getValue());
                    response.setReturnUri((returnUri + STATUS_OK).replace("&", "&amp;"));
                    response.setEX(ex);
                    values.put(id, x);
                }
            }
        } catch (Exception e) {
            // a pp key that encrypts nothing: the binding is refused, with its ERR return address
            response.setStatusSp(STATUS_ERR);
        }
        return SOAPUtils.elementToString(response.serialize("ADUCIDbindingResponse"));
    }

    private static byte[] sign(PeigCoreUkpY y, byte[] x) throws Exception {
        return PeigCryptoServices.doUkpSessionSignature(y.getY(), x, BindingCore.getPeigProxyHmacAlgorithm(), BindingCore.getPeigProxySignatureCoding());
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
