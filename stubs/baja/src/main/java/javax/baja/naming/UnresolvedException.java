// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

/** An ord names nothing that exists. */
public class UnresolvedException
  extends BajaRuntimeException
{
  public UnresolvedException() {}
  public UnresolvedException(String msg) { super(msg); }
  public UnresolvedException(String msg, Throwable cause) { super(msg, cause); }
}
