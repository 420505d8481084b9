// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public class InvalidEnumException
  extends BajaRuntimeException
{
  public InvalidEnumException() {}
  public InvalidEnumException(String msg) { super(msg); }
}
