// Stand-in for the host framework (the host is not shipped with this code base): the folder of
// the authentication service's schemes, each under its scheme name.
package com.tridium.authn;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAuthenticationSchemeFolder
  extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuthenticationSchemeFolder.class);
}
