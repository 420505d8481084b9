// A stand-in for the host's BQL query engine: a literal value in a query expression.
package javax.baja.query.expression;

import javax.baja.query.BExpression;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BLiteral
  extends BExpression
{
  public static BLiteral make(BObject value) { return new BLiteral(value); }

  private BLiteral(BObject value) { this.value = value; }

  public BObject getValue() { return value; }

  @Override
  public boolean equals(Object o) { return o instanceof BLiteral && ((BLiteral)o).value.equals(value); }

  @Override
  public int hashCode() { return value.hashCode(); }

  /** The literal as query text: strings quoted, other values as written. */
  @Override
  public String toString() { return value instanceof BString ? "'" + value + "'" : String.valueOf(value); }

  private final BObject value;

  public static final BLiteral DEFAULT = new BLiteral(BString.make(""));

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLiteral.class);
}
