// A stand-in for the host's BACnet module: the status of a router entry in the network layer's router table.
package com.tridium.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BRouterStatus
  extends BFrozenEnum
{
  public static final int AVAILABLE = 0;
  public static final int UNREACHABLE = 1;
  public static final int BUSY = 2;

  public static final BRouterStatus available = new BRouterStatus(AVAILABLE);
  public static final BRouterStatus unreachable = new BRouterStatus(UNREACHABLE);
  public static final BRouterStatus busy = new BRouterStatus(BUSY);

  public static BRouterStatus make(int ordinal)
  {
    return (BRouterStatus)available.get(ordinal);
  }

  public static BRouterStatus make(String tag)
  {
    return (BRouterStatus)available.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return available.getRange().getTag(ordinal);
  }

  private BRouterStatus(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRouterStatus.class);

  public static final BRouterStatus DEFAULT = available;
}
