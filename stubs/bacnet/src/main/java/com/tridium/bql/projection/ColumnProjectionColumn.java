// A stand-in for the host's BQL query engine: a projection column that passes an inner table column through.
package com.tridium.bql.projection;

import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BIObject;
import javax.baja.sys.Context;

public class ColumnProjectionColumn
  extends ProjectionColumn
{
  public ColumnProjectionColumn(Column column, String alias)
  {
    super(column.getName(), column.getType(), alias);
    this.column = column;
  }

  public Column getInnerColumn() { return column; }

  @Override
  public BIObject evaluate(TableCursor<? extends BIObject> inner, Context cx) { return inner.cell(column); }

  private final Column column;
}
