// A stand-in for the host's BACnet module: the device types of a BACnet/IP link layer.
package com.tridium.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BIpDeviceType
  extends BFrozenEnum
{
  public static final int STANDARD = 0;
  public static final int FOREIGN_DEVICE = 1;
  public static final int BBMD = 2;

  public static final BIpDeviceType standard = new BIpDeviceType(STANDARD);
  public static final BIpDeviceType foreignDevice = new BIpDeviceType(FOREIGN_DEVICE);
  public static final BIpDeviceType bbmd = new BIpDeviceType(BBMD);

  public static BIpDeviceType make(int ordinal)
  {
    return (BIpDeviceType)standard.get(ordinal);
  }

  public static BIpDeviceType make(String tag)
  {
    return (BIpDeviceType)standard.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return standard.getRange().getTag(ordinal);
  }

  private BIpDeviceType(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpDeviceType.class);

  public static final BIpDeviceType DEFAULT = standard;
}
