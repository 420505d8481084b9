// Stand-in for the cloud connector core (not here): sends HTTP request messages and completes
// each with the response; a refused request (status 400 and up) or one that could not be sent
// fails after its retries. The setting (system property) cloudLink.http.endpoint, e.g.
// http://127.0.0.1:8080, sends every request to that address instead of the one it names, keeping
// path and query: that is how runs and tests reach the local replacement of the cloud.
package com.tridium.cloudLink.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHttpTransport
  extends BAbstractTransport
{
  @Override
  public String getTransportType() { return "HTTP"; }

  @Override
  protected void send(MessageWrapper<? extends IMessage> wrapper)
  {
    if (!(wrapper.getMessage() instanceof HttpRequestMessage))
    {
      wrapper.getFuture().completeExceptionally(new IOException("not an HTTP request: " + wrapper.getMessage()));
      return;
    }
    HttpRequestMessage request = (HttpRequestMessage)wrapper.getMessage();
    IOException failure = null;
    for (int attempt = 0; attempt <= wrapper.getRetries(); attempt++)
    {
      try
      {
        HttpResponseMessage response = exchange(request);
        if (response.getStatusCode() >= 400)
        {
          wrapper.getFuture().completeExceptionally(
            new IOException("HTTP " + response.getStatusCode() + ": " + response.getBodyAsString()));
        }
        else
        {
          wrapper.getFuture().complete(response);
        }
        return;
      }
      catch (IOException e)
      {
        failure = e;
        log.fine(() -> "HTTP request failed: " + e);
      }
    }
    wrapper.getFuture().completeExceptionally(failure);
  }

  private static HttpResponseMessage exchange(HttpRequestMessage request)
    throws IOException
  {
    URL url = request.getUrl();
    String endpoint = System.getProperty(ENDPOINT_SETTING);
    if (endpoint != null && !endpoint.isEmpty())
    {
      url = new URL(endpoint + url.getFile());
    }

    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
    try
    {
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      connection.setRequestMethod(request.getMethod().name());
      for (Map.Entry<String, Object> header : request.getHeaders().entrySet())
      {
        if (!"Content-Length".equalsIgnoreCase(header.getKey()))
        {
          connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
        }
      }
      if (request.getMimeType() != null && connection.getRequestProperty("Content-Type") == null)
      {
        connection.setRequestProperty("Content-Type", request.getMimeType());
      }
      if (request.getMethod() != HttpRequestMessage.HttpMethod.GET)
      {
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(request.getBody().length);
        try (OutputStream out = connection.getOutputStream())
        {
          out.write(request.getBody());
        }
      }

      int status = connection.getResponseCode();
      Map<String, List<String>> headers = new TreeMap<>();
      connection.getHeaderFields().forEach((k, v) -> { if (k != null) headers.put(k.toLowerCase(), v); });
      InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
      byte[] body = in == null ? new byte[0] : in.readAllBytes();
      return new HttpResponseMessage(status, headers, body);
    }
    finally
    {
      connection.disconnect();
    }
  }

  public static final String ENDPOINT_SETTING = "cloudLink.http.endpoint";
  private static final int TIMEOUT_MS = 10000;
  private static final Logger log = Logger.getLogger("cloudLink.transport.http");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHttpTransport.class);
}
