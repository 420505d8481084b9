// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Text with %path% fields; a path is slot names joined by '.', read from the object formatted.
 * "%%" stands for '%'; a field that does not resolve stays as written.
 */
public final class BFormat
  extends BSimple
{
  private BFormat(String pattern) { this.pattern = pattern; }

  public static BFormat make(String pattern) { return pattern == null || pattern.isEmpty() ? DEFAULT : new BFormat(pattern); }

  public String getFormat() { return pattern; }

  public String format(Object target) { return format(target, null); }

  public String format(Object target, Context cx)
  {
    StringBuilder out = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int start = pattern.indexOf('%', i);
      int end = start < 0 ? -1 : pattern.indexOf('%', start + 1);
      if (end < 0) { out.append(pattern, i, pattern.length()); break; }
      out.append(pattern, i, start);
      String path = pattern.substring(start + 1, end);
      if (path.isEmpty()) out.append('%');
      else
      {
        String v = field(target, path, cx);
        out.append(v != null ? v : pattern.substring(start, end + 1));
      }
      i = end + 1;
    }
    return out.toString();
  }

  private static String field(Object target, String path, Context cx)
  {
    Object v = target;
    for (String name : path.split("\\."))
    {
      if (!(v instanceof BComplex)) return null;
      v = ((BComplex)v).get(name);
      if (v == null) return null;
    }
    return v instanceof BObject ? ((BObject)v).toString(cx) : String.valueOf(v);
  }

  @Override
  public boolean equals(Object o) { return o instanceof BFormat && ((BFormat)o).pattern.equals(pattern); }

  @Override
  public int hashCode() { return pattern.hashCode(); }

  @Override
  public String toString(Context cx) { return pattern; }

  private final String pattern;

  public static final BFormat DEFAULT = new BFormat("");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);
}
