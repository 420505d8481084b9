// A stand-in for the host's BACnet module: the link's registration as a foreign device with a BBMD.
// No BBMD is reached: registering checks the BBMD address and records the outcome in the state.
package com.tridium.bacnet.stack.link.ip;

import com.tridium.bacnet.stack.link.ip.util.BacnetIpLinkUtil;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BForeignDeviceRegistration
  extends BComponent
{
  /** The BBMD's address, "a.b.c.d:0xBAC0". */
  public static final Property bbmdAddress = newProperty(0, "", null);
  public String getBbmdAddress() { return getString(bbmdAddress); }
  public void setBbmdAddress(String v) { setString(bbmdAddress, v, null); }

  public static final Property registrationLifetime = newProperty(0, BRelTime.makeSeconds(300), null);
  public BRelTime getRegistrationLifetime() { return (BRelTime)get(registrationLifetime); }
  public void setRegistrationLifetime(BRelTime v) { set(registrationLifetime, v, null); }

  /** "Registered", "Unregistered" or "Failed". */
  public static final Property state = newProperty(1, "Unregistered", null);
  public String getState() { return getString(state); }

  public static final Action registerWithBBMD = newAction(0, null);
  public void registerWithBBMD() { invoke(registerWithBBMD, null, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BForeignDeviceRegistration.class);

  public void doRegisterWithBBMD()
  {
    setString(state, BacnetIpLinkUtil.parseBacnetIpAddress(getBbmdAddress()) != null ? "Registered" : "Failed", null);
  }
}
