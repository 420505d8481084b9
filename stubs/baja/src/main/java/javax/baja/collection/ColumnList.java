// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.collection;

/** The columns of a table. */
public interface ColumnList
{
  int size();

  Column get(int index);

  /** The column of the name, or null. */
  Column get(String name);

  Column[] list();
}
