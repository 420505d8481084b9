// A stand-in for the host's BACnet module: the base of the config objects of BACnet multistate objects.
package javax.baja.bacnet.config;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetMultistate
  extends BBacnetObject
{
  public static final Type TYPE = Sys.loadType(BBacnetMultistate.class);
}
