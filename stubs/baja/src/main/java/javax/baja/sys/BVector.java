// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A struct holding a list of dynamic properties. */
public class BVector
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BVector.class);
}
