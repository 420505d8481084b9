// A stand-in for the host's BQL query engine: a list of expressions (the arguments of a function).
package javax.baja.query.expression;

import java.util.Arrays;

import javax.baja.query.BExpression;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BListExpression
  extends BExpression
{
  public static BListExpression make(BExpression... expressions) { return new BListExpression(expressions); }

  private BListExpression(BExpression[] expressions) { this.expressions = expressions.clone(); }

  public BExpression[] getExpressions() { return expressions.clone(); }

  @Override
  public boolean equals(Object o) { return o instanceof BListExpression && Arrays.equals(((BListExpression)o).expressions, expressions); }

  @Override
  public int hashCode() { return Arrays.hashCode(expressions); }

  private final BExpression[] expressions;

  public static final BListExpression DEFAULT = new BListExpression(new BExpression[0]);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListExpression.class);
}
