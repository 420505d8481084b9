// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A complex without identity: copied by value. */
public class BStruct
  extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
}
