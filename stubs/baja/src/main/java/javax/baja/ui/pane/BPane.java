// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A widget laying out child widgets. */
public abstract class BPane
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BPane.class);
}
