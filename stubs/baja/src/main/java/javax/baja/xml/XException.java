// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.xml;

public class XException
  extends RuntimeException
{
  public XException(String msg) { super(msg); }
}
