// Stand-in for the host framework's JSON helper (the host's JSON classes are not here): reads a
// value as a string, with only the members the modules call.
package com.tridium.json;

public final class JSONUtil
{
  private JSONUtil()
  {
  }

  /** The value at the index as a string; a string stays as it is, anything else is printed. */
  public static String getString(JSONArray array, int index)
  {
    Object value = array.get(index);
    return value instanceof String ? (String)value : String.valueOf(value);
  }

  /** The value under the key as a string; a string stays as it is, anything else is printed. */
  public static String getString(JSONObject object, String key)
  {
    Object value = object.get(key);
    return value instanceof String ? (String)value : String.valueOf(value);
  }
}
