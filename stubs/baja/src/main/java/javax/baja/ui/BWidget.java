// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/** A user interface element of the editor; fires modified when the user changes it. */
public class BWidget
  extends BComponent
{
  public static final Topic modified = newTopic(0, null);

  public boolean isReadonly() { return readonly; }
  public void setReadonly(boolean ro) { readonly = ro; }

  private boolean readonly;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);
}
