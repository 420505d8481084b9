// Stand-in for the host framework (the host is not shipped with this code base): a list of ords,
// encoded joined by " || ".
package javax.baja.naming;

import java.util.Arrays;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdList
  extends BSimple
{
  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public static BOrdList make(BOrd... ords) { return ords.length == 0 ? NULL : new BOrdList(ords.clone()); }

  public int size() { return ords.length; }
  public BOrd get(int index) { return ords[index]; }
  public boolean isNull() { return ords.length == 0; }

  @Override
  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (BOrd ord : ords) s.append(s.length() == 0 ? "" : " || ").append(ord);
    return s.toString();
  }

  @Override
  public String toString(Context cx) { return encodeToString(); }

  @Override
  public boolean equals(Object o) { return o instanceof BOrdList && Arrays.equals(((BOrdList)o).ords, ords); }

  @Override
  public int hashCode() { return Arrays.hashCode(ords); }

  private final BOrd[] ords;

  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrdList.class);
}
