// A stand-in for the host's BQL query engine: the table a projection makes, the inner table's rows seen
// through the projection's columns.
package com.tridium.bql.projection;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProjectionTable<T extends BIObject>
  extends BObject
  implements BITable<T>
{
  public BProjectionTable(ProjectionColumn[] columns, BITable<? extends BIObject> inner)
  {
    this.columns = columns.clone();
    this.inner = inner;
  }

  @Override
  public ColumnList getColumns()
  {
    return new ColumnList()
    {
      @Override public int size() { return columns.length; }
      @Override public Column get(int index) { return columns[index]; }
      @Override public Column get(String name)
      {
        for (ProjectionColumn c : columns) if (c.getName().equals(name)) return c;
        return null;
      }
      @Override public Column[] list() { return columns.clone(); }
    };
  }

  @Override
  public TableCursor<T> cursor()
  {
    TableCursor<? extends BIObject> in = inner.cursor();
    return new TableCursor<T>()
    {
      @Override public boolean next() { return in.next(); }
      @SuppressWarnings("unchecked")
      @Override public T get() { return (T)in.get(); }
      @Override public BIObject cell(Column column) { return ((ProjectionColumn)column).evaluate(in, Context.NULL); }
      @Override public void close() { in.close(); }
    };
  }

  private final ProjectionColumn[] columns;
  private final BITable<? extends BIObject> inner;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProjectionTable.class);
}
