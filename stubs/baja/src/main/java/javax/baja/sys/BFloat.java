// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public final class BFloat
  extends BNumber
{
  private BFloat(float v) { this.v = v; }

  public static BFloat make(float v) { return new BFloat(v); }
  public static BFloat make(String s) { return new BFloat(Float.parseFloat(s)); }

  public float getFloat() { return v; }

  @Override
  public double getDouble() { return v; }

  @Override
  public String toString(Context cx) { return String.valueOf(v); }

  private final float v;

  public static final BFloat DEFAULT = make((float)0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloat.class);
}
