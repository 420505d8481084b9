// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** Base of service components. */
public abstract class BAbstractService
  extends BComponent
  implements BIService
{
  public static final Type TYPE = Sys.loadType(BAbstractService.class);
}
