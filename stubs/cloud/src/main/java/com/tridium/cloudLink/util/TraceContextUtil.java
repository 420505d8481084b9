// Stand-in for the cloud connector core (not here): trace headers for an outgoing HTTP request.
package com.tridium.cloudLink.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

public final class TraceContextUtil
{
  private TraceContextUtil()
  {
  }

  /** A fresh W3C trace-context header for one request. */
  public static Map<String, Object> makeHttpTraceHeaders(Logger log, String what)
  {
    String traceId = UUID.randomUUID().toString().replace("-", "");
    String parentId = traceId.substring(0, 16);
    Map<String, Object> headers = new LinkedHashMap<>();
    headers.put("traceparent", "00-" + traceId + '-' + parentId + "-01");
    log.finest(() -> "trace " + traceId + " for " + what);
    return headers;
  }
}
