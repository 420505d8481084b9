// A stand-in for the host's BACnet module: the BACnet network service of a station, holding the
// local device (the server side), the protocol stack and the worker. Its server capability is licensed.
package javax.baja.bacnet;

import com.tridium.bacnet.stack.BBacnetStack;

import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.util.BBacnetWorker;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetNetwork
  extends BDeviceNetwork
  implements BIService
{
  public static final Property worker = newProperty(0, new BBacnetWorker(), null);
  public BBacnetWorker getWorker() { return (BBacnetWorker)get(worker); }

  public static final Property localDevice = newProperty(0, new BLocalBacnetDevice(), null);
  public BLocalBacnetDevice getLocalDevice() { return (BLocalBacnetDevice)get(localDevice); }

  public static final Property bacnetComm = newProperty(0, new BBacnetStack(), null);
  public BComponent getBacnetComm() { return (BComponent)get(bacnetComm); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetwork.class);

  /** The station's running BACnet network. */
  public static BBacnetNetwork bacnet() { return (BBacnetNetwork)Sys.getService(TYPE); }

  /** The local device of the station's BACnet network. */
  public static BLocalBacnetDevice localDevice() { return bacnet().getLocalDevice(); }

  public boolean isFatalFault() { return false; }

  /** True only when the licence grants the network the BACnet server capability. */
  public boolean hasServerLicense()
  {
    try
    {
      Feature feature = Sys.getLicenseManager().checkFeature("tridium", "bacnet");
      return feature.getb("server", false);
    }
    catch (FeatureNotLicensedException e)
    {
      return false;
    }
  }

  /** The client side of the network: requests to remote devices. */
  public interface Client
  {
    void writeProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId, int index,
                       byte[] encodedValue, int priority) throws BacnetException;
  }

  /** The client; the stand-in reaches no remote device, so every request fails. */
  public Client getClient()
  {
    return (address, objectId, propertyId, index, value, priority) -> {
      throw new BacnetException("remote device at " + address + " is not reachable");
    };
  }

  /** Runs the work on the network's worker, off the caller's thread. */
  public void postAsync(Runnable work) { getWorker().post(work); }
}
