// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Where a descriptor is in its execution. */
public final class BDescriptorState
  extends BFrozenEnum
{
  private BDescriptorState(int ordinal) { super(ordinal); }

  public static final BDescriptorState idle = new BDescriptorState(0);
  public static final BDescriptorState pending = new BDescriptorState(1);
  public static final BDescriptorState inProgress = new BDescriptorState(2);
  public static final BDescriptorState DEFAULT = idle;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDescriptorState.class);
}
