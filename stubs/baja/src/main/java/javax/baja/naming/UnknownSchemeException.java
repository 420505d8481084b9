// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

public class UnknownSchemeException
  extends javax.baja.sys.BajaRuntimeException
{
  public UnknownSchemeException() {}
  public UnknownSchemeException(String msg) { super(msg); }
}
