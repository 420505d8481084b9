// Stand-in for the cloud connector core (not here): the response the HTTP transport got.
package com.tridium.cloudLink.transport;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class HttpResponseMessage
  implements IMessageResponse, Closeable
{
  public HttpResponseMessage(int statusCode, Map<String, List<String>> headers, byte[] body)
  {
    this.statusCode = statusCode;
    this.headers = headers;
    this.body = body;
  }

  public int getStatusCode() { return statusCode; }

  /** Header names in lower case. */
  public Map<String, List<String>> getHeaders() { return headers; }

  @Override
  public byte[] getPayload() { return body; }

  public String getBodyAsString() { return new String(body, StandardCharsets.UTF_8); }

  @Override
  public void close()
    throws IOException
  {
  }

  private final int statusCode;
  private final Map<String, List<String>> headers;
  private final byte[] body;
}
