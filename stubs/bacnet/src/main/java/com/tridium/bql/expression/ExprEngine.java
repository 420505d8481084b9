// A stand-in for the host's BQL query engine: evaluates an expression of a query against one row.
package com.tridium.bql.expression;

import javax.baja.query.BExpression;
import javax.baja.query.expression.BLiteral;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class ExprEngine
{
  /**
   * The value of the expression for the row: a path's value (null when a slot is missing), a
   * literal, a scalar function's result, or an aggregate's result for the group the row stands for.
   */
  public BObject evaluate(BExpression expr, BObject row, Context cx)
  {
    if (expr instanceof BPath) return ((BPath)expr).resolve(row);
    if (expr instanceof BLiteral) return ((BLiteral)expr).getValue();
    if (expr instanceof BAggregateFunction) return ((BAggregateFunction)expr).evaluate(row, cx);
    if (expr instanceof BBqlFunction) return ((BBqlFunction)expr).evaluate(row, this, cx);
    throw new IllegalArgumentException("Cannot evaluate " + expr);
  }
}
