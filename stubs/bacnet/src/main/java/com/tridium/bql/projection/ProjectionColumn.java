// A stand-in for the host's BQL query engine: a column of a projection, computing its value from a row of the inner table.
package com.tridium.bql.projection;

import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BIObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public abstract class ProjectionColumn
  implements Column
{
  protected ProjectionColumn(String name, Type type, String alias)
  {
    this.name = alias != null ? alias : name;
    this.type = type;
  }

  @Override
  public String getName() { return name; }

  @Override
  public Type getType() { return type; }

  /** The column's value for the inner cursor's current row. */
  public abstract BIObject evaluate(TableCursor<? extends BIObject> inner, Context cx);

  @Override
  public String toString() { return name + " (" + type + ")"; }

  private final String name;
  private final Type type;
}
