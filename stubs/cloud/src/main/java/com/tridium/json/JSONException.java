// Stand-in for the host framework's JSON exception (the host's JSON classes are not here):
// the JSON classes of this package turn the served library's errors into this type.
package com.tridium.json;

public class JSONException
  extends RuntimeException
{
  public JSONException(String message)
  {
    super(message);
  }

  public JSONException(String message, Throwable cause)
  {
    super(message, cause);
  }

  static JSONException of(org.json.JSONException e)
  {
    return new JSONException(e.getMessage(), e);
  }
}
