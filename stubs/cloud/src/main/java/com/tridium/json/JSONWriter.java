// Stand-in for the host framework's streaming JSON writer (the host's JSON classes are not here):
// the served org.json writer, writing to the given output.
package com.tridium.json;

public class JSONWriter
  extends org.json.JSONWriter
{
  public JSONWriter(Appendable out)
  {
    super(out);
  }
}
