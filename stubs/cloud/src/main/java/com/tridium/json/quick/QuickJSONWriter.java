// Stand-in for the host framework's quick JSON writer factory (the host's JSON classes are not
// here): hands out a streaming writer over the given output.
package com.tridium.json.quick;

import com.tridium.json.JSONWriter;

import java.io.Writer;

public final class QuickJSONWriter
{
  private QuickJSONWriter()
  {
  }

  public static JSONWriter make(Writer out)
  {
    return new JSONWriter(out);
  }
}
