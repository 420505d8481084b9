package com.tridium.cloudLink.honsbp.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicy;
import com.tridium.sys.Nre;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.schedule.BControlSchedule;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The policy container's createPolicies action: a two-way policy for each of the station's
 * schedules that has a cloud id and is not excluded, named after its schedule.
 */
class SchedulePolicyCreationTest
{
  @AfterEach
  void stop()
  {
    Nre.stopStation();
  }

  @Test
  void policiesForTaggedSchedules()
    throws Exception
  {
    BStation station = new BStation("policyTest");
    BControlSchedule first = schedule("s-1");
    BControlSchedule second = schedule("s-2");
    BControlSchedule excluded = schedule("s-3");
    excluded.add(SlotPath.escape("nc:excluded"), BBoolean.TRUE);
    station.add("Floor1", folder(first));
    station.add("Floor2", folder(second));
    station.add("Floor3", folder(excluded));
    station.add("Floor4", folder(new BNumericSchedule()));
    BCloudConnectionService service = new BCloudConnectionService();
    BScheduleChannel channel = new BScheduleChannel();
    BHonSbpSchedulePolicyContainer policies = new BHonSbpSchedulePolicyContainer();
    channel.setPolicies(policies);
    service.add("Schedule", channel);
    station.add("CloudConnectionService", service);
    Nre.startStation(station);

    policies.createPolicies();

    Map<String, BControlSchedule> byName = new LinkedHashMap<>();
    for (BCloudSchedulePolicy policy : policies.getChildren(BCloudSchedulePolicy.class))
      byName.put(policy.getName(), (BControlSchedule)policy.getScheduleReference().get());
    assertEquals(Arrays.asList("Schedule", "Schedule1"), Arrays.asList(byName.keySet().toArray()));
    assertEquals(first, byName.get("Schedule"));
    assertEquals(second, byName.get("Schedule1"));
    BHonSbpSchedulePolicy policy = (BHonSbpSchedulePolicy)policies.get("Schedule1");
    assertEquals(BOrd.make("slot:/Floor2/Schedule"), policy.getWritableScheduleReference());
  }

  /** A schedule tagged with a cloud id. */
  private static BControlSchedule schedule(String cloudId)
  {
    BControlSchedule schedule = new BNumericSchedule();
    schedule.add(SlotPath.escape("nc:cloudId"), BString.make(cloudId));
    return schedule;
  }

  private static BComponent folder(BControlSchedule schedule)
  {
    BComponent folder = new BComponent();
    folder.add("Schedule", schedule);
    return folder;
  }
}
