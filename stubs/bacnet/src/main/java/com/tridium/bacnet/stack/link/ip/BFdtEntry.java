// A stand-in for the host's BACnet module: an entry of the BBMD's foreign device table, a registered foreign device.
package com.tridium.bacnet.stack.link.ip;

import com.tridium.bacnet.stack.link.ip.util.BacnetIpLinkUtil;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFdtEntry
  extends BComponent
{
  /** The foreign device's address, "a.b.c.d:0xBAC0". */
  public static final Property bacnetIPAddress = newProperty(0, "", null);
  public String getBacnetIPAddress() { return getString(bacnetIPAddress); }
  public void setBacnetIPAddress(String v) { setString(bacnetIPAddress, v, null); }

  /** The registration's time to live in seconds. */
  public static final Property timeToLive = newProperty(0, 0, null);
  public int getTimeToLive() { return getInt(timeToLive); }
  public void setTimeToLive(int v) { setInt(timeToLive, v, null); }

  /** When the entry is purged unless renewed. */
  public static final Property purgeTime = newProperty(0, BAbsTime.DEFAULT, null);
  public BAbsTime getPurgeTime() { return (BAbsTime)get(purgeTime); }
  public void setPurgeTime(BAbsTime v) { set(purgeTime, v, null); }

  /** The six octet BACnet/IP address, or null when the address does not parse. */
  public byte[] getBIpAddr() { return BacnetIpLinkUtil.parseBacnetIpAddress(getBacnetIPAddress()); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFdtEntry.class);
}
