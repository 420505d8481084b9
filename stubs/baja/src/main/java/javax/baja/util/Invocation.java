// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;

/** An action call made later, on a worker. */
public class Invocation
  implements Runnable
{
  public Invocation(BComponent target, Slot slot, BValue arg, Context cx)
  {
    this.target = target;
    this.slot = slot;
    this.arg = arg;
    this.cx = cx;
  }

  public BComponent getTarget() { return target; }
  public Slot getSlot() { return slot; }

  @Override
  public void run()
  {
    result = target.invoke((Action)slot, arg, cx);
  }

  public BValue getResult() { return result; }

  private final BComponent target;
  private final Slot slot;
  private final BValue arg;
  private final Context cx;
  private volatile BValue result;
}
