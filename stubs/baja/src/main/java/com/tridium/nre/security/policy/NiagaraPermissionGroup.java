// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.nre.security.policy;

import java.security.Permission;
import java.util.Set;

/** A group of Java permissions a module asks for in its security policy. */
public interface NiagaraPermissionGroup
{
  String getType();
  Set<Permission> getImpliedPermissions();
}
