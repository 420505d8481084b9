// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.sys;

public class CursorException
  extends BajaRuntimeException
{
  public CursorException() {}
  public CursorException(String msg) { super(msg); }
}
