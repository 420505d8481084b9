// Stand-in for the host framework (the host is not shipped with this code base): the result of a
// query ord (neql:), walked with a cursor.
package javax.baja.query;

import javax.baja.sys.Cursor;
import javax.baja.tag.BIEntity;

public interface BQueryResult
{
  Cursor<BIEntity> cursor();
}
