// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet;

import javax.baja.bacnet.util.BBacnetWorker;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BIService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The station's BACnet network (a service). */
public class BBacnetNetwork
  extends BDeviceNetwork
  implements BIService
{
  public static final Property worker = newProperty(0, new BBacnetWorker(), null);

  public BBacnetWorker getWorker() { return (BBacnetWorker)get(worker); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetwork.class);
}
