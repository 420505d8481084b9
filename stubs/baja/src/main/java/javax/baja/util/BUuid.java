// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

import java.util.UUID;

import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A universally unique id. DEFAULT is all zero. */
public final class BUuid
  extends BSimple
{
  private BUuid(UUID u) { this.u = u; }

  public static BUuid make() { return new BUuid(UUID.randomUUID()); }
  public static BUuid make(String s) { return new BUuid(UUID.fromString(s)); }
  public static BUuid make(long hi, long lo) { return new BUuid(new UUID(hi, lo)); }

  @Override
  public boolean equals(Object o) { return o instanceof BUuid && ((BUuid)o).u.equals(u); }

  @Override
  public int hashCode() { return u.hashCode(); }

  @Override
  public String toString(Context cx) { return u.toString(); }

  private final UUID u;

  public static final BUuid DEFAULT = new BUuid(new UUID(0, 0));

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUuid.class);
}
