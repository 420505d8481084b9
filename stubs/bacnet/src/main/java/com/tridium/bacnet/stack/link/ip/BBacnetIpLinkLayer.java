// A stand-in for the host's BACnet module: the BACnet/IP link layer of a network port. Its MAC address
// is the adapter's IPv4 address and the UDP server port.
package com.tridium.bacnet.stack.link.ip;

import com.tridium.bacnet.enums.BIpDeviceType;
import com.tridium.bacnet.stack.link.BBacnetLinkLayer;
import com.tridium.bacnet.stack.link.ip.util.BacnetIpLinkUtil;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetIpLinkLayer
  extends BBacnetLinkLayer
{
  public static final Property ipDeviceType = newProperty(0, BIpDeviceType.standard, null);
  public BIpDeviceType getIpDeviceType() { return (BIpDeviceType)get(ipDeviceType); }
  public void setIpDeviceType(BIpDeviceType v) { set(ipDeviceType, v, null); }

  /** The network adapter, its OS name as the tag. */
  public static final Property adapter = newProperty(0, BDynamicEnum.make(0, BEnumRange.make(new String[]{"eth0"})), null);
  public BEnum getAdapter() { return (BEnum)get(adapter); }
  public BEnum getAdapterId() { return (BEnum)get(adapter); }

  /** The adapter's IPv4 address. */
  public static final Property ipAddress = newProperty(0, "", null);
  public String getIpAddress() { return getString(ipAddress); }
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  public static final Property networkPrefixLength = newProperty(0, 24, null);
  public short getNetworkPrefixLength() { return (short)getInt(networkPrefixLength); }

  public static final Property udpServerPort = newProperty(0, new BBacnetIpServerPort(), null);
  public BBacnetIpServerPort getUdpServerPort() { return (BBacnetIpServerPort)get(udpServerPort); }

  /** The BBMD a foreign device registers with, "a.b.c.d:0xBAC0". */
  public static final Property bbmdAddress = newProperty(0, "", null);
  public String getBbmdAddress() { return getString(bbmdAddress); }

  public static final Property registrationLifetime = newProperty(0, BRelTime.makeSeconds(300), null);
  public BRelTime getRegistrationLifetime() { return (BRelTime)get(registrationLifetime); }

  public static final Property acceptsForeignDeviceRegistrations = newProperty(0, false, null);
  public boolean getAcceptsForeignDeviceRegistrations() { return getBoolean(acceptsForeignDeviceRegistrations); }

  public static final Property broadcastDistributionTable = newProperty(0, new BBroadcastDistributionTable(), null);
  public BBroadcastDistributionTable getBroadcastDistributionTable() { return (BBroadcastDistributionTable)get(broadcastDistributionTable); }

  public static final Property foreignDeviceTable = newProperty(0, new BComponent(), null);
  public BComponent getForeignDeviceTable() { return (BComponent)get(foreignDeviceTable); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetIpLinkLayer.class);

  /** The six octet BACnet/IP address: the adapter address and the UDP port, or null without an address. */
  @Override
  public byte[] getMacAddress()
  {
    byte[] ip = BacnetIpLinkUtil.parseIpBytes(getIpAddress());
    if (ip == null) return null;
    int port = getUdpServerPort().getPublicServerPort();
    return new byte[]{ip[0], ip[1], ip[2], ip[3], (byte)(port >> 8), (byte)port};
  }

  /** The MAC address the link last reported. */
  public byte[] getLastMacAddress() { return getMacAddress(); }
}
