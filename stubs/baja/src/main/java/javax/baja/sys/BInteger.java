// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public final class BInteger
  extends BNumber
{
  private BInteger(int v) { this.v = v; }

  public static BInteger make(int v) { return new BInteger(v); }
  public static BInteger make(String s) { return new BInteger(Integer.parseInt(s)); }

  public int getInt() { return v; }

  @Override
  public double getDouble() { return v; }

  @Override
  public String toString(Context cx) { return String.valueOf(v); }

  private final int v;

  public static final BInteger DEFAULT = make(0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);
}
