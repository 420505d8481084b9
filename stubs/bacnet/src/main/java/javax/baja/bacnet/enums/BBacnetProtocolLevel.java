// A stand-in for the host's BACnet module: the BACnet protocol levels of a Network Port.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetProtocolLevel
  extends BFrozenEnum
{
  public static final int PHYSICAL = 0;
  public static final int PROTOCOL = 1;
  public static final int BACNET_APPLICATION = 2;
  public static final int NON_BACNET_APPLICATION = 3;

  public static final BBacnetProtocolLevel physical = new BBacnetProtocolLevel(PHYSICAL);
  public static final BBacnetProtocolLevel protocol = new BBacnetProtocolLevel(PROTOCOL);
  public static final BBacnetProtocolLevel bacnetApplication = new BBacnetProtocolLevel(BACNET_APPLICATION);
  public static final BBacnetProtocolLevel nonBacnetApplication = new BBacnetProtocolLevel(NON_BACNET_APPLICATION);

  public static BBacnetProtocolLevel make(int ordinal)
  {
    return (BBacnetProtocolLevel)physical.get(ordinal);
  }

  public static BBacnetProtocolLevel make(String tag)
  {
    return (BBacnetProtocolLevel)physical.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return physical.getRange().getTag(ordinal);
  }

  private BBacnetProtocolLevel(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetProtocolLevel.class);

  public static final BBacnetProtocolLevel DEFAULT = physical;
}
