// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public class DuplicateSlotException
  extends BajaRuntimeException
{
  public DuplicateSlotException() {}
  public DuplicateSlotException(String msg) { super(msg); }
}
