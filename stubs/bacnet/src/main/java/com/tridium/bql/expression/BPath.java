// A stand-in for the host's BQL query engine: a path of slot names in a query ("out.value").
package com.tridium.bql.expression;

import java.util.Arrays;

import javax.baja.query.BExpression;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPath
  extends BExpression
{
  public static BPath make(String... parts) { return new BPath(parts); }

  private BPath(String[] parts) { this.parts = parts.clone(); }

  public String[] getParts() { return parts.clone(); }

  /** The slot the path ends on. */
  public String getField() { return parts[parts.length - 1]; }

  /** The value at the end of the path from the object, or null when a slot on the way is missing. */
  public BObject resolve(BObject object)
  {
    BObject current = object;
    for (String part : parts)
    {
      if (!(current instanceof BComplex)) return null;
      current = ((BComplex)current).get(part);
      if (current == null) return null;
    }
    return current;
  }

  @Override
  public boolean equals(Object o) { return o instanceof BPath && Arrays.equals(((BPath)o).parts, parts); }

  @Override
  public int hashCode() { return Arrays.hashCode(parts); }

  @Override
  public String toString() { return String.join(".", parts); }

  private final String[] parts;

  public static final BPath DEFAULT = new BPath(new String[]{"slot"});

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPath.class);
}
