// Stand-in for the host framework (the host is not shipped with this code base): the station's
// authentication service; it authenticates a session's user through a scheme and the user
// service.
package com.tridium.authn;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.security.AuthenticationException;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

public class BAuthenticationService
  extends BAbstractService
{
  public static final Property authenticationSchemes = newProperty(0, new BAuthenticationSchemeFolder(), null);
  public BAuthenticationSchemeFolder getAuthenticationSchemes() { return (BAuthenticationSchemeFolder)get(authenticationSchemes); }

  /**
   * The user the scheme finds for the handler's credentials; the user must be assigned to that
   * scheme.
   *
   * @throws AuthenticationException when there is none
   */
  public BUser authenticate(Object session, Object credentials, Object callbackHandler, BAuthenticationScheme scheme)
  {
    String userName = scheme.authenticate(callbackHandler);
    BUser user = BUserService.getService().getUser(userName);
    if (user == null || user.getAuthenticationScheme() != scheme)
    {
      throw new AuthenticationException("no user " + userName + " for " + scheme.getName());
    }
    return user;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuthenticationService.class);
}
