// A stand-in for the host's BQL query engine: the rows a query's extent found (components of a type
// below a base component), with a column for each property of that type.
package com.tridium.bql;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BExtentTable
  extends BObject
  implements BITable<BComponent>
{
  /** The components of the type in the tree below the base, depth first. */
  public BExtentTable(BComponent base, Type extentType)
  {
    collect(base, extentType, rows);
    Property[] props = ((BComponent)extentType.getInstance()).getPropertiesArray();
    for (Property p : props)
      columns.add(new PropertyColumn(p));
  }

  private static void collect(BComponent c, Type type, List<BComponent> rows)
  {
    for (BComponent child : c.getChildComponents())
    {
      if (child.getType().is(type)) rows.add(child);
      collect(child, type, rows);
    }
  }

  private static final class PropertyColumn
    implements Column
  {
    PropertyColumn(Property p) { this.property = p; }
    @Override public String getName() { return property.getName(); }
    @Override public Type getType() { return property.getType(); }
    final Property property;
  }

  @Override
  public ColumnList getColumns()
  {
    return new ColumnList()
    {
      @Override public int size() { return columns.size(); }
      @Override public Column get(int index) { return columns.get(index); }
      @Override public Column get(String name)
      {
        for (PropertyColumn c : columns) if (c.getName().equals(name)) return c;
        return null;
      }
      @Override public Column[] list() { return columns.toArray(new Column[0]); }
    };
  }

  @Override
  public TableCursor<BComponent> cursor()
  {
    return new TableCursor<BComponent>()
    {
      @Override public boolean next() { return ++index < rows.size(); }
      @Override public BComponent get() { return rows.get(index); }
      @Override public BIObject cell(Column column) { return get().get(((PropertyColumn)column).property.getName()); }
      @Override public void close() { index = rows.size(); }
      private int index = -1;
    };
  }

  private final List<BComponent> rows = new ArrayList<>();
  private final List<PropertyColumn> columns = new ArrayList<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BExtentTable.class);
}
