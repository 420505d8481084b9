// Stand-in for the host framework (the host is not shipped with this code base): an entity of
// the station's model (a component, with its tags and relations).
package javax.baja.tag;

import javax.baja.sys.BIObject;

public interface BIEntity
  extends BIObject
{
}
