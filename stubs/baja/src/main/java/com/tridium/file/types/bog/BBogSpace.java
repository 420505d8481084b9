// Stand-in for the host framework (the host is not shipped with this code base): the space of the
// components of a .bog file opened in the editor.
package com.tridium.file.types.bog;

import javax.baja.space.BSpace;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBogSpace
  extends BSpace
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBogSpace.class);
}
