// A stand-in for the host's BQL query engine: an accumulator of an aggregate function. Implementations
// have "aggregate" methods taking the function's arguments and a no-argument "commit" returning the result.
package javax.baja.bql;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIAggregator
  extends BInterface
{
  Type TYPE = Sys.loadType(BIAggregator.class);
}
