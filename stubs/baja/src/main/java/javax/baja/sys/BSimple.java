// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** An immutable value: copies are the value itself. */
public abstract class BSimple
  extends BValue
{
  @Override
  public BValue newCopy(boolean exact)
  {
    return this;
  }

  public String encodeToString()
    throws java.io.IOException
  {
    return toString();
  }

  public static final Type TYPE = Sys.loadType(BSimple.class);
}
