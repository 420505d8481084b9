// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

/** What an ord resolved to, with the target it was resolved from. */
public class OrdTarget
{
  public OrdTarget(OrdTarget base, BObject object)
  {
    this.base = base;
    this.object = object;
  }

  public BObject get() { return object; }
  public OrdTarget getBase() { return base; }
  public BComponent getComponent() { return object instanceof BComponent ? (BComponent)object : null; }

  @Override
  public String toString() { return String.valueOf(object); }

  private final OrdTarget base;
  private final BObject object;
}
