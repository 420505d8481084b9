// Stand-in for the host framework (the host is not shipped with this code base): the station's
// users, each a child under its user name.
package javax.baja.user;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService
  extends BAbstractService
{
  public static BUserService getService() { return (BUserService)Sys.getService(TYPE); }

  /** The user of the given name, or null. */
  public BUser getUser(String name)
  {
    BValue v = name == null ? null : get(name);
    return v instanceof BUser ? (BUser)v : null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserService.class);
}
