// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.security;

/** How dangerous granting a permission group is. */
public enum RiskLevel
{
  LOW,
  MEDIUM,
  HIGH,
  SEVERE
}
