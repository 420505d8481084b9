// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.net;

import javax.baja.naming.BHost;
import javax.baja.naming.BLocalHost;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The HTTP proxy the station's outgoing requests go through. */
public class BHttpProxyService
  extends BAbstractService
{
  public static final Property enabled = newProperty(0, true, null);
  public static final Property server = newProperty(0, "", null);
  public static final Property port = newProperty(0, 8080, null);
  public static final Property authenticationScheme = newProperty(0, BHttpProxyAuthenticationScheme.none, null);
  public static final Property user = newProperty(0, "", null);
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getServer() { return getString(server); }
  public void setServer(String v) { setString(server, v, null); }
  public int getPort() { return getInt(port); }
  public void setPort(int v) { setInt(port, v, null); }
  public BEnum getAuthenticationScheme() { return (BEnum)get(authenticationScheme); }
  public void setAuthenticationScheme(BEnum v) { set(authenticationScheme, v, null); }
  public String getUser() { return getString(user); }
  public void setUser(String v) { setString(user, v, null); }
  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v, null); }

  /** The enabled proxy service of the host's station, or null when it uses no proxy. */
  public static BHttpProxyService get(BHost host)
  {
    if (host != BLocalHost.INSTANCE) return null;
    for (BComponent c : Sys.getServices(TYPE))
    {
      BHttpProxyService s = (BHttpProxyService)c;
      if (s.getEnabled() && !s.getServer().isEmpty()) return s;
    }
    return null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHttpProxyService.class);
}
