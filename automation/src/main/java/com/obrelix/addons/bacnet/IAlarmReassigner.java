package com.obrelix.addons.bacnet;

import javax.baja.alarm.BAlarmRecord;

/**
 * A child of BBacnetAlarmClassReassigner that may route an alarm record. It returns true when it
 * has routed the record, and the reassigner then asks no further child.
 */
public interface IAlarmReassigner
{
    boolean routeAlarm(BAlarmRecord record);
}
