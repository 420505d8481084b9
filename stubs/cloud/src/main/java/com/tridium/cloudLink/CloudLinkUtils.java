// Stand-in for the cloud connector core (not here): request headers for the cloud's HTTP APIs.
package com.tridium.cloudLink;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CloudLinkUtils
{
  private CloudLinkUtils()
  {
  }

  /** Headers that authenticate a request with a shared access signature token. */
  public static Map<String, Object> makeSasTokenAuthHeaderMap(String token)
  {
    Map<String, Object> headers = new LinkedHashMap<>();
    headers.put("Authorization", token);
    return headers;
  }
}
