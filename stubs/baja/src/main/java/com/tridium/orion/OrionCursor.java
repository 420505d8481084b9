// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.orion;

import java.util.List;

import javax.baja.sys.BComplex;
import javax.baja.sys.Cursor;
import javax.baja.sys.CursorException;

/** The records a select found: next() moves on, get() reads the current one. */
public class OrionCursor
  implements Cursor<BComplex>
{
  OrionCursor(List<BComplex> rows) { this.rows = rows; }

  @Override
  public boolean next() { return ++index < rows.size(); }

  @Override
  public BComplex get()
  {
    if (index < 0 || index >= rows.size()) throw new CursorException("no current record");
    return rows.get(index);
  }

  private final List<BComplex> rows;
  private int index = -1;
}
