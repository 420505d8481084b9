// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Picks weekdays: entries 0 (Sunday) to 6, entry 7 is any day. */
public class BWeekdayEd
  extends BEnumSetEd
{
  @Override
  protected int getMax() { return 7; }

  @Override
  protected int getWildcard() { return 7; }

  @Override
  protected String getDisplay(int idx) { return idx == 7 ? lex("weekday.any") : lex("weekday." + idx); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWeekdayEd.class);
}
