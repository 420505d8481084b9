package com.tridium.clUtils.schedule;

import javax.baja.driver.schedule.BScheduleExport;

/**
 * An interface that defines the single method for making schedule export objects
 */
public interface IScheduleHelper
{
  /**
   * This method creates a schedule export type from a target object or something that can provide the
   * information necessary to build one.
   *
   * @param o An Object or a set of Objects that can be used to define or create a schedule export
   * @return The BScheduleExport that can be exposed to a Driver from the given set of objects
   */
  BScheduleExport makeScheduleExport(Object... o);
}
