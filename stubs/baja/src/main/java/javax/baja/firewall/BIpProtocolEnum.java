// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.firewall;

import com.tridium.nre.firewall.IpProtocol;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The IP protocol of a server port. */
public final class BIpProtocolEnum
  extends BFrozenEnum
{
  private BIpProtocolEnum(int ordinal) { super(ordinal); }

  public static final BIpProtocolEnum tcp = new BIpProtocolEnum(0);
  public static final BIpProtocolEnum udp = new BIpProtocolEnum(1);
  public static final BIpProtocolEnum DEFAULT = tcp;

  public static BIpProtocolEnum make(IpProtocol p) { return p == IpProtocol.UDP ? udp : tcp; }

  public IpProtocol getIpProtocol() { return this == udp ? IpProtocol.UDP : IpProtocol.TCP; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpProtocolEnum.class);
}
