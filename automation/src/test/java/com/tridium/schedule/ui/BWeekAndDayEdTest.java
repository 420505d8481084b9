package com.tridium.schedule.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.baja.schedule.BWeekAndDaySchedule;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;
import javax.baja.ui.BWidget;
import javax.baja.util.BEnumSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The week-and-day editor and its week-of-month editor, as the schedule editor builds them. */
class BWeekAndDayEdTest
{
  @AfterEach
  void clearVersion()
  {
    System.clearProperty("niagara.version");
  }

  @Test
  void editorLoadsTheScheduleAndReportsModifications()
  {
    BWeekAndDaySchedule schedule = new BWeekAndDaySchedule();
    schedule.setWeekdays(BEnumSet.make(1, 5));
    schedule.setMonths(BEnumSet.make(11));
    schedule.setWeeksOfMonth(BEnumSet.make(6));
    BWeekAndDayEd ed = new BWeekAndDayEd(schedule, schedule);
    BWidget[] children = ed.getContent().getChildren(BWidget.class);
    // default order: day, week, month
    assertInstanceOf(BWeekdayEd.class, children[0]);
    assertInstanceOf(BWeekOfMonthEd.class, children[1]);
    assertInstanceOf(BMonthEd.class, children[2]);
    assertEquals(schedule.getWeekdays(), ed.day.save());
    assertEquals(schedule.getMonths(), ed.month.save());
    assertTrue(ed.week.isSelected(6));

    List<String> fired = new ArrayList<>();
    Subscriber.make(e -> { if (e.getId() == BComponentEvent.TOPIC_FIRED) fired.add(e.getSlotName()); }).subscribe(ed);
    ed.week.setSelected(1, true);
    ed.month.setSelected(12, true);
    assertEquals(List.of("modified", "modified"), fired);
    assertEquals(BEnumSet.make(1, 6), ed.week.save());
    assertEquals(BEnumSet.DEFAULT, ed.month.save());

    ed.setReadonly(true);
    assertTrue(ed.day.isReadonly() && ed.week.isReadonly() && ed.month.isReadonly());
    ed.day.setSelected(2, true);
    assertEquals(2, fired.size());
  }

  @Test
  void weekOfMonthChoicesDependOnTheStationVersion()
  {
    BWeekAndDaySchedule schedule = new BWeekAndDaySchedule();
    BWeekOfMonthEd week = new BWeekOfMonthEd(schedule);
    assertEquals(16, week.getEntries().length);
    // texts from the schedule lexicon that ships with the part, not its keys
    assertEquals("Any Week", week.getDisplay(0));
    assertEquals("Week 2", week.getDisplay(2));
    assertEquals("Last 7 Days", week.getDisplay(6));
    assertEquals("Calendar Week 3", week.getDisplay(9));
    System.setProperty("niagara.version", "4.15.4.16");
    assertEquals(12, week.getMax());
    assertEquals(12, new BWeekOfMonthEd().getMax());
  }
}
