package com.tridium.schedule.ui;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BWeekAndDaySchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BGridPane;

/**
 * A widget for editing the weekdays, months and weeks of month of a BWeekAndDaySchedule.
 */
@NiagaraType
public class BWeekAndDayEd
  extends BAbstractScheduleWidget
{

  public BWeekAndDayEd() {}

  public BWeekAndDayEd(BAbstractSchedule base, BWeekAndDaySchedule schedule)
  {
    this.schedule = schedule;
    this.day = new BWeekdayEd();
    this.month = new BMonthEd();
    this.week = new BWeekOfMonthEd(base);

    day.setReadonly(isReadonly());
    month.setReadonly(isReadonly());
    week.setReadonly(isReadonly());

    day.load(schedule.getWeekdays());
    month.load(schedule.getMonths());
    week.load(schedule.getWeeksOfMonth());

    BGridPane gp = new BGridPane(3);
    // add in the order set in the lexicon (defaults to dwm)
    String order = lex("weeknday.displayOrder");
    if (order.equals("weeknday.displayOrder")) order = "dwm";
    order = order.trim().toLowerCase();
    for (int i = 0; i < order.length(); i++)
    {
      switch(order.charAt(i))
      {
        case 'd': gp.add(null, day); break;
        case 'w': gp.add(null, week); break;
        case 'm': gp.add(null, month); break;
      }
    }

    linkTo(day, BWeekdayEd.modified, modified);
    linkTo(month, BMonthEd.modified, modified);
    linkTo(week, BWeekOfMonthEd.modified, modified);

    setContent(gp);
  }

  @Override public void setReadonly(boolean ro)
  {
    super.setReadonly(ro);
    if (day != null)
    {  // child editors exist only after the full constructor
      day.setReadonly(ro);
      week.setReadonly(ro);
      month.setReadonly(ro);
    }
  }

  // Fields
  BWeekAndDaySchedule schedule;
  BWeekdayEd day;
  BMonthEd month;
  BWeekOfMonthEd week;

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  @Generated
  public Type getType() { return TYPE; }
  /** Type for <code>BWeekAndDayEd</code>. */
  @Generated
  public static final Type TYPE = Sys.loadType(BWeekAndDayEd.class);

}
