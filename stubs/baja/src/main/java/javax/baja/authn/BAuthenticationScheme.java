// Stand-in for the host framework (the host is not shipped with this code base): a way users
// prove who they are. The authentication service asks the scheme which user the callback
// handler's credentials name.
package javax.baja.authn;

import javax.baja.security.AuthenticationException;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAuthenticationScheme
  extends BComponent
{
  /**
   * The name of the user the handler's credentials prove.
   *
   * @throws AuthenticationException when they prove none
   */
  public abstract String authenticate(Object callbackHandler);

  /** The child of this scheme of the given class that serves it, or null. */
  public BComponent getAgentOn(Class<?> cls)
  {
    for (BComponent child : getChildComponents())
      if (cls.isInstance(child)) return child;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BAuthenticationScheme.class);
}
