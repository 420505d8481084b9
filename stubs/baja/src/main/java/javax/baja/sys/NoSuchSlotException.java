// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public class NoSuchSlotException
  extends BajaRuntimeException
{
  public NoSuchSlotException() {}
  public NoSuchSlotException(String msg) { super(msg); }
}
