// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public class ServiceNotFoundException
  extends BajaRuntimeException
{
  public ServiceNotFoundException() {}
  public ServiceNotFoundException(String msg) { super(msg); }
}
