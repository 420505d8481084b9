// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.collection;

import javax.baja.sys.Type;

/** A column of a table: its name and the type of its values. */
public interface Column
{
  String getName();

  Type getType();
}
