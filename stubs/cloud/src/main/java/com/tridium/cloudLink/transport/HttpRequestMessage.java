// Stand-in for the cloud connector core (not here): an HTTP request for the HTTP transport, made
// with its builder.
package com.tridium.cloudLink.transport;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.security.BCertificateAliasAndPassword;

public class HttpRequestMessage
  implements IMessage
{
  public enum HttpMethod { GET, POST, PUT, DELETE }

  private HttpRequestMessage(HttpRequestMessageBuilder builder)
  {
    method = builder.method;
    url = builder.url;
    headers = builder.headers;
    mimeType = builder.mimeType;
    body = builder.body;
    certificateAliasAndPassword = builder.certificateAliasAndPassword;
  }

  public HttpMethod getMethod() { return method; }
  public URL getUrl() { return url; }
  public Map<String, Object> getHeaders() { return headers; }
  public String getMimeType() { return mimeType; }
  public byte[] getBody() { return body; }
  public BCertificateAliasAndPassword getCertificateAliasAndPassword() { return certificateAliasAndPassword; }

  public static class HttpRequestMessageBuilder
  {
    public HttpRequestMessageBuilder(HttpMethod method, URL url, Map<String, Object> headers)
    {
      this.method = method;
      this.url = url;
      this.headers = headers == null ? new LinkedHashMap<>() : new LinkedHashMap<>(headers);
    }

    public HttpRequestMessageBuilder mimeType(String mimeType)
    {
      this.mimeType = mimeType;
      return this;
    }

    public HttpRequestMessageBuilder body(byte[] body)
    {
      this.body = body;
      return this;
    }

    public HttpRequestMessageBuilder body(String body)
    {
      this.body = body.getBytes(StandardCharsets.UTF_8);
      return this;
    }

    public HttpRequestMessageBuilder certificateAliasAndPassword(BCertificateAliasAndPassword value)
    {
      this.certificateAliasAndPassword = value;
      return this;
    }

    public HttpRequestMessage build()
    {
      return new HttpRequestMessage(this);
    }

    private final HttpMethod method;
    private final URL url;
    private final Map<String, Object> headers;
    private String mimeType;
    private byte[] body = new byte[0];
    private BCertificateAliasAndPassword certificateAliasAndPassword;
  }

  private final HttpMethod method;
  private final URL url;
  private final Map<String, Object> headers;
  private final String mimeType;
  private final byte[] body;
  private final BCertificateAliasAndPassword certificateAliasAndPassword;
}
