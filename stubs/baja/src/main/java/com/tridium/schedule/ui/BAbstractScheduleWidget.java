// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

/** Base of the schedule editors: one content widget, texts from the schedule lexicon. */
public abstract class BAbstractScheduleWidget
  extends BWidget
{
  public BWidget getContent() { return (BWidget)get("content"); }

  public void setContent(BWidget content)
  {
    if (getProperty("content") != null) remove("content");
    add("content", content);
  }

  protected static String lex(String key) { return LEX.getText(key); }

  static final Lexicon LEX = Lexicon.make("schedule");

  public static final Type TYPE = Sys.loadType(BAbstractScheduleWidget.class);
}
