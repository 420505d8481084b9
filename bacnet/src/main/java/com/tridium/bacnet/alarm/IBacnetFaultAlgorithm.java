package com.tridium.bacnet.alarm;

import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Context;

/** 
 * Contract for BACnet fault algorithms.
 */
public interface IBacnetFaultAlgorithm
{
  /**
   * @return internal reliability.
   */
  public BBacnetReliability getInternalReliability();
  
  /**
   * Reliability for the problem discovered while checking for fault.
   * @param algorithmReliability the problem reason to fault.
   */
  public void updateInternalReliability(BBacnetReliability algorithmReliability);

  /**
   * @return reliability based on the io hardware.
   */
  public BBacnetReliability getHardwareReliability();

  /**
   * @return true if reliability evaluation is inhibited.
   */
  public boolean getReliabilityEvaluationInhibit();
  /**
   * This default requires the implementer to be a BFaultAlgorithm with a
   * reliabilityEvaluationInhibit property, or the cast fails. The value is written through the
   * generic set with the caller's context.
   */
  public default void setReliabilityEvaluationInhibit(boolean inhibit, Context cx)
  {
	  ((BFaultAlgorithm)this).set("reliabilityEvaluationInhibit", BBoolean.make(inhibit), cx);
  }

  /**
   * Provide a method to check for a fault.
   * @param out BStatusValue intercepted to this algorithm.
   * @return the alarm state resulting from the algorithm.
   */
  public BAlarmState checkFaultAlgorithm(BStatusValue out);

  /**
   * Returns a BBacnetReliability for the alarm state returned by this algorithm.
   * @param alarmState the result of evaluating this algorithm.
   * @return the reliability corresponding to the given alarm state.
   */
  public BBacnetReliability getAlgorithmReliability(BAlarmState alarmState);

  /**
   * @return current reliability 
   */
  public BBacnetReliability getReliability();
  
  /**
   * BacnetFaultSupport calls this on every checkFault, even when the reliability is unchanged.
   */
  public void setReliability(BBacnetReliability reliability);
}
