// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** An icon by its image ord; a badged icon draws a second image over the first. */
public final class BIcon
  extends BSimple
{
  private BIcon(String uri) { this.uri = uri; }

  public static BIcon make(String uri) { return new BIcon(uri); }
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }
  public static BIcon make(BIcon base, BIcon badge) { return new BIcon(base.uri + "|" + badge.uri); }

  public String getImageUri() { return uri; }

  @Override
  public boolean equals(Object o) { return o instanceof BIcon && ((BIcon)o).uri.equals(uri); }

  @Override
  public int hashCode() { return uri.hashCode(); }

  @Override
  public String toString(Context cx) { return uri; }

  private final String uri;

  public static final BIcon DEFAULT = new BIcon("");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIcon.class);
}
