package com.tridium.net;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.sys.Nre;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.baja.naming.BLocalHost;
import javax.baja.net.BHttpProxyAuthenticationScheme;
import javax.baja.net.BHttpProxyService;
import javax.baja.security.BPassword;
import javax.baja.sys.BStation;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A Jetty client configured from the station's proxy service sends through that proxy, with its credentials. */
class HttpProxyUtilTest
{
  private final List<String> requests = new ArrayList<>();

  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  /** A loopback proxy asking for Basic credentials, answering two requests at most. */
  private ServerSocket startProxy() throws Exception
  {
    ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    server.setSoTimeout(10_000);
    Thread t = new Thread(() ->
    {
      try (ServerSocket s = server)
      {
        for (int i = 0; i < 2; i++)
        {
          try (Socket c = s.accept())
          {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            String auth = null;
            for (String h; (h = in.readLine()) != null && !h.isEmpty(); )
              if (h.toLowerCase().startsWith("proxy-authorization:")) auth = h.substring(20).trim();
            synchronized (requests) { requests.add(line + " " + auth); }
            String resp = auth == null
              ? "HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
              : "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok";
            OutputStream out = c.getOutputStream();
            out.write(resp.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
          }
        }
      }
      catch (Exception ignore)
      {
        // the test fails on what the proxy did not see
      }
    }, "test-proxy");
    t.setDaemon(true);
    t.start();
    return server;
  }

  @Test
  void clientGoesThroughTheStationsProxyWithBasicAuthentication() throws Exception
  {
    ServerSocket proxy = startProxy();
    BStation station = new BStation("test");
    BHttpProxyService service = new BHttpProxyService();
    service.setServer("127.0.0.1");
    service.setPort(proxy.getLocalPort());
    service.setAuthenticationScheme(BHttpProxyAuthenticationScheme.basic);
    service.setUser("station");
    service.setPassword(BPassword.make("secret"));
    station.add("HttpProxyService", service);
    Nre.startStation(station);

    HttpClient client = new HttpClient();
    HttpProxyUtil.configureHttpClient(client, BLocalHost.INSTANCE);
    client.start();
    try
    {
      ContentResponse r = client.GET("http://target.invalid/data");
      assertEquals(200, r.getStatus());
      assertEquals("ok", r.getContentAsString());
    }
    finally
    {
      client.stop();
    }
    String basic = Base64.getEncoder().encodeToString("station:secret".getBytes(StandardCharsets.UTF_8));
    assertEquals(List.of("GET http://target.invalid/data HTTP/1.1 null", "GET http://target.invalid/data HTTP/1.1 Basic " + basic), requests);
  }

  @Test
  void noProxyServiceLeavesTheClientDirect() throws Exception
  {
    Nre.startStation(new BStation("test"));
    HttpClient client = new HttpClient();
    HttpProxyUtil.configureHttpClient(client, BLocalHost.INSTANCE);
    assertTrue(client.getProxyConfiguration().getProxies().isEmpty());
  }
}
