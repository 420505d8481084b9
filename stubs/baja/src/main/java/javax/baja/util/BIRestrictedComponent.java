// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.util;

import javax.baja.security.PermissionException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInterface;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A component that only a super user may place; the host asks it before it is parented. */
public interface BIRestrictedComponent
  extends BInterface
{
  void checkParentForRestrictedComponent(BComponent parent, Context cx);

  /** Refuses a context whose user is not a super user; a null context is the host itself. */
  static void checkContextForSuperUser(BComponent component, Context cx)
  {
    if (cx != null && (cx.getUser() == null || !cx.getUser().isSuperUser()))
      throw new PermissionException("Super user required to add " + component.getType());
  }

  Type TYPE = Sys.loadType(BIRestrictedComponent.class);
}
