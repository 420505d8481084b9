// Stand-in for the cloud connector core (not here): the schedule channel's policies, and the
// station's schedules by the cloud ids they are tagged with.
package com.tridium.cloudLink.schedule;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.baja.driver.schedule.BScheduleDeviceExt;
import javax.baja.driver.schedule.BScheduleImportExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudSchedulePolicyContainer
  extends BComponent
{
  public static final Property maxConcurrentExecutions = newProperty(0, 1, null);
  public int getMaxConcurrentExecutions() { return getInt(maxConcurrentExecutions); }
  public void setMaxConcurrentExecutions(int v) { setInt(maxConcurrentExecutions, v, null); }

  /** The policies by the cloud id of the schedule each reads. */
  public Map<String, BCloudSchedulePolicy> getPoliciesByCloudId()
  {
    Map<String, BCloudSchedulePolicy> map = new HashMap<>();
    getPoliciesBySchedule().forEach((schedule, policy) -> getCloudId(schedule).ifPresent(id -> map.put(id, policy)));
    return map;
  }

  /** The policies by the schedule each reads. */
  public Map<BControlSchedule, BCloudSchedulePolicy> getPoliciesBySchedule()
  {
    Map<BControlSchedule, BCloudSchedulePolicy> map = new LinkedHashMap<>();
    for (BCloudSchedulePolicy policy : getChildren(BCloudSchedulePolicy.class))
    {
      try
      {
        Object target = policy.getScheduleReference().get();
        if (target instanceof BControlSchedule) map.put((BControlSchedule)target, policy);
      }
      catch (RuntimeException unresolved)
      {
        // a policy whose schedule is gone manages none
      }
    }
    return map;
  }

  /** The station's schedules by their cloud ids. */
  public static Map<String, BControlSchedule> getSchedulesByCloudId()
  {
    Map<String, BControlSchedule> map = new HashMap<>();
    if (Sys.getStation() != null) collect(Sys.getStation(), map);
    return map;
  }

  private static void collect(BComponent c, Map<String, BControlSchedule> map)
  {
    if (c instanceof BControlSchedule) getCloudId(c).ifPresent(id -> map.put(id, (BControlSchedule)c));
    for (BComponent child : c.getChildComponents()) collect(child, map);
  }

  /** A schedule the station itself keeps and may change: not read only, not a device's import. */
  public static boolean isScheduleWritable(BControlSchedule schedule)
  {
    return !hasImportExt(schedule) && !(schedule.getParent() instanceof BScheduleImportExt)
      && (schedule.getParent() == null || (schedule.getParent().getFlags(schedule.getPropertyInParent()) & Flags.READONLY) == 0);
  }

  /** A schedule imported from a device. */
  public static boolean hasImportExt(BControlSchedule schedule)
  {
    return BScheduleDeviceExt.getExt(schedule) != null;
  }

  /** The "nc:cloudId" tag of a component. */
  static Optional<String> getCloudId(BComponent c)
  {
    BValue tag = c.get(SlotPath.escape("nc:cloudId"));
    return tag instanceof BString && !((BString)tag).getString().isEmpty() ? Optional.of(((BString)tag).getString()) : Optional.empty();
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudSchedulePolicyContainer.class);
}
