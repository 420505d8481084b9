// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public final class BString
  extends BSimple
{
  private BString(String v) { this.v = v; }

  public static BString make(String v) { return v == null || v.isEmpty() ? DEFAULT : new BString(v); }

  public String getString() { return v; }

  @Override
  public boolean equals(Object o) { return o instanceof BString && ((BString)o).v.equals(v); }

  @Override
  public int hashCode() { return v.hashCode(); }

  @Override
  public String toString(Context cx) { return v; }

  private final String v;

  public static final BString DEFAULT = new BString("");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BString.class);
}
