// A stand-in for the host's BACnet module: the BBMD's broadcast distribution table, holding BBdtEntry children.
package com.tridium.bacnet.stack.link.ip;

import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBroadcastDistributionTable
  extends BComponent
{
  /** The context of changes made as a whole, that skip the per-entry checks. */
  public static final Context noValidation = new BasicContext();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBroadcastDistributionTable.class);
}
