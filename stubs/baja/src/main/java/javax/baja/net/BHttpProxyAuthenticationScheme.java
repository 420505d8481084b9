// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.net;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How the station authenticates to its HTTP proxy. */
public final class BHttpProxyAuthenticationScheme
  extends BFrozenEnum
{
  private BHttpProxyAuthenticationScheme(int ordinal) { super(ordinal); }

  public static final BHttpProxyAuthenticationScheme none = new BHttpProxyAuthenticationScheme(0);
  public static final BHttpProxyAuthenticationScheme basic = new BHttpProxyAuthenticationScheme(1);
  public static final BHttpProxyAuthenticationScheme digest = new BHttpProxyAuthenticationScheme(2);
  public static final BHttpProxyAuthenticationScheme DEFAULT = none;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHttpProxyAuthenticationScheme.class);
}
