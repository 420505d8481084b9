// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.user;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A station user. */
public class BUser
  extends BComponent
{
  public static final Property superUser = newProperty(Flags.READONLY, false, null);
  public boolean isSuperUser() { return getBoolean(superUser); }
  public void setSuperUser(boolean v) { setBoolean(superUser, v, null); }

  public String getUsername() { return getName(); }

  /** The permissions the user holds on the station's components. */
  public static final Property permissions = newProperty(0, javax.baja.security.BPermissions.none, null);
  public javax.baja.security.BPermissions getPermissions() { return (javax.baja.security.BPermissions)get(permissions); }
  public void setPermissions(javax.baja.security.BPermissions v) { set(permissions, v, null); }

  /** The user's permissions on the target: all for a super user. */
  public javax.baja.security.BPermissions getPermissionsFor(javax.baja.sys.BComplex target)
  {
    return isSuperUser() ? javax.baja.security.BPermissions.all : getPermissions();
  }

  /** @throws javax.baja.security.PermissionException unless the user holds the permissions on the target */
  public void check(javax.baja.sys.BComplex target, javax.baja.security.BPermissions required)
  {
    if (!getPermissionsFor(target).includes(required))
      throw new javax.baja.security.PermissionException(getUsername() + " lacks " + required + " on " + target.getType());
  }

  /** Writing a slot takes operator write on an operator slot, else admin write. */
  public void checkWrite(javax.baja.sys.BComplex target, javax.baja.sys.Slot slot)
  {
    boolean operator = (target.getFlags(slot) & Flags.OPERATOR) != 0;
    check(target, operator ? javax.baja.security.BPermissions.operatorWrite : javax.baja.security.BPermissions.adminWrite);
  }

  /** Invoking an action takes operator invoke on an operator action, else admin invoke. */
  public void checkInvoke(javax.baja.sys.BComplex target, javax.baja.sys.Slot action)
  {
    boolean operator = (target.getFlags(action) & Flags.OPERATOR) != 0;
    check(target, operator ? javax.baja.security.BPermissions.operatorInvoke : javax.baja.security.BPermissions.adminInvoke);
  }

  public static final Property fullName = newProperty(0, "", null);
  public String getFullName() { return getString(fullName); }
  public void setFullName(String v) { setString(fullName, v, null); }

  /** The name of the authentication scheme the user signs in with. */
  public static final Property authenticationSchemeName = newProperty(0, "", null);
  public String getAuthenticationSchemeName() { return getString(authenticationSchemeName); }
  public void setAuthenticationSchemeName(String v) { setString(authenticationSchemeName, v, null); }

  public static final Property authenticator = newProperty(0, new javax.baja.security.BPasswordAuthenticator(), null);
  public javax.baja.security.BPasswordAuthenticator getAuthenticator() { return (javax.baja.security.BPasswordAuthenticator)get(authenticator); }
  public void setAuthenticator(javax.baja.security.BPasswordAuthenticator v) { set(authenticator, v, null); }

  /** Comma separated names of the user's roles. */
  public static final Property roles = newProperty(0, "", null);
  public String getRoles() { return getString(roles); }

  public void addRole(String role, javax.baja.sys.Context cx)
  {
    setString(roles, getRoles().isEmpty() ? role : getRoles() + ',' + role, cx);
  }

  /** The scheme of the station's authentication service the user is assigned to, or null. */
  public javax.baja.authn.BAuthenticationScheme getAuthenticationScheme()
  {
    com.tridium.authn.BAuthenticationService service =
      (com.tridium.authn.BAuthenticationService)Sys.getService(com.tridium.authn.BAuthenticationService.TYPE);
    javax.baja.sys.BValue scheme = service.getAuthenticationSchemes().get(getAuthenticationSchemeName());
    return scheme instanceof javax.baja.authn.BAuthenticationScheme ? (javax.baja.authn.BAuthenticationScheme)scheme : null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUser.class);
}
