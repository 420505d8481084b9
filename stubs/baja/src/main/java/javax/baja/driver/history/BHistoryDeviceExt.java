// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.driver.history;

import java.util.ArrayList;
import java.util.List;

import javax.baja.driver.util.BDescriptor;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The histories extension of a device: holds its history descriptors, in folders or not. */
public class BHistoryDeviceExt
  extends BComponent
{
  /** The descriptors below this extension that are in the given state, in tree order. */
  public BDescriptor[] getDescriptors(BDescriptorState state)
  {
    List<BDescriptor> list = new ArrayList<>();
    collect(this, state, list);
    return list.toArray(new BDescriptor[0]);
  }

  private static void collect(BComponent c, BDescriptorState state, List<BDescriptor> list)
  {
    for (BComponent child : c.getChildComponents())
    {
      if (child instanceof BDescriptor && ((BDescriptor)child).getState() == state) list.add((BDescriptor)child);
      collect(child, state, list);
    }
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryDeviceExt.class);
}
