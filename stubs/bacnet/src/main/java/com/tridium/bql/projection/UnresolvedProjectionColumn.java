// A stand-in for the host's BQL query engine: a projection column whose type no row resolved; it holds nulls.
package com.tridium.bql.projection;

import javax.baja.collection.TableCursor;
import javax.baja.query.BNull;
import javax.baja.sys.BIObject;
import javax.baja.sys.Context;

public class UnresolvedProjectionColumn
  extends ProjectionColumn
{
  public UnresolvedProjectionColumn(String name, String alias)
  {
    super(name, BNull.TYPE, alias);
  }

  @Override
  public BIObject evaluate(TableCursor<? extends BIObject> inner, Context cx) { return BNull.NULL; }
}
