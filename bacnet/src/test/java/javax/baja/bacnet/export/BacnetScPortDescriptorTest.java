package javax.baja.bacnet.export;

import static javax.baja.bacnet.export.BacnetStation.read;
import static javax.baja.bacnet.export.BacnetStation.userContext;
import static javax.baja.bacnet.export.BacnetStation.value;
import static javax.baja.bacnet.export.BacnetStation.write;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.link.sc.BHubFunction;
import com.tridium.bacnet.stack.link.sc.BScLinkLayer;
import com.tridium.bacnet.stack.network.BNetworkPort;

import javax.baja.bacnet.datatypes.BBacnetOctetString;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.security.BPermissions;
import javax.baja.sys.BBoolean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A BACnet/SC network port exported by its descriptor. */
class BacnetScPortDescriptorTest
{
  private BacnetStation bacnet;

  @AfterEach
  void stop() { bacnet.stop(); }

  @Test
  void readWriteAndActivateTheScPortProperties() throws Exception
  {
    BScLinkLayer link = new BScLinkLayer();
    link.setVmac(BBacnetOctetString.make(new byte[]{2, 0, 0, 0, 0, 7}));
    link.add("hub", new BHubFunction());
    BBacnetScPortDescriptor descriptor = new BBacnetScPortDescriptor();
    bacnet = new BacnetStation(link).export(descriptor);
    assertEquals("Server capability not licensed", descriptor.getFaultCause());

    assertEquals(11, value(read(descriptor, 427)).readEnumerated());
    assertArrayEquals(new byte[]{2, 0, 0, 0, 0, 7}, value(read(descriptor, 423)).readOctetString());
    assertEquals(100, value(read(descriptor, 425)).readUnsignedInteger());
    // IP properties are not the SC port's
    assertEquals(BBacnetErrorCode.UNKNOWN_PROPERTY, read(descriptor, 412).getErrorType().getErrorCode());
    assertEquals(BBacnetErrorCode.WRITE_ACCESS_DENIED, write(descriptor, 423, AsnUtil.toAsnOctetString(new byte[6])).getErrorCode());

    // the network number is staged, read back pending, and applied
    assertNull(write(descriptor, 425, AsnUtil.toAsnUnsigned(200)));
    assertEquals(200, value(read(descriptor, 425)).readUnsignedInteger());
    assertEquals(100, bacnet.port.getNetworkNumber());
    descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, userContext(BPermissions.all));
    assertEquals(200, bacnet.port.getNetworkNumber());
    assertFalse(descriptor.hasPendingChanges());
  }

  @Test
  void networkNumberRulesFollowTheOtherPorts() throws Exception
  {
    BBacnetScPortDescriptor descriptor = new BBacnetScPortDescriptor();
    bacnet = new BacnetStation(new BScLinkLayer());
    BNetworkPort other = new BNetworkPort();
    other.setPortId(2);
    other.setNetworkNumber(300);
    bacnet.port.getParent().asComponent().add("port2", other);
    bacnet.export(descriptor);

    // with two ports enabled the device routes: 0 and a number in use are refused
    assertEquals(BBacnetErrorCode.VALUE_OUT_OF_RANGE, write(descriptor, 425, AsnUtil.toAsnUnsigned(0)).getErrorCode());
    assertNull(write(descriptor, 425, AsnUtil.toAsnUnsigned(300)));
    assertThrows(RuntimeException.class, () -> descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges,
      BBoolean.FALSE, userContext(BPermissions.all)));
    assertEquals(100, bacnet.port.getNetworkNumber());

    // the routing table lists the networks reached through this port, with the router's status
    com.tridium.bacnet.stack.network.BBacnetRouterEntry entry = new com.tridium.bacnet.stack.network.BBacnetRouterEntry();
    entry.setPortId(1);
    entry.setDnet(500);
    entry.setRouterStatus(com.tridium.bacnet.enums.BRouterStatus.busy);
    ((com.tridium.bacnet.stack.network.BBacnetNetworkLayer)bacnet.port.getParent()).getRouterTable().add("r500", entry);
    javax.baja.bacnet.datatypes.BBacnetListOf table = (javax.baja.bacnet.datatypes.BBacnetListOf)AsnUtil.fromAsn(-3,
      read(descriptor, 428).getPropertyValue(), new javax.baja.bacnet.datatypes.BBacnetListOf(javax.baja.bacnet.datatypes.BBacnetRoutingTableEntry.TYPE));
    javax.baja.bacnet.datatypes.BBacnetRoutingTableEntry[] routes = table.getChildren(javax.baja.bacnet.datatypes.BBacnetRoutingTableEntry.class);
    assertEquals(1, routes.length);
    assertEquals(500, routes[0].getNetworkNumber().getInt());
    assertEquals(javax.baja.bacnet.enums.BBacnetRouterStatus.busy, routes[0].getStatus());

    // once the other port is out of service its number is free
    other.setEnabled(false);
    descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, userContext(BPermissions.all));
    assertEquals(300, bacnet.port.getNetworkNumber());
  }
}
