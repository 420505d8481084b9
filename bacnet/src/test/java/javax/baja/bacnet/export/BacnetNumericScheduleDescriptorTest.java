package javax.baja.bacnet.export;

import static javax.baja.bacnet.export.BacnetStation.read;
import static javax.baja.bacnet.export.BacnetStation.value;
import static javax.baja.bacnet.export.BacnetStation.write;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.sys.Nre;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetDeviceObjectPropertyReference;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BStation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A numeric schedule exported as a BACnet Schedule object that writes its output to a referenced object. */
class BacnetNumericScheduleDescriptorTest
{
  private final BStation station = new BStation("test");
  private final BBacnetNetwork network = new BBacnetNetwork();

  @AfterEach
  void stop() { Nre.stopStation(); }

  private BBacnetNumericScheduleDescriptor export(String name, int instance)
  {
    BNumericSchedule schedule = new BNumericSchedule();
    station.add(name, schedule);
    BBacnetNumericScheduleDescriptor descriptor = new BBacnetNumericScheduleDescriptor();
    descriptor.setScheduleOrd(BOrd.make("slot:/" + name));
    descriptor.setObjectId(BBacnetObjectIdentifier.make(BBacnetObjectType.SCHEDULE, instance));
    descriptor.setObjectName(name);
    network.getLocalDevice().getExportTable().add(name, descriptor);
    return descriptor;
  }

  private static BNumericSchedule schedule(BBacnetNumericScheduleDescriptor d) { return (BNumericSchedule)d.getSchedule(); }

  @Test
  void exportsANumericSchedule() throws Exception
  {
    station.add("BacnetNetwork", network);
    BBacnetNumericScheduleDescriptor heating = export("heating", 1);
    BBacnetNumericScheduleDescriptor setpoint = export("setpoint", 2);
    Nre.startStation(station);
    assertEquals("Server capability not licensed", heating.getFaultCause());
    assertNull(network.getLocalDevice().lookupBacnetObject(heating.getObjectId()));

    // present value: the schedule's output, null until the schedule has a value
    assertEquals(0, value(read(heating, 85)).peekApplicationTag());
    schedule(heating).set(BNumericSchedule.in, new BStatusNumeric(21.5, BStatus.ok));
    assertEquals(21.5f, value(read(heating, 85)).readReal());
    heating.setScheduleDataType(BDynamicEnum.make(BBacnetNumericScheduleDescriptor.DATA_TYPE_UNSIGNED, BBacnetNumericScheduleDescriptor.NUMERIC_DATA_TYPE_RANGE));
    assertEquals(21, value(read(heating, 85)).readUnsignedInteger());

    // the present value takes writes only while out of service
    assertEquals(BBacnetErrorCode.WRITE_ACCESS_DENIED, write(setpoint, 85, AsnUtil.toAsnReal(5)).getErrorCode());
    assertNull(write(setpoint, 81, AsnUtil.toAsnBoolean(true)));
    assertEquals(BBacnetErrorCode.DATATYPE_NOT_SUPPORTED, write(setpoint, 85, AsnUtil.toAsnUnsigned(5)).getErrorCode());
    assertNull(write(setpoint, 85, AsnUtil.toAsnReal(5)));
    assertEquals(5.0, schedule(setpoint).getOut().getValue());
    // a NULL relinquishes the written value
    assertNull(write(setpoint, 85, AsnUtil.toAsnNull()));
    assertTrue(schedule(setpoint).getIn().getStatus().isNull());

    // behind the licence check: the setpoint schedule is exported, and the heating schedule's output
    // is written to it whenever it changes
    assertNull(network.getLocalDevice().export(setpoint));
    heating.setScheduleDataType(BDynamicEnum.make(BBacnetNumericScheduleDescriptor.DATA_TYPE_REAL, BBacnetNumericScheduleDescriptor.NUMERIC_DATA_TYPE_RANGE));
    heating.getListOfObjectPropertyReferences().addListElement(new BBacnetDeviceObjectPropertyReference(
      setpoint.getObjectId(), 85, -1, BBacnetObjectIdentifier.make(BBacnetObjectType.DEVICE)), null);
    schedule(heating).set(BNumericSchedule.in, new BStatusNumeric(19.0, BStatus.ok));
    assertEquals(19.0, schedule(setpoint).getOut().getValue());
    assertEquals(19.0, ((BStatusNumeric)heating.getLastEffectiveValue()).getValue());
  }

  @Test
  void scheduleDefaultIsWrittenInTheScheduleDataType() throws Exception
  {
    station.add("BacnetNetwork", network);
    BBacnetNumericScheduleDescriptor heating = export("heating", 1);
    Nre.startStation(station);

    assertNull(write(heating, 174, AsnUtil.toAsnReal(18)));
    assertEquals(18.0, ((BStatusNumeric)schedule(heating).getDefaultOutput()).getValue());
    assertFalse(schedule(heating).getDefaultOutput().getStatus().isNull());
    assertEquals(18.0f, value(read(heating, 174)).readReal());
    assertEquals(BBacnetErrorCode.DATATYPE_NOT_SUPPORTED, write(heating, 174, AsnUtil.toAsnInteger(18)).getErrorCode());

    // a null writes as the BACnet NULL
    schedule(heating).set(BNumericSchedule.in, new BStatusNumeric(0, BStatus.nullStatus));
    assertEquals(18.0f, value(read(heating, 85)).readReal());
  }
}
