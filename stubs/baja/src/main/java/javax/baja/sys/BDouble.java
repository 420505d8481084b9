// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public final class BDouble
  extends BNumber
{
  private BDouble(double v) { this.v = v; }

  public static BDouble make(double v) { return new BDouble(v); }
  public static BDouble make(String s) { return new BDouble(Double.parseDouble(s)); }

  @Override
  public double getDouble() { return v; }

  @Override
  public String toString(Context cx) { return String.valueOf(v); }

  private final double v;

  public static final BDouble DEFAULT = make((double)0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);
}
