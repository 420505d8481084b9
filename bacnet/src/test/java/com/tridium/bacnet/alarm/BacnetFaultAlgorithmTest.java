package com.tridium.bacnet.alarm;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.sys.Nre;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.BAlarmState;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.control.BControlPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BStation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The BACnet fault algorithms on the alarm extensions of a running point. */
class BacnetFaultAlgorithmTest
{
  private final BStation station = new BStation("test");
  private final BControlPoint point = new BControlPoint();

  @AfterEach
  void stop() { Nre.stopStation(); }

  private BAlarmSourceExt addExt(String name, javax.baja.alarm.ext.BFaultAlgorithm algorithm)
  {
    BBacnetAlarmSourceExt ext = new BBacnetAlarmSourceExt();
    ext.setFaultAlgorithm(algorithm);
    point.add(name, ext);
    return ext;
  }

  private void start() throws Exception
  {
    station.add("point", point);
    Nre.startStation(station);
  }

  @Test
  void faultAlgorithmsSetTheAlarmState() throws Exception
  {
    point.add("out", new BStatusEnum(BDynamicEnum.make(0), BStatus.ok));
    BBacnetFaultAlgorithm reliability = new BBacnetFaultAlgorithm();
    BAlarmSourceExt first = addExt("reliabilityAlarm", reliability);
    BBacnetEnumFaultAlgorithm multistate = new BBacnetEnumFaultAlgorithm();
    multistate.setFaultValues(BEnumRange.make(new int[]{2}, new String[]{"jammed"}));
    BAlarmSourceExt second = addExt("stateAlarm", multistate);
    start();

    // the internal reliability, set by the action, faults the point and back
    reliability.updateInternalReliability(BBacnetReliability.configurationError);
    assertEquals(BAlarmState.fault, first.getAlarmState());
    assertEquals(BBacnetReliability.configurationError, reliability.getReliability());
    reliability.updateInternalReliability(BBacnetReliability.noFaultDetected);
    assertEquals(BAlarmState.normal, first.getAlarmState());

    // a fault value of a multistate point
    point.set("out", new BStatusEnum(BDynamicEnum.make(2), BStatus.ok));
    second.execute();
    assertEquals(BAlarmState.fault, second.getAlarmState());
    assertEquals(BBacnetReliability.multiStateFault, multistate.getReliability());
    // unchanged reliability: no transition is reported
    assertNull(multistate.checkFault(point.getOut()));
    point.set("out", new BStatusEnum(BDynamicEnum.make(1), BStatus.ok));
    assertEquals(BAlarmState.normal, multistate.checkFault(point.getOut()));
  }

  @Test
  void outOfRangeGivesOverAndUnderRange() throws Exception
  {
    point.add("out", new BStatusNumeric(50, BStatus.ok));
    BBacnetOutOfRangeFaultAlgorithm range = new BBacnetOutOfRangeFaultAlgorithm();
    range.setHighLimit(80);
    range.setLowLimit(10);
    BAlarmSourceExt ext = addExt("rangeAlarm", range);
    start();

    assertNull(range.checkFault(point.getOut()));
    assertEquals(BAlarmState.fault, range.checkFault(new BStatusNumeric(90, BStatus.ok)));
    assertEquals(BBacnetReliability.overRange, range.getReliability());
    assertEquals(BAlarmState.fault, range.checkFault(new BStatusNumeric(5, BStatus.ok)));
    assertEquals(BBacnetReliability.underRange, range.getReliability());
    assertEquals(BAlarmState.normal, range.checkFault(new BStatusNumeric(40, BStatus.ok)));
    assertEquals(BAlarmState.normal, ext.getAlarmState());
  }

  @Test
  void outOfServiceInhibitAndEarlierExtensionsTakeTheirTurns() throws Exception
  {
    point.add("out", new BStatusNumeric(50, BStatus.ok));
    BOutOfServiceExt oos = new BOutOfServiceExt();
    oos.setReliability(BBacnetReliability.overRange);
    point.add("outOfService", oos);
    BBacnetFaultAlgorithm earlier = new BBacnetFaultAlgorithm();
    addExt("earlier", earlier);
    BBacnetFaultAlgorithm plain = new BBacnetFaultAlgorithm();
    BAlarmSourceExt plainExt = addExt("plain", plain);
    BEventEnrollmentFaultAlgorithm enrollment = new BEventEnrollmentFaultAlgorithm();
    BAlarmSourceExt enrollmentExt = addExt("enrollment", enrollment);
    start();

    // a fault of an extension ordered before this one
    earlier.updateInternalReliability(BBacnetReliability.noSensor);
    plainExt.execute();
    enrollmentExt.execute();
    assertEquals(BAlarmState.fault, plainExt.getAlarmState());
    assertEquals(BBacnetReliability.unreliableOther, plain.getReliability());
    assertEquals(BBacnetReliability.monitoredObjectFault, enrollment.getReliability());
    earlier.updateInternalReliability(BBacnetReliability.noFaultDetected);

    // out of service with the reliability block: the written reliability overrides the internal one
    oos.setOutOfService(true);
    oos.setHasReliabilityBlock(true);
    plain.updateInternalReliability(BBacnetReliability.configurationError);
    enrollmentExt.execute();
    assertEquals(BBacnetReliability.overRange, plain.getReliability());
    assertEquals(BBacnetReliability.monitoredObjectFault, enrollment.getReliability());

    // inhibit: the override still wins for a plain algorithm, not for an enrollment
    plain.setReliabilityEvaluationInhibit(true);
    enrollment.setReliabilityEvaluationInhibit(true);
    assertEquals(BBacnetReliability.overRange, plain.getReliability());
    assertEquals(BBacnetReliability.noFaultDetected, enrollment.getReliability());
    assertEquals(BAlarmState.normal, enrollmentExt.getAlarmState());

    // back in service: the inhibited plain algorithm reports no fault; uninhibited, its hardware counts
    oos.setOutOfService(false);
    plainExt.execute();
    assertEquals(BBacnetReliability.noFaultDetected, plain.getReliability());
    plain.setReliabilityEvaluationInhibit(false);
    plain.updateInternalReliability(BBacnetReliability.noFaultDetected);
    plain.setHardwareReliability(BBacnetReliability.openLoop);
    assertEquals(BBacnetReliability.openLoop, plain.getReliability());
    assertEquals(BAlarmState.fault, plainExt.getAlarmState());
  }
}
