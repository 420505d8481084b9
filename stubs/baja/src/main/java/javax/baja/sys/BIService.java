// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

/** A component the host lists as a service while it runs. */
public interface BIService
  extends BInterface
{
  default Type[] getServiceTypes() { return new Type[] { getType() }; }

  Type TYPE = Sys.loadType(BIService.class);
}
