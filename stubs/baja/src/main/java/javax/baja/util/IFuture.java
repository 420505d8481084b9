// Stand-in for the host framework (the host is not shipped with this code base): the result of
// an action posted to run later.
package javax.baja.util;

import javax.baja.sys.BValue;

public interface IFuture
{
  boolean isDone();

  /** The action's result once it is done. */
  BValue get();
}
