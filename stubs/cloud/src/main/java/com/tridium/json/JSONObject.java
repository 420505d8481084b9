// Stand-in for the host framework's JSON object (the host's JSON classes are not here): a thin
// adapter over the served org.json library, with only the members the modules call.
package com.tridium.json;

import java.util.Map;

public class JSONObject
  extends org.json.JSONObject
{
  public JSONObject()
  {
    super();
  }

  public JSONObject(String source)
  {
    super(parse(source));
  }

  JSONObject(Map<String, ?> map)
  {
    super(map);
  }

  private static Map<String, Object> parse(String source)
  {
    try
    {
      return new org.json.JSONObject(source).toMap();
    }
    catch (org.json.JSONException e)
    {
      throw JSONException.of(e);
    }
  }

  @Override
  public Object get(String key)
  {
    try
    {
      return super.get(key);
    }
    catch (org.json.JSONException e)
    {
      throw JSONException.of(e);
    }
  }

  @Override
  public String getString(String key)
  {
    try
    {
      return super.getString(key);
    }
    catch (org.json.JSONException e)
    {
      throw JSONException.of(e);
    }
  }

  @Override
  public JSONObject getJSONObject(String key)
  {
    Object value = get(key);
    if (value instanceof JSONObject)
    {
      return (JSONObject)value;
    }
    if (value instanceof org.json.JSONObject)
    {
      // keep the adapter in place so later changes reach this object
      JSONObject wrapped = new JSONObject(((org.json.JSONObject)value).toMap());
      put(key, wrapped);
      return wrapped;
    }
    throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONObject.");
  }

  @Override
  public JSONArray getJSONArray(String key)
  {
    Object value = get(key);
    if (value instanceof JSONArray)
    {
      return (JSONArray)value;
    }
    if (value instanceof org.json.JSONArray)
    {
      JSONArray wrapped = new JSONArray(((org.json.JSONArray)value).toList());
      put(key, wrapped);
      return wrapped;
    }
    throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONArray.");
  }
}
