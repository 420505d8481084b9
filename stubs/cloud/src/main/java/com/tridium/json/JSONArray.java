// Stand-in for the host framework's JSON array (the host's JSON classes are not here): a thin
// adapter over the served org.json library, with only the members the modules call.
package com.tridium.json;

import java.util.Collection;

public class JSONArray
  extends org.json.JSONArray
{
  public JSONArray()
  {
    super();
  }

  public JSONArray(String source)
  {
    super(parse(source));
  }

  JSONArray(Collection<?> values)
  {
    super(values);
  }

  private static Collection<Object> parse(String source)
  {
    try
    {
      return new org.json.JSONArray(source).toList();
    }
    catch (org.json.JSONException e)
    {
      throw JSONException.of(e);
    }
  }

  @Override
  public Object get(int index)
  {
    try
    {
      return super.get(index);
    }
    catch (org.json.JSONException e)
    {
      throw JSONException.of(e);
    }
  }

  @Override
  public JSONObject getJSONObject(int index)
  {
    Object value = get(index);
    if (value instanceof JSONObject)
    {
      return (JSONObject)value;
    }
    if (value instanceof org.json.JSONObject)
    {
      JSONObject wrapped = new JSONObject(((org.json.JSONObject)value).toMap());
      put(index, wrapped);
      return wrapped;
    }
    throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
  }
}
