package javax.baja.bacnet.export;

import static javax.baja.bacnet.export.BacnetStation.read;
import static javax.baja.bacnet.export.BacnetStation.ref;
import static javax.baja.bacnet.export.BacnetStation.userContext;
import static javax.baja.bacnet.export.BacnetStation.value;
import static javax.baja.bacnet.export.BacnetStation.write;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.enums.BIpDeviceType;
import com.tridium.bacnet.services.BacnetConfirmedRequest;
import com.tridium.bacnet.services.confirmed.ReadRangeAck;
import com.tridium.bacnet.stack.link.ip.BBacnetIpLinkLayer;
import com.tridium.bacnet.stack.link.ip.BBdtEntry;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetNetworkPortCommand;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.RangeReference;
import javax.baja.security.BPermissions;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A BACnet/IP network port exported by its descriptor, as BACnet clients and station users reach it. */
class BacnetIpPortDescriptorTest
{
  private BacnetStation bacnet;
  private BBacnetIpLinkLayer link;
  private BTcpIpAdapterSettings adapter;
  private BTcpIpPlatformService tcpIp;
  private final BBacnetIpPortDescriptor descriptor = new BBacnetIpPortDescriptor();
  private final Context admin = userContext(BPermissions.all);

  @BeforeEach
  void start() throws Exception
  {
    link = new BBacnetIpLinkLayer();
    link.setIpAddress("127.0.0.2");
    bacnet = new BacnetStation(link);
    tcpIp = new BTcpIpPlatformService();
    adapter = new BTcpIpAdapterSettings();
    adapter.setString(BTcpIpAdapterSettings.adapterId, "eth0");
    adapter.setString(BTcpIpAdapterSettings.ipAddress, "127.0.0.2");
    tcpIp.getSettings().getAdapters().add("eth0", adapter);
    bacnet.station.add("TcpIpService", tcpIp);
    bacnet.export(descriptor);
  }

  @AfterEach
  void stop() { bacnet.stop(); }

  @Test
  void readWriteActivateAndCommand() throws Exception
  {
    // the licence refuses the server capability: the port is not exported to BACnet clients
    assertTrue(descriptor.isFatalFault());
    assertEquals("Server capability not licensed", descriptor.getFaultCause());
    assertNull(bacnet.network.getLocalDevice().lookupBacnetObject(descriptor.getObjectId()));

    // behind the check: reads of the port's properties
    assertArrayEquals(new int[]{56, 1}, value(read(descriptor, 75)).readObjectIdentifier());
    assertEquals(5, value(read(descriptor, 427)).readEnumerated());
    assertEquals(0xBAC0, value(read(descriptor, 412)).readUnsignedInteger());
    assertArrayEquals(new byte[]{127, 0, 0, 2}, value(read(descriptor, 400)).readOctetString());

    // a write is staged as a pending change
    assertNull(write(descriptor, 412, AsnUtil.toAsnUnsigned(47809)));
    assertEquals(47809, value(read(descriptor, 412)).readUnsignedInteger());
    assertTrue(value(read(descriptor, 416)).readBoolean());
    assertEquals(0xBAC0, link.getUdpServerPort().getPublicServerPort());

    // and applied by activatePendingChanges
    descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, admin);
    assertEquals(47809, link.getUdpServerPort().getPublicServerPort());
    assertFalse(value(read(descriptor, 416)).readBoolean());
    assertTrue(bacnet.port.getEnabled());

    // a network-port command: Discard Changes drops what is pending
    assertNull(write(descriptor, 419, AsnUtil.toAsnUnsigned(600)));
    descriptor.invoke(BBacnetNetworkPortDescriptor.executeCommand, BDynamicEnum.make(BBacnetNetworkPortCommand.discardChanges), admin);
    assertFalse(descriptor.hasPendingChanges());
    assertEquals(BBacnetNetworkPortCommand.IDLE, descriptor.getCommand().getOrdinal());

    // read-range of the broadcast distribution table
    link.setIpDeviceType(BIpDeviceType.bbmd);
    link.getBroadcastDistributionTable().add(null, new BBdtEntry("127.0.0.2:0xBAC0", "255.255.255.255"), 0, null);
    link.getBroadcastDistributionTable().add(null, new BBdtEntry("127.0.0.3:0xBAC0", "255.255.255.0"), 0, null);
    ReadRangeAck all = (ReadRangeAck)descriptor.readRange(range(414, -1, 0, 0, Integer.MAX_VALUE));
    assertFalse(all.isError());
    assertEquals(2, all.getItemCount());
    assertArrayEquals(new boolean[]{true, true, false}, all.getResultFlags().getBits());
  }

  @Test
  void restartPortRunsOffTheCallersThread() throws Exception
  {
    java.util.List<Boolean> enabled = new java.util.concurrent.CopyOnWriteArrayList<>();
    javax.baja.sys.Subscriber.make(e -> {
      if ("enabled".equals(e.getSlotName())) enabled.add(bacnet.port.getEnabled());
    }).subscribe(bacnet.port);

    descriptor.invoke(BBacnetNetworkPortDescriptor.executeCommand, BDynamicEnum.make(BBacnetNetworkPortCommand.restartPort), admin);
    for (int i = 0; i < 500 && descriptor.getCommand().getOrdinal() != BBacnetNetworkPortCommand.IDLE; i++)
      Thread.sleep(10);
    assertEquals(BBacnetNetworkPortCommand.IDLE, descriptor.getCommand().getOrdinal());
    assertEquals(java.util.List.of(false, true), enabled);

    // pending changes block a restart
    assertNull(write(descriptor, 412, AsnUtil.toAsnUnsigned(47811)));
    assertThrows(RuntimeException.class, () -> descriptor.invoke(BBacnetNetworkPortDescriptor.executeCommand,
      BDynamicEnum.make(BBacnetNetworkPortCommand.restartPort), admin));
  }

  @Test
  void adapterChangesNeedARebootAndReachThePlatformService() throws Exception
  {
    assertNull(write(descriptor, 400, AsnUtil.toAsnOctetString(new byte[]{127, 0, 0, 9})));
    assertTrue(descriptor.activateChangesRequiresReboot());

    BajaRuntimeException refused = assertThrows(BajaRuntimeException.class,
      () -> descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, admin));
    assertTrue(refused.getMessage().contains("requireReboot"), refused.getMessage());
    assertEquals("127.0.0.2", adapter.getIpAddress());

    BajaRuntimeException reboot = assertThrows(BajaRuntimeException.class,
      () -> descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.TRUE, admin));
    assertTrue(reboot.getMessage().contains("manualReboot"), reboot.getMessage());
    assertEquals("127.0.0.9", adapter.getIpAddress());
    assertFalse(tcpIp.getLastSaved().isNull());
    assertFalse(descriptor.hasPendingChanges());
  }

  @Test
  void activationIsValidatedAgainstTheUserAndTheState() throws Exception
  {
    assertNull(write(descriptor, 412, AsnUtil.toAsnUnsigned(47810)));
    Context reader = userContext(BPermissions.make(BPermissions.ADMIN_READ));
    assertThrows(BajaRuntimeException.class,
      () -> descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, reader));
    assertEquals(0xBAC0, link.getUdpServerPort().getPublicServerPort());
    assertTrue(descriptor.hasPendingChanges());

    // a BDT that is not empty needs BBMD mode and exactly one entry for this port
    byte[] bdt = AsnUtil.toAsn(bdt("127.0.0.3:47810"));
    assertNull(write(descriptor, 414, bdt));
    assertThrows(BajaRuntimeException.class,
      () -> descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, admin));
    assertNull(write(descriptor, 408, AsnUtil.toAsnEnumerated(2)));
    assertThrows(BajaRuntimeException.class,
      () -> descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, admin));
    // the entry for this port carries the pending UDP port
    assertNull(write(descriptor, 414, AsnUtil.toAsn(bdt("127.0.0.3:47810", "127.0.0.2:47810"))));
    descriptor.invoke(BBacnetNetworkPortDescriptor.activatePendingChanges, BBoolean.FALSE, admin);
    assertEquals(BIpDeviceType.bbmd, link.getIpDeviceType());
    BBdtEntry[] table = link.getBroadcastDistributionTable().getChildren(BBdtEntry.class);
    assertEquals(2, table.length);
    assertEquals("127.0.0.2:0xBAC2", ((BBdtEntry)link.getBroadcastDistributionTable().get("localDevice")).getBacnetIPAddress());
    assertEquals(47810, link.getUdpServerPort().getPublicServerPort());
  }

  @Test
  void requestsOutsideThePropertiesRulesAreErrors() throws Exception
  {
    assertError(BBacnetErrorClass.property, BBacnetErrorCode.propertyIsNotAnArray, descriptor.readProperty(ref(412, 1)).getErrorType());
    assertError(BBacnetErrorClass.property, BBacnetErrorCode.unknownProperty, read(descriptor, 999).getErrorType());
    assertError(BBacnetErrorClass.property, BBacnetErrorCode.writeAccessDenied, write(descriptor, 75, AsnUtil.toAsnUnsigned(1)));
    assertError(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, write(descriptor, 417, AsnUtil.toAsnEnumerated(0)));
    assertError(BBacnetErrorClass.services, BBacnetErrorCode.propertyIsNotA_List, descriptor.readRange(range(412, -1, 0, 0, 100)).getErrorType());
    // Renew DHCP is not supported; Renew FD Registration only for a foreign device
    assertError(BBacnetErrorClass.property, BBacnetErrorCode.optionalFunctionalityNotSupported, write(descriptor, 417, AsnUtil.toAsnEnumerated(4)));
    assertError(BBacnetErrorClass.property, BBacnetErrorCode.valueOutOfRange, write(descriptor, 417, AsnUtil.toAsnEnumerated(2)));

    // property list: all but the four BACnet leaves out
    AsnInputStream list = value(read(descriptor, 371));
    int count = 0;
    while (!list.atEnd()) { assertNotEquals(75, list.readEnumerated()); count++; }
    assertEquals(value(descriptor.readProperty(ref(371, 0))).readUnsignedInteger(), count);
  }

  @Test
  void readRangeByPositionPagesTheList() throws Exception
  {
    link.setIpDeviceType(BIpDeviceType.bbmd);
    for (int i = 2; i <= 6; i++)
      link.getBroadcastDistributionTable().add(null, new BBdtEntry("127.0.0." + i + ":0xBAC0", "255.255.255.255"), 0, null);

    // a negative count reads backwards from the reference, the items staying in list order
    ReadRangeAck back = (ReadRangeAck)descriptor.readRange(range(414, 3, 5, -2, Integer.MAX_VALUE));
    assertEquals(2, back.getItemCount());
    assertArrayEquals(new boolean[]{false, true, false}, back.getResultFlags().getBits());
    assertArrayEquals(AsnUtil.toAsn(bdt("127.0.0.5:47808", "127.0.0.6:47808")), back.getItemData());
    ReadRangeAck front = (ReadRangeAck)descriptor.readRange(range(414, 3, 2, -3, Integer.MAX_VALUE));
    assertEquals(2, front.getItemCount());
    assertArrayEquals(new boolean[]{true, false, false}, front.getResultFlags().getBits());

    ReadRangeAck limited = (ReadRangeAck)descriptor.readRange(range(414, 3, 1, 5, 40));
    assertTrue(limited.getItemCount() < 5);
    assertTrue(limited.getResultFlags().getBit(2), "more items");

    assertEquals(0, ((ReadRangeAck)descriptor.readRange(range(414, 3, 9, 1, 100))).getItemCount());
    assertError(BBacnetErrorClass.services, BBacnetErrorCode.inconsistentParameters, descriptor.readRange(range(414, 3, 1, 0, 100)).getErrorType());
  }

  private static javax.baja.bacnet.datatypes.BBacnetListOf bdt(String... hosts)
  {
    javax.baja.bacnet.datatypes.BBacnetListOf list = new javax.baja.bacnet.datatypes.BBacnetListOf(javax.baja.bacnet.datatypes.BBacnetBdtEntry.TYPE);
    for (String host : hosts)
    {
      javax.baja.bacnet.datatypes.BBacnetBdtEntry e = new javax.baja.bacnet.datatypes.BBacnetBdtEntry();
      e.setBbmdAddress(javax.baja.bacnet.datatypes.BBacnetHostNPort.parseBacnetIpAddress(host));
      e.setBroadcastMask(javax.baja.bacnet.datatypes.BBacnetOctetString.make(new byte[]{-1, -1, -1, -1}));
      list.addListElement(e, null);
    }
    return list;
  }

  private static void assertError(javax.baja.sys.BEnum errorClass, javax.baja.sys.BEnum errorCode, ErrorType error)
  {
    assertNotNull(error, "expected an error");
    assertEquals(errorClass.getOrdinal(), error.getErrorClass(), "error class of " + error);
    assertEquals(errorCode.getOrdinal(), error.getErrorCode(), "error code of " + error);
  }

  private static RangeReference range(int propertyId, int rangeType, long referenceIndex, int count, int maxDataLength)
  {
    class Request implements RangeReference, BacnetConfirmedRequest
    {
      @Override public int getPropertyId() { return propertyId; }
      @Override public int getPropertyArrayIndex() { return -1; }
      @Override public int getRangeType() { return rangeType; }
      @Override public long getReferenceIndex() { return referenceIndex; }
      @Override public int getCount() { return count; }
      @Override public int getMaxDataLength() { return maxDataLength; }
    }
    return new Request();
  }
}
