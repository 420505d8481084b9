package com.tridium.schedule.ui;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Version;

@NiagaraType
public class BWeekOfMonthEd
  extends BEnumSetEd
{

//////////////////////////////////////////////////////////////////
// Edit
//////////////////////////////////////////////////////////////////

  public BWeekOfMonthEd() { this(null); }

  public BWeekOfMonthEd(BAbstractSchedule base)
  {
    this.base = base;
  }

  protected String getDisplay(int idx)
  {
    if (idx == getWildcard()) return lex("week.anyWeek");
    switch(idx)
    {
      case 6: return lex("week.last7days");
      case 13: return lex("week.7beforeLast7");
      case 14: return lex("week.7beforeLast14");
      case 15: return lex("week.7beforeLast21");
    }
    if (idx < 6) return lex("week.week") + " " + idx;
    return lex("week.calendarWeek") + " " + (idx-6);
  }

  protected int getMax() {
    if (simpleDate) return 5+6;
    else {
      // ask the remote side for its version; older versions lack the extra last-7 choices
      Version remoteVersion = null;
      try {
        remoteVersion = (Version)base.fw(404, "schedule", "rt", null, null);
      }
      catch(Exception e) { }

      if ( remoteVersion != null
        && remoteVersion.compareTo(ADDITIONAL_LAST_7_CHOICES_VERSION) >= 0 )
      {
        return 15;
      }
      return 6 + 6;
    }
  }

  private static final Version ADDITIONAL_LAST_7_CHOICES_VERSION = new Version("4.15.4.17");

  private final BAbstractSchedule base;
  private boolean simpleDate = false;

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  @Generated
  public Type getType() { return TYPE; }

  /** Type for <code>BWeekOfMonthEd</code>. */
  @Generated
  public static final Type TYPE = Sys.loadType(BWeekOfMonthEd.class);

}
