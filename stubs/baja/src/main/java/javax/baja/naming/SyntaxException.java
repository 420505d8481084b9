// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

public class SyntaxException
  extends javax.baja.sys.BajaRuntimeException
{
  public SyntaxException() {}
  public SyntaxException(String msg) { super(msg); }
}
