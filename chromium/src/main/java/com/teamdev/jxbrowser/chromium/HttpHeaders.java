package com.teamdev.jxbrowser.chromium;

import java.util.Map;

/**
 * The HTTP headers of a request, by name.
 */
public interface HttpHeaders {
    void setHeader(String name, String value);

    String removeHeader(String name);

    void removeAll();

    Map<String, String> getHeaders();

    boolean containsHeader(String name);

    String getHeader(String name);
}
