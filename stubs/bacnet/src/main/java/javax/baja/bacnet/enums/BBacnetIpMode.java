// A stand-in for the host's BACnet module: the BACnet/IP modes of a Network Port.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetIpMode
  extends BFrozenEnum
{
  public static final int NORMAL = 0;
  public static final int FOREIGN = 1;
  public static final int BBMD = 2;

  public static final BBacnetIpMode normal = new BBacnetIpMode(NORMAL);
  public static final BBacnetIpMode foreign = new BBacnetIpMode(FOREIGN);
  public static final BBacnetIpMode bbmd = new BBacnetIpMode(BBMD);

  public static BBacnetIpMode make(int ordinal)
  {
    return (BBacnetIpMode)normal.get(ordinal);
  }

  public static BBacnetIpMode make(String tag)
  {
    return (BBacnetIpMode)normal.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return normal.getRange().getTag(ordinal);
  }

  private BBacnetIpMode(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetIpMode.class);

  public static final BBacnetIpMode DEFAULT = normal;
}
