// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.tag;

import java.util.Optional;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIObject;

/**
 * The tags of a component: its direct tags are the properties named by a tag id ("n:site", escaped
 * as a slot name).
 */
public final class Tags
{
  public Tags(BComplex owner) { this.owner = owner; }

  /** The value of the tag, or empty when the component does not have it. */
  public Optional<BIObject> get(Id id)
  {
    return Optional.ofNullable(owner.get(SlotPath.escape(id.getQName())));
  }

  private final BComplex owner;
}
