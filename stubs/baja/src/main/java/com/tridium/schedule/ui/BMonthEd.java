// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Picks months: entries 0 (January) to 11, entry 12 is any month. */
public class BMonthEd
  extends BEnumSetEd
{
  @Override
  protected int getMax() { return 12; }

  @Override
  protected int getWildcard() { return 12; }

  @Override
  protected String getDisplay(int idx) { return idx == 12 ? lex("month.any") : lex("month." + idx); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMonthEd.class);
}
