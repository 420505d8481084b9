// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.firewall;

import com.tridium.nre.firewall.Firewall;
import com.tridium.nre.firewall.IpProtocol;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A port a station server listens on. While it runs, its firewall rule is open on the platform
 * firewall: the public port, for its protocol and adapter. A local port of 0 means the server
 * binds the public port.
 */
public class BServerPort
  extends BComponent
{
  public static final Property publicServerPort = newProperty(0, 0, null);
  public static final Property localServerPort = newProperty(0, 0, null);
  public static final Property ipProtocol = newProperty(0, BIpProtocolEnum.tcp, null);
  public static final Property adapter = newProperty(0, "any", null);

  public BServerPort() {}

  public BServerPort(int port, IpProtocol protocol)
  {
    setPublicServerPort(port);
    set(ipProtocol, BIpProtocolEnum.make(protocol), null);
  }

  public int getPublicServerPort() { return getInt(publicServerPort); }
  public void setPublicServerPort(int v) { setInt(publicServerPort, v, null); }
  public int getLocalServerPort() { return getInt(localServerPort); }
  public void setLocalServerPort(int v) { setInt(localServerPort, v, null); }
  public BIpProtocolEnum getIpProtocol() { return (BIpProtocolEnum)get(ipProtocol); }
  public String getAdapter() { return getString(adapter); }
  public void setAdapter(String v) { setString(adapter, v, null); }

  /** The port the server binds. */
  public int getBindingPort()
  {
    return getLocalServerPort() != 0 ? getLocalServerPort() : getPublicServerPort();
  }

  /** Opens (or replaces) this port's rule on the platform firewall. */
  public void updateFirewallRules()
  {
    Firewall.open(this, getPublicServerPort(), getIpProtocol().getIpProtocol(), getAdapter());
  }

  @Override
  public void started() throws Exception
  {
    updateFirewallRules();
  }

  @Override
  public void stopped() throws Exception
  {
    Firewall.close(this);
  }

  @Override
  public String toString(Context cx)
  {
    return String.valueOf(getPublicServerPort());
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BServerPort.class);
}
