// A stand-in for the host's BQL query engine: a projection column holding an expression's value for each row.
package com.tridium.bql.projection;

import com.tridium.bql.expression.ExprEngine;

import javax.baja.collection.TableCursor;
import javax.baja.query.BExpression;
import javax.baja.query.BNull;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class ExprProjectionColumn
  extends ProjectionColumn
{
  public ExprProjectionColumn(String name, BExpression expr, Type type, String alias, ExprEngine engine, Context cx)
  {
    super(name, type, alias);
    this.expr = expr;
    this.engine = engine;
  }

  @Override
  public BIObject evaluate(TableCursor<? extends BIObject> inner, Context cx)
  {
    BObject value = engine.evaluate(expr, (BObject)inner.get(), cx);
    return value != null ? value : BNull.NULL;
  }

  private final BExpression expr;
  private final ExprEngine engine;
}
