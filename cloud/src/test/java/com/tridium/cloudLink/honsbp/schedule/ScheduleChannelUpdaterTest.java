package com.tridium.cloudLink.honsbp.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.schedule.BCloudScheduleExportPolicy;
import com.tridium.cloudLink.schedule.BCloudScheduleImportPolicy;
import com.tridium.sys.Nre;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The updater a schedule channel gets turns its one-way policies into two-way HonSbp policies once
 * the station runs, then removes itself.
 */
class ScheduleChannelUpdaterTest
{
  @AfterEach
  void stop()
  {
    Nre.stopStation();
  }

  @Test
  void oneWayPoliciesBecomeTwoWay()
    throws Exception
  {
    BStation station = new BStation("updaterTest");
    BCloudConnectionService service = new BCloudConnectionService();
    BScheduleChannel channel = new BScheduleChannel();
    BCloudScheduleExportPolicy export = new BCloudScheduleExportPolicy();
    export.setScheduleReference(BOrd.make("slot:/Sched1"));
    export.setSubordinateVersion(BAbsTime.make(1_000_000L));
    channel.getPolicies().add("out", export);
    BCloudScheduleImportPolicy imported = new BCloudScheduleImportPolicy();
    imported.setScheduleReference(BOrd.make("slot:/Sched2"));
    imported.setEnabled(false);
    channel.getPolicies().add("in", imported);
    channel.add("updater", new BHonSbpScheduleChannelUpdater());
    service.add("Schedule", channel);
    station.add("CloudConnectionService", service);
    Nre.startStation(station);

    long until = System.currentTimeMillis() + 5000;
    while (channel.get("updater") != null && System.currentTimeMillis() < until)
    {
      Thread.sleep(50);
    }

    assertTrue(channel.getPolicies() instanceof BHonSbpSchedulePolicyContainer);
    BHonSbpSchedulePolicy out = (BHonSbpSchedulePolicy)channel.getPolicies().get("out");
    assertEquals(BOrd.make("slot:/Sched1"), out.getScheduleReference());
    assertEquals(BOrd.NULL, out.getWritableScheduleReference());
    assertEquals(BAbsTime.make(1_000_000L), out.getCloudVersion());
    BHonSbpSchedulePolicy in = (BHonSbpSchedulePolicy)channel.getPolicies().get("in");
    assertEquals(BOrd.make("slot:/Sched2"), in.getWritableScheduleReference());
    assertEquals(false, in.getEnabled());
    assertNull(channel.get("updater"));
  }
}
