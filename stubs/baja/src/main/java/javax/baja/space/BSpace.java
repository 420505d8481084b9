// Stand-in for the host framework (the host is not shipped with this code base): a space that
// holds objects (a station's components, a file's components, ...).
package javax.baja.space;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSpace
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BSpace.class);
}
