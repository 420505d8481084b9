package com.obrelix.addons.bacnet;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.alarm.BBacnetAlarmDeviceExt;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.IllegalChildException;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Subscriber;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.tridium.sys.Nre;

/** The reassigner as the host runs it: added to a BACnet device of a running station, fed by the device's alarm extension. */
class BacnetAlarmClassReassignerTest
{
  private BStation station;
  private BBacnetDevice device;
  private BBacnetAlarmClassReassigner router;
  private final List<String> routedTo = new ArrayList<>();
  private int processId;

  @BeforeEach
  void startStation() throws Exception
  {
    station = new BStation("test");
    BAlarmService alarms = new BAlarmService();
    for (String name : new String[] { "defaultAlarmClass", "fire", "hvac" })
    {
      BAlarmClass ac = new BAlarmClass();
      alarms.add(name, ac);
      Subscriber.make(e -> { if (e.getId() == BComponentEvent.TOPIC_FIRED) routedTo.add(name); }).subscribe(ac);
    }
    station.add("AlarmService", alarms);
    BBacnetNetwork network = new BBacnetNetwork();
    station.add("BacnetNetwork", network);
    device = new BBacnetDevice();
    network.add("dev1", device);
    BControlPoint point = new BControlPoint();
    BBacnetProxyExt proxy = new BBacnetProxyExt();
    proxy.setObjectId(BBacnetObjectIdentifier.make(0, 12));
    point.setProxyExt(proxy);
    device.getPoints().add("Zone$20Temp", point);
    Nre.startStation(station);

    router = new BBacnetAlarmClassReassigner();
    router.setFallbackAlarmClass("hvac");
    BNCAlarmClassReassign nc5 = new BNCAlarmClassReassign();
    nc5.setNotificationClass(5);
    nc5.setAlarmClass("fire");
    router.add("nc5", nc5);
    device.add("router", router);
    BBacnetAlarmDeviceExt ext = device.getAlarms();
    processId = ext.getChildren(BCustomBacnetEventProcessor.class)[0].getProcessId();
  }

  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  private static BAlarmRecord record(int notificationClass, String objectId)
  {
    BAlarmRecord r = new BAlarmRecord();
    r.setAlarmData(BFacets.make(new String[] { "notificationClass", "objectId", "sourceName" },
      new BObject[] { BInteger.make(notificationClass), BString.make(objectId), BString.make("Zone$20Temp") }));
    return r;
  }

  @Test
  void routesDeviceAlarmsByNotificationClassElseToFallback()
  {
    assertNotEquals(device.getAlarms().getNiagaraProcessId(), processId);
    BAlarmRecord fire = record(5, "analogInput:12");
    device.getAlarms().routeAlarm(fire, processId);
    BAlarmRecord other = record(7, "analogInput:12");
    device.getAlarms().routeAlarm(other, processId);
    assertEquals(List.of("fire", "hvac"), routedTo);
    assertEquals("fire", fire.getAlarmClass());
    assertEquals("hvac", other.getAlarmClass());
  }

  @Test
  void disabledRouterSendsEverythingToFallback()
  {
    router.setEnabled(false);
    device.getAlarms().routeAlarm(record(5, "analogInput:12"), processId);
    assertEquals(List.of("hvac"), routedTo);
  }

  @Test
  void alarmsFromUnknownObjectsAreDiscardedAndCounted()
  {
    router.setFilterAlarmsFromUnknownObjects(true);
    device.getAlarms().routeAlarm(record(5, "analogInput:99"), processId);
    // not a lookup type: always kept
    device.getAlarms().routeAlarm(record(5, "schedule:99"), processId);
    device.getAlarms().routeAlarm(record(5, "analogInput:12"), processId);
    assertEquals(1, router.getNumberDiscarded());
    assertEquals(List.of("fire", "fire"), routedTo);
  }

  @Test
  void sourceNameAndHyperlinkComeFromThePoint()
  {
    router.setReplaceSourcenameWithDisplayname(true);
    router.setSetAlarmHyperlink(true);
    BAlarmRecord r = record(5, "analogInput:12");
    device.getAlarms().routeAlarm(r, processId);
    assertEquals("Zone Temp", r.getAlarmData().get("sourceName").toString());
    assertEquals("slot:/BacnetNetwork/dev1/points/Zone$20Temp", r.getAlarmData().get("hyperlinkOrd").toString());
  }

  @Test
  void onlyOneRouterPerDeviceAndOnlyReassignChildren()
  {
    assertThrows(IllegalParentException.class, () -> device.add("router2", new BBacnetAlarmClassReassigner()));
    assertThrows(IllegalChildException.class, () -> router.add("x", new BControlPoint()));
  }

  @Test
  void stationShutdownLeavesTheProcessorInPlace()
  {
    Nre.stopStation();
    assertEquals(1, device.getAlarms().getChildren(BCustomBacnetEventProcessor.class).length);
  }

  @Test
  void stoppingTheRouterRemovesItsProcessor()
  {
    device.remove("router");
    assertEquals(0, device.getAlarms().getChildren(BCustomBacnetEventProcessor.class).length);
    device.getAlarms().routeAlarm(record(5, "analogInput:12"), processId);
    assertEquals(List.of("defaultAlarmClass"), routedTo);
  }
}
