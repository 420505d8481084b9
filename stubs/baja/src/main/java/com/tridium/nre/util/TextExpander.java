// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.util;

import java.util.function.Function;

/**
 * Expands ${key} in text with the mapper's value for the key. The mapper's exceptions pass
 * through; an unclosed "${" is an IllegalArgumentException.
 */
public class TextExpander
{
  public TextExpander(Function<String, String> mapper) { this.mapper = mapper; }

  public String expand(String text)
  {
    StringBuilder out = new StringBuilder();
    int i = 0;
    while (true)
    {
      int start = text.indexOf("${", i);
      if (start < 0) return out.append(text, i, text.length()).toString();
      int end = text.indexOf('}', start + 2);
      if (end < 0) throw new IllegalArgumentException("Unclosed ${ in " + text);
      out.append(text, i, start).append(mapper.apply(text.substring(start + 2, end)));
      i = end + 1;
    }
  }

  private final Function<String, String> mapper;
}
