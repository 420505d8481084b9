// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.collection;

import javax.baja.sys.BIObject;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A table of rows with typed columns, read through a cursor. */
public interface BITable<T extends BIObject>
  extends BInterface
{
  ColumnList getColumns();

  TableCursor<T> cursor();

  Type TYPE = Sys.loadType(BITable.class);
}
