/*
 * Stores HTTP headers as a name-to-value map and converts them to and from a "Name: value" text
 * form. Names must be non-empty and values non-null. Names are exact, case-sensitive keys, and
 * setting an existing name replaces its value. getHeaders returns a copy, so changing that copy
 * leaves these headers unchanged.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.HttpHeaders;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class HttpHeadersImpl implements HttpHeaders {
  private static final Pattern LINE_BREAK_PATTERN = Pattern.compile("\r\n");
  private final Map<String, String> headers = new HashMap<String, String>();

  @Override
  public void setHeader(String name, String value) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("Header name cannot be null or empty.");
    }
    if (value == null) {
      throw new IllegalArgumentException("Header value cannot be null");
    }
    headers.put(name, value);
  }

  @Override
  public String removeHeader(String name) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("Header name cannot be null or empty.");
    }
    return headers.remove(name);
  }

  @Override
  public void removeAll() {
    headers.clear();
  }

  @Override
  public Map<String, String> getHeaders() {
    return new HashMap<String, String>(headers);
  }

  @Override
  public boolean containsHeader(String name) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("Header name cannot be null or empty.");
    }
    return headers.containsKey(name);
  }

  @Override
  public String getHeader(String name) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("Header name cannot be null or empty.");
    }
    return headers.get(name);
  }

  public String getStringRepresentation(String lineSeparator) {
    StringBuilder stringBuilder = new StringBuilder();
    // Order follows HashMap iteration, not insertion order.
    for (Map.Entry<String, String> entry : headers.entrySet()) {
      stringBuilder.append(entry.getKey());
      stringBuilder.append(": ");
      stringBuilder.append(entry.getValue());
      stringBuilder.append(lineSeparator);
    }
    // Removes the separator after the last entry, so {"A":"1"} with "\r\n" gives "A: 1"; with no
    // headers the result is "".
    int lastIndex = stringBuilder.lastIndexOf(lineSeparator);
    if (lastIndex != -1) {
      stringBuilder.delete(lastIndex, lastIndex + lineSeparator.length());
    }
    return stringBuilder.toString();
  }

  public static HttpHeadersImpl buildFromString(String headers) {
    HttpHeadersImpl headersImpl = new HttpHeadersImpl();
    for (String line : LINE_BREAK_PATTERN.split(headers)) {
      if(!line.isEmpty()) {
        // Splits at the first ": ", e.g. "Host: a:b" gives name "Host" and value "a:b". A
        // non-empty line without ": " makes substring throw StringIndexOutOfBoundsException. A
        // line starting with ": " fails setHeader's empty-name check. A repeated name keeps its
        // last value.
        int indexOfColon = line.indexOf(": ");
        String key = line.substring(0, indexOfColon);
        String value = line.substring(indexOfColon + 2);
        headersImpl.setHeader(key, value);
      }
    }
    return headersImpl;
  }
}
