// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.security;

/** Options of a permission group request. */
public enum Flags
{
  OPTIONAL
}
