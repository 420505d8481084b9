// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.schedule.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.util.BEnumSet;

/**
 * Edits a set of ordinals as a list of entries 0..getMax(); entry getWildcard() is "any" (the
 * empty set), every other entry stands for the ordinal of its index.
 */
public class BEnumSetEd
  extends BWidget
{
  protected int getMax() { return 0; }
  protected int getWildcard() { return 0; }
  protected String getDisplay(int idx) { return String.valueOf(idx); }

  protected static String lex(String key) { return BAbstractScheduleWidget.lex(key); }

  /** The texts of the entries, in order. */
  public String[] getEntries()
  {
    List<String> list = new ArrayList<>();
    for (int i = 0; i <= getMax(); i++) list.add(getDisplay(i));
    return list.toArray(new String[0]);
  }

  public void load(BEnumSet set) { value = set; }

  public BEnumSet save() { return value; }

  public boolean isSelected(int idx)
  {
    return idx == getWildcard() ? value.isEmpty() : value.contains(idx);
  }

  /** The user picks or drops an entry; picking "any" clears the others. */
  public void setSelected(int idx, boolean selected)
  {
    if (isReadonly()) return;
    if (idx == getWildcard()) value = BEnumSet.DEFAULT;
    else
    {
      List<Integer> ords = new ArrayList<>();
      for (int o : value.getOrdinals()) if (o != idx) ords.add(o);
      if (selected) ords.add(idx);
      value = BEnumSet.make(ords.stream().mapToInt(Integer::intValue).toArray());
    }
    fire(modified, null, null);
  }

  private BEnumSet value = BEnumSet.DEFAULT;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumSetEd.class);
}
