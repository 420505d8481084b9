// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public final class BBoolean
  extends BSimple
{
  private BBoolean(boolean v) { this.v = v; }

  public static BBoolean make(boolean v) { return v ? TRUE : FALSE; }
  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s)); }

  public boolean getBoolean() { return v; }

  @Override
  public String toString(Context cx) { return String.valueOf(v); }

  private final boolean v;

  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);
}
