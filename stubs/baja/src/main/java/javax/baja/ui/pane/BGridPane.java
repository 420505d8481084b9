// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Lays its children out left to right in rows of the given number of columns. */
public class BGridPane
  extends BPane
{
  public BGridPane() { this(1); }
  public BGridPane(int columnCount) { this.columnCount = columnCount; }

  public int getColumnCount() { return columnCount; }

  private final int columnCount;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);
}
