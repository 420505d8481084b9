// A small working replacement, on this machine, of the cloud services the cloud connector
// modules talk to (the real ones can't be had): blob storage that takes whole objects, blocks
// and block lists; an IoT hub's file-upload endpoints that hand out upload locations and take
// upload notifications; and a platform's start-upload endpoint. It listens on loopback only and
// stops when closed. Point the HTTP transport at it with the setting cloudLink.http.endpoint.
package localcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalCloudServer
  implements AutoCloseable
{
  /** One request as it arrived. */
  public static final class Request
  {
    Request(String method, String path, String query, Map<String, String> headers, byte[] body)
    {
      this.method = method;
      this.path = path;
      this.query = query;
      this.headers = headers;
      this.body = body;
    }

    public final String method;
    public final String path;
    public final String query;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final byte[] body;

    public String bodyAsString() { return new String(body, StandardCharsets.UTF_8); }
  }

  public LocalCloudServer()
    throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    executor = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "LocalCloudServer");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Base address, e.g. http://127.0.0.1:40123 */
  public String getEndpoint()
  {
    return "http://" + server.getAddress().getAddress().getHostAddress() + ':' + server.getAddress().getPort();
  }

  /** Requests in the order they arrived. */
  public List<Request> getRequests() { return Collections.unmodifiableList(requests); }

  /** The object stored at a path, or null. */
  public byte[] getObject(String path) { return objects.get(path); }

  /** Upload notifications an IoT hub device sent, parsed as they came. */
  public List<String> getNotifications() { return Collections.unmodifiableList(notifications); }

  /** Makes the next requests to a path prefix fail with the given status. */
  public void failPath(String pathPrefix, int status) { failures.put(pathPrefix, status); }

  @Override
  public void close()
  {
    server.stop(0);
    executor.shutdownNow();
  }

  private void handle(HttpExchange exchange)
    throws IOException
  {
    try
    {
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getRawPath();
      String query = exchange.getRequestURI().getRawQuery();
      Map<String, String> headers = new LinkedHashMap<>();
      exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
      byte[] body = readAll(exchange.getRequestBody());
      requests.add(new Request(method, path, query, headers, body));

      for (Map.Entry<String, Integer> failure : failures.entrySet())
      {
        if (path.startsWith(failure.getKey()))
        {
          reply(exchange, failure.getValue(), "text/plain", "refused");
          return;
        }
      }

      Matcher files = IOT_FILES.matcher(path);
      Matcher notify = IOT_NOTIFY.matcher(path);
      if ("POST".equals(method) && (notify.matches() || FORGE_END.matcher(path).matches()))
      {
        if (notify.matches() && headers.get("authorization") == null) { reply(exchange, 401, "text/plain", "no token"); return; }
        notifications.add(new String(body, StandardCharsets.UTF_8));
        reply(exchange, 204, null, "");
      }
      else if ("POST".equals(method) && files.matches())
      {
        if (headers.get("authorization") == null) { reply(exchange, 401, "text/plain", "no token"); return; }
        String blobName = field(new String(body, StandardCharsets.UTF_8), "blobName");
        if (blobName == null) { reply(exchange, 400, "text/plain", "no blobName"); return; }
        String device = URLDecoder.decode(files.group(1), StandardCharsets.UTF_8);
        String host = headers.getOrDefault("host", "localhost");
        reply(exchange, 200, "application/json",
          "{\"correlationId\":\"" + UUID.randomUUID() + "\",\"hostName\":\"" + host
            + "\",\"containerName\":\"uploads\",\"blobName\":\"" + device + '/' + blobName
            + "\",\"sasToken\":\"?sv=2021-08-06&sig=" + UUID.randomUUID() + "\"}");
      }
      else if ("POST".equals(method) && path.endsWith("/fileuploadrequest"))
      {
        String fileName = field(new String(body, StandardCharsets.UTF_8), "fileName");
        if (fileName == null) { reply(exchange, 400, "text/plain", "no fileName"); return; }
        String host = headers.getOrDefault("host", "localhost");
        reply(exchange, 200, "application/json",
          "{\"CorrelationId\":\"" + UUID.randomUUID() + "\",\"FileUploadSasUrl\":\"http://" + host
            + "/uploads/" + fileName + "?sig=" + UUID.randomUUID() + "\"}");
      }
      else if ("PUT".equals(method))
      {
        Map<String, String> params = params(query);
        if ("block".equals(params.get("comp")))
        {
          blocks.computeIfAbsent(path, p -> new ConcurrentHashMap<>()).put(params.get("blockid"), body);
          reply(exchange, 201, null, "");
        }
        else if ("blocklist".equals(params.get("comp")))
        {
          Map<String, byte[]> staged = blocks.getOrDefault(path, Collections.emptyMap());
          ByteArrayOutputStream blob = new ByteArrayOutputStream();
          Matcher latest = LATEST.matcher(new String(body, StandardCharsets.UTF_8));
          while (latest.find())
          {
            byte[] block = staged.get(latest.group(1));
            if (block == null) { reply(exchange, 400, "text/plain", "InvalidBlockList"); return; }
            blob.write(block);
          }
          objects.put(path, blob.toByteArray());
          blocks.remove(path);
          reply(exchange, 201, null, "");
        }
        else
        {
          objects.put(path, body);
          reply(exchange, 200, null, "");
        }
      }
      else
      {
        reply(exchange, 404, "text/plain", "not found");
      }
    }
    finally
    {
      exchange.close();
    }
  }

  private static String field(String json, String name)
  {
    Matcher m = Pattern.compile('"' + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
    return m.find() ? m.group(1) : null;
  }

  private static Map<String, String> params(String query)
  {
    Map<String, String> result = new HashMap<>();
    if (query != null)
    {
      for (String pair : query.split("&"))
      {
        int eq = pair.indexOf('=');
        if (eq > 0)
        {
          result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return result;
  }

  private static byte[] readAll(InputStream in)
    throws IOException
  {
    return in.readAllBytes();
  }

  private static void reply(HttpExchange exchange, int status, String contentType, String body)
    throws IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    if (contentType != null)
    {
      exchange.getResponseHeaders().add("Content-Type", contentType);
    }
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length > 0)
    {
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(bytes);
      }
    }
  }

  private static final Pattern IOT_FILES = Pattern.compile("/devices/([^/]+)/files");
  private static final Pattern IOT_NOTIFY = Pattern.compile("/devices/([^/]+)/files/notifications");
  private static final Pattern FORGE_END = Pattern.compile(".*/fileuploadrequest/[^/]+");
  private static final Pattern LATEST = Pattern.compile("<Latest>([^<]*)</Latest>");

  private final HttpServer server;
  private final ExecutorService executor;
  private final List<Request> requests = new CopyOnWriteArrayList<>();
  private final List<String> notifications = new CopyOnWriteArrayList<>();
  private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
  private final Map<String, Map<String, byte[]>> blocks = new ConcurrentHashMap<>();
  private final Map<String, Integer> failures = new ConcurrentHashMap<>();
}
