// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.install.installable;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Something the installer installs; it holds parts. */
public class BInstallable
  extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInstallable.class);
}
