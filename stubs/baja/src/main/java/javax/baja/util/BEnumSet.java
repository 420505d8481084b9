// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

import java.util.Arrays;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A set of enum ordinals; the empty set stands for "any". */
public final class BEnumSet
  extends BSimple
{
  private BEnumSet(int[] ordinals) { this.ordinals = ordinals; }

  public static BEnumSet make(int... ordinals)
  {
    int[] o = Arrays.stream(ordinals).distinct().sorted().toArray();
    return o.length == 0 ? DEFAULT : new BEnumSet(o);
  }

  public int[] getOrdinals() { return ordinals.clone(); }
  public boolean contains(int ordinal) { return Arrays.binarySearch(ordinals, ordinal) >= 0; }
  public boolean isEmpty() { return ordinals.length == 0; }

  @Override
  public boolean equals(Object o) { return o instanceof BEnumSet && Arrays.equals(((BEnumSet)o).ordinals, ordinals); }

  @Override
  public int hashCode() { return Arrays.hashCode(ordinals); }

  @Override
  public String toString(Context cx) { return Arrays.toString(ordinals); }

  private final int[] ordinals;

  public static final BEnumSet DEFAULT = new BEnumSet(new int[0]);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumSet.class);
}
