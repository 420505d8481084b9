package com.obrelix.addons.bacnet.alarmServiceFilter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStation;
import javax.baja.sys.Subscriber;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.tridium.sys.Nre;

/** The filters in a running station, fed through their routeAlarm action. */
class AlarmFilterTest
{
  private final List<String> fired = new ArrayList<>();

  private <T extends BAbstractAlarmFilter> T start(T filter) throws Exception
  {
    BStation station = new BStation("test");
    station.add("filter", filter);
    Subscriber.make(e -> { if (e.getId() == BComponentEvent.TOPIC_FIRED) fired.add(e.getSlotName()); }).subscribe(filter);
    Nre.startStation(station);
    return filter;
  }

  @AfterEach
  void stopStation()
  {
    Nre.stopStation();
  }

  private static BAlarmRecord escalated(String level)
  {
    BAlarmRecord r = new BAlarmRecord();
    if (level != null) r.setAlarmData(BFacets.make("escalated", level));
    return r;
  }

  @Test
  void alarmFilterPassesOrDivertsWhenEnabled() throws Exception
  {
    BAlarmFilter filter = start(new BAlarmFilter());
    filter.routeAlarm(new BAlarmRecord());
    filter.setEnabled(true);
    filter.routeAlarm(new BAlarmRecord());
    filter.setDivert(true);
    filter.routeAlarm(new BAlarmRecord());
    assertEquals(List.of("alarm", "alarm1"), fired);
  }

  @Test
  void escalationFilterPassesOnlyItsLevel() throws Exception
  {
    BEscalationFilter filter = new BEscalationFilter();
    filter.setEnabled(true);
    filter.setAllowedLevel(2);
    start(filter);
    filter.routeAlarm(escalated("level2"));
    filter.routeAlarm(escalated("level1"));
    filter.routeAlarm(escalated(null));
    assertEquals(1, fired.size());
    filter.setAllowedLevel(0);
    filter.routeAlarm(escalated(null));
    filter.routeAlarm(escalated(""));
    filter.routeAlarm(escalated("level2"));
    assertEquals(3, fired.size());
  }
}
