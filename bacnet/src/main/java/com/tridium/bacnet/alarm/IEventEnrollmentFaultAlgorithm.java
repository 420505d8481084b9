package com.tridium.bacnet.alarm;

import javax.baja.bacnet.enums.BBacnetReliability;

/**
 * An IBacnetFaultAlgorithm used on an EventEnrollment
 * Monitored Object.
 *
 */
public interface IEventEnrollmentFaultAlgorithm
extends IBacnetFaultAlgorithm
{
  /**
   * @return Reliability for the cause of a "monitored object fault".
   */
  public BBacnetReliability getMonitoredReliability();
  
  /**
   * Reliability for the problem discovered on the monitored object.
   * @param monitoredReliability the problem reason to fault.
   */
  public void updateMonitoredReliability(BBacnetReliability monitoredReliability);
}
