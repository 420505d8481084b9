// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A value out of a range of ordinals, each with a tag. */
public abstract class BEnum
  extends BSimple
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();

  public String getDisplayTag(Context cx) { return getTag(); }

  @Override
  public String toString(Context cx) { return getTag(); }

  public static final Type TYPE = Sys.loadType(BEnum.class);
}
