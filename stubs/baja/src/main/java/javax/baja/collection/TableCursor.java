// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.collection;

import javax.baja.sys.BIObject;

/** Walks the rows of a table; close it when done. */
public interface TableCursor<T extends BIObject>
  extends AutoCloseable
{
  /** Moves to the next row; false when there is none. */
  boolean next();

  /** The current row. */
  T get();

  /** The current row's value in the column. */
  BIObject cell(Column column);

  @Override
  void close();
}
