// A stand-in for the host's BACnet module: an entry of the router table, a remote network reached through a router on a port.
package com.tridium.bacnet.stack.network;

import com.tridium.bacnet.enums.BRouterStatus;

import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetRouterEntry
  extends BComponent
{
  public static final Property dnet = newProperty(0, 0, null);
  public int getDnet() { return getInt(dnet); }
  public void setDnet(int v) { setInt(dnet, v, null); }

  public static final Property portId = newProperty(0, 0, null);
  public int getPortId() { return getInt(portId); }
  public void setPortId(int v) { setInt(portId, v, null); }

  public static final Property routerAddress = newProperty(0, BBacnetAddress.DEFAULT, null);
  public BBacnetAddress getRouterAddress() { return (BBacnetAddress)get(routerAddress); }
  public void setRouterAddress(BBacnetAddress v) { set(routerAddress, v, null); }

  public static final Property routerStatus = newProperty(0, BRouterStatus.available, null);
  public BEnum getRouterStatus() { return (BEnum)get(routerStatus); }
  public void setRouterStatus(BEnum v) { set(routerStatus, v, null); }

  public static final Property performanceIndex = newProperty(0, 0, null);
  public int getPerformanceIndex() { return getInt(performanceIndex); }
  public void setPerformanceIndex(int v) { setInt(performanceIndex, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetRouterEntry.class);
}
