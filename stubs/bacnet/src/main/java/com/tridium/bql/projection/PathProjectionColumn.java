// A stand-in for the host's BQL query engine: a projection column holding the value at a slot path of each row.
package com.tridium.bql.projection;

import com.tridium.bql.expression.BPath;

import javax.baja.collection.TableCursor;
import javax.baja.query.BNull;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class PathProjectionColumn
  extends ProjectionColumn
{
  public PathProjectionColumn(BPath path, Type type, String alias, Context cx)
  {
    super(path.toString(), type, alias);
    this.path = path;
  }

  @Override
  public BIObject evaluate(TableCursor<? extends BIObject> inner, Context cx)
  {
    BObject value = path.resolve((BObject)inner.get());
    return value != null ? value : BNull.NULL;
  }

  private final BPath path;
}
