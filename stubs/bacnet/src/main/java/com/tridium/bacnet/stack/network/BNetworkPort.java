// A stand-in for the host's BACnet module: a port of the network layer, joining one link layer to a
// BACnet network; enabling and disabling it are actions.
package com.tridium.bacnet.stack.network;

import com.tridium.bacnet.stack.link.BBacnetLinkLayer;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.enums.BBacnetNetworkNumberQuality;
import javax.baja.bacnet.export.BBacnetNetworkPortDescriptor;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.status.BStatus;

public class BNetworkPort
  extends BComponent
{
  public static final Property status = newProperty(1, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property portId = newProperty(0, 1, null);
  public int getPortId() { return getInt(portId); }
  public void setPortId(int v) { setInt(portId, v, null); }

  public static final Property networkNumber = newProperty(0, 0, null);
  public int getNetworkNumber() { return getInt(networkNumber); }
  public void setNetworkNumber(int v) { setInt(networkNumber, v, null); }

  public static final Property networkNumberQuality = newProperty(1, BBacnetNetworkNumberQuality.configured, null);
  public BEnum getNetworkNumberQuality() { return (BEnum)get(networkNumberQuality); }

  public static final Property link = newProperty(0, new BBacnetLinkLayer(), null);
  public BBacnetLinkLayer getLink() { return (BBacnetLinkLayer)get(link); }
  public void setLink(BBacnetLinkLayer v) { set(link, v, null); }

  public static final Action enable = newAction(0, null);
  public void enable() { invoke(enable, null, null); }

  public static final Action disable = newAction(0, null);
  public void disable() { invoke(disable, null, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNetworkPort.class);

  public void doEnable() { setEnabled(true); }

  public void doDisable() { setEnabled(false); }

  /** The descriptor that exports this port from the local device, or null. */
  public BBacnetNetworkPortDescriptor findDescriptor()
  {
    for (BBacnetNetworkPortDescriptor d : BBacnetNetwork.localDevice().getExportTable().getChildren(BBacnetNetworkPortDescriptor.class))
      if (d.getObject() == this) return d;
    return null;
  }
}
