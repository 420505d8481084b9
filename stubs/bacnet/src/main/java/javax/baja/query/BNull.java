// A stand-in for the host's BQL query engine: the null value of a query result.
package javax.baja.query;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNull
  extends BSimple
{
  public static final BNull NULL = new BNull();
  public static final BNull DEFAULT = NULL;

  private BNull() { }

  @Override
  public String toString() { return "null"; }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNull.class);
}
