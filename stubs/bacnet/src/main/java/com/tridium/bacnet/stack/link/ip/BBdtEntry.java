// A stand-in for the host's BACnet module: an entry of the link's broadcast distribution table (a peer BBMD and its mask).
package com.tridium.bacnet.stack.link.ip;

import com.tridium.bacnet.stack.link.ip.util.BacnetIpLinkUtil;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBdtEntry
  extends BComponent
{
  /** The BBMD's address, "a.b.c.d:0xBAC0" or "host:0xBAC0". */
  public static final Property bacnetIPAddress = newProperty(0, "", null);
  public String getBacnetIPAddress() { return getString(bacnetIPAddress); }

  /** The broadcast distribution mask, dotted decimal. */
  public static final Property bdMask = newProperty(0, "255.255.255.255", null);
  public byte[] getBdMask() { return BacnetIpLinkUtil.parseIpBytes(getString(bdMask)); }

  public BBdtEntry() { }

  public BBdtEntry(String bacnetIpAddress, String mask)
  {
    setString(bacnetIPAddress, bacnetIpAddress, null);
    setString(bdMask, mask, null);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBdtEntry.class);
}
