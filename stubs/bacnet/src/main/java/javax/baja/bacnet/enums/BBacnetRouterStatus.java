// A stand-in for the host's BACnet module: the BACnet router status values of a routing table entry.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetRouterStatus
  extends BFrozenEnum
{
  public static final int AVAILABLE = 0;
  public static final int BUSY = 1;
  public static final int DISCONNECTED = 2;

  public static final BBacnetRouterStatus available = new BBacnetRouterStatus(AVAILABLE);
  public static final BBacnetRouterStatus busy = new BBacnetRouterStatus(BUSY);
  public static final BBacnetRouterStatus disconnected = new BBacnetRouterStatus(DISCONNECTED);

  public static BBacnetRouterStatus make(int ordinal)
  {
    return (BBacnetRouterStatus)available.get(ordinal);
  }

  public static BBacnetRouterStatus make(String tag)
  {
    return (BBacnetRouterStatus)available.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return available.getRange().getTag(ordinal);
  }

  private BBacnetRouterStatus(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetRouterStatus.class);

  public static final BBacnetRouterStatus DEFAULT = available;
}
