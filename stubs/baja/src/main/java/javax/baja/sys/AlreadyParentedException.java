// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public class AlreadyParentedException
  extends BajaRuntimeException
{
  public AlreadyParentedException() {}
  public AlreadyParentedException(String msg) { super(msg); }
}
