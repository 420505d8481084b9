// A stand-in for the host's BQL query engine: a node of a parsed query expression.
package javax.baja.query;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BExpression
  extends BSimple
{
  public static final Type TYPE = Sys.loadType(BExpression.class);
}
