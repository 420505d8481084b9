package javax.baja.bacnet.export;

import com.tridium.bacnet.stack.BBacnetStack;
import com.tridium.bacnet.stack.link.BBacnetLinkLayer;
import com.tridium.bacnet.stack.network.BNetworkPort;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.NBacnetPropertyValue;
import com.tridium.sys.Nre;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyReference;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.sys.BStation;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.user.BUser;

/** The host's part for the tests: a station with a BACnet network whose network layer holds one port. */
final class BacnetStation
{
  final BStation station = new BStation("test");
  final BBacnetNetwork network = new BBacnetNetwork();
  final BNetworkPort port = new BNetworkPort();

  BacnetStation(BBacnetLinkLayer link)
  {
    station.add("BacnetNetwork", network);
    port.setLink(link);
    port.setPortId(1);
    port.setNetworkNumber(100);
    ((BBacnetStack)network.getBacnetComm()).getNetwork().add("port1", port);
  }

  /** Adds the descriptor to the local device's export table, pointed at the port, and starts the station. */
  BacnetStation export(BBacnetNetworkPortDescriptor descriptor) throws Exception
  {
    descriptor.setObjectId(BBacnetNetworkPortDescriptor.makeObjectId(1));
    descriptor.setObjectName("port1");
    descriptor.setNetworkPortOrd(BOrd.make("slot:/BacnetNetwork/bacnetComm/network/port1"));
    network.getLocalDevice().getExportTable().add(BBacnetNetworkPortDescriptor.makeDescriptorName("port1"), descriptor);
    Nre.startStation(station);
    return this;
  }

  void stop() { Nre.stopStation(); }

  /** The context of a station user with the given permissions. */
  static Context userContext(BPermissions permissions)
  {
    BUser user = new BUser();
    user.setPermissions(permissions);
    return new BasicContext(user);
  }

  static PropertyReference ref(int propertyId, int index)
  {
    return new NBacnetPropertyValue(propertyId, index, null, -1);
  }

  static PropertyValue read(BIBacnetExportObject object, int propertyId) throws Exception
  {
    return object.readProperty(ref(propertyId, -1));
  }

  static AsnInputStream value(PropertyValue result)
  {
    if (result.isError()) throw new AssertionError("read failed: " + result.getErrorType());
    return new AsnInputStream(result.getPropertyValue());
  }

  static ErrorType write(BIBacnetExportObject object, int propertyId, byte[] value) throws Exception
  {
    return object.writeProperty(new NBacnetPropertyValue(propertyId, -1, value, 16));
  }
}
