// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public final class BLong
  extends BNumber
{
  private BLong(long v) { this.v = v; }

  public static BLong make(long v) { return new BLong(v); }
  public static BLong make(String s) { return new BLong(Long.parseLong(s)); }

  public long getLong() { return v; }

  @Override
  public double getDouble() { return v; }

  @Override
  public String toString(Context cx) { return String.valueOf(v); }

  private final long v;

  public static final BLong DEFAULT = make((long)0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLong.class);
}
