// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A value that can be stored in a property. */
public abstract class BValue
  extends BObject
{
  public BValue newCopy()
  {
    return newCopy(false);
  }

  public abstract BValue newCopy(boolean exact);

  public static final Type TYPE = Sys.loadType(BValue.class);
}
