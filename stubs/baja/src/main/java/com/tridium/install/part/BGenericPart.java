// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.install.part;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A part that a dependency of any part type may be met by. */
public class BGenericPart
  extends BPart
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGenericPart.class);
}
