// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.driver.history;

import javax.baja.driver.util.BDescriptor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Imports a history (trend log) from the device into the station. */
public class BHistoryImport
  extends BDescriptor
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryImport.class);
}
