// A stand-in for the host's BACnet module: the choices of a BACnetHostAddress.
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetHostAddressChoice
  extends BFrozenEnum
{
  public static final int NONE = 0;
  public static final int IP_ADDRESS = 1;
  public static final int NAME = 2;

  public static final BBacnetHostAddressChoice none = new BBacnetHostAddressChoice(NONE);
  public static final BBacnetHostAddressChoice ipAddress = new BBacnetHostAddressChoice(IP_ADDRESS);
  public static final BBacnetHostAddressChoice name = new BBacnetHostAddressChoice(NAME);

  public static BBacnetHostAddressChoice make(int ordinal)
  {
    return (BBacnetHostAddressChoice)none.get(ordinal);
  }

  public static BBacnetHostAddressChoice make(String tag)
  {
    return (BBacnetHostAddressChoice)none.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return none.getRange().getTag(ordinal);
  }

  private BBacnetHostAddressChoice(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetHostAddressChoice.class);

  public static final BBacnetHostAddressChoice DEFAULT = none;
}
