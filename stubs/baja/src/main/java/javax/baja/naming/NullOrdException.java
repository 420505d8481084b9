// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

public class NullOrdException
  extends javax.baja.sys.BajaRuntimeException
{
  public NullOrdException() {}
  public NullOrdException(String msg) { super(msg); }
}
