// A stand-in for the host's BACnet module: the BACnet network types of a Network Port.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetNetworkType
  extends BFrozenEnum
{
  public static final int ETHERNET = 0;
  public static final int ARCNET = 1;
  public static final int MSTP = 2;
  public static final int PTP = 3;
  public static final int LONTALK = 4;
  public static final int IPV4 = 5;
  public static final int ZIGBEE = 6;
  public static final int VIRTUAL = 7;
  public static final int IPV6 = 9;
  public static final int SERIAL = 10;

  public static final BBacnetNetworkType ethernet = new BBacnetNetworkType(ETHERNET);
  public static final BBacnetNetworkType arcnet = new BBacnetNetworkType(ARCNET);
  public static final BBacnetNetworkType mstp = new BBacnetNetworkType(MSTP);
  public static final BBacnetNetworkType ptp = new BBacnetNetworkType(PTP);
  public static final BBacnetNetworkType lontalk = new BBacnetNetworkType(LONTALK);
  public static final BBacnetNetworkType ipv4 = new BBacnetNetworkType(IPV4);
  public static final BBacnetNetworkType zigbee = new BBacnetNetworkType(ZIGBEE);
  public static final BBacnetNetworkType virtual = new BBacnetNetworkType(VIRTUAL);
  public static final BBacnetNetworkType ipv6 = new BBacnetNetworkType(IPV6);
  public static final BBacnetNetworkType serial = new BBacnetNetworkType(SERIAL);

  public static BBacnetNetworkType make(int ordinal)
  {
    return (BBacnetNetworkType)ethernet.get(ordinal);
  }

  public static BBacnetNetworkType make(String tag)
  {
    return (BBacnetNetworkType)ethernet.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return ethernet.getRange().getTag(ordinal);
  }

  private BBacnetNetworkType(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetworkType.class);

  public static final BBacnetNetworkType DEFAULT = ethernet;
}
