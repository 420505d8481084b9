// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A machine by host name or IP address. */
public class BIpHost
  extends BHost
{
  public BIpHost() { this("localhost"); }
  public BIpHost(String hostname) { this.hostname = hostname; }

  public String getHostname() { return hostname; }

  @Override
  public BOrd getAbsoluteOrd() { return BOrd.make("ip:" + hostname + "|"); }

  private final String hostname;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpHost.class);
}
